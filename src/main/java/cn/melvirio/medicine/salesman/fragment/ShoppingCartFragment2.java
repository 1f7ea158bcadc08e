/*
 * Shows a cart whose server data is a list of shops, each with its own cart rows, and lets the
 * user work on one shop at a time. filterResponse parses the "data" array into currentList and
 * hands the first shop's rows to the base class's adapter. A popup in the top header switches
 * currentPostion to another shop and swaps the adapter data. Selection flags live on each row and
 * on each shop's isAllSelected. chooseAllItem, calculationPrice and the adapter callback compute
 * totals with BigDecimal and feed them to updateBottomView. isCompute switches the bottom bar
 * between checkout and delete modes.
 */
package cn.melvirio.medicine.salesman.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.popwin.CustomPopWindow;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.ShopCarPopAdapter;
import cn.melvirio.medicine.salesman.adapter.ShoppingCartAdapter;
import cn.melvirio.medicine.salesman.base.BaseContainerActivity;
import cn.melvirio.medicine.salesman.bean.BusinessCart;
import cn.melvirio.medicine.salesman.bean.BusinessCartBean;
import cn.melvirio.medicine.salesman.bean.GoodsActiveList;
import cn.melvirio.medicine.salesman.dialog.CommonDialog;
import cn.melvirio.medicine.salesman.fragment.salesman.OrderBuyFragment;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.presenter.ShoppingCartPresenter;
import cn.melvirio.medicine.salesman.utils.ShoppingCartListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ShoppingCartFragment2 extends ShoppingCartFragment<BusinessCartBean> implements ShoppingCartListener {
    private ShoppingCartAdapter mAdapter;
    private ImageView iv_select;
    private LinearLayout ll_header;
    private CustomPopWindow customPopWindow;
    private TextView tv_shop_name;
    private Gson gson;
    /**
     * One entry per shop from the last load; it is created in initTopView, so that must run before
     * any method that reads it.
     */
    private List<BusinessCart> currentList;

    private View bottomView;
    private TextView tv_selected_all, tv_cart_price, tv_cart_confirm, tv_clear_goods;
    /**
     * Last total passed to updateBottomView; the confirm button hands it to complyOrder.
     */
    private String money;
    private String cartCount;
    private View headerView;
    private ImageView imageView;
    /**
     * True shows the price and "去结算"; false hides the price, shows the clear-invalid button and
     * turns the confirm button into "删除".
     */
    private boolean isCompute = true;//判断按钮是结算还是编辑
    //是否是普通车，区别专车和普通车
    public boolean type;

    /**
     * Stores the mode and passes it to the adapter with the current shop's all-selected flag.
     * Nothing is pushed to the adapter while no shop is loaded.
     */
    public void updateCompute(boolean isCompute) {
        this.isCompute = isCompute;
        if (currentList.size() > 0) {
            mAdapter.setCompute(currentList.get(currentPostion).isAllSelected, isCompute);
        }
    }

    @Override
    public String setUrl() {
        return API.selectGoodsCartList;
    }

    @Override
    public Map<String, Object> setParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", API.getUserId());
        return params;
    }

    @Override
    public BaseQuickAdapter<BusinessCartBean, BaseViewHolder> initAdapter() {
        mAdapter = new ShoppingCartAdapter(dataList);
        mAdapter.setOnCallbackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int type, Object... values) {
                // Callback type 1 carries the current shop's new all-selected flag, then the count
                // and money strings for the bottom bar; other types are ignored.
                if (type == 1) {
                    currentList.get(currentPostion).isAllSelected = (boolean) values[0];
                    updateBottomView((String) values[1], (String) values[2]);
                }
            }
        });
        // Subclasses set type before the adapter is built, so the adapter receives it here.
        mAdapter.setType(type);
        mAdapter.setShoppingCartListener(this);
        return mAdapter;
    }

    public void update(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public List<BusinessCartBean> filterResponse(String result) {
        AtyUtils.i("购物车列表", result);
        if (API.filterJson(result)) {
            JSONArray child = JSON.parseObject(result).getJSONArray("data");
            if (child == null) {
                return null;
            }

            if (gson == null) {
                gson = new Gson();
            }

            List<BusinessCart> data = gson.fromJson(child.toString(), new TypeToken<List<BusinessCart>>() {
            }.getType());
            // 旧列表的选中先清掉，刷新后显示第一家
            initMineBottomView();
            // The list object is kept and refilled, so the header click listeners, which read
            // currentList, see the new shops.
            currentList.clear();
            currentList.addAll(data);
            // The index is reset so it always points into the freshly loaded list.
            currentPostion = 0;
            if (data != null && data.size() >= 1) {
                topLayout.setVisibility(View.VISIBLE);
                tv_shop_name.setText(data.get(0).enterpriseName);
                return data.get(0).cartItems;
            } else {
                topLayout.setVisibility(View.GONE);
                return new ArrayList<>();
            }
        }
        return null;
    }

    /**
     * Index into currentList of the shop whose rows the adapter shows.
     */
    private int currentPostion;

    @Override
    public void initTopView() {
        // Removes a header from an earlier call so repeated initialisation does not stack headers.
        if (topView != null) {
            topLayout.removeView(topView);
            topView = null;
        }
        if (currentList == null) {
            currentList = new ArrayList<>();
        }
        topView = View.inflate(mActivity, R.layout.third_header_item, null);
        iv_select = (ImageView) topView.findViewById(R.id.iv_select);
        iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentList != null && currentList.size() > 0) {
                    if (currentList.get(currentPostion) == null) return;
                    chooseAllItem();
                }
            }
        });
        ll_header = topView.findViewById(R.id.ll_header);

        tv_shop_name = (TextView) topView.findViewById(R.id.tv_shop_name);
        imageView = topView.findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View popView = LayoutInflater.from(mActivity).inflate(R.layout.layout_view_car, null);
                RecyclerView rcyItem = popView.findViewById(R.id.rcy_item);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
                // This local adapter shadows the field, which is why the item click uses
                // ShoppingCartFragment2.this.mAdapter.
                ShopCarPopAdapter mAdapter = new ShopCarPopAdapter(0, null);
                mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Clearing runs before currentPostion changes, so it clears the shop being
                        // left, whose rows are still in the adapter.
                        initMineBottomView();
                        currentPostion = position;
                        tv_shop_name.setText(currentList.get(position).enterpriseName);
                        ShoppingCartFragment2.this.mAdapter.setNewData(currentList.get(position).cartItems);
                        customPopWindow.dissmiss();
                    }
                });
                rcyItem.setLayoutManager(linearLayoutManager);
                rcyItem.setAdapter(mAdapter);
                mAdapter.setNewData(currentList);
                // The popup has wrap-content width and a fixed height, and it opens 10 pixels
                // below the header row.
                customPopWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                        .setView(popView)
                        .size(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) mActivity.getResources().getDimension(R.dimen.business_dp_192))//显示大小
                        .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                        .setBgDarkAlpha(0.7f) // 控制亮度
                        .create()
                        .showAsDropDown(ll_header, 0, 10);
            }
        });
        tv_shop_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens OrderBuyFragment in a container activity for the shop currently shown.
                Bundle bundle = new Bundle();
                bundle.putString("memberId", currentList.get(currentPostion).memberId);
                bundle.putString("enterpriseName", currentList.get(currentPostion).enterpriseName);
                BaseContainerActivity.startContainerActivity(mActivity, OrderBuyFragment.class.getCanonicalName(), bundle);
            }
        });
        // The header stays hidden until filterResponse finds at least one shop.
        topLayout.setVisibility(View.GONE);
        topLayout.addView(topView);
    }

    @Override
    public void initBottomView() {
        if (bottomView != null) {
            bottomLayout.removeView(bottomView);
            bottomView = null;
        }
        bottomView = View.inflate(mActivity, R.layout.third_footer_item3, null);

        tv_clear_goods = bottomView.findViewById(R.id.tv_clear_goods);
        tv_clear_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the dialog calls back, the presenter is asked to remove invalid goods from
                // the current shop's cart id.
                OnCallbackListener onCallbackListener = new OnCallbackListener() {
                    @Override
                    public void onCallback(int type, Object... values) {
                        ((ShoppingCartPresenter) mPresenter).removeInvalid(currentList.get(currentPostion).id);
                    }
                };
                new CommonDialog(mActivity, onCallbackListener).showDialog(2, "清除失效商品", "确定清除失效商品吗？", "确定", R.mipmap.icon_12);
            }
        });
        tv_selected_all = (TextView) bottomView.findViewById(R.id.tv_selected_all);
        tv_cart_price = (TextView) bottomView.findViewById(R.id.tv_cart_price);
        tv_cart_confirm = (TextView) bottomView.findViewById(R.id.tv_cart_confirm);
        tv_selected_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentList != null && currentList.size() > 0) {
                    if (currentList.get(currentPostion) == null) return;
                    chooseAllItem();
                }
            }
        });
        tv_cart_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentList != null && currentList.size() > 0) {
                    if (currentList.get(currentPostion) == null) return;
                    // Passes the current shop's cart id, member id, the last money total and the
                    // shop index to the adapter.
                    mAdapter.complyOrder(tv_cart_confirm, currentList.get(currentPostion).id,currentList.get(currentPostion).memberId,money,currentPostion);
                }
            }
        });
        bottomLayout.addView(bottomView);
    }

    /**
     * Sums buyCount × goodsPrice over the selected, non-invalid rows of the current shop. The
     * running sum is rounded up to two decimals after each addition. For example, 3 × 12.345 gives
     * 37.035, which becomes 37.04; adding 2 × 1.5 gives 40.04 with a count of 5. Both fields must
     * be numeric strings, or BigDecimal throws.
     */
    public void calculationPrice() {
        BigDecimal result = new BigDecimal("0");
        BigDecimal total = new BigDecimal("0");

        // The guard checks that the adapter has rows, but the loop walks the current shop's
        // cartItems.
        if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > 0) {
            for (int i = 0; i < currentList.get(currentPostion).cartItems.size(); i++) {
                BusinessCartBean item = currentList.get(currentPostion).cartItems.get(i);
                if (!"1".equals(item.invalid) && item.isSelected) {
                    BigDecimal count = new BigDecimal(item.buyCount);
                    BigDecimal decimal1 = new BigDecimal(item.goodsPrice);
                    result = result.add(count.multiply(decimal1)).setScale(2, BigDecimal.ROUND_UP);
                    total = total.add(count);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        updateBottomView(total.toString(), result.toString());
    }

    /**
     * Flips the current shop's all-selected flag and applies it to every valid row. It then totals
     * the selected rows the same way calculationPrice does.
     */
    public void chooseAllItem() {
        currentList.get(currentPostion).isAllSelected = !currentList.get(currentPostion).isAllSelected;
        BigDecimal result = new BigDecimal("0");
        BigDecimal total = new BigDecimal("0");

        if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > 0) {
            for (int i = 0; i < currentList.get(currentPostion).cartItems.size(); i++) {
                BusinessCartBean item = currentList.get(currentPostion).cartItems.get(i);
                if ("1".equals(item.invalid)) {
                    // In delete mode, invalid rows follow the flag so they can be deleted. In
                    // checkout mode they are forced off so they never count toward an order. For
                    // example, selecting all with one valid row of 2 × 10.00 and one invalid row
                    // gives totals 2 and 20.00.
                    if (!isCompute) {
                        item.isSelected = currentList.get(currentPostion).isAllSelected;
                    } else {
                        item.isSelected = false;
                    }
                } else {
                    item.isSelected = currentList.get(currentPostion).isAllSelected;
                    if (item.isSelected) {
                        BigDecimal count = new BigDecimal(item.buyCount);
                        BigDecimal decimal1 = new BigDecimal(item.goodsPrice);
                        result = result.add(count.multiply(decimal1)).setScale(2, BigDecimal.ROUND_UP);
                        total = total.add(count);
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        updateBottomView(total.toString(), result.toString());
    }

    /**
     * Stores the totals and restyles the bottom bar. If the adapter has no rows, it resets the bar
     * and returns instead.
     */
    public void updateBottomView(String count, String money) {
        this.cartCount = count;
        this.money = money;
        if (!isCompute) {
            tv_cart_price.setVisibility(View.INVISIBLE);
            tv_clear_goods.setVisibility(View.VISIBLE);
        } else {
            tv_cart_price.setVisibility(View.VISIBLE);
            tv_clear_goods.setVisibility(View.GONE);
        }
        // Returning early avoids reading currentList for a shop with no rows.
        if (mAdapter == null || mAdapter.getData() == null || mAdapter.getData().size() <= 0) {
            initMineBottomView();
            return;
        }
        tv_selected_all.setCompoundDrawablesWithIntrinsicBounds(currentList.get(currentPostion).isAllSelected ? R.mipmap.second_selected : R.mipmap.second_unselect, 0, 0, 0);
        iv_select.setImageResource(currentList.get(currentPostion).isAllSelected ? R.mipmap.second_selected : R.mipmap.second_unselect);
        tv_cart_price.setText(SpannableStringUtils.getBuilder("已选")
                .append(TextUtils.isEmpty(count) ? "0" : count).append("件商品,")
                .append("合计:").setForegroundColor(getResources().getColor(R.color.color_333))
                .append(TextUtils.isEmpty(money) ? "0.00" : money).setProportion(1.1f).setForegroundColor(getResources().getColor(R.color.color_ff0000)).create());
        tv_cart_price.setVisibility(isCompute ? View.VISIBLE : View.INVISIBLE);
        if (!isCompute) {
            // count must be empty or numeric for Double.valueOf. An empty or zero count gives a
            // grey button in both modes. Otherwise delete mode uses a red outline with red text,
            // and checkout mode uses blue with white text.
            tv_cart_confirm.setTextColor(getResources().getColor(TextUtils.isEmpty(count) || Double.valueOf(count) == 0.0 ? R.color.colorWhite : R.color.color_ff0000));
            tv_cart_confirm.setBackgroundResource(TextUtils.isEmpty(count) || Double.valueOf(count) == 0.0 ? R.drawable.shape_color_ddd_50dp : R.drawable.shape_ff00_50dp_stroke);
        } else {
            tv_cart_confirm.setBackgroundResource(TextUtils.isEmpty(count) || Double.valueOf(count) == 0.0 ? R.drawable.shape_color_ddd_50dp : R.drawable.shape_blue_50dp);
            tv_cart_confirm.setTextColor(getResources().getColor(R.color.colorWhite));
        }
        tv_clear_goods.setVisibility(isCompute ? View.GONE : View.VISIBLE);
        tv_cart_confirm.setText(isCompute ? "去结算" : "删除");
    }

    /**
     * Resets the totals to "0", unselects every adapter row and clears the current shop's
     * all-selected flag. The flag is cleared inside the loop, so with no rows it keeps its value.
     * When there are rows, currentList must hold an entry at currentPostion.
     */
    public void initMineBottomView() {
        cartCount = "0";
        money = "0";
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            mAdapter.getData().get(i).isSelected = false;
            currentList.get(currentPostion).isAllSelected = false;
        }
        iv_select.setImageResource(R.mipmap.second_unselect);
        tv_selected_all.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.second_unselect, 0, 0, 0);
        tv_cart_price.setText(SpannableStringUtils.getBuilder("已选").append("0").append("件,")
                .append("合计:").setForegroundColor(getResources().getColor(R.color.color_333)).append("0.00").setProportion(1.1f).setForegroundColor(getResources().getColor(R.color.color_ff0000)).create());
        // The confirm button goes back to the grey background.
        tv_cart_confirm.setBackgroundResource(R.drawable.shape_color_ddd_5dp);
        tv_cart_confirm.setText(isCompute ? "去结算" : "删除");
    }


    /**
     * Reads an asset text file with the platform default charset and joins its lines without
     * separators. After an IOException it returns whatever was read, possibly an empty string.
     */
    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            try {
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            } finally {
                // Closing in finally releases the asset stream even when readLine fails part way.
                bf.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    @Override
    public void updateGoodsCountSuccess(String price, String count, int position) {
        BusinessCartBean item = mAdapter.getData().get(position);
        item.buyCount = String.valueOf(count);
        item.goodsPrice = price;
        calculationPrice();
    }

    @Override
    public void delGoods(List<String> cartIds, int normalCount, int allCount) {
        // Clears the inherited isMoreOrFirst flag before the presenter deletes the given cart ids;
        // normalCount and allCount are unused.
        isMoreOrFirst = false;
        ((ShoppingCartPresenter) mPresenter).deleteCartGoods(cartIds);
    }

    @Override
    public void updateGoodsCount(String cartId, String goodsId, String number, int id) {
        ((ShoppingCartPresenter) mPresenter).updateGoodsCart(mActivity, cartId, number, goodsId, id);
    }

    @Override
    public void updateGoodsPrice(String cartId, String goodsId, String sum, int id) {
        ((ShoppingCartPresenter) mPresenter).updateGoodsPrice(mActivity, cartId, sum, goodsId, id);
    }

    @Override
    protected List<BusinessCartBean> getSelectedCart() {
        return null;
    }

    @Override
    protected String getSelectedCartIds() {
        return null;
    }

    @Override
    protected void onSelectedChanged() {

    }

    @Override
    protected void refreshCartList(boolean refresh) {

    }

    @Override
    protected void refreshCartPrice() {

    }

    @Override
    public void joinActiveSuccess(List<GoodsActiveList> conditions, int name, int postion, int id) {

    }

    @Override
    public void startGoodsDetailsActivity(String goodsId) {

    }

    /**
     * Subclasses must supply a single-argument shop launcher; it is separate from the two-argument
     * listener method below.
     */
    public abstract void startShopActivity(String name);

    @Override
    public void startShopActivity(String invalidGoodsMemberId, String enterpriseName) {

    }

    @Override
    public void onCartSelected() {

    }
}
