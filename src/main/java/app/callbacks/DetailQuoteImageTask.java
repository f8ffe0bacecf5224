/*
 * Runs one deferred job for the quote image screen, chosen by an action code: closing the progress
 * dialog, showing the swipe hint snackbar, or loading the banner ad through AppConfig.
 */
package app.callbacks;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.DetailQuoteImageActivity;
import com.galnonia.facts.activities.MainActivity;

import app.dispatch.CallbackDispatcher;
import utils.AppConfig;
import utils.AppUtils;

/**
 * action 0 closes the progress dialog, action 1 may show the swipe hint, and any other value goes
 * to AppConfig.loadBanner.
 */
public final class DetailQuoteImageTask implements Runnable {
    private final int action;
    public final DetailQuoteImageActivity activity;

    public DetailQuoteImageTask(DetailQuoteImageActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        final DetailQuoteImageActivity a = activity;
        switch (action) {
            case 0: // progress dialog dismiss
                // This calls dismiss directly rather than AppUtils.dismissDialog, so
                // progressDialog must be non-null when action 0 runs.
                a.progressDialog.dismiss();
                break;

            case 1:
                //show the swipe hint once
                if (!AppConfig.adShowing && !a.swipeToastShown && !a.swipeToastDisabled) {
                    // The hint needs more than one item to swipe through and more than one launch.
                    // For example, two items on the second launch show it, but a single item never
                    // does. Setting swipeToastShown stops it from repeating on this activity.
                    if (MainActivity.detailItems != null && MainActivity.detailItems.size() > 1 && MainActivity.launchCount > 1) {
                        String msg = a.getString(R.string.swipe_to_quotes);
                        AppUtils.showSnackbar(a.snackbarLayout, a.rootView, msg, -1);
                        a.swipeToastShown = true;
                    }
                }
                break;
            default:
                // Every action other than 0 and 1 comes here. This task is wrapped in a
                // CallbackDispatcher built with 19 and passed as the callback.
                AppConfig.loadBanner(a.instance, a.adContainer, a.adHelper, new CallbackDispatcher(19, this));
        }
    }
}
