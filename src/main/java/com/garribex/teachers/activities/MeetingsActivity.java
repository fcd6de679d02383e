/*
 * Shows a teacher's meetings as four swipeable tabs below a language picker. onCreate first wires
 * the spinner, which saves the chosen language under the LANG key of the LANG preferences file. It
 * then applies any saved language to the base context's resources, looks up the views and builds
 * the pager. The header has a back button to HomeActivity and a row that opens
 * MeetingRequestsActivity.
 */
package com.garribex.teachers.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garribex.teachers.Adapters.PagerAdapter;
import com.garribex.teachers.Adapters.SpinnerAdapter;
import com.garribex.teachers.R;
import com.garribex.teachers.activities.MeetingsFragments.MeetingsFragmentPending;
import com.garribex.teachers.activities.MeetingsFragments.MeetingsFragmentPrevious;
import com.garribex.teachers.activities.MeetingsFragments.MeetingsFragmentToday;
import com.garribex.teachers.activities.MeetingsFragments.MeetingsFragmentUpcoming;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.Locale;

public class MeetingsActivity extends BaseActivity {

    /**
     * These view references are filled by getViews and stay null until it runs, so onCreate calls
     * it before touching any of them.
     */
    TabLayout tabLayout;
    PagerAdapter pagerAdapter;
    ViewPager viewPager;
    Button btnBack;
    LinearLayout llParentMeetingRequests;
    FloatingActionButton fabAddMeeting;
    TextView tvActivityTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_meetings);

        final Spinner spinner = findViewById(R.id.spinner_item);
        // The spinner shows HomeActivity.getAllList(), but the listener reads languages from
        // BaseActivity.allList at the same position, so both need the same entries in the same
        // order.
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(MeetingsActivity.this, R.layout.spinner_row, HomeActivity.getAllList());
        spinner.setAdapter(spinnerAdapter);


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {

                SharedPreferences myPrefs = getSharedPreferences("LANG", MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = myPrefs.edit();

                int spinnerPosition = spinner.getSelectedItemPosition();
                String lang = BaseActivity.allList.get(spinnerPosition).getLang();
                System.out.println("LOG:: Selected Item: " + lang);
                prefsEditor.putString("LANG", lang);
                prefsEditor.apply();

                // Position 0 only saves its language, while any other position restarts this
                // screen with its own intent so the locale block below applies the new value.
                // Without this check, the selection callback the spinner fires at position 0 after
                // each restart would restart the screen again and again.
                if (spinner.getSelectedItemPosition() != 0) {
                    startActivity(getIntent());
                    finish();
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        SharedPreferences myPrefs = getSharedPreferences("LANG", MODE_PRIVATE);

        // The locale is set only when a language was saved earlier, so on first launch the device
        // configuration stays unchanged.
        if (myPrefs.contains("LANG")) {
            Locale locale = new Locale(myPrefs.getString("LANG", ""));
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }

        getViews();
        tvActivityTitle.setText("Meetings");

        // Pages are added in the order today, upcoming, pending, previous, and setupWithViewPager
        // then builds one tab for each page the adapter holds.
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new MeetingsFragmentToday(), "Today");
        pagerAdapter.addFragment(new MeetingsFragmentUpcoming(), "Upcoming");
        pagerAdapter.addFragment(new MeetingsFragmentPending(), "Pending");
        pagerAdapter.addFragment(new MeetingsFragmentPrevious(), "Previous");

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens HomeActivity explicitly and finishes, so this screen is removed from the
                // back stack.
                Intent intent = new Intent(MeetingsActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        llParentMeetingRequests.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This does not finish, so pressing back in the requests screen returns here.
                Intent intent = new Intent(MeetingsActivity.this, MeetingRequestsActivity.class);
                startActivity(intent);
            }
        });

    }

    private void getViews() {
        tabLayout = findViewById(R.id.mTabLayout);
        viewPager = findViewById(R.id.viewPager);
        btnBack = findViewById(R.id.btnBack);
        llParentMeetingRequests = findViewById(R.id.llParentMeetingRequests);
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
    }
}
