/*
 * Part of the stand-in of the app's own web API (see StubServer): the older version's account and
 * company-registration endpoints (activity/PersonalProfile…, BindMobile…, ModifyPassword…,
 * ForgetPwdGetSms…, Register…, UpdateResume…, Settings/PushSetting…, MyCompany/Register…), in the
 * answer shapes those screens parse ({status…}, {message, data}, JPHModel {status, msg, data}).
 * Profile and password changes, a bound mobile and new users go to the shared "users" list, so the
 * current version sees them too; codes sent by SMS are kept in Store.codes by phone number. Session: mobile_sid as in OldApi.
 * Data: old_resumes, old_recommend_apps, old_company_options, old_company_sorts, old_service_types,
 * old_owners, old_service_providers; the users' companies of old_my_companies (by user_id, yz = verified), whose
 * get_my_company_v2 the tender area serves; provinces for the region pickers.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import static server.Store.find;
import static server.Store.str;

final class OldAccountApi {

    /** postdb[…] fields of the older résumé form. */
    private static final List<String> RESUME_FIELDS = Arrays.asList("truename", "sex", "age", "height",
            "school_age", "alma_mater", "speciality", "workyear", "worktime", "wage", "hope_job", "lifeplace",
            "mobphone", "email", "introduce");

    private OldAccountApi() {
    }

    // ---- profile

    /** A new head picture (file part photo) for the session's user: {status: upload_successfully}. */
    static JsonObject modifyHead(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        if (!q.files.containsKey("photo")) {
            return OldApi.status("status", "upload_failed");
        }
        user.addProperty("face", upload("face", str(user, "id"), q.files.get("photo")));
        return OldApi.status("status", "upload_successfully");
    }

    /** One profile field (sightml, residecity, mobile or gender) of the session's user: {status}. */
    static JsonObject modify(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        if (q.get("sightml") != null) {
            user.addProperty("signature", q.get("sightml"));
        } else if (q.get("residecity") != null) {
            user.addProperty("city", q.get("residecity"));
            user.addProperty("city_id", cityId(q.get("residecity")));
        } else if (q.get("mobile") != null) {
            user.addProperty("mobile", q.get("mobile"));
        } else if (q.text("gender").matches("[012]")) {
            user.addProperty("sex", Integer.parseInt(q.get("gender")));
        } else {
            return OldApi.status("status", "error");
        }
        return OldApi.status("status", "success");
    }

    /** mobile and the code get_code sent to it (vcode): the session's user's mobile: {status}. */
    static JsonObject bindMobile(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        if (!useCode(q.text("mobile"), q.get("vcode"))) {
            return error("wrong_vcode");
        }
        user.addProperty("mobile", q.get("mobile"));
        return OldApi.status("status", "success");
    }

    // ---- password

    /** oldpassword → newpassword of the session's user: {status}. */
    static JsonObject modifyPassword(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.status("status", "user_empty");
        }
        if (q.text("oldpassword").isEmpty() || q.text("newpassword").isEmpty()) {
            return OldApi.status("status", "new_or_old_password_empty");
        }
        if (!str(user, "password").equals(q.get("oldpassword"))) {
            return OldApi.status("status", "match_password_error");
        }
        user.addProperty("password", q.get("newpassword"));
        return OldApi.status("status", "success");
    }

    /** Sends a reset code to a user's mobile: {status, encryptstr} (the encryptstr comes back with the code). */
    static JsonObject forgetSendSms(Req q) {
        String mobile = q.text("mobile");
        if (mobile.isEmpty()) {
            return OldApi.status("status", "empty_mobile");
        }
        if (!mobile.matches("1\\d{10}")) {
            return OldApi.status("status", "invalid_mobile");
        }
        if (find("users", "mobile", mobile) == null) {
            return OldApi.status("status", "nonexistence_user");
        }
        sendCode(mobile);
        String encryptstr = Store.randomHex(8);
        Store.codes.put("encryptstr:" + mobile, encryptstr);
        JsonObject o = OldApi.status("status", "success");
        o.addProperty("encryptstr", encryptstr);
        return o;
    }

    /** A new password for the user of mobile when num is the code sent to it (with its encryptstr): {status}. */
    static JsonObject forgetSubmit(Req q) {
        String mobile = q.text("mobile");
        JsonObject user = find("users", "mobile", mobile);
        if (mobile.isEmpty()) {
            return OldApi.status("status", "empty_mobile");
        }
        if (user == null) {
            return OldApi.status("status", "invalid_mobile");
        }
        if (q.text("encryptstr").isEmpty() || q.text("num").isEmpty()) {
            return OldApi.status("status", "encryptstr_or_verification_empty");
        }
        if (!q.text("encryptstr").equals(Store.codes.get("encryptstr:" + mobile))) {
            return OldApi.status("status", "verification_failed");
        }
        if (q.text("password").isEmpty()) {
            return OldApi.status("status", "empty_new_password");
        }
        if (!useCode(mobile, q.get("num"))) {
            return OldApi.status("status", "verification_error");
        }
        Store.codes.remove("encryptstr:" + mobile);
        user.addProperty("password", q.get("password"));
        return OldApi.status("status", "success");
    }

    // ---- registration

    /** A registration code to a mobile no user holds: {status, msg}. */
    static JsonObject registerCode(Req q) {
        String mobile = q.text("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return error("wrong_phone_num");
        }
        if (find("users", "mobile", mobile) != null) {
            return error("exists_mobile");
        }
        sendCode(mobile);
        return OldApi.status("status", "success");
    }

    /** A new user from username, mobile, password and the code sent to the mobile: {status, msg}. */
    static JsonObject registerByMobile(Req q) {
        String username = q.text("username");
        if (username.length() < 3 || username.length() > 15) {
            return error("username_length_error");
        }
        if (find("users", "username", username) != null) {
            return error("username_exists");
        }
        if (!useCode(q.text("mobile"), q.get("vcode"))) {
            return error("wrong_vcode");
        }
        newUser(username, q.get("password"), q.get("mobile"), "");
        return OldApi.status("status", "register_successfully");
    }

    /** A new user from username, email and password (and, bound, an openid of kind type): {status}. */
    static JsonObject register(Req q) {
        String username = q.text("username");
        String email = q.text("email");
        if (username.length() < 3 || username.length() > 15) {
            return OldApi.status("status", "username_length_error");
        }
        if (q.text("password").length() < 6 || q.text("password").length() > 30) {
            return OldApi.status("status", "password_length_error");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return OldApi.status("status", "email_error");
        }
        if (find("users", "username", username) != null) {
            return OldApi.status("status", "username_exit_error");
        }
        if (find("users", "email", email) != null) {
            return OldApi.status("status", "email_exit_error");
        }
        JsonObject user = newUser(username, q.get("password"), "", email);
        if (q.get("openid") != null) {
            user.getAsJsonObject("openids").addProperty(q.text("type"), q.get("openid"));
            return OldApi.status("status", "register_and_bound_successfully");
        }
        return OldApi.status("status", "register_successfully");
    }

    // ---- résumé

    /** The session's user's résumé (MyResume; every field as text, empty when not written yet). */
    static JsonObject myResume(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        JsonObject resume = find("old_resumes", "user_id", str(user, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", resume == null ? "" : str(resume, "id"));
        for (String f : RESUME_FIELDS) {
            o.addProperty(f, resume == null ? "" : str(resume, f));
        }
        String sex = o.get("sex").getAsString();
        o.addProperty("sex", "1".equals(sex) ? "男" : "2".equals(sex) ? "女" : "");
        o.addProperty("workyear", o.get("workyear").getAsString().isEmpty() ? "0" : o.get("workyear").getAsString());
        o.addProperty("education", o.get("school_age").getAsString());
        o.addProperty("facephoto", resume == null ? "" : str(resume, "facephoto"));
        return o;
    }

    /** Writes the postdb[…] fields sent (and the photo) into the session's user's résumé: {status}. */
    static JsonObject updateResume(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        JsonObject resume = find("old_resumes", "user_id", str(user, "id"));
        if (resume == null) {
            resume = new JsonObject();
            resume.addProperty("id", Store.nextId("old_resumes", "id"));
            resume.addProperty("user_id", str(user, "id"));
            Store.list("old_resumes").add(resume);
        }
        for (String f : RESUME_FIELDS) {
            String value = q.get("postdb[" + f + "]");
            if (value != null) {
                // years of work are kept as a number, as the form's labels ("3年", "5年以上") begin
                resume.addProperty(f, "workyear".equals(f) ? value.replaceAll("^(\\d*).*", "$1") : value);
            }
        }
        if (q.files.containsKey("photo")) {
            resume.addProperty("facephoto", upload("resume", str(resume, "id"), q.files.get("photo")));
        }
        return OldApi.status("status", "success");
    }

    // ---- settings

    /** The recommended apps: {message, data[name, android]}. */
    static JsonObject recommendApps(Req q) {
        if (OldApi.badSession(q)) {
            return OldApi.notLoggedIn();
        }
        JsonObject o = OldApi.status("message", "success");
        o.add("data", Store.list("old_recommend_apps").deepCopy());
        return o;
    }

    /** News push on or off (push_solution) and its sound (playSound) of user uid: {status: 1 | 0}. */
    static JsonObject pushSolution(Req q) {
        JsonObject user = find("users", "id", q.get("uid"));
        JsonObject o = new JsonObject();
        if (user == null || !q.text("push_solution").matches("[01]") || !q.text("playSound").matches("[01]")) {
            o.addProperty("status", 0);
            return o;
        }
        user.addProperty("push", q.get("push_solution"));
        user.addProperty("push_sound", q.get("playSound"));
        o.addProperty("status", 1);
        return o;
    }

    // ---- company registration: pickers

    static JsonObject trades(Req q) {
        return options("trade");
    }

    static JsonObject companyTypes(Req q) {
        return options("company_type");
    }

    static JsonObject businessModels(Req q) {
        return options("business_model");
    }

    /** The main categories with their sub-categories: JPHModel<List<SortName>>. */
    static JsonObject companySorts(Req q) {
        return jph(Store.list("old_company_sorts").deepCopy());
    }

    /** The service providers' categories: {status, lists[id, name]}. */
    static JsonObject serviceTypes(Req q) {
        return lists(Store.list("old_service_types").deepCopy());
    }

    // ---- company registration

    /** Registers the session's user's yellow-pages company (or, as edit, changes it): JPHModelNoData. */
    static JsonObject businessRegistration(Req q) {
        return saveCompany(q, false);
    }

    static JsonObject businessRegistrationEdit(Req q) {
        return saveCompany(q, true);
    }

    private static JsonObject saveCompany(Req q, boolean edit) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return error("请先登录");
        }
        JsonObject company = find("old_my_companies", "user_id", str(user, "id"));
        if (edit ? company == null : company != null) {
            return error(edit ? "尚未登记企业" : "已登记企业");
        }
        if (q.text("name").length() < 5) {
            return error("name_length_error");
        }
        JsonObject province = find("provinces", "id", q.get("province_id"));
        String cityName = Store.cityName(q.text("city_id"));
        if (province == null || cityName.isEmpty()) {
            return error("请选择所在地");
        }
        if (!edit) {
            if (!q.files.containsKey("logo") || !q.files.containsKey("banner")) {
                return error("请上传logo和banner");
            }
            company = new JsonObject();
            company.addProperty("user_id", str(user, "id"));
            company.addProperty("yz", "0");
            Store.list("old_my_companies").add(company);
        }
        company.addProperty("title", q.get("name"));
        for (String f : new String[]{"content", "trade", "company_type", "registered_capital", "business_model",
                "linkman", "address", "tel", "email", "province_id", "city_id"}) {
            company.addProperty(f, q.text(f));
        }
        company.addProperty("province_name", str(province, "name"));
        company.addProperty("city_name", cityName);
        JsonArray sorts = new JsonArray();
        for (String id : q.text("sorts").split(",")) {
            JsonObject s = subSort(id);
            if (s != null) {
                sorts.add(s);
            }
        }
        company.add("sorts", sorts);
        for (String image : new String[]{"logo", "banner"}) {
            if (q.files.containsKey(image)) {
                company.addProperty(image, upload("company_" + image, str(user, "id"), q.files.get(image)));
            }
        }
        JsonObject o = OldApi.status("status", "success");
        o.addProperty("msg", edit ? "修改成功" : "登记成功");
        return o;
    }

    /** A code to the mobile of a new owner or service provider, or to bind: {status, msg} (msg exists when it is taken). */
    static JsonObject entryCode(Req q) {
        String mobile = q.text("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return error("wrong_phone_num");
        }
        if (find("old_owners", "mobile", mobile) != null || find("old_service_providers", "mobile", mobile) != null) {
            return error("exists");
        }
        sendCode(mobile);
        return OldApi.status("status", "success");
    }

    /** Registers the session's user as project owner (with logo and licence, and the code sent to mobile). */
    static JsonObject ownerIn(Req q) {
        return entry(q, "old_owners", new String[]{"company_name", "introduction", "address", "linkman", "mobile", "qq",
                "district_id"}, new String[]{"logo", "license"});
    }

    /** Registers the session's user as service provider (logo, licence, one to three certificates). */
    static JsonObject serviceIn(Req q) {
        if (!q.files.containsKey("certificate[0]") && !q.files.containsKey("certificate[1]")
                && !q.files.containsKey("certificate[2]")) {
            return error("资质证书至少上传一张");
        }
        if (find("old_service_types", "id", q.get("sort_id")) == null) {
            return error("请选择经营分类");
        }
        return entry(q, "old_service_providers", new String[]{"company_name", "district_id", "sort_id", "introduction",
                "service", "address", "linkman", "mobile", "online", "qq"}, new String[]{"logo", "license",
                "certificate[0]", "certificate[1]", "certificate[2]"});
    }

    private static JsonObject entry(Req q, String list, String[] fields, String[] images) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return error("请先登录");
        }
        if (find(list, "uid", str(user, "id")) != null) {
            return error("已入驻");
        }
        if (!q.files.containsKey("logo") || !q.files.containsKey("license")) {
            return error("请上传logo和营业执照");
        }
        if (Store.cityName(q.text("district_id")).isEmpty()) {
            return error("请选择所在地");
        }
        if (!useCode(q.text("mobile"), q.get("vcode"))) {
            return error("验证码错误");
        }
        JsonObject o = new JsonObject();
        o.addProperty("uid", str(user, "id"));
        for (String f : fields) {
            o.addProperty(f, q.text(f));
        }
        JsonArray certificates = new JsonArray();
        for (String image : images) {
            if (q.files.containsKey(image)) {
                String url = upload(list.substring(4), str(user, "id"), q.files.get(image));
                if (image.startsWith("certificate")) {
                    certificates.add(url);
                } else {
                    o.addProperty(image, url);
                }
            }
        }
        if (certificates.size() > 0) {
            o.add("certificates", certificates);
        }
        Store.list(list).add(o);
        return OldApi.status("status", "success");
    }

    // ---- helpers

    private static void sendCode(String mobile) {
        Store.codes.put(mobile, String.format("%06d", Store.RANDOM.nextInt(1000000)));
    }

    /** True when code is the one last sent to mobile; a code serves once. */
    private static boolean useCode(String mobile, String code) {
        if (code == null || !code.equals(Store.codes.get(mobile))) {
            return false;
        }
        Store.codes.remove(mobile);
        return true;
    }

    /** A new user of the shared list, from the defaults as the current version's registration makes one. */
    private static JsonObject newUser(String username, String password, String mobile, String email) {
        JsonObject user = Store.data.getAsJsonObject("user_defaults").deepCopy();
        String id = Store.nextId("users", "id");
        user.addProperty("id", id);
        user.addProperty("username", username);
        user.addProperty("password", password);
        user.addProperty("mobile", mobile);
        user.addProperty("email", email);
        user.addProperty("nickname", username);
        user.addProperty("letter", username.substring(0, 1).toUpperCase());
        user.addProperty("invitecode", "U" + id);
        user.addProperty("im_pass", "im-" + id + "-" + Store.randomHex(2));
        JsonObject system = Store.data.getAsJsonObject("system");
        user.addProperty("qrcode", str(system, "qrcode_prefix") + str(system, "qrcode_user") + id + ".html");
        Store.list("users").add(user);
        return user;
    }

    /** Keeps an uploaded picture; its address (served by its path). */
    private static String upload(String kind, String owner, byte[] bytes) {
        String path = "/uploads/old/" + kind + "/" + owner + "-" + Store.randomHex(4) + ".jpg";
        Store.uploads.put(path, bytes);
        return "http://cdn.service.example" + path;
    }

    /** The id of the city of that name (0 when unknown). */
    private static int cityId(String name) {
        for (JsonElement p : Store.list("provinces")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("citys")) {
                if (str(c.getAsJsonObject(), "name").equals(name)) {
                    return Store.num(c.getAsJsonObject(), "id");
                }
            }
        }
        return 0;
    }

    /** The sub-category of that id, as {id, sortName}, or null. */
    private static JsonObject subSort(String id) {
        for (JsonElement main : Store.list("old_company_sorts")) {
            for (JsonElement sub : main.getAsJsonObject().getAsJsonArray("subItem")) {
                if (str(sub.getAsJsonObject(), "id").equals(id)) {
                    return Store.pick(sub.getAsJsonObject(), "id", "sortName");
                }
            }
        }
        return null;
    }

    private static JsonObject options(String kind) {
        return jph(Store.data.getAsJsonObject("old_company_options").getAsJsonArray(kind).deepCopy());
    }

    private static JsonObject lists(JsonArray lists) {
        JsonObject o = OldApi.status("status", "success");
        o.add("lists", lists);
        return o;
    }

    private static JsonObject jph(JsonElement data) {
        JsonObject o = OldApi.status("status", "success");
        o.addProperty("msg", "");
        o.add("data", data);
        return o;
    }

    /** {status: error, msg}. */
    private static JsonObject error(String msg) {
        JsonObject o = OldApi.status("status", "error");
        o.addProperty("msg", msg);
        return o;
    }
}
