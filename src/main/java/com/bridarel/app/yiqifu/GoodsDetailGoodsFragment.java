/*
 * Shows one product's detail page and wires it to the shared static views and flags of
 * GoodsDetailActivity. After the views are bound, initData posts the goods id and stored user id,
 * and DataCallback fills the banner, prices, sales, postage, spec line, comment rows and a row of
 * detail tabs; picking a tab loads that entry's URL into the web view. Scrolling the top scroll
 * view fades the activity's tab bar, and PullUpToLoadMore's top/bottom state decides whether the
 * activity's pager may swipe. An EventBus message with code "2020" rewrites the spec line with a
 * new quantity. Tapping a comment photo opens a preview only once the external-storage write
 * permission is held.
 */
package com.bridarel.app.yiqifu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.bridarel.app.yiqifu.event.EventMessage;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.GoodsDetailGoodsBean;
import com.bridarel.app.yiqifu.tool.NoDoubleClickListener;
import com.bridarel.app.yiqifu.widget.GlideCircleTransform;
import com.bridarel.app.yiqifu.widget.MyScrollView;
import com.bridarel.app.yiqifu.widget.PullUpToLoadMore;
import com.bridarel.app.yiqifu.widget.RatingBar;
import com.bridarel.app.yiqifu.widget.ScrollWebView;
import com.squareup.okhttp.Request;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * This fragment shows one product's detail page. The goods id comes in the arguments, so the
 * system can create the fragment again.
 */
@SuppressLint("ValidFragment")
public class GoodsDetailGoodsFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks, BGANinePhotoLayout.Delegate {
    private static final int PRC_PHOTO_PREVIEW = 1;
    private Banner banner;
    private TextView tv_money, tv_original, tv_sales, tv_postage, tv_name, tv_desc, tv_evaluate_count;
    private LinearLayout ll_top, ll_bottom;
    private MyScrollView top_scrollView, bottom_scrollView;
    private ScrollWebView mWebView;
    private PullUpToLoadMore pullUpToLoadMore;
    private LinearLayout ll_detail_title,ll_evaluate;
    private TextView tv_more, tv_guige;
    private RelativeLayout rl_empty, rl_guige;
    /**
     * GoodsDetailActivity.guige with every "/" removed, e.g. "a/b" becomes "ab". It is set only
     * when a response with code 1 arrives, and event() reads it later.
     */
    String guige1;
    private String goods_id;
    /**
     * The photo grid that photoPreviewWrapper reads. onClickNinePhotoItem sets it, and so does
     * each comment row as it is built in onResponse.
     */
    private BGANinePhotoLayout mCurrentClickNpl;

    public GoodsDetailGoodsFragment() {
    }

    @SuppressLint("ValidFragment")
    public GoodsDetailGoodsFragment(String goods_id) {
        // The key "goods_id" must match the key read back in onCreate.
        Bundle args = new Bundle();
        args.putString("goods_id", goods_id);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read here, before onViewCreated, so initData has it when it builds the request
        // path.
        goods_id = getArguments().getString("goods_id");
    }

    /**
     * Last tab-bar opacity from the top scroll listener, from 0 (transparent) to 1 (opaque). It is
     * kept so lazyLoad can put the shared tab bar back to this page's value.
     */
    private float alpha=0;

    @Override
    protected void lazyLoad() {
        // rl_tab is a static view of the activity that other pages also change, so this page's
        // saved opacity is applied again here.
        GoodsDetailActivity.rl_tab.setAlpha(alpha);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_detail_goods, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView = view.findViewById(R.id.webview);
        banner = view.findViewById(R.id.banner);
        tv_money = view.findViewById(R.id.tv_money);
        tv_original = view.findViewById(R.id.tv_original);
        tv_sales = view.findViewById(R.id.tv_sales);
        tv_postage = view.findViewById(R.id.tv_postage);
        tv_name = view.findViewById(R.id.tv_name);
        tv_desc = view.findViewById(R.id.tv_desc);
        tv_evaluate_count = view.findViewById(R.id.tv_evaluate_count);
        tv_more = view.findViewById(R.id.tv_more);
        ll_detail_title = view.findViewById(R.id.ll_detail_title);
        ll_evaluate = view.findViewById(R.id.ll_evaluate);
        rl_empty = view.findViewById(R.id.rl_empty);
        rl_guige = view.findViewById(R.id.rl_guige);
        tv_guige = view.findViewById(R.id.tv_guige);
        // Registered here and unregistered in onDestroy, so event() can update tv_guige while the
        // fragment exists.
        EventBus.getDefault().register(this);
        // Tapping the spec row asks the host activity to open its buy dialog with "1"; the cast
        // requires the host to be GoodsDetailActivity.
        rl_guige.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ((GoodsDetailActivity)getActivity()).show_buy_dialog("1");
            }
        });
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the activity's shared pager to page index 2, with animation.
                GoodsDetailActivity.viewPager.setCurrentItem(2, true);
            }
        });
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        pullUpToLoadMore = view.findViewById(R.id.pull_to_load_more);
        //监听顶部还是底部状态的变化
        pullUpToLoadMore.setOnPosChangeListener(new PullUpToLoadMore.OnPosChangeListener() {
            // Index 0 means the top view is showing, so the header and tab bar are shown and the
            // pager may swipe again. Any other index means the bottom view: the pager is locked,
            // and the tab bar is hidden only while the bottom scroll view is at its own top.
            @Override
            public void onPosChangeListener(int index) {
                //0是顶部，1是底部
                if (index == 0) {
                    GoodsDetailActivity.rl_top.setVisibility(View.VISIBLE);
                    GoodsDetailActivity.rl_tab.setVisibility(View.VISIBLE);
                    GoodsDetailActivity.viewPager.setNoScroll(false);
                } else {
                    //底部滚动视图在顶部时隐藏标签栏
                    if (pullUpToLoadMore.bottomScrollVIewIsInTop) {
                        GoodsDetailActivity.rl_top.setVisibility(View.VISIBLE);
                        GoodsDetailActivity.rl_tab.setVisibility(View.GONE);
                    }
                    GoodsDetailActivity.viewPager.setNoScroll(true);//切换页面禁止滑动
                }
            }
        });

        //监听顶部滚动状态（主要是用来控制头部悬停的Title）
        top_scrollView = view.findViewById(R.id.top_scrollView);
        bottom_scrollView = view.findViewById(R.id.bottom_scrollView);
        // Fades the tab bar in over the first 200 pixels of scroll and stores the value in alpha.
        // Y=50 gives 0.25, Y=150 gives 0.75, any Y of 200 or more gives 1, and Y of 0 or less
        // gives 0.
        top_scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
                    @Override
                    public void onScroll(MyScrollView view, int X, int Y, int oldX, int oldY) {
                        Log.e("yyyyyyyyyy",""+Y);
                        if (Y <= 0) {
                            GoodsDetailActivity.rl_tab.setVisibility(View.VISIBLE);
                            GoodsDetailActivity.rl_tab.setAlpha(0);
                            alpha=0;
                        } else if (Y > 0 && Y < 200) {
                            // Both operands are cast to float; integer division would give 0 for
                            // every Y below 200.
                            alpha=(float)Y/(float)200;
                            GoodsDetailActivity.rl_tab.setVisibility(View.VISIBLE);
                            GoodsDetailActivity.rl_tab.setAlpha(alpha);
                        } else {
                            GoodsDetailActivity.rl_tab.setVisibility(View.VISIBLE);
                            GoodsDetailActivity.rl_tab.setAlpha(1);
                            alpha=1;
                        }
                    }
                }
        );
        // Runs last because the response callback writes into the views bound above.
        initData();
    }


    private void initData() {
        String request_para = null;
        try {
            // The user id comes from shared preferences and falls back to "" when none is stored.
            // For goods_id "5" and no user, the path ends "goods_id=5&uid=".
            request_para = "/api/goods/goods_info?goods_id=" + goods_id + "&uid=" + mSharedPreferences.getString("usr_id", "");
            System.out.println("send_request_para" + request_para);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same path is appended to the base URL from resources and also sent as the body with
        // the JSON media type. DataCallback shows the progress dialog before the request and
        // dismisses it afterwards.
        OkHttpUtils.postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url) + request_para)
                .content(request_para)
                .build().execute(new DataCallback());
    }


    /**
     * This parses "yyyy-MM-dd HH:mm:ss" in the default time zone and returns epoch milliseconds as
     * a string. In a UTC zone, "1970-01-01 00:00:10" gives "10000". A new formatter is made each
     * call because SimpleDateFormat keeps mutable state. A string that does not parse gives "0".
     */
    public static String dateToStamp(String s) {
        String res;
        //设置时间格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        long ts = 0;
        try {
            date = simpleDateFormat.parse(s);
            ts = date.getTime();
            res = String.valueOf(ts);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
            res = String.valueOf(ts);
        }
        return res;
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // Records which grid was tapped so photoPreviewWrapper can read its items and tapped
        // position, including when it is run again after a permission grant.
        mCurrentClickNpl = ninePhotoLayout;
        photoPreviewWrapper();
    }

    /**
     * Configures the given web view and then loads the URL. It is called for the first tab and
     * again on every tab click, so each call sets new clients and listeners on the same view.
     */
    @SuppressLint({"NewApi", "JavascriptInterface"})
    public void webview(WebView webView, String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport together with overview mode scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.requestFocus();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Keeps the default alert handling.
                return super.onJsAlert(view, url, message, result);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to another app with ACTION_VIEW. If no app handles the URI,
                // startActivity throws ActivityNotFoundException and the user is told.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showToast("没有可以打开该文件的应用");
                }
            }
        });
        // The shared progress dialog is shown when a page starts and dismissed when it finishes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progress_Dialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progress_Dialog.isShowing()) {
                    progress_Dialog.dismiss();
                }
                progress_Dialog.dismiss();
            }

            //请求失败
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                System.out.println("++++++");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时取消加载
                super.onReceivedSslError(view, handler, error);

            }
        });

        /* 为了监听webview的滑动 */
        mWebView.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {
            // These callbacks set the static flag PullUpToLoadMore.bottomChildViewIsTop, which
            // tells it whether the web content is scrolled to its top. Only onPageTop sets it
            // true. The listener goes on the mWebView field, not on the webView parameter.
            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
                //WebView到低部了
                PullUpToLoadMore.bottomChildViewIsTop = false;
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {
                //WebView到顶部
                PullUpToLoadMore.bottomChildViewIsTop = true;
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                //WebView滑动中。。。
                PullUpToLoadMore.bottomChildViewIsTop = false;
            }
        });
        // Loading comes last so the clients and listeners above are in place before the first page
        // callbacks.
        webView.loadUrl(url);
    }


    /**
     * Returns null; the request for this page is built in initData instead.
     */
    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    /**
     * Banner image loader that hands each banner URL string to Glide for the given ImageView.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }

    /* ===================JSON===================== */
    public class DataCallback extends StringCallback {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            progress_Dialog.show();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // Runs after the request ends, so the dialog shown in onBefore is dismissed on both
            // success and error.
            progress_Dialog.dismiss();
        }

        @Override
        public void inProgress(float progress) {
        }

        @Override
        public void onError(Request request, Exception e) {
            // Errors are only logged, so the views keep their layout defaults.
            System.out.println("request" + request + "|Exception" + e);

        }

        @Override
        public void onResponse(String response) {

            System.out.println("send_response=" + response);
            Gson gson = new Gson();
            // The whole body is parsed into the bean, and the views are filled only when its code
            // equals 1.
            GoodsDetailGoodsBean goodsDetailGoodsBean = gson.fromJson(response, GoodsDetailGoodsBean.class);
            if (goodsDetailGoodsBean.getCode() == 1) {
                //设置集合
                List<String> images = new ArrayList<>();
                // Copies the banner URLs into a new list, then start() shows them using
                // GlideImageLoader.
                for (int i = 0; i < goodsDetailGoodsBean.getData().getBanner().size(); i++) {
                    images.add(goodsDetailGoodsBean.getData().getBanner().get(i));
                }
                banner.setImages(images);
                banner.start();
                // When the activity's type is "2", the price is shown as points (积分), e.g.
                // "100积分". Any other type shows a currency price, e.g. "现价: ¥100".
                if (GoodsDetailActivity.type.equals("2")) {
                    tv_money.setText(goodsDetailGoodsBean.getData().getMoney() + "积分");
                } else {
                    tv_money.setText("现价: ¥" + goodsDetailGoodsBean.getData().getMoney());
                }
                tv_original.setText("原价: ¥" + goodsDetailGoodsBean.getData().getOriginal());
                // Paint.setFlags sets the whole flag set to strike-through, which draws a line
                // through the original price.
                tv_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置中间线
                tv_sales.setText("总销量:" + goodsDetailGoodsBean.getData().getSales());
                // The literal "包邮" is shown without a currency sign; any other value gets "¥",
                // e.g. "10" shows "快递运费: ¥10".
                if (goodsDetailGoodsBean.getData().getPostage().equals("包邮")) {
                    tv_postage.setText("快递运费: " + goodsDetailGoodsBean.getData().getPostage());
                } else {
                    tv_postage.setText("快递运费: ¥" + goodsDetailGoodsBean.getData().getPostage());
                }
                tv_name.setText(goodsDetailGoodsBean.getData().getName());
                tv_desc.setText(goodsDetailGoodsBean.getData().getSlogan());
                tv_evaluate_count.setText("评价记录(" + goodsDetailGoodsBean.getData().getComment_count() + ")");
                // guige1 is computed here for event() to use later. The spec line starts as the
                // activity's spec with quantity 1.
                guige1 = GoodsDetailActivity.guige.replace("/", "");
                tv_guige.setText(GoodsDetailActivity.spec + ",  数量:" + "1");
                //评论列表
                if (goodsDetailGoodsBean.getData().getComment().size() > 0) {
                    rl_empty.setVisibility(View.GONE);
                    ll_evaluate.setVisibility(View.VISIBLE);
                    ll_evaluate.removeAllViews();
                    for (int i = 0; i < goodsDetailGoodsBean.getData().getComment().size(); i++) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_detail_goods_evaluate, null);
                        ImageView iv_head;
                        TextView tv_comment_num, tv_name, tv_content,tv_time;
                        RatingBar ratingBar_all;
                        iv_head = view.findViewById(R.id.iv_head);
                        tv_comment_num = view.findViewById(R.id.tv_comment_num);
                        tv_name = view.findViewById(R.id.tv_name);
                        ratingBar_all = view.findViewById(R.id.ratingBar_all);
                        tv_content = view.findViewById(R.id.tv_content);
                        // Each row's photo grid is looked up, stored in mCurrentClickNpl and then
                        // hidden.
                        mCurrentClickNpl = view.findViewById(R.id.npl_item_moment_photos);
                        tv_time = view.findViewById(R.id.tv_createTime);
                        // A create time that is empty or null hides the time view; any other value
                        // is shown as it is.
                        if ("".equals(goodsDetailGoodsBean.getData().getComment().get(i).getCreatetime())||null==goodsDetailGoodsBean.getData().getComment().get(i).getCreatetime()) {
                            tv_time.setVisibility(View.GONE);
                        } else {
                            tv_time.setText(goodsDetailGoodsBean.getData().getComment().get(i).getCreatetime());
                        }
                        mCurrentClickNpl.setVisibility(View.GONE);
                        // The row header joins the comment's spec, order quantity and order time,
                        // e.g. "购买:X  数量:2      <time>".
                        tv_comment_num.setText("购买:" + goodsDetailGoodsBean.getData().getComment().get(i).getSpec() + "  数量:" + goodsDetailGoodsBean.getData().getComment().get(i).getOrdernum() + "      " + goodsDetailGoodsBean.getData().getComment().get(i).getOrdertime());
                        // The avatar is loaded with a circle-crop transform.
                        Glide.with(mContext).load(goodsDetailGoodsBean.getData().getComment().get(i).getAvatar()).apply(RequestOptions.bitmapTransform(new GlideCircleTransform(mContext))).into(iv_head);
                        tv_name.setText(goodsDetailGoodsBean.getData().getComment().get(i).getNickname());
                        ratingBar_all.setStar(Float.valueOf(goodsDetailGoodsBean.getData().getComment().get(i).getStar()));
                        tv_content.setText(goodsDetailGoodsBean.getData().getComment().get(i).getComment());
                        ll_evaluate.addView(view);
                    }
                } else {
                    rl_empty.setVisibility(View.VISIBLE);
                    ll_evaluate.setVisibility(View.GONE);
                }

                // Each web entry becomes one tab title with width 0 and weight 1, so the titles
                // share the row equally. Titles are added in list order, so index i in
                // textViewList matches entry i of getWeb().
                final List<TextView> textViewList = new ArrayList<>();
                ll_detail_title.removeAllViews();
                for (int i = 0; i < goodsDetailGoodsBean.getData().getWeb().size(); i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.ll_detail_goods_title, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    params.weight = 1;
                    view.setLayoutParams(params);
                    TextView tv_title = view.findViewById(R.id.tv_title);
                    tv_title.setText(goodsDetailGoodsBean.getData().getWeb().get(i).getName());
                    //默认选中第一个
                    if (i == 0) {
                        // The first tab is selected: it gets the colour stored under "color"
                        // (default "#FFFFFF") and its location loads straight away.
                        // Color.parseColor throws IllegalArgumentException for a stored string it
                        // cannot parse.
                        tv_title.setTextColor(Color.parseColor(mSharedPreferences.getString("color", "#FFFFFF")));
                        webview(mWebView, goodsDetailGoodsBean.getData().getWeb().get(i).getLocation());
                    } else {
                        tv_title.setTextColor(getResources().getColor(R.color.black));
                    }
                    ll_detail_title.addView(view);
                    textViewList.add(tv_title);
                }
                // The click handler finds the tapped title by identity in the list. The matching
                // index selects the same web entry, loads its location and scrolls the bottom view
                // to its top. Every other title is reset to gray, while titles that were never
                // selected start black.
                for (int i = 0; i < textViewList.size(); i++) {
                    textViewList.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int i = 0; i < textViewList.size(); i++) {
                                if (v == textViewList.get(i)) {
                                    textViewList.get(i).setTextColor(Color.parseColor(mSharedPreferences.getString("color", "#FFFFFF")));
                                    webview(mWebView, goodsDetailGoodsBean.getData().getWeb().get(i).getLocation());
                                    bottom_scrollView.scrollTo(0, 0);
                                } else {
                                    textViewList.get(i).setTextColor(getResources().getColor(R.color.gray));
                                }
                            }
                        }
                    });
                }
            }
        }
    }
    /* ===================EventBus===================== */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventMessage event) {
        // Only code "2020" is handled. With guige1 "ab" and message "3", the text becomes
        // "ab装,数量:3".
        if (event.getCode().equals("2020")) {
            tv_guige.setText(guige1+"装"+",数量:"+event.getMessage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play follows the fragment's visible lifetime: it starts in onStart and stops in
        // onStop.
        banner.startAutoPlay();//开始轮播
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();//此方法内会停止轮播
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running for a subscriber that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 图片查看器加载图片
     */
    @AfterPermissionGranted(PRC_PHOTO_PREVIEW)
    private void photoPreviewWrapper(){
        // Does nothing until some photo grid has been recorded.
        if(mCurrentClickNpl == null){
            return;
        }

        File downloadDir = null;
        String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
        // With the permission held, the preview opens. One item previews only the tapped photo.
        // Several items preview the whole list starting at the tapped position. Zero items enter
        // neither branch, and the builder is still started. Without the permission, it asks for it
        // with the rationale text, and after a grant @AfterPermissionGranted runs this method
        // again.
        if(EasyPermissions.hasPermissions(getActivity(), perms)){
            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(getActivity())
                    .saveImgDir(downloadDir); // 保存图片的目录，如果传 null，则没有保存图片功能

            if(mCurrentClickNpl.getItemCount() == 1){
                // 预览单张图片
                photoPreviewIntentBuilder.previewPhoto(mCurrentClickNpl.getCurrentClickItem());
            } else if(mCurrentClickNpl.getItemCount() > 1){
                // 预览多张图片
                photoPreviewIntentBuilder.previewPhotos(mCurrentClickNpl.getData())
                        .currentPosition(mCurrentClickNpl.getCurrentClickItemPosition());
            }
            startActivity(photoPreviewIntentBuilder.build());
        } else {
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", PRC_PHOTO_PREVIEW, perms);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns the @AfterPermissionGranted method after a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the photo-preview request shows a denial toast; other request codes are ignored.
        if (requestCode == PRC_PHOTO_PREVIEW) {
            showToast("您拒绝了「图片预览」所需要的相关权限!");
        }
    }
}
