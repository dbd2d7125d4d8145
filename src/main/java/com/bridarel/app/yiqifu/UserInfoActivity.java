/*
 * Shows the signed-in user's profile from values saved in the shared prefs, with no call to the
 * backend. findViewById fills each field from its pref key, falling back to "", and loads the
 * avatar cropped to a circle. The creation time is shown as a date when it is all digits and as it
 * is otherwise. The back button only closes the screen.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.app.yiqifu.widget.GlideCircleTransform;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

/**
 * Shows the signed-in user's profile as kept in the prefs at login.
 */
public class UserInfoActivity extends BaseActivity {

    ImageButton title_left_btn;
    TextView title_textview;
    ImageView iv_head;
    TextView tv_nickname, tv_username, tv_mobile, tv_user_id, tv_score, tv_createtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_user_info);
    }

    @Override
    public void findViewById() {
        title_left_btn = (ImageButton) findViewById(R.id.title_left_btn);
        title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText("个人信息");
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_user_id = (TextView) findViewById(R.id.tv_user_id);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_createtime = (TextView) findViewById(R.id.tv_createtime);

        // The avatar URL saved in prefs is loaded by Glide and cropped round by
        // GlideCircleTransform.
        Glide.with(mContext).load(mSharedPreferences.getString("avatar", "")).apply(RequestOptions.bitmapTransform(new GlideCircleTransform(mContext))).into(iv_head);
        tv_nickname.setText(mSharedPreferences.getString("nickname", ""));
        tv_username.setText(mSharedPreferences.getString("username", ""));
        tv_mobile.setText(mSharedPreferences.getString("mobile", ""));
        tv_user_id.setText(mSharedPreferences.getString("user_id", ""));
        // score is read as a String pref and shown unchanged; no number formatting is applied.
        tv_score.setText(mSharedPreferences.getString("score", ""));
        String createtime = mSharedPreferences.getString("createtime", "");
        // createtime is kept in seconds; anything else is shown as it is.
        if (!TextUtils.isEmpty(createtime) && TextUtils.isDigitsOnly(createtime)) {
            // The stored seconds are multiplied by 1000 because Date takes milliseconds, so
            // 1500000000 becomes 1500000000000. SimpleDateFormat then formats that in the device's
            // default time zone as year-month-day.
            tv_createtime.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.valueOf(createtime) * 1000)));
        } else {
            tv_createtime.setText(createtime);
        }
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
