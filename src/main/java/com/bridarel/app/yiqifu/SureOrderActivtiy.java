/*
 * Shows the order confirmation screen for one product. It reads the goods id and quantity from the
 * launching intent, shows the quantity, and fills in the delivery address picked on the address
 * list screen, which it opens for a result. The BaseActivity hooks share state through the view
 * fields, so findViewById must run before setListener, which attaches listeners to views found
 * there. Both a pull on the refresh layout and the end of findViewById call initAddress.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;

import org.json.JSONException;

public class SureOrderActivtiy extends BaseActivity {
    ImageButton title_left_btn;
    TextView title_textview;
    private TextView tv_name, tv_address, tv_no_address, tv_goods_name, tv_goods_price, tv_goods_count,
            tv_yunfei, tv_zongji, tv_bottom_price, tv_jibie, tv_nicheng, tv_tel,tv_submit;
    private EditText et_liuyan;
    /**
     * goods_id and buy_num are read once from the intent extras; address_id is set only when the
     * address screen sends one back.
     */
    private String goods_id, buy_num,address_id;
    private ImageView iv_shop;
    private PullRefreshLayout refreshLayout;
    private RelativeLayout rl_address,rl_have_address;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_sure_order);
    }

    @Override
    public void findViewById() {
        title_left_btn = findViewById(R.id.title_left_btn);
        title_textview = findViewById(R.id.title_textview);
        title_textview.setText("确认订单");
        title_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_name = findViewById(R.id.tv_name);
        tv_address = findViewById(R.id.tv_address);
        tv_no_address = findViewById(R.id.tv_no_address);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_goods_price = findViewById(R.id.tv_price);
        tv_goods_count = findViewById(R.id.tv_count);
        tv_yunfei = findViewById(R.id.tv_yunfei);
        tv_zongji = findViewById(R.id.tv_zongji);
        tv_bottom_price = findViewById(R.id.tv_bottom_money);
        et_liuyan = findViewById(R.id.et_liuyan);
        tv_jibie = findViewById(R.id.tv_jibie);
        tv_nicheng = findViewById(R.id.tv_nicheng);
        tv_tel = findViewById(R.id.tv_tel);
        tv_submit = findViewById(R.id.tv_submit);
        iv_shop = findViewById(R.id.iv_shop);
        rl_address = findViewById(R.id.rl_address);
        rl_have_address = findViewById(R.id.rl_have_address);

        goods_id = getIntent().getStringExtra("goods_id");
        buy_num = getIntent().getStringExtra("buy_num");
        // The quantity is shown with a leading multiplication sign, so a buy_num of "2" reads ×2.
        tv_goods_count.setText("×" + buy_num);
        refreshLayout =this.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setRefreshStyle(0);
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initAddress();
            }
        });
        // Runs once on creation as well as on each pull-to-refresh.
        initAddress();
    }

    @Override
    public void setListener() {
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 ties this launch to onActivityResult; the extra type "1" is
                // passed to AddressListActivity as given.
                startActivityForResult(new Intent(SureOrderActivtiy.this, AddressListActivity.class).putExtra("type","1"), 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 0 with data updates the address; otherwise the previous address
        // and address_id stay.
        if (resultCode == 0 && data != null) {
            address_id = data.getStringExtra("address_id");
            // Name and phone are joined with no separator: name "A" and phone "123" show as
            // "A123".
            tv_name.setText(data.getStringExtra("name")+data.getStringExtra("phone"));
            tv_address.setText(data.getStringExtra("address"));
        }
    }

    private void initAddress() {
    }

    @Override
    public void Jump_intent(Class<?> cla, Bundle bundle) {

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }
}
