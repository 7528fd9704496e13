/*
 * Passes all its arguments unchanged to MyBaseFragementTableAdapter, taking titles as a List, so
 * every paging behavior comes from that parent.
 */
package com.example.kstxservice.adapter.mainhometableadapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.example.kstxservice.adapter.MyBaseFragementTableAdapter;
import com.example.kstxservice.ui.custviews.MyBaseFragment;

import java.util.List;

/**
 * 搜索页的分类标签：第 i 个标题对应第 i 个 fragment
 */
public class MainHomeTableAdapter extends MyBaseFragementTableAdapter {

    public MainHomeTableAdapter(FragmentManager fm, Context context, List<MyBaseFragment> fragments, List<String> titles) {
        super(fm, context, fragments, titles);
    }
}
