/*
 * Hosts the app's four main pages in a ViewPager driven by a bottom tab bar, and on creation asks
 * the server whether a newer APK exists. Two listeners keep the tab bar and the pager in step, one
 * for each direction, and both widgets sit in public static fields. init posts a version request.
 * If the server versionCode is higher than the installed one, its callback shows a dialog whose
 * button either sends the user to grant install permission or starts UpdateUtil's download.
 * haveInstallPermission is refreshed in onResume and onActivityResult, and a DownloadManager
 * completion receiver stays registered only while the activity is resumed. Back presses go through
 * a two-press exit that uses isExit and a 2 second timer.
 */
package com.bridarel.app.yiqifu;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.bridarel.app.yiqifu.adapter.MyFragmentPagerAdapter;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.TabEntity;
import com.bridarel.app.yiqifu.tool.DownloadManagerReceiver;
import com.bridarel.app.yiqifu.tool.UpdateUtil;
import com.bridarel.app.yiqifu.utils.ApplicationClass;
import com.bridarel.app.yiqifu.utils.MyUtils;
import com.squareup.okhttp.Request;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * Entries at the same index in mTitles, mIconSelectIds and mIconUnselectIds describe one tab,
     * so the three arrays must keep equal length and the same order as fragmentList.
     */
    private String[]mTitles = {"首页","分享","权益", "我的"};
    private ArrayList<CustomTabEntity>mTabEntities = new ArrayList<CustomTabEntity>();
    private int[]mIconUnselectIds = {
            R.mipmap.home_new, R.mipmap.share_new,
            R.mipmap.open_new, R.mipmap.mine_new};
    private int[]mIconSelectIds = {
            R.mipmap.select_home_new, R.mipmap.select_share_new,
            R.mipmap.open_share_new, R.mipmap.select_mine_new};
    public static ViewPager viewPager;
    private List<Fragment> fragmentList;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    public static CommonTabLayout mTabLayout_6;

    /**
     * True for two seconds after a first back press; a second press while it is true exits the
     * app.
     */
    boolean  isExit = false;

    /**
     * Starts true because onResume only updates it on Android O and above, so older devices go
     * straight to downloading.
     */
    private boolean  haveInstallPermission = true;
    //版本更新
    private UpdateUtil updateUtil;
    private DownloadManagerReceiver downloadManagerReceiver ;//接收下载完成广播
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK) {
            if(requestCode == 8) {
                haveInstallPermission = true ;
            }
        }
        UMShareAPI.get(MainActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // canRequestPackageInstalls exists from API 26; checking it here also picks up a
        // permission the user granted in Settings before returning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            //版本更新
            haveInstallPermission = getPackageManager().canRequestPackageInstalls();
        }
        // A new receiver is created on each resume and unregistered in onPause, so the two calls
        // must stay paired; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        downloadManagerReceiver = new DownloadManagerReceiver(); //注册广播拦截下载目前完成状态
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadManagerReceiver, intentFilter);
    }
    protected void onPause() {
        super.onPause();
        unregisterReceiver(downloadManagerReceiver);
    }
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void findViewById() {
        mTabLayout_6 = findViewById(R.id.tl_6);
        // The "color" preference must hold a string that Color.parseColor accepts, such as
        // "#RRGGBB"; otherwise parseColor throws.
        mTabLayout_6.setTextSelectColor(Color.parseColor(mSharedPreferences.getString("color","")));
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        mTabLayout_6.setTabData(mTabEntities);
        mTabLayout_6.setCurrentTab(0);

        //初始化数据
        viewPager = findViewById(R.id.main_view_pager);
        // The fragment order must match the tab order so that position i means the same page in
        // both the pager and the tab bar.
        fragmentList = new ArrayList<>();
        Fragment newHomeFragment = new NewHomeFragment();
        Fragment shareFragment = new ShareFragment();
        Fragment openShopActivity = new OpenShopActivity();
        Fragment mineFragment = new MineFragment();
        fragmentList.add(newHomeFragment);
        fragmentList.add(shareFragment);
        fragmentList.add(openShopActivity);
        fragmentList.add(mineFragment);
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList);
        viewPager.setAdapter(myFragmentPagerAdapter);
        viewPager.setCurrentItem(0);
        // With four pages, a limit of 4 keeps every fragment alive instead of destroying pages
        // away from the current one.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void setListener() {
        // A tab click moves the pager without animation (smoothScroll false), and the page
        // listener below moves the tab highlight on a swipe.
        mTabLayout_6.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position,false);
                System.out.println("onTabSelect:" + position);
            }

            @Override
            public void onTabReselect(int position) {
                System.out.println("onTabReselect:" + position);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabLayout_6.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
        });
    }

    /**
     * Posts the version check. The path is appended to the new_url string resource and also sent
     * as the body content, and the reply arrives in MyStringCallback.onResponse.
     */
    private void init(){
        String url = null ;
        try {
            url ="/index/index/version_Android";
            System.out.println("StartActivity_request_para" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url) + url)
                .content(url)
                .build()
                .execute(new MyStringCallback());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key triggers exit(); super.onKeyDown is not called, and false is returned
        // for every key.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            exit();
        }
        return false;
    }

    public void exit() {
        // The first press arms isExit, shows a "press again to exit" toast and posts message 8,
        // whose handler clears the flag after 2000 ms. A second press inside that window reaches
        // the else branch.
        if (!isExit) {
            isExit = true;
            Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_LONG).show();
            Message msg = new Message();
            msg.what = 8 ;
            handler.sendMessage(msg);
        } else {
            /**退出方法*/
            System.out.println("++MainActivity++exit");
            ApplicationClass application = (ApplicationClass) getApplication();
            application.exit();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 8 :
                    // The 2 second wait runs on a new thread so the main thread is not blocked.
                    // Once it ends, the next back press shows the toast again instead of exiting.
                    final Thread myThread=new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);// 毫秒
                                isExit = false;
                            }catch(InterruptedException e) {
                                e.printStackTrace();
                            }
                        }});

                    myThread.start();  //这样会进入run(),然后指定提定时间后
                    break ;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity, and System.exit(0) then ends the whole
        // process.
        System.exit(0);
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
        public void onError(Request request, Exception e) {
            // Failures are only logged; no dialog appears and the installed version keeps running.
            System.out.println("request" + request + "|Exception" + e);
        }

        @Override
        public void onResponse(final String response) {
            System.out.println("response=" + response);
            try{
                    // Non-JSON text or a missing key throws inside this try and is only printed,
                    // so no dialog appears.
                    JSONObject mJsonObject =new JSONObject(response);
                    if ("1".equals(mJsonObject.getString("code"))){
                        final String apkUrl =  mJsonObject.getJSONObject("data").getString("downloadurl");

                        final int localVersion = MyUtils.getLocalVersion(mContext);
                        final int netVersionCode = mJsonObject.getJSONObject("data").getInt("versionCode");
                        // For example, an installed versionCode of 5 against a server value of 6
                        // shows the dialog, while 6 against 6 shows nothing.
                        if(netVersionCode > localVersion){

                            final AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
                            mBuilder.setCancelable(false);
                            mBuilder.setTitle("请注意").setIcon(R.mipmap.logo)
                                    .setMessage("有新版本等待您更新 " + "版本号：" + mJsonObject.getJSONObject("data").getString("versionName"))
                                    .setPositiveButton("好的", new DialogInterface.OnClickListener () {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });

                            final AlertDialog alertDialog = mBuilder.create();
                            alertDialog.show();
                            // Replacing the button listener after show() stops a click from
                            // dismissing the dialog, so the button can turn into a download-status
                            // label. getButton returns null before show().
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Without permission the user is sent to this package's
                                    // unknown-sources settings. The result comes back through
                                    // onActivityResult with code 8, and onResume re-reads the
                                    // permission, after which the button can be pressed again.
                                    if (!haveInstallPermission) {
                                        showToast("请打开安装未知来源应用的权限");
                                        Uri packageUri = Uri.parse("package:"+"com.bridarel.app.yiqifu");
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,packageUri);
                                        startActivityForResult(intent,8);
                                    }else {
                                        showToast("正在下载....");
                                        // Relabelling the button, greying it and making it
                                        // unclickable stops a second tap from starting another
                                        // download.
                                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("下载中。。。");
                                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setClickable(false);
                                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.light_gray));
                                        updateUtil = new UpdateUtil(MainActivity.this);
                                        updateUtil.downloadAPK(apkUrl);
                                    }
                                }
                            });
                        }
                    }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void Jump_intent(Class<?> cn, Bundle bundle) {

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }
}
