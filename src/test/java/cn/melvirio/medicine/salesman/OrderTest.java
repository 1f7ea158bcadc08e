/*
 * Covers ordering on a customer's behalf as yewu01. It tests the paged customer list with search
 * by name or ERP id, and the customer detail screen. It then tests the goods ordering screen
 * reached from a row's 直接采购: its plain and compound tabs, the goods dialog's count and price
 * rules, goods search filters and sorts, and the cart lines written to the backend. The helpers
 * build on each other: customerList waits for the first page, orderBuy opens the first customer's
 * ordering screen, tab finds a loaded tab, goodsDialog opens a row's dialog, and cartLine reads
 * KH1001's cart back from State.
 */
package cn.melvirio.medicine.salesman;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.State;
import cn.melvirio.medicine.salesman.activity.ClientDetailActivity;
import cn.melvirio.medicine.salesman.base.BaseContainerActivity;
import cn.melvirio.medicine.salesman.bean.OrderGoodsBuyBean;
import cn.melvirio.medicine.salesman.bean.OrderListBean;
import cn.melvirio.medicine.salesman.fragment.OrderGoodsBuyFragment;
import cn.melvirio.medicine.salesman.fragment.OrderListFragment;

/** Find a customer and see the details, order goods for a customer. */
public class OrderTest extends AppTest {

    /**
     * Fires the search action as the keyboard's search key would, without any typing.
     */
    private static void search(View view, int id) {
        ((EditText) view.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Reads enterpriseName from each row object of the list under the view, in row order; rows of
     * any other type fail the cast.
     */
    private static List<String> customers(View view) {
        List<String> names = new ArrayList<>();
        for (Object row : rows(view)) names.add(((OrderListBean) row).enterpriseName);
        return names;
    }

    /**
     * Same as customers, but for goods rows, reading goodsName.
     */
    private static List<String> goods(View view) {
        List<String> names = new ArrayList<>();
        for (Object row : rows(view)) names.add(((OrderGoodsBuyBean) row).goodsName);
        return names;
    }

    /** The customer list as the home menu "代客下单" opens it, for yewu01, with its first page. */
    private static BaseContainerActivity customerList() {
        SalesmanMainActivity main = login("yewu01");
        BaseContainerActivity.startContainerActivity(main, OrderListFragment.class.getCanonicalName(), "代客下单");
        BaseContainerActivity container = next(BaseContainerActivity.class);
        // Ten names mark the first page as loaded; the first test shows that an eleventh customer
        // comes only with the next page.
        waitFor(() -> customers(container.getWindow().getDecorView()).size() == 10);
        // onResume asks for the first page again; its reply is in before the test goes on
        settle();
        return container;
    }

    /** The goods ordering screen for the first customer, opened by its row's "直接采购". */
    private static BaseContainerActivity orderBuy() {
        BaseContainerActivity list = customerList();
        // Row 0 is the first customer, and its order_buy button opens a second container activity
        // over the list.
        row(list.findViewById(R.id.recyclerView), 0).findViewById(R.id.order_buy).performClick();
        return next(BaseContainerActivity.class);
    }

    /** The goods list of the tab 普通药品 or 复方制剂, with its first page. */
    private static View tab(BaseContainerActivity buy, boolean compound) {
        // The ordering fragment sits in fl_fragment and holds one goods fragment per tab as its
        // children; their isCompoundPreparations argument tells them apart.
        Fragment orderBuy = buy.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        // A one-slot array lets the lambda hand back the view it finds, because a lambda cannot
        // assign a local variable.
        View[] tab = new View[1];
        waitFor(() -> {
            for (Fragment f : orderBuy.getChildFragmentManager().getFragments()) {
                if (f instanceof OrderGoodsBuyFragment && f.getArguments().getBoolean("isCompoundPreparations") == compound) {
                    tab[0] = f.getView();
                }
            }
            // The wait ends only when the tab has a view and at least one goods row, so callers
            // can index rows right away.
            return tab[0] != null && !goods(tab[0]).isEmpty();
        });
        return tab[0];
    }

    static View goodsTab() {
        return tab(orderBuy(), false);
    }

    /** Opens the goods dialog from the cart button of the named goods. */
    static View goodsDialog(View tab, String name) {
        // The row is found by the name's position in the loaded list data, and its cart image then
        // opens the dialog that latestDialog returns.
        row(tab.findViewById(R.id.recyclerView), goods(tab).indexOf(name)).findViewById(R.id.imageview_car).performClick();
        return latestDialog();
    }

    /** The line of the goods in KH1001's cart: {count, price}. */
    private static List<String> cartLine(String goodsId) {
        // Scans every cart and skips those of other members. It returns the first line for the
        // goods id as {buyCount, goodsPrice} strings, or null when KH1001's cart has no such line.
        for (Object cart : State.get().list("carts")) {
            if (!"KH1001".equals(((JSONObject) cart).getString("memberId"))) continue;
            for (Object line : ((JSONObject) cart).getJSONArray("items")) {
                JSONObject l = (JSONObject) line;
                if (goodsId.equals(l.getString("goodsId"))) return Arrays.asList(l.getString("buyCount"), l.getString("goodsPrice"));
            }
        }
        return null;
    }

    @Test
    public void findsCustomersByNameOrErpIdAndShowsTheirDetails() {
        BaseContainerActivity container = customerList();
        View screen = container.getWindow().getDecorView();
        assertEquals("代客下单", text(container, R.id.tv_titlebar_title));
        // the next page brings the eleventh customer
        SmartRefreshLayout refresh = container.findViewById(R.id.refreshLayout);
        ((OrderListFragment) container.getSupportFragmentManager().findFragmentById(R.id.fl_fragment)).onLoadMore(refresh);
        waitFor(() -> customers(screen).size() == 11);
        type(screen, R.id.et_search_key, "仁和");
        search(screen, R.id.et_search_key);
        // The name part 仁和 replaces the eleven loaded customers with just the two matching stores.
        waitFor(() -> customers(screen).equals(Arrays.asList("仁和大药房（中山路店）", "仁和大药房（西湖店）")));
        type(screen, R.id.et_search_key, "KH1002");
        search(screen, R.id.et_search_key);
        // The same search field also matches the ERP id KH1002, which gives one customer.
        waitFor(() -> customers(screen).equals(Arrays.asList("康宁诊所")));
        row(container.findViewById(R.id.recyclerView), 0).findViewById(R.id.client_detail).performClick();
        ClientDetailActivity detail = next(ClientDetailActivity.class);
        waitFor(() -> "公司名称:康宁诊所".equals(text(detail, R.id.tv_shop_name)));
        // the detail shows the ERP id that the search found
        assertEquals("ERPID:KH1002", text(detail, R.id.tv_erpid));
        // The expected texts are built from customer c2's stored fields, so they follow whatever
        // the backend holds for c2, the customer found as KH1002.
        assertEquals("价格组:" + State.get().find("customers", "id", "c2").getString("priceGroupValue"), text(detail, R.id.tv_group));
        assertEquals("可用额度:" + State.get().find("customers", "id", "c2").getString("usableAmount"), text(detail, R.id.tv_msg8));
        assertEquals("药品经营许可证:" + State.get().find("customers", "id", "c2").getString("drugsExpireDate"), text(detail, R.id.tv_msg2));
        assertEquals("业务员:李强", text(detail, R.id.tv_msg10));
    }

    @Test
    public void addsGoodsToTheCustomersCartWithTheHistoryPrice() {
        BaseContainerActivity buy = orderBuy();
        View tab = tab(buy, false);
        View dialog = goodsDialog(tab, "布洛芬缓释胶囊");
        // KH1001 last bought it at 17.50
        waitFor(() -> "历史价格:¥17.50".equals(text(dialog, R.id.tv_goods_history_price)));
        // The dialog's price 18.00 is separate from the 17.50 history price, and want_bottom stays
        // hidden for goods that can be bought.
        assertEquals("¥18.00", text(dialog, R.id.tv_change_price));
        assertEquals(View.GONE, dialog.findViewById(R.id.want_bottom).getVisibility());
        // the count starts at one middle pack (5) and steps by it
        assertEquals("5", text(dialog, R.id.tv_count));
        // btn_right adds one middle pack, so 5 + 5 = 10.
        dialog.findViewById(R.id.btn_right).performClick();
        assertEquals("10", text(dialog, R.id.tv_count));
        dialog.findViewById(R.id.tv_standard_confirm).performClick();
        waitForToast("加入购物车成功");
        // The cart line stores the count 10 at the dialog's price of 18.00.
        assertEquals(Arrays.asList("10", "18.00"), cartLine("g2"));
        // a second add raises the count of the line
        goodsDialog(tab, "布洛芬缓释胶囊").findViewById(R.id.tv_standard_confirm).performClick();
        // The new dialog starts again at one pack, so the line grows by 10 + 5 = 15.
        waitFor(() -> "15".equals(cartLine("g2").get(0)));
        // the other tab lists the compound preparations
        ((TabLayout) buy.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // tab(buy, true) waits until the compound tab has rows before the names are compared.
        assertEquals(Arrays.asList("复方甘草片", "复方磷酸可待因口服溶液", "复方地芬诺酯片"), goods(tab(buy, true)));
    }

    @Test
    public void goodsSearchTakesKeywordsManufacturerStockExpiryAndSorts() {
        View tab = goodsTab();
        // a keyword typed in the name field brings suggestions; one picked searches by it
        EditText name = tab.findViewById(R.id.et_client_name);
        // The field is focused before setText, so the text change happens with focus, which is
        // when the test expects the suggestion list to show.
        name.requestFocus();
        name.setText("阿莫");
        RecyclerView suggestions = tab.findViewById(R.id.rcy_item);
        waitFor(() -> suggestions.isShown() && suggestions.getAdapter().getItemCount() == 2);
        // Row 1 of the two suggestions is picked; the goods list then holds only that goods, and
        // the fl_list_top_dialog overlay is hidden.
        row(suggestions, 1).performClick();
        waitFor(() -> goods(tab).equals(Arrays.asList("阿莫西林克拉维酸钾片")));
        assertEquals(View.GONE, tab.findViewById(R.id.fl_list_top_dialog).getVisibility());
        // by manufacturer
        name.setText("");
        click(tab.findViewById(R.id.tv_add));
        type(tab, R.id.edit_shop_name, "白云山");
        search(tab, R.id.edit_shop_name);
        waitFor(() -> goods(tab).equals(Arrays.asList("头孢克肟分散片", "板蓝根颗粒")));
        // check_num keeps goods in stock, so of the two 白云山 goods only 板蓝根颗粒 remains.
        tab.findViewById(R.id.check_num).performClick();
        waitFor(() -> goods(tab).equals(Arrays.asList("板蓝根颗粒")));
        // in stock and near expiry (within 180 days; 氯雷他定片 is past it)
        type(tab, R.id.edit_shop_name, "");
        search(tab, R.id.edit_shop_name);
        // With the manufacturer cleared and check_num still on, the first page has ten goods in
        // stock and lacks 头孢克肟分散片.
        waitFor(() -> goods(tab).size() == 10 && !goods(tab).contains("头孢克肟分散片"));
        tab.findViewById(R.id.check_date).performClick();
        // check_date adds the near-expiry filter to the stock filter, which leaves four goods.
        waitFor(() -> goods(tab).equals(Arrays.asList("布洛芬缓释胶囊", "复方丹参滴丸", "阿莫西林克拉维酸钾片", "蒙脱石散")));
        // price sorts downwards first, then upwards; stock sorts downwards and drops the price sort
        tab.findViewById(R.id.rb_price).performClick();
        waitFor(() -> goods(tab).equals(Arrays.asList("复方丹参滴丸", "阿莫西林克拉维酸钾片", "布洛芬缓释胶囊", "蒙脱石散")));
        tab.findViewById(R.id.rb_price).performClick();
        waitFor(() -> goods(tab).equals(Arrays.asList("蒙脱石散", "布洛芬缓释胶囊", "阿莫西林克拉维酸钾片", "复方丹参滴丸")));
        tab.findViewById(R.id.rb_num).performClick();
        settle(); // the same order as before: wait for the reply itself
        waitFor(() -> goods(tab).equals(Arrays.asList("蒙脱石散", "布洛芬缓释胶囊", "阿莫西林克拉维酸钾片", "复方丹参滴丸")));
        // The second tap on rb_num gives the reverse of the order from the first tap.
        tab.findViewById(R.id.rb_num).performClick();
        waitFor(() -> goods(tab).equals(Arrays.asList("复方丹参滴丸", "阿莫西林克拉维酸钾片", "布洛芬缓释胶囊", "蒙脱石散")));
    }

    @Test
    public void countStepsByThePackBetweenOnePackAndTheStock() {
        View tab = goodsTab();
        // 阿莫西林克拉维酸钾片: packs of 5, 150 in stock
        View dialog = goodsDialog(tab, "阿莫西林克拉维酸钾片");
        // One middle pack (5) is both the starting count and the lowest count, so btn_left only
        // brings a toast.
        assertEquals("5", text(dialog, R.id.tv_count));
        dialog.findViewById(R.id.btn_left).performClick();
        assertEquals("已经到底了，不能再减了！", ShadowToast.getTextOfLatestToast());
        // typed counts: below one pack, above the stock, not whole packs
        click(dialog.findViewById(R.id.tv_count));
        View input = latestDialog();
        // 3 is less than one pack, so confirming toasts the minimum and resets the field to 5.
        type(input, R.id.et_count, "3");
        input.findViewById(R.id.tv_confirm).performClick();
        assertEquals("输入的数量最小为中包装(5)", ShadowToast.getTextOfLatestToast());
        assertEquals("5", text(input, R.id.et_count));
        // 153 is more than the 150 in stock, so the field is set to the stock.
        type(input, R.id.et_count, "153");
        input.findViewById(R.id.tv_confirm).performClick();
        assertEquals("商品数量不足,最大数量为:150", ShadowToast.getTextOfLatestToast());
        assertEquals("150", text(input, R.id.et_count));
        // 148 is not a whole number of packs, so the field is rounded down to 145 = 29 × 5 and the
        // input stays open; a second confirm then takes 145.
        type(input, R.id.et_count, "148");
        input.findViewById(R.id.tv_confirm).performClick();
        assertEquals("145", text(input, R.id.et_count));
        input.findViewById(R.id.tv_confirm).performClick();
        assertEquals("145", text(dialog, R.id.tv_count));
        // 145 + 5 = 150 reaches the stock, and the next step is refused with a toast while the
        // count stays at 150.
        dialog.findViewById(R.id.btn_right).performClick();
        assertEquals("150", text(dialog, R.id.tv_count));
        dialog.findViewById(R.id.btn_right).performClick();
        assertEquals("已经到底了，不能再加了！", ShadowToast.getTextOfLatestToast());
        assertEquals("150", text(dialog, R.id.tv_count));
    }

    @Test
    public void goodsShortOfStockOfferAPurchaseRequest() {
        View tab = goodsTab();
        // 复方丹参滴丸: 3 in stock, less than its pack of 4: no count can be typed
        View dialog = goodsDialog(tab, "复方丹参滴丸");
        // want_bottom, the purchase-request area, shows when not even one pack can be bought.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.want_bottom).getVisibility());
        click(dialog.findViewById(R.id.tv_count));
        assertEquals("当前可购买数量不足，敬请期待！", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        // 头孢克肟分散片, which the stock filter in the search test leaves out, also shows the request
        // area.
        assertEquals(View.VISIBLE, goodsDialog(tab, "头孢克肟分散片").findViewById(R.id.want_bottom).getVisibility());
    }

    @Test
    public void priceChangesMustDifferAndPassTheServer() {
        View tab = goodsTab();
        View dialog = goodsDialog(tab, "布洛芬缓释胶囊");
        dialog.findViewById(R.id.tv_change_price).performClick();
        View input = latestDialog();
        // The input starts with the current price without the ¥ sign, and confirming it unchanged
        // is refused at once.
        assertEquals("18.00", text(input, R.id.et_count));
        input.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请修改价格", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.tv_change_price).performClick();
        input = latestDialog();
        type(input, R.id.et_count, "");
        input.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        // two decimals at most
        type(input, R.id.et_count, "17.99");
        ((EditText) input.findViewById(R.id.et_count)).append("9");
        assertEquals("17.99", text(input, R.id.et_count));
        input.findViewById(R.id.tv_confirm).performClick();
        // The dialog shows the new price only after the reply, which is why this check waits.
        waitFor(() -> "¥17.99".equals(text(dialog, R.id.tv_change_price)));
        // the server refuses a price of nothing
        dialog.findViewById(R.id.tv_change_price).performClick();
        input = latestDialog();
        // 0 is not refused at once like the cases above; the toast comes with the reply, and the
        // dialog keeps 17.99.
        type(input, R.id.et_count, "0");
        input.findViewById(R.id.tv_confirm).performClick();
        waitForToast("请输入正确的价格");
        assertEquals("¥17.99", text(dialog, R.id.tv_change_price));
        dialog.findViewById(R.id.tv_standard_confirm).performClick();
        // The cart line takes the changed price with the starting count of one pack, 5.
        waitFor(() -> Arrays.asList("5", "17.99").equals(cartLine("g2")));
    }
}
