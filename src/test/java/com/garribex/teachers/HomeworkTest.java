/*
 * Drives the homework screens against the seeded server. The list opens like the home tile with
 * value "Home" and shows the homework for today. A date chosen through pick() reloads the list for
 * that day. A row's download icon passes the PDF URL to a web view screen. The + button opens the
 * form, whose submission restarts the list on top of the back stack. The last two tests push the
 * list and the form through a section with no homework, a refused token, and a stopped server.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.activities.HomeWorkActivity;
import com.garribex.teachers.activities.HomeWorkDocDownload;
import com.garribex.teachers.activities.HomeWorkListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The homework list by date, a row's document, and adding homework from the + button. */
public class HomeworkTest extends ServerTestBase {

    /**
     * Taken once, so every date expected in a test refers to the same day.
     */
    private final LocalDate today = LocalDate.now();

    private HomeWorkListActivity openList(String subject) {
        Intent tile = new Intent(app, HomeWorkListActivity.class).putExtra("value", "Home");
        HomeWorkListActivity list = start(HomeWorkListActivity.class, tile);
        // Returns only after the given subject is shown, so callers start from a loaded list.
        idleUntil(() -> texts(list).contains(subject));
        return list;
    }

    private void pick(Activity screen, int view, LocalDate date) {
        screen.findViewById(view).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0 while LocalDate months count from 1, hence the
        // minus one.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
    }

    @Test
    public void listsTodayOpensTheDocumentAndReloadsForAPickedDate() {
        signIn();
        HomeWorkListActivity list = openList("Science");
        // Today's entry is Science, which starts today and is due in two days; Mathematics belongs
        // to the day before.
        assertTrue(texts(list).contains("Start Date:" + today));
        assertTrue(texts(list).contains("Due Date:" + today.plusDays(2)));
        assertFalse(texts(list).contains("Mathematics"));

        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // The first row's download icon sends the PDF URL in the "document" extra.
        rows.getChildAt(0).findViewById(R.id.downloaddocument).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        String pdf = server.url() + "files/homework.pdf";
        assertEquals(pdf, open.getStringExtra("document"));
        HomeWorkDocDownload doc = start(HomeWorkDocDownload.class, open);
        assertTrue(texts(doc).contains("HomeWork"));
        WebView web = doc.findViewById(R.id.webview);
        // The web view loads a viewer URL with the PDF URL, encoded by Uri.encode, as its url
        // parameter.
        assertEquals("https://docs.google.com/viewer?url=" + Uri.encode(pdf), shadowOf(web).getLastLoadedUrl());

        // Picking yesterday reloads the list: Mathematics replaces Science, and the picked date is
        // shown.
        pick(list, R.id.ll_selectdate, today.minusDays(1));
        idleUntil(() -> texts(list).contains("Mathematics"));
        assertTrue(texts(list).contains(today.minusDays(1).toString()));
        assertFalse(texts(list).contains("Science"));
    }

    @Test
    public void addsHomeworkThatThenAppearsInTheList() {
        signIn();
        HomeWorkListActivity list = openList("Science");
        list.findViewById(R.id.fabaddhomework).performClick();
        // The intent that the + button started is handed to start() to build the form.
        HomeWorkActivity add = start(HomeWorkActivity.class, shadowOf(list).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.etSubject)).setText("Geography");
        ((EditText) add.findViewById(R.id.etDescription)).setText("Draw a map of the rivers.");
        pick(add, R.id.etSubmissionDate, today.plusDays(3));
        add.findViewById(R.id.btnSubmit).performClick();
        idleUntil(add::isFinishing);
        assertEquals("Homework added successfully", ShadowToast.getTextOfLatestToast());
        // The date is sent in LocalDate.toString form, for example 2024-05-09, and the section id
        // sent is "1".
        assertEquals(today.plusDays(3).toString(), server.lastRequest("POST homeworks").get("submission_date"));
        assertEquals("1", server.lastRequest("POST homeworks").get("section_id"));

        Intent back = shadowOf(add).getNextStartedActivity();
        // Masking keeps only the CLEAR_TOP bit, so other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        HomeWorkListActivity reloaded = start(HomeWorkListActivity.class, back);
        // The reloaded list shows both the new entry and the existing one.
        idleUntil(() -> texts(reloaded).contains("Geography"));
        assertTrue(texts(reloaded).contains("Science"));
        assertTrue(texts(reloaded).contains("Due Date:" + today.plusDays(3)));
    }

    @Test
    public void listErrorsShowNoData() {
        signIn();
        HomeWorkListActivity shown = openList("Science");
        // The token is spoiled after the first load, so the date pick's reload is refused and
        // clears the shown rows.
        put("access_token", "expired");
        pick(shown, R.id.ll_selectdate, today.minusDays(1));
        RecyclerView rows = shown.findViewById(R.id.recyclerview);
        idleUntil(() -> shown.findViewById(R.id.tvNoData).isShown() && rows.getChildCount() == 0);

        signIn();
        // Section 9 has no homework: a "No record found" toast, and the list is hidden with GONE.
        put("teacher_section_id", "9");
        HomeWorkListActivity none = start(HomeWorkListActivity.class);
        idleUntil(() -> none.findViewById(R.id.tvNoData).isShown());
        assertEquals("No record found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, none.findViewById(R.id.recyclerview).getVisibility());

        put("teacher_section_id", "1");
        put("access_token", "expired");
        HomeWorkListActivity refused = start(HomeWorkListActivity.class);
        idleUntil(() -> refused.findViewById(R.id.tvNoData).isShown());

        // A stopped server gives the generic failure toast and the no-data view.
        server.stop();
        HomeWorkListActivity offline = start(HomeWorkListActivity.class);
        idleUntil(() -> offline.findViewById(R.id.tvNoData).isShown());
        assertEquals("something went wrong, try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addErrorsKeepTheFormWithTheMessage() {
        signIn();
        HomeWorkActivity add = start(HomeWorkActivity.class);
        View submit = add.findViewById(R.id.btnSubmit);
        // The form is submitted three times without reloading, and each failure must show its own
        // toast.
        submit.performClick();
        idleUntil(() -> "Please fill all the fields".equals(ShadowToast.getTextOfLatestToast()));

        put("access_token", "expired");
        submit.performClick();
        idleUntil(() -> "Unauthorized: invalid or missing token".equals(ShadowToast.getTextOfLatestToast()));

        server.stop();
        submit.performClick();
        idleUntil(() -> "something went wrong, try again later.".equals(ShadowToast.getTextOfLatestToast()));
        // None of the failures closes the form.
        assertFalse(add.isFinishing());
    }
}
