/*
 * Tests the flash-sale list and its goods detail screen. It covers each sale row's state text and
 * countdown, refresh, the extras a row passes on and the buy sheet. It also covers countdowns that
 * switch from start to end, or keep running after the user leaves and comes back. Position 0 of
 * the list is a header image, so goods rows begin at position 1 and every row scan skips it.
 * earphonesStartSoon rewrites the earphone sale's start through ServerAnswers so a start can be
 * watched within seconds. runFor advances the main looper's clock, and stop() removes any rewrite
 * or failure after each test.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** SecKillActivity (flash-sale list) and SecKillGoodsDetailActivity with its goods tab and buy sheet. */
public class SecKillActivityTest extends AppTestBase {

    @After
    public void stop() {
        ServerAnswers.clear();
    }

    /** Opens the list and taps the row whose name is given; returns the intent the list started. */
    private Intent openFromList(String name) {
        SecKillActivity list = open(SecKillActivity.class, null);
        ListView lv = list.findViewById(R.id.lv);
        // More than one item means at least one goods row besides the header.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        ListAdapter a = lv.getAdapter();
        // Starts at 1 to skip the header image.
        for (int i = 1; i < a.getCount(); i++) {
            // getView with no recycled view binds a fresh row, so its name can be read whether or
            // not it is on screen.
            View row = a.getView(i, null, lv);
            if (name.equals(text(row, R.id.tv_name))) {
                lv.performItemClick(row, i, i);
                return nextStarted();
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String rowText(ListView lv, int position, int id) {
        return text(row(lv, position), id);
    }

    /** The row the list itself shows for the goods of that name, or null. */
    private static View shownRow(ListView lv, String name) {
        // Scans only the children the ListView has laid out, not fresh adapter views, so the row
        // found is the one whose countdown the list is running. Children without a name view, such
        // as the header, are skipped.
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            if (row.findViewById(R.id.tv_name) != null && name.equals(text(row, R.id.tv_name))) {
                return row;
            }
        }
        return null;
    }

    /** Answers of path whose earphone sale starts a few seconds after the first of them is sent. */
    private static void earphonesStartSoon(String path) {
        // Holds the start time once it is fixed; zero means no answer has passed yet.
        long[] start = {0};
        ServerAnswers.rewrite(path, s -> {
            if (start[0] == 0) {
                // Fixed on the first answer only, in epoch seconds: if that answer passes at
                // 1000000, every answer from then on gives 1000005.
                start[0] = System.currentTimeMillis() / 1000 + 5;
            }
            // The pattern runs from the earphone name to its firsttime field without crossing a
            // closing brace. So only that goods' digits are replaced and other goods keep theirs.
            return s.replaceAll("(蓝牙耳机\"[^}]*\"firsttime\":)\\d+", "$1" + start[0]);
        });
    }

    private static void runFor(Duration time) {
        // Moves the main looper's clock by time, running whatever falls due in it, such as
        // countdown ticks.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void listShowsEachSaleStateAndARowOpensItsDetail() {
        login("13800000001", "123456");
        SecKillActivity list = open(SecKillActivity.class, null);
        ListView lv = list.findViewById(R.id.lv);
        // Three items: the header and the two sale goods.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        // position 0 is the header image
        assertEquals("秒杀：坚果礼盒", rowText(lv, 1, R.id.tv_name));
        assertEquals("去秒杀", rowText(lv, 1, R.id.tv_go));
        assertEquals("距离结束:  ", rowText(lv, 1, R.id.tv_type));
        assertEquals("即将开始", rowText(lv, 2, R.id.tv_go));
        assertEquals("距离开始:  ", rowText(lv, 2, R.id.tv_type));
        // pull to refresh empties the list and fills it again from the server
        pull((SmartRefreshLayout) list.findViewById(R.id.swipeRefreshLayout));
        // Right after the pull only the header is left, before the server's answer fills the goods
        // back in.
        assertEquals(1, lv.getAdapter().getCount());
        waitFor(() -> lv.getAdapter().getCount() == 3);

        Intent next = openFromList("秒杀：坚果礼盒");
        assertEquals(SecKillGoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("goods_id"));
        assertEquals("1", next.getStringExtra("can_buy"));
        assertEquals("100", next.getStringExtra("stock"));
        // lastTime is passed as an int extra holding a time in seconds that is still ahead of now.
        assertTrue(next.getIntExtra("lastTime", 0) > System.currentTimeMillis() / 1000);

        // a refresh that does not reach the server says so
        ServerAnswers.fail("/api/seckill/index");
        pull((SmartRefreshLayout) list.findViewById(R.id.swipeRefreshLayout));
        waitFor(() -> "网络异常，请稍后重试".equals(lastToast()));
    }

    @Test
    public void runningSaleShowsTheGoodsAndTheBuySheetOpensTheOrderAsSecKill() {
        login("13800000001", "123456");
        Intent intent = openFromList("秒杀：坚果礼盒");
        SecKillGoodsDetailActivity detail = Robolectric.buildActivity(SecKillGoodsDetailActivity.class, intent).setup().get();
        TextView buy = detail.findViewById(R.id.iv_buy);
        assertEquals("立即秒杀", buy.getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_goodsShare).getVisibility());
        View goodsTab = fragment(detail, SecKillGoodsDetailGoodsFragment.class).getView();
        waitFor(() -> "秒杀：坚果礼盒".equals(text(goodsTab, R.id.tv_name)));
        assertEquals("秒杀中", text(goodsTab, R.id.tv_status));

        click(detail, R.id.iv_buy);
        settle();
        View sheet = sheet(detail);
        sheet.findViewById(R.id.tv_add).performClick();
        // One more is refused at the maximum, so the quantity stays at 1, as the order extras
        // below show.
        assertEquals("超过最大购买数", lastToast());
        sheet.findViewById(R.id.rl_1).performClick();
        Intent order = nextStarted();
        assertEquals(GoodsOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("501", order.getStringExtra("good_id"));
        assertEquals("1", order.getStringExtra("buy_num"));
        // The sheet stores buy_type secKill in the app preferences.
        assertEquals("secKill", prefs.getString("buy_type", ""));
    }

    @Test
    public void saleNotStartedDisablesBuyingAndTheSheetRefusesWhenCanBuyIsZero() {
        login("13800000001", "123456");
        Intent intent = openFromList("秒杀：蓝牙耳机");
        // The list passes can_buy 0 for a sale that has not started.
        assertEquals("0", intent.getStringExtra("can_buy"));
        SecKillGoodsDetailActivity detail = Robolectric.buildActivity(SecKillGoodsDetailActivity.class, intent).setup().get();
        TextView buy = detail.findViewById(R.id.iv_buy);
        assertEquals("即将开始", buy.getText().toString());
        assertFalse(buy.isEnabled());
        View goodsTab = fragment(detail, SecKillGoodsDetailGoodsFragment.class).getView();
        waitFor(() -> "即将开始".equals(text(goodsTab, R.id.tv_status)));
        // the spec row of the goods tab still opens the sheet, whose buy button checks can_buy
        goodsTab.findViewById(R.id.rl_guige).performClick();
        settle();
        // The sheet checks can_buy itself, so it refuses and starts nothing.
        sheet(detail).findViewById(R.id.rl_1).performClick();
        assertEquals("您暂时不能购买此商品", lastToast());
        assertEquals(null, nextStarted());
    }

    @Test
    public void rowCountdownsStopWithTheirRowsAndASaleThatStartsCountsDownToItsEnd() {
        login("13800000001", "123456");
        SecKillActivity list = open(SecKillActivity.class, null);
        ListView lv = list.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        // a row bound again replaces the one before, whose countdown stops
        View before = row(lv, 1);
        View after = row(lv, 1);
        // After two seconds of ticks, the later row shows 02 hours from the seed time, while the
        // replaced one still reads 00.
        runFor(Duration.ofSeconds(2));
        assertEquals("02", text(after, R.id.tv_hour));
        assertEquals("00", text(before, R.id.tv_hour));

        // The rewrite starts the earphone sale five seconds after the refresh's answer passes.
        earphonesStartSoon("/api/seckill/index");
        pull((SmartRefreshLayout) list.findViewById(R.id.swipeRefreshLayout));
        waitFor(() -> lv.getAdapter().getCount() == 3);
        assertEquals("即将开始", text(shownRow(lv, "秒杀：蓝牙耳机"), R.id.tv_go));
        // the sale ends 8 hours after the seed's start
        waitFor(() -> "07".equals(text(shownRow(lv, "秒杀：蓝牙耳机"), R.id.tv_hour)));
        // Once the start time passes, the same row turns into a running sale counting down to its
        // end.
        assertEquals("去秒杀", text(shownRow(lv, "秒杀：蓝牙耳机"), R.id.tv_go));
        assertEquals("距离结束:  ", text(shownRow(lv, "秒杀：蓝牙耳机"), R.id.tv_type));

        // so does the goods page of a sale that starts while it is open
        earphonesStartSoon("/api/goods/goods_info");
        // The goods_info rewrite replaced the list's rewrite, so this list shows the seed times
        // and only the detail page gets the near start.
        SecKillGoodsDetailActivity detail = Robolectric.buildActivity(SecKillGoodsDetailActivity.class, openFromList("秒杀：蓝牙耳机")).setup().get();
        View goodsTab = fragment(detail, SecKillGoodsDetailGoodsFragment.class).getView();
        waitFor(() -> "即将开始".equals(text(goodsTab, R.id.tv_status)));
        waitFor(() -> "07".equals(text(goodsTab, R.id.tv_hour)));
        assertEquals("秒杀中", text(goodsTab, R.id.tv_status));
        // The spec row is enabled once the sale is running.
        assertTrue(goodsTab.findViewById(R.id.rl_guige).isEnabled());
    }

    @Test
    public void theGoodsCountdownRunsOnWhenTheUserComesBack() {
        login("13800000001", "123456");
        ActivityController<SecKillGoodsDetailActivity> detail = Robolectric.buildActivity(SecKillGoodsDetailActivity.class, openFromList("秒杀：坚果礼盒")).setup();
        View goodsTab = fragment(detail.get(), SecKillGoodsDetailGoodsFragment.class).getView();
        // 02 hours shows the goods countdown has started from the seed time.
        waitFor(() -> "02".equals(text(goodsTab, R.id.tv_hour)));
        detail.pause().stop();
        // The clock runs two seconds while the activity is stopped.
        runFor(Duration.ofSeconds(2));
        detail.restart().resume();
        String second = text(goodsTab, R.id.tv_second);
        // The seconds read after resuming must change again, which needs the countdown to tick
        // after the restart.
        waitFor(() -> !second.equals(text(goodsTab, R.id.tv_second)));
    }
}
