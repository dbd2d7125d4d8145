/*
 * Receives WeChat payment results and sends the user to the order list. onCreate builds the WeChat
 * API handle and passes it the launching intent, and onNewIntent does the same for intents
 * delivered to a running instance; the API then calls back onResp. onResp reads "buy_type" from
 * the private "data" preferences to choose which detail screen to close through ApplicationClass,
 * opens MyOrderListActivity, sends an ordered broadcast and finishes. onReq does nothing.
 */
package com.bridarel.app.yiqifu.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bridarel.app.yiqifu.MyOrderListActivity;
import com.bridarel.app.yiqifu.utils.ApplicationClass;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Set in onCreate; onNewIntent expects it to be set already.
	 */
	private IWXAPI api;
	public SharedPreferences mSharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		System.out.println("WXAPI@@" + api);

		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent() calls see the newest payment callback,
		// not the one that created the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	// 支付的返回
	@SuppressLint("LongLogTag")
	@Override
	public void onResp(BaseResp resp) {
		Log.d("payResult", "onPayFinish, errCode = " + resp.errCode);

		Intent intent = new Intent();

		// Read on every response; "buy_type" is written elsewhere and falls back to "0" when
		// absent.
		mSharedPreferences = this.getSharedPreferences("data", Context.MODE_PRIVATE);

		// Only pay responses reach the broadcast and finish() below; other types leave the
		// activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

			if (resp.errCode == 0) {// 支付成功

				// On success any value other than "secKill", including the "0" default, closes
				// GoodsDetailActivity.
				if (mSharedPreferences.getString("buy_type", "0").equals("secKill")) {

					// 销毁支付界面
					ApplicationClass.destoryActivity("SecKillGoodsDetailActivity");
					// 跳转订单页面
					intent.setClass(this, MyOrderListActivity.class);
					startActivity(intent);
				} else {

					// 销毁支付界面
					ApplicationClass.destoryActivity("GoodsDetailActivity");
					// 跳转订单页面
					intent.setClass(this, MyOrderListActivity.class);
					startActivity(intent);
				}

			} else if (resp.errCode == -2) {// 取消支付
				// 取消支付之后，跳转订单界面
				Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
				// After a cancel or a failure, "goods" only opens the order list without closing a
				// detail screen, while an unset value ("0") still closes GoodsDetailActivity.
				if (mSharedPreferences.getString("buy_type", "0").equals("goods")) {
					intent.setClass(this, MyOrderListActivity.class);
					startActivity(intent);
				} else if (mSharedPreferences.getString("buy_type", "0").equals("secKill")) {
					// 销毁支付界面
					ApplicationClass.destoryActivity("SecKillGoodsDetailActivity");
					// 跳转订单页面
					intent.setClass(this, MyOrderListActivity.class);
					startActivity(intent);
				} else {
					// 销毁支付界面
					ApplicationClass.destoryActivity("GoodsDetailActivity");
					// 跳转订单页面
					intent.setClass(this, MyOrderListActivity.class);
					startActivity(intent);
				}

			} else {// 支付失败
					// 支付失败之后，跳转订单界面
				Toast.makeText(this, "支付失败" + resp.errCode, Toast.LENGTH_SHORT).show();

				if (mSharedPreferences.getString("buy_type", "0").equals("goods")) {
					intent.setClass(this, MyOrderListActivity.class);
					startActivity(intent);
				} else if (mSharedPreferences.getString("buy_type", "0").equals("secKill")) {// 秒杀订单
					ApplicationClass.destoryActivity("SecKillGoodsDetailActivity");
					intent.setClass(this, MyOrderListActivity.class);
					startActivity(intent);
				} else {
					ApplicationClass.destoryActivity("GoodsDetailActivity");
					intent.setClass(this, MyOrderListActivity.class);
					startActivity(intent);
				}

			}

			// Sent for success, cancel and failure alike; the "result" extra is 1 in every case,
			// so a receiver cannot tell the outcome from it.
			Intent i = new Intent("com.zjg.app.zjzs.activity.action.callback");
			int iii = 1;
			i.putExtra("result", iii);
			sendOrderedBroadcast(i, null);
			finish();
		}
	}

	/**
	 * Requests coming from WeChat are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

}
