/*
 * Shows a paged list of goods that a salesman can order for one customer (memberId), loaded from
 * API.orderSearchGoods through BaseRecyclerFragment. setParams builds each request from the
 * confirmed search terms, the stock and expiry checkboxes, and the sort state held as drawable ids
 * in currentPrice and currentNum. Typing in the search view asks the presenter for keyword
 * suggestions, and successData shows them in the drop-down in topDialogLayout. Picking a
 * suggestion or confirming the search resets paging and reloads the list. An item's callback opens
 * a spec dialog whose result goes to the presenter's updateGoodsCart. setParams and successData
 * read views created by initFixedView, initTopView and initTopDialogView, so those must run first.
 */
package cn.melvirio.medicine.salesman.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.popwin.CustomPopWindow;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.activity.MineWantActivity;
import cn.melvirio.medicine.salesman.adapter.OrderGoodsBuyListAdapter;
import cn.melvirio.medicine.salesman.adapter.OrderItemAdapter;
import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.bean.OrderGoodsBuyBean;
import cn.melvirio.medicine.salesman.bean.QueryBean;
import cn.melvirio.medicine.salesman.dialog.GoodsBuyBottomDialog;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.presenter.OrderGoodsBuyPresenter;
import cn.melvirio.medicine.salesman.view.OrderGoodsBuyView;
import cn.melvirio.medicine.salesman.widget.SearchView2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderGoodsBuyFragment extends BaseRecyclerFragment<OrderGoodsBuyBean> implements OrderGoodsBuyView, View.OnClickListener {
    private String memberId;
    private OrderGoodsBuyListAdapter orderGoodsBuyListAdapter;
    private GoodsBuyBottomDialog goodsBuyBottomDialog;
    private CustomPopWindow customPopWindow;
    private SearchView2 mSearchView;
    private CheckBox check_num, check_date;
    private RadioButton rb_price, rb_num;
    /**
     * 0 (before any tap) and icon_9 both mean unsorted; setParams sends an empty priceFlag for
     * either, sortFlag-1 for icon_11 and sortFlag-0 for icon_10.
     */
    public int currentPrice;//排序图标, icon_11降序 icon_10升序
    /**
     * Same three-state drawable-id encoding as currentPrice, mapped by setParams to the stockSort
     * parameter.
     */
    public int currentNum;//排序图标, icon_11降序 icon_10升序
    /**
     * Sent as compoundPreparationsFlag-1 or compoundPreparationsFlag-0 in both the list query and
     * the keyword lookup, and passed on to the spec dialog.
     */
    protected boolean isCompoundPreparations;//是否是复方制剂
    /**
     * goodsName and goodsManufacturer are copied from the search view only when a search is
     * confirmed or a suggestion is picked, so typing alone never changes the list query.
     */
    private String goodsName;
    private String goodsManufacturer;
    private String enterpriseName;//来自于

    /**
     * Suggestion adapter, created in initTopDialogView; it stays null until then, which is why
     * setCurrentItem checks it.
     */
    private OrderItemAdapter mAapter;
    private View topDialogView;
    /**
     * Written only by setCurrentItem.
     */
    private int currentPosition = 0;

    /**
     * The three keys put here are the ones initArguments reads back.
     */
    public static OrderGoodsBuyFragment getInstance(boolean isCompoundPreparations, String memberId, String enterpriseName) {
        OrderGoodsBuyFragment fragment = new OrderGoodsBuyFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCompoundPreparations", isCompoundPreparations);
        bundle.putString("memberId", memberId);
        bundle.putString("enterpriseName", enterpriseName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the position and empties the suggestion list if the drop-down has already been built.
     */
    public void setCurrentItem(int curentItem) {
        this.currentPosition = curentItem;
        if (mAapter != null) {
            mAapter.setNewData(new ArrayList<>());
        }
    }

    @Override
    public void initArguments(Bundle bundle) {
        // A missing flag defaults to false, giving compoundPreparationsFlag-0 in requests.
        isCompoundPreparations = bundle.getBoolean("isCompoundPreparations", false);
        memberId = bundle.getString("memberId");
        enterpriseName = bundle.getString("enterpriseName");
    }

    protected LinearLayoutManager linearLayoutManager;

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        linearLayoutManager = new LinearLayoutManager(mActivity);
        return linearLayoutManager;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.color_eee));
    }

    @Override
    public BaseQuickAdapter<OrderGoodsBuyBean, BaseViewHolder> initAdapter() {
        orderGoodsBuyListAdapter = new OrderGoodsBuyListAdapter(0, null);
        // Only procode 1 is handled; values[0] is always cast to the tapped item's bean first, so
        // every callback must pass one.
        orderGoodsBuyListAdapter.setOnCallbackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int procode, Object... values) {
                OrderGoodsBuyBean orderGoodsBuyBean = (OrderGoodsBuyBean) values[0];
                if (procode == 1) {//弹出规格选择框
                    // A new dialog is built on every tap; the previous one is only unreferenced
                    // here, not dismissed.
                    if (goodsBuyBottomDialog != null) {
                        goodsBuyBottomDialog = null;
                    }
                    goodsBuyBottomDialog = new GoodsBuyBottomDialog(mActivity, memberId, isCompoundPreparations);
                    goodsBuyBottomDialog.setOnCallbackListener(new OnCallbackListener() {
                        @Override
                        public void onCallback(int procode, Object... values) {
                            // The dialog is dismissed whatever the procode, but only procode 1
                            // sends a cart update. Its four string values are quantity, unit
                            // price, spec name and goods id, passed to updateGoodsCart together
                            // with memberId and enterpriseName.
                            goodsBuyBottomDialog.dismissDialog();
                            if (procode == 1) {//底部购物车加减需更新数量
                                String goodsNum = (String) values[0];// 数量
                                String price = (String) values[1];// 单价
                                String standardName = (String) values[2];// 规格名称
                                String goodsId = (String) values[3];// 商品id
                                ((OrderGoodsBuyPresenter) mPresenter).updateGoodsCart(mActivity, goodsId, memberId, enterpriseName, standardName, goodsNum, price);
                            }
                        }
                    });
                    orderGoodsBuyBean.frome = enterpriseName;//数据来自于哪里
                    goodsBuyBottomDialog.showGoodsStandardDialog(0, orderGoodsBuyBean);
                }
            }
        });
        return orderGoodsBuyListAdapter;
    }

    @Override
    public String setUrl() {
        return API.orderSearchGoods;
    }

    @Override
    public Map<String, Object> setParams() {
        Map<String, Object> maps = new HashMap<String, Object>();
        // Page size is fixed at "10"; pageindex is kept by the base class and set back to 1
        // whenever a new search starts.
        maps.put("query", new QueryBean(String.valueOf(pageindex), "10"));
        maps.put("memberId", memberId);
        maps.put("goodsName", goodsName);
        maps.put("goodsManufacturer", goodsManufacturer);
        maps.put("compoundPreparationsFlag", isCompoundPreparations ? "compoundPreparationsFlag-1" : "compoundPreparationsFlag-0");
        // An unchecked box sends an empty string rather than leaving the key out; both boxes also
        // trigger refresh when toggled.
        maps.put("stockFlag", check_num.isChecked() ? "stockFlag-1" : "");
        maps.put("isEffective", check_date.isChecked() ? "isEffective-1" : "");//有效期

        // Example: the first tap on the price button sets currentPrice to icon_11, so priceFlag
        // becomes sortFlag-1; a second tap gives icon_10 and sortFlag-0; icon_9 or 0 falls to the
        // default and sends "".
        switch (currentPrice) {
            case R.mipmap.icon_11:
                maps.put("priceFlag", "sortFlag-1");
                break;
            case R.mipmap.icon_10:
                maps.put("priceFlag", "sortFlag-0");
                break;
            default:
                maps.put("priceFlag", "");
                break;
        }
        switch (currentNum) {
            case R.mipmap.icon_11:
                maps.put("stockSort", "sortFlag-1");
                break;
            case R.mipmap.icon_10:
                maps.put("stockSort", "sortFlag-0");
                break;
            default:
                maps.put("stockSort", "");
                break;
        }
        return maps;
    }

    @Override
    public List<OrderGoodsBuyBean> filterResponse(String json) {
        AtyUtils.i("代客下单", json);
        if (API.filterJson(json)) {
            JSONObject jsonObject = JSON.parseObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray != null) {
                List<OrderGoodsBuyBean> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<OrderGoodsBuyBean>>() {
                }.getType());
                return list;
            }
            return new ArrayList<>();
        }
        return null;
    }

    @Override
    public View setEmptyView() {
        // The empty view's button opens MineWantActivity with sub_type "0" and this customer's
        // enterpriseName as frome.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_empty7, recyclerView, false);
        View want_publish_none = view.findViewById(R.id.want_publish_none);
        want_publish_none.setOnClickListener(v -> {
            requireActivity().startActivity(new Intent(getContext(), MineWantActivity.class).putExtra("sub_type", "0")
                    .putExtra("frome", enterpriseName));
            return;
        });
        return view;
    }

    @Override
    public void initTopView() {//在这里把输入框引入
        //先移除之前的搜索框
        if (mSearchView != null) {
            // initTopView can run more than once, so the old search view is removed first to avoid
            // stacking two of them.
            topLayout.removeView(mSearchView);
            mSearchView = null;
        }
        mSearchView = new SearchView2(mActivity);
        mSearchView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        mSearchView.setOnCallBackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int procode, Object... values) {
                // procode 1 carries the typed text in values[0] and asks for suggestions. procode
                // 2 is a confirmed search: it copies both fields, resets paging and the load
                // flags, then reloads through initData.
                switch (procode) {
                    case 1:
                        // 获取联想关键词
                        ((OrderGoodsBuyPresenter) mPresenter).getGoodsKeywordsList(memberId, (String) values[0], isCompoundPreparations ? "compoundPreparationsFlag-1" : "compoundPreparationsFlag-0");
                        break;
                    case 2:
                        goodsName = AtyUtils.getText(mSearchView.getEtClientName());
                        goodsManufacturer = AtyUtils.getText(mSearchView.getEtShopName());
                        hideSoftKeyboard();
                        pageindex = 1;
                        isMoreOrFirst = false;
                        isFirst = true;
                        isMore = false;
                        initData();
                        break;
                }
                // The drop-down is hidden after either callback; for a suggestion request,
                // successData shows it again once a non-empty result arrives.
                topDialogLayout.setVisibility(View.GONE);
            }
        });

        topLayout.addView(mSearchView);
    }

    @Override
    public View initScrollView() {
        // This screen has no scrolling header, so a hidden placeholder view is returned.
        View emptyView = new View(mActivity);
        emptyView.setVisibility(View.GONE);
        return emptyView;
    }

    @Override
    public View initFixedView() {
        if (fixedView != null) {
            // Removes the previous fixed bar so a rebuild does not add a second one; the filter
            // and sort fields are then rebound to the new views.
            fixedLayout.removeView(fixedView);
            fixedView = null;
        }
        fixedView = View.inflate(mActivity, R.layout.include_search_change, null);
        rb_price = fixedView.findViewById(R.id.rb_price);
        rb_num = fixedView.findViewById(R.id.rb_num);
        check_num = fixedView.findViewById(R.id.check_num);
        check_date = fixedView.findViewById(R.id.check_date);
        // Each toggle reloads from the first state, and setParams reads the new checked value.
        check_num.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheckNum) {
                refresh();
            }
        });
        check_date.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheckDate) {
                refresh();
            }
        });
        rb_num.setOnClickListener(this);
        rb_price.setOnClickListener(this);
        return fixedView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects changes made on screens opened from here.
        refresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_num:
                chooseItem(rb_num);
                break;
            case R.id.rb_price:
                chooseItem(rb_price);
                break;
        }
    }

    /**
     * Only one sort key is active at a time: tapping one button resets the other to icon_9. The
     * tapped key then cycles icon_9 → icon_11 → icon_10 → icon_11. Example: the first tap on
     * rb_num with currentNum 0 maps 0 to icon_9 and then moves to icon_11, so the request sends
     * stockSort sortFlag-1 and priceFlag "". The tapped button, passed as Boolean, is also the
     * only one coloured color_4192.
     */
    public void chooseItem(RadioButton Boolean) {
        new TextView(mActivity).getCompoundDrawables();
        rb_num.setTextColor(getResources().getColor(R.color.color_333));
        rb_price.setTextColor(getResources().getColor(R.color.color_333));
        Boolean.setTextColor(getResources().getColor(R.color.color_4192));
        // 如果是点击数量选项
        if (Boolean.getId() == R.id.rb_num) {
            currentPrice = R.mipmap.icon_9;
            rb_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_9, 0);

            // 0 is the field's initial value before any tap; turning it into icon_9 lets the chain
            // below treat it as unsorted.
            if (currentNum == 0) {
                currentNum = R.mipmap.icon_9;
            }
            if (currentNum == R.mipmap.icon_9) {//默认 点一次变成降序
                Boolean.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_11, 0);
                currentNum = R.mipmap.icon_11;
            } else if (currentNum == R.mipmap.icon_11) {//变成升序
                Boolean.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_10, 0);
                currentNum = R.mipmap.icon_10;
            } else if (currentNum == R.mipmap.icon_10) {//变成降序
                Boolean.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_11, 0);
                currentNum = R.mipmap.icon_11;
            }
            refresh();
        } else if (Boolean.getId() == R.id.rb_price) {
            currentNum = R.mipmap.icon_9;
            rb_num.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_9, 0);

            // Same 0-to-icon_9 step as for currentNum.
            if (currentPrice == 0) {
                currentPrice = R.mipmap.icon_9;
            }

            if (currentPrice == R.mipmap.icon_9) {//默认 点一次变成降序
                Boolean.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_11, 0);
                currentPrice = R.mipmap.icon_11;
            } else if (currentPrice == R.mipmap.icon_11) {//变成升序
                Boolean.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_10, 0);
                currentPrice = R.mipmap.icon_10;
            } else if (currentPrice == R.mipmap.icon_10) {//变成降序
                Boolean.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_11, 0);
                currentPrice = R.mipmap.icon_11;
            }
            refresh();
        }
    }

    @Override
    public OrderGoodsBuyPresenter initPresenter() {
        return new OrderGoodsBuyPresenter();
    }

    @Override
    public void successData(List<String> result) {
        // The keyword given for highlighting is taken from the client-name field at the time the
        // result arrives. The drop-down shows only when the result is non-empty.
        mAapter.setKeyWords(mSearchView.getEtClientName().getText().toString().trim());
        mAapter.setNewData(result);
        if (result.size() == 0) {
            topDialogLayout.setVisibility(View.GONE);
        } else {
            topDialogLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initTopDialogView() {//自动联想弹框, 这里只是把view引入
        if (topDialogView != null) {//避免view被重新获取时, 重复添加
            topDialogLayout.removeView(topDialogView);
            topDialogView = null;
        }
        topDialogView = LayoutInflater.from(mActivity).inflate(R.layout.layout_view4, null);
        RecyclerView rcy_item = topDialogView.findViewById(R.id.rcy_item);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mAapter = new OrderItemAdapter(0, null);
        // Picking a suggestion fills the name field, hides the drop-down and runs the same
        // reset-and-reload sequence as a confirmed search.
        mAapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String goodsNameTemp = mAapter.getData().get(position);
                hideSoftKeyboard();
                mSearchView.editTextDeleteWatcher.hasFocus = false;
                mSearchView.getEtClientName().setText(goodsNameTemp);
                mSearchView.getEtClientName().clearFocus();
                topDialogLayout.setVisibility(View.GONE);
                goodsName = AtyUtils.getText(mSearchView.getEtClientName());
                goodsManufacturer = AtyUtils.getText(mSearchView.getEtShopName());
                pageindex = 1;
                isMoreOrFirst = false;
                isFirst = true;
                isMore = false;
                initData();
            }
        });
        rcy_item.setLayoutManager(linearLayoutManager);
        rcy_item.setAdapter(mAapter);
        topDialogLayout.addView(topDialogView);
        // Starts hidden; successData makes it visible.
        topDialogLayout.setVisibility(View.GONE);
    }
}
