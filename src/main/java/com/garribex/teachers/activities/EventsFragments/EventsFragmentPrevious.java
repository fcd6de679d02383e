/*
 * Lists past events fetched once from the events API with the filter value "previous", and opens a
 * full-screen viewer for an event's attachments when a row is tapped. onCreateView binds the
 * views, builds the adapter over the shared data list, then starts an asynchronous request whose
 * callback appends to that same list and refreshes the adapter. onItemClick walks the tapped
 * event's files: image URLs are gathered into imageUrls, which showImage renders, and video URLs
 * go straight to showVideo. The builder field keeps the latest image dialog so a later pass can
 * close it first.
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

public class EventsFragmentPrevious extends Fragment implements EventsAdapter.OnItemClickListener {

    RecyclerView recyclerview;
    RecyclerView recyclerView;
    TextView tvNoData;

    int totalPages;
    int currentPage = 1;

    /**
     * Backing list held by the adapter by reference; the callback only appends to it, so
     * notifyDataSetChanged is enough to show new rows.
     */
    List<ModelEvents.DataEvents> data = new ArrayList<>();
    EventsAdapter adapter;
    ModelEvents.DataEvents dataEvents;

    /**
     * Image URLs of the tapped event in file order, cleared on each tap; showImage lays out one
     * thumbnail per entry.
     */
    List<String> imageUrls = new ArrayList<>();
    /**
     * Latest image dialog, kept so onItemClick can dismiss it while it is still showing before
     * opening the next.
     */
    Dialog builder;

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

        // A fresh list each time the view is built, so a recreated view starts empty; it must be
        // assigned before setRecyclerView gives it to the adapter, because adapter and callback
        // must share one instance.
        data = new ArrayList<>();
        setRecyclerView();
        // Runs after setRecyclerView so adapter is already set when the response arrives.
        getEvents(getActivity());

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /*
     *  Setting up recyclerview for previous events
     */
    private void setRecyclerView() {
        adapter = new EventsAdapter(getContext(), data);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    /*
     *  API Call for previous events
     */
    private void getEvents(Activity activity) {

        // Both onResponse and onFailure dismiss this indicator, so every finished request clears
        // it.
        GlobalClass.showLoading(activity, getString(R.string.message_please_wait));

        String authId = SessionManager.getStringPref("access_token", activity);
        // The last argument selects past events; the Today fragment sends "today" to the same
        // endpoint with an otherwise identical flow.
        Call<ModelEvents> call = APIClient.getRetrofitInstance().create(ApiInterface.class)
                .getEvents("YOUR_API_KEY", authId, "previous");

        Log.d("response", "URL==" + call.request().url());

        // Retrofit runs the request off the main thread and, on Android, delivers both callbacks
        // on the main thread, which lets them touch views directly.
        call.enqueue(new Callback<ModelEvents>() {
            @Override
            public void onResponse(Call<ModelEvents> call, Response<ModelEvents> response) {
                int code = response.code();

                GlobalClass.dismissLoading();
                if (response.isSuccessful()) {
                    Log.d("Success", new Gson().toJson(response.body()));
                    // An HTTP 2xx is not enough; the body's own status must also be 200.
                    if (response.body().getStatus().equals(200)) {
                        Log.d("response success: ", new Gson().toJson(response.body()));
                        data.addAll(response.body().getData());
                        adapter.notifyDataSetChanged();
                        tvNoData.setVisibility(View.GONE);
                    } else {

                        // The empty message appears only while nothing is listed, so a failed
                        // response does not hide rows already shown.
                        if (data.size() == 0)
                            tvNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (data.size() == 0)
                        tvNoData.setVisibility(View.VISIBLE);

                    try {
                        // The error body is read as JSON with a message field, e.g.
                        // {"message":"Unauthorized"} toasts Unauthorized; a body that is not such
                        // JSON lands in the catch, which toasts the exception's message instead.
                        String errorMessage = new JSONObject(response.errorBody().string()).getString("message");
                        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelEvents> call, Throwable t) {
                // Network or conversion failures only clear the loader and log; no toast appears
                // and tvNoData keeps its current visibility.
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
        // position indexes the shared list directly, so it must match the adapter's current rows.
        dataEvents = data.get(position);
        imageUrls.clear();
        System.out.println("LOG:: Data Events: " + dataEvents);
        if (dataEvents != null && dataEvents.getEventFile() != null) {
            System.out.println("LOG:: Data Events: " + dataEvents.getEventFile().size());
        }


        if (dataEvents.getEventFile() != null && dataEvents.getEventFile().size() > 0) {
            for (int i = 0; i < dataEvents.getEventFile().size(); i++) {
                if (!dataEvents.getEventFile().get(i).getDocumentFile().equals("")) {
                    // Images need the type to equal "image" exactly, while videos match any type
                    // containing "video", e.g. "video/mp4".
                    if (dataEvents.getEventFile().get(i).getFileType() != null && dataEvents.getEventFile().get(i).getFileType().equals("image")) {
                        // Backslashes are stripped before storing, e.g. a\/b.jpg becomes a/b.jpg.
                        imageUrls.add(dataEvents.getEventFile().get(i).getDocumentFile().replace("\\", ""));
                        // v is the tapped row; it is shown for image or video files and hidden for
                        // other types, so the last non-empty file decides its final state.
                        v.setVisibility(View.VISIBLE);

                        // With two images, the first pass opens a dialog showing one thumbnail;
                        // the second finds it showing, dismisses it, and opens one showing both.
                        if (builder != null && builder.isShowing()) {
                            builder.dismiss();
                            showImage(dataEvents.getEventFile().get(i).getDocumentFile().replace("\\", ""));
                        } else {
                            showImage(dataEvents.getEventFile().get(i).getDocumentFile().replace("\\", ""));
                        }
                    } else if (dataEvents.getEventFile().get(i).getFileType() != null && dataEvents.getEventFile().get(i).getFileType().contains("video")) {
                        v.setVisibility(View.VISIBLE);
                        // Each video opens its own dialog, and none is stored in a field, so later
                        // taps do not close it.
                        showVideo(dataEvents.getEventFile().get(i).getDocumentFile().replace("\\", ""));
                    } else {
                        v.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Builds a black full-screen dialog that stacks a 320x320 pixel thumbnail for every entry of
     * imageUrls, centred horizontally, and stores it in builder.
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

        ScrollView scrollView = new ScrollView(getActivity());
        ScrollView.LayoutParams params = new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        scrollView.setLayoutParams(params);
        scrollView.setBackgroundColor(getResources().getColor(R.color.black));


        // A ScrollView accepts one direct child, so the zoom layout wraps a single vertical column
        // that holds all the images.
        ZoomLinearLayout linearLayout = new ZoomLinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParamsLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParamsLinear);


        LinearLayout llImage = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ZoomLinearLayout.LayoutParams.MATCH_PARENT, ZoomLinearLayout.LayoutParams.MATCH_PARENT);
        llImage.setLayoutParams(layoutParams);
        llImage.setOrientation(LinearLayout.VERTICAL);

        // fitCenter scales each image to fit its box without cropping; the loader drawable shows
        // while loading and also when loading fails.
        RequestOptions requestOptions = new RequestOptions().fitCenter()
                .placeholder(R.drawable.ic_loader)
                .error(R.drawable.ic_loader);

        for (int i = 0; i < imageUrls.size(); i++) {

            ImageView ivImage = new ImageView(getActivity());
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(320, 320);
            llp.gravity = Gravity.CENTER_HORIZONTAL;
            ivImage.setLayoutParams(llp);
            ivImage.setPadding(0, 3, 0, 0);

            // Glide loads asynchronously, so thumbnails fill in after the dialog is already
            // visible.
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
        builder.addContentView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        builder.show();
    }

    /**
     * Opens a separate full-screen dialog whose VideoView plays fileUrl, with a MediaController
     * anchored to it for play, pause and seek.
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
        builderVideo.addContentView(videoView, new RelativeLayout.LayoutParams(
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
        // VideoView prepares asynchronously; start() before preparation records the intent to
        // play, and playback begins once the source is ready.
        videoView.start();
        builderVideo.show();

    }
}
