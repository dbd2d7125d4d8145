/*
 * Walks the message centre from the 我的 tab. MineMessageActivity keeps its four MessageFragment
 * pages in the private mFragments list, which tab() reads by reflection. count() treats a page
 * with no view, no adapter or a hidden list as empty, so waitFor can poll all four pages at once.
 * Opening a message and leaving the screen each mark messages read, and pausing and resuming
 * MainActivity reloads the unread counter. Back must close the screen even when marking read fails
 * or returns text that is not JSON.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/** MineMessageActivity's four tabs (MessageFragment each) and MessageDetailActivity. */
public class MineMessageActivityTest extends AppTestBase {

    @After
    public void stop() {
        ServerAnswers.clear();
    }

    /** The list of tab i as the user sees it (null while the tab has no view). */
    @SuppressWarnings("unchecked")
    private static ListView tab(MineMessageActivity messages, int i) {
        try {
            // The field is private, so reflection is the only way the test can reach the pages.
            Field f = MineMessageActivity.class.getDeclaredField("mFragments");
            f.setAccessible(true);
            View view = ((List<Fragment>) f.get(messages)).get(i).getView();
            // A page with no view yet gives null rather than an exception.
            return view == null ? null : (ListView) view.findViewById(R.id.news_list);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int count(MineMessageActivity messages, int i) {
        ListView lv = tab(messages, i);
        // A hidden list counts as 0 rows even when its adapter holds data.
        return lv == null || lv.getAdapter() == null || lv.getVisibility() != View.VISIBLE ? 0 : lv.getAdapter().getCount();
    }

    @Test
    public void tabsListTheMessagesAndReadingThemClearsTheUnreadCount() {
        login("13800000001", "123456");
        ActivityController<MainActivity> mainController = openMine("张三");
        MainActivity main = mainController.get();
        // Drops the three-character prefix "未读 ", so "未读 5" gives 5.
        int unread = Integer.parseInt(text(main, R.id.tv_message_leiji).substring(3));
        mine(main).findViewById(R.id.rl_pingtaiMessage).performClick();
        MineMessageActivity messages = Robolectric.buildActivity(MineMessageActivity.class, nextStarted()).setup().get();
        // 订单消息 (types 1), 注册消息 (types 2), 通知 (/api/message/pushMessage), 晋级信息 (types 4)
        waitFor(() -> count(messages, 0) == 1 && count(messages, 1) == 0 && count(messages, 2) == 2 && count(messages, 3) == 1);

        ListView first = tab(messages, 0);
        // Clicks position 0 as the user would, which starts MessageDetailActivity.
        first.performItemClick(null, 0, 0);
        Intent open = nextStarted();
        assertEquals(MessageDetailActivity.class, classOf(open));
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        assertEquals("您的订单已发货，快递：顺丰速运 SF1234567890。", text(detail, R.id.tv_2));
        settle();   // isRead, then the message lists load again
        // Pausing and resuming makes MainActivity load the unread counter again.
        mainController.pause().resume();
        waitFor(() -> ("未读 " + (unread - 1)).equals(text(main, R.id.tv_message_leiji)));

        messages.onBackPressed();   // marks all read, then closes
        waitFor(messages::isFinishing);
        mainController.pause().resume();
        waitFor(() -> "未读 0".equals(text(main, R.id.tv_message_leiji)));
    }

    @Test
    public void backClosesTheScreenWhenMarkingReadFails() {
        login("13800000002", "123456");   // not 张三: the stand-in still marks the messages read when its answer is rewritten
        // The read request fails, and back must still finish the screen.
        ServerAnswers.fail("/api/message/read");
        MineMessageActivity offline = open(MineMessageActivity.class, null);
        offline.onBackPressed();
        waitFor(offline::isFinishing);
        // A non-JSON body is the second failure case that back must survive.
        ServerAnswers.rewrite("/api/message/read", s -> "<html>维护中</html>");
        MineMessageActivity garbled = open(MineMessageActivity.class, null);
        garbled.onBackPressed();
        waitFor(garbled::isFinishing);
    }
}
