/*
 * Shows one goods item per row: a Glide-loaded thumbnail, the name, the price prefixed with ¥, the
 * monthly sales count, and the original price with a strike-through. Each call inflates a fresh
 * row and uses a local holder, so no view is reused.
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

import com.bumptech.glide.Glide;
import com.bridarel.app.yiqifu.R;
import com.bridarel.app.yiqifu.model.Goods;

import java.util.List;

public class CategoryInfoListAdapter extends BaseAdapter {

    private Context mContext;
    public List<Goods> mList;

    public CategoryInfoListAdapter(Context mContext, List<Goods> list) {
        this.mList = list;
        this.mContext = mContext;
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
        // The position doubles as the id, so ids follow list order rather than the goods
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_category_listitem, null);
        Holder holder = new Holder();
        holder.iv_1 = view.findViewById(R.id.iv_1);
        holder.tv_1 = view.findViewById(R.id.tv_1);
        holder.tv_2 = view.findViewById(R.id.tv_2);
        holder.tv_3 = view.findViewById(R.id.tv_3);
        holder.tv_4 = view.findViewById(R.id.tv_4);
        // The strike-through flag is set on this view's paint, so a goods with original price 99
        // shows a crossed-out ¥99 beside its current price.
        holder.tv_4.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        Glide.with(mContext).load(mList.get(position).getThumb()).into(holder.iv_1);
        holder.tv_1.setText(mList.get(position).getName());
        holder.tv_2.setText("¥" + mList.get(position).getMoney());
        // Sales are wrapped in the monthly-sales label. A count of 12 reads 月销售量12笔.
        holder.tv_3.setText("月销售量" + mList.get(position).getSales() + "笔");
        holder.tv_4.setText("¥" + mList.get(position).getOriginal());
        return view;
    }

    class Holder {
        ImageView iv_1;
        TextView tv_1, tv_2, tv_3, tv_4;
    }
}
