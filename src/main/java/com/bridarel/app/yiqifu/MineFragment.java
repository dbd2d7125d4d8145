/*
 * Builds the signed-in user's profile page. Views are bound and click targets wired once the view
 * exists. On every resume or pull-to-refresh, the stored token is posted to /api/user/index.
 * MyStringCallback then parses the reply twice, once as a JSONObject and once through Gson into
 * MineBean. From that reply it writes profile fields into shared preferences, fills the text views
 * and builds a one-row store grid whose items switch between two images by group_id. Taps are
 * routed by onClick through Jump_intent, and the withdrawal screen receives the balance kept from
 * the last successful reply.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chaychan.viewlib.NumberRunningTextView;
import com.google.gson.Gson;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.IndexImgBean;
import com.bridarel.app.yiqifu.model.MineBean;
import com.bridarel.app.yiqifu.model.StoreModel;
import com.bridarel.app.yiqifu.widget.GlideCircleTransform;
import com.bridarel.app.yiqifu.widget.RoundImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile fragment that acts as the click listener for every tappable view bound in findViewById,
 * so all taps meet in onClick.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private ImageButton title_left_btn;
    private TextView title_textview;
    private TextView tv_user_nickname;//昵称
    private RoundImageView rlv_user_icon;//头像
    private ImageView iv_settings;
    private TextView tv_user_uid;
    private TextView tv_userPh;
    private TextView tv_tixianjilu;
    private TextView tv_lijitixian;
    private TextView tv_jinrishouyi;
    private NumberRunningTextView tv_leijiYuan;
    private TextView tv_today_money;
    private TextView tv_personCount;
    private TextView tv_dingdanCount;
    private TextView tv_pingtaiCount;
    private TextView tv_message_leiji;
    private TextView tv_lejiTuandui;
    private RecyclerView rlc_myStore;
    private ImageView iv_mine_tuijian;
    private TextView tv_level;
    private LinearLayout ll_quanbu;
    private LinearLayout ll_dizhi;
    private LinearLayout ll_kefu;
    private RelativeLayout rl_pintuan;
    private RelativeLayout rl_myGroup;
    private RelativeLayout rl_chengjiaojilu;
    private RelativeLayout rl_pingtaiMessage;
    private RelativeLayout rl_leiji;
    private RelativeLayout rl_coupon;
    private ScrollView scrollView;
    private SmartRefreshLayout ref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself;
        // adding it here as well would attach it twice.
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The view fields must be bound before any request runs, because the callback writes into
        // them. onViewCreated precedes onResume, so the first initData call finds them set.
        super.onViewCreated(view, savedInstanceState);
        findViewById(view);
        // Pull-to-refresh reruns the same request as onResume. The spinner is stopped in
        // MyStringCallback.onAfter.
        ref.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });

    }

    /**
     * Looks up every view from the inflated layout into its field, styles the two withdrawal
     * buttons and registers this fragment as their click listener. After this only onClick decides
     * where a tap leads, by view id.
     */
    private void findViewById(View view) {
        ref = view.findViewById(R.id.ref);
        rl_pingtaiMessage = view.findViewById(R.id.rl_pingtaiMessage);
        iv_settings = view.findViewById(R.id.iv_settings);
        rl_leiji = view.findViewById(R.id.rl_leiji);
        ll_kefu = view.findViewById(R.id.ll_kefu);
        ll_dizhi = view.findViewById(R.id.ll_dizhi);
        ll_quanbu = view.findViewById(R.id.ll_quanbu);
        rl_pintuan = view.findViewById(R.id.rl_pintuan);
        rl_coupon = view.findViewById(R.id.rl_coupon);
        rl_myGroup = view.findViewById(R.id.rl_myGroup);
        rl_chengjiaojilu = view.findViewById(R.id.rl_chengjiaojilu);
        title_textview = view.findViewById(R.id.title_textview);
        title_left_btn = view.findViewById(R.id.title_left_btn);
        rlv_user_icon = view.findViewById(R.id.rlv_user_icon);
        tv_level = view.findViewById(R.id.tv_level);
        tv_user_uid = view.findViewById(R.id.tv_user_uid);
        tv_userPh = view.findViewById(R.id.tv_userPh);
        tv_tixianjilu = view.findViewById(R.id.tv_tixianjilu);
        tv_lijitixian = view.findViewById(R.id.tv_lijitixian);
        tv_leijiYuan = view.findViewById(R.id.tv_leijiYuan);
        tv_today_money = view.findViewById(R.id.tv_today_money);
        tv_personCount = view.findViewById(R.id.tv_personCount);
        tv_dingdanCount = view.findViewById(R.id.tv_dingdanCount);
        tv_lejiTuandui = view.findViewById(R.id.tv_lejiTuandui);
        tv_user_nickname = view.findViewById(R.id.tv_user_nickname);
        tv_jinrishouyi = view.findViewById(R.id.tv_jinrishouyi);
        tv_pingtaiCount = view.findViewById(R.id.tv_pingtaiCount);
        tv_message_leiji = view.findViewById(R.id.tv_message_leiji);
        rlc_myStore = view.findViewById(R.id.rlc_myStore);
        iv_mine_tuijian = view.findViewById(R.id.iv_mine_tuijian);
        scrollView = view.findViewById(R.id.scrollView);

        // Keeps the store grid from taking focus, so the enclosing ScrollView is not pulled down
        // to it when its items are bound.
        rlc_myStore.setFocusable(false);


        // setElevation used in setBtnStyle exists only from API 21. On older devices the buttons
        // keep the style from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setBtnStyle();
        }

        tv_tixianjilu.setOnClickListener(this);
        tv_lijitixian.setOnClickListener(this);


        // The shared title bar has no back button on this page.
        title_left_btn.setVisibility(View.GONE);
        title_textview.setText("我的");
        rl_myGroup.setOnClickListener(this);
        rl_chengjiaojilu.setOnClickListener(this);
        rl_pingtaiMessage.setOnClickListener(this);
        rlv_user_icon.setOnClickListener(this);
        ll_quanbu.setOnClickListener(this);
        ll_dizhi.setOnClickListener(this);
        ll_kefu.setOnClickListener(this);
        iv_settings.setOnClickListener(this);
        rl_pintuan.setOnClickListener(this);
        rl_coupon.setOnClickListener(this);
        rl_leiji.setOnClickListener(this);

    }

    /**
     * Refetches on every resume, including a return from any screen opened by onClick, so edits
     * made there show up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Tints both withdrawal buttons with the theme colour saved under "color". The record button
     * becomes a white pill with a 2px coloured outline. The withdraw button becomes a solid
     * coloured pill with white text. Both use a 60px corner radius and 10px elevation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setBtnStyle() {
        int color = Color.parseColor(mSharedPreferences.getString("color", ""));
        GradientDrawable shape_false = new GradientDrawable();
        GradientDrawable shape_true = new GradientDrawable();
        shape_false.setStroke(2, color);
        shape_false.setCornerRadius(60);
        shape_false.setColor(Color.WHITE);
        tv_tixianjilu.setTextColor(color);
        tv_tixianjilu.setBackground(shape_false);
        tv_tixianjilu.setElevation(10);

        shape_true.setColor(color);
        shape_true.setCornerRadius(60);
        tv_lijitixian.setTextColor(Color.WHITE);
        tv_lijitixian.setBackground(shape_true);
        tv_lijitixian.setElevation(10);


    }

    /**
     * Posts to the user index endpoint. The token falls back to "0" when none is stored. The full
     * URL is the base from R.string.new_url plus the path, and the same path string is also sent
     * as the JSON-typed body.
     */
    private void initData() {
        String url = null;
        try {
            url = "/api/user/index?token=" + mSharedPreferences.getString("token", "0");
            Log.e("minemien", "/api/user/index");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Results are handled asynchronously by MyStringCallback, which fills all the profile
        // views.
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url)+url)
                .content(url)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * Latest parsed response. The store item binder reads its group_id each time an item is bound,
     * so a rebind after a later response uses the newer value.
     */
    JSONObject json;

    /**
     * Handles the user index response. onResponse fills the page and onAfter ends the
     * pull-to-refresh.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // Stops the refresh indicator once the call completes, so a pull-to-refresh does not
            // spin forever.
            ref.finishRefresh();
        }

        @Override
        public void onError(Request request, Exception e) {

        }

        @Override
        public void onResponse(String response) {
            // The Gson bean supplies the counters, badge and recommended goods further down. The
            // raw JSONObject supplies the profile strings.
            final MineBean bean = new Gson().fromJson(response, MineBean.class);
            System.out.println("我的页面数据=" + response);


            try {
                json = new JSONObject(response);
                // The code is compared as text. getString turns a numeric 1 into "1", so both
                // forms count as success.
                if ("1".equals(json.getString("code"))) {


                    // Each profile field is cached under its own preference key and committed at
                    // once, so other screens read the values from the latest response.
                    shared_editor.putString("nickname", json.getJSONObject("data").getString("nickname")).commit();
                    tv_user_nickname.setText(json.getJSONObject("data").getString("nickname"));

                    shared_editor.putString("location", json.getJSONObject("data").getString("location")).commit();
                    shared_editor.putString("education", json.getJSONObject("data").getString("education")).commit();
                    shared_editor.putString("profession", json.getJSONObject("data").getString("profession")).commit();
                    shared_editor.putString("birthday", json.getJSONObject("data").getString("birthday")).commit();
                    shared_editor.putString("gender", json.getJSONObject("data").getString("gender")).commit();
                    // getString returns the text "null" for a JSON null, so both that and an empty
                    // string are stored as "" for the parent name.
                    if (!json.getJSONObject("data").getString("parentnickname").equals("null") && !json.getJSONObject("data").getString("parentnickname").equals("")) {
                        shared_editor.putString("parent_name", json.getJSONObject("data").getString("parentnickname")).commit(); //父级昵称
                    } else {
                        shared_editor.putString("parent_name", "").commit(); //父级昵称
                    }


                    shared_editor.putString("parent_mobile", json.getJSONObject("data").getString("parentmobile")).commit();
                    tv_user_uid.setText("ID:" + json.getJSONObject("data").getString("userid")
                    );

                    // The running-number view receives the cumulative income as a raw string.
                    tv_leijiYuan.setContent(json.getJSONObject("data").getString("income"));

                    // Overwritten further down from the Gson bean. The value kept is the one set
                    // later.
                    money = json.getJSONObject("data").getString("money");//用户余额


                    // Loads the avatar URL with a circular transform into the header image, then
                    // caches the URL.
                    Glide.with(MineFragment.this.mContext).load(json.getJSONObject("data").getString("avatar"))
                            .apply(RequestOptions.bitmapTransform(new GlideCircleTransform(mContext)))
                            .into(rlv_user_icon);
                    shared_editor.putString("avatar", json.getJSONObject("data").getString("avatar")).commit();

                    String mPhNum = json.getJSONObject("data").getString("mobile");
                    // Masks the middle four of an eleven-digit run, for example 12345678901
                    // becomes 123****8901. A number without such a run is shown unchanged.
                    String replaceString = mPhNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                    tv_userPh.setText("PH:" + replaceString);
                    shared_editor.putString("mobile", json.getJSONObject("data").getString("mobile")).commit();


                    GradientDrawable shape = new GradientDrawable();
                    shape.setCornerRadius(10);
                    shape.setStroke(2, Color.parseColor(mSharedPreferences.getString("color", "")));


                    JSONArray jsonArray = json.getJSONObject("data").getJSONArray("group");
                    // The span count equals the number of groups, so all stores sit in one row. An
                    // empty array still takes one span, as GridLayoutManager rejects a count of 0.
                    rlc_myStore.setLayoutManager(new GridLayoutManager(MineFragment.this.getContext(), Math.max(1, jsonArray.length())));
                    // The list is reused across responses. Clearing it stops every refresh from
                    // appending a second copy of the stores.
                    storeModelList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject object = jsonArray.getJSONObject(i);
                            System.out.println("@@@@" + object.getString("name"));
                            // Positions are 1-based, so the first group gets 1; the binder
                            // compares these numbers with group_id. getString("name") throws when
                            // the name is missing, which skips only that entry, while optString
                            // gives "" for missing images.
                            storeModelList.add(new StoreModel(object.optString("image"), object.getString("name"), object.optString("noimage"), (i + 1)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    json.getJSONObject("data").optString("group_id");
                    // A new adapter is built on every response and bound to the current
                    // storeModelList.
                    final SlimAdapter storeAdapter = SlimAdapter.create();
                    storeAdapter.register(R.layout.item_mystore, new SlimInjector<StoreModel>() {

                        @Override
                        public void onInject(final StoreModel data, IViewInjector injector) {
                            try {
                                ImageView imageView = (ImageView) injector.findViewById(R.id.iv_storeImage);
                                // group_id picks how many leading stores appear unlocked. Group 1
                                // shows every store with its noimage picture and the 未录用 suffix.
                                // Group n from 2 to 5 gives positions 1 to n−1 the normal image
                                // and the 已录用 suffix, and every other position the noimage form.
                                // Any other group_id sets neither image nor name, but the click is
                                // still wired.
                                if (json.getJSONObject("data").optString("group_id").equals("1")) {

                                    Glide.with(MineFragment.this.getActivity()).load(data.getNoimage()).into(imageView);
                                    injector.text(R.id.tv_storeName, data.getName() + "未录用");

                                } else if (json.getJSONObject("data").optString("group_id").equals("2")) {
                                    System.out.println("$$##" + data.getName());
                                    if (data.getPosotion() == 1) {
                                        Glide.with(MineFragment.this.getActivity()).load(data.getImage()).into(imageView);
                                        injector.text(R.id.tv_storeName, data.getName() + "已录用");

                                    } else {
                                        Glide.with(MineFragment.this.getActivity()).load(data.getNoimage()).into(imageView);
                                        injector.text(R.id.tv_storeName, data.getName() + "未录用");
                                    }
                                } else if (json.getJSONObject("data").optString("group_id").equals("3")) {
                                    // Example: with group_id "3", stores at positions 1 and 2 show
                                    // image plus 已录用, and position 3 shows noimage plus 未录用.
                                    if (data.getPosotion() == 1 || data.getPosotion() == 2) {
                                        Glide.with(MineFragment.this.getActivity()).load(data.getImage()).into(imageView);
                                        injector.text(R.id.tv_storeName, data.getName() + "已录用");
                                    } else {
                                        Glide.with(MineFragment.this.getActivity()).load(data.getNoimage()).into(imageView);
                                        injector.text(R.id.tv_storeName, data.getName() + "未录用");
                                    }
                                } else if (json.getJSONObject("data").optString("group_id").equals("4")) {
                                    if (data.getPosotion() == 1 || data.getPosotion() == 2 || data.getPosotion() == 3) {
                                        Glide.with(MineFragment.this.getActivity()).load(data.getImage()).into(imageView);
                                        injector.text(R.id.tv_storeName, data.getName() + "已录用");

                                    } else {
                                        Glide.with(MineFragment.this.getActivity()).load(data.getNoimage()).into(imageView);
                                        injector.text(R.id.tv_storeName, data.getName() + "未录用");
                                    }
                                } else if (json.getJSONObject("data").optString("group_id").equals("5")) {
                                    if (data.getPosotion() == 1 || data.getPosotion() == 2 || data.getPosotion() == 3 || data.getPosotion() == 4) {
                                        Glide.with(MineFragment.this.getActivity()).load(data.getImage()).into(imageView);
                                        injector.text(R.id.tv_storeName, data.getName() + "已录用");
                                    } else {
                                        Glide.with(MineFragment.this.getActivity()).load(data.getNoimage()).into(imageView);
                                        injector.text(R.id.tv_storeName, data.getName() + "未录用");
                                    }
                                }

                                // Each store opens a web detail page whose level parameter is the
                                // store's 1-based position. The title and URL go into the shared
                                // bundle, so they stay in it for later jumps that reuse the
                                // bundle.
                                injector.clicked(R.id.rl_myStore, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        bundle.putString("wap_title", "店铺详情");
                                        bundle.putString("wap_url", getResources().getString(R.string.new_url) + "/index/index/star?level=" + data.getPosotion());
                                        Jump_intent(DefaultDetailWapDirectActivity.class, bundle);

                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }).updateData(storeModelList).attachTo(rlc_myStore);
                    // Concatenating with "" makes each argument a String, so the CharSequence
                    // overload of setText is used instead of the resource-id overload.
                    tv_personCount.setText(bean.getData().getToday_members() + "");
                    tv_lejiTuandui.setText("累计 " + bean.getData().getMembers());
                    tv_today_money.setText("今日 " + bean.getData().getIncome_today());
                    tv_dingdanCount.setText("" + bean.getData().getOrder_num());
                    tv_jinrishouyi.setText("今日 " + String.valueOf(bean.getData().getOrder_num_today()));
                    tv_pingtaiCount.setText(String.valueOf(bean.getData().getMessage() + ""));
                    tv_message_leiji.setText("未读 " + bean.getData().getMessage_num());
                    // The balance kept for the withdrawal screen comes from the bean, replacing
                    // the value read from the JSONObject above.
                    money = String.valueOf(bean.getData().getMoney());
                    Glide.with(MineFragment.this.mContext).load(bean.getData().getGoods().getThumb()).into(iv_mine_tuijian);
                    // The level badge is shown only for group 2, 3 or 4, each with its own label.
                    // Every other group, including 5, hides it.
                    if (String.valueOf(bean.getData().getGroup_id()).equals("3")) {
                        tv_level.setVisibility(View.VISIBLE);
                        tv_level.setText("高级合伙人");
                    } else if (String.valueOf(bean.getData().getGroup_id()).equals("4")) {
                        tv_level.setVisibility(View.VISIBLE);
                        tv_level.setText("钻石合伙人");
                    } else if (String.valueOf(bean.getData().getGroup_id()).equals("2")) {
                        tv_level.setVisibility(View.VISIBLE);
                        tv_level.setText("合伙人");
                    } else {
                        tv_level.setVisibility(View.GONE);

                    }
                    rlc_myStore.setAdapter(storeAdapter);

                    iv_mine_tuijian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Gson gson = new Gson();
                            // Serialising the goods object and parsing it back copies its matching
                            // fields into an IndexImgBean.DataBean, which is passed to the next
                            // screen as the shareModel extra.
                            IndexImgBean.DataBean shareModel = gson.fromJson(gson.toJson(bean.getData().getGoods()), IndexImgBean.DataBean.class);
                            // Goods of type "1" open the category-based screen keyed by
                            // category_id. All other types open the detail screen keyed by
                            // goods_id, with stock, postage and spec extras.
                            if (String.valueOf(bean.getData().getGoods().getType()).equals("1")) {
                                mContext.startActivity(new Intent(mContext, GoodsSecActivtiy.class)
                                        .putExtra("category_id", bean.getData().getGoods().getCategory_id() + "")
                                        .putExtra("slogan", bean.getData().getGoods().getSlogan() + "")
                                        .putExtra("title", bean.getData().getGoods().getTitle() + "")
                                        .putExtra("money", bean.getData().getGoods().getMoney() + "")
                                        .putExtra("shareModel", shareModel)
                                        .putExtra("guige", bean.getData().getGoods().getGuige() + "")
                                        .putExtra("isShare", bean.getData().getGoods().getFenxiang() + "")
                                );

                            } else {
                                mContext.startActivity(new Intent(mContext, GoodsDetailActivity.class)
                                        .putExtra("goods_id", bean.getData().getGoods().getId() + "")
                                        .putExtra("type", "1")
                                        .putExtra("slogan", bean.getData().getGoods().getSlogan() + "")
                                        .putExtra("title", bean.getData().getGoods().getTitle() + "")
                                        .putExtra("shareModel", shareModel)
                                        .putExtra("guige", bean.getData().getGoods().getGuige() + "")
                                        .putExtra("spec", bean.getData().getGoods().getSpec() + "")
                                        .putExtra("isShare", bean.getData().getGoods().getFenxiang() + "")
                                        .putExtra("money", bean.getData().getGoods().getMoney() + "")
                                        .putExtra("buy_num", bean.getData().getGoods().getGoods_num() + "")
                                        .putExtra("status", "0")
                                        .putExtra("img", bean.getData().getGoods().getThumb())
                                        .putExtra("name", bean.getData().getGoods().getName())
                                        .putExtra("postage", bean.getData().getGoods().getPostage())
                                        .putExtra("stock", bean.getData().getGoods().getStock() + ""));

                            }

                        }
                    });


                } else {
                    // Any code other than "1" shows the server message and records the user as
                    // logged out under isLogin.
                    Toast.makeText(MineFragment.this.getActivity(), json.getString("msg"), Toast.LENGTH_SHORT).show();
                    shared_editor.putInt("isLogin", 0).commit();
                }


            } catch (Exception e) {
                // A missing key or wrong type anywhere above ends the update at that point. Views
                // filled before the throw keep their new values, and the rest keep their old ones.
                System.out.println("异常信息" + e.getMessage());
                e.printStackTrace();
            }


        }

        @Override
        public void inProgress(float progress) {

        }
    }
    /**
     * Balance from the last successful response, handed to the withdrawal screen. It stays null
     * until a response has arrived.
     */
    String money;

    /**
     * Backing list of the store grid, refilled on each response and read by the adapter.
     */
    private List<StoreModel> storeModelList = new ArrayList<>();

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }


    /**
     * Routes each wired view id to its screen. Most targets receive the shared bundle, and every
     * key written into it by an earlier tap is still present.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_leiji:
                Jump_intent(InCome_ListActivity.class, bundle);
                break;
            case R.id.iv_settings:
                Jump_intent(SettingActivity.class, bundle);
                break;
            case R.id.rlv_user_icon:
                Jump_intent(UserInfoActivity.class, bundle);
                break;
            case R.id.ll_kefu:
                // The customer-service screen is opened with no extras.
                Jump_intent(KefuActivity.class, null);
                break;
            case R.id.rl_pingtaiMessage:
                Jump_intent(MineMessageActivity.class, bundle);
                break;
            case R.id.rl_pintuan:
                Jump_intent(PintuanHistoryActivity.class, bundle);
                break;
            case R.id.rl_chengjiaojilu:
                Jump_intent(TransactionRecordActivity.class, bundle);
                break;
            case R.id.ll_quanbu:
                Jump_intent(MyOrderListActivity.class, bundle);
                break;

            case R.id.ll_dizhi:
                // The address list is started directly, with type "0" and the default transition,
                // not through Jump_intent.
                startActivity(new Intent(mContext, AddressListActivity.class).putExtra("type", "0"));
                break;
            case R.id.rl_myGroup:
                Jump_intent(MyTeamActivity.class, bundle);
                break;
            case R.id.rl_coupon:
                // Marks the coupon list as opened from this page with an empty amount. These keys
                // remain in the shared bundle afterwards.
                bundle.putString("type", "mine");
                bundle.putString("money", "");
                Jump_intent(CouponListActivity.class, bundle);
                break;
            case R.id.tv_lijitixian:
                // Passes the balance from the last response, which is null if no response has
                // succeeded yet.
                bundle.putString("money", money);
                Jump_intent(TixianActivity.class, bundle);
                break;
            case R.id.tv_tixianjilu:
                Jump_intent(TixianListActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the given activity, copying the bundle's extras only when it is non-null. The pending
     * transition is then set to 0/0 so the switch has no animation.
     */
    public void Jump_intent(Class<?> c, Bundle bundle) {
        Intent intent = new Intent(mContext, c);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }


    /**
     * Posts token and user_id, each falling back to "0", to /api/Myde/index in the same
     * URL-plus-body form as initData. The reply is only printed.
     */
    private void initMyData() {
        String url = null;
        try {
            url = "/api/Myde/index?token=" + mSharedPreferences.getString("token", "0")
                    + "&uid=" + mSharedPreferences.getString("user_id", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url) + url)
                .content(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("我的数据" + response);

                    }
                });

    }
}
