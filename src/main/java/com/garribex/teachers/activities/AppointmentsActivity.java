/*
 * Shows the signed-in teacher's appointments in a vertical list fetched with getAppointments and
 * the stored access token. onCreate does the base screen setup, finds the views, starts the
 * request, then builds the adapter over the data list. The asynchronous answer refills that list
 * in place and tells the adapter to redraw. tvNoData is shown whenever a request ends with the
 * list still empty, and the back button returns to HomeActivity.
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

import com.garribex.teachers.Adapters.AppointmentsAdapter;
import com.garribex.teachers.Models.ModelAppointments;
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
 * Lists the teacher's appointments.
 */
public class AppointmentsActivity extends BaseActivity {

    Button btnBack;
    TextView tvActivityTitle, tvNoData;
    RecyclerView recyclerview;
    AppointmentsAdapter appointmentsAdapter;
    /**
     * The list given to the adapter; it is cleared and refilled, never reassigned.
     */
    List<ModelAppointments.Datum> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointments);

        // Must follow setContentView, since it looks up the spinner in the inflated layout.
        setUpLanguageSpinner();

        getViews();
        tvActivityTitle.setText("Appointments");

        // The callback runs on the main thread after onCreate, so the adapter exists by then.
        getAppointments(this);
        setRecyclerView();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppointmentsActivity.this, HomeActivity.class);
                startActivity(intent);
                // Finishing means going back from HomeActivity does not return to this screen.
                finish();
            }
        });
    }

    public void getViews() {
        btnBack = findViewById(R.id.btnBack);
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
        tvNoData = findViewById(R.id.tvNoData);
        recyclerview = findViewById(R.id.recyclerview);
    }

    public void setRecyclerView() {
        appointmentsAdapter = new AppointmentsAdapter(this, data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(appointmentsAdapter);
    }

    public void getAppointments(final Activity activity) {
        // The please-wait dialog is dismissed in both onResponse and onFailure.
        GlobalClass.showLoading(activity, getString(R.string.message_please_wait));
        // Gives "" when no token was ever stored.
        String token = SessionManager.getStringPref("access_token", activity);
        ApiInterface api = APIClient.getRetrofitInstance().create(ApiInterface.class);
        Call<ModelAppointments> call = api.getAppointments("YOUR_API_KEY", token);
        call.enqueue(new Callback<ModelAppointments>() {
            @Override
            public void onResponse(Call<ModelAppointments> call, Response<ModelAppointments> response) {
                Log.d("response url", "" + call.request().url());
                GlobalClass.dismissLoading();
                if (response.isSuccessful()) {
                    // An HTTP success still carries a status in its body; only 200 replaces the
                    // list. Any other status keeps the current items and shows tvNoData only if
                    // there are none.
                    if (response.body().getStatus() == 200) {
                        Log.d("response success: ", new Gson().toJson(response.body()));
                        data.clear();
                        data.addAll(response.body().getData());
                        appointmentsAdapter.notifyDataSetChanged();
                        tvNoData.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                    } else if (data.size() == 0) {
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                } else if (data.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    try {
                        String errorMessage = new JSONObject(response.errorBody().string())
                                .getString("message");
                        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelAppointments> call, Throwable t) {
                // A network or conversion failure gets a generic toast; items already shown stay,
                // and tvNoData appears only if there are none.
                Log.e("Response", "onFailure" + t.toString());
                Toast.makeText(AppointmentsActivity.this, "something went wrong, try again later.", Toast.LENGTH_SHORT).show();
                GlobalClass.dismissLoading();
                if (data.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
