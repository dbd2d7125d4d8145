/*
 * Robolectric tests for the 分享 tab log in, build MainActivity, tap the second tab, wait for the
 * two categories in the pager and then check post rows, paging, screen recreation, photo and video
 * taps and the share sheet. The fields controller, main and pager are set by openShareTab and
 * categories, so page, share and the row helpers only work after openShareTab has run. Server
 * answers can be rewritten per test, and stop() undoes both those rewrites and the
 * uncaught-exception handler that one test installs.
 */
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
import com.squareup.okhttp.Interceptor;
import com.zhy.http.okhttp.OkHttpUtils;

import com.flyco.tablayout.CommonTabLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

/** The 分享 tab of MainActivity: ShareFragment, its ShareTabFragment pages and sharing a post. */
public class ShareFragmentTest extends AppTestBase {

    /**
     * Kept so a test can recreate the activity and then read the new instance from it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Set by categories and read by page, so after a recreate it must be looked up again.
     */
    private ViewPager pager;

    @After
    public void stop() {
        ServerAnswers.clear();
        // Removes the handler that the video test installs, so later tests report uncaught
        // exceptions as usual.
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }

    /** Opens MainActivity and taps its 分享 tab; returns the tab's page of posts for category i. */
    private ShareTabFragment openShareTab(int i) {
        login("13800000001", "123456");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Takes the first CommonTabLayout in the window; child 1 is the 分享 tab, since child 0 is
        // the first tab.
        find(main.getWindow().getDecorView(), CommonTabLayout.class, v -> true).getChildAt(1).performClick();
        return categories(i);
    }

    /** Waits for the two categories of the 分享 tab; returns the page of category i. */
    private ShareTabFragment categories(int i) {
        // Looked up on every call, so after a recreate it finds the pager of the new fragment.
        pager = fragment(main, ShareFragment.class).getView().findViewById(R.id.vp_2);
        // The categories come from the server, so the adapter appears only once the answer has
        // arrived.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("每日爆款", pager.getAdapter().getPageTitle(0));
        assertEquals("宣传素材", pager.getAdapter().getPageTitle(1));
        return page(i);
    }

    private ShareTabFragment page(int i) {
        pager.setCurrentItem(i);
        idle();
        // Asks the adapter for the page at position i, then waits until that page's list has at
        // least one row.
        ShareTabFragment page = (ShareTabFragment) pager.getAdapter().instantiateItem(pager, i);
        waitFor(() -> list(page).getAdapter().getCount() > 0);
        return page;
    }

    /** The answer with every post's image list emptied. */
    private static String withoutImages(String answer) {
        // The pattern matches the key, then "[", then any characters other than "]", then "]"; for
        // example "share_images":["a.png","b.png"] becomes "share_images":[]. It stops at the
        // first "]", so it only works for lists with no nested arrays.
        return answer.replaceAll("\"share_images\":\\[[^\\]]*\\]", "\"share_images\":[]");
    }

    private static ListView list(ShareTabFragment page) {
        return page.getView().findViewById(R.id.news_list);
    }

    private static View row(ShareTabFragment page, int i) {
        return row(list(page), i);
    }

    /** Taps the share button of row i and returns the sheet that opens. */
    private View share(ShareTabFragment page, int i) {
        // The tap also copies the post text to the clipboard, which tests check after this
        // returns.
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
        // The first post shows two photos and hides its video area.
        assertEquals(2, ((ViewGroup) first.findViewById(R.id.npl_item_moment_photos)).getChildCount());
        assertEquals(View.GONE, first.findViewById(R.id.rl_video).getVisibility());

        main.findViewById(R.id.iv_header).performClick();
        // Without the gift pack the header only shows a toast and starts nothing.
        waitFor(() -> "购买开店礼包后开启分享海报功能".equals(lastToast()));
        assertNull(nextStarted());
    }

    /** Scrolls to the end of the page's list and drags on up: load more. */
    private static void dragPastTheEnd(ShareTabFragment page) {
        ListView lv = list(page);
        // At most 20 steps of 500 px, stopping once the list cannot scroll further down, so a long
        // list cannot loop forever.
        for (int k = 0; k < 20 && lv.canScrollVertically(1); k++) {
            lv.scrollListBy(500);
            idle();
        }
        View layout = page.getView().findViewById(R.id.swipeRefreshLayout);
        long t = SystemClock.uptimeMillis();
        // A synthetic drag from y=600 up to y=200 within 100 ms, made while the list is at its
        // end, so the layout loads more.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    @Test
    public void pullReloadsAndLoadMoreEndsWithNothingMore() {
        ShareTabFragment page = openShareTab(0);
        SmartRefreshLayout layout = page.getView().findViewById(R.id.swipeRefreshLayout);
        List<String> pagesAsked = new CopyOnWriteArrayList<>();
        Interceptor spy = chain -> {
            // Records the page query parameter of each list request; String.valueOf turns a
            // missing parameter into "null".
            if (chain.request().httpUrl().encodedPath().equals("/api/share/index")) {
                pagesAsked.add(String.valueOf(chain.request().httpUrl().queryParameter("page")));
            }
            return chain.proceed(chain.request());
        };
        OkHttpUtils.getClient().interceptors().add(spy);

        dragPastTheEnd(page);
        // Load-more asks for page 2, gets no posts, shows this toast and keeps the two rows.
        waitFor(() -> "没有东西啦~~~".equals(lastToast()));
        assertEquals(2, list(page).getAdapter().getCount());

        pull(layout);
        settle();
        assertEquals(2, list(page).getAdapter().getCount());
        // after the reload, load-more goes on from the first page again
        dragPastTheEnd(page);
        // The three requests are load-more (page 2), the reload (no page parameter) and load-more
        // again (page 2), giving "[2, null, 2]".
        waitFor(() -> pagesAsked.size() == 3);
        OkHttpUtils.getClient().interceptors().remove(spy);
        assertEquals("[2, null, 2]", pagesAsked.toString());
    }

    @Test
    public void theCategoriesAndTheirPostsComeBackWhenTheScreenIsRecreated() {
        openShareTab(0);
        // Recreating replaces the activity and its fragments, so main is read again and categories
        // finds the new pager.
        controller.recreate();
        main = controller.get();
        assertEquals(2, list(categories(0)).getAdapter().getCount());
        assertEquals(1, list(page(1)).getAdapter().getCount());
    }

    @Test
    public void aPhotoOpensThePreviewOnceStorageMayBeWrittenAndAVideoThePlayer() {
        ShareTabFragment page = openShareTab(0);
        View photo = ((ViewGroup) row(page, 0).findViewById(R.id.npl_item_moment_photos)).getChildAt(1);
        photo.performClick();
        // Without the storage grant the tap only asks for it, which Robolectric records as a
        // started intent with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photo.performClick();
        Intent preview = nextStarted();
        assertEquals(BGAPhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());

        // Category 1 holds a video post, whose video area is shown and opens an mp4 viewer.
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
        // The sheet's label depends on the post: row 1 shows 朋友圈, while row 0 shows 手动发圈.
        assertEquals("朋友圈", text(sheet, R.id.tv_wx_circle));
        sheet.findViewById(R.id.rl_wchat).performClick();
        // No WeChat is installed under the test, so sharing ends with this toast.
        waitFor(() -> "失败微信未安装，未能分享".equals(lastToast()));

        sheet = share(page, 0);
        assertEquals("手动发圈", text(sheet, R.id.tv_wx_circle));
        sheet.findViewById(R.id.rl_download).performClick();
        // Download first asks for storage and only downloads after the grant.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sheet.findViewById(R.id.rl_download).performClick();
        assertEquals("图片下载完成。", lastToast());
        sheet = share(page, 0);
        // With activity checking on, starting an activity that nothing can handle throws, so the
        // moments tap finds no WeChat.
        shadowOf(main.getApplication()).checkActivities(true);
        sheet.findViewById(R.id.rl_moments).performClick();
        assertEquals("检测到您的手机没有安装微信，请安装后使用该功能", lastToast());

        // a text-only post goes to a chat as its text
        ServerAnswers.rewrite("/api/share/index", ShareFragmentTest::withoutImages);
        pull(page.getView().findViewById(R.id.swipeRefreshLayout));
        // The rewritten answer arrives only after the pull reload, so the test waits until row 1
        // shows no photos.
        waitFor(() -> ((ViewGroup) row(page, 1).findViewById(R.id.npl_item_moment_photos)).getChildCount() == 0);
        share(page, 1).findViewById(R.id.rl_wchat).performClick();
        waitFor(() -> "失败微信未安装，未能分享".equals(lastToast()));
    }

    @Test
    public void aVideoWithoutCoverWhoseFrameCannotBeTakenShowsNone() {
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        // Collects anything thrown uncaught on the test thread; the test passes only if the list
        // is still empty after settle.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        // With images emptied the video post has no cover, so the screen has to take a frame from
        // the video itself.
        ServerAnswers.rewrite("/api/share/index", ShareFragmentTest::withoutImages);
        ShareTabFragment videos = openShareTab(1);
        assertEquals(View.VISIBLE, row(videos, 0).findViewById(R.id.rl_video).getVisibility());
        settle();
        assertEquals("[]", uncaught.toString());
    }

    @Test
    public void aVideoIsDownloadedAndScanned() {
        ShareTabFragment page = openShareTab(1);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View sheet = share(page, 0);
        // A video post's sheet hides the chat option.
        assertEquals(View.GONE, sheet.findViewById(R.id.rl_wchat).getVisibility());
        sheet.findViewById(R.id.rl_download).performClick();
        waitFor(() -> "视频下载完成。".equals(lastToast()));
        // After the download the app broadcasts a media scan with the file's URI as data.
        Intent scan = shadowOf(main.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertNotNull(scan.getData());

        // 手动发圈 downloads it too, then finds no WeChat to open
        shadowOf(main.getApplication()).checkActivities(true);
        share(page, 0).findViewById(R.id.rl_moments).performClick();
        waitFor(() -> "检测到您的手机没有安装微信，请安装后使用该功能".equals(lastToast()));
    }
}
