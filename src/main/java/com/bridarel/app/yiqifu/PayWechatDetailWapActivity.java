package com.bridarel.app.yiqifu;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.utils.ApplicationClass;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

/**
 * Pays an order with WeChat in a server page: the extra "wap_url" is a path on the backend
 * (/api/order/pay?token=&order_id=), titled "wap_title". The page's WeChat link is fetched and its
 * answer sent to WeChat as a PayReq.
 */
public class PayWechatDetailWapActivity extends DefaultDetailWapActivity {

    String url_pay;

    @Override
    protected WebViewClient pageClient() {
        return new WebViewClient() {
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
        };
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
}
