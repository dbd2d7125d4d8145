/*
 * Shows the goods of one order as list rows, each with a thumbnail, name, category name, a price
 * prefixed with ¥, an original price struck through and a quantity prefixed with ×. Every getView
 * call inflates a new row and does no view recycling.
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

public class OrderGoodsLVAdapter extends BaseAdapter {

    private Context mContext;
    private List<Goods> mList;

    /**
     * Each field takes the view with the id of the same name in order_list_goods_layout_item.
     */
    class Holder {
        ImageView iv_2;
        TextView tv_1;
        TextView tv_2;
        TextView tv_3;
        TextView tv_4;
        TextView tv_5;
    }

    public OrderGoodsLVAdapter(Context mContext, List<Goods> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.order_list_goods_layout_item, null);
        Holder holder = new Holder();
        holder.iv_2 = v.findViewById(R.id.iv_2);
        holder.tv_1 = v.findViewById(R.id.tv_1);
        holder.tv_2 = v.findViewById(R.id.tv_2);
        holder.tv_3 = v.findViewById(R.id.tv_3);
        holder.tv_4 = v.findViewById(R.id.tv_4);
        holder.tv_5 = v.findViewById(R.id.tv_5);
        Glide.with(mContext).load(mList.get(i).getThumb()).into(holder.iv_2);
        holder.tv_1.setText(mList.get(i).getName());
        holder.tv_2.setText(mList.get(i).getCategory_name());
        // The value of getMoney is joined to the ¥ sign as text, so the price shows exactly as the
        // model formats it.
        holder.tv_3.setText("¥" + mList.get(i).getMoney());
        holder.tv_4.setText(mList.get(i).getOriginal());
        // Setting the strike-through flag draws a line through the original price, set apart from
        // the ¥ price above it.
        holder.tv_4.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG);
        // The quantity is joined after ×, so a num of 2 shows as "×2".
        holder.tv_5.setText("×" + mList.get(i).getNum());
        return v;
    }
}
