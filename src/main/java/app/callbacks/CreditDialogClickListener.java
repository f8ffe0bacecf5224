/*
 * Handles taps inside the article credit dialog. Action 0 closes the dialog. Any other action
 * opens ArticleSourceActivity for the article held in the static MainActivity.selectedArticle.
 * Both paths give tap feedback and log an analytics event. The source path also posts a
 * DelayedRunnable, built with 9 and this listener, to run one second later.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.galnonia.facts.activities.ArticleSourceActivity;
import com.galnonia.facts.activities.DetailArticleActivity;
import com.galnonia.facts.activities.MainActivity;

import runnables.DelayedRunnable;
import utils.AppUtils;

//Credit Dialog Click
public final class CreditDialogClickListener implements View.OnClickListener {
    /**
     * Fixed at construction. Only 0 selects the close path; every other value, including the 1
     * given to the source link, takes the default path.
     */
    private final int action;
    private final DetailArticleActivity activity;
    public final Dialog dialog;

    public CreditDialogClickListener(DetailArticleActivity activity, Dialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        final DetailArticleActivity a = activity;
        switch (action) {
            case 0:
                // close the dialog
                AppUtils.tapFeedback(a.context);
                dialog.dismiss();
                AppUtils.logEvent(a.analytics, a.className, "DETAIL_ARTICLE", "CREDIT_DIALOG_CLOSE");
                break;

            default:
                // VIEW SOURCE
                AppUtils.tapFeedback(a.context);

                //open ArticleSourceActivity
                Intent intent = new Intent(a.context, ArticleSourceActivity.class);
                // The selected article is read when the tap happens, so the static field must
                // still hold the article whose dialog is showing. SHOW_SOURCE is always true from
                // here.
                intent.putExtra("SOURCE_URL", MainActivity.selectedArticle.getSrc());
                intent.putExtra("SOURCE_TITLE", MainActivity.selectedArticle.getTitle());
                intent.putExtra("SHOW_SOURCE", true);
                // This path does not dismiss the dialog before starting the source activity.
                a.startActivity(intent);

                // run the follow-up action one second later
                new Handler().postDelayed(new DelayedRunnable(9, this), 1000);
                AppUtils.logEvent(a.analytics, a.className, "DETAIL_ARTICLE", "CREDIT_OPEN_SOURCE");
                break;
        }
    }
}
