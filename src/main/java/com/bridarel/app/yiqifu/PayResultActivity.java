/*
 * Shows whether a payment went through and offers two ways on. findViewById reads the int "result"
 * from the Bundle extra "bundle" and sets the title and description texts. 0 gives the success
 * texts, and any other value gives the failure texts. The order-list and home buttons each start
 * their screen through Jump_intent with no extras, then finish this one so back does not return to
 * it.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.json.JSONException;

/**
 * Shows the outcome of a payment. The caller passes a Bundle extra "bundle" whose int "result" is 0
 * for a paid order; any other value shows a failure.
 */
public class PayResultActivity extends BaseActivity {

    ImageButton title_left_btn;
    TextView title_textview;
    TextView tv_result, tv_result_desc, tv_order, tv_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_pay_result);
    }

    @Override
    public void findViewById() {
        title_left_btn = (ImageButton) findViewById(R.id.title_left_btn);
        title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText("支付结果");
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_result_desc = (TextView) findViewById(R.id.tv_result_desc);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_home = (TextView) findViewById(R.id.tv_home);
        // getBundleExtra returns null when the caller passes no "bundle" extra, and the getInt
        // call then throws. A bundle without "result" yields 0, which takes the success branch.
        int result = getIntent().getBundleExtra("bundle").getInt("result");
        if (result == 0) {
            tv_result.setText("支付成功");
            tv_result_desc.setText("您的订单已支付，我们会尽快为您发货");
        } else {
            tv_result.setText("支付失败");
            tv_result_desc.setText("订单尚未支付，可在我的订单中重新支付");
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
        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null bundle means the order list opens with no extras.
                Jump_intent(MyOrderListActivity.class, null);
                finish();
            }
        });
        tv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Jump_intent(MainActivity.class, null);
                finish();
            }
        });
    }

    @Override
    public void Jump_intent(Class<?> cls, Bundle bundle) {
        // Builds an explicit intent to cls and copies the bundle's entries in as top-level extras;
        // null means no extras.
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
