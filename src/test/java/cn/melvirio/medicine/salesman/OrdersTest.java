/*
 * Exercises the orders tab, the main screen's third tab, as yewu01. That tab holds
 * SalesmanOrderThirdFragment, whose per-kind child pages are SalesmanOrderTabFragment (orderType
 * compoundPreparationsFlag-0 or -1). Each kind page holds status tabs of OrderFragment lists keyed
 * by orderStatus, and kind, list and only find these fragments by their arguments. The tests cover
 * paging, status tabs, search by company and date range, the bus event that picks a tab, payment,
 * cancelling, buying again and the order detail. They read or change backend orders in State under
 * its class lock.
 */
package cn.melvirio.medicine.salesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.State;
import cn.melvirio.medicine.salesman.activity.DrugOrderDetailActivity;
import cn.melvirio.medicine.salesman.activity.PayTypeWxAliActivity;
import cn.melvirio.medicine.salesman.bean.OrderListBean;
import cn.melvirio.medicine.salesman.event.MainTabChangeEvent;
import cn.melvirio.medicine.salesman.fragment.OrderFragment;
import cn.melvirio.medicine.salesman.fragment.SalesmanOrderTabFragment;
import cn.melvirio.medicine.salesman.fragment.salesman.SalesmanOrderThirdFragment;
import zm.bus.event.BusProvider;

/** Order lists, cancelling, buying again and the order detail, as yewu01. */
public class OrdersTest extends AppTest {

    private static final String PU = "compoundPreparationsFlag-0";
    /**
     * This is the orderStatus argument of the unpaid list, which status tab 1 shows.
     */
    private static final String UNPAID = "orderStatus-1";

    /** The third tab's page of the kind (index 0 普药, 1 复方). */
    static SalesmanOrderTabFragment kind(SalesmanMainActivity main, int index) {
        // A null key matches the first SalesmanOrderThirdFragment regardless of its arguments.
        Fragment third = only(main.getSupportFragmentManager().getFragments(), SalesmanOrderThirdFragment.class, null, null);
        return only(third.getChildFragmentManager().getFragments(), SalesmanOrderTabFragment.class, "orderType",
                "compoundPreparationsFlag-" + index);
    }

    /** The order list of the kind page for the status ("" for 全部). */
    static OrderFragment list(SalesmanOrderTabFragment kind, String status) {
        return only(kind.getChildFragmentManager().getFragments(), OrderFragment.class, "orderStatus", status);
    }

    /**
     * Returns the first fragment of the type whose argument under key equals value; with a null
     * key it returns the first fragment of the type. When a key is given, value must not be null.
     * If nothing matches, the test fails, naming the type and the value.
     */
    private static <T> T only(List<Fragment> fragments, Class<T> type, String key, String value) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && (key == null || value.equals(f.getArguments().getString(key)))) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + value);
    }

    /** Logs yewu01 in and opens the third tab (orders). */
    static SalesmanMainActivity orders() {
        SalesmanMainActivity main = login("yewu01");
        ((RadioButton) main.findViewById(R.id.btn_main_tab3)).performClick();
        // Idling runs the tab switch, so the order fragments exist before kind looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static SalesmanOrderTabFragment tab(SalesmanOrderTabFragment kind, int index) {
        ((TabLayout) kind.getView().findViewById(R.id.tabLayout)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The kind page is returned unchanged, so calls chain as list(tab(kind, i), status).
        return kind;
    }

    private static RecyclerView rows(OrderFragment list) {
        return list.getView().findViewById(R.id.recyclerView);
    }

    @SuppressWarnings("unchecked")
    static List<String> numbers(OrderFragment list) {
        List<String> numbers = new ArrayList<>();
        // Reads orderNo from the adapter data in row order; the unchecked cast expects
        // OrderListBean rows.
        for (OrderListBean bean : ((BaseQuickAdapter<OrderListBean, ?>) rows(list).getAdapter()).getData()) {
            numbers.add(bean.orderNo);
        }
        return numbers;
    }

    /** Waits for the list to show just these orders (by number, DD2023 left off). */
    private static void shows(OrderFragment list, String... numbers) {
        // With no numbers, as for status 2, expected is empty, and the wait ends on the empty
        // view's row while the data holds nothing.
        List<String> expected = new ArrayList<>();
        // Callers pass only the number's tail, so 000003 becomes DD2023000003.
        for (String n : numbers) expected.add("DD2023" + n);
        // the reply has come when the list has rows or its empty view
        waitFor(() -> rows(list).getAdapter().getItemCount() > 0 && expected.equals(numbers(list)));
    }

    /** The row of the order, laid out. */
    static View row(OrderFragment list, String number) {
        RecyclerView rows = rows(list);
        // Measuring and laying out in a fixed 1000 by 10000 box creates view holders for rows
        // further down, so that findViewHolderForAdapterPosition can find later orders.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 10000);
        return rows.findViewHolderForAdapterPosition(numbers(list).indexOf("DD2023" + number)).itemView;
    }

    /** Taps 取消订单 on the order's row and confirms in the dialog. */
    private static void cancel(OrderFragment list, String number) {
        // tv_btn_03 is the cancel button; the buy-again test shows that it is hidden on completed
        // orders.
        row(list, number).findViewById(R.id.tv_btn_03).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定取消订单吗?", text(dialog.getWindow().getDecorView(), R.id.tv_content));
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    /** Picks the day, so many days back, in the date dialog that the label opens. */
    private static void pick(TextView label, int daysBack) {
        click(label);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The day is counted back from today, so the picks follow the date of the run; the wheels
        // are set year first, then month, then day.
        LocalDate day = LocalDate.now().minusDays(daysBack);
        turn(dialog, R.id.np_year, day.getYear());
        turn(dialog, R.id.np_month, day.getMonthValue());
        turn(dialog, R.id.np_day, day.getDayOfMonth());
        dialog.findViewById(R.id.tv_wheel_confirm).performClick();
    }

    private static void turn(Dialog dialog, int id, int value) {
        NumberPicker picker = dialog.findViewById(id);
        int old = picker.getValue();
        picker.setValue(value);
        // NumberPicker.setValue does not call the change listener, so the listener, taken from
        // Robolectric's shadow, is called by hand with the old and new values, as a user's turn
        // would.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    private static void search(OrderFragment list) {
        ((EditText) list.getView().findViewById(R.id.et_client_name)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String status(String id) {
        // The lookup holds the State class lock, as the other backend reads and writes in these
        // tests do.
        synchronized (State.class) {
            return State.get().find("orders", "id", id).getString("orderStatus");
        }
    }

    @Test
    public void ordersListByKindNewestFirstTenAPage() {
        SalesmanMainActivity main = orders();
        OrderFragment all = list(kind(main, 0), "");
        // The first page has ten orders, newest first; 000015 is left for page 2.
        shows(all, "000003", "000002", "000001", "000006", "000016", "000009", "000011", "000012", "000013", "000014");
        View first = row(all, "000003");
        assertEquals("百姓大药房（解放路店）", text(first, R.id.tv_shop_name));
        assertEquals("订单号:DD2023000003", text(first, R.id.tv_order_num));
        assertEquals("已取消", text(first, R.id.tv_status));
        // the oldest is on page 2
        SmartRefreshLayout refresh = all.getView().findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> {
            // Each poll idles one more second, so the refresh layout can finish loading and return
            // to RefreshState.None before a count of 11 is accepted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return refresh.getState() == RefreshState.None && numbers(all).size() == 11;
        });
        assertEquals("DD2023000015", numbers(all).get(10));
        // 复方制剂 holds the one compound order
        ((TabLayout) main.findViewById(R.id.ll_top).findViewById(R.id.tabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        shows(list(kind(main, 1), ""), "000007");
    }

    @Test
    public void eachStatusTabShowsItsOrders() {
        SalesmanOrderTabFragment pu = kind(orders(), 0);
        // Status tabs 1 to 5 map to orderStatus-1 to -5; tab 2 has no orders, so shows gets no
        // numbers.
        shows(list(tab(pu, 1), UNPAID), "000002", "000016");
        shows(list(tab(pu, 2), "orderStatus-2"));
        shows(list(tab(pu, 3), "orderStatus-3"), "000001", "000013");
        shows(list(tab(pu, 4), "orderStatus-4"), "000006", "000009", "000011", "000012", "000015");
        shows(list(tab(pu, 5), "orderStatus-5"), "000003", "000014");
    }

    @Test
    public void ordersSearchedByCompanyName() {
        OrderFragment all = list(kind(orders(), 0), "");
        shows(all, "000003", "000002", "000001", "000006", "000016", "000009", "000011", "000012", "000013", "000014");
        ((EditText) all.getView().findViewById(R.id.et_client_name)).setText("仁和大药房");
        // The company name typed before the search matches three orders of 仁和大药房 stores.
        search(all);
        shows(all, "000001", "000006", "000016");
    }

    @Test
    public void ordersSearchedByDateRangeWholeDays() {
        OrderFragment all = list(kind(orders(), 0), "");
        shows(all, "000003", "000002", "000001", "000006", "000016", "000009", "000011", "000012", "000013", "000014");
        // an end before the start swaps them
        TextView start = all.getView().findViewById(R.id.tv_start_date);
        TextView end = all.getView().findViewById(R.id.tv_end_date);
        // Start is picked as yesterday and end as three days back; the checks below show them
        // swapped.
        pick(start, 1);
        pick(end, 3);
        assertEquals(LocalDate.now().minusDays(3).toString(), start.getText().toString());
        assertEquals(LocalDate.now().minusDays(1).toString(), end.getText().toString());
        search(all);
        // The search runs with the swapped range, from three days back to yesterday.
        shows(all, "000006", "000016", "000009");
    }

    @Test
    public void payScreensEventSelectsUnpaid() {
        SalesmanMainActivity main = login("yewu01");
        ((RadioButton) main.findViewById(R.id.btn_main_tab3)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioButton) main.findViewById(R.id.btn_main_tab1)).performClick();
        // The event, posted while tab 1 is showing, moves back to the orders tab and selects
        // status tab 1, the unpaid list.
        BusProvider.getInstance().post(new MainTabChangeEvent(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) main.findViewById(R.id.btn_main_tab3)).isChecked());
        TabLayout statuses = kind(main, 0).getView().findViewById(R.id.tabLayout);
        assertEquals(1, statuses.getSelectedTabPosition());
    }

    @Test
    public void aStoredTabOpensItsOwnPage() {
        SalesmanMainActivity main = login("yewu01");
        // The event is posted before the orders tab was ever opened, yet the 普药 page's pager is
        // found at item 1.
        BusProvider.getInstance().post(new MainTabChangeEvent(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) kind(main, 0).getView().findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void unpaidOrderOpensPayment() {
        OrderFragment unpaid = list(tab(kind(orders(), 0), 1), UNPAID);
        shows(unpaid, "000002", "000016");
        View row = row(unpaid, "000002");
        // Unpaid rows hide tv_btn_00, the buy-again button that a later test taps on a completed
        // order.
        assertEquals(View.GONE, row.findViewById(R.id.tv_btn_00).getVisibility());
        row.findViewById(R.id.tv_btn_02).performClick();
        // The payment screen is checked through the started intent: o2 is the backend id of
        // DD2023000002, and 331.60 is the amount sent as a string.
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayTypeWxAliActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("o2", pay.getStringExtra("id"));
        assertEquals("DD2023000002", pay.getStringExtra("orderNo"));
        assertEquals("331.60", pay.getStringExtra("money"));
    }

    @Test
    public void cancelAnUnpaidOrder() {
        SalesmanOrderTabFragment pu = tab(kind(orders(), 0), 1);
        OrderFragment unpaid = list(pu, UNPAID);
        shows(unpaid, "000002", "000016");
        // After the cancel the unpaid list reloads without the order, and the cancelled tab lists
        // it between the other two in newest-first order.
        cancel(unpaid, "000002");
        shows(unpaid, "000016");
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        shows(list(tab(pu, 5), "orderStatus-5"), "000003", "000002", "000014");
    }

    @Test
    public void cancelAnOrderPaidMeanwhileFails() {
        OrderFragment unpaid = list(tab(kind(orders(), 0), 1), UNPAID);
        shows(unpaid, "000002", "000016");
        synchronized (State.class) {
            // The backend status changes only after the list has loaded, so the row still offers
            // cancel as if the order were unpaid.
            State.get().find("orders", "id", "o2").put("orderStatus", "orderStatus-2");
        }
        cancel(unpaid, "000002");
        waitForToast("只能取消待付款的订单");
        // The refused cancel leaves both the backend status and the shown list as they were.
        assertEquals("orderStatus-2", status("o2"));
        assertEquals(Arrays.asList("DD2023000002", "DD2023000016"), numbers(unpaid));
    }

    @Test
    public void buyAgainPutsTheLinesInTheCart() {
        OrderFragment done = list(tab(kind(orders(), 0), 4), "orderStatus-4");
        shows(done, "000006", "000009", "000011", "000012", "000015");
        View row = row(done, "000006");
        assertEquals(View.GONE, row.findViewById(R.id.tv_btn_03).getVisibility());
        row.findViewById(R.id.tv_btn_00).performClick();
        waitForToast("已加入购物车");
        // DD2023000006 is 10 of g2 at 17.50 and 10 of g9 at 15.00 for customer KH1001
        List<String> lines = new ArrayList<>();
        // containsAll lets KH1001's cart hold other lines too; only the two lines from the order
        // must be there.
        synchronized (State.class) {
            for (Object c : State.get().list("carts")) {
                if (!"KH1001".equals(((JSONObject) c).getString("memberId"))) continue;
                for (Object i : ((JSONObject) c).getJSONArray("items")) {
                    JSONObject line = (JSONObject) i;
                    lines.add(line.getString("goodsId") + "x" + line.getString("buyCount") + "@" + line.getString("goodsPrice"));
                }
            }
        }
        assertTrue(lines.toString(), lines.containsAll(Arrays.asList("g2x10@17.50", "g9x10@15.00")));
    }

    @Test
    public void orderDetailWithCopiesAndExpand() {
        OrderFragment all = list(kind(orders(), 0), "");
        shows(all, "000003", "000002", "000001", "000006", "000016", "000009", "000011", "000012", "000013", "000014");
        // Tapping the row itself, not one of its buttons, opens the order detail.
        row(all, "000001").performClick();
        DrugOrderDetailActivity detail = next(DrugOrderDetailActivity.class);
        View content = detail.findViewById(android.R.id.content);
        waitFor(() -> text(content, R.id.tv_order_num).equals("订单编号:DD2023000001"));
        assertEquals("客户名称:仁和大药房（中山路店）", text(content, R.id.tv_shop_name));
        assertEquals("支付单号:ZF202300000001", text(content, R.id.tv_pay_num));
        assertEquals("待出库", text(content, R.id.tv_status));
        // the order number and the pay number copy
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        detail.findViewById(R.id.tv_copy).performClick();
        // Each copy button puts only the number in the clipboard, without the label prefix that
        // the screen shows.
        assertEquals("DD2023000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        detail.findViewById(R.id.tv_copy2).performClick();
        assertEquals("ZF202300000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // of its two lines one shows until 展开
        RecyclerView lines = detail.findViewById(R.id.recyclerView1);
        // The adapter holds one of the order's two lines until tv_up_down is tapped; then it holds
        // both, and the label turns to 收起.
        assertEquals(1, lines.getAdapter().getItemCount());
        detail.findViewById(R.id.tv_up_down).performClick();
        assertEquals(2, lines.getAdapter().getItemCount());
        assertEquals("收起", text(content, R.id.tv_up_down));
    }
}
