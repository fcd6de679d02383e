/*
 * Checks the splash screen's routing by building SplashActivity through setup() and reading the
 * activity it starts next. With no stored access token it goes to school selection; with one it
 * goes to home. No server is involved, so only the presence of the stored token decides the route.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garribex.teachers.Utils.SessionManager;
import com.garribex.teachers.activities.BaseUrlSelectionActivity;
import com.garribex.teachers.activities.HomeActivity;
import com.garribex.teachers.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher routes by the stored access token. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private String nextScreen() {
        // setup() runs the activity to resumed, and the next activity must already have been
        // started by then.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void withoutTokenOpensSchoolSelection() {
        // A fresh application has no stored token.
        assertEquals(BaseUrlSelectionActivity.class.getName(), nextScreen());
    }

    @Test
    public void withTokenOpensHome() {
        // Any non-empty token will do, because nothing here checks it against a server.
        SessionManager.putStringPref("access_token", "t1", RuntimeEnvironment.getApplication());
        assertEquals(HomeActivity.class.getName(), nextScreen());
    }
}
