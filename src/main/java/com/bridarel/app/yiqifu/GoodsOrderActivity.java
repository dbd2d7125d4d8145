/*
 * Hosts an order-confirmation web page in a WebView and turns the links and script calls it makes
 * into native actions. Links carrying a WeChat or Alipay pay type start a payment request, and
 * other links on the same host load in place. Two JavaScript bridge methods open the address and
 * coupon pickers. Those pickers return through onActivityResult, which rebuilds wap_url with the
 * chosen ids and reloads the page. A result for request code 1 starts a timer that polls the order
 * query; QueryOrderCallBack or the handler then stops it and leaves for another screen. A
 * broadcast registered in onStart also finishes the screen.
 */
package com.bridarel.app.yiqifu;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.utils.ApplicationClass;
import com.sdsmdg.tastytoast.TastyToast;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsOrderActivity extends BaseActivity {
    /**
     * Both ids start empty and keep their last picked value, so picking an address and then a
     * coupon keeps both in the rebuilt URL.
     */
    String address_id = "";
    String coupon_id = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 starts payment polling. Any earlier task and timer are cancelled first so
        // two pollers never run together. A new Timer is created because a cancelled Timer cannot
        // be scheduled again.
        if (requestCode == 1) {
            if (progress_Dialog != null) {
                progress_Dialog.show();
            }
            if (timerTask != null) {
                timerTask.cancel();
            }
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // count is shared with the handler and starts at 3. Ticks fire at 500, 3500
                    // and 6500 ms: the first two bring count to 2 and 1 and query, and the third
                    // brings it to 0 and sends message 17 instead. This runs on the timer thread,
                    // so ending the screen goes through handler.
                    count--;
                    if (count > 0) {
                        queryOrderInfo();
                    } else {
                        handler.sendEmptyMessage(17);
                    }
                }
            };
            // The first check runs 500 ms after this call and then every 3000 ms until cancelled.
            timer.schedule(timerTask, 500, 3000);

        }


        // This switches on the result code, not the request code: 1 carries a coupon_id and 0 an
        // address_id. 0 is also Activity.RESULT_CANCELED, so a cancelled return with no data takes
        // the else branch and only reloads.
        switch (resultCode) {

            case 1:
                if (data != null) {
                    coupon_id = data.getStringExtra("coupon_id");
                    wap_url = getResources().getString(R.string.new_url) + "/index/order/index?goods_id=" + good_id + "&&userid=" + mSharedPreferences.getString("user_id", "0") + "&goods_num=" + buy_num + "&other=notest&address_id=" + address_id + "&coupon_id=" + coupon_id;
                    Log.e("wwwwwww", wap_url);
                    // webview reloads whatever wap_url now holds, here with the new coupon_id.
                    webview("");

                } else {
                    webview("");
                }
                break;
            case 0:
                if (data != null) {
                    address_id = data.getStringExtra("address_id");
                    wap_url = getResources().getString(R.string.new_url) + "/index/order/index?goods_id=" + good_id + "&&userid=" + mSharedPreferences.getString("user_id", "0") + "&goods_num=" + buy_num + "&other=notest&address_id=" + address_id + "&coupon_id=" + coupon_id;
                    // The URL is rebuilt with both ids each time, so a coupon picked earlier stays
                    // applied after a new address.
                    webview("");

                } else {
                    webview("");
                }
                break;
            default:
                break;

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // webview dereferences mWebView, which only findViewById sets in this class, so that must
        // have run by the time super.onCreate returns. init_status then fetches the share status
        // separately from the page load.
        webview("");
        init_status();

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_goods_order);

    }

    public WebView mWebView;

    String wap_url;


    @Override
    public void findViewById() {


        mContext = GoodsOrderActivity.this;
        // getExtras returns null when the launching intent has no extras, and the getString calls
        // would then throw, so good_id and buy_num must be passed in.
        bundle = this.getIntent().getExtras();
        good_id = bundle.getString("good_id");
        buy_num = bundle.getString("buy_num");
        // The first URL has no address_id or coupon_id; they are appended only after a picker
        // returns.
        wap_url = getResources().getString(R.string.new_url) + "/index/order/index?goods_id=" + good_id + "&userid=" + mSharedPreferences.getString("user_id", "0") + "&goods_num=" + buy_num + "&other=notest";

        System.out.print("order_wap_url=" + wap_url);
        leftBtn = findViewById(R.id.title_left_btn);
        title_tv = findViewById(R.id.title_textview);
        title_tv.setText("确认订单");
        mWebView = findViewById(R.id.wv);
        iv_1 = this.findViewById(R.id.iv_1);
        rl_1 = this.findViewById(R.id.rl_1_1);
        // The receiver is only created here. onStart registers it and onDestroy unregisters it,
        // and the matching action closes this screen with RESULT_OK.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.zjg.app.zjzs.activity.action.callback")) {
                    GoodsOrderActivity.this.setResult(RESULT_OK);
                    GoodsOrderActivity.this.finish();
                }
            }
        };
       // The title is set once here; the dialog is shown only when a request-code-1 result starts
       // polling.
       progress_Dialog.setTitile("查询支付结果");

    }


    /**
     * Applies the settings to the shared mWebView, replaces both clients and then loads wap_url.
     * Every call repeats all of this, so a reload always reinstalls the same clients.
     */
    @SuppressLint("NewApi")
    public WebView webview(String url) {

        WebSettings ws = mWebView.getSettings();

        ws.setSavePassword(false);
        ws.setSaveFormData(false);
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        // 设置可以支持缩放
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setSupportZoom(true);
        ws.setUseWideViewPort(true);
        ws.setBuiltInZoomControls(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Mixed-content mode is set only on API 23 and above; older devices keep their
            // default.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.requestFocus();
        // The view is blanked with empty HTML first, so the previous page is not shown while
        // wap_url loads.
        mWebView.loadData("", "text/html", "UTF-8");


        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });


        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            // Returning true stops the WebView from navigating on its own. Same-host URLs without
            // www=1 are sent to a payment path or loaded explicitly here. www=1 URLs return false
            // and the WebView loads them itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                System.out.print("url=" + url);
                // only the app's own server is opened here, so no other site gets the console bridge
                if (!Uri.parse(getResources().getString(R.string.new_url)).getHost().equals(Uri.parse(url).getHost())) {
                    return true;
                }
                if (!url.contains("www=1")) {

                    // These are substring tests, and the WeChat check comes first. A URL
                    // containing both a WeChat marker and paytype=alipay is therefore paid through
                    // WeChat.
                    if (url.contains("paytype=wechat") || url.contains("type=wechat")) {
                        url_pay = url;
                        System.out.print("wechat_url" + url);
                        // The buy type is committed to shared preferences before the WeChat
                        // request is sent.
                        shared_editor.putString("buy_type", "goods").commit();
                        init();
                        return true;
                    } else if (url.contains("paytype=alipay")) {
                        url_pay = url;
                        System.out.print("alipay_url" + url);
                        // alipaystatus 1 stops log() from opening the address picker while an
                        // Alipay payment is running. Only a later www=1 URL sets it back to 0.
                        alipaystatus = 1;
                        initAliPay(url);
                        return true;
                    } else {
                        System.out.print("common_url" + url);
                        // Loading here and returning true keeps every same-host navigation under
                        // this method's control.
                        view.loadUrl(url);
                        return true;
                    }

                } else {
                    alipaystatus = 0;
                    return false;
                }
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                System.out.println("++++++");
                // a failed image or script leaves the page as it is
                if (!request.isForMainFrame()) {
                    return;
                }
                // Only a main-frame failure swaps the web view for the iv_1 layout and makes rl_1
                // clickable.
                mWebView.setVisibility(View.GONE);
                iv_1.setVisibility(View.VISIBLE);
                rl_1.setEnabled(true);
                rl_1.setClickable(true);
            }

        });
        mWebView.loadUrl(wap_url);
        // This exposes the activity to page scripts as console. Only the @JavascriptInterface
        // methods log and info can be called from the page.
        mWebView.addJavascriptInterface(this, "console");
        return mWebView;

    }

    /**
     * Posts to the pay URL itself and passes the reply body unchanged to payV2 as the order
     * string. payV2 blocks, so it runs on a new thread. Its result map comes back to the main
     * thread through handler tagged with SDK_PAY_FLAG.
     */
    private void initAliPay(String url) {
        System.out.println("aliPayUrlaliPayUrl" + url);
        OkHttpUtils.postString()
                .mediaType(Constants.jsonReq)
                .url(url)
                .content("para")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        System.out.println("AliPayInfo@@" + e.getMessage());
                    }

                    @Override
                    public void onResponse(final String response) {
                        System.out.println("请求成功@@@@@AliPayInfo@@" + response);

                        Thread payThread = new Thread() {
                            public void run() {
                                PayTask alipay = new PayTask(GoodsOrderActivity.this);
                                Map<String, String> result = alipay.payV2(response, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        };
                        // 调用新建的支付线程
                        payThread.start();

                    }
                });


    }

    /**
     * 支付宝支付回调
     */
    private int SDK_PAY_FLAG = 0x1;


    /**
     * Page script calls this as console.log. It opens the address list with type 1 under request
     * code 0 unless an Alipay payment is marked as running. The argument is only printed.
     */
    @JavascriptInterface
    @NotProguard
    public void log(String fileUrl) {
        System.out.println("fileUrl=" + fileUrl);
         if(alipaystatus!=1){
             Intent intent = new Intent(GoodsOrderActivity.this, AddressListActivity.class).putExtra("type", "1");
             startActivityForResult(intent, 0);
         }
    }
    /**
     * Opens the coupon list only when the text contains the total-amount marker. Every occurrence
     * of the marker is removed and the rest is sent as money, so marker+"99.00" sends "99.00". The
     * request code is 100.
     */
    @JavascriptInterface
    @NotProguard
    public void info(String fileUrl) {
        System.out.println("fileUrl=" + fileUrl);
        if(fileUrl.contains("总金额")){
            startActivityForResult(new Intent(GoodsOrderActivity.this, CouponListActivity.class).putExtra("money", fileUrl.replace("总金额","")).putExtra("type", "order"), 100);
        }

    }



    @Override
    public void setListener() {

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    /**
     * Posts to the WeChat pay URL saved in url_pay, and MyStringCallback builds the pay request
     * from the reply.
     */
    private void init() {

        OkHttpUtils.postString().mediaType(Constants.jsonReq)
                .url(url_pay)
                .content("para")
                .build()
                .execute(new MyStringCallback());

    }


    @Override
    public void Jump_intent(Class<?> c, Bundle bundle) {
        // A null bundle starts the activity with no extras.
        Intent mIntent = new Intent(mContext, c);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        startActivity(mIntent);

    }

    public void Jump_intent_result(Class<?> c, Bundle bundle, int requestCode) {
        Intent mIntent = new Intent(mContext, c);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        // The result comes back through onActivityResult, where request code 1 starts payment
        // polling.
        startActivityForResult(mIntent, requestCode);

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }


    private void init_status() {
        String para = null;
        try {
            // The token and user id fall back to "0" when they are not stored.
            para = "/api/share/category?token=" + mSharedPreferences.getString("token", "0") + "&userid=" + mSharedPreferences.getString("user_id", "0");
            System.out.println("share_request_para" + para);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // The same path-and-query string is used both as the URL suffix and as the POST body.
        OkHttpUtils.postString().mediaType(Constants.jsonReq).url(getResources().getString(R.string.new_url) + para)
                .content(para)
                .build()
                .execute(new MystatusStringCallback());


    }

    public class MystatusStringCallback extends StringCallback {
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
        public void onResponse(String arg0) {
            System.out.println("sharelist_response=" + arg0);
            try {
                JSONObject jo = new JSONObject(arg0);
                // shareStatus is saved only when code is "1". Any other code, a missing field or
                // an unparsable body is caught and leaves the stored value as it was.
                if ("1".equals(jo.getString("code"))) {
                    shared_editor.putString("shareStatus", jo.getString("status")).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void inProgress(float progress) {


        }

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
        public void onResponse(String arg0) {
            System.out.println("pay_response=" + arg0);
            try {
                // Every field except packageValue comes from the reply. A missing key throws
                // JSONException, which skips sendReq, keeps the screen open and shows the failure
                // toast.
                JSONObject jo = new JSONObject(arg0);
                PayReq req = new PayReq();
                req.appId = jo.getString("appid");
                req.partnerId = jo.getString("partnerid");
                req.prepayId = jo.getString("prepayid");
                req.packageValue = "Sign=WXPay";
                req.nonceStr = jo.getString("noncestr");
                req.timeStamp = jo.getString("timestamp");
                req.sign = jo.getString("sign");


                // sendReq only hands the request over to the WeChat SDK. The screen finishes
                // straight after whatever it returns, so this activity never waits for the payment
                // outcome.
                boolean sendReq = ApplicationClass.msgApi.sendReq(req);
                System.out.println("sendReq" + sendReq);
                finish();
            } catch (Exception e) {
                System.out.println("ExceptionOrder" + e.getMessage());

                e.printStackTrace();
                showToast("您尚未添加地址或未知原因支付失败");
            }
        }

        @Override
        public void inProgress(float progress) {


        }

    }

    private BroadcastReceiver receiver;

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(
                "com.zjg.app.zjzs.activity.action.callback");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // This balances the registration made in onStart.
            unregisterReceiver(receiver);
        }
        // Cancelling here stops the timer thread from calling queryOrderInfo after the screen is
        // gone.
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (progress_Dialog != null) {
            progress_Dialog.dismiss();
        }

    }

    /**
     * 查询支付结果
     */
    private void queryOrderInfo() {
        String para = null;
        try {
            // The query names only the user, not a particular order.
            para = "/index/order/query?userid=" + mSharedPreferences.getString("user_id", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // As in init_status, the path is sent both in the URL and as the body.
        OkHttpUtils.postString().mediaType(Constants.jsonReq).url(getResources().getString(R.string.new_url) + para)
                .content(para)
                .build()
                .execute(new QueryOrderCallBack());
    }

    public class QueryOrderCallBack extends StringCallback {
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
        public void onResponse(String arg0) {
            System.out.println("response=" + arg0);
            try {
                JSONObject jo = new JSONObject(arg0);

                // getString throws when code is missing. The catch below swallows it, so polling
                // simply goes on to the next tick.
                String code = jo.getString("code");

                // Code "0" stops polling, shows the failure toast and opens the order list instead
                // of returning to the page.
                if ("0".equals(code)) {
                    if (progress_Dialog != null) {
                        progress_Dialog.dismiss();
                    }
                    if (timerTask != null) {
                        timerTask.cancel();
                    }
                    if (timer != null) {
                        timer.cancel();
                    }
                    showToast("支付失败");
                    Intent intent = new Intent();
                    intent.setClass(GoodsOrderActivity.this, MyOrderListActivity.class);
                    startActivity(intent);
                    setResult(RESULT_OK);
                    finish();
                } else if ("1".equals(code)) {
                    if (progress_Dialog != null) {
                        progress_Dialog.dismiss();
                    }
                    if (timerTask != null) {
                        timerTask.cancel();
                    }
                    if (timer != null) {
                        timer.cancel();
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("result", 0);
                    intent.putExtra("bundle", bundle);
                    intent.setClass(GoodsOrderActivity.this, PayResultActivity.class);
                    startActivity(intent);
                    setResult(RESULT_OK);
                    finish();
                } else if ("2".equals(code)) {

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void inProgress(float progress) {

        }

    }


    /**
     * Both objects are shared by onActivityResult, the callbacks, the handler and onDestroy. Every
     * stop point cancels both and null-checks first, since polling may never have started.
     */
    private TimerTask timerTask;
    private Timer timer;

    /**
     * 定时查询计数器
     */
    private int count = 3;

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity. Messages
     * from the Alipay thread and the timer thread are therefore handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SDK_PAY_FLAG) {
                Map<String,String> map  = (Map) msg.obj;



                System.out.println("Pay支付返回"+map);

                // Only "6001" and "9000" have their own toasts, and anything else gets the failure
                // toast. These show a toast only, and the screen stays open.
                String resultStatus = map.get("resultStatus");
                if (resultStatus.equals("6001")) {
                    TastyToast.makeText(GoodsOrderActivity.this, "您取消了支付", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                } else if (resultStatus.equals("9000")) {
                    TastyToast.makeText(GoodsOrderActivity.this, "支付成功", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                } else {
                    TastyToast.makeText(GoodsOrderActivity.this, "支付失败", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                }

            }
            // Message 17 comes only from the timer after count reaches 0. It ends polling like
            // server code "0", and count goes back to 3 so a later round gets three ticks again.
            if (msg.what == 17) {
                if (progress_Dialog != null) {
                    progress_Dialog.dismiss();
                }
                if (timerTask != null) {
                    timerTask.cancel();
                }
                if (timer != null) {
                    timer.cancel();
                }
                count = 3;
                showToast("支付失败");
                Intent intent = new Intent();
                intent.setClass(GoodsOrderActivity.this, MyOrderListActivity.class);
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
            }
        }
    };
    /**
     * iv_1 is shown in place of the web view after a main-frame load error.
     */
    LinearLayout iv_1;
    RelativeLayout rl_1;
    public TextView title_tv;
    public ImageButton leftBtn;
    /**
     * Holds the last WeChat or Alipay URL seen; init posts to it.
     */
    String url_pay;
    /**
     * Both come from the launching intent and go into every order URL.
     */
    String good_id, buy_num;
    String other;

    /**
     * Set to 1 by an Alipay link and back to 0 by a www=1 link; log() reads it.
     */
    int alipaystatus =0;
}
