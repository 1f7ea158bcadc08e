package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

/**
 * What the areas share about orders: their money, which of them count as sales, and the customer,
 * staff and status fields of their rows.
 */
final class Orders {

    /** Sets each line's subtotal and the order's totalMoney and payMoney (with freight). */
    static void total(JSONObject order) {
        BigDecimal total = BigDecimal.ZERO;
        for (Object o : order.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            BigDecimal subtotal = item.getBigDecimal("goodsPrice").multiply(item.getBigDecimal("buyCount"));
            item.put("subtotal", State.money(subtotal));
            total = total.add(subtotal);
        }
        order.put("totalMoney", State.money(total));
        order.put("payMoney", State.money(total.add(order.getBigDecimal("freight"))));
    }

    /**
     * The row of an order in the lists: its customer, status label, placing staff member (staffName,
     * deptName, teamName) and the customer's salesman.
     */
    static JSONObject row(JSONObject order) {
        State state = State.get();
        JSONObject row = State.pick(order, "id", "orderNo", "memberId", "submitTime", "orderStatus", "totalMoney", "payMoney");
        JSONObject customer = state.find("customers", "memberId", order.getString("memberId"));
        JSONObject staff = state.find("staff", "id", order.getString("staffId"));
        row.put("enterpriseName", customer.getString("enterpriseName"));
        row.put("orderStatusLabel", state.label(order.getString("orderStatus")));
        row.put("salesman", state.find("staff", "id", customer.getString("staffId")).getString("staffName"));
        row.put("staffName", staff.getString("staffName"));
        row.put("deptName", state.find("depts", "id", staff.getString("deptId")).getString("deptName"));
        row.put("teamName", staff.getString("teamName"));
        return row;
    }

    /** The customer's full delivery address. */
    static String address(JSONObject customer) {
        return customer.getString("province") + customer.getString("city") + customer.getString("area")
                + customer.getString("consigneeAdress");
    }

    /** Cancelled and rejected orders are no sales. */
    static boolean isSale(JSONObject order) {
        String status = order.getString("orderStatus");
        return !"orderStatus-5".equals(status) && !"orderStatus-7".equals(status);
    }
}
