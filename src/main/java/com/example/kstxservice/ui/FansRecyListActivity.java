/*
 * Shows a paged list of the accounts that follow the user whose id arrives in the "userID" extra,
 * with a button on each row to follow or unfollow that fan. getData fills and extends the shared
 * list through pull-to-refresh and load-more, using limitStart as the offset of the next page.
 * addAttention and cancelAttention update a single row after the server answers. A broadcast
 * receiver keeps rows in step with follow changes made on other screens, and tapping a row opens
 * that account's home page.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.FansListAdapter;
import com.example.kstxservice.entity.AttentionEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 粉丝列表页面
 */

public class FansRecyListActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private PullLoadMoreRecyclerView recyclerView;
    private FansListAdapter adapter;
    /**
     * Backing list shared with FansListAdapter; every change here is followed by a matching notify
     * call so the adapter stays in step.
     */
    private List<AttentionEntity> list;
    /**
     * Id of the account whose fans are listed; getData makes no request while it is empty.
     */
    private String userID;

    //分页的参数
    int limitStart = 0;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_fans_recy_list);
    }

    @Override
    public void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        userID = getMyIntent().getStringExtra("userID");

        //topBar
        topBar.setTitleText("粉丝");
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

        // The list is created before the adapter so both hold the same instance.
        list = new ArrayList<AttentionEntity>();
        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {
        //设置布局管理器，线性列表
        recyclerView.setLinearLayout();

        //下拉刷新、上拉加载，获取数据
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads from offset 0 and replaces the list; load-more appends the next
                // page.
                getData(true);
            }

            @Override
            public void onLoadMore() {
                getData(false);
            }
        });
        //设置是否可以下拉刷新
        recyclerView.setPullRefreshEnable(true);
        //设置是否可以上拉刷新
        recyclerView.setPushRefreshEnable(true);

        //设置适配器
        adapter = new FansListAdapter(this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            // Opens the home page of the row's followed_id.
            @Override
            public void onItemClick(View view, int postion) {
                //跳到该用户首页
                PersonalHomePageActivity
                        .jumpToTheActivity(getMyContext(),
                                list.get(postion).getFollowed_id());
            }
        });

        //设置关注按钮的点击事件
        adapter.setAttentionBtnClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                AttentionEntity entity = list.get(position);
                // The row for the current user does nothing, so users cannot follow themselves.
                if (entity.getFollowed_id().equals(getUserID()))
                    return;
                // isAttention "0" or empty means not followed and triggers a follow; "1" or "2"
                // means followed and triggers an unfollow; any other value does nothing.
                if ("0".equals(entity.getIsAttention()) || StrUtil.isEmpty(entity.getIsAttention()))
                    addAttention(position); //关注
                if ("1".equals(entity.getIsAttention()) || "2".equals(entity.getIsAttention()))
                    cancelAttention(position); //取消关注
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void executeMoreMethod() {
        // Loads the first page as a refresh.
        getData(true);
    }

    @Override
    protected void registerBroadCast() {
        //关注状态变化的广播过滤器
        IntentFilter intentFilter = new IntentFilter();
        // Other screens send this action when a follow state changes, carrying the changed
        // AttentionEntity under "data".
        intentFilter.addAction("attention_broadcast_intentfilter");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Ignored when missing or without a followed_id, since that id is the only key
                // used to find the row.
                AttentionEntity attentionEntity = intent.getParcelableExtra("data");
                //判空
                if (null == attentionEntity || StrUtil.isEmpty(attentionEntity.getFollowed_id()))
                    return;
                //遍历数据，匹配改变的用户id
                for (int i = 0; i < list.size(); i++) {
                    AttentionEntity currentEntity = list.get(i);
                    if (attentionEntity.getFollowed_id().equals(currentEntity.getFollowed_id())) {
                        // "0" or empty means the account was unfollowed, so only the follow fields
                        // of the existing row are cleared; any other value replaces the row with
                        // the received entity.
                        if ("0".equals(attentionEntity.getIsAttention())
                                || StrUtil.isEmpty(attentionEntity.getIsAttention())) {
                            //取消关注
                            currentEntity.setIsAttention(null);
                            currentEntity.setFollower_id(null);
                        } else {
                            //添加关注
                            list.set(i, attentionEntity);
                        }
                        adapter.notifyItemChanged(i);
                        // Stops at the first row with the same followed_id, so any later duplicate
                        // keeps its old state.
                        return; //匹配成功，结束广播中的事件
                    }

                }
            }
        }, intentFilter);
    }

    /**
     * 获取粉丝
     */
    public void getData(final boolean isRefresh) {
        if (StrUtil.isEmpty(userID)) {
            showToastShortTime("粉丝数据有误");
            return;
        }

        // Pages hold 20 rows; a refresh always asks from offset 0, and load-more asks from
        // limitStart.
        new MyRequest("http://www.app-backend.example/appAttention/selectFansList", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("获取数据中..").setOtherErrorShowMsg("数据获取失败")
                .addStringParameter("account_id", userID)  //被关注的id
                .addStringParameter("sys_account_id", getUserID())  //当前用户的id(我)
                .addStringParameter("limit", String.valueOf(20))
                .addStringParameter("limitStart", isRefresh ? "0" : String.valueOf(limitStart))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        //发送广播，通知前一页
                        Intent intent = new Intent();
                        // Every successful response notifies the previous screen before the result
                        // is checked, using the action that screen put in the "BroadcastReceiver"
                        // extra.
                        intent.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));
                        sendMyBroadCast(intent);

                        JSONObject json = JSON.parseObject(response);
                        if (json.getBoolean("result")) {
                            List<AttentionEntity> listRsult = JSON.parseArray(json.getString("data"), AttentionEntity.class);
                            // An empty page only shows a toast: on refresh the old rows stay, and
                            // limitStart is unchanged.
                            if (listRsult != null && listRsult.size() > 0) {
                                if (isRefresh) { //刷新控件
                                    list.clear();
                                    list.addAll(listRsult);
                                    adapter.notifyDataSetChanged();
                                    // After a refresh the offset equals the rows received; for
                                    // example, 20 rows give limitStart 20, and a following
                                    // load-more of 7 rows raises it to 27.
                                    limitStart = listRsult.size();
                                } else { //加载更多的控件代码
                                    // The size before appending is where the new rows start, so a
                                    // range insert can replace a full redraw.
                                    int postionStart = list.size();
                                    list.addAll(listRsult);
                                    adapter.notifyItemRangeInserted(postionStart, listRsult.size());
                                    limitStart += listRsult.size();
                                }
                            } else showToastShortTime("没有更多数据了");
                        } else showToastShortTime(json.getString("message"));
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isCallback) {
                        super.onError(throwable, isCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after both success and error, so the pull or load indicator is
                        // always ended once a request was sent.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });

    }

    /**
     * 添加关注
     */
    public void addAttention(final int position) {
        // Stops without a request when userIsNull(true) reports no user.
        if (userIsNull(true))
            return;
        new MyRequest("http://www.app-backend.example/appAttention/insertUserAttention", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("添加关注中..").setOtherErrorShowMsg("添加关注失败")
                .addStringParameter("follower_id", getUserID())    //我(关注者id)
                .addStringParameter("followed_id", list.get(position).getFollowed_id())    //被关注的id
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        JSONObject json = JSON.parseObject(response);
                        showToastShortTime(json.getString("message"));
                        if (json.getBoolean("result")) {
                            // The server returns the new follow record, and it replaces the row
                            // only when it carries a follower_id; a success without one leaves the
                            // row unchanged.
                            AttentionEntity result = JSON.parseObject(json.getString("data"), AttentionEntity.class);
                            if (null != result && !StrUtil.isEmpty(result.getFollower_id())) {
                                // The position is the one captured when the request started; the
                                // row at that index is replaced when the answer arrives.
                                list.set(position, result);
                                adapter.notifyItemChanged(position);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isCallback) {
                        super.onError(throwable, isCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * 取消关注
     */
    public void cancelAttention(final int position) {
        if (userIsNull(true))
            return;
        new MyRequest("http://www.app-backend.example/appAttention/cancelUserAttention", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("取消关注中..").setOtherErrorShowMsg("取消关注失败")
                .addStringParameter("follower_id", getUserID())    //我(关注者id)
                .addStringParameter("followed_id", list.get(position).getFollowed_id())    //被关注的id
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        JSONObject json = JSON.parseObject(response);
                        showToastShortTime(json.getString("message"));
                        if (json.getBoolean("result")) {
                            // The existing entity is edited in place: an empty follower_id and
                            // isAttention "0" make the next button press a follow again.
                            AttentionEntity attentionEntity = list.get(position);
                            attentionEntity.setFollower_id("");
                            attentionEntity.setIsAttention("0");
                            list.set(position, attentionEntity);
                            adapter.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isCallback) {
                        super.onError(throwable, isCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

}
