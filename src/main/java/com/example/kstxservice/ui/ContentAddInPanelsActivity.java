/*
 * Lists the panels of one official history page by page and lets the user add a tapped panel to an
 * archive record identified by the launching intent. initData loads the user from a local database
 * and builds the adapter. executeMoreMethod fetches the first page, and pull-refresh or load-more
 * fetch further pages into the same list. Tapping an item posts the save. On success, the activity
 * broadcasts the result on the action named by the caller, then finishes every activity in
 * activityMap and itself. The database opened in initData is closed in onDestroy.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MyPanelsCatalogueRecyclerListAdater;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;

public class ContentAddInPanelsActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private PullLoadMoreRecyclerView recycler;

    MyPanelsCatalogueRecyclerListAdater catalogueAdapter;
    private List<HistoryMuseumPanelsEntity> list;

    public UserEntity user;
    public FamilyLiteOrm mDatabase;

    private String historyMusemId = "";

    /**
     * Static registry of activities to close after a successful save; entries are added and
     * removed outside this class, and it is only read here.
     */
    public static Map<String, Activity> activityMap = new HashMap<>();

    /**
     * Offset of the next page; it starts at 0 and grows by 20 after each non-empty page.
     */
    int sourcelimitStart = 0;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_content_add_in_panels);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitleText("展板目录");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                getMyActivity().finish();
            }

            @Override
            public void rightBtnClick() {
            }
        });

        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {

        // Opened here and closed in onDestroy; the user read from it gives the sys_account_id
        // every request needs.
        mDatabase = new FamilyLiteOrm(this, "User.db");
        user = mDatabase.getUser(UserEntity.class);

        list = new ArrayList<>();
        initAdapter();
    }

    private void initAdapter() {
        // The adapter shares the list instance, so appending to list and notifying it updates the
        // rows.
        catalogueAdapter = new MyPanelsCatalogueRecyclerListAdater(getMyActivity(), list, (HistoryMuseumEntity) getMyIntent().getParcelableExtra("data"));

        /**
         * 单列网格，即列表样式
         */
        recycler.setGridLayout(1);
        // Refresh and load-more both call getData, which appends the page at the current offset.
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                getData();
            }
        });

        // The list is empty at this point, so pull-refresh starts enabled until the first page
        // arrives.
        if (list != null && list.size() > 0) {
            recycler.setPullRefreshEnable(false);
        } else {
            recycler.setPullRefreshEnable(true);
        }
        recycler.setPushRefreshEnable(true);
        catalogueAdapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // The tapped position indexes the sorted list, which is the order the adapter
                // displays.
                savePanels(list.get(postion));
            }
        });

        recycler.setAdapter(catalogueAdapter);
    }


    @Override
    protected void executeMoreMethod() {
        getData();
    }

    /**
     * 获取展板目录
     */
    private void getData() {
        // Without a logged-in user no request is made; a toast asks the user to log in.
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            showToastShortTime("请先登录");
            return;
        }

        // Fetches 20 items starting at sourcelimitStart for the history id passed in the intent's
        // "id" extra.
        new MyRequest("http://www.app-server.example/appUserPanels/selectDownPanelsList", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", user.getSys_account_id()) //	用户id
                .addStringParameter("limit", String.valueOf(20))//	每页数据条数（int类型）
                .addStringParameter("limitStart", String.valueOf(sourcelimitStart))//	起始位置（int类型）
                .addStringParameter("official_history_id", getMyIntent().getStringExtra("id"))
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        if (obj.getBoolean("result")) {

                            List<HistoryMuseumPanelsEntity> listResult = JSON.parseArray(obj.getString("data"), HistoryMuseumPanelsEntity.class);
                            if (listResult != null && listResult.size() > 0) {
                                list.addAll(listResult);

                                // The offset grows by a full 20 even for a short page, e.g. 7
                                // items from offset 0 set it to 20.
                                addSourceLoadMore();
                                // The whole list is re-sorted by HistoryMuseumPanelsEntity's
                                // natural order after every append, so new items may land between
                                // older ones.
                                Collections.sort(list);
                                catalogueAdapter.notifyDataSetChanged();
                                // 刷新的话就不打开
                                recycler.setPullRefreshEnable(false);
                            } else {

                                // An empty page leaves the offset unchanged, so another load-more
                                // asks for the same position again.
                                MyToast.makeText(getMyActivity(), "没有更多展板了", 0);
                            }
                        } else {
                            MyToast.makeText(getMyActivity(), obj.getString("message"), 0);
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Called on success and on failure, so the pull or load spinner always
                        // stops.
                        recycler.setPullLoadMoreCompleted();
                    }

                });
    }


    /**
     * 保存展板到档案
     */
    private void savePanels(HistoryMuseumPanelsEntity historyMuseumPanelsEntity) {
        // Same login guard as getData, checked before posting the save.
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            showToastShortTime("请先登录");
            return;
        }

        new MyRequest("http://www.app-server.example/appUserPanels/goDownInHistory", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", user.getSys_account_id()) //	用户id
                .addStringParameter("official_history_id", historyMuseumPanelsEntity.getOfficial_history_id())
                .addStringParameter("panels_id", historyMuseumPanelsEntity.getPanels_id())
                .addStringParameter("event_type", getMyIntent().getStringExtra("event_type"))
                .addStringParameter("event_id", getMyIntent().getStringExtra("event_id"))
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        showToastShortTime(obj.getString("message"));
                        if (obj.getBoolean("result")) {

                            List<HistoryMuseumPanelsEntity> listResult = JSON.parseArray(obj.getString("data"), HistoryMuseumPanelsEntity.class);
                            if (listResult != null && listResult.size() > 0) {
                                // 通知界面刷新
                                Intent intent = new Intent();
                                // The receiver is expected to read need_refresh and the saved
                                // panels under "data", matching the pattern
                                // CompleteUserInfoActivity uses for its own broadcasts.
                                intent.putExtra("need_refresh", true);
                                intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) listResult);
                                intent.setAction(getMyActivity().getIntent().getStringExtra("BroadcastReceiver"));
                                // If the caller passed an "Action" extra, its value becomes an
                                // extra key set to true, so the receiver can tell which flow sent
                                // this.
                                String action = getMyIntent().getStringExtra("Action");
                                if (!StrUtil.isEmpty(action)) {
                                    intent.putExtra(action, true);
                                }
                                sendMyBroadCast(intent);
                                // Each finish is wrapped separately so one failing entry does not
                                // stop the others from closing.
                                for (Map.Entry<String, Activity> e : activityMap.entrySet()) {
                                    try {
                                        e.getValue().finish();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                myFinish();
                            } else {

                                MyToast.makeText(getMyActivity(), "载入失败", 0);
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Stops the list's loading indicator after the save request too, whatever
                        // its outcome.
                        recycler.setPullLoadMoreCompleted();
                    }

                });
    }


    private void addSourceLoadMore() {
        // Page size 20 matches the limit sent in getData; change both together.
        sourcelimitStart += 20;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mDatabase is null if onDestroy runs before initData.
        if (mDatabase != null) {
            mDatabase.closeDB();
        }
    }
}
