/*
 * Lets the user pick one event project type, or several when the intent's "is_multiple_choice"
 * extra is true, from a list loaded from the server. Each fetch replaces the list, then marks
 * entries to match the selections passed in the intent's "data" extra, or marks the first entry
 * when none were passed. Taps toggle each entity's select flag. Save gathers the flagged entities,
 * sends them in a broadcast with action "txsg_events_project_select" and closes the screen. Only
 * pull-to-refresh is enabled, since all types come in one request.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.TXSGEventsProjectListAdapter;
import com.example.kstxservice.entity.TXSGEventsProjectEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 选择活动项目的类型
 */
public class TXSGEventsProjectActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private PullLoadMoreRecyclerView recycler;

    private TXSGEventsProjectListAdapter adapter;
    private ArrayList<TXSGEventsProjectEntity> list;

    /**
     * Read once in initData; false when the extra is absent.
     */
    private boolean isMultipleChoice;//是否可以多项选择

    @Override
    protected void setView() {
        setContentView(R.layout.activity_txsgevents_project);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        isMultipleChoice = getIntent().getBooleanExtra("is_multiple_choice", false);//默认false，单选
        topBar.setTitleText("选择活动项目");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("保存");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract(){
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }
            @Override
            public void rightBtnClick() {
                ArrayList<TXSGEventsProjectEntity> selectedList = new ArrayList<>();
                // Scans in list order, so in single mode the first flagged entity is the one sent.
                for (TXSGEventsProjectEntity txsgEventsProjectEntity : list) {
                    if (txsgEventsProjectEntity.isSelect()) {
                        selectedList.add(txsgEventsProjectEntity);
                        if(!isMultipleChoice){//单选时只取第一个选中项
                            break;
                        }
                    }
                }
                // When no entity is flagged, nothing is sent and the screen stays open.
                if (selectedList.size() == 0) {
                    showToastShortTime("请至少选择一个类型");
                }else {
                    Intent intentBcast = new Intent();
                    intentBcast.putParcelableArrayListExtra("data", selectedList);
                    intentBcast.setAction("txsg_events_project_select");
                    // The chosen entities travel in the broadcast under the "data" key.
                    sendMyBroadCast(intentBcast);
                    myFinish();
                }
            }
        });
        setAdapter();
    }

    /**初始化选择项目**/
    private void initSelectList() {
        // Only passed entities whose own select flag is true count; each one marks every list
        // entry with an equal events_project_id.
        ArrayList<TXSGEventsProjectEntity> selectedList = getMyIntent().getParcelableArrayListExtra("data");
        if (selectedList != null  && selectedList.size() > 0) {
            for (TXSGEventsProjectEntity selectEntity : selectedList) {
                if (selectEntity.isSelect()) {
                    for (TXSGEventsProjectEntity oldEntity : list) {
                        if (oldEntity.getEvents_project_id().equals(selectEntity.getEvents_project_id())) {
                            oldEntity.setSelect(true);
                        }
                    }
                }
            }
        }else{
            // With no passed selection the first entry is preselected. If entities were passed but
            // none match, nothing is selected.
            if (list.size() > 0) {
                list.get(0).setSelect(true);
            }
        }
    }

    @Override
    protected void addLisener() {
    }

    public void setAdapter() {
        recycler.setLinearLayout();
        // Load-more is off; onLoadMore only ends the loading state.
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }
            @Override
            public void onLoadMore() {
                recycler.setPullLoadMoreCompleted();
            }
        });
        adapter = new TXSGEventsProjectListAdapter(this, list);
        adapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion, Object object) {
                // Multiple mode flips only the tapped entry.
                if(isMultipleChoice)
                    list.get(postion).setSelect(!list.get(postion).isSelect());
                else{//单选
                    for (int i = 0; i < list.size(); i++) {
                        if (i == postion) {
                            // Single mode flips the tapped entry and clears all others, so at most
                            // one stays selected; tapping the selected entry again leaves none.
                            list.get(postion).setSelect(!list.get(postion).isSelect());
                        }else{
                            list.get(i).setSelect(false);
                        }
                    }
                }
                // The whole list is redrawn because single mode can change every row.
                adapter.notifyDataSetChanged();
            }
        });
        recycler.setAdapter(adapter);
    }


    @Override
    protected void executeMoreMethod() {
        getData();
    }

    //获取数据
    public void getData() {
        // GET with no parameters; the reply is the full set of types.
        new MyRequest("http://app.example/appTxsgEvents/selectEventsProject", HttpMethod.GET, this).setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取活动项目失败").setProgressMsg("获取活动项目中..")
                        .execute(new InternetCallBack<String>() {
                            @Override
                            public void onSuccess(String response) {
                                JSONObject obj = JSON.parseObject(response);
                                if (obj.getBoolean("result")) {
                                    List<TXSGEventsProjectEntity> result = JSON.parseArray(obj.getString("data"), TXSGEventsProjectEntity.class);
                                    if (result != null && result.size() > 0) {
                                        // Fresh entities from the server replace the old ones, so
                                        // taps made before a refresh are lost and the intent's
                                        // selections are applied again.
                                        list.clear();
                                        list.addAll(result);
                                        initSelectList();
                                        adapter.notifyDataSetChanged();
                                        return;
                                    }
                                }
                                // Reached when result is false or the data is empty; the current
                                // list is left as it is.
                                showToastShortTime("获取活动项目失败");
                            }
                            @Override
                            public void onFinished() {
                                super.onFinished();
                                // Ends the pull state whether the request succeeded or not.
                                recycler.setPullLoadMoreCompleted();
                            }
                        });
    }
    
}
