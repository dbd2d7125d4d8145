/*
 * ViewPager whose touch handling can be turned off with one flag. While the flag is set, both
 * interception and touch handling return false.
 */
package com.bridarel.app.yiqifu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off; setCurrentItem still works while it is off.
 */
public class NoScrollViewPager extends ViewPager {

    private boolean noScroll = false;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means the pager never claims a drag from its children, so the touch
        // reaches the page content.
        if (noScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The pager consumes no touches, so a drag cannot move pages; setCurrentItem is unaffected
        // because it does not go through touch.
        if (noScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
