/*
 * Lists goods sales statistics under a header of totals, on top of BaseRecyclerFragment, which
 * provides dataList, recyclerView, topLayout, refreshLayout and pageindex. This class overrides
 * the base hooks for the URL, request parameters, adapter, layout manager, response parsing and
 * the top, scroll and fixed header views. The date pop, the sort header and the search box each
 * store a field and then call onRefresh(refreshLayout), and setParams reads those fields fresh on
 * every call. filterResponse writes the totals into the header views before it returns the rows.
 */
package cn.melvirio.medicine.salesman.ui.first.fragment;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.MyTableAdapter;
import cn.melvirio.medicine.salesman.bean.MyTableRecord;
import cn.melvirio.medicine.salesman.pop.MyTablePop;
import cn.melvirio.medicine.salesman.view.TtfDinTextView;
import cn.melvirio.medicine.salesman.widget.TableSortView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * The row type is MyTableRecord.MyTableListChild, the element type of the resData that
 * filterResponse returns.
 */
public class MyTableFragment2 extends BaseRecyclerFragment<MyTableRecord.MyTableListChild> implements
        View.OnClickListener, OnCallbackListener, TextView.OnEditorActionListener {

    private ImageView ivBack, ivDateIcon;
    private RelativeLayout rlTopBar;
    private View topView;
    private TtfDinTextView tv_sale_count, tv_sale_price, tv_push_money;
    public EditText et_search;
    public TextView tv_back, tv_search;
    private MyTablePop tablePop;
    private RelativeLayout rl_search_bg, rl_search;
    /**
     * This is the page size sent as pageSize; the page number is the base's pageindex.
     */
    private int pageNum = 20;
    private String fromTime = "", toTime = "";
    /**
     * This default matches sort columns 0 and 1, which both map to bcGoodsPackageCount.
     */
    private String sort = "bcGoodsPackageCount";
    private String order = "desc";
    /**
     * Sent as kw; it is updated only when a search runs, so typing alone does not change the
     * request.
     */
    private String keyword = "";

    /**
     * Stores the range and then hands resetting and reloading to the base's onRefresh.
     */
    public void setTime(String fromTime, String toTime) {
        this.fromTime = fromTime;
        this.toTime = toTime;
        onRefresh(refreshLayout);
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public void setRefreshView() {
        recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgLighterGray));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public BaseQuickAdapter<MyTableRecord.MyTableListChild, BaseViewHolder> initAdapter() {
        // Rows use item_my_table, and the adapter is given the base's dataList.
        return new MyTableAdapter(R.layout.item_my_table, dataList);
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams("userId", API.getUserId());
        // The fields are read on every call, so filters must be updated before onRefresh is
        // called.
        map.put("pageNo", String.valueOf(pageindex));
        map.put("pageSize", String.valueOf(pageNum));
        map.put("startDate", fromTime);
        map.put("endDate", toTime);
        map.put("kw", keyword);
        map.put("sort", sort);
        map.put("order", order);
        return map;
    }

    @Override
    public String setUrl() {
        return "https://api.pharmacy.example/rest/getGoodsSalesStatistics";
    }

    /**
     * initScrollView must have run first, because the three TextViews are bound only there.
     */
    public void setData(MyTableRecord myTableRecord) {
        tv_sale_count.setText(myTableRecord.bcGoodsPackageTotal);
        tv_sale_price.setText(myTableRecord.bcGoodsPriceTotal);
        tv_push_money.setText(myTableRecord.bcGoodsTcPriceTotal);
    }


    @Override
    public List<MyTableRecord.MyTableListChild> filterResponse(String json) {
        AtyUtils.i("报表统计2", json);
        // When filterJson rejects the JSON or the list is empty, null is returned and the totals
        // keep their last values.
        if (API.filterJson(json)) {
            List<MyTableRecord> list = API.parseJson(json, MyTableRecord.class);
            if (list != null && list.size() > 0) {
                // Only the first record is used: its totals go to the header and its resData
                // becomes the rows, and resData may be null.
                setData(list.get(0));
                return list.get(0).resData;
            }
        }
        return null;
    }

    @Override
    public View initScrollView() {
        // Each call inflates a new view and rebinds the total fields to it.
        View view = View.inflate(mActivity, R.layout.fragment_my_table_scroll_view3, null);
        tv_sale_count = view.findViewById(R.id.tv_sale_count);
        tv_sale_price = view.findViewById(R.id.tv_sale_price);
        tv_push_money = view.findViewById(R.id.tv_push_money);
        return view;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        AtyUtils.setPaddingTop(mActivity, view.findViewById(R.id.ll_top));
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initTopView() {
        // Any earlier top view is removed first, so repeated calls leave a single copy in
        // topLayout.
        if (topView != null) {
            topLayout.removeView(topView);
            topView = null;
        }
        topView = View.inflate(mActivity, R.layout.include_top_view, null);
        ivBack = topView.findViewById(R.id.iv_back);
        rlTopBar = topView.findViewById(R.id.rl_top_bar);
        ivDateIcon = topView.findViewById(R.id.iv_date_icon);

        ivBack.setOnClickListener(this);
        ivDateIcon.setOnClickListener(this);

        rl_search_bg = topView.findViewById(R.id.rl_search_bg);
        rl_search = topView.findViewById(R.id.rl_search);
        tv_back = topView.findViewById(R.id.tv_back);
        et_search = topView.findViewById(R.id.et_search);
        tv_search = topView.findViewById(R.id.tv_search);

        et_search.setOnEditorActionListener(this);

        // The shared top layout is adjusted here: the back text is hidden, a search hint is set,
        // the search box gets a 12 dp left margin and the search button gets a text colour.
        tv_back.setVisibility(View.GONE);
        et_search.setHint("请输入客户名称、单据号或客户编号");
        ((ViewGroup.MarginLayoutParams) rl_search.getLayoutParams()).setMargins(AtyUtils.dip2px(mActivity, 12.0F), 0, 0, 0);
        tv_search.setTextColor(ContextCompat.getColor(mActivity, R.color.colorText));
        tv_search.setOnClickListener(this);
        topLayout.addView(topView);
    }

    @Override
    public View initFixedView() {
        View view = View.inflate(mActivity, R.layout.table_sort_view, null);
        TableSortView mTableSortView = view.findViewById(R.id.mTableSortView);
        // The sort view is not kept in a field; its taps reach this fragment only through
        // onCallback with code -1.
        mTableSortView.setOnCallbackListener(this);
        return view;
    }


    // -1: sort column changed (args[4] is the column index), 1: date range picked
    @Override
    public void onCallback(int requestCode, Object... args) {
        switch (requestCode) {
            case -1:
                // Five arguments are expected: one Boolean per column in args[0] to args[3] and
                // the tapped index in args[4]. Example: {true, false, false, false, 0} sorts by
                // bcGoodsPackageCount asc.
                if (args.length == 5) {
                    int index = (Integer) args[4];
                    initSortOrder((Boolean) args[index], index);
                }
                break;
            case 1:
                setTime((String) args[0], (String) args[1]);
                // tablePop exists only after the date icon has been tapped in onClick, and this
                // case depends on that.
                tablePop.dismissPop();
                break;
        }
    }


    /**
     * These labels are matched in getSortString; the last one contains a tab and must match
     * exactly.
     */
    private final String[] sortNames = {"药店数", "订单量", "销售额", "提 \t 成"};

    private String getSortString(String sortName) {
        // An empty or unmatched name gives an empty sort value.
        if (TextUtils.isEmpty(sortName)) return "";
        String sort = "";
        switch (sortName) {
            case "药店数":
                sort = "bcGoodsPackageCount";
                break;
            case "订单量":
                sort = "bcGoodsPackageCount";
                break;
            case "销售额":
                sort = "bcGoodsPrice";
                break;
            case "提 \t 成":
                sort = "bcGoodsTcPrice";
                break;
        }
        return sort;
    }

    private void initSortOrder(Boolean isAsc, int index) {
        // isAsc is unboxed, so a null entry in args would throw; the reload goes through onRefresh
        // like the other filter changes.
        sort = getSortString(sortNames[index]);
        order = isAsc ? "asc" : "desc";
        onRefresh(refreshLayout);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                mActivity.finish();
                break;
            case R.id.iv_date_icon:
                if (tablePop == null) {
                    tablePop = new MyTablePop(mActivity, this);
                }
                tablePop.showAsDown(rlTopBar);
                break;
            case R.id.tv_search:
                // The box text is copied into keyword only here, and then the list reloads through
                // onRefresh.
                keyword = AtyUtils.getText(et_search);
                onRefresh(refreshLayout);
                break;
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action from this field is handled: it reuses the search-button path,
        // hides the keyboard and returns true to consume the action. Any other action returns
        // false, so default handling runs.
        if (v.getId() == R.id.et_search && actionId == EditorInfo.IME_ACTION_SEARCH) {
            onClick(tv_search);
            hideSoftKeyboard();
            return true;
        }
        return false;
    }
}
