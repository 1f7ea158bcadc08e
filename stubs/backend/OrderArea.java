package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * hyjlorder's orders: the token's staff member's order list, cancelling an unpaid order, buying an
 * order's lines again and an order's details.
 */
final class OrderArea {

    static void register() {
        Server.route(Server.ORDER + "order/list", OrderArea::list);
        Server.route(Server.ORDER + "order/cancale/order", OrderArea::cancel);
        Server.route(Server.ORDER + "order/buyAgain", OrderArea::buyAgain);
        Server.route(Server.ORDER + "order/detail", OrderArea::detail);
    }

    /** The staff member's orders of the kind (orderType) and status, company and time range, newest first, paged. */
    private static Reply list(Req req) {
        List<Object> rows = new ArrayList<>();
        for (Object o : State.get().list("orders")) {
            JSONObject order = (JSONObject) o;
            if (!req.staff.getString("id").equals(order.getString("staffId"))) continue;
            if (!req.str("orderType").isEmpty() && !req.str("orderType").equals(order.getString("compoundPreparationsFlag"))) continue;
            if (!req.str("orderStatus").isEmpty() && !req.str("orderStatus").equals(order.getString("orderStatus"))) continue;
            if (!State.between(order.getString("submitTime"), req.str("startTime"), req.str("endTime"))) continue;
            JSONObject row = Orders.row(order);
            if (!row.getString("enterpriseName").contains(req.str("enterpriseName"))) continue;
            JSONArray images = new JSONArray();
            for (Object i : order.getJSONArray("items")) {
                JSONObject goods = State.get().find("goods", "id", ((JSONObject) i).getString("goodsId"));
                images.add(goods == null ? "" : goods.getString("goodsMainUrl"));
            }
            row.put("itemImgList", images);
            rows.add(row);
        }
        State.sort(rows, "submitTime", "sortFlag-1");
        return Reply.ok(State.page(rows, req));
    }

    /** The order of the id if the staff member sees it, or null. */
    static JSONObject seen(Req req, String id) {
        JSONObject order = State.get().find("orders", "id", id);
        return order != null && State.get().sees(req.staff, order.getString("staffId")) ? order : null;
    }

    private static Reply cancel(Req req) {
        JSONObject order = seen(req, req.str("orderId"));
        if (order == null) return Reply.fail("订单不存在");
        if (!"orderStatus-1".equals(order.getString("orderStatus"))) return Reply.fail("只能取消待付款的订单");
        order.put("orderStatus", "orderStatus-5");
        order.put("cancelTime", State.now());
        return Reply.ok(null, "订单已取消");
    }

    /** Adds each line of the order (whose goods still exist) to the customer's cart at the order's price. */
    private static Reply buyAgain(Req req) {
        JSONObject order = seen(req, req.str("orderId"));
        if (order == null) return Reply.fail("订单不存在");
        for (Object o : order.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            JSONObject goods = State.get().find("goods", "id", item.getString("goodsId"));
            if (goods == null) continue;
            int count = CartArea.lineOf(order.getString("memberId"), goods).getIntValue("buyCount") + item.getIntValue("buyCount");
            CartArea.put(order.getString("memberId"), goods, count, item.getString("goodsPrice"));
        }
        return Reply.ok(null, "已加入购物车");
    }

    private static Reply detail(Req req) {
        JSONObject order = seen(req, req.str("id"));
        if (order == null) return Reply.fail("订单不存在");
        return Reply.ok(details(order));
    }

    /** The order's row with its pay way, payment number, receiver, money and lines. */
    static JSONObject details(JSONObject order) {
        State state = State.get();
        JSONObject detail = Orders.row(order);
        JSONObject customer = state.find("customers", "memberId", order.getString("memberId"));
        detail.put("lastNo", order.getString("lastNo") == null ? "" : order.getString("lastNo"));
        detail.put("payType", order.getString("payType"));
        detail.put("payTypeLabel", state.label(order.getString("payType")));
        detail.put("paymentType", order.getString("paymentType"));
        detail.put("paymentTypeLabel", state.label(order.getString("paymentType")));
        detail.put("receiver", customer.getString("consignee"));
        detail.put("receiverPhone", customer.getString("consigneePhone"));
        detail.put("receiveAddr", Orders.address(customer));
        detail.put("freight", order.getString("freight"));
        JSONArray lines = new JSONArray();
        for (Object o : order.getJSONArray("items")) lines.add(CartArea.line((JSONObject) o));
        detail.put("orderItemList", lines);
        return detail;
    }
}
