/*
 * Shows the signed-in user's audio list in a pull-to-refresh, load-more recycler. The list mixes
 * two kinds of row in one shared listAllData list: local cache rows for uploads that are not
 * finished (VideoUploadCacheInfo) sit ahead of server audio records (VideoEntity).
 * executeMoreMethod starts paging with getData and, in parallel, getNoFinishMediaUUID, which
 * stores the server's unfinished-upload UUID string and puts the matching local cache rows at the
 * head of the list. Tapping a row resumes an upload, or plays or re-checks an audio; in the picker
 * and insert modes set by intent extras, it instead sends the chosen item back by broadcast and
 * closes. The broadcast receiver and both delete paths keep listAllData, listCacheInfo and the
 * adapter's notify calls on the same indexes.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.MyAudioListAdapter;
import com.example.kstxservice.entity.AliyunTokenEntity;
import com.example.kstxservice.entity.CorrelationServiceTypeEnum;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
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

public class MyAudioRecyListActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    private ImageButton add;
    private PullLoadMoreRecyclerView recyclerView;
    private MyAudioListAdapter adapter;
    /**
     * Local cache rows for unfinished audio uploads, kept in the same order as they appear at the
     * head of listAllData. A refresh in getData rebuilds that head from this list, so every add or
     * delete of a cache row must touch both lists.
     */
    private List<VideoUploadCacheInfo> listCacheInfo;
    /**
     * The list the adapter reads by position. It holds both VideoUploadCacheInfo and VideoEntity
     * objects, so every read checks the type with instanceof before casting. Every add, remove or
     * set must be followed by a notify call on the same index.
     */
    private List<Object> listAllData;
    /**
     * Set only by a successful getToken response. The ALITOKEN case in handler reads this field,
     * not the message, and checks it for null before opening the upload manager.
     */
    private AliyunTokenEntity aliyunTokenEntity;
    /**
     * Read from the launching intent only when is_history_museum_select is true, and passed on
     * unchanged to the create page from the add button.
     */
    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;

    /**
     * When true the page works as a picker. Tapping a row broadcasts that item back to the caller
     * and closes the page instead of playing or uploading it, and the add button is hidden.
     */
    private boolean is_history_museum_select = false;
    /**
     * Both insert modes hide the add button. They accept only uploaded, non-external audio whose
     * play URL the server can return.
     */
    private boolean is_story_insert = false;//是否是记事插入
    private boolean is_background_music_insert = false;//是否是背景音乐插入

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_audio_recy_list);
    }

    @Override
    public void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        add = (ImageButton) findViewById(R.id.add);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public void addLisener() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new audio cannot be created while any unfinished audio or video upload is
                // cached locally. Audio is checked first, so its message wins when both exist.
                // getNoFinishMedia returns an empty list until getNoFinishMediaUUID has stored a
                // non-empty UUID string, so before that response arrives both checks pass.
                List<VideoUploadCacheInfo> listDBAudio = getNoFinishMedia(PictureMimeType.ofAudio());
                if (listDBAudio != null && listDBAudio.size() > 0) {
                    ConnectSetDialog.showCustom(getMyActivity(), "温馨提示",
                            "您有未上传完成的音频文件，请点击未上传完的音频先上传完成音频或删除未上传完音频",
                            "知道了", null, "", null);
                    return;
                }
                List<VideoUploadCacheInfo> listDBVideo = getNoFinishMedia(PictureMimeType.ofVideo());
                if (listDBVideo != null && listDBVideo.size() > 0) {
                    ConnectSetDialog.showCustom(getMyActivity(), "温馨提示",
                            "您有未上传完成的视频文件，请到我的视频页面上传完成视频或删除未上传完视频",
                            "知道了", null, "", null);
                    return;
                }
                Intent intent = new Intent(getMyActivity(), VideoAddEditActivity.class);
                intent.putExtra("title", "新建音频");
                intent.putExtra("video_or_audio", PictureMimeType.ofAudio());
                intent.putExtra("isEdit", false);
                // In picker mode the caller's context is passed on to the create page: the panel
                // entity, the type, ago_id and the caller's receiver action. This activity is also
                // registered in UploadManagerActivity.activityMap under getMyClassName().
                if (is_history_museum_select) {
                    intent.putExtra("HistoryMuseumPanelsEntity", historyMuseumPanelsEntity);
                    intent.putExtra("is_history_museum_select", is_history_museum_select);
                    intent.putExtra("type", getMyIntent().getIntExtra("type", 0));
                    intent.putExtra("ago_id", getMyIntent().getStringExtra("ago_id"));
                    intent.putExtra("BroadcastReceiver", getMyIntent().getStringExtra("BroadcastReceiver"));
                    UploadManagerActivity.activityMap.put(getMyClassName(), getMyActivity());
                }
                myStartActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        topBar.setTitle("我的音频");

        // The three modes come only from the launching intent and are read once. Each defaults to
        // false when its extra is absent, and they are not checked for exclusivity.
        is_history_museum_select = getIntent().getBooleanExtra("is_history_museum_select", false);
        is_story_insert = getIntent().getBooleanExtra("is_story_insert", false);
        is_background_music_insert = getIntent().getBooleanExtra("is_background_music_insert", false);

        // Picker mode and the insert modes both replace the title with the caller's "title" extra
        // and hide the add button. If both are set, the second block repeats the same work.
        if (is_history_museum_select) {
            topBar.setTitle(getIntent().getStringExtra("title"));
            historyMuseumPanelsEntity = getIntent().getParcelableExtra("HistoryMuseumPanelsEntity");
            add.setVisibility(View.GONE);
        }
        if (is_story_insert || is_background_music_insert) {
            topBar.setTitle(getIntent().getStringExtra("title"));
            add.setVisibility(View.GONE);
        }

        // The left top-bar button closes the page through myFinish; the right one has no action.
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
            }
        });

        // Both lists must exist before setRecyclerViewAdapter builds the adapter over listAllData.
        // Later code mutates this same listAllData instance instead of replacing it.
        listCacheInfo = new ArrayList<>();
        listAllData = new ArrayList<>();
        setRecyclerViewAdapter();
    }

    @Override
    public void registerBroadCast() {
        // Listens for three actions: changes to server records, changes to local cache rows, and
        // this class's own name. The handler below has no branch for the class-name action, so
        // that broadcast is ignored here.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("audio_broadcast_intentfilter");
        intentFilter.addAction("audio_db_broadcast_intentfilter");
        intentFilter.addAction(getMyClassName());
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // A server-record broadcast needs a parcelable "data" entity with a non-empty
                // video id; anything else is dropped.
                if ("audio_broadcast_intentfilter".equals(intent.getAction())) {
                    VideoEntity entity = intent.getParcelableExtra("data");
                    if (entity == null || StrUtil.isEmpty(entity.getVideo_id())) {
                        return;
                    }
                    // Edit and set both replace the matching row in place by video id and stop
                    // there. If no row matches, the intent falls through to the delete and add
                    // checks below.
                    if (intent.getBooleanExtra("isEdit", false) ||
                            intent.getBooleanExtra("set", false)) {
                        for (int i = 0; i < listAllData.size(); i++) {
                            Object o = listAllData.get(i);
                            if (o instanceof VideoEntity) {
                                if (entity.getVideo_id().equals(((VideoEntity) o).getVideo_id())) {
                                    listAllData.set(i, entity);
                                    adapter.notifyItemChanged(i);
                                    return;
                                }
                            }
                        }
                    }
                    // Delete removes the first row with the same video id, then rebinds every row
                    // after it. Example: with 10 rows, removing index 3 leaves 9 rows and rebinds
                    // 6 of them, from index 3 to 8.
                    if (intent.getBooleanExtra("isDelete", false)) {
                        for (int i = 0; i < listAllData.size(); i++) {
                            Object o = listAllData.get(i);
                            if (o instanceof VideoEntity) {
                                if (entity.getVideo_id().equals(((VideoEntity) o).getVideo_id())) {
                                    listAllData.remove(i);
                                    adapter.notifyItemRemoved(i);
                                    adapter.notifyItemRangeChanged(i, listAllData.size() - i);
                                    return;
                                }
                            }
                        }
                    }
                    // A new server audio is inserted at index 0, above any cached upload rows, and
                    // the list scrolls to the top so it can be seen.
                    if (intent.getBooleanExtra("isAdd", false)) {
                        listAllData.add(0, entity);
                        adapter.notifyDataSetChanged();
                        smoothMoveToPosition(recyclerView.getRecyclerView(), 0);
                    }
                }
                // Cache-row broadcasts update listCacheInfo and listAllData together, because the
                // next refresh rebuilds the head of listAllData from listCacheInfo.
                if ("audio_db_broadcast_intentfilter".equals(intent.getAction())) {
                    VideoUploadCacheInfo DB = intent.getParcelableExtra("data");
                    if (DB == null || StrUtil.isEmpty(DB.getId())) {
                        return;
                    }
                    // An added cache row goes to the head of both lists, so it also comes first
                    // after the next refresh.
                    if (intent.getBooleanExtra("isAdd", false)) {
                        listCacheInfo.add(0, DB);
                        listAllData.add(0, DB);
                        adapter.notifyDataSetChanged();
                        smoothMoveToPosition(recyclerView.getRecyclerView(), 0);
                    } else if (intent.getBooleanExtra("isDelete", false)) {
                        // Removal matches by getId() and stops at the first match in each list.
                        // listAllData is searched separately because its indexes no longer match
                        // listCacheInfo once a server record has been inserted at index 0.
                        for (int i = 0; i < listCacheInfo.size(); i++) {
                            if (listCacheInfo.get(i).getId() == DB.getId()) {
                                listCacheInfo.remove(i);
                                break;
                            }
                        }
                        for (int i = 0; i < listAllData.size(); i++) {
                            Object o = listAllData.get(i);
                            if (o instanceof VideoUploadCacheInfo) {
                                if (((VideoUploadCacheInfo) o).getId() == DB.getId()) {
                                    listAllData.remove(i);
                                    adapter.notifyItemRemoved(i);
                                    adapter.notifyItemRangeChanged(i, listAllData.size() - i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }, intentFilter);
    }

    @Override
    protected void executeMoreMethod() {
        // need_to_createpage opens the create page at launch with the same blocking checks as the
        // add button, but without the picker extras. Until a getNoFinishMediaUUID response stores
        // a UUID string, getNoFinishMedia returns empty lists, so these checks pass on the first
        // call. A blocked call would return before the first data load below.
        if (getIntent().getBooleanExtra("need_to_createpage", false)) {
            List<VideoUploadCacheInfo> listDBAudio = getNoFinishMedia(PictureMimeType.ofAudio());
            if (listDBAudio != null && listDBAudio.size() > 0) {
                ConnectSetDialog.showCustom(getMyActivity(), "温馨提示",
                        "您有未上传完成的音频文件，请点击未上传完的音频先上传完成音频或删除未上传完音频",
                        "知道了", null, "", null);
                return;
            }
            List<VideoUploadCacheInfo> listDBVideo = getNoFinishMedia(PictureMimeType.ofVideo());
            if (listDBVideo != null && listDBVideo.size() > 0) {
                ConnectSetDialog.showCustom(getMyActivity(), "温馨提示",
                        "您有未上传完成的视频文件，请到我的视频页面上传完成视频或删除未上传完视频",
                        "知道了", null, "", null);
                return;
            }
            Intent intent = new Intent(getMyActivity(), VideoAddEditActivity.class);
            intent.putExtra("title", "新建音频");
            intent.putExtra("video_or_audio", PictureMimeType.ofAudio());
            intent.putExtra("isEdit", false);
            myStartActivity(intent);
        }
        // The first page load and the unfinished-UUID request run at the same time. If the UUID
        // response comes first, the refresh then rebuilds the list from the new listCacheInfo. If
        // it comes second, it puts its cache rows in front of the server rows already loaded.
        getData(true);
        getNoFinishMediaUUID();
    }

    /**
     * The server's string of unfinished upload UUIDs. It stays empty until getNoFinishMediaUUID
     * succeeds with non-empty data, and getNoFinishMedia checks each cache row's UUID against it.
     */
    private String noFinishMediaUUID = "";

    /**
     * Written on a worker thread by getInternetTime and read on the main thread by getToken. The
     * GETTOKEN message is sent after the write, so getToken sees the new value.
     */
    String timeAuth = "";

    /**
     * Message codes for handler. GETTOKEN starts the token request; ALITOKEN opens the upload
     * manager once the token has been parsed.
     */
    static final int ALITOKEN = 105;
    static final int GETTOKEN = 106;

    /**
     * Computes timeAuth through StrUtil.getAuto off the main thread, then posts GETTOKEN with the
     * same cache row, so getToken runs back on the handler's thread with that row.
     */
    private void getInternetTime(VideoUploadCacheInfo info) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                timeAuth = StrUtil.getAuto();
                handler.sendMessage(handler.obtainMessage(GETTOKEN, info));
            }
        }).start();
    }

    /**
     * Created with no Looper argument while the activity is being built, so it binds to that
     * thread's Looper. Both message cases therefore run on the main thread and may touch views and
     * start activities.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj is the VideoUploadCacheInfo passed in from getInternetTime. It is
                // carried through GETTOKEN and then ALITOKEN to the upload manager.
                case GETTOKEN: {
                    getToken((VideoUploadCacheInfo) msg.obj);
                    break;
                }
                case ALITOKEN: {
                    if (aliyunTokenEntity != null) {
                        // The upload manager receives the parsed token, the audio media type and
                        // the cache row, with isNeedStart set to false.
                        Intent intentUploadManager = new Intent(getMyContext(), UploadManagerActivity.class);
                        intentUploadManager.putExtra("AliyunTokenEntity", aliyunTokenEntity);
                        intentUploadManager.putExtra("isNeedStart", false);
                        intentUploadManager.putExtra("video_or_audio", PictureMimeType.ofAudio());
                        intentUploadManager.putExtra("data", (VideoUploadCacheInfo) msg.obj);
                        myStartActivity(intentUploadManager);
                    } else {
                        showToastShortTime("连接服务器失败");
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requests a temporary upload token for the signed-in user, sending timeAuth as "number" and
     * leaving the upload-detail fields empty. Nothing is sent if userIsNull(true) reports no user.
     * A response with result false is dropped without a message, so ALITOKEN is never posted for
     * it.
     */
    private void getToken(final VideoUploadCacheInfo info) {
        //获取token
        if (!userIsNull(true)) {
            new MyRequest("https://www.media-service.example/appuservideo/STSToken", HttpMethod.POST, this)
                    .setNeedProgressDialog(false)
                    .setOtherErrorShowMsg("")
                    .addStringParameter("number", timeAuth)
                    .addStringParameter("type", "2")
                    .addStringParameter("temporary_UUID", "")
                    .addStringParameter("upload_equipment", "1")
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("phone", getUser_2().getPhone())
                    .addStringParameter("wx_open_id", getUser_2().getWx_open_id())
                    .addStringParameter("shared_flg", "")
                    .addStringParameter("video_desc", "")
                    .addStringParameter("family_tree_id", getUser_2().getFamily_tree_id())
                    .addStringParameter("video_size", "")
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            // The token is stored in the shared field before ALITOKEN is posted,
                            // because the handler reads the field and not the message.
                            JSONObject obj = JSONObject.parseObject(arg0);
                            if (obj.getBooleanValue("result")) {
                                aliyunTokenEntity = JSON.parseObject(obj.getString("data"), AliyunTokenEntity.class);
                                handler.sendMessage(handler.obtainMessage(ALITOKEN, info));
                            }
                        }
                    });
        }
    }

    private void setRecyclerViewAdapter() {
        // Pulling down reloads from offset 0 and pulling up appends the next page. Both end in
        // setPullLoadMoreCompleted, called from getData's onFinished.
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
        //是否可以下拉刷新
        recyclerView.setPullRefreshEnable(true);
        //是否可以上拉加载
        recyclerView.setPushRefreshEnable(true);
        // The click callbacks below take the position they are given as an index into listAllData
        // and read the row from there.
        adapter = new MyAudioListAdapter(this, listAllData);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // A tap is handled by the row's runtime type: cache rows first, then server
                // records. The two checks are separate ifs, but each row is only one of the two
                // types.
                Object o = listAllData.get(postion);
                if (o instanceof VideoUploadCacheInfo) {
                    // Outside picker mode, an unfinished upload is first read again from the
                    // database by UUID. The upload manager opens only if the stored row still has
                    // a temporary UUID; otherwise the tap does nothing. The database helper is
                    // closed in both cases.
                    if (!is_history_museum_select) {
                        //先上传这里先查询一次数据库
                        VideoUploadDAOHelper helper = new VideoUploadDAOHelper(getMyContext());
                        VideoUploadCacheInfo info = helper.queryByUUID((VideoUploadCacheInfo) o);
                        if (info != null && !StrUtil.isEmpty(info.getTemporary_UUID())) {
                            Intent intentUploadManager = new Intent(getMyContext(), UploadManagerActivity.class);
                            intentUploadManager.putExtra("isNeedStart", false);
                            intentUploadManager.putExtra("video_or_audio", PictureMimeType.ofAudio());
                            intentUploadManager.putExtra("data", info);
                            myStartActivity(intentUploadManager);
                        }
                        helper.closeDB();
                    } else {
                        // The insert modes refuse unfinished uploads. Otherwise the picker returns
                        // the cache row on audio_db_broadcast_intentfilter with the caller's type
                        // and ago_id, then closes. This page also receives that action, but the
                        // intent has no isAdd or isDelete, so its own list is left unchanged.
                        if (is_story_insert || is_background_music_insert) {
                            showToastShortTime("音频未上传完成，无法添加");
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setAction("audio_db_broadcast_intentfilter");
                        intent.putExtra("data", (VideoUploadCacheInfo) o);
                        intent.putExtra("type", getMyIntent().getIntExtra("type", 0));
                        intent.putExtra("ago_id", getMyIntent().getStringExtra("ago_id"));
                        sendMyBroadCast(intent);
                        myFinish();
                    }
                }
                if (o instanceof VideoEntity) {
                    VideoEntity videoEntity = (VideoEntity) listAllData.get(postion);
                    if (!is_history_museum_select) {
                        // Rows whose type is "2" are the ones this code treats as external links.
                        // They play from video_refer_url in PlayVideoActivity, need a non-empty
                        // URL, and cannot be inserted into a story or used as background music.
                        if ("2".equals(videoEntity.getType())) {
                            if (is_story_insert || is_background_music_insert) {
                                showToastShortTime("外链接音频无法添加");
                                return;
                            }
                            if (!StrUtil.isEmpty(videoEntity.getVideo_refer_url())) {
                                Intent intent = new Intent(getMyContext(), PlayVideoActivity.class);
                                intent.putExtra("title", videoEntity.getVideo_desc());
                                intent.putExtra("url", videoEntity.getVideo_refer_url());
                                intent.putExtra("id", videoEntity.getVideo_id());
                                myStartActivity(intent);
                            } else {
                                showToastShortTime("音频地址错误，无法播放音频");
                            }
                        } else {
                            // An uploaded audio needs a video id. In insert mode a confirm dialog
                            // leads to getCurrentMediaPlayUrl. Otherwise a status of 1 opens the
                            // player at once, and any other status is fetched again by
                            // getServiceStatus, which updates the row and then either plays it or
                            // explains why it cannot.
                            if (!StrUtil.isEmpty(videoEntity.getVideo_id())) {
                                if (is_story_insert || is_background_music_insert) {
                                    ConnectSetDialog.showCustom(getMyContext(), "温馨提示",
                                            is_story_insert ? "是否确认添加该作品至记事？" : "是否确认添加该作品至背景音乐？",
                                            "添加", new DialogCallBackAbstract() {
                                                @Override
                                                public void onClick(AlertDialog dialog) {
                                                    // The URL lookup runs first and the dialog is then
                                                    // dismissed. Sending the broadcast and closing the
                                                    // page wait for the server's answer.
                                                    getCurrentMediaPlayUrl(videoEntity, PictureMimeType.ofAudio());
                                                    super.setCancelCallBack(dialog);
                                                }
                                            }, "取消", null);
                                } else {
                                    if (StrUtil.getZeroInt(videoEntity.getVideo_status()) != 1) {
                                        getServiceStatus(true, videoEntity.getVideo_id(), postion);
                                    } else {
                                        Intent intent = new Intent(getMyContext(), MyAudioAliyunPlayerActivity.class);
                                        intent.putExtra("data", (VideoEntity) videoEntity);
                                        intent.putExtra("title", videoEntity.getVideo_desc());
                                        intent.putExtra("ispublic", false);
                                        myStartActivity(intent);
                                    }
                                }
                            } else {
                                showToastShortTime("音频错误，无法播放音频");
                            }
                        }
                    } else {
                        // Picker mode returns the server record on audio_broadcast_intentfilter
                        // with the caller's type and ago_id, then closes. This page gets the same
                        // action, but with no isEdit, set, isDelete or isAdd extra its own list
                        // stays unchanged.
                        Intent intent = new Intent();
                        intent.setAction("audio_broadcast_intentfilter");
                        intent.putExtra("data", (VideoEntity) videoEntity);
                        intent.putExtra("type", getMyIntent().getIntExtra("type", 0));
                        intent.putExtra("ago_id", getMyIntent().getStringExtra("ago_id"));
                        sendMyBroadCast(intent);
                        myFinish();
                    }
                }
            }
        });
        adapter.setMoreClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, final int postion, Object o) {
                // Builds the row's menu: server records get Set and Delete, cache rows get only
                // Delete. The id is the cache row's numeric id as text, or the record's video id.
                // An empty id shows an error and stops before the menu appears.
                BottomMenuListPopupWindow bMPW = new BottomMenuListPopupWindow();
                final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
                String videoIDTemp = "";
                if (listAllData.get(postion) instanceof VideoUploadCacheInfo) {
                    videoIDTemp = "" + ((VideoUploadCacheInfo) listAllData.get(postion)).getId();
                } else {
                    videoIDTemp = ((VideoEntity) listAllData.get(postion)).getVideo_id();
                    itemList.add(bMPW.new BottomMenuEntity("设置"));
                }
                // Copied into a final local so the popup and dialog callbacks can capture it.
                final String videoID = videoIDTemp;
                if (StrUtil.isEmpty(videoID)) {
                    showToastShortTime("数据有误");
                    return;
                }
                itemList.add(bMPW.new BottomMenuEntity("删除", -703677));
                bMPW.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // The action is chosen by the entry's title, so these strings must match
                        // the titles used to build itemList above.
                        String title = itemList.get(pos).getTitle();
                        if (listAllData.size() == 0) {
                            showToastShortTime("数据有误，无法操作");
                            return;
                        }
                        if (title.equals("设置")) {
                            goSetPage(videoID);
                        } else if (title.equals("删除")) {
                            ConnectSetDialog.showCustom(getMyContext(), "温馨提示",
                                    "是否确认删除？", "删除", new DialogCallBackAbstract() {
                                        @Override
                                        public void onClick(AlertDialog dialog) {
                                            // postion was captured when the menu opened. The row
                                            // is read again from listAllData when the delete is
                                            // confirmed, so it must still be at that index.
                                            deleteVideo(listAllData.get(postion), postion);
                                            super.setCancelCallBack(dialog);
                                        }
                                    }, "取消", null);
                        } else {
                            showToastShortTime("无法操作");
                        }
                    }
                }, null);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置
     */
    private void goSetPage(String videoId) {
        // Opens the settings page for this audio and gives audio_broadcast_intentfilter as the
        // action to report back on. A reply on that action with set true goes through the
        // receiver's in-place replace branch.
        Intent intent = new Intent(getMyContext(), StroyPhotoVideoAudioSetActivity.class);
        intent.putExtra("event_type", CorrelationServiceTypeEnum.SERVICE_TYPE_AUDIO.getType());
        intent.putExtra("event_id", videoId);
        intent.putExtra("Action", "set");
        intent.putExtra("BroadcastReceiver", "audio_broadcast_intentfilter");
        getMyActivity().startActivity(intent);
    }

    /**
     * 删除音频
     */
    public void deleteVideo(Object object, final int position) {
        // Both delete paths run only for a signed-in user. The server's message is shown either
        // way, and the list changes only when the server reports result true.
        if (!userIsNull(true)) {
            if (object instanceof VideoUploadCacheInfo) {
                final VideoUploadCacheInfo videoInfo = (VideoUploadCacheInfo) object;
                // An unfinished upload is deleted on the server using its numeric id together with
                // its temporary UUID.
                new MyRequest("https://www.media-service.example/appuservideo/deleteNotUploadVideo", HttpMethod.POST, this)
                        .setNeedProgressDialog(true)
                        .setOtherErrorShowMsg("")
                        .addStringParameter("video_id", "" + videoInfo.getId())
                        .addStringParameter("sys_account_id", getUserID())
                        .addStringParameter("temporary_UUID", videoInfo.getTemporary_UUID())
                        .execute(new InternetCallBack<String>() {
                            @Override
                            public void onSuccess(String arg0) {
                                JSONObject obj = JSONObject.parseObject(arg0);
                                showToastShortTime(obj.getString("message"));
                                if (obj.getBooleanValue("result")) {
                                    VideoUploadDAOHelper helper = new VideoUploadDAOHelper(getMyContext());
                                    // Locally, a row whose progress has reached 1.0 is deleted
                                    // from the database. A partial row is kept but marked with
                                    // hadCancelUpdate 1, and getNoFinishMedia skips rows with that
                                    // mark from then on. Example: a row at progress 0.4 stays in
                                    // the database, flagged 1.
                                    if (StrUtil.getZeroDouble(videoInfo.getProgress()) >= 1.0) {
                                        helper.deleteByUUID(videoInfo);
                                    } else {
                                        videoInfo.setHadCancelUpdate(1);
                                        helper.saveObjectByUUID(videoInfo, false);
                                    }
                                    helper.closeDB();

                                    // Removed from listCacheInfo through List.remove(Object), so
                                    // the next refresh does not add it back. It is removed from
                                    // listAllData at the position captured when the menu opened.
                                    listCacheInfo.remove(videoInfo);
                                    listAllData.remove(position);
                                    adapter.notifyItemRangeRemoved(position, 1);
                                    adapter.notifyItemRangeChanged(position, listAllData.size() - position);
                                }
                            }
                        });
            } else {
                final VideoEntity videoInfo = (VideoEntity) object;
                // A server record is deleted by video id. On success the row is removed, the rows
                // after it are rebound, and changeSizeRecycler is called on the inner
                // RecyclerView.
                new MyRequest("https://www.media-service.example/appuservideo/deleteVideoMessage", HttpMethod.POST, this)
                        .setNeedProgressDialog(true)
                        .setProgressMsg("删除中..")
                        .setOtherErrorShowMsg("删除失败")
                        .addStringParameter("sys_account_id", getUserID())
                        .addStringParameter("video_id", videoInfo.getVideo_id())
                        .execute(new InternetCallBack<String>() {
                            @Override
                            public void onSuccess(String arg0) {
                                JSONObject obj = JSON.parseObject(arg0);
                                showToastShortTime(obj.getString("message"));
                                if (obj.getBoolean("result")) {
                                    listAllData.remove(position);
                                    adapter.notifyItemRemoved(position);
                                    adapter.notifyItemRangeChanged(position, listAllData.size() - position);
                                    changeSizeRecycler(recyclerView.getRecyclerView());
                                }
                            }
                        });
            }
        }
    }

    /**
     * 获取音频状态
     */
    private void getServiceStatus(final boolean needPlay, final String video_id, final int position) {
        // Fetches one audio record again by id and writes it into listAllData at position, so the
        // row shows its current status. When needPlay is true it then either shows a message for
        // that status or opens the player.
        new MyRequest("https://www.media-service.example/appuservideo/findUserVideoInFo", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("video_id", video_id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        JSONObject json = JSON.parseObject(arg0);
                        if (json.getBoolean("result")) {
                            VideoEntity entity = JSON.parseObject(json.getString("data"),
                                    VideoEntity.class);
                            // A successful response with no record, or with an empty id, leaves
                            // the row as it was and only shows a toast.
                            if (entity == null || StrUtil.isEmpty(entity.getVideo_id())) {
                                showToastShortTime("没有更多数据了");
                                return;
                            }
                            listAllData.set(position, entity);
                            adapter.notifyItemChanged(position);
                            if (needPlay) {
                                int video_status = StrUtil.getZeroInt(entity.getVideo_status());
                                // Statuses 0 and 2 through 7 each show their own message. Any
                                // other value, including 1, reaches default and opens the player.
                                // Example: a fresh status of 3 shows the transcoding toast, while
                                // 1 starts playback with the new entity.
                                switch (video_status) {
                                    case 0: {
                                        showToastShortTime("音频有误，无法播放");
                                        break;
                                    }
                                    case 2: {
                                        showToastShortTime("上传未完成,请先上传完");
                                        break;
                                    }
                                    case 3: {
                                        showToastShortTime("转码中..请稍后播放");
                                        break;
                                    }
                                    case 4: {
                                        showToastShortTime("转码失败..请稍后播放");
                                        break;
                                    }
                                    case 5: {
                                        showToastShortTime("审核中..请稍后播放");
                                        break;
                                    }
                                    case 6: {
                                        showToastShortTime("该音频已被屏蔽，无法播放");
                                        break;
                                    }
                                    case 7: {
                                        showToastShortTime("上传已完成，正在转码中，无法播放.请稍后播放");
                                        break;
                                    }
                                    default: {
                                        Intent intent = new Intent(getMyContext(), MyAudioAliyunPlayerActivity.class);
                                        intent.putExtra("data", (VideoEntity) entity);
                                        intent.putExtra("title", entity.getVideo_desc());
                                        intent.putExtra("ispublic", false);
                                        myStartActivity(intent);
                                        break;
                                    }
                                }
                            }
                        } else {
                            showToastShortTime(json.getString("message"));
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
     * Looks up the play URL by getAliyun_videoId(). Only a record that comes back with a non-empty
     * play_url is sent on audio_broadcast_intentfilter, with the media type and both insert flags,
     * and then the page closes. An empty URL shows the not-yet-transcoded message, and a network
     * error shows its own message.
     */
    private void getCurrentMediaPlayUrl(final VideoEntity videoEntity, final int type) {
        new MyRequest("https://www.media-service.example/appuservideo/selectVideoOrAudioPlayUrl", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("添加中..")
                .setOtherErrorShowMsg("添加失败")
                .addStringParameter("aliyun_videoId", videoEntity.getAliyun_videoId())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        JSONObject json = JSON.parseObject(arg0);
                        if (json.getBoolean("result")) {
                            VideoEntity entity = JSON.parseObject(json.getString("data"),
                                    VideoEntity.class);
                            if (entity == null || StrUtil.isEmpty(entity.getPlay_url())) {
                                showToastLongTime("该音频未转码完成，无法添加至记事，请稍后再尝试");
                                return;
                            }
                            Intent intent = new Intent();
                            intent.setAction("audio_broadcast_intentfilter");
                            intent.putExtra("data", (VideoEntity) entity);
                            intent.putExtra("video_or_audio", type);
                            intent.putExtra("is_story_insert", is_story_insert);
                            intent.putExtra("is_background_music_insert", is_background_music_insert);
                            sendMyBroadCast(intent);
                            myFinish();
                        } else {
                            showToastShortTime(json.getString("message"));
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                        showToastLongTime("网络有误，无法添加至记事，请稍后再尝试");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * Offset for the next load-more request. It counts only the server records loaded since the
     * last refresh, not the cache rows at the head of listAllData.
     */
    int limitStart = 0;

    /**
     * Loads audio records in pages of 20, with type "2" in the request. A refresh sends offset 0
     * and rebuilds listAllData as the cache rows followed by the page; load-more sends limitStart
     * and appends. Example: a refresh that returns 20 sets limitStart to 20; the next load-more
     * asks from 20, gets 7, adds them at the old size and sets limitStart to 27.
     */
    public void getData(final boolean isRefresh) {
        new MyRequest("https://www.media-service.example/appuservideo/uservideo", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("account_id", getUserID())
                .addStringParameter("type", "2")
                .addStringParameter("limit", String.valueOf(20))
                .addStringParameter("limitStart", isRefresh ? "0" : String.valueOf(limitStart))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        JSONObject json = JSON.parseObject(arg0);
                        if (json.getBoolean("result")) {
                            List<VideoEntity> listRsult = JSON.parseArray(json.getString("data"), VideoEntity.class);
                            // An empty page, on a refresh as well, leaves the current rows in
                            // place and only shows the no-more-data toast.
                            if (listRsult != null && listRsult.size() > 0) {
                                if (isRefresh) {
                                    listAllData.clear();
                                    if (listCacheInfo != null && listCacheInfo.size() > 0) {
                                        listAllData.addAll(listCacheInfo);
                                    }
                                    listAllData.addAll(listRsult);
                                    limitStart = listRsult.size();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // The old size is saved before addAll, so
                                    // notifyItemRangeInserted starts at the first new row.
                                    int notifyPositionStart = listAllData.size();
                                    listAllData.addAll(listRsult);
                                    limitStart += listRsult.size();
                                    adapter.notifyItemRangeInserted(notifyPositionStart, listRsult.size());
                                }
                            } else {
                                showToastShortTime("没有更多数据了");
                            }
                        } else {
                            showToastShortTime(json.getString("message"));
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Stops the pull indicator whether the request succeeded or failed, so
                        // refresh and load-more can be triggered again.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * Asks the server for the UUIDs of uploads it treats as unfinished. With non-empty data the
     * string is stored, listCacheInfo is rebuilt from the local database through getNoFinishMedia,
     * and those rows are put at the head of listAllData. Empty data changes nothing.
     */
    public void getNoFinishMediaUUID() {
        if (!userIsNull(true)) {
            new MyRequest("https://www.media-service.example/appuservideo/selectNotUploadVideoUUID", HttpMethod.POST, this)
                    .setNeedProgressDialog(true)
                    .setProgressMsg("获取数据中..")
                    .setOtherErrorShowMsg("数据获取失败")
                    .addStringParameter("sys_account_id", getUserID())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            super.onSuccess(arg0);
                            JSONObject json = JSON.parseObject(arg0);
                            if (json.getBoolean("result")) {
                                String uuid = json.getString("data");
                                if (StrUtil.isEmpty(uuid)) {
                                    return;
                                }
                                noFinishMediaUUID = uuid;
                                listCacheInfo.clear();
                                // getNoFinishMedia returns a new list, so the field now points to
                                // that list. The receiver and later refreshes use the new
                                // instance.
                                listCacheInfo = getNoFinishMedia(PictureMimeType.ofAudio());
                                if (listCacheInfo != null && listCacheInfo.size() > 0) {
                                    listAllData.addAll(0, listCacheInfo);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                showToastShortTime(json.getString("message"));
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
    }

    /**
     * Reads the local cache rows of one media type in the order getDataByDesc returns them. It
     * keeps the rows whose temporary UUID is matched in noFinishMediaUUID and whose
     * hadCancelUpdate is not 1. It always returns a non-null list, which is empty when the
     * database has no rows or noFinishMediaUUID is still empty.
     */
    private List<VideoUploadCacheInfo> getNoFinishMedia(int type) {
        VideoUploadDAOHelper helper = new VideoUploadDAOHelper(getMyContext());//第一步获取数据库已存在的数据
        List<VideoUploadCacheInfo> cacheInfosList = helper.getDataByDesc("id", type);
        List<VideoUploadCacheInfo> result = new ArrayList<>();
        if (cacheInfosList != null && cacheInfosList.size() > 0) {
            if (!StrUtil.isEmpty(noFinishMediaUUID)) {
                for (VideoUploadCacheInfo cacheInfo : cacheInfosList) {
                    // Each row is tested with StrUtil.containsStr against the whole stored UUID
                    // string from the server.
                    if (StrUtil.containsStr(noFinishMediaUUID, cacheInfo.getTemporary_UUID())) {
                        //请求到的是未完成的音频
                        if (cacheInfo.getHadCancelUpdate() != 1) {
                            result.add(cacheInfo);
                        }
                    }
                }
            }
        }
        // The database helper is closed before returning on every path, including when no rows are
        // found.
        helper.closeDB();
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
