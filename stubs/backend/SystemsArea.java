/*
 * Registers the system endpoints on Server; the version, login, SMS code, phone binding, password
 * reset and rich text paths answer without a token, and the rest need one. Every handler reads and
 * changes the shared State, which Server locks around each call. Login finds the staff member by
 * user name or phone and answers 402 when the phone is not bound. Otherwise it issues a random
 * token that ends after Server.tokenLifetime seconds, and returns the fixed supplierId "sup1". The
 * code that smsCode keeps for a phone is checked and used up by bindPhone and retrievePassword.
 * Logout removes the token from State.tokens, so staffOf then returns null for it.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * hyjlsystems: app version, login and logout, SMS codes and phone binding, passwords, dict,
 * feedback, rich text and the message centre.
 */
final class SystemsArea {

    private static final Random random = new Random();

    static void register() {
        Server.open(Server.SYSTEMS + "getAppVersion", SystemsArea::appVersion);
        Server.open(Server.SYSTEMS + "systems/login", SystemsArea::login);
        Server.route(Server.SYSTEMS + "systems/logout", SystemsArea::logout);
        Server.open(Server.SYSTEMS + "systems/sms/getSmsCode", SystemsArea::smsCode);
        Server.open(Server.SYSTEMS + "systems/bindPhone", SystemsArea::bindPhone);
        Server.open(Server.SYSTEMS + "systems/retrievePassWord", SystemsArea::retrievePassword);
        Server.route(Server.SYSTEMS + "systems/updatePswd", SystemsArea::updatePassword);
        Server.route(Server.SYSTEMS + "systems/hyjlSysDict/list", SystemsArea::dictMap);
        Server.route(Server.SYSTEMS + "systems/hyjlSysDict/query/list", SystemsArea::dictList);
        Server.route(Server.SYSTEMS + "systems/hyjlSysStaffFeedback/save", SystemsArea::feedback);
        Server.open(Server.SYSTEMS + "systems/hyjlSysContent/detail/", SystemsArea::richText);
        Server.route(Server.SYSTEMS + "systems/hyjlMessageCenter/page", SystemsArea::messages);
    }

    private static Reply appVersion(Req req) {
        JSONObject version = (JSONObject) State.get().data.getJSONObject("appVersion").clone();
        version.put("androidfilepath", Server.address() + Server.FILES + version.getString("androidfilepath"));
        return Reply.ok(version);
    }

    /** The staff member whose user name or phone is the given name. */
    private static JSONObject staffNamed(String name) {
        State state = State.get();
        JSONObject staff = state.find("staff", "username", name);
        return staff != null ? staff : state.find("staff", "staffPhone", name);
    }

    private static Reply login(Req req) {
        JSONObject staff = staffNamed(req.str("username"));
        if (staff == null || !staff.getString("password").equals(req.str("password"))) {
            return Reply.fail("用户名或密码错误");
        }
        if (!staff.getBooleanValue("phoneBound")) {
            return Reply.code(Server.CODE_BIND_PHONE, "请先绑定手机号");
        }
        State state = State.get();
        String token = UUID.randomUUID().toString().replace("-", "");
        state.tokens.put(token, staff.getString("id"));
        state.tokenEnds.put(token, System.currentTimeMillis() + Server.tokenLifetime * 1000);
        JSONObject tokenInfo = new JSONObject(true);
        tokenInfo.put("tokenName", "satoken");
        tokenInfo.put("tokenValue", token);
        tokenInfo.put("isLogin", true);
        tokenInfo.put("loginId", staff.getString("id"));
        tokenInfo.put("loginType", "login");
        tokenInfo.put("loginDevice", "app");
        tokenInfo.put("tokenTimeout", String.valueOf(Server.tokenLifetime));
        tokenInfo.put("sessionTimeout", "2592000");
        tokenInfo.put("tokenSessionTimeout", "-2");
        JSONObject user = State.pick(staff, "roleCode", "staffName", "staffNo", "staffPhone");
        user.put("roleName", state.label(staff.getString("roleCode")));
        user.put("deptName", state.find("depts", "id", staff.getString("deptId")).getString("deptName"));
        user.put("supplierId", "sup1");
        user.put("tokenInfo", tokenInfo);
        return Reply.ok(user, "登录成功");
    }

    private static Reply logout(Req req) {
        State.get().tokens.remove(req.token);
        return Reply.ok(null, "退出成功");
    }

    /** Sends (keeps) a six-digit code for the phone, or the login name when binding a phone. */
    private static Reply smsCode(Req req) {
        String phone = req.str("phone");
        if (staffNamed(phone) == null) return Reply.fail("该手机号未注册");
        State.get().smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return Reply.ok(null, "验证码已发送");
    }

    /** Whether the code is the one last sent to the phone; a matching code is used up. */
    private static boolean codeMatches(String phone, String code) {
        if (!code.equals(State.get().smsCodes.get(phone))) return false;
        State.get().smsCodes.remove(phone);
        return true;
    }

    private static Reply bindPhone(Req req) {
        JSONObject staff = staffNamed(req.str("phone"));
        if (staff == null) return Reply.fail("账号不存在");
        if (!codeMatches(req.str("phone"), req.str("verificationCode"))) return Reply.fail("验证码错误");
        staff.put("phoneBound", true);
        return Reply.ok(null, "绑定成功");
    }

    private static Reply retrievePassword(Req req) {
        JSONObject staff = State.get().find("staff", "staffPhone", req.str("phone"));
        if (staff == null) return Reply.fail("该手机号未注册");
        if (!codeMatches(req.str("phone"), req.str("verificationCode"))) return Reply.fail("验证码错误");
        staff.put("password", req.str("password"));
        return Reply.ok(null, "密码已重置");
    }

    private static Reply updatePassword(Req req) {
        if (!req.staff.getString("password").equals(req.str("oldPassword"))) return Reply.fail("原密码错误");
        req.staff.put("password", req.str("password"));
        return Reply.ok(null, "密码修改成功");
    }

    /** Every dict value with its label, as one map. */
    private static Reply dictMap(Req req) {
        JSONObject map = new JSONObject(true);
        for (Object o : State.get().list("dict")) {
            map.put(((JSONObject) o).getString("dictValue"), ((JSONObject) o).getString("dictLabel"));
        }
        return Reply.ok(map);
    }

    private static Reply dictList(Req req) {
        JSONArray entries = new JSONArray();
        for (Object o : State.get().list("dict")) {
            if (req.str("dictCode").equals(((JSONObject) o).getString("dictCode"))) {
                entries.add(State.pick((JSONObject) o, "dictLabel", "dictValue", "dictCode"));
            }
        }
        return Reply.ok(entries);
    }

    private static Reply feedback(Req req) {
        JSONObject feedback = State.pick(req.params, "feedbackType", "feedbackImgId", "feedbackCentent");
        State state = State.get();
        feedback.put("id", state.newId("fb"));
        feedback.put("staffId", req.staff.getString("id"));
        feedback.put("createTime", State.now());
        state.list("feedbacks").add(feedback);
        return Reply.ok(null, "提交成功");
    }

    /** The text of the content type that ends the path (the about text for none). */
    private static Reply richText(Req req) {
        String type = req.path.substring(req.path.lastIndexOf('/') + 1);
        JSONObject content = State.get().find("contents", "syscontentType", type);
        if (content == null) return Reply.fail("内容不存在");
        return Reply.ok(State.pick(content, "msgTitle", "content", "createTime"));
    }

    /** The messages to everyone and to the token's staff member, newest first. */
    private static Reply messages(Req req) {
        List<Object> mine = new ArrayList<>();
        for (Object o : State.get().list("messages")) {
            String to = ((JSONObject) o).getString("staffId");
            if (to == null || to.equals(req.staff.getString("id"))) {
                mine.add(State.pick((JSONObject) o, "id", "msgTitle", "msgContent", "createTime", "readStatus"));
            }
        }
        mine.sort((a, b) -> ((JSONObject) b).getString("createTime").compareTo(((JSONObject) a).getString("createTime")));
        return Reply.ok(State.page(mine, req));
    }
}
