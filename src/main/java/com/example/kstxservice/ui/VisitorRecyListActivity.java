/*
 * Shows a paged list of the visitors of the account whose id arrives in the "userID" intent extra,
 * and opens a visitor's home page when a row is tapped. Pull-to-refresh and load-more both go
 * through getData, which posts to the server in pages of 20. A refresh replaces the contents of
 * the shared list; a load-more appends to it. The limitStart offset remembers how many rows are
 * already held, so the next page starts after them.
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
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class VisitorRecyListActivity extends BaseAppCompatActivity{
    private PullLoadMoreRecyclerView recyclerView;
    private TopBar topBar;
    private VisitorRevyListAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and appended in place, so the adapter
     * always sees the same instance.
     */
    private List<AttentionEntity> list;
    private String userID;
    /**
     * Offset of the next page; it equals the number of rows loaded since the last refresh.
     */
    int limitStart = 0;
    @Override
    protected void setView() {
        setContentView(R.layout.activity_visitor);
    }

    @Override
    public void initView() {
        topBar = (TopBar)findViewById(R.id.topBar);
        recyclerView = (PullLoadMoreRecyclerView)findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        userID = getMyIntent().getStringExtra("userID");
        topBar.setTitleText("访客");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
            @Override
            public void rightBtnClick() {
                super.rightBtnClick();
            }
        });

        // The list must exist before setRecyclerViewAdapter hands it to the adapter.
        list = new ArrayList<>();
        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {
        recyclerView.setLinearLayout();
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {

            @Override
            public void onRefresh() {
                getData(true);

            }

            @Override
            public void onLoadMore() {
                getData(false);
            }
        });
        recyclerView.setPullRefreshEnable(true);//设置可以刷新
        recyclerView.setPushRefreshEnable(true);//设置可以加载更多
        adapter = new VisitorRevyListAdapter(this,list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                //被访客
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(), list.get(postion).getSys_account_id());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void executeMoreMethod() {
        getData(true);
    }

    /**
     * 获取访客
     */
    public void getData(final boolean isRefresh){
        // With no user id, no request is sent; a toast is shown and the refresh indicator is left
        // as is.
        if(StrUtil.isEmpty(userID)){
            showToastShortTime("访客数据有误");
        }else {
            new MyRequest("http://www.service.example/appAttention/selectVisitorList", HttpMethod.POST, this)
                    .setNeedProgressDialog(true)
                    .setProgressMsg("访客获取数据中..")
                    .setOtherErrorShowMsg("访客数据获取失败")
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("limit", String.valueOf(20))
                    .addStringParameter("limitStart", isRefresh?"0":String.valueOf(limitStart))

                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            super.onSuccess(arg0);
                            JSONObject json = JSON.parseObject(arg0);
                            if (json.getBoolean("result")) {
                                List<AttentionEntity> listRsult = JSON.parseArray(json.getString("data"), AttentionEntity.class);
                                // An empty or missing page shows a toast and leaves both list and
                                // limitStart unchanged, so a later load-more asks for the same
                                // offset again.
                                if (listRsult != null && listRsult.size()>0) {
                                    if(isRefresh){
                                        list.clear();
                                        list.addAll(listRsult);
                                        adapter.notifyDataSetChanged();
                                        // Resets the offset to the page just loaded, e.g. 20 rows
                                        // gives limitStart 20.
                                        limitStart = listRsult.size();
                                    }else{
                                        // Appended rows start at the old size. With 20 rows held
                                        // and 7 returned, positions 20 to 26 are inserted and
                                        // limitStart becomes 27.
                                        int postionStart = list.size();
                                        list.addAll(listRsult);
                                        adapter.notifyItemRangeInserted(postionStart, listRsult.size());
                                        limitStart += listRsult.size();
                                    }
                                }else{
                                    showToastShortTime("没有更多数据了");
                                }
                            } else {
                                showToastShortTime(json.getString("message"));
                            }
                        }

                        @Override
                        public void onError(Throwable arg0, boolean arg1) {
                            super.onError(arg0, arg1);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();

                            // Runs after success or failure alike, so the pull or load indicator
                            // is always stopped.
                            recyclerView.setPullLoadMoreCompleted();
                        }
                    });

        }
    }






}
