/*
 * Shows a launch video fetched from the server, then moves on to MainActivity. findViewById wires
 * the skip buttons and the player's completion and error listeners, then calls init, whose reply
 * is handled by MyStringCallback. Once the player is prepared, the cover image and one of the two
 * skip buttons are shown and playback starts. A skip tap, the end of the video, a player or
 * network error, or an unusable reply each lead to Jump_intent, which opens MainActivity and
 * finishes this page.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;

import com.bumptech.glide.Glide;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.widget.FullVideoView;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    private FullVideoView videoView;
    /**
     * Two skip buttons, of which onPrepared shows one depending on video_type, and the cover image
     * loaded from video_zz.
     */
    private ImageView iv_jump,iv_jump1,iv_bg;

    /**
     * Placeholder frame, hidden once the video is prepared.
     */
    private ImageView iv_frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    public void findViewById() {
        videoView = findViewById(R.id.video);
        iv_jump = findViewById(R.id.iv_jump);
        iv_jump1 = findViewById(R.id.iv_jump1);
        iv_bg = findViewById(R.id.iv_bg);
        // The cover stays hidden until onPrepared, so Glide can load it early without it showing
        // before the video is ready.
        iv_bg.setVisibility(View.GONE);

        iv_frame = findViewById(R.id.iv_frame);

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

        MediaController mediaController = new MediaController(this);
        mediaController.setVisibility(View.GONE);
        videoView.setMediaController(mediaController);
        //设置视频播放结束监听事件
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Jump_intent(MainActivity.class, bundle);
            }
        });
        //设置有视频错误的监听事件
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Playback is stopped before leaving, so the player is not left running while
                // MainActivity starts. Returning true keeps the player from showing its error
                // dialog and then reporting completion, which would leave a second time.
                videoView.stopPlayback();
                Jump_intent(MainActivity.class,bundle);
                return true;
            }
        });



        // The request is sent only after every listener is in place, since its callback may leave
        // the page or start the player.
        init();
    }


    /**
     * Posts to the new_url string resource plus /api/index/video; the reply goes to
     * MyStringCallback. The catch covers failures while building or sending the request and leaves
     * for MainActivity at once.
     */
    private void init() {

        try {
            /**
             * 获取启动视频信息
             */
            OkHttpUtils
                    .postString() // 发送String请求
                    .mediaType(Constants.jsonReq)  // 媒体源
                    .url(getResources().getString(R.string.new_url)+"/api/index/video")// 请求地址
                    .content("/api/index/video")
                    .build()
                    .execute(new MyStringCallback()); // 回调

        } catch (Exception e) { // 拦截错误
            e.printStackTrace();
            Jump_intent(MainActivity.class,bundle);
        }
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

        @Override
        public void onError(Request request, Exception e) { // 拦截错误
            System.out.println("request"+request+"|Exception"+e);

            // Without a video to show, the page leaves at once.
            Jump_intent(MainActivity.class,bundle);
        }

        @Override
        public void onResponse(String response) {
            // 启动页视频显示
            System.out.println("response="+response); // 获取响应数据

            // 解析JSON，根据code判断结果
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getString also accepts a numeric code, turning 1 into "1", so both forms pass; a
                // missing key throws JSONException, caught below.
                if ("1".equals(jsonObject.getString("code"))) {

                    // Final so the prepared listener can still read video_type from it later.
                    final JSONObject data = jsonObject.getJSONObject("data");

                    Glide.with(SplashActivity.this).load(data.getString("video_zz")).into(iv_bg);

                    videoView.setVideoURI(Uri.parse(data.getString("video")));
                    // Nothing is revealed and playback doesn't start until the player reports it
                    // is prepared.
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            iv_frame.setVisibility(View.GONE);
                            iv_bg.setVisibility(View.VISIBLE);

                            try {
                                // "1" shows iv_jump and any other value shows iv_jump1; if the key
                                // is missing the exception is only logged, both buttons keep their
                                // visibility, and playback still starts.
                                if (data.getString("video_type").equals("1")){
                                    iv_jump.setVisibility(View.VISIBLE);
                                    iv_jump1.setVisibility(View.GONE);
                                } else {
                                    iv_jump.setVisibility(View.GONE);
                                    iv_jump1.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            //开始播放
                            videoView.start();
                        }
                    });



                } else {
                    Jump_intent(MainActivity.class,bundle);
                }
            } catch (Exception e) {
                // Malformed bodies and missing keys end here and also lead to MainActivity.
                e.printStackTrace();
                Jump_intent(MainActivity.class,bundle);
            }

        }
    }

    @Override
    public void setListener() {

    }

    /**
     * Extras are attached only when bundle is non-null, the transition animation is turned off,
     * and this page is finished so Back won't return to it.
     */
    @Override
    public void Jump_intent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
        SplashActivity.this.finish();
    }


}
