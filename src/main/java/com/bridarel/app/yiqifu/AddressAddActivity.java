/*
 * Collects a shipping address and posts it to the server, either as a new address or as an edit of
 * the one passed in. The address is made of a name, a mobile number, a province, city and county
 * chosen in a three-level picker, a street text and a default flag. The intent extra "tag" picks
 * the mode: "1" prefills the form from the serialized model and uses the edit endpoint, and any
 * other value uses add. The area data is parsed from an assets file on a background thread that
 * the handler starts, and the picker opens only after that thread reports success by setting
 * isLoaded. When the server replies with code "1", the screen sets result 0 and finishes.
 */
package com.bridarel.app.yiqifu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.bridarel.app.yiqifu.img.StringUtil;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.AddressModel;
import com.bridarel.app.yiqifu.model.JsonBean;
import com.bridarel.app.yiqifu.tool.NoDoubleClickListener;
import com.bridarel.app.yiqifu.utils.GetJsonDataUtil;
import com.bridarel.app.yiqifu.widget.ContainsEmojiEditText;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressAddActivity extends BaseActivity {
    ImageButton title_left_btn;
    TextView title_textview;
    String tag;
    AddressModel model;
    RelativeLayout user_info_aera_lay;
    EditText  user_info_name, user_info_nick;
    TextView user_info_aera;
    /**
     * These three lists are parallel by index: options2Items.get(p) holds the city names of
     * province p, and options3Items.get(p).get(c) holds the county names of city c in that
     * province. The picker and the select listener both rely on this alignment.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    RelativeLayout rl_button;
    CheckBox cb_1;
    /**
     * This worker thread is created at most once, on the first MSG_LOAD_DATA, and it fills the
     * option lists.
     */
    private Thread thread;
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * This flag is set only on the main thread when MSG_LOAD_SUCCESS arrives, and the area row
     * reads it before it opens the picker.
     */
    private boolean isLoaded = false;
    /**
     * region, city and xian stay null until the picker or the edit prefill sets them. status
     * mirrors the checkbox as "0" or "1".
     */
    String  region = null,city = null,xian = null,status="0";
    ContainsEmojiEditText edit_discuz_content;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 子线程中解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

                // On failure isLoaded stays false, so tapping the area row keeps showing the
                // loading toast.
                case MSG_LOAD_FAILED:
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_address_add);
    }
    @Override
    public void findViewById() {
        // A tag of "1" means edit mode, which reads the model extra below.
        tag=getIntent().getStringExtra("tag");
        model=(AddressModel)getIntent().getSerializableExtra("model");
        title_left_btn=findViewById(R.id.title_left_btn);
        title_textview=findViewById(R.id.title_textview);
        user_info_aera_lay=findViewById(R.id.user_info_aera_lay);
        user_info_name=findViewById(R.id.user_info_name);
        user_info_nick=findViewById(R.id.user_info_nick);
        user_info_aera=findViewById(R.id.user_info_aera);
        rl_button=findViewById(R.id.rl_button);


        // The stored "color" preference must be a string that Color.parseColor accepts, such as
        // "#RRGGBB".
        int color = Color.parseColor(mSharedPreferences.getString("color",""));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(50);
        bg.setColor(color);//设置图形的内部颜色，就是填充色
        rl_button.setBackground(bg);
        edit_discuz_content=findViewById(R.id.edit_discuz_content);

        cb_1 = findViewById(R.id.cb_1);
        // setChecked in the edit branch fires this listener only when the state changes. status
        // already starts at "0", so in either case it ends up matching the model's flag.
        cb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                if(!isChecked){
                    status="0";
                }else {
                    status="1";
                }
            }
        });
        if("1".equals(tag)){
            title_textview.setText("编辑收货地址");
            user_info_name.setText(model.getName());
            user_info_nick.setText(model.getMobile());
            // The parts are joined with no separator, the same way the picker builds its display
            // text.
            user_info_aera.setText(model.getRegion()+model.getCity()+model.getXian());
            // Prefilling these fields lets an edit pass validation without reopening the picker.
            region=model.getRegion();  city=model.getCity();  xian=model.getXian();
            edit_discuz_content.setText(model.getAddress());
            if ("1".equals(model.getStatus())){
                cb_1.setChecked(true);
            }else {
                cb_1.setChecked(false);
            }

        }else {
            title_textview.setText("填写收货地址");
        }
        // This starts the area parse. The null check on thread stops a second parse if the message
        // is sent again.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    @Override
    public void setListener() {
title_left_btn.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        finish();
    }
});
        user_info_aera_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is closed before the picker opens so that it does not stay open
                // over the wheels.
                imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                if (isLoaded) {
                    showPickerView();
                } else {
                    showToast("地市区数据加载中...");
                }

            }
        });
        rl_button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The checks run in order, and the first one that fails shows its toast and stops
                // the save. xian is not checked, because a city without area data yields the empty
                // string that initJsonData adds for it.
                if (TextUtils.isEmpty(user_info_name.getText())) {
                    showToast("姓名不能为空");
                } else if (!StringUtil.isMobile(user_info_nick.getText().toString())) {
                    showToast("手机号格式不正确");
                } else if(TextUtils.isEmpty(region)){
                    showToast("省不能为空");
                } else if (TextUtils.isEmpty(city)) {
                    showToast("市不能为空");
                } else if (TextUtils.isEmpty(edit_discuz_content.getText())) {
                    showToast("地址不能为空");
                } else {
                    init();
                }

            }
        });
    }
    /**
     * Every field goes into the query string, the typed and picked ones URL-encoded. The same
     * string is appended to the base URL and also sent as the body. Edit sends address_id from the
     * model, and add sends userid from preferences. A missing token or user id becomes "0".
     */
    private void init() {
        String requestApi = null;
        try {
            if ("1".equals(tag)){
                // For example, a name of "张三" is encoded as %E5%BC%A0%E4%B8%89. status is added
                // without encoding because it only ever holds "0" or "1".
                requestApi ="/api/address/edit?token="+mSharedPreferences.getString("token","0")+"&address_id="+model.getId()+"&name="+URLEncoder.encode(user_info_name.getText().toString(),"UTF-8")+"&mobile="+URLEncoder.encode(user_info_nick.getText().toString(),"UTF-8")+"&region="+URLEncoder.encode(region,"UTF-8")+"&city="+URLEncoder.encode(city,"UTF-8")+"&xian="+URLEncoder.encode(xian,"UTF-8")+"&address="+URLEncoder.encode(edit_discuz_content.getText().toString(),"UTF-8")+"&status="+status;
            }else {
                requestApi ="/api/address/add?token="+mSharedPreferences.getString("token","0")+"&userid="+mSharedPreferences .getString("user_id","0")+"&name="+URLEncoder.encode(user_info_name.getText().toString(),"UTF-8")+"&mobile="+URLEncoder.encode(user_info_nick.getText().toString(),"UTF-8")+"&region="+URLEncoder.encode(region,"UTF-8")+"&city="+URLEncoder.encode(city,"UTF-8")+"&xian="+URLEncoder.encode(xian,"UTF-8")+"&address="+URLEncoder.encode(edit_discuz_content.getText().toString(),"UTF-8")+"&status="+status;
            }
            // the token is kept out of the log
            System.out.println("StartActivity_request_para"+requestApi.substring(0, requestApi.indexOf('?')));
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url) + requestApi)
                .content(requestApi)
                .build()
                .execute(new MyStringCallback());
    }
    @Override
    public void Jump_intent(Class<?> cls, Bundle bundle) {
    }

    /**
     * The progress dialog is shown from inProgress and dismissed in onAfter.
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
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
            System.out.println("response="+response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // JSONObject.getString turns a numeric code of 1 into "1", so a code sent as a
                // number and a code sent as a string both count as success.
                if ("1".equals(jsonObject.getString("code"))) {
                    showToast(jsonObject.getString("msg"));
                    // Result code 0 is the value that AddressListActivity.onActivityResult checks
                    // before it reloads its list.
                    setResult(0,new Intent());
                    finish();
                } else {
                    showToast(jsonObject.getString("msg"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAfter() {
            super.onAfter();
            progress_Dialog.dismiss();
        }

    }

    /**
     * A new picker is built on each tap, and its title bar uses the same "color" preference as the
     * save button.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);
                region=options1Items.get(options1).getPickerViewText();
                city=options2Items.get(options1).get(options2);
                xian=options3Items.get(options1).get(options2).get(options3);
                user_info_aera.setText(tx);
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setTitleColor(Color.WHITE)
                .setSubmitColor(Color.parseColor("#ffffff"))
                .setCancelColor(Color.parseColor("#ffffff"))
                .setTitleBgColor(Color.parseColor(mSharedPreferences.getString("color","")))
                .setContentTextSize(20)
                .build();

        // The lists passed here must be fully built; the isLoaded check before this call ensures
        // that.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * This runs on the worker thread. options1Items is replaced as a whole, while options2Items
     * and options3Items are appended per province, which gives the lists their index alignment as
     * long as the method runs only once.
     */
    private void initJsonData() {//解析数据

        /**
         * 注意：assets 目录下的Json文件仅供参考，实际使用可自行替换文件
         * 关键逻辑在于循环体
         *
         * */
        String JsonData = new GetJsonDataUtil().getJson(this, "area.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null|| jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        // Areas whose text is null are skipped, so a county list can be shorter
                        // than the area list it came from.
                        if (jsonBean.get(i).getCityList().get(c).getArea().get(d).getText()!=null&&jsonBean.get(i).getCityList().get(c).getArea().size() != 0){
                            City_AreaList.add(jsonBean.get(i).getCityList().get(c).getArea().get(d).getText());//添加该城市所有地区数据
                        }
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        // Success is posted through the handler so that isLoaded changes on the main thread.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }
    /**
     * Each array element is converted by Gson into a JsonBean on its own. If parsing fails, the
     * list holds the entries read before the failure and MSG_LOAD_FAILED is posted.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Pending load messages are dropped so that none is handled after the activity is
            // destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }
}
