/*
 * Renders ModelMeetings.DataMeetings records as RecyclerView rows. Each inflated row gets a
 * MyViewHolder that finds its four TextViews once. Every bind overwrites all four, so a recycled
 * row keeps no text from its earlier item.
 */
package com.garribex.teachers.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Models.ModelMeetings;
import com.garribex.teachers.R;

import java.util.List;

/**
 * Meetings of one tab (today, upcoming, pending or previous) in row_meeting_today rows: title,
 * description, date and time, and place.
 */
public class MeetingsToadyAdapter extends RecyclerView.Adapter<MeetingsToadyAdapter.MyViewHolder> {
    /**
     * Kept by reference from the constructor. The row count is the size this list has when
     * RecyclerView calls getItemCount.
     */
    private List<ModelMeetings.DataMeetings> data;
    Context context;

    public MeetingsToadyAdapter(Context context, List<ModelMeetings.DataMeetings> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_meeting_today, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per inflated row, so binding, which runs again as rows scroll into view,
         * does no view searches.
         */
        TextView tvMeetingTitle, tvMeetingDescription, tvMeetingTime, tvMeetingPlace;

        public MyViewHolder(View view) {
            super(view);
            tvMeetingTitle = view.findViewById(R.id.tvMeetingTitle);
            tvMeetingDescription = view.findViewById(R.id.tvMeetingDescription);
            tvMeetingTime = view.findViewById(R.id.tvMeetingTime);
            tvMeetingPlace = view.findViewById(R.id.tvMeetingPlace);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ModelMeetings.DataMeetings model = data.get(position);

        holder.tvMeetingTitle.setText(model.getTitle());
        holder.tvMeetingDescription.setText(model.getDescription());
        // One view carries both values, separated by a space. For example, date "Fri" and time
        // "09:00" become "Fri 09:00".
        holder.tvMeetingTime.setText(model.getDate() + " " + model.getTime());
        holder.tvMeetingPlace.setText(model.getPlace());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
