/*
 * Shows picture facts in a ViewPager2, one page per entry of the static list
 * MainActivity.detailItems, with a bar of favourite, download and reload buttons that all act on
 * the entry at currentPosition. onCreate reads the intent extras and preferences, wires the
 * buttons and ads, then builds PageAdapter over that list, jumps to the start page and posts two
 * delayed DetailQuoteImageTask runs. imageUrl is the one place a picture address is built, and
 * page binding, download and reload all use it, so all three load the same address for a fact.
 * Each action checks or relies on currentPosition being inside detailItems, which onCreate
 * enforces by clamping the start index.
 */
package com.galnonia.facts.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.facts.R;
import com.galnonia.facts.models.Quote;

import java.util.ArrayList;

import ads.AdManager;
import app.callbacks.DetailQuoteImagePageListener;
import app.callbacks.DetailQuoteImageTask;
import app.callbacks.PictureQuoteLoadListener;
import app.callbacks.QuoteImageTarget;
import compat.BaseActivity;
import utils.AppConfig;
import utils.AppPreferences;
import utils.AppUtils;

/**
 * Picture facts one per page, over MainActivity.detailItems from the STORY_POS extra. The bar below
 * the pages marks, adds or removes the current fact as a favourite, downloads its picture into
 * QuotePreviewActivity (QuoteImageTarget kind 0) and reloads a picture that failed. Opened from a
 * notification, the SERVE_URL extra is the base the picture paths are read from.
 */
public class DetailQuoteImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this at the start of onCreate and null before that.
     */
    public DetailQuoteImageActivity instance = null;
    public LinearLayout snackbarLayout;
    public View rootView;
    public ViewPager2 viewPager;
    public PageAdapter pageAdapter;
    public AppCompatImageView favoriteButton, downloadButton, reloadButton;

    public Dialog progressDialog;
    public FirebaseAnalytics analytics;
    public AppPreferences myPreferences;

    public FrameLayout adContainer;
    public AdManager adHelper;

    public int currentPosition = 0;
    /**
     * swipeToastDisabled is loaded from the KEY_SWIPE_QUOTE_TOAST preference in onCreate.
     */
    public boolean swipeToastDisabled = false, swipeToastShown = false;
    public boolean fromNotification = false;
    /**
     * Stays empty unless the SERVE_URL extra is present, and while it is empty imageUrl takes the
     * AppUtils.getImageUrl path.
     */
    public String serveUrl = "";

    public final String className = this.getClass().getSimpleName();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_quote_image);

        // Errors in this first setup block are only logged, so onCreate still goes on to the pager
        // block below.
        try {
            instance = this;
            progressDialog = AppUtils.createProgressDialog(this);
            analytics = FirebaseAnalytics.getInstance(this);
            myPreferences = AppPreferences.getInstance(getApplicationContext());

            swipeToastDisabled = myPreferences.getBoolean("KEY_SWIPE_QUOTE_TOAST");
            currentPosition = getIntent().getIntExtra("STORY_POS", 0);
            fromNotification = getIntent().getBooleanExtra("IS_FROM_NOTIFICATION", false);
            // The null check keeps serveUrl non-null when the extra is absent, so it keeps its
            // empty default.
            if (getIntent().getStringExtra("SERVE_URL") != null) {
                serveUrl = getIntent().getStringExtra("SERVE_URL");
            }

            snackbarLayout = findViewById(R.id.detail_quote_image_layout);
            // Snackbars sit above the bar of actions.
            rootView = findViewById(R.id.detail_quote_image_actions);

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(this);

            favoriteButton = findViewById(R.id.detail_quote_image_favourite);
            downloadButton = findViewById(R.id.detail_quote_image_download);
            reloadButton = findViewById(R.id.detail_quote_image_reload);
            favoriteButton.setOnClickListener(this);
            downloadButton.setOnClickListener(this);
            reloadButton.setOnClickListener(this);

            adContainer = findViewById(R.id.ad_container);
            // adHelper stays null when ads are off, which is why onResume, onPause and onDestroy
            // test it before use. post queues the task on the container's message queue, so it
            // runs after onCreate returns.
            if (AppConfig.showAds) {
                adHelper = new AdManager(this);
                adContainer.post(new DetailQuoteImageTask(this, 2));
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        try {
            viewPager = findViewById(R.id.detail_quote_image_pager);
            // With a null or empty list no adapter is set and the progress dialog is never shown;
            // only the error snackbar appears.
            if (MainActivity.detailItems != null && MainActivity.detailItems.size() > 0) {
                progressDialog.show();
                // Out-of-range start indexes fall back to the first page, e.g. STORY_POS 7 with 5
                // items gives 0, so the get below can't throw.
                if (currentPosition < 0 || currentPosition >= MainActivity.detailItems.size()) {
                    currentPosition = 0;
                }
                pageAdapter = new PageAdapter(this, MainActivity.detailItems);
                viewPager.setAdapter(pageAdapter);
                // false jumps straight to the page without a smooth-scroll animation.
                viewPager.setCurrentItem(currentPosition, false);
                // The heart icon for the start page is set here directly.
                showFavourite((Quote) MainActivity.detailItems.get(currentPosition));
                viewPager.registerOnPageChangeCallback(new DetailQuoteImagePageListener(this));

                // The two tasks run one and two network delays after onCreate, e.g. at 1000 ms and
                // 2000 ms if networkDelay were 1000.
                new Handler().postDelayed(new DetailQuoteImageTask(this, 0), AppUtils.networkDelay);
                new Handler().postDelayed(new DetailQuoteImageTask(this, 1), AppUtils.networkDelay * 2L);
            } else {
                AppUtils.showSnackbar(snackbarLayout, rootView, getString(R.string.something_wrong), -1);
            }

            // Logged whether or not the list had items; the label records if the screen came from
            // a notification.
            AppUtils.logAnalyticsEvent(analytics, className, "DETAIL_IMAGE_QUOTE",
                    fromNotification ? "NOTIFICATION" : "OPEN");
        } catch (Exception e) {
            // Closes the dialog shown at the start of this block if anything after it throws.
            AppUtils.dismissDialog(progressDialog);
            AppUtils.logException(e);
        }
    }

    /**
     * The picture's address: under SERVE_URL when one was given, otherwise the usual image URL.
     */
    public final String imageUrl(Quote quote) {
        // A null picture path is treated as empty.
        String path = quote.getP() == null ? "" : quote.getP();
        // A path that already starts with "http" is taken as a full address and never joined to
        // serveUrl.
        if (serveUrl != null && !serveUrl.isEmpty() && !path.startsWith("http")) {
            // Adds one slash only when neither side has one, e.g. base "host" and path "img/1.png"
            // give "host/img/1.png", while "host/" and "img/1.png" give "host/img/1.png" without
            // an extra slash.
            return serveUrl + (serveUrl.endsWith("/") || path.startsWith("/") ? "" : "/") + path;
        }
        return AppUtils.getImageUrl(path);
    }

    /**
     * Picks the filled or outline heart from the saved favourites, not from the quote's own flag.
     */
    public final void showFavourite(Quote quote) {
        int resource = myPreferences.isFavourite(quote) ? R.drawable.ic_favorite_black : R.drawable.ic_favorite_unselect;
        favoriteButton.setImageResource(resource);
        // The tag holds the drawable id now shown, so the button's state can be read back from the
        // view.
        favoriteButton.setTag(resource);
    }

    @Override
    public final void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.detail_quote_image_favourite) {
                toggleFavourite();
            } else if (id == R.id.detail_quote_image_download) {
                downloadImage();
            } else if (id == R.id.detail_quote_image_reload) {
                reloadImage();
            } else {
                AppUtils.hideKeyboard(this);
                onBackPressed();
            }
        } catch (Exception e) {
            // Download and reload show the progress dialog before loading, so a failure there must
            // not leave it open.
            AppUtils.dismissDialog(progressDialog);
            AppUtils.logException(e);
        }
    }

    public final void toggleFavourite() {
        // Gives a snackbar when the list is missing or too short for currentPosition, where
        // downloadImage just returns.
        if (MainActivity.detailItems == null || MainActivity.detailItems.size() <= currentPosition) {
            AppUtils.showSnackbar(snackbarLayout, rootView, getString(R.string.something_wrong), -1);
            return;
        }
        Quote quote = (Quote) MainActivity.detailItems.get(currentPosition);
        String event;
        // The branch is chosen by the saved favourites, so the quote's own flag is only written,
        // never read, here.
        if (myPreferences.isFavourite(quote)) {
            ArrayList<Quote> favourites = myPreferences.getFavourites();
            if (favourites != null) {
                // ArrayList.remove drops the first element equal to quote by Quote's equals.
                favourites.remove(quote);
                myPreferences.saveFavourites(favourites);
            }
            quote.setFavourite("0");
            AppUtils.showSnackbar(snackbarLayout, rootView, getString(R.string.remove_favourites), 500);
            event = "REMOVE_FAVOURITE";
        } else {
            myPreferences.addFavourite(quote);
            quote.setFavourite("1");
            AppUtils.showSnackbar(snackbarLayout, rootView, getString(R.string.add_favourites), 500);
            event = "ADD_FAVOURITE";
        }
        // Redraws the heart after either branch so the icon matches the saved state.
        showFavourite(quote);
        AppUtils.logAnalyticsEvent(analytics, className, "DETAIL_IMAGE_QUOTE", event);
    }

    /**
     * The picture is loaded as a bitmap; QuoteImageTarget hands it to QuotePreviewActivity.
     */
    public final void downloadImage() {
        // Returns without any message when there is nothing at currentPosition.
        if (MainActivity.detailItems == null || MainActivity.detailItems.size() <= currentPosition) {
            return;
        }
        Quote quote = (Quote) MainActivity.detailItems.get(currentPosition);
        // Shown before the load starts, since Glide delivers the bitmap asynchronously to the
        // target.
        progressDialog.show();
        // Each download adds one to the shared image-load count in AppConfig.
        AppConfig.imageLoadCount++;
        Glide.with(this).asBitmap().load(imageUrl(quote)).into(new QuoteImageTarget(this, 0));
        AppUtils.logAnalyticsEvent(analytics, className, "DETAIL_IMAGE_QUOTE", "DOWNLOAD");
    }

    /**
     * Loads the current page's picture again; PictureQuoteLoadListener closes the dialog either way.
     */
    public final void reloadImage() {
        // ViewPager2 keeps its pages in an internal RecyclerView, which is its first child.
        RecyclerView pages = (RecyclerView) viewPager.getChildAt(0);
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(currentPosition);
        // A page that is not bound has no holder, and then nothing happens and no dialog is shown.
        if (holder == null) {
            return;
        }
        Quote quote = (Quote) MainActivity.detailItems.get(currentPosition);
        progressDialog.show();
        // Loads straight into the bound page's image view, with the same error drawable as
        // onBindViewHolder.
        Glide.with(this)
                .load(imageUrl(quote))
                .error(R.drawable.drawable_gradient_accent)
                .listener(new PictureQuoteLoadListener(0, this))
                .into(((PageHolder) holder).image);
        AppUtils.logAnalyticsEvent(analytics, className, "DETAIL_IMAGE_QUOTE", "RELOAD");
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
            // If the ad calls throw, the screen still closes.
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
    public final void onPause() {
        // Ads pause before super.onPause and resume after super.onResume, the reverse order on the
        // way back.
        if (adHelper != null) {
            adHelper.pause();
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // Dismissed before the window goes away so an open progress dialog isn't left attached to
        // a destroyed activity.
        AppUtils.dismissDialog(progressDialog);
        if (adHelper != null) {
            adHelper.destroy();
        }
        super.onDestroy();
    }

    /**
     * One page per picture fact: the picture and its author.
     */
    public static final class PageAdapter extends RecyclerView.Adapter<PageHolder> {
        public final DetailQuoteImageActivity activity;
        /**
         * Holds the list passed in, which onCreate gives as MainActivity.detailItems, so adapter
         * positions match currentPosition.
         */
        public final ArrayList items;

        public PageAdapter(DetailQuoteImageActivity activity, ArrayList items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public final PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            return new PageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_quote_image, parent, false));
        }

        @Override
        public final void onBindViewHolder(PageHolder holder, int position) {
            try {
                Quote quote = (Quote) items.get(position);
                // A null author shows as a blank line.
                holder.author.setText(quote.getA() == null ? "" : quote.getA());
                // The placeholder shows while loading and the gradient replaces the picture if the
                // load fails.
                Glide.with(activity)
                        .load(activity.imageUrl(quote))
                        .placeholder(R.drawable.drawable_background)
                        .error(R.drawable.drawable_gradient_accent)
                        .into(holder.image);
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }

        @Override
        public final int getItemCount() {
            // A null list gives zero pages.
            return items == null ? 0 : items.size();
        }
    }

    /**
     * reloadImage casts bound holders to this type to reach the image view.
     */
    public static final class PageHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView image;
        public final TextView author;

        public PageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.detail_quote_image_view);
            author = itemView.findViewById(R.id.detail_quote_image_author);
        }
    }
}
