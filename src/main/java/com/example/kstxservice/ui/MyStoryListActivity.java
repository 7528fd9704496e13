/*
 * Lists the user's stories, merging local drafts from StoryDBHelper with stories from the server.
 * Drafts have no timeline_event_id and are identified by UUID_DB. indexOf matches entries by
 * whichever identifier applies, and removeStory and putStory use it to keep the shared list in
 * step with broadcasts and deletions. Drafts are deleted only from the local database, while
 * synced stories are deleted through the server. In add-works mode, tapping a synced story
 * broadcasts it to the event. The database helper opened in initData is closed in onDestroy.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MyStoryListAdapter;
import com.example.kstxservice.dbhelper.StoryDBHelper;
import com.example.kstxservice.entity.CorrelationServiceTypeEnum;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的记事：本地草稿（未同步）在前，已同步的记事在后；新建、编辑、设置、删除；从活动进入时点击记事添加至活动
 */
public class MyStoryListActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private ImageButton add;
    private PullLoadMoreRecyclerView recyclerView;
    private MyStoryListAdapter adapter;
    /**
     * After a successful load it holds the drafts first and then the server stories. The adapter
     * wraps this same instance.
     */
    private List<StoryEntity> list;
    /**
     * Opened in initData and closed in onDestroy.
     */
    private StoryDBHelper storyDBHelper;
    private boolean is_txsg_events_add_works;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_story_list);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        add = findViewById(R.id.add);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        is_txsg_events_add_works = getMyIntent().getBooleanExtra("is_txsg_events_add_works", false);
        String title = getMyIntent().getStringExtra("title");
        topBar.setTitleText(StrUtil.isEmpty(title) ? "我的记事" : title);
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
        });
        // Creating stories is hidden when the screen is picking works for an event.
        add.setVisibility(is_txsg_events_add_works ? View.GONE : View.VISIBLE);
        storyDBHelper = new StoryDBHelper(getMyContext());
        list = new ArrayList<>();
        recyclerView.setGridLayout(1);
        recyclerView.setPushRefreshEnable(false);
        recyclerView.setPullRefreshEnable(true);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                recyclerView.setPullLoadMoreCompleted();
            }
        });
        adapter = new MyStoryListAdapter(this, list);
        adapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                onStoryClick((StoryEntity) data);
            }
        });
        adapter.setMoreClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                showMoreMenu((StoryEntity) data);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void addLisener() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goCreate();
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        // When need_to_createpage is set, the create screen opens immediately, and the list still
        // loads for when the user returns.
        if (getMyIntent().getBooleanExtra("need_to_createpage", false)) {
            goCreate();
        }
        getData();
    }

    private void goCreate() {
        Intent intent = new Intent(getMyContext(), CreateAndEditStoryActivity.class);
        intent.putExtra("title", "新建记事");
        intent.putExtra("isEdit", false);
        intent.putExtra("canEdit", true);
        // "isAdd" here and "isEdit" in goEdit tell the editor which mode it is in.
        intent.putExtra("Action", "isAdd");
        myStartActivity(intent);
    }

    private void goEdit(StoryEntity entity) {
        Intent intent = new Intent(getMyContext(), CreateAndEditStoryActivity.class);
        intent.putExtra("story_id", entity.getTimeline_event_id());
        intent.putExtra("title", entity.getTimeline_event_title());
        intent.putExtra("isEdit", true);
        intent.putExtra("canEdit", true);
        intent.putExtra("Action", "isEdit");
        // The entity is passed as well, since a draft has no story_id for the editor to load by.
        intent.putExtra("data", entity);
        myStartActivity(intent);
    }

    private void onStoryClick(final StoryEntity entity) {
        // A draft exists only locally. It cannot be added to an event, and tapping it outside
        // add-works mode opens the editor.
        if (StrUtil.isEmpty(entity.getTimeline_event_id())) {
            if (is_txsg_events_add_works) {
                showToastShortTime("记事未同步，无法添加");
            } else {
                goEdit(entity);
            }
        } else if (is_txsg_events_add_works) {
            ConnectSetDialog.showCustom(getMyContext(), "温馨提示", "是否确认添加该作品至活动？", "添加", new DialogCallBackAbstract() {
                @Override
                public void onClick(AlertDialog dialog) {
                    // The synced story goes out under "data" on the add-works action, then the
                    // dialog is dismissed and the screen closes.
                    Intent intent = new Intent();
                    intent.setAction("txsg_events_add_works_broadcast_intentfilter");
                    intent.putExtra("data", entity);
                    sendMyBroadCast(intent);
                    super.setCancelCallBack(dialog);
                    myFinish();
                }
            }, "取消", null);
        } else {
            // A synced story opens its detail page with editing allowed.
            Intent intent = new Intent(getMyContext(), StoryDetailActivity.class);
            intent.putExtra("story_id", entity.getTimeline_event_id());
            intent.putExtra("title", entity.getTimeline_event_title());
            intent.putExtra("isEdit", true);
            intent.putExtra("canEdit", true);
            myStartActivity(intent);
        }
    }

    private void showMoreMenu(final StoryEntity entity) {
        BottomMenuListPopupWindow bMPW = new BottomMenuListPopupWindow();
        final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
        itemList.add(bMPW.new BottomMenuEntity("编辑"));
        // "设置" is offered only for synced stories, because the settings screen is keyed by
        // event_id.
        if (!StrUtil.isEmpty(entity.getTimeline_event_id())) {
            itemList.add(bMPW.new BottomMenuEntity("设置"));
        }
        itemList.add(bMPW.new BottomMenuEntity("删除", -703677));
        bMPW.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int pos) {
                String title = itemList.get(pos).getTitle();
                if (title.equals("编辑")) {
                    goEdit(entity);
                } else if (title.equals("设置")) {
                    Intent intent = new Intent(getMyContext(), StroyPhotoVideoAudioSetActivity.class);
                    intent.putExtra("event_type", CorrelationServiceTypeEnum.SERVICE_TYPE_STORY.getType());
                    intent.putExtra("event_id", entity.getTimeline_event_id());
                    intent.putExtra("Action", "set");
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    myStartActivity(intent);
                } else {
                    ConnectSetDialog.showCustom(getMyContext(), "温馨提示", "是否确认删除？", "删除", new DialogCallBackAbstract() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            deleteStory(entity);
                            super.setCancelCallBack(dialog);
                        }
                    }, "取消", null);
                }
            }
        }, null);
    }

    private void deleteStory(final StoryEntity entity) {
        // A draft is removed from the local database and the list without any request.
        if (StrUtil.isEmpty(entity.getTimeline_event_id())) {
            storyDBHelper.deleteByUUID_DB(entity);
            removeStory(entity);
            return;
        }
        new MyRequest("http://www.app-server.example/appStory/deleteStory", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("删除中..").setOtherErrorShowMsg("删除失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("timeline_id", entity.getTimeline_id())
                .addStringParameter("info_timeline_id", entity.getTimeline_id())
                .addStringParameter("timeline_event_id", entity.getTimeline_event_id())
                .addStringParameter("info_account_id", getUserID())
                .addStringParameter("type", "1")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        showToastShortTime(obj.getString("message"));
                        if (obj.getBoolean("result")) {
                            // The story is removed from the list only when the server confirms the
                            // deletion.
                            removeStory(entity);
                        }
                    }
                });
    }

    /** 在列表中的位置：有服务器 id 按 id，否则按本地 UUID_DB */
    private int indexOf(StoryEntity entity) {
        for (int i = 0; i < list.size(); i++) {
            StoryEntity o = list.get(i);
            // A draft matches only another draft with the same non-empty UUID_DB, and a synced
            // story matches by timeline_event_id. For example, a draft with UUID "u1" does not
            // match a server story that also carries "u1", because that entry has an event id. If
            // nothing matches, the result is -1.
            boolean same = StrUtil.isEmpty(entity.getTimeline_event_id())
                    ? !StrUtil.isEmpty(entity.getUUID_DB()) && entity.getUUID_DB().equals(o.getUUID_DB()) && StrUtil.isEmpty(o.getTimeline_event_id())
                    : entity.getTimeline_event_id().equals(o.getTimeline_event_id());
            if (same) {
                return i;
            }
        }
        return -1;
    }

    private void removeStory(StoryEntity entity) {
        int i = indexOf(entity);
        if (i >= 0) {
            list.remove(i);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces a matching entry, or when addIfMissing is true inserts the story at the top. If
     * neither applies, the list is left unchanged.
     */
    private void putStory(StoryEntity entity, boolean addIfMissing) {
        int i = indexOf(entity);
        if (i >= 0) {
            list.set(i, entity);
        } else if (addIfMissing) {
            list.add(0, entity);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("story_broadcast_intentfilter");
        intentFilter.addAction("story_db_broadcast_intentfilter");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                StoryEntity entity = intent.getParcelableExtra("data");
                // An entity with neither identifier could never be matched by indexOf, so it is
                // ignored.
                if (entity == null || (StrUtil.isEmpty(entity.getTimeline_event_id()) && StrUtil.isEmpty(entity.getUUID_DB()))) {
                    return;
                }
                if ("story_db_broadcast_intentfilter".equals(intent.getAction())) {
                    // Database broadcasts always describe drafts, so the id is cleared to make
                    // indexOf match by UUID_DB.
                    entity.setTimeline_event_id(null);
                }
                if (intent.getBooleanExtra("isDelete", false)) {
                    removeStory(entity);
                } else if (intent.getBooleanExtra("isAdd", false) || intent.getBooleanExtra("isEdit", false) || intent.getBooleanExtra("set", false)) {
                    // A "set" broadcast only updates an existing entry, while add and edit
                    // broadcasts may insert a new one at the top.
                    putStory(entity, !intent.getBooleanExtra("set", false));
                }
            }
        }, intentFilter);
    }

    private void getData() {
        if (userIsNull(true)) {
            recyclerView.setPullLoadMoreCompleted();
            return;
        }
        // A one-element array, so the anonymous callback can record success for onFinished to
        // read.
        final boolean[] loaded = {false};
        new MyRequest("http://www.story-app.example/appStory/getTimeEvent", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("获取记事中..").setOtherErrorShowMsg("获取记事失败..")
                .addStringParameter("timeline_id", getUser_2().getTimeline_id())
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        if (obj.getBoolean("result")) {
                            loaded[0] = true;
                            list.clear();
                            // The list is rebuilt with the drafts first and the server stories
                            // after them.
                            List<StoryEntity> drafts = storyDBHelper.findStoryListByDescWithUser(getUserID());
                            if (drafts != null) {
                                list.addAll(drafts);
                            }
                            List<StoryEntity> result = JSON.parseArray(obj.getString("data"), StoryEntity.class);
                            if (result != null) {
                                list.addAll(result);
                            }
                            adapter.notifyDataSetChanged();
                            // The hint appears only when there are neither drafts nor server
                            // stories.
                            if (list.isEmpty()) {
                                showToastShortTime("暂无记事，点击右下角新建");
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // When no successful result arrived, the server stories already shown are
                        // kept, and only the drafts are reloaded from the database and put at the
                        // top. For example, [d1, s1, s2] with d1 and d2 in the database becomes
                        // [d1, d2, s1, s2].
                        if (!loaded[0]) {
                            for (int i = list.size() - 1; i >= 0; i--) {
                                if (StrUtil.isEmpty(list.get(i).getTimeline_event_id())) {
                                    list.remove(i);
                                }
                            }
                            List<StoryEntity> drafts = storyDBHelper.findStoryListByDescWithUser(getUserID());
                            if (drafts != null) {
                                list.addAll(0, drafts);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // The indicator stops on every outcome.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in initData, after the base class has finished its own
        // teardown.
        storyDBHelper.closeDB();
    }
}
