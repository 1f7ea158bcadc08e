package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * hyjlsystems' customers (the ERP's erpwldw rows): the search of the token's staff member's
 * customers and a customer's details.
 */
final class CustomerArea {

    static void register() {
        Server.route(Server.SYSTEMS + "systems/hyjlErpwldw/page", CustomerArea::page);
        Server.route(Server.SYSTEMS + "systems/hyjlErpwldw/detail", CustomerArea::detail);
    }

    /** The customers that the staff member sees whose name or ERP id holds the text, paged. */
    private static Reply page(Req req) {
        State state = State.get();
        String text = req.str("enterpriseName");
        List<Object> rows = new ArrayList<>();
        for (Object o : state.list("customers")) {
            JSONObject c = (JSONObject) o;
            if (!state.sees(req.staff, c.getString("staffId"))) continue;
            if (c.getString("enterpriseName").contains(text) || c.getString("memberId").contains(text)) {
                rows.add(State.pick(c, "id", "memberId", "enterpriseName", "consigneeAdress"));
            }
        }
        return Reply.ok(State.page(rows, req));
    }

    private static Reply detail(Req req) {
        State state = State.get();
        JSONObject c = state.find("customers", "id", req.str("id"));
        if (c == null || !state.sees(req.staff, c.getString("staffId"))) return Reply.fail("客户不存在");
        JSONObject detail = (JSONObject) c.clone();
        detail.remove("staffId");
        String salesman = state.find("staff", "id", c.getString("staffId")).getString("staffName");
        detail.put("salesman", salesman);
        JSONObject credit = State.pick(c, "usableAmount", "creditAmount");
        credit.put("salesman", salesman);
        detail.put("erpwldwCredit", credit);
        return Reply.ok(detail);
    }
}
