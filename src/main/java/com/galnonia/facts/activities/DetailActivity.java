/*
 * Shows one fact as text over a background image and lets the reader change how it looks. onCreate
 * reads the fact from the intent extras and builds the colour and font pickers. It also wires the
 * favourite, background and preview buttons to onClick. storyId, storyFavourite and
 * currentPosition describe the shown fact; showFact rewrites all three together when stepping
 * through MainActivity.storyList, and toggleFavourite uses them to update both the list entry and
 * the database. Backgrounds arrive through onActivityResult from WallpaperActivity or as a gallery
 * file path in applyPickedImage, and the preview is drawn from the card with renderBitmap.
 */
package com.galnonia.facts.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.facts.R;
import com.galnonia.facts.models.QuoteModel;

import java.io.File;

import adapters.OptionClickListener;
import adapters.WallpapersAdapter;
import ads.AdManager;
import app.adapters.ItemClickListener;
import app.callbacks.DetailPickerListener;
import app.callbacks.DetailTask;
import app.callbacks.GestureTouchListener;
import app.consent.ResultCallback;
import app.consent.TaggedWrapper;
import app.dispatch.CallbackDispatcher;
import app.picker.PickImageContract;
import utils.AppConfig;
import utils.AppPreferences;
import utils.AppUtils;

/**
 * One text fact over a background. The fact comes from the STORY_* extras; when it was opened from
 * a list (MainActivity.storyList) an up or down swipe moves through that list. The reader can
 * set the text colour and font, choose a background (WallpaperActivity or a gallery image), mark
 * the fact as a favourite, copy or share it from the menu, and open a preview rendered from the
 * card.
 */
public class DetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult for WallpaperActivity; onActivityResult
     * ignores any result that carries another code.
     */
    public static final int REQUEST_BACKGROUND = 101;
    /**
     * File names under the assets folder "fonts/"; an entry's index is its option's position in
     * the font row, and the first entry is the default fontName.
     */
    public static final String[] fontFiles = {"DejaVuSans.ttf", "DejaVuSerif.ttf", "DejaVuSerif-Italic.ttf", "DejaVuSansMono.ttf", "DejaVuSansCondensed-Bold.ttf"};

    public DetailActivity context = null;
    public RelativeLayout rootLayout = null;
    public RelativeLayout card = null;
    public View contentLayout = null;
    public LinearLayout controlsLayout = null;
    public AppCompatImageView backgroundImage = null;
    public TextView quoteText = null;
    public AppCompatImageView favouriteButton = null;
    public Toolbar toolbar = null;
    public Dialog progressDialog;
    public FrameLayout adContainer;
    public AdManager adHelper;
    public FirebaseAnalytics analytics;
    public AppPreferences preferences;
    public final String screenName = getClass().getSimpleName();
    public boolean swipeHintShown = false, hintsDisabled = false;
    /**
     * Each entry is parsed with Color.parseColor, so every one must be a valid colour string; an
     * entry's index is its swatch position and the value kept in selectedColorIndex.
     */
    public final String[] textColors = {"#ffffff", "#000000", "#ffeb3b", "#ff9800", "#e91e63", "#03a9f4", "#4caf50", "#9c27b0"};
    public int selectedColorIndex = 0;
    public int fontIndex = 0;
    public String fontName = fontFiles[0];
    public int currentPosition = 0;
    public String currentText = "";
    /**
     * storyFavourite holds "1" for a favourite; any other value, null included, counts as not
     * favourite.
     */
    public String storyId = "", storyRead = "", storyFavourite = "0";
    public ActivityResultLauncher<String> pickerLauncher;
    public ResultCallback database;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        try {
            context = this;
            progressDialog = AppUtils.createDialog(this);
            analytics = FirebaseAnalytics.getInstance(this);
            preferences = AppPreferences.getInstance(getApplicationContext());
            database = new ResultCallback(this);
            // The launcher must be registered before the activity starts.
            pickerLauncher = registerForActivityResult(new PickImageContract(), new DetailPickerListener(this));

            rootLayout = findViewById(R.id.detail_root_layout);
            card = findViewById(R.id.detail_card);
            contentLayout = findViewById(R.id.detail_content_layout);
            controlsLayout = findViewById(R.id.detail_controls_layout);
            backgroundImage = findViewById(R.id.detail_background);
            quoteText = findViewById(R.id.detail_text);
            favouriteButton = findViewById(R.id.detail_favourite);
            adContainer = findViewById(R.id.detail_ad_container);

            toolbar = findViewById(R.id.detail_toolbar);
            // The toolbar keeps its own menu (no support action bar), so the copy and share items
            // stay on it and reach the wrapper directly.
            toolbar.setNavigationIcon(R.drawable.ic_close);
            toolbar.setNavigationOnClickListener(view -> finish());
            toolbar.inflateMenu(R.menu.detail_text_menu);
            TaggedWrapper menuListener = new TaggedWrapper(30, this);
            toolbar.setOnMenuItemClickListener(item -> menuListener.onMenuItemClick(item));

            favouriteButton.setOnClickListener(this);
            findViewById(R.id.detail_background_button).setOnClickListener(this);
            findViewById(R.id.detail_preview_button).setOnClickListener(this);
            card.setOnTouchListener(new GestureTouchListener(this, this));

            setupColorOptions(new CallbackDispatcher(18, this));
            setupFontOptions(new DetailPickerListener(this));

            Intent intent = getIntent();
            // When extras are missing, STORY_POS falls back to 0 and the string extras come back
            // null. showText turns a null description into "", and a null storyFavourite shows the
            // unselected icon.
            currentPosition = intent.getIntExtra("STORY_POS", 0);
            storyId = intent.getStringExtra("STORY_ID");
            storyRead = intent.getStringExtra("STORY_READ");
            storyFavourite = intent.getStringExtra("STORY_FAVOURITE");
            currentText = intent.getStringExtra("STORY_DESCRIPTION");
            // Opened from outside a list (dashboard, notification, share): there is nothing to
            // swipe to, so the swipe hint stays off.
            hintsDisabled = intent.hasExtra("FROM");
            showText(currentText);
            updateFavouriteIcon();

            quoteText.setTextColor(Color.parseColor(MainActivity.defaultTextColor));
            // There is no break, so the last match wins, and the match ignores case. For example,
            // "#FFEB3B" selects index 2, while a colour not in the list leaves index 0.
            for (int i = 0; i < textColors.length; i++) {
                if (textColors[i].equalsIgnoreCase(MainActivity.defaultTextColor)) {
                    selectedColorIndex = i;
                }
            }
            // setTextSize(float) takes sp, so a stored size of 16 gives 21 sp.
            quoteText.setTextSize(MainActivity.textSizeSp + 5);
            backgroundImage.setImageResource(WallpapersAdapter.backgroundResource(this, 0));

            if (AppConfig.showAds) {
                adHelper = new AdManager(this);
                adContainer.post(new DetailTask(this, 1));
            }
            // Both tasks run on this thread's looper: mode 3 after AppUtils.networkDelay ms and
            // mode 2 after 1.5 s.
            new Handler().postDelayed(new DetailTask(this, 3), AppUtils.networkDelay);
            new Handler().postDelayed(new DetailTask(this, 2), 1500);
            AppConfig.setupAds(this, false);
        } catch (Exception e) {
            AppUtils.logException(e);
            AppUtils.dismissDialog(progressDialog);
        }
    }

    private void setupColorOptions(OptionClickListener listener) {
        LinearLayout row = findViewById(R.id.detail_color_options);
        // 32 dp converted to pixels; for example, at density 2.0 each swatch is 64 px square with
        // 16 px margins on each side.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < textColors.length; i++) {
            View swatch = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 4, 0, size / 4, 0);
            swatch.setLayoutParams(params);
            swatch.setBackgroundColor(Color.parseColor(textColors[i]));
            // The loop index is copied to a final local so each click lambda keeps its own
            // position; the listener receives both the index and the colour string.
            final int position = i;
            swatch.setOnClickListener(v -> listener.onOptionPicked(v, position, textColors[position]));
            row.addView(swatch);
        }
    }

    private void setupFontOptions(ItemClickListener listener) {
        LinearLayout row = findViewById(R.id.detail_font_options);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < fontFiles.length; i++) {
            TextView option = new TextView(this);
            option.setText("Aa");
            option.setTextSize(20);
            option.setTextColor(Color.WHITE);
            option.setGravity(Gravity.CENTER);
            option.setPadding(padding, 0, padding, 0);
            // A font that fails to load is logged, and its option is still added in the default
            // typeface, so positions stay aligned with fontFiles.
            try {
                option.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[i]));
            } catch (Exception e) {
                AppUtils.logException(e);
            }
            final int position = i;
            option.setOnClickListener(v -> listener.onItemClick(v, position, fontFiles[position]));
            row.addView(option);
        }
    }

    /**
     * currentText keeps the raw string, markup included, while the view shows the Html.fromHtml
     * rendering.
     */
    private void showText(String description) {
        currentText = description == null ? "" : description;
        quoteText.setText(Html.fromHtml(currentText));
    }

    private void updateFavouriteIcon() {
        favouriteButton.setImageResource("1".equals(storyFavourite) ? R.drawable.ic_favourite_red : R.drawable.ic_favorite_unselect);
    }

    /**
     * Shows the fact at position of MainActivity.storyList; positions outside the list do
     * nothing.
     */
    public final void showFact(int position) {
        try {
            // Example: with 10 facts, showNext from position 9 asks for 10 and showPrevious from 0
            // asks for -1; both return here and leave the shown fact, its ids and the position
            // unchanged.
            if (MainActivity.storyList == null || position < 0 || position >= MainActivity.storyList.size()) {
                return;
            }
            QuoteModel quote = (QuoteModel) MainActivity.storyList.get(position);
            if (quote == null) {
                return;
            }
            // Every field describing the shown fact is replaced before the redraw, so a later
            // toggleFavourite acts on this fact.
            currentPosition = position;
            storyId = String.valueOf(quote.getId());
            storyRead = quote.getRead();
            storyFavourite = quote.getFavourite();
            showText(quote.getDescription());
            updateFavouriteIcon();
            YoYo.with(Techniques.FadeIn).duration(400).playOn(quoteText);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public final void showNext() {
        showFact(currentPosition + 1);
    }

    public final void showPrevious() {
        showFact(currentPosition - 1);
    }

    /**
     * Toggles the favourite mark of the shown fact, in the list it came from and in the database.
     */
    public final void toggleFavourite() {
        try {
            // The flag is flipped first so the list entry, the database and the icon all receive
            // the same new value.
            storyFavourite = "1".equals(storyFavourite) ? "0" : "1";
            if (MainActivity.storyList != null && currentPosition >= 0 && currentPosition < MainActivity.storyList.size()) {
                QuoteModel quote = (QuoteModel) MainActivity.storyList.get(currentPosition);
                // The list entry is changed only when the item at currentPosition is the shown
                // fact, compared by id as a string.
                if (quote != null && String.valueOf(quote.getId()).equals(storyId)) {
                    quote.setFavourite(storyFavourite);
                }
            }
            if (database != null && storyId != null && !storyId.isEmpty()) {
                // Integer.parseInt throws on a non-numeric id. The catch then logs it, and the
                // icon and event steps are skipped, while storyFavourite keeps its flipped value.
                database.updateStory(Integer.parseInt(storyId), "1", storyFavourite);
            }
            updateFavouriteIcon();
            AppUtils.logEvent(analytics, screenName, "DETAIL_TEXT_QUOTE", "1".equals(storyFavourite) ? "FAVOURITE_ADD" : "FAVOURITE_REMOVE");
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * A scaled-down copy of the card for the preview's thumbnail; null when it cannot be drawn.
     */
    public final Bitmap createThumbnail(View view) {
        Bitmap full = renderBitmap(this, view);
        if (full == null) {
            return null;
        }
        // Quarter size with a floor of 1 px: a 1080 x 1500 card gives 270 x 375, and a 3 px wide
        // view gives 1 instead of 0, a size createScaledBitmap does not accept.
        int width = Math.max(1, full.getWidth() / 4);
        int height = Math.max(1, full.getHeight() / 4);
        return Bitmap.createScaledBitmap(full, width, height, true);
    }

    /**
     * The view drawn at its on-screen size; null when it has not been laid out.
     */
    public static Bitmap renderBitmap(Activity activity, View view) {
        // A view that has not been laid out has a width or height of 0, which Bitmap.createBitmap
        // rejects, so null is returned instead.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes per pixel, so a 1080 x 1920 view needs about 8.3 MB; view.draw
        // paints the view and its visible children as they currently are.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Shows an image picked from the gallery (already copied to the app's files) as background.
     */
    public final void applyPickedImage(String path) {
        try {
            // A null path means no image was obtained, and the user is told with a snackbar.
            if (path != null) {
                Glide.with(this).load(new File(path)).into(backgroundImage);
            } else {
                AppUtils.showSnackbar(rootLayout, controlsLayout, getString(R.string.something_wrong), Snackbar.LENGTH_SHORT);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_BACKGROUND || resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            // A missing WALLPAPER_POSITION is read as 1, the same as choosing the default
            // background.
            int position = data.getIntExtra("WALLPAPER_POSITION", 1);
            String url = data.getStringExtra("ONLINE_IMAGE_URL");
            // A non-empty URL takes precedence over the position and is also stored in
            // MainActivity.currentUrl.
            if (url != null && !url.isEmpty()) {
                // 98: an online photo chosen in OnlinePhotosListActivity.
                MainActivity.currentUrl = url;
                Glide.with(this).load(url).into(backgroundImage);
            } else if (position == 0) {
                // Position 0 opens the gallery picker for any image type; the picked result goes
                // to DetailPickerListener.
                pickerLauncher.launch("image/*");
            } else if (position == 1) {
                backgroundImage.setImageResource(WallpapersAdapter.backgroundResource(this, 0));
            } else {
                // Other positions are shifted down by one, matching position 1 to resource 0; for
                // example, position 3 shows background resource 2.
                backgroundImage.setImageResource(WallpapersAdapter.backgroundResource(this, position - 1));
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.detail_favourite) {
            toggleFavourite();
        } else if (id == R.id.detail_background_button) {
            // The result returns to onActivityResult tagged with REQUEST_BACKGROUND.
            startActivityForResult(new Intent(this, WallpaperActivity.class), REQUEST_BACKGROUND);
            AppUtils.logEvent(analytics, screenName, "DETAIL_TEXT_QUOTE", "CHOOSE_BG");
        } else if (id == R.id.detail_preview_button) {
            // The controls and the banner are hidden so the rendered card shows only the fact;
            // DetailTask 4 brings them back.
            progressDialog.show();
            // INVISIBLE, unlike GONE, keeps the controls' space, so the card keeps its size for
            // the render; DetailTask 0 runs 300 ms later on this thread's looper.
            controlsLayout.setVisibility(View.INVISIBLE);
            if (adContainer != null) {
                adContainer.setVisibility(View.INVISIBLE);
            }
            new Handler().postDelayed(new DetailTask(this, 0), 300);
            AppUtils.logEvent(analytics, screenName, "DETAIL_TEXT_QUOTE", "PREVIEW");
        }
    }

    /**
     * When ads are on, this method never calls finish() itself; an exception on the ad path falls
     * back to finishing.
     */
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
        // Clearing the field after release keeps any later call from reaching the released helper.
        if (database != null) {
            database.release();
            database = null;
        }
        AppUtils.dismissDialog(progressDialog);
    }
}
