package net.idik.lib.slimadapter.viewinjector;

import android.view.View;

/**
 * Stand-in for the SlimAdapter library (not served here): only the members this app calls.
 * Sets up the views of one item view, found by id; each setter returns this for chaining.
 */
public interface IViewInjector {

    View findViewById(int id);

    IViewInjector text(int id, CharSequence text);

    IViewInjector image(int id, int res);

    IViewInjector clicked(int id, View.OnClickListener listener);
}
