/*
 * Shows team members in a ListView: a circular avatar loaded by Glide, the nickname, a level name
 * mapped from the group id, the phone and the join date. The byId string passed at construction is
 * fixed for the adapter's life. It decides, the same way for every row, whether the arrow shows.
 * Rows are recycled through a Holder kept in the view's tag.
 */
package com.bridarel.app.yiqifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.app.yiqifu.R;
import com.bridarel.app.yiqifu.model.MyTeamModel;
import com.bridarel.app.yiqifu.utils.DataTools;
import com.bridarel.app.yiqifu.widget.GlideCircleTransform;

import java.util.List;

/**
 * Team member rows: avatar, nickname, level, phone and join date. byId "0" is the user's own
 * team, whose rows open the member's team, so they carry an arrow; "1" rows have none.
 */
public class MyTeamModelListAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyTeamModel> mList;
    /**
     * Compared with "0" on each bind; any other value, null included, hides the arrow.
     */
    private String mByID;

    public MyTeamModelListAdapter(Context context, List<MyTeamModel> list, String byId) {
        mContext = context;
        mList = list;
        mByID = byId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_team_lv, parent, false);
            holder = new Holder();
            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
            holder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_mobile);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_arrow = (TextView) convertView.findViewById(R.id.tv_arrow);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        MyTeamModel model = mList.get(position);
        // Glide ties the load to the ImageView, so a new load into a recycled row replaces the
        // request for the member it showed before.
        Glide.with(mContext).load(model.getAvatar())
                .apply(RequestOptions.bitmapTransform(new GlideCircleTransform(mContext)))
                .into(holder.iv_avatar);
        holder.tv_name.setText(model.getNickname());
        holder.tv_group.setText(groupName(model.getGroup_id()));
        holder.tv_mobile.setText(model.getMobile());
        // The label is put before the creation time, which is formatted to the day only.
        holder.tv_date.setText("加入时间: " + DataTools.timeStamp2Date(model.getCreatetime(), "yyyy-MM-dd"));
        // "0".equals is null-safe, so a null byId hides the arrow instead of throwing.
        holder.tv_arrow.setVisibility("0".equals(mByID) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * The level names of the team tabs.
     */
    private static String groupName(int groupId) {
        // Only ids 2, 3 and 4 have their own names; 1, 0, negative numbers and any other id fall
        // to the default label.
        switch (groupId) {
            case 2:
                return "合伙人";
            case 3:
                return "高级合伙人";
            case 4:
                return "钻石合伙人";
            default:
                return "用户";
        }
    }

    class Holder {
        ImageView iv_avatar;
        TextView tv_name, tv_group, tv_mobile, tv_date, tv_arrow;
    }
}
