/*
 * Customer service screen. Once the CALL_PHONE permission is held, it posts to /api/index/service
 * and shows the reply as a header image and a list of contacts. Loading starts in onCreate if the
 * permission is already granted; otherwise it starts in onRequestPermissionsResult after the user
 * grants request 111, and nothing loads if the user refuses. A contact whose name contains 微信
 * copies its value to the clipboard and opens WeChat; any other contact asks for confirmation and
 * then calls that value.
 */
package com.bridarel.app.yiqifu;

import android.Manifest.permission;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.KefuBean;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import me.jessyan.autosize.AutoSize;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONException;

public class KefuActivity extends BaseActivity {
    public ImageButton leftBtn;
    public TextView title_tv;
    private ImageView iv_kefu_title;
    private RecyclerView rlv_kefu;
    private LinearLayout ll_kefu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //检查拨打电话权限
        int check = ContextCompat.checkSelfPermission(mContext, permission.CALL_PHONE);
        if (check != PackageManager.PERMISSION_GRANTED) {
            // Request code 111 is matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{permission.CALL_PHONE},
                    111);
        }else {
            initData();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 111:
                // An empty result array, as when the request is interrupted, counts as a refusal
                // and only shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initData();
                } else {
                    showToast("打开权限才能拨打电话哦~");
                }
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_kefu);
    }

    @Override
    public void findViewById() {
        leftBtn = findViewById(R.id.title_left_btn);
        title_tv = findViewById(R.id.title_textview);
        iv_kefu_title =findViewById(R.id.iv_kefu_title);
        rlv_kefu =findViewById(R.id.rlv_kefu);
        // The contacts use a vertical list; each response creates its adapter.
        rlv_kefu.setLayoutManager(new LinearLayoutManager(mContext));
        title_tv.setText("客服中心");
        ll_kefu = findViewById(R.id.ll_kefu);
    }

    private void initData() {

        String request_para = null;

        try {
            // A fixed path with no parameters, also sent unchanged as the request body.
            request_para = "/api/index/service";
            System.out.println("StartActivity_request_para" + request_para);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url) + request_para)
                .content(request_para)
                .build()
                .execute(new DataStringCallback());
    }

    private void getWechatApi() {
        try {
            // Opens WeChat's launcher activity by explicit package and class name; NEW_TASK starts
            // it in its own task.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) { // 抛出没有找到的异常
            // Thrown when that activity does not exist on the device, so the user sees a message
            // instead of a crash.
            showToast("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    /**
     * 复制方法
     *
     * @param text
     * @param context
     */
    public static void copy(String text, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Surrounding whitespace is trimmed before the text goes on the clipboard.
        cmb.setText(text.trim());
    }

    @Override
    public void setListener() {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void Jump_intent(Class<?> cls, Bundle bundle) {

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    public class DataStringCallback extends StringCallback {

        @Override
        public void onBefore(Request request) {
            // No dialog is shown here. inProgress shows it and onAfter dismisses it.
            super.onBefore(request);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            progress_Dialog.dismiss();
        }

        @Override
        public void onError(Request request, Exception e) {
            System.out.println("request" + request + "|Exception" + e);
        }

        @Override
        public void onResponse(String response) {
            // The reply maps straight into KefuBean: service_thumb feeds the header image and the
            // data2 list feeds the rows.
            KefuBean bean = new Gson().fromJson(String.valueOf(response), KefuBean.class);
            Glide.with(mContext).load(bean.getData().getService_thumb()).into(iv_kefu_title);
            SlimAdapter adapter = SlimAdapter.create();
            adapter.
                    register(R.layout.item_kefu, new SlimInjector<KefuBean.DataBean.Data2Bean>() {
                        @Override
                        public void onInject(final KefuBean.DataBean.Data2Bean data, IViewInjector injector) {
                            ImageView iv_kefu = (ImageView) injector.findViewById(R.id.iv_kefu);
                            Glide.with(mContext).load(data.getThumb()).into(iv_kefu);
                            // The name goes to tv_kefuPhone and the wechat value to tv_phoneNum;
                            // depending on the row, that one value is a WeChat id or a phone
                            // number.
                            injector.text(R.id.tv_kefuPhone, data.getName())
                                    .text(R.id.tv_phoneNum, data.getWechat())
                                    .clicked(R.id.rl_kefu, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Rows are told apart only by 微信 appearing in the
                                            // name; every other row is treated as a phone number.
                                            if (data.getName().contains("微信")) {
                                                showToast("微信号码已经粘贴到剪切板");
                                                // The id is copied before WeChat opens, so it is
                                                // already on the clipboard there to paste.
                                                KefuActivity.copy(data.getWechat(), mContext);
                                                //跳转到微信
                                                getWechatApi();
                                            } else {
                                                //确认后直接拨打客服电话
                                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                                // Reapplies AutoSize density scaling against a 400
                                                // dp width before the dialog is built, per the note
                                                // on full-screen sizing.
                                                AutoSize.autoConvertDensity(KefuActivity.this, 400f, true);//全面屏的尺寸适配
                                                // The dial action sits on the negative button slot,
                                                // labelled 确定; the positive slot, labelled 取消, only
                                                // closes the dialog.
                                                builder.setTitle("提示").setMessage("您确定要拨打" + data.getWechat() + "?").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(final DialogInterface dialogInterface, int i) {
                                                        // ACTION_CALL places the call without opening the
                                                        // dialer and needs the CALL_PHONE permission checked
                                                        // in onCreate.
                                                        Intent intent = new Intent(Intent.ACTION_CALL);
                                                        intent.setData(Uri.parse("tel:" + data.getWechat()));
                                                        startActivity(intent);
                                                    }
                                                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(final DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                    }
                                                }).show();
                                            }
                                        }
                                    });
                        }
                    })
                    .attachTo(rlv_kefu)
                    .updateData(bean.getData().getData2());
            rlv_kefu.setAdapter(adapter);
        }

        @Override
        public void inProgress(float progress) {
            // The dialog appears only through progress callbacks, and onAfter dismisses it.
            progress_Dialog.show();
        }

    }

}
