/*
 * Lists the homework set for one date for the teacher's class and section, starting with today.
 * The date is kept as text in tv_selecteddate: onCreate writes today there, the date picker writes
 * each pick there, and getallhomeworklist reads it when building the request, so changing the date
 * means setting that text and fetching again. Responses replace the contents of the shared data
 * list that the adapter draws. Tapping a row's document control opens HomeWorkDocDownload with
 * that row's link. The screen also has the same language spinner and saved-locale handling as the
 * other screens.
 */
package com.garribex.teachers.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garribex.teachers.Adapters.HomeWorkListAdapter;
import com.garribex.teachers.Adapters.SpinnerAdapter;
import com.garribex.teachers.Models.ModelGetHomeWorkList;
import com.garribex.teachers.R;
import com.garribex.teachers.Utils.APIClient;
import com.garribex.teachers.Utils.ApiInterface;
import com.garribex.teachers.Utils.GlobalClass;
import com.garribex.teachers.Utils.SessionManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeWorkListActivity extends BaseActivity implements HomeWorkListAdapter.OnItemClickListener {

    RecyclerView recyclerview;
    TextView tvActivityTitle, tvNoData, tv_selecteddate;
    /**
     * This list is shared with the adapter built in setRecyclerView. It is cleared before each
     * fetch and refilled from the response.
     */
    List<ModelGetHomeWorkList.Datum> data = new ArrayList<>();
    /**
     * Holds the row most recently tapped in onItemClick.
     */
    ModelGetHomeWorkList.Datum model;
    HomeWorkListAdapter homeWorkListAdapter;
    LinearLayout ll_selectdate;
    /**
     * Backs the date picker. It starts at the current moment and each pick is written into it, so
     * reopening the picker shows the last chosen date.
     */
    Calendar myCalendar = Calendar.getInstance();
    Button btnBack;
    FloatingActionButton fabaddhomework;
    SwipeRefreshLayout swipeToRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworklist);


        // The adapter's rows come from HomeActivity.getAllList(), but the listener reads
        // BaseActivity.allList by position, so both lists must be in the same order. Position 0
        // saves its code without relaunching, which also covers the initial selection Android
        // reports when the spinner is laid out.
        Spinner spinner = findViewById(R.id.spinner_item);
        spinner.setAdapter(new SpinnerAdapter(this, R.layout.spinner_row, HomeActivity.getAllList()));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                SharedPreferences pref = getSharedPreferences("LANG", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                int pos = parentView.getSelectedItemPosition();
                String item = BaseActivity.allList.get(pos).getLang();
                System.out.println("LOG:: Selected Item: " + item);
                editor.putString("LANG", item);
                editor.apply();
                // Restart the activity so the newly chosen language is applied
                if (parentView.getSelectedItemPosition() != 0) {
                    startActivity(getIntent());
                    finish();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        SharedPreferences preferences = getSharedPreferences("LANG", MODE_PRIVATE);
        if (preferences.contains("LANG")) {
            Locale locale = new Locale(preferences.getString("LANG", ""));
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }

        // The views must be looked up here, before the title and date text are set below.
        getViews();

        tvActivityTitle.setText("Homework");

        Calendar calendar = Calendar.getInstance();
        // Locale.US keeps the digits ASCII whatever locale was just applied. The pattern gives a
        // four-digit year and a zero-padded month and day, the same form that getallhomeworklist
        // sends.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date todaysDate = calendar.getTime();
        String datetime = sdf.format(todaysDate);

        tv_selecteddate.setText(datetime);

        // This runs before setRecyclerView further down. The callback is posted to the main thread
        // and runs only after onCreate returns, so homeWorkListAdapter exists by then.
        getallhomeworklist(this);

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based, like Calendar.MONTH, so it is stored without
                // adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";

                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                tv_selecteddate.setText(sdf.format(myCalendar.getTime()));
                Log.d("date selected", tv_selecteddate.getText().toString());
                // Emptying the list and notifying the adapter first removes the old date's rows at
                // once, so they are not shown under the new date while the request runs.
                data.clear();
                homeWorkListAdapter.notifyDataSetChanged();
                getallhomeworklist(HomeWorkListActivity.this);

            }

        };

        ll_selectdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens on myCalendar's fields: today at first, and the last pick after
                // that.
                new DatePickerDialog(HomeWorkListActivity.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        data.clear();
        setRecyclerView();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts HomeActivity and then finishes, instead of only finishing, so Back leads
                // to HomeActivity whichever screen opened this one.
                Intent in = new Intent(HomeWorkListActivity.this, HomeActivity.class);
                startActivity(in);
                finish();
            }
        });

        fabaddhomework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(HomeWorkListActivity.this, HomeWorkActivity.class);
                startActivity(in);
            }
        });

    }

    public void getViews() {
        recyclerview = findViewById(R.id.recyclerview);
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
        tvNoData = findViewById(R.id.tvNoData);
        tv_selecteddate = findViewById(R.id.tvTextTwo);
        btnBack = findViewById(R.id.btnBack);
        ll_selectdate = findViewById(R.id.ll_selectdate);
        fabaddhomework = findViewById(R.id.fabaddhomework);
    }

    public void setRecyclerView() {
        homeWorkListAdapter = new HomeWorkListAdapter(this, data, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(homeWorkListAdapter);
    }

    /**
     * Clears data, shows the loading dialog, and queries homework for the date in tv_selecteddate
     * together with the stored class and section ids. Every callback path dismisses the dialog.
     */
    public void getallhomeworklist(Activity context) {
        data.clear();
        GlobalClass.showLoading(context, getString(R.string.message_please_wait));
        String token = SessionManager.getStringPref("access_token", this);
        String user_id = SessionManager.getStringPref("user_id", context);
        String assigned_class_id = SessionManager.getStringPref("teacher_class_id", context);
        String assigned_section_id = SessionManager.getStringPref("teacher_section_id", context);
        Call<ModelGetHomeWorkList> call = APIClient.getRetrofitInstance().create(ApiInterface.class).getHomeWorkLists("YOUR_API_KEY", token, tv_selecteddate.getText().toString(), assigned_class_id, assigned_section_id);
        call.enqueue(new Callback<ModelGetHomeWorkList>() {
            @Override
            public void onResponse(Call<ModelGetHomeWorkList> call, Response<ModelGetHomeWorkList> response) {
                Log.d("response url", "" + call.request().url());
                if (response.isSuccessful()) {
                    Log.d("response main:", "" + response.body());
                    GlobalClass.dismissLoading();
                    // On body status 200, the list is cleared again just before adding. If two
                    // requests overlap, the later response's rows replace the earlier ones instead
                    // of being appended to them.
                    if (response.body().getStatus() == 200) {
                        recyclerview.setVisibility(View.VISIBLE);

                        Log.d("response success: ", new Gson().toJson(response.body()));
                        data.clear();
                        data.addAll(response.body().getData());
                        homeWorkListAdapter.notifyDataSetChanged();
                        tvNoData.setVisibility(View.GONE);
                    } else {
                        // The list was cleared when this request began, so it is empty here unless
                        // another response has filled it since. In that case the earlier rows stay
                        // and nothing is shown.
                        if (data.size() == 0) {
                            tvNoData.setVisibility(View.VISIBLE);
                            recyclerview.setVisibility(View.GONE);
                            Toast.makeText(HomeWorkListActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    GlobalClass.dismissLoading();
                    // An HTTP error with an empty list shows only the label. Otherwise the error
                    // body's JSON message field is toasted, falling back to the exception text
                    // when the body cannot be read or parsed.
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
            public void onFailure(Call<ModelGetHomeWorkList> call, Throwable t) {
                // This runs when no usable HTTP response came back. It shows a generic toast, and
                // the label too if nothing is listed.
                Log.e("Response", "onFailure" + t.toString());
                Toast.makeText(HomeWorkListActivity.this, "something went wrong, try again later.", Toast.LENGTH_SHORT).show();
                GlobalClass.dismissLoading();
                if (data.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes data, the same list the adapter draws. model is set for any tapped
        // view, but only the view with the downloaddocument id opens the viewer.
        model = data.get(position);
        if (view.getId() == R.id.downloaddocument) {
            Intent in = new Intent(HomeWorkListActivity.this, HomeWorkDocDownload.class);
            // HomeWorkDocDownload reads these two extras: title for its header, and document as
            // the link to load.
            in.putExtra("title", "HomeWork");
            in.putExtra("document", model.getDocumentlink());
            startActivity(in);

        }
    }
}
