/*
 * Checks HomeActivity's profile tab, the edit screen it opens, and a photo picked through the
 * image picker, against the profile the test server holds for account 7. Stored details are
 * written with put before the tab opens. server.profile reads what the server holds, and
 * SessionManager reads what the app kept. openProfile keeps the ActivityController so a test can
 * stop and restart HomeActivity. The failure tests run in a fixed order: refused in the body,
 * refused by token, then server stopped.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.garribex.teachers.Utils.SessionManager;
import com.garribex.teachers.activities.EditProfileActivity;
import com.garribex.teachers.activities.HomeActivity;
import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

/** The profile tab, the edit screen and the photo upload. */
public class ProfileTest extends ServerTestBase {

    /**
     * Set by openProfile. Kept so tests can drive HomeActivity's lifecycle.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    private void openProfile() {
        // Built through a controller rather than start, so pause, stop, restart and resume can be
        // called later.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_profile);
        // The edit button exists only once the profile tab's view is added.
        idleUntil(() -> home.findViewById(R.id.btnEditProfile) != null);
    }

    private boolean photoLoaded() {
        // Picasso hands its results over in batches 200 ms apart: let the clock run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // It wraps the bitmap it loaded in its own drawable (none while it loads).
        Object shown = ((ImageView) home.findViewById(R.id.ivProfile)).getDrawable();
        // Matched by simple class name, so any drawable class with that name counts as loaded.
        return shown != null && shown.getClass().getSimpleName().equals("PicassoDrawable");
    }

    @Test
    public void showsStoredDetailsPhotoAndVersion() {
        signIn();
        // Stored before the tab opens, so the tab has these values when it fills its fields.
        put("phone", "9876543210");
        put("teacher_email", "asha@greenvalley.test");
        put("teacher_image", server.url() + "files/logo.png");
        openProfile();
        assertTrue(texts(home).contains("Asha Verma"));
        assertTrue(texts(home).contains("9876543210"));
        assertTrue(texts(home).contains("asha@greenvalley.test"));
        assertTrue(texts(home).contains("Version 1.0.14"));
        // The photo URL points at a file the test server serves.
        idleUntil(this::photoLoaded);
    }

    private EditProfileActivity openEdit() {
        // The click only records the Intent. The test starts the edit screen from it itself.
        home.findViewById(R.id.btnEditProfile).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), next.getComponent().getClassName());
        return start(EditProfileActivity.class, next);
    }

    /**
     * Overwrites all three fields on every call, then clicks save.
     */
    private void save(EditProfileActivity edit, String name, String phone, String email) {
        ((EditText) edit.findViewById(R.id.etName)).setText(name);
        ((EditText) edit.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) edit.findViewById(R.id.etEmail)).setText(email);
        edit.findViewById(R.id.btnSave).performClick();
    }

    @Test
    public void editedDetailsReachServerAndProfile() {
        signIn();
        put("phone", "9876543210");
        openProfile();
        // With no e-mail stored, the e-mail row is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.llEmail).getVisibility());

        EditProfileActivity edit = openEdit();
        // Pauses and stops HomeActivity, as Android does when the edit screen covers it.
        controller.pause().stop();
        save(edit, "Asha Rao", "9000000001", "asha.rao@greenvalley.test");
        // The edit screen finishes after a successful save, and the server's stored profile has
        // changed.
        idleUntil(edit::isFinishing);
        assertEquals("Asha Rao", server.profile("7").get("name").getAsString());
        assertEquals("9000000001", server.profile("7").get("phone").getAsString());
        assertEquals("asha.rao@greenvalley.test", server.profile("7").get("email").getAsString());

        // The restart and resume bring HomeActivity back, and it shows the saved values.
        controller.restart().resume();
        assertTrue(texts(home).contains("Asha Rao"));
        assertTrue(texts(home).contains("9000000001"));
        assertTrue(texts(home).contains("asha.rao@greenvalley.test"));
    }

    @Test
    public void editRefusedOrUnreachableKeepsScreen() {
        signIn();
        openProfile();
        EditProfileActivity edit = openEdit();

        // An empty name is refused with the required-fields message.
        save(edit, "", "9000000001", "asha@greenvalley.test");
        idleUntil(() -> "Name and e-mail are required".equals(ShadowToast.getTextOfLatestToast()));

        // The server refuses this token with HTTP 401.
        put("access_token", "expired");
        save(edit, "Asha Rao", "9000000001", "asha@greenvalley.test");
        idleUntil(() -> "Unauthorized: invalid or missing token".equals(ShadowToast.getTextOfLatestToast()));

        // A failed save leaves the edit screen open and the stored name unchanged.
        server.stop();
        save(edit, "Asha Rao", "9000000001", "asha@greenvalley.test");
        idleUntil(() -> "something went wrong, try again later.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals("Asha Verma", SessionManager.getStringPref("teacher_name", app));
    }

    /** Taps the camera icon and hands the picker's result, a real image file, back as Android does. */
    private File pickPhoto() throws Exception {
        // Clicking the camera icon starts the picker for a result.
        home.findViewById(R.id.iv_camera).performClick();
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picked file holds the bytes of the server's logo.png, so the upload sends a readable
        // image.
        File photo = new File(app.getCacheDir(), "IMG_1.png");
        Files.write(photo.toPath(), server.file("logo.png"));
        // The result is delivered to HomeActivity's result handling as if the picker had returned
        // it.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return photo;
    }

    @Test
    public void pickedPhotoIsUploadedAndSetOnProfile() throws Exception {
        signIn();
        put("phone", "9876543210");
        put("teacher_email", "asha@greenvalley.test");
        openProfile();
        File photo = pickPhoto();
        idleUntil(() -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));

        // The upload is the last POST to edit_profile. Its file_name is the name the server stored
        // the file under.
        Map<String, String> edit = server.lastRequest("POST edit_profile");
        String fileName = edit.get("file_name");
        // The server keeps exactly the bytes of the picked file.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), server.file(fileName));
        // The new URL is saved both on the server and in the app's stored preference.
        assertEquals(server.url() + "files/" + fileName, server.profile("7").get("image").getAsString());
        assertEquals(server.url() + "files/" + fileName, SessionManager.getStringPref("teacher_image", app));
        idleUntil(this::photoLoaded);
    }

    @Test
    public void photoRefusedOrUnreachableKeepsImage() throws Exception {
        signIn();
        openProfile();
        // The server's image before the failed uploads, for the comparison below.
        String image = server.profile("7").get("image").getAsString();

        // No e-mail stored: the server refuses the edit in the body.
        pickPhoto();
        idleUntil(() -> "Name and e-mail are required".equals(ShadowToast.getTextOfLatestToast()));

        // With the e-mail now stored, only the expired token can cause the refusal.
        put("teacher_email", "asha@greenvalley.test");
        put("access_token", "expired");
        pickPhoto();
        idleUntil(() -> "Unauthorized: invalid or missing token".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(image, server.profile("7").get("image").getAsString());

        // Once the server stops, the upload fails and its own "Response Failure" toast appears.
        server.stop();
        pickPhoto();
        idleUntil(() -> "Response Failure".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SessionManager.getStringPref("teacher_image", app));
    }
}
