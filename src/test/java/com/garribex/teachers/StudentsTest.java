/*
 * Checks the students screen against the test SchoolServer. It asks for the class and section
 * stored in the session and lists each student as a roll number followed by a name. An unknown
 * section, a refused token and an unreachable server each end on the no-data text; the last two
 * also show a toast.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.activities.StudentsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The students of the class and section chosen on the home screen, with roll numbers. */
public class StudentsTest extends ServerTestBase {

    @Test
    public void listsTheChosenClassAndSectionsStudents() {
        signIn();
        StudentsActivity classFiveA = start(StudentsActivity.class,
                new Intent(app, StudentsActivity.class).putExtra("value", "StudentsActivity"));
        RecyclerView rows = classFiveA.findViewById(R.id.recyclerview);
        // The rows are laid-out child views, not adapter items, so this waits until all four rows
        // for class 1, section A are on screen.
        idleUntil(() -> rows.getChildCount() == 4);
        // The server sends first_name and last_name separately; the row shows the roll number and
        // then the joined name.
        assertEquals(List.of("1", "Rohan Patil"), texts(rows.getChildAt(0)));
        assertEquals(List.of("4", "Anaya Joshi"), texts(rows.getChildAt(3)));

        put("teacher_class_id", "2");
        put("teacher_section_id", "3");
        // Started without the extra; the session ids now select class 2, section 3, and the
        // server's byClass filter returns only students matching both ids.
        StudentsActivity classSixA = start(StudentsActivity.class);
        RecyclerView other = classSixA.findViewById(R.id.recyclerview);
        idleUntil(() -> other.getChildCount() == 1);
        assertEquals(List.of("1", "Isha Nair"), texts(other.getChildAt(0)));
        assertFalse(texts(classSixA).contains("Rohan Patil"));
    }

    @Test
    public void errorsShowNoData() {
        signIn();
        // No student has section 9, so the server answers status 404 "No record found" with an
        // empty list and the screen shows no data.
        put("teacher_section_id", "9");
        StudentsActivity none = start(StudentsActivity.class);
        idleUntil(() -> none.findViewById(R.id.tvNoData).isShown());

        put("teacher_section_id", "1");
        // An unknown token gets HTTP 401, whose message the toast shows.
        put("access_token", "expired");
        StudentsActivity refused = start(StudentsActivity.class);
        idleUntil(() -> refused.findViewById(R.id.tvNoData).isShown());
        assertEquals("Unauthorized: invalid or missing token", ShadowToast.getTextOfLatestToast());

        // A stopped server gives a connection failure, hence the generic toast.
        server.stop();
        StudentsActivity offline = start(StudentsActivity.class);
        idleUntil(() -> offline.findViewById(R.id.tvNoData).isShown());
        assertEquals("something went wrong, try again later.", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(offline).contains("No Data Found"));
    }
}
