/*
 * The tests launch StartActivity through Robolectric with the open-page answer as the seed data
 * gives it, or with is_video rewritten to 2 (pager) or 1 (video), and follow each way out. Those
 * ways are the login check on isLogin, the skip buttons, and the countdown. One test holds the
 * answer with ServerAnswers.hold so a skip lands before the answer. It then checks that the late
 * answer starts nothing more. The controller field is kept so that @After can destroy the activity
 * and stop its countdown before the next test.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The launcher: /api/index/open_page, the three page modes, skip, countdown and the login check. */
public class StartActivityTest extends AppTestBase {

    /**
     * This is the controller from the last launch(). The skip test builds its own controllers and
     * leaves this field null.
     */
    private ActivityController<StartActivity> controller;

    @After
    public void stop() {
        ServerAnswers.clear();
        // The check is needed because a test that never called launch() has no controller to
        // destroy.
        if (controller != null) {
            controller.destroy(); // ends the countdown
        }
    }

    /**
     * setup() runs the activity through create, start and resume, so the open-page request has
     * already been sent when this returns.
     */
    private StartActivity launch() {
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        return controller.get();
    }

    /**
     * The check compares only the component class name of the next started intent.
     */
    private static void assertStarted(Class<?> cls) {
        Intent next = nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }

    @Test
    public void singleImageStoresThemeThenOpensLoginOrMainByIsLogin() {
        // Removing both theme keys makes the wait below prove that this launch stored them. An
        // isLogin of 0 should send the user to LoginActivity.
        prefs.edit().remove("color").remove("maintabbg").putInt("isLogin", 0).commit();
        StartActivity start = launch();
        waitFor(() -> prefs.contains("color"));
        assertEquals("#E8443A", prefs.getString("color", ""));
        assertEquals("#FFFFFF", prefs.getString("maintabbg", ""));
        assertEquals(View.VISIBLE, start.findViewById(R.id.iv_startImg).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.start_banner).getVisibility());
        // The single-image page leaves without any tap.
        waitFor(start::isFinishing);
        assertStarted(LoginActivity.class);
        // The first activity is destroyed before the second launch, so its countdown cannot start
        // a second activity while launch() overwrites the field.
        controller.destroy();

        // With isLogin set to 1, the same single-image flow must open MainActivity instead.
        prefs.edit().putInt("isLogin", 1).commit();
        start = launch();
        waitFor(start::isFinishing);
        assertStarted(MainActivity.class);
    }

    @Test
    public void pagerModeShowsDotsAndTheLastPageSkipOpensMain() {
        // The pattern matches is_video given as 3 or "3". For example, "is_video":"3" becomes
        // "is_video":2, which selects the pager mode.
        ServerAnswers.rewrite("/api/index/open_page", s -> s.replaceAll("\"is_video\":\"?3\"?", "\"is_video\":2"));
        StartActivity start = launch();
        ViewPager pager = start.findViewById(R.id.start_banner);
        // Both pages must have been laid out as children before getChildAt(1) below can find the
        // last page.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        LinearLayout dots = start.findViewById(R.id.main_linear);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, dots.getChildCount());
        // After moving to page 1, only its dot is enabled.
        pager.setCurrentItem(1);
        assertTrue(dots.getChildAt(1).isEnabled());
        assertFalse(dots.getChildAt(0).isEnabled());
        View lastPage = pager.getChildAt(1);
        View skip = lastPage.findViewById(R.id.iv_jumpItem);
        assertEquals(View.VISIBLE, skip.getVisibility()); // button "1"
        assertEquals(View.GONE, lastPage.findViewById(R.id.iv_jumpItem1).getVisibility());
        // performClick returns true only when the button has a click listener.
        assertTrue(skip.performClick());
        assertTrue(start.isFinishing());
        assertStarted(MainActivity.class);
    }

    @Test
    public void videoModePlaysWhenPreparedAndSkipOpensMain() {
        // The same rewrite with 1 selects the video mode.
        ServerAnswers.rewrite("/api/index/open_page", s -> s.replaceAll("\"is_video\":\"?3\"?", "\"is_video\":1"));
        StartActivity start = launch();
        VideoView video = start.findViewById(R.id.vv_startVideo);
        waitFor(() -> shadowOf(video).getOnPreparedListener() != null);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/media/start.mp4"));
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.iv_startImg).getVisibility());
        // In video mode the skip is iv_jump, while iv_jump1 stays hidden.
        assertEquals(View.GONE, start.findViewById(R.id.iv_jump1).getVisibility());
        click(start, R.id.iv_jump);
        assertStarted(MainActivity.class);
    }

    @Test
    public void aSkipBeforeTheImagePageAnswersOpensMainOnce() {
        // An isLogin of 1 means a skip leads to MainActivity. Removing color makes its return mark
        // the moment the held answer has been handled.
        prefs.edit().remove("color").putInt("isLogin", 1).commit();
        // The answer is held so that the skip below happens before any answer reaches the
        // activity.
        ServerAnswers.hold("/api/index/open_page");
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        click(start.get(), R.id.iv_jump);
        assertStarted(MainActivity.class);
        // The answer is let go only after MainActivity has started, so it arrives while the
        // activity is finishing.
        ServerAnswers.release();
        waitFor(() -> prefs.contains("color")); // the answer comes while the page is closing
        start.destroy();
        // The two settles let any work the late answer posted run before the check that nothing
        // else was started.
        settle();
        settle();
        assertNull(nextStarted());

        // In the second round the activity is destroyed before the answer is released, so the
        // answer comes with no live page at all.
        prefs.edit().remove("color").commit();
        ServerAnswers.hold("/api/index/open_page");
        start = Robolectric.buildActivity(StartActivity.class).setup();
        click(start.get(), R.id.iv_jump);
        assertStarted(MainActivity.class);
        start.destroy();
        ServerAnswers.release();
        waitFor(() -> prefs.contains("color")); // the answer comes after the page is gone
        assertNull(nextStarted());
    }

    @Test
    public void failedRequestToastsAndTheCountdownStillOpensMainAfterSixSeconds() {
        // The failed request shows a toast, but the countdown must keep running.
        ServerAnswers.fail("/api/index/open_page");
        StartActivity start = launch();
        waitFor(() -> "网络连接失败".equals(lastToast()));
        // Reaching "5s" shows that the countdown kept running after the failure. The activity is
        // still open at that point and leaves only when the count ends.
        waitFor(() -> ((android.widget.TextView) start.findViewById(R.id.iv_jump)).getText().toString().startsWith("5s"));
        assertFalse(start.isFinishing());
        waitFor(start::isFinishing);
        assertStarted(MainActivity.class);
    }
}
