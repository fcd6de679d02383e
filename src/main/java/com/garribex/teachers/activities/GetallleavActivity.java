/*
 * Lists the leave requests for the teacher's assigned class and section, fetched once when the
 * screen is created. onCreate wires a language spinner that saves the chosen code under the LANG
 * preference and may relaunch the screen, applies any saved language, starts getLeaveRequests and
 * then builds the adapter over the shared data list. The network callback appends to that list,
 * refreshes the adapter and shows or hides the no-data label. The three buttons start
 * LeaveStatusByType, HomeActivity (finishing this screen) or LeavesActivity.
 */
package com.garribex.teachers.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Adapters.LeaveRequestsAdapter;
import com.garribex.teachers.Adapters.SpinnerAdapter;
import com.garribex.teachers.Models.ModelGetLeaveRequests;
import com.garribex.teachers.R;
import com.garribex.teachers.Utils.APIClient;
import com.garribex.teachers.Utils.ApiInterface;
import com.garribex.teachers.Utils.GlobalClass;
import com.garribex.teachers.Utils.SessionManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetallleavActivity extends BaseActivity {

    RecyclerView recyclerview;
    LinearLayout llMyLeaves;
    TextView tvNoData, tvActivityTitle;
    /**
     * The same list instance is handed to the adapter in setRecyclerView, so filling it and
     * calling notifyDataSetChanged is how rows reach the screen. It starts empty, and the no-data
     * checks in the callback rely on that.
     */
    List<ModelGetLeaveRequests.Datum> data = new ArrayList<>();
    LeaveRequestsAdapter leaveRequestsAdapter;
    FloatingActionButton fabaddleave;
    Button btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getall_leaveactivity);

        // This must run first, because tvActivityTitle, llMyLeaves, btnBack and fabaddleave stay
        // null until they are looked up here.
        getViews();

        Spinner spinner = findViewById(R.id.spinner_item);
        // The adapter's rows come from HomeActivity.getAllList(), but the listener indexes
        // BaseActivity.allList by position, so both lists must hold the languages in the same
        // order.
        spinner.setAdapter(new SpinnerAdapter(this, R.layout.spinner_row, HomeActivity.getAllList()));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                SharedPreferences pref = getSharedPreferences("LANG", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // At position 0 the code is only saved, because the relaunch below is skipped.
                // Android reports the spinner's initial selection through this callback, so that
                // first report is saved without relaunching.
                int pos = parentView.getSelectedItemPosition();
                String item = BaseActivity.allList.get(pos).getLang();
                System.out.println("LOG:: Selected Item: " + item);
                editor.putString("LANG", item);
                editor.apply();
                // Restart the activity so the newly chosen language is applied
                if (parentView.getSelectedItemPosition() != 0) {
                    // getIntent() reuses this screen's launch Intent with its extras, and finish()
                    // removes the old instance so only the relaunched copy stays on the back
                    // stack.
                    startActivity(getIntent());
                    finish();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // When a LANG code has been saved, it becomes the Locale of the base context's resources;
        // when the key is absent the device locale is left as it is. Later getString lookups, such
        // as the loading message, resolve against it.
        SharedPreferences preferences = getSharedPreferences("LANG", MODE_PRIVATE);
        if (preferences.contains("LANG")) {
            Locale locale = new Locale(preferences.getString("LANG", ""));
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }

        tvActivityTitle.setText("Leaves");
        // The request is asynchronous. Retrofit posts its callback to the main thread, so it runs
        // only after onCreate returns, and by then setRecyclerView on the next line has created
        // leaveRequestsAdapter.
        getLeaveRequests(this);

        setRecyclerView();

        llMyLeaves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(GetallleavActivity.this, LeaveStatusByType.class);
                startActivity(in);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(GetallleavActivity.this, HomeActivity.class);
                startActivity(in);
                finish();
            }
        });

        fabaddleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(GetallleavActivity.this, LeavesActivity.class);
                startActivity(in);
            }
        });

    }

    public void getViews() {
        recyclerview = findViewById(R.id.recyclerview);
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
        tvNoData = findViewById(R.id.tvNoData);
        llMyLeaves = findViewById(R.id.llMyLeaves);
        fabaddleave = findViewById(R.id.fabaddleave);
        btnBack = findViewById(R.id.btnBack);
    }

    /**
     * Binds a vertical, non-reversed linear layout and a LeaveRequestsAdapter over data to the
     * recycler view. Call it once, after getViews.
     */
    public void setRecyclerView() {
        leaveRequestsAdapter = new LeaveRequestsAdapter(this, data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(leaveRequestsAdapter);
    }

    /**
     * Shows the loading dialog, reads the access token and the teacher's class and section ids
     * from SessionManager, and enqueues the leave query with them. Every callback path dismisses
     * the dialog. Rows are appended rather than replaced, so a second call without clearing data
     * would list them twice.
     */
    public void getLeaveRequests(Activity context) {
        GlobalClass.showLoading(context, getString(R.string.message_please_wait));
        String access_token = SessionManager.getStringPref("access_token", this);
        String assigned_class_id = SessionManager.getStringPref("teacher_class_id", context);
        String assigned_section_id = SessionManager.getStringPref("teacher_section_id", context);
        Call<ModelGetLeaveRequests> call = APIClient.getRetrofitInstance().create(ApiInterface.class).getLeaveRequests("YOUR_API_KEY", access_token, assigned_class_id, assigned_section_id);
        call.enqueue(new Callback<ModelGetLeaveRequests>() {
            @Override
            public void onResponse(Call<ModelGetLeaveRequests> call, Response<ModelGetLeaveRequests> response) {
                Log.d("response url", "" + call.request().url());
                if (response.isSuccessful()) {
                    Log.d("response main:", "" + response.body());
                    GlobalClass.dismissLoading();
                    // An HTTP success can still carry a non-200 status in the body, and only 200
                    // adds rows. Any other status shows the no-data label, but only while nothing
                    // has been loaded yet.
                    if (response.body().getStatus() == 200) {
                        Log.d("response success: ", new Gson().toJson(response.body()));
                        data.addAll(response.body().getData());
                        leaveRequestsAdapter.notifyDataSetChanged();
                        tvNoData.setVisibility(View.GONE);
                    } else {
                        if (data.size() == 0) {
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // For an HTTP error with an empty list, the label is all that is shown. When
                    // rows are already listed, the error body's JSON message field is toasted
                    // instead; if the body is missing or has no such field, the exception's
                    // message is toasted.
                    GlobalClass.dismissLoading();
                    if (data.size() == 0) {
                        tvNoData.setVisibility(View.VISIBLE);
                    } else {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String message = jObjError.getString("message");
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelGetLeaveRequests> call, Throwable t) {
                // This runs when no usable HTTP response came back, such as on a network or
                // conversion failure. The user gets a generic toast, and the label appears if the
                // list is still empty.
                Log.e("Response", "onFailure" + t.toString());
                Toast.makeText(GetallleavActivity.this, "something went wrong, try again later.", Toast.LENGTH_SHORT).show();
                GlobalClass.dismissLoading();
                if (data.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
