package adapters;

import android.app.Activity;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import billing.PurchaseState;
import nativeads.NativeAdItem;

/**
 * A list of feed items with native ads placed between them (TaggedWrapper.onNativeAdLoaded places
 * them). Rows are one text line each: the item's text, or the ad's headline.
 */
public final class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.RowHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_AD = 1;

    public Activity owner;
    public final ArrayList<Object> items;
    public final ArrayList<NativeAdItem> nativeAds = new ArrayList<>();
    public PurchaseState adState = new PurchaseState();

    public FeedAdapter(Activity owner, ArrayList<Object> items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final int getItemViewType(int position) {
        return items.get(position) instanceof NativeAdItem ? TYPE_AD : TYPE_ITEM;
    }

    @Override
    public final RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        text.setPadding(pad, pad, pad, pad);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(text);
    }

    @Override
    public final void onBindViewHolder(RowHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof NativeAdItem) {
            holder.text.setText("Ad · " + ((NativeAdItem) item).headline);
        } else {
            holder.text.setText(String.valueOf(item));
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * The owner is gone: queued ads are destroyed and later ones are handed back at once.
     */
    public final void release() {
        for (NativeAdItem ad : nativeAds) {
            ad.destroy();
        }
        nativeAds.clear();
        owner = null;
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public RowHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
