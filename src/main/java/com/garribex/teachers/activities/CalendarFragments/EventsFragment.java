/*
 * Calendar tab for the events of the stored date; CalendarTabFragment does the loading, and this
 * class only supplies CalendarEventsAdapter and the events list of the answer.
 */
package com.garribex.teachers.activities.CalendarFragments;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Adapters.CalendarEventsAdapter;
import com.garribex.teachers.Models.ModelMeetingsEvents;

import java.util.List;

/**
 * Calendar tab: the events of the date CalendarActivity stored under "date".
 */
public class EventsFragment extends CalendarTabFragment<ModelMeetingsEvents.Event> {

    @Override
    RecyclerView.Adapter<?> newAdapter(List<ModelMeetingsEvents.Event> items) {
        return new CalendarEventsAdapter(getContext(), items);
    }

    @Override
    List<ModelMeetingsEvents.Event> itemsOf(ModelMeetingsEvents.Data dateData) {
        // A null result makes the base class keep its current items.
        return dateData.getEvents();
    }
}
