/*
 * Exercises the collector role, shoukuan01, across several flows. These are the home tab's totals
 * and its 收款 flow (company search, receivable documents, pay way, status screen), the
 * receivable-document tab's search, and the receipt tab's sorting, filtering, cancelling and
 * paying. The helpers open containers and tabs, and each step waits on the main looper for the
 * server's reply before it reads rows. record and the explicit synchronized blocks read or change
 * the server's State records under the State class lock.
 */
package cn.melvirio.medicine.salesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.State;
import cn.melvirio.medicine.salesman.activity.PayOrderStatusActivity;
import cn.melvirio.medicine.salesman.activity.PayTypeActivity;
import cn.melvirio.medicine.salesman.activity.PayTypeWxAliActivity;
import cn.melvirio.medicine.salesman.base.BaseContainerActivity;
import cn.melvirio.medicine.salesman.bean.MoneyLookBean;
import cn.melvirio.medicine.salesman.bean.PayMoneyListBean;

/**
 * The collector (roleType-4): collect money, receivable documents, receipts and the collection
 * records. A receipt paid online is paid only when a test marks it so.
 */
public class CollectTest extends AppTest {

    /**
     * Uses the page's list at R.id.recyclerView with AppTest.row's tall layout, so lower rows are
     * bound.
     */
    private static View row(View page, int position) {
        return row((RecyclerView) page.findViewById(R.id.recyclerView), position);
    }

    /** The numbers of the receipts listed. */
    private static List<String> receipts(View page) {
        List<String> nos = new ArrayList<>();
        // rows is unchecked, so every item on this page must be a MoneyLookBean or the cast
        // throws.
        for (Object row : rows(page)) nos.add(((MoneyLookBean) row).receiptNo);
        return nos;
    }

    /** The numbers of the documents listed. */
    private static List<String> documents(View page) {
        List<String> nos = new ArrayList<>();
        for (Object row : rows(page)) nos.add(((PayMoneyListBean) row).documentNo);
        return nos;
    }

    /** The page of the container that the app opened last. */
    private static View container() {
        // next takes the started intent off the queue and builds the container; the page is the
        // fragment placed in fl_fragment.
        BaseContainerActivity container = next(BaseContainerActivity.class);
        return container.getSupportFragmentManager().findFragmentById(R.id.fl_fragment).getView();
    }

    /** The page of the main screen's tab (1 to 4), opened by its button. */
    private static View tab(SalesmanMainActivity main, int tab) {
        // Slot 0 is null, so tab numbers 1 to 4 index the buttons directly, while fragmentList is
        // zero-based, hence tab - 1.
        new View[]{null, main.btn_main_tab1, main.btn_main_tab2, main.btn_main_tab3, main.btn_main_tab4}[tab].performClick();
        // Idling runs the tab switch before getView is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.fragmentList[tab - 1].getView();
    }

    private static void search(EditText box, String text) {
        box.setText(text);
        // Setting the text alone starts no search; the list searches on the keyboard's search
        // action, so the test sends that action.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The receivable documents of the company found by the name, from the home tab's 收款. */
    private static View documentsOf(SalesmanMainActivity main, String name) {
        click(tab(main, 1).findViewById(R.id.tv_confirm));
        View companies = container();
        // KH1004's only document is held by the pending receipt rc3
        waitFor(() -> rows(companies).size() == 5);
        search(companies.findViewById(R.id.et_search_key), name);
        waitFor(() -> rows(companies).size() == 1);
        row(companies, 0).performClick();
        View documents = container();
        // The documents arrive in a later reply, so the test waits for a non-empty list.
        waitFor(() -> !rows(documents).isEmpty());
        return documents;
    }

    private static JSONObject record(String list, String id) {
        // Takes the same lock as the tests that change a record, so the read never overlaps a
        // change.
        synchronized (State.class) {
            return State.get().find(list, "id", id);
        }
    }

    @Test
    public void collectingChosenDocumentsInCashShowsThemPaid() {
        SalesmanMainActivity main = login("shoukuan01");
        View home = tab(main, 1);
        // 1300.00 is online 800.00 plus cash 500.00, shown on the two lines below.
        waitFor(() -> "1300.00".equals(text(home, R.id.tv_money)));
        assertEquals("在线收款：¥800.00", text(home, R.id.tv_money1));
        assertEquals("现金收款：500.00", text(home, R.id.tv_money2));
        View documents = documentsOf(main, "仁和");
        assertEquals(Arrays.asList("XT23110001", "XS23110002", "XS23110001"), documents(documents));
        assertEquals("待收金额:¥500.00", text(row(documents, 1), R.id.tv_money));
        // With row 1's 500.00, selecting row 2 brings the total to 1700.00.
        click(row(documents, 1).findViewById(R.id.iv_select));
        click(row(documents, 2).findViewById(R.id.iv_select));
        assertEquals("应付金额:¥1700.00", text(documents, R.id.tv_cart_price));
        click(documents.findViewById(R.id.tv_cart_confirm));
        PayTypeActivity payType = next(PayTypeActivity.class);
        assertEquals("应付金额:¥1700.00", text(payType.getWindow().getDecorView(), R.id.tv_money));
        // Position 1 replaces the preselected online way, and the status screen then reports
        // success straight away.
        choose(payType, 1);
        click(payType.findViewById(R.id.tv_confirm));
        View status = await(PayOrderStatusActivity.class).getWindow().getDecorView();
        assertEquals("订单支付成功!", text(status, R.id.tv_status));
        assertTrue(text(status, R.id.tv_order_no).startsWith("收款编号:SK"));
        assertEquals("返回首页", text(status, R.id.tv_go_confirm));
        // Both documents' received amounts on the server reflect the collection.
        assertEquals("1200.00", record("receivables", "ar1").getString("receivedMoney"));
        assertEquals("850.50", record("receivables", "ar2").getString("receivedMoney"));
    }

    @Test
    public void anOnlineReceiptIsCollectedOnlyOncePaid() {
        SalesmanMainActivity main = login("shoukuan01");
        View documents = documentsOf(main, "康宁");
        // Selecting all of 康宁's documents gives 980.00.
        click(documents.findViewById(R.id.tv_selected_all));
        assertEquals("应付金额:¥980.00", text(documents, R.id.tv_cart_price));
        click(documents.findViewById(R.id.tv_cart_confirm));
        // the online way comes chosen
        click(next(PayTypeActivity.class).findViewById(R.id.tv_confirm));
        // The receipt number travels in the orderNo extra and finds the server's receipt.
        PayTypeWxAliActivity online = await(PayTypeWxAliActivity.class);
        String receiptNo = online.getIntent().getStringExtra("orderNo");
        JSONObject receipt = State.get().find("receipts", "receiptNo", receiptNo);
        // collectPayStatus-1 is the waiting status, before any payment is marked.
        assertEquals("collectPayStatus-1", receipt.getString("status"));
        click(online.findViewById(R.id.tv_confirm));
        // The controller is kept so the lifecycle can be cycled below.
        ActivityController<PayOrderStatusActivity> controller = Robolectric.buildActivity(PayOrderStatusActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        View status = controller.get().getWindow().getDecorView();
        assertEquals("支付中!", text(status, R.id.tv_status));
        assertEquals("进入收款订单中查看", text(status, R.id.tv_go_confirm));
        synchronized (State.class) {
            State.get().find("receipts", "receiptNo", receiptNo).put("payStatus", "payStatus-1");
        }
        // pause, stop, restart, start and resume replay a return to the screen, after which the
        // test waits for the text to turn to success.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> "订单支付成功!".equals(text(status, R.id.tv_status)));
        assertEquals("collectPayStatus-2", State.get().find("receipts", "receiptNo", receiptNo).getString("status"));
        View home = tab(main, 1);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) home.findViewById(R.id.mSmartRefreshLayout)).autoRefresh();
        waitFor(() -> "2280.00".equals(text(home, R.id.tv_money)));
        assertEquals("在线收款：¥1780.00", text(home, R.id.tv_money1));
    }

    @Test
    public void aReceiptBelowZeroIsRefused() {
        View documents = documentsOf(login("shoukuan01"), "仁和");
        // Row 0 on its own totals −120.00, and the screen refuses a total below zero with the
        // toast.
        click(row(documents, 0).findViewById(R.id.iv_select));
        assertEquals("应付金额:¥-120.00", text(documents, R.id.tv_cart_price));
        click(documents.findViewById(R.id.tv_cart_confirm));
        assertEquals("订单必须大于等于0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receivableDocumentsByNumberCompanyAndDates() {
        View documents = tab(login("shoukuan01"), 2);
        // all but those held by rc3 or fully received, newest first
        waitFor(() -> rows(documents).size() == 9);
        search(documents.findViewById(R.id.et_search_key), "XT");
        waitFor(() -> documents(documents).equals(Arrays.asList("XT23110002", "XT23110001")));
        View first = row(documents, 0);
        assertEquals("南方大药房", text(first, R.id.tv_shop_name));
        // A return-type document shows a negative amount still to collect.
        assertEquals("待收金额:-200.00", text(first, R.id.tv_receive_money));
        // a search clears the boxes and dates it took
        assertEquals("", text(documents, R.id.et_search_key));
        // The second box and the start date are sent together by iv_search_img2.
        type(documents, R.id.et_search_key2, "南方");
        pickDate(documents.findViewById(R.id.tv_start_date), LocalDate.now().minusDays(5));
        click(documents.findViewById(R.id.iv_search_img2));
        waitFor(() -> documents(documents).equals(Arrays.asList("XT23110002")));
        // After the search, the start date label goes back to its placeholder.
        assertEquals("开始时间", text(documents, R.id.tv_start_date));
    }

    @Test
    public void receiptsSortAndAPendingOneIsPaidFromItsRow() {
        View receipts = tab(login("shoukuan01"), 3);
        assertEquals("收款订单查询", text(receipts, R.id.tv_title));
        // This is the order before any sort is chosen.
        waitFor(() -> receipts(receipts).equals(Arrays.asList("SK2023120001", "SK2023120002", "SK2023120003", "SK2023110004")));
        // only the pending receipt can be cancelled or paid
        assertEquals(View.GONE, row(receipts, 0).findViewById(R.id.tv_order_confirm).getVisibility());
        // Row 2 is SK2023120003, the pending receipt.
        View pending = row(receipts, 2);
        assertEquals("支付状态:待收款", text(pending, R.id.tv_order_status));
        // Sorting by money gives 3, 2, 1, then 4.
        click(receipts.findViewById(R.id.rb_money));
        waitFor(() -> receipts(receipts).equals(Arrays.asList("SK2023120003", "SK2023120002", "SK2023120001", "SK2023110004")));
        // the time sort drops the money sort: newest first, then oldest first
        click(receipts.findViewById(R.id.rb_date));
        waitFor(() -> receipts(receipts).get(0).equals("SK2023120001"));
        // A second time-sort click reverses the order, so the oldest comes first.
        click(receipts.findViewById(R.id.rb_date));
        waitFor(() -> receipts(receipts).equals(Arrays.asList("SK2023110004", "SK2023120003", "SK2023120002", "SK2023120001")));
        // In that order, the pending SK2023120003 sits at row 1.
        click(row(receipts, 1).findViewById(R.id.tv_order_confirm));
        PayTypeWxAliActivity online = next(PayTypeWxAliActivity.class);
        assertTrue(online.getIntent().getBooleanExtra("type", false));
        // rc3 is the pending receipt, and its 980.00 matches 康宁's documents.
        assertEquals("rc3", online.getIntent().getStringExtra("id"));
        assertEquals("应付金额:¥980.00", text(online.getWindow().getDecorView(), R.id.tv_money));
    }

    @Test
    public void cancellingAPendingReceiptFreesItsDocument() {
        SalesmanMainActivity main = login("shoukuan01");
        View receipts = tab(main, 3);
        waitFor(() -> receipts(receipts).size() == 4);
        // Row 2 is the pending receipt in the unsorted order.
        click(row(receipts, 2).findViewById(R.id.tv_order_cancel));
        View ask = latestDialog();
        assertEquals("是否取消订单？", text(ask, R.id.tv_content));
        click(ask.findViewById(R.id.tv_confirm));
        // After the cancel, its status becomes collectPayStatus-3 and its cancel button is hidden.
        waitFor(() -> "collectPayStatus-3".equals(((MoneyLookBean) rows(receipts).get(2)).status));
        assertEquals(View.GONE, row(receipts, 2).findViewById(R.id.tv_order_cancel).getVisibility());
        // ar6 of KH1004 is receivable again
        View documents = tab(main, 2);
        // XS23110005 is listed again once rc3 no longer holds it.
        waitFor(() -> documents(documents).contains("XS23110005"));
    }

    /** Resets the receipt filter, which lists everything at once and stays open. */
    private static View reset(View receipts) {
        click(receipts.findViewById(R.id.rb_filter));
        View filter = latestDialog();
        // The cancel button clears the filter and reloads all four receipts; the returned dialog
        // view is reused for the next filter.
        click(filter.findViewById(R.id.tv_dialog_cancel));
        waitFor(() -> receipts(receipts).size() == 4);
        return filter;
    }

    @Test
    public void receiptFilterTakesNumberCompanyRangeWayAmountStatusAndDates() {
        View receipts = tab(login("shoukuan01"), 3);
        waitFor(() -> receipts(receipts).size() == 4);
        click(receipts.findViewById(R.id.rb_filter));
        View filter = latestDialog();
        // A number prefix and a company fragment together match two receipts.
        type(filter, R.id.edit_order_no, "SK20231200");
        type(filter, R.id.edit_company_name, "药");
        click(filter.findViewById(R.id.tv_dialog_confirm));
        waitFor(() -> receipts(receipts).equals(Arrays.asList("SK2023120001", "SK2023120003")));
        reset(receipts);
        // tv_date_001 and tv_xianjin together leave only SK2023120001.
        click(filter.findViewById(R.id.tv_date_001));
        click(filter.findViewById(R.id.tv_xianjin));
        click(filter.findViewById(R.id.tv_dialog_confirm));
        waitFor(() -> receipts(receipts).equals(Arrays.asList("SK2023120001")));
        reset(receipts);
        // Bounds of 400 and 900 keep two receipts.
        type(filter, R.id.edit_min_money, "400");
        type(filter, R.id.edit_max_money, "900");
        click(filter.findViewById(R.id.tv_dialog_confirm));
        waitFor(() -> receipts(receipts).equals(Arrays.asList("SK2023120001", "SK2023120002")));
        reset(receipts);
        // tv_unend leaves only the pending receipt.
        click(filter.findViewById(R.id.tv_unend));
        click(filter.findViewById(R.id.tv_dialog_confirm));
        waitFor(() -> receipts(receipts).equals(Arrays.asList("SK2023120003")));
        // picked days, the later one shown as the end
        reset(receipts);
        pickDate(filter.findViewById(R.id.tv_start_date), LocalDate.now().minusDays(1));
        pickDate(filter.findViewById(R.id.tv_end_date), LocalDate.now().minusDays(3));
        // The start was picked as 1 day ago and the end as 3 days ago; the dialog shows the
        // earlier day as the start.
        assertEquals(LocalDate.now().minusDays(3).toString(), text(filter, R.id.tv_start_date));
        click(filter.findViewById(R.id.tv_dialog_confirm));
        waitFor(() -> receipts(receipts).equals(Arrays.asList("SK2023120003", "SK2023110004")));
    }

    @Test
    public void collectionRecordsShowTotalsAndOpenAReceipt() {
        // cl_bcg on the home tab opens the collection records in a container.
        click(tab(login("shoukuan01"), 1).findViewById(R.id.cl_bcg));
        View records = container();
        waitFor(() -> receipts(records).size() == 4);
        assertEquals("收款人:孙丽", text(records, R.id.tv_title));
        // rc1, rc2 and rc4 are collected; rc3 waits
        assertEquals("1600.00", text(records, R.id.tv_money));
        assertEquals("3", text(records, R.id.tv_num));
        // records have no buttons and no status filter
        assertEquals(View.GONE, row(records, 2).findViewById(R.id.tv_order_cancel).getVisibility());
        click(records.findViewById(R.id.rb_filter));
        assertEquals(View.GONE, latestDialog().findViewById(R.id.ll_status).getVisibility());
        // The filter dialog is closed before a row is clicked.
        latestDialog().findViewById(R.id.iv_close_dialog).performClick();
        // Row 0 is SK2023120001, and clicking it opens its detail in another container.
        row(records, 0).performClick();
        View detail = container();
        waitFor(() -> "收款单号:SK2023120001".equals(text(detail, R.id.tv_order_no)));
        assertEquals("收款方式:线下现金支付", text(detail, R.id.tv_type));
        assertEquals("结算金额:500.00", text(detail, R.id.tv_order_money));
        // The detail's document lines use the same recyclerView id, so row reads them too.
        View line = row(detail, 0);
        assertEquals("益丰大药房（延安路店）", text(line, R.id.tv_shop_name));
        assertEquals("收款单号:XS23110006", text(line, R.id.tv_order_no));
        assertEquals("结算金额:500.00", text(line, R.id.tv_order_money));
    }
}
