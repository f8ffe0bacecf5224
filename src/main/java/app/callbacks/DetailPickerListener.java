package app.callbacks;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;

import com.galnonia.facts.activities.DetailActivity;
import com.galnonia.facts.activities.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.adapters.ItemClickListener;
import app.picker.PickResult;
import utils.AppUtils;

public final class DetailPickerListener implements ActivityResultCallback, ItemClickListener {

    public final DetailActivity activity;

    public DetailPickerListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }


    @Override
    public final void onActivityResult(Object obj) {
        try {
            PickResult image = (PickResult) obj;
            if (image != null) {
                Uri uri = image.uri;
                // Nothing happens for a null result, a result carrying an error, or a missing URI;
                // the activity is not called at all in those cases.
                if (image.error == null && uri != null) {
                    DetailActivity detailActivity = this.activity;
                    Context context = detailActivity.context;

                    String path = uri.getPath();
                    String resolvedPath;
                    if (path == null || !path.startsWith("file://")) {
                        String extension = null;
                        // Content URIs get their extension from the MIME type the content resolver
                        // reports; other schemes take it from the end of the path.
                        if ("content".equals(uri.getScheme())) {
                            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
                        } else {
                            String filePath = uri.getPath();
                            if (filePath != null) {
                                File file = new File(filePath);
                                Uri fromFile = Uri.fromFile(file);
                                extension = MimeTypeMap.getFileExtensionFromUrl(fromFile.toString());
                            }
                        }
                        if (extension == null) {
                            extension = "";
                        }
                        // The stamp has one-second resolution, so two picks in the same second
                        // share a name, and createNewFile leaves the old file for the stream below
                        // to overwrite; with no known extension the name still ends in a dot.
                        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                        String fileName = "temp_file_" + timestamp + "." + extension;
                        File tempFile = new File(context.getCacheDir(), fileName);
                        tempFile.createNewFile();
                        FileOutputStream fileOutputStream = null;
                        InputStream inputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(tempFile);
                            inputStream = context.getContentResolver().openInputStream(uri);
                            // A null stream from the resolver leaves an empty file, which is still
                            // passed on as the resolved path.
                            if (inputStream != null) {
                                byte[] buffer = new byte[8192];
                                while (true) {
                                    int read = inputStream.read(buffer);
                                    if (read <= 0) {
                                        break;
                                    }
                                    fileOutputStream.write(buffer, 0, read);
                                }
                            }
                            fileOutputStream.flush();
                        } catch (Exception e) {
                            // A failed copy is reported as no picture, not applied.
                            AppUtils.logException(e);
                            detailActivity.applyPickedImage(null);
                            // The return runs the finally block first, so both streams are closed
                            // before leaving; an IOException from close goes to the outer catch.
                            return;
                        } finally {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                        }
                        resolvedPath = tempFile.getPath();
                    } else {
                        resolvedPath = uri.getPath();
                    }

                    File file = new File(resolvedPath);
                    Context filesContext = detailActivity.context;
                    String copiedPath = null;

                    try {
                        // The copy keeps the cache file's name and opens its stream with append
                        // false, so a file of the same name in the files directory is replaced.
                        File copiedFile = new File(filesContext.getFilesDir(), file.getName());
                        byte[] buffer = new byte[512];

                        try (FileInputStream fileInputStream = new FileInputStream(file.getAbsolutePath());
                             FileOutputStream fileOutputStream = new FileOutputStream(copiedFile, false)) {
                            while (true) {
                                int read = fileInputStream.read(buffer, 0, 512);
                                if (read <= 0) {
                                    break;
                                } else {
                                    fileOutputStream.write(buffer, 0, read);
                                }
                            }
                        }
                        copiedPath = copiedFile.getAbsolutePath();
                    } catch (IOException e) {
                        // On failure copiedPath stays null, and null is what both the static URL
                        // and the activity receive.
                        AppUtils.logException(e);
                    }
                    MainActivity.currentUrl = copiedPath;
                    detailActivity.applyPickedImage(copiedPath);
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow itself throws, so this throw only gives the compiler an ending path;
            // checked exceptions such as IOException from createNewFile or close reach the caller
            // unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onItemClick(View view, int i, String label) {
        DetailActivity detailActivity = this.activity;
        // The index is stored before the asset loads, so a missing file or an index outside
        // fontFiles still changes fontIndex while fontName keeps its old value; the analytics
        // event below is logged either way.
        detailActivity.fontIndex = i;

        try {
            Typeface typeface = Typeface.createFromAsset(detailActivity.getAssets(), "fonts/" + DetailActivity.fontFiles[i]);
            detailActivity.fontName = DetailActivity.fontFiles[i];
            TextView textView = detailActivity.quoteText;
            if (textView != null) {
                textView.setTypeface(typeface);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        AppUtils.logEvent(detailActivity.analytics, detailActivity.screenName, "TEXT_SETTINGS", "FONT_STYLE");
    }

    // rethrows checked exceptions unchanged without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so this cast checks nothing and the original throwable is
        // thrown as it is.
        throw (T) thrown;
    }
}
