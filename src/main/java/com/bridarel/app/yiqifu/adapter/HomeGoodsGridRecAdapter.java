/*
 * Fills grid cards from the goods of one HomeCategoryBean category, using item_home_grid_recy for
 * every row. Binding reads the element at the row's position to set the image, name, slogan,
 * current price, crossed-out original price and the share and upgrade earnings. The share and
 * upgrade labels hand the row position to the caller's callbacks. The card itself opens
 * GoodsDetailActivity. The list, both callbacks and group_id are fixed at construction, and
 * group_id alone decides whether the upgrade label appears.
 */
package com.bridarel.app.yiqifu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridarel.app.yiqifu.GoodsDetailActivity;
import com.bridarel.app.yiqifu.R;
import com.bridarel.app.yiqifu.model.HomeCategoryBean;
import com.bridarel.app.yiqifu.tool.NoDoubleClickListener;

import java.util.List;

public class HomeGoodsGridRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Adapter positions map one to one onto this list, and getItemCount returns its size.
     */
    private List<HomeCategoryBean.DataBean.CategoryBean.GoodsBean> been;
    private shareClick shareClick;
    private shengjiClick shengjiClick;
    /**
     * Has no setter, so its value holds for every row this adapter binds.
     */
    private int group_id;

    public HomeGoodsGridRecAdapter(Context context, List<HomeCategoryBean.DataBean.CategoryBean.GoodsBean> been, shareClick shareClick,shengjiClick shengjiClick,int group_id) {
        this.context = context;
        this.been = been;
        this.shareClick = shareClick;
        this.shengjiClick = shengjiClick;
        this.group_id=group_id;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_grid_recy, parent, false);
        return new MyGridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Values above 3 hide the upgrade label on all cards. For example, group_id 5 hides it and
        // 2 leaves it shown.
        if (group_id>3){
            ((MyGridViewHolder)holder).tvBuy.setVisibility(View.GONE);
        }
        Glide.with(context).load(been.get(position).getThumb()).into(((MyGridViewHolder) holder).ivGood);
        ((MyGridViewHolder) holder).tvName.setText(been.get(position).getName());
        ((MyGridViewHolder) holder).tvDesc.setText(been.get(position).getSlogan());
        ((MyGridViewHolder) holder).tvPrice.setText("¥" + been.get(position).getMoney());
        ((MyGridViewHolder) holder).tvOriginalPrice.setText("¥" + been.get(position).getOriginal());
        ((MyGridViewHolder) holder).tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ((MyGridViewHolder) holder).tvShare.setText("分享赚: ¥" + been.get(position).getShare_money());
        ((MyGridViewHolder) holder).tvBuy.setText("升级赚: ¥" + been.get(position).getLv_up_money());
        ((MyGridViewHolder) holder).tvShare.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                shareClick.shareClick(position);
            }
        });
        ((MyGridViewHolder) holder).tvBuy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                shengjiClick.shengjiClick(position);
            }
        });
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Fields joined with "" are turned into Strings by concatenation, and a null field
                // becomes the text "null". The "type" extra is fixed at "3" and "status" at "0".
                context.startActivity(new Intent(context, GoodsDetailActivity.class).putExtra("goods_id", "" + been.get(position).getId()).putExtra("type", "3").putExtra("slogan", "" + been.get(position).getSlogan()).putExtra("title", "" + been.get(position).getTitle()).putExtra("guige", "" + been.get(position).getGuige()).putExtra("isShare", "" + been.get(position).getFenxiang()).putExtra("money", "" + been.get(position).getMoney()).putExtra("buy_num", "" + been.get(position).getGoods_num()).putExtra("status", "0").putExtra("spec", been.get(position).getSpec()).putExtra("img", been.get(position).getThumb()).putExtra("name", been.get(position).getName()).putExtra("share_url", been.get(position).getUrl()).putExtra("postage",been.get(position).getPostage()).putExtra("stock",been.get(position).getStock()+""));
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per goods element. An empty list yields no rows.
        return been.size();
    }

    class MyGridViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivGood;
        private final TextView tvName;
        private final TextView tvDesc;
        private final TextView tvPrice;
        private final TextView tvOriginalPrice;
        private final TextView tvShare;
        private final TextView tvBuy;

        public MyGridViewHolder(View view) {
            super(view);
            ivGood = view.findViewById(R.id.iv_good);
            tvName = view.findViewById(R.id.tv_name);
            tvDesc = view.findViewById(R.id.tv_desc);
            tvPrice = view.findViewById(R.id.tv_price);
            tvOriginalPrice = view.findViewById(R.id.tv_original_price);
            tvShare = view.findViewById(R.id.tv_share);
            tvBuy = view.findViewById(R.id.tv_buy);
        }
    }

    /**
     * The caller implements this and receives the tapped card's index into the goods list.
     */
    public interface shareClick {
        void shareClick(int positon);
    }
    /**
     * Called with the tapped row's index when the upgrade label is used.
     */
    public interface shengjiClick {
        void shengjiClick(int positon);
    }
}
