package app.adapters;

import android.view.View;

import com.galnonia.facts.activities.VideoListActivity;
import com.galnonia.facts.models.VideoModel;

import adapters.ItemClickListener;
import utils.AppConfig;
import utils.AppUtils;

/**
 * Row taps of a list screen, by mode. Mode 23 (and any other value) serves VideoListActivity: the
 * tapped video is opened.
 */
public final class ResultCallback implements ItemClickListener {
    public final int mode;
    public final Object target;

    public ResultCallback(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onItemClick(View view, int position, Object item) {
        switch (mode) {
            default: {
                VideoListActivity activity = (VideoListActivity) target;
                VideoModel video = (VideoModel) item;
                if (video != null && video.getUrl() != null) {
                    AppUtils.openUrl(activity, video.getUrl());
                    AppUtils.logEvent(activity.analytics, activity.tag, "VIDEO", "PLAY - " + video.getTitle());
                    AppConfig.countClick();
                }
                break;
            }
        }
    }
}
