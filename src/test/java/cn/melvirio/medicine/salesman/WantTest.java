/*
 * Robolectric tests of the purchase-request screens: the form, its goods search and its history
 * list. Each test drives the screens as the user would, then reads the backend State directly to
 * see what was stored. form() logs in and opens the form from the main screen. fill() types into
 * the form, submit() clicks the button and waits for the form to close, and lastRequest() reads
 * back the newest stored request. Expected values come from the data the backend State starts
 * with: its customers, its goods and two existing requests.
 */
package cn.melvirio.medicine.salesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.State;
import cn.melvirio.medicine.salesman.activity.MineWantActivity;
import cn.melvirio.medicine.salesman.activity.MineWantListActivity;
import cn.melvirio.medicine.salesman.activity.MineWantSearchActivity;
import cn.melvirio.medicine.salesman.bean.MineWantBean;
import cn.melvirio.medicine.salesman.bean.WantSearchBean;

/** Register a purchase request and see the requests made. */
public class WantTest extends AppTest {

    /** The form as the home menu "求购登记" opens it, for yewu01. */
    private static MineWantActivity form() {
        SalesmanMainActivity main = login("yewu01");
        // The form is started from the main screen with a plain intent, as the home menu would
        // start it, and then taken up by next.
        main.startActivity(new Intent(main, MineWantActivity.class));
        return next(MineWantActivity.class);
    }

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Types the goods fields (name, generic name, spec, manufacturer) and the count, price and company. */
    private static void fill(Activity form, String... values) {
        // The ids are in the same order as the values fill expects, so values needs at least seven
        // entries. A null entry leaves that field untouched, which keeps prefilled or locked
        // fields as they are.
        int[] ids = {R.id.want_goods_name, R.id.want_goods_gname, R.id.want_goods_spec, R.id.want_goods_factory,
                R.id.want_goods_num, R.id.want_goods_price, R.id.want_goods_from};
        for (int i = 0; i < ids.length; i++) {
            if (values[i] != null) field(form, ids[i]).setText(values[i]);
        }
    }

    /** The request stored last: {sku, name, generic name, spec, manufacturer, price, count, company}. */
    private static List<String> lastRequest() {
        // The newest request is the last element of "wants". The stored staff id must be s3, so
        // every request these tests submit is checked against that staff member.
        List<Object> wants = State.get().list("wants");
        JSONObject want = (JSONObject) wants.get(wants.size() - 1);
        assertEquals("s3", want.getString("staffId"));
        List<String> values = new ArrayList<>();
        // Price comes before count here, unlike fill, so the values "30", "58.123" typed by fill
        // read back as "58.12", "30".
        for (String key : new String[]{"supplierGoodsSku", "goodsName", "goodsGenericName", "goodsSpecifications",
                "goodsManufacturer", "applyPrice", "applyCount", "applyCompany"}) {
            values.add(want.getString(key));
        }
        return values;
    }

    private static void submit(MineWantActivity form) {
        click(form.findViewById(R.id.btn_sub_want));
        // The form only closes on an accepted submit, so lastRequest must not run before this wait
        // ends.
        waitFor(form::isFinishing);
    }

    @Test
    public void aRequestTypedByHandIsStoredForTheStaffMember() {
        MineWantActivity form = form();
        assertEquals("求购登记", text(form, R.id.tv_titlebar_title));
        fill(form, "奥司他韦", "磷酸奥司他韦胶囊", "75mg*10粒", "东阳光药", "30", "58.123", "康宁诊所");
        // two decimals at most
        assertEquals("58.12", text(form, R.id.want_goods_price));
        submit(form);
        // A request typed by hand has an empty SKU.
        assertEquals(Arrays.asList("", "奥司他韦", "磷酸奥司他韦胶囊", "75mg*10粒", "东阳光药", "58.12", "30", "康宁诊所"),
                lastRequest());
    }

    @Test
    public void eachRequiredFieldMustBeFilled() {
        // opened from the first customer's goods list left empty by a search, with its name as the company
        View tab = OrderTest.goodsTab();
        EditText name = tab.findViewById(R.id.et_client_name);
        name.setText("无此药");
        // A search for a name with no goods leaves the list empty, so it shows the
        // publish-a-request row.
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        waitFor(() -> {
            // The RecyclerView creates no child views until it is measured and laid out, so
            // findViewById would keep returning null without these calls.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.findViewById(R.id.want_publish_none) != null;
        });
        click(list.findViewById(R.id.want_publish_none));
        MineWantActivity form = next(MineWantActivity.class);
        assertEquals("仁和大药房（中山路店）", text(form, R.id.want_goods_from));
        String[] toasts = {"商品通用名不可为空!", "商品规格不可为空!", "生产厂家不可为空!", "求购数量不可为空!", "商品单价不可为空!"};
        String[] values = {"维生素C片", "100mg*100片", "华中药业", "5", "3.5"};
        int[] ids = {R.id.want_goods_gname, R.id.want_goods_spec, R.id.want_goods_factory, R.id.want_goods_num,
                R.id.want_goods_price};
        // Each click is rejected with the toast of the first required field still empty, and that
        // field is then filled. So the toast order fixes the order of the checks: generic name,
        // spec, manufacturer, count, price. The goods name is never filled.
        for (int i = 0; i < ids.length; i++) {
            click(form.findViewById(R.id.btn_sub_want));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            field(form, ids[i]).setText(values[i]);
        }
        // The store still holds two requests: none of the five rejected clicks added one, and the
        // form stays open.
        assertEquals(2, State.get().list("wants").size());
        assertFalse(form.isFinishing());
        // goods name and company may stay empty
        field(form, R.id.want_goods_from).setText("");
        submit(form);
        // The goods name and company are empty, and the price keeps the typed text "3.5".
        assertEquals(Arrays.asList("", "", "维生素C片", "100mg*100片", "华中药业", "3.5", "5", ""), lastRequest());
    }

    @Test
    public void aGoodsPickedInTheSearchFillsTheFormWithItsSku() {
        MineWantActivity form = form();
        // The typed name becomes the search key. The fields left null are filled later by the
        // goods that is picked.
        fill(form, "阿莫西林", null, null, null, "12", "9.8", "仁和大药房");
        click(form.findViewById(R.id.want_search));
        MineWantSearchActivity search = next(MineWantSearchActivity.class);
        RecyclerView list = search.findViewById(R.id.rcy_search);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("阿莫西林", text(search, R.id.et_search_key));
        list.measure(0, 0);
        // Without a layout pass, findViewHolderForAdapterPosition returns null.
        list.layout(0, 0, 1000, 2000);
        WantSearchBean picked = (WantSearchBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(1);
        assertEquals("阿莫西林克拉维酸钾片", picked.goodsName);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(101, shadowOf(search).getResultCode());
        // Robolectric does not pass a finished activity's result back by itself, so the search's
        // result intent is handed to the form here.
        shadowOf(form).receiveResult(search.getIntent(), 101, shadowOf(search).getResultIntent());
        assertEquals("阿莫西林克拉维酸钾片", text(form, R.id.want_goods_name));
        assertEquals("华北制药", text(form, R.id.want_goods_factory));
        submit(form);
        // The picked goods supplies the SKU, both names, the spec and the manufacturer. The count,
        // price and company typed before the search are kept.
        assertEquals(Arrays.asList("SKU0007", "阿莫西林克拉维酸钾片", "阿莫西林克拉维酸钾片", picked.goodsSpecifications,
                "华北制药", "9.8", "12", "仁和大药房"), lastRequest());
    }

    @Test
    public void theGoodsDialogsRequestDropsItsSkuWhenSwitchedToManual() {
        View dialog = OrderTest.goodsDialog(OrderTest.goodsTab(), "复方丹参滴丸");
        click(dialog.findViewById(R.id.want_bottom));
        MineWantActivity form = next(MineWantActivity.class);
        assertEquals("复方丹参滴丸", text(form, R.id.want_goods_gname));
        assertEquals("仁和大药房（中山路店）", text(form, R.id.want_goods_from));
        // a locked field asks before it can be edited
        field(form, R.id.want_goods_spec).requestFocus();
        View ask = latestDialog();
        assertEquals("是否切换为手动编辑模式？", text(ask, R.id.tv_content));
        click(ask.findViewById(R.id.tv_confirm));
        fill(form, null, null, "10丸*30袋", null, "8", "25", null);
        submit(form);
        // The manufacturer stays as the goods gave it. The typed price "25" is stored as "25.0",
        // unlike the text kept for 3.5 and 58.12.
        assertEquals(Arrays.asList("", "复方丹参滴丸", "复方丹参滴丸", "10丸*30袋", "天士力", "25.0", "8", "仁和大药房（中山路店）"),
                lastRequest());
    }

    @Test
    public void theHistoryListsTheRequestsNewestFirst() {
        MineWantActivity form = form();
        // The title-bar menu of the form opens the history.
        click(form.findViewById(R.id.tv_titlebar_menu));
        MineWantListActivity history = next(MineWantListActivity.class);
        assertEquals("求购记录", text(history, R.id.tv_titlebar_title));
        RecyclerView list = history.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        List<String> names = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((MineWantBean) row).getGoodsGenericName());
        }
        // Nothing is submitted in this test, so the two rows are the requests the store starts
        // with, listed newest first.
        assertEquals(Arrays.asList("磷酸奥司他韦胶囊", "头孢克肟分散片"), names);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The history row puts a label in front of the company name.
        assertEquals("求购单位：康宁诊所", text(first, R.id.want_frome));
    }
}
