/*
 * Concrete cart fragment built on ShoppingCartFragment2 that loads the same cart URL with a
 * different query. It identifies the user by a locally stored customer id and adds a fixed
 * compound-preparations flag. It adds a fixed list header and its own empty-cart view. It reloads
 * when Otto delivers a login event or a type-1 common event.
 */
package cn.melvirio.medicine.salesman.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.utils.LiteOrmUtil;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.BusinessCartBean;
import cn.melvirio.medicine.salesman.event.CommonEvent;
import cn.melvirio.medicine.salesman.event.LoginEvent;
import cn.melvirio.medicine.salesman.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 专医购物车
 */
public class SpecialCarFragment extends ShoppingCartFragment2 {

    @Override
    public String setUrl() {
        return API.selectGoodsCartList;
    }

    @Override
    public Map<String, Object> setParams() {
        Map<String, Object> params = new HashMap<>();
        // Uses customerId from local storage, where the parent uses userId from API, plus a
        // constant flag value.
        params.put("customerId", LiteOrmUtil.getUserId());
        params.put("compoundPreparationsFlag", "compoundPreparationsFlag-1");
        return params;
    }

    /**
     * The flag is stored under "isNormal" and read back into type in initArguments.
     */
    public static SpecialCarFragment getInstance(boolean type) {
        SpecialCarFragment fragment = new SpecialCarFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNormal", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        // Runs after the base class has processed the same bundle.
        type = bundle.getBoolean("isNormal");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        type = true;
        coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.color_eee));
    }


    private View headerView;

    @Override
    public void initHeaderView(BaseQuickAdapter<BusinessCartBean, BaseViewHolder> mAdapter) {
        if (headerView != null) {
            mAdapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.shop_car_specil_header, null);
        mAdapter.addHeaderView(headerView);
        // With false, BaseQuickAdapter does not show the header while the empty view is displayed.
        mAdapter.setHeaderAndEmpty(false);

    }




    @Override
    public void initRefreshView() {
        super.initRefreshView();
        // Turns off the overscroll glow on the cart list.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void confirmCart(String name) {
        super.confirmCart(name);

    }

    @Override
    public void notifyData() {
        // Any data-change request from the base class triggers a full reload.
        refresh();
    }

    @Subscribe()
    public void updateLoginEvent(LoginEvent loginEvent) {
        // A login event reloads all data for the newly stored user.
        initData();
    }


    @Override
    public boolean setRefreshMode() {
        return false;
    }

    @Override
    public void startGoodsDetailsActivity(String goodsId) {

    }

    @Override
    public void startShopActivity(String name) {

    }

    @Override
    public void startShopActivity(String invalidGoodsMemberId, String enterpriseName) {

    }

    @Override
    public View setEmptyView() {
        View view = View.inflate(mActivity, R.layout.empty_car, null);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(SpannableStringUtils.getBuilder("您的购物车为空，去")
                .append(" 逛一逛 ").setBold().setForegroundColor(getResources().getColor(R.color.color_ff0000))
                .append("吧~")
                .create());
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

    @Override
    protected void goToSeeSee() {

    }

    @Subscribe
    public void refreshOrderDatas(CommonEvent commonEvent) {
        // Only type-1 events reload the cart; every other type is ignored.
        if (commonEvent.type == 1) {
            refresh();
        }
    }
}
