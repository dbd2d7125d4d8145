package com.bridarel.app.yiqifu.tool;

import android.view.View;

/** A click listener that ignores a click coming less than a second after the last one it took. */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
