/*
 * Shows the user's leave requests in three swipeable tabs (Pending, Approved, Rejected) and offers
 * a language picker. onCreate first wires the language spinner, whose choice is stored under
 * "LANG" in the "LANG" preferences file. It then applies any stored language to the base context's
 * resources, looks up the views and fills the pager with the three fragments before binding the
 * tab strip to it. The back button opens LeavesActivity and closes this screen.
 */
package com.garribex.teachers.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garribex.teachers.Adapters.PagerAdapter;
import com.garribex.teachers.Adapters.SpinnerAdapter;
import com.garribex.teachers.R;
import com.garribex.teachers.activities.LeavesFragments.LeaveStatusApproved;
import com.garribex.teachers.activities.LeavesFragments.LeaveStatusPending;
import com.garribex.teachers.activities.LeavesFragments.LeaveStatusRejected;
import com.google.android.material.tabs.TabLayout;

import java.util.Locale;

public class LeaveStatusByType extends BaseActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    Button btnBack;
    TextView tvActivityTitle;
    PagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leavestatus);

        final Spinner spinner_item = findViewById(R.id.spinner_item);
        // Entries come from HomeActivity.getAllList(), while the listener reads the chosen
        // language from allList by the same position, so the two lists must be in the same order.
        spinner_item.setAdapter(new SpinnerAdapter(LeaveStatusByType.this, R.layout.spinner_row, HomeActivity.getAllList()));
        spinner_item.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences pref = getSharedPreferences("LANG", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                int pos = spinner_item.getSelectedItemPosition();
                String lang = allList.get(pos).getLang();
                System.out.println("LOG:: Selected Item: " + lang);
                editor.putString("LANG", lang);
                editor.apply();

                // The spinner reports position 0 when it is first laid out, so only a later choice
                // of another entry relaunches this screen with its own intent; the new instance
                // then applies the stored language in onCreate.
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
        // Runs only when a language was stored; resources read after this point resolve with that
        // language.
        if (prefs.contains("LANG")) {
            language = prefs.getString("LANG", "");
            Locale locale = new Locale(language);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }
        getViews();

        tvActivityTitle.setText("Leave Status");

        // Pages are added in order, so tab positions 0, 1 and 2 are Pending, Approved and
        // Rejected.
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new LeaveStatusPending(),"Pending");
        pagerAdapter.addFragment(new LeaveStatusApproved(),"Approved");
        pagerAdapter.addFragment(new LeaveStatusRejected(),"Rejected");

        viewPager.setAdapter(pagerAdapter);
        // The tab strip builds one tab per pager page, so it must follow setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new LeavesActivity explicitly and finishes this one, rather than
                // returning to whatever screen started it.
                Intent intent = new Intent(LeaveStatusByType.this, LeavesActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Must run after setContentView and before any of these fields is used.
     */
    private void getViews() {
        tabLayout = findViewById(R.id.mTabLayout);
        viewPager = findViewById(R.id.viewPager);
        btnBack = findViewById(R.id.btnBack);
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
    }
}
