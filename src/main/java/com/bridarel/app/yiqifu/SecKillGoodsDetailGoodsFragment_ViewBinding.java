/*
 * Connects a SecKillGoodsDetailGoodsFragment to views under a given root. The constructor fills
 * six fields (status and type labels, hour, minute and second labels, and the ivEmpty image), and
 * unbind sets them back to null. No click listeners are attached.
 */
package com.bridarel.app.yiqifu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SecKillGoodsDetailGoodsFragment_ViewBinding implements Unbinder {
  private SecKillGoodsDetailGoodsFragment target;

  /**
   * Takes the root view directly, since a fragment has no window of its own to search; each lookup
   * fails if its id is not under that root.
   */
  @UiThread
  public SecKillGoodsDetailGoodsFragment_ViewBinding(SecKillGoodsDetailGoodsFragment target,
      View source) {
    this.target = target;

    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tvMinute'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecKillGoodsDetailGoodsFragment target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStatus = null;
    target.tvType = null;
    target.tvHour = null;
    target.tvMinute = null;
    target.tvSecond = null;
    target.ivEmpty = null;
  }
}
