/*
 * Runs on a picture list screen, either to start its banner ad or to close its progress dialog
 * after a load, and may show a one-time swipe hint through a snackbar.
 */
package app.callbacks;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.activities.PictureQuotesListActivity;

import handlers.TaggedCallback;
import utils.AppConfig;
import utils.AppUtils;

/**
 * Runnable whose behaviour is picked by mode: 0 loads the banner, any other value finishes a load
 * and may show the swipe hint.
 */
public final class PictureQuotesListTask implements Runnable {
    public final int mode;
    public final PictureQuotesListActivity activity;
    public PictureQuotesListTask(PictureQuotesListActivity a, int mode) {
        this.mode = mode;
        this.activity = a;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The banner receives the activity's activity field as its host, with a
                // TaggedCallback under code 20 that wraps this task.
                AppConfig.loadBanner(activity.activity, activity.adContainer, activity.adHelper, new TaggedCallback(20, this));
                break;
            default:
                // The dialog closes first, whatever the hint checks below decide.
                AppUtils.dismissDialog(activity.progressDialog);
                // Setting swipeHintSeen below keeps this branch from showing the hint again while
                // the flag stays true. It also needs items loaded and more than one launch.
                if (!activity.swipeHintSeen && !activity.showFullScreenToast) {
                    if (MainActivity.detailItems != null && MainActivity.detailItems.size() > 0 && MainActivity.launchCount > 1) {
                        AppUtils.showSnackbar(activity.snackbarLayout, activity.recyclerView, activity.getString(R.string.swipe_left_online_images), -1);
                        activity.swipeHintSeen = true;
                    }
                }
                break;
        }
    }
}
