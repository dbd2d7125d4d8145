/*
 * Builds a set of share posters from a server list and lets the user send the chosen one through
 * the share library. onCreate runs init once write access to external storage is held, either at
 * once or through the EasyPermissions callback. init posts a request whose callback inflates one
 * radio-button item per poster entry and starts a background thread that composes each poster from
 * its base image, an avatar and a QR code. The thread hands each finished poster to the main
 * thread through handler, which fills the matching item and appends it to bitmap3_share_list. A
 * radio click picks from that list into bitmap3_share, which the two share rows send.
 */
package com.bridarel.app.yiqifu;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ShareTopActivity1 extends BaseActivity{
    public ImageButton leftBtn;
    public TextView title_tv;

    /**
     * Created in findViewById; the drawing thread posts every finished poster through it, so it
     * must exist before init's response arrives.
     */
    private Handler handler = null;
    /**
     * bitmap3_temp holds the last drawn poster; bitmap3_share is the poster chosen by a radio
     * click and stays null until a click lands on a poster that has been drawn.
     */
    Bitmap bitmap3_temp,bitmap3_share;
    ImageView iv_1_temp;
    LinearLayout ll_share;
    /**
     * Posters in the order they finished drawing, which is data order because one thread draws
     * them in sequence; it is only touched on the main thread (handler posts and click handlers),
     * and its size minus one is read as the index of the item in ll_share to fill.
     */
    final List<Bitmap> bitmap3_share_list = new ArrayList<Bitmap>();


    private static final int WRITE_RESULT_CODE = 12;
    private PermissionHelper mPermissionHelper;
    private static final String WRITE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    RelativeLayout rl_wchat,rl_moments;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pass the activity to the helper class
        mPermissionHelper = new PermissionHelper(this);

        // Check whether the write permission has been granted
        if(!mPermissionHelper.checkPermission(WRITE_PERMISSION)){
            // Ask for it
            mPermissionHelper.permissionsCheck(WRITE_PERMISSION, WRITE_RESULT_CODE);
        }
        else{
            init();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant runs init, annotated with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share library so it can finish the share flow and
        // report to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_share_top);
    }

    @Override
    public void findViewById() {
        handler = new Handler();

        leftBtn = findViewById(R.id.title_left_btn);
        title_tv = findViewById(R.id.title_textview);
        title_tv.setText("海报分享");
        // rg_1 is the container the response callback fills with one inflated item per poster
        // entry.
        ll_share = findViewById(R.id.rg_1);

        rl_wchat=findViewById(R.id.rl_wchat);
        rl_wchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until a radio click selects a drawn poster, so taps before that do nothing;
                // the moments row below follows the same rule.
                if(bitmap3_share!=null){
                    shareF(bitmap3_share);
                }
            }
        });
        rl_moments=findViewById(R.id.rl_moments);
        rl_moments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bitmap3_share!=null){
                    shareC(bitmap3_share);
                }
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
    @AfterPermissionGranted(WRITE_RESULT_CODE)
    private void init() {
        String request_para = null;
        try {
            // The token, "0" when none is stored, travels in the query string, and the same
            // path-and-query string is also sent as the request body.
            request_para="/api/share/poster?token="+mSharedPreferences.getString("token","0");
            System.out.println("StartActivity_request_para" + request_para);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asynchronous; the flow continues in MyStringCallback.onResponse.
        OkHttpUtils.postString().mediaType(Constants.jsonReq).url(getResources().getString(R.string.new_url) + request_para).content(request_para).build().execute(new MyStringCallback());

    }

    //分享到微信好友
    private void shareF(Bitmap bitmap3_share) {
        UMImage image = new UMImage(this, bitmap3_share);//分享图片
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withText("颐啟富").withMedia(image)
                .setCallback(umShareListener).share();

    }

    //分享到朋友圈
    private void shareC(Bitmap bitmap3_share) {
        UMImage image = new UMImage(this, bitmap3_share);//分享图片
        // Differs from shareF only in the WEIXIN_CIRCLE target; both attach the same fixed text
        // and report to umShareListener.
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText("颐啟富").withMedia(image)
                .setCallback(umShareListener).share();

    }

    /**
     * Starts a background thread and returns null at once, so the composed posters exist only
     * after the thread has drawn them, not when this returns; each is shown as it is drawn.
     */
    public Bitmap getBitmapFunction(final JSONArray data) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Bitmap bitmap3 = null;
                try {
                    // The avatar and QR code are rebuilt for every entry although neither depends
                    // on it; any exception ends the whole loop, so later posters are never drawn
                    // and their items stay empty.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject images_one = data.getJSONObject(i);
                        Bitmap bitmap;
                        // A saved local avatar path wins; otherwise the avatar URL is loaded
                        // through Glide, blocking this thread, centre-cropped to 100×100.
                        if(!"".equals(mSharedPreferences.getString("avatar_path",""))){
                            bitmap = BitmapUtil.get_avatar_path(mSharedPreferences.getString("avatar_path",""));
                        }else{
                            bitmap = Glide.with(ShareTopActivity1.this).asBitmap().load(mSharedPreferences.getString("avatar","")).apply(RequestOptions.centerCropTransform()).into(100, 100).get();
                        }

                        // The base image's bitmap fixes the size of the whole poster.
                        bitmap3 = BitmapUtil.getbitmap(images_one.getString("poster_image"));
                        Bitmap zxingBit = QRCode.createQRCode("http://www.register-host.example/index/register.html?parentid=" + mSharedPreferences.getString("user_id", "0"));
                        zxingBit = BitmapUtil.setImgSize(zxingBit, 350, 350);
                        Bitmap bitmapTemp = bitmap3;  //通过原始尺寸的底图，创建一个底图的副本
                        // A fresh bitmap of the same size and config is drawn on because Canvas
                        // needs a mutable bitmap, which createBitmap always returns, while the
                        // loaded image may not be.
                        bitmap3 = Bitmap.createBitmap(bitmap3.getWidth(), bitmap3.getHeight(), bitmap3.getConfig());  //创建Bitmap对象
                        Canvas canvas = new Canvas(bitmap3); //创建一个画布对象
                        canvas.drawBitmap(bitmapTemp, new Matrix(), null);  //把底图的副本画到画布上
                        if(bitmap!=null){
                            // The avatar is scaled to 150×150 with its top-left at (100, 100) px
                            // whatever the poster size.
                            canvas.drawBitmap(BitmapUtil.setImgSize(bitmap, 150, 150), 100, 100, null);
                        }
                        // The code is centred horizontally and its top sits half a code height
                        // plus 240 px below the vertical centre: for a 1080×1920 poster and the
                        // 350 px code, x = 540 − 175 = 365 and y = 960 + 175 + 240 = 1375, so it
                        // ends at 1725.
                        canvas.drawBitmap(zxingBit, (bitmap3.getWidth() / 2) - (zxingBit.getWidth() / 2), (bitmap3.getHeight() / 2) + (zxingBit.getHeight() / 2) + 240, null); //把前景图片画到画布的指定位置

                        FileOutputStream fos = null;
                        try {  //把画完后的图片保存到本地
                            // Every poster is written to the same file, so only the last one
                            // remains there; a FileNotFoundException is only logged and drawing
                            // goes on.
                            fos = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/screen_shot_key.png");
                            bitmap3.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        bitmap3_temp = bitmap3;
                        PosterXQImgCache.getInstance().setBitmap3_share_list(bitmap3);
                        // Runs after the item list is built: the poster shows in its item and
                        // joins the list the radio buttons pick from, in data order.
                        final Bitmap poster = bitmap3;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                bitmap3_share_list.add(poster);
                                ((ImageView) ll_share.getChildAt(bitmap3_share_list.size() - 1).findViewById(R.id.iv_1)).setImageBitmap(poster);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
        return null;
    }

    final Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            iv_1_temp.setImageBitmap(bitmap3_temp);
        }
    };

    /**
     * 自定义回调函数
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(ShareTopActivity1.this, "成功了", Toast.LENGTH_LONG).show();
        }

        // The failure toast appends the throwable's message; a null message shows as the text
        // null.
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            Toast.makeText(ShareTopActivity1.this, "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(ShareTopActivity1.this, "取消了", Toast.LENGTH_LONG).show();

        }
    };

    /**
     * Returns null; the poster request is built in init instead.
     */
    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    public void Jump_intent(Class<?> myClass, Bundle bundle) {

    }


    /**
     * Handles the poster-list response; onResponse builds the item views that the drawing thread's
     * posts later fill.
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
        public void onError(Request request, Exception e) {
            // Failures are only printed, leaving the list empty and both share rows inert.
            System.out.println("request" + request + "|Exception" + e);
        }

        @Override
        public void onResponse(String response) {
            System.out.println("share_top_response=" + response);
            try {
                JSONObject jsonobject = new JSONObject(response);
                // Only code "1" counts as success; a missing code or data key throws and is only
                // logged.
                if ("1".equals(jsonobject.getString("code"))) {
                    final JSONArray data = jsonobject.getJSONArray("data");

                    getBitmapFunction(data);

                    // Each item's radio button sits in its own inflated view; rg_1 keeps one of
                    // them checked, and the selection is also tracked here, keyed by the item
                    // index as a string.
                    final Map<String,Boolean> states = new HashMap<String, Boolean>();
                    for (int i = 0; i < data.length(); i++) {
                        View view = View.inflate(ShareTopActivity1.this, R.layout.share_top_layout_item1, null);
                        // After the loop this points at the last item's image view.
                        iv_1_temp = view.findViewById(R.id.iv_1);
                        // Captures this item's index for the click handler, which uses it both as
                        // the states key and as the index into bitmap3_share_list.
                        final int finalI = i;
                        final RadioButton rdBtn = view.findViewById(R.id.radio_btn);
                        rdBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // 选中操作时，刷新所有的旧的缓存
                                Set<String> keys = states.keySet();
                                Iterator<String> it = keys.iterator();
                                while (it.hasNext()) {
                                    String key = it.next();
                                    states.put(key, false);
                                }

                                // 放入当前的状态
                                states.put(String.valueOf(finalI), rdBtn.isChecked());

                                // The clicked poster becomes the bitmap sent by both share
                                // buttons; none while it is still being drawn.
                                bitmap3_share = finalI < bitmap3_share_list.size() ? bitmap3_share_list.get(finalI) : null;
                            }
                        });

                        // states is still empty while this loop runs, since no click can arrive
                        // yet, so every button starts unchecked and its key is seeded with false.
                        boolean state = ((states.get(String.valueOf(i)) == null ? false: states.get(String.valueOf(i))));
                        if (!state) {
                            states.put(String.valueOf(i), false);
                            rdBtn.setChecked(false);
                        } else {
                            rdBtn.setChecked(true);
                        }
                        ll_share.addView(view);
                    }
                } else {
                    // Any code other than "1" sets the stored isLogin flag to 0 and shows no
                    // posters.
                    shared_editor.putInt("isLogin", 0).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void inProgress(float progress) {

        }

    }

}
