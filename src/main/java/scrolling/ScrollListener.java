package scrolling;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.facts.activities.PictureQuotesListActivity;

import utils.AppUtils;

/**
 * Scroll listener picked by mode. Mode 2 serves PictureQuotesListActivity: once the reader scrolls
 * the list the swipe hint counts as seen (pendingLoad), so it is not shown afterwards.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final int mode;
    public final Object target;

    public ScrollListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (mode) {
            default:
                try {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        ((PictureQuotesListActivity) target).pendingLoad = true;
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                break;
        }
    }
}
