/*
 * Shows a points-order confirmation page from the app's server in a WebView and sends its payment
 * links to WeChat Pay or the Alipay app. findViewById builds the first order URL from the good_id
 * and buy_num extras plus the stored user_id, and webview configures the WebView, installs its
 * clients and loads that URL. Navigation is intercepted: WeChat links are posted to the server and
 * the JSON reply becomes a PayReq, while Alipay scheme links go to the external app. Page script
 * calling console.log opens the address list, and the chosen address_id comes back through
 * onActivityResult, which rebuilds the URL and reloads.
 */
package com.bridarel.app.yiqifu;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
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

import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.utils.ApplicationClass;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreOrderActivity extends BaseActivity {

    public WebView mWebView;
    public ImageButton leftBtn;
    public TextView title_tv;
    /**
     * url_pay holds the last payment link seen by shouldOverrideUrlLoading; init posts to it for
     * WeChat payments.
     */
    String good_id, buy_num, other, address_id, wap_url, url_pay;
    LinearLayout iv_1;
    RelativeLayout rl_1;
    /**
     * Set to 1 once a non-WeChat payment link is followed and back to 0 on a link containing
     * www=1; while it is 1, console.log from the page no longer opens the address list.
     */
    int alipaystatus = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result that carries data is used; its address_id is added to the order URL and
        // the whole WebView setup is rerun so the page reloads with that address.
        if (resultCode == 0 && data != null) {
            address_id = data.getStringExtra("address_id");
            wap_url = getResources().getString(R.string.new_url) + "/index/order/index_score?goods_id=" +
                    good_id + "&&userid=" + mSharedPreferences.getString("user_id", "0") + "&goods_num=" + buy_num + "&other=notest&address_id=" + address_id;
            webview("");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on mWebView, iv_1, rl_1 and wap_url having been assigned by findViewById before
        // this call.
        webview("");

    }

    @Override
    public void setContentView() {
        this.setContentView(R.layout.activity_goods_order);
    }

    @Override
    public void findViewById() {
        mContext = this;
        bundle = this.getIntent().getExtras();
        // The starting intent must carry extras with good_id and buy_num; together with the saved
        // user_id, which defaults to "0", they form the order URL.
        good_id = bundle.getString("good_id");
        buy_num = bundle.getString("buy_num");
        wap_url = getResources().getString(R.string.new_url) + "/index/order/index_score?goods_id=" +
                good_id + "&userid=" + mSharedPreferences.getString("user_id", "0") + "&goods_num=" + buy_num + "&other=notest";
        System.out.print("order_wap_url=" + wap_url);
        leftBtn = findViewById(R.id.title_left_btn);
        title_tv = findViewById(R.id.title_textview);
        title_tv.setText("确认订单");
        mWebView = findViewById(R.id.wv);
        iv_1 = findViewById(R.id.iv_1);
        rl_1 = findViewById(R.id.rl_1_1);

    }

    public WebView webview(String s) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);  //支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        mWebView.requestFocus();
        // Blanks the view with an empty document while the clients are replaced; the loadUrl at
        // the end of this method then shows the order page.
        mWebView.loadData("", "text/html", "UTF-8");
        mWebView.setWebChromeClient(new WebChromeClient() {
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        // Downloads are not saved; the link is handed to any app that can view it, with a toast
        // when none can.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showToast("没有可以打开该文件的应用");
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            /**
             * 打开网页时不调用系统浏览器， 而是在本WebView中显示
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A www=1 link clears the Alipay flag and then falls through to the host check
                // below.
                if (url.contains("www=1")) {
                    alipaystatus = 0;
                } else if (url.contains("paytype=wechat") || url.contains("paytype=wechat")) {
                    // For example, a link containing paytype=wechat is saved and posted by init,
                    // and returning true keeps the WebView on the current page while the request
                    // runs.
                    url_pay = url;
                    System.out.print("wechat_url" + url);
                    // The purchase kind goods is written to shared preferences before the payment
                    // request starts.
                    shared_editor.putString("buy_type", "goods").commit();
                    init();
                    return true;
                } else {
                    // Every other link, not only Alipay ones, is kept in url_pay and sets
                    // alipaystatus to 1.
                    url_pay = url;
                    System.out.print("alipay_url" + url);
                    alipaystatus = 1;

                    // Only links starting with alipays: or alipay go to the external app; an http
                    // link falls through to the host check and may load in the WebView.
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        try {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            // When no app takes the intent, a dialog offers the Alipay download
                            // page instead.
                            new AlertDialog.Builder(mContext)
                                    .setMessage("未检测到支付宝客户端，请安装后重试。")
                                    .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                            mContext.startActivity((new Intent(Intent.ACTION_VIEW, alipayUrl)));
                                        }
                                    }).setNegativeButton("取消", null).show();
                        }
                        // Returning true whether or not the app opened keeps the WebView from
                        // trying to load the app scheme itself.
                        return true;

                    }

                }
                // only the app's own server is opened here, so no other site gets the console bridge
                if (!Uri.parse(getResources().getString(R.string.new_url)).getHost().equals(Uri.parse(url).getHost())) {
                    return true;
                }
                view.loadUrl(url);
                System.out.print("_url" + url);
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Keeps the default handling, under which the WebView does not go on past a
                // certificate error.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                System.out.println("++++++");
                // a failed image or script leaves the page as it is
                if (!request.isForMainFrame()) {
                    return;
                }
                // A main-frame failure swaps the WebView for the iv_1 placeholder and makes rl_1
                // clickable.
                mWebView.setVisibility(View.GONE);
                iv_1.setVisibility(View.VISIBLE);
                rl_1.setEnabled(true);
                rl_1.setClickable(true);
            }
        });
        // Loads whatever wap_url holds at the time of the call, so the call from onActivityResult
        // shows the URL that carries the address.
        mWebView.loadUrl(wap_url);
        System.out.println("wap_url" + wap_url);
        //注册异步交互接口
        mWebView.addJavascriptInterface(this, "console");
        return mWebView;
    }

    /**
     * Called from page script as console.log; while alipaystatus is not 1 it opens
     * AddressListActivity with type 1 and request code 0, and the reply arrives in
     * onActivityResult.
     */
    @JavascriptInterface
    @NotProguard
    public void log(String fileUrl) {
        System.out.println("fileUrl=" + fileUrl);
        if (alipaystatus != 1) {
            startActivityForResult(new Intent(this, AddressListActivity.class).putExtra("type", "1"),
                    0);
        }
    }

    /**
     * console.info from the page is only printed.
     */
    @JavascriptInterface
    @NotProguard
    public void info(String fileUrl) {
        System.out.println("fileUrl=" + fileUrl);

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
     * Posts the fixed body para to the WeChat link saved in url_pay; the reply is handled
     * asynchronously by MyStringCallback.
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

    /**
     * Turns the server's WeChat Pay order JSON into a PayReq and hands it to WeChat.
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
            // Network failures are only printed, and the user sees no message.
            System.out.println("request" + request + "|Exception" + e);
        }

        @Override
        public void onResponse(String response) {
            System.out.println("pay_response=" + response);
            try {
                // Each of appid, partnerid, prepayid, noncestr, timestamp and sign must be
                // present; a missing key or a reply that is not JSON throws and shows the address
                // or payment failure toast instead of sending.
                JSONObject jsonObject = new JSONObject(response);
                jsonObject.getString("appid");
                PayReq req = new PayReq();
                req.appId = jsonObject.getString("appid");
                req.partnerId = jsonObject.getString("partnerid");
                req.prepayId = jsonObject.getString("prepayid");
                // packageValue is the fixed string Sign=WXPay and is not read from the response.
                req.packageValue = "Sign=WXPay";
                req.nonceStr = jsonObject.getString("noncestr");
                req.timeStamp = jsonObject.getString("timestamp");
                req.sign = jsonObject.getString("sign");
                // Sends the request through the shared WeChat API object held by ApplicationClass.
                ApplicationClass.msgApi.sendReq(req);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("您尚未添加地址或未知原因支付失败");
            }
        }

        @Override
        public void inProgress(float progress) {

        }
    }

    @Override
    public void Jump_intent(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(mContext, clazz);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Works like Jump_intent but starts the screen for a result, so its reply reaches
     * onActivityResult with the given request code.
     */
    public void Jump_intent_result(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(mContext, clazz);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 设置回退
     * 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history; the activity's default back handling runs only
        // when there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);          //调用系统的按键响应方法
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

}
