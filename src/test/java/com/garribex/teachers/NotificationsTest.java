/*
 * Checks the notifications list in HomeActivity's bell tab. It covers loading more pages as the
 * list reaches its end, pull to refresh going back to page 1, an empty school, and next pages that
 * are refused or unreachable. openBell stores the activity and its list in fields that rows and
 * scrollToEnd read, so every test calls it first. Paging is judged by row counts and by the "page"
 * parameter of the last notifications request.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garribex.teachers.activities.HomeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The bell tab lists the notifications page by page; pull to refresh starts again at page 1. */
public class NotificationsTest extends ServerTestBase {

    /**
     * Both fields are set by openBell and stay null until it runs.
     */
    private HomeActivity home;
    private RecyclerView list;

    private void openBell() {
        home = start(HomeActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_bell);
        // The tab's view is added only after the selection is handled. Waiting for swipeToRefresh
        // ensures the recyclerview lookup below finds the tab's list.
        idleUntil(() -> home.findViewById(R.id.swipeToRefresh) != null);
        list = home.findViewById(R.id.recyclerview);
    }

    /** Scrolls the list to its last row, as a fling to the end does. */
    private void scrollToEnd() {
        // Offsets larger than the list's content clamp at the top and then the bottom. The list
        // therefore moves to its end even when it is already there, and the scroll listener sees
        // that move.
        list.scrollBy(0, -10000);
        list.scrollBy(0, 10000);
    }

    private int rows() {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void loadsPagesOnScrollAndReloadsOnPull() throws Exception {
        signIn();
        openBell();
        // Five rows is page 1.
        idleUntil(() -> rows() == 5);
        assertTrue(texts(home).contains("Homework added"));
        assertEquals("1", server.lastRequest("notifications").get("page"));

        scrollToEnd();
        scrollToEnd(); // again at the bottom before page 2 answers
        // Seven rows: page 2 adds two to page 1's five. A repeated page 2 would make nine.
        idleUntil(() -> rows() == 7);
        scrollToEnd();
        idleUntil(() -> texts(home).contains("Holiday"));
        assertEquals(7, rows());
        assertEquals("2", server.lastRequest("notifications").get("page"));

        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeToRefresh);
        // The same reflective call to the private refresh listener as NoticesTest.pullToRefresh.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Five rows with the spinner stopped means page 1 replaced the list.
        idleUntil(() -> rows() == 5 && !swipe.isRefreshing());
        Thread.sleep(300); // a second page 1, if one was asked for, would add its rows now
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, rows());
        assertEquals("1", server.lastRequest("notifications").get("page"));
        assertTrue(texts(home).contains("Homework added"));
    }

    @Test
    public void emptyListShowsNoData() {
        // School 2 has no notifications: the body's status 404 leaves the no-data text.
        put("selected_school_url", server.url() + "s/2/");
        put("access_token", server.issueToken("ravi@riverside.test", "river123"));
        openBell();
        // Requiring a recorded request makes the no-data check count only after the server has
        // seen the request, not the state the tab opened with.
        idleUntil(() -> server.lastRequest("notifications") != null
                && home.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals(0, rows());
    }

    @Test
    public void nextPageRefusedOrUnreachableShowsToast() {
        signIn();
        openBell();
        idleUntil(() -> rows() == 5);

        // The next page is refused with HTTP 401. The toast carries the server's message and the
        // rows stay.
        put("access_token", "expired");
        scrollToEnd();
        idleUntil(() -> "Unauthorized: invalid or missing token".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, rows());

        // With the server gone, the next page fails and the generic toast appears. The rows stay
        // and the no-data text stays hidden.
        server.stop();
        scrollToEnd();
        idleUntil(() -> "something went wrong, try again later.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, rows());
        assertFalse(home.findViewById(R.id.tvNoData).isShown());
    }
}
