/*
 * Connects a SearchActivity to its layout. The constructor looks up five views by id, stores them
 * in the activity's fields, and gives three views click listeners that all forward to the
 * activity's onViewClicked. The views that hold listeners are also kept in this object's own
 * fields, so unbind can detach them later. unbind may run only once, and afterwards the activity's
 * view fields are null.
 */
package com.bridarel.app.yiqifu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call finds it null and throws.
   */
  private SearchActivity target;

  private View ivCloseView;
  private View titleLeftBtnView;
  private View tvSearchView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The window's decor view is the search root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.titleTextview = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextview'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.rlDefautEmpty = Utils.findRequiredViewAsType(source, R.id.rl_defaut_empty, "field 'rlDefautEmpty'", RelativeLayout.class);
    // The quoted text names the field and method in the error Butter Knife raises when this id is
    // missing.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on, so the one handler can tell the close, back and search
        // views apart by id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_left_btn, "method 'onViewClicked'");
    titleLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    tvSearchView = view;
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
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextview = null;
    target.etSearch = null;
    target.lv = null;
    target.rlDefautEmpty = null;
    target.ivClose = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    titleLeftBtnView.setOnClickListener(null);
    titleLeftBtnView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
