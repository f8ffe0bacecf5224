/*
 * Robolectric tests for the text detail screen (DetailActivity) and the WallpaperActivity it
 * launches for backgrounds. setUp switches off ads and Pixabay, enables Unsplash, resets the
 * default text colour, imports three stories and loads them into MainActivity.storyList, then
 * opens the detail screen on story 1. Tests then swipe, tap and pass activity results back and
 * forth by hand with the helpers statically imported from TextFactsTest. Each background test
 * feeds one activity's result intent back into the activity that requested it.
 */
package com.galnonia.facts;

import static com.galnonia.facts.TextFactsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.view.*;

import com.galnonia.facts.activities.*;

import org.json.JSONArray;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;

import app.consent.ResultCallback;
import utils.*;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    ResultCallback db;
    DetailActivity d;

    @Before
    public void setUp() throws Exception {
        AppConfig.showAds = AppConfig.adShowing = FeatureFlags.showPixabay = false;
        FeatureFlags.showUnsplash = true;
        MainActivity.defaultTextColor = "#ffffff";
        db = new ResultCallback(RuntimeEnvironment.getApplication());
        // Story 1 carries an italic tag, so the screen must show the plain text "F1".
        db.copyJson(new JSONArray("[{table:stories,rows:[{id:1,description:'<i>F1</i>'},{id:2,description:F2},{id:3,description:F3}]}]"));
        MainActivity.storyList = db.query("SELECT * FROM stories", null);
        d = start(DetailActivity.class, new Intent().putExtra("STORY_ID", "1").putExtra("STORY_DESCRIPTION", "<i>F1</i>"));
    }

    /**
     * Sends down (0), move (2) and up (1) events 20 ms apart at x = 50, with y moving from,
     * midpoint, to. For example, fling(400, 100) uses y values 400, 250 and 100, an upward swipe
     * that moves to the next story.
     */
    private void fling(float from, float to) {
        for (int i = 0; i < 3; i++) {
            d.card.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, i == 0 ? 0 : i == 1 ? 2 : 1, 50, from + (to - from) * i / 2, 0));
        }
    }

    /**
     * Delivers RESULT_OK with the given data, then returns whatever result the receiving activity
     * set for itself in response.
     */
    private Intent result(Activity a, Intent request, Intent data) {
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, data);
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void swipeFavouriteCopyShare() throws Exception {
        assertEquals("F1", d.quoteText.getText().toString());
        // After 2 seconds the content must be showing along with the swipe hint snackbar.
        idle(2000);
        assertEquals(View.VISIBLE, d.contentLayout.getVisibility());
        assertEquals(d.getString(R.string.swipe_to_quotes), snack(d));
        fling(400, 100);
        assertEquals("F2", d.quoteText.getText().toString());
        d.toolbar.getMenu().performIdentifierAction(R.id.copy_text, 0);
        assertEquals("F2", clip(d));
        d.favouriteButton.performClick();
        Pump.until(() -> db.query("SELECT * FROM stories WHERE favourite='1'", null).size() == 1);
        // Two downward swipes from story 2 must stop at index 0 rather than going below it.
        fling(100, 400);
        fling(100, 400);
        assertEquals(0, d.currentPosition);
        d.toolbar.getMenu().performIdentifierAction(R.id.share_text, 0);
        // Sharing goes through a chooser, so the text is read from the wrapped EXTRA_INTENT.
        Intent send = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("F1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void colourAndFontChoices() {
        ((ViewGroup) d.findViewById(R.id.detail_color_options)).getChildAt(2).performClick();
        // Colour option 2 must set the text colour and store it as "#ffeb3b", with no alpha in the
        // string.
        assertEquals(0xffffeb3b, d.quoteText.getCurrentTextColor());
        assertEquals("#ffeb3b", MainActivity.defaultTextColor);
        ((ViewGroup) d.findViewById(R.id.detail_font_options)).getChildAt(2).performClick();
        assertEquals("DejaVuSerif-Italic.ttf", d.fontName);
    }

    @Test
    public void backgroundFromGrid() {
        d.findViewById(R.id.detail_background_button).performClick();
        IntentForResult req = shadowOf(d).getNextStartedActivityForResult();
        // The request intent is replayed into a real WallpaperActivity, and its result is then
        // handed back to the detail screen.
        WallpaperActivity w = start(WallpaperActivity.class, req.intent);
        click(w.recyclerView, 3, 0);
        assertTrue(w.isFinishing());
        shadowOf(d).receiveResult(req.intent, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
        assertEquals(R.drawable.background_2, shadowOf(d.backgroundImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void onlinePhotoAndGallery() throws Exception {
        WallpaperActivity w = start(WallpaperActivity.class, null);
        // Pixabay is off in setUp, so only the Unsplash button is offered.
        assertEquals(View.GONE, w.pixabayButton.getVisibility());
        w.unsplashButton.performClick();
        IntentForResult req = shadowOf(w).getNextStartedActivityForResult();
        assertEquals(889, req.requestCode);
        String url = "http://127.0.0.1:9/p.jpg";
        // An online image URL coming back makes the wallpaper screen answer with position 98,
        // which the detail screen turns into the URL in currentUrl.
        Intent back = result(w, req.intent, new Intent().putExtra("ONLINE_IMAGE_URL", url));
        assertEquals(98, back.getIntExtra("WALLPAPER_POSITION", 0));
        d.findViewById(R.id.detail_background_button).performClick();
        Intent toWall = shadowOf(d).getNextStartedActivity();
        result(d, toWall, back);
        assertEquals(url, MainActivity.currentUrl);
        // Position 0 makes the detail screen start another activity, a picker whose returned file
        // Uri is copied.
        result(d, toWall, new Intent().putExtra("WALLPAPER_POSITION", 0));
        Intent pick = shadowOf(d).getNextStartedActivity();
        File img = new File(d.getCacheDir(), "pick.png");
        Files.write(img.toPath(), new byte[]{7});
        result(d, pick, new Intent().setData(Uri.fromFile(img)));
        // The copied file must hold the single picked byte, and currentUrl now names that copy.
        assertArrayEquals(new byte[]{7}, Files.readAllBytes(new File(MainActivity.currentUrl).toPath()));
    }

    @Test
    public void previewRendersCard() {
        d.findViewById(R.id.detail_preview_button).performClick();
        // The preview opens after 400 ms, with a thumbnail one quarter of the card's width; the
        // controls are visible again 1000 ms later.
        idle(400);
        assertEquals("TEXT_QUOTE", next(d, QuotePreviewActivity.class).getStringExtra("FROM"));
        assertEquals(d.card.getWidth() / 4, MainActivity.thumbBitmap.getWidth());
        idle(1000);
        assertEquals(View.VISIBLE, d.controlsLayout.getVisibility());
    }
}
