/*
 * Builds the home screen's menu from two parallel string arrays: title gives each tile's label,
 * and icons gives a key that picks both the tile's image and the screen its tap opens. getView
 * inflates a fresh row for every position, sets the label and matches the key against fixed
 * strings to choose a drawable. It then attaches a click listener that matches the same key again
 * and starts the target activity with a "value" extra. A key that matches none of the strings
 * keeps the layout's image and opens nothing on tap.
 */
package com.garribex.teachers.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garribex.teachers.Models.Home.MainData;
import com.garribex.teachers.R;
import com.garribex.teachers.activities.AppointmentsActivity;
import com.garribex.teachers.activities.AttendanceActivity;
import com.garribex.teachers.activities.CalendarActivity;
import com.garribex.teachers.activities.EventsActivity;
import com.garribex.teachers.activities.GetAllExamListActivity;
import com.garribex.teachers.activities.GetPayslipCalender;
import com.garribex.teachers.activities.GetallleavActivity;
import com.garribex.teachers.activities.HomeWorkListActivity;
import com.garribex.teachers.activities.MeetingsActivity;
import com.garribex.teachers.activities.NewsFeedActivity;
import com.garribex.teachers.activities.NoticesActivity;
import com.garribex.teachers.activities.OnlineClassesActivity;
import com.garribex.teachers.activities.RoutesActivity;
import com.garribex.teachers.activities.StudentsActivity;
import com.garribex.teachers.activities.TimeTableActivity;

import java.util.List;

public class HomeAdapter extends BaseAdapter {


    /**
     * Parallel arrays indexed by position: icons must have at least as many entries as title,
     * since getCount uses title's length and getView reads icons at the same index.
     */
    String[] title, icons;


    /**
     * Created from the context in the constructor and replaced by a system-service lookup on every
     * getView call.
     */
    LayoutInflater inflater;
    Context context;


    List<MainData.DataHome> data;


    public HomeAdapter(Context context, String[] title, String[] icons) {
        this.context = context;
        this.icons = icons;
        this.title = title;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The tile count comes from title alone, e.g. a five-entry title array gives five tiles
        // and reads icons[0] to icons[4].
        return title.length;


    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {


        // A new row is inflated on every call
        inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The recycled view passed in is overwritten rather than reused. Because the root is null,
        // no layout parameters are generated for the row's root from the parent.
        view = inflater.inflate(R.layout.row_home, null);

        RelativeLayout layout_home = view.findViewById(R.id.layout_home);
        ImageView icon = view.findViewById(R.id.icon);


        TextView tvTitle = view.findViewById(R.id.tv_title);


        tvTitle.setText(title[position]);


        // Final so the click listener below can capture it; the same key decides both the image
        // here and the navigation on tap.
        final String  icon_name = icons[position];

         // The checks are separate ifs, but the keys are distinct strings, so at most one matches;
         // "ocs" reuses the meetings image and "oce" reuses the notices image.
         if (icon_name.equals("hw")) {
            icon.setImageResource(R.drawable.home_work);
        }

        if (icon_name.equals("attendance")) {
            icon.setImageResource(R.drawable.attendance);
        }


        if (icon_name.equals("notice")) {
            icon.setImageResource(R.drawable.notices);
        }

        if (icon_name.equals("track")) {
            icon.setImageResource(R.drawable.track_bus);
        }


        if (icon_name.equals("appointment")) {
            icon.setImageResource(R.drawable.appointments);
        }

        if (icon_name.equals("calendar")) {
            icon.setImageResource(R.drawable.calandar);
        }


        if (icon_name.equals("event")) {
            icon.setImageResource(R.drawable.events);
        }

        if (icon_name.equals("timetable")) {
            icon.setImageResource(R.drawable.time_table);
        }


        if (icon_name.equals("student")) {
            icon.setImageResource(R.drawable.students);
        }

        if (icon_name.equals("news")) {
            icon.setImageResource(R.drawable.news_feed);
        }


        if (icon_name.equals("route")) {
            icon.setImageResource(R.drawable.routes);
        }

        if (icon_name.equals("leave")) {
            icon.setImageResource(R.drawable.leaves);
        }


        if (icon_name.equals("meeting")) {
            icon.setImageResource(R.drawable.meetings);
        }

        if (icon_name.equals("ocs")) {
            icon.setImageResource(R.drawable.meetings);
        }
        if (icon_name.equals("oce")) {
            icon.setImageResource(R.drawable.notices);
        }



        if (icon_name.equals("payslip")) {
            icon.setImageResource(R.drawable.terms_conditions);
        }




        // The listener is set on the whole row layout, not just the icon. Each tap builds its
        // Intent from the stored context, and no FLAG_ACTIVITY_NEW_TASK is added, so that context
        // needs to be an Activity for startActivity to succeed.
        layout_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (icon_name.equals("hw")) {
                    Intent i = new Intent(context, HomeWorkListActivity.class);
                    // Every branch puts a string under the "value" key for the started screen to
                    // read, and most send the target activity's own class name.
                    i.putExtra("value", "Home");
                    context.startActivity(i);

                }

                if (icon_name.equals("attendance")) {
                    Intent i = new Intent(context, AttendanceActivity.class);
                    i.putExtra("value", "Attendance");
                    context.startActivity(i);

                }


                if (icon_name.equals("notice")) {
                    Intent i = new Intent(context, NoticesActivity.class);
                    i.putExtra("value", "NoticesActivity");
                    context.startActivity(i);

                }


                if (icon_name.equals("track")) {
                    Intent i = new Intent(context, NoticesActivity.class);
                    i.putExtra("value", "TrackBus");
                    context.startActivity(i);

                }


                if (icon_name.equals("appointment")) {
                    Intent i = new Intent(context, AppointmentsActivity.class);
                    i.putExtra("value", "AppointmentActivity");
                    context.startActivity(i);

                }

                if (icon_name.equals("calendar")) {
                    Intent i = new Intent(context, CalendarActivity.class);
                    i.putExtra("value", "CalendarActivity");
                    context.startActivity(i);

                }


                if (icon_name.equals("event")) {
                    Intent i = new Intent(context, EventsActivity.class);
                    i.putExtra("value", "EventsActivity");
                    context.startActivity(i);

                }


                if (icon_name.equals("timetable")) {
                    Intent i = new Intent(context, TimeTableActivity.class);
                    i.putExtra("value", "TimeTableActivity");
                    context.startActivity(i);

                }


                if (icon_name.equals("student")) {
                    Intent i = new Intent(context, StudentsActivity.class);
                    i.putExtra("value", "StudentsActivity");
                    context.startActivity(i);

                }


                if (icon_name.equals("news")) {
                    Intent i = new Intent(context, NewsFeedActivity.class);
                    i.putExtra("value", "NewsFeedActivity");
                    context.startActivity(i);

                }


                if (icon_name.equals("route")) {
                    Intent i = new Intent(context, RoutesActivity.class);
                    i.putExtra("value", "RoutesActivity");
                    context.startActivity(i);

                }


                if (icon_name.equals("leave")) {
                    Intent i = new Intent(context, GetallleavActivity.class);
                    i.putExtra("value", "GetallleavActivity");
                    context.startActivity(i);

                }

                if (icon_name.equals("meeting")) {
                    Intent i = new Intent(context, MeetingsActivity.class);
                    i.putExtra("value", "MeetingsActivity");
                    context.startActivity(i);

                }


                // "ocs" opens the online classes screen, while "oce" below opens the exam list
                // screen.
                if (icon_name.equals("ocs")) {
                    Intent i = new Intent(context, OnlineClassesActivity.class);
                    i.putExtra("value", "OnlineClassesActivity");
                    context.startActivity(i);

                }



                if (icon_name.equals("oce")) {
                    Intent i = new Intent(context, GetAllExamListActivity.class);
                    i.putExtra("value", "GetAllExamListActivity");
                    context.startActivity(i);

                }


                if (icon_name.equals("payslip")) {
                    Intent i = new Intent(context, GetPayslipCalender.class);
                    i.putExtra("value", "GetAllExamListActivity");
                    context.startActivity(i);

                }



            }
        });




        return view;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; each row is described only by its entries in the title and
        // icons arrays.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }


}
