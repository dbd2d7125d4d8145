/*
 * Shows product reviews in a list. Each call inflates a fresh row and fills it with a circular
 * avatar loaded by Glide, nickname, star rating, comment, purchase details and a nine-photo grid.
 * The adapter acts as the grid's delegate, so a photo tap reaches onClickNinePhotoItem and is
 * passed unchanged to the PickInterface registered with setPickInterface. That listener has to be
 * set before any photo is tapped.
 */
package com.bridarel.app.yiqifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.app.yiqifu.R;
import com.bridarel.app.yiqifu.model.GoodsDetailEvaluateBean;
import com.bridarel.app.yiqifu.widget.GlideCircleTransform;
import com.bridarel.app.yiqifu.widget.RatingBar;

import java.util.List;

public class GoodsDetailEvaluateLVAdapter extends BaseAdapter implements BGANinePhotoLayout.Delegate {
    /**
     * Public so callers can replace or extend the reviews; BaseAdapter only redraws after
     * notifyDataSetChanged.
     */
    public List<GoodsDetailEvaluateBean.DataBean> been;
    private Context mContext;

    private PickInterface pickInterface;

    public void setPickInterface(PickInterface pickInterface) {
        this.pickInterface = pickInterface;
    }


    public interface PickInterface {
        void onPhotoClick(BGANinePhotoLayout ninePhotoLayout, View view, int position, String url, List<String> models);
    }

    public GoodsDetailEvaluateLVAdapter(Context mContext, List<GoodsDetailEvaluateBean.DataBean> been) {
        this.been = been;
        this.mContext = mContext;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The incoming view is ignored and a new row is inflated every time, so the holder is only
        // a local grouping and is never stored for reuse.
        Holder holder = new Holder();
        view = LayoutInflater.from(mContext).inflate(R.layout.item_detail_goods_evaluate, null);

        holder.iv_avatar = view.findViewById(R.id.iv_head);
        holder.tv_name = view.findViewById(R.id.tv_name);
        holder.ratingBar = view.findViewById(R.id.ratingBar_all);
        holder.tv_content = view.findViewById(R.id.tv_content);
        holder.npl_item_moment_photos = view.findViewById(R.id.npl_item_moment_photos);
        holder.tv_comment_num = view.findViewById(R.id.tv_comment_num);
        holder.tv_createTime = view.findViewById(R.id.tv_createTime);

        holder.tv_createTime.setText(been.get(i).getCreatetime());
        // Labels read "purchase: spec" and "quantity: ordernum", followed by the order time after
        // a run of spaces.
        holder.tv_comment_num.setText("购买:" + been.get(i).getSpec() + "  数量:" +
                been.get(i).getOrdernum() + "      " + been.get(i).getOrdertime());

        Glide.with(mContext)
                .load(been.get(i).getAvatar())
                .apply(RequestOptions.bitmapTransform(new GlideCircleTransform(mContext)))
                .into(holder.iv_avatar);

        holder.tv_name.setText(been.get(i).getNickname());

        // The star text is parsed with Float.valueOf, so a non-numeric value throws.
        holder.ratingBar.setStar(Float.valueOf(been.get(i).getStar()));

        holder.tv_content.setText(been.get(i).getComment());

        // Set on every row so each grid's taps come back to this adapter.
        holder.npl_item_moment_photos.setDelegate(this);

        // Rows with no pictures leave the freshly inflated grid empty, so no stale photos can
        // show.
        if (been.get(i).getPics() != null)
            holder.npl_item_moment_photos.setData(been.get(i).getPics());
        return view;
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        pickInterface.onPhotoClick(ninePhotoLayout, view, position, model, models);
    }

    class Holder {
        ImageView iv_avatar;
        TextView tv_name, tv_content, tv_comment_num, tv_createTime;
        RatingBar ratingBar;
        BGANinePhotoLayout npl_item_moment_photos;
    }
}
