/*
 * Shows school events in row_meetings rows and offers full-screen viewers for their attachments.
 * Binding turns the HTML description into plain text, fills in the start and end dates, and shows
 * a view icon when an attachment is an image or a video. Tapping the icon only reports the row
 * position to the listener set through setOnItemClickListener. showImage and showVideo are public
 * helpers that open a full-screen dialog for a URL, so whoever handles the tap can call them. The
 * listener must be set before any row is tapped.
 */
package com.garribex.teachers.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Models.ModelEvents;
import com.garribex.teachers.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.MyViewHolder> {
    private List<ModelEvents.DataEvents> modelList;
    Context context;

    /**
     * showImage and showVideo use this context to build dialogs and views, so it must be able to
     * host a dialog, such as an Activity.
     */
    public EventsAdapter(Context context, List<ModelEvents.DataEvents> modelList) {
        this.modelList = modelList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.row_meetings, parent, false);

        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvEventTitle, tvDescription, tvTime, tvPlace;
        ImageView ivView;

        public MyViewHolder(View view) {
            super(view);

            tvEventTitle = view.findViewById(R.id.tvEventTitle);
            tvDescription = view.findViewById(R.id.tvDescription);
            tvTime = view.findViewById(R.id.tvTime);
            tvPlace = view.findViewById(R.id.tvPlace);
            ivView = view.findViewById(R.id.iv_view);

        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final ModelEvents.DataEvents model = modelList.get(position);

        holder.tvEventTitle.setText(model.getEventTitle());

        String desc = model.getEventDescription();
        // Html.fromHtml turns markup into plain text; for example, "<p>Trip</p>" becomes "Trip"
        // plus trailing newlines, which the trim below removes.
        desc = Html.fromHtml(desc).toString();

        // The description view is only switched on here, never off, so an empty description keeps
        // whatever visibility the layout gives it.
        if(!"".equals(desc)){
            holder.tvDescription.setVisibility(View.VISIBLE);
        }

        holder.tvDescription.setText(desc.trim());

        String start = model.getStartDate();
        String end = model.getEndDate();

        holder.tvTime.setText("Start Date: "+start);
        holder.tvPlace.setText("End Date: "+end);

        holder.ivView.setOnClickListener(view -> {
            // The position is read at click time, so it stays correct if rows have moved since
            // binding.
            int pos = holder.getAdapterPosition();
            onItemClickListener.onItemClick(view,pos);
        });

        // Each file with a non-empty document path sets the icon's visibility, and the last such
        // file decides. Files [image, pdf] end with the icon hidden, and [pdf, video] end with it
        // shown. With no files, or only empty paths, the visibility stays as it was. Each file's
        // document path must not be null, because equals is called on it.
        if(model.getEventFile() != null 
                && model.getEventFile().size()>0){
            for (int i = 0; i < model.getEventFile().size(); i++) {
                if (!model.getEventFile().get(i).getDocumentFile().equals("")) {

                    if (model.getEventFile().get(i).getFileType() != null
                            && model.getEventFile().get(i).getFileType().equals("image")) {
                        holder.ivView.setVisibility(View.VISIBLE);
                    }

                    else if (model.getEventFile().get(i).getFileType() != null
                            && model.getEventFile().get(i).getFileType().contains("video")) {
                        holder.ivView.setVisibility(View.VISIBLE);
                    }

                    else {
                        holder.ivView.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    /**
     * Opens a full-screen dialog with an ImageView and has Glide load url into it, fitted to the
     * view, showing the loader drawable while loading and on failure.
     */
    public void showImage(String url){
        Dialog builder = new Dialog(context,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });

        ImageView imageView = new ImageView(context);

        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.ic_loader)
                .error(R.drawable.ic_loader);
        builder.addContentView(imageView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
        builder.show();
    }

    /**
     * Opens a full-screen dialog whose VideoView plays videoUrl with a MediaController for the
     * controls; playback is started before the dialog is shown.
     */
    public void showVideo(String videoUrl){
        Dialog videoDialog = new Dialog(context,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        videoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        videoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });

        //creating video view
        VideoView videoView = new VideoView(context);
        videoView.setVideoPath(videoUrl);

        videoDialog.addContentView(videoView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        MediaController mediaController = new MediaController(context);
        // The controller is anchored to the video view and given it as its player, so its buttons
        // control this view.
        mediaController.setAnchorView(videoView);
        videoView.canPause();
        videoView.canSeekBackward();
        videoView.canSeekForward();
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        videoView.start();
        videoDialog.show();
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    /**
     * Returning the position gives every row its own view type, so holders are not recycled
     * between different positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
