/*
 * Shows cart items as rows, each with a selection checkbox and a quantity stepper, and keeps the
 * server cart in step with quantity changes. Ticking a box writes the choice into the CartModel
 * and reports it through CheckInterface. Changing the stepper sets goods_id to the changed item
 * and posts either an add or a reduce request through init_add or init_minus. It then stores the
 * new count in the model and calls ModifyCountInterface.doSetcrease. Both callback classes only
 * show the server's message, so the list and models are changed locally, never by the replies.
 */
package com.bridarel.app.yiqifu.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bridarel.app.yiqifu.R;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.CartModel;
import com.jmf.addsubutils.AddSubUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import org.json.JSONObject;

public class CartModelListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Written only by isShow(boolean); getView does not read it.
     */
    private boolean isShow = true;
    public List<CartModel> shoppingCartBeanList;

    /**
     * Supplied by the hosting screen. The row handlers call them without null checks, so both must
     * be set before the user taps a checkbox or changes a quantity.
     */
    private CheckInterface checkInterface;
    private ModifyCountInterface modifyCountInterface;

    public SharedPreferences mSharedPreferences;
    public SharedPreferences.Editor shared_editor;
    /**
     * Read by init_add and init_minus when they build their request. getView leaves it at the last
     * bound row, and each change listener points it at the row that changed before sending.
     */
    String goods_id;

    public CartModelListAdapter(Context mContext, List<CartModel> shoppingCartBeanList) {
        this.shoppingCartBeanList = shoppingCartBeanList;
        this.mContext = mContext;
        mSharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        shared_editor = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    /**
     * Stores the flag and redraws every visible row.
     */
    public void isShow(boolean isShow) {
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shoppingCartBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return shoppingCartBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cart_layout_item, null);
        Holder mHolder = new Holder();
        mHolder.iv_1 = view.findViewById(R.id.iv_1);
        mHolder.tv_1 = view.findViewById(R.id.tv_1);
        mHolder.tv_money = view.findViewById(R.id.tv_money);
        mHolder.cb_1 = view.findViewById(R.id.cb_1);
        mHolder.add_sub = view.findViewById(R.id.add_sub_position);
        // The box mirrors the model's isChoosed, so a redraw keeps the user's earlier choice.
        if (shoppingCartBeanList.get(position).isChoosed()) {
            mHolder.cb_1.setChecked(true);
        } else {
            mHolder.cb_1.setChecked(false);
        }
        mHolder.cb_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The model is updated before the host is told, so a host that totals the chosen
                // items from the list already sees the new state.
                CartModel shoppingCartBean = shoppingCartBeanList.get(position);
                CheckBox mCheckBox = (CheckBox) v;
                shoppingCartBean.setChoosed(mCheckBox.isChecked());
                checkInterface.checkGroup(position, mCheckBox.isChecked());
            }
        });
        //设置数据
        Glide.with(mContext).load(shoppingCartBeanList.get(position).getGoods_thumb()).into(mHolder.iv_1);
        mHolder.tv_1.setText(shoppingCartBeanList.get(position).getGoods_name());
        mHolder.tv_money.setText("¥" + shoppingCartBeanList.get(position).getMoney());
        goods_id = shoppingCartBeanList.get(position).getGoods_id();
        // Configures the quantity widget to start from the model's goods_num. It allows at most 30
        // per purchase, 50 in stock and at least 2, and moves in steps of 2. The row position
        // given here comes back as the listener's position argument.
        mHolder.add_sub.setBuyMax(30)
                .setPosition(position)
                .setInventory(50)
                .setCurrentNumber(shoppingCartBeanList.get(position).getGoods_num())
                .setStep(2)
                .setBuyMin(2)
                .setOnChangeValueListener(new AddSubUtils.OnChangeValueListener() {

                    //观察者模式,回调返回值
                    @Override
                    public void onChangeValue(int value, int position) {
                        // the request must target the item that changed, not the last bound row
                        goods_id = shoppingCartBeanList.get(position).getGoods_id();
                        // A value below the model's quantity (the one before this change) sends
                        // reduce, and anything else sends add. Both requests carry goods_num=2,
                        // which matches the step.
                        if (shoppingCartBeanList.get(position).getGoods_num() > value) {
                            init_minus();
                        } else {
                            init_add();
                        }
                        // The model takes the new count right after the request is sent, without
                        // waiting for the reply, and later comparisons use it. For example, from 4
                        // a minus tap gives 2, a reduce request is sent, and the model becomes 2.
                        // A following plus tap then gives 4, and add is sent.
                        shoppingCartBeanList.get(position).setGoods_num(value);
                        // doSetcrease is the only ModifyCountInterface method called in this file.
                        // It receives the row index, the stepper as the view and the row's current
                        // check state.
                        modifyCountInterface.doSetcrease(position, mHolder.add_sub, mHolder.cb_1.isChecked());
                    }
                })
                .setOnWarnListener(new AddSubUtils.OnWarnListener() {
                    @Override
                    public void onWarningForInventory(int inventory) {
                        // Each limit warning shows the limit value in a toast. The inventory
                        // warning reports the stock figure, 50 here.
                        Toast.makeText(mContext, "当前库存:" + inventory, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onWarningForBuyMax(int buyMax) {
                        Toast.makeText(mContext, "超过最大购买数:" + buyMax, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onWarningForBuyMin(int buyMin) {
                        Toast.makeText(mContext, "低于最小购买数:" + buyMin, Toast.LENGTH_SHORT).show();
                    }
                });
        return view;
    }

    class Holder {
        AddSubUtils add_sub;
        ImageView iv_1;
        TextView tv_1, tv_money;
        CheckBox cb_1;
    }

    /**
     * 复选框接口
     */
    public interface CheckInterface {
        /**
         * 组选框状态改变触发的事件
         *
         * @param groupPosition 组元素位置
         * @param isChecked     组元素选中与否
         */
        void checkGroup(int groupPosition, boolean isChecked);
    }

    /**
     * 改变数量的接口
     */
    public interface ModifyCountInterface {
        /**
         * 增加操作
         *
         * @param groupPosition 组元素位置
         * @param showCountView 用于展示变化后数量的View
         * @param isChecked     子元素选中与否
         */
        void doIncrease(int groupPosition, View showCountView, boolean isChecked);

        /**
         * 删减操作
         *
         * @param groupPosition 组元素位置
         * @param showCountView 用于展示变化后数量的View
         * @param isChecked     子元素选中与否
         */
        void doDecrease(int groupPosition, View showCountView, boolean isChecked);

        /**
         * Called after every stepper change, with the new count already stored in the row's model.
         */
        void doSetcrease(int groupPosition, View showCountView, boolean isChecked);

        /**
         * 删除子item
         *
         * @param groupPosition 组元素位置
         */
        void childDelete(int groupPosition);
    }

    /**
     * Posts the add request for goods_id with a fixed goods_num of 2, using the saved token and
     * user id ("0" when either is absent). The path is appended to new_url as the URL and also
     * sent as the JSON body.
     */
    private void init_add() {
        String request_para = null;
        try {
            request_para = "/api/cart/add?token=" + mSharedPreferences.getString("token", "0") + "&userid=" + mSharedPreferences.getString("user_id", "0") + "&goods_id=" + goods_id + "&goods_num=2";
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.jsonReq).url(mContext.getResources().getString(R.string.new_url) + request_para).content(request_para).build().execute(new CartModelListAdapter.MyAddStringCallback());
    }

    /**
     * Same request shape as init_add, but it uses the reduce path and replies go to
     * MyMinusStringCallback.
     */
    private void init_minus() {
        String request_para = null;
        try {
            request_para = "/api/cart/reduce?token=" + mSharedPreferences.getString("token", "0") + "&userid=" + mSharedPreferences.getString("user_id", "0") + "&goods_id=" + goods_id + "&goods_num=2";
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.jsonReq).url(mContext.getResources().getString(R.string.new_url) + request_para).content(request_para).build().execute(new CartModelListAdapter.MyMinusStringCallback());
    }

    //简化OkHttp在业务中的使用
    public class MyMinusStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request) {//相当于OkHttp的预处理接口，这时可以检查request，比如弹出对话框等操作
            super.onBefore(request);
        }

        @Override
        public void onAfter() {//相当于OkHttp的后处理接口，这时可以关闭对话框等操作
            super.onAfter();
        }

        @Override
        public void onError(Request request, Exception e) {//访问网络出错后调用
            // A failure is only printed. The model already holds the new count, and nothing here
            // sets it back.
            System.out.println("request" + request + "|Exception" + e);

        }

        @Override
        public void onResponse(String response) {//访问网络成功后调用
            System.out.println("response=" + response);
            //解析数据
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Both branches just show the server's msg. Neither touches the cart list, and a
                // parse error is printed.
                if ("1".equals(jsonObject.getString("code"))) {
                    Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void inProgress(float progress) {//访问网络进度返回进度数据，比较，一般用不上

        }
    }

    //简化OkHttp在业务中的使用
    public class MyAddStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request) {//相当于OkHttp的预处理接口，这时可以检查request，比如弹出对话框等操作
            super.onBefore(request);
        }

        @Override
        public void onAfter() {//相当于OkHttp的后处理接口，这时可以关闭对话框等操作
            super.onAfter();
        }

        @Override
        public void onError(Request request, Exception e) {//访问网络出错后调用
            System.out.println("request" + request + "|Exception" + e);

        }

        @Override
        public void onResponse(String response) {//访问网络成功后调用
            System.out.println("response=" + response);
            //解析数据
            try {
                JSONObject jsonObject = new JSONObject(response);
                // As in the reduce reply, the code value changes nothing beyond which msg is
                // shown.
                if ("1".equals(jsonObject.getString("code"))) {
                    Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void inProgress(float progress) {//访问网络进度返回进度数据，比较，一般用不上

        }
    }

}
