/*
 * Exercises the visitor-facing museum screens in Robolectric: finding museums by type or search,
 * reading a catalogue, liking, paging through panels, sharing as a guest, and the locked panels of
 * a charged museum. Every museum and panel is seeded straight into the backend Store, with the
 * registered second user as owner, while the logged-in user acts as the visitor. visit turns a
 * seeded row into the intent that the public screens expect. row lays out a RecyclerView so that
 * its items exist before they are clicked.
 */
package com.example.kstxservice.museumvisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestRunner;
import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.MyChannelEntity;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.HistoryMuseumTicketStandardActivity;
import com.example.kstxservice.ui.HistoryMuseumTypeContentActivity;
import com.example.kstxservice.ui.PanelsDetailsActivity;
import com.example.kstxservice.ui.PublicHistoryMuseumPanelsActivity;
import com.example.kstxservice.ui.PublicPanelsCatalogueActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.SearchHistoryMuseumActivity;
import com.example.kstxservice.utils.share.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

@RunWith(AppTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MuseumVisitTest {
    private final Store s = Backend.start().store();
    private String owner, me;

    @Before
    public void setUp() {
        Users.reset();
        MyDialog.cancelDilog();
        owner = Users.register("13800000002", "李四", "123456").getString("sys_account_id");
        // Logging in last leaves the visitor me as the session user, while owner owns every seeded
        // museum.
        me = Users.login("13800000001", "张三").getSys_account_id();
    }

    /** A type channel lists the public museums of its type; the search finds one by name. */
    @Test
    public void findMuseums() {
        // The arguments are name, official type, shared flag and charge type.
        museum("李氏家族馆", "1", "0", "1");
        museum("王氏家族馆", "1", "0", "1");
        museum("私藏家族馆", "1", "1", "1");
        museum("抗战纪念馆", "2", "0", "1");
        MyChannelEntity channel = new MyChannelEntity();
        channel.setHistory_type_id("1");
        channel.setHistory_type_name("家族馆");
        HistoryMuseumTypeContentActivity t = start(HistoryMuseumTypeContentActivity.class, new Intent().putExtra("data", channel));
        // Of the three type "1" museums, the one with shared flag "1" is left out, so the channel
        // shows 2.
        assertTrue(Waits.until(() -> list(t, R.id.recycler).getAdapter().getItemCount() == 2, 10000));
        SearchHistoryMuseumActivity a = start(SearchHistoryMuseumActivity.class, new Intent());
        a.findViewById(R.id.search_tv).performClick();
        // Searching with an empty box is rejected before any request is made.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.search_title)).setText("纪念");
        a.findViewById(R.id.search_tv).performClick();
        // "纪念" matches only 抗战纪念馆, which is the single result.
        assertTrue(Waits.until(() -> list(a, R.id.recycler).getAdapter().getItemCount() == 1, 10000));
        row(list(a, R.id.recycler), 0).performClick();
        assertEquals(PublicPanelsCatalogueActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The catalogue of a free museum lists its public panels, and a like is counted. */
    @Test
    public void visitAndLike() {
        JSONObject m = museum("李氏家族馆", "1", "0", "1");
        // Only the panels with shared flag "0" are listed, so the catalogue shows 2 of these 3.
        panel(m, "迁居", "1");
        panel(m, "创业", "0");
        panel(m, "成家", "0");
        PublicPanelsCatalogueActivity a = start(PublicPanelsCatalogueActivity.class, visit(m));
        assertTrue(Waits.until(() -> list(a, R.id.recycler).getAdapter().getItemCount() == 2, 10000));
        a.findViewById(R.id.golike_or_cancellike).performClick();
        // The like must store exactly one user_like row for the visitor.
        assertTrue(Waits.until(() -> s.count("user_like", x -> me.equals(x.getString("sys_account_id"))) == 1, 10000));
    }

    /** The exhibition shows a panel's works; a work opens the panel detail, which pages to the next panel. */
    @Test
    public void walkThroughPanels() {
        JSONObject m = museum("李氏家族馆", "1", "0", "1");
        // The story fields are added after insert, on the object insert returned.
        panel(m, "迁居", "0").fluentPut("story_id", "1").fluentPut("story_title", "迁居记");
        panel(m, "创业", "0").fluentPut("story_id", "2").fluentPut("story_title", "创业记");
        PublicHistoryMuseumPanelsActivity a = start(PublicHistoryMuseumPanelsActivity.class, visit(m));
        // child_rv holds the first panel's works, and here that is the single story.
        assertTrue(Waits.until(() -> list(a, R.id.child_rv).getAdapter().getItemCount() == 1, 10000));
        row(list(a, R.id.child_rv), 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        PanelsDetailsActivity d = start(PanelsDetailsActivity.class, next);
        // The detail page's first tab is titled 记事.
        assertEquals("记事", ((ViewPager) d.findViewById(R.id.viewPager)).getAdapter().getPageTitle(0));
        d.findViewById(R.id.down_page).performClick();
        // down_page moves to the second of the two panels, shown as "2/2".
        assertTrue(Waits.until(() -> "2/2".equals(((TextView) d.findViewById(R.id.index_page)).getText().toString()), 10000));
    }

    /** A visitor who is not logged in shares the exhibition to Weibo: it is confirmed, and no points are asked for. */
    @Test
    public void guestSharesToWeibo() {
        JSONObject m = museum("李氏家族馆", "1", "0", "1");
        panel(m, "迁居", "0");
        // Clearing the cached user makes the visitor a guest before the page is built.
        DataCache.clearUserAndDao(RuntimeEnvironment.getApplication());
        PublicHistoryMuseumPanelsActivity a = start(PublicHistoryMuseumPanelsActivity.class, visit(m));
        a.findViewById(R.id.share_ib).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = pop.getContentView().findViewById(R.id.grid_view);
        int weibo = 0;
        while (!"微博".equals(((ShareUtils.ShareMenu) grid.getAdapter().getItem(weibo)).getMenuDesc())) weibo++;
        grid.performItemClick(null, weibo, 0);
        assertTrue(Waits.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Sharing as a guest must create no integral row for this museum.
        assertEquals(0, s.count("integral", x -> m.getString("official_history_id").equals(x.getString("event_id"))));
    }

    /** A charged museum: from start_number on the panels stay locked for a visitor without a paid ticket. */
    @Test
    public void paidPanelsStayLocked() {
        // Charge type "2" with start_number "2" locks the second panel onward for a visitor with
        // no paid ticket.
        JSONObject m = museum("李氏家族馆", "1", "0", "2").fluentPut("start_number", "2");
        panel(m, "迁居", "0");
        panel(m, "创业", "0");
        // The visitor's ticket order exists but has status "0".
        s.insert("pay_order", new JSONObject().fluentPut("orderID", "T1").fluentPut("sys_account_id", me)
                .fluentPut("type", "ticket").fluentPut("event_id", m.getString("official_history_id")).fluentPut("status", "0"));
        PublicPanelsCatalogueActivity a = start(PublicPanelsCatalogueActivity.class, visit(m));
        assertTrue(Waits.until(() -> list(a, R.id.recycler).getAdapter().getItemCount() == 2, 10000));
        // Tapping the second panel, at position 1, opens the ticket page instead of the panel.
        row(list(a, R.id.recycler), 1).findViewById(R.id.panels_content_cl).performClick();
        assertEquals(HistoryMuseumTicketStandardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Calling getPriKey with the order id while the order still has status "0" ends in this
        // message.
        a.getPriKey("T1");
        assertTrue(Waits.until(() -> "支付成功，但获取数据失败，请退出馆后，重新进入".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /**
     * Every museum belongs to owner, is self-built and has an empty subclass id.
     */
    private JSONObject museum(String name, String type, String shared, String charge) {
        return s.insert("official_history", "official_history_id", new JSONObject().fluentPut("sys_account_id", owner)
                .fluentPut("official_history_name", name).fluentPut("create_type", "1").fluentPut("shared_flg", shared)
                .fluentPut("charge_type", charge).fluentPut("official_history_type", type).fluentPut("official_type_subclass_id", ""));
    }

    private JSONObject panel(JSONObject m, String name, String shared) {
        // n counts the panels of every museum, so the event dates run 2019-01-01, 2019-01-02 and
        // so on; a single-digit day keeps the date well formed only up to nine panels.
        int n = s.count("panels", x -> true) + 1;
        return s.insert("panels", "panels_id", new JSONObject().fluentPut("official_history_id", m.getString("official_history_id"))
                .fluentPut("sys_account_id", owner).fluentPut("event_name", name).fluentPut("event_time", "2019-01-0" + n)
                .fluentPut("serial_number", "1").fluentPut("shared_flg", shared).fluentPut("video", new JSONArray()));
    }

    /**
     * isLike "0" and panels_number "2" are set on every intent no matter what the row holds.
     */
    private static Intent visit(JSONObject m) {
        HistoryMuseumEntity e = JSON.parseObject(m.toJSONString(), HistoryMuseumEntity.class);
        e.setIsLike("0");
        e.setPanels_number("2");
        return new Intent().putExtra("data", e).putExtra("id", e.getOfficial_history_id())
                .putExtra("title", e.getOfficial_history_name()).putExtra("ispublic", true);
    }

    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static RecyclerView list(Activity a, int id) {
        return ((PullLoadMoreRecyclerView) a.findViewById(id)).getRecyclerView();
    }

    private static View row(RecyclerView rv, int position) {
        // Measuring and laying the list out at 1080 × 8000 forces the layout manager to place its
        // items; without this, findViewByPosition can return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv.getLayoutManager().findViewByPosition(position);
    }
}
