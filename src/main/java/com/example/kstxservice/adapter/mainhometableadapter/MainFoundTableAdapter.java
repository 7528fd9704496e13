/*
 * Does the same title-to-fragment pairing for a ViewPager, over BaseFragment pages. The list and
 * array references are stored as given, and the Context argument is ignored.
 */
package com.example.kstxservice.adapter.mainhometableadapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.kstxservice.ui.fragment.found.BaseFragment;

import java.util.List;

/**
 * 标签页：第 i 个标题对应第 i 个 fragment
 */
public class MainFoundTableAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;
    private String[] titles;

    public MainFoundTableAdapter(FragmentManager fm, Context context, List<BaseFragment> fragments, String[] titles) {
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
        // The count follows the titles array. With three titles and two fragments, reaching page 2
        // makes getItem throw IndexOutOfBoundsException.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
