package listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.models.Quote;

import adapters.RecyclerViewPicQuoteDashboardAdapter;
import realtime.DatabaseFailure;
import realtime.Snapshot;
import realtime.ValueListener;
import utils.AppUtils;

/**
 * Fills the first image-set row from the Realtime Database read; taps report "IMAGE_SET1". An
 * empty or failed read hides the section.
 */
public final class ImageSetOneListener implements ValueListener {

    public final MainActivity activity;
    public final int mode;
    public final RecyclerView recyclerView;

    public ImageSetOneListener(MainActivity activity, int mode, RecyclerView recyclerView) {
        this.activity = activity;
        this.mode = mode;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onDataSnapshot(Snapshot snapshot) {
        MainActivity a = activity;
        try {
            for (Snapshot child : snapshot.getChildren()) {
                Quote quote = child.getValue(Quote.class);
                if (quote != null) {
                    a.imageSet1.add(quote);
                }
            }
            if (a.imageSet1.size() > 0) {
                RecyclerViewPicQuoteDashboardAdapter adapter = new RecyclerViewPicQuoteDashboardAdapter(a, a.imageSet1, "IMAGE_SET1");
                adapter.listener = a;
                recyclerView.setAdapter(adapter);
                a.imageSetSection.setVisibility(View.VISIBLE);
            } else {
                a.imageSetSection.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            a.imageSetSection.setVisibility(View.GONE);
            AppUtils.logException(e);
        }
    }

    @Override
    public final void onDataError(DatabaseFailure error) {
        activity.imageSetSection.setVisibility(View.GONE);
        AppUtils.logEvent(activity.analytics, activity.screenName, "DASHBOARD", "IMAGE_SET1_FAILED");
    }
}
