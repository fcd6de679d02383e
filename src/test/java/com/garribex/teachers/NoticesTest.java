/*
 * Checks that two home tiles both open the notices screen, that it lists and reloads the notices,
 * and what it shows for an empty, refused or unreachable list. The seed override changes the
 * server data for this class's tests by taking school 2's notices away. The tile helper builds a
 * throwaway Activity, clicks a real HomeAdapter row and returns the Intent it started, so the tile
 * routing is tested too. pullToRefresh is static because NewsFeedTest reuses it.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garribex.teachers.Adapters.HomeAdapter;
import com.garribex.teachers.activities.NoticesActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/** The notices list from the "notice" and "track" tiles, pull to refresh, and its error paths. */
public class NoticesTest extends ServerTestBase {

    @Override
    protected JsonObject seed() throws Exception {
        // Starts from the shared seed, so other schools and accounts stay as they are in the other
        // tests.
        JsonObject seed = super.seed();
        // Riverside keeps no notices: its list answers with body status 404.
        seed.getAsJsonArray("schools").get(1).getAsJsonObject().remove("notices");
        return seed;
    }

    /** The Intent that a home tile with this icon key starts. */
    private Intent tile(String icon) {
        // Any startActivity from this bare Activity is recorded by its shadow, where
        // getNextStartedActivity can read it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element arrays make position 0 the only row. The same key goes in both arrays.
        View row = new HomeAdapter(home, new String[]{icon}, new String[]{icon}).getView(0, null, new FrameLayout(home));
        // The click listener sits on the row's layout_home view, so the click goes there and not
        // to the row root.
        row.findViewById(R.id.layout_home).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout has no getter for its listener, so reflection reads the private
        // mListener field. Calling onRefresh runs the screen's refresh without a drag gesture. If
        // the library renames the field, getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void bothTilesListTheNoticesAndRefreshReloadsThem() throws Exception {
        signIn();
        // Both tile keys must open NoticesActivity and list the same two notices.
        for (String icon : new String[]{"notice", "track"}) {
            Intent intent = tile(icon);
            assertEquals(NoticesActivity.class.getName(), intent.getComponent().getClassName());
            NoticesActivity screen = start(NoticesActivity.class, intent);
            RecyclerView list = screen.findViewById(R.id.recyclerview);
            idleUntil(() -> texts(screen).contains("Uniform reminder"));
            assertTrue(texts(screen).contains("Parent-teacher meeting"));
            assertTrue(texts(screen).contains("PTM for classes 5 and 6 on Saturday."));
            assertEquals(2, list.getAdapter().getItemCount());

            // The wait below compares by reference, so it ends once lastRequest returns a map
            // other than this one and the spinner has stopped.
            Map<String, String> before = server.lastRequest("notices");
            pullToRefresh(screen.findViewById(R.id.swipeToRefresh));
            idleUntil(() -> server.lastRequest("notices") != before && !((SwipeRefreshLayout)
                    screen.findViewById(R.id.swipeToRefresh)).isRefreshing());
            // Reloading replaces the rows: two, not four.
            assertEquals(2, list.getAdapter().getItemCount());
            assertTrue(texts(screen).contains("Uniform reminder"));
        }
    }

    @Test
    public void emptyListRefusedTokenAndNoNetworkShowTheNoDataText() {
        // School 2 has no notices, so the screen shows the no-data text.
        put("selected_school_url", server.url() + "s/2/");
        put("access_token", server.issueToken("ravi@riverside.test", "river123"));
        NoticesActivity empty = start(NoticesActivity.class);
        idleUntil(() -> empty.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);

        // The server refuses this token, and the screen again ends on the no-data text.
        put("access_token", "expired");
        NoticesActivity refused = start(NoticesActivity.class);
        idleUntil(() -> refused.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);

        // Once the server stops, the request cannot connect, and the generic toast appears
        // alongside the no-data text.
        server.stop();
        NoticesActivity offline = start(NoticesActivity.class);
        idleUntil(() -> offline.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals("something went wrong, try again later.", ShadowToast.getTextOfLatestToast());
    }
}
