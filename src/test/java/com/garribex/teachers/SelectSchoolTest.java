/*
 * Checks that the school-selection screen lists both schools the server returns and that typing in
 * the search box narrows the list by name.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.activities.BaseUrlSelectionActivity;

import org.junit.Test;

/** The school list comes from the stand-in, and the search box filters it by name. */
public class SelectSchoolTest extends ServerTestBase {

    @Test
    public void listsTheServersSchoolsAndFiltersByName() {
        BaseUrlSelectionActivity screen = start(BaseUrlSelectionActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // The school list comes in through a main-looper callback, so the test polls the adapter
        // count rather than reading it straight after start.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(texts(screen).contains("Green Valley Public School"));
        assertTrue(texts(screen).contains("Riverside High School"));

        ((EditText) screen.findViewById(R.id.edittext_search)).setText("river");
        // Lowercase "river" still keeps "Riverside High School", so the filter matches regardless
        // of case; the count is polled again because the filtered list may be applied later.
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(texts(screen).contains("Riverside High School"));
        assertEquals(false, texts(screen).contains("Green Valley Public School"));
    }
}
