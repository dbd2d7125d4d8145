package net.idik.lib.slimadapter;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

/**
 * Stand-in for the SlimAdapter library (not served here): only the members this app calls.
 * Fills one item view from one data item of type T.
 */
public interface SlimInjector<T> {

    void onInject(T data, IViewInjector injector);
}
