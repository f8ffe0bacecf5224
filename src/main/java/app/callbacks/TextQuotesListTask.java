package app.callbacks;

import android.view.View;

import com.galnonia.facts.activities.TextQuotesListActivity;

import utils.AppConfig;
import utils.AppUtils;
import app.consent.TaggedWrapper;

/**
 * action 0 shows the error layout and closes the progress dialog. Any other value passes this
 * task, wrapped in a TaggedWrapper, to AppConfig.loadBanner.
 */
public final class TextQuotesListTask implements Runnable {
    private final int action;
    public final TextQuotesListActivity activity;

    public TextQuotesListTask(TextQuotesListActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        final TextQuotesListActivity a = activity;
        switch (action) {
            case 0: // Show error layout and hide progress dialog
                a.errorLayout.setVisibility(View.VISIBLE);
                AppUtils.dismissDialog(a.progressDialog);
                break;
            default: // Hand this task on to the ad helper
                AppConfig.loadBanner(a.instance, a.adContainer, a.adHelper, new TaggedWrapper(27, this));
        }

    }
}
