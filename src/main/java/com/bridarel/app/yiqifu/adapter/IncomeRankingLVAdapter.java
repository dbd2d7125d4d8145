/*
 * Adapts the ranking entries after the top three to ListView rows with place, round avatar,
 * nickname and income. The list is kept by reference, so the owner's changes show after
 * notifyDataSetChanged. getView reuses recycled rows through a Holder stored as the view tag.
 * Every field is set for each position, so nothing from an earlier row is left. The place shown is
 * worked out from the position, not read from the data.
 */
package com.bridarel.app.yiqifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.app.yiqifu.R;
import com.bridarel.app.yiqifu.model.IncomeRankingBean;
import com.bridarel.app.yiqifu.widget.GlideCircleTransform;

import java.util.List;

/**
 * Ranking rows after the first three (shown in the list header): place, avatar, nickname and
 * income. The first row is place 4.
 */
public class IncomeRankingLVAdapter extends BaseAdapter {

    private Context mContext;
    private List<IncomeRankingBean.DataBean.OtherBean> been;

    public IncomeRankingLVAdapter(Context context, List<IncomeRankingBean.DataBean.OtherBean> been) {
        this.mContext = context;
        this.been = been;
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
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_income_ranking_lv, parent, false);
            holder = new Holder();
            holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_income = (TextView) convertView.findViewById(R.id.tv_income);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        IncomeRankingBean.DataBean.OtherBean item = been.get(position);
        // Position 0 shows place 4 because places 1 to 3 are shown outside this list, so position
        // 6 shows 10. This relies on the list holding ranks in order from the fourth.
        // String.valueOf is needed because setText with an int would treat it as a string resource
        // id.
        holder.tv_rank.setText(String.valueOf(position + 4));
        // Loading into a reused ImageView replaces Glide's earlier request for that view, so a
        // recycled row does not end up with a former avatar.
        Glide.with(mContext).load(item.getUser_avatar())
                .apply(RequestOptions.bitmapTransform(new GlideCircleTransform(mContext)))
                .into(holder.iv_avatar);
        holder.tv_name.setText(item.getUser_nickname());
        // The income value is shown as the bean returns it, without a currency sign or formatting.
        holder.tv_income.setText(item.getIncome());
        return convertView;
    }

    class Holder {
        ImageView iv_avatar;
        TextView tv_rank, tv_name, tv_income;
    }
}
