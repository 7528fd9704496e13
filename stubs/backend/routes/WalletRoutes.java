// Stand-in for the app's backend server: the wallet, payments, VIP, space, rewards.
package backend.routes;

import backend.Backend;
import backend.Rsa;
import backend.Store;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Tables: "balance" {balance_record_id, sys_account_id, available_balance}: what the stand-in holds; only balance
 * payments and withdrawals change it (a test may top it up itself). "pay_password" {sys_account_id, pwd}.
 * "money_record" (MoneyTransactionRecordEntity fields plus owner, whose record it is; event_type 4 withdraw
 * applied, 7 reward received, 10 paid content income, 13 balance spent). "withdraw" {sys_account_id,
 * withdraw_number, withdraw_type, money, status "1" pending}. "pay_order" (shared) {orderID, sys_account_id, type,
 * event_id (a ticket's museum) or work_id, price, status "0" unpaid / "1" paid}: WeChat orders stay unpaid, balance payments are paid.
 * "give_reward" (LikesDetailEntity fields: give_id, sys_account_id giver, account_id receiver, event_id, type,
 * money, title_works). "space_buy" {sys_account_id, space, title}; "charge_paid" {sys_account_id, event_id,
 * payType, charge_id}; "vip_trial" {sys_account_id}. From the seed: "vip_standard", "space_setting"
 * {free_space}, "space_price", "charge_standard" (type 1 museum ticket, 2 reward, 3 video charge).
 */
public final class WalletRoutes {
    /** pay_order type → the record list's goods type code. */
    private static final Map<String, String> GOODS = Map.of("space", "1", "tribute", "2", "activity", "3",
            "ticket", "5", "history_order", "6", "reward", "7", "video_charge", "8");
    private static final String[] PAY_KIND = {"", "ticket", "reward", "video_charge", "space", "panels"};
    /** reward type (1 story, 2 photo, 3 video, 4 museum, 5 audio) → table, id field, title field. */
    private static final String[][] WORK = {null, {"story", "timeline_event_id", "timeline_event_title"},
            {"galary", "galary_id", "galary_title"}, {"video", "video_id", "video_desc"},
            {"official_history", "official_history_id", "official_history_name"}, {"video", "video_id", "video_desc"}};

    private WalletRoutes() {
    }

    public static void register(Backend b) {
        Store s = b.store();
        b.route("/appHistoriographerOrders/selectBalanceMoney", r -> balance(s, id(s, r.param("sys_account_id"))));
        // type "1": may withdraw; "2": a withdrawal is still pending.
        b.route("/appHistoriographerOrders/setAccountMessageNumberFour", r -> {
            String id = id(s, Rsa.decrypt(r.param("numberOne", "")));
            JSONObject out = new JSONObject(new HashMap<>(balance(s, id)));
            out.put("type", s.count("withdraw", x -> id.equals(x.getString("sys_account_id")) && "1".equals(x.getString("status"))) > 0 ? "2" : "1");
            return out;
        });
        b.route("/appHistoriographerOrders/selectTransactionRecord", r -> {
            String id = r.param("sys_account_id", "");
            List<JSONObject> rows = s.select("money_record", x -> id.equals(x.getString("owner")));
            Collections.reverse(rows);
            return r.page(rows);
        });
        // Data: 1 wrong code, 2 phone unknown, 3 wrong password, 4 one pending, 5 balance short, 6 not above 0, 7 applied.
        b.route("/appHistoriographerOrders/setAccountMessageNumberThree", r -> {
            String phone = Rsa.decrypt(r.param("numberOne", ""));
            JSONObject user = s.findOne("user", x -> phone.equals(x.getString("phone")));
            if (!code(s, phone, r.param("numberThree"))) return "1";
            if (user == null) return "2";
            String id = user.getString("sys_account_id"), pwd = decrypt(r.param("numberTwo"));
            if (s.findOne("pay_password", x -> id.equals(x.getString("sys_account_id")) && x.getString("pwd").equals(pwd)) == null) return "3";
            if (s.count("withdraw", x -> id.equals(x.getString("sys_account_id")) && "1".equals(x.getString("status"))) > 0) return "4";
            BigDecimal money = money(r.param("money"));
            if (money.signum() <= 0) return "6";
            if (!add(s, id, money.negate())) return "5";
            s.insert("withdraw", new JSONObject().fluentPut("sys_account_id", id).fluentPut("withdraw_number", r.param("withdraw_number"))
                    .fluentPut("withdraw_type", r.param("withdraw_type")).fluentPut("money", str(money)).fluentPut("status", "1"));
            record(s, id, "4", "", "-" + str(money), null, "");
            return "7";
        });
        // The first payment password.
        b.route("/appHistoriographerOrders/setAccountMessageNumberOne", r -> {
            JSONObject user = byPhone(s, Rsa.decrypt(r.param("numberOne", "")));
            String pwd = decrypt(r.param("numberTwo"));
            if (!pwd.matches("\\d{6}")) throw new Backend.Refusal("请输入6位数字密码");
            if (!code(s, user.getString("phone"), r.param("numberThree"))) throw new Backend.Refusal("验证码错误");
            setPwd(s, user, pwd);
            return "1";
        });
        // Data: 1 changed, 2 not 6 digits, 3 wrong code, 5 code not 4 digits, 6 bad phone, 7 phone unknown.
        b.route("/appHistoriographerOrders/setAccountMessageNumberTwo", r -> {
            String phone = Rsa.decrypt(r.param("numberOne", "")), pwd = decrypt(r.param("numberTwo")), code = r.param("numberThree", "");
            if (!phone.matches("1\\d{10}")) return "6";
            JSONObject user = s.findOne("user", x -> phone.equals(x.getString("phone")));
            if (user == null) return "7";
            if (!code.matches("\\d{4}")) return "5";
            if (!pwd.matches("\\d{6}")) return "2";
            if (!code(s, phone, code)) return "3";
            setPwd(s, user, pwd);
            return "1";
        });
        b.route("/appWeiXin/selectOrder", r -> {
            String id = r.param("sys_account_id", "");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : s.select("pay_order", x -> id.equals(x.getString("sys_account_id")) && GOODS.containsKey(x.getString("type")))) {
                out.add(new JSONObject().fluentPut("goodsName", o.getOrDefault("goodsName", o.getString("type")))
                        .fluentPut("type", GOODS.get(o.getString("type"))).fluentPut("flag", "1".equals(o.getString("status")) ? "2" : "1")
                        .fluentPut("number", o.getString("orderID")).fluentPut("money", o.getString("price"))
                        .fluentPut("finsh_time", o.getString("updated_at") != null ? o.getString("updated_at") : o.getString("created_at")));
            }
            for (JSONObject o : s.select("panels_order", x -> id.equals(x.getString("sys_account_id")))) {
                out.add(new JSONObject().fluentPut("goodsName", o.getString("number") + "块展板").fluentPut("type", "4")
                        .fluentPut("flag", "1".equals(o.getString("pay_status")) ? "2" : "1").fluentPut("number", o.getString("orderID"))
                        .fluentPut("money", o.getString("money")).fluentPut("finsh_time", o.getString("created_at")));
            }
            return out;
        });

        // ---- VIP ----
        b.route("/appVipMember/selectVipMemberAuthStandard", r -> s.all("vip_standard"));
        // A trial plan (free, once) upgrades at once (type 1 + user); any other plan is a WeChat order (type 2), unpaid.
        b.route("/appWeiXin/vipNumber", r -> {
            JSONObject user = AccountRoutes.user(s, r.param("sys_account_id"));
            String id = user.getString("sys_account_id"), std = r.param("vip_auth_standard_id", "");
            JSONObject plan = s.findOne("vip_standard", x -> std.equals(x.getString("vip_auth_standard_id")));
            if (plan == null) throw new Backend.Refusal("请先选择套餐");
            if (!"2".equals(plan.getString("is_try_out"))) {
                if (s.findOne("vip_trial", x -> id.equals(x.getString("sys_account_id"))) != null) throw new Backend.Refusal("您已试用过会员");
                s.insert("vip_trial", new JSONObject().fluentPut("sys_account_id", id));
                String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plan.getLongValue("use_time") * 86400000L));
                s.update("user", x -> x == user, Map.of("isVIP", true, "end_time_finalStr", end));
                return ok("会员试用开通成功", new JSONObject().fluentPut("type", "1").fluentPut("result", AccountRoutes.view(user)));
            }
            return new JSONObject().fluentPut("type", "2").fluentPut("result", order(s, id, "vip", std, plan.getString("money"), "VIP会员"));
        });

        // ---- space ----
        b.route("/appSpaceSize/selectBuySpace", r -> s.all("space_price"));
        b.route("/appSpaceSize/selectUserSpace", r -> {
            String id = id(s, r.param("sys_account_id"));
            double total = Double.parseDouble(s.all("space_setting").get(0).getString("free_space"));
            for (JSONObject x : s.select("space_buy", x -> id.equals(x.getString("sys_account_id")))) total += x.getDoubleValue("space");
            // Used: the sizes (MB) of the user's uploaded photos.
            List<String> albums = s.select("galary", x -> id.equals(x.getString("account_id"))).stream()
                    .map(x -> x.getString("galary_id")).collect(Collectors.toList());
            double used = 0;
            for (JSONObject x : s.select("galary_item", x -> albums.contains(x.getString("galary_id")))) {
                try {
                    used += Double.parseDouble(x.getString("img_size"));
                } catch (RuntimeException e) {
                    // a photo without a size takes no space here
                }
            }
            return new JSONObject().fluentPut("total_space", fmt(total)).fluentPut("usable_space", fmt(used))
                    .fluentPut("residue_space", fmt(Math.max(0, total - used))).fluentPut("used_percent", String.valueOf((int) (used * 100 / total)));
        });
        b.route("/appSpaceSize/spaceUserDetails", r -> {
            String id = r.param("sys_account_id", "");
            return s.select("space_buy", x -> id.equals(x.getString("sys_account_id")));
        });
        b.route("/appWeiXin/number", r -> order(s, id(s, r.param("sys_account_id")), "space", spacePrice(s, r.param("space"), r.param("money")).getString("space"),
                r.param("money"), "空间" + r.param("space") + "MB"));

        // ---- rewards, paid content, the balance payment ----
        b.route("/appUserOfficialHistory/selectChargeStandard", r -> {
            String type = r.param("type", "");
            return s.select("charge_standard", x -> type.equals(x.getString("type")));
        });
        b.route("/appWeiXin/giveRewardOrdersNumber", r -> {
            BigDecimal money = money(r.param("money"));
            if (money.signum() <= 0) throw new Backend.Refusal("请选择赞赏金额");
            return order(s, id(s, r.param("sys_account_id")), "reward", r.param("event_id"), str(money), "赞赏");
        });
        b.route("/appWeiXin/chargePrepaidOrder", r -> {
            JSONObject std = charge(s, r.param("charge_id"));
            String kind = kind(r.param("payType"));
            return order(s, id(s, r.param("sys_account_id")), kind, r.param("event_id"), std.getString("money"), "ticket".equals(kind) ? "馆门票" : "视频付费");
        });
        // payType 1 museum ticket, 2 reward, 3 video charge, 4 space, 5 panels (a "panels_order" of the museum event_id,
        // charge_id its panel_standard). Paid only if the balance covers it.
        b.route("/appPay/balancePayPrepayOrder", r -> {
            JSONObject payer = AccountRoutes.user(s, r.param("sys_account_id"));
            String id = payer.getString("sys_account_id"), kind = kind(r.param("payType")), event = r.param("event_id", "");
            if (kind == null) throw new Backend.Refusal("支付项目有误");
            BigDecimal money = money(r.param("money"));
            String goods = "赞赏", pid = r.param("charge_id", "");
            JSONObject panels = "panels".equals(kind) ? s.findOne("panel_standard", x -> pid.equals(x.getString("buy_panels_id"))) : null;
            if ("space".equals(kind)) {
                spacePrice(s, event, r.param("money"));
                goods = "空间" + event + "MB";
            } else if ("panels".equals(kind)) {
                if (panels == null) throw new Backend.Refusal("请先选择展板套餐");
                money = money(panels.getString("money"));
                goods = panels.getString("number") + "块展板";
            } else if (!"reward".equals(kind)) {
                JSONObject std = charge(s, r.param("charge_id"));
                money = money(std.getString("money"));
                goods = "ticket".equals(kind) ? "馆门票" : "视频付费";
            }
            if (money.signum() <= 0) throw new Backend.Refusal("支付金额有误");
            if (!add(s, id, money.negate())) throw new Backend.Refusal("余额不足，请选择其他支付方式");
            JSONObject order = panels != null ? s.insert("panels_order", new JSONObject().fluentPut("orderID", UUID.randomUUID().toString().replace("-", ""))
                    .fluentPut("sys_account_id", id).fluentPut("official_history_id", event).fluentPut("buy_panels_id", pid)
                    .fluentPut("number", panels.getString("number")).fluentPut("money", str(money)).fluentPut("pay_status", "1"))
                    : s.insert("pay_order", "orderID", new JSONObject().fluentPut("sys_account_id", id).fluentPut("type", kind)
                    .fluentPut(target(kind), event).fluentPut("price", str(money)).fluentPut("goodsName", goods).fluentPut("status", "1"));
            record(s, id, "13", event, "-" + str(money), null, goods);
            String receiver = r.param("account_id", "");
            if ("space".equals(kind)) {
                s.insert("space_buy", new JSONObject().fluentPut("sys_account_id", id).fluentPut("space", event).fluentPut("title", "购买空间"));
            } else if ("reward".equals(kind)) {
                String type = r.param("reward_type", "");
                String title = title(s, type, event);
                s.insert("give_reward", "give_id", new JSONObject().fluentPut("sys_account_id", id).fluentPut("account_id", receiver)
                        .fluentPut("event_id", event).fluentPut("type", type).fluentPut("money", str(money)).fluentPut("title_works", title));
                String[] w = type.matches("[1-5]") ? WORK[Integer.parseInt(type)] : null;
                if (w != null) s.update(w[0], x -> event.equals(x.getString(w[1])), x -> x.put("rewardNumber", String.valueOf(rewarders(s, type, event).size())));
                credit(s, receiver, money, "7", event, payer, title);
            } else if (panels == null) {
                s.insert("charge_paid", new JSONObject().fluentPut("sys_account_id", id).fluentPut("event_id", event)
                        .fluentPut("payType", r.param("payType")).fluentPut("charge_id", r.param("charge_id")));
                credit(s, receiver, money, "10", event, payer, goods);
            }
            return ok("支付成功", order.getString("orderID"));
        });
        // The rewards of one work, or (without event_id) the rewards I received.
        b.route("/appGiveReward/selectGiveRewardMessageList", r -> {
            String me = r.param("sys_account_id", ""), type = r.param("type", ""), event = r.param("event_id", "");
            List<JSONObject> rows = s.select("give_reward", x -> event.isEmpty() ? me.equals(x.getString("account_id"))
                    : event.equals(x.getString("event_id")) && type.equals(x.getString("type")));
            Collections.reverse(rows);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject x : r.page(rows)) {
                JSONObject u = s.findOne("user", y -> x.getString("sys_account_id").equals(y.getString("sys_account_id")));
                out.add(new JSONObject(new HashMap<>(x)).fluentPut("nickname", u == null ? "" : u.getString("nickname"))
                        .fluentPut("user_img", u == null ? "" : u.getString("user_img")));
            }
            return out;
        });
    }

    /** The user's balance row, made with 0.00 on first use. */
    private static JSONObject balance(Store s, String id) {
        JSONObject row = s.findOne("balance", x -> id.equals(x.getString("sys_account_id")));
        return row != null ? row : s.insert("balance", "balance_record_id", new JSONObject().fluentPut("sys_account_id", id)
                .fluentPut("available_balance", "0.00"));
    }

    /** Adds delta to the balance unless that would take it below 0; false when it would. */
    private static boolean add(Store s, String id, BigDecimal delta) {
        JSONObject row = balance(s, id);
        BigDecimal next = money(row.getString("available_balance")).add(delta);
        if (next.signum() < 0) return false;
        s.update("balance", x -> x == row, x -> x.put("available_balance", str(next)));
        return true;
    }

    private static void credit(Store s, String receiver, BigDecimal money, String eventType, String event, JSONObject payer, String title) {
        if (receiver.equals(payer.getString("sys_account_id")) || s.findOne("user", x -> receiver.equals(x.getString("sys_account_id"))) == null) return;
        add(s, receiver, money);
        record(s, receiver, eventType, event, str(money), payer, title);
    }

    private static void record(Store s, String owner, String eventType, String event, String money, JSONObject other, String title) {
        s.insert("money_record", new JSONObject().fluentPut("owner", owner).fluentPut("event_type", eventType).fluentPut("event_id", event)
                .fluentPut("money", money).fluentPut("event_title", title)
                .fluentPut("sys_account_id", other == null ? "" : other.getString("sys_account_id"))
                .fluentPut("nickname", other == null ? "" : other.getString("nickname"))
                .fluentPut("user_img", other == null ? "" : other.getString("user_img")));
    }

    private static List<JSONObject> rewarders(Store s, String type, String event) {
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject x : s.select("give_reward", x -> event.equals(x.getString("event_id")) && type.equals(x.getString("type")))) {
            JSONObject u = s.findOne("user", y -> x.getString("sys_account_id").equals(y.getString("sys_account_id")));
            if (u != null && users.stream().noneMatch(y -> y.getString("sys_account_id").equals(u.getString("sys_account_id")))) {
                users.add(AccountRoutes.view(u));
            }
        }
        return users;
    }

    private static String title(Store s, String type, String event) {
        String[] w = type.matches("[1-5]") ? WORK[Integer.parseInt(type)] : null;
        JSONObject work = w == null ? null : s.findOne(w[0], x -> event.equals(x.getString(w[1])));
        return work == null ? "" : String.valueOf(work.getOrDefault(w[2], ""));
    }

    /** A WeChat order, recorded unpaid, answered as the pay request the app hands to WeChat. */
    private static JSONObject order(Store s, String id, String kind, String event, String price, String goods) {
        JSONObject o = s.insert("pay_order", "orderID", new JSONObject().fluentPut("sys_account_id", id).fluentPut("type", kind)
                .fluentPut(target(kind), event).fluentPut("price", price).fluentPut("goodsName", goods).fluentPut("status", "0"));
        // The sign is fixed text and partnerid is "0", unlike a real WeChat Pay app request, whose
        // sign is computed over its other fields.
        return new JSONObject().fluentPut("orderID", o.getString("orderID")).fluentPut("appid", "YOUR_WECHAT_APP_ID")
                .fluentPut("partnerid", "0").fluentPut("prepayid", "wx" + o.getString("orderID")).fluentPut("packAge", "Sign=WXPay")
                .fluentPut("noncestr", UUID.randomUUID().toString().replace("-", ""))
                .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).fluentPut("sign", "stand-in");
    }

    private static void setPwd(Store s, JSONObject user, String pwd) {
        String id = user.getString("sys_account_id");
        s.delete("pay_password", x -> id.equals(x.getString("sys_account_id")));
        s.insert("pay_password", new JSONObject().fluentPut("sys_account_id", id).fluentPut("pwd", pwd));
        s.update("user", x -> x == user, Map.of("isPaymentCode", "1"));
    }

    private static JSONObject spacePrice(Store s, String space, String money) {
        JSONObject p = s.findOne("space_price", x -> x.getString("space").equals(space) && money(x.getString("money")).compareTo(money(money)) == 0);
        if (p == null) throw new Backend.Refusal("请选择空间大小");
        return p;
    }

    private static JSONObject charge(Store s, String chargeId) {
        JSONObject c = s.findOne("charge_standard", x -> x.getString("charge_id").equals(chargeId));
        if (c == null) throw new Backend.Refusal("请选择收费标准");
        return c;
    }

    /** Only a ticket order names its museum as event_id (what VisitRoutes takes for a paid ticket); others name their work_id. */
    private static String target(String kind) {
        return "ticket".equals(kind) ? "event_id" : "work_id";
    }

    private static String kind(String payType) {
        return payType != null && payType.matches("[1-5]") ? PAY_KIND[Integer.parseInt(payType)] : null;
    }

    private static String id(Store s, String id) {
        return AccountRoutes.user(s, id).getString("sys_account_id");
    }

    private static JSONObject byPhone(Store s, String phone) {
        JSONObject user = s.findOne("user", x -> phone.equals(x.getString("phone")));
        if (user == null) throw new Backend.Refusal("电话号码未注册");
        return user;
    }

    /** True (and the code used up) when code is the last one sent to phone. */
    private static boolean code(Store s, String phone, String code) {
        return s.delete("sms_code", x -> phone.equals(x.getString("phone")) && x.getString("code").equals(code)) > 0;
    }

    private static String decrypt(String v) throws Exception {
        return v == null || v.isEmpty() ? "" : Rsa.decrypt(v);
    }

    private static BigDecimal money(String v) {
        try {
            return new BigDecimal(v.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String str(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String fmt(double mb) {
        return new BigDecimal(mb).setScale(2, RoundingMode.HALF_UP).toPlainString();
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
