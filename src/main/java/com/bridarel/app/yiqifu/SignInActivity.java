/*
 * Displays a user's points, daily sign-in state, mission list and points-shop gifts, all built
 * from server JSON. onResume calls init() (score index, handled by MyStringCallback) and
 * init_score_gift() (shop list, handled by MyScoreGiftStringCallback), and pull-to-refresh calls
 * onResume to re-issue both. The index response rebinds the sign-in tile to call init_sign() and
 * the claim buttons to call init_finish(); on a "1" code, the callbacks for both of those call
 * init() again, so the screen redraws with fresh server state. jifenCount, status and mission_id
 * are fields shared between these callbacks and the click handlers that read them later.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.tool.AntiShake;
import com.bridarel.app.yiqifu.tool.NoDoubleClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request reads "token" and "user_id" from mSharedPreferences, defaulting to "0". Every
 * response is treated as a success only when its "code" string equals "1".
 */
public class SignInActivity extends BaseActivity {
    @BindView(R.id.title_textview)
    TextView titleTextview;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.ll_mission)
    LinearLayout llMission;
    @BindView(R.id.ll_score_gift)
    LinearLayout llScoreGift;
    @BindView(R.id.tv_lianxu)
    TextView tvLianxu;
    @BindView(R.id.rl_signIn)
    RelativeLayout rlSignIn;
    @BindView(R.id.ref)
    SmartRefreshLayout ref;
    /**
     * Sign-in state from the latest index response: "0" means not yet signed today, "1" means
     * signed.
     */
    private String status = "0";
    /**
     * Holds the "str" field of the index response.
     */
    private String guize = "";
    /**
     * Id of the mission whose claim button was tapped last. init_finish() reads it, so a newer tap
     * overwrites an older one before its request is built.
     */
    String mission_id;
    /**
     * Points total from the latest index response. It stays 0 until that response arrives and is
     * passed on to JifenDetailActivity and GoodsDetailActivity.
     */
    private int jifenCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so data returning from another screen is reloaded.
        // The index request also shows and hides the progress dialog.
        init();
        init_score_gift();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void findViewById() {
        titleTextview.setText("签到");
        // Calling onResume directly re-runs init() and init_score_gift(). Only the gift callback's
        // onAfter ends the refresh animation.
        ref.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                onResume();
            }
        });
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(500);
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setStroke(20, Color.parseColor(mSharedPreferences.getString("color", "#FFFFFF")));
        gradientDrawable.setColor(getResources().getColor(R.color.white));
    }

    @OnClick({R.id.title_left_btn, R.id.tv_score})
    public void onViewClicked(View view) {
        // The switch runs only when AntiShake.check returns false for this view id. Repeat taps it
        // rejects do nothing.
        if (!AntiShake.check(view.getId())) {    //判断是否多次点击
            switch (view.getId()) {
                case R.id.title_left_btn:
                    finish();
                    break;
                case R.id.tv_score:
                    // Passes the current jifenCount, so the value is 0 if the index response has
                    // not arrived yet.
                    bundle.putInt("score", jifenCount);
                    Jump_intent(JifenDetailActivity.class, bundle);
            }
        }
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    /**
     * Sends the parameters both as the URL query and as the string body. For example, token "abc"
     * and user_id "7" give "/api/score/index?token=abc&userid=7" appended to the new_url resource.
     */
    private void init() {
        String parames = null;
        try {
            parames = "/api/score/index?" + "token=" + mSharedPreferences.getString("token", "0")
                    + "&userid=" + mSharedPreferences.getString("user_id", "0");
            System.out.println("SignInActivity_request_para" + "/api/score/index");
        } catch (Exception e) {
            e.printStackTrace();

        }

        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url) + parames)
                .content(parames)
                .build()
                .execute(new MyStringCallback());

    }

    /**
     * Called only from the sign-in tile listener set while qiandao is "0". Its callback re-runs
     * init() on success so the tile switches to the signed state.
     */
    private void init_sign() {
        String parames = null;
        try {
            parames = "/api/score/sign?" + "token=" + mSharedPreferences.getString("token", "0")
                    + "&userid=" + mSharedPreferences.getString("user_id", "0");
            System.out.println("SignInActivity_request_para" + "/api/score/sign");
        } catch (Exception e) {
            e.printStackTrace();

        }

        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url) + parames)
                .content(parames)
                .build()
                .execute(new MySignStringCallback());

    }

    /**
     * The mission_id field must be set before this is called. The claim button's click handler
     * assigns it just before calling this method.
     */
    private void init_finish() {
        String parames = null;
        try {
            parames = "/api/score/mission_finish?" + "token=" + mSharedPreferences.getString("token", "0")
                    + "&userid=" + mSharedPreferences.getString("user_id", "0")
                    + "&mission_id=" + mission_id;

            System.out.println("SignInActivity_request_para" + "/api/score/mission_finish?mission_id=" + mission_id);
        } catch (Exception e) {
            e.printStackTrace();

        }

        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url) + parames)
                .content(parames)
                .build()
                .execute(new MyFinishStringCallback());

    }

    /**
     * Needs only the token, not the user id. Its callback fills llScoreGift and ends the
     * pull-to-refresh.
     */
    private void init_score_gift() {
        String parames = null;
        try {
            parames = "/api/score/score_shop?" + "token=" + mSharedPreferences.getString("token", "0");
            System.out.println("SignInActivity_request_para_score_shop" + "/api/score/score_shop");
        } catch (Exception e) {
            e.printStackTrace();

        }

        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url) + parames)
                .content(parames)
                .build()
                .execute(new MyScoreGiftStringCallback());

    }


    /**
     * Rebuilds the gift list from the shop response. It is the only callback that stops the
     * SmartRefreshLayout animation.
     */
    public class MyScoreGiftStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ref.finishRefresh();
        }

        @Override
        public void onError(Request request, Exception e) {
            System.out.println("request" + request + "|Exception" + e);
        }

        @Override
        public void inProgress(float progress) {
        }

        @Override
        public void onResponse(final String response) {
            System.out.println("SignInActivity_response_score_shop=" + response);
            try {
                JSONObject obj = new JSONObject(response);

                // Any other code leaves the existing gift rows in place and shows the server's
                // "msg". A parse failure or missing key is only printed.
                if ("1".equals(obj.getString("code"))) {
                    JSONArray jsonArray = obj.getJSONArray("data");
                    // Clearing first keeps repeated refreshes from appending duplicate rows.
                    llScoreGift.removeAllViews();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject item = jsonArray.getJSONObject(i);
                        View inte_view = View.inflate(SignInActivity.this, R.layout.integral_layout_item, null);
                        final ImageView iv_pic = inte_view.findViewById(R.id.iv_pic);
                        // Each row gets its own drawable because a GradientDrawable is mutable
                        // state. Its colour is the stored "color" preference, defaulting to
                        // "#FFFFFF".
                        Glide.with(mContext).load(jsonArray.getJSONObject(i).getString("thumb")).into(iv_pic);
                        final TextView tv_name = inte_view.findViewById(R.id.tv_name);
                        final TextView tv_score = inte_view.findViewById(R.id.tv_score);
                        final TextView tv_duihuan = inte_view.findViewById(R.id.tv_duihuan);
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setCornerRadius(100);
                        gradientDrawable.setColor(Color.parseColor(mSharedPreferences.getString("color", "#FFFFFF")));
                        tv_duihuan.setBackground(gradientDrawable);
                        tv_name.setText(jsonArray.getJSONObject(i).getString("name"));
                        // For example, money "50" is shown as "50积分".
                        tv_score.setText(jsonArray.getJSONObject(i).getString("money") + "积分");

                        final int score = jsonArray.getJSONObject(i).getInt("money");
                        final String id = jsonArray.getJSONObject(i).getString("id");

                        // Each extra uses optString, so a missing key in the item is passed on as
                        // an empty string rather than throwing. "score" is the jifenCount at click
                        // time, not at the time the row was built.
                        inte_view.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                startActivity(new Intent(mContext, GoodsDetailActivity.class)
                                        .putExtra("goods_id", item.optString("id"))
                                        .putExtra("type", "2")
                                        .putExtra("slogan", item.optString("slogan"))
                                        .putExtra("title", item.optString("title"))
                                        .putExtra("guige", item.optString("guige"))
                                        .putExtra("isShare", item.optString("fenxiang"))
                                        .putExtra("money", item.optString("money"))
                                        .putExtra("buy_num", item.optString("goods_num"))
                                        .putExtra("status", "0")
                                        .putExtra("spec", item.optString("spec"))
                                        .putExtra("img", item.optString("thumb"))
                                        .putExtra("name", item.optString("name"))
                                        .putExtra("share_url", item.optString("url"))
                                        .putExtra("postage", item.optString("postage"))
                                        .putExtra("score", jifenCount + "")
                                        .putExtra("stock", item.optString("stock"))
                                );
                            }
                        });
                        llScoreGift.addView(inte_view);
                    }

                } else {
                    Toast.makeText(SignInActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Handles the mission claim result. Success and failure both show the server's "msg", and only
     * success reloads the index so the button state updates.
     */
    public class MyFinishStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter() {
            super.onAfter();
        }

        @Override
        public void onError(Request request, Exception e) {
            System.out.println("request" + request + "|Exception" + e);
        }

        @Override
        public void inProgress(float progress) {
        }

        @Override
        public void onResponse(final String response) {
            System.out.println("SignInActivity_response_finish=" + response);
            try {
                JSONObject obj = new JSONObject(response);

                if ("1".equals(obj.getString("code"))) {
                    showToast(obj.getString("msg"));
                    init();
                } else {
                    showToast(obj.getString("msg"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the sign-in result. On success it shows a fixed toast and reloads the index, which
     * swaps the tile to its signed image and listener.
     */
    public class MySignStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter() {
            super.onAfter();
        }

        @Override
        public void onError(Request request, Exception e) {
            System.out.println("request" + request + "|Exception" + e);
        }

        @Override
        public void inProgress(float progress) {
        }

        @Override
        public void onResponse(final String response) {
            System.out.println("SignInActivity_response_sign=" + response);
            try {
                JSONObject obj = new JSONObject(response);

                if ("1".equals(obj.getString("code"))) {
                    showToast("签到成功");
                    init();
                } else {
                    Toast.makeText(SignInActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the score index, the main screen state. The progress dialog is shown in onBefore and
     * dismissed in onAfter, so it closes on error as well.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            progress_Dialog.show();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            progress_Dialog.dismiss();
        }

        @Override
        public void onError(Request request, Exception e) {
            System.out.println("request" + request + "|Exception" + e);
        }

        @Override
        public void inProgress(float progress) {
        }

        @Override
        public void onResponse(final String response) {
            System.out.println("SignInActivity_response=" + response);
            try {
            /*
            将信息显示在控件上
             */

                JSONObject obj = new JSONObject(response);

                if ("1".equals(obj.getString("code"))) {
                    JSONObject data = obj.getJSONObject("data");
                    // The score is read twice: as a string for display, and as an int for
                    // jifenCount. A non-numeric value throws before the rest of the screen is
                    // built.
                    tvScore.setText(data.getString("score"));
                    jifenCount = data.getInt("score");
                    guize = data.getString("str");
                    // Any qiandao value other than "0" is treated as signed. The tile's click
                    // listener is replaced on every response, so only the listener for the latest
                    // state is active.
                    if ("0".equals(data.getString("qiandao"))) {
                        status = "0";
                        rlSignIn.setBackgroundResource(R.mipmap.img_signin_no);

                        rlSignIn.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                //拉取签到接口
                                init_sign();

                            }
                        });


                    } else {
                        status = "1";
                        rlSignIn.setBackgroundResource(R.mipmap.ing_signin_yes);
                        rlSignIn.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                showToast("您今日已签到");
                            }
                        });
                    }

                    // status was just set above, so this branch matches the qiandao check. For
                    // example, lianxu "3" and tomorrow "10" read as 3 days signed with a 10-point
                    // reward tomorrow.
                    if (status.equals("0")) {
                        tvLianxu.setText("今日尚未签到");
                    } else {
                        tvLianxu.setText("已签到" + data.getString("lianxu") +
                                "天,明日签到奖励" + data.getString("tomorrow") + "积分");
                    }


                    final JSONArray mission = data.optJSONArray("mission");
                    // Mission rows are rebuilt from scratch on each index response, including the
                    // reload after a sign-in or claim.
                    llMission.removeAllViews();
                    // gradient, filled with the theme colour, marks claimable buttons. gradient1,
                    // a grey 2-pixel outline, marks disabled ones. Both drawables are shared by
                    // every row.
                    GradientDrawable gradient = new GradientDrawable();
                    gradient.setCornerRadius(10);
                    gradient.setColor(Color.parseColor(mSharedPreferences.getString("color", "#FFFFFF")));
                    GradientDrawable gradient1 = new GradientDrawable();
                    gradient1.setCornerRadius(10);
                    gradient1.setStroke(2, getResources().getColor(R.color.grey1));
                    for (int i = 0; i < mission.length(); i++) {
                        View rl = LayoutInflater.from(SignInActivity.this).inflate(R.layout.ll_signin_mission, null);
                        ImageView iv_item_pic = rl.findViewById(R.id.iv_mission_pic);
                        TextView tv_item_name = rl.findViewById(R.id.tv_mission_name);
                        TextView tv_item_desc = rl.findViewById(R.id.tv_mission_desc);
                        TextView tv_item_score = rl.findViewById(R.id.tv_mission_score);
                        TextView tv_item_count = rl.findViewById(R.id.tv_finish_count);
                        final TextView tv_get = rl.findViewById(R.id.tv_get);
                        // Only ids "1" and "2" get an icon. Rows with other ids keep the layout's
                        // default image.
                        if (mission.getJSONObject(i).getString("id").equals("1")) {
                            iv_item_pic.setBackgroundResource(R.mipmap.img_signin_mission_one);
                        } else if (mission.getJSONObject(i).getString("id").equals("2")) {
                            iv_item_pic.setBackgroundResource(R.mipmap.img_signin_mission_two);
                        }
                        tv_item_name.setText(mission.getJSONObject(i).getString("title"));
                        tv_item_score.setText("+" + mission.getJSONObject(i).getString("score") + "/次");
                        tv_item_desc.setText(mission.getJSONObject(i).getString("msg"));
                        // For example, finish_num "1" and num "3" display "(1/3)".
                        tv_item_count.setText("(" + mission.getJSONObject(i).getString("finish_num") + "/" + mission.getJSONObject(i).getString("num") + ")");
                        // Copied into a final local so the click handler can find its own row's
                        // mission when the tap happens.
                        final int finalI = i;
                        // finish "0" with lingqu "0" gives a disabled "not done" state. finish "0"
                        // with lingqu "1" gives an enabled claim button. Any finish value other
                        // than "0" gives a disabled "done" state. Other lingqu values leave the
                        // button as the layout defines it.
                        if ("0".equals(mission.getJSONObject(i).getString("finish"))) {
                            if ("0".equals(mission.getJSONObject(i).getString("lingqu"))) {
                                tv_get.setText("未完成");
                                tv_get.setTextColor(getResources().getColor(R.color.grey1));
                                tv_get.setBackground(gradient1);
                                tv_get.setEnabled(false);
                            } else if ("1".equals(mission.getJSONObject(i).getString("lingqu"))) {
                                tv_get.setText("领  取");
                                tv_get.setTextColor(getResources().getColor(R.color.white));
                                tv_get.setBackground(gradient);
                                tv_get.setEnabled(true);
                                tv_get.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            // The id is read again from the captured array at tap
                                            // time and stored in the shared field. If that read
                                            // fails, init_finish() still runs with the previous
                                            // mission_id.
                                            mission_id = mission.getJSONObject(finalI).getString("id");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        //请求完成任务
                                        init_finish();
                                    }
                                });
                            }
                        } else {
                            tv_get.setText("已完成");
                            tv_get.setTextColor(getResources().getColor(R.color.grey1));
                            tv_get.setBackground(gradient1);
                            tv_get.setEnabled(false);
                        }
                        llMission.addView(rl);
                    }


                } else {
                    showToast(obj.getString("msg"));
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the bundle's extras only when it is non-null. Passing 0, 0 to
     * overridePendingTransition opens the next screen with no animation.
     */
    @Override
    public void Jump_intent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

}
