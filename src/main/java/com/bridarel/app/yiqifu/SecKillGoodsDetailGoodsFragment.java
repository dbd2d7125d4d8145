/*
 * Shows one flash-sale product inside SecKillGoodsDetailActivity's pager, using the goods id
 * passed as an argument. onViewCreated finds the views, wires scroll and pull listeners that
 * change the activity's static title bar, tab bar and pager, and then calls initData. initData
 * posts a goods-info request, and DataCallback.onResponse fills in the banner, prices, spec line,
 * reviews, a start or end countdown and one tab per web page; the selected tab's page is loaded
 * into the WebView by webview(). countDownTimer is shared with the lifecycle methods: onStop
 * cancels it, onStart reloads when it exists, and onDestroy clears it. EventBus messages update
 * the spec line, and taps on review photos go through a storage-permission check before the
 * preview opens.
 */
package com.bridarel.app.yiqifu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.bridarel.app.yiqifu.event.EventMessage;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.GoodsDetailGoodsBean;
import com.bridarel.app.yiqifu.tool.NoDoubleClickListener;
import com.bridarel.app.yiqifu.utils.TimeTools;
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
 * The lint suppression is needed because of the one-argument constructor; the goods id also goes
 * into the arguments Bundle so a restored instance can read it in onCreate.
 */
@SuppressLint("ValidFragment")
public class SecKillGoodsDetailGoodsFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks,BGANinePhotoLayout.Delegate {
    private Banner banner;
    private ScrollWebView mWebView;
    /**
     * Set by the constructor and read again from the arguments in onCreate, then appended as-is to
     * the request path in initData.
     */
    private String goods_id;
    private PullUpToLoadMore pullUpToLoadMore;
    private MyScrollView top_scrollView;
    private MyScrollView bottom_scrollView;

    private LinearLayout ll_detail_title;
    private LinearLayout ll_evaluate;

    private TextView tv_money;
    private TextView tv_original;
    private TextView tv_postage;
    private TextView tv_name;
    private TextView tv_desc;
    private TextView tv_evaluate_count;
    private TextView tv_more;
    private RelativeLayout rl_guige;
    private TextView tv_guige;
    /**
     * The activity's static guige with every "/" removed, set in each successful response and used
     * by event() to rebuild the spec line.
     */
    String guige1;
    private RelativeLayout rl_empty;
    /**
     * Rebound to each review row's photo layout while rows are built, so after the loop it is the
     * last row's layout; onClickNinePhotoItem replaces it with the tapped one, and
     * photoPreviewWrapper does nothing while it is null.
     */
    private BGANinePhotoLayout mCurrentClickNpl;
    private static final int PRC_PHOTO_PREVIEW = 1;

    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.tv_minute)
    TextView tvMinute;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    /**
     * Last title-bar opacity worked out from the top scroll position, kept between 0 and 1 so
     * lazyLoad can apply it again.
     */
    private float alpha = 0.0f;
    private SparseArray<CountDownTimer> countDownCounters;
    /**
     * Timer from the latest response that reached a countdown state; onStart, onStop and onDestroy
     * read it to decide whether to reload or cancel.
     */
    CountDownTimer countDownTimer = null;
    private LinearLayout ll_bottom;
    private LinearLayout ll_top;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroy.
     */
    Unbinder unbinder;

    /**
     * The system restores the page through this constructor; goods_id then comes from the
     * arguments the other constructor set.
     */
    public SecKillGoodsDetailGoodsFragment() {
    }

    @SuppressLint("ValidFragment")
    public SecKillGoodsDetailGoodsFragment(String goods_id) {
        this.goods_id = goods_id;
        Bundle arguments = new Bundle();
        arguments.putString("goods_id", goods_id);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments holding "goods_id"; the one-argument constructor is what sets them.
        goods_id = getArguments().getString("goods_id");
    }

    @Override
    protected void lazyLoad() {
        // When BaseFragment calls lazyLoad, the activity's tab bar gets the opacity this page last
        // scrolled to, so moving back to the page restores its fade.
        SecKillGoodsDetailActivity.rl_tab.setAlpha(alpha);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_sec_kill_goods_detail, container, false);
        // Binds the @BindView fields such as tvType and tvStatus, which the countdown code in
        // onResponse writes to.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        countDownCounters = new SparseArray<>();
        //WebView
        mWebView =  view.findViewById(R.id.webview);
        banner= view.findViewById(R.id.banner);
        tv_money=view.findViewById(R.id.tv_money);
        tv_original=view.findViewById(R.id.tv_original);
        tv_postage=view.findViewById(R.id.tv_postage);
        tv_name=view.findViewById(R.id.tv_name);
        tv_desc=view.findViewById(R.id.tv_desc);
        tv_evaluate_count=view.findViewById(R.id.tv_evaluate_count);
        tv_more=view.findViewById(R.id.tv_more);
        ll_detail_title=view.findViewById(R.id.ll_detail_title);
        ll_evaluate=view.findViewById(R.id.ll_evaluate);
        rl_empty=view.findViewById(R.id.rl_empty);
        rl_guige=view.findViewById(R.id.rl_guige);
        tv_guige=view.findViewById(R.id.tv_guige);
        // Registered once per view; onDestroy unregisters only when registration is still in
        // place.
        EventBus.getDefault().register(this);

        // Asks the host activity for the buy dialog with "1"; the cast needs the host to be
        // SecKillGoodsDetailActivity, and onResponse disables this row before the sale starts and
        // after it ends.
        rl_guige.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ((SecKillGoodsDetailActivity) getActivity()).show_buy_dialog("1");
            }
        });
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the activity's pager to page index 2 with animation.
                SecKillGoodsDetailActivity.viewPager.setCurrentItem(2,true);
            }
        });

        //轮播图
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        // Images come from the response's banner list, each loaded by GlideImageLoader.
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(BannerConfig.RIGHT);

        pullUpToLoadMore= view.findViewById(R.id.pull_to_load_more);
        // y equal to 0 means the upper part is shown, so the bars come back and the pager may
        // swipe again; any other y locks pager swiping, and the tab bar is hidden only when
        // bottomScrollVIewIsInTop is set.
        pullUpToLoadMore.setOnPosChangeListener(new PullUpToLoadMore.OnPosChangeListener() {
            @Override
            public void onPosChangeListener(int y) {
                if (y == 0) {
                    SecKillGoodsDetailActivity.rl_top.setVisibility(View.VISIBLE);
                    SecKillGoodsDetailActivity.rl_tab.setVisibility(View.VISIBLE);
                    SecKillGoodsDetailActivity.viewPager.setNoScroll(false);
                } else {
                    if (pullUpToLoadMore.bottomScrollVIewIsInTop) {
                        SecKillGoodsDetailActivity.rl_top.setVisibility(View.VISIBLE);
                        SecKillGoodsDetailActivity.rl_tab.setVisibility(View.GONE);
                    }
                    SecKillGoodsDetailActivity.viewPager.setNoScroll(true);
                }
            }
        });
        top_scrollView = view.findViewById(R.id.top_scrollView);
        bottom_scrollView = view.findViewById(R.id.bottom_scrollView);
        top_scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScroll(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                Log.e("yyyyyyyyyy",y+"");
                //y是滚动的距离，y达到200时让最上面的titlebar完全显示，之前按比例改变透明度
                if (y <= 0) {
                    SecKillGoodsDetailActivity.rl_tab.setVisibility(View.VISIBLE);
                    SecKillGoodsDetailActivity.rl_tab.setAlpha(0f);
                    alpha = 0f;
                } else if (y > 0 && y < 200) {
                    // Linear fade over the first 200 pixels, for example y = 50 gives 50 / 200 =
                    // 0.25 and y = 150 gives 0.75.
                    alpha = (float) y / 200;
                    SecKillGoodsDetailActivity.rl_tab.setVisibility(View.VISIBLE);
                    SecKillGoodsDetailActivity.rl_tab.setAlpha(alpha);
                } else {
                    SecKillGoodsDetailActivity.rl_tab.setVisibility(View.VISIBLE);
                    SecKillGoodsDetailActivity.rl_tab.setAlpha(1f);
                    alpha = 1f;
                }
            }
        });


        // Runs last because onResponse writes to every view found above.
        initData();
    }

    private void initData() {
        // The same path string is appended to the base URL from R.string.new_url and also sent as
        // the JSON body.
        String send_request_para = null;
        try {
            // uid is the stored "usr_id" preference, or an empty value when none is stored.
            send_request_para="/api/goods/goods_info?goods_id="+goods_id+"&uid="+mSharedPreferences.getString("usr_id","");
            System.out.println("send_request_para" + send_request_para);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each call issues a new request; it comes from onViewCreated, from onStart when a timer
        // exists, and when the not-yet-started countdown finishes.
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url) + send_request_para)
                .content(send_request_para)
                .build()
                .execute(new DataCallback());
    }

    /*
	 * 日期转时间戳(将日期转换为毫秒数的字符串)
     */
    public static String dateToStamp(String time) {
        SimpleDateFormat simpleDateFormat;
        // Parses with the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone and
        // returns the epoch milliseconds as a decimal string.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long ts = date.getTime();
        return String.valueOf(ts);
    }

    //网络回调
    public class DataCallback extends StringCallback {
        /**
         * Shows the shared progress_Dialog before the request and hides it afterwards; errors are
         * only printed.
         */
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
            System.out.println("request" + request + "|" + "Exception" + e);
        }

        @Override
        public void onResponse(String response) {
            System.out.println("send_response=" + response);
            // Only a code of 1 updates the page; any other code leaves every view as it was.
            GoodsDetailGoodsBean bean= new Gson().fromJson(response,GoodsDetailGoodsBean.class);
            if (bean.getCode()==1){
                List banners=new ArrayList();
                // Copies the banner entries into a raw list for Banner.setImages; start then
                // rebuilds the carousel from it.
                for (int i=0;i<bean.getData().getBanner().size();i++){
                    banners.add(bean.getData().getBanner().get(i));
                }
                banner.setImages(banners);
                banner.start();
                tv_money.setText(bean.getData().getMoney()+"");
                tv_original.setText("原价: ¥"+bean.getData().getOriginal());
                tv_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                // The postage text is shown without a currency sign only when it equals "包邮"; any
                // other value gets a "¥" prefix.
                if (bean.getData().getPostage().equals("包邮")){
                    tv_postage.setText("快递运费: "+bean.getData().getPostage());
                }else {
                    tv_postage.setText("快递运费: ¥"+bean.getData().getPostage());
                }
                tv_name.setText(bean.getData().getName());
                tv_desc.setText(bean.getData().getSlogan());
                tv_evaluate_count.setText("评价记录("+bean.getData().getComment_count()+")");
                // Takes the spec text from the activity's static fields with quantity 1; event()
                // later replaces it with guige1 and the received quantity.
                guige1=SecKillGoodsDetailActivity.guige.replace("/", "");
                tv_guige.setText(SecKillGoodsDetailActivity.spec+  ",  数量:1");

                // The server times are whole seconds, turned into milliseconds by appending "000"
                // before parsing, for example 1234 becomes 1234000.
                long lasttime = Long.valueOf(bean.getData().getLasttime()+"000");
                long firsttime = Long.valueOf(bean.getData().getFirsttime()+"000");
                long timeStamp = System.currentTimeMillis();

                // Chooses one of three states: the start time is ahead, so count down to the
                // start; the end time is ahead, so count down to the end; otherwise show the ended
                // state. For example, a start 5000 ms away gives a five-second timer that ticks
                // every 1000 ms.
                if (firsttime - System.currentTimeMillis() > 0) {
                    //抢购未开始
                    timeStamp = firsttime - System.currentTimeMillis();
                    rl_guige.setEnabled(false);
                    tvType.setText("距离开始:  ");
                    ivEmpty.setVisibility(View.GONE);
                    tvStatus.setText("即将开始");
                    tvStatus.setBackgroundResource(R.drawable.bg_yin_corner);
                    // When this timer finishes, the labels, status and colour switch to the same
                    // running state that the next branch sets up, and the page loads again, whose
                    // answer starts the countdown to the end.
                    countDownTimer = new CountDownTimer(timeStamp, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // TimeTools splits the remaining milliseconds into hour, minute and
                            // second text on each tick.
                            tvHour.setText(TimeTools.getHourTimeByLong(millisUntilFinished));
                            tvMinute.setText(TimeTools.getMinuteTimeByLong(millisUntilFinished));
                            tvSecond.setText(TimeTools.getSecondTimeByLong(millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            rl_guige.setEnabled(true);
                            tvType.setText("距离结束:  ");
                            ivEmpty.setVisibility(View.GONE);
                            tvStatus.setText("秒杀中");
                            GradientDrawable drawable = new GradientDrawable();
                            drawable.setCornerRadius(5);
                            // The running badge colour is the stored "color" preference, which
                            // must be in a form Color.parseColor accepts.
                            drawable.setColor(Color.parseColor(mSharedPreferences.getString("color","")));
                            tvStatus.setBackground(drawable);
                            initData();
                        }
                    };
                    countDownTimer.start();
                } else {
                    //抢购未结束倒计时，并设置
                    timeStamp = lasttime - System.currentTimeMillis();

                    if (timeStamp > 0) {
                        rl_guige.setEnabled(true);
                        tvType.setText("距离结束:  ");
                        ivEmpty.setVisibility(View.GONE);
                        tvStatus.setText("秒杀中");
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setCornerRadius(5);
                        drawable.setColor(Color.parseColor(mSharedPreferences.getString("color","")));
                        tvStatus.setBackground(drawable);
                        countDownTimer = new CountDownTimer(timeStamp, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                                tvHour.setText(TimeTools.getHourTimeByLong(millisUntilFinished));
                                tvMinute.setText(TimeTools.getMinuteTimeByLong(millisUntilFinished));
                                tvSecond.setText(TimeTools.getSecondTimeByLong(millisUntilFinished));
                            }

                            @Override
                            public void onFinish() {
                                // Moves to the same ended state as the branch below, with the
                                // clock fixed at 00:00:00 and no reload.
                                rl_guige.setEnabled(false);
                                ivEmpty.setVisibility(View.VISIBLE);
                                tvStatus.setText("已结束");
                                tvStatus.setBackgroundResource(R.drawable.bg_yin_corner);
                                tvHour.setText("00");
                                tvMinute.setText("00");
                                tvSecond.setText("00");
                            }
                        };
                        countDownTimer.start();
                    } else {
                        //抢购已结束
                        rl_guige.setEnabled(false);
                        ivEmpty.setVisibility(View.VISIBLE);
                        tvStatus.setText("已结束");
                        tvStatus.setBackgroundResource(R.drawable.bg_yin_corner);
                        tvHour.setText("00");
                        tvMinute.setText("00");
                        tvSecond.setText("00");
                    }
                }
                // Rows are rebuilt on every response; removeAllViews stops a reload, such as the
                // one after the start countdown, from adding the rows a second time.
                if (bean.getData().getComment().size()>0) {
                    //有评价
                    rl_empty.setVisibility(View.GONE);
                    ll_evaluate.setVisibility(View.VISIBLE);
                    //每次清空改变过的布局
                    ll_evaluate.removeAllViews();
                    for (int i=0;i<bean.getData().getComment().size();i++){
                        // Inflated with no parent, so the row takes layout params from ll_evaluate
                        // when it is added.
                        View item_evaluate=LayoutInflater.from(mContext).inflate(R.layout.item_detail_goods_evaluate,null);
                        final ImageView iv_head=item_evaluate.findViewById(R.id.iv_head);
                        TextView tv_comment_num=item_evaluate.findViewById(R.id.tv_comment_num);
                        TextView tv_name=item_evaluate.findViewById(R.id.tv_name);
                        RatingBar ratingBar_all=item_evaluate.findViewById(R.id.ratingBar_all);
                        TextView tv_content=item_evaluate.findViewById(R.id.tv_content);
                        mCurrentClickNpl=item_evaluate.findViewById(R.id.npl_item_moment_photos);
                        TextView tv_createTime=item_evaluate.findViewById(R.id.tv_createTime);
                        // A createtime that is empty or null hides the time view instead of
                        // showing a blank line.
                        if ("".equals(bean.getData().getComment().get(i).getCreatetime())||bean.getData().getComment().get(i).getCreatetime()==null ) {
                            tv_createTime.setVisibility(View.GONE);
                        }else {
                            tv_createTime.setText(bean.getData().getComment().get(i).getCreatetime());
                        }
                        // Photo layouts stay hidden for every review, so rows here never show
                        // photos.
                        mCurrentClickNpl.setVisibility(View.GONE);
                        tv_comment_num.setText("购买:"+bean.getData().getComment().get(i).getSpec()+"  数量:"+bean.getData().getComment().get(i).getOrdernum()+"      "+bean.getData().getComment().get(i).getOrdertime());
                        Glide.with(mContext).load(bean.getData().getComment().get(i).getAvatar()).apply(RequestOptions.bitmapTransform(new GlideCircleTransform(mContext))).into(iv_head);
                        tv_name.setText(bean.getData().getComment().get(i).getNickname());
                        // The star rating arrives as a string and must be numeric for
                        // Float.valueOf.
                        ratingBar_all.setStar(Float.valueOf(bean.getData().getComment().get(i).getStar()));
                        tv_content.setText(bean.getData().getComment().get(i).getComment());
                        ll_evaluate.addView(item_evaluate);
                    }
                }else {
                    //无评价
                    rl_empty.setVisibility(View.VISIBLE);
                    ll_evaluate.setVisibility(View.GONE);
                }


                ArrayList<TextView> views=new ArrayList<>();
                /****************************
                 1.填充两个标签的ll的内容
                 2.滑动ScrollView---如果有ScrollView的情况下
                 3.保证点击两个标签之后,显示对应的内容
                 ***************************/

                //每次清空
                ll_detail_title.removeAllViews();
                //取出标题的数量
                for (int i=0;i<bean.getData().getWeb().size();i++){
                    View goods_detail_title=LayoutInflater.from(mContext).inflate(R.layout.ll_detail_goods_title,null);

                    // Width 0 with weight 1 gives every tab an equal share of the row.
                    goods_detail_title.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                    TextView tv_title=goods_detail_title.findViewById(R.id.tv_title);
                    tv_title.setText(bean.getData().getWeb().get(i).getName());
                    // The first tab gets the theme colour, falling back to white, and its page is
                    // loaded at once; the other tabs start black.
                    if (i==0){
                        tv_title.setTextColor(Color.parseColor(mSharedPreferences.getString("color","#FFFFFF")));
                        webview(mWebView,bean.getData().getWeb().get(i).getLocation());
                    }else {
                        tv_title.setTextColor(getResources().getColor(R.color.black));
                    }
                    ll_detail_title.addView(goods_detail_title);

                    views.add(tv_title);
                }
                //设置点击事件
                for (int j=0;j<views.size();j++){
                    final ArrayList<TextView> finalViews = views;
                    views.get(j).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The tapped tab gets the theme colour and loads its page with the
                            // bottom scroll view reset to the top; every other tab turns gray.
                            for (int k = 0; k < finalViews.size(); k++){
                                if (v == finalViews.get(k)){
                                    finalViews.get(k).setTextColor(Color.parseColor(mSharedPreferences.getString("color","#FFFFFF")));
                                    webview(mWebView,bean.getData().getWeb().get(k).getLocation());
                                    bottom_scrollView.scrollTo(0,0);
                                }else {
                                    finalViews.get(k).setTextColor(getResources().getColor(R.color.gray));
                                }
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void inProgress(float progress) {

        }
    }

    //加载网页内容
    @SuppressLint({"NewApi", "JavascriptInterface"})
    public void webview(WebView web, String url) {
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);// 设置支持javascript
        settings.setDomStorageEnabled(false);// 禁用DOM存储
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// js可以打开窗口
        // 当使用自适应布局时，下面两句必须存在，否则无法自适应。
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        web.requestFocus();// 让WebView获取焦点
        // Alerts are passed straight to the default WebChromeClient handling.
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        // Hands any download URL to the system as an ACTION_VIEW intent instead of downloading
        // inside the WebView.
        web.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });


        // The page-load dialog is the same progress_Dialog that DataCallback uses, shown when a
        // page starts and dismissed when it finishes.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progress_Dialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progress_Dialog.isShowing()){
                    progress_Dialog.dismiss();
                }
                progress_Dialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Load errors get the default handling and are then only printed.
                System.out.println("++++++");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书有误时按默认处理取消加载
                super.onReceivedSslError(view, handler, error);
            }

        });

        // Registered on mWebView, the same view every call passes in here; it sets the shared
        // static PullUpToLoadMore.bottomChildViewIsTop, which is true only after onPageTop and
        // false after any other scroll or on reaching the end.
        mWebView.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {
            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
                PullUpToLoadMore.bottomChildViewIsTop = false;
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {
                PullUpToLoadMore.bottomChildViewIsTop = true;
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                PullUpToLoadMore.bottomChildViewIsTop = false;
            }
        });

        // Loaded last so the clients set above already get this page's callbacks.
        web.loadUrl(url);
    }

    /**
     * EasyPermissions calls this again after the storage permission is granted. A single photo is
     * previewed alone; more than one opens the whole list at the tapped position; with none, the
     * intent carries neither.
     */
    @AfterPermissionGranted(PRC_PHOTO_PREVIEW)
    private void photoPreviewWrapper() {
        if (mCurrentClickNpl == null) {
            return;
        }

        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            BGAPhotoPreviewActivity.IntentBuilder photoPickerIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(getActivity())
                    .saveImgDir(null); // 保存图片的目录
            if (mCurrentClickNpl.getItemCount() == 1) {
                // 预览单张图片
                photoPickerIntentBuilder.previewPhoto(mCurrentClickNpl.getCurrentClickItem());
            } else if (mCurrentClickNpl.getItemCount() > 1) {
                // 预览多张图片
                photoPickerIntentBuilder.previewPhotos(mCurrentClickNpl.getData())
                        .currentPosition(mCurrentClickNpl.getCurrentClickItemPosition()); // 当前预览的图片位置
            }
            startActivity(photoPickerIntentBuilder.build());
        } else {
            // Without the permission, asks for it with a rationale and request code
            // PRC_PHOTO_PREVIEW, and the result comes back through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", PRC_PHOTO_PREVIEW, perms);
        }
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // Records the tapped layout first, because photoPreviewWrapper reads its photos and the
        // clicked position from mCurrentClickNpl.
        mCurrentClickNpl = ninePhotoLayout;
        photoPreviewWrapper();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 将请求结果传给EasyPermissions处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the photo-preview request code shows the refusal toast.
        if (requestCode == PRC_PHOTO_PREVIEW) {
            showToast("您拒绝了「图片预览」所需要的相关权限!");
        }
    }


    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // path is one entry of the response's banner list, given to Glide as-is.
            Glide.with(context).load(path).into(imageView);
        }
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventMessage eventMessage) {
        // Runs on the main thread; only the code "2020" changes the spec line, to guige1 followed
        // by the message as the quantity.
        if (eventMessage.getCode().equals("2020")) {
            tv_guige.setText(guige1 + "装,数量:" + eventMessage.getMessage());
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Auto-play follows visibility: it starts here and stops in onStop.
        banner.startAutoPlay();
        // A countdown that onStop cancelled starts again from a fresh answer.
        if (countDownTimer != null) initData();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
        // The countdown is created only in onResponse, so once cancelled here it runs again when
        // onStart's load answers.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings from onCreateView.
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (countDownTimer != null) countDownTimer.cancel();
        // A page the pager adds again starts without one, so its onStart loads nothing twice.
        countDownTimer = null;
    }

}
