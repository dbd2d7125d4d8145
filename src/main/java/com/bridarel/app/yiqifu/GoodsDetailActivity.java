/*
 * Shows one product's detail screen, built from values passed in the launching Intent. Three
 * tabbed fragments (goods, detail, evaluation) sit in a ViewPager kept in step with a
 * SlidingTabLayout. The bottom bar offers three actions: a quantity dialog that opens
 * GoodsOrderActivity or ScoreOrderActivity, a link share that is allowed only after initGroup_id
 * has raised group_id above 1, and a poster share. For the poster, a worker thread draws the
 * bitmap and posts it to the main-thread handler, which shows a save-or-share popup. findViewById
 * must run before show_buy_dialog, because the dialog reads the bundle, spec, stock and buy_num
 * fields it fills.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.bridarel.app.yiqifu.tool.NoDoubleClickListener;
import com.bridarel.app.yiqifu.utils.ApplicationClass;
import com.bridarel.app.yiqifu.utils.BitmapUtil;
import com.bridarel.app.yiqifu.utils.ImgFileUtils;
import com.bridarel.app.yiqifu.utils.PosterXQImgCache;
import com.bridarel.app.yiqifu.utils.QRCode;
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

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import me.shaohui.bottomdialog.BottomDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailActivity extends BaseActivity
{

    /**
     * Spec suffix appended to the price texts; it defaults to empty when the extra is absent.
     * Being static, this field and the other static fields are shared by every instance of this
     * activity, and each findViewById call overwrites them.
     */
    public static String guige = "";
    public static RelativeLayout rl_top;
    public static RelativeLayout rl_tab;
    public static TextView title_tv;
    /**
     * Holds the "type" extra. show_buy_dialog has a parameter with the same name that hides this
     * field inside that method.
     */
    public static String type = "", spec;
    public  ImageButton leftBtn;
    private TextView iv_buy;
    private LinearLayout ll_content;
    public static SlidingTabLayout tabLayout;
    public static NoScrollViewPager viewPager;
    /**
     * fenxiang holds the "isShare" extra; only "1" makes the share icon visible. good_id is sent
     * to the tab fragments and to the order screens.
     */
    String fenxiang, wap_url,good_id, postage,title="",slogan="";
    /**
     * stock is parsed with Integer.valueOf in every order path, so it must be a whole-number
     * string by the time the order button is pressed.
     */
    private String status = "",isShare="",buy_num="1",stock="";
    RelativeLayout rlRight;
    TextView titleRightBtn;
    /**
     * Unit price as text. The points path parses it as an int and the money paths as a float, so
     * for type "2" it must hold a whole number.
     */
    static String money = "";
    private ImageView iv_goodsShare,iv_shareImg,iv_saveLocal,iv_shareWechat,iv_popShareDissmiss;
    private TextView tv_money,tv_money_fuli, tv_duihuan, tv_share;
    /**
     * choose_num is the quantity in the buy dialog and persists between openings of the dialog.
     * step is the amount each plus or minus tap adds or removes, buyMax is the upper cap (forced
     * to 1 for type "0"), and buyMin is the floor checked by the minus button.
     */
    int choose_num = 1,step = 1,buyMax = 100,buyMin = 1;
    private RelativeLayout rl_bottom,rl_bottom_fuli;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * The tab loop runs over this array's length, so only the first three entries of each
     * six-entry icon array are read. The fragments added later must follow the same order.
     */
    private String[] mTitles = {"商品", "详情", "评价"
                };
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private int[] mIconUnselectIds = {
            R.mipmap.logo, R.mipmap.logo,
            R.mipmap.logo, R.mipmap.logo, R.mipmap.logo,
            R.mipmap.logo};
    private int[] mIconSelectIds = {
            R.mipmap.logo, R.mipmap.logo,
            R.mipmap.logo, R.mipmap.logo, R.mipmap.logo,
            R.mipmap.logo};
    /**
     * Starts at 1 and changes only when the user API returns code "1". Until that reply arrives,
     * or if it fails, the share icon shows the toast instead of the share dialog.
     */
    private int group_id=1;
    MyPagerAdapter mpa;
    /**
     * Holds the current buy dialog so its inner listeners can dismiss it. Each show_buy_dialog
     * call replaces it.
     */
    private BottomDialog bottomDialog;

    /**
     * All view setup lives in the setContentView and findViewById overrides; this method adds
     * nothing beyond the superclass call.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }


    @Override
        public void setContentView()
        {
            setContentView(R.layout.activity_goods_detail);
        }

        @Override
        public void findViewById()
        {
            mContext = this;
            bundle = getIntent().getExtras();
            ApplicationClass.addDestoryActivity(this, "GoodsDetailActivity");
            good_id = bundle.getString("goods_id");
            type = bundle.getString("type");
            postage = bundle.getString("postage");
            status = bundle.getString("status");
            spec = getIntent().getStringExtra("spec");
            guige = bundle.getString("guige", "");
            money = getIntent().getStringExtra("money");
            fenxiang = getIntent().getStringExtra("isShare");
            stock = getIntent().getStringExtra("stock");
            // buy_num is read only when status is "0"; otherwise it stays "1". The order paths in
            // show_buy_dialog multiply by it.
            if("0".equals(status)){
                buy_num = getIntent().getStringExtra("buy_num");
            }
            leftBtn = findViewById(R.id.title_left_btn);
            leftBtn.setOnClickListener(new NoDoubleClickListener()
            {
                @Override
                protected void onNoDoubleClick(View v)
                {
                    finish();
                }
            });
            title_tv = findViewById(R.id.title_textview);
            iv_goodsShare = findViewById(R.id.iv_goodsShare);
            rlRight = findViewById(R.id.rl_right);
            titleRightBtn = findViewById(R.id.title_right_btn);
            iv_goodsShare.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // group_id is filled in asynchronously by initGroup_id. A tap that comes
                    // before a successful reply still sees 1 and only gets the toast.
                    if (group_id>1) {
                        final BottomDialog bottomDialog  = BottomDialog.create(getSupportFragmentManager());
                        bottomDialog.setViewListener(new BottomDialog.ViewListener()
                        {
                            @Override
                            public void bindView(View v){
                                RelativeLayout rl_wchat = v.findViewById(R.id.rl_wchat);
                                RelativeLayout rl_pyq = v.findViewById(R.id.rl_moments);
                                RelativeLayout rl_download = v.findViewById(R.id.rl_download);
                                // The share dialog layout also holds a download row; it is hidden
                                // here, so only the chat and Moments rows respond.
                                rl_download.setVisibility(View.GONE);
                                rl_wchat.setOnClickListener(new View.OnClickListener()
                                {

                                    @Override
                                    public void onClick(View v)
                                    {
                                        bottomDialog.dismiss();
                                        shareF("1");
                                    }
                                });
                                rl_pyq.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        // shareF treats any tag other than "1" as Moments, so "2"
                                        // is just one such value.
                                        shareF("2");
                                        bottomDialog.dismiss();
                                    }
                                });
                            }
                        }).setLayoutRes(R.layout.dialog_share_layout)
                                .setDimAmount(0.15f)
                                .setCancelOutside(true)
                                .setTag("BottomDialog")
                                .show();
                    }else {
                        showToast("购买开店礼包后开启分享功能");
                    }
                }
            });
            // Opens a full-screen popup that renders the HTML from the "guize" extra in a WebView.
            // Its title strip uses the theme color stored under "color".
            rlRight.setOnClickListener(new NoDoubleClickListener(){
                @Override
                protected void onNoDoubleClick(View v)
                {
                    LayoutInflater inflater=LayoutInflater.from(GoodsDetailActivity.this);
                    View view=inflater.inflate(R.layout.popwindow_welfare_guize, null);
                    final PopupWindow popupWindow =new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    TextView tv_title = view.findViewById(R.id.tv_title);
                    ImageView iv_popDissmiss = view.findViewById(R.id.iv_popDissmiss);
                    WebView web=view.findViewById(R.id.web);
                    // A null base URL means the HTML is loaded with no origin, so relative links
                    // in it have nothing to resolve against.
                    web.loadDataWithBaseURL(null,getIntent().getStringExtra("guize"),"text/html", "UTF-8",null);
                    iv_popDissmiss.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            popupWindow.dismiss();
                        }
                    });
                    GradientDrawable drawable3 = new GradientDrawable();
                    // GradientDrawable reads eight values as x/y radius pairs for top-left,
                    // top-right, bottom-right and bottom-left, so this rounds only the two top
                    // corners.
                    float[] cornerRadii2 = {20, 20, 20, 20, 0, 0, 0, 0};
                    drawable3.setCornerRadii(cornerRadii2);
                    // Color.parseColor throws IllegalArgumentException for text it cannot parse,
                    // so a parseable color must be stored under "color" before this popup opens.
                    // The same holds for every other parseColor call on this preference.
                    drawable3.setColor(Color.parseColor(mSharedPreferences.getString("color","")));
                    tv_title.setBackground(drawable3);
                    popupWindow.setContentView(view);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setClippingEnabled(true);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
                    {
                        @Override
                        public void onDismiss()
                        {
                        }
                    });
                    popupWindow.showAtLocation(rlRight, Gravity.CENTER, 0, 0);

                }
            });

            rl_bottom = findViewById(R.id.rl_bottom);
            rl_bottom_fuli =findViewById(R.id.rl_bottom_fuli);
            iv_buy = findViewById(R.id.iv_buy);
            // type selects the buy button label. "0" also caps the quantity at one, "2" is the
            // points exchange that later goes to ScoreOrderActivity, and any other value pays with
            // money.
            if(bundle.getString("type").equals("0")){
                iv_buy.setText("领取福利");
                buyMax = 1;
            }else if(bundle.getString("type").equals("2")){
                iv_buy.setText("立即兑换");
            }else {
                iv_buy.setText("立即支付");
            }
            ll_content = findViewById(R.id.ll_content);
            tv_share = findViewById(R.id.tv_share);
            tv_duihuan = findViewById(R.id.tv_duihuan);
            GradientDrawable drawable1 = new GradientDrawable();
            // Rounds only the left corners while drawable4 rounds only the right ones, so
            // tv_duihuan and tv_share together form one pill shape.
            float[] cornerRadii1 = {50, 50, 0, 0, 0, 0, 50, 50};
            drawable1.setCornerRadii(cornerRadii1);
            drawable1.setColor(Color.parseColor(mSharedPreferences.getString("color","#FFFFFF")));
            tv_duihuan.setBackground(drawable1);


            GradientDrawable drawable4 = new GradientDrawable();
            float[] cornerRadii4 = {0, 0, 50, 50, 50, 50, 0, 0};
            drawable4.setCornerRadii(cornerRadii4);
            drawable4.setColor(Color.parseColor(mSharedPreferences.getString("color","#FFFFFF")));
            tv_share.setBackground(drawable4);


            GradientDrawable drawable2 = new GradientDrawable();
            drawable2.setCornerRadius(20);
            drawable2.setColor(Color.parseColor(mSharedPreferences.getString("color","")));
            iv_buy.setBackground(drawable2);


            tv_money = findViewById(R.id.tv_money);
            tv_money_fuli = findViewById(R.id.tv_money_fuli);
            // Points items show the points label after the number, others a yuan sign before it.
            // For example, money "300" with no spec gives "300积分" or "¥300".
            if(bundle.getString("type").equals("2")) {
                tv_money.setText(money + "积分" + guige);
            }else {
                tv_money.setText("¥" + money + guige);
            }
            // The welfare-bar price always uses the yuan format, whatever the type.
            tv_money_fuli.setText("¥" + money + guige);
            iv_buy.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Always passes "1", so the order button (rl_1) in the dialog is shown; only
                    // "0" would hide it.
                    show_buy_dialog("1");
                }
            });

            tv_share.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // The handler dismisses this dialog both on the failure branch and after it
                    // shows the share popup.
                    progress_Dialog.show();
                    // builds the share poster (background, QR code, avatar, name) off the UI thread
                    new Thread() {
                        @Override
                        public void run() {
                            String background = getIntent().getStringExtra("background");
                            String avatar = getIntent().getStringExtra("avatar");
                            // Both images are loaded on this worker thread, so
                            // BitmapUtil.getbitmap never blocks the UI.
                            Bitmap bt_bg = BitmapUtil.getbitmap(background);
                            Bitmap bt_header = BitmapUtil.getbitmap(avatar);
                            Bitmap er_code = QRCode.createQRCode(getIntent().getStringExtra("qrcode"));
                            if (bt_bg == null) {
                                // no poster without its background: the handler gets no bitmap
                                handler.sendEmptyMessage(1);
                                return;
                            }
                            // The poster canvas takes the background's size and config, so every
                            // offset below is in background pixels.
                            Bitmap posterBm = Bitmap.createBitmap(bt_bg.getWidth(), bt_bg.getHeight(), bt_bg.getConfig());
                            Canvas canvas = new Canvas(posterBm);
                            canvas.drawBitmap(bt_bg, new Matrix(), null);
                            if (er_code != null) {
                                er_code = BitmapUtil.setImgSize(er_code, 120, 120);
                            }
                            if (bt_header != null) {
                                bt_header = BitmapUtil.setImgSize(bt_header, 100, 100);
                                bt_header = BitmapUtil.makeRoundCorner(bt_header);
                            }
                            if (er_code != null) {
                                // Integer math on a 120-pixel code. For a 750x1334 background, x =
                                // 375 - 60 + 150 = 465 and y = 667 + 120 + 210 = 997, which places
                                // the code right of center in the lower half.
                                canvas.drawBitmap(er_code, (bt_bg.getWidth() / 2 - er_code.getWidth() / 2) + 150,
                                        ((bt_bg.getHeight() / 2) + er_code.getHeight()) + 210, null);
                            }
                            if (bt_header != null) {
                                // The avatar is offset by half its own size, so a 100-pixel avatar
                                // sits at (50, 50) and spans up to 150 on each axis.
                                canvas.drawBitmap(bt_header, bt_header.getWidth() / 2,
                                        bt_header.getHeight() / 2, null);
                            }
                            Paint paint = new Paint();
                            paint.setColor(getResources().getColor(R.color.black));
                            paint.setTextSize(30);
                            paint.setFakeBoldText(true);
                            // The name baseline starts at x 170, just right of the avatar that
                            // ends at 150. A missing "name" extra makes drawText fail on this
                            // worker thread.
                            canvas.drawText(getIntent().getStringExtra("name"), 170, 115, paint);
                            FileOutputStream fos = null;
                            try {
                                // The same external-storage file is overwritten on each run. If it
                                // cannot be opened, the write is skipped and the poster is still
                                // sent to the handler.
                                fos = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/screen_shot.png");
                            } catch (FileNotFoundException ex) {
                                ex.printStackTrace();


                            }
                            if (fos != null) {
                                // PNG is lossless, so Bitmap.compress ignores the quality value of
                                // 90.
                                posterBm.compress(Bitmap.CompressFormat.PNG, 90, fos);
                                try {
                                    fos.close();
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }
                            }
                            // The handler does not check what; obj is the finished poster bitmap
                            // (null when there is none).
                            Message message = Message.obtain();
                            message.obj = posterBm;
                            message.what = 1;
                            handler.sendMessage(message);
                        }

                    }.start();

                }
            });

            tv_duihuan.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // The "is_buy" extra must be present. When it is not "1", the order screen
                    // opens with a fixed quantity of one and this screen closes.
                    if (getIntent().getStringExtra("is_buy").equals("1")) {
                        showToast("您已领取过该商品");
                    } else {
                        startActivity(new Intent(GoodsDetailActivity.this, GoodsOrderActivity.class).putExtra("good_id", good_id).putExtra("buy_num", "1"));
                        finish();

                    }

                }
            });
            // Hides the top-bar share icon unless the caller passed "1" for "isShare".
            if(fenxiang.equals("1")){
                iv_goodsShare.setVisibility(View.VISIBLE);
            }else {
                iv_goodsShare.setVisibility(View.GONE);
            }


        rl_top = findViewById(R.id.rl_top);
        rl_tab = findViewById(R.id.rl_tab);
        tabLayout = findViewById(R.id.tl);
        viewPager = findViewById(R.id.viewPager);
        tabLayout.setIndicatorColor(Color.parseColor(mSharedPreferences.getString("color","")));
        tabLayout.setTextSelectColor(Color.parseColor(mSharedPreferences.getString("color","")));

        // Each fragment gets good_id. Its index must match its title in mTitles, because the
        // adapter pairs the two by position.
        mFragments.add(new GoodsDetailGoodsFragment(good_id));
        mFragments.add(new GoodsDetailDetailFragment(good_id,"goods"));
        mFragments.add(new GoodsDetailEvaluateFragment(good_id,"goods"));
        for (int i = 0; i < mTitles.length; i++)
        {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        // The adapter must be set on the ViewPager before tabLayout.setViewPager, which reads the
        // page count and titles from it.
        mpa = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mpa);
        viewPager.setCurrentItem(0);
        tabLayout.setViewPager(viewPager);
        viewPager.setOffscreenPageLimit(0);
        // This listener and the page listener below keep tab and page in step: a tab tap moves the
        // pager, and a swipe moves the tab indicator.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener()
        {
            @Override
            public void onTabSelect(int position)
            {
                viewPager.setCurrentItem(position);
                System.out.println("onTabSelect:" + position);
            }

            @Override
            public void onTabReselect(int position)
            {
                System.out.println("onTabReselect:" + position);

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {

            }

            @Override
            public void onPageSelected(int i)
            {
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }
        });
        initGroup_id();
    }

    /**
     * Posts to the user index endpoint with the stored token (or "0" when none is saved) in the
     * query string and the same path as the body. Only a reply with code "1" updates group_id;
     * errors and bad JSON leave it as it was.
     */
    private void initGroup_id()
    {
        String request_para = null;
        try
        {
            request_para = "/api/user/index?token=" + mSharedPreferences.getString("token", "0");
            System.out.println("StartActivity_request_para" + request_para);

        } catch (Exception e)
        {
            e.printStackTrace();

        }
        OkHttpUtils.postString().mediaType(Constants.jsonReq).url(getResources().
                getString(R.string.new_url) + request_para).content(request_para).build().execute(new StringCallback()
        {

            @Override
            public void onError(Request arg0, Exception arg1)
            {

            }

            @Override
            public void onResponse(String arg0)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(arg0);
                    if ("1".equals(jsonObject.getString("code")))
                    {
                        // getInt throws JSONException when group_id is missing or not numeric; the
                        // catch below absorbs it and group_id keeps its old value.
                        group_id = jsonObject.getJSONObject("data").getInt("group_id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }




    /**
     * Builds the quantity bottom sheet each time it is called, starting from the current
     * choose_num. The parameter only decides whether the order button is shown; price, totals and
     * the order path all follow the bundle's or Intent's "type".
     */
    public void show_buy_dialog(final String type){
        bottomDialog =  BottomDialog.create(getSupportFragmentManager());
        bottomDialog.setViewListener(new BottomDialog.ViewListener()
        {
            @Override
            public void bindView(View v)
            {
                TextView tv_count = v.findViewById(R.id.tv_count);
                TextView he = v.findViewById(R.id.he);
                he.setText("件");
                TextView tv_add = v.findViewById(R.id.tv_add);
                TextView tv_decrease = v.findViewById(R.id.tv_decrease);
                final EditText et_num = v.findViewById(R.id.et_num);
                ImageView iv_shop_close = v.findViewById(R.id.iv_shop_close);
                ImageView iv_shop = v.findViewById(R.id.iv_shop);
                // Loads the "img" extra into the thumbnail with corners rounded by
                // GlideRoundTransform at radius 10.
                Glide.with(mContext).load(bundle.getString("img")).apply(RequestOptions.bitmapTransform(
                        new GlideRoundTransform(GoodsDetailActivity.this, 10
                        ))).into(iv_shop);
                TextView tv_name = v.findViewById(R.id.tv_name);
                TextView tv_price = v.findViewById(R.id.tv_price);
                TextView tv_kucun = v.findViewById(R.id.tv_kucun);
                TextView tv_postage = v.findViewById(R.id.tv_postage);
                TextView tv_xianzhi = v.findViewById(R.id.tv_xianzhi);
                // The extra notice row is shown only for type "3".
                if (bundle.getString("type").equals("3"))
                {
                    tv_xianzhi.setVisibility(View.VISIBLE);
                } else
                {
                    tv_xianzhi.setVisibility(View.GONE);
                }
                tv_name.setText(bundle.getString("name"));
                // "包邮" (free shipping) is shown as-is; any other postage gets a yuan sign. The
                // totals parse non-"包邮" postage with Float.valueOf, so it must be numeric.
                if(bundle.getString("postage").equals("包邮")) {
                    tv_postage.setText("快递运费: " + bundle.getString("postage"));
                }else {
                    tv_postage.setText("快递运费: ¥" + bundle.getString("postage"));
                }
                TextView tv_guige = v.findViewById(R.id.tv_guige);
                TextView tv_choose_guige = v.findViewById(R.id.tv_choose_guige);
                final TextView tv_zongjia = v.findViewById(R.id.tv_zongjia);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(10);
                gradientDrawable.setStroke(2, Color.parseColor(mSharedPreferences.getString("color",  "#FFFFFF")));
                tv_guige.setBackground(gradientDrawable);
                tv_guige.setTextColor(Color.parseColor(mSharedPreferences.getString("color",  "#FFFFFF")));


                tv_guige.setText(spec);
                tv_choose_guige.setText(spec);
                // choose_num is a field, so reopening the dialog shows the quantity left from the
                // previous opening, not a fresh 1.
                et_num.setText(choose_num+"");
                tv_count.setText(choose_num+"");
                if(bundle.getString("type").equals("2")) {
                    tv_price.setText(bundle.getString("money") + "积分");
                }else {
                    tv_price.setText("¥" + bundle.getString("money") );
                }
                // Total rule, repeated in the text watcher and both buttons, so all four copies
                // must change together. For points: 3 × "200" with postage "6" gives "600积分 +
                // ¥6.00". For money: 3 × "12.5" + "6" = 43.5, shown as "¥43.50".
                if(bundle.getString("type").equals("2")) {
                    if(bundle.getString("postage").equals("包邮")) {
                        tv_zongjia.setText((choose_num*Integer.valueOf(bundle.getString("money"))) + "积分");
                    }else {
                        tv_zongjia.setText(choose_num*Integer.valueOf(bundle.getString("money")) + "积分 + ¥"+String.format("%.2f", Float.valueOf(bundle.getString("postage"))));
                    }
                }else {
                    if(bundle.getString("postage").equals("包邮")) {
                        tv_zongjia.setText("¥" + String.format("%.2f", (choose_num*Float.valueOf(bundle.getString("money")))));
                    }else {
                        tv_zongjia.setText("¥" + String.format("%.2f", (choose_num*Float.valueOf(bundle.getString("money"))+Float.valueOf(bundle.getString("postage")))));
                    }
                }

                et_num.addTextChangedListener(new TextWatcher()
                {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {

                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        // Keeps the cursor at the end, since the over-limit branch below replaces
                        // the text from inside this callback.
                        et_num.setSelection(s.length());
                        // Clearing the field sets the quantity to 0 without touching the totals.
                        // The order button then refuses 0 and the minus button leaves it at 0.
                        if(s.toString().equals("") ){
                            choose_num = 0;
                        }else {
                            // Calling setText here runs this method again with the capped value.
                            // For example, with buyMax 100, typing 150 shows the toast and sets
                            // "100"; the nested call sees 100, not above the cap, so it posts the
                            // event and redraws the totals before this call returns.
                            if(Integer.valueOf(s.toString()) > buyMax) {
                                showToast("购买数量不能高于" + buyMax + "件");
                                et_num.setText(buyMax + "");
                                choose_num = buyMax;
                                return;
                            }
                            // Posts the raw Editable under code "2020", while the plus and minus
                            // buttons post the int quantity, so subscribers receive either type.
                            EventBus.getDefault().post(new EventMessage( s, "2020"));
                            choose_num = Integer.valueOf(s.toString());
                            tv_count.setText(choose_num+"");
                            if(bundle.getString("type").equals("2")) {
                                if(bundle.getString("postage").equals("包邮")) {
                                    tv_zongjia.setText((choose_num*Integer.valueOf(bundle.getString("money")))+ "积分");
                                }else {
                                    tv_zongjia.setText((choose_num*Integer.valueOf(bundle.getString("money"))) + "积分 + ¥"+ String.format("%.2f", Float.valueOf(bundle.getString("postage"))));
                                }
                            }else {
                                if(bundle.getString("postage").equals("包邮")) {
                                    tv_zongjia.setText("¥" + String.format("%.2f",(choose_num*Float.valueOf(bundle.getString("money")))));
                                }else {
                                    tv_zongjia.setText("¥" + String.format("%.2f",(choose_num*Float.valueOf(bundle.getString("money"))+Float.valueOf(bundle.getString("postage")))));
                                }
                            }
                        }
                    }
                });
                tv_add.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Adds step only while below buyMax; with step 1 the quantity stops
                        // exactly at the cap.
                        if (choose_num < buyMax)
                        {
                            choose_num=choose_num+step;
                            // setText triggers afterTextChanged, which also recomputes the totals
                            // and posts its own "2020" event, so one tap reaches EventBus twice.
                            et_num.setText(choose_num + "");
                            tv_count.setText(choose_num+"");
                            if(bundle.getString("type").equals("2")) {
                                if(bundle.getString("postage").equals("包邮")) {
                                    tv_zongjia.setText((choose_num*Integer.valueOf(bundle.getString("money")))+ "积分");
                                }else {
                                    tv_zongjia.setText((choose_num*Integer.valueOf(bundle.getString("money"))) + "积分 + ¥"+String.format("%.2f", Float.valueOf(bundle.getString("postage"))));
                                }
                            }else {
                                if(bundle.getString("postage").equals("包邮")) {
                                    tv_zongjia.setText("¥" + String.format("%.2f",(choose_num*Float.valueOf(bundle.getString("money")))));
                                }else {
                                    tv_zongjia.setText("¥" + String.format("%.2f",(choose_num*Float.valueOf(bundle.getString("money"))+Float.valueOf(bundle.getString("postage")))));
                                }
                            }
                        } else
                        {
                            showToast("超过最大购买数");
                            return;
                        }
                        EventBus.getDefault().post(new EventMessage(choose_num, "2020"));
                    }
                });
                tv_decrease.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // At or below buyMin the minus tap only shows the toast, but the text,
                        // totals and event below still run with the unchanged quantity.
                        if (choose_num > buyMin)
                        {
                            choose_num=choose_num-step;
                        } else
                        {
                            showToast("购买数量不能低于"+buyMin+"件");
                        }
                        et_num.setText(choose_num + "");
                        tv_count.setText(choose_num+"");
                        if(bundle.getString("type").equals("2")) {
                            if(bundle.getString("postage").equals("包邮")) {
                                tv_zongjia.setText((choose_num*Integer.valueOf(bundle.getString("money")))+ "积分");
                            }else {
                                tv_zongjia.setText((choose_num*Integer.valueOf(bundle.getString("money"))) + "积分 + ¥"+String.format("%.2f", Float.valueOf(bundle.getString("postage"))));
                            }
                        }else {
                            if(bundle.getString("postage").equals("包邮")) {
                                tv_zongjia.setText("¥" + String.format("%.2f",(choose_num*Float.valueOf(bundle.getString("money")))));
                            }else {
                                tv_zongjia.setText("¥" + String.format("%.2f",(choose_num*Float.valueOf(bundle.getString("money"))+Float.valueOf(bundle.getString("postage")))));
                            }
                        }
                        EventBus.getDefault().post(new EventMessage(choose_num, "2020"));
                    }
                });
                iv_shop_close.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        bottomDialog.dismiss();
                    }
                });


                final RelativeLayout rl_1 = v.findViewById(R.id.rl_1);
                // Hidden only when the caller passes "0"; the single caller in this activity
                // passes "1".
                if(type.equals("0")){
                    rl_1.setVisibility(View.GONE);
                }else {
                    rl_1.setVisibility(View.VISIBLE);
                }

                GradientDrawable gradientDrawable2 = new GradientDrawable();
                gradientDrawable2.setCornerRadius(100);
                gradientDrawable2.setColor(Color.parseColor(mSharedPreferences.getString("color",  "#FFFFFF")));
                rl_1.setBackground(gradientDrawable2);
                rl_1.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Branches on the Intent's "type". Every path refuses a quantity of 0 or
                        // one above stock, then forwards all of this screen's extras plus good_id
                        // and buy_num to an order screen.
                        if(getIntent().getStringExtra("type").equals("0")){
                            if(choose_num==0){
                                showToast("购买数量不能低于1件");
                                return;
                            }
                            if(choose_num>Integer.valueOf(stock)){
                                showToast("库存不足，暂不能购买");
                                return;
                            }
                            bundle.putString("good_id",good_id);
                            // The ordered count is the chosen quantity times buy_num. For example,
                            // choose_num 2 with buy_num "3" sends "6"; with the default buy_num
                            // "1" it sends "2".
                            bundle.putString("buy_num", choose_num*Integer.valueOf(buy_num)+"");
                            Intent intent = new Intent();
                            intent.setClass(GoodsDetailActivity.this, GoodsOrderActivity.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 0);
                            // Only the type "0" path closes this screen; the other paths keep it
                            // open behind the order screen.
                            finish();
                            bottomDialog.dismiss();
                        }else  if(getIntent().getStringExtra("type").equals("2")){
                            if(choose_num==0){
                                showToast("购买数量不能低于1件");
                                return;
                            }
                            if(choose_num>Integer.valueOf(stock)){
                                showToast("库存不足，暂不能购买");
                                return;
                            }
                            // Refuses when the user's points are below the total cost. For
                            // example, score "500" against 3 × money "200" = 600 shows the toast.
                            if(Integer.valueOf(bundle.getString("score")) < choose_num*Integer.valueOf(money)){
                                showToast("亲，您的积分不够哦~");
                                return;
                            }
                            bundle.putString("good_id",good_id);
                            bundle.putString("buy_num", choose_num*Integer.valueOf(buy_num)+"");
                            Intent intent = new Intent();
                            intent.setClass(GoodsDetailActivity.this, ScoreOrderActivity.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 0);
                            bottomDialog.dismiss();
                        }else {
                            if(choose_num==0){
                                showToast("购买数量不能低于1件");
                                return;
                            }
                            if(choose_num>Integer.valueOf(stock)){
                                showToast("库存不足，暂不能购买");
                                return;
                            }
                            bundle.putString("good_id",good_id);
                            bundle.putString("buy_num", choose_num*Integer.valueOf(buy_num)+"");
                            Intent intent = new Intent();
                            intent.setClass(GoodsDetailActivity.this, GoodsOrderActivity.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 0);
                            bottomDialog.dismiss();
                        }
                    }
                });
            }
        }).setLayoutRes(R.layout.dialog_bug_layout)               //dialog布局文件
                .setDimAmount(0.15f)                                         //dialog 阴影度数
                .setCancelOutside(true)                                       //点击不是dialog的地方 dialog是否消失
                .setTag("BottomDialog")                                       //dialog tag
                .show();

    }


    /**
     * Created during activity construction on the main thread, so the no-argument Handler binds to
     * the main looper and handleMessage can touch views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            // the user may have left the screen while the poster was made
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (msg.obj == null) {
                progress_Dialog.dismiss();
                showToast("海报生成失败");
                return;
            }
            LayoutInflater inflater;
            View view;
            final Bitmap msgObj = (Bitmap)msg.obj;
            // One UMImage wraps the poster and serves both share targets in the nested dialog.
            final UMImage image = new UMImage(GoodsDetailActivity.this, msgObj);
            inflater=LayoutInflater.from(GoodsDetailActivity.this);
            view=inflater.inflate(R.layout.pop_share, null);
            final PopupWindow popupWindow =new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iv_popShareDissmiss = view.findViewById(R.id.iv_popShareDissmiss);
            iv_saveLocal = view.findViewById(R.id.iv_saveLocal);
            iv_shareWechat = view.findViewById(R.id.iv_shareWechat);
            iv_shareImg = view.findViewById(R.id.iv_shareImg);
            iv_shareImg.setImageBitmap(msgObj);
            popupWindow.setContentView(view);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setClippingEnabled(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            iv_saveLocal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Names the saved file after the current time in milliseconds, so repeated
                    // saves do not share a name.
                    ImgFileUtils.downloadBitmap(mContext, msgObj, System.currentTimeMillis()+"");
                    TastyToast.makeText(mContext, "图片下载完成",TastyToast.LENGTH_SHORT,TastyToast.SUCCESS);
                    popupWindow.dismiss();

                }
            });
            // Opens the chat-or-Moments sheet over the poster popup. Either choice shares the
            // poster image and closes both the sheet and the popup.
            iv_shareWechat.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    final BottomDialog bottomDialog  = BottomDialog.create(getSupportFragmentManager());
                    bottomDialog.setViewListener(new BottomDialog.ViewListener()
                    {
                        @Override
                        public void bindView(View v){
                            RelativeLayout rl_wchat = v.findViewById(R.id.rl_wchat);
                            RelativeLayout rl_pyq = v.findViewById(R.id.rl_moments);
                            RelativeLayout rl_download = v.findViewById(R.id.rl_download);
                            rl_download.setVisibility(View.GONE);
                            rl_wchat.setOnClickListener(new View.OnClickListener()
                            {

                                @Override
                                public void onClick(View v)
                                {
                                    new ShareAction(GoodsDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                            .withText("示例优选")
                                            .withMedia(image)
                                            .setCallback(umShareListener)
                                            .share();
                                    bottomDialog.dismiss();
                                    popupWindow.dismiss();
                                }
                            });
                            rl_pyq.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    new ShareAction(GoodsDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                            .withText("示例优选")
                                            .withMedia(image)
                                            .setCallback(umShareListener)
                                            .share();
                                    bottomDialog.dismiss();
                                    popupWindow.dismiss();
                                }
                            });
                        }
                    }).setLayoutRes(R.layout.dialog_share_layout)
                            .setDimAmount(0.15f)
                            .setCancelOutside(true)
                            .setTag("BottomDialog")
                            .show();

                }
            });
            iv_popShareDissmiss.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // showAtLocation needs only the anchor's window; the full-screen popup is centered
            // regardless of where rl_bottom_fuli sits.
            popupWindow.showAtLocation(rl_bottom_fuli, Gravity.CENTER, 0, 0);

            progress_Dialog.dismiss();
        }
    };
    /**
     * Shared by the poster share and the link share in shareF, and reports success, failure or
     * cancel with a toast.
     */
    private UMShareListener umShareListener = new UMShareListener()
    {
        @Override
        public void onStart(SHARE_MEDIA share_media)
        {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media)
        {
            TastyToast.makeText(GoodsDetailActivity.this, "分享成功",TastyToast.LENGTH_SHORT,TastyToast.SUCCESS);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable)
        {
            System.out.println(throwable.getMessage());
            TastyToast.makeText(GoodsDetailActivity.this, "分享失败",TastyToast.LENGTH_SHORT,TastyToast.ERROR);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media)
        {
            TastyToast.makeText(GoodsDetailActivity.this, "分享取消",TastyToast.LENGTH_SHORT,TastyToast.INFO);
        }
    };

    /**
     * Overrides of BaseActivity hooks; this screen leaves them empty, and getJSONObject returns
     * null.
     */
    @Override
    public void setListener()
    {

    }

    @Override
    public void Jump_intent(Class<?> cls, Bundle bundle)
    {

    }

    @Override
    public String getJSONObject() throws JSONException
    {
        return null;
    }

    /**
     * Clears the poster cache and its directory before sharing the product link. tag "1" sends to
     * a WeChat chat, and anything else to Moments.
     */
    private void shareF(String tag) {
        // The cache and directory are emptied before the share starts. The share itself is built
        // on a worker thread from the "share_url", "name", "slogan" and "img" extras.
        PosterXQImgCache.getInstance().removeImgCache();
        ImgFileUtils.deleteDir();
        new Thread(new Runnable() {
            @Override
            public void run() {
                UMImage image = new UMImage(GoodsDetailActivity.this, getIntent().getStringExtra("img"));
                // The link card uses "share_url" as its target, "name" as its title, "slogan" as
                // its description and the "img" image as its thumbnail.
                UMWeb web = new UMWeb(getIntent().getStringExtra("share_url"));
                web.setTitle(getIntent().getStringExtra("name"));//标题
                web.setThumb(image);  //缩略图
                web.setDescription(getIntent().getStringExtra("slogan"));//描述
                if(tag.equals("1")) {
                    new ShareAction(GoodsDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(web)
                            .setCallback(umShareListener).share();
                }else {
                    new ShareAction(GoodsDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(web)
                            .setCallback(umShareListener).share();
                }
            }
        }).start();

    }


    /**
     * Serves the three fragments prebuilt in findViewById. getItem returns the same instances on
     * every call instead of creating new ones.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter
    {
        public MyPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // SlidingTabLayout reads these titles by position through the adapter, so the labels
            // come from mTitles.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position)
        {
            return mFragments.get(position);
        }

        //this is called when notifyDataSetChanged() is called
        @Override
        public int getItemPosition(Object object) {
            // refresh all fragments when data set changed
            return PagerAdapter.POSITION_NONE;
        }
    }
}
