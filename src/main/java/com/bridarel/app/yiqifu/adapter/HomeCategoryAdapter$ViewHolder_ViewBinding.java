/*
 * Binds a home category row holder's title and goods container by id on construction and clears
 * both on unbind. The lookup throws if either id is missing or has the wrong view type. A second
 * unbind throws because the target has already been set to null.
 */
package com.bridarel.app.yiqifu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridarel.app.yiqifu.R;

public class HomeCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeCategoryAdapter.ViewHolder target;

  @UiThread
  public HomeCategoryAdapter$ViewHolder_ViewBinding(HomeCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.llGoods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'llGoods'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCategoryAdapter.ViewHolder target = this.target;
    // This guard limits unbind to one successful call per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
    target.llGoods = null;
  }
}
