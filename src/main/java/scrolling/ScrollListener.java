/*
 * Marks PictureQuotesListActivity's swipe hint as seen the first time the reader drags its list;
 * the flag is only ever set to true here.
 */
package scrolling;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.facts.activities.PictureQuotesListActivity;

/**
 * PictureQuotesListActivity's list (its one mode, 2): once the reader scrolls the list the swipe
 * hint counts as seen (swipeHintSeen), so it is not shown afterwards.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final PictureQuotesListActivity activity;

    public ScrollListener(int mode, Object target) {
        this.activity = (PictureQuotesListActivity) target;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only a finger drag counts; settling or idle states after a fling leave the flag as it
        // is.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            activity.swipeHintSeen = true;
        }
    }
}
