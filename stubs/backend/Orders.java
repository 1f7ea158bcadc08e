package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

/**
 * What the areas share about orders: their money, and which of them count as sales.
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

    /** Cancelled and rejected orders are no sales. */
    static boolean isSale(JSONObject order) {
        String status = order.getString("orderStatus");
        return !"orderStatus-5".equals(status) && !"orderStatus-7".equals(status);
    }
}
