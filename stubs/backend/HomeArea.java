package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The home tabs: the sales figures of orderSalesData and the arrondi groups of the menu.
 */
final class HomeArea {

    static void register() {
        Server.route(Server.ORDER + "order/sales/data", HomeArea::salesData);
        Server.route(Server.ORDER + "arrondi/collect/arrondi/page", HomeArea::arrondiPage);
    }

    /**
     * Today's and yesterday's sales of the token's staff member (of everyone for roleType-1), today's
     * of their department, the department's orders waiting for review, today's per sales
     * department, and the money of their receipts collected today (all, online and cash).
     */
    private static Reply salesData(Req req) {
        State state = State.get();
        String me = req.staff.getString("id");
        boolean all = "roleType-1".equals(req.staff.getString("roleCode"));
        String dept = req.staff.getString("deptId");
        String today = State.today();
        String yesterday = LocalDate.now().minusDays(1).toString();
        List<JSONObject> mine = new ArrayList<>();
        List<JSONObject> ofDept = new ArrayList<>();
        int unChecked = 0;
        for (Object o : state.list("orders")) {
            JSONObject order = (JSONObject) o;
            boolean inDept = all || dept.equals(deptOf(order));
            if (all || me.equals(order.getString("staffId"))) mine.add(order);
            if (inDept) ofDept.add(order);
            if (inDept && "orderStatus-2".equals(order.getString("orderStatus"))) unChecked++;
        }
        JSONObject data = new JSONObject(true);
        put(data, "today", sales(mine, today, null));
        put(data, "yesterday", sales(mine, yesterday, null));
        put(data, "todayDept", sales(ofDept, today, null));
        data.put("unCheckOrderNum", String.valueOf(unChecked));
        data.put("todayCollectTotalMoney", CollectArea.collected(me, today, null));
        data.put("todayOnlineCollectTotalMoney", CollectArea.collected(me, today, "payType-7"));
        data.put("todayCashCollectTotalMoney", CollectArea.collected(me, today, "payType-6"));
        JSONArray depts = new JSONArray();
        for (Object o : state.list("depts")) {
            JSONObject d = (JSONObject) o;
            if (!hasSalesStaff(d.getString("id"))) continue;
            JSONObject row = new JSONObject(true);
            row.put("deptId", d.getString("id"));
            row.put("deptName", d.getString("deptName"));
            put(row, "today", sales(state.list("orders"), today, d.getString("id")));
            depts.add(row);
        }
        data.put("deptSalesData", depts);
        return Reply.ok(data);
    }

    /** {count, money} of the sales among the orders on the day (of the department when given). */
    private static String[] sales(List<?> orders, String day, String dept) {
        int count = 0;
        BigDecimal money = BigDecimal.ZERO;
        for (Object o : orders) {
            JSONObject order = (JSONObject) o;
            if (!Orders.isSale(order) || !order.getString("submitTime").startsWith(day)) continue;
            if (dept != null && !dept.equals(deptOf(order))) continue;
            count++;
            money = money.add(order.getBigDecimal("payMoney"));
        }
        return new String[]{String.valueOf(count), State.money(money)};
    }

    private static void put(JSONObject data, String prefix, String[] sales) {
        data.put(prefix + "OrderNum", sales[0]);
        data.put(prefix + "TotalMoney", sales[1]);
    }

    static String deptOf(JSONObject order) {
        JSONObject staff = State.get().find("staff", "id", order.getString("staffId"));
        return staff == null ? null : staff.getString("deptId");
    }

    private static boolean hasSalesStaff(String dept) {
        for (Object o : State.get().list("staff")) {
            JSONObject staff = (JSONObject) o;
            String role = staff.getString("roleCode");
            if (dept.equals(staff.getString("deptId")) && ("roleType-2".equals(role) || "roleType-3".equals(role))) {
                return true;
            }
        }
        return false;
    }

    /** The arrondi groups in the order the query asks (ascs "sort"), paged, with their count. */
    private static Reply arrondiPage(Req req) {
        List<Object> groups = new ArrayList<>();
        for (Object o : State.get().list("arrondi")) {
            groups.add(State.pick((JSONObject) o, "id", "arrondiName", "sort", "sid", "flagName"));
        }
        JSONObject data = new JSONObject(true);
        data.put("total", groups.size());
        data.put("list", State.page(groups, req));
        return Reply.ok(data);
    }
}
