/*
 * Shows a title bar over a ViewPager of three event fragments linked to a TabLayout, so swiping
 * the pager and tapping a tab stay in step. onCreate binds the views, fills the PagerAdapter,
 * attaches it to the pager and points the back button at HomeActivity.
 */
package com.garribex.teachers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garribex.teachers.Adapters.PagerAdapter;
import com.garribex.teachers.R;
import com.garribex.teachers.activities.EventsFragments.EventsFragmentPrevious;
import com.garribex.teachers.activities.EventsFragments.EventsFragmentToday;
import com.garribex.teachers.activities.EventsFragments.EventsFragmentUpcoming;
import com.google.android.material.tabs.TabLayout;


/**
 * Events in three tabs: Today, Upcoming and Previous; each tab's fragment loads its own list.
 */
public class EventsActivity extends BaseActivity {

    TabLayout tabLayout;
    PagerAdapter pagerAdapter;
    ViewPager viewPager;
    Button btnBack;
    TextView tvActivityTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);

        setUpLanguageSpinner();

        // Views must be bound before the title is set and the pager is attached, or these fields
        // are still null.
        getViews();
        tvActivityTitle.setText("Events");

        // Tabs follow the order the fragments are added.
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new EventsFragmentToday(), "Today");
        pagerAdapter.addFragment(new EventsFragmentUpcoming(), "Upcoming");
        pagerAdapter.addFragment(new EventsFragmentPrevious(), "Previous");

        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tab strip from the pager's adapter, one tab per page, so
        // the three fragments give three tabs.
        tabLayout.setupWithViewPager(viewPager);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens HomeActivity and finishes this screen, so pressing back on the home screen
                // does not return here.
                Intent intent = new Intent(EventsActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void getViews() {
        tabLayout = findViewById(R.id.mTabLayout);
        viewPager = findViewById(R.id.viewPager);
        btnBack = findViewById(R.id.btnBack);
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
    }
}
