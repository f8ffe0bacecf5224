/*
 * Runs one of three dashboard follow-up steps on the activity, chosen by mode at construction;
 * every mode other than 6 and 8 takes the icon setup path. The steps touch shared MainActivity
 * state: the loading and info dialogs, the static infoLines and isBannerReady, and the info icon
 * and bell views. The listeners placed on those views and dialog buttons are MainClickListener
 * instances keyed by their own modes.
 */
package app.callbacks;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.galnonia.facts.R;
import com.galnonia.facts.activities.MainActivity;

import listeners.ImageSetOneListener;
import utils.AppUtils;

/**
 * Follow-ups of the dashboard load. Mode 6 closes the loading dialog and shows today's story or
 * the notification prompt (and the notification info dialog); mode 8 starts the online sections:
 * the image sets (reading the info lines first when none are held), trending articles, the
 * more-apps banner and the exit banner; mode 10 sets up the info icon and the bell.
 */
public final class MainActivityTask implements Runnable {

    public final int mode;
    public final MainActivity activity;

    public MainActivityTask(final MainActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final MainActivity a = this.activity;
        switch (this.mode) {
            case 6:
                AppUtils.dismissDialog(a.loadingDialog);
                // The bell is redrawn in its false state before the permission check, whether or
                // not the dialog follows.
                a.updateNotificationIcon(false);
                // Until its allow button was tapped once, the notification info dialog is offered
                // while the permission is missing; MainClickListener 8, 9 and 10 close it.
                if (!a.notificationInfoAllowed && ContextCompat.checkSelfPermission(a, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    showInfoDialog(a);
                }
                break;
            case 8:
                if (MainActivity.infoLines == null) {
                    a.remoteDataHelper.getReference("infoLines").enqueue(new ImageSetOneListener(a, 0, null));
                } else {
                    a.loadDailyQuotes();
                }
                a.fetchArticlesOnline();
                // The flag is set before showMoreAppsBanner runs, so that call already sees it.
                MainActivity.isBannerReady = true;
                a.showMoreAppsBanner();
                MainActivity.preloadExitBanner(a);
                break;
            default:
                try {
                    // The icon's tag is the drawable it shows; MainClickListener 2 acts on it.
                    a.infoIcon = a.findViewById(R.id.dashboard_info_icon);
                    // Rating takes precedence: when showRatingPrompt is true, ic_rating is chosen
                    // whatever alreadyRated is. When neither flag is set the result is 0, and the
                    // icon is left as it is.
                    int icon = MainActivity.showRatingPrompt ? R.drawable.ic_rating : a.alreadyRated ? R.drawable.ic_share_it : 0;
                    if (a.infoIcon != null && icon != 0) {
                        a.infoIcon.setImageResource(icon);
                        a.infoIcon.setTag(icon);
                        a.infoIcon.setOnClickListener(new MainClickListener(a, 2));
                        a.infoIcon.setVisibility(View.VISIBLE);
                        // new Handler() uses the current thread's looper, so this branch must run
                        // on a looper thread. The tada starts 1 s after setup and the bell's
                        // bounce starts 1.5 s after.
                        new Handler().postDelayed(new TadaAnimationRunnable(a), 1000L);
                    }
                    if (a.notificationBell != null) {
                        a.notificationBell.setOnClickListener(new MainClickListener(a, 6));
                        new Handler().postDelayed(new BounceInAnimationRunnable(a), 1500L);
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                break;
        }
    }

    public static void showInfoDialog(final MainActivity a) {
        try {
            // Stored on the activity before show, so the MainClickListener instances can reach the
            // dialog and dismiss it.
            a.infoDialog = new Dialog(a, R.style.ExitDialogTheme);
            a.infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so back presses and outside taps leave the dialog open.
            a.infoDialog.setCancelable(false);
            a.infoDialog.setContentView(R.layout.layout_notification);
            a.infoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            a.infoDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_dialog_trans);
            MaterialButton allowButton = a.infoDialog.findViewById(R.id.btn_allow);
            MaterialButton cancelButton = a.infoDialog.findViewById(R.id.btn_cancel);
            AppCompatImageView closeIcon = a.infoDialog.findViewById(R.id.iv_notification_close);
            allowButton.setOnClickListener(new MainClickListener(a, 8));
            cancelButton.setOnClickListener(new MainClickListener(a, 9));
            closeIcon.setOnClickListener(new MainClickListener(a, 10));
            a.infoDialog.show();
            AppUtils.logEvent(a.analytics, a.screenName, "DASHBOARD", "NOT_DIALOG_SHOW");
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
