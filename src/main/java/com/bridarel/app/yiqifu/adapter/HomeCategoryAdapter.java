/*
 * Lists home categories. Each row holds a name and a container filled in code with one goods card
 * per item. Tapping a card opens the goods detail screen with the item's fields as string extras.
 * The share and upgrade buttons report the category position and goods index to the ShareClick and
 * ShengjiClick listeners given to the constructor. setGroup_id decides whether the upgrade button
 * appears, so it should be set before rows are drawn or followed by notifyDataSetChanged.
 */
package com.bridarel.app.yiqifu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bridarel.app.yiqifu.GoodsDetailActivity;
import com.bridarel.app.yiqifu.R;
import com.bridarel.app.yiqifu.model.HomeCategoryBean;
import com.bridarel.app.yiqifu.tool.NoDoubleClickListener;

import java.util.List;

public class HomeCategoryAdapter extends BaseAdapter {

    private List<HomeCategoryBean.DataBean.CategoryBean> been;
    private Context context;
    /**
     * Starts at 0, which keeps the upgrade button visible until setGroup_id supplies a value above
     * 3.
     */
    private int group_id;
    private ShareClick shareClick;
    private ShengjiClick shengjiClick;

    /**
     * Receives the row's category position and the goods index within that category.
     */
    public interface ShareClick {
        void shareClick(int parentPos, int pos);
    }

    public interface ShengjiClick {
        void shengjiClick(int parentPos, int pos);
    }

    public HomeCategoryAdapter(List<HomeCategoryBean.DataBean.CategoryBean> been, Context context, ShareClick shareClick, ShengjiClick shengjiClick) {
        this.been = been;
        this.context = context;
        this.shareClick = shareClick;
        this.shengjiClick = shengjiClick;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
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

        // Row layouts are recycled through the holder in the tag, but the goods cards inside are
        // rebuilt on every call.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_category, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.tv.setText(been.get(position).getName());

        // Without this, a recycled row would keep the previous category's cards and add the new
        // ones after them.
        viewHolder.llGoods.removeAllViews();
        // One card per goods entry; a category with an empty goods list shows just its name.
        for (int i = 0; i < been.get(position).getGoods().size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_mall_ver_recy, null);
            ImageView ivGood = view.findViewById(R.id.iv_good);
            TextView tvName = view.findViewById(R.id.tv_name);
            TextView tvDesc = view.findViewById(R.id.tv_desc);
            TextView tvPrice = view.findViewById(R.id.tv_price);
            TextView tvOriginalPrice = view.findViewById(R.id.tv_original_price);
            TextView tvShare = view.findViewById(R.id.tv_share);
            TextView tvBuy = view.findViewById(R.id.tv_buy);

            // For example, group_id 4 hides the upgrade button and group_id 3 leaves it shown. The
            // card is newly inflated each loop, so it never needs to be made visible again.
            if (group_id > 3) {
                tvBuy.setVisibility(View.GONE);
            }

            Glide.with(context).load(been.get(position).getGoods().get(i).getThumb()).into(ivGood);
            tvName.setText(been.get(position).getGoods().get(i).getName());
            tvDesc.setText(been.get(position).getGoods().get(i).getSlogan());
            tvPrice.setText("现价: ¥" + been.get(position).getGoods().get(i).getMoney());
            tvOriginalPrice.setText("原价: ¥" + been.get(position).getGoods().get(i).getOriginal());
            // setFlags replaces the paint's flags with strike-through alone, crossing out the
            // original price.
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvShare.setText("分享赚: ¥" + been.get(position).getGoods().get(i).getShare_money());
            tvBuy.setText("升级赚: ¥" + been.get(position).getGoods().get(i).getLv_up_money());
            // The anonymous listeners need an effectively final copy of the loop index; they also
            // capture position, which is never reassigned.
            final int finalI = i;
            view.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Goods data is read from the list when the card is tapped. Numeric fields are
                    // appended to an empty string to become text extras, while type "3" and status
                    // "0" are fixed for this screen.
                    context.startActivity(new Intent(context, GoodsDetailActivity.class)
                            .putExtra("goods_id", been.get(position).getGoods().get(finalI).getId() + "")
                            .putExtra("type", "3")
                            .putExtra("slogan", been.get(position).getGoods().get(finalI).getSlogan() + "")
                            .putExtra("title", been.get(position).getGoods().get(finalI).getTitle() + "")
                            .putExtra("guige", been.get(position).getGoods().get(finalI).getGuige() + "")
                            .putExtra("isShare", been.get(position).getGoods().get(finalI).getFenxiang() + "")
                            .putExtra("money", been.get(position).getGoods().get(finalI).getMoney() + "")
                            .putExtra("buy_num", been.get(position).getGoods().get(finalI).getGoods_num() + "")
                            .putExtra("status", "0")
                            .putExtra("spec", been.get(position).getGoods().get(finalI).getSpec())
                            .putExtra("img", been.get(position).getGoods().get(finalI).getThumb())
                            .putExtra("name", been.get(position).getGoods().get(finalI).getName())
                            .putExtra("share_url", been.get(position).getGoods().get(finalI).getUrl())
                            .putExtra("postage", been.get(position).getGoods().get(finalI).getPostage())
                            .putExtra("stock", been.get(position).getGoods().get(finalI).getStock() + "")
                    );
                }
            });
            // Share and upgrade taps pass (category position, goods index), so the receiver can
            // find the item in the same list.
            tvShare.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    shareClick.shareClick(position, finalI);
                }
            });
            tvBuy.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    shengjiClick.shengjiClick(position, finalI);
                }
            });
            // The card only becomes visible once it is added to the row's container.
            viewHolder.llGoods.addView(view);
        }


        return convertView;
    }


    /**
     * Bound by ButterKnife through the matching binding class, which throws if either view id is
     * missing.
     */
    static class ViewHolder {
        @BindView(R.id.tv)
        TextView tv;
        @BindView(R.id.ll_goods)
        LinearLayout llGoods;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
