/*
 * Shows a scrollable list of picture quotes for the category named in the launching intent,
 * optionally narrowed by tag chips built from "name@id" entries. onCreate reads the intent and
 * preferences, then sends loading down one of two routes. A category id goes to
 * loadCategoryQuotes. Otherwise loadQuotesForCategory picks the favourite, random or picture-set
 * loader by category name. The loaders fill quotes directly, from a cached JSON session, or
 * through background tasks and request callbacks that read currentRequest. Results finish in
 * showQuotes, which shares its list with other screens through MainActivity.detailItems.
 */
package com.galnonia.facts.activities;

import app.dispatch.CallbackDispatcher;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import remote.QuoteRequest;
import remote.QuoteRepository;

import json.JsonHelper;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.galnonia.facts.R;
import com.galnonia.facts.models.Quote;

import ads.AdManager;

import compat.BaseActivity;

import com.google.android.material.chip.ChipDrawable;

import handlers.CheckedChangeListener;

import app.callbacks.PictureQuotesTask;
import app.callbacks.PictureQuotesListTask;
import app.callbacks.PictureQuotesClickListener;
import app.callbacks.PictureQuotesActions;
import app.callbacks.QuoteImageTarget;

import adapters.QuoteAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import scrolling.ScrollListener;

import utils.AppConfig;
import utils.CategoryConfig;
import utils.AppPreferences;
import utils.AppUtils;


public class PictureQuotesListActivity extends BaseActivity {

    /**
     * Set to this in onCreate, so helper tasks and listeners that receive the activity can reach
     * it through a field.
     */
    public PictureQuotesListActivity activity = null;
    public LinearLayout snackbarLayout,emptyLayout;

    public Dialog progressDialog;
    public List quotes;
    public FirebaseAnalytics analytics;

    public QuoteRequest currentRequest;
    public AppPreferences preferences;
    public QuoteAdapter adapter = null;

    public AppCompatImageView emptyImage;
    public RecyclerView recyclerView;

    /**
     * Only showFullScreenToast has an initializer here; isOnline is assigned once in onCreate and
     * is not refreshed later, so later checks see the network state at creation.
     */
    public boolean isOnline,showFullScreenToast = false;
    public boolean swipeHintSeen = false;
    public boolean isSearchQuery = false;
    public Quote selectedQuote = null;
    public QuoteRepository quoteRepository;
    public String mainCategory = "";

    /**
     * delayMillis is added to AppUtils.networkDelay when showQuotes posts its delayed task; the
     * set loaders raise it before fetching.
     */
    public int delayMillis = 0,tapCount = 0;

    public static final int fullScreen = 0;

    public ChipGroup tagChipGroup ;
    /**
     * selectedTag/selectedCategoryId describe the chip in use, defaultTag/defaultCategoryId come
     * from the first parsed tag entry; comparing the two decides whether the default picture-set
     * path and session caching apply.
     */
    public String selectedTag = "",defaultTag = "",selectedCategoryId = "",defaultCategoryId = "";
    public String[] selectedTags = null;

    public LinearLayout noInternetLayout;

    /**
     * Used as the screen label in every analytics event this class logs.
     */
    public final String className = this.getClass().getSimpleName();

    public FrameLayout adContainer;

    public AdManager adHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_picture_quotes_list);

        // A failure anywhere in this block is only logged, so the fields after the failing step
        // keep their defaults and the second block still runs.
        try {
//          activity instance
            activity = this;

            snackbarLayout = findViewById(R.id.snackbar_layout);

            //for loading dialog
            progressDialog = AppUtils.createProgressDialog(this);

//          Get the FirebaseAnalytics instance
            analytics = FirebaseAnalytics.getInstance(this);

            try {
                adContainer = findViewById(R.id.ad_container);
                if (AppConfig.showAds) {
                    adHelper = new AdManager(this);
                    // Run after adContainer has been laid out.
                    adContainer.post(new PictureQuotesListTask(this,0));
                }
            }catch (Exception e){
                AppUtils.logException(e);
            }

//          Check internet connected
            isOnline = AppUtils.isNetworkAvailable(this);
            quoteRepository = QuoteRepository.getInstance();

//          sharedpref instance
            preferences = AppPreferences.getInstance(getApplicationContext());

            // The full-screen toast flag and tap count are read once here and held for the life of
            // the activity.
            showFullScreenToast = preferences.getBoolean("KEY_FULL_SCREEN_PICTURE_QUOTE_TOAST");

            tapCount = preferences.getInt("KEY_FULL_SCREEN_PICTURE_QUOTE_TAP_COUNT" , 0);

//          main quotes
            MainActivity.detailItems = new ArrayList<>();
            quotes = new ArrayList<>();

            mainCategory = getIntent().getStringExtra("MAIN_CATEGORY_NAME");
        }catch (Exception e){
            AppUtils.logException(e);
        }

        // Failures in this block dismiss the loading dialog as well as logging, because a loader
        // may already have been started.
        try{
//          Setup action bar
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            toolbar.setTitle(mainCategory);
//          Handle back navigation button click listener
            toolbar.setNavigationOnClickListener(new PictureQuotesClickListener(this,0));

//          RecyclerView
            recyclerView = findViewById(R.id.quotes_list_recyclerview);

//          Empty Layout init
            emptyLayout = findViewById(R.id.empty_layout);
            emptyImage = findViewById(R.id.empty_image);

//          Handle chips click listeners
            tagChipGroup = findViewById(R.id.tag_chip_group);

            try{
                noInternetLayout = findViewById(R.id.no_internet_layout);
//              Handle Retry Button listener in No Internet Layout
                MaterialButton retryButton = findViewById(R.id.retry_button);
                retryButton.setOnClickListener(new PictureQuotesClickListener(this,1));
            }catch (Exception e){
                AppUtils.dismissDialog(progressDialog);
                AppUtils.logException(e);
            }

//          get selected 'SELECTED_TAG' from Intent
            String selectedTagExtra = getIntent().getStringExtra("SELECTED_TAG");

            // parseTags reads the tag lines for this category from MainActivity.infoLines; null or
            // empty means no chips and no default tag.
            selectedTags = AppUtils.parseTags(selectedTagExtra,MainActivity.infoLines);

//          get default tag from the first entry of the tag list
            if (selectedTags != null && selectedTags.length > 0) {
                // parseTags keeps "name@id" lines only; a selected extra without '@' throws on
                // index 1 and ends setup in the outer catch.
                String[] defaultTags = selectedTags[0].trim().split("@");
                defaultTag = defaultTags[0].trim();
                defaultCategoryId = defaultTags[1].trim();
            }

//          set current selectedTag or set default selectedTag
            if(selectedTagExtra != null && !selectedTagExtra.isEmpty()){
                String[] currentTags = selectedTagExtra.split("@");
                selectedTag = currentTags[0].trim();
                selectedCategoryId = currentTags[1].trim();
            }else{
                selectedTag = defaultTag;
            }

//          check network
            if (AppUtils.isNetworkAvailable(this)){

                //load quotes
                if (!selectedCategoryId.isEmpty()){
                    loadCategoryQuotes(selectedCategoryId);
                }else{
                    loadQuotesForCategory();
                }
            }else{
                AppUtils.dismissDialog(progressDialog);
                showNoInternetLayout();
            }

//          add chips
            if (selectedTags != null && selectedTags.length > 0) {
                for (String selectedTagEntry : selectedTags){
                    addTagChip(selectedTagEntry.trim());
                }
            }

            tagChipGroup.setOnCheckedStateChangeListener(new CheckedChangeListener(26,this));

//          show tagchipGroup in Popular Category and Network Connected
            if (isOnline && mainCategory.equals("Popular")){
                tagChipGroup.setVisibility(View.VISIBLE);
            }

//          for Analytics
            AppUtils.logAnalyticsEvent(analytics, className,
                    "LIST_IMAGE_QUOTES", selectedTag);

        }catch (Exception e){
            AppUtils.dismissDialog(progressDialog);
            AppUtils.logException(e);
        }

    }

    /**
     * Static so callers holding the activity can use it. It shows the loading dialog, counts the
     * load in AppConfig.imageLoadCount, builds the image URL from the quote's p value, and has
     * Glide decode it as a bitmap into a QuoteImageTarget that receives the result asynchronously.
     */
    public static void loadQuoteBitmap(PictureQuotesListActivity activity, Quote clickedQuote) {
        try {
            activity.progressDialog.show();
            AppConfig.imageLoadCount++;
            String url = AppUtils.getImageUrl(clickedQuote.getP());

            RequestBuilder requestBuilder = Glide.with(activity)
                    .asBitmap()
                    .load(url);
            requestBuilder.into(new QuoteImageTarget(activity,1));


        } catch (Exception e) {
            AppUtils.logException(e);
        }

    }

    /**
     * Expects an entry of the form "name@id". The name becomes the chip text and the id is stored
     * as the chip's tag. An entry without '@' throws on index 1, and the catch logs it and
     * dismisses the dialog.
     */
    public final void addTagChip(String selectedTag) {
        try{
            String[] categoryTags = selectedTag.split("@");
            String chipText = categoryTags[0];
            String categoryId = categoryTags[1];

            Chip chip = new Chip(PictureQuotesListActivity.this, null);

            chip.setChipDrawable(ChipDrawable.createFromAttributes(this, null, 0, R.style.FilterChipStyle));

            chip.setText(chipText);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            chip.setTag(categoryId);
            chip.setCheckable(true);
            // setMinimumWidth takes pixels, so 200 is not scaled by screen density, unlike the
            // 14sp text size.
            chip.setMinimumWidth(200);
            chip.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
//          add chip to the group

            tagChipGroup.addView(chip);

            // Compares with the field, not the parameter of the same name, so only the chip whose
            // text matches the current selection starts checked.
            if (chipText.equals(this.selectedTag)) {
                chip.setChecked(true);  // Select this chip
            }
        }catch (Exception e){
            AppUtils.dismissDialog(progressDialog);
            AppUtils.logException(e);
        }
    }

    /**
     * Favourites are read from preferences, yet the method still requires a network connection and
     * shows the no-internet layout otherwise.
     */
    public final void loadFavouriteQuotes() {
        try {
            if (AppUtils.isNetworkAvailable(activity)) {//check network

                //get the favourite quotes from preferences
                quotes = preferences.getFavouriteQuotes();

                if (quotes != null && quotes.size() > 0) {
                    showQuotes();
                } else {
                    AppUtils.dismissDialog(progressDialog);
                    emptyLayout.setVisibility(View.VISIBLE);
                    // With no favourites, the empty image slides 50 pixels up after a one-second
                    // delay over 750 ms, easing out.
                    float translationY = -50f;
                    ViewPropertyAnimatorCompat animatorBuilder = ViewCompat.animate(emptyImage);
                    animatorBuilder.translationY(translationY);
                    animatorBuilder.setDuration(750L);
                    animatorBuilder.setStartDelay(1000L);
                    animatorBuilder.setInterpolator(new DecelerateInterpolator(1.2f));
                    animatorBuilder.start();
                }
            } else {
                AppUtils.dismissDialog(progressDialog);
                showNoInternetLayout();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            AppUtils.dismissDialog(progressDialog);
        }
    }

    public final void loadRandomQuotes() {
        try {
            // Keeps a reference to the dialog so the offline and empty-id path can dismiss the
            // same instance at the end.
            Dialog dialogToDismiss = progressDialog;

            String clickedImageId = preferences.getString("KEY_PICTURE_QUOTE_SET", "");

            // generalCategories is a comma-separated String, so contains is a substring test
            // against the last picture-set id. A cached session body with a matching id reuses the
            // stored quotes instead of fetching.
            if (MainActivity.currentBody != null && !MainActivity.currentBody.isEmpty()
                    && !CategoryConfig.generalCategories.isEmpty()
                    && CategoryConfig.generalCategories.contains(clickedImageId)) {
                loadSessionQuotes();

                AppUtils.logAnalyticsEvent(analytics, className,
                        "FIREBASE_DB", "SESSION_COPY");

            } else {

                if (isOnline) {

                    delayMillis = 1000;
                    // split with limit -1 keeps trailing empty entries. For example "a,b," gives
                    // ["a","b",""], and if "" is picked the empty-id check below skips the fetch.
                    List categoriesList = Arrays.asList(CategoryConfig.generalCategories.split(",", -1));
                    String lastImageId = "";
                    if (preferences != null) {
                        lastImageId = preferences.getString("KEY_PICTURE_GENERAL_QUOTE_SET", "");
                    }

                    Collections.shuffle(categoriesList);

                    String currentImageId = "quotes";

                    if (categoriesList.size() > 0) {

                        // Takes the first shuffled set that differs from the last one and saves
                        // it. With sets a,b,c, last b, and order [b,c,a], c is chosen and stored.
                        // If every entry equals the last one, the loop ends on that entry without
                        // saving.
                        for (int i = 0; i < categoriesList.size(); i++) {
                            currentImageId = ((String) categoriesList.get(i)).trim();

                            if (!lastImageId.equals(currentImageId)) {
                                preferences.putString("KEY_PICTURE_GENERAL_QUOTE_SET", currentImageId);
                                break;
                            }
                        }
                    }

                    if (currentImageId != null && !currentImageId.isEmpty()) {
                        currentRequest = quoteRepository.getReference(currentImageId);
                        // The fetch runs on a one-thread executor that is shut down at once;
                        // shutdown still lets the queued task finish. The return leaves the dialog
                        // up for that task.
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.execute(new PictureQuotesTask(this,0));
                        executor.shutdown();
                        return;
                    }
                }

                AppUtils.dismissDialog(dialogToDismiss);
            }

        } catch (Exception e) {
            AppUtils.logException(e);
            AppUtils.dismissDialog(progressDialog);
        }
    }

    public final void loadPictureQuotes(String clickedImageId) {
        try {
            // Any cached session body takes priority over a fresh fetch, whatever clickedImageId
            // holds.
            if (MainActivity.currentBody != null && !MainActivity.currentBody.isEmpty()) {
                loadSessionQuotes();

                AppUtils.logAnalyticsEvent(analytics, className,
                        "FIREBASE_DB", "SESSION_COPY");

            } else {

                if (isOnline) {

                    // Same set-picking scheme as loadRandomQuotes, but over pictureCategories,
                    // with a 1500 ms extra delay and the KEY_PICTURE_QUOTE_SET key.
                    delayMillis = 1500;
                    List categoriesList = Arrays.asList(CategoryConfig.pictureCategories.split(",", -1));//split is data separator
                    String lastImageId = "";
                    if (preferences != null) {
                        lastImageId = preferences.getString("KEY_PICTURE_QUOTE_SET", "");
                    }

                    Collections.shuffle(categoriesList);

                    String currentImageId = "quotes";

                    if (categoriesList.size() > 0) {

                        for (int i = 0; i < categoriesList.size(); i++) {
                            currentImageId = ((String) categoriesList.get(i)).trim();

                            if (!lastImageId.equals(currentImageId)) {
                                preferences.putString("KEY_PICTURE_QUOTE_SET", currentImageId);
                                break;
                            }
                        }
                    }

                    // A non-empty clickedImageId forces the "quotes" set after the random pick has
                    // already been saved. It also sets isSearchQuery, which makes
                    // loadSessionQuotes show the offline snackbar instead of calling back here
                    // when nothing is stored.
                    if (!clickedImageId.isEmpty()) {
                        currentImageId = "quotes";
                        isSearchQuery = true;
                    }


                    if (currentImageId != null && !currentImageId.isEmpty()) {
                        currentRequest = quoteRepository.getReference(currentImageId);
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.execute(new PictureQuotesTask(this,1));
                        executor.shutdown();
                    } else {
                        AppUtils.dismissDialog(progressDialog);
                        AppUtils.showSnackbar(snackbarLayout, recyclerView,
                                getString(R.string.offline_message), -1);
                    }

                } else {

                    AppUtils.dismissDialog(progressDialog);
                    AppUtils.showSnackbar(snackbarLayout, recyclerView,
                            getResources().getString(R.string.no_internet), -1);
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            AppUtils.dismissDialog(progressDialog);
        }

    }

    /**
     * Replaces a non-null quotes list with a new one so results from the previous category do not
     * mix in; a null list is left for the loader to assign.
     */
    public final void loadCategoryQuotes(String categoryId){
        try{
            if (quotes != null){
                quotes = new ArrayList<>();
            }
            // The default id reuses the picture-set path and its session cache. Any other id is
            // fetched directly, with CallbackDispatcher handling the response.
            if (categoryId.equals(defaultCategoryId)){
                loadPictureQuotes("");
            }else {
                currentRequest = quoteRepository.getReference(categoryId);
                currentRequest.enqueue(new CallbackDispatcher(21,this));
            }

        }catch (Exception e){
            AppUtils.logException(e);
            AppUtils.dismissDialog(progressDialog);
        }

    }

    /**
     * Category names other than Random and Favourites, including Popular and Latest, all use the
     * picture-set loader with no clicked id.
     */
    public final void loadQuotesForCategory(){
        try {
        if (mainCategory.equals("Popular") || mainCategory.equals("Latest")) {
            loadPictureQuotes("");
        } else if (mainCategory.equals("Random")) {
            loadRandomQuotes();
        } else if (mainCategory.equals("Favourites")) {
            loadFavouriteQuotes();
        } else {
            loadPictureQuotes("");
        }
    }catch (Exception e){
        AppUtils.dismissDialog(progressDialog);
        AppUtils.logException(e);
    }
    }

    /**
     * Shuffles quotes in place, which also works for the fixed-size list made by Arrays.asList.
     * The adapter then gets a separate copy through MainActivity.detailItems. Each call creates a
     * new layout manager and adapter. When quotes were shown, the dialog is left up here.
     */
    public final void showQuotes() {
        try {
            if (quotes != null && quotes.size() > 0) {
                //Shuffle the main array
                Collections.shuffle(quotes);

                //Copy then to detailItems
                MainActivity.detailItems = new ArrayList<>(quotes);
//              Show recyclerview
                recyclerView.setLayoutManager(new LinearLayoutManager(this));

//          set quotes adapter
                adapter = new QuoteAdapter(this,
                        MainActivity.detailItems, analytics);
                recyclerView.setAdapter(adapter);

//              action listener for the adapter
                adapter.actionListener = new PictureQuotesActions(this);

                recyclerView.addOnScrollListener(new ScrollListener(2,this));
            }else{
                AppUtils.dismissDialog(progressDialog);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            AppUtils.dismissDialog(progressDialog);
        }
        // This is posted whether or not quotes were shown. The wait is networkDelay plus
        // delayMillis: 0 by default, 1000 for random sets, 1500 for picture sets.
        new Handler().postDelayed(new PictureQuotesListTask(this,1), AppUtils.networkDelay + delayMillis);
    }

    /**
     * When quotes are already loaded, they are shown and, for the default tag only, the shuffled
     * copy is saved as JSON in preferences and MainActivity.currentBody. That makes the next load
     * of the default set take the session branch. With no loaded quotes, the saved JSON is
     * restored instead.
     */
    public final void loadSessionQuotes(){
        try{
            if (quotes != null && quotes.size() > 0) {

                showQuotes();


                if (selectedTag.equals(defaultTag)){
                    JsonHelper jsonHelper = new JsonHelper();
                    String jsonString = jsonHelper.toJson(MainActivity.detailItems);

                    preferences.putString("KEY_QUOTE_IMAGES_DATA", jsonString);
                    MainActivity.currentBody = jsonString;
                }


            }else{

                String quotesArray = preferences.getString("KEY_QUOTE_IMAGES_DATA", null);

                if (quotesArray != null && !quotesArray.isEmpty()) {

                    JsonHelper jsonHelper = new JsonHelper();
                    // The stored JSON is read back as a Quote array. Arrays.asList wraps it in a
                    // fixed-size list, which showQuotes can shuffle but which cannot grow.
                    Quote[] quoteArray = jsonHelper.fromJson(Quote[].class, quotesArray);
                    quotes = Arrays.asList(quoteArray);

                    showQuotes();

                    AppUtils.logAnalyticsEvent(analytics, className, "FIREBASE_DB", "SHARED_PREFS");

                } else if (!isSearchQuery) {
                    loadPictureQuotes("quotes");
                }else{
                    AppUtils.dismissDialog(progressDialog);
                    AppUtils.showSnackbar(snackbarLayout, recyclerView,
                            getString(R.string.offline_message), -1);
                }
            }
        }catch (Exception e){
            AppUtils.logException(e);
            AppUtils.dismissDialog(progressDialog);
        }
    }

    /**
     * Only reveals the layout and logs the event; callers dismiss the dialog themselves before
     * calling.
     */
    public final void showNoInternetLayout() {
        try {
            noInternetLayout.setVisibility(View.VISIBLE);

            AppUtils.logAnalyticsEvent(analytics, className,
                    "LIST_IMAGE_QUOTES", "NO_INTERNET");

        } catch (Exception e) {
            AppUtils.dismissDialog(progressDialog);
            AppUtils.logException(e);
        }
    }

    /**
     * With ads off the screen just closes. With ads on, an interstitial is shown and ads are set
     * up again, with no finish call on that path. An exception on either path still closes the
     * screen.
     */
    @Override
    public final void onBackPressed() {
        try {

            if (!AppConfig.showAds) {
                finish();
            } else {
                AppConfig.showInterstitialAd();
                AppConfig.setupAds(this,true);
            }
        } catch (Exception e) {
            finish();
            AppUtils.logException(e);
        }
    }

    /**
     * Releases the ad helper and drops the list references, including the shared static detail
     * list. For the Random category, the session body is cleared, so the next Random visit fetches
     * a new set rather than reusing the cached one.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (adHelper != null) {
            adHelper.destroy();
        }

        if(adapter != null){
            adapter = null;
        }
        if (MainActivity.detailItems != null) {
            MainActivity.detailItems = null;
        }
        if (quotes != null) {
            quotes = null;
        }
        if (mainCategory.equals("Random")){
            MainActivity.currentBody = "";
        }
    }

    /**
     * Reloads preference values after the activity returns to the foreground, so changes made on
     * other screens are seen.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Resume the ad view if present
        if (adHelper != null) {
            adHelper.resume();
        }
        preferences.refresh();
    }

    /**
     * The ad is paused before the superclass call, while the activity is still fully active.
     */
    @Override
    public final void onPause() {
        if (adHelper != null) {
            adHelper.pause();
        }
        super.onPause();
    }
}
