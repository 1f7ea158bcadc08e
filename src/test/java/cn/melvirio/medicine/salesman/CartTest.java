/*
 * Drives the salesman's cart tab against the loopback server. Every test calls open, which logs
 * yewu01 in and waits for a cart page to list its lines. The test then acts on row views and
 * checks both the screen (texts, toasts, started intents) and the server's stored lines, read back
 * through State. page polls the cart tab's child fragments until the wanted kind shows the wanted
 * number of lines, so later reads see a loaded list. row lays the RecyclerView out again before
 * each lookup so the line's holder is bound to current values.
 */
package cn.melvirio.medicine.salesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.State;
import cn.melvirio.medicine.salesman.activity.PayOrderConfirmActivity;
import cn.melvirio.medicine.salesman.base.BaseContainerActivity;
import cn.melvirio.medicine.salesman.bean.BusinessCartBean;
import cn.melvirio.medicine.salesman.event.CommonEvent;
import cn.melvirio.medicine.salesman.fragment.NormalCarFragment;
import cn.melvirio.medicine.salesman.fragment.SpecialCarFragment;

import zm.bus.event.BusProvider;

/**
 * Carts. yewu01's first customer (KH1001) has 阿莫西林 20 × 12.50 in packs of 10, 连花清瘟 6 × 26.00 and an
 * expired line; the second (KH1002) has 板蓝根颗粒.
 */
public class CartTest extends AppTest {

    /**
     * Set by open; page and manage read it, so they work only after open has run.
     */
    private SalesmanMainActivity main;

    /** Logs yewu01 in and opens the cart tab on the 普药 cart. */
    private View open() {
        main = login("yewu01");
        main.btn_main_tab2.setChecked(true);
        // 3 is the first customer's line count: two valid lines and the expired one.
        return page(NormalCarFragment.class, 3);
    }

    /** The page of the cart kind once it lists that many lines. */
    private View page(Class<? extends Fragment> kind, int lines) {
        // A one-slot array lets the polling lambda hand the found view back, since a lambda cannot
        // assign a local variable.
        View[] page = new View[1];
        waitFor(() -> {
            // fragmentList[1] is the cart tab's fragment. Its children are looked up again on
            // every poll because a cart-kind page may not be attached yet.
            for (Fragment f : main.fragmentList[1].getChildFragmentManager().getFragments()) {
                if (kind.isInstance(f)) page[0] = f.getView();
            }
            // Checking the size as well waits for the server's reply to fill the list, not just
            // for the page view to exist.
            return page[0] != null && goods(page[0]).size() == lines;
        });
        return page[0];
    }

    @SuppressWarnings("unchecked")
    private static List<BusinessCartBean> goods(View page) {
        return ((BaseQuickAdapter<BusinessCartBean, ?>) list(page).getAdapter()).getData();
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.recyclerView);
    }

    /** A view of the line's row, bound to the line's current values. */
    private static View row(View page, int line, int id) {
        RecyclerView list = list(page);
        list.measure(0, 0);
        // Without a measure and layout of a tall 1000×10000 area, findViewHolderForAdapterPosition
        // has no holder to return for lower rows.
        list.layout(0, 0, 1000, 10000);
        int headers = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        return list.findViewHolderForAdapterPosition(headers + line).itemView.findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String shop(View page) {
        return text(page.findViewById(R.id.fl_list_top).findViewById(R.id.tv_shop_name));
    }

    private static String bottom(View page) {
        return text(page.findViewById(R.id.tv_cart_price));
    }

    /** Types into the dialog on top and confirms it. */
    private static Dialog type(String value) {
        // The dialog is captured before the confirm click, so the caller can check whether it
        // stayed open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_count)).setText(value);
        dialog.findViewById(R.id.tv_confirm).performClick();
        return dialog;
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    /** The server's value of the cart line, null once the line is gone. */
    private static String line(String id, String key) {
        // Searches the items of every cart and returns the first line with the id, whichever
        // customer's cart it is in.
        for (Object cart : State.get().list("carts")) {
            for (Object item : ((JSONObject) cart).getJSONArray("items")) {
                if (id.equals(((JSONObject) item).getString("id"))) return ((JSONObject) item).getString(key);
            }
        }
        return null;
    }

    /** Switches the cart tab between 管理 and 完成. */
    private void manage() {
        // The same view toggles the mode, so a second call switches back.
        main.fragmentList[1].getView().findViewById(R.id.tv_change).performClick();
    }

    private static Intent started() {
        // getNextStartedActivity takes the intent off the queue, so the next call returns the
        // following one or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void salesmanChecksOutTheSelectedLines() {
        View page = open();
        assertEquals("仁和大药房（中山路店）", shop(page));
        assertEquals("阿莫西林胶囊", goods(page).get(0).goodsName);
        assertEquals(View.VISIBLE, row(page, 2, R.id.tv_status).getVisibility());
        // The other cart kind's page holds a single line, which is read here before returning to
        // the first page.
        assertEquals("复方甘草片", goods(page(SpecialCarFragment.class, 1)).get(0).goodsName);
        // nothing selected: the screen's own check stops the checkout
        page.findViewById(R.id.tv_cart_confirm).performClick();
        assertEquals("订单金额为0,无法支付", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        // Selecting row 1 (连花清瘟, 6 × 26.00) gives 6 items and 156.00.
        click(row(page, 1, R.id.iv_select_list));
        assertEquals("已选6件商品,合计:156.00", bottom(page));
        page.findViewById(R.id.tv_cart_confirm).performClick();
        Intent intent = started();
        assertEquals(PayOrderConfirmActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("cart1", intent.getStringExtra("cartId"));
        assertEquals("KH1001", intent.getStringExtra("memberId"));
        assertEquals("156.00", intent.getStringExtra("money"));
        // The default is true, so this passes only if the extra was put and is false.
        assertFalse(intent.getBooleanExtra("type", true));
        JSONArray lines = JSON.parseArray(intent.getStringExtra("json"));
        assertEquals(1, lines.size());
        assertEquals("ci2", lines.getJSONObject(0).getString("id"));

        // the submitted order takes its lines out of the cart, and the event reloads it
        ((JSONObject) State.get().list("carts").get(0)).getJSONArray("items").remove(1);
        BusProvider.getInstance().post(new CommonEvent(0));
        waitFor(() -> goods(page).size() == 2);
    }

    @Test
    public void countStepsByPackAndStopsAtOnePack() {
        View page = open();
        BusinessCartBean amoxil = goods(page).get(0);
        // Plus steps one whole pack, 20 + 10 = 30, and the server's line follows.
        row(page, 0, R.id.iv_cart_jia).performClick();
        waitFor(() -> "30".equals(amoxil.buyCount));
        assertEquals("30", line("ci1", "buyCount"));
        // Each minus waits for the bean to change before the next click, so 30 → 20 → 10 happens
        // in order.
        for (String count : new String[]{"20", "10"}) {
            row(page, 0, R.id.iv_cart_jian).performClick();
            waitFor(() -> count.equals(amoxil.buyCount));
        }
        assertEquals("10", text(row(page, 0, R.id.tv_goods_count)));
        // At 10, a single pack, minus is refused with the toast.
        row(page, 0, R.id.iv_cart_jian).performClick();
        assertEquals("当前已经是最小值", ShadowToast.getTextOfLatestToast());

        // a typed count comes down to whole packs before it is sent
        click(row(page, 0, R.id.tv_goods_count));
        // 25 is not whole packs of 10, so the dialog stays open with the box cut down to 20 (two
        // packs). The second confirm then sends it.
        Dialog dialog = type("25");
        assertTrue(dialog.isShowing());
        assertEquals("20", ((EditText) dialog.findViewById(R.id.et_count)).getText().toString());
        confirm();
        waitFor(() -> "20".equals(amoxil.buyCount));
        assertEquals("20", line("ci1", "buyCount"));
        // a count too long for a number is refused with the hint
        click(row(page, 0, R.id.tv_goods_count));
        // The dialog stays open and shows the hint rather than sending the count.
        assertTrue(type("99999999999").isShowing());
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());

        // Row 2 is the expired line; plus is refused on it.
        row(page, 2, R.id.iv_cart_jia).performClick();
        assertEquals("该产品已失效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectAllTotalsTheValidLines() {
        View page = open();
        // Select all takes the two valid lines: 20 + 6 = 26 items and 250.00 + 156.00 = 406.00.
        // The expired line is left unselected.
        page.findViewById(R.id.tv_selected_all).performClick();
        assertEquals("已选26件商品,合计:406.00", bottom(page));
        assertFalse(goods(page).get(2).isSelected);

        // a typed price is sent and the total follows it
        click(row(page, 1, R.id.tv_change_price));
        // Lowering 26.00 to 25.50 on 6 items takes 3.00 off the total: 406.00 − 3.00 = 403.00.
        type("25.5");
        waitFor(() -> "已选26件商品,合计:403.00".equals(bottom(page)));
        assertEquals("25.5", line("ci2", "goodsPrice"));

        // Unselecting 阿莫西林 leaves only 6 × 25.50 = 153.00.
        click(row(page, 0, R.id.iv_select_list));
        assertEquals("已选6件商品,合计:153.00", bottom(page));
    }

    @Test
    public void managingDeletesTheSelectedLines() {
        open();
        ((TabLayout) main.fragmentList[1].getView().findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        View page = page(SpecialCarFragment.class, 1);
        // In manage mode, the checkout button becomes 删除.
        manage();
        assertEquals("删除", text(page.findViewById(R.id.tv_cart_confirm)));
        page.findViewById(R.id.tv_cart_confirm).performClick();
        assertEquals("请选择您要删除的商品!", ShadowToast.getTextOfLatestToast());

        click(row(page, 0, R.id.iv_select_list));
        page.findViewById(R.id.tv_cart_confirm).performClick();
        // Confirms the delete question that the button opens.
        confirm();
        // the customer's last line: the cart empties
        waitFor(() -> goods(page).isEmpty());
        assertNull(line("ci5", "id"));
        // With no lines left, the shop header is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.fl_list_top).getVisibility());
    }

    @Test
    public void clearingRemovesTheExpiredLines() {
        View page = open();
        // The clear button stays hidden until manage mode.
        assertEquals(View.GONE, page.findViewById(R.id.tv_clear_goods).getVisibility());
        manage();
        page.findViewById(R.id.tv_clear_goods).performClick();
        confirm();
        // Only the expired line ci3 goes, and the remaining second line is marked valid ("0").
        waitFor(() -> goods(page).size() == 2);
        assertNull(line("ci3", "id"));
        assertEquals("0", goods(page).get(1).invalid);
    }

    @Test
    public void switcherShowsAnotherCustomersCart() {
        View page = open();
        // The arrow opens a popup listing the salesman's two customers.
        page.findViewById(R.id.imageView).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView shops = pop.getContentView().findViewById(R.id.rcy_item);
        shops.measure(0, 0);
        // The popup's list is laid out by hand so its holders exist before a row is clicked.
        shops.layout(0, 0, 1000, 1000);
        assertEquals(2, shops.getAdapter().getItemCount());
        shops.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertFalse(pop.isShowing());
        assertEquals("康宁诊所", shop(page));
        assertEquals("板蓝根颗粒", goods(page).get(0).goodsName);

        // its shop name orders for that customer
        page.findViewById(R.id.fl_list_top).findViewById(R.id.tv_shop_name).performClick();
        // next takes the started container; its first fragment carries the chosen customer's
        // memberId.
        BaseContainerActivity buy = next(BaseContainerActivity.class);
        assertEquals("KH1002", buy.getSupportFragmentManager().getFragments().get(0).getArguments().getString("memberId"));
    }
}
