/*
 * Lists the current user's orders of one status in a pull-to-refresh ListView. setStatus, or
 * onCreateView once a status is set, calls init, which posts the order-index request with token,
 * user_id and status. MyStringCallback parses the reply with Gson into OrderListBean, copies its
 * data into been, and handleList flattens each order into a header row, one row per goods item and
 * a footer row for OrderModelListAdapter. Pull-to-refresh and a tap on the empty view both clear
 * the list and adapter, then request again. onAfter ends the refresh animation after each request.
 */
package com.bridarel.app.yiqifu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.bridarel.app.yiqifu.adapter.OrderModelListAdapter;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.OrderListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Description:我的订单页面
 */
@SuppressLint("ValidFragment")
public class MyOrderFragment extends BaseFragment {

    private ListView lv;
    /**
     * Sent as the "type" query value; it stays null until setStatus is called.
     */
    private String status;
    private OrderModelListAdapter orderAdapter;

    /**
     * Raw orders from the last successful response; each success replaces it with a new list.
     */
    private List<OrderListBean.DataBean> been;

    public SmartRefreshLayout layout;
    RelativeLayout rl_defaut_empty;

    /**
     * A non-null view shows that onCreateView has run, so setStatus can load at once.
     */
    private View view;
    private Type type;
    private Type type_banner;
    /**
     * Scratch reference used only while handleList builds its rows.
     */
    private OrderListBean.DataBean bean;
    /** Used when the framework restores the page; mContext is then set in onAttach. */
    public MyOrderFragment() {
    }

    /**
     * Takes the Context used for the request URL and the adapter, before the page is attached.
     * ValidFragment lint is suppressed for that reason.
     */
    @SuppressLint("ValidFragment")
    public MyOrderFragment(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Loads the orders of this status; a page whose view is not made yet loads in onCreateView,
     * since the response touches lv and layout.
     */
    public void setStatus(String status) {
        this.status = status;
        if (view != null) this.init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_order, null);

        lv = view.findViewById(R.id.lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        layout = view.findViewById(R.id.ref);
        //无数据时显示的默认布局
        rl_defaut_empty = view.findViewById(R.id.rl_defaut_empty);
        rl_defaut_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //现在页面当中初始化
                if (been != null) {
                    been.clear();
                }
                orderAdapter = null;
                init();

            }
        });

        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                refresh();
            }

        });
        // Covers a setStatus call made before the view existed, which skipped loading.
        if (status != null) init();
        return view;
    }


    /**
     * @description 下拉后刷新
     */
    public void refresh() {
        //现在页面当中初始化
        if (been != null) {
            been.clear();
        }
        orderAdapter = null;
        init();
    }

    /**
     * @description 进行初始化，请求接口并且对拿到的数据解析放入adapter中
     */
    public void init() {
        String path = null;
        try {
            // A missing user_id is sent as "0", like the token.
            path = "/api/order/index?token=" + mSharedPreferences.getString("token", "0")+"&userid="+mSharedPreferences.getString("user_id","0")+"&type=" + status;
            System.out.println("StartActivity_request_para" + path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.jsonReq).url(mContext.getResources().getString(R.string.new_url) + path)
                .content(path).build()
                .execute(new MyStringCallback());
    }

    public class MyStringCallback extends StringCallback {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter() {
            // Called once per request, after success or error, so the refresh header stops even
            // when the load was not started by a pull.
            super.onAfter();
            //下拉
            layout.finishRefresh();
        }

        @Override
        public void onError(Request request, Exception e) {
            System.out.println("request" + request + "|Exception" + e);
        }

        @Override
        public void onResponse(String response) {
            System.out.println("myorderlist_response=" + response);
            try {
                OrderListBean orderListBean = new Gson().fromJson(response,OrderListBean.class);
                // Here the code is compared as an int; any other code leaves the list and the
                // empty view as they were, with no message.
                if (orderListBean.getCode() == 1) {
                    been = new ArrayList<>();

                    try {
                        // A null data list throws here and lands in the empty-view branch. An
                        // empty list instead sets an adapter with no rows and hides the empty
                        // view.
                        for (int i = 0; i < orderListBean.getData().size(); i++) {
                            been.add(orderListBean.getData().get(i));
                        }
                        // The adapter receives the flattened row list, not been itself, and a
                        // reference back to this fragment.
                        orderAdapter = new OrderModelListAdapter(mContext, handleList(been),MyOrderFragment.this);
                        lv.setAdapter(orderAdapter);
                        lv.setVisibility(View.VISIBLE);
                        rl_defaut_empty.setVisibility(View.GONE);
                    } catch (Exception e) {
                        //没有数据的时候
                        lv.setVisibility(View.GONE);
                        rl_defaut_empty.setVisibility(View.VISIBLE);
                    }
                    }
                } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void inProgress(float progress) {

        }

    }


    //加上pos_type=0为发起者，1为内容2为支付状态
    private List<OrderListBean.DataBean> handleList(List<OrderListBean.DataBean> array){
        // Returns a null or empty input as is. For order A with 2 goods and order B with 1, the
        // result has 7 rows: A header, A goods j=0, A goods j=1, A footer, B header, B goods j=0,
        // B footer, so each order yields its goods count plus 2. The header is the original
        // object. Each later row is a clone of the row before it, so each row carries its own
        // pos_type and orderPosition.
        if(array == null || array.size() == 0)
            return array;
        List<OrderListBean.DataBean> data = new ArrayList<>();
        for(int i = 0;i < array.size();i++){
            bean = array.get(i);
            bean.setPos_type(0);
            data.add(bean);
            for(int j = 0; j < array.get(i).getGoods().size();j++){
                try {
                    bean = (OrderListBean.DataBean) bean.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }

                bean.setPos_type(1);
                bean.setOrderPosition(j);//设置Goods集合的对应角标
                data.add(bean);
            }
            try {
                // The footer is cloned from the last row built for this order, then marked with
                // pos_type 2.
                bean = (OrderListBean.DataBean) bean.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            bean.setPos_type(2);
            data.add(bean);
        }
        return data;
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }



    @Override
    protected void lazyLoad() {

    }
}
