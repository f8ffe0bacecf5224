/*
 * Lists the background choices with a fixed count and no backing list: two captioned entries
 * followed by the predefined drawables. backgroundResource turns a background id into a drawable
 * by name, and the text fact rows use the same function, so both screens map ids the same way. A
 * tap reports the position with the label's current text.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.facts.R;

import utils.AppUtils;

/**
 * The background choices: position 0 picks from the gallery, 1 is the plain colour, and every
 * later position p is the predefined background p - 1 (drawable/background_1 ..
 * background_16). A tap goes to onItemClickListener with the position.
 */
public final class WallpapersAdapter extends RecyclerView.Adapter<WallpapersAdapter.Holder> {
    /**
     * The number of predefined backgrounds. The list shows two more rows than this.
     */
    public static final int BACKGROUND_COUNT = 16;

    public final Context context;
    public OptionClickListener onItemClickListener;

    public WallpapersAdapter(Context context) {
        this.context = context;
    }

    /**
     * The drawable of predefined background id (1..16); any other id gives the plain colour.
     */
    public static int backgroundResource(Context context, int id) {
        int res = 0;
        if (id >= 1 && id <= BACKGROUND_COUNT) {
            // Resolved by name at run time, so id 3 looks up "drawable/background_3".
            // getIdentifier returns 0 when no such drawable exists, and that falls through to the
            // plain colour.
            res = context.getResources().getIdentifier("drawable/background_" + id, null, context.getPackageName());
        }
        return res != 0 ? res : R.drawable.background_plain;
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        try {
            // Both captioned entries show the plain drawable and differ only in their caption.
            if (position == 0) {
                holder.image.setImageResource(R.drawable.background_plain);
                holder.label.setText(context.getString(R.string.wallpaper_gallery));
                holder.label.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                holder.image.setImageResource(R.drawable.background_plain);
                holder.label.setText(context.getString(R.string.wallpaper_plain_colour));
                holder.label.setVisibility(View.VISIBLE);
            } else {
                // Position 2 shows background_1, and position 17, the last, shows background_16.
                holder.image.setImageResource(backgroundResource(context, position - 1));
                // Predefined backgrounds have no caption.
                holder.label.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public final int getItemCount() {
        // 16 + 2 = 18 rows: gallery, plain colour and the 16 backgrounds.
        return BACKGROUND_COUNT + 2;
    }

    public final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final AppCompatImageView image;
        public final TextView label;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.wallpaper_image);
            label = itemView.findViewById(R.id.wallpaper_label);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            int position = getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                // The label text is passed as it currently reads, so the two captioned entries can
                // be told apart by it.
                onItemClickListener.onOptionPicked(view, position, String.valueOf(label.getText()));
            }
        }
    }
}
