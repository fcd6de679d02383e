/*
 * Drives the school list and the sign-in screen against the test SchoolServer. A tap on a filtered
 * school row must store that school's base URL and logo and open sign-in, and a school list that
 * is empty or fails must leave no rows. Sign-in must either store the returned session and open
 * home, or show the server's message or a generic one and stay put. Some steps clear APIClient's
 * cached Retrofit fields because the target URL changes in the middle of a test.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Utils.APIClient;
import com.garribex.teachers.Utils.SessionManager;
import com.garribex.teachers.activities.BaseUrlSelectionActivity;
import com.garribex.teachers.activities.HomeActivity;
import com.garribex.teachers.activities.SignInActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

/** The tap on a school, and signing in to the chosen school. */
public class SignInTest extends ServerTestBase {

    /** A tap on the row as the RecyclerView receives it: down and up at the row's centre. */
    private static void tap(RecyclerView list, int position) {
        // The row must already be bound, since findViewHolderForAdapterPosition gives null for a
        // position without a holder; this is why the caller waits for a holder before tapping.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = (row.getLeft() + row.getRight()) / 2f;
        float y = (row.getTop() + row.getBottom()) / 2f;
        // Both events share one down time and the up comes 50 ms later, so together they read as a
        // short tap. They are dispatched to the list, not the row, so the RecyclerView's own touch
        // handling sees them as it would a finger.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tapOnAFilteredSchoolStoresItsUrlAndLogoAndOpensSignIn() {
        BaseUrlSelectionActivity screen = start(BaseUrlSelectionActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        ((EditText) screen.findViewById(R.id.edittext_search)).setText("river");
        // After the filter, position 0 is Riverside High School, whose base URL is checked below
        // as s/2/.
        idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);

        tap(list, 0);

        assertEquals(SignInActivity.class.getName(), nextScreen(screen));
        assertEquals(server.url() + "s/2/", SessionManager.getStringPref("selected_school_url", app));
        // The stored logo is a full file URL because SchoolServer.resolve turns seed strings that
        // start with "@/" into url() + "files/" + name.
        assertEquals(server.url() + "files/logo.png", SessionManager.getStringPref("logo", app));
    }

    /** Opens the school list and waits until its call has ended with the no-data text. */
    private void awaitNoSchools() {
        // Cleared on every call because the test changes api.url between screens and a cached base
        // client must not carry over.
        APIClient.retrofitBase = null;
        BaseUrlSelectionActivity screen = start(BaseUrlSelectionActivity.class);
        // All three cases below end on this text, so only the row count and the toast tell them
        // apart.
        idleUntil(() -> texts(screen).contains("No Data Found"));
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void aSchoolListThatDoesNotComeShowsNoData() throws Exception {
        JsonObject noSchools = seed();
        noSchools.add("schools", new JsonArray());
        // This second server's seed has an empty schools array, so schoolList() answers status 404
        // "No record found" with empty data.
        SchoolServer empty = SchoolServer.start(0, noSchools.toString());
        System.setProperty("api.url", empty.url());
        awaitNoSchools();
        // Stopped here, because the base class stops only its own server.
        empty.stop();

        // An HTTP error: the server has no such path.
        System.setProperty("api.url", server.url() + "x/");
        // The request now goes to x/schools, which route() answers with an HTTP error status.
        awaitNoSchools();
        // No toast has been shown in this test yet: neither the empty list nor the HTTP error
        // produces one.
        assertNull(ShadowToast.getTextOfLatestToast());

        server.stop();
        // Once the server is stopped, the call fails to connect, and only this case shows the
        // generic toast.
        awaitNoSchools();
        assertEquals("something went wrong, try again later.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills in the form and clicks sign-in; the reply arrives later on the main looper, so each
     * caller waits for a toast or for the screen to finish.
     */
    private SignInActivity signInWith(String email, String password) {
        SignInActivity screen = start(SignInActivity.class);
        ((EditText) screen.findViewById(R.id.etEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(password);
        screen.findViewById(R.id.btnSignIn).performClick();
        return screen;
    }

    /**
     * Each step below expects a different text from the step before it, so a toast left over from
     * an earlier step cannot satisfy the wait.
     */
    private void awaitToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void goodCredentialsStoreTheSessionAndOpenHome() {
        // Only the school URL is needed: login is the one school call that route() handles before
        // it checks the token.
        put("selected_school_url", server.url() + "s/1/");
        SignInActivity screen = signInWith("asha@greenvalley.test", "teach123");
        // The screen finishes after it starts home, so waiting on isFinishing means the reply has
        // been handled.
        idleUntil(screen::isFinishing);

        assertEquals(HomeActivity.class.getName(), nextScreen(screen));
        assertFalse(SessionManager.getStringPref("access_token", app).isEmpty());
        assertEquals("7", SessionManager.getStringPref("user_id", app));
        assertEquals("Asha Verma", SessionManager.getStringPref("teacher_name", app));
        // These values come from the login reply, which picks name, phone, email and image from
        // the teacher record and renames id to user_id.
        assertEquals("9876543210", SessionManager.getStringPref("phone", app));
        assertEquals("asha@greenvalley.test", SessionManager.getStringPref("teacher_email", app));
        assertEquals(server.url() + "files/logo.png", SessionManager.getStringPref("teacher_image", app));
    }

    @Test
    public void refusalsAndFailuresShowTheirMessageAndStayOnSignIn() {
        put("selected_school_url", server.url() + "s/1/");
        // SchoolServer sends a wrong password as HTTP 200 with status 401 in the body; the app
        // shows that body message.
        SignInActivity screen = signInWith("asha@greenvalley.test", "wrong");
        awaitToast("Invalid email or password");
        assertNull(nextScreen(screen));

        // An HTTP error: the server knows no school 9.
        put("selected_school_url", server.url() + "s/9/");
        // School 9 is not in the server's map, so route() returns HTTP 404 "Not found" before any
        // login check; the client is cleared because the school URL has changed.
        APIClient.retrofit = null;
        screen = signInWith("asha@greenvalley.test", "teach123");
        awaitToast("Not found");
        assertNull(nextScreen(screen));

        server.stop();
        screen = signInWith("asha@greenvalley.test", "teach123");
        awaitToast("something went wrong, try again later.");
        assertNull(nextScreen(screen));
        // The token is still empty because no sign-in succeeded in this test.
        assertTrue(SessionManager.getStringPref("access_token", app).isEmpty());
    }
}
