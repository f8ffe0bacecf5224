/*
 * Shows the article held in MainActivity.selectedArticle and adds reading aloud, related articles
 * and a more-apps tile. onCreate finishes at once when no article is selected. Otherwise it binds
 * the views, fills them through showArticle and creates the TextToSpeech engine. After
 * AppUtils.networkDelay it posts ArticleSetupTask, mode 1 online or mode 2 offline. speakArticle,
 * onPause and onDestroy share textToSpeech and ttsReady, and a tapped related article replaces
 * selectedArticle and restarts this screen.
 */
package com.galnonia.facts.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnonia.facts.R;
import com.galnonia.facts.models.ArticleModel;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Random;

import ads.AdManager;
import app.adapters.ArticlesAdapter;
import app.callbacks.ArticleSetupTask;
import app.callbacks.DetailArticleClickListener;
import app.callbacks.ImageLoadTarget;
import app.callbacks.ItemClickHandler;
import app.callbacks.TextToSpeechInitListener;
import compat.BaseActivity;
import androidx.preference.PreferenceManager;
import ui.SectionItemClickListener;
import utils.AppConfig;
import utils.AppUtils;

/**
 * Shows MainActivity.selectedArticle: image, title, header, author and text, read aloud on request.
 * Related articles (ArticleSetupTask mode 1), the credit dialog leading to ArticleSourceActivity,
 * sharing the source link and a more-apps tile complete the screen.
 */
public class DetailArticleActivity extends BaseActivity implements SectionItemClickListener {

    public Activity activityContext;
    public Context context;
    public final String className = getClass().getSimpleName();
    public FirebaseAnalytics analytics;
    public SharedPreferences preferences;
    public View snackbarLayout;
    public View rootView;
    public View contentLayout;
    public View progress;
    public View sourceButton;
    public AppCompatImageView voiceButton;
    public View relatedSection;
    public RecyclerView relatedRecycler;
    public ArticlesAdapter relatedAdapter;
    public ArrayList<ArticleModel> relatedArticles;
    public View moreAppsLayout;
    public FrameLayout adContainer;
    public AdManager adConfig;
    public TextToSpeech textToSpeech;
    public boolean ttsEnabled = false;
    public boolean ttsReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_article);
        activityContext = this;
        context = this;
        // finish() only schedules the close, so the return is needed to keep the rest of onCreate
        // from reading the null article.
        if (MainActivity.selectedArticle == null) {
            finish();
            return;
        }
        try {
            analytics = FirebaseAnalytics.getInstance(this);
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            snackbarLayout = findViewById(R.id.detail_article_snackbar_layout);
            rootView = findViewById(R.id.detail_article_root);
            contentLayout = findViewById(R.id.detail_article_content);
            progress = findViewById(R.id.detail_article_progress);
            relatedSection = findViewById(R.id.detail_article_related_section);
            relatedRecycler = findViewById(R.id.detail_article_related_recycler);
            // The related list is kept out of nested scrolling, so it does not run its own scroll
            // inside the page.
            relatedRecycler.setNestedScrollingEnabled(false);
            moreAppsLayout = findViewById(R.id.detail_article_more_apps_layout);

            Toolbar toolbar = findViewById(R.id.detail_article_toolbar);
            toolbar.setTitle(getString(R.string.title_articles));
            setSupportActionBar(toolbar);
            // Each control gets the same listener class with its own mode, from 0 to 3, which
            // decides the action taken.
            toolbar.setNavigationOnClickListener(new DetailArticleClickListener(this, 0));
            sourceButton = findViewById(R.id.detail_article_source);
            sourceButton.setOnClickListener(new DetailArticleClickListener(this, 1));
            voiceButton = findViewById(R.id.detail_article_voice);
            voiceButton.setOnClickListener(new DetailArticleClickListener(this, 2));
            findViewById(R.id.detail_article_share).setOnClickListener(new DetailArticleClickListener(this, 3));

            showArticle(MainActivity.selectedArticle);

            adContainer = findViewById(R.id.detail_article_ad_container);
            if (AppConfig.showAds) {
                adConfig = new AdManager(this);
                // Posting to the container makes the ad task run on the UI thread once the
                // container is attached.
                adContainer.post(new ArticleSetupTask(this, 0));
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        try {
            // ttsReady only turns false when the engine reports a failure at init.
            textToSpeech = new TextToSpeech(this, new TextToSpeechInitListener(this));
            ttsReady = true;
        } catch (Exception e) {
            textToSpeech = null;
            AppUtils.logException(e);
        }
        // Offline, the related articles and the tile are skipped and the connection error shown.
        new Handler().postDelayed(new ArticleSetupTask(this, AppUtils.isNetworkAvailable(this) ? 1 : 2), AppUtils.networkDelay);
        if (AppUtils.isNetworkAvailable(this)) {
            showMoreAppsBanner();
        }
        // The event label is the article id turned into a string.
        AppUtils.logEvent(analytics, className, "DETAIL_ARTICLE", "" + MainActivity.selectedArticle.getId());
    }

    public final void showArticle(ArticleModel article) {
        TextView title = findViewById(R.id.detail_article_title);
        TextView header = findViewById(R.id.detail_article_header);
        TextView author = findViewById(R.id.detail_article_author);
        TextView text = findViewById(R.id.detail_article_text);
        AppCompatImageView image = findViewById(R.id.detail_article_image);
        // The title falls back to the header when it is null or empty. For example, an empty title
        // with the header "Moon" gives the heading "Moon", and the header line is then left hidden
        // because it equals the heading.
        String heading = article.getTitle() != null && !article.getTitle().isEmpty() ? article.getTitle() : article.getHeader();
        title.setText(heading);
        if (article.getHeader() != null && !article.getHeader().isEmpty() && !article.getHeader().equals(heading)) {
            header.setText(article.getHeader());
            header.setVisibility(View.VISIBLE);
        }
        if (article.getAuthor() != null && !article.getAuthor().isEmpty()) {
            // The author is trimmed before display, and an empty or null author leaves its view as
            // the layout set it.
            author.setText(article.getAuthor().trim());
            author.setVisibility(View.VISIBLE);
        }
        // A null description is shown as empty text rather than passed to fromHtml.
        text.setText(AppUtils.fromHtml(article.getDescription() == null ? "" : article.getDescription()));
        if (article.getImage() != null && !article.getImage().isEmpty()) {
            try {
                // The stored image value goes through AppUtils.buildImageUrl; the large thumbnail
                // shows while the image loads and in place of it when loading fails.
                Glide.with(this).load(AppUtils.buildImageUrl(article.getImage()))
                        .placeholder(R.drawable.thumbnail_large)
                        .error(R.drawable.thumbnail_large)
                        .into(image);
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        } else {
            // With no image, the view is removed from the layout instead of leaving an empty
            // frame.
            image.setVisibility(View.GONE);
        }
    }

    /**
     * One banner of AppConfig.dashboardBanners, picked at random, shown as a tile at the end of
     * the article once its image has loaded (ImageLoadTarget mode 0); a tap opens its store page.
     */
    public final void showMoreAppsBanner() {
        try {
            JSONArray banners = AppConfig.dashboardBanners;
            if (banners != null && banners.length() > 0) {
                // nextInt(length) gives an index from 0 to length - 1; with 3 banners, any of 0, 1
                // or 2.
                JSONObject banner = banners.getJSONObject(new Random().nextInt(banners.length()));
                // A banner that lacks either key is skipped, and the tile is left unset.
                if (banner.has("package") && banner.has("bannerUrl")) {
                    String bannerPackage = banner.getString("package");
                    // split takes a regex, so the dot is escaped. The suffix is the last segment:
                    // "a.b.c" gives "c", and a name without dots is used whole.
                    String[] packageParts = bannerPackage.split("\\.");
                    String suffix = packageParts[packageParts.length - 1];
                    TextView titleView = findViewById(R.id.detail_more_apps_title);
                    titleView.setText(MainActivity.moreAppsTitle);
                    AppCompatImageView thumbnail = findViewById(R.id.detail_more_apps_image);
                    thumbnail.setOnClickListener(new ItemClickHandler(this, "https://play.google.com/store/apps/details?id=" + bannerPackage, suffix, 0));
                    Glide.with(this).asBitmap().load(AppUtils.buildImageUrl(banner.getString("bannerUrl")))
                            .into(new ImageLoadTarget(this, thumbnail, suffix, 0));
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Reads the article aloud: title, then text. Without a ready engine the user is told.
     */
    public final void speakArticle() {
        // textToSpeech is null when its creation threw, and ttsReady is false after an init
        // failure.
        if (textToSpeech == null || !ttsReady) {
            onTextToSpeechUnavailable();
            return;
        }
        try {
            ArticleModel article = MainActivity.selectedArticle;
            String heading = article.getTitle() != null && !article.getTitle().isEmpty() ? article.getTitle() : article.getHeader();
            String body = AppUtils.fromHtml(article.getDescription() == null ? "" : article.getDescription()).toString();
            // The heading is followed by ". " so the engine pauses between heading and body.
            String speech = (heading == null ? "" : heading + ". ") + body;
            // Text beyond the engine's maximum input length is cut; with a limit of 4000, a
            // 5000-character article is read only up to character 4000.
            int max = TextToSpeech.getMaxSpeechInputLength();
            // QUEUE_FLUSH drops whatever is still being spoken, so a second tap starts again from
            // the heading; the utterance id carries the article id.
            textToSpeech.speak(speech.length() > max ? speech.substring(0, max) : speech, TextToSpeech.QUEUE_FLUSH, null, "ARTICLE_" + article.getId());
        } catch (Exception e) {
            AppUtils.logException(e);
            onTextToSpeechUnavailable();
        }
    }

    public final void onTextToSpeechUnavailable() {
        AppUtils.showSnackbar(snackbarLayout, rootView, getString(R.string.tts_unavailable), -1);
        AppUtils.logEvent(analytics, className, "DETAIL_ARTICLE", "TTS_UNAVAILABLE");
    }

    /**
     * Offline: the article is shown without related articles.
     */
    public final void onConnectionError() {
        // The content layout is shown and the progress view hidden, so the article stays readable
        // without its related section.
        relatedSection.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        AppUtils.hideProgress(progress);
    }

    /**
     * A related article opens in a new detail screen in place of this one.
     */
    @Override
    public final void onSectionItemClick(View view, int position, String type) {
        if (relatedArticles == null || position < 0 || position >= relatedArticles.size()) {
            return;
        }
        AppUtils.tapFeedback(context);
        // selectedArticle is replaced before the new screen starts because its onCreate reads it;
        // finish removes this screen, so the back stack does not grow with each related tap.
        MainActivity.selectedArticle = relatedArticles.get(position);
        startActivity(new Intent(context, DetailArticleActivity.class));
        finish();
        AppUtils.logEvent(analytics, className, "DETAIL_ARTICLE", "RELATED_ARTICLE");
    }

    @Override
    public void onPause() {
        // Speech stops when the screen leaves the foreground, while the engine is kept for when
        // the user returns.
        if (textToSpeech != null && ttsReady) {
            textToSpeech.stop();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // shutdown frees the engine; clearing the field makes later speakArticle or onPause calls
        // skip it.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        super.onDestroy();
    }
}
