/*
 * Runs the launch page, which shows a video, a swipeable set of images or a single image as chosen
 * by the server, then leaves for the next page. onCreate wires the views and skip labels, starts a
 * one-second countdown that moves to MainActivity on its sixth tick, and calls init. init posts to
 * the open_page endpoint; its callback stores the theme colour and tab background in the "data"
 * preferences, styles the skip labels and picks the display from is_video. The single-image branch
 * leaves by itself after one second, to LoginActivity or MainActivity according to the stored
 * isLogin flag.
 */
package com.bridarel.app.yiqifu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.StartModel;
import com.bridarel.app.yiqifu.widget.FullVideoView;
import com.sdsmdg.tastytoast.TastyToast;
import com.squareup.okhttp.Request;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StartActivity extends Activity {

    /**
     * Shown in the single-image mode, and holds a bundled placeholder while a video prepares.
     */
    private ImageView iv_startImg;

    private ViewPager start_banner;

    private LinearLayout main_linear;

    /**
     * Index of the enabled dot in main_linear; onPageSelected disables it, enables the new page's
     * dot and updates it.
     */
    private int mNum = 0;

    // 当前界面上下文
    public Context mContext;

    /**
     * Both this and shared_editor refer to the same "data" preferences file: the editor stores
     * values from the reply, and this one reads isLogin.
     */
    public SharedPreferences mSharedPreferences;
    public SharedPreferences.Editor shared_editor;

    /**
     * 传参，跳转页面用
     */
    public Bundle bundle;

    private FullVideoView vv_startVideo;

    /**
     * Two skip labels; the countdown writes to both, and the server's button value decides which
     * one is visible.
     */
    private TextView iv_jump,iv_jump1;

    /**
     * Countdown subscription, disposed when it fires the jump and again in onDestroy, which stops
     * further ticks.
     */
    Disposable disposable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if onCreate failed before the subscription was made.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_start);

        //启动页图片显示
        iv_startImg = findViewById(R.id.iv_startImg);

        //启动页视频显示
        vv_startVideo = findViewById(R.id.vv_startVideo);

        MediaController mediaController = new MediaController(this);
        mediaController.setVisibility(View.GONE);
        vv_startVideo.setMediaController(mediaController);

        iv_jump = findViewById(R.id.iv_jump);
        iv_jump1 = findViewById(R.id.iv_jump1);
        //导航点按钮
        main_linear = findViewById(R.id.main_linear);
        //广告条控件
        start_banner = findViewById(R.id.start_banner);

        //点击跳过
        iv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Jump_intent(MainActivity.class,bundle);
            }
        });
        iv_jump1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Jump_intent(MainActivity.class,bundle);
            }
        });

        // interval emits 0, 1, 2, … starting one second after subscription, so the labels read 6s
        // at one second, 5s at two, down to 1s at six seconds, when aLong is 5 and the page jumps.
        // 6-aLong is computed before the text is appended, so it prints as a number.
        disposable = Observable.interval(1, TimeUnit.SECONDS)//无限循环、按1秒跳
                .subscribeOn(Schedulers.io())//IO线程执行跳
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        iv_jump.setText(6-aLong+"s 点击跳过");
                        iv_jump1.setText(6-aLong+"s 点击跳过");
                        if (aLong == 5) {
                            Jump_intent(MainActivity.class, bundle);
                            // The field was assigned when subscribe returned, long before this
                            // tick, so it is set here; disposing ends the interval after the jump.
                            disposable.dispose();
                        }
                        System.out.println("aLong"+aLong);

                    }
                });

        //设置视频播放结束监听事件
        vv_startVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Nothing happens at the end of the video; the countdown alone leaves the page.
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        //设置有视频错误的监听事件
        vv_startVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            // Playback is stopped, but the page stays until the countdown or a skip tap moves it
            // on.
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                vv_startVideo.stopPlayback();
                return false;
            }
        });

        // mContext and bundle are set after the listeners above are registered; that is enough,
        // because none of them can run before onCreate returns.
        mContext = this;

        bundle = new Bundle();

        mSharedPreferences = getSharedPreferences("data",MODE_PRIVATE);
        shared_editor = getSharedPreferences("data",MODE_PRIVATE).edit();

        //请求接口数据
        init();

    }

    /**
     * 请求接口数据
     */
    public void init(){
        // 获取欢迎页
        OkHttpUtils.postString()
                .mediaType(Constants.jsonReq)             // 媒体源
                .url(getResources().getString(R.string.new_url)+"/api/index/open_page")
                .content("/api/index/open_page")
                .build()
                .execute(new StringCallback() {
                    // A failed request only shows a toast; the countdown still moves the page to
                    // MainActivity.
                    @Override
                    public void onError(Request request, Exception e) { // 拦截错误
                        //Toast
                        System.out.println("欢迎页"+e.getMessage());
                        TastyToast.makeText(StartActivity.this, "网络连接失败", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                    }
                    // The whole reply is mapped onto StartModel with Gson; a body it can't map, or
                    // a reply without data, throws out of this method before anything below runs.
                    @Override
                    public void onResponse(String response) {
                        // 启动页显示
                        System.out.println("欢迎页"+response); // 获取响应数据

                        /**
                         * Gson解析
                         */
                        final StartModel startModel = new Gson().fromJson(response, StartModel.class);

                        // The parsed value is discarded; parseColor throws
                        // IllegalArgumentException for a string it can't read, and it runs before
                        // the colour is stored.
                        Color.parseColor(startModel.getData().getColor());
                        // Each commit writes synchronously, under the keys color and maintabbg.
                        shared_editor.putString("color",startModel.getData().getColor()).commit();
                        shared_editor.putString("maintabbg",startModel.getData().getBackground()).commit();

                        iv_jump.setTextColor(Color.parseColor("#FFFFFF"));
                        iv_jump1.setTextColor(Color.parseColor("#FFFFFF"));

                        // A 60 pixel corner radius filled with #8C000000, black with alpha 0x8C
                        // (140 of 255, about 55 percent opaque); one drawable is shared by both
                        // labels.
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setCornerRadius(60);
                        drawable.setColor(Color.parseColor("#8C000000"));

                        iv_jump.setBackground(drawable);
                        iv_jump1.setBackground(drawable);

                        // The countdown may have left the page already; then only the colours
                        // above are kept.
                        if (isDestroyed()) {
                            return;
                        }

                        // Only code 1 changes the display; with any other code the layout stays as
                        // inflated and the countdown leaves the page.
                        if (startModel.getCode() == 1){

                            // is_video picks the mode: 1 for video, 2 for the image pager,
                            // anything else for a single image.
                            if (startModel.getData().getIs_video() == 1) {//视频

                                iv_startImg.setImageResource(R.mipmap.img_start01);

                                vv_startVideo.setVideoURI(Uri.parse(startModel.getData().getOpen_page_video()));
                                vv_startVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        start_banner.setVisibility(View.GONE);
                                        vv_startVideo.setVisibility(View.VISIBLE);
                                        iv_startImg.setVisibility(View.GONE);

                                        try {
                                            // "1" shows iv_jump and anything else iv_jump1; a null
                                            // value throws, the catch logs it, and playback still
                                            // starts.
                                            if (startModel.getData().getButton().equals("1")){
                                                iv_jump.setVisibility(View.VISIBLE);
                                                iv_jump1.setVisibility(View.GONE);
                                            } else {
                                                iv_jump.setVisibility(View.GONE);
                                                iv_jump1.setVisibility(View.VISIBLE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        //开始播放
                                        vv_startVideo.start();
                                    }
                                });
                            } else if (startModel.getData().getIs_video() == 2){// 广告条

                                // Video and image are hidden; the pager and its row of dots are
                                // shown.
                                vv_startVideo.setVisibility(View.GONE);
                                iv_startImg.setVisibility(View.GONE);
                                start_banner.setVisibility(View.VISIBLE);

                                main_linear.setVisibility(View.VISIBLE);
                                // Dots are added before the adapter is set, one per image, so
                                // onPageSelected can index main_linear by page position.
                                initPoint(startModel.getData().getImgArray());

                                start_banner.setAdapter(new PageAdapter(startModel.getData().getImgArray() ,startModel.getData().getButton()));
                                start_banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    // Moving from page 0 to page 2, for example, disables dot 0,
                                    // enables dot 2 and sets mNum to 2.
                                    @Override
                                    public void onPageSelected(int position) {
                                        //将当前点集合中下标为mNum的点设置为false
                                        main_linear.getChildAt(mNum).setEnabled(false);
                                        //将当前点集合中下标为position的点设置为true
                                        main_linear.getChildAt(position).setEnabled(true);
                                        //将position赋值给mNum
                                        mNum = position;

                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });

                            } else{//图片

                                // The image at open_page is loaded and the page leaves one second
                                // later, whether or not the image has finished loading.
                                start_banner.setVisibility(View.GONE);
                                vv_startVideo.setVisibility(View.GONE);
                                iv_startImg.setVisibility(View.VISIBLE);
                                // 获取启动页图地址
                            String img_url = startModel.getData().getOpen_page();

                            // 启动页图片显示
                            Glide.with(StartActivity.this.mContext).load(img_url).into(iv_startImg);

                            /**
                             * 跳转
                             */
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Sleeps on a background thread so the UI thread isn't
                                        // blocked; the jump is posted back with runOnUiThread.
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    runOnUiThread(new Runnable() {
                                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                                        @Override
                                        public void run() {
                                            // Skip or the countdown may have left the page
                                            // within that second.
                                            if (isFinishing()) {
                                                return;
                                            }

                                            // isLogin 0, which is also the default when nothing
                                            // was stored, sends the user to LoginActivity; any
                                            // other value opens MainActivity directly, here with
                                            // the normal transition because
                                            // overridePendingTransition isn't called.
                                            if (mSharedPreferences.getInt("isLogin", 0) == 0) {
                                                //没有登录过，跳转到登录页
                                                Jump_intent(LoginActivity.class, bundle);
                                            } else {
                                                //跳转到主页面
                                                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                                StartActivity.this.finish();
                                            }
                                        }
                                    });
                                }
                            }).start();
                            }
                        }
                    }

                    // Adds one 30 by 30 pixel dot per image to main_linear, all disabled at first;
                    // entries other than the first (compared by reference) also get a 10 pixel
                    // left margin, so three images give a row of 30, 10, 30, 10, 30 pixels.
                    private void initPoint(List<String> imgArray) {
                        for (String s : imgArray) {
                            //根据图片的个数设置圆点的个数
                            View point = new View(StartActivity.this);
                            point.setBackgroundResource(R.drawable.background);
                            point.setEnabled(false);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(30, 30);
                            if (s != imgArray.get(0)) {
                                //设置左边距
                                layoutParams.leftMargin = 10;
                            }
                            //添加
                            main_linear.addView(point, layoutParams);
                        }
                    }
                });
    }

    /**
     * 获取第一帧图片
     * @param url
     * @param kind
     * @return
     */
    public static Bitmap createVideoThumbnail(String url, int kind) {
        // Returns a frame near the start of the video at url, or null when the source can't be
        // opened or yields no frame.
        Bitmap bitmap = null;
        // 获取视频的缩略图
        //Android提供了MediaMetadataRetriever这个类，能够让开发人员从一个输入媒体文件中取得帧和元数据
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        //setDataSource(Context context, Uri uri) //从Content Provider的URI中。
        //setDataSource(String path, Map<String, String> headers) //从本地文件路径或者网络URL中。
        //setDataSource(FileDescriptor fd, long offset, long length) //从文件描述符中。
        //setDataSource(FileDescriptor fd) //从文件描述符中。
        //setDataSource(String path) //从本地文件路径或者网络URL中。
        try {
            // http, https and widevine addresses use the overload that takes a header map, here
            // empty; anything else is handed over as a path.
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("widevine://")) {
                retriever.setDataSource(url, new Hashtable<String, String>());
            } else {
                //能读取sdcard下的文件路径或者是网络路径
                retriever.setDataSource(url);
            }
            // With time 0, OPTION_CLOSEST_SYNC returns the sync (key) frame closest to the start.
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException ex) {
            // Bad sources are only logged, leaving bitmap null.
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            // release runs in finally so the retriever's native resources are freed on every path;
            // a failure there is only logged.
            try {
                //Call this method after you are done using the MediaMetadataRetriever.
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (bitmap == null) {
            return null;
        }

        return bitmap;
    }

    /**
     * 页面的适配器
     */
    public class PageAdapter extends PagerAdapter{

        /**
         * Image URLs, one per page.
         */
        private List<String> pageList;
        /**
         * The server's button value, which decides which skip label shows on the last page.
         */
        private String btnLo;

        PageAdapter (List<String> pageList, String btnLo) {
            this.pageList = pageList;
            this.btnLo = btnLo;
        }


        @Override
        public int getCount() {
            // Equals the number of URLs, which is also the number of dots initPoint adds.
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the inflated view itself as the page key, so identity is the
            // test.
            return view == o;
        }

        /**
         * Inflates one page, loads its image with Glide, styles both skip labels like those on the
         * main layout, and adds the view to the container.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            //让页面和资源产生关系
            View view = View.inflate(StartActivity.this,R.layout.item_startpage,null);
            ImageView imageView = view.findViewById(R.id.iv_startVp);
            //跳过
            final TextView textView = view.findViewById(R.id.iv_jumpItem);
            final TextView textView1 = view.findViewById(R.id.iv_jumpItem1);

            textView.setTextColor(Color.parseColor("#FFFFFF"));
            textView1.setTextColor(Color.parseColor("#FFFFFF"));

            Glide.with(StartActivity.this).load(pageList.get(position)).into(imageView);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(60);
            drawable.setColor(Color.parseColor("#8C000000"));

            textView.setBackground(drawable);
            textView1.setBackground(drawable);

            // Only the last page sets the labels: with three images, position 2 shows iv_jumpItem
            // for button "1" and iv_jumpItem1 otherwise, the two VISIBLE calls being overridden by
            // that choice; earlier pages keep the visibility from item_startpage.
            if (position == pageList.size() -1){//最后一个页面，在加跳过
                textView.setVisibility(View.VISIBLE);
                textView1.setVisibility(View.VISIBLE);

                if (btnLo.equals("1")){
                    textView.setVisibility(View.VISIBLE);
                    textView1.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.GONE);
                    textView1.setVisibility(View.VISIBLE);
                }
            }
            // Both labels get the jump listener on every page; hidden ones can't be tapped.
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Jump_intent(MainActivity.class,bundle);
                }
            });
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Jump_intent(MainActivity.class,bundle);
                }
            });

            //添加child到container中
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem returned for that position.
            container.removeView((View) object);
        }
    }

    /**
     * Glide图片加载器
     */
    public static class GlideImageLoader extends ImageLoader {
        /**
         * Adapts the banner library's loader interface by handing any path or URL to Glide.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * 跳转
     * @param cls
     * @param bundle
     */
    public void Jump_intent(Class<?> cls, Bundle bundle) {
        // Uses mContext, set in onCreate, as the source; extras are attached only when bundle is
        // non-null, the transition animation is turned off, and finishing keeps Back from
        // returning here.
        Intent intent = new Intent(mContext, cls);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        //不使用系统默认的跳转动画
        startActivity(intent);
        overridePendingTransition(0, 0);
        //关闭这个页面
        finish();
    }

}
