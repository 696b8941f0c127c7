/*
 * Part of the stand-in of the app's own web API (see StubServer): the endpoints of the older
 * version's generic lists (activity/GenericListView and the screens that start it): the category
 * tree of its spinner channels, the paged lists of companies (yp), supplies (supply) and jobs and
 * résumés (hr), the company search, the HR filter and one résumé. Answers in the older shapes
 * ({tips:[…]}, a bare array, a bare bean); page and pagesize come in the query string. Session as
 * in OldApi (base param mobile_sid, refused when unknown). Data: the "old_list_*" lists of
 * stubs/server-data.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.Store.rows;
import static server.Store.str;

final class OldListApi {

    /** The city id the older screens use for nationwide (全国). */
    private static final String NATIONWIDE = "339";

    private OldListApi() {
    }

    /** /mobile/top_level_sort: the categories of every channel, [{channel, sortName, subItem[{id, sortName, subItem}]}]. */
    static JsonElement topLevelSort(Req q) {
        JsonArray sorts = Store.list("old_list_sorts").deepCopy();
        sorts.addAll(OldShopApi.topLevelSort(q).getAsJsonArray());
        return sorts;
    }

    /** /mobile/m_getcompany_api: the companies of category fid (level 1 or 2; none = all), {tips[Enterprise]}. */
    static JsonObject companies(Req q) {
        if (OldApi.badSession(q)) {
            return OldApi.notLoggedIn();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows("old_list_companies")) {
            if (inCategory(c, q.get("fid"))) {
                out.add(company(c));
            }
        }
        return OldApi.tips(q, out, 20);
    }

    /** /mobile/m_search_company_api: the companies whose name holds keyword, {tips[Enterprise]}. */
    static JsonObject searchCompanies(Req q) {
        if (OldApi.badSession(q)) {
            return OldApi.notLoggedIn();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows("old_list_companies")) {
            if (!q.text("keyword").isEmpty() && str(c, "title").contains(q.text("keyword"))) {
                out.add(company(c));
            }
        }
        return OldApi.tips(q, out, 20);
    }

    /** /mobile/supply_m_getsupply_api: offers (供给) of category fid, titles holding key. */
    static JsonObject supplies(Req q) {
        return supplies(q, "supply");
    }

    /** /mobile/buy_m_getsupply_api: wanted ads (求购). */
    static JsonObject buys(Req q) {
        return supplies(q, "buy");
    }

    /** /mobile/getsupply_api: offers and wanted ads. */
    static JsonObject allSupplies(Req q) {
        return supplies(q, null);
    }

    private static JsonObject supplies(Req q, String kind) {
        if (OldApi.badSession(q)) {
            return OldApi.notLoggedIn();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : newest("old_list_supplies")) {
            if ((kind == null || kind.equals(str(s, "kind"))) && inCategory(s, q.get("fid"))
                    && Store.matches(str(s, "title"), q.get("key"))) {
                out.add(Store.pick(s, "id", "fid", "title", "username", "picurl", "sellprice", "posttime"));
            }
        }
        return OldApi.tips(q, out, 20);
    }

    /** /mobile/m_getjob_api: the jobs of category fid, newest first, {tips[Job]}. */
    static JsonObject jobs(Req q) {
        if (OldApi.badSession(q)) {
            return OldApi.notLoggedIn();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : newest("old_list_jobs")) {
            if (inCategory(j, q.get("fid"))) {
                out.add(job(j));
            }
        }
        return OldApi.tips(q, out, 20);
    }

    /** /mobile/m_getresume_api: the résumés of category fid ("-1" = all), newest first, {tips[Resume]}. */
    static JsonObject resumes(Req q) {
        if (OldApi.badSession(q)) {
            return OldApi.notLoggedIn();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : newest("old_list_resumes")) {
            if (inCategory(r, q.get("fid"))) {
                out.add(resume(r));
            }
        }
        return OldApi.tips(q, out, 20);
    }

    /**
     * /mobile/sift_job: the jobs of the city (city_id, 339 = all) whose title holds keyword, asking
     * for school_age (1 = any) and sex (0 = any; a job for either sex fits every choice).
     */
    static JsonObject siftJobs(Req q) {
        if (OldApi.badSession(q)) {
            return OldApi.notLoggedIn();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : newest("old_list_jobs")) {
            if (inCity(j, q) && Store.matches(str(j, "title"), q.get("keyword"))
                    && (q.text("school_age").matches("1?") || q.text("school_age").equals(str(j, "school_age")))
                    && (q.text("sex").matches("0?") || str(j, "sex").equals("0") || q.text("sex").equals(str(j, "sex")))) {
                out.add(job(j));
            }
        }
        return OldApi.tips(q, out, 20);
    }

    /**
     * /mobile/sift_resume: the résumés of the city whose wished job or name holds keyword, with
     * wage and sex as shown (不限 or none = any), school_age (0 = any) and workyear (-1 = any, 0..5
     * years, 6 = more than five).
     */
    static JsonObject siftResumes(Req q) {
        if (OldApi.badSession(q)) {
            return OldApi.notLoggedIn();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : newest("old_list_resumes")) {
            int years = Store.num(r, "workyear");
            String workyear = q.text("workyear");
            if (inCity(r, q)
                    && (Store.matches(str(r, "hope_job"), q.get("keyword")) || Store.matches(str(r, "truename"), q.get("keyword")))
                    && any(q.text("wage"), str(r, "wage")) && any(q.text("sex"), str(r, "sex"))
                    && (q.text("school_age").matches("0?") || q.text("school_age").equals(str(r, "school_age")))
                    && (workyear.matches("(-1)?") || (workyear.equals("6") ? years > 5 : workyear.equals(String.valueOf(years))))) {
                out.add(resume(r));
            }
        }
        return OldApi.tips(q, out, 20);
    }

    /** /mobile/resume_detail?id=: one résumé as the bare ResumeDetail bean, or {} when unknown. */
    static JsonObject resumeDetail(Req q) {
        if (OldApi.badSession(q)) {
            return OldApi.notLoggedIn();
        }
        JsonObject r = Store.find("old_list_resumes", "id", q.get("id"));
        return r == null ? new JsonObject() : Store.pick(r, "truename", "sex", "age", "height", "school_age",
                "education", "alma_mater", "speciality", "workyear", "worktime", "wage", "hope_job", "lifeplace",
                "mobphone", "email", "introduce", "skill", "interest", "work");
    }

    private static JsonObject company(JsonObject c) {
        return Store.pick(c, "uid", "rid", "title", "picurl", "qy_address", "qy_contact_mobile");
    }

    private static JsonObject job(JsonObject j) {
        return Store.pick(j, "id", "fid", "title", "companyName", "workplace", "posttime");
    }

    private static JsonObject resume(JsonObject r) {
        return Store.pick(r, "id", "truename", "hope_job", "workyear", "facephoto");
    }

    /** No fid, "-1" or the row's category or its parent. */
    private static boolean inCategory(JsonObject row, String fid) {
        return fid == null || fid.isEmpty() || fid.equals("-1") || fid.equals(str(row, "fid")) || fid.equals(str(row, "sort"));
    }

    private static boolean inCity(JsonObject row, Req q) {
        String city = q.text("city_id");
        return city.isEmpty() || city.equals(NATIONWIDE) || city.equals(str(row, "city_id"));
    }

    /** A filter shown as text: none or 不限 takes every value. */
    private static boolean any(String wanted, String value) {
        return wanted.isEmpty() || wanted.equals("不限") || wanted.equals(value);
    }

    private static List<JsonObject> newest(String list) {
        List<JsonObject> all = rows(list);
        all.sort((a, b) -> Long.compare(Long.parseLong(str(b, "posttime")), Long.parseLong(str(a, "posttime"))));
        return all;
    }
}
