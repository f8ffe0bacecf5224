/*
 * Acts on one choice from a video row's popup menu. It finds the row's video through the
 * ItemClickHandler's adapter and holder, then opens the video, opens its subscribe URL, or shares
 * its link through a chooser. Each action is logged under VIDEO_BUTTONS with the adapter's
 * analytics and screen name.
 */
package app.callbacks;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.galnonia.facts.R;
import com.galnonia.facts.models.VideoModel;

import app.adapters.VideoViewHolder;
import app.adapters.VideosAdapter;
import utils.AppConfig;
import utils.AppUtils;

/**
 * Popup menu clicks. Its one code, 2, serves a video row's options menu: handler is the
 * ItemClickHandler that opened it, with the VideosAdapter as target and the row's VideoViewHolder
 * as data.
 */
public final class MenuActionListener implements PopupMenu.OnMenuItemClickListener {
    public final ItemClickHandler handler;

    public MenuActionListener(int code, Object handler) {
        // handler must be an ItemClickHandler whose target is a VideosAdapter and whose data is a
        // VideoViewHolder; otherwise the casts here or in onMenuItemClick throw
        // ClassCastException.
        this.handler = (ItemClickHandler) handler;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        VideosAdapter adapter = (VideosAdapter) handler.target;
        VideoViewHolder holder = (VideoViewHolder) handler.data;
        int position = holder.getAdapterPosition();
        // The position is read when the item is picked. A row with no position (NO_POSITION, -1),
        // or one past the list's end, returns false, and nothing is counted.
        if (position < 0 || position >= adapter.videos.size()) {
            return false;
        }
        VideoModel video = adapter.videos.get(position);
        try {
            if (item.getItemId() == R.id.video_menu_open) {
                AppUtils.openUrl(adapter.context, video.getUrl());
                AppUtils.logEvent(adapter.analytics, adapter.screenName, "VIDEO_BUTTONS", "OPEN");
            } else if (item.getItemId() == R.id.video_menu_subscribe) {
                AppUtils.openUrl(adapter.context, video.getSubscribeUrl());
                AppUtils.logEvent(adapter.analytics, adapter.screenName, "VIDEO_BUTTONS", "SUBSCRIBE");
            } else if (item.getItemId() == R.id.video_menu_share) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, video.getTitle());
                shareIntent.putExtra(Intent.EXTRA_TEXT, video.getUrl());
                adapter.context.startActivity(Intent.createChooser(shareIntent, adapter.context.getString(R.string.share_link)));
                AppUtils.logEvent(adapter.analytics, adapter.screenName, "VIDEO_BUTTONS", "SHARE");
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        // Reached for every valid row, including an unmatched item id or an action that threw, so
        // each one counts as a click and returns true.
        AppConfig.countClick();
        return true;
    }
}
