/*
 * Binds OpenShopActivity's view fields by looking up each id in the inflated view, where every
 * view is required and must have the expected type. It also routes clicks on tv_open to
 * onViewClicked. unbind reverses this exactly once, nulling each field and the click listener.
 */
package com.bridarel.app.yiqifu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OpenShopActivity_ViewBinding implements Unbinder {
  private OpenShopActivity target;

  /**
   * Keeps the tv_open view so unbind can detach its click listener.
   */
  private View tvOpenView;

  @UiThread
  public OpenShopActivity_ViewBinding(OpenShopActivity target, View source) {
    this.target = target;

    View view;
    target.titleLeftBtn = Utils.findRequiredViewAsType(source, R.id.title_left_btn, "field 'titleLeftBtn'", ImageButton.class);
    target.titleTextview = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextview'", TextView.class);
    target.llShop = Utils.findRequiredViewAsType(source, R.id.ll_shop, "field 'llShop'", LinearLayout.class);
    target.llGoods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'llGoods'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    // tv_open is looked up untyped first because it serves as both a field and a click source, and
    // is then cast for the field.
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'onViewClicked'");
    target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
    tvOpenView = view;
    // ButterKnife's debouncing listener sits in front of onViewClicked, so rapid repeated taps do
    // not all reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.ivMiddle = Utils.findRequiredViewAsType(source, R.id.iv_middle, "field 'ivMiddle'", ImageView.class);
    target.ivShop = Utils.findRequiredViewAsType(source, R.id.iv_shop, "field 'ivShop'", ImageView.class);
    target.ivPackage = Utils.findRequiredViewAsType(source, R.id.iv_package, "field 'ivPackage'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenShopActivity target = this.target;
    // A second unbind throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeftBtn = null;
    target.titleTextview = null;
    target.llShop = null;
    target.llGoods = null;
    target.swipeRefreshLayout = null;
    target.ivTop = null;
    target.tvOpen = null;
    target.ivMiddle = null;
    target.ivShop = null;
    target.ivPackage = null;
    target.scrollView = null;

    // Detaching the listener drops the view's reference to the target through onViewClicked.
    tvOpenView.setOnClickListener(null);
    tvOpenView = null;
  }
}
