/*
 * Exercises comments on a story and a like on a video through the real screens, switching the
 * logged-in user with Social.as between steps and building each screen afresh under that user.
 * setUp resets users, registers two accounts and stores one public story owned by the first; every
 * comments screen is opened with that story's id. Results are awaited by polling. Rows are reached
 * through Social.row, which reads them from a RecyclerView it has measured and laid out, so a row
 * can be clicked only once it has been bound.
 */
package com.example.kstxservice.social;

import static com.example.kstxservice.social.Social.as;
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

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.Users;
import com.example.kstxservice.account.FastjsonSharedRunner;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.ui.CommonCommentsActivity;
import com.example.kstxservice.ui.LikesDetailActivity;
import com.example.kstxservice.ui.MyVideoAliyunPlayerActivity;
import com.example.kstxservice.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Comments written, replied to, liked and deleted, and a like on a work, by two users in turn. */
@RunWith(FastjsonSharedRunner.class)
public class CommentTest {
    /**
     * The two registered accounts as JSON; they are passed to as to log in, and their
     * sys_account_id marks ownership.
     */
    private JSONObject a, b;
    /**
     * Id of the first user's story, which is stored with shared_flg "1" in setUp.
     */
    private String storyId;

    @Before
    public void setUp() {
        Users.reset();
        a = user("13800000001", "甲");
        b = user("13800000002", "乙");
        storyId = story(a, "甲的故事", "1");
    }

    @Test
    public void commentsAreWrittenRepliedLikedAndDeletedByTheirAuthorOnly() {
        // The second user writes the first comment, so the story's author is not the comment's
        // author.
        as(b);
        CommonCommentsActivity page = comments();
        // An empty comment list is announced with the no-data toast.
        assertTrue(toast("暂无数据"));
        page.findViewById(R.id.send).performClick();
        // Sending with empty input is refused before any row appears.
        assertTrue(toast("请输入评论内容"));
        ((EditText) page.findViewById(R.id.input_content_et)).setText("写得好");
        page.findViewById(R.id.send).performClick();
        assertTrue(until(() -> rows(page, R.id.recycler) == 1));

        // A new screen is built after the switch, so it loads from the store rather than reusing
        // the other user's screen state.
        as(a);
        CommonCommentsActivity mine = comments();
        assertTrue(until(() -> rows(mine, R.id.recycler) == 1));
        assertEquals("乙", text(row(mine, R.id.recycler, 0), R.id.name));
        // The like count is shown in the title_tv inside the likes view; the author's tap should
        // take it to "1".
        row(mine, R.id.recycler, 0).findViewById(R.id.likes).performClick();
        assertTrue(until(() -> "1".equals(text(row(mine, R.id.recycler, 0).findViewById(R.id.likes), R.id.title_tv))));
        // Tapping reply makes this comment the target, so the shared input and send button then
        // post a reply instead of a new comment.
        row(mine, R.id.recycler, 0).findViewById(R.id.reply).performClick();
        ((EditText) mine.findViewById(R.id.input_content_et)).setText("谢谢");
        mine.findViewById(R.id.send).performClick();
        // Replies appear in a ListView inside the row; its adapter may still be null until the
        // reply has loaded, hence the null check.
        assertTrue(until(() -> replies(mine) != null && replies(mine).getCount() == 1));
        // The story's author is refused when deleting a comment someone else wrote.
        delete(mine);
        assertTrue(toast("只能删除自己的评论"));

        as(b);
        CommonCommentsActivity again = comments();
        assertTrue(until(() -> rows(again, R.id.recycler) == 1));
        // The author's like is still counted when the commenter reopens the screen.
        assertEquals("1", text(row(again, R.id.recycler, 0).findViewById(R.id.likes), R.id.title_tv));
        // The commenter's own delete succeeds, and the list empties.
        delete(again);
        assertTrue(until(() -> rows(again, R.id.recycler) == 0));
    }

    /** 乙 likes 甲's video from the player's bar; the counter shows it and 甲 finds it under 点赞. */
    @Test
    public void aLikeOnAVideoIsCountedAndReachesItsAuthor() {
        // The video row is inserted straight into the store under the first user's account; the
        // same JSON is then parsed into the VideoEntity that the player receives as its data
        // extra.
        JSONObject video = new JSONObject();
        video.put("account_id", a.getString("sys_account_id"));
        video.put("video_desc", "甲的视频");
        video.put("shared_flg", "0");
        video.put("upload_type", "1");
        Backend.start().store().insert("video", "video_id", video);
        as(b);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyVideoAliyunPlayerActivity.class);
        intent.putExtra("data", JSON.parseObject(video.toJSONString(), VideoEntity.class));
        intent.putExtra("ispublic", true);
        MyVideoAliyunPlayerActivity player = start(MyVideoAliyunPlayerActivity.class, intent);
        // Looked up inside the comments_like_share_il bar, since the test covers that bar's like
        // button.
        View likes = player.findViewById(R.id.comments_like_share_il).findViewById(R.id.likes);
        likes.performClick();
        assertTrue(until(() -> "1".equals(text(likes, R.id.title_tv))));

        as(a);
        LikesDetailActivity list = start(LikesDetailActivity.class);
        // The author's likes list should hold exactly the one like just made.
        assertTrue(until(() -> rows(list, R.id.recycler) == 1));
        assertEquals("乙", text(row(list, R.id.recycler, 0), R.id.name));
        // The product name shows the video description with only an opening 《, exactly as
        // asserted.
        assertEquals("《甲的视频", text(row(list, R.id.recycler, 0), R.id.product_name));
    }

    private static ListAdapter replies(CommonCommentsActivity page) {
        // Reply list inside the first comment row.
        return ((ListView) row(page, R.id.recycler, 0).findViewById(R.id.reply_lv)).getAdapter();
    }

    private CommonCommentsActivity comments() {
        // Opens the comments screen for the story in setUp, passing TYPE_STORY as the type.
        return start(CommonCommentsActivity.class, "event_id", storyId, "type", CommonCommentsActivity.TYPE_STORY);
    }

    /** The first comment's 删除评论, from its menu. */
    private static void delete(CommonCommentsActivity page) {
        // The more-action button opens a popup menu. getView builds the view for item 1 from the
        // menu's own adapter, and clicking its item child runs that entry; the test relies on the
        // adapter attaching the click handler in getView.
        row(page, R.id.recycler, 0).findViewById(R.id.more_action).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        menu.getAdapter().getView(1, null, menu).findViewById(R.id.item).performClick();
    }
}
