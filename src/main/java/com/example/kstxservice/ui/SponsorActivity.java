/*
 * Lets an activity admin pick sponsors from the list tied to their account, and add, edit or
 * delete them. getData fetches the list when the screen opens and on pull-to-refresh, and each
 * SponsorEntity keeps its own selected flag. Add and edit open AddOrEditSponsorActivity with this
 * class name as the broadcast action, and labelBroadcastReceiver merges the saved sponsor back
 * into the list. commit joins the selected ids and names, saves them first or not, and hands them
 * to sendResult, which broadcasts to the caller's action and finishes.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.SponsorRecyclerListAdater;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.ActivityAdminUserEntity;
import com.example.kstxservice.entity.SponsorEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.ActivityAdminUserDAOHelper;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 活动管理员的赞助商：勾选（"data" 为已选 id，逗号分隔）、新增、编辑、删除。
 * 确定后：is_need_commit 时把所选赞助商保存到活动 "id"，再通知上一页刷新；否则把所选 id 和名称广播给上一页。
 */
public class SponsorActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private Button save;
    private SponsorRecyclerListAdater adapter;
    /**
     * Backing list shared with the adapter; every change to it is followed by a notify call.
     */
    private List<SponsorEntity> list = new ArrayList<>();
    /**
     * Ids chosen by the caller; getData uses them to set each fetched row's selected flag.
     */
    private List<String> selectIds;
    /**
     * Admin account loaded from the local DAO; its activity_account_id is sent with every request.
     */
    private ActivityAdminUserEntity user;
    private ActivityAdminUserDAOHelper userDAOHelper;
    private LabelBroadcastReceiver labelBroadcastReceiver;

    @Override
    protected void setView() {
        setContentView(R.layout.a18_activity_sponsor);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        save = (Button) findViewById(R.id.save);
    }

    @Override
    protected void initData() {
        userDAOHelper = new ActivityAdminUserDAOHelper(this);
        user = userDAOHelper.getUser();
        // Splits the caller's comma-separated ids, so "3,7" gives ["3","7"]. Copying into an
        // ArrayList makes the list growable, unlike the fixed-size Arrays.asList view.
        selectIds = new ArrayList<>(Arrays.asList(StrUtil.getEmptyStr(getIntent().getStringExtra("data")).split(",")));
        topBar.setTitleText(StrUtil.isEmpty(getIntent().getStringExtra("title")) ? "赞助商" : getIntent().getStringExtra("title"));
        topBar.setRightText("新增");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(SponsorActivity.this, true);
            }

            @Override
            public void rightBtnClick() {
                Intent intent = new Intent(SponsorActivity.this, AddOrEditSponsorActivity.class);
                // The add screen reports back to this action, which is the one
                // labelBroadcastReceiver listens on.
                intent.putExtra("BroadcastReceiver", getMyClassName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void addLisener() {
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        recycler.setGridLayout(1);
        // Load-more is turned off; onLoadMore below only stops the spinner if it is ever started.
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
        adapter = new SponsorRecyclerListAdater(this, list);
        // One listener serves both the row and its check view, so tapping either toggles the same
        // flag, and only that row is redrawn.
        MyRecyclerViewItemClickL check = new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                list.get(postion).setSelect(!list.get(postion).isSelect());
                adapter.notifyItemChanged(postion);
            }
        };
        adapter.setMyRecyclerViewItemClickL(check);
        adapter.setCheckViewItemClickL(check);
        adapter.setEditViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(SponsorActivity.this, AddOrEditSponsorActivity.class);
                intent.putExtra("isEdit", true);
                // The entity itself is passed, so the edit screen opens with the row's current
                // values.
                intent.putExtra("data", list.get(postion));
                intent.putExtra("BroadcastReceiver", getMyClassName());
                startActivity(intent);
            }
        });
        adapter.setDeleteViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                delete(list.get(postion));
            }
        });
        recycler.setAdapter(adapter);
        getData();
        // Handles a sponsor saved by the add/edit screen. A row with the same sponsor_id is
        // replaced, but its selected flag is copied onto the incoming entity first. An id not in
        // the list counts as new: it is appended and scrolled into view.
        labelBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                SponsorEntity entity = intent.getParcelableExtra("data");
                if (intent.getBooleanExtra("need_refresh", false) && entity != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getSponsor_id().equals(entity.getSponsor_id())) {
                            entity.setSelect(list.get(i).isSelect());
                            list.set(i, entity);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    list.add(entity);
                    adapter.notifyDataSetChanged();
                    smoothMoveToPosition(recycler.getRecyclerView(), list.size() - 1);
                }
            }
        }, this);
        // Registered after the adapter exists, because the callback updates it; onDestroy
        // unregisters it.
        registerReceiver(labelBroadcastReceiver, new IntentFilter(getMyClassName()));
    }

    private void getData() {
        // With no admin account loaded nothing is requested, but the refresh indicator is still
        // stopped so it does not spin on.
        if (user == null || StrUtil.isEmpty(user.getActivity_account_id())) {
            MyToast.makeText(this, "请先登录", 0);
            recycler.setPullLoadMoreCompleted();
            return;
        }
        new MyRequest("https://www.sponsorapp.example/appActivity/selectActivitySponsor", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("activity_account_id", user.getActivity_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject obj = JSON.parseObject(result);
                        if (obj.getBoolean("result")) {
                            // The list is replaced only on a successful result, so a failed reload
                            // keeps the old rows. Selection is rebuilt from selectIds, the ids
                            // first passed in, not from checks the user has changed since.
                            list.clear();
                            for (SponsorEntity entity : JSON.parseArray(obj.getString("data"), SponsorEntity.class)) {
                                entity.setSelect(selectIds.contains(entity.getSponsor_id()));
                                list.add(entity);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // onFinished runs whether the request succeeds or fails, so the pull
                        // indicator always stops.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    private void delete(final SponsorEntity entity) {
        new MyRequest("https://www.sponsorapp.example/appActivity/deleteActivitySponsor", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("删除中..").setOtherErrorShowMsg("删除失败")
                .addStringParameter("sponsor_id", entity.getSponsor_id())
                .addStringParameter("activity_account_id", user.getActivity_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject obj = JSON.parseObject(result);
                        MyToast.makeText(SponsorActivity.this, obj.getString("message"), 0);
                        if (obj.getBoolean("result")) {
                            // entity is the same object taken from the list, so remove finds it;
                            // the row stays if the server refuses.
                            list.remove(entity);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void commit() {
        // Ids and names are appended together, so both strings list the same sponsors in the same
        // order, for example "3,7" and "A,B". With nothing selected, both strings are empty.
        StringBuilder ids = new StringBuilder(), names = new StringBuilder();
        for (SponsorEntity entity : list) {
            if (entity.isSelect()) {
                ids.append(ids.length() > 0 ? "," : "").append(entity.getSponsor_id());
                names.append(names.length() > 0 ? "," : "").append(entity.getSponsor_name());
            }
        }
        // If the caller did not ask for is_need_commit, the choice is returned at once and no
        // request is made.
        if (!getIntent().getBooleanExtra("is_need_commit", false)) {
            sendResult(ids.toString(), names.toString());
            return;
        }
        if (user == null) {
            MyToast.makeText(this, "请先登录", 0);
            return;
        }
        // Copied into final locals so the callback broadcasts exactly what was sent, even if the
        // checks change while the request runs.
        final String idStr = ids.toString(), nameStr = names.toString();
        new MyRequest("https://www.sponsorapp.example/appActivity/editActivitySponsorId", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("保存中..").setOtherErrorShowMsg("保存失败")
                .addStringParameter("activity_id", getIntent().getStringExtra("id"))
                .addStringParameter("sponsor_id", idStr)
                .addStringParameter("activity_account_id", user.getActivity_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject obj = JSON.parseObject(result);
                        MyToast.makeText(SponsorActivity.this, obj.getString("message"), 0);
                        if (obj.getBoolean("result")) {
                            sendResult(idStr, nameStr);
                        }
                    }
                });
    }

    private void sendResult(String ids, String names) {
        // With no action supplied the screen still closes, just without reporting back.
        String action = getIntent().getStringExtra("BroadcastReceiver");
        if (!StrUtil.isEmpty(action)) {
            Intent intent = new Intent(action);
            intent.putExtra("need_refresh", true);
            intent.putExtra("id", ids);
            intent.putExtra("data", names);
            sendBroadcast(intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover a helper or receiver that was never created.
        if (userDAOHelper != null) userDAOHelper.closeDB();
        if (labelBroadcastReceiver != null) unregisterReceiver(labelBroadcastReceiver);
    }
}
