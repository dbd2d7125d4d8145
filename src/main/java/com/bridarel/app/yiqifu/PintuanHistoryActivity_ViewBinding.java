/*
 * Connects PintuanHistoryActivity's annotated fields to their views and its back button to
 * onViewClicked, and undoes both in unbind. The one-argument constructor searches the window's
 * decor view. The two-argument constructor looks up each view by id and type and fails if a view
 * is missing or of the wrong type. Clicks go through DebouncingOnClickListener. unbind can run
 * only once: a second call throws, because target has already been cleared.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PintuanHistoryActivity_ViewBinding implements Unbinder {
  private PintuanHistoryActivity target;

  private View viewTitleLeftBtn;

  @UiThread
  public PintuanHistoryActivity_ViewBinding(PintuanHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PintuanHistoryActivity_ViewBinding(final PintuanHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.titleTextview = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextview'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.ref = Utils.findRequiredViewAsType(source, R.id.ref, "field 'ref'", SmartRefreshLayout.class);
    target.rlDefautEmpty = Utils.findRequiredViewAsType(source, R.id.rl_defaut_empty, "field 'rlDefautEmpty'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.title_left_btn, "method 'onViewClicked'");
    // Kept so that unbind can remove the listener from this view.
    viewTitleLeftBtn = view;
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
    PintuanHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's views be released, so the activity must not touch
    // them after unbind.
    target.titleTextview = null;
    target.lv = null;
    target.ref = null;
    target.rlDefautEmpty = null;

    viewTitleLeftBtn.setOnClickListener(null);
    viewTitleLeftBtn = null;
  }
}
