/*
 * Shows each ModelGetMeetingRequests.Datum as one RecyclerView row. onCreateViewHolder inflates
 * the row, and MyViewHolder caches its four TextViews so the lookups run once per row view.
 * onBindViewHolder fills them from the record at the bound position.
 */
package com.garribex.teachers.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Models.ModelGetMeetingRequests;
import com.garribex.teachers.R;

import java.util.List;

/**
 * Meeting requests in row_meeting_request rows: who asked, title, description, date and time.
 */
public class MeetingRequestsAdapter extends RecyclerView.Adapter<MeetingRequestsAdapter.MyViewHolder> {
    /**
     * The same list object the caller passed. getItemCount reads its size on each call, so the
     * caller must notify the adapter after changing it.
     */
    private List<ModelGetMeetingRequests.Datum> data;
    Context context;

    public MeetingRequestsAdapter(Context context, List<ModelGetMeetingRequests.Datum> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_meeting_request, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvRequestName, tvRequestTitle, tvRequestDescription, tvRequestTime;

        public MyViewHolder(View view) {
            super(view);
            tvRequestName = view.findViewById(R.id.tvRequestName);
            tvRequestTitle = view.findViewById(R.id.tvRequestTitle);
            tvRequestDescription = view.findViewById(R.id.tvRequestDescription);
            tvRequestTime = view.findViewById(R.id.tvRequestTime);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ModelGetMeetingRequests.Datum model = data.get(position);

        holder.tvRequestName.setText(model.getName());
        holder.tvRequestTitle.setText(model.getTitle());
        holder.tvRequestDescription.setText(model.getDescription());
        // Date and time share one view, joined by a single space. For example, date "Mon" and time
        // "10:30" read as "Mon 10:30".
        holder.tvRequestTime.setText(model.getDate() + " " + model.getTime());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
