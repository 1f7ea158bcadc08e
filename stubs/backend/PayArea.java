package backend;

import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.imageio.ImageIO;

/**
 * hyjlpay, the billing service: payments of unpaid orders (orderStatus-1) and pending receipts
 * (collectPayStatus-1), Alipay pay info, QR images and the payment state. The state is the plain
 * field payStatus of the order or receipt (none = payStatus-2, unpaid); nothing here sets it, only
 * a test does. {@link #settle()} carries a paid state over to the order or receipt.
 */
final class PayArea {

    static final String PAID = "payStatus-1";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    static void register() {
        Server.route(Server.PAY + "order/repayment", req -> repayment(req, order(req.str("orderNo"))));
        Server.route(Server.PAY + "bill/repayment", req -> repayment(req, receipt(req.str("receiptNo"))));
        Server.route(Server.PAY + "order/image", req -> image(req, order(req.str("orderNo"))));
        Server.route(Server.PAY + "bill/image", req -> image(req, receipt(req.str("orderNo"))));
        Server.route(Server.PAY + "repayment/result", PayArea::result);
    }

    /** A number of today with the prefix: DD orders, SK receipts, ZF payments. */
    static String number(String prefix) {
        return State.get().newId(prefix + LocalDate.now().format(DAY));
    }

    private static JSONObject order(String no) {
        return State.get().find("orders", "orderNo", no);
    }

    private static JSONObject receipt(String no) {
        return State.get().find("receipts", "receiptNo", no);
    }

    private static boolean isOrder(JSONObject record) {
        return record.containsKey("orderNo");
    }

    private static String no(JSONObject record) {
        return record.getString(isOrder(record) ? "orderNo" : "receiptNo");
    }

    private static String money(JSONObject record) {
        return record.getString(isOrder(record) ? "payMoney" : "receiptMoney");
    }

    /** An unpaid order or a pending receipt whose payment is not paid. */
    private static boolean payable(JSONObject record) {
        return !PAID.equals(record.getString("payStatus")) && (isOrder(record)
                ? "orderStatus-1".equals(record.getString("orderStatus"))
                : "collectPayStatus-1".equals(record.getString("status")));
    }

    /** A new Alipay payment: its payInfo and number (lastNo); an empty payInfo when it can't be paid. */
    private static Reply repayment(Req req, JSONObject record) {
        if (record == null) return Reply.fail("订单不存在");
        JSONObject pay = new JSONObject(true);
        if (!payable(record)) {
            pay.put("payInfo", "");
            pay.put("lastNo", "");
            return Reply.ok(pay, "订单当前状态不可支付");
        }
        String lastNo = number("ZF");
        record.put("paymentType", req.str("paymentType"));
        record.put("lastNo", lastNo);
        pay.put("payInfo", "trade_no=" + lastNo + "&out_trade_no=" + no(record) + "&total_amount=" + money(record));
        pay.put("lastNo", lastNo);
        return Reply.ok(pay, "支付订单已生成");
    }

    /** The address of a QR image of the payment, which the server then serves. */
    private static Reply image(Req req, JSONObject record) {
        if (record == null) return Reply.fail("订单不存在");
        if (!payable(record)) return Reply.fail("订单当前状态不可支付");
        record.put("paymentType", req.str("paymentType"));
        record.put("lastNo", "");
        String path = "qr/" + no(record) + "-" + req.str("paymentType") + ".png";
        State.get().files.put(path, png(req.str("paymentType") + ":" + no(record) + ":" + money(record)));
        return Reply.ok(Server.address() + Server.FILES + path, "获取二维码成功");
    }

    private static Reply result(Req req) {
        JSONObject record = order(req.str("orderNo"));
        if (record == null) record = receipt(req.str("receiptNo"));
        if (record == null) return Reply.fail("支付单不存在");
        String status = record.getString("payStatus");
        JSONObject result = new JSONObject(true);
        result.put("payStatus", status == null ? "payStatus-2" : status);
        result.put("transactioNo", record.getString("transactioNo"));
        result.put("orderNo", no(record));
        result.put("payAmount", money(record));
        result.put("payType", record.getString("payType"));
        result.put("paymentNo", record.getString("lastNo"));
        result.put("paymentType", record.getString("paymentType"));
        return Reply.ok(result);
    }

    /** Paid unpaid orders go on to review (orderStatus-2); paid pending receipts are collected. */
    static void settle() {
        State state = State.get();
        for (Object o : state.list("orders")) {
            JSONObject order = (JSONObject) o;
            if (PAID.equals(order.getString("payStatus")) && "orderStatus-1".equals(order.getString("orderStatus"))) {
                order.put("orderStatus", "orderStatus-2");
                order.put("payTime", State.now());
            }
        }
        for (Object o : state.list("receipts")) {
            JSONObject receipt = (JSONObject) o;
            if (PAID.equals(receipt.getString("payStatus")) && "collectPayStatus-1".equals(receipt.getString("status"))) {
                CollectArea.collect(receipt);
            }
        }
    }

    /**
     * A square code image of the text: finder squares in three corners and 25x25 modules from the
     * text's SHA-256, four pixels each, with a white margin.
     */
    private static byte[] png(String text) {
        byte[] bits;
        try {
            bits = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        int n = 25;
        int scale = 4;
        int size = (n + 4) * scale;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int mx = x / scale - 2;
                int my = y / scale - 2;
                boolean dark = false;
                if (mx >= 0 && my >= 0 && mx < n && my < n) {
                    int fx = mx < 8 ? mx : mx >= n - 8 ? mx - (n - 7) : -1;
                    int fy = my < 8 ? my : my >= n - 8 ? my - (n - 7) : -1;
                    if (fx >= 0 && fy >= 0 && !(mx >= n - 8 && my >= n - 8)) {
                        int ring = Math.min(Math.min(fx, fy), Math.min(6 - fx, 6 - fy));
                        dark = ring == 0 || ring >= 2;
                    } else {
                        int bit = (my * n + mx) % (bits.length * 8);
                        dark = (bits[bit / 8] >> (bit % 8) & 1) == 1;
                    }
                }
                image.setRGB(x, y, dark ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
