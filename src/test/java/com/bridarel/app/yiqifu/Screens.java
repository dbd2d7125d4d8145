package com.bridarel.app.yiqifu;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

/** What the tests read off a screen and the gestures they make on it. */
final class Screens {

    /** Every text shown under view, one per line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The row the list shows at position (header rows included), laid out at full height as when scrolled to. */
    static View row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        return row;
    }

    /** A pull on the refresh layout: the listener the screen registered is told to refresh. */
    static void pull(SwipeRefreshLayout layout) {
        try {
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
