/*
 * Drives the invite screen through its poster flow. The user logs in, storage is granted, and the
 * test waits for the invite data before tapping share. It then checks the popup's image, the save
 * button and the WeChat share sheet. Because the screen's click guard is static and runs on the
 * wall clock, the tests sleep one second between share taps and after each test. Answers rewritten
 * through ServerAnswers are cleared after each test so that they do not carry over.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** InvistGiftActivity (邀请有奖): the invite background and the poster to save or share. */
public class InvistGiftActivityTest extends AppTestBase {

    @After
    public void stop() throws InterruptedException {
        // Drops any rewritten answers so that later tests get the normal invite data.
        ServerAnswers.clear();
        Thread.sleep(1000);   // AntiShake's click guard is static: the next test's first tap is not dropped
    }

    /**
     * Returns whichever popup the application showed last, so callers also check isShowing before
     * they use it.
     */
    private static PopupWindow poster() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void posterIsBuiltAndSavedOrShared() throws InterruptedException {
        login("13800000001", "123456");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InvistGiftActivity invite = open(InvistGiftActivity.class, null);
        waitFor(() -> !invite.progress_Dialog.isShowing());   // the invite data is in
        click(invite, R.id.tv_share);
        waitFor(() -> poster() != null && poster().isShowing());
        ImageView img = poster().getContentView().findViewById(R.id.iv_shareImg);
        // A bitmap wider than zero shows that the poster image was drawn into the popup.
        assertTrue(((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() > 0);
        poster().getContentView().findViewById(R.id.iv_saveLocal).performClick();
        assertEquals("图片下载完成", lastToast());
        // Saving closes the poster popup as well as showing the toast.
        assertTrue(!poster().isShowing());

        Thread.sleep(1000);   // past the screen's one-second click guard (AntiShake, on the wall clock)
        click(invite, R.id.tv_share);
        waitFor(() -> poster() != null && poster().isShowing());
        poster().getContentView().findViewById(R.id.iv_shareWechat).performClick();
        settle();
        // The share sheet is found by its fragment tag after settle lets the fragment transaction
        // run.
        DialogFragment sheet = (DialogFragment) invite.getSupportFragmentManager().findFragmentByTag("BottomDialog");
        assertNotNull(sheet);
        sheet.getDialog().findViewById(R.id.rl_wchat).performClick();
        settle();
        assertTrue(lastToast().startsWith("失败"));   // the share stand-in: not sent
    }

    @Test
    public void shareWithoutTheInviteDataClosesAndAPosterNeedsNoAvatarOrLink() throws InterruptedException {
        login("13800000001", "123456");
        InvistGiftActivity refused = open(InvistGiftActivity.class, null);   // storage not granted: no invite data
        click(refused, R.id.tv_share);
        waitFor(() -> !refused.progress_Dialog.isShowing());

        // Blanks both fields, for example "avatar":"a.png" becomes "avatar":"", so the poster has
        // to be built without an avatar or a link.
        ServerAnswers.rewrite("/api/index/invite", s -> s.replaceAll("\"(avatar|share_url)\":\"[^\"]*\"", "\"$1\":\"\""));
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InvistGiftActivity invite = open(InvistGiftActivity.class, null);
        waitFor(() -> !invite.progress_Dialog.isShowing());
        Thread.sleep(1000);   // past the screen's one-second click guard (AntiShake, on the wall clock)
        click(invite, R.id.tv_share);
        // The test passes once the poster shows, which proves empty avatar and share_url values do
        // not stop it.
        waitFor(() -> poster() != null && poster().isShowing());
    }

    @Test
    public void refusedStorageIsTold() {
        login("13800000001", "123456");
        InvistGiftActivity invite = open(InvistGiftActivity.class, null);
        // Opening the screen without the grant makes it ask for storage as the first requested
        // permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(invite).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 111 is passed straight in to simulate the user denying the prompt.
        invite.onRequestPermissionsResult(111, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("打开权限才能分享哦~", lastToast());
    }
}
