/*
 * Shows a paged list of co-building records for the museum passed in the "data" extra. initData
 * sets up the top bar and connects pull-to-refresh and load-more to getData, and executeMoreMethod
 * makes the first load. getData posts the museum's official_history_id with a page size of 20. A
 * refresh replaces the list, while a load-more appends to it and uses the current list size as the
 * offset. The list is the adapter's backing list, so every change is followed by
 * notifyDataSetChanged.
 */
package com.example.kstxservice.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.HistoryMuseumCreateRecordRecyListAdapter;
import com.example.kstxservice.entity.HistoryMuseumCreateRecordEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 共建记录：谁在共建馆里添加、修改、删除了什么，新的在前
 */
public class HistoryMuseumTogetherCreateRecordActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private PullLoadMoreRecyclerView recycler;

    /**
     * Read from the intent in initData; getData uses it for every request, so initData must run
     * before the first load.
     */
    private HistoryMuseumEntity historyMuseumEntity;
    /**
     * Handed to the adapter by reference and only changed in place, never reassigned, so the
     * adapter keeps showing its contents.
     */
    private List<HistoryMuseumCreateRecordEntity> list = new ArrayList<>();
    private HistoryMuseumCreateRecordRecyListAdapter adapter;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_together_create_record);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        historyMuseumEntity = getMyIntent().getParcelableExtra("data");
        topBar.setTitleText("共建记录");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
        });
        adapter = new HistoryMuseumCreateRecordRecyListAdapter(getMyContext(), list);
        recycler.setLinearLayout();
        recycler.setPullRefreshEnable(true);
        recycler.setPushRefreshEnable(true);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }

            @Override
            public void onLoadMore() {
                getData(true);
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void executeMoreMethod() {
        getData(false);
    }

    /**
     * Uses offset paging. A refresh sends limitStart "0", and a load-more sends the current size:
     * after two full pages the list holds 40, so the next request starts at record 40. The
     * progress dialog is shown only on refresh, so pulling up does not block the screen.
     */
    private void getData(final boolean isLoadMore) {
        new MyRequest("http://www.api-server.example/appCommonHistoryRecord/selectCommonHistoryRecordList", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(!isLoadMore)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("记录获取失败")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("limit", String.valueOf(20))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        List<HistoryMuseumCreateRecordEntity> result = sre.isResult() ?
                                JSON.parseArray(sre.getData(), HistoryMuseumCreateRecordEntity.class) : null;
                        // The list is cleared only once the response arrives, so old rows stay
                        // visible while a refresh is loading. A refresh whose result is false
                        // still clears the list and shows the empty-list toast.
                        if (!isLoadMore) {
                            list.clear();
                        }
                        if (result != null && result.size() > 0) {
                            list.addAll(result);
                        } else {
                            showToastShortTime(isLoadMore ? "没有更多记录了" : "暂无共建记录");
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // onFinished runs after success or failure, so the pull or push spinner
                        // always stops.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }
}
