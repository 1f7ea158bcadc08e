/*
 * A header row of four sortable columns, each click reporting which column was chosen and in which
 * direction. The constructor inflates view_table_sort, points the four RelativeLayout rows at
 * onClick and hides the shop-count row. Each click updates four direction flags and the type index
 * and redraws the right-hand icons on the labels. It then passes all four flags and type to the
 * optional OnCallbackListener. The setters change labels, visibility, colours, background and
 * height without touching the sort state.
 */
package cn.melvirio.medicine.salesman.widget;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;

public class TableSortView extends LinearLayout implements View.OnClickListener{

    /**
     * One direction flag per column. At most one is true at a time, because each click clears the
     * other three.
     */
    private boolean isSelaPrice = false;
    private boolean isShopCount = false;
    private boolean isOrderCount = false;
    private boolean isPushMoney = false;
    /**
     * Index of the last clicked column: 0 shop count, 1 order count, 2 sela price, 3 push money.
     * It is -1 until the first click, but onClick is only attached to the four rows, so the
     * callback always sees 0 to 3.
     */
    private int type = -1;

    private RelativeLayout rl_shop_count;
    private RelativeLayout rl_order_count;
    private RelativeLayout rl_sela_price;
    private RelativeLayout rl_push_money;

    private LinearLayout ll_table;

    private TextView tv_shop_count;
    private TextView tv_order_count;
    private TextView tv_sela_price;
    private TextView tv_push_money;

    private Context mContext;

    protected OnCallbackListener onCallbackListener;

    public TableSortView(Context context){
        this(context, null);
    }

    public TableSortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View mRoot = View.inflate(context, R.layout.view_table_sort, this);
        ll_table = (LinearLayout) mRoot.findViewById(R.id.ll_table);
        rl_shop_count = (RelativeLayout) mRoot.findViewById(R.id.rl_shop_count);
        rl_order_count = (RelativeLayout) mRoot.findViewById(R.id.rl_order_count);
        rl_sela_price = (RelativeLayout) mRoot.findViewById(R.id.rl_sela_price);
        rl_push_money = (RelativeLayout) mRoot.findViewById(R.id.rl_push_money);
        tv_shop_count = (TextView) mRoot.findViewById(R.id.tv_shop_count);
        tv_order_count = (TextView) mRoot.findViewById(R.id.tv_order_count);
        tv_sela_price = (TextView) mRoot.findViewById(R.id.tv_sela_price);
        tv_push_money = (TextView) mRoot.findViewById(R.id.tv_push_money);
        rl_shop_count.setOnClickListener(this);
        rl_order_count.setOnClickListener(this);
        rl_sela_price.setOnClickListener(this);
        rl_push_money.setOnClickListener(this);
        // The shop-count row starts hidden; setShopCountVisible(VISIBLE) shows it again.
        rl_shop_count.setVisibility(GONE);
    }

    public void setTextShopCount(String textShopCount) {
        tv_shop_count.setText(textShopCount);
    }

    public void setTextOrderCount(String textOrderCount) {
        tv_order_count.setText(textOrderCount);
    }

    public void setTextSelaPrice(String textSelaPrice) {
        tv_sela_price.setText(textSelaPrice);
    }

    public void setTextPushMoney(String textPushMoney) {
        tv_push_money.setText(textPushMoney);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to the row
     * unchanged.
     */
    public void setShopCountVisible(int visible) {
        rl_shop_count.setVisibility(visible);
    }

    public void setOrderCountVisible(int visible) {
        rl_order_count.setVisibility(visible);
    }

    public void setSelaPriceVisible(int visible) {
        rl_sela_price.setVisibility(visible);
    }

    public void setPushMoneyVisible(int visible) {
        rl_push_money.setVisibility(visible);
    }

    /**
     * color is a colour resource id resolved through ContextCompat.getColor, not an ARGB value.
     * Only tv_order_count, tv_sela_price and tv_push_money are recoloured.
     */
    public void setTextColor(int color) {
        tv_order_count.setTextColor(ContextCompat.getColor(mContext, color));
        tv_sela_price.setTextColor(ContextCompat.getColor(mContext, color));
        tv_push_money.setTextColor(ContextCompat.getColor(mContext, color));
    }

    /**
     * Converts dp to pixels with AtyUtils.dip2px and writes the result into ll_table's existing
     * layout params.
     */
    public void setLayoutHeight(float dp) {
        ll_table.getLayoutParams().height = AtyUtils.dip2px(mContext, dp);
    }

    /**
     * color is a colour resource id, resolved the same way as in setTextColor.
     */
    public void setBgColor(int color) {
        ll_table.setBackgroundColor(ContextCompat.getColor(mContext, color));
    }

    /**
     * resId is a drawable resource loaded through ContextCompat.getDrawable.
     */
    public void setBackgroundRes(int resId) {
        ll_table.setBackground(ContextCompat.getDrawable(mContext, resId));
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    // The clicked column toggles its direction icon; the other columns are reset
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_shop_count:
                isOrderCount = false;
                isSelaPrice = false;
                isPushMoney = false;
                tv_order_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_a3, 0);
                tv_sela_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_a3, 0);
                tv_push_money.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_a3, 0);
                // The icon is picked from the flag before it flips. The first click on a column
                // shows down_a1 and sets the flag true, the second shows down_a2 and sets it
                // false, and the third returns to down_a1.
                tv_shop_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, !isShopCount ? R.drawable.down_a1 : R.drawable.down_a2, 0);
                isShopCount = !isShopCount;
                type = 0;
                break;
            case R.id.rl_order_count:
                // Clearing the other flags first means that switching to a new column always
                // starts it at down_a1, whatever state it was left in.
                isShopCount = false;
                isSelaPrice = false;
                isPushMoney = false;
                tv_shop_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_a3, 0);
                tv_sela_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_a3, 0);
                tv_push_money.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_a3, 0);
                tv_order_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, !isOrderCount ? R.drawable.down_a1 : R.drawable.down_a2, 0);
                isOrderCount = !isOrderCount;
                type = 1;
                break;
            case R.id.rl_sela_price:
                isShopCount = false;
                isOrderCount = false;
                isPushMoney = false;
                tv_shop_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_a3, 0);
                tv_order_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_a3, 0);
                tv_push_money.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_a3, 0);
                tv_sela_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, !isSelaPrice ? R.drawable.down_a1 : R.drawable.down_a2, 0);
                isSelaPrice = !isSelaPrice;
                type = 2;
                break;
            case R.id.rl_push_money:
                isShopCount = false;
                isOrderCount = false;
                isSelaPrice = false;
                tv_shop_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_a3, 0);
                tv_order_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_a3, 0);
                tv_sela_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_a3, 0);
                tv_push_money.setCompoundDrawablesWithIntrinsicBounds(0, 0, !isPushMoney ? R.drawable.down_a1 : R.drawable.down_a2, 0);
                isPushMoney = !isPushMoney;
                type = 3;
                break;
        }
        // For example, a first click on rl_order_count sends (-1, false, true, false, false, 1)
        // and a second click sends (-1, false, false, false, false, 1). When all four flags are
        // false, only type tells the listener which column was clicked.
        if (null != onCallbackListener) {
            onCallbackListener.onCallback(-1, isShopCount, isOrderCount, isSelaPrice, isPushMoney, type);
        }
    }
}
