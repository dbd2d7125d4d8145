/*
 * Shows one category's goods from HomeCategoryBean as a row of cards followed by a single "more"
 * footer. getItemViewType marks the position just past the list as the footer and every other
 * position as a card. onCreateViewHolder inflates the matching layout, and onBindViewHolder tells
 * the two apart by holder class. Card taps open GoodsDetailActivity and share taps go to the
 * shareClick callback. The footer opens HomeCategoryGoodsListActivity with the title and id that
 * the caller set through setTitle and setId.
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
import com.bridarel.app.yiqifu.HomeCategoryGoodsListActivity;
import com.bridarel.app.yiqifu.R;
import com.bridarel.app.yiqifu.model.HomeCategoryBean;
import com.bridarel.app.yiqifu.tool.NoDoubleClickListener;

import java.util.List;

public class HomeGoodsHorRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<HomeCategoryBean.DataBean.CategoryBean.GoodsBean> been;
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder. Only the fact
     * that they differ matters.
     */
    private int FOOTER_VIEW = 0;
    private int BODY_VIEW = 1;
    private shareClick shareClick;
    /**
     * Both stay null until their setters run. They are read only when the footer is tapped, so
     * they can be set at any time before that.
     */
    private String title;
    private String id;

    public HomeGoodsHorRecAdapter(Context context, List<HomeCategoryBean.DataBean.CategoryBean.GoodsBean> been, shareClick shareClick) {
        this.context = context;
        this.been = been;
        this.shareClick = shareClick;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(String id) {
        this.id = id;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than BODY_VIEW gets the footer layout.
        if (viewType == BODY_VIEW) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_hor_recy, parent, false);
            return new MyGridViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rec_more, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Card holders are created only for positions below been.size(), so been.get(position) is
        // in range here, and the footer branch never reads the list.
        if (holder instanceof MyGridViewHolder) {
            Glide.with(context).load(been.get(position).getThumb()).into(((MyGridViewHolder) holder).ivGood);
            ((MyGridViewHolder) holder).tvName.setText(been.get(position).getName());
            ((MyGridViewHolder) holder).tvPrice.setText("¥" + been.get(position).getMoney());
            ((MyGridViewHolder) holder).tvOriginalPrice.setText("¥" + been.get(position).getOriginal());
            ((MyGridViewHolder) holder).tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((MyGridViewHolder) holder).tvShare.setText("分享赚: ¥" + been.get(position).getShare_money());
            ((MyGridViewHolder) holder).tvShare.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    shareClick.shareClick(position);
                }
            });
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Fields joined with "" become Strings through concatenation, so a null field
                    // arrives as "null". The "type" extra is always "3" and "status" is always
                    // "0".
                    context.startActivity(new Intent(context, GoodsDetailActivity.class).putExtra("goods_id", "" + been.get(position).getId()).putExtra("type", "3").putExtra("slogan", "" + been.get(position).getSlogan()).putExtra("title", "" + been.get(position).getTitle()).putExtra("guige", "" + been.get(position).getGuige()).putExtra("isShare", "" + been.get(position).getFenxiang()).putExtra("money", "" + been.get(position).getMoney()).putExtra("buy_num", "" + been.get(position).getGoods_num()).putExtra("status", "0").putExtra("spec", been.get(position).getSpec()).putExtra("img", been.get(position).getThumb()).putExtra("name", been.get(position).getName()).putExtra("share_url", been.get(position).getUrl()).putExtra("postage", been.get(position).getPostage()).putExtra("stock", been.get(position).getStock() + ""));
                }
            });
        } else {
            ((FooterViewHolder) holder).itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // title and id are passed unchanged, so they arrive as null if setTitle or
                    // setId was never called.
                    context.startActivity(new Intent(context, HomeCategoryGoodsListActivity.class).putExtra("title", title).putExtra("id", id));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the footer. With 4 goods the count is 5: positions 0 to 3 are cards
        // and 4 is the footer. An empty list still shows the footer alone.
        return been.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index been.size(), the first position the list cannot fill.
        if (position == been.size()) {
            return FOOTER_VIEW;
        } else {
            return BODY_VIEW;
        }
    }

    /**
     * Holds the five card views. Unlike the grid cards, this card has no slogan and no upgrade
     * label.
     */
    class MyGridViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivGood;
        private final TextView tvName;
        private final TextView tvPrice;
        private final TextView tvOriginalPrice;
        private final TextView tvShare;

        public MyGridViewHolder(View view) {
            super(view);
            ivGood = view.findViewById(R.id.iv_good);
            tvName = view.findViewById(R.id.tv_name);
            tvPrice = view.findViewById(R.id.tv_price);
            tvOriginalPrice = view.findViewById(R.id.tv_original_price);
            tvShare = view.findViewById(R.id.tv_share);
        }
    }


    class FooterViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv;

        public FooterViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.tv);
        }
    }

    /**
     * The caller implements this and receives the tapped card's index into the goods list, which
     * is never the footer position.
     */
    public interface shareClick {
        void shareClick(int positon);
    }
}
