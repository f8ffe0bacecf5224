/*
 * Lists AppModel entries in item_trending_app rows, filling name, description and rating text and
 * loading the icon with Glide from a Firebase Storage path. Taps go to clickListener, assigned
 * from outside, together with the tapped model. Loading errors are logged, so one bad icon does
 * not stop the list from binding.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnonia.facts.R;
import com.galnonia.facts.models.AppModel;
import com.google.firebase.storage.FirebaseStorage;

import java.util.ArrayList;

import adapters.ItemClickListener;
import utils.AppUtils;

/**
 * Apps of the trending dialog: icon (a Storage path), name, description and rating; a tap hands
 * the AppModel to clickListener.
 */
public final class TrendingAppsAdapter extends RecyclerView.Adapter<TrendingAppsAdapter.Holder> {

    public final Context context;
    public final ArrayList items;
    /**
     * Null until a caller assigns it; taps are ignored until then.
     */
    public ItemClickListener clickListener;

    public TrendingAppsAdapter(Context context, ArrayList items, int mode) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_trending_app, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        AppModel app = (AppModel) items.get(position);
        holder.name.setText(app.getName());
        holder.description.setText(app.getDescription());
        holder.rating.setText(app.getRating());
        try {
            // Apps without an icon path skip the load entirely.
            if (app.getIconUrl() != null && !app.getIconUrl().isEmpty()) {
                // The stored path is resolved as a child of the Storage root reference; DATA
                // caches the fetched source data on disk, and the banner placeholder shows when
                // the load fails.
                Glide.with(context)
                        .load(FirebaseStorage.getInstance().getReference().child(app.getIconUrl()).getLocalFile())
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .error(R.drawable.app_banner_placeholder)
                        .into(holder.icon);
            }
        } catch (Exception e) {
            // A bad path and Glide errors raised while starting the load both end here, so binding
            // of the remaining rows goes on.
            AppUtils.logException(e);
        }
    }

    @Override
    public final int getItemCount() {
        // Zero rows while items is null.
        return items == null ? 0 : items.size();
    }

    public final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final AppCompatImageView icon;
        public final TextView name;
        public final TextView description;
        public final TextView rating;

        public Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.trending_app_icon);
            name = itemView.findViewById(R.id.trending_app_name);
            description = itemView.findViewById(R.id.trending_app_description);
            rating = itemView.findViewById(R.id.trending_app_rating);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            int position = getAdapterPosition();
            // Taps while the row has no adapter position, for instance during removal, are
            // ignored.
            if (clickListener != null && position != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(view, position, items.get(position));
            }
        }
    }
}
