/*
 * Lists the panels of one history museum, passed in as the data extra, in pages of 20 with
 * pull-to-refresh and load-more, and opens a panel's page when a row is tapped. Buttons lead to
 * panel search, museum editing, the museum QR code and the co-build info. The museum entity goes
 * into every outgoing intent and into the adapter. A broadcast can replace that entity, reload the
 * panel list, or close the page.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MyPanelsCatalogueRecyclerListAdater;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 我的馆的展板目录：新建展板、查看/编辑展板，以及搜索展板、编辑馆、馆二维码、共建信息的入口
 */
public class MyPanelsCatalogueActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private TextView search_tv, edit_tv, qrcode_tv, together_tv;
    private PullLoadMoreRecyclerView recycler;

    private HistoryMuseumEntity historyMuseumEntity;
    /**
     * Backing list shared with the adapter; its size is the offset used to request the next page.
     */
    private List<HistoryMuseumPanelsEntity> list = new ArrayList<>();
    private MyPanelsCatalogueRecyclerListAdater adapter;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_panels_catalogue);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        search_tv = findViewById(R.id.search_tv);
        edit_tv = findViewById(R.id.edit_tv);
        qrcode_tv = findViewById(R.id.qrcode_tv);
        together_tv = findViewById(R.id.together_tv);
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        historyMuseumEntity = getMyIntent().getParcelableExtra("data");
        topBar.setTitleText(historyMuseumEntity.getOfficial_history_name());
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("新建展板");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }

            @Override
            public void rightBtnClick() {
                goToCreatePanels();
            }
        });
        // 只有馆主能编辑馆；共建馆才有共建信息
        edit_tv.setVisibility(getUserID().equals(historyMuseumEntity.getSys_account_id()) ? View.VISIBLE : View.GONE);
        together_tv.setVisibility(historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER ? View.VISIBLE : View.GONE);

        adapter = new MyPanelsCatalogueRecyclerListAdater(getMyContext(), list, historyMuseumEntity);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(getMyContext(), MyHistoryMuseumPanelsActivity.class);
                // The cast picks the Parcelable overload of putExtra for the panel.
                intent.putExtra("HistoryMuseumPanelsEntity", (Parcelable) list.get(position));
                intent.putExtra("history_museum_entity", historyMuseumEntity);
                // Opened panels use the ascending sort mode, the same value goToCreatePanels
                // passes.
                intent.putExtra("sort_mode", "asc");
                myStartActivity(intent);
            }
        });
        recycler.setLinearLayout();
        recycler.setPullRefreshEnable(true);
        recycler.setPushRefreshEnable(true);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh requests from offset 0 and replaces the list; load-more appends the next
                // page.
                getData(false);
            }

            @Override
            public void onLoadMore() {
                getData(true);
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void addLisener() {
        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyContext(), HistoryMuseumPanelsTimelineSearchActivity.class);
                intent.putExtra("data", historyMuseumEntity);
                intent.putExtra("isEdit", true);
                myStartActivity(intent);
            }
        });
        edit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyContext(), CreateAndEditHistoryMuseumActivity.class);
                intent.putExtra("title", "编辑馆");
                intent.putExtra("isEdit", true);
                intent.putExtra("data", historyMuseumEntity);
                // registerBroadcast also adds this class name as an action, so a broadcast sent
                // under it reaches this page.
                intent.putExtra("BroadcastReceiver", getMyClassName());
                myStartActivity(intent);
            }
        });
        qrcode_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyContext(), HistoryMuseumQRCodeActivity.class);
                intent.putExtra("history_museum_entity", historyMuseumEntity);
                intent.putExtra("", historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER ?
                        HistoryMuseumQRCodeActivity.CREATE_TOGETHER_HISTORYMUSEUM : HistoryMuseumQRCodeActivity.CREATE_BYMYSELF_HISTORYMUSEUM);
                myStartActivity(intent);
            }
        });
        together_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyContext(), HistoryMuseumCreateByTogetherInfoActivity.class);
                intent.putExtra("data", historyMuseumEntity);
                intent.putExtra("ispublic", false);
                myStartActivity(intent);
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        getData(false);
        // A caller can ask through this flag for the create page to open at once; the first page
        // of panels is requested before that.
        if (getMyIntent().getBooleanExtra(HistoryMuseumPanelsEntity.IS_NEED_CREATE_NEW_PANELS, false)) {
            goToCreatePanels();
        }
    }

    private void goToCreatePanels() {
        Intent intent = new Intent(getMyContext(), CreateNewPanelsActivity.class);
        intent.putExtra("title", "新建展板");
        intent.putExtra("history_museum_entity", historyMuseumEntity);
        intent.putExtra("type", "isAdd");
        intent.putExtra("sort_mode", "asc");
        intent.putExtra("is_need_jump_page", true);
        myStartActivity(intent);
    }

    private void getData(final boolean isLoadMore) {
        new MyRequest("http://www.app-server.example/appUserPanels/selectDownPanelsList", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("展板获取失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("limit", String.valueOf(20))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        if (obj.getBoolean("result")) {
                            List<HistoryMuseumPanelsEntity> listResult = JSON.parseArray(obj.getString("data"), HistoryMuseumPanelsEntity.class);
                            // The list is cleared only after a successful response, so a failed
                            // refresh keeps the rows already shown.
                            if (!isLoadMore) {
                                list.clear();
                            }
                            if (listResult != null && listResult.size() > 0) {
                                list.addAll(listResult);
                            } else {
                                // An empty page shows a hint instead: that there are no more
                                // panels when loading more, or an invitation to create one when
                                // the first page is empty.
                                showToastShortTime(isLoadMore ? "没有更多展板了" : "还没有展板，点右上角新建展板");
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            showToastShortTime(obj.getString("message"));
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the refresh or load-more state once the request has finished.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    protected void registerBroadCast() {
        // Listens on three actions: museum updates, panel changes, and this class's own name.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("HistoryMuseumPanelsEntity");
        intentFilter.addAction("history_museum_entity");
        intentFilter.addAction(getMyClassName());
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if ("history_museum_entity".equals(intent.getAction())) {
                    HistoryMuseumEntity entity = intent.getParcelableExtra("history_museum_entity");
                    // An update is applied only when it has the same museum id; the new entity
                    // replaces the held one and is passed to the adapter, so later intents carry
                    // the updated museum.
                    if (entity != null && historyMuseumEntity.getOfficial_history_id().equals(entity.getOfficial_history_id())) {
                        historyMuseumEntity = entity;
                        adapter.setHistoryMuseumEntity(entity);
                        topBar.setTitleText(entity.getOfficial_history_name());
                        adapter.notifyDataSetChanged();
                    }
                } else if ("HistoryMuseumPanelsEntity".equals(intent.getAction())) {// 展板新建、编辑或删除
                    // Any panel create, edit or delete reloads the first page from scratch.
                    getData(false);
                } else if (intent.getBooleanExtra("need_finish", false)) {// 已不在共建馆中
                    myFinish();
                }
            }
        }, intentFilter);
    }
}
