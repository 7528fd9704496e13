// Stand-in for the app's backend server: finding and visiting history museums.
package backend.routes;

import backend.Backend;
import backend.Request;
import backend.Rsa;
import backend.Store;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Reads the museums and panels of MuseumRoutes ("official_history", "panels"), the likes and comments of
 * SocialRoutes ("user_like" kind "museum", "comment" type "6"), the works of MediaRoutes ("galary", "video").
 * WalletRoutes' "pay_order" (type "ticket", event_id the museum, status "1" paid) and "give_reward" (paid rewards:
 * type, event_id, sys_account_id the giver).
 * A charged museum (charge_type "2") sends the ids of its panels from start_number on RSA-encrypted
 * (Rsa.encrypt) to whoever neither builds it nor holds a paid ticket; /appUserPanels/selectKey gives the
 * key (Rsa.PRIVATE_KEY) for a paid ticket only.
 */
public final class VisitRoutes {
    private VisitRoutes() {
    }

    public static void register(Backend b) {
        Store s = b.store();
        // ---- public museums, newest first ----
        b.route("/appUserOfficialHistory/selectPublicHistoryMessage", r -> {
            String type = r.param("official_history_type", ""), sub = r.param("official_type_subclass_id", "");
            return museums(s, r, m -> type.equals(m.getString("official_history_type"))
                    && (sub.isEmpty() || sub.equals(m.getString("official_type_subclass_id"))));
        });
        b.route("/appUserOfficialHistory/selectPublicOfficialHistoryList", r -> {
            String name = r.param("official_history_name", "");
            return museums(s, r, m -> m.getString("official_history_name").contains(name));
        });

        // ---- panels ----
        b.route("/appUserPanels/selectPanelsMessage", r -> {
            JSONObject m = museum(s, r.param("official_history_id"));
            String me = r.param("sys_account_id", "");
            boolean member = MuseumRoutes.role(s, m, me) > 0, open = member || paid(s, m, me);
            if (!member && "1".equals(m.getString("shared_flg"))) throw new Backend.Refusal("该馆未公开");
            Comparator<JSONObject> order = Comparator.comparing((JSONObject p) -> p.getString("event_time"))
                    .thenComparingInt(p -> p.getIntValue("serial_number"));
            List<JSONObject> rows = MuseumRoutes.panels(s, m).stream()
                    .filter(p -> member || !"1".equals(p.getString("shared_flg"))).sorted(order).collect(Collectors.toList());
            int free = "2".equals(m.getString("charge_type")) && !open ? m.getIntValue("start_number") - 1 : rows.size();
            for (int i = 0; i < rows.size(); i++) {
                JSONObject p = MuseumRoutes.panel(s, m, rows.get(i));
                if (i >= free) p.put("panels_id", Rsa.encrypt(p.getString("panels_id")));
                rows.set(i, p);
            }
            if (!"asc".equals(r.param("sortord", "asc"))) java.util.Collections.reverse(rows);
            return r.page(rows);
        });
        b.route("/appUserPanels/selectUserIsPay", r -> {
            JSONObject m = museum(s, r.param("official_history_id"));
            String me = r.param("sys_account_id", "");
            return MuseumRoutes.role(s, m, me) > 0 || paid(s, m, me) ? "1" : "0";
        });
        b.route("/appUserPanels/selectKey", r -> {
            String me = Rsa.decrypt(r.param("sys_account_id", "")), number = Rsa.decrypt(r.param("number", ""));
            if (s.findOne("pay_order", o -> number.equals(o.getString("orderID")) && me.equals(o.getString("sys_account_id"))
                    && "ticket".equals(o.getString("type")) && "1".equals(o.getString("status"))) == null) {
                throw new Backend.Refusal("订单未支付");
            }
            return Rsa.PRIVATE_KEY;
        });

        // ---- a panel's works, opened from the catalogue ----
        b.route("/appgalary/galaryItem", r -> work(s, "galary", "galary_id", r.param("galary_id", ""), "1", "相册不存在"));
        b.route("/appvideo/findByObjectByVideoId", r -> work(s, "video", "video_id", r.param("video_id", ""), "3", "作品不存在"));

        // ---- who rewarded a work: the latest `limit` givers and how many gave ----
        b.route("/appGiveReward/selectGiveRewardMessage", r -> {
            String id = r.param("event_id", ""), type = r.param("type", "");
            List<JSONObject> rows = s.select("give_reward", x -> id.equals(x.getString("event_id")) && type.equals(x.getString("type")));
            java.util.Collections.reverse(rows);
            List<String> givers = rows.stream().map(x -> x.getString("sys_account_id")).distinct().collect(Collectors.toList());
            return new JSONObject().fluentPut("giveNumber", String.valueOf(givers.size())).fluentPut("giveMessage",
                    Store.page(givers, 0, r.intParam("limit", 0)).stream().map(u -> AccountRoutes.view(AccountRoutes.user(s, u)))
                            .collect(Collectors.toList()));
        });
    }

    private static List<JSONObject> museums(Store s, Request r, Predicate<JSONObject> which) {
        String me = r.param("sys_account_id", "");
        List<JSONObject> rows = s.select("official_history", m -> "0".equals(m.getString("shared_flg")) && which.test(m));
        rows.sort(Comparator.comparingInt((JSONObject m) -> m.getIntValue("official_history_id")).reversed());
        return r.page(rows).stream().map(m -> {
            String id = m.getString("official_history_id");
            Predicate<JSONObject> likes = x -> "museum".equals(x.getString("kind")) && id.equals(x.getString("event_id"));
            return MuseumRoutes.museum(s, m)
                    .fluentPut("num", String.valueOf(s.count("comment", c -> "6".equals(c.getString("type")) && id.equals(c.getString("event_id")))))
                    .fluentPut("likeNumber", String.valueOf(s.count("user_like", likes)))
                    .fluentPut("isLike", s.count("user_like", likes.and(x -> me.equals(x.getString("sys_account_id")))) > 0 ? "1" : "0");
        }).collect(Collectors.toList());
    }

    private static boolean paid(Store s, JSONObject m, String me) {
        String id = m.getString("official_history_id");
        return !me.isEmpty() && s.count("pay_order", o -> "ticket".equals(o.getString("type")) && id.equals(o.getString("event_id"))
                && me.equals(o.getString("sys_account_id")) && "1".equals(o.getString("status"))) > 0;
    }

    private static JSONObject museum(Store s, String id) {
        JSONObject m = id == null ? null : s.findOne("official_history", x -> id.equals(x.getString("official_history_id")));
        if (m == null) throw new Backend.Refusal("该馆不存在");
        return m;
    }

    /** An album or a video/audio as the app reads it: with its owner's name and picture and its comment count. */
    private static JSONObject work(Store s, String table, String key, String id, String commentType, String missing) {
        JSONObject w = s.findOne(table, x -> id.equals(x.getString(key)));
        if (w == null) throw new Backend.Refusal(missing);
        JSONObject u = s.findOne("user", x -> x.getString("sys_account_id").equals(w.getString("account_id")));
        return ((JSONObject) w.clone()).fluentPut("nickname", u == null ? "" : u.getString("nickname"))
                .fluentPut("user_img", u == null ? "" : u.getString("user_img"))
                .fluentPut("num", String.valueOf(s.count("comment", c -> commentType.equals(c.getString("type")) && id.equals(c.getString("event_id")))));
    }
}
