/*
 * Shows one group-buy product page: it posts a goods query once its views are found, then fills
 * the banner, price and postage lines, the spec line, a group status block with a live countdown
 * and member slots, the comment list, and a row of tabs. Each tab loads its own web page into the
 * lower WebView. The page shares state with PintuanGoodsDetailActivity through that class's static
 * fields: the tab bar, top bar, pager, buy button, type and url. Scroll listeners fade that tab
 * bar in and lock or unlock paging. An event-bus message rewrites the spec line. onStop cancels
 * the countdown, and onStart reloads the data, which starts a new countdown.
 */
package com.bridarel.app.yiqifu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.sdsmdg.tastytoast.TastyToast;
import com.squareup.okhttp.Request;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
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
import java.util.Objects;

import me.shaohui.bottomdialog.BottomDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the permission callbacks and the nine-photo delegate so a tapped comment photo opens
 * a preview once storage access is granted.
 */
@SuppressLint("ValidFragment")
public class PintuanGoodsDetailGoodsFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks, BGANinePhotoLayout.Delegate {
    private PullUpToLoadMore pullUpToLoadMore;
    private MyScrollView top_scrollView;
    private MyScrollView bottom_scrollView;
    private LinearLayout ll_bottom;
    private LinearLayout ll_top;
    private Banner banner;
    private String goods_id;
    /**
     * Set in onResponse from the activity's guige with every "/" removed, then used by the event
     * handler to rebuild the spec line.
     */
    String guige1;
    private TextView tv_money;
    private TextView tv_original;
    private TextView tv_sales;
    private TextView tv_postage;
    private TextView tv_name;
    private TextView tv_desc;
    private TextView tv_guige;
    private TextView tv_evaluate_count;
    private TextView tv_more;
    private LinearLayout ll_detail_title;
    private LinearLayout ll_evaluate;
    private ScrollWebView mWebView;
    /**
     * The nine-photo layout that photoPreviewWrapper previews. onResponse sets it to each comment
     * row's layout in turn, and a photo click sets it to the layout that was tapped.
     */
    private BGANinePhotoLayout mCurrentClickNpl;
    /**
     * Request code shared by requestPermissions, the AfterPermissionGranted annotation and
     * onPermissionsDenied, so all three must keep the same value.
     */
    private static final int PRC_PHOTO_PREVIEW = 1;
    private RelativeLayout rl_empty;
    private RelativeLayout rl_guige;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.tv_minute)
    TextView tvMinute;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.tv_invist)
    TextView tvInvist;
    @BindView(R.id.ll_people)
    LinearLayout llPeople;
    @BindView(R.id.rl_invist)
    RelativeLayout rlInvist;
    /**
     * Stays null until an answer shows a group still forming. Being non-null is also what makes
     * onStart reload the data.
     */
    CountDownTimer countDownTimer = null;
    /**
     * Member level from the answer. Values below 2 block the invite share and show a toast
     * instead.
     */
    private int group_id;

    /**
     * The system restores the page through this constructor; goods_id then comes from the
     * arguments the other constructor set.
     */
    public PintuanGoodsDetailGoodsFragment() {
    }

    /**
     * goods_id also goes into the arguments Bundle, so a restored page has it. The lint rule
     * against other constructors is suppressed for it.
     */
    @SuppressLint("ValidFragment")
    public PintuanGoodsDetailGoodsFragment(String goods_id) {
        this.goods_id = goods_id;
        Bundle arguments = new Bundle();
        arguments.putString("goods_id", goods_id);
        setArguments(arguments);
    }

    /**
     * Last tab-bar opacity worked out by the top scroll listener, from 0 to 1. lazyLoad applies it
     * again when this page is shown.
     */
    private float alpha = 0;

    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroy releases it.
     */
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must already be set, as the one-argument constructor does, or getArguments
        // returns null here.
        goods_id = getArguments().getString("goods_id");
    }

    @Override
    protected void lazyLoad() {
        // Restores the tab-bar fade this page had, because another page may have left the bar at a
        // different opacity.
        PintuanGoodsDetailActivity.rl_tab.setAlpha(alpha);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pintuan_detail_goods, container, false);
        // Fills the @BindView fields for the status block. Those fields are only valid between
        // this call and unbind in onDestroy.
        unbinder = ButterKnife.bind(this, view);
        return view;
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
        // Subscribes event so the buy dialog's message can update tv_guige. onDestroy unsubscribes
        // it.
        EventBus.getDefault().register(this);


        // Opens the host's buy dialog with "1". The cast requires the host to be
        // PintuanGoodsDetailActivity.
        rl_guige.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ((PintuanGoodsDetailActivity) getActivity()).show_buy_dialog("1");
            }
        });

        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the host pager to its third page with a smooth scroll.
                PintuanGoodsDetailActivity.viewPager.setCurrentItem(2, true);
            }
        });


        // Circle indicators on the right, Glide loading, the default transition and auto-play. The
        // images themselves arrive only in onResponse.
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
        pullUpToLoadMore.setOnPosChangeListener(new PullUpToLoadMore.OnPosChangeListener() {
            @Override
            public void onPosChangeListener(int status) {
                // Status 0 shows both activity bars and lets the pager swipe. Any other status
                // stops pager swiping and hides the tab bar only when the bottom scroll view is at
                // its top.
                if (status == 0) {
                    PintuanGoodsDetailActivity.rl_top.setVisibility(View.VISIBLE);
                    PintuanGoodsDetailActivity.rl_tab.setVisibility(View.VISIBLE);
                    PintuanGoodsDetailActivity.viewPager.setNoScroll(false);
                } else {
                    if (pullUpToLoadMore.bottomScrollVIewIsInTop == true) {
                        PintuanGoodsDetailActivity.rl_top.setVisibility(View.VISIBLE);
                        PintuanGoodsDetailActivity.rl_tab.setVisibility(View.GONE);
                    }
                    PintuanGoodsDetailActivity.viewPager.setNoScroll(true);
                }
            }
        });
        top_scrollView = view.findViewById(R.id.top_scrollView);
        bottom_scrollView = view.findViewById(R.id.bottom_scrollView);
        //Header的滑动监听
        top_scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScroll(MyScrollView scrollView, int l, int t, int old_l, int old_t) {
                Log.e("yyyyyyyyyy", t + "");
                // Maps the scroll offset to tab-bar opacity. For example, t = 50 gives 50 / 200f =
                // 0.25, t = 0 or below gives 0, and 200 or more gives 1. The value is kept in
                // alpha for lazyLoad.
                if (t <= 0) {//未滑动
                    PintuanGoodsDetailActivity.rl_tab.setVisibility(View.VISIBLE);
                    PintuanGoodsDetailActivity.rl_tab.setAlpha(0);
                    alpha = 0;
                } else if (t > 0 && t < 200) {//滑动一部分
                    alpha = t / 200f;
                    PintuanGoodsDetailActivity.rl_tab.setVisibility(View.VISIBLE);
                    PintuanGoodsDetailActivity.rl_tab.setAlpha(alpha);
                } else {//滑动距离达到200及以上
                    PintuanGoodsDetailActivity.rl_tab.setVisibility(View.VISIBLE);
                    PintuanGoodsDetailActivity.rl_tab.setAlpha(1f);
                    alpha = 1;
                }
            }
        });


        // Runs last, so every view the callback writes to has already been found.
        initData();
    }

    /**
     * Handles the goods query. The shared progress dialog shows before the request and is
     * dismissed after it, whatever the result. An error is only printed, so the page keeps its
     * empty layout.
     */
    public class DataCallback extends StringCallback {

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
        }

        @Override
        public void onResponse(String response) {
            System.out.println("send_response=" + response);
            // fromJson throws on malformed JSON. Only code 1 fills the page; any other code leaves
            // it untouched.
            final GoodsDetailGoodsBean bean = new Gson().fromJson(response, GoodsDetailGoodsBean.class);
            if (bean.getCode() == 1) {
                group_id = bean.getData().getGroup_id();
                List<String> images = new ArrayList<>();
                // Copies the banner URLs into a new list, which setImages takes before start
                // begins cycling them.
                for (int i = 0; i < bean.getData().getBanner().size(); i++) {
                    images.add(bean.getData().getBanner().get(i));
                }
                banner.setImages(images);
                banner.start();
                // Appending "" turns the value into text, so setText receives a string whatever
                // type getMoney returns.
                tv_money.setText(bean.getData().getMoney() + "");
                tv_original.setText("原价: ¥" + bean.getData().getOriginal());
                // Strikes through the original price so it reads as the old price next to
                // tv_money.
                tv_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                tv_sales.setText("总销量:" + bean.getData().getSales());
                // The free-shipping word is shown as it is; any other postage is shown as a yuan
                // amount with the ¥ sign.
                if (bean.getData().getPostage().equals("包邮")) {
                    tv_postage.setText("快递运费: " + bean.getData().getPostage());
                } else {
                    tv_postage.setText("快递运费: ¥" + bean.getData().getPostage());

                }
                tv_name.setText(bean.getData().getName());
                tv_desc.setText(bean.getData().getSlogan());
                tv_evaluate_count.setText("评价记录(" + bean.getData().getComment_count() + ")");

                // For example, a guige of "a/b" gives guige1 "ab". The first spec line always
                // shows quantity 1 until the event handler updates it.
                guige1 = PintuanGoodsDetailActivity.guige.replace("/", "");
                tv_guige.setText(PintuanGoodsDetailActivity.spec + ",  数量:" + 1);


                // Picks one of three states. Not completed with 1 to members_count - 1 joiners
                // means a group is forming: invite, type "1" and a countdown. Not completed with
                // no joiners, or a full group, means starting a new group: type "0". Any other
                // is_completed value means success: type "2". With members_count 3, 2 avatars
                // means forming, while 0 or 3 means start new.
                if (bean.getData().getIs_completed().equals("0")) {
                    if (bean.getData().getJigsaw().getAvatars().size() > 0 && bean.getData().getJigsaw().getAvatars().size() < bean.getData().getMembers_count()) {
                        tvStatus.setText("拼团中");
                        tvType.setText("距离结束还剩下:  ");
                        rlInvist.setVisibility(View.VISIBLE);
                        // The invite button and each empty member slot use the same rule: group_id
                        // below 2 shows a toast, and anything else opens the share sheet for the
                        // group's URL.
                        tvInvist.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                if (group_id < 2) {
                                    showToast("您未购买开店礼包，不能邀请好友参加拼团");
                                } else {
                                    shareInvist(bean.getData().getJigsaw().getUrl(), bean.getData().getName(), bean.getData().getSlogan(), bean.getData().getThumb());

                                }
                            }
                        });
                        // Makes the activity's buy button act as "invite friends" for this group's
                        // URL.
                        PintuanGoodsDetailActivity.url = bean.getData().getJigsaw().getUrl();
                        PintuanGoodsDetailActivity.type = "1";
                        PintuanGoodsDetailActivity.iv_buy.setText("邀请好友");
                        // The server times are in seconds. Appending "000" to the text multiplies
                        // them by 1000 to get milliseconds, so 12345 becomes 12345000.
                        long deadline = Long.valueOf(bean.getData().getJigsaw().getDeadline() + "000");
                        long createtime = Long.valueOf(bean.getData().getJigsaw().getCreatetime() + "000");
                        // Remaining milliseconds until the deadline. If the deadline has already
                        // passed, the value is zero or negative, and CountDownTimer calls onFinish
                        // right away.
                        long totalTime = deadline - System.currentTimeMillis();
                        // Ticks every 1000 ms. TimeTools splits the remaining milliseconds into
                        // the hour, minute and second fields.
                        countDownTimer = new CountDownTimer(totalTime, 1000) {
                            @Override
                            public void onTick(long millisUnitFinished) {
                                //这个方法会在每个一时间间隔调用一遍
                                tvHour.setText(TimeTools.getHourTimeByLong(millisUnitFinished));
                                tvMinute.setText(TimeTools.getMinuteTimeByLong(millisUnitFinished));
                                tvSecond.setText(TimeTools.getSecondTimeByLong(millisUnitFinished));

                            }

                            @Override
                            public void onFinish() {
                                //当计时结束时
                                PintuanGoodsDetailActivity.type = "0";
                                PintuanGoodsDetailActivity.iv_buy.setText("发起拼团");
                                rlInvist.setVisibility(View.GONE);
                                tvStatus.setText("拼团");
                                tvType.setText("拼团时限:  ");
                                // Pads a one-digit hour with a zero, so "5" is shown as "05".
                                if (bean.getData().getJigsaw_time().length() == 1) {
                                    tvHour.setText("0" + bean.getData().getJigsaw_time());
                                } else {
                                    tvHour.setText(bean.getData().getJigsaw_time());
                                }
                                tvMinute.setText("00");
                                tvSecond.setText("00");
                            }

                        }.start();


                        // Builds one entry per member slot. Indexes beyond the avatar list throw,
                        // and the catch fills those slots with "". For example, members_count 3
                        // with avatars ["a"] gives ["a", "", ""].
                        List<String> avatars = new ArrayList<>();
                        for (int j = 0; j < bean.getData().getMembers_count(); j++) {
                            try {
                                avatars.add(bean.getData().getJigsaw().getAvatars().get(j));
                            } catch (Exception e) {
                                avatars.add("");
                            }

                        }
                        // Clears old slots first, because onStart can reload the data and this
                        // loop would otherwise add the slots again.
                        llPeople.removeAllViews();
                        for (int k = 0; k < bean.getData().getMembers_count(); k++) {
                            View view = LayoutInflater.from(mContext).inflate(R.layout.item_pintuan_people, null);
                            ImageView iv = view.findViewById(R.id.iv);
                            // A filled slot loads a round avatar. An empty slot shows the
                            // placeholder and opens the invite flow when tapped.
                            if (!avatars.get(k).equals("")) {
                                Glide.with(mContext).load(avatars.get(k)).apply(RequestOptions.bitmapTransform(new GlideCircleTransform(mContext))).into(iv);
                            } else {
                                iv.setBackgroundResource(R.mipmap.img_pintuan_people);
                                iv.setOnClickListener(new NoDoubleClickListener() {
                                    @Override
                                    protected void onNoDoubleClick(View v) {
                                        if (group_id < 2) {
                                            showToast("您未购买开店礼包，不能邀请好友参加拼团");
                                        } else {
                                            shareInvist(bean.getData().getJigsaw().getUrl(), bean.getData().getName(), bean.getData().getSlogan(), bean.getData().getThumb());

                                        }
                                    }
                                });
                            }
                            llPeople.addView(view);
                        }

                    } else {
                        // No joiners yet, or the group is full: the buy button becomes "start a
                        // group" and the invite row is hidden.
                        PintuanGoodsDetailActivity.type = "0";
                        PintuanGoodsDetailActivity.iv_buy.setText("发起拼团");
                        rlInvist.setVisibility(View.GONE);
                        tvStatus.setText("拼团");
                        tvType.setText("拼团时限:  ");
                        if (bean.getData().getJigsaw_time().length() == 1) {
                            tvHour.setText("0" + bean.getData().getJigsaw_time());
                        } else {
                            tvHour.setText(bean.getData().getJigsaw_time());
                        }
                        tvMinute.setText("00");
                        tvSecond.setText("00");
                    }

                } else {
                    // A completed group: the buy button and the status both read success, and no
                    // countdown runs.
                    PintuanGoodsDetailActivity.type = "2";
                    PintuanGoodsDetailActivity.iv_buy.setText("拼团成功");
                    rlInvist.setVisibility(View.GONE);
                    tvStatus.setText("拼团成功");
                    tvType.setText("拼团时限:  ");
                    if (bean.getData().getJigsaw_time().length() == 1) {
                        tvHour.setText("0" + bean.getData().getJigsaw_time());
                    } else {
                        tvHour.setText(bean.getData().getJigsaw_time());
                    }
                    tvMinute.setText("00");
                    tvSecond.setText("00");
                }


                // With comments, the empty placeholder is hidden and one row is built per comment.
                // With none, only the placeholder shows.
                if (bean.getData().getComment().size() > 0) {
                    rl_empty.setVisibility(View.GONE);
                    ll_evaluate.setVisibility(View.VISIBLE);
                    ll_evaluate.removeAllViews();
                    for (int l = 0; l < bean.getData().getComment().size(); l++) {
                        View view1 = LayoutInflater.from(mContext).inflate(R.layout.item_detail_goods_evaluate, null);
                        ImageView iv_head = view1.findViewById(R.id.iv_head);
                        TextView tv_comment_num = view1.findViewById(R.id.tv_comment_num);
                        TextView tv_name = view1.findViewById(R.id.tv_name);
                        RatingBar ratingBar = view1.findViewById(R.id.ratingBar_all);
                        TextView tv_content = view1.findViewById(R.id.tv_content);
                        // Each row's photo layout is stored and then hidden, so after the loop the
                        // field holds the last row's layout.
                        mCurrentClickNpl = view1.findViewById(R.id.npl_item_moment_photos);
                        TextView tv_createTime = view1.findViewById(R.id.tv_createTime);

                        // A null or empty create time hides its label. Calling equals on the
                        // literal avoids a NullPointerException when the value is null.
                        if (!"".equals(bean.getData().getComment().get(l).getCreatetime()) && bean.getData().getComment().get(l).getCreatetime() != null) {
                            tv_createTime.setText(bean.getData().getComment().get(l).getCreatetime());
                        } else {
                            tv_createTime.setVisibility(View.GONE);
                        }

                        mCurrentClickNpl.setVisibility(View.GONE);
                        tv_comment_num.setText("购买:" + bean.getData().getComment().get(l).getSpec() + "  数量:" + bean.getData().getComment().get(l).getOrdernum() + "      " + bean.getData().getComment().get(l).getOrdertime());
                        Glide.with(mContext).load(bean.getData().getComment().get(l).getAvatar()).apply(RequestOptions.bitmapTransform(new GlideCircleTransform(mContext))).into(iv_head);
                        tv_name.setText(bean.getData().getComment().get(l).getNickname());
                        // The star value arrives as text. Float.valueOf throws
                        // NumberFormatException if it is not a number.
                        ratingBar.setStar(Float.valueOf(bean.getData().getComment().get(l).getStar()));
                        tv_content.setText(bean.getData().getComment().get(l).getComment());
                        ll_evaluate.addView(view1);
                    }
                } else {
                    rl_empty.setVisibility(View.VISIBLE);
                    ll_evaluate.setVisibility(View.GONE);
                }
                // Builds one title per web entry, each with width 0 and weight 1 so the titles
                // share the row equally. An empty list leaves the row blank and the WebView never
                // loads a page.
                final List<View> views = new ArrayList<>();
                ll_detail_title.removeAllViews();
                for (int j = 0; j < bean.getData().getWeb().size(); j++) {
                    View view1 = LayoutInflater.from(mContext).inflate(R.layout.ll_detail_goods_title, null);
                    view1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                    TextView tv_title = view1.findViewById(R.id.tv_title);

                    tv_title.setText(bean.getData().getWeb().get(j).getName());
                    // The first tab starts selected: it is tinted with the stored "color"
                    // preference (white if none is stored) and its page loads straight away.
                    if (j == 0) {
                        //默认选中第一个栏目
                        tv_title.setTextColor(Color.parseColor(mSharedPreferences.getString("color", "#FFFFFF")));
                        webview(mWebView, bean.getData().getWeb().get(j).getLocation());
                    } else {
                        tv_title.setTextColor(getResources().getColor(R.color.black));
                    }
                    ll_detail_title.addView(view1);
                    views.add(tv_title);
                }
                // On a click, the loop finds the tapped title by comparing view references. That
                // title gets the stored color and loads its page, the lower scroll view returns to
                // the top, and every other title turns gray.
                for (int k = 0; k < views.size(); k++) {
                    views.get(k).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int i = 0; i < views.size(); i++) {
                                if (v == views.get(i)) {
                                    ((TextView) views.get(i)).setTextColor(Color.parseColor(mSharedPreferences.getString("color", "#FFFFFF")));
                                    webview(mWebView, bean.getData().getWeb().get(i).getLocation());
                                    bottom_scrollView.scrollTo(0, 0);
                                } else {
                                    ((TextView) views.get(i)).setTextColor(getResources().getColor(R.color.gray));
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


    /**
     * Builds the query path from goods_id and the stored user_id, which is "" when none is stored.
     */
    private void initData() {

        String urlParams = null;
        try {
            urlParams = "/api/goods/goods_info?goods_id=" + goods_id + "&uid=" + mSharedPreferences.getString("user_id", "");
            System.out.println("send_request_para" + urlParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posts to the new_url base string joined with the path, with the same path sent as the
        // body. The fragment must be attached, because getResources is called here.
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url) + urlParams)
                .content(urlParams)
                .build().execute(new DataCallback());
    }

    /**
     * Shows a toast for success, failure or cancel. Nothing happens when a share starts.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            TastyToast.makeText(mContext, "分享成功", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            System.out.println(t.getMessage());
            TastyToast.makeText(mContext, "分享失败", TastyToast.LENGTH_SHORT, TastyToast.ERROR);

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            TastyToast.makeText(mContext, "分享取消", TastyToast.LENGTH_SHORT, TastyToast.INFO);

        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    /**
     * Opens a bottom sheet with two share targets built from the group URL, title, slogan and
     * thumbnail. The download row is hidden. getActivity must be non-null, and requireNonNull
     * throws otherwise.
     */
    private void shareInvist(String url, String name, String desc, String thumb) {
        final BottomDialog bottomDialog = BottomDialog.create(Objects.requireNonNull(getActivity()).getSupportFragmentManager());
        bottomDialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                RelativeLayout rl_wchat = v.findViewById(R.id.rl_wchat);
                RelativeLayout rl_moments = v.findViewById(R.id.rl_moments);
                RelativeLayout rl_download = v.findViewById(R.id.rl_download);
                rl_download.setVisibility(View.GONE);
                // The web card is built once per binding and shared by both rows. Each row shares
                // it, then dismisses the sheet.
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(mContext, thumb));
                web.setTitle(name);
                web.setDescription(desc);
                rl_wchat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast requires mContext to be an Activity. The WEIXIN target sends to
                        // a chat and WEIXIN_CIRCLE sends to moments.
                        new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN).withText("颐啟富").withMedia(web)
                                .setCallback(umShareListener).share();
                        bottomDialog.dismiss();
                    }
                });
                rl_moments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText("颐啟富").withMedia(web)
                                .setCallback(umShareListener).share();
                        bottomDialog.dismiss();
                    }
                });
            }
        }).setLayoutRes(R.layout.dialog_share_layout)

                .setDimAmount(0.15f)

                .setCancelOutside(true)

                .setTag("BottomDialog")

                .show();
    }

    /**
     * 日期字符串转换成时间戳
     */
    public static String dateToStamp(String date) {
        // Parses "yyyy-MM-dd HH:mm:ss" in the device time zone and returns epoch milliseconds as a
        // string. Input that fails to parse leaves d null, so getTime throws NullPointerException.
        //设置要格式化的格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //string转成Date
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //Date类型转成long类型
        long l = d.getTime();
        return String.valueOf(l);
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // Stores the tapped layout before the permission check, so the preview still knows which
        // photos to show when it runs again after access is granted.
        mCurrentClickNpl = ninePhotoLayout;
        photoPreviewWrapper();
    }

    /**
     * Reapplies settings, clients and listeners on every call, then loads url. Both call sites
     * pass mWebView, so the scroll listener set on the field lands on the same view.
     */
    @SuppressLint({"NewApi", "JavascriptInterface"})
    public void webview(WebView webView, String url) {

        WebSettings webSettings = webView.getSettings();
        // JavaScript and script-opened windows are on, while DOM storage is off. Wide viewport
        // plus overview mode fit the page width to the screen.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true); //将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webView.requestFocus();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        //设置自定义的下载器
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                //交给系统处理下载链接
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            // Uses the same progress dialog as the network callback. It is shown on each page
            // start and dismissed when the page finishes.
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

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                System.out.println("++++++");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                super.onReceivedSslError(view, handler, error);

            }
        });

        // Feeds the static flag in PullUpToLoadMore. It is true only when the page reports its
        // top, and false on any other scroll or at the end.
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

        webView.loadUrl(url);


    }

    /**
     * 图片预览，需先获取存储权限
     */
    @AfterPermissionGranted(PRC_PHOTO_PREVIEW)
    private void photoPreviewWrapper() {
        if (mCurrentClickNpl == null) {
            return;
        }

        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(getActivity())
                    .saveImgDir(null);

            if (mCurrentClickNpl.getItemCount() == 1) {
                // 预览单张图片
                photoPreviewIntentBuilder.previewPhoto(mCurrentClickNpl.getCurrentClickItem());
            } else if (mCurrentClickNpl.getItemCount() > 1) {
                // 预览多张图片
                photoPreviewIntentBuilder.previewPhotos(mCurrentClickNpl.getData())
                        .currentPosition(mCurrentClickNpl.getCurrentClickItemPosition()); // 当前预览图片的索引
            }
            startActivity(photoPreviewIntentBuilder.build());
        } else {
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", PRC_PHOTO_PREVIEW, perms);
        }
    }

    /**
     * Passes the result to EasyPermissions, which calls the granted or denied callbacks and reruns
     * the annotated method when the permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a denial for the preview request code shows the toast.
        if (requestCode == PRC_PHOTO_PREVIEW) {
            showToast("您拒绝了「图片预览」所需要的相关权限!");
        }
    }

    @Override
    public String getJSONObject() throws JSONException {
        // Returns null; this page builds no JSON body through this hook.
        return null;
    }

    /**
     * Lets the banner load each image with Glide, whatever kind of path object the banner passes
     * in.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * Runs on the main thread. Code "2020" rewrites the spec line, so guige1 "ab" and message "3"
     * give "ab装,数量:3". Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventMessage eventMessage) {
        if (eventMessage.getCode().equals("2020")) {
            tv_guige.setText(guige1 + "装" + ",数量:" + eventMessage.getMessage());
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Restarts banner cycling, which onStop paused.
        banner.startAutoPlay();
        // A countdown that onStop cancelled starts again from a fresh answer.
        if (countDownTimer != null) {
            initData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses the banner while the page is not visible.
        banner.stopAutoPlay();
        // The timer is cancelled here; onStart loads the page again, whose answer starts a new
        // one.
        if (countDownTimer != null) {
            //停止计时
            countDownTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checks registration first, because unregistering an object that is not registered would
        // fail.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Releases the ButterKnife bindings. The bound status views must not be used after this.
        unbinder.unbind();
        if (countDownTimer != null) {
            //停止计时
            countDownTimer.cancel();
            // A page the pager adds again starts without one, so its onStart loads nothing twice.
            countDownTimer = null;
        }
    }
}
