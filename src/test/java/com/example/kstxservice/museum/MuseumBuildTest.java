/*
 * Drives the museum-building screens in Robolectric against an in-process backend whose Store the
 * tests both seed and read back. Each test seeds rows through the museum and join helpers,
 * launches a screen with start, and clicks its TopBar right button through right. It follows each
 * screen to the next by taking the intent the current activity started and building that activity
 * from it. Waits.until is polled wherever a screen loads or saves asynchronously, and the Store is
 * then checked for what was written. setUp gives every test a fresh logged-in user and a second
 * registered user.
 */
package com.example.kstxservice.museum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestRunner;
import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.ui.BuyPanelsActivity;
import com.example.kstxservice.ui.ContentAddInPanelsActivity;
import com.example.kstxservice.ui.CreateAndEditHistoryMuseumActivity;
import com.example.kstxservice.ui.CreateAndEditHitoryMusemNextPageActivity;
import com.example.kstxservice.ui.CreateNewPanelsActivity;
import com.example.kstxservice.ui.HistoryMuseumCreateByTogetherInfoActivity;
import com.example.kstxservice.ui.HistoryMuseumQRCodeActivity;
import com.example.kstxservice.ui.HistoryMuseumTogetherCreateMemberActivity;
import com.example.kstxservice.ui.HistoryMuseumTogetherCreateRecordActivity;
import com.example.kstxservice.ui.IsLoadInHistoryMesuemActivity;
import com.example.kstxservice.ui.MessageBoardActivity;
import com.example.kstxservice.ui.MyHistoryMuseumListActivity;
import com.example.kstxservice.ui.MyHistoryMuseumPanelsActivity;
import com.example.kstxservice.ui.MyPanelsCatalogueActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.SetHistoryMuseumTypeActivity;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.viewutils.BitmapUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import backend.Backend;
import backend.Store;

@RunWith(AppTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MuseumBuildTest {
    private static final String PHONE = "13800000001";
    /**
     * Each test instance asks Backend.start() for the store, and every seeding helper and every
     * assertion on saved data goes through this field.
     */
    private final Store s = Backend.start().store();
    private String me, other;

    @Before
    public void setUp() {
        Users.reset();
        MyDialog.cancelDilog();
        // me is logged in, so it owns the session, while other is only registered; the tabs and
        // ownership checks below tell the two apart by these account ids.
        me = Users.login(PHONE, "张三").getSys_account_id();
        other = Users.register("13800000002", "李四", "123456").getString("sys_account_id");
    }

    /** The three tabs list the user's own, agent-built and co-built museums. */
    @Test
    public void myMuseumsByKind() {
        museum(me, "张氏家族馆", "1");
        // This museum also has create type "1" but belongs to other, so the self-built tab still
        // holding exactly one item shows that the tab filters by owner as well as by type.
        museum(other, "李四的馆", "1");
        // Setting construction_agent_phone to the logged-in user's phone is what puts another
        // user's museum into the agent tab.
        museum(other, "代建的馆", "2").put("construction_agent_phone", PHONE);
        // The co-built museum belongs to other, and the join row for me is what makes it appear in
        // my co-built tab.
        join(museum(other, "共建的馆", "3"), me);
        MyHistoryMuseumListActivity a = start(MyHistoryMuseumListActivity.class, new Intent().putExtra("", 3).putExtra("type", 1));
        // list waits for each tab's rows to load, so the three reads can follow straight after
        // launch.
        assertEquals("张氏家族馆", firstTitle(list(a, HistoryMuseumEntity.CREATE_BY_MYSELF)));
        assertEquals("代建的馆", firstTitle(list(a, HistoryMuseumEntity.CREATE_BY_AGENT)));
        assertEquals("共建的馆", firstTitle(list(a, HistoryMuseumEntity.CREATE_BY_TOGETHER)));
        assertEquals(1, list(a, HistoryMuseumEntity.CREATE_BY_MYSELF).getAdapter().getItemCount());
        // Clicking the first self-built row must open the panel catalogue.
        list(a, HistoryMuseumEntity.CREATE_BY_MYSELF).getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MyPanelsCatalogueActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Cover, name and intro, then the type, make a new self-built museum. */
    @Test
    public void createAMuseum() throws Exception {
        CreateAndEditHistoryMuseumActivity a = start(CreateAndEditHistoryMuseumActivity.class, new Intent().putExtra("title", "新建馆"));
        // Saving with nothing filled in shows that the cover is checked first.
        right(a);
        assertEquals("请选择馆封面图", ShadowToast.getTextOfLatestToast());
        pickImage(a, R.id.add_history_img_msg);
        // The cover button's text changes only after the picked image has been handled, so the
        // test polls for it rather than reading it once.
        assertTrue(Waits.until(() -> "更换封面".equals(text(a, R.id.add_history_img_msg)), 10000));
        ((TextView) a.findViewById(R.id.title)).setText("张氏家族馆");
        // With the cover and the name set but no description, the description message comes next,
        // which fixes the order of the checks.
        right(a);
        assertEquals("请填写馆描述", ShadowToast.getTextOfLatestToast());
        ((com.example.kstxservice.viewutils.CountEditText) a.findViewById(R.id.desc)).setText("三代人的故事");
        right(a);
        // The next page is built from the intent the first page started, so it receives whatever
        // that page passed on.
        CreateAndEditHitoryMusemNextPageActivity n = start(CreateAndEditHitoryMusemNextPageActivity.class, shadowOf(a).getNextStartedActivity());
        n.findViewById(R.id.right_ll).performClick();
        assertEquals("请先选择馆类型", ShadowToast.getTextOfLatestToast());
        n.findViewById(R.id.history_museum_type_rl).performClick();
        SetHistoryMuseumTypeActivity t = start(SetHistoryMuseumTypeActivity.class, shadowOf(n).getNextStartedActivity());
        RecyclerView types = t.findViewById(R.id.recycler);
        // clickText returns false until the type list has rows, so Waits.until keeps retrying
        // until the 李氏 row exists and has been clicked.
        assertTrue(Waits.until(() -> clickText(types, "李氏"), 10000));
        right(t);
        // Confirming the type page must write the combined name back onto the previous page, here
        // "家族馆-李氏".
        assertTrue(Waits.until(() -> "家族馆-李氏".equals(text(n, R.id.history_museum_type_tv)), 10000));
        n.findViewById(R.id.right_ll).performClick();
        // peek leaves the intent queued, so the getNextStartedActivity call further down still
        // receives it.
        assertTrue(Waits.until(() -> shadowOf(n).peekNextStartedActivity() != null, 10000));
        // The first official_history row is taken to be the museum just saved through the screens.
        JSONObject m = s.all("official_history").get(0);
        assertEquals(me, m.getString("sys_account_id"));
        assertEquals("张氏家族馆", m.getString("official_history_name"));
        // Choosing 李氏 is expected to save subclass id "2".
        assertEquals("2", m.getString("official_type_subclass_id"));
        // The saved cover_photo must name a file the backend actually holds.
        assertNotNull(Backend.start().file(m.getString("cover_photo")));
        Intent catalogue = shadowOf(n).getNextStartedActivity();
        assertEquals(MyPanelsCatalogueActivity.class.getName(), catalogue.getComponent().getClassName());
        // After creation the catalogue opens with the flag that asks it to start a new panel.
        assertTrue(catalogue.getBooleanExtra(HistoryMuseumPanelsEntity.IS_NEED_CREATE_NEW_PANELS, false));
    }

    /** Panels are created and edited from the catalogue; past the free number, buying stays unpaid. */
    @Test
    public void createEditAndBuyPanels() {
        JSONObject m = museum(me, "张氏家族馆", "1");
        MyPanelsCatalogueActivity cat = start(MyPanelsCatalogueActivity.class, new Intent().putExtra("data", entity(m)));
        CreateNewPanelsActivity c = newPanel(cat);
        right(c);
        // An empty title is rejected with the 40-character hint before anything is saved.
        assertEquals("请输入展板标题(40字以内)", ShadowToast.getTextOfLatestToast());
        ((TextView) c.findViewById(R.id.panels_title)).setText("祖屋落成");
        right(c);
        // A successful save finishes the editor; c then started the panel page that the next lines
        // open.
        assertTrue(Waits.until(c::isFinishing, 10000));
        RecyclerView list = ((PullLoadMoreRecyclerView) cat.findViewById(R.id.recycler)).getRecyclerView();
        // The catalogue list refreshes to show the one new panel.
        assertTrue(Waits.until(() -> list.getAdapter().getItemCount() == 1, 10000));
        MyHistoryMuseumPanelsActivity p = start(MyHistoryMuseumPanelsActivity.class, shadowOf(c).getNextStartedActivity());
        // On the panel page the right button opens the same editor, this time for editing.
        right(p);
        CreateNewPanelsActivity e = start(CreateNewPanelsActivity.class, shadowOf(p).getNextStartedActivity());
        ((TextView) e.findViewById(R.id.panels_title)).setText("祖屋重修");
        right(e);
        // After the edit is saved, the panel page's header shows the new title.
        assertTrue(Waits.until(() -> "祖屋重修".equals(text(p, R.id.header_title)), 10000));
        assertEquals("祖屋重修", s.all("panels").get(0).getString("event_name"));
        // Nine more rows bring the museum to 1 + 9 = 10 panels, so the next new panel, titled
        // "第十一个", goes past the free allowance.
        for (int i = 0; i < 9; i++) s.insert("panels", "panels_id", new JSONObject().fluentPut("official_history_id", id(m))
                .fluentPut("event_name", "展板" + i).fluentPut("event_time", "2020-01-01").fluentPut("serial_number", "1"));
        CreateNewPanelsActivity full = newPanel(cat);
        ((TextView) full.findViewById(R.id.panels_title)).setText("第十一个");
        right(full);
        // Saving past the allowance raises a dialog instead of finishing the editor, and the
        // dialog's set_bt opens the buy page.
        assertTrue(Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.set_bt).performClick();
        BuyPanelsActivity buy = start(BuyPanelsActivity.class, shadowOf(full).getNextStartedActivity());
        ListView standards = buy.findViewById(R.id.standard_lv);
        // The buy page lists three purchase options once loaded.
        assertTrue(Waits.until(() -> standards.getCount() == 3, 10000));
        buy.findViewById(R.id.buy_bt).performClick();
        // Without WeChat available, buying stops at this message.
        assertEquals("不具备支付能力，请确认手机是否安装微信", ShadowToast.getTextOfLatestToast());
        // No purchase went through, so the museum still has exactly the ten panels.
        assertEquals(10, s.count("panels", x -> id(m).equals(x.getString("official_history_id"))));
    }

    /** From a work's 载入馆 page, a museum is chosen, then a panel, and the work is put onto it. */
    @Test
    public void putAStoryOntoAPanel() {
        JSONObject m = museum(me, "张氏家族馆", "1");
        // The panel has an empty video array and no story yet; the story fields are checked on
        // this same object later.
        JSONObject panel = s.insert("panels", "panels_id", new JSONObject().fluentPut("official_history_id", id(m))
                .fluentPut("sys_account_id", me).fluentPut("event_name", "祖屋落成").fluentPut("event_time", "2020-01-01")
                .fluentPut("serial_number", "1").fluentPut("video", new com.alibaba.fastjson.JSONArray()));
        // The story with timeline_event_id "77" is the work whose 载入馆 page is opened below with
        // event_id "77".
        s.insert("story", new JSONObject().fluentPut("timeline_event_id", "77").fluentPut("account_id", me)
                .fluentPut("timeline_event_title", "爷爷的老屋"));
        IsLoadInHistoryMesuemActivity load = start(IsLoadInHistoryMesuemActivity.class, new Intent().putExtra("type", "1")
                .putExtra("event_type", "1").putExtra("event_id", "77").putExtra("BroadcastReceiver", "StroyPhotoVideoAudioSetActivity")
                .putExtra("Action", "set_panels_select"));
        // Tapping 载入馆 opens the museum list, and the self-built tab shows the user's museum.
        load.findViewById(R.id.load_in_mesuem_tv).performClick();
        MyHistoryMuseumListActivity a = start(MyHistoryMuseumListActivity.class, shadowOf(load).getNextStartedActivity());
        assertEquals("张氏家族馆", firstTitle(list(a, HistoryMuseumEntity.CREATE_BY_MYSELF)));
        list(a, HistoryMuseumEntity.CREATE_BY_MYSELF).getChildAt(0).performClick();
        ContentAddInPanelsActivity c = start(ContentAddInPanelsActivity.class, shadowOf(a).getNextStartedActivity());
        RecyclerView panels = ((PullLoadMoreRecyclerView) c.findViewById(R.id.recycler)).getRecyclerView();
        // The panel picker shows the museum's single panel.
        assertTrue(Waits.until(() -> panels.getChildCount() == 1, 10000));
        // Choosing the panel must write the story's id and title onto it, update the 载入馆 page's
        // label, and finish the museum list.
        panels.getChildAt(0).findViewById(R.id.title_img_rl).performClick();
        assertTrue(Waits.until(() -> "已载入的展板：祖屋落成".equals(text(load, R.id.had_load_in_mesuem_tv)), 10000));
        // These read the JSONObject that insert returned, and expect it to now carry the story
        // fields.
        assertEquals("77", panel.getString("story_id"));
        assertEquals("爷爷的老屋", panel.getString("story_title"));
        assertTrue(a.isFinishing());
    }

    /** Members, joining, records and the message board of a co-built museum. */
    @Test
    public void coBuildAMuseum() {
        JSONObject m = museum(other, "李氏共建馆", "3");
        HistoryMuseumCreateByTogetherInfoActivity info = start(HistoryMuseumCreateByTogetherInfoActivity.class,
                new Intent().putExtra("data", entity(m)).putExtra("ispublic", true));
        // Only the creator row added by the museum helper exists at first, hence one member.
        assertTrue(Waits.until(() -> "成员：1人".equals(text(info, R.id.memeber_num)), 10000));
        info.findViewById(R.id.member).performClick();
        HistoryMuseumTogetherCreateMemberActivity members = start(HistoryMuseumTogetherCreateMemberActivity.class, shadowOf(info).getNextStartedActivity());
        assertTrue(Waits.until(() -> "加入共建".equals(text(members, R.id.join_bt)), 10000));
        // Joining must update both the member count on the info page and this button's text, which
        // flips to 退出共建.
        members.findViewById(R.id.join_bt).performClick();
        assertTrue(Waits.until(() -> "成员：2人".equals(text(info, R.id.memeber_num)), 10000));
        assertTrue(Waits.until(() -> "退出共建".equals(text(members, R.id.join_bt)), 10000));
        // The editor is opened directly in "isAdd" mode for the co-built museum, in ascending sort
        // order.
        CreateNewPanelsActivity c = start(CreateNewPanelsActivity.class, new Intent().putExtra("type", "isAdd")
                .putExtra("history_museum_entity", entity(m)).putExtra("sort_mode", "asc"));
        ((TextView) c.findViewById(R.id.panels_title)).setText("李家老宅");
        right(c);
        assertTrue(Waits.until(c::isFinishing, 10000));
        info.findViewById(R.id.together_create_record).performClick();
        HistoryMuseumTogetherCreateRecordActivity records = start(HistoryMuseumTogetherCreateRecordActivity.class, shadowOf(info).getNextStartedActivity());
        RecyclerView recordList = ((PullLoadMoreRecyclerView) records.findViewById(R.id.recycler)).getRecyclerView();
        // Adding the panel leaves exactly one co-building record, "添加了展板".
        assertTrue(Waits.until(() -> recordList.getChildCount() == 1, 10000));
        assertEquals("添加了展板", ((TextView) recordList.getChildAt(0).findViewById(R.id.comments_msg_tip)).getText().toString());
        info.findViewById(R.id.message_board).performClick();
        MessageBoardActivity board = start(MessageBoardActivity.class, shadowOf(info).getNextStartedActivity());
        // Sending an empty message is rejected before anything is posted.
        board.findViewById(R.id.send).performClick();
        assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
        ((TextView) board.findViewById(R.id.input_content_et)).setText("一起来建馆");
        board.findViewById(R.id.send).performClick();
        RecyclerView messages = ((PullLoadMoreRecyclerView) board.findViewById(R.id.recycler)).getRecyclerView();
        // The sent message becomes the board's only row.
        assertTrue(Waits.until(() -> messages.getChildCount() == 1, 10000));
        assertEquals("一起来建馆", ((TextView) messages.getChildAt(0).findViewById(R.id.contents)).getText().toString());
    }

    /** The museum's QR code is drawn from the short link made for its share page. */
    @Test
    public void museumQrCode() {
        JSONObject m = museum(me, "张氏家族馆", "1");
        HistoryMuseumQRCodeActivity a = start(HistoryMuseumQRCodeActivity.class, new Intent().putExtra("", 1)
                .putExtra("history_museum_entity", entity(m)));
        // Opening the page must create exactly one short link.
        assertTrue(Waits.until(() -> s.count("short_url", x -> true) == 1, 10000));
        // The long link behind the short one ends with the share path made from the owner's
        // account id followed by the museum id.
        assertTrue(s.all("short_url").get(0).getString("share_url").endsWith("/shareOfficialHistory/" + me + "/" + id(m)));
        ImageView qr = a.findViewById(R.id.qrcode);
        // The QR image arrives asynchronously, so the test waits for a drawable.
        assertTrue(Waits.until(() -> qr.getDrawable() != null, 10000));
    }

    /** The code still decodes to its link once the logo covers its middle fifth (as addLogo draws it). */
    @Test
    public void qrCodeDecodesUnderItsLogo() throws Exception {
        String link = "http://short-link.example/t/255s";
        // 360 × 360 pixels; the covered square runs from 144 to 215 in both directions, which is
        // 72 = 360 / 5 pixels wide and centred, since 144 = (360 − 72) / 2.
        int[] px = new int[360 * 360];
        BitmapUtil.create2DCode(link, 360).getPixels(px, 0, 360, 0, 0, 360, 360);
        for (int y = 144; y < 216; y++) {
            // Each pass whitens columns 144 to 215 of row y; the row starts at index y * 360 in
            // the flat pixel array.
            Arrays.fill(px, y * 360 + 144, y * 360 + 216, Color.WHITE);
        }
        // ZXing binarises the edited pixels and must still read back the exact link.
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(360, 360, px)))).getText());
    }

    /** Sharing the poster to WeChat, from its worker thread, without WeChat says so instead of ending the app. */
    @Test
    public void qrCodeWeChatShareWithoutWeChat() throws Exception {
        HistoryMuseumQRCodeActivity a = start(HistoryMuseumQRCodeActivity.class, new Intent().putExtra("", 1)
                .putExtra("history_museum_entity", entity(museum(me, "张氏家族馆", "1"))));
        // weiChat is called off the main thread, as the poster share calls it.
        Thread t = new Thread(() -> a.weiChat(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 0));
        t.start();
        t.join();
        // Anything posted from the worker thread to the main looper, such as the toast, runs only
        // once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private <T extends Activity> T start(Class<T> c, Intent intent) {
        // Setting the class name gives the intent an explicit component for c in the app's ui
        // package; this replaces whatever component a captured intent already had.
        return Robolectric.buildActivity(c, intent.setClassName("com.example.kstxservice.ui", c.getName())).setup().get();
    }

    /**
     * Every museum is seeded as not shared, with charge type "1", official type "1" and type name
     * 家族馆; only the owner, the name and the create type vary.
     */
    private JSONObject museum(String owner, String name, String createType) {
        JSONObject m = s.insert("official_history", "official_history_id", new JSONObject().fluentPut("sys_account_id", owner)
                .fluentPut("official_history_name", name).fluentPut("create_type", createType).fluentPut("shared_flg", "0")
                .fluentPut("charge_type", "1").fluentPut("official_history_type", "1").fluentPut("history_type_name", "家族馆"));
        // A create type of "3" also gets its owner as the creator member with role "3", which is
        // why a new co-built museum starts with one member.
        if ("3".equals(createType)) {
            s.insert("common_history_member", new JSONObject().fluentPut("official_history_id", id(m))
                    .fluentPut("sys_account_id", owner).fluentPut("role_type", "3").fluentPut("isCreator", "1"));
        }
        return m;
    }

    /**
     * Joins with role "1", not as creator.
     */
    private void join(JSONObject m, String user) {
        s.insert("common_history_member", new JSONObject().fluentPut("official_history_id", id(m))
                .fluentPut("sys_account_id", user).fluentPut("role_type", "1").fluentPut("isCreator", "0"));
    }

    private static String id(JSONObject m) {
        return m.getString("official_history_id");
    }

    /**
     * Round-trips the row through fastjson so that the screens receive a HistoryMuseumEntity
     * carrying the same fields.
     */
    private static HistoryMuseumEntity entity(JSONObject m) {
        return JSON.parseObject(m.toJSONString(), HistoryMuseumEntity.class);
    }

    /**
     * The catalogue's right button starts the new-panel editor, which is then built from that
     * intent.
     */
    private CreateNewPanelsActivity newPanel(MyPanelsCatalogueActivity cat) {
        right(cat);
        return start(CreateNewPanelsActivity.class, shadowOf(cat).getNextStartedActivity());
    }

    /** The right button of the page's TopBar (save, next, new ...). */
    private static void right(Activity a) {
        ((TopBar) a.findViewById(R.id.topBar)).getRightBtn().performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list of the tab that shows the museums of that kind, once it has loaded. */
    private static RecyclerView list(MyHistoryMuseumListActivity a, int type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("type") == type) {
                RecyclerView rv = ((PullLoadMoreRecyclerView) f.getView().findViewById(R.id.recycler)).getRecyclerView();
                assertTrue(Waits.until(() -> rv.getChildCount() > 0, 10000));
                return rv;
            }
        }
        throw new AssertionError("no tab for " + type);
    }

    /**
     * Reads the title of child 0, which is the first row on screen.
     */
    private static String firstTitle(RecyclerView rv) {
        return ((TextView) rv.getChildAt(0).findViewById(R.id.title)).getText().toString();
    }

    /** Clicks the list row that shows this text; false while there is none. */
    private static boolean clickText(RecyclerView rv, String text) {
        // Only rows already attached to the RecyclerView are searched, so a matching row that is
        // not shown is not found yet.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            ArrayList<View> found = new ArrayList<>();
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                row.performClick();
                return true;
            }
        }
        return false;
    }

    /** Taps the view that opens the picker and answers it with one small PNG. */
    private static void pickImage(Activity a, int id) throws Exception {
        File png = new File(a.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia(png.getPath(), 0, 1);
        media.setCompressPath(png.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // The click has to come first, because the result is delivered against the intent that
        // this click started.
        a.findViewById(id).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
    }
}
