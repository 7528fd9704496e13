/*
 * Shows a paged list of messages for the message id given in the intent. `setView` inflates the
 * layout, `initView` finds the top bar and recycler, `initData` configures them, and
 * `executeMoreMethod` loads the first page. Pull-to-refresh reloads from offset 0, and load-more
 * asks for the next 20 starting after the items already held. Each successful response also
 * broadcasts the message id on the action named by the "BroadcastReceiver" extra. Tapping an
 * item's "more content" opens `BannerUrlActivity` with its title and link.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.OtherMessageDetailRecyListAdapter;
import com.example.kstxservice.entity.OtherMessageEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class OtherMessageActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private OtherMessageDetailRecyListAdapter adapter;
    /**
     * Shared with the adapter and changed only in place, so the adapter always sees the current
     * items.
     */
    private List<OtherMessageEntity> list;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_other_message);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {

        topBar.setTitleText(getMyIntent().getStringExtra("title"));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
        });
        setRecyclerViewAdapter();
    }
    private void setRecyclerViewAdapter(){
        list = new ArrayList<>();
        recycler.setLinearLayout();
        // Refresh replaces the list and load-more appends to it; both go through `getData`.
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
        adapter = new OtherMessageDetailRecyListAdapter(getMyContext(),list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {

            }
        });
        // Opens the item's link in `BannerUrlActivity`, using the position reported by the adapter
        // into the shared list.
        adapter.setMoreContentItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getMyContext(), BannerUrlActivity.class);
                intent.putExtra("title", list.get(position).getMessage_title());
                intent.putExtra("url",list.get(position).getLink_url());
                myStartActivity(intent);
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void executeMoreMethod() {
        getData(false);
    }

    /**
     * `limit` is always "20`; `limitStart` is "0" for a refresh or the current list size for
     * load-more. For example, with 40 items loaded, load-more sends "40".
     */
    public void getData(final boolean isLoadMore){
        (new MyRequest("http://www.app-server.example/appMessageTypeClassify/selectMessageDetailList",HttpMethod.POST,getMyActivity()))
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
                .setProgressMsg("获取数据中..")
                .addStringParameter("message_id", getMyIntent().getStringExtra("id"))
                .addStringParameter("sys_account_id",getUserID())
                .addStringParameter("limit",String.valueOf(20))
                .addStringParameter("limitStart",!isLoadMore?"0":String.valueOf(list.size()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // Sent before the body is parsed, so the broadcast goes out on every
                        // successful response, even when "result" is false. It carries the
                        // intent's "id".
                        Intent intent = new Intent();
                        intent.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));
                        intent.putExtra("id",getMyIntent().getStringExtra("id"));
                        sendMyBroadCast(intent);
                        ServerResultEntity sre = JSONObject.parseObject(response, ServerResultEntity.class);
                        if (sre.isResult()) {
                            List<OtherMessageEntity> listResut = JSON.parseArray(sre.getData(),OtherMessageEntity.class);
                            // An empty or null page changes nothing, so a refresh that returns no
                            // items keeps the old list.
                            if (listResut!=null&&listResut.size()>0){
                                if (isLoadMore){
                                    // The start index is taken before appending. With 40 items and
                                    // 20 new ones this notifies an insert of 20 at position 40.
                                    final int positionStart = list.size();
                                    list.addAll(listResut);
                                    adapter.notifyItemRangeInserted(positionStart, listResut.size());
                                }else {
                                    // A refresh replaces everything, so the whole data set is
                                    // reported changed.
                                    list.clear();
                                    list.addAll(listResut);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }else {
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
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }


}
