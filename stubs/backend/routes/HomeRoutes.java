// Stand-in for the app's backend server: the home feed, discovery, search and sharing.
package backend.routes;

import backend.Backend;
import backend.Store;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class HomeRoutes {
    private HomeRoutes() {
    }

    public static void register(Backend b) {
        Store s = b.store();
        b.route("/appbannerphoto/banner", r -> s.all("banner"));
        // Registered users, and the code prefix the app keeps (num2).
        b.route("/appother/registerNum", r -> new JSONObject()
                .fluentPut("num", String.valueOf(s.count("user", u -> true)))
                .fluentPut("num2", s.all("auth_code").get(0).getString("num2")));
        // The museum types as home channels (heads only).
        b.route("/appUserOfficialHistory/selectHistoryTypeList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : s.all("history_type")) {
                out.add(new JSONObject().fluentPut("history_type_id", t.getString("history_type_id"))
                        .fluentPut("history_type_name", t.getString("title")).fluentPut("head_child_type", "1")
                        .fluentPut("history_type_child_id", "").fluentPut("created_at", t.getString("created_at"))
                        .fluentPut("updated_at", t.getString("updated_at")));
            }
            return out;
        });
        // The museum types with their system subclasses.
        b.route("/appUserOfficialHistory/selectOfficialHistoryType", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : s.all("history_type")) {
                String id = t.getString("history_type_id");
                out.add(((JSONObject) t.clone()).fluentPut("subclassList", s.select("history_subclass",
                        x -> id.equals(x.getString("history_type_id")) && "1".equals(x.getString("systemOrCustom")))));
            }
            return out;
        });
        // A user's own subclass (a surname) under a type that allows them; an existing one of that name is
        // answered as it is.
        b.route("/appUserOfficialHistory/createCustomHistoryType", r -> {
            String user = AccountRoutes.user(s, r.param("sys_account_id")).getString("sys_account_id");
            String type = r.param("history_type_id", ""), name = r.param("subclass_name", "").trim();
            JSONObject t = s.findOne("history_type", x -> type.equals(x.getString("history_type_id")));
            if (t == null || !"1".equals(t.getString("custom_status"))) throw new Backend.Refusal("该分类不能自定义");
            if (name.isEmpty()) throw new Backend.Refusal("请输入名称");
            JSONObject row = s.findOne("history_subclass", x -> type.equals(x.getString("history_type_id"))
                    && name.equals(x.getString("subclass_name"))
                    && ("1".equals(x.getString("systemOrCustom")) || user.equals(x.getString("sys_account_id"))));
            if (row == null) {
                String now = Store.now();
                row = s.insert("history_subclass", "official_type_subclass_id", new JSONObject()
                        .fluentPut("history_type_id", type).fluentPut("subclass_name", name).fluentPut("systemOrCustom", "2")
                        .fluentPut("sys_account_id", user).fluentPut("customCreated_at", now).fluentPut("customUpdated_at", now));
            }
            return ok("添加成功", row);
        });
        // The home page's picks: the most viewed public museums, stories, albums and videos, and historiographers.
        b.route("/appUserOfficialHistory/selectPublicRecommendMessage", r -> new JSONObject()
                .fluentPut("historyMessage", picks(s, "official_history", "sys_account_id",
                        x -> "0".equals(x.getString("shared_flg")), r.intParam("historyLimit", 3)))
                .fluentPut("storyMessage", picks(s, "story", "account_id",
                        x -> "1".equals(x.getString("shared_flg")) && x.getString("category") == null, r.intParam("storyLimit", 3)))
                .fluentPut("galaryMessage", picks(s, "galary", "account_id",
                        x -> "0".equals(x.getString("shared_flg")), r.intParam("galaryLimit", 3)))
                .fluentPut("videoMessage", picks(s, "video", "account_id", x -> "0".equals(x.getString("shared_flg"))
                        && "1".equals(x.getString("upload_type")) && "1".equals(x.getString("video_status")), r.intParam("videoLimit", 4)))
                .fluentPut("historiographerMessage", Store.page(s.select("user", HomeRoutes::certified).stream()
                        .sorted(Comparator.comparingInt((JSONObject u) -> -u.getIntValue("rank"))).map(AccountRoutes::view)
                        .collect(Collectors.toList()), 0, r.intParam("historiographerLimit", 3))));
        b.route("/appfind/find", r -> {
            JSONObject row = s.findOne("find", x -> r.param("id", "1").equals(x.getString("id")));
            if (row == null) throw new Backend.Refusal("暂无数据");
            return row;
        });
        // A share earns points: one record in the points table.
        b.route("/appIntegarl/shareInsertIntegarl", r -> {
            String user = AccountRoutes.user(s, r.param("sys_account_id")).getString("sys_account_id");
            s.insert("integral", new JSONObject().fluentPut("sys_account_id", user).fluentPut("title", "分享")
                    .fluentPut("score", SHARE_POINTS).fluentPut("event_id", r.param("event_id")).fluentPut("type", r.param("type")));
            return ok("分享成功，积分+" + SHARE_POINTS, "");
        });
    }

    static final int SHARE_POINTS = 2;

    /** Public rows of a table, most viewed first (newest first among equals), with their owner's name and picture. */
    static List<JSONObject> picks(Store s, String table, String ownerField, Predicate<JSONObject> isPublic, int limit) {
        List<JSONObject> rows = s.select(table, isPublic);
        Collections.reverse(rows);
        rows.sort(Comparator.comparingInt((JSONObject x) -> -x.getIntValue("skim_num")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : Store.page(rows, 0, limit)) {
            JSONObject owner = s.findOne("user", u -> String.valueOf(u.get("sys_account_id")).equals(x.getString(ownerField)));
            JSONObject o = (JSONObject) x.clone();
            if (owner != null) o.fluentPut("nickname", owner.getString("nickname")).fluentPut("user_img", owner.getString("user_img"));
            out.add(o);
        }
        return out;
    }

    /** A certified historiographer (status 2, or 6 for five stars) who is not disabled. */
    static boolean certified(JSONObject user) {
        String status = user.getString("historiographer_status"), disable = user.getString("historiographer_disable");
        return ("2".equals(status) || "6".equals(status)) && (disable == null || disable.isEmpty() || "1".equals(disable));
    }

    /** An answer with its own message. */
    static Backend.Raw ok(String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("result", true);
        o.put("message", message);
        o.put("data", data);
        return new Backend.Raw(JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect));
    }
}
