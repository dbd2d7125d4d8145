/*
 * One page of transaction records, loaded for a status code that the owning activity assigns.
 * setStatus stores the code and loads at once if the view exists, and otherwise onCreateView loads
 * once a status is present. init posts the request with token, user id and status as "type". The
 * callback parses an OrderListBean, copies its data into a fresh list and binds a new adapter.
 * Pull-to-refresh and a tap on the empty view both clear the rows and call init again, and onAfter
 * stops the refresh animation.
 */
package com.bridarel.app.yiqifu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.bridarel.app.yiqifu.adapter.TransactionRecordLVAdapter;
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
 * The lint check for fragments with a non-default constructor is suppressed because pages are
 * created with a context argument.
 */
@SuppressLint("ValidFragment")
public class TransactionRecordFragment extends BaseFragment {
    /**
     * Root view, null until onCreateView. setStatus uses it to decide whether loading can start
     * now.
     */
    private View view;


    /**
     * Rows shown in the list. It stays null until the first successful response and is replaced by
     * a new list on each one.
     */
    private List<OrderListBean.DataBean> been;
    private OrderListBean.DataBean bean;

    private Type type_banner;
    private Type type;

    RelativeLayout rl_defaut_empty;


    private ListView lv;
    private TransactionRecordLVAdapter recordAdapter;
    public SmartRefreshLayout layout;

    /**
     * Null until setStatus, so onCreateView starts no load for a page that has no status yet.
     */
    private String status;


    /** Used when the framework restores the page; mContext is then set in onAttach. */
    public TransactionRecordFragment() {
    }

    @SuppressLint("ValidFragment")
    public TransactionRecordFragment(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Setting the status starts a load, or, before the page's view is made, the load waits for
     * onCreateView. The status is sent as the "type" parameter.
     */
    public void setStatus(String status) {
        this.status = status;
        if (view != null) init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_order, null);
        lv = view.findViewById(R.id.lv);
        layout = view.findViewById(R.id.ref);

        rl_defaut_empty = view.findViewById(R.id.rl_defaut_empty);
        rl_defaut_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty view retries with the same status after clearing the current
                // rows.
                been.clear();
                recordAdapter = null;
                init();
            }
        });

        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });


        // Covers a status set before the view existed, as the activity does for page 0.
        if (status != null) init();
        return view;
    }

    /**
     * Empties the visible rows immediately by notifying the old adapter after clearing, then
     * requests again. Both the list and the adapter may still be null here.
     */
    public void refresh() {
        if (been != null) {
            been.clear();
        }
        if (recordAdapter != null) {
            recordAdapter.notifyDataSetChanged();
        }
        recordAdapter = null;
        init();
    }


    private void init() {
        String result_url = null;
        try {

            // Status is appended unencoded. Status "6" ends the path with &type=6, and status ""
            // ends it with &type= and nothing after it.
            result_url = "/api/order/children_order" + "?token="
                    + mSharedPreferences.getString("token", "0") + "&userid=" + mSharedPreferences.getString("user_id", "0")
                    + "&type=" + status;

            System.out.println("StartActivity_request_para" + result_url);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resources are read through mContext (given at construction, or at attach when the page
        // is restored), not through getActivity().
        OkHttpUtils.postString()
                .mediaType(Constants.jsonReq)
                .url(mContext.getResources().getString(R.string.new_url) + result_url)
                .content(result_url)
                .build()
                .execute(new MyStringCallback());

    }


    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    protected void lazyLoad() {

    }

    public class MyStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // Stops the pull-to-refresh animation when the request finishes.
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
                OrderListBean orderListBean = new Gson().fromJson(response, OrderListBean.class);
                // Only code 1 changes the views. Any other code leaves the current list or empty
                // view as it is.
                if (orderListBean.getCode() == 1) {
                    been = new ArrayList<>();
                    try {
                        // Copies into a fresh list, so the adapter never shares the bean's list.
                        // Null data throws here, and the inner catch then shows the empty view.
                        for (int i = 0; i < orderListBean.getData().size(); i++) {
                            been.add(orderListBean.getData().get(i));
                        }
                        recordAdapter = new TransactionRecordLVAdapter(mContext, been);
                        lv.setAdapter(recordAdapter);
                        // An empty data array still shows the list, with no rows, rather than the
                        // empty view.
                        lv.setVisibility(View.VISIBLE);
                        rl_defaut_empty.setVisibility(View.GONE);
                    } catch (Exception e) {
                        lv.setVisibility(View.GONE);
                        rl_defaut_empty.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception e) {
                // A response that Gson cannot parse is only printed, with no change to the views.
                e.printStackTrace();

            }
        }

        @Override
        public void inProgress(float progress) {
        }
    }


}
