/*
 * Part of the stand-in of the app's own web API (see StubServer): the local portal 天下 — jobs and
 * résumés (/api/hr/*), procurement projects (/api/item/*), company promotion (/api/home/*): lists
 * with their filters, details, saving and applying, following, and publishing one's own.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static server.StubServer.fail;
import static server.StubServer.notLoggedIn;
import static server.StubServer.ok;
import static server.StubServer.reply;
import static server.Store.find;
import static server.Store.ids;
import static server.Store.num;
import static server.Store.optionName;
import static server.Store.str;

final class PortalApi {

    static final String JOB_PAGE = "http://app.service.example/h5/job/";
    static final String ITEM_PAGE = "http://app.service.example/h5/item/";
    static final String COMPANY_PAGE = "http://app.service.example/h5/company/";
    /** The résumé fields the app reads and saves. */
    static final List<String> RESUME_KEYS = Arrays.asList("truename", "mobile", "email", "sex", "city_id",
            "birthday", "ismarry", "height", "workstatus", "education", "school", "major", "workexperience",
            "monthlypay", "language", "projectexperience", "introduce");
    /** The company fields of /api/home/getinfo and saveinfo. */
    static final List<String> COMPANY_KEYS = Arrays.asList("logo", "name", "tags", "address", "faren", "content",
            "city_id", "category", "businesssize", "model", "capital", "registtime", "reg_address", "major",
            "linkman", "linkman_job", "linkman_sex", "linkman_tel", "linkman_mobile", "linkman_fax",
            "linkman_email", "com_www", "qq", "ww", "lng_lat");

    private PortalApi() {
    }

    // ---- jobs

    /** Published jobs, newest first, by city_id, category_id (industry), function_id, education, salary, keyword. */
    static JsonObject getJobs(Req q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject j : published("jobs")) {
            if (inCity(j, q) && fits(j, "function_id", q.get("function_id")) && fits(j, "education", q.get("education"))
                    && (fits(j, "industry", q.get("category_id"))
                    || parentOf("hr_industry", str(j, "industry")).equals(q.get("category_id")))
                    && paidAs(j, q.get("salary")) && Store.matches(str(j, "title") + str(j, "companyname"), q.get("keyword"))) {
                rows.add(job(j));
            }
        }
        return ok("", Store.page(q.params, rows, 10));
    }

    /** Jobs whose title or company holds the keyword. */
    static JsonObject search(Req q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject j : published("jobs")) {
            if (Store.matches(str(j, "title") + str(j, "companyname"), q.get("keyword"))) {
                rows.add(job(j));
            }
        }
        return ok("", Store.page(q.params, rows, 10));
    }

    static JsonObject getJobInfo(Req q) {
        JsonObject j = find("jobs", "id", q.get("id"));
        if (j == null || !"1".equals(str(j, "status"))) {
            return fail("该职位不存在或已下线");
        }
        JsonObject me = q.user();
        String uid = me == null ? "" : str(me, "id");
        JsonObject o = job(j);
        o.remove("cateogry");
        o.addProperty("category", optionName("hr_industry", str(j, "industry")));
        o.addProperty("content", str(j, "content"));
        o.addProperty("isfollow", Store.has(ids(j, "followers"), uid) ? "1" : "0");
        o.addProperty("isoffer", Store.has(ids(j, "offers"), uid) ? "1" : "0");
        return ok("", o);
    }

    /** job_id: saves the job for the user, or takes it out; saving needs a résumé (code "error"). */
    static JsonObject followJob(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject j = find("jobs", "id", q.get("job_id"));
        if (j == null) {
            return fail("该职位不存在");
        }
        JsonArray followers = ids(j, "followers");
        if (!Store.has(followers, str(me, "id")) && resumeOf(me) == null) {
            return reply("error", "简历不完整，请完善后重新申请", null);
        }
        return ok(Store.toggle(followers, str(me, "id")) ? "收藏成功" : "已取消收藏", null);
    }

    /** job_id: sends the user's résumé to the job. */
    static JsonObject offer(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject j = find("jobs", "id", q.get("job_id"));
        if (j == null) {
            return fail("该职位不存在");
        }
        if (resumeOf(me) == null) {
            return fail("简历不完整，请完善后重新申请");
        }
        if (Store.has(ids(j, "offers"), str(me, "id"))) {
            return fail("您已申请过该职位");
        }
        ids(j, "offers").add(str(me, "id"));
        return ok("申请成功", null);
    }

    /** A job row (JobBean.JobItem); option ids become their names. */
    static JsonObject job(JsonObject j) {
        JsonObject o = Store.pick(j, "id", "title", "salary", "salary_bottomlimit", "salary_toplimit", "companyname",
                "businesssize", "createtime", "tags", "logo");
        o.addProperty("h5url", JOB_PAGE + str(j, "id"));
        o.addProperty("cityname", Store.cityName(str(j, "city_id")));
        o.addProperty("workexperience", optionName("user_workexperience", str(j, "workexperience")));
        o.addProperty("education", optionName("user_education", str(j, "education")));
        o.addProperty("cateogry", optionName("hr_industry", str(j, "industry")));
        return o;
    }

    private static boolean paidAs(JsonObject j, String salary) {
        if (salary == null || !salary.matches("\\d+(\\.\\d+)?")) {
            return true;
        }
        double s = Double.parseDouble(salary);
        String low = str(j, "salary_bottomlimit");
        String high = str(j, "salary_toplimit");
        return low.matches("\\d+(\\.\\d+)?") && high.matches("\\d+(\\.\\d+)?")
                && Double.parseDouble(low) <= s && s <= Double.parseDouble(high);
    }

    // ---- the user's own jobs (筑脸 publishing)

    /** The user's jobs of all states, newest first; their createtime is shown as is, so as a date. */
    static JsonObject getMyJobs(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject j : owned("jobs", me)) {
            JsonObject o = job(j);
            o.addProperty("status", str(j, "status"));
            o.addProperty("workaddress", str(j, "workaddress"));
            o.addProperty("createtime", Store.day(str(j, "createtime")));
            rows.add(o);
        }
        return ok("", Store.page(q.params, rows, 10));
    }

    /** One of the user's jobs as the publishing form reads it (ZhulianZhaopinPublishBean). */
    static JsonObject getMyJob(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject j = own("jobs", me, q.get("id"));
        if (j == null) {
            return fail("该职位不存在");
        }
        JsonObject o = Store.pick(j, "id", "title", "content", "linkman", "workaddress", "function_id", "industry",
                "salary_toplimit", "salary_bottomlimit", "city_id", "workexperience", "education");
        o.addProperty("linkman_phone", str(j, "phone"));
        o.addProperty("functionname", optionName("hr_function", str(j, "function_id")));
        o.addProperty("industryname", optionName("hr_industry", str(j, "industry")));
        o.addProperty("cityname", Store.cityName(str(j, "city_id")));
        o.addProperty("workexperiencename", optionName("user_workexperience", str(j, "workexperience")));
        o.addProperty("educationname", optionName("user_education", str(j, "education")));
        // the sex as its id ("1" 男, "2" 女, else 不限): the job form turns it into the name itself
        o.addProperty("xingbie", str(j, "sex"));
        return ok("", o);
    }

    /** A new job of the user, waiting for review (status 0); the company is the user's company. */
    static JsonObject addJob(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject j = new JsonObject();
        j.addProperty("id", Store.nextId("jobs", "id"));
        j.addProperty("user_id", str(me, "id"));
        JsonObject company = find("companies", "user_id", str(me, "id"));
        j.addProperty("companyname", company != null ? str(company, "title") : str(me, "nickname"));
        j.addProperty("logo", company != null ? str(company, "logo") : str(me, "face"));
        j.addProperty("businesssize", company != null ? str(company, "businesssize") : "");
        j.addProperty("tags", company != null ? str(company, "tags") : "");
        j.addProperty("createtime", Store.now());
        String check = fillJob(q, j);
        if (check != null) {
            return fail(check);
        }
        Store.list("jobs").add(j);
        return ok("发布成功，等待审核", null);
    }

    static JsonObject saveJob(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject j = own("jobs", me, q.get("id"));
        if (j == null) {
            return fail("该职位不存在");
        }
        String check = fillJob(q, j.deepCopy());
        if (check != null) {
            return fail(check);
        }
        fillJob(q, j);
        return ok("修改成功，等待审核", null);
    }

    static JsonObject delJob(Req q) {
        return delOwn(q, "jobs");
    }

    private static String fillJob(Req q, JsonObject j) {
        if (q.text("title").isEmpty() || q.text("content").isEmpty()) {
            return "请填写职位名称和职位描述";
        }
        if (q.text("city").isEmpty()) {
            return "请选择工作城市";
        }
        for (String f : Arrays.asList("title", "industry", "function_id", "sex", "education", "workexperience",
                "salary_toplimit", "salary_bottomlimit", "linkman", "phone", "workaddress", "content")) {
            j.addProperty(f, q.text(f));
        }
        j.addProperty("city_id", q.get("city"));
        j.addProperty("status", "0");
        return null;
    }

    // ---- résumés

    /** Résumés by workexperience, education, sex, salar_bottom…salar_top (万), keyword. */
    static JsonObject getResumes(Req q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Store.list("resumes")) {
            JsonObject r = e.getAsJsonObject();
            if (fits(r, "workexperience", q.get("workexperience")) && fits(r, "education", q.get("education"))
                    && fits(r, "sex", q.get("sex")) && asksWithin(r, q.get("salar_bottom"), q.get("salar_top"))
                    && Store.matches(str(r, "truename") + text(r, "major") + str(r, "introduce"), q.get("keyword"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(r, "id"));
                o.addProperty("truename", str(r, "truename"));
                for (String f : Arrays.asList("workstatus", "workexperience", "major", "education")) {
                    o.addProperty(f, text(r, f));
                }
                o.addProperty("cityname", text(r, "city_id"));
                o.addProperty("face", faceOf(r));
                rows.add(0, o);
            }
        }
        return ok("", Store.page(q.params, rows, 10));
    }

    static JsonObject getResumeInfo(Req q) {
        JsonObject r = find("resumes", "id", q.get("id"));
        if (r == null) {
            return fail("该简历不存在");
        }
        JsonObject o = new JsonObject();
        for (String f : RESUME_KEYS) {
            o.addProperty(f, "sex".equals(f) ? str(r, f) : text(r, f));
        }
        o.addProperty("cityname", text(r, "city_id"));
        o.addProperty("marry", text(r, "ismarry"));
        o.addProperty("face", faceOf(r));
        return ok("", o);
    }

    /** The user's own résumé: each field plain, or {text, value} when picked from options. */
    static JsonObject getResume(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject r = resumeOf(me);
        if (r == null) {
            return fail("您还没有简历");
        }
        JsonObject o = new JsonObject();
        for (String f : RESUME_KEYS) {
            if (text(r, f).equals(str(r, f)) && !"sex".equals(f) && !"ismarry".equals(f)) {
                o.addProperty(f, str(r, f));
            } else {
                JsonObject tv = new JsonObject();
                tv.addProperty("text", str(r, f).isEmpty() ? "" : text(r, f));
                tv.addProperty("value", str(r, f));
                o.add(f, tv);
            }
        }
        return ok("", o);
    }

    /** Saves the fields sent into the user's résumé (made when there is none). */
    static JsonObject saveResume(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject r = resumeOf(me);
        if (r == null && (q.text("truename").isEmpty() || q.text("mobile").isEmpty())) {
            return fail("请填写姓名和手机号");
        }
        if (r == null) {
            r = new JsonObject();
            r.addProperty("id", Store.nextId("resumes", "id"));
            r.addProperty("user_id", str(me, "id"));
            Store.list("resumes").add(r);
        }
        for (String f : RESUME_KEYS) {
            if (!q.text(f).isEmpty()) {
                r.addProperty(f, q.get(f));
            }
        }
        me.addProperty("isresume", 1);
        return ok("保存成功", null);
    }

    static JsonObject resumeOf(JsonObject user) {
        return find("resumes", "user_id", str(user, "id"));
    }

    /** The text of a résumé field: option ids become names. */
    private static String text(JsonObject r, String f) {
        String v = str(r, f);
        switch (f) {
            case "sex":
                return "1".equals(v) ? "男" : "2".equals(v) ? "女" : "";
            case "ismarry":
                return "1".equals(v) ? "已婚" : "0".equals(v) ? "未婚" : "";
            case "city_id":
                return Store.cityName(v);
            case "workstatus":
            case "education":
            case "major":
            case "workexperience":
                return optionName("user_" + f, v);
            default:
                return v;
        }
    }

    private static String faceOf(JsonObject r) {
        JsonObject user = find("users", "id", str(r, "user_id"));
        return user == null ? "" : str(user, "face");
    }

    private static boolean asksWithin(JsonObject r, String bottom, String top) {
        String pay = str(r, "monthlypay").replaceAll("[^0-9.]", "");
        if (!pay.matches("\\d+(\\.\\d+)?")) {
            return (bottom == null || bottom.isEmpty()) && (top == null || top.isEmpty());
        }
        double p = Double.parseDouble(pay);
        return (bottom == null || !bottom.matches("\\d+(\\.\\d+)?") || p >= Double.parseDouble(bottom))
                && (top == null || !top.matches("\\d+(\\.\\d+)?") || p <= Double.parseDouble(top));
    }

    // ---- procurement projects

    /** Published projects by city_id, sort_id, catalog, newest first. */
    static JsonObject getItems(Req q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject i : published("items")) {
            if (inCity(i, q) && fits(i, "sort_id", q.get("sort_id")) && fits(i, "catalog", q.get("catalog"))) {
                rows.add(item(i));
            }
        }
        return ok("", Store.page(q.params, rows, 10));
    }

    static JsonObject searchItems(Req q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject i : published("items")) {
            if (Store.matches(str(i, "title") + str(i, "companyname"), q.get("keyword"))) {
                rows.add(item(i));
            }
        }
        return ok("", Store.page(q.params, rows, 10));
    }

    static JsonObject getItemSorts(Req q) {
        return ok("", Store.options("item_sort").deepCopy());
    }

    private static JsonObject item(JsonObject i) {
        JsonObject o = Store.pick(i, "id", "title", "companyname", "createtime");
        o.addProperty("h5url", ITEM_PAGE + str(i, "id"));
        return o;
    }

    static JsonObject getMyItems(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject i : owned("items", me)) {
            JsonObject o = item(i);
            o.addProperty("status", str(i, "status"));
            rows.add(o);
        }
        return ok("", Store.page(q.params, rows, 10));
    }

    /** One of the user's projects as the publishing form reads it (XiangMuPublishBean). */
    static JsonObject getItem(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject i = own("items", me, q.get("id"));
        if (i == null) {
            return fail("该项目不存在");
        }
        JsonObject o = Store.pick(i, "id", "title", "content", "catalog");
        o.addProperty("cityid", str(i, "city_id"));
        o.addProperty("cityname", Store.cityName(str(i, "city_id")));
        o.addProperty("sortid", str(i, "sort_id"));
        o.addProperty("sortname", optionName("item_sort", str(i, "sort_id")));
        o.addProperty("catalogname", optionName("item_catalog", str(i, "catalog")));
        return ok("", o);
    }

    static JsonObject createItem(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject i = new JsonObject();
        i.addProperty("id", Store.nextId("items", "id"));
        i.addProperty("user_id", str(me, "id"));
        JsonObject company = find("companies", "user_id", str(me, "id"));
        i.addProperty("companyname", company != null ? str(company, "title") : str(me, "nickname"));
        i.addProperty("createtime", Store.now());
        String check = fillItem(q, i);
        if (check != null) {
            return fail(check);
        }
        Store.list("items").add(i);
        return ok("发布成功，等待审核", null);
    }

    static JsonObject editItem(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject i = own("items", me, q.get("id"));
        if (i == null) {
            return fail("该项目不存在");
        }
        String check = fillItem(q, i.deepCopy());
        if (check != null) {
            return fail(check);
        }
        fillItem(q, i);
        return ok("修改成功，等待审核", null);
    }

    static JsonObject delItem(Req q) {
        return delOwn(q, "items");
    }

    private static String fillItem(Req q, JsonObject i) {
        if (q.text("title").isEmpty() || q.text("content").isEmpty()) {
            return "请填写标题和内容";
        }
        if (q.text("city").isEmpty() || q.text("sort").isEmpty() || q.text("catalog").isEmpty()) {
            return "请选择城市、分类和类型";
        }
        i.addProperty("title", q.get("title"));
        i.addProperty("content", q.get("content"));
        i.addProperty("city_id", q.get("city"));
        i.addProperty("sort_id", q.get("sort"));
        i.addProperty("catalog", q.get("catalog"));
        i.addProperty("status", "0");
        return null;
    }

    // ---- companies (推广)

    static JsonObject getCompanySorts(Req q) {
        return ok("", Store.options("company_category").deepCopy());
    }

    /**
     * Companies: opt=follow (the user follows), recommend, list (category named by keyword); without
     * opt a search of keyword in name, content and tags. city_id narrows where sent.
     */
    static JsonObject getCompanies(Req q) {
        JsonObject me = q.user();
        String opt = q.text("opt");
        if ("follow".equals(opt) && me == null) {
            return notLoggedIn();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Store.list("companies")) {
            JsonObject c = e.getAsJsonObject();
            boolean fits;
            switch (opt) {
                case "follow":
                    fits = Store.has(ids(c, "followers"), str(me, "id"));
                    break;
                case "recommend":
                    fits = num(c, "recommend") == 1 && inCity(c, q);
                    break;
                case "list":
                    fits = optionName("company_category", str(c, "category")).equals(q.get("keyword")) && inCity(c, q);
                    break;
                default:
                    fits = Store.matches(str(c, "title") + str(c, "content") + str(c, "tags"), q.get("keyword"));
            }
            if (fits) {
                rows.add(company(c, me));
            }
        }
        return ok("", Store.page(q.params, rows, 10));
    }

    /** company_uid: follows the company, or stops following it. */
    static JsonObject followCompany(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject c = find("companies", "user_id", q.get("company_uid"));
        if (c == null) {
            return fail("该企业不存在");
        }
        return ok(Store.toggle(ids(c, "followers"), str(me, "id")) ? "关注成功" : "已取消关注", null);
    }

    /** A company row (TuiGuangBean). */
    static JsonObject company(JsonObject c, JsonObject me) {
        JsonObject o = Store.pick(c, "user_id", "title", "content", "tags", "logo", "businesssize");
        o.addProperty("category", optionName("company_category", str(c, "category")));
        o.addProperty("h5url", COMPANY_PAGE + str(c, "user_id"));
        o.addProperty("isfollow", me != null && Store.has(ids(c, "followers"), str(me, "id")) ? "1" : "0");
        return o;
    }

    /** The user's company page data: plain values, {text, value} for city_id, category, businesssize. */
    static JsonObject getCompanyInfo(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject c = find("companies", "user_id", str(me, "id"));
        if (c == null) {
            return fail("您还没有完善企业资料");
        }
        JsonObject o = new JsonObject();
        for (String f : COMPANY_KEYS) {
            o.addProperty(f, str(c, f));
        }
        o.addProperty("name", str(c, "title"));
        o.add("city_id", textValue(Store.cityName(str(c, "city_id")), str(c, "city_id")));
        o.add("category", textValue(optionName("company_category", str(c, "category")), str(c, "category")));
        o.add("businesssize", textValue(optionName("businesssize", str(c, "businesssize_id")), str(c, "businesssize_id")));
        return ok("", o);
    }

    /** Saves the user's company page; only a verified company (companystatus 2) may. */
    static JsonObject saveCompanyInfo(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        if (num(me, "companystatus") != 2) {
            return fail("企业认证通过后才能完善企业资料");
        }
        for (String f : Arrays.asList("tags", "address", "city_id", "category", "businesssize")) {
            if (q.text(f).isEmpty()) {
                return fail("请填写完整的企业资料");
            }
        }
        JsonObject c = find("companies", "user_id", str(me, "id"));
        if (c == null) {
            c = new JsonObject();
            c.addProperty("user_id", str(me, "id"));
            c.addProperty("recommend", 0);
            c.add("followers", new JsonArray());
            Store.list("companies").add(c);
        }
        for (String f : COMPANY_KEYS) {
            c.addProperty(f, q.text(f));
        }
        if (!q.text("name").isEmpty()) {
            c.addProperty("title", q.get("name"));
        }
        c.addProperty("businesssize_id", q.get("businesssize"));
        c.addProperty("businesssize", optionName("businesssize", q.get("businesssize")));
        return ok("保存成功", null);
    }

    private static JsonObject textValue(String text, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("text", value.isEmpty() ? "" : text);
        o.addProperty("value", value);
        return o;
    }

    // ---- helpers

    /** Published (status 1) objects of the list, newest first. */
    private static List<JsonObject> published(String list) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Store.list(list)) {
            if ("1".equals(str(e.getAsJsonObject(), "status"))) {
                rows.add(0, e.getAsJsonObject());
            }
        }
        rows.sort((a, b) -> str(b, "createtime").compareTo(str(a, "createtime")));
        return rows;
    }

    /** The user's objects of the list, newest first. */
    private static List<JsonObject> owned(String list, JsonObject me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Store.list(list)) {
            if (str(e.getAsJsonObject(), "user_id").equals(str(me, "id"))) {
                rows.add(0, e.getAsJsonObject());
            }
        }
        return rows;
    }

    private static JsonObject own(String list, JsonObject me, String id) {
        JsonObject o = find(list, "id", id);
        return o != null && str(o, "user_id").equals(str(me, "id")) ? o : null;
    }

    private static JsonObject delOwn(Req q, String list) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject o = own(list, me, q.get("id"));
        if (o == null) {
            return fail("内容不存在");
        }
        Store.list(list).remove(o);
        return ok("删除成功", null);
    }

    /** No city_id, or an empty one, fits all cities. */
    private static boolean inCity(JsonObject o, Req q) {
        return fits(o, "city_id", q.get("city_id"));
    }

    /** An absent or empty filter fits everything. */
    private static boolean fits(JsonObject o, String field, String wanted) {
        return wanted == null || wanted.isEmpty() || str(o, field).equals(wanted);
    }

    private static String parentOf(String opt, String id) {
        for (JsonElement e : Store.options(opt)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("child")) {
                for (JsonElement c : o.getAsJsonArray("child")) {
                    if (str(c.getAsJsonObject(), "id").equals(id)) {
                        return str(o, "id");
                    }
                }
            }
        }
        return "";
    }
}
