/*
 * Checks profile editing, feedback, the video watermark switch and the invited-friend pages, using
 * helpers and PHONE shared from AccountTest. setUp resets users and logs PHONE in, keeping the
 * account id in me so tests can seed rows pointing at the current user. Each test then reads the
 * result both from the cached user through DataCache and from the backend rows through row(PHONE)
 * or the store.
 */
package com.example.kstxservice.personalcenter;

import static com.example.kstxservice.account.AccountTest.PHONE;
import static com.example.kstxservice.account.AccountTest.click;
import static com.example.kstxservice.account.AccountTest.row;
import static com.example.kstxservice.account.AccountTest.start;
import static com.example.kstxservice.account.AccountTest.toast;
import static com.example.kstxservice.account.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.account.FastjsonSharedRunner;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.FeedBackActivity;
import com.example.kstxservice.ui.InviteFriendCardActivity;
import com.example.kstxservice.ui.InviteFriendDetailActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.UniversalActivity;
import com.example.kstxservice.ui.UserInfoActivity;
import com.example.kstxservice.ui.customview.togglebutton.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Store;

@RunWith(FastjsonSharedRunner.class)
public class PersonalCenterTest {
    /**
     * Feedback and invited users are read from or seeded into this store.
     */
    private final Store s = Backend.start().store();
    private String me;

    @Before
    public void setUp() {
        Users.reset();
        me = Users.login(PHONE, "张三").getSys_account_id();
    }

    @Test
    public void editProfile() {
        UserInfoActivity a = start(UserInfoActivity.class);
        type(a, R.id.nick_name, "");
        click(a, R.id.commit);
        // An empty nickname must be refused before any save.
        assertTrue(toast("昵称不能为空"));
        type(a, R.id.nick_name, "张小三");
        type(a, R.id.sys_desc, "爱好历史");
        click(a, R.id.commit);
        // The cached user's sys_desc changes only after the save, so it is awaited before the
        // backend row's nickname is checked.
        assertTrue(Waits.until(() -> "爱好历史".equals(DataCache.getUser(a).getSys_desc()), 10000));
        assertEquals("张小三", row(PHONE).getString("nickname"));
    }

    @Test
    public void sendFeedback() {
        FeedBackActivity a = start(FeedBackActivity.class);
        click(a, R.id.commit);
        assertTrue(toast("请输入反馈内容"));
        type(a, R.id.content, "希望增加夜间模式");
        click(a, R.id.commit);
        // Feedback is saved as an opinion row tied to my account id.
        assertTrue(Waits.until(() -> s.findOne("opinion", x -> me.equals(x.getString("sys_account_id"))) != null, 10000));
    }

    // 通用, the watermark on shared videos.
    @Test
    public void switchWatermark() {
        UniversalActivity a = start(UniversalActivity.class);
        click(a, R.id.watermark);
        assertTrue(Waits.until(() -> DataCache.getUser(a).isWaterMark(), 10000));
        // The switch must reach the cached user, the backend row (as Boolean TRUE) and the
        // toggle's own state.
        assertEquals(Boolean.TRUE, row(PHONE).get("waterMark"));
        assertTrue(((ToggleButton) a.findViewById(R.id.watermark)).isToggleOn());
    }

    // Friends I invited, and theirs.
    @Test
    public void invitedFriendsAndCard() {
        // My friend, who in turn invites a third user; rank 2 lists the friends of my friends, so
        // the list holds one row.
        String friend = Users.register("13800000002", "李四", "123456").fluentPut("invite_id", me).getString("sys_account_id");
        Users.register("13800000003", "王五", "123456").put("invite_id", friend);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteFriendDetailActivity.class)
                .putExtra("title", "二级好友1位").putExtra("user", me).putExtra("rank", "2");
        InviteFriendDetailActivity d = start(InviteFriendDetailActivity.class, intent);
        PullLoadMoreRecyclerView list = d.findViewById(R.id.recycler);
        assertTrue(Waits.until(() -> list.getRecyclerView().getAdapter().getItemCount() == 1, 10000));
        InviteFriendCardActivity c = start(InviteFriendCardActivity.class);
        // The invite card must show a QR image once created.
        assertNotNull(((ImageView) c.findViewById(R.id.qr_code)).getDrawable());
    }
}
