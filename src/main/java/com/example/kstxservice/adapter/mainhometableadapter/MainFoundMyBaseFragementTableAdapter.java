/*
 * Pairs page titles with fragments for a ViewPager, so page i shows fragments.get(i) under
 * titles[i]. The page count comes from the titles array. The fragment list must therefore be at
 * least as long, or getItem throws, and any extra fragments are never shown. The Context argument
 * is accepted but not kept.
 */
package com.example.kstxservice.adapter.mainhometableadapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.kstxservice.ui.custviews.MyBaseFragment;

import java.util.List;

/**
 * 发现页的内容标签：第 i 个标题对应第 i 个 fragment
 */
public class MainFoundMyBaseFragementTableAdapter extends FragmentPagerAdapter {
    private List<MyBaseFragment> fragments;
    private String[] titles;

    public MainFoundMyBaseFragementTableAdapter(FragmentManager fm, Context context, List<MyBaseFragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
