/*
 * Starts the splash screen's database loading or shows its status, by mode. Mode 0 loads the
 * db_json data through JsonLoadTask on a new single-thread executor and hands it a ResultForwarder
 * that wraps a mode-0 CopyResultCallback for this activity.
 */
package app.callbacks;

import com.galnonia.facts.activities.SplashScreenActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.loaders.ResultForwarder;
import utils.AppUtils;
import app.util.JsonLoadTask;

public final class SplashLoadTask implements Runnable {

    public final int mode;
    public final SplashScreenActivity activity;

    public SplashLoadTask(SplashScreenActivity splashScreenActivity, int i) {
        this.mode = i;
        this.activity = splashScreenActivity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        SplashScreenActivity splashActivity = this.activity;
        switch (mode) {
            case 0:
                try {
                    CopyResultCallback callback = new CopyResultCallback(splashActivity, 0);
                    ResultForwarder forwarder = new ResultForwarder(1, callback);
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new JsonLoadTask("db_json", forwarder, 1));
                    // shutdown lets the submitted task finish and then lets the thread end, so no
                    // executor lingers.
                    executor.shutdown();
                } catch (Exception e) {
                    // Only failures while setting up the load land here, and they report a failed
                    // DB_LOCAL_COPY.
                    AppUtils.logException(e);
                    splashActivity.onCopyFinished("DB_LOCAL_COPY", false);
                }
                break;
            default:
                AppUtils.showStatus(splashActivity.rootView, splashActivity.context, false, "");
                break;
        }
    }
}
