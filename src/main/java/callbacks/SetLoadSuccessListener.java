/*
 * Success half of the set-info read. It turns the snapshot into an IdRange when one exists and
 * then loads the row through the shared loadRow.
 */
package callbacks;

import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.models.IdRange;

import utils.AppConfig;
import realtime.Snapshot;
import tasks.ResultTask;
import tasks.SuccessListener;
import utils.AppUtils;

/**
 * Reads the id range of an image set ("setInfo/<set>": minId, maxId) and loads row 0 or row 1
 * from it. The row length is the page size.
 */
public final class SetLoadSuccessListener implements SuccessListener {

    public final MainActivity activity;
    public final ResultTask task;
    public final String set;
    public final int index;

    public SetLoadSuccessListener(MainActivity activity, ResultTask task, String set, int index) {
        this.activity = activity;
        this.task = task;
        this.set = set;
        this.index = index;
    }

    @Override
    public final void onSuccess(Object result) {
        IdRange range = null;
        try {
            // The snapshot is taken from task, not from the result parameter.
            Snapshot snapshot = (Snapshot) task.getResult();
            // A missing node leaves range null, the same as on the failure path.
            if (snapshot != null && snapshot.exists()) {
                range = snapshot.getValue(IdRange.class);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        loadRow(activity, set, range, index);
    }

    public static void loadRow(MainActivity activity, String set, IdRange range, int index) {
        // A zero or negative row size is replaced by AppConfig.pageSize. The value is stored on
        // the activity, so both rows then share it.
        if (activity.imageRowSize <= 0) {
            activity.imageRowSize = AppConfig.pageSize;
        }
        switch (index) {
            case 0:
                activity.loadImageSet1(set, range);
                break;
            // Any index other than 0 loads the second set.
            default:
                activity.loadImageSet2(set, range);
                break;
        }
    }
}
