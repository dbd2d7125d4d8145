/*
 * Connects the activity's annotated fields and its onViewClicked handler to views under a root
 * view, and undoes that wiring in unbind. Construction finds the title text, share button and
 * background image, then attaches click listeners to the share and back buttons. unbind nulls the
 * fields and detaches the listeners.
 */
package com.bridarel.app.yiqifu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InvistGiftActivity_ViewBinding implements Unbinder {
  private InvistGiftActivity target;

  private View tvShareView;
  private View titleLeftBtnView;

  @UiThread
  public InvistGiftActivity_ViewBinding(InvistGiftActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvistGiftActivity_ViewBinding(final InvistGiftActivity target, View source) {
    this.target = target;

    View view;
    // The required-lookup helpers throw an exception naming the field when the id is missing or
    // the view has another type.
    target.titleTextview = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    tvShareView = view;
    // The debouncing listener drops a click that follows another too closely; onViewClicked's
    // AntiShake check then applies its own filter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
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
    InvistGiftActivity target = this.target;
    // A second call to unbind throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextview = null;
    target.tvShare = null;
    target.ivBg = null;

    // Detaching the listeners breaks their hold on the activity, so the views no longer keep it
    // reachable.
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    titleLeftBtnView.setOnClickListener(null);
    titleLeftBtnView = null;
  }
}
