/*
 * Opens AppointmentsActivity against the local school server with the same "value" extra each
 * time. It checks the rendered rows of a signed-in teacher, in order. It then checks that an empty
 * list, an expired token and a stopped server each end with the no-data text visible.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garribex.teachers.activities.AppointmentsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

/** The appointments with their start and end dates, and the no-data text on errors. */
public class AppointmentsTest extends ServerTestBase {

    private AppointmentsActivity open() {
        return start(AppointmentsActivity.class,
                new Intent(app, AppointmentsActivity.class).putExtra("value", "AppointmentActivity"));
    }

    private void awaitNoData(Activity screen) {
        // The no-data text is the one signal shared by all three failure cases below.
        idleUntil(() -> screen.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void listsAppointmentsWithStartAndEndDates() {
        signIn();
        AppointmentsActivity screen = open();
        idleUntil(() -> texts(screen).contains("Meet Mrs. Shah"));
        LocalDate today = LocalDate.now();
        // Four texts per appointment in row order: title, description, start date and end date.
        // For example, Mrs. Shah's meeting runs from three to four days after today.
        assertEquals(Arrays.asList("Meet Mr. Patil", "About Rohan's progress.",
                "Start Date: " + today.plusDays(1), "End Date: " + today.plusDays(1),
                "Meet Mrs. Shah", "About Meera's attendance.",
                "Start Date: " + today.plusDays(3), "End Date: " + today.plusDays(4)),
                texts(screen.findViewById(R.id.recyclerview)));
    }

    @Test
    public void emptyListRefusedTokenAndNoNetworkShowTheNoDataText() {
        // School 2 with a token for a teacher there returns no appointments, which covers the
        // empty-list case.
        put("selected_school_url", server.url() + "s/2/");
        put("access_token", server.issueToken("ravi@riverside.test", "river123"));
        awaitNoData(open());
        put("access_token", "expired");
        awaitNoData(open());
        // Stopping the server sends the request to onFailure, which also raises the generic toast
        // asserted next.
        server.stop();
        awaitNoData(open());
        assertEquals("something went wrong, try again later.", ShadowToast.getTextOfLatestToast());
    }
}
