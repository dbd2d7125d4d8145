// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout 1.1, not served
// here): only the members this app calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
