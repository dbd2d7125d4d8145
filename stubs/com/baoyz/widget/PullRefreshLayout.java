// Stand-in for the PullRefreshLayout library (com.baoyz.widget, not served here): only the
// members this app calls. Pull to refresh is the support SwipeRefreshLayout.
package com.baoyz.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class PullRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The spinner is always SwipeRefreshLayout's circle, whatever the style. */
    public void setRefreshStyle(int type) {
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }
}
