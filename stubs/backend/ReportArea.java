package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The sales reports and the order review: orders and goods of a staff member or department, the
 * department's staff, the orders waiting for review or reviewed, and the review itself.
 */
final class ReportArea {

    /** The order statuses of each review state: waiting, approved, rejected. */
    private static final String[][] REVIEW = {{"orderStatus-2"}, {"orderStatus-3", "orderStatus-4", "orderStatus-6"},
            {"orderStatus-7"}};

    static void register() {
        Server.route(Server.ORDER + "order/pharmacy/list", ReportArea::pharmacyList);
        Server.route(Server.ORDER + "order/drug/list", ReportArea::drugList);
        Server.route(Server.SYSTEMS + "systems/getDeptStaff", ReportArea::deptStaff);
        Server.route(Server.ORDER + "order/checkorder/list", ReportArea::checkList);
        Server.route(Server.ORDER + "order/checkorder", ReportArea::check);
    }

    /**
     * Whether the report asks about the order: one the token's staff member sees, of the staffId
     * when given, else of the deptId when given.
     */
    private static boolean inScope(Req req, JSONObject order) {
        if (!State.get().sees(req.staff, order.getString("staffId"))) return false;
        if (!req.str("staffId").isEmpty()) return req.str("staffId").equals(order.getString("staffId"));
        return req.str("deptId").isEmpty() || req.str("deptId").equals(HomeArea.deptOf(order));
    }

    /**
     * The rows of the orders in scope of the statuses (all for null), time range, quick range and
     * company (name or order number), newest first or as the sorts ask.
     */
    private static List<Object> rows(Req req, List<String> statuses) {
        List<Object> rows = new ArrayList<>();
        for (Object o : State.get().list("orders")) {
            JSONObject order = (JSONObject) o;
            String time = order.getString("submitTime");
            if (!inScope(req, order) || !State.between(time, req.str("startTime"), req.str("endTime"))
                    || !State.inRange(time, req.str("timeType"))) continue;
            JSONObject row = Orders.row(order);
            if ((statuses == null || statuses.contains(order.getString("orderStatus"))) && (row.getString("enterpriseName").contains(req.str("enterpriseName"))
                    || row.getString("orderNo").contains(req.str("enterpriseName")))) rows.add(row);
        }
        State.sort(rows, "submitTime", "sortFlag-1");
        State.sort(rows, "totalMoney", req.str("salesSort"));
        State.sort(rows, "submitTime", req.str("submitTimeSort"));
        return rows;
    }

    /** The orders of the status asked (all for none), paged, with the count and money of the sales among them. */
    private static Reply pharmacyList(Req req) {
        List<Object> rows = rows(req, req.str("orderStatus").isEmpty() ? null : Collections.singletonList(req.str("orderStatus")));
        int count = 0;
        BigDecimal money = BigDecimal.ZERO;
        for (Object o : rows) {
            JSONObject order = State.get().find("orders", "id", ((JSONObject) o).getString("id"));
            if (!Orders.isSale(order)) continue;
            count++;
            money = money.add(order.getBigDecimal("payMoney"));
        }
        JSONObject data = new JSONObject(true);
        data.put("orderCounts", String.valueOf(count));
        data.put("totalMoneys", State.money(money));
        data.put("list", State.page(rows, req));
        return Reply.ok(data);
    }

    /**
     * Per goods whose name holds the text: the count sold in the sales in scope and range, and the
     * count returned in their refunds in the range; most sold first, paged.
     */
    private static Reply drugList(Req req) {
        State state = State.get();
        Map<String, int[]> counts = new LinkedHashMap<>();
        for (Object o : state.list("orders")) {
            JSONObject order = (JSONObject) o;
            if (!inScope(req, order) || !Orders.isSale(order)
                    || !State.between(order.getString("submitTime"), req.str("startTime"), req.str("endTime"))) continue;
            for (Object i : order.getJSONArray("items")) {
                counts.computeIfAbsent(((JSONObject) i).getString("goodsId"), k -> new int[2])[0] += ((JSONObject) i).getIntValue("buyCount");
            }
        }
        for (Object o : state.list("refunds")) {
            JSONObject refund = (JSONObject) o;
            JSONObject order = state.find("orders", "id", refund.getString("orderId"));
            if (!inScope(req, order)
                    || !State.between(refund.getString("refundMoneyTime"), req.str("startTime"), req.str("endTime"))) continue;
            for (Object i : refund.getJSONArray("items")) {
                counts.computeIfAbsent(((JSONObject) i).getString("goodsId"), k -> new int[2])[1] += ((JSONObject) i).getIntValue("refundNum");
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, int[]> entry : counts.entrySet()) {
            JSONObject goods = state.find("goods", "id", entry.getKey());
            if (goods == null || !goods.getString("goodsName").contains(req.str("goodsName"))) continue;
            JSONObject row = State.pick(goods, "supplierGoodsSku", "goodsName", "goodsManufacturer", "goodsSpecifications");
            row.put("buyCounts", String.valueOf(entry.getValue()[0]));
            row.put("refundCounts", String.valueOf(entry.getValue()[1]));
            rows.add(row);
        }
        State.sort(rows, "buyCounts", "sortFlag-1");
        return Reply.ok(State.page(rows, req));
    }

    /** The sales staff (roleType-2 and -3) that the token's staff member sees. */
    private static Reply deptStaff(Req req) {
        JSONArray staff = new JSONArray();
        for (Object o : State.get().list("staff")) {
            JSONObject s = (JSONObject) o;
            String role = s.getString("roleCode");
            if (State.get().sees(req.staff, s.getString("id")) && ("roleType-2".equals(role) || "roleType-3".equals(role))) {
                staff.add(State.pick(s, "id", "staffName"));
            }
        }
        return Reply.ok(staff);
    }

    /**
     * The orders of the review state asked ("0" waiting: orderStatus-2; "1" approved: -3, -4 and
     * -6; "2" rejected: -7; several joined by ","), paged.
     */
    private static Reply checkList(Req req) {
        List<String> statuses = new ArrayList<>();
        for (String state : req.str("checkStatus").split(",")) {
            if (state.matches("[012]")) statuses.addAll(Arrays.asList(REVIEW[Integer.parseInt(state)]));
        }
        return Reply.ok(State.page(rows(req, statuses), req));
    }

    /** A manager's review of an order waiting for it: "1" approves it (orderStatus-3), "0" rejects it (orderStatus-7). */
    private static Reply check(Req req) {
        if ("roleType-3".equals(req.staff.getString("roleCode"))) return Reply.fail("无审核权限");
        JSONObject order = OrderArea.seen(req, req.str("id"));
        if (order == null) return Reply.fail("订单不存在");
        if (!"orderStatus-2".equals(order.getString("orderStatus"))) return Reply.fail("该订单已审核");
        order.put("orderStatus", "1".equals(req.str("orderStatus")) ? "orderStatus-3" : "orderStatus-7");
        order.put("checkStaffId", req.staff.getString("id"));
        order.put("checkTime", State.now());
        return Reply.ok(null, "1".equals(req.str("orderStatus")) ? "审核通过" : "已驳回");
    }
}
