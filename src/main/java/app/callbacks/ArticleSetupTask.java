/*
 * Runs one of three UI steps for the article detail screen, chosen by the mode given at
 * construction, against the DetailArticleActivity it holds. Mode 0 asks AppConfig to load a banner
 * ad into the activity's ad container and passes a TaggedWrapper around this task as the callback.
 * Mode 1 builds a shuffled related-articles list from MainActivity's static cachedItems and
 * articles, binds it to a vertical RecyclerView, and then reveals the content and hides the
 * progress view. Any other mode reports a connection error through a snackbar and the activity's
 * onConnectionError.
 */
package app.callbacks;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.DetailArticleActivity;
import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.models.ArticleModel;

import java.util.ArrayList;
import java.util.Collections;

import app.adapters.ArticlesAdapter;
import app.consent.TaggedWrapper;
import utils.AppConfig;
import utils.AppUtils;

public final class ArticleSetupTask implements Runnable {

    public final int mode;
    public final DetailArticleActivity activity;

    public ArticleSetupTask(DetailArticleActivity detailArticleActivity, int i) {
        this.mode = i;
        this.activity = detailArticleActivity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        DetailArticleActivity articleActivity = this.activity;
        switch (mode) {
            case 0:
                AppConfig.loadBanner(articleActivity.activityContext, articleActivity.adContainer, articleActivity.adConfig, new TaggedWrapper(23, this));
                break;
            case 1:
                {

                    // The source button is only ever made visible here; with a null or empty
                    // source it keeps whatever visibility the layout gave it.
                    if (MainActivity.selectedArticle.getSrc() != null && !MainActivity.selectedArticle.getSrc().isEmpty()) {
                        articleActivity.sourceButton.setVisibility(View.VISIBLE);
                    }
                    DetailArticleActivity detailActivity = this.activity;
                    try {
                        // The list is built when either static list has items; when both are null
                        // or empty, the whole related section is hidden.
                        if ((MainActivity.cachedItems != null && MainActivity.cachedItems.size() > 0)
                                || (MainActivity.articles != null && MainActivity.articles.size() > 0)) {

                            // Set related stories list
                            detailActivity.relatedArticles = new ArrayList<>();

                            // cached articles come first
                            ArrayList<ArticleModel> filteredArticles = new ArrayList<>();
                            if (MainActivity.cachedItems != null && MainActivity.cachedItems.size() > 0)
                                filteredArticles.addAll(MainActivity.cachedItems);
                            // fewer than 10 cached articles, so the other articles are added too
                            if (filteredArticles.size() < 10) {
                                // With 12 cached items the regular articles are skipped; with 4,
                                // all regular articles follow them. Items present in both lists
                                // are not merged, so one can appear twice.
                                if (MainActivity.articles != null && MainActivity.articles.size() > 0)
                                    filteredArticles.addAll(MainActivity.articles);
                            }

                            // Each item passes the id check before the cap is tested, so the list
                            // stops at exactly pageSize * 3; with pageSize 5 the loop ends once 15
                            // items are collected, and fewer remain if the sources run out.
                            for (int i = 0; i < filteredArticles.size(); i++) {
                                ArticleModel filterArticle = filteredArticles.get(i);
                                // skip the article that is being shown
                                if (filterArticle.getId() != MainActivity.selectedArticle.getId())
                                    detailActivity.relatedArticles.add(filterArticle);
                                // limit the number of related articles
                                if (detailActivity.relatedArticles.size() >= (AppConfig.pageSize * 3))
                                    break;
                            }

                            // Shuffling happens after the cap, so list order decides which items
                            // are kept and only their order on screen varies.
                            if (detailActivity.relatedArticles != null && detailActivity.relatedArticles.size() > 0) {
                                Collections.shuffle(detailActivity.relatedArticles);
                            }
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(detailActivity, LinearLayoutManager.VERTICAL, false);
                            detailActivity.relatedRecycler.setLayoutManager(linearLayoutManager);
                            detailActivity.relatedAdapter = new ArticlesAdapter(detailActivity, detailActivity.relatedArticles, true);
                            detailActivity.relatedRecycler.setAdapter(detailActivity.relatedAdapter);

                            detailActivity.relatedAdapter.listener = detailActivity;
                            // If every candidate was the shown article itself, the list is empty
                            // and the section keeps its prior visibility.
                            if (detailActivity.relatedArticles != null && detailActivity.relatedArticles.size() > 0)
                                detailActivity.relatedSection.setVisibility(View.VISIBLE);
                        } else {
                            detailActivity.relatedSection.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // Any failure while building the list hides the section but falls through,
                        // so the content below is still shown.
                        detailActivity.relatedSection.setVisibility(View.GONE);
                        AppUtils.logException(e);
                    }

                    // Reached on every path of mode 1, so the page appears and the spinner goes
                    // away even when related articles fail.
                    detailActivity.contentLayout.setVisibility(View.VISIBLE);
                    AppUtils.hideProgress(detailActivity.progress);
                    break;
                }
            default:
                AppUtils.showSnackbar(articleActivity.snackbarLayout, articleActivity.adContainer, articleActivity.getString(R.string.connection_error), -1);
                articleActivity.onConnectionError();
                break;
        }
    }
}
