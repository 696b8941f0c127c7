/*
 * Part of the stand-in of the app's own web API (see StubServer): the account endpoints /api/user/*
 * (log-in by password, SMS code or third-party openid, registration, codes, binding the phone,
 * password reset and change, log-out, profile read and save).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import static server.StubServer.fail;
import static server.StubServer.notLoggedIn;
import static server.StubServer.ok;
import static server.StubServer.reply;
import static server.Store.find;
import static server.Store.str;

final class AccountApi {

    /** Fields of a user that only the server sees. */
    private static final List<String> PRIVATE = Arrays.asList("password", "openids", "friends", "im_pass",
            "blacks", "rewarded", "inviter", "zl_groups");
    /** opt values of savebaseinfo that set the user's field of the same name. */
    private static final List<String> TEXT_FIELDS = Arrays.asList("tags", "push", "push_im", "push_wholeday",
            "push_time", "home_bg", "signature", "email", "nickname", "face");

    private AccountApi() {
    }

    // ---- token

    static JsonObject chkLogin(Req q) {
        JsonObject user = q.user();
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject result = new JsonObject();
        result.addProperty("uid", str(user, "id"));
        result.addProperty("token", q.get("token"));
        return ok("登录有效", result);
    }

    static JsonObject logout(Req q) {
        JsonObject user = q.user();
        if (user == null) {
            return notLoggedIn();
        }
        Store.sessions.remove(q.get("token"));
        return ok("已退出登录", null);
    }

    // ---- codes

    static JsonObject sendSms(Req q) {
        String mobile = q.text("mobile");
        String opt = q.text("opt");
        if (!mobile.matches("1\\d{10}")) {
            return fail("手机号码格式错误");
        }
        JsonObject owner = find("users", "mobile", mobile);
        switch (opt) {
            case "login":
            case "forget":
                if (owner == null) {
                    return fail("该手机号未注册");
                }
                break;
            case "regist":
                if (owner != null) {
                    return fail("该手机号已注册");
                }
                break;
            case "bind":
                // binding a third-party account to an existing account names that account's phone
                if (owner != null && q.get("openid") == null) {
                    return fail("该手机号已绑定其他帐号");
                }
                break;
            default:
                return fail("参数错误");
        }
        return sendCode(mobile, "验证码已发送至" + mobile);
    }

    static JsonObject sendEmail(Req q) {
        String email = q.text("email");
        if (!"forget".equals(q.get("opt"))) {
            return fail("参数错误");
        }
        if (email.isEmpty() || find("users", "email", email) == null) {
            return fail("该邮箱未注册");
        }
        return sendCode(email, "验证码已发送至邮箱" + email);
    }

    private static JsonObject sendCode(String account, String message) {
        // The code is only stored for useCode to check. Nothing is delivered to the phone or
        // mailbox, although the reply says it was sent.
        Store.codes.put(account, String.format("%06d", Store.RANDOM.nextInt(1000000)));
        return ok(message, null);
    }

    /** True when vcode is the code last sent to the account; a code serves once. */
    private static boolean useCode(String account, String vcode) {
        if (vcode == null || !vcode.equals(Store.codes.get(account))) {
            return false;
        }
        Store.codes.remove(account);
        return true;
    }

    // ---- log-in and registration

    static JsonObject login(Req q) {
        String name = q.text("username");
        JsonObject user = find("users", "username", name);
        if (user == null && !name.isEmpty()) {
            user = find("users", "mobile", name);
        }
        if (user == null) {
            return fail("用户不存在");
        }
        if (!str(user, "password").equals(q.get("password"))) {
            return fail("密码错误");
        }
        return ok("登录成功", session(user));
    }

    static JsonObject mLogin(Req q) {
        String mobile = q.text("mobile");
        JsonObject user = mobile.isEmpty() ? null : find("users", "mobile", mobile);
        if (user == null) {
            return fail("该手机号未注册");
        }
        if (!useCode(mobile, q.get("vcode"))) {
            return fail("验证码错误");
        }
        return ok("登录成功", session(user));
    }

    static JsonObject sLogin(Req q) {
        JsonObject user = byOpenid(q.get("platform"), q.get("openid"));
        if (user == null) {
            return reply("NEWS_USER", "新用户，请注册或绑定已有帐号", null);
        }
        if (str(user, "mobile").isEmpty()) {
            return reply("MOBILE_NULL", "请绑定手机号", null);
        }
        return ok("登录成功", session(user));
    }

    static JsonObject regist(Req q) {
        String check = checkNewUser(q);
        if (check != null) {
            return fail(check);
        }
        newUser(q);
        return ok("注册成功", null);
    }

    /** Registers a new user for a third-party account, and logs in. */
    static JsonObject bLogin(Req q) {
        if (q.text("openid").isEmpty() || q.text("platform").isEmpty()) {
            return fail("参数错误");
        }
        if (byOpenid(q.get("platform"), q.get("openid")) != null) {
            return fail("该第三方帐号已绑定");
        }
        String check = checkNewUser(q);
        if (check != null) {
            return fail(check);
        }
        JsonObject user = newUser(q);
        user.getAsJsonObject("openids").addProperty(q.get("platform"), q.get("openid"));
        return ok("注册成功", session(user));
    }

    /** Binds a third-party account to the account of a phone: its own one without phone, or the phone's. */
    static JsonObject bLogin2(Req q) {
        String mobile = q.text("mobile");
        if (q.text("openid").isEmpty() || q.text("platform").isEmpty()) {
            return fail("参数错误");
        }
        JsonObject byOpenid = byOpenid(q.get("platform"), q.get("openid"));
        JsonObject byMobile = mobile.isEmpty() ? null : find("users", "mobile", mobile);
        JsonObject user = byOpenid != null ? byOpenid : byMobile;
        if (user == null) {
            return fail("该手机号未注册");
        }
        if (byMobile != null && byMobile != user) {
            return fail("该手机号已绑定其他帐号");
        }
        if (!useCode(mobile, q.get("vcode"))) {
            return fail("验证码错误");
        }
        user.addProperty("mobile", mobile);
        user.getAsJsonObject("openids").addProperty(q.get("platform"), q.get("openid"));
        return ok("绑定成功", session(user));
    }

    // ---- phone and password

    static JsonObject bindMobile(Req q) {
        JsonObject user = q.user();
        if (user == null) {
            return notLoggedIn();
        }
        String mobile = q.text("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return fail("手机号码格式错误");
        }
        JsonObject owner = find("users", "mobile", mobile);
        if (owner != null) {
            return fail(owner == user ? "已绑定该手机号" : "该手机号已绑定其他帐号");
        }
        if (!useCode(mobile, q.get("vcode"))) {
            return fail("验证码错误");
        }
        user.addProperty("mobile", mobile);
        return ok("绑定成功", null);
    }

    static JsonObject forget(Req q) {
        String account = q.text("mobileormail");
        JsonObject user = account.isEmpty() ? null
                : find("users", account.contains("@") ? "email" : "mobile", account);
        if (user == null) {
            return fail("帐号不存在");
        }
        if (q.text("password").length() < 6) {
            return fail("密码长度不能小于6位");
        }
        if (!useCode(account, q.get("vcode"))) {
            return fail("验证码错误");
        }
        user.addProperty("password", q.get("password"));
        return ok("密码已重置，请重新登录", null);
    }

    static JsonObject changePwd(Req q) {
        JsonObject user = q.user();
        if (user == null) {
            return notLoggedIn();
        }
        if (!str(user, "password").equals(q.get("oldpwd"))) {
            return fail("原密码错误");
        }
        if (q.text("newpwd").length() < 6) {
            return fail("新密码长度不能小于6位");
        }
        user.addProperty("password", q.get("newpwd"));
        return ok("修改成功", null);
    }

    // ---- profile

    static JsonObject getInfo(Req q) {
        JsonObject user = q.user();
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject result = user.deepCopy();
        for (String field : PRIVATE) {
            result.remove(field);
        }
        // company verified ("1") follows the company verification state, as the cards show it
        result.addProperty("com_auth", Store.num(user, "companystatus") == 2 ? "1" : "0");
        return ok("", result);
    }

    /** Saves one field (opt) of the user, or with friend_id the remark the user gives a friend. */
    static JsonObject saveBaseInfo(Req q) {
        JsonObject user = q.user();
        if (user == null) {
            return notLoggedIn();
        }
        String opt = q.text("opt");
        String value = q.text("value");
        if (q.get("friend_id") != null) {
            for (JsonElement e : user.getAsJsonArray("friends")) {
                if (q.get("friend_id").equals(str(e.getAsJsonObject(), "id"))) {
                    e.getAsJsonObject().addProperty("remark", value);
                    return ok("保存成功", null);
                }
            }
            return fail("对方不是您的好友");
        }
        if (TEXT_FIELDS.contains(opt)) {
            user.addProperty(opt, value);
        } else if ("remark".equals(opt)) {
            user.addProperty("tags", value);
        } else if ("sex".equals(opt) && value.matches("\\d+")) {
            user.addProperty("sex", Integer.parseInt(value));
        } else if ("city_id".equals(opt) && cityName(value) != null) {
            user.addProperty("city_id", Integer.parseInt(value));
            user.addProperty("city", cityName(value));
        } else if ("certificates".equals(opt)) {
            JsonArray list = new JsonArray();
            for (String url : value.split(",")) {
                if (!url.isEmpty()) {
                    list.add(url);
                }
            }
            user.add("certificates", list);
        } else {
            return fail("参数错误");
        }
        return ok("保存成功", null);
    }

    // ---- helpers

    /** Issues a token and answers the log-in fields (LoginModel; its token, uid, im_pass serve ThirtyBean too). */
    private static JsonObject session(JsonObject user) {
        String token = Store.randomHex(16);
        Store.sessions.put(token, str(user, "id"));
        JsonObject result = new JsonObject();
        result.addProperty("uid", str(user, "id"));
        result.addProperty("token", token);
        result.addProperty("hasmobile", !str(user, "mobile").isEmpty());
        result.addProperty("im_pass", str(user, "im_pass"));
        result.addProperty("zhulian_id", str(user, "zhulian_id"));
        result.addProperty("zhulian_endtime", str(user, "zhulian_endtime"));
        return result;
    }

    private static JsonObject byOpenid(String platform, String openid) {
        if (platform == null || openid == null) {
            return null;
        }
        for (JsonElement e : Store.list("users")) {
            JsonObject openids = e.getAsJsonObject().getAsJsonObject("openids");
            if (openids != null && openid.equals(openids.has(platform) ? openids.get(platform).getAsString() : null)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Why username, mobile, password and vcode can't make a new user, or null when they can (the code is then used). */
    private static String checkNewUser(Req q) {
        String username = q.text("username");
        String mobile = q.text("mobile");
        if (!username.matches("[a-zA-Z].{5,29}")) {
            return "用户名必须要英文字母开头，字符在6~30之间";
        }
        if (q.text("password").length() < 6) {
            return "密码长度不能小于6位";
        }
        if (find("users", "username", username) != null) {
            return "用户名已存在";
        }
        if (!mobile.matches("1\\d{10}")) {
            return "手机号码格式错误";
        }
        if (find("users", "mobile", mobile) != null) {
            return "该手机号已注册";
        }
        if (!useCode(mobile, q.get("vcode"))) {
            return "验证码错误";
        }
        return null;
    }

    private static JsonObject newUser(Req q) {
        JsonObject user = Store.data.getAsJsonObject("user_defaults").deepCopy();
        String id = Store.nextId("users", "id");
        user.addProperty("id", id);
        user.addProperty("username", q.get("username"));
        user.addProperty("password", q.get("password"));
        user.addProperty("mobile", q.get("mobile"));
        user.addProperty("nickname", q.get("username"));
        user.addProperty("letter", q.get("username").substring(0, 1).toUpperCase());
        user.addProperty("invitecode", "U" + id);
        user.addProperty("im_pass", "im-" + id + "-" + Store.randomHex(2));
        user.addProperty("qrcode", Store.data.getAsJsonObject("system").get("qrcode_prefix").getAsString()
                + Store.data.getAsJsonObject("system").get("qrcode_user").getAsString() + id + ".html");
        Store.list("users").add(user);
        return user;
    }

    private static String cityName(String cityId) {
        for (JsonElement p : Store.list("provinces")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("citys")) {
                if (cityId.equals(str(c.getAsJsonObject(), "id"))) {
                    return str(c.getAsJsonObject(), "name");
                }
            }
        }
        return null;
    }
}
