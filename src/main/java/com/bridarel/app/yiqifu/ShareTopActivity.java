/*
 * Builds shareable posters for the user named by the stored token and lets them save one or share
 * it to WeChat. Once the storage permission is held, init asks the server for the poster list, and
 * MyStringCallback passes it to getBitmapFunction. That method runs on a worker thread, draws the
 * avatar and a referral QR code onto each poster image, and stores the results in the
 * PosterXQImgCache singleton. When the cache holds one bitmap per entry, handler calls init_real
 * on the main thread; it repeats the request, and MyRealStringCallback lists the cached posters as
 * radio items. bitmap3_share holds the selected poster, which the save and share actions in the
 * bottom dialog read.
 */
package com.bridarel.app.yiqifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.utils.BitmapUtil;
import com.bridarel.app.yiqifu.utils.ImgFileUtils;
import com.bridarel.app.yiqifu.utils.PermissionHelper;
import com.bridarel.app.yiqifu.utils.PosterXQImgCache;
import com.bridarel.app.yiqifu.utils.QRCode;
import com.squareup.okhttp.Request;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import me.shaohui.bottomdialog.BottomDialog;
import me.shihao.library.XRadioGroup;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareTopActivity extends BaseActivity {
    public ImageButton leftBtn;
    public TextView title_tv, tv_share;
    /**
     * The poster currently chosen for saving or sharing. It is null until the list is built, then
     * set to poster 0 and replaced on each selection; the dialog's save action does nothing while
     * it is null.
     */
    Bitmap bitmap3_share;
    LinearLayout ll_share;
    XRadioGroup rg_1;
    ImageView iv_1_temp;

    private static final String WRITE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final int WRITE_RESULT_CODE = 12;
    private PermissionHelper mPermissionHelper;

    //海报全部生成后重新请求并展示
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler is created with the activity, so this runs on the main thread even when
            // the worker in getBitmapFunction sends the message; the message's what value is
            // ignored.
            init_real();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK, which needs it to finish a share started by
        // ShareAction and report to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermissionHelper = new PermissionHelper(this);
        // Without the write permission, loading waits for the permission result; with it, the
        // poster request starts at once.
        if (!mPermissionHelper.checkPermission(WRITE_PERMISSION)) {
            mPermissionHelper.permissionsCheck(WRITE_PERMISSION, WRITE_RESULT_CODE);
        } else {
            init();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant runs init, annotated with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    HashMap<String, Boolean> states = new HashMap<String, Boolean>();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_share_top);
    }

    @Override
    public void findViewById() {
        leftBtn = findViewById(R.id.title_left_btn);
        title_tv = findViewById(R.id.title_textview);
        title_tv.setText("海报分享");
        tv_share = findViewById(R.id.tv_share);
        // Stays hidden until MyRealStringCallback.onAfter shows it, so sharing is only offered
        // once the second request has finished.
        tv_share.setVisibility(View.GONE);
        GradientDrawable gd = new GradientDrawable();
        // A rounded pill background whose fill colour comes from the "color" string kept in shared
        // preferences.
        gd.setCornerRadius(40);
        gd.setColor(Color.parseColor(mSharedPreferences.getString("color", "")));
        tv_share.setBackground(gd);
        rg_1 = findViewById(R.id.rg_1);
        rg_1.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {
                // Poster radio buttons get their list index as id, so the checked id is also the
                // index into the poster cache.
                RadioButton rb = group.findViewById(checkedId);
                Log.d("TAG", checkedId + "is checked" + rb.getId());
                bitmap3_share = PosterXQImgCache.getInstance().getBitmap3_share_list().get(rb.getId());

            }
        });

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BottomDialog bottomDialog = BottomDialog.create(getSupportFragmentManager());
                bottomDialog.setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        RelativeLayout rl_bendi = v.findViewById(R.id.rl_bendi);
                        RelativeLayout rl_wx = v.findViewById(R.id.rl_wx);
                        RelativeLayout rl_wx_circle = v.findViewById(R.id.rl_wx_circle);
                        TextView tv_cancel = v.findViewById(R.id.tv_cancel);
                        rl_bendi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The save entry only acts when a poster is selected; otherwise
                                // the dialog stays open and nothing is written.
                                if (bitmap3_share != null) {
                                    // The current time in milliseconds is the file name, so
                                    // repeated saves do not reuse a name.
                                    ImgFileUtils.downloadBitmap(mContext, bitmap3_share, System.currentTimeMillis() + "");
                                    Toast.makeText(mContext, "图片下载完成", Toast.LENGTH_LONG).show();
                                    bottomDialog.dismiss();
                                }
                            }
                        });
                        rl_wx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                System.out.println("分享图片" + bitmap3_share);
                                // The WeChat chat and Moments entries differ only in the
                                // SHARE_MEDIA target; both report through umShareListener.
                                UMImage imagemin = new UMImage(ShareTopActivity.this, bitmap3_share);
                                new ShareAction(ShareTopActivity.this)
                                        .setPlatform(SHARE_MEDIA.WEIXIN)
                                        .withText("示例应用")
                                        .withMedia(imagemin)
                                        .setCallback(umShareListener)
                                        .share();
                            }
                        });
                        rl_wx_circle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UMImage imagemin = new UMImage(ShareTopActivity.this, bitmap3_share);
                                new ShareAction(ShareTopActivity.this)
                                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .withText("示例应用")
                                        .withMedia(imagemin)
                                        .setCallback(umShareListener)
                                        .share();
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomDialog.dismiss();
                            }
                        });
                    }
                })
                        .setLayoutRes(R.layout.dialog_share_code_bottom)
                        .setDimAmount(0.15f)
                        .setCancelOutside(true)
                        .setTag("BottomDialog")
                        .show();
            }
        });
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

    //加载数据
    @AfterPermissionGranted(WRITE_RESULT_CODE)
    private void init() {
        String json = null;
        try {
            // json holds a request path with its token query, not JSON. The token defaults to "0"
            // when none is stored, and the same string is sent as the URL suffix and as the body.
            json = "/api/share/poster?token=" + mSharedPreferences.getString("token", "0");
            System.out.println("StartActivity_request_para" + "/api/share/poster");


        } catch (Exception e) {
            e.printStackTrace();
        }
        // The answer goes to MyStringCallback, which starts composing posters; the list is shown
        // only after init_real's second request.
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url) + json)
                .content(json)
                .build()
                .execute(new MyStringCallback());
    }

    //重新请求网络数据
    private void init_real() {
        String json = null;
        try {
            json = "/api/share/poster?token=" + mSharedPreferences.getString("token", "0");
            System.out.println("StartActivity_request_para" + "/api/share/poster");


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same request as init, but by now the cache holds every composed poster, and
        // MyRealStringCallback uses the response only to know how many items to list.
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url) + json)
                .content(json)
                .build()
                .execute(new MyRealStringCallback());
    }

    /**
     * Handles the first poster request. The progress dialog it opens stays up through composing
     * and the second request, and is closed on an error, a code other than "1", a parse failure, a
     * failed composition or MyRealStringCallback.onAfter.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            progress_Dialog.show();
        }

        @Override
        public void onAfter() {
            super.onAfter();
        }

        @Override
        public void onError(Request request, Exception e) {
            System.out.println("request|Exception" + e);
            progress_Dialog.dismiss();
        }

        @Override
        public void inProgress(float progress) {

        }

        @Override
        public void onResponse(String response) {
            System.out.println("share_top_response=" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Only code "1" counts as success; any other value just closes the dialog.
                if ("1".equals(jsonObject.getString("code"))) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // The cache is reset before composing because the completion check in
                    // getBitmapFunction compares the cache size with the entry count; leftover
                    // posters would throw that count off.
                    PosterXQImgCache.getInstance().removeBitmap3_share_list();
                    // Returns at once; the result arrives later through the cache and handler.
                    getBitmapFunction(jsonArray);
                } else {
                    progress_Dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                progress_Dialog.dismiss();
            }
        }
    }

    //重新请求后展示海报列表
    public class MyRealStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // Closes the dialog opened in MyStringCallback.onBefore and reveals the share button.
            progress_Dialog.dismiss();
            tv_share.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(Request request, Exception e) {
            System.out.println("request|Exception" + e);
            progress_Dialog.dismiss();
        }

        @Override
        public void inProgress(float progress) {

        }

        @Override
        public void onResponse(String response) {
            System.out.println("share_top_response=" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                if ("1".equals(jsonObject.getString("code"))) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    Log.e("size", "" + PosterXQImgCache.getInstance().getBitmap3_share_list().size());
                    Log.e("size2", "" + jsonArray.length());

                    // One item per data entry; entry i shows cache bitmap i, which relies on
                    // getBitmapFunction having added the posters in data order.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        View view = View.inflate(ShareTopActivity.this, R.layout.share_top_layout_item, null);
                        ImageView iv_1 = view.findViewById(R.id.iv_1);
                        iv_1_temp = iv_1;
                        // iv_1_temp ends up holding the image view of the last item built.
                        iv_1.setImageBitmap(PosterXQImgCache.getInstance().getBitmap3_share_list().get(i));
                        RadioButton rdBtn = view.findViewById(R.id.radio_btn);
                        {
                            rdBtn.setTag("" + i);
                            // The id doubles as the poster index, used by rg_1's listener to pick
                            // the cache entry and by the button listener to find each item's
                            // button.
                            rdBtn.setId(i);
                            Log.d("TAG", "Idis checked" + i);
                            rdBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    // Keeps exactly one button checked: the pressed one stays
                                    // checked and every other button in rg_1 is unchecked.
                                    if (isChecked == true) {
                                        for (int j = 0; j < rg_1.getChildCount(); j++) {
                                            // Child j is poster j's item layout, and its button has id j.
                                            RadioButton other = rg_1.getChildAt(j).findViewById(j);
                                            if (other.getId() != rdBtn.getId()) {
                                                other.setChecked(false);
                                            } else {
                                                other.setChecked(true);
                                            }
                                        }
                                    }
                                }
                            });
                            iv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the picture checks its button, which fires the
                                    // listener above and unchecks the others.
                                    rdBtn.setChecked(true);
                                }
                            });
                            rg_1.addView(view);
                            // The first poster starts checked and selected, so save and share work
                            // before the user taps anything.
                            if (i == 0) {
                                rdBtn.setChecked(true);
                                bitmap3_share = PosterXQImgCache.getInstance().getBitmap3_share_list().get(0);
                            }
                        }
                    }
                } else {
                    // A code other than "1" on this second request clears the stored login flag to
                    // 0.
                    shared_editor.putInt("isLogin", 0).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shares the given bitmap to a WeChat chat with the same text and listener as the dialog's
     * WeChat entry.
     */
    private void shareF(Bitmap bitmap) {
        UMImage imagemin = new UMImage(this, bitmap);
        new ShareAction(ShareTopActivity.this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withText("示例应用")
                .withMedia(imagemin)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * Same as shareF but targets WeChat Moments.
     */
    private void shareC(Bitmap bitmap) {
        UMImage imagemin = new UMImage(this, bitmap);
        new ShareAction(ShareTopActivity.this)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText("示例应用")
                .withMedia(imagemin)
                .setCallback(umShareListener)
                .share();
    }

    //下载图片并合成海报
    public Bitmap getBitmapFunction(final JSONArray data) {

        // Glide's blocking get() and the network poster load below need to run off the main
        // thread, so all composing happens on this worker.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failure (bad data, a poster image that does not load) stops the loop and
                    // leaves fewer cached posters than data entries, so the refresh message is not
                    // sent and the progress dialog is closed instead.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject = data.getJSONObject(i);
                        Bitmap photo = null;
                        // An empty "avatar" preference falls back to the bundled logo; either
                        // image is centre-cropped to 100 by 100.
                        if (!"".equals(mSharedPreferences.getString("avatar", ""))) {
                            try {
                                photo = Glide
                                        .with(ShareTopActivity.this)
                                        .asBitmap()
                                        .load(mSharedPreferences.getString("avatar", ""))//加载服务器图片
                                        .apply(RequestOptions.centerCropTransform())
                                        .into(100, 100)
                                        .get();
                            } catch (ExecutionException e) {
                                // A failed avatar load leaves photo null, and the poster is then
                                // drawn without an avatar.
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                photo = Glide.with(ShareTopActivity.this).asBitmap().load(R.mipmap.logo).apply(RequestOptions.centerCropTransform()).into(100, 100).get();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                        }

                        // The poster background fetched from the entry's poster_image address; its
                        // size sets the size of the finished poster.
                        Bitmap b1 = BitmapUtil.getbitmap(jsonObject.getString("poster_image"));
                        // The QR code encodes the registration address with parentid set to the
                        // stored user_id (default "0") and is scaled to 400 by 400.
                        Bitmap b2 = BitmapUtil.setImgSize(QRCode.createQRCode("http://app.example/index/register/index?parentid=" + mSharedPreferences.getString("user_id", "0")), 400, 400);

                        // A new mutable bitmap of the poster's size and config, so the background
                        // can be drawn under the overlays.
                        Bitmap icon = Bitmap.createBitmap(b1.getWidth(), b1.getHeight(), b1.getConfig());
                        Canvas canvas = new Canvas(icon);
                        canvas.drawBitmap(b1, new Matrix(), null);
                        if (photo != null) {
                            // The avatar is enlarged from 100 to 150 pixels square, with its
                            // top-left corner 50 pixels in from the poster's top-left.
                            canvas.drawBitmap(BitmapUtil.setImgSize(photo, 150, 150), 50, 50, null);
                        }
                        // The QR code is centred horizontally with its top half a code height
                        // below the middle. For a 1080 by 1920 poster and a 400 by 400 code, x =
                        // 540 - 200 = 340 and y = 960 + 200 = 1160.
                        canvas.drawBitmap(b2, b1.getWidth() / 2 - b2.getWidth() / 2, b1.getHeight() / 2 + b2.getHeight() / 2, null);
                        FileOutputStream fos = null;
                        try {
                            // Each poster is written to the same file on external storage, so
                            // after the loop it holds only the last one.
                            fos = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/screen_shot_key.png");
                            icon.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        PosterXQImgCache.getInstance().setBitmap3_share_list(icon);
                        // The refresh message goes out only when the last entry's poster is
                        // cached. For three entries, sizes 1 and 2 send nothing and size 3 sends
                        // it.
                        if (data.length() == PosterXQImgCache.getInstance().getBitmap3_share_list().size()) {
                            handler.sendEmptyMessage(1);
                        }
                    }
                } catch (Exception e) {
                    System.out.println("error错误" + e.getMessage());
                    e.printStackTrace();
                    progress_Dialog.dismiss();
                }
            }
        }).start();

        // Always null; callers get the posters through the cache after handler fires.
        return null;
    }

    /**
     * Receives the result of every ShareAction here. Success, failure (with the error message) and
     * cancel each show a toast; start only logs.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Share start shows nothing to the user.
            Log.e("wxwxwxwxwx", "hahahahaha");


        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShareTopActivity.this, "成功了", Toast.LENGTH_LONG).show();
            Log.e("wxwxwxwxwx", "222222222");

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareTopActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
            Log.e("失败", "" + t.getMessage());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShareTopActivity.this, "取消了", Toast.LENGTH_LONG).show();
            Log.e("wxwxwxwxwx", "33333333");

        }
    };
}
