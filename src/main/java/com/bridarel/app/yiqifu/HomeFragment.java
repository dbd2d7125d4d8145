/*
 * Builds the home tab: a list of goods categories under a header with a banner, shortcut tiles,
 * animated totals and gift-package cards. onViewCreated inflates the header and wires the click
 * listeners. It then starts three independent POST requests (banner, goods, icons), and each
 * response fills its own part of the header or list. Pull-to-refresh clears the category list and
 * re-requests goods and icons, but not the banner. The goods response sets group_id, which decides
 * whether share buttons in the package cards and adapter rows share or only show a prompt. Every
 * response handler checks getView() first, so a reply arriving after the view is destroyed is
 * dropped.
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
import com.bridarel.app.yiqifu.adapter.HomeCategoryAdapter;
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

public class HomeFragment extends BaseFragment {

    Unbinder unbinder;

    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;

    /**
     * Inflated without a parent and added as the ListView header. The fields from itemBanner down
     * to ll_package are looked up in it by hand, because ButterKnife is bound only to the fragment
     * layout.
     */
    private View headerView;
    /**
     * Holds the last is_open_rank value from the icon response; "0" hides the ranking tile and any
     * other value shows it.
     */
    private String is_open_rank = "0";
    XBanner itemBanner;
    RunTextView runningNum,runningCount;
    @BindView(R.id.ref)
    SmartRefreshLayout ref;
    @BindView(R.id.lv)
    ListView lv;
    LinearLayout ll_middle,ll_package;
    RelativeLayout rl_ranking,rl_signin,rl_invist,rl_pintuan,rl_about;
    ImageView iv_new_person_fuli, iv_xianshi_miaosha;
    ImageView iv,iv1,iv2,iv3,iv5;
    ImageView iv_logo;
    TextView tv,tv1,tv2,tv3,tv5;
    @BindView(R.id.title_left_btn)
    ImageButton titleLeftBtn;
    @BindView(R.id.title_textview)
    TextView titleTextview;
    private HomeCategoryAdapter adapter;
    /**
     * Refilled by each banner response, so positions stay aligned with the banner images.
     */
    private List<BannerBean> banners = new ArrayList<>();
    /**
     * Category rows for the list. The reference is replaced with a new list on each initData call,
     * and the adapter built in the goods response keeps whichever list was current then.
     */
    private List<HomeCategoryBean.DataBean.CategoryBean> been = new ArrayList<>();
    /**
     * Starts at 1, so sharing stays disabled until a goods response reports a higher group id; for
     * example, 1 gives the prompt toast and 2 opens the share dialog.
     */
    private int group_id = 1;
    /**
     * Both callbacks are created once in onViewCreated and handed to every adapter that the goods
     * response builds.
     */
    private HomeCategoryAdapter.ShareClick shareClick;
    private HomeCategoryAdapter.ShengjiClick shengjiClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_home,container,false);
        unbinder = ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the title bar back button and sets the fixed title text, since this fragment sits
        // as a tab with no screen to return to.
        titleLeftBtn.setVisibility(View.GONE);
        titleTextview.setText("首页");
        // Divider height 0 removes the ListView separators so category rows sit flush.
        lv.setDividerHeight(0);
        // Inflated with a null parent, so the header's root layout params are not resolved against
        // the ListView.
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
        // Every tile uses NoDoubleClickListener, so a quick second tap does not start the same
        // activity twice.
        rlSearch.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext,SearchActivity.class));
            }
        });

        rl_ranking.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext,IncomeRankingActivity.class));
            }
        });
        rl_signin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext,SignInActivity.class));
            }
        });
        rl_invist.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext,InvistGiftActivity.class));
            }
        });
        rl_pintuan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext,PintuanActivity.class));
            }
        });
        rl_about.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens the generic web page screen with a fixed title and a relative page path
                // passed as extras.
                startActivity(new Intent(mContext,DefaultDetailWapActivity.class).putExtra("wap_title","关于嘉润通").putExtra("wap_url","/api/agreements/us_about"));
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
        // Called by the adapter with a category index and a goods index inside it; both index into
        // been, so they must match the list the adapter was built with.
        shareClick = new HomeCategoryAdapter.ShareClick() {
            @Override
            public void shareClick(int parentPos, int pos) {
                // Sharing is allowed only when group_id is above 1; otherwise a toast asks the
                // user to buy the shop gift package first.
                if (group_id > 1) {
                    showShare(been.get(parentPos).getGoods().get(pos).getImg(),been.get(parentPos).getGoods().get(pos).getUrl(),been.get(parentPos).getGoods().get(pos).getName(),been.get(parentPos).getGoods().get(pos).getSlogan());
                } else {
                    showToast("购买开店礼包后开启分享功能");
                }
            }
        };
        // Ignores the positions and switches to tab 2, moving the static tab strip and the pager
        // in MainActivity together so they stay in sync.
        shengjiClick = new HomeCategoryAdapter.ShengjiClick() {
            @Override
            public void shengjiClick(int parentPos, int pos) {
                MainActivity.mTabLayout_6.setCurrentTab(2);
                MainActivity.viewPager.setCurrentItem(2,true);
            }
        };
        // The header is added before any adapter is set, because the adapter is only attached
        // later when the goods response arrives.
        lv.addHeaderView(headerView);
        // The three requests run at the same time and finish in any order, since each fills
        // separate views.
        initBanner();
        initData();
        initIcon();
        // A refresh re-runs only the goods and icon requests; the banner is loaded once per view
        // creation.
        ref.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing the list the current adapter holds and notifying it empties the visible
                // category rows right away, before the new goods response rebuilds the adapter.
                been.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Dropping the adapter here means a refresh whose goods request fails leaves the
                // emptied list on screen.
                adapter = null;
                initData();
                initIcon();

            }
        });
    }

    /**
     * Loads tile icons and labels, the ranking switch, the logo, the two promo images and the
     * totals for the counters. Nothing updates on a network error, and a response without code "1"
     * is ignored.
     */
    private void initIcon() {
        String str = "/api/index/icon";
        System.out.println("StartActivity_request_para"+str);
        // The request body is the same path string that is appended to the base URL, sent with the
        // Constants.jsonReq media type.
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url)+str)
                .content(str)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Requires code "1" and a live view; a reply that arrives after
                            // onDestroyView would otherwise touch unbound views.
                            if (jsonObject.getString("code").equals("1") && getView() != null) {
                                is_open_rank = jsonObject.getJSONObject("data").getString("is_open_rank");
                                if (is_open_rank.equals("0")) {
                                    rl_ranking.setVisibility(View.GONE);
                                } else {
                                    rl_ranking.setVisibility(View.VISIBLE);
                                }
                                Glide.with(mContext).load(jsonObject.getJSONObject("data").getString("icon_1")).into(iv);
                                Glide.with(mContext).load(jsonObject.getJSONObject("data").getString("icon_2")).into(iv1);
                                Glide.with(mContext).load(jsonObject.getJSONObject("data").getString("icon_3")).into(iv2);
                                Glide.with(mContext).load(jsonObject.getJSONObject("data").getString("icon_4")).into(iv3);
                                Glide.with(mContext).load(jsonObject.getJSONObject("data").getString("icon_5")).into(iv5);
                                tv.setText(jsonObject.getJSONObject("data").getString("name_1"));
                                tv1.setText(jsonObject.getJSONObject("data").getString("name_2"));
                                tv2.setText(jsonObject.getJSONObject("data").getString("name_3"));
                                tv3.setText(jsonObject.getJSONObject("data").getString("name_4"));
                                tv5.setText(jsonObject.getJSONObject("data").getString("name_5"));
                                // income and members arrive as strings and are parsed with
                                // Float.valueOf before the RunTextView animation starts.
                                runningCount.runWithAnimation(Float.valueOf(jsonObject.getJSONObject("data").getString("income")));
                                runningNum.runWithAnimation(Float.valueOf(jsonObject.getJSONObject("data").getString("members")));
                                Glide.with(mContext).load(jsonObject.getJSONObject("data").getString("logo")).into(iv_logo);
                                // The two promo images are drawn with a corner-rounding transform
                                // of radius 2, unlike the plain tile icons above.
                                Glide.with(mContext).load(jsonObject.getJSONObject("data").getString("icon_new_member")).apply(RequestOptions.bitmapTransform(new GlideRoundTransform(mContext,2))).into(iv_new_person_fuli);
                                Glide.with(mContext).load(jsonObject.getJSONObject("data").getString("icon_time_sale")).apply(RequestOptions.bitmapTransform(new GlideRoundTransform(mContext,2))).into(iv_xianshi_miaosha);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Fetches the user's goods page: the group id, the gift packages drawn as cards in ll_package,
     * and the categories for the list. The user id comes from shared preferences, so an empty id
     * is sent when none is stored.
     */
    private void initData() {
        // A new list is made here instead of clearing the old one, so the adapter that was showing
        // stays on its previous, possibly emptied, list until the response replaces it.
        been = new ArrayList<>();
        String str = "/api/goods/index?uid="+mSharedPreferences.getString("user_id","");
        System.out.println("StartActivity_request_para"+str);
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url)+str)
                .content(str)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        progress_Dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        // onAfter runs after either onResponse or onError, so the dialog and the
                        // refresh spinner are closed on both paths.
                        super.onAfter();
                        progress_Dialog.dismiss();
                        // The pull-to-refresh animation is ended here, so it finishes with the
                        // goods request only. The icon request started alongside it has no hook
                        // into the refresh state. The view may be gone by now (tab switched or
                        // screen left).
                        if (getView() != null) {
                            ref.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("responseresponse"+response);
                                // Gson maps the whole body to HomeCategoryBean; the code check
                                // below uses the numeric code field, unlike the string "1"
                                // comparison in initIcon.
                                HomeCategoryBean bean = new Gson().fromJson(response,HomeCategoryBean.class);
                                if (bean.getCode() == 1 && getView() != null) {
                                    // group_id is updated before the cards are built, so the cards
                                    // and the new adapter both use the value from this same
                                    // response.
                                    group_id = bean.getData().getGroup_id();
                                    // Old cards are removed first so a refresh does not leave the
                                    // previous response's cards stacked above the new ones.
                                    ll_package.removeAllViews();
                                    for (int a = 0; a < bean.getData().getPackageX().size(); a++) {
                                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_gift,null);
                                        ImageView iv_gift = view.findViewById(R.id.iv_gift);
                                        TextView tv_gift_money = view.findViewById(R.id.tv_gift_money);
                                        TextView tv_original_money = view.findViewById(R.id.tv_original_money);
                                        TextView tv_gift_desc = view.findViewById(R.id.tv_gift_desc);
                                        TextView tv_gift_open = view.findViewById(R.id.tv_gift_open);
                                        // With group_id above 1 the card button shares this
                                        // package; otherwise it only shows the open-shop label and
                                        // has no click listener of its own.
                                        if (group_id > 1) {
                                            tv_gift_open.setText("立即分享");
                                            // Copied into a final local because the anonymous
                                            // listener needs an effectively final index, and it
                                            // reads the package back from bean when clicked.
                                            final int finalA = a;
                                            tv_gift_open.setOnClickListener(new NoDoubleClickListener() {
                                                @Override
                                                protected void onNoDoubleClick(View v) {
                                                    showShare(bean.getData().getPackageX().get(finalA).getImg(),bean.getData().getPackageX().get(finalA).getUrl(),bean.getData().getPackageX().get(finalA).getName(),bean.getData().getPackageX().get(finalA).getSlogan());
                                                }
                                            });
                                        } else {
                                            tv_gift_open.setText("立即开店");
                                        }

                                        // Gift images use a larger rounding radius (10) than the
                                        // banner (5) and promo images (2).
                                        Glide.with(mContext).load(bean.getData().getPackageX().get(a).getImg()).apply(RequestOptions.bitmapTransform(new GlideRoundTransform(mContext, 10))).into(iv_gift);

                                        tv_gift_money.setText("抢购价(" + bean.getData().getPackageX().get(a).getMoney() + "元)");
                                        tv_original_money.setText("原价: " + bean.getData().getPackageX().get(a).getOriginal() + "元");
                                        // Sets the strike-through flag on the original price text
                                        // so it reads as crossed out next to the sale price.
                                        tv_original_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                        tv_gift_desc.setText(bean.getData().getPackageX().get(a).getSlogan());
                                        final int finalA1 = a;
                                        view.setOnClickListener(new NoDoubleClickListener() {
                                            @Override
                                            protected void onNoDoubleClick(View v) {
                                                // Opens goods detail for this package with type "1"
                                                // and status "0"; most values are turned into
                                                // strings by concatenating them with "", and stock
                                                // gets three trailing spaces.
                                                startActivity(new Intent(mContext, GoodsDetailActivity.class)
                                                        .putExtra("goods_id",""+bean.getData().getPackageX().get(finalA1).getId())
                                                        .putExtra("type","1").
                                                                putExtra("slogan",""+bean.getData().getPackageX().get(finalA1).getSlogan()).
                                                                putExtra("title",""+bean.getData().getPackageX().get(finalA1).getTitle()).
                                                                putExtra("guige",""+bean.getData().getPackageX().get(finalA1).getGuige()).
                                                                putExtra("isShare",""+bean.getData().getPackageX().get(finalA1).getFenxiang()).
                                                                putExtra("money",""+bean.getData().getPackageX().get(finalA1).getMoney()).
                                                                putExtra("buy_num",""+bean.getData().getPackageX().get(finalA1).getGoods_num()).putExtra("status","0").
                                                                putExtra("spec", bean.getData().getPackageX().get(finalA1).getSpec()).putExtra("img", bean.getData().getPackageX().get(finalA1).getThumb()).
                                                                putExtra("name", bean.getData().getPackageX().get(finalA1).getName()).putExtra("share_url", bean.getData().getPackageX().get(finalA1).getUrl()).
                                                                putExtra("postage", bean.getData().getPackageX().get(finalA1).getPostage()).
                                                                putExtra("stock", bean.getData().getPackageX().get(finalA1).getStock() + "   "));
                                            }
                                        });
                                        ll_package.addView(view);

                                    }

                                    // Categories are copied one by one into been, which the new
                                    // adapter then reads for its rows.
                                    for (int j = 0; j < bean.getData().getCategory().size(); j++) {
                                        been.add(bean.getData().getCategory().get(j));
                                    }
                                    // A new adapter is built for every successful response, and
                                    // setGroup_id is applied after it is attached.
                                    adapter = new HomeCategoryAdapter(been,mContext,shareClick,shengjiClick);
                                    lv.setAdapter(adapter);
                                    adapter.setGroup_id(group_id);
                                }
                    }
                });
    }

    /**
     * Loads banner items into parallel lists: images gets each thumbnail URL and banners each
     * target URL and name, so index i in both refers to the same slide.
     */
    private void initBanner() {
        String str = "/api/goods/banner";
        System.out.println("StartActivity_request_para"+str);
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url)+str)
                .content(str)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("responseresponse" + response);
                        // Returns before parsing when the view is gone, since itemBanner belongs
                        // to the destroyed header.
                        if (getView() == null) {
                            return;
                        }
                        HomeBannerModel homeBannerModel = new Gson().fromJson(response, HomeBannerModel.class);
                        List<String> images = new ArrayList<String>();
                        // banners is cleared and images rebuilt in the same loop, so their sizes
                        // match the response data count.
                        banners.clear();
                        for (int i = 0; i < homeBannerModel.getData().size(); i++) {
                            images.add(homeBannerModel.getData().get(i).getThumb());
                            banners.add(new BannerBean(homeBannerModel.getData().get(i).getPath_url(), homeBannerModel.getData().get(i).getName()));
                        }
                        // The model list passed is null; slides are drawn from images by position
                        // in the adapter below.
                        itemBanner.setData(images, null);
                        itemBanner.setmAdapter(new XBanner.XBannerAdapter() {
                            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                            @Override
                            public void loadBanner(XBanner banner, Object model, View view, int position) {
                                // The adapter reads images captured from this response, and
                                // position indexes it directly.
                                Glide.with(mContext).load(images.get(position))
                                        .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(mContext, 5)))
                                        .into((ImageView) view);
                            }
                        });

                        itemBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                            @Override
                            public void onItemClick(XBanner banner, Object model, View view, int position) {

                                // Only slides with a non-empty target URL open BannerInfoActivity;
                                // the rest ignore the tap.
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
     * Shows a bottom sheet with chat and moments share options and hides the download option. Both
     * options share the same web card built from img, url, title and content, and differ only in
     * target platform.
     */
    private void showShare(String img, String url,String title, String content) {
        // getFragmentManager() is used to show the dialog, so it appears over the host activity
        // rather than inside this fragment.
        BottomDialog bottomDialog = BottomDialog.create(getFragmentManager());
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
                        // The thumbnail is loaded from the img URL, and ShareAction needs mContext
                        // to be an Activity, so the host context must be one.
                        UMImage image = new UMImage(mContext,img);//网络图片
                        UMWeb web = new UMWeb(url);
                        web.setTitle(title);//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription(content);//描述
                        // The fixed text goes with the web card, and results are reported to
                        // umShareListener.
                        new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN).withText("嘉润通").withMedia(web)
                                .setCallback(umShareListener).share();
                        // The sheet is closed right after starting the share, whether or not the
                        // share later succeeds.
                        bottomDialog.dismiss();
                    }
                });
                rl_moments.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        UMImage image = new UMImage(mContext,img);//网络图片
                        UMWeb web = new UMWeb(url);
                        web.setTitle(title);//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription(content);//描述
                        // Same card as the chat option, sent to WEIXIN_CIRCLE instead of WEIXIN.
                        new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText("嘉润通").withMedia(web)
                                .setCallback(umShareListener).share();
                        bottomDialog.dismiss();
                    }
                });


            }
        }).setLayoutRes(R.layout.dialog_share_layout).setDimAmount(0.15f).setCancelOutside(true)
            .setTag("BottomDialog").show();
    }

    /**
     * One shared listener for both share targets; success, failure and cancel each show a long
     * toast, and start only logs.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Logs that sharing started without showing anything to the user.
            Log.e("wxwxwxwxwx","hahahahaha");
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "成功了", Toast.LENGTH_LONG).show();
            Log.e("wxwxwxwxwx","222222222");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure toast and log include the throwable's message text.
            Toast.makeText(mContext, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
            Log.e("失败","" + t.getMessage());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
            Log.e("wxwxwxwxwx","33333333");
        }
    };

    /**
     * Left empty: all loading is started from onViewCreated and pull-to-refresh instead.
     */
    @Override
    protected void lazyLoad() {

    }


    /**
     * Returns null; this fragment builds its request bodies inline rather than through this
     * method.
     */
    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; getView() is null after this point, which is what the
        // response handlers check before touching views.
        unbinder.unbind();
    }
}
