/*
 * Collection records screen built on MoneyThirdFragment: it swaps in its own URL, header and
 * response parsing, and links each row to MoneyCheckDetailFragment. The header shows the logged-in
 * staff name from SpUtils plus collectMoney and collectNum from the reply. onResume calls refresh
 * each time the screen comes back, so the figures reload after returning from a detail page. The
 * bundle key "id" set on a row click is the one MoneyCheckDetailFragment.initArguments reads for
 * its URL.
 */
package cn.melvirio.medicine.salesman.fragment.collectmoney;

import android.os.Bundle;
import android.view.View;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.base.BaseContainerActivity;
import cn.melvirio.medicine.salesman.bean.MoneLookOutBean;
import cn.melvirio.medicine.salesman.bean.MoneyLookBean;
import cn.melvirio.medicine.salesman.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 收款-查看
 */
public class MoneyLookFragment extends MoneyThirdFragment {


    public static MoneyLookFragment getInstance() {

        MoneyLookFragment fragment = new MoneyLookFragment();
        return fragment;
    }

    @Override
    public String setUrl() {
        return API.collectItemList2;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public List<MoneyLookBean> filterResponse(String result) {
        if (API.filterJson(result)) {
            MoneLookOutBean moneLookOutBean = API.parseJson(result, MoneLookOutBean.class, true);
            if (moneLookOutBean != null) {
                // With no saved "login_staff_name", the default "" leaves the line as just 收款人:.
                tv_title.setText("收款人" + ":" + SpUtils.getData(mActivity, "login_staff_name", ""));
                tv_money.setText(moneLookOutBean.collectMoney);
                tv_num.setText(moneLookOutBean.collectNum);
                return moneLookOutBean.result;
            }
        }
        return null;
    }

    @Override
    public void initTopView() {
        // Any earlier header is removed first, so a repeated call leaves a single header in
        // topLayout.
        if (topView != null) {
            topLayout.removeView(topView);
            topView = null;
        }
        checkMoney = true;
        topView = View.inflate(mActivity, R.layout.top_money_look, null);
        tv_title = topView.findViewById(R.id.tv_title);
        tv_money = topView.findViewById(R.id.tv_money);
        tv_num = topView.findViewById(R.id.tv_num);
        topLayout.addView(topView);

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The listener is set on the inherited moneyThirdAdapter after super.initView, so tapping
        // a row opens the detail page for that row's id.
        moneyThirdAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MoneyLookBean moneyLookBean = (MoneyLookBean) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("id", moneyLookBean.id);
                BaseContainerActivity.startContainerActivity(mActivity, MoneyCheckDetailFragment.class.getCanonicalName(), bundle);
            }
        });
    }
}
