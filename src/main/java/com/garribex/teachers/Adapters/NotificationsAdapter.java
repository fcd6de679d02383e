/*
 * Displays ModelgetNotifications.DataNotifications records in a RecyclerView. One row is inflated
 * per holder, and MyViewHolder finds its three TextViews once. onBindViewHolder copies the title,
 * message and date from the record at that position without any formatting.
 */
package com.garribex.teachers.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Models.ModelgetNotifications;
import com.garribex.teachers.R;

import java.util.List;

/**
 * Notifications in row_notification rows: title, message and date.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.MyViewHolder> {
    /**
     * The list is not copied, and the adapter reads it on each count and bind. It must not shrink
     * without the adapter being notified, or a bind can ask for a position past its end.
     */
    private List<ModelgetNotifications.DataNotifications> data;
    Context context;

    public NotificationsAdapter(Context context, List<ModelgetNotifications.DataNotifications> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * All three views are set on every bind, so no text from a recycled row remains.
         */
        TextView tvNotificationTitle, tvNotificationMessage, tvNotificationDate;

        public MyViewHolder(View view) {
            super(view);
            tvNotificationTitle = view.findViewById(R.id.tvNotificationTitle);
            tvNotificationMessage = view.findViewById(R.id.tvNotificationMessage);
            tvNotificationDate = view.findViewById(R.id.tvNotificationDate);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ModelgetNotifications.DataNotifications model = data.get(position);

        holder.tvNotificationTitle.setText(model.getTitle());
        holder.tvNotificationMessage.setText(model.getMessage());
        holder.tvNotificationDate.setText(model.getDate());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
