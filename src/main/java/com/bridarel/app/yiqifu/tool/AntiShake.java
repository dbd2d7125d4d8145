package com.bridarel.app.yiqifu.tool;

import java.util.HashMap;
import java.util.Map;

/** Tells repeated clicks on the same view apart from fresh ones. */
public class AntiShake {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private static final Map<Integer, Long> lastClicks = new HashMap<>();

    /**
     * Records a click on the view with this id. True if the last click on it was less than a
     * second ago (the click should be dropped).
     */
    public static boolean check(int viewId) {
        long now = System.currentTimeMillis();
        Long last = lastClicks.put(viewId, now);
        if (last != null && now - last < MIN_CLICK_DELAY_TIME) {
            lastClicks.put(viewId, last);
            return true;
        }
        return false;
    }
}
