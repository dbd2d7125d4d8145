/*
 * Each test opens SplashActivity with the start-video request answered normally, failed, or
 * rewritten through ServerAnswers, and drives the VideoView's listeners by hand. Every path ends
 * with the splash finishing and MainActivity as the next started activity. The @After clears
 * whatever ServerAnswers installed, so a failure or rewrite set here does not reach later tests
 * that use the same HTTP client.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Test;

/** The second start screen: the start video of /api/index/video, and every way out to MainActivity. */
public class SplashActivityTest extends AppTestBase {

    @After
    public void stop() {
        // clear() also releases any held answer and removes the interceptor from OkHttpUtils'
        // client. Without it, the refusal installed by the last test would still answer the next
        // test's requests.
        ServerAnswers.clear();
    }

    /**
     * Leaving counts only if both hold: the splash is finishing and the next started intent names
     * MainActivity.
     */
    private static void assertLeftForMain(SplashActivity splash) {
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void playsTheVideoAndCompletionOpensMain() {
        SplashActivity splash = open(SplashActivity.class, null);
        VideoView video = splash.findViewById(R.id.video);
        // The listeners are set only after the video answer arrives, so the test waits before it
        // reads the video URI.
        waitFor(() -> shadowOf(video).getOnPreparedListener() != null);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/media/start.mp4"));
        // Robolectric plays no video, so the test calls onPrepared itself. This is the point at
        // which the screen shows its background and skip button.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_bg).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.iv_frame).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_jump1).getVisibility()); // video_type "2"
        assertEquals(View.GONE, splash.findViewById(R.id.iv_jump).getVisibility());
        // Completion is the normal way out once the video has played.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertLeftForMain(splash);
    }

    @Test
    public void skipAndPlaybackErrorOpenMain() {
        SplashActivity splash = open(SplashActivity.class, null);
        // The skip is tapped before the video is prepared, so leaving does not depend on playback
        // having started.
        click(splash, R.id.iv_jump1);
        assertLeftForMain(splash);

        // A fresh SplashActivity is opened for the second way out, because the first one is
        // already finishing.
        splash = open(SplashActivity.class, null);
        VideoView video = splash.findViewById(R.id.video);
        waitFor(() -> shadowOf(video).getOnPreparedListener() != null);
        // Any error the player reports must lead to MainActivity, not leave the user on a blank
        // screen.
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);
        assertLeftForMain(splash);
    }

    @Test
    public void failedRequestOrRefusalOpensMain() {
        // The request throws an IOException, so the screen never gets an answer and must leave on
        // its own.
        ServerAnswers.fail("/api/index/video");
        SplashActivity splash = open(SplashActivity.class, null);
        waitFor(splash::isFinishing);
        assertLeftForMain(splash);

        // The whole body is replaced by a code of "0" with null data. The screen must treat this
        // refusal like a failure.
        ServerAnswers.rewrite("/api/index/video", s -> "{\"code\":\"0\",\"msg\":\"暂无视频\",\"data\":null}");
        splash = open(SplashActivity.class, null);
        waitFor(splash::isFinishing);
        assertLeftForMain(splash);
    }
}
