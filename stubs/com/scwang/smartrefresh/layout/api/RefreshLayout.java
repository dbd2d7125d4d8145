// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout 1.1, not served
// here): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/** The refresh layout handed to the refresh and load-more listeners. */
public interface RefreshLayout {
}
