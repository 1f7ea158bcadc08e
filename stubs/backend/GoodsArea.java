package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * hyjlorder's goods: the search for a customer's order with its keywords, filters and sorts, a
 * goods' last price for the customer, the price change, the sellable goods and an arrondi group's
 * goods.
 */
final class GoodsArea {

    static void register() {
        Server.route(Server.ORDER + "order/getGoodsKeywordsList", GoodsArea::keywords);
        Server.route(Server.ORDER + "order/search/goods", GoodsArea::search);
        Server.route(Server.ORDER + "order/search/goods/detail", GoodsArea::detail);
        Server.route(Server.ORDER + "order/update/price", GoodsArea::updatePrice);
        Server.route(Server.ORDER + "order/goods/list", GoodsArea::sellable);
        Server.route(Server.ORDER + "arrondi/collect/arrondiGoods/page", GoodsArea::groupGoods);
    }

    /** Copies of the goods of the asked kind whose name and manufacturer hold the texts given. */
    private static List<JSONObject> matching(Req req) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : State.get().list("goods")) {
            JSONObject g = (JSONObject) o;
            if (!req.str("compoundPreparationsFlag").isEmpty()
                    && !req.str("compoundPreparationsFlag").equals(g.getString("compoundPreparationsFlag"))) continue;
            if (!g.getString("goodsName").contains(req.str("goodsName"))
                    && !g.getString("goodsGenericName").contains(req.str("goodsName"))) continue;
            if (!g.getString("goodsManufacturer").contains(req.str("goodsManufacturer"))) continue;
            rows.add((JSONObject) g.clone());
        }
        return rows;
    }

    private static Reply keywords(Req req) {
        Set<String> names = new LinkedHashSet<>();
        for (Object o : State.get().list("goods")) {
            JSONObject g = (JSONObject) o;
            if (g.getString("compoundPreparationsFlag").equals(req.str("compoundPreparationsFlag"))
                    && g.getString("goodsName").contains(req.str("keyword"))) {
                names.add(g.getString("goodsName"));
            }
        }
        return Reply.ok(new JSONArray(new ArrayList<Object>(names)));
    }

    /** In stock only (stockFlag-1), near expiry only (isEffective-1: within 180 days), sorted by price or stock. */
    private static Reply search(Req req) {
        String today = State.today();
        String limit = LocalDate.now().plusDays(180).toString();
        List<Object> rows = new ArrayList<>();
        for (JSONObject g : matching(req)) {
            if ("stockFlag-1".equals(req.str("stockFlag")) && g.getIntValue("goodsStock") <= 0) continue;
            String effective = g.getString("goodsEffective");
            if ("isEffective-1".equals(req.str("isEffective"))
                    && (effective.compareTo(today) <= 0 || effective.compareTo(limit) >= 0)) continue;
            rows.add(g);
        }
        sort(rows, "goodsPrice", req.str("priceFlag"));
        sort(rows, "goodsStock", req.str("stockSort"));
        return Reply.ok(State.page(rows, req));
    }

    /** sortFlag-1 sorts the rows by the field downwards, sortFlag-0 upwards. */
    private static void sort(List<Object> rows, String field, String flag) {
        Comparator<Object> up = Comparator.comparing(o -> new BigDecimal(((JSONObject) o).getString(field)));
        if ("sortFlag-1".equals(flag)) rows.sort(up.reversed());
        else if ("sortFlag-0".equals(flag)) rows.sort(up);
    }

    /** The goods with the price of the customer's newest order that holds it (goodsHistoryPrice). */
    private static Reply detail(Req req) {
        State state = State.get();
        JSONObject g = state.find("goods", "supplierGoodsSku", req.str("supplierGoodsSku"));
        if (g == null) return Reply.fail("商品不存在");
        JSONObject detail = (JSONObject) g.clone();
        String price = "";
        String newest = "";
        for (Object o : state.list("orders")) {
            JSONObject order = (JSONObject) o;
            if (!req.str("memberId").equals(order.getString("memberId"))
                    || order.getString("submitTime").compareTo(newest) <= 0) continue;
            for (Object i : order.getJSONArray("items")) {
                if (g.getString("id").equals(((JSONObject) i).getString("goodsId"))) {
                    price = ((JSONObject) i).getString("goodsPrice");
                    newest = order.getString("submitTime");
                }
            }
        }
        detail.put("goodsHistoryPrice", price);
        return Reply.ok(detail);
    }

    /** A changed price must be a number above zero. */
    private static Reply updatePrice(Req req) {
        try {
            if (new BigDecimal(req.str("goodsPrice")).signum() > 0) return Reply.ok(null, "价格修改成功");
        } catch (NumberFormatException e) {
            // falls through to the refusal
        }
        return Reply.fail("请输入正确的价格");
    }

    private static Reply sellable(Req req) {
        return Reply.ok(State.page(new ArrayList<Object>(matching(req)), req));
    }

    /** The goods of the arrondi group aid, in the group's order. */
    private static Reply groupGoods(Req req) {
        JSONObject group = State.get().find("arrondi", "id", req.str("aid"));
        if (group == null) return Reply.fail("专区不存在");
        List<Object> rows = new ArrayList<>();
        for (Object id : group.getJSONArray("goodsIds")) {
            for (JSONObject g : matching(req)) {
                if (id.equals(g.getString("id"))) rows.add(g);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", State.page(rows, req));
        return Reply.ok(data);
    }
}
