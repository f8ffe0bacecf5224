/*
 * Previews the shared MainActivity.bannerBitmap and lets the user save, share, open or set it as
 * wallpaper. onCreate binds the five action views to onClick, which routes by view id.
 * downloadImage writes a JPEG into imageFile, and share and open both need that file, so they do
 * nothing until a download has succeeded. Wallpaper setting goes through a popup handled by
 * CallbackDispatcher and a WallpaperSetTask posted to the looper. An optional banner ad is added
 * when the config allows it, follows the activity's resume, pause and destroy, and both dialogs
 * are dismissed on destroy.
 */
package com.galnonia.facts.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.facts.R;

import java.io.File;
import java.io.FileOutputStream;

import ads.AdManager;
import app.callbacks.AdCallback;
import app.callbacks.QuotePreviewClickListener;
import app.callbacks.QuotePreviewTask;
import app.callbacks.ScanCompletedOpener;
import app.callbacks.WallpaperSetTask;
import app.dispatch.CallbackDispatcher;
import compat.BaseActivity;
import ratings.RatingCompleteListener;
import review.ReviewClient;
import utils.AppConfig;
import utils.AppPreferences;
import utils.AppUtils;

/**
 * Shows MainActivity.bannerBitmap (a picture fact, or a text fact drawn as an image; the FROM extra
 * says which). Download saves it as a JPEG in the pictures folder and runs the media scan
 * (QuotePreviewTask), after which it can be shared or opened. The wallpaper button's popup sets
 * it as the home or lock screen wallpaper (CallbackDispatcher.onMenuItemClick -> setWallpaper).
 * Without storage access (before Android 10) the storage dialog explains how to allow it.
 */
public class QuotePreviewActivity extends BaseActivity implements View.OnClickListener {

    public QuotePreviewActivity hostActivity = null;
    public RelativeLayout rootLayout;
    public View anchorView;
    public LinearLayout shareLayout, doneLayout, ratingLayout;
    public AppCompatImageView previewImage;
    public ProgressBar progress;
    public FrameLayout adLayout;
    public AdManager adHelper;

    public Dialog progressDialog;
    public Dialog storageDialog;
    public FirebaseAnalytics analytics;
    public AppPreferences prefs;

    /**
     * The last saved JPEG; it stays null until downloadImage writes one, and the share and open
     * actions check for that.
     */
    public File imageFile;
    /**
     * The FROM extra; TEXT_QUOTE selects wallpaper mode 0 in setWallpaper.
     */
    public String from = "";
    /**
     * Copied from MainActivity.showRatingPrompt at creation; when true, a review flow is requested
     * at once.
     */
    public boolean showReview = false;

    public final String screenName = this.getClass().getSimpleName();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quote_preview);

        // Setup failures are only logged, so the screen stays open with whatever views were
        // already bound.
        try {
            hostActivity = this;
            progressDialog = AppUtils.createProgressDialog(this);
            analytics = FirebaseAnalytics.getInstance(this);
            prefs = AppPreferences.getInstance(getApplicationContext());
            // The extra is read only when present, so from keeps its empty default when FROM is
            // absent.
            if (getIntent().getStringExtra("FROM") != null) {
                from = getIntent().getStringExtra("FROM");
            }
            showReview = MainActivity.showRatingPrompt;
            if (showReview) {
                AppUtils.reviewManager = ReviewClient.create(this);
                // The review request starts here, and its result goes to RatingCompleteListener in
                // mode 0.
                AppUtils.reviewManager.requestReviewFlow().addListener(new RatingCompleteListener(prefs, 0, analytics));
            }

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // Navigation taps go to QuotePreviewClickListener mode 0 instead of calling finish
            // directly.
            toolbar.setNavigationOnClickListener(new QuotePreviewClickListener(this, 0));

            rootLayout = findViewById(R.id.quote_preview_root);
            anchorView = findViewById(R.id.quote_preview_actions);
            previewImage = findViewById(R.id.quote_preview_image);
            progress = findViewById(R.id.quote_preview_progress);
            shareLayout = findViewById(R.id.quote_preview_share);
            doneLayout = findViewById(R.id.quote_preview_done);
            ratingLayout = findViewById(R.id.quote_preview_rating);
            adLayout = findViewById(R.id.quote_preview_ad_layout);

            // All five actions share this activity as their listener, and onClick tells them apart
            // by view id.
            findViewById(R.id.quote_preview_download).setOnClickListener(this);
            findViewById(R.id.quote_preview_wallpaper).setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            doneLayout.setOnClickListener(this);
            ratingLayout.setOnClickListener(this);

            // A missing bitmap leaves the image empty and shows an error; downloadImage checks the
            // bitmap again before saving.
            if (MainActivity.bannerBitmap != null) {
                previewImage.setImageBitmap(MainActivity.bannerBitmap);
            } else {
                AppUtils.showSnackbar(rootLayout, anchorView, getString(R.string.something_wrong), -1);
            }

            // The ad view is built only when ads are on and requests are allowed; otherwise
            // adHelper stays null, which the lifecycle methods check.
            if (AppConfig.showAds && AppConfig.canRequestAds) {
                adHelper = new AdManager(this);
                adHelper.setAdUnitId(AppConfig.bannerAdIds[0]);
                adHelper.setAdListener(new AdCallback(0, this));
                adLayout.addView(adHelper);
                adHelper.loadAd();
            }

            AppUtils.logAnalyticsEvent(analytics, screenName, "PREVIEW_SCREEN", from);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public final void onClick(View v) {
        // Any exception from an action dismisses the progress dialog, so the dialog cannot stay up
        // after a failure.
        try {
            int id = v.getId();
            if (id == R.id.quote_preview_download) {
                downloadImage();
            } else if (id == R.id.quote_preview_wallpaper) {
                showWallpaperMenu(v);
            } else if (id == R.id.quote_preview_share) {
                shareImage();
            } else if (id == R.id.quote_preview_done) {
                // The scan reports the picture's content uri, which ScanCompletedOpener opens.
                if (imageFile != null) {
                    MediaScannerConnection.scanFile(this, new String[]{imageFile.getAbsolutePath()}, null, new ScanCompletedOpener(this));
                    AppUtils.logAnalyticsEvent(analytics, screenName, "PREVIEW_SCREEN", "OPEN_IMAGE");
                }
            } else if (id == R.id.quote_preview_rating) {
                // The rating row is hidden before the dialog opens, so it is offered only once on
                // this screen.
                ratingLayout.setVisibility(View.GONE);
                AppUtils.showRatingDialog(this, prefs, progressDialog, analytics);
            }
        } catch (Exception e) {
            AppUtils.dismissDialog(progressDialog);
            AppUtils.logException(e);
        }
    }

    /**
     * Before Android 10 writing the pictures folder needs storage access; without it the storage
     * dialog is shown instead of saving.
     */
    public final boolean hasStorageAccess() {
        // From Android 10 (Q) the save goes to the app's own pictures folder, which needs no
        // permission, so access is granted without a check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public final void downloadImage() {
        if (MainActivity.bannerBitmap == null) {
            AppUtils.showSnackbar(rootLayout, anchorView, getString(R.string.something_wrong), -1);
            return;
        }
        if (!hasStorageAccess()) {
            showStorageDialog();
            return;
        }
        // Shown before the write; the catch below dismisses it if the save fails.
        progressDialog.show();
        try {
            File folder;
            // From Android 10 the file goes to the app's own external pictures folder; earlier
            // versions use a subfolder named after the app in the shared pictures folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            } else {
                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
            }
            // getExternalFilesDir returns null when external storage is unavailable, so internal
            // storage serves as the fallback.
            if (folder == null) {
                folder = new File(getFilesDir(), Environment.DIRECTORY_PICTURES);
            }
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The millisecond timestamp gives each save its own name, so repeated downloads do not
            // overwrite each other.
            imageFile = new File(folder, "fact_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(imageFile);
            // close runs in finally, so the stream is released even when compress or flush throws.
            try {
                // JPEG quality 95 on a scale of 0 to 100.
                MainActivity.bannerBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                out.flush();
            } finally {
                out.close();
            }
            // Counted only after the file has been fully written.
            AppConfig.downloadCount++;
            // Mode 0 reports the saved file a second later and runs the media scan.
            new QuotePreviewTask(this, 0).run();
            AppUtils.logAnalyticsEvent(analytics, screenName, "PREVIEW_SCREEN", "DOWNLOAD");
        } catch (Exception e) {
            AppUtils.dismissDialog(progressDialog);
            AppUtils.showSnackbar(rootLayout, anchorView, getString(R.string.error_try_again_later), -1);
            AppUtils.logException(e);
        }
    }

    public final void shareImage() {
        if (imageFile == null) {
            return;
        }
        // A FileProvider content uri under the package-name authority; the read-grant flag lets
        // the chosen app open the file.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
        AppUtils.logAnalyticsEvent(analytics, screenName, "PREVIEW_SCREEN", "SHARE_IMAGE");
    }

    /**
     * Allow (mode 1) leads on to the app settings, cancel (2) and close (3) only dismiss; each marks
     * the dialog as shown.
     */
    public final void showStorageDialog() {
        // Not cancelable, so only its three buttons close it.
        storageDialog = new Dialog(this, R.style.DialogTheme);
        storageDialog.setContentView(R.layout.dialog_storage_permission);
        storageDialog.setCancelable(false);
        storageDialog.findViewById(R.id.storage_dialog_allow).setOnClickListener(new QuotePreviewClickListener(this, 1));
        storageDialog.findViewById(R.id.storage_dialog_cancel).setOnClickListener(new QuotePreviewClickListener(this, 2));
        storageDialog.findViewById(R.id.storage_dialog_close).setOnClickListener(new QuotePreviewClickListener(this, 3));
        storageDialog.show();
        AppUtils.logAnalyticsEvent(analytics, screenName, "PREVIEW_SCREEN", "STORAGE_DIALOG_SHOW");
    }

    public final void showWallpaperMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        popupMenu.getMenuInflater().inflate(R.menu.wallpaper_set_menu, popupMenu.getMenu());
        final CallbackDispatcher menuListener = new CallbackDispatcher(24, this);
        // Each menu item is forwarded to the single dispatcher made for this popup.
        popupMenu.setOnMenuItemClickListener(item -> menuListener.onMenuItemClick(item));
        popupMenu.show();
    }

    /**
     * target is "home" or "lock". A text fact (FROM TEXT_QUOTE) is set as drawn (WallpaperSetTask
     * mode 0, which prefers its thumbnail); a picture is first scaled to the screen (mode 1).
     */
    public static void setWallpaper(QuotePreviewActivity activity, String target) {
        try {
            // The progress bar shows until the task finishes; if posting fails, the catch hides it
            // again.
            activity.progress.setVisibility(View.VISIBLE);
            int mode = "TEXT_QUOTE".equals(activity.from) ? 0 : 1;
            // Posted to the current thread's looper, so the task runs after setWallpaper returns.
            new Handler().post(new WallpaperSetTask(activity, target, mode));
        } catch (Exception e) {
            AppUtils.hideProgress(activity.progress);
            AppUtils.logException(e);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // adHelper is null when ads were off at creation.
        if (adHelper != null) {
            adHelper.resume();
        }
    }

    @Override
    public final void onPause() {
        if (adHelper != null) {
            adHelper.pause();
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // storageDialog stays null unless the storage dialog was opened during this screen's life.
        AppUtils.dismissDialog(progressDialog);
        AppUtils.dismissDialog(storageDialog);
        if (adHelper != null) {
            adHelper.destroy();
        }
        super.onDestroy();
    }
}
