package tasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import com.galnonia.facts.R;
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
 * the app), then tells the media scanner. Mode 11 saves a row of the text facts list and reports
 * on that screen. Runs on a background executor; the snackbar goes back to the UI thread.
 */
public final class ImageSaveTask implements Runnable {
    public final Activity activity;
    public final int mode;
    public final View view;

    public ImageSaveTask(Activity activity, int mode, View view) {
        this.activity = activity;
        this.mode = mode;
        this.view = view;
    }

    /**
     * The view as drawn on screen; null when it has no size yet.
     */
    public static Bitmap drawView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap to Pictures/<app name>/fact_<time>.png and returns the file, or null. When
     * the shared pictures folder cannot be written, the app's own pictures folder is used.
     */
    public static File saveBitmap(Activity activity, Bitmap bitmap) throws Exception {
        if (bitmap == null) {
            return null;
        }
        String name = "fact_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".png";
        File file;
        try {
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name));
            file = writePng(folder, name, bitmap);
        } catch (Exception e) {
            File folder = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (folder == null) {
                folder = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
            }
            file = writePng(folder, name, bitmap);
        }
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
        return file;
    }

    private static File writePng(File folder, String name, Bitmap bitmap) throws Exception {
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return file;
    }

    @Override
    public final void run() {
        boolean saved = false;
        try {
            saved = saveBitmap(activity, drawView(view)) != null;
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        final boolean done = saved;
        activity.runOnUiThread(() -> report(done));
    }

    private void report(boolean saved) {
        try {
            String message = activity.getString(saved ? R.string.image_downloaded : R.string.something_wrong);
            switch (mode) {
                case 11: {
                    TextQuotesListActivity listActivity = (TextQuotesListActivity) activity;
                    AppUtils.showSnackbar(listActivity.rootLayout, listActivity.recyclerView, message, -1);
                    break;
                }
                default:
                    AppUtils.showSnackbar(view, view, message, -1);
                    break;
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
