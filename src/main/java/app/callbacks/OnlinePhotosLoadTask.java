/*
 * A Runnable wrapper that calls OnlinePhotosListActivity.loadPhotos for the held activity, so
 * photo loading can be posted or delayed like any other task.
 */
package app.callbacks;

import com.galnonia.facts.activities.OnlinePhotosListActivity;

public final class OnlinePhotosLoadTask implements Runnable {
    public final int option;
    public final OnlinePhotosListActivity activity;

    public OnlinePhotosLoadTask(OnlinePhotosListActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void run() {
        OnlinePhotosListActivity a = this.activity;

        OnlinePhotosListActivity.loadPhotos(a);
    }
}
