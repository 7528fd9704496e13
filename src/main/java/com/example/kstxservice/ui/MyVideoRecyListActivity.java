/*
 * Shows the user's videos in one list. Local upload records that were never finished come first,
 * and videos already on the server follow. Both kinds share listAllData, which the adapter
 * displays and the click handlers index by position. The list changes in four ways: paged server
 * loads, a one-time prepend of unfinished uploads that the server still expects, deletions, and
 * broadcasts from other screens that add, replace or remove an entry. Two launch flags,
 * is_story_insert and is_txsg_events_add_works, turn the screen into a picker. In picker mode, a
 * tap hands the video to another screen by broadcast and then closes this one.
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
import com.example.kstxservice.adapter.MyVideoListAdapter;
import com.example.kstxservice.entity.CorrelationServiceTypeEnum;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.entity.VideoUploadCacheInfo;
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
import com.example.kstxservice.utils.dao.VideoUploadDAOHelper;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 我的视频：未上传完的（本地记录）在前，已上传的在后。is_story_insert 时点视频插入记事，
 * is_txsg_events_add_works 时点视频加到活动
 */
public class MyVideoRecyListActivity extends BaseAppCompatActivity {
    /**
     * Serves as both the request code and the expected result code for the bulk-delete screen. A
     * reload happens only when both equal 38.
     */
    private static final int DELETE_REQUEST = 38;

    private MyTopBar topBar;
    private ImageButton add;
    private PullLoadMoreRecyclerView recyclerView;
    private MyVideoListAdapter adapter;
    /**
     * Holds only VideoUploadCacheInfo and VideoEntity objects. The broadcast receiver relies on
     * this when it treats any non-VideoEntity entry as a cache record. The adapter shares this
     * same list, so every change here must be followed by a notify call.
     */
    private final List<Object> listAllData = new ArrayList<>();
    private boolean is_story_insert, is_txsg_events_add_works;
    /**
     * The server offset for the next load-more. It counts only server videos and never the local
     * cache rows, so prepending unfinished uploads does not shift the paging.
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
        is_story_insert = getIntent().getBooleanExtra("is_story_insert", false);
        is_txsg_events_add_works = getIntent().getBooleanExtra("is_txsg_events_add_works", false);
        // In either picker mode, the title comes from the caller and the add button is hidden. The
        // "批量删除" right title is set only outside picker mode.
        if (is_story_insert || is_txsg_events_add_works) {
            topBar.setTitle(getIntent().getStringExtra("title"));
            add.setVisibility(View.GONE);
        } else {
            topBar.setTitle("我的视频");
            topBar.setRightTitleStr("批量删除");
        }
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                Intent intent = new Intent(getMyContext(), DeleteMyVideoActivity.class);
                intent.putExtra("video_or_audio", "1");
                intent.putExtra("title", "删除视频");
                ArrayList<VideoEntity> videos = new ArrayList<>();
                // Only server videos are passed to the bulk-delete screen. Local unfinished
                // uploads are filtered out.
                for (Object o : listAllData) {
                    if (o instanceof VideoEntity) {
                        videos.add((VideoEntity) o);
                    }
                }
                intent.putParcelableArrayListExtra("data", videos);
                startActivityForResult(intent, DELETE_REQUEST);
            }
        });
        recyclerView.setLinearLayout();
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Here true means refresh, which is the reverse of the works screen's getData
                // flag.
                getData(true);
            }

            @Override
            public void onLoadMore() {
                getData(false);
            }
        });
        adapter = new MyVideoListAdapter(this, listAllData);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads from listAllData at the adapter position, so the list and the adapter must
                // stay in step after every removal or insert.
                onItem(listAllData.get(position), position);
            }
        });
        adapter.setMoreClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                showMoreMenu(listAllData.get(position), position);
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
        // When the caller asks for the create page, it opens straight away, but goCreate may still
        // block it with the unfinished-upload dialog.
        if (getIntent().getBooleanExtra("need_to_createpage", false)) {
            goCreate();
        }
        getData(true);
        getNoFinishMediaUUID();
    }

    /**
     * 有未上传完的视频或音频时先提示，不能新建
     */
    private void goCreate() {
        // Passing null for the uuids makes noFinish return every local record that was not
        // cancelled. Video is checked before audio, so when both are pending, the video message is
        // the one shown.
        boolean hasVideo = !noFinish(PictureMimeType.ofVideo(), null).isEmpty();
        if (hasVideo || !noFinish(PictureMimeType.ofAudio(), null).isEmpty()) {
            ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", hasVideo
                            ? "您有未上传完成的视频文件，请点击未上传完的视频先上传完成视频或删除未上传完视频"
                            : "您有未上传完成的音频文件，请到我的音频页面上传完成音频或删除未上传完音频",
                    "知道了", null, "", null);
            return;
        }
        Intent intent = new Intent(getMyActivity(), VideoAddEditActivity.class);
        intent.putExtra("title", "新建视频");
        intent.putExtra("video_or_audio", PictureMimeType.ofVideo());
        intent.putExtra("isEdit", false);
        myStartActivity(intent);
    }

    private void onItem(Object o, int position) {
        // A local unfinished upload cannot be picked. Outside picker mode, tapping it opens the
        // upload manager without starting the upload.
        if (o instanceof VideoUploadCacheInfo) {
            if (is_story_insert || is_txsg_events_add_works) {
                showToastShortTime("视频未上传完成，无法添加");
                return;
            }
            Intent intent = new Intent(getMyContext(), UploadManagerActivity.class);
            intent.putExtra("isNeedStart", false);
            intent.putExtra("video_or_audio", PictureMimeType.ofVideo());
            intent.putExtra("data", (VideoUploadCacheInfo) o);
            myStartActivity(intent);
            return;
        }
        final VideoEntity entity = (VideoEntity) o;
        // This check runs before the external-link check. In add-works mode, any server video,
        // including a type "2" one, is broadcast to the event screen, and this screen closes.
        if (is_txsg_events_add_works) {
            Intent intent = new Intent("txsg_events_add_works_broadcast_intentfilter");
            intent.putExtra("data", entity);
            sendMyBroadCast(intent);
            myFinish();
        } else if ("2".equals(entity.getType())) {
            if (is_story_insert) {
                showToastShortTime("外链接视频无法添加");
                return;
            }
            Intent intent = new Intent(getMyContext(), PlayVideoActivity.class);
            intent.putExtra("title", entity.getVideo_desc());
            intent.putExtra("url", entity.getVideo_refer_url());
            intent.putExtra("id", entity.getVideo_id());
            myStartActivity(intent);
        } else if (is_story_insert) {
            ConnectSetDialog.showCustom(getMyContext(), "温馨提示", "是否确认添加该作品至记事？", "添加",
                    new DialogCallBackAbstract() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            insertToStory(entity);
                            super.setCancelCallBack(dialog);
                        }
                    }, "取消", null);
        } else if (StrUtil.getZeroInt(entity.getVideo_status()) != 1) {
            showToastShortTime(StrUtil.getZeroInt(entity.getVideo_status()) == 2 ? "上传未完成,请先上传完" : "视频暂时无法播放，请稍后再试");
        } else {
            Intent intent = new Intent(getMyContext(), MyVideoAliyunPlayerActivity.class);
            intent.putExtra("data", entity);
            intent.putExtra("title", entity.getVideo_desc());
            intent.putExtra("ispublic", false);
            myStartActivity(intent);
        }
    }

    private void showMoreMenu(final Object o, final int position) {
        BottomMenuListPopupWindow bMPW = new BottomMenuListPopupWindow();
        final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
        // The "设置" entry is added only for VideoEntity, so the cast in the click handler only ever
        // runs on a VideoEntity. Cache rows get just "删除".
        if (o instanceof VideoEntity) {
            itemList.add(bMPW.new BottomMenuEntity("设置"));
        }
        itemList.add(bMPW.new BottomMenuEntity("删除", -703677));
        bMPW.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int pos) {
                // Menu choices are told apart by their title text, so a renamed entry has to be
                // renamed in both places.
                if (itemList.get(pos).getTitle().equals("设置")) {
                    Intent intent = new Intent(getMyContext(), StroyPhotoVideoAudioSetActivity.class);
                    intent.putExtra("event_type", CorrelationServiceTypeEnum.SERVICE_TYPE_VIDEO.getType());
                    intent.putExtra("event_id", ((VideoEntity) o).getVideo_id());
                    intent.putExtra("Action", "set");
                    intent.putExtra("BroadcastReceiver", "video_broadcast_intentfilter");
                    myStartActivity(intent);
                } else {
                    ConnectSetDialog.showCustom(getMyContext(), "温馨提示", "是否确认删除？", "删除",
                            new DialogCallBackAbstract() {
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    deleteVideo(o);
                                    super.setCancelCallBack(dialog);
                                }
                            }, "取消", null);
                }
            }
        }, null);
    }

    private void deleteVideo(final Object o) {
        if (userIsNull(true)) {
            return;
        }
        // A cache row and a server video go to different delete endpoints. A cache row sends its
        // numeric local id as video_id, along with its temporary UUID.
        final boolean isCache = o instanceof VideoUploadCacheInfo;
        MyRequest request = new MyRequest(isCache ? "https://www.media-service.example/appuservideo/deleteNotUploadVideo"
                : "https://www.media-service.example/appuservideo/deleteVideoMessage", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("删除中..").setOtherErrorShowMsg("删除失败")
                .addStringParameter("sys_account_id", getUserID());
        // Both kinds send sys_account_id, which is added before this branch.
        if (isCache) {
            request.addStringParameter("video_id", "" + ((VideoUploadCacheInfo) o).getId())
                    .addStringParameter("temporary_UUID", ((VideoUploadCacheInfo) o).getTemporary_UUID());
        } else {
            request.addStringParameter("video_id", ((VideoEntity) o).getVideo_id());
        }
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String arg0) {
                JSONObject obj = JSON.parseObject(arg0);
                showToastShortTime(obj.getString("message"));
                if (obj.getBoolean("result")) {
                    // After the server confirms, the local upload record is also removed, so
                    // noFinish no longer reports it and goCreate stops blocking.
                    if (isCache) {
                        VideoUploadDAOHelper helper = new VideoUploadDAOHelper(getMyContext());
                        helper.deleteByUUID((VideoUploadCacheInfo) o);
                        helper.closeDB();
                    }
                    // The row is found again by object rather than by the menu position, because
                    // the list may have shifted while the request was running. The range notify
                    // rebinds the rows that follow, so their click positions stay correct.
                    int position = listAllData.indexOf(o);
                    if (position >= 0) {
                        listAllData.remove(position);
                        adapter.notifyItemRemoved(position);
                        adapter.notifyItemRangeChanged(position, listAllData.size() - position);
                    }
                }
            }
        });
    }

    /**
     * 取到播放地址后把视频发给记事
     */
    private void insertToStory(VideoEntity videoEntity) {
        new MyRequest("https://www.media-service.example/appuservideo/selectVideoOrAudioPlayUrl", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("添加中..").setOtherErrorShowMsg("添加失败")
                .addStringParameter("aliyun_videoId", videoEntity.getAliyun_videoId())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject json = JSON.parseObject(arg0);
                        // A false "result" and a missing play_url are both treated as "not
                        // transcoded yet", and nothing is broadcast.
                        VideoEntity entity = json.getBoolean("result") ? JSON.parseObject(json.getString("data"), VideoEntity.class) : null;
                        if (entity == null || StrUtil.isEmpty(entity.getPlay_url())) {
                            showToastLongTime("该视频未转码完成，无法添加至记事，请稍后再尝试");
                            return;
                        }
                        Intent intent = new Intent("video_broadcast_intentfilter");
                        intent.putExtra("data", entity);
                        intent.putExtra("video_or_audio", PictureMimeType.ofVideo());
                        // The is_story_insert flag makes this screen's own receiver, which listens
                        // on the same action, ignore the broadcast instead of matching it against
                        // the list.
                        intent.putExtra("is_story_insert", true);
                        sendMyBroadCast(intent);
                        myFinish();
                    }
                });
    }

    @Override
    protected void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter("video_broadcast_intentfilter");
        intentFilter.addAction("video_db_broadcast_intentfilter");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                Object data = intent.getParcelableExtra("data");
                // The match key is the video id for a server video or the temporary UUID for a
                // cache record. Any other payload yields null and is ignored.
                String id = data instanceof VideoEntity ? ((VideoEntity) data).getVideo_id()
                        : data instanceof VideoUploadCacheInfo ? ((VideoUploadCacheInfo) data).getTemporary_UUID() : null;
                if (StrUtil.isEmpty(id) || intent.getBooleanExtra("is_story_insert", false)) {
                    return;
                }
                for (int i = 0; i < listAllData.size(); i++) {
                    Object o = listAllData.get(i);
                    // An entry matches only when both its class and its key match. This keeps a
                    // server video from matching a cache record that happens to have the same
                    // string.
                    String oid = o instanceof VideoEntity ? ((VideoEntity) o).getVideo_id() : ((VideoUploadCacheInfo) o).getTemporary_UUID();
                    if (o.getClass() == data.getClass() && id.equals(oid)) {
                        // When an entry matches, isDelete removes it and anything else replaces it
                        // with the received object. Then the receiver returns, so at most one
                        // entry changes.
                        if (intent.getBooleanExtra("isDelete", false)) {
                            listAllData.remove(i);
                        } else {
                            listAllData.set(i, data);
                        }
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
                // An unmatched payload is inserted at the top only when isAdd is set. Otherwise
                // the broadcast is dropped.
                if (intent.getBooleanExtra("isAdd", false)) {
                    listAllData.add(0, data);
                    adapter.notifyDataSetChanged();
                }
            }
        }, intentFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A normal back press from the delete screen does not reload. Only the agreed result code
        // does.
        if (requestCode == DELETE_REQUEST && resultCode == DELETE_REQUEST) {
            getData(true);
        }
    }

    private void getData(final boolean isRefresh) {
        new MyRequest("https://www.media-service.example/appuservideo/uservideo", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("获取数据中..").setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("account_id", getUserID())
                .addStringParameter("type", "1")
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
                        List<VideoEntity> result = JSON.parseArray(json.getString("data"), VideoEntity.class);
                        if (isRefresh) {
                            // On refresh, only server videos are removed, walking backwards so
                            // that removals do not skip entries. The cache rows at the front
                            // survive a refresh.
                            for (int i = listAllData.size() - 1; i >= 0; i--) {
                                if (listAllData.get(i) instanceof VideoEntity) {
                                    listAllData.remove(i);
                                }
                            }
                            // Example: a refresh that returns 20 sets limitStart to 20, and a
                            // following load-more that returns 7 makes it 27.
                            limitStart = 0;
                        }
                        if (result == null || result.isEmpty()) {
                            showToastShortTime("没有更多数据了");
                        } else {
                            listAllData.addAll(result);
                            limitStart += result.size();
                        }
                        // The list is notified even when it is empty, so a refresh that clears all
                        // server videos updates the display.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * 服务器上还在等文件的视频，对上本地记录的就显示在列表最前面
     */
    private void getNoFinishMediaUUID() {
        if (userIsNull(false)) {
            return;
        }
        new MyRequest("https://www.media-service.example/appuservideo/selectNotUploadVideoUUID", HttpMethod.POST, this)
                .setNeedProgressDialog(false).setOtherErrorShowMsg("")
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject json = JSON.parseObject(arg0);
                        // When "result" is false or the data is empty, nothing is added and no
                        // message is shown, since the error message is blank.
                        String uuids = json.getBoolean("result") ? json.getString("data") : "";
                        if (StrUtil.isEmpty(uuids)) {
                            return;
                        }
                        // Prepends only the local video records whose UUID appears in the server's
                        // string. This runs once, from executeMoreMethod, and refreshes keep these
                        // rows.
                        listAllData.addAll(0, noFinish(PictureMimeType.ofVideo(), uuids));
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 本地记录里没取消的上传；uuids 不为 null 时只要服务器上还在等文件的
     */
    private List<VideoUploadCacheInfo> noFinish(int type, String uuids) {
        VideoUploadDAOHelper helper = new VideoUploadDAOHelper(getMyContext());
        // Records come back sorted by id in descending order, and that order carries over to the
        // top of the list.
        List<VideoUploadCacheInfo> cache = helper.getDataByDesc("id", type);
        helper.closeDB();
        List<VideoUploadCacheInfo> result = new ArrayList<>();
        if (cache != null) {
            for (VideoUploadCacheInfo info : cache) {
                // Records marked cancelled (hadCancelUpdate == 1) are always skipped. When uuids
                // is given, a record is kept only if its temporary UUID passes the containsStr
                // check against it.
                if (info.getHadCancelUpdate() != 1 && (uuids == null || StrUtil.containsStr(uuids, info.getTemporary_UUID()))) {
                    result.add(info);
                }
            }
        }
        return result;
    }
}
