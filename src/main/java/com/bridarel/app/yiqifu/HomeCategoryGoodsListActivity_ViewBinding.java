/*
 * Connects HomeCategoryGoodsListActivity's annotated fields and its back-button handler to views
 * found by id, and releases them again in unbind.
 */
package com.bridarel.app.yiqifu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeCategoryGoodsListActivity_ViewBinding implements Unbinder {
  private HomeCategoryGoodsListActivity target;

  private View titleLeftBtnView;

  @UiThread
  public HomeCategoryGoodsListActivity_ViewBinding(HomeCategoryGoodsListActivity target) {
    // With no view given, the window's decor view becomes the root that is searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeCategoryGoodsListActivity_ViewBinding(final HomeCategoryGoodsListActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if a view is missing or has the wrong type, so the layout must
    // contain all three ids.
    target.titleTextview = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextview'", TextView.class);
    target.rec = Utils.findRequiredViewAsType(source, R.id.rec, "field 'rec'", RecyclerView.class);
    target.ref = Utils.findRequiredViewAsType(source, R.id.ref, "field 'ref'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.title_left_btn, "method 'onViewClicked'");
    titleLeftBtnView = view;
    // Repeated taps are debounced and then forwarded to onViewClicked, which closes the activity.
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
    HomeCategoryGoodsListActivity target = this.target;
    // Unbinding works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextview = null;
    target.rec = null;
    target.ref = null;

    // Detaching the listener stops the button from holding a reference to the activity.
    titleLeftBtnView.setOnClickListener(null);
    titleLeftBtnView = null;
  }
}
