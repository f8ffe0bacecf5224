/*
 * Click handler for the articles list screen, with its behaviour fixed by the mode. Mode 0 acts as
 * a back button, and any other mode retries loading the articles. Both paths hide the keyboard
 * first.
 */
package app.callbacks;

import android.view.View;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.ArticlesListActivity;

import utils.AppUtils;

public final class ArticlesClickListener implements View.OnClickListener {
    public final int mode;
    public final ArticlesListActivity activity;
    public ArticlesClickListener(ArticlesListActivity a, int mode) {
        this.mode = mode;
        this.activity = a;
    }
    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                AppUtils.hideKeyboard(activity.hostActivity);
                activity.onBackPressed();
                break;
            default:
                AppUtils.hideKeyboard(activity.hostActivity);
                // The retry goes ahead only when the network check passes. The no-internet panel
                // is hidden before loadArticles runs so the list can be seen. Otherwise a snackbar
                // anchored to that panel reports that there is no connection.
                if (AppUtils.isNetworkAvailable(activity.hostActivity)) {
                    if (activity.noInternetLayout != null && activity.noInternetLayout.getVisibility() == View.VISIBLE) {
                        activity.noInternetLayout.setVisibility(View.GONE);
                    }
                    activity.loadArticles();
                } else {
                    AppUtils.showSnackbar(activity.snackbarLayout, activity.noInternetLayout, activity.getString(R.string.no_internet_connection), -1);
                }
                break;
        }
    }
}
