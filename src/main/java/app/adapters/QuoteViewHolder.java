/*
 * Holds one row's views for QuoteAdapter and sends all five tap targets through a single onClick.
 * That method looks the row's item up in the adapter's items list at tap time. The holder keeps
 * its adapter, so actionListener and items are read fresh on every tap.
 */
package app.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.facts.R;

import adapters.QuoteAdapter;

/**
 * One picture fact row of QuoteAdapter. Taps on the picture, its reload icon, the favourite area,
 * share and download go to the adapter's actionListener with the row's position and item.
 */
public final class QuoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final QuoteAdapter adapter;
    public final AppCompatImageView image;
    public final AppCompatImageView reloadIcon;
    public final LinearLayout favouriteLayout;
    public final AppCompatImageView favouriteIcon;
    public final AppCompatImageView shareIcon;
    public final AppCompatImageView downloadIcon;
    public final TextView author;

    public QuoteViewHolder(View itemView, QuoteAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        image = itemView.findViewById(R.id.layout_picture_quotes_progressBar);
        reloadIcon = itemView.findViewById(R.id.layout_picture_quotes_errorImage);
        favouriteLayout = itemView.findViewById(R.id.list_item_picture_base_linearLayout);
        favouriteIcon = itemView.findViewById(R.id.list_item_picture_base_favouriteIcon);
        shareIcon = itemView.findViewById(R.id.list_item_picture_base_shareIcon);
        downloadIcon = itemView.findViewById(R.id.list_item_picture_base_downloadIcon);
        author = itemView.findViewById(R.id.list_item_picture_base_author);
        // All five targets share one listener, so onClick cannot tell them apart; the receiver
        // compares the id of the view it is given.
        image.setOnClickListener(this);
        reloadIcon.setOnClickListener(this);
        favouriteLayout.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        downloadIcon.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        int position = getAdapterPosition();
        // A row that is being removed reports NO_POSITION; such taps are dropped.
        if (adapter.actionListener != null && position != RecyclerView.NO_POSITION && position < adapter.items.size()) {
            // The size check drops a stale index: with 4 items, a row that still reports position
            // 4 is ignored.
            adapter.actionListener.onItemClick(v, position, adapter.items.get(position));
        }
    }
}
