/*
 * Sets up the inherited shopping-cart screen for one cart list. It fetches API.selectGoodsCartList
 * with a fixed compoundPreparationsFlag filter and no paging. It reloads when notifyData is called
 * or when a LoginEvent, or a CommonEvent of type 0, arrives on the Otto bus. An empty cart shows a
 * custom view whose text opens the order list screen.
 */
package cn.melvirio.medicine.salesman.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.base.BaseContainerActivity;
import cn.melvirio.medicine.salesman.event.CommonEvent;
import cn.melvirio.medicine.salesman.event.LoginEvent;
import cn.melvirio.medicine.salesman.net.API;

import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class NormalCarFragment extends ShoppingCartFragment2 {

    @Override
    public String setUrl() {
        return API.selectGoodsCartList;
    }

    @Override
    public Map<String, Object> setParams() {
        Map<String, Object> map = new HashMap<>();
        // Only this flag is sent, with no QueryBean, so every request asks for the same unpaged
        // cart.
        map.put("compoundPreparationsFlag", "compoundPreparationsFlag-0");
        return map;
    }

    public static NormalCarFragment getInstance(boolean type) {
        NormalCarFragment carFragment = new NormalCarFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNormal", type);
        carFragment.setArguments(bundle);
        return carFragment;
    }

    @Override
    public void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        // Reads the flag that getInstance stored under the isNormal key; if the key is missing,
        // the result is false.
        type = arguments.getBoolean("isNormal");
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        type = false;
        coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.color_eee));

    }

    @Override
    public void initRefreshView() {
        super.initRefreshView();

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void confirmCart(String type) {
        super.confirmCart(type);
    }

    @Override
    protected void goToSeeSee() {

    }

    @Override
    public void startShopActivity(String enterpriseId) {

    }

    @Override
    public void notifyData() {
        refresh();
    }

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        // Reloads through initData each time a LoginEvent is posted; Otto delivers events only
        // while this object is registered on the bus.
        initData();
    }

    @Override
    public View setEmptyView() {

        View view = View.inflate(mActivity, R.layout.empty_car, null);


        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);

        // Only the middle phrase is bold and red, but the click listener below is set on the whole
        // TextView, not on that phrase alone.
        tv_content.setText(SpannableStringUtils.getBuilder("您的购物车为空，去")
                .append(" 逛一逛 ").setBold().setForegroundColor(getResources().getColor(R.color.color_ff0000))
                .append("吧~").create());

        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BaseContainerActivity.startContainerActivity(mActivity, OrderListFragment.class.getCanonicalName(), "代客下单");
            }
        });

        return view;
    }


    @Subscribe
    public void refreshOrderDatas(CommonEvent event) {

        // Only type 0 refreshes the cart; every other CommonEvent type is ignored here.
        if (event.type == 0) {

            refresh();
        }

    }

    @Override
    public boolean setRefreshMode() {
        return false;
    }

}
