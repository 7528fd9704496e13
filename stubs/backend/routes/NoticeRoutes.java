// Stand-in for the app's backend server: the /appnotice controller.
package backend.routes;

import backend.Backend;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;

public final class NoticeRoutes {
    private NoticeRoutes() {
    }

    public static void register(Backend b) {
        b.route("/appnotice/qiNiuYunDomain", r -> {
            JSONObject data = new JSONObject();
            data.put("domain_name", b.setting("qiniu_domain"));
            return data;
        });
        // The newest version row; the app compares its version_id with its own.
        b.route("/appnotice/version", r -> {
            List<JSONObject> rows = b.store().all("version");
            return rows.stream()
                    .max(Comparator.comparing((JSONObject v) -> v.getString("created_at"))
                            .thenComparing(v -> rows.indexOf(v)))
                    .orElseThrow(() -> new Backend.Refusal("暂无数据"));
        });
    }
}
