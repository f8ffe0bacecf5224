/*
 * Builds one list that mixes picture fact rows with native ad rows, and picks the row type by
 * whether an item is an AdItem. The constructor starts a single native ad request. Its callback,
 * CallbackDispatcher, places ads into items. Binding then draws either the ad headline or the
 * picture with its favourite state and author. Row views come from QuoteViewHolder, which receives
 * this adapter, and each picture load reports to an ImageLoadListener for that row.
 */
package adapters;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.facts.R;
import com.galnonia.facts.models.Quote;

import java.util.ArrayList;
import java.util.List;

import ads.AdItem;
import ads.NativeAdLoader;
import app.adapters.QuoteViewHolder;
import app.callbacks.ImageLoadListener;
import app.dispatch.CallbackDispatcher;
import billing.PurchaseState;
import utils.AppConfig;
import utils.AppUtils;

/**
 * Rows of picture facts (PictureQuotesListActivity). Each row loads its picture, shows the reload
 * icon when that fails (ImageLoadListener), and marks the favourite; taps go to actionListener.
 * When ads are allowed and the ad removal was not bought, native ads are requested and placed
 * between the rows (CallbackDispatcher.addPendingAd); they show as one line with their headline.
 * The rows are a copy of the given list, so the ads stay out of it.
 */
public final class QuoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int TYPE_QUOTE = 0;
    public static final int TYPE_AD = 1;

    public final Activity activity;
    public final List items;
    public final FirebaseAnalytics analytics;
    public final String screenName;
    /**
     * Starts empty. Nothing in this class adds to it.
     */
    public final ArrayList<AdItem> pendingAds = new ArrayList<>();
    /**
     * Field initializers run before the constructor body, so the purchase check there never sees
     * null.
     */
    public PurchaseState billing = new PurchaseState();
    public ItemSelectionListener actionListener;

    public QuoteAdapter(Activity activity, List items, FirebaseAnalytics analytics) {
        this.activity = activity;
        // Copied, so ads added to items never reach the caller's list, and later changes to the
        // caller's list never reach the rows.
        this.items = new ArrayList<>(items);
        this.analytics = analytics;
        // The simple class name of the host, for example "PictureQuotesListActivity".
        this.screenName = activity.getClass().getSimpleName();
        // The request is made once, at construction, with the first configured native ad id.
        if (AppConfig.canRequestAds && !billing.isPurchased()) {
            NativeAdLoader.load(activity, AppConfig.nativeAdIds[0], new CallbackDispatcher(0, this));
        }
    }

    @Override
    public final int getItemViewType(int position) {
        return items.get(position) instanceof AdItem ? TYPE_AD : TYPE_QUOTE;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            TextView text = new TextView(parent.getContext());
            // Converts 12dp to pixels for this screen. At density 2.0 that is 24 px on every side.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
            text.setPadding(pad, pad, pad, pad);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new AdHolder(text);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture_quote, parent, false);
        return new QuoteViewHolder(view, this);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            Object item = items.get(position);
            // An ad row only shows "Ad · " followed by its headline. No picture is loaded for it.
            if (item instanceof AdItem) {
                ((AdHolder) holder).text.setText("Ad · " + ((AdItem) item).headline);
                return;
            }
            Quote quote = (Quote) item;
            QuoteViewHolder row = (QuoteViewHolder) holder;
            // Rows are recycled, so a reload icon shown after an earlier failure is hidden again
            // before the new load.
            row.reloadIcon.setVisibility(View.GONE);
            // "1" marks a favourite. Any other value, null included, shows the white icon.
            row.favouriteIcon.setImageResource("1".equals(quote.getFavourite()) ? R.drawable.ic_favourite_red : R.drawable.ic_favourite_white);
            row.author.setText(quote.getA() == null ? "" : quote.getA());
            // Waits up to 15000 ms, shows the background drawable while loading and the accent
            // gradient on failure. The listener is told the outcome for this row.
            Glide.with(activity)
                    .load(AppUtils.buildImageUrl(quote.getP())).timeout(15000)
                    .placeholder(R.drawable.drawable_background)
                    .error(R.drawable.drawable_gradient_accent)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .listener(new ImageLoadListener(this, 1, row))
                    .into(row.image);
        } catch (Exception e) {
            // A wrong cast or a failed request build is logged, and the row is left as it was.
            AppUtils.logException(e);
        }
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static final class AdHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public AdHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
