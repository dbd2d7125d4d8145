/*
 * Lists welfare goods for the stored user under one of two tabs and opens GoodsDetailActivity for
 * a tapped item. Screen resume, pull-to-refresh and each tab click all call initData, which posts
 * to /api/goods/new_member with the stored user_id and the current type. On a response with code 1
 * it saves can_buy, copies the goods into a fresh been list and sets a new adapter, so taps index
 * the same list that is shown. A progress dialog covers each request, and the refresh animation
 * ends when it finishes.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bridarel.app.yiqifu.adapter.NewPersonAreaLVAdapter;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.NewPersonAreaBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NewPersonAreaActivity extends BaseActivity {

    @BindView(R.id.title_textview)
    TextView titleTextview;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.ref)
    SmartRefreshLayout ref;
    private NewPersonAreaLVAdapter adapter;
    /**
     * Value from the latest successful response, passed on unchanged to the detail screen.
     */
    private String can_buy;
    private List<NewPersonAreaBean.DataBean.GoodsBean> been = new ArrayList<>();
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_hehuoren)
    TextView tvHehuoren;
    /**
     * Tab selector sent as the type query parameter: "1" for tv_register, the default, and "2" for
     * tv_hehuoren.
     */
    private String type = "1";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_new_person_area);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Does nothing here; item taps start the detail screen directly.
     */
    @Override
    public void Jump_intent(Class<?> cls, Bundle bundles) {

    }

    @Override
    public void findViewById() {
        titleTextview.setText("福利专区");
        lv.setDividerHeight(0);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fields joined with + "" become strings, so a null value arrives as "null"; spec,
                // thumb, name, postage and url pass as they are, and "type" and "status" are
                // always "0".
                startActivity(new Intent(mContext, GoodsDetailActivity.class)
                        .putExtra("goods_id", been.get(position).getId() + "")
                        .putExtra("type", "0")
                        .putExtra("slogan", been.get(position).getSlogan() + "")
                        .putExtra("title", been.get(position).getTitle() + "")
                        .putExtra("guige", been.get(position).getGuige() + "")
                        .putExtra("isShare", been.get(position).getFenxiang() + "")
                        .putExtra("money", been.get(position).getMoney() + "")
                        .putExtra("buy_num", been.get(position).getGoods_num() + "")
                        .putExtra("status", "0")
                        .putExtra("spec", been.get(position).getSpec())
                        .putExtra("img", been.get(position).getThumb())
                        .putExtra("name", been.get(position).getName())
                        .putExtra("can_buy", can_buy)
                        .putExtra("postage", been.get(position).getPostage())
                        .putExtra("share_url", been.get(position).getUrl())
                        .putExtra("stock", been.get(position).getStock() + "")
                );
            }
        });
        ref.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clears and rebuilds from scratch, telling the list view; the answer brings a new
                // list.
                been.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                adapter = null;
                initData();
            }
        });

    }

    @Override
    public void setListener() {


    }

    private void initData() {
        String url = null;
        try {
            // The uid is empty when no user_id is saved; e.g. user 42 on the second tab gives
            // /api/goods/new_member?uid=42&type=2.
            url = "/api/goods/new_member?uid=" + mSharedPreferences.getString("user_id", "")
                    + "&type=" + type;
            System.out.println("StartActivity_request_para" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The relative path is appended to the new_url string resource for the address and is also
        // sent as the request body.
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url) + url)
                .content(url)
                .build()
                .execute(
                        new StringCallback() {
                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);

                                progress_Dialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                progress_Dialog.dismiss();
                                // Ends the pull-to-refresh animation along with the dialog, since
                                // each refresh goes through this request.
                                ref.finishRefresh();
                            }

                            @Override
                            public void inProgress(float progress) {

                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                // Errors are only printed; the list keeps what it showed before.
                                System.out.println("request" + request + "|Exception" + e);
                            }

                            @Override
                            public void onResponse(String response) {
                                NewPersonAreaBean bean = new Gson().fromJson(response, NewPersonAreaBean.class);
                                // Any other code leaves can_buy, the list and the adapter
                                // unchanged.
                                if (bean.getCode() == 1) {
                                    can_buy=bean.getData().getCan_buy();
                                    // A new list each answer; the adapter built below gets this
                                    // same list, so click positions match what is shown.
                                    been = new ArrayList<>();
                                    for (int i = 0; i < bean.getData().getGoods().size(); i++) {
                                        been.add(bean.getData().getGoods().get(i));
                                    }
                                    // A new adapter per response; an empty goods array gives an
                                    // empty list.
                                    adapter = new NewPersonAreaLVAdapter(NewPersonAreaActivity.this, been);
                                    lv.setAdapter(adapter);

                                }
                            }
                        }
                );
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

    @OnClick({R.id.title_left_btn, R.id.tv_hehuoren, R.id.tv_register})
    public void onViewClicked(View view) {
        // Both tabs set type, recolour the pair so the chosen one takes the stored "color"
        // preference (white when unset) and the other black, then reload.
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.tv_hehuoren:
                type = "2";
                tvRegister.setTextColor(getResources().getColor(R.color.black));
                // Color.parseColor throws IllegalArgumentException if the stored colour string
                // cannot be parsed.
                tvHehuoren.setTextColor(Color.parseColor(mSharedPreferences.getString("color", "#FFFFFF")));
                initData();
                break;
            case R.id.tv_register:
                type = "1";
                tvRegister.setTextColor(Color.parseColor(mSharedPreferences.getString("color", "#FFFFFF")));
                tvHehuoren.setTextColor(getResources().getColor(R.color.black));
                initData();
                break;
        }
    }

}
