/*
 * Checks the timetable screen against the test SchoolServer for the session's class and section.
 * It shows each period's subject, times and room, and a period with status 0 shows "No class
 * today" with its time block hidden. An empty timetable, a refused token and an unreachable server
 * each end on the no-data text.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.activities.TimeTableActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The chosen class and section's periods with times and room; a status-0 period has no class. */
public class TimetableTest extends ServerTestBase {

    @Test
    public void showsPeriodsAndNoClassForStatusZero() {
        signIn();
        Intent tile = new Intent(app, TimeTableActivity.class).putExtra("value", "TimeTableActivity");
        TimeTableActivity screen = start(TimeTableActivity.class, tile);
        RecyclerView rows = screen.findViewById(R.id.recyclerview);
        // The server returns only periods whose class_id and section_id match the session, which
        // gives three rows for class 1, section A.
        idleUntil(() -> rows.getChildCount() == 3);
        List<String> shown = texts(screen);
        assertTrue(shown.containsAll(List.of("Time Table", "Mathematics", "Start time: 09:00 AM",
                "End time: 09:45 AM", "Room: 101", "Science", "Room: Lab 2")));
        // Room 201 must not appear, because periods of any other class or section are filtered out
        // by the server.
        assertFalse(shown.contains("Room: 201"));

        View games = rows.getChildAt(2);
        // The third row is the status-0 period: only its subject and "No class today" are shown,
        // since the time block is GONE and hidden views add no texts.
        assertEquals(List.of("Games", "No class today"), texts(games));
        assertEquals(View.GONE, games.findViewById(R.id.rlTime).getVisibility());
        // The first row has an ordinary status, so the no-class text is absent there.
        assertFalse(texts(rows.getChildAt(0)).contains("No class today"));
    }

    @Test
    public void errorsShowNoData() {
        signIn();
        // No period has section 2, so the server answers status 404 "No record found" and the
        // screen shows no data.
        put("teacher_section_id", "2");
        TimeTableActivity none = start(TimeTableActivity.class);
        idleUntil(() -> none.findViewById(R.id.tvNoData).isShown());

        put("teacher_section_id", "1");
        // The server does not know "expired" and answers HTTP 401; the toast repeats its message.
        put("access_token", "expired");
        TimeTableActivity refused = start(TimeTableActivity.class);
        idleUntil(() -> refused.findViewById(R.id.tvNoData).isShown());
        assertEquals("Unauthorized: invalid or missing token", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the connection fails, and the toast shows the generic text
        // instead of a server message.
        server.stop();
        TimeTableActivity offline = start(TimeTableActivity.class);
        idleUntil(() -> offline.findViewById(R.id.tvNoData).isShown());
        assertEquals("something went wrong, try again later.", ShadowToast.getTextOfLatestToast());
    }
}
