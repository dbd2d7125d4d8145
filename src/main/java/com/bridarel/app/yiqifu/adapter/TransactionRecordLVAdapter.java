/*
 * Binds a list of order records to list rows, each showing the buyer's avatar and nickname, the
 * creation time, a status label, a total line and one nested goods view per goods entry. Two
 * private methods post to order endpoints with the token from the "data" preferences. When the
 * server answers code "1", they change the same shared list and call notifyDataSetChanged so
 * getView redraws. The init method sets status "6" at pos_finish, and init_cancel removes the row
 * at postion_del. Both read order_id and their index field when the request is built or answered,
 * so those fields must be set before the call.
 */
package com.bridarel.app.yiqifu.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.app.yiqifu.R;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.OrderListBean;
import com.bridarel.app.yiqifu.utils.DataTools;
import com.bridarel.app.yiqifu.widget.GlideCircleTransform;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import org.json.JSONObject;

public class TransactionRecordLVAdapter extends BaseAdapter {
	private Context mContext;
	public List<OrderListBean.DataBean> mList;
	public SharedPreferences mSharedPreferences;
	public SharedPreferences.Editor shared_editor;
	/**
	 * The list is held by reference, so a removal made after a cancel also changes the caller's
	 * list.
	 */
	public TransactionRecordLVAdapter(Context mContext, List<OrderListBean.DataBean> mList) {
		this.mList=mList;
		this.mContext = mContext;
		// Both fields open the same "data" preferences file, and the editor is taken once here.
		mSharedPreferences= this.mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		shared_editor= this.mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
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
		View view;

		// A fresh row is inflated every time; convertView is not reused.
		view = LayoutInflater.from(mContext).inflate(R.layout.item_transaction_record_lv, null);
		// A new Holder is made on every call and never stored as a tag, so it only groups the view
		// lookups.
		Holder holder = new Holder();
		holder.ll_goods=view.findViewById(R.id.ll_goods);
		holder.iv_avatar=view.findViewById(R.id.iv_avatar);
		holder.tv_name=view.findViewById(R.id.tv_name);
		holder.tv_goodstyle=view.findViewById(R.id.tv_goodstyle);
		holder.tv_sign=view.findViewById(R.id.tv_sign);
		holder.tv_price=view.findViewById(R.id.tv_price);
		holder.tv_6=view.findViewById(R.id.tv_6);
		holder.tv_time=view.findViewById(R.id.tv_time);

		Glide.with(mContext).load(mList.get(position).getAvatar()).apply( RequestOptions.bitmapTransform(new GlideCircleTransform(mContext ))).into(holder.iv_avatar);
		holder.tv_name.setText(mList.get(position).getNickname());

		// The creation time is turned into a string, then formatted to minute precision.
		holder.tv_time.setText(DataTools.timeStamp2Date(mList.get(position).getCreatetime()+"","yyyy-MM-dd HH:mm"));
		// Each status code from -2 to 9 that is listed gets a fixed label. Because the constant's
		// equals is used, a null status or any other code matches no branch and leaves the label
		// as inflated.
		if("-2".equals(mList.get(position).getStatus())){
			holder.tv_goodstyle.setText("驳回");
		}else if("-1".equals(mList.get(position).getStatus())){
			holder.tv_goodstyle.setText("取消订单");
		}else if("0".equals(mList.get(position).getStatus())){
			holder.tv_goodstyle.setText("未支付");
		}else if("1".equals(mList.get(position).getStatus())){
			holder.tv_goodstyle.setText("已支付");
		}else if("2".equals(mList.get(position).getStatus())){
			holder.tv_goodstyle.setText("已发货");
		}else if("3".equals(mList.get(position).getStatus())){
			holder.tv_goodstyle.setText("已签收");
		}else if("4".equals(mList.get(position).getStatus())){
			holder.tv_goodstyle.setText("退货中");
		}else if("5".equals(mList.get(position).getStatus())){
			holder.tv_goodstyle.setText("已退款");
		}else if("6".equals(mList.get(position).getStatus())){
			holder.tv_goodstyle.setText("待评价");
		}else if("9".equals(mList.get(position).getStatus())){
			holder.tv_goodstyle.setText("已完成");
		}



		// This is the lead-in text; the amount itself goes into tv_price below.
		holder.tv_6.setText("共"+mList.get(position).getNum_all()+"件商品  合计：");
		// Score "0" shows the money as-is with tv_sign visible. Any other value hides tv_sign and
		// shows a rounded score, so money 12.6 becomes "13积分". getIs_score must not be null, since
		// equals is called on it.
		if (mList.get(position).getIs_score().equals("0")){
			holder.tv_sign.setVisibility(View.VISIBLE);
			holder.tv_price.setText(mList.get(position).getMoney()+"");
		}else{
			holder.tv_sign.setVisibility(View.GONE);
			holder.tv_price.setText(Math.round(Float.valueOf(mList.get(position).getMoney()))+"积分");
		}


		// Goods views are appended to ll_goods, so the repeated rows this appending yields depend
		// on every row being freshly inflated above.
		for (int i = 0; i < mList.get(position).getGoods().size(); i++) {
			View view_goods = View.inflate(mContext, R.layout.order_list_goods_layout_item, null);
			ImageView iv_goods_head= view_goods.findViewById(R.id.iv_2);
			Glide.with(mContext).load(mList.get(position).getGoods().get(i).getThumb()).into(iv_goods_head);

			TextView tv_1= view_goods.findViewById(R.id.tv_1);
			TextView tv_2= view_goods.findViewById(R.id.tv_2);

			TextView tv_3= view_goods.findViewById(R.id.tv_3);
			TextView tv_4= view_goods.findViewById(R.id.tv_4);
			TextView tv_5= view_goods.findViewById(R.id.tv_5);
			tv_1.setText(mList.get(position).getGoods().get(i).getName());
			tv_2.setText(mList.get(position).getGoods().get(i).getCategory_name());

			tv_3.setText("¥"+mList.get(position).getGoods().get(i).getMoney());
			tv_4.setText(mList.get(position).getGoods().get(i).getOriginal());
			// The original price is drawn struck through, next to the current price in tv_3.
			tv_4.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
			tv_5.setText("×"+mList.get(position).getGoods().get(i).getNum());

			holder.ll_goods.addView(view_goods);
		}

		return view;
	}
	class Holder {
		ImageView iv_avatar;
		TextView tv_name;
		TextView tv_6;
		TextView tv_time;
		LinearLayout ll_goods;
		TextView tv_goodstyle;
		TextView tv_sign;
		TextView tv_price;
	}

	/**
	 * This is the row index whose status init sets to "6" on success.
	 */
	int pos_finish;
	String order_id;
	/**
	 * Builds the take-over path from the stored token (default "0") and order_id. It sends that
	 * path both as the URL suffix and as the request body, then answers on the callback below.
	 */
	private void init() {
		String path= null;
		try {
			String token = mSharedPreferences.getString("token","0");
			path= "/api/order/take_over?token="+
					token+
					"&order_id="+order_id
			;
			// The log line masks the token but keeps the order id.
			System.out.println("StartActivity_request_para"+"/api/order/take_over?token=***&order_id="+order_id);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The base address comes from the new_url string resource, with the query path appended.
		OkHttpUtils
				.postString()
				.mediaType(Constants.jsonReq)
				.url(mContext.getResources().getString(R.string.new_url)+ path)
				.content(path)
				.build()
				.execute(new com.zhy.http.okhttp.callback.StringCallback() {
					@Override
					public void onError(Request request, Exception e) {
						System.out.println("request" + request + "|Exception" + e);
					}
					@Override
					public void onResponse(String response) {
						System.out.println("response=" +response);


						try {

							JSONObject jb = new JSONObject(response);
							if ("1".equals(jb.getString("code"))){
								Toast.makeText(mContext, jb.getString("msg"), Toast.LENGTH_SHORT).show();
								// pos_finish must still point at the same order when the response
								// arrives, or another row gets the new status.
								mList.get(pos_finish).setStatus("6");
								notifyDataSetChanged();
							}else{
								Toast.makeText(mContext, jb.getString("msg"), Toast.LENGTH_SHORT).show();
							}


						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * This is the row index that init_cancel removes on success.
	 */
	int postion_del;
	/**
	 * Same request shape as init, but sent to the delete endpoint and answered by
	 * MyCancelStringCallback.
	 */
	private void init_cancel() {
		String path= null;
		try {
			String token = mSharedPreferences.getString("token","0");
			path= "/api/order/del?token="+
					token+
					"&order_id="+order_id
			;
			System.out.println("cancel__request_para"+"/api/order/del?token=***&order_id="+order_id);

		} catch (Exception e) {
			e.printStackTrace();
		}

		OkHttpUtils
				.postString()
				.mediaType(Constants.jsonReq)
				.url(mContext.getResources().getString(R.string.new_url)+ path)
				.content(path)
				.build()
				.execute(new MyCancelStringCallback());
	}

	/**
	 * Only onResponse and onError act here; onBefore and onAfter just call the base class, and
	 * progress is ignored.
	 */
	public class MyCancelStringCallback extends com.zhy.http.okhttp.callback.StringCallback {
		@Override
		public void onBefore(Request request) {
			super.onBefore(request);
		}
		@Override
		public void onAfter() {
			super.onAfter();

		}
		@Override
		public void onError(Request request, Exception e) {
			System.out.println("request" + request + "|Exception" + e);
		}
		@Override
		public void onResponse(String response) {
			System.out.println("cancel_response=" +response);
			try {

				JSONObject jb = new JSONObject(response);
				if ("1".equals(jb.getString("code"))){

					Toast.makeText(mContext, jb.getString("msg"), Toast.LENGTH_SHORT).show();
					// Removal shifts every later row up by one. An out-of-range postion_del throws
					// inside the try, so it is printed and no refresh happens.
					mList.remove(postion_del);
					notifyDataSetChanged();


				}else{
					Toast.makeText(mContext, jb.getString("msg"), Toast.LENGTH_SHORT).show();
				}


			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void inProgress(float progress) {
		}
	}



}
