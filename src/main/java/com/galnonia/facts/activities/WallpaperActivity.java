/*
 * Shows background choices in a three-column grid, plus buttons for two online photo sources when
 * their feature flags allow. A source button opens OnlinePhotosListActivity for a result, with
 * request code 889 and the source name as "TYPE". When that screen returns an image URL, this
 * screen passes the URL back to its own caller with position 98 and closes. Grid item clicks go to
 * a CallbackDispatcher with code 26.
 */
package com.galnonia.facts.activities;

import app.dispatch.CallbackDispatcher;

import setup.DeferredSetup;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.facts.R;

import ads.AdManager;

import app.callbacks.WallpaperPulseTask;

import adapters.WallpapersAdapter;

import utils.AppConfig;
import utils.AppUtils;
import utils.FeatureFlags;

public class WallpaperActivity extends AppCompatActivity implements View.OnClickListener {

    public RelativeLayout rootLayout = null, providerLayout = null;
    public RecyclerView recyclerView = null;
    /**
     * Set to this in onCreate; onClick passes it to AppUtils.initScreen.
     */
    public WallpaperActivity instance = null;
    public final String tag = getClass().getSimpleName();
    public MaterialButton unsplashButton, pixabayButton;
    public AdManager adHelper;
    public FrameLayout adContainer;
    public FirebaseAnalytics analytics;
    public Dialog progressDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        try{
            instance = this;
            progressDialog = AppUtils.createDialog(this);
            analytics = FirebaseAnalytics.getInstance(this);
            try {
                adContainer = findViewById(R.id.adContainerWallpaper);
                if (AppConfig.showAds) {
                    adHelper = new AdManager(this);
                    // Queued on the UI thread as a DeferredSetup with code 16, only when ads are
                    // enabled.
                    adContainer.post(new DeferredSetup(16, this));
                }
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }


        try{
            Toolbar toolbar = findViewById(R.id.wallpaper_toolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitle(getResources().getString(R.string.title_backgrounds));
            // Handle Close button press
            toolbar.setNavigationOnClickListener(view -> onReturn());

            rootLayout = findViewById(R.id.wallpaper_root_layout);
            unsplashButton = findViewById(R.id.unsplash_button);
            pixabayButton = findViewById(R.id.pixabay_button);
            providerLayout = findViewById(R.id.provider_layout);
            unsplashButton.setOnClickListener(this);
            pixabayButton.setOnClickListener(this);

            // setupGrid catches its own failures, so the flag checks below still run.
            setupGrid();
            if (!FeatureFlags.showUnsplash) {
                unsplashButton.setVisibility(View.GONE);
            }

            if (!FeatureFlags.showPixabay) {
                pixabayButton.setVisibility(View.GONE);
            }

            // The provider row is shown when at least one source is enabled. With both off, it
            // keeps the visibility set in the layout.
            if (FeatureFlags.showUnsplash || FeatureFlags.showPixabay) {
                providerLayout.setVisibility(View.VISIBLE);
            }

            AppConfig.setupAds(this, false);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public final void setupGrid() {
        try {
            recyclerView = findViewById(R.id.wallpaper_recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            WallpapersAdapter adapter = new WallpapersAdapter(this);
            recyclerView.setAdapter(adapter);
            adapter.onItemClickListener = new CallbackDispatcher(26, this);
        } catch (Exception e) {
            AppUtils.logException(e);
            AppUtils.hideDialog(progressDialog);
        }
        // Sits outside the try, so the pulse task is still posted after networkDelay when the grid
        // setup failed.
        new Handler().postDelayed(new WallpaperPulseTask(this), AppUtils.networkDelay);
    }

    public final void openPhotoList(String type) {
        // Offline, no screen opens; the dialog is hidden and a connection-error snackbar shows
        // instead.
        if (AppUtils.isInternetAvailable(this)) {
            Intent intent = new Intent(this, OnlinePhotosListActivity.class);
            intent.putExtra("TYPE", type);
            startActivityForResult(intent, 889);
        } else {
            AppUtils.hideDialog(progressDialog);
            AppUtils.showSnackbar(rootLayout, recyclerView, getString(R.string.err_internet_connection), Snackbar.LENGTH_SHORT);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Check if it's the activity you want
        if (data != null && resultCode == RESULT_OK && requestCode == 889) {
            try {
                String url = data.getStringExtra("ONLINE_IMAGE_URL");
                // A null URL leaves this screen open. With a URL, the interstitial shows, the URL
                // is returned with WALLPAPER_POSITION 98 and RESULT_OK, and the screen finishes.
                if (url != null) {
                    AppConfig.showInterstitialAd();
                    Intent intent = new Intent();
                    intent.putExtra("WALLPAPER_POSITION", 98);
                    intent.putExtra("ONLINE_IMAGE_URL", url);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } catch (Exception e) {
                AppUtils.logException(e);
                AppUtils.hideDialog(progressDialog);
            }
        }
        // Runs for every result, including after finish has been called above.
        AppUtils.hideDialog(progressDialog);
    }

    @Override
    public final void onBackPressed() {
        try {
            if (!AppConfig.showAds) {
                onReturn();
            } else {
                AppConfig.showInterstitialAd();
                AppConfig.setupAds(WallpaperActivity.this, true);
            }
        } catch (Exception e) {
            onReturn();
            AppUtils.logException(e);
        }
    }

    @Override
    public void onClick(View v) {
        // initScreen and the interstitial run for every click, before the view id is checked.
        AppUtils.initScreen(instance);
        AppConfig.showInterstitialAd();
        String source;
        int id = v.getId();
        if (id == R.id.unsplash_button) {
            source = "unsplash";
            openPhotoList(source);
        } else if (id != R.id.pixabay_button) {
            // Any other view id opens nothing and logs the event with an empty source.
            source = "";
        } else {
            source = "pixabay";
            openPhotoList(source);
        }
        // Logs one "CHOOSE_BG" event per click, tagged with this class's simple name.
        AppUtils.logAnalyticsEvent(analytics, tag, "CHOOSE_BG", source);
    }

    private void onReturn() {
        finish();
    }
}
