/*
 * Shows the user's points history for one month and one source type, listed below a header that
 * holds the total score, the chosen month and the type filter. The month and type live in the
 * fields year, month and type. The date picker, the type picker and pull-to-refresh each set or
 * keep those fields and then call initData, which clears the shared list been and posts the
 * request. DataStringCallback fills been from the reply and sets a new adapter on the ListView.
 * Tapping a row whose type is 商品兑换 opens its order detail.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.bridarel.app.yiqifu.adapter.JifenDetailLVAdapter;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.JifenDetailBean;
import com.bridarel.app.yiqifu.tool.NoDoubleClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class JifenDetailActivity extends BaseActivity {


    @BindView(R.id.title_textview)
    TextView titleTextview;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_defaut_empty)
    RelativeLayout rlDefautEmpty;
    @BindView(R.id.ll_have)
    LinearLayout llHave;
    /**
     * These views live in the inflated header, not the activity layout, so they are looked up on
     * headerView after it is inflated.
     */
    private TextView tvScore, tvDate, tvType;
    private RelativeLayout rlDate;
    /**
     * Rows shown by the adapter. initData clears it before each request and onResponse appends to
     * it.
     */
    private List<JifenDetailBean.DataBean.ListBean> been = new ArrayList<>();
    private JifenDetailLVAdapter adapter;
    private View headerView = null;
    /**
     * calendar holds the selected month and seeds the date picker; calendarStart and calendarNow
     * bound the picker's range.
     */
    private Calendar calendar, calendarStart, calendarNow;
    /**
     * year and month together form the date parameter, with month zero-padded to two digits; type
     * is the source filter sent to the server and is empty for all types.
     */
    private String year, month, type,zong,use,guoqi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_jifen_detail);
        // Binds the @BindView fields and the back button click; it must follow setContentView so
        // the ids can be found in the inflated layout.
        ButterKnife.bind(this);

    }

    @Override
    public void findViewById() {

        // An empty type means no filter, which matches the 全部 entry that the type picker also
        // turns into an empty string.
        type = "";
        titleTextview.setText("我的积分");
        calendarNow = Calendar.getInstance();
        calendarStart = Calendar.getInstance();
        // Calendar months are zero-based, so month 12 on the default lenient calendar rolls over
        // to January 2018; that is the earliest month the picker offers.
        calendarStart.set(2017, 12, 1);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR) + "";
        // Example: in March MONTH is 2, which gives "3", padded below to "03", so the date sent is
        // the four-digit year followed by 03.
        month = (calendar.get(Calendar.MONTH) + 1) + "";
        if (month.length() == 1) {
            month = "0" + month;
        }
        headerView = LayoutInflater.from(this).inflate(R.layout.header_jifen_detail, null);
        tvScore = headerView.findViewById(R.id.tv_score);
        tvDate = headerView.findViewById(R.id.tv_date);
        rlDate = headerView.findViewById(R.id.rl_date);
        tvType = headerView.findViewById(R.id.tv_type);
        // The total comes from the launching intent's score extra and shows 0 when that extra is
        // absent; nothing in this class updates it from the server.
        tvScore.setText(getIntent().getIntExtra("score", 0) + "");
        tvDate.setText(year + "年" + month + "月");
        tvType.setText("全部");
        // The type picker shows these entries in this order and sends the chosen text as the
        // filter, except 全部, which becomes empty.
        typeItems.add("全部");
        typeItems.add("签到");
        typeItems.add("管理员调整");
        typeItems.add("升级到高级合伙人");
        typeItems.add("升级到钻石合伙人");
        typeItems.add("兑换商品");
        typeItems.add("取消兑换商品");

        rlDate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                showDate();
            }
        });
        tvType.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                showType();
            }
        });
        been = new ArrayList<>();
        // The header is added before any adapter is set and is not selectable. It takes ListView
        // position 0, so every data row sits one position later.
        lv.addHeaderView(headerView, null, false);
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                been.clear();
                adapter = null;
                initData();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Subtract one for the header row: position 1 is been.get(0).
                if (been.get(position-1).getType().equals("商品兑换")) {
                    startActivity(new Intent(JifenDetailActivity.this,MyOrderDetailActivity.class)
                            .putExtra("order_id",been.get(position-1).getOrder_id()+"")
                            .putExtra("type","score"));
                }
            }
        });


        initData();
    }

    private void initData() {
        been.clear();

        String request_para = null;

        try {
            // The query carries userid and token from shared preferences (each defaulting to "0"),
            // date as year plus two-digit month, and type, which is left empty for all.
            request_para = "/api/score/score_index?"
                    + "userid" + "="
                    + mSharedPreferences.getString("user_id", "0") + "&"
                    + "token" + "="
                    + mSharedPreferences.getString("token", "0") + "&"
                    + "date" + "="+year + month +"&"
                    + "type" + "="+type;
            System.out.println("StartActivity_request_para" + request_para);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The path with its query is appended to the new_url base, and the same string is also
        // sent as the JSON-typed body.
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url) + request_para)
                .content(request_para)
                .build()
                .execute(new DataStringCallback());
    }

    @Override
    public void setListener() {

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;

    }

    @Override
    public void Jump_intent(Class<?> cls, Bundle bundle) {

    }

    @OnClick(R.id.title_left_btn)
    public void onViewClicked() {
        finish();
    }

    public class DataStringCallback extends StringCallback {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            // Shown for every request, including those from pull-to-refresh; onAfter hides it.
            progress_Dialog.show();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            progress_Dialog.dismiss();
            // Stops the pull-to-refresh animation whether the request succeeded or failed.
            swipeRefreshLayout.finishRefresh();
        }

        @Override
        public void onError(Request request, Exception e) {
            // Failures are only logged, and the list stays empty because initData already cleared
            // it.
            System.out.println("request" + request + "|Exception" + e);
        }

        @Override
        public void onResponse(String response) {
            System.out.println("banner_response=" + response);
            try {
                JifenDetailBean bean = new Gson().fromJson(response, JifenDetailBean.class);
                // Code 1 marks success; for any other code the server's message is shown as a
                // toast.
                if (bean.getCode() == 1) {

                    try {
                        // Hiding the empty view and enabling refresh again undoes the state left
                        // by an earlier failed fill.
                        rlDefautEmpty.setVisibility(View.GONE);
                        swipeRefreshLayout.setEnableRefresh(true);
                        // Appends each returned row; if the data or the list is null, a
                        // NullPointerException jumps to the catch below.
                        for (int i=0 ; i< bean.getData().getList().size(); i++) {
                            been.add(bean.getData().getList().get(i));
                        }
                        // A fresh adapter is set on every successful reply.
                        adapter = new JifenDetailLVAdapter(been, JifenDetailActivity.this);
                        lv.setAdapter(adapter);
                    } catch (Exception e) {
                        // Any failure while filling shows the empty view and turns off
                        // pull-to-refresh, so after that only the date or type pickers can reload.
                        rlDefautEmpty.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setEnableRefresh(false);
                    }

                } else {
                    showToast(bean.getMsg());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void inProgress(float progress) {

        }

    }

    private void showDate() {
        // Builds a year-and-month picker that opens on the selected month and is limited to
        // calendarStart through calendarNow.
        TimePickerView pvCustomTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Writing back into calendar makes the picker open on this month next time.
                calendar.setTime(date);
                year = calendar.get(Calendar.YEAR) + "";
                month = (calendar.get(Calendar.MONTH) + 1) + "";
                if (month.length() == 1) {
                    month = "0" + month;
                }
                tvDate.setText(year + "年" + month + "月");
                // Reloads with the new month and keeps the current type filter.
                initData();
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年月
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleText("日期")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.WHITE)            //标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.white))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.white))//取消按钮文字颜色
                .setTitleBgColor(Color.parseColor(mSharedPreferences.getString("color","#000000")))//标题背景颜色
                .setDate(calendar)
                .setRangDate(calendarStart, calendarNow)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();

        pvCustomTime.show();
    }


    private ArrayList<String> typeItems = new ArrayList<>();
    /**
     * Index of the last chosen type, used to preselect that entry the next time the picker opens.
     */
    private int pos = 0;

    private void showType() {

        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                pos = options1;
                // The label is shown before 全部 is turned into the empty filter, so the header
                // reads 全部 while the request sends no type.
                type = typeItems.get(options1);
                tvType.setText(type);
                if(type.equals("全部")){
                    type="";
                }
                // Reloads with the new type and keeps the current month.
                initData();
            }
        }).setTitleText("选择获取渠道")
                .setContentTextSize(18)
                .setSelectOptions(pos, 1)
                .setTitleColor(Color.WHITE)            //标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.white))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.white))//取消按钮文字颜色
                .setTitleBgColor(getResources().getColor(R.color.gold))//标题背景颜色
                .isRestoreItem(false)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .build();
        pvOptions.setPicker(typeItems);
        pvOptions.show();
    }

}
