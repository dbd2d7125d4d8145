/*
 * Shows the profile of the current user's referrer. findViewById looks up the header and profile
 * views, sets the title, and then calls init. init posts a query built from the stored token and
 * user id. MyStringCallback fills the views from the response's "data" object when the code is
 * "1", and otherwise shows the server's msg in a toast. setListener makes the back button finish
 * the activity.
 */
package com.bridarel.app.yiqifu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.widget.GlideCircleTransform;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class RefereeActivity extends BaseActivity {

	ImageButton title_left_btn;
	TextView title_textview;

	/**
	 * 头像
	 */
	ImageView iv_head;

	/**
	 * 昵称
	 */
	TextView user_info_nick;
	/**
	 * 生日
	 */
	TextView user_info_date;
	/**
	 * 性別
	 */
	TextView user_info_sex;
	/**
	 * 职业
	 */
	TextView user_info_work;
	/**
	 * 学历
	 */

	TextView user_info_edu;
	/**
	 * 地址
	 */
	TextView user_info_addr;
	/**
	 * 电话
	 */
	TextView user_info_tell;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}



	@Override
	public void setContentView() {
		setContentView(R.layout.activity_referee);
	}

	@Override
	public void findViewById() {
		title_left_btn = findViewById(R.id.title_left_btn);
		title_textview = findViewById(R.id.title_textview);
		title_textview.setText("推荐人");
		iv_head=findViewById(R.id.iv_head);

		user_info_nick = findViewById(R.id.user_info_nick);
		user_info_date = findViewById(R.id.user_info_date);
		user_info_sex = findViewById(R.id.user_info_sex);
		user_info_work = findViewById(R.id.user_info_work);
		user_info_edu = findViewById(R.id.user_info_edu);
		user_info_addr = findViewById(R.id.user_info_addr);
		user_info_tell = findViewById(R.id.user_info_tell);
		init();
	}


	@Override
	public void setListener() {
		title_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void init(){
		String req = null;
		try {
			// A missing token or user id is sent as "0". The same string is used both in the URL
			// and as the post body.
			req = "/api/user/parent_info" + "?token=" + mSharedPreferences.getString("token", "0") + "&userid=" + mSharedPreferences.getString("user_id", "0") ;
			System.out.println("StartActivity_request_para" + req);
		} catch (Exception e){
			e.printStackTrace();
		}
		OkHttpUtils.postString().mediaType(Constants.jsonReq).url(getResources().getString(R.string.new_url) + req).content(req).build().execute(new MyStringCallback());

	}
	/**
	 * onBefore, onAfter and inProgress add nothing to the superclass, so no progress is shown
	 * while the request runs. Errors are only printed.
	 */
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
		public void onError(Request request, Exception e) {
			System.out.println("request" + request + "|Exception" + e);
		}

		@Override
		public void onResponse(String response) {
			System.out.println("tuijianren_response=" + response);
			// Any parsing failure, including a missing key, lands in the catch below, so views
			// filled before the failing key keep their new text and the rest stay unchanged.
			try {
				JSONObject jobj=new JSONObject(response);
				if("1".equals(jobj.getString("code"))){

					// The avatar URL is loaded into iv_head through GlideCircleTransform.
					Glide.with(mContext).load(jobj.getJSONObject("data").getString("avatar")).apply(RequestOptions.bitmapTransform(new GlideCircleTransform(mContext))).into(iv_head);
					user_info_nick.setText(jobj.getJSONObject("data").getString("nickname"));
					user_info_date.setText(jobj.getJSONObject("data").getString("birthday"));
					// A gender of "0" shows 女; any other value shows 男.
					if("0".equals(jobj.getJSONObject("data").getString("gender"))){
						user_info_sex.setText("女");
					}else{
						user_info_sex.setText("男");
					}

					user_info_work.setText(jobj.getJSONObject("data").getString("profession"));
					user_info_edu.setText(jobj.getJSONObject("data").getString("education"));
					user_info_addr.setText(jobj.getJSONObject("data").getString("location"));
					user_info_tell.setText(jobj.getJSONObject("data").getString("telphone"));

				}else{
					// For any code other than "1", the server's msg is shown as it arrives.
					Toast.makeText(RefereeActivity.this, jobj.getString("msg"), Toast.LENGTH_SHORT).show();
				}

			}catch (Exception e){
				e.printStackTrace();
			}

		}

		@Override
		public void inProgress(float progress) {

		}
	}

	@Override
	public void Jump_intent(Class<?> jumpToCls, Bundle bundle) {

	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

}
