// Stand-in for the app's backend server: the /appother controller.
package backend.routes;

import backend.Backend;
import com.alibaba.fastjson.JSONObject;

public final class OtherRoutes {
    private OtherRoutes() {
    }

    public static void register(Backend b) {
        // The splash ad for a platform (flatfrom "1" = Android); rows without flatfrom serve all.
        b.route("/appother/selectGuideMessage", r -> {
            String platform = r.param("flatfrom", "");
            JSONObject row = b.store().findOne("guide", g -> platform.equals(g.getString("flatfrom")));
            if (row == null) row = b.store().findOne("guide", g -> true);
            if (row == null) throw new Backend.Refusal("暂无数据");
            return row;
        });
    }
}
