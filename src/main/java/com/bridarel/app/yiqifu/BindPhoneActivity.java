/*
 * Lets the user change the account's bound mobile number. findViewById shows the stored number
 * masked and tints the confirm button with the stored theme color. Tapping get_code posts an SMS
 * request through init_send. When MySendStringCallback gets code "1", codeState runs a countdown
 * on a worker thread, sharing the flag and time fields with the UI updates it posts back. Tapping
 * rl_button checks all three inputs, and init_code then posts the change; MyCodeStringCallback
 * closes the screen when that succeeds.
 */
package com.bridarel.app.yiqifu;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.tool.NoDoubleClickListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

public class BindPhoneActivity extends BaseActivity {
	ImageButton title_left_btn;
	TextView title_textview;
	TextView tv_phone_nember;
	TextView get_code;
	EditText et_old_pass,et_phone,et_ma;
	RelativeLayout rl_button;
	private boolean flag=true;
	private int time=60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_bind_phone);
	}

	@Override
	public void findViewById() {
		title_left_btn = findViewById(R.id.title_left_btn);
		title_textview = findViewById(R.id.title_textview);
		title_textview.setText("更换手机号");
		tv_phone_nember=findViewById(R.id.tv_phone_nember);
		// Masks the middle four digits of the stored number, so "13812345678" is shown as
		// "138****5678".
		tv_phone_nember.setText(mSharedPreferences.getString("mobile", "").replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2"));
		get_code=findViewById(R.id.get_code);
		et_old_pass=findViewById(R.id.et_old_pass);
		et_phone=findViewById(R.id.et_phone);
		et_ma=findViewById(R.id.et_ma);
		rl_button=findViewById(R.id.rl_button);
		// The stored color string must be in a form Color.parseColor accepts, such as "#RRGGBB".
		int after_deal_color =Color.parseColor(mSharedPreferences.getString("color", ""));
		GradientDrawable shape = new GradientDrawable();
		// A 50-pixel radius rounds the ends of the confirm button's background.
		shape.setCornerRadius(50);
		shape.setColor(after_deal_color);
		rl_button.setBackground(shape);
	}

	@Override
	public void setListener() {
		title_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		get_code.setOnClickListener(new NoDoubleClickListener() {

			@Override
			protected void onNoDoubleClick(View view) {
				// The phone is trimmed here, so input that is only spaces counts as empty; the
				// checks on rl_button below do not trim.
				if(TextUtils.isEmpty(et_phone.getText().toString().trim())){
					showToast("请输入手机号");
				}else{
					init_send();
				}
			}
		});
		rl_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The checks run in order, password then phone then code, and only the first empty
				// field is reported.
				if (TextUtils.isEmpty(et_old_pass.getText())) {
					showToast("密码不能为空");
				} else if (TextUtils.isEmpty(et_phone.getText())) {
					showToast("手机号不能为空");
				} else if (TextUtils.isEmpty(et_ma.getText())) {
					showToast("验证码不能为空");
				} else {
					init_code();
				}
			}
		});
	}

	/**
	 * Both overrides do nothing here: no navigation, and no JSON body (null).
	 */
	@Override
	public void Jump_intent(Class<?> cls, Bundle bundle) {

	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}
	/**
	 * 绑定手机
	 */
	private void init_code(){
		String code_request_para=null;
		try {
			// Each value is URL-encoded because all four travel as a query in the body. A missing
			// token is sent as "0".
			code_request_para="/api/user/changemobile?token="+URLEncoder.encode(mSharedPreferences.getString("token", "0"), "UTF-8")+
					"&password="+URLEncoder.encode(et_old_pass.getText().toString().trim(), "UTF-8")+
					"&mobile="+URLEncoder.encode(et_phone.getText().toString().trim(), "UTF-8")+
					"&captcha="+URLEncoder.encode(et_ma.getText().toString().trim(), "UTF-8");
			// token and password are kept out of the log
			System.out.println("code_request_para"+"/api/user/changemobile");
		}catch(Exception e){
			e.printStackTrace();
		}
		OkHttpUtils.postString()
		.mediaType(Constants.jsonReq)
		// token and password go in the body only, not into the URL that servers and proxies log
		.url(getResources().getString(R.string.new_url)+"/api/user/changemobile")
		.content(code_request_para)
		.build()
		.execute(new MyCodeStringCallback());
	}
	/**
	 * Shows the progress dialog on progress updates and dismisses it in onAfter, once the request
	 * has finished.
	 */
	public class MyCodeStringCallback extends StringCallback{

		@Override
		public void onBefore(Request request) {
			super.onBefore(request);
		}

		@Override
		public void onAfter() {
			super.onAfter();
			progress_Dialog.dismiss();
		}

		@Override
		public void inProgress(float progress) {
			progress_Dialog.show();
		}

		@Override
		public void onError(Request request, Exception e) {
			System.out.println("request"+request+"|Exception"+e);
		}

		@Override
		public void onResponse(String response) {
			System.out.println("code_response="+response);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(response);
				// The server's code is compared as the string "1". Any other code shows msg and
				// leaves the screen open. A body that is not JSON is only printed, so the user
				// sees nothing.
				if("1".equals(jsonObject.getString("code"))){
					showToast(jsonObject.getString("msg"));
					finish();
				}else{
					showToast(jsonObject.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}
	/**
	 * 获取验证码
	 */
	private void init_send(){
		String send_request_para=null;
		try {
			// event=changemobile tells the server which flow the SMS code is for.
			send_request_para="/api/sms/send?mobile="+URLEncoder.encode(et_phone.getText().toString().trim(), "UTF-8")+
					"&event=changemobile";
			System.out.println("send_request_para"+send_request_para);
		}catch(Exception e){
			e.printStackTrace();
		}
		OkHttpUtils.postString()
		.mediaType(Constants.jsonReq)
		.url(getResources().getString(R.string.new_url)+send_request_para)
		.content(send_request_para)
		.build()
		.execute(new MySendStringCallback());
	}
	public class MySendStringCallback extends StringCallback{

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
			System.out.println("request"+request+"|Exception"+e);
		}

		@Override
		public void onResponse(String response) {
			System.out.println("send_response="+response);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(response);	
				if("1".equals(jsonObject.getString("code"))){
					showToast(jsonObject.getString("msg"));
					codeState();
				}else{
					showToast(jsonObject.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Runs whatever the outcome. It sets enabled, which is separate from the clickable
				// state the countdown toggles.
				get_code.setEnabled(true);
			}
		}		
	}
	//倒计时
	public void  codeState(){
		// time is decremented before each one-second sleep, so the button shows 59s first. When
		// time drops from 2 to 1, "1s" is posted, then flag turns false and the "获取验证码" text is
		// restored: 59 ticks in all.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while(flag) {
					time--;
					try {
						Thread.sleep(1000);
						// View changes are posted to the UI thread because this loop runs on a
						// worker thread; the Runnable reads time when it runs.
						get_code.post(new Runnable() {
							@Override
							public void run() {
								get_code.setText(time + "s后重新发送");
								get_code.setClickable(false);
							}
						});
						if (time <=1) {
							//重置
							flag=false;
							get_code.post(new Runnable() {
								@Override
								public void run() {
									get_code.setText("获取验证码");
									get_code.setClickable(true);
								}
							});
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Resets the shared state so the next codeState call starts again from 60.
				flag=true;
				time=60;
			}
		}).start();
	}
}
