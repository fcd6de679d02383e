/*
 * Displays one payslip that GetPayslipCalender passes in as intent extras, writing each value
 * behind a fixed English label in its own TextView. onCreate sets up the same language spinner and
 * stored-language handling as the list screen and binds every view through getViews. It then fills
 * the labels and rewrites the month label when it equals one of the fixed "Month: NN" strings.
 * Nothing is fetched here; all content comes from the launching intent.
 */
package com.garribex.teachers.activities;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.garribex.teachers.Adapters.SpinnerAdapter;
import com.garribex.teachers.R;

import java.util.Locale;

public class GetPayslipDetails extends BaseActivity {

    Button btnBack;
    /**
     * One TextView per payslip field; each is found in getViews and written once in onCreate.
     */
    TextView tvActivityTitle, createddate, salarymonth, empno, empdesingation, grade, deptname, empname,
            mobileno, schoolname, schoolemail, schoolmobileno, schooladdr, basicsalary, totalallow, totaldedution, netsalary
            , bankname, accountno, hodername, bankbranch, bankaddr, ifsccode, pancard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payslipdetails);

        Spinner spn = findViewById(R.id.spinner_item);
        SpinnerAdapter adapter = new SpinnerAdapter(this, R.layout.spinner_row, HomeActivity.getAllList());
        spn.setAdapter(adapter);
        spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same handling as the list screen: stores the selected language and restarts
                // unless position 0 is selected. Restarting with getIntent() keeps every payslip
                // extra, so the labels refill after the restart.
                SharedPreferences.Editor editor = getSharedPreferences("LANG", MODE_PRIVATE).edit();
                int spnPos = parent.getSelectedItemPosition();
                String Lan = allList.get(spnPos).getLang();
                System.out.println("LOG:: Selected Item: " + Lan);
                editor.putString("LANG", Lan);
                editor.apply();
                // Restart the screen so the newly chosen language takes effect
                if (parent.getSelectedItemPosition() != 0) {
                    startActivity(getIntent());
                    finish();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Applies the saved "LANG" code, if present, to the base context's resources.
        final SharedPreferences prefs = getSharedPreferences("LANG", MODE_PRIVATE);
        if (prefs.contains("LANG")) {
            String Lang = prefs.getString("LANG", "");
            final Locale locale = new Locale(Lang);
            final Configuration configuration = new Configuration();
            configuration.locale = locale;
            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        }

        // Must run before the setText calls below, which use every bound field.
        getViews();

        tvActivityTitle.setText("PaySlip Details");
        // getExtras() must not be null here, so this screen has to be started with the payslip
        // extras. A missing key, or a value that is not a String, makes getString return null, and
        // the concatenation then shows "null".
        createddate.setText("Date: " + getIntent().getExtras().getString("createddate"));
        // Example: month extra "03" and a year extra give "Payslip for the Month: 03 - " followed
        // by the year.
        salarymonth.setText("Payslip for the Month: "+getIntent().getExtras().getString("month")+" "+"- "+getIntent().getExtras().getString("year"));
        empno.setText("Emp ID: " + getIntent().getExtras().getString("empid"));
        empdesingation.setText("Designation: " + getIntent().getExtras().getString("designation"));
        grade.setText("Grade: " + getIntent().getExtras().getString("grade"));
        deptname.setText("Dept Name: " + getIntent().getExtras().getString("deptname"));
        empname.setText("Emp Name: " + getIntent().getExtras().getString("empname"));
        mobileno.setText("Mobile: " + getIntent().getExtras().getString("empmobileno"));
        schoolname.setText("School Name: " + getIntent().getExtras().getString("schoolname"));
        schoolemail.setText("School EmailID: " + getIntent().getExtras().getString("schoolemail"));
        schoolmobileno.setText("School Mobile: " + getIntent().getExtras().getString("schoolmobileno"));
        // The key is read exactly as the sender spells it, "schoooladdr".
        schooladdr.setText("School Address: " + getIntent().getExtras().getString("schoooladdr"));
        basicsalary.setText("Basic: " + getIntent().getExtras().getString("basicsalary"));
        totalallow.setText("Total Allowance: " + getIntent().getExtras().getString("totalallowance"));
        totaldedution.setText("Total Deduction: " + getIntent().getExtras().getString("totaldeduction"));
        netsalary.setText("Net Salary: " + getIntent().getExtras().getString("netsalary"));
        bankname.setText("Bank Name: " + getIntent().getExtras().getString("bankname"));
        accountno.setText("Account No: " + getIntent().getExtras().getString("accountno"));
        hodername.setText("Holder Name: " + getIntent().getExtras().getString("holdername"));
        bankbranch.setText("Bank Branch: " + getIntent().getExtras().getString("bankbranch"));
        bankaddr.setText("Bank Address: " + getIntent().getExtras().getString("bankaddress"));
        ifsccode.setText("IFSC Code: " + getIntent().getExtras().getString("ifsccode"));
        pancard.setText("PAN Card: " + getIntent().getExtras().getString("pancard"));

        // Each branch compares the whole current label text with one fixed "Month: NN" string and,
        // on an exact match, replaces it with that month's English name; when no branch matches,
        // the label set above stays unchanged.
        if (salarymonth.getText().equals("Month: 01")) {
            salarymonth.setText("Payslip for the Month: January");
        } else if (salarymonth.getText().equals("Month: 02")) {
            salarymonth.setText("Payslip for the Month: February");
        } else if (salarymonth.getText().equals("Month: 03")) {
            salarymonth.setText("Payslip for the Month: March");
        } else if (salarymonth.getText().equals("Month: 04")) {
            salarymonth.setText("Payslip for the Month: April");
        } else if (salarymonth.getText().equals("Month: 05")) {
            salarymonth.setText("Payslip for the Month: May");
        } else if (salarymonth.getText().equals("Month: 06")) {
            salarymonth.setText("Payslip for the Month: June");
        } else if (salarymonth.getText().equals("Month: 07")) {
            salarymonth.setText("Payslip for the Month: July");
        } else if (salarymonth.getText().equals("Month: 08")) {
            salarymonth.setText("Payslip for the Month: August");
        } else if (salarymonth.getText().equals("Month: 09")) {
            salarymonth.setText("Payslip for the Month: September");
        } else if (salarymonth.getText().equals("Month: 10")) {
            salarymonth.setText("Payslip for the Month: October");
        } else if (salarymonth.getText().equals("Month: 11")) {
            salarymonth.setText("Payslip for the Month: November");
        } else if (salarymonth.getText().equals("Month: 12")) {
            salarymonth.setText("Payslip for the Month: December");
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to whichever screen launched this one; the list screen stays
                // in the back stack for this.
                finish();
            }
        });

    }


    /**
     * Each id must exist in activity_payslipdetails; findViewById otherwise returns null and that
     * field's setText in onCreate throws.
     */
    public void getViews() {
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
        createddate = findViewById(R.id.createddate);
        salarymonth = findViewById(R.id.salarymonth);
        empno = findViewById(R.id.empno);
        empdesingation = findViewById(R.id.empdesingation);
        grade = findViewById(R.id.grade);
        deptname = findViewById(R.id.deptname);
        empname = findViewById(R.id.empname);
        mobileno = findViewById(R.id.mobileno);
        schoolname = findViewById(R.id.schoolname);
        schoolemail = findViewById(R.id.schoolemail);
        schoolmobileno = findViewById(R.id.schoolmobileno);
        schooladdr = findViewById(R.id.schooladdr);
        basicsalary = findViewById(R.id.basicsalary);
        totalallow = findViewById(R.id.totalallow);
        totaldedution = findViewById(R.id.totaldedution);
        netsalary = findViewById(R.id.netsalary);
        bankname = findViewById(R.id.bankname);
        accountno = findViewById(R.id.accountno);
        hodername = findViewById(R.id.hodername);
        bankbranch = findViewById(R.id.bankbranch);
        bankaddr = findViewById(R.id.bankaddr);
        ifsccode = findViewById(R.id.ifsccode);
        pancard = findViewById(R.id.pancard);
        btnBack = findViewById(R.id.btnBack);
    }
}
