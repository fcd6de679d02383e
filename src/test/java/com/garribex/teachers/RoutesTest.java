/*
 * Opens the routes screen against the test SchoolServer and checks two things. For a signed-in
 * teacher of school 1, the screen lists every route with its vehicle, driver and phone. The screen
 * ends on its no-data text when the list is empty, when the token is refused, and when the server
 * cannot be reached; the last two also show a toast.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.garribex.teachers.activities.RoutesActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The "route" tile's list of routes, and its error paths. */
public class RoutesTest extends ServerTestBase {

    private RoutesActivity open() {
        RoutesActivity screen = start(RoutesActivity.class,
                new Intent(app, RoutesActivity.class).putExtra("value", "RoutesActivity"));
        // The list arrives later, through a Retrofit callback on the main looper, so this polls
        // until either ending appears. idleUntil fails the test after 500 rounds of about 10 ms
        // each.
        idleUntil(() -> screen.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE
                || screen.<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.recyclerview)
                        .getAdapter().getItemCount() > 0);
        return screen;
    }

    @Test
    public void listsTheRoutes() {
        signIn();
        RoutesActivity screen = open();
        // texts walks the views in layout order, so each route's four lines come out together,
        // route by route, in the order the server's routes array gives them.
        assertEquals(Arrays.asList("Route 1 - Camp", "Vehicle No: MH12 AB 1234", "Driver: Suresh", "Phone: 9000000011",
                "Route 2 - Kothrud", "Vehicle No: MH12 CD 5678", "Driver: Ramesh", "Phone: 9000000022"),
                texts(screen.findViewById(R.id.recyclerview)));
    }

    @Test
    public void emptyListRefusedTokenAndNoNetwork() {
        // School 2 is paired with one of its own teachers because route() refuses a token whose
        // school id differs from the one in the path. An empty routes array comes back from list()
        // as status 404 "No record found".
        put("selected_school_url", server.url() + "s/2/");
        put("access_token", server.issueToken("ravi@riverside.test", "river123"));
        assertEquals(View.VISIBLE, open().findViewById(R.id.tvNoData).getVisibility());

        // "expired" was never issued, so it is missing from the server's token map and the reply
        // is HTTP 401; the toast shows the server's own message.
        put("access_token", "expired");
        assertEquals(View.VISIBLE, open().findViewById(R.id.tvNoData).getVisibility());
        assertEquals("Unauthorized: invalid or missing token", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the call fails to connect instead of getting a reply, which
        // gives the generic toast rather than a server message.
        server.stop();
        assertEquals(View.VISIBLE, open().findViewById(R.id.tvNoData).getVisibility());
        assertEquals("something went wrong, try again later.", ShadowToast.getTextOfLatestToast());
    }
}
