/*
 * Maps each child of a Realtime Database snapshot to a Quote and appends it to
 * MainActivity.imageSet2, then shows quoteSetSection with a new adapter when the list holds
 * anything and hides it otherwise. The adapter's taps come back through onItemClick and reach the
 * activity's onSectionItemClick under the IMAGE_SET2 label. A parsing failure or a read error
 * hides the same section.
 */
package listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.models.Quote;

import adapters.ItemSelectionListener;
import adapters.RecyclerViewPicQuoteDashboardAdapter;
import realtime.DatabaseFailure;
import realtime.Snapshot;
import realtime.ValueListener;
import utils.AppUtils;

/**
 * Fills the second image-set row from the Realtime Database read; taps report "IMAGE_SET2". An
 * empty or failed read hides the section.
 */
public final class ImageSetTwoListener implements ValueListener, ItemSelectionListener {

    public final MainActivity activity;
    public final RecyclerView recyclerView;

    public ImageSetTwoListener(MainActivity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onDataSnapshot(Snapshot snapshot) {
        try {
            // Appends to the activity's list without clearing it; children that don't map to a
            // Quote are skipped.
            for (Snapshot child : snapshot.getChildren()) {
                Quote quote = child.getValue(Quote.class);
                if (quote != null) {
                    activity.imageSet2.add(quote);
                }
            }
            // The size covers the whole list, so entries kept from an earlier read also keep the
            // section visible.
            if (activity.imageSet2.size() > 0) {
                RecyclerViewPicQuoteDashboardAdapter adapter = new RecyclerViewPicQuoteDashboardAdapter(activity, activity.imageSet2, activity.analytics);
                // Setting this listener sends the row's taps back through onItemClick below.
                adapter.listener = this;
                recyclerView.setAdapter(adapter);
                activity.quoteSetSection.setVisibility(View.VISIBLE);
            } else {
                activity.quoteSetSection.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            activity.quoteSetSection.setVisibility(View.GONE);
            AppUtils.logException(e);
        }
    }

    @Override
    public final void onDataError(DatabaseFailure error) {
        activity.quoteSetSection.setVisibility(View.GONE);
        AppUtils.logEvent(activity.analytics, activity.screenName, "DASHBOARD", "IMAGE_SET2_FAILED");
    }

    @Override
    public final void onItemClick(View view, int position, Object item) {
        activity.onSectionItemClick(view, position, "IMAGE_SET2");
    }
}
