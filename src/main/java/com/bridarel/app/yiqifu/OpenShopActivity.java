/*
 * A tab page that loads a user's benefits data from the server and fills a top image area, a row
 * of shop entries and a list of package offers. Loading starts in onResume and on pull-to-refresh
 * through initData, and StatusStringCallback parses the reply into a QuanyiBean and rebuilds both
 * lists. The shared field group_id comes from the last good reply. It picks the button labels,
 * decides whether each package gets a share action, and decides where the open button scrolls. A
 * window focus listener records the positions of the shop and package images, which onViewClicked
 * scrolls to, and showShare opens a bottom dialog with two share targets.
 */
package com.bridarel.app.yiqifu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.QuanyiBean;
import com.bridarel.app.yiqifu.tool.NoDoubleClickListener;
import com.bridarel.app.yiqifu.widget.GlideRoundTransform;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import me.shaohui.bottomdialog.BottomDialog;

import org.json.JSONException;

public class OpenShopActivity extends BaseFragment {


    /**
     * ButterKnife fills these fields in onCreateView and the binding nulls them in onDestroyView,
     * so they hold views only between those two calls.
     */
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.title_left_btn)
    ImageButton titleLeftBtn;
    @BindView(R.id.title_textview)
    TextView titleTextview;
    Unbinder unbinder;
    @BindView(R.id.ll_shop)
    LinearLayout llShop;
    @BindView(R.id.ll_goods)
    LinearLayout llGoods;
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.iv_middle)
    ImageView ivMiddle;
    @BindView(R.id.iv_shop)
    ImageView ivShop;
    @BindView(R.id.iv_package)
    ImageView ivPackage;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Vertical offsets of ivShop and ivPackage within their parent, taken on window focus change;
     * both stay 0 until the first change, so an earlier tap on tv_open scrolls to the top.
     */
    private float shopY;
    private float packageY;
    /**
     * Kept so onDestroyView can remove this exact listener instance from the view tree observer.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener focusListener;

    /**
     * Set from the last reply with code 1; it starts at 0, so until then every check of group_id >
     * 1 takes the lower-group branch.
     */
    private int group_id;

    /**
     * One listener shared by both share targets in showShare; start, success, error and cancel are
     * logged, and the last three also show a toast on mContext.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.e("wxwxwxwxwx", "hahahahaha");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "成功了", Toast.LENGTH_LONG).show();
            Log.e("wxwxwxwxwx", "222222222");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
            Log.e("失败", "" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
            Log.e("wxwxwxwxwx", "33333333");
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns null, so this page supplies no JSON object to BaseFragment.
     */
    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.activity_open_shop, container, false);
        // The Unbinder is held so onDestroyView can clear the bound views.
        this.unbinder = ButterKnife.bind(this, view);


        // Fires on both gaining and losing window focus, and each time it overwrites shopY and
        // packageY with the images' current getY values.
        view.getViewTreeObserver().addOnWindowFocusChangeListener
                (focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
                    @Override
                    public void onWindowFocusChanged(boolean hasFocus) {
                        Log.e("yyyyyshop", ivShop.getY() + "");
                        Log.e("yyyyypackage", ivPackage.getY() + "");
                        shopY = ivShop.getY();
                        packageY = ivPackage.getY();
                    }
                });


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The page hides the back button and sets its own title.
        this.titleLeftBtn.setVisibility(View.GONE);
        this.titleTextview.setText("权益");

        // Pull-to-refresh reruns the same load, and the callback's onAfter ends the refresh
        // animation.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                initData();
            }
        });
    }

    /**
     * Left empty because loading is done in onResume, so every return to this page reloads the
     * data.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Builds the path with the user id stored in preferences, or "0" if none is stored, and posts
     * it to the base URL from resources.
     */
    private void initData() {
        String parastring = null;
        try {
            parastring = "/api/equity/index" + "?uid=" + mSharedPreferences.getString("user_id", "0");

            System.out.println("StartActivity_request_para" + parastring);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same path string is appended to the URL and also sent as the JSON-typed request
        // body, and every reply goes to a new StatusStringCallback.
        OkHttpUtils.postString().mediaType(Constants.jsonReq).url(getResources().getString(R.string.new_url) + parastring).content(parastring).build().execute(new StatusStringCallback());
    }

    /**
     * Shows the progress dialog before the request and hides it afterwards, then rebuilds the page
     * on a successful reply.
     */
    public class StatusStringCallback extends StringCallback {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            progress_Dialog.show();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            progress_Dialog.dismiss();
            // The view may be gone by the time the answer comes.
            if (getView() != null) {
                swipeRefreshLayout.finishRefresh();
            }
        }

        /**
         * Errors are only printed, so the page keeps whatever it showed before.
         */
        @Override
        public void onError(Request request, Exception e) {
            System.out.println("request" + request + "|Exception" + e);
        }

        @Override
        public void onResponse(final String response) {
            System.out.println("paoma_response=" + response);
            Gson gson = new Gson();
            // The whole reply is parsed into a QuanyiBean, and the rest of the method reads only
            // from this object.
            final QuanyiBean bean = gson.fromJson(response, QuanyiBean.class);

            // Any other code, or a view that is gone, leaves the page unchanged, with no message to
            // the user.
            if (bean.getCode() == 1 && getView() != null) {
                // The four top image URLs from the reply go into the four fixed images in order.
                Glide.with(mContext).load(bean.getData().getTop().getTop_1()).into(ivTop);
                Glide.with(mContext).load(bean.getData().getTop().getTop_2()).into(ivMiddle);
                Glide.with(mContext).load(bean.getData().getTop().getTop_3()).into(ivShop);
                Glide.with(mContext).load(bean.getData().getTop().getTop_4()).into(ivPackage);
                group_id = bean.getData().getGroup();

                // The button label comes from the group: for example, group 2 or higher gets the
                // first label, and group 0 or 1 gets the second.
                if (group_id > 1) {
                    tvOpen.setText("立即升级");
                } else {
                    tvOpen.setText("立即开通");
                }


                // Old entries are cleared first so a refresh replaces the list instead of adding
                // to it.
                llShop.removeAllViews();
                for (int i = 0; i < bean.getData().getShop().size(); i++) {
                    // Inflated with a null parent, so the layout_ attributes on the item's root
                    // are not applied when it is added to llShop.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_open_shop_, null);
                    ImageView imageView = view.findViewById(R.id.iv);
                    Glide.with(mContext).load(bean.getData().getShop().get(i).getImg()).into(imageView);

                    // The anonymous listener needs an effectively final copy of the loop index,
                    // and on a click it reads that entry's URL from bean.
                    final int finalI = i;
                    imageView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            // Opens the shop entry's URL in a web page screen under a fixed title.
                            startActivity(new Intent(mContext, DefaultDetailWapDirectActivity.class)
                                    .putExtra("wap_url", bean.getData().getShop().get(finalI).getUrl())
                                    .putExtra("wap_title", "店铺详情"));
                        }
                    });

                    llShop.addView(view);
                }


                // Like the shop row, the package list is cleared first so a refresh does not
                // duplicate entries.
                llGoods.removeAllViews();
                for (int i = 0; i < bean.getData().getPackageX().size(); i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_gift, null);
                    ImageView iv_gift = view.findViewById(R.id.iv_gift);
                    TextView tv_gift_money = view.findViewById(R.id.tv_gift_money);
                    TextView tv_original_money = view.findViewById(R.id.tv_original_money);
                    TextView tv_gift_desc = view.findViewById(R.id.tv_gift_desc);
                    TextView tv_gift_open = view.findViewById(R.id.tv_gift_open);

                    // The package image is loaded with rounded corners through
                    // GlideRoundTransform, which is given the value 10.
                    Glide.with(mContext).load(bean.getData().getPackageX().get(i).getImg()).apply(RequestOptions
                            .bitmapTransform(new GlideRoundTransform(mContext, 10))).into(iv_gift);

                    // Prices go into fixed text; for example, money 99 and original 199 show 99 in
                    // the first text and 199 in the struck-through second text.
                    tv_gift_money.setText("抢购价(" + bean.getData().getPackageX().get(i).getMoney() + "元)");
                    tv_original_money.setText("原价: " + bean.getData().getPackageX().get(i).getOriginal() + "元");
                    // setFlags replaces the paint's flag set with strike-through alone.
                    tv_original_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线添加
                    tv_gift_desc.setText(bean.getData().getPackageX().get(i).getSlogan());

                    // Only for group 2 or higher is the button given a share action, using that
                    // package's image, URL, name and slogan; otherwise it gets a label but no
                    // click listener of its own.
                    if (group_id > 1) {
                        tv_gift_open.setText("立即分享");
                        final int finalI1 = i;
                        tv_gift_open.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                showShare(bean.getData().getPackageX().get(finalI1).getImg(), bean.getData().getPackageX().get(finalI1).getUrl()
                                        , bean.getData().getPackageX().get(finalI1).getName(), bean.getData().getPackageX().get(finalI1).getSlogan());
                            }
                        });
                    } else {
                        tv_gift_open.setText("立即开店");
                    }

                    final int finalI = i;
                    // Tapping the whole package item opens the goods detail screen. Numeric fields
                    // are turned into strings by appending "", and the type "1" and status "0" are
                    // fixed values.
                    view.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            startActivity(new Intent(mContext, GoodsDetailActivity.class)
                                    .putExtra("goods_id", bean.getData().getPackageX().get(finalI).getId() + "")
                                    .putExtra("type", "1")
                                    .putExtra("slogan", bean.getData().getPackageX().get(finalI).getSlogan() + "")
                                    .putExtra("title", bean.getData().getPackageX().get(finalI).getTitle() + "")
                                    .putExtra("guige", bean.getData().getPackageX().get(finalI).getGuige() + "")
                                    .putExtra("isShare", bean.getData().getPackageX().get(finalI).getFenxiang() + "")
                                    .putExtra("money", bean.getData().getPackageX().get(finalI).getMoney() + "")
                                    .putExtra("buy_num", bean.getData().getPackageX().get(finalI).getGoods_num() + "")
                                    .putExtra("status", "0")
                                    .putExtra("spec", bean.getData().getPackageX().get(finalI).getSpec())
                                    .putExtra("img", bean.getData().getPackageX().get(finalI).getThumb())
                                    .putExtra("name", bean.getData().getPackageX().get(finalI).getName())
                                    .putExtra("share_url", bean.getData().getPackageX().get(finalI).getUrl())
                                    .putExtra("postage", bean.getData().getPackageX().get(finalI).getPostage())
                                    .putExtra("stock", bean.getData().getPackageX().get(finalI).getStock() + ""));
                        }
                    });

                    llGoods.addView(view);
                }

            }
        }

        /**
         * Download progress is not shown.
         */
        @Override
        public void inProgress(float progress) {

        }
    }

    /**
     * Builds a bottom dialog with the fragment manager. The download row is hidden, and each of
     * the two other rows shares the same web link, with img as its thumbnail, then closes the
     * dialog.
     */
    private void showShare(final String img, final String url, final String title, final String desc) {


        final BottomDialog bottomDialog = BottomDialog.create(getFragmentManager());

        bottomDialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                RelativeLayout rl_wchat = v.findViewById(R.id.rl_wchat);
                RelativeLayout rl_moments = v.findViewById(R.id.rl_moments);
                RelativeLayout rl_download = v.findViewById(R.id.rl_download);


                rl_download.setVisibility(View.GONE);

                rl_wchat.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {

                        // A new UMImage and UMWeb are built on each tap from the strings captured
                        // by showShare.
                        UMImage image = new UMImage(mContext, img);
                        UMWeb web = new UMWeb(url);
                        web.setTitle(title);//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription(desc);//描述

                        // The cast means mContext must be an Activity for sharing to start, and
                        // the result is reported to umShareListener.
                        new ShareAction((Activity) mContext)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .withText("颐启富")
                                .withMedia(web)
                                .setCallback(umShareListener).share();

                        // The dialog closes right after the share is started, without waiting for
                        // its result.
                        bottomDialog.dismiss();
                    }
                });

                rl_moments.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {

                        UMImage image = new UMImage(mContext, img);
                        UMWeb web = new UMWeb(url);
                        web.setTitle(title);//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription(desc);//描述

                        // This row is the same as the one above except for the WEIXIN_CIRCLE
                        // platform.
                        new ShareAction((Activity) mContext)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withText("颐启富")
                                .withMedia(web)
                                .setCallback(umShareListener).share();

                        bottomDialog.dismiss();

                    }
                });


            }
        })
                .setLayoutRes(R.layout.dialog_share_layout)
                .setDimAmount(0.15f)
                .setCancelOutside(true)
                .setTag("BottomDialog")
                .show();
    }


    /**
     * Scrolls to the shop image for group 2 or higher, else to the package image; the offset is
     * truncated, so a packageY of 1200.7 scrolls to 1200.
     */
    @OnClick(R.id.tv_open)
    public void onViewClicked() {

        if (group_id > 1) {
            scrollView.scrollTo(0, (int) shopY);
        }else {
            scrollView.scrollTo(0, (int) packageY);
        }


    }


    /**
     * The listener is removed from the view tree observer before unbinding, because unbind nulls
     * the bound view fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The window keeps its listeners after this view leaves it.
        getView().getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
        this.unbinder.unbind();
    }
}
