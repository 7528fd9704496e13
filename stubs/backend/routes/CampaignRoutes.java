// Stand-in for the app's backend server: sponsored campaigns.
package backend.routes;

import backend.Backend;
import backend.Request;
import backend.Rsa;
import backend.Store;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Tables: "activity_account" (campaign admins: activity_account_id, phone, password, activity_account_name, ...),
 * "activity" (ActivityEntity fields; audit_status "0" to review, "1" to pay, "2" paid, "3" running; activity_status
 * "1" valid; sponsor_id = sponsor ids, comma separated), "activity_sponsor" (SponsorEntity fields, owned by an admin),
 * "activity_engagement" (who joined: sys_account_id, activity_id), "activity_prize" (prize works the admins award:
 * reward_id, sys_account_id, activity_id, type, title, picture, ranking, whether_to_accept, accept_code), and from
 * the seed "activity_contractor" (the platform's campaign offer) and "activity_price" (the fee). A new campaign is
 * reviewed at once and waits for its fee, which stays unpaid; "pay_order" keeps the order (type "activity").
 */
public final class CampaignRoutes {
    private CampaignRoutes() {
    }

    public static void register(Backend b) {
        Store s = b.store();

        // ---- admins ----
        // logoType 1: phone + password; 2: phone + SMS code.
        b.route("/applogin/activityLogin", r -> {
            String phone = r.param("phone", "").trim();
            JSONObject admin = s.findOne("activity_account", x -> phone.equals(x.getString("phone")));
            if ("2".equals(r.param("logoType"))) {
                AccountRoutes.checkCode(s, phone, r.param("code"));
                if (admin == null) throw new Backend.Refusal("该手机号未注册");
            } else if (admin == null || !r.param("password", "").equals(admin.getString("password"))) {
                throw new Backend.Refusal("账号或密码错误");
            }
            return ok("登录成功", view(admin));
        });
        // The app's path ends in a space (ActivityRegisterActivity), so both spellings are served.
        Backend.Handler register = r -> {
            String phone = r.param("phone", "").trim(), password = r.param("password", "");
            if (!phone.matches("1\\d{10}")) throw new Backend.Refusal("手机号码格式不正确");
            if (password.length() < 6) throw new Backend.Refusal("登录密码不能少于6位");
            AccountRoutes.checkCode(s, phone, r.param("code"));
            if (s.findOne("activity_account", x -> phone.equals(x.getString("phone"))) != null) {
                throw new Backend.Refusal("该手机号已注册");
            }
            JSONObject row = new JSONObject();
            for (String k : new String[] {"activity_account_name", "activity_account_email", "user_img", "activity_account_desc"}) {
                row.put(k, r.param(k, ""));
            }
            row.fluentPut("phone", phone).fluentPut("password", password).fluentPut("activity_account_status", "1");
            return ok("注册成功", view(s.insert("activity_account", "activity_account_id", row)));
        };
        b.route("/appregister/activityRegister", register);
        b.route("/appregister/activityRegister ", register);
        b.route("/appActivity/selectActivityContractorMessage", r -> s.all("activity_contractor").get(0));

        // ---- campaigns ----
        b.route("/appActivity/insertActivity", r -> {
            String admin = admin(s, r).getString("activity_account_id");
            JSONObject row = new JSONObject();
            for (String k : new String[] {"activity_name", "activities_for_short", "activity_desc", "activity_rule", "sponsor_website",
                    "activity_picture", "reward_rule", "activity_scope", "start_time", "end_time", "appraise_rule", "activity_contact",
                    "organizer", "sponsor_id"}) {
                row.put(k, r.param(k, ""));
            }
            row.fluentPut("activity_account_id", admin).fluentPut("activity_contact_phone", r.param("activity_contact_phone", ""))
                    .fluentPut("activity_status", "1").fluentPut("audit_status", "1")
                    .fluentPut("money", s.all("activity_price").get(0).getString("money"));
            s.insert("activity", "activity_id", row);
            return ok("申请成功，请支付活动费用", "");
        });
        // type 1: an admin's campaigns; 2: running ones, most joined first; 3: those a user joined; 4: all running ones.
        b.route("/appActivity/selectActivityAccountAllActivity", r -> {
            String type = r.param("type", "4"), admin = r.param("activity_account_id", ""), me = r.param("sys_account_id", "");
            List<JSONObject> rows;
            if ("1".equals(type)) {
                rows = s.select("activity", x -> admin.equals(x.getString("activity_account_id")));
            } else if ("3".equals(type)) {
                List<String> joined = s.select("activity_engagement", x -> me.equals(x.getString("sys_account_id"))).stream()
                        .map(x -> x.getString("activity_id")).collect(Collectors.toList());
                rows = s.select("activity", x -> joined.contains(x.getString("activity_id")));
            } else {
                rows = s.select("activity", x -> "3".equals(x.getString("audit_status")) && "1".equals(x.getString("activity_status"))
                        && ("4".equals(type) || Store.now().compareTo(x.getString("end_time")) < 0));
            }
            List<JSONObject> out = rows.stream().map(x -> activity(s, x)).collect(Collectors.toList());
            out.sort("2".equals(type) ? Comparator.comparing((JSONObject x) -> x.getIntValue("number_people")).reversed()
                    : Comparator.comparing((JSONObject x) -> x.getLongValue("activity_id")).reversed());
            return out;
        });
        // type 0: {activityMessage, sponsorMessage}; type 1: the campaign alone, its id as a scanned QR code (RSA).
        b.route("/appActivity/selectActivityMessage", r -> {
            if ("1".equals(r.param("type"))) {
                String id;
                try {
                    id = Rsa.decrypt(r.param("activity_id", ""));
                } catch (Exception e) {
                    throw new Backend.Refusal("未扫描到信息");
                }
                return activity(s, activityById(s, id));
            }
            JSONObject a = activityById(s, r.param("activity_id", ""));
            return new JSONObject().fluentPut("activityMessage", activity(s, a)).fluentPut("sponsorMessage", sponsors(s, a));
        });
        b.route("/appActivity/selectActivitySponsorByActivityID", r -> sponsors(s, activityById(s, r.param("activity_id", ""))));
        b.route("/appActivity/insertUserEngagement", r -> {
            String me = AccountRoutes.user(s, r.param("sys_account_id")).getString("sys_account_id");
            JSONObject a = activityById(s, r.param("activity_id", ""));
            if (!"3".equals(a.getString("audit_status")) || !"1".equals(a.getString("activity_status"))
                    || Store.now().compareTo(a.getString("end_time")) > 0) {
                throw new Backend.Refusal("该活动不在进行中");
            }
            if (s.findOne("activity_engagement", x -> me.equals(x.getString("sys_account_id"))
                    && a.getString("activity_id").equals(x.getString("activity_id"))) != null) {
                throw new Backend.Refusal("您已参加该活动");
            }
            s.insert("activity_engagement", new JSONObject().fluentPut("sys_account_id", me)
                    .fluentPut("activity_id", a.getString("activity_id")).fluentPut("activity_account_id", a.getString("activity_account_id")));
            return ok("参加成功", activity(s, a));
        });
        // Works of a campaign: the public works its participants made while it ran.
        b.route("/appActivity/selectFindTimeeventActivity", r -> works(b, r, "story", "timeline_event_id", x -> "1".equals(x.getString("shared_flg"))));
        b.route("/appActivity/selectFindGalaryActivity", r -> works(b, r, "galary", "galary_id", x -> "0".equals(x.getString("shared_flg"))));
        b.route("/appActivity/selectFindVideoActivity", r -> works(b, r, "video", "video_id", media("1")));
        b.route("/appActivity/selectFindAudioActivity", r -> works(b, r, "video", "video_id", media("2")));

        // ---- sponsors ----
        b.route("/appActivity/selectActivitySponsor", r -> {
            String admin = admin(s, r).getString("activity_account_id");
            return s.select("activity_sponsor", x -> admin.equals(x.getString("activity_account_id")));
        });
        b.route("/appActivity/insertActivitySponsor", r -> {
            JSONObject row = sponsorFields(r).fluentPut("activity_account_id", admin(s, r).getString("activity_account_id"));
            return ok("添加成功", s.insert("activity_sponsor", "sponsor_id", row));
        });
        b.route("/appActivity/updateActivitySponsor", r -> {
            JSONObject sp = ownSponsor(s, r);
            s.update("activity_sponsor", x -> x == sp, sponsorFields(r));
            return ok("修改成功", sp);
        });
        b.route("/appActivity/deleteActivitySponsor", r -> {
            JSONObject sp = ownSponsor(s, r);
            s.delete("activity_sponsor", x -> x == sp);
            return ok("删除成功", "");
        });
        b.route("/appActivity/editActivitySponsorId", r -> {
            JSONObject a = activityById(s, r.param("activity_id", ""));
            if (!a.getString("activity_account_id").equals(admin(s, r).getString("activity_account_id"))) {
                throw new Backend.Refusal("无权修改该活动");
            }
            s.update("activity", x -> x == a, Map.of("sponsor_id", r.param("sponsor_id", "")));
            return ok("保存成功", "");
        });

        // ---- the fee: a WeChat order, recorded unpaid ----
        b.route("/appWeiXin/activityNumber", r -> {
            String admin = admin(s, r).getString("activity_account_id");
            JSONObject a = activityById(s, r.param("activity_id", ""));
            if (!admin.equals(a.getString("activity_account_id"))) throw new Backend.Refusal("无权支付该活动");
            if (!"1".equals(a.getString("audit_status"))) throw new Backend.Refusal("该活动无需支付");
            JSONObject order = s.insert("pay_order", "orderID", new JSONObject().fluentPut("activity_account_id", admin)
                    .fluentPut("type", "activity").fluentPut("event_id", a.getString("activity_id"))
                    .fluentPut("price", a.getString("money")).fluentPut("status", "0"));
            // The appid, partnerid and sign are fixed values here and the prepayid is only built
            // from the order id, so the WeChat SDK in the app cannot complete this payment; the
            // order stays at status "0" and the campaign stays at audit_status "1".
            return new JSONObject().fluentPut("orderID", order.getString("orderID")).fluentPut("appid", "YOUR_WECHAT_APP_ID")
                    .fluentPut("partnerid", "0").fluentPut("prepayid", "wx" + order.getString("orderID")).fluentPut("packAge", "Sign=WXPay")
                    .fluentPut("noncestr", UUID.randomUUID().toString().replace("-", ""))
                    .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).fluentPut("sign", "stand-in");
        });

        // ---- prizes ----
        b.route("/appActivity/selectPrizeWorks", r -> {
            String me = AccountRoutes.user(s, r.param("sys_account_id")).getString("sys_account_id");
            return s.select("activity_prize", x -> me.equals(x.getString("sys_account_id"))).stream().map(x -> {
                JSONObject out = new JSONObject(new HashMap<>(x));
                out.remove("accept_code");
                JSONObject a = activityById(s, x.getString("activity_id"));
                return out.fluentPut("activity_name", a.getString("activity_name")).fluentPut("activities_for_short", a.getString("activities_for_short"));
            }).collect(Collectors.toList());
        });
        b.route("/appActivity/selectAcceptCode", r -> {
            String me = r.param("sys_account_id", ""), id = r.param("reward_id", "");
            JSONObject prize = s.findOne("activity_prize", x -> id.equals(x.getString("reward_id")) && me.equals(x.getString("sys_account_id")));
            if (prize == null) throw new Backend.Refusal("获奖信息不存在");
            if (!"2".equals(prize.getString("whether_to_accept"))) throw new Backend.Refusal("当前已领奖");
            return prize.getString("accept_code");
        });
    }

    private static JSONObject view(JSONObject admin) {
        JSONObject out = new JSONObject(new HashMap<>(admin));
        out.remove("password");
        return out;
    }

    private static JSONObject admin(Store s, Request r) {
        String id = r.param("activity_account_id", "");
        JSONObject admin = s.findOne("activity_account", x -> id.equals(x.getString("activity_account_id")));
        if (admin == null) throw new Backend.Refusal("请先登录");
        return admin;
    }

    private static JSONObject activityById(Store s, String id) {
        JSONObject a = s.findOne("activity", x -> id.equals(x.getString("activity_id")));
        if (a == null) throw new Backend.Refusal("活动不存在");
        return a;
    }

    /** A campaign as the app reads it: with how many have joined. */
    private static JSONObject activity(Store s, JSONObject a) {
        JSONObject out = new JSONObject(new HashMap<>(a));
        out.put("number_people", String.valueOf(s.count("activity_engagement", x -> a.getString("activity_id").equals(x.getString("activity_id")))));
        return out;
    }

    private static List<JSONObject> sponsors(Store s, JSONObject a) {
        List<String> ids = Arrays.asList(String.valueOf(a.getString("sponsor_id")).split(","));
        return s.select("activity_sponsor", x -> ids.contains(x.getString("sponsor_id")));
    }

    private static JSONObject sponsorFields(Request r) {
        JSONObject row = new JSONObject();
        for (String k : new String[] {"sponsor_name", "sponsor_desc", "sponsor_website", "sponsor_logo", "sponsor_picture"}) {
            row.put(k, r.param(k, ""));
        }
        return row;
    }

    private static JSONObject ownSponsor(Store s, Request r) {
        String admin = admin(s, r).getString("activity_account_id"), id = r.param("sponsor_id", "");
        JSONObject sp = s.findOne("activity_sponsor", x -> id.equals(x.getString("sponsor_id")) && admin.equals(x.getString("activity_account_id")));
        if (sp == null) throw new Backend.Refusal("赞助商不存在");
        return sp;
    }

    private static Predicate<JSONObject> media(String uploadType) {
        return x -> "0".equals(x.getString("shared_flg")) && "1".equals(x.getString("video_status")) && uploadType.equals(x.getString("upload_type"));
    }

    private static List<JSONObject> works(Backend b, Request r, String table, String idField, Predicate<JSONObject> published) {
        Store s = b.store();
        JSONObject a = activityById(s, r.param("activity_id", ""));
        List<String> joined = s.select("activity_engagement", x -> a.getString("activity_id").equals(x.getString("activity_id"))).stream()
                .map(x -> x.getString("sys_account_id")).collect(Collectors.toList());
        List<JSONObject> rows = s.select(table, published.and(x -> joined.contains(x.getString("account_id"))
                && String.valueOf(x.getString("created_at")).compareTo(a.getString("start_time")) >= 0
                && String.valueOf(x.getString("created_at")).compareTo(a.getString("end_time")) <= 0));
        rows.sort(Comparator.comparing((JSONObject x) -> x.getLongValue(idField)).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : r.page(rows)) {
            JSONObject w = new JSONObject(new HashMap<>(x));
            JSONObject u = s.findOne("user", y -> x.getString("account_id").equals(y.getString("sys_account_id")));
            out.add(w.fluentPut("nickname", u == null ? "" : u.getString("nickname")).fluentPut("user_img", u == null ? "" : u.getString("user_img"))
                    .fluentPut("num", SocialRoutes.comments(s, table, x.getString(idField))));
        }
        return out;
    }

    /** A success whose message the app shows. */
    private static Backend.Raw ok(String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("result", true);
        o.put("message", message);
        o.put("data", data);
        return new Backend.Raw(JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect));
    }
}
