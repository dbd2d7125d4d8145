/*
 * Fetches the review list of one order and shows it either in a ListView or as an empty layout.
 * BaseActivity.onCreate builds the views and listeners, and then onResume calls initData every
 * time the screen comes to the front. initData posts the saved token with the order id and, on
 * code "1", sets a fresh OrderEvaluatingLVAdapter. The token is the one LoginActivity stored in
 * the prefs, or "0" when none is stored.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridarel.app.yiqifu.adapter.OrderEvaluatingLVAdapter;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.OrderEvaluatingBean;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the goods of one order (extra "order_id") for review. Each row not yet reviewed opens
 * OrderPostEvaluateActivity; the list is reloaded on every resume, so a posted review shows.
 */
public class OrderEvaluatingActivity extends BaseActivity {

    ImageButton title_left_btn;
    TextView title_textview;
    ListView lv;
    RelativeLayout rl_defaut_empty;
    String order_id;
    private OrderEvaluatingLVAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_order_evaluating);
    }

    @Override
    public void findViewById() {
        // This extra is read before any request is made. If it is missing, order_id is null, and
        // string concatenation then sends the text "null".
        order_id = getIntent().getStringExtra("order_id");
        title_left_btn = (ImageButton) findViewById(R.id.title_left_btn);
        title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText("评价晒单");
        lv = (ListView) findViewById(R.id.lv);
        rl_defaut_empty = (RelativeLayout) findViewById(R.id.rl_defaut_empty);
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
    protected void onResume() {
        super.onResume();
        // onResume always follows onCreate, so the views and order_id are ready here. It runs on
        // the first show and again on each return from OrderPostEvaluateActivity, which is how a
        // posted review appears.
        initData();
    }

    private void initData() {
        String req = null;
        try {
            // With token "abc" and order_id "7" this gives
            // "/api/order/evaluate_list?token=abc&order_id=7".
            req = "/api/order/evaluate_list?token=" + mSharedPreferences.getString("token", "0") + "&order_id=" + order_id;
            System.out.println("send_request_para" + req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is appended to the server base as the URL and is also sent as the JSON-typed
        // body.
        OkHttpUtils.postString().mediaType(Constants.jsonReq).url(getResources().getString(R.string.new_url) + req).content(req).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Each reload shows the dialog until onAfter dismisses it, including the reload on
                // every resume.
                progress_Dialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progress_Dialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e) {
                // A network error is only logged, so the list keeps whatever the last successful
                // load showed.
                System.out.println("request" + request + "|Exception" + e);
            }

            @Override
            public void onResponse(String response) {
                System.out.println("evaluate_list_response=" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    if ("1".equals(json.getString("code"))) {
                        List<OrderEvaluatingBean.DataBean> been = new Gson().fromJson(json.getJSONArray("data").toString(),
                                new TypeToken<List<OrderEvaluatingBean.DataBean>>() {
                                }.getType());
                        // An empty list hides the ListView and shows the empty layout instead; the
                        // adapter is still replaced below.
                        if (been.size() > 0) {
                            lv.setVisibility(View.VISIBLE);
                            rl_defaut_empty.setVisibility(View.GONE);
                        } else {
                            lv.setVisibility(View.GONE);
                            rl_defaut_empty.setVisibility(View.VISIBLE);
                        }
                        // Each load builds a new adapter with the activity as its context, rather
                        // than updating the old one.
                        adapter = new OrderEvaluatingLVAdapter(OrderEvaluatingActivity.this, been);
                        lv.setAdapter(adapter);
                    } else {
                        // Any code other than "1" shows the server's msg and leaves the current
                        // list as it is.
                        showToast(json.getString("msg"));
                    }
                } catch (Exception e) {
                    // A reply that is not valid JSON, or that lacks code, data or msg, is only
                    // logged here.
                    e.printStackTrace();
                }
            }

            @Override
            public void inProgress(float progress) {

            }
        });
    }

    @Override
    public void Jump_intent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }
}
