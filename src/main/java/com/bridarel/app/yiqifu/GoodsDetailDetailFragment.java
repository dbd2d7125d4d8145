package com.bridarel.app.yiqifu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;

/**
 * The 详情 page of a goods detail screen: the server's HTML description of the goods. kind is the
 * goods kind of the host screen ("goods", "sec" or "pintuan").
 */
@SuppressLint("ValidFragment")
public class GoodsDetailDetailFragment extends BaseFragment {

    private String goods_id;
    private String kind;
    private WebView mWebView;

    public GoodsDetailDetailFragment() {
    }

    @SuppressLint("ValidFragment")
    public GoodsDetailDetailFragment(String goods_id, String kind) {
        setArguments(args(goods_id, kind));
    }

    /**
     * The arguments of a 详情 or 评价 page, read back in onCreate, so the system can create the
     * page again.
     */
    static Bundle args(String goods_id, String kind) {
        Bundle args = new Bundle();
        args.putString("goods_id", goods_id);
        args.putString("kind", kind);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goods_id = getArguments().getString("goods_id");
        kind = getArguments().getString("kind");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_detail_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView = (WebView) view.findViewById(R.id.wv);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient());
        String url = getResources().getString(R.string.new_url) + "/index/goods/detail?goods_id=" + goods_id + "&type=" + kind;
        System.out.println("detail_url" + url);
        mWebView.loadUrl(url);
    }

    @Override
    protected void lazyLoad() {
        // The goods page fades the host's tab bar while it scrolls; on this page it is fully shown.
        showTab(getActivity());
    }

    /**
     * Shows the tab bar of the goods detail screen that holds this page.
     */
    static void showTab(Object host) {
        View rl_tab = null;
        if (host instanceof GoodsDetailActivity) {
            rl_tab = GoodsDetailActivity.rl_tab;
        } else if (host instanceof SecKillGoodsDetailActivity) {
            rl_tab = SecKillGoodsDetailActivity.rl_tab;
        } else if (host instanceof PintuanGoodsDetailActivity) {
            rl_tab = PintuanGoodsDetailActivity.rl_tab;
        }
        if (rl_tab != null) {
            rl_tab.setVisibility(View.VISIBLE);
            rl_tab.setAlpha(1f);
        }
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }
}
