/*
 * Checks the settings and 我的 screens, the help pages and the points pages against the in-process
 * backend, with start and click shared from AccountTest. setUp resets users and logs PHONE in,
 * keeping its account id in me so points, follows and invites can be seeded for the current user.
 * Several tests edit the store before opening a screen, so a passing check shows the screen loaded
 * from the backend rather than from the cached user.
 */
package com.example.kstxservice.personalcenter;

import static com.example.kstxservice.account.AccountTest.PHONE;
import static com.example.kstxservice.account.AccountTest.click;
import static com.example.kstxservice.account.AccountTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.account.FastjsonSharedRunner;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.FeedBackActivity;
import com.example.kstxservice.ui.HelpAndFeedBackActivity;
import com.example.kstxservice.ui.InviteFriendsActivity;
import com.example.kstxservice.ui.MyIntegral20191017Activity;
import com.example.kstxservice.ui.SetActivity;
import com.example.kstxservice.ui.fragment.PersonalCenterFragment;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

@RunWith(FastjsonSharedRunner.class)
public class SettingsTest {
    private final Store s = Backend.start().store();
    private String me;

    @Before
    public void setUp() {
        Users.reset();
        me = Users.login(PHONE, "张三").getSys_account_id();
    }

    /**
     * Inserts an integral row with no key column; score may be negative, as a spend.
     */
    private void points(String id, String title, int score) {
        s.insert("integral", new JSONObject().fluentPut("sys_account_id", id).fluentPut("title", title).fluentPut("score", score));
    }

    @Test
    public void logOut() {
        click(start(SetActivity.class), R.id.logout);
        // The logout toast is read without a wait, so it must appear within the click.
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        // Restarting users makes the check read the cache afresh, so the logout must have cleared
        // the saved user.
        Users.restart();
        assertTrue(DataCache.userIsNull(RuntimeEnvironment.getApplication()));
    }

    // The 我的 tab shows the user as the backend has it now.
    @Test
    public void personalCentre() {
        // Edits the backend user row directly, so the 我的 tab must fetch it rather than show the
        // cached copy.
        s.findOne("user", x -> me.equals(x.getString("sys_account_id"))).put("sys_desc", "家史爱好者");
        String fan = Users.register("13800000002", "李四", "123456").getString("sys_account_id");
        // One follower of me, so the fans count must read 1.
        s.insert("attention", new JSONObject().fluentPut("follower_id", fan).fluentPut("followed_id", me));
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonalCenterFragment()).commitNow();
        TextView desc = a.findViewById(R.id.user_desc);
        assertTrue(Waits.until(() -> "家史爱好者".equals(desc.getText().toString()), 10000));
        assertEquals("张三", ((TextView) a.findViewById(R.id.user_name)).getText().toString());
        // The fans count is the first child of the fans layout.
        assertEquals("1", ((TextView) ((ViewGroup) a.findViewById(R.id.fans)).getChildAt(0)).getText().toString());
        a.findViewById(R.id.user_layout).performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.set).performClick();
        assertEquals(SetActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // Settings > 帮助与反馈: the help articles and the feedback entry.
    @Test
    public void helpAndFeedback() {
        Activity set = start(SetActivity.class);
        ListView rows = set.findViewById(R.id.titleList);
        // Row 3 of the settings list is the help entry; position and id are both passed as 3.
        rows.performItemClick(rows.getChildAt(3), 3, 3);
        Activity h = start(HelpAndFeedBackActivity.class, shadowOf(set).getNextStartedActivity());
        ListView list = h.findViewById(R.id.titleList);
        // The help page must load exactly three articles.
        assertTrue(Waits.until(() -> list.getCount() == 3, 10000));
        click(h, R.id.feedback_rl);
        assertEquals(FeedBackActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
    }

    // The points ranking and my invited friends.
    @Test
    public void inviteRanking() {
        // Friend of mine, who invites a third user, so both friend levels must read one person.
        String friend = Users.register("13800000002", "李四", "123456").fluentPut("invite_id", me).getString("sys_account_id");
        Users.register("13800000003", "王五", "123456").put("invite_id", friend);
        points(me, "分享", 10);
        points(friend, "分享", 30);
        Activity a = start(InviteFriendsActivity.class);
        TextView first = a.findViewById(R.id.first_rank_frends);
        assertTrue(Waits.until(() -> "1位".equals(first.getText().toString()), 10000));
        assertEquals("1位", ((TextView) a.findViewById(R.id.second_rank_frends)).getText().toString());
        ListView rank = a.findViewById(R.id.rank_ist);
        // Three entries, with the friend's 30 points at row 0 above my 10.
        assertEquals(3, rank.getCount());
        View top = rank.getAdapter().getView(0, null, rank);
        assertEquals("李四", ((TextView) top.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("30", ((TextView) top.findViewById(R.id.integral)).getText().toString());
    }

    @Test
    public void myPoints() {
        // 10 and -3 give a total of 7.
        points(me, "分享", 10);
        points(me, "兑换祭品", -3);
        Activity a = start(MyIntegral20191017Activity.class);
        TextView total = a.findViewById(R.id.integral);
        assertTrue(Waits.until(() -> "7".equals(total.getText().toString()), 10000));
        ListView records = a.findViewById(R.id.record_list);
        // One record shows at first; clicking the recycler's second child changes the list so row
        // 0 is the -3 spend.
        assertEquals(1, records.getCount());
        android.support.v7.widget.RecyclerView rows = a.findViewById(R.id.recycler);
        rows.getChildAt(1).performClick();
        View row = records.getAdapter().getView(0, null, records);
        assertEquals("-3", ((TextView) row.findViewById(R.id.socre)).getText().toString());
    }
}
