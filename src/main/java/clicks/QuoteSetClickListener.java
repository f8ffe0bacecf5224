/*
 * Click handler for the second image set's "View all". It opens PictureQuotesListActivity either
 * on the subtitle topic or on the random pictures, then counts the click and logs it.
 */
package clicks;

import android.content.Intent;
import android.view.View;

import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.activities.PictureQuotesListActivity;

import utils.AppConfig;
import utils.AppUtils;

/**
 * "View all" of the second image set: the subtitle topic and its "topic@set" tag, or the random
 * pictures when a saved picture set replaced it.
 */
public final class QuoteSetClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final String pictureSet;

    public QuoteSetClickListener(MainActivity activity, int mode, String pictureSet) {
        this.activity = activity;
        this.pictureSet = pictureSet;
    }

    @Override
    public final void onClick(View view) {
        try {
            AppUtils.clickFeedback(activity);
            Intent intent = new Intent(activity, PictureQuotesListActivity.class);
            // A null or empty pictureSet takes the subtitle path. For example, "Nature@set2" gives
            // the topic "Nature" and the tag "Nature@set2".
            if (pictureSet == null || pictureSet.isEmpty()) {
                intent.putExtra("MAIN_CATEGORY_NAME", activity.subtitleText.split("@")[0].trim());
                intent.putExtra("SELECTED_TAG", activity.subtitleText);
            } else {
                // No SELECTED_TAG is added here, so the list gets only the category "Random".
                intent.putExtra("MAIN_CATEGORY_NAME", "Random");
            }
            activity.startActivity(intent);
            AppConfig.countClick();
            AppUtils.logEvent(activity.analytics, activity.screenName, "DASHBOARD", "IMAGE_SET2_VIEW_ALL");
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
