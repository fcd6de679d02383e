/*
 * Drives the news feed screen against the test server from ServerTestBase and judges it by three
 * things: the rows the list holds, the "page" parameter of the last newsfeed request, and the
 * latest toast. Each test stores a sign-in, or a school URL and token, before it opens the screen.
 * The second test must keep its order: an empty school, then a refused next page, then a stopped
 * server.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Utils.APIClient;
import com.garribex.teachers.activities.NewsFeedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The news feed's first page, the next page at the end of the list, refresh from page 1. */
public class NewsFeedTest extends ServerTestBase {

    private NewsFeedActivity open() {
        return start(NewsFeedActivity.class, new Intent(app, NewsFeedActivity.class).putExtra("value", "NewsFeedActivity"));
    }

    @Test
    public void loadsPageOneThenTheNextAtTheEndAndRefreshesFromPageOne() throws Exception {
        signIn();
        NewsFeedActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.rvNewsFeed);
        idleUntil(() -> texts(screen).contains("Science fair winners"));
        // Page 1 holds five items, so five rows mean only the first page is in.
        assertEquals(5, list.getAdapter().getItemCount());

        // Measuring and laying the list out again at position 4 makes its last row visible, which
        // is what triggers the request for page 2.
        list.scrollToPosition(4);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom()); // asks for page 2
        // A second trip to the end while page 2 is still pending must not add a second copy of it.
        // The count of six checked below shows this.
        list.scrollBy(0, -10000); // at the end again before page 2 answers
        list.scrollBy(0, 10000);
        // Six rows: five from page 1 plus one from page 2.
        idleUntil(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("2", server.lastRequest("newsfeed").get("page"));
        list.scrollToPosition(5);
        idleUntil(() -> texts(screen).contains("Welcome back"));
        assertEquals(6, list.getAdapter().getItemCount());

        // Calls the screen's refresh listener directly, through the helper shared from
        // NoticesTest.
        NoticesTest.pullToRefresh(screen.findViewById(R.id.swipeToRefresh));
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // Refresh starts again at page 1 and replaces the rows rather than appending them, so the
        // count drops back to 5 instead of rising to 11.
        assertEquals("1", server.lastRequest("newsfeed").get("page"));
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(texts(screen).contains("Science fair winners"));
    }

    @Test
    public void emptyFeedRefusedPageAndNoNetwork() throws Exception {
        put("selected_school_url", server.url() + "s/2/");
        put("access_token", server.issueToken("ravi@riverside.test", "river123"));
        NewsFeedActivity empty = open();
        idleUntil(() -> empty.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);

        // With the cached client cleared, the next request is built from the school URL that
        // signIn stores rather than school 2's.
        APIClient.retrofit = null; // as choosing another school does
        signIn();
        NewsFeedActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.rvNewsFeed);
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
        // From here the server refuses the token, so the page 2 request gets HTTP 401, its message
        // appears as a toast and the five rows stay.
        put("access_token", "expired");
        list.scrollToPosition(4);
        idleUntil(() -> "Unauthorized: invalid or missing token".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, list.getAdapter().getItemCount());

        // With the server stopped the refresh cannot connect, so the no-data text and the generic
        // toast appear.
        server.stop();
        NoticesTest.pullToRefresh(screen.findViewById(R.id.swipeToRefresh));
        idleUntil(() -> screen.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals("something went wrong, try again later.", ShadowToast.getTextOfLatestToast());
    }
}
