/*
 * Binds CategoryModel items into grid cells and reports taps with the tapped category. The cell
 * layout is fixed for the whole adapter by kind, at inflate time. Binding sets only the name and
 * an image resource, falling back to a placeholder. Errors while binding are logged instead of
 * crashing the list.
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
import com.galnonia.facts.models.CategoryModel;

import java.util.ArrayList;

import utils.AppUtils;

/**
 * Grid of categories, each an image with its name. Kind 0 is the full category list, kind 1 the
 * smaller tiles of the dashboard sections. A tap hands the row's CategoryModel to clickListener.
 */
public final class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.Holder> {
    public final Context context;
    /**
     * A raw list read by position. Its entries are expected to be CategoryModel.
     */
    public final ArrayList items;
    public final int kind;
    public ItemClickListener clickListener;

    public ImageGridAdapter(Context context, ArrayList items, int kind) {
        this.context = context;
        this.items = items;
        this.kind = kind;
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any kind other than 0 uses the home grid layout.
        int layout = kind == 0 ? R.layout.item_category_grid : R.layout.item_home_grid;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        try {
            // An entry that is not a CategoryModel throws ClassCastException here, and the catch
            // below logs it.
            CategoryModel category = (CategoryModel) items.get(position);
            if (category == null) {
                return;
            }
            holder.name.setText(category.getCategoryName());
            // An image id of 0 means no resource was given, so the placeholder drawable is shown
            // instead.
            if (category.getImageID() != 0) {
                holder.image.setImageResource(category.getImageID());
            } else {
                holder.image.setImageResource(R.drawable.category_placeholder);
            }
        } catch (Exception e) {
            // A failed bind is only logged, and the cell keeps whatever it showed before.
            AppUtils.logException(e);
        }
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final AppCompatImageView image;
        public final TextView name;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.grid_image);
            name = itemView.findViewById(R.id.grid_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            // Skips NO_POSITION, which occurs during removal or before layout, so items.get never
            // receives -1.
            int position = getAdapterPosition();
            if (clickListener != null && position != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(view, position, items.get(position));
            }
        }
    }
}
