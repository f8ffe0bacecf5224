/*
 * Receives Realtime Database reads for the dashboard, the mode choosing what the snapshot holds.
 * In mode 1 each child is mapped to a Quote and appended to MainActivity.imageSet1; a non-empty
 * list gets a new adapter whose taps come back here and on to onSectionItemClick, otherwise the
 * image-set section is hidden. In mode 0 the snapshot's list is copied into the static
 * MainActivity.infoLines and loadDailyQuotes follows. A read error hides the section and logs
 * IMAGE_SET1_FAILED in either mode.
 */
package listeners;

import android.view.View;

import java.util.List;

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
 * Mode 1 fills the first image-set row from the Realtime Database read, and its taps reach the
 * dashboard as "IMAGE_SET1"; an empty or failed read hides the section. Mode 0 reads the info
 * lines the image sets are named by.
 */
public final class ImageSetOneListener implements ValueListener, ItemSelectionListener {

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
        if (mode == 0) {
            readInfoLines(snapshot);
            return;
        }
        try {
            // Entries are appended to the activity's list, keeping what it already holds; children
            // that don't map to a Quote are skipped.
            for (Snapshot child : snapshot.getChildren()) {
                Quote quote = child.getValue(Quote.class);
                if (quote != null) {
                    activity.imageSet1.add(quote);
                }
            }
            if (activity.imageSet1.size() > 0) {
                RecyclerViewPicQuoteDashboardAdapter adapter = new RecyclerViewPicQuoteDashboardAdapter(activity, activity.imageSet1, activity.analytics);
                // Setting this listener routes the adapter's taps back through onItemClick below.
                adapter.listener = this;
                recyclerView.setAdapter(adapter);
                activity.imageSetSection.setVisibility(View.VISIBLE);
            } else {
                activity.imageSetSection.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            activity.imageSetSection.setVisibility(View.GONE);
            AppUtils.logException(e);
        }
    }

    /**
     * Mode 0: the "infoLines" node, a list of lines whose entries 1 and 2 are "topic@set"; the
     * image sets load from them.
     */
    public final void readInfoLines(Snapshot snapshot) {
        try {
            Object value = snapshot.getValue();
            // A value that is not a List leaves the existing infoLines untouched.
            if (value instanceof List) {
                List lines = (List) value;
                String[] infoLines = new String[lines.size()];
                for (int i = 0; i < lines.size(); i++) {
                    // Null entries become "" so the array has no nulls and keeps the list's
                    // indexes; [null, "a@b"] gives ["", "a@b"].
                    infoLines[i] = lines.get(i) == null ? "" : String.valueOf(lines.get(i));
                }
                MainActivity.infoLines = infoLines;
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        // Runs after success and failure alike, so the daily facts always load once the lines are
        // read.
        activity.loadDailyQuotes();
    }

    @Override
    public final void onDataError(DatabaseFailure error) {
        activity.imageSetSection.setVisibility(View.GONE);
        AppUtils.logEvent(activity.analytics, activity.screenName, "DASHBOARD", "IMAGE_SET1_FAILED");
    }

    @Override
    public final void onItemClick(View view, int position, Object item) {
        activity.onSectionItemClick(view, position, "IMAGE_SET1");
    }
}
