/*
 * Click handler for the first image set's "View all". It opens PictureQuotesListActivity with a
 * topic and the full headline line as extras, then counts the click and logs it.
 */
package callbacks;

import android.content.Intent;
import android.view.View;

import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.activities.PictureQuotesListActivity;

import utils.AppConfig;
import utils.AppUtils;

/**
 * "View all" of the first image set: opens the picture list on that set's topic, with the
 * "topic@set" line as its tag.
 */
public final class HeadlineClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public HeadlineClickListener(MainActivity activity, int mode) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            AppUtils.clickFeedback(activity);
            // The topic is the text before the first "@", trimmed. For example, "Space @set1"
            // gives "Space"; text with no "@" is used whole, trimmed.
            String topic = activity.headlineText.split("@")[0].trim();
            Intent intent = new Intent(activity, PictureQuotesListActivity.class);
            intent.putExtra("MAIN_CATEGORY_NAME", topic);
            // The tag is the full headline line, untrimmed.
            intent.putExtra("SELECTED_TAG", activity.headlineText);
            activity.startActivity(intent);
            AppConfig.countClick();
            AppUtils.logEvent(activity.analytics, activity.screenName, "DASHBOARD", "IMAGE_SET1_VIEW_ALL");
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
