/*
 * Tests the screen listing the logged-in user's own group buys: each row's status text,
 * pull-to-refresh, and load-more until the server has no more data. It also covers the empty view
 * for a user with none, and how a failed or refused answer is handled. Failures and altered
 * answers come from ServerAnswers, which puts an interceptor on the app's shared HTTP client for
 * PATH. stop() removes it after every test so it cannot reach the next one.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.squareup.okhttp.Interceptor;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PintuanHistoryActivityTest extends AppTestBase {

    /**
     * ServerAnswers compares this with the request's encoded path, so it carries no host or query.
     */
    private static final String PATH = "/api/jigsaw/my_jigsaw";

    @After
    public void stop() {
        ServerAnswers.clear();
    }

    private static String status(ListView lv, int position) {
        return text(row(lv, position), R.id.tv_status);
    }

    @Test
    public void myGroupBuysShowTheirStateRefreshAndLoadMoreUntilNoMoreData() {
        login("13800000001", "123456");
        PintuanHistoryActivity a = open(PintuanHistoryActivity.class, null);
        ListView lv = a.findViewById(R.id.lv);
        // The adapter stays null until the first page has been shown, so it is checked before
        // counting.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 2);
        // newest first: the open orange group, then the finished crab group
        assertEquals("拼团：赣南脐橙 5斤", text(row(lv, 0), R.id.tv_name));
        assertEquals("拼团中", status(lv, 0));
        assertEquals("拼团成功", status(lv, 1));

        SmartRefreshLayout ref = a.findViewById(R.id.ref);
        pull(ref);
        waitFor(() -> !ref.isRefreshing() && lv.getAdapter() != null && lv.getAdapter().getCount() >= 2);
        // This user's group buys fit in one page, so the next page comes back empty and the screen
        // says there is no more data.
        loadMore(ref);
        waitFor(() -> "没有数据了~".equals(lastToast()));

        // a failed pull shows no row the list no longer has
        ServerAnswers.fail("/api/jigsaw/my_jigsaw");
        pull(ref);
        settle();
        // Zero children means the failed refresh left no old rows on screen.
        assertEquals(0, lv.getChildCount());
    }

    @Test
    public void groupWhoseDeadlinePassedWithSeatsLeftShowsFailed() {
        login("13800000002", "123456");
        PintuanHistoryActivity a = open(PintuanHistoryActivity.class, null);
        ListView lv = a.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        assertEquals("拼团：阳澄湖大闸蟹", text(row(lv, 0), R.id.tv_name));
        assertEquals("拼团失败", status(lv, 0));
    }

    @Test
    public void userWithNoGroupBuySeesTheEmptyView() {
        login("13800000003", "abc123");
        PintuanHistoryActivity a = open(PintuanHistoryActivity.class, null);
        waitFor(() -> a.findViewById(R.id.rl_defaut_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.ref).getVisibility());
    }

    @Test
    public void aFailedLoadMoreSaysSoAndTheNextAsksForTheSamePage() {
        login("13800000001", "123456");
        PintuanHistoryActivity a = open(PintuanHistoryActivity.class, null);
        ListView lv = a.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        List<String> pages = new ArrayList<>();
        // Records the page query value of every request the client sends from here on.
        Interceptor pagesAsked = chain -> {
            pages.add(chain.request().httpUrl().queryParameter("page"));
            return chain.proceed(chain.request());
        };
        // Added after the first page has loaded, so only the two load-more requests are recorded.
        // It is ahead of the interceptor that ServerAnswers.fail adds next, so it also sees the
        // request that then fails.
        OkHttpUtils.getClient().interceptors().add(pagesAsked);
        try {
            SmartRefreshLayout ref = a.findViewById(R.id.ref);
            ServerAnswers.fail(PATH);
            loadMore(ref);
            waitFor(() -> "网络异常，请稍后重试".equals(lastToast()));
            ServerAnswers.clear();
            loadMore(ref);
            waitFor(() -> "没有数据了~".equals(lastToast()));
            // Both requests asked for page 2: the failed load-more did not move the page counter
            // on.
            assertEquals("[2, 2]", pages.toString());
        } finally {
            // ServerAnswers.clear does not know about this interceptor, so it is removed here even
            // when an assertion fails.
            OkHttpUtils.getClient().interceptors().remove(pagesAsked);
        }
    }

    @Test
    public void loadMoreBeforeTheFirstPageCameLeavesItToThePullDown() {
        login("13800000001", "123456");
        // the first page is refused; every later answer gives the user's two group buys
        String[] firstPage = {null};
        ServerAnswers.rewrite(PATH, s -> {
            if (firstPage[0] == null) {
                firstPage[0] = s;
                return "{\"code\":0,\"msg\":\"系统维护\",\"data\":null}";
            }
            return firstPage[0];
        });
        PintuanHistoryActivity a = open(PintuanHistoryActivity.class, null);
        ListView lv = a.findViewById(R.id.lv);
        settle();
        SmartRefreshLayout ref = a.findViewById(R.id.ref);
        loadMore(ref);
        settle();
        // The adapter is still null: a load-more with no first page shown sets no list up.
        assertNull(lv.getAdapter());
        pull(ref);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
    }
}
