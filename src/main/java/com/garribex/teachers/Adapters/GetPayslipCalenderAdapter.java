/*
 * Renders one row per month of a payslip calendar, showing the month name and a status icon chosen
 * from the month's status text. For a month whose status is "payed", the payslip button is made
 * visible. A tap on that button goes to the OnItemClickListener given at construction, together
 * with the row's current position, and the caller looks the month up in its own list. Holders are
 * never shared between positions, because each position is its own view type.
 */
package com.garribex.teachers.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Models.ModelPaySlipCalendar;
import com.garribex.teachers.R;

import java.util.List;

public class GetPayslipCalenderAdapter extends RecyclerView.Adapter<GetPayslipCalenderAdapter.MyViewHolder> {


    private List<ModelPaySlipCalendar.Datum> data;
    /**
     * Supplied by the caller and invoked from the payslip button of whichever row is tapped.
     */
    private OnItemClickListener mOnItemClickListener;

    Context context;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public GetPayslipCalenderAdapter(Context context, List<ModelPaySlipCalendar.Datum> data1,OnItemClickListener onItemClickListener) {
        super();
        this.context = context;
        this.data = data1;
        this.mOnItemClickListener = onItemClickListener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_payslipcalender, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


        final ModelPaySlipCalendar.Datum gt = data.get(position);
        holder.tvmonthname.setText(gt.getMonth());

        // The raw status is kept on the holder and compared exactly, case included, against five
        // fixed strings.
        holder.status_other = gt.getStatus_other();

        // Status icon per month; the payslip button is shown only for paid months
        if (holder.status_other.equals("before joining")) {
            // "before joining" and "not applicable yet" both use the notmarked icon, while "salary
            // unpaid" and "upcoming" share not_paid.
            holder.ivStatus.setImageResource(R.drawable.notmarked);

        } else if (holder.status_other.equals("payed")) {
            holder.ivStatus.setImageResource(R.drawable.accept_green);
            holder.btnstatuspayslip.setVisibility(View.VISIBLE);

        } else if (holder.status_other.equals("not applicable yet")) {
            holder.ivStatus.setImageResource(R.drawable.notmarked);

        } else if (holder.status_other.equals("salary unpaid")) {
            holder.ivStatus.setImageResource(R.drawable.not_paid);

        } else if (holder.status_other.equals("upcoming")) {
            holder.ivStatus.setImageResource(R.drawable.not_paid);

        }


        // A status outside the five sets no icon and leaves the button as the layout defines it.
        // The position is read at tap time rather than at bind, so it stays correct after rows
        // move, and it is RecyclerView.NO_POSITION (-1) once the row has left the adapter.
        holder.btnstatuspayslip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // Unique view types keep each holder tied to a single month, so the icon and button state
        // set for one month never show up on another.
        return position;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvmonthname;
        String status_other;
        ImageView ivStatus;
        Button btnstatuspayslip;

        public MyViewHolder(View view) {
            super(view);


            tvmonthname=view.findViewById(R.id.tvmonthname);
            ivStatus=view.findViewById(R.id.ivStatus);
            btnstatuspayslip=view.findViewById(R.id.btnstatuspayslip);

        }
    }

}
