/*
 * Handles a tap on an entry of the trending apps list: it gives click feedback, closes the dialog
 * when one was given, opens the store page for the app's package, counts the click and logs an
 * event named after the app. Any failure, such as an item that is not an AppModel, is logged
 * instead of thrown.
 */
package dialogs;

import android.app.Dialog;
import android.view.View;

import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.models.AppModel;

import adapters.ItemClickListener;
import utils.AppConfig;
import utils.AppUtils;

/**
 * A tap on an app of the trending dialog: the dialog closes and the app's store page opens.
 */
public final class TrendingAppClickListener implements ItemClickListener {

    public final MainActivity activity;
    public final int mode;
    public final Dialog dialog;

    public TrendingAppClickListener(MainActivity activity, int mode, Dialog dialog) {
        this.activity = activity;
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(View view, int position, Object item) {
        try {
            AppModel app = (AppModel) item;
            AppUtils.clickFeedback(activity);
            // The dialog may be null; the store page still opens.
            if (dialog != null) {
                dialog.dismiss();
            }
            AppUtils.openStorePage(activity, app.getPackageName());
            AppConfig.countClick();
            AppUtils.logEvent(activity.analytics, activity.screenName, "TRENDING_APP", "INSTALL_" + app.getName());
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
