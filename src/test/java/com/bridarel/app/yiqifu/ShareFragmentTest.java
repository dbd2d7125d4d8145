package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.flyco.tablayout.CommonTabLayout;

import org.junit.Test;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

/** The 分享 tab of MainActivity: ShareFragment, its ShareTabFragment pages and sharing a post. */
public class ShareFragmentTest extends AppTestBase {

    private MainActivity main;
    private ViewPager pager;

    /** Opens MainActivity and taps its 分享 tab; returns the tab's page of posts for category i. */
    private ShareTabFragment openShareTab(int i) {
        login("13800000001", "123456");
        main = open(MainActivity.class, null);
        find(main.getWindow().getDecorView(), CommonTabLayout.class, v -> true).getChildAt(1).performClick();
        pager = fragment(main, ShareFragment.class).getView().findViewById(R.id.vp_2);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("每日爆款", pager.getAdapter().getPageTitle(0));
        assertEquals("宣传素材", pager.getAdapter().getPageTitle(1));
        return page(i);
    }

    private ShareTabFragment page(int i) {
        pager.setCurrentItem(i);
        idle();
        ShareTabFragment page = (ShareTabFragment) pager.getAdapter().instantiateItem(pager, i);
        waitFor(() -> list(page).getAdapter().getCount() > 0);
        return page;
    }

    private static ListView list(ShareTabFragment page) {
        return page.getView().findViewById(R.id.news_list);
    }

    private static View row(ShareTabFragment page, int i) {
        return row(list(page), i);
    }

    /** Taps the share button of row i and returns the sheet that opens. */
    private View share(ShareTabFragment page, int i) {
        row(page, i).findViewById(R.id.rl_share).performClick();
        return sheet(main);
    }

    @Test
    public void tabsListTheCategoriesAndTheHeaderIsGated() {
        ShareTabFragment page = openShareTab(0);
        ListView lv = list(page);
        assertEquals(2, lv.getAdapter().getCount());
        View first = row(page, 0);
        assertEquals("优选官方", text(first, R.id.tv_item_moment_title));
        assertEquals("当季五常大米，软糯香甜，今日59.9元包邮！", text(first, R.id.tv_item_moment_content));
        assertEquals(2, ((ViewGroup) first.findViewById(R.id.npl_item_moment_photos)).getChildCount());
        assertEquals(View.GONE, first.findViewById(R.id.rl_video).getVisibility());

        main.findViewById(R.id.iv_header).performClick();
        waitFor(() -> "购买开店礼包后开启分享海报功能".equals(lastToast()));
        assertNull(nextStarted());
    }

    @Test
    public void pullReloadsAndLoadMoreEndsWithNothingMore() {
        ShareTabFragment page = openShareTab(0);
        SmartRefreshLayout layout = page.getView().findViewById(R.id.swipeRefreshLayout);
        pull(layout);
        settle();
        assertEquals(2, list(page).getAdapter().getCount());

        ListView lv = list(page);
        for (int k = 0; k < 20 && lv.canScrollVertically(1); k++) {
            lv.scrollListBy(500);
            idle();
        }
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
        waitFor(() -> "没有东西啦~~~".equals(lastToast()));
        assertEquals(2, list(page).getAdapter().getCount());
    }

    @Test
    public void aPhotoOpensThePreviewOnceStorageMayBeWrittenAndAVideoThePlayer() {
        ShareTabFragment page = openShareTab(0);
        View photo = ((ViewGroup) row(page, 0).findViewById(R.id.npl_item_moment_photos)).getChildAt(1);
        photo.performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photo.performClick();
        Intent preview = nextStarted();
        assertEquals(BGAPhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());

        ShareTabFragment videos = page(1);
        View video = row(videos, 0);
        assertEquals(View.VISIBLE, video.findViewById(R.id.rl_video).getVisibility());
        video.findViewById(R.id.rl_video).performClick();
        Intent player = nextStarted();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("video/mp4", player.getType());
        assertTrue(player.getData().toString().endsWith("/media/intro.mp4"));
    }

    @Test
    public void sharingAPostCopiesItsTextAndOffersWeChatMomentsAndDownload() {
        ShareTabFragment page = openShareTab(0);
        View sheet = share(page, 1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("纯棉四件套，亲肤透气，限时特价168元。", clipboard.getText().toString());
        assertEquals("文字内容已复制到剪贴板。", lastToast());
        assertEquals("朋友圈", text(sheet, R.id.tv_wx_circle));
        sheet.findViewById(R.id.rl_wchat).performClick();
        waitFor(() -> "失败微信未安装，未能分享".equals(lastToast()));

        sheet = share(page, 0);
        assertEquals("手动发圈", text(sheet, R.id.tv_wx_circle));
        sheet.findViewById(R.id.rl_download).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sheet.findViewById(R.id.rl_download).performClick();
        assertEquals("图片下载完成。", lastToast());
        sheet = share(page, 0);
        shadowOf(main.getApplication()).checkActivities(true);
        sheet.findViewById(R.id.rl_moments).performClick();
        assertEquals("检测到您的手机没有安装微信，请安装后使用该功能", lastToast());
    }

    @Test
    public void aVideoIsDownloadedAndScanned() {
        ShareTabFragment page = openShareTab(1);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View sheet = share(page, 0);
        assertEquals(View.GONE, sheet.findViewById(R.id.rl_wchat).getVisibility());
        sheet.findViewById(R.id.rl_download).performClick();
        waitFor(() -> "视频下载完成。".equals(lastToast()));
        Intent scan = shadowOf(main.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertNotNull(scan.getData());
    }
}
