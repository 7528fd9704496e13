/*
 * Shows a paged list of the accounts that a given user follows, with a follow or unfollow button
 * on each row. initData reads the user id from the launching intent, creates the shared list and
 * wires it to the pull-to-refresh view and adapter, and executeMoreMethod then loads the first
 * page. getData, addAttention and cancelAttention post to the server and change the shared list in
 * place, notifying the adapter only for the rows they touch. A broadcast receiver keeps rows in
 * step with follow changes made on other screens, either updating a matching row or inserting a
 * new followed account at the top.
 */
package com.example.kstxservice.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.AttentionListAdapter;
import com.example.kstxservice.entity.AttentionEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class AttentionRecyListActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private PullLoadMoreRecyclerView recyclerView;
    /**
     * Backing list that the adapter, the click handlers, the receiver and the network callbacks
     * all share; it is changed in place and never replaced, because the adapter holds this same
     * instance.
     */
    private List<AttentionEntity> list;
    private AttentionListAdapter adapter;
    private String userID;

    /**
     * Offset sent with the next load-more request, equal to the number of rows fetched since the
     * last refresh; e.g. a refresh returning 20 rows sets it to 20, and a following page of 7
     * raises it to 27.
     */
    int limitStart = 0;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_attention_recy_list);
    }

    @Override
    public void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        // Account whose follows are listed, which can differ from getUserID(), the signed-in
        // account sent as sys_account_id and used as follower_id; getData loads nothing while this
        // is empty.
        userID = getMyIntent().getStringExtra("userID");
        topBar.setTitleText("关注");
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
        // Must be created before setRecyclerViewAdapter, since the adapter is constructed with
        // this instance.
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
        recyclerView.setPullRefreshEnable(true);
        recyclerView.setPushRefreshEnable(true);

        adapter = new AttentionListAdapter(this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // The adapter position indexes list directly, so every change to list must be
                // matched by an adapter notify call.
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(), list.get(postion).getFollowed_id());
            }
        });
        adapter.setAttentionBtnClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                AttentionEntity entity = list.get(position);
                // Tapping the button on the signed-in user's own row does nothing; otherwise an
                // empty or "0" status adds a follow, "1" or "2" cancels it, and any other value is
                // ignored.
                if (!entity.getFollowed_id().equals(getUserID())) {
                    //未关注
                    if ("0".equals(entity.getIsAttention()) || StrUtil.isEmpty(entity.getIsAttention())) {
                        addAttention(position);
                    }
                    //之前已关注
                    if ("1".equals(entity.getIsAttention()) || "2".equals(entity.getIsAttention())) {
                        cancelAttention(position);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void executeMoreMethod() {
        // The first load is a refresh, so it always requests offset 0 whatever limitStart holds.
        getData(true);
    }

    @Override
    protected void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("attention_broadcast_intentfilter");
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The sender puts the changed AttentionEntity under "data"; a missing entity or
                // empty followed_id is ignored.
                final AttentionEntity attentionEntity = intent.getParcelableExtra("data");
                if (attentionEntity == null || StrUtil.isEmpty(attentionEntity.getFollowed_id())) {
                    return;
                }
                boolean itemHadThisUser = false;
                // Only the first row with the same followed_id is updated, and the early return
                // keeps the insert branch below from running for an account already listed.
                for (int i = 0; i < list.size(); i++) {
                    AttentionEntity currentEntity = list.get(i);
                    if (attentionEntity.getFollowed_id().equals(currentEntity.getFollowed_id())) {
                        //广播实体的关注状态不是未关注，才会进行数据修改，可能会漏数据的修改，但是已经遍历完，不会添加新的数据
                        if (!"0".equals(attentionEntity.getIsAttention()) && !StrUtil.isEmpty(attentionEntity.getIsAttention())) {
                            // A followed state replaces the whole row with the broadcast entity;
                            // an unfollow keeps the row but clears its status and follower id,
                            // which the button handler reads as not followed.
                            list.set(i, attentionEntity);
                        } else {
                            currentEntity.setIsAttention(null);
                            currentEntity.setFollower_id(null);
                        }
                        adapter.notifyItemChanged(i);
                        return;
                    }
                }
                // An unmatched account is added at the top only when it is followed and the screen
                // was not opened with "ispublic" set to true.
                if (!getMyIntent().getBooleanExtra("ispublic", false) && !itemHadThisUser && !"0".equals(attentionEntity.getIsAttention()) && !StrUtil.isEmpty(attentionEntity.getIsAttention())) {
                    list.add(0, attentionEntity);
                    adapter.notifyItemInserted(0);
                }
            }
        }, intentFilter);
    }

    public void getData(final boolean isRefresh) {
        if (StrUtil.isEmpty(userID)) {
            showToastShortTime("关注数据有误");
            return;
        }
        // Pages hold 20 rows; a refresh always sends offset 0, and load-more sends the running
        // limitStart.
        new MyRequest("http://www.app-service.example/appAttention/selectAttentionList", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("获取数据中..").setOtherErrorShowMsg("数据获取失败").addStringParameter("account_id", userID)
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("limit", String.valueOf(20)).addStringParameter("limitStart", isRefresh ? "0" : String.valueOf(limitStart))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        JSONObject json = JSON.parseObject(arg0);
                        if (json.getBoolean("result")) {
                            List<AttentionEntity> listRsult = JSON.parseArray(json.getString("data"), AttentionEntity.class);
                            // An empty page leaves both the list and limitStart unchanged, so
                            // after a refresh that returns nothing the old rows stay on screen.
                            if (listRsult != null && listRsult.size() > 0) {
                                if (isRefresh) {
                                    list.clear();
                                    list.addAll(listRsult);
                                    adapter.notifyDataSetChanged();
                                    // After a refresh the offset becomes the size of the new first
                                    // page.
                                    limitStart = listRsult.size();
                                } else {
                                    // New rows are appended at the old end, and only that range is
                                    // notified, so the rows already shown are not rebound.
                                    int postionStart = list.size();
                                    list.addAll(listRsult);
                                    adapter.notifyItemRangeInserted(postionStart, listRsult.size());
                                    limitStart += listRsult.size();
                                }
                            } else {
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
                        // Runs after both success and error, ending the pull or load-more spinner
                        // so the user can pull again.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    public void addAttention(final int position) {
        if (userIsNull(true)) {
            return;
        }
        // followed_id is read from the row at request time, and position is captured for the
        // callback.
        new MyRequest("http://www.app-service.example/appAttention/insertUserAttention", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("添加关注中..").setOtherErrorShowMsg("添加关注失败")
                .addStringParameter("follower_id", getUserID()).addStringParameter("followed_id", list.get(position).getFollowed_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        JSONObject json = JSON.parseObject(arg0);
                        showToastShortTime(json.getString("message"));
                        if (json.getBoolean("result")) {
                            // The message is shown whatever the result; the row is replaced only
                            // when the returned entity has a follower id.
                            AttentionEntity result = JSON.parseObject(json.getString("data"), AttentionEntity.class);
                            if (result == null || StrUtil.isEmpty(result.getFollower_id())) {
                                return;
                            }
                            list.set(position, result);
                            adapter.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    public void cancelAttention(final int position) {
        if (userIsNull(true)) {
            return;
        }
        new MyRequest("http://www.app-service.example/appAttention/cancelUserAttention", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("取消关注中..").setOtherErrorShowMsg("取消关注失败").addStringParameter("follower_id", getUserID())
                .addStringParameter("followed_id", list.get(position).getFollowed_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        JSONObject json = JSON.parseObject(arg0);
                        showToastShortTime(json.getString("message"));
                        if (json.getBoolean("result")) {
                            // The row is changed in place: status "0" and an empty follower id, so
                            // the next tap on its button sends addAttention.
                            AttentionEntity attentionEntity = list.get(position);
                            attentionEntity.setFollower_id("");
                            attentionEntity.setIsAttention("0");
                            list.set(position, attentionEntity);
                            adapter.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }
}
