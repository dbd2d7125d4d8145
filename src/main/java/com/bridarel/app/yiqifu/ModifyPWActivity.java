/*
 * Lets the user reset a password with an SMS code sent to the mobile number stored in preferences,
 * which is shown masked. Tapping get_code posts /api/sms/send with event resetpwd, and on success
 * codeState runs a background countdown that disables the button and posts each second's label to
 * the UI thread. Submitting checks that the code and the new password are filled in, then posts
 * mobile, URL-encoded password and code to /api/user/resetpwd and closes the screen on success. An
 * eye icon toggles whether the password field is masked.
 */
package com.bridarel.app.yiqifu;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.bridarel.app.yiqifu.info.Constants;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.functions.Consumer;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPWActivity extends BaseActivity {
    ImageButton title_left_btn;
    TextView title_textview;
    TextView get_code;
    TextView tv_phone_nember;
    EditText et_ma,et_pass;
    ImageView iv_input;
    RelativeLayout rl_button;
    //是否显示密码
    boolean is_show=false;
    /**
     * Keeps the countdown loop in codeState running; it is set false when the count reaches 1 and
     * back to true once the loop exits.
     */
    private boolean flag = true;
    /**
     * Seconds left on the resend countdown; starts at 60 and is reset to 60 after each run.
     */
    private int time = 60;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_modify_pw);
    }

    @Override
    public void findViewById() {
        title_left_btn = findViewById(R.id.title_left_btn);
        title_textview = findViewById(R.id.title_textview);
        title_textview.setText("修改密码");
        tv_phone_nember=findViewById(R.id.tv_phone_nember);
        // The regex keeps the first three and last four of eleven digits, so "13800001111" becomes
        // "138****1111"; a value without eleven digits in a row is shown unchanged.
        tv_phone_nember.setText(mSharedPreferences.getString("mobile", "").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        get_code=findViewById(R.id.get_code);
        et_ma=findViewById(R.id.et_ma);
        et_pass=findViewById(R.id.et_pass);
        iv_input=findViewById(R.id.iv_input);
        rl_button=findViewById(R.id.rl_button);
        // Builds the button background in code as a rounded rectangle with a 50-pixel corner
        // radius filled with the theme color; parseColor throws if the stored value is not a valid
        // color.
        int color=Color.parseColor(mSharedPreferences.getString("color", ""));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(50);
        drawable.setColor(color);
        rl_button.setBackground(drawable);
    }
    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }
    @Override
    public void Jump_intent(Class<?> cls, Bundle bundle) {

    }

    @Override
    public void setListener() {
        title_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyPWActivity.this.finish();
            }
        });
        // throttleFirst lets one tap through and ignores further taps for the next 3 seconds. Taps
        // at 0 s and 1 s therefore send one request, while a tap at 3.5 s sends another.
        RxView.clicks(get_code).throttleFirst(3,TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                init_send();
            }
        });
        iv_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_show tracks the current mode, so each tap swaps the field between plain text
                // and masked dots.
                if(!is_show){
                    et_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    is_show=true;
                }else {
                    et_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    is_show=false;

                }
            }
        });

        rl_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty checks the raw text, so input of only spaces passes here and
                // is sent as an empty value after trim() in init_code.
                if (TextUtils.isEmpty(et_ma.getText())) {
                    showToast("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(et_pass.getText())) {
                    showToast("新密码不能为空");
                    return;
                }

                init_code();
            }
        });

    }
    /**
     * Only the new password is URL-encoded as UTF-8, so "a b&c" is sent as "a+b%26c", while mobile
     * and captcha are inserted as typed. The query-style string is posted as the body with the
     * Constants.jsonReq media type.
     */
    private void init_code() {
        String content = null;
        try {
            content = "/api/user/resetpwd?"+"mobile=" +mSharedPreferences.getString("mobile", "")
            + "&newpassword=" + URLEncoder.encode(et_pass.getText().toString().trim(), "UTF-8")
            + "&captcha=" + et_ma.getText().toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                // the new password goes in the body only, not into the URL that servers and proxies log
                .url(getResources().getString(R.string.new_url) + "/api/user/resetpwd")
                .content(content)
                .build()
                .execute(new MyCodeStringCallback());

    }
    /**
     * The progress dialog is shown before the request is built, and MySendStringCallback dismisses
     * it on both error and response. The mobile number and event name travel in the URL and again
     * as the body.
     */
    private void init_send() {
        progress_Dialog.show();
        String content = null;
        try {
            String  requestString ="/api/sms/send?"+"mobile=" +mSharedPreferences.getString("mobile", "")+"&event=resetpwd";
            System.out.println("send_request_para" + requestString);
            content = requestString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url) + content)
                .content(content)
                .build()
                .execute(new MySendStringCallback());
    }
    /**
     * Each pass decrements time, sleeps one second and posts the new label through the view, since
     * views may only be changed on the UI thread. Trace: 60 becomes 59, and "59s" appears after a
     * second; when time reaches 1, the "1s" label is posted, followed by the reset label, and the
     * loop ends after about 59 seconds. The button stays unclickable throughout; an interrupt is
     * logged and the loop goes on.
     */
    public void codeState() {
        new Thread(new Runnable() {
                @Override
                public void run() {
                    while (flag) {
                        time--;
                        try {
                            Thread.sleep(1000);
                            get_code.post(new Runnable() {
                                @Override
                                public void run() {
                                    get_code.setText(time + "s后重新发送");
                                    get_code.setClickable(false);
                                }
                            });
                            if (time <= 1) {
                                flag = false;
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
                    // Restores both fields so a later successful send can start a fresh 60-second
                    // countdown.
                    flag = true;
                    time = 60;
                }
            }).start();
    }
    /**
     * Only a code of "1" starts the countdown, and either way the server's msg is shown. The
     * finally block re-enables get_code even when the body cannot be parsed.
     */
    public class MySendStringCallback extends StringCallback {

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
            System.out.println("request" + request + "|" + "Exception" + e);
            progress_Dialog.dismiss();
        }

        @Override
        public void onResponse(String response) {
            progress_Dialog.dismiss();
            System.out.println("send_response=" + response);
            try {
                final JSONObject root = new JSONObject(response);
                if ("1".equals(root.getString("code"))) {
                    Toast.makeText(getApplicationContext(),root.getString("msg"), Toast.LENGTH_SHORT).show();
                    codeState();
                }else{
                    Toast.makeText(getApplicationContext(),root.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                get_code.setEnabled(true);
            }
        }

        @Override
        public void inProgress(float progress) {
        }
    }
    /**
     * On code "1" the server message is shown and the screen closes; any other code shows the
     * message and keeps the fields for another try. Transport errors are only logged.
     */
    public class MyCodeStringCallback extends StringCallback {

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
            System.out.println("request" + request + "|" + "Exception" + e);
        }

        @Override
        public void onResponse(String response) {
            System.out.println("code_response=" + response);
            try {
                final JSONObject root = new JSONObject(response);
                if ("1".equals(root.getString("code"))) {
                    Toast.makeText(getApplicationContext(),root.getString("msg"), Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    Toast.makeText(getApplicationContext(),root.getString("msg"), Toast.LENGTH_SHORT).show();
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
