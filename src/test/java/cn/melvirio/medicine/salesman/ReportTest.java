/*
 * Checks the report screens for three roles: a director's home overview of departments, a
 * department manager's report and review tabs, and a salesman's own report with its order and
 * goods lists. Each screen is a BaseContainerActivity whose tab fragments are found by exact class
 * or by their booleanAgree argument, and rows are read from the adapters and reduced to
 * order-number suffixes or name-and-count strings. Filters run through the filter dialog or the
 * page's inputs and sorts through the radio buttons. Review answers change State, which the tests
 * read back for the order's new status.
 */
package cn.melvirio.medicine.salesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.State;
import cn.melvirio.medicine.salesman.activity.DrugOrderDetailActivity;
import cn.melvirio.medicine.salesman.base.BaseContainerActivity;
import cn.melvirio.medicine.salesman.bean.CheckOrderBean;
import cn.melvirio.medicine.salesman.bean.DrugListBean;
import cn.melvirio.medicine.salesman.fragment.DrugsListDepartFragment;
import cn.melvirio.medicine.salesman.fragment.DrugsListFragment;
import cn.melvirio.medicine.salesman.fragment.ReportFormListDepartFragment;
import cn.melvirio.medicine.salesman.fragment.ReportFormListFragment;
import cn.melvirio.medicine.salesman.fragment.department.OrderCheckFragment;

/** Sales reports, the department overview and the order review. */
public class ReportTest extends AppTest {

    /** The order numbers listed, by their last digits. */
    private static List<Integer> orders(View view) {
        List<Integer> nos = new ArrayList<>();
        // substring(6) drops the first six characters, so DD2023000004 leaves 000004 and parses to
        // 4; every listed number must carry a six-character prefix.
        for (Object row : rows(view)) nos.add(Integer.parseInt(((CheckOrderBean) row).orderNo.substring(6)));
        return nos;
    }

    /** "name buyCounts/refundCounts" of each goods listed. */
    private static List<String> drugs(View view) {
        // Bought and refunded counts are joined as "name bought/refunded", so goods bought 60
        // times and refunded 10 read "name 60/10".
        List<String> goods = new ArrayList<>();
        for (Object row : rows(view)) {
            DrugListBean drug = (DrugListBean) row;
            goods.add(drug.goodsName + " " + drug.buyCounts + "/" + drug.refundCounts);
        }
        return goods;
    }

    /** The page of the given class in the container's tabs. */
    private static View page(BaseContainerActivity container, Class<? extends Fragment> type) {
        // The class must match exactly, not as a subclass, and the fragment must have a view; the
        // last match found in a poll wins.
        Fragment tabs = container.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        View[] page = new View[1];
        waitFor(() -> {
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                if (f.getClass() == type && f.getView() != null) page[0] = f.getView();
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** The container that the home menu's item opens. */
    private static BaseContainerActivity fromMenu(String user, String title) {
        // The menu lists its items only some time after login, so the test waits for the title
        // before clicking it.
        SalesmanMainActivity main = login(user);
        waitFor(() -> titles(main).contains(title));
        clickMenu(main, title);
        return next(BaseContainerActivity.class);
    }

    /** The department report that the department manager's home card opens. */
    private static BaseContainerActivity departmentReport() {
        // The department card gives the manager's own department report, whose name comes from the
        // login rather than the card.
        SalesmanMainActivity main = login("jingli01");
        click(main.findViewById(R.id.cl_bcg_department));
        return next(BaseContainerActivity.class);
    }

    /** Picks the named row of an open bottom list. */
    private static void pickItem(String name) {
        // The loop has no end condition of its own: it returns only when a row's title equals the
        // name.
        RecyclerView items = latestDialog().findViewById(R.id.rcy_item);
        for (int i = 0; ; i++) {
            TextView item = row(items, i).findViewById(R.id.tv_title);
            // contentEquals compares against the CharSequence text as it is, whether or not the
            // TextView holds a String.
            if (name.contentEquals(item.getText())) {
                item.performClick();
                return;
            }
        }
    }

    /** Whether the money of the rows runs downwards (or upwards). */
    private static boolean byMoney(View view, boolean down) {
        // Amounts are parsed as BigDecimal, so compareTo ignores scale (100.5 equals 100.50) and
        // no float rounding enters.
        List<CheckOrderBean> rows = rows(view);
        for (int i = 1; i < rows.size(); i++) {
            int c = new BigDecimal(rows.get(i - 1).totalMoney).compareTo(new BigDecimal(rows.get(i).totalMoney));
            // Going down, any row larger than the one before fails; going up, any smaller one;
            // equal neighbours pass either way.
            if (down ? c < 0 : c > 0) return false;
        }
        // Zero or one row returns false, so a wait on byMoney keeps waiting until at least two
        // rows are loaded instead of passing on an empty list.
        return rows.size() > 1;
    }

    @Test
    public void departmentOverviewOpensTheDepartmentsReport() {
        View home = login("zongjian").getSupportFragmentManager().getFragments().get(0).getView();
        // The director's home is the main screen's first fragment, with two department cards in
        // its data.
        waitFor(() -> rows(home).size() == 2);
        // yesterday's sales of everyone: o6, o8 and o10 (o7 was rejected)
        assertEquals("625.80", text(home, R.id.tv_left_money));
        assertEquals("3", text(home, R.id.tv_right_num));
        RecyclerView cards = home.findViewById(R.id.recyclerView);
        // Card positions run one ahead of the two data rows, so the first department is at 1 and
        // the second at 2.
        View east = row(cards, 1);
        assertEquals("部门名称:华东销售部", text(east, R.id.tv_name));
        assertEquals("销售总额:1417.60", text(east, R.id.tv_sale_money));
        assertEquals("订单总量:3", text(east, R.id.tv_order_num));
        assertEquals("部门名称:华南销售部", text(row(cards, 2), R.id.tv_name));
        east.performClick();
        BaseContainerActivity report = next(BaseContainerActivity.class);
        View orders = page(report, ReportFormListDepartFragment.class);
        // The first page shows ten orders, while the count further down is eleven.
        waitFor(() -> rows(orders).size() == 10);
        assertEquals("部门名称:华东销售部", text(orders, R.id.dept_name));
        // the department's sales of all time: 11 of its 14 orders (o3 and o14 cancelled, o7 rejected)
        assertEquals("11", text(orders, R.id.tv_right_num));
        assertEquals("3799.20", text(orders, R.id.tv_left_money));
        // The same department's orders include 4 and 8, which the personal list of the next test
        // doesn't.
        assertEquals(Arrays.asList(3, 2, 1, 4, 6, 8, 7, 16, 9, 11), orders(orders));
        View drugs = page(report, DrugsListDepartFragment.class);
        assertEquals("部门名称:华东销售部", text(drugs, R.id.tv_name));
    }

    @Test
    public void personalReportListsOwnOrdersAndOpensTheirDetail() {
        BaseContainerActivity report = fromMenu("yewu01", "销售报表");
        View orders = page(report, ReportFormListFragment.class);
        waitFor(() -> rows(orders).size() == 10);
        // The personal first page has ten of yewu01's own orders; 4 and 8 belong to the staff
        // member picked in the department tests.
        assertEquals(Arrays.asList(3, 2, 1, 6, 7, 16, 9, 11, 12, 13), orders(orders));
        View first = row(orders.findViewById(R.id.recyclerView), 0);
        assertEquals("百姓大药房（解放路店）", text(first, R.id.tv_shop_name));
        assertEquals("订单状态:已取消", text(first, R.id.tv_order_status));
        assertEquals("下单人:李强", text(first, R.id.tv_order_final));
        first.performClick();
        DrugOrderDetailActivity detail = next(DrugOrderDetailActivity.class);
        // The detail loads after opening, so the wait for its order number confirms the row opened
        // order 3.
        waitFor(() -> "订单编号:DD2023000003".equals(text(detail.getWindow().getDecorView(), R.id.tv_order_num)));
    }

    @Test
    public void drugsListBoughtAndRefundedCountsByNameAndDates() {
        BaseContainerActivity report = fromMenu("yewu01", "销售报表");
        ((TabLayout) report.findViewById(R.id.tabLayout)).getTabAt(1).select();
        View drugs = page(report, DrugsListFragment.class);
        // The goods tab lists eight goods, each with summed bought and refunded counts.
        waitFor(() -> rows(drugs).size() == 8);
        assertTrue(drugs(drugs).contains("板蓝根颗粒 60/10"));
        type(drugs, R.id.et_client_name, "阿莫西林");
        click(drugs.findViewById(R.id.tv_add));
        // Only a start three days back is picked, leaving the end open.
        pickDate(drugs.findViewById(R.id.tv_start_date), LocalDate.now().minusDays(3));
        click(drugs.findViewById(R.id.iv_search_img));
        // o1 today and o9 three days ago; o15 is older
        waitFor(() -> drugs(drugs).equals(Arrays.asList("阿莫西林胶囊 30/0")));
    }

    @Test
    public void departmentDrugsOfOneStaffMember() {
        BaseContainerActivity report = departmentReport();
        View drugs = page(report, DrugsListDepartFragment.class);
        click(drugs.findViewById(R.id.tv_add));
        click(drugs.findViewById(R.id.tv_order_people));
        // The staff list arrives after a request, so the wait holds until the newest dialog is
        // showing and has its item list.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && latestDialog().findViewById(R.id.rcy_item) != null);
        pickItem("王芳");
        assertEquals("王芳", text(drugs, R.id.tv_order_people));
        click(drugs.findViewById(R.id.iv_search_img));
        waitFor(() -> drugs(drugs).equals(Arrays.asList("蒙脱石散 30/0", "复方磷酸可待因口服溶液 4/1")));
    }

    @Test
    public void orderFilterTakesQuickRangesStatusCompanyAndDates() {
        View orders = page(fromMenu("yewu01", "销售报表"), ReportFormListFragment.class);
        waitFor(() -> rows(orders).size() == 10);
        click(orders.findViewById(R.id.rb_filter));
        // The dialog's view is kept once and used after each later rb_filter click, so the same
        // dialog must come back holding its earlier choices.
        View filter = latestDialog();
        // the personal report has no staff and no review result to choose
        assertEquals(View.GONE, filter.findViewById(R.id.tv_order_people).getVisibility());
        assertEquals(View.GONE, filter.findViewById(R.id.ll_status).getVisibility());
        // The first quick range keeps 3, 2 and 1.
        click(filter.findViewById(R.id.tv_date_001));
        click(filter.findViewById(R.id.tv_dialog_confirm));
        waitFor(() -> orders(orders).equals(Arrays.asList(3, 2, 1)));
        click(orders.findViewById(R.id.rb_filter));
        click(filter.findViewById(R.id.tv_order_status));
        pickItem("已完成");
        assertEquals("已完成", text(filter, R.id.tv_order_status));
        click(filter.findViewById(R.id.tv_date_002));
        click(filter.findViewById(R.id.tv_dialog_confirm));
        // The completed status with the second quick range keeps 6, 9 and 11.
        waitFor(() -> orders(orders).equals(Arrays.asList(6, 9, 11)));
        click(orders.findViewById(R.id.rb_filter));
        click(filter.findViewById(R.id.tv_date_003));
        click(filter.findViewById(R.id.tv_dialog_confirm));
        // The third quick range, the status kept, adds 12.
        waitFor(() -> orders(orders).equals(Arrays.asList(6, 9, 11, 12)));
        // picked days replace the quick range, the later one shown as the end
        click(orders.findViewById(R.id.rb_filter));
        // A start later than the end is swapped: start one day back and end three days back show
        // as start three, end one.
        pickDate(filter.findViewById(R.id.tv_start_date), LocalDate.now().minusDays(1));
        pickDate(filter.findViewById(R.id.tv_end_date), LocalDate.now().minusDays(3));
        assertEquals(LocalDate.now().minusDays(3).toString(), text(filter, R.id.tv_start_date));
        assertEquals(LocalDate.now().minusDays(1).toString(), text(filter, R.id.tv_end_date));
        // a start picked between them keeps that order
        pickDate(filter.findViewById(R.id.tv_start_date), LocalDate.now().minusDays(2));
        assertEquals(LocalDate.now().minusDays(2).toString(), text(filter, R.id.tv_start_date));
        assertEquals(LocalDate.now().minusDays(1).toString(), text(filter, R.id.tv_end_date));
        pickDate(filter.findViewById(R.id.tv_start_date), LocalDate.now().minusDays(3));
        click(filter.findViewById(R.id.tv_dialog_confirm));
        // A start back at three days gives three to one days back, which with the completed status
        // keeps 6 and 9.
        waitFor(() -> orders(orders).equals(Arrays.asList(6, 9)));
        // the company box also takes order numbers; reset lists everything at once
        click(orders.findViewById(R.id.rb_filter));
        type(filter, R.id.edit_order_no, "仁和");
        click(filter.findViewById(R.id.tv_dialog_confirm));
        waitFor(() -> orders(orders).equals(Arrays.asList(6)));
        click(orders.findViewById(R.id.rb_filter));
        // Cancel clears dates and status and reloads all ten at once.
        click(filter.findViewById(R.id.tv_dialog_cancel));
        waitFor(() -> rows(orders).size() == 10);
        assertEquals("开始时间", text(filter, R.id.tv_start_date));
        assertEquals("", text(filter, R.id.tv_order_status));
        // a manager's personal report (his own orders: none) stays his own after a filter and a reset
        SalesmanMainActivity main = login("jingli01");
        click(main.findViewById(R.id.cl_bcg));
        View own = page(next(BaseContainerActivity.class), ReportFormListFragment.class);
        click(own.findViewById(R.id.rb_filter));
        click(latestDialog().findViewById(R.id.tv_date_001));
        click(latestDialog().findViewById(R.id.tv_dialog_confirm));
        // A wait for zero rows would pass before any reload, so the test settles first and asserts
        // after.
        settle();
        assertEquals(0, rows(own).size());
        click(own.findViewById(R.id.rb_filter));
        click(latestDialog().findViewById(R.id.tv_dialog_cancel));
        settle();
        assertEquals(0, rows(own).size());
    }

    @Test
    public void departmentOrdersOfOneStaffMember() {
        View orders = page(departmentReport(), ReportFormListDepartFragment.class);
        waitFor(() -> rows(orders).size() == 10);
        // the card names no department: the manager's own, saved at login
        assertEquals("部门名称:华东销售部", text(orders, R.id.dept_name));
        click(orders.findViewById(R.id.rb_filter));
        View filter = latestDialog();
        click(filter.findViewById(R.id.tv_order_people));
        // The staff picker is a second dialog; waiting until the newest dialog is no longer the
        // filter makes pickItem read the picker's list.
        waitFor(() -> latestDialog() != filter);
        pickItem("王芳");
        click(filter.findViewById(R.id.tv_dialog_confirm));
        waitFor(() -> orders(orders).equals(Arrays.asList(4, 8)));
        // The count shows 2, the filtered orders, not the department's eleven.
        assertEquals("2", text(orders, R.id.tv_right_num));
    }

    @Test
    public void ordersSortByMoneyAndDate() {
        View orders = page(fromMenu("yewu01", "销售报表"), ReportFormListFragment.class);
        waitFor(() -> rows(orders).size() == 10);
        // The first money click sorts from high to low, the second from low to high.
        click(orders.findViewById(R.id.rb_sales));
        waitFor(() -> byMoney(orders, true));
        click(orders.findViewById(R.id.rb_sales));
        waitFor(() -> byMoney(orders, false));
        // the date sort drops the money sort: newest first, then oldest first
        click(orders.findViewById(R.id.rb_date));
        // The first date click gives the loaded order again, newest first.
        waitFor(() -> orders(orders).equals(Arrays.asList(3, 2, 1, 6, 7, 16, 9, 11, 12, 13)));
        click(orders.findViewById(R.id.rb_date));
        // The second reverses all twelve (3, 2, 1, 6, 7, 16, 9, 11, 12, 13, 14, 15), so 15 and 14
        // come first and 2 and 3 fall off the first page of ten.
        waitFor(() -> orders(orders).equals(Arrays.asList(15, 14, 13, 12, 11, 9, 16, 7, 6, 1)));
    }

    /** The review tab (未审核 or 已审核) of jingli01, manager of 华东销售部, once listed. */
    private static OrderCheckFragment review(BaseContainerActivity tabs, boolean reviewed) {
        ((TabLayout) tabs.findViewById(R.id.tabLayout)).getTabAt(reviewed ? 1 : 0).select();
        Fragment parent = tabs.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        OrderCheckFragment[] tab = new OrderCheckFragment[1];
        waitFor(() -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                // Tabs are told apart by their booleanAgree argument, not by position; each child
                // fragment must have arguments or this throws.
                if (f.getArguments().getBoolean("booleanAgree") == reviewed && f.getView() != null) tab[0] = (OrderCheckFragment) f;
            }
            // A tab that never lists anything keeps the wait running, since an empty tab is not
            // returned.
            return tab[0] != null && !rows(tab[0].getView()).isEmpty();
        });
        return tab[0];
    }

    /** Answers the review of the first waiting order and confirms. */
    private static OrderCheckFragment answer(BaseContainerActivity tabs, int button) {
        View waiting = review(tabs, false).getView();
        // only o4 of the department waits (o10 is of 华南销售部)
        assertEquals(Arrays.asList(4), orders(waiting));
        // button is tv_agree or tv_unagree, and the dialog's question text follows from it.
        click(row(waiting.findViewById(R.id.recyclerView), 0).findViewById(button));
        View ask = latestDialog();
        assertEquals(button == R.id.tv_agree ? "确定审核通过" : "确定审核拒绝", text(ask, R.id.tv_content));
        click(ask.findViewById(R.id.tv_confirm));
        // The answered order leaves the waiting list before the reviewed tab is selected and
        // returned.
        waitFor(() -> rows(waiting).isEmpty());
        return review(tabs, true);
    }

    private static String status(String orderId) {
        return State.get().find("orders", "id", orderId).getString("orderStatus");
    }

    @Test
    public void approvingMovesTheOrderToReviewedAndReady() {
        BaseContainerActivity tabs = fromMenu("jingli01", "审核订单");
        OrderCheckFragment tab = answer(tabs, R.id.tv_agree);
        assertEquals("orderStatus-3", status("o4"));
        // the reviewed tab, listed before, shows it once pulled
        View reviewed = tab.getView();
        // The reviewed tab loaded its nine rows before the answer, so 4 is not yet among them.
        assertEquals(Arrays.asList(1, 6, 8, 7, 9, 11, 12, 13, 15), orders(reviewed));
        tab.onRefresh((RefreshLayout) reviewed.findViewById(R.id.refreshLayout));
        // After onRefresh, 4 enters at position 1, making ten rows.
        waitFor(() -> orders(reviewed).equals(Arrays.asList(1, 4, 6, 8, 7, 9, 11, 12, 13, 15)));
        View row = row(reviewed.findViewById(R.id.recyclerView), 1);
        assertEquals("订单状态:待出库", text(row, R.id.tv_order_status));
        // reviewed rows have no buttons
        assertEquals(View.GONE, row.findViewById(R.id.tv_agree).getVisibility());
    }

    @Test
    public void rejectingMovesTheOrderToRejected() {
        BaseContainerActivity tabs = fromMenu("jingli01", "审核订单");
        View reviewed = answer(tabs, R.id.tv_unagree).getView();
        // Rejecting stores orderStatus-7 for o4, where approving stores orderStatus-3.
        assertEquals("orderStatus-7", status("o4"));
        // the filter of review results: rejected, then of one staff member, then approved
        click(reviewed.findViewById(R.id.rb_filter));
        View filter = latestDialog();
        // The reviewed filter hides the order status and offers approved and rejected instead.
        assertEquals(View.GONE, filter.findViewById(R.id.tv_order_status).getVisibility());
        click(filter.findViewById(R.id.tv_unagree));
        click(filter.findViewById(R.id.tv_dialog_confirm));
        waitFor(() -> orders(reviewed).equals(Arrays.asList(4, 7)));
        click(reviewed.findViewById(R.id.rb_filter));
        click(filter.findViewById(R.id.tv_order_people));
        waitFor(() -> latestDialog() != filter);
        pickItem("王芳");
        click(filter.findViewById(R.id.tv_dialog_confirm));
        // With the staff member added to rejected, only 4 is left.
        waitFor(() -> orders(reviewed).equals(Arrays.asList(4)));
        click(reviewed.findViewById(R.id.rb_filter));
        click(filter.findViewById(R.id.tv_agree));
        click(filter.findViewById(R.id.tv_dialog_confirm));
        // Switching to approved keeps the picked staff member, leaving only 8.
        waitFor(() -> orders(reviewed).equals(Arrays.asList(8)));
    }

    @Test
    public void reviewedOrdersSortByMoneyAndDate() {
        View reviewed = review(fromMenu("jingli01", "审核订单"), true).getView();
        click(reviewed.findViewById(R.id.rb_sales));
        waitFor(() -> byMoney(reviewed, true));
        click(reviewed.findViewById(R.id.rb_sales));
        waitFor(() -> byMoney(reviewed, false));
        click(reviewed.findViewById(R.id.rb_date));
        // The first date click keeps the loaded order of the nine.
        waitFor(() -> orders(reviewed).equals(Arrays.asList(1, 6, 8, 7, 9, 11, 12, 13, 15)));
        click(reviewed.findViewById(R.id.rb_date));
        // The second gives exactly that order reversed.
        waitFor(() -> orders(reviewed).equals(Arrays.asList(15, 13, 12, 11, 9, 7, 8, 6, 1)));
    }
}
