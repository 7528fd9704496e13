/*
 * Supplies one SelectMusicFragment page per music theme to a ViewPager and titles each tab with
 * the theme's subject text. Fragments are created lazily in getItem and cached in a fixed-size
 * list that runs parallel to the theme list. destroyItem is overridden with an empty body, so
 * pages are never detached, and getMusicFragmentList returns the cached fragments to the caller.
 */
package com.example.kstxservice.adapter;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.kstxservice.entity.ThemeMusicEntitty;
import com.example.kstxservice.interfaces.GetParentObjectByType;
import com.example.kstxservice.ui.SelectMusicFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.Arrays;
import java.util.List;

public class SelectMusicViewPagerFragmentAdapter extends FragmentPagerAdapter {
    private List<ThemeMusicEntitty> listTheme;
    private List<SelectMusicFragment> musicFragmentList = null;
    private Handler handler;
    private GetParentObjectByType getParentObjectByType;
    public SelectMusicViewPagerFragmentAdapter(FragmentManager fm, List<ThemeMusicEntitty> listTheme, Handler handler, GetParentObjectByType getParentObjectByType) {
        super(fm);
        this.listTheme = listTheme;
        this.handler = handler;
        this.getParentObjectByType = getParentObjectByType;
        // Arrays.asList over a new array gives a fixed-size list holding one null per theme: set
        // works, but add and remove throw. The theme list should keep its size after construction,
        // because this list does not grow with it.
        musicFragmentList = Arrays.asList(new SelectMusicFragment[listTheme.size()]);
    }

    @Override
    public Fragment getItem(int position) {
        SelectMusicFragment musicFragment = musicFragmentList.get(position);
        if (musicFragment == null) {
            musicFragment = SelectMusicFragment.newInstance(listTheme.get(position),position);
            // The handler and the parent lookup are attached only when a handler was given. With a
            // null handler, the lookup is not passed either.
            if(handler != null){
                musicFragment.setHandler(handler);
                musicFragment.setGetParentObjectByType(getParentObjectByType);
            }
        }
        // For a newly created fragment this fills the cache slot; for a cached one it rewrites the
        // same reference.
        musicFragmentList.set(position, musicFragment);
        return musicFragment;
    }

    @Override
    public int getCount() {
        return listTheme.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return StrUtil.getEmptyStr(listTheme.get(position).getSubject_content());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    /**
     * Returns the live cache, whose entries stay null for pages that getItem has not yet produced.
     */
    public List<SelectMusicFragment> getMusicFragmentList() {
        return musicFragmentList;
    }
}
