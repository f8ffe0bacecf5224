/*
 * Shows each AlarmModel as a reminder row and forwards taps to one listener. The adapter reads the
 * caller's list directly, so after the caller changes that list, refresh() must be called to
 * redraw. A tap looks up the row's current position at the moment of the tap, so the listener gets
 * the model that sits at that row now.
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
import com.galnonia.facts.models.AlarmModel;

import java.util.ArrayList;

/**
 * The rows of the reminder list: time, on/off state and a more-options view. A tap on the row or
 * on the more-options view (R.id.alarm_more_options) is handed to clickListener with the tapped
 * view and the row's AlarmModel.
 */
public final class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.Holder> {
    public final Context context;
    /**
     * The caller's own list, not a copy. A null list shows no rows.
     */
    public final ArrayList<AlarmModel> alarms;
    /**
     * Set after construction. While it is null, taps are ignored.
     */
    public ItemClickListener clickListener;

    public AlarmAdapter(Context context, ArrayList<AlarmModel> alarms) {
        this.context = context;
        this.alarms = alarms;
    }

    /**
     * Redraws every row with no per-item animation. Call it after any change to alarms.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_alarm, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        AlarmModel alarm = alarms.get(position);
        // A null entry blanks both texts and still keeps its row in the list.
        if (alarm == null) {
            holder.time.setText("");
            holder.status.setText("");
            return;
        }
        // Prefers the AM/PM form of the time and falls back to getAlarmTime() when that form is
        // null.
        holder.time.setText(alarm.getAlarmTimeAM_PM() != null ? alarm.getAlarmTimeAM_PM() : alarm.getAlarmTime());
        holder.status.setText(alarm.isAlarmOn() ? "On" : "Off");
        holder.icon.setImageResource(alarm.isAlarmOn() ? R.drawable.notification_on : R.drawable.notification_off);
    }

    @Override
    public final int getItemCount() {
        return alarms == null ? 0 : alarms.size();
    }

    public final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final AppCompatImageView icon;
        public final TextView time;
        public final TextView status;
        public final TextView moreOptions;

        public Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.alarm_icon);
            time = itemView.findViewById(R.id.alarm_time);
            status = itemView.findViewById(R.id.alarm_status);
            moreOptions = itemView.findViewById(R.id.alarm_more_options);
            itemView.setOnClickListener(this);
            // The row and the more-options view share this handler. The listener tells them apart
            // by the view it receives.
            moreOptions.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION occurs while a row is being removed or before layout. Skipping it keeps
            // alarms.get from being called with -1.
            if (clickListener != null && position != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(view, position, alarms.get(position));
            }
        }
    }
}
