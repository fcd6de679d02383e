/*
 * Checks the payslip month list and the current month's slip against the test server. The
 * expectations come from today's date, so they hold in any month: months up to the current one
 * show their status button and later months hide it. The error test signs in and then overwrites
 * the token, so the refusal comes from the server rather than from a missing sign-in.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.activities.GetPayslipCalender;
import com.garribex.teachers.activities.GetPayslipDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;

/** The payslip months with their status, and a paid month's slip. */
public class PayslipTest extends ServerTestBase {

    private GetPayslipCalender open() {
        Intent i = new Intent(app, GetPayslipCalender.class);
        i.putExtra("value", "GetAllExamListActivity");
        return start(GetPayslipCalender.class, i);
    }

    @Test
    public void paidMonthOpensItsSlip() {
        signIn();
        GetPayslipCalender calendar = open();
        RecyclerView list = calendar.findViewById(R.id.recyclerview);
        // Twelve rows, one per month, starting with January.
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        LocalDate today = LocalDate.now();
        for (int m = 1; m <= 12; m++) {
            View month = row(list, m - 1);
            // In March, for example, months 1 to 3 show the button and months 4 to 12 hide it.
            assertEquals(m <= today.getMonthValue() ? View.VISIBLE : View.GONE,
                    month.findViewById(R.id.btnstatuspayslip).getVisibility());
        }
        assertTrue(texts(row(list, 0)).contains("January"));

        // The row index is the month value minus one, because rows start at January.
        row(list, today.getMonthValue() - 1).findViewById(R.id.btnstatuspayslip).performClick();
        idleUntil(() -> shadowOf(calendar).peekNextStartedActivity() != null);
        // The month parameter is the two-digit month, a dash, then the four-digit year. March
        // gives "03-" followed by the year.
        assertEquals(today.format(DateTimeFormatter.ofPattern("MM-yyyy")), server.lastRequest("payslip").get("month"));
        Intent next = shadowOf(calendar).getNextStartedActivity();
        assertEquals(GetPayslipDetails.class.getName(), next.getComponent().getClassName());
        List<String> slip = texts(start(GetPayslipDetails.class, next));
        // The slip title uses the English month name.
        String monthName = today.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        assertTrue(slip.toString(), slip.contains("Payslip for the Month: " + monthName + " - " + today.getYear())
                && slip.contains("Emp Name: Asha Verma") && slip.contains("Net Salary: 33000")
                && slip.contains("School Address: 12 Lake Road, Pune") && slip.contains("Bank Name: State Bank"));
    }

    @Test
    public void calendarErrorsShowTheMessage() {
        signIn();
        // The server refuses this token, so the list request gets HTTP 401 and its message.
        put("access_token", "stale");
        open();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unauthorized: invalid or missing token", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the generic toast appears.
        server.stop();
        open();
        idleUntil(() -> "something went wrong, try again later.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
