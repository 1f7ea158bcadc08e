/*
 * Checks the pre-sale and after-sale refund lists and the ERP order-data list, each hosted as a
 * tab fragment inside BaseContainerActivity after logging in as yewu01. Pages are found through
 * the pager's fragment tags, and their rows are cast to OrderPreBean or ErpListBean.ErpList and
 * reduced to numbers, so each assertion compares numbers in display order. Filters run through the
 * page's own inputs and search button, while the pull and load-more handlers are called on the
 * fragment directly with its refresh layout.
 */
package cn.melvirio.medicine.salesman;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.melvirio.medicine.salesman.activity.OrderAfterPreDetailActivity;
import cn.melvirio.medicine.salesman.base.BaseContainerActivity;
import cn.melvirio.medicine.salesman.bean.ErpListBean;
import cn.melvirio.medicine.salesman.bean.OrderPreBean;
import cn.melvirio.medicine.salesman.event.MainTabChangeEvent;
import cn.melvirio.medicine.salesman.fragment.ErpListFragment;
import cn.melvirio.medicine.salesman.fragment.OrderAfterPreFragment;
import cn.melvirio.medicine.salesman.fragment.salesman.ErpTabLayoutFragment;
import cn.melvirio.medicine.salesman.fragment.salesman.OrderAfterPreTabFragment;

import zm.bus.event.BusProvider;

/** Pre-sale and after-sale refunds and the ERP order data, for yewu01. */
public class RefundTest extends AppTest {

    /** The refund numbers listed. */
    private static List<String> refunds(View view) {
        // Each row is cast to OrderPreBean, so this only suits the refund pages; a row of another
        // type throws ClassCastException.
        List<String> nos = new ArrayList<>();
        for (Object row : rows(view)) nos.add(((OrderPreBean) row).refundMoneyNo);
        return nos;
    }

    /** The ERP numbers listed. */
    private static List<String> erps(View view) {
        // Same as refunds but casting to ErpListBean.ErpList, for the ERP pages only.
        List<String> nos = new ArrayList<>();
        for (Object row : rows(view)) nos.add(((ErpListBean.ErpList) row).orderNo);
        return nos;
    }

    /** The screen that the home menu opens with the fragment and title, for yewu01. */
    private static BaseContainerActivity menu(Class<? extends Fragment> type, String title) {
        // startContainerActivity takes the fragment by its canonical class name; the refund tests
        // pass a null title.
        BaseContainerActivity.startContainerActivity(login("yewu01"), type.getCanonicalName(), title);
        return next(BaseContainerActivity.class);
    }

    /** The fragment of the tab at the position. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(BaseContainerActivity container, int position) {
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so the page
        // is found by that tag under the tab fragment in fl_fragment; it is null until the pager
        // has created it.
        Fragment tabs = container.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        return (T) tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    /** Selects the tab at the position and returns its page once its first load has come. */
    private static View page(BaseContainerActivity container, int position) {
        ((TabLayout) container.findViewById(R.id.tabLayout)).getTabAt(position).select();
        // The page, its view and its first rows can each appear at different times, so every poll
        // repeats the lookup; returning early would give a null view or an empty list.
        waitFor(() -> tab(container, position) != null && tab(container, position).getView() != null
                && !rows(tab(container, position).getView()).isEmpty());
        return tab(container, position).getView();
    }

    @Test
    public void refundListOpensTheRefundsDetail() {
        // Tab 0 holds the pre-sale refunds, which the list shows in the order TK2023000001,
        // TK2023000002.
        BaseContainerActivity container = menu(OrderAfterPreTabFragment.class, null);
        View pre = page(container, 0);
        assertEquals(Arrays.asList("TK2023000001", "TK2023000002"), refunds(pre));
        View first = row(pre.findViewById(R.id.recyclerView), 0);
        assertEquals("仁和大药房（中山路店）", text(first, R.id.tv_shop_name));
        assertEquals("售前单号:TK2023000001", text(first, R.id.tv_after_pre_num));
        assertEquals("售前退货金额:¥99.00", text(first, R.id.tv_after_pre_money));
        first.performClick();
        Activity detail = next(OrderAfterPreDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        // The detail loads after opening; its other fields are read only once the order number has
        // come in.
        waitFor(() -> "订单编号:DD2023000001".equals(text(screen, R.id.tv_order_num)));
        assertEquals("退款方式:原路退回", text(screen, R.id.tv_after_type));
        assertEquals("退款状态:退款中", text(screen, R.id.tv_after_status));
        assertEquals("售前单号:TK2023000001", text(screen, R.id.tv_after_pre_num));
        assertEquals("合计退款金额:¥99.00", text(screen, R.id.tv_real_money));
        View line = row(detail.findViewById(R.id.recyclerView1), 0);
        assertEquals("退货数量:10", text(line, R.id.tv_after_num));
        // The line returned 10 of the 40 ordered, worth 99.00 in all.
        assertEquals("订单数量:40", text(line, R.id.tv_num));
    }

    @Test
    public void afterSaleRefundsByCompanyAndDatesUntilAPullClearsThem() {
        BaseContainerActivity container = menu(OrderAfterPreTabFragment.class, null);
        View after = page(container, 1);
        assertEquals(Arrays.asList("TK2023000003", "TJ2023000004", "TK2023000005"), refunds(after));
        assertEquals("售后/调价单号:TK2023000003", text(row(after.findViewById(R.id.recyclerView), 0), R.id.tv_after_pre_num));
        click(after.findViewById(R.id.tv_add));
        // A window from six to two days back keeps two of the three refunds; TK2023000003 falls
        // outside it.
        pickDate(after.findViewById(R.id.tv_start_date), LocalDate.now().minusDays(6));
        pickDate(after.findViewById(R.id.tv_end_date), LocalDate.now().minusDays(2));
        click(after.findViewById(R.id.iv_search_img));
        waitFor(() -> refunds(after).equals(Arrays.asList("TJ2023000004", "TK2023000005")));
        // Adding a company to the dates narrows two rows to one, so the filters apply together.
        type(after, R.id.et_client_name, "济世");
        click(after.findViewById(R.id.iv_search_img));
        waitFor(() -> refunds(after).equals(Arrays.asList("TK2023000005")));
        // a pull reloads without the filters
        SmartRefreshLayout refresh = after.findViewById(R.id.refreshLayout);
        ((OrderAfterPreFragment) tab(container, 1)).onRefresh(refresh);
        // Calling onRefresh with the page's layout acts like a pull: all three rows return and the
        // date and company inputs go back to their empty state.
        waitFor(() -> refunds(after).size() == 3);
        assertEquals("开始时间", text(after, R.id.tv_start_date));
        assertEquals("", text(after, R.id.et_client_name));
    }

    @Test
    public void erpOrdersOfAllTypesPageByPage() {
        BaseContainerActivity container = menu(ErpTabLayoutFragment.class, "ERP订单数据");
        // The title given to startContainerActivity is what the title bar shows.
        assertEquals("ERP订单数据", text(container.getWindow().getDecorView(), R.id.tv_titlebar_title));
        View all = page(container, 0);
        // The first page holds ten rows mixing the numbers of all three kinds that the later tabs
        // list apart.
        assertEquals(Arrays.asList("XS23120001", "XT23120001", "XS23120002", "TJ23120001", "XS23120003",
                "XS23120004", "XT23120002", "XS23120005", "XS23120006", "TJ23120002"), erps(all));
        View returned = row(all.findViewById(R.id.recyclerView), 1);
        assertEquals("仁和大药房（中山路店）", text(returned, R.id.tv_shop_name));
        assertEquals("退货单", text(returned, R.id.tv_status));
        // A return row's amount is shown negative, with one decimal place.
        assertEquals("订单金额：-¥35.0", text(returned, R.id.orderMoney));
        assertEquals("ERP业务员：李强", text(returned, R.id.saleName));
        ((ErpListFragment) tab(container, 0)).onLoadMore(all.findViewById(R.id.refreshLayout));
        waitFor(() -> erps(all).size() == 12);
        // Appended rows follow the first ten, XS23120008 before XS23120007.
        assertEquals(Arrays.asList("XS23120008", "XS23120007"), erps(all).subList(10, 12));
    }

    @Test
    public void erpTabsListTheirTypes() {
        BaseContainerActivity container = menu(ErpTabLayoutFragment.class, "ERP订单数据");
        TabLayout tabs = container.findViewById(R.id.tabLayout);
        assertEquals("出库单", text(tabs.getTabAt(1).getCustomView(), R.id.tv_title));
        // Tab 1 lists eight rows, the eight XS numbers across both pages of the all-types list.
        assertEquals(8, rows(page(container, 1)).size());
        assertEquals("调价单", text(tabs.getTabAt(2).getCustomView(), R.id.tv_title));
        assertEquals(Arrays.asList("TJ23120001", "TJ23120002"), erps(page(container, 2)));
        assertEquals("退货单", text(tabs.getTabAt(3).getCustomView(), R.id.tv_title));
        assertEquals(Arrays.asList("XT23120001", "XT23120002"), erps(page(container, 3)));
    }

    @Test
    public void erpOpensOnTheStoredTab() {
        SalesmanMainActivity main = login("yewu01");
        // The event with value 2 is posted before the screen opens, and the screen is expected to
        // open on pager item 1.
        BusProvider.getInstance().post(new MainTabChangeEvent(2));
        BaseContainerActivity.startContainerActivity(main, ErpTabLayoutFragment.class.getCanonicalName(), "ERP订单数据");
        BaseContainerActivity container = next(BaseContainerActivity.class);
        assertEquals(1, ((ViewPager) container.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void erpOrdersByEachFilterAndReset() {
        BaseContainerActivity container = menu(ErpTabLayoutFragment.class, "ERP订单数据");
        View all = page(container, 0);
        click(all.findViewById(R.id.tv_add));
        type(all, R.id.et_custom_services, "郑洁");
        click(all.findViewById(R.id.iv_search_img));
        // The customer-service filter alone keeps five of the twelve rows.
        waitFor(() -> erps(all).equals(Arrays.asList("TJ23120001", "XS23120003", "XT23120002", "XS23120005", "XS23120008")));
        pickDate(all.findViewById(R.id.tv_start_date), LocalDate.now().minusDays(6));
        // Adding dates six to three days back keeps two of those five.
        pickDate(all.findViewById(R.id.tv_end_date), LocalDate.now().minusDays(3));
        click(all.findViewById(R.id.iv_search_img));
        waitFor(() -> erps(all).equals(Arrays.asList("XS23120003", "XT23120002")));
        // the online number counts as an ERP number
        type(all, R.id.et_erp, "DD2023000009");
        click(all.findViewById(R.id.iv_search_img));
        // The online number DD2023000009 matches one of the two, XS23120003.
        waitFor(() -> erps(all).equals(Arrays.asList("XS23120003")));
        // restInputs clears every input, so the company search starts again from the full list.
        click(all.findViewById(R.id.restInputs));
        type(all, R.id.et_client_name, "仁和");
        click(all.findViewById(R.id.iv_search_img));
        waitFor(() -> erps(all).equals(Arrays.asList("XS23120001", "XT23120001", "XS23120002")));
        // A salesman added to the company filter leaves nothing, since both must match.
        type(all, R.id.et_salesman, "王芳");
        click(all.findViewById(R.id.iv_search_img));
        waitFor(() -> erps(all).isEmpty());
    }
}
