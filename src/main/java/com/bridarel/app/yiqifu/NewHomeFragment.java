/*
 * Builds the home tab as a ListView whose header holds a banner carousel, a row of shortcut icons,
 * two animated counters and a strip of gift-package cards, with one list row per product category.
 * onViewCreated inflates the header, wires the click handlers and the share and tab-switch
 * callbacks, then starts three separate POST requests: initBanner, initData and initIcon. Their
 * callbacks fill the header and the list in whatever order they return. Pull-to-refresh reruns
 * only initData and initIcon. The group_id from the goods response decides whether gifts and goods
 * can be shared through showShare. Each callback checks getView() before touching views, because
 * the fragment's view may already be gone.
 */
package com.bridarel.app.yiqifu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.bridarel.app.yiqifu.adapter.NewHomeCategoryAdapter;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.BannerBean;
import com.bridarel.app.yiqifu.model.HomeBannerModel;
import com.bridarel.app.yiqifu.model.HomeCategoryBean;
import com.bridarel.app.yiqifu.tool.NoDoubleClickListener;
import com.bridarel.app.yiqifu.widget.GlideRoundTransform;
import com.bridarel.app.yiqifu.widget.RunTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.stx.xhb.xbanner.XBanner;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class NewHomeFragment extends BaseFragment {


    @BindView(R.id.title_left_btn)
    ImageButton titleLeftBtn;
    @BindView(R.id.title_textview)
    TextView titleTextview;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.ref)
    SmartRefreshLayout ref;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    /**
     * Inflated once in onViewCreated and attached as the list header. Every header widget below is
     * looked up from it by hand, because ButterKnife only bound the fragment's own layout.
     */
    private View headerView;
    Unbinder unbinder;

    XBanner itemBanner;
    RunTextView runningNum;
    RunTextView runningCount;
    LinearLayout ll_middle;
    RelativeLayout rl_ranking, rl_signin, rl_invist, rl_pintuan, rl_about;
    ImageView iv_new_person_fuli, iv_xianshi_miaosha;
    ImageView iv_logo;
    ImageView iv,iv1,iv2,iv3,iv5;
    TextView tv,tv1,tv2,tv3,tv5;
    /**
     * Set from the icon response. "0" hides the income-ranking entry, and any other value shows
     * it.
     */
    private String is_open_rank = "0";

    /**
     * Kept in step with the local images list in initBanner, so carousel position i maps to
     * banners.get(i) for click handling. It is cleared and refilled on each banner response.
     */
    private List<BannerBean> banners = new ArrayList<>();

    /**
     * Stays null until the first goods response builds it, and the refresh handler sets it back to
     * null before reloading.
     */
    private NewHomeCategoryAdapter adapter;
    private NewHomeCategoryAdapter.ShareClick shareClick;
    private NewHomeCategoryAdapter.ShengjiClick shengjiClick;

    /**
     * Category rows shown by the adapter. initData replaces this field with a fresh list before
     * each request, and the share callback reads the field at click time.
     */
    private List<HomeCategoryBean.DataBean.CategoryBean> been = new ArrayList<>();


    LinearLayout ll_package;
    /**
     * Starts at 1, which refuses sharing until the goods response supplies the real value. That
     * value is also passed to the adapter and decides the gift-card button text.
     */
    private int group_id = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view. The
        // unbinder kept here is released in onDestroyView.
        View view = inflater.inflate(R.layout.fragment_home, container,
                false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleLeftBtn.setVisibility(View.GONE);
        titleTextview.setText("首页");

        //设置分割线宽度为0也就隐藏了分割线
        lv.setDividerHeight(0);
        // Inflated with a null parent, so layout_* attributes on the header's root element are not
        // applied and the ListView gives it default header params.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_home, null);

        itemBanner = headerView.findViewById(R.id.item_Banner);
        runningNum = headerView.findViewById(R.id.runningNum);
        runningCount = headerView.findViewById(R.id.runningCount);
        ll_middle = headerView.findViewById(R.id.ll_middle);
        rl_ranking = headerView.findViewById(R.id.rl_ranking);
        rl_signin = headerView.findViewById(R.id.rl_signin);
        rl_invist = headerView.findViewById(R.id.rl_invist);
        rl_pintuan = headerView.findViewById(R.id.rl_pintuan);
        rl_about = headerView.findViewById(R.id.rl_about);
        iv_new_person_fuli = headerView.findViewById(R.id.iv_new_person_fuli);
        iv_xianshi_miaosha = headerView.findViewById(R.id.iv_xianshi_miaosha);
        iv = headerView.findViewById(R.id.iv);
        iv1 = headerView.findViewById(R.id.iv1);
        iv2 = headerView.findViewById(R.id.iv2);
        iv3 = headerView.findViewById(R.id.iv3);
        iv5 = headerView.findViewById(R.id.iv5);
        tv = headerView.findViewById(R.id.tv);
        tv1 = headerView.findViewById(R.id.tv1);
        tv2 = headerView.findViewById(R.id.tv2);
        tv3 = headerView.findViewById(R.id.tv3);
        tv5 = headerView.findViewById(R.id.tv5);
        iv_logo = headerView.findViewById(R.id.iv_logo);
        ll_package = headerView.findViewById(R.id.ll_package);


        // Every entry point in this block only starts its target activity and passes no data,
        // except the about page.
        rlSearch.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, SearchActivity.class));
            }
        });

        // 收入榜
        rl_ranking.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, IncomeRankingActivity.class));
            }
        });
        rl_signin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, SignInActivity.class));
            }
        });
        rl_invist.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, InvistGiftActivity.class));
            }
        });
        rl_pintuan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, PintuanActivity.class));
            }
        });
        rl_about.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Passes a relative path, not a full URL, together with a fixed title.
                startActivity(new Intent(mContext, DefaultDetailWapActivity.class)
                        .putExtra("wap_title", "关于示例商城")
                        .putExtra("wap_url", "/api/agreements/us_about"));
            }
        });
        iv_new_person_fuli.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, NewPersonAreaActivity.class));
            }
        });
        iv_xianshi_miaosha.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, SecKillActivity.class));
            }
        });
        //立即分享
        shareClick = new NewHomeCategoryAdapter.ShareClick() {
            @Override
            public void shareClick(int position, int self_position) {
                if (group_id > 1) {
                    showShare(been.get(position).getGoods().get(self_position).getImg(), been.get(position).getGoods().get(self_position).getUrl(),
                            been.get(position).getGoods().get(self_position).getName(), been.get(position).getGoods().get(self_position).getSlogan());
                }else {
                    showToast("购买开店礼包后开启分享功能");
                }
            }
        };

        // 切换到第三个标签页
        shengjiClick = new NewHomeCategoryAdapter.ShengjiClick() {
            @Override
            public void shengjiClick(int position, int self_position) {
                // Moves both the static tab strip and the pager of MainActivity to index 2 so they
                // stay in sync. The click positions are ignored.
                MainActivity.mTabLayout_6.setCurrentTab(2);
                MainActivity.viewPager.setCurrentItem(2,true);
            }
        };

        // The header goes in before any adapter is set, because the adapter arrives later in the
        // goods response; older ListView versions require headers to be added before setAdapter.
        lv.addHeaderView(headerView);
        // The three requests run at the same time with no ordering between them. Each response
        // only fills its own part of the header or the list.
        initBanner();
        initData();
        initIcon();

        ref.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing the list and notifying the old adapter empties the screen at once, so
                // stale rows don't stay visible. Nulling the adapter leaves initData to build a
                // new one. The banner is not reloaded on refresh.
                been.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                adapter=null;
                initData();
                initIcon();

            }
        });
    }

    private void initIcon() {
        // The same path is appended to the base URL taken from a string resource and also sent as
        // the JSON request body.
        String url = "/api/index/icon";
        System.out.println("StartActivity_request_para" + url);
        OkHttpUtils.postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url)+url)
                .content(url)
                .build()
                .execute(new StringCallback() {
                    // A failed request leaves the header as it is: the ranking entry keeps its
                    // current visibility and the icons stay unloaded.
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {


                        try {
                            JSONObject object = new JSONObject(response);
                            // The code is compared as the string "1". Without the getView() check,
                            // a response that arrives after the view is destroyed would write into
                            // dead widgets.
                            if (object.getString("code").equals("1") && getView() != null){

                                // The field is updated before the visibility choice below, so the
                                // two always agree.
                                is_open_rank = object.getJSONObject("data").getString("is_open_rank");


                                if(is_open_rank.equals("0")) {
                                    rl_ranking.setVisibility(View.GONE);
                                }else {
                                    rl_ranking.setVisibility(View.VISIBLE);
                                }


                                // The five slots are filled by fixed keys: icon_1..icon_5 and
                                // name_1..name_5 go, in order, to iv, iv1, iv2, iv3, iv5 and tv,
                                // tv1, tv2, tv3, tv5.
                                Glide.with(mContext).load(object.getJSONObject("data").getString("icon_1")).into(iv);
                                Glide.with(mContext).load(object.getJSONObject("data").getString("icon_2")).into(iv1);
                                Glide.with(mContext).load(object.getJSONObject("data").getString("icon_3")).into(iv2);
                                Glide.with(mContext).load(object.getJSONObject("data").getString("icon_4")).into(iv3);
                                Glide.with(mContext).load(object.getJSONObject("data").getString("icon_5")).into(iv5);

                                tv.setText(object.getJSONObject("data").getString("name_1"));
                                tv1.setText(object.getJSONObject("data").getString("name_2"));
                                tv2.setText(object.getJSONObject("data").getString("name_3"));
                                tv3.setText(object.getJSONObject("data").getString("name_4"));
                                tv5.setText(object.getJSONObject("data").getString("name_5"));
                                // 数值跑动效果
                                runningCount.runWithAnimation(Float.valueOf(object.getJSONObject("data").getString("income")));
                                runningNum.runWithAnimation(Float.valueOf(object.getJSONObject("data").getString("members")));

                                Glide.with(mContext).load(object.getJSONObject("data").getString("logo")).into(iv_logo);

                                Glide.with(mContext).load(object.getJSONObject("data").getString("icon_new_member")).apply(RequestOptions.bitmapTransform(new GlideRoundTransform(mContext,2))).into(iv_new_person_fuli);
                                Glide.with(mContext).load(object.getJSONObject("data").getString("icon_time_sale")).apply(RequestOptions.bitmapTransform(new GlideRoundTransform(mContext,2))).into(iv_xianshi_miaosha);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initData() {
        //拿到请求的Json数据，带入
        been = new ArrayList<>();
        // The user id comes from shared preferences and is an empty string when none is stored, so
        // the request still goes out with uid= and no value.
        String url = "/api/goods/index?uid="+mSharedPreferences.getString("user_id","");
        System.out.println("StartActivity_request_para" + url);
        OkHttpUtils.postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url)+url)
                .content(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        super.onBefore(request);
                        // The progress dialog shown here is dismissed in onAfter, which closes it
                        // on failure too.
                        progress_Dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // onAfter runs after both success and error, so the progress dialog and
                        // the pull-to-refresh spinner always end together. The view may be gone
                        // by now (tab switched or screen left).
                        progress_Dialog.dismiss();
                        if (getView() != null) {
                            // This is the only place the pull-to-refresh spinner is stopped, so it
                            // ends with the goods request whatever the icon request does.
                            ref.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {

                        System.out.println("responseresponse"+response);

                        // Parsed with Gson into the model, so the code is compared as an int here,
                        // unlike the string check in initIcon.
                        final HomeCategoryBean bean = new Gson().fromJson(response, HomeCategoryBean.class);
                        if (bean.getCode() == 1 && getView() != null) {

                            // Read before the package loop because both the button text and the
                            // adapter depend on it.
                            group_id =bean.getData().getGroup_id();

                            // Clearing first keeps a refresh from adding a second set of gift
                            // cards after the existing ones.
                            ll_package.removeAllViews();
                            for (int i = 0; i < bean.getData().getPackageX().size(); i++) {
                                View view = LayoutInflater.from(mContext).inflate(R.layout.item_gift, null);
                                ImageView ivGift = view.findViewById(R.id.iv_gift);
                                TextView tvGiftMoney = view.findViewById(R.id.tv_gift_money);
                                TextView tvOriginalMoney = view.findViewById(R.id.tv_original_money);
                                TextView tvGiftDesc = view.findViewById(R.id.tv_gift_desc);
                                TextView tv_gift_open = view.findViewById(R.id.tv_gift_open);

                                // Above 1, the button gets its own share listener. Otherwise it
                                // only changes its text and gets no listener; a TextView is not
                                // clickable by default, so a tap on it reaches the card's listener
                                // that opens the detail page.
                                if (group_id>1){
                                    tv_gift_open.setText("立即分享");
                                    // A final copy of the index is needed because the anonymous
                                    // listener cannot capture the changing loop variable.
                                    final int finalI = i;
                                    tv_gift_open.setOnClickListener(new NoDoubleClickListener() {
                                        @Override
                                        protected void onNoDoubleClick(View v) {
                                            showShare(bean.getData().getPackageX().get(finalI).getImg(),
                                                    bean.getData().getPackageX().get(finalI).getUrl(),
                                                    bean.getData().getPackageX().get(finalI).getName(),
                                                    bean.getData().getPackageX().get(finalI).getSlogan());
                                        }
                                    });

                                }else {
                                    tv_gift_open.setText("立即开店");
                                }

                                // Each card loads its image with the same rounded transform class
                                // used for the banner, with a different argument.
                                Glide.with(mContext).load(bean.getData().getPackageX().get(i).getImg()).apply(RequestOptions.bitmapTransform(new GlideRoundTransform(mContext,10))).into(ivGift);

                                // Prices are shown with a fixed suffix. For example, a money value
                                // of 99 reads as 抢购价(99元), and an original of 199 reads as 原价:
                                // 199元 with a strike-through.
                                tvGiftMoney.setText("抢购价(" + bean.getData().getPackageX().get(i).getMoney() +"元" + ")");
                                tvOriginalMoney.setText("原价: " + bean.getData().getPackageX().get(i).getOriginal() + "元");
                                // setFlags replaces the paint's whole flag set with strike-through
                                // alone, rather than adding to the existing flags.
                                tvOriginalMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                tvGiftDesc.setText(bean.getData().getPackageX().get(i).getSlogan());

                                final int finalI = i;
                                view.setOnClickListener(new NoDoubleClickListener() {
                                    @Override
                                    protected void onNoDoubleClick(View v) {
                                        // Opens the detail page for this package. Numeric fields
                                        // are turned into strings by prefixing "", so an id of 42
                                        // is sent as "42". The type and status extras are always
                                        // "1" and "0" for packages.
                                        startActivity(new Intent(mContext, GoodsDetailActivity.class)
                                                .putExtra("goods_id", "" + bean.getData().getPackageX().get(finalI).getId())
                                                .putExtra("type", "1")
                                                .putExtra("slogan", "" + bean.getData().getPackageX().get(finalI).getSlogan())
                                                .putExtra("title", "" + bean.getData().getPackageX().get(finalI).getTitle())
                                                .putExtra("guige", "" + bean.getData().getPackageX().get(finalI).getGuige())
                                                .putExtra("isShare", "" + bean.getData().getPackageX().get(finalI).getFenxiang())
                                                .putExtra("money", "" + bean.getData().getPackageX().get(finalI).getMoney())
                                                .putExtra("buy_num", "" + bean.getData().getPackageX().get(finalI).getGoods_num())
                                                .putExtra("status", "0")
                                                .putExtra("spec", bean.getData().getPackageX().get(finalI).getSpec())
                                                .putExtra("img", bean.getData().getPackageX().get(finalI).getThumb())
                                                .putExtra("name", bean.getData().getPackageX().get(finalI).getName())
                                                .putExtra("share_url", bean.getData().getPackageX().get(finalI).getUrl())
                                                .putExtra("postage", bean.getData().getPackageX().get(finalI).getPostage())
                                                .putExtra("stock", ""+bean.getData().getPackageX().get(finalI).getStock()));
                                    }
                                });

                                ll_package.addView(view);
                            }


                            // Copies the categories one by one into the fresh list created at the
                            // start of initData.
                            for (int i = 0; i < bean.getData().getCategory().size(); i++) {
                                been.add(bean.getData().getCategory().get(i));


                            }

                            // A new adapter is built on every successful response, which is why
                            // the refresh handler can drop the old one. The group id is passed
                            // after the adapter is attached.
                            adapter = new NewHomeCategoryAdapter(been, mContext, shareClick ,shengjiClick);
                            lv.setAdapter(adapter);
                            adapter.setGroup_id(group_id);


                        }

                    }
                });


    }


    private void initBanner() {
        // Uses the same path-as-URL-and-body request form as the other loaders. Failures are
        // ignored, so the carousel stays empty.
        String url = "/api/goods/banner";
        System.out.println("StartActivity_request_para" + url);
        OkHttpUtils.postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url)+url)
                .content(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("responseresponse"+response);
                        // Returns before parsing when the view is gone, so neither the carousel
                        // nor the banners list is touched.
                        if (getView() == null) {
                            return;
                        }

                        HomeBannerModel model = new Gson().fromJson(response, HomeBannerModel.class);

                        // The image URL list is final so the carousel adapter below can read it by
                        // position. It is rebuilt with banners in one loop, so the two lists
                        // always have the same length and order.
                        final List<String> images = new ArrayList<>();
                        banners.clear();

                        // For each entry, the thumbnail goes to the display list and the path and
                        // name go to the click list.
                        for (int i = 0; i < model.getData().size(); i++) {
                            images.add(model.getData().get(i).getThumb());
                            banners.add(new BannerBean(model.getData().get(i).getPath_url(), model.getData().get(i).getName()));

                        }
                        /**
                         * 设置广告图片数据
                         */
                        itemBanner.setData(images, null);

                        itemBanner.setmAdapter(new XBanner.XBannerAdapter() {
                            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                            @Override
                            public void loadBanner(XBanner banner, Object model, View view, int position) {
                                // The carousel hands in the item view and its position. The view
                                // is treated as an ImageView, and its URL is taken from the
                                // captured list.
                                Glide.with(mContext).load(images.get(position)).apply(RequestOptions.bitmapTransform(new GlideRoundTransform(mContext,5))).into((ImageView) view);

                            }
                        });

                        itemBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                            @Override
                            public void onItemClick(XBanner banner, Object model, View view, int position) {
                                // An entry with an empty path_url shows in the carousel but does
                                // nothing when tapped. Other entries open the banner page with
                                // their path and title.
                                if (!banners.get(position).getPath_url().equals("")) {
                                    Intent intent = new Intent(getActivity(), BannerInfoActivity.class);
                                    intent.putExtra("path", banners.get(position).getPath_url());
                                    intent.putExtra("name", banners.get(position).getTitle());
                                    startActivity(intent);
                                }
                            }
                        });

                    }
                });

    }

    /**
     * Shared by both share targets in showShare. It shows a toast on success, on failure (with the
     * error message) and on cancel, and only logs when a share starts.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.e("wxwxwxwxwx", "hahahahaha");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(mContext, "成功了", Toast.LENGTH_LONG).show();
            Log.e("wxwxwxwxwx", "222222222");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(mContext, "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
            Log.e("失败","" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(mContext,"取消了",Toast.LENGTH_LONG).show();
            Log.e("wxwxwxwxwx", "33333333");

        }
    };


    /**
     * Shows a bottom sheet with WeChat and Moments share rows; the download row is hidden here.
     * bindView runs when the dialog builds its layout, so the listeners are attached to that
     * dialog's views. Each row builds the same web card from the given image URL, link, title and
     * description, differing only in the target platform. The dialog is then closed. The host
     * context must be an Activity for the cast in ShareAction.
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

                        // The thumbnail is built from the image URL, so it is loaded over the
                        // network when the share is prepared.
                        UMImage image = new UMImage(mContext, img);//网络图片
                        UMWeb web = new UMWeb(url);
                        web.setTitle(title);//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription(desc);//描述
                        new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN).withText("示例商城").withMedia(web).setCallback(umShareListener).share();
                        bottomDialog.dismiss();
                    }
                });
                rl_moments.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {

                        UMImage image = new UMImage(mContext, img);//网络图片
                        UMWeb web = new UMWeb(url);
                        web.setTitle(title);//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription(desc);//描述
                        new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText("示例商城").withMedia(web).setCallback(umShareListener).share();
                        bottomDialog.dismiss();
                    }
                });
            }
        }).setLayoutRes(R.layout.dialog_share_layout)
                .setDimAmount(0.15f)            // Dialog window dim amount(can change window background color.
                .setCancelOutside(true)          // click the external area whether is closed
                .setTag("BottomDialog")
                .show();
    }


    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView. The header widgets were found by
        // hand and are not part of this unbind, which is why the request callbacks check getView()
        // before using them.
        unbinder.unbind();
    }
}
