/*
 * Performs one dashboard step on the main thread, picked by mode; any mode outside the listed
 * cases runs the banner load. Each step reads or writes MainActivity fields directly, and most
 * steps catch their own exceptions into AppUtils.logException. Mode 2 is the only step that keeps
 * itself alive, by re-posting on the activity's mainHandler.
 */
package app.callbacks;

import android.content.pm.PackageInfo;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.MainActivity;

import app.dispatch.CallbackDispatcher;
import utils.AppConfig;
import utils.AppPreferences;
import utils.AppUtils;

/**
 * Dashboard steps posted to the main thread. Mode 0 reveals the trending section, 1 re-arms the
 * press-twice exit, 2 advances the headlines pager and re-posts itself, 3 opens the notification's
 * screen and records its id, 7 reports a failed database copy, 9 offers an app update, and 11
 * loads the banner ad.
 */
public final class MainTask implements Runnable {

    public final int mode;
    public final MainActivity activity;

    public MainTask(final MainActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final MainActivity a = this.activity;
        switch (this.mode) {
            case 0:
                try {
                    a.trendingSection.setVisibility(android.view.View.VISIBLE);
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                break;
            case 1:
                a.backPressedOnce = false;
                break;
            case 2:
                try {
                    if (a.bannerAdapter != null && a.dashboardPager != null && a.bannerAdapter.getItemCount() > 1) {
                        // The index wraps around: on page 2 of 3, (2 + 1) % 3 = 0 returns to the
                        // first page. With one page or none the pager is left alone, but the task
                        // still re-posts.
                        int next = (a.dashboardPager.getCurrentItem() + 1) % a.bannerAdapter.getItemCount();
                        a.dashboardPager.setCurrentItem(next, true);
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                // Re-posted on the activity's handler, so onPause's removeCallbacks stops it.
                a.mainHandler.removeCallbacks(this);
                a.mainHandler.postDelayed(this, a.autoScrollDelay);
                break;
            case 3:
                try {
                    if (a.nextIntent != null) {
                        a.startActivity(a.nextIntent);
                        // Cleared once started, so a later run of mode 3 does not open the same
                        // screen twice.
                        a.nextIntent = null;
                    }
                    if (a.hasNotificationIntent) {
                        recordReceived(a);
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                // Runs after the try, so the loading dialog closes and readyForIntent turns true
                // even when starting the screen failed.
                AppUtils.dismissDialog(a.loadingDialog);
                a.readyForIntent = true;
                // pendingInfo must be non-null here; an empty string skips the log.
                if (!a.pendingInfo.isEmpty()) {
                    AppUtils.logEvent(a.analytics, a.screenName, "NOTIFICATION_TAP", a.pendingInfo);
                }
                break;
            case 7:
                AppUtils.toggleProgress(a, a.notificationDialog, false, "");
                AppUtils.showSnackbar(a.rootLayout, a.adContainer, a.getResources().getString(R.string.internet_not_available_msg), -1);
                break;
            case 9:
                try {
                    // An absent preference reads as "1.0", the same as an answered offer, so no
                    // dialog shows.
                    String newVersion = a.prefs.getString("NEW_VERSION_NAME", "1.0");
                    PackageInfo info = a.getPackageManager().getPackageInfo(a.getPackageName(), 0);
                    // "1.0" is what the dialog's buttons store once the offer was answered.
                    if (newVersion != null && !newVersion.isEmpty() && !newVersion.equals("1.0")
                            && !newVersion.equals(info.versionName)
                            && (a.updateDialog == null || !a.updateDialog.isShowing())) {
                        a.showUpdateDialog();
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                break;
            default:
                try {
                    if (a.adsEnabled && a.adContainer != null) {
                        // Passes itself to CallbackDispatcher under code 11 as the banner's
                        // callback.
                        AppConfig.loadBanner(a, a.adContainer, a.adManager, new CallbackDispatcher(11, this));
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                break;
        }
    }

    /**
     * Adds the notification's id to the "@"-joined received list, and the content id to the list
     * of its type.
     */
    public static void recordReceived(final MainActivity a) {
        AppPreferences prefs = a.prefs;
        // A missing NOT_ID extra is recorded as "0".
        String notificationId = String.valueOf(a.getIntent().getIntExtra("NOT_ID", 0));
        String received = prefs.getString("KEY_NOTIFICATION_RECEIVED_IDS", "");
        // For example, with "12@15" stored and id 20, the list becomes "12@15@20". An id already
        // present is appended again.
        prefs.putString("KEY_NOTIFICATION_RECEIVED_IDS", received.isEmpty() ? notificationId : received + "@" + notificationId);
        String key;
        String contentId;
        // Switching on a null contentType throws NullPointerException.
        switch (a.contentType) {
            case "IMAGE":
                key = "KEY_PICTURE_NOTIFICATION_RECEIVED_IDS";
                contentId = a.getIntent().getStringExtra("IMAGE_ID");
                break;
            case "ARTICLE":
                key = "KEY_ARTICLE_NOTIFICATION_RECEIVED_IDS";
                contentId = a.getIntent().getStringExtra("ARTICLE_ID");
                break;
            default:
                key = "KEY_TEXT_NOTIFICATION_RECEIVED_IDS";
                contentId = a.getIntent().getStringExtra("STORY_ID");
                break;
        }
        // A missing or empty content id leaves the per-type list unchanged, although the
        // notification id has already been stored.
        if (contentId != null && !contentId.isEmpty()) {
            String ids = prefs.getString(key, "");
            prefs.putString(key, ids.isEmpty() ? contentId : ids + "@" + contentId);
        }
    }
}
