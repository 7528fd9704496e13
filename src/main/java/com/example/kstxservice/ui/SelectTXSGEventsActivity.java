/*
 * Lists events a work can be entered in, fetched with the user id and the "event_type" extra. The
 * user ticks one event, or several when "is_multiple_choice" is true. Taps only change each
 * entity's select flag in the shared list. Save gathers the ticked entities and broadcasts them to
 * the previous page's action. The list loads once through executeMoreMethod and again on
 * pull-to-refresh.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.SelectTXSGEventsListAdapter;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择作品要参加的活动（进行中、项目与作品类型相同），选中项以广播 select_txsg_events_select 发回上一页
 */
public class SelectTXSGEventsActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private SelectTXSGEventsListAdapter adapter;
    private ArrayList<TXSGEventsDetailsEntity> list = new ArrayList<>();
    /**
     * False unless the caller passes "is_multiple_choice"; it decides whether a tap clears the
     * other rows.
     */
    private boolean isMultipleChoice;

    @Override
    protected void setView() {
        setContentView(R.layout.a17_activity_select_txsg_events);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        isMultipleChoice = getMyIntent().getBooleanExtra("is_multiple_choice", false);
        topBar.setTitleText("选择活动");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("保存");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }

            @Override
            public void rightBtnClick() {
                // Selected events are collected in list order. With none ticked, the user gets a
                // toast and the screen stays open.
                ArrayList<TXSGEventsDetailsEntity> selectedList = new ArrayList<>();
                for (TXSGEventsDetailsEntity entity : list) {
                    if (entity.isSelect()) {
                        selectedList.add(entity);
                    }
                }
                if (selectedList.size() == 0) {
                    showToastShortTime("请选择活动");
                    return;
                }
                // The action comes from getPrePageBroadcastre. The "select_txsg_events_select"
                // flag lets the receiver tell this reply apart from other broadcasts on that
                // action.
                Intent intent = new Intent(getPrePageBroadcastre());
                intent.putExtra("select_txsg_events_select", true);
                intent.putParcelableArrayListExtra("data", selectedList);
                sendMyBroadCast(intent);
                myFinish();
            }
        });
        // Pull-down refresh only; load-more ends at once because the whole list comes in one
        // request.
        recycler.setLinearLayout();
        recycler.setPushRefreshEnable(false);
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
        adapter = new SelectTXSGEventsListAdapter(this, list);
        adapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                // In single-choice mode, say row 0 is ticked and row 2 is tapped: row 2 toggles on
                // and row 0 is cleared. Tapping a ticked row again clears it, so zero selections
                // is possible. In multiple-choice mode, other rows are left alone.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).setSelect(!list.get(i).isSelect());
                    } else if (!isMultipleChoice) {
                        list.get(i).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void executeMoreMethod() {
        getData();
    }

    public void getData() {
        new MyRequest(ServerInterface.SELECTVALIDEVENTSLIST_URL, HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取活动中..")
                .setOtherErrorShowMsg("获取活动失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("project_type", getMyIntent().getStringExtra("event_type"))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        // A false or missing "result" gives null here. Every reply therefore
                        // clears the list, and a failure ends as an empty list with the no-events
                        // toast.
                        List<TXSGEventsDetailsEntity> result = obj.getBooleanValue("result")
                                ? JSON.parseArray(obj.getString("data"), TXSGEventsDetailsEntity.class) : null;
                        list.clear();
                        if (result != null) {
                            list.addAll(result);
                        }
                        adapter.notifyDataSetChanged();
                        if (list.size() == 0) {
                            showToastShortTime("暂无进行中的活动");
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the refresh spinner at the end of the request, separately from the
                        // success path.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }
}
