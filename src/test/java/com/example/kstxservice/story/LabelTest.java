/*
 * Drives the label screens through Robolectric and checks both the list sizes shown on screen and
 * the label rows saved in the backend store for the logged-in account. Each activity is built by
 * hand from the intent that the previous screen recorded as started. A list item can only be
 * reached after the item helper forces a layout, because a RecyclerView creates no view holders
 * before its first layout.
 */
package com.example.kstxservice.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.account.FastjsonSharedRunner;
import com.example.kstxservice.ui.DeleteLabelActivity;
import com.example.kstxservice.ui.MyLabelActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

@RunWith(FastjsonSharedRunner.class)
public class LabelTest {
    /**
     * JUnit creates a new instance for every test method, so this field is evaluated again before
     * each test; the tests read saved rows from it.
     */
    private final Store s = Backend.start().store();
    private String me;

    @Before
    public void setUp() {
        Users.reset();
        // setUp resets users and logs in first, so `me` holds the current account's id, and the
        // store checks match label rows by that id.
        me = Users.login("13800000001", "张三").getSys_account_id();
    }

    /** 我的 → 标签: add labels, then delete one on the delete page. */
    @Test
    public void addAndDeleteMyLabels() {
        MyLabelActivity a = build(MyLabelActivity.class, new Intent());
        RecyclerView rv = recycler(a, R.id.recycler);
        addLabel(rv, "奶奶");
        // After one label the list holds two items: the label plus the add button that addLabel
        // taps as the last item. A second label makes three.
        assertTrue(Waits.until(() -> rv.getAdapter().getItemCount() == 2, 10000));
        addLabel(rv, "老家");
        assertTrue(Waits.until(() -> rv.getAdapter().getItemCount() == 3, 10000));
        a.findViewById(R.id.topBar).findViewById(3).performClick(); // 删除
        // The delete page is not opened by the click alone; it is built from the intent that the
        // label page recorded as started.
        DeleteLabelActivity del = build(DeleteLabelActivity.class, shadowOf(a).getNextStartedActivity());
        item(recycler(del, R.id.recyclerView), 0).performClick();
        del.findViewById(R.id.delelte).performClick();
        // Confirms through set_bt on the most recent dialog. The toast and the store count then
        // show that one of the two labels remains for this account.
        ShadowDialog.getLatestDialog().findViewById(R.id.set_bt).performClick();
        assertTrue(Waits.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(1, s.count("label", x -> me.equals(x.getString("sys_account_id"))));
        del.onBackPressed();
        // Going back from the delete page must refresh the first page's list, which drops from
        // three items to two: one label plus the add button.
        assertTrue(Waits.until(() -> rv.getAdapter().getItemCount() == 2, 10000));
    }

    /**
     * Adding the same content twice is refused with a toast, and the count stays at two, so a
     * duplicate never reaches the list.
     */
    @Test
    public void aLabelIsAddedOnce() {
        RecyclerView rv = recycler(build(MyLabelActivity.class, new Intent()), R.id.recycler);
        addLabel(rv, "奶奶");
        assertTrue(Waits.until(() -> rv.getAdapter().getItemCount() == 2, 10000));
        addLabel(rv, "奶奶");
        assertTrue(Waits.until(() -> "标签已存在".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    /** Taps the add button (the list's last item), types the label into the dialog and submits it. */
    private static void addLabel(RecyclerView rv, String content) {
        // The add button is always the last adapter position, so the index is the current count
        // minus one; with no labels yet that is position 0.
        item(rv, rv.getAdapter().getItemCount() - 1).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.label_content)).setText(content);
        dialog.findViewById(R.id.submit).performClick();
    }

    private static <T extends Activity> T build(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static RecyclerView recycler(Activity a, int id) {
        return ((PullLoadMoreRecyclerView) a.findViewById(id)).getRecyclerView();
    }

    private static View item(RecyclerView rv, int position) {
        // Measures and lays out at a fixed 720 by 4000 so holders exist for the visible positions.
        // A position that was not laid out gives null, and dereferencing itemView would then throw
        // a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
