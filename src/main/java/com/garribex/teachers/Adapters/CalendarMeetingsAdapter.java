/*
 * Binds ModelMeetingsEvents.Meeting items into row_meetings rows, showing the title, description,
 * combined date and time, and place.
 */
package com.garribex.teachers.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Models.ModelMeetingsEvents;
import com.garribex.teachers.R;

import java.util.List;

public class CalendarMeetingsAdapter extends RecyclerView.Adapter<CalendarMeetingsAdapter.MyViewHolder> {

    LayoutInflater inflater;
    Context context;
    private List<ModelMeetingsEvents.Meeting> data_meetings;

    /**
     * Keeps the meeting list by reference; every bind reads from it, so changes show once the
     * adapter is notified.
     */
    public CalendarMeetingsAdapter (Context context,List<ModelMeetingsEvents.Meeting> data_meetings) {
        this.data_meetings = data_meetings;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.row_meetings, parent, false);

        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvEventTitle, tvDescription, tvTime, tvPlace;

        public MyViewHolder(View view) {
            super(view);

            tvEventTitle = view.findViewById(R.id.tvEventTitle);
            tvDescription = view.findViewById(R.id.tvDescription);
            tvTime = view.findViewById(R.id.tvTime);
            tvPlace = view.findViewById(R.id.tvPlace);

        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final ModelMeetingsEvents.Meeting model = data_meetings.get(position);

        holder.tvEventTitle.setText(model.getTitle());
        holder.tvDescription.setText(model.getDescription());
        String time = model.getTime();
        String date = model.getDate();

        // Date and time are joined with one space, so date "D" and time "T" show as "D T"; a null
        // part appears as "null".
        holder.tvTime.setText(date + " "+time);
        holder.tvDescription.setText(model.getDescription());
        // The place is shown as given, and a null place leaves the view empty.
        holder.tvPlace.setText(model.getPlace());


    }

    @Override
    public int getItemCount() {
        return data_meetings.size();
    }

    /**
     * Per-position view types tie each holder to a single row position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
