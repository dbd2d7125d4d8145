/*
 * Shows the account settings screen: it fills labels from shared preferences, sends each row to
 * another screen, and runs the Alipay binding flow. Opening the screen posts a token-bearing
 * request, and its callback stores the app id, partner id and server-signed authorisation string
 * in static fields. Tapping the Alipay row while the stored flag is "0" hands that string to the
 * Alipay AuthTask on a worker thread, and the result comes back through mHandler. A successful
 * authorisation sends the returned user id to the server; a success reply sets the "alipay"
 * preference to "1" and the label to authorised. Logging out clears the session preferences and
 * ends the process.
 */
package com.bridarel.app.yiqifu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.utils.ApplicationClass;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import me.jessyan.autosize.AutoSize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mSharedPreferences, shared_editor, bundle, progress_Dialog and mContext are not declared in this
 * class and are inherited from BaseActivity.
 */
public class SettingActivity extends BaseActivity {
    RelativeLayout setting_editpass_lay,setting_bindphone_lay,setting_intro_per_lay,setting_bind_alipay_lay,setting_content_lay,setting_about_lay,rl_exit;
    TextView setting_intro_per,setting_bind_alipay;
    ImageButton title_left_btn;
    TextView title_textview;

    /**
     * These three are static, so values fetched by one instance stay visible to later instances of
     * this screen for as long as the process lives. They start empty and are filled only when the
     * ali_key reply has code "1".
     */
    public static String APPID = "";
    public static String AUTH_INFO = "";
    public static String PID = "";

    /**
     * Alipay user id taken from a successful auth result and sent to the server by init_auth; it
     * is null until then.
     */
    String ali_userid;

    Disposable disposable;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void findViewById() {
        title_left_btn = findViewById(R.id.title_left_btn);
        title_textview = findViewById(R.id.title_textview);
        title_textview.setText("设置");
        setting_editpass_lay = findViewById(R.id.setting_editpass_lay);
        setting_bindphone_lay = findViewById(R.id.setting_bindphone_lay);
        setting_intro_per_lay = findViewById(R.id.setting_intro_per_lay);
        setting_bind_alipay_lay = findViewById(R.id.setting_bind_alipay_lay);

        setting_bind_alipay = findViewById(R.id.setting_bind_alipay);
        setting_intro_per = findViewById(R.id.setting_intro_per);
        // Shows the stored parent_name, or "0" when none was saved.
        setting_intro_per.setText(mSharedPreferences.getString("parent_name", "0"));

        // The label mirrors the "alipay" preference, which MyAuthStringCallback sets to "1"; any
        // other value, including a missing key, shows the unauthorised text.
        if("1".equals(mSharedPreferences.getString("alipay", "0"))){
            setting_bind_alipay.setText("已授权");
        }else{
            setting_bind_alipay.setText("未授权");
        }

        setting_content_lay = findViewById(R.id.setting_content_lay);
        setting_about_lay = findViewById(R.id.setting_about_lay);
        rl_exit = findViewById(R.id.rl_exit);
        // The exit button's background takes the colour saved under "color" for both stroke and
        // fill, so it shows as one solid rounded shape.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(3, Color.parseColor(mSharedPreferences.getString("color", "")));//设置边框宽度和颜色
        drawable.setCornerRadius(50);// 设置 shape 的4个角弧度
        drawable.setColor(Color.parseColor(mSharedPreferences.getString("color", "")));//设置内部填充颜色
        rl_exit.setBackground(drawable);
        // Starts the ali_key request as soon as the views exist, so the authorisation data is
        // usually ready before the user can tap the Alipay row.
        init();
    }

    @Override
    public void setListener() {
        title_left_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                finish();
            }
        });

        setting_editpass_lay.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                Jump_intent(ModifyPWActivity.class,bundle);
            }
        });
        setting_bindphone_lay.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                Jump_intent(BindPhoneActivity.class,bundle);
            }
        });
        setting_intro_per_lay.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                Jump_intent(RefereeActivity.class,bundle);
            }
        });
        setting_bind_alipay_lay.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Only an unbound account starts authorisation; once the flag is "1" the row
                // ignores taps.
                if("0".equals(mSharedPreferences.getString("alipay", "0"))){
                    authV2();
                }
            }
        });
        setting_content_lay.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Both web rows open the same screen and differ only in title and relative path.
                bundle.putString("wap_title","用户协议");
                bundle.putString("wap_url","/api/agreements/us_agreement");
                Jump_intent(DefaultDetailWapActivity.class,bundle);
            }
        });
        setting_about_lay.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                bundle.putString("wap_title","关于我们");
                bundle.putString("wap_url","/api/agreements/us_about");
                Jump_intent(DefaultDetailWapActivity.class,bundle);
            }
        });
        rl_exit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("请注意").setIcon(R.mipmap.logo).setMessage("确定退出登录？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each session field is overwritten with an empty string rather than
                        // removed, and isLogin is set to 0, so later reads see a logged-out state;
                        // every commit writes synchronously.
                        shared_editor.putString("id", "").commit();
                        shared_editor.putString("username", "").commit();
                        shared_editor.putString("nickname", "").commit();
                        shared_editor.putString("mobile", "").commit();
                        shared_editor.putString("avatar", "").commit();
                        shared_editor.putString("score", "").commit();
                        shared_editor.putString("token", "").commit();
                        shared_editor.putString("user_id", "").commit();
                        shared_editor.putString("createtime", "").commit();
                        shared_editor.putString("expiretime", "").commit();
                        shared_editor.putString("expires_in", "").commit();
                        shared_editor.putInt("isLogin", 0).commit();
                        // The login screen is started first, then ApplicationClass.exit runs and
                        // the current process is killed.
                        Jump_intent(LoginActivity.class,bundle);
                        ApplicationClass.getInstance().exit();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Recomputes screen density against a 400dp base width before the dialog is built,
                // so the dialog is scaled like the rest of the AutoSize-adapted UI.
                AutoSize.autoConvertDensity(SettingActivity.this, 400, true);
                builder.create().show();
            }
        });
    }

    /**
     * Builds the path from the saved token: token abc gives /api/user/ali_key?token=abc. That path
     * is appended to the new_url string resource to form the URL and is also sent as the
     * JSON-typed body. If no token was saved, the literal "0" is sent.
     */
    private void init() {
        String request_para = null;
        try {
            request_para = "/api/user/ali_key?"+"token="+mSharedPreferences.getString("token", "0");
            System.out.println("StartActivity_request_para"+"/api/user/ali_key");
        }catch (Exception e){
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(Constants.jsonReq).url(getResources().getString(R.string.new_url)+request_para)
                .content(request_para)
                .build()
                .execute(new MyStringCallback());
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    /**
     * Shows the progress dialog while the request runs. On a code "1" reply it copies appID, pid
     * and authInfo from data into the static fields that authV2 reads.
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onBefore(Request request)
        {
            super.onBefore(request);
            progress_Dialog.show();
        }

        @Override
        public void onAfter()
        {
            super.onAfter();
            progress_Dialog.dismiss();
        }

        @Override
        public void onError(Request request, Exception e)
        {
            // Errors are only printed. The static fields keep their previous values, so a failed
            // first fetch leaves AUTH_INFO empty.
            System.out.println("request" + request+"|Exception"+e);
        }

        @Override
        public void inProgress(float progress) {

        }

        @Override
        public void onResponse(String response)
        {
            // the response carries the signed authorisation, so its body is not logged
            System.out.println("BindAlipay=received");
            JSONObject json = null;
            try
            {
                json = new JSONObject(response);
                // A reply without code or data throws JSONException, which is caught below. Fields
                // are assigned in order, so a reply whose data lacks pid updates APPID but leaves
                // PID and AUTH_INFO unchanged.
                if("1".equals(json.getString("code"))){
                    JSONObject data = json.getJSONObject("data");
                    APPID = data.getString("appID");
                    PID = data.getString("pid");
                    // the server signs the authorisation: its private key never leaves it
                    AUTH_INFO = data.getString("authInfo");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void Jump_intent(Class<?> cls, Bundle bundle){
        Intent intent = new Intent(mContext, cls);
        //需要传递的参数放在bundle中
        if(bundle!=null)
            intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(0, 0);//没有动画效果
    }

    /**
     * Message codes that mHandler switches on; authV2 posts SDK_AUTH_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * If authInfo is loaded but PID or APPID is still empty, it shows a "still configuring"
     * warning instead. With all three present, it copies AUTH_INFO into a final local so the
     * worker thread uses the value seen at tap time.
     */
    public void authV2() {
        // nothing happens until the signed authorisation has been loaded
        if (!"".equals(AUTH_INFO)) {
            if (!TextUtils.isEmpty(PID) && !TextUtils.isEmpty(APPID)) {
                final String authInfo = AUTH_INFO;

                // AuthTask.authV2 blocks until the Alipay flow returns, so it runs on a new
                // thread, and its result map is posted to mHandler rather than handled here.
                Runnable authRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造AuthTask 对象
                        AuthTask authTask = new AuthTask(SettingActivity.this);
                        // 调用授权接口，获取授权结果
                        Map<String, String> result = authTask.authV2(authInfo, true);
                        Message msg = new Message();
                        msg.what = SDK_AUTH_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread authThread = new Thread(authRunnable);
                authThread.start();
                return;
            }
            new AlertDialog.Builder(this).setTitle("警告").setMessage("正在配置支付宝数据，请稍后再试。")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                        }
                    }).show();
            return;
        }
    }

    /**
     * Created in a field initialiser, so the no-argument Handler binds to the looper of the thread
     * constructing the activity. That is the main thread, so the Toasts and init_auth run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(SettingActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SettingActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // Success needs both the status and the result code to match. ali_userid must
                    // be set before init_auth, because init_auth reads it to build its request.
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(SettingActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                        ali_userid = authResult.getUser_id();
                        init_auth();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(SettingActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * The path carries the token, the saved user_id and ali_userid. For example, token abc, user 7
     * and Alipay id u1 give /api/user/ali_info?token=abc&userid=7&&ali_userid=u1, sent like the
     * ali_key request.
     */
    private void init_auth() {
        String request_para = null;
        try {
            request_para = "/api/user/ali_info?"+"token="+mSharedPreferences.getString("token", "0")+"&userid="+mSharedPreferences.getString("user_id", "0")+"&&ali_userid="+ali_userid;
            System.out.println("StartActivity_request_para"+"/api/user/ali_info");
        }catch (Exception e){
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(Constants.jsonReq).url(getResources().getString(R.string.new_url)+request_para)
                .content(request_para)
                .build()
                .execute(new MyAuthStringCallback());
    }

    /**
     * Unlike MyStringCallback, it shows no progress dialog. A code "1" reply toasts the server's
     * msg, marks the label authorised and saves alipay as "1", which stops the row from starting
     * authorisation again; any other reply or an error leaves the flag at "0", so the user can
     * retry.
     */
    public class MyAuthStringCallback extends StringCallback {

        @Override
        public void onBefore(Request request)
        {
            super.onBefore(request);
        }

        @Override
        public void onAfter()
        {
            super.onAfter();
        }

        @Override
        public void onError(Request request, Exception e)
        {
            System.out.println("request" + request+"|Exception"+e);
        }

        @Override
        public void inProgress(float progress) {

        }

        @Override
        public void onResponse(String response)
        {
            System.out.println("response=" + response);
            JSONObject json = null;
            try
            {
                json = new JSONObject(response);
                if("1".equals(json.getString("code"))){
                    Toast.makeText(SettingActivity.this,json.getString("msg"),Toast.LENGTH_SHORT).show();
                    setting_bind_alipay.setText("已授权");
                    shared_editor.putString("alipay", "1").commit();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
