/*
 * Shows the refund records of one order as a single unpaged list, built through
 * BaseRecyclerFragment's overrides. getInstance stores the order id in the arguments,
 * initArguments reads it back, and setParams sends it with the user id to the refund endpoint.
 * filterResponse turns the JSON reply into refund rows. It also writes the adjustment total and
 * the refund total into the footer of the hosting RefundActivity, so the fragment must be hosted
 * by that activity.
 */
package cn.melvirio.medicine.salesman.ui.first.fragment;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.RefundAdapter;
import cn.melvirio.medicine.salesman.bean.RefundBean;
import cn.melvirio.medicine.salesman.ui.first.activity.RefundActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

public class RefundFragment extends BaseRecyclerFragment<RefundBean.ReFundBeanChild> {
    /**
     * Order whose refunds are listed; it stays null until initArguments runs and is sent as the
     * orderId parameter.
     */
    private String orderId;
    private String totalTjPrice;
    /**
     * Created on the first accepted response and reused for every later one.
     */
    private Gson gson;

    @Override
    public void initView(View frame) {
        super.initView(frame);
        frame.findViewById(R.id.coordinatorLayout).setBackgroundColor(getResources().getColor(R.color.colorBgLighterGray));
        // The request carries no page number, so the whole refund list comes in one reply and
        // load-more paging is switched off.
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * The order id goes under the key "orderId", the same key initArguments reads; a fragment
     * built another way has a null orderId.
     */
    public static RefundFragment getInstance(String orderId) {
        RefundFragment instance = new RefundFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        orderId = arguments.getString("orderId");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public View initFixedView() {
        return View.inflate(mActivity, R.layout.activity_refund_header, null);
    }

    @Override
    public View initScrollView() {
        // An empty, hidden view, so the scrolling header slot shows nothing.
        View view = new View(mActivity);
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public BaseQuickAdapter<RefundBean.ReFundBeanChild, BaseViewHolder> initAdapter() {
        return new RefundAdapter(R.layout.fragment_refund, dataList, this);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        ListItemDecoration itemDecoration = new ListItemDecoration(mActivity);
        itemDecoration.setDecorationColorRes(R.color.colorBgLighterGray);
        itemDecoration.setDecorationHeight(1f);
        return itemDecoration;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams(null, API.getUserId());
        params.put("userId", API.getUserId());
        params.put("orderId", orderId);
        return params;
    }

    @Override
    public List<RefundBean.ReFundBeanChild> filterResponse(String response) {
        AtyUtils.i("退款详情列表", response);
        // Only a reply accepted by API.filterJson is parsed; otherwise null is returned and the
        // footer keeps its previous text.
        if (API.filterJson(response)) {
            JSONObject obj = JSON.parseObject(response);
            JSONArray jsonArray = obj.getJSONArray("data");
            if (gson == null) {
                gson = new Gson();
            }
            // The data array is parsed as a list of RefundBean, but only the first element is
            // used, because it carries both totals and the refund rows.
            List<RefundBean> refundBeans = gson.fromJson(jsonArray.toString(), new TypeToken<List<RefundBean>>() {
            }.getType());
            totalTjPrice = refundBeans.get(0).totalTjPrice;
            // This cast requires the host to be RefundActivity; any other host throws
            // ClassCastException here.
            RefundActivity activity = (RefundActivity) mActivity;
            TextView mFooterTitle = (TextView) activity.footerView.findViewById(R.id.tv_left);
            // A null total is shown as 0.00: totalTjPrice "12.50" gives 调价总额: ¥ 12.50, and null
            // gives 调价总额: ¥ 0.00, styled with colorRedBg.
            mFooterTitle.setText(SpannableStringUtils.getBuilder("调价总额:").append(" ¥ " + (totalTjPrice == null ? "0.00" : totalTjPrice)).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorRedBg)).create());

            TextView total = (TextView) activity.footerView.findViewById(R.id.tv_all_money);
            // Same null rule for the refund total, read from the same first bean.
            total.setText(SpannableStringUtils.getBuilder("退款总额:").append(" ¥ " + (refundBeans.get(0).totalOrderRefundPrice == null ? "0.00" : refundBeans.get(0).totalOrderRefundPrice)).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorRedBg)).create());
            // The refund rows of the first bean become the list data.
            return refundBeans.get(0).orderRefund;
        }
        return null;
    }

    @Override
    public String setUrl() {
        return "https://server.example/rest/selectRefundList";
    }
}
