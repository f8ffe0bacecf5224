/*
 * Binds VideoModel rows into VideoViewHolder cells and owns the state that the row handlers read:
 * the videos list, a FirebaseAnalytics instance and the screen name used in logged events. Row
 * taps travel from the holder to onRowClick and then to onItemClickListener. Menu choices travel
 * from ItemClickHandler to MenuActionListener, which reads this adapter's context, videos,
 * analytics and screenName.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnonia.facts.R;
import com.galnonia.facts.models.VideoModel;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import adapters.ItemClickListener;
import app.callbacks.ItemClickHandler;
import utils.AppUtils;

/**
 * Video rows of VideoListActivity: thumbnail, title, channel, upload date and duration. A row tap
 * goes to onItemClickListener with the row's VideoModel; the options view opens the row's popup
 * menu (ItemClickHandler default mode).
 */
public final class VideosAdapter extends RecyclerView.Adapter<VideoViewHolder> {

    public final Context context;
    public final ArrayList<VideoModel> videos;
    public final FirebaseAnalytics analytics;
    public final String screenName;
    public ItemClickListener onItemClickListener;

    public VideosAdapter(Context context, ArrayList<VideoModel> videos) {
        this.context = context;
        this.videos = videos;
        this.analytics = FirebaseAnalytics.getInstance(context);
        // Named after the hosting context's class, for example VideoListActivity when built from
        // that activity, and used as the screen in logged events.
        this.screenName = context.getClass().getSimpleName();
    }

    @Override
    public final VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        return new VideoViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(VideoViewHolder holder, int position) {
        VideoModel video = videos.get(position);
        holder.titleView.setText(video.getTitle());
        holder.nameView.setText(video.getVideoName());
        holder.dateView.setText(video.getUploadDateTime());
        holder.durationView.setText(video.getDurationTime());
        // A new handler is set on every bind because holders are recycled. It carries the holder
        // rather than the video, so the menu resolves the row's current position when an item is
        // picked.
        holder.optionsView.setOnClickListener(new ItemClickHandler(this, holder, null, 3));
        try {
            Glide.with(context)
                    .load(video.getThumbnail())
                    .placeholder(R.drawable.thumbnail)
                    .error(R.drawable.thumbnail)
                    .into(holder.thumbnailView);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty.
        return videos == null ? 0 : videos.size();
    }

    public final void onRowClick(VideoViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        // NO_POSITION (-1) marks a row that has no adapter position; an index at or past the
        // list's end is dropped too.
        if (position == RecyclerView.NO_POSITION || position >= videos.size()) {
            return;
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position, videos.get(position));
        }
    }
}
