package com.bridarel.app.yiqifu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the README's run command: starts the backend stand-in, launches the launcher
 * activity (StartActivity) as Android does, starts each activity the app asks for and destroys each
 * one that finishes, lets the clock run until MainActivity shows, then prints the visible text of the
 * screen and writes target/screen.png. Where the login screen shows, it signs in as the user would
 * with -Dlogin=ACCOUNT:PASSWORD (a seed account by default).
 * Run: mvn -B test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void run() throws Exception {
        BackendServer.start(8765);
        live.add(Robolectric.buildActivity(StartActivity.class).setup());
        Activity top = live.get(0).get();
        for (int step = 0; step < 200 && !(top instanceof MainActivity); step++) {
            top = settle(top);
        }
        for (int step = 0; step < 10; step++) {
            top = settle(top);
        }
        View root = top.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("=== " + top.getClass().getSimpleName() + " ===\n" + text);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
    }

    private final List<ActivityController<? extends Activity>> live = new ArrayList<>();

    /** Lets 100 ms of the app's clock and of real time pass, then starts the activity the app asked for. */
    private Activity settle(Activity top) throws Exception {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            live.add(Robolectric.buildActivity(cls, next).setup());
            if (live.get(live.size() - 1).get() instanceof LoginActivity) {
                String[] login = System.getProperty("login", "13800000001:123456").split(":", 2);
                Activity screen = live.get(live.size() - 1).get();
                ((EditText) screen.findViewById(R.id.et_account)).setText(login[0]);
                ((EditText) screen.findViewById(R.id.et_password)).setText(login[1]);
                screen.findViewById(R.id.tv_login).performClick();
                System.out.println("login screen: signed in as " + login[0]);
            }
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(live)) {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                live.remove(controller);
            }
        }
        return live.isEmpty() ? top : live.get(live.size() - 1).get();
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
