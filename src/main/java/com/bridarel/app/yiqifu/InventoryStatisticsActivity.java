/*
 * Shows two stock logs for the saved user id, each as rows added to its own linear layout: entries
 * of type 2 go into ll_buhuo and type 1 into ll_tihuo. findViewById finds the views and starts
 * both requests, type 2 first; each request clears its container and then posts to the stock-log
 * endpoint. MyStringCallback fills ll_buhuo with goods name, date and quantity, and shows a
 * progress dialog while its request runs. TihuoCallback fills ll_tihuo with address, date and
 * quantity, and shows no dialog. Both inflate the same row layout and read the rows array inside
 * data.
 */
package com.bridarel.app.yiqifu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.utils.DataTools;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryStatisticsActivity extends BaseActivity {
    /**
     * Holds the type 2 log rows, filled by MyStringCallback.
     */
    LinearLayout ll_buhuo;
    ImageButton title_left_btn;
    TextView title_textview;
    /**
     * Holds the type 1 log rows, filled by TihuoCallback.
     */
    LinearLayout ll_tihuo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_inventory_statistics);
    }

    @Override
    public void findViewById() {
        title_left_btn = findViewById(R.id.title_left_btn);
        title_textview = findViewById(R.id.title_textview);
        title_textview.setText("库存统计");
        title_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_buhuo = findViewById(R.id.ll_buhuo);
        ll_tihuo = findViewById(R.id.ll_tihuo);
        // The two requests run independently and each reply fills only its own container, so the
        // replies can arrive in either order.
        initBuhuo();
        initTihuo();
    }

    private void initTihuo() {
        // Clearing first means a repeat call replaces the rows instead of adding a second copy.
        ll_tihuo.removeAllViews();
        String post_rul = null;
        try {
            // type=1 selects this log, and the user id defaults to "0" when none is saved. The
            // same string is also sent as the body.
            post_rul = "/api/stock/stock_log?user_id=" + mSharedPreferences.getString("user_id", "0") + "&type=1";
            System.out.println("StartActivity_request_para" + post_rul);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.jsonReq).url(getResources().getString(R.string.new_url) + post_rul)
                .content(post_rul)
                .build()
                .execute(new TihuoCallback());
    }

    private void initBuhuo() {
        ll_buhuo.removeAllViews();
        String post_rul = null;
        try {
            // Same request as initTihuo but with type=2, answered by MyStringCallback.
            post_rul = "/api/stock/stock_log?user_id=" + mSharedPreferences.getString("user_id", "0") + "&type=2";
            System.out.println("StartActivity_request_para" + post_rul);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.jsonReq).url(getResources().getString(R.string.new_url) + post_rul)
                .content(post_rul)
                .build()
                .execute(new MyStringCallback());
    }

    @Override
    public void setListener() {

    }

    @Override
    public void Jump_intent(Class<?> cls, Bundle bundle) {

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    /**
     * Handles the type 2 log. Its dialog covers only this request, so it can close while the type
     * 1 request is still running.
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
        public void onResponse(String response) {
            System.out.println("oeder_detail_response=" + response);
            try {
                JSONObject json = new JSONObject(response);
                // Because getString turns a numeric code into text, 1 and "1" are both accepted.
                if ("1".equals(json.getString("code"))) {
                    if (json.getString("data") != "null") {
                        // data is read as text and parsed again, so it must hold a JSON object
                        // whose rows array lists the entries.
                        JSONObject obj = new JSONObject(json.getString("data"));
                        JSONArray array = obj.optJSONArray("rows");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            // Each entry gets its own row, inflated with no parent and added in
                            // array order.
                            View v = LayoutInflater.from(mContext).inflate(R.layout.ll_layout_buhuo, null);
                            TextView tv_name = v.findViewById(R.id.tv_name);
                            TextView tv_time = v.findViewById(R.id.tv_time);
                            TextView tv_count = v.findViewById(R.id.tv_count);
                            tv_name.setText(object.getString("goods_name"));
                            // create_time is handed to DataTools.timeStamp2Date as text and shown
                            // with the yyyy/MM/dd pattern.
                            tv_time.setText(DataTools.timeStamp2Date(object.getString("create_time"), "yyyy/MM/dd"));
                            tv_count.setText(object.getString("num"));
                            ll_buhuo.addView(v);
                        }
                    }
                } else {
                    // On a code other than 1 the server's msg is shown and the container stays
                    // empty, since initBuhuo cleared it.
                    Toast.makeText(InventoryStatisticsActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A malformed reply or a missing field ends the loop; any rows already added stay
                // on screen.
                e.printStackTrace();
            }
        }

        @Override
        public void inProgress(float progress) {
        }
    }

    /**
     * Handles the type 1 log; unlike MyStringCallback it shows no progress dialog.
     */
    public class TihuoCallback extends StringCallback {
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
            System.out.println("oeder_detail_response=" + response);
            try {
                JSONObject json = new JSONObject(response);
                if ("1".equals(json.getString("code"))) {
                    if (json.getString("data") != "null") {
                        JSONObject obj = new JSONObject(json.getString("data"));
                        JSONArray array = obj.optJSONArray("rows");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            View v = LayoutInflater.from(mContext).inflate(R.layout.ll_layout_buhuo, null);
                            TextView tv_name = v.findViewById(R.id.tv_name);
                            TextView tv_time = v.findViewById(R.id.tv_time);
                            TextView tv_count = v.findViewById(R.id.tv_count);
                            // These rows show the entry's address where the type 2 log shows the
                            // goods name; date and quantity are read the same way.
                            tv_name.setText(object.getString("address"));
                            tv_time.setText(DataTools.timeStamp2Date(object.getString("create_time"), "yyyy/MM/dd"));
                            tv_count.setText(object.getString("num"));
                            ll_tihuo.addView(v);
                        }
                    }
                } else {
                    // On a code other than 1 the server's msg is shown and ll_tihuo stays empty,
                    // since initTihuo cleared it.
                    Toast.makeText(InventoryStatisticsActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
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
