/*
 * Presents a tabbed pager of music themes, with a local "我的音乐" tab first, followed by the themes
 * passed in the starting intent. When the user confirms, it broadcasts the chosen track back.
 * onCreate opens the user database and then runs initView, initData and setTableLayout in that
 * order, because the adapter and the page limit need listTheme to be built first. Static fields
 * hold the event id, target type and selected track, so their values are shared across instances
 * and outlive a single activity. onDestroy closes the database.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.kstxservice.R;
import com.example.kstxservice.adapter.MoreMusicViewPagerFragmentAdapter;
import com.example.kstxservice.entity.ThemeContentMusicEntity;
import com.example.kstxservice.entity.ThemeMusicEntitty;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.TopBarClickListener;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreMusicActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<ThemeMusicEntitty> listTheme;
    /**
     * Static, so it keeps the id from the most recently launched instance; initData overwrites it
     * from the "id" extra.
     */
    public static String event_id = "";

    public static String OPERATION_TARGET = "operation_target";
    /**
     * Reset from the OPERATION_TARGET extra on each launch, and falls back to 1 when that extra is
     * absent.
     */
    public static int TARGET_TYPE = 1;

    private TopBar topBar;

    private MoreMusicViewPagerFragmentAdapter adapter;

    /**
     * Static and read in rightBtnClick, so a value left by an earlier screen stays set until
     * something reassigns it.
     */
    public static ThemeContentMusicEntity selectMusicEntity;

    public  FamilyLiteOrm mDateBase;
    public  UserEntity user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_more_music);
        mDateBase = new FamilyLiteOrm(this,"User.db");
        user = mDateBase.getUser(UserEntity.class);
        initView();
        initData();
        setTableLayout();
        addListener();
        getData();
        ScreenUtil.setStatusBarBackground(0xFFF54343,false,this);
    }

    private void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        topBar.setTitleText("更多音乐");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("确定");
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void rightBtnClick() {
                // With no selected track nothing is broadcast, but the screen closes either way.
                if (selectMusicEntity != null) {
                    //广播发送选中的音乐
                    sendSelectThemeMusic(selectMusicEntity);
                }
                finish();
            }
        });
    }

    public void sendSelectThemeMusic(ThemeContentMusicEntity themeContentMusicEntity) {
        Intent intent = new Intent();
        // The action string is AddThemeMusicActivity's simple class name, so only receivers
        // registered for that action get it.
        intent.setAction(AddThemeMusicActivity.class.getSimpleName());
        intent.putExtra("need_refresh", true);
        // need_refresh is always sent, while the track itself goes into "data" only when its
        // isSelect flag is true.
        if (themeContentMusicEntity.isSelect()) {
            intent.putExtra("data", themeContentMusicEntity);
        }
        sendBroadcast(intent);
    }

    public void setTableLayout() {

        adapter = new MoreMusicViewPagerFragmentAdapter(getSupportFragmentManager(),
                getApplicationContext(), user, listTheme, event_id, TARGET_TYPE);
        viewPager.setAdapter(adapter);
        // 缓存所有页面
        viewPager.setOffscreenPageLimit(listTheme.size());

        tabLayout.setupWithViewPager(viewPager);

        // Opens on the first incoming theme rather than the local tab whenever any themes were
        // passed.
        if (listTheme != null && listTheme.size() > 1) {
            viewPager.setCurrentItem(1);
        }

    }

    private void initData() {
        listTheme = new ArrayList<>();
        ThemeMusicEntitty themeMusicEntitty = new ThemeMusicEntitty();
        themeMusicEntitty.setSubject_content("我的音乐");
        listTheme.add(themeMusicEntitty);

        Intent intent = getIntent();
        List<ThemeMusicEntitty> listThemeResult = intent.getParcelableArrayListExtra("data");
        event_id = intent.getStringExtra("id");
        TARGET_TYPE = intent.getIntExtra(OPERATION_TARGET, 1);
        if (listThemeResult != null && listThemeResult.size() > 0) {
            // The last incoming theme is dropped before appending, so 4 passed themes become 3
            // tabs after the local one, 4 tabs in all.
            listThemeResult.remove(listThemeResult.size() - 1);
            listTheme.addAll(listThemeResult);
        }
    }
    private void addListener() {

    }

    private void getData() {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate.
        if (mDateBase!=null){
            mDateBase.closeDB();
        }
    }
}
