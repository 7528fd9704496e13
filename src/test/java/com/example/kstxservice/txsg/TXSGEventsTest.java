/*
 * Walks the event features end to end against the backend store. It covers browsing public events,
 * creating an event through a three-page form and then editing and deleting it, joining an event
 * with a story, and refusing ended events and works already entered elsewhere. Activities are
 * built by hand from the intents their predecessors recorded, and popup menus are reached through
 * the application shadow. An image pick is simulated by writing a small PNG and delivering it as
 * the picker's result. Several tests also rely on an event with id "1" named 我家的老故事 that the store
 * holds without this file inserting it.
 */
package com.example.kstxservice.txsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestRunner;
import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.ui.CreateAndEditTXSGEventsActivity;
import com.example.kstxservice.ui.MyStoryListActivity;
import com.example.kstxservice.ui.MyTXSGEventsActivity;
import com.example.kstxservice.ui.MyTXSGEventsWorksActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.TXSGEventsDetailsActivity;
import com.example.kstxservice.ui.TXSGEventsJoinPersonaActivity;
import com.example.kstxservice.ui.TXSGEventsProjectActivity;
import com.example.kstxservice.ui.TXSGEventsWorksActivity;
import com.example.kstxservice.ui.fragment.found20190827.PublicTXSGEventsListFragment;
import com.example.kstxservice.ui.panel.TopBar;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.Backend;
import backend.Store;

@RunWith(AppTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TXSGEventsTest {
    private final Store s = Backend.start().store();
    private String me, other;

    @Before
    public void setUp() {
        Users.reset();
        // Called before each test, so the static MyDialog state left by an earlier test does not
        // carry over.
        MyDialog.cancelDilog();
        me = Users.login("13800000001", "张三").getSys_account_id();
        // `other` owns the events and rows that the logged-in first account is not meant to
        // manage.
        other = Users.register("13800000002", "李四", "123456").getString("sys_account_id");
    }

    /** The 发现 list shows the passed events, newest first; a row opens its details. */
    @Test
    public void browseEventsAndDetails() {
        event(other, "审核中的活动", "2", "2030-12-31");
        // Only status "3" events appear in the public list. The status "2" event is left out, and
        // the new event sits above the existing 我家的老故事.
        event(other, "老照片征集", "3", "2030-12-31");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PublicTXSGEventsListFragment.newInstance(0, true, false, false)).commitNow();
        RecyclerView rv = ((PullLoadMoreRecyclerView) host.findViewById(R.id.recycler)).getRecyclerView();
        // Counts laid-out children instead of adapter items, so the wait ends only once both rows
        // actually exist as views.
        assertTrue(Waits.until(() -> rv.getChildCount() == 2, 10000));
        assertEquals("老照片征集", text(rv.getChildAt(0), R.id.event_name));
        assertEquals("我家的老故事", text(rv.getChildAt(1), R.id.event_name));
        rv.getChildAt(0).performClick();
        TXSGEventsDetailsActivity d = start(TXSGEventsDetailsActivity.class, shadowOf(host).getNextStartedActivity());
        // A status "3" event whose end lies ahead is shown as 进行中 and offers the join button.
        assertTrue(Waits.until(() -> "进行中".equals(text(d, R.id.events_status)), 10000));
        assertEquals("老照片征集", text(d, R.id.event_name));
        assertEquals(View.VISIBLE, d.findViewById(R.id.join_bt).getVisibility());
    }

    /** 我发起 → 新建 fills three pages and submits; the owner then edits and deletes it from its details. */
    @Test
    public void createEditAndDeleteAnEvent() throws Exception {
        MyTXSGEventsActivity my = start(MyTXSGEventsActivity.class, new Intent().putExtra("type", MyTXSGEventsActivity.TXSG_CREATE));
        // Finds the create tab's fragment by its type argument; that fragment's add button starts
        // the form.
        Fragment created = tab(my, TXSGEventsDetailsEntity.type_create);
        created.getView().findViewById(R.id.add).performClick();
        CreateAndEditTXSGEventsActivity c = start(CreateAndEditTXSGEventsActivity.class, shadowOf(my).getNextStartedActivity());
        c.findViewById(R.id.event_create_edit_one_next).performClick();
        // Pressing 下一步 before a cover is picked is refused with a toast, and the form stays on its
        // first page.
        assertEquals("请选添加封面图片", ShadowToast.getTextOfLatestToast());
        pickImage(c, R.id.add_cover_img);
        type(c, R.id.event_name, "家乡的桥");
        type(c, R.id.event_theme_name, "老桥新貌");
        type(c, R.id.event_start_time, "2026-01-01");
        type(c, R.id.event_end_time, "2030-12-31");
        type(c, R.id.event_company_name, "时光书馆");
        type(c, R.id.event_address_name, "线上");
        type(c, R.id.event_boss_name, "张三");
        c.findViewById(R.id.event_project_name).performClick();
        TXSGEventsProjectActivity p = start(TXSGEventsProjectActivity.class, shadowOf(c).getNextStartedActivity());
        // The project chooser loads four rows. With no row tapped, pressing its right top-bar
        // button is enough for the form to show 记事.
        assertTrue(Waits.until(() -> ((PullLoadMoreRecyclerView) p.findViewById(R.id.recycler)).getRecyclerView().getChildCount() == 4, 10000));
        right(p);
        assertTrue(Waits.until(() -> "记事".equals(text(c, R.id.event_project_name)), 10000));
        // Each poll clicks 下一步 again until page two shows, because the first clicks can arrive
        // before the cover upload has answered.
        assertTrue(Waits.until(() -> next(c, R.id.event_create_edit_one_next, R.id.create_edit_txsg_events_two_page), 10000));
        type(c, R.id.events_desc, "拍一座家乡的桥");
        type(c, R.id.events_sponsors, "时光书馆");
        c.findViewById(R.id.event_create_edit_two_next).performClick();
        type(c, R.id.events_rule, "每人一篇");
        type(c, R.id.events_award_rule, "按浏览量评比");
        c.findViewById(R.id.commit).performClick();
        assertTrue(Waits.until(c::isFinishing, 10000));
        JSONObject row = s.findOne("txsg_events", x -> "家乡的桥".equals(x.getString("txsg_events_name")));
        assertEquals(me, row.getString("sys_account_id"));
        assertEquals("2", row.getString("events_status"));
        // A new event is stored with events_status "2", which the details page shows as 审核中, and
        // with project_type "1" from the chosen project.
        assertEquals("1", row.getString("project_type"));
        // Reads the recycler of the create tab fragment captured earlier, so it reflects that
        // tab's refresh after the commit.
        RecyclerView list = list(created);
        assertTrue(Waits.until(() -> list.getChildCount() == 1, 10000));
        list.getChildAt(0).performClick();
        TXSGEventsDetailsActivity d = start(TXSGEventsDetailsActivity.class, shadowOf(my).getNextStartedActivity());
        assertTrue(Waits.until(() -> "审核中".equals(text(d, R.id.events_status)), 10000));
        menu(d, "编辑");
        // The edit page is started from the details page's intent, so the form comes up filled
        // with the stored event.
        CreateAndEditTXSGEventsActivity e = start(CreateAndEditTXSGEventsActivity.class, shadowOf(d).getNextStartedActivity());
        type(e, R.id.event_name, "家乡的老桥");
        e.findViewById(R.id.event_create_edit_one_next).performClick();
        e.findViewById(R.id.event_create_edit_two_next).performClick();
        // Unlike creation, each next button is pressed once with no wait, and the details page
        // must pick up the new name.
        e.findViewById(R.id.commit).performClick();
        assertTrue(Waits.until(() -> "家乡的老桥".equals(text(d, R.id.event_name)), 10000));
        // row is the object findOne returned before the edit, so the assert expects the store to
        // change that same object in place.
        assertEquals("家乡的老桥", row.getString("txsg_events_name"));
        menu(d, "删除");
        // Deletion is confirmed through set_bt on the latest alert. The account then owns no
        // events, and the tab's list empties.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.set_bt).performClick();
        assertTrue(Waits.until(d::isFinishing, 10000));
        assertEquals(0, s.count("txsg_events", x -> me.equals(x.getString("sys_account_id"))));
        assertTrue(Waits.until(() -> list.getAdapter().getItemCount() == 0, 10000));
    }

    /** 报名 opens the works page; a chosen story joins the event; my works, participants and 我参与 list it. */
    @Test
    public void joinAndSubmitWorks() {
        JSONObject story = s.insert("story", "timeline_event_id", new JSONObject().fluentPut("account_id", me)
                .fluentPut("timeline_event_title", "爷爷的老屋").fluentPut("shared_flg", "1"));
        TXSGEventsDetailsActivity d = start(TXSGEventsDetailsActivity.class, new Intent().putExtra("ispublic", true)
                .putExtra("type", "").putExtra("data", entity(s.findOne("txsg_events", x -> "1".equals(x.getString("txsg_events_id"))))));
        assertTrue(Waits.until(() -> d.findViewById(R.id.join_bt).getVisibility() == View.VISIBLE, 10000));
        d.findViewById(R.id.join_bt).performClick();
        // The works page is only started after asynchronous work. peekNextStartedActivity leaves
        // the intent in place, so the next line still gets it.
        assertTrue(Waits.until(() -> shadowOf(d).peekNextStartedActivity() != null, 10000));
        TXSGEventsWorksActivity w = start(TXSGEventsWorksActivity.class, shadowOf(d).getNextStartedActivity());
        w.findViewById(R.id.add_works).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.integral).performClick();
        assertTrue(Waits.until(() -> shadowOf(w).peekNextStartedActivity() != null, 10000));
        assertEquals(MyStoryListActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        // Instead of choosing a story in MyStoryListActivity, the test sends the broadcast the
        // works page reacts to, with the story as a StoryEntity.
        w.sendBroadcast(new Intent("txsg_events_add_works_broadcast_intentfilter").putExtra("data", work(story)));
        // story is the stored object, so its txsg_events_id turning into "1" shows that the work
        // was attached to event 1.
        assertTrue(Waits.until(() -> "1".equals(story.getString("txsg_events_id")), 10000));
        assertTrue(Waits.until(() -> ((RecyclerView) w.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2, 10000));
        w.findViewById(R.id.my_works).performClick();
        MyTXSGEventsWorksActivity m = start(MyTXSGEventsWorksActivity.class, shadowOf(w).getNextStartedActivity());
        RecyclerView works = ((PullLoadMoreRecyclerView) m.findViewById(R.id.recycler)).getRecyclerView();
        assertTrue(Waits.until(() -> works.getChildCount() == 1, 10000));
        assertEquals("爷爷的老屋", text(works.getChildAt(0), R.id.title));
        // The participants page is built straight from the event id and must list exactly one
        // person, the one who just joined.
        TXSGEventsJoinPersonaActivity j = start(TXSGEventsJoinPersonaActivity.class, new Intent().putExtra("id", "1"));
        RecyclerView people = ((PullLoadMoreRecyclerView) j.findViewById(R.id.recyclerView)).getRecyclerView();
        assertTrue(Waits.until(() -> people.getChildCount() == 1, 10000));
        MyTXSGEventsActivity my = start(MyTXSGEventsActivity.class, new Intent().putExtra("type", MyTXSGEventsActivity.TXSG_JOIN));
        RecyclerView joined = list(tab(my, TXSGEventsDetailsEntity.type_join));
        assertTrue(Waits.until(() -> joined.getChildCount() == 1, 10000));
        // The 我参与 tab lists the pre-existing event that the story joined.
        assertEquals("我家的老故事", text(joined.getChildAt(0), R.id.event_name));
    }

    /** An event past its end day shows 已结束 and no 报名 button; a work already in another event is refused. */
    @Test
    public void endedEventsAndTakenWorksAreRefused() {
        TXSGEventsDetailsActivity d = start(TXSGEventsDetailsActivity.class, new Intent().putExtra("ispublic", true)
                .putExtra("type", "").putExtra("data", entity(event(other, "去年的活动", "3", "2020-01-01"))));
        assertTrue(Waits.until(() -> "已结束".equals(text(d, R.id.events_status)), 10000));
        // An end day in the past outweighs status "3": the page shows 已结束 and hides join_bt.
        assertEquals(View.GONE, d.findViewById(R.id.join_bt).getVisibility());
        JSONObject story = s.insert("story", "timeline_event_id", new JSONObject().fluentPut("account_id", me)
                .fluentPut("timeline_event_title", "老屋").fluentPut("txsg_events_id", "9"));
        TXSGEventsWorksActivity w = start(TXSGEventsWorksActivity.class, new Intent().putExtra("ispublic", true).putExtra("type", "")
                .putExtra("data", entity(s.findOne("txsg_events", x -> "1".equals(x.getString("txsg_events_id"))))));
        // The story already carries txsg_events_id "9", so the broadcast must be refused with a
        // toast and the field left unchanged.
        w.sendBroadcast(new Intent("txsg_events_add_works_broadcast_intentfilter").putExtra("data", work(story)));
        assertTrue(Waits.until(() -> "该作品已参加其他活动".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("9", story.getString("txsg_events_id"));
    }

    private JSONObject event(String owner, String name, String status, String end) {
        // Every event made here uses project "1" named 记事 and a start day in the past; only owner,
        // name, status and end vary.
        return s.insert("txsg_events", "txsg_events_id", new JSONObject().fluentPut("sys_account_id", owner)
                .fluentPut("txsg_events_name", name).fluentPut("txsg_events_project", "1").fluentPut("project_type", "1")
                .fluentPut("project_name", "记事").fluentPut("events_status", status)
                .fluentPut("txsg_events_start_time", "2019-01-01").fluentPut("txsg_events_end_time", end));
    }

    private static TXSGEventsDetailsEntity entity(JSONObject row) {
        // Round-trips the row through a JSON string so fastjson maps its keys onto the entity's
        // fields; keys with no matching field are dropped.
        return JSON.parseObject(row.toJSONString(), TXSGEventsDetailsEntity.class);
    }

    private static StoryEntity work(JSONObject row) {
        return JSON.parseObject(row.toJSONString(), StoryEntity.class);
    }

    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setClassName points the intent at the class being built, so recorded intents and a bare
        // new Intent() both target that activity.
        return Robolectric.buildActivity(c, intent.setClassName("com.example.kstxservice.ui", c.getName())).setup().get();
    }

    private static Fragment tab(MyTXSGEventsActivity a, String type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Matches on the type argument. A fragment without arguments throws here, and no match
            // fails the test with an AssertionError.
            if (type.equals(f.getArguments().getString("type"))) return f;
        }
        throw new AssertionError("no tab " + type);
    }

    private static RecyclerView list(Fragment f) {
        return ((PullLoadMoreRecyclerView) f.getView().findViewById(R.id.recycler)).getRecyclerView();
    }

    /** Clicks a page's 下一步 until the next page shows (the cover upload answers first). */
    private static boolean next(Activity a, int button, int page) {
        a.findViewById(button).performClick();
        // Reports whether the page is visible right after the click, so a false result makes until
        // click again.
        return a.findViewById(page).getVisibility() == View.VISIBLE;
    }

    /** An item of the details page's 操作 menu. */
    private static void menu(Activity a, String item) {
        right(a);
        ArrayList<View> found = new ArrayList<>();
        // A popup's content is not part of the activity's views, so the latest popup is taken from
        // the application shadow and searched by visible text. get(0) throws if no item has that
        // text.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static void right(Activity a) {
        ((TopBar) a.findViewById(R.id.topBar)).getRightBtn().performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void pickImage(Activity a, int id) throws Exception {
        File png = new File(a.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes an 8 by 8 PNG into the cache dir so the chosen cover is a real, readable
            // file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia(png.getPath(), 0, 1);
        // The compress path points at the same file, so whichever path the form reads, it gets
        // this image.
        media.setCompressPath(png.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        a.findViewById(id).performClick();
        // Clicking starts the picker intent, and the test answers that very intent with RESULT_OK
        // and the one-item selection, as the picker would.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
    }
}
