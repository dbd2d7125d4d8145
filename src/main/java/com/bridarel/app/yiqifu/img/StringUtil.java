package com.bridarel.app.yiqifu.img;

import android.text.TextUtils;

public class StringUtil {

    /** Whether s is a mainland China mobile number: 11 digits starting with 13 to 19. */
    public static boolean isMobile(String s) {
        return !TextUtils.isEmpty(s) && s.matches("1[3-9]\\d{9}");
    }
}
