/*
 * Connects IncomeRankingActivity's annotated fields and back button to the views in its window.
 * The constructor looks up each id, checks its type and stores it on the activity, then sets a
 * click listener on title_left_btn that calls onViewClicked. unbind undoes all of this once: it
 * clears the fields and the listener, and throws if called a second time.
 */
package com.bridarel.app.yiqifu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IncomeRankingActivity_ViewBinding implements Unbinder {
  private IncomeRankingActivity target;

  private View titleLeftBtnView;

  @UiThread
  public IncomeRankingActivity_ViewBinding(IncomeRankingActivity target) {
    // Uses the window's decor view as the root for every lookup, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomeRankingActivity_ViewBinding(final IncomeRankingActivity target, View source) {
    this.target = target;

    View view;
    target.titleTextview = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextview'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.ref = Utils.findRequiredViewAsType(source, R.id.ref, "field 'ref'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.title_left_btn, "method 'onViewClicked'");
    titleLeftBtnView = view;
    // The debouncing listener ignores a repeat click that arrives before the first has been
    // handled.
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
    IncomeRankingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind throw.
    this.target = null;

    target.titleTextview = null;
    target.lv = null;
    target.ref = null;

    titleLeftBtnView.setOnClickListener(null);
    titleLeftBtnView = null;
  }
}
