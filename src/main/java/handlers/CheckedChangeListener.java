/*
 * Loads the facts of the checked tag chip in PictureQuotesListActivity. The first checked id is
 * looked up in the group; the chip's text becomes the activity's selectedTag, the progress dialog
 * is shown, the String in the chip's tag goes to loadCategoryQuotes, and the choice is logged.
 */
package handlers;

import android.view.View;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.galnonia.facts.activities.PictureQuotesListActivity;

import java.util.List;

import utils.AppUtils;

/**
 * PictureQuotesListActivity's tag chips (its one mode, 26): the checked chip's text becomes the
 * selected tag and the category id kept in its tag is loaded.
 */
public final class CheckedChangeListener implements ChipGroup.OnCheckedStateChangeListener {
    public final PictureQuotesListActivity activity;

    /**
     * mode is not kept; target must be a PictureQuotesListActivity, or the cast throws here at
     * construction.
     */
    public CheckedChangeListener(int mode, Object target) {
        this.activity = (PictureQuotesListActivity) target;
    }

    @Override
    public final void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
        try {
            // The group allows one checked chip; with none checked nothing is loaded.
            if (checkedIds == null || checkedIds.isEmpty()) {
                return;
            }
            View view = group.findViewById(checkedIds.get(0));
            // A view that is not a Chip, or a chip with no tag, carries no category id and is
            // ignored.
            if (!(view instanceof Chip) || view.getTag() == null) {
                return;
            }
            Chip chip = (Chip) view;
            activity.selectedTag = chip.getText().toString();
            activity.progressDialog.show();
            activity.loadCategoryQuotes((String) chip.getTag());
            AppUtils.logEvent(activity.analytics, activity.className,
                    "LIST_IMAGE_QUOTES", activity.selectedTag);
        } catch (Exception e) {
            // The progress dialog may already be showing when the failure happens, so it is closed
            // here.
            AppUtils.dismissDialog(activity.progressDialog);
            AppUtils.logException(e);
        }
    }
}
