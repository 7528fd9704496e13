/*
 * Drives the e-book screens end to end against the backend's Store: public lists, reading with
 * kept progress, collecting and managing the bookcase. Each test logs in a fresh user, seeds or
 * alters Store rows directly, builds screens with Robolectric and waits on asynchronous loads with
 * Waits.until before clicking. The helpers cover the repeated steps: desc opens a description
 * screen for a stored row, item lays out a RecyclerView so its holders exist, and book builds an
 * ebook row owned by the user. The asserted counts assume rows the Store already holds, such as
 * books "1" and "2".
 */
package com.example.kstxservice.ebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.account.FastjsonSharedRunner;
import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.ui.BookDescActivity;
import com.example.kstxservice.ui.MyBookcasesActivity;
import com.example.kstxservice.ui.MyBookcasesManagerActivity;
import com.example.kstxservice.ui.PublicOralHistoriesActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.book.BookReadRecordSPSave;
import com.example.kstxservice.ui.fragment.main20190510fragments.BookFragment;
import com.example.kstxservice.ui.panel.TopBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

@RunWith(FastjsonSharedRunner.class)
public class EbookTest {
    private final Store s = Backend.start().store();
    private String me;

    @Before
    public void setUp() {
        Users.reset();
        // me is the owner in book() and the sys_account_id of seeded collections.
        me = Users.login("13800000001", "张三").getSys_account_id();
    }

    /** The public books, newest first, each opening its description. */
    @Test
    public void browsePublicBooks() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its recycler exists for the lookup on
        // the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, BookFragment.newInstance(0, true, false)).commitNow();
        RecyclerView list = ((PullLoadMoreRecyclerView) host.findViewById(R.id.recycler)).getRecyclerView();
        assertTrue(Waits.until(() -> list.getAdapter().getItemCount() == 2, 10000));
        item(list, 0).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(BookDescActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("老街记忆", ((EbookcasesEntity) intent.getParcelableExtra("data")).getEbook_title());
    }

    @Test
    public void oralHistoriesListThePublicBooks() {
        // shared_flg "1" keeps a book off the public list, so the count must stay at two despite
        // the insert.
        s.insert("ebook", "ebook_id", book("私密的书", "1"));
        PublicOralHistoriesActivity a = Robolectric.buildActivity(PublicOralHistoriesActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_view);
        assertTrue(Waits.until(() -> list.getAdapter().getCount() == 2, 10000));
        // Position 1 is the second row; the id argument is given the same value.
        list.performItemClick(null, 1, 1);
        assertEquals("我的爷爷：一位老兵的口述史", ((EbookcasesEntity) shadowOf(a).getNextStartedActivity().getParcelableExtra("data")).getEbook_title());
    }

    /** Read chapter by chapter, in night mode, and come back where the reading stopped. */
    @Test
    public void readABookAndKeepTheProgress() {
        // Book "1" opened with bookcases_type "2"; desc has already waited for its catalogue.
        BookDescActivity desc = desc("1", "2");
        desc.findViewById(R.id.read).performClick();
        TextView title = desc.findViewById(R.id.chapter_title);
        assertEquals("第1章   参军", title.getText().toString());
        desc.findViewById(R.id.pre).performClick();
        // On chapter 1, pre only toasts and the title stays put.
        assertEquals("已经是第一章", ShadowToast.getTextOfLatestToast());
        desc.findViewById(R.id.next).performClick();
        assertEquals("第2章   行军路上", title.getText().toString());
        // The button's label now names the mode to switch back to, daytime, since night mode is
        // on.
        desc.findViewById(R.id.light_daytime).performClick();
        assertEquals("白天", ((TextView) desc.findViewById(R.id.light_daytime)).getText().toString());
        // Back leaves the reader for the description panel instead of finishing the activity.
        desc.onBackPressed();
        assertEquals(View.VISIBLE, desc.findViewById(R.id.desc_ll).getVisibility());
        // Element 0 of the kept record is the chapter reached: one next from chapter 1 gives "2".
        assertEquals("2", BookReadRecordSPSave.createConfig(desc).getBookRecord("1")[0]);

        // A second screen for the same book reads that record, so read offers to continue and
        // opens chapter 2.
        BookDescActivity again = desc("1", "2");
        assertEquals("继续阅读", ((TextView) again.findViewById(R.id.read)).getText().toString());
        again.findViewById(R.id.read).performClick();
        assertEquals("第2章   行军路上", ((TextView) again.findViewById(R.id.chapter_title)).getText().toString());
        // "2" matches the two read clicks, one on each screen.
        assertEquals("2", s.findOne("ebook", b -> "1".equals(b.getString("ebook_id"))).getString("skim_num"));
    }

    /** Collect a public book, then un-collect it and delete my own work from the bookcase. */
    @Test
    public void bookcaseCollectAndManage() {
        // A public book of the user's own, to be deleted through the manager below.
        s.insert("ebook", "ebook_id", book("我的回忆录", "0"));
        BookDescActivity desc = desc("2", "2");
        desc.findViewById(R.id.collect).performClick();
        assertTrue(Waits.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

        MyBookcasesActivity cases = Robolectric.buildActivity(MyBookcasesActivity.class).setup().get();
        RecyclerView list = ((PullLoadMoreRecyclerView) cases.findViewById(R.id.recycler_mybookcases)).getRecyclerView();
        // Wait for the list to settle at its full size before opening the manage popup.
        assertTrue(Waits.until(() -> list.getAdapter().getItemCount() == 4, 10000));
        // The popup buttons weixin_pay and integral lead to manager screens of type "0"
        // (collections) and "1" (own works).
        manage(cases, R.id.weixin_pay, "0");
        manage(cases, R.id.integral, "1");
        assertEquals(0, s.all("book_collect").size());
        // Deletion sets ebook_status to "1" rather than removing the row.
        assertEquals("1", s.findOne("ebook", b -> "我的回忆录".equals(b.getString("ebook_title"))).getString("ebook_status"));
    }

    @Test
    public void aBookIsCollectedOnce() {
        BookDescActivity first = desc("2", "2");
        // Both screens are built before either click, so refusing the second collection is up to
        // the backend, not the screen's state.
        BookDescActivity second = desc("2", "2");
        first.findViewById(R.id.collect).performClick();
        assertTrue(Waits.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        second.findViewById(R.id.collect).performClick();
        assertTrue(Waits.until(() -> "您已收藏该书".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(1, s.all("book_collect").size());
    }

    /** A collected book that its writer deleted asks to be un-collected instead of opening. */
    @Test
    public void aDeletedCollectedBookIsUncollected() {
        // A collection of book "1" whose book is then marked deleted with ebook_status "1".
        s.insert("book_collect", new JSONObject().fluentPut("event_id", "1").fluentPut("sys_account_id", me));
        s.findOne("ebook", b -> "1".equals(b.getString("ebook_id"))).put("ebook_status", "1");
        MyBookcasesActivity cases = Robolectric.buildActivity(MyBookcasesActivity.class).setup().get();
        RecyclerView list = ((PullLoadMoreRecyclerView) cases.findViewById(R.id.recycler_mybookcases)).getRecyclerView();
        assertTrue(Waits.until(() -> list.getAdapter().getItemCount() == 3, 10000));
        // The stale collected book is at position 2 of the three.
        item(list, 2).performClick();
        assertEquals("该书已删除,是否取消收藏", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_txt)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.set_bt).performClick();
        // Toast and count are polled together, so the test passes only once the list has reloaded
        // down to two.
        assertTrue(Waits.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getItemCount() == 2, 10000));
        assertEquals(0, s.all("book_collect").size());
    }

    /** 管理 → the popup's button → the manager screen of that kind: select all, confirm, back with a refresh. */
    private void manage(MyBookcasesActivity cases, int button, String type) {
        ((TopBar) cases.findViewById(R.id.topBar)).getRightButton().performClick();
        // The popup is the application's latest popup window, so nothing else may open one between
        // the click and this lookup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        // Robolectric records the intent but starts nothing, so the manager is built by hand from
        // the same intent.
        Intent intent = shadowOf(cases).getNextStartedActivity();
        assertEquals(type, intent.getStringExtra("bookcases_type"));
        MyBookcasesManagerActivity manager = Robolectric.buildActivity(MyBookcasesManagerActivity.class, intent).setup().get();
        manager.findViewById(R.id.is_select_all).performClick();
        manager.findViewById(R.id.delelte).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.set_bt).performClick();
        // Type "0" expects the un-collect toast; any other type expects the delete toast.
        String done = "0".equals(type) ? "取消收藏成功" : "删除成功";
        assertTrue(Waits.until(() -> done.equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    private BookDescActivity desc(String id, String type) {
        JSONObject row = s.findOne("ebook", b -> id.equals(b.getString("ebook_id")));
        // The row is round-tripped through JSON into the EbookcasesEntity that the screen reads as
        // its "data" extra.
        Intent intent = new Intent().putExtra("bookcases_type", type).putExtra("data", JSON.parseObject(row.toJSONString(), EbookcasesEntity.class));
        BookDescActivity desc = Robolectric.buildActivity(BookDescActivity.class, intent).setup().get();
        RecyclerView catalogue = desc.findViewById(R.id.catalogue_recycler);
        // Callers click chapter controls next, which need a loaded catalogue.
        assertTrue(Waits.until(() -> catalogue.getAdapter().getItemCount() > 0, 10000));
        return desc;
    }

    private JSONObject book(String title, String shared) {
        // ebook_status "0" is the not-deleted state, as opposed to the "1" set on deletion.
        return new JSONObject().fluentPut("account_id", me).fluentPut("ebook_title", title).fluentPut("shared_flg", shared)
                .fluentPut("ebook_status", "0").fluentPut("skim_num", "0");
    }

    private static View item(RecyclerView rv, int position) {
        // Measuring and laying out at 720×4000 makes the RecyclerView bind holders; a position
        // outside that area has no holder, and .itemView then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
