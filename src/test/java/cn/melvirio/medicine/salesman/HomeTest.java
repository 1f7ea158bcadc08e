/*
 * Checks the main screen's home page against the seeded backend. This covers today's sales figures
 * for a salesman and for a manager, the menu grid built from fixed items, arrondi groups and 求购登记,
 * the screens each item opens, and paging and refresh through the SmartRefreshLayout. firstPage()
 * builds the expected menu titles for page 1. rest() moves the looper clock until the refresh
 * layout's animation finishes, and started() pops the application's queue of started intents. The
 * paging test edits the shared backend State directly and then refreshes, so page 1 is expected to
 * reflect the changed data.
 */
package cn.melvirio.medicine.salesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.State;
import cn.melvirio.medicine.salesman.activity.MineWantActivity;
import cn.melvirio.medicine.salesman.base.BaseContainerActivity;
import cn.melvirio.medicine.salesman.fragment.NotificationFragment;
import cn.melvirio.medicine.salesman.fragment.OrderListFragment;
import cn.melvirio.medicine.salesman.fragment.salesman.GoodsCustomFragment;
import cn.melvirio.medicine.salesman.fragment.salesman.ReportFormFragment;

/** Today's sales and the home menu, with its paging and refresh, and the way to the notifications. */
public class HomeTest extends AppTest {

    /**
     * These are the six fixed items for a salesman; for the manager, the third item is 审核订单
     * instead of 销售报表.
     */
    private static final List<String> FIXED = Arrays.asList("代客下单", "可售商品", "销售报表", "售前售后", "ERP数据", "地图导航");
    // the seeded arrondi groups by their sort
    private static final List<String> GROUPS = Arrays.asList("抗菌消炎", "心脑血管", "感冒专区", "维矿专区", "肠胃用药",
            "过敏用药", "滋补调理", "解热镇痛", "近效期特价", "医保专区", "新品推荐", "中成药");

    /** The home menu as page 1 shows it: the fixed items, the first ten groups, then 求购登记. */
    private static List<String> firstPage(List<String> fixed, List<String> groups) {
        // Six fixed items plus ten groups plus 求购登记 make 17 titles, the size the tests wait for
        // before comparing.
        List<String> titles = new ArrayList<>(fixed);
        titles.addAll(groups.subList(0, 10));
        titles.add("求购登记");
        return titles;
    }

    /** Runs the refresh layout's animations (their frames need the clock to move) until it is at rest. */
    private static void rest(SmartRefreshLayout refresh) {
        // The clock moves once before the first check, so a load or refresh that has just been
        // asked for is under way; checking first could find the layout still at None and return at
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return refresh.getState() == RefreshState.None;
        });
    }

    private static Intent started() {
        // Each call removes the next started intent from the application's queue and returns null
        // once it is empty, which the null check in menuItemsOpenTheirScreens relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aRecreatedMainScreenHoldsItsPageOnce() {
        login("yewu01");
        ActivityController<SalesmanMainActivity> main = Robolectric.buildActivity(SalesmanMainActivity.class).setup();
        settle();
        // recreate() destroys and rebuilds the activity, and the single fragment afterwards shows
        // that the restored page was not added a second time.
        main.recreate();
        settle();
        assertEquals(1, main.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void salesmanSeesTodaysSalesAndTheMenu() {
        SalesmanMainActivity main = login("yewu01");
        // yewu01 has two sales today (a third order is cancelled)
        waitFor(() -> "967.60".equals(text(main, R.id.tv_left_money)));
        assertEquals("2", text(main, R.id.tv_right_num));
        assertEquals(View.GONE, main.findViewById(R.id.cl_bcg_department).getVisibility());
        waitFor(() -> titles(main).size() == 17);
        assertEquals(firstPage(FIXED, GROUPS), titles(main));
        // the groups and 求购登记 carry their icons
        RecyclerView menu = menu(main);
        // Position 6 is the first group, right after the six fixed items, and position 16 is 求购登记,
        // after 6 + 10 items.
        ImageView group = menu.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.iv_menu_img);
        ImageView want = menu.findViewHolderForAdapterPosition(16).itemView.findViewById(R.id.iv_menu_img);
        assertEquals(R.mipmap.icon_arrondi, shadowOf(group.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_want, shadowOf(want.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void managerSeesTheDepartmentToo() {
        SalesmanMainActivity main = login("jingli01");
        // The manager sees the department totals, 1417.60 over 3 orders, while the manager's own
        // figures below stay at zero.
        waitFor(() -> "1417.60".equals(text(main, R.id.tv_left_money_department)));
        assertEquals("3", text(main, R.id.tv_right_num_department));
        assertEquals("0.00", text(main, R.id.tv_left_money));
        assertEquals("0", text(main, R.id.tv_right_num));
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_bcg_department).getVisibility());
        waitFor(() -> titles(main).size() == 17);
        assertEquals(firstPage(Arrays.asList("代客下单", "可售商品", "审核订单", "售前售后", "ERP数据", "地图导航"), GROUPS), titles(main));
        // the department card opens the department's report in the container
        click(main.findViewById(R.id.cl_bcg_department));
        Intent report = started();
        assertEquals(ReportFormFragment.class.getCanonicalName(), report.getStringExtra("className"));
        // The department report is the same ReportFormFragment, told apart by the true
        // "department" flag in its args bundle.
        assertTrue(report.getBundleExtra("args").getBoolean("department"));
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        SalesmanMainActivity main = login("yewu01");
        waitFor(() -> titles(main).size() == 17);
        clickMenu(main, "代客下单");
        Intent order = started();
        // Menu items open the shared container activity; the "className" extra tells it which
        // fragment to show, and "title" sets its title.
        assertEquals(BaseContainerActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(OrderListFragment.class.getCanonicalName(), order.getStringExtra("className"));
        assertEquals("代客下单", order.getStringExtra("title"));
        clickMenu(main, "心脑血管");
        Intent group = started();
        assertEquals(GoodsCustomFragment.class.getCanonicalName(), group.getStringExtra("className"));
        assertEquals("心脑血管", group.getStringExtra("title"));
        // 心脑血管 is seeded with id a3, which is passed to the group screen as its "id" argument.
        assertEquals("a3", group.getBundleExtra("args").getString("id"));
        // 求购登记 is an activity of its own: it alone opens
        clickMenu(main, "求购登记");
        assertEquals(MineWantActivity.class.getName(), started().getComponent().getClassName());
        assertNull(started());
    }

    @Test
    public void theNotificationsOpenInTheContainer() {
        SalesmanMainActivity main = login("yewu01");
        click(main.findViewById(R.id.tv_notification));
        BaseContainerActivity container = next(BaseContainerActivity.class);
        assertEquals("通知", text(container, R.id.tv_titlebar_title));
        assertTrue(container.getSupportFragmentManager().getFragments().get(0) instanceof NotificationFragment);
    }

    @Test
    public void loadMoreUntilTheLastPageThenRefresh() {
        SalesmanMainActivity main = login("yewu01");
        waitFor(() -> titles(main).size() == 17);
        SmartRefreshLayout refresh = main.findViewById(R.id.mSmartRefreshLayout);
        // page 2 holds the last two groups; they follow 求购登记, drawn in the grid
        refresh.autoLoadMore();
        rest(refresh);
        // Page 2 adds the two remaining groups, so 17 + 2 = 19 titles.
        assertEquals(19, titles(main).size());
        assertEquals(Arrays.asList("求购登记", "新品推荐", "中成药"), titles(main).subList(16, 19));
        // All 19 rows are laid out, so the added items are drawn in the grid as well as held in
        // the data.
        assertEquals(19, menu(main).getChildCount());
        assertEquals("中成药", text(menu(main).getChildAt(18), R.id.tv_menu_intro));
        // page 3 is empty
        refresh.autoLoadMore();
        rest(refresh);
        assertEquals(19, titles(main).size());
        // a new group and the day's sales show after a refresh, which starts again at page 1
        synchronized (State.class) {
            JSONObject group = new JSONObject();
            group.put("id", "a99");
            group.put("arrondiName", "季节用药");
            // Sort 0 places the new group ahead of all seeded groups, which is why groups.add(0,
            // ...) below puts it first.
            group.put("sort", 0);
            State.get().list("arrondi").add(group);
            // Clearing the orders brings today's count to 0 and the money to 0.00, the values
            // checked after the refresh.
            State.get().list("orders").clear();
        }
        refresh.autoRefresh();
        rest(refresh);
        waitFor(() -> "0".equals(text(main, R.id.tv_right_num)) && titles(main).contains("季节用药"));
        List<String> groups = new ArrayList<>(GROUPS);
        groups.add(0, "季节用药");
        // After the refresh, page 1 holds the new group followed by the first nine seeded groups,
        // since only ten groups fit on a page.
        assertEquals(firstPage(FIXED, groups), titles(main));
        assertEquals("0.00", text(main, R.id.tv_left_money));
    }
}
