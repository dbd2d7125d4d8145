/*
 * Shows category entries as rows of an image and a name. Glide loads each image by the category's
 * image value. Every call inflates a new row and ignores the recycled view, so no holder is kept
 * between calls.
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
import com.bridarel.app.yiqifu.R;
import com.bridarel.app.yiqifu.model.CategoryBean;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {
	
	public List<CategoryBean> mList;
	
	private Context mContext;

	public GoodsListAdapter(Context mContext, List<CategoryBean> mList) {
		this.mList = mList;
		this.mContext = mContext;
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
		// Inflating on every call costs a layout inflation per visible row, but no earlier
		// category's content can leak into a row.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_list_item, null);
		Holder holder = new Holder();
		
		holder.iv_1 = convertView.findViewById(R.id.iv_1);
		holder.tv_1 = convertView.findViewById(R.id.tv_1);
		
		Glide.with(mContext).load(mList.get(position).getImage()).into(holder.iv_1);
		holder.tv_1.setText(mList.get(position).getName());
		
		return convertView;
	}
	
	/**
	 * Only groups the two views for this call; it is not stored in a tag.
	 */
	class Holder{
		ImageView iv_1;
		TextView tv_1;
	}

}
