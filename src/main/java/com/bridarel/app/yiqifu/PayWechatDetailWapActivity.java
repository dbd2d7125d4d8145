package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.utils.ApplicationClass;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays an order with WeChat in a server page: the extra "wap_url" is a path on the backend
 * (/api/order/pay?token=&order_id=), titled "wap_title". The page's WeChat link is fetched and its
 * answer sent to WeChat as a PayReq.
 */
public class PayWechatDetailWapActivity extends BaseActivity {

    ImageButton title_left_btn;
    TextView title_textview;
    WebView mWebView;
    String wap_url, url_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_pay_wechat_detail_wap);
    }

    @Override
    public void findViewById() {
        title_left_btn = (ImageButton) findViewById(R.id.title_left_btn);
        title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText(getIntent().getStringExtra("wap_title"));
        wap_url = getResources().getString(R.string.new_url) + getIntent().getStringExtra("wap_url");
        mWebView = (WebView) findViewById(R.id.wv);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("paytype=wechat") || url.contains("type=wechat")) {
                    url_pay = url;
                    System.out.print("wechat_url" + url);
                    // WXPayEntryActivity reads buy_type to choose where to go after paying.
                    shared_editor.putString("buy_type", "goods").commit();
                    init();
                    return true;
                }
                // Other links stay in this WebView.
                return false;
            }
        });
        System.out.println("wap_url" + wap_url);
        mWebView.loadUrl(wap_url);
    }

    @Override
    public void setListener() {
        title_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Steps back through the pages opened in the WebView; on the first page it closes the screen.
     */
    private void goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks the pay link for the WeChat pay parameters.
     */
    private void init() {
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(url_pay)
                .content("para")
                .build()
                .execute(new MyStringCallback());
    }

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
            showToast("网络异常，请稍后重试");
        }

        @Override
        public void onResponse(String response) {
            System.out.println("pay_response=" + response);
            try {
                JSONObject jo = new JSONObject(response);
                if (!jo.has("appid")) {
                    // A refusal of the server ({"code","msg"}) carries no pay parameters.
                    showToast(jo.optString("msg", "支付失败"));
                    return;
                }
                PayReq req = new PayReq();
                req.appId = jo.getString("appid");
                req.partnerId = jo.getString("partnerid");
                req.prepayId = jo.getString("prepayid");
                req.packageValue = "Sign=WXPay";
                req.nonceStr = jo.getString("noncestr");
                req.timeStamp = jo.getString("timestamp");
                req.sign = jo.getString("sign");
                boolean sendReq = ApplicationClass.msgApi.sendReq(req);
                System.out.println("sendReq" + sendReq);
                if (!sendReq) {
                    showToast("未检测到微信客户端");
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast("未知原因支付失败");
            }
        }

        @Override
        public void inProgress(float progress) {

        }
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
