/*
 * Lists the online exams returned for one exam id and lets the user open a single student's result
 * for that exam. onCreate sets up the language spinner and stored locale, reads the exam id from
 * the launching Intent, starts the list request and attaches the adapter. The request's callback
 * later fills the shared data list that the adapter renders. Clicking a row's status button caches
 * that row's student id and sends a second request, whose result is copied into Intent extras for
 * GetExamByStudentID. Both requests show a loading dialog first and dismiss it in their success
 * and failure callbacks.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Adapters.OnlineExamsbyIDAdapter;
import com.garribex.teachers.Adapters.SpinnerAdapter;
import com.garribex.teachers.Models.ModelOnlineExamByStudent;
import com.garribex.teachers.Models.ModelOnlineExams;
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

public class GetAllExamsbyID extends BaseActivity implements OnlineExamsbyIDAdapter.OnItemClickListener {

    RecyclerView recyclerview;
    /**
     * The adapter is built on this same list object, so the network callback only appends to it
     * and calls notifyDataSetChanged. The list is never cleared, so a second load in the same
     * instance appends to the rows already there.
     */
    List<ModelOnlineExams.Datum> data = new ArrayList<ModelOnlineExams.Datum>();
    ModelOnlineExams.Datum model;
    OnlineExamsbyIDAdapter onlineExamsbyIDAdapter;
    /**
     * Static, so it is shared by every instance of this screen. It is set in onCreate, read by
     * both requests and forwarded to the result screen.
     */
    static String exam_id;
    TextView tvActivityTitle;
    Button btnBack;
    /**
     * Static and written by onItemClick just before getonlineexambystudentid reads it, so that
     * click-then-request order must hold.
     */
    static String studentid;
    ModelOnlineExamByStudent.StudentData model_student;
    TextView tvNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examsbyid);

        //Spinner code

        final Spinner spinner_item = findViewById(R.id.spinner_item);
        // Spinner rows come from HomeActivity.getAllList(), but the listener reads the language
        // from allList at the same position, so both lists must list the same languages in the
        // same order.
        spinner_item.setAdapter(new SpinnerAdapter(GetAllExamsbyID.this, R.layout.spinner_row, HomeActivity.getAllList()));
        spinner_item.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                SharedPreferences sharedPreferences = getSharedPreferences("LANG", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                int selectedInt  = arg0.getSelectedItemPosition();
                String selectedItem = allList.get(selectedInt).getLang();

                System.out.println("LOG:: Selected Item: "+selectedItem);
                // apply() writes to disk in the background but updates the in-memory preferences
                // at once, so the relaunched screen below already sees the new value.
                editor.putString("LANG",selectedItem);
                editor.apply();

                // Only positions other than 0 relaunch the screen, so the callback a Spinner fires
                // for its initial selection at position 0 does not restart it in a loop.
                if(arg0.getSelectedItemPosition() != 0){

                    // Relaunching with the same Intent keeps the exam_id extra, so the new
                    // instance reloads the same exam list under the new locale.
                    startActivity(getIntent());
                    finish();
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        SharedPreferences preferences = getSharedPreferences("LANG", MODE_PRIVATE);
        // With no stored language the device locale stays in effect. Otherwise the stored code,
        // for example "fr", becomes the base context's locale for later resource lookups.
        if (preferences.contains("LANG")) {

            String currentLang = preferences.getString("LANG", "");
            Locale myLocale = new Locale(currentLang);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }

        getViews();
        tvActivityTitle.setText("Online Exams");


        // The launching Intent must carry an "exam_id" extra; getExtras() returns null when there
        // are no extras, and the chained get would then throw.
        exam_id = (String) getIntent().getExtras().get("exam_id");
        Log.d("getting exam id", exam_id);

        // The request is enqueued before setRecyclerView creates the adapter. Retrofit delivers
        // the callback on the main thread after onCreate returns, so onlineExamsbyIDAdapter
        // already exists when the callback uses it.
        getallexamlistbyid(GetAllExamsbyID.this);
        setRecyclerView();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    public void getViews() {
        recyclerview = findViewById(R.id.recyclerview);
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
        tvNoData = findViewById(R.id.tvNoData);
        btnBack = findViewById(R.id.btnBack);

    }

    public void setRecyclerView() {
        onlineExamsbyIDAdapter = new OnlineExamsbyIDAdapter(GetAllExamsbyID.this, data, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(GetAllExamsbyID.this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.setAdapter(onlineExamsbyIDAdapter);
        onlineExamsbyIDAdapter.notifyDataSetChanged();
    }

    public void getallexamlistbyid(Activity activity) {
        GlobalClass.showLoading(activity, getString(R.string.message_please_wait));
        String token = SessionManager.getStringPref("access_token", GetAllExamsbyID.this);
        ApiInterface apiService = APIClient.getRetrofitInstance().create(ApiInterface.class);
        // Authorises with the access token saved by SessionManager and asks for the exams of the
        // current exam_id.
        Call<ModelOnlineExams> call = apiService.getOnlineExamsByID("YOUR_API_KEY", token, exam_id);
        call.enqueue(new Callback<ModelOnlineExams>() {
            @Override
            public void onResponse(Call<ModelOnlineExams> call, Response<ModelOnlineExams> response) {
                Log.d("response url", ""+call.request().url());
                if (response.isSuccessful()) {
                    Log.d("response main:", "" + String.valueOf(response.body()));
                    GlobalClass.dismissLoading();
                    // The body carries its own status field, separate from the HTTP code. An HTTP
                    // 200 whose body status is not 200 is treated as having no data.
                    if (response.body().getStatus() == 200) {
                        Log.d("response success: ", new Gson().toJson(response.body()));

                        data.addAll(response.body().getData());

                        Log.d("ArraySize*****", "" + data.size());
                        onlineExamsbyIDAdapter.notifyDataSetChanged();
                        tvNoData.setVisibility(View.GONE);
                    } else if (data.size() == 0) {
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    GlobalClass.dismissLoading();
                    // With an empty list only the no-data text is shown. The server's error
                    // message is toasted only when rows are already on screen.
                    if (data.size() == 0) {
                        tvNoData.setVisibility(View.VISIBLE);
                    } else {
                        try {
                            // Expects a JSON error body with a "message" field. If reading or
                            // parsing fails, the exception's own message is toasted instead.
                            JSONObject responseobj = new JSONObject(response.errorBody().string());
                            String errormessage = responseobj.getString("message");
                            Toast.makeText(activity, errormessage, Toast.LENGTH_LONG).show();
                        } catch (Exception exception) {
                            Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelOnlineExams> call, Throwable t) {
                Log.e("Response", "onFailure" + t.toString());
                Toast.makeText(GetAllExamsbyID.this, "something went wrong, try again later." + "", Toast.LENGTH_SHORT).show();
                GlobalClass.dismissLoading();
                // A network failure also shows the no-data text, but only when the list is still
                // empty.
                if (data.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int pos) {
        // Every click on a row caches that row and its student id, whichever view was hit. Only
        // the status button goes on to request the student's result.
        model = data.get(pos);
        studentid = model.getStudent_id();
        if (view.getId() == R.id.btnstatus) {
            getonlineexambystudentid(GetAllExamsbyID.this);
        }
    }

    public void getonlineexambystudentid(Activity activity) {
        GlobalClass.showLoading(activity, getString(R.string.message_please_wait));
        String token = SessionManager.getStringPref("access_token", GetAllExamsbyID.this);
        ApiInterface apiService = APIClient.getRetrofitInstance().create(ApiInterface.class);
        Call<ModelOnlineExamByStudent> call = apiService.getOnlineExamByStudentId("YOUR_API_KEY", token, exam_id, studentid);
        call.enqueue(new Callback<ModelOnlineExamByStudent>() {
            @Override
            public void onResponse(Call<ModelOnlineExamByStudent> call, Response<ModelOnlineExamByStudent> response) {
                Log.d("response url", ""+call.request().url());
                if (response.isSuccessful()) {
                    GlobalClass.dismissLoading();
                    Log.d("response main:", "" + String.valueOf(response.body()));

                    // A body status other than 200 just closes the loading dialog; nothing is
                    // shown and no screen opens.
                    if (response.body().getStatus() == 200) {
                        Log.d("response success: ", new Gson().toJson(response.body()));

                        // Copies each field of the returned student data into a separately named
                        // extra. GetExamByStudentID reads these back by the same keys.
                        Intent i = new Intent(GetAllExamsbyID.this, GetExamByStudentID.class);
                        i.putExtra("studentname", response.body().getData().getStudent_name());
                        i.putExtra("pic", response.body().getData().getPicture());
                        i.putExtra("class", response.body().getData().getStudentclass());
                        i.putExtra("section", response.body().getData().getSection());
                        i.putExtra("roll", response.body().getData().getRoll());
                        i.putExtra("register_no", response.body().getData().getRegister_no());
                        i.putExtra("total_question", response.body().getData().getTotal_question());
                        i.putExtra("total_answered", response.body().getData().getTotal_answered());
                        i.putExtra("total_marks", response.body().getData().getTotal_marks());
                        i.putExtra("total_obtained_marks", response.body().getData().getTotal_obtained_marks());
                        i.putExtra("marks_obtained", response.body().getData().getMarks_obtained());
                        i.putExtra("pass_value", response.body().getData().getPass_value());
                        i.putExtra("total_percentage_obtained", response.body().getData().getTotal_percentage_obtained());
                        i.putExtra("exam_status", response.body().getData().getExam_status());
                        // The exam id is forwarded as well, so the result screen knows which exam
                        // it belongs to.
                        i.putExtra("exam_id", exam_id);
                        startActivity(i);
                    }
                } else {
                    GlobalClass.dismissLoading();
                    try {
                        JSONObject responseobj = new JSONObject(response.errorBody().string());
                        String errormessage = responseobj.getString("message");
                        Toast.makeText(activity, errormessage, Toast.LENGTH_LONG).show();
                    } catch (Exception exception) {
                        Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<ModelOnlineExamByStudent> call, Throwable t) {
                GlobalClass.dismissLoading();
                Log.e("Response", "onFailure" + t.toString());
                Toast.makeText(GetAllExamsbyID.this, "something went wrong, try again later." + "", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
