/*
 * Shows schools as rows of name and logo for the school selection screen. filterList swaps in a
 * new list and redraws every row, which lets the screen narrow the list by search without building
 * a new adapter. Logos are loaded from their URLs with Picasso.
 */
package com.garribex.teachers.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Models.ModelSelectSchool;
import com.garribex.teachers.R;
import com.garribex.teachers.activities.BaseUrlSelectionActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Select_SchoolAdapter extends RecyclerView.Adapter<Select_SchoolAdapter.MyViewHolder> {

    private List<ModelSelectSchool.Datum> data;
    Context context;

    /**
     * The list is held by reference, so later changes to it show up only after a notify call.
     */
    public Select_SchoolAdapter(BaseUrlSelectionActivity context, List<ModelSelectSchool.Datum> data ) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_selectschool, parent, false);
        return new MyViewHolder(rowItem);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        final ModelSelectSchool.Datum item = data.get(position);
        holder.tvschoolname.setText(item.getSchool_name());
        // The logo URL is kept on the holder; isEmpty is called on it directly, so a null logo is
        // not handled here.
        holder.schoollogo = item.getLogo();
        // An empty URL skips the load, leaving the image view as it was.
        if (!holder.schoollogo.isEmpty()) {
            Picasso.get().load(holder.schoollogo).into(holder.Iv_school_logo);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the backing list outright rather than copying it; for example, passing the two
     * schools that match a search makes getItemCount return 2 and every row rebind.
     */
    public void filterList(List<ModelSelectSchool.Datum> filteredList){
        data = filteredList;
        notifyDataSetChanged();
    }



    /**
     * One view type per position, so rows only reuse holders bound at the same index.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvschoolname;
        ImageView Iv_school_logo;
        String schoollogo;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvschoolname = itemView.findViewById(R.id.tvschoolname);
            Iv_school_logo = itemView.findViewById(R.id.Iv_school_logo);

        }
    }
}
