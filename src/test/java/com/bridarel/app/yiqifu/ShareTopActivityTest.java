/*
 * Robolectric tests for the poster screens open them with and without the storage grant, then
 * check the poster rows built inside rg_1, the choice between them and the share and save actions.
 * Each poster row holds an iv_1 image and a CompoundButton, which radio finds by searching the
 * row. Rewrites of /api/share/poster make the server refuse or point a poster at a bad image, and
 * stop() clears them after every test.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;

import java.io.File;


/** The poster screens: ShareTopActivity, the older ShareTopActivity1 and Share2CodeActivity. */
public class ShareTopActivityTest extends AppTestBase {

    @After
    public void stop() {
        ServerAnswers.clear();
    }

    /**
     * Returns the first CompoundButton found in poster row i.
     */
    private static CompoundButton radio(LinearLayout posters, int i) {
        return find(posters.getChildAt(i), CompoundButton.class, v -> true);
    }

    @Test
    public void postersArePickedByTheirRadioButtonAndSavedOrShared() {
        login("13800000001", "123456");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShareTopActivity screen = open(ShareTopActivity.class, null);
        LinearLayout posters = screen.findViewById(R.id.rg_1);
        View share = screen.findViewById(R.id.tv_share);
        // Posters come from the server, so the test waits for both rows and the share button; the
        // first poster starts checked.
        waitFor(() -> share.getVisibility() == View.VISIBLE && posters.getChildCount() == 2);
        assertTrue(radio(posters, 0).isChecked());
        assertTrue(((ImageView) posters.getChildAt(1).findViewById(R.id.iv_1)).getDrawable() != null);

        // Tapping a poster's image also checks its button and unchecks the other.
        posters.getChildAt(1).findViewById(R.id.iv_1).performClick();
        assertTrue(radio(posters, 1).isChecked());
        assertFalse(radio(posters, 0).isChecked());

        share.performClick();
        sheet(screen).findViewById(R.id.rl_wx).performClick();
        waitFor(() -> "失败微信未安装，未能分享".equals(lastToast()));
        sheet(screen).findViewById(R.id.rl_bendi).performClick();
        assertEquals("图片下载完成", lastToast());
    }

    @Test
    public void withoutStorageThePosterScreensAskForItAndLoadOnceItIsGranted() {
        login("13800000001", "123456");
        ShareTopActivity top = open(ShareTopActivity.class, null);
        // Without the grant the screen only asks for storage and builds no posters.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(top).getLastRequestedPermission().requestedPermissions[0]);
        settle();
        assertEquals(0, ((LinearLayout) top.findViewById(R.id.rg_1)).getChildCount());

        ShareTopActivity1 older = open(ShareTopActivity1.class, null);
        assertEquals("海报分享", text(older, R.id.title_textview));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(older).getLastRequestedPermission().requestedPermissions[0]);

        Activity invite = open(Share2CodeActivity.class, null);
        // The invite screen closes at once when storage has not been granted.
        assertTrue(invite.isFinishing());

        // granted on the ask; the poster file cannot be opened (a folder has its name), the posters show all the same
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A folder is made at the poster file's path, so that file cannot be opened when the
        // posters load.
        new File(Environment.getExternalStorageDirectory(), "screen_shot_key.png").mkdirs();
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // Delivers the grant result directly, as the system would after the permission dialog.
        top.onRequestPermissionsResult(12, asked, granted);
        LinearLayout posters = top.findViewById(R.id.rg_1);
        waitFor(() -> posters.getChildCount() == 2);

        older.onRequestPermissionsResult(12, asked, granted);
        LinearLayout olderPosters = older.findViewById(R.id.rg_1);
        waitFor(() -> olderPosters.getChildCount() == 2
                && ((ImageView) olderPosters.getChildAt(1).findViewById(R.id.iv_1)).getDrawable() != null);
        // Clicking 1 and then 0 must leave only 0 checked.
        radio(olderPosters, 1).performClick();
        radio(olderPosters, 0).performClick();
        assertTrue(radio(olderPosters, 0).isChecked());
        assertFalse(radio(olderPosters, 1).isChecked());
        click(older, R.id.rl_moments);
        waitFor(() -> "失败微信未安装，未能分享".equals(lastToast()));
    }

    @Test
    public void aRefusedAnswerOrAPosterThatDoesNotLoadClosesTheLoadingDialog() {
        login("13800000001", "123456");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An answer with code 0 has no posters, yet the loading dialog must still close.
        ServerAnswers.rewrite("/api/share/poster", s -> "{\"code\":0,\"msg\":\"请先登录\",\"data\":null}");
        ShareTopActivity refused = open(ShareTopActivity.class, null);
        settle();
        assertFalse(refused.progress_Dialog.isShowing());

        // The second poster's image path is changed, so that poster does not load; the dialog
        // closes and no rows are shown.
        ServerAnswers.rewrite("/api/share/poster", s -> s.replace("/img/poster_2.png", "/api/poster_2.png"));
        ShareTopActivity broken = open(ShareTopActivity.class, null);
        settle();
        waitFor(() -> !broken.progress_Dialog.isShowing());
        assertEquals(0, ((LinearLayout) broken.findViewById(R.id.rg_1)).getChildCount());
    }

    @Test
    public void inviteCodePosterCopiesTheCodeAndIsShared() {
        login("13800000001", "123456");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Share2CodeActivity screen = open(Share2CodeActivity.class, null);
        assertEquals("分享有礼", text(screen, R.id.title_textview));
        ImageView poster = screen.findViewById(R.id.iv_1);
        // The first drawable is held so the wait ends only once the poster image has replaced it.
        Object logo = poster.getDrawable();
        waitFor(() -> poster.getDrawable() != logo);
        click(screen, R.id.rl_wchat);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Sharing copies the invite code to the clipboard before it tries WeChat.
        assertEquals("YQF1", clipboard.getText().toString());
        assertEquals("邀请码已复制到剪贴板。", lastToast());
        waitFor(() -> "失败了微信未安装，未能分享".equals(lastToast()));
    }
}
