// Stand-in for the app's backend server: building history museums, their panels and co-building.
package backend.routes;

import backend.Backend;
import backend.Request;
import backend.Store;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Tables: "official_history" (a museum, HistoryMuseumEntity fields: official_history_id, sys_account_id owner,
 * create_type "1" self / "2" agent-built / "3" co-built, construction_agent_phone, shared_flg "0" public / "1"
 * private, charge_type "1" free / "2" from panel start_number on, template_id, cover_path, historyCode ...);
 * "panels" (a panel, HistoryMuseumPanelsEntity fields: panels_id, official_history_id, sys_account_id creator,
 * event_name, event_time, serial_number, shared_flg, panels_cover_photo, story_*, galary_*, audio_*, video = list
 * of {video_id, video_desc, video_cover_path} with video_id/video_title/video_cover its first);
 * "common_history_member" {official_history_id, sys_account_id, role_type "1" member / "2" admin / "3" super
 * admin, isCreator}; "common_history_record" (HistoryMuseumCreateRecordEntity fields); "leave_message" {comment_id,
 * event_id, type, sys_account_id, content, create_at}, "leave_message_reply" (CommentsReply fields); "short_url"
 * {code, share_url}; "panels_order" {orderID, sys_account_id, official_history_id, buy_panels_id, number, money,
 * pay_status "0" unpaid / "1" paid}. From the seed: "history_template" (system templates), "panel_standard"
 * (BuyPanelsStandardEntity rows), "panels_setting" {free_number}; types are the shared "history_type" and
 * "history_subclass". A museum holds free_number panels plus the numbers of its paid orders.
 */
public final class MuseumRoutes {
    private static final String[] ROLE_NAMES = {"", "成员", "管理员", "超级管理员"};

    private MuseumRoutes() {
    }

    public static void register(Backend b) {
        Store s = b.store();
        // ---- museums ----
        b.route("/appUserOfficialHistory/createUserOfficialHistory", r -> {
            JSONObject user = AccountRoutes.user(s, r.param("sys_account_id"));
            JSONObject m = new JSONObject();
            m.put("sys_account_id", user.getString("sys_account_id"));
            fill(s, m, r);
            m.put("skim_num", "0");
            s.insert("official_history", "official_history_id", m);
            m.put("historyCode", String.format("%06d", m.getIntValue("official_history_id")));
            if ("3".equals(m.getString("create_type"))) join(s, m, m.getString("sys_account_id"), "3");
            return ok("创建成功", museum(s, m));
        });
        b.route("/appUserOfficialHistory/updateUserOfficialHistory", r -> {
            JSONObject m = ownMuseum(s, r.param("official_history_id"), r.param("sys_account_id"));
            fill(s, m, r);
            m.put("updated_at", Store.now());
            if ("3".equals(m.getString("create_type")) && role(s, m, m.getString("sys_account_id")) == 0) {
                join(s, m, m.getString("sys_account_id"), "3");
            }
            return ok("修改成功", museum(s, m));
        });
        // create_type "1": the user's own (not co-built); "2": built for the user as agent; "3": co-built ones
        // the user is a member of. Newest first.
        b.route("/appUserOfficialHistory/selectUserOfficialHistoryList", r -> {
            JSONObject user = AccountRoutes.user(s, r.param("sys_account_id"));
            String me = user.getString("sys_account_id"), phone = user.getString("phone"), type = r.param("create_type", "1");
            List<JSONObject> rows = s.select("official_history", m -> "2".equals(type)
                    ? phone != null && phone.equals(m.getString("construction_agent_phone"))
                    : "3".equals(type) ? "3".equals(m.getString("create_type")) && role(s, m, me) > 0
                    : me.equals(m.getString("sys_account_id")) && !"3".equals(m.getString("create_type")));
            rows.sort(Comparator.comparingInt((JSONObject m) -> m.getIntValue("official_history_id")).reversed());
            return r.page(rows).stream().map(m -> museum(s, m)).collect(Collectors.toList());
        });
        // One museum by id, as the message, like and reward screens open it.
        b.route("/appUserOfficialHistory/selectHistoryByIDMessage", r -> museum(s, museumById(s, r.param("official_history_id"))));
        // The system templates, then the user's own uploads, newest first.
        b.route("/appUserOfficialHistory/selectHistoryTemplateList", r -> {
            String me = r.param("sys_account_id", "");
            List<JSONObject> own = s.select("history_template", t -> me.equals(t.getString("sys_account_id")));
            List<JSONObject> out = new ArrayList<>();
            for (int i = own.size() - 1; i >= 0; i--) out.add(own.get(i));
            out.addAll(s.select("history_template", t -> t.getString("sys_account_id") == null));
            return out;
        });
        b.route("/appUserOfficialHistory/insertHistoryTemplate", r -> {
            JSONObject user = AccountRoutes.user(s, r.param("sys_account_id"));
            if (!user.getBooleanValue("isVIP")) throw new Backend.Refusal("该功能为会员专享");
            if (r.param("cover_path", "").isEmpty()) throw new Backend.Refusal("请上传模板图片");
            JSONObject t = new JSONObject();
            t.put("sys_account_id", user.getString("sys_account_id"));
            t.put("thumb_cover_path", r.param("thumb_cover_path", ""));
            t.put("cover_path", r.param("cover_path"));
            t.put("type", "2");
            t.put("is_vip_use", "1");
            t.put("status", "1");
            return ok("上传成功", s.insert("history_template", "template_id", t));
        });

        // ---- panels ----
        b.route("/appUserPanels/insertAndNewPanels", r -> {
            JSONObject m = museumById(s, r.param("official_history_id"));
            String me = r.param("sys_account_id", "");
            if (role(s, m, me) == 0) throw new Backend.Refusal("您没有权限新建展板");
            if (r.param("event_name", "").trim().isEmpty()) throw new Backend.Refusal("请输入展板标题");
            if (panels(s, m).size() >= quota(s, m)) return fail("当前可用展板数已达上限", "1");
            JSONObject p = new JSONObject();
            p.put("official_history_id", m.getString("official_history_id"));
            p.put("sys_account_id", me);
            p.put("event_name", r.param("event_name").trim());
            p.put("event_time", r.param("event_time", Store.now().substring(0, 10)));
            p.put("shared_flg", "1".equals(r.param("shared_flg")) ? "1" : "0");
            p.put("panels_cover_photo", r.param("panels_cover_photo", ""));
            p.put("video", new JSONArray());
            int serial = panels(s, m).stream().mapToInt(x -> x.getIntValue("serial_number")).max().orElse(0) + 1;
            JSONObject after = panelOrNull(s, r.param("panels_id"));
            if (after != null) {// 插在该展板之后：同一天，序号紧随其后
                String day = after.getString("event_time");
                serial = after.getIntValue("serial_number") + 1;
                for (JSONObject x : panels(s, m)) {
                    if (day.equals(x.getString("event_time")) && x.getIntValue("serial_number") >= serial) {
                        x.put("serial_number", String.valueOf(x.getIntValue("serial_number") + 1));
                    }
                }
                p.put("event_time", day);
            }
            p.put("serial_number", String.valueOf(serial));
            s.insert("panels", "panels_id", p);
            record(s, m, me, "1", "1", p.getString("panels_id"), p.getString("event_name"), p.getString("panels_id"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject x : sorted(panels(s, m), r.param("sortord", "asc"))) {
                out.add(panel(s, m, x).fluentPut("isNewCreatePanel", x == p));
            }
            return ok("新建成功", out);
        });
        // Answers the edited panel alone (first), marked as the current one.
        b.route("/appUserPanels/updatePanelsMessageNew", r -> {
            JSONObject m = museumById(s, r.param("official_history_id"));
            JSONObject p = editablePanel(s, m, r);
            if (r.param("event_name", "").trim().isEmpty()) throw new Backend.Refusal("请输入展板标题");
            p.put("event_name", r.param("event_name").trim());
            p.put("event_time", r.param("event_time", p.getString("event_time")));
            p.put("shared_flg", "1".equals(r.param("shared_flg")) ? "1" : "0");
            p.put("panels_cover_photo", r.param("panels_cover_photo", p.getString("panels_cover_photo")));
            p.put("updated_at", Store.now());
            record(s, m, r.param("sys_account_id"), "1", "2", p.getString("panels_id"), p.getString("event_name"), p.getString("panels_id"));
            List<JSONObject> out = new ArrayList<>();
            out.add(panel(s, m, p).fluentPut("isNewCreatePanel", true));
            return ok("编辑成功", out);
        });
        b.route("/appUserPanels/deletePanels", r -> {
            JSONObject m = museumById(s, r.param("official_history_id"));
            JSONObject p = editablePanel(s, m, r);
            s.delete("panels", x -> x == p);
            record(s, m, r.param("sys_account_id"), "1", "3", p.getString("panels_id"), p.getString("event_name"), p.getString("panels_id"));
            return ok("删除成功", "");
        });
        // type "1": may the user edit that panel; "2": may the user add panels to the museum.
        b.route("/appUserPanels/selectUserPanelAuth", r -> {
            JSONObject m = museumById(s, r.param("official_history_id"));
            if ("2".equals(r.param("type"))) {
                if (role(s, m, r.param("sys_account_id", "")) == 0) throw new Backend.Refusal("您没有权限新建展板");
            } else {
                editablePanel(s, m, r);
            }
            return ok("", "");
        });
        // Panels whose title holds the text; private ones only for the owner and the co-builders.
        b.route("/appUserPanels/selectPanelsSearchList", r -> {
            JSONObject m = museumById(s, r.param("official_history_id"));
            String title = r.param("title", "");
            boolean member = role(s, m, r.param("sys_account_id", "")) > 0;
            List<JSONObject> rows = panels(s, m).stream().filter(p -> p.getString("event_name").contains(title)
                    && (member || !"1".equals(p.getString("shared_flg")))).collect(Collectors.toList());
            return r.page(sorted(rows, r.param("sortord", "asc"))).stream().map(p -> panel(s, m, p)).collect(Collectors.toList());
        });
        // The panels a user may put works onto: of the museum sent, else of every museum the user builds.
        b.route("/appUserPanels/selectDownPanelsList", r -> {
            String me = AccountRoutes.user(s, r.param("sys_account_id")).getString("sys_account_id");
            String id = r.param("official_history_id", "");
            if (!id.isEmpty() && role(s, museumById(s, id), me) == 0) throw new Backend.Refusal("您没有权限载入该馆");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : s.select("official_history", x -> (id.isEmpty() || id.equals(x.getString("official_history_id")))
                    && role(s, x, me) > 0)) {
                for (JSONObject p : sorted(panels(s, m), "asc")) rows.add(panel(s, m, p));
            }
            return r.page(rows);
        });
        // Puts one of the user's works (event_type 1 story, 2 album, 3 video, 4/5 audio) onto a panel; answers
        // every panel that now holds it.
        b.route("/appUserPanels/goDownInHistory", r -> {
            String me = r.param("sys_account_id", ""), type = r.param("event_type", ""), id = r.param("event_id", "");
            JSONObject p = panelOrNull(s, r.param("panels_id"));
            if (p == null) throw new Backend.Refusal("展板不存在");
            JSONObject m = museumById(s, p.getString("official_history_id"));
            if (role(s, m, me) == 0) throw new Backend.Refusal("您没有权限载入该馆");
            String[] t = "1".equals(type) ? new String[] {"story", "timeline_event_id", "timeline_event_title", "upload_file_path", "story", "2"}
                    : "2".equals(type) ? new String[] {"galary", "galary_id", "galary_title", "upload_file_path", "galary", "3"}
                    : "3".equals(type) ? new String[] {"video", "video_id", "video_desc", "video_cover_path", "video", "4"}
                    : "4".equals(type) || "5".equals(type) ? new String[] {"video", "video_id", "video_desc", "video_cover_path", "audio", "5"} : null;
            if (t == null) throw new Backend.Refusal("作品类型有误");
            JSONObject work = s.findOne(t[0], x -> id.equals(x.getString(t[1])));
            if (work == null) throw new Backend.Refusal("作品不存在");
            if (!me.equals(work.getString("account_id"))) throw new Backend.Refusal("只能载入自己的作品");
            String title = work.getString(t[2]), cover = work.getString(t[3]);
            if ("video".equals(t[4])) {
                JSONArray videos = p.getJSONArray("video");
                videos.removeIf(v -> id.equals(((JSONObject) v).getString("video_id")));
                videos.add(new JSONObject().fluentPut("video_id", id).fluentPut("video_desc", title).fluentPut("video_cover_path", cover));
                JSONObject first = videos.getJSONObject(0);
                p.put("video_id", first.getString("video_id"));
                p.put("video_title", first.getString("video_desc"));
                p.put("video_cover", first.getString("video_cover_path"));
            } else {
                p.put(t[4] + "_id", id);
                p.put(t[4] + "_title", title);
                if (!"audio".equals(t[4])) p.put(t[4] + "_cover", cover);
            }
            record(s, m, me, t[5], "1", id, title, p.getString("panels_id"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject x : s.select("panels", x -> holds(x, t[4], id))) {
                out.add(panel(s, museumById(s, x.getString("official_history_id")), x));
            }
            return ok("载入成功", out);
        });
        b.route("/appUserPanels/selectPanelStandard", r -> s.all("panel_standard"));
        // A WeChat order for more panels: recorded unpaid, answered as the pay request the app hands to WeChat.
        b.route("/appWeiXin/selectNumber", r -> {
            String me = AccountRoutes.user(s, r.param("sys_account_id")).getString("sys_account_id");
            JSONObject m = museumById(s, r.param("official_history_id"));
            String std = r.param("buy_panels_id", "");
            JSONObject st = s.findOne("panel_standard", x -> std.equals(x.getString("buy_panels_id")));
            if (st == null) throw new Backend.Refusal("请先选择展板套餐");
            String orderId = UUID.randomUUID().toString().replace("-", "");
            s.insert("panels_order", new JSONObject().fluentPut("orderID", orderId).fluentPut("sys_account_id", me)
                    .fluentPut("official_history_id", m.getString("official_history_id")).fluentPut("buy_panels_id", std)
                    .fluentPut("number", st.getString("number")).fluentPut("money", st.getString("money")).fluentPut("pay_status", "0"));
            // The pay request carries a fixed sign and an empty appid and partnerid, so WeChat Pay
            // would not take it. The WeChat Pay app interface expects a request signed with the
            // merchant's key and carrying the app's appid and the merchant's partnerid.
            return new JSONObject().fluentPut("orderID", orderId).fluentPut("appid", "").fluentPut("partnerid", "")
                    .fluentPut("prepayid", orderId).fluentPut("noncestr", orderId.substring(0, 16))
                    .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).fluentPut("packAge", "Sign=WXPay")
                    .fluentPut("sign", "stand-in");
        });

        // ---- co-building ----
        b.route("/appCommonHistory/selectCommonHistoryMemberMessage", r -> {
            String id = r.param("event_id", "");
            List<JSONObject> members = s.select("common_history_member", x -> id.equals(x.getString("official_history_id")));
            List<JSONObject> users = new ArrayList<>();
            for (JSONObject x : Store.page(members, 0, r.intParam("limit", 0))) {
                users.add(AccountRoutes.view(AccountRoutes.user(s, x.getString("sys_account_id"))));
            }
            return new JSONObject().fluentPut("commonHistoryNumber", String.valueOf(members.size()))
                    .fluentPut("commonHistoryMessage", users);
        });
        // Each member with what the asking user may do to them.
        b.route("/appCommonHistory/selectCommonHistoryMemberList", r -> {
            JSONObject m = museumById(s, r.param("event_id"));
            int mine = role(s, m, r.param("sys_account_id", ""));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject x : s.select("common_history_member", x -> m.getString("official_history_id").equals(x.getString("official_history_id")))) {
                JSONObject u = AccountRoutes.user(s, x.getString("sys_account_id"));
                int role = x.getIntValue("role_type");
                boolean creator = "1".equals(x.getString("isCreator"));
                out.add(new JSONObject().fluentPut("sys_account_id", u.getString("sys_account_id"))
                        .fluentPut("nickname", u.getString("nickname")).fluentPut("user_img", u.getString("user_img"))
                        .fluentPut("sys_desc", u.getString("sys_desc")).fluentPut("role_type", String.valueOf(role))
                        .fluentPut("role_id", String.valueOf(role)).fluentPut("role_name", ROLE_NAMES[role])
                        .fluentPut("isCreator", creator ? "1" : "0").fluentPut("account_role_type", String.valueOf(mine))
                        .fluentPut("isDelete", !creator && mine > role ? "1" : "0")
                        .fluentPut("setAdmin", !creator && mine == 3 && role == 1 ? "1" : "0")
                        .fluentPut("cancelAdmin", !creator && mine == 3 && role == 2 ? "1" : "0"));
            }
            return out;
        });
        b.route("/appCommonHistory/joinCommonHistoryMember", r -> {
            JSONObject m = museumById(s, r.param("event_id"));
            String me = AccountRoutes.user(s, r.param("sys_account_id")).getString("sys_account_id");
            if (!"3".equals(m.getString("create_type"))) throw new Backend.Refusal("该馆不是共建馆");
            if (role(s, m, me) > 0) throw new Backend.Refusal("您已是共建成员");
            join(s, m, me, "1");
            return ok("加入成功", museum(s, m));
        });
        b.route("/appCommonHistory/quitCommonHistoryMember", r -> {
            JSONObject m = museumById(s, r.param("event_id"));
            JSONObject x = member(s, m, r.param("sys_account_id", ""));
            if (x == null) throw new Backend.Refusal("您不是共建成员");
            if ("1".equals(x.getString("isCreator"))) throw new Backend.Refusal("创建者不能退出共建");
            s.delete("common_history_member", y -> y == x);
            return ok("已退出共建", "");
        });
        // Only the super admin (the creator) names or drops admins.
        b.route("/appCommonHistory/setCommonHistoryMember", r -> {
            JSONObject m = museumById(s, r.param("event_id"));
            JSONObject x = member(s, m, r.param("account_id", ""));
            String role = r.param("role_type", "");
            if (role(s, m, r.param("sys_account_id", "")) != 3 || x == null || "1".equals(x.getString("isCreator"))
                    || !("1".equals(role) || "2".equals(role))) {
                throw new Backend.Refusal("您没有权限设置该成员");
            }
            x.put("role_type", role);
            return ok("设置成功", "");
        });
        b.route("/appCommonHistory/deleteCommonHistoryMember", r -> {
            JSONObject m = museumById(s, r.param("event_id"));
            JSONObject x = member(s, m, r.param("account_id", ""));
            if (x == null || "1".equals(x.getString("isCreator"))
                    || role(s, m, r.param("sys_account_id", "")) <= x.getIntValue("role_type")) {
                throw new Backend.Refusal("您没有权限移出该成员");
            }
            s.delete("common_history_member", y -> y == x);
            return ok("已移出共建", "");
        });
        b.route("/appCommonHistoryRecord/selectCommonHistoryRecordList", r -> {
            String id = r.param("official_history_id", "");
            List<JSONObject> rows = s.select("common_history_record", x -> id.equals(x.getString("official_history_id")));
            rows.sort(Comparator.comparingInt((JSONObject x) -> x.getIntValue("common_record_id")).reversed());
            return r.page(rows).stream().map(x -> withUser(s, x, x.getString("sys_account_id"))).collect(Collectors.toList());
        });

        // ---- message board ----
        b.route("/appLeaveMessage/selectLeaveMessage", r -> {
            String id = r.param("event_id", ""), type = r.param("type", "");
            List<JSONObject> rows = s.select("leave_message", x -> id.equals(x.getString("event_id")) && type.equals(x.getString("type")));
            rows.sort(Comparator.comparingInt((JSONObject x) -> x.getIntValue("comment_id")).reversed());
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : r.page(rows)) {
                List<JSONObject> replies = new ArrayList<>();
                for (JSONObject x : s.select("leave_message_reply", y -> c.getString("comment_id").equals(y.getString("comment_id")))) {
                    JSONObject from = AccountRoutes.user(s, x.getString("reply_account_id")), to = AccountRoutes.user(s, x.getString("by_reply_account_id"));
                    replies.add(copy(x).fluentPut("reply_nickname", from.getString("nickname")).fluentPut("reply_img", from.getString("user_img"))
                            .fluentPut("by_reply_nickname", to.getString("nickname")).fluentPut("by_reply_img", to.getString("user_img")));
                }
                out.add(withUser(s, c, c.getString("sys_account_id")).fluentPut("reply", replies));
            }
            return out;
        });
        // commentType "1": a new message; "2": a reply under comment_id to to_account_id.
        b.route("/appLeaveMessage/insertLeaveMessage", r -> {
            String me = AccountRoutes.user(s, r.param("from_account_id")).getString("sys_account_id");
            String content = r.param("content", "").trim();
            if (content.isEmpty()) throw new Backend.Refusal("请输入留言内容");
            if ("2".equals(r.param("commentType"))) {
                String cid = r.param("comment_id", "");
                JSONObject c = s.findOne("leave_message", x -> cid.equals(x.getString("comment_id")));
                if (c == null) throw new Backend.Refusal("留言不存在");
                String to = AccountRoutes.user(s, r.param("to_account_id")).getString("sys_account_id");
                s.insert("leave_message_reply", "reply_id", new JSONObject().fluentPut("comment_id", cid)
                        .fluentPut("event_id", c.getString("event_id")).fluentPut("type", c.getString("type"))
                        .fluentPut("reply_account_id", me).fluentPut("by_reply_account_id", to)
                        .fluentPut("reply_content", content).fluentPut("reply_created_at", Store.now()));
                return ok("回复成功", "");
            }
            s.insert("leave_message", "comment_id", new JSONObject().fluentPut("event_id", r.param("event_id", ""))
                    .fluentPut("type", r.param("type", "")).fluentPut("sys_account_id", me).fluentPut("content", content)
                    .fluentPut("create_at", Store.now()));
            return ok("留言成功", "");
        });

        // ---- short share links: the code of http://short-link.example/t/{code} ----
        b.route("/appShareWeiXin/createShortShareUrl", r -> {
            String url = r.param("share_url", "");
            if (url.isEmpty()) throw new Backend.Refusal("链接不能为空");
            JSONObject row = s.findOne("short_url", x -> url.equals(x.getString("share_url")));
            if (row == null) {
                row = s.insert("short_url", new JSONObject().fluentPut("share_url", url)
                        .fluentPut("code", Long.toString(s.count("short_url", x -> true) + 100000L, 36)));
            }
            return row.getString("code");
        });
    }

    /** Copies the museum fields the create and edit forms send onto the row. */
    private static void fill(Store s, JSONObject m, Request r) {
        String name = r.param("official_history_name", "").trim(), type = r.param("official_history_type", "");
        if (name.isEmpty()) throw new Backend.Refusal("请填写馆名称");
        JSONObject t = s.findOne("history_type", x -> type.equals(x.getString("history_type_id")));
        if (t == null) throw new Backend.Refusal("请先选择馆类型");
        String sub = r.param("official_type_subclass_id", "");
        JSONObject st = s.findOne("history_subclass", x -> sub.equals(x.getString("official_type_subclass_id")));
        String createType = r.param("create_type", "1"), charge = "2".equals(r.param("charge_type")) ? "2" : "1";
        String phone = r.param("phone", "").trim();
        if ("2".equals(charge) && r.intParam("start_number", 0) < 3) throw new Backend.Refusal("馆收费至少从第三个展板开始");
        if (!phone.isEmpty() && !phone.equals(m.getString("construction_agent_phone"))) {
            AccountRoutes.checkCode(s, phone, r.param("code", ""));
        }
        if (!phone.isEmpty()) createType = "2";
        if ("3".equals(createType)) charge = "1";
        String tid = r.param("template_id", "");
        JSONObject tpl = s.findOne("history_template", x -> tid.isEmpty() ? x.getString("sys_account_id") == null
                : tid.equals(x.getString("template_id")));
        m.put("cover_photo", r.param("cover_photo", ""));
        m.put("official_history_name", name);
        m.put("official_history_desc", r.param("official_history_desc", ""));
        m.put("shared_flg", "1".equals(r.param("shared_flg")) ? "1" : "0");
        m.put("official_history_type", type);
        m.put("history_type_name", t.getString("title"));
        m.put("official_type_subclass_id", st == null ? "" : sub);
        m.put("subclass_name", st == null ? "" : st.getString("subclass_name"));
        m.put("template_id", tpl == null ? "" : tpl.getString("template_id"));
        m.put("cover_path", tpl == null ? "" : tpl.getString("cover_path"));
        m.put("construction_agent_phone", phone);
        m.put("start_number", "2".equals(charge) ? r.param("start_number") : "");
        m.put("charge_type", charge);
        m.put("reward", "1".equals(r.param("reward")) ? "1" : "2");
        m.put("create_type", "2".equals(createType) || "3".equals(createType) ? createType : "1");
    }

    /** The museum as the app reads it: with its owner's name and picture and its panel count. */
    static JSONObject museum(Store s, JSONObject m) {
        return withUser(s, m, m.getString("sys_account_id")).fluentPut("panels_number", String.valueOf(panels(s, m).size()));
    }

    /** The panel as the app reads it: with its creator's name and its museum's panel count and charge. */
    static JSONObject panel(Store s, JSONObject m, JSONObject p) {
        JSONObject out = withUser(s, p, p.getString("sys_account_id"));
        out.put("panels_username", out.getString("nickname"));
        out.put("panels_number", String.valueOf(panels(s, m).size()));
        out.put("charge_type", m.getString("charge_type"));
        return out;
    }

    static List<JSONObject> panels(Store s, JSONObject m) {
        String id = m.getString("official_history_id");
        return s.select("panels", p -> id.equals(p.getString("official_history_id")));
    }

    /** By event day, then serial number; "asc" or else descending. */
    private static List<JSONObject> sorted(List<JSONObject> rows, String sortord) {
        Comparator<JSONObject> c = Comparator.comparing((JSONObject p) -> p.getString("event_time"))
                .thenComparingInt(p -> p.getIntValue("serial_number"));
        rows.sort("asc".equals(sortord) ? c : c.reversed());
        return rows;
    }

    /** 0: no part in the museum; else the member's role_type (the owner and the 代建 agent count as super admin). */
    static int role(Store s, JSONObject m, String user) {
        if (user == null || user.isEmpty()) return 0;
        if (user.equals(m.getString("sys_account_id"))) return 3;
        String agent = m.getString("construction_agent_phone");
        if (agent != null && !agent.isEmpty() && s.findOne("user", u -> user.equals(u.getString("sys_account_id"))
                && agent.equals(u.getString("phone"))) != null) return 3;
        JSONObject x = member(s, m, user);
        return x == null ? 0 : x.getIntValue("role_type");
    }

    private static JSONObject member(Store s, JSONObject m, String user) {
        String id = m.getString("official_history_id");
        return s.findOne("common_history_member", x -> id.equals(x.getString("official_history_id")) && user.equals(x.getString("sys_account_id")));
    }

    private static void join(Store s, JSONObject m, String user, String role) {
        s.insert("common_history_member", new JSONObject().fluentPut("official_history_id", m.getString("official_history_id"))
                .fluentPut("sys_account_id", user).fluentPut("role_type", role).fluentPut("isCreator", "3".equals(role) ? "1" : "0"));
    }

    private static int quota(Store s, JSONObject m) {
        String id = m.getString("official_history_id");
        int bought = s.select("panels_order", o -> id.equals(o.getString("official_history_id")) && "1".equals(o.getString("pay_status")))
                .stream().mapToInt(o -> o.getIntValue("number")).sum();
        return s.all("panels_setting").get(0).getIntValue("free_number") + bought;
    }

    /** A record of a co-built museum's change: event_type 1 panel, 2 story, 3 album, 4 video, 5 audio; operation 1 add, 2 edit, 3 delete. */
    private static void record(Store s, JSONObject m, String user, String type, String op, String eventId, String name, String panelId) {
        if (!"3".equals(m.getString("create_type"))) return;
        s.insert("common_history_record", "common_record_id", new JSONObject().fluentPut("official_history_id", m.getString("official_history_id"))
                .fluentPut("sys_account_id", user).fluentPut("event_type", type).fluentPut("operation_event_type", op)
                .fluentPut("event_id", eventId).fluentPut("event_name", name).fluentPut("panels_id", panelId));
    }

    private static boolean holds(JSONObject p, String kind, String id) {
        if ("video".equals(kind)) {
            return p.getJSONArray("video").stream().anyMatch(v -> id.equals(((JSONObject) v).getString("video_id")));
        }
        return id.equals(p.getString(kind + "_id"));
    }

    private static JSONObject museumById(Store s, String id) {
        JSONObject m = id == null ? null : s.findOne("official_history", x -> id.equals(x.getString("official_history_id")));
        if (m == null) throw new Backend.Refusal("该馆不存在");
        return m;
    }

    private static JSONObject ownMuseum(Store s, String id, String user) {
        JSONObject m = museumById(s, id);
        if (!m.getString("sys_account_id").equals(user)) throw new Backend.Refusal("您没有权限修改该馆");
        return m;
    }

    private static JSONObject panelOrNull(Store s, String id) {
        return id == null || id.isEmpty() ? null : s.findOne("panels", x -> id.equals(x.getString("panels_id")));
    }

    /** The panel sent, if the user made it or is an admin of its museum. */
    private static JSONObject editablePanel(Store s, JSONObject m, Request r) {
        JSONObject p = panelOrNull(s, r.param("panels_id"));
        if (p == null || !m.getString("official_history_id").equals(p.getString("official_history_id"))) {
            throw new Backend.Refusal("展板不存在");
        }
        String me = r.param("sys_account_id", "");
        if (role(s, m, me) < 2 && !(role(s, m, me) > 0 && me.equals(p.getString("sys_account_id")))) {
            throw new Backend.Refusal("您没有权限编辑该展板");
        }
        return p;
    }

    private static JSONObject withUser(Store s, JSONObject row, String user) {
        JSONObject u = s.findOne("user", x -> x.getString("sys_account_id").equals(user));
        return copy(row).fluentPut("nickname", u == null ? "" : u.getString("nickname")).fluentPut("user_img", u == null ? "" : u.getString("user_img"));
    }

    private static JSONObject copy(JSONObject row) {
        return new JSONObject(new HashMap<>(row));
    }

    private static Backend.Raw ok(String message, Object data) {
        return answer(true, message, data);
    }

    /** A refusal that carries data (the app reads an error code from it). */
    private static Backend.Raw fail(String message, Object data) {
        return answer(false, message, data);
    }

    private static Backend.Raw answer(boolean result, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("result", result);
        o.put("message", message);
        o.put("data", data);
        return new Backend.Raw(JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect));
    }
}
