/*
 * Declares the WeChat callback screen; all behaviour comes from the inherited Umeng
 * WXCallbackActivity.
 */
package com.bridarel.app.yiqifu.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
