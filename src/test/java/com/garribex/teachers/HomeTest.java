/*
 * Checks the home screen against a seeded test server: the school name and logo, one grid tile per
 * active module, and the class and section spinners. seed() extends the base data so Class 6 has
 * sections A and B, and a Class 7 with no sections belongs to the teacher. firstLaunch() blanks
 * the stored class and section before starting the screen. Each test then waits with idleUntil for
 * the asynchronous answers and checks views, the started intents, and the values read back through
 * SessionManager. Other tests cover a launch that restores saved choices, a class without
 * sections, an answer that arrives after the screen is destroyed, and refused and failed calls.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.garribex.teachers.Utils.SessionManager;
import com.garribex.teachers.activities.HomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home screen's school, module tiles, and the class and section kept across launches. */
public class HomeTest extends ServerTestBase {

    /** Class 6 gets a second section, and a Class 7 without sections is added to the teacher. */
    @Override
    protected JsonObject seed() throws Exception {
        JsonObject seed = super.seed();
        JsonObject school = seed.getAsJsonArray("schools").get(0).getAsJsonObject();
        JsonArray classes = school.getAsJsonArray("classes");
        // The second class gets section id 4 named B next to its existing section, so picking it
        // lists A and B.
        classes.get(1).getAsJsonObject().getAsJsonArray("sections")
                .add(new JsonParser().parse("{\"id\": \"4\", \"section_name\": \"B\"}"));
        // Class id 3 has an empty section list; the section spinner test selects it.
        classes.add(new JsonParser().parse("{\"id\": \"3\", \"class_name\": \"Class 7\", \"sections\": []}"));
        // Without this id in the teacher's class_ids, the new class would not reach the spinner,
        // and the test expects three classes.
        school.getAsJsonArray("teachers").get(0).getAsJsonObject().getAsJsonArray("class_ids").add("3");
        return seed;
    }

    /** Signed in, as sign-in leaves it: no class or section chosen yet. */
    private HomeActivity firstLaunch() {
        signIn();
        // Blank values stand for "nothing chosen", so the screen must pick the first class and
        // section itself, which the class test checks as "1" and "1".
        for (String key : new String[] {"teacher_class_id", "teacher_class", "teacher_section_id", "teacher_section"}) {
            put(key, "");
        }
        return start(HomeActivity.class);
    }

    /**
     * Returns an empty list when the spinner has no adapter, so "no classes" and "no sections"
     * both show up as an empty list.
     */
    private static List<String> items(Spinner spinner) {
        List<String> out = new ArrayList<>();
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            out.add(spinner.getAdapter().getItem(i).toString());
        }
        return out;
    }

    private String pref(String key) {
        return SessionManager.getStringPref(key, app);
    }

    /**
     * Each row holds the tile title, the simple name of the activity it starts, and the "value"
     * extra it sends, in grid order; the test compares by position, so the order matters. Two rows
     * can share an activity and differ only in the extra, as Notices and Track do.
     */
    private static final String[][] TILES = {
        {"Homework", "HomeWorkListActivity", "Home"}, {"Attendance", "AttendanceActivity", "Attendance"},
        {"Notices", "NoticesActivity", "NoticesActivity"}, {"Track", "NoticesActivity", "TrackBus"},
        {"Appointments", "AppointmentsActivity", "AppointmentActivity"}, {"Calendar", "CalendarActivity", "CalendarActivity"},
        {"Events", "EventsActivity", "EventsActivity"}, {"Timetable", "TimeTableActivity", "TimeTableActivity"},
        {"Students", "StudentsActivity", "StudentsActivity"}, {"News Feed", "NewsFeedActivity", "NewsFeedActivity"},
        {"Routes", "RoutesActivity", "RoutesActivity"}, {"Leaves", "GetallleavActivity", "GetallleavActivity"},
        {"Meetings", "MeetingsActivity", "MeetingsActivity"}, {"Online Classes", "OnlineClassesActivity", "OnlineClassesActivity"},
        {"Online Exams", "GetAllExamListActivity", "GetAllExamListActivity"}, {"Payslip", "GetPayslipCalender", "GetAllExamListActivity"},
    };

    @Test
    public void showsTheSchoolAndOneTilePerActiveModuleEachOpeningItsScreen() {
        HomeActivity home = firstLaunch();
        GridView tiles = home.findViewById(R.id.gv_home);
        ImageView logo = home.findViewById(R.id.ivSchoolLogo);
        // The drawable is kept so the wait can tell when the loaded bitmap has replaced it.
        Drawable before = logo.getDrawable();
        // Picasso hands the image over after a delay on its own looper, so the clock has to run.
        idleUntil(() -> {
            // Each poll moves the main looper's clock on by 50 ms so that delayed posts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return tiles.getAdapter() != null && logo.getDrawable() instanceof BitmapDrawable && logo.getDrawable() != before;
        });
        assertEquals("Green Valley Public School", ((TextView) home.findViewById(R.id.tvSchoolName)).getText().toString());
        // The stored logo URL is built on the test server's own base URL.
        assertEquals(server.url() + "files/logo.png", pref("school_logo"));

        ListAdapter adapter = tiles.getAdapter();
        assertEquals(TILES.length, adapter.getCount());   // the inactive "Library" has none
        for (int i = 0; i < TILES.length; i++) {
            TextView title = adapter.getView(i, null, tiles).findViewById(R.id.tv_title);
            assertEquals(TILES[i][0], title.getText().toString());
            // A fresh row view is clicked each time, and getNextStartedActivity removes the intent
            // it returns, so each pass sees only the intent its own tile started.
            adapter.getView(i, null, tiles).findViewById(R.id.layout_home).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            // The tile title is the assertion message, so a failure names the tile.
            assertEquals(TILES[i][0], "com.garribex.teachers.activities." + TILES[i][1], next.getComponent().getClassName());
            assertEquals(TILES[i][0], TILES[i][2], next.getStringExtra("value"));
        }
    }

    @Test
    public void classChoiceLoadsSectionsAndBothChoicesComeBackOnTheNextLaunch() {
        HomeActivity home = firstLaunch();
        Spinner classes = home.findViewById(R.id.spTeacherClasses);
        Spinner sections = home.findViewById(R.id.spSections);
        // Two sections can only show after both the class list and the first class's sections have
        // loaded.
        idleUntil(() -> items(sections).size() == 2);
        assertEquals(List.of("Class 5", "Class 6", "Class 7"), items(classes));
        assertEquals("1", pref("teacher_class_id"));
        assertEquals("1", pref("teacher_section_id"));

        // Index 1 is Class 6, so sections are requested with class_id 2 and its first section, id
        // 3, is saved before any section is picked.
        classes.setSelection(1);
        idleUntil(() -> "2".equals(server.lastRequest("sections").get("class_id")) && "3".equals(pref("teacher_section_id")));
        assertEquals(List.of("A", "B"), items(sections));
        sections.setSelection(1);
        idleUntil(() -> "4".equals(pref("teacher_section_id")));
        assertEquals("2", pref("teacher_class_id"));
        assertEquals("Class 6", pref("teacher_class"));
        assertEquals("B", pref("teacher_section"));

        // Nothing is cleared here, so the new screen must restore both spinners from the stored
        // ids 2 and 4.
        HomeActivity again = start(HomeActivity.class);
        Spinner classesAgain = again.findViewById(R.id.spTeacherClasses);
        Spinner sectionsAgain = again.findViewById(R.id.spSections);
        idleUntil(() -> items(sectionsAgain).size() == 2);
        assertEquals("Class 6", classesAgain.getSelectedItem().toString());
        assertEquals("B", sectionsAgain.getSelectedItem().toString());
        assertEquals("4", pref("teacher_section_id"));

        put("teacher_class_id", "9"); // a class the server no longer lists: the shown Class 5 counts
        start(HomeActivity.class);
        // The stored id 9 is replaced by the first listed class, and that class's sections are
        // requested.
        idleUntil(() -> "1".equals(pref("teacher_class_id")) && "1".equals(server.lastRequest("sections").get("class_id")));
    }

    @Test
    public void aClassWithoutSectionsEmptiesTheSectionSpinner() {
        HomeActivity home = firstLaunch();
        Spinner classes = home.findViewById(R.id.spTeacherClasses);
        Spinner sections = home.findViewById(R.id.spSections);
        idleUntil(() -> items(sections).size() == 2);

        // Index 2 is Class 7, which has no sections.
        classes.setSelection(2);
        idleUntil(() -> "No record found".equals(ShadowToast.getTextOfLatestToast()));
        // The adapter is removed rather than emptied, and the stored section id is cleared to "".
        assertNull(sections.getAdapter());
        assertEquals("", pref("teacher_section_id"));
    }

    @Test
    public void anAnswerAfterTheScreenIsGoneChangesNothing() throws Exception {
        signIn();
        put("teacher_class_id", "");
        // The whole lifecycle runs to destroy at once, before the home request can be answered.
        Robolectric.buildActivity(HomeActivity.class).create().start().resume().pause().stop().destroy();
        idleUntil(() -> server.lastRequest("home") != null);
        // The sleep gives the answer time to arrive off the main thread, and idle() then runs any
        // callback it posted; the class id staying "" shows the destroyed screen ignored the
        // answer.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", pref("teacher_class_id"));
    }

    @Test
    public void aRefusedTokenShowsTheServersMessageAndAFailedCallNoTiles() {
        signIn();
        // A token the server refuses: the toast carries the server's message text, and no tiles
        // are set.
        put("access_token", "expired");
        HomeActivity home = start(HomeActivity.class);
        idleUntil(() -> "Unauthorized: invalid or missing token".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((GridView) home.findViewById(R.id.gv_home)).getAdapter());

        // With the server down the call fails; the wait ends once the progress dialog is
        // dismissed, and the screen has no tiles and no classes.
        server.stop();
        HomeActivity offline = start(HomeActivity.class);
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((GridView) offline.findViewById(R.id.gv_home)).getAdapter());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(items(offline.findViewById(R.id.spTeacherClasses)).isEmpty());
    }
}
