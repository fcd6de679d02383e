/*
 * Shows a list of exam records in a RecyclerView, one row per element of the supplied list.
 * onCreateViewHolder inflates a row, and MyViewHolder looks up its text views once.
 * onBindViewHolder then copies the exam's name, class, section, subject, pass value, creation time
 * and description into those views. The list is kept by reference, not copied, so changes the
 * caller makes to it appear only after a notify call on this adapter.
 */
package com.garribex.teachers.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Models.ModelGetExamsList;
import com.garribex.teachers.R;

import java.util.List;

public class ExamListAdapter extends RecyclerView.Adapter<ExamListAdapter.MyViewHolder> {


    /**
     * Rows are read from this list by index, and getItemCount returns its size.
     */
    private List<ModelGetExamsList.Datum> data;

    Context context;

    public ExamListAdapter(Context context, List<ModelGetExamsList.Datum> data1) {
        super();
        this.context = context;
        this.data = data1;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself, while
        // parent still supplies the layout parameters for the row's root.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_examlist_request, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


        final ModelGetExamsList.Datum gt = data.get(position);
        holder.examname.setText(gt.getExam_name());
        holder.classname.setText(gt.getClass_name());
        holder.section_name.setText(gt.getSection_name());
        holder.subject_name.setText(gt.getSubject_name());
        holder.pass_value.setText(gt.getPass_value());
        holder.createdat.setText(gt.getCreated_at());
        holder.description.setText(gt.getDescription());
        // The exam id is stored on the holder rather than shown in any of the row's views.
        holder.exam_id = gt.getOnline_exam_id();




    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    // Each position gets its own view type
    @Override
    public int getItemViewType(int position) {
        // RecyclerView pools holders by view type, so giving every position a unique type means a
        // holder is only ever rebound to the position it was created for.
        return position;
    }


    /**
     * Keeps the row's text views, found by id once per inflated row, so binding does not search
     * the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView examname, classname, section_name,subject_name,pass_value,createdat,description;
        String exam_id;

        public MyViewHolder(View view) {
            super(view);


            examname=view.findViewById(R.id.examname);
            classname=view.findViewById(R.id.classname);
            section_name=view.findViewById(R.id.section_name);
            subject_name=view.findViewById(R.id.subject_name);
            pass_value=view.findViewById(R.id.pass_value);
            createdat=view.findViewById(R.id.createdat);
            description=view.findViewById(R.id.description);

               }
    }

}
