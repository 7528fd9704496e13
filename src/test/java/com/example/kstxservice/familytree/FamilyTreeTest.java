/*
 * Robolectric tests for the family tree screens, run against the Backend store. Each test logs in
 * a fresh user and builds tree and member rows directly in the store with myTree, someoneElsesTree
 * and member. It then opens real screens with their intents and checks the drawn views, list
 * adapters, toasts, result codes, the stored rows and MyApplication's static tree fields. Every
 * activity started through open is recorded and taken down after the test, so screens do not
 * outlive their test.
 */
package com.example.kstxservice.familytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.account.FastjsonSharedRunner;
import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.AddFamilyMemberActivity;
import com.example.kstxservice.ui.AddFamilyTreeActivity;
import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.MemberInfoActivity;
import com.example.kstxservice.ui.MemberRelationActivity;
import com.example.kstxservice.ui.MemberStoryActivity;
import com.example.kstxservice.ui.MemberStoryAddctivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyFamilyListActivity;
import com.example.kstxservice.ui.MyFamilyMemberListActivity;
import com.example.kstxservice.ui.PublicFamilyListActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.addfamilymember.AddChildFragment;
import com.example.kstxservice.ui.familytreeatlas.FamilyTreeView;
import com.example.kstxservice.ui.panel.TopBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;
import backend.Store;

@RunWith(FastjsonSharedRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FamilyTreeTest {
    /**
     * Shared handle to the backend's row store, used both to build test data and to check what the
     * screens wrote.
     */
    private final Store s = Backend.start().store();
    /**
     * Controllers of every activity started through open, kept so tearDown can pause, stop and
     * destroy each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * me is the logged-in account id, tree is the current tree's id and self is the member id of
     * that tree's own member. myTree or someoneElsesTree sets tree and self.
     */
    private String me, tree, self;

    @Before
    public void setUp() {
        Users.reset();
        me = Users.login("13800000001", "张三").getSys_account_id();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /** The family tree tab draws the tree around the user; a tapped relative becomes the centre, the centre offers the actions. */
    @Test
    public void treeTabDrawsTheTree() {
        myTree();
        String father = member("张父", "1");
        String wife = member("李四", "2", "spouse_id", self);
        // Links self to the father and the wife, so the four members form parents, couple and
        // child around self.
        memberRow(self).fluentPut("father_id", father).put("spouse_id", wife);
        member("张小宝", "1", "father_id", self, "mother_id", wife);
        Application app = RuntimeEnvironment.getApplication();
        UserEntity user = DataCache.getUser(app);
        user.setFamily_tree_id(tree);
        user.setStar(self);
        // The saved user's tree and star point at the new tree and self, so the tree tab centres
        // on self.
        DataCache.setAndSaveUser(user, app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The "ohther_position" extra with value 1 is passed so the main screen opens on the tab
        // that holds ftv_tree.
        Activity main = open(Main20190510Activity.class, new Intent().putExtra("ohther_position", 1));
        FamilyTreeView view = main.findViewById(R.id.ftv_tree);
        // One child view per member, so the 4 members give 4 nodes.
        assertTrue(Waits.until(() -> view.getChildCount() == 4, 10000));
        // The centre member's node is the one drawn with white text.
        assertEquals(Color.WHITE, node(view, "张三").getCurrentTextColor());
        // Tapping another member once makes it the new star and redraws it as the centre.
        node(view, "张父").performClick();
        assertTrue(Waits.until(() -> father.equals(MyApplication.star) && node(view, "张父").getCurrentTextColor() == Color.WHITE, 5000));
        // A second tap on the node that is now the centre opens its action popup.
        node(view, "张父").performClick();
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        ArrayList<View> found = new ArrayList<>();
        menu.findViewsWithText(found, "添加亲人", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    /** A tree made on the create page is the user's, with the user as its first member, and is listed. */
    @Test
    public void createATreeAndListIt() {
        Activity add = open(AddFamilyTreeActivity.class, new Intent());
        assertTrue(Waits.until(() -> add.findViewById(R.id.family_tree_name_et) != null, 5000));
        ((EditText) add.findViewById(R.id.family_tree_name_et)).setText("张氏家谱");
        add.findViewById(R.id.create_bt).performClick();
        assertTrue(Waits.until(() -> add.isFinishing(), 10000));
        // Result code 18 is what the create page returns to its caller.
        assertEquals(18, shadowOf(add).getResultCode());
        JSONObject row = s.all("family_tree").get(0);
        assertEquals(me, row.getString("account_id"));
        // The first member row of the new tree belongs to the creating account.
        assertEquals(me, s.all("family_member").get(0).getString("info_account_id"));
        ListView list = open(MyFamilyListActivity.class, new Intent()).findViewById(R.id.listView);
        assertTrue(Waits.until(() -> list.getAdapter().getCount() == 1, 10000));
        assertEquals("张氏家谱", text(list.getAdapter().getView(0, null, list), R.id.myfamily_list_title_item_txt));
    }

    /** An invitation code ("family code-member id") makes the user that member of the tree. */
    @Test
    public void joinATreeByItsCode() {
        someoneElsesTree();
        String son = member("张小明", "1", "father_id", self);
        Activity add = open(AddFamilyTreeActivity.class, new Intent());
        assertTrue(Waits.until(() -> add.findViewById(R.id.family_code_et) != null, 5000));
        EditText code = add.findViewById(R.id.family_code_et);
        code.setText("ABC123");
        add.findViewById(R.id.add_btn).performClick();
        // A code without the "-member id" part is refused locally, so the toast is read directly.
        assertEquals("请输入正确的家谱编号", ShadowToast.getTextOfLatestToast());
        code.setText("ABC123-999");
        add.findViewById(R.id.add_btn).performClick();
        // The format is right but member 999 does not exist, so the refusal comes from the server
        // and is awaited.
        assertTrue(Waits.until(() -> "家谱编号不存在".equals(ShadowToast.getTextOfLatestToast()), 10000));
        code.setText("ABC123-" + son);
        add.findViewById(R.id.add_btn).performClick();
        assertTrue(Waits.until(() -> add.isFinishing(), 10000));
        // Joining by code attaches the logged-in account to that member of someone else's tree.
        assertEquals(me, memberRow(son).getString("info_account_id"));
    }

    /** A father added to a member becomes its father_id, and the tree is marked for reloading. */
    @Test
    public void addAFather() {
        myTree();
        AddFamilyMemberActivity add = addMember(self);
        assertTrue(Waits.until(() -> add.findViewById(R.id.add_btn) != null
                && "确认添加".equals(((TextView) add.findViewById(R.id.add_btn)).getText().toString()), 10000));
        TextView button = add.findViewById(R.id.add_btn);
        ((EditText) add.findViewById(R.id.choose_birthday_tv)).setText("1960-13-01");
        button.performClick();
        assertEquals("出生日期格式错误，不清楚部分可以输入00", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.choose_birthday_tv)).setText("1960-05-00");
        button.performClick();
        assertTrue(Waits.until(() -> "请填写姓名".equals(ShadowToast.getTextOfLatestToast()), 10000));
        ((EditText) add.findViewById(R.id.name_et)).setText("张父");
        button.performClick();
        assertTrue(Waits.until(() -> add.isFinishing(), 10000));
        // Result code 10 is what the add-member page returns after adding.
        assertEquals(10, shadowOf(add).getResultCode());
        JSONObject father = s.findOne("family_member", m -> "张父".equals(m.getString("username")));
        assertEquals(father.getString("memberId"), memberRow(self).getString("father_id"));
        assertEquals("1960-05-00", father.getString("birthday"));
    }

    /** A child added with the member's wife ticked gets both as parents. */
    @Test
    public void addAChildWithTheWifeAsMother() {
        myTree();
        String wife = member("李四", "2", "spouse_id", self);
        memberRow(self).put("spouse_id", wife);
        AddFamilyMemberActivity add = addMember(self);
        assertTrue(Waits.until(() -> add.findViewById(R.id.viewPager) != null && page(add, AddChildFragment.class) != null, 10000));
        ((ViewPager) add.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertTrue(Waits.until(() -> page(add, AddChildFragment.class) != null && findCheckBox(page(add, AddChildFragment.class), "李四") != null, 10000));
        View page = page(add, AddChildFragment.class);
        findCheckBox(page, "李四").performClick();
        ((EditText) page.findViewById(R.id.name_et)).setText("张小宝");
        page.findViewById(R.id.add_btn).performClick();
        assertTrue(Waits.until(() -> add.isFinishing(), 10000));
        JSONObject child = s.findOne("family_member", m -> "张小宝".equals(m.getString("username")));
        assertEquals(self, child.getString("father_id"));
        assertEquals(wife, child.getString("mother_id"));
    }

    /** The member list opens a member's relations page; its details are edited and saved; a member handed on keeps its spouses. */
    @Test
    public void memberRelationsAndDetails() {
        myTree();
        String father = member("张父", "1");
        memberRow(self).put("father_id", father);
        Activity members = open(MyFamilyMemberListActivity.class, new Intent()
                .putExtra("family_tree_id", tree).putExtra("star", self).putExtra("isinfamily", true).putExtra("familyCreaterId", me));
        ListView list = members.findViewById(R.id.listView);
        // The list holds self and the father.
        assertTrue(Waits.until(() -> list.getAdapter().getCount() == 2, 10000));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity relation = next(members, MemberRelationActivity.class);
        ListView relatives = relation.findViewById(R.id.list);
        assertTrue(Waits.until(() -> relatives != null && relatives.getAdapter() != null && relatives.getAdapter().getCount() == 2, 10000));
        // The first group on the relations page is titled "父母" (parents).
        assertEquals("父母", ((TextView) relatives.getAdapter().getView(0, null, relatives).findViewById(R.id.title)).getText().toString());

        // The father is sent through a Parcel with self as a spouse, and the spouse list must
        // survive being written and read back. The copy read back is the one handed to the edit
        // screen.
        FamilyMember parcel = JSON.parseObject(memberRow(father).toJSONString(), FamilyMember.class);
        parcel.setSpouses(new ArrayList<>(Collections.singletonList(JSON.parseObject(memberRow(self).toJSONString(), FamilyMember.class))));
        Parcel sent = Parcel.obtain();
        sent.writeParcelable(parcel, 0);
        sent.setDataPosition(0);
        parcel = sent.readParcelable(FamilyMember.class.getClassLoader());
        assertEquals(self, parcel.getSpouses().get(0).getMemberId());
        MemberInfoActivity info = open(MemberInfoActivity.class, new Intent().putExtra("member", parcel).putExtra("member_edit", true));
        ((EditText) info.findViewById(R.id.birth_place_et)).setText("湖南长沙");
        ((TopBar) info.findViewById(R.id.topBar)).getRightButton().performClick();
        assertTrue(Waits.until(() -> info.isFinishing(), 10000));
        assertEquals("湖南长沙", memberRow(father).getString("birth_place"));
        // Saving a member raises the tree refresh flag so the tree view reloads.
        assertTrue(MyApplication.FamilyTreeRefresh);
    }

    /** A story written from a member's story list is listed there. */
    @Test
    public void memberStories() {
        myTree();
        String father = member("张父", "1");
        MemberStoryActivity stories = open(MemberStoryActivity.class, new Intent().putExtra("title", "成员记事")
                .putExtra("timeline_id", "m" + father).putExtra("family_tree_id", tree).putExtra("isinfamily", "true"));
        ((TopBar) stories.findViewById(R.id.topBar)).getRightButton().performClick();
        // The add screen is started for a result, so its intent is peeked and then started by
        // hand.
        Intent add = shadowOf(stories).peekNextStartedActivityForResult().intent;
        MemberStoryAddctivity write = open(MemberStoryAddctivity.class, add);
        ((TopBar) write.findViewById(R.id.topBar)).getRightButton().performClick();
        assertEquals("请填写记事名字", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.story_name_et)).setText("父亲参军");
        ((TopBar) write.findViewById(R.id.topBar)).getRightButton().performClick();
        assertTrue(Waits.until(write::isFinishing, 10000));
        // The add screen's result is delivered back by hand, which makes the story list reload.
        shadowOf(stories).receiveResult(add, shadowOf(write).getResultCode(), null);
        ListView list = stories.findViewById(R.id.list_view);
        assertTrue(Waits.until(() -> list.getAdapter().getCount() == 1, 10000));
        assertEquals("父亲参军", text(list.getAdapter().getView(0, null, list), R.id.title));
    }

    /** Only a member without an account, children or the tree's centre can be deleted. */
    @Test
    public void onlyLeavesCanBeDeleted() {
        myTree();
        String father = member("张父", "1");
        memberRow(self).put("father_id", father);
        String wife = member("李四", "2");
        Activity members = open(MyFamilyMemberListActivity.class, new Intent()
                .putExtra("family_tree_id", tree).putExtra("star", self).putExtra("isinfamily", true).putExtra("familyCreaterId", me));
        ListView list = members.findViewById(R.id.listView);
        // The three members are self, the father of self, and the unlinked wife.
        assertTrue(Waits.until(() -> list.getAdapter().getCount() == 3, 10000));
        // The row at index 1 shows no delete control.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.delete_et).getVisibility());
        // The row at index 2 has a delete control. Clicking it opens a confirm dialog, and set_bt
        // confirms.
        list.getAdapter().getView(2, null, list).findViewById(R.id.delete_et).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.set_bt).performClick();
        assertTrue(Waits.until(() -> list.getAdapter().getCount() == 2, 10000));
        // After the delete the wife's row is gone from the store.
        assertEquals(null, memberRow(wife));
    }

    /** The public list shows the public trees only; picking one opens it in the family tree tab. */
    @Test
    public void publicTreesOnly() {
        myTree();
        s.insert("family_tree", "id", row("account_id", me, "title", "王氏家谱", "shared_flg", "0"));
        // shared_flg "1" marks a tree the public list must leave out. myTree's tree and 王氏家谱 both
        // use "0".
        s.insert("family_tree", "id", row("account_id", me, "title", "秘密家谱", "shared_flg", "1"));
        PublicFamilyListActivity pub = open(PublicFamilyListActivity.class, new Intent());
        ListView list = pub.findViewById(R.id.listView);
        assertTrue(Waits.until(() -> list.getAdapter().getCount() == 2, 10000));
        // Two trees are listed. The later-inserted 王氏家谱 is first and myTree's tree is second,
        // which is why index 1 is clicked below.
        assertEquals("王氏家谱", text(list.getAdapter().getView(0, null, list), R.id.myfamily_list_title_item_txt));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Picking a public tree sets the app-wide tree id and closes the list.
        assertEquals(tree, MyApplication.familyTreeId);
        assertTrue(pub.isFinishing());
    }

    /**
     * Scans the drawn nodes for the one whose text is the name and returns null when none matches.
     * It assumes every child of the tree view is a TextView.
     */
    private static TextView node(FamilyTreeView tree, String name) {
        for (int i = 0; i < tree.getChildCount(); i++) {
            TextView v = (TextView) tree.getChildAt(i);
            if (name.equals(v.getText().toString())) return v;
        }
        return null;
    }

    /**
     * Creates a tree owned by me with code "ABC123", adds self as its member linked to me, and
     * makes self the tree's star.
     */
    private void myTree() {
        tree = s.insert("family_tree", "id", row("account_id", me, "title", "张氏家谱", "shared_flg", "0", "family_code", "ABC123")).getString("id");
        self = member("张三", "1", "info_account_id", me);
        s.findOne("family_tree", t -> t.getString("id").equals(tree)).put("star", self);
    }

    /**
     * Creates a tree owned by a second registered account. It has the same "ABC123" code and its
     * own member linked to that account, so the logged-in user is not yet in it.
     */
    private void someoneElsesTree() {
        String other = Users.register("13800000002", "张大", "123456").getString("sys_account_id");
        tree = s.insert("family_tree", "id", row("account_id", other, "title", "张氏家谱", "shared_flg", "0", "family_code", "ABC123")).getString("id");
        self = member("张大", "1", "info_account_id", other);
    }

    private AddFamilyMemberActivity addMember(String memberId) {
        // The member row is turned into a FamilyMember via JSON, because the add screen takes the
        // member as an intent extra.
        FamilyMember m = JSON.parseObject(memberRow(memberId).toJSONString(), FamilyMember.class);
        return open(AddFamilyMemberActivity.class, new Intent().putExtra("member", m));
    }

    private static View page(AddFamilyMemberActivity a, Class<?> fragment) {
        // Returns the view of the first fragment of the given class, or null before the pager has
        // created it.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (fragment.isInstance(f)) return f.getView();
        return null;
    }

    private static View findCheckBox(View root, String text) {
        ArrayList<View> out = new ArrayList<>();
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns only a CheckBox among the views carrying the text, because plain labels may
        // share the same text.
        for (View v : out) if (v instanceof android.widget.CheckBox) return v;
        return null;
    }

    /**
     * Builds a member row from the extra key-value pairs plus the tree id, name, sex and fixed
     * fields, and returns the generated memberId.
     */
    private String member(String name, String sex, String... kv) {
        JSONObject m = row(kv);
        m.put("family_tree_id", tree);
        m.put("username", name);
        m.put("sex", sex);
        m.put("livenow", "0");
        m.put("createUserId", me);
        String id = s.insert("family_member", "memberId", m).getString("memberId");
        // timeline_id is built from the generated id, so it can only be set after the insert.
        m.put("timeline_id", "m" + id);
        return id;
    }

    private JSONObject memberRow(String id) {
        return s.findOne("family_member", m -> id.equals(m.getString("memberId")));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        // Fails the test if the screen started next is not the expected class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /**
     * Every opened activity is recorded so tearDown destroys it after the test.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static JSONObject row(String... kv) {
        JSONObject o = new JSONObject();
        // Reads the arguments as key, value pairs, so row("title", "x", "sex", "1") gives {title:
        // x, sex: 1}. An odd count makes kv[i + 1] run past the array and throw.
        for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
        return o;
    }
}
