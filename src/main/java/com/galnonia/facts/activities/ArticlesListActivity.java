/*
 * Lists the articles stored in the remote article collection, sharing one static list,
 * MainActivity.cachedItems, with the rest of the app. onCreate builds the views and the adapter
 * over that list, then picks a start path from two facts: whether the list already holds items and
 * whether a connection is available. The query result comes back through ArticlesCallback into
 * onFirstLoad or onSyncLoad. Both read it with readArticles and refill the shared list in place
 * before redrawing, and they differ only in how they treat an empty or failed result.
 */
package com.galnonia.facts.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.facts.R;
import com.galnonia.facts.models.ArticleModel;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;

import adapters.ItemClickListener;
import ads.AdManager;
import app.adapters.ArticlesAdapter;
import app.callbacks.ArticlesCallback;
import app.callbacks.ArticlesClickListener;
import app.callbacks.ArticlesTask;
import app.dispatch.CallbackDispatcher;
import compat.BaseActivity;
import remote.QuerySnapshotResult;
import tasks.TaskResult;
import ui.SectionItemClickListener;
import utils.AppConfig;
import utils.AppPreferences;
import utils.AppUtils;

/**
 * All articles of the article collection, kept in MainActivity.cachedItems. Cached articles are
 * shown at once and refreshed by a sync; otherwise the first load fills the list. A row tap goes to
 * CallbackDispatcher mode 16, which opens DetailArticleActivity.
 */
public class ArticlesListActivity extends BaseActivity implements SectionItemClickListener {

    public Activity hostActivity;
    public Context context;
    public final String className = getClass().getSimpleName();
    public FirebaseAnalytics analytics;
    public AppPreferences preferences;
    public Dialog progressDialog;
    public View snackbarLayout;
    public View noInternetLayout;
    public RecyclerView recyclerView;
    public ArticlesAdapter adapter;
    public ItemClickListener itemClickListener;
    public FrameLayout adContainer;
    public AdManager adHelper;
    /**
     * Set once onFirstLoad has asked for the rating prompt; nothing in this class sets it back to
     * false.
     */
    public boolean ratingPromptShown = false;
    /**
     * Read from the KEY_FULL_SCREEN_ARTICLE_TOAST preference in onCreate.
     */
    public boolean fullScreenToastShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articles_list);
        hostActivity = this;
        context = this;
        // All view and adapter setup shares one try, so a failure part way through leaves the
        // later fields null and is only logged.
        try {
            analytics = FirebaseAnalytics.getInstance(this);
            preferences = AppPreferences.getInstance(this);
            fullScreenToastShown = preferences.getBoolean("KEY_FULL_SCREEN_ARTICLE_TOAST");
            progressDialog = AppUtils.createDialog(this);
            snackbarLayout = findViewById(R.id.articles_snackbar_layout);
            noInternetLayout = findViewById(R.id.articles_no_internet_layout);
            findViewById(R.id.articles_retry_button).setOnClickListener(new ArticlesClickListener(this, 1));

            Toolbar toolbar = findViewById(R.id.articles_toolbar);
            toolbar.setTitle(getString(R.string.title_articles));
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new ArticlesClickListener(this, 0));
            // A tap on the toolbar scrolls the list back to the top.
            toolbar.setOnClickListener(view -> recyclerView.post(new ArticlesTask(this, 2)));

            recyclerView = findViewById(R.id.articles_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The shared list is created here when no other screen has filled it, so the adapter
            // and the fill methods below never receive null.
            if (MainActivity.cachedItems == null) {
                MainActivity.cachedItems = new ArrayList<>();
            }
            adapter = new ArticlesAdapter(this, MainActivity.cachedItems, false);
            adapter.listener = this;
            itemClickListener = new CallbackDispatcher(16, this);
            recyclerView.setAdapter(adapter);

            adContainer = findViewById(R.id.articles_ad_container);
            if (AppConfig.showAds) {
                adHelper = new AdManager(this);
                // Posting to the container makes the banner task run on the UI thread once the
                // container is attached.
                adContainer.post(new ArticlesTask(this, 0));
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        // Example: 12 cached items and a connection call fetchArticles(2) without a dialog; 0
        // items online show the dialog and call loadArticles; 0 items offline only reveal the
        // no-internet layout.
        if (MainActivity.cachedItems != null && MainActivity.cachedItems.size() > 0) {
            // Cached articles are shown as they are, and refreshed in the background.
            if (AppUtils.isNetworkAvailable(this)) {
                fetchArticles(2);
            }
        } else if (AppUtils.isNetworkAvailable(this)) {
            AppUtils.showProgressDialog(this, progressDialog, true, "");
            loadArticles();
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
        }
        AppUtils.logEvent(analytics, className, "ARTICLE", "LIST_OPEN");
    }

    public final void loadArticles() {
        fetchArticles(0);
    }

    /**
     * Asks for the articles; ArticlesCallback mode 0 fills the list, mode 2 refreshes the cached
     * one.
     */
    public final void fetchArticles(int mode) {
        try {
            // The listener is attached to the pending fetch, so the result arrives later through
            // ArticlesCallback; only an exception thrown while building the query reaches the
            // catch, which closes the dialog opened for a first load.
            FirebaseFirestore.getInstance().collection(AppConfig.articlesCollection)
                    .whereMatches("Facts", "type").defaultOrder().fetch()
                    .addCompleteListener(new ArticlesCallback(this, mode));
        } catch (Exception e) {
            AppUtils.dismissDialog(progressDialog);
            AppUtils.logException(e);
        }
    }

    /**
     * Fills the list with the loaded articles. A failed or empty load shows the no-internet layout
     * with its retry button.
     */
    public final void onFirstLoad(TaskResult task) {
        List<ArticleModel> loaded = readArticles(task);
        // A failed read (null) and an empty result are handled alike: with nothing to show, the
        // dialog is closed and the retry layout and a connection snackbar appear.
        if (loaded == null || loaded.isEmpty()) {
            AppUtils.dismissDialog(progressDialog);
            noInternetLayout.setVisibility(View.VISIBLE);
            AppUtils.showSnackbar(snackbarLayout, noInternetLayout, getString(R.string.connection_error), -1);
            return;
        }
        noInternetLayout.setVisibility(View.GONE);
        // The shared list is cleared and refilled rather than reassigned, so every holder of that
        // same list object sees the new articles; the adapter is then told to redraw every row.
        MainActivity.cachedItems.clear();
        MainActivity.cachedItems.addAll(loaded);
        adapter.notifyDataSetChanged();
        // The rating prompt is considered only when MainActivity asks for it and KEY_APP_RATING is
        // not yet set in the preferences.
        if (MainActivity.showRatingPrompt && !preferences.getBoolean("KEY_APP_RATING")) {
            ratingPromptShown = true;
            AppUtils.maybeShowRating(this, preferences, progressDialog, analytics);
        }
        // new Handler() binds to the calling thread's looper; task mode 1 runs there after
        // AppUtils.networkDelay milliseconds.
        new Handler().postDelayed(new ArticlesTask(this, 1), AppUtils.networkDelay);
    }

    /**
     * Replaces the cached articles with the fresh ones; a failed sync keeps the cached list.
     */
    public final void onSyncLoad(TaskResult task) {
        List<ArticleModel> loaded = readArticles(task);
        // Unlike the first load, nothing is shown on failure, and the cached rows stay on screen
        // untouched.
        if (loaded == null || loaded.isEmpty()) {
            return;
        }
        MainActivity.cachedItems.clear();
        MainActivity.cachedItems.addAll(loaded);
        adapter.notifyDataSetChanged();
        AppUtils.logEvent(analytics, className, "ARTICLE", "SYNC");
    }

    /**
     * Returns the snapshot converted to ArticleModel objects, or null on any failure. A failed
     * task's exception and any exception from the cast or the conversion are logged, never thrown.
     * The cast expects the task result to be a QuerySnapshotResult.
     */
    public final List<ArticleModel> readArticles(TaskResult task) {
        try {
            if (task.isSuccessful() && task.getResult() != null) {
                return ((QuerySnapshotResult) task.getResult()).toObjects(ArticleModel.class);
            }
            if (task.getException() != null) {
                AppUtils.logException(task.getException());
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return null;
    }

    @Override
    public final void onSectionItemClick(View view, int position, String type) {
        // Positions outside the shared list are dropped; for example, a tap reported at position 5
        // while the list holds 3 items does nothing.
        if (position >= 0 && position < MainActivity.cachedItems.size()) {
            itemClickListener.onItemClick(view, position, MainActivity.cachedItems.get(position));
        }
    }

    /**
     * With ads enabled this does not call finish() itself; exceptions fall back to finishing.
     */
    @Override
    public void onBackPressed() {
        try {
            if (!AppConfig.showAds) {
                finish();
            } else {
                AppConfig.showInterstitialAd();
                AppConfig.setupAds(this, true);
            }
        } catch (Exception e) {
            finish();
            AppUtils.logException(e);
        }
    }
}
