/*
 * Shows each saved shipping address as a list row for AddressListActivity and handles editing and
 * deleting from that row. getView builds every row from the shared static mList. The first entry
 * is marked as the default address. The edit button opens AddressAddActivity for a result. The
 * delete button confirms with a dialog and then calls init(), which posts a delete request. The
 * call order matters: the confirm handler stores the chosen id and index in address_id and
 * postion_del before init() runs, and MyStringCallback later reads postion_del to remove that row
 * once the server answers with code "1".
 */
package com.bridarel.app.yiqifu.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarel.app.yiqifu.AddressAddActivity;
import com.bridarel.app.yiqifu.AddressListActivity;
import com.bridarel.app.yiqifu.R;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.AddressModel;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import me.jessyan.autosize.AutoSize;

import org.json.JSONObject;

public class AddressModelListAdapter extends BaseAdapter {

    private AddressListActivity mContext;
    /**
     * Static, so every instance and any other code reading AddressModelListAdapter.mList share one
     * list, and each constructor call replaces it with the list passed in.
     */
    public static List<AddressModel> mList;
    AddressModel addressModel;
    public SharedPreferences mSharedPreferences;
    public SharedPreferences.Editor shared_editor;
    /**
     * The confirm button sets both fields just before init(). address_id goes into the delete
     * request, and postion_del is the index removed from mList when the reply succeeds.
     */
    String address_id;
    int postion_del;

    public AddressModelListAdapter(AddressListActivity mContext, List<AddressModel> list) {
        this.mList = list;
        this.mContext = mContext;
        // The private "data" preferences supply the theme color string and the login token used by
        // the delete request.
        mSharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        shared_editor = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and the holder is local, so each row gets fresh
        // listeners bound to its own position.
        View view = LayoutInflater.from(mContext).inflate(R.layout.address_layout_item, null);
        Holder holder = new Holder();
        holder.tv_delAddress = view.findViewById(R.id.tv_delAddress);
        holder.tv_editAddress = view.findViewById(R.id.tv_editAddress);
        holder.tv_name = view.findViewById(R.id.tv_name);
        holder.tv_moren = view.findViewById(R.id.tv_moren);
        holder.tv_phone = view.findViewById(R.id.tv_phone);
        holder.tv_address = view.findViewById(R.id.tv_address);
        holder.cb_1 = view.findViewById(R.id.cb_1);
        // Clicks on the checkbox are turned off because it only marks the default entry and must
        // not be toggled by the user.
        holder.cb_1.setClickable(false);
        // Only index 0 counts as the default. With three addresses, row 0 shows the checked box
        // and the default label, while rows 1 and 2 hide both.
        if (position == 0) {
            holder.cb_1.setVisibility(View.VISIBLE);
            holder.tv_moren.setVisibility(View.VISIBLE);
            holder.cb_1.setChecked(true);
        } else {
            holder.cb_1.setVisibility(View.GONE);
            holder.tv_moren.setVisibility(View.GONE);
            holder.cb_1.setChecked(false);
        }

        holder.rl_bianji = view.findViewById(R.id.rl_bianji);
        // The color comes from the saved string each time a row is built. It sets both button
        // labels and the 3-pixel outline of one rounded drawable, which the edit and delete
        // buttons share as their background.
        int color = Color.parseColor(mSharedPreferences.getString("color", ""));
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setCornerRadius(50);
        myGrad.setStroke(3, color);
        holder.tv_editAddress.setTextColor(color);
        holder.tv_delAddress.setTextColor(color);
        holder.rl_bianji.setBackground(myGrad);
        holder.rl_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag "1" and the row's model, passed as a Serializable extra, open the add/edit
                // screen in edit mode. Request code 0 sends its answer back to the list activity's
                // onActivityResult.
                Intent intent = new Intent(mContext, AddressAddActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "1");
                bundle.putSerializable("model", mList.get(position));
                intent.putExtras(bundle);
                mContext.startActivityForResult(intent, 0);
            }
        });
        holder.rl_del = view.findViewById(R.id.rl_del);
        holder.rl_del.setBackground(myGrad);
        holder.rl_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting is refused while only one address remains, so this button can never
                // empty the list. With two or more addresses a confirmation dialog comes first.
                if (getCount() == 1) {
                    Toast.makeText(mContext, "收货地址不能为空，至少为一条。", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setTitle("请注意").setIcon(R.mipmap.logo).setMessage("确定删除？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The id and index are kept in fields because the network reply
                            // arrives later, and the callback has no other link to the row that
                            // was confirmed.
                            address_id = mList.get(position).getId();
                            postion_del = position;
                            init();
                            dialogInterface.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    // Density is converted to a 400 dp base width before the dialog is created, so
                    // it is laid out at that scale.
                    AutoSize.autoConvertDensity(mContext, 400, true);
                    dialog.create().show();
                }
            }
        });
        holder.tv_name.setText("收货人：" + mList.get(position).getName());
        // The full address joins region, city, the getXian value and the street address directly,
        // with no separators between them.
        holder.tv_address.setText("收货地址：" + (mList.get(position).getRegion() + mList.get(position).getCity() + (mList.get(position).getXian() + mList.get(position).getAddress())));
        holder.tv_phone.setText("联系电话：" + mList.get(position).getMobile());
        return view;
    }

    class Holder {
        TextView tv_delAddress, tv_editAddress, tv_name, tv_moren, tv_phone, tv_address;
        RelativeLayout rl_bianji;
        RelativeLayout rl_del;
        CheckBox cb_1;
    }

    /**
     * Builds the delete path from the saved token ("0" when none is stored) and address_id. The
     * path is appended to the new_url string resource to form the URL, and the same text is sent
     * as the JSON-typed body. The answer is handled by MyStringCallback.
     */
    private void init() {
        String request_para = null;
        try {
            request_para = "/api/address/del?token=" + mSharedPreferences.getString("token", "0") + "&address_id=" + address_id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.jsonReq).url(mContext.getResources().getString(R.string.new_url) + request_para).content(request_para).build().execute(new AddressModelListAdapter.MyStringCallback());
    }

    //简化OkHttp在业务中的使用
    public class MyStringCallback extends StringCallback {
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
            // A network failure is only printed: the row stays in the list and the user sees no
            // message.
            System.out.println("request" + request + "|Exception" + e);

        }

        @Override
        public void onResponse(String response) {//访问网络成功后调用
            System.out.println("response=" + response);
            //解析数据
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Only code "1" removes the row and refreshes the list. Any other code just shows
                // the server's msg. A malformed reply or a missing field is caught and printed,
                // which leaves the list unchanged.
                if ("1".equals(jsonObject.getString("code"))) {
                    Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    // remove(int) drops by index, so postion_del must still point at the same
                    // address when the reply arrives.
                    mList.remove(postion_del);
                    AddressModelListAdapter.this.notifyDataSetChanged();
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
