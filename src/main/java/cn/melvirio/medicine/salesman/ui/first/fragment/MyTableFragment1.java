/*
 * Shows pharmacy sales totals and a paged list with pull-to-refresh and load-more. initView binds
 * the widgets and listeners, and initData creates the adapter and sends the first request. After
 * that, refresh, load more, a picked date range and a changed sort column each adjust page or the
 * filter fields and then call getMyShopList. The response handler keeps the first record in
 * myTableRecord and setMyShopTotal writes it to the views, so initData must run before any
 * response arrives. The success, empty and error paths all finish both refresh indicators.
 */
package cn.melvirio.medicine.salesman.ui.first.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.base.BaseFragment;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.MyTableAdapter4;
import cn.melvirio.medicine.salesman.bean.MyTableRecord;
import cn.melvirio.medicine.salesman.pop.MyTablePop;
import cn.melvirio.medicine.salesman.view.TtfDinTextView;
import cn.melvirio.medicine.salesman.widget.TableSortView;

import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sales statistics per pharmacy. Totals and rows come from one request; each non-empty response
 * replaces the totals, and its rows replace the list on page 1 and are added after it on later
 * pages. Sort, order, date range and page live in fields and are resent on every request.
 */
public class MyTableFragment1 extends BaseFragment implements OnCallbackListener,
        View.OnClickListener, OnRefreshLoadMoreListener {

    /**
     * Start and end of the range, sent as startDate and endDate; both stay empty until setTime
     * runs, so the first request goes out with blank dates.
     */
    private String fromTime = "";
    private String toTime = "";

    /**
     * Resets page to 1 so that the next response replaces the rows instead of being appended to
     * them.
     */
    public void setTime(String fromTime, String toTime) {
        this.fromTime = fromTime;
        this.toTime = toTime;
        page = 1;
        getMyShopList();
    }

    private ImageView imageBack, imageDate;
    private RelativeLayout rl_title_bar;
    private SmartRefreshLayout smartRefreshLayout;
    private TtfDinTextView tv_all_money, my_client, my_tc_money, my_order_count;
    private RecyclerView rv_table2;
    private MyTableAdapter4 tableAdapter2;
    private MyTablePop tablePop;
    private TableSortView mTableSortView;
    private List<MyTableRecord.MyTableListChild> dataTableList2;
    /**
     * Holds the first record of the last non-empty response; setMyShopTotal reads it without a
     * null check, so it is always assigned just before that call.
     */
    private MyTableRecord myTableRecord;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root element's layout_ attributes from the XML are not
        // applied.
        return inflater.inflate(R.layout.fragment_my_table1, null);
    }

    @Override
    public void initView(View view) {
        AtyUtils.setPaddingTop(mActivity, view.findViewById(R.id.rl_top_bar));
        rv_table2 = view.findViewById(R.id.rv_table2);
        imageBack = view.findViewById(R.id.iv_back);
        imageDate = view.findViewById(R.id.img_date);
        rl_title_bar = view.findViewById(R.id.rl_title_bar);
        mTableSortView = view.findViewById(R.id.mTableSortView);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        // Load-more must be enabled for a pull-up at the end of the list to reach onLoadMore.
        smartRefreshLayout.setEnableLoadMore(true);

        tv_all_money = view.findViewById(R.id.tv_all_money);
        my_client = view.findViewById(R.id.my_client);
        my_tc_money = view.findViewById(R.id.my_tc_money);
        my_order_count = view.findViewById(R.id.my_order_count);

        // This fragment receives callbacks from both the sort header (code -1) and the MyTablePop
        // created in onClick (code 1); both are handled in onCallback.
        mTableSortView.setOnCallbackListener(this);
        imageDate.setOnClickListener(this);
        imageBack.setOnClickListener(this);

        setRefreshLayoutHeader();
        setRefreshLayoutFooter();
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        dataTableList2 = new ArrayList<>();
        rv_table2.setLayoutManager(new LinearLayoutManager(mActivity));
        tableAdapter2 = new MyTableAdapter4(0, dataTableList2);
        rv_table2.setAdapter(tableAdapter2);
        // The first load uses the defaults: page 1, 20 rows, sort bcOrderCount, order desc and
        // empty dates.
        getMyShopList();
    }

    private void setMyShopTotal() {
        // The totals are overwritten on every response, including load-more pages.
        tv_all_money.setText(myTableRecord.bcOrderPriceTotal);
        my_client.setText(myTableRecord.bcUserTotal);
        my_tc_money.setText(myTableRecord.bcOrderTcPriceTotal);
        my_order_count.setText(myTableRecord.bcOrderTotal);
        // On page 1 the rows replace what is shown, even when resData is null. On later pages a
        // null resData is skipped, so the existing rows stay. Example: a refresh sets page 1 and
        // shows up to 20 rows; one load-more makes page 2 and appends up to 20 more.
        if (page == 1) {
            tableAdapter2.setNewData(myTableRecord.resData);
        } else if (myTableRecord.resData != null) {
            tableAdapter2.addData(myTableRecord.resData);
        }
        // Both indicators are finished because this method cannot tell whether a refresh or a
        // load-more started the request.
        stopLoadMore();
        stopRefresh();
    }

    /**
     * These defaults match sort columns 0 and 1, which both map to bcOrderCount.
     */
    private String sort = "bcOrderCount";
    private String order = "desc";
    /**
     * page is 1-based and sent as pageNo; pageNum is the fixed page size, sent as pageSize.
     */
    private int page = 1, pageNum = 20;

    private void getMyShopList() {
        // Every filter field is read when this runs, so callers must update sort, order, dates and
        // page before calling it.
        Map<String, String> map = API.getParams("userId", API.getUserId());
        map.put("pageNo", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageNum));
        map.put("startDate", fromTime);
        map.put("endDate", toTime);
        map.put("sort", sort);
        map.put("order", order);
        ZmOkGo.request("https://api.pharmacy.example/rest/getOrderSalesStatistics", map).tag("我的报表-药店销售统计列表")
                .execute(new OkGoDatasListener<MyTableRecord>(this,
                        "我的报表-药店销售统计列表", MyTableRecord.class) {
                    @Override
                    public void onDatasResponse(List<MyTableRecord> list) {
                        // A null or empty list leaves the totals and rows unchanged and only stops
                        // the indicators.
                        if (list != null && list.size() > 0) {
                            myTableRecord = list.get(0);
                            setMyShopTotal();
                        } else {
                            stopLoadMore();
                            stopRefresh();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The base handling runs first, then both indicators are finished so the
                        // spinner stops after a failed request.
                        super.onError(response);
                        stopLoadMore();
                        stopRefresh();
                    }
                });
    }

    // -1: sort column changed (args[4] is the column index), 1: date range picked
    @Override
    public void onCallback(int requestCode, Object... args) {
        switch (requestCode) {
            case -1:
                // Only the five-argument form is handled: args[0] to args[3] hold one Boolean per
                // column, and args[4] holds the tapped column's index. Example: {false, false,
                // true, false, 2} gives index 2 and isAsc true, so the label is 销售额 and the
                // request sorts by bcOrderPrice asc.
                if (args.length == 5) {
                    // index must be 0 to 3, because it selects both the Boolean in args and the
                    // label in sortNames; an index of 4 would read the Integer itself as the
                    // Boolean.
                    int index = (Integer) args[4];
                    initSortOrder((Boolean) args[index], index);
                }
                break;
            case 1:
                setTime((String) args[0], (String) args[1]);
                // tablePop is created only in onClick, so this case depends on the pop having been
                // opened from there.
                tablePop.dismissPop();
                break;
        }
    }

    /**
     * These labels are matched in getSortString; the last one contains a tab and must match
     * character for character.
     */
    private final String[] sortNames = {"药店数", "订单量", "销售额", "提 \t 成"};

    private String getSortString(String sortName) {
        // An empty name, or one that no case matches, yields an empty sort value.
        if (TextUtils.isEmpty(sortName)) return "";
        String sort = "";
        switch (sortName) {
            case "药店数":
                sort = "bcOrderCount";
                break;
            case "订单量":
                sort = "bcOrderCount";
                break;
            case "销售额":
                sort = "bcOrderPrice";
                break;
            case "提 \t 成":
                sort = "bcOrderTcPrice";
                break;
        }
        return sort;
    }

    private void initSortOrder(Boolean isAsc, int index) {
        // Resetting page to 1 makes the re-sorted rows replace the list instead of being appended
        // to it.
        sort = getSortString(sortNames[index]);
        // isAsc is unboxed here, so a null Boolean in args would throw.
        order = isAsc ? "asc" : "desc";
        page = 1;
        getMyShopList();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_date:
                // The pop is built on the first tap and reused on later taps.
                if (tablePop == null) {
                    tablePop = new MyTablePop(mActivity, this);
                }
                tablePop.showAsDown(rl_title_bar);
                break;
            case R.id.iv_back:
                mActivity.finish();
                break;
        }
    }

    private void setRefreshLayoutHeader() {
        ClassicsHeader header = new ClassicsHeader(getActivity());
        smartRefreshLayout.setRefreshHeader(header);
    }

    private void setRefreshLayoutFooter() {
        ClassicsFooter footer = new ClassicsFooter(getActivity());
        smartRefreshLayout.setRefreshFooter(footer);
    }


    public void stopLoadMore() {
        // The null check covers calls made before initView has bound the layout; the footer
        // finishes after a 500 ms delay.
        if (smartRefreshLayout != null)
            smartRefreshLayout.finishLoadMore(500);
    }

    public void stopRefresh() {
        // Uses the same guard as stopLoadMore; the header finishes after 500 ms.
        if (smartRefreshLayout != null)
            smartRefreshLayout.finishRefresh(500);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Once page is above 1, setMyShopTotal appends the returned rows instead of replacing
        // them.
        page++;
        getMyShopList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Returns to page 1 so the response replaces the list; sort, order and dates stay as they
        // are.
        page = 1;
        getMyShopList();
    }
}
