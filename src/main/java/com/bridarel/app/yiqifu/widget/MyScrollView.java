/*
 * ScrollView that forwards every scroll position change to a single optional listener, along with
 * the old and new offsets. This lets a screen react to how far the content has scrolled.
 */
package com.bridarel.app.yiqifu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll change to a listener.
 */
public class MyScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScroll(MyScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener scrollViewListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // super runs first so the ScrollView has handled the change before the listener sees it;
        // with no listener set, or after setting null, the view behaves as a plain ScrollView.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScroll(this, x, y, oldx, oldy);
        }
    }
}
