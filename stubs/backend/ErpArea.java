package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ERP's order rows (orderType-1 stock-out, -2 price adjustment, -3 return) of the salesmen
 * that the token's staff member sees.
 */
final class ErpArea {

    static void register() {
        Server.route(Server.ORDER + "hyjl/erporder/page", ErpArea::page);
    }

    /**
     * The rows of the type (all for none) whose company, salesman, customer-service name and ERP or
     * online number hold the texts given, in the date range, newest first, paged, with their count.
     */
    private static Reply page(Req req) {
        State state = State.get();
        List<Object> rows = new ArrayList<>();
        for (Object o : state.list("erpOrders")) {
            JSONObject erp = (JSONObject) o;
            if (!state.sees(req.staff, erp.getString("staffId"))) continue;
            JSONObject row = State.pick(erp, "orderNo", "onlineNo", "orderType", "orderTime", "customerName", "orderMoney", "memberId");
            row.put("enterpriseName", state.find("customers", "memberId", erp.getString("memberId")).getString("enterpriseName"));
            row.put("saleName", state.find("staff", "id", erp.getString("staffId")).getString("staffName"));
            if ((req.str("orderType").isEmpty() || req.str("orderType").equals(row.getString("orderType")))
                    && row.getString("enterpriseName").contains(req.str("enterpriseName"))
                    && row.getString("saleName").contains(req.str("saleName"))
                    && row.getString("customerName").contains(req.str("customerName"))
                    && (row.getString("orderNo").contains(req.str("orderNo")) || row.getString("onlineNo").contains(req.str("orderNo")))
                    && State.between(row.getString("orderTime"), req.str("startTime"), req.str("endTime"))) {
                rows.add(row);
            }
        }
        State.sort(rows, "orderTime", "sortFlag-1");
        JSONObject data = new JSONObject(true);
        data.put("total", String.valueOf(rows.size()));
        data.put("list", State.page(rows, req));
        return Reply.ok(data);
    }
}
