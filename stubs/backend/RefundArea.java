/*
 * Lists the refunds of orders the caller sees, filtered by refund type, refund time and company
 * name, and details one refund with its lines matched to the order's items by goodsId.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * hyjlorder's refunds of orders: pre-sale (refundMoneyType-1) and after-sale or price adjustments
 * (refundMoneyType-2), each with lines of a count returned and the money refunded.
 */
final class RefundArea {

    static void register() {
        Server.route(Server.ORDER + "order/refund/list", RefundArea::list);
        Server.route(Server.ORDER + "order/refund/detail", RefundArea::detail);
    }

    private static String total(JSONObject refund) {
        BigDecimal total = BigDecimal.ZERO;
        for (Object o : refund.getJSONArray("items")) total = total.add(((JSONObject) o).getBigDecimal("refundMoney"));
        return State.money(total);
    }

    /** The refunds of the type of the orders that the staff member sees, by company and refund time, newest first, paged. */
    private static Reply list(Req req) {
        State state = State.get();
        List<Object> rows = new ArrayList<>();
        for (Object o : state.list("refunds")) {
            JSONObject refund = (JSONObject) o;
            JSONObject order = OrderArea.seen(req, refund.getString("orderId"));
            if (order == null || !refund.getString("refundMoneyType").equals(req.str("refundMoneyType"))
                    || !State.between(refund.getString("refundMoneyTime"), req.str("startTime"), req.str("endTime"))) continue;
            JSONObject row = Orders.row(order);
            if (!row.getString("enterpriseName").contains(req.str("enterpriseName"))) continue;
            row.put("id", refund.getString("id"));
            row.put("orderSubmitTime", row.remove("submitTime"));
            row.put("oldTotalPrice", row.remove("payMoney"));
            row.put("refundMoneyNo", refund.getString("refundMoneyNo"));
            row.put("refundMoneyTime", refund.getString("refundMoneyTime"));
            row.put("totalRefundMoney", total(refund));
            rows.add(row);
        }
        State.sort(rows, "refundMoneyTime", "sortFlag-1");
        return Reply.ok(State.page(rows, req));
    }

    /** The order's details with the refund's way, state, number, money and lines (itemList). */
    private static Reply detail(Req req) {
        State state = State.get();
        JSONObject refund = state.find("refunds", "id", req.str("id"));
        JSONObject order = refund == null ? null : OrderArea.seen(req, refund.getString("orderId"));
        if (order == null) return Reply.fail("退款单不存在");
        JSONObject detail = OrderArea.details(order);
        detail.remove("orderItemList");
        for (String key : new String[]{"refundMoneyWay", "refundMoneyStatus"}) {
            detail.put(key, refund.getString(key));
            detail.put(key + "Label", state.label(refund.getString(key)));
        }
        detail.put("refundMoneyNo", refund.getString("refundMoneyNo"));
        detail.put("totalRefundMoney", total(refund));
        JSONArray lines = new JSONArray();
        for (Object o : refund.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            JSONObject bought = null;
            for (Object i : order.getJSONArray("items")) {
                // No break, so when several order items share the goodsId, the last one is shown.
                if (item.getString("goodsId").equals(((JSONObject) i).getString("goodsId"))) bought = (JSONObject) i;
            }
            JSONObject line = CartArea.line(bought);
            line.put("refundNum", item.getString("refundNum"));
            line.put("refundMoney", item.getString("refundMoney"));
            lines.add(line);
        }
        detail.put("itemList", lines);
        return Reply.ok(detail);
    }
}
