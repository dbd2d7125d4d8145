/*
 * Exercises MainActivity through its static viewPager and mTabLayout_6. tab() and page() reach
 * into those fields to read each tab's icon and title and each page's view. It checks that tab
 * colours follow both taps and pager moves, and that each of the four pages shows data from the
 * server. It also covers the update dialog: when the installed versionCode is below the offered
 * one, a dialog that cannot be cancelled asks for install permission before it queues a download.
 * A second back press within the window finishes the screen.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen: the four tabs, the update check and back twice to leave. */
public class MainActivityTest extends AppTestBase {

    /**
     * Reads the view of the page fragment the adapter gives for index through the static
     * viewPager, so it needs an opened MainActivity.
     */
    static View page(int index) {
        return ((FragmentPagerAdapter) MainActivity.viewPager.getAdapter()).getItem(index).getView();
    }

    /**
     * Each tab holder wraps a group whose child 0 is the icon and child 1 is the title.
     */
    private static ViewGroup tab(int index) {
        return (ViewGroup) ((ViewGroup) MainActivity.mTabLayout_6.getChildAt(index)).getChildAt(0);
    }

    private static void assertSelected(int index) {
        int red = Color.parseColor("#E8443A");
        for (int i = 0; i < 4; i++) {
            // Exactly the selected tab's title is red, for example index 2 makes only i == 2
            // match.
            assertEquals(i == index, ((TextView) tab(i).getChildAt(1)).getCurrentTextColor() == red);
        }
    }

    @Test
    public void tabsShowTheirIconsAndColourMoveWithThePagerAndShowTheBackendsData() {
        login("13800000002", "123456");
        MainActivity main = open(MainActivity.class, null);
        String[] titles = {"首页", "分享", "权益", "我的"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) tab(i).getChildAt(1)).getText().toString());
            assertTrue(((ImageView) tab(i).getChildAt(0)).getDrawable() != null);
        }
        assertEquals(R.mipmap.select_home_new, shadowOf(((ImageView) tab(0).getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertSelected(0);
        // performClick returns true only when the tab has a click listener, and that listener
        // moves the pager.
        assertTrue(MainActivity.mTabLayout_6.getChildAt(2).performClick());
        assertEquals(2, MainActivity.viewPager.getCurrentItem());
        assertSelected(2);
        // Moving the pager directly must recolour the tabs too.
        MainActivity.viewPager.setCurrentItem(3);
        assertSelected(3);

        waitFor(() -> texts(page(3)).contains("李四"));
        waitFor(() -> texts(page(2)).contains("立即开通"));
        waitFor(() -> texts(page(1)).contains("每日爆款"));
        waitFor(() -> ((ListView) page(0).findViewById(R.id.lv)).getAdapter() != null
                && ((ListView) page(0).findViewById(R.id.lv)).getAdapter().getCount() == 1 + 3);
        // the stand-in offers versionCode 6, the app is 6: no update dialog
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerVersionShowsAFixedDialogAndOkAsksInstallPermissionThenDownloads() {
        // Lowers the installed versionCode to 5 so that the offered 6 counts as newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 5;
        // With installs from unknown sources not allowed, OK sends the user to the settings page
        // instead of downloading.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        MainActivity main = open(MainActivity.class, null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("版本号：1.0.6"));

        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        int before = shadowOf(downloads).getRequestCount();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("请打开安装未知来源应用的权限", lastToast());
        Intent asked = nextStarted();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, asked.getAction());
        // The unchanged request count shows that no download was queued before the permission came
        // back.
        assertEquals(before, shadowOf(downloads).getRequestCount());

        // Delivers a RESULT_OK for the settings intent, which counts as the permission being
        // given.
        shadowOf(main).receiveResult(asked, android.app.Activity.RESULT_OK, null); // permission given
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("正在下载....", lastToast());
        assertEquals(before + 1, shadowOf(downloads).getRequestCount());
        // The update dialog stays open while the download runs.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        MainActivity main = open(MainActivity.class, null);
        // The first back press only shows the hint toast.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", lastToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
