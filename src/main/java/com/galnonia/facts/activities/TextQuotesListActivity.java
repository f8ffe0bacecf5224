/*
 * Shows the quotes of one category, or of the favourites, in a vertical list. onCreate reads the
 * category from the intent and runs a FavouritesQuery or a CategoryQuery on the data loader's
 * executor, with a QuotesListCallback for the result. updateList then reads the static
 * MainActivity.storyList, which onCreate reset to empty. If the list has entries, each one gets a
 * random background and the adapter is attached; if it is empty, an empty state is shown instead.
 * Single quotes can be copied to the clipboard as plain text or saved as images on a background
 * thread.
 */
package com.galnonia.facts.activities;

import app.consent.ResultCallback;

import queries.FavouritesQuery;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.galnonia.facts.R;

import ads.AdManager;

import app.callbacks.QuotesListCallback;
import app.callbacks.TextQuotesListTask;

import adapters.QuotesAdapter;

import database.CategoryQuery;
import database.QueryExecutor;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import utils.AppConfig;
import utils.AppPreferences;
import utils.AppUtils;
import utils.FeatureFlags;

import tasks.ImageSaveTask;

/**
 * Shows the quotes of one category, or the favourites, from the static MainActivity.storyList
 * list. This screen replaces that list with an empty one in onCreate and sets it to null in
 * onDestroy, so whatever it held before does not survive this screen.
 */
public class TextQuotesListActivity extends AppCompatActivity {

    /**
     * Points at this screen once onCreate has run; before that it stays null.
     */
    public TextQuotesListActivity instance = null;
    public LinearLayout rootLayout = null;
    public Toolbar toolbar = null;
    public RecyclerView recyclerView = null;
    public QuotesAdapter adapter = null;
    public AppPreferences preferences = null;
    /**
     * Created in onCreate with this screen. Its executor runs the list query, and onDestroy
     * releases it and sets it back to null.
     */
    public ResultCallback dataLoader = null;
    /**
     * Both start empty, but onCreate replaces them with the intent extras, so either becomes null
     * when its extra is absent.
     */
    public String categoryName = "", categoryId = "";
    public LinearLayout errorLayout = null;
    public final String tag = getClass().getSimpleName();
    public AdManager adHelper;
    public FrameLayout adContainer;
    public static final int DEFAULT_POSITION = 0;
    public FirebaseAnalytics analytics;
    public Dialog progressDialog;
    /**
     * Read in onCreate from the "KEY_FULL_SCREEN_MODE_TOAST" preference.
     */
    public boolean fullScreenToastShown;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_list);
        try {
            instance = this;
            rootLayout = findViewById(R.id.root_layout);
            progressDialog = AppUtils.createDialog(this);

            analytics = FirebaseAnalytics.getInstance(this);
            try {
                adContainer = findViewById(R.id.adContainer);
                if (AppConfig.showAds) {
                    adHelper = new AdManager(this);
                    // View.post queues task code 1 on the UI thread, so it runs once the container
                    // is attached; this happens only when ads are enabled.
                    adContainer.post(new TextQuotesListTask(this, 1));
                }
            } catch (Exception e) {
                AppUtils.logException(e);
            }

            Intent intent = getIntent();
            // With no "MAIN_CATEGORY_NAME" extra this is null, so the equals check further down
            // throws and lands in the catch that shows the error layout.
            categoryName = intent.getStringExtra("MAIN_CATEGORY_NAME");
            categoryId = intent.getStringExtra("MAIN_CATEGORY_ID");

            preferences = AppPreferences.getInstance(getApplicationContext());
            fullScreenToastShown = preferences.getBoolean("KEY_FULL_SCREEN_MODE_TOAST");

            dataLoader = new ResultCallback(this);
            // Replaced before any query starts, so entries left by an earlier screen are never
            // shown here.
            MainActivity.storyList = new ArrayList<>();
        } catch (Exception e) {
            AppUtils.logException(e);
            AppUtils.hideDialog(progressDialog);
        }
        try {
            String title = "";
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            errorLayout = findViewById(R.id.error_layout);
            recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // queries run on the data loader's executor and report back through the callback
            if (categoryName.equals("Favourites")) {
                ((QueryExecutor) dataLoader.executor).execute(new FavouritesQuery(dataLoader, 2, new QuotesListCallback(this, 0)));
                // Favourites use a string resource as the toolbar title; any other category shows
                // its own name.
                title = getResources().getString(R.string.categories_favourites);
            } else {
                ((QueryExecutor) dataLoader.executor).execute(new CategoryQuery(dataLoader, categoryId, new QuotesListCallback(this, 1)));
                title = categoryName;
            }

            // Handle Close button press
            toolbar.setNavigationOnClickListener(view -> onReturn());

            toolbar.setTitle(title);

            // Passes false here, while onBackPressed passes true.
            AppConfig.setupAds(this, false);

        } catch (Exception e) {
            // Any failure in the list setup, including a null category name, shows the error
            // layout and a short retry-later snackbar instead of the list.
            errorLayout.setVisibility(View.VISIBLE);
            AppUtils.hideDialog(progressDialog);
            AppUtils.logException(e);
            AppUtils.showSnackbar(rootLayout, recyclerView, getString(R.string.err_try_later), Snackbar.LENGTH_SHORT);
        }
    }

    /**
     * Gives every non-null entry of the shared list a background id from getRandomWallpaper and
     * skips null entries. A null list only shows the retry-later snackbar.
     */
    public final void assignRandomBackgrounds() {
        try {
            if (MainActivity.storyList != null) {
                // Read once before the loop, so every entry in one pass uses the same premium
                // state.
                boolean isPremium = FeatureFlags.isPremium;
                for (int i = 0; i < MainActivity.storyList.size(); i++) {
                    if (MainActivity.storyList.get(i) != null) {
                        MainActivity.storyList.get(i).setBackgroundId(getRandomWallpaper(isPremium));
                    }
                }
            } else {
                AppUtils.showSnackbar(rootLayout, recyclerView, getString(R.string.err_try_later), Snackbar.LENGTH_SHORT);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            AppUtils.hideDialog(progressDialog);
        }
    }

    /**
     * With items, backgrounds are assigned and the adapter is built. With none, the empty state is
     * shown instead. Either way the follow-up task is posted after AppUtils.networkDelay.
     */
    public final void updateList() {
        try {
            // A null list and an empty list both take the empty-state branch.
            if (MainActivity.storyList != null && MainActivity.storyList.size() != 0) {
                assignRandomBackgrounds();
                // assign quotes adapter
                adapter = new QuotesAdapter(this, MainActivity.storyList);
                recyclerView.setAdapter(adapter);
                // Item clicks go to a TaggedCallback built with code 22 and this screen.
                adapter.onItemClickListener = new handlers.TaggedCallback(22, this);
            } else {
                LinearLayout noResultLayout = findViewById(R.id.no_results_layout);
                TextView noResultText = findViewById(R.id.no_results_text);
                AppCompatImageView noResultImage = findViewById(R.id.no_result_icon);
                // Favourites keep the layout's own no-results text; only a category swaps in the
                // no-items-in-category string.
                if (!categoryName.equals("Favourites")) {
                    noResultText.setText(getResources().getString(R.string.no_items_category));
                }
                noResultLayout.setVisibility(View.VISIBLE);
                // Moves the icon up 50 pixels over 750 ms, starting one second later and easing
                // out with a decelerate factor of 1.2.
                ViewCompat.animate(noResultImage)
                        .translationY(-50)
                        .setDuration(750)
                        .setStartDelay(1000)
                        .setInterpolator(new DecelerateInterpolator(1.2f))
                        .start();
            }
            // Posted in both branches. The no-argument Handler binds to the calling thread's
            // Looper, so this must run on a thread that has one, such as the UI thread.
            new Handler().postDelayed(new TextQuotesListTask(this, 0), AppUtils.networkDelay);
        } catch (Exception e) {
            AppUtils.showSnackbar(rootLayout, recyclerView, getString(R.string.err_try_later), Snackbar.LENGTH_SHORT);
            AppUtils.logException(e);
            AppUtils.hideDialog(progressDialog);
        }
    }

    /**
     * nextInt(15) gives 0 to 14, so without premium the ids run from 2 to 16. nextInt(16) gives 0
     * to 15, so with premium they run from 1 to 16, which makes id 1 reachable only with premium.
     * The premium range is used when either the parameter or the global flag is true, and any
     * failure returns 1.
     */
    private static int getRandomWallpaper(boolean isPremium) {
        int id = 1;
        try {
            Random rand = new Random();
            if (!FeatureFlags.isPremium && !isPremium) {
                id = rand.nextInt(15) + 2;
            } else {
                id = rand.nextInt(16) + 1;
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return id;
    }

    @Override
    public final void onBackPressed() {
        try {
            // Without ads the screen closes at once. With ads it shows the interstitial and calls
            // setupAds with true instead of finishing here. Any exception falls back to closing.
            if (!AppConfig.showAds) {
                onReturn();
            } else {
                AppConfig.showInterstitialAd();
                AppConfig.setupAds(TextQuotesListActivity.this, true);
            }
        } catch (Exception e) {
            onReturn();
            AppUtils.logException(e);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (adHelper != null) {
            adHelper.destroy();
        }
        if (dataLoader != null) {
            // Released and cleared, so the loader is not used after the screen is gone.
            dataLoader.release();
            dataLoader = null;
        }
        if (MainActivity.storyList != null) {
            // Drops the quotes this screen loaded; anything reading MainActivity.storyList
            // afterwards sees null.
            MainActivity.storyList = null;
        }
        if (preferences != null) {
            // Saves the running download count that saveImageAsync increments.
            preferences.putInt("KEY_DOWNLOAD_COUNT", AppConfig.downloadCount);
        }
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adHelper != null) {
            adHelper.resume();
        }
        AppPreferences.refreshSettings();
    }

    private void onReturn() {
        finish();
    }

    /**
     * Does nothing for a null view. The count goes up before the save runs, so it counts attempts
     * whether or not the save succeeds. A fresh single-thread executor runs the ImageSaveTask with
     * code 11; shutdown lets that queued task finish but accepts no new ones.
     */
    public static void saveImageAsync(TextQuotesListActivity activity, RelativeLayout view) {
        try {
            if (view != null) {
                AppConfig.downloadCount++;
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new ImageSaveTask(activity, 11, view));
                executor.shutdown();
            }
        } catch (Exception e) {
            AppUtils.showSnackbar(activity.rootLayout, activity.recyclerView, activity.getString(R.string.err_try_later), Snackbar.LENGTH_SHORT);
            AppUtils.logException(e);
        }
    }

    public final void copyDescription(int position) {
        try {
            // A position outside the list throws inside get; the error is caught and logged, and
            // nothing is copied.
            if (MainActivity.storyList != null && MainActivity.storyList.get(position) != null) {
                String description = MainActivity.storyList.get(position).getDescription();
                // Html.fromHtml parses the stored markup, so only the visible text, without tags,
                // reaches the clipboard under an empty label.
                Spanned spannedDesription = Html.fromHtml(description);
                description = spannedDesription.toString();
                // Gets a handle to the clipboard service.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Creates a new text clip to put on the clipboard
                ClipData clip = ClipData.newPlainText("", description);
                // Set the clipboard's primary clip.
                Objects.requireNonNull(clipboard).setPrimaryClip(clip);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            AppUtils.hideDialog(progressDialog);
        }
    }
}
