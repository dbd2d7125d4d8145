/*
 * Shows a user's orders in a ListView where each entry is one of three row kinds chosen by its
 * pos_type: a header with creation time and status text, a goods row showing one item of the
 * order, and a footer with totals and status-dependent action buttons. Footer buttons either open
 * payment, logistics or review screens, or post a confirm-receipt or cancel request to the server.
 * That request is built from the new_url resource and the stored token. The click handlers park
 * the order id and row index in adapter fields before sending. The two StringCallback classes read
 * those fields back to change the row's status or remove it, then redraw the list.
 */
package com.bridarel.app.yiqifu.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bridarel.app.yiqifu.MyOrderDetailActivity;
import com.bridarel.app.yiqifu.MyOrderFragment;
import com.bridarel.app.yiqifu.OrderEvaluatingActivity;
import com.bridarel.app.yiqifu.PayDetailWapActivity;
import com.bridarel.app.yiqifu.PayWechatDetailWapActivity;
import com.bridarel.app.yiqifu.R;
import com.bridarel.app.yiqifu.VirtualActivity;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.OrderListBean;
import com.bridarel.app.yiqifu.utils.DataTools;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import me.jessyan.autosize.AutoSize;

import org.json.JSONObject;

public class OrderModelListAdapter extends BaseAdapter {
    private Context mContext;
    public List<OrderListBean.DataBean> mList;
    public MyOrderFragment fragment;
    public SharedPreferences mSharedPreferences;
    public SharedPreferences.Editor shared_editor;
    /**
     * Order id of the last confirm or cancel request, set by a click handler just before init() or
     * init_cancel() builds its path.
     */
    String order_id;
    /**
     * Row whose status MyStringCallback sets to "6" when confirm-receipt succeeds.
     */
    int pos_finish;
    /**
     * Row that MyCancelStringCallback removes when a cancel succeeds; these three fields hold only
     * the most recent click, so a reply acts on whichever row was clicked last.
     */
    int postion_del;

    public OrderModelListAdapter(Context mContext, List<OrderListBean.DataBean> mList, MyOrderFragment fragment) {
        this.fragment = fragment;
        this.mList = mList;
        this.mContext = mContext;

        // Both the prefs and the editor open the private "data" file, which supplies the theme
        // "color" and the "token" read later.
        mSharedPreferences = this.mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        shared_editor = this.mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
    }


    /**
     * 决定哪行布局采用那一种类型
     */
    @Override
    public int getItemViewType(int position) {
        // The row kind comes from the bean itself and must be 0, 1 or 2 to match getViewTypeCount
        // and the inflate switch in getView.
        return mList.get(position).getPos_type();
    }

    /**
     * 返回多少种布局数
     */
    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate recycle pool per view type, so a convertView handed to getView
        // always came from a row of the same kind.
        return 3;
    }

    @Override
    public int getCount() {
        Log.e("adad", "" + mList.size());
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when a row is removed after a cancel.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder holder = null;
        // A fresh view is inflated per row kind and only the holder fields of that layout are
        // filled; the rest stay null, which works because recycled views return only to rows of
        // the same kind.
        if (convertView == null) {
            holder = new MyHolder();
            switch (getItemViewType(position)) {//先得到当前布局类型
                case 0:
                    //设置此布局里需要管理哪些组件
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.item_top_order, null);
                    holder.tv_date = convertView.findViewById(R.id.tv_date);
                    holder.tv_goodstyle = convertView.findViewById(R.id.tv_goodstyle);
                    break;
                case 1:
                    //设置此布局里需要管理哪些组件
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.item_middle_order, null);
                    holder.iv_2 = convertView.findViewById(R.id.iv_2);
                    holder.tv_1 = convertView.findViewById(R.id.tv_1);
                    holder.tv_2 = convertView.findViewById(R.id.tv_2);
                    holder.tv_5 = convertView.findViewById(R.id.tv_5);
                    break;
                case 2:
                    //设置此布局里需要管理哪些组件
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.item_bottom_order, null);

                    holder.tv_price = convertView.findViewById(R.id.tv_price);
                    holder.tv_6 = convertView.findViewById(R.id.tv_6);
                    holder.rl_talk = convertView.findViewById(R.id.rl_talk);
                    holder.rl_post = convertView.findViewById(R.id.rl_post);
                    holder.rl_bottom = convertView.findViewById(R.id.rl_bottom);
                    holder.tv_talk = convertView.findViewById(R.id.tv_talk);
                    holder.tv_post = convertView.findViewById(R.id.tv_post);
                    holder.tv_time = convertView.findViewById(R.id.tv_time);
                    holder.tv_postage = convertView.findViewById(R.id.tv_postage);
                    break;

                default:
                    break;
            }
            // The holder rides on the view's tag so a recycled view skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        switch (getItemViewType(position)) {//先得到当前布局类型
            case 0:
                holder.tv_date.setText(DataTools.timeStamp2Date(mList.get(position).getCreatetime() + "", "yyyy-MM-dd HH:mm"));
                // Maps the server status code to a label, e.g. "1" gives 已支付; a code not listed
                // sets no text, so a recycled header keeps its previous label.
                if ("-2".equals(mList.get(position).getStatus())) {
                    holder.tv_goodstyle.setText("驳回");
                } else if ("-1".equals(mList.get(position).getStatus())) {
                    holder.tv_goodstyle.setText("取消订单");
                } else if ("0".equals(mList.get(position).getStatus())) {
                    holder.tv_goodstyle.setText("未支付");
                } else if ("1".equals(mList.get(position).getStatus())) {
                    holder.tv_goodstyle.setText("已支付");
                } else if ("2".equals(mList.get(position).getStatus())) {
                    holder.tv_goodstyle.setText("已发货");
                } else if ("3".equals(mList.get(position).getStatus())) {
                    holder.tv_goodstyle.setText("已签收");
                } else if ("4".equals(mList.get(position).getStatus())) {
                    holder.tv_goodstyle.setText("退货中");
                } else if ("5".equals(mList.get(position).getStatus())) {
                    holder.tv_goodstyle.setText("已退款");
                } else if ("6".equals(mList.get(position).getStatus())) {
                    holder.tv_goodstyle.setText("待评价");
                } else if ("9".equals(mList.get(position).getStatus())) {
                    holder.tv_goodstyle.setText("已完成");
                }
                break;
            case 1:
                // orderPosition indexes the order's goods list, so each goods row shows exactly
                // one item of that order; it must lie within that list's bounds.
                int j = mList.get(position).getOrderPosition();
                Glide.with(mContext)
                        .load(mList.get(position).getGoods().get(j).getThumb())
                        .into(holder.iv_2);
                holder.tv_1.setText(mList.get(position).getGoods().get(j).getName());
                holder.tv_2.setText(mList.get(position).getGoods().get(j).getCategory_name());
                holder.tv_5.setText("×" + mList.get(position).getGoods().get(j).getNum());
                break;
            case 2:
                // Footer buttons get an outlined rounded background in the theme colour from the
                // "color" preference, which must be a string Color.parseColor accepts, such as
                // "#FF5500", or the parse throws IllegalArgumentException.
                GradientDrawable myGrad = new GradientDrawable();
                myGrad.setCornerRadius(20);
                myGrad.setColor(Color.parseColor(mSharedPreferences.getString("color", "")));
                GradientDrawable myGrad_2 = new GradientDrawable();
                myGrad_2.setCornerRadius(20);
                int color = Color.parseColor(mSharedPreferences.getString("color", ""));
                myGrad_2.setStroke(3, color);
                holder.rl_talk.setBackground(myGrad_2);
                holder.rl_post.setBackground(myGrad_2);
                holder.tv_talk.setTextColor(color);
                holder.tv_post.setTextColor(color);

                // Buttons follow the status: "0" offers cancel and pay, "2" confirm receipt and
                // logistics, "6" only review; the last branch is reached by every other status,
                // null included, and hides the whole button bar.
                if ("0".equals(mList.get(position).getStatus())) {


                    holder.rl_bottom.setVisibility(View.VISIBLE);
                    holder.rl_talk.setVisibility(View.VISIBLE);
                    holder.rl_post.setVisibility(View.VISIBLE);
                    holder.tv_talk.setText("取消订单");
                    holder.tv_post.setText("立即支付");
                } else if ("2".equals(mList.get(position).getStatus())) {

                    holder.rl_bottom.setVisibility(View.VISIBLE);
                    holder.rl_talk.setVisibility(View.VISIBLE);
                    holder.rl_post.setVisibility(View.VISIBLE);
                    holder.tv_talk.setText("确认收货");
                    holder.tv_post.setText("查看物流");
                } else if ("6".equals(mList.get(position).getStatus())) {

                    holder.rl_bottom.setVisibility(View.VISIBLE);
                    holder.rl_talk.setVisibility(View.GONE);
                    holder.rl_post.setVisibility(View.VISIBLE);
                    holder.tv_post.setText("去评价");
                } else if (!"0".equals(mList.get(position).getStatus())
                        || !"2".equals(mList.get(position).getStatus())) {
                    holder.rl_bottom.setVisibility(View.GONE);
                    holder.rl_talk.setVisibility(View.GONE);
                    holder.rl_post.setVisibility(View.GONE);
                }

                holder.tv_postage.setText("快递运费:  ¥" + mList.get(position).getPostage());
                holder.tv_6.setText("共" + mList.get(position).getNum_all() + "件商品  合计：");


                // Is_score must be non-null. A points order shows the money rounded to a whole
                // number, e.g. "12.6" → 12.6f → Math.round → "13积分". A non-numeric money string
                // throws NumberFormatException here.
                if (mList.get(position).getIs_score().equals("1")) {
                    holder.tv_price.setText(Math.round(Float.valueOf(mList.get(position).getMoney())) + "积分");
                } else {
                    holder.tv_price.setText("¥" + mList.get(position).getMoney());
                }
                // Listeners are reattached on every bind so a recycled footer acts on its current
                // position; which action runs is decided from the status at click time.
                holder.rl_talk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Cancelling asks for confirmation first; only the positive button records
                        // the order id and row and sends the request.
                        if ("0".equals(mList.get(position).getStatus())) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("请注意").setIcon(R.mipmap.logo)

                                    .setMessage("确定取消？")

                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            order_id = mList.get(position).getId() + "";
                                            postion_del = position;

                                            init_cancel();
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                            // The cast requires mContext to be an Activity; AutoSize re-applies
                            // its density adaptation on a 400dp width basis before the dialog is
                            // created, so the dialog is sized against the adapted density.
                            AutoSize.autoConvertDensity((Activity) mContext, 400, true);
                            builder.create().show();

                        } else if ("2".equals(mList.get(position).getStatus())) {
                            // Confirm receipt has no dialog: the id and row are stored and init()
                            // posts the take_over request at once.
                            order_id = mList.get(position).getId() + "";
                            pos_finish = position;
                            init();

                        }
                    }
                });

                holder.rl_post = convertView.findViewById(R.id.rl_post);
                holder.rl_post.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Paying passes a relative pay path carrying the stored token, or "0" if
                        // none, to a web activity chosen by paytype: "alipay" goes to
                        // PayDetailWapActivity, any other value, null included, to
                        // PayWechatDetailWapActivity.
                        if ("0".equals(mList.get(position).getStatus())) {
                            if ("alipay".equals(mList.get(position).getPaytype())) {
                                Activity activity = (Activity) v.getContext();
                                Intent intent = new Intent(activity, PayDetailWapActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("wap_title", "立即支付");
                                bundle.putString("wap_url", "/api/order/pay?token=" + mSharedPreferences.getString("token", "0") + "&order_id=" + mList.get(position).getId());
                                intent.putExtras(bundle);

                                activity.startActivity(intent);
                                // The list's activity is finished after payment starts, so leaving
                                // the payment screen does not return to this list.
                                activity.finish();
                            } else {
                                Activity activity = (Activity) v.getContext();
                                Intent intent = new Intent(activity, PayWechatDetailWapActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("wap_title", "立即支付");
                                bundle.putString("wap_url", "/api/order/pay?token=" + mSharedPreferences.getString("token", "0") + "&order_id=" + mList.get(position).getId());
                                intent.putExtras(bundle);

                                activity.startActivity(intent);
                                activity.finish();
                            }
                        } else if ("2".equals(mList.get(position).getStatus())) {
                            // Status "2" opens logistics and "6" opens the review screen; both
                            // pass the order id as a string extra and keep this activity open.
                            Activity activity = (Activity) v.getContext();
                            Intent intent = new Intent(activity, VirtualActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("order_id", mList.get(position).getId() + "");
                            intent.putExtras(bundle);

                            activity.startActivity(intent);
                        } else if ("6".equals(mList.get(position).getStatus())) {
                            Activity activity = (Activity) v.getContext();
                            Intent intent = new Intent(activity, OrderEvaluatingActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("order_id", mList.get(position).getId() + "");
                            intent.putExtras(bundle);

                            activity.startActivity(intent);
                        }

                    }
                });
                break;

            default:
                break;
        }

        // Every row kind, header and goods rows included, opens the order detail on tap; the
        // footer buttons have their own listeners, so their taps go to those instead.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("OrderId+++" + String.valueOf(mList.get(position).getId()));
                mContext.startActivity(new Intent(mContext, MyOrderDetailActivity.class)
                        .putExtra("order_id", String.valueOf(mList.get(position).getId())));
            }
        });
        return convertView;
    }

    /**
     * One holder class serves all three layouts; only the fields of the layout it was created for
     * are assigned.
     */
    class MyHolder {
        ImageView iv_2;
        TextView tv_1, tv_2, tv_5, tv_6, tv_price, tv_time, tv_goodstyle, tv_date, tv_talk, tv_post, tv_postage;
        LinearLayout ll_goods;
        RelativeLayout rl_bottom, rl_post, rl_talk;


    }

    /**
     * Builds the take_over path with token and order_id and sends it twice: as the URL suffix
     * after the new_url resource and as the JSON-typed body. MyStringCallback handles the reply,
     * and order_id must be set before the call.
     */
    private void init() {
        String request_para = null;

        try {
            request_para = "/api/order/take_over?token=" + mSharedPreferences.getString("token", "0") + "&order_id=" + order_id;
            // The logged path leaves out the token.
            System.out.println("StartActivity_request_para" + "/api/order/take_over?order_id=" + order_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(mContext.getResources().getString(R.string.new_url) + request_para).content(request_para)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * Same request shape as init() but against the del path, answered by MyCancelStringCallback;
     * order_id and postion_del must be set before the call.
     */
    private void init_cancel() {
        String request_para = null;

        try {
            request_para = "/api/order/del?token=" + mSharedPreferences.getString("token", "0") + "&order_id=" + order_id;
            System.out.println("cancel__request_para" + "/api/order/del?order_id=" + order_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(mContext.getResources().getString(R.string.new_url) + request_para).content(request_para)
                .build()
                .execute(new MyCancelStringCallback());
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

        /**
         * Network failures are only logged; the user sees no message and the row keeps its state.
         */
        @Override
        public void onError(Request request, Exception e) {
            System.out.println("request" + request + "|Exception" + e);
        }

        @Override
        public void onResponse(String response) {
            System.out.println("response=" + response);

            try {
                // A reply whose "code" is "1" counts as success; any other code shows the server's
                // msg and leaves the list as is. A body that isn't JSON or lacks code or msg
                // throws JSONException, caught below with just a stack trace.
                JSONObject object = new JSONObject(response);

                if ("1".equals(object.getString("code"))) {
                    Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    // Success moves the confirmed row to status "6", so the redraw swaps its
                    // footer to the single 去评价 button.
                    mList.get(pos_finish).setStatus("6");
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public class MyCancelStringCallback extends StringCallback {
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
            System.out.println("request" + request + "|Exception" + e);
        }

        @Override
        public void onResponse(String response) {
            System.out.println("cancel_response=" + response);

            try {
                // Same reply format as the confirm callback: code "1" is success and msg is always
                // shown.
                JSONObject object = new JSONObject(response);

                if ("1".equals(object.getString("code"))) {
                    Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    // The cancelled row at postion_del is removed before the redraw, and
                    // fragment.init() is called afterwards.
                    mList.remove(postion_del);
                    notifyDataSetChanged();
                    fragment.init();
                } else {
                    Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
