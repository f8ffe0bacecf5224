/*
 * Captures a view as a bitmap on a worker thread, writes it as a timestamped PNG and reports the
 * outcome in a snackbar on the UI thread. run renders through DetailActivity.renderBitmap,
 * saveBitmap tries the shared pictures folder and then the app's own, and writePng does the file
 * work for either. Any exception is logged and becomes the failure message rather than escaping
 * the executor.
 */
package tasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.DetailActivity;
import com.galnonia.facts.activities.TextQuotesListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import utils.AppUtils;

/**
 * Draws a view into a bitmap and saves it as a PNG in the pictures folder (a folder named after
 * the app), then tells the media scanner. The one mode, 11, saves a row of the text facts list and
 * reports on that screen. Runs on a background executor; the snackbar goes back to the UI thread.
 */
public final class ImageSaveTask implements Runnable {
    public final Activity activity;
    public final View view;

    public ImageSaveTask(Activity activity, int mode, View view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Writes the bitmap to Pictures/<app name>/fact_<time>.png and returns the file, or null. When
     * the shared pictures folder cannot be written, the app's own pictures folder is used.
     */
    public static File saveBitmap(Activity activity, Bitmap bitmap) throws Exception {
        if (bitmap == null) {
            return null;
        }
        // The millisecond field keeps two saves in the same second from sharing a file name;
        // Locale.US keeps the digits ASCII whatever the device language.
        String name = "fact_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".png";
        File file;
        try {
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name));
            file = writePng(folder, name, bitmap);
        } catch (Exception e) {
            File folder = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (folder == null) {
                // getExternalFilesDir returns null when external storage is unavailable, so
                // internal storage is the last resort.
                folder = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
            }
            file = writePng(folder, name, bitmap);
        }
        // Scanning makes the new file visible to gallery apps; it is reached only after a
        // successful write, since failures throw.
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
        return file;
    }

    private static File writePng(File folder, String name, Bitmap bitmap) throws Exception {
        // exists is checked first so an existing folder never depends on mkdirs, which returns
        // false for a folder already present.
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            // Closed in finally so the file handle is released even when compress throws.
            out.close();
        }
        return file;
    }

    @Override
    public final void run() {
        boolean saved = false;
        try {
            saved = saveBitmap(activity, DetailActivity.renderBitmap(activity, view)) != null;
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        final boolean done = saved;
        activity.runOnUiThread(() -> report(done));
    }

    private void report(boolean saved) {
        try {
            String message = activity.getString(saved ? R.string.image_downloaded : R.string.something_wrong);
            TextQuotesListActivity listActivity = (TextQuotesListActivity) activity;
            AppUtils.showSnackbar(listActivity.rootLayout, listActivity.recyclerView, message, -1);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
