/*
 * Lists the signed-in user's payslip months in a vertical list. When a row's payslip button is
 * pressed, it fetches that month's payslip and opens GetPayslipDetails with the payslip fields as
 * intent extras. onCreate wires the language spinner, applies any stored language, binds views,
 * starts the month-list request and then attaches the adapter. The request's callback later fills
 * the shared data list that the adapter reads. onItemClick turns the clicked row into the month
 * and year fields, and getpayslip joins them into its request parameter, so a fetch depends on a
 * prior click having set them.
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

import com.garribex.teachers.Adapters.GetPayslipCalenderAdapter;
import com.garribex.teachers.Adapters.SpinnerAdapter;
import com.garribex.teachers.Models.ModelPaySlipCalendar;
import com.garribex.teachers.Models.ModelPayslip;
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

/**
 * Row clicks come back from GetPayslipCalenderAdapter through onItemClick, with the clicked view
 * and the row's index in data.
 */
public class GetPayslipCalender extends BaseActivity implements GetPayslipCalenderAdapter.OnItemClickListener {

    RecyclerView recyclerview;
    TextView tvActivityTitle, tvNoData;
    Button btnBack;
    /**
     * Row most recently clicked, assigned in onItemClick.
     */
    ModelPaySlipCalendar.Datum model;
    /**
     * The adapter is handed this same instance in setRecyclerView, so the month-list callback must
     * add to this list, not replace it, for the adapter to see the new rows.
     */
    List<ModelPaySlipCalendar.Datum> data = new ArrayList<>();
    GetPayslipCalenderAdapter getPayslipCalenderAdapter;

    /**
     * Set in onItemClick and read by getpayslip: month as a two-digit string, year as four digits
     * from the current date.
     */
    String month, year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_payslipcalender);

        Spinner spn = findViewById(R.id.spinner_item);
        SpinnerAdapter adapter = new SpinnerAdapter(this, R.layout.spinner_row, HomeActivity.getAllList());
        spn.setAdapter(adapter);
        spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen entry's language code under the "LANG" key; the position
                // indexes allList, so that list has to line up with the spinner's entries from
                // HomeActivity.getAllList().
                SharedPreferences.Editor editor = getSharedPreferences("LANG", MODE_PRIVATE).edit();
                int spnPos = parent.getSelectedItemPosition();
                String Lan = allList.get(spnPos).getLang();
                System.out.println("LOG:: Selected Item: " + Lan);
                editor.putString("LANG", Lan);
                editor.apply();
                // Restart the screen so the newly chosen language takes effect
                if (parent.getSelectedItemPosition() != 0) {
                    // Position 0 never restarts the screen, so the selection callback a spinner
                    // makes for its first entry does not start a restart loop; restarting with
                    // getIntent() relaunches with the same intent.
                    startActivity(getIntent());
                    finish();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Applies the saved language code to the base context's resources; with no "LANG" entry
        // the device configuration is left as it is.
        final SharedPreferences prefs = getSharedPreferences("LANG", MODE_PRIVATE);
        if (prefs.contains("LANG")) {
            String Lang = prefs.getString("LANG", "");
            final Locale locale = new Locale(Lang);
            final Configuration configuration = new Configuration();
            configuration.locale = locale;
            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        }

        // Views must be bound before the title is set and before setRecyclerView uses
        // recyclerview.
        getViews();

        tvActivityTitle.setText("PaySlip");
        // The request is only enqueued here; Retrofit runs its callback later on the main thread,
        // after setRecyclerView below has created the adapter that the callback notifies.
        getpayslipcalender(GetPayslipCalender.this);
        setRecyclerView();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GetPayslipCalender.this, HomeActivity.class);
                startActivity(intent);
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

    /**
     * Wraps data in the adapter with a vertical linear layout; at this point data is normally
     * still empty and is filled by the month-list callback.
     */
    public void setRecyclerView() {
        getPayslipCalenderAdapter = new GetPayslipCalenderAdapter(GetPayslipCalender.this, data, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(getPayslipCalenderAdapter);
        getPayslipCalenderAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the month list for the access token stored by SessionManager, with a loading dialog
     * shown until a reply or failure arrives. Success is decided by the body's own status field:
     * 200 appends every returned entry and hides the empty message, and any other value shows the
     * empty message only while data has no rows. An unsuccessful HTTP reply toasts the "message"
     * field of its JSON error body, or the exception's message if that body can't be read or
     * parsed. A network failure toasts a generic text.
     */
    public void getpayslipcalender(Activity activity) {
        GlobalClass.showLoading(activity, getString(R.string.message_please_wait));
        String token = SessionManager.getStringPref("access_token", GetPayslipCalender.this);
        ApiInterface apiInterface = APIClient.getRetrofitInstance().create(ApiInterface.class);
        Call<ModelPaySlipCalendar> call = apiInterface.getpayslipcalendar("YOUR_API_KEY",
                token);
        call.enqueue(new Callback<ModelPaySlipCalendar>() {
            @Override
            public void onResponse(Call<ModelPaySlipCalendar> call, Response<ModelPaySlipCalendar> response) {
                Log.d("response url",call.request().url() + "");
                if (response.isSuccessful()) {
                    Log.d("response main:", "" + response.body());
                    GlobalClass.dismissLoading();
                    if (response.body().getStatus() == 200) {
                        Log.d("response success: ", new Gson().toJson(response.body()));
                        // Adds to the list the adapter already holds, then asks it to redraw every
                        // row.
                        data.addAll(response.body().getData());
                        getPayslipCalenderAdapter.notifyDataSetChanged();
                        tvNoData.setVisibility(View.GONE);
                    } else {
                        if (data.size() == 0) {
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    GlobalClass.dismissLoading();
                    try {
                        JSONObject jError = new JSONObject(response.errorBody().string());
                        String Message = jError.getString("message");
                        Toast.makeText(activity, Message, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelPaySlipCalendar> call, Throwable t) {
                GlobalClass.dismissLoading();
                Log.e("Response", "onFailure" + t.toString());
                Toast.makeText(GetPayslipCalender.this, "something went wrong, try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Records the clicked row, maps its month name to a two-digit number and stamps the current
     * year. It fetches the payslip only when the click came from the row's btnstatuspayslip view.
     */
    @Override
    public void onItemClick(View view, int position) {
        model = data.get(position);

        // Only paid months are mapped to their two-digit number
        if (data.get(position).getMonth().equals("January") && data.get(position).getStatus_other().equals("payed")) {
            // Example: a row with month "March" and status_other "payed" sets month to "03". Any
            // other status, or a name that is not one of the twelve English month names, leaves
            // month at its previous value, which is null before the first matching click.
            month = "01";
        } else if (data.get(position).getMonth().equals("February") && data.get(position).getStatus_other().equals("payed")) {
            month = "02";
        } else if (data.get(position).getMonth().equals("March") && data.get(position).getStatus_other().equals("payed")) {
            month = "03";
        } else if (data.get(position).getMonth().equals("April") && data.get(position).getStatus_other().equals("payed")) {
            month = "04";
        } else if (data.get(position).getMonth().equals("May") && data.get(position).getStatus_other().equals("payed")) {
            month = "05";
        } else if (data.get(position).getMonth().equals("June") && data.get(position).getStatus_other().equals("payed")) {
            month = "06";
        } else if (data.get(position).getMonth().equals("July") && data.get(position).getStatus_other().equals("payed")) {
            month = "07";
        } else if (data.get(position).getMonth().equals("August") && data.get(position).getStatus_other().equals("payed")) {
            month = "08";
        } else if (data.get(position).getMonth().equals("September") && data.get(position).getStatus_other().equals("payed")) {
            month = "09";
        } else if (data.get(position).getMonth().equals("October") && data.get(position).getStatus_other().equals("payed")) {
            month = "10";
        } else if (data.get(position).getMonth().equals("November") && data.get(position).getStatus_other().equals("payed")) {
            month = "11";
        } else if (data.get(position).getMonth().equals("December") && data.get(position).getStatus_other().equals("payed")) {
            month = "12";
        }

        // The year comes from the device's current date, not from the clicked row.
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        SimpleDateFormat df = new SimpleDateFormat("yyyy");
        year = df.format(c);

        // Clicks on any other view in the row only update model, month and year, with no request.
        switch (view.getId()) {
            case R.id.btnstatuspayslip:
                getpayslip(GetPayslipCalender.this);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches one payslip for the "MM-yyyy" pair. For example, month "03" gives a parameter of
     * "03-" followed by the four-digit year. When the body status is 200 it copies payroll and
     * bank fields into extras. Their key strings must match those GetPayslipDetails reads,
     * including "schoooladdr" as spelled. Any other body status, or an unsuccessful HTTP reply,
     * only dismisses the loading dialog; a network failure also shows a toast.
     */
    public void getpayslip(Activity activity) {
        GlobalClass.showLoading(activity, getString(R.string.message_please_wait));
        String token = SessionManager.getStringPref("access_token", GetPayslipCalender.this);
        ApiInterface apiInterface = APIClient.getRetrofitInstance().create(ApiInterface.class);
        Call<ModelPayslip> call = apiInterface.getpayslip("YOUR_API_KEY",
                token, month + "-" + year);
        call.enqueue(new Callback<ModelPayslip>() {
            @Override
            public void onResponse(Call<ModelPayslip> call, Response<ModelPayslip> response) {
                Log.d("response url",call.request().url() + "");
                if (response.isSuccessful()) {
                    GlobalClass.dismissLoading();
                    Log.d("full  mainresponse****:", "" + response.body());
                    if (response.body().getStatus() == 200) {
                        Log.d("response success: ", new Gson().toJson(response.body()));

                        // This activity is not finished when the details screen starts, so the
                        // details screen's back button returns to this list.
                        Intent intent = new Intent(GetPayslipCalender.this, GetPayslipDetails.class);

                        intent.putExtra("createddate", response.body().getData().getPayrolldata().getCreated_at());
                        intent.putExtra("month", response.body().getData().getPayrolldata().getMonth());
                        intent.putExtra("year", response.body().getData().getPayrolldata().getYear());

                        intent.putExtra("empid", response.body().getData().getPayrolldata().getStaff_id());
                        intent.putExtra("designation", response.body().getData().getPayrolldata().getDesignation_name());
                        intent.putExtra("grade", response.body().getData().getPayrolldata().getGrade());
                        intent.putExtra("deptname", response.body().getData().getPayrolldata().getDepartment_name());

                        intent.putExtra("empname", response.body().getData().getPayrolldata().getStaff_name());
                        intent.putExtra("empmobileno", response.body().getData().getPayrolldata().getMobileno());

                        intent.putExtra("schoolname", response.body().getData().getPayrolldata().getSchool_name());
                        intent.putExtra("schoolemail", response.body().getData().getPayrolldata().getSchool_email());
                        intent.putExtra("schoolmobileno", response.body().getData().getPayrolldata().getSchool_mobileno());
                        intent.putExtra("schoooladdr", response.body().getData().getPayrolldata().getSchool_address());

                        intent.putExtra("basicsalary", response.body().getData().getPayrolldata().getBasic_salary());
                        intent.putExtra("totalallowance", response.body().getData().getPayrolldata().getTotal_allowance());
                        intent.putExtra("totaldeduction", response.body().getData().getPayrolldata().getTotal_deduction());
                        intent.putExtra("netsalary", response.body().getData().getPayrolldata().getNet_salary());

                        intent.putExtra("bankname", response.body().getData().getBank_details().getBank_name());
                        intent.putExtra("accountno", response.body().getData().getBank_details().getAccount_no());
                        intent.putExtra("holdername", response.body().getData().getBank_details().getHolder_name());
                        intent.putExtra("bankbranch", response.body().getData().getBank_details().getBank_branch());
                        intent.putExtra("bankaddress", response.body().getData().getBank_details().getBank_address());
                        intent.putExtra("ifsccode", response.body().getData().getBank_details().getIfsc_code());
                        intent.putExtra("pancard", response.body().getData().getBank_details().getPan_card());

                        startActivity(intent);
                    }
                } else {
                    GlobalClass.dismissLoading();
                }
            }

            @Override
            public void onFailure(Call<ModelPayslip> call, Throwable t) {
                GlobalClass.dismissLoading();
                Log.e("Response", "onFailure" + t.toString());
                Toast.makeText(GetPayslipCalender.this, "something went wrong, try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
