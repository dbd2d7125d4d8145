/*
 * Adapts a list of income records to ListView rows showing the memo, the formatted creation time
 * and the amount. The list is kept by reference, so the owner's changes show after
 * notifyDataSetChanged. getView inflates a row once and stores its three TextViews in a Holder,
 * set as the view's tag. Recycled rows reuse that Holder, and all three texts are set again for
 * each position.
 */
package com.bridarel.app.yiqifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridarel.app.yiqifu.R;
import com.bridarel.app.yiqifu.model.InComeModel;
import com.bridarel.app.yiqifu.utils.DataTools;

import java.util.List;

/**
 * Income record rows: where the income came from, when, and the amount.
 */
public class InComeModelListAdapter extends BaseAdapter {

    private Context mContext;
    private List<InComeModel> mList;

    public InComeModelListAdapter(Context context, List<InComeModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false keeps the row's layout params; the
            // ListView attaches the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_income_lv, parent, false);
            holder = new Holder();
            holder.tv_memo = (TextView) convertView.findViewById(R.id.tv_memo);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        InComeModel model = mList.get(position);
        holder.tv_memo.setText(model.getMemo());
        // The creation time is formatted by DataTools with the pattern "yyyy-MM-dd HH:mm".
        holder.tv_date.setText(DataTools.timeStamp2Date(model.getCreatetime(), "yyyy-MM-dd HH:mm"));
        // The amount always gets a leading "+" and a trailing 元, so money "12.5" shows as
        // "+12.5元".
        holder.tv_money.setText("+" + model.getMoney() + "元");
        return convertView;
    }

    class Holder {
        TextView tv_memo, tv_date, tv_money;
    }
}
