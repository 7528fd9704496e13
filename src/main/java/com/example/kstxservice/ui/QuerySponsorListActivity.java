/*
 * Lists the sponsors of one activity in a single column, where pull-down reloads everything and
 * paging is turned off; the activity id comes from the launching intent's "id" extra. getData
 * posts that id and, on success, replaces the whole list that backs the adapter. Pull-to-refresh
 * and a matching broadcast both call getData again. The broadcast receiver listens for an action
 * named after this class and is unregistered in onDestroy. Tapping a row opens that sponsor's
 * details.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.ActivitySponsorRecyclerListAdater;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.SponsorEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class QuerySponsorListActivity extends BaseAppCompatActivity
{

    private PullLoadMoreRecyclerView recycler;
    private TopBar topBar;
    private List<SponsorEntity> list;
    private ActivitySponsorRecyclerListAdater adapter;
    /**
     * initData replaces this with the intent extra, which is null when the extra is absent.
     * getData sends no request when StrUtil finds the id empty.
     */
    private String activityID = "";
    /**
     * Stays null until executeMoreMethod registers it, and onDestroy checks for that.
     */
    LabelBroadcastReceiver labelBroadcastReceiver;

    @Override
    protected void setView()
    {
        setContentView(R.layout.activity_query_sponsor_list);
    }

    @Override
    protected void initView()
    {
        topBar = (TopBar)findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView)findViewById(R.id.recycler);
    }

    @Override
    protected void initData()
    {
        activityID = getIntent().getStringExtra("id");
        topBar.setTitleText("赞助商");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract()
        {
            @Override
            public void leftBtnClick()
            {
                ScreenUtil.finishActivity(QuerySponsorListActivity.this,true);
            }

            @Override
            public void rightBtnClick()
            {
            }
        });
    }

    @Override
    protected void addLisener()
    {
    }

    @Override
    protected void executeMoreMethod()
    {
        // The adapter is set up first, so list and adapter exist before getData's response or a
        // broadcast can touch them.
        setRecyclerViewAdapter();
        getData();
        registerMusicBroadCast();
    }

    private void setRecyclerViewAdapter(){
        // A grid of one column, so rows fill the full width.
        recycler.setGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener()
        {
            @Override
            public void onRefresh()
            {
                getData();
            }

            @Override
            public void onLoadMore()
            {
                // 禁止上拉
                recycler.setPullLoadMoreCompleted();
            }
        });
        // Push loading is off as well, so only a pull-down refresh can start a reload.
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);
        list = new ArrayList<>();
        adapter = new ActivitySponsorRecyclerListAdater(this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL()
        {
            @Override
            public void onItemClick(View view, int postion)
            {
                Intent intent = new Intent(QuerySponsorListActivity.this,SponsorInfoActivity.class);
                // This cast requires SponsorEntity to be Parcelable; the entity goes to
                // SponsorInfoActivity under "data".
                intent.putExtra("data",(Parcelable) list.get(postion));
                startActivity(intent);
            }
        });
        recycler.setAdapter(adapter);
    }

    public void registerMusicBroadCast(){
        labelBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface()
        {
            @Override
            public void labelOnReceive(Context context, Intent intent)
            {
                // Only intents with need_refresh set to true cause a reload; all other broadcasts
                // are ignored.
                if (intent.getBooleanExtra("need_refresh",false)){
                    getData();
                    // getData is asynchronous, so this scroll targets the last row of the list as
                    // it stands before the reload response arrives.
                    smoothMoveToPosition(recycler.getRecyclerView(),list.size()-1);
                }
            }
        },this);
        IntentFilter intentFilter = new IntentFilter();
        // The action is the simple class name, so senders must broadcast exactly
        // "QuerySponsorListActivity" to reach this receiver.
        intentFilter.addAction(this.getClass().getSimpleName());
        registerReceiver(labelBroadcastReceiver,intentFilter);
    }

    private void getData(){
        if (StrUtil.isEmpty(activityID)) {
            MyToast.makeText(this,"数据有误",0);
        } else {
            // Each call shows a progress dialog and posts the activity id.
            new MyRequest("http://api.example/appActivity/selectActivitySponsorByActivityID",HttpMethod.POST,this)
                    .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                    .addStringParameter("activity_id",activityID)
                    .execute(new InternetCallBack<String>(){
                        @Override
                        public void onSuccess(String arg0)
                        {
                            JSONObject obj = JSON.parseObject(arg0);
                            // On a false result the current rows are kept. A true result clears
                            // and refills the list, so repeated reloads never duplicate rows.
                            if (obj.getBoolean("result")){
                                List<SponsorEntity> listResult = JSON.parseArray(obj.getString("data"), SponsorEntity.class);
                                list.clear();
                                list.addAll(listResult);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFinished()
                        {
                            super.onFinished();
                            // Stops the pull-down indicator once the request ends.
                            recycler.setPullLoadMoreCompleted();
                        }
                    });
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The field is null when the activity is destroyed before executeMoreMethod ran, and in
        // that case nothing was registered to remove.
        if (labelBroadcastReceiver != null){
            unregisterReceiver(labelBroadcastReceiver);
        }
    }
}
