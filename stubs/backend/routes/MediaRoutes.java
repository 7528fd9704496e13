// Stand-in for the app's backend server: photo albums, video and audio.
package backend.routes;

import backend.Backend;
import backend.Request;
import backend.Store;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Tables: "galary" (an album: galary_id, account_id, galary_title, shared_flg "0" public / "1" private /
 * "2" museum, occurrence_time, upload_file_path = cover key, skim_num, music_path), "galary_item" (a photo:
 * galary_item_id, galary_id, galary_item_content = file key, galary_item_title, photo_time, img_size),
 * "video" (a video or audio: video_id, account_id, temporary_UUID, upload_type "1" video / "2" audio,
 * video_status "2" while uploading and "1" when ready, aliyun_videoId, play_url, video_desc, shared_flg,
 * type "0" uploaded / "2" an outside link), "documentary" (the admins' pick, from the seed).
 */
public final class MediaRoutes {
    private MediaRoutes() {
    }

    public static void register(Backend b) {
        Store s = b.store();

        // ---- albums ----
        b.route("/appusergalary/usergalary", r -> {
            String user = r.param("account_id", r.param("sys_account_id", ""));
            return r.page(newestFirst(s.select("galary", g -> user.equals(g.getString("account_id")))))
                    .stream().map(g -> galary(b, g)).collect(Collectors.toList());
        });
        b.route("/appusergalary/createGalary", r -> {
            JSONObject g = new JSONObject();
            g.put("account_id", user(b, r).getString("sys_account_id"));
            g.put("galary_title", r.param("galary_title", ""));
            g.put("shared_flg", r.param("shared_flg", "0"));
            g.put("occurrence_time", r.param("occurrence_time", ""));
            g.put("upload_file_path", "");
            g.put("skim_num", "0");
            return galary(b, s.insert("galary", "galary_id", g));
        });
        b.route("/appusergalary/updateGalary", r -> {
            JSONObject g = ownGalary(b, r);
            s.update("galary", x -> x == g, x -> {
                x.put("galary_title", r.param("galary_title", x.getString("galary_title")));
                x.put("shared_flg", r.param("shared_flg", x.getString("shared_flg")));
                x.put("occurrence_time", r.param("occurrence_time", x.getString("occurrence_time")));
            });
            return galary(b, g);
        });
        b.route("/appusergalary/deleteGalary", r -> {
            JSONObject g = ownGalary(b, r);
            s.delete("galary_item", i -> g.getString("galary_id").equals(i.getString("galary_id")));
            s.delete("galary", x -> x == g);
            return "";
        });
        b.route("/appusergalary/insertGalaryItem", withErrcode(r -> {
            JSONObject g = ownGalary(b, r);
            List<String> keys = split(r.param("galary_item_content"));
            if (keys.isEmpty()) throw new Backend.Refusal("请添加图片");
            List<String> sizes = split(r.param("img_size"));
            List<JSONObject> added = new ArrayList<>();
            for (int i = 0; i < keys.size(); i++) {
                JSONObject item = new JSONObject();
                item.put("galary_id", g.getString("galary_id"));
                item.put("galary_item_content", keys.get(i));
                item.put("galary_item_title", r.param("galary_item_title", ""));
                item.put("photo_time", r.param("photo_time", ""));
                item.put("img_size", i < sizes.size() ? sizes.get(i) : "");
                item.put("galary_item_create_time", Store.now());
                added.add(s.insert("galary_item", "galary_item_id", item));
            }
            if (g.getString("upload_file_path").isEmpty()) {
                s.update("galary", x -> x == g, x -> x.put("upload_file_path", keys.get(0)));
            }
            return itemsAndGalary(b, added, g);
        }));
        b.route("/appusergalary/updateGalaryItem", withErrcode(r -> {
            JSONObject item = s.findOne("galary_item", i -> r.param("galary_item_id", "").equals(i.getString("galary_item_id")));
            if (item == null) throw new Backend.Refusal("图片不存在");
            s.update("galary_item", i -> i == item, i -> {
                i.put("galary_item_title", r.param("galary_item_title", ""));
                i.put("photo_time", r.param("photo_time", i.getString("photo_time")));
                List<String> oldAndNew = split(r.param("galary_item_content"));
                if (!oldAndNew.isEmpty()) i.put("galary_item_content", oldAndNew.get(oldAndNew.size() - 1));
                i.put("img_size", r.param("img_size", i.getString("img_size")));
            });
            JSONObject g = s.findOne("galary", x -> x.getString("galary_id").equals(item.getString("galary_id")));
            JSONObject out = itemsAndGalary(b, Collections.<JSONObject>emptyList(), g);
            out.put("galaryItem", item);
            return out;
        }));
        b.route("/appusergalary/updateGalaryPhoto", r -> {
            JSONObject g = galaryById(b, r.param("galary_id", ""));
            s.update("galary", x -> x == g, x -> x.put("upload_file_path", r.param("upload_file_path", "")));
            return galary(b, g);
        });
        b.route("/appusergalary/deleteAppGalaryItem", r -> {
            JSONObject g = galaryById(b, r.param("galary_id", ""));
            List<String> keys = split(r.param("galary_item_content"));
            s.delete("galary_item", i -> g.getString("galary_id").equals(i.getString("galary_id"))
                    && keys.contains(i.getString("galary_item_content")));
            if (keys.contains(g.getString("upload_file_path"))) {
                List<JSONObject> left = items(b, g);
                s.update("galary", x -> x == g, x -> x.put("upload_file_path",
                        left.isEmpty() ? "" : left.get(0).getString("galary_item_content")));
            }
            return galary(b, g);
        });
        b.route("/appgalary/galary", r -> items(b, galaryById(b, r.param("galary_id", ""))));
        b.route("/appgalary/galaryContent", r -> {
            JSONObject g = galaryById(b, r.param("galary_id", ""));
            return itemsAndGalary(b, items(b, g), g);
        });
        b.route("/appgalary/publicgalary", r -> {
            String title = r.param("galary_title", "");
            return r.page(newestFirst(s.select("galary", g -> "0".equals(g.getString("shared_flg"))
                    && g.getString("galary_title").contains(title))))
                    .stream().map(g -> galary(b, g)).collect(Collectors.toList());
        });
        b.route("/appgalary/selectGalaryBeanDetail", r -> {
            JSONObject g = galaryById(b, r.param("galary_id", ""));
            if (!"0".equals(g.getString("shared_flg")) && !g.getString("account_id").equals(r.param("sys_account_id", "")))
                throw new Backend.Refusal("该相册未公开");
            s.update("galary", x -> x == g, x -> x.put("skim_num", String.valueOf(x.getIntValue("skim_num") + 1)));
            return galary(b, g);
        });

        // ---- video and audio ----
        // Type "1": a new upload (a row waiting for its file); "2": upload credentials again; "3": to play.
        b.route("/appuservideo/STSToken", withErrcode(r -> {
            JSONObject token = new JSONObject();
            token.put("accesskeyid", "STS." + UUID.randomUUID().toString().substring(0, 8));
            token.put("accesskeysecret", UUID.randomUUID().toString().replace("-", ""));
            token.put("securitytoken", UUID.randomUUID().toString().replace("-", ""));
            String type = r.param("type", "");
            if ("1".equals(type)) {
                JSONObject v = new JSONObject();
                v.put("account_id", user(b, r).getString("sys_account_id"));
                v.put("temporary_UUID", UUID.randomUUID().toString());
                v.put("upload_type", r.param("upload_type", "1"));
                v.put("video_desc", r.param("video_desc", ""));
                v.put("shared_flg", r.param("shared_flg", "0"));
                v.put("occurrence_time", r.param("occurrence_time", ""));
                v.put("video_size", r.param("video_size", ""));
                v.put("video_status", "2");
                v.put("type", "0");
                v.put("skim_num", "0");
                s.insert("video", "video_id", v);
                token.put("event_id", v.getString("video_id"));
                token.put("temporary_UUID", v.getString("temporary_UUID"));
            } else if ("3".equals(type)) {
                JSONObject v = videoById(b, r.param("video_id", ""));
                token.put("event_id", v.getString("video_id"));
                token.put("charge_type", v.getString("charge_type") == null ? "1" : v.getString("charge_type"));
                token.put("isPay", v.getString("account_id").equals(r.param("sys_account_id", "")) ? "1" : "0");
            }
            return token;
        }));
        // The uploaded file (answered by /vod/upload with its id) joined to the row that waits for it.
        b.route("/appuservideo/editVideo", r -> {
            String user = r.param("sys_account_id", "");
            JSONObject v = s.findOne("video", x -> r.param("temporary_UUID", "").equals(x.getString("temporary_UUID"))
                    && user.equals(x.getString("account_id")));
            if (v == null) throw new Backend.Refusal("上传任务不存在");
            String videoId = r.param("videoId", "");
            if (b.file(videoId) == null) throw new Backend.Refusal("文件未上传完成");
            s.update("video", x -> x == v, x -> {
                x.put("aliyun_videoId", videoId);
                x.put("play_url", b.setting("qiniu_domain") + videoId);
                x.put("video_status", "1");
            });
            return video(b, v);
        });
        b.route("/appuservideo/editVideoMessage", r -> {
            JSONObject v = ownVideo(b, r);
            s.update("video", x -> x == v, x -> x.put("video_desc", r.param("video_desc", "")));
            return video(b, v);
        });
        b.route("/appuservideo/uservideo", r -> {
            String user = r.param("account_id", "");
            String kind = r.param("type", "1");
            return r.page(newestFirst(s.select("video", v -> user.equals(v.getString("account_id"))
                    && kind.equals(v.getString("upload_type")) && !"2".equals(v.getString("video_status")))))
                    .stream().map(v -> video(b, v)).collect(Collectors.toList());
        });
        b.route("/appuservideo/findUserVideoInFo", r -> video(b, videoById(b, r.param("video_id", ""))));
        // video_id may list several ids, comma separated (batch delete).
        b.route("/appuservideo/deleteVideoMessage", r -> {
            String user = r.param("sys_account_id", "");
            List<String> ids = split(r.param("video_id"));
            List<JSONObject> rows = s.select("video", v -> ids.contains(v.getString("video_id")) && user.equals(v.getString("account_id")));
            if (rows.isEmpty() || rows.size() < ids.size()) throw new Backend.Refusal("不是您的作品");
            for (JSONObject v : rows) {
                s.delete("video", x -> x == v);
                if (v.getString("aliyun_videoId") != null) b.removeFile(v.getString("aliyun_videoId"));
            }
            return "";
        });
        // The temporary ids of the user's uploads still waiting for their file, comma separated.
        b.route("/appuservideo/selectNotUploadVideoUUID", r -> {
            String user = r.param("sys_account_id", "");
            return s.select("video", v -> user.equals(v.getString("account_id")) && "2".equals(v.getString("video_status")))
                    .stream().map(v -> v.getString("temporary_UUID")).collect(Collectors.joining(","));
        });
        b.route("/appuservideo/deleteNotUploadVideo", r -> {
            String user = r.param("sys_account_id", "");
            int n = s.delete("video", v -> user.equals(v.getString("account_id")) && "2".equals(v.getString("video_status"))
                    && r.param("temporary_UUID", "").equals(v.getString("temporary_UUID")));
            if (n == 0) throw new Backend.Refusal("上传任务不存在");
            return "";
        });
        b.route("/appuservideo/selectVideoOrAudioPlayUrl", r -> {
            JSONObject v = s.findOne("video", x -> r.param("aliyun_videoId", "").equals(x.getString("aliyun_videoId")));
            if (v == null) throw new Backend.Refusal("视频不存在");
            return video(b, v);
        });
        b.route("/appuservideo/selectFindVideoList", r -> r.page(s.all("documentary")));
        b.route("/appvideo/publicvideo", r -> {
            String title = r.param("video_title", "");
            String kind = r.param("type", "1");
            return r.page(newestFirst(s.select("video", v -> "0".equals(v.getString("shared_flg"))
                    && "1".equals(v.getString("video_status")) && kind.equals(v.getString("upload_type"))
                    && v.getString("video_desc").contains(title))))
                    .stream().map(v -> video(b, v)).collect(Collectors.toList());
        });
        b.route("/appvideo/publicVideoSkim", r -> {
            s.update("video", v -> r.param("video_id", "").equals(v.getString("video_id")),
                    v -> v.put("skim_num", String.valueOf(v.getIntValue("skim_num") + 1)));
            return "";
        });
        b.route("/appvideo/selectVideoBeanDetail", r -> {
            JSONObject v = videoById(b, r.param("video_id", ""));
            if (!"0".equals(v.getString("shared_flg")) && !v.getString("account_id").equals(r.param("sys_account_id", "")))
                throw new Backend.Refusal("该作品未公开");
            s.update("video", x -> x == v, x -> x.put("skim_num", String.valueOf(x.getIntValue("skim_num") + 1)));
            return video(b, v);
        });
    }

    /**
     * Where the app reads data.errcode on a refusal ("1" = storage full, which this stand-in never is),
     * a refusal answers data = {"errcode":"0"}.
     */
    private static Backend.Handler withErrcode(Backend.Handler h) {
        return r -> {
            try {
                return h.handle(r);
            } catch (Backend.Refusal e) {
                JSONObject out = new JSONObject();
                out.put("result", false);
                out.put("message", e.getMessage());
                out.put("data", Collections.singletonMap("errcode", "0"));
                return new Backend.Raw(out.toJSONString());
            }
        };
    }

    private static JSONObject user(Backend b, Request r) {
        String id = r.param("sys_account_id", "");
        JSONObject u = b.store().findOne("user", x -> id.equals(x.getString("sys_account_id")));
        if (u == null) throw new Backend.Refusal("请先登录");
        return u;
    }

    /** A row as the app reads it: the owner's nickname and picture added. */
    private static JSONObject withOwner(Backend b, JSONObject row) {
        JSONObject out = (JSONObject) row.clone();
        JSONObject u = b.store().findOne("user", x -> x.getString("sys_account_id").equals(row.getString("account_id")));
        out.put("nickname", u == null ? "" : u.getString("nickname"));
        out.put("user_img", u == null ? "" : u.getString("user_img"));
        return out;
    }

    private static JSONObject galary(Backend b, JSONObject g) {
        JSONObject out = withOwner(b, g);
        out.put("count", String.valueOf(items(b, g).size()));
        out.put("num", comments(b, "1", g.getString("galary_id")));
        return out;
    }

    private static JSONObject video(Backend b, JSONObject v) {
        JSONObject out = withOwner(b, v);
        out.put("num", comments(b, "3", v.getString("video_id")));
        return out;
    }

    /** How many comments a work has (the comments area's table; type "1" album, "3" video or audio). */
    private static String comments(Backend b, String type, String id) {
        return String.valueOf(b.store().count("comment", c -> type.equals(c.getString("type")) && id.equals(c.getString("event_id"))));
    }

    private static JSONObject galaryById(Backend b, String id) {
        JSONObject g = b.store().findOne("galary", x -> id.equals(x.getString("galary_id")));
        if (g == null) throw new Backend.Refusal("相册不存在");
        return g;
    }

    private static JSONObject ownGalary(Backend b, Request r) {
        JSONObject g = galaryById(b, r.param("galary_id", ""));
        if (!g.getString("account_id").equals(user(b, r).getString("sys_account_id")))
            throw new Backend.Refusal("不是您的相册");
        return g;
    }

    private static JSONObject videoById(Backend b, String id) {
        JSONObject v = b.store().findOne("video", x -> id.equals(x.getString("video_id")));
        if (v == null) throw new Backend.Refusal("作品不存在");
        return v;
    }

    private static JSONObject ownVideo(Backend b, Request r) {
        JSONObject v = videoById(b, r.param("video_id", ""));
        if (!v.getString("account_id").equals(r.param("sys_account_id", "")))
            throw new Backend.Refusal("不是您的作品");
        return v;
    }

    /** The album's photos in the order they were added, each with the album's music. */
    private static List<JSONObject> items(Backend b, JSONObject g) {
        return b.store().select("galary_item", i -> g.getString("galary_id").equals(i.getString("galary_id")))
                .stream().map(i -> {
                    JSONObject out = (JSONObject) i.clone();
                    out.put("music_path", g.getString("music_path"));
                    return out;
                }).collect(Collectors.toList());
    }

    private static JSONObject itemsAndGalary(Backend b, List<JSONObject> items, JSONObject g) {
        JSONObject out = new JSONObject();
        out.put("galaryItem", items);
        out.put("galary", galary(b, g));
        return out;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    private static List<String> split(String list) {
        return list == null || list.isEmpty() ? new ArrayList<>()
                : Arrays.stream(list.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }
}
