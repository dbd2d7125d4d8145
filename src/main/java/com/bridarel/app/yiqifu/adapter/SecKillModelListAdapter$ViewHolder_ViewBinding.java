/*
 * Binds each view field of a SecKillModelListAdapter row holder to the child with the matching id
 * in a row view, and clears those fields again on unbind. The twelve lookups all happen in the
 * constructor, so a layout lacking any one of these ids fails when the holder is built. unbind
 * must be called at most once, since the second call finds target already null and throws.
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

public class SecKillModelListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind depends on it.
   */
  private SecKillModelListAdapter.ViewHolder target;

  @UiThread
  public SecKillModelListAdapter$ViewHolder_ViewBinding(SecKillModelListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when source has no view with this id or
    // the view is not of the given class, and the quoted field name is part of that message.
    target.ivGood = Utils.findRequiredViewAsType(source, R.id.iv_good, "field 'ivGood'", ImageView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tvMinute'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    // The countdown container is bound as a RelativeLayout, so the layout's rl_daojishi must be
    // one or a subclass.
    target.rlDaojishi = Utils.findRequiredViewAsType(source, R.id.rl_daojishi, "field 'rlDaojishi'", RelativeLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriginal = Utils.findRequiredViewAsType(source, R.id.tv_original, "field 'tvOriginal'", TextView.class);
    target.tvGo = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tvGo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecKillModelListAdapter.ViewHolder target = this.target;
    // A second unbind reaches this check with target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second call can never reach a holder that is
    // already half cleared.
    this.target = null;

    // Each field is set back to null so the holder no longer points at the row's views.
    target.ivGood = null;
    target.ivEmpty = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvType = null;
    target.tvHour = null;
    target.tvMinute = null;
    target.tvSecond = null;
    target.rlDaojishi = null;
    target.tvPrice = null;
    target.tvOriginal = null;
    target.tvGo = null;
  }
}
