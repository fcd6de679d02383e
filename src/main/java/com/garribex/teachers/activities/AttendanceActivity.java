/*
 * Shows and records one day's attendance for the teacher's stored class and section, keeping the
 * rows in a single list that the recycler adapter displays. onCreate loads today's rows through
 * getAttendance, and picking a past date through the date dialog goes through updateLabel to
 * reload rows for that date. Save buckets the rows by status into five comma-joined ID strings
 * held in fields, which saveAttendance posts for today's date. Both network calls read the access
 * token and the class and section IDs from SessionManager, and they show a loading dialog that
 * their callbacks dismiss.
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
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Adapters.AttendanceAdapter;
import com.garribex.teachers.Adapters.SpinnerAdapter;
import com.garribex.teachers.Models.ModelMarkAttendance;
import com.garribex.teachers.Models.ModelPostAttendance;
import com.garribex.teachers.R;
import com.garribex.teachers.Utils.APIClient;
import com.garribex.teachers.Utils.ApiInterface;
import com.garribex.teachers.Utils.GlobalClass;
import com.garribex.teachers.Utils.SessionManager;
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

public class AttendanceActivity extends BaseActivity {
    private static final String API_KEY = "YOUR_API_KEY";

    Button btnBack;
    TextView tvSubTitle, tvActivityTitle, tvNoData;
    RecyclerView recyclerview;

    public AttendanceAdapter adapter;
    /**
     * This is the same list instance handed to AttendanceAdapter, so callbacks must change it in
     * place with clear and addAll rather than replace it. The save click reads each row's status
     * from here.
     */
    List<ModelMarkAttendance.Datum> data = new ArrayList<>();

    Button studentid;
    /**
     * The five status strings are rebuilt by the save click and then read by saveAttendance, which
     * turns any empty one into "N/A" before posting.
     */
    String present = "";
    String absent = "";
    String leave = "";
    String late = "";
    String holiday = "";

    Button btnSaveAttendance;
    TextView tvTextTwo;
    ImageView ivDown;

    /**
     * Starts at the current moment and then keeps the last date picked, so the dialog reopens on
     * that date.
     */
    Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        final Spinner spinner = findViewById(R.id.spinner_item);
        // Selecting an item stores that entry's language code under "LANG" in the "LANG"
        // preferences.
        final SpinnerAdapter spinnerAdapter = new SpinnerAdapter(AttendanceActivity.this, R.layout.spinner_row, HomeActivity.getAllList());
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = getSharedPreferences("LANG", MODE_PRIVATE).edit();

                String selectedLang = allList.get(parent.getSelectedItemPosition()).getLang();
                System.out.println("LOG:: Selected Item: " + selectedLang);

                editor.putString("LANG", selectedLang);
                editor.apply();

                // Position 0 only stores the code, while any other position relaunches this
                // activity through its own intent and finishes the current one.
                if (parent.getSelectedItemPosition() != 0) {
                    startActivity(getIntent());
                    finish();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> view) {

            }
        });

        // A stored language code replaces the locale in the base context's resource configuration.
        // Strings fetched after this point, such as the loading message, use that locale.
        SharedPreferences sharedPreferences = getSharedPreferences("LANG", MODE_PRIVATE);
        if (sharedPreferences.contains("LANG")) {
            Locale locale = new Locale(sharedPreferences.getString("LANG", ""));
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }

        getViews();

        tvActivityTitle.setText("Attendance");

        // Class and section names are used only for the subtitle, while the network calls use the
        // separate stored IDs.
        final String class_number = SessionManager.getStringPref("teacher_class", this);
        final String section_name = SessionManager.getStringPref("teacher_section", this);
        tvSubTitle.setText("Attendance for " + class_number + " " + section_name);

        // Today's date is formatted once as yyyy-MM-dd. It serves as the first query date and the
        // label, and updateLabel compares against it to decide whether Save shows.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        final String formattedDate = df.format(c);
        System.out.println("Current time => " + c);

        // The fetch is queued before the adapter exists. Retrofit's callback runs later on the
        // main thread, after setRecyclerView has assigned the adapter that the callback notifies.
        getAttendance(AttendanceActivity.this, formattedDate);
        setRecyclerView();

        ivDown.setVisibility(View.GONE);
        tvTextTwo.setText(formattedDate);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens HomeActivity explicitly and then closes this screen.
                Intent intent = new Intent(AttendanceActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // df and formattedDate are the locals captured from onCreate, so the picked date and today
        // are formatted the same way.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // The same yyyy-MM-dd format as today's date, so re-picking today shows Save.
                String lastDate = df.format(myCalendar.getTime());
                System.out.println("LOG:: Last stored date: " + lastDate);
                updateLabel(formattedDate, lastDate);
            }
        };

        tvTextTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on myCalendar's year, month and day, which is today at first
                // and later the last date picked.
                DatePickerDialog datePickerDialog = new DatePickerDialog(AttendanceActivity.this, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                // Future dates cannot be picked
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        btnSaveAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The strings are cleared first because an earlier save may have set them to "N/A"
                // or to old IDs, and new IDs would otherwise be appended after those.
                present = "";
                absent = "";
                leave = "";
                holiday = "";
                late = "";
                // Status: 1 present, 2 absent, 3 leave, 4 holiday, 5 late
                for (int i = 0; i < data.size(); i++) {
                    // For example, rows with IDs 7, 8 and 9 and statuses 1, 2 and 1 give present
                    // "7,9" and absent "8". A status outside 1 to 5 puts the student in no list.
                    if (data.get(i).getAttendanceStatus() == 1) {
                        if (present.equals("")) {
                            present = data.get(i).getStudentId();
                        } else {
                            present = present + "," + data.get(i).getStudentId();
                        }
                    } else if (data.get(i).getAttendanceStatus() == 2) {
                        if (absent.equals("")) {
                            absent = data.get(i).getStudentId();
                        } else {
                            absent = absent + "," + data.get(i).getStudentId();
                        }
                    } else if (data.get(i).getAttendanceStatus() == 3) {
                        if (leave.equals("")) {
                            leave = data.get(i).getStudentId();
                        } else {
                            leave = leave + "," + data.get(i).getStudentId();
                        }
                    } else if (data.get(i).getAttendanceStatus() == 4) {
                        if (holiday.equals("")) {
                            holiday = data.get(i).getStudentId();
                        } else {
                            holiday = holiday + "," + data.get(i).getStudentId();
                        }
                    } else if (data.get(i).getAttendanceStatus() == 5) {
                        if (late.equals("")) {
                            late = data.get(i).getStudentId();
                        } else {
                            late = late + "," + data.get(i).getStudentId();
                        }
                    }
                }
                Log.d("response present: ", present + " ");
                Log.d("response absent: ", absent + " ");
                Log.d("response leave: ", leave + " ");
                Log.d("response holiday: ", holiday + " ");
                Log.d("response late: ", late + " ");
                // saveAttendance reads the five fields built above rather than taking them as
                // arguments.
                saveAttendance(AttendanceActivity.this);
            }
        });
    }

    /**
     * Takes today's date and the picked date, both in yyyy-MM-dd form, so that a plain string
     * comparison is enough.
     */
    private void updateLabel(String formattedDate, String lastDate) {

        System.out.println("LOG:: CUrrent date: " + formattedDate);
        System.out.println("LOG:: Selected date: " + lastDate);

        // Save is visible only when the picked date is today. INVISIBLE keeps the button's space
        // in the layout, unlike the GONE set when no rows come back.
        if (formattedDate.equals(lastDate))
            btnSaveAttendance.setVisibility(View.VISIBLE);
        else
            btnSaveAttendance.setVisibility(View.INVISIBLE);

        // Rows are reloaded for the picked date, and that response may hide Save again if it has
        // no data.
        tvTextTwo.setText(lastDate);
        getAttendance(AttendanceActivity.this, lastDate);
    }

    public void getViews() {
        btnBack = findViewById(R.id.btnBack);
        tvSubTitle = findViewById(R.id.tvSubTitle);
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
        tvTextTwo = findViewById(R.id.tvTextTwo);
        recyclerview = findViewById(R.id.recyclerview);
        tvNoData = findViewById(R.id.tvNoData);
        btnSaveAttendance = findViewById(R.id.btnSaveAttendance);
        ivDown = findViewById(R.id.ivDown);
    }

    public void setRecyclerView() {
        // The adapter receives the shared data list itself, so later in-place changes followed by
        // a notify redraw the rows.
        adapter = new AttendanceAdapter(AttendanceActivity.this, data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches the rows for one yyyy-MM-dd date and replaces the contents of data. A failed request
     * can leave earlier rows on screen.
     */
    public void getAttendance(final Activity mActivity, String date) {
        GlobalClass.showLoading(mActivity, getString(R.string.message_please_wait));

        // Tokens are read through this activity's context rather than mActivity, unlike
        // saveAttendance.
        String session_token = SessionManager.getStringPref("access_token", this);
        String clazz = SessionManager.getStringPref("teacher_class_id", this);
        String section = SessionManager.getStringPref("teacher_section_id", this);

        ApiInterface apiInterface = APIClient.getRetrofitInstance().create(ApiInterface.class);
        Call<ModelMarkAttendance> call = apiInterface.getAttendance(API_KEY, session_token, clazz, section, date);
        call.enqueue(new Callback<ModelMarkAttendance>() {
            @Override
            public void onResponse(Call<ModelMarkAttendance> call, Response<ModelMarkAttendance> response) {
                Log.d("response url", "" + call.request().url());
                GlobalClass.dismissLoading();
                if (response.isSuccessful()) {
                    Log.d("response main:", "" + String.valueOf(response.body()));
                    // A status of 200 inside the body, not only HTTP success, decides whether the
                    // returned rows are shown.
                    if (response.body().getStatus() == 200) {
                        Log.d("response success: ", new Gson().toJson(response.body()));
                        data.clear();
                        data.addAll(response.body().getData());
                        adapter.notifyDataSetChanged();
                        tvNoData.setVisibility(View.GONE);
                    } else {
                        // No rows for this date: an earlier date's rows go.
                        data.clear();
                        adapter.notifyDataSetChanged();
                        btnSaveAttendance.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                } else if (data.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    // Reads the "message" field from the JSON error body. If reading or parsing
                    // fails, the exception's message is shown instead.
                    try {
                        String error_message = new JSONObject(response.errorBody().string()).getString("message");
                        Toast.makeText(mActivity, error_message, Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        Toast.makeText(mActivity, ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelMarkAttendance> call, Throwable t) {
                // On a network failure the list is left unchanged, and the "no data" text is shown
                // only if nothing was loaded before.
                Log.e("Response", "onFailure" + t.toString());
                Toast.makeText(AttendanceActivity.this, "something went wrong, try again later.", Toast.LENGTH_SHORT).show();
                GlobalClass.dismissLoading();
                if (data.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Posts the five status strings built by the save click, using the same session values as
     * getAttendance.
     */
    public void saveAttendance(final Activity mActivity) {
        GlobalClass.showLoading(mActivity, getString(R.string.message_please_wait));

        String session_token = SessionManager.getStringPref("access_token", mActivity);
        String clazz = SessionManager.getStringPref("teacher_class_id", mActivity);
        String section = SessionManager.getStringPref("teacher_section_id", mActivity);

        // The date sent is always today's, whatever date is shown in the label. updateLabel shows
        // Save only when the picked date is today.
        Date d = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = df.format(d);

        // Empty buckets are sent as "N/A" rather than as empty strings. These fields keep that
        // value until the next save click resets them.
        if (present.isEmpty()) {
            present = "N/A";
        }
        if (absent.isEmpty()) {
            absent = "N/A";
        }
        if (leave.isEmpty()) {
            leave = "N/A";
        }
        if (holiday.isEmpty()) {
            holiday = "N/A";
        }
        if (late.isEmpty()) {
            late = "N/A";
        }

        ApiInterface apiInterface = APIClient.getRetrofitInstance().create(ApiInterface.class);
        // The same placeholder key as getAttendance is passed first, then the session values, the
        // date and the five lists in present, absent, leave, holiday, late order.
        Call<ModelPostAttendance> call = apiInterface.postAttendance(API_KEY, session_token, clazz, section, date, present, absent, leave, holiday, late);
        Log.d("response url", "URL==" + call.request().url());
        call.enqueue(new Callback<ModelPostAttendance>() {
            @Override
            public void onResponse(Call<ModelPostAttendance> call, final Response<ModelPostAttendance> response) {
                Log.d("response main", "apt " + new Gson().toJson(response.body()));
                GlobalClass.dismissLoading();
                if (response.isSuccessful()) {
                    Log.d("response Success", new Gson().toJson(response.body()));
                    // Like the fetch, success is judged by the status code inside the body. Any
                    // other code only toasts the server's message and leaves the screen open.
                    if (response.body().getStatus() == 200) {
                        Log.d("response submit", new Gson().toJson(response.body()));
                        Toast.makeText(AttendanceActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // A successful save closes this screen and returns to whatever activity is
                        // below it in the task.
                        finish();
                    } else {
                        Toast.makeText(AttendanceActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Error bodies are parsed the same way as in getAttendance, with the exception
                    // message shown if the JSON cannot be read.
                    try {
                        String error_message = new JSONObject(response.errorBody().string()).getString("message");
                        Toast.makeText(mActivity, error_message, Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        Toast.makeText(mActivity, ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelPostAttendance> call, Throwable t) {
                Log.e("Response", "onFailure" + t.toString());
                Toast.makeText(AttendanceActivity.this, "something went wrong, try again later.", Toast.LENGTH_SHORT).show();
                GlobalClass.dismissLoading();
            }
        });
    }
}
