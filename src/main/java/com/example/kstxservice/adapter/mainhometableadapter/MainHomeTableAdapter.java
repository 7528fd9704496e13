package com.example.kstxservice.adapter.mainhometableadapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.kstxservice.ui.custviews.MyBaseFragment;

import java.util.List;

/**
 * 搜索页的分类标签：第 i 个标题对应第 i 个 fragment
 */
public class MainHomeTableAdapter extends FragmentPagerAdapter {
    private List<MyBaseFragment> fragments;
    private List<String> titles;

    public MainHomeTableAdapter(FragmentManager fm, Context context, List<MyBaseFragment> fragments, List<String> titles) {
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
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
