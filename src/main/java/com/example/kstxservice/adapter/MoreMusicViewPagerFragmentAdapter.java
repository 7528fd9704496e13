/*
 * Pages a ViewPager through music themes, one MoreMusicFragment per entry in listTheme, each
 * titled by that entry's subject content. getItem builds a page's fragment on first request from
 * the shared user, event id and event type. It caches the fragment by position, so later requests
 * return the same instance. Because destroyItem does nothing, pages that scroll away are kept
 * rather than torn down.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.kstxservice.entity.ThemeMusicEntitty;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.ui.MoreMusicFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 视频更多音乐加载类别
 */
public class MoreMusicViewPagerFragmentAdapter extends FragmentPagerAdapter {

    private Context context;
    private UserEntity userEntity;
    private List<ThemeMusicEntitty> listTheme; //数据源
    /**
     * Replaced in the constructor by a list sized to listTheme, so the 10 here is never used by
     * getItem.
     */
    private List<MoreMusicFragment> moreMusicFragmentList = Arrays.asList(new MoreMusicFragment[10]);

    private String eventId ;

    private int event_type;

    public MoreMusicViewPagerFragmentAdapter(FragmentManager fm, Context context, UserEntity userEntity, List<ThemeMusicEntitty> listTheme, String eventId, int event_type) {
        super(fm);

        this.context = context;
        this.listTheme = listTheme;
        this.userEntity = userEntity;
        this.eventId = eventId;
        this.event_type = event_type;
        // Arrays.asList over a new array gives a fixed-size list of nulls: set works but it cannot
        // grow, so listTheme must not gain entries after construction or getItem would index past
        // the end.
        moreMusicFragmentList = Arrays.asList(new MoreMusicFragment[listTheme.size()]);

    }

    @Override
    public Fragment getItem(int position) {

        MoreMusicFragment moreMusicFragment = moreMusicFragmentList.get(position);
        // A null slot means this page's fragment has not been built yet.
        if (moreMusicFragment == null) {
            moreMusicFragment = MoreMusicFragment.newInstance(userEntity, listTheme.get(position), position, eventId, event_type);
        }
        moreMusicFragmentList.set(position, moreMusicFragment);
        return moreMusicFragment;
    }

    @Override
    public int getCount() {
        return listTheme.size();
    }

    // 不调用父类实现，已创建的页面不被销毁
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }


    @Override
    public CharSequence getPageTitle(int position) {
        return StrUtil.getEmptyStr(listTheme.get(position).getSubject_content());
    }
}
