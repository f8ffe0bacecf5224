/*
 * Receives a Glide bitmap load for one of two host activities, chosen by kind: 0 means a
 * DetailQuoteImageActivity, and any other value means a PictureQuotesListActivity. On success the
 * bitmap is placed in the static MainActivity.bannerBitmap, the host's progress dialog is closed,
 * and QuotePreviewActivity starts with FROM set to PICTURE_QUOTE. On failure the dialog is closed,
 * an error snackbar appears and the failure is logged. Clearing the load only closes the dialog.
 * Each callback casts host to the type that kind selects, so the two must agree.
 */
package app.callbacks;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.DetailQuoteImageActivity;
import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.activities.PictureQuotesListActivity;
import com.galnonia.facts.activities.QuotePreviewActivity;

import utils.AppUtils;

public final class QuoteImageTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {
    /**
     * This chooses both the cast applied to host and the screen name used in analytics events. A
     * host of a different type makes the casts throw ClassCastException.
     */
    private final int kind;
    private final androidx.appcompat.app.AppCompatActivity host;

    public QuoteImageTarget(androidx.appcompat.app.AppCompatActivity host, int kind) {
        super();
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        // Both cases do the same thing, because showPreview does its own branching on kind.
        switch (kind) {
            case 0:
                showPreview(resource);
                break;

            default:
                showPreview(resource);
                break;
        }
    }

    /**
     * This is public and takes any bitmap. It branches on kind in the same way as the Glide
     * callbacks.
     */
    public void showPreview(Bitmap bitmap) {
        switch (kind) {
            case 0:
                try {
                    // The bitmap is stored before the cast, so it stays in place even if the cast
                    // or the dialog dismissal then throws.
                    MainActivity.bannerBitmap = bitmap;
                    DetailQuoteImageActivity h = (DetailQuoteImageActivity) host;
                    AppUtils.dismissDialog(h.progressDialog);
                    // The inner try stops a failure to start the preview from skipping the success
                    // event below.
                    try {
                        Intent intent = new Intent(h, QuotePreviewActivity.class);
                        intent.putExtra("FROM", "PICTURE_QUOTE");
                        h.startActivity(intent);
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                    AppUtils.logEvent(h.analytics, h.className, "DETAIL_IMAGE_QUOTE", "DOWNLOAD_SUCCESS");
                } catch (Exception e) {
                    // On any failure above, this tries once more to close the dialog so it does
                    // not stay on screen.
                    AppUtils.dismissDialog(((DetailQuoteImageActivity) host).progressDialog);
                    AppUtils.logException(e);
                }
                break;
            default:
                try {
                    MainActivity.bannerBitmap = bitmap;
                    PictureQuotesListActivity h = (PictureQuotesListActivity) host;
                    AppUtils.dismissDialog(h.progressDialog);
                    try {
                        Intent intent = new Intent(h, QuotePreviewActivity.class);
                        intent.putExtra("FROM", "PICTURE_QUOTE");
                        h.startActivity(intent);
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                    AppUtils.logEvent(h.analytics, h.className, "LIST_IMAGE_QUOTES", "DOWNLOAD_SUCCESS");
                } catch (Exception e) {
                    AppUtils.dismissDialog(((PictureQuotesListActivity) host).progressDialog);
                    AppUtils.logException(e);
                }

                break;
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        switch (kind) {
            case 0: {
                DetailQuoteImageActivity h = (DetailQuoteImageActivity) host;
                AppUtils.dismissDialog(h.progressDialog);
                // The detail screen anchors its snackbar on rootView, while the list screen below
                // uses its recyclerView.
                AppUtils.showSnackbar(h.snackbarLayout, h.rootView, h.getString(R.string.error_try_again_later), -1);
                AppUtils.logEvent(h.analytics, h.className, "DETAIL_IMAGE_QUOTE", "DOWNLOAD_FAILED");
                AppUtils.logFailure();
                break;
            }
            default: {
                PictureQuotesListActivity h = (PictureQuotesListActivity) host;
                AppUtils.dismissDialog(h.progressDialog);
                AppUtils.showSnackbar(h.snackbarLayout, h.recyclerView, h.getString(R.string.error_try_again_later), -1);
                AppUtils.logEvent(h.analytics, h.className, "LIST_IMAGE_QUOTES", "DOWNLOAD_FAILED");
                AppUtils.logFailure();
            }
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Glide calls this when the target's load is cleared. Only the host's progress dialog is
        // closed here.
        switch (kind) {
            case 0:
                AppUtils.dismissDialog(((DetailQuoteImageActivity) host).progressDialog);
                break;

            default:
                AppUtils.dismissDialog(((PictureQuotesListActivity) host).progressDialog);
                break;
        }
    }
}
