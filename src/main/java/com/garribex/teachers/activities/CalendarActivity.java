/*
 * Shows a calendar with Events and Meetings tabs for a chosen date, plus a spinner that switches
 * the app language. The selected date is stored as a yyyy-MM-dd string under the "date" preference
 * before the tab fragments are created. The last tab position is saved under "tab_meeting" and
 * restored whenever the pager is rebuilt. Picking a date rebuilds the pager with fresh fragments.
 * A language change is saved under "LANG" and the activity restarts itself to apply it.
 */
package com.garribex.teachers.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garribex.teachers.Adapters.CalendarEventsAdapter;
import com.garribex.teachers.Adapters.PagerAdapter;
import com.garribex.teachers.Adapters.SpinnerAdapter;
import com.garribex.teachers.R;
import com.garribex.teachers.Utils.SessionManager;
import com.garribex.teachers.activities.CalendarFragments.EventsFragment;
import com.garribex.teachers.activities.CalendarFragments.MeetingsFragment;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarActivity extends BaseActivity {

    TextView tvActivityTitle;
    TextView tvDate;
    TabLayout tabLayout;
    ViewPager viewPager;
    Button btnBack;
    RecyclerView recyclerview;
    TextView tvNoData;
    ListView lvEvents;
    PagerAdapter pagerAdapter;
    CalendarEventsAdapter adapter;
    CalendarView calendarView1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        /*Spinner start*/
        Spinner sp = findViewById(R.id.spinner_item);
        // The adapter here is a local variable and is separate from the adapter field of the same
        // name.
        SpinnerAdapter adapter = new SpinnerAdapter(this, R.layout.spinner_row, HomeActivity.getAllList());
        sp.setAdapter(adapter);

        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences pref = getSharedPreferences("LANG", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();  // Edit and save current Language inside SharedPreferences

                int currentItem = parent.getSelectedItemPosition(); // get current selected Language
                // Looks up the language code by the selected position, so the order of allList
                // must match the spinner rows built from HomeActivity.getAllList().
                String currentSelectedLang = allList.get(currentItem).getLang();
                System.out.println("LOG:: Selected Item: " + currentSelectedLang);

                editor.putString("LANG", currentSelectedLang);
                editor.apply();

                // A Spinner reports its first selection, position 0, when it is laid out. Skipping
                // index 0 stops that callback from restarting the activity over and over.
                if (parent.getSelectedItemPosition() != 0) {   //Applied the title 0 index to restrict this procedure
                    // Relaunching with the same intent and finishing recreates the screen, so it
                    // runs onCreate again and picks up the saved language below.
                    Intent intent = getIntent();
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        SharedPreferences getLang = getSharedPreferences("LANG", MODE_PRIVATE);  // getting saved language preference
        if (getLang.contains("LANG")) {
            // The saved code becomes the locale of the base context's resources, so later resource
            // lookups use that language.
            Locale locale = new Locale(getLang.getString("LANG", ""));  // apply the saved language as the locale
            Configuration configuration = new Configuration();
            configuration.locale = locale;
            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());    // update localisation
        }
        /*Spinner stop*/

        getViews();
        tvActivityTitle.setText("Calendar");
        // Locale.US keeps the digits and format fixed, so the stored string looks the same
        // whatever language is active.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = Calendar.getInstance().getTime();
        String dateString = formatter.format(date);
        tvDate.setText(dateString);

        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        // Stored before the fragments are added, so the first pages are built after today's date
        // is saved.
        SessionManager.putStringPref("date", dateString, CalendarActivity.this);
        pagerAdapter.addFragment(new EventsFragment(), "Events");
        pagerAdapter.addFragment(new MeetingsFragment(), "Meetings");

        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("response position: ", position + ":" + "onPageScrolled");
                // Saves the page index on every scroll callback, so the last page shown is what
                // gets restored at the next rebuild or restart.
                SessionManager.putStringPref("tab_meeting", String.valueOf(position), CalendarActivity.this);

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only the exact string "1" selects the Meetings tab; any other stored value opens Events.
        if (SessionManager.getStringPref("tab_meeting", CalendarActivity.this).equals("1")) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
        tabLayout.setupWithViewPager(viewPager);

        btnBack.setOnClickListener(new View.OnClickListener() { // Click back button
            @Override
            public void onClick(View v) {
                // Starts HomeActivity explicitly and finishes, rather than only popping back to
                // whatever screen came before.
                Intent i = new Intent(CalendarActivity.this, HomeActivity.class);
                startActivity(i);
                finish();
            }
        });

        calendarView1.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month,
                                            int dayOfMonth) {
                String m, d;
                // CalendarView months are zero-based, so 1 is added before formatting.
                month = month + 1;
                m = "" + month;
                d = "" + dayOfMonth;

                // Pads month and day to two digits to match the yyyy-MM-dd format used at startup.
                // For example, month 0 and day 7 become "01" and "07".
                String selectedDate = year + "-" + (month < 10 ? ("0" + month) : m) + "-" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : d);
                Log.d("tag", "" + selectedDate);
                tvDate.setText("" + selectedDate);
                // Overwrites the "date" preference before the pager is rebuilt, so the new
                // fragments are created after the selected date is saved.
                SessionManager.putStringPref("date", selectedDate, CalendarActivity.this);

                // A new adapter with new fragment instances replaces the old one, so both tabs are
                // created again after the date changes.
                pagerAdapter = new PagerAdapter(getSupportFragmentManager());
                pagerAdapter.addFragment(new EventsFragment(), "Events");
                pagerAdapter.addFragment(new MeetingsFragment(), "Meetings");

                viewPager.setAdapter(pagerAdapter);

                if (SessionManager.getStringPref("tab_meeting", CalendarActivity.this).equals("1")) {
                    viewPager.setCurrentItem(1);
                } else {
                    viewPager.setCurrentItem(0);
                }
                // Called again because a new adapter was set; it rebuilds the tabs from the new
                // pager.
                tabLayout.setupWithViewPager(viewPager);

            }
        });
    }

    public void getViews() {
        btnBack = findViewById(R.id.btnBack);
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
        calendarView1 = findViewById(R.id.calendarView1);
        tvDate = findViewById(R.id.tvDate);
        recyclerview = findViewById(R.id.recyclerview);
        tvNoData = findViewById(R.id.tvNoData);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.mTabLayout);
    }
}
