/*
 * Finds views of one item view by id, caching each in a SparseArray, and sets their text, image or
 * click listener.
 */
package net.idik.lib.slimadapter.viewinjector;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for the SlimAdapter library (not served here): the IViewInjector of one item view,
 * which keeps the views it has looked up.
 */
public class DefaultViewInjector implements IViewInjector {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public DefaultViewInjector(View itemView) {
        this.itemView = itemView;
    }

    @Override
    public View findViewById(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    @Override
    public IViewInjector text(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
        return this;
    }

    @Override
    public IViewInjector image(int id, int res) {
        ((ImageView) findViewById(id)).setImageResource(res);
        return this;
    }

    @Override
    public IViewInjector clicked(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
        return this;
    }
}
