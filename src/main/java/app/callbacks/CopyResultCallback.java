/*
 * Receives the splash screen's database-copy results and routes them to SplashScreenActivity by
 * mode: mode 0 takes a remote JSON string, and any other mode takes a Long copy result.
 */
package app.callbacks;

import com.galnonia.facts.activities.SplashScreenActivity;

import app.results.ResultCallback;
import utils.AppConfig;
import utils.AppUtils;

public final class CopyResultCallback extends ResultCallback {

    public final int mode;
    public final SplashScreenActivity activity;

    public CopyResultCallback(SplashScreenActivity activity, int i) {
        super();
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object obj) {
        int mode = this.mode;
        SplashScreenActivity splashActivity = this.activity;
        switch (mode) {
            case 0:
                String result = (String) obj;
                try {
                    // A null string and any exception thrown by onRemoteJson both end as a failed
                    // DB_REMOTE_COPY.
                    if (result != null) {
                        splashActivity.onRemoteJson(result);
                    } else {
                        splashActivity.onCopyFinished("DB_REMOTE_COPY", false);
                    }
                    return;
                } catch (Exception e) {
                    splashActivity.onCopyFinished("DB_REMOTE_COPY", false);
                    AppUtils.logException(e);
                    return;
                }
            default:
                // -1 marks a failed local copy and goes to AppConfig's failure handling; any other
                // value counts as success.
                if (((Long) obj).longValue() != -1) {
                    splashActivity.onCopyFinished("DB_LOCAL_COPY", true);
                    return;
                } else {
                    AppConfig.handleCopyFailure(splashActivity);
                    return;
                }
        }
    }
}
