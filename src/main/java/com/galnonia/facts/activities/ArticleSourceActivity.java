/*
 * Opens an article's source page inside the app. onCreate reads the extras and sets up the toolbar
 * before it checks the URL, so even a screen that closes at once has a title. Only after that are
 * the WebView and progress bar found. Closing early leaves webView null, and both onBackPressed
 * and onDestroy check for that. Back first steps through the page history, and onDestroy releases
 * the WebView.
 */
package com.galnonia.facts.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.galnonia.facts.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import compat.BaseActivity;
import utils.AppUtils;

/**
 * Shows an article's source page (extra SOURCE_URL) in a WebView, titled SOURCE_TITLE; with
 * SHOW_SOURCE the URL is shown under the title. Without a URL the screen closes.
 */
public class ArticleSourceActivity extends BaseActivity {

    /**
     * Screen name used for the analytics event.
     */
    public final String className = getClass().getSimpleName();
    public FirebaseAnalytics analytics;
    public WebView webView;
    public ProgressBar progressBar;
    public String sourceUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_source);
        analytics = FirebaseAnalytics.getInstance(this);
        sourceUrl = getIntent().getStringExtra("SOURCE_URL");
        String title = getIntent().getStringExtra("SOURCE_TITLE");
        boolean showSource = getIntent().getBooleanExtra("SHOW_SOURCE", false);

        Toolbar toolbar = findViewById(R.id.article_source_toolbar);
        // A null or empty title falls back to the article_source_title string.
        toolbar.setTitle(title != null && !title.isEmpty() ? title : getString(R.string.article_source_title));
        // The subtitle shows whenever the flag is set and the URL is not null, even if the URL is
        // blank.
        if (showSource && sourceUrl != null) {
            toolbar.setSubtitle(sourceUrl);
        }
        setSupportActionBar(toolbar);
        // The toolbar's navigation button always closes the screen, skipping the WebView history.
        toolbar.setNavigationOnClickListener(view -> finish());

        // A null or blank URL shows a toast and finishes. The return also skips the analytics
        // event below.
        if (sourceUrl == null || sourceUrl.trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.source_unavailable), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        progressBar = findViewById(R.id.article_source_progress);
        webView = findViewById(R.id.article_source_web_view);
        try {
            // Scripts and DOM storage are turned on for pages that need them.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            // Setting a WebViewClient keeps link navigation inside this view instead of handing it
            // to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progressBar.setProgress(newProgress);
                    // The bar hides once progress reaches 100 and shows again when a new load
                    // starts.
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            });
            // The trimmed URL is loaded, matching the blank check above.
            webView.loadUrl(sourceUrl.trim());
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        // Logged once setup is done, even if the WebView setup threw.
        AppUtils.logEvent(analytics, className, "ARTICLE_SOURCE", "OPEN");
    }

    @Override
    public void onBackPressed() {
        // Back goes through the page history first and only leaves the screen when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy so its resources are released with
            // the activity.
            webView.destroy();
        }
        super.onDestroy();
    }
}
