/*
 * Fills a list of coupon rows, reusing each row's inflated layout through a holder stored in the
 * view's tag. Each row shows the reduction, a spend threshold line and a formatted deadline. Its
 * status picks an icon and a background. For status "0", the amount passed to setMoney decides
 * whether the coupon looks usable. setMoney therefore has to be called before any row with that
 * status is drawn. An empty amount means every such coupon is shown as usable.
 */
package com.bridarel.app.yiqifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridarel.app.yiqifu.R;
import com.bridarel.app.yiqifu.model.CouponBean;
import com.bridarel.app.yiqifu.utils.DataTools;

import java.util.List;

public class CouponListLVAdapter extends BaseAdapter {

    private List<CouponBean.DataBean> been;
    private Context context;

    public CouponListLVAdapter(Context context, List<CouponBean.DataBean> been) {
        this.been = been;
        this.context = context;
    }

    /**
     * The order amount as text, compared against each coupon's threshold; an empty string skips
     * the comparison.
     */
    private String money;

    public void setMoney(String money) {
        this.money = money;
    }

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
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row keeps its old holder, so every branch below must set both backgrounds or
        // a previous coupon's look would remain.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_list_lv, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.tvCoupon.setText(been.get(position).getReduce());

        // Reads as "spend max yuan, take reduce yuan off", for example max 100 and reduce 10 give
        // 满100元减10元.
        viewHolder.tvMan.setText("满" + been.get(position).getMax() + "元减" + been.get(position).getReduce() + "元");


        // The deadline is turned into a string and formatted as a year-month-day date.
        viewHolder.tvEndDate.setText(DataTools.timeStamp2Date(been.get(position).getDeadline() + "", "yyyy-MM-dd"));

        if (been.get(position).getStatus().equals("0")) {
            //未使用
            if (!money.equals("")) {
                // Both sides are parsed as doubles. With money "150" and max "100" the coupon
                // qualifies and gets the unused images; with money "80" it gets the not-usable
                // ones. Non-numeric text throws NumberFormatException.
                if (Double.valueOf(money) >= Double.valueOf(been.get(position).getMax())) {
                    viewHolder.ivStatus.setBackgroundResource(R.mipmap.img_coupon_unuse);
                    viewHolder.rlCoupon.setBackgroundResource(R.mipmap.img_coupon_unuse_bg);
                } else {
                    viewHolder.ivStatus.setBackgroundResource(R.mipmap.img_coupon_no_use);
                    viewHolder.rlCoupon.setBackgroundResource(R.mipmap.img_coupon_no_ue_bg);
                }
            } else {
                viewHolder.ivStatus.setBackgroundResource(R.mipmap.img_coupon_unuse);
                viewHolder.rlCoupon.setBackgroundResource(R.mipmap.img_coupon_unuse_bg);
            }
        } else if (been.get(position).getStatus().equals("1") || been.get(position).getStatus().equals("2")) {
            //已使用
            viewHolder.ivStatus.setBackgroundResource(R.mipmap.img_coupon_used);
            viewHolder.rlCoupon.setBackgroundResource(R.mipmap.img_coupon_used_bg);
        } else {
            //已过期
            viewHolder.ivStatus.setBackgroundResource(R.mipmap.img_coupon_end);
            // Any status other than "0", "1" or "2" lands here and shares the used background with
            // its own end icon.
            viewHolder.rlCoupon.setBackgroundResource(R.mipmap.img_coupon_used_bg);
        }

        return convertView;
    }


    /**
     * Fields are filled by ButterKnife through the matching binding class, which fails fast if a
     * view id is missing.
     */
    static class ViewHolder {
        @BindView(R.id.tv_coupon)
        TextView tvCoupon;
        @BindView(R.id.tv_man)
        TextView tvMan;
        @BindView(R.id.tv_end_date)
        TextView tvEndDate;
        @BindView(R.id.iv_status)
        ImageView ivStatus;
        @BindView(R.id.rl_coupon)
        RelativeLayout rlCoupon;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
