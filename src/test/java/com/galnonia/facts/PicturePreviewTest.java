/*
 * Robolectric tests of QuotePreviewActivity opened for a picture quote: saving the shown bitmap
 * and what follows it, where the preview frame sits as extra rows appear, setting home and lock
 * wallpapers from a popup, and the storage dialog sending the user to app settings. setUp resets
 * static state shared with MainActivity and AppUtils before each activity build, so every test
 * starts from the same bitmap and review state.
 */
package com.galnonia.facts;

import static android.app.WallpaperManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import com.galnonia.facts.activities.*;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.List;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import utils.*;

@RunWith(RobolectricTestRunner.class)
public class PicturePreviewTest {
    QuotePreviewActivity p;

    @Before
    public void setUp() {
        // The activity shows this static bitmap, and the first test checks it by identity, so it
        // must be assigned before the activity is built.
        MainActivity.bannerBitmap = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        // With the prompt flag on and no review objects, the download test can see the review flow
        // launch once and the flag turn false.
        MainActivity.showRatingPrompt = true;
        AppUtils.reviewManager = null;
        AppUtils.reviewInfo = null;
        // The FROM extra set to PICTURE_QUOTE opens the picture path that the tests expect.
        p = Robolectric.buildActivity(QuotePreviewActivity.class, new Intent().putExtra("FROM", "PICTURE_QUOTE")).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadSavesScansSharesAndAsksForReview() {
        assertSame(MainActivity.bannerBitmap, ((BitmapDrawable) p.previewImage.getDrawable()).getBitmap());
        p.findViewById(R.id.quote_preview_download).performClick();
        // Runs three seconds of main-looper time so steps posted with a delay after the click have
        // finished before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(p.imageFile.length() > 0);
        assertEquals(View.VISIBLE, p.shareLayout.getVisibility());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(p.imageFile.getAbsolutePath()));
        // The download path must have created reviewManager and launched the review exactly once.
        assertEquals(1, AppUtils.reviewManager.launchCount);
        assertFalse(MainActivity.showRatingPrompt);
        for (View item : new View[]{p.shareLayout, p.doneLayout}) {
            int width = item.getWidth();
            // Measuring with zero specs (UNSPECIFIED) gives the width the row wants, so the check
            // fails if its laid-out width would clip its content.
            item.measure(0, 0);
            assertTrue(width >= item.getMeasuredWidth());
        }
        int[] at = new int[2];
        p.doneLayout.getLocationInWindow(at);
        // A real down and up pair through the decor view at the row's centre, so the tap goes
        // through hit-testing instead of performClick.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            p.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + p.doneLayout.getWidth() / 2f, at[1] + p.doneLayout.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(p).events;
        assertEquals("OPEN_IMAGE", events.get(events.size() - 1).params.getString("value"));
        p.shareLayout.performClick();
        // The share is started as a chooser, and the send intent itself travels as its
        // EXTRA_INTENT.
        Intent share = shadowOf(p).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void pictureSitsBetweenToolbarAndActionsAsRowsShow() {
        View frame = (View) p.previewImage.getParent();
        // Rows are made visible one at a time; after each layout pass the frame must still be
        // non-empty and fill the space from the toolbar bottom to anchorView's top.
        for (View row : new View[]{frame, p.ratingLayout, p.adLayout}) {
            row.setVisibility(View.VISIBLE);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(frame.getHeight() > 0);
            assertEquals(p.findViewById(R.id.toolbar).getBottom(), frame.getTop());
            assertEquals(p.anchorView.getTop(), frame.getBottom());
        }
    }

    @Test
    public void popupSetsHomeThenLockWallpaperScaledToScreen() {
        p.findViewById(R.id.quote_preview_wallpaper).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // getInstance is WallpaperManager's, imported statically.
        ShadowWallpaperManager wm = shadowOf(getInstance(p));
        // Home screen first, then lock screen, idling after each so the posted work is done.
        for (int id : new int[]{R.id.set_home_screen, R.id.set_lock_screen}) {
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The home wallpaper is scaled to the screen width in pixels.
        assertEquals(p.getResources().getDisplayMetrics().widthPixels, wm.getBitmap(FLAG_SYSTEM).getWidth());
        assertNotNull(wm.getBitmap(FLAG_LOCK));
        assertEquals(View.GONE, p.progress.getVisibility());
    }

    @Test
    public void storageDialogAllowLeadsToSettings() {
        // Allow closes the dialog and records that it was shown; the positive button (-1) of the
        // dialog that follows opens the app details settings.
        p.showStorageDialog();
        p.storageDialog.findViewById(R.id.storage_dialog_allow).performClick();
        assertFalse(p.storageDialog.isShowing());
        assertTrue(AppPreferences.getInstance(p).getBoolean("KEY_STORAGE_PERMISSION_SHOWN"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1).performClick();
        // Idles so the click handler's posted start of the settings activity has run before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(p).getNextStartedActivity().getAction());
    }
}
