/*
 * Shows one message's creation time and content, and as soon as the views are bound it posts a
 * request marking that message read. findViewById reads the MessageModel passed under
 * "messageModel", fills the two text views and calls init. The response callback then asks
 * MineMessageActivity's static listener, if one is set, to refresh its red indicator.
 */
package com.bridarel.app.yiqifu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.MessageModel;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity{
    MessageModel messageModel ;
    ImageButton title_left_btn;
    TextView title_textview;
    ImageView iv_1;
    TextView tv_1,tv_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    public void findViewById() {
        // The intent must carry extras holding a MessageModel under "messageModel", as
        // MessageFragment's item click supplies; without extras, bundle is null and this line
        // throws NullPointerException.
        bundle = getIntent().getExtras();
        messageModel = (MessageModel) bundle.getSerializable("messageModel");
        title_left_btn = findViewById(R.id.title_left_btn);
        title_textview = findViewById(R.id.title_textview);
        title_textview.setText("消息");

        iv_1 = findViewById(R.id.iv_1);
        tv_1 = findViewById(R.id.tv_1);
        tv_1.setText(messageModel.getCreatetime());
        tv_2 = findViewById(R.id.tv_2);
        tv_2.setText(messageModel.getContent());
        init();
    }

    @Override
    public void setListener() {
        title_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes this screen.
                finish();
            }
        });
    }

    @Override
    public void Jump_intent(Class<?> cn, Bundle bundle) {
    }

    private void init(){
        String url = null ;
        try {
            // The token falls back to "0" when none is stored. Token and message id go into the
            // query string, and the same path is also sent as the body content.
            url ="/api/message/isRead?token="+mSharedPreferences.getString("token","0")+"&message_id="+messageModel.getId();
            System.out.println("StartActivity_request_para" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url) + url)
                .content(url)
                .build()
                .execute(new MessageDetailActivity.MyStringCallback());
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
            // Failures are only logged, so refreshRed is not called.
            System.out.println("request" + request + "|Exception" + e);
        }

        @Override
        public void onResponse(final String response) {
            System.out.println("messageisRead_response=" + response);
            try{
                JSONObject mJsonObject =new JSONObject(response);
                if ("1".equals(mJsonObject.getString("code"))){

                }
                // Runs whenever the response parses and has a "code" key, whatever its value;
                // getString throws on a missing key, which skips this step through the catch.
                if (MineMessageActivity.refreshRedListener!=null){
                    MineMessageActivity.refreshRedListener.refreshRed();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }
}
