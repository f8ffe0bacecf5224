/*
 * Receives a Glide bitmap for a more-apps tile banner and shows it on one of two screens, chosen
 * by mode. Mode 0 treats the host as DetailArticleActivity and uses its detail card, while any
 * other mode treats it as MainActivity and its apps section. On success the bitmap is set, the
 * card is sized to full width and a fixed dp height, the section is revealed, and an analytics
 * event is logged with the tag. On failure, a load failure is noted and a failure event is logged.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.DetailArticleActivity;
import com.galnonia.facts.activities.MainActivity;

import compat.BaseActivity;
import com.bumptech.glide.request.target.CustomTarget;
import utils.AppConfig;
import utils.AppUtils;

// Image Target Classes
public final class ImageLoadTarget extends CustomTarget<Bitmap> {

    /**
     * 0 selects the article detail screen and any other value the main screen; the host must be of
     * the matching activity type, since each branch casts to it.
     */
    public final int mode;
    public final BaseActivity host;
    public final AppCompatImageView imageView;
    /**
     * Sent as the analytics label, prefixed with DETAIL_ on the detail screen.
     */
    public final String tag;

    public ImageLoadTarget(BaseActivity activity, AppCompatImageView imageView, String tag, int i) {
        super();
        this.mode = i;
        this.host = activity;
        this.imageView = imageView;
        this.tag = tag;
    }

    public final void onBitmapLoaded(Bitmap resource) {
        int mode = this.mode;
        String sourceTag = this.tag;
        AppCompatImageView targetView = this.imageView;
        BaseActivity host = this.host;

        switch (mode) {
            case 0:
                try {
                    targetView.setImageBitmap(resource);
                    CardView cardView = ((DetailArticleActivity) host).findViewById(R.id.detail_more_apps_card_view);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardView.getLayoutParams();
                    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the dp height is scaled by display
                    // density; 90 dp at density 2.0 gives 180 px, truncated by the int cast.
                    int heightPixels = (int) TypedValue.applyDimension(1, AppConfig.bannerHeightDp, ((DetailArticleActivity) host).getResources().getDisplayMetrics());
                    cardView.getLayoutParams().height = heightPixels;
                    // -1 is MATCH_PARENT; params is the same object the height was just written
                    // to, so setLayoutParams applies both changes.
                    params.width = -1;
                    cardView.requestLayout();
                    cardView.setLayoutParams(params);
                    ((DetailArticleActivity) host).moreAppsLayout.setVisibility(View.VISIBLE);
                    AppUtils.logEvent(((DetailArticleActivity) host).analytics, ((DetailArticleActivity) host).className, "MORE_APPS_TILE_BANNER", "DETAIL_" + sourceTag);
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                break;
            default:
                try {
                    targetView.setImageBitmap(resource);
                    CardView cardView = ((MainActivity) host).findViewById(R.id.more_apps_card_view);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardView.getLayoutParams();
                    int heightPixels = (int) TypedValue.applyDimension(1, AppConfig.bannerHeightDp, ((MainActivity) host).getResources().getDisplayMetrics());
                    cardView.getLayoutParams().height = heightPixels;
                    params.width = -1;
                    cardView.requestLayout();
                    cardView.setLayoutParams(params);
                    ((MainActivity) host).appsSection.setVisibility(View.VISIBLE);
                    AppUtils.logEvent(((MainActivity) host).analytics, ((MainActivity) host).screenName, "MORE_APPS_TILE_BANNER", sourceTag);
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                break;
        }
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        int mode = this.mode;
        BaseActivity host = this.host;
        switch (mode) {
            case 0:
                // Failure leaves the section's visibility unchanged; only the failure note and the
                // event are recorded.
                AppUtils.noteLoadFailure();
                AppUtils.logEvent(((DetailArticleActivity) host).analytics, ((DetailArticleActivity) host).className, "MORE_APPS_TILE_BANNER", "DETAIL_IMAGE_FAILED");
                break;
            default:
                AppUtils.noteLoadFailure();
                AppUtils.logEvent(((MainActivity) host).analytics, ((MainActivity) host).screenName, "MORE_APPS_TILE_BANNER", "FAILED");
                break;
        }
    }

    /**
     * Clearing the request changes nothing in the view or its section.
     */
    @Override
    public final void onLoadCleared(Drawable placeHolderDrawable) {
    }

    @Override
    public final void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        // Both branches call the same method; onBitmapLoaded makes the screen choice from mode
        // itself.
        switch (mode) {
            case 0:
                onBitmapLoaded(resource);
                return;
            default:
                onBitmapLoaded(resource);
                return;
        }
    }
}
