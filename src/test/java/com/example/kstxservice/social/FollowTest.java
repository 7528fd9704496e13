/*
 * Covers following, fans, visitors and collections between two registered users, switching the
 * logged-in user with Social.as and reopening screens so that each shows the store as the other
 * user left it. Homepages are opened by user id and count as ready once the nickname shows; follow
 * state is read from the text of the attention button. Stories are seeded through Social.story and
 * collections through ShareUtils, then checked on list screens whose rows Social reads after
 * measuring and laying out the RecyclerView.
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
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.Users;
import com.example.kstxservice.account.FastjsonSharedRunner;
import com.example.kstxservice.ui.AttentionRecyListActivity;
import com.example.kstxservice.ui.FansRecyListActivity;
import com.example.kstxservice.ui.MyCollectRecyListActivity;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.StoryDetailActivity;
import com.example.kstxservice.ui.VisitorRecyListActivity;
import com.example.kstxservice.ui.fragment.personalhomepage.StoryNavRecyclerViewFragment;
import com.example.kstxservice.utils.share.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Homepages, follow, fans, visitors and collections, with two users taking turns. */
@RunWith(FastjsonSharedRunner.class)
public class FollowTest {
    /**
     * Two registered accounts, recreated before each test after Users.reset.
     */
    private JSONObject a, b;

    @Before
    public void setUp() {
        Users.reset();
        a = user("13800000001", "甲");
        b = user("13800000002", "乙");
    }

    /** 甲 opens 乙's homepage (its story tab lists 乙's public story) and follows; 乙 sees a fan and a visitor, follows back. */
    @Test
    public void followFromAHomepageShowsInTheOthersFansAndVisitors() {
        // One public and one private story, so the story tab should count only one.
        story(b, "乙的故事", "1");
        story(b, "乙的私密故事", "0");
        as(a);
        PersonalHomePageActivity home = homepage(b, "乙");
        ((ViewPager) home.findViewById(R.id.vp_viewpager_content)).setCurrentItem(1);
        // The private story, stored with shared_flg "0", is left out of the count.
        assertTrue(until(() -> storyTabRows(home) == 1));
        home.findViewById(R.id.attention).performClick();
        // The button changes to 已关注 only once the follow has been stored.
        assertTrue(until(() -> "已关注".equals(text(home.getWindow().getDecorView(), R.id.attention))));
        assertEquals("1", text(home.findViewById(R.id.fans), R.id.title_tv));

        as(b);
        // The second user's fans list, chosen by the userID extra.
        FansRecyListActivity fans = start(FansRecyListActivity.class, "userID", id(b));
        assertTrue(until(() -> rows(fans, R.id.recyclerView) == 1));
        assertEquals("甲", text(row(fans, R.id.recyclerView, 0), R.id.user_name));
        row(fans, R.id.recyclerView, 0).findViewById(R.id.attention_bt).performClick();
        // Following back from the fans row changes that row's button to 互相关注.
        assertTrue(until(() -> "互相关注".equals(text(row(fans, R.id.recyclerView, 0), R.id.attention_bt))));
        // The earlier homepage visit made in the first user's session shows that user as a
        // visitor.
        VisitorRecyListActivity visitors = start(VisitorRecyListActivity.class, "userID", id(b));
        assertTrue(until(() -> rows(visitors, R.id.recyclerView) == 1));
        assertEquals("甲", text(row(visitors, R.id.recyclerView, 0), R.id.user_name));

        as(a);
        AttentionRecyListActivity following = start(AttentionRecyListActivity.class, "userID", id(a));
        assertTrue(until(() -> rows(following, R.id.recyclerView) == 1));
        // The first user's following list shows the follow as mutual after the follow-back.
        assertEquals("互相关注", text(row(following, R.id.recyclerView, 0), R.id.attention_bt));
    }

    /** One's own page refuses the follow; on another's page a second tap unfollows and the fan count goes back. */
    @Test
    public void ownPageCannotBeFollowedAndASecondTapUnfollows() {
        as(a);
        // On one's own homepage the follow is refused with a toast, and nothing is stored.
        homepage(a, "甲").findViewById(R.id.attention).performClick();
        assertTrue(toast("不能关注自己"));
        PersonalHomePageActivity home = homepage(b, "乙");
        View attention = home.findViewById(R.id.attention);
        attention.performClick();
        assertTrue(until(() -> "已关注".equals(text(home.getWindow().getDecorView(), R.id.attention))));
        // A second tap on the same button undoes the follow.
        attention.performClick();
        assertTrue(until(() -> "关注".equals(text(home.getWindow().getDecorView(), R.id.attention))));
        // The fan count returns to 0 after the unfollow.
        assertEquals("0", text(home.findViewById(R.id.fans), R.id.title_tv));
    }

    /** 甲 collects 乙's story (the share menu's call); 收藏 lists it, opens the story, and drops it when cancelled. */
    @Test
    public void aCollectedStoryIsListedOpensAndGoesWhenCancelled() {
        String storyId = story(b, "乙的故事", "1");
        as(a);
        MyCollectRecyListActivity collects = start(MyCollectRecyListActivity.class);
        // An empty collection shows both the toast and the no-data view.
        assertTrue(toast("当前暂无收藏"));
        assertEquals(View.VISIBLE, collects.findViewById(R.id.no_data_cl).getVisibility());
        // Collects the story by its id and owner using the same call as the share menu; the screen
        // that is already open then refreshes to one row.
        ShareUtils.insertUserCollect(collects, storyId, id(b), "1", null);
        assertTrue(until(() -> rows(collects, R.id.recycler) == 1));
        View row = row(collects, R.id.recycler, 0);
        assertEquals("乙的故事", text(row, R.id.title));
        // A collected story is labelled 记事.
        assertEquals("记事", text(row, R.id.type));
        row.performClick();
        // Clicking the row starts the story detail screen with the collected id as story_id.
        Intent next = shadowOf(collects).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(storyId, next.getStringExtra("story_id"));

        // Built anew so that the cancel acts on a list freshly loaded from the store.
        MyCollectRecyListActivity again = start(MyCollectRecyListActivity.class);
        assertTrue(until(() -> rows(again, R.id.recycler) == 1));
        ShareUtils.cancelUserCollect(again, "1", null);
        assertTrue(until(() -> rows(again, R.id.recycler) == 0));
        // Once the last collection is gone, the no-data view shows again.
        assertEquals(View.VISIBLE, again.findViewById(R.id.no_data_cl).getVisibility());
    }

    private static PersonalHomePageActivity homepage(JSONObject owner, String nickname) {
        // Waiting for the nickname means the owner's profile has loaded before callers act on the
        // page.
        PersonalHomePageActivity home = start(PersonalHomePageActivity.class, "userID", id(owner));
        assertTrue(until(() -> nickname.equals(text(home.getWindow().getDecorView(), R.id.user_name))));
        return home;
    }

    private static int storyTabRows(PersonalHomePageActivity home) {
        // Looks through the fragment manager's fragments for the story tab; the fragment's root
        // view is cast to RecyclerView.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof StoryNavRecyclerViewFragment && f.getView() != null) {
                return ((RecyclerView) f.getView()).getAdapter().getItemCount();
            }
        }
        // -1 means the tab does not exist or has no view yet; it never equals a real count, so
        // until keeps polling.
        return -1;
    }
}
