/*
 * Renders one order card per row: buyer avatar and name, order number, status label, the order's
 * first goods item in a nested list, totals, and up to three action buttons picked from the
 * numeric order status. A button's action is chosen in clickBtn by matching its displayed text, so
 * the labels set in convert must match those case strings exactly. Each network action casts the
 * adapter's context to IBaseView, tags the request with its request tag, and on success posts
 * PageRefresh(1) on the event bus. Tapping the card or the goods row opens the order detail
 * screen.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.activity.ApplyForRefundActivity;
import cn.melvirio.medicine.activity.ApplyOrAppraiseActivity;
import cn.melvirio.medicine.bean.PageRefresh;
import cn.melvirio.medicine.net.API;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.NormalOrderList;
import cn.melvirio.medicine.salesman.dialog.HintMessageDialog;
import cn.melvirio.medicine.salesman.ui.first.activity.NormalOrderDetailsActivity;
import cn.melvirio.medicine.salesman.ui.first.activity.OrderRejectActivity;
import cn.melvirio.medicine.salesman.ui.second.activity.PayMoneyActivity;
import cn.melvirio.medicine.salesman.ui.second.activity.PayMoneyMessageActivity;
import cn.melvirio.medicine.utils.CommonUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

/**
 * Keeps at most one refund hint dialog, created on first use and reused after that.
 */
public class NormalOrderListAdapter extends BaseQuickAdapter<NormalOrderList, BaseViewHolder> {
    private DefaultHintDialog hintDialog;
    private HintMessageDialog hintMessageDialog;
    /**
     * The current user id is read from shared preferences once, when the adapter is built, and
     * defaults to "". Rows compare it with item.payer to hide or show action buttons.
     */
    private String yeWYId = (String) SpUtils.getData(AfApplication.appContext, "user_id", "");

    public NormalOrderListAdapter(int layoutResId, List<NormalOrderList> data) {
        // Passing 0 selects the default order-card layout.
        super(layoutResId == 0 ? R.layout.item_normal_order_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NormalOrderList item) {
        // The top divider is hidden only on the first row, where getLayoutPosition() is 0, and
        // shown on every other row.
        helper.setGone(R.id.line_top, helper.getLayoutPosition() != 0);

        // Concatenating with "" always hands the loader a String; a null userImage becomes the
        // text "null". default_avatar is the fallback image.
        AfApplication.imageLoader.loadImage("" + item.userImage, (ImageView) helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);

        helper.setText(R.id.tv_user_name, item.enterpriseName);
        helper.setText(R.id.tv_order_num, "订单号：" + item.orderNo);
        helper.setText(R.id.tv_order_status, item.getOrderStatusLabel());

        // Only the first goods item is shown in the list
        RecyclerView rv_goods = helper.getView(R.id.rv_goods);
        // The nested list is recycled along with its row, so the layout manager, decoration and
        // adapter are attached only the first time. Later binds just swap the data, so decorations
        // are not added again.
        if (rv_goods.getAdapter() == null) {
            rv_goods.setLayoutManager(new LinearLayoutManager(mContext));
            ListItemDecoration mDecoration = new ListItemDecoration(mContext);
            mDecoration.setDecorationHeight(12);
            mDecoration.setDecorationColor(0);
            rv_goods.addItemDecoration(mDecoration);
            // Only the first goods item is passed on. With 3 goods, subList(0,1) gives 1 item;
            // with 0 or 1 goods the list is passed as it is.
            rv_goods.setAdapter(new OrderGoodsListAdapter(0, item.goodsList.size() > 1 ? item.goodsList.subList(0,1) : item.goodsList));
        } else {
            ((OrderGoodsListAdapter) rv_goods.getAdapter()).setNewData(item.goodsList.size() > 1 ? item.goodsList.subList(0,1) : item.goodsList);
        }
        ((OrderGoodsListAdapter) rv_goods.getAdapter()).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // FastClickUtil drops rapid repeat taps so the detail screen is not started twice.
                if (FastClickUtil.isFastClick()) return;
                goOrderDetails(item.id, item.orderStatus);
            }
        });

        // Builds the summary line from the item count, the total price and the freight, with both
        // amounts formatted by AtyUtils.get2Point.
        helper.setText(R.id.tv_order_price, "共" + item.totalCount + "件商品 合计：¥ " +
                AtyUtils.get2Point(item.totalPrice) + "（含运费 ¥ " + AtyUtils.get2Point(item.shiftFee) + "）");
        helper.getView(R.id.tv_order_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) return;
                goOrderDetails(item.id, item.orderStatus);
            }
        });

        // Tapping anywhere on the card opens the same detail screen as the goods row.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) return;
                goOrderDetails(item.id, item.orderStatus);
            }
        });
        TextView tv_btn1 = helper.getView(R.id.tv_btn1);
        // tv_btn2 is the same view as tv_order_info, so the listener set below replaces the
        // detail-opening one set above.
        TextView tv_btn2 = helper.getView(R.id.tv_order_info);
        TextView tv_btn3 = helper.getView(R.id.tv_btn3);

        // Rows are reused, so all three buttons are hidden first. The status switch then shows
        // only the buttons that status needs.
        tv_btn1.setVisibility(View.GONE);
        tv_btn2.setVisibility(View.GONE);
        tv_btn3.setVisibility(View.GONE);

        // The label is read at click time, so the action follows whatever text the status switch
        // set on this button.
        tv_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBtn(AtyUtils.getText(tv_btn1), item);
            }
        });
        tv_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBtn(AtyUtils.getText(tv_btn2), item);
            }
        });
        tv_btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBtn(AtyUtils.getText(tv_btn3), item);
            }
        });

        // orderStatus must be a numeric string; Integer.valueOf throws NumberFormatException
        // otherwise.
        int status = Integer.valueOf(item.orderStatus);
        helper.setText(R.id.tv_pay_type, "支付方式: " + item.payType);
        // The payment-method line is hidden for statuses 1 and 6 and shown for all others.
        helper.getView(R.id.tv_pay_type).setVisibility(status == 1 || status == 6 ? View.GONE : View.VISIBLE);
        // Status 1 shows cancel and pay; 2 shows buy-again on btn2; 3 and 4 show buy-again on
        // btn3; 5 to 8 show delete and buy-again; 9 may show the audit pair. Any other status
        // leaves every button hidden.
        switch (status) {
            case 1:
                tv_btn1.setVisibility(View.VISIBLE);
                tv_btn2.setVisibility(View.VISIBLE);
                tv_btn1.setText("取消订单");
                tv_btn2.setText("立即支付");
                break;
            case 2:
                tv_btn2.setVisibility(View.VISIBLE);
                tv_btn2.setText("再次购买");
                break;
            case 3:
                tv_btn3.setVisibility(View.VISIBLE);
                tv_btn3.setText("再次购买");
                break;
            case 4:
                tv_btn3.setVisibility(View.VISIBLE);
                tv_btn3.setText("再次购买");
                break;
            case 5:
                tv_btn1.setVisibility(View.VISIBLE);
                tv_btn2.setVisibility(View.VISIBLE);
                tv_btn1.setText("删除");
                tv_btn2.setText("再次购买");
                break;
            case 6:
                tv_btn1.setVisibility(View.VISIBLE);
                tv_btn2.setVisibility(View.VISIBLE);
                tv_btn1.setText("删除");
                tv_btn2.setText("再次购买");
                break;
            case 7:
                tv_btn1.setVisibility(View.VISIBLE);
                tv_btn2.setVisibility(View.VISIBLE);
                tv_btn1.setText("删除");
                tv_btn2.setText("再次购买");
                break;
            case 8:
                tv_btn1.setVisibility(View.VISIBLE);
                tv_btn2.setVisibility(View.VISIBLE);
                tv_btn1.setText("删除");
                tv_btn2.setText("再次购买");
                break;
            case 9:
                // Audit buttons appear only when another user is the payer. For example, payer "A"
                // with current id "B" shows reject and approve; an empty payer, or payer "B",
                // shows none.
                if (!TextUtils.isEmpty(item.payer) && !yeWYId.equals(item.payer)) {
                    tv_btn1.setVisibility(View.VISIBLE);
                    tv_btn2.setVisibility(View.VISIBLE);
                    tv_btn1.setText("审核拒绝");
                    tv_btn2.setText("审核通过");
                }
                break;
        }

        // Orders paid by another user get no action buttons except for the audit
        if (status != 9 && !TextUtils.isEmpty(item.payer) && !yeWYId.equals(item.payer)) {
            tv_btn1.setVisibility(View.GONE);
            tv_btn2.setVisibility(View.GONE);
            tv_btn3.setVisibility(View.GONE);
        }

    }

    /**
     * The detail screen receives the order id and its raw status string as the "id" and "status"
     * extras.
     */
    private void goOrderDetails(String orderId, String orderStatus) {
        mContext.startActivity(new Intent(mContext, NormalOrderDetailsActivity.class)
                .putExtra("id", orderId).putExtra("status", orderStatus));
    }

    /**
     * Dispatches on the exact button label. A label with no matching case does nothing, because
     * there is no default branch.
     */
    private void clickBtn(String btnName, NormalOrderList item) {
        switch (btnName) {
            case "立即支付":
                // payType must be non-null. Every pay type except the special-transfer one opens
                // PayMoneyActivity. That screen gets the customer and jigid ids, the order id
                // twice (as orderId and as cartIds), and the cash and acceptance amounts parsed
                // with Double.valueOf, which throws on null or non-numeric text.
                if (!item.payType.equals("好药特殊打款")) {
                    mContext.startActivity(new Intent(mContext, PayMoneyActivity.class)
                            .putExtra("khId", item.khId)
                            .putExtra("jigid", item.jigid)
                            .putExtra("orderId", item.id)
                            .putExtra("totalMoney", Double.valueOf(item.xianjPrice))
                            .putExtra("totalMoneyCdj", Double.valueOf(item.chengdPrice))
                            .putExtra("cartIds", item.id));
                } else {
                    // The special-transfer pay type opens PayMoneyMessageActivity instead, passing
                    // the formatted total and the item count as strings.
                    mContext.startActivity(new Intent(mContext, PayMoneyMessageActivity.class)
                            .putExtra("shopMoney", AtyUtils.get2Point(item.totalPrice))
                            .putExtra("orderId", item.id)
                            .putExtra("shopCount", String.valueOf(item.totalCount)));
                }
                break;
            case "申请退货":
                break;
            case "申请退款":
                // When onlineTk is "0", an informational dialog is shown. Both of its callbacks
                // are empty, so confirming just closes it. Any other value opens the refund form
                // for this order.
                if (item.onlineTk.equals("0")) {
                    if (hintDialog == null) {
                        // The dialog is created and configured only once. Later taps on any row
                        // reuse it through showDialog.
                        hintDialog = new DefaultHintDialog(mContext);
                        hintDialog.tv_hint_confirm.setTextColor(ContextCompat.getColor(mContext, R.color.colorTheme));
                        hintDialog.showHintDialog1("我知道了", "提示", "该商家不支持线上退款，请联系客服", new DefaultHintDialogListener() {
                            @Override
                            public void clickConfirmButton() {

                            }

                            @Override
                            public void clickCancelButton() {

                            }
                        });
                    }
                    hintDialog.showDialog();
                } else {
                    mContext.startActivity(new Intent(mContext, ApplyForRefundActivity.class).putExtra("id", item.id));
                }
                break;
            case "立即评价":
            case "查看评价":
                ApplyOrAppraiseActivity.actionStart(mContext, 2, item.id);
                break;
            case "再次购买":
                againBuy(item.id);
                break;
            case "取消订单":
                // Cancel and delete share one endpoint: updateType "1" cancels and "2" deletes.
                cancelOrDelOrder(item.id, "1");
                break;
            case "删除":
                cancelOrDelOrder(item.id, "2");
                break;
            case "确认收货":
                confirmOrder(item.id);
                break;
            case "审核拒绝":
                OrderRejectActivity.actionStart(mContext, item.id);
                break;
            case "审核通过":
                if (hintMessageDialog == null) {
                    // The position passed back by the audit dialog is forwarded, as a string, as
                    // the check type for this order.
                    new HintMessageDialog(mContext, new OnCallbackListener() {
                        @Override
                        public void onCallback(int position, Object... obj) {
                            confirmOrderStatus(item.id, String.valueOf(position));
                        }
                    }).showHintMsgDialog("订单是否通过审核!", 8);
                } else {
                    hintMessageDialog.showHintMsgDialog("订单是否通过审核!");
                }
                break;
        }
    }

    /**
     * The logisticsTime argument is sent as checkType. userType is "1" when the identity status is
     * 3 or 7, and "2" otherwise.
     */
    public void confirmOrderStatus(String id, final String logisticsTime) {
        // The adapter's context must implement IBaseView, or this cast throws ClassCastException.
        // The same holds in every request method below.
        IBaseView ibView = (IBaseView) mContext;
        Map<String, String> map = API.getParams("orderId", id);
        map.put("id", API.getUserId());
        map.put("userType", CommonUtil.getIdentityStatus(mContext) == 3 || CommonUtil.getIdentityStatus(mContext) == 7 ? "1" : "2");
        map.put("checkType",logisticsTime);
        ZmOkGo.request("https://api.medshop.example/rest/checkOrder", map)
                .tag(ibView.getRequestTag())
                .execute(new OkGoSuccessListener(ibView, "开票员审核订单", "正在提交, 请稍后...", 3) {
                    @Override
                    public void onSuccessResponse(String response) {
                        // Success only posts PageRefresh(1) to bus subscribers; the list data is
                        // not changed here.
                        BusProvider.getInstance().post(new PageRefresh(1));
                    }
                });
    }


    /**
     * Confirms receipt by sending only the order id, then posts the same refresh event on success.
     */
    public void confirmOrder(String id) {
        IBaseView ibView = (IBaseView) mContext;
        Map<String, String> params = API.getParams("id", id);
        ZmOkGo.request("https://api.medshop.example/rest/confirmReceipt", params)
                .tag(ibView.getRequestTag())
                .execute(new OkGoSuccessListener(ibView, "获取数据", "正在提交, 请稍后...", 3) {
                    @Override
                    public void onSuccessResponse(String response) {
                        BusProvider.getInstance().post(new PageRefresh(1));
                    }
                });
    }

    /**
     * Re-orders by sending the user id, the order id and API.getClassType() as type; on success it
     * posts the refresh event.
     */
    public void againBuy(String orderId) {
        IBaseView ibView = (IBaseView) mContext;
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("orderId", orderId);
        params.put("type", API.getClassType());
        ZmOkGo.request("https://api.medshop.example/rest/buyAgain", params)
                .tag(ibView.getRequestTag())
                .execute(new OkGoSuccessListener(ibView, "获取数据", "正在提交, 请稍后...", 3) {
                    @Override
                    public void onSuccessResponse(String response) {
                        BusProvider.getInstance().post(new PageRefresh(1));
                    }
                });
    }

    /**
     * type is passed through as updateType, which is how clickBtn chooses between cancel and
     * delete.
     */
    public void cancelOrDelOrder(String id, String type) {
        IBaseView ibView = (IBaseView) mContext;
        Map<String, String> params = API.getParams("id", id);
        params.put("updateType", type);
        ZmOkGo.request("https://api.medshop.example/rest/czOrder", params)
                .tag(ibView.getRequestTag())
                .execute(new OkGoSuccessListener(ibView, "获取数据", "正在提交, 请稍后...", 3) {
                    @Override
                    public void onSuccessResponse(String response) {
                        BusProvider.getInstance().post(new PageRefresh(1));
                    }
                });
    }
}
