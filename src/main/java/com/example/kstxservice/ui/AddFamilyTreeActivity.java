/*
 * Hosts the add-family-tree screen: a top bar with a back button over a tab pager filled by
 * AddFamilyTreePagerFragmentAdapter. onCreate binds the views, then initDate loads the user from
 * the local database (or an empty UserEntity), sets up the top bar and attaches the adapter at
 * once, with no server request. The static instance and public user field leave this state
 * readable by other code, and the database helper is closed in onDestroy.
 */
package com.example.kstxservice.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.memberrelationinfo.AddFamilyTreePagerFragmentAdapter;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;

public class AddFamilyTreeActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private TopBar topBar;
    private ViewPager viewPager;
    private AddFamilyTreePagerFragmentAdapter adapter;
    /**
     * Assigned in onCreate, so it refers to the most recently created instance.
     */
    public static AddFamilyTreeActivity instance;
    //用户数据库
    private FamilyLiteOrm mDataBaseUser;
    /**
     * Never null after initDate; an empty UserEntity stands in when nobody is stored.
     */
    public UserEntity user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_family_tree);
        instance = this;
        initView();
        initDate();
        //混合状态栏
        ScreenUtil.setStatusBarBackground(-703677, false, this);
    }

    /**
     * 初始化
     */
    public void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    /**
     * 初始化数据
     */
    public void initDate() {
        //用户数据库
        mDataBaseUser = new FamilyLiteOrm(this, "User.db");
        user = mDataBaseUser.getUser(UserEntity.class);
        if (user == null) {
            user = new UserEntity();
        }
        topBar.setTitleText("添加家谱");
        topBar.setLeftVisibility(View.VISIBLE);//标题栏左侧按钮显示状态 显示 、 不显示
        topBar.setRightVisibility(View.INVISIBLE);//右侧 按钮显示 与 不显示
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                // Back uses ScreenUtil.finishActivity with true, the same call
                // AddFamilyMemberActivity uses.
                ScreenUtil.finishActivity(AddFamilyTreeActivity.this, true);
            }

            @Override
            public void rightBtnClick() {

            }
        });
        // The adapter receives the application context rather than this activity.
        adapter = new AddFamilyTreePagerFragmentAdapter(getSupportFragmentManager(), getApplicationContext());
        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current tab alive, so switching between them
        // does not recreate their fragments.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where onDestroy runs before initDate created the database helper.
        if (mDataBaseUser != null)
            mDataBaseUser.closeDB();
    }
}
