/*
 * Binds five views of NewHomeFragment from a given root view into its fields and clears them again
 * on unbind.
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

public class NewHomeFragment_ViewBinding implements Unbinder {
  private NewHomeFragment target;

  @UiThread
  public NewHomeFragment_ViewBinding(NewHomeFragment target, View source) {
    this.target = target;

    target.titleLeftBtn = Utils.findRequiredViewAsType(source, R.id.title_left_btn, "field 'titleLeftBtn'", ImageButton.class);
    target.titleTextview = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextview'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.ref = Utils.findRequiredViewAsType(source, R.id.ref, "field 'ref'", SmartRefreshLayout.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewHomeFragment target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeftBtn = null;
    target.titleTextview = null;
    target.lv = null;
    target.ref = null;
    target.rlSearch = null;
  }
}
