/*
 * Binds a list of ModelTeacherLeavesStatus.Datum records to RecyclerView rows. onCreateViewHolder
 * inflates one row, and MyViewHolder looks up its five TextViews once. onBindViewHolder then
 * copies the record at the given position into those views and puts labels before the three dates.
 * The list from the constructor is held by reference, so the row count and contents follow
 * whatever that list holds when RecyclerView asks.
 */
package com.garribex.teachers.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Models.ModelTeacherLeavesStatus;
import com.garribex.teachers.R;

import java.util.List;

/**
 * The teacher's own leave requests of one status (pending, approved or rejected) in
 * row_leave_status rows.
 */
public class LeaveStatusAdapter extends RecyclerView.Adapter<LeaveStatusAdapter.MyViewHolder> {
    /**
     * Held by reference, not copied. A change to it shows only after the caller notifies the
     * adapter.
     */
    private List<ModelTeacherLeavesStatus.Datum> data;
    Context context;

    public LeaveStatusAdapter(Context context, List<ModelTeacherLeavesStatus.Datum> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is still passed so that the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_leave_status, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvLeaveType, tvFromDate, tvToDate, tvReason, tvApplyDate;

        public MyViewHolder(View view) {
            super(view);
            tvLeaveType = view.findViewById(R.id.tvLeaveType);
            tvFromDate = view.findViewById(R.id.tvFromDate);
            tvToDate = view.findViewById(R.id.tvToDate);
            tvReason = view.findViewById(R.id.tvReason);
            tvApplyDate = view.findViewById(R.id.tvApplyDate);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ModelTeacherLeavesStatus.Datum model = data.get(position);

        holder.tvLeaveType.setText(model.getLeave_type());
        holder.tvFromDate.setText("From: " + model.getStart_date());
        holder.tvToDate.setText("To: " + model.getEnd_date());
        holder.tvReason.setText(model.getReason());
        holder.tvApplyDate.setText("Applied on: " + model.getApply_date());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
