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
import android.view.View;
import android.widget.PopupMenu;
import com.galnonia.facts.activities.*;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import utils.*;

@RunWith(RobolectricTestRunner.class)
public class PicturePreviewTest {
    QuotePreviewActivity p;

    @Before
    public void setUp() {
        MainActivity.bannerBitmap = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        MainActivity.showRatingPrompt = true;
        AppUtils.reviewManager = null;
        AppUtils.reviewInfo = null;
        p = Robolectric.buildActivity(QuotePreviewActivity.class, new Intent().putExtra("FROM", "PICTURE_QUOTE")).setup().get();
    }

    @Test
    public void downloadSavesScansSharesAndAsksForReview() {
        assertSame(MainActivity.bannerBitmap, ((BitmapDrawable) p.previewImage.getDrawable()).getBitmap());
        p.findViewById(R.id.quote_preview_download).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(p.imageFile.length() > 0);
        assertEquals(View.VISIBLE, p.shareLayout.getVisibility());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(p.imageFile.getAbsolutePath()));
        assertEquals(1, AppUtils.reviewManager.launchCount);
        assertFalse(MainActivity.showRatingPrompt);
        p.shareLayout.performClick();
        Intent share = shadowOf(p).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void pictureSitsBetweenToolbarAndActionsAsRowsShow() {
        View frame = (View) p.previewImage.getParent();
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
        ShadowWallpaperManager wm = shadowOf(getInstance(p));
        for (int id : new int[]{R.id.set_home_screen, R.id.set_lock_screen}) {
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(p.getResources().getDisplayMetrics().widthPixels, wm.getBitmap(FLAG_SYSTEM).getWidth());
        assertNotNull(wm.getBitmap(FLAG_LOCK));
        assertEquals(View.GONE, p.progress.getVisibility());
    }

    @Test
    public void storageDialogAllowLeadsToSettings() {
        p.showStorageDialog();
        p.storageDialog.findViewById(R.id.storage_dialog_allow).performClick();
        assertFalse(p.storageDialog.isShowing());
        assertTrue(AppPreferences.getInstance(p).getBoolean("KEY_STORAGE_PERMISSION_SHOWN"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(p).getNextStartedActivity().getAction());
    }
}
