/*
 * Binds JifenDetailActivity's annotated view fields by id from a root view and routes clicks on
 * title_left_btn to onViewClicked. unbind reverses this and may run only once.
 */
package com.bridarel.app.yiqifu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class JifenDetailActivity_ViewBinding implements Unbinder {
  private JifenDetailActivity target;

  private View titleLeftBtnView;

  @UiThread
  public JifenDetailActivity_ViewBinding(JifenDetailActivity target) {
    // With no explicit root, it searches the activity window's decor view, which contains the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JifenDetailActivity_ViewBinding(final JifenDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has another type; the quoted text names the field
    // in that error.
    target.titleTextview = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextview'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.rlDefautEmpty = Utils.findRequiredViewAsType(source, R.id.rl_defaut_empty, "field 'rlDefautEmpty'", RelativeLayout.class);
    target.llHave = Utils.findRequiredViewAsType(source, R.id.ll_have, "field 'llHave'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.title_left_btn, "method 'onViewClicked'");
    // Kept so that unbind can remove the click listener.
    titleLeftBtnView = view;
    // ButterKnife's debouncing listener ignores a click that arrives right after another one, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JifenDetailActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextview = null;
    target.lv = null;
    target.swipeRefreshLayout = null;
    target.rlDefautEmpty = null;
    target.llHave = null;

    titleLeftBtnView.setOnClickListener(null);
    titleLeftBtnView = null;
  }
}
