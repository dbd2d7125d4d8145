/*
 * Loads a web page into an in-app WebView under a title bar. BaseActivity.onCreate calls
 * setContentView, findViewById and setListener in that order. findViewById takes the title and
 * address from the overridable pageTitle() and pageUrl(), so BannerInfoActivity and
 * DefaultDetailWapActivity only change where those come from. The title button and the system back
 * key both call goBack(), which walks the WebView history before it closes the screen.
 */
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

import org.json.JSONException;

/**
 * Shows a web page by its absolute address, the extra "wap_url", titled "wap_title".
 */
public class DefaultDetailWapDirectActivity extends BaseActivity {

    ImageButton title_left_btn;
    TextView title_textview;
    WebView mWebView;
    /**
     * The address that is actually loaded, as returned by pageUrl(); an override may build it, for
     * example by putting the server base in front of a path.
     */
    String wap_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_default_detail_wap_direct);
    }

    @Override
    public void findViewById() {
        title_left_btn = (ImageButton) findViewById(R.id.title_left_btn);
        title_textview = (TextView) findViewById(R.id.title_textview);
        // These hooks run inside BaseActivity.onCreate, so the intent extras they read are already
        // there; a missing title extra leaves the title text empty.
        title_textview.setText(pageTitle());
        wap_url = pageUrl();
        mWebView = (WebView) findViewById(R.id.wv);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The client is set before loadUrl, so the first page and every link it follows are
        // handled by this client.
        mWebView.setWebViewClient(pageClient());
        System.out.println("wap_url" + wap_url);
        mWebView.loadUrl(wap_url);
    }

    /** The title of the page. */
    protected String pageTitle() {
        return getIntent().getStringExtra("wap_title");
    }

    /** The address of the page. */
    protected String pageUrl() {
        return getIntent().getStringExtra("wap_url");
    }

    /** Where the page's links go: by default they open in this WebView, not in the system browser. */
    protected WebViewClient pageClient() {
        return new WebViewClient();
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
            // Returning true consumes the back key, so the activity's default finish does not run
            // and goBack decides between the previous web page and closing; every other key goes
            // to the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
