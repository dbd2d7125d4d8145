package com.bridarel.app.yiqifu.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataTools {

    /**
     * Formats a Unix time in seconds, as the server sends it, by the given pattern (for example
     * "yyyy-MM-dd HH:mm"). An empty or non-numeric time gives "".
     */
    public static String timeStamp2Date(String seconds, String format) {
        if (TextUtils.isEmpty(seconds) || !TextUtils.isDigitsOnly(seconds.trim())) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(new Date(Long.parseLong(seconds.trim()) * 1000L));
    }

    public static void showLog(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
