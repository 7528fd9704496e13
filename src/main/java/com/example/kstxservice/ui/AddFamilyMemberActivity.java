/*
 * Opens the add-relative screen for one family member. It first loads that member's family
 * relationships from the server and only then builds the tab pager. onCreate binds the views,
 * takes the member from the "member" extra (or an empty FamilyMember) and the user from the local
 * database (or an empty UserEntity), then posts the request. On success the relation data goes
 * into memberRelation and a handler message triggers initAdater. On a false result or a network
 * error a toast is shown and the screen closes. The static instance and public fields leave this
 * state readable by other code, such as the adapter, which receives this activity.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.memberrelationinfo.AddFamilyMemberViewpagerAdapter;
import com.example.kstxservice.entity.MemberRelationInfo.MemberRelationInfoEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;

import org.xutils.http.HttpMethod;

/**
 * 添加成员
 */

public class AddFamilyMemberActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private TopBar topBar;
    private ViewPager viewPager;
    private AddFamilyMemberViewpagerAdapter adapter;
    /**
     * Never null after initBaseData; an empty FamilyMember stands in when the intent carries no
     * "member".
     */
    public FamilyMember familyMember;
    /**
     * Assigned in onCreate, so it refers to the most recently created instance.
     */
    public static AddFamilyMemberActivity instance;
    //用户数据库
    private FamilyLiteOrm mDataBaseUser;
    public UserEntity user;
    /**
     * Stays null until the request succeeds. It is always set, possibly to an empty entity, before
     * initAdater builds the pager.
     */
    public MemberRelationInfoEntity memberRelation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_family_member);
        // Keeps the soft keyboard hidden when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        instance = this;
        initView();
        // initBaseData must run before getMemberRelation, because the request reads familyMember's
        // id and sex.
        initBaseData();
        getMemberRelation();
        //混合状态栏
        ScreenUtil.setStatusBarBackgroundNoRest(-703677, false, this);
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
     * 初始化base
     */
    public void initBaseData() {
        topBar.setTitleText("添加亲人");
        topBar.setLeftVisibility(View.VISIBLE);//标题栏左侧按钮显示状态 显示 、 不显示
        topBar.setRightVisibility(View.INVISIBLE);//右侧 按钮显示 与 不显示
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(AddFamilyMemberActivity.this, true);
            }
        });
        familyMember = getIntent().getParcelableExtra("member");
        if (familyMember == null) {
            familyMember = new FamilyMember();
        }

        //用户数据库
        mDataBaseUser = new FamilyLiteOrm(this, "User.db");
        user = mDataBaseUser.getUser(UserEntity.class);
        if (user == null) {
            user = new UserEntity();
        }
    }

    /**
     * 初始化adapter
     */
    public void initAdater() {
        adapter = new AddFamilyMemberViewpagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate those fragments.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 请求数据
     * 用于加载数据
     */
    private void getMemberRelation() {
        new MyRequest("http://www.app-service.example/appFamilyMember/getFamilyMember", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("获取成员家族关系中..")
                .addStringParameter("self_id", familyMember.getMemberId())
                .addStringParameter("memberSex", familyMember.getSex())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        boolean markbool = obj.getBoolean("result");
                        if (markbool) {
                            MemberRelationInfoEntity entity = JSON.parseObject(obj.getString("data"), MemberRelationInfoEntity.class);
                            if (entity != null) {
                                memberRelation = entity;
                            } else {
                                // An empty entity is used when "data" is missing, so the pager is
                                // still built rather than left blank.
                                memberRelation = new MemberRelationInfoEntity();
                            }
                            // The pager is created only after memberRelation is set, so the tabs
                            // stay empty until the relationships arrive.
                            handler.sendEmptyMessage(0);
                        } else {
                            MyToast.makeText(AddFamilyMemberActivity.this, "获取家族关系失败，无法添加成员", Toast.LENGTH_SHORT);
                            // Without relationship data the screen closes; adding a member is not
                            // offered.
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        MyToast.makeText(AddFamilyMemberActivity.this, "获取家族关系失败，无法添加成员", Toast.LENGTH_SHORT);
                        finish();
                    }
                });
    }


    @Override
    protected void onDestroy() {
        if (mDataBaseUser != null)
            mDataBaseUser.closeDB();
        // finish() is called from onDestroy before the superclass call.
        finish();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created during field initialisation on the main thread, so the no-argument Handler binds to
     * the main Looper and initAdater runs on the UI thread. msg.what is ignored, so any message
     * builds the adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            initAdater();
        }
    };
}
