// Stand-in for the app's backend server: family trees and their members.
package backend.routes;

import backend.Backend;
import backend.Request;
import backend.Store;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.HashMap;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Table "family_tree": {id, account_id (creator), title, description, thumb, shared_flg ("0" public, "1" secret),
 * family_code, star (the creator's member), createtime}. "family_member": the FamilyMember fields (memberId,
 * family_tree_id, father_id, mother_id, spouse_id = comma list, info_account_id = the account that is this member,
 * timeline_id = the member's story line, ...). A user is in a tree when one of its members is the user's account.
 * Member stories are rows of table "story" on the member's timeline_id.
 */
public final class FamilyRoutes {
    private static final String[] FIELDS = {"username", "nickname", "sys_desc", "sex", "user_img", "livenow",
            "birthday", "dday", "birth_place", "dpostion"};

    private FamilyRoutes() {
    }

    public static void register(Backend b) {
        Store s = b.store();
        b.route("/appCreateFamilyTree/createFamilyTree", r -> {
            JSONObject user = AccountRoutes.user(s, r.param("sys_account_id"));
            if (r.param("title", "").trim().isEmpty()) throw new Backend.Refusal("请填写家谱名称");
            JSONObject tree = newTree(s, user, r.param("title").trim(), r.param("desc", ""), r.param("thumb", ""),
                    r.param("shared_flg", "0"), "2".equals(r.param("type")) ? fields(r, new JSONObject()) : self(user));
            return ok("创建成功", treeView(s, tree, user.getString("sys_account_id")));
        });
        // family_code is the tree's code and the member's id ("CODE-12"): the account becomes that member.
        b.route("/appCreateFamilyTree/createFamilyTreeInvite", r -> {
            JSONObject user = AccountRoutes.user(s, r.param("sys_account_id"));
            String[] code = r.param("family_code", "").trim().split("-", 2);
            JSONObject tree = s.findOne("family_tree", t -> code[0].equalsIgnoreCase(t.getString("family_code")));
            JSONObject member = tree == null || code.length < 2 ? null : member(s, code[1]);
            if (member == null || !tree.getString("id").equals(member.getString("family_tree_id"))) {
                throw new Backend.Refusal("家谱编号不存在");
            }
            String id = user.getString("sys_account_id");
            if (inTree(s, tree, id)) throw new Backend.Refusal("您已在该家谱中");
            if (!empty(member.getString("info_account_id"))) throw new Backend.Refusal("该成员已被其他用户认领");
            String sex = r.param("sex", "");
            if (!sex.isEmpty() && !empty(member.getString("sex")) && !sex.equals(member.getString("sex"))) {
                throw new Backend.Refusal("您的性别与该成员不符");
            }
            member.put("info_account_id", id);
            member.put("info_timeline_id", user.getString("timeline_id"));
            return ok("加入家谱成功", "");
        });
        b.route("/appfamilyuser/familyuser", r -> {
            String id = r.param("sys_account_id", "");
            return s.select("family_tree", t -> inTree(s, t, id)).stream().map(t -> treeView(s, t, id))
                    .sorted(Comparator.comparing((JSONObject t) -> Long.parseLong(t.getString("id"))).reversed())
                    .collect(Collectors.toList());
        });
        b.route("/appfamilyuser/defultFamilyTree", r -> {
            JSONObject user = AccountRoutes.user(s, r.param("sys_account_id"));
            JSONObject tree = tree(s, r.param("family_tree_id"));
            if (!inTree(s, tree, user.getString("sys_account_id"))) throw new Backend.Refusal("您不在该家谱中");
            user.put("family_tree_id", tree.getString("id"));
            user.put("star", treeView(s, tree, user.getString("sys_account_id")).getString("star"));
            return ok("已设为默认家谱", AccountRoutes.view(user));
        });
        b.route("/appfamilyuser/updateFamilyTree", r -> {
            JSONObject tree = own(s, r);
            if (r.param("title", "").trim().isEmpty()) throw new Backend.Refusal("请填写家谱名称");
            tree.put("title", r.param("title").trim());
            tree.put("description", r.param("desc", ""));
            tree.put("shared_flg", r.param("shared_flg", tree.getString("shared_flg")));
            tree.put("thumb", r.param("thumb", tree.getString("thumb")));
            return ok("修改成功", treeView(s, tree, tree.getString("account_id")));
        });
        b.route("/appfamilyuser/deleteFamilyTree", r -> {
            JSONObject tree = own(s, r);
            String id = tree.getString("id");
            s.delete("family_tree", t -> t == tree);
            s.delete("family_member", m -> id.equals(m.getString("family_tree_id")));
            s.update("user", u -> id.equals(u.getString("family_tree_id")), u -> {
                u.remove("family_tree_id");
                u.remove("star");
            });
            return ok("删除成功", "");
        });
        b.route("/appFamilyTree/getFamilyTree", r -> {
            JSONObject tree = tree(s, r.param("family_tree_id"));
            String account = r.param("account_id", "");
            boolean in = inTree(s, tree, account);
            if (!in && !"0".equals(tree.getString("shared_flg"))) throw new Backend.Refusal("该家谱未公开");
            String star = treeView(s, tree, account).getString("star");
            JSONArray out = new JSONArray();
            for (JSONObject m : members(s, tree.getString("id"))) {
                JSONObject v = new JSONObject(new HashMap<>(m));
                v.put("star", star);
                v.put("isInfamily", String.valueOf(in));
                v.put("memberCanDelete", String.valueOf(in && canDelete(s, tree, m)));
                v.put("createUserId", tree.getString("account_id"));
                v.put("family_code", tree.getString("family_code"));
                out.add(v);
            }
            return out;
        });
        b.route("/appFamilyTree/getFamilyTreeContent", r -> treeView(s, tree(s, r.param("family_tree_id")), r.param("account_id", "")));
        b.route("/appfamilyuser/deleteMember", r -> {
            JSONObject m = member(s, r.param("memberId"));
            if (m == null) throw new Backend.Refusal("该成员不存在");
            JSONObject tree = tree(s, m.getString("family_tree_id"));
            if (!inTree(s, tree, r.param("sys_account_id", "")) || !canDelete(s, tree, m)) {
                throw new Backend.Refusal("该成员不能删除");
            }
            String id = m.getString("memberId");
            s.delete("family_member", x -> x == m);
            for (JSONObject x : members(s, tree.getString("id"))) x.put("spouse_id", without(x.getString("spouse_id"), id));
            return ok("删除成功", "");
        });
        // The relations that the add-member page offers: the parents, the spouses, and the children that
        // still lack their other parent.
        b.route("/appFamilyMember/getFamilyMember", r -> {
            JSONObject self = member(s, r.param("self_id"));
            if (self == null) throw new Backend.Refusal("该成员不存在");
            JSONObject data = new JSONObject();
            JSONObject father = member(s, self.getString("father_id")), mother = member(s, self.getString("mother_id"));
            if (father != null) data.fluentPut("father_id", father.getString("memberId")).put("fathername", father.getString("username"));
            if (mother != null) data.fluentPut("mother_id", mother.getString("memberId")).put("mothername", mother.getString("username"));
            JSONArray spouses = new JSONArray(), children = new JSONArray();
            for (JSONObject sp : spouses(s, self)) {
                spouses.add(new JSONObject().fluentPut("spouse_id", sp.getString("memberId")).fluentPut("spousename", sp.getString("username")));
            }
            String id = self.getString("memberId");
            for (JSONObject c : members(s, self.getString("family_tree_id"))) {
                boolean mine = id.equals(c.getString("father_id")) || id.equals(c.getString("mother_id"));
                if (mine && (empty(c.getString("father_id")) || empty(c.getString("mother_id")))) {
                    children.add(new JSONObject().fluentPut("childrenid", c.getString("memberId")).fluentPut("children_name", c.getString("username")));
                }
            }
            data.put("spouse", spouses);
            data.put("children", children);
            return data;
        });
        // The three "get" paths add the member: a parent (type 1 father, 2 mother), a spouse (with the
        // chosen children that lacked their other parent), a child (with the chosen spouse as other parent).
        b.route("/appFamilyMember/getParents", r -> {
            JSONObject self = editable(s, r);
            String slot = "2".equals(r.param("type")) ? "mother_id" : "father_id";
            if (member(s, self.getString(slot)) != null) throw new Backend.Refusal("该成员已有" + ("mother_id".equals(slot) ? "母亲" : "父亲"));
            JSONObject parent = fields(r, new JSONObject());
            parent.put("sex", "mother_id".equals(slot) ? "2" : "1");
            addMember(s, self.getString("family_tree_id"), r.param("account_id"), parent);
            self.put(slot, parent.getString("memberId"));
            JSONObject other = member(s, self.getString("mother_id".equals(slot) ? "father_id" : "mother_id"));
            if (other != null) marry(parent, other);
            return ok("添加成功", "");
        });
        b.route("/appFamilyMember/getSpouse", r -> {
            JSONObject self = editable(s, r);
            JSONObject spouse = fields(r, new JSONObject());
            addMember(s, self.getString("family_tree_id"), r.param("account_id"), spouse);
            marry(self, spouse);
            String slot = "2".equals(spouse.getString("sex")) ? "mother_id" : "father_id";
            for (String c : r.param("childrenid", "").split(",")) {
                JSONObject child = member(s, c);
                if (child != null && empty(child.getString(slot))) child.put(slot, spouse.getString("memberId"));
            }
            return ok("添加成功", "");
        });
        b.route("/appFamilyMember/getChildren", r -> {
            JSONObject self = editable(s, r);
            JSONObject child = fields(r, new JSONObject());
            boolean father = "1".equals(self.getString("sex"));
            child.put(father ? "father_id" : "mother_id", self.getString("memberId"));
            JSONObject other = member(s, r.param("spouseid"));
            if (other != null) child.put(father ? "mother_id" : "father_id", other.getString("memberId"));
            addMember(s, self.getString("family_tree_id"), r.param("account_id"), child);
            return ok("添加成功", "");
        });
        b.route("/appuseredit/memberedit", r -> {
            JSONObject m = member(s, r.param("memberId"));
            if (m == null) throw new Backend.Refusal("该成员不存在");
            String account = r.param("sys_account_id", "");
            if (!inTree(s, tree(s, m.getString("family_tree_id")), account)) throw new Backend.Refusal("无操作权限");
            if (!empty(m.getString("info_account_id")) && !account.equals(m.getString("info_account_id"))) {
                throw new Backend.Refusal("该成员已经注册，无法修改");
            }
            if (r.param("username", "").trim().isEmpty()) throw new Backend.Refusal("请填写姓名");
            fields(r, m);
            return ok("修改成功", m);
        });
        b.route("/appfamily/publicfamily", r -> {
            String title = r.param("title", "");
            List<JSONObject> trees = s.select("family_tree", t -> "0".equals(t.getString("shared_flg"))
                    && t.getString("title").contains(title));
            trees.sort(Comparator.comparing((JSONObject t) -> Long.parseLong(t.getString("id"))).reversed());
            return r.page(trees).stream().map(t -> treeView(s, t, r.param("account_id", ""))).collect(Collectors.toList());
        });
        b.route("/appStory/getTimeEvent", r -> {
            String line = r.param("timeline_id", "");
            List<JSONObject> stories = s.select("story", x -> !line.isEmpty() && line.equals(x.getString("timeline_id")));
            stories.sort(Comparator.comparing((JSONObject x) -> x.getString("created_at")).reversed());
            return stories.stream().map(x -> ((JSONObject) x.clone()).fluentPut("num", String.valueOf(s.count("comment",
                    c -> "4".equals(c.getString("type")) && x.getString("timeline_event_id").equals(c.getString("event_id")))))).collect(Collectors.toList());
        });
    }

    /** A new user's own tree (secret), the user its first member and centre, as the user's default tree. */
    public static JSONObject withOwnTree(Store s, JSONObject user) {
        JSONObject tree = newTree(s, user, user.getString("nickname") + "的家谱", "", "", "1", self(user));
        return user.fluentPut("family_tree_id", tree.getString("id")).fluentPut("star", tree.getString("star"));
    }

    private static JSONObject newTree(Store s, JSONObject user, String title, String desc, String thumb, String shared, JSONObject first) {
        JSONObject tree = new JSONObject();
        tree.put("account_id", user.getString("sys_account_id"));
        tree.put("title", title);
        tree.put("description", desc);
        tree.put("thumb", thumb);
        tree.put("shared_flg", shared);
        tree.put("family_code", UUID.randomUUID().toString().replace("-", "").substring(0, 8).toUpperCase());
        tree.put("createtime", Store.now());
        s.insert("family_tree", "id", tree);
        tree.put("star", addMember(s, tree.getString("id"), user.getString("sys_account_id"), first).getString("memberId"));
        return tree;
    }

    private static JSONObject self(JSONObject user) {
        JSONObject m = new JSONObject();
        for (String f : FIELDS) if (user.containsKey(f)) m.put(f, user.getString(f));
        if (empty(m.getString("username"))) m.put("username", user.getString("nickname"));
        m.put("livenow", "0");
        m.put("info_timeline_id", user.getString("timeline_id"));
        m.put("is_self", "1");
        m.put("info_account_id", user.getString("sys_account_id"));
        return m;
    }

    private static JSONObject fields(Request r, JSONObject m) {
        for (String f : FIELDS) if (r.param(f) != null) m.put(f, r.param(f));
        for (String f : new String[]{"flag", "insertToTemple"}) if (r.param(f) != null) m.put(f, r.param(f));
        return m;
    }

    private static JSONObject addMember(Store s, String treeId, String creator, JSONObject m) {
        m.put("family_tree_id", treeId);
        m.put("createUserId", creator);
        s.insert("family_member", "memberId", m);
        m.put("timeline_id", "m" + m.getString("memberId"));
        return m;
    }

    private static void marry(JSONObject a, JSONObject b) {
        a.put("spouse_id", with(a.getString("spouse_id"), b.getString("memberId")));
        b.put("spouse_id", with(b.getString("spouse_id"), a.getString("memberId")));
    }

    private static String with(String ids, String id) {
        return empty(ids) ? id : Arrays.asList(ids.split(",")).contains(id) ? ids : ids + "," + id;
    }

    private static String without(String ids, String id) {
        if (empty(ids)) return ids;
        List<String> l = new ArrayList<>(Arrays.asList(ids.split(",")));
        l.remove(id);
        return String.join(",", l);
    }

    private static List<JSONObject> spouses(Store s, JSONObject m) {
        List<JSONObject> out = new ArrayList<>();
        if (!empty(m.getString("spouse_id"))) {
            for (String id : m.getString("spouse_id").split(",")) if (member(s, id) != null) out.add(member(s, id));
        }
        return out;
    }

    /** A member without an account of its own, not the tree's centre and without children. */
    private static boolean canDelete(Store s, JSONObject tree, JSONObject m) {
        String id = m.getString("memberId");
        return empty(m.getString("info_account_id")) && !id.equals(tree.getString("star"))
                && s.count("family_member", c -> id.equals(c.getString("father_id")) || id.equals(c.getString("mother_id"))) == 0;
    }

    /** The member the request adds a relative to, when the caller is in its tree. */
    private static JSONObject editable(Store s, Request r) {
        JSONObject self = member(s, r.param("self_id"));
        if (self == null) throw new Backend.Refusal("该成员不存在");
        if (!inTree(s, tree(s, self.getString("family_tree_id")), r.param("account_id", ""))) throw new Backend.Refusal("无操作权限");
        if (r.param("username", "").trim().isEmpty()) throw new Backend.Refusal("请填写姓名");
        return self;
    }

    private static JSONObject own(Store s, Request r) {
        JSONObject tree = tree(s, r.param("family_tree_id"));
        if (!tree.getString("account_id").equals(r.param("sys_account_id"))) throw new Backend.Refusal("只有家谱创建者可以操作");
        return tree;
    }

    private static JSONObject tree(Store s, String id) {
        JSONObject t = id == null ? null : s.findOne("family_tree", x -> id.equals(x.getString("id")));
        if (t == null) throw new Backend.Refusal("家谱不存在");
        return t;
    }

    private static JSONObject member(Store s, String id) {
        return empty(id) ? null : s.findOne("family_member", x -> id.equals(x.getString("memberId")));
    }

    private static List<JSONObject> members(Store s, String treeId) {
        return s.select("family_member", x -> treeId.equals(x.getString("family_tree_id")));
    }

    private static boolean inTree(Store s, JSONObject tree, String account) {
        return !empty(account) && (account.equals(tree.getString("account_id"))
                || members(s, tree.getString("id")).stream().anyMatch(m -> account.equals(m.getString("info_account_id"))));
    }

    /** The tree as the app reads it (FamilyTreeEntity); star is the account's own member when it has one. */
    private static JSONObject treeView(Store s, JSONObject tree, String account) {
        JSONObject v = new JSONObject(new HashMap<>(tree));
        List<JSONObject> ms = members(s, tree.getString("id"));
        ms.stream().filter(m -> !empty(account) && account.equals(m.getString("info_account_id"))).findFirst()
                .ifPresent(m -> v.put("star", m.getString("memberId")));
        JSONObject creator = s.findOne("user", u -> tree.getString("account_id").equals(u.getString("sys_account_id")));
        v.put("nickname", creator == null ? "" : creator.getString("nickname"));
        v.put("thumbthumb", tree.getString("thumb"));
        return v;
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    private static Backend.Raw ok(String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("result", true);
        o.put("message", message);
        o.put("data", data);
        return new Backend.Raw(JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect));
    }
}
