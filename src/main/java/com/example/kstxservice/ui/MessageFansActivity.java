/*
 * Shows a paged list of the accounts that follow a given user, and lets the logged-in user follow
 * or unfollow each entry from its row. initData reads the target userID and wires the adapter, and
 * executeMoreMethod then starts the first refresh. getData fills the shared list and advances
 * limitStart. addAttention and cancelAttention update single rows after the server replies. A
 * broadcast receiver keeps rows in step with attention changes made on other screens. Every path
 * edits the same list the adapter renders, and each edit is followed by an adapter notify call for
 * the positions it touched.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MessageFansListAdapter;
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

public class MessageFansActivity extends BaseAppCompatActivity {
    /**
     * Offset for the next load-more page. A refresh sets it to the returned count, and each
     * appended page adds its size.
     */
    int limitStart = 0;
    private TopBar topBar;
    private PullLoadMoreRecyclerView recyclerView;
    private MessageFansListAdapter adapter;
    /**
     * Backing list shared with the adapter. It is created once in initData and afterwards only
     * changed in place, so the adapter keeps reading this same instance.
     */
    private List<AttentionEntity> list;
    /**
     * Account whose fans are listed, read from the launching intent. It differs from getUserID(),
     * the logged-in account that follows or unfollows.
     */
    private String userID;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_message_fans);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.topBar);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        // Null when the extra is absent; getData then only shows a toast and sends no request.
        userID = getMyIntent().getStringExtra("userID");
        topBar.setTitleText("粉丝");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
        });

        // Must exist before setRecyclerViewAdapter, because the adapter is built on this instance.
        list = new ArrayList<>();
        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {
        recyclerView.setLinearLayout();
        // Pull-down reloads from offset 0; pull-up asks for the next page starting at limitStart.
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

        adapter = new MessageFansListAdapter(MessageFansActivity.this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // Opens the personal home page for the row's followed_id.
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(), list.get(postion).getFollowed_id());
            }
        });
        adapter.setAttentionBtnClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                AttentionEntity entity = list.get(position);
                // Rows that refer to the logged-in user do nothing, so no request is sent to
                // follow oneself.
                if (entity.getFollowed_id().equals(getUserID())) return;

                // An empty or "0" state means not followed, so the tap adds a follow. "1" or "2"
                // means followed, so the tap cancels. Any other value leaves the row alone. The
                // state only changes after the server replies, so one tap sends at most one of the
                // two requests.
                if ("0".equals(entity.getIsAttention()) || StrUtil.isEmpty(entity.getIsAttention())) {
                    addAttention(position);
                }

                if ("1".equals(entity.getIsAttention()) || "2".equals(entity.getIsAttention())) {
                    cancelAttention(position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void executeMoreMethod() {
        // First page load, requested as a refresh from offset 0.
        getData(true);
    }

    @Override
    protected void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        // Matches attention changes sent from other screens; the changed AttentionEntity arrives
        // under the "data" extra.
        intentFilter.addAction("attention_broadcast_intentfilter");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                AttentionEntity attentionEntity = intent.getParcelableExtra("data");
                if (attentionEntity == null || StrUtil.isEmpty(attentionEntity.getFollowed_id())) return;
                // Only the first row with the same followed_id is updated, because the loop breaks
                // after it.
                for (int i = 0; i < list.size(); i++) {
                    AttentionEntity currentEntity = list.get(i);
                    if (attentionEntity.getFollowed_id().equals(currentEntity.getFollowed_id())) {
                        // An unfollow clears the row's state and follower id in place, so the
                        // click handler treats the row as not followed. Any other state replaces
                        // the whole row with the received entity.
                        if ("0".equals(attentionEntity.getIsAttention()) || StrUtil.isEmpty(attentionEntity.getIsAttention())) {
                            currentEntity.setIsAttention(null);
                            currentEntity.setFollower_id(null);
                        } else {
                            list.set(i, attentionEntity);
                        }
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }, intentFilter);
    }


    public void getData(final boolean isRefresh) {
        // With no target account there is nothing to ask for, so no request is made.
        if (StrUtil.isEmpty(userID)) {
            showToastShortTime("粉丝数据有误");
            return;
        }

        // Page size is fixed at 20. A refresh always starts at 0, while load-more starts at
        // limitStart.
        new MyRequest("http://www.family-service.example/appAttention/selectFansList", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("数据获取失败")
                .addStringParameter("account_id", userID)
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("limit", String.valueOf(20))
                .addStringParameter("limitStart", isRefresh ? "0" : String.valueOf(limitStart))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);

                        // Every successful reply sends this broadcast, including an empty page or
                        // result=false. Its action is the "BroadcastReceiver" extra given by the
                        // launching screen.
                        Intent intent = new Intent();
                        intent.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));
                        sendMyBroadCast(intent);

                        JSONObject json = JSON.parseObject(response);
                        if (json.getBoolean("result")) {
                            List<AttentionEntity> listRsult = JSON.parseArray(json.getString("data"), AttentionEntity.class);
                            if (listRsult != null && listRsult.size() > 0) {
                                // Example: a refresh returning 20 rows replaces the list and sets
                                // limitStart to 20. A later load-more returning 15 rows is
                                // inserted at positions 20 to 34 and moves limitStart to 35.
                                if (isRefresh) {
                                    list.clear();
                                    list.addAll(listRsult);
                                    adapter.notifyDataSetChanged();
                                    limitStart = listRsult.size();
                                } else {
                                    int postionStart = list.size();
                                    list.addAll(listRsult);
                                    adapter.notifyItemRangeInserted(postionStart, listRsult.size());
                                    limitStart += listRsult.size();
                                }
                            } else {
                                // An empty page leaves both the list and limitStart unchanged.
                                showToastShortTime("没有更多数据了");
                            }
                        } else {
                            showToastShortTime(json.getString("message"));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        super.onError(throwable, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after both success and error, so the pull or load indicator always
                        // stops.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    public void addAttention(final int position) {
        // Stops without a request when userIsNull(true) reports no logged-in user.
        if (userIsNull(true)) return;
        new MyRequest("http://www.family-service.example/appAttention/insertUserAttention", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("添加关注中..")
                .setOtherErrorShowMsg("添加关注失败")
                .addStringParameter("follower_id", getUserID())
                .addStringParameter("followed_id", list.get(position).getFollowed_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);

                        JSONObject json = JSON.parseObject(response);
                        showToastShortTime(json.getString("message"));
                        if (json.getBoolean("result")) {
                            AttentionEntity result = JSON.parseObject(json.getString("data"), AttentionEntity.class);
                            // The row is replaced only when the reply carries an entity with a
                            // follower id. Otherwise the row keeps its old state, although the
                            // message toast has already been shown.
                            if (result == null || StrUtil.isEmpty(result.getFollower_id())) return;
                            // Uses the index captured when the row was tapped.
                            list.set(position, result);
                            adapter.notifyItemChanged(position);


                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        super.onError(throwable, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    public void cancelAttention(final int position) {
        if (userIsNull(true)) return;
        new MyRequest("http://www.family-service.example/appAttention/cancelUserAttention", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("取消关注中..")
                .setOtherErrorShowMsg("取消关注失败")
                .addStringParameter("follower_id", getUserID())
                .addStringParameter("followed_id", list.get(position).getFollowed_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);

                        JSONObject json = JSON.parseObject(response);
                        showToastShortTime(json.getString("message"));
                        if (json.getBoolean("result")) {
                            // Edits the existing row in place, setting an empty follower id and
                            // state "0". The click handler reads this as not followed, so the next
                            // tap adds a follow again.
                            AttentionEntity attentionEntity = list.get(position);
                            attentionEntity.setFollower_id("");
                            attentionEntity.setIsAttention("0");
                            list.set(position, attentionEntity);
                            adapter.notifyItemChanged(position);

                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        super.onError(throwable, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }
}
