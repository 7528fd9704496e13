/*
 * Lists activities requested with type "2" in a single-column pull-to-refresh list, and opens
 * ActitvityWorksActivity for the one tapped. initData only sets up the top bar. executeMoreMethod
 * builds the list, the adapter and the listeners, then makes the first request. getData always
 * replaces the whole list, so a pull reloads everything and load-more is turned off.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.AllActivityRecyclerListAdater;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 最热活动：进行中的活动，参与人数多的在前；点击进入活动作品页
 */
public class HottestActivityActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private AllActivityRecyclerListAdater adapter;
    private List<ActivityEntity> list = new ArrayList<>();

    @Override
    protected void setView() {
        setContentView(R.layout.activity_all_and_add);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("最热活动");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(HottestActivityActivity.this, true);
            }
        });
    }

    @Override
    protected void addLisener() {
    }

    @Override
    protected void executeMoreMethod() {
        // A grid with one column lays the items out as a vertical list.
        recycler.setGridLayout(1);
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                // Push refresh is disabled; if this still fires, it only stops the spinner without
                // loading anything.
                recycler.setPullLoadMoreCompleted();
            }
        });
        adapter = new AllActivityRecyclerListAdater(this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            // The position indexes the shared list. The entity is passed as the "data" extra along
            // with a flag for the target page's navigation buttons.
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(HottestActivityActivity.this, ActitvityWorksActivity.class);
                intent.putExtra("data", list.get(postion));
                intent.putExtra("isNeedRightnTitleNvigationButton", true);
                startActivity(intent);
            }
        });
        recycler.setAdapter(adapter);
        getData();
    }

    /**
     * Sends no paging parameters, so each call returns the full set and replaces the list.
     */
    private void getData() {
        new MyRequest("http://www.service-host.example/appActivity/selectActivityAccountAllActivity", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("type", "2")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject obj = JSON.parseObject(result);
                        // When result is false, the list and screen stay as they were and no
                        // message is shown.
                        if (obj.getBoolean("result")) {
                            list.clear();
                            list.addAll(JSON.parseArray(obj.getString("data"), ActivityEntity.class));
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Stops the refresh spinner whether the request succeeds or fails.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }
}
