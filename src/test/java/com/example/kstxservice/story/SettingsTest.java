/*
 * Exercises the settings page for stories and videos. Each test opens the page for a row inserted
 * straight into the backend store, taps a field that starts a chooser activity, builds that
 * chooser from the recorded intent and picks an option. It then expects the choice to appear back
 * on the settings page before saving. The test never delivers an activity result itself, so the
 * value must come back through the app's own code. A save is confirmed by waiting for the page to
 * finish and then reading the stored row.
 */
package com.example.kstxservice.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.account.FastjsonSharedRunner;
import com.example.kstxservice.ui.CreateStorySetActivity;
import com.example.kstxservice.ui.IsShareActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.SelectLabelActivity;
import com.example.kstxservice.ui.SelectMusicActivity;
import com.example.kstxservice.ui.SelectMusicFragment;
import com.example.kstxservice.ui.SetChargeTypeActivity;
import com.example.kstxservice.ui.StroyPhotoVideoAudioSetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;
import backend.Store;

@RunWith(FastjsonSharedRunner.class)
public class SettingsTest {
    private final Store s = Backend.start().store();
    private String me;

    @Before
    public void setUp() {
        Users.reset();
        me = Users.login("13800000001", "张三").getSys_account_id();
    }

    /** Who can see a story and its labels, chosen on their pages and saved from the settings page. */
    @Test
    public void setWhoCanSeeAndTheLabelsOfAStory() {
        // The story helper always sets shared_flg "1", which is why the page first shows 公开.
        String id = story(me);
        StroyPhotoVideoAudioSetActivity set = settings(id);
        TextView share = set.findViewById(R.id.is_share_tv);
        assertTrue(Waits.until(() -> "公开".equals(share.getText().toString()), 10000));
        set.findViewById(R.id.share_cl).performClick();
        // Tapping secret_rl on the share page switches the label to 私密, and the saved row later
        // holds shared_flg "0".
        build(IsShareActivity.class, shadowOf(set).getNextStartedActivity()).findViewById(R.id.secret_rl).performClick();
        assertTrue(Waits.until(() -> "私密".equals(share.getText().toString()), 10000));
        set.findViewById(R.id.label_cl).performClick();
        SelectLabelActivity labels = build(SelectLabelActivity.class, shadowOf(set).getNextStartedActivity());
        RecyclerView rv = recycler(labels, R.id.recycler);
        assertTrue(Waits.until(() -> rv.getAdapter().getItemCount() == 11, 10000)); // 2 headers, 8 system labels, add
        // Position 1 is the first entry after the first header; the test expects it to show as 亲情
        // and to be stored as label "1".
        item(rv, 1).performClick();
        labels.findViewById(R.id.topBar).findViewById(3).performClick(); // 保存
        TextView label = set.findViewById(R.id.label_tv);
        assertTrue(Waits.until(() -> "亲情".equals(label.getText().toString()), 10000));
        set.findViewById(R.id.topBar).findViewById(3).performClick(); // 保存
        // The save is only observed through the page finishing, so the row is read after that and
        // reflects what the save wrote.
        assertTrue(Waits.until(set::isFinishing, 10000));
        JSONObject row = s.findOne("story", x -> id.equals(x.getString("timeline_event_id")));
        assertEquals("0", row.getString("shared_flg"));
        assertEquals("1", row.getString("label"));
    }

    /** Background music from a theme's page, used for the story. */
    @Test
    public void chooseBackgroundMusic() {
        String id = story(me);
        StroyPhotoVideoAudioSetActivity set = settings(id);
        set.findViewById(R.id.music_cl).performClick();
        SelectMusicActivity music = build(SelectMusicActivity.class, shadowOf(set).getNextStartedActivity());
        // warm returns null until the fragment for page 1 has been created, so this waits for the
        // theme pager to build it.
        assertTrue(Waits.until(() -> warm(music) != null, 10000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the pager then keeps every theme's page
        RecyclerView rv = ((PullLoadMoreRecyclerView) warm(music).findViewById(R.id.recycler)).getRecyclerView();
        assertTrue(Waits.until(() -> rv.getAdapter().getItemCount() == 2, 10000));
        // The looper is idled between the two clicks so the work posted by selecting the first
        // track runs before use_music is pressed. item is called again so the row is laid out and
        // looked up afresh instead of reusing the earlier view.
        item(rv, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        item(rv, 0).findViewById(R.id.use_music).performClick();
        TextView name = set.findViewById(R.id.music_tv);
        assertTrue(Waits.until(() -> "家的味道".equals(name.getText().toString()), 10000));
        set.findViewById(R.id.topBar).findViewById(3).performClick();
        assertTrue(Waits.until(set::isFinishing, 10000));
        JSONObject row = s.findOne("story", x -> id.equals(x.getString("timeline_event_id")));
        assertEquals("http://image.app-host.example/music/1.mp3", row.getString("music_path"));
    }

    /** A video is free or charged, chosen on SetChargeTypeActivity. */
    @Test
    public void chargeForAVideo() {
        JSONObject video = new JSONObject();
        video.put("account_id", me);
        video.put("video_desc", "外婆的生日");
        // The video row is inserted directly. The page is then opened with event_type "3" and a
        // video id, unlike the "1" used with story ids.
        String id = s.insert("video", "video_id", video).getString("video_id");
        StroyPhotoVideoAudioSetActivity set = build(StroyPhotoVideoAudioSetActivity.class,
                new Intent().putExtra("event_type", "3").putExtra("event_id", id));
        TextView charge = set.findViewById(R.id.is_charge_tv);
        // Waits for 查询成功 so the row has loaded before the charge option is changed.
        assertTrue(Waits.until(() -> "查询成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        set.findViewById(R.id.is_charge_rl).performClick();
        build(SetChargeTypeActivity.class, shadowOf(set).getNextStartedActivity()).findViewById(R.id.charge_rl).performClick();
        assertTrue(Waits.until(() -> "收费".equals(charge.getText().toString()), 10000));
        set.findViewById(R.id.topBar).findViewById(3).performClick();
        assertTrue(Waits.until(set::isFinishing, 10000));
        // The assert reads the local video object, not a fresh findOne, so it expects the store to
        // update this same object in place. The charged choice is expected to save charge_type
        // "2".
        assertEquals("2", video.getString("charge_type"));
    }

    /** 完成 on a new story's settings page saves and closes, without reloading the closed page ("获取失败"). */
    @Test
    public void doneSavesAndCloses() {
        String id = story(me);
        // An ActivityController is kept, unlike in build, so the finished page can be driven
        // through the rest of its lifecycle below.
        ActivityController<CreateStorySetActivity> c = Robolectric.buildActivity(CreateStorySetActivity.class,
                new Intent().putExtra("event_type", "1").putExtra("event_id", id)).setup();
        assertTrue(Waits.until(() -> "查询成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        c.get().findViewById(R.id.secret_rl).performClick();
        c.get().findViewById(R.id.topBar).findViewById(3).performClick(); // 完成
        assertTrue(Waits.until(c.get()::isFinishing, 10000));
        // Pauses, stops and destroys the finished page, so any reload started after finishing
        // would run against a destroyed page.
        c.pause().stop().destroy();
        // A condition that never holds lets time pass for the whole limit, and the return value is
        // ignored. A late toast such as 获取失败 would replace 保存成功 during this wait and fail the next
        // assert.
        Waits.until(() -> false, 1500);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Tapping secret_rl here must also end up as shared_flg "0", although the row started at
        // "1".
        assertEquals("0", s.findOne("story", x -> id.equals(x.getString("timeline_event_id"))).getString("shared_flg"));
    }

    @Test
    public void onlyTheAuthorSetsAStory() {
        // The story belongs to a second account registered here while the first account stays
        // logged in, so the settings page must refuse with 无权设置该作品.
        settings(story(Users.register("13800000002", "李四", "123456").getString("sys_account_id")));
        assertTrue(Waits.until(() -> "无权设置该作品".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** The view of the second theme's page (温馨), once the themes have loaded. */
    private static View warm(SelectMusicActivity music) {
        for (Fragment f : music.getSupportFragmentManager().getFragments()) {
            // Theme pages are told apart by their positionPage argument, and value 1 is the second
            // page. A fragment without arguments would throw a NullPointerException here.
            if (f instanceof SelectMusicFragment && f.getArguments().getInt("positionPage") == 1) return f.getView();
        }
        return null;
    }

    private String story(String author) {
        JSONObject row = new JSONObject();
        row.put("account_id", author);
        row.put("timeline_event_title", "看外婆");
        // Every story starts public with shared_flg "1"; the share test depends on that starting
        // value.
        row.put("shared_flg", "1");
        return s.insert("story", "timeline_event_id", row).getString("timeline_event_id");
    }

    private static StroyPhotoVideoAudioSetActivity settings(String id) {
        return build(StroyPhotoVideoAudioSetActivity.class, new Intent().putExtra("event_type", "1").putExtra("event_id", id));
    }

    private static <T extends Activity> T build(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static RecyclerView recycler(Activity a, int id) {
        return ((PullLoadMoreRecyclerView) a.findViewById(id)).getRecyclerView();
    }

    private static View item(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        // Returns the holder's view for the position after a forced layout, since holders do not
        // exist before the first layout pass.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
