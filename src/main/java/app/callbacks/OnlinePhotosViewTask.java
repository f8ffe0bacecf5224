/*
 * A delayed UI step for the online photos screen: option 0 hides the hint view, and any other
 * option hides the loading dialog.
 */
package app.callbacks;

import android.view.View;

import utils.AppUtils;
import com.galnonia.facts.activities.OnlinePhotosListActivity;

public final class OnlinePhotosViewTask implements Runnable {
    public final int option;
    public final OnlinePhotosListActivity activity;

    public OnlinePhotosViewTask(OnlinePhotosListActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int opt = this.option;
        OnlinePhotosListActivity a = this.activity;

        if (opt == 0) {
            a.hintView.setVisibility(View.GONE);
        } else {
            AppUtils.hideDialog(a.loadingDialog);
        }
    }
}
