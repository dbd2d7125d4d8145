/*
 * Shows the current user's past group orders as a paged list with pull-to-refresh and load-more.
 * initData fetches one page and builds a fresh adapter over `been`, switching between the list and
 * the empty layout. initAddData fetches the next page into `been1` and appends it through the
 * adapter. Both build the same query from the stored user id and `page`, post it, and show the
 * progress dialog while the request runs. The refresh and load-more listeners share `page` and
 * `adapter`, and a null adapter means no first page is on screen yet.
 */
package com.bridarel.app.yiqifu;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bridarel.app.yiqifu.adapter.PintuanHistoryAdapter;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.PintuanHistoryBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PintuanHistoryActivity extends BaseActivity {

    @BindView(R.id.title_textview)
    TextView titleTextview;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.ref)
    SmartRefreshLayout ref;
    @BindView(R.id.rl_defaut_empty)
    RelativeLayout rlDefautEmpty;
    private PintuanHistoryAdapter adapter;
    /**
     * Page number sent as the page query parameter: 1 for the first page, raised by each load
     * more, and reset to 1 by refresh.
     */
    private int page = 1;
    /**
     * Rows shown by the adapter that initData creates; initData replaces this list with an empty
     * one before each request.
     */
    private List<PintuanHistoryBean.DataBean> been = new ArrayList<>();
    /**
     * Holds only the rows of one load-more page, which are then handed to adapter.addData.
     */
    private List<PintuanHistoryBean.DataBean> been1 = new ArrayList<>();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_pintuan_history);
        // Binds the annotated view fields and the back-button click, so it has to run after the
        // layout is set.
        ButterKnife.bind(this);
    }

    @Override
    public void findViewById() {
        titleTextview.setText("历史拼单");
        ref.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Refresh starts over from page 1; clearing the rows before notifyDataSetChanged
                // empties the visible list while the new request runs.
                page = 1;
                been.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // With the adapter null, load more does nothing until the refreshed first page
                // builds a new adapter.
                adapter = null;
                initData();
            }
        });
        ref.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Until a first page is shown there is no list to add to; pulling down loads it.
                if (adapter == null) {
                    ref.finishLoadMore();
                    return;
                }
                // The page is advanced before the request, so after page 1 is shown the first load
                // more asks for page 2.
                page++;
                been1.clear();
                initAddData();
            }
        });

        initData();
    }

    private void initData() {
        been = new ArrayList<>();
        String req = null;
        try {
            // The same string is appended to the new_url base and also sent as the post body; if
            // no id is stored, the uid is the empty string.
            req = "/api/jigsaw/my_jigsaw" + "?uid=" + mSharedPreferences.getString("user_id", "") + "&page=" + page;
            System.out.println("send_request_para" + req);

        } catch (Exception e){
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.jsonReq).url(getResources().getString(R.string.new_url) + req).content(req).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progress_Dialog.show();
            }

            // Runs after success or error alike, so the dialog and the refresh animation always
            // end.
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
                PintuanHistoryBean bean = new Gson().fromJson(response, PintuanHistoryBean.class);
                // Only code 1 is handled; any other code leaves both the list and the empty layout
                // as they were.
                if (bean.getCode() == 1) {
                    if (bean.getData().size() > 0) {
                        ref.setVisibility(View.VISIBLE);
                        rlDefautEmpty.setVisibility(View.GONE);
                        for (int i = 0; i < bean.getData().size(); i++) {
                            been.add(bean.getData().get(i));
                        }
                        // A new adapter is built for every first page, and setting it non-null is
                        // what lets load more start.
                        adapter = new PintuanHistoryAdapter(PintuanHistoryActivity.this, been);
                        lv.setAdapter(adapter);
                        adapter.setType("0");
                    } else {
                        ref.setVisibility(View.GONE);
                        rlDefautEmpty.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    /**
     * 加载更多
     */
    private void initAddData() {
        // A fresh list each call means addData receives this page's rows only.
        been1 = new ArrayList<>();
        String req = null;
        try {
            req = "/api/jigsaw/my_jigsaw" + "?uid=" + mSharedPreferences.getString("user_id", "") + "&page=" + page;
            System.out.println("send_request_para" + req);

        } catch (Exception e){
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.jsonReq).url(getResources().getString(R.string.new_url) + req).content(req).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progress_Dialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progress_Dialog.dismiss();
                // Ends the load-more animation whether the request succeeded or failed.
                ref.finishLoadMore();
            }

            @Override
            public void onError(Request request, Exception e) {
                // The page did not come, so the next load more asks for it again.
                page--;
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response) {
                PintuanHistoryBean bean = new Gson().fromJson(response, PintuanHistoryBean.class);
                // Code 1 with rows appends them. Code 1 with no rows only shows a toast and keeps
                // `page` advanced. Other codes do nothing.
                if (bean.getCode() == 1) {
                    if (bean.getData().size() > 0) {
                        for (int i = 0; i < bean.getData().size(); i++) {
                            been1.add(bean.getData().get(i));
                        }
                        // `adapter` was set by initData; onLoadMore starts this request only when
                        // it is not null.
                        adapter.addData(been1);
                        adapter.setType("0");
                    } else {
                        showToast("没有数据了~");
                    }

                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(PintuanHistoryActivity.this);

    }

    @OnClick(R.id.title_left_btn)
    public void onViewClicked() {
        // The title back button closes the screen.
        finish();
    }

    @Override
    public void Jump_intent(Class<?> jumpToCls, Bundle bundle) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public String getJSONObject() throws JSONException {

        // This screen builds no JSON body, so it returns null.
        return null;
    }
}
