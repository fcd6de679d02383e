/*
 * Fetches the timetable for the class and section ids stored in the session and lists it in a
 * vertical RecyclerView. onCreate wires the views, binds the adapter to the shared data list and
 * starts the request. The request runs asynchronously, and its callbacks fill that same list in
 * place. When a reload fails or brings no rows, any earlier rows stay and the no-data text shows
 * only if the list is empty. The back button starts HomeActivity and finishes this screen.
 */
package com.garribex.teachers.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Adapters.TimetableAdapter;
import com.garribex.teachers.Models.Timetable.ModelTimeTable;
import com.garribex.teachers.Models.Timetable.DataTimeTable;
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

/**
 * Timetable of the class and section chosen on the home screen.
 */
public class TimeTableActivity extends BaseActivity {

    Button btnBack;
    RecyclerView recyclerview;
    TextView tvNoData, tvActivityTitle;
    TimetableAdapter adapter;
    /**
     * Handed to the adapter in setRecyclerView. The callbacks clear and refill this same list and
     * then notify the adapter, so the reference itself is never replaced.
     */
    List<DataTimeTable> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable);

        setUpLanguageSpinner();

        // Must run before the title is set and before setRecyclerView, because both use the fields
        // it assigns.
        getViews();
        tvActivityTitle.setText("Time Table");

        setRecyclerView();
        // Returns as soon as the call is enqueued, with the loading indicator still showing; rows
        // arrive later in the callback.
        getTimetable(this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens a new HomeActivity and then finishes this one, instead of only
                // finishing.
                Intent intent = new Intent(TimeTableActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    public void getViews() {
        btnBack = findViewById(R.id.btnBack);
        recyclerview = findViewById(R.id.recyclerview);
        tvNoData = findViewById(R.id.tvNoData);
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
    }

    public void setRecyclerView() {
        // Built while data is still empty; the list only gets rows once the response arrives.
        adapter = new TimetableAdapter(this, data);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(adapter);
    }

    /**
     * Loads the timetable for the stored teacher_class_id and teacher_section_id.
     */
    public void getTimetable(final Activity context) {
        // Every callback path dismisses this indicator: success, error status and network failure.
        GlobalClass.showLoading(context, getString(R.string.message_please_wait));
        String token = SessionManager.getStringPref("access_token", context);
        // Read at call time from the session preferences, so a reload picks up whatever ids are
        // stored then.
        String classId = SessionManager.getStringPref("teacher_class_id", context);
        String sectionId = SessionManager.getStringPref("teacher_section_id", context);
        Call<ModelTimeTable> call = APIClient.getRetrofitInstance().create(ApiInterface.class)
                .getTimetable("YOUR_API_KEY", token, classId, sectionId);
        // Retrofit delivers these callbacks on Android's main thread, so they can touch the views
        // directly.
        call.enqueue(new Callback<ModelTimeTable>() {
            @Override
            public void onResponse(Call<ModelTimeTable> call, Response<ModelTimeTable> response) {
                Log.d("response url", "" + call.request().url());
                GlobalClass.dismissLoading();
                if (response.isSuccessful()) {
                    // The body carries its own status; only 200 there counts as data.
                    if (response.body().getStatus() == 200) {
                        Log.d("response success: ", new Gson().toJson(response.body()));
                        // Clearing first makes a reload replace the rows rather than add to them.
                        data.clear();
                        data.addAll(response.body().getData());
                        adapter.notifyDataSetChanged();
                        // For example, an empty data array leaves size 0 and shows the text, while
                        // three entries hide it.
                        tvNoData.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                    } else if (data.size() == 0) {
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (data.size() == 0) {
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                    try {
                        // The error body is expected to be JSON with a "message" key. If reading
                        // or parsing fails, the catch shows the exception's message instead.
                        JSONObject obj = new JSONObject(response.errorBody().string());
                        Toast.makeText(context, obj.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelTimeTable> call, Throwable t) {
                Log.e("Response", "onFailure" + t.toString());
                Toast.makeText(context, "something went wrong, try again later.", Toast.LENGTH_SHORT).show();
                GlobalClass.dismissLoading();
                // A network failure also keeps earlier rows and falls back to the no-data text
                // only when nothing was loaded.
                if (data.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
