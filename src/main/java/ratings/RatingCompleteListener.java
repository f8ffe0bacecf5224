/*
 * Completion handler for the two steps of an in-app review, chosen by mode. Mode 1 follows the
 * launched flow: it stores KEY_APP_RATING as true and logs REVIEW_DONE whatever the flow's
 * outcome. Other modes follow the request: a successful flow's result is cast to ReviewToken and
 * kept in the static AppUtils.reviewInfo, and a failed one only logs REVIEW_FAILED0.
 */
package ratings;

import com.google.firebase.analytics.FirebaseAnalytics;

import appreview.ReviewToken;
import review.ReviewFlow;
import review.ReviewFlowListener;
import utils.AppPreferences;
import utils.AppUtils;

/**
 * Mode 1 ends a launched review flow: rating is marked done. Any other mode ends a review request
 * and keeps its token in AppUtils.reviewInfo for the launch.
 */
public final class RatingCompleteListener implements ReviewFlowListener {
    public final AppPreferences prefs;
    public final int mode;
    public final FirebaseAnalytics analytics;

    public RatingCompleteListener(AppPreferences prefs, int mode, FirebaseAnalytics analytics) {
        this.prefs = prefs;
        this.mode = mode;
        this.analytics = analytics;
    }

    @Override
    public final void onComplete(ReviewFlow flow) {
        try {
            switch (mode) {
                case 1:
                    prefs.putBoolean("KEY_APP_RATING", true);
                    AppUtils.logEvent(analytics, "Utils", "RATING_TAP", "REVIEW_DONE");
                    break;
                default:
                    if (flow.successful) {
                        // A result of any other type makes the cast throw; the failure is logged
                        // and reviewInfo keeps its old value.
                        AppUtils.reviewInfo = (ReviewToken) flow.result;
                    } else {
                        AppUtils.logEvent(analytics, "Utils", "RATING_TAP", "REVIEW_FAILED0");
                    }
                    break;
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
