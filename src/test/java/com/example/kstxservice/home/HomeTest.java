/*
 * Covers start-up and the home screen: the first-start guide versus the countdown, the splash ad,
 * the bottom tabs and the plus menu's login check, the home feed's channels and lists, channel
 * customisation, and a family-tree broadcast. Data comes from rows seeded into the backend store
 * and from the shared preference the welcome screen reads. setUp resets the login and a static
 * flag on Welcome2Activity so that each test behaves like a new process. Started activities are
 * mostly checked through the Ui helpers rather than run; some tests build the next screen
 * themselves from the captured intent.
 */
package com.example.kstxservice.home;

import static com.example.kstxservice.home.Ui.click;
import static com.example.kstxservice.home.Ui.next;
import static com.example.kstxservice.home.Ui.nextName;
import static com.example.kstxservice.home.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestRunner;
import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.adapter.mainhometableadapter.MainFramentHomeTableAdapter;
import com.example.kstxservice.dbhelper.MyChannelDBHelper;
import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.ui.LoginActivity;
import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.MyGridView;
import com.example.kstxservice.ui.MyStoryListActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.NavigationActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.StoryDetailActivity;
import com.example.kstxservice.ui.Welcome2Activity;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import backend.Backend;
import backend.Store;

@RunWith(AppTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeTest {
    private static final String PHONE = "13800000001";
    private final Store s = Backend.start().store();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Users.reset();
        // hadJump is static and outlives each test's activity, so reflection sets it back to
        // false.
        Field jumped = Welcome2Activity.class.getDeclaredField("hadJump"); // a new process
        jumped.setAccessible(true);
        jumped.set(null, false);
    }

    /** The first start shows the guide; its last page enters the main screen. */
    @Test
    public void firstStartShowsTheGuide() {
        Welcome2Activity w = Robolectric.buildActivity(Welcome2Activity.class).setup().get();
        // With no firstUse preference stored, the guide frame is visible.
        assertEquals(View.VISIBLE, w.findViewById(R.id.contentFrameLayout).getVisibility());
        click(text(w, "立即体验"));
        Intent main = next();
        assertEquals(Main20190510Activity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("is_need_skip", false));
        // Entering from the guide stores firstUse "false"; the later tests write this value
        // directly to skip the guide.
        assertEquals("false", AppUtil.getSPStringByKey(w, "firstUse", "Welcome2Activity", "true"));
    }

    /** A later start counts down three seconds, then opens the main screen. */
    @Test
    public void laterStartCountsDown() {
        // Marks the guide as already seen, so the countdown path runs.
        AppUtil.saveSPMsgString(app, "firstUse", "Welcome2Activity", "false");
        Welcome2Activity w = Robolectric.buildActivity(Welcome2Activity.class).setup().get();
        TextView time = w.findViewById(R.id.jumpTime_tv);
        assertEquals("3秒跳过", time.getText().toString());
        // The main looper is advanced by hand: after 1 second the label reads 2, and after 2 more
        // (3 in all) the main screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2秒跳过", time.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Main20190510Activity.class.getName(), nextName());
        assertTrue(w.isFinishing());
    }

    /** The splash ad from the backend opens its story when tapped. */
    @Test
    public void splashAdOpensItsStory() {
        // Seeds one guide row that links to story 7 and names an image.
        s.insert("guide", new JSONObject().fluentPut("flatfrom", "1").fluentPut("type", "2").fluentPut("event_id", "7")
                .fluentPut("title", "家训").fluentPut("img_url", "splash/ad2.png"));
        AppUtil.saveSPMsgString(app, "firstUse", "Welcome2Activity", "false");
        Welcome2Activity w = Robolectric.buildActivity(Welcome2Activity.class).setup().get();
        View ad = w.findViewById(R.id.second_start);
        // The ad only responds once its data has loaded, so each poll clicks it again until some
        // activity has been started.
        assertTrue(Waits.until(() -> {
            ad.performClick();
            return shadowOf(app).peekNextStartedActivity() != null;
        }, 10000));
        Intent story = next();
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("7", story.getStringExtra("story_id"));
        // After the story, the main screen is started as well.
        assertEquals(Main20190510Activity.class.getName(), nextName());
    }

    /** Four tabs and the "+" menu, whose items ask for a login first. */
    @Test
    public void plusMenuAsksForLoginThenOpens() {
        Main20190510Activity m = Robolectric.buildActivity(Main20190510Activity.class).setup().get();
        for (String tab : new String[] {"首页", "家谱", "发现", "我的"}) assertNotNull(tab, text(m, tab));
        click(m.findViewById(R.id.add_img));
        View menu = m.getNavigitionBar().getAddViewLayout();
        assertEquals(View.VISIBLE, menu.getVisibility());
        click(text(menu, "记事"));
        // While logged out, 记事 shows a toast and starts LoginActivity instead of the story list.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextName());
        // Logs in without rebuilding the activity; the same menu then opens the story list in
        // create mode and hides itself.
        Users.login(PHONE, "张三");
        click(text(menu, "记事"));
        Intent stories = next();
        assertEquals(MyStoryListActivity.class.getName(), stories.getComponent().getClassName());
        assertTrue(stories.getBooleanExtra("need_to_createpage", false));
        assertEquals(View.GONE, menu.getVisibility());
    }

    /** The home tab shows 推荐 and the museum types as channels, the banners, the user count and the public picks. */
    @Test
    public void homeFeed() {
        String me = Users.login(PHONE, "张三").getSys_account_id();
        // Only the museum with shared_flg "0" is expected in the grid and the 家族馆 list; the other
        // one, with "1", keeps those counts at 1.
        museum(me, "张氏家族馆", "0");
        museum(me, "私家馆", "1");
        Main20190510Activity m = Robolectric.buildActivity(Main20190510Activity.class).setup().get();
        ViewPager channels = m.findViewById(R.id.viewPager);
        // Channels load asynchronously; 推荐 is expected first and 家族馆 second, five in all.
        assertTrue(Waits.until(() -> channels.getAdapter().getCount() == 5, 10000));
        assertEquals("推荐", channels.getAdapter().getPageTitle(0).toString());
        assertEquals("家族馆", channels.getAdapter().getPageTitle(1).toString());
        MyGridView museums = m.findViewById(R.id.history_museum_gv);
        assertTrue(Waits.until(() -> museums.getAdapter().getCount() == 1, 10000));
        assertNotNull(text(m, "张氏家族馆"));
        // The count shows one registered user, the account logged in above.
        assertTrue(Waits.until(() -> text(m, "全球注册用户人数 1") != null, 10000));
        ViewGroup points = m.findViewById(R.id.banner_point_layout);
        // One indicator dot is expected for each banner row the store holds.
        assertTrue(Waits.until(() -> points.getChildCount() == s.all("banner").size(), 10000));
        channels.setCurrentItem(1);
        // The channel fragment's view is taken from the adapter after switching to item 1.
        View family = ((MainFramentHomeTableAdapter) channels.getAdapter()).getItem(1).getView();
        RecyclerView list = ((PullLoadMoreRecyclerView) family.findViewById(R.id.recycler)).getRecyclerView();
        assertTrue(Waits.until(() -> list.getAdapter().getItemCount() == 1, 10000));
    }

    /** A museum subclass added to my channels in 导航 becomes a home channel; a surname of three characters is refused. */
    @Test
    public void customiseChannels() {
        Users.login(PHONE, "张三");
        // The controller is kept so the main screen can be paused and resumed after navigation.
        ActivityController<Main20190510Activity> main = Robolectric.buildActivity(Main20190510Activity.class).setup();
        ViewPager channels = main.get().findViewById(R.id.viewPager);
        assertTrue(Waits.until(() -> channels.getAdapter().getCount() == 5, 10000));
        click(main.get().findViewById(R.id.channel));
        NavigationActivity n = Robolectric.buildActivity(NavigationActivity.class, next()).setup().get();
        // Waits until the subclass list has loaded with both 张氏 and the manual-entry item.
        assertTrue(Waits.until(() -> text(n, "张氏") != null && text(n, "+手输") != null, 10000));
        // The top bar's right button is pressed before 张氏 is tapped, after which 张氏 is in the
        // local channel database.
        click(((TopBar) n.findViewById(R.id.topBar)).getRightBtn());
        click(text(n, "张氏"));
        assertTrue(new MyChannelDBHelper(n).findListOrderBySortIndexAsc().stream().anyMatch(c -> "张氏".equals(c.getHistory_type_name())));
        click(text(n, "+手输"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText surname = dialog.findViewById(R.id.surname_et);
        // Three characters are refused; two are accepted and shown with 氏 appended, and a
        // history_subclass row is written for them.
        surname.setText("欧阳修");
        click(dialog.findViewById(R.id.commit));
        assertEquals("请输入最多两个字的姓", ShadowToast.getTextOfLatestToast());
        surname.setText("欧阳");
        click(dialog.findViewById(R.id.commit));
        assertTrue(Waits.until(() -> text(n, "欧阳氏") != null, 10000));
        assertNotNull(s.findOne("history_subclass", x -> "欧阳氏".equals(x.getString("subclass_name"))));
        n.onBackPressed();
        // Pausing and resuming makes main reload its channels: the count goes from 5 to 6, and the
        // new last one is 张氏, since 欧阳氏 was only created, not added.
        main.pause().resume();
        assertTrue(Waits.until(() -> channels.getAdapter().getCount() == 6, 10000));
        assertEquals("张氏", channels.getAdapter().getPageTitle(5).toString());
    }

    /** A new family tree announced to the main screen (as 创建家谱 does) leaves the home feed as it is. */
    @Test
    public void newFamilyTreeLeavesTheHomeFeed() {
        Main20190510Activity m = Robolectric.buildActivity(Main20190510Activity.class).setup().get();
        // Broadcasts the action "Main20190510Activity" with need_refresh and an empty
        // FamilyTreeEntity; idling the looper delivers it before the check.
        m.sendBroadcast(new Intent("Main20190510Activity").putExtra("need_refresh", true).putExtra("data", new FamilyTreeEntity()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(m.findViewById(R.id.history_museum_gv));
    }

    /**
     * Inserts an official_history row of type "1" owned by owner, keyed by official_history_id,
     * with the given shared_flg.
     */
    private void museum(String owner, String name, String shared) {
        s.insert("official_history", "official_history_id", new JSONObject().fluentPut("official_history_name", name)
                .fluentPut("shared_flg", shared).fluentPut("sys_account_id", owner).fluentPut("official_history_type", "1"));
    }
}
