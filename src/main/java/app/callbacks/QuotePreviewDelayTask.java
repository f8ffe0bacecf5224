/*
 * Delayed step for the preview screen. Mode 0 launches the in-app review flow when the shared
 * review client and review token in AppUtils are both present, and attaches a
 * RatingCompleteListener with tag 1. If either is missing it logs REVIEW_FAILED1. Any other mode
 * shows the rating layout and closes the progress dialog.
 */
package app.callbacks;

import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.activities.QuotePreviewActivity;

import appreview.ReviewToken;
import ratings.RatingCompleteListener;
import review.ReviewClient;
import utils.AppPreferences;
import utils.AppUtils;

public final class QuotePreviewDelayTask implements Runnable {
    public final int mode;
    public final QuotePreviewActivity activity;
    public QuotePreviewDelayTask(QuotePreviewActivity a, int mode) {
        this.mode = mode;
        this.activity = a;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                QuotePreviewActivity context = activity.hostActivity;
                AppPreferences prefs = activity.prefs;
                FirebaseAnalytics analytics = activity.analytics;
                try {
                    ReviewClient reviewManager = AppUtils.reviewManager;
                    ReviewToken reviewInfo;
                    // The assignment inside the condition reads the token only after the client is
                    // known to be non-null. Both must be set for the flow to launch.
                    if (reviewManager != null && (reviewInfo = AppUtils.reviewInfo) != null) {
                        reviewManager.launchReviewFlow(context, reviewInfo).addListener(new RatingCompleteListener(prefs, 1, analytics));
                    } else {
                        AppUtils.trackEvent(analytics, "Utils", "RATING_TAP", "REVIEW_FAILED1");
                    }
                    // The prompt flag is cleared whether or not the flow launched. It is not
                    // cleared when an exception is thrown before this line.
                    MainActivity.showRatingPrompt = false;
                } catch (Exception e) {
                    AppUtils.logError(e);
                }
                break;
            }
            default:
                activity.ratingLayout.setVisibility(View.VISIBLE);
                AppUtils.dismissDialog(activity.progressDialog);
                break;
        }
    }
}
