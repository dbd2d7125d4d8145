package com.bridarel.app.yiqifu;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.Predicate;

/** Finds views in windows the tests do not hold (dialogs, list rows) and pulls refresh layouts. */
final class ViewFinder {

    private ViewFinder() {
    }

    /** Pulls a SmartRefreshLayout down as a user does: the spinner shows and its listener runs. */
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

    /** The first view under root, depth first, that matches. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> cls, Predicate<T> test) {
        if (cls.isInstance(root) && test.test((T) root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), cls, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view showing exactly this text in the latest dialog. */
    static TextView dialogText(String text) {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class,
                v -> text.contentEquals(v.getText()));
    }
}
