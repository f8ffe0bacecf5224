/*
 * One Runnable class serves several dashboard jobs, selected by mode. Whoever posts the task
 * chooses the thread it runs on.
 */
package callbacks;

import com.galnonia.facts.activities.MainActivity;

import app.callbacks.MainResultCallback;
import utils.AppUtils;

/**
 * Dashboard work. Mode 0 runs off the main thread at start and sets up the default reminders;
 * mode 2 runs on the main thread and shows the trending articles; mode 3 runs after the connection
 * came back and downloads the remote database, which MainResultCallback 3 copies and reloads.
 */
public final class BackgroundTask implements Runnable {

    public final MainActivity activity;
    public final int mode;

    public BackgroundTask(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Any mode other than 0 or 2, not only 3, takes the download branch.
        switch (this.mode) {
            case 0:
                activity.setupDefaultAlarms();
                break;
            case 2:
                activity.setupTrendingArticles();
                break;
            default:
                try {
                    // Refreshes the static MainActivity.isOnline flag before the download starts.
                    MainActivity.isOnline = AppUtils.isNetworkAvailable(activity);
                    // The download result goes to MainResultCallback in mode 3. If an exception is
                    // thrown here, it is only logged and no callback runs.
                    activity.localDatabase.fetchRemoteData(AppUtils.getDatabaseUrl(), new MainResultCallback(activity, 3));
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                break;
        }
    }
}
