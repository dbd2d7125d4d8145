/*
 * Shows the goods of one home category in a two-column pull-to-refresh grid, loaded by the
 * intent's "id" extra and the stored user id. Each successful response sets group_id, which is
 * passed to the adapter and decides what the share callback does. A group above 1 opens the WeChat
 * share sheet for that item; any lower group shows a toast asking the user to buy the starter
 * pack. The upgrade callback switches the main screen to its third tab and closes this screen.
 * findViewById wires the callbacks and triggers the first load, and each refresh clears the list
 * and reloads.
 */
package com.bridarel.app.yiqifu;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bridarel.app.yiqifu.adapter.HomeCategoryGoodsListRecAdapter;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.HomeCategoryGoodsListBean;
import com.bridarel.app.yiqifu.tool.NoDoubleClickListener;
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

import java.util.ArrayList;
import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

import org.json.JSONException;

public class HomeCategoryGoodsListActivity extends BaseActivity {
    /**
     * Both callbacks are handed to the adapter and use its positions to index into been, so the
     * adapter must be built over that same list.
     */
    private HomeCategoryGoodsListRecAdapter.shareClick shareClick;
    private HomeCategoryGoodsListRecAdapter.shengjiClick shengjiClick;
    @BindView(R.id.title_textview)
    TextView titleTextview;
    @BindView(R.id.rec)
    RecyclerView rec;
    @BindView(R.id.ref)
    SmartRefreshLayout ref;
    /**
     * Holds the group from the last response with code 1; it stays 0 before that, which blocks
     * sharing.
     */
    private int group_id;
    private HomeCategoryGoodsListRecAdapter adapter;
    private List<HomeCategoryGoodsListBean.DataBean.GoodsBean> been = new ArrayList<>();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_home_category_goods_list);
        ButterKnife.bind(this);
    }

    @Override
    public void findViewById() {
        titleTextview.setText(getIntent().getStringExtra("title"));
        rec.setLayoutManager(new GridLayoutManager(this, 2));
        shareClick = new HomeCategoryGoodsListRecAdapter.shareClick() {
            @Override
            public void shareClick(int position) {
                // Sharing needs a group above 1: group 2 opens the share sheet, while group 0 or 1
                // shows the starter-pack toast.
                if (group_id > 1) {
                    showShare(been.get(position).getImg(), been.get(position).getUrl(), been.get(position).getName(), been.get(position).getSlogan());
                } else {
                    showToast("购买开店礼包后开启分享功能");
                }
            }
        };
        shengjiClick = new HomeCategoryGoodsListRecAdapter.shengjiClick() {
            @Override
            public void shengjiClick(int position) {
                // The static tab strip and pager on MainActivity are both moved to index 2 so that
                // they stay in step.
                MainActivity.mTabLayout_6.setCurrentTab(2);
                MainActivity.viewPager.setCurrentItem(2, true);
                finish();
            }
        };
        rec.setLayoutManager(new GridLayoutManager(this, 2));
        // Pull-to-refresh empties the list (and the grid showing it) and drops the adapter before
        // reloading; a new adapter is set only when the response has code 1.
        ref.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                been.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                adapter = null;
                initData();
            }
        });
        initData();
    }

    private void initData() {
        // A fresh list replaces been, so a refreshed adapter's old list is left cleared, and the
        // adapter created in onResponse gets this new list.
        been = new ArrayList<>();
        // The category comes from the "id" extra; uid falls back to "0" when no user id is stored.
        String data = "/api/goods/get_category_goods?" + "uid=" + mSharedPreferences.getString("user_id", "0") + "&category_id=" + getIntent().getStringExtra("id");
        System.out.println("StartActivity_request_para" + data);
        OkHttpUtils.postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url) + data)
                .content(data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        progress_Dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        progress_Dialog.dismiss();
                        ref.finishRefresh();
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("responseresponse" + response);
                        HomeCategoryGoodsListBean bean = new Gson().fromJson(response, HomeCategoryGoodsListBean.class);
                        // Only code 1 fills the list and sets a new adapter; any other code leaves
                        // the grid as it is, which after a refresh means empty.
                        if (bean.getCode() == 1) {
                            group_id = bean.getData().getGroup_id();
                            for (int i = 0; i < bean.getData().getGoods().size(); i++) {
                                been.add(bean.getData().getGoods().get(i));
                            }
                            adapter = new HomeCategoryGoodsListRecAdapter(HomeCategoryGoodsListActivity.this, been, shareClick, shengjiClick, group_id);
                            rec.setAdapter(adapter);
                        }
                    }
                });
    }

    /**
     * Shows a long toast and writes a log entry for each share outcome; only the error toast
     * includes the failure message.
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

    /**
     * 分享
     *
     * @param shareImgUrl
     * @param shareUrl
     * @param shareTitle
     * @param shareDesc
     */
    private void showShare(final String shareImgUrl, final String shareUrl, final String shareTitle, final String shareDesc) {
        // Both rows build the same link card with thumbnail, title and description, and differ
        // only in the target platform. NoDoubleClickListener screens out repeated taps, and
        // casting mContext to Activity requires the context to be an Activity.
        final BottomDialog bottomDialog = BottomDialog.create(getSupportFragmentManager());
        bottomDialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                final RelativeLayout rl_wchat = v.findViewById(R.id.rl_wchat);
                RelativeLayout rl_moments = v.findViewById(R.id.rl_moments);
                RelativeLayout rl_downLoad = v.findViewById(R.id.rl_download);
                rl_downLoad.setVisibility(View.GONE);
                rl_wchat.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        UMImage image = new UMImage(mContext, shareImgUrl);
                        UMWeb web = new UMWeb(shareUrl);
                        web.setTitle(shareTitle);//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription(shareDesc);//描述
                        new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN)
                                .withText("颐啟富")
                                .withMedia(web)
                                .setCallback(umShareListener)
                                .share();
                        bottomDialog.dismiss();

                    }
                });

                rl_moments.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        UMImage image = new UMImage(mContext, shareImgUrl);
                        UMWeb web = new UMWeb(shareUrl);
                        web.setTitle(shareTitle);//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription(shareDesc);//描述
                        new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withText("颐啟富")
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


    @Override
    public void setListener() {

    }

    @Override
    public void Jump_intent(Class<?> cla, Bundle bundle) {

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * The back button's click is bound through the annotation, which the generated binding turns
     * into a debounced listener.
     */
    @OnClick(R.id.title_left_btn)
    public void onViewClicked() {
        finish();
    }
}
