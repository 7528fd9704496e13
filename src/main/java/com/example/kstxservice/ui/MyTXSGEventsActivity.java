/*
 * Builds a two-tab screen listing the user's events, one tab for events they created and one for
 * events they joined. Each tab is a MineCreateOrJoinTXSGEventsFragment built with its page index
 * and either TXSG_CREATE or TXSG_JOIN. The fragments and the titles "我发起"/"我参与" are paired by
 * position, so index 0 is always "created" and index 1 is always "joined". The optional "type"
 * extra only decides which of the two pages opens first.
 */
package com.example.kstxservice.ui;

import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MyBaseFragementTableAdapter;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.txsgeventsfragments.MineCreateOrJoinTXSGEventsFragment;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.ui.viewpagerhelp.MyCustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动：我发起、我参与两个标签，额外参数 "type" 选中其一
 */
public class MyTXSGEventsActivity extends BaseAppCompatActivity {
    public static final String TXSG_CREATE = TXSGEventsDetailsEntity.type_create;
    public static final String TXSG_JOIN = TXSGEventsDetailsEntity.type_join;

    private TopBar topBar;
    private XTabLayout tablayout;
    private MyCustomViewPager viewPager;

    @Override
    protected void setView() {
        setContentView(R.layout.a17_activity_my_txsg_events);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        tablayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("我的活动");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
        });
        List<MyBaseFragment> fragments = new ArrayList<>();
        // The first argument is the page index, and it must match this fragment's position in the
        // list. That position is what the adapter and setCurrentItem refer to.
        fragments.add(MineCreateOrJoinTXSGEventsFragment.newInstance(0, true, false, true, TXSG_CREATE));
        fragments.add(MineCreateOrJoinTXSGEventsFragment.newInstance(1, true, false, true, TXSG_JOIN));
        List<String> titles = new ArrayList<>();
        titles.add("我发起");
        titles.add("我参与");
        viewPager.setAdapter(new MyBaseFragementTableAdapter(getSupportFragmentManager(), getMyContext(), fragments, titles));
        tablayout.setxTabDisplayNum(fragments.size());
        tablayout.setupWithViewPager(viewPager);
        // The limit equals the page count (2), so neither tab's fragment is torn down when the
        // user switches pages.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Opens on the "joined" tab (index 1) only when "type" equals TXSG_JOIN. A missing extra,
        // null or any other value falls through to index 0.
        viewPager.setCurrentItem(TXSG_JOIN.equals(getMyIntent().getStringExtra("type")) ? 1 : 0);
    }
}
