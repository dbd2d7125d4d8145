/*
 * Lists the goods of an order for review, showing each item's thumbnail, its name and a rounded
 * button whose look depends on is_comment. Reviewed items get a gray, disabled "已评价" button. Other
 * items get an enabled "评价晒单" button whose text and border use the color string stored under
 * "color" in the private "data" preferences. Tapping the enabled button opens
 * OrderPostEvaluateActivity with the order id, goods id and thumbnail.
 */
package com.bridarel.app.yiqifu.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnNoDoubleClickListener;

import com.bumptech.glide.Glide;
import com.bridarel.app.yiqifu.OrderPostEvaluateActivity;
import com.bridarel.app.yiqifu.R;
import com.bridarel.app.yiqifu.model.OrderEvaluatingBean;

import java.util.List;

public class OrderEvaluatingLVAdapter extends BaseAdapter {

    /**
     * Filled and used within one getView call only; it is never stored in a tag.
     */
    class Holder {
        ImageView iv_pic;
        TextView tv_name;
        TextView tv_evaluate;
    }

    public List<OrderEvaluatingBean.DataBean> been;
    private Context mContext;
    /**
     * Opened in the constructor; getView reads the theme color string from it on every bind.
     */
    public SharedPreferences mSharedPreferences;
    public SharedPreferences.Editor shared_editor;

    public OrderEvaluatingLVAdapter(Context mContext, List<OrderEvaluatingBean.DataBean> been) {
        this.been = been;
        this.mContext = mContext;
        mSharedPreferences = mContext.getSharedPreferences("data", mContext.MODE_PRIVATE);
        shared_editor = mContext.getSharedPreferences("data", mContext.MODE_PRIVATE).edit();
    }

    @Override
    public int getCount() {
        return been.size();
    }

    @Override
    public Object getItem(int i) {
        return been.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Every call inflates a fresh row and a fresh holder; the recycled view argument is not
        // used.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_order_evaluating, null);
        Holder holder = new Holder();
        holder.iv_pic = inflate.findViewById(R.id.iv_pic);
        holder.tv_name = inflate.findViewById(R.id.tv_name);
        holder.tv_evaluate = inflate.findViewById(R.id.tv_evaluate);

        Glide.with(mContext).load(been.get(position).getThumb()).into(holder.iv_pic);
        holder.tv_name.setText(been.get(position).getName());

        // Only "1" counts as reviewed and anything else counts as not reviewed; a null is_comment
        // throws here.
        if (been.get(position).getIs_comment().equals("1")) {
            holder.tv_evaluate.setText("已评价");
            // While disabled, the button does not fire the click listener set below, so reviewed
            // goods cannot be opened for review again.
            holder.tv_evaluate.setEnabled(false);
            holder.tv_evaluate.setTextColor(mContext.getResources().getColor(R.color.light_gray));

            GradientDrawable gradientDrawable = new GradientDrawable();
            // GradientDrawable takes the 50 px radius and the 3 px stroke in pixels, which gives a
            // pill outline in the same color as the text.
            gradientDrawable.setCornerRadius(50);
            int strokeWidth = 3; // 边框宽度
            int strokeColor = mContext.getResources().getColor(R.color.light_gray);// 边框颜色
            gradientDrawable.setStroke(strokeWidth, strokeColor);
            holder.tv_evaluate.setBackground(gradientDrawable);
            holder.tv_evaluate.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.img_evaluated), null, null, null);
            holder.tv_evaluate.setCompoundDrawablePadding(5);
        } else {
            holder.tv_evaluate.setText("评价晒单");
            holder.tv_evaluate.setEnabled(true);
            // With no stored value the fallback "#ffffff" gives white text and border; a stored
            // string Color.parseColor cannot read throws IllegalArgumentException.
            holder.tv_evaluate.setTextColor(Color.parseColor(mSharedPreferences.getString("color", "#ffffff")));

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(50);
            int strokeWidth = 3; // 边框宽度
            int strokeColor = Color.parseColor(mSharedPreferences.getString("color", "#ffffff"));// 边框颜色
            gradientDrawable.setStroke(strokeWidth, strokeColor);
            holder.tv_evaluate.setBackground(gradientDrawable);
            holder.tv_evaluate.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.img_evaluate), null, null, null);
            holder.tv_evaluate.setCompoundDrawablePadding(5);
        }

        holder.tv_evaluate.setOnClickListener(new BGAOnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The ids are joined to "" so the activity receives them as String extras.
                mContext.startActivity(new Intent(mContext, OrderPostEvaluateActivity.class).putExtra("order_id", "" + been.get(position).getOrder_id()).putExtra("goods_id", "" + been.get(position).getId()).putExtra("img", been.get(position).getThumb()));
            }
        });
        return inflate;
    }
}
