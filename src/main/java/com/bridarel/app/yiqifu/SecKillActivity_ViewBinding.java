/*
 * Connects a SecKillActivity to its layout: it looks up the title text, the list and the refresh
 * layout by id, stores them in the activity's fields, and makes the back button call the
 * activity's onViewClicked. unbind clears those fields and detaches the listener, and it may run
 * only once.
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

public class SecKillActivity_ViewBinding implements Unbinder {
  private SecKillActivity target;

  private View titleLeftBtnView;

  @UiThread
  public SecKillActivity_ViewBinding(SecKillActivity target) {
    // Searches the whole window content, from the decor view down.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecKillActivity_ViewBinding(final SecKillActivity target, View source) {
    this.target = target;

    View view;
    target.titleTextview = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextview'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.title_left_btn, "method 'onViewClicked'");
    titleLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The handler takes no arguments, since the back button is the only view wired to it.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecKillActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextview = null;
    target.lv = null;
    target.swipeRefreshLayout = null;

    // Detaching removes the listener, which holds the activity, from the view.
    titleLeftBtnView.setOnClickListener(null);
    titleLeftBtnView = null;
  }
}
