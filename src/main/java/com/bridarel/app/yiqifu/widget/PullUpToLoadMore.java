package com.bridarel.app.yiqifu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Holds two children, each as tall as this view, one above the other. Only one shows at a time.
 * Pulling up when the upper child is scrolled to its end brings in the lower child; pulling down
 * when the lower child is at its top goes back to the upper one. A pull shorter than an eighth of
 * the height springs back.
 */
public class PullUpToLoadMore extends ViewGroup {

    /**
     * Position changes: 0 when the upper child is shown, 1 when the lower child is shown.
     */
    public interface OnPosChangeListener {
        void onPosChangeListener(int index);
    }

    /**
     * Whether the content inside the lower child (e.g. a web page that scrolls by itself) is at its
     * top. Pulling back down is allowed only while it is true.
     */
    public static boolean bottomChildViewIsTop = true;

    /**
     * True while the lower child is shown and has not been left since it came in at its top.
     */
    public boolean bottomScrollVIewIsInTop = false;

    private final Scroller scroller;
    private final int touchSlop;
    private OnPosChangeListener onPosChangeListener;
    /** 0: upper child shown, 1: lower child shown. */
    private int currPosition = 0;
    private float downY;
    private float lastY;
    private boolean dragging;

    public PullUpToLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPosChangeListener(OnPosChangeListener onPosChangeListener) {
        this.onPosChangeListener = onPosChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
        if (scroller.isFinished()) {
            scrollTo(0, currPosition == 1 ? getUpperHeight() : 0);
        }
    }

    private int getUpperHeight() {
        return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    private boolean canPullUp() {
        return currPosition == 0 && getChildCount() > 1 && !getChildAt(0).canScrollVertically(1);
    }

    private boolean canPullDown() {
        return currPosition == 1 && getChildCount() > 1 && bottomChildViewIsTop
                && !getChildAt(1).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    scrollTo(0, scroller.getFinalY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if ((dy < -touchSlop && canPullUp()) || (dy > touchSlop && canPullDown())) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dy = ev.getY() - downY;
                    if ((dy < -touchSlop && canPullUp()) || (dy > touchSlop && canPullDown())) {
                        dragging = true;
                        lastY = ev.getY();
                    }
                    return true;
                }
                int delta = (int) (lastY - ev.getY());
                lastY = ev.getY();
                int target = Math.max(0, Math.min(getUpperHeight(), getScrollY() + delta));
                scrollTo(0, target);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Finishes a pull: goes to the other child if the pull was long enough, else springs back.
     */
    private void settle() {
        int upperHeight = getUpperHeight();
        int threshold = getHeight() / 8;
        int newPosition = currPosition;
        if (currPosition == 0 && getScrollY() > threshold) {
            newPosition = 1;
        } else if (currPosition == 1 && upperHeight - getScrollY() > threshold) {
            newPosition = 0;
        }
        int targetY = newPosition == 1 ? upperHeight : 0;
        scroller.startScroll(0, getScrollY(), 0, targetY - getScrollY(), 300);
        invalidate();
        if (newPosition != currPosition) {
            currPosition = newPosition;
            bottomScrollVIewIsInTop = newPosition == 1;
            if (onPosChangeListener != null) {
                onPosChangeListener.onPosChangeListener(currPosition);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
