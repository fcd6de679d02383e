/*
 * Lists the user's meeting requests in a vertical RecyclerView. onCreate applies the stored
 * language, starts the asynchronous request and then binds the adapter to the shared data list.
 * The adapter therefore already exists when the callback appends results and calls
 * notifyDataSetChanged. A "no data" label is shown only when nothing has been loaded, and the back
 * button simply finishes the screen.
 */
package com.garribex.teachers.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Adapters.MeetingRequestsAdapter;
import com.garribex.teachers.Adapters.SpinnerAdapter;
import com.garribex.teachers.Models.ModelGetMeetingRequests;
import com.garribex.teachers.R;
import com.garribex.teachers.Utils.APIClient;
import com.garribex.teachers.Utils.ApiInterface;
import com.garribex.teachers.Utils.GlobalClass;
import com.garribex.teachers.Utils.SessionManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeetingRequestsActivity extends BaseActivity {

    Button btnBack;
    TextView tvActivityTitle, tvNoData;
    RecyclerView recyclerview;
    MeetingRequestsAdapter meetingRequestsAdapter;
    /**
     * One list instance shared with the adapter; responses append to it and never replace it.
     */
    List<ModelGetMeetingRequests.Datum> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_requests);

        final Spinner spinner_item = findViewById(R.id.spinner_item);
        // Spinner positions must follow the same order as allList, which the listener indexes by
        // position.
        spinner_item.setAdapter(new SpinnerAdapter(MeetingRequestsActivity.this, R.layout.spinner_row, HomeActivity.getAllList()));
        spinner_item.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences pref = getSharedPreferences("LANG", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                int pos = spinner_item.getSelectedItemPosition();
                String lang = allList.get(pos).getLang();
                System.out.println("LOG:: Selected Item: " + lang);
                editor.putString("LANG", lang);
                editor.apply();

                // The first layout reports position 0, which only stores that language; any other
                // choice restarts the screen so the stored language takes effect.
                if (parent.getSelectedItemPosition() != 0) {
                    startActivity(getIntent());
                    finish();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        String language = "";
        SharedPreferences prefs = getSharedPreferences("LANG", Context.MODE_PRIVATE);
        // Skipped when no language has been stored, so the device language stays in effect.
        if (prefs.contains("LANG")) {
            language = prefs.getString("LANG", "");
            Locale locale = new Locale(language);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }
        getViews();

        tvActivityTitle.setText("Meeting Requests");

        // Started before setRecyclerView; the response arrives on a later main-thread pass, after
        // the adapter below has been created.
        getMeetingRequests(this);

        setRecyclerView();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void getViews() {
        btnBack = findViewById(R.id.btnBack);
        recyclerview = findViewById(R.id.recyclerview);
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
        tvNoData = findViewById(R.id.tvNoData);
    }

    public void setRecyclerView() {
        // Receives the data list itself, so items later added to data appear once
        // notifyDataSetChanged is called.
        meetingRequestsAdapter = new MeetingRequestsAdapter(this, data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MeetingRequestsActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(meetingRequestsAdapter);

        // Draws the list as it is now, which is empty on first creation.
        meetingRequestsAdapter.notifyDataSetChanged();
    }

    public void getMeetingRequests(final Activity activity) {

        GlobalClass.showLoading(activity, getString(R.string.message_please_wait));
        // The stored access token is passed with the fixed web key on each request.
        String token = SessionManager.getStringPref("access_token", this);
        ApiInterface api = APIClient.getRetrofitInstance().create(ApiInterface.class);

        String web_key = "YOUR_WEB_KEY";

        Call<ModelGetMeetingRequests> call = api.getMeetingRequests(web_key, token);
        call.enqueue(new Callback<ModelGetMeetingRequests>() {
            @Override
            public void onResponse(Call<ModelGetMeetingRequests> call, Response<ModelGetMeetingRequests> response) {

                Log.d("response url", "" + call.request().url());
                // Closed first so every branch below leaves no loading dialog.
                GlobalClass.dismissLoading();

                if (response.isSuccessful()) {

                    Log.d("response main:", "" + String.valueOf(response.body()));
                    // The status field inside the body is checked separately from the HTTP code.
                    if (response.body().getStatus() == 200) {
                        Log.d("response success: ", "" + new Gson().toJson(response.body()));
                        // Appends to whatever is already in data; a repeated call would add the
                        // same requests again.
                        data.addAll(response.body().getData());
                        meetingRequestsAdapter.notifyDataSetChanged();
                        tvNoData.setVisibility(View.GONE);
                    } else if (data.size() == 0) {
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                } else if (data.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    try {
                        // Reads "message" from the error body; a body that is not JSON or lacks
                        // that key shows the exception text instead.
                        String errorMessage = new JSONObject(response.errorBody().string())
                                .getString("message");
                        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelGetMeetingRequests> call, Throwable t) {

                Log.e("Response", "onFailure" + t.toString());

                Toast.makeText(MeetingRequestsActivity.this, "something went wrong, try again later.", Toast.LENGTH_SHORT).show();
                GlobalClass.dismissLoading();
                // Existing rows stay visible after a failure; the empty label appears only when
                // the list is still empty.
                if (data.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always runs after onCreate, so the adapter is set by now; this redraws the rows
        // from data.
        meetingRequestsAdapter.notifyDataSetChanged();
    }
}
