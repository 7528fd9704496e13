// Stand-in for the app's backend server: stories, labels, theme music and the per-item settings.
package backend.routes;

import backend.Backend;
import backend.Request;
import backend.Store;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Table "story": the StoryEntity fields (timeline_event_id, account_id, timeline_id, timeline_event_title ...,
 * shared_flg "1" public / "0" private / "2" only inside a history museum), the member-story fields, and the item
 * settings below. From the seed: stories with a "category" ("handbook" 帮助文档, "style" 风采人物), "label"
 * (system labels, sysLabel true; custom labels carry their sys_account_id), "theme_music" and "background_music"
 * (custom music: type "2", account_id). "music_collect" {background_music_id, theme_id, sys_account_id}.
 * Item settings (/appUserOfficialHistory/selectSet, updateSet) live on the item's own row, see ITEMS: label and
 * custom_label (label ids), theme_id, background_music_id, music_path, charge_type, reward, is_download. The
 * settings pages speak "0" public / "1" private for every item; a story row keeps its own codes (0 and 1 swapped).
 */
public final class StoryRoutes {
    /** event_type → table, id, time and cover fields of the item. */
    private static final Map<String, String[]> ITEMS = Map.of(
            "1", new String[] {"story", "timeline_event_id", "timeline_event_time", "upload_file_path"},
            "2", new String[] {"galary", "galary_id", "occurrence_time", "upload_file_path"},
            "3", new String[] {"video", "video_id", "occurrence_time", "video_cover_path"},
            "5", new String[] {"video", "video_id", "occurrence_time", "video_cover_path"});
    private static final String[] FIELDS = {"timeline_id", "timeline_event_title", "timeline_event_desc",
            "timeline_event_location", "timeline_event_time", "upload_file_path", "timeline_event_cat_title", "shared_flg"};
    private static final String[] MEMBER_FIELDS = {"info_timeline_id", "family_tree_id", "info_account_id", "timeline_attach_url"};
    private static final int MAX_CUSTOM_LABELS = 9;

    private StoryRoutes() {
    }

    public static void register(Backend b) {
        Store s = b.store();
        // ---- stories ----
        b.route("/appStory/insertUserStory", r -> ok("保存成功", view(b, s.insert("story", "timeline_event_id", story(s, r, new JSONObject(), false)))));
        b.route("/appStory/insertMemberStory", r -> ok("保存成功", view(b, s.insert("story", "timeline_event_id", story(s, r, new JSONObject(), true)))));
        b.route("/appStory/updateAccountStory", r -> ok("修改成功", view(b, story(s, r, own(s, r), false))));
        b.route("/appStory/updateMemberStory", r -> ok("修改成功", view(b, story(s, r, own(s, r), true))));
        b.route("/appStory/deleteStory", r -> {
            JSONObject story = own(s, r);
            s.delete("story", x -> x == story);
            for (String key : r.param("timeline_attach_url", "").split(",")) if (!key.isEmpty()) b.removeFile(key);
            return ok("删除成功", "");
        });
        b.route("/appStory/selectStoryContent", r -> {
            JSONObject story = found(s.findOne("story", eq("timeline_event_id", r.param("timeline_event_id"))), "记事不存在");
            // A private story is refused to another user; a request naming no viewer (the member story editor's) is served.
            String viewer = r.param("sys_account_id", "");
            if ("0".equals(story.getString("shared_flg")) && !viewer.isEmpty() && !viewer.equals(story.getString("account_id"))) {
                throw new Backend.Refusal("该记事不公开");
            }
            story.put("skim_num", String.valueOf(num(story.getString("skim_num")) + 1));
            return SocialRoutes.forViewer(s, view(b, story), viewer);
        });
        b.route("/appStory/selectPublicStory", r -> publicList(b, r, x -> x.getString("category") == null));
        b.route("/appStory/findStory", r -> publicList(b, r, eq("category", "style")));
        b.route("/appStory/selectFindTimeevent", r -> publicList(b, r, eq("category", "handbook")));

        // ---- labels ----
        b.route("/appLabel/selectAllLabel", r -> labels(s, r.param("sys_account_id", ""), null));
        b.route("/appLabel/selectCustomLabel", r -> customLabels(s, r.param("sys_account_id", "")));
        b.route("/appLabel/selectLabel", r -> {
            JSONObject data = labels(s, r.param("sys_account_id", ""), item(s, r.param("event_type"), r.param("event_id")));
            data.put("panelArr", new ArrayList<>());
            return data;
        });
        b.route("/appLabel/insertCustomLabel", r -> {
            String me = AccountRoutes.user(s, r.param("sys_account_id")).getString("sys_account_id");
            String content = r.param("content", "").trim();
            if (content.isEmpty()) throw new Backend.Refusal("请输入标签");
            if (content.length() > 4) throw new Backend.Refusal("标签不能超过4个字");
            List<JSONObject> mine = customLabels(s, me);
            if (mine.stream().anyMatch(x -> content.equals(x.getString("content")))) throw new Backend.Refusal("标签已存在");
            if (mine.size() >= MAX_CUSTOM_LABELS) throw new Backend.Refusal("最多添加" + MAX_CUSTOM_LABELS + "个自定义标签");
            JSONObject label = new JSONObject();
            label.put("content", content);
            label.put("sys_account_id", me);
            return ok("添加成功", s.insert("label", "label_id", label));
        });
        b.route("/appLabel/deleteCustomLabel", r -> {
            String me = r.param("sys_account_id", "");
            List<String> ids = Arrays.asList(r.param("label_id", "").split(","));
            if (s.delete("label", x -> me.equals(x.getString("sys_account_id")) && ids.contains(x.getString("label_id"))) == 0) {
                throw new Backend.Refusal("标签不存在");
            }
            return ok("删除成功", "");
        });
        b.route("/appLabel/saveCustomLabel", r -> {
            JSONObject item = ownItem(s, r);
            item.put("label", r.param("label", ""));
            item.put("custom_label", r.param("custom_label", ""));
            return ok("保存成功", "");
        });

        // ---- theme music ----
        b.route("/appThemeMusic/selectThemeCatalogue", r -> s.all("theme_music").stream().map(t -> theme(b, t)).collect(Collectors.toList()));
        b.route("/appThemeMusic/selectThemeAndDefaultMusic", r -> {
            JSONObject item = item(s, r.param("event_type"), r.param("event_id"));
            String selected = item == null ? "" : item.getString("background_music_id");
            return s.all("theme_music").stream().map(t -> {
                JSONObject out = theme(b, t);
                JSONObject def = s.findOne("background_music", eq("theme_id", t.getString("theme_id")).and(eq("isDefault", "1")));
                if (def != null) {
                    out.put("defultMusicID", def.getString("background_music_id"));
                    out.put("defultMusicName", def.getString("musicName"));
                    out.put("defultMusicPath", url(b, def.getString("musicPath")));
                }
                JSONObject sel = s.findOne("background_music", eq("theme_id", t.getString("theme_id")).and(eq("background_music_id", selected)));
                out.put("select", sel != null);
                if (sel != null) {
                    out.put("selectMusicID", sel.getString("background_music_id"));
                    out.put("selectMusicName", sel.getString("musicName"));
                    out.put("selectMusicPath", url(b, sel.getString("musicPath")));
                }
                return out;
            }).collect(Collectors.toList());
        });
        // type "0": my music (uploaded by me, and collected); else the theme's music.
        b.route("/appThemeMusic/selectEveryThemeAllMusic", r -> {
            String me = r.param("sys_account_id", "");
            JSONObject item = item(s, r.param("event_type"), r.param("event_id"));
            Predicate<JSONObject> which = "0".equals(r.param("type"))
                    ? x -> me.equals(x.getString("account_id")) || collected(s, me, x)
                    : eq("theme_id", r.param("theme_id", "")).and(x -> !"2".equals(x.getString("type")));
            return s.select("background_music", which).stream().map(x -> music(b, me, x, item)).collect(Collectors.toList());
        });
        b.route("/appThemeMusic/selectSearchMusicList", r -> {
            String me = r.param("sys_account_id", ""), name = r.param("music_name", "").trim();
            return name.isEmpty() ? new ArrayList<>() : r.page(s.select("background_music", x -> x.getString("musicName").contains(name)
                    && (!"2".equals(x.getString("type")) || me.equals(x.getString("account_id")))))
                    .stream().map(x -> music(b, me, x, null)).collect(Collectors.toList());
        });
        b.route("/appThemeMusic/saveCustomThemeMusic", r -> {
            JSONObject user = AccountRoutes.user(s, r.param("sys_account_id"));
            JSONObject audio = found(s.findOne("video", eq("video_id", r.param("video_id"))
                    .and(eq("account_id", user.getString("sys_account_id")))), "音频不存在");
            if (s.findOne("background_music", eq("video_id", audio.getString("video_id"))) != null) throw new Backend.Refusal("该音频已添加");
            JSONObject m = new JSONObject();
            m.put("video_id", audio.getString("video_id"));
            m.put("musicName", audio.getString("video_desc"));
            m.put("musicPath", audio.getString("play_url"));
            m.put("author", user.getString("nickname"));
            m.put("account_id", user.getString("sys_account_id"));
            m.put("type", "2");
            m.put("theme_id", "");
            return ok("添加成功", music(b, user.getString("sys_account_id"), s.insert("background_music", "background_music_id", m), null));
        });
        b.route("/appThemeMusic/saveThemeMusic", r -> {
            setMusic(b, ownItem(s, r), r.param("background_music_id", ""), r.param("theme_id", ""));
            return ok("保存成功", "");
        });
        // type "1" collect, "2" cancel.
        b.route("/appUserCollectThemeMusic/insertOrCancelCollectThemeMusic", r -> {
            String me = AccountRoutes.user(s, r.param("sys_account_id")).getString("sys_account_id");
            JSONObject m = found(s.findOne("background_music", eq("background_music_id", r.param("background_music_id"))), "音乐不存在");
            s.delete("music_collect", x -> me.equals(x.getString("sys_account_id")) && m.getString("background_music_id").equals(x.getString("background_music_id")));
            if (!"1".equals(r.param("type"))) return ok("取消收藏成功", "");
            JSONObject c = new JSONObject();
            c.put("background_music_id", m.getString("background_music_id"));
            c.put("theme_id", m.getString("theme_id"));
            c.put("sys_account_id", me);
            s.insert("music_collect", c);
            return ok("收藏成功", "");
        });

        // ---- the settings of a story, photo album, video or audio ----
        b.route("/appUserOfficialHistory/selectSet", r -> {
            String type = r.param("event_type", "");
            JSONObject item = ownItem(s, r);
            String[] f = ITEMS.get(type);
            JSONObject set = new JSONObject();
            set.put("shared_flg", "1".equals(type) ? swap(item.getString("shared_flg")) : item.getString("shared_flg"));
            set.put("upload_file_path", item.getString(f[3]));
            set.put("timeline_event_time", item.getString(f[2]));
            for (String k : new String[] {"label", "custom_label", "theme_id", "background_music_id", "txsg_events_id", "txsg_events_name"}) {
                set.put(k, item.getString(k));
            }
            set.put("charge_type", or(item.getString("charge_type"), "1"));
            set.put("reward", or(item.getString("reward"), "1"));
            set.put("is_download", or(item.getString("is_download"), "0"));
            JSONObject labels = labels(s, r.param("sys_account_id", ""), item);
            set.put("sysLabelArr", selected(labels.getJSONArray("sysLabelArr")));
            set.put("customLabelArr", selected(labels.getJSONArray("customLabelArr")));
            JSONObject m = s.findOne("background_music", eq("background_music_id", item.getString("background_music_id")));
            JSONObject t = m == null ? null : s.findOne("theme_music", eq("theme_id", m.getString("theme_id")));
            set.put("music_name", m == null ? "" : m.getString("musicName"));
            set.put("subject_content", t == null ? "" : t.getString("subject_content"));
            set.put("panelsArr", new ArrayList<>());
            set.put("prePanelsArr", new ArrayList<>());
            return ok("查询成功", set);
        });
        b.route("/appUserOfficialHistory/updateSet", r -> {
            String type = r.param("event_type", "");
            JSONObject item = ownItem(s, r);
            String[] f = ITEMS.get(type);
            String flag = r.param("shared_flg", "");
            if (!flag.isEmpty()) item.put("shared_flg", "1".equals(type) ? swap(flag) : flag);
            if (r.param("upload_file_path") != null) item.put(f[3], r.param("upload_file_path"));
            if (!r.param("occurrence_time", "").isEmpty()) item.put(f[2], r.param("occurrence_time"));
            for (String k : new String[] {"label", "custom_label", "charge_type", "reward", "is_download"}) {
                if (r.param(k) != null) item.put(k, r.param(k));
            }
            setMusic(b, item, r.param("background_music_id", ""), r.param("theme_id", ""));
            return ok("保存成功", "1".equals(type) ? view(b, item) : item);
        });
    }

    // ---- stories ----

    /** Fills a story from the request; a new one gets its author and, for a member story, the member fields. */
    private static JSONObject story(Store s, Request r, JSONObject story, boolean member) {
        JSONObject user = AccountRoutes.user(s, r.param("sys_account_id"));
        if (r.param("timeline_event_title", "").trim().isEmpty()) throw new Backend.Refusal("请填写记事名字");
        for (String k : FIELDS) if (r.param(k) != null) story.put(k, r.param(k));
        if (member) for (String k : MEMBER_FIELDS) if (r.param(k) != null) story.put(k, r.param(k));
        if (or(story.getString("timeline_id"), "").isEmpty()) story.put("timeline_id", user.getString("timeline_id"));
        story.putIfAbsent("account_id", user.getString("sys_account_id"));
        story.putIfAbsent("shared_flg", "1");
        story.putIfAbsent("skim_num", "0");
        return story;
    }

    /** The story of the request's timeline_event_id, if the request's user wrote it (or is the member it is about). */
    private static JSONObject own(Store s, Request r) {
        JSONObject story = found(s.findOne("story", eq("timeline_event_id", r.param("timeline_event_id"))), "记事不存在");
        String me = r.param("sys_account_id", "");
        if (me.isEmpty() || !me.equals(story.getString("account_id")) && !me.equals(story.getString("info_account_id"))) {
            throw new Backend.Refusal("无权操作该记事");
        }
        return story;
    }

    /** Public stories of a kind whose title contains timeline_event_title, newest first, paged. */
    private static List<JSONObject> publicList(Backend b, Request r, Predicate<JSONObject> kind) {
        String title = r.param("timeline_event_title", "").trim();
        List<JSONObject> rows = b.store().select("story", kind.and(eq("shared_flg", "1"))
                .and(x -> or(x.getString("timeline_event_title"), "").contains(title)));
        rows.sort(Comparator.comparing((JSONObject x) -> num(x.getString("timeline_event_id"))).reversed());
        return r.page(rows).stream().map(x -> view(b, x)).collect(Collectors.toList());
    }

    /** A story as the app reads it: with its author's name and picture and its comment count. */
    private static JSONObject view(Backend b, JSONObject story) {
        JSONObject out = new JSONObject(new java.util.HashMap<>(story));
        JSONObject user = b.store().findOne("user", eq("sys_account_id", story.getString("account_id")));
        if (user != null) {
            out.put("nickname", user.getString("nickname"));
            out.put("user_img", or(user.getString("user_img"), "").isEmpty() ? "" : url(b, user.getString("user_img")));
        }
        out.put("num", String.valueOf(b.store().count("comment", eq("type", "4").and(eq("event_id", story.getString("timeline_event_id"))))));
        return out;
    }

    // ---- labels and music ----

    private static List<JSONObject> customLabels(Store s, String me) {
        return s.select("label", x -> !me.isEmpty() && me.equals(x.getString("sys_account_id")));
    }

    /** System and custom labels, selected as the item's settings say. */
    private static JSONObject labels(Store s, String me, JSONObject item) {
        List<String> sys = ids(item == null ? null : item.getString("label"));
        List<String> custom = ids(item == null ? null : item.getString("custom_label"));
        JSONObject data = new JSONObject();
        data.put("sysLabelArr", s.select("label", x -> x.getBooleanValue("sysLabel")).stream()
                .map(x -> with(x, "select", sys.contains(x.getString("label_id")))).collect(Collectors.toList()));
        data.put("customLabelArr", customLabels(s, me).stream()
                .map(x -> with(x, "select", custom.contains(x.getString("label_id")))).collect(Collectors.toList()));
        return data;
    }

    private static List<Object> selected(List<Object> labels) {
        return labels.stream().filter(x -> ((JSONObject) x).getBooleanValue("select")).collect(Collectors.toList());
    }

    private static JSONObject theme(Backend b, JSONObject t) {
        return with(t, "theme_picture", url(b, t.getString("theme_picture")));
    }

    /** A piece of music as the app reads it: full addresses, collected by me, selected for the item. */
    private static JSONObject music(Backend b, String me, JSONObject m, JSONObject item) {
        JSONObject out = with(m, "collect", collected(b.store(), me, m));
        out.put("musicPath", url(b, m.getString("musicPath")));
        out.put("themeMusicPicture", url(b, m.getString("themeMusicPicture")));
        out.put("select", item != null && m.getString("background_music_id").equals(item.getString("background_music_id")));
        return out;
    }

    private static boolean collected(Store s, String me, JSONObject m) {
        return s.findOne("music_collect", x -> me.equals(x.getString("sys_account_id"))
                && m.getString("background_music_id").equals(x.getString("background_music_id"))) != null;
    }

    /** The item's background music ("" for none) and the address it plays from. */
    private static void setMusic(Backend b, JSONObject item, String musicId, String themeId) {
        JSONObject m = musicId.isEmpty() ? null : found(b.store().findOne("background_music", eq("background_music_id", musicId)), "音乐不存在");
        item.put("background_music_id", musicId);
        item.put("theme_id", m == null ? "" : or(themeId, m.getString("theme_id")));
        item.put("music_path", m == null ? "" : url(b, m.getString("musicPath")));
    }

    // ---- items ----

    private static JSONObject item(Store s, String type, String id) {
        String[] f = type == null ? null : ITEMS.get(type);
        return f == null || id == null ? null : s.findOne(f[0], eq(f[1], id));
    }

    /** The request's item (event_type, event_id), which must be the request's user's. */
    private static JSONObject ownItem(Store s, Request r) {
        JSONObject item = found(item(s, r.param("event_type"), r.param("event_id")), "作品不存在");
        String me = r.param("sys_account_id", "");
        if (me.isEmpty() || !me.equals(item.getString("account_id"))) throw new Backend.Refusal("无权设置该作品");
        return item;
    }

    // ---- small helpers ----

    private static String swap(String flag) {
        return "0".equals(flag) ? "1" : "1".equals(flag) ? "0" : flag;
    }

    private static List<String> ids(String csv) {
        return csv == null || csv.isEmpty() ? new ArrayList<>() : Arrays.asList(csv.split(","));
    }

    private static String url(Backend b, String key) {
        return key == null || key.isEmpty() || key.startsWith("http") ? key : b.setting("qiniu_domain") + key;
    }

    private static JSONObject with(JSONObject row, String key, Object value) {
        JSONObject out = new JSONObject(new java.util.HashMap<>(row));
        out.put(key, value);
        return out;
    }

    private static Predicate<JSONObject> eq(String field, String value) {
        return x -> value != null && value.equals(x.getString(field));
    }

    private static JSONObject found(JSONObject row, String message) {
        if (row == null) throw new Backend.Refusal(message);
        return row;
    }

    private static String or(String value, String def) {
        return value == null || value.isEmpty() ? def : value;
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Backend.Raw ok(String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("result", true);
        o.put("message", message);
        o.put("data", data);
        return new Backend.Raw(JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect));
    }
}
