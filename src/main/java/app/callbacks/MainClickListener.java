/*
 * Dispatches clicks on the main activity's screen and dialogs through one listener class, where
 * the action code given at construction picks the behaviour. Codes 0 and 1 open today's text and
 * picture items, and 2 to 5 drive the rating prompt and the share dialog. Codes 6 to 10 open the
 * notification list and handle the notification-permission prompt, 11 to 14 cover the banner card
 * and the no-network dialog, and 15, 16 and the default cover the update dialog. Most branches
 * call a feedback helper, change activity or preference state, update AppConfig's click counter
 * and log an analytics event.
 */
package app.callbacks;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.core.app.ActivityCompat;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.galnonia.facts.R;
import com.galnonia.facts.activities.DetailActivity;
import com.galnonia.facts.activities.DetailQuoteImageActivity;
import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.activities.NotificationListActivity;
import com.galnonia.facts.models.Quote;
import com.galnonia.facts.models.QuoteModel;

import common.DispatchRunnable;
import db.DbTask;
import db.DbExecutor;
import utils.AppConfig;
import utils.AppUtils;

import java.util.ArrayList;

public final class MainClickListener implements View.OnClickListener {

    public final int action;
    public final MainActivity activity;

    public MainClickListener(final MainActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 0:
                AppUtils.tapFeedback(this.activity);
                try {
                    if (MainActivity.storyList != null) {
                        MainActivity.storyList = new ArrayList<>();
                    }
                    // A story already cached in currentStory by the result callback's mode 2 is
                    // opened straight away. It must have a non-empty description; otherwise the
                    // database path below is taken.
                    final QuoteModel story = this.activity.currentStory;
                    if (story != null && story.getDescription() != null && !story.getDescription().isEmpty()) {
                        final String storyId = "" + story.getId();
                        final String description = story.getDescription();
                        final String isRead = story.getRead();
                        final String isFavourite = story.getFavourite();
                        // All extras except STORY_POS are Strings; the numeric id is turned into
                        // text by concatenation with an empty string.
                        final Intent intent = new Intent(this.activity, DetailActivity.class);
                        intent.putExtra("STORY_POS", 0);
                        intent.putExtra("STORY_DESCRIPTION", description);
                        intent.putExtra("STORY_ID", storyId);
                        intent.putExtra("STORY_READ", isRead);
                        intent.putExtra("STORY_FAVOURITE", isFavourite);
                        this.activity.startActivity(intent);
                    } else {
                        // No story cached yet: load it from the database, then open it from the callback
                        this.activity.loadingDialog.show();
                        // Mode 0 makes the callback open DetailActivity with the same extras once
                        // the query returns, and then dismiss the loading dialog shown above.
                        final MainResultCallback callback = new MainResultCallback(this.activity, 0);
                        ((DbExecutor) this.activity.localDatabase.executor).submit(new DbTask(1, callback, 1));
                        // A DelayedActivityAction with code 4 is also posted 500 ms later on a
                        // Handler bound to the current thread's looper.
                        new Handler().postDelayed(new DelayedActivityAction(this.activity, 4), 500L);
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                // Unlike the other branches, which call countClick, this one resets clickCount to
                // counterStart, narrowed to int, but only when counting is enabled.
                if (AppConfig.counterEnabled) {
                    AppConfig.clickCount = (int) AppConfig.counterStart;
                }

                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "DASHBOARD", "TODAYS_TEXT_QUOTE_TAP");
                break;
            case 1:
                AppUtils.tapFeedback(this.activity);
                // IMAGE_ID must already be stored as a decimal integer, because Integer.parseInt
                // throws NumberFormatException on the empty default and this branch has no try
                // block.
                final String imageId = this.activity.prefs.getString("IMAGE_ID", "");
                final String imageAuthor = this.activity.prefs.getString("IMAGE_AUTHOR", "");
                final String imageAuthorUrl = this.activity.prefs.getString("IMAGE_AUTHOR_URL", "");
                final String picturePath = this.activity.prefs.getString("IMAGE_PATH", "");
                // The picture reaches the detail screen through the static detailItems list,
                // replaced here by a fresh one-item list. The intent itself carries only position
                // 0, the notification flag and the serve URL.
                MainActivity.detailItems = new ArrayList<>();
                final Quote quotePicture = new Quote();
                quotePicture.setId(Integer.parseInt(imageId));
                quotePicture.setP(picturePath);
                quotePicture.setA(imageAuthor);
                quotePicture.setAu(imageAuthorUrl);
                quotePicture.setFavourite("0");
                MainActivity.detailItems.add(quotePicture);
                final String URL = AppUtils.getServeUrl("");
                final Intent intentq = new Intent(this.activity, DetailQuoteImageActivity.class);
                intentq.putExtra("STORY_POS", 0);
                intentq.putExtra("IS_FROM_NOTIFICATION", true);
                intentq.putExtra("SERVE_URL", URL);
                this.activity.startActivity(intentq);
                AppConfig.countClick();

                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "DASHBOARD", "TODAYS_PIC_QUOTE");
                break;
            case 2:
                AppUtils.tapFeedback(this.activity);
                // The info icon's tag holds a drawable resource id that selects the prompt. The
                // rating icon opens the rating dialog, the share icon builds the share dialog, and
                // any other tag only counts the click.
                final int tag = (int) this.activity.infoIcon.getTag();
                final String screenName = this.activity.screenName;
                if (tag == R.drawable.ic_rating) {
                    AppUtils.logEvent(this.activity.analytics, screenName, "DASHBOARD", "RATING_TAP");

                    AppUtils.showRatingDialog(this.activity, this.activity.prefs, this.activity.loadingDialog, this.activity.analytics);
                } else if (tag == R.drawable.ic_share_it) {
                    try {
                        // The dialog is kept on the activity as permissionDialog so that actions 4
                        // and 5 can dismiss it later. Its share, no-thanks and close buttons are
                        // wired to new listeners with codes 3, 4 and 5.
                        this.activity.permissionDialog = new Dialog(this.activity, R.style.ExitDialogTheme);
                        this.activity.permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        this.activity.permissionDialog.setCancelable(false);
                        this.activity.permissionDialog.setContentView(R.layout.share_dialog);
                        this.activity.permissionDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        this.activity.permissionDialog.getWindow().setBackgroundDrawableResource(R.color.gallerytransparent);

                        final AppCompatImageView closeIcon = this.activity.permissionDialog.findViewById(R.id.closeIcon);
                        final AppCompatImageView noInternet = this.activity.permissionDialog.findViewById(R.id.noInternet);
                        final MaterialButton share = this.activity.permissionDialog.findViewById(R.id.findLocation);
                        final MaterialButton noThanks = this.activity.permissionDialog.findViewById(R.id.noThankYou);

                        share.setOnClickListener(new MainClickListener(this.activity, 3));
                        noThanks.setOnClickListener(new MainClickListener(this.activity, 4));
                        closeIcon.setOnClickListener(new MainClickListener(this.activity, 5));

                        this.activity.permissionDialog.show();
                        // show() comes first so the view is on screen when the animation starts.
                        // After a 600 ms delay the image then slides 35 pixels up over one second.
                        final ObjectAnimator bellAnimator = ObjectAnimator.ofFloat(noInternet, "translationY", -35f);
                        bellAnimator.setDuration(1000);
                        bellAnimator.setStartDelay(600);
                        bellAnimator.start();
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }

                    AppUtils.logEvent(this.activity.analytics, screenName, "SHARE_APP_TAP", "TAP");
                }
                AppConfig.countClick();
                break;
            case 3:
                AppUtils.clickFeedback(this.activity);
                AppUtils.shareApp(this.activity);
                // Both sharing and declining set KEY_SHARE_APP_WITH_FRIENDS to true. The null
                // check lets the rest of the branch run even without a preferences object.
                if (this.activity.prefs != null) {
                    this.activity.prefs.putBoolean("KEY_SHARE_APP_WITH_FRIENDS", true);
                }
                // A DispatchRunnable with code 11 and this listener is posted one second later;
                // this branch does not dismiss permissionDialog itself.
                new Handler().postDelayed(new DispatchRunnable(11, this), 1000);
                AppConfig.countClick();

                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "SHARE_APP_TAP", "TRUE");
                break;
            case 4:
                AppUtils.clickFeedback(this.activity);
                this.activity.permissionDialog.dismiss();
                if (this.activity.prefs != null) {
                    this.activity.prefs.putBoolean("KEY_SHARE_APP_WITH_FRIENDS", true);
                }
                AppConfig.countClick();

                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "SHARE_APP_TAP", "NO_THANKS");
                break;
            case 5:
                AppUtils.clickFeedback(this.activity);
                this.activity.permissionDialog.dismiss();
                AppConfig.countClick();

                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "SHARE_APP_TAP", "CLOSE");
                break;
            case 6:
                AppUtils.clickFeedback(this.activity);
                this.activity.startActivity(new Intent(this.activity, NotificationListActivity.class));

                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "DASHBOARD", "REMINDER_ICON_TAP");

                AppConfig.countClick();
                break;
            case 7:
                AppUtils.tapFeedback(this.activity);
                // On API 33 and later POST_NOTIFICATIONS is a runtime permission, so it is
                // requested with code 111. On older versions the activity's settings dialog is
                // shown instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 111);
                } else {
                    this.activity.showSettingsDialog();
                }

                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "NOT_SQUARE_LAYOUT", "ALLOW");
                break;
            case 8:
                AppUtils.clickFeedback(this.activity);
                this.activity.infoDialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // This dialog path uses request code 222, so its permission result can be told
                    // apart from action 7's code 111. The allow tap is also saved both to
                    // preferences and to notificationInfoAllowed.
                    ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 222);
                } else {
                    this.activity.showSettingsDialog();
                }
                this.activity.prefs.putBoolean("KEY_NOTIFICATION_INFO_DIALOG_ALLOW_TAP", true);
                this.activity.notificationInfoAllowed = true;

                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "DASHBOARD", "NOT_DIALOG_ALLOW");
                break;
            case 9:
                AppUtils.clickFeedback(this.activity);
                this.activity.infoDialog.dismiss();
                AppConfig.countClick();

                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "DASHBOARD", "NOT_DIALOG_CANCEL");
                break;
            case 10:
                AppUtils.clickFeedback(this.activity);
                this.activity.infoDialog.dismiss();

                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "DASHBOARD", "NOT_DIALOG_CLOSE");
                break;
            case 11:
                AppUtils.tapFeedback(this.activity);
                // bannerCard is a static field on MainActivity, so the card is hidden without
                // going through this instance.
                MainActivity.bannerCard.setVisibility(View.GONE);

                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "RATING_TAP", "DASH_CLOSE");
                break;
            case 12:
                // Codes 12 and 14 both call retryConnection. Code 12 is the no-network dialog's
                // try-again button and closes that dialog first. Code 14 is the on-screen error
                // layout's button. Neither gives click feedback or logs an event here.
                this.activity.networkDialog.dismiss();
                MainActivity.retryConnection(this.activity, "TRY_AGAIN");
                break;
            case 13:
                AppUtils.clickFeedback(this.activity);
                this.activity.networkDialog.dismiss();

                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "NO_NETWORK", "CLOSE");
                break;
            case 14:
                MainActivity.retryConnection(this.activity, "RETRY");
                break;
            case 15:
                AppUtils.clickFeedback(this.activity);
                AppUtils.openStorePage(this.activity, this.activity.getPackageName());
                // Writing 1.0 to NEW_VERSION_NAME is shared with the default close branch, and a
                // DispatchRunnable with code 13 follows after one second.
                this.activity.prefs.putString("NEW_VERSION_NAME", "1.0");
                new Handler().postDelayed(new DispatchRunnable(13, this), 1000);

                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "UPDATE_APP", "UPDATE");
                break;
            case 16:
                AppUtils.clickFeedback(this.activity);
                // Not now stores nothing; it only posts a DispatchRunnable with code 14 after 500
                // ms.
                new Handler().postDelayed(new DispatchRunnable(14, this), 500);

                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "UPDATE_APP", "NOT_NOW");
                break;
            default:
                AppUtils.clickFeedback(this.activity);
                // Any code above 16 is the update dialog's close button. It stores 1.0 as
                // NEW_VERSION_NAME and dismisses updateDialog directly.
                this.activity.prefs.putString("NEW_VERSION_NAME", "1.0");
                this.activity.updateDialog.dismiss();

                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "UPDATE_APP", "CLOSE");
                break;

        }
    }
}
