/*
 * Shows a group-buy goods screen: three fragments (goods, detail, evaluation) sit in a ViewPager
 * tied to a sliding tab bar, with a buy button and an optional share icon. findViewById copies the
 * launching intent's extras into instance and static fields, builds the views, then starts an
 * async user request that stores group_id; the buy flow and the invite flow both check that value
 * later. The buy button either opens a bottom quantity dialog, whose confirm forwards the extras
 * bundle to GoodsOrderActivity, or opens a share dialog that sends a web link through the Umeng
 * share SDK. choose_num holds the quantity, and the dialog's text field, plus and minus buttons
 * and confirm button all read and write it.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.bridarel.app.yiqifu.event.EventMessage;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.TabEntity;
import com.bridarel.app.yiqifu.utils.ImgFileUtils;
import com.bridarel.app.yiqifu.utils.PosterXQImgCache;
import com.bridarel.app.yiqifu.widget.GlideRoundTransform;
import com.bridarel.app.yiqifu.widget.NoScrollViewPager;
import com.sdsmdg.tastytoast.TastyToast;
import com.squareup.okhttp.Request;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import me.shaohui.bottomdialog.BottomDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PintuanGoodsDetailActivity extends BaseActivity{
    /**
     * These views and strings are static, so they belong to the class rather than to one screen: a
     * later instance overwrites them, and anything reading them sees the newest values.
     */
    public static TextView title_tv;
    public static TextView iv_buy;
    public static RelativeLayout rl_tab;
    public static RelativeLayout rl_top;
    public static NoScrollViewPager viewPager;
    private RelativeLayout rl_bottom;
    private RelativeLayout rl_bottom_fuli;
    private LinearLayout ll_content;
    /**
     * findViewById fills spec, guige and money from intent extras. This class only reads type and
     * url, so type keeps its starting "0" unless other code assigns it, and "0" makes the buy
     * button open the quantity dialog.
     */
    public static String spec;
    public static String guige="";
    public static String type="0";
    public static String url="";
    static String money = "";
    MyPagerAdapter mpa;
    RelativeLayout rlRight;
    TextView titleRightBtn;
    String fenxiang;
    private ImageView iv_goodsShare;
    String good_id;
    String postage;
    String wap_url;
    private String buy_num = "";
    /**
     * Current quantity in the buy dialog. It is 0 while the text field is empty, and the confirm
     * button then refuses to proceed.
     */
    int choose_num=1;
    int step = 1;
    String stock;
    private TextView tv_money;
    /**
     * Upper limit used by the text watcher and the plus button. Nothing in this class changes it
     * from 1.
     */
    int buyMax = 1;
    int buyMin = 1;
    private BottomDialog bottomDialog;
    public static SlidingTabLayout tabLayout;
    public ImageButton leftBtn;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * There are three titles, so the tab loop reads only the first three entries of the six-entry
     * icon arrays below.
     */
    private String[] mTitles = {"商品", "详情","评价"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
    private int[] mIconUnselectIds = {
            R.mipmap.logo, R.mipmap.logo,
            R.mipmap.logo, R.mipmap.logo,
            R.mipmap.logo, R.mipmap.logo};
    private int[] mIconSelectIds = {
            R.mipmap.logo, R.mipmap.logo,
            R.mipmap.logo, R.mipmap.logo,
            R.mipmap.logo, R.mipmap.logo};

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Starts at 1, below the threshold of 2 that the buy and invite checks need. It only rises
     * when the user request in initGroup_id succeeds with code "1", so a failed or slow request
     * keeps those actions blocked.
     */
    private int group_id = 1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_goods_detail);
    }

    @Override
    public void findViewById() {
        mContext = this;
        // bundle holds every extra the activity was launched with. The buy dialog reads it for
        // display and for the price, and later adds keys to it and passes it on to the order
        // screen.
        bundle = getIntent().getExtras();
        good_id=bundle.getString("goods_id");
        postage = bundle.getString("postage");
        // These read the same extras as bundle does, through getIntent(), and store them in fields
        // the dialogs use later.
        spec = getIntent().getStringExtra("spec");
        guige=getIntent().getStringExtra("guige");
        money=getIntent().getStringExtra("money");
        buy_num = getIntent().getStringExtra("buy_num");
        stock = getIntent().getStringExtra("stock");
        fenxiang = getIntent().getStringExtra("isShare");
        leftBtn = findViewById(R.id.title_left_btn);
        title_tv=findViewById(R.id.title_textview);
        iv_goodsShare = findViewById(R.id.iv_goodsShare);

        // The share icon is shown only when the "isShare" extra is exactly "1". Any other value
        // hides it.
        if (fenxiang.equals("1")){
            iv_goodsShare.setVisibility(View.VISIBLE);
        }else {
            iv_goodsShare.setVisibility(View.GONE);
        }
        iv_goodsShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local dialog shadows the bottomDialog field. The two listeners below
                // dismiss this local instance, not the buy dialog.
                BottomDialog bottomDialog = BottomDialog.create(getSupportFragmentManager());
                bottomDialog.setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        RelativeLayout wxChar = v.findViewById(R.id.rl_wchat);
                        RelativeLayout wxMoments = v.findViewById(R.id.rl_moments);
                        RelativeLayout rl_download = v.findViewById(R.id.rl_download);
                        // The share layout's download row is hidden, so only the two sharing
                        // targets remain.
                        rl_download.setVisibility(View.GONE);
                        wxChar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                bottomDialog.dismiss();
                                // "1" selects the WEIXIN platform in shareF. The moments row below
                                // passes "2", which shareF sends to WEIXIN_CIRCLE.
                                shareF("1");
                            }
                        });

                        wxMoments.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shareF("2");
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
        });
        rlRight = findViewById(R.id.rl_right);
        titleRightBtn = findViewById(R.id.title_right_btn);
        rl_bottom=findViewById(R.id.rl_bottom);
        rl_bottom_fuli=findViewById(R.id.rl_bottom_fuli);
        iv_buy = findViewById(R.id.iv_buy);
        // The button text is fixed here. The click handler below decides what the button does.
        iv_buy.setText("发起拼团");
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(20);
        // The "color" preference must hold a string that Color.parseColor accepts, such as
        // "#RRGGBB". This call and the two tab colour calls use "" as the default, while the buy
        // dialog falls back to "#FFFFFF".
        gradientDrawable.setColor(Color.parseColor(mSharedPreferences.getString("color", "")));
        iv_buy.setBackground(gradientDrawable);
        ll_content = findViewById(R.id.ll_content);
        tv_money = findViewById(R.id.tv_money);
        // Price and guige are joined with no separator. For example, money "9.90" gives "¥9.90"
        // followed directly by the guige text.
        tv_money.setText("¥" + money + guige);
        iv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // type "0" opens the quantity dialog with "1", which makes its confirm row
                // visible. type "1" shares an invite link built from url and the bundle's name,
                // slogan and img, but only when group_id is at least 2. Any other type shows a
                // toast.
                if (type.equals("0")) {
                    show_buy_dialog("1");
                } else if (type.equals("1")) {
                    if (group_id< 2){
                        showToast("您未购买开店礼包，不能邀请好友参加拼团");
                    }else {
                        shareInvist(url, bundle.getString("name"), bundle.getString("slogan"), bundle.getString("img"));
                    }
                } else {
                    showToast("您已参与此商品拼团");
                }


            }
        });
        rl_top=findViewById(R.id.rl_top);
        rl_tab=findViewById(R.id.rl_tab);
        tabLayout=findViewById(R.id.tl);
        viewPager=findViewById(R.id.viewPager);
        tabLayout.setIndicatorColor(Color.parseColor(mSharedPreferences.getString("color","")));
        tabLayout.setTextSelectColor(Color.parseColor(mSharedPreferences.getString("color","")));
        // The fragments are built once, in the same order as mTitles, so tab index i always
        // matches page index i. The adapter returns these same instances and does not create new
        // ones.
        mFragments.add(new PintuanGoodsDetailGoodsFragment(good_id));
        mFragments.add(new GoodsDetailDetailFragment(good_id,"pintuan"));
        mFragments.add(new GoodsDetailEvaluateFragment(good_id,"pintuan"));
        for (int i = 0; i < mTitles.length; i++) {
            // The icons are all the same mipmap. Each tab entry is needed only because the tab
            // library works with CustomTabEntity objects.
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        mpa= new MyPagerAdapter(getSupportFragmentManager());  //主要不要传 getFragmentManager()
        viewPager.setAdapter(mpa);
        viewPager.setCurrentItem(0);
        // setViewPager binds the tab bar to the pager that already has its adapter. The two
        // listeners below repeat the syncing in both directions.
        tabLayout.setViewPager(viewPager);
        viewPager.setOffscreenPageLimit(0);
        /**
         *  标签切换时同步页面
         */
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
                System.out.println("onTabSelect:"+position);
            }

            @Override
            public void onTabReselect(int position) {
                System.out.println("onTabReselect:"+position);

            }
        });

        /**
         *  页面切换时同步标签
         */
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called last, after the buy button's listener is attached. The listener reads group_id
        // when it is clicked, so it sees the value only once the async response has arrived.
        initGroup_id();
    }
    private void initGroup_id() {
        String s = null;
        try {
            // The token goes into the query string. "0" is used when no token is stored.
            s= "/api/user/index?token="+mSharedPreferences.getString("token","0");
            System.out.println("StartActivity_request_para"+s);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same path string is used as the URL suffix and as the request body, posted with the
        // jsonReq media type. On a network error onError does nothing, and group_id keeps its
        // current value.
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url)+s)
                .content(s)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // group_id is updated only when "code" is "1". A missing key or
                            // non-JSON body throws JSONException, which is only printed.
                            if ("1".equals(jsonObject.getString("code"))) {
                                group_id = jsonObject.getJSONObject("data").getInt("group_id");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
    /**
     * Builds one UMWeb from the link, title, description and thumbnail before either row is
     * tapped. Both targets then share that same object, and both send the same extra text.
     */
    private void shareInvist(final String url, final String title, final String desc, final String icon) {
        final BottomDialog bottomDialog = BottomDialog.create(getSupportFragmentManager());
        bottomDialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {

                RelativeLayout wxChar = v.findViewById(R.id.rl_wchat);
                RelativeLayout wxMoments = v.findViewById(R.id.rl_moments);
                RelativeLayout rl_download = v.findViewById(R.id.rl_download);
                rl_download.setVisibility(View.GONE);
                // The icon string is passed straight to UMImage, so it goes on to the share SDK as
                // given.
                final UMWeb web = new UMWeb(url);
                final UMImage image = new UMImage(PintuanGoodsDetailActivity.this, icon);
                web.setThumb(image);  //缩略图
                web.setTitle(title);//标题
                web.setDescription(desc);//描述
                wxChar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new ShareAction(PintuanGoodsDetailActivity.this)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .withText("颐啓富")
                                .withMedia(web)
                                .setCallback(umShareListener)
                                .share();
                        // The dialog closes right after share() is called. The result then arrives
                        // later in umShareListener.
                        bottomDialog.dismiss();
                    }
                });

                wxMoments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new ShareAction(PintuanGoodsDetailActivity.this)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withText("颐啓富")
                                .withMedia(web)
                                .setCallback(umShareListener)
                                .share();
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
     * Shared by every ShareAction in this class. It shows a success, error or cancel toast and
     * does nothing on start.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            TastyToast.makeText(PintuanGoodsDetailActivity.this, "分享成功", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            System.out.println(t.getMessage());
            TastyToast.makeText(PintuanGoodsDetailActivity.this, "分享失败", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            TastyToast.makeText(PintuanGoodsDetailActivity.this, "分享取消", TastyToast.LENGTH_SHORT, TastyToast.INFO);
        }
    };
    /**
     * The parameter type shadows the static field type. Only this parameter decides whether the
     * confirm row rl_1 is shown, and the click handler always passes "1".
     */
    public void show_buy_dialog(String type) {
        bottomDialog = BottomDialog.create(getSupportFragmentManager());
        bottomDialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                final TextView tv_count = v.findViewById(R.id.tv_count);

                TextView he = v.findViewById(R.id.he);
                he.setText("件");

                final TextView tv_add = v.findViewById(R.id.tv_add);
                final TextView tv_decrease = v.findViewById(R.id.tv_decrease);
                final EditText et_num=v.findViewById(R.id.et_num);
                ImageView iv_shop_close=v.findViewById(R.id.iv_shop_close);
                ImageView iv_shop=v.findViewById(R.id.iv_shop);
                // The goods image from the bundle's "img" extra is drawn with a corner-rounding
                // transform of 10.
                Glide.with(mContext).load(bundle.getString("img")).apply(RequestOptions.bitmapTransform(new GlideRoundTransform(PintuanGoodsDetailActivity.this,10))).into(iv_shop);
                TextView tv_name=v.findViewById(R.id.tv_name);
                TextView tv_price=v.findViewById(R.id.tv_price);
                TextView tv_kucun=v.findViewById(R.id.tv_kucun);
                TextView tv_postage=v.findViewById(R.id.tv_postage);
                TextView tv_xianzhi=v.findViewById(R.id.tv_xianzhi);
                tv_xianzhi.setVisibility(View.GONE);
                tv_name.setText(bundle.getString("name"));
                // The literal "包邮" marks free postage and is shown as is. Any other postage value
                // is shown with a currency sign and must parse as a float wherever the total is
                // worked out.
                if (bundle.getString("postage").equals("包邮")){
                    tv_postage.setText("快递运费: " + bundle.getString("postage"));
                }else {
                    tv_postage.setText("快递运费: ¥" + bundle.getString("postage"));
                }

                TextView tv_guige=v.findViewById(R.id.tv_guige);
                final TextView tv_choose_guige=v.findViewById(R.id.tv_choose_guige);
                TextView tv_zongjia=v.findViewById(R.id.tv_zongjia);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(10);
                gradientDrawable.setStroke(2, Color.parseColor(mSharedPreferences.getString("color", "#FFFFFF")));
                tv_guige.setBackground(gradientDrawable);
                tv_guige.setTextColor(Color.parseColor(mSharedPreferences.getString("color", "#FFFFFF")));
                tv_guige.setText(spec);
                tv_choose_guige.setText(spec);
                // Both the field and the counter start from the current choose_num, so reopening
                // the dialog shows the last quantity chosen.
                et_num.setText(choose_num+"");
                tv_count.setText(choose_num+"");
                tv_price.setText("¥" + bundle.getString("money"));
                if (bundle.getString("postage").equals("包邮")) {
                    // Total is choose_num times money, plus postage unless it is free, formatted
                    // with %.2f in the default locale. For example, quantity 3, money "9.90" and
                    // postage "5" give 3 × 9.90 + 5 = 34.70, shown as "¥34.70". With "包邮" the
                    // result is "¥29.70".
                    tv_zongjia.setText("¥" + String.format("%.2f", Float.valueOf(choose_num * Float.valueOf(bundle.getString("money")))));
                } else {
                    tv_zongjia.setText("¥" + String.format("%.2f", Float.valueOf(choose_num * Float.valueOf(bundle.getString("money")) + Float.valueOf(bundle.getString("postage")))));
                }

                et_num.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Puts the cursor back at the end after each edit, including the setText
                        // calls made from the buttons.
                        et_num.setSelection(s.length());
                        // An emptied field sets the quantity to 0 without refreshing the counter
                        // or the total, and the confirm button then rejects it.
                        if (s.toString().equals("")) {
                            choose_num = 0;
                        } else {

                            // Integer.valueOf runs on the raw text, so the field must hold digits
                            // only. With buyMax 1, typing "5" shows the limit toast and sets the
                            // text to "1". That setText runs this watcher again with "1", which is
                            // within the limit, so choose_num becomes 1, the total updates and an
                            // event is posted.
                            if (Integer.valueOf(s.toString()) > buyMax) {

                                showToast("购买数量不能高于" + buyMax + "件");
                                et_num.setText(buyMax + "");
                                choose_num = buyMax;
                            } else {
                                // The event carries the Editable itself under the code "2020". The
                                // plus and minus buttons post the int quantity under the same
                                // code.
                                EventBus.getDefault().post(new EventMessage(s, "2020"));
                                choose_num = Integer.valueOf(s.toString());
                                tv_count.setText(choose_num+"");
                                if (bundle.getString("postage").equals("包邮")) {
                                    tv_zongjia.setText("¥" + String.format("%.2f", Float.valueOf(choose_num * Float.valueOf(bundle.getString("money")))));
                                } else {
                                    tv_zongjia.setText("¥" + String.format("%.2f", Float.valueOf(choose_num * Float.valueOf(bundle.getString("money")) + Float.valueOf(bundle.getString("postage")))));
                                }

                            }
                        }

                    }
                });
                tv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {//添加

                        // The quantity cannot go above buyMax. With buyMax at 1, a click at
                        // quantity 1 only shows the toast.
                        if (choose_num >= buyMax) {
                            showToast("超过最大购买数");
                        } else {
                            choose_num = choose_num + 1;
                            // setText here also triggers the text watcher. That runs the same
                            // total update a second time and posts a second event.
                            et_num.setText(choose_num+"");
                            tv_count.setText(choose_num+"");
                            if (bundle.getString("postage").equals("包邮")) {
                                tv_zongjia.setText("¥" + String.format("%.2f", Float.valueOf(choose_num * Float.valueOf(bundle.getString("money")))));
                            } else {
                                tv_zongjia.setText("¥" + String.format("%.2f", Float.valueOf(choose_num * Float.valueOf(bundle.getString("money")) + Float.valueOf(bundle.getString("postage")))));
                            }
                            EventBus.getDefault().post(new EventMessage(choose_num, "2020"));
                        }

                    }
                });
                tv_decrease.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {//减少
                        // At 1 or below, the quantity stays the same and a toast is shown, but the
                        // fields, the total and the event are still refreshed with the unchanged
                        // value.
                        if (choose_num > 1) {
                            choose_num--;
                        } else {
                            showToast("购买数量不能低于1件");
                        }
                        et_num.setText(choose_num+"");
                        tv_count.setText(choose_num+"");
                        if (bundle.getString("postage").equals("包邮")) {
                            tv_zongjia.setText("¥" + String.format("%.2f", Float.valueOf(choose_num * Float.valueOf(bundle.getString("money")))));
                        } else {
                            tv_zongjia.setText("¥" + String.format("%.2f", Float.valueOf(choose_num * Float.valueOf(bundle.getString("money")) + Float.valueOf(bundle.getString("postage")))));
                        }
                        EventBus.getDefault().post(new EventMessage(choose_num, "2020"));
                    }
                });
                iv_shop_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomDialog.dismiss();
                    }
                });
                RelativeLayout rl_1 = v.findViewById(R.id.rl_1);
                // The confirm row is hidden only when the dialog is opened with "0".
                if (type.equals("0")) {
                    rl_1.setVisibility(View.GONE);
                } else {
                    rl_1.setVisibility(View.VISIBLE);
                }
                GradientDrawable gradientDrawable2 = new GradientDrawable();
                gradientDrawable2.setCornerRadius(100);
                gradientDrawable2.setColor(Color.parseColor(mSharedPreferences.getString("color", "#FFFFFF")));
                rl_1.setBackground(gradientDrawable2);
                rl_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {    //直接购买
                        // Checks run in order: group_id, then the "can_buy" extra, then a zero
                        // quantity, then stock. The first one that fails shows its toast and
                        // stops. stock and buy_num must both be integer strings.
                        if (group_id< 2){
                            showToast("请购买开店礼包后发起拼团");
                        }else  if (bundle.getString("can_buy").equals("0")) {

                            showToast("您暂时不能购买此商品");
                        } else if (choose_num == 0) {
                            showToast("购买数量不能低于1件");
                        } else if (choose_num > Integer.valueOf(stock)) {
                            showToast("库存不足，暂不能购买");
                        } else {
                            // The id is stored under "good_id", while it was read from "goods_id".
                            // Both keys then travel in the bundle.
                            bundle.putString("good_id", good_id);
                            // Requested quantity is choose_num times the buy_num extra. For
                            // example, 2 × "3" gives "6".
                            bundle.putString("buy_num", choose_num * Integer.valueOf(buy_num) + "");
                            Intent intent = new Intent();
                            intent.setClass(PintuanGoodsDetailActivity.this,GoodsOrderActivity.class);
                            intent.putExtras(bundle);
                            // Starts the order screen with request code 0, then closes this
                            // activity and the dialog.
                            startActivityForResult(intent, 0);
                            finish();
                            bottomDialog.dismiss();
                        }

                    }
                });

            }
        })
                .setLayoutRes(R.layout.dialog_bug_layout)
                .setDimAmount(0.15f)
                .setCancelOutside(true)
                .setTag("BottomDialog")
                .show();
    }
    @Override
    public void setListener() {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }
    /**
     * FragmentStatePagerAdapter can destroy page fragments that are off screen and keep only their
     * saved state. getItem hands back the prebuilt instances from mFragments.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE tells the pager to treat every page as changed when the data
            // set changes, so it rebuilds them instead of keeping current ones.
            return POSITION_NONE;
        }
    }
    /**
     * 加入购物车的回调
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter() {
            super.onAfter();
        }

        @Override
        public void onError(Request request, Exception e) {
            System.out.println("request" + request + "|Exception" + e);
        }

        /**
         * The server's "msg" is shown as a toast whatever "code" is. Any parse failure is only
         * printed.
         */
        @Override
        public void onResponse(String response) {
            System.out.println("response=" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                if ("1".equals(jsonObject.getString("code"))) {
                    showToast(jsonObject.getString("msg"));
                } else {
                    showToast(jsonObject.getString("msg"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void inProgress(float progress) {

        }
    }
    /**
     * Posts a cart-add request with the token, user id and goods id in the query, and a fixed
     * goods_num of 2. The reply goes to MyStringCallback.
     */
    private  void  init(){
        String s = null;
        try {
            // A missing token or user_id preference is sent as "0".
            s= "/api/cart/add?token="+mSharedPreferences.getString("token","0")+"&userid="+mSharedPreferences.getString("user_id","0")+
                    "&goods_id="+good_id+"&goods_num=2";
            System.out.println("StartActivity_request_para"+s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url)+s)
                .content(s)
                .build()
                .execute(new MyStringCallback());
    }
    @Override
    public void Jump_intent(Class<?> cls, Bundle bundle){
        Intent intent = new Intent(mContext, cls);
        if(bundle!=null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from a started activity is passed back to this activity's own caller, and
        // this screen closes. Any other result code leaves it open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
    /**
     * Clears the poster image cache and deletes the directory ImgFileUtils targets before sharing.
     * The share itself is then built and started on a new thread.
     */
    private void shareF(final String tag) {
        PosterXQImgCache.getInstance().removeImgCache();
        ImgFileUtils.deleteDir();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Reads the img, share_url, name and slogan extras straight from the intent, not
                // from bundle, so keys that the buy dialog added to bundle have no effect here.
                final UMImage image = new UMImage(PintuanGoodsDetailActivity.this, getIntent().getStringExtra("img"));
                final UMWeb web = new UMWeb(getIntent().getStringExtra("share_url"));
                web.setTitle(getIntent().getStringExtra("name"));      //商品名称
                web.setThumb(image);       //缩略图
                web.setDescription(getIntent().getStringExtra("slogan"));//商品slogan
                // Only "1" picks WEIXIN. Every other tag, including the "2" sent by the moments
                // row, shares to WEIXIN_CIRCLE.
                if (tag.equals("1")) {
                    new ShareAction(PintuanGoodsDetailActivity.this)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share();
                } else {
                    new ShareAction(PintuanGoodsDetailActivity.this)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share();
                }
            }
        }).start();
    }
}
