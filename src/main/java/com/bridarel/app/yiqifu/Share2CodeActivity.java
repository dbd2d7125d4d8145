/*
 * Builds and shares an invite poster. When external-storage write permission is already held,
 * init() asks the server for the user's invite data. MyStringCallback then loads the returned
 * image and, on a worker thread, draws the invite code and a QR code onto it and saves it as a
 * PNG. The result goes to the UI thread through handler and runnableUi. The poster stays in
 * bitmap3_share, which both share buttons need before they copy invite_code to the clipboard and
 * pass the bitmap to shareF or shareC. Share outcomes reach umShareListener through
 * onActivityResult forwarding to UMShareAPI.
 */
package com.bridarel.app.yiqifu;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.utils.BitmapUtil;
import com.bridarel.app.yiqifu.utils.PermissionHelper;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Share2CodeActivity extends BaseActivity {
    public ImageButton leftBtn;
    public TextView title_tv;
    RelativeLayout rl_wchat,rl_moments;
    /**
     * Finished poster, written by the worker thread in MyStringCallback and read by runnableUi and
     * both share listeners. The share listeners do nothing while it is still null.
     */
    Bitmap bitmap3_share;
    ImageView iv_1;
    /**
     * Set from the server response while the poster is being composed, so it can only reach the
     * clipboard after bitmap3_share exists.
     */
    String invite_code;
    /**
     * Created in findViewById() on the main thread. The worker thread posts runnableUi through it
     * because views may only be touched on that thread.
     */
    private Handler handler = null;


    /**
     * Request code passed to PermissionHelper when asking for write access.
     */
    private static final int WRITE_RESULT_CODE = 12;
    private static final String WRITE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private PermissionHelper mPermissionHelper;
    /**
     * Runs on the main thread via handler to show the poster once the worker thread has stored it
     * in bitmap3_share.
     */
    Runnable runnableUi=new Runnable(){
        @Override
        public void run() {
            //更新界面
            iv_1.setImageBitmap(bitmap3_share);

        }

    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes every result on to the share SDK so it can finish shares started by shareF and
        // shareC and report them to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermissionHelper = new PermissionHelper(this);
        // Without write permission the request is raised and the activity finishes at once, so the
        // screen has to be opened again after granting. init() and the network request only run
        // when permission is already held.
        if (!mPermissionHelper.checkPermission(WRITE_PERMISSION)) {
            mPermissionHelper.permissionsCheck(WRITE_PERMISSION,WRITE_RESULT_CODE);
            finish();
        }else{
            init();
        }

    }
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_share2_code);
    }

    @Override
    public void findViewById() {
        // Must exist before any response arrives, because the worker thread posts to it without a
        // null check.
        handler=new Handler();
        leftBtn = findViewById(R.id.title_left_btn);
        title_tv=findViewById(R.id.title_textview);
        title_tv.setText("分享有礼");
        iv_1 = findViewById(R.id.iv_1);

        rl_wchat=findViewById(R.id.rl_wchat);
        rl_wchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the poster is ready are ignored. Otherwise the invite code is
                // copied first so it can be pasted into the chat opened by the share.
                if(bitmap3_share!=null) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(invite_code);
                    showToast("邀请码已复制到剪贴板。");

                    shareF(bitmap3_share);
                }

            }
        });

        rl_moments=findViewById(R.id.rl_moments);
        rl_moments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same as the chat button, but shares to the WEIXIN_CIRCLE platform through
                // shareC.
                if(bitmap3_share!=null) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(invite_code);
                    showToast("邀请码已复制到剪贴板。");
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
            // Failures are only printed: no poster is built and both share buttons stay inactive.
            System.out.println("Exception"+e);
        }

        @Override
        public void onResponse(String response) {
            System.out.println("share_2code_response="+ response);
            try {
                JSONObject jsonObject=new JSONObject(response);
                // Any code other than "1", or a missing field, leaves the screen empty. JSON
                // errors are caught below.
                if ("1".equals(jsonObject.getString("code"))) {
                    final JSONObject data = jsonObject.getJSONObject("data");

                    // This first load runs asynchronously only to learn the image's natural width
                    // and height, which the second, blocking load uses.
                    Glide.with(Share2CodeActivity.this)
                            .asBitmap()
                            .load(data.getString("img"))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                    int width=resource.getWidth();
                                    int height=resource.getHeight();
                                    System.out.println("width==="+width);
                                    System.out.println("height==="+height);
                                    // The blocking Glide get() below must not run on the main
                                    // thread, so the whole composition happens on a new thread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run(){
                                            // a potentially  time consuming task
                                            Bitmap mbitmap = null;
                                            try {
                                                // Reloads the same image center-cropped to the size
                                                // measured above. get() blocks until the bitmap is
                                                // ready or throws, and the outer catch absorbs any
                                                // throw.
                                                mbitmap = Glide.with(Share2CodeActivity.this)
                                                        .asBitmap()
                                                        .load(data.getString("img"))
                                                        .apply(RequestOptions.centerCropTransform())
                                                        .into(width,height)
                                                        .get();
                                                // density converts dp to pixels, but it is truncated
                                                // before multiplying. Density 2.75 gives
                                                // (int)2.75*100 = 200 px, not 275.
                                                float scale=mContext.getResources().getDisplayMetrics().density;
                                                System.out.println("scale==="+scale);

                                                // The QR code encodes the registration URL with the
                                                // user's id as parentid and is resized to a square
                                                // of that many pixels.
                                                Bitmap qrCode= BitmapUtil.setImgSize(QRCode.createQRCode("http://www.mall.example/index/register.html?parentid="+data.getString("id")),(int)scale*100, (int)scale*100);
                                                invite_code=data.getString("invite_code");

                                                // Draws the invite code centered horizontally below
                                                // the middle. A null return makes bitmap3.getWidth()
                                                // throw, and the catch below drops the poster.
                                                Bitmap bitmap3=drawTextToBitmap(mContext,mbitmap,invite_code);

                                                // A fresh bitmap of the same size and config serves
                                                // as the canvas for the composite, leaving bitmap3
                                                // unchanged.
                                                Bitmap bitmap = Bitmap.createBitmap(bitmap3.getWidth(), bitmap3.getHeight(), bitmap3.getConfig());
                                                final Canvas canvas = new Canvas(bitmap);
                                                canvas.drawBitmap(bitmap3, new Matrix(), null);
                                                // Centers the QR code horizontally and lifts it 60
                                                // px above the vertical center. For a 1080x1920
                                                // poster and a 300 px code its top-left is (390,
                                                // 750), so it ends at 1050, above the text baseline
                                                // at 1090.
                                                canvas.drawBitmap(qrCode, bitmap3.getWidth()/2-qrCode.getWidth()/2, bitmap3.getHeight()/2-qrCode.getHeight()/2-60, null);

                                                FileOutputStream fos = null;
                                                try {
                                                    // Saves the poster to the root of external storage,
                                                    // which is why onCreate requires write permission.
                                                    // An existing file of this name is truncated and
                                                    // overwritten.
                                                    fos = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/screen_shot_key.png");
                                                } catch (FileNotFoundException e) {
                                                    e.printStackTrace();

                                                }
                                                // PNG is lossless, so the encoder ignores the
                                                // quality value of 90.
                                                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                                                // Stored before posting so that runnableUi and the
                                                // share buttons see the finished bitmap.
                                                bitmap3_share=bitmap;
                                                handler.post(runnableUi);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }).start();


                                }
                            });

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        @Override
        public void inProgress(float progress) {
        }
    }

    private void init(){
        String request_para = null;
        try {
            // Missing preferences fall back to "0" for both token and userid.
            request_para="/api/score/invite?"+"token="+mSharedPreferences.getString("token","0")+"&userid="+mSharedPreferences.getString("user_id","0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same path-and-query string is appended to the base URL and also sent as the request
        // body.
        OkHttpUtils.postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url)+request_para)
                .content(request_para)
                .build()
                .execute( new   MyStringCallback());
    }


    /**
     * Reports each share outcome with a toast. The error toast appends the throwable's message,
     * and the start event is ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(Share2CodeActivity.this,"成功了",Toast.LENGTH_LONG).show();
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(Share2CodeActivity.this,"失败了"+t.getMessage(),Toast.LENGTH_LONG).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(Share2CodeActivity.this,"取消了",Toast.LENGTH_LONG).show();
        }
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };
    /**
     * Draws gText onto a mutable copy of a decoded drawable. The position is computed in unscaled
     * units and then multiplied by density: for a 1080 px wide bitmap, 200 px wide text and
     * density 3, x = (1080-200)/5-15 = 161 and the text starts at 483 px. Any exception, including
     * a bad resource id, returns null.
     */
    public Bitmap drawTextToBitmap(Context mContext, int gResId, String gText) {
        try{
            Resources resources = mContext.getResources();
            float scale = resources.getDisplayMetrics().density;
            Bitmap bitmap = BitmapFactory.decodeResource(resources, gResId);

            Bitmap.Config bitmapConfig = bitmap.getConfig();
            // set default bitmap config if none
            if(bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }
            // resource bitmaps are imutable,
            // so we need to convert it to mutable one
            bitmap = bitmap.copy(bitmapConfig, true);
            Canvas canvas = new Canvas(bitmap);
            // new antialised Paint
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // text color
            paint.setColor(Color  .parseColor("#ea4444"));
            // text size in pixels
            paint.setTextSize((int) (20 * scale));
            // text shadow
            paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);
            // draw text to the Canvas
            Rect bounds = new Rect();
            // bounds receives the text's pixel extent at the current size, which offsets the
            // drawing position.
            paint.getTextBounds(gText, 0, gText.length(), bounds);
            System.out.println("bitmap.getWidth()="+bitmap.getWidth());
            System.out.println("bounds.width()="+bounds.width());
            int x = (bitmap.getWidth() -bounds.width())/5-15;
            int y = (bitmap.getHeight() +bounds.height())/5+40;
            canvas.drawText(gText, x * scale, y * scale, paint);
            return bitmap;
        }catch(Exception e){
            return null;
        }
    }
    /**
     * Variant used for the poster. It draws gText on a mutable copy, leaves the passed bitmap
     * untouched, and returns null on any exception. Text size is 20 dp, e.g. 60 px at density 3.
     */
    public Bitmap drawTextToBitmap(Context mContext, Bitmap bitmap, String gText) {
        try{
            Resources resources = mContext.getResources();
            float scale = resources.getDisplayMetrics().density;

            Bitmap.Config bitmapConfig = bitmap.getConfig();
            // set default bitmap config if none
            if(bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }
            // copy into a mutable bitmap to draw on
            bitmap = bitmap.copy(bitmapConfig, true);
            Canvas canvas = new Canvas(bitmap);
            // new antialised Paint
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // text color
            paint.setColor(Color.parseColor("#ea4444"));
            // text size in pixels
            paint.setTextSize((int) (20 * scale));
            // text shadow
            paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);
            // draw text horizontally centered, below the middle
            Rect bounds = new Rect();
            paint.getTextBounds(gText, 0, gText.length(), bounds);
            System.out.println("bitmap.getWidth()="+bitmap.getWidth());
            System.out.println("bounds.getWidth()="+bounds.width());
            // x centers the text. y is the baseline: half the text height below center plus 100
            // px, so for a 1920 px tall bitmap and 60 px tall text, y = 960+30+100 = 1090. These
            // are raw pixels, unlike in the resource variant.
            int x = bitmap.getWidth()/2-bounds.width()/2;
            int y = bitmap.getHeight()/2+bounds.height()/2+100;

            canvas.drawText(gText, x , y, paint);
            return bitmap;
        }catch(Exception e){
            return null;
        }
    }

    /**
     * Shares the poster with fixed text to the WEIXIN platform. The result arrives at
     * umShareListener.
     */
    private void shareF(Bitmap bitmap){
        UMImage image = new UMImage(this, bitmap);
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                .withText("汇纷享")//分享内容
                .withMedia(image)
                .setCallback(umShareListener)//回调监听器
                .share();
    }
    /**
     * Same as shareF but targets WEIXIN_CIRCLE.
     */
    private void shareC(Bitmap bitmap){
        UMImage image = new UMImage(this, bitmap);

        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                .withText("汇纷享")//分享内容
                .withMedia(image)
                .setCallback(umShareListener)//回调监听器
                .share();
    }
    @Override
    public void Jump_intent(Class<?> cls, Bundle bundle) {

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }
}
