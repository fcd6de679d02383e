/*
 * Lists students for marking attendance and lets the teacher change each student's status by
 * tapping the row. Binding shows the name and roll number, shows a leave badge when the other
 * status is "Leave", and tints the status icon by the attendance code. A tap moves the code
 * through 0, 1, 2, 5 and back to 0 in the shared list, then asks the owning AttendanceActivity's
 * adapter to redraw. The new tint therefore comes from the next bind, not from the click handler.
 */
package com.garribex.teachers.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Models.ModelMarkAttendance;
import com.garribex.teachers.R;
import com.garribex.teachers.activities.AttendanceActivity;

import java.util.List;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.MyViewHolder> {

    private List<ModelMarkAttendance.Datum> data;
    Context context;

    int i = 0;

    /**
     * The context must be the AttendanceActivity whose adapter field points at this adapter,
     * because the click handler casts it back to reach that field.
     */
    public AttendanceAdapter(AttendanceActivity context, List<ModelMarkAttendance.Datum> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.row_attendance, parent, false);

        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvStudentName, tvRollNumber;
        ImageView ivStatus,ivStatus_leave;
        RelativeLayout llMarkAttendance;
        String status;

        public MyViewHolder(View view) {
            super(view);

            tvStudentName = view.findViewById(R.id.tvStudentName);
            tvRollNumber = view.findViewById(R.id.tvRollNumber);
            ivStatus = view.findViewById(R.id.ivStatus);
            ivStatus_leave = view.findViewById(R.id.ivStatus_leave);

            llMarkAttendance = view.findViewById(R.id.llMarkAttendance);



        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final ModelMarkAttendance.Datum model = data.get(position);

        holder.tvStudentName.setText(model.getFirstName() + " " + model.getLastName());
        holder.tvRollNumber.setText(model.getRollNo());
        model.getStudentId();
        // getStatus_other must not return null, since both the log call and the equals check use
        // the value directly.
        holder.status = model.getStatus_other();
        Log.d("Status_other",holder.status);
        if(holder.status.equals("Leave")){
            holder.ivStatus_leave.setVisibility(View.VISIBLE);
            holder.ivStatus_leave.setEnabled(false);
            holder.ivStatus_leave.setClickable(false);

        }
        else{
            holder.ivStatus_leave.setVisibility(View.GONE);
        }
        // Codes map to tints: 0 gray, 1 green, 2 red, 5 black. Any other code leaves the icon's
        // current filter as it is.
        int attendance_status = model.getAttendanceStatus();
        if (attendance_status == 0) {
            // Set to gray

            holder.ivStatus.setColorFilter(Color.parseColor("#AAAAAA"));
        } else if (attendance_status == 1) {
            // Set to Green

            holder.ivStatus.setColorFilter(Color.parseColor("#48A448"));
        }
        else if (attendance_status == 2) {
            // Set to Red

            holder.ivStatus.setColorFilter(Color.parseColor("#D2332E"));

        }
        else if (attendance_status == 5) {
            // Set to Black

            holder.ivStatus.setColorFilter(Color.parseColor("#454545"));
        }


        // The position is stored as the row's tag so the handler reads the index from the view at
        // click time, while model is the item captured at bind time.
        holder.llMarkAttendance.setTag(position);
        holder.llMarkAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = (int) view.getTag();
                int attendance_status = model.getAttendanceStatus();
                Log.d("attendance_status",""+attendance_status);
                // Example: a row with code 2 becomes 5 and, after the redraw, is tinted #454545.
                // An unknown code shows "Try later!" and is written back unchanged.
                if (attendance_status == 0) {
                    // Set to Green
                    attendance_status = 1;

                } else if (attendance_status == 1) {
                    // Set to Red
                    attendance_status = 2;

                } else if (attendance_status == 2) {
                    // Set to Black
                    attendance_status = 5;
                } else if (attendance_status == 5) {
                    // Set to gray
                    attendance_status = 0;
                } else {

                    Toast.makeText(context, "Try later!", Toast.LENGTH_SHORT).show();
                }

                // Writes into the shared list and redraws every row; the rebind is what updates
                // the tint.
                data.get(index).setAttendanceStatus(attendance_status);
                ((AttendanceActivity) context).adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * A separate view type per position means holders are never shared between different rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }




}
