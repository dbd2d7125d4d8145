package com.bridarel.app.yiqifu.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class MyUtils {

    /** The versionCode of the installed app, or 0 if it cannot be read. */
    public static int getLocalVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
