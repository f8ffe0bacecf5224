/*
 * Shows a strip of square thumbnails built in code, with no layout file, one for each Quote in the
 * caller's list. Each bind starts a Glide load of the fact's picture URL into the image. The load
 * outcome goes to a PictureQuoteLoadListener tagged with kind 1. The whole image is the tap target
 * and reports the Quote at the current position.
 */
package adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.facts.R;
import com.galnonia.facts.models.Quote;

import java.util.List;

import app.callbacks.PictureQuoteLoadListener;
import utils.AppUtils;

/**
 * A strip of picture fact thumbnails on the dashboard. A failed picture is logged through
 * PictureQuoteLoadListener (kind 1); a tap goes to listener with the position and the Quote.
 */
public final class RecyclerViewPicQuoteDashboardAdapter extends RecyclerView.Adapter<RecyclerViewPicQuoteDashboardAdapter.Holder> {
    public final Context context;
    /**
     * The caller's list, read by position. Its entries are expected to be Quote.
     */
    public final List items;
    public final FirebaseAnalytics analytics;
    public ItemSelectionListener listener;

    public RecyclerViewPicQuoteDashboardAdapter(Context context, List items, FirebaseAnalytics analytics) {
        this.context = context;
        this.items = items;
        this.analytics = analytics;
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppCompatImageView image = new AppCompatImageView(parent.getContext());
        // A 120dp square. At density 3.0 that is 360 px, and the margin below is 360 / 20 = 18 px
        // on every side.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, parent.getResources().getDisplayMetrics());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        int margin = size / 20;
        params.setMargins(margin, margin, margin, margin);
        image.setLayoutParams(params);
        // Fills the square and crops whatever overflows, whatever the picture's aspect ratio.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(image);
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        try {
            // A non-Quote entry throws here, and the catch logs it, leaving the cell unbound.
            Quote quote = (Quote) items.get(position);
            Glide.with(context)
                    .load(AppUtils.buildImageUrl(quote.getP()))
                    .placeholder(R.drawable.drawable_background)
                    .listener(new PictureQuoteLoadListener(1, this))
                    .into(holder.image);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final AppCompatImageView image;

        public Holder(AppCompatImageView image) {
            super(image);
            this.image = image;
            // The image is the whole row, so the tap handler sits on it directly.
            image.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, position, items.get(position));
            }
        }
    }
}
