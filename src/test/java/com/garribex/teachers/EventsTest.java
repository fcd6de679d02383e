/*
 * Checks EventsActivity's Today, Upcoming and Previous tabs against the local school server. tab
 * selects a tab through the TabLayout and returns the page the pager adapter gives for it.
 * viewIcon taps a row's view icon and hands back the dialog content, which find then searches
 * depth-first for an image or video view. Further cases restart the server on a known port with an
 * escaped-slash image URL, and check the empty school and a refused token.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garribex.teachers.activities.EventsActivity;
import com.google.android.material.tabs.TabLayout;

import com.bumptech.glide.request.Request;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;

/** The Today, Upcoming and Previous tabs, and a row's view icon opening its image or video. */
public class EventsTest extends ServerTestBase {

    private EventsActivity open() {
        return start(EventsActivity.class, new Intent(app, EventsActivity.class).putExtra("value", "EventsActivity"));
    }

    /** Selects tab i as a tap on it does and returns its page. */
    private View tab(EventsActivity screen, int i) {
        ((TabLayout) screen.findViewById(R.id.mTabLayout)).getTabAt(i).select();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** The first view of the type in the dialog's content, or null. */
    private static <T> T find(View view, Class<T> type) {
        // The view itself is checked before its children, so the search is depth-first in
        // pre-order.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The ViewGroup check is part of the loop condition, so a leaf view runs no iterations and
        // falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row's view icon; returns the content of the dialog it opens. */
    private View viewIcon(View page) {
        View icon = page.findViewById(R.id.iv_view);
        // The icon must be visible before it is tapped.
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Returns the dialog's content root, which find then searches.
        return dialog.findViewById(android.R.id.content);
    }

    @Test
    public void eachTabShowsItsEventsAndTheViewIconOpensImageOrVideo() {
        signIn();
        EventsActivity screen = open();
        LocalDate today = LocalDate.now();
        idleUntil(() -> texts(tab(screen, 0)).contains("Annual Day"));
        View todays = tab(screen, 0);
        assertEquals(Arrays.asList("Annual Day", "Cultural programme.", "Start Date: " + today,
                "End Date: " + today.plusDays(1)), texts(todays));
        View image = viewIcon(todays);
        // Today's event has an image file, so its dialog holds an ImageView and no VideoView.
        assertTrue(find(image, ImageView.class) != null && find(image, VideoView.class) == null);

        idleUntil(() -> texts(tab(screen, 1)).contains("Science Fair"));
        VideoView video = find(viewIcon(tab(screen, 1)), VideoView.class);
        // The upcoming event's dialog plays the server's clip.mp4 from its files path.
        assertEquals(server.url() + "files/clip.mp4", shadowOf(video).getVideoPath());

        idleUntil(() -> texts(tab(screen, 2)).contains("Sports Day"));
        assertEquals(Arrays.asList("Sports Day", "Track and field.", "Start Date: " + today.minusDays(10),
                "End Date: " + today.minusDays(9)), texts(tab(screen, 2)));
    }

    @Test
    public void anImageUrlWithEscapedSlashesLoads() throws Exception {
        int port;
        // Binding port 0 and then closing the socket yields a free port, so the seed can carry the
        // server's own address before it starts.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        JsonObject seed = seed();
        seed.getAsJsonArray("schools").get(0).getAsJsonObject().getAsJsonArray("events").get(0).getAsJsonObject()
                .getAsJsonArray("event_file").get(0).getAsJsonObject()
                .addProperty("document_file", ("http://127.0.0.1:" + port + "/files/logo.png").replace("/", "\\/"));
        server.stop();
        // The field is replaced, so later helpers and requests use the restarted server.
        server = SchoolServer.start(port, seed.toString());
        signIn();
        EventsActivity screen = open();
        idleUntil(() -> texts(tab(screen, 0)).contains("Annual Day"));
        ImageView image = find(viewIcon(tab(screen, 0)), ImageView.class);
        // Glide keeps its request in the view's tag under this id, and the wait ends once that
        // request reports complete.
        idleUntil(() -> ((Request) image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).isComplete());
    }

    @Test
    public void emptyTabsAndRefusedToken() {
        // School 2, signed in as its teacher, has no events, so all three tabs show "No Data
        // Found".
        put("selected_school_url", server.url() + "s/2/");
        put("access_token", server.issueToken("ravi@riverside.test", "river123"));
        EventsActivity empty = open();
        for (int i = 0; i < 3; i++) {
            // A separate local copy is needed because the lambda can only capture an effectively
            // final variable.
            int tab = i;
            idleUntil(() -> texts(tab(empty, tab)).size() > 0);
            assertEquals(Collections.singletonList("No Data Found"), texts(tab(empty, tab)));
        }

        put("access_token", "expired");
        EventsActivity refused = open();
        idleUntil(() -> texts(tab(refused, 0)).size() > 0);
        assertEquals(Collections.singletonList("No Data Found"), texts(tab(refused, 0)));
        // The refused token leaves the Today tab with the no-data text and toasts the server's 401
        // message.
        assertEquals("Unauthorized: invalid or missing token", ShadowToast.getTextOfLatestToast());
    }
}
