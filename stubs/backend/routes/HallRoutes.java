// Stand-in for the app's backend server: the ancestral hall and books.
package backend.routes;

import backend.Backend;
import backend.Request;
import backend.Store;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Tables: "family_temple" {temple_id, family_tree_id, create_id, title, shared_flg}, one per family tree, made on
 * first visit; "temple_member" {member_id (a family_member's memberId), family_tree_id, type 1/2/3 (row of the
 * hall), add_member_id}: deceased members that the add-member page marked insertToTemple="1" (flag = row) are
 * taken in on the next visit. "tribute" (seed): the tribute items, place_type 1 vase, 2 candle, 3 censer, 4 plate
 * (6 = right plate, flag "2"), 5 brazier, 7 night light. "temple_tribute" {tribue_had_id, temple_id, the tribute's
 * fields, sys_account_id, price, created_at (ms)}: what was offered. Points are the account area's "integral"
 * rows {sys_account_id, title, score (signed)}. "pay_order" {orderID, sys_account_id, type, event_id, price,
 * status "0" unpaid}: WeChat orders, never paid here.
 * "ebook" {ebook_id, account_id (writer), ebook_title, ebook_desc, upload_file_path, author, shared_flg "0" public,
 * ebook_status "1" deleted, skim_num, ...}, written on the PC site (seed or tests); "ebook_item" {ebook_item_id,
 * ebook_id, ebook_item_index, ebook_item_title, ebook_content, ebook_url}; "book_collect" {event_id, sys_account_id}.
 */
public final class HallRoutes {
    private static final Map<String, String> TRIBUTE_GROUPS = Map.of("flower", "1", "candle", "2", "incense", "3",
            "food", "4", "money", "5", "nightlight", "7");
    private static final Pattern DATE = Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})");

    private HallRoutes() {
    }

    public static void register(Backend b) {
        Store s = b.store();
        b.route("/appFamilyTemple/getTempleMember", r -> {
            JSONObject temple = temple(s, r.param("family_tree_id"));
            JSONObject data = new JSONObject(new HashMap<>(temple));
            String[] rows = {"oneMember", "twoMember", "threeMember"};
            for (int i = 0; i < rows.length; i++) {
                List<JSONObject> die = new ArrayList<>();
                for (JSONObject m : enshrined(s, temple.getString("family_tree_id"), String.valueOf(i + 1))) {
                    die.add(new JSONObject().fluentPut("member_id", m.getString("memberId")).fluentPut("die_name", m.getString("username")));
                }
                data.put(rows[i], new JSONObject().fluentPut("DieMember", die));
            }
            return data;
        });
        b.route("/appFamilyTemple/selectTempleMemberPrompt", r -> {
            JSONObject temple = temple(s, r.param("family_tree_id"));
            List<String> near = new ArrayList<>();
            for (JSONObject m : enshrined(s, temple.getString("family_tree_id"), null)) {
                Matcher d = DATE.matcher(String.valueOf(m.getString("dday")));
                if (!d.find()) continue;
                LocalDate next = MonthDay.of(Integer.parseInt(d.group(2)), Integer.parseInt(d.group(3))).atYear(LocalDate.now().getYear());
                if (next.isBefore(LocalDate.now())) next = next.plusYears(1);
                if (!next.isAfter(LocalDate.now().plusDays(7))) near.add(m.getString("username") + "的祭日(" + next.getMonthValue() + "月" + next.getDayOfMonth() + "日)");
            }
            return String.join("、", near);
        });
        b.route("/appFamilyTemple/getDieMember", r -> {
            JSONObject tree = member(s, r.param("family_tree_id"), r.param("sys_account_id"));
            adopt(s, tree.getString("id"));
            List<String> in = s.select("temple_member", t -> tree.getString("id").equals(t.getString("family_tree_id")))
                    .stream().map(t -> t.getString("member_id")).collect(Collectors.toList());
            return s.select("family_member", m -> tree.getString("id").equals(m.getString("family_tree_id"))
                    && "1".equals(m.getString("livenow")) && !in.contains(m.getString("memberId")))
                    .stream().map(m -> person(m, r.param("sys_account_id"))).collect(Collectors.toList());
        });
        b.route("/appFamilyTemple/insertTempleMember", r -> {
            JSONObject tree = member(s, r.param("family_tree_id"), r.param("sys_account_id"));
            String type = r.param("type", "");
            if (!Arrays.asList("1", "2", "3").contains(type)) throw new Backend.Refusal("祠堂类型错误");
            List<String> ids = ids(r.param("member_id"));
            if (ids.isEmpty()) throw new Backend.Refusal("请先选中成员");
            for (String id : ids) {
                JSONObject m = s.findOne("family_member", x -> id.equals(x.getString("memberId")));
                if (m == null || !tree.getString("id").equals(m.getString("family_tree_id")) || !"1".equals(m.getString("livenow"))) {
                    throw new Backend.Refusal("只能添加本家谱已故的成员");
                }
            }
            for (String id : ids) {
                if (s.count("temple_member", t -> id.equals(t.getString("member_id"))) > 0) continue;
                s.insert("temple_member", new JSONObject().fluentPut("member_id", id).fluentPut("family_tree_id", tree.getString("id"))
                        .fluentPut("type", type).fluentPut("add_member_id", r.param("sys_account_id")));
            }
            return ok("添加成功", "");
        });
        b.route("/appFamilyTemple/selectTempleMember", r -> {
            String treeId = temple(s, r.param("family_tree_id")).getString("family_tree_id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : s.select("temple_member", t -> treeId.equals(t.getString("family_tree_id")) && r.param("type", "").equals(t.getString("type")))) {
                JSONObject m = s.findOne("family_member", x -> t.getString("member_id").equals(x.getString("memberId")));
                if (m != null) out.add(person(m, t.getString("add_member_id")));
            }
            return out;
        });
        b.route("/appFamilyTemple/deleteTempleMember", r -> {
            List<String> ids = ids(r.param("member_id"));
            if (s.delete("temple_member", t -> ids.contains(t.getString("member_id"))) == 0) throw new Backend.Refusal("请先选中成员");
            return ok("删除成功", "");
        });
        b.route("/appFamilyTemple/updateTemple", r -> {
            JSONObject temple = found(s.findOne("family_temple", t -> t.getString("temple_id").equals(r.param("temple_id"))), "祠堂不存在");
            if (!temple.getString("create_id").equals(r.param("sys_account_id"))) throw new Backend.Refusal("只有祠堂创建者可以修改祠堂名称");
            if (r.param("title", "").trim().isEmpty()) throw new Backend.Refusal("请输入祠堂名称");
            temple.put("title", r.param("title").trim());
            return ok("修改成功", "");
        });
        b.route("/appTempleTribute/getTempleTribute", r -> {
            JSONObject data = new JSONObject();
            TRIBUTE_GROUPS.forEach((group, place) -> data.put(group, s.select("tribute", t -> place.equals(t.getString("place_type")))));
            return data;
        });
        b.route("/appTempleTribute/selectTempleTribute", r -> {
            Map<String, JSONObject> latest = new HashMap<>();
            long now = System.currentTimeMillis();
            for (JSONObject t : s.select("temple_tribute", t -> t.getString("temple_id").equals(r.param("temple_id")))) {
                boolean money = "5".equals(t.getString("place_type"));
                if (money || t.getLongValue("created_at") + t.getLongValue("cycle") * 60000 > now) latest.put(t.getString("place_type"), t);
            }
            return new ArrayList<>(latest.values());
        });
        b.route("/appTempleTribute/getTempleProp", r -> {
            List<JSONObject> all = s.select("temple_tribute", t -> t.getString("temple_id").equals(r.param("temple_id")));
            all.sort(Comparator.comparing((JSONObject t) -> t.getLongValue("created_at")).reversed());
            List<JSONObject> page = "1".equals(r.param("type")) ? Store.page(all, 0, 10) : r.page(all);
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return page.stream().map(t -> {
                JSONObject u = s.findOne("user", x -> t.getString("sys_account_id").equals(x.getString("sys_account_id")));
                return new JSONObject().fluentPut("username", u == null ? "" : u.getString("nickname")).fluentPut("tribute_name", t.getString("tribute_name"))
                        .fluentPut("price", t.getString("price")).fluentPut("created_at", f.format(new Date(t.getLongValue("created_at"))));
            }).collect(Collectors.toList());
        });
        b.route("/appIntegarlSize/integralExchangeProp", r -> {
            JSONObject user = AccountRoutes.user(s, r.param("sys_account_id"));
            JSONObject tribute = tribute(s, r);
            if (!"0".equals(tribute.getString("flag"))) throw new Backend.Refusal("该贡品不支持积分兑换");
            int cost = tribute.getIntValue("integral");
            String id = user.getString("sys_account_id");
            int points = s.select("integral", x -> id.equals(x.getString("sys_account_id"))).stream().mapToInt(x -> x.getIntValue("score")).sum();
            if (points < cost) throw new Backend.Refusal("积分不足，当前积分" + points);
            if (cost > 0) s.insert("integral", new JSONObject().fluentPut("sys_account_id", id).fluentPut("title", "供奉" + tribute.getString("name")).fluentPut("score", -cost));
            JSONObject had = new JSONObject(new HashMap<>(tribute));
            had.remove("created_at");
            had.put("place_type", "4".equals(tribute.getString("place_type")) && "2".equals(r.param("flag")) ? "6" : tribute.getString("place_type"));
            had.fluentPut("tribute_name", tribute.getString("name")).fluentPut("temple_id", r.param("temple_id")).fluentPut("sys_account_id", id)
                    .fluentPut("flag", r.param("flag")).fluentPut("price", "0").fluentPut("created_at", String.valueOf(System.currentTimeMillis()));
            s.insert("temple_tribute", "tribue_had_id", had);
            return ok("供奉成功", "");
        });
        // 微信下单：只建未支付的订单，这里永远不会支付成功
        b.route("/appWeiXin/tributeNumber", r -> {
            JSONObject user = AccountRoutes.user(s, r.param("sys_account_id"));
            JSONObject tribute = tribute(s, r);
            JSONObject order = s.insert("pay_order", "orderID", new JSONObject().fluentPut("sys_account_id", user.getString("sys_account_id"))
                    .fluentPut("type", "tribute").fluentPut("event_id", tribute.getString("tribute_id")).fluentPut("temple_id", r.param("temple_id"))
                    .fluentPut("flag", r.param("flag")).fluentPut("price", tribute.getString("price")).fluentPut("status", "0"));
            // The appid, partnerid, prepayid and sign here are fixed or built locally rather than
            // issued by WeChat Pay's order API and signed with a merchant key, so the WeChat app
            // payment they feed is rejected and the order stays at status "0".
            return new JSONObject().fluentPut("orderID", order.getString("orderID")).fluentPut("appid", "YOUR_WX_APP_ID")
                    .fluentPut("partnerid", "0").fluentPut("prepayid", "wx" + order.getString("orderID")).fluentPut("packAge", "Sign=WXPay")
                    .fluentPut("noncestr", UUID.randomUUID().toString().replace("-", "")).fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                    .fluentPut("sign", "stand-in");
        });

        b.route("/appbook/publicbook", r -> {
            String title = r.param("ebook_title", "");
            List<JSONObject> books = s.select("ebook", x -> "0".equals(x.getString("shared_flg")) && !"1".equals(x.getString("ebook_status"))
                    && String.valueOf(x.getString("ebook_title")).contains(title));
            books.sort(Comparator.comparing((JSONObject x) -> Long.parseLong(x.getString("ebook_id"))).reversed());
            return r.page(books).stream().map(x -> book(s, x, r.param("sys_account_id"))).collect(Collectors.toList());
        });
        b.route("/appbook/selectBookMessageByEbookId", r -> book(s, ebook(s, r.param("ebook_id")), r.param("sys_account_id")));
        b.route("/appbook/selectBookContent", r -> {
            JSONObject book = ebook(s, r.param("ebook_id"));
            book.put("skim_num", String.valueOf(book.getIntValue("skim_num") + 1));
            List<JSONObject> items = s.select("ebook_item", x -> book.getString("ebook_id").equals(x.getString("ebook_id")));
            items.sort(Comparator.comparing((JSONObject x) -> x.getIntValue("ebook_item_index")));
            return items;
        });
        b.route("/appuserbook/userbook", r -> {
            String me = r.param("account_id", "");
            List<String> collected = s.select("book_collect", x -> me.equals(x.getString("sys_account_id"))).stream()
                    .map(x -> x.getString("event_id")).collect(Collectors.toList());
            return new JSONObject().fluentPut("userCreateBook", s.select("ebook", x -> me.equals(x.getString("account_id")) && !"1".equals(x.getString("ebook_status")))
                    .stream().map(x -> book(s, x, me)).collect(Collectors.toList()))
                    .fluentPut("userCollectBook", s.select("ebook", x -> collected.contains(x.getString("ebook_id")))
                    .stream().map(x -> book(s, x, me)).collect(Collectors.toList()));
        });
        b.route("/appuserbook/deleteUserBook", r -> {
            List<String> ids = ids(r.param("ebook_id"));
            List<JSONObject> books = s.select("ebook", x -> ids.contains(x.getString("ebook_id")));
            if (books.isEmpty() || books.stream().anyMatch(x -> !x.getString("account_id").equals(r.param("account_id")))) {
                throw new Backend.Refusal("只能删除自己的作品");
            }
            books.forEach(x -> x.put("ebook_status", "1"));
            return ok("删除成功", "");
        });
        b.route("/appusercollect/collectBook", r -> {
            String me = AccountRoutes.user(s, r.param("sys_account_id")).getString("sys_account_id");
            JSONObject book = ebook(s, r.param("event_id"));
            if (s.count("book_collect", x -> me.equals(x.getString("sys_account_id")) && book.getString("ebook_id").equals(x.getString("event_id"))) > 0) {
                throw new Backend.Refusal("您已收藏该书");
            }
            s.insert("book_collect", new JSONObject().fluentPut("event_id", book.getString("ebook_id")).fluentPut("sys_account_id", me));
            return ok("收藏成功", "");
        });
        b.route("/appusercollect/cancelCollect", r -> {
            List<String> ids = ids(r.param("event_id"));
            if (s.delete("book_collect", x -> ids.contains(x.getString("event_id")) && x.getString("sys_account_id").equals(r.param("sys_account_id"))) == 0) {
                throw new Backend.Refusal("您未收藏该书");
            }
            return ok("取消收藏成功", "");
        });
    }

    /** The tree's hall, made on the first visit with the tree's creator and title. */
    private static JSONObject temple(Store s, String treeId) {
        JSONObject tree = tree(s, treeId);
        adopt(s, tree.getString("id"));
        JSONObject temple = s.findOne("family_temple", t -> tree.getString("id").equals(t.getString("family_tree_id")));
        if (temple != null) return temple;
        return s.insert("family_temple", "temple_id", new JSONObject().fluentPut("family_tree_id", tree.getString("id"))
                .fluentPut("create_id", tree.getString("account_id")).fluentPut("title", tree.getString("title") + "祠堂")
                .fluentPut("shared_flg", tree.getString("shared_flg")));
    }

    /** Deceased members added with insertToTemple="1" go into the row that their flag names. */
    private static void adopt(Store s, String treeId) {
        for (JSONObject m : s.select("family_member", x -> treeId.equals(x.getString("family_tree_id")) && "1".equals(x.getString("insertToTemple")))) {
            m.remove("insertToTemple");
            if (!"1".equals(m.getString("livenow")) || s.count("temple_member", t -> m.getString("memberId").equals(t.getString("member_id"))) > 0) continue;
            s.insert("temple_member", new JSONObject().fluentPut("member_id", m.getString("memberId")).fluentPut("family_tree_id", treeId)
                    .fluentPut("type", Arrays.asList("1", "2", "3").contains(m.getString("flag")) ? m.getString("flag") : "1")
                    .fluentPut("add_member_id", m.getString("createUserId")));
        }
    }

    /** The members in a row of the hall (type null: every row). */
    private static List<JSONObject> enshrined(Store s, String treeId, String type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : s.select("temple_member", t -> treeId.equals(t.getString("family_tree_id")) && (type == null || type.equals(t.getString("type"))))) {
            JSONObject m = s.findOne("family_member", x -> t.getString("member_id").equals(x.getString("memberId")));
            if (m != null) out.add(m);
        }
        return out;
    }

    private static JSONObject tree(Store s, String id) {
        return found(id == null ? null : s.findOne("family_tree", x -> id.equals(x.getString("id"))), "家谱不存在");
    }

    /** The tree, when the account is in it (its creator or one of its members). */
    private static JSONObject member(Store s, String treeId, String account) {
        JSONObject tree = tree(s, treeId);
        boolean in = account != null && !account.isEmpty() && (account.equals(tree.getString("account_id"))
                || s.count("family_member", m -> tree.getString("id").equals(m.getString("family_tree_id")) && account.equals(m.getString("info_account_id"))) > 0);
        if (!in) throw new Backend.Refusal("您不在该家谱中");
        return tree;
    }

    private static JSONObject person(JSONObject m, String addedBy) {
        JSONObject p = new JSONObject().fluentPut("member_id", m.getString("memberId")).fluentPut("add_member_id", addedBy);
        for (String f : new String[] {"username", "user_img", "sex", "birthday", "dday"}) p.put(f, m.getString(f));
        return p;
    }

    private static JSONObject tribute(Store s, Request r) {
        found(s.findOne("family_temple", t -> t.getString("temple_id").equals(r.param("temple_id"))), "祠堂不存在");
        return found(s.findOne("tribute", t -> t.getString("tribute_id").equals(r.param("tribute_id"))), "贡品不存在");
    }

    private static JSONObject ebook(Store s, String id) {
        JSONObject book = s.findOne("ebook", x -> x.getString("ebook_id").equals(id));
        if (book == null || "1".equals(book.getString("ebook_status"))) throw new Backend.Refusal("该书已删除");
        return book;
    }

    /** The book as the app reads it: writer's nickname, comment and collect counts, status "1" if I collected it. */
    private static JSONObject book(Store s, JSONObject x, String me) {
        JSONObject v = new JSONObject(new HashMap<>(x));
        String id = x.getString("ebook_id");
        JSONObject u = s.findOne("user", y -> y.getString("sys_account_id").equals(x.getString("account_id")));
        v.put("nickname", u == null ? x.getString("author") : u.getString("nickname"));
        v.put("num", String.valueOf(s.count("comment", c -> "2".equals(c.getString("type")) && id.equals(c.getString("event_id")))));
        v.put("collectNum", String.valueOf(s.count("book_collect", c -> id.equals(c.getString("event_id")))));
        v.put("status", s.count("book_collect", c -> id.equals(c.getString("event_id")) && c.getString("sys_account_id").equals(me)) > 0 ? "1" : "0");
        return v;
    }

    private static List<String> ids(String list) {
        return list == null || list.isEmpty() ? new ArrayList<>() : Arrays.asList(list.split(","));
    }

    private static JSONObject found(JSONObject row, String message) {
        if (row == null) throw new Backend.Refusal(message);
        return row;
    }

    private static Backend.Raw ok(String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("result", true);
        o.put("message", message);
        o.put("data", data);
        return new Backend.Raw(JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect));
    }
}
