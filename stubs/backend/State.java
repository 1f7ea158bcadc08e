package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The replacement server's data, seeded from backend/data.json: named lists of records (staff,
 * depts, customers, goods, orders, dict, messages, arrondi, ...), the issued tokens, the SMS codes
 * sent and the files served. A seed text "@N" or "@N HH:mm:ss" is the date N days from today.
 * Tests reach the state through {@link #get()}; lock State.class while changing it.
 */
public final class State {

    private static final Pattern RELATIVE_DAY = Pattern.compile("@([-+]?\\d+)( .*)?");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static State state;

    public final JSONObject data;
    /** satoken -> staff id; logging out ends a token by removing it. */
    public final Map<String, String> tokens = new HashMap<>();
    /** satoken -> the time (ms) its lifetime ends; past it the token answers as ended. */
    final Map<String, Long> tokenEnds = new HashMap<>();
    /** phone (or login name) -> the last SMS code sent to it. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** path below Server.FILES -> content. */
    public final Map<String, byte[]> files = new HashMap<>();

    public static synchronized State get() {
        if (state == null) state = new State();
        return state;
    }

    /** Drops every change and token: the state as seeded. */
    public static synchronized void reset() {
        state = new State();
    }

    private State() {
        try (InputStream in = State.class.getResourceAsStream("data.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            data = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        dates(data);
        for (Object o : list("orders")) Orders.total((JSONObject) o);
        JSONObject version = data.getJSONObject("appVersion");
        files.put(version.getString("androidfilepath"), apk(version));
    }

    /** The named list, made empty when the seed has none. */
    public JSONArray list(String name) {
        JSONArray list = data.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            data.put(name, list);
        }
        return list;
    }

    /** The first record of the list whose key holds the value, or null. */
    public JSONObject find(String list, String key, String value) {
        for (Object o : list(list)) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        }
        return null;
    }

    JSONObject staffOf(String token) {
        Long end = tokenEnds.get(token);
        return end == null || System.currentTimeMillis() > end ? null : find("staff", "id", tokens.get(token));
    }

    /**
     * Whether the staff member sees the records of the other one: roleType-1 everyone's, roleType-2
     * their department's, the others their own.
     */
    public boolean sees(JSONObject staff, String otherId) {
        String role = staff.getString("roleCode");
        if ("roleType-1".equals(role) || staff.getString("id").equals(otherId)) return true;
        JSONObject other = find("staff", "id", otherId);
        return "roleType-2".equals(role) && other != null && staff.getString("deptId").equals(other.getString("deptId"));
    }

    /** The label of a dict value (payType-1, roleType-3, ...), or "" when the dict has none. */
    public String label(String value) {
        JSONObject entry = find("dict", "dictValue", value);
        return entry == null ? "" : entry.getString("dictLabel");
    }

    /** A new id: the prefix and the next number of the state's counter. */
    String newId(String prefix) {
        int next = data.getIntValue("nextId") + 1;
        data.put("nextId", next);
        return prefix + next;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String money(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** A copy of the record holding only the keys asked for. */
    static JSONObject pick(JSONObject record, String... keys) {
        JSONObject copy = new JSONObject(true);
        for (String key : keys) copy.put(key, record.get(key));
        return copy;
    }

    /**
     * The page that the request's query asks for (pageNum from 1, pageSize), after sorting by its
     * ascs or descs field; the whole list when no query is sent.
     */
    static List<Object> page(List<Object> rows, Req req) {
        JSONObject query = req.params.getJSONObject("query");
        List<Object> sorted = new ArrayList<>(rows);
        if (query == null) return sorted;
        String asc = query.getString("ascs");
        String desc = query.getString("descs");
        if (asc != null && !asc.isEmpty()) sorted.sort((a, b) -> compare(a, b, asc));
        else if (desc != null && !desc.isEmpty()) sorted.sort((a, b) -> compare(b, a, desc));
        int num = Math.max(1, query.getIntValue("pageNum"));
        int size = query.getIntValue("pageSize");
        if (size <= 0) size = 10;
        int from = Math.min(sorted.size(), (num - 1) * size);
        return new ArrayList<>(sorted.subList(from, Math.min(sorted.size(), from + size)));
    }

    /** Sorts the rows by the field: sortFlag-1 downwards, sortFlag-0 upwards, any other flag leaves them. */
    static void sort(List<Object> rows, String field, String flag) {
        if ("sortFlag-1".equals(flag)) rows.sort((a, b) -> compare(b, a, field));
        else if ("sortFlag-0".equals(flag)) rows.sort((a, b) -> compare(a, b, field));
    }

    /** Whether the time lies between the bounds; an empty bound is open, a bare date bound takes its whole day. */
    static boolean between(String time, String start, String end) {
        if (!start.isEmpty() && time.compareTo(start) < 0) return false;
        return end.isEmpty() || time.substring(0, Math.min(time.length(), end.length())).compareTo(end) <= 0;
    }

    /** Whether the time lies in the quick range: timeStatus-1 today, -2 the last 7 days, -3 the last 30 days. */
    static boolean inRange(String time, String timeType) {
        int days = "timeStatus-1".equals(timeType) ? 0 : "timeStatus-2".equals(timeType) ? 6 : "timeStatus-3".equals(timeType) ? 29 : -1;
        return days < 0 || time.compareTo(LocalDate.now().minusDays(days).toString()) >= 0;
    }

    /** The text as money, zero when empty. */
    static BigDecimal amount(String text) {
        return text == null || text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
    }

    private static int compare(Object a, Object b, String key) {
        String x = ((JSONObject) a).getString(key);
        String y = ((JSONObject) b).getString(key);
        if (x == null || y == null) return x == null ? (y == null ? 0 : -1) : 1;
        try {
            return new BigDecimal(x).compareTo(new BigDecimal(y));
        } catch (NumberFormatException e) {
            return x.compareTo(y);
        }
    }

    /** Turns the seed's "@N[ time]" texts into dates relative to today. */
    private static void dates(Object node) {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                Object value = entry.getValue();
                Matcher m = value instanceof String ? RELATIVE_DAY.matcher((String) value) : null;
                if (m != null && m.matches()) {
                    String day = LocalDate.now().plusDays(Long.parseLong(m.group(1))).toString();
                    entry.setValue(m.group(2) == null ? day : day + m.group(2));
                } else {
                    dates(value);
                }
            }
        } else if (node instanceof JSONArray) {
            for (Object o : (JSONArray) node) dates(o);
        }
    }

    /** The update package: an archive holding the manifest of the version. */
    private static byte[] apk(JSONObject version) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"cn.melvirio.medicine.salesman\" android:versionCode=\""
                    + version.getString("androidversion") + "\" android:versionName=\""
                    + version.getString("androidversionName") + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
