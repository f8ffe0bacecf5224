package app.callbacks;

import com.galnonia.facts.activities.VideoListActivity;

import utils.AppConfig;
import utils.AppUtils;
import app.consent.TaggedWrapper;

/**
 * Actions 0 and 1 both only close the progress dialog. Any other value passes this task, wrapped
 * in a TaggedWrapper, to AppConfig.loadBanner.
 */
public final class VideoListTask implements Runnable {
    private final int action;
    public final VideoListActivity activity;

    public VideoListTask(VideoListActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        final VideoListActivity a = activity;
        switch (action) {
            case 0: // Hide progress dialog
                AppUtils.dismissDialog(a.progressDialog);
                break;
            case 1: // Hide progress dialog
                AppUtils.dismissDialog(a.progressDialog);
                break;
            default: // Hand this task on to the ad helper
                AppConfig.loadBanner(a, a.adContainer, a.adHelper, new TaggedWrapper(28, this));
        }
    }
}
