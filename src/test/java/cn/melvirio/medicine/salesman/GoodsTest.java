/*
 * Drives the sellable-goods screen and an arrondi group's goods screen through their real views,
 * using the login, wait and view helpers inherited from AppTest. Each test opens a container
 * screen from the logged-in main activity, waits for the list's first page, then acts as a user
 * would: it clicks rows, types searches, refreshes or loads more. goods() reads the list adapter's
 * data, so assertions see every loaded row, including rows not laid out. tab() finds the list
 * fragment nested inside the tab fragment and returns only once that list has rows and pending
 * work has settled, so later steps start from a loaded first page.
 */
package cn.melvirio.medicine.salesman;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.melvirio.medicine.salesman.base.BaseContainerActivity;
import cn.melvirio.medicine.salesman.bean.OrderGoodsBuyBean;
import cn.melvirio.medicine.salesman.fragment.GoodsLookFragment;
import cn.melvirio.medicine.salesman.fragment.salesman.GoodsCustomFragment;
import cn.melvirio.medicine.salesman.fragment.salesman.GoodsLookTabFragment;

/** Sellable goods and an arrondi group's goods. */
public class GoodsTest extends AppTest {

    /** The sellable goods as the home menu "可售商品" opens them, for yewu01. */
    private static BaseContainerActivity sellable() {
        // The main activity serves as the context for starting the container, and next() picks up
        // the container activity that this start queued.
        SalesmanMainActivity main = login("yewu01");
        BaseContainerActivity.startContainerActivity(main, GoodsLookTabFragment.class.getCanonicalName());
        return next(BaseContainerActivity.class);
    }

    /** The group as its home menu item opens it, with its first page. */
    private static View group(String id, String name, int count) {
        SalesmanMainActivity main = login("yewu01");
        Bundle args = new Bundle();
        args.putString("id", id);
        // The group is chosen by the "id" string in the args bundle, and the name becomes the
        // title bar text that is checked just below.
        BaseContainerActivity.startContainerActivity(main, GoodsCustomFragment.class.getCanonicalName(), name, args);
        BaseContainerActivity container = next(BaseContainerActivity.class);
        assertEquals(name, text(container, R.id.tv_titlebar_title));
        View screen = container.getWindow().getDecorView();
        // The screen is ready once the adapter holds exactly count rows, which is the group's
        // first page.
        waitFor(() -> goods(screen).size() == count);
        return screen;
    }

    /** The tab's list once its first page has come and no request is under way. */
    private static GoodsLookFragment tab(BaseContainerActivity container, boolean compound) {
        // The container holds the tab fragment in fl_fragment, and the per-kind lists are that
        // fragment's children, so the search goes through its child fragment manager.
        Fragment tabs = container.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        // A one-element array lets the lambda hand its result out, since a lambda cannot assign a
        // local variable.
        GoodsLookFragment[] found = new GoodsLookFragment[1];
        waitFor(() -> {
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                // A list counts only when its isCompoundPreparations argument matches and it
                // already has rows, so a tab whose first page has not arrived is never returned;
                // if several match, the last one in the loop wins.
                if (f instanceof GoodsLookFragment && f.getArguments().getBoolean("isCompoundPreparations") == compound
                        && !goods(f.getView()).isEmpty()) {
                    found[0] = (GoodsLookFragment) f;
                }
            }
            return found[0] != null;
        });
        settle();
        return found[0];
    }

    private static List<String> goods(View view) {
        RecyclerView list = view.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        // The cast assumes every row in the adapter is an OrderGoodsBuyBean; any other row type
        // ends the test with a ClassCastException.
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((OrderGoodsBuyBean) row).goodsName);
        }
        return names;
    }

    private static boolean noMoreData(SmartRefreshLayout refresh) {
        try {
            // getDeclaredField sees only fields declared on the named class itself, so the lookup
            // names the class in the smart.refresh package, and getBoolean then reads that field
            // from the given layout.
            Field field = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mFooterNoMoreData");
            field.setAccessible(true);
            return field.getBoolean(refresh);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test, rather than quietly reading as "more
            // data".
            throw new AssertionError(e);
        }
    }

    /** Types the name and the manufacturer and searches from the keyboard. */
    private static void search(View view, String name, String manufacturer) {
        // tv_add is clicked only for a non-empty manufacturer; a name-only search still types the
        // empty string into edit_shop_name.
        if (!manufacturer.isEmpty()) click(view.findViewById(R.id.tv_add));
        type(view, R.id.edit_shop_name, manufacturer);
        EditText nameField = view.findViewById(R.id.et_client_name);
        nameField.setText(name);
        // Setting the text alone starts no search; the editor action with IME_ACTION_SEARCH does
        // what the keyboard's search key would.
        nameField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void sellableGoodsShowEachKindWithTheirPriceTiers() {
        BaseContainerActivity container = sellable();
        TabLayout tabs = container.findViewById(R.id.tabLayout);
        assertEquals("普通药品", text(tabs.getTabAt(0).getCustomView(), R.id.tv_title));
        assertEquals("复方制剂", text(tabs.getTabAt(1).getCustomView(), R.id.tv_title));
        View normal = tab(container, false).getView();
        // The first page of the normal kind holds 10 goods.
        assertEquals(10, goods(normal).size());
        RecyclerView list = normal.findViewById(R.id.recyclerView);
        View first = row(list, 0);
        assertEquals("药品名称:阿莫西林胶囊", text(first, R.id.tv_goods_name));
        assertEquals("库存:1200", text(first, R.id.tv_shop_num));
        assertEquals("中包装:10", text(first, R.id.tv_goods_zbz));
        assertEquals("限价:¥10.00", text(first, R.id.tv_price1));
        assertEquals("商业价:¥12.00", text(first, R.id.tv_price6));
        // the two tags of "pRE,医保", each cut to two characters
        List<String> tags = new ArrayList<>();
        android.view.ViewGroup flow = first.findViewById(R.id.tagFlow);
        for (int i = 0; i < flow.getChildCount(); i++) tags.add(((TextView) flow.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("pR...", "医保"), tags);
        click(first.findViewById(R.id.imageview_car));
        // The cart icon on a row opens a dialog that names that row's goods.
        assertEquals("阿莫西林胶囊", text(latestDialog(), R.id.tv_goods_name));
        tabs.getTabAt(1).select();
        // Selecting tab 1 brings up the compound list, and tab(container, true) waits until that
        // list has its own first page.
        assertEquals(Arrays.asList("复方甘草片", "复方磷酸可待因口服溶液", "复方地芬诺酯片"), goods(tab(container, true).getView()));
    }

    @Test
    public void sellableGoodsAreSearchedByNameAndRefreshClearsTheSearch() {
        BaseContainerActivity container = sellable();
        GoodsLookFragment normal = tab(container, false);
        View view = normal.getView();
        search(view, "阿莫西林", "");
        // Searching "阿莫西林" leaves only the two goods whose names contain it.
        waitFor(() -> goods(view).equals(Arrays.asList("阿莫西林胶囊", "阿莫西林克拉维酸钾片")));
        // onRefresh is called directly instead of by a pull gesture; it must empty the name field
        // and bring back the unfiltered 10-row first page.
        normal.onRefresh((SmartRefreshLayout) view.findViewById(R.id.refreshLayout));
        assertEquals("", text(view, R.id.et_client_name));
        waitFor(() -> goods(view).size() == 10);
    }

    @Test
    public void theLastPageOfTheSellableGoodsEndsTheList() {
        GoodsLookFragment normal = tab(sellable(), false);
        SmartRefreshLayout refresh = normal.getView().findViewById(R.id.refreshLayout);
        normal.onLoadMore(refresh);
        // The second page adds exactly one row, so the list grows from 10 to 11.
        waitFor(() -> goods(normal.getView()).size() == 11);
        normal.onLoadMore(refresh);
        // The third load returns nothing and sets the footer's no-more-data flag, and the list
        // stays at 11.
        waitFor(() -> noMoreData(refresh));
        assertEquals(11, goods(normal.getView()).size());
    }

    @Test
    public void anArrondiGroupShowsItsGoodsSearchedByManufacturer() {
        View screen = group("a1", "感冒专区", 3);
        assertEquals(Arrays.asList("连花清瘟胶囊", "板蓝根颗粒", "布洛芬缓释胶囊"), goods(screen));
        // Row 1 is 板蓝根颗粒, the second of the three goods asserted above.
        click(row(screen.findViewById(R.id.recyclerView), 1).findViewById(R.id.imageview_car));
        assertEquals("板蓝根颗粒", text(latestDialog(), R.id.tv_goods_name));
        // With an empty name, only the manufacturer filters the list, and it leaves 板蓝根颗粒 alone.
        search(screen, "", "白云山");
        waitFor(() -> goods(screen).equals(Arrays.asList("板蓝根颗粒")));
    }
}
