/*
 * Shows a list of students for an online exam, with name, gender, class and status per row. The
 * row's status picks whether the exam-status area is shown, and a button in each row reports its
 * current adapter position to the OnItemClickListener given at construction. Callers then look up
 * the item themselves from that position.
 */
package com.garribex.teachers.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Models.ModelOnlineExams;
import com.garribex.teachers.R;

import java.util.List;

public class OnlineExamsbyIDAdapter extends RecyclerView.Adapter<OnlineExamsbyIDAdapter.MyViewHolder> {

    private List<ModelOnlineExams.Datum> data;
    Context context;
    /**
     * Receives button taps; it is required, as onClick calls it without a null check.
     */
    private  OnItemClickListener mOnItemClickListener;

    public OnlineExamsbyIDAdapter(Context context, List<ModelOnlineExams.Datum> data, OnItemClickListener mOnItemClickListener) {
        this.context = context;
        this.data = data;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_examidlist_request, parent, false);
        return new MyViewHolder(rowItem);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final ModelOnlineExams.Datum item = data.get(position);

        holder.student_name.setText(item.getStudent_name());
        holder.gender.setText(item.getGender());
        holder.examclass.setText(item.getExamclass());
        holder.status.setText(item.getStatus());


        // The exam id is kept on the holder for this row; nothing in this adapter reads it back.
        holder. online_examid = item.getOnline_exam_id();

        String status = item.getStatus();
        // "Pending" hides the status area and "Taken" shows it; any other value, matched by exact
        // case, leaves the visibility the layout or an earlier bind set.
        if (status.equals("Pending")){
            holder. btn_examstatus.setVisibility(View.GONE);
        }else if (status.equals("Taken")){
            holder. btn_examstatus.setVisibility(View.VISIBLE);
        }



        holder.btnstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current adapter position rather than the bound one, so the
                // index stays right if rows shift after binding.
                final int position = holder.getAdapterPosition();
                mOnItemClickListener.onItemClick(v,position);

            }
        });
    }
    /**
     * Callback for row button taps, given the tapped view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Each position gets its own view type, so holders are not recycled between different
     * positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView student_name, gender, examclass, status;
        String online_examid;
        Button btnstatus;
        RelativeLayout btn_examstatus;
        public MyViewHolder(View itemView) {
            super(itemView);

            student_name = itemView.findViewById(R.id.student_name);
            gender = itemView.findViewById(R.id.gender);
            examclass = itemView.findViewById(R.id.examclass);
            status = itemView.findViewById(R.id.status);
            btnstatus = itemView.findViewById(R.id.btnstatus);
            btn_examstatus = itemView.findViewById(R.id.btn_examstatus);
        }
    }
}
