/*
 * Shows MessageModel rows in a ListView, reading title, content and creation time from a list held
 * by reference. Rows are recycled through a Holder stored in the view's tag. The date text is
 * shown as the model gives it, with no formatting.
 */
package com.bridarel.app.yiqifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridarel.app.yiqifu.R;
import com.bridarel.app.yiqifu.model.MessageModel;

import java.util.List;

/**
 * Message rows: title, the start of the content and the time it was sent. A tap is handled by the
 * list's item click listener.
 */
public class MessageModelListAdapter extends BaseAdapter {

    private Context mContext;
    private List<MessageModel> mList;

    public MessageModelListAdapter(Context context, List<MessageModel> list) {
        mContext = context;
        mList = list;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_lv, parent, false);
            holder = new Holder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            // Storing the Holder lets a reused row skip the view lookups on later binds.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Every text view is set on each call, so a recycled row never keeps text from an earlier
        // item.
        holder.tv_title.setText(mList.get(position).getTitle());
        holder.tv_content.setText(mList.get(position).getContent());
        // Unlike the points and team lists, this time is put in as given, not passed through
        // DataTools.
        holder.tv_date.setText(mList.get(position).getCreatetime());
        return convertView;
    }

    class Holder {
        TextView tv_title, tv_content, tv_date;
    }
}
