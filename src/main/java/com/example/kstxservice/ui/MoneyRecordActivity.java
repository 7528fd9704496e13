/*
 * Shows the signed-in user's income transaction records in a pull-to-refresh, load-more list that
 * pages through a server endpoint 20 rows at a time. setRecyclerViewAdapter wires the refresh and
 * load-more gestures to getData with false or true. getData then either replaces or extends the
 * list that the adapter renders. A footer text view attached to the adapter is shown when a
 * request brings back no rows. Tapping a record's user area opens that account's home page, and
 * the service-standard text opens a fixed help story.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.MoneyTransactionRecordListAdapter;
import com.example.kstxservice.entity.MoneyTransactionRecordEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 收益列表
 */
public class MoneyRecordActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;

    private PullLoadMoreRecyclerView recycler;
    private List<MoneyTransactionRecordEntity> list;
    private MoneyTransactionRecordListAdapter adapter;
    private TextView server_standard;

    /**
     * Created in setFooterView and toggled in getData's success callback; it starts GONE and
     * appears only once a request returns no rows.
     */
    TextView footerView;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_money_record);
    }

    @Override
    protected void initView() {
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        server_standard = (TextView) findViewById(R.id.server_standard);
    }

    @Override
    protected void initData() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("收益记录");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
        list = new ArrayList<MoneyTransactionRecordEntity>();
        setRecyclerViewAdapter();
    }

    @Override
    protected void addLisener() {
        server_standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHelpWord();
            }
        });
    }

    private void goToHelpWord() {
        // Opens StoryDetailActivity with a fixed story id and its title passed as extras.
        Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
        intent.putExtra("story_id", "28447");
        intent.putExtra("title", "服务费标准");
        myStartActivity(intent);
    }

    private void setRecyclerViewAdapter() {
        recycler.setLinearLayout();
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh reloads from offset 0 and replaces the list, while pushing
                // up at the bottom appends the next page.
                getData(false);
            }

            @Override
            public void onLoadMore() {
                getData(true);
            }
        });
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        // The adapter is given the same list instance that getData mutates, so getData changes it
        // in place with clear and addAll and never reassigns it.
        adapter = new MoneyTransactionRecordListAdapter(getMyContext(), list);
        // Whole-item clicks do nothing; only the user-area listener below acts.
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {

            }
        });
        adapter.setUserViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions past the end are clamped to the last item, so position 7 with 5
                // records reads index 4.
                MoneyTransactionRecordEntity entity = list.get(position > list.size() - 1 ? list.size() - 1 : position);
                // Records without a sys_account_id are skipped rather than opening a home page
                // with an empty id.
                if (entity != null && !StrUtil.isEmpty(entity.getSys_account_id())) {
                    PersonalHomePageActivity.jumpToTheActivity(getMyContext(), entity.getSys_account_id());
                }
            }
        });

        // The footer is attached before setAdapter, so the adapter already carries it when it is
        // handed to the recycler.
        setFooterView();
        recycler.setAdapter(adapter);
    }

    private void setFooterView() {
        footerView = new TextView(getMyContext());
        footerView.setText("暂无更多");
        footerView.setTextSize(14);
        footerView.setTextColor(0xFF999999);
        footerView.setGravity(Gravity.CENTER_HORIZONTAL);
        footerView.setPadding(0, ScreenUtil.dp2px(15, getMyContext()), 0, ScreenUtil.dp2px(40, getMyContext()));
        footerView.setVisibility(View.GONE);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.setFooterView(footerView);
    }

    @Override
    protected void executeMoreMethod() {
        // Triggers the first-page load through the same path as a pull-down refresh.
        getData(false);
    }

    private void getData(final boolean isLoadMore) {
        if (userIsNull(true)){
            return;
        }
        MyRequest request = new MyRequest("https://www.api-service.example/appHistoriographerOrders/selectTransactionRecord",
                HttpMethod.POST, getMyActivity());
        request.setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("获取数据失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("limit", String.valueOf(20))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity sRE = JSONObject.parseObject(result, ServerResultEntity.class);
                        if (sRE.isResult()) {
                            List<MoneyTransactionRecordEntity> listResult = JSON.parseArray(sRE.getData(), MoneyTransactionRecordEntity.class);
                            if (isLoadMore) {
                                if (listResult != null && 0 < listResult.size()) {
                                    // Captured before addAll so the insert notification covers
                                    // exactly the new rows; 20 existing rows plus 5 new ones give
                                    // the range (20, 5).
                                    int positionNotifyStart = list.size();
                                    list.addAll(listResult);
                                    adapter.notifyItemRangeInserted(positionNotifyStart, listResult.size());
                                    footerView.setVisibility(View.GONE);
                                } else {
                                    // An empty or missing page on load-more leaves the list
                                    // untouched and shows the "no more" footer.
                                    footerView.setVisibility(View.VISIBLE);
                                }
                            }
                            if (!isLoadMore) {
                                // Refresh clears the list first, so a null data field yields an
                                // empty list, and the footer is shown for that empty result.
                                list.clear();
                                if (listResult != null) {
                                    list.addAll(listResult);
                                }
                                adapter.notifyDataSetChanged();
                                if (listResult == null || 0 == listResult.size()) {
                                    footerView.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // A result the server flags as false shows a generic toast and keeps
                            // the current list as it is.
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
                        // Ends the pull or load-more indicator once the request finishes, so the
                        // recycler can take the next gesture.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

}
