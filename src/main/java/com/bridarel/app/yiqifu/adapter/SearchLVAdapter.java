/*
 * Shows one goods row per entry of been, with image, name, slogan, current and original price, and
 * share and upgrade earnings. getView reuses a recycled row through the holder kept in its tag,
 * rebinds every field from the entry at that position, and forwards taps on the share and buy
 * labels to the ShareClick and ShengjiClick callbacks, passing the row's position.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bridarel.app.yiqifu.R;
import com.bridarel.app.yiqifu.model.SearchBean;
import com.bridarel.app.yiqifu.tool.NoDoubleClickListener;

import java.util.List;

public class SearchLVAdapter extends BaseAdapter {
    /**
     * Public and read directly by getCount, getItem and getView, so its size and order decide the
     * rows shown.
     */
    public List<SearchBean.DataBean.GoodsBean> been;
    private Context context;
    private int group_id;
    private ShareClick shareClick;
    private ShengjiClick shengjiClick;

    public SearchLVAdapter(List<SearchBean.DataBean.GoodsBean> been, Context context, ShareClick shareClick, ShengjiClick shengjiClick, int group_id) {
        this.been = been;
        this.context = context;
        this.shareClick = shareClick;
        this.shengjiClick = shengjiClick;
        this.group_id = group_id;
    }

    @Override
    public int getCount() {
        // The list must not be null, or this call throws.
        return been.size();
    }

    @Override
    public Object getItem(int i) {
        return been.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever entries are inserted or removed
        // before this row.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means the list has no recycled row to offer, so a new one is inflated and
        // its holder stored as the tag; a recycled row hands back that same holder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_mall_ver_recy, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Every field is written on each bind because a recycled row still shows the previous
        // entry's data.
        Glide.with(context).load(been.get(i).getThumb()).into(viewHolder.ivGood);
        viewHolder.tvName.setText(been.get(i).getName());
        viewHolder.tvDesc.setText(been.get(i).getSlogan());
        viewHolder.tvPrice.setText("现价: ¥" + been.get(i).getMoney());
        viewHolder.tvOriginalPrice.setText("原价: ¥" + been.get(i).getOriginal());
        viewHolder.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        viewHolder.tvShare.setText("分享赚: ¥" + been.get(i).getShare_money());
        viewHolder.tvBuy.setText("升级赚: ¥" + been.get(i).getLv_up_money());
        // The buy label is hidden on every row, whatever the entry's upgrade earnings.
        viewHolder.tvBuy.setVisibility(View.GONE);
        // New listeners are attached on each bind and capture the final i, so a recycled row
        // always reports the position it currently shows.
        viewHolder.tvShare.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                shareClick.shareClick(i);
            }
        });
        viewHolder.tvBuy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                shengjiClick.shengjiClick(i);
            }
        });
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.iv_good)
        ImageView ivGood;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_original_price)
        TextView tvOriginalPrice;
        @BindView(R.id.tv_share)
        TextView tvShare;
        @BindView(R.id.tv_buy)
        TextView tvBuy;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Gets the position in been of the row whose share label was tapped.
     */
    public interface ShareClick {
        void shareClick(int i);
    }


    /**
     * Gets the position in been of the row whose buy label was tapped.
     */
    public interface ShengjiClick {
        void shengjiClick(int i);
    }

}
