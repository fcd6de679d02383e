/*
 * Shows a day's timetable as rows of subject, start and end time and room. A status of 0 marks a
 * subject with no class, which hides the time block and shows a "no class" label instead.
 */
package com.garribex.teachers.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Models.Timetable.DataTimeTable;
import com.garribex.teachers.R;
import com.garribex.teachers.activities.TimeTableActivity;

import java.util.List;

public class TimetableAdapter extends RecyclerView.Adapter<TimetableAdapter.MyViewHolder> {

    private List<DataTimeTable> data;
    Context context;

    /**
     * Takes the timetable screen as its context and holds the list by reference.
     */
    public TimetableAdapter(TimeTableActivity context, List<DataTimeTable> data ) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_timetable, parent, false);
        return new MyViewHolder(rowItem);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final DataTimeTable item = data.get(position);
        holder.tvSubjectName.setText(item.getSubjectName());
        // Status 0 means no class: the time block is hidden and the notice shown. Any other value
        // fills in the times and room with fixed labels, e.g. "Room: " plus the room number.
        if(item.getStatus() == 0){
            holder.rlTime.setVisibility(View.GONE);
            holder.tvNoClassToday.setVisibility(View.VISIBLE);
        }
        else {
            // This branch does not reset the visibility of rlTime or tvNoClassToday, so it relies
            // on the layout's starting state.
            holder.tvStartTime.setText("Start time: "+item.getStartTime());
            holder.tvEndTime.setText("End time: "+item.getEndTime());
            holder.tvRoomNum.setText("Room: "+item.getRoomNo());
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * One view type per position keeps a row hidden by status 0 from being reused at another
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvSubjectName, tvStartTime, tvEndTime, tvRoomNum, tvNoClassToday;
        RelativeLayout rlTime;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvSubjectName = itemView.findViewById(R.id.tvSubjectName);
            tvStartTime = itemView.findViewById(R.id.tvStartTime);
            tvRoomNum = itemView.findViewById(R.id.tvRoomNum);
            tvEndTime = itemView.findViewById(R.id.tvEndTime);
            tvNoClassToday = itemView.findViewById(R.id.tvNoClassToday);
            rlTime = itemView.findViewById(R.id.rlTime);
        }
    }
}
