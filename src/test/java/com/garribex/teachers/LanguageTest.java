/*
 * Checks that a language picked in the sign-in spinner is stored under "LANG" in the "LANG"
 * preferences, restarts the screen in that language, and carries over to the home screen after
 * sign-in. A second test stores Hindi first and checks a text that is set when the layout is
 * inflated. Expected texts are compared as exact escaped strings.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.garribex.teachers.Models.ListItemAddProg;
import com.garribex.teachers.activities.HomeActivity;
import com.garribex.teachers.activities.SignInActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The language chosen on a screen restarts it in that language, and the next screen keeps it. */
public class LanguageTest extends ServerTestBase {

    /**
     * The progress dialog's message expected once Hindi is in force, compared character for
     * character.
     */
    private static final String WAIT_HI = "\u0915\u0943\u092a\u092f\u093e \u092a\u094d\u0930\u0924\u0940\u0915\u094d\u0937\u093e \u0915\u0930\u0947\u0902\u2026";

    private String lang() {
        // Returns "" until a screen has stored a language.
        return app.getSharedPreferences("LANG", Context.MODE_PRIVATE).getString("LANG", "");
    }

    private static String shownLanguage(Spinner spinner) {
        // The spinner's items are ListItemAddProg objects, and getLang() gives their language
        // code.
        return ((ListItemAddProg) spinner.getSelectedItem()).getLang();
    }

    private static String loadingMessage() {
        return shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void choosingHindiOnSignInRestartsItInHindiAndHomeKeepsIt() {
        // Gives the sign-in screen a school base URL on the test server.
        put("selected_school_url", server.url() + "s/1/");
        SignInActivity signIn = start(SignInActivity.class);
        Spinner spinner = signIn.findViewById(R.id.spinner_item);
        // The sign-in screen stores "en" when it starts.
        idleUntil(() -> "en".equals(lang()));

        // Index 1 is Hindi: the screen stores "hi", finishes, and starts itself again.
        spinner.setSelection(1);
        idleUntil(signIn::isFinishing);
        assertEquals("hi", lang());
        Intent restart = shadowOf(signIn).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), restart.getComponent().getClassName());

        SignInActivity again = start(SignInActivity.class, restart);
        assertEquals("hi", shownLanguage(again.findViewById(R.id.spinner_item)));
        ((EditText) again.findViewById(R.id.etEmail)).setText("asha@greenvalley.test");
        ((EditText) again.findViewById(R.id.etPassword)).setText("teach123");
        again.findViewById(R.id.btnSignIn).performClick();
        // Read straight after the click, while the progress dialog is still showing.
        assertEquals(WAIT_HI, loadingMessage());
        idleUntil(again::isFinishing);

        Intent next = shadowOf(again).getNextStartedActivity();
        HomeActivity home = start(HomeActivity.class, next);
        // Home shows the same Hindi loading message and keeps Hindi selected in its own spinner.
        assertEquals(WAIT_HI, loadingMessage());
        assertEquals("hi", shownLanguage(home.findViewById(R.id.spinner_item)));
        idleUntil(() -> texts(home).contains("Green Valley Public School"));
        assertEquals("hi", lang());
        assertTrue(texts(home).contains("\u0939\u093f\u0902\u0926\u0940"));
    }

    @Test
    public void aStoredLanguageIsInForceWhenTheLayoutIsInflated() {
        // commit() writes at once, so the value is stored before the activity is built.
        app.getSharedPreferences("LANG", Context.MODE_PRIVATE).edit().putString("LANG", "hi").commit();
        SignInActivity signIn = start(SignInActivity.class);
        // A Hindi content description shows the locale was applied before the layout was inflated.
        assertEquals("\u0936\u093f\u0915\u094d\u0937\u0915", signIn.findViewById(R.id.ivSchoolLogo).getContentDescription());
    }
}
