/*
 * Fetches the teacher's leave requests whose status is "pending" once per view creation, shows
 * them in a vertical RecyclerView, and reveals a no-data label when there is nothing to show.
 * onCreateView looks up the views, assigns a new data list, wires it to LeaveStatusAdapter in
 * setRecyclerView, and then starts getleavebystatus. That sequence lets the asynchronous callback
 * fill the very list the adapter is displaying.
 */
package com.garribex.teachers.activities.LeavesFragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garribex.teachers.Adapters.LeaveStatusAdapter;
import com.garribex.teachers.Models.ModelTeacherLeavesStatus;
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

public class LeaveStatusPending extends Fragment {

    TextView tvNoData, tvActivityTitle;
    Button btnBack;
    RecyclerView recyclerview;
    SwipeRefreshLayout swipeToRefresh;
    LeaveStatusAdapter adapter;
    /**
     * The adapter keeps this exact list object. The callback adds to it and calls
     * notifyDataSetChanged rather than handing the adapter a new list.
     */
    List<ModelTeacherLeavesStatus.Datum> data = new ArrayList<>();
    int currentPage = 1;
    int totalPages;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_leave_status_pending, container, false);
        recyclerview = v.findViewById(R.id.recyclerview_leavestatuspending);
        tvNoData = v.findViewById(R.id.tvNoData);
        btnBack = v.findViewById(R.id.btnBack);
        tvActivityTitle = v.findViewById(R.id.tvActivityTitle);
        swipeToRefresh = v.findViewById(R.id.swipeToRefresh);

        // Assigned before setRecyclerView so the adapter is built around a new, empty list each
        // time the view is created.
        data = new ArrayList<>();
        setRecyclerView();
        getleavebystatus(getActivity());

        return v;
    }

    public void setRecyclerView() {
        adapter = new LeaveStatusAdapter(getContext(),data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts up a loading indicator, takes the session token stored under "access_token", and queues
     * the call. Whichever callback runs closes the indicator, and both run afterwards on the main
     * thread.
     */
    public void getleavebystatus(Activity context) {
        GlobalClass.showLoading(context,getString(R.string.message_please_wait));
        String userToken = SessionManager.getStringPref("access_token",getContext());


        ApiInterface apiService = APIClient.getRetrofitInstance().create(ApiInterface.class);
        // The literal "pending" is the status filter sent to the server.
        Call<ModelTeacherLeavesStatus> call = apiService.getleavebystatus("YOUR_XSRF_KEY", userToken,"pending");
        call.enqueue(new Callback<ModelTeacherLeavesStatus>() {
            @Override
            public void onResponse(Call<ModelTeacherLeavesStatus> call, Response<ModelTeacherLeavesStatus> response) {
                Log.d("response url",""+call.request().url());
                GlobalClass.dismissLoading();
                if (response.isSuccessful()) {
                    Log.d("response main:",""+response.body());

                    // The status tested here is the one inside the response body, separate from
                    // the HTTP code. Any value other than 200 skips loading and shows the label
                    // only if the list is still empty.
                    if (response.body().getStatus() == 200) {
                        Log.d("response success: ",new Gson().toJson(response.body()));
                        // New items are added after existing ones rather than replacing them.
                        data.addAll(response.body().getData());
                        adapter.notifyDataSetChanged();
                        tvNoData.setVisibility(View.GONE);
                    } else {
                        if (data.size()==0){
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    }

                } else if (data.size()==0){
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    try {
                        // Reads the "message" field from the JSON error body. A null body or
                        // malformed JSON lands in the catch, which toasts the exception text.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String errMsg  = jsonObject.getString("message");

                        Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
                    }catch (Exception e){
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<ModelTeacherLeavesStatus> call, Throwable t) {
                // Log error here since request failed
                Log.e("Response", "onFailure"+t.toString());
                // A transport failure shows this fixed toast, and it reveals the label only when
                // no rows were loaded.
                Toast.makeText(context, "something went wrong, try again later.", Toast.LENGTH_SHORT).show();
                GlobalClass.dismissLoading();
                if (data.size()==0)tvNoData.setVisibility(View.VISIBLE);
            }
        });
    }

}
