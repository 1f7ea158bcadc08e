/*
 * Drives the salesman app under Robolectric through each way an order gets paid: checking cart
 * lines out to the confirm and pay-way screens, a zero total that only cash may settle, the
 * transfer screen of a compound-preparation order, and paying a listed order online or by a
 * scanned code. The backend's State stands in for the server, so a payment only reads as paid
 * after markPaid rewrites that order's payStatus. Helpers chain: yewu01 logs in and settles, cart
 * waits for a cart tab with lines, checkOut selects lines and reaches the confirm screen, and
 * payOnline then payWith lead from a stored order to the status screen.
 */
package cn.melvirio.medicine.salesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.State;
import cn.melvirio.medicine.salesman.activity.DrugOrderDetailActivity;
import cn.melvirio.medicine.salesman.activity.PayFuFangOrderDetailActivity;
import cn.melvirio.medicine.salesman.activity.PayOrderCodeActivity;
import cn.melvirio.medicine.salesman.activity.PayOrderConfirmActivity;
import cn.melvirio.medicine.salesman.activity.PayOrderStatusActivity;
import cn.melvirio.medicine.salesman.activity.PayTypeActivity;
import cn.melvirio.medicine.salesman.activity.PayTypeWxAliActivity;
import cn.melvirio.medicine.salesman.bean.BusinessCartBean;
import cn.melvirio.medicine.salesman.bean.WayList;
import cn.melvirio.medicine.salesman.fragment.NormalCarFragment;
import cn.melvirio.medicine.salesman.fragment.OrderFragment;
import cn.melvirio.medicine.salesman.fragment.SpecialCarFragment;

/**
 * Check out and submit, pay online, by QR code, by bank transfer, an unpaid order of the order
 * list. Payment is a billing service: a payment is paid only when a test marks it so in the
 * server's state.
 */
public class PayTest extends AppTest {

    /**
     * Rewrites the found order's payStatus to payStatus-1, the value after which the tests below
     * expect a success status or the already-paid toast. The lock on State.class keeps the write
     * from interleaving with other code that locks the same class.
     */
    private static void markPaid(String orderNo) {
        synchronized (State.class) {
            State.get().find("orders", "orderNo", orderNo).put("payStatus", "payStatus-1");
        }
    }

    /**
     * Reads the order record by its orderNo under the same lock; payOnline takes its money and
     * submit time from here, so the screen shows the figures the backend holds.
     */
    private static JSONObject order(String orderNo) {
        synchronized (State.class) {
            return State.get().find("orders", "orderNo", orderNo);
        }
    }

    /**
     * Returns the data behind rcy_pay_type's adapter rather than the drawn rows, so a test sees
     * each WayList's payType and isChoose flag. The cast assumes that list is backed by a
     * BaseQuickAdapter of WayList.
     */
    @SuppressWarnings("unchecked")
    private static List<WayList> ways(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rcy_pay_type);
        return ((BaseQuickAdapter<WayList, ?>) list.getAdapter()).getData();
    }

    /** yewu01 logged in, the dictionary that labels the pay ways loaded. */
    private static SalesmanMainActivity yewu01() {
        // The settle call comes before returning so that the loading done at login has finished
        // before a test opens a screen that labels pay ways.
        SalesmanMainActivity main = login("yewu01");
        settle();
        return main;
    }

    /** yewu01's cart tab on the cart of the kind, once it lists its lines. */
    private static View cart(Class<? extends Fragment> kind) {
        SalesmanMainActivity main = yewu01();
        // Checking the second bottom tab shows the page at fragmentList[1], whose child fragments
        // hold the carts.
        main.btn_main_tab2.setChecked(true);
        // A one-slot array lets the lambda hand the found view out, since a lambda can only
        // capture effectively final locals.
        View[] page = new View[1];
        waitFor(() -> {
            // Every poll scans the child fragments again, because the wanted cart fragment may
            // attach, and get its view, only some time after the tab is checked.
            for (Fragment f : main.fragmentList[1].getChildFragmentManager().getFragments()) {
                if (kind.isInstance(f)) page[0] = f.getView();
            }
            // Waiting for at least one line as well keeps checkOut from picking positions before
            // the cart's data has arrived.
            return page[0] != null && lines(page[0]).size() > 0;
        });
        return page[0];
    }

    /**
     * Returns the adapter's live data list, so its size drops when the cart reloads, which the
     * first test polls for after submitting.
     */
    @SuppressWarnings("unchecked")
    private static List<BusinessCartBean> lines(View cart) {
        return ((BaseQuickAdapter<BusinessCartBean, ?>) ((RecyclerView) cart.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    /** Chooses the cart's lines and checks them out ("去结算"): the confirm screen, its receiver loaded. */
    private static PayOrderConfirmActivity checkOut(View cart, int... lines) {
        RecyclerView list = cart.findViewById(R.id.recyclerView);
        // Header views come first among adapter positions, so data line n sits at position headers
        // + n.
        int headers = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        for (int line : lines) {
            // Measuring and laying out in a 1000 by 10000 box makes the RecyclerView bind holders;
            // without a layout findViewHolderForAdapterPosition returns null and the click line
            // would throw.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 10000);
            click(list.findViewHolderForAdapterPosition(headers + line).itemView.findViewById(R.id.iv_select_list));
        }
        // The confirm button lies outside the list, so it is pressed only after every requested
        // line's selector has been clicked.
        cart.findViewById(R.id.tv_cart_confirm).performClick();
        PayOrderConfirmActivity confirm = next(PayOrderConfirmActivity.class);
        // The receiver arrives after the screen opens; waiting for non-empty tv_user_name gives
        // callers a confirm screen whose labels and money are already filled.
        waitFor(() -> !text(confirm, R.id.tv_user_name).isEmpty());
        return confirm;
    }

    /** The online way screen of an order, as the order list's "去付款" opens it. */
    private static PayTypeWxAliActivity payOnline(Activity from, String id, String orderNo) {
        // The false flag and the order id are passed as they stand, beside the stored payMoney,
        // totalMoney and submitTime strings.
        JSONObject order = order(orderNo);
        PayTypeWxAliActivity.actionActivity(from, false, id, orderNo, order.getString("payMoney"),
                order.getString("totalMoney"), order.getString("submitTime"));
        return next(PayTypeWxAliActivity.class);
    }

    /** Picks the way on the online way screen and confirms: the status screen that opens. */
    private static ActivityController<PayOrderStatusActivity> payWith(PayTypeWxAliActivity online, int position) {
        choose(online, position);
        click(online.findViewById(R.id.tv_confirm));
        // getNextStartedActivity takes the status screen's intent off the queue, so it can be
        // checked and then rebuilt into a controller; holding the controller lets a test drive
        // pause, stop and restart as when coming back from another app.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayOrderStatusActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PayOrderStatusActivity.class, intent).setup();
    }

    @Test
    public void checkOutSubmitsTheChosenLinesAndOpensTheOnlineWays() {
        View cart = cart(NormalCarFragment.class);
        PayOrderConfirmActivity confirm = checkOut(cart, 0, 1);
        assertEquals("联系人:张伟", text(confirm, R.id.tv_user_name));
        assertEquals("应付金额:¥406.00", text(confirm, R.id.tv_money));
        click(confirm.findViewById(R.id.tv_confirm));
        PayTypeActivity payType = next(PayTypeActivity.class);
        // The online way comes first and already chosen, so confirming with no pick goes to the
        // online way screen.
        assertEquals("payType-1", ways(payType).get(0).payType);
        assertTrue(ways(payType).get(0).isChoose);
        click(payType.findViewById(R.id.tv_confirm));
        PayTypeWxAliActivity online = await(PayTypeWxAliActivity.class);
        // The new order is taken as the last record of orders; its stored payMoney must match what
        // the online screen shows.
        List<Object> orders = State.get().list("orders");
        JSONObject order = (JSONObject) orders.get(orders.size() - 1);
        assertEquals("orderStatus-1", order.getString("orderStatus"));
        assertEquals("应付金额:¥" + order.getString("payMoney"), text(online, R.id.tv_money));
        // the submitted lines leave the cart, which the event reloads
        waitFor(() -> lines(cart).size() == 1);
    }

    @Test
    public void aConfirmWithoutThePayWaysOpensNothing() {
        // An empty item list with customer KH0000, which the backend doesn't know, so no pay ways
        // are loaded onto the screen.
        PayOrderConfirmActivity.actionActivity(yewu01(), new ArrayList<>(), "cart1", "KH0000", "10", false);
        PayOrderConfirmActivity confirm = next(PayOrderConfirmActivity.class);
        // the server refuses the pay ways of a customer it doesn't know
        settle();
        click(confirm.findViewById(R.id.tv_confirm));
        // peek leaves the started-activity queue untouched; null shows the confirm press started
        // nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void aZeroTotalTakesOnlyCashAndIsShownPaid() {
        List<WayList> ways = new ArrayList<>();
        // Online is first and pre-chosen, so the first confirm tries online with nothing to pay
        // and must be turned down.
        ways.add(new WayList("在线支付", "payType-1", true, "1"));
        ways.add(new WayList("线下现金支付", "payType-6", false, "1"));
        // Opened straight with a "0" amount for the single item ci2, so only the cash way
        // (payType-6) is accepted.
        PayTypeActivity.actionActivity(yewu01(), Collections.singletonList("ci2"), ways, "cart1", "KH1001", "", "0", 0);
        PayTypeActivity payType = next(PayTypeActivity.class);
        click(payType.findViewById(R.id.tv_confirm));
        waitForToast("支付金额为零时仅能使用线下现金支付！");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // Position 1 is the cash way; confirming with it opens the status screen already reporting
        // success.
        choose(payType, 1);
        click(payType.findViewById(R.id.tv_confirm));
        PayOrderStatusActivity status = await(PayOrderStatusActivity.class);
        assertEquals("订单支付成功!", text(status, R.id.tv_status));
        assertEquals("支付方式:线下现金支付", text(status, R.id.paytype_1));
        assertEquals("返回首页", text(status, R.id.tv_go_confirm));
    }

    @Test
    public void aCompoundOrderShowsTheSupplierAccount() {
        // The special cart's first line is checked out and confirmed in one chain.
        click(checkOut(cart(SpecialCarFragment.class), 0).findViewById(R.id.tv_confirm));
        PayTypeActivity payType = next(PayTypeActivity.class);
        // Such an order is offered exactly one way, the transfer way payType-3.
        assertEquals(1, ways(payType).size());
        assertEquals("payType-3", ways(payType).get(0).payType);
        click(payType.findViewById(R.id.tv_confirm));
        PayFuFangOrderDetailActivity bank = await(PayFuFangOrderDetailActivity.class);
        // The account arrives after the screen opens; waiting on the bank name first means the
        // other fields are only read once the details have been shown.
        waitFor(() -> "中国工商银行".equals(text(bank, R.id.tv_bank_name)));
        assertEquals("杭州解放路支行", text(bank, R.id.tv_bank_branch));
        assertEquals("浙江好药医药有限公司", text(bank, R.id.tv_bank_unit));
        assertEquals("1202021109900012345", text(bank, R.id.tv_bank_no));
        assertTrue(text(bank, R.id.tv_notes).endsWith("浙江好药医药有限公司财务款项确认联系方式：0571-87000000"));
        assertEquals("支付方式:复方制剂对公转账", text(bank, R.id.paytype_1));
    }

    @Test
    public void anUnpaidOrderOfTheListPaidByWeChatFailsAndLeadsToTheUnpaidOrders() {
        // OrdersTest's helpers reach the first order-kind page with an empty search, the list that
        // holds the unpaid order.
        SalesmanMainActivity main = OrdersTest.orders();
        OrderFragment all = OrdersTest.list(OrdersTest.kind(main, 0), "");
        // After the number shows, settling lets the rows finish binding before the row's tv_btn_02
        // is pressed.
        waitFor(() -> OrdersTest.numbers(all).contains("DD2023000002"));
        settle();
        OrdersTest.row(all, "000002").findViewById(R.id.tv_btn_02).performClick();
        // Position 0 is the mini-program way, as the status text below confirms; nothing marks
        // this order paid in the test.
        ActivityController<PayOrderStatusActivity> controller = payWith(next(PayTypeWxAliActivity.class), 0);
        PayOrderStatusActivity status = controller.get();
        assertEquals("支付中!", text(status, R.id.tv_status));
        assertEquals("付款方式:微信小程序支付", text(status, R.id.paytype_2));
        assertEquals("进入订单列表查看", text(status, R.id.tv_go_confirm));
        // back from WeChat: the result is asked, and asked again while unpaid, until it fails
        controller.pause().stop().restart().start().resume();
        // With the order left unpaid, the repeated result queries end in failure, which also
        // changes the button's text and target.
        waitFor(() -> "支付失败".equals(text(status, R.id.tv_status)));
        assertEquals("进入待支付订单查看", text(status, R.id.tv_go_confirm));
        click(status.findViewById(R.id.tv_go_confirm));
        // Leading to the unpaid orders means the third bottom tab is checked, tab 1 of the first
        // order-kind page is selected and the status screen finishes.
        assertTrue(main.btn_main_tab3.isChecked());
        assertEquals(1, ((TabLayout) OrdersTest.kind(main, 0).getView().findViewById(R.id.tabLayout)).getSelectedTabPosition());
        assertTrue(status.isFinishing());
    }

    @Test
    public void aPaidAlipayPaymentShowsSuccessAndLeadsToTheOrder() {
        // Order o16, number DD2023000016, paid with way 1, which launches the alipayqr intent.
        ActivityController<PayOrderStatusActivity> controller = payWith(payOnline(yewu01(), "o16", "DD2023000016"), 1);
        PayOrderStatusActivity status = controller.get();
        // The launch only follows the pay info's reply, so the test waits for an intent to be
        // queued before taking it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent alipay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("alipayqr", alipay.getData().getScheme());
        // The qrcode parameter carries out_trade_no, tying the launch to this order's number.
        assertTrue(alipay.getData().getQueryParameter("qrcode").contains("out_trade_no=DD2023000016"));
        // The order is marked paid before the result comes back, so the query made on return finds
        // it paid.
        markPaid("DD2023000016");
        // receiveResult delivers RESULT_OK for the alipay intent to the status screen, as if
        // returning from the other app.
        shadowOf(status).receiveResult(alipay, Activity.RESULT_OK, null);
        waitFor(() -> "订单支付成功!".equals(text(status, R.id.tv_status)));
        assertEquals("查看订单详情", text(status, R.id.tv_go_confirm));
        click(status.findViewById(R.id.tv_go_confirm));
        // The detail screen receives the order's id, o16, not its number.
        assertEquals("o16", next(DrugOrderDetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void aCancelledOrderGetsNoAlipayPayInfo() {
        // For the cancelled o3 the backend returns no pay info: a toast shows, nothing is launched
        // and the status stays at its first text.
        PayOrderStatusActivity status = payWith(payOnline(yewu01(), "o3", "DD2023000003"), 1).get();
        waitForToast("支付信息为空");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals("支付中!", text(status, R.id.tv_status));
    }

    @Test
    public void aPaidQrCodePaymentReturnsToTheMainScreen() {
        PayTypeWxAliActivity online = payOnline(yewu01(), "o2", "DD2023000002");
        // Way 2 is the scan-code way, which opens the code screen rather than the status screen.
        choose(online, 2);
        click(online.findViewById(R.id.tv_confirm));
        PayOrderCodeActivity code = next(PayOrderCodeActivity.class);
        assertEquals("请使用微信扫码支付", text(code, R.id.tv_confirm));
        assertEquals("付款方式:微信扫码支付", text(code, R.id.paytype_2));
        ImageView qr = code.findViewById(R.id.imageView);
        // The code image is set asynchronously; the payment is marked and queried only once it has
        // been drawn.
        waitFor(() -> qr.getDrawable() != null);
        markPaid("DD2023000002");
        // Querying a paid order toasts, opens the main screen with type 0 and finishes the code
        // screen.
        click(code.findViewById(R.id.serarch_result));
        waitForToast("该订单已支付成功!");
        // The default of -1 tells a missing extra apart from the expected type 0.
        assertEquals(0, next(SalesmanMainActivity.class).getIntent().getIntExtra("type", -1));
        assertTrue(code.isFinishing());
    }
}
