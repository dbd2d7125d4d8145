/*
 * Opens the 我的 tab for a logged-in user and checks the dashboard fields, the store-level rows and
 * the screen each entry starts. startedBy clicks one view and returns the class of the next
 * started intent, so each click must start exactly one activity. Other tests rewrite the user
 * answer to empty the store groups, follow the avatar into the stored profile, and send an expired
 * token that logs the user out. Rewrites are cleared after each test.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The 我的 tab of MainActivity and the screens its entries open. */
public class MineFragmentTest extends AppTestBase {

    @After
    public void stop() {
        // Drops answer rewrites such as the emptied group list so that they do not reach later
        // tests.
        ServerAnswers.clear();
    }

    /**
     * Clicks the view and returns the class of the intent it started; this assumes the click
     * starts an activity.
     */
    static Class<?> startedBy(View mine, int id) {
        mine.findViewById(id).performClick();
        return classOf(nextStarted());
    }

    @Test
    public void dashboardShowsTheUserAndEachEntryOpensItsScreen() {
        login("13800000001", "123456");
        MainActivity main = openMine("张三").get();
        View mine = mine(main);
        assertEquals("ID:1", text(main, R.id.tv_user_uid));
        // The mobile number is masked, so 13800000001 shows as 138****0001.
        assertEquals("PH:138****0001", text(main, R.id.tv_userPh));
        assertEquals(View.GONE, main.findViewById(R.id.tv_level).getVisibility());
        assertEquals("累计 4", text(main, R.id.tv_lejiTuandui));
        assertEquals("1", text(main, R.id.tv_personCount));
        assertTrue(text(main, R.id.tv_message_leiji).startsWith("未读 "));
        // Loading the dashboard also stores the parent's name in preferences.
        assertEquals("陈经理", prefs.getString("parent_name", ""));

        RecyclerView stores = mine.findViewById(R.id.rlc_myStore);
        assertEquals(4, stores.getAdapter().getItemCount());
        View store = stores.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("一星店未录用", text(store, R.id.tv_storeName));
        store.findViewById(R.id.rl_myStore).performClick();
        Intent wap = nextStarted();
        assertEquals(DefaultDetailWapDirectActivity.class, classOf(wap));
        // The first store row opens a web page whose URL ends with level=1.
        assertTrue(wap.getStringExtra("wap_url").endsWith("/index/index/star?level=1"));

        mine.findViewById(R.id.iv_mine_tuijian).performClick();
        Intent goods = nextStarted();
        assertEquals(GoodsDetailActivity.class, classOf(goods));
        // For this user the recommendation opens a single product; for 李四 it opens a category set.
        assertEquals("201", goods.getStringExtra("goods_id"));

        assertEquals(UserInfoActivity.class, startedBy(mine, R.id.rlv_user_icon));
        assertEquals(SettingActivity.class, startedBy(mine, R.id.iv_settings));
        assertEquals(InCome_ListActivity.class, startedBy(mine, R.id.rl_leiji));
        assertEquals(KefuActivity.class, startedBy(mine, R.id.ll_kefu));
        assertEquals(MineMessageActivity.class, startedBy(mine, R.id.rl_pingtaiMessage));
        assertEquals(PintuanHistoryActivity.class, startedBy(mine, R.id.rl_pintuan));
        assertEquals(TransactionRecordActivity.class, startedBy(mine, R.id.rl_chengjiaojilu));
        assertEquals(MyOrderListActivity.class, startedBy(mine, R.id.ll_quanbu));
        assertEquals(MyTeamActivity.class, startedBy(mine, R.id.rl_myGroup));
        assertEquals(CouponListActivity.class, startedBy(mine, R.id.rl_coupon));
        assertEquals(TixianListActivity.class, startedBy(mine, R.id.tv_tixianjilu));
        mine.findViewById(R.id.ll_dizhi).performClick();
        Intent address = nextStarted();
        assertEquals(AddressListActivity.class, classOf(address));
        // The address list is opened with type "0".
        assertEquals("0", address.getStringExtra("type"));
        mine.findViewById(R.id.tv_lijitixian).performClick();
        Intent tixian = nextStarted();
        assertEquals(TixianActivity.class, classOf(tixian));
        // The withdraw screen receives the balance as a string, here 356.50.
        assertEquals("356.50", tixian.getStringExtra("money"));
    }

    @Test
    public void avatarOpensTheKeptProfileAndARecommendedSetOpensTheSet() {
        login("13800000002", "123456");
        MainActivity main = openMine("李四").get();
        mine(main).findViewById(R.id.iv_mine_tuijian).performClick();
        Intent set = nextStarted();
        assertEquals(GoodsSecActivtiy.class, classOf(set));
        assertEquals("2", set.getStringExtra("category_id"));
        mine(main).findViewById(R.id.rlv_user_icon).performClick();
        // Builds the profile screen from the started intent, so it shows what it was handed or
        // kept.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, nextStarted()).setup().get();
        assertEquals("李四", text(info, R.id.tv_nickname));
        assertEquals("lisi", text(info, R.id.tv_username));
        assertEquals("13800000002", text(info, R.id.tv_mobile));
        assertEquals("2", text(info, R.id.tv_user_id));
    }

    @Test
    public void aUserInNoStoreGroupStillSeesTheCounters() {
        // Replaces the group array with an empty one, for example "group":[{...}] becomes
        // "group":[]; the pattern stops at the first ], so it expects a flat array.
        ServerAnswers.rewrite("/api/user/index", s -> s.replaceAll("\"group\":\\[[^\\]]*\\]", "\"group\":[]"));
        login("13800000001", "123456");
        MainActivity main = openMine("张三").get();
        assertEquals("累计 4", text(main, R.id.tv_lejiTuandui));
        // The counters stay filled while the store list has no rows.
        assertEquals(0, ((RecyclerView) mine(main).findViewById(R.id.rlc_myStore)).getAdapter().getItemCount());
    }

    @Test
    public void refusedTokenToastsAndLogsOut() {
        // Marks the user as logged in but with a token the server refuses.
        prefs.edit().putString("token", "expired").putInt("isLogin", 1).commit();
        MainActivity main = open(MainActivity.class, null);
        // Tab 3 is 我的, and opening it makes the request that gets refused.
        MainActivity.mTabLayout_6.getChildAt(3).performClick();
        waitFor(() -> prefs.getInt("isLogin", 1) == 0);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("请先登录"));
        // After logout the nickname field is empty.
        assertEquals("", text(main, R.id.tv_user_nickname));
    }
}
