package menu;

import android.app.Dialog;
import android.view.View;

import com.galnonia.facts.activities.OnlinePhotosListActivity;

import utils.AppUtils;

/**
 * A click on a view of a dialog, by mode. Mode 3 (and any other value) is the close cross of the
 * online photo credit dialog: the dialog is closed and the screen's progress hidden.
 */
public final class TaggedClickListener implements View.OnClickListener {
    public final Object target;
    public final int mode;
    public final Dialog dialog;

    public TaggedClickListener(Object target, int mode, Dialog dialog) {
        this.target = target;
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            default: {
                OnlinePhotosListActivity activity = (OnlinePhotosListActivity) target;
                AppUtils.tapFeedback(activity.context);
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                activity.hideProgress();
                AppUtils.logEvent(activity.analytics, activity.screenName, "ONLINE_PHOTO", "CREDIT_DIALOG_CLOSE");
                break;
            }
        }
    }
}
