// Stand-in for the app's backend server: TXSG events.
package backend.routes;

import backend.Backend;
import backend.Request;
import backend.Store;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.time.LocalDate;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Tables: "txsg_events" (TXSGEventsDetailsEntity fields; events_status "1" saved, "2" submitted for audit, "3" in
 * progress once the admins pass it, "4" finished, "5" forbidden), "txsg_events_user" {txsg_events_id,
 * sys_account_id} (who joined). A work joins an event by carrying txsg_events_id and txsg_events_name on its own
 * row (see WORKS). From the seed: "txsg_events_project" (project types) and one event the admins have passed.
 */
public final class EventRoutes {
    /** project_type → table, id field and owner field of the works. */
    private static final Map<String, String[]> WORKS = Map.of(
            "1", new String[] {"story", "timeline_event_id", "account_id"},
            "2", new String[] {"galary", "galary_id", "account_id"},
            "3", new String[] {"video", "video_id", "account_id"},
            "4", new String[] {"official_history", "official_history_id", "sys_account_id"});
    private static final String[] FIELDS = {"events_photo", "txsg_events_name", "txsg_events_theme", "txsg_events_project",
            "txsg_events_hostunit", "txsg_events_address", "tsxg_events_principal", "txsg_events_introduce", "txsg_events_sponsor",
            "txsg_events_rule", "txsg_events_appraise_reward", "txsg_events_start_time", "txsg_events_end_time"};

    private EventRoutes() {
    }

    public static void register(Backend b) {
        Store s = b.store();
        b.route("/appTxsgEvents/selectEventsProject", r -> s.all("txsg_events_project"));
        // type "1" saves, "2" submits for audit; an empty txsg_events_id creates.
        b.route("/appTxsgEvents/insertTxsgEvents", r -> {
            String me = AccountRoutes.user(s, r.param("sys_account_id")).getString("sys_account_id");
            JSONObject project = s.findOne("txsg_events_project", eq("events_project_id", r.param("txsg_events_project")));
            if (project == null) throw new Backend.Refusal("请选择活动项目");
            JSONObject e;
            if (r.param("txsg_events_id", "").isEmpty()) {
                e = new JSONObject();
                e.put("sys_account_id", me);
            } else {
                e = event(s, r);
                if (!me.equals(e.getString("sys_account_id"))) throw new Backend.Refusal("只能编辑自己新建的活动");
                if (!editable(e)) throw new Backend.Refusal("当前状态不可编辑");
            }
            for (String k : FIELDS) e.put(k, r.param(k, ""));
            e.put("project_type", project.getString("project_type"));
            e.put("project_name", project.getString("project_name"));
            e.put("events_status", "1".equals(r.param("type")) ? "1" : "2");
            if (e.getString("txsg_events_id") == null) s.insert("txsg_events", "txsg_events_id", e);
            return ok("1".equals(r.param("type")) ? "保存成功" : "提交成功，请等待审核", view(b, e));
        });
        b.route("/appTxsgEvents/selectEventsMessage", r -> view(b, event(s, r)));
        b.route("/appTxsgEvents/selectFindEventsList", r -> list(b, r, x -> "3".equals(x.getString("events_status"))
                || "4".equals(x.getString("events_status"))));
        b.route("/appTxsgEvents/selectValidEventsList", r -> list(b, r, x -> open(x)
                && (r.param("project_type", "").isEmpty() || r.param("project_type").equals(x.getString("project_type")))));
        // type "2" the events I created, "1" the events I joined.
        b.route("/appTxsgEvents/selectUserEventsList", r -> {
            String me = AccountRoutes.user(s, r.param("sys_account_id")).getString("sys_account_id");
            return list(b, r, "2".equals(r.param("type")) ? eq("sys_account_id", me) : x -> joined(s, x, me));
        });
        b.route("/appTxsgEvents/deleteTxsgEvents", r -> {
            JSONObject e = event(s, r);
            if (!editable(e)) throw new Backend.Refusal("当前状态不可删除");
            s.delete("txsg_events", x -> x == e);
            s.delete("txsg_events_user", eq("txsg_events_id", e.getString("txsg_events_id")));
            return ok("删除成功", "");
        });
        b.route("/appTxsgEvents/userJoinEvents", r -> {
            JSONObject e = openEvent(s, r);
            return ok(join(s, e, AccountRoutes.user(s, r.param("sys_account_id"))) ? "报名成功" : "您已报名该活动", "");
        });
        b.route("/appTxsgEvents/selectJoinTxsgEventsUserMessage", r -> {
            event(s, r);
            return r.page(newestFirst(s.select("txsg_events_user", eq("txsg_events_id", r.param("txsg_events_id"))))).stream()
                    .map(j -> {
                        JSONObject u = AccountRoutes.view(AccountRoutes.user(s, j.getString("sys_account_id")));
                        u.put("user_img", url(b, u.getString("user_img")));
                        u.put("created_at", j.getString("created_at"));
                        return u;
                    }).collect(Collectors.toList());
        });
        b.route("/appTxsgEvents/selectUserIsInsertEventsWorks", r -> {
            JSONObject e = openEvent(s, r);
            join(s, e, AccountRoutes.user(s, r.param("sys_account_id")));
            return ok("可以上传作品", "");
        });
        // event_id is the work's id.
        b.route("/appTxsgEvents/UserInsertJoinEventsWorks", r -> {
            JSONObject e = openEvent(s, r);
            JSONObject me = AccountRoutes.user(s, r.param("sys_account_id"));
            String[] w = WORKS.get(e.getString("project_type"));
            JSONObject work = s.findOne(w[0], eq(w[1], r.param("event_id")));
            if (work == null || !me.getString("sys_account_id").equals(work.getString(w[2]))) throw new Backend.Refusal("作品不存在");
            String in = work.getString("txsg_events_id");
            if (in != null && !in.isEmpty() && !in.equals(e.getString("txsg_events_id"))) throw new Backend.Refusal("该作品已参加其他活动");
            join(s, e, me);
            work.put("txsg_events_id", e.getString("txsg_events_id"));
            work.put("txsg_events_name", e.getString("txsg_events_name"));
            work.put("txsg_joined_at", Store.now());
            return ok("上传成功", work(b, work, w[2]));
        });
        b.route("/appTxsgEvents/selectJoinTxsgEventsWorksMessage", r -> works(b, r, x -> true));
        b.route("/appTxsgEvents/selectUserJoinTxsgEventsWorksMessage", r -> {
            String me = AccountRoutes.user(s, r.param("sys_account_id")).getString("sys_account_id");
            return works(b, r, eq(WORKS.get(event(s, r).getString("project_type"))[2], me));
        });
    }

    private static JSONObject event(Store s, Request r) {
        JSONObject e = s.findOne("txsg_events", eq("txsg_events_id", r.param("txsg_events_id")));
        if (e == null) throw new Backend.Refusal("活动不存在");
        return e;
    }

    /** The event of the request, if it is in progress and its end day has not passed. */
    private static JSONObject openEvent(Store s, Request r) {
        JSONObject e = event(s, r);
        if (!open(e)) throw new Backend.Refusal("活动不在进行中");
        return e;
    }

    private static boolean open(JSONObject e) {
        String end = e.getString("txsg_events_end_time");
        return "3".equals(e.getString("events_status")) && end != null && end.length() >= 10
                && !LocalDate.parse(end.substring(0, 10)).isBefore(LocalDate.now());
    }

    private static boolean editable(JSONObject e) {
        return "1".equals(e.getString("events_status")) || "2".equals(e.getString("events_status"));
    }

    private static boolean joined(Store s, JSONObject e, String me) {
        return s.findOne("txsg_events_user", eq("txsg_events_id", e.getString("txsg_events_id")).and(eq("sys_account_id", me))) != null;
    }

    /** Adds the user to the event; false if already in. */
    private static boolean join(Store s, JSONObject e, JSONObject user) {
        String me = user.getString("sys_account_id");
        if (joined(s, e, me)) return false;
        JSONObject j = new JSONObject();
        j.put("txsg_events_id", e.getString("txsg_events_id"));
        j.put("sys_account_id", me);
        s.insert("txsg_events_user", j);
        return true;
    }

    private static List<JSONObject> list(Backend b, Request r, Predicate<JSONObject> where) {
        return r.page(newestFirst(b.store().select("txsg_events", where))).stream().map(e -> view(b, e)).collect(Collectors.toList());
    }

    /** The works of the request's event that match, latest joined first. */
    private static List<JSONObject> works(Backend b, Request r, Predicate<JSONObject> where) {
        JSONObject e = event(b.store(), r);
        String[] w = WORKS.get(e.getString("project_type"));
        List<JSONObject> rows = b.store().select(w[0], eq("txsg_events_id", e.getString("txsg_events_id")).and(where));
        rows.sort((x, y) -> String.valueOf(y.getString("txsg_joined_at")).compareTo(String.valueOf(x.getString("txsg_joined_at"))));
        return r.page(rows).stream().map(x -> work(b, x, w[2])).collect(Collectors.toList());
    }

    /** A work as the lists read it: with its author's name and picture. */
    private static JSONObject work(Backend b, JSONObject work, String owner) {
        JSONObject out = new JSONObject(new HashMap<>(work));
        JSONObject u = b.store().findOne("user", eq("sys_account_id", work.getString(owner)));
        if (u != null) {
            out.put("nickname", u.getString("nickname"));
            out.put("user_img", url(b, u.getString("user_img")));
        }
        return out;
    }

    /** An event with its counts and the picture keys of its first three participants. */
    private static JSONObject view(Backend b, JSONObject e) {
        Store s = b.store();
        String id = e.getString("txsg_events_id");
        JSONObject out = new JSONObject(new HashMap<>(e));
        List<JSONObject> users = s.select("txsg_events_user", eq("txsg_events_id", id));
        out.put("join_user_number", String.valueOf(users.size()));
        String[] w = WORKS.get(e.getString("project_type"));
        out.put("join_works_number", String.valueOf(s.count(w[0], eq("txsg_events_id", id))));
        out.put("user_img", users.stream().limit(3).map(j -> s.findOne("user", eq("sys_account_id", j.getString("sys_account_id"))))
                .filter(u -> u != null && u.getString("user_img") != null && !u.getString("user_img").isEmpty())
                .map(u -> u.getString("user_img")).collect(Collectors.joining(",")));
        return out;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    private static String url(Backend b, String key) {
        return key == null || key.isEmpty() || key.startsWith("http") ? key : b.setting("qiniu_domain") + key;
    }

    private static Predicate<JSONObject> eq(String field, String value) {
        return x -> value != null && value.equals(x.getString(field));
    }

    private static Backend.Raw ok(String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("result", true);
        o.put("message", message);
        o.put("data", data);
        return new Backend.Raw(JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect));
    }
}
