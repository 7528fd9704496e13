/*
 * Shows a paged list of user evaluations for one item whose id comes from the launching intent's
 * "id" extra. initData sets up the top bar, reads the id and wires the pull-to-refresh recycler to
 * getData. A pull-down reloads from offset 0, and a pull-up asks for the next page of 20 starting
 * at the current list size. The list is owned here and handed to the adapter, so every change to
 * it is followed by an adapter notify call. Tapping an entry's user view opens that user's home
 * page; tapping the row itself does nothing.
 */
package com.example.kstxservice.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.HistoryMuseumEvaluateListAdapter;
import com.example.kstxservice.entity.HistoryMuseumEvaluateEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class HistoryMuseumEvaluateListActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    /**
     * The same instance the adapter renders: change it in place and never reassign it once the
     * adapter exists, or the adapter would keep showing the old list.
     */
    private List<HistoryMuseumEvaluateEntity> list;
    private HistoryMuseumEvaluateListAdapter adapter;
    /**
     * Sent as construction_agent_id; when null or empty, every fetch only shows an error toast and
     * no request is made.
     */
    private String ID;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_evaluate_list);
    }

    @Override
    protected void initView() {
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitleText("评价列表");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {

            @Override
            public void rightBtnClick() {
            }

            @Override
            public void leftBtnClick() {
                myFinish();
            }

        });

        // Must exist before setRecyclerViewAdapter, because the adapter is built with this
        // reference.
        list = new ArrayList<>();
        ID = getMyIntent().getStringExtra("id");
        setRecyclerViewAdapter();
    }

    /**
     * Relies on recycler from initView and list from initData. Pull-down maps to a full reload
     * (isLoadMore false) and pull-up maps to appending a page (isLoadMore true).
     */
    private void setRecyclerViewAdapter() {
        recycler.setLinearLayout();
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
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        adapter = new HistoryMuseumEvaluateListAdapter(getMyContext(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
            }
        });

        adapter.setUserViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes the shared list, so adapter positions must stay in step with
                // it; the notify calls in getData keep them matched.
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(),list.get(position).getSys_account_id());
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void executeMoreMethod() {
        // The first load behaves exactly like a pull-down refresh.
        getData(false);
    }

    /**
     * isLoadMore true appends a page and false replaces the whole list. For example, with 40
     * entries loaded, a load-more sends limitStart 40 with limit 20, while a refresh always sends
     * limitStart 0.
     */
    private void getData(final boolean isLoadMore) {
        if(StrUtil.isEmpty(ID)){
            showToastShortTime("数据有误");
        }else{
            new MyRequest("http://www.app-service.example/appAttention/selectHistoryUserEvaluate", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setProgressMsg("获取评价信息中．．")
                    .setOtherErrorShowMsg("评价信息获取失败")
                    .addStringParameter("construction_agent_id", ID)
                    .addStringParameter("limit", String.valueOf(20))
                    .addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            ServerResultEntity sRE = JSONObject.parseObject(response,ServerResultEntity.class);
                            if (sRE.isResult()) {
                                List<HistoryMuseumEvaluateEntity> listResult = JSON.parseArray(sRE.getData(),HistoryMuseumEvaluateEntity.class);
                                if (isLoadMore) {
                                    if (listResult != null && listResult.size() > 0) {
                                        // The start index is captured before addAll, so the insert
                                        // notice covers exactly the new rows: 20 old plus 5 new
                                        // notifies positions 20 to 24.
                                        int positionNotifyStart = list.size();
                                        list.addAll(listResult);
                                        adapter.notifyItemRangeInserted(positionNotifyStart, listResult.size());
                                    } else {
                                        // An empty or null page on load-more leaves the list and
                                        // the adapter untouched.
                                        showToastShortTime("没有更多数据");
                                    }
                                }

                                if (!isLoadMore) {
                                    // A refresh clears old entries even when the result is null,
                                    // so an empty response empties the screen and then shows the
                                    // no-data toast.
                                    list.clear();
                                    if (listResult != null) {
                                        list.addAll(listResult);
                                    }
                                    adapter.notifyDataSetChanged();
                                    if (listResult == null || listResult.size() == 0) {
                                        showToastShortTime("暂无数据");
                                    }
                                }
                            } else {
                                // When the result flag is false, the list is left as it was.
                                showToastShortTime("数据有误");
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean isOnCallback) {
                            super.onError(throwable, isOnCallback);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // Ends the recycler's refresh or load-more indicator once the request
                            // finishes.
                            recycler.setPullLoadMoreCompleted();
                        }
                    });
        }
    }
}
