/*
 * Lists welfare-area goods in a ListView. Glide loads each thumbnail through a rounded transform,
 * and the name, slogan and prices come from the goods bean. The original-price line appears,
 * struck through, only when the bean has a non-empty original; otherwise it is hidden. Rows are
 * recycled through a Holder kept in the view's tag.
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
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.app.yiqifu.R;
import com.bridarel.app.yiqifu.model.NewPersonAreaBean;
import com.bridarel.app.yiqifu.widget.GlideRoundTransform;

import java.util.List;

/**
 * Goods rows of the welfare area: picture, name, slogan, price and struck-through original price.
 * A tap is handled by the list's item click listener.
 */
public class NewPersonAreaLVAdapter extends BaseAdapter {

    private Context mContext;
    private List<NewPersonAreaBean.DataBean.GoodsBean> been;

    public NewPersonAreaLVAdapter(Context context, List<NewPersonAreaBean.DataBean.GoodsBean> been) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_person_area_lv, parent, false);
            holder = new Holder();
            holder.iv_good = (ImageView) convertView.findViewById(R.id.iv_good);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_original = (TextView) convertView.findViewById(R.id.tv_original);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        NewPersonAreaBean.DataBean.GoodsBean goods = been.get(position);
        // A new transform instance is built on every bind, with 5 as its argument.
        Glide.with(mContext).load(goods.getThumb())
                .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(mContext, 5)))
                .into(holder.iv_good);
        holder.tv_name.setText(goods.getName());
        holder.tv_desc.setText(goods.getSlogan());
        // The price string is shown after the currency sign as is, with no number formatting.
        holder.tv_price.setText("¥" + goods.getMoney());
        // Only null and the empty string count as missing; any other text, even blank spaces,
        // shows the line.
        if (goods.getOriginal() != null && !"".equals(goods.getOriginal())) {
            // Visibility is set in both branches because a recycled row may have been hidden by an
            // earlier item.
            holder.tv_original.setVisibility(View.VISIBLE);
            holder.tv_original.setText("¥" + goods.getOriginal());
            // setFlags replaces all paint flags with strike-through plus anti-alias instead of
            // adding to them, so every bind leaves the same pair.
            holder.tv_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            holder.tv_original.setVisibility(View.GONE);
        }
        return convertView;
    }

    class Holder {
        ImageView iv_good;
        TextView tv_name, tv_desc, tv_price, tv_original;
    }
}
