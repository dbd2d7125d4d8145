/*
 * Turns the goods in a HomeCategoryGoodsListBean response into grid cards, one per list element,
 * all inflated from item_home_grid_recy. Each bind fills the card's picture, name, slogan, prices
 * and two earnings labels from the element at that position. Share and upgrade taps go back to the
 * caller through the two callback interfaces, along with the row position. A tap on the whole card
 * starts GoodsDetailActivity with the item's fields as extras.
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
import com.bridarel.app.yiqifu.model.HomeCategoryGoodsListBean;
import com.bridarel.app.yiqifu.tool.NoDoubleClickListener;

import java.util.List;

public class HomeCategoryGoodsListRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Backing data. Its size is the item count and each adapter position indexes it directly, so
     * changes to it need a matching notify call on the adapter.
     */
    private List<HomeCategoryGoodsListBean.DataBean.GoodsBean> been;
    private shareClick shareClick;
    private shengjiClick shengjiClick;
    /**
     * Set only in the constructor and only compared with 3 during binding.
     */
    private int group_id;

    public HomeCategoryGoodsListRecAdapter(Context context, List<HomeCategoryGoodsListBean.DataBean.GoodsBean> been, shareClick shareClick, shengjiClick shengjiClick,int group_id) {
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
        // Because group_id never changes, either every card hides the upgrade label or none does:
        // 4 hides it, while 3 keeps it.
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
                // Values joined with "" become Strings through concatenation, so a null field
                // arrives as the text "null". "type" is always "3" and "status" is always "0".
                context.startActivity(new Intent(context, GoodsDetailActivity.class).putExtra("goods_id", "" + been.get(position).getId()).putExtra("type", "3").putExtra("slogan", "" + been.get(position).getSlogan()).putExtra("title", "" + been.get(position).getTitle()).putExtra("guige", "" + been.get(position).getGuige()).putExtra("isShare", "" + been.get(position).getFenxiang()).putExtra("money", "" + been.get(position).getMoney()).putExtra("buy_num", "" + been.get(position).getGoods_num()).putExtra("status", "0").putExtra("spec", been.get(position).getSpec()).putExtra("img", been.get(position).getThumb()).putExtra("name", been.get(position).getName()).putExtra("share_url", been.get(position).getUrl()).putExtra("postage",been.get(position).getPostage()).putExtra("stock",been.get(position).getStock()+""));
            }
        });
    }

    @Override
    public int getItemCount() {
        // There are no header or footer rows, so the count is exactly the list size, and an empty
        // list shows nothing.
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
     * The caller implements this to act on a share tap. The argument is the index into the goods
     * list.
     */
    public interface shareClick {
        void shareClick(int positon);
    }
    /**
     * Receives the tapped row's index from the upgrade label. A label hidden by group_id cannot be
     * tapped.
     */
    public interface shengjiClick {
        void shengjiClick(int positon);
    }
}
