/*
 * Decides at launch whether the local database must be filled before the dashboard opens. onCreate
 * counts the launch and loads the settings file, whose bytes come back through onBytesReceived.
 * That method stores the settings, starts the ads when allowed, then opens MainActivity at once or
 * posts SplashLoadTask: mode 0 when online, mode 1 when offline. onRemoteJson starts the database
 * copy on DbThreads, and onCopyFinished ends every path by opening MainActivity. stateCode is
 * static, so it records the stage across instances.
 */
package com.galnonia.facts.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.galnonia.facts.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import app.callbacks.CopyResultCallback;
import app.callbacks.SplashLoadTask;
import app.consent.ResultCallback;
import compat.ContextTask;
import db.DbJob;
import db.DbThreads;
import jobs.DatabaseCopyJob;
import util.DownloadListener;
import utils.AppConfig;
import utils.AppPreferences;
import utils.AppUtils;
import utils.CategoryConfig;
import utils.JsonFileLoader;

/**
 * The launcher. It loads the settings file (data/app_config.json) and sets up the ads. While the
 * local database is not ready it loads "db_json" through
 * SplashLoadTask and copies it into the database (CopyResultCallback), then opens MainActivity
 * with KEY_SPLASH_SCREEN_LOADED true; a ready database opens MainActivity at once.
 */
public class SplashScreenActivity extends AppCompatActivity implements DownloadListener {

    /** 0 before loading, 1 while db_json loads and copies, 2 once MainActivity was started. */
    public static int stateCode = 0;

    public View rootView;
    public Context context;
    public AppPreferences prefs;
    public FirebaseAnalytics analytics;
    public ResultCallback database;
    public final String screenName = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        context = this;
        rootView = findViewById(R.id.splash_root);
        try {
            prefs = AppPreferences.getInstance(getApplicationContext());
            // Counts this launch; a dashboard started without this step counts it itself.
            new ContextTask(getApplicationContext(), 4).run();
            analytics = FirebaseAnalytics.getInstance(this);
            // The settings come first: the ad setup and the dashboard read what they store.
            new JsonFileLoader("data/app_config.json", this, 0).run();
        } catch (Exception e) {
            AppUtils.logException(e);
            // A setup failure still reaches the dashboard through the same exit as a failed copy.
            onCopyFinished("DB_LOCAL_COPY", false);
        }
    }

    /**
     * Stores the values of the settings file where the code reads them (a missing or broken file
     * keeps the current ones), sets up the ads when consent allows them and goes on to the
     * database step.
     */
    @Override
    public final void onBytesReceived(byte[] data) {
        try {
            if (data != null) {
                JSONObject settings = new JSONObject(new String(data, StandardCharsets.UTF_8));
                JSONObject exitBanner = settings.optJSONObject("exitBanner");
                JSONArray banners = settings.optJSONArray("dashboardBanners");
                // Each opt call takes the stored value as its default, so a key absent from the
                // file keeps the current value.
                prefs.putBoolean("KEY_AD_ENABLED", settings.optBoolean("adEnabled", prefs.getBoolean("KEY_AD_ENABLED")));
                prefs.putString("NEW_VERSION_NAME", settings.optString("newVersionName", prefs.getString("NEW_VERSION_NAME", "1.0")));
                AppConfig.exitAdEnabled = settings.optBoolean("exitAdEnabled", AppConfig.exitAdEnabled);
                AppConfig.exitBannerEnabled = settings.optBoolean("exitBannerEnabled", AppConfig.exitBannerEnabled);
                AppConfig.exitBannerJson = exitBanner == null ? AppConfig.exitBannerJson : exitBanner.toString();
                AppConfig.dashboardBanners = banners == null ? AppConfig.dashboardBanners : banners;
                CategoryConfig.generalCategories = settings.optString("generalCategories", CategoryConfig.generalCategories);
                CategoryConfig.pictureCategories = settings.optString("pictureCategories", CategoryConfig.pictureCategories);
                AppConfig.articleIdRange = settings.optString("articleIdRange", AppConfig.articleIdRange);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        // A separate try, so a broken settings file still lets the ads and the database step run.
        try {
            // Consent comes from preferences, not from the settings file.
            AppConfig.canRequestAds = prefs.getBoolean("KEY_CAN_REQUEST_ADS");
            if (AppConfig.canRequestAds) {
                AppConfig.initAds(getApplicationContext());
            }
            // A ready database skips loading altogether; stateCode becomes 1 only for the online
            // load.
            if (prefs.getBoolean("KEY_IS_DB_READY")) {
                openMain();
            } else if (AppUtils.hasConnection(getApplicationContext())) {
                stateCode = 1;
                new Handler(Looper.getMainLooper()).post(new SplashLoadTask(this, 0));
            } else {
                new Handler(Looper.getMainLooper()).post(new SplashLoadTask(this, 1));
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            onCopyFinished("DB_LOCAL_COPY", false);
        }
    }

    /**
     * Copies the loaded db_json text into the local database; invalid JSON throws, which
     * CopyResultCallback reports as a failed DB_REMOTE_COPY.
     */
    public final void onRemoteJson(String json) throws Exception {
        // Parsed before the database object is created, so invalid JSON throws before a database
        // is opened.
        JSONArray data = new JSONArray(json);
        database = new ResultCallback(getApplicationContext());
        // CopyResultCallback in mode 1 receives the outcome, and the job runs on the database's
        // own executor through DbThreads.
        DatabaseCopyJob copyJob = new DatabaseCopyJob(database, data, new CopyResultCallback(this, 1), 29);
        DbThreads.run(new DbJob(database.executor, copyJob, 1));
    }

    /** Logs the copy's outcome and opens MainActivity, on the main thread. */
    public final void onCopyFinished(String event, boolean success) {
        // This may be called from a worker thread, so the event is logged here and only the screen
        // change is posted to the UI thread.
        AppUtils.logEvent(analytics, screenName, event, success ? "TRUE" : "FALSE");
        runOnUiThread(this::openMain);
    }

    public final void openMain() {
        // Once finish has run, later calls do nothing, so MainActivity is not started twice by
        // this activity.
        if (isFinishing()) {
            return;
        }
        stateCode = 2;
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("KEY_SPLASH_SCREEN_LOADED", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Released and set to null so the callback's resources end with the activity, and a second
        // destroy does not release them again.
        if (database != null) {
            database.release();
            database = null;
        }
        super.onDestroy();
    }
}
