/*
 * Abstract base for shopping-cart list screens. It drives edit mode, select-all state, the price
 * line and the empty view, while subclasses supply item selection and totals through the abstract
 * hooks. ShoppingCartPresenter serves as the list's presenter. After a successful delete,
 * select-all is cleared and the list reloads.
 */
package cn.melvirio.medicine.salesman.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.presenter.ShoppingCartPresenter;
import cn.melvirio.medicine.salesman.view.ShoppingCartView;

import java.util.List;

public abstract class ShoppingCartFragment<T> extends BaseRecyclerFragment<T> implements ShoppingCartView, View.OnClickListener {

    protected boolean isBack;
    /**
     * True in manage mode, where delete is shown and the price and confirm controls are hidden.
     */
    protected boolean isEdited;
    protected boolean isSelectedAll;

    protected TextView tv_cart_title, tv_cart_edit;
    protected ImageView iv_cart_back;
    protected TextView tv_selected_all, tv_cart_price, tv_cart_delete, tv_cart_confirm;
    protected View topView, bottomView;

    @Override
    public void initArguments(Bundle arguments) {
        isBack = arguments.getBoolean("isBack", false);
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager( mActivity );
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new ShoppingCartPresenter();
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick())return;
        v.getId();
        if (dataList != null) {
            dataList.size();
        }
    }

    /**
     * Hooks for subclasses: react to item selection changes, recompute the price line, mark every
     * item selected or not, and report the selected items or their ids.
     */
    protected abstract void onSelectedChanged();

    protected abstract void refreshCartPrice();

    protected abstract void refreshCartList(boolean isSelectedAll);

    protected abstract String getSelectedCartIds();

    protected abstract List<T> getSelectedCart();

    /**
     * Toggles between manage and normal mode; the label reads "完成" while editing and "管理"
     * otherwise. bottomView changes only when API.getAppType returns 1. The other views are
     * null-checked, so a subclass may leave them unset.
     */
    protected void setEdited(boolean isEdited) {
        this.isEdited = isEdited;
        if (tv_cart_edit != null) {
            tv_cart_edit.setText( isEdited ? "完成" : "管理" );
        }
        if (API.getAppType(mActivity) == 1) {
            bottomView.setVisibility( this.isEdited ? View.VISIBLE : View.GONE );
        }
        if (tv_cart_price != null) {
            tv_cart_price.setVisibility( this.isEdited ? View.INVISIBLE : View.VISIBLE );
        }
        if (tv_cart_delete != null) {
            tv_cart_delete.setVisibility( this.isEdited ? View.VISIBLE : View.GONE );
        }
        if (tv_cart_confirm != null) {
            tv_cart_confirm.setVisibility( this.isEdited ? View.GONE : View.VISIBLE );
        }
    }

    /**
     * isSelect tells whether the new flag must be pushed to every item and the adapter redrawn, or
     * only the icon updated. For example, deleteCartGoodsSuccess passes (false, false), which
     * resets the icon without touching items. The price line is recomputed in both cases.
     */
    protected void setSelectedAll(boolean isSelectedAll, boolean isSelect) {
        this.isSelectedAll = isSelectedAll;
        if (tv_selected_all != null) {
            tv_selected_all.setCompoundDrawablesWithIntrinsicBounds( this.isSelectedAll ? R.mipmap.second_selected : R.mipmap.second_unselect, 0, 0, 0 );
        }
        if (isSelect) {
            refreshCartList( this.isSelectedAll );
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        refreshCartPrice();
    }

    protected void setCartPrice(double totalPrice, int totalCounts) {
        if (tv_cart_price != null) {
            // Builds a grey "不含运费" label, then a darker "结算：". The currency sign is at 0.8 scale
            // and the amount, formatted by get2Point, at 1.4 scale.
            tv_cart_price.setText( SpannableStringUtils.getBuilder("不含运费").setForegroundColor( ContextCompat.getColor( mActivity, R.color.colorTextLighterGray ) )
                    .append("  ").append("结算：").setForegroundColor( ContextCompat.getColor( mActivity, R.color.colorTextDarkerGray ) )
                    .append("¥ ").setProportion(0.8f)
                    .append( AtyUtils.get2Point( totalPrice ) ).setProportion(1.4f)
                    .create());
        }
    }

    @Override
    public void deleteCartGoodsSuccess() {
        setSelectedAll( false, false );
        this.refresh();
    }

    /**
     * Default only logs the payload; subclasses override it to check out.
     */
    protected void confirmCart(String data) {
        AtyUtils.i("购物车结算：", data);
    }

    /**
     * Empty by default; subclasses override it to act on the empty-view button.
     */
    protected void goToSeeSee() {

    }

    @Override
    public View setEmptyView() {
        View emptyView = View.inflate( mActivity, R.layout.fragment_shopping_cart_empty, null );
        TextView tv_see_see = (TextView) emptyView.findViewById( R.id.tv_see_see );
        tv_see_see.setVisibility( View.VISIBLE );
        tv_see_see.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click guard drops repeated taps on the empty-view button.
                if (FastClickUtil.isFastClick())return;
                goToSeeSee();
            }
        } );
        return emptyView;
    }
}
