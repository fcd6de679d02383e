/*
 * Turns each ModelNotices.DataNotices into a RecyclerView row. MyViewHolder caches the three
 * TextViews of an inflated row. onBindViewHolder sets the title and date as given, and sets the
 * description after converting it with GlobalClass.htmlToText.
 */
package com.garribex.teachers.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Models.ModelNotices;
import com.garribex.teachers.R;
import com.garribex.teachers.Utils.GlobalClass;

import java.util.List;

/**
 * Notices in row_notice rows: title, date and the description as plain text.
 */
public class NoticesAdapter extends RecyclerView.Adapter<NoticesAdapter.MyViewHolder> {
    /**
     * Held as passed to the constructor. getItemCount reports its current size, so edits to the
     * list need an adapter notify before they appear.
     */
    private List<ModelNotices.DataNotices> data;
    Context context;

    public NoticesAdapter(Context context, List<ModelNotices.DataNotices> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notice, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvNoticeTitle, tvNoticeDate, tvNoticeDescription;

        public MyViewHolder(View view) {
            super(view);
            tvNoticeTitle = view.findViewById(R.id.tvNoticeTitle);
            tvNoticeDate = view.findViewById(R.id.tvNoticeDate);
            tvNoticeDescription = view.findViewById(R.id.tvNoticeDescription);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ModelNotices.DataNotices model = data.get(position);

        holder.tvNoticeTitle.setText(model.getTitle());
        holder.tvNoticeDate.setText(model.getDate());

        // isEmpty is called on the converted text, so htmlToText must not return null here.
        String desc = GlobalClass.htmlToText(model.getDescription());
        holder.tvNoticeDescription.setText(desc);
        // Visibility is set on both outcomes because holders are reused. A row hidden for an empty
        // notice is made visible again when it is bound to a notice with text.
        holder.tvNoticeDescription.setVisibility(desc.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
