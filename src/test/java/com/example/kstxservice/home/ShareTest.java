/*
 * Tests the story detail screen's share flow. setUp stores a shared story owned by a second
 * account, opens StoryDetailActivity on it, and loads the story through the JavaScript bridge
 * taken from the page's WebView shadow. Each test opens the share popup through that bridge with
 * menu(), taps one entry, and then checks a toast, the popup's next state or the rows in the
 * store. The assertions rely on s being the data the app's requests reach: rows inserted here are
 * what the screen loads, and rows the app writes are what the checks find.
 */
package com.example.kstxservice.home;

import static com.example.kstxservice.home.Ui.click;
import static com.example.kstxservice.home.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestRunner;
import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.interfaces.storyjs.StoryJSTools;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.StoryDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

@RunWith(AppTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ShareTest {
    /**
     * Holds the story row inserted in setUp and the collect and integral rows that the assertions
     * search for.
     */
    private final Store s = Backend.start().store();
    private String me, story;
    private StoryDetailActivity page;
    private StoryJSTools js;

    @Before
    public void setUp() {
        Users.reset();
        // The owner is registered before the login so that the logged-in account, me, differs from
        // the story's owner, and the page shows the owner's nickname, not me.
        String other = Users.register("13800000002", "李四", "123456").getString("sys_account_id");
        me = Users.login("13800000001", "张三").getSys_account_id();
        // insert is given timeline_event_id as the key name, and the returned row carries the
        // generated id that the screen's intent needs.
        story = s.insert("story", "timeline_event_id", new JSONObject().fluentPut("account_id", other)
                .fluentPut("timeline_event_title", "外婆的菜园").fluentPut("timeline_event_desc", "<p>菜园</p>")
                .fluentPut("timeline_event_time", "2026-01-02").fluentPut("shared_flg", "1")).getString("timeline_event_id");
        // setup() takes the activity through create, start and resume, so its views and WebView
        // exist before the bridge is looked up.
        page = Robolectric.buildActivity(StoryDetailActivity.class, new Intent().putExtra("story_id", story)).setup().get();
        // This is the object the page registered on its WebView under StoryJSTools.storyJSName, so
        // calls on js run the same code that the page's script would run.
        js = (StoryJSTools) shadowOf(page.getStory_html()).getJavascriptInterface(StoryJSTools.storyJSName);
        // getData() starts the story load, and the wait on the owner's nickname makes sure the
        // load finished before any test taps; it allows at most 10000 ms.
        js.getData();
        TextView author = page.findViewById(R.id.user_nickname);
        assertTrue(Waits.until(() -> "李四".equals(author.getText().toString()), 10000));
    }

    /** The share menu collects the story (and the next menu offers to cancel it); a QQ share earns points. */
    @Test
    public void collectThenShareToQQ() {
        click(text(menu(), "收藏"));
        // collect_id turns into a string of digits once the collect request has come back.
        assertTrue(Waits.until(() -> js.getDataByName("collect_id").matches("\\d+"), 10000));
        assertNotNull(s.findOne("collect", x -> story.equals(x.getString("event_id")) && me.equals(x.getString("sys_account_id"))));
        // A second menu() call opens a fresh popup, which should now reflect the collected state.
        View next = menu();
        assertNotNull(text(next, "取消收藏"));
        click(next.findViewById(R.id.fen_xiang_pop_qq_fridLl));
        assertTrue(Waits.until(() -> s.findOne("integral", x -> story.equals(x.getString("event_id")) && me.equals(x.getString("sys_account_id"))) != null, 10000));
        // findOne matches on the story alone here, so it checks the type of the first integral row
        // for this story.
        assertEquals("2", s.findOne("integral", x -> story.equals(x.getString("event_id"))).getString("type"));
    }

    /** Qzone needs a picture: a story without one is refused there. */
    @Test
    public void qzoneNeedsAPicture() {
        click(menu().findViewById(R.id.fen_xiang_pop_qq_frid_cricleLl));
        // The stored story's description has no image, so this entry only shows the toast.
        assertEquals("该分享没有图片，无法分享至QQ空间", ShadowToast.getTextOfLatestToast());
        // A count of zero shows that the refused share earned no points.
        assertEquals(0, s.count("integral", x -> true));
    }

    /** Without WeChat on the phone, a WeChat share says so. */
    @Test
    public void weChatNeedsItsApp() {
        click(menu().findViewById(R.id.fen_xiang_pop_wei_xinLl));
        // A wait is used because the toast can appear after the click returns.
        assertTrue(Waits.until(() -> "您还未安装微信".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** Saving a picture of the page that cannot be downloaded says so and closes the saving dialog. */
    @Test
    public void failedPictureSave() {
        // Both permissions are granted first, so the failure seen can only come from the download
        // itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        js.downLoadImg("http://app.example/no-such-picture.jpg");
        // Both conditions sit in one wait, so the test passes only once the saving dialog has
        // closed as well as the toast being shown.
        assertTrue(Waits.until(() -> "保存失败..".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing(), 10000));
    }

    /**
     * Asserting that the latest popup is showing ensures that each call returns the popup it just
     * opened, not an older one.
     */
    private View menu() {
        js.shareStory();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop.getContentView();
    }
}
