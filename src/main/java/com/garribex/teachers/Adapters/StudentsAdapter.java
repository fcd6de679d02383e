/*
 * Shows students as rows of full name and roll number. Each row is filled straight from the list
 * item at its position; there is no click handling.
 */
package com.garribex.teachers.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Models.ModelStudents;
import com.garribex.teachers.R;
import com.garribex.teachers.activities.StudentsActivity;

import java.util.List;

public class StudentsAdapter extends RecyclerView.Adapter<StudentsAdapter.MyViewHolder> {

    private List<ModelStudents.Datum> data;
    Context context;

    /**
     * Takes the students screen as its context and keeps the given list by reference.
     */
    public StudentsAdapter(StudentsActivity context, List<ModelStudents.Datum> data ) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_students, parent, false);
        return new MyViewHolder(rowItem);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        final ModelStudents.Datum item = data.get(position);
        // The full name is first name, one space, last name, for example "Ana" and "Ruiz" give
        // "Ana Ruiz".
        holder.tvStudentName.setText(item.getFirst_name()+" "+item.getLast_name());
        // setText receives the roll number as a string; an int here would be taken as a resource
        // id instead.
        holder.tvRollNumber.setText(item.getRollNo());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Each position is its own view type, so a holder is only reused at the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvRollNumber, tvStudentName;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvRollNumber = itemView.findViewById(R.id.tvRollNumber);
            tvStudentName = itemView.findViewById(R.id.tvStudentName);
        }
    }
}
