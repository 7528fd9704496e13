// Stand-in for the app's backend server: follow, fans, visitors, collections, messages, comments and likes.
package backend.routes;

import backend.Backend;
import backend.Request;
import backend.Store;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Tables: "attention" {follower_id, followed_id}; "visitor" {sys_account_id (who came), account_id (whose page)};
 * "collect" {collect_id, sys_account_id, event_id, type, author_id}; "comment" {comment_id, type, event_id,
 * sys_account_id, content, create_at, author_id (the work's)}; "comment_reply" {reply_id, comment_id,
 * reply_account_id (from), by_reply_account_id (to), reply_content, reply_created_at}; "comment_like"
 * {commentType 1 comment / 2 reply, comment_event_id, sys_account_id}; "user_like" {kind, event_id, sys_account_id,
 * author_id}; "thank" (the /appThank fields); "message_read" {sys_account_id, message_id, seq}. From the seed:
 * "message_type" (the message centre's categories) and "message_detail" (system messages; account_id empty = all).
 * The works are read from the tables of their areas, see WORKS.
 */
public final class SocialRoutes {
    /** kind → table, id, title, picture and author fields, and shared_flg of a public one, of the works of other areas. */
    private static final Map<String, String[]> WORKS = Map.of(
            "story", new String[] {"story", "timeline_event_id", "timeline_event_title", "upload_file_path", "account_id", "1"},
            "galary", new String[] {"galary", "galary_id", "galary_title", "upload_file_path", "account_id", "0"},
            "video", new String[] {"video", "video_id", "video_desc", "video_cover_path", "account_id", "0"},
            "museum", new String[] {"official_history", "official_history_id", "official_history_name", "cover_photo",
                    "sys_account_id", "0"},
            "ebook", new String[] {"ebook", "ebook_id", "ebook_title", "upload_file_path", "account_id", "0"});
    // The app's type codes (index = code) of likes (5 = audio), comments (2 = ebook) and collections (4 = audio).
    private static final List<String> LIKE_KIND = Arrays.asList(null, "story", "galary", "video", "museum", "video");
    private static final List<String> COMMENT_KIND = Arrays.asList(null, "galary", "ebook", "video", "story", null, "museum");
    private static final List<String> COLLECT_KIND = Arrays.asList(null, "story", "galary", "video", "video", "museum");
    /** Order of what lands in someone's message centre (created_at has whole seconds only). */
    private static final AtomicLong SEQ = new AtomicLong();

    private SocialRoutes() {
    }

    public static void register(Backend b) {
        Store s = b.store();
        // ---- follow, fans, visitors, a user's homepage ----
        b.route("/appAttention/insertUserAttention", r -> {
            String me = r.param("follower_id"), other = r.param("followed_id");
            AccountRoutes.user(s, other);
            if (other.equals(me)) throw new Backend.Refusal("不能关注自己");
            if (follows(s, me, other)) throw new Backend.Refusal("已关注该用户");
            s.insert("attention", row("follower_id", me, "followed_id", other, "seq", SEQ.incrementAndGet()));
            return person(s, other, me);
        });
        b.route("/appAttention/cancelUserAttention", r -> {
            if (s.delete("attention", eq("follower_id", r.param("follower_id"), "followed_id", r.param("followed_id"))) == 0) {
                throw new Backend.Refusal("未关注该用户");
            }
            return null;
        });
        // A look at someone else's page counts as a visit (the latest one per visitor is kept).
        b.route("/appAttention/selectAccountAttentionMessage", r -> {
            String me = r.param("sys_account_id", ""), other = r.param("noticer_id");
            JSONObject user = AccountRoutes.user(s, other);
            if (!me.isEmpty() && !me.equals(other)) {
                s.delete("visitor", eq("sys_account_id", me, "account_id", other));
                s.insert("visitor", row("sys_account_id", me, "account_id", other));
            }
            user = withCounts(s, AccountRoutes.view(user));
            user.put("isAttention", relation(s, me, other));
            return user;
        });
        b.route("/appAttention/selectAttentionList", r -> people(s, r, "follower_id", "followed_id"));
        b.route("/appAttention/selectFansList", r -> {
            if (r.param("account_id", "").equals(r.param("sys_account_id"))) markRead(s, r.param("sys_account_id"), "2");
            return people(s, r, "followed_id", "follower_id");
        });
        b.route("/appAttention/selectVisitorList", r -> {
            String me = r.param("sys_account_id");
            return r.page(newest(s.select("visitor", eq("account_id", me)))).stream()
                    .map(v -> with(person(s, v.getString("sys_account_id"), me), "created_at", v.get("created_at")))
                    .collect(Collectors.toList());
        });
        // The tabs of a homepage: the user's public works; audio is a video row of upload_type 2.
        works(b, "/appAttention/selectAttentionTimeeventList", "story", x -> true);
        works(b, "/appAttention/selectAttentionGalaryList", "galary", x -> true);
        works(b, "/appAttention/selectAttentionVideoList", "video", x -> !isAudio(x));
        works(b, "/appAttention/selectAttentionAudioList", "video", SocialRoutes::isAudio);
        works(b, "/appAttention/selectAttentionOfficialHistoryList", "museum", x -> true);

        // ---- collections ----
        b.route("/appusercollect/insertUserCollect", r -> {
            String me = r.param("sys_account_id"), type = r.param("type"), id = r.param("event_id");
            if (kind(COLLECT_KIND, type) == null) throw new Backend.Refusal("收藏类型有误");
            if (s.findOne("collect", eq("sys_account_id", me, "type", type, "event_id", id)) != null) {
                throw new Backend.Refusal("已收藏");
            }
            return collect(s, s.insert("collect", "collect_id",
                    row("sys_account_id", me, "event_id", id, "type", type, "author_id", r.param("author_id"))));
        });
        b.route("/appusercollect/cancelUserCollect", r -> {
            if (s.delete("collect", eq("collect_id", r.param("collect_id"), "sys_account_id", r.param("sys_account_id"))) == 0) {
                throw new Backend.Refusal("未收藏");
            }
            return null;
        });
        b.route("/appusercollect/selectUserCollectList", r -> r.page(newest(s.select("collect",
                eq("sys_account_id", r.param("sys_account_id"))))).stream().map(c -> collect(s, c)).collect(Collectors.toList()));

        // ---- comments and replies ----
        b.route("/appComment/selectBookComment", r -> r.page(newest(s.select("comment",
                eq("type", r.param("type"), "event_id", r.param("event_id"))))).stream()
                .map(c -> comment(s, c, r.param("sys_account_id"))).collect(Collectors.toList()));
        // commentType 1: a comment on the work; 2: a reply under comment_id to to_account_id. Answers the comment.
        b.route("/appComment/insertReply", r -> {
            String me = r.param("from_account_id");
            if (!"2".equals(r.param("commentType"))) {
                return comment(s, addComment(s, r.param("type"), r.param("event_id"), me, r.param("content")), me);
            }
            JSONObject c = found(s.findOne("comment", eq("comment_id", r.param("comment_id"))), "评论不存在");
            s.insert("comment_reply", "reply_id", row("comment_id", c.getString("comment_id"), "reply_account_id", me,
                    "by_reply_account_id", r.param("to_account_id"), "reply_content", content(r.param("content")),
                    "reply_created_at", Store.now(), "event_id", c.get("event_id"), "type", c.get("type"),
                    "seq", SEQ.incrementAndGet()));
            return comment(s, c, me);
        });
        b.route("/appComment/insertStoryComment", r -> comment(s,
                addComment(s, "4", r.param("timeline_event_id"), r.param("sys_account_id"), r.param("content")), null));
        b.route("/appComment/insertComment", r -> comment(s,
                addComment(s, "1", r.param("galary_id"), r.param("sys_account_id"), r.param("content")), null));
        b.route("/appComment/insertVideoComment", r -> comment(s,
                addComment(s, "3", r.param("event_id"), r.param("sys_account_id"), r.param("content")), null));
        b.route("/appComment/insertOfficialHistoryComment", r -> comment(s,
                addComment(s, "6", r.param("official_history_id"), r.param("sys_account_id"), r.param("content")), null));
        // deleteType 1: the comment (comment_id) with its replies, answered as it was; 2: a reply (comment_id is the
        // reply's id), answered with its comment.
        b.route("/appComment/deleteCommentOrReply", r -> {
            String me = r.param("sys_account_id"), id = r.param("comment_id");
            if ("2".equals(r.param("deleteType"))) {
                JSONObject reply = found(s.findOne("comment_reply", eq("reply_id", id)), "回复不存在");
                if (!reply.getString("reply_account_id").equals(me)) throw new Backend.Refusal("只能删除自己的评论");
                s.delete("comment_reply", eq("reply_id", id));
                s.delete("comment_like", eq("commentType", "2", "comment_event_id", id));
                return comment(s, s.findOne("comment", eq("comment_id", reply.getString("comment_id"))), me);
            }
            JSONObject c = found(s.findOne("comment", eq("comment_id", id)), "评论不存在");
            if (!c.getString("sys_account_id").equals(me)) throw new Backend.Refusal("只能删除自己的评论");
            JSONObject was = comment(s, c, me);
            for (JSONObject reply : s.select("comment_reply", eq("comment_id", id))) {
                s.delete("comment_like", eq("commentType", "2", "comment_event_id", reply.getString("reply_id")));
            }
            s.delete("comment_reply", eq("comment_id", id));
            s.delete("comment_like", eq("commentType", "1", "comment_event_id", id));
            s.delete("comment", eq("comment_id", id));
            return was;
        });

        // ---- likes ----
        // commentType 1: a comment, 2: a reply; likeOrCancel 1 likes, 2 takes it back. Answers the comment.
        b.route("/appUserLike/insertOrCancelCommentOrReplyUserLike", r -> {
            String me = r.param("sys_account_id"), type = r.param("commentType", "1"), id = r.param("comment_event_id");
            String commentId = id;
            if ("2".equals(type)) commentId = found(s.findOne("comment_reply", eq("reply_id", id)), "回复不存在").getString("comment_id");
            JSONObject c = found(s.findOne("comment", eq("comment_id", commentId)), "评论不存在");
            s.delete("comment_like", eq("commentType", type, "comment_event_id", id, "sys_account_id", me));
            if ("1".equals(r.param("likeOrCancel"))) {
                s.insert("comment_like", row("commentType", type, "comment_event_id", id, "sys_account_id", me));
            }
            return comment(s, c, me);
        });
        b.route("/appUserLike/insertOrCancelUserLike", r -> {
            String me = r.param("sys_account_id"), kind = kind(LIKE_KIND, r.param("type")), id = r.param("event_id");
            if (kind == null) throw new Backend.Refusal("类型有误");
            s.delete("user_like", eq("kind", kind, "event_id", id, "sys_account_id", me));
            if ("1".equals(r.param("likeOrCancel"))) {
                s.insert("user_like", row("kind", kind, "event_id", id, "sys_account_id", me,
                        "author_id", field(work(s, kind, id), kind, 4), "seq", SEQ.incrementAndGet()));
            }
            return likes(s, me, kind, id);
        });
        b.route("/appUserLike/selectLikeNumberAndIsLike", r ->
                likes(s, r.param("sys_account_id"), kind(LIKE_KIND, r.param("type")), r.param("event_id")));
        // The counters under a work; the reward and share counts are what the work's row holds.
        b.route("/appUserLike/selectUserLikeOrCommentOrTransmitOthersMessage", r -> {
            String me = r.param("sys_account_id"), kind = kind(LIKE_KIND, r.param("type")), id = r.param("event_id");
            JSONObject work = work(s, kind, id), data = likes(s, me, kind, id);
            data.put("isAttention", work == null ? "0" : relation(s, me, field(work, kind, 4)));
            data.put("comment_num", String.valueOf(s.count("comment", eq("type",
                    String.valueOf(COMMENT_KIND.indexOf(kind)), "event_id", id))));
            data.put("rewardNumber", work == null ? "0" : work.getOrDefault("rewardNumber", "0"));
            data.put("transmitNumber", work == null ? "0" : work.getOrDefault("transmitNumber", "0"));
            return data;
        });
        // Others' likes of my works, as the message centre lists them.
        b.route("/appUserLike/selectUserLikeList", r -> {
            String me = r.param("sys_account_id");
            markRead(s, me, "3");
            return r.page(newest(s.select("user_like", eq("author_id", me).and(x -> !me.equals(x.getString("sys_account_id"))))))
                    .stream().map(x -> {
                        JSONObject work = work(s, x.getString("kind"), x.getString("event_id"));
                        int code = LIKE_KIND.indexOf(x.getString("kind"));
                        return with(fromUser(s, x, "sys_account_id"), "title_works", field(work, x.getString("kind"), 2),
                                "type", String.valueOf(code == 3 && isAudio(work) ? 5 : code));
                    }).collect(Collectors.toList());
        });

        // ---- thanks ----
        b.route("/appThank/insertThank", r -> {
            if (r.param("thank_content", "").trim().isEmpty()) throw new Backend.Refusal("请输入感谢内容");
            JSONObject thank = row("seq", SEQ.incrementAndGet());
            for (String k : new String[] {"sys_account_id", "account_id", "event_id", "type", "action_id", "action_type",
                    "thank_content"}) thank.put(k, r.param(k));
            s.insert("thank", "thank_id", thank);
            return null;
        });
        b.route("/appThank/selectThankMessageList", r -> {
            String me = r.param("sys_account_id");
            markRead(s, me, "5");
            return r.page(newest(s.select("thank", eq("account_id", me)))).stream()
                    .map(x -> fromUser(s, x, "sys_account_id")).collect(Collectors.toList());
        });

        // ---- the message centre ----
        b.route("/appMessageTypeClassify/selectMessageTypeClassifyList", r -> {
            String me = r.param("sys_account_id");
            return s.all("message_type").stream().map(c -> category(s, me, c)).collect(Collectors.toList());
        });
        b.route("/appMessageTypeClassify/selectMessageTotalNumber", r -> unread(s, r.param("sys_account_id")));
        // Comments on my works and replies to me, by others.
        b.route("/appMessageTypeClassify/selectMessageCommentList", r -> {
            String me = r.param("sys_account_id");
            markRead(s, me, "1");
            return r.page(newest(s.select("comment", c -> !me.equals(c.getString("sys_account_id")) && me.equals(c.getString("author_id"))
                    || s.findOne("comment_reply", eq("comment_id", c.getString("comment_id"), "by_reply_account_id", me)
                    .and(x -> !me.equals(x.getString("reply_account_id")))) != null)))
                    .stream().map(c -> comment(s, c, me)).collect(Collectors.toList());
        });
        b.route("/appMessageTypeClassify/selectMessageDetailList", r -> {
            String me = r.param("sys_account_id");
            JSONObject category = found(s.findOne("message_type", eq("message_id", r.param("message_id"))), "消息类型有误");
            markRead(s, me, category.getString("event_type"));
            return r.page(newest(inbox(s, me, category)));
        });
    }

    /** The user counters that come from these tables, put into a user as the app reads it. */
    public static JSONObject withCounts(Store s, JSONObject user) {
        String id = user.getString("sys_account_id");
        user.put("attention_number", String.valueOf(s.count("attention", eq("follower_id", id))));
        user.put("bean_number", String.valueOf(s.count("attention", eq("followed_id", id))));
        user.put("visitor_number", String.valueOf(s.count("visitor", eq("account_id", id))));
        user.put("collect_number", String.valueOf(s.count("collect", eq("sys_account_id", id))));
        user.put("unreadNumber", String.valueOf(unread(s, id)));
        return user;
    }

    /** A story as its viewer (me) sees it: my like and the likes, my follow of its author, my collection of it. */
    public static JSONObject forViewer(Store s, JSONObject story, String me) {
        String id = story.getString("timeline_event_id");
        JSONObject c = s.findOne("collect", eq("sys_account_id", me, "type", "1", "event_id", id));
        story.putAll(likes(s, me, "story", id));
        return with(story, "isAttention", follows(s, me, story.getString("account_id")) ? "1" : "0",
                "collect_id", c == null ? "" : c.getString("collect_id"));
    }

    /** How many comments a work (WORKS kind, id) has. */
    public static String comments(Store s, String kind, String id) {
        return String.valueOf(s.count("comment", eq("type", String.valueOf(COMMENT_KIND.indexOf(kind)), "event_id", id)));
    }

    // ---- follow ----

    private static boolean follows(Store s, String follower, String followed) {
        return s.findOne("attention", eq("follower_id", follower, "followed_id", followed)) != null;
    }

    /** "0" not followed by me, "1" followed, "2" followed both ways. */
    private static String relation(Store s, String me, String other) {
        return !follows(s, me, other) ? "0" : follows(s, other, me) ? "2" : "1";
    }

    /** A user in the follow, fan and visitor lists, with my follow state (followed_id: the user, follower_id: me). */
    private static JSONObject person(Store s, String id, String me) {
        JSONObject user = AccountRoutes.user(s, id), out = new JSONObject();
        for (String k : new String[] {"sys_account_id", "nickname", "user_img", "sys_desc", "rank"}) out.put(k, user.get(k));
        String rel = relation(s, me, id);
        return with(out, "followed_id", id, "follower_id", "0".equals(rel) ? "" : me, "isAttention", rel);
    }

    /** The users whom account_id follows (by follower_id) or who follow it, newest first. */
    private static List<JSONObject> people(Store s, Request r, String mine, String theirs) {
        String me = r.param("sys_account_id");
        return r.page(newest(s.select("attention", eq(mine, r.param("account_id"))))).stream()
                .map(a -> with(person(s, a.getString(theirs), me), "created_at", a.get("created_at")))
                .collect(Collectors.toList());
    }

    private static void works(Backend b, String path, String kind, Predicate<JSONObject> which) {
        String[] w = WORKS.get(kind);
        b.route(path, r -> r.page(newest(b.store().select(w[0], eq(w[4], r.param("noticer_id"), "shared_flg", w[5])
                .and(which)))).stream()
                .map(x -> with(fromUser(b.store(), x, w[4]), "num", comments(b.store(), kind, x.getString(w[1]))))
                .collect(Collectors.toList()));
    }

    // ---- works ----

    private static String kind(List<String> kinds, String code) {
        int i = code == null || !code.matches("\\d") ? 0 : Integer.parseInt(code);
        return i < kinds.size() ? kinds.get(i) : null;
    }

    private static JSONObject work(Store s, String kind, String id) {
        String[] w = kind == null ? null : WORKS.get(kind);
        return w == null ? null : s.findOne(w[0], eq(w[1], id));
    }

    /** A field of a work by its place in WORKS (2 title, 3 picture, 4 author); "" without the work. */
    private static String field(JSONObject work, String kind, int i) {
        return work == null ? "" : work.getString(WORKS.get(kind)[i]);
    }

    private static boolean isAudio(JSONObject work) {
        return work != null && "2".equals(work.getString("upload_type"));
    }

    private static JSONObject collect(Store s, JSONObject c) {
        String kind = kind(COLLECT_KIND, c.getString("type"));
        JSONObject work = work(s, kind, c.getString("event_id"));
        return with(copy(c), "title", field(work, kind, 2), "upload_file_path", field(work, kind, 3), "isCollect", "1");
    }

    private static JSONObject likes(Store s, String me, String kind, String id) {
        Predicate<JSONObject> all = eq("kind", kind, "event_id", id);
        return row("isLike", s.findOne("user_like", all.and(eq("sys_account_id", me))) == null ? "0" : "1",
                "likeNumber", String.valueOf(s.count("user_like", all)));
    }

    // ---- comments ----

    private static String content(String content) {
        if (content == null || content.trim().isEmpty()) throw new Backend.Refusal("请输入评论内容");
        return content;
    }

    private static JSONObject addComment(Store s, String type, String eventId, String me, String content) {
        String kind = kind(COMMENT_KIND, type);
        return s.insert("comment", "comment_id", row("type", type, "event_id", eventId, "sys_account_id", me,
                "content", content(content), "create_at", Store.now(), "author_id", field(work(s, kind, eventId), kind, 4),
                "seq", SEQ.incrementAndGet()));
    }

    /** A comment as CommentsEntity, with its replies (CommentsReply) and like states for me. */
    private static JSONObject comment(Store s, JSONObject c, String me) {
        String id = c.getString("comment_id"), kind = kind(COMMENT_KIND, c.getString("type"));
        JSONObject work = work(s, kind, c.getString("event_id")), out = fromUser(s, c, "sys_account_id");
        with(out, "title_works", field(work, kind, 2), "upload_type", isAudio(work) ? "2" : "1");
        commentLikes(s, out, "1", id, me, "isLike", "support_num");
        JSONArray replies = new JSONArray();
        for (JSONObject reply : s.select("comment_reply", eq("comment_id", id))) {
            JSONObject from = AccountRoutes.user(s, reply.getString("reply_account_id"));
            JSONObject to = AccountRoutes.user(s, reply.getString("by_reply_account_id"));
            replies.add(commentLikes(s, with(copy(reply), "reply_nickname", from.get("nickname"), "reply_img", from.get("user_img"),
                    "by_reply_nickname", to.get("nickname"), "by_reply_img", to.get("user_img")),
                    "2", reply.getString("reply_id"), me, "isLike_reply", "support_num_reply"));
        }
        out.put("reply", replies);
        return out;
    }

    private static JSONObject commentLikes(Store s, JSONObject out, String type, String id, String me, String is, String num) {
        Predicate<JSONObject> all = eq("commentType", type, "comment_event_id", id);
        return with(out, num, String.valueOf(s.count("comment_like", all)),
                is, s.findOne("comment_like", all.and(eq("sys_account_id", me))) == null ? "0" : "1");
    }

    // ---- the message centre ----

    /**
     * What a category (event_type 1 comments, 2 fans, 3 likes, 5 thanks, else the system messages of message_id)
     * holds for me, oldest first, each with seq, created_at and message_title.
     */
    private static List<JSONObject> inbox(Store s, String me, JSONObject category) {
        List<JSONObject> out = new ArrayList<>();
        Predicate<JSONObject> notMine = x -> !me.equals(x.getString("sys_account_id"));
        switch (category.getString("event_type")) {
            case "1":
                for (JSONObject c : s.select("comment", eq("author_id", me).and(notMine))) {
                    out.add(item(s, c, "sys_account_id", c.get("create_at"), " 评论了你的作品"));
                }
                for (JSONObject x : s.select("comment_reply", eq("by_reply_account_id", me)
                        .and(x -> !me.equals(x.getString("reply_account_id"))))) {
                    out.add(item(s, x, "reply_account_id", x.get("reply_created_at"), " 回复了你"));
                }
                out.sort(Comparator.comparingLong(x -> x.getLongValue("seq")));
                break;
            case "2":
                for (JSONObject x : s.select("attention", eq("followed_id", me))) out.add(item(s, x, "follower_id", x.get("created_at"), " 关注了你"));
                break;
            case "3":
                for (JSONObject x : s.select("user_like", eq("author_id", me).and(notMine))) {
                    out.add(item(s, x, "sys_account_id", x.get("created_at"), " 赞了你的作品"));
                }
                break;
            case "5":
                for (JSONObject x : s.select("thank", eq("account_id", me))) out.add(item(s, x, "sys_account_id", x.get("created_at"), " 感谢了你"));
                break;
            default:
                out.addAll(s.select("message_detail", eq("message_id", category.getString("message_id"))
                        .and(x -> me.equals(x.getString("account_id")) || x.getString("account_id") == null)));
        }
        return out;
    }

    private static JSONObject item(Store s, JSONObject x, String who, Object at, String what) {
        return row("seq", x.get("seq"), "created_at", at,
                "message_title", AccountRoutes.user(s, x.getString(who)).getString("nickname") + what);
    }

    /** A row of the message centre (MessageListEntity): its latest message and how many came after my last look. */
    private static JSONObject category(Store s, String me, JSONObject category) {
        List<JSONObject> items = inbox(s, me, category);
        JSONObject last = items.isEmpty() ? row("message_title", "暂无消息", "created_at", "") : items.get(items.size() - 1);
        return with(copy(category), "message_title", last.get("message_title"), "message_created_at", last.get("created_at"),
                "unread_message_number", String.valueOf(unread(s, me, category, items)));
    }

    private static long unread(Store s, String me, JSONObject category, List<JSONObject> items) {
        JSONObject read = s.findOne("message_read", eq("sys_account_id", me, "message_id", category.getString("message_id")));
        long seen = read == null ? -1 : read.getLongValue("seq");
        return items.stream().filter(x -> x.getLongValue("seq") > seen).count();
    }

    private static long unread(Store s, String me) {
        return s.all("message_type").stream().mapToLong(c -> unread(s, me, c, inbox(s, me, c))).sum();
    }

    /** Marks what the categories of an event_type hold for me as seen. */
    private static void markRead(Store s, String me, String eventType) {
        for (JSONObject c : s.select("message_type", eq("event_type", eventType))) {
            s.delete("message_read", eq("sys_account_id", me, "message_id", c.getString("message_id")));
            s.insert("message_read", row("sys_account_id", me, "message_id", c.getString("message_id"), "seq", SEQ.get()));
        }
    }

    // ---- rows ----

    /** Rows whose fields equal the given values (field, value, field, value ...); a null value matches nothing. */
    private static Predicate<JSONObject> eq(Object... pairs) {
        return x -> {
            for (int i = 0; i < pairs.length; i += 2) {
                if (pairs[i + 1] == null || !pairs[i + 1].equals(x.getString((String) pairs[i]))) return false;
            }
            return true;
        };
    }

    private static JSONObject row(Object... pairs) {
        return with(new JSONObject(new LinkedHashMap<>()), pairs);
    }

    private static JSONObject with(JSONObject o, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
        return o;
    }

    private static JSONObject copy(JSONObject o) {
        return new JSONObject(new LinkedHashMap<>(o));
    }

    /** A copy of the row with the nickname and picture of the user in its field who. */
    private static JSONObject fromUser(Store s, JSONObject x, String who) {
        JSONObject user = AccountRoutes.user(s, x.getString(who));
        return with(copy(x), "nickname", user.get("nickname"), "user_img", user.get("user_img"));
    }

    private static List<JSONObject> newest(List<JSONObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    private static JSONObject found(JSONObject row, String otherwise) {
        if (row == null) throw new Backend.Refusal(otherwise);
        return row;
    }
}
