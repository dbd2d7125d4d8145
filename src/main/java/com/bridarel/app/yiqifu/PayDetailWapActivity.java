package com.bridarel.app.yiqifu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Pays an order with Alipay in a server page: the extra "wap_url" is a path on the backend
 * (/api/order/pay?token=&order_id=), titled "wap_title". Alipay links are handed to the Alipay app.
 */
public class PayDetailWapActivity extends DefaultDetailWapActivity {

    @Override
    protected WebViewClient pageClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.print("alipay_url" + url);
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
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
                    return true;
                }
                // Other links stay in this WebView.
                return false;
            }
        };
    }
}
