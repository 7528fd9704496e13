/*
 * Robolectric tests that drive the main activity through its discovery screen. One test follows
 * the home feed's "更多" link to a tab. The other seeds stories into the backend store, searches
 * them, then refreshes after deleting them. Each test starts from reset users and a freshly built
 * activity. fragment and tabs return null until the wanted view exists, so Waits.until polls them.
 */
package com.example.kstxservice.home;

import static com.example.kstxservice.home.Ui.click;
import static com.example.kstxservice.home.Ui.next;
import static com.example.kstxservice.home.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestRunner;
import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.SearchFoundActivity;
import com.example.kstxservice.ui.fragment.FoundFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.StoryFragment;
import com.example.kstxservice.ui.panel.TopBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

@RunWith(AppTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FoundTest {
    private Main20190510Activity main;

    @Before
    public void setUp() {
        Users.reset();
        // setup() moves the activity through create, start and resume, so its views exist before
        // the tests click them.
        main = Robolectric.buildActivity(Main20190510Activity.class).setup().get();
    }

    /** 发现 shows its eleven content tabs; "更多" on the home feed opens it at the matching tab. */
    @Test
    public void moreOpensTheDiscoverTab() {
        click(main.findViewById(R.id.historiographer_more_rl));
        // tabs returns null until FoundFragment's view is created, so the null check must come
        // before getCurrentItem. Index 1 is the tab whose title is checked below.
        assertTrue(Waits.until(() -> tabs(main, FoundFragment.class) != null && tabs(main, FoundFragment.class).getCurrentItem() == 1, 10000));
        ViewPager tabs = tabs(main, FoundFragment.class);
        assertEquals(11, tabs.getAdapter().getCount());
        assertEquals("史官", tabs.getAdapter().getPageTitle(1).toString());
    }

    /** 发现's search finds the public stories whose title holds the word; an empty word is refused; a refresh that finds none empties the list. */
    @Test
    public void searchStories() {
        String me = Users.login("13800000001", "张三").getSys_account_id();
        // All three stories are shared and owned by the logged-in account. Two of the titles
        // contain "家风", so the search below should show exactly 2 rows.
        for (String title : new String[] {"家风家训", "旅行日记", "我家的家风"}) {
            Backend.start().store().insert("story", "timeline_event_id", new JSONObject().fluentPut("timeline_event_title", title)
                    .fluentPut("shared_flg", "1").fluentPut("account_id", me));
        }
        click(text(main, "发现"));
        click(((TopBar) main.findViewById(R.id.topBar)).getRightBtn());
        Intent search = next();
        assertEquals(SearchFoundActivity.class.getName(), search.getComponent().getClassName());
        // Robolectric records started intents instead of launching them, so the test builds
        // SearchFoundActivity itself from the intent the click produced.
        SearchFoundActivity a = Robolectric.buildActivity(SearchFoundActivity.class, search).setup().get();
        assertEquals("美文", ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter()
                .getPageTitle(((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem()).toString());
        // With the field still empty, the click should only show the toast.
        click(a.findViewById(R.id.search_tv));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.search_title)).setText("家风");
        click(a.findViewById(R.id.search_tv));
        PullLoadMoreRecyclerView list = fragment(a, StoryFragment.class).getView().findViewById(R.id.recycler);
        assertTrue(Waits.until(() -> list.getRecyclerView().getAdapter().getItemCount() == 2, 10000));
        assertTrue(text(a, "家风家训") != null && text(a, "旅行日记") == null);
        // Removing every story whose title holds the word makes the next load return nothing. The
        // refresh listener is then read by reflection from the list's first child and called
        // directly, standing in for a swipe gesture. The list must drop its old rows.
        Backend.start().store().delete("story", x -> String.valueOf(x.getString("timeline_event_title")).contains("家风"));
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list.getChildAt(0), "mListener")).onRefresh();
        assertTrue(Waits.until(() -> list.getRecyclerView().getAdapter().getItemCount() == 0, 10000));
    }

    /**
     * Returns the first fragment of the given type whose view already exists, skipping ones not
     * laid out yet. Returns null if none match.
     */
    static Fragment fragment(FragmentActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f;
        }
        return null;
    }

    private static ViewPager tabs(FragmentActivity a, Class<?> type) {
        Fragment f = fragment(a, type);
        // The pager is found by id inside the fragment's own view, so another fragment's viewPager
        // is not picked up.
        return f == null ? null : (ViewPager) f.getView().findViewById(R.id.viewPager);
    }
}
