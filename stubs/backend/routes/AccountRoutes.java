// Stand-in for the app's backend server: log in, register, the user's profile, passwords, binding, settings, invitations.
package backend.routes;

import backend.Backend;
import backend.Request;
import backend.Rsa;
import backend.Store;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Table "user": keyed by sys_account_id, the UserEntity fields plus "password" (and "invite_id", who invited
 * the user). "sms_code": the codes sent, one per phone. "region": provinces (type 1), cities (2) and counties
 * (3) under "parent"; "ifBuy" is "1" for a county already bought out. "integral": points, {sys_account_id,
 * title, score (signed)}. "help_article"/"notice_article": articles from the seed. "opinion": feedback.
 */
public final class AccountRoutes {
    private static final Random RANDOM = new Random();

    private AccountRoutes() {
    }

    public static void register(Backend b) {
        Store s = b.store();
        // codeType: 1 register, 13 change phone and 15 bind phone need a new phone; 2 forgotten password and 4 log
        // in need a registered one (a user or a campaign admin); the other areas' types are sent as asked.
        b.route("/appregister/getVerification", r -> {
            String phone = r.param("phone", "").trim(), type = r.param("codeType", "");
            if (!phone.matches("1\\d{10}")) throw new Backend.Refusal("手机号码格式不正确");
            boolean known = byPhone(s, phone) != null;
            if (known && "1".equals(type)) throw new Backend.Refusal("该手机号已注册");
            if (known && ("13".equals(type) || "15".equals(type))) throw new Backend.Refusal("该手机号已被绑定");
            if (("2".equals(type) || "4".equals(type)) && !known
                    && s.findOne("activity_account", x -> phone.equals(x.getString("phone"))) == null) {
                throw new Backend.Refusal("该手机号未注册");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            s.delete("sms_code", x -> phone.equals(x.getString("phone")));
            s.insert("sms_code", new JSONObject().fluentPut("phone", phone).fluentPut("code", code).fluentPut("codeType", type));
            // The code is only printed to standard error here and no SMS goes out, although the
            // reply tells the app it was sent; whoever tests a sign-up or a code log-in reads the
            // four digits from the server's console.
            System.err.println("[backend] SMS code for " + phone + ": " + code);
            return ok("验证码已发送", "");
        });
        b.route("/appregister/register", r -> {
            String phone = r.param("phone", "").trim(), password = r.param("password", "");
            if (!phone.matches("1\\d{10}")) throw new Backend.Refusal("手机号码格式不正确");
            if (password.length() < 6) throw new Backend.Refusal("登录密码不能少于6位");
            checkCode(s, phone, r.param("code"));
            if (byPhone(s, phone) != null) throw new Backend.Refusal("该手机号已注册");
            JSONObject row = new JSONObject();
            row.put("phone", phone);
            row.put("password", password);
            row.put("nickname", r.param("nickname", phone.substring(7)));
            row.put("hadPwd", "1");
            row.put("isPaymentCode", "2");
            return ok("注册成功", view(FamilyRoutes.withOwnTree(s, withLine(s.insert("user", "sys_account_id", row)))));
        });
        // logoType 1: phone (or email) + password; 2: phone + SMS code.
        b.route("/applogin/login", r -> {
            String phone = r.param("phone", "").trim();
            JSONObject user = s.findOne("user", x -> phone.equals(x.getString("phone"))
                    || phone.equals(x.getString("sys_account_email")));
            if ("2".equals(r.param("logoType"))) {
                checkCode(s, phone, r.param("code"));
                if (user == null) throw new Backend.Refusal("该手机号未注册");
            } else if (user == null || !r.param("password", "").equals(user.getString("password"))) {
                throw new Backend.Refusal("账号或密码错误");
            }
            return ok("登录成功", view(user));
        });
        // The stand-in's WeChat hands back the account's openid as the auth code. Type 1: a known openid logs in
        // (type "2" + user), a new one asks for the sex (type "1"); type 2 makes the account.
        b.route("/applogin/weiXinLogin", r -> {
            if ("2".equals(r.param("type"))) {
                String openid = r.param("openid", "");
                if (openid.isEmpty()) throw new Backend.Refusal("授权失败");
                JSONObject user = byOpenid(s, openid);
                if (user == null) {
                    user = new JSONObject();
                    user.put("wx_open_id", openid);
                    user.put("unionid", r.param("unionid"));
                    user.put("nickname", r.param("nickname"));
                    user.put("wx_nickname", r.param("nickname"));
                    user.put("sex", r.param("sex"));
                    user.put("hadPwd", "2");
                    user.put("isPaymentCode", "2");
                    FamilyRoutes.withOwnTree(s, withLine(s.insert("user", "sys_account_id", user)));
                }
                return ok("登录成功", view(user));
            }
            String openid = r.param("code", "");
            if (openid.isEmpty()) throw new Backend.Refusal("授权失败");
            JSONObject user = byOpenid(s, openid), data = new JSONObject();
            if (user != null) {
                data.put("type", "2");
                data.put("user", view(user));
            } else {
                data.put("type", "1");
                data.put("openid", openid);
                data.put("unionid", openid);
                data.put("nickname", "微信用户" + openid.substring(Math.max(0, openid.length() - 4)));
                data.put("sex", "");
            }
            return ok("登录成功", data);
        });
        b.route("/applogin/update", r -> {
            JSONObject user = user(s, r.param("sys_account_id"));
            String p1 = r.param("newPassword1", ""), p2 = r.param("newPassword2", "");
            if (p1.length() < 6) throw new Backend.Refusal("登录密码不能少于6位");
            if (!p1.equals(p2)) throw new Backend.Refusal("两次输入密码不一致");
            s.update("user", x -> x == user, Map.of("password", p1, "hadPwd", "1"));
            return ok("修改密码成功", "");
        });
        // type 1: a user's password; 2: a campaign admin's (table "activity_account").
        b.route("/applogin/updatepassword", r -> {
            String phone = r.param("phone", "").trim(), password = r.param("password", "");
            String table = "2".equals(r.param("type")) ? "activity_account" : "user";
            if (password.length() < 6) throw new Backend.Refusal("登录密码不能少于6位");
            checkCode(s, phone, r.param("code"));
            if (s.update(table, x -> phone.equals(x.getString("phone")), Map.of("password", password)) == 0) {
                throw new Backend.Refusal("该手机号未注册");
            }
            return ok("密码已重置，请重新登录", "");
        });
        // type 1: a new phone with its code is bound too.
        b.route("/appuseredit/accountCompleteMessage", r -> {
            JSONObject user = user(s, r.param("sys_account_id"));
            Map<String, Object> values = new HashMap<>();
            if ("1".equals(r.param("type"))) {
                values.put("phone", newPhone(s, r.param("phone", "").trim(), r.param("code"), user));
            }
            for (String k : new String[] {"user_img", "province_code", "city_code", "county_code", "birth_place"}) {
                if (r.param(k) != null) values.put(k, r.param(k));
            }
            s.update("user", x -> x == user, values);
            return ok("保存成功", view(user));
        });
        b.route("/appuseredit/useredit", r -> {
            JSONObject user = user(s, r.param("sys_account_id"));
            if (r.param("nickname", "").trim().isEmpty()) throw new Backend.Refusal("昵称不能为空");
            Map<String, Object> values = new HashMap<>();
            for (String k : new String[] {"nickname", "username", "sex", "sys_desc", "user_img", "province_code",
                    "city_code", "county_code", "birth_place"}) {
                if (r.param(k) != null) values.put(k, r.param(k));
            }
            s.update("user", x -> x == user, values);
            return ok("保存成功", view(user));
        });
        // numberOne: the new phone, numberTwo: sys_account_id, numberThree: the SMS code.
        b.route("/appuseredit/setAccountMessageNumberFive", r -> {
            JSONObject user = user(s, r.param("numberTwo"));
            String phone = newPhone(s, r.param("numberOne", "").trim(), r.param("numberThree"), user);
            s.update("user", x -> x == user, Map.of("phone", phone));
            return ok("更换成功", view(user));
        });
        // type 1: phone + SMS code; 2: email.
        b.route("/appuseredit/WXBoundPhone", r -> {
            JSONObject user = user(s, r.param("sys_account_id"));
            if ("2".equals(r.param("type"))) {
                String email = r.param("email", "").trim();
                if (!email.matches("[\\w.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+")) throw new Backend.Refusal("邮箱格式不正确");
                if (s.findOne("user", x -> email.equals(x.getString("sys_account_email"))) != null) {
                    throw new Backend.Refusal("该邮箱已被绑定");
                }
                s.update("user", x -> x == user, Map.of("sys_account_email", email));
            } else {
                String phone = newPhone(s, r.param("phone", "").trim(), r.param("code"), user);
                s.update("user", x -> x == user, Map.of("phone", phone));
            }
            return ok("绑定成功", view(user));
        });
        b.route("/appuseredit/editWX", r -> {
            JSONObject user = user(s, r.param("sys_account_id"));
            String openid = r.param("code", "");
            if (openid.isEmpty()) throw new Backend.Refusal("授权失败");
            JSONObject other = byOpenid(s, openid);
            if (other != null && other != user) throw new Backend.Refusal("该微信号已绑定其他账号");
            s.update("user", x -> x == user, Map.of("wx_open_id", openid,
                    "wx_nickname", "微信用户" + openid.substring(Math.max(0, openid.length() - 4))));
            return ok("绑定成功", view(user));
        });
        b.route("/appuseredit/setUserInCommon", r -> {
            JSONObject user = user(s, r.param("sys_account_id"));
            s.update("user", x -> x == user, Map.of("waterMark", "1".equals(r.param("is_watermark"))));
            return ok("设置成功", view(user));
        });
        b.route("/appHistoriographer/selectUserMessage", r -> SocialRoutes.withCounts(s, view(user(s, Rsa.decrypt(r.param("sys_account_id", ""))))));
        b.route("/appSubscriber/selectProvinceOrCityDistrictOrCountyCode", r -> {
            String type = r.param("type", "1"), parent = r.param("code", "0");
            return s.select("region", x -> type.equals(x.getString("type")) && parent.equals(x.getString("parent")));
        });
        b.route("/appnotice/helpCenter", r -> s.all("help_article"));
        b.route("/appnotice/notice", r -> s.all("notice_article"));
        b.route("/appnotice/userOpinion", r -> {
            if (r.param("content", "").trim().isEmpty()) throw new Backend.Refusal("请输入反馈内容");
            s.insert("opinion", new JSONObject().fluentPut("sys_account_id", r.param("sys_account_id"))
                    .fluentPut("content", r.param("content")));
            return ok("提交成功，感谢您的反馈", "");
        });
        // The points ranking (everyone by points), my place in it, and how many friends I invited (first
        // level) and they invited (second level).
        b.route("/appIntegarl/selectIntegarlSort", r -> {
            String id = user(s, r.param("sys_account_id")).getString("sys_account_id");
            List<JSONObject> ranked = new ArrayList<>();
            for (JSONObject u : s.all("user")) {
                ranked.add(new JSONObject().fluentPut("sys_account_id", u.getString("sys_account_id"))
                        .fluentPut("nickname", u.getString("nickname"))
                        .fluentPut("score", String.valueOf(points(s, u.getString("sys_account_id")))));
            }
            ranked.sort(Comparator.comparingInt((JSONObject x) -> -x.getIntValue("score")));
            JSONObject data = new JSONObject();
            data.put("pdResult", Store.page(ranked, 0, 10));
            data.put("rank", String.valueOf(1 + ranked.indexOf(ranked.stream()
                    .filter(x -> id.equals(x.getString("sys_account_id"))).findFirst().get())));
            data.put("oneInvite", String.valueOf(invited(s, id, 1).size()));
            data.put("twoInvite", String.valueOf(invited(s, id, 2).size()));
            return data;
        });
        b.route("/appIntegarl/selectRankInviteMessage", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject u : invited(s, user(s, r.param("sys_account_id")).getString("sys_account_id"),
                    r.intParam("rank", 1))) {
                out.add(new JSONObject().fluentPut("nickname", u.getString("nickname")).fluentPut("time", u.getString("created_at")));
            }
            return out;
        });
        // My points: the total and the records, gains and deductions apart.
        b.route("/appIntegarlSize/userIntegral", r -> {
            String id = user(s, r.param("sys_account_id")).getString("sys_account_id");
            JSONArray income = new JSONArray(), expend = new JSONArray();
            for (JSONObject x : s.select("integral", x -> id.equals(x.getString("sys_account_id")))) {
                int score = x.getIntValue("score");
                (score >= 0 ? income : expend).add(new JSONObject().fluentPut("title", x.getString("title"))
                        .fluentPut("time", x.getString("created_at")).fluentPut("score", String.valueOf(Math.abs(score))));
            }
            JSONObject data = new JSONObject();
            data.put("integral", String.valueOf(points(s, id)));
            data.put("income", income);
            data.put("expend", expend);
            return data;
        });
    }

    /** Refuses unless {@code code} is the last code sent to {@code phone}; a code serves once. */
    public static void checkCode(Store s, String phone, String code) {
        if (s.delete("sms_code", x -> phone.equals(x.getString("phone")) && x.getString("code").equals(code)) == 0) {
            throw new Backend.Refusal("验证码错误");
        }
    }

    /** The user row of that id, or a refusal. */
    public static JSONObject user(Store s, String id) {
        JSONObject user = id == null ? null : s.findOne("user", x -> id.equals(x.getString("sys_account_id")));
        if (user == null) throw new Backend.Refusal("用户不存在");
        return user;
    }

    /** A new user with its own story line (timeline_id), as a family member has "m" + memberId. */
    public static JSONObject withLine(JSONObject user) {
        return user.fluentPut("timeline_id", "u" + user.getString("sys_account_id"));
    }

    /** The user as the app reads it: the row without its password. */
    public static JSONObject view(JSONObject user) {
        JSONObject out = new JSONObject(new HashMap<>(user));
        out.remove("password");
        return out;
    }

    private static JSONObject byPhone(Store s, String phone) {
        return s.findOne("user", x -> phone.equals(x.getString("phone")));
    }

    private static JSONObject byOpenid(Store s, String openid) {
        return s.findOne("user", x -> openid.equals(x.getString("wx_open_id")));
    }

    private static String newPhone(Store s, String phone, String code, JSONObject user) {
        if (!phone.matches("1\\d{10}")) throw new Backend.Refusal("手机号码格式不正确");
        checkCode(s, phone, code);
        JSONObject other = byPhone(s, phone);
        if (other != null && other != user) throw new Backend.Refusal("该手机号已被绑定");
        return phone;
    }

    private static int points(Store s, String id) {
        return s.select("integral", x -> id.equals(x.getString("sys_account_id"))).stream()
                .mapToInt(x -> x.getIntValue("score")).sum();
    }

    private static List<JSONObject> invited(Store s, String id, int level) {
        List<JSONObject> first = s.select("user", x -> id.equals(x.getString("invite_id")));
        if (level != 2) return first;
        List<JSONObject> second = new ArrayList<>();
        for (JSONObject f : first) {
            second.addAll(s.select("user", x -> f.getString("sys_account_id").equals(x.getString("invite_id"))));
        }
        return second;
    }

    /** A success whose message the app shows. */
    private static Backend.Raw ok(String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("result", true);
        o.put("message", message);
        o.put("data", data);
        return new Backend.Raw(JSON.toJSONString(o, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect));
    }
}
