/*
 * Lists the meetings the server returns for the "pending" filter in a vertical RecyclerView, and
 * shows a no-data label when nothing can be listed. onCreateView inflates the shared layout, binds
 * an adapter over the data list and starts a request. onResume clears the list, rebinds a new
 * adapter and requests again, so on first display both methods run and two requests go out.
 * getMeetings sends the session's access token and the filter through Retrofit. Its callback
 * refills the list in place and notifies the adapter that setRecyclerView last attached, so both
 * methods must share the same list instance.
 */
package com.garribex.teachers.activities.MeetingsFragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Adapters.MeetingsToadyAdapter;
import com.garribex.teachers.Models.ModelMeetings;
import com.garribex.teachers.R;
import com.garribex.teachers.Utils.APIClient;
import com.garribex.teachers.Utils.ApiInterface;
import com.garribex.teachers.Utils.GlobalClass;
import com.garribex.teachers.Utils.SessionManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeetingsFragmentPending extends Fragment {

    int currentPage=1;
    int totalPages;
    TextView tvNoData;

    RecyclerView recyclerview;
    RecyclerView recyclerView;
    /**
     * Replaced on every setRecyclerView call; the response callback reads this field when it runs,
     * so it notifies whichever adapter is current at that moment.
     */
    MeetingsToadyAdapter adapter;
    /**
     * Backing rows for the adapter; outside onCreateView this list is only cleared and refilled in
     * place.
     */
    List<ModelMeetings.DataMeetings> data = new ArrayList<>();

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_meeting_today, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        tvNoData = view.findViewById(R.id.tvNoData);

        // A fresh list is assigned before setRecyclerView so the adapter is built over this
        // instance. Reassigning data later would leave the adapter on a list nothing updates.
        data = new ArrayList<>();

        setRecyclerView();
        getMeetings(getActivity());


        return view;
    }


    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }




    /**
     * Binds a new adapter over data. The response handler refreshes the rows by mutating
     * data and notifying this adapter.
     */
    private void setRecyclerView() {

        adapter = new MeetingsToadyAdapter(getContext(), data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Empties any rows left from an earlier load, so a rebind starts blank until a new
        // response arrives.
        data.clear();
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Shows the loading message, then sends the request asynchronously; both callbacks dismiss the
     * loading, whether the server answers or the call fails.
     */
    private void getMeetings(Activity activity) {
        GlobalClass.showLoading(activity, getString(R.string.message_please_wait));

        String access_token = SessionManager.getStringPref("access_token", activity);

        Call<ModelMeetings> call = APIClient.getRetrofitInstance().create(ApiInterface.class)
                .getMeetings("YOUR_API_KEY",access_token,"pending");
        // request() builds the HTTP request without executing it, so the URL can be logged before
        // the call is enqueued.
        Log.d("response", "URL==" + call.request().url());

        call.enqueue(new Callback<ModelMeetings>() {
            @Override
            public void onResponse(Call<ModelMeetings> call, Response<ModelMeetings> response) {
                response.code();
                GlobalClass.dismissLoading();


                // Rows are replaced only when the HTTP call succeeds and the body's own status
                // also equals 200; every other outcome leaves the current rows in place.
                if (response.isSuccessful()) {
                    Log.d("Success", new Gson().toJson(response.body()));
                    if (response.body().getStatus().equals(200)) {
                        Log.d("response success: ", new Gson().toJson(response.body()));

                        data.clear();
                        // Clear then addAll keeps the list object the adapter holds; for example,
                        // 5 stale rows and a body of 2 meetings leave exactly 2 rows.
                        data.addAll(response.body().getData());

                        adapter.notifyDataSetChanged();
                        tvNoData.setVisibility(View.GONE);

                    }else{
                        // The label appears only when nothing is listed; after onResume has
                        // cleared the list the size is 0 and the label shows, while rows from an
                        // earlier load keep it hidden.
                        if (data.size()==0){
                            tvNoData.setVisibility(View.VISIBLE);
                        }

                    }


                } else {
                    if (data.size()==0){
                        tvNoData.setVisibility(View.VISIBLE);
                    }

                    try {
                        // Reads the error body as JSON and shows its message field; a missing
                        // body, non-JSON text or an absent message key throws into the catch,
                        // which shows the exception text instead.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        String message = jObjError.getString("message");
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();


                    } catch (Exception e) {
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }


            }

            @Override
            public void onFailure(Call<ModelMeetings> call, Throwable t) {
                // A network or conversion failure only dismisses loading and logs; the rows and
                // the no-data label keep their previous state.
                GlobalClass.dismissLoading();
                Log.e("Response", "onFailure" + t.toString());
            }
        });
    }


    @Override public void onResume() {
        super.onResume();

        //refresh on coming back to fragment

        data.clear();
        // setRecyclerView clears the list again and attaches a new adapter before the request, so
        // old rows vanish at once rather than when the response lands.
        setRecyclerView();
        getMeetings(getActivity());



    }
}
