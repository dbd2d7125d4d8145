/*
 * Builds one ListView row per home category, with a title, an optional "more" link and a nested
 * RecyclerView of that category's goods. When is_across is "0" the goods appear in a two-column
 * grid that does not scroll; otherwise they appear in a horizontal strip under a banner image. The
 * nested adapters report a tap with only the goods index, so getView wraps their callbacks to pass
 * the outer ShareClick and ShengjiClick listeners both the category position and the goods
 * position. The "more" link and the banner both open HomeCategoryGoodsListActivity with the
 * category name and id.
 */
package com.bridarel.app.yiqifu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.bridarel.app.yiqifu.HomeCategoryGoodsListActivity;
import com.bridarel.app.yiqifu.R;
import com.bridarel.app.yiqifu.model.HomeCategoryBean;
import com.bridarel.app.yiqifu.tool.NoDoubleClickListener;
import com.bridarel.app.yiqifu.widget.MyHorRecyclerView;
import com.bridarel.app.yiqifu.widget.MyRecyclerView;

import java.util.List;

public class NewHomeCategoryAdapter extends BaseAdapter {

    private Context context;
    private List<HomeCategoryBean.DataBean.CategoryBean> been;
    private ShareClick shareClick;
    private ShengjiClick shengjiClick;
    /**
     * These fields hold only the wrappers made by the latest getView call; each nested adapter
     * keeps its own reference to the wrapper it was given.
     */
    private HomeGoodsHorRecAdapter.shareClick shareHorClick;
    private HomeGoodsGridRecAdapter.shareClick shareGridClick;
    private HomeGoodsGridRecAdapter.shengjiClick shengjiGridClick;
    /**
     * Passed only to grid adapters as they are built in getView, so call setGroup_id before rows
     * are bound; rows already shown keep the old value until they are bound again.
     */
    private int group_id;

    public NewHomeCategoryAdapter(List<HomeCategoryBean.DataBean.CategoryBean> been,
                                  Context context, ShareClick shareClick, ShengjiClick shengjiClick) {
        this.been = been;
        this.context = context;
        this.shareClick = shareClick;
        this.shengjiClick = shengjiClick;
    }

    public interface ShareClick {
        public void shareClick(int position, int goodsPosition);
    }

    public interface ShengjiClick {
        public void shengjiClick(int position, int goodsPosition);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so only a new row pays for
        // inflation and view lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_category, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(been.get(position).getName());
        // A value of "1" hides the link and any other value shows it; equals is called on the
        // field, so a null is_across throws here.
        if (been.get(position).getIs_across().equals("1")) {
            holder.tvMore.setVisibility(View.GONE);
        } else {
            holder.tvMore.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind so that the captured position matches the category
        // this recycled row now shows.
        holder.tvMore.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                context.startActivity(new Intent(context, HomeCategoryGoodsListActivity.class).putExtra("title", been.get(position).getName()).putExtra("id", been.get(position).getId() + ""));
            }
        });
        // Drops the goods view left from the row's previous category; without this a recycled row
        // would stack a second list.
        holder.llGoods.removeAllViews();
        // Only "0" selects the grid and every other value takes the horizontal branch, so a value
        // such as "2" both shows the "more" link and gets a banner.
        if (been.get(position).getIs_across().equals("0")) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_grid_goods, null);
            MyRecyclerView recyclerView = view.findViewById(R.id.recy);
            // Turning off vertical scrolling leaves the outer list to handle vertical drags on the
            // row.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Adds this row's position to the grid's goods index: a share tap on goods 3 in
            // category 1 reaches shareClick(1, 3).
            shareGridClick = new HomeGoodsGridRecAdapter.shareClick() {
                @Override
                public void shareClick(int goodsPosition) {
                    NewHomeCategoryAdapter.this.shareClick.shareClick(position, goodsPosition);
                }
            };
            shengjiGridClick = new HomeGoodsGridRecAdapter.shengjiClick() {
                @Override
                public void shengjiClick(int goodsPosition) {
                    NewHomeCategoryAdapter.this.shengjiClick.shengjiClick(position, goodsPosition);
                }
            };
            recyclerView.setAdapter(new HomeGoodsGridRecAdapter(context, been.get(position).getGoods(), shareGridClick, shengjiGridClick, group_id));
            holder.llGoods.addView(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_hor_goods, null);
            MyHorRecyclerView recyclerView = view.findViewById(R.id.recy);
            ImageView image = view.findViewById(R.id.iv_bg);
            Glide.with(context).load(been.get(position).getImage()).into(image);
            image.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    context.startActivity(new Intent(context, HomeCategoryGoodsListActivity.class).putExtra("title", been.get(position).getName()).putExtra("id", been.get(position).getId() + ""));
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            shareHorClick = new HomeGoodsHorRecAdapter.shareClick() {
                @Override
                public void shareClick(int goodsPosition) {
                    NewHomeCategoryAdapter.this.shareClick.shareClick(position, goodsPosition);
                }
            };
            // The horizontal adapter gets a share callback only, with no shengji callback and no
            // group_id; it receives the category id and title through setters instead.
            HomeGoodsHorRecAdapter homeGoodsHorRecAdapter = new HomeGoodsHorRecAdapter(context, been.get(position).getGoods(), shareHorClick);
            recyclerView.setAdapter(homeGoodsHorRecAdapter);
            homeGoodsHorRecAdapter.setId(been.get(position).getId() + "");
            homeGoodsHorRecAdapter.setTitle(been.get(position).getName() + "");
            holder.llGoods.addView(view);
        }
        return convertView;
    }

    /**
     * ButterKnife binds the title, link and goods container by id; an instance lives in the row's
     * tag for reuse.
     */
    static class ViewHolder {
        @BindView(R.id.tv)
        TextView tv;
        @BindView(R.id.tv_more)
        TextView tvMore;
        @BindView(R.id.ll_goods)
        LinearLayout llGoods;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
