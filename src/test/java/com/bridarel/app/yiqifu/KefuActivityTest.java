/*
 * Checks the customer-service list: the title, a WeChat row that copies the account to the
 * clipboard and opens WeChat, and a phone row that confirms before it places the call.
 * openWithList waits until both rows have view holders, because row() reads holders and a holder
 * that is not laid out is null. The second test covers WeChat not being installed and the call
 * permission being refused, where the list is never filled.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** KefuActivity (客服中心): the contact list, WeChat contacts and phone contacts. */
public class KefuActivityTest extends AppTestBase {

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not bound, so callers must
     * wait for the row first.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private KefuActivity openWithList() {
        KefuActivity kefu = open(KefuActivity.class, null);
        RecyclerView list = kefu.findViewById(R.id.rlv_kefu);
        // Two rows are expected, one WeChat contact and one phone contact.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(1) != null);
        return kefu;
    }

    @Test
    public void wechatContactIsCopiedAndOtherContactIsDialled() {
        grant(Manifest.permission.CALL_PHONE);
        KefuActivity kefu = openWithList();
        assertEquals("客服中心", text(kefu, R.id.title_textview));
        RecyclerView list = kefu.findViewById(R.id.rlv_kefu);
        View wechat = row(list, 0);
        assertEquals("客服微信", text(wechat, R.id.tv_kefuPhone));
        wechat.findViewById(R.id.rl_kefu).performClick();
        assertEquals("微信号码已经粘贴到剪切板", lastToast());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("yiqifu_kf01", clip.getText().toString());
        // The copy is followed by a launch aimed at the WeChat package.
        assertEquals("com.tencent.mm", nextStarted().getComponent().getPackageName());

        row(list, 1).findViewById(R.id.rl_kefu).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要拨打4000000000?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // the button labelled 确定
        // Lets the dialog's click handler finish before the started intent is read.
        idle();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number from the confirm message becomes a tel: URI on ACTION_CALL.
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void missingWechatAndRefusedPermissionAreTold() {
        grant(Manifest.permission.CALL_PHONE);
        // With activity checking on, Robolectric rejects intents that no registered activity
        // handles, so the WeChat launch fails and the screen shows its install hint.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        KefuActivity kefu = openWithList();
        row((RecyclerView) kefu.findViewById(R.id.rlv_kefu), 0).findViewById(R.id.rl_kefu).performClick();
        assertEquals("检查到您手机没有安装微信，请安装后使用该功能", lastToast());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // The call permission is revoked so that the next screen has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        KefuActivity refused = open(KefuActivity.class, null);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(refused).getLastRequestedPermission().requestedPermissions[0]);
        refused.onRequestPermissionsResult(111, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("打开权限才能拨打电话哦~", lastToast());
        settle();
        // A refused permission leaves the list without an adapter.
        assertNull(((RecyclerView) refused.findViewById(R.id.rlv_kefu)).getAdapter());
    }
}
