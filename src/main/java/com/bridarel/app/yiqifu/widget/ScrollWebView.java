/*
 * Reports each scroll of the WebView to one listener, through exactly one of three callbacks. A
 * scroll at y 0 counts as the top, one whose visible bottom is within 1 px of the scaled content
 * height counts as the end, and any other is a plain scroll. Nothing is reported while no listener
 * is set.
 */
package com.bridarel.app.yiqifu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that tells a listener whether a scroll left the page at its end, at its top or
 * somewhere between.
 */
public class ScrollWebView extends WebView {

    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangeListener mOnScrollChangeListener;

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener == null) {
            return;
        }
        // getContentHeight is in CSS pixels, so it is multiplied by the scale before being
        // compared with view pixels.
        float contentHeight = getContentHeight() * getScale();
        float bottom = getHeight() + getScrollY();
        // The top is tested first, so a page shorter than the view, at scroll 0, reports the top
        // rather than the end.
        if (getScrollY() == 0) {
            mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else if (contentHeight - bottom <= 1) {
            mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else {
            mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
