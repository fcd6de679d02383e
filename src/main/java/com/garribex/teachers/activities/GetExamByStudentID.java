/*
 * Shows one student's result for an exam, using the values the previous screen put into the Intent
 * extras, plus a pie chart. onCreate binds the views, writes each extra into its labelled TextView
 * and loads the profile picture through Picasso when a URL is given. It also sets up the same
 * language spinner and stored-locale handling as the exam list screen. getonlineexamresult sends a
 * request authorised with the stored access token and, on an HTTP success, calls setData, which
 * fills the pie chart with five fixed slices and shows it.
 */
package com.garribex.teachers.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garribex.teachers.Adapters.SpinnerAdapter;
import com.garribex.teachers.R;
import com.garribex.teachers.Utils.APIClient;
import com.garribex.teachers.Utils.ApiInterface;
import com.garribex.teachers.Utils.GlobalClass;
import com.garribex.teachers.Utils.SessionManager;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetExamByStudentID extends BaseActivity {

    TextView student_name, student_class, section, roll, registerno, totalquestion, totalanswered, totalmarks,
            totalobtainedmarks, passvalue, totalpercentageobtained, examstatus;
    ImageView ivProfile;
    TextView tvActivityTitle;
    Button btnBack;
    PieChart piechart;
    String exam_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_exambystudentid);

        student_name = findViewById(R.id.student_name);
        student_class = findViewById(R.id.student_class);
        section = findViewById(R.id.section);
        roll = findViewById(R.id.roll);
        registerno = findViewById(R.id.registerno);
        totalquestion = findViewById(R.id.totalquestion);
        totalanswered = findViewById(R.id.totalanswered);
        totalmarks = findViewById(R.id.totalmarks);
        totalobtainedmarks = findViewById(R.id.totalobtainedmarks);
        passvalue = findViewById(R.id.passvalue);
        totalpercentageobtained = findViewById(R.id.totalpercentageobtained);
        examstatus = findViewById(R.id.examstatus);
        ivProfile = findViewById(R.id.ivProfile);
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
        btnBack = findViewById(R.id.btnBack);
        piechart = findViewById(R.id.piechart);

        tvActivityTitle.setText("Student Exam Status");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // Each value is read with getString, so a missing key yields null and the label shows the
        // text "null" after its prefix.
        student_name.setText("Student Name:  " + getIntent().getExtras().getString("studentname"));
        student_class.setText("Class:  " + getIntent().getExtras().getString("class"));
        section.setText("Section:  " + getIntent().getExtras().getString("section"));
        roll.setText("Roll No:  " + getIntent().getExtras().getString("roll"));
        registerno.setText("Register No:  " + getIntent().getExtras().getString("register_no"));
        totalquestion.setText("Total Questions:  " + getIntent().getExtras().getString("total_question"));
        totalanswered.setText("Total Answered:  " + getIntent().getExtras().getString("total_answered"));
        totalmarks.setText("Total Marks:  " + getIntent().getExtras().getString("total_marks"));
        totalobtainedmarks.setText("Marks Obtained:  " + getIntent().getExtras().getString("total_obtained_marks"));
        passvalue.setText("Pass Value:  " + getIntent().getExtras().getString("pass_value"));
        totalpercentageobtained.setText("Percentage:  " + getIntent().getExtras().getString("total_percentage_obtained"));
        examstatus.setText("Exam Status:  " + getIntent().getExtras().getString("exam_status"));

        // The "pic" extra must be present, because equals is called on it directly. An empty
        // string skips loading and leaves the ImageView as the layout defines it.
        String profile = getIntent().getExtras().getString("pic");
        if (!profile.equals("")) {
            Picasso.get().load(profile).into(ivProfile);
        }

        // language selector
        //Spinner code

        final Spinner spinner_item = findViewById(R.id.spinner_item);
        // Same language selector as the exam list screen: row positions must match allList, and
        // any position other than 0 relaunches this screen with its original Intent, keeping every
        // extra.
        spinner_item.setAdapter(new SpinnerAdapter(GetExamByStudentID.this, R.layout.spinner_row, HomeActivity.getAllList()));
        spinner_item.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                SharedPreferences sharedPreferences = getSharedPreferences("LANG", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                int selectedInt  = arg0.getSelectedItemPosition();
                String selectedItem = allList.get(selectedInt).getLang();

                System.out.println("LOG:: Selected Item: "+selectedItem);
                editor.putString("LANG",selectedItem);
                editor.apply();

                if(arg0.getSelectedItemPosition() != 0){

                    startActivity(getIntent());
                    finish();
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The stored language, if any, becomes the base context's locale for resources looked up
        // afterwards.
        SharedPreferences preferences = getSharedPreferences("LANG", MODE_PRIVATE);
        if (preferences.contains("LANG")) {

            String currentLang = preferences.getString("LANG", "");
            Locale myLocale = new Locale(currentLang);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }

    }


    public void getonlineexamresult(Activity activity) {
        GlobalClass.showLoading(activity, getString(R.string.message_please_wait));
        String token = SessionManager.getStringPref("access_token", GetExamByStudentID.this);
        ApiInterface apiService = APIClient.getRetrofitInstance().create(ApiInterface.class);
        // The response is typed as PieChart and its body is only logged. The chart contents come
        // entirely from setData, not from the response.
        Call<PieChart> call = apiService.getonlineexamresult("YOUR_API_KEY", token, exam_id);
        call.enqueue(new Callback<PieChart>() {
            @Override
            public void onResponse(Call<PieChart> call, Response<PieChart> response) {
                try {
                    Log.d("response url", "" + call.request().url());
                    // The dialog is closed before the success check, so both success and error
                    // HTTP responses close it. A non-success response shows no message.
                    GlobalClass.dismissLoading();
                    if (response.isSuccessful()) {
                        Log.d("response main:", "" + String.valueOf(response.body()));
                        setData();

                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<PieChart> call, Throwable t) {
                GlobalClass.dismissLoading();
                Toast.makeText(activity, "something went wrong, try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setData() {

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        // In this chart API an Entry is (value, x-index), and the index links it to the label at
        // the same position in xVals. For example, Entry(67, 2) is drawn as a slice of value 67
        // labelled "highestpercentage".
        yVals1.add(new Entry(3, 0));
        yVals1.add(new Entry(2, 1));
        yVals1.add(new Entry(67, 2));
        yVals1.add(new Entry(25, 3));
        yVals1.add(new Entry(1, 4));

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setValueTextSize(14);

        ArrayList<String> xVals = new ArrayList<String>();

        xVals.add("total_students");
        xVals.add("remaining_student");
        xVals.add("highestpercentage");
        xVals.add("lowestpercentage");
        xVals.add("pass");

        // Pairs the five labels with the five entries by index, so both lists must keep the same
        // length and order.
        PieData data = new PieData(xVals, dataSet);
        piechart.setData(data);
        piechart.setVisibility(View.VISIBLE);

        // Colours are applied by slice index: index 0 ("total_students") gets the first colour,
        // index 4 ("pass") the last.
        int[] colors = new int[] {
                Color.parseColor("#9c27b0"),
                Color.parseColor("#ef5350"),
                Color.parseColor("#ff5252"),
                Color.parseColor("#2196f3"),
                Color.parseColor("#7cb342")
        };

        // Colours are set after setData, but the chart holds this same dataSet object, so the
        // redraws triggered by the animation below use them.
        dataSet.setColors(colors);
        // Animates both axes over 500 ms each.
        piechart.animateXY(500, 500);
    }
}
