/*
 * Tests the teacher's own leaves screen, which shows the leaves under Pending, Approved and
 * Rejected tabs. The noLeaves flag makes seed() send an empty leave list; the last test stops the
 * server, sets the flag, and starts it again. It then opens the screen with no leaves, a refused
 * token, and a stopped server, and each time expects "No Data Found" and a dismissed progress
 * dialog.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garribex.teachers.activities.LeaveStatusByType;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The teacher's own leaves under the pending, approved and rejected tabs. */
public class MyLeavesTest extends ServerTestBase {

    /**
     * Read by seed(), so it is set before startServer().
     */
    private boolean noLeaves;

    @Override
    protected JsonObject seed() throws Exception {
        JsonObject seed = super.seed();
        if (noLeaves) {
            // Replaces the teacher's leave list with an empty array.
            seed.getAsJsonArray("schools").get(0).getAsJsonObject().add("teacher_leaves", new JsonArray());
        }
        return seed;
    }

    /** The texts that a tab's page shows. */
    @Test
    public void eachTabShowsItsLeaves() {
        signIn();
        LeaveStatusByType screen = start(LeaveStatusByType.class);
        TabLayout tabs = screen.findViewById(R.id.mTabLayout);
        String[] titles = {"Pending", "Approved", "Rejected"};
        // The reason of the leave expected under each tab, by index.
        String[] reasons = {"Travel", "Family function", "Dental surgery"};
        for (int i = 0; i < 3; i++) {
            tabs.getTabAt(i).select();
            String reason = reasons[i];
            int tab = i;
            idleUntil(() -> shownOn(screen, tab).contains(reason));
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        // None of the tabs fell back to the no-data text.
        assertFalse(texts(screen).contains("No Data Found"));
    }

    @Test
    public void emptyRefusedAndOfflineShowNoData() throws Exception {
        // Restarts the server without leaves.
        server.stop();
        noLeaves = true;
        startServer();
        signIn();
        LeaveStatusByType empty = start(LeaveStatusByType.class);
        idleUntil(() -> texts(empty).contains("No Data Found"));
        // The loading dialog must also be dismissed after an empty answer.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        put("access_token", "bad");
        LeaveStatusByType refused = start(LeaveStatusByType.class);
        idleUntil(() -> texts(refused).contains("No Data Found"));
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        server.stop();
        LeaveStatusByType offline = start(LeaveStatusByType.class);
        idleUntil(() -> texts(offline).contains("No Data Found"));
        // Only the offline case adds the generic failure toast.
        assertEquals("something went wrong, try again later.", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
