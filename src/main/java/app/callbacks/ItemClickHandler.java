/*
 * Handles taps for four different views, selected by mode; target, data and extra hold whatever
 * objects that mode casts them to. Modes 0 and 1 open an app link from a more-apps tile on the
 * detail or main screen. Mode 2 opens a photographer's profile from an online photos screen, and
 * any other mode shows a video item's options menu.
 */
package app.callbacks;

import android.os.Handler;
import android.view.View;
import android.widget.PopupMenu;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.DetailArticleActivity;
import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.activities.OnlinePhotosListActivity;

import app.adapters.VideoViewHolder;
import app.adapters.VideosAdapter;
import common.DispatchRunnable;
import utils.AppUtils;

public final class ItemClickHandler implements View.OnClickListener {


    /**
     * Decides both the branch and the types of the three Object fields; a mismatch between them
     * fails with a ClassCastException on click.
     */
    public final int mode;
    public final Object target;
    public final Object data;
    public final Object extra;

    public ItemClickHandler(Object target, Object data, Object extra, int i) {
        this.mode = i;
        this.target = target;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {

        int mode = this.mode;
        Object extra = this.extra;
        Object data = this.data;
        Object target = this.target;

        switch (mode) {
            case 0:

                DetailArticleActivity detailArticleActivity = (DetailArticleActivity) target;
                AppUtils.tapFeedback(detailArticleActivity.activityContext);
                AppUtils.animateTap(detailArticleActivity.activityContext, view);
                AppUtils.openAppLink(detailArticleActivity.activityContext, (String) data);
                // extra carries the label appended to the tap event.
                AppUtils.logEvent(detailArticleActivity.analytics, detailArticleActivity.className, "MORE_APPS_TILE_BANNER", "DETAIL_TAP - " + ((String) extra));
                break;
            case 1:

                MainActivity main = (MainActivity) target;
                AppUtils.prepareAction(main);
                AppUtils.openAppLink(main, (String) data);
                AppUtils.showSnackbar(main.rootLayout, main.adContainer, main.getResources().getString(R.string.app_download), -1);
                AppUtils.logEvent(main.analytics, main.screenName, "NEW_APP", "NEW_APP_INSTALL");

                // new Handler() binds to the calling thread's looper, here the main thread that
                // delivered the click, so the dispatch runs there 500 ms later.
                new Handler().postDelayed(new DispatchRunnable(12, this), 500L);
                break;
            case 2:
                OnlinePhotosListActivity onlinePhotosListActivity = (OnlinePhotosListActivity) target;
                // Spaces in the app name become underscores so it fits the referral parameter; for
                // example, "My App" gives My_App.
                String appName = onlinePhotosListActivity.getResources().getString(R.string.app_name).replace(" ", "_");
                // For Unsplash, data is the user name in the profile path; for any other source,
                // the Pixabay path joins extra and data with a hyphen.
                String profileUrl = onlinePhotosListActivity.source.equals("unsplash") ? "https://unsplash.com/@" + ((String) data) + "?utm_source=" + appName + "&utm_medium=referral" : "https://pixabay.com/users/" + ((String) extra) + "-" + ((String) data);
                AppUtils.openUrl(onlinePhotosListActivity.context, profileUrl);
                AppUtils.logEvent(onlinePhotosListActivity.analytics, onlinePhotosListActivity.screenName, "ONLINE_PHOTO", "LINK_USER");
                break;
            default:

                VideosAdapter videosAdapter = (VideosAdapter) target;
                AppUtils.prepareAction(videosAdapter.context);
                // data must be the item's VideoViewHolder, whose options view anchors the popup.
                PopupMenu popupMenu = new PopupMenu(videosAdapter.context, ((VideoViewHolder) data).optionsView);
                popupMenu.inflate(R.menu.video_item_menu);
                popupMenu.setOnMenuItemClickListener(new MenuActionListener(2, this));
                popupMenu.show();
                AppUtils.logEvent(videosAdapter.analytics, videosAdapter.screenName, "VIDEO_BUTTONS", "OPTIONS");
                break;
        }
    }
}
