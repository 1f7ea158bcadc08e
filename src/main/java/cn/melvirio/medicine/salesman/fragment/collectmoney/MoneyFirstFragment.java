/*
 * Collections home screen: shows today's total, online and cash collection amounts and links to
 * the collection list and the collection records. Loading goes through SalesmanFirstPresenter:
 * onAttachView attaches this view, initData asks for getOrderSalesData, and the result comes back
 * in successData, the SalesmanFirstView callback that fills the three amount TextViews.
 * Pull-to-refresh simply calls initData again, so the first load and every refresh follow the same
 * path.
 */
package cn.melvirio.medicine.salesman.fragment.collectmoney;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.base.BaseContainerActivity;
import cn.melvirio.medicine.salesman.base.BaseFragment;
import cn.melvirio.medicine.salesman.bean.MenuListBean;
import cn.melvirio.medicine.salesman.bean.SalesmanFirstBean;
import cn.melvirio.medicine.salesman.presenter.SalesmanFirstPresenter;
import cn.melvirio.medicine.salesman.view.SalesmanFirstView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wangzhen.statusbar.DarkStatusBar;

/**
 * 收款
 */
public class MoneyFirstFragment extends BaseFragment<SalesmanFirstPresenter> implements SalesmanFirstView, View.OnClickListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private ConstraintLayout cl_bcg;
    private TextView tv_confirm;
    private RelativeLayout rl_top;
    private TextView tv_money;
    private TextView tv_money1;
    private TextView tv_money2;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_money_first, container, false);
    }

    @Override
    public void initArguments(Bundle bundle) {

    }

    @Override
    public void initView(View view) {
        rl_top = view.findViewById(R.id.rl_top);
        cl_bcg = view.findViewById(R.id.cl_bcg);
        cl_bcg.setOnClickListener(this);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        DarkStatusBar.get().fitDark(mActivity);
        AtyUtils.setPaddingTop(mActivity, rl_top);
        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout);


        // Refresh re-fetches the single summary; load-more is switched off because the screen has
        // no list to append to.
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Same request as the initial load, so a refresh replaces all three amounts at
                // once.
                initData();
            }
        });

        tv_money = view.findViewById(R.id.tv_money);
        tv_money1 = view.findViewById(R.id.tv_money1);
        tv_money2 = view.findViewById(R.id.tv_money2);

    }


    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getOrderSalesData();
    }

    @Override
    public void onClick(View view) {
        // Each target is handed to BaseContainerActivity as a canonical class name plus a title,
        // with no argument bundle.
        switch (view.getId()) {
            case R.id.tv_confirm:
                BaseContainerActivity.startContainerActivity(mActivity, MoneyListFragment.class.getCanonicalName(), "收款");

                break;
            case R.id.cl_bcg:
                BaseContainerActivity.startContainerActivity(mActivity, MoneyLookFragment.class.getCanonicalName(), "收款查看");

                break;

        }
    }

    @Override
    public SalesmanFirstPresenter initPresenter() {
        return new SalesmanFirstPresenter();
    }

    @Override
    public void successData(SalesmanFirstBean salesmanFirstBean) {
        // The refresh indicator is stopped before the null check, so a null result still ends the
        // spinner instead of leaving it running.
        mSmartRefreshLayout.finishRefresh(200);
        if (salesmanFirstBean == null) {
            return;
        }
        // An empty or null amount shows "暂无"; otherwise the raw string is shown unchanged.
        tv_money.setText(TextUtils.isEmpty(salesmanFirstBean.todayCollectTotalMoney) ? "暂无" : salesmanFirstBean.todayCollectTotalMoney);
        // The online line puts ¥ before the value, e.g. "120.00" shows as 在线收款：¥120.00, while the
        // cash line below puts the value or "暂无" straight after its label.
        tv_money1.setText("在线收款：¥" + (TextUtils.isEmpty(salesmanFirstBean.todayOnlineCollectTotalMoney) ? "暂无" : salesmanFirstBean.todayOnlineCollectTotalMoney));
        tv_money2.setText("现金收款：" + (!TextUtils.isEmpty(salesmanFirstBean.todayCashCollectTotalMoney) ? salesmanFirstBean.todayCashCollectTotalMoney : "暂无"));
    }

    @Override
    public void successMenu(MenuListBean menuListBean) {

    }
}
