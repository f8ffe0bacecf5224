/*
 * Binds each CategoryModel in items to an item_home_category row showing its name, and forwards a
 * tap on a row to the listener set from outside, along with the model at that position.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.facts.R;
import com.galnonia.facts.models.CategoryModel;

import java.util.ArrayList;

import adapters.ItemClickListener;

/**
 * The dashboard's row of home categories; a tap hands the row's CategoryModel to listener.
 */
public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {

    public final Context context;
    public final ArrayList items;
    /**
     * Not set by the constructor; taps are ignored while it is null.
     */
    public ItemClickListener listener;

    public CategoryAdapter(Context context, ArrayList items, int mode) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_home_category, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        // items is a raw list, so every entry must be a CategoryModel or binding throws
        // ClassCastException.
        CategoryModel category = (CategoryModel) items.get(position);
        holder.name.setText(category.getCategoryName());
    }

    @Override
    public final int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    public final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView name;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.home_category_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION is returned while the row is being removed or the data has changed and
            // is not yet laid out, so such taps are dropped.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(view, position, items.get(position));
            }
        }
    }
}
