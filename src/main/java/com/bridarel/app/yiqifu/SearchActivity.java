/*
 * Searches goods by keyword and lists the matches, with sharing and a detail screen for each item.
 * Tapping search posts the typed keywords and the stored user_id to the server's goods search
 * endpoint. When the Gson-parsed reply has code 1, group_id is updated and the list is filled, or
 * the empty view is shown when no goods come back. group_id gates sharing and is also passed to
 * the adapter. Tapping a row opens GoodsDetailActivity with that row's fields as extras, and the
 * share action opens a bottom sheet for a WeChat chat or Moments.
 */
package com.bridarel.app.yiqifu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bridarel.app.yiqifu.adapter.SearchLVAdapter;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.SearchBean;
import com.bridarel.app.yiqifu.tool.AntiShake;
import com.bridarel.app.yiqifu.tool.NoDoubleClickListener;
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

public class SearchActivity extends BaseActivity {
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.et_search)
    EditText etSearch;
    private SearchLVAdapter adapter;
    @BindView(R.id.rl_defaut_empty)
    RelativeLayout rlDefautEmpty;

    private SearchLVAdapter.ShareClick shareClick;
    private SearchLVAdapter.ShengjiClick shengjiClick;
    /**
     * Backing list for the adapter; initData replaces it on each search, so the positions passed
     * to the click callbacks index the latest results.
     */
    private List<SearchBean.DataBean.GoodsBean> been = new ArrayList<>();
    /**
     * Starts at 1, which keeps sharing off until a search reply reports a higher group.
     */
    private int group_id = 1;
    @BindView(R.id.title_textview)
    TextView titleTextview;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
    }

    @Override
    public void setListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void findViewById() {
        titleTextview.setText("颐啟富");
        // The clear button is shown only while the field has text.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    ivClose.setVisibility(View.GONE);
                } else {
                    ivClose.setVisibility(View.VISIBLE);
                }
            }
        });
        // Before any search the list is hidden and the empty placeholder is shown.
        lv.setDividerHeight(0);
        lv.setVisibility(View.GONE);
        rlDefautEmpty.setVisibility(View.VISIBLE);

        shareClick = new SearchLVAdapter.ShareClick() {
            @Override
            public void shareClick(int position) {

                // Example: with group_id 2 from the last reply the share sheet opens for that row,
                // while the default 1 shows the gift-pack toast instead.
                if (group_id > 1) {
                    showShare(been.get(position).getImg(), been.get(position).getUrl(), been.get(position).getName(), been.get(position).getSlogan());
                } else {
                    showToast("购买开店礼包后开启分享功能");
                }
            }
        };

        shengjiClick = new SearchLVAdapter.ShengjiClick() {
            @Override
            public void shengjiClick(int position) {
                // Only shows the row position as a toast.
                showToast(position + "");
            }
        };

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Most fields are turned into strings by prefixing an empty string, while type and
                // status are fixed at 3 and 0 and spec, img, name, share_url and postage are
                // passed as returned.
                startActivity(new Intent(SearchActivity.this, GoodsDetailActivity.class)
                        .putExtra("goods_id", "" + been.get(position).getId())
                        .putExtra("type", "3")
                        .putExtra("slogan", "" + been.get(position).getSlogan())
                        .putExtra("title", "" + been.get(position).getTitle())
                        .putExtra("guige", "" + been.get(position).getGuige())
                        .putExtra("isShare", "" + been.get(position).getFenxiang())
                        .putExtra("money", "" + been.get(position).getMoney())
                        .putExtra("buy_num", "" + been.get(position).getGoods_num())
                        .putExtra("status", "0")
                        .putExtra("spec", been.get(position).getSpec())
                        .putExtra("img", been.get(position).getThumb())
                        .putExtra("name", been.get(position).getName())
                        .putExtra("share_url", been.get(position).getUrl())
                        .putExtra("postage", been.get(position).getPostage())
                        .putExtra("stock", "" + been.get(position).getStock()));
            }
        });
    }

    private void initData() {
        // The old list is emptied and the old adapter is told so before both are dropped; the new
        // list is filled only if the reply succeeds.
        been.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        adapter = null;
        been = new ArrayList<>();
        // Keywords are appended to the query as typed, and the same path string is also sent as
        // the request body.
        String para = "/api/goods/search?uid=" + mSharedPreferences.getString("user_id", "") + "&keywords=" + etSearch.getText().toString();
        System.out.println("StartActivity_request_para" + para);
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url) + para)
                .content(para)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // The progress dialog covers the request from onBefore to onAfter.
                        progress_Dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        progress_Dialog.dismiss();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("responseresponse" + response);
                        // Gson maps the reply onto SearchBean, and only code 1 changes the list or
                        // the empty view.
                        SearchBean searchBean = new Gson().fromJson(response, SearchBean.class);
                        if (searchBean.getCode() == 1) {
                            group_id = searchBean.getData().getGroup_id();
                            if (searchBean.getData().getGoods().size() > 0) {
                                lv.setVisibility(View.VISIBLE);
                                rlDefautEmpty.setVisibility(View.GONE);
                                for (int i = 0; i < searchBean.getData().getGoods().size(); i++) {
                                    been.add(searchBean.getData().getGoods().get(i));
                                }
                                // A fresh adapter is built on each successful search and given the
                                // current group_id, the same value shareClick checks.
                                adapter = new SearchLVAdapter(been, SearchActivity.this, shareClick, shengjiClick, group_id);
                                lv.setAdapter(adapter);
                            } else {
                                lv.setVisibility(View.GONE);
                                rlDefautEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

    }

    /**
     * Reports the share outcome with toasts; the start of a share is only logged.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            Log.e("wxwxwxwxwx", "hahahahaha");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(SearchActivity.this.mContext, "成功了", Toast.LENGTH_LONG).show();
            Log.e("wxwxwxwxwx", "222222222");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(SearchActivity.this.mContext, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
            Log.e("失败", "" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(SearchActivity.this.mContext, "取消了", Toast.LENGTH_LONG).show();
            Log.e("wxwxwxwxwx", "33333333");
        }
    };

    private void showShare(String img, String url, String title, String desc) {
        // Share sheet built from dialog_share_layout; the download row is hidden, so only the two
        // WeChat targets remain.
        BottomDialog bottomDialog = BottomDialog.create(getSupportFragmentManager());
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
                        // Builds a web link card with the goods image as its thumbnail, sends it
                        // to a WeChat chat and closes the sheet.
                        UMImage image = new UMImage(SearchActivity.this.mContext, img);
                        UMWeb web = new UMWeb(url);
                        web.setTitle(title);//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription(desc);//描述
                        new ShareAction((Activity) SearchActivity.this.mContext).setPlatform(SHARE_MEDIA.WEIXIN).withText("颐啟富").withMedia(web).setCallback(umShareListener).share();
                        bottomDialog.dismiss();
                    }
                });
                rl_moments.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Builds the same card as the chat option but sends it to WeChat Moments.
                        UMImage image = new UMImage(SearchActivity.this.mContext, img);
                        UMWeb web = new UMWeb(url);
                        web.setTitle(title);//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription(desc);//描述
                        new ShareAction((Activity) SearchActivity.this.mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText("颐啟富").withMedia(web).setCallback(umShareListener).share();
                        bottomDialog.dismiss();
                    }
                });

            }

        }).setLayoutRes(R.layout.dialog_share_layout)
                .setDimAmount(0.15f)            // Dialog window dim amount
                .setCancelOutside(true)         // close when the external area is clicked
                .setTag("BottomDialog")         // setting the DialogFragment tag
                .show();
    }

    @OnClick({R.id.tv_search,R.id.title_left_btn,R.id.iv_close})
    public void onViewClicked(View view) {
        if (AntiShake.check(view.getId())) return;     //判断是否多次点击
        switch (view.getId()) {
            case R.id.tv_search:
                // Example: input of only spaces trims to empty and shows the prompt instead of
                // searching.
                if (etSearch.getText().toString().trim().equals("")){
                    showToast("请先输入搜索内容");
                }else {
                    initData();
                }
                break;
            case R.id.iv_close:
                // Clearing the text also hides the clear button through the text watcher.
                etSearch.setText("");
                break;
            case R.id.title_left_btn:
                finish();
                break;
        }
    }

    @Override
    public void Jump_intent(Class<?> clazz, Bundle bundle) {

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }
}
