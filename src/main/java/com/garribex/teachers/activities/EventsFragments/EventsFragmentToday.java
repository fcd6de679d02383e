/*
 * Lists today's events by asking the events API with the filter value "today", and lets a tapped
 * row open its image or video attachments full screen. The view is built, the adapter is wired to
 * data_today, and the request is sent; its callback adds the returned events to that list and
 * refreshes the adapter, or shows the empty message and a toast. On a tap, onItemClick scans the
 * event's files, filling imageUrls for showImage and passing each video path to showVideo. The
 * image dialog lives in builder between taps so it can be replaced.
 */
package com.garribex.teachers.activities.EventsFragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Adapters.EventsAdapter;
import com.garribex.teachers.Models.ModelEvents;
import com.garribex.teachers.R;
import com.garribex.teachers.Utils.APIClient;
import com.garribex.teachers.Utils.ApiInterface;
import com.garribex.teachers.Utils.GlobalClass;
import com.garribex.teachers.Utils.SessionManager;
import com.garribex.teachers.Utils.ZoomLinearLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventsFragmentToday extends Fragment implements EventsAdapter.OnItemClickListener {

    RecyclerView recyclerview;
    RecyclerView recyclerView;
    TextView tvNoData;

    int totalPages;
    int currentPage = 1;

    /**
     * The adapter reads this exact list, so results must be added to it in place rather than by
     * assigning a new list after setRecyclerView.
     */
    List<ModelEvents.DataEvents> data_today = new ArrayList<>();
    EventsAdapter adapter;
    ModelEvents.DataEvents dataEvents;

    /**
     * Shared between onItemClick, which refills it per tap, and showImage, which draws one
     * thumbnail for each entry.
     */
    List<String> imageUrls = new ArrayList<>();
    /**
     * Holds the most recent image dialog; onItemClick checks it so only one image dialog stays
     * open as images accumulate.
     */
    Dialog  builder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_meeting_today, container, false);
        recyclerView = root.findViewById(R.id.recyclerView);
        tvNoData = root.findViewById(R.id.tvNoData);

        // Reset on every view creation, before the adapter is built, so the list shown never
        // carries rows from an earlier view.
        data_today = new ArrayList<>();
        setRecyclerView();
        // Ordered after setRecyclerView because the response handler calls
        // adapter.notifyDataSetChanged.
        getEvents(getActivity());

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }



    /*
     *  Setting up recyclerview for today's events
     */
    private void setRecyclerView() {
        adapter = new EventsAdapter(getContext(), data_today);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    /*
     *  API Call for today's events
     */
    private void getEvents(Activity activity) {

        // Cleared again in both callbacks, whatever the outcome.
        GlobalClass.showLoading(activity, getString(R.string.message_please_wait));

        String authId = SessionManager.getStringPref("access_token", activity);
        // The access token stored in session preferences authenticates the call; "today" limits
        // the results to the current day's events.
        Call<ModelEvents> call = APIClient.getRetrofitInstance().create(ApiInterface.class)
                .getEvents("YOUR_API_KEY", authId, "today");

        Log.d("response", "URL==" + call.request().url());

        // Both callbacks arrive on the Android main thread under Retrofit's default setup, so
        // views and toasts can be used inside them.
        call.enqueue(new Callback<ModelEvents>() {
            @Override
            public void onResponse(Call<ModelEvents> call, Response<ModelEvents> response) {
                int code = response.code();

                GlobalClass.dismissLoading();
                if (response.isSuccessful()) {
                    Log.d("Success", new Gson().toJson(response.body()));
                    // The body status must equal 200 on top of an HTTP 2xx.
                    if (response.body().getStatus().equals(200)) {

                        Log.d("response success: ", new Gson().toJson(response.body()));
                        // Additive: each successful response appends, e.g. three events returned
                        // into an empty list give three rows.
                        data_today.addAll(response.body().getData());
                        adapter.notifyDataSetChanged();
                        tvNoData.setVisibility(View.GONE);
                    } else {

                        // The placeholder text shows only when the list is still empty; existing
                        // rows remain on screen.
                        if (data_today.size() == 0)
                            tvNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (data_today.size() == 0)
                        tvNoData.setVisibility(View.VISIBLE);
                    try {
                        // Expects a JSON error body carrying a message field; any read or parse
                        // exception is caught and its own message is toasted instead.
                        String errorMessage = new JSONObject(response.errorBody().string()).getString("message");
                        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelEvents> call, Throwable t) {
                // No user message on transport failure; only the loader is closed and the
                // throwable is logged.
                GlobalClass.dismissLoading();
                Log.e("Response", "onFailure" + t.toString());
            }
        });
    }

    /*
     *  Overriding methods
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onItemClick(View v, int position) {
        // Uses the position straight against data_today, which the adapter also displays.
        dataEvents = data_today.get(position);
        imageUrls.clear();
        System.out.println("LOG:: Data Events: "+dataEvents);
        if (dataEvents !=null && dataEvents.getEventFile() != null) {
            System.out.println("LOG:: Data Events: "+ dataEvents.getEventFile().size());
        }


        // A missing or empty file list leaves the tap with no effect.
        if (dataEvents.getEventFile()!= null && dataEvents.getEventFile().size()> 0 ) {
            for (int i=0; i< dataEvents.getEventFile().size(); i++){
                if (!dataEvents.getEventFile().get(i).getDocumentFile().equals("")) {
                    // "image" must match exactly, whereas the video branch accepts any type
                    // containing "video", such as "video/mp4".
                    if (dataEvents.getEventFile().get(i).getFileType() != null && dataEvents.getEventFile().get(i).getFileType().equals("image")) {
                        // Escaped slashes are cleaned, e.g. x\/y.png turns into x/y.png, before
                        // the URL is kept.
                        imageUrls.add(dataEvents.getEventFile().get(i).getDocumentFile().replace("\\", ""));
                        // The row becomes visible for image and video files and gone for any other
                        // type, so with mixed files the last non-empty entry wins.
                        v.setVisibility(View.VISIBLE);

                        // Each image file reopens the viewer: for three images, dialogs with one,
                        // then two, then three thumbnails appear, each replacing the previous one.
                        if (builder != null && builder.isShowing()) {
                            builder.dismiss();
                            showImage(dataEvents.getEventFile().get(i).getDocumentFile().replace("\\", ""));
                        } else {
                            showImage(dataEvents.getEventFile().get(i).getDocumentFile().replace("\\", ""));
                        }
                    } else if (dataEvents.getEventFile().get(i).getFileType() != null && dataEvents.getEventFile().get(i).getFileType().contains("video")) {
                        v.setVisibility(View.VISIBLE);
                        // Videos are handed over one by one, each in its own untracked dialog.
                        showVideo(dataEvents.getEventFile().get(i).getDocumentFile().replace("\\", ""));
                    }
                    else {
                        v.setVisibility(View.GONE);
                    }
                }

            }
        }

    }

    /**
     * Creates a black full-screen dialog listing every URL in imageUrls as a 320x320 pixel,
     * horizontally centred thumbnail, and keeps it in builder for onItemClick.
     */
    public void showImage(String fileUrl) {
        // A fresh dialog is needed: window features must be requested before any content is added
        builder = new Dialog(getActivity(),
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {


            }
        });

        ScrollView scrollView=new ScrollView(getActivity());
        ScrollView.LayoutParams params=new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        scrollView.setLayoutParams(params);
        scrollView.setBackgroundColor(getResources().getColor(R.color.black));


        // The single child of the ScrollView; it wraps llImage, the vertical column that receives
        // each thumbnail.
        ZoomLinearLayout linearLayout = new ZoomLinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParamsLinear = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParamsLinear);


        LinearLayout llImage = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( ZoomLinearLayout.LayoutParams.MATCH_PARENT, ZoomLinearLayout.LayoutParams.MATCH_PARENT);
        llImage.setLayoutParams(layoutParams);
        llImage.setOrientation(LinearLayout.VERTICAL);

        // Images are scaled to fit their 320x320 box uncropped; ic_loader stands in during loading
        // and after an error.
        RequestOptions requestOptions = new RequestOptions().fitCenter()
                .placeholder(R.drawable.ic_loader)
                .error(R.drawable.ic_loader);

        for (int i=0 ;i < imageUrls.size() ;i++) {

            ImageView ivImage = new ImageView(getActivity());
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(320,320);
            llp.gravity = Gravity.CENTER_HORIZONTAL;
            ivImage.setLayoutParams(llp);
            ivImage.setPadding(0,3,0,0);

            // Loading happens in the background, so the dialog can show before the images appear.
            Glide.with(getActivity())
                    .load(imageUrls.get(i))
                    .apply(requestOptions)
                    .into(ivImage);

            llImage.removeView(ivImage);
            llImage.addView(ivImage);


        }


        linearLayout.addView(llImage);
        linearLayout.requestLayout();

        scrollView.addView(linearLayout);
        builder.addContentView(scrollView,  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        builder.show();
    }

    /**
     * Shows fileUrl in its own full-screen VideoView dialog, with a MediaController bound to the
     * view for playback controls.
     */
    public void showVideo(String fileUrl) {
        Dialog builderVideo = new Dialog(getActivity(),
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        builderVideo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builderVideo.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {


            }
        });

        VideoView videoView = new VideoView(getActivity());
        videoView.setVideoPath(fileUrl);
        builderVideo.addContentView(videoView,  new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        MediaController mediaController = new MediaController(getActivity());
        mediaController.setAnchorView(videoView);
        videoView.canPause();
        videoView.canSeekBackward();
        videoView.canSeekForward();
        // Set MediaController to enable play controls
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        // If the video is not yet prepared, this call marks it to play, and playback starts as
        // soon as preparation completes.
        videoView.start();
        builderVideo.show();

    }
}
