/*
 * Shows a paged list of thank entries for one message, whose id arrives as the "id" intent extra,
 * inside a pull-to-refresh RecyclerView. initData creates the backing list and reads the id, then
 * builds the adapter and its footer; executeMoreMethod and the pull/load-more listener all go
 * through getData, which relies on list, adapter and footerView already existing. Refresh replaces
 * the list from offset 0, load-more appends from the current size, and each successful HTTP
 * response also broadcasts the message id to an action named by the caller.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.ThanksDetailsRecyListAdapter;
import com.example.kstxservice.entity.ThankEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class ThankActivity extends BaseAppCompatActivity {
    private PullLoadMoreRecyclerView recycler;
    private MyTopBar topBar;
    /**
     * Shared with the adapter and filled in place by getData, so indexes seen in click callbacks
     * always match what is displayed.
     */
    private List<ThankEntity> list;
    private ThanksDetailsRecyListAdapter adapter;
    TextView footerView;
    /**
     * Message id from the launching intent; passed both to the adapter and as the message_id
     * request parameter.
     */
    private String id;
    @Override
    protected void setView() {
        setContentView(R.layout.activity_thank);
    }

    @Override
    protected void initView() {
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        topBar = (MyTopBar) findViewById(R.id.topBar);
    }

    @Override
    protected void initData() {
        topBar.setTitle("感谢");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
        list = new ArrayList<>();

        // Read before setRecyclerViewAdapter because the adapter constructor takes this id.
        id = getIntent().getStringExtra("id");

        setRecyclerViewAdapter();
    }

    /**
     * 设置RecyclerView的适配器
     */
    private void setRecyclerViewAdapter(){
        recycler.setStaggeredGridLayout(1);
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

        //设置允许上拉加载
        recycler.setPushRefreshEnable(true);
        //设置允许下拉刷新
        recycler.setPullRefreshEnable(true);

        adapter = new ThanksDetailsRecyListAdapter(getMyContext(),list,id);
        adapter.setUserViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // The position indexes the shared list directly, so it opens the home page of the
                // account that posted that thank entry.
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(),list.get(postion).getSys_account_id());
            }
        });

        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
            }
        });
        // Must run after the adapter is created, since setFooterView attaches the footer to it.
        setFooterView();
        recycler.setAdapter(adapter);
    }

    private void setFooterView(){
        footerView = new TextView(getMyContext());
        footerView.setText("暂无更多");
        footerView.setTextSize(14);
        footerView.setTextColor(0xff999999);
        footerView.setGravity(Gravity.CENTER_HORIZONTAL);
        footerView.setPadding(0,ScreenUtil.dp2px(15,getMyContext()),0,ScreenUtil.dp2px(40,getMyContext()));
        // Hidden until a request returns an empty page, at which point getData shows it as the
        // end-of-list marker.
        footerView.setVisibility(View.GONE);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        adapter.setFooterView(footerView);
    }

    @Override
    protected void executeMoreMethod() {
        getData(false);
    }

    /**
     * 获取数据
     */
    public void getData(final boolean isLoadMore){
        MyRequest request = new MyRequest("http://www.app-service.example/appThank/selectThankMessageList",HttpMethod.POST,getMyActivity());
        request.setNeedProgressDialog(true).setProgressMsg("获取数据中．．").setOtherErrorShowMsg("获取数据失败")
                .addStringParameter("limit",String.valueOf(20))
                .addStringParameter("limitStart",isLoadMore?String.valueOf(list.size()):"0")
                .addStringParameter("sys_account_id",getUserID())
                .addStringParameter("message_id",id);
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String arg0) {
                //获取数据成功，则发送感谢狂发生变化的广播
                Intent intent = new Intent();
                // The action string comes from the caller's "BroadcastReceiver" extra; it is sent
                // on any successful response, even when the server's result flag is false.
                intent.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));
                intent.putExtra("id",id);
                sendMyBroadCast(intent);

                JSONObject obj = JSONObject.parseObject(arg0);
                if(obj.getBooleanValue("result")){
                    List<ThankEntity> listResult = JSON.parseArray(obj.getString("data"),ThankEntity.class);

                    if(listResult!=null && listResult.size()>0){
                        if(isLoadMore){
                            // Captured before addAll so the insert notification covers exactly the
                            // new rows, e.g. 40 old plus 20 new gives an insert at 40 of 20 items.
                            int startPosition = list.size();
                            list.addAll(listResult);
                            adapter.notifyItemRangeInserted(startPosition,listResult.size());
                        }else{
                            list.clear();
                            list.addAll(listResult);
                            adapter.notifyDataSetChanged();
                        }

                        footerView.setVisibility(View.GONE);
                    }else{
                        footerView.setVisibility(View.VISIBLE);
                        showToastShortTime("暂无数据");
                    }
                }else{
                    showToastShortTime("获取数据失败..");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load-more indicator once the request is over, so the next
                // gesture can trigger a new request.
                recycler.setPullLoadMoreCompleted();
            }
        });
    }
}
