/*
 * Static screen for the historiographer application. The top bar's left button closes the screen,
 * and the "apply" view opens ApplyHistoriographerActivity through myStartActivityWithFinish. The
 * base class is expected to call setView, initView, initData and addLisener so that the views
 * exist before they are configured.
 */
package com.example.kstxservice.ui;

import android.view.View;

import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;

public class HistoriographerRightsActivity extends BaseAppCompatActivity {

    private TopBar topBar;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_historiographer_rights);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("申请史官");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                // Closes through ScreenUtil with the flag set to true, the same way as the other
                // screens here.
                ScreenUtil.finishActivity(getMyActivity(), true);
            }
        });

    }

    @Override
    protected void addLisener() {
        findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myStartActivityWithFinish(ApplyHistoriographerActivity.class);
            }
        });
    }

}
