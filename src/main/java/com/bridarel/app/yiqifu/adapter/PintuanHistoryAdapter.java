/*
 * Lists group-buy records, one row per bean, showing the goods' thumbnail, name, slogan, price and
 * struck-through original price plus a status badge. The type string set through setType controls
 * the badge and the time-limit label. Type "0" shows each record's completion state, any other
 * value shows the member count, and only "1" shows the time limit. Further pages are appended with
 * addData.
 */
package com.bridarel.app.yiqifu.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bridarel.app.yiqifu.R;
import com.bridarel.app.yiqifu.model.PintuanHistoryBean;

import java.util.List;

public class PintuanHistoryAdapter extends BaseAdapter {
    private List<PintuanHistoryBean.DataBean> been;
    private Context context;
    private String type;

    /**
     * type must be set before the list first draws, since getView calls type.equals and a null
     * type throws.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Appends to the same list object passed to the constructor, so the caller's list grows too,
     * then redraws.
     */
    public void addData(List<PintuanHistoryBean.DataBean> data) {
        been.addAll(data);
        notifyDataSetChanged();
    }

    public PintuanHistoryAdapter(Context context, List<PintuanHistoryBean.DataBean> been) {
        this.been = been;
        this.context = context;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pintuan_lv, null);
            // The holder binds its views once through ButterKnife and is reused via the tag.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(context)
                .load(been.get(position).getGoods().getThumb())
                .into(holder.ivGood);
        holder.tvName.setText(been.get(position).getGoods().getName());
        holder.tvDesc.setText(been.get(position).getGoods().getSlogan());
        holder.tvPrice.setText(been.get(position).getGoods().getMoney());
        holder.tvOriginal.setText("原价¥" + been.get(position).getGoods().getOriginal());
        // Strike-through marks the original price as replaced by the price in tvPrice.
        holder.tvOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if (type.equals("0")) {
            // is_completed "0" reads as in progress, "1" as success, and any other value as failed
            // with a different background; a null is_completed throws.
            if (been.get(position).getIs_completed().equals("0")) {
                holder.tvStatus.setText("拼团中");
                holder.tvStatus.setBackgroundResource(R.mipmap.img_jianbian_bg);
            } else if (been.get(position).getIs_completed().equals("1")) {
                holder.tvStatus.setText("拼团成功");
                holder.tvStatus.setBackgroundResource(R.mipmap.img_jianbian_bg);
            } else {
                holder.tvStatus.setText("拼团失败");
                holder.tvStatus.setBackgroundResource(R.drawable.bg_yin_corner);
            }
        } else {
            // e.g. members_count 3 shows "3人拼团".
            holder.tvStatus.setText(been.get(position).getMembers_count() + "人拼团");
            holder.tvStatus.setBackgroundResource(R.mipmap.img_jianbian_bg);
        }
        // Only type "1" shows the limit, e.g. jigsaw_time 24 gives "限时24小时"; other types hide the
        // label, so recycled rows don't keep an old one.
        if (type.equals("1")) {
            holder.tvXianshi.setVisibility(View.VISIBLE);
            holder.tvXianshi.setText("限时" + been.get(position).getGoods().getJigsaw_time() + "小时");
        } else {
            holder.tvXianshi.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_good)
        ImageView ivGood;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_xianshi)
        TextView tvXianshi;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_original)
        TextView tvOriginal;
        @BindView(R.id.tv_status)
        TextView  tvStatus;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
