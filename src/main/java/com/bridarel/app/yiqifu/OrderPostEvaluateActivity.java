/*
 * Lets the user rate one goods of an order with stars and text, and posts the rating to the
 * backend's comment endpoint. findViewById reads the order and goods ids from the intent and shows
 * the goods image. The submit handler refuses blank text and then calls postEvaluate. postEvaluate
 * builds the query from the saved token, the two ids, the whole-number rating and the encoded
 * text. The submit button is disabled while the request runs, and the screen closes only on a
 * reply whose code is "1".
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridarel.app.yiqifu.info.Constants;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a review (stars and text) of one goods of an order. Extras: "order_id", "goods_id" and the
 * goods image "img".
 */
public class OrderPostEvaluateActivity extends BaseActivity {

    ImageButton title_left_btn;
    TextView title_textview;
    ImageView iv_pic;
    RatingBar rb_star;
    EditText et_content;
    TextView tv_submit;
    /**
     * Read once in findViewById and sent unchanged in the request query.
     */
    String order_id, goods_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_order_post_evaluate);
    }

    @Override
    public void findViewById() {
        order_id = getIntent().getStringExtra("order_id");
        goods_id = getIntent().getStringExtra("goods_id");
        title_left_btn = (ImageButton) findViewById(R.id.title_left_btn);
        title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText("发表评价");
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        rb_star = (RatingBar) findViewById(R.id.rb_star);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        // The button tint is the theme color saved in prefs under "color", with #E53935 as the
        // fallback; Color.parseColor throws on a value it cannot parse.
        tv_submit.setBackgroundColor(Color.parseColor(mSharedPreferences.getString("color", "#E53935")));
        // The "img" extra is handed straight to Glide as the image source.
        Glide.with(mContext).load(getIntent().getStringExtra("img")).into(iv_pic);
    }

    @Override
    public void setListener() {
        title_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of trim(), text made only of spaces counts as empty, so nothing is sent.
                if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                    showToast("请输入评价内容");
                    return;
                }
                postEvaluate();
            }
        });
    }

    private void postEvaluate() {
        String req = null;
        try {
            // getRating returns a float and the cast drops the fraction, so 3.5 stars is sent as
            // 3. The text is URL-encoded as UTF-8 so an & or = in it cannot split the query. The
            // token falls back to "0" when none is saved.
            req = "/api/order/comment?token=" + mSharedPreferences.getString("token", "0") + "&order_id=" + order_id
                    + "&goods_id=" + goods_id + "&star=" + (int) rb_star.getRating()
                    + "&content=" + URLEncoder.encode(et_content.getText().toString().trim(), "UTF-8");
            System.out.println("send_request_para" + req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same query string is appended to the base URL from R.string.new_url and is also sent
        // as the body.
        OkHttpUtils.postString().mediaType(Constants.jsonReq).url(getResources().getString(R.string.new_url) + req).content(req).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progress_Dialog.show();
                // Disabling the button keeps taps during the request from starting another post.
                tv_submit.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progress_Dialog.dismiss();
                // onAfter re-enables the button whatever the outcome, so the user can retry after
                // an error or a refusal.
                tv_submit.setEnabled(true);
            }

            @Override
            public void onError(Request request, Exception e) {
                System.out.println("request" + request + "|Exception" + e);
                // On a network failure the screen stays open with the typed review kept.
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response) {
                System.out.println("comment_response=" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // msg is shown before code is checked, so both success and refusal messages
                    // reach the user. A reply that is not JSON, or lacks "msg" or "code", falls
                    // into the catch: it only prints the trace and leaves the screen open.
                    showToast(json.getString("msg"));
                    if ("1".equals(json.getString("code"))) {
                        // OrderEvaluatingActivity reloads on resume and shows the goods as reviewed.
                        finish();
                    }
                } catch (Exception e) {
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
