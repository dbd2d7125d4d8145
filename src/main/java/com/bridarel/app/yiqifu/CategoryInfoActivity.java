/*
 * Shows the goods of one category in a grid: the category id comes from the launching intent's
 * extras, a POST request with the cached token and that id fetches the list, and a tap on a cell
 * opens the detail screen for that item. onCreate runs initView before loadData because the
 * request reads category_id, and the response callback later replaces goodsList and builds the
 * adapter the click listener relies on. When the detail screen comes back with RESULT_OK, this
 * screen passes RESULT_OK on to its own caller and closes.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.bridarel.app.yiqifu.adapter.CategoryInfoListAdapter;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.Goods;
import com.bridarel.app.yiqifu.utils.DataTools;
import com.bridarel.app.yiqifu.widget.GridViewForPositions;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryInfoActivity extends BaseActivity {
    ImageButton title_left_btn;
    TextView  title_textview;
    private GridViewForPositions gridlist;

    private CategoryInfoListAdapter adapter;
    private List<Goods> goodsList;
    /**
     * Gson target type for a List of Goods, built once in initView and used by onResponse to parse
     * the "data" field.
     */
    private Type type;
    private  String category_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadData();
        click();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_category_info);
    }

    @Override
    public void findViewById() {

    }

    private void initView() {
        title_left_btn = findViewById(R.id.title_left_btn);
        title_textview = findViewById(R.id.title_textview);
        gridlist = findViewById(R.id.gridlist);
        title_textview.setText("商品列表");
        type = new TypeToken<List<Goods>>() {
        }.getType();
        goodsList = new ArrayList<>();
        // The launching intent must carry extras with "category_id"; without extras getExtras()
        // returns null and this line throws.
        category_id = getIntent().getExtras().getString("category_id");

        Log.e("idididi",category_id);
    }

    private void loadData() {
        String request_para = null;
        try {

            // The same query string is appended to the URL and also sent as the request body; the
            // token falls back to "0" when none is cached.
            request_para = "/api/goods/index?"
                    + "token="
                    + mSharedPreferences.getString("token", "0") //返回的是缓存的数据

                    + "&category_id="
                    + category_id
            ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request runs asynchronously, so goodsList stays empty and the grid has no adapter
        // until MyStringCallback.onResponse runs.
        OkHttpUtils.postString().mediaType((Constants.jsonReq))
                .url(getResources().getString(R.string.new_url) + request_para)
                .content(request_para)
                .build().execute(new MyStringCallback());

    }

    private void click() {
        title_left_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });
        gridlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes goodsList. The adapter is built from that same list in
                // onResponse, so grid rows and list items line up.
                bundle.putString("goods_id", goodsList.get(position).getId());
                // The whole Goods object is passed along with its id, so Goods must be
                // Serializable for putSerializable to accept it.
                bundle.putSerializable("goods",goodsList.get(position));
                Intent intent = new Intent();
                intent.setClass(CategoryInfoActivity.this, GoodsDetailActivity.class);
                intent.putExtras(bundle);
                // Started for a result so onActivityResult can close this screen too when the
                // detail screen finishes with RESULT_OK.
                startActivityForResult(intent, 0);
            }
        });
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
        public void onError(Request request, Exception e) {
            // Network failures are only printed; the user sees no message and the grid stays
            // empty.
            System.out.println("request" + request + "|Exception" + e);
        }

        @Override
        public void inProgress(float progress) {
        }

        @Override
        public void onResponse(String response) {
            DataTools.showLog("goodlist_response=", response);
            JSONObject json = null;
            try {
                json = new JSONObject(response);

                // The code is compared as a string, so only a server code of exactly "1" loads the
                // list; any other code shows the server's "msg" text.
                if ("1".equals(json.getString("code"))) {
                    goodsList = gson.fromJson(json.getString("data"), type);
                    // The cart count is parsed from "num", e.g. "3" stores 3 under cart_num; a
                    // missing or non-numeric value throws into the catch after goodsList was
                    // replaced but before the adapter is set, so the grid keeps its old content.
                    shared_editor.putInt("cart_num", Integer.parseInt(json.getString("num"))).commit();
                    adapter = new CategoryInfoListAdapter(CategoryInfoActivity.this, goodsList);
                    gridlist.setAdapter(adapter);
                } else {

                    showToast(json.getString("msg"));
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void Jump_intent(Class<?> Cls, Bundle bundle) {
        // Starts the given screen with the optional extras and turns off the transition animation.
        Intent intent = new Intent(mContext, Cls);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from the detail screen is propagated; any other result leaves this screen
        // open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
