/*
 * Binds each view field of a SearchLVAdapter row holder to the child with the matching id in a row
 * view, and later clears those fields. The constructor does every lookup at once from the given
 * source view. unbind drops the holder reference and nulls every field, and may run only once per
 * binding.
 */
package com.bridarel.app.yiqifu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridarel.app.yiqifu.R;

public class SearchLVAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the binding as already released.
   */
  private SearchLVAdapter.ViewHolder target;

  @UiThread
  public SearchLVAdapter$ViewHolder_ViewBinding(SearchLVAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent from source or the
    // view is not of the given class, and the quoted field name goes into that message.
    target.ivGood = Utils.findRequiredViewAsType(source, R.id.iv_good, "field 'ivGood'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied to a local before this.target is nulled, so the fields below can still
    // be cleared while a second unbind call throws.
    SearchLVAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder stop referencing the row's views once the row is
    // discarded.
    target.ivGood = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvPrice = null;
    target.tvOriginalPrice = null;
    target.tvShare = null;
    target.tvBuy = null;
  }
}
