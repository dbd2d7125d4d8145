/*
 * Binds eight views of PintuanGoodsDetailGoodsFragment by id with ButterKnife, and clears them
 * again. The constructor assigns each target field from the source view. unbind drops the target
 * and nulls the same eight fields. After unbind the fragment finds those fields null, so any later
 * use has to check them or bind again.
 */
package com.bridarel.app.yiqifu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PintuanGoodsDetailGoodsFragment_ViewBinding implements Unbinder {
  private PintuanGoodsDetailGoodsFragment target;

  @UiThread
  public PintuanGoodsDetailGoodsFragment_ViewBinding(PintuanGoodsDetailGoodsFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not under source or the view has another type.
    // The quoted field description is used in its message.
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tvMinute'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    target.tvInvist = Utils.findRequiredViewAsType(source, R.id.tv_invist, "field 'tvInvist'", TextView.class);
    target.llPeople = Utils.findRequiredViewAsType(source, R.id.ll_people, "field 'llPeople'", LinearLayout.class);
    target.rlInvist = Utils.findRequiredViewAsType(source, R.id.rl_invist, "field 'rlInvist'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PintuanGoodsDetailGoodsFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.tvStatus = null;
    target.tvHour = null;
    target.tvMinute = null;
    target.tvSecond = null;
    target.tvInvist = null;
    target.llPeople = null;
    target.rlInvist = null;
  }
}
