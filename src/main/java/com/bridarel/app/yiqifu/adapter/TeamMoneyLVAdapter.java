/*
 * Shows one freshly inflated row per amount string, giving it a sales-month title and a ¥ prefix.
 */
package com.bridarel.app.yiqifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridarel.app.yiqifu.R;

import java.util.List;

/**
 * Each entry is one month's amount, January first; the row's position gives the month.
 */
public class TeamMoneyLVAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Stored as passed to the constructor and never replaced; getCount needs it non-null.
     */
    private List<String> been;

    public TeamMoneyLVAdapter(Context mContext, List<String> mList) {
        this.been = mList;
        this.mContext = mContext;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_team_money, null);
        Holder holder = new Holder();
        holder.tv_month = view.findViewById(R.id.tv_month);
        holder.tv_money = view.findViewById(R.id.tv_money);
        // position + 1 is added before the string because + evaluates left to right, so index 0
        // gives "1月份销售额", not "01月份销售额".
        holder.tv_month.setText(position + 1 + "月份销售额");
        // The third entry "39.90" shows as "3月份销售额" and "¥39.90".
        holder.tv_money.setText("¥"+been.get(position));
        return view;
    }

    class Holder {
        TextView tv_month, tv_money;
    }

}
