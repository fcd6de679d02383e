/*
 * Tests the meetings screen's four tabs and the meeting requests screen reached through its link,
 * against the seeded server. The empty flag makes seed() clear both the meetings and the meeting
 * requests lists. The error tests stop the server, set the flag, and start it again, then go
 * through an empty list, a refused token, and a stopped server. On the meetings screen the offline
 * case ends with the no-data view hidden and no toast, while the requests screen shows no-data and
 * a failure toast.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.garribex.teachers.activities.MeetingRequestsActivity;
import com.garribex.teachers.activities.MeetingsActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The meetings' four tabs, and the meeting requests their link opens. */
public class MeetingsTest extends ServerTestBase {

    /**
     * Read by seed(), so it must be set before startServer().
     */
    private boolean empty;

    @Override
    protected JsonObject seed() throws Exception {
        JsonObject seed = super.seed();
        if (empty) {
            JsonObject school = seed.getAsJsonArray("schools").get(0).getAsJsonObject();
            // Both lists are replaced with empty arrays.
            school.add("meetings", new JsonArray());
            school.add("meeting_requests", new JsonArray());
        }
        return seed;
    }

    private MeetingsActivity openMeetings() {
        Intent i = new Intent(app, MeetingsActivity.class);
        i.putExtra("value", "MeetingsActivity");
        return start(MeetingsActivity.class, i);
    }

    /** Opens meeting requests the way the meetings screen's link does. */
    private MeetingRequestsActivity openRequests() {
        MeetingsActivity meetings = openMeetings();
        // The link click must start MeetingRequestsActivity; its intent then builds that screen.
        meetings.findViewById(R.id.llParentMeetingRequests).performClick();
        Intent next = shadowOf(meetings).getNextStartedActivity();
        assertEquals(MeetingRequestsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MeetingRequestsActivity.class, next).setup().get();
    }

    /** The texts that a tab's page shows. */
    @Test
    public void eachTabShowsItsMeetings() {
        signIn();
        MeetingsActivity screen = openMeetings();
        TabLayout tabs = screen.findViewById(R.id.mTabLayout);
        // Titles and a meeting expected on each tab, matched by index.
        String[] titles = {"Today", "Upcoming", "Pending", "Previous"};
        String[] meetings = {"Staff meeting", "Exam committee", "Parent request", "Budget review"};
        for (int i = 0; i < 4; i++) {
            tabs.getTabAt(i).select();
            String title = meetings[i];
            // Copies the loop values into effectively final variables so the lambda can capture
            // them.
            int tab = i;
            idleUntil(() -> shownOn(screen, tab).contains(title));
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
    }

    @Test
    public void theRequestsLinkOpensTheListedRequests() {
        signIn();
        MeetingRequestsActivity screen = openRequests();
        idleUntil(() -> texts(screen).contains("Vikram Rao"));
        assertTrue(texts(screen).contains("Dev's marks"));
        assertTrue(texts(screen).contains("Would like to discuss the last test."));
    }

    @Test
    public void meetingsErrors() throws Exception {
        // Restarts the server with empty meetings.
        server.stop();
        empty = true;
        startServer();
        signIn();
        MeetingsActivity none = openMeetings();
        idleUntil(() -> none.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);

        put("access_token", "bad");
        // Clears earlier toasts so the count covers only this screen.
        ShadowToast.reset();
        MeetingsActivity refused = openMeetings();
        // Today (loaded in onCreateView and again in onResume) and Upcoming beside it: three
        // refusals, each toasting; all are in before the server stops.
        idleUntil(() -> refused.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE
                && ShadowToast.shownToastCount() == 3);
        // Each refusal shows the server's message.
        assertEquals("Unauthorized: invalid or missing token", ShadowToast.getTextOfLatestToast());

        server.stop();
        ShadowToast.reset();
        MeetingsActivity offline = openMeetings();
        // Offline, the wait ends when the progress dialog is dismissed; no-data stays GONE and no
        // toast appears.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, offline.findViewById(R.id.tvNoData).getVisibility());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void meetingRequestsErrorsShowNoData() throws Exception {
        // Restarts the server with empty meeting requests.
        server.stop();
        empty = true;
        startServer();
        signIn();
        MeetingRequestsActivity none = openRequests();
        idleUntil(() -> none.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);

        put("access_token", "bad");
        MeetingRequestsActivity refused = openRequests();
        idleUntil(() -> refused.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);

        server.stop();
        MeetingRequestsActivity offline = openRequests();
        idleUntil(() -> offline.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals("something went wrong, try again later.", ShadowToast.getTextOfLatestToast());
        // The offline screen shows none of the seeded requests.
        assertFalse(texts(offline).contains("Vikram Rao"));
    }
}
