/*
 * Shows the signed-in user's collected items in a pull-to-refresh list that loads 20 at a time,
 * and opens each item by its type. Tapping a story item opens its detail screen directly; album,
 * video and audio items are first fetched by id and open only when the server returns a usable
 * record. A broadcast receiver keeps the list in step with collect and cancel actions made
 * elsewhere, inserting new items at the top and removing cancelled ones. The shared list, the
 * adapter, the paging offset and the last tapped position are read by the receiver, the click
 * handler and the request callbacks alike.
 */
package com.example.kstxservice.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MyCollectListAdapter;
import com.example.kstxservice.entity.CollectEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MyCollectRecyListActivity extends BaseAppCompatActivity {

    /**
     * Header bar whose left button closes the screen; its right button is hidden and its click
     * handler does nothing.
     */
    private TopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    /**
     * Empty-state view, hidden at start and shown by setNoDataCL whenever the list is null or
     * empty.
     */
    private ConstraintLayout no_data_cl;

    private MyCollectListAdapter adapter;
    /**
     * Backing list that the adapter draws from; it is created in setRecyclerViewAdapter and is
     * changed in place so the adapter keeps the same reference.
     */
    private List<CollectEntity> list;
    /**
     * Offset sent with the next load-more request; it equals the number of items fetched since the
     * last refresh.
     */
    private int limitStart = 0;

    /**
     * Index of the item last tapped, or -1 when none; the cancel broadcast tries this index first
     * before searching by id.
     */
    private int currentClickPosition = -1;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_collect_recy_list);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        recycler = findViewById(R.id.recycler);
        no_data_cl = findViewById(R.id.no_data_cl);
        no_data_cl.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("收藏");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }

            @Override
            public void rightBtnClick() {

            }
        });
    }

    @Override
    protected void addLisener() {

    }

    @Override
    protected void executeMoreMethod() {
        // The adapter and the backing list must exist before getData runs, because its success
        // callback writes to both.
        setRecyclerViewAdapter();
        // The first load is a refresh, so the request asks for offset 0.
        getData(false);
    }

    @Override
    protected void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("collect_broadcast_intentfilter");

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the collect action is registered, but the action is still checked before
                // the extras are read.
                if (intent.getAction().equals("collect_broadcast_intentfilter")) {
                    CollectEntity object = intent.getParcelableExtra("data");
                    if (object != null) {
                        // A "collected" item goes to the top of the list; any other type value
                        // except "cancel_collected" is ignored.
                        if ("collected".equals(intent.getStringExtra("type"))) {
                            list.add(0, object);
                            adapter.notifyItemInserted(0);
                            setNoDataCL();
                        } else if ("cancel_collected".equals(intent.getStringExtra("type"))) {

                            // the last clicked position may be stale, so look the item up by its id
                            if (currentClickPosition < 0 || currentClickPosition >= list.size()
                                    || !list.get(currentClickPosition).getCollect_id().equals(object.getCollect_id())) {
                                // The tapped index is reset before the scan so that a missing id
                                // leaves it at -1 and nothing is removed; for example, tapping
                                // index 3 and then receiving a new item at the top moves that item
                                // to 4, the id check fails, and the scan finds 4.
                                currentClickPosition = -1;
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getCollect_id().equals(object.getCollect_id())) {
                                        currentClickPosition = i;
                                        break;
                                    }
                                }
                            }

                            if (currentClickPosition != -1) {
                                // Removing by index and then notifying that same index keeps the
                                // adapter's row count equal to the list size.
                                list.remove(currentClickPosition);
                                adapter.notifyItemRemoved(currentClickPosition);
                            }
                            // Called even when nothing was removed, so the empty-state view
                            // matches the list after the last item is cancelled.
                            setNoDataCL();

                        }
                    }
                }
            }
        };

        registerReceiver(receiver, intentFilter);
    }

    /**
     * 设置无数据图标的显示
     */
    private void setNoDataCL() {
        if (list == null || list.size() <= 0) {
            no_data_cl.setVisibility(View.VISIBLE);
        } else {
            no_data_cl.setVisibility(View.GONE);
        }
    }

    private void setRecyclerViewAdapter() {
        // Sets a vertical linear layout before the listeners and adapter are attached.
        recycler.setLinearLayout();

        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Pull-down reloads from offset 0 and replaces the list; pull-up appends the page
                // that starts at limitStart.
                getData(false);
            }

            @Override
            public void onLoadMore() {
                getData(true);
            }
        });

        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);

        // Created here rather than in the field declaration, so the receiver and setNoDataCL only
        // see a non-null list once this method has run.
        list = new ArrayList<>();

        adapter = new MyCollectListAdapter(getMyActivity(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // Stored before navigating so a later cancel broadcast can remove this row without
                // searching the list.
                currentClickPosition = postion;

                CollectEntity object = list.get(postion);
                // Type codes are compared as strings; each check is separate, and an unknown code
                // only records the tapped position.
                if ("1".equals(object.getType())) {
                    // Stories need no lookup: the event id and title are passed straight to the
                    // detail screen.
                    Intent intent = new Intent(getMyContext(), StoryDetailActivity.class);
                    intent.putExtra("story_id", object.getEvent_id());
                    intent.putExtra("title", object.getTitle());
                    myStartActivity(intent);

                }
                //类型：1 故事，2 相册，3 视频，4 音频
                if ("2".equals(object.getType())) {
                    // Albums, videos and audio are looked up by the event id before any screen
                    // opens, so an item the server no longer returns shows a toast instead.
                    getPhotosHistorieseData(object.getEvent_id());
                }
                if ("3".equals(object.getType())) {
                    getVideoData(object.getEvent_id());
                }
                if ("4".equals(object.getType())) {
                    getAudioData(object.getEvent_id());
                }
            }

        });
        recycler.setAdapter(adapter);
    }


    /**
     * Fetches one album by id with a progress dialog and opens the album screen only if the parsed
     * record has a non-empty album id.
     */
    public void getPhotosHistorieseData(String id) {
        new MyRequest("http://www.app-host.example/appgalary/selectGalaryBeanDetail", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("相册获取失败")
                .addStringParameter("galary_id", id)
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSONObject.parseObject(arg0);
                        // getBooleanValue yields false when "result" is absent, so a reply without
                        // it takes the error toast branch.
                        if (obj.getBooleanValue("result")) {
                            PhotosHistorieseEntity result = JSON.parseObject(obj.getString("data"), PhotosHistorieseEntity.class);
                            // A reply marked successful but with no data, or with an empty album
                            // id, is treated as bad data.
                            if (result != null && !StrUtil.isEmpty(result.getGalary_id())) {
                                Intent intent = new Intent(getMyContext(), PhotoAlbumDetailActivity.class);
                                intent.putExtra("title", result.getGalary_title());
                                intent.putExtra("PhotosHistorieseEntity", result);
                                intent.putExtra("ispublic", true);
                                myStartActivity(intent);
                            } else {
                                showToastShortTime("数据有误");
                            }
                        } else {
                            showToastShortTime("数据有误");
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                        // Unlike the video and audio lookups, this one also shows a toast after
                        // the base error handling.
                        showToastShortTime("数据有误");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * Video and audio use the same detail endpoint and differ only in the type parameter (3 or 4),
     * the error text and the player screen they open.
     */
    public void getVideoData(String id) {
        new MyRequest("http://www.app-host.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("video_id", id)
                .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()) == null ? "" : DataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("type", "3")
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSONObject.parseObject(arg0);
                        if (obj.getBooleanValue("result")) {
                            VideoEntity result = JSON.parseObject(obj.getString("data"), VideoEntity.class);
                            // The record must carry a non-empty video id before the player opens;
                            // its description is used as the screen title.
                            if (result != null && !StrUtil.isEmpty(result.getVideo_id())) {
                                Intent intent = new Intent(getMyContext(), MyVideoAliyunPlayerActivity.class);
                                intent.putExtra("data", result);
                                intent.putExtra("title", result.getVideo_desc());
                                intent.putExtra("ispublic", true);
                                myStartActivity(intent);
                            } else {
                                showToastShortTime("数据有误");
                            }
                        } else {
                            showToastShortTime("数据有误");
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

    /**
     * Same request as getVideoData with type 4, and the result opens the audio player instead.
     */
    public void getAudioData(String id) {
        new MyRequest("http://www.app-host.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("音频获取失败")
                .addStringParameter("video_id", id)
                .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()) == null ? "" : DataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("type", "4")
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSONObject.parseObject(arg0);
                        if (obj.getBooleanValue("result")) {
                            VideoEntity result = JSON.parseObject(obj.getString("data"), VideoEntity.class);
                            if (result != null && !StrUtil.isEmpty(result.getVideo_id())) {
                                Intent intent = new Intent(getMyContext(), MyAudioAliyunPlayerActivity.class);
                                intent.putExtra("data", result);
                                intent.putExtra("title", result.getVideo_desc());
                                intent.putExtra("ispublic", true);
                                myStartActivity(intent);
                            } else {
                                showToastShortTime("数据有误");
                            }
                        } else {
                            showToastShortTime("数据有误");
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

    /**
     * 获取收藏的事件数据
     *
     * @param isLoadMore 是否为加载更多
     */
    private void getData(final boolean isLoadMore) {
        // No request is made when userIsNull(true) reports no signed-in user; the loading
        // indicator is then left as it was.
        if (userIsNull(true)) {
            return;
        }

        new MyRequest("http://www.app-host.example/appusercollect/selectUserCollectList", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("limit", String.valueOf(20))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(limitStart) : "0")
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSON.parseObject(arg0);
                        if (obj.getBoolean("result")) {
                            List<CollectEntity> listResult = JSON.parseArray(obj.getString("data"), CollectEntity.class);
                            if (listResult != null && listResult.size() > 0) {
                                if (isLoadMore) {
                                    // The old size is the first inserted index; for example, 20
                                    // items plus a page of 7 inserts rows 20 to 26, and limitStart
                                    // goes from 20 to 27.
                                    int positionStart = list.size();
                                    list.addAll(listResult);
                                    adapter.notifyItemRangeInserted(positionStart, listResult.size());
                                    limitStart = limitStart + listResult.size();
                                } else {
                                    // A refresh replaces the contents of the same list object and
                                    // resets the offset to the page size, so the next load-more
                                    // continues after it.
                                    list.clear();
                                    list.addAll(listResult);
                                    adapter.notifyDataSetChanged();
                                    limitStart = listResult.size();
                                }
                            } else {
                                // An empty page shows the same toast on refresh and on load-more,
                                // and leaves the list and the offset unchanged.
                                showToastShortTime("当前暂无收藏");
                            }
                        } else {
                            // When the server reports failure, its own message is shown as the
                            // toast.
                            showToastShortTime(obj.getString("message"));
                        }
                        // Runs after every parsed reply, so the empty-state view reflects the list
                        // whether or not anything was added.
                        setNoDataCL();
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // The pull and load-more indicators are ended in onFinished instead of
                        // onSuccess, so the failure path also clears them.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

}
