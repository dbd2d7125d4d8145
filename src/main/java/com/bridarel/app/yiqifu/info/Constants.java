/*
 * Holds two OkHttp MediaType constants, a form-urlencoded type and a UTF-8 markdown text type,
 * each parsed once when the class loads.
 */
package com.bridarel.app.yiqifu.info;

import com.squareup.okhttp.MediaType;

public class Constants {

    public static final MediaType jsonReq
            = MediaType.parse("application/x-www-form-urlencoded");
    public static final MediaType fileReq
            = MediaType.parse("text/x-markdown; charset=utf-8");
}
