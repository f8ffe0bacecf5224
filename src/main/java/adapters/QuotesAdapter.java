/*
 * Binds QuoteModel text facts into cards, each drawn over a background picked by the fact's
 * background id. One click handler serves the card and its three buttons, and it always reports
 * the current adapter position. The buttons carry the card view as their tag, so whoever handles a
 * button can reach the whole card. Bind errors are logged rather than thrown.
 */
package adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.TextQuotesListActivity;
import com.galnonia.facts.models.QuoteModel;

import java.util.ArrayList;

import utils.AppUtils;

/**
 * Rows of text facts, each drawn over its random background. A tap on the card (R.id.quote_card),
 * the favourite, copy or save button goes to onItemClickListener with the tapped view, the
 * position and the QuoteModel; each button carries the row's card as its tag, so the save action
 * can draw exactly the card.
 */
public final class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.Holder> {
    public final TextQuotesListActivity activity;
    /**
     * The caller's raw list, read by position. Its entries are expected to be QuoteModel.
     */
    public final ArrayList quotes;
    public ItemClickListener onItemClickListener;

    public QuotesAdapter(TextQuotesListActivity activity, ArrayList quotes) {
        this.activity = activity;
        this.quotes = quotes;
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_quote, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        try {
            QuoteModel quote = (QuoteModel) quotes.get(position);
            if (quote == null) {
                return;
            }
            // String.valueOf turns a null description into the text "null". HTML tags in the
            // description are rendered as styled text.
            holder.text.setText(Html.fromHtml(String.valueOf(quote.getDescription())));
            // Ids 1 to 16 map to background_1 through background_16. Any other id, 0 included,
            // gives the plain colour.
            holder.background.setImageResource(WallpapersAdapter.backgroundResource(activity, quote.getBackgroundId()));
            // "1" marks a favourite. Any other value shows the unselected icon.
            holder.favourite.setImageResource("1".equals(quote.getFavourite()) ? R.drawable.ic_favourite_red : R.drawable.ic_favorite_unselect);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public final int getItemCount() {
        return quotes == null ? 0 : quotes.size();
    }

    public final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final RelativeLayout card;
        public final AppCompatImageView background;
        public final TextView text;
        public final AppCompatImageView favourite;
        public final AppCompatImageView copy;
        public final AppCompatImageView save;

        public Holder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.quote_card);
            background = itemView.findViewById(R.id.quote_background);
            text = itemView.findViewById(R.id.quote_text);
            favourite = itemView.findViewById(R.id.quote_favourite);
            copy = itemView.findViewById(R.id.quote_copy);
            save = itemView.findViewById(R.id.quote_save);
            card.setOnClickListener(this);
            favourite.setOnClickListener(this);
            copy.setOnClickListener(this);
            save.setOnClickListener(this);
            // The card itself carries no tag. The three buttons hold it, so the listener can reach
            // the card from any of them through getTag().
            favourite.setTag(card);
            copy.setTag(card);
            save.setTag(card);
        }

        @Override
        public final void onClick(View view) {
            // The NO_POSITION guard stops quotes.get from receiving -1 while a row is being
            // removed.
            int position = getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(view, position, quotes.get(position));
            }
        }
    }
}
