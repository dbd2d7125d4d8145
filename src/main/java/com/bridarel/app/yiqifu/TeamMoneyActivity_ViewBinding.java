/*
 * Wires TeamMoneyActivity's annotated view fields and routes taps on the back button and the date
 * row to its onViewClicked, then undoes both in unbind. The constructor finds each view under the
 * given source and fails with an exception naming the field or method when a view is missing or of
 * the wrong type. unbind may run once per binding.
 */
package com.bridarel.app.yiqifu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TeamMoneyActivity_ViewBinding implements Unbinder {
  private TeamMoneyActivity target;

  private View viewTitleLeftBtn;
  private View viewRlChooseDate;

  @UiThread
  public TeamMoneyActivity_ViewBinding(TeamMoneyActivity target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamMoneyActivity_ViewBinding(final TeamMoneyActivity target, View source) {
    this.target = target;

    View view;
    target.titleTextview = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextview'", TextView.class);
    target.tvAllMoney = Utils.findRequiredViewAsType(source, R.id.tv_all_money, "field 'tvAllMoney'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.title_left_btn, "method 'onViewClicked'");
    viewTitleLeftBtn = view;
    // DebouncingOnClickListener drops a click that comes too soon after another, then calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_choose_date, "method 'onViewClicked'");
    viewRlChooseDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamMoneyActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextview = null;
    target.tvAllMoney = null;
    target.rlTop = null;
    target.tvDate = null;
    target.lv = null;

    // Removing the listeners drops their references to the activity.
    viewTitleLeftBtn.setOnClickListener(null);
    viewTitleLeftBtn = null;
    viewRlChooseDate.setOnClickListener(null);
    viewRlChooseDate = null;
  }
}
