// Stand-in for the app's backend server: regional buy-out authorization.
package backend.routes;

import backend.Backend;
import backend.Store;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Table "subscriber": the applicant (auth_account_id, name, phone, email, address, id_card, id_card_front,
 * id_card_back, sys_account_id). "auth_record": a pre-order for counties (auth_record_id, auth_account_id,
 * sys_account_id, number, type, status "1" 预订中 until staff confirm it, unpaid; "2" 已完成, useful_time from
 * the seed's "auth_standard", codes, address = the counties' full names, start_time, end_time).
 * The regions themselves are the account area's "region" table (AccountRoutes).
 */
public final class RegionRoutes {
    private RegionRoutes() {
    }

    public static void register(Backend b) {
        Store s = b.store();
        b.route("/appSubscriber/insertSubscriberMessage", r -> {
            String user = AccountRoutes.user(s, r.param("sys_account_id")).getString("sys_account_id");
            for (String f : new String[] {"name", "phone", "id_card", "id_card_front", "id_card_back"}) {
                if (r.param(f, "").trim().isEmpty()) throw new Backend.Refusal("请填写完整的申请信息");
            }
            JSONArray picked = JSON.parseArray(r.param("code", "[]"));
            if (picked.isEmpty()) throw new Backend.Refusal("请至少选择一个省市县区域");
            List<String> codes = new ArrayList<>(), names = new ArrayList<>();
            for (int i = 0; i < picked.size(); i++) {
                String code = picked.getJSONObject(i).getString("county_code");
                JSONObject county = region(s, code, "3");
                if ("1".equals(county.getString("ifBuy"))) throw new Backend.Refusal("该地区已被买断，请重新选择");
                JSONObject city = region(s, county.getString("parent"), "2");
                names.add(region(s, city.getString("parent"), "1").getString("address") + city.getString("address")
                        + county.getString("address"));
                codes.add(code);
            }
            String type = r.param("type", "2");
            JSONObject applicant = new JSONObject();
            for (String f : new String[] {"name", "phone", "email", "address", "id_card", "id_card_front", "id_card_back"}) {
                applicant.put(f, r.param(f, ""));
            }
            applicant.put("sys_account_id", user);
            s.insert("subscriber", "auth_account_id", applicant);
            JSONObject standard = s.findOne("auth_standard", x -> type.equals(x.getString("type")));
            JSONObject order = new JSONObject();
            order.put("auth_account_id", applicant.getString("auth_account_id"));
            order.put("sys_account_id", user);
            order.put("type", type);
            order.put("status", "1");
            order.put("useful_time", standard == null ? "" : standard.getString("useful_time"));
            order.put("codes", codes);
            order.put("address", names);
            order.put("start_time", "");
            order.put("end_time", "");
            s.insert("auth_record", "auth_record_id", order);
            order.put("number", "SQ" + Store.now().replaceAll("\\D", "") + order.getString("auth_record_id"));
            return order;
        });
        b.route("/appSubscriber/selectNumberMessage", r -> {
            String user = AccountRoutes.user(s, r.param("sys_account_id")).getString("sys_account_id");
            List<JSONObject> mine = s.select("auth_record", x -> user.equals(x.getString("sys_account_id")));
            Collections.reverse(mine);
            return mine;
        });
        b.route("/appSubscriber/selectAuthMessage", r -> {
            String id = r.param("auth_record_id", ""), user = r.param("sys_account_id", "");
            JSONObject order = s.findOne("auth_record", x -> id.equals(x.getString("auth_record_id"))
                    && user.equals(x.getString("sys_account_id")));
            if (order == null) throw new Backend.Refusal("订单不存在");
            JSONObject applicant = s.findOne("subscriber",
                    x -> order.getString("auth_account_id").equals(x.getString("auth_account_id")));
            JSONObject out = new JSONObject();
            for (String f : new String[] {"number", "address", "type", "status", "start_time", "end_time"}) {
                out.put(f, order.get(f));
            }
            out.put("name", applicant.getString("name"));
            return out;
        });
    }

    private static JSONObject region(Store s, String code, String type) {
        JSONObject row = code == null ? null
                : s.findOne("region", x -> code.equals(x.getString("code")) && type.equals(x.getString("type")));
        if (row == null) throw new Backend.Refusal("所选区域不存在");
        return row;
    }
}
