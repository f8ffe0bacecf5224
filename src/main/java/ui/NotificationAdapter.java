/*
 * Fills the headline pager with one item_headline page per QuoteModel, rendering its description
 * as HTML. Taps are reported to the PagerItemListener given at construction, with the page
 * position and section "HEADLINE".
 */
package ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galnonia.facts.R;
import com.galnonia.facts.models.QuoteModel;

import java.util.ArrayList;

/**
 * Pages of the dashboard headlines pager: one story text per page. A tap is reported to the
 * listener as section "HEADLINE".
 */
public final class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.Holder> {

    public final Context context;
    public final ArrayList items;
    /**
     * Fixed at construction; a null listener makes taps do nothing.
     */
    public final PagerItemListener listener;

    public NotificationAdapter(Context context, ArrayList items, ViewPager2 pager, PagerItemListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_headline, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        QuoteModel story = (QuoteModel) items.get(position);
        String description = story.getDescription();
        // Html.fromHtml turns tags in the description into styled text; a null description shows
        // empty rather than throwing.
        holder.text.setText(description == null ? "" : Html.fromHtml(description));
    }

    @Override
    public final int getItemCount() {
        // A null list gives zero pages.
        return items == null ? 0 : items.size();
    }

    public final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView text;

        public Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.headline_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            int position = getAdapterPosition();
            // Taps on a page being removed (NO_POSITION) are dropped, so no stale index reaches
            // the listener.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                // The story itself is not passed, only its position.
                listener.onSectionItemClick(view, position, "HEADLINE");
            }
        }
    }
}
