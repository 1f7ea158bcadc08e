/*
 * Shows a salesman's customer shopping carts as a refreshable list with one group per customer,
 * fetched by posting the user id and the cart type given to getInstance. The base recycler
 * fragment drives loading through setUrl, setParams and filterResponse, and this class supplies
 * the adapter, the empty view and a bottom bar. setDateDel switches between browsing and editing
 * by flipping editType and every group's settle flag. The bottom button then passes its label and
 * the first visible position, tracked by a scroll listener, back to the adapter. CartEvent posts
 * trigger reloads.
 */
package cn.melvirio.medicine.salesman.ui.second.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.widget.gridpassword.Util;
import cn.melvirio.medicine.base.BaseRecyclerFragment;
import cn.melvirio.medicine.bean.UserInfo;
import cn.melvirio.medicine.event.ShopCartEvent;
import cn.melvirio.medicine.net.API;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.CustomerCartListAdapter;
import cn.melvirio.medicine.salesman.bean.CustomerCartList;
import cn.melvirio.medicine.salesman.event.CartEvent;
import cn.melvirio.medicine.salesman.ui.first.activity.CustomerCenterActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public class ShopCarFragment extends BaseRecyclerFragment<CustomerCartList> implements View.OnClickListener {
    private int type;

    /**
     * Stores the cart type under "type" so initArguments can read it back; it is later sent as
     * cartType and handed to the adapter.
     */
    public static ShopCarFragment getInstance(int type) {
        ShopCarFragment fragment = new ShopCarFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        // Defaults to 0 when the argument is absent.
        type = bundle.getInt("type", 0);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Created here because the scroll listener registered in initData clears and refills it on
        // every scroll event.
        orderList = new ArrayList<>();
        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_f2f2));
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Reloads the user profile; its callback resets the adapter to the current dataList.
        getUserInfo(mActivity);
    }

    /**
     * Passing "编辑" enters edit mode: editType becomes "完成", the button reads "删除" and each group
     * gets setTypeJieSuan(false). Passing "完成" returns editType to "编辑", sets the button to "结算",
     * drops zero-quantity selections and gives each group true. Any other string acts like "完成"
     * but labels the button "删除" and clears no selections.
     */
    public void setDateDel(String type) {
        if ("编辑".equals(type)) {
            editType = "完成";
        } else {
            editType = "编辑";
        }
        boolean isEdit = true;//正常
        if ("编辑".equals(type)) {
            isEdit = false;
        }
        // The label only changes while the bar is shown; a hidden bar keeps its old text.
        if (bottomView != null && bottomView.getVisibility() == View.VISIBLE) {
            TextView tv_add_order = (TextView) bottomView.findViewById(R.id.tv_add_order);
            if ("完成".equals(type)) {
                tv_add_order.setText("结算");
            } else {
                tv_add_order.setText("删除");
            }

        }
        //需要修改子item里边职
        if (dataList!= null) {
            if ("完成".equals(type)) {
                updateItemStatus("编辑");
            }
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setTypeJieSuan(isEdit);
            }
            // One full rebind so every row redraws with the new flag.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Acts only for "编辑": each selected cart line whose shul does not parse to a number above zero
     * is deselected along with its group, so shul "0" is cleared while "2" stays. A non-numeric
     * shul makes Double.valueOf throw, and dataList must be non-null.
     */
    public void updateItemStatus(String type) {
        for (int i = 0; i < dataList.size(); i++) {
            CustomerCartList customerCartList = dataList.get(i);
            if (customerCartList.cartList != null && customerCartList.cartList.size() > 0) {
                for (int j = 0; j < customerCartList.cartList.size(); j++) {
                    if (type.equals("编辑")) {
                        if (!(Double.valueOf(customerCartList.cartList.get(j).shul) > 0)) {
                            if (customerCartList.cartList.get(j).isSelected) {
                                customerCartList.cartList.get(j).isSelected = false;
                                customerCartList.isSelected = false;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Label of the current mode, where "编辑" means not editing; pull-to-refresh resets it.
     */
    public String editType = "编辑";
    /**
     * Bottom bar inflated by initBottomView; updateBottoView and setDateDel look up its children.
     */
    View bottomView;
    /**
     * Settle bars (ll_jiesuan) of the bound rows from position 0 up to the last visible one,
     * rebuilt on each scroll.
     */
    private List<LinearLayout> orderList;
    /**
     * Set by the scroll listener and passed to the adapter on a bottom button click; it stays 0
     * until the first scroll.
     */
    private int firstVisibleItemPositon;
    /**
     * Receives 0 when the first visible group's settle bar is on screen and 1 when it is not.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        super.onRefresh(refreshlayout);
        // Pull-to-refresh leaves edit mode before ShopCartEvent(1) goes out on the bus.
        editType = "编辑";
        BusProvider.getInstance().post(new ShopCartEvent(1));
    }

    @Override
    public void initData() {
        super.initData();
        // Needs recyclerView, layoutManager and adapter to exist already.
        initRecyclerView();
    }


    public void initRecyclerView() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The casts rely on initLayoutManager returning a LinearLayoutManager.
                int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                firstVisibleItemPositon = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // Null when the first visible row has no bound ll_jiesuan view, in which case no
                // message is sent.
                LinearLayout linearLayout = (LinearLayout) adapter.getViewByPosition(recyclerView, firstVisibleItemPositon, R.id.ll_jiesuan);
                orderList.clear();
                // Starts at 0 rather than the first visible row, so rows above it are kept
                // whenever the adapter still finds their view.
                for (int i = 0; i <= lastVisibleItem; i++) {
                    LinearLayout linearLayout2 = (LinearLayout) adapter.getViewByPosition(recyclerView, i, R.id.ll_jiesuan);
                    if (linearLayout2 != null) {
                        orderList.add(linearLayout2);
                    }
                }
                if (linearLayout != null) {
                    // dy is this event's scroll delta, converted to pixels inside
                    // getLocalVisibleRect.
                    if (getLocalVisibleRect(mActivity, linearLayout, dy)) {//在可视范围
                        handler.sendEmptyMessage(0);
                    } else {//不在可视范围
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<CustomerCartList, BaseViewHolder> initAdapter() {
        // Gets the shared dataList, this fragment and the cart type.
        return new CustomerCartListAdapter(0, dataList, this, type);
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams("userId", API.getUserId());
        // cartType picks which cart to list, taken from the fragment arguments.
        map.put("cartType", String.valueOf(type));
        return map;
    }

    @Override
    public boolean setRefreshMode() {
        return false;
    }

    @Override
    public String setUrl() {
        return "https://server.pharmacy.example/rest/yewyCartsList";
    }

    @Override
    public List<CustomerCartList> filterResponse(String result) {
        AtyUtils.i("购物车列表", result);
        // A response that API.filterJson rejects yields null instead of a list.
        if (API.filterJson(result)) {
            return API.parseJson(result, CustomerCartList.class);
        }
        return null;
    }

    @Subscribe
    public void updateCartEvent(CartEvent event) {
        int type = event.type;
        // Only CartEvent types 1 and 2 reload the list; the local type shadows the field.
        if (type == 1 || type == 2) {
            refresh();
        }
    }

    @Override
    public void initBottomView() {
        // Removing the previous bar first keeps repeated calls from stacking bars in bottomLayout.
        if (bottomView != null) {
            bottomLayout.removeView(bottomView);
            bottomView = null;
        }
        bottomView = View.inflate(mActivity, R.layout.fragment_shopping_cart_bottom2, null);
        // Starts hidden; setDateDel changes the label only once something shows it.
        bottomView.setVisibility(View.GONE);
        bottomView.findViewById(R.id.tv_add_order).setOnClickListener(this);
        bottomLayout.addView(bottomView);
    }

    @Override
    public View setEmptyView() {
        View view = View.inflate(mActivity, R.layout.fragment_shopping_cart_empty, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_see_see);
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so the customer screen opens once.
                if (FastClickUtil.isFastClick())
                    return;
                startActivity(new Intent(mActivity, CustomerCenterActivity.class));
            }
        });
        return view;
    }

    /**
     * 判断 view 是否在屏幕可见区域内
     */
    public static boolean getLocalVisibleRect(Context context, View view, int dy) {
        //获取当前屏幕的 宽高 和 x y 坐标系
        Point point = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
        // Display size comes from the window manager of context, which must be an Activity or the
        // cast above throws.
        int SCREENTWIDTH = point.x; //屏幕的宽
        int SCREENTHEIGHT = point.y; //屏幕的高
        //屏幕所处的区域
        Rect rect = new Rect(0, 0, SCREENTWIDTH, SCREENTHEIGHT);
        //判断 view 是否在 rect的区域内
        int[] i = new int[2]; // x y
        i[1] += Util.dp2px(context, dy);
        //获取控件指定坐标的 x y
        view.getLocationInWindow(i);
        // The view's y position in the window is kept as its tag.
        view.setTag(i[1]);
        //判断 view所处的左上角和左下角是否在 屏幕x y 的区域内
        boolean localVisableRect = view.getLocalVisibleRect(rect);
        // View.getLocalVisibleRect overwrites rect with the visible part of the view and returns
        // true if any of it is visible, so the screen-sized rect serves only as output.
        if (localVisableRect) {
            return true;
        } else {
            return false;
        }

    }

    public void updateDataList(int position, boolean isSelect) {
        // position must be a valid index into dataList; the whole list is rebound afterwards.
        dataList.get(position).setTypeMore(isSelect);
        adapter.notifyDataSetChanged();
    }

    /**
     * Requires initBottomView to have run. The text is selectIsAll, then "共" count "件药品，合计" in
     * colorText, then "¥ " and the amount from AtyUtils.get2Point in colorTheme; a count of 3
     * gives "共3件药品，合计".
     */
    public void updateBottoView(String selectIsAll, int shopCount, double shopMoney) {
        TextView tv_cart_money = (TextView) bottomView.findViewById(R.id.tv_cart_money);

        tv_cart_money.setText(SpannableStringUtils.getBuilder(selectIsAll)
                .append("共" + shopCount + "件药品，合计").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorText)) // 字体颜色
                .append("¥ " + AtyUtils.get2Point(shopMoney)).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme)).create());// 字体颜色
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_order:
                ((CustomerCartListAdapter) adapter).clearCartFragment(firstVisibleItemPositon, ((TextView) v).getText().toString().trim());
                break;
        }
    }

    /**
     * 获取个人信息
     */
    public void getUserInfo(final Context context) {
        PostRequest<String> request = ZmOkGo.request("https://server.pharmacy.example/rest/getUserById", API.getParams("id", API.getUserId()));
        request.tag(getRequestTag());
        request.execute(new OkGoDatasListener<UserInfo>(this, "用户资料", UserInfo.class) {
            @Override
            public void onDatasResponse(List<UserInfo> datas) {
                // A null or empty response leaves the stored user info and the list untouched;
                // otherwise the first record is saved through the passed context.
                if (datas != null && datas.size() > 0) {
                    datas.get(0).saveUserInfo(context);
                    adapter.setNewData(dataList);
                }
            }
        });
    }
}
