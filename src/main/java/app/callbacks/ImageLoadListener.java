/*
 * A Glide request listener that shows or hides a reload control around an image load and serves
 * two screens, chosen by option. With option 0, host is a PictureQuotesListActivity and target is
 * the reload button image view. Any other option expects a QuoteAdapter host and a QuoteViewHolder
 * target, and the casts throw if these pairs are mixed. A successful load hides the control, while
 * a failed load shows it and logs an event.
 */
package app.callbacks;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import adapters.QuoteAdapter;
import app.adapters.QuoteViewHolder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import utils.AppUtils;
import com.galnonia.facts.activities.PictureQuotesListActivity;

public final class ImageLoadListener implements RequestListener<Drawable> {
    public final int option;
    public final Object host;
    public final Object target;

    public ImageLoadListener(Object host, int option, Object target) {
        this.option = option;
        this.host = host;
        this.target = target;
    }

    /**
     * Only option 0 logs a success event; other options just hide the viewholder's reload icon.
     */
    public final void onLoadSuccess() {
        switch (option) {
            case 0:
                AppCompatImageView reloadButton = (AppCompatImageView) target;
                reloadButton.setVisibility(View.GONE);

                PictureQuotesListActivity a = (PictureQuotesListActivity) host;
                AppUtils.logEvent(a.analytics, a.className, "LIST_IMAGE_QUOTES", "RELOAD_SUCCESS");
                break;
            default:
                ((QuoteViewHolder) target).reloadIcon.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> imageTarget, DataSource dataSource, boolean isFirstResource) {
        switch (option) {
            case 0:
                onLoadSuccess();
                break;
            default:
                onLoadSuccess();
                break;
        }
        // Returning false lets Glide go on and place the resource into the target as usual.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> imageTarget, boolean isFirstResource) {
        switch (option) {
            case 0:
                AppCompatImageView reloadButton = (AppCompatImageView) this.target;
                reloadButton.setVisibility(View.VISIBLE);

                PictureQuotesListActivity a = (PictureQuotesListActivity) host;
                AppUtils.logEvent(a.analytics, a.className, "LIST_IMAGE_QUOTES", "RELOAD_FAILED_" + AppUtils.getErrorCode(""));

                // The error state is cleared only after its code has been read into the event
                // label.
                AppUtils.clearErrorState();
                return false;
            default:
                ((QuoteViewHolder) target).reloadIcon.setVisibility(View.VISIBLE);

                AppUtils.clearErrorState();

                QuoteAdapter adapter = (QuoteAdapter) host;
                AppUtils.logEvent(adapter.analytics, adapter.screenName, "LIST_IMAGE_QUOTES", "LOAD_FAILED_" + AppUtils.getErrorCode(""));
                // Returning false leaves Glide to deliver the failure to the target's own error
                // handling.
                return false;
        }
    }
}
