/*
 * Hands the dashboard's category rows to MainLoadCallback and runs that callback on the main
 * thread.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Looper;

import com.galnonia.facts.activities.MainActivity;

import app.results.ResultCallback;

/**
 * Last query of the dashboard chain: its rows (the trivia categories) go to MainLoadCallback on
 * the main looper, which builds the sections.
 */
public final class DashboardListCallback extends ResultCallback {

    public final MainActivity activity;

    public DashboardListCallback(final MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onResult(final Object result) {
        final MainLoadCallback callback = new MainLoadCallback(this.activity);
        // result is the row list, or null when the query failed; it is set before posting so the
        // runnable sees it.
        callback.result = result;
        // Posting defers the build to a later turn of the main looper, even when onResult is
        // already running on the main thread.
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
