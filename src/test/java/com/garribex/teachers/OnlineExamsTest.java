/*
 * Walks through the online exam screens: the exam list, a tap that opens exam 1's students, and a
 * taken entry's button that opens that student's result. It also checks the toast and no-data
 * outcomes when a request is empty, refused or unreachable. openExam1 is the shared route to the
 * students screen and asserts each Intent on the way. Each screen is started from the Intent the
 * previous one built, so the extras reach it as the app passes them.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.activities.GetAllExamListActivity;
import com.garribex.teachers.activities.GetAllExamsbyID;
import com.garribex.teachers.activities.GetExamByStudentID;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The online exams, an exam's students, and a student's result. */
public class OnlineExamsTest extends ServerTestBase {

    private GetAllExamListActivity openList() {
        Intent i = new Intent(app, GetAllExamListActivity.class);
        i.putExtra("value", "GetAllExamListActivity");
        return start(GetAllExamListActivity.class, i);
    }

    /** A finger's tap on a row: down and up at its centre. */
    private static void tap(RecyclerView list, View row) {
        // The midpoint of the row's edges in list coordinates. For example, left 0 and right 1080
        // give x 540.
        float x = (row.getLeft() + row.getRight()) / 2f;
        float y = (row.getTop() + row.getBottom()) / 2f;
        // DOWN and UP share one down time. UP comes 50 ms later, well short of a long press.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private GetAllExamsbyID openExam1() {
        signIn();
        GetAllExamListActivity exams = openList();
        RecyclerView list = exams.findViewById(R.id.recyclerview);
        // Two exams.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        tap(list, row(list, 0));
        Intent next = shadowOf(exams).getNextStartedActivity();
        assertEquals(GetAllExamsbyID.class.getName(), next.getComponent().getClassName());
        // The first row passes its exam id as the string "1".
        assertEquals("1", next.getStringExtra("exam_id"));
        GetAllExamsbyID students = start(GetAllExamsbyID.class, next);
        RecyclerView rows = students.findViewById(R.id.recyclerview);
        // Exam 1 has four student entries.
        idleUntil(() -> rows.getAdapter().getItemCount() == 4);
        return students;
    }

    @Test
    public void examRowOpensStudentsAndATakenEntryItsResult() {
        GetAllExamsbyID students = openExam1();
        RecyclerView rows = students.findViewById(R.id.recyclerview);
        List<String> first = texts(row(rows, 0));
        assertTrue(first.toString(), first.contains("Rohan Patil") && first.contains("Taken"));
        // The third entry has its exam status view set to GONE.
        assertEquals(View.GONE, row(rows, 2).findViewById(R.id.btn_examstatus).getVisibility());

        // The result is fetched before the next screen starts, which is why the test waits for a
        // started activity.
        row(rows, 0).findViewById(R.id.btnstatus).performClick();
        idleUntil(() -> shadowOf(students).peekNextStartedActivity() != null);
        Intent next = shadowOf(students).getNextStartedActivity();
        assertEquals(GetExamByStudentID.class.getName(), next.getComponent().getClassName());
        List<String> result = texts(start(GetExamByStudentID.class, next));
        // Each line is a label, two spaces and the value.
        assertTrue(result.toString(), result.contains("Student Name:  Rohan Patil")
                && result.contains("Marks Obtained:  17") && result.contains("Percentage:  85.00")
                && result.contains("Exam Status:  Pass"));
    }

    @Test
    public void examListErrorsShowNoDataOrTheMessage() {
        // Riverside has no online exams: body status 404.
        put("selected_school_url", server.url() + "s/2/");
        put("access_token", server.issueToken("ravi@riverside.test", "river123"));
        GetAllExamListActivity empty = openList();
        idleUntil(() -> empty.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);

        // A token the server does not know gives HTTP 401. The toast shows its message and the
        // no-data text stays.
        put("access_token", "stale");
        GetAllExamListActivity refused = openList();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unauthorized: invalid or missing token", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.tvNoData).getVisibility());

        // With the server stopped, the generic toast and the no-data text appear.
        server.stop();
        GetAllExamListActivity offline = openList();
        idleUntil(() -> "something went wrong, try again later.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.tvNoData).getVisibility());
    }

    @Test
    public void resultRequestErrorsShowTheMessage() {
        GetAllExamsbyID students = openExam1();
        // The same button is clicked after each failure. Neither failure starts the result screen.
        View button = row(students.findViewById(R.id.recyclerview), 0).findViewById(R.id.btnstatus);

        put("access_token", "stale");
        button.performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unauthorized: invalid or missing token", ShadowToast.getTextOfLatestToast());

        server.stop();
        button.performClick();
        idleUntil(() -> "something went wrong, try again later.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(students).getNextStartedActivity());
    }
}
