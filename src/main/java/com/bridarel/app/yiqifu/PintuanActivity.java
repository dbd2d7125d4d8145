/*
 * Lists group-buy goods from the backend's jigsaw index page by page, with pull-to-refresh and
 * load-more. The refresh and load-more listeners, initData and the adapter share two fields: page
 * and the row list been. A listener sets page and calls initData. Its onResponse replaces or
 * extends been and notifies the adapter, which draws each row straight from the JSON objects. A
 * tap copies the row's fields into extras for PintuanGoodsDetailActivity. When been is empty the
 * list is hidden and the empty view is shown.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridarel.app.yiqifu.info.Constants;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the group-buy goods page by page. A row opens PintuanGoodsDetailActivity.
 */
public class PintuanActivity extends BaseActivity {

    ImageButton title_left_btn;
    TextView title_textview;
    ListView lv;
    SmartRefreshLayout ref;
    RelativeLayout rl_defaut_empty;
    /**
     * The 1-based page that initData asks for: refresh sets it to 1, and load-more raises it
     * before requesting.
     */
    private int page = 1;
    /**
     * Raw row objects from the server's "data" arrays in the order received; the adapter and the
     * click handler both index into it by list position.
     */
    private List<JSONObject> been = new ArrayList<>();
    private PintuanAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_pintuan);
    }

    @Override
    public void findViewById() {
        title_left_btn = (ImageButton) findViewById(R.id.title_left_btn);
        title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText("拼团专区");
        lv = (ListView) findViewById(R.id.lv);
        ref = (SmartRefreshLayout) findViewById(R.id.ref);
        rl_defaut_empty = (RelativeLayout) findViewById(R.id.rl_defaut_empty);
        adapter = new PintuanAdapter();
        lv.setAdapter(adapter);
        // The first page is requested as soon as the views are found, without waiting for a pull.
        initData();
    }

    @Override
    public void setListener() {
        title_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ref.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Going back to 1 makes onResponse clear the old rows before adding the fresh
                // first page.
                page = 1;
                initData();
            }
        });
        ref.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Raised before the request, for example from 1 to 2, so initData asks for the
                // next page.
                page++;
                initData();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes been directly; that matches only because no header views
                // are added to this list.
                JSONObject goods = been.get(position);
                // optString gives "" for a missing key and optInt gives 0, so absent fields reach
                // the detail screen as empty or zero instead of throwing. startTime and lastTime
                // are sent as ints, the rest as strings.
                startActivity(new Intent(PintuanActivity.this, PintuanGoodsDetailActivity.class)
                        .putExtra("goods_id", goods.optString("id")).putExtra("postage", goods.optString("postage"))
                        .putExtra("spec", goods.optString("spec")).putExtra("guige", goods.optString("guige"))
                        .putExtra("money", goods.optString("money")).putExtra("buy_num", goods.optString("buy_num"))
                        .putExtra("stock", goods.optString("stock")).putExtra("isShare", goods.optString("isShare"))
                        .putExtra("name", goods.optString("name")).putExtra("slogan", goods.optString("slogan"))
                        .putExtra("img", goods.optString("img")).putExtra("share_url", goods.optString("share_url"))
                        .putExtra("can_buy", goods.optString("can_buy"))
                        .putExtra("startTime", goods.optInt("startTime")).putExtra("lastTime", goods.optInt("lastTime")));
            }
        });
    }

    /**
     * Loads the current page; page 1 replaces the list, later pages are added to it.
     */
    private void initData() {
        String req = null;
        try {
            req = "/api/jigsaw/index?page=" + page;
            System.out.println("send_request_para" + req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The query is appended to the base URL from R.string.new_url and also sent as the body.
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
                // Both finish calls run after every request, so the spinner stops whichever
                // gesture started the load.
                ref.finishRefresh();
                ref.finishLoadMore();
            }

            @Override
            public void onError(Request request, Exception e) {
                // A failed request is only logged: rows, page and visibility stay as they were,
                // and no message is shown.
                System.out.println("request" + request + "|Exception" + e);
            }

            @Override
            public void onResponse(String response) {
                System.out.println("pintuan_response=" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    if ("1".equals(json.getString("code"))) {
                        JSONArray data = json.getJSONArray("data");
                        // Page 1 clears the list first, so a refresh replaces the rows and later
                        // pages append. An empty later page shows the no-more toast and leaves the
                        // list untouched.
                        if (page == 1) {
                            been.clear();
                        } else if (data.length() == 0) {
                            showToast("没有数据了~");
                        }
                        for (int i = 0; i < data.length(); i++) {
                            been.add(data.getJSONObject(i));
                        }
                        adapter.notifyDataSetChanged();
                        // The empty view appears only when the whole list is empty, such as a
                        // first page with no rows. An empty later page keeps the rows already
                        // shown.
                        if (been.size() > 0) {
                            ref.setVisibility(View.VISIBLE);
                            rl_defaut_empty.setVisibility(View.GONE);
                        } else {
                            ref.setVisibility(View.GONE);
                            rl_defaut_empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any code other than "1" shows the server's message and leaves the list
                        // unchanged.
                        showToast(json.getString("msg"));
                    }
                } catch (Exception e) {
                    // A reply that is not JSON, or lacks "code" or "data", ends here and is only
                    // printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void inProgress(float progress) {

            }
        });
    }

    /**
     * Reads the activity's been directly, so changes show only after notifyDataSetChanged.
     */
    class PintuanAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return been.size();
        }

        @Override
        public Object getItem(int position) {
            return been.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row is reused as it is. Every child view is looked up again and each
            // field is set again, so nothing from an earlier row remains.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_pintuan_goods, parent, false);
            }
            JSONObject goods = been.get(position);
            ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_slogan = (TextView) view.findViewById(R.id.tv_slogan);
            TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
            TextView tv_buy = (TextView) view.findViewById(R.id.tv_buy);
            Glide.with(mContext).load(goods.optString("img")).into(iv_img);
            tv_name.setText(goods.optString("name"));
            tv_slogan.setText(goods.optString("slogan"));
            // The price joins money and guige with no separator, so money "9.9" and guige "/kg"
            // show as "¥9.9/kg".
            tv_money.setText("¥" + goods.optString("money") + goods.optString("guige"));
            // The buy label takes the theme color from prefs, as on other screens, with #E53935 as
            // the fallback.
            tv_buy.setBackgroundColor(Color.parseColor(mSharedPreferences.getString("color", "#E53935")));
            return view;
        }
    }

    @Override
    public void Jump_intent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }
}
