/*
 * Endless scrolling for the online photos grid: on downward scrolls it copies the layout's item
 * counts into the activity and, once the last item is on screen, marks the activity as loading and
 * asks it for the next page of the current query.
 */
package app.callbacks;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import utils.AppUtils;
import com.galnonia.facts.activities.OnlinePhotosListActivity;

public final class OnlinePhotosScrollListener extends RecyclerView.OnScrollListener {
    public final OnlinePhotosListActivity activity;
    public final GridLayoutManager layoutManager;

    public OnlinePhotosScrollListener(OnlinePhotosListActivity activity, GridLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls and purely horizontal ones (dy of zero or less) never trigger paging.
        if (dy > 0) {
            GridLayoutManager gridLayoutManager = layoutManager;
            int visibleItemCount = gridLayoutManager.getChildCount();
            OnlinePhotosListActivity the_activity = activity;
            the_activity.visibleItemCount = visibleItemCount;
            the_activity.totalItemCount = gridLayoutManager.getItemCount();
            int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();

            // Example: 6 visible items starting at position 18 in a list of 24 gives 24 >= 24, so
            // the next page is requested.
            if (!the_activity.isLoading
                    && !the_activity.isLastPage
                    && the_activity.visibleItemCount + firstVisibleItemPosition >= the_activity.totalItemCount) {

                // The flag is set before the page check, so once it is true, later scroll events
                // are ignored until the activity clears it.
                the_activity.isLoading = true;

                if (the_activity.currentPage < the_activity.totalPages) {
                    the_activity.loadMoreView.setVisibility(View.VISIBLE);
                    the_activity.currentPage++;
                    the_activity.loadPage(the_activity.currentQuery);

                    AppUtils.logEvent(the_activity.analytics, the_activity.screenName, "ONLINE_PHOTO", "SCROLL");
                }
            }
        }
    }
}
