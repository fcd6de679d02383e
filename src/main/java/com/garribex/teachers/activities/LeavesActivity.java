/*
 * Leave application form: picks a leave category, a date range and a reason, and submits them to
 * the server. onCreate applies the stored language and starts fetching leave categories. The
 * category response is kept in json, so a spinner position can later be turned back into that
 * entry's id. The two date fields share one calendar and one date listener, and label_for records
 * which field was touched last so updateLabel writes to the right one. Submitting sends dates,
 * reason, category id and the stored access token; a server status of "200" opens
 * LeaveStatusByType and closes this form.
 */
package com.garribex.teachers.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Adapters.SpinnerAdapter;
import com.garribex.teachers.R;
import com.garribex.teachers.Utils.APIClient;
import com.garribex.teachers.Utils.ApiInterface;
import com.garribex.teachers.Utils.GlobalClass;
import com.garribex.teachers.Utils.SessionManager;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeavesActivity extends BaseActivity {
    Button btnBack, btnApply;
    TextView tvActivityTitle, tvNoData;
    LinearLayout llLeaveStatus;
    EditText etLeaveFrom, etLeaveTo, etReason;
    /**
     * Shared by both date pickers, so each picker opens at the date chosen last (or today at
     * first).
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Set to "date_from" or "date_to" by the touch listeners and read by updateLabel.
     */
    String label_for;
    Spinner spleavecategory;
    /**
     * Set by getcategoryid; stays null until a category has been selected.
     */
    String categoryid;
    /**
     * Names are appended in server order, so spinner index i matches entry i of the "data" array
     * that getcategoryid reads.
     */
    ArrayList<String> leavenames = new ArrayList<String>();
    JSONArray jarraydata;
    JSONObject jsonObject;
    /**
     * Holds the last category response so getcategoryid can look up ids without another request.
     */
    JSONObject json;
    RecyclerView recyclerview;
    LinearLayout llMyLeaves;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaves);
        final Spinner spinner_item = findViewById(R.id.spinner_item);
        spinner_item.setAdapter(new SpinnerAdapter(LeavesActivity.this, R.layout.spinner_row, HomeActivity.getAllList()));
        spinner_item.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences pref = getSharedPreferences("LANG", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                int pos = spinner_item.getSelectedItemPosition();
                // allList is indexed by the spinner position, so it must list languages in the
                // same order as HomeActivity.getAllList().
                String lang = allList.get(pos).getLang();
                System.out.println("LOG:: Selected Item: " + lang);
                editor.putString("LANG", lang);
                editor.apply();

                // Position 0 is reported on first layout; only another choice restarts the
                // activity so onCreate reapplies the stored language.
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
        // Skipped when no language has been stored yet, leaving the device language in effect.
        if (prefs.contains("LANG")) {
            language = prefs.getString("LANG", "");
            Locale locale = new Locale(language);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }


        getViews();

        tvActivityTitle.setText("Apply Leave");
        // The request is asynchronous, so the spinner is filled only after onCreate returns, by
        // which time its selection listener below is attached.
        getleavecategory();
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LeavesActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // One listener serves both fields; it stores the picked day in myCalendar and leaves the
        // choice of field to updateLabel.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        etLeaveFrom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Set on every touch event, before the dialog opens, so label_for already names
                // this field when onDateSet fires.
                label_for = "date_from";


                // Only ACTION_DOWN opens the dialog; move and up events in the same touch would
                // otherwise open further dialogs.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    DatePickerDialog datePickerDialog = new DatePickerDialog(LeavesActivity.this, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));

                    DatePicker datePicker = datePickerDialog.getDatePicker();
                    // Days before today cannot be picked.
                    datePicker.setMinDate(System.currentTimeMillis());
                    datePickerDialog.show();
                }
                // Returning false lets the EditText handle the touch as well.
                return false;
            }
        });

        etLeaveTo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Same pattern as the From field, but marks the To field as the one to fill.
                label_for = "date_to";


                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    DatePickerDialog datePickerDialog = new DatePickerDialog(LeavesActivity.this, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));

                    DatePicker datePicker = datePickerDialog.getDatePicker();
                    datePicker.setMinDate(System.currentTimeMillis());
                    datePickerDialog.show();
                }
                return false;
            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveRequest(LeavesActivity.this);
            }
        });
        // Opens the status screen without finishing, so pressing back returns to this form.
        llLeaveStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LeavesActivity.this, LeaveStatusByType.class);
                startActivity(intent);
            }
        });
        spleavecategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes both leavenames and the stored "data" array, which share
                // their order.
                getcategoryid(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }


    /**
     * Must run after setContentView; onCreate uses these fields immediately afterwards.
     */
    public void getViews() {
        btnBack = findViewById(R.id.btnBack);
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
        tvNoData = findViewById(R.id.tvNoData);
        llLeaveStatus = findViewById(R.id.llLeaveStatus);
        spleavecategory = findViewById(R.id.spleavecategory);
        btnApply = findViewById(R.id.btnApply);
        etLeaveFrom = findViewById(R.id.etLeaveFrom);
        etLeaveTo = findViewById(R.id.etLeaveTo);
        etReason = findViewById(R.id.etReason);
    }

    private void updateLabel() {

        // Calendar months start at 0, but the MM pattern prints them from 1, so month index 0 is
        // written as "01".
        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps the digits ASCII whatever language the app has switched to.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        // Any value other than "date_from", including "date_to", fills the To field.
        if (label_for.equals("date_from")) {
            etLeaveFrom.setText(sdf.format(myCalendar.getTime()));
        } else {

            etLeaveTo.setText(sdf.format(myCalendar.getTime()));
        }
    }

    /**
     * Sends the form as typed: reason is trimmed, dates are sent as shown, and categoryid is
     * whatever the category spinner last set.
     */
    public void leaveRequest(final Activity activity) {

        GlobalClass.hideKeyboard(activity);
        // Every path through the callbacks below dismisses this loading dialog.
        GlobalClass.showLoading(activity, getString(R.string.message_please_wait));
        String leaveFrom = etLeaveFrom.getText().toString();
        String leaveTo = etLeaveTo.getText().toString();
        String reason = etReason.getText().toString().trim();
        String token = SessionManager.getStringPref("access_token", activity);
        ApiInterface api = APIClient.getRetrofitInstance().create(ApiInterface.class);

        String web_key = "YOUR_WEB_KEY";

        Call<ResponseBody> call = api.leaveRequest(web_key, token, reason, leaveFrom, leaveTo,categoryid, true);
        // The request URL can be read before enqueue because the Call already holds the built
        // request.
        Log.d("response url", "URL==" + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                Log.d("response main", "apt " + new Gson().toJson(response.body()));
                // Dismissed first so the dialog also closes when parsing below throws.
                GlobalClass.dismissLoading();

                if (response.isSuccessful()) {
                    try {
                        String reponseleaverequest = response.body().string();
                        Log.d("reponseleaverequest", reponseleaverequest);

                        JSONObject jsonObject = new JSONObject(reponseleaverequest);
                        // getString also returns "200" when the server sends the status as a JSON
                        // number rather than a string.
                        String statusmsg = jsonObject.getString("status");
                        if (statusmsg.equals("200")) {
                            String message = jsonObject.getString("message");
                            Toast.makeText(LeavesActivity.this, message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(LeavesActivity.this, LeaveStatusByType.class);
                            startActivity(intent);
                            // finish only schedules closing, so the field clearing below still
                            // runs on this instance.
                            finish();
                            etLeaveTo.setText("");
                            etLeaveFrom.setText("");
                            etReason.setText("");

                        } else {
                            // Any other status shows the server's message and keeps the form open
                            // for correction.
                            String message = jsonObject.getString("message");
                            Toast.makeText(LeavesActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A body that is not JSON or lacks "status" or "message" shows the
                        // exception text instead.
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }


                } else {
                    try {
                        // For non-2xx replies the message is read from the error body; if that
                        // body is not JSON with "message", the catch shows the exception text.
                        String errorMessage = new JSONObject(response.errorBody().string())
                                .getString("message");

                        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Log.e("Response", "onFailure" + t.toString());

                // Network or conversion failures show a fixed message.
                Toast.makeText(LeavesActivity.this, "something went wrong, try again later.", Toast.LENGTH_SHORT).show();
                GlobalClass.dismissLoading();
            }
        });
    }


    /**
     * Fetches leave categories, stores the parsed reply in json and adds each entry's name to the
     * category spinner.
     */
    public void getleavecategory() {

        GlobalClass.showLoading(LeavesActivity.this, getString(R.string.message_please_wait));
        String token = SessionManager.getStringPref("access_token", LeavesActivity.this);
        ApiInterface api = APIClient.getRetrofitInstance().create(ApiInterface.class);
        String web_key = "YOUR_WEB_KEY";
        Call<ResponseBody> call = api.getleavecategory(web_key, token);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    // Dismissed before parsing so the dialog closes even if parsing fails.
                    GlobalClass.dismissLoading();
                    try {
                        String responseresult = response.body().string();
                        Log.d("getting respinse*****", responseresult);

                        // Stored before the code check, so getcategoryid can read it as soon as
                        // any entry is listed.
                        json = new JSONObject(responseresult);

                        // isSuccessful accepts every 2xx code, but only 200 fills the spinner;
                        // other 2xx replies add nothing.
                        if (response.code() == 200) {
                            // A missing "data" key throws and leaves the spinner empty.
                            jarraydata = json.getJSONArray("data");

                            for (int i = 0; i < jarraydata.length(); i++) {
                                jsonObject = jarraydata.getJSONObject(i);

                                // Reading these fields fails fast if the entry is incomplete
                                String id = jsonObject.getString("id");
                                String name = jsonObject.getString("name");
                                String role_id = jsonObject.getString("role_id");
                                String days = jsonObject.getString("days");


                                // Added only after all four fields were read, so an entry that
                                // stops the loop is not listed.
                                leavenames.add(name);

                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(LeavesActivity.this, android.R.layout.simple_spinner_item, leavenames);
                                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // Once an adapter is set, the spinner selects its first entry, and
                                // the selection listener calls getcategoryid for it; with an empty
                                // "data" array no adapter is set and categoryid stays null.
                                spleavecategory.setAdapter(arrayAdapter);

                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    GlobalClass.dismissLoading();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                GlobalClass.dismissLoading();
                // Shows the failure's own message rather than a fixed one.
                Toast.makeText(LeavesActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Maps a spinner position to its category id; for example, position 2 yields the "id" of the
     * third entry in "data".
     */
    private void getcategoryid(int position) {

        try {
            // Read again from json rather than jarraydata, so the lookup uses the stored response.
            jarraydata = json.getJSONArray("data");
            jsonObject = jarraydata.getJSONObject(position);
            categoryid = jsonObject.getString("id");

            Log.d("getting leaveid*****", categoryid);

        } catch (Exception e) {
            // If json is still null or the position is out of range, the exception is caught here
            // and categoryid keeps its previous value.
            e.printStackTrace();
        }

    }

}
