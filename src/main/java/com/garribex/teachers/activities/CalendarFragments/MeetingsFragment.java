/*
 * Calendar tab for the meetings of the stored date; CalendarTabFragment does the loading, and this
 * class only supplies CalendarMeetingsAdapter and the meetings list of the answer.
 */
package com.garribex.teachers.activities.CalendarFragments;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Adapters.CalendarMeetingsAdapter;
import com.garribex.teachers.Models.ModelMeetingsEvents;

import java.util.List;

/**
 * Calendar tab: the meetings of the date CalendarActivity stored under "date".
 */
public class MeetingsFragment extends CalendarTabFragment<ModelMeetingsEvents.Meeting> {

    @Override
    RecyclerView.Adapter<?> newAdapter(List<ModelMeetingsEvents.Meeting> items) {
        return new CalendarMeetingsAdapter(getContext(), items);
    }

    @Override
    List<ModelMeetingsEvents.Meeting> itemsOf(ModelMeetingsEvents.Data dateData) {
        // A null result makes the base class keep its current items.
        return dateData.getMeetings();
    }
}
