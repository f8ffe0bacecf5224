/*
 * Shows one trivia tile per CategoryModel, with only its name. Taps go through
 * adapters.ItemClickListener, whose Object form carries the tapped category itself. The list is
 * the caller's own and is read by position at both bind time and tap time.
 */
package app.adapters;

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
 * The dashboard's trivia tiles (text categories); a tap hands the row's CategoryModel to
 * clickListener.
 */
public final class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.Holder> {

    public final Context context;
    public final ArrayList items;
    public ItemClickListener clickListener;

    public NotificationAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_trivia, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        // The list must hold CategoryModel items. There is no catch here, so a wrong type throws
        // out of the bind.
        CategoryModel category = (CategoryModel) items.get(position);
        holder.name.setText(category.getCategoryName());
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView name;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.trivia_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            int position = getAdapterPosition();
            // Skips NO_POSITION so items.get never receives -1 during removal or before layout.
            if (clickListener != null && position != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(view, position, items.get(position));
            }
        }
    }
}
