package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The checkout: the customer's receiver and pay ways, the submission of selected cart lines as an
 * order, and the supplier's bank account for compound-drug orders.
 */
final class CheckoutArea {

    static void register() {
        Server.route(Server.ORDER + "order/get/payWay", CheckoutArea::payWay);
        Server.route(Server.ORDER + "order/submit/order", CheckoutArea::submit);
        Server.route(Server.SYSTEMS + "systems/hyjlSupplier/compound", CheckoutArea::compound);
    }

    /** Online and cash always; credit (payType-2) when the customer's usable credit covers the total. */
    private static Reply payWay(Req req) {
        JSONObject customer = State.get().find("customers", "memberId", req.str("memberId"));
        if (customer == null) return Reply.fail("客户不存在");
        BigDecimal usable = customer.getBigDecimal("usableAmount");
        JSONObject data = new JSONObject(true);
        data.put("receiver", customer.getString("consignee"));
        data.put("receivingPhone", customer.getString("consigneePhone"));
        data.put("receiveingAddr", Orders.address(customer));
        JSONArray ways = new JSONArray();
        ways.add(way("payType-1", true, ""));
        ways.add(way("payType-2", usable.compareTo(State.amount(req.str("totalMoney"))) >= 0, customer.getString("usableAmount")));
        ways.add(way("payType-6", true, ""));
        data.put("payWayList", ways);
        return Reply.ok(data);
    }

    private static JSONObject way(String payType, boolean enabled, String usableAmount) {
        JSONObject way = new JSONObject(true);
        way.put("payTypeName", State.get().label(payType));
        way.put("payType", payType);
        way.put("isEnable", enabled ? "1" : "0");
        way.put("usableAmount", usableAmount);
        return way;
    }

    /**
     * Turns the cart's chosen lines into an order of the token's staff member and takes them out of
     * the cart. Online orders wait for payment (orderStatus-1), the others for review
     * (orderStatus-2); credit is taken from the customer's usable amount.
     */
    private static Reply submit(Req req) {
        State state = State.get();
        JSONObject cart = state.find("carts", "id", req.str("cartId"));
        JSONObject customer = state.find("customers", "memberId", req.str("memberId"));
        if (cart == null || customer == null || !cart.getString("memberId").equals(req.str("memberId"))
                || !state.sees(req.staff, customer.getString("staffId"))) return Reply.fail("购物车不存在");
        String payType = req.str("payType");
        if (payType.isEmpty()) return Reply.fail("请选择支付方式");
        JSONArray ids = req.params.getJSONArray("cartItemIds");
        List<Object> lines = new ArrayList<>();
        for (Object o : cart.getJSONArray("items")) {
            if (ids != null && ids.contains(((JSONObject) o).getString("id"))) lines.add(o);
        }
        if (lines.isEmpty() || lines.size() != ids.size()) return Reply.fail("请选择要结算的商品");
        JSONArray items = new JSONArray();
        for (Object o : lines) {
            JSONObject line = (JSONObject) o;
            JSONObject goods = state.find("goods", "id", line.getString("goodsId"));
            if (CartArea.invalid(goods)) return Reply.fail("存在失效商品，请移除后再提交");
            if (line.getIntValue("buyCount") > goods.getIntValue("goodsStock")) return Reply.fail("商品库存不足");
            items.add(State.pick(line, "goodsId", "buyCount", "goodsPrice"));
        }
        JSONObject order = new JSONObject(true);
        order.put("id", state.newId("o"));
        order.put("orderNo", PayArea.number("DD"));
        order.put("memberId", customer.getString("memberId"));
        order.put("staffId", req.staff.getString("id"));
        order.put("submitTime", State.now());
        order.put("orderStatus", "payType-1".equals(payType) ? "orderStatus-1" : "orderStatus-2");
        order.put("payType", payType);
        order.put("paymentType", "");
        order.put("compoundPreparationsFlag", cart.getString("compoundPreparationsFlag"));
        order.put("freight", "0.00");
        order.put("orderRemark", req.str("orderRemark"));
        order.put("items", items);
        Orders.total(order);
        if ("payType-2".equals(payType)) {
            BigDecimal left = customer.getBigDecimal("usableAmount").subtract(order.getBigDecimal("payMoney"));
            if (left.signum() < 0) return Reply.fail("可用额度不足");
            customer.put("usableAmount", State.money(left));
        }
        state.list("orders").add(order);
        cart.getJSONArray("items").removeAll(lines);
        return Reply.ok(State.pick(order, "id", "orderNo", "submitTime", "totalMoney", "payMoney", "payType", "paymentType"),
                "订单提交成功");
    }

    private static Reply compound(Req req) {
        return Reply.ok(State.get().data.getJSONObject("supplier"));
    }
}
