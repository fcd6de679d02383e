/*
 * Lists ModelRoutes.Datum entries in a RecyclerView. onCreateViewHolder inflates one row per
 * holder, and MyViewHolder caches its four TextViews. onBindViewHolder writes the route name as
 * given and puts a fixed English label before each of the other three values.
 */
package com.garribex.teachers.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Models.ModelRoutes;
import com.garribex.teachers.R;

import java.util.List;

/**
 * Shows each route's name, vehicle number, driver name and driver phone.
 */
public class RoutesAdapter extends RecyclerView.Adapter<RoutesAdapter.MyViewHolder> {

    /**
     * The caller's list, read directly by getItemCount and onBindViewHolder.
     */
    private List<ModelRoutes.Datum> data;
    Context context;

    public RoutesAdapter(Context context, List<ModelRoutes.Datum> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_routes, parent, false);
        return new MyViewHolder(rowItem);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // The position RecyclerView passes in runs from 0 to getItemCount() minus one.
        final ModelRoutes.Datum item = data.get(position);
        holder.tvRouteName.setText(item.getRouteName());
        // The label is joined to the value with +, so vehicle number "12" shows as "Vehicle No:
        // 12". The label text is fixed in code, not taken from resources.
        holder.tvVehicleNo.setText("Vehicle No: " + item.getVehicleNo());
        holder.tvDriverName.setText("Driver: " + item.getDriverName());
        holder.tvDriverPhone.setText("Phone: " + item.getDriverPhone());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found once per row view, so each bind only sets text.
         */
        TextView tvRouteName, tvVehicleNo, tvDriverName, tvDriverPhone;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvRouteName = itemView.findViewById(R.id.tvRouteName);
            tvVehicleNo = itemView.findViewById(R.id.tvVehicleNo);
            tvDriverName = itemView.findViewById(R.id.tvDriverName);
            tvDriverPhone = itemView.findViewById(R.id.tvDriverPhone);
        }
    }
}
