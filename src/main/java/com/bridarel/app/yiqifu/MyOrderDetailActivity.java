/*
 * Shows one order's details: the order_id from the launching Intent is posted to the order-info
 * endpoint, and a response with code "1" fills the status label, logistics row, address, dates,
 * totals, payment method and one inflated row per goods item. findViewById binds every view and
 * then calls init, and MyStringCallback writes into those views, so they must be bound before the
 * response arrives. Tapping the logistics row opens VirtualActivity with the same order_id. Any
 * other code shows the server's msg as a toast, and a network error shows a generic retry toast.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.tool.NoDoubleClickListener;
import com.bridarel.app.yiqifu.utils.DataTools;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 我的订单详情界面
 */
public class MyOrderDetailActivity extends BaseActivity {

	ImageButton title_left_btn;
	TextView title_textview;

	TextView tv_states, tv_post;
	TextView tv_address_name, tv_address_mobile, tv_address;
	TextView tv_date, tv_post_price, tv_allprice;
	TextView tv_pay_type,tv_heji;
	TextView tv_order_number, tv_order_date, tv_order_says;

	LinearLayout ll_goods;

	/**
	 * Read once from the Intent extra "order_id" and reused both in the request query and in the
	 * extra passed to VirtualActivity.
	 */
	String order_id;
	ImageView iv_go;
	RelativeLayout rl_wuliu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_my_order_detail);
	}

	@Override
	public void findViewById() {
		// Must be read before init() runs at the end of this method, because the request path
		// embeds it.
		order_id = getIntent().getStringExtra("order_id");

		title_left_btn = findViewById(R.id.title_left_btn);
		title_textview = findViewById(R.id.title_textview);
		title_textview.setText("订单详情");

		tv_states = findViewById(R.id.tv_states);
		tv_post = findViewById(R.id.tv_post);
		tv_address_name = findViewById(R.id.tv_address_name);
		tv_address_mobile = findViewById(R.id.tv_address_mobile);
		tv_address = findViewById(R.id.tv_address);
		tv_date = findViewById(R.id.tv_date);
		tv_post_price = findViewById(R.id.tv_post_price);
		tv_allprice = findViewById(R.id.tv_allprice);
		tv_pay_type = findViewById(R.id.tv_pay_type);
		tv_heji = findViewById(R.id.tv_heji);
		tv_order_number = findViewById(R.id.tv_order_number);
		tv_order_date = findViewById(R.id.tv_order_date);
		tv_order_says = findViewById(R.id.tv_order_says);

		ll_goods = findViewById(R.id.ll_goods);
		iv_go=findViewById(R.id.iv_go);
		rl_wuliu=findViewById(R.id.rl_wuliu);

		// Placed after every lookup because the response callback writes into these views.
		init();
	}

	@Override
	public void setListener() {
		title_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@Override
	public void Jump_intent(Class<?> cls, Bundle bundle) {

	}

	/**
	 * The same query string is appended to the new_url base and also sent as the JSON-typed body.
	 * A missing token is sent as "0". The progress dialog shown here is dismissed at the start of
	 * MyStringCallback.onResponse, or in its onError.
	 */
	private void init() {
		String path = null;
		try {
			path = "/api/order/orderInfo?token=" + mSharedPreferences.getString("token", "0")+ "&order_id="+order_id;
			System.out.println("StartActivity_request_para" + path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		progress_Dialog.show();
		OkHttpUtils.postString().mediaType(Constants.jsonReq).url(mContext.getResources().getString(R.string.new_url) + path)
				.content(path).build()
				.execute(new MyStringCallback());
	}

	/**
	 * @description 融云接口
	 */
	private void init_rongyun() {
		// Only the token goes into this query; as in init, the same string is appended to new_url
		// and sent as the body.
		String path = null;
		try {
			path = "/api/index/rongyun?token=" + mSharedPreferences.getString("token", "0");

			System.out.println("StartActivity_request_para" + path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpUtils.postString().mediaType(Constants.jsonReq).url(getResources().getString(R.string.new_url) + path)
				.content(path).build()
				.execute(new MyRYStringCallback());
	}

	public class MyRYStringCallback extends StringCallback {

		@Override
		public void onBefore(Request request) {
			super.onBefore(request);
		}

		@Override
		public void onAfter() {
			super.onAfter();
		}

		@Override
		public void inProgress(float progress) {

		}

		@Override
		public void onError(Request request, Exception e) {

		}

		@Override
		public void onResponse(String response) {
			JSONObject jsonObject = null;
			System.out.println("response=" + response);
			try {
				jsonObject = new JSONObject(response);
				// The code is compared as text, so a numeric 1 and a string "1" both match; a
				// missing key throws and is caught below.
				if ("1".equals(jsonObject.getString("code"))) {
					jsonObject.getString("data");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	public class MyStringCallback extends StringCallback {

		@Override
		public void onBefore(Request request) {
			super.onBefore(request);
		}

		@Override
		public void onAfter() {
			super.onAfter();
		}

		@Override
		public void inProgress(float progress) {

		}

		@Override
		public void onError(Request request, Exception e) {
			System.out.println("request" + request + "|Exception" + e);
			progress_Dialog.dismiss();
			showToast("网络异常，请稍后重试");
		}

		@Override
		public void onResponse(String response) {
			System.out.println("oeder_detail_response=" + response);
			// Dismissed before parsing, so a malformed response cannot leave the dialog on screen.
			progress_Dialog.dismiss();
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(response);
				if ("1".equals(jsonObject.getString("code"))) {
					JSONObject obj_data = jsonObject.getJSONObject("data");

					JSONObject obj_order = obj_data.getJSONObject("order");
					// Each known status code maps to a label; a status outside this list leaves
					// tv_states with its layout text.
					if ("-2".equals(obj_order.getString("status"))) {
						tv_states.setText("驳回");
					} else if ("-1".equals(obj_order.getString("status"))) {
						tv_states.setText("取消订单");
					} else if ("0".equals(obj_order.getString("status"))) {
						tv_states.setText("未支付");
					} else if ("1".equals(obj_order.getString("status"))) {
						tv_states.setText("已支付");
					} else if ("2".equals(obj_order.getString("status"))) {
						tv_states.setText("已发货");
					} else if ("3".equals(obj_order.getString("status"))) {
						tv_states.setText("已签收");
					} else if ("4".equals(obj_order.getString("status"))) {
						tv_states.setText("退货中");
					} else if ("5".equals(obj_order.getString("status"))) {
						tv_states.setText("已退款");
					} else if ("6".equals(obj_order.getString("status"))) {
						tv_states.setText("待评价");
					} else if ("9".equals(obj_order.getString("status"))) {
						tv_states.setText("已完成");
					}

					// org.json's getString turns a JSON null into the text "null", so this branch
					// covers a tracking number sent as null. The click listener on rl_wuliu is
					// attached only in the else branch, so without a tracking number the row does
					// nothing.
					if("null".equals(obj_order.getString("virtual_sn"))){
						tv_post.setText("暂无物流信息");
						iv_go.setVisibility(View.GONE);
					}else {
						iv_go.setVisibility(View.VISIBLE);
						tv_post.setText(obj_order.getString("virtual_name")+obj_order.getString("virtual_sn"));
						rl_wuliu.setOnClickListener(new NoDoubleClickListener() {
							@Override
							protected void onNoDoubleClick(View v) {
								startActivity(new Intent(MyOrderDetailActivity.this,
										com.bridarel.app.yiqifu.VirtualActivity.class)
										.putExtra("order_id",order_id));
							}
						});
					}


					// An empty address string skips the block and leaves the three address views
					// as laid out; otherwise the value is read again as an object for its fields.
					if (!TextUtils.isEmpty(obj_data.getString("address"))) {
						JSONObject obj_adress = obj_data.getJSONObject("address");
						tv_address_name.setText("收货人：" + obj_adress.getString("name"));
						tv_address_mobile.setText("" + obj_adress.getString("mobile"));
						tv_address.setText("收货地址：" + obj_adress.getString("region") + obj_adress.getString("city")+ obj_adress.getString("xian")
								+ obj_adress.getString("address"));
					}

					tv_date.setText(DataTools.timeStamp2Date(obj_order.getString("createtime"), "yyyy-MM-dd HH:mm"));
					tv_post_price.setText("¥" + obj_order.getString("postage"));

					// With is_score "1" the money is shown as rounded points, e.g. "12.6" becomes
					// Math.round(12.6f) = 13 and is shown as "13积分". Otherwise the raw string is
					// shown with a ¥ prefix.
					if (obj_order.getString("is_score").equals("1")) {
						tv_heji.setText("积分合计");
						tv_allprice.setText(Math.round(Float.valueOf(obj_order.getString("money"))) + "积分");
					} else {
						tv_heji.setText("价格合计");
						tv_allprice.setText("¥" + obj_order.getString("money"));
					}
					// Any paytype other than "alipay", including an empty one, is shown as WeChat.
					if ("alipay".equals(obj_order.getString("paytype"))) {
						tv_pay_type.setText("支付宝");
					} else {
						tv_pay_type.setText("微信");
					}
					tv_order_number.setText("订单编号：" + obj_order.getString("order_id"));
					// Same "null" text check as virtual_sn; an unpaid order shows a dash instead
					// of a formatted time.
					if ("null".equals(obj_order.getString("paytime"))) {
						tv_order_date.setText("付款时间：--");
					} else {
						tv_order_date
								.setText("付款时间：" + DataTools.timeStamp2Date(obj_order.getString("paytime"), "yyyy-MM-dd HH:mm"));
					}
					tv_order_says.setText("买家留言：" + obj_order.getString("other"));
					JSONArray obj_goods = obj_data.getJSONArray("goods");
					// Each goods element gets its own inflated row, appended to ll_goods without
					// clearing it first. The row shows name, category, price, struck-through
					// original price and "×" quantity.
					for (int i = 0; i < obj_goods.length(); i++) {
						View view = View.inflate(mContext, R.layout.order_list_goods_layout_item, null);
						ImageView iv_2 = view.findViewById(R.id.iv_2);

						//glide加载
						Glide.with(mContext)
								.load(obj_goods.getJSONObject(i).getString("thumb"))
								.into(iv_2);


						TextView tv_1 = view.findViewById(R.id.tv_1);
						TextView tv_2 = view.findViewById(R.id.tv_2);
						TextView tv_3 = view.findViewById(R.id.tv_3);
						TextView tv_4 = view.findViewById(R.id.tv_4);
						TextView tv_5 = view.findViewById(R.id.tv_5);
						tv_1.setText(obj_goods.getJSONObject(i).getString("name"));
						tv_2.setText(obj_goods.getJSONObject(i).getString("category_name"));
						tv_3.setText("¥" + obj_goods.getJSONObject(i).getString("money"));

						tv_4.setText(obj_goods.getJSONObject(i).getString("original"));
						//给原价加删除线
						tv_4.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						tv_5.setText("×" + obj_goods.getJSONObject(i).getString("num"));
						ll_goods.addView(view);
					}

				} else {
					// Any code other than "1" shows the server's msg as a toast and leaves every
					// view unchanged.
					Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// A parse error stops filling at that field; views set before it keep their new
				// values.
				e.printStackTrace();
			}

		}
	}

}
