/*
 * Keeps purchase requests in the State list "wants". submit stores the FIELDS sent, a new id, the
 * token's staff id and the time, and page returns only that staff member's requests, newest first.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * hyjlorder's purchase requests (求购): the goods to pick from, a new request of the token's staff
 * member, and that staff member's requests.
 */
final class WantArea {

    private static final String[] FIELDS = {"supplierGoodsSku", "goodsName", "goodsGenericName",
            "goodsSpecifications", "goodsManufacturer", "applyPrice", "applyCount", "applyCompany"};

    static void register() {
        Server.route(Server.ORDER + "purchase/goods", WantArea::goods);
        Server.route(Server.ORDER + "purchase/submit", WantArea::submit);
        Server.route(Server.ORDER + "purchase/page", WantArea::page);
    }

    /** The goods whose name or generic name holds the search text, paged. */
    private static Reply goods(Req req) {
        List<Object> rows = new ArrayList<>();
        for (Object o : State.get().list("goods")) {
            JSONObject g = (JSONObject) o;
            if (g.getString("goodsName").contains(req.str("search")) || g.getString("goodsGenericName").contains(req.str("search"))) {
                rows.add(State.pick(g, "supplierGoodsSku", "goodsName", "goodsGenericName", "goodsSpecifications", "goodsManufacturer"));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", State.page(rows, req));
        return Reply.ok(data);
    }

    private static Reply submit(Req req) {
        State state = State.get();
        JSONObject want = new JSONObject(true);
        for (String key : FIELDS) want.put(key, req.str(key));
        want.put("id", state.newId("w"));
        want.put("staffId", req.staff.getString("id"));
        want.put("createTime", State.now());
        state.list("wants").add(want);
        return Reply.ok(null, "求购登记成功");
    }

    /** The staff member's requests, newest first (descs createTime), paged. */
    private static Reply page(Req req) {
        List<Object> rows = new ArrayList<>();
        for (Object o : State.get().list("wants")) {
            JSONObject want = (JSONObject) o;
            if (req.staff.getString("id").equals(want.getString("staffId"))) {
                JSONObject row = State.pick(want, FIELDS);
                row.put("createTime", want.getString("createTime"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> ((JSONObject) b).getString("createTime").compareTo(((JSONObject) a).getString("createTime")));
        JSONObject data = new JSONObject(true);
        data.put("list", State.page(rows, req));
        return Reply.ok(data);
    }
}
