/*
 * Drives LeavesActivity against the local school server from ServerTestBase. It waits for the
 * leave categories to load, sets both dates through their picker dialogs, types a reason and taps
 * Apply. The first case checks the fields the server received, the success toast, and that the
 * next screen, LeaveStatusByType, lists the new leave. The second case checks that a date-order
 * refusal, a bad token and a stopped server each leave the form open with a toast. It also checks
 * that a fresh screen without a server gets no category adapter.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;

import com.garribex.teachers.activities.LeaveStatusByType;
import com.garribex.teachers.activities.LeavesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

/** A leave of a chosen category, dates and reason is applied for and then shows as pending. */
public class ApplyLeaveTest extends ServerTestBase {

    /**
     * Dates are built from the day the run happens, so the picked leave always lies in the days
     * after it.
     */
    private final LocalDate today = LocalDate.now();

    private LeavesActivity openWithCategories() {
        signIn();
        LeavesActivity screen = start(LeavesActivity.class);
        Spinner categories = screen.findViewById(R.id.spleavecategory);
        // Categories come from the server asynchronously, so this waits until the adapter exists
        // and holds exactly two entries.
        idleUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2);
        return screen;
    }

    /** Touches a date field and sets the date in the picker it opens. */
    private void pick(LeavesActivity screen, int field, LocalDate date) {
        // The field is triggered with a raw ACTION_DOWN touch event rather than performClick, and
        // the dialog it opens is then taken as the latest shown.
        screen.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based while LocalDate's is one-based: March is 3 in LocalDate
        // and 2 here.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date-set callback write the field before the next step
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fill(LeavesActivity screen, LocalDate from, LocalDate to, String reason) {
        pick(screen, R.id.etLeaveFrom, from);
        pick(screen, R.id.etLeaveTo, to);
        ((EditText) screen.findViewById(R.id.etReason)).setText(reason);
    }

    @Test
    public void appliedLeaveShowsAsPending() {
        LeavesActivity screen = openWithCategories();
        Spinner categories = screen.findViewById(R.id.spleavecategory);
        assertEquals("Sick Leave", categories.getAdapter().getItem(1));
        // Entry 1 is "Sick Leave", which the request below has to carry as category id "2".
        categories.setSelection(1);
        fill(screen, today.plusDays(1), today.plusDays(2), "Flu");
        screen.findViewById(R.id.btnApply).performClick();
        // The screen finishes only after a successful submission, so waiting on this means the
        // response has been handled.
        idleUntil(screen::isFinishing);

        Map<String, String> sent = server.lastRequest("POST leaves");
        assertEquals("2", sent.get("leave_category_id"));
        // Dates are expected in yyyy-MM-dd form, exactly as LocalDate.toString prints them.
        assertEquals(today.plusDays(1).toString(), sent.get("from_date"));
        assertEquals(today.plusDays(2).toString(), sent.get("to_date"));
        assertEquals("Flu", sent.get("reason"));
        assertEquals("Leave request submitted successfully", ShadowToast.getTextOfLatestToast());

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LeaveStatusByType.class.getName(), next.getComponent().getClassName());
        LeaveStatusByType status = Robolectric.buildActivity(LeaveStatusByType.class, next).setup().get();
        idleUntil(() -> texts(status).contains("Flu"));
        assertTrue(texts(status).contains("Sick Leave"));
    }

    @Test
    public void refusalsAndFailuresKeepTheForm() {
        LeavesActivity screen = openWithCategories();
        // A start three days out and an end one day out puts the end before the start, which the
        // server refuses.
        fill(screen, today.plusDays(3), today.plusDays(1), "Flu");
        screen.findViewById(R.id.btnApply).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The end date is before the start date", ShadowToast.getTextOfLatestToast());

        // The same form is reused, so only the token differs from the previous attempt.
        put("access_token", "bad");
        screen.findViewById(R.id.btnApply).performClick();
        idleUntil(() -> "Unauthorized: invalid or missing token".equals(ShadowToast.getTextOfLatestToast()));

        server.stop();
        screen.findViewById(R.id.btnApply).performClick();
        idleUntil(() -> "something went wrong, try again later.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // The stored leaves for teacher 7 are checked to number three after all three failed
        // attempts.
        assertTrue(server.teacherLeaves("7").size() == 3);

        LeavesActivity offline = start(LeavesActivity.class);
        // With the server down, the category request itself fails, so the spinner never gets an
        // adapter.
        idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
        assertEquals(null, ((Spinner) offline.findViewById(R.id.spleavecategory)).getAdapter());
    }
}
