/*
 * Shows an income ranking, with the top three earners in a list header (avatar, nickname, income)
 * and everyone else as list rows. ButterKnife binds the title, list and refresh layout in
 * setContentView, and findViewById relies on those bindings, so it has to run after it.
 * findViewById inflates and adds the header, sets the refresh listener and calls initData.
 * initData posts to the ranking endpoint behind a progress dialog. Gson maps the reply whole into
 * IncomeRankingBean, and on code 1 the reply fills the header and sets a new adapter over been.
 * Pull-to-refresh empties been, notifies the old adapter and reloads.
 */
package com.bridarel.app.yiqifu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.bridarel.app.yiqifu.adapter.IncomeRankingLVAdapter;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.IncomeRankingBean;
import com.bridarel.app.yiqifu.widget.GlideCircleTransform;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class IncomeRankingActivity extends BaseActivity {
    /**
     * Bound in setContentView; null before that and again after unbind.
     */
    @BindView(R.id.title_textview)
    TextView titleTextview;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.ref)
    SmartRefreshLayout ref;

    /**
     * Header views for first, second and third place, found in findViewById after the header is
     * inflated.
     */
    private ImageView ivHeadFir;
    private TextView tvNameFir;
    private TextView tvIncomeFir;
    private ImageView ivHeadSec;
    private TextView tvNameSec;
    private TextView tvIncomeSec;
    private ImageView ivHeadThr;
    private TextView tvNameThr;
    private TextView tvIncomeThr;
    /**
     * Built anew on each successful reply; null between a refresh and its reply.
     */
    private IncomeRankingLVAdapter adapter;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_income_ranking);
        // Must come after the layout is set so the ids can be found; it also wires title_left_btn
        // to onViewClicked.
        ButterKnife.bind(this);
    }

    @Override
    public void findViewById() {
        titleTextview.setText("收益排行榜");
        // Rows are drawn with no divider between them.
        lv.setDividerHeight(0);
        // The header is inflated with no parent and kept in headerView until it is added to the
        // list.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_income_ranking, null);
        ivHeadSec = headerView.findViewById(R.id.iv_head_sec);
        tvNameSec = headerView.findViewById(R.id.tv_name_sec);
        tvIncomeSec = headerView.findViewById(R.id.tv_income_sec);
        ivHeadFir = headerView.findViewById(R.id.iv_head_fir);
        tvNameFir = headerView.findViewById(R.id.tv_name_fir);
        tvIncomeFir = headerView.findViewById(R.id.tv_income_fir);
        ivHeadThr = headerView.findViewById(R.id.iv_head_thr);
        tvNameThr = headerView.findViewById(R.id.tv_name_thr);
        tvIncomeThr = headerView.findViewById(R.id.tv_income_thr);
        // Added before any adapter is set. The null means no data object is attached to it, and
        // false makes the header unselectable.
        lv.addHeaderView(headerView, null, false);
        ref.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing empties the list the old adapter still holds, so the adapter is told
                // before it is dropped; initData then starts a fresh list.
                been.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                adapter = null;
                initData();
            }
        });
        // First load of the ranking.
        initData();
    }

    /**
     * Entries ranked below third place, in the order the reply gives. The refresh listener clears
     * this list in place, and initData swaps in a new one.
     */
    private List<IncomeRankingBean.DataBean.OtherBean> been = new ArrayList<>();

    private void initData() {
        // Starting from a new list means the adapter built on reply holds only this load's rows.
        been = new ArrayList<>();
        // The ranking takes no user parameters; the path alone is both the URL suffix and the
        // body.
        String post_rul = "/api/goods/ranking_list";
        try {
            System.out.println("StartActivity_request_para" + post_rul);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.jsonReq).url(getResources().getString(R.string.new_url) + post_rul)
                .content(post_rul)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // The dialog stays up for the whole request; onAfter dismisses it and ends
                        // the refresh spinner.
                        progress_Dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        progress_Dialog.dismiss();
                        ref.finishRefresh();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Only logs, leaving the previous ranking on screen.
                        System.out.println("request" + request + "|Exception" + e);
                    }

                    @Override
                    public void onResponse(String response) {
                        // The header reads data.first, data.second and data.third, and the rows
                        // come from data.other.
                        IncomeRankingBean incomeRankingBean = new Gson().fromJson(response, IncomeRankingBean.class);
                        // On any code other than 1, the header and list keep their previous
                        // contents and no message is shown. A screen left before the answer
                        // came shows nothing.
                        if (incomeRankingBean.getCode() == 1 && !isDestroyed()) {
                            //第一
                            Glide.with(IncomeRankingActivity.this)
                                    .load(incomeRankingBean.getData().getFirst().getUser_avatar())
                                    .apply(RequestOptions.bitmapTransform(new GlideCircleTransform(IncomeRankingActivity.this)))
                                    .into(ivHeadFir);
                            // Nickname and income text are set as the reply gives them; second and
                            // third place below repeat these steps with their own views, each
                            // avatar loaded through Glide with GlideCircleTransform applied.
                            tvNameFir.setText(incomeRankingBean.getData().getFirst().getUser_nickname());
                            tvIncomeFir.setText(incomeRankingBean.getData().getFirst().getIncome());
                            //第二
                            Glide.with(IncomeRankingActivity.this)
                                    .load(incomeRankingBean.getData().getSecond().getUser_avatar())
                                    .apply(RequestOptions.bitmapTransform(new GlideCircleTransform(IncomeRankingActivity.this)))
                                    .into(ivHeadSec);
                            tvNameSec.setText(incomeRankingBean.getData().getSecond().getUser_nickname());
                            tvIncomeSec.setText(incomeRankingBean.getData().getSecond().getIncome());
                            //第三
                            Glide.with(IncomeRankingActivity.this)
                                    .load(incomeRankingBean.getData().getThird().getUser_avatar())
                                    .apply(RequestOptions.bitmapTransform(new GlideCircleTransform(IncomeRankingActivity.this)))
                                    .into(ivHeadThr);
                            tvNameThr.setText(incomeRankingBean.getData().getThird().getUser_nickname());
                            tvIncomeThr.setText(incomeRankingBean.getData().getThird().getIncome());
                            //余下
                            for (int i = 0; i < incomeRankingBean.getData().getOther().size(); i++) {
                                // Each remaining entry is appended in reply order.
                                been.add(incomeRankingBean.getData().getOther().get(i));
                            }
                            // A new adapter is set on every success, and the header added in
                            // findViewById stays above the rows.
                            adapter = new IncomeRankingLVAdapter(IncomeRankingActivity.this, been);
                            lv.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void inProgress(float progress) {
                    }
                });
    }

    /**
     * Wired to title_left_btn by the binding class; closes the screen.
     */
    @OnClick(R.id.title_left_btn)
    public void onViewClicked() {
        finish();
    }

    /**
     * Used only during setup in findViewById.
     */
    private View headerView;

    @Override
    public void Jump_intent(Class<?> cls, Bundle bundle) {

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    /**
     * Listeners are set in findViewById and by the binding, so nothing is added here.
     */
    @Override
    public void setListener() {

    }
}
