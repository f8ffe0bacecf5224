/*
 * Shows the fact categories of the local database in a two-column grid. onCreate builds the views
 * and shows the progress dialog, then hands CATEGORIES_QUERY to the database helper with a mode 0
 * result callback, which fills the grid. onDestroy releases that helper, the ad manager and the
 * dialog.
 */
package com.galnonia.facts.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.facts.R;

import java.util.ArrayList;

import adapters.ImageGridAdapter;
import ads.AdManager;
import app.callbacks.ResultCallback;
import categories.CategoryListTask;
import utils.AppConfig;
import utils.AppUtils;

/**
 * The fact categories of the local database in a two-column grid. The rows arrive through
 * app.callbacks.ResultCallback mode 0, which sorts them, resolves each one's drawable and builds
 * the adapter; a tap opens TextQuotesListActivity for that category.
 */
public class CategoryListActivity extends AppCompatActivity {

    public CategoryListActivity instance = null;
    public CategoryListActivity context = null;
    public LinearLayout rootLayout = null;
    public LinearLayout emptyLayout = null;
    public RecyclerView recyclerView = null;
    public ImageGridAdapter categoryAdapter = null;
    public ArrayList categories = new ArrayList<>();
    /**
     * The database helper is an app.consent.ResultCallback, which shares its simple name with the
     * app.callbacks.ResultCallback that receives the query result, so it is written fully
     * qualified.
     */
    public app.consent.ResultCallback database = null;
    public final String tag = getClass().getSimpleName();
    public AdManager adHelper;
    public FrameLayout adContainer;
    public FirebaseAnalytics analytics;
    public Dialog progressDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        try {
            instance = this;
            context = this;
            progressDialog = AppUtils.createDialog(this);
            analytics = FirebaseAnalytics.getInstance(this);
            rootLayout = findViewById(R.id.category_root_layout);
            emptyLayout = findViewById(R.id.category_empty_layout);
            // Ad setup has its own try, so a failure there is logged without stopping the toolbar,
            // grid and query setup below.
            try {
                adContainer = findViewById(R.id.category_ad_container);
                if (AppConfig.showAds) {
                    adHelper = new AdManager(this);
                    adContainer.post(new CategoryListTask(this, 0));
                }
            } catch (Exception e) {
                AppUtils.logException(e);
            }

            Toolbar toolbar = findViewById(R.id.category_toolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitle(getString(R.string.quote_categories));
            toolbar.setNavigationOnClickListener(view -> onBackPressed());

            recyclerView = findViewById(R.id.category_recycler_view);
            // setHasFixedSize tells RecyclerView that the grid's own size does not change with its
            // content, so item changes do not force a full relayout of the parent.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

            // The dialog is shown before the query starts so it is already up when the result
            // callback runs; if an exception follows, the catch dismisses it.
            progressDialog.show();
            database = new app.consent.ResultCallback(this);
            database.runQuery(app.consent.ResultCallback.CATEGORIES_QUERY, new ResultCallback(0, this));

            AppConfig.setupAds(this, false);
        } catch (Exception e) {
            AppUtils.logException(e);
            AppUtils.dismissDialog(progressDialog);
            AppUtils.showSnackbar(rootLayout, recyclerView, getString(R.string.err_try_later), Snackbar.LENGTH_SHORT);
        }
    }

    @Override
    public final void onBackPressed() {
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

    @Override
    public final void onResume() {
        super.onResume();
        if (adHelper != null) {
            adHelper.resume();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (adHelper != null) {
            adHelper.destroy();
        }
        // The null check also covers an onCreate that failed before the helper was created;
        // clearing the field keeps the released helper from being reached again.
        if (database != null) {
            database.release();
            database = null;
        }
        AppUtils.dismissDialog(progressDialog);
    }
}
