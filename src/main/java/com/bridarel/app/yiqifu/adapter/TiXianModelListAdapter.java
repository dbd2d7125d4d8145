/*
 * Lists withdrawal records, one newly inflated row per TiXianModel, each showing the formatted
 * time, the payout channel, the amount and the fee in 元. The list given to the constructor is used
 * directly by getCount, getItem and getView.
 */
package com.bridarel.app.yiqifu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarel.app.yiqifu.R;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.TiXianModel;
import com.bridarel.app.yiqifu.utils.DataTools;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import org.json.JSONObject;

public class TiXianModelListAdapter extends BaseAdapter {

    private Context mContext;
    String address_id;
/**
 * It must be non-null for getCount.
 */
public List<TiXianModel> mList;
    public SharedPreferences.Editor shared_editor;
    public SharedPreferences mSharedPreferences;
    public TiXianModelListAdapter(Context context,List<TiXianModel> list) {
        mList = list;
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences("data", Activity.MODE_PRIVATE);
        shared_editor = mContext.getSharedPreferences("data", Activity.MODE_PRIVATE).edit();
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.tixian_layout_item, null);
        Holder holder = new Holder();
        holder.tv_date = view.findViewById(R.id.tv_date);
        holder.tv_type = view.findViewById(R.id.tv_type);
        holder.tv_price = view.findViewById(R.id.tv_price);
        holder.tv_fee = view.findViewById(R.id.tv_fee);
        // The empty-string prefix makes the argument a String for setText; add_time and the
        // pattern go to DataTools.timeStamp2Date, and its result is shown unchanged.
        holder.tv_date.setText(""+ DataTools.timeStamp2Date(mList.get(position).getAdd_time(),"yyyy-MM-dd HH:mm"));
        // The constant sits on the left so a null withdraw_type falls to the else branch; only the
        // exact value "a" shows 支付宝, and every other value shows 微信.
        if("a".equals( mList.get(position).getWithdraw_type())){
            holder.tv_type.setText("支付宝");
        } else {
            holder.tv_type.setText("微信");
        }
        // String concatenation turns a null amount or fee into the text "null", giving "null元".
        holder.tv_price.setText(mList.get(position).getMoney()+"元");
        holder.tv_fee.setText("手续费: "+ mList.get(position).getFee()+"元");
        return view;
    }

    private void init() {
        String url = null;
        try {
            url = "/api/address/del?token="+ mSharedPreferences.getString("token","0")
                    +"&address_id="+address_id;
            System.out.println("StartActivity_request_para" + "/api/address/del?address_id=" + address_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(mContext.getResources().getString(R.string.new_url) + url)
                .content(url)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * Parses the reply as JSON and toasts its msg whichever code comes back; only code "1" also
     * calls notifyDataSetChanged. Transport errors and bodies missing code or msg are only
     * printed.
     */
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
        public void onError(Request call, Exception e) {
            System.out.println("request" + call + "|Exception" + e);
        }

        @Override
        public void onResponse(String response) {
            System.out.println("response=" + response);
            try {
                JSONObject mJson = new JSONObject(response);
                if ("1".equals(mJson.getString("code"))) {
                    Toast.makeText(mContext, mJson.getString("msg"), Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, mJson.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void inProgress(float progress) {

        }
    }

    /**
     * Row view references, filled on each getView call for the view it inflates.
     */
    class Holder {
        TextView tv_date, tv_type, tv_price, tv_fee;
    }

}
