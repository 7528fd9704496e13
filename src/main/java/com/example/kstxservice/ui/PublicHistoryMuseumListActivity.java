package com.example.kstxservice.ui;

import android.view.View;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.ui.fragment.main20190510fragments.HistoryMuseumFragment;
import com.example.kstxservice.ui.panel.TopBar;

/**
 * 首页“历史馆 更多”：全网公开的馆列表（HistoryMuseumFragment），点击进入馆目录
 */
public class PublicHistoryMuseumListActivity extends BaseAppCompatActivity {

    @Override
    protected void setView() {
        setContentView(R.layout.a12_activity_museum_list);
    }

    @Override
    protected void initView() {
        TopBar topBar = findViewById(R.id.topBar);
        topBar.setTitleText("历史馆");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
        });
    }

    @Override
    protected void initData() {
        if (getSupportFragmentManager().findFragmentById(R.id.a12_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.a12_container, HistoryMuseumFragment.newInstance(0, true, false)).commit();
        }
    }
}
