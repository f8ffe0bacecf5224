/*
 * Failure half of the set-info read. Instead of giving up, it still loads the row with a null id
 * range.
 */
package callbacks;

import com.galnonia.facts.activities.MainActivity;

import tasks.FailureListener;
import utils.AppUtils;

/**
 * The set info could not be read: the row is loaded without an id range.
 */
public final class SetLoadFailureListener implements FailureListener {

    public final MainActivity activity;
    public final String set;
    public final int index;

    public SetLoadFailureListener(MainActivity activity, String set, int index) {
        this.activity = activity;
        this.set = set;
        this.index = index;
    }

    @Override
    public final void onFailure(Exception e) {
        AppUtils.logException(e);
        // Reuses loadRow, so the row size default and the row choice work the same as on success.
        SetLoadSuccessListener.loadRow(activity, set, null, index);
    }
}
