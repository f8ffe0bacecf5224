package callbacks;

import android.content.Intent;

import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.activities.SplashScreenActivity;

import utils.AppUtils;

/**
 * Dashboard work. Mode 0 runs off the main thread at start and sets up the default reminders;
 * mode 2 runs on the main thread and shows the trending articles; mode 3 runs after the connection
 * came back and reloads the app through the splash screen.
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
        MainActivity a = this.activity;
        switch (this.mode) {
            case 0:
                a.setupDefaultAlarms();
                break;
            case 2:
                a.setupTrendingArticles();
                break;
            default:
                try {
                    MainActivity.isOnline = AppUtils.isOnline(a);
                    Intent intent = new Intent(a.getApplicationContext(), SplashScreenActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    a.startActivity(intent);
                    a.finish();
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                break;
        }
    }
}
