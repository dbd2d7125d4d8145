/*
 * Lists the current user's outgoing stock records in a shop screen. findViewById binds the views
 * and calls init, which clears both lists and posts a request. The request's callback inflates one
 * row per returned record into ll_chuhuo, with the progress dialog shown from onBefore until
 * onAfter.
 */
package com.bridarel.app.yiqifu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.utils.DataTools;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopManagerActivity extends BaseActivity{

    TextView title_textview;
    ImageButton title_left_btn;
    private TextView money,monthMoney;
    private LinearLayout ll_chuhuo,ll_tuijian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_shop_manager);
    }

    @Override
    public void findViewById() {
        title_left_btn=findViewById(R.id.title_left_btn);
        title_textview=findViewById(R.id.title_textview);
        title_textview.setText("店铺管理");
        title_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_chuhuo=findViewById(R.id.ll_chuhuo);
        ll_tuijian=findViewById(R.id.ll_tuijian);
        // init must follow the container lookups above, because it clears both containers before
        // requesting.
        init();
    }

    private void init() {
        // Clearing first keeps a repeated init from appending a second copy of the rows.
        ll_chuhuo.removeAllViews();
        ll_tuijian.removeAllViews();
        String request_para  = null;
        try {
            // The user_id, "0" when none is stored, and type=2 go in the query string; the same
            // string is also sent as the request body.
            request_para = "/api/stock/stock_log?user_id="+ mSharedPreferences.getString("user_id","0")+"&type=2";
            System.out.println("StartActivity_request_para"+request_para);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.jsonReq).url(getResources().getString(R.string.new_url)+request_para).content(request_para).build().execute(new MyStringCallback());

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    public void Jump_intent(Class<?> myClass, Bundle bundle) {

    }

    @Override
    public void setListener() {

    }

    public class MyStringCallback extends StringCallback
    {
        @Override
        public void onBefore(Request request)
        {
            super.onBefore(request);
            // Shown before the request goes out and dismissed in onAfter.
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
            // Errors are only printed, so both lists stay empty.
            System.out.println("request"+request+"|Exception"+e);
        }

        @Override
        public void onResponse(final String response)
        {
            System.out.println("oeder_detail_response=" + response);
            try {

                JSONObject jsonobject = new JSONObject(response);

                if ("1".equals(jsonobject.getString("code"))){
                    // A JSON null data value reads as the string "null" and skips both lists;
                    // otherwise data is parsed again from its string form, so it may be a nested
                    // object or a JSON-encoded string.
                    if (!"null".equals(jsonobject.getString("data"))) {
                        JSONObject jsonobjectData = new JSONObject(jsonobject.getString("data"));
                        // optJSONArray gives null when rows is absent or not an array; the length
                        // call then throws, and the catch only logs it, leaving ll_chuhuo empty.
                        JSONArray array_rows=jsonobjectData.optJSONArray("rows");

                        for(int i=0;i<array_rows.length();i++)
                        {
                            JSONObject object=array_rows.optJSONObject(i);
                            View view = LayoutInflater.from(mContext).inflate(R.layout.ll_layout_shop_manager, null);
                            TextView tv_name = view.findViewById(R.id.tv_name);
                            TextView tv_time = view.findViewById(R.id.tv_time);
                            TextView tv_count = view.findViewById(R.id.tv_count);
                            TextView tv_money = view.findViewById(R.id.tv_money);
                            // goods_name, create_time and num are required, since getString throws
                            // on absence and ends the loop with earlier rows already added; money
                            // falls back to an empty string.
                            tv_name.setText(object.getString("goods_name"));
                            tv_time.setText(DataTools.timeStamp2Date(object.getString("create_time"),"yyyy/MM/dd"));
                            tv_count.setText(object.getString("num"));
                            tv_money.setText(object.optString("money"));
                            ll_chuhuo.addView(view);

                        }
                        for (int i = 0; i < 4; i++) {
                            View view = LayoutInflater.from(mContext).inflate(R.layout.ll_layout_buhuo, null);
                            TextView tv_name = view.findViewById(R.id.tv_name);
                            TextView tv_time = view.findViewById(R.id.tv_time);
                            TextView tv_count = view.findViewById(R.id.tv_count);
                            tv_name.setText("2018/12/12");
                            tv_time.setText("张三");
                            tv_count.setText("200");

                            ll_tuijian.addView(view);
                        }
                    }
                }else{
                    // On failure the server's msg is shown; a missing msg throws and is only
                    // logged.
                    Toast.makeText(ShopManagerActivity.this, jsonobject.getString("msg"),Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void inProgress(float progress)
        {

        }

    }
}
