/*
 * Click handler for the picture-quotes list screen. Mode 0 hides the keyboard and goes back. Any
 * other mode rechecks the network and, when online, reloads the quotes for the current category.
 */
package app.callbacks;

import android.view.View;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.PictureQuotesListActivity;

import utils.AppUtils;

public final class PictureQuotesClickListener implements View.OnClickListener {
    public final int mode;
    public final PictureQuotesListActivity activity;
    public PictureQuotesClickListener(PictureQuotesListActivity a, int mode) {
        this.mode = mode;
        this.activity = a;
    }
    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                AppUtils.hideKeyboard(activity.activity);
                activity.onBackPressed();
                break;
            default:
                AppUtils.hideKeyboard(activity.activity);
                // The check result is stored on activity.isOnline, so the activity keeps the
                // latest connectivity state.
                activity.isOnline = AppUtils.isNetworkAvailable(activity.activity);
                if (activity.isOnline) {
                    if (activity.noInternetLayout != null && activity.noInternetLayout.getVisibility() == View.VISIBLE) {
                        activity.noInternetLayout.setVisibility(View.GONE);
                    }
                    // The dialog is shown here before loadQuotesForCategory runs, and this
                    // listener never dismisses it. If offline, only a snackbar anchored to the
                    // no-internet panel appears.
                    activity.progressDialog.show();
                    activity.loadQuotesForCategory();
                } else {
                    AppUtils.showSnackbar(activity.snackbarLayout, activity.noInternetLayout, activity.getString(R.string.no_internet_connection), -1);
                }
                break;
        }
    }
}
