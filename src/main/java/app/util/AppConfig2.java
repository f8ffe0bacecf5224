package app.util;

import com.galnonia.facts.activities.SplashScreenActivity;

import utils.AppUtils;

/**
 * Content settings: the Firestore article collection and its limits, the content rating cut for
 * listed apps, and the weekly reminder switch read from the settings.
 */
public final class AppConfig2 {
    public static String articlesCollection = "articles";
    /**
     * "min@max" for a random pick of article ids, or empty for the default order.
     */
    public static String articleIdRange = "";
    public static int articleLimit = 20;
    public static int pageSize = 10;
    public static int maxContentRating = 12;
    public static boolean weeklyNotificationsOn = false;
    /**
     * 1 once the class is initialised; reading it makes sure it is.
     */
    public static int initState = 1;

    private AppConfig2() {
    }

    /**
     * A failed local copy is reported like any other failed copy, and logged.
     */
    public static void handleCopyFailure(SplashScreenActivity activity) {
        try {
            AppUtils.logError(new IllegalStateException("Local database copy failed"));
            activity.onCopyFinished("DB_LOCAL_COPY", false);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
