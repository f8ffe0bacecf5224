/*
 * Posted runnable for the articles list screen, with the mode choosing one of three jobs. Mode 0
 * starts loading a banner into the ad container and passes a TaggedWrapper with tag 20 that
 * carries this task. Mode 1 closes the progress dialog and may show a swipe hint. Mode 2 and any
 * other value scroll the list back to the top.
 */
package app.callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.ArticlesListActivity;
import com.galnonia.facts.activities.MainActivity;

import app.consent.TaggedWrapper;
import utils.AppConfig;
import utils.AppUtils;

public final class ArticlesTask implements Runnable {
    public final int mode;
    public final ArticlesListActivity activity;
    public ArticlesTask(ArticlesListActivity a, int mode) {
        this.mode = mode;
        this.activity = a;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                AppConfig.loadBanner(activity.hostActivity, activity.adContainer, activity.adHelper, new TaggedWrapper(20, this));
                break;
            case 1:
                AppUtils.dismissDialog(activity.progressDialog);
                // The swipe hint needs three things: no rating prompt shown, a non-empty shared
                // cached item list, and a launch count above 1. So a first launch never shows it.
                if (!activity.ratingPromptShown) {
                    if (MainActivity.cachedItems != null && MainActivity.cachedItems.size() > 0 && MainActivity.launchCount > 1) {
                        AppUtils.showSnackbar(activity.snackbarLayout, activity.recyclerView, activity.getString(R.string.swipe_left_articles), -1);
                    }
                }
                break;
            case 2: {
                // scroll back to the first item
                LinearLayoutManager lm = (LinearLayoutManager) activity.recyclerView.getLayoutManager();
                // Offset 0 places the first item flush with the top edge. The cast assumes the
                // RecyclerView uses a LinearLayoutManager.
                lm.scrollToPositionWithOffset(0, 0);
                break;
            }
            default: {
                // scroll back to the first item
                LinearLayoutManager lm = (LinearLayoutManager) activity.recyclerView.getLayoutManager();
                lm.scrollToPositionWithOffset(0, 0);
                break;
            }
        }
    }
}
