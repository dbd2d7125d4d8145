/*
 * Lists the user's coupons, fetched by cached user id, with pull-to-refresh; when opened with
 * extra type "order" it also lets the user pick a coupon for an order and return its id.
 * ButterKnife binds the views in setContentView, then findViewById sets the title, the right
 * button, the listeners and starts the first load, and each refresh reloads the same way. Results
 * go back with result code 1 and a "coupon_id" extra: the chosen coupon's id, or "0" when the user
 * taps the right button to use none.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bridarel.app.yiqifu.adapter.CouponListLVAdapter;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.CouponBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CouponListActivity extends BaseActivity {


    /**
     * Rows behind the list view; initData swaps in a new empty list before each fetch and
     * onResponse appends to it before building a new adapter over it.
     */
    private List<CouponBean.DataBean> been = new ArrayList<>();
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.ref)
    SmartRefreshLayout ref;
    @BindView(R.id.rl_defaut_empty)
    RelativeLayout rlDefautEmpty;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    private CouponListLVAdapter adapter;
    @BindView(R.id.title_textview)
    TextView titleTextview;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_coupon_list);
        ButterKnife.bind(this);
    }

    @Override
    public void findViewById() {
        titleTextview.setText("我的优惠券");
        // The "type" extra must be present, or equals throws; only "order" shows the right-hand
        // "don't use" button.
        if (getIntent().getStringExtra("type").equals("order")) {
            rlRight.setVisibility(View.VISIBLE);
            titleRightBtn.setText("不使用");
        } else {
            rlRight.setVisibility(View.GONE);
        }

        lv.setDividerHeight(0);
        ref.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The old rows and adapter are dropped so the reload builds a fresh list; the list
                // view is told, so it shows no row that is gone.
                been.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                adapter = null;
                initData();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A tap does something only in order mode and only for a coupon whose status is
                // "0"; all other taps are ignored.
                if (been.get(position).getStatus().equals("0") && getIntent().getStringExtra("type").equals("order")) {
                    // The order amount must reach the coupon's max value: with money "100" and max
                    // "80" the coupon is returned, with max "120" a toast says it is unavailable.
                    // Both are parsed as doubles, so non-numeric text throws.
                    if (Double.valueOf(getIntent().getStringExtra("money")) >= Double.valueOf(been.get(position).getMax())) {
                        Intent intent = new Intent();
                        intent.putExtra("coupon_id", "" + been.get(position).getId());
                        // Result code 1 rather than RESULT_OK; the caller must check for 1 to read
                        // coupon_id.
                        setResult(1, intent);

                        finish();
                    } else {
                        showToast("不可用");
                    }

                }

            }
        });
        initData();
    }

    private void initData() {
        // A new list replaces the old one, so the previous adapter keeps pointing at the old rows
        // until onResponse sets a new adapter.
        been = new ArrayList<>();
        String request_para = null;
        try {

            request_para = "/api/coupon/index?"
                    + "uid="
                    + mSharedPreferences.getString("user_id", "0") //返回的是缓存的数据
            ;

            System.out.println("StartActivity_request_para" + request_para);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType((Constants.jsonReq))
                .url(getResources().getString(R.string.new_url) + request_para)
                .content(request_para)
                .build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The progress dialog is shown before sending and dismissed in onAfter, which also
                // ends the pull-to-refresh spinner.
                progress_Dialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progress_Dialog.dismiss();
                ref.finishRefresh();
            }

            // Request errors are not reported to the user.
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {

                CouponBean bean = new Gson().fromJson(response, CouponBean.class);
                // Only code 1 updates the screen; other codes leave the list and empty view as
                // they were.
                if (bean.getCode() == 1) {
                    // An empty data array hides the list and shows the empty placeholder instead.
                    if (bean.getData().size() > 0) {

                        ref.setVisibility(View.VISIBLE);
                        rlDefautEmpty.setVisibility(View.GONE);
                        for (int i = 0; i < bean.getData().size(); i++) {
                            been.add(bean.getData().get(i));
                        }
                        adapter = new CouponListLVAdapter(CouponListActivity.this, been);
                        lv.setAdapter(adapter);
                        // The order amount goes to the adapter after it is attached; outside order
                        // mode the extra may be absent and null is passed.
                        adapter.setMoney(getIntent().getStringExtra("money"));

                    } else {
                        ref.setVisibility(View.GONE);
                        rlDefautEmpty.setVisibility(View.VISIBLE);
                    }
                }


            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void Jump_intent(Class<?> Cls, Bundle bundle) {

    }


    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @OnClick({R.id.title_left_btn, R.id.rl_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.rl_right:
                Intent intent = new Intent();
                // "0" tells the caller that no coupon is to be applied.
                intent.putExtra("coupon_id", "0");
                setResult(1, intent);
                finish();
                break;
        }
    }
}
