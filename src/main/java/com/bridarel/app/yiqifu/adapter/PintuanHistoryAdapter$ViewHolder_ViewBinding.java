/*
 * ButterKnife view binding for PintuanHistoryAdapter.ViewHolder: the constructor looks up the
 * holder's seven views in the inflated row by id and assigns them, and unbind() sets them back to
 * null. findRequiredViewAsType throws, naming the field in its message, when an id is missing or
 * has a different view type.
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

public class PintuanHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind, which releases the holder.
   */
  private PintuanHistoryAdapter.ViewHolder target;

  @UiThread
  public PintuanHistoryAdapter$ViewHolder_ViewBinding(PintuanHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivGood = Utils.findRequiredViewAsType(source, R.id.iv_good, "field 'ivGood'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvXianshi = Utils.findRequiredViewAsType(source, R.id.tv_xianshi, "field 'tvXianshi'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriginal = Utils.findRequiredViewAsType(source, R.id.tv_original, "field 'tvOriginal'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PintuanHistoryAdapter.ViewHolder target = this.target;
    // unbind works once; a second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGood = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvXianshi = null;
    target.tvPrice = null;
    target.tvOriginal = null;
    target.tvStatus = null;
  }
}
