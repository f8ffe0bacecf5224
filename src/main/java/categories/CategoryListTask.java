/*
 * Runs one of two UI steps for the category list screen, chosen by mode, and reads all its views
 * and helpers from the activity's fields.
 */
package categories;

import android.view.View;

import com.galnonia.facts.activities.CategoryListActivity;

import app.consent.TaggedWrapper;
import utils.AppConfig;
import utils.AppUtils;

/**
 * Mode 0 shows the banner (its state changes come back to TaggedWrapper kind 21); mode 1 reveals
 * the loaded grid and closes the progress dialog.
 */
public final class CategoryListTask implements Runnable {
    public final int mode;
    public final CategoryListActivity activity;

    public CategoryListTask(CategoryListActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        try {
            switch (mode) {
                case 0:
                    // The TaggedWrapper carries this task with kind 21, so the banner's callbacks
                    // can be traced back to it.
                    AppConfig.loadBanner(activity.instance, activity.adContainer, activity.adHelper, new TaggedWrapper(21, this));
                    break;
                default:
                    // Shows the grid and hides the empty layout, which replaces the empty state.
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    activity.emptyLayout.setVisibility(View.GONE);
                    AppUtils.dismissDialog(activity.progressDialog);
                    break;
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            // The progress dialog is also dismissed on error, so the screen is not left behind it.
            AppUtils.dismissDialog(activity.progressDialog);
        }
    }
}
