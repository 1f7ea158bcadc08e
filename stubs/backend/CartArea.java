package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * hyjlorder's carts, one per customer and kind of goods: adding goods, the carts of the token's
 * staff member's customers, changing a line's count or price, deleting lines and the invalid ones.
 */
final class CartArea {

    static void register() {
        Server.route(Server.ORDER + "order/add/cart", CartArea::add);
        Server.route(Server.ORDER + "order/cart/list", CartArea::list);
        Server.route(Server.ORDER + "order/update/cartPrice", CartArea::update);
        Server.route(Server.ORDER + "order/update/cart", CartArea::delete);
        Server.route(Server.ORDER + "order/remove/invalid", CartArea::removeInvalid);
    }

    /** Adds the count at the price to the customer's cart, or raises the count of its line of the goods. */
    private static Reply add(Req req) {
        State state = State.get();
        JSONObject goods = state.find("goods", "id", req.str("id"));
        JSONObject customer = state.find("customers", "memberId", req.str("memberId"));
        if (goods == null || customer == null) return Reply.fail("商品或客户不存在");
        int count = req.params.getIntValue("goodsNum");
        if (count <= 0) return Reply.fail("请输入购买数量");
        JSONObject line = lineOf(customer.getString("memberId"), goods);
        int total = count + line.getIntValue("buyCount");
        if (total > goods.getIntValue("goodsStock")) return Reply.fail("库存不足");
        put(customer.getString("memberId"), goods, total, req.str("goodsPrice"));
        return Reply.ok(null, "加入购物车成功");
    }

    /** The line of the goods in the customer's cart of its kind, or an empty one. */
    static JSONObject lineOf(String memberId, JSONObject goods) {
        for (Object o : State.get().list("carts")) {
            JSONObject c = (JSONObject) o;
            if (!c.getString("memberId").equals(memberId)
                    || !c.getString("compoundPreparationsFlag").equals(goods.getString("compoundPreparationsFlag"))) continue;
            for (Object i : c.getJSONArray("items")) {
                if (goods.getString("id").equals(((JSONObject) i).getString("goodsId"))) return (JSONObject) i;
            }
        }
        return new JSONObject();
    }

    /** Sets the count and price of the goods' line in the customer's cart of its kind, making the cart and line as needed. */
    static void put(String memberId, JSONObject goods, int count, String price) {
        State state = State.get();
        JSONObject cart = null;
        for (Object o : state.list("carts")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("memberId").equals(memberId)
                    && c.getString("compoundPreparationsFlag").equals(goods.getString("compoundPreparationsFlag"))) cart = c;
        }
        if (cart == null) {
            cart = new JSONObject(true);
            cart.put("id", state.newId("cart"));
            cart.put("memberId", memberId);
            cart.put("compoundPreparationsFlag", goods.getString("compoundPreparationsFlag"));
            cart.put("items", new JSONArray());
            state.list("carts").add(cart);
        }
        JSONObject line = lineOf(memberId, goods);
        if (line.isEmpty()) {
            line.put("id", state.newId("ci"));
            line.put("goodsId", goods.getString("id"));
            cart.getJSONArray("items").add(line);
        }
        line.put("buyCount", count);
        line.put("goodsPrice", price);
    }

    /** The non-empty carts of the kind of the customers that the staff member sees, each with its lines. */
    private static Reply list(Req req) {
        State state = State.get();
        JSONArray carts = new JSONArray();
        for (Object o : state.list("carts")) {
            JSONObject cart = (JSONObject) o;
            JSONObject customer = state.find("customers", "memberId", cart.getString("memberId"));
            if (!cart.getString("compoundPreparationsFlag").equals(req.str("compoundPreparationsFlag"))
                    || !state.sees(req.staff, customer.getString("staffId")) || cart.getJSONArray("items").isEmpty()) continue;
            JSONObject row = State.pick(cart, "id", "memberId");
            row.put("enterpriseName", customer.getString("enterpriseName"));
            row.put("supplierId", "sup1");
            JSONArray lines = new JSONArray();
            for (Object i : cart.getJSONArray("items")) lines.add(line((JSONObject) i));
            row.put("cartItems", lines);
            carts.add(row);
        }
        return Reply.ok(carts);
    }

    /** A cart line with its goods; invalid ("1") when the goods is gone, sold out or out of date. */
    static JSONObject line(JSONObject item) {
        JSONObject goods = State.get().find("goods", "id", item.getString("goodsId"));
        JSONObject line = new JSONObject(true);
        line.put("id", item.getString("id"));
        line.put("goodsId", item.getString("goodsId"));
        line.put("buyCount", item.getString("buyCount"));
        line.put("goodsPrice", item.getString("goodsPrice"));
        line.put("subtotal", State.money(item.getBigDecimal("goodsPrice").multiply(item.getBigDecimal("buyCount"))));
        if (goods != null) {
            for (String key : new String[]{"goodsName", "goodsSpecifications", "goodsManufacturer", "goodsStock",
                    "goodsEffective", "goodsPackaging", "supplierGoodsSku", "compoundPreparationsFlag"}) {
                line.put(key, goods.getString(key));
            }
            line.put("goodsMainImg", goods.getString("goodsMainUrl"));
            line.put("originalPrice", goods.getString("goodsPrice"));
        }
        line.put("invalid", invalid(goods) ? "1" : "0");
        return line;
    }

    static boolean invalid(JSONObject goods) {
        return goods == null || goods.getIntValue("goodsStock") <= 0
                || goods.getString("goodsEffective").compareTo(State.today()) <= 0;
    }

    /** The cart line of the id among the carts of the staff member's customers, or null. */
    private static JSONObject item(Req req, String id) {
        State state = State.get();
        for (Object o : state.list("carts")) {
            JSONObject cart = (JSONObject) o;
            JSONObject customer = state.find("customers", "memberId", cart.getString("memberId"));
            if (!state.sees(req.staff, customer.getString("staffId"))) continue;
            for (Object i : cart.getJSONArray("items")) {
                if (((JSONObject) i).getString("id").equals(id)) return (JSONObject) i;
            }
        }
        return null;
    }

    /** Sets the line's count (up to the stock) or its price. */
    private static Reply update(Req req) {
        JSONObject item = item(req, req.str("id"));
        if (item == null) return Reply.fail("购物车商品不存在");
        if (req.params.containsKey("buyCount")) {
            int count = req.params.getIntValue("buyCount");
            JSONObject goods = State.get().find("goods", "id", item.getString("goodsId"));
            if (count <= 0) return Reply.fail("请输入购买数量");
            if (goods == null || count > goods.getIntValue("goodsStock")) return Reply.fail("库存不足");
            item.put("buyCount", count);
        }
        if (req.params.containsKey("goodsPrice")) {
            if (new BigDecimal(req.str("goodsPrice")).signum() <= 0) return Reply.fail("请输入正确的价格");
            item.put("goodsPrice", req.str("goodsPrice"));
        }
        return Reply.ok(null, "修改成功");
    }

    private static Reply delete(Req req) {
        JSONArray ids = req.params.getJSONArray("cartItemIds");
        if (ids == null || ids.isEmpty()) return Reply.fail("请选择要删除的商品");
        for (Object o : State.get().list("carts")) {
            Iterator<Object> items = ((JSONObject) o).getJSONArray("items").iterator();
            while (items.hasNext()) {
                JSONObject item = (JSONObject) items.next();
                if (ids.contains(item.getString("id")) && item(req, item.getString("id")) != null) items.remove();
            }
        }
        return Reply.ok(null, "删除成功");
    }

    /** Removes the invalid lines of the cart id. */
    private static Reply removeInvalid(Req req) {
        State state = State.get();
        JSONObject cart = state.find("carts", "id", req.str("id"));
        if (cart == null) return Reply.fail("购物车不存在");
        JSONObject customer = state.find("customers", "memberId", cart.getString("memberId"));
        if (!state.sees(req.staff, customer.getString("staffId"))) return Reply.fail("购物车不存在");
        cart.getJSONArray("items").removeIf(i -> invalid(state.find("goods", "id", ((JSONObject) i).getString("goodsId"))));
        return Reply.ok(null, "已清除失效商品");
    }
}
