/*
 * Caches one video row's views and hands taps on the whole row to VideosAdapter.onRowClick, which
 * resolves the row's video at tap time. The adapter fills the text views and sets optionsView's
 * listener on every bind.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.facts.R;

/**
 * One video row; optionsView anchors the row's popup menu.
 */
public final class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final VideosAdapter adapter;
    public final AppCompatImageView thumbnailView;
    public final TextView titleView;
    public final TextView nameView;
    public final TextView dateView;
    public final TextView durationView;
    public final View optionsView;

    public VideoViewHolder(VideosAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        thumbnailView = itemView.findViewById(R.id.video_thumbnail);
        titleView = itemView.findViewById(R.id.video_title);
        nameView = itemView.findViewById(R.id.video_name);
        dateView = itemView.findViewById(R.id.video_date);
        durationView = itemView.findViewById(R.id.video_duration);
        optionsView = itemView.findViewById(R.id.video_options);
        // The row does not resolve its position here; the adapter checks it against its own list.
        itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        adapter.onRowClick(this, view);
    }
}
