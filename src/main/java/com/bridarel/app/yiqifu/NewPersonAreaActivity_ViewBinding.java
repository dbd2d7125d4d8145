/*
 * Binds the title, list, refresh layout and both tab views into NewPersonAreaActivity fields, and
 * sends clicks on the two tabs and the back button to onViewClicked. unbind nulls the fields and
 * detaches every listener it added.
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

public class NewPersonAreaActivity_ViewBinding implements Unbinder {
  private NewPersonAreaActivity target;

  /**
   * Click-bound views are kept here only so unbind can remove their listeners.
   */
  private View tvRegisterView;

  private View tvHehuorenView;

  private View titleLeftBtnView;

  /**
   * Uses the window's decor view as root, so the content view must already be set when this runs.
   */
  @UiThread
  public NewPersonAreaActivity_ViewBinding(NewPersonAreaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewPersonAreaActivity_ViewBinding(final NewPersonAreaActivity target, View source) {
    this.target = target;

    View view;
    target.titleTextview = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextview'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.ref = Utils.findRequiredViewAsType(source, R.id.ref, "field 'ref'", SmartRefreshLayout.class);
    // findRequiredView throws, naming both the field and the method, if tv_register is absent;
    // castView then checks it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    tvRegisterView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run once after the
    // first, so a double tap reloads only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hehuoren, "field 'tvHehuoren' and method 'onViewClicked'");
    target.tvHehuoren = Utils.castView(view, R.id.tv_hehuoren, "field 'tvHehuoren'", TextView.class);
    tvHehuorenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The back button is wired for clicks only and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.title_left_btn, "method 'onViewClicked'");
    titleLeftBtnView = view;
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
    NewPersonAreaActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than run on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextview = null;
    target.lv = null;
    target.ref = null;
    target.tvRegister = null;
    target.tvHehuoren = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbind.
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvHehuorenView.setOnClickListener(null);
    tvHehuorenView = null;
    titleLeftBtnView.setOnClickListener(null);
    titleLeftBtnView = null;
  }
}
