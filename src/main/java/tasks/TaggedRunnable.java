/*
 * Fetches the URL in value over the shared OkHttp client on a worker thread. Then, on the UI
 * thread, it hides the progress and either hands the URL back as the screen's result or shows a
 * failure snackbar, logging an analytics event in both cases.
 */
package tasks;

import android.app.Activity;
import android.content.Intent;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.OnlinePhotosListActivity;

import okhttp3.Request;
import okhttp3.Response;
import utils.AppConfig;
import utils.AppUtils;

/**
 * Run on a worker thread. Its one mode, 9, downloads the picked online photo and, when that
 * worked, returns its URL to the calling screen as ONLINE_IMAGE_URL and closes
 * OnlinePhotosListActivity.
 */
public final class TaggedRunnable implements Runnable {
    public final OnlinePhotosListActivity activity;
    public final String value;

    public TaggedRunnable(Object target, int mode, String value) {
        this.activity = (OnlinePhotosListActivity) target;
        this.value = value;
    }

    @Override
    public final void run() {
        boolean downloaded = false;
        // try-with-resources closes the response, and with it the body, on every path.
        try (Response response = OnlinePhotosListActivity.httpClient.newCall(new Request.Builder().url(value).build()).execute()) {
            // The whole image is read, so it is fetched once before it is used.
            downloaded = response.isSuccessful() && response.body() != null && response.body().bytes().length > 0;
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        // Copied into a final local because the lambda can only capture effectively final values.
        final boolean success = downloaded;
        activity.runOnUiThread(() -> {
            activity.hideProgress();
            if (success) {
                AppConfig.downloadCount++;
                Intent result = new Intent();
                result.putExtra("ONLINE_IMAGE_URL", value);
                // The result is set before finish so that it reaches the calling screen.
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
                AppUtils.logEvent(activity.analytics, activity.screenName, "ONLINE_PHOTO", "DOWNLOAD");
            } else {
                AppUtils.showSnackbar(activity.snackbarContext, activity.rootLayout, activity.getString(R.string.photos_load_failed), -1);
                AppUtils.logEvent(activity.analytics, activity.screenName, "ONLINE_PHOTO", "DOWNLOAD_FAILED");
            }
        });
    }
}
