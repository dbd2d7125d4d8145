/*
 * Runs the withdrawal request screen. It shows the amount passed in the launching bundle, loads
 * the daily limit, minimum, expected earnings and fee rate from the server, recomputes the fee as
 * the user types an amount, and posts the withdrawal when the submit row is tapped. The rate field
 * links the response handled in initSetting to the fee text watcher, and type links the method
 * picker to the request that init builds. MyStringCallback receives the submit response and closes
 * the progress dialog that init opened.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.SexBean;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TixianActivity extends BaseActivity {
    ImageButton title_left_btn;
    TextView title_textview;
    TextView tv_tixian_txt, tv_type, tv_shouyi, tv_shouxu, tv_showContent;
    RelativeLayout rl_tixian, rl_tixian_fangshi, rl_submit;
    /**
     * Rows for the method picker; findViewById adds one entry each time it runs.
     */
    private ArrayList<SexBean> typeItems = new ArrayList<SexBean>();
    EditText et_ma;
    /**
     * Amount from the launching bundle, shown as given.
     */
    String money;
    /**
     * Sent as the type parameter; starts as "wechat" and is replaced by the description of the row
     * picked.
     */
    String type = "wechat";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tixian);
    }

    /**
     * Fee rate in percent from the withdraw_setting response; null until that response arrives,
     * which the text watcher checks before computing.
     */
    private String rate;

    @Override
    public void findViewById() {
        // bundle is the inherited field; getExtras gives null when the intent has no extras, so
        // the launcher must supply them.
        bundle = getIntent().getExtras();
        money = bundle.getString("money");
        title_left_btn = findViewById(R.id.title_left_btn);
        title_textview = findViewById(R.id.title_textview);
        title_textview.setText("提现申请");
        tv_tixian_txt = findViewById(R.id.tv_tixian_txt);
        tv_tixian_txt.setText(money);
        tv_type = findViewById(R.id.tv_type);
        tv_shouyi = findViewById(R.id.tv_shouyi);
        tv_shouxu = findViewById(R.id.tv_shouxu);
        rl_tixian = findViewById(R.id.rl_tixian);
        rl_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same extras, money included, on to the withdrawal list screen.
                Jump_intent(TixianListActivity.class, bundle);
            }
        });
        rl_tixian_fangshi = findViewById(R.id.rl_tixian_fangshi);
        rl_tixian_fangshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on every tap; confirming writes the row's text to tv_type
                // and its description to type.
                OptionsPickerView pvOptions = new OptionsPickerBuilder(TixianActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        tv_type.setText(typeItems.get(option1).getPickerViewText());
                        type = typeItems.get(option1).getDescription() + "";
                    }
                }).setTitleText("请选择提现方式").setContentTextSize(18)
                        .setSelectOptions(0, 1)//默认选中项
                        .setTitleColor(Color.WHITE)
                        .setSubmitColor(Color.parseColor("#ffffff"))
                        .setCancelColor(Color.parseColor("#ffffff"))
                        .setTitleBgColor(Color.parseColor("#FA519C"))
                        .isRestoreItem(true)
                        .isCenterLabel(false)
                        .setTitleBgColor(Color.parseColor(mSharedPreferences.getString("color", "")))
                        .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                            @Override
                            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                            }
                        })
                        .build();
                // A single list gives one wheel, so option1 indexes typeItems directly.
                pvOptions.setPicker(typeItems);
                pvOptions.show();
            }
        });
        et_ma = findViewById(R.id.et_ma);
        // The picker's only option; its description is what type takes when it is picked.
        typeItems.add(new SexBean(1, "微信", "wechat", "其他数据"));
        rl_submit = findViewById(R.id.rl_submit);
        // The submit row gets a rounded background with a 50-pixel corner radius in the theme
        // color stored in preferences.
        int color = Color.parseColor(mSharedPreferences.getString("color", ""));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(50.0F);//设置圆角
        drawable.setColor(color);//设置背景色
        rl_submit.setBackground(drawable);
        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init();
            }
        });
        tv_showContent = findViewById(R.id.tv_showContent);
        // Started before the watcher is attached; until its response sets rate, non-empty amounts
        // leave the fee text unchanged.
        initSetting();
        et_ma.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A blank amount resets the shown fee to zero without parsing.
                if (editable.toString().trim().equals("")) {
                    tv_shouxu.setText("额外扣除¥0.00元服务费(费率" + rate + "%)");
                } else if (rate != null && !".".equals(editable.toString())) {
                    // Fee = rate / 100 × amount, to two decimals. For example, rate "0.6" and
                    // amount "100" give 0.60. Skipped until rate is loaded, and while the amount
                    // is a lone ".", which Float.valueOf cannot read.
                    tv_shouxu.setText("额外扣除¥" + String.format("%.2f", Float.valueOf(String.valueOf((Float.valueOf(rate) / 100) * Float.valueOf(et_ma.getText().toString())))) + "元服务费(费率" + rate + "%)");
                }
            }
        });
    }

    private void initSetting() {
        // Token and user id from preferences go into the query, and the whole path is also posted
        // as the body, as in the other requests.
        String request_para = "/api/user/withdraw_setting?token=" + mSharedPreferences.getString("token", "0")+"&uid="+mSharedPreferences.getString("user_id","");
        OkHttpUtils.postString().mediaType(Constants.jsonReq).url(getResources().getString(R.string.new_url) + request_para).content(request_para).build().execute(new StringCallback() {
            // Failures are ignored, so the limit texts keep whatever they held and rate stays
            // null.
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                System.out.println("response=" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // org.json's getInt also accepts the code sent as the string "1".
                    if (jsonObject.getInt("code") == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        String max = data.optString("max");
                        String min = data.optString("min");
                        tv_showContent.setText("1.每天提现金额上限为" + max + "元,每次最小提现额度" + min + "元");
                        tv_shouyi.setText("预收益: " + data.optString("predict") + "元");
                        // Storing rate here enables the fee calculation in the text watcher; the
                        // fee line is reset to zero at the same time.
                        rate = data.optString("withdraw_fee");
                        tv_shouxu.setText("额外扣除¥0.00服务费(费率" + rate + "%)");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void init() {
        if (type == null) {
            Toast.makeText(mContext, "请选择支付方式", Toast.LENGTH_SHORT).show();
        } else {
            String request_para = null;
            try {
                // The amount goes into the query exactly as typed; alipay_num defaults to "0" when
                // not stored.
                request_para = "/api/user/withdraw?token=" + mSharedPreferences.getString("token", "0") + "&userid=" + mSharedPreferences.getString("user_id", "0") + "&money=" + et_ma.getText().toString() + "&type=" + type + "&alipay_num=" + mSharedPreferences.getString("alipay_num", "0");
                System.out.println("StartActivity_request_para" + request_para);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Closed in MyStringCallback.onResponse or onError.
            progress_Dialog.show();
            OkHttpUtils.postString().mediaType(Constants.jsonReq).url(getResources().getString(R.string.new_url) + request_para).content(request_para).build().execute(new MyStringCallback());
        }
    }

    @Override
    public void setListener() {
        title_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void Jump_intent(Class<?> cla, Bundle bundle) {
        // Starts cla with the bundle's extras when a bundle is given, and passes 0, 0 to turn off
        // the transition animations.
        Intent mIntent = new Intent(mContext, cla);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        startActivity(mIntent);
        overridePendingTransition(0, 0);
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    /**
     * The progress dialog opened in init is closed in onError and onResponse rather than in
     * onAfter; the server's msg is toasted for both success and failure codes.
     */
    public class MyStringCallback extends StringCallback {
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
            progress_Dialog.dismiss();
            // Shown only for transport failures; failures reported by the server come back through
            // onResponse with their own msg.
            showToast("网络异常，请稍后重试");
        }

        @Override
        public void onResponse(String response) {
            System.out.println("response=" + response);
            progress_Dialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if ("1".equals(jsonObject.getString("code"))) {
                    Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void inProgress(float progress) {
        }
    }
}
