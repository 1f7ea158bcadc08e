/*
 * Binds order records to list rows showing the buyer avatar, name, order number, status label, the
 * first ordered good and a price summary, and turns row, goods and button clicks into navigation
 * or server calls. convert resets each recycled row, then uses the numeric orderStatus to decide
 * which action buttons appear. Button clicks pass the button's current text to clickBtn, which
 * dispatches on that exact label to an activity, a dialog or one of the four POST helpers. Each
 * helper needs mContext to implement IBaseView and, on success, posts PageRefresh(1) on the bus so
 * listening screens reload.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public class NormalOrderList2Adapter extends BaseQuickAdapter<NormalOrderList, BaseViewHolder> {

    /**
     * Created on first use by the refund branch and reused afterwards; its text is fixed, so one
     * instance serves every row.
     */
    private DefaultHintDialog hintDialog;
    private HintMessageDialog hintMessageDialog;

    /**
     * A layoutResId of 0 selects the default item layout, so callers can pass 0 instead of the
     * resource id.
     */
    public NormalOrderList2Adapter(int layoutResId, List<NormalOrderList> data) {
        super(layoutResId == 0 ? R.layout.item_normal_order_list2 : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NormalOrderList item) {
        // setGone makes the view visible when the flag is true, so the top line is shown above
        // every row except the first.
        helper.setGone(R.id.line_top, helper.getLayoutPosition() != 0);
        AfApplication.imageLoader.loadImage(item.userImage + "", (ImageView) helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
        helper.setText(R.id.tv_user_name, item.enterpriseName);
        helper.setText(R.id.tv_order_num, "订单号：" + item.orderNo);
        helper.setText(R.id.tv_order_status, item.getOrderStatusLabel());
        // The nested list is set up once per view holder and only refilled on later binds, so
        // recycled rows do not stack extra decorations or layout managers.
        RecyclerView rv_goods = helper.getView(R.id.rv_goods);
        if (rv_goods.getAdapter() == null) {
            rv_goods.setLayoutManager(new LinearLayoutManager(mContext));
            ListItemDecoration listItemDecoration = new ListItemDecoration(mContext);
            listItemDecoration.setDecorationHeight(12);
            listItemDecoration.setDecorationColor(Color.TRANSPARENT);
            rv_goods.addItemDecoration(listItemDecoration);
            // Only the first good is displayed. With three goods, subList(0, 1) yields one entry;
            // with one good, or none, the whole list is passed unchanged.
            rv_goods.setAdapter(new OrderGoodsListAdapter(0, item.goodsList.size() > 1 ? item.goodsList.subList(0, 1) : item.goodsList));
        } else {
            ((OrderGoodsListAdapter) rv_goods.getAdapter()).setNewData(item.goodsList.size() > 1 ? item.goodsList.subList(0, 1) : item.goodsList);
        }
        ((OrderGoodsListAdapter) rv_goods.getAdapter()).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (FastClickUtil.isFastClick()) return;
                goOrderDetails(item.id, item.orderStatus);
            }
        });
        // Prices are formatted by get2Point, and the shipping fee appears inside the parentheses
        // after the total.
        helper.setText(R.id.tv_order_price, "共" + item.totalCount + "件商品 合计：¥ " + AtyUtils.get2Point(item.totalPrice) + "（含运费 ¥ " + AtyUtils.get2Point(item.shiftFee) + "）");
        helper.getView(R.id.tv_order_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) return;
                goOrderDetails(item.id, item.orderStatus);
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) return;
                goOrderDetails(item.id, item.orderStatus);
            }
        });
        final TextView tv_btn1 = helper.getView(R.id.tv_btn1);
        // tv_btn2 is the same view as tv_order_info, so the details listener attached to it above
        // is replaced below and its clicks go through clickBtn with the view's text.
        final TextView tv_btn2 = helper.getView(R.id.tv_order_info);
        final TextView tv_btn3 = helper.getView(R.id.tv_btn3);
        // All three buttons are hidden first because view holders are recycled; without this a row
        // could keep buttons shown for an earlier item.
        tv_btn1.setVisibility(View.GONE);
        tv_btn2.setVisibility(View.GONE);
        tv_btn3.setVisibility(View.GONE);
        // Each button reads its own text at click time, so whatever label the status switch set
        // decides the action.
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
        // orderStatus must be a decimal integer string; any other value makes Integer.valueOf
        // throw NumberFormatException while the row is bound.
        int status = Integer.valueOf(item.orderStatus);
        helper.setText(R.id.tv_pay_type, "支付方式: " + item.payType);
        // The payment-type line is hidden for statuses 1 and 6 and shown for every other status.
        helper.getView(R.id.tv_pay_type).setVisibility(status == 1 || status == 6 ? View.GONE : View.VISIBLE);
        // Only status 9 shows buttons, with the reject label on the first and the approve label on
        // the second; for any other status all three stay hidden.
        switch (status) {
            case 9:
                tv_btn1.setVisibility(View.VISIBLE);
                tv_btn2.setVisibility(View.VISIBLE);
                tv_btn1.setText("审核拒绝");
                tv_btn2.setText("审核通过");
                break;
        }
    }


    /**
     * Both the order id and the raw status string are passed, under the keys "id" and "status", to
     * the details screen.
     */
    private void goOrderDetails(String orderId, String orderStatus) {
        mContext.startActivity(new Intent(mContext, NormalOrderDetailsActivity.class).putExtra("id", orderId).putExtra("status", orderStatus));
    }

    // 点击按钮
    private void clickBtn(String text, final NormalOrderList item) {
        // Matching is on the exact button text, so any label set on a button must equal one of
        // these cases; text that matches none does nothing.
        switch (text) {
            case "取消订单":
                cancelOrDelOrder(item.id, "1");
                break;
            case "立即支付":
                // payType must be non-null here, because equals is called on it; the label checked
                // selects the payment-message screen instead of the regular payment screen.
                if (item.payType.equals("好药特殊打款")) {
                    mContext.startActivity(new Intent(mContext, PayMoneyMessageActivity.class)
                            .putExtra("shopMoney", AtyUtils.get2Point(item.totalPrice))
                            .putExtra("orderId", item.id)
                            .putExtra("shopCount", item.totalCount + ""));
                } else {
                    // The order id is sent both as orderId and as cartIds.
                    mContext.startActivity(new Intent(mContext, PayMoneyActivity.class)
                            .putExtra("khId", item.khId)
                            .putExtra("jigid", item.jigid)
                            .putExtra("orderId", item.id)
                            .putExtra("totalMoney", item.totalPrice)
                            .putExtra("cartIds", item.id));
                }

                break;
            case "申请退款":
                // onlineTk must be non-null; "0" shows a notice dialog instead of opening the
                // refund screen.
                if (item.onlineTk.equals("0")) {
                    if (hintDialog == null) {
                        hintDialog = new DefaultHintDialog(mContext);
                        // Colour and text are set only when the dialog is first built; later
                        // clicks just show the existing instance.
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
            case "申请退货":
                break;
            case "确认收货":
                confirmOrder(item.id);
                break;
            case "立即评价":
            case "查看评价":
                // Both the evaluate and view-evaluation labels open the same screen with mode 2
                // and the order id.
                ApplyOrAppraiseActivity.actionStart(mContext, 2, item.id);
                break;
            case "删除":
                cancelOrDelOrder(item.id, "2");
                break;
            case "再次购买":
                againBuy(item.id);
                break;
            case "审核通过":
                if (hintMessageDialog == null) {
                    // The position reported by the dialog's callback becomes the checkType sent to
                    // the server for this order.
                    new HintMessageDialog(mContext, new OnCallbackListener() {  // 订单是否通过审核
                        @Override
                        public void onCallback(int position, Object... args) {
                            confirmOrderStatus(item.id, String.valueOf(position));
                        }
                    }).showHintMsgDialog("订单是否通过审核!", 8);
                } else {
                    hintMessageDialog.showHintMsgDialog("订单是否通过审核!");
                }
                break;
            case "审核拒绝":
                OrderRejectActivity.actionStart(mContext, item.id);
                break;
        }
    }

    // 取消或删除订单
    public void cancelOrDelOrder(final String id, String updateType) {
        // The cast fails with ClassCastException if the adapter was built with a context that does
        // not implement IBaseView.
        final IBaseView ibv = (IBaseView) mContext;
        Map<String, String> map = API.getParams("id", id);
        map.put("updateType", updateType);//     订单处理类型1 取消订单 2 删除订单
        ((PostRequest) ZmOkGo.request("https://server.example/rest/czOrder", map).tag(ibv.getRequestTag())).execute(new OkGoSuccessListener(ibv, "获取数据", "正在提交, 请稍后...", 3) {
            @Override
            public void onSuccessResponse(String result) {
                // Subscribers of PageRefresh reload their lists, so the row reflects the cancelled
                // or deleted order.
                BusProvider.getInstance().post(new PageRefresh(1));
            }
        });
    }

    // 确认收货
    public void confirmOrder(String id) {
        // Tagging the request with the view's tag ties it to that screen's request tag.
        final IBaseView ibv = (IBaseView) mContext;
        Map<String, String> map = API.getParams("id", id);
        ((PostRequest) ZmOkGo.request("https://server.example/rest/confirmReceipt", map).tag(ibv.getRequestTag())).execute(new OkGoSuccessListener(ibv, "获取数据", "正在提交, 请稍后...", 3) {
            @Override
            public void onSuccessResponse(String result) {
                BusProvider.getInstance().post(new PageRefresh(1));
            }
        });
    }

    // 再次购买
    public void againBuy(String orderId) {
        final IBaseView ibv = (IBaseView) mContext;
        // The request carries the current user id and class type along with the order id.
        Map<String, String> map = API.getParams("userId", API.getUserId());
        map.put("orderId", orderId);
        map.put("type", API.getClassType());
        ((PostRequest) ZmOkGo.request("https://server.example/rest/buyAgain", map).tag(ibv.getRequestTag())).execute(new OkGoSuccessListener(ibv, "获取数据", "正在提交, 请稍后...", 3) {
            @Override
            public void onSuccessResponse(String result) {
                BusProvider.getInstance().post(new PageRefresh(1));
            }
        });
    }

    // 是否通过审核
    public void confirmOrderStatus(String orderId, String status) {
        final IBaseView ibv = (IBaseView) mContext;
        Map<String, String> map = API.getParams("orderId", orderId);
        map.put("id", API.getUserId());
        // Identity status 3 or 7 sends userType "1"; every other status sends "2".
        map.put("userType", CommonUtil.getIdentityStatus(mContext) == 3 || CommonUtil.getIdentityStatus(mContext) == 7 ? "1" : "2");
        map.put("checkType", status);
        ((PostRequest) ZmOkGo.request("https://server.example/rest/checkOrder", map).tag(ibv.getRequestTag())).execute(new OkGoSuccessListener(ibv, "开票员审核订单", "正在提交, 请稍后...", 3) {
            @Override
            public void onSuccessResponse(String result) {
                // A refresh is posted only on success; on failure the list keeps its current data.
                BusProvider.getInstance().post(new PageRefresh(1));
            }
        });
    }
}
