/*
 * Shows one collection receipt: a header with its number, payment time, payment method and settled
 * amount, above a list of the receipt's line items. The receipt id arrives in the argument bundle
 * under "id", is stored by initArguments and is put into the request URL by setUrl, so the
 * arguments must be read before the URL is requested. filterResponse parses the reply, fills the
 * header TextViews and hands back the item list, so initTopView must have created those views
 * before any response is parsed. Loading and list display come from BaseRecyclerFragment, using a
 * PullToRefreshOkGoPresenter2.
 */
package cn.melvirio.medicine.salesman.fragment.collectmoney;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.aframework.presenter.PullToRefreshOkGoPresenter2;
import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.MoneyCheckDetailAdapter;
import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.bean.MoneyCheckDetailBean;
import cn.melvirio.medicine.salesman.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wangzhen.statusbar.DarkStatusBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收款单查看-详情
 */
public class MoneyCheckDetailFragment extends BaseRecyclerFragment<MoneyCheckDetailBean.MoneyCheckDetailItemBean> implements View.OnClickListener {

    private MoneyCheckDetailAdapter moneyCheckDetailAdapter;

    /**
     * Builds a fragment without arguments; the detail screen is instead opened through
     * BaseContainerActivity with a bundle holding "id", as MoneyLookFragment does.
     */
    public static MoneyCheckDetailFragment getInstance(boolean isBack) {
        MoneyCheckDetailFragment fragment = new MoneyCheckDetailFragment();
        return fragment;
    }

    private String id;

    @Override
    public void initArguments(Bundle bundle) {
        id = bundle.getString("id");
    }


    /**
     * Kept in a protected field as well as returned, so subclasses can reach the same layout
     * manager.
     */
    protected LinearLayoutManager linearLayoutManager;


    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return linearLayoutManager = new LinearLayoutManager(mActivity);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.color_eee));
        DarkStatusBar.get().fitDark(mActivity);

        // topView is read here, so this step relies on initTopView having already built the
        // header.
        AtyUtils.setPaddingTop(mActivity, topView);
    }

    public View topView;

    @Override
    public void initTopView() {
        // Removing any earlier header first keeps a repeated call from stacking two copies in
        // topLayout.
        if (topView != null) {
            topLayout.removeView(topView);
            topView = null;
        }
        topView = View.inflate(mActivity, R.layout.top_money_check_detail, null);
        tv_order_no = topView.findViewById(R.id.tv_order_no);
        tv_type = topView.findViewById(R.id.tv_type);
        tv_order_date = topView.findViewById(R.id.tv_order_date);
        tv_order_money = topView.findViewById(R.id.tv_order_money);
        topLayout.addView(topView);
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new PullToRefreshOkGoPresenter2();
    }

    @Override
    public BaseQuickAdapter<MoneyCheckDetailBean.MoneyCheckDetailItemBean, BaseViewHolder> initAdapter() {
        moneyCheckDetailAdapter = new MoneyCheckDetailAdapter(0, null);

        return moneyCheckDetailAdapter;
    }

    @Override
    public String setUrl() {
        // The id goes in the query string; if the bundle had no "id", string concatenation yields
        // a URL ending in id=null.
        return API.collectDetail + "?id=" + id;
    }

    @Override
    public Map<String, Object> setParams() {
        // Left empty because the only request input, the id, already travels in the URL.
        Map<String, Object> maps = new HashMap<>();

        return maps;
    }

    private TextView tv_order_no;
    private TextView tv_order_date;
    private TextView tv_type;
    private TextView tv_order_money;

    @Override
    public List<MoneyCheckDetailBean.MoneyCheckDetailItemBean> filterResponse(String result) {
        if (API.filterJson(result)) {
            MoneyCheckDetailBean moneyCheckDetailBean = API.parseJson(result, MoneyCheckDetailBean.class, true);
            if (moneyCheckDetailBean != null) {
                // Each header line is a fixed label followed by the raw field, e.g. a receiptNo of
                // "A1" shows as 收款单号:A1.
                tv_order_no.setText("收款单号:" + moneyCheckDetailBean.receiptNo);
                tv_order_date.setText("付款完成时间:" + moneyCheckDetailBean.receiptTime);
                tv_type.setText("收款方式:" + moneyCheckDetailBean.payTypeLabel);
                tv_order_money.setText("结算金额:" + moneyCheckDetailBean.receiptMoney);
                return moneyCheckDetailBean.itemList;
            }

        }

        // Reached when filterJson rejects the reply or parsing yields null; the header then keeps
        // whatever text it had.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
