/*
 * Applies a bitmap held in MainActivity's static fields as the device wallpaper for
 * QuotePreviewActivity and reports the outcome on screen. Each mode gets the WallpaperManager,
 * checks that MainActivity.bannerBitmap exists, sets the wallpaper, suggests the screen size as
 * the desired dimensions and shows a success snackbar. A missing banner or any exception instead
 * shows a failure snackbar and logs a SET_WALLPAPER_FAILED event. Every path hides the progress
 * view.
 */
package app.callbacks;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.activities.QuotePreviewActivity;

import utils.AppUtils;

/**
 * Sets the wallpaper from MainActivity's static bitmaps. Mode 0 uses a bitmap as it is; any other
 * mode first scales it to the screen. On API 24+, the target "lock", "home" or anything else
 * selects the lock, home or both wallpapers.
 */
public final class WallpaperSetTask implements Runnable {

    public final int mode;
    public final QuotePreviewActivity activity;
    /**
     * Compared with equals, so it is case-sensitive: "Lock" is not "lock" and sets both screens.
     */
    public final String target;

    public WallpaperSetTask(QuotePreviewActivity quotePreviewActivity, String target, int mode) {
        this.mode = mode;
        this.activity = quotePreviewActivity;
        this.target = target;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        QuotePreviewActivity previewActivity = this.activity;
        String target = this.target;
        switch (mode) {
            case 0:
                try {
                    WallpaperManager instance = WallpaperManager.getInstance(previewActivity.hostActivity);
                    // bannerBitmap gates this mode even when thumbBitmap, which is preferred, is
                    // the one that gets set.
                    if (MainActivity.bannerBitmap != null) {
                        Bitmap wallpaper = MainActivity.thumbBitmap != null ? MainActivity.thumbBitmap : MainActivity.bannerBitmap;
                        if (Build.VERSION.SDK_INT >= 24) {
                            // On API 24+, a null target throws here and ends in the failure branch
                            // below.
                            if (target.equals("lock")) {
                                // The null crop hint applies the whole bitmap, and true allows the
                                // wallpaper to be backed up.
                                instance.setBitmap(wallpaper, null, true, WallpaperManager.FLAG_LOCK);
                            } else if (target.equals("home")) {
                                instance.setBitmap(wallpaper, null, true, WallpaperManager.FLAG_SYSTEM);
                            } else {
                                // Any target other than "lock" or "home" sets the home and lock
                                // screens together.
                                instance.setBitmap(wallpaper, null, true, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
                            }
                        } else {
                            // Below API 24 there is no per-screen flag, so the banner is set with
                            // the single-argument call whatever the target, and thumbBitmap is not
                            // used.
                            instance.setBitmap(MainActivity.bannerBitmap);
                        }
                        // The display's pixel size is suggested as the wallpaper's desired size;
                        // for example, a 1080x2340 display suggests 1080 by 2340.
                        Display defaultDisplay = previewActivity.getWindowManager().getDefaultDisplay();
                        DisplayMetrics metrics = new DisplayMetrics();
                        defaultDisplay.getMetrics(metrics);
                        int[] dimensions = new int[2];
                        dimensions[0] = metrics.widthPixels;
                        dimensions[1] = metrics.heightPixels;
                        instance.suggestDesiredDimensions(dimensions[0], dimensions[1]);
                        AppUtils.showSnackbar(previewActivity.rootLayout, previewActivity.adLayout, previewActivity.getString(R.string.wallpaper_set_success), -1);
                    } else {
                        AppUtils.showSnackbar(previewActivity.rootLayout, previewActivity.adLayout, previewActivity.getString(R.string.wallpaper_set_failed_text), -1);
                        AppUtils.logEvent(previewActivity.analytics, previewActivity.screenName, "PREVIEW_SCREEN", "SET_WALLPAPER_FAILED");
                    }
                    // Reached after both the success and the missing-banner snackbars, so the
                    // progress view goes away either way.
                    AppUtils.hideProgress(previewActivity.progress);
                } catch (Exception e) {
                    // Failures from getInstance, setBitmap or a null target all end here, where
                    // progress is hidden before the failure snackbar.
                    AppUtils.logException(e);
                    AppUtils.hideProgress(previewActivity.progress);
                    AppUtils.showSnackbar(previewActivity.rootLayout, previewActivity.adLayout, previewActivity.getString(R.string.wallpaper_set_failed_text), -1);
                    AppUtils.logEvent(previewActivity.analytics, previewActivity.screenName, "PREVIEW_SCREEN", "SET_WALLPAPER_FAILED");
                }
                break;
            default:
                try {
                    WallpaperManager instance = WallpaperManager.getInstance(previewActivity.hostActivity);
                    if (MainActivity.bannerBitmap != null) {
                        Display defaultDisplay = previewActivity.getWindowManager().getDefaultDisplay();
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        defaultDisplay.getMetrics(displayMetrics);
                        int heightPixels = displayMetrics.heightPixels;
                        // Scaling stretches the banner to the exact display size without keeping
                        // its aspect ratio; an 800x600 banner on a 1080x2340 screen becomes
                        // 1080x2340, with filtering smoothing the result.
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(MainActivity.bannerBitmap, displayMetrics.widthPixels, heightPixels, true);
                        if (Build.VERSION.SDK_INT >= 24) {
                            if (target.equals("lock")) {
                                instance.setBitmap(scaledBitmap, null, true, WallpaperManager.FLAG_LOCK);
                                instance.suggestDesiredDimensions(displayMetrics.widthPixels, heightPixels);
                            } else if (!target.equals("home")) {
                                // Here a target that is neither "lock" nor "home" sets both
                                // screens, the same fallback as mode 0.
                                instance.setBitmap(scaledBitmap, null, true, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
                            } else {
                                instance.setBitmap(scaledBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                                instance.suggestDesiredDimensions(displayMetrics.widthPixels, heightPixels);
                            }
                        } else {
                            // As in mode 0, below API 24 the original banner is set; the scaled
                            // copy is only used on API 24+.
                            instance.setBitmap(MainActivity.bannerBitmap);
                        }
                        Display currentDisplay = previewActivity.getWindowManager().getDefaultDisplay();
                        DisplayMetrics currentMetrics = new DisplayMetrics();
                        currentDisplay.getMetrics(currentMetrics);
                        int[] dimensions = new int[2];
                        dimensions[0] = currentMetrics.widthPixels;
                        dimensions[1] = currentMetrics.heightPixels;
                        instance.suggestDesiredDimensions(dimensions[0], dimensions[1]);
                        AppUtils.showSnackbar(previewActivity.rootLayout, previewActivity.adLayout, previewActivity.getString(R.string.wallpaper_set_success), -1);
                    } else {
                        AppUtils.showSnackbar(previewActivity.rootLayout, previewActivity.adLayout, previewActivity.getString(R.string.wallpaper_set_failed_text), -1);
                        AppUtils.logEvent(previewActivity.analytics, previewActivity.screenName, "PREVIEW_SCREEN", "SET_WALLPAPER_FAILED");
                    }
                    AppUtils.hideProgress(previewActivity.progress);
                } catch (Exception e) {
                    AppUtils.logException(e);
                    AppUtils.hideProgress(previewActivity.progress);
                    AppUtils.showSnackbar(previewActivity.rootLayout, previewActivity.adLayout, previewActivity.getString(R.string.wallpaper_set_failed_text), -1);
                    AppUtils.logEvent(previewActivity.analytics, previewActivity.screenName, "PREVIEW_SCREEN", "SET_WALLPAPER_FAILED");
                }
                break;
        }
    }
}
