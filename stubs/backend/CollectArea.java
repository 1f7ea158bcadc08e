package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The collector's receivables and receipts. A receivable document (orderType-1 sale, -2 return)
 * is owed its orderMoney less its receivedMoney, and is receivable while that is not zero and no
 * pending receipt holds it. A receipt over documents is pending (collectPayStatus-1) until
 * collected (-2): cash at once, online once its payment is paid; cancelled (-3) it holds nothing.
 */
final class CollectArea {

    static void register() {
        Server.route(Server.ORDER + "order/collect/enterprise", CollectArea::enterprises);
        Server.route(Server.ORDER + "order/collect/order/list", CollectArea::documents);
        Server.route(Server.ORDER + "order/collect/submitOrder", CollectArea::submit);
        Server.route(Server.ORDER + "order/collect/item/list", req -> Reply.ok(State.page(receipts(req), req)));
        Server.route(Server.ORDER + "order/collect/list", CollectArea::totals);
        Server.route(Server.ORDER + "order/collect/detail", CollectArea::detail);
        Server.route(Server.ORDER + "order/collect/cancale/order", CollectArea::cancel);
    }

    private static BigDecimal owed(JSONObject document) {
        return document.getBigDecimal("orderMoney").subtract(document.getBigDecimal("receivedMoney"));
    }

    private static boolean receivable(JSONObject document) {
        if (owed(document).signum() == 0) return false;
        for (Object o : State.get().list("receipts")) {
            JSONObject receipt = (JSONObject) o;
            if (!"collectPayStatus-1".equals(receipt.getString("status"))) continue;
            for (Object i : receipt.getJSONArray("items")) {
                if (document.getString("id").equals(((JSONObject) i).getString("documentId"))) return false;
            }
        }
        return true;
    }

    private static String company(String memberId) {
        return State.get().find("customers", "memberId", memberId).getString("enterpriseName");
    }

    /** The companies with receivable documents whose name holds the text, paged. */
    private static Reply enterprises(Req req) {
        List<Object> rows = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Object o : State.get().list("receivables")) {
            JSONObject document = (JSONObject) o;
            String memberId = document.getString("memberId");
            if (seen.contains(memberId) || !receivable(document) || !company(memberId).contains(req.str("enterpriseName"))) continue;
            seen.add(memberId);
            JSONObject row = new JSONObject(true);
            row.put("memberId", memberId);
            row.put("enterpriseName", company(memberId));
            rows.add(row);
        }
        return Reply.ok(State.page(rows, req));
    }

    /** The receivable documents of the company (memberId or name), number and date range, newest first, paged. */
    private static Reply documents(Req req) {
        State state = State.get();
        List<Object> rows = new ArrayList<>();
        for (Object o : state.list("receivables")) {
            JSONObject document = (JSONObject) o;
            String number = document.getString("documentNo");
            if (!receivable(document) || !number.contains(req.str("documentNo")) || !number.contains(req.str("orderNo"))
                    || !req.str("memberId").isEmpty() && !req.str("memberId").equals(document.getString("memberId"))
                    || !company(document.getString("memberId")).contains(req.str("enterpriseName"))
                    || !State.between(document.getString("receiptTime"), req.str("startTime"), req.str("endTime"))) continue;
            JSONObject row = State.pick(document, "id", "documentNo", "orderType", "orderMoney", "receiptTime", "receivedMoney");
            row.put("enterpriseName", company(document.getString("memberId")));
            row.put("orderTypeLabel", state.label(document.getString("orderType")));
            row.put("uncollectedMoney", State.money(owed(document)));
            row.put("salesman", state.find("staff", "id", document.getString("staffId")).getString("staffName"));
            rows.add(row);
        }
        State.sort(rows, "receiptTime", "sortFlag-1");
        return Reply.ok(State.page(rows, req));
    }

    /**
     * A receipt of the token's staff member over the company's chosen receivable documents, for
     * what each still owes: cash (payType-6) is collected at once, online (payType-7) waits for
     * its payment.
     */
    private static Reply submit(Req req) {
        State state = State.get();
        String payType = req.str("payType");
        if (!"payType-6".equals(payType) && !"payType-7".equals(payType)) return Reply.fail("请选择支付方式");
        JSONArray ids = req.params.getJSONArray("ids");
        if (ids == null || ids.isEmpty()) return Reply.fail("请选择订单");
        JSONArray items = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (Object id : ids) {
            JSONObject document = state.find("receivables", "id", String.valueOf(id));
            if (document == null || !document.getString("memberId").equals(req.str("memberId")) || !receivable(document)) {
                return Reply.fail("单据已收款或不存在");
            }
            JSONObject item = new JSONObject(true);
            item.put("documentId", document.getString("id"));
            item.put("receiptMoney", State.money(owed(document)));
            items.add(item);
            total = total.add(owed(document));
        }
        if (total.signum() < 0) return Reply.fail("收款金额不能小于0");
        JSONObject receipt = new JSONObject(true);
        receipt.put("id", state.newId("rc"));
        receipt.put("receiptNo", PayArea.number("SK"));
        receipt.put("memberId", req.str("memberId"));
        receipt.put("staffId", req.staff.getString("id"));
        receipt.put("payType", payType);
        receipt.put("paymentType", req.str("paymentType"));
        receipt.put("receiptTime", State.now());
        receipt.put("status", "collectPayStatus-1");
        receipt.put("receiptMoney", State.money(total));
        receipt.put("items", items);
        state.list("receipts").add(receipt);
        if ("payType-6".equals(payType)) collect(receipt);
        JSONObject data = State.pick(receipt, "id", "receiptNo", "payType", "paymentType");
        data.put("submitTime", receipt.getString("receiptTime"));
        data.put("totalReceiptMoney", receipt.getString("receiptMoney"));
        data.put("payMoney", receipt.getString("receiptMoney"));
        return Reply.ok(data, "收款单提交成功");
    }

    /** Marks the receipt collected now and counts its money as received on its documents. */
    static void collect(JSONObject receipt) {
        receipt.put("status", "collectPayStatus-2");
        receipt.put("collectTime", State.now());
        for (Object o : receipt.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            JSONObject document = State.get().find("receivables", "id", item.getString("documentId"));
            document.put("receivedMoney", State.money(document.getBigDecimal("receivedMoney").add(item.getBigDecimal("receiptMoney"))));
        }
    }

    /** The money of the staff member's receipts collected on the day, of the pay way when given. */
    static String collected(String staffId, String day, String payType) {
        BigDecimal money = BigDecimal.ZERO;
        for (Object o : State.get().list("receipts")) {
            JSONObject receipt = (JSONObject) o;
            if (staffId.equals(receipt.getString("staffId")) && "collectPayStatus-2".equals(receipt.getString("status"))
                    && receipt.getString("collectTime").startsWith(day)
                    && (payType == null || payType.equals(receipt.getString("payType")))) {
                money = money.add(receipt.getBigDecimal("receiptMoney"));
            }
        }
        return State.money(money);
    }

    /**
     * The token's staff member's receipts by number, company, time and quick range, amount from
     * min to max, way and status; newest first or sorted by money or time.
     */
    private static List<Object> receipts(Req req) {
        State state = State.get();
        List<Object> rows = new ArrayList<>();
        for (Object o : state.list("receipts")) {
            JSONObject receipt = (JSONObject) o;
            BigDecimal money = receipt.getBigDecimal("receiptMoney");
            String time = receipt.getString("receiptTime");
            if (!req.staff.getString("id").equals(receipt.getString("staffId"))
                    || !receipt.getString("receiptNo").contains(req.str("receiptNo"))
                    || !company(receipt.getString("memberId")).contains(req.str("enterpriseName"))
                    || !State.between(time, req.str("startTime"), req.str("endTime")) || !State.inRange(time, req.str("timeType"))
                    || !req.str("min").isEmpty() && money.compareTo(new BigDecimal(req.str("min"))) < 0
                    || !req.str("max").isEmpty() && money.compareTo(new BigDecimal(req.str("max"))) > 0
                    || !req.str("payType").isEmpty() && !req.str("payType").equals(receipt.getString("payType"))
                    || !req.str("status").isEmpty() && !req.str("status").equals(receipt.getString("status"))) continue;
            JSONObject row = State.pick(receipt, "id", "receiptNo", "receiptMoney", "receiptTime", "payType", "status");
            row.put("enterpriseName", company(receipt.getString("memberId")));
            row.put("payee", req.staff.getString("staffName"));
            row.put("payTypeLabel", state.label(receipt.getString("payType")));
            row.put("statusLabel", state.label(receipt.getString("status")));
            rows.add(row);
        }
        State.sort(rows, "receiptTime", "sortFlag-1");
        State.sort(rows, "receiptMoney", req.str("collectMoneySort"));
        State.sort(rows, "receiptTime", req.str("collectTimeSort"));
        return rows;
    }

    /** The receipts as collectItemList gives them, with the count and money of the collected ones. */
    private static Reply totals(Req req) {
        List<Object> rows = receipts(req);
        int count = 0;
        BigDecimal money = BigDecimal.ZERO;
        for (Object o : rows) {
            if (!"collectPayStatus-2".equals(((JSONObject) o).getString("status"))) continue;
            count++;
            money = money.add(((JSONObject) o).getBigDecimal("receiptMoney"));
        }
        JSONObject data = new JSONObject(true);
        data.put("collectNum", String.valueOf(count));
        data.put("collectMoney", State.money(money));
        data.put("result", State.page(rows, req));
        return Reply.ok(data);
    }

    /** The token's staff member's receipt of the id, or null. */
    private static JSONObject own(Req req, String id) {
        JSONObject receipt = State.get().find("receipts", "id", id);
        return receipt != null && req.staff.getString("id").equals(receipt.getString("staffId")) ? receipt : null;
    }

    /** The receipt (its time is the collection's once collected) and its documents. */
    private static Reply detail(Req req) {
        State state = State.get();
        JSONObject receipt = own(req, req.str("id"));
        if (receipt == null) return Reply.fail("收款单不存在");
        JSONObject data = State.pick(receipt, "receiptNo", "payType", "receiptMoney");
        String collected = receipt.getString("collectTime");
        data.put("receiptTime", collected == null ? receipt.getString("receiptTime") : collected);
        data.put("payTypeLabel", state.label(receipt.getString("payType")));
        JSONArray lines = new JSONArray();
        for (Object o : receipt.getJSONArray("items")) {
            JSONObject document = state.find("receivables", "id", ((JSONObject) o).getString("documentId"));
            JSONObject line = new JSONObject(true);
            line.put("receiptNo", document.getString("documentNo"));
            line.put("enterpriseName", company(document.getString("memberId")));
            line.put("receiptMoney", ((JSONObject) o).getString("receiptMoney"));
            line.put("orderType", document.getString("orderType"));
            line.put("orderTypeLabel", state.label(document.getString("orderType")));
            lines.add(line);
        }
        data.put("itemList", lines);
        return Reply.ok(data);
    }

    /** Cancels a pending receipt; its documents are receivable again. */
    private static Reply cancel(Req req) {
        JSONObject receipt = own(req, req.str("orderId"));
        if (receipt == null) return Reply.fail("收款单不存在");
        if (!"collectPayStatus-1".equals(receipt.getString("status"))) return Reply.fail("只能取消待收款的收款单");
        receipt.put("status", "collectPayStatus-3");
        receipt.put("cancelTime", State.now());
        return Reply.ok(null, "收款单已取消");
    }
}
