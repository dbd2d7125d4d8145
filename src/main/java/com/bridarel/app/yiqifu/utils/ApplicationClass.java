/*
 * Application subclass that, on start, creates the shared WeChat API object and records each
 * activity as it is created or destroyed, so that exit can finish them all. A separate static map,
 * keyed by name, holds activities that another screen can finish on demand.
 */
package com.bridarel.app.yiqifu.utils;

import android.app.Activity;
import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationClass extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static ApplicationClass instance;
    public static IWXAPI msgApi;
    /** Activities that a payment result closes, by name (WXPayEntryActivity). */
    private static Map<String, Activity> destoryMap = new HashMap<>();
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, android.os.Bundle b) { activities.add(a); }
            public void onActivityDestroyed(Activity a) { activities.remove(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) { }
        });
    }

    public static ApplicationClass getInstance() {
        return instance;
    }

    /**
     * A second activity put under the same name replaces the first, which destoryActivity then no
     * longer finishes.
     */
    public static void addDestoryActivity(Activity activity, String activityName) {
        destoryMap.put(activityName, activity);
    }

    public static void destoryActivity(String activityName) {
        // remove comes before finish, so a repeated call with the same name does nothing.
        Activity activity = destoryMap.remove(activityName);
        if (activity != null) {
            activity.finish();
        }
    }

    /** Finishes every activity of the app. */
    public void exit() {
        // Loops over a copy because each finish can lead to onActivityDestroyed removing entries
        // from activities.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
