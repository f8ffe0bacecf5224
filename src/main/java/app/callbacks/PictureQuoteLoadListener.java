/*
 * Reacts to the end of a Glide image load, either on a quote detail screen or in the dashboard's
 * picture list, depending on the kind fixed at construction. Both callbacks return false, so Glide
 * goes on with its own handling: the target still receives the loaded image, or runs its own
 * failure handling.
 */
package app.callbacks;

import android.graphics.drawable.Drawable;

import com.galnonia.facts.activities.DetailQuoteImageActivity;

import adapters.RecyclerViewPicQuoteDashboardAdapter;
import utils.AppUtils;

/**
 * kind decides what payload is: kind 0 expects a DetailQuoteImageActivity, any other kind a
 * RecyclerViewPicQuoteDashboardAdapter. A mismatch throws ClassCastException.
 */
public final class PictureQuoteLoadListener implements com.bumptech.glide.request.RequestListener<Drawable> {
    private final int kind;
    private final Object payload;

    public PictureQuoteLoadListener(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
        switch (kind) {
            case 0: {
                DetailQuoteImageActivity activity = (DetailQuoteImageActivity) payload;
                // The detail screen's progress dialog is closed on failure as well as on success,
                // so a failed reload does not leave it open.
                AppUtils.dismissDialog(activity.progressDialog);
                AppUtils.logFailure();
                AppUtils.logEvent(activity.analytics, activity.className, "DETAIL_IMAGE_QUOTE", "RELOAD_FAILED");
                break;
            }
            default: {
                // logFailure runs before the cast, so it is recorded even when payload has the
                // wrong type.
                AppUtils.logFailure();
                RecyclerViewPicQuoteDashboardAdapter adapter = (RecyclerViewPicQuoteDashboardAdapter) payload;
                AppUtils.logEvent(adapter.analytics, "MainActivity", "RecyclerViewPicQuoteDashboardAdapter", "LOAD_FAILED_" + AppUtils.errorSuffix(""));
            }
        }
        return false;
    }

    // Called when the resource is successfully loaded
    @Override
    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        // Only kind 0 reacts, closing its
        // progress dialog and logging success, and other kinds do nothing.
        switch (kind) {
            case 0: {
                DetailQuoteImageActivity activity = (DetailQuoteImageActivity) payload;
                AppUtils.dismissDialog(activity.progressDialog);
                AppUtils.logEvent(activity.analytics, activity.className, "DETAIL_IMAGE_QUOTE", "RELOAD_SUCCESS");
            }
        }
        return false;
    }
}
