package com.bridarel.app.yiqifu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in where R.string.new_url points, and drives the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Context app;
    protected SharedPreferences prefs;

    @Before
    public void startBackend() {
        app = RuntimeEnvironment.getApplication();
        String url = app.getString(R.string.new_url);
        try {
            BackendServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        } catch (IllegalStateException alreadyServedByAnotherSandbox) {
            // the server started by an earlier test sandbox of this JVM still answers on that port
        }
        prefs = app.getSharedPreferences("data", Context.MODE_PRIVATE);
        // what StartActivity stores from /api/index/open_page before any other screen shows
        prefs.edit().putString("color", "#E8443A").putString("maintabbg", "#FFFFFF").commit();
    }

    /**
     * Runs what the test left posted on the main looper (the sandbox drops it otherwise), such as
     * ButterKnife's static click debounce being switched back on; left off, it drops every later
     * ButterKnife click in this JVM.
     */
    @After
    public void runPostedWork() {
        idle();
    }

    /** Runs the main looper and lets the backend answer until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets requests that the screen sent come back, with no condition to wait for. */
    protected static void settle() {
        for (int i = 0; i < 20; i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the app asked to start (from any screen), or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("view not clickable: " + activity.getResources().getResourceEntryName(id), view.performClick());
    }

    /** Logs in through LoginActivity, as the start leads a user who is not logged in. */
    protected void login(String account, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        click(login, R.id.tv_login);
        waitFor(() -> prefs.getInt("isLogin", 0) == 1);
        nextStarted();
    }
}
