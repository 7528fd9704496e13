/*
 * Lists the user's albums in pages of 20. getData(true) fetches from offset 0 and getData(false)
 * fetches from limitStart. limitStart tracks how many server albums the list holds, and the
 * broadcast receiver adjusts it on adds and deletes so the next offset stays aligned. Tapping an
 * album opens its content, or in add-works mode broadcasts it and closes. The more menu leads to
 * edit, settings or delete. Delete posts to the server and then broadcasts
 * photo_broadcast_intentfilter with isDelete, which this screen and MyPhotoRecyContentActivity
 * both handle.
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
import com.example.kstxservice.adapter.MyPhotoRecyClerListAdater;
import com.example.kstxservice.entity.CorrelationServiceTypeEnum;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 我的相册列表：新建、打开、编辑、设置、删除相册；is_txsg_events_add_works 时点相册把它加到活动
 */
public class MyPhotoRecyListActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    private ImageButton add;
    private PullLoadMoreRecyclerView recyclerView;
    private MyPhotoRecyClerListAdater adapter;
    /**
     * The same list instance is passed to the adapter, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<PhotosHistorieseEntity> list = new ArrayList<>();
    /**
     * Read once from the intent. When true, tapping an album sends it back to the event by
     * broadcast instead of opening it, and the title comes from the intent.
     */
    private boolean is_txsg_events_add_works;
    /**
     * The offset for the next page. For example, after two full pages it is 40; a broadcast add
     * makes it 41 and a delete brings it back to 40.
     */
    private int limitStart = 0;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_audio_recy_list);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        add = (ImageButton) findViewById(R.id.add);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        is_txsg_events_add_works = getIntent().getBooleanExtra("is_txsg_events_add_works", false);
        topBar.setTitle(is_txsg_events_add_works ? getIntent().getStringExtra("title") : "我的相册");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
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
        adapter = new MyPhotoRecyClerListAdater(this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the shared list the adapter was built on.
                PhotosHistorieseEntity entity = list.get(position);
                if (is_txsg_events_add_works) {
                    // The album goes out under "data" on the add-works action, and the screen
                    // finishes at once so the user returns to the event.
                    Intent intent = new Intent("txsg_events_add_works_broadcast_intentfilter");
                    intent.putExtra("data", entity);
                    sendMyBroadCast(intent);
                    myFinish();
                    return;
                }
                Intent intent = new Intent(getMyContext(), MyPhotoRecyContentActivity.class);
                intent.putExtra("title", entity.getGalary_title());
                intent.putExtra("PhotosHistorieseEntity", entity);
                intent.putExtra("ispublic", false);
                myStartActivity(intent);
            }
        });
        adapter.setMoreClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                // The adapter passes the row's entity as data, which is cast back here.
                showMoreMenu((PhotosHistorieseEntity) data);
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
        // When need_to_createpage is set, the create screen opens immediately. The list still
        // loads underneath, so it is filled when the user returns.
        if (getIntent().getBooleanExtra("need_to_createpage", false)) {
            goCreate();
        }
        getData(true);
    }

    private void goCreate() {
        Intent intent = new Intent(getMyContext(), CreateAndEditMyPhotoActivity.class);
        intent.putExtra("title", "新建相册");
        intent.putExtra("isEdit", false);
        // The mode is forwarded so the create screen knows whether it was reached from an event.
        intent.putExtra("is_txsg_events_add_works", is_txsg_events_add_works);
        myStartActivity(intent);
    }

    private void showMoreMenu(final PhotosHistorieseEntity entity) {
        BottomMenuListPopupWindow bMPW = new BottomMenuListPopupWindow();
        final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
        itemList.add(bMPW.new BottomMenuEntity("编辑"));
        itemList.add(bMPW.new BottomMenuEntity("设置"));
        itemList.add(bMPW.new BottomMenuEntity("删除", -703677));
        bMPW.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int pos) {
                // The choice is made by title. Anything other than "编辑" and "设置" is the delete
                // entry.
                String title = itemList.get(pos).getTitle();
                if (title.equals("编辑")) {
                    Intent intent = new Intent(getMyContext(), CreateAndEditMyPhotoActivity.class);
                    intent.putExtra("title", "编辑相册");
                    intent.putExtra("isEdit", true);
                    intent.putExtra("PhotosHistorieseEntity", entity);
                    myStartActivity(intent);
                } else if (title.equals("设置")) {
                    Intent intent = new Intent(getMyContext(), StroyPhotoVideoAudioSetActivity.class);
                    intent.putExtra("event_type", CorrelationServiceTypeEnum.SERVICE_TYPE_PHOTO.getType());
                    intent.putExtra("event_id", entity.getGalary_id());
                    intent.putExtra("Action", "set");
                    // Names the action the settings screen is given. This activity and
                    // MyPhotoRecyContentActivity both register for that action.
                    intent.putExtra("BroadcastReceiver", "photo_broadcast_intentfilter");
                    myStartActivity(intent);
                } else {
                    ConnectSetDialog.showCustom(getMyContext(), "温馨提示", "是否确认删除相册及其中的照片？", "删除",
                            new DialogCallBackAbstract() {
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    // The request is started and the dialog is dismissed at once,
                                    // without waiting for the response.
                                    deleteGalary(entity);
                                    super.setCancelCallBack(dialog);
                                }
                            }, "取消", null);
                }
            }
        }, null);
    }

    private void deleteGalary(final PhotosHistorieseEntity entity) {
        // Stops when there is no logged-in user.
        if (userIsNull(true)) {
            return;
        }
        new MyRequest("http://www.app-host.example/appusergalary/deleteGalary", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("删除中..").setOtherErrorShowMsg("删除失败")
                .addStringParameter("galary_id", entity.getGalary_id())
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String resultStr) {
                        JSONObject json = JSON.parseObject(resultStr);
                        showToastShortTime(json.getString("message"));
                        // The list is not changed here. Removal happens when this screen's own
                        // receiver gets the broadcast, and the same broadcast closes an open
                        // content screen for this album.
                        if (json.getBoolean("result")) {
                            Intent intent = new Intent("photo_broadcast_intentfilter");
                            intent.putExtra("isDelete", true);
                            intent.putExtra("data", entity);
                            sendMyBroadCast(intent);
                        }
                    }
                });
    }

    @Override
    protected void registerBroadCast() {
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                PhotosHistorieseEntity entity = intent.getParcelableExtra("data");
                // Broadcasts without an album or galary_id are ignored.
                if (entity == null || StrUtil.isEmpty(entity.getGalary_id())) {
                    return;
                }
                if (intent.getBooleanExtra("isAdd", false)) {
                    // A new album goes to the top, and limitStart counts it so the next page
                    // offset still equals the number of server rows held.
                    list.add(0, entity);
                    limitStart++;
                    adapter.notifyDataSetChanged();
                    return;
                }
                // The album is found by a linear search on galary_id. If nothing matches, for
                // example an album on a page not yet loaded, the broadcast has no effect.
                for (int i = 0; i < list.size(); i++) {
                    if (entity.getGalary_id().equals(list.get(i).getGalary_id())) {
                        if (intent.getBooleanExtra("isDelete", false)) {
                            list.remove(i);
                            // The offset is decreased so the next load-more does not skip an
                            // album.
                            limitStart--;
                        } else {
                            // Other broadcasts, such as edits, replace the entry in place.
                            list.set(i, entity);
                        }
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }, new IntentFilter("photo_broadcast_intentfilter"));
    }

    private void getData(final boolean isRefresh) {
        new MyRequest("http://www.app-host.example/appusergalary/usergalary", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("获取数据中..").setOtherErrorShowMsg("相册获取失败")
                .addStringParameter("account_id", getUserID())
                .addStringParameter("limit", "20")
                .addStringParameter("limitStart", isRefresh ? "0" : String.valueOf(limitStart))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject json = JSON.parseObject(arg0);
                        if (!json.getBoolean("result")) {
                            showToastShortTime(json.getString("message"));
                            return;
                        }
                        List<PhotosHistorieseEntity> result = JSON.parseArray(json.getString("data"), PhotosHistorieseEntity.class);
                        // The list is cleared only after a successful response, so a failed
                        // refresh keeps the rows already shown.
                        if (isRefresh) {
                            list.clear();
                            limitStart = 0;
                        }
                        if (result == null || result.isEmpty()) {
                            // On a refresh, an empty result means the user has no albums yet. On a
                            // load-more, it means there are no further pages.
                            showToastShortTime(isRefresh ? "还没有相册，点击“+”新建" : "没有更多数据了");
                        } else {
                            list.addAll(result);
                            // For example, with limitStart at 20 and a page of 7 albums returned,
                            // limitStart becomes 27.
                            limitStart += result.size();
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }
}
