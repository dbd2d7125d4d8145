/*
 * Shows one category's goods as a vertical stack of item images loaded from the server, and lets
 * the user open any item's detail screen, buy every listed item at once, or share a link to WeChat
 * or Moments. setContentView sets the layout, reads category_id and starts initData. findViewById
 * reads the other intent extras and wires the back button, the buy button's rounded background and
 * the share dialog. When initData's response arrives, it inflates one image row per item and
 * builds the comma-separated id and quantity strings that the buy button passes on. shareF builds
 * its web link from the bean in the "shareModel" extra.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.GoodsSecModel;
import com.bridarel.app.yiqifu.model.IndexImgBean;
import com.bridarel.app.yiqifu.utils.ImgFileUtils;
import com.bridarel.app.yiqifu.utils.PosterXQImgCache;
import com.sdsmdg.tastytoast.TastyToast;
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

public class GoodsSecActivtiy extends BaseActivity {

    private int[] imgs = {R.mipmap.img_shop_top, R.mipmap.img_shop_middle, R.mipmap.img_shop_bottom_iv};
    private int[] ids = {28, 29, 30};

    TextView title_textview, tv_money;
    ImageButton title_left_btn;
    private TextView iv_buy;
    private String category_id;
    private LinearLayout ll_content;
    /**
     * buyNum and ids1 are comma-separated lists built in onResponse, each with a trailing comma
     * that the buy click strips; for item ids 5 and 7 they become "1,1," and "5,7,".
     */
    String buyNum = "";
    String ids1 = "";
    String title, slogan, money, isShare;
    GoodsSecModel model;
    private ImageView iv_goodsShare;
    IndexImgBean.DataBean shareBean;
    /**
     * Reports the share result with a toast for success, failure and cancel; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            TastyToast.makeText(GoodsSecActivtiy.this, "分享成功", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            TastyToast.makeText(GoodsSecActivtiy.this, "分享失败", TastyToast.LENGTH_SHORT, TastyToast.ERROR);

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            TastyToast.makeText(GoodsSecActivtiy.this, "分享取消", TastyToast.LENGTH_SHORT, TastyToast.INFO);

        }
    };
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_goods_sec);
        // category_id must be set before initData runs, since initData puts it in the request
        // query; a missing extra is concatenated as the text "null".
        category_id = getIntent().getStringExtra("category_id");
        System.out.println("上传参数id" + category_id);
        initData();
    }

    @Override
    public void findViewById() {
        shareBean = (IndexImgBean.DataBean) getIntent().getSerializableExtra("shareModel");
        isShare = getIntent().getStringExtra("isShare");
        title = getIntent().getStringExtra("title");
        slogan = getIntent().getStringExtra("slogan");
        money = getIntent().getStringExtra("money");
        tv_money = findViewById(R.id.tv_money);
        System.out.println("#" + title + "#" + slogan + "#" + money);
        iv_goodsShare = findViewById(R.id.iv_goodsShare);
        iv_goodsShare.setVisibility(View.VISIBLE);
        title_left_btn = findViewById(R.id.title_left_btn);
        title_textview = findViewById(R.id.title_textview);
        title_textview.setText("颐啟富");
        title_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_buy = findViewById(R.id.iv_buy);
        ll_content = findViewById(R.id.ll_content);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(20);
        // Color.parseColor throws on a string it cannot parse, so the stored "color" preference
        // must hold a colour string it accepts, such as #RRGGBB.
        gradientDrawable.setColor(Color.parseColor(mSharedPreferences.getString("color", "")));
        iv_buy.setBackground(gradientDrawable);
        iv_goodsShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a bottom sheet with WeChat and Moments rows and hides the download row;
                // the rows call shareF with tag "1" and "2" respectively.
                final BottomDialog bottomDialog = BottomDialog.create(getSupportFragmentManager());
                bottomDialog.setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        final RelativeLayout rl_wchat = v.findViewById(R.id.rl_wchat);
                        RelativeLayout rl_moments = v.findViewById(R.id.rl_moments);
                        RelativeLayout rl_downLoad = v.findViewById(R.id.rl_download);
                        rl_downLoad.setVisibility(View.GONE);
                        rl_wchat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomDialog.dismiss();
                                shareF(shareBean,"1");

                            }
                        });

                        rl_moments.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareF(shareBean,"2");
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
        // The share icon is hidden only when isShare is exactly "0"; any other value, including a
        // missing extra, leaves it visible.
        if ("0".equals(isShare)) {
            iv_goodsShare.setVisibility(View.GONE);
        } else {
            iv_goodsShare.setVisibility(View.VISIBLE);
        }

    }
    //分享根据tag： 1 微信 2 朋友圈

    private void shareF(final IndexImgBean.DataBean dataBean,final String tag) {
        // The poster image cache and image directory are cleared first, then the link, title,
        // subtitle and thumbnail are assembled and sent on a new background thread.
        PosterXQImgCache.getInstance().removeImgCache();
        ImgFileUtils.deleteDir();
        new Thread(new Runnable() {
            @Override
            public void run() {
                UMImage umImage = new UMImage(GoodsSecActivtiy.this, dataBean.getImg());
                UMWeb umWeb = new UMWeb(dataBean.getUrl());
                umWeb.setTitle(dataBean.getTitle_yl());
                umWeb.setThumb(umImage);
                umWeb.setDescription(dataBean.getTitle_fu());
                // Only tag "1" goes to WeChat; every other tag goes to Moments.
                if (tag.equals("1")) {
                    new ShareAction(GoodsSecActivtiy.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umWeb).setCallback(umShareListener)
                            .share();
                } else {
                    new ShareAction(GoodsSecActivtiy.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umWeb).setCallback(umShareListener)
                            .share();
                }

            }

        }).start();

    }

    private void initData() {
        // The same path-plus-query string is both appended to the base URL and sent as the JSON
        // body; the token falls back to "0" when none is stored.
        mSharedPreferences = mContext.getSharedPreferences("data", MODE_PRIVATE);
        String data = "/api/goods/goodslist?" + "token=" + mSharedPreferences.getString("token", "0") + "&category_id=" + category_id;
        OkHttpUtils.postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url) + data)
                .content(data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                        System.out.println("列表" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("列表" + response);
                        model = new Gson().fromJson(response, GoodsSecModel.class);
                        // Code 0 means no rows are built; any other code is treated as a list to
                        // show.
                        if (model.getCode() == 0) {
                            return;
                        }
                        // Both lists are reset so they describe only the items in this response.
                        ids1 = "";
                        buyNum = "";
                        for (int i = 0; i < model.getData().size(); i++) {
                            final GoodsSecModel.DataBean bean = model.getData().get(i);
                            // Each item adds its id and a quantity of 1, so three items yield
                            // three ids and "1,1,1,".
                            ids1 = ids1 + bean.getId() + ",";
                            buyNum = buyNum + 1 + ",";
                            View layout = LayoutInflater.from(GoodsSecActivtiy.this).inflate(R.layout.ll_shop_item, null);

                            ImageView imageView = layout.findViewById(R.id.iv);
                            Glide.with(GoodsSecActivtiy.this).load(bean.getThumb()).into(imageView);
                            // Rows are appended in response order below whatever ll_content
                            // already holds.
                            ll_content.addView(layout);
                            layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the detail screen for this one item, passing its
                                    // spread flag as isShare, type "0" and the goods fields the
                                    // detail screen shows and buys with.
                                    startActivity(new Intent(GoodsSecActivtiy.this, GoodsDetailActivity.class)
                                            .putExtra("goods_id", bean.getId() + "")
                                            .putExtra("isShare", bean.getIs_spread() + "")
                                            .putExtra("type", "0")
                                            .putExtra("slogan", bean.getSlogan())
                                            .putExtra("title", bean.getTitle())
                                            .putExtra("guige", bean.getGuige())
                                            .putExtra("money", bean.getMoney())
                                            .putExtra("buy_num", bean.getGoods_num())
                                            .putExtra("status", "0")
                                            .putExtra("spec", bean.getSpec())
                                            .putExtra("img", bean.getThumb())
                                            .putExtra("name", bean.getName())
                                            .putExtra("share_url", bean.getUrl())
                                            .putExtra("postage", bean.getPostage())
                                            .putExtra("stock", bean.getStock())
                                    );
                                }
                            });
                            // The buy listener is replaced on every pass, but it reads ids1 and
                            // buyNum at click time, so it always orders all items. It is installed
                            // only inside the loop, so both strings end in a comma when it runs
                            // and substring(0, length - 1) removes just that comma.
                            iv_buy.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    System.out.println("money---->" + ids1.substring(0, ids1.length() - 1));


                                    // The order screen receives the id list under "good_id" and
                                    // the matching quantities under "buy_num", for example "5,7"
                                    // and "1,1".
                                    startActivity(new Intent(GoodsSecActivtiy.this, GoodsOrderActivity.class)
                                            .putExtra("good_id", ids1.substring(0, ids1.length() - 1))
                                            .putExtra("buy_num", buyNum.substring(0, buyNum.length() - 1))

                                    );
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void setListener() {

    }

    /**
     * Starts the given activity with the optional extras and turns off the transition animation.
     */
    @Override
    public void Jump_intent(Class<?> cla, Bundle bundle) {
        Intent intent = new Intent(mContext, cla);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }
}
