/*
 * Collects a subject, description, homework date and submission date, and posts them through
 * ApiInterface.addHomework together with the stored access token, class id and section id.
 * onCreate fills in today as the homework date and makes both date fields open a date picker that
 * shares one Calendar. When the body's status is "200", it reopens HomeWorkListActivity with
 * CLEAR_TOP and closes. Any other outcome keeps the form open and shows a toast.
 */
package com.garribex.teachers.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garribex.teachers.R;
import com.garribex.teachers.Utils.APIClient;
import com.garribex.teachers.Utils.ApiInterface;
import com.garribex.teachers.Utils.GlobalClass;
import com.garribex.teachers.Utils.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Add-homework form (subject, description, homework and submission dates) for the stored class and
 * section; on success returns to a reloaded HomeWorkListActivity.
 */
public class HomeWorkActivity extends BaseActivity {

    Button btnBack, btnSubmit;
    TextView tvActivityTitle;
    EditText etSubject, etDescription, etHomeworkDate, etSubmissionDate;
    /**
     * One Calendar backs the first homework date and both pickers. Each picker therefore opens at
     * the date last chosen in either field, not at the date shown in its own field.
     */
    Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_homework);

        setUpLanguageSpinner();

        getViews();
        tvActivityTitle.setText("Add Homework");

        // The homework date starts at today, in the list's format.
        etHomeworkDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(myCalendar.getTime()));

        // Tapping either date field opens the picker, and the picked date overwrites whatever that
        // field holds.
        etHomeworkDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(etHomeworkDate);
            }
        });
        etSubmissionDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(etSubmissionDate);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HomeWorkListActivity stays below this screen.
                finish();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addHomework(HomeWorkActivity.this);
            }
        });
    }

    public void getViews() {
        btnBack = findViewById(R.id.btnBack);
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
        etSubject = findViewById(R.id.etSubject);
        etDescription = findViewById(R.id.etDescription);
        etHomeworkDate = findViewById(R.id.etHomeworkDate);
        etSubmissionDate = findViewById(R.id.etSubmissionDate);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    /**
     * Opens a date picker at the last picked date and writes the result into target as yyyy-MM-dd.
     */
    private void pickDate(final EditText target) {
        new DatePickerDialog(HomeWorkActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months start at zero, as Calendar.MONTH does, so monthOfYear is
                // stored unchanged. March arrives as 2 and is formatted back as 03.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Locale.US keeps ASCII digits in the yyyy-MM-dd text whatever the device language
                // is.
                target.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(myCalendar.getTime()));
            }
        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void addHomework(final Activity activity) {
        // The keyboard is hidden and a loading dialog is shown. Both callbacks dismiss the dialog
        // before doing anything else.
        GlobalClass.hideKeyboard(activity);
        GlobalClass.showLoading(activity, getString(R.string.message_please_wait));
        String token = SessionManager.getStringPref("access_token", activity);
        String classId = SessionManager.getStringPref("teacher_class_id", activity);
        String sectionId = SessionManager.getStringPref("teacher_section_id", activity);
        // Subject and description are trimmed, while the dates are sent exactly as displayed. A
        // submission date that was never picked is sent as an empty string.
        String subject = etSubject.getText().toString().trim();
        String description = etDescription.getText().toString().trim();
        String homeworkDate = etHomeworkDate.getText().toString();
        String submissionDate = etSubmissionDate.getText().toString();

        ApiInterface api = APIClient.getRetrofitInstance().create(ApiInterface.class);
        // Class and section come from stored preferences, not from the form, so the homework goes
        // to whatever class and section were last saved under those keys.
        Call<ResponseBody> call = api.addHomework("YOUR_API_KEY", token, classId, sectionId, subject,
                description, homeworkDate, submissionDate);
        Log.d("response url", "URL==" + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                GlobalClass.dismissLoading();
                if (response.isSuccessful()) {
                    try {
                        // The body is read once into result and then parsed, because an OkHttp
                        // ResponseBody can be consumed only once.
                        String result = response.body().string();
                        Log.d("response addhomework", result);
                        JSONObject jsonObject = new JSONObject(result);
                        String message = jsonObject.getString("message");
                        // The server's message is shown whatever the status, so a rejected entry
                        // still gets its explanation while the form stays open.
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        // getString returns the status as text even when the JSON holds a number,
                        // so both 200 and "200" match here.
                        if (jsonObject.getString("status").equals("200")) {
                            // CLEAR_TOP recreates the list below, so it loads again with the new row.
                            Intent intent = new Intent(HomeWorkActivity.this, HomeWorkListActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    } catch (Exception e) {
                        // A body that is not JSON, or lacks "message" or "status", ends here with
                        // only a stack trace. The loading dialog is already closed and the form
                        // stays open.
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // The error body's "message" is shown. If reading or parsing fails, the
                        // exception text is shown instead.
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
                // Called for network or I/O failures. The form keeps what was typed, so the
                // teacher can submit again.
                Log.e("Response", "onFailure" + t.toString());
                GlobalClass.dismissLoading();
                Toast.makeText(HomeWorkActivity.this, "something went wrong, try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
