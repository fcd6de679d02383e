package com.garribex.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.activities.OnlineClassesActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

/** The teacher's online classes, and what a tap on each kind of class does. */
public class OnlineClassesTest extends ServerTestBase {

    /** Opens the screen as its home tile does. */
    private OnlineClassesActivity open() {
        Intent i = new Intent(app, OnlineClassesActivity.class);
        i.putExtra("value", "OnlineClassesActivity");
        return start(OnlineClassesActivity.class, i);
    }

    private String opened(OnlineClassesActivity screen) {
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getAction() + " " + next.getDataString();
    }

    @Test
    public void listsClassesAndJoinsByKind() {
        signIn();
        OnlineClassesActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        List<String> shown = texts(row(list, 0));
        assertTrue(shown.toString(), shown.contains("Mathematics") && shown.contains("Fractions"));
        String meet = server.url() + "s/1/meet/";

        // oc-103 ended two days ago, which its English AM/PM marker tells on a Japanese phone too.
        Locale phone = Locale.getDefault();
        Locale.setDefault(Locale.JAPAN);
        try {
            row(list, 2).performClick();
        } finally {
            Locale.setDefault(phone);
        }
        assertEquals("Sorry, Class Completed Already", ShadowToast.getTextOfLatestToast());
        assertEquals(null, opened(screen));

        // oc-102 (zoom) opens its own link.
        row(list, 1).performClick();
        assertEquals(Intent.ACTION_VIEW + " " + meet + "room?meetingID=oc-102", opened(screen));

        // oc-101 (ooocon): create link SUCCESS -> hosting reported, join link opened.
        row(list, 0).performClick();
        idleUntil(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null
                && !server.hostedMeetings().isEmpty());
        assertEquals(Intent.ACTION_VIEW + " " + meet + "join?meetingID=oc-101", opened(screen));
        assertEquals(List.of("ooocon:oc-101"), server.hostedMeetings());

        // oc-104 (ooocon, not started by the host): create link FAILED.
        row(list, 3).performClick();
        idleUntil(() -> "Class link not found!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, opened(screen));
        assertEquals(List.of("ooocon:oc-101"), server.hostedMeetings());
    }

    @Test
    public void errorsShowNoDataOrTheMessage() {
        // Riverside has no online classes: body status 404.
        put("selected_school_url", server.url() + "s/2/");
        put("access_token", server.issueToken("ravi@riverside.test", "river123"));
        OnlineClassesActivity screen = open();
        idleUntil(() -> screen.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        // A token the server does not know: HTTP 401 with its message.
        put("access_token", "stale");
        OnlineClassesActivity refused = open();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unauthorized: invalid or missing token", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.tvNoData).getVisibility());

        // The server is gone.
        server.stop();
        OnlineClassesActivity offline = open();
        idleUntil(() -> "something went wrong, try again later.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.tvNoData).getVisibility());
    }
}
