/*
 * Part of the stand-in of the app's own web API (see StubServer): the older version's quality
 * management (质量管理: projects, join requests, check-ins, task and report tags, tasks, reports), in
 * the answer shape its screens parse, {status (1 = done), message, data}. The session is the param
 * sid (the mobile_sid issued by sso_login); a request that needs one and sends an unknown one is
 * refused. Data: the "old_qm_*" lists of stubs/server-data.json and the users.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

import static server.Store.find;
import static server.Store.has;
import static server.Store.ids;
import static server.Store.str;

/**
 * Answers the older quality-management requests from the in-memory Store lists, reading and
 * changing their JSON objects in place. Most handlers take the caller's uid from the sid param
 * through Store.sessions, look up the project by projectId, and derive a role from it: the creator
 * is checked before managers, then executors. Any role allows reading and adding check-ins and
 * reports, while creator or manager is needed to add tags and tasks and to handle join requests.
 * Only the creator may delete a project, and check-ins are limited to one per member, project and
 * day. Every answer is either {status 1, message "success", data} or {status 0, message} with the
 * reason.
 */
final class OldQualityApi {

    private OldQualityApi() {
    }

    // ---- answers and roles

    private static JsonObject done(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("message", "success");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject refused(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("message", message);
        return o;
    }

    /** The uid of the request's sid, or null. */
    private static String uid(Req q) {
        return Store.sessions.get(q.text("sid"));
    }

    private static JsonObject project(String id) {
        return find("old_qm_projects", "id", id);
    }

    /** CREATOR, MANAGER, EXECUTOR or null: what the user is in the project. */
    private static String role(JsonObject project, String uid) {
        if (project == null || uid == null) {
            return null;
        }
        if (str(project, "creator").equals(uid)) {
            return "CREATOR";
        }
        if (has(ids(project, "managers"), uid)) {
            return "MANAGER";
        }
        return has(ids(project, "executors"), uid) ? "EXECUTOR" : null;
    }

    private static boolean leads(JsonObject project, String uid) {
        String role = role(project, uid);
        return "CREATOR".equals(role) || "MANAGER".equals(role);
    }

    /** The user as QMUserInfo {memberId, memberTrueName, headPic}. */
    private static JsonObject member(String uid) {
        JsonObject user = find("users", "id", uid);
        JsonObject o = new JsonObject();
        o.addProperty("memberId", Integer.parseInt(uid));
        o.addProperty("memberTrueName", user == null ? "" : str(user, "nickname"));
        o.addProperty("headPic", user == null ? "" : str(user, "face"));
        return o;
    }

    private static JsonArray members(JsonArray uids) {
        JsonArray out = new JsonArray();
        for (JsonElement e : uids) {
            out.add(member(e.getAsString()));
        }
        return out;
    }

    /** The project as the Project bean, its managers as qbMemberDate. */
    private static JsonObject projectRow(JsonObject p) {
        JsonObject o = Store.pick(p, "name", "description", "address", "latitude", "longitude", "picFileName");
        o.addProperty("id", Integer.parseInt(str(p, "id")));
        o.add("qbMemberDate", members(ids(p, "managers")));
        return o;
    }

    // ---- projects

    /** My projects as {creatorProjects, managerProjects, executorProjects}. */
    static JsonObject homeProjects(Req q) {
        String uid = uid(q);
        if (uid == null) {
            return refused("请先登录");
        }
        JsonArray creator = new JsonArray();
        JsonArray manager = new JsonArray();
        JsonArray executor = new JsonArray();
        for (JsonElement e : Store.list("old_qm_projects")) {
            String role = role(e.getAsJsonObject(), uid);
            JsonArray into = "CREATOR".equals(role) ? creator : "MANAGER".equals(role) ? manager
                    : "EXECUTOR".equals(role) ? executor : null;
            if (into != null) {
                into.add(projectRow(e.getAsJsonObject()));
            }
        }
        JsonObject data = new JsonObject();
        data.add("creatorProjects", creator);
        data.add("managerProjects", manager);
        data.add("executorProjects", executor);
        return done(data);
    }

    /** A project's executors, for its members. */
    static JsonObject executors(Req q) {
        JsonObject p = project(q.text("projectId"));
        if (role(p, uid(q)) == null) {
            return refused("你不是该项目的成员");
        }
        return done(members(ids(p, "executors")));
    }

    /** Name, description, place and (when sent) picture of a project. */
    static JsonObject updateProject(Req q) {
        JsonObject p = project(q.text("projectId"));
        if (p == null) {
            return refused("项目不存在");
        }
        p.addProperty("name", q.text("name"));
        p.addProperty("description", q.text("description"));
        p.addProperty("address", q.text("address"));
        if (q.text("latitude").matches("-?[\\d.]+") && q.text("longitude").matches("-?[\\d.]+")) {
            p.addProperty("latitude", Double.parseDouble(q.text("latitude")));
            p.addProperty("longitude", Double.parseDouble(q.text("longitude")));
        }
        if (q.files.containsKey("picFile")) {
            String path = "/uploads/qm/" + str(p, "id") + "-" + Store.randomHex(4) + ".png";
            Store.uploads.put(path, q.files.get("picFile"));
            p.addProperty("picFileName", "http://app.backend.example" + path);
        }
        return done(null);
    }

    /** Deletes a project: its creator only. */
    static JsonObject deleteProject(Req q) {
        JsonObject p = project(q.text("projectId"));
        if (!"CREATOR".equals(role(p, uid(q)))) {
            return refused("只有项目创建者可以删除项目");
        }
        Store.remove("old_qm_projects", "id", str(p, "id"));
        return done(null);
    }

    static JsonObject managerKey(Req q) {
        return inviteKey(q, "managerKey");
    }

    static JsonObject memberKey(Req q) {
        return inviteKey(q, "memberKey");
    }

    private static JsonObject inviteKey(Req q, String key) {
        JsonObject p = project(q.text("projectId"));
        if (p == null) {
            return refused("项目不存在");
        }
        JsonObject o = done(null);
        o.addProperty("data", str(p, key));
        return o;
    }

    // ---- messages

    /** {ProjectMessages: join requests to projects I lead, TaskMessages, ReportMessages: mine}. */
    static JsonObject messages(Req q) {
        String uid = uid(q);
        if (uid == null) {
            return refused("请先登录");
        }
        JsonArray join = new JsonArray();
        JsonArray task = new JsonArray();
        JsonArray report = new JsonArray();
        for (JsonElement e : Store.list("old_qm_messages")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject row = Store.pick(m, "information", "messageTime", "status", "typeId");
            row.addProperty("id", Integer.parseInt(str(m, "id")));
            if ("join".equals(str(m, "type")) && leads(project(str(m, "projectId")), uid)) {
                join.add(row);
            } else if (uid.equals(str(m, "to"))) {
                ("task".equals(str(m, "type")) ? task : report).add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("ProjectMessages", join);
        data.add("TaskMessages", task);
        data.add("ReportMessages", report);
        return done(data);
    }

    /** Agrees to a join request: the requester becomes an executor of the project. */
    static JsonObject acceptJoin(Req q) {
        return handleJoin(q, 1);
    }

    /** Refuses a join request: it is handled and the requester stays out. */
    static JsonObject rejectJoin(Req q) {
        return handleJoin(q, 2);
    }

    private static JsonObject handleJoin(Req q, int status) {
        JsonObject m = find("old_qm_messages", "id", q.text("messageId"));
        if (m == null || !"join".equals(str(m, "type"))) {
            return refused("申请不存在");
        }
        JsonObject p = project(str(m, "projectId"));
        if (!leads(p, uid(q))) {
            return refused("只有项目管理者可以处理加入申请");
        }
        if (Store.num(m, "status") != 0) {
            return refused("该申请已处理");
        }
        m.addProperty("status", status);
        if (status == 1 && role(p, str(m, "from")) == null) {
            ids(p, "executors").add(str(m, "from"));
        }
        return done(null);
    }

    /** What the user is in the project of a task: {status, role}. */
    static JsonObject userRole(Req q) {
        JsonObject task = find("old_qm_tasks", "id", q.text("taskId"));
        String role = task == null ? null : role(project(str(task, "projectId")), uid(q));
        if (role == null) {
            return refused("你不是该项目的成员");
        }
        JsonObject o = done(null);
        o.addProperty("role", role);
        return o;
    }

    /** One task (name, content, endTime), for the members of its project. */
    static JsonObject taskDetail(Req q) {
        JsonObject t = find("old_qm_tasks", "id", q.text("taskId"));
        if (t == null || role(project(str(t, "projectId")), uid(q)) == null) {
            return refused("你不是该项目的成员");
        }
        JsonObject row = Store.pick(t, "name", "content", "endTime");
        row.addProperty("id", Integer.parseInt(str(t, "id")));
        return done(row);
    }

    /** One report (name, reportTime), for the members of its project. */
    static JsonObject reportDetail(Req q) {
        JsonObject r = find("old_qm_reports", "id", q.text("reportId"));
        if (r == null || role(project(str(r, "projectId")), uid(q)) == null) {
            return refused("你不是该项目的成员");
        }
        return done(Store.pick(r, "name", "reportTime"));
    }

    // ---- check-ins

    /** A member's check-in at the project, once a day. */
    static JsonObject addSign(Req q) {
        String uid = uid(q);
        JsonObject p = project(q.text("projectId"));
        if (role(p, uid) == null) {
            return refused("你不是该项目的成员");
        }
        String today = Store.day(Store.now());
        for (JsonElement e : Store.list("old_qm_signs")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "projectId").equals(str(p, "id")) && str(s, "uid").equals(uid) && Store.day(str(s, "time")).equals(today)) {
                return refused("今天已签到");
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("id", Store.nextId("old_qm_signs", "id"));
        s.addProperty("projectId", str(p, "id"));
        s.addProperty("uid", uid);
        s.addProperty("time", Store.now());
        s.addProperty("latitude", Double.parseDouble(q.text("latitude")));
        s.addProperty("longitude", Double.parseDouble(q.text("longitude")));
        Store.list("old_qm_signs").add(s);
        return done(null);
    }

    /** The project's check-ins by member, in two groups: managers (with the creator) and executors. */
    static JsonObject projectSigns(Req q) {
        JsonObject p = project(q.text("projectId"));
        if (role(p, uid(q)) == null) {
            return refused("你不是该项目的成员");
        }
        JsonArray leaders = new JsonArray();
        leaders.add(str(p, "creator"));
        leaders.addAll(ids(p, "managers"));
        JsonArray groups = new JsonArray();
        groups.add(signGroup(p, "管理者", leaders));
        groups.add(signGroup(p, "执行者", ids(p, "executors")));
        return done(groups);
    }

    private static JsonObject signGroup(JsonObject p, String name, JsonArray uids) {
        JsonArray rows = new JsonArray();
        for (JsonElement u : uids) {
            JsonArray signs = new JsonArray();
            Set<String> days = new HashSet<>();
            for (JsonElement e : Store.list("old_qm_signs")) {
                JsonObject s = e.getAsJsonObject();
                if (str(s, "projectId").equals(str(p, "id")) && str(s, "uid").equals(u.getAsString())) {
                    signs.add(Store.pick(s, "time", "latitude", "longitude"));
                    days.add(Store.day(str(s, "time")));
                }
            }
            if (signs.size() > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("memberTrueName", member(u.getAsString()).get("memberTrueName").getAsString());
                row.addProperty("successCount", days.size());
                row.add("signs", signs);
                rows.add(row);
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("signName", name);
        group.add("memberSigns", rows);
        return group;
    }

    // ---- tags, tasks, reports

    static JsonObject taskTags(Req q) {
        return tags(q, "Task");
    }

    static JsonObject reportTags(Req q) {
        return tags(q, "Report");
    }

    private static JsonObject tags(Req q, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.list("old_qm_tags")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "projectId").equals(q.text("projectId")) && str(t, "type").equals(type)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", Integer.parseInt(str(t, "id")));
                row.addProperty("name", str(t, "name"));
                row.addProperty("projectId", Integer.parseInt(str(t, "projectId")));
                out.add(row);
            }
        }
        return done(out);
    }

    /** A new tag (name, type Task or Report) of the project: its managers only. */
    static JsonObject addTag(Req q) {
        JsonObject p = project(q.text("projectId"));
        if (!leads(p, uid(q))) {
            return refused("只有项目管理者可以添加标签");
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", Store.nextId("old_qm_tags", "id"));
        t.addProperty("projectId", str(p, "id"));
        t.addProperty("type", q.text("type"));
        t.addProperty("name", q.text("name"));
        Store.list("old_qm_tags").add(t);
        return done(null);
    }

    /** Deletes tag id (the app sends no session with it). */
    static JsonObject deleteTag(Req q) {
        if (!Store.remove("old_qm_tags", "id", q.text("id"))) {
            return refused("标签不存在");
        }
        return done(null);
    }

    /** The tasks of a tag by status: {unexecutedTasks, executedTasks, finishedTasks}. */
    static JsonObject tasks(Req q) {
        if (role(project(q.text("projectId")), uid(q)) == null) {
            return refused("你不是该项目的成员");
        }
        JsonArray[] byStatus = {new JsonArray(), new JsonArray(), new JsonArray()};
        for (JsonElement e : Store.list("old_qm_tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "tagId").equals(q.text("tagId"))) {
                JsonObject row = Store.pick(t, "name", "content", "endTime");
                row.addProperty("id", Integer.parseInt(str(t, "id")));
                byStatus[Store.num(t, "status")].add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("unexecutedTasks", byStatus[0]);
        data.add("executedTasks", byStatus[1]);
        data.add("finishedTasks", byStatus[2]);
        return done(data);
    }

    /** A new task of a tag for the chosen executors (memberIds "3,5"), end date "yyyy-M-d": managers only. */
    static JsonObject addTask(Req q) throws ParseException {
        String uid = uid(q);
        JsonObject p = project(q.text("projectId"));
        if (!leads(p, uid)) {
            return refused("只有项目管理者可以分配任务");
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", Store.nextId("old_qm_tasks", "id"));
        t.addProperty("projectId", str(p, "id"));
        t.addProperty("tagId", q.text("tagId"));
        t.addProperty("creator", uid);
        JsonArray memberIds = new JsonArray();
        for (String id : q.text("memberIds").split(",")) {
            memberIds.add(id);
        }
        t.add("memberIds", memberIds);
        t.addProperty("name", q.text("name"));
        t.addProperty("content", q.text("content"));
        t.addProperty("endTime", new SimpleDateFormat("yyyy-M-d").parse(q.text("endTime")).getTime());
        t.addProperty("status", 0);
        Store.list("old_qm_tasks").add(t);
        return done(null);
    }

    /** A member's report on a report tag, with its pictures (picFile). */
    static JsonObject addReport(Req q) {
        String uid = uid(q);
        JsonObject p = project(q.text("projectId"));
        if (role(p, uid) == null) {
            return refused("你不是该项目的成员");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", Store.nextId("old_qm_reports", "id"));
        r.addProperty("projectId", str(p, "id"));
        r.addProperty("tagId", q.text("tagId"));
        r.addProperty("uid", uid);
        r.addProperty("name", q.text("name"));
        r.addProperty("content", q.text("content"));
        r.addProperty("reportTime", System.currentTimeMillis());
        JsonArray pics = new JsonArray();
        if (q.files.containsKey("picFile")) {
            String path = "/uploads/qm/report-" + r.get("id").getAsString() + ".png";
            Store.uploads.put(path, q.files.get("picFile"));
            pics.add("http://app.backend.example" + path);
        }
        r.add("pics", pics);
        Store.list("old_qm_reports").add(r);
        return done(null);
    }

    /** My reports on a report tag: {myReportsCount, myReports[name, reportTime]}. */
    static JsonObject reports(Req q) {
        String uid = uid(q);
        if (role(project(q.text("projectId")), uid) == null) {
            return refused("你不是该项目的成员");
        }
        JsonArray mine = new JsonArray();
        for (JsonElement e : Store.list("old_qm_reports")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "tagId").equals(q.text("tagId")) && str(r, "uid").equals(uid)) {
                mine.add(Store.pick(r, "name", "reportTime"));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("message", "");
        data.addProperty("myReportsCount", mine.size());
        data.add("myReports", mine);
        return done(data);
    }
}
