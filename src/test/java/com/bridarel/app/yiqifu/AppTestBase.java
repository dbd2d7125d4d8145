package com.bridarel.app.yiqifu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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
        try {
            backend();
        } catch (IllegalStateException alreadyServedByAnotherSandbox) {
            // the server started by an earlier test sandbox of this JVM still answers on that port
        }
        prefs = app.getSharedPreferences("data", Context.MODE_PRIVATE);
        // what StartActivity stores from /api/index/open_page before any other screen shows
        prefs.edit().putString("color", "#E8443A").putString("maintabbg", "#FFFFFF").commit();
    }

    /** The backend stand-in answering where R.string.new_url points (started on first call). */
    protected BackendServer backend() {
        String url = app.getString(R.string.new_url);
        return BackendServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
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

    /** Drops the activities the app asked to start so far. */
    protected static void dropStarted() {
        while (nextStarted() != null) {
            // dropped
        }
    }

    /** The activity class an intent starts. */
    protected static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text shown under view, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The first view under root, depth first, that matches. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Class<T> cls, Predicate<T> test) {
        if (cls.isInstance(root) && test.test((T) root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), cls, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view showing exactly this text in the latest dialog. */
    protected static TextView dialogText(String text) {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class,
                v -> text.contentEquals(v.getText()));
    }

    /** The row the list shows at position (header rows included), laid out at full height as when scrolled to. */
    protected static View row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        return row;
    }

    /** The screen's fragment of that class, or null. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** The view of the bottom sheet (BottomDialog) the screen shows. */
    protected static View sheet(FragmentActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag("BottomDialog").getView();
    }

    /** Pulls a SmartRefreshLayout down as a user does: the spinner shows and its listener runs. */
    protected static void pull(SwipeRefreshLayout layout) {
        try {
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Drags up past the end of the list: load more. */
    protected static void loadMore(SwipeRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** Opens MainActivity as the login does and moves to tab 3 (我的); waits for the user's data. */
    protected static ActivityController<MainActivity> openMine(String nickname) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.mTabLayout_6.getChildAt(3).performClick();
        waitFor(() -> nickname.equals(text(main.get(), R.id.tv_user_nickname)));
        dropStarted();   // what the other tabs started
        return main;
    }

    /** The view of the 我的 tab (the other tabs have views with the same ids). */
    protected static View mine(MainActivity main) {
        return fragment(main, MineFragment.class).getView();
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
