/*
 * Fills a ListView with points-history rows taken from a list the adapter holds by reference. If
 * the caller later changes that list, the changes show after notifyDataSetChanged. getView reuses
 * recycled rows through a Holder kept in the view's tag. It then sets the kind of change, a
 * formatted time and a signed, coloured score. Count, item and id come straight from the list, and
 * the position serves as the id.
 */
package com.bridarel.app.yiqifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridarel.app.yiqifu.R;
import com.bridarel.app.yiqifu.model.JifenDetailBean;
import com.bridarel.app.yiqifu.utils.DataTools;

import java.util.List;

/**
 * Points history rows: the kind of change, its time and the signed points (gains green, spends
 * red).
 */
public class JifenDetailLVAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied, so getCount and getView always read the caller's current
     * list.
     */
    private List<JifenDetailBean.DataBean.ListBean> been;
    private Context mContext;

    public JifenDetailLVAdapter(List<JifenDetailBean.DataBean.ListBean> been, Context context) {
        this.been = been;
        this.mContext = context;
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
            // Inflating with the parent but attachToRoot false gives the row the ListView's layout
            // params and leaves adding the row to the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jifen_detail_lv, parent, false);
            holder = new Holder();
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            // The tag carries the looked-up views, so a recycled row skips the three findViewById
            // calls.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        JifenDetailBean.DataBean.ListBean item = been.get(position);
        holder.tv_type.setText(item.getType());
        // The creation time goes to DataTools unchanged, with a pattern precise to the minute.
        holder.tv_date.setText(DataTools.timeStamp2Date(item.getCreatetime(), "yyyy-MM-dd HH:mm"));
        // A null score shows as "0", which takes the gain branch and appears as a green "+0".
        String score = item.getScore() == null ? "0" : item.getScore();
        // The colour is set in both branches because a recycled row would otherwise keep the
        // colour of the item it last showed.
        if (score.startsWith("-")) {
            holder.tv_score.setTextColor(Color.parseColor("#FF4444"));
            holder.tv_score.setText(score);
        } else {
            holder.tv_score.setTextColor(Color.parseColor("#29B35C"));
            // A sign is added only when none is there: "15" becomes "+15", while "+15" stays as it
            // is.
            holder.tv_score.setText(score.startsWith("+") ? score : "+" + score);
        }
        return convertView;
    }

    class Holder {
        TextView tv_type, tv_date, tv_score;
    }
}
