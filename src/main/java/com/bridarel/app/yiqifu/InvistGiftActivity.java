/*
 * Fetches the current user's invite data from the server, shows its share picture, and on a tap
 * builds a poster bitmap (background, QR code, avatar, user name) that the user can save or share
 * to WeChat. onCreate runs initData right away if storage writing is already granted; otherwise
 * onRequestPermissionsResult runs it once the grant arrives. A successful response fills the four
 * share fields, which the tv_share click then reads on a worker thread to draw the poster. The
 * worker hands the finished bitmap to the main-thread handler, which opens the save/share popup.
 */
package com.bridarel.app.yiqifu;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.InvistGiftBean;
import com.bridarel.app.yiqifu.tool.AntiShake;
import com.bridarel.app.yiqifu.utils.BitmapUtil;
import com.bridarel.app.yiqifu.utils.ImgFileUtils;
import com.bridarel.app.yiqifu.utils.QRCode;
import com.sdsmdg.tastytoast.TastyToast;
import com.squareup.okhttp.Request;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import me.shaohui.bottomdialog.BottomDialog;

import org.json.JSONException;

public class InvistGiftActivity extends BaseActivity {
    @BindView(R.id.title_textview)
    TextView titleTextview;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    /**
     * Set only by a response with code 1 in initData; until then they are null, so a share tap
     * before the data arrives finds no background and shows no poster.
     */
    private String share_url, share_img, user_name, avatar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Request code 111 must match the check in onRequestPermissionsResult, which is the only
        // place initData runs when permission was not already held.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
        } else {
            initData();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 111) {
            // An empty grantResults, as when the request is interrupted, counts as a denial, so
            // initData does not run and only the toast appears.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initData();
            } else {
                showToast("打开权限才能分享哦~");
            }
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_invist_gift);
        ButterKnife.bind(this);
    }

    @Override
    public void findViewById() {
        titleTextview.setText("邀请有奖");
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A 100 px radius rounds both ends fully for any button up to 200 px tall, giving a pill
        // shape.
        gradientDrawable.setCornerRadius(100);
        // The button colour comes from the saved "color" preference, white by default;
        // Color.parseColor throws IllegalArgumentException if the stored text is not a valid
        // colour.
        gradientDrawable.setColor(Color.parseColor(mSharedPreferences.getString("color", "#FFFFFF")));
        tvShare.setBackground(gradientDrawable);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void Jump_intent(Class<?> clz, Bundle bundle) {

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }


    private void initData() {
        // With no saved user id, "0" is sent; the same path is both appended to the base URL and
        // posted as the request body.
        String url = "/api/index/invite?userid=" + mSharedPreferences.getString("user_id", "0");
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url) + url)
                .content(url)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Request request, Exception e) {
                        System.out.println("error" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("responseeee" + response);
                        InvistGiftBean invistGiftBean = new Gson().fromJson(response, InvistGiftBean.class);
                        // Any other code leaves the fields and background unchanged, so the share
                        // button later draws nothing.
                        if (invistGiftBean.getCode() == 1) {
                            Glide.with(InvistGiftActivity.this).load(invistGiftBean.getData().getShare_img()).into(ivBg);
                            user_name = invistGiftBean.getData().getUsername();
                            avatar = invistGiftBean.getData().getAvatar();
                            share_img = invistGiftBean.getData().getShare_img();
                            share_url = invistGiftBean.getData().getShare_url();
                        }

                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // Shown before the request and dismissed in onAfter, so it closes on both
                        // success and error.
                        progress_Dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        progress_Dialog.dismiss();

                    }
                });
    }
    /**
     * Created during construction on the main thread, so this handler runs there; it is the bridge
     * back from the poster thread and ignores msg.what.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Bitmap poster = (Bitmap) msg.obj;
            // One UMImage wraps the poster for both the WeChat and Moments share actions.
            final UMImage image = new UMImage(InvistGiftActivity.this, poster);
            View popview = LayoutInflater.from(InvistGiftActivity.this).inflate(R.layout.pop_share, null);
            // MATCH_PARENT both ways, so the popup covers the whole window.
            final PopupWindow popupWindow1 = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // These views are re-looked-up into the fields on every message, so the fields always
            // refer to the latest popup.
            iv_popShareDissmiss = popview.findViewById(R.id.iv_popShareDissmiss);
            iv_saveLocal = popview.findViewById(R.id.iv_saveLocal);
            iv_shareWechat = popview.findViewById(R.id.iv_shareWechat);
            iv_shareImg = popview.findViewById(R.id.iv_shareImg);
            iv_shareImg.setImageBitmap(poster);
            popupWindow1.setContentView(popview);
            // A background drawable together with setOutsideTouchable lets a touch outside the
            // content close the popup.
            popupWindow1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow1.setOutsideTouchable(true);
            popupWindow1.setClippingEnabled(true);
            popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            iv_saveLocal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current time in milliseconds serves as the file name, so saves made more
                    // than a millisecond apart do not overwrite each other.
                    ImgFileUtils.downloadBitmap(mContext, poster, System.currentTimeMillis() + "");
                    TastyToast.makeText(mContext, "图片下载完成", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);

                    popupWindow1.dismiss();

                }
            });
            iv_shareWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final BottomDialog bottomDialog = BottomDialog.create(getSupportFragmentManager());
                    bottomDialog.setViewListener(new BottomDialog.ViewListener() {
                        @Override
                        public void bindView(View v) {
                            RelativeLayout rl_wchat = v.findViewById(R.id.rl_wchat);
                            RelativeLayout rl_moments = v.findViewById(R.id.rl_moments);
                            RelativeLayout rl_download = v.findViewById(R.id.rl_download);
                            // Saving has its own button in the popup, so the download row of the
                            // share dialog is hidden.
                            rl_download.setVisibility(View.GONE);
                            rl_wchat.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v1) {
                                    // Both the dialog and the popup close as soon as the share
                                    // starts; the outcome is reported later by umShareListener's
                                    // toasts.
                                    new ShareAction(InvistGiftActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withText("颐啟富").withMedia(image).setCallback(umShareListener).share();
                                    bottomDialog.dismiss();
                                    popupWindow1.dismiss();
                                }
                            });
                            rl_moments.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new ShareAction(InvistGiftActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText("颐啟富").withMedia(image).setCallback(umShareListener).share();
                                    bottomDialog.dismiss();
                                    popupWindow1.dismiss();
                                }
                            });
                        }
                    }).setLayoutRes(R.layout.dialog_share_layout)
                            .setDimAmount(0.15f)
                            .setCancelOutside(true)
                            .setTag("BottomDialog")
                            .show();

                }
            });
            iv_popShareDissmiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow1.dismiss();
                }
            });
            // tvShare is used only as an anchor for its window; CENTER with zero offsets centres
            // the full-screen popup.
            popupWindow1.showAtLocation(tvShare, Gravity.CENTER, 0, 0);
            // Closes the progress dialog opened in onViewClicked once the popup is up.
            progress_Dialog.dismiss();

        }
    };
    private ImageView iv_shareWechat;
    private ImageView iv_saveLocal;
    private ImageView iv_popShareDissmiss;
    private ImageView iv_shareImg;
    /**
     * Reports the share outcome from either WeChat target as a long toast; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(InvistGiftActivity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(InvistGiftActivity.this, "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(InvistGiftActivity.this, "取消了", Toast.LENGTH_LONG).show();

        }
    };

    @OnClick({R.id.title_left_btn, R.id.tv_share})
    public void onViewClicked(View view) {
        // When AntiShake.check returns true for this view id, the click is dropped before any
        // work.
        if (AntiShake.check(view.getId()))
            return;
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.tv_share:
                progress_Dialog.show();
                // Compose the share poster (background, QR code, avatar, user name) off the UI thread
                new Thread() {
                    @Override
                    public void run() {
                        // All three images are obtained here, off the UI thread, from the fields
                        // set by initData.
                        Bitmap bmp = BitmapUtil.getbitmap(share_img);
                        Bitmap bitmapHead = BitmapUtil.getbitmap(avatar);
                        Bitmap qrBitma = QRCode.createQRCode(share_url);
                        // Without a background (the invite data is not in, or its picture did not
                        // load) there is no poster: the progress dialog closes and nothing is shown.
                        if (bmp == null) {
                            progress_Dialog.dismiss();
                            return;
                        }
                        // The poster takes the background's size and pixel config, so the other
                        // pieces use the background's pixel coordinates.
                        Bitmap shareBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
                        Canvas canvas = new Canvas(shareBitmap);
                        Matrix matrix = new Matrix();
                        canvas.drawBitmap(bmp, matrix, null);
                        if (qrBitma != null) {
                            // The QR code is forced to 150 x 150 whatever size createQRCode
                            // returns.
                            qrBitma = BitmapUtil.setImgSize(qrBitma, 150, 150);
                        }
                        if (bitmapHead != null) {
                            // The avatar is scaled to 100 x 100 before rounding, which fixes where
                            // the name can be placed.
                            bitmapHead = BitmapUtil.setImgSize(bitmapHead, 100, 100);
                            bitmapHead = BitmapUtil.makeRoundCorner(bitmapHead);

                        }
                        if (qrBitma != null) {
                            // QR placement, e.g. on a 750 x 1334 background: x = 375 - 75 + 210 =
                            // 510, y = 667 + 150 + 220 = 1037, so the code sits right of centre in
                            // the lower half.
                            canvas.drawBitmap(qrBitma, bmp.getWidth() / 2 - qrBitma.getWidth() / 2 + 210,
                                    bmp.getHeight() / 2 + qrBitma.getHeight() + 220, null);
                        }
                        if (bitmapHead != null) {
                            // With the avatar at 100 x 100, both offsets are 50, so it spans 50 to
                            // 150 on each axis.
                            canvas.drawBitmap(bitmapHead, bitmapHead.getWidth() / 2, +bitmapHead.getHeight() / 2, null);
                        }
                        Paint paint2 = new Paint();
                        paint2.setColor(getResources().getColor(R.color.black));
                        paint2.setTextSize(30);
                        paint2.setFakeBoldText(true);
                        // The name starts 20 px right of the 100 px avatar (x = 170), with its
                        // baseline at y = 115, inside the avatar's height.
                        canvas.drawText(user_name, 170, 115, paint2);
                        FileOutputStream fos = null;
                        try {
                            // A fixed file in the external storage root, overwritten on every
                            // share; it depends on the write permission requested in onCreate. If
                            // opening fails, fos stays null, writing is skipped and the poster is
                            // still shown.
                            fos = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/screen_shot.png");
                        } catch (FileNotFoundException e) {
                            Log.e("sdsdsd", "Sdsdsd");
                            e.printStackTrace();
                        }
                        if (null != fos) {
                            // PNG is lossless, so Android ignores the quality value of 90.
                            shareBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        }
                        Message message = Message.obtain();
                        message.obj = shareBitmap;
                        message.what = 1;
                        // Hands the poster to the main-thread handler, which builds the popup
                        // there.
                        handler.sendMessage(message);

                    }
                }.start();
                break;
        }
    }
}
