package cn.bingoogolapple.baseadapter;

import android.os.SystemClock;
import android.view.View;

/**
 * Stand-in for the BGABaseAdapter library (not served here): only the members this app calls.
 * A click listener that lets through only the first of clicks less than a second apart, so a
 * quick second tap does not run the action twice.
 */
public abstract class BGAOnNoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 1000;

    private long lastClickTime = -MIN_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
