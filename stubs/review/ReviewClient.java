// Stands in for Play In-App Review's ReviewManager: a request gives a token, and a launch
// completes at once (as on Play, it never says whether the user rated).
package review;

import android.app.Activity;
import android.content.Context;

import appreview.ReviewToken;

public final class ReviewClient {
    public int launchCount;

    private ReviewClient() {
    }

    public static ReviewClient create(Context context) {
        return new ReviewClient();
    }

    public final ReviewFlow requestReviewFlow() {
        // Always succeeds here, unlike Play's requestReviewFlow, which can fail.
        return new ReviewFlow(true, new ReviewToken());
    }

    public final ReviewFlow launchReviewFlow(Activity activity, ReviewToken token) {
        launchCount++;
        return new ReviewFlow(true, null);
    }
}
