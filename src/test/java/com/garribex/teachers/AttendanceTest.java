/*
 * Exercises AttendanceActivity against the local school server for the stored class and section.
 * open waits until all four students are bound and laid out, and the helpers then read rows by
 * child index and compare each status icon's colour filter. One case marks rows by tapping, saves,
 * reopens and switches dates. The others check that list errors show the no-data text and that
 * save errors keep the screen with the server's message.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.activities.AttendanceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

/** Today's students of the chosen class and section, tap to mark, Save, and earlier dates. */
public class AttendanceTest extends ServerTestBase {

    /**
     * Today's ISO date, shown on the screen and used as the date key when reading saved
     * attendance.
     */
    private final String today = LocalDate.now().toString();

    private AttendanceActivity open() {
        Intent tile = new Intent(app, AttendanceActivity.class).putExtra("value", "Attendance");
        AttendanceActivity screen = start(AttendanceActivity.class, tile);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Both counts are needed: the adapter can hold four items before RecyclerView has laid out
        // four child rows, and row() reads children.
        idleUntil(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
        return screen;
    }

    /**
     * Uses the laid-out child at position i, so it returns null for rows not yet on screen.
     */
    private static View row(AttendanceActivity screen, int i) {
        return ((RecyclerView) screen.findViewById(R.id.recyclerview)).getChildAt(i);
    }

    /**
     * The icon's colour is matched by equality with a SRC_ATOP filter of the given colour; for
     * example, "#48A448" is present.
     */
    private static boolean shows(AttendanceActivity screen, int i, String colour) {
        ImageView status = row(screen, i).findViewById(R.id.ivStatus);
        return new PorterDuffColorFilter(Color.parseColor(colour), PorterDuff.Mode.SRC_ATOP)
                .equals(status.getColorFilter());
    }

    private void pick(AttendanceActivity screen, LocalDate date) {
        // tvTextTwo opens the date picker. The wait below needs both the server request for that
        // date and a row on screen.
        screen.findViewById(R.id.tvTextTwo).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> date.toString().equals(server.lastRequest("GET attendance").get("date"))
                && row(screen, 0) != null);
    }

    @Test
    public void marksSavesReopensAndShowsEarlierDatesWithoutSave() {
        signIn();
        AttendanceActivity screen = open();
        assertTrue(texts(screen).contains("Attendance for Class 5 A"));
        assertTrue(texts(screen).contains("Rohan Patil"));
        assertTrue(texts(screen).contains(today));
        // Anaya Joshi (row 4) is on approved leave today.
        assertEquals(View.VISIBLE, row(screen, 3).findViewById(R.id.ivStatus_leave).getVisibility());

        // Taps cycle not marked -> present -> absent -> late.
        for (int[] taps : new int[][]{{0, 1}, {1, 2}, {2, 3}}) {
            for (int t = 0; t < taps[1]; t++) {
                row(screen, taps[0]).performClick();
                // A condition that is true at once, used only to run pending main-thread work
                // between taps.
                idleUntil(() -> true);
            }
        }
        assertTrue(shows(screen, 0, "#48A448"));
        assertTrue(shows(screen, 1, "#D2332E"));
        assertTrue(shows(screen, 2, "#454545"));
        // Row 3 is still unmarked, so it shows the grey not-marked colour despite its leave badge.
        assertTrue(shows(screen, 3, "#AAAAAA"));

        screen.findViewById(R.id.btnSaveAttendance).performClick();
        idleUntil(screen::isFinishing);
        assertEquals("Attendance saved successfully", ShadowToast.getTextOfLatestToast());
        // Student ids map to stored status codes: present is 1, absent is 2 and late is 5. Student
        // 4 is absent from the map.
        assertEquals(Map.of("1", 1, "2", 2, "3", 5), server.attendanceFor("1", "1", today));
        assertEquals("N/A", server.lastRequest("POST attendance").get("holiday"));

        AttendanceActivity again = open();
        // Reopening today loads the saved marks from the server instead of starting unmarked.
        idleUntil(() -> shows(again, 0, "#48A448"));
        assertTrue(shows(again, 2, "#454545"));

        View save = again.findViewById(R.id.btnSaveAttendance);
        pick(again, LocalDate.now().minusDays(1));
        assertTrue(texts(again).contains(LocalDate.now().minusDays(1).toString()));
        idleUntil(() -> shows(again, 0, "#AAAAAA"));
        // On an earlier date the rows show unmarked and Save is hidden as INVISIBLE; returning to
        // today shows it again.
        assertEquals(View.INVISIBLE, save.getVisibility());
        pick(again, LocalDate.now());
        assertEquals(View.VISIBLE, save.getVisibility());
        idleUntil(() -> shows(again, 0, "#48A448"));
    }

    @Test
    public void listErrorsShowNoData() {
        signIn();
        AttendanceActivity shown = open();
        // This changes only the stored section; the screen already open refetches with it when a
        // new date is picked.
        put("teacher_section_id", "9"); // no students: body status 404 for yesterday
        shown.findViewById(R.id.tvTextTwo).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        dialog.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shown.findViewById(R.id.tvNoData).isShown());
        assertEquals(0, ((RecyclerView) shown.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        put("teacher_section_id", "9");
        AttendanceActivity empty = start(AttendanceActivity.class);
        idleUntil(() -> empty.findViewById(R.id.tvNoData).isShown());
        // A list with no students hides Save as GONE, unlike the INVISIBLE used for earlier dates.
        assertEquals(View.GONE, empty.findViewById(R.id.btnSaveAttendance).getVisibility());

        put("teacher_section_id", "1");
        put("access_token", "expired");
        AttendanceActivity refused = start(AttendanceActivity.class);
        idleUntil(() -> refused.findViewById(R.id.tvNoData).isShown());
        // After a refused token, the loading dialog must already be dismissed, not left showing
        // over the no-data text.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server.stop();
        AttendanceActivity offline = start(AttendanceActivity.class);
        idleUntil(() -> offline.findViewById(R.id.tvNoData).isShown());
        assertEquals("something went wrong, try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveErrorsKeepTheScreenWithTheMessage() {
        signIn();
        AttendanceActivity screen = open();
        View save = screen.findViewById(R.id.btnSaveAttendance);

        // An empty section id makes the server reject the save with its required-fields message.
        put("teacher_section_id", "");
        save.performClick();
        idleUntil(() -> "class_id, section_id and date are required".equals(ShadowToast.getTextOfLatestToast()));

        put("teacher_section_id", "1");
        put("access_token", "expired");
        save.performClick();
        idleUntil(() -> "Unauthorized: invalid or missing token".equals(ShadowToast.getTextOfLatestToast()));

        server.stop();
        save.performClick();
        idleUntil(() -> "something went wrong, try again later.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, screen.isFinishing());
        // None of the three failed saves stored anything for today in class 1, section 1.
        assertTrue(server.attendanceFor("1", "1", today).isEmpty());
    }
}
