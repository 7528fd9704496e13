/*
 * Shows the museum list of one channel passed as the "data" extra, titled with the channel's
 * history_type_name; the list itself is a HistoryMuseumTypeFragment placed in a12_container.
 */
package com.example.kstxservice.ui;

import android.view.View;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.MyChannelEntity;
import com.example.kstxservice.ui.fragment.HistoryMuseumTypeFragment;
import com.example.kstxservice.ui.panel.TopBar;

/**
 * 频道（馆类型/子类型）的馆列表：额外参数 "data" 为 MyChannelEntity
 */
public class HistoryMuseumTypeContentActivity extends BaseAppCompatActivity {

    @Override
    protected void setView() {
        setContentView(R.layout.a12_activity_museum_list);
    }

    @Override
    protected void initView() {
        MyChannelEntity channel = getMyIntent().getParcelableExtra("data");
        TopBar topBar = findViewById(R.id.topBar);
        topBar.setTitleText(channel.getHistory_type_name());
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
        });
        // Done in initView, after setContentView, because a12_container must already exist. The
        // arguments 0 and true are passed unchanged to newInstance.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.a12_container, HistoryMuseumTypeFragment.newInstance(0, channel, true)).commit();
    }
}
