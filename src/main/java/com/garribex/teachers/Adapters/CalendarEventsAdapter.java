/*
 * Binds ModelMeetingsEvents.Event items into row_calendar_events rows, showing the event title,
 * description, and start and end dates with text prefixes.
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

public class CalendarEventsAdapter extends RecyclerView.Adapter<CalendarEventsAdapter.MyViewHolder> {

    LayoutInflater inflater;
    Context context;
    private List<ModelMeetingsEvents.Event> data_events;

    /**
     * Only the event list is kept, by reference, so later changes to that list show once the
     * adapter is notified.
     */
    public CalendarEventsAdapter(Context context,List<ModelMeetingsEvents.Event> data_events) {
        this.data_events = data_events;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.row_calendar_events, parent, false);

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

    /**
     * position indexes data_events directly, so the list must not shrink without notifying the
     * adapter.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final ModelMeetingsEvents.Event model = data_events.get(position);

        holder.tvEventTitle.setText(model.getEventTitle());
        holder.tvDescription.setText(model.getEventDescription());
        String start = model.getStartDate();
        String end = model.getEndDate();

        // The start date goes to tvTime and the end date to tvPlace; for example, a start of "S"
        // shows "Start Date: S", and a null date shows as "null".
        holder.tvTime.setText("Start Date: "+start);
        holder.tvPlace.setText("End Date: "+end);



    }

    @Override
    public int getItemCount() {
        return data_events.size();
    }

    /**
     * Each position is its own view type, so a holder is reused only for the position it was
     * created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
