/*
 * Shows a list of ModelAppointments.Datum items in a RecyclerView, inflating row_appointments for
 * each row and filling its title, description and two labeled date fields from the item.
 */
package com.garribex.teachers.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Models.ModelAppointments;
import com.garribex.teachers.R;

import java.util.List;

public class AppointmentsAdapter extends RecyclerView.Adapter<AppointmentsAdapter.MyViewHolder> {
    private List<ModelAppointments.Datum> modelList;
    Context context;


    /**
     * Keeps the list by reference, so changes the caller makes to it appear once the adapter is
     * notified.
     */
    public AppointmentsAdapter(Context context, List<ModelAppointments.Datum> modelList) {
        this.modelList = modelList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.row_appointments, parent, false);

        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvEventTitle, tvDescription, tvTime, tvDate;

        public MyViewHolder(View view) {
            super(view);

            tvEventTitle = view.findViewById(R.id.tvEventTitle);
            tvDescription = view.findViewById(R.id.tvDescription);
            tvTime = view.findViewById(R.id.tvTime);
            tvDate = view.findViewById(R.id.tvDate);

        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final ModelAppointments.Datum model = modelList.get(position);

        holder.tvEventTitle.setText(model.getTitle());
        holder.tvDescription.setText(model.getDescription());
        String start = model.getDate();
        String end = model.getTime();

        // The item's date goes into tvTime with a "Start Date: " prefix and its time into tvDate
        // with an "End Date: " prefix; a null value shows as the text "null" through string
        // concatenation.
        holder.tvTime.setText("Start Date: "+start);
        holder.tvDate.setText("End Date: "+end);

    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView reuses a holder
     * only for the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
