/*
 * Forwards taps on the trending article list to MainActivity under a fixed section type.
 */
package callbacks;

import android.view.View;

import com.galnonia.facts.activities.MainActivity;

import ui.SectionItemClickListener;

/**
 * Taps on the dashboard's trending articles: handed to the dashboard as section "ARTICLE".
 */
public final class ArticleClickListener implements SectionItemClickListener {

    public final MainActivity activity;

    public ArticleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSectionItemClick(View view, int position, String type) {
        // The incoming type is ignored and replaced by "ARTICLE", so the activity treats every tap
        // from this list as an article.
        activity.onSectionItemClick(view, position, "ARTICLE");
    }
}
