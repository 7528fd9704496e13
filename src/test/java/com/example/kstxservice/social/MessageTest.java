/*
 * Checks what reaches the first user's message centre after actions by the second: a follow, a
 * comment answered with a reply, and thanks and a system message. Actions are made on real screens
 * or seeded straight into the store from Backend.start(); the user is then switched with Social.as
 * and the message screens are built fresh. Counts and texts are awaited by polling because the
 * screens load asynchronously.
 */
package com.example.kstxservice.social;

import static com.example.kstxservice.social.Social.as;
import static com.example.kstxservice.social.Social.id;
import static com.example.kstxservice.social.Social.row;
import static com.example.kstxservice.social.Social.rows;
import static com.example.kstxservice.social.Social.start;
import static com.example.kstxservice.social.Social.story;
import static com.example.kstxservice.social.Social.text;
import static com.example.kstxservice.social.Social.toast;
import static com.example.kstxservice.social.Social.until;
import static com.example.kstxservice.social.Social.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.Users;
import com.example.kstxservice.account.FastjsonSharedRunner;
import com.example.kstxservice.ui.CommonCommentsActivity;
import com.example.kstxservice.ui.MessageCommentsActivity;
import com.example.kstxservice.ui.MessageFansActivity;
import com.example.kstxservice.ui.NotificationActivity;
import com.example.kstxservice.ui.OtherMessageActivity;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.StoryDetailActivity;
import com.example.kstxservice.ui.ThankActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/** The message centre of 甲 after what 乙 did. */
@RunWith(FastjsonSharedRunner.class)
public class MessageTest {
    private JSONObject a, b;

    @Before
    public void setUp() {
        Users.reset();
        a = user("13800000001", "甲");
        b = user("13800000002", "乙");
    }

    /** 乙 follows 甲; 甲's message centre counts an unread fan, whose list shows 乙 and clears the count. */
    @Test
    public void aNewFanIsUnreadInTheMessageCentreUntilListed() {
        as(b);
        PersonalHomePageActivity home = start(PersonalHomePageActivity.class, "userID", id(a));
        assertTrue(until(() -> "甲".equals(text(home.getWindow().getDecorView(), R.id.user_name))));
        home.findViewById(R.id.attention).performClick();
        // Waiting for 已关注 makes sure the follow is stored before the user switches.
        assertTrue(until(() -> "已关注".equals(text(home.getWindow().getDecorView(), R.id.attention))));

        as(a);
        NotificationActivity centre = start(NotificationActivity.class);
        // The centre lists six rows; row 1 is the fans entry checked below.
        assertTrue(until(() -> rows(centre, R.id.recycler) == 6));
        View fans = row(centre, R.id.recycler, 1);
        assertEquals("粉丝", text(fans, R.id.title));
        assertEquals("乙 关注了你", text(fans, R.id.describe));
        // The num badge counts the one unread fan.
        assertEquals("1", text(fans, R.id.num));
        fans.performClick();
        // The fans list is built from the Intent the centre started, so it receives the extras the
        // centre passed.
        MessageFansActivity list = start(MessageFansActivity.class, shadowOf(centre).getNextStartedActivity());
        assertTrue(until(() -> rows(list, R.id.recyclerView) == 1));
        assertEquals("乙", text(row(list, R.id.recyclerView, 0), R.id.user_name));
        // The same centre screen, not rebuilt, hides the badge once the fans list has been shown.
        assertTrue(until(() -> row(centre, R.id.recycler, 1).findViewById(R.id.num).getVisibility() == View.GONE));
    }

    /** 乙 comments on 甲's story; 甲 finds it under 评论, opens the story, replies, and 乙 sees the reply. */
    @Test
    public void aCommentReachesTheAuthorWhoReplies() {
        String storyId = story(a, "甲的故事", "1");
        as(b);
        // Comments screen for the story, with type passed as the literal "4".
        CommonCommentsActivity comments = start(CommonCommentsActivity.class, "event_id", storyId, "type", "4");
        ((EditText) comments.findViewById(R.id.input_content_et)).setText("写得好");
        comments.findViewById(R.id.send).performClick();
        assertTrue(until(() -> rows(comments, R.id.recycler) == 1));

        as(a);
        MessageCommentsActivity messages = start(MessageCommentsActivity.class);
        ListView listView = messages.findViewById(R.id.comments_list);
        // The comments ListView has its adapter wrapped in a HeaderViewListAdapter, and items
        // unwraps it; the null check comes first because the adapter is set only after loading.
        assertTrue(until(() -> listView.getAdapter() != null && items(listView).getCount() == 1));
        // getView builds row 0 from the adapter outside any layout, which is enough to read its
        // texts and click its children.
        View item = items(listView).getView(0, null, listView);
        assertEquals("乙", text(item, R.id.name));
        assertEquals("写得好", text(item, R.id.contents));
        // Tapping the product name opens that story's detail screen.
        item.findViewById(R.id.product_name).performClick();
        Intent next = shadowOf(messages).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(storyId, next.getStringExtra("story_id"));
        // Sending an empty reply is refused.
        messages.findViewById(R.id.send_comments_btn).performClick();
        assertTrue(toast("请输入评论内容"));
        // Tapping the item makes this comment the reply target before the text is sent.
        item.findViewById(R.id.family_list_rl).performClick();
        ((EditText) messages.findViewById(R.id.comments_et)).setText("谢谢");
        messages.findViewById(R.id.send_comments_btn).performClick();
        // The reply is confirmed by counting stored comment_reply rows.
        assertTrue(until(() -> Backend.start().store().count("comment_reply", x -> true) == 1));

        as(b);
        CommonCommentsActivity again = start(CommonCommentsActivity.class, "event_id", storyId, "type", "4");
        assertTrue(until(() -> rows(again, R.id.recycler) == 1));
        ListView replies = row(again, R.id.recycler, 0).findViewById(R.id.reply_lv);
        // The commenter sees the reply in the row's reply list, written as 回复 followed by the name
        // and the text.
        assertEquals("回复 乙：谢谢", text(replies.getAdapter().getView(0, null, replies), R.id.contents));
    }

    /** A thanks to 甲 and the system's welcome are listed under 感谢 and 系统通知. */
    @Test
    public void thanksAndSystemMessagesAreListed() {
        // Thanks from the second user to the first, stored directly with action_type "1".
        JSONObject thank = new JSONObject();
        thank.put("sys_account_id", id(b));
        thank.put("account_id", id(a));
        thank.put("action_type", "1");
        thank.put("thank_content", "谢谢支持");
        Backend.start().store().insert("thank", "thank_id", thank);

        as(a);
        ThankActivity thanks = start(ThankActivity.class, "id", "5");
        // Two rows are expected although only one thank is seeded here; row 0 is the seeded thank.
        assertTrue(until(() -> rows(thanks, R.id.recycler) == 2));
        View row = row(thanks, R.id.recycler, 0);
        assertEquals("乙", text(row, R.id.user_name));
        assertEquals("感谢了你的赞赏", text(row, R.id.action));
        assertEquals("谢谢支持", text(row, R.id.thank_content));
        OtherMessageActivity system = start(OtherMessageActivity.class, "id", "6", "title", "系统通知");
        // The system list holds a single welcome message.
        assertTrue(until(() -> rows(system, R.id.recycler) == 1));
        assertEquals("欢迎使用天下史馆", text(row(system, R.id.recycler, 0), R.id.title));
    }

    private static BaseAdapter items(ListView listView) {
        // Fails with a ClassCastException if the list's adapter is not a HeaderViewListAdapter.
        return (BaseAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }
}
