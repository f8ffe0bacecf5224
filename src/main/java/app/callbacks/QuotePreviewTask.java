/*
 * Finishes the save flow on the preview screen in two steps. Mode 0 posts mode 1 with a one-second
 * delay. Mode 1, or any other value, announces the download, shows the share and done controls,
 * closes the progress dialog and asks the media scanner to index the saved image. If showReview is
 * set, it then posts QuotePreviewDelayTask mode 0 one second later.
 */
package app.callbacks;

import android.media.MediaScannerConnection;
import android.os.Handler;
import android.view.View;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.QuotePreviewActivity;

import utils.AppUtils;
import utils.MediaScanListener;

public final class QuotePreviewTask implements Runnable {
    public final int mode;
    public final QuotePreviewActivity activity;
    public QuotePreviewTask(QuotePreviewActivity a, int mode) {
        this.mode = mode;
        this.activity = a;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // A Handler built with no Looper binds to the calling thread's looper, so this
                // must run on a thread that has one, such as the main thread.
                Handler handler = new Handler();
                handler.postDelayed(new QuotePreviewTask(activity, 1), 1000);
                break;
            default:
                AppUtils.showSnackbar(activity.rootLayout, activity.anchorView, activity.getString(R.string.image_downloaded), -1);
                activity.shareLayout.setVisibility(View.VISIBLE);
                activity.doneLayout.setVisibility(View.VISIBLE);
                AppUtils.dismissDialog(activity.progressDialog);
                // refresh media scanner
                QuotePreviewActivity context = activity.hostActivity;
                String[] pathsToScan = {activity.imageFile.getAbsolutePath()};
                try {
                    // The scan makes the saved file visible to media apps. Passing null for the
                    // MIME types lets the scanner infer the type from the file path.
                    MediaScannerConnection.scanFile(context, pathsToScan, null, new MediaScanListener());
                } catch (Exception e) {
                    AppUtils.logError(e);
                }
                if (activity.showReview) {
                    // schedule review
                    Handler ratingHandler = new Handler();
                    ratingHandler.postDelayed(new QuotePreviewDelayTask(activity, 0), 1000);
                }
                break;
        }
    }
}
