/*
 * Opens a tapped video's URL from the owning VideoListActivity, logs a play event carrying the
 * video's title, and counts the click through AppConfig.
 */
package app.adapters;

import android.view.View;

import com.galnonia.facts.activities.VideoListActivity;
import com.galnonia.facts.models.VideoModel;

import adapters.ItemClickListener;
import utils.AppConfig;
import utils.AppUtils;

/**
 * Row taps of VideoListActivity (its one mode, 23): the tapped video is opened.
 */
public final class ResultCallback implements ItemClickListener {
    public final VideoListActivity activity;

    public ResultCallback(int mode, Object target) {
        // target must be a VideoListActivity, or construction throws ClassCastException.
        this.activity = (VideoListActivity) target;
    }

    @Override
    public final void onItemClick(View view, int position, Object item) {
        VideoModel video = (VideoModel) item;
        // A null item or a video without a URL is ignored: nothing opens, and nothing is logged or
        // counted.
        if (video != null && video.getUrl() != null) {
            AppUtils.openUrl(activity, video.getUrl());
            AppUtils.logEvent(activity.analytics, activity.tag, "VIDEO", "PLAY - " + video.getTitle());
            AppConfig.countClick();
        }
    }
}
