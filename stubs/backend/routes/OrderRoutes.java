// Stand-in for the app's backend server: commissioned museum orders and historiographers.
package backend.routes;

import backend.Backend;
import backend.Rsa;
import backend.Store;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.function.IntPredicate;
import java.util.stream.Collectors;

/**
 * A historiographer is a "user" row with historiographer_status ("2" approved, "5" five-star asked), rank,
 * construction_agent_id, is_recommend ("1" shown in the list / "2" not). The stand-in's review approves an
 * application at once (rank 1). "historiographer_grade" (seed): what reaching each grade needs.
 * "history_order": HistoryMuseumOrderEntity fields plus sys_account_id (the client) and phone; status 1-11 as
 * HistoryMuseumOrderStatusEnum; contract_status 0 none / 1 client signed / 2 historiographer signed / 4 both
 * signed and countersigned by the platform (the stand-in's review passes at once). "order_plan": each status
 * an order reached {orders_id, status, status_time}. "contract": ContractEntity fields. "order_cancel":
 * HistoryHuseumOrderCancelCasuseEntity fields; "order_cancel_hint" (seed): the causes to pick from.
 * "order_evaluate": HistoryMuseumEvaluateEntity fields plus construction_agent_id and orders_id.
 * "pay_order" {orderID, type "history_order", event_id, goodsName (the museum's name), status "0" unpaid / "1" paid}: payment stays unpaid.
 */
public final class OrderRoutes {
    private OrderRoutes() {
    }

    public static void register(Backend b) {
        Store s = b.store();
        // ---- historiographers ----
        b.route("/appHistoriographer/applyHistoriographer", r -> {
            JSONObject user = AccountRoutes.user(s, r.param("sys_account_id"));
            if ("1".equals(user.getString("historiographer_status")) || approved(user)) throw new Backend.Refusal("您已申请过史官");
            String phone = r.param("phone", "").trim();
            if (user.getString("phone") == null || user.getString("phone").isEmpty()) {
                AccountRoutes.checkCode(s, phone, r.param("code"));
                user.put("phone", phone);
            }
            List<String> names = new ArrayList<>();
            for (String id : r.param("history_type", "").split(",")) {
                JSONObject t = s.findOne("history_type", x -> id.equals(x.getString("history_type_id")));
                if (t != null) names.add(t.getString("title"));
            }
            s.update("user", x -> x == user, x -> {
                for (String k : new String[] {"birth_place", "user_img", "username", "sys_desc", "identity_card_front",
                        "identity_card_side", "province_code", "city_code", "county_code"}) {
                    x.put(k, r.param(k));
                }
                x.put("userGoodHistoryType", r.param("history_type"));
                x.put("userGoodHistoryTypeName", String.join("、", names));
                x.put("historiographer_status", "2");
                x.put("historiographer_disable", "1");
                x.put("rank", "1");
                x.put("is_recommend", "1");
                x.putIfAbsent("construction_agent_id", x.getString("sys_account_id"));
            });
            return ok("申请成功，您已成为一星史官", "");
        });
        b.route("/appHistoriographer/selectHistoryGrade", r -> grade(s, historiographer(s, Rsa.decrypt(r.param("sys_account_id", "")))));
        b.route("/appHistoriographer/userApplyGrade", r -> {
            JSONObject user = historiographer(s, Rsa.decrypt(r.param("sys_account_id", "")));
            if (!"1".equals(grade(s, user).getString("applyFiveGrade"))) throw new Backend.Refusal("暂未达到五星史官的申请条件");
            user.put("historiographer_status", "5");
            return ok("申请已提交，请等待审核", "");
        });
        b.route("/appHistoriographer/updateHistoriographerIsRecommend", r -> {
            JSONObject user = agent(s, r.param("construction_agent_id"));
            String on = "2".equals(r.param("is_recommend")) ? "2" : "1";
            user.put("is_recommend", on);
            return ok("1".equals(on) ? "已开启推荐" : "已关闭推荐", on);
        });
        b.route("/appHistoriographer/selectRecommendList", r -> {
            String name = r.param("username", "");
            List<JSONObject> rows = s.select("user", x -> approved(x) && !"2".equals(x.getString("is_recommend"))
                    && (String.valueOf(x.getString("nickname")).contains(name) || String.valueOf(x.getString("username")).contains(name)));
            rows.sort(Comparator.comparingInt((JSONObject x) -> -x.getIntValue("rank")));
            return r.page(rows).stream().map(x -> new JSONObject().fluentPut("sys_account_id", x.getString("sys_account_id"))
                    .fluentPut("nickname", x.getString("nickname")).fluentPut("user_img", x.getString("user_img"))
                    .fluentPut("sys_desc", x.getString("sys_desc")).fluentPut("rank", x.getString("rank"))
                    .fluentPut("construction_agent_id", x.getString("construction_agent_id")).fluentPut("isHistory", true))
                    .collect(Collectors.toList());
        });
        // ---- orders ----
        b.route("/appHistoriographerOrders/createHistoryOrder", r -> {
            JSONObject user = AccountRoutes.user(s, r.param("sys_account_id"));
            String agentId = r.param("construction_agent_id", "");
            if (!agentId.isEmpty() && agent(s, agentId) == user) throw new Backend.Refusal("不能委托自己建馆");
            JSONObject o = fill(s, new JSONObject(), r.params());
            o.fluentPut("sys_account_id", user.getString("sys_account_id")).fluentPut("phone", user.getString("phone"))
                    .fluentPut("construction_agent_id", agentId).fluentPut("contract_status", "0").fluentPut("contract_id", "");
            s.insert("history_order", "orders_id", o);
            move(s, o, agentId.isEmpty() ? 2 : 1);
            return ok("委托成功", o);
        });
        b.route("/appHistoriographerOrders/updateHistoryOrder", r -> {
            JSONObject o = order(s, r.param("orders_id"));
            if (!o.getString("sys_account_id").equals(r.param("sys_account_id"))) throw new Backend.Refusal("只有下单用户可以修改订单");
            if (o.getIntValue("status") > 3 || o.getIntValue("contract_status") > 0) throw new Backend.Refusal("合同已签订，订单无法修改");
            fill(s, o, r.params()).put("updated_at", Store.now());
            return ok("修改成功", o);
        });
        list(b, s, "selectAllOrders", st -> true);
        list(b, s, "selectNoPayOrders", st -> st <= 3);
        list(b, s, "selectUnderWayOrders", st -> st == 4 || st == 5);
        list(b, s, "selectFinishOrders", st -> st > 5);
        b.route("/appHistoriographerOrders/selectHistoriographerOrdersMessage", r -> {
            JSONObject o = order(s, r.param("orders_id"));
            JSONObject d = (JSONObject) o.clone();
            d.put("order_username", o.getString("username"));
            if ("1".equals(r.param("type"))) {
                JSONObject agent = o.getString("construction_agent_id").isEmpty() ? null : agent(s, o.getString("construction_agent_id"));
                d.put("username", agent == null ? "" : name(agent));
                d.put("phone", agent == null ? "" : agent.getString("phone"));
            }
            List<JSONObject> plan = s.select("order_plan", x -> o.getString("orders_id").equals(x.getString("orders_id")));
            plan.sort(Comparator.comparingLong((JSONObject x) -> -x.getLongValue("history_orders_status_id")));
            d.put("orderPlan", plan);
            return d;
        });
        b.route("/appHistoriographerOrders/receiveOrder", r -> {
            JSONObject o = agentOrder(s, r.param("sys_account_id"), r.param("orders_id"), 1);
            JSONObject client = AccountRoutes.user(s, o.getString("sys_account_id")), agent = agent(s, o.getString("construction_agent_id"));
            JSONObject c = s.insert("contract", "contract_id", new JSONObject().fluentPut("orders_id", o.getString("orders_id"))
                    .fluentPut("number", "HT" + System.currentTimeMillis()).fluentPut("contract_status", "0")
                    .fluentPut("first_party_name", o.getString("username")).fluentPut("first_party_phone", client.getString("phone"))
                    .fluentPut("second_party_name", name(agent)).fluentPut("second_party_phone", agent.getString("phone"))
                    .fluentPut("three_party_name", "天下史馆平台").fluentPut("first_party_sign", "").fluentPut("second_party_sign", ""));
            o.put("contract_id", c.getString("contract_id"));
            return ok("接单成功，请签订合同", move(s, o, 3));
        });
        b.route("/appHistoriographerOrders/historiographerRefuseReceiveOrders",
                r -> ok("已拒绝接单", move(s, agentOrder(s, r.param("sys_account_id"), r.param("orders_id"), 1), 10)));
        b.route("/appHistoriographerOrders/waitUserCompletion",
                r -> ok("已完成，等待用户确认", move(s, agentOrder(s, r.param("sys_account_id"), r.param("orders_id"), 4), 5)));
        b.route("/appHistoriographerOrders/userValidation", r -> {
            JSONObject o = order(s, r.param("orders_id"));
            if (o.getIntValue("status") != 5) throw new Backend.Refusal("当前订单状态无法确认完成");
            AccountRoutes.checkCode(s, Rsa.decrypt(r.param("numberOne", "")), r.param("numberTwo"));
            return ok("订单已完成", move(s, o, 6));
        });
        // 没有 contract_id 时（接单前打开的订单），按订单找它的合同
        b.route("/appHistoriographerOrders/selectContractMessage", r -> contract(s, r.param("contract_id", "").isEmpty()
                ? order(s, r.param("orders_id")).getString("contract_id") : r.param("contract_id")));
        b.route("/appHistoriographerOrders/updateContractMessage", r -> {
            JSONObject o = order(s, r.param("orders_id")), c = contract(s, r.param("contract_id"));
            if (o.getIntValue("status") != 3) throw new Backend.Refusal("当前订单状态无法签订合同");
            AccountRoutes.checkCode(s, r.param("phone", "").trim(), r.param("code"));
            String party = "2".equals(r.param("contract_status")) ? "second_party" : "first_party";
            if (r.param(party + "_sign", "").isEmpty()) throw new Backend.Refusal("请先签名");
            c.put(party + "_sign", r.param(party + "_sign"));
            c.put(party + "_time", r.param(party + "_time", Store.now().substring(0, 10)));
            boolean both = !c.getString("first_party_sign").isEmpty() && !c.getString("second_party_sign").isEmpty();
            c.put("contract_status", both ? "4" : "2".equals(r.param("contract_status")) ? "2" : "1");
            if (both) c.put("three_party_time", Store.now().substring(0, 10));
            c.put("updated_at", Store.now());
            o.put("contract_status", c.getString("contract_status"));
            return ok(both ? "合同已生效" : "签订成功", c);
        });
        b.route("/appHistoriographerOrders/selectOrdersCancelCauseList", r -> s.all("order_cancel_hint"));
        b.route("/appHistoriographerOrders/userPayBeforeCancelOrders", r -> {
            JSONObject o = order(s, r.param("orders_id"));
            if (!o.getString("sys_account_id").equals(r.param("sys_account_id")) || o.getIntValue("status") > 3) {
                throw new Backend.Refusal("当前订单无法取消");
            }
            return ok("订单已取消", cancel(s, o, r.param("hint_id"), r.param("content"), 8));
        });
        b.route("/appHistoriographerOrders/userPayAfterCancelOrders", r -> {
            JSONObject o = order(s, r.param("orders_id"));
            if (o.getIntValue("status") != 4 && o.getIntValue("status") != 5) throw new Backend.Refusal("当前订单无法取消");
            AccountRoutes.checkCode(s, Rsa.decrypt(r.param("numberOne", "")), r.param("numberTwo"));
            return ok("已申请取消，等待审核退款", cancel(s, o, r.param("hint_id"), r.param("content"), 9));
        });
        b.route("/appHistoriographerOrders/selectOrdersCancel", r -> {
            String id = r.param("orders_id", "");
            return s.findOne("order_cancel", x -> id.equals(x.getString("orders_id")));
        });
        b.route("/appHistoriographerOrders/createHistoriographerEvaluate", r -> {
            JSONObject o = order(s, r.param("orders_id"));
            if (!o.getString("sys_account_id").equals(r.param("sys_account_id")) || o.getIntValue("status") < 6 || o.getIntValue("status") > 7) {
                throw new Backend.Refusal("当前订单无法评价");
            }
            int star = Integer.parseInt(r.param("star_level", "0"));
            if (star < 1 || star > 5) throw new Backend.Refusal("请先选择星级");
            s.insert("order_evaluate", new JSONObject().fluentPut("orders_id", o.getString("orders_id"))
                    .fluentPut("construction_agent_id", o.getString("construction_agent_id")).fluentPut("sys_account_id", r.param("sys_account_id"))
                    .fluentPut("star_level", String.valueOf(star)).fluentPut("evaluate_content", r.param("evaluate_content")));
            return ok("评价成功", o.getIntValue("status") == 6 ? move(s, o, 7) : o);
        });
        b.route("/appAttention/selectHistoryUserEvaluate", r -> {
            String agentId = r.param("construction_agent_id", "");
            List<JSONObject> rows = s.select("order_evaluate", x -> agentId.equals(x.getString("construction_agent_id")));
            rows.sort(Comparator.comparing((JSONObject x) -> x.getString("created_at")).reversed());
            return r.page(rows).stream().map(x -> {
                JSONObject u = AccountRoutes.user(s, x.getString("sys_account_id"));
                return ((JSONObject) x.clone()).fluentPut("nickname", u.getString("nickname")).fluentPut("user_img", u.getString("user_img"));
            }).collect(Collectors.toList());
        });
        // 微信下单：合同生效后才可付款；只建未支付的订单，这里永远不会支付成功
        b.route("/appWeiXin/historyOrdersNumber", r -> {
            JSONObject o = order(s, r.param("orders_id"));
            if (o.getIntValue("status") != 3 || o.getIntValue("contract_status") != 4) throw new Backend.Refusal("当前订单无法付款");
            JSONObject pay = s.insert("pay_order", "orderID", new JSONObject().fluentPut("sys_account_id", r.param("sys_account_id"))
                    .fluentPut("type", "history_order").fluentPut("event_id", o.getString("orders_id"))
                    .fluentPut("price", o.getString("money")).fluentPut("status", "0")
                    .fluentPut("goodsName", o.getString("history_name")));
            // The payment fields are not obtained from WeChat Pay: appid is a fixed text,
            // partnerid is "0", prepayid is only "wx" plus the local orderID, and sign is a fixed
            // text. A WeChat Pay request built from them cannot go through.
            return ok("下单成功", new JSONObject().fluentPut("orderID", pay.getString("orderID")).fluentPut("appid", "YOUR_WX_APP_ID")
                    .fluentPut("partnerid", "0").fluentPut("prepayid", "wx" + pay.getString("orderID")).fluentPut("packAge", "Sign=WXPay")
                    .fluentPut("noncestr", UUID.randomUUID().toString().replace("-", ""))
                    .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).fluentPut("sign", "stand-in"));
        });
        b.route("/appHistoriographerOrders/userPayFinishSelectOrdersMessage", r -> {
            String number = r.param("number", "");
            JSONObject pay = s.findOne("pay_order", x -> number.equals(x.getString("orderID")) && "history_order".equals(x.getString("type")));
            if (pay == null || !"1".equals(pay.getString("status"))) throw new Backend.Refusal("订单未支付");
            JSONObject o = order(s, pay.getString("event_id"));
            return ok("支付成功", o.getIntValue("status") == 3 ? move(s, o, 4) : o);
        });
    }

    private static void list(Backend b, Store s, String action, IntPredicate status) {
        b.route("/appHistoriographerOrders/" + action, r -> {
            JSONObject user = AccountRoutes.user(s, r.param("sys_account_id"));
            String field = "2".equals(r.param("type")) ? "construction_agent_id" : "sys_account_id";
            String me = "2".equals(r.param("type")) ? user.getString("construction_agent_id") : user.getString("sys_account_id");
            List<JSONObject> rows = s.select("history_order", x -> me != null && me.equals(x.getString(field)) && status.test(x.getIntValue("status")));
            rows.sort(Comparator.comparingLong((JSONObject x) -> -x.getLongValue("orders_id")));
            return r.page(rows);
        });
    }

    private static JSONObject fill(Store s, JSONObject o, java.util.Map<String, String> p) {
        String typeId = p.getOrDefault("history_type_id", "");
        JSONObject type = s.findOne("history_type", x -> typeId.equals(x.getString("history_type_id")));
        if (type == null) throw new Backend.Refusal("请选择馆类型");
        if (p.getOrDefault("history_name", "").trim().isEmpty()) throw new Backend.Refusal("请输入馆名称");
        for (String k : new String[] {"username", "history_type_id", "history_name", "money", "panels_number", "time_limit", "other_requirements"}) {
            o.put(k, p.getOrDefault(k, ""));
        }
        o.put("history_type_name", type.getString("title"));
        return o;
    }

    /** The order moves to a new status, recorded in its plan. */
    private static JSONObject move(Store s, JSONObject o, int status) {
        o.put("status", String.valueOf(status));
        o.put("updated_at", Store.now());
        s.insert("order_plan", "history_orders_status_id", new JSONObject().fluentPut("orders_id", o.getString("orders_id"))
                .fluentPut("status", String.valueOf(status)).fluentPut("status_time", Store.now()));
        return o;
    }

    private static JSONObject cancel(Store s, JSONObject o, String hintId, String content, int status) {
        if (content == null || content.trim().isEmpty()) throw new Backend.Refusal("请填写取消原因");
        s.delete("order_cancel", x -> o.getString("orders_id").equals(x.getString("orders_id")));
        s.insert("order_cancel", "cancel_cause_id", new JSONObject().fluentPut("orders_id", o.getString("orders_id"))
                .fluentPut("sys_account_id", o.getString("sys_account_id")).fluentPut("hint_id", hintId).fluentPut("content", content));
        return move(s, o, status);
    }

    private static JSONObject order(Store s, String id) {
        JSONObject o = id == null ? null : s.findOne("history_order", x -> id.equals(x.getString("orders_id")));
        if (o == null) throw new Backend.Refusal("订单不存在");
        return o;
    }

    /** The order of this historiographer, in the status the action starts from. */
    private static JSONObject agentOrder(Store s, String userId, String ordersId, int status) {
        JSONObject o = order(s, ordersId), user = AccountRoutes.user(s, userId);
        if (!o.getString("construction_agent_id").equals(user.getString("construction_agent_id"))) throw new Backend.Refusal("这不是您的订单");
        if (o.getIntValue("status") != status) throw new Backend.Refusal("订单状态已改变，请刷新");
        return o;
    }

    private static JSONObject contract(Store s, String id) {
        JSONObject c = id == null ? null : s.findOne("contract", x -> id.equals(x.getString("contract_id")));
        if (c == null) throw new Backend.Refusal("合同不存在");
        return c;
    }

    private static boolean approved(JSONObject u) {
        int st = u.getIntValue("historiographer_status");
        return (st == 2 || st >= 4) && !"2".equals(u.getString("historiographer_disable"));
    }

    private static JSONObject historiographer(Store s, String id) {
        JSONObject u = AccountRoutes.user(s, id);
        if (!approved(u)) throw new Backend.Refusal("您还不是史官");
        return u;
    }

    private static JSONObject agent(Store s, String agentId) {
        JSONObject u = agentId == null ? null : s.findOne("user", x -> agentId.equals(x.getString("construction_agent_id")));
        if (u == null || !approved(u)) throw new Backend.Refusal("史官不存在");
        return u;
    }

    private static String name(JSONObject u) {
        String n = u.getString("username");
        return n == null || n.isEmpty() ? u.getString("nickname") : n;
    }

    /** The historiographer's grade: what he has, what the next grade asks, and whether he may ask for five stars. */
    private static JSONObject grade(Store s, JSONObject u) {
        String id = u.getString("sys_account_id");
        int rank = Math.max(1, u.getIntValue("rank"));
        List<String> museums = s.select("official_history", x -> id.equals(x.getString("sys_account_id"))).stream()
                .map(x -> x.getString("official_history_id")).collect(Collectors.toList());
        int[] have = {s.count("panels", x -> museums.contains(x.getString("official_history_id"))),
                s.select("official_history", x -> museums.contains(x.getString("official_history_id"))).stream().mapToInt(x -> x.getIntValue("skim_num")).sum(),
                s.count("user", x -> id.equals(x.getString("invite_id")))};
        JSONObject std = s.findOne("historiographer_grade", x -> x.getIntValue("grade") == Math.min(5, rank + 1));
        String[] keys = {"panels_number", "skim_number", "invite_register_number"};
        JSONObject d = new JSONObject(new HashMap<>());
        boolean full = true;
        for (int i = 0; i < 3; i++) {
            int need = std == null ? 0 : Math.max(0, std.getIntValue(keys[i]) - have[i]);
            d.put(keys[i], String.valueOf(have[i]));
            d.put("need_" + keys[i], String.valueOf(need));
            full &= need == 0;
        }
        d.fluentPut("sys_account_id", id).fluentPut("user_img", u.getString("user_img")).fluentPut("rank", String.valueOf(rank))
                .fluentPut("construction_agent_id", u.getString("construction_agent_id")).fluentPut("grade", std)
                .fluentPut("historiographer_status", u.getString("historiographer_status")).fluentPut("is_recommend", u.getString("is_recommend"))
                .fluentPut("history_number", String.valueOf(museums.size()))
                .fluentPut("applyFiveGrade", rank == 4 && full && "2".equals(u.getString("historiographer_status")) ? "1" : "0");
        return d;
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
