package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

public class PintuanHistoryActivityTest extends AppTestBase {

    private static String status(ListView lv, int position) {
        return text(row(lv, position), R.id.tv_status);
    }

    @Test
    public void myGroupBuysShowTheirStateRefreshAndLoadMoreUntilNoMoreData() {
        login("13800000001", "123456");
        PintuanHistoryActivity a = open(PintuanHistoryActivity.class, null);
        ListView lv = a.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 2);
        // newest first: the open orange group, then the finished crab group
        assertEquals("拼团：赣南脐橙 5斤", text(row(lv, 0), R.id.tv_name));
        assertEquals("拼团中", status(lv, 0));
        assertEquals("拼团成功", status(lv, 1));

        SmartRefreshLayout ref = a.findViewById(R.id.ref);
        pull(ref);
        waitFor(() -> !ref.isRefreshing() && lv.getAdapter() != null && lv.getAdapter().getCount() >= 2);
        loadMore(ref);
        waitFor(() -> "没有数据了~".equals(lastToast()));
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
}
