/*
 * Lists the friends at one invite rank for one account. The title, the account id ("user") and the
 * rank come from intent extras and are sent unchanged. The list loads once in executeMoreMethod;
 * pull and push refresh are both off and no load listener is set.
 */
package com.example.kstxservice.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.InviteFriendsDetailListAdater;
import com.example.kstxservice.entity.InviteFriendsEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 一级 / 二级好友列表（extras: title, user 即 sys_account_id, rank "1"|"2"）
 */
public class InviteFriendDetailActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private List<InviteFriendsEntity> list = new ArrayList<>();
    private InviteFriendsDetailListAdater adapter;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_invite_friend_detail);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        topBar.setTitleText(getIntent().getStringExtra("title"));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
        });
        recycler.setLinearLayout();
        recycler.setPullRefreshEnable(false);
        recycler.setPushRefreshEnable(false);
        adapter = new InviteFriendsDetailListAdater(this, list);
        recycler.setAdapter(adapter);
    }

    @Override
    protected void executeMoreMethod() {
        new MyRequest("http://www.service-host.example/appIntegarl/selectRankInviteMessage", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", getIntent().getStringExtra("user"))
                .addStringParameter("rank", getIntent().getStringExtra("rank"))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        // On success the list is replaced in full, and an empty result gets a
                        // toast after the adapter update. When result is false, the server's
                        // message is shown and the list is left as it was.
                        if (obj.getBoolean("result")) {
                            list.clear();
                            list.addAll(JSON.parseArray(obj.getString("data"), InviteFriendsEntity.class));
                            adapter.notifyDataSetChanged();
                            if (list.isEmpty()) {
                                showToastShortTime("暂无好友");
                            }
                        } else {
                            showToastShortTime(obj.getString("message"));
                        }
                    }
                });
    }
}
