/*
 * Lists the people who joined one event, with pull-to-refresh and load-more in pages of 20. The
 * event id comes from the launching intent's "id" extra. getData(true) asks from offset 0 and
 * replaces the list; getData(false) asks from limitStart and appends. limitStart tracks how many
 * rows the list holds: it is set to the reply size on refresh and grows by the reply size on
 * load-more. Tapping a person opens their personal home page.
 */
package com.example.kstxservice.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.VisitorRevyListAdapter;
import com.example.kstxservice.entity.AttentionEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 活动参赛人员列表
 */
public class TXSGEventsJoinPersonaActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private PullLoadMoreRecyclerView recyclerView;

    private VisitorRevyListAdapter adapter;
    /**
     * Shared with the adapter and changed in place.
     */
    private List<AttentionEntity> list;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_txsgevents_join_persona);
    }

    @Override
    public void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("参赛人员");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract(){
            @Override
            public void leftBtnClick() {
                myFinish();
            }
            @Override
            public void rightBtnClick() {
                super.rightBtnClick();
            }
        });
        // Created before setRecyclerViewAdapter because the adapter is built on this list.
        list = new ArrayList<>();
        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {
        recyclerView.setLinearLayout();
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener(){
            @Override
            public void onRefresh() {
                getData(true);
            }
            @Override
            public void onLoadMore() {
                getData(false);
            }
        });
        recyclerView.setPullRefreshEnable(true);
        // Both gestures are on: pulling down calls getData(true), pushing up calls getData(false).
        recyclerView.setPushRefreshEnable(true);
        adapter = new VisitorRevyListAdapter(this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL(){
            @Override
            public void onItemClick(View view, int postion) {
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(), list.get(postion).getSys_account_id());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void executeMoreMethod() {
        // The first load is a refresh, so it starts at offset 0.
        getData(true);
    }

    /**
     * Offset for the next load-more; only a non-empty reply changes it.
     */
    int limitStart = 0;
    public void getData(final boolean isRefresh){
        new MyRequest("http://app.example/appTxsgEvents/selectJoinTxsgEventsUserMessage", HttpMethod.POST, this).
                setNeedProgressDialog(true).setProgressMsg("获取数据中..").setOtherErrorShowMsg("数据获取失败").
                addStringParameter("txsg_events_id", getMyIntent().getStringExtra("id")).
                addStringParameter("limit", String.valueOf(20)).
                addStringParameter("limitStart", (isRefresh ? "0" : String.valueOf(limitStart))).
                execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject json = JSON.parseObject(result);
                        if (json.getBoolean("result")) {
                            List<AttentionEntity> listRsult = JSON.parseArray(json.getString("data"), AttentionEntity.class);
                            if (listRsult != null  && listRsult.size() > 0) {
                                if (isRefresh) {
                                    list.clear();
                                    list.addAll(listRsult);
                                    adapter.notifyDataSetChanged();
                                    // The offset follows the rows actually received: a refresh
                                    // returning 20 rows sets it to 20.
                                    limitStart = listRsult.size();
                                }else{
                                    int postionStart = list.size();
                                    list.addAll(listRsult);
                                    // Only the new range is announced. E.g. with 20 rows held and
                                    // 7 returned, rows 20 to 26 are inserted and limitStart
                                    // becomes 27.
                                    adapter.notifyItemRangeInserted(postionStart, listRsult.size());
                                    limitStart += listRsult.size();
                                }
                            }else{
                                // An empty reply keeps the current list and offset, even on
                                // refresh.
                                showToastShortTime("暂无数据");
                            }
                        }else{
                            // On a false result the server's message is shown and the list is
                            // kept.
                            showToastShortTime(json.getString("message"));
                        }
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }
                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the pull or load state after success or error.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

}
