/*
 * Fills HomeFragment's annotated fields with the views found by id under the fragment's root view,
 * and clears those fields again in unbind.
 */
package com.bridarel.app.yiqifu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so the root view must
    // contain all five.
    target.titleLeftBtn = Utils.findRequiredViewAsType(source, R.id.title_left_btn, "field 'titleLeftBtn'", ImageButton.class);
    target.titleTextview = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextview'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.ref = Utils.findRequiredViewAsType(source, R.id.ref, "field 'ref'", SmartRefreshLayout.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Unbinding works only once; after target is cleared, another call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeftBtn = null;
    target.titleTextview = null;
    target.lv = null;
    target.ref = null;
    target.rlSearch = null;
  }
}
