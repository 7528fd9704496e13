package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MessageListRecyListAdapter;
import com.example.kstxservice.entity.MessageListEntity;
import com.example.kstxservice.entity.ServerResultEntity;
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
 * 消息中心：评论、粉丝、点赞、赞赏、感谢、系统通知各一行，带未读数。
 * 各类消息页加载后以本页类名（传给它的 BroadcastReceiver）发回广播，这里重新获取未读数
 */
public class NotificationActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private List<MessageListEntity> list;
    private MessageListRecyListAdapter adapter;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_notification);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        String title = getMyIntent().getStringExtra("title");
        topBar.setTitleText(StrUtil.isEmpty(title) ? "消息" : title);
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
        });
        list = new ArrayList<>();
        recycler.setLinearLayout();
        recycler.setPushRefreshEnable(false);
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
        adapter = new MessageListRecyListAdapter(getMyContext(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                openMessages(list.get(position));
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void registerBroadCast() {
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                getData();
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        getData();
    }

    /** 类型：1 评论，2 粉丝，3 点赞，4 赞赏，5 感谢，其余为系统消息 */
    private void openMessages(MessageListEntity entity) {
        Class target;
        switch (StrUtil.getZeroInt(entity.getEvent_type())) {
            case 1:
                target = MessageCommentsActivity.class;
                break;
            case 2:
                target = MessageFansActivity.class;
                break;
            case 3:
                target = LikesDetailActivity.class;
                break;
            case 4:
                target = RewardDetailActivity.class;
                break;
            case 5:
                target = ThankActivity.class;
                break;
            default:
                target = OtherMessageActivity.class;
                break;
        }
        Intent intent = new Intent(getMyContext(), target);
        intent.putExtra("id", entity.getMessage_id());
        intent.putExtra("title", entity.getHint_content());
        if (target == MessageFansActivity.class) {
            intent.putExtra("userID", getUserID());
        }
        intent.putExtra("BroadcastReceiver", getMyClassName());
        myStartActivity(intent);
    }

    private void getData() {
        new MyRequest("http://www.app-server.example/appMessageTypeClassify/selectMessageTypeClassifyList", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(list.isEmpty()).setProgressMsg("获取数据中..").setOtherErrorShowMsg("消息获取失败")
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        if (sre.isResult()) {
                            List<MessageListEntity> result = JSON.parseArray(sre.getData(), MessageListEntity.class);
                            list.clear();
                            if (result != null) {
                                list.addAll(result);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            showToastShortTime(sre.getMessage());
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }
}
