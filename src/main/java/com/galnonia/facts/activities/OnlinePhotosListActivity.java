/*
 * Builds a two-column photo grid from a paged image search over HTTP and keeps its paging state in
 * public fields that the scroll and load callbacks read and change. onCreate wires the grid to the
 * shared MainActivity.onlinePhotos list, adds one chip per tag and posts the first load. loadPage
 * builds the request for the chosen source and enqueues it, and the answer reaches showPhotos,
 * which parses on the calling thread and appends on the UI thread. searchByTag resets paging and
 * empties the list before a new query, while loadPhotos resets paging without clearing. isLoading
 * is set by loadPage and, in this class, cleared only by showLoading(false).
 */
package com.galnonia.facts.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.facts.R;
import com.galnonia.facts.models.PhotoModel;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.adapters.OnlinePhotosAdapter;
import app.callbacks.ItemClickHandler;
import app.callbacks.OnlinePhotosLoadTask;
import app.callbacks.OnlinePhotosScrollListener;
import app.callbacks.OnlinePhotosViewTask;
import app.callbacks.SettingsTagListener;
import app.consent.TaggedWrapper;
import app.dispatch.CallbackDispatcher;
import compat.BaseActivity;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import utils.AppUtils;

/**
 * A grid of online photos from Unsplash or Pixabay (intent extra TYPE "unsplash" or "pixabay"),
 * paged over HTTP; tags search the source. The download button returns the photo's URL as
 * ONLINE_IMAGE_URL to the calling screen. The API base URL is the system property
 * facts.photos.base (Unsplash's API root, Pixabay's site root), the keys the properties
 * facts.unsplash.key and facts.pixabay.key.
 */
public class OnlinePhotosListActivity extends BaseActivity {

    public static final String UNSPLASH_DEFAULT_BASE = "https://api.unsplash.com/";
    public static final String PIXABAY_DEFAULT_BASE = "https://pixabay.com/";
    /**
     * Page size sent as per_page to both sources; it is also the threshold that decides whether
     * the Unsplash feed has another page, and the divisor for Pixabay's page count.
     */
    public static final int PER_PAGE = 30;
    /**
     * Labels for the tag chips, copied into tags in onCreate so that a chip's index maps to its
     * label.
     */
    public static final String[] TAGS = {"Nature", "Animals", "Space", "Ocean", "Mountains", "Flowers", "Sky", "Forest", "City", "Science"};

    /**
     * The API root of the source: facts.photos.base when set, else the source's own host. Pixabay's
     * API lives under api/ of that root.
     */
    public static String apiBase(String source) {
        // An unset property yields the empty default, which selects the source's own host below.
        String base = System.getProperty("facts.photos.base", "");
        if (base.isEmpty()) {
            base = source.equals("unsplash") ? UNSPLASH_DEFAULT_BASE : PIXABAY_DEFAULT_BASE;
        }
        // The trailing slash makes api/ its own path segment: a base ending in /v2 gives /v2/api/
        // instead of /v2api/.
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        // Any source other than unsplash gets the Pixabay form, with api/ added to the root.
        return source.equals("unsplash") ? base : base + "api/";
    }

    /**
     * One static client serves every instance, so its connection pool outlives a single screen;
     * connecting may take 20 seconds and reading 30.
     */
    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public Activity thisActivity;
    public Context context;
    public final String screenName = getClass().getSimpleName();
    public FirebaseAnalytics analytics;
    /**
     * Replaced by the lower-cased TYPE extra; any value but unsplash selects the Pixabay branches
     * in apiBase, loadPage, showPhotos and the credit text.
     */
    public String source = "unsplash";
    public View snackbarContext;
    public View rootLayout;
    public View feedbackView;
    public View hintView;
    public View loadMoreView;
    public Dialog loadingDialog;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public OnlinePhotosAdapter adapter;
    public ArrayList<String> tags;

    public boolean isDefaultFeed = true;
    public String currentQuery = "";
    /**
     * A 1-based page number that loadPage sends as is, so callers set it before calling loadPage.
     */
    public int currentPage = 1;
    /**
     * Page count from the last answer; showPhotos compares it with currentPage to set isLastPage.
     */
    public int totalPages = 1;
    public boolean isLoading = false;
    public boolean isLastPage = false;
    public int visibleItemCount = 0;
    public int totalItemCount = 0;
    /**
     * Index of the picked photo in MainActivity.onlinePhotos; -1 means none, and fillDialogText
     * treats it as out of range.
     */
    public int selectedPosition = -1;
    /**
     * The requests left at the source (its x-RateLimit-Remaining header); no further page is asked
     * for once it reaches 0.
     */
    public int downloadLimit = 200;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_photos_list);
        thisActivity = this;
        context = this;
        // Setup errors are only logged, so the first load and the view task below are still posted
        // when setup stops part way.
        try {
            analytics = FirebaseAnalytics.getInstance(this);
            String type = getIntent().getStringExtra("TYPE");
            // A missing or empty TYPE keeps the unsplash default.
            if (type != null && !type.isEmpty()) {
                source = type.toLowerCase();
            }
            loadingDialog = AppUtils.createDialog(this);
            snackbarContext = findViewById(R.id.photos_snackbar_layout);
            rootLayout = findViewById(R.id.photos_root_layout);
            hintView = findViewById(R.id.photos_hint);
            loadMoreView = findViewById(R.id.photos_load_more);

            Toolbar toolbar = findViewById(R.id.photos_toolbar);
            toolbar.setTitle(getString(source.equals("unsplash") ? R.string.title_unsplash_photos : R.string.title_pixabay_photos));
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(view -> finish());

            recyclerView = findViewById(R.id.photos_recycler_view);
            feedbackView = recyclerView;
            layoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(layoutManager);
            // A fresh list replaces whatever a previous opening of this screen left in the shared
            // static field.
            MainActivity.onlinePhotos = new ArrayList<>();
            adapter = new OnlinePhotosAdapter(this, MainActivity.onlinePhotos);
            adapter.listener = new TaggedWrapper(24, this);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new OnlinePhotosScrollListener(this, layoutManager));

            // A mutable copy of TAGS goes to the listener; each chip captures its own index in
            // position, so a click reports that chip's tag.
            tags = new ArrayList<>(Arrays.asList(TAGS));
            SettingsTagListener tagListener = new SettingsTagListener(this, tags);
            ChipGroup chipGroup = findViewById(R.id.photos_tag_group);
            for (int i = 0; i < tags.size(); i++) {
                final int position = i;
                Chip chip = new Chip(this);
                chip.setText(tags.get(i));
                chip.setOnClickListener(view -> tagListener.onItemClick(view, position, tags.get(position)));
                chipGroup.addView(chip);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        // Both tasks go to this thread's looper, so the first load runs after onCreate returns and
        // the view task (mode 0) five seconds later.
        showLoading(true);
        new Handler().post(new OnlinePhotosLoadTask(this, 0));
        new Handler().postDelayed(new OnlinePhotosViewTask(this, 0), 5000);
        AppUtils.logEvent(analytics, screenName, "ONLINE_PHOTO", "OPEN_" + source.toUpperCase());
    }

    /**
     * The first page of the default feed.
     */
    public static void loadPhotos(OnlinePhotosListActivity activity) {
        // Resets paging to page one of the default feed; unlike searchByTag, it leaves the list
        // and adapter as they are.
        activity.isDefaultFeed = true;
        activity.currentQuery = "";
        activity.currentPage = 1;
        activity.totalPages = 1;
        activity.isLastPage = false;
        activity.loadPage("");
    }

    /**
     * A new search: the grid is emptied and the tag's first page is loaded.
     */
    public final void searchByTag(String tag) {
        // The reset has to come before loadPage, because loadPage sends currentPage as the page
        // parameter.
        currentQuery = tag;
        currentPage = 1;
        totalPages = 1;
        isLastPage = false;
        // The list is cleared before notifyDataSetChanged so the adapter sees it empty, and the
        // first page's range insert then starts at position 0.
        MainActivity.onlinePhotos.clear();
        adapter.notifyDataSetChanged();
        showLoading(true);
        loadPage(tag);
    }

    /**
     * Asks the source for page currentPage of the query (the default feed when empty); the answer
     * goes to CallbackDispatcher.onHttpResponse, a failure to onLoadFailed.
     */
    public final void loadPage(String query) {
        // Set before the request is built; if building fails, the catch clears it again through
        // showLoading(false).
        isLoading = true;
        try {
            HttpUrl.Builder url;
            Request.Builder request = new Request.Builder();
            if (source.equals("unsplash")) {
                if (query == null || query.isEmpty()) {
                    // An empty query uses the photos feed path; a tag such as Nature gives
                    // search/photos?query=Nature&page=1&per_page=30.
                    url = HttpUrl.get(apiBase(source)).newBuilder().addPathSegment("photos");
                } else {
                    url = HttpUrl.get(apiBase(source)).newBuilder().addPathSegments("search/photos").addQueryParameter("query", query);
                }
                url.addQueryParameter("page", String.valueOf(currentPage)).addQueryParameter("per_page", String.valueOf(PER_PAGE));
                // Unsplash takes its key in the Authorization header as Client-ID and the API
                // version in Accept-Version.
                request.header("Accept-Version", "v1").header("Authorization", "Client-ID " + System.getProperty("facts.unsplash.key", ""));
            } else {
                // Pixabay takes its key and paging as query parameters on the api/ root itself,
                // with no extra path segment.
                url = HttpUrl.get(apiBase(source)).newBuilder()
                        .addQueryParameter("key", System.getProperty("facts.pixabay.key", ""))
                        .addQueryParameter("image_type", "photo")
                        .addQueryParameter("safesearch", "true")
                        .addQueryParameter("page", String.valueOf(currentPage))
                        .addQueryParameter("per_page", String.valueOf(PER_PAGE));
                if (query != null && !query.isEmpty()) {
                    url.addQueryParameter("q", query);
                } else {
                    // Without a query, the default feed asks for editors_choice results.
                    url.addQueryParameter("editors_choice", "true");
                }
            }
            // enqueue runs the call on OkHttp's own threads, so this method returns at once and
            // the answer arrives off the UI thread.
            httpClient.newCall(request.url(url.build()).build()).enqueue(new CallbackDispatcher(22, this));
        } catch (Exception e) {
            AppUtils.logException(e);
            showLoading(false);
        }
    }

    /**
     * Adds the photos of one answer to the grid. Unsplash answers with an array (default feed) or
     * an object with total_pages and results; Pixabay with an object with totalHits and hits.
     * Called on the HTTP thread; the grid changes on the UI thread.
     */
    public final void showPhotos(String json, int maxImageDownloadLimit) {
        final ArrayList<PhotoModel> page = new ArrayList<>();
        // pages starts at the current total, so a parse failure leaves the total unchanged.
        int pages = totalPages;
        try {
            if (source.equals("unsplash")) {
                JSONArray results;
                // The Unsplash feed answers with a bare array and a search answers with an object,
                // so the first non-blank character picks the parser.
                if (json.trim().startsWith("[")) {
                    results = new JSONArray(json);
                    // The feed has no total; it goes on while full pages come back.
                    pages = results.length() >= PER_PAGE ? currentPage + 1 : currentPage;
                } else {
                    JSONObject object = new JSONObject(json);
                    results = object.optJSONArray("results");
                    // A missing total_pages makes the current page count as the last.
                    pages = object.optInt("total_pages", currentPage);
                }
                // A missing results array yields no photos, because the null check sits in the
                // loop condition.
                for (int i = 0; results != null && i < results.length(); i++) {
                    JSONObject result = results.getJSONObject(i);
                    // getJSONObject throws when urls is absent; this ends parsing at that entry,
                    // but the photos already read are still added below.
                    JSONObject urls = result.getJSONObject("urls");
                    JSONObject user = result.optJSONObject("user");
                    PhotoModel photo = new PhotoModel();
                    photo.setId(result.optString("id"));
                    // The full-size URL is regular, else full; the thumbnail is small, else that
                    // full-size URL.
                    photo.setUrl(urls.optString("regular", urls.optString("full")));
                    photo.setThumbnail(urls.optString("small", photo.getUrl()));
                    if (user != null) {
                        // The display name falls back to the username, which is also kept as
                        // authorId for the author page link.
                        photo.setAuthor(user.optString("name", user.optString("username")));
                        photo.setAuthorId(user.optString("username"));
                    }
                    page.add(photo);
                }
            } else {
                JSONObject object = new JSONObject(json);
                JSONArray hits = object.optJSONArray("hits");
                int totalHits = object.optInt("totalHits", 0);
                // Ceiling division: 95 totalHits gives (95 + 29) / 30 = 4 pages; 0 or a missing
                // total gives 0, so the first page is also the last.
                pages = (totalHits + PER_PAGE - 1) / PER_PAGE;
                for (int i = 0; hits != null && i < hits.length(); i++) {
                    JSONObject hit = hits.getJSONObject(i);
                    PhotoModel photo = new PhotoModel();
                    photo.setId(hit.optString("id"));
                    photo.setUrl(hit.optString("largeImageURL", hit.optString("webformatURL")));
                    photo.setThumbnail(hit.optString("webformatURL", hit.optString("previewURL")));
                    photo.setAuthor(hit.optString("user"));
                    photo.setAuthorId(hit.optString("user_id"));
                    page.add(photo);
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        final int total = pages;
        runOnUiThread(() -> {
            // Written on the UI thread together with totalPages, so isLastPage sees both new
            // values: page 4 of 4, or any page once the limit reaches 0, ends paging.
            downloadLimit = maxImageDownloadLimit;
            totalPages = total;
            isLastPage = currentPage >= totalPages || downloadLimit <= 0;
            // The insert range starts at the old size: 30 photos already shown plus 30 new ones
            // notifies positions 30 to 59.
            int start = MainActivity.onlinePhotos.size();
            MainActivity.onlinePhotos.addAll(page);
            adapter.notifyItemRangeInserted(start, page.size());
            // The snackbar appears only when the whole list is empty, not when a later page adds
            // nothing.
            if (MainActivity.onlinePhotos.isEmpty()) {
                AppUtils.showSnackbar(snackbarContext, rootLayout, getString(R.string.photos_none_found), -1);
            }
            showLoading(false);
            // The view task runs in mode 1, 300 ms after the grid changes.
            new Handler().postDelayed(new OnlinePhotosViewTask(this, 1), 300);
        });
    }

    /**
     * Shows the loading dialog, or hides it and the load-more row and ends the current load. Safe
     * from any thread.
     */
    public final void showLoading(boolean show) {
        // Called off the main thread, the method re-posts itself, because dialogs and views may
        // only be touched on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(() -> showLoading(show));
            return;
        }
        if (show) {
            loadingDialog = AppUtils.showProgressDialog(this, loadingDialog, true, "");
        } else {
            // Clearing isLoading here ends a load whether it succeeded or failed while being
            // built.
            isLoading = false;
            if (loadMoreView != null) {
                loadMoreView.setVisibility(View.GONE);
            }
            AppUtils.hideDialog(loadingDialog);
        }
    }

    /**
     * The loading dialog while a picked photo is handled; a page load in flight is not touched.
     */
    public final void showProgress() {
        loadingDialog = AppUtils.showProgressDialog(this, loadingDialog, true, "");
    }

    /**
     * Hides only the dialog and leaves isLoading as it is, unlike showLoading(false); called off
     * the main thread, it re-posts itself.
     */
    public final void hideProgress() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(this::hideProgress);
            return;
        }
        AppUtils.hideDialog(loadingDialog);
    }

    /**
     * Fills the credit text of the photo info dialog with the selected photo's author; a tap on it
     * opens the author's page (ItemClickHandler mode 2).
     */
    public final void fillDialogText(TextView textView) {
        // The dialog is hidden first, so it closes even when the selection turns out to be out of
        // range.
        hideProgress();
        if (selectedPosition < 0 || selectedPosition >= MainActivity.onlinePhotos.size()) {
            return;
        }
        PhotoModel photo = (PhotoModel) MainActivity.onlinePhotos.get(selectedPosition);
        // A null or empty name falls back to authorId; for example, an empty name with authorId
        // abc shows abc.
        String author = photo.getAuthor() == null || photo.getAuthor().isEmpty() ? photo.getAuthorId() : photo.getAuthor();
        textView.setText(getString(source.equals("unsplash") ? R.string.photo_credit_unsplash : R.string.photo_credit_pixabay, author));
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(new ItemClickHandler(this, photo.getAuthorId(), photo.getAuthor(), 2));
    }
}
