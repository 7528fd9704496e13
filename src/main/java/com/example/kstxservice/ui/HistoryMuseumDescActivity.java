/*
 * Shows the full description of the history museum passed in the "data" extra, under a top bar
 * whose only visible button closes the screen. It also sets the status bar color. When the extra
 * is absent, the description view keeps its layout text.
 */
package com.example.kstxservice.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

public class HistoryMuseumDescActivity extends AppCompatActivity {

    private TextView cover_desc_msg;


    private TopBar topBar;

    private HistoryMuseumEntity historyMuseumEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_museum_desc);
        ScreenUtil.setStatusBarBackground(0xFFF54343,false,this);
        cover_desc_msg = (TextView) findViewById(R.id.cover_desc_msg);
        historyMuseumEntity = getIntent().getParcelableExtra("data");
        // Without this check a missing extra would fail here; instead the text is left unchanged.
        if(historyMuseumEntity != null) {
            // getEmptyStr keeps a missing description from being passed as null.
            cover_desc_msg.setText(StrUtil.getEmptyStr(historyMuseumEntity.getOfficial_history_desc()));
        }
        topBar = (TopBar) findViewById(R.id.topBar);

        topBar.setTitleText("详细简介");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        // The right button is invisible, so only the left one acts, and it finishes the activity.
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void rightBtnClick() {

            }
        });
    }
}
