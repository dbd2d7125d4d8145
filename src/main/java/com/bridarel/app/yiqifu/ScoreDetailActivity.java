/*
 * Shows a points-gift product page in a WebView and lets the user go on to order it. findViewById
 * reads good_id from the intent extras, builds wap_url and looks up the views. webview, called
 * from onCreate, reads mWebView and wap_url, so it must run after they are set. A main-frame load
 * error swaps the WebView for iv_1. The exit row opens ScoreOrderActivity with the product and a
 * quantity of one. The back key first steps back through the WebView's history.
 */
package com.bridarel.app.yiqifu;

import android.content.ActivityNotFoundException;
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

import org.json.JSONException;

public class ScoreDetailActivity extends BaseActivity {
	public WebView mWebView;
	String wap_url ;
	public  ImageButton leftBtn;
	public  TextView title_tv;
	String good_id;
	LinearLayout iv_1;
	RelativeLayout rl_1,rl_exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 webview("");
	}


	@Override
	public void setContentView() {
		setContentView(R.layout.activity_score_detail);

	}

	@Override
	public void findViewById() {
		mContext=this;
		// The intent must carry extras with good_id; if it has none, getExtras returns null and
		// the next line throws.
		bundle=getIntent().getExtras();

		good_id=bundle.getString("good_id");
		// For example, with good_id "42" this is new_url followed by
		// "/index/product/details_score?goods_id=42".
		wap_url = getResources().getString(R.string.new_url) + "/index/product/details_score?goods_id="+good_id;
        System.out.println("wap_url"+wap_url);
		leftBtn = findViewById(R.id.title_left_btn);
		title_tv = findViewById(R.id.title_textview);
		title_tv.setText("积分换礼");
		mWebView = findViewById(R.id.wv);
		iv_1 = findViewById(R.id.iv_1);
		rl_1 = findViewById(R.id.rl_1_1);
		rl_exit = findViewById(R.id.rl_exit);
	}



    /**
     * 加载记载WebView
     */
 	public  WebView webview(String url) {

 		WebSettings webSettings = mWebView.getSettings();
 		webSettings.setSavePassword(false);
 		webSettings.setSaveFormData(false);
 		// JavaScript has to be on for the page to call JumpPay through the wst bridge added below.
 		webSettings.setJavaScriptEnabled(true);
 		webSettings.setDomStorageEnabled(true);
 		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(true);
 		webSettings.setUseWideViewPort(true);
 		webSettings.setBuiltInZoomControls(true);
 		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// Compatibility mode lets an https page load some http content, as a browser does.
		webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

 		mWebView.requestFocus();
		mWebView.loadData("", "text/html", "UTF-8");
 		mWebView.setWebChromeClient(new WebChromeClient() {
			 @Override
			 public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

				 return super.onJsAlert(view, url, message, result);
			 }
		 });
   		/* 下载 */
 		mWebView.setDownloadListener(new DownloadListener() {
 			@Override
 			public void onDownloadStart(String url, String userAgent,
 					String contentDisposition, String mimetype,
 					long contentLength) {
 				// A download is handed to another app through ACTION_VIEW; if no app can open it,
 				// a toast is shown.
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

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links are loaded in this WebView instead of an outside browser.
				view.loadUrl(url);
				return false;
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				System.out.println("++++++");
				// a failed image or script leaves the page as it is
				if (!request.isForMainFrame()) {
					return;
				}
				// Only a main-frame failure reaches here: the page area is hidden, iv_1 is shown,
				// and rl_1 is made clickable.
				mWebView.setVisibility(View.GONE);
				iv_1.setVisibility(View.VISIBLE);
				rl_1.setEnabled(true);
				rl_1.setClickable(true);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// the default implementation cancels the load on certificate errors
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public void onPageFinished(WebView view, String url) {


			}
		});
		mWebView.loadUrl(wap_url);
 		// Exposes this activity's @JavascriptInterface methods to page scripts under the name wst.
 		mWebView.addJavascriptInterface(this, "wst");
 		return mWebView;
 	}

	/**
	 * 调取支付
	 */
	@JavascriptInterface
	@NotProguard
	public void JumpPay(String fileUrl) {
		// Called from page script on a WebView thread, not the main thread; it only logs the URL.
		System.out.println("fileUrl=" +fileUrl);

	}

	@Override
	public void setListener() {
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		iv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});


		rl_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		rl_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reuses the incoming extras bundle, adds a buy_num of "1", then finishes so this
				// page is not returned to.
				bundle.putString("good_id",good_id);
				bundle.putString("buy_num","1");
				Jump_intent(ScoreOrderActivity.class,bundle);
				finish();
			}
		});

	}

	@Override
	public void Jump_intent(Class<?> jumpToCls, Bundle bundle) {
		Intent in = new Intent(mContext, jumpToCls);
		// A null bundle starts the screen with no extras.
		if (bundle != null) {
			in.putExtras(bundle);
		}
		startActivity(in);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If the WebView has history, back returns to the previous page. Otherwise the default
		// handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
			return super.onKeyDown(keyCode, event);

	}


	@Override
	public String getJSONObject() throws JSONException {
		// This screen builds no JSON body, so it returns null.
		return null;
	}


}
