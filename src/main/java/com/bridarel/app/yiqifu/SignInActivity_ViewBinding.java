/*
 * Connects SignInActivity's view fields to the views under a root view and sends clicks on
 * tv_score and title_left_btn to onViewClicked through debouncing listeners. The constructor must
 * run before the activity touches those fields, and unbind() reverses it by nulling the fields and
 * detaching the listeners.
 */
package com.bridarel.app.yiqifu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  /**
   * tvScoreView and titleLeftBtnView are kept only so that unbind() can remove their click
   * listeners.
   */
  private View tvScoreView;

  private View titleLeftBtnView;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    target.titleTextview = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextview'", TextView.class);
    // tv_score is both a field and a click target, so it is looked up once, then cast for the
    // field and stored for unbind.
    view = Utils.findRequiredView(source, R.id.tv_score, "field 'tvScore' and method 'onViewClicked'");
    target.tvScore = Utils.castView(view, R.id.tv_score, "field 'tvScore'", TextView.class);
    tvScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llMission = Utils.findRequiredViewAsType(source, R.id.ll_mission, "field 'llMission'", LinearLayout.class);
    target.llScoreGift = Utils.findRequiredViewAsType(source, R.id.ll_score_gift, "field 'llScoreGift'", LinearLayout.class);
    target.tvLianxu = Utils.findRequiredViewAsType(source, R.id.tv_lianxu, "field 'tvLianxu'", TextView.class);
    target.rlSignIn = Utils.findRequiredViewAsType(source, R.id.rl_signIn, "field 'rlSignIn'", RelativeLayout.class);
    target.ref = Utils.findRequiredViewAsType(source, R.id.ref, "field 'ref'", SmartRefreshLayout.class);
    // title_left_btn has no field in the activity; it is found only to attach the click handler.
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
    SignInActivity target = this.target;
    // A second call throws because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextview = null;
    target.tvScore = null;
    target.llMission = null;
    target.llScoreGift = null;
    target.tvLianxu = null;
    target.rlSignIn = null;
    target.ref = null;

    tvScoreView.setOnClickListener(null);
    tvScoreView = null;
    titleLeftBtnView.setOnClickListener(null);
    titleLeftBtnView = null;
  }
}
