/*
 * Shows the shipping details of one order: carrier, tracking number and a vertical timeline of
 * scan events. The order id comes from the intent extras in findViewById, and onCreate calls init
 * after super.onCreate so that the id is set before the request is built. init posts the order id
 * and stored token, and MyStringCallback fills the header texts. It then inflates one timeline row
 * per event into ll_post_list, with the first event highlighted and no connector under the last. A
 * non-success code shows the server message and writes isLogin as 0.
 */
package com.bridarel.app.yiqifu;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarel.app.yiqifu.info.Constants;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VirtualActivity extends BaseActivity {

    ImageButton title_left_btn;
    TextView title_textview;
    TextView tv_1, tv_2;
    LinearLayout ll_post_list;
    String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init needs order_id, which findViewById assigns, so it has to run after super.onCreate.
        init();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_virtual);
    }

    @Override
    public void findViewById() {
        bundle = getIntent().getExtras();
        // The screen must be started with extras holding "order_id", because getExtras is
        // dereferenced without a check.
        order_id = bundle.getString("order_id");
        title_left_btn = findViewById(R.id.title_left_btn);
        title_textview = findViewById(R.id.title_textview);
        title_textview.setText("物流信息");
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        ll_post_list = findViewById(R.id.ll_post_list);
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

    private void init() {
        String result_url = null;
        try {
            // For token "abc" and order_id "42" the path is
            // /api/order/virtual?token=abc&order_id=42.
            result_url = "/api/order/virtual?token=" + mSharedPreferences.getString("token", "0") + "&order_id=" + order_id;
            System.out.println("StartActivity_request_para" + result_url);

        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url) + result_url)
                .content(result_url)
                .build()
                .execute(new MyStringCallback());
    }


    @Override
    public void Jump_intent(Class<?> cls, Bundle bundle) {

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }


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
        }

        @Override
        public void onResponse(String response) {
            System.out.println("response=" + response);
            try {
                JSONObject json = new JSONObject(response);
                if ("1".equals(json.getString("code"))) {
                    // A JSON null "data" is read back as the text "null", which selects the
                    // placeholder branch below.
                    if (!"null".equals(json.getString("data"))) {
                        JSONObject JSONobject = json.getJSONObject("data");
                        tv_1.setText("快递公司：" + JSONobject.getString("virtual_name"));
                        tv_2.setText("快递号 ：" + JSONobject.getString("virtual_sn"));
                        JSONArray mList = JSONobject.getJSONArray("virtual");
                        // One row per event, in array order. Rows are appended after whatever
                        // ll_post_list already holds.
                        for (int i = 0; i < mList.length(); i++) {
                            JSONObject JSONitem = mList.getJSONObject(i);
                            View viewLC = View.inflate(VirtualActivity.this, R.layout.virtual_layout_item, null);
                            ImageView iv_1 = viewLC.findViewById(R.id.iv_1);
                            View v_2 = viewLC.findViewById(R.id.v_2);
                            // These locals shadow the activity's tv_1 and tv_2 inside the loop, so
                            // the row texts are set and the header texts stay as set above.
                            TextView tv_1 = viewLC.findViewById(R.id.tv_1);
                            TextView tv_2 = viewLC.findViewById(R.id.tv_2);
                            tv_1.setText(mList.getJSONObject(i).getString("scanDate"));
                            tv_2.setText(mList.getJSONObject(i).getString("desc"));
                            // The first event gets the highlighted icon. Both colour pairs are the
                            // same opaque grey, so rows differ only in their icon.
                            if (i == 0) {
                                iv_1.setBackgroundResource(R.mipmap.logistics_ico_p);
                                tv_1.setTextColor(Color.parseColor("#777777"));
                                tv_2.setTextColor(Color.parseColor("#4A4A4A"));

                            } else {
                                iv_1.setBackgroundResource(R.mipmap.logistics_ico);
                                tv_1.setTextColor(Color.parseColor("#FF777777"));
                                tv_2.setTextColor(Color.parseColor("#FF4A4A4A"));

                            }
                            //最后一条物流记录不显示竖条
                            if (i  == (mList.length() - 1)) {
                                v_2.setVisibility(View.GONE);
                            } else {
                                v_2.setVisibility(View.VISIBLE);
                            }
                            ll_post_list.addView(viewLC);
                        }
                    } else {
                        tv_1.setText("快递公司：暂无");
                        tv_2.setText("快递单号 ：暂无");
                    }
                } else {
                    // Any code other than "1" shows the server's msg and writes isLogin as 0.
                    // commit performs that write synchronously.
                    Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_SHORT).show();
                    shared_editor.putInt("isLogin", 0).commit();
                }
            } catch (Exception e) {
                // Malformed JSON or a missing field stops the rendering here, and rows already
                // added stay on screen.
                e.printStackTrace();
            }
        }

        @Override
        public void inProgress(float progress) {
        }
    }
}
