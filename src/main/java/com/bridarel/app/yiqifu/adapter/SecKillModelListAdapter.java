/*
 * Shows one flash-sale row per goods entry, with a live countdown that depends on how the entry's
 * start and end times compare with the current clock. getView builds a fresh row on each call,
 * turns the entry's second-based times into milliseconds, and picks one of three states: not
 * started, running or ended. Before the start, a timer counts down to it, switches the row to
 * running and asks for a rebind. The rebind then starts a second timer that counts down to the
 * end. Timers are kept per position so that binding a position again cancels its old timer. init
 * posts an address deletion request whose reply is shown as a toast by MyStringCallback.
 */
package com.bridarel.app.yiqifu.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bridarel.app.yiqifu.R;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.SecKillBean;
import com.bridarel.app.yiqifu.utils.TimeTools;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import org.json.JSONObject;

public class SecKillModelListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Static, so every instance shares one list, and each new adapter replaces the list seen by
     * all the others.
     */
    public static List<SecKillBean.DataBean.GoodsBean> been;
    /**
     * Both handles open the private preferences file "data"; init reads the token from it.
     */
    public SharedPreferences mSharedPreferences;
    public SharedPreferences.Editor shared_editor;
    String address_id;
    /**
     * Running timers, keyed by the row's position, so binding a position again cancels the timer
     * of the row it replaces.
     */
    private SparseArray<CountDownTimer> countDownCounters;

    public SecKillModelListAdapter(Context mContext, List<SecKillBean.DataBean.GoodsBean> been) {
        this.been = been;
        this.mContext = mContext;
        mSharedPreferences = this.mContext.getSharedPreferences("data", this.mContext.MODE_PRIVATE);
        shared_editor = this.mContext.getSharedPreferences("data", this.mContext.MODE_PRIVATE).edit();
        countDownCounters = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return been.size();
    }

    @Override
    public Object getItem(int i) {
        return been.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated every time and the recycled view is ignored, so each bind gets its
        // own holder and its own timer target.
        view = LayoutInflater.from(mContext).inflate(R.layout.sec_kill_layout_item, null);
        final SecKillModelListAdapter.ViewHolder mHolder = new SecKillModelListAdapter.ViewHolder(view);

        Glide.with(mContext).load(been.get(i).getThumb()).into(mHolder.ivGood);
        mHolder.tvName.setText(been.get(i).getName());
        mHolder.tvDesc.setText(been.get(i).getSlogan());
        // Appending "" makes a String, so a numeric money value shows as text instead of going to
        // the setText overload that takes a resource id.
        mHolder.tvPrice.setText(been.get(i).getMoney() + "");
        mHolder.tvOriginal.setText("原价: ¥" + been.get(i).getOriginal());
        mHolder.tvOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        //倒计时
        final CountDownTimer countDownTimer = countDownCounters.get(i);
        if (countDownTimer != null) {
            countDownTimer.cancel();//取消
        }

        // The times are in seconds and become milliseconds by appending three zeros as text; for
        // example, 90 becomes "90000", that is 90000 ms. A value that is not all digits, such as
        // null, makes Long.valueOf throw NumberFormatException.
        final long lasttime = Long.valueOf(been.get(i).getLasttime() + "000");
        final long firsttime = Long.valueOf(been.get(i).getFirsttime() + "000");

        System.out.println("getLasttime" + Long.valueOf(been.get(i).getLasttime() + "000"));
        System.out.println("currentTime" + System.currentTimeMillis());
        // A start time at or before now means the sale has begun, so the only question left is
        // whether it has already ended.
        if ((firsttime - System.currentTimeMillis()) <= 0) {
            // For example, an end time one hour ahead gives leftTime 3600000, and the timer below
            // ticks once every 1000 ms until it reaches zero.
            final long leftTime = lasttime - System.currentTimeMillis();//还有多久结束
            if (leftTime > 0) {
                mHolder.tvType.setText("距离结束:  ");
                mHolder.ivEmpty.setVisibility(View.GONE);
                mHolder.rlDaojishi.setVisibility(View.VISIBLE);
                mHolder.tvGo.setText("去秒杀");
                mHolder.tvGo.setBackgroundResource(R.mipmap.img_jianbian_bg);
                // CountDownTimer calls onTick and onFinish on the thread that created it, here the
                // UI thread, so the holder's views can be changed directly.
                CountDownTimer countDownTimer_new = new CountDownTimer(leftTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        //小时
                        mHolder.tvHour.setText(TimeTools.getHourTimeByLong(millisUntilFinished));
                        //分
                        mHolder.tvMinute.setText(TimeTools.getMinuteTimeByLong(millisUntilFinished));
                        //秒
                        mHolder.tvSecond.setText(TimeTools.getSecondTimeByLong(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        mHolder.ivEmpty.setVisibility(View.VISIBLE);
                        mHolder.rlDaojishi.setVisibility(View.GONE);
                        mHolder.tvGo.setText("已结束");
                        mHolder.tvGo.setBackgroundResource(R.drawable.bg_yin_corner);
                    }
                }.start();
                countDownCounters.put(i, countDownTimer_new);
            } else {
                // The end time has passed, so the ended state is shown at once and no timer is
                // started or stored.
                mHolder.ivEmpty.setVisibility(View.VISIBLE);
                mHolder.rlDaojishi.setVisibility(View.GONE);
                mHolder.tvGo.setText("已结束");
                mHolder.tvGo.setBackgroundResource(R.drawable.bg_yin_corner);
            }
        } else {
            // The start is still ahead; for example, a start 30 s away gives 30000 ms to count
            // down.
            final long leftTime_start = firsttime - System.currentTimeMillis();//还有多久开始
            mHolder.tvType.setText("距离开始:  ");
            mHolder.ivEmpty.setVisibility(View.GONE);
            mHolder.rlDaojishi.setVisibility(View.VISIBLE);
            mHolder.tvGo.setText("即将开始");
            mHolder.tvGo.setBackgroundResource(R.drawable.bg_yin_corner);

            CountDownTimer countDownTimer_new = new CountDownTimer(leftTime_start, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    //小时
                    mHolder.tvHour.setText(TimeTools.getHourTimeByLong(millisUntilFinished));
                    //分
                    mHolder.tvMinute.setText(TimeTools.getMinuteTimeByLong(millisUntilFinished));
                    //秒
                    mHolder.tvSecond.setText(TimeTools.getSecondTimeByLong(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    mHolder.tvType.setText("距离结束:  ");
                    mHolder.ivEmpty.setVisibility(View.GONE);
                    mHolder.rlDaojishi.setVisibility(View.VISIBLE);
                    mHolder.tvGo.setText("去秒杀");
                    mHolder.tvGo.setBackgroundResource(R.mipmap.img_jianbian_bg);
                    // The rows are bound again, which starts the countdown to the end.
                    notifyDataSetChanged();
                }
            }.start();
            countDownCounters.put(i, countDownTimer_new);
        }

        return view;
    }

    /**
     * The fields are filled by ButterKnife.bind through
     * SecKillModelListAdapter$ViewHolder_ViewBinding, which throws if the row layout lacks any of
     * these ids.
     */
    static class ViewHolder {
        @BindView(R.id.iv_good)
        ImageView ivGood;
        @BindView(R.id.iv_empty)
        ImageView ivEmpty;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_hour)
        TextView tvHour;
        @BindView(R.id.tv_minute)
        TextView tvMinute;
        @BindView(R.id.tv_second)
        TextView tvSecond;
        @BindView(R.id.rl_daojishi)
        RelativeLayout rlDaojishi;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_original)
        TextView tvOriginal;
        @BindView(R.id.tv_go)
        TextView tvGo;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Builds the path "/api/address/del?" with the stored token (default "0") and address_id. It
     * posts that to the new_url base plus the path, and also sends the same string as the body,
     * typed as Constants.jsonReq. The reply goes to MyStringCallback.
     */
    private void init() {
        String s = null;
        try {
            String URL_del = "/api/address/del?";

            s = URL_del + "token=" + mSharedPreferences.getString("token", "0")
                    + "&address_id=" + address_id;
            System.out.println("StartActivity_request_para" + URL_del + "address_id=" + address_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(this.mContext.getResources().getString(R.string.new_url) + s)
                .content(s)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * Handles the reply to the request made in init; any failure is only printed.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter() {
            super.onAfter();
        }

        @Override
        public void onError(Request request, Exception e) {
            System.out.println("request" + request + "|Exception" + e);
        }

        /**
         * A JSON reply whose code is "1" shows its msg and redraws the rows. Any other code shows
         * msg without a redraw. A reply that is not JSON, or has no code or msg, is caught and
         * printed, and no toast appears.
         */
        @Override
        public void onResponse(String response) {
            System.out.println("response=" + response);
            try {
                JSONObject json = new JSONObject(response);
                String str_code = json.getString("code");
                if ("1".equals(str_code)) {
                    Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Upload progress is ignored.
         */
        @Override
        public void inProgress(float progress) {

        }
    }
}
