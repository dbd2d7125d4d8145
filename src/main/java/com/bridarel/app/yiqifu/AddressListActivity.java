/*
 * Shows the user's saved shipping addresses, fetched from the server, in a pull-to-refresh list,
 * with a button that opens AddressAddActivity for a result. Three paths reload the list: a pull, a
 * tap on the empty view and a child result of 0. Each one clears the list, drops the adapter and
 * calls init, which posts the token and the user id. The response callback then either rebuilds
 * the adapter from the "data" array or shows the empty view. When the screen is started with the
 * extra "type" set to "1", tapping a row returns that address to the caller.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridarel.app.yiqifu.adapter.AddressModelListAdapter;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.AddressModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressListActivity extends BaseActivity {
    ImageButton title_left_btn;
    TextView title_textview;
    private Type type,type_banner;
    private ListView lv;
    private List<AddressModel> addressList;
    private AddressModelListAdapter addressAdapter;

    RelativeLayout rl_Addr_add, rl_defaut_empty;
    public   SmartRefreshLayout layout;

    /**
     * Result code 0 is what AddressAddActivity sets after a successful save. The request code is
     * not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode==0){
            // The list is cleared and the adapter notified so that the old rows disappear before
            // the new request returns.
            addressList.clear();
            if (addressAdapter != null) {
                addressAdapter.notifyDataSetChanged();
            }
            addressAdapter=null;
            init();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_address_list);
    }
    @Override
    public void findViewById() {
        title_left_btn=findViewById(R.id.title_left_btn);
        title_textview=findViewById(R.id.title_textview);
        title_textview.setText("管理收货地址");
        rl_Addr_add = findViewById(R.id.rl_Addr_add);
        int color = Color.parseColor(mSharedPreferences.getString("color",""));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(50);
        bg.setColor(color);//设置图形的内部颜色，就是填充色
        rl_Addr_add.setBackground(bg);
        type = new TypeToken<List<AddressModel>>(){}.getType(); //serialized list JSON by Gson
        gson = new Gson();
        addressList = new ArrayList<>();
        layout = findViewById(R.id.ref);
        lv = findViewById(R.id.news_list);
        rl_defaut_empty = findViewById(R.id.rl_defaut_empty);
        rl_defaut_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressList.clear();
                if (addressAdapter != null) {
                    addressAdapter.notifyDataSetChanged();
                }
                addressAdapter=null;
                init();
            }
        });
        // This makes the first load as soon as the views are bound.
        init();
    }
    @Override
    public void setListener() {
        title_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_Addr_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0; the editor's reply arrives in onActivityResult above.
                Jump_intent_result(AddressAddActivity.class,bundle,0);
            }
        });
        layout.setOnRefreshListener(new OnRefreshListener() {
                                            @Override
                                            public void onRefresh(RefreshLayout refreshLayout) {
                                                addressList.clear();
                                                if (addressAdapter != null) {
                                                    addressAdapter.notifyDataSetChanged();
                                                }
                                                addressAdapter=null;
                                                init();
                                                          }
                                                      });
              lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                      // Only chooser mode ("type" equal to "1") reacts to a row tap. In any other
                      // mode a tap does nothing here.
                      if (getIntent().getStringExtra("type").equals("1")){
                          Intent data1 = new Intent();
                          data1.putExtra("address_id",addressList.get(position).getId());
                          data1.putExtra("phone",addressList.get(position).getMobile());
                          data1.putExtra("name",addressList.get(position).getName());
                          // The address is joined with no separators, as region + city + xian +
                          // street.
                          data1.putExtra("address",addressList.get(position).getRegion()+addressList.get(position).getCity()+addressList.get(position).getXian()+addressList.get(position).getAddress());
                          setResult(0,data1);
                          finish();
                      }
                  }
              });

    }
    private void init() {
        String requestApi = null;
        try {
             // As in the editor, the same query string is appended to the base URL and also sent
             // as the body.
             requestApi ="/api/address/index?token="+mSharedPreferences.getString("token","0")+"&userid="+mSharedPreferences.getString("user_id","0");
            System.out.println("StartActivity_request_para"+requestApi);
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
        Intent intent = new Intent(mContext, cls);
        if (bundle!=null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Passing 0 and 0 turns off the open transition animation.
        overridePendingTransition(0,0);
    }
    public void Jump_intent_result(Class<?> cls, Bundle bundle,int requestCode) {
        Intent intent = new Intent(mContext, cls);
        if (bundle!=null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent,requestCode);
    }

    public class MyStringCallback extends StringCallback {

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
          System.out.println("address_response="+response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                if ("1".equals(jsonObject.getString("code"))) {
                    // A JSON null in "data" comes back from getString as the text "null", and that
                    // text selects the empty view.
                    if (!"null".equals(jsonObject.getString("data"))){
                        lv.setVisibility(View.VISIBLE);
                        rl_defaut_empty.setVisibility(View.GONE);
                            // addressList is replaced by the parsed list. Row taps read this list,
                            // so it has to be the same list the adapter shows.
                            addressList = gson.fromJson(jsonObject.getString("data"), type); //转换
                            addressAdapter = new AddressModelListAdapter(AddressListActivity.this, addressList);
                            lv.setAdapter(addressAdapter);
                    }else {
                        lv.setVisibility(View.GONE);
                        rl_defaut_empty.setVisibility(View.VISIBLE);
                    }




                } else {
                    showToast(jsonObject.getString("msg"));
                    lv.setVisibility(View.GONE);
                    rl_defaut_empty.setVisibility(View.VISIBLE);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAfter() {
            super.onAfter();
            progress_Dialog.dismiss();
            // This ends the pull-to-refresh indicator once the request has finished.
            layout.finishRefresh();
        }

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }
}
