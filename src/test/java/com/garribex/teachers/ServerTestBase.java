package com.garribex.teachers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garribex.teachers.Adapters.PagerAdapter;
import com.garribex.teachers.Utils.APIClient;
import com.garribex.teachers.Utils.SessionManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

/**
 * Starts the stand-in school server on a free port with the seed that the test gives it, points
 * the app at it and signs the teacher in as the app stores a session.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected SchoolServer server;
    protected Context app;

    /** The seed data: the default seed file, which a test may change before the server starts. */
    protected JsonObject seed() throws Exception {
        return new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8"))
                .getAsJsonObject();
    }

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The system creates the manifest's providers at start; Robolectric leaves them to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = SchoolServer.start(0, seed().toString());
        System.setProperty("api.url", server.url());
        new APIClient(app);
        APIClient.retrofit = null;
        APIClient.retrofitBase = null;
        APIClient.retrofitCommon = null;
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("api.url");
    }

    /** Stores the session that sign-in and the home screen leave: school 1, Class 5, section A. */
    protected void signIn() {
        put("selected_school_url", server.url() + "s/1/");
        put("access_token", server.issueToken("asha@greenvalley.test", "teach123"));
        put("user_id", "7");
        put("teacher_name", "Asha Verma");
        put("teacher_class_id", "1");
        put("teacher_class", "Class 5");
        put("teacher_section_id", "1");
        put("teacher_section", "A");
    }

    protected void put(String key, String value) {
        SessionManager.putStringPref(key, value, app);
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app, screen));
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper, where Retrofit delivers its callbacks, until the condition holds. */
    protected void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting on the screen");
    }

    /** The texts of the shown text views under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Lays the whole list out so that every row is bound, and returns row pos. */
    protected static View row(RecyclerView list, int pos) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The texts shown on a tab of the screen's viewPager. */
    protected static List<String> shownOn(Activity screen, int tab) {
        ViewPager pages = screen.findViewById(R.id.viewPager);
        return texts(((PagerAdapter) pages.getAdapter()).getItem(tab).getView());
    }

    /** The screen that the activity opened last, or null. */
    protected static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
