/*
 * Supplies the cells of a RecyclerView photo grid from a list of PhotoModel objects:
 * onCreateViewHolder inflates a cell whose Holder wires both buttons, onBindViewHolder loads the
 * thumbnail with Glide, and taps come back through Holder to listener. The items list is kept by
 * reference, not copied, so the owner's later changes reach the grid once it notifies the adapter.
 * listener may be set or replaced at any time after construction.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnonia.facts.R;
import com.galnonia.facts.models.PhotoModel;

import java.util.ArrayList;

import utils.AppUtils;

/**
 * The online photo grid: each cell shows the photo's thumbnail with a credit button and a download
 * button. A tap on either button goes to listener with the cell's position and "CREDIT" or
 * "DOWNLOAD".
 */
public final class OnlinePhotosAdapter extends RecyclerView.Adapter<OnlinePhotosAdapter.Holder> {

    public final Context context;
    /**
     * A raw list whose elements onBindViewHolder casts to PhotoModel; any other element type
     * throws ClassCastException at bind time.
     */
    public final ArrayList items;
    public ItemClickListener listener;

    public OnlinePhotosAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_online_photo, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        PhotoModel photo = (PhotoModel) items.get(position);
        // The thumbnail drawable stands in both while loading and when the load fails; an
        // exception while building the request is logged, not thrown.
        try {
            Glide.with(context)
                    .load(photo.getThumbnail())
                    .placeholder(R.drawable.thumbnail)
                    .error(R.drawable.thumbnail)
                    .centerCrop()
                    .into(holder.image);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so the grid shows no cells.
        return items == null ? 0 : items.size();
    }

    public final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final AppCompatImageView image;
        public final View creditButton;
        public final View downloadButton;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.online_photo_image);
            creditButton = itemView.findViewById(R.id.photo_credit_button);
            downloadButton = itemView.findViewById(R.id.photo_download_button);
            creditButton.setOnClickListener(this);
            downloadButton.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            // The position is read at tap time, not at bind time, so a cell that moved reports its
            // current index; any view other than the download button reports CREDIT.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(view, position, view.getId() == R.id.photo_download_button ? "DOWNLOAD" : "CREDIT");
            }
        }
    }
}
