/*
 * Shows team sales month by month for a chosen year and lets the user switch years with a
 * year-only picker. findViewById seeds twelve placeholder rows and loads the current year; the
 * picker callback updates the shared calendar and year fields and calls initData again. Each
 * initData call empties the shared list and sends the year to the server, and DataStringCallback
 * refills the list from the reply and refreshes the adapter. ButterKnife binds the view fields in
 * setContentView, so that hook must run before findViewById uses them.
 */
package com.bridarel.app.yiqifu;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bridarel.app.yiqifu.adapter.TeamMoneyLVAdapter;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.tool.AntiShake;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Team sales screen for one chosen year. The list holds twelve rows, one per month, once the
 * year's sales have come.
 */
public class TeamMoneyActivity extends BaseActivity {

    @BindView(R.id.title_textview)
    TextView titleTextview;
    @BindView(R.id.tv_all_money)
    TextView tvAllMoney;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.lv)
    ListView lv;

    /**
     * Theme color from preferences, used for the top bar and the picker's title background.
     */
    private int color;
    /**
     * Upper bound of the picker range, fixed when the screen is set up.
     */
    private Calendar calendarNow;
    private Calendar calendarStart;
    /**
     * Holds the picked date; its year is what initData requests.
     */
    private Calendar calendar;
    /**
     * Four-digit year string, sent as the year parameter and shown with the 年 suffix.
     */
    private String year;
    private List<String> been = new ArrayList<>();
    private TeamMoneyLVAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_team_money);
        ButterKnife.bind(this);
    }

    @Override
    public void findViewById() {
        titleTextview.setText("团队销售额");
        color = Color.parseColor(mSharedPreferences.getString("color", ""));
        rlTop.setBackgroundColor(color);
        calendarNow = Calendar.getInstance();
        calendarStart = Calendar.getInstance();
        // Calendar months are zero-based (FEBRUARY is 1): this is 1 February 2019. The picker shows
        // only years, so 2019 is the earliest selectable year.
        calendarStart.set(2019, Calendar.FEBRUARY, 1);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR) + "";
        tvDate.setText(year + "年");

        been = new ArrayList<>();
        // One amount per month, January first; initData replaces them with the year's sales.
        for (int i = 0; i < 12; i++) {
            been.add("0.00");
        }
        // The adapter keeps this same list, so later clear and add calls on been change the rows
        // once notifyDataSetChanged runs.
        adapter = new TeamMoneyLVAdapter(TeamMoneyActivity.this, been);
        lv.setAdapter(adapter);
        initData();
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

    private void initData() {
        // Rows are emptied before each load and only refilled in onResponse, so after an error or
        // a non-1 code the list stays empty.
        been.clear();
        adapter.notifyDataSetChanged();
        String request_para = null;
        try {
            // User id and token default to "0" when not stored; the whole path with its query is
            // both appended to the base URL and posted as the body.
            request_para = "/api/Showmoney/index?userid=" + mSharedPreferences.getString("user_id", "0") + "&token=" + mSharedPreferences.getString("token", "0") + "&year=" +year;
            System.out.println("StartActivity_request_para" + request_para);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.jsonReq).url(getResources().getString(R.string.new_url) + request_para).content(request_para).build().execute(new DataStringCallback());
    }


    /**
     * Wraps each load in the progress dialog and appends the returned month amounts to been.
     */
    public class DataStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            // Opened here and closed in onAfter.
            progress_Dialog.show();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            progress_Dialog.dismiss();
        }

        @Override
        public void onError(Request request, Exception e) {
            // Only logs the failure; nothing is shown to the user.
            System.out.println("request" + request + "|Exception" + e);
        }

        @Override
        public void onResponse(String response) {
            System.out.println("banner_response=" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Any other code, or a parse failure caught below, leaves the rows empty.
                if ("1".equals(jsonObject.getString("code"))) {
                    // data.list holds the twelve months in order, each with its "money".
                    JSONArray list = jsonObject.getJSONObject("data").getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        been.add(list.getJSONObject(i).getString("money"));
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void inProgress(float progress) {
        }
    }

    @OnClick({R.id.title_left_btn, R.id.rl_choose_date})
    public void onViewClicked(View view) {
        // Repeated taps on the same view id are dropped before the switch, on top of the debounce
        // set up by the binding.
        if (AntiShake.check(view.getId())) {    //判断是否多次点击
            return;
        }
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.rl_choose_date:
                showDate();
                break;
        }
    }

    private void showDate() {

        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only the year of the picked date is kept; each choice reloads the list for that
                // year.
                calendar.setTime(date);
                year = calendar.get(Calendar.YEAR) + "";
                tvDate.setText(year + "年");
                initData();
            }
        });
        // The flags turn on only the year wheel, and the range limits choices to the years from
        // calendarStart up to calendarNow.
        timePickerBuilder.setType(new boolean[]{true, false, false, false, false, false})//分别对应年月日时分秒
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleText("选择年份")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.WHITE)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.white))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.white))//取消按钮文字颜色
                .setTitleBgColor(color)//标题背景颜色
                .setRangDate(calendarStart, calendarNow)
                .setLabel("年", "月", "日", "时", "分", "秒")//年月日时分秒的标签
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false);
        timePickerBuilder.build().show();
    }
}
