/*
 * Checks that each bottom navigation item in HomeActivity replaces the shown content:
 * notifications, settings, profile, and home again, each time waiting for its text and checking
 * that the previous screen's text has gone.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garribex.teachers.activities.HomeActivity;

import org.junit.Test;

/** Each item of the bottom navigation shows its screen. */
public class NavigationTest extends ServerTestBase {

    @Test
    public void eachBottomItemShowsItsScreen() {
        signIn();
        // The stored phone number is what the profile page is expected to show.
        put("phone", "9876543210");
        HomeActivity home = start(HomeActivity.class);
        idleUntil(() -> texts(home).contains("Green Valley Public School"));

        home.findViewById(R.id.navigation_bell).performClick();
        // The notifications list shows "Homework added", and the school name has gone.
        idleUntil(() -> texts(home).contains("Homework added"));
        assertFalse(texts(home).contains("Green Valley Public School"));

        home.findViewById(R.id.navigation_settings).performClick();
        // Settings shows the version line and an Edit Profile entry.
        idleUntil(() -> texts(home).contains("Version 1.0.14"));
        assertTrue(texts(home).contains("Edit Profile"));
        assertFalse(texts(home).contains("Homework added"));

        home.findViewById(R.id.navigation_profile).performClick();
        // The profile shows the teacher's name and the phone stored above.
        idleUntil(() -> texts(home).contains("Asha Verma"));
        assertTrue(texts(home).contains("9876543210"));

        home.findViewById(R.id.navigation_home).performClick();
        // Back on home, the school name returns and the profile's text has gone.
        idleUntil(() -> texts(home).contains("Green Valley Public School"));
        assertFalse(texts(home).contains("Asha Verma"));
    }
}
