/*
 * Shows the flash-sale goods list: it fetches goods from the server, fills a header image and a
 * list, and opens a detail screen when a row is tapped. On every resume and on every
 * pull-to-refresh, the current list is cleared, the adapter is dropped and init() posts the
 * request again. The response callback parses the JSON with Gson and, when its code is 1, builds a
 * fresh adapter over the goods. onAfter closes the progress dialog and ends the refresh when the
 * call completes. Row clicks index the goods list by row number, so that list must match what the
 * adapter shows.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bridarel.app.yiqifu.adapter.SecKillModelListAdapter;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.SecKillBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SecKillActivity extends BaseActivity {

    @BindView(R.id.title_textview)
    TextView titleTextview;
    @BindView(R.id.lv)
    ListView lv;
    private View headerView;
    /**
     * Null until a response with code 1 builds one over the goods list.
     */
    private SecKillModelListAdapter adapter;
    /**
     * Goods in display order; list row n, with the header as row 0, is element n - 1.
     */
    private List<SecKillBean.DataBean.GoodsBean> been = new ArrayList<>();
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout swipeRefreshLayout;
    private ImageView ivTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_sec_kill);
        ButterKnife.bind(this);
    }

    @Override
    public void findViewById() {
        titleTextview.setText("秒杀专区");
        // Inflated without a parent, so it joins the list only through addHeaderView.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_seckill_lv, null);
        ivTop = headerView.findViewById(R.id.iv_top);
        // Passing false makes the header not selectable, so a tap on it never reaches the item
        // click listener and row 0 never indexes the goods list.
        lv.addHeaderView(headerView, null, false);
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The old items and adapter are dropped before reloading, so a refresh shows only
                // the new server data; the list view is told, so it shows no row that is gone.
                been.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                adapter = null;
                init();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first display, so coming back from the detail screen reloads the list from
        // the server.
        been.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        adapter = null;
        init();
    }

    @Override
    public void setListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Copies the tapped goods' fields into extras under these keys; values joined with ""
            // become text, so an id of 42 is sent as "42".
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                startActivity(new Intent(SecKillActivity.this, SecKillGoodsDetailActivity.class).putExtra("goods_id", "" + been.get(position - 1).getId())
                        .putExtra("slogan", "" + been.get(position - 1).getSlogan()).putExtra("guige", "" + been.get(position - 1).getGuige()).putExtra("money", "" + been.get(position - 1).getMoney())
                        .putExtra("buy_num", "" + been.get(position - 1).getGoods_num()).putExtra("spec", been.get(position - 1).getSpec()).putExtra("img", been.get(position - 1).getThumb())
                        .putExtra("name", been.get(position - 1).getName()).putExtra("postage", been.get(position - 1).getPostage()).putExtra("startTime", been.get(position - 1).getFirsttime())
                        .putExtra("lastTime", been.get(position - 1).getLasttime()).putExtra("can_buy", "" + been.get(position - 1).getCan_buy()).putExtra("stock", "" + been.get(position - 1).getStock())
                        .putExtra("isShare", "" + been.get(position - 1).getFenxiang()).putExtra("share_url", "" + been.get(position - 1).getUrl())
                );
            }
        });
    }

    private void init() {
        // Replaces the list object with an empty one, and the adapter built in onResponse wraps
        // this new list.
        been = new ArrayList<>();
        String request_msg = null;
        try {
            // With no stored user_id the query carries uid=0.
            request_msg = "/api/seckill/index?uid=" + mSharedPreferences.getString("user_id", "0");
            System.out.println("StartActivity_request_para" + request_msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The URL is the new_url string resource followed by the path, and the same path text is
        // also posted as the body with the Constants.jsonReq media type.
        OkHttpUtils.postString().mediaType(Constants.jsonReq).url(getResources().getString(R.string.new_url) + request_msg)
                .content(request_msg)
                .build().execute(
                new StringCallback() {
                    @Override

                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // Shown before every request, including those started by pull-to-refresh.
                        progress_Dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();

                        progress_Dialog.dismiss();
                        // Stops the pull-to-refresh animation that started this call, if there was
                        // one.
                        swipeRefreshLayout.finishRefresh();

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // The list keeps whatever state init() left it in; the user is told the
                        // load failed.
                        System.out.println("request" + request + "|Exception" + e);
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("response_kill=" + response);
                        SecKillBean bean = new Gson().fromJson(response, SecKillBean.class);
                        // Any other code adds nothing, so the list stays empty.
                        if (bean.getCode() == 1) {
                            // Loads the top banner URL into the header image.
                            Glide.with(SecKillActivity.this).load(bean.getData().getTop()).into(ivTop);
                            for (int i = 0; i < bean.getData().getGoods().size(); i++) {
                                been.add(bean.getData().getGoods().get(i));
                            }
                            // Each load sets a new adapter instead of notifying the old one,
                            // because onResume and refresh discard the previous adapter.
                            adapter = new SecKillModelListAdapter(SecKillActivity.this, been);
                            lv.setAdapter(adapter);
                        }

                    }

                    @Override
                    public void inProgress(float progress) {

                    }

                });
    }

    /**
     * Bound to the back button; finishing returns to the previous screen.
     */
    @OnClick(R.id.title_left_btn)
    public void onViewClicked() {
        finish();

    }

    @Override
    public void Jump_intent(Class<?> mClass, Bundle mBundle) {
        Intent intent = new Intent(mContext, mClass);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        startActivity(intent);
        // Zero resources turn off the enter and exit animations for this switch.
        overridePendingTransition(0, 0);
    }

    public void Jump_intent_result(Class<?> mClass, Bundle mBundle, int requestCode) {
        Intent intent = new Intent(mContext, mClass);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        // The result comes back through onActivityResult with requestCode.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public String getJSONObject() throws JSONException {
        // Returns null, so this class builds no JSON body this way.
        return null;
    }

}
