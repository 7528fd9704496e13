/*
 * Drives the ancestral hall screens end to end under Robolectric against an in-process backend
 * store. Each test seeds one family tree with two members, opens the hall for that tree, clicks
 * through real views, and then checks toasts, list counts and the rows the store holds. setUp
 * clears the previous login and dialog before logging one owner in, so every test starts from the
 * same state. Activities are opened through open, which records each controller for tearDown.
 * Screens started by another activity are followed with next, which keeps the started intent so a
 * later receiveResult can hand the child's result back to its parent.
 */
package com.example.kstxservice.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.account.FastjsonSharedRunner;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.ui.AncestralAddActivity;
import com.example.kstxservice.ui.AncestralHallActivity;
import com.example.kstxservice.ui.AncestralManageActivity;
import com.example.kstxservice.ui.AncestralSettingActivity;
import com.example.kstxservice.ui.ModifyAncestralInfoActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.panel.TopBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Store;

@RunWith(FastjsonSharedRunner.class)
public class AncestralHallTest {
    /**
     * Tests use the same store both to seed rows before a screen loads and to read back the rows
     * the app wrote.
     */
    private final Store s = Backend.start().store();
    private String me;
    private String tree;
    private String grandpa;
    /**
     * Holds every controller built by open, so tearDown can shut each one down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Holds the last intent followed by next; receiveResult is given it so the result matches the
     * request the parent made.
     */
    private Intent started;

    @Before
    public void setUp() {
        // Clears the previous test's login and cancels any dialog it left showing, so
        // getLatestDialog and the toasts refer to this test only.
        Users.reset();
        MyDialog.cancelDilog();
        me = Users.login("13800000001", "张三").getSys_account_id();
        // The tree is private (shared_flg "0") and owned by the logged-in account; hall() expects
        // the hall title to be this title followed by "祠堂".
        tree = s.insert("family_tree", "id", row("account_id", me, "title", "张氏家谱", "shared_flg", "0")).getString("id");
        // Only the first member's id is kept; the second one exists so the add screen lists two
        // candidates.
        grandpa = member("张老太爷");
        member("李老夫人");
    }

    @After
    public void tearDown() {
        // Every activity any test opened is paused, stopped and destroyed in lifecycle order,
        // including ones the app already finished.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /** In the hall a free tribute is offered with points and shows in the tribute roll. */
    @Test
    public void offerIncenseWithPoints() {
        // Puts the kept member into the hall as type "1" before the hall opens, so the first slot
        // of recyclerVren_one shows his tablet.
        s.insert("temple_member", row("member_id", grandpa, "family_tree_id", tree, "type", "1", "add_member_id", me));
        AncestralHallActivity hall = hall();
        assertEquals("张老太爷之位", ((TextView) item(hall, R.id.recyclerVren_one, 0).findViewById(R.id.die_name)).getText().toString());
        hall.findViewById(R.id.censer).performClick();
        buy(hall, 0, R.id.commit_left).findViewById(R.id.integral).performClick();
        assertTrue(Waits.until(() -> "供奉成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The tribute offered through the censer must be stored with place_type "3".
        assertEquals("3", s.all("temple_tribute").get(0).getString("place_type"));
        TextView roll = hall.findViewById(R.id.scroll_text);
        // The roll fills asynchronously, so the test polls until both the user's name and the
        // tribute's name appear in it.
        assertTrue(Waits.until(() -> roll.getText().toString().contains("张三") && roll.getText().toString().contains("清香"), 10000));
    }

    /** A tribute sold for money only goes to WeChat pay, which is not there: nothing is offered. */
    @Test
    public void paidTributeIsNotOfferedWithoutPayment() {
        AncestralHallActivity hall = hall();
        // left_plate opens the same tribute list; item 1 is priced only in money, so its points
        // button is hidden.
        hall.findViewById(R.id.left_plate).performClick();
        View pop = buy(hall, 1, R.id.commit_left);
        assertEquals(View.GONE, pop.findViewById(R.id.integral).getVisibility());
        pop.findViewById(R.id.weixin_pay).performClick();
        // String.valueOf turns a missing toast into "null", so the check fails instead of throwing
        // while it polls.
        assertTrue(Waits.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("微信"), 5000));
        // Because payment never completes, no tribute row is written.
        assertEquals(0, s.all("temple_tribute").size());
    }

    /**
     * A new account has 0 points, so exchanging tribute 0 for points is refused with the balance
     * in the toast, and nothing is stored.
     */
    @Test
    public void exchangeNeedsEnoughPoints() {
        AncestralHallActivity hall = hall();
        hall.findViewById(R.id.left_plate).performClick();
        buy(hall, 0, R.id.commit_left).findViewById(R.id.integral).performClick();
        assertTrue(Waits.until(() -> "积分不足，当前积分0".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(0, s.all("temple_tribute").size());
    }

    /** Add deceased members to a row of the hall, remove one, and rename the hall. */
    @Test
    public void manageMembersAndName() {
        AncestralHallActivity hall = hall();
        // one_pull opens the settings screen for the hall's first row.
        hall.findViewById(R.id.one_pull).performClick();
        AncestralSettingActivity setting = next(hall, AncestralSettingActivity.class);
        ((TopBar) setting.findViewById(R.id.topBar)).getRightButton().performClick();
        AncestralAddActivity add = next(setting, AncestralAddActivity.class);
        RecyclerView addList = ((PullLoadMoreRecyclerView) add.findViewById(R.id.recyclerView)).getRecyclerView();
        // Both seeded members are candidates, because neither has been placed in the hall yet.
        assertTrue(Waits.until(() -> addList.getAdapter().getItemCount() == 2, 10000));
        add.findViewById(R.id.is_select_all).performClick();
        add.findViewById(R.id.add).performClick();
        // set_bt confirms the dialog that the add button raises.
        ShadowDialog.getLatestDialog().findViewById(R.id.set_bt).performClick();
        assertTrue(Waits.until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()) && add.isFinishing(), 10000));
        // Activities built separately do not pass results to each other, so add's result code is
        // delivered to setting by hand, which makes it reload.
        shadowOf(setting).receiveResult(started, shadowOf(add).getResultCode(), null);
        RecyclerView list = ((PullLoadMoreRecyclerView) setting.findViewById(R.id.recyclerView)).getRecyclerView();
        assertTrue(Waits.until(() -> list.getAdapter().getItemCount() == 2, 10000));
        item(setting, R.id.recyclerView, 0).performClick();
        // After the first item is selected, delelte and its confirmation remove it, so the count
        // drops from 2 to 1.
        setting.findViewById(R.id.delelte).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.set_bt).performClick();
        assertTrue(Waits.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getItemCount() == 1, 10000));

        ((TopBar) hall.findViewById(R.id.topBar)).getRightButton().performClick();
        // The menu entry has no id to find it by, so the popup's whole view tree is searched for
        // its text.
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "祠堂设置");
        AncestralManageActivity manage = next(hall, AncestralManageActivity.class);
        manage.findViewById(R.id.name_rl).performClick();
        ModifyAncestralInfoActivity modify = next(manage, ModifyAncestralInfoActivity.class);
        ((EditText) modify.findViewById(R.id.name)).setText("张氏宗祠");
        modify.findViewById(R.id.modify).performClick();
        assertTrue(Waits.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()) && modify.isFinishing(), 10000));
        // Hands modify's result to manage by hand, the same way as after adding.
        shadowOf(manage).receiveResult(started, shadowOf(modify).getResultCode(), null);
        TextView name = manage.findViewById(R.id.ancestral_name);
        TextView one = manage.findViewById(R.id.one_num);
        // Polls until manage shows both the new name and "1人", the one member left after the
        // earlier delete.
        assertTrue(Waits.until(() -> "张氏宗祠".equals(name.getText().toString()) && "1人".equals(one.getText().toString()), 10000));
    }

    @Test
    public void onlyTheCreatorRenamesTheHall() {
        // Opening the hall once as owner makes the app create the family_temple row that the next
        // line reads.
        hall();
        String temple = s.all("family_temple").get(0).getString("temple_id");
        // Switches to a second account, which did not create the hall.
        Users.login("13800000002", "李四");
        Intent intent = new Intent().putExtra(AncestralHallActivity.TEMPLE_ID, temple);
        ModifyAncestralInfoActivity modify = open(ModifyAncestralInfoActivity.class, intent);
        modify.findViewById(R.id.modify).performClick();
        // An empty name is refused with a toast right after the click, without waiting.
        assertEquals("请输入祠堂名称", ShadowToast.getTextOfLatestToast());
        ((EditText) modify.findViewById(R.id.name)).setText("李氏宗祠");
        modify.findViewById(R.id.modify).performClick();
        assertTrue(Waits.until(() -> "只有祠堂创建者可以修改祠堂名称".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The stored title keeps its default, the tree title followed by "祠堂".
        assertEquals("张氏家谱祠堂", s.all("family_temple").get(0).getString("title"));
    }

    /**
     * Opens the hall for the seeded tree and returns only once the title and both tributes have
     * loaded, so callers can click list items at once.
     */
    private AncestralHallActivity hall() {
        Intent intent = new Intent().putExtra("family_tree_id", tree);
        AncestralHallActivity hall = open(AncestralHallActivity.class, intent);
        TopBar top = hall.findViewById(R.id.topBar);
        RecyclerView tributes = ((PullLoadMoreRecyclerView) hall.findViewById(R.id.tribute_recy)).getRecyclerView();
        assertTrue(Waits.until(() -> "张氏家谱祠堂".equals(top.getTitleView().getText().toString())
                && tributes.getAdapter().getItemCount() == 2, 10000));
        return hall;
    }

    /** Taps the tribute at that position, then the tribute dialog's button: answers the payment choice. */
    private View buy(AncestralHallActivity hall, int position, int button) {
        // Tapping the tribute's photo is what opens the tribute dialog.
        item(hall, R.id.tribute_recy, position).findViewById(R.id.photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // The payment choice is the latest popup window the application has shown.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop.getContentView();
    }

    /**
     * Measures and lays the list out at a fixed 720×1280, because without a layout pass
     * findViewHolderForAdapterPosition finds no holders.
     */
    private static View item(Activity a, int listId, int position) {
        RecyclerView rv = ((PullLoadMoreRecyclerView) a.findViewById(listId)).getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Asserts that the next started activity is cls, stores its intent in started, and builds that
     * activity from the same intent.
     */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        started = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return open(cls, started);
    }

    /**
     * setup runs create, start and resume; the controller is recorded so tearDown can destroy it.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Depth-first search that clicks every TextView whose text matches exactly; it keeps going
     * after a match, so duplicates are all clicked.
     */
    private static void clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) v.performClick();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), text);
    }

    /**
     * Inserts a living member ("livenow" "1") into the seeded tree and returns the memberId the
     * store generated; tree must already be set.
     */
    private String member(String name) {
        return s.insert("family_member", "memberId", row("family_tree_id", tree, "username", name, "livenow", "1", "sex", "1")).getString("memberId");
    }

    /**
     * Pairs alternating keys and values: row("a","1","b","2") gives {a:"1", b:"2"}. An odd count
     * throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static JSONObject row(String... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
        return o;
    }
}
