/*
 * Handles one banner tap: feedback, store page, click counter, analytics event, in that order, all
 * inside one try so a failure skips the later steps and is only logged.
 */
package compat;

import android.content.Context;
import android.view.View;

import com.galnonia.facts.activities.MainActivity;

import utils.AppConfig;
import utils.AppUtils;

/**
 * A tap on the dashboard's more-apps banner opens the promoted app's store page.
 */
public final class MoreAppClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Context context;
    public final String packageName;
    public final String suffix;

    public MoreAppClickListener(MainActivity activity, Context context, String packageName, String suffix) {
        this.activity = activity;
        this.context = context;
        this.packageName = packageName;
        this.suffix = suffix;
    }

    @Override
    public final void onClick(View view) {
        try {
            AppUtils.clickFeedback(activity);
            AppUtils.openStorePage(activity, packageName);
            AppConfig.countClick();
            // The label is "TAP_" plus suffix, so suffix "2" logs "TAP_2"; activity supplies both
            // the analytics handle and the screen name.
            AppUtils.logEvent(activity.analytics, activity.screenName, "MORE_APPS_TILE_BANNER", "TAP_" + suffix);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
