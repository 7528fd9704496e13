/*
 * Lists the logged-in user's award-winning works in one column and shows an acceptance code on
 * request. executeMoreMethod configures the list, builds the adapter over the shared list and
 * calls getData. getData replaces the list with the server's records. Tapping a row's query-code
 * view runs queryCode, which fetches the code for that row's reward_id and shows it in a dialog.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MyPrizeActivityWorksRecyclerListAdater;
import com.example.kstxservice.entity.PrizeWorksActivityEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的获奖作品：列出登录用户在活动中获奖的作品，未领奖的可查看领奖码
 */
public class MyPrizeWorksActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private MyPrizeActivityWorksRecyclerListAdater adapter;
    /**
     * The same list instance is passed to the adapter, so changes to it must be followed by
     * notifyDataSetChanged.
     */
    private List<PrizeWorksActivityEntity> list = new ArrayList<>();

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
        topBar.setTitleText("我的获奖作品");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(MyPrizeWorksActivity.this, true);
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        // One column with pull-to-refresh only. The whole list comes in one request, so loading
        // more just stops the indicator.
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
                recycler.setPullLoadMoreCompleted();
            }
        });
        // The adapter is built here rather than in initData, just before the first getData.
        adapter = new MyPrizeActivityWorksRecyclerListAdater(this, list);
        adapter.setQueryCodeViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // postion indexes the shared list, so the tapped row's entity supplies the
                // reward_id.
                queryCode(list.get(postion));
            }
        });
        recycler.setAdapter(adapter);
        getData();
    }

    private void getData() {
        // Without a user, no request is sent and the indicator is stopped so it does not keep
        // spinning.
        if (userIsNull(true)) {
            recycler.setPullLoadMoreCompleted();
            return;
        }
        new MyRequest("http://www.api-host.example/appActivity/selectPrizeWorks", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject obj = JSON.parseObject(result);
                        // The list is replaced only on a true result. A false result leaves the
                        // rows unchanged and shows no message.
                        if (obj.getBoolean("result")) {
                            list.clear();
                            list.addAll(JSON.parseArray(obj.getString("data"), PrizeWorksActivityEntity.class));
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after success or failure, ending the pull-to-refresh.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    private void queryCode(PrizeWorksActivityEntity entity) {
        new MyRequest("http://www.api-host.example/appActivity/selectAcceptCode", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("reward_id", entity.getReward_id())
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject obj = JSON.parseObject(result);
                        // The code string in "data" is shown as the dialog message. The dialog has
                        // a single button that only dismisses it.
                        if (obj.getBoolean("result")) {
                            new AlertDialog.Builder(MyPrizeWorksActivity.this).setTitle("领奖码")
                                    .setMessage(obj.getString("data")).setPositiveButton("确定", null).show();
                        } else {
                            // A false result shows the server's message instead of a dialog.
                            showToastShortTime(obj.getString("message"));
                        }
                    }
                });
    }
}
