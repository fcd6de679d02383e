/*
 * Checks CalendarActivity's two pager tabs, events at index 0 and meetings at index 1, for today
 * and then for a day picked on the month view. Picking goes through the date listener the screen
 * registered on its CalendarView, reached by reflection, so the screen reacts as it would to a
 * tap. The second case checks the tab contents and toasts when the token is refused or the server
 * is stopped.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garribex.teachers.activities.CalendarActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;

/** The events and meetings tabs of today, then of a picked date. */
// A phone's height: Robolectric's default 470dp leaves the tabs no room under the month view.
@Config(qualifiers = "w360dp-h720dp")
public class CalendarTest extends ServerTestBase {

    private CalendarActivity open() {
        return start(CalendarActivity.class, new Intent(app, CalendarActivity.class).putExtra("value", "CalendarActivity"));
    }

    /** The page of tab i. */
    private static View tab(CalendarActivity screen, int i) {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Reads the view of the fragment the screen's pager adapter returns for position i.
        return ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** Picks a day as a tap on the calendar does: through the listener the screen gave it. */
    private static void pick(CalendarView calendar, LocalDate day) throws Exception {
        // The listener sits in CalendarView's private delegate, so two reflective reads get it,
        // and it is called with a zero-based month as CalendarView reports days.
        Field f = CalendarView.class.getDeclaredField("mDelegate");
        f.setAccessible(true);
        Object delegate = f.get(calendar);
        Field l = delegate.getClass().getDeclaredField("mOnDateChangeListener");
        l.setAccessible(true);
        ((CalendarView.OnDateChangeListener) l.get(delegate))
                .onSelectedDayChange(calendar, day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
    }

    @Test
    public void showsTodaysEventsAndMeetingsThenThePickedDates() throws Exception {
        signIn();
        CalendarActivity screen = open();
        LocalDate today = LocalDate.now();
        // Both tabs load separately, so the wait covers the event tab and the meeting tab
        // together.
        idleUntil(() -> texts(tab(screen, 0)).contains("Annual Day") && texts(tab(screen, 1)).contains("Staff meeting"));
        assertEquals(Arrays.asList("Annual Day", "Cultural programme.", "Start Date: " + today, "End Date: " + today.plusDays(1)),
                texts(tab(screen, 0)));
        // A meeting row reads title, description, date with a 12-hour time, and place.
        assertEquals(Arrays.asList("Staff meeting", "Term planning.", today + " 03:00 PM", "Staff room"),
                texts(tab(screen, 1)));

        // A week ahead, the events tab has Science Fair while the meetings tab shows "No Data
        // Found".
        LocalDate day = today.plusDays(7);
        pick(screen.findViewById(R.id.calendarView1), day);
        idleUntil(() -> texts(tab(screen, 0)).contains("Science Fair") && texts(tab(screen, 1)).size() > 0);
        assertEquals(day.toString(), ((TextView) screen.findViewById(R.id.tvDate)).getText().toString());
        // The picked day must reach both the date label and the request's date parameter in
        // yyyy-MM-dd form.
        assertEquals(day.toString(), server.lastRequest("calendar").get("date"));
        assertEquals(Collections.singletonList("No Data Found"), texts(tab(screen, 1)));
    }

    @Test
    public void refusedTokenAndNoNetwork() {
        signIn();
        put("access_token", "expired");
        CalendarActivity refused = open();
        idleUntil(() -> texts(tab(refused, 0)).size() > 0 && texts(tab(refused, 1)).size() > 0);
        // With the token refused, the meetings tab shows the no-data text and the toast carries
        // the server's 401 message.
        assertEquals(Collections.singletonList("No Data Found"), texts(tab(refused, 1)));
        assertEquals("Unauthorized: invalid or missing token", ShadowToast.getTextOfLatestToast());

        server.stop();
        CalendarActivity offline = open();
        idleUntil(() -> texts(tab(offline, 0)).size() > 0 && texts(tab(offline, 1)).size() > 0);
        // With the server stopped, the events tab shows the no-data text and the generic failure
        // toast appears.
        assertEquals(Collections.singletonList("No Data Found"), texts(tab(offline, 0)));
        assertEquals("something went wrong, try again later.", ShadowToast.getTextOfLatestToast());
    }
}
