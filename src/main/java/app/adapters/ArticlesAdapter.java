/*
 * Binds ArticleModel items into rows of title, header and an optional image loaded through Glide.
 * Taps do not pass the article. The listener gets the position and the fixed section label
 * "ARTICLE", so it must look the article up in its own list. The text fields are set outside the
 * try, and only the image load is guarded.
 */
package app.adapters;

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
import com.galnonia.facts.models.ArticleModel;

import java.util.ArrayList;

import ui.SectionItemClickListener;
import utils.AppUtils;

/**
 * Article rows (the dashboard's trending articles, a detail screen's related articles): image,
 * title and header. A tap is reported to listener as section "ARTICLE".
 */
public final class ArticlesAdapter extends RecyclerView.Adapter<ArticlesAdapter.Holder> {

    public final Context context;
    /**
     * The caller's list, read by position. Its entries must be ArticleModel, because the cast
     * below has no catch around it.
     */
    public final ArrayList items;
    /**
     * Receives only the position and the section label, never the ArticleModel itself.
     */
    public SectionItemClickListener listener;

    public ArticlesAdapter(Context context, ArrayList items, boolean related) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_article, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        ArticleModel article = (ArticleModel) items.get(position);
        holder.title.setText(article.getTitle());
        holder.header.setText(article.getHeader());
        try {
            // Rows with a null or empty image path skip the load entirely.
            if (article.getImage() != null && !article.getImage().isEmpty()) {
                // ALL keeps both the downloaded image and the resized one in the disk cache. The
                // thumbnail is shown while loading and on failure.
                Glide.with(context)
                        .load(AppUtils.buildImageUrl(article.getImage()))
                        .placeholder(R.drawable.thumbnail)
                        .error(R.drawable.thumbnail)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.image);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final AppCompatImageView image;
        public final TextView title;
        public final TextView header;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.article_image);
            title = itemView.findViewById(R.id.article_title);
            header = itemView.findViewById(R.id.article_header);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            int position = getAdapterPosition();
            // The NO_POSITION guard skips taps on rows that are being removed.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onSectionItemClick(view, position, "ARTICLE");
            }
        }
    }
}
