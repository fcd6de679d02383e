/*
 * Fills RecyclerView rows from ModelNewsfeed.NewsFeedData. The title and date go in as given, the
 * description passes through GlobalClass.htmlToText, and Picasso fetches the image by its URL.
 * RecyclerView reuses row views, so every bind sets the visibility of both the description and the
 * image in each branch. A view hidden for one item is therefore shown again for the next item that
 * has content.
 */
package com.garribex.teachers.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Models.ModelNewsfeed;
import com.garribex.teachers.R;
import com.garribex.teachers.Utils.GlobalClass;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * News items in row_news_feed rows: image (hidden when there is none), title, date and the
 * description as plain text.
 */
public class NewsFeedAdapter extends RecyclerView.Adapter<NewsFeedAdapter.MyViewHolder> {
    private List<ModelNewsfeed.NewsFeedData> data;
    Context context;

    public NewsFeedAdapter(Context context, List<ModelNewsfeed.NewsFeedData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news_feed, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivNewsImage;
        TextView tvNewsTitle, tvNewsDate, tvNewsDescription;

        public MyViewHolder(View view) {
            super(view);
            ivNewsImage = view.findViewById(R.id.ivNewsImage);
            tvNewsTitle = view.findViewById(R.id.tvNewsTitle);
            tvNewsDate = view.findViewById(R.id.tvNewsDate);
            tvNewsDescription = view.findViewById(R.id.tvNewsDescription);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ModelNewsfeed.NewsFeedData model = data.get(position);

        holder.tvNewsTitle.setText(model.getTitle());
        holder.tvNewsDate.setText(model.getDate());

        // The converted text is tested with isEmpty, so htmlToText must return a non-null string.
        // An empty result hides the view with GONE, so it takes no space in the row.
        String desc = GlobalClass.htmlToText(model.getDescription());
        holder.tvNewsDescription.setText(desc);
        holder.tvNewsDescription.setVisibility(desc.isEmpty() ? View.GONE : View.VISIBLE);

        String image = model.getImage();
        // A null URL and an empty URL both count as no image. Both are checked before Picasso is
        // called.
        if (image != null && !image.isEmpty()) {
            holder.ivNewsImage.setVisibility(View.VISIBLE);
            // Picasso loads the image asynchronously, so it may appear after the row is already on
            // screen.
            Picasso.get().load(image).into(holder.ivNewsImage);
        } else {
            // Clearing the drawable removes a picture that a recycled view may still show from an
            // earlier item, and this happens before the view is hidden.
            holder.ivNewsImage.setImageDrawable(null);
            holder.ivNewsImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
