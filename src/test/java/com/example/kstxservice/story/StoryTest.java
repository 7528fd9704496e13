/*
 * Covers reading, writing, drafting and browsing stories. Reading goes through the WebView's
 * JavaScript bridge: the test fetches the StoryJSTools object registered on the detail page and
 * calls getData itself, as the page script would. Writing goes the other way: saving makes the
 * edit page evaluate getJSData(), and the page helper answers that callback with JSON shaped like
 * what note.html returns. `other` is a second account that authors rows the logged-in user does
 * not own.
 */
package com.example.kstxservice.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.account.FastjsonSharedRunner;
import com.example.kstxservice.dbhelper.StoryDBHelper;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.interfaces.storyjs.StoryJSTools;
import com.example.kstxservice.ui.CreateAndEditStoryActivity;
import com.example.kstxservice.ui.CreateStorySetActivity;
import com.example.kstxservice.ui.MyStoryListActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.StoryDetailActivity;
import com.example.kstxservice.ui.StoryPreViewActivity;
import com.example.kstxservice.ui.fragment.found20190827.HandbookFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.StoryFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.StyleCharacterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.Backend;
import backend.Store;

@RunWith(FastjsonSharedRunner.class)
public class StoryTest {
    private final Store s = Backend.start().store();
    private String me;
    private String other;

    @Before
    public void setUp() {
        Users.reset();
        other = Users.register("13800000002", "李四", "123456").getString("sys_account_id");
        me = Users.login("13800000001", "张三").getSys_account_id();
    }

    /** A story opens in browse.html, whose script asks the bridge for the story. */
    @Test
    public void readAStory() {
        String id = story(other, "外婆的菜园", "1");
        StoryDetailActivity a = detail(id);
        StoryJSTools js = bridge(a.getStory_html());
        // The test calls getData in place of the page script. The nickname then fills in, and
        // getDataByName returns fields of the loaded story.
        js.getData();
        TextView nickname = a.findViewById(R.id.user_nickname);
        assertTrue(Waits.until(() -> "李四".equals(nickname.getText().toString()), 10000));
        assertEquals("外婆的菜园", js.getDataByName("timeline_event_title"));
        // One read raises skim_num to "1"; the story helper sets no skim_num, so counting starts
        // from nothing.
        assertEquals("1", s.findOne("story", x -> id.equals(x.getString("timeline_event_id"))).getString("skim_num"));
    }

    @Test
    public void aPrivateStoryIsNotShownToOthers() {
        StoryDetailActivity a = detail(story(other, "私密日记", "0"));
        bridge(a.getStory_html()).getData();
        // A story with shared_flg "0" owned by another account yields 获取失败.. and leaves the author
        // nickname empty.
        assertTrue(Waits.until(() -> "获取失败..".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("", ((TextView) a.findViewById(R.id.user_nickname)).getText().toString());
    }

    /** 我的记事 → 新建 → the page's text is saved on the server, then the settings page opens. */
    @Test
    public void writeAStoryFromMyStories() {
        MyStoryListActivity list = Robolectric.buildActivity(MyStoryListActivity.class).setup().get();
        list.findViewById(R.id.add).performClick();
        CreateAndEditStoryActivity edit = Robolectric.buildActivity(CreateAndEditStoryActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The 新建 button starts the edit page, which loads note.html from the app's assets.
        assertEquals("file:///android_asset/note.html", shadowOf(edit.getStory_html()).getLastLoadedUrl());
        // The save continues only after page() answers the getJSData() callback; nothing reaches
        // the store before then.
        edit.findViewById(R.id.topBar).findViewById(3).performClick(); // 保存
        page(edit, "看外婆", "<p>今天去看了外婆</p>");
        assertTrue(Waits.until(edit::isFinishing, 10000));
        JSONObject row = s.findOne("story", x -> "看外婆".equals(x.getString("timeline_event_title")));
        assertEquals(me, row.getString("account_id"));
        Intent set = shadowOf(edit).getNextStartedActivity();
        assertEquals(CreateStorySetActivity.class.getName(), set.getComponent().getClassName());
        // The id of the new story, taken from the stored row, is passed to CreateStorySetActivity
        // as event_id.
        assertEquals(row.getString("timeline_event_id"), set.getStringExtra("event_id"));
        RecyclerView rv = ((PullLoadMoreRecyclerView) list.findViewById(R.id.recyclerView)).getRecyclerView();
        // The list page behind the editor must refresh and show the single new story.
        assertTrue(Waits.until(() -> rv.getAdapter().getItemCount() == 1, 10000));
    }

    /** The preview keeps a story without a title as a local draft, which the server never gets. */
    @Test
    public void aStoryWithoutTitleStaysADraft() {
        CreateAndEditStoryActivity edit = Robolectric.buildActivity(CreateAndEditStoryActivity.class,
                new Intent().putExtra("isEdit", false).putExtra("canEdit", true)).setup().get();
        edit.findViewById(R.id.preview_view).performClick();
        page(edit, "", "<p>还没想好标题</p>");
        // The preview stores the draft in the local database through StoryDBHelper, and it is read
        // back here by user. get(0) throws if no draft was saved.
        StoryEntity draft = new StoryDBHelper(RuntimeEnvironment.getApplication()).findStoryListByDescWithUser(me).get(0);
        assertEquals("<p>还没想好标题</p>", draft.getTimeline_event_desc());
        StoryPreViewActivity preview = Robolectric.buildActivity(StoryPreViewActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        // The preview page receives the draft through the intent the editor started and serves its
        // fields by name.
        assertEquals("<p>还没想好标题</p>", preview.getDataByName("timeline_event_desc"));
        edit.findViewById(R.id.topBar).findViewById(3).performClick();
        page(edit, "", "<p>还没想好标题</p>");
        // Saving the same untitled text to the server is refused with 请填写记事名字, and the store keeps
        // no story for this account.
        assertEquals("请填写记事名字", ShadowToast.getTextOfLatestToast());
        assertEquals(0, s.count("story", x -> me.equals(x.getString("account_id"))));
    }

    /** 美文 lists the public stories, newest first; 风采人物 and 帮助文档 list the admins' stories. */
    @Test
    public void browsePublicStories() {
        story(other, "老屋", "1");
        story(other, "不公开的", "0");
        story(me, "新年", "1");
        RecyclerView stories = list(StoryFragment.newInstance(0, true, false));
        // Of the three stories, only the two with shared_flg "1" appear, whoever wrote them; the
        // private one is left out.
        assertTrue(Waits.until(() -> stories.getAdapter().getItemCount() == 2, 10000));
        View first = item(stories, 0);
        // All three rows share one timeline_event_time, so the expected order comes from
        // insertion: 新年 was inserted last and must come first.
        assertEquals("新年", ((TextView) first.findViewById(R.id.title)).getText().toString());
        first.performClick();
        // The row click starts the detail page through the application context, so the intent is
        // read from the application shadow instead of an activity's.
        assertEquals(StoryDetailActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        RecyclerView style = list(StyleCharacterFragment.newInstance(1, true, false));
        assertTrue(Waits.until(() -> style.getAdapter().getItemCount() == 2, 10000));
        RecyclerView handbook = list(HandbookFragment.newInstance(2, true, false));
        // The counts of 2 and 13 come from rows the backend store already holds; this test inserts
        // none of them.
        assertTrue(Waits.until(() -> handbook.getAdapter().getItemCount() == 13, 10000));
        assertEquals("隐私协议", ((TextView) item(handbook, 0).findViewById(R.id.title)).getText().toString());
    }

    private String story(String author, String title, String flag) {
        JSONObject row = new JSONObject();
        row.put("account_id", author);
        row.put("timeline_event_title", title);
        row.put("timeline_event_desc", "<p>" + title + "</p>");
        row.put("timeline_event_time", "2026-01-02");
        row.put("shared_flg", flag);
        return s.insert("story", "timeline_event_id", row).getString("timeline_event_id");
    }

    private static StoryDetailActivity detail(String id) {
        return Robolectric.buildActivity(StoryDetailActivity.class, new Intent().putExtra("story_id", id)).setup().get();
    }

    private static StoryJSTools bridge(android.webkit.WebView web) {
        return (StoryJSTools) shadowOf(web).getJavascriptInterface(StoryJSTools.storyJSName);
    }

    /** Answers the Java's getJSData() as note.html does, with what the user typed. */
    private static void page(CreateAndEditStoryActivity edit, String title, String desc) {
        ShadowWebView web = shadowOf(edit.getStory_html());
        // Guards the handshake: the callback answered below belongs to the most recent evaluation,
        // which must be getJSData().
        assertEquals("javascript:getJSData()", web.getLastEvaluatedJavascript());
        JSONObject typed = new JSONObject();
        typed.put("timeline_event_title", title);
        typed.put("timeline_event_desc", desc);
        // The category title is the description with every tag removed by the regex; for example,
        // "<p>今天去看了外婆</p>" becomes "今天去看了外婆".
        typed.put("timeline_event_cat_title", desc.replaceAll("<[^>]*>", ""));
        typed.put("upload_file_path", "");
        // Passing the JSON string to the recorded callback plays the part of the page's reply and
        // lets the pending save or preview go on.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(typed.toJSONString());
    }

    private static RecyclerView list(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view, including R.id.recycler,
        // exists when the host is searched on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return ((PullLoadMoreRecyclerView) host.findViewById(R.id.recycler)).getRecyclerView();
    }

    private static View item(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        // Lays the list out at a fixed size first, because findViewHolderForAdapterPosition finds
        // nothing before a layout pass.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
