/*
 * Binds a coupon row holder's five views from its inflated row on construction and clears them
 * again on unbind. The constructor looks up each view by id and stores it straight into the
 * holder's fields. unbind reverses that. It must run at most once, because a second call finds no
 * target and throws.
 */
package com.bridarel.app.yiqifu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridarel.app.yiqifu.R;

public class CouponListLVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CouponListLVAdapter.ViewHolder target;

  @UiThread
  public CouponListLVAdapter$ViewHolder_ViewBinding(CouponListLVAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if the id is absent or the view is not of the given class, and the quoted
    // field name appears in that error.
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.tvMan = Utils.findRequiredViewAsType(source, R.id.tv_man, "field 'tvMan'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.rlCoupon = Utils.findRequiredViewAsType(source, R.id.rl_coupon, "field 'rlCoupon'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponListLVAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind hit the exception above.
    this.target = null;

    target.tvCoupon = null;
    target.tvMan = null;
    target.tvEndDate = null;
    target.ivStatus = null;
    target.rlCoupon = null;
  }
}
