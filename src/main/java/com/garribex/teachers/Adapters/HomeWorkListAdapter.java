/*
 * Lists homework entries in a RecyclerView, one row per list element. Each row shows the subject,
 * labelled created, start and due dates, and the description. The row's download text acts as a
 * button: its taps go to the OnItemClickListener supplied at construction, carrying the row's
 * current adapter position so the caller can find the entry in its own list.
 */
package com.garribex.teachers.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Models.ModelGetHomeWorkList;
import com.garribex.teachers.R;

import java.util.List;

public class HomeWorkListAdapter extends RecyclerView.Adapter<HomeWorkListAdapter.MyViewHolder> {


    private OnItemClickListener mOnItemClickListener;
    /**
     * Read by index in onBindViewHolder and sized by getItemCount; the caller's list is held by
     * reference, not copied.
     */
    private List<ModelGetHomeWorkList.Datum> data;

    Context context;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public HomeWorkListAdapter(Context context, List<ModelGetHomeWorkList.Datum> data1,OnItemClickListener onItemClickListener) {
        super();
        this.context = context;
        this.data = data1;
        this.mOnItemClickListener = onItemClickListener;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_homeworklist_request, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


        final ModelGetHomeWorkList.Datum gt = data.get(position);

        holder.subject_name.setText(gt.getSubject_name());
        // Labels are joined in code with no space after the colon, so a create date D shows as
        // "Created Date:D", and a null date shows as "Created Date:null".
        holder.created_date.setText("Created Date:"+gt.getCreate_date());
        holder.dateofhomework.setText("Start Date:"+gt.getDate_of_homework());
        holder.dateofsubmission.setText("Due Date:"+gt.getDate_of_submission());
        holder.description.setText(gt.getDescription());

        holder.downloaddocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read when tapped so that it tracks later moves; it is RecyclerView.NO_POSITION
                // (-1) when the row is no longer in the adapter, and that value reaches the
                // listener unchanged.
                int position = holder.getAdapterPosition();
                mOnItemClickListener.onItemClick(view, position);
            }
        });



    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    // Each position gets its own view type
    @Override
    public int getItemViewType(int position) {
        // Unique view types mean each holder is only rebound to the position it was created for,
        // since RecyclerView pools holders by type.
        return position;
    }


    /**
     * Holds the row's text views found once per inflated row; only the six looked up in the
     * constructor are assigned.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView subject_name, classname, sectionname,dateofhomework,dateofsubmission,description,created_date,downloaddocument;
        public MyViewHolder(View view) {
            super(view);

            subject_name=view.findViewById(R.id.subject_name);
            dateofhomework=view.findViewById(R.id.dateofhomework);
            dateofsubmission=view.findViewById(R.id.dateofsubmission);
            description=view.findViewById(R.id.description);
            created_date=view.findViewById(R.id.created_date);
            downloaddocument=view.findViewById(R.id.downloaddocument);

        }
    }

}
