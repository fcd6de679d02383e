/*
 * Loads the list of upcoming events from the server once each time the view is built, shows them
 * in a vertical list, and opens an event's attached images or video in dialogs when a row is
 * tapped. onCreateView binds a fresh data list to the adapter through setRecyclerView before
 * getEvents starts the asynchronous request, so the callback appends into the list the adapter
 * already holds. onItemClick reads the tapped entry from that same list and gathers its image URLs
 * into imageUrls. showImage lays out every gathered URL in a scrollable dialog, and showVideo
 * plays one file full-screen. The image dialog is kept in builder so that a later pass can dismiss
 * it first.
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
import android.widget.FrameLayout;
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

public class EventsFragmentUpcoming extends Fragment implements EventsAdapter.OnItemClickListener{

    RecyclerView recyclerView;
    RecyclerView recyclerview;
    TextView tvNoData;
    int currentPage = 1;
    int totalPages;
    EventsAdapter adapter;
    /**
     * The same list object is handed to EventsAdapter, and the callback adds to it in place before
     * calling notifyDataSetChanged. Assigning a new list here after setRecyclerView would leave
     * the adapter showing the old one.
     */
    List<ModelEvents.DataEvents> data = new ArrayList<>();
    com.garribex.teachers.Models.ModelEvents.DataEvents  dataEvents;
    /**
     * Holds the image URLs of the tapped event. onItemClick clears it and fills it, and showImage
     * reads the whole list, so each dialog shows every image added up to that point.
     */
    List<String> imageUrls = new ArrayList<>();
    /**
     * Holds the most recently opened image dialog. onItemClick checks it and dismisses a dialog
     * that is still open before it builds another.
     */
    Dialog builder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_meeting_today, container, false);
        recyclerView = v.findViewById(R.id.recyclerView);
        tvNoData = v.findViewById(R.id.tvNoData);

        // This must run before setRecyclerView so the new adapter receives the empty list that the
        // request will fill. The reset also keeps a recreated view from piling new results onto
        // old ones.
        data = new ArrayList<>();
        setRecyclerView();
        getEvents(getActivity());

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Registers this fragment as the adapter's click listener, so row taps arrive in onItemClick
     * with the adapter position.
     */
    private void setRecyclerView() {
        adapter = new EventsAdapter(getContext(), data);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void getEvents(Activity context){
        // Both onResponse and onFailure dismiss this loading indicator, so it closes whichever way
        // the request ends.
        GlobalClass.showLoading(context,getString(R.string.message_please_wait));
        String userToken = SessionManager.getStringPref("access_token",context);

        ApiInterface apiService = APIClient.getRetrofitInstance().create(ApiInterface.class);
        // The last argument is the literal category filter sent with the request. The token comes
        // from the session preference stored under "access_token".
        Call<ModelEvents> call = apiService.getEvents("YOUR_XSRF_KEY", userToken, "upcomming");

        Log.d("response", "URL==" + call.request().url());
        // enqueue runs the request off the main thread. Retrofit on Android then delivers these
        // callbacks on the main thread, which is why they can touch views directly.
        call.enqueue(new Callback<ModelEvents>() {
            @Override
            public void onResponse(Call<ModelEvents> call, Response<ModelEvents> response) {
                int statusCode = response.code();
                GlobalClass.dismissLoading();
                if (response.isSuccessful()) {
                    Log.d("Success",new Gson().toJson(response.body()));

                    // The body carries its own status, separate from the HTTP code and compared
                    // with equals. An HTTP 200 whose body status is 404 takes the else branch and
                    // shows the no-data label only if nothing has loaded yet.
                    if (response.body().getStatus().equals(200)) {
                        Log.d("response success: ",new Gson().toJson(response.body()));
                        // New entries are appended, not swapped in. The list starts empty only
                        // because onCreateView made a new one.
                        data.addAll(response.body().getData());
                        adapter.notifyDataSetChanged();
                        tvNoData.setVisibility(View.GONE);
                    } else {
                        if (data.size()==0){
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    // On an HTTP error the no-data label appears when the list is empty, and then
                    // the "message" field of the error JSON is shown as a toast. A missing body,
                    // bad JSON or a missing field falls into the catch, which shows the
                    // exception's own message instead.
                    if (data.size()==0){
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String errMsg  = jsonObject.getString("message");

                        Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
                    }catch (Exception e){
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelEvents> call, Throwable t) {
                // Log error here since request failed
                GlobalClass.dismissLoading();
                // On a network failure nothing changes the no-data label, so it keeps whatever
                // visibility it already had.
                Log.e("Response", "onFailure"+t.toString());
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Walks the tapped event's files in order and skips entries whose document path is empty. An
     * entry typed exactly "image" adds its URL and opens showImage. An entry whose type contains
     * "video" opens showVideo, and any other type hides the tapped row view. Example with two
     * images a and b: the first pass gives imageUrls [a] and opens a dialog. The second pass
     * dismisses that dialog, makes the list [a, b] and opens a new dialog with both.
     */
    @Override
    public void onItemClick(View view, int pos) {
        // pos indexes data directly, so it must be a position in the adapter's current list.
        dataEvents = data.get(pos);
        // Cleared first so that URLs from an event tapped earlier are not shown with this one.
        imageUrls.clear();
        System.out.println("LOG:: Data Events: "+dataEvents);
        if (dataEvents!=null && dataEvents.getEventFile()!=null){
            System.out.println("LOG:: Data Events: "+dataEvents.getEventFile().size());
        }

        if (dataEvents.getEventFile() !=null && dataEvents.getEventFile().size()>0){

            for (int i = 0; i < dataEvents.getEventFile().size(); i++) {

                if (!dataEvents.getEventFile().get(i).getDocumentFile().equals("")){
                    if (dataEvents.getEventFile().get(i).getFileType()!=null && dataEvents.getEventFile().get(i).getFileType().equals("image")) {
                        // replace strips every backslash from escaped paths, so "a\/b.jpg" becomes
                        // "a/b.jpg". The same stripping is applied wherever the path is passed on.
                        imageUrls.add(dataEvents.getEventFile().get(i).getDocumentFile().replace("\\", ""));
                        view.setVisibility(View.VISIBLE);

                        if (builder != null && builder.isShowing()) {
                            builder.dismiss();
                            showImage(dataEvents.getEventFile().get(i).getDocumentFile().replace("\\", ""));
                        } else {
                            showImage(dataEvents.getEventFile().get(i).getDocumentFile().replace("\\", ""));
                        }
                    }else if (dataEvents.getEventFile().get(i).getFileType()!=null && dataEvents.getEventFile().get(i).getFileType().contains("video")){
                        view.setVisibility(View.VISIBLE);
                        showVideo(dataEvents.getEventFile().get(i).getDocumentFile().replace("\\", ""));
                    }else {
                        view.setVisibility(View.GONE);
                    }
                }

            }
        }

    }

    /**
     * Builds a new untitled dialog on every call and stores it in builder. The images it shows are
     * the entries of imageUrls, in list order.
     */
    public void showImage(String dataPath) {
        builder = new Dialog(getActivity());
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
            }
        });

        ScrollView scrollView;
        scrollView = new ScrollView(getActivity());
        // The ScrollView lets the stacked images scroll vertically once their total height is more
        // than the screen.
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.setBackgroundColor(getResources().getColor(R.color.black));

        ZoomLinearLayout zoomLinearLayout = new ZoomLinearLayout(getActivity());
        zoomLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // Each image gets a fixed 320 by 320 pixel box, centred horizontally. fitCenter scales the
        // picture inside that box, and ic_loader stands in while it loads and if loading fails.
        int width = 320;
        int height = 320;
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.ic_loader)
                .error(R.drawable.ic_loader);

        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            imageView.setLayoutParams(params);
            imageView.setPadding(0, 3, 0, 0);

            Glide.with(getActivity()).load(imageUrls.get(i)).apply(options).into(imageView);
            linearLayout.removeView(imageView);
            linearLayout.addView(imageView);
        }

        zoomLinearLayout.addView(linearLayout);
        zoomLinearLayout.requestLayout();
        scrollView.addView(zoomLinearLayout);

        // The content fills the whole dialog window; show must come after the view tree is added.
        builder.addContentView(scrollView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        builder.show();

    }

    public void showVideo(String videoPath) {
        // Uses a full-screen black theme and is not stored in a field, so onItemClick never
        // dismisses it. The MediaController, anchored to the VideoView, supplies the playback
        // controls, and start asks for playback to begin once the file is prepared.
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {

            }
        });
        VideoView simpleVideoView = new VideoView(getActivity());
        simpleVideoView.setVideoPath(videoPath);

        dialog.addContentView(simpleVideoView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        MediaController mediaController = new MediaController(getActivity());
        mediaController.setAnchorView(simpleVideoView);
        simpleVideoView.canPause();
        simpleVideoView.canSeekBackward();
        simpleVideoView.canSeekForward();
        mediaController.setMediaPlayer(simpleVideoView);
        simpleVideoView.setMediaController(mediaController);
        simpleVideoView.start();

        dialog.show();

    }

}
