/*
 * Signs a user in and stores the account in the shared prefs file "data". BaseActivity builds the
 * screen; findViewById colours the button with the saved theme colour, and setListener checks that
 * both fields are filled before login() runs. login posts the encoded credentials; on code "1" it
 * copies each USER_FIELDS value from data.userinfo into the prefs, sets isLogin, opens
 * MainActivity and finishes. Other screens read the stored values back, such as the token that
 * OrderEvaluatingActivity sends.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bridarel.app.yiqifu.info.Constants;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in with account and password. On success the user's fields are kept in the prefs, isLogin
 * is set to 1 and the main screen opens.
 */
public class LoginActivity extends BaseActivity {

    /**
     * The fields of data.userinfo, kept in the prefs under the same names.
     */
    private static final String[] USER_FIELDS = {"id", "username", "nickname", "mobile", "avatar", "score",
            "token", "user_id", "createtime", "expiretime", "expires_in"};

    EditText et_account, et_password;
    TextView tv_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void findViewById() {
        et_account = (EditText) findViewById(R.id.et_account);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_login = (TextView) findViewById(R.id.tv_login);
        // "#E53935" is used until a theme colour is saved; Color.parseColor throws
        // IllegalArgumentException on a value it cannot parse.
        tv_login.setBackgroundColor(Color.parseColor(mSharedPreferences.getString("color", "#E53935")));
    }

    @Override
    public void setListener() {
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed, so a value of spaces alone counts as empty. The password
                // is checked untrimmed, so only a completely empty one is refused.
                if (TextUtils.isEmpty(et_account.getText().toString().trim())) {
                    showToast("请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(et_password.getText().toString())) {
                    showToast("请输入密码");
                    return;
                }
                login();
            }
        });
    }

    private void login() {
        String req = null;
        try {
            // Encoding keeps '&' or '=' in the input from splitting the query; for example "a&b"
            // is sent as "a%26b", and a space as "+".
            req = "/api/user/login?account=" + URLEncoder.encode(et_account.getText().toString().trim(), "UTF-8")
                    + "&password=" + URLEncoder.encode(et_password.getText().toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.jsonReq).url(getResources().getString(R.string.new_url) + req).content(req).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The dialog shows before the request goes out, and onAfter dismisses it once the
                // request ends.
                progress_Dialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progress_Dialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e) {
                System.out.println("request" + request + "|Exception" + e);
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response) {
                System.out.println("login_response=" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    if ("1".equals(json.getString("code"))) {
                        JSONObject userinfo = json.getJSONObject("data").getJSONObject("userinfo");
                        for (String field : USER_FIELDS) {
                            // getString also turns numbers into text, so a score of 10 is stored
                            // as "10". A missing field makes it throw, the catch below only logs
                            // it, and the commit is never reached.
                            shared_editor.putString(field, userinfo.getString(field));
                        }
                        // commit writes synchronously, so the fields and isLogin are on disk
                        // before MainActivity opens and reads them.
                        shared_editor.putInt("isLogin", 1).commit();
                        Jump_intent(MainActivity.class, null);
                        // Finishing removes the login screen, so back from MainActivity does not
                        // return to it.
                        finish();
                    } else {
                        showToast(json.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void inProgress(float progress) {

            }
        });
    }

    @Override
    public void Jump_intent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }
}
