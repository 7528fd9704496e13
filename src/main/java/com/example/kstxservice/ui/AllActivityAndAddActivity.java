/*
 * Shows a single-column, pull-to-refresh list of activities fetched from the server and lets the
 * user open one of them or a scanner screen. executeMoreMethod builds the adapter around a list
 * field and then calls getData, which replaces that list's contents and notifies the adapter. The
 * "BroadcastReceiver" string extra this screen was started with is passed on to both screens it
 * opens. registerMusicBroadCast can add a receiver that reloads the list when a matching broadcast
 * asks for a refresh.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.AllActivityRecyclerListAdater;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class AllActivityAndAddActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private PullLoadMoreRecyclerView recycler;

    private AllActivityRecyclerListAdater adapter;
    private List<ActivityEntity> list;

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
        topBar.setTitleText("所有活动");
        topBar.setRightText("扫一扫");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        // Left button closes this screen; right button opens the scanner screen.
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract(){
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(AllActivityAndAddActivity.this, true);
            }

            @Override
            public void rightBtnClick() {
                Intent scanIntent = new Intent(AllActivityAndAddActivity.this, RichScanActivity.class);
                scanIntent.putExtra("isNeedRightnTitleNvigationButton", true);
                // Passed on only when present, so the scanner screen gets the same extra this
                // screen received and nothing otherwise.
                String action = getIntent().getStringExtra("BroadcastReceiver");

                if (!StrUtil.isEmpty(action)) {
                    scanIntent.putExtra("BroadcastReceiver", action);
                }

                startActivity(scanIntent);
            }
        });
    }

    @Override
    protected void addLisener() {
    }

    /**
     * The adapter must exist before getData runs, because its success callback calls
     * adapter.notifyDataSetChanged().
     */
    @Override
    protected void executeMoreMethod() {
        setRecyclerViewAdapter();
        getData();
    }

    /**
     * Only pull-down refresh is enabled. The load-more callback just ends the loading state, since
     * getData always fetches the full list with no paging.
     */
    private void setRecyclerViewAdapter() {
        recycler.setGridLayout(1);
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
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);
        // The adapter is given this same list reference, so the clear and addAll in getData reach
        // the adapter and only a notify call is needed afterwards.
        list = new ArrayList<>();
        adapter = new AllActivityRecyclerListAdater(this,list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL(){
            @Override
            public void onItemClick(View view, int postion) {
                // The click position indexes straight into list, so it relies on the adapter
                // showing the items in list order.
                ActivityEntity entity = list.get(postion);

                // Items that are null or have an empty activity id are ignored, so the detail
                // screen always gets an entity carrying an id.
                if (entity != null && !StrUtil.isEmpty(entity.getActivity_id())){
                    Intent intent = new Intent(AllActivityAndAddActivity.this, ActitvityWorksActivity.class);
                    intent.putExtra("data", entity);
                    intent.putExtra("isNeedRightnTitleNvigationButton", true);
                    String action = getIntent().getStringExtra("BroadcastReceiver");

                    if (!StrUtil.isEmpty(action)) {
                        intent.putExtra("BroadcastReceiver", action);
                    }
                    startActivity(intent);
                }
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    LabelBroadcastReceiver labelBroadcastReceiver;

    /**
     * Reacts only to intents whose action equals this class's simple name and whose "need_refresh"
     * extra is true.
     */
    public void registerMusicBroadCast() {
        labelBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (intent.getBooleanExtra("need_refresh", false)) {
                    getData();
                    // getData only starts the request, so this position is taken from the list as
                    // it stands when the broadcast arrives, not after the reload.
                    smoothMoveToPosition(recycler.getRecyclerView(), list.size()-1);
                }
            }
        }, this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getClass().getSimpleName());
        registerReceiver(labelBroadcastReceiver, intentFilter);
    }

    /**
     * Posts type "4" and, when the response's "result" is true, replaces the whole list with the
     * parsed "data" array. A false result leaves the current items shown.
     */
    private void getData() {
        new MyRequest("http://www.service-host.example/appActivity/selectActivityAccountAllActivity", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("type", "4")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jobj = JSON.parseObject(result);
                        if (jobj.getBoolean("result")) {
                            List<ActivityEntity> listResult = JSON.parseArray(jobj.getString("data"), ActivityEntity.class);
                            list.clear();
                            list.addAll(listResult);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // The pull indicator is stopped in onFinished rather than in onSuccess, so
                        // a false result still ends the refresh.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }
}
