/*
 * Tests the leave requests screen for the stored class and section, opened as the home tile opens
 * it. Rows come from the seeded server. Tapping accept or decline on a row sends that action,
 * removes the row on success, and shows a toast. The server's recorded status for each request is
 * read back with leaveStatus. Empty, refused, and offline loads show the no-data view. Refused or
 * failed actions keep the row.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.activities.GetallleavActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The class and section's leave requests; accept and decline each remove their row. */
public class LeaveRequestsTest extends ServerTestBase {

    private GetallleavActivity open() {
        Intent i = new Intent(app, GetallleavActivity.class);
        // The same "value" extra that the home screen's Leaves tile sends.
        i.putExtra("value", "GetallleavActivity");
        return start(GetallleavActivity.class, i);
    }

    private void tap(RecyclerView list, int row, int button) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // tap only rows that are shown.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(button).performClick();
    }

    @Test
    public void acceptAndDeclineSendTheirActionAndRemoveTheRow() {
        signIn();
        GetallleavActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // The default section has two pending requests.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(texts(screen).contains("Meera Shah"));
        assertTrue(texts(screen).contains("Wedding in the family"));

        tap(list, 0, R.id.ivAccept);
        tap(list, 0, R.id.ivAccept); // a quick second tap, whose answer finds the row gone
        // One toast per answer; after both, one row is left and only request 101 is approved.
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("approved", server.leaveStatus("101"));
        assertEquals("Leave request approved", ShadowToast.getTextOfLatestToast());

        // After the removal, row 0 is request 102.
        tap(list, 0, R.id.ivDecline);
        idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("declined", server.leaveStatus("102"));
        assertEquals("Leave request declined", ShadowToast.getTextOfLatestToast());
        // Request 104 is not in this list and stays pending.
        assertEquals("pending", server.leaveStatus("104"));
    }

    @Test
    public void listErrorsShowNoData() {
        signIn();
        // Class 2, section 3 has no leave requests.
        put("teacher_class_id", "2");
        put("teacher_section_id", "3");
        GetallleavActivity empty = open();
        idleUntil(() -> empty.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);

        signIn();
        put("access_token", "bad");
        GetallleavActivity refused = open();
        idleUntil(() -> refused.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);

        server.stop();
        GetallleavActivity offline = open();
        idleUntil(() -> offline.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals("something went wrong, try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void actionErrorsKeepTheRow() {
        signIn();
        GetallleavActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);

        // The accept is refused, so the toast reads "Unauthorized" and the server's status is
        // unchanged.
        put("access_token", "bad");
        tap(list, 0, R.id.ivAccept);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast());
        assertEquals("pending", server.leaveStatus("101"));
        tap(list, 0, R.id.ivDecline);
        // The refused decline adds the second toast, and its progress dialog is dismissed.
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server.stop();
        tap(list, 0, R.id.ivDecline);
        idleUntil(() -> "something went wrong, try again later.".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failed action removed a row.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
