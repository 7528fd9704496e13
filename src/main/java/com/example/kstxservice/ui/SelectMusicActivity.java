/*
 * Lets the user browse theme music in tabs, preview a track and hand the chosen one back to the
 * page that opened this screen. getData loads the theme catalogue, puts a local "我的音乐" tab in
 * front and builds the pager through setTableLayout. The page fragments report taps to the shared
 * handler as ACTION_* messages, and these drive preview playback, collecting, adding and returning
 * a track. Tracks added by the user arrive through the media picker result or a broadcast, go to
 * the server, and are inserted into the first tab. selectMusicEntity is the shared selection, read
 * by the fragments and by the pause and resume hooks.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.SelectMusicViewPagerFragmentAdapter;
import com.example.kstxservice.entity.AliyunTokenEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.ThemeContentMusicEntity;
import com.example.kstxservice.entity.ThemeMusicEntitty;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.GetParentObjectByType;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.viewpagerwithlimit.ViewPagerWithLimit;
import com.example.kstxservice.utils.AudioPlayUtil;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.VideoHelperUtils;
import com.example.kstxservice.utils.dao.VideoUploadDAOHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 选择音乐页面
 */
public class SelectMusicActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private ConstraintLayout search_music_rl;
    private TabLayout tabLayout;
    private ViewPagerWithLimit viewPager;
    /**
     * Tab data for the pager. Index 0 is the locally built "我的音乐" entry and the server themes
     * follow it, which is why addItemPageData writes to page 0.
     */
    private List<ThemeMusicEntitty> listTheme;
    private SelectMusicViewPagerFragmentAdapter adapter;
    // 音频播放管理器
    AudioPlayUtil audioPlayUtil;
    /**
     * Entry currently being previewed or used, or null. getParentObjectByType hands it to the
     * fragments, and onResume/onPause use it to decide whether to touch the player.
     */
    private ThemeContentMusicEntity selectMusicEntity;
    private GetParentObjectByType<ThemeContentMusicEntity> getParentObjectByType;
    /**
     * Created lazily on the first audio picker result, reused for later picks, and closed in
     * onDestroy.
     */
    VideoUploadDAOHelper videoUploadDAOHelper;
    /**
     * These titles are both the menu labels and the keys compared in goAddMenu's click handler, so
     * a change to the text keeps both in step.
     */
    static final String SELECT_AUDIO = "选择音频";
    static final String CREATE_AUDIO = "上传音频（不超过5分钟）";
    //选择音乐
    public final static int ACTION_SELECT = 0x00;
    //使用音乐
    public final static int ACTION_USE = 0x01;
    //收藏或者取消收藏
    public final static int ACTION_COLLECT = 0x02;
    //添加音乐
    public final static int ACTION_ADD = 0x03;


    /**
     * Receives the ACTION_* messages that the fragments send. The adapter gets this handler in
     * setTableLayout.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A message is handled when its obj is a music entity. ACTION_ADD is also let through
            // with a null obj because it carries no item.
            if (msg.obj instanceof ThemeContentMusicEntity || msg.what == ACTION_ADD) {
                ThemeContentMusicEntity themeContentMusicEntity = (ThemeContentMusicEntity) msg.obj;
                if (themeContentMusicEntity == null && msg.what != ACTION_ADD) {
                    return false;
                }
                switch (msg.what) {
                    // 选择音乐
                    case ACTION_SELECT:
                        //更新整个列表
                        refreshItemPageData(themeContentMusicEntity);
                        //开始播放
                        if (!StrUtil.isEmpty(themeContentMusicEntity.getMusicPath())) {
                            // isSelect is the toggled state of the tapped item. When true, the
                            // item becomes the selection and starts playing. When false, playback
                            // stops and the selection is cleared, so onPause/onResume stop acting.
                            // An item with an empty music path changes neither the player nor the
                            // selection.
                            if (themeContentMusicEntity.isSelect()) {
                                selectMusicEntity = themeContentMusicEntity;
                                audioPlayUtil.startAudioSource(themeContentMusicEntity.getMusicPath());
                            } else {
                                audioPlayUtil.stop();
                                selectMusicEntity = null;
                            }
                        }
                        break;
                    //使用音乐
                    case ACTION_USE:
                        // Using a track makes it the selection, broadcasts it to the previous page
                        // and closes this screen.
                        selectMusicEntity = themeContentMusicEntity;
                        //发送至上一页面
                        sendSelectThemeMusic(selectMusicEntity);
                        myFinish();
                        break;
                    case ACTION_COLLECT:
                        //收藏或者取消收藏
                        goToCollectOrCancelCollect(themeContentMusicEntity);
                        break;
                    //添加音乐
                    case ACTION_ADD:
                        goAddMenu();
                        break;
                }
            }
            return false;
        }
    });

    @Override
    protected void setView() {
        setContentView(R.layout.activity_select_music);
    }

    @Override
    protected void initData() {
        // The player and an empty tab list are created here, before any handler message or the
        // delayed offscreen-limit task can reach them.
        audioPlayUtil = new AudioPlayUtil();
        topBar = findViewById(R.id.topBar);
        search_music_rl = findViewById(R.id.search_music_rl);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        topBar.setTitle("选择音乐");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
        listTheme = new ArrayList<>();
    }

    /**
     * Builds the pager from listTheme and gives each page the shared handler and the selection
     * lookup.
     */
    public void setTableLayout() {
        adapter = new SelectMusicViewPagerFragmentAdapter(getSupportFragmentManager(), listTheme, handler, getParentObjectByType());
        // With more than one tab, the pager opens on index 1, the first server theme, rather than
        // "我的音乐". When getData calls this, the list holds "我的音乐" plus at least one theme. For
        // example, one server theme gives a size of 2 and a default item of 1.
        if (listTheme != null && listTheme.size() > 1) {
            viewPager.setDefaultItem(1);
        }
        // The offscreen limit starts at 0 while the adapter attaches. After 200 ms it is raised to
        // the tab count, for example 4 for three themes plus "我的音乐".
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        handlerParent.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setOffscreenPageLimit(listTheme.size());
            }
        }, 200);
    }


    /**
     * Created once and reused. The callback ignores its arguments and reads selectMusicEntity at
     * call time, so a fragment always gets the current selection rather than one captured earlier.
     */
    public GetParentObjectByType<ThemeContentMusicEntity> getParentObjectByType() {
        if (getParentObjectByType == null) {
            getParentObjectByType = new GetParentObjectByType<ThemeContentMusicEntity>() {
                @Override
                public ThemeContentMusicEntity getParentObject(ThemeContentMusicEntity o, int position) {
                    return selectMusicEntity;
                }
            };
        }
        return getParentObjectByType;
    }


    @Override
    protected void addLisener() {
        search_music_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myStartActivity(SearchMusicActivity.class);
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        // The catalogue request is the only data load. The tabs are not built until it succeeds.
        getData();
    }

    /**
     * 刷新各页列表数据
     *
     * @param themeContentMusicEntity
     */
    private void refreshItemPageData(final ThemeContentMusicEntity themeContentMusicEntity) {
        // Runs on a new background thread. It walks every fragment the adapter holds and passes
        // the same entity to each onItemRefresh, so every tab can update its copy of the track. It
        // requires the adapter, which setTableLayout creates.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < adapter.getMusicFragmentList().size(); i++) {
                    SelectMusicFragment fragmentItem = (SelectMusicFragment) adapter.getMusicFragmentList().get(i);
                    fragmentItem.onItemRefresh(themeContentMusicEntity);
                }
            }
        }).start();
    }

    /**
     * 添加数据到界面
     *
     * @param themeContentMusicEntity
     */
    private void addItemPageData(ThemeContentMusicEntity themeContentMusicEntity) {
        // Page 0 is the "我的音乐" tab, so newly added custom music always goes there.
        SelectMusicFragment fragmentItem = (SelectMusicFragment) adapter.getMusicFragmentList().get(0);
        fragmentItem.addItemObject(themeContentMusicEntity);

    }

    /**
     * 获取主题列表
     */
    private void getData() {
        // The request runs only when a user is present. userIsNull(true) returning false means
        // logged in.
        if (!userIsNull(true)) {
            new MyRequest("http://api.music-service.example/appThemeMusic/selectThemeCatalogue", HttpMethod.GET, this)
                    .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                    .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            JSONObject obj = JSON.parseObject(arg0);
                            // The tabs are rebuilt only when the server reports success and
                            // returns at least one theme. Otherwise the previous tabs, if any,
                            // remain.
                            if (obj.getBoolean("result")) {
                                List<ThemeMusicEntitty> listResult = JSON.parseArray(obj.getString("data"), ThemeMusicEntitty.class);
                                if (listResult != null && listResult.size() > 0) {
                                    listTheme.clear();
                                    // A local entry with only a title set, placed first so that it
                                    // becomes tab 0.
                                    ThemeMusicEntitty themeMusicEntitty = new ThemeMusicEntitty();
                                    themeMusicEntitty.setSubject_content("我的音乐");
                                    listTheme.add(themeMusicEntitty);
                                    listTheme.addAll(listResult);
                                    setTableLayout();
                                }
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }
    }

    /**
     * 收藏或者取消音乐
     *
     * @param entity
     */
    private void goToCollectOrCancelCollect(final ThemeContentMusicEntity entity) {
        // entity.isCollect() holds the state being requested. True sends type "1" with the
        // collecting messages, and false sends type "2" with the cancel messages. After success,
        // every page is refreshed with the same entity.
        if (!userIsNull(true)) {
            new MyRequest("http://api.music-service.example/appUserCollectThemeMusic/insertOrCancelCollectThemeMusic", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true).setProgressMsg(entity.isCollect() ? "收藏中.." : "取消收藏中..").setOtherErrorShowMsg(entity.isCollect() ? "收藏失败" : "取消失败..")
                    .addStringParameter("background_music_id", entity.getBackground_music_id())
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("theme_id", String.valueOf(entity.getTheme_id()))
                    .addStringParameter("type", entity.isCollect() ? "1" : "2")
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            JSONObject obj = JSON.parseObject(arg0);
                            showToastShortTime(obj.getString("message"));
                            if (obj.getBoolean("result")) {
                                refreshItemPageData(entity);
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }
    }

    /**
     * 选择音频后，点击添加音频
     */
    private void goAddMusic(VideoEntity entity) {
        // Registers an existing audio item, identified by its video_id, as custom theme music. The
        // returned data is parsed into a music entity, and it is added to the first tab only when
        // it carries a non-empty background_music_id.
        if (!userIsNull(true)) {
            new MyRequest("http://api.music-service.example/appThemeMusic/saveCustomThemeMusic", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true).setProgressMsg("添加中..").setOtherErrorShowMsg("添加失败..")
                    .addStringParameter("video_id", entity.getVideo_id())
                    .addStringParameter("sys_account_id", getUserID())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                            showToastShortTime(sre.getMessage());
                            if (sre.isResult()) {
                                ThemeContentMusicEntity themeContentMusicEntity = JSON.parseObject(sre.getData(), ThemeContentMusicEntity.class);
                                if (themeContentMusicEntity != null && !StrUtil.isEmpty(themeContentMusicEntity.getBackground_music_id())) {
                                    addItemPageData(themeContentMusicEntity);
                                }
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }
    }

    /**
     * 音乐添加
     */
    private void goAddMenu() {
        // Offers two ways to add music. One opens the audio list with is_background_music_insert
        // set, and the chosen item comes back through the "audio_broadcast_intentfilter"
        // broadcast. The other opens the audio picker, whose result is handled in onActivityResult
        // under request code 188.
        BottomMenuListPopupWindow bMPW = new BottomMenuListPopupWindow();
        final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
        itemList.add(bMPW.new BottomMenuEntity(SELECT_AUDIO));
        itemList.add(bMPW.new BottomMenuEntity(CREATE_AUDIO));
        bMPW.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int pos) {
                String title = itemList.get(pos).getTitle();
                if (title.equals(SELECT_AUDIO)) {
                    Intent intent = new Intent(getMyContext(), MyAudioRecyListActivity.class);
                    intent.putExtra("is_background_music_insert", true);
                    intent.putExtra("title", "\uD83D\uDD09点击选择已创建的音频至我的音乐");
                    myStartActivity(intent);
                } else if (title.equals(CREATE_AUDIO)) {
                    goToSelectMedia(PictureMimeType.ofAudio(), 300, 0);
                } else {
                    // Reached only if the tapped title matches neither constant.
                    showToastShortTime("无法操作");
                }
            }
        }, null);
    }

    /**
     * 音乐列表点击选择后，发送广播至上一页面
     */
    public void sendSelectThemeMusic(ThemeContentMusicEntity themeContentMusicEntity) {
        // Broadcasts to the action returned by getPrePageBroadcastre. The boolean extra is keyed
        // by the "Action" string from the intent that opened this screen, and the track goes under
        // "data".
        Intent intent = new Intent();
        intent.setAction(getPrePageBroadcastre());
        intent.putExtra(getMyIntent().getStringExtra("Action"), true);
        intent.putExtra("data", themeContentMusicEntity);
        sendMyBroadCast(intent);
    }


    @Override
    protected void onResume() {
        // Resumes only when there is a selection with a playable path, the same condition under
        // which ACTION_SELECT started playback.
        if (selectMusicEntity != null && !StrUtil.isEmpty(selectMusicEntity.getMusicPath())) {
            audioPlayUtil.resume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (selectMusicEntity != null && !StrUtil.isEmpty(selectMusicEntity.getMusicPath())) {
            audioPlayUtil.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the player and drops queued handler messages, so no ACTION_* message is processed
        // after destruction. The database is closed only if an audio pick ever created it.
        audioPlayUtil.stop();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (videoUploadDAOHelper != null) {
            videoUploadDAOHelper.closeDB();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. For the picker, only the first picked item's mime
        // type is checked, and anything that is not audio is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 媒体选择结果回调
                    List<LocalMedia> listResultPhoto = PictureSelector.obtainMultipleResult(data);
                    int mimeType = listResultPhoto.get(0).getMimeType();
                    if (mimeType == PictureMimeType.ofAudio()) {
                        if (videoUploadDAOHelper == null) {
                            videoUploadDAOHelper = new VideoUploadDAOHelper(getMyContext());
                        }
                        updateMeida(mimeType, listResultPhoto.get(0), videoUploadDAOHelper);
                    }
                    break;
            }
        }
    }

    /**
     * 上传图片、视频、音频，或者跳转到上传页面
     *
     * @param type           媒体类型
     * @param localMedia     本地媒体信息类
     * @param videoUploadDAO 本地数据库操作对象
     */
    public void updateMeida(int type, LocalMedia localMedia, VideoUploadDAOHelper videoUploadDAO) {
        // Derives a title from the file name: take the last path segment, then the text before the
        // first dot. "/sdcard/rec/song.mp3" gives "song.mp3" and then "song". ".mp3" splits into
        // "" and "mp3", so the second part, "mp3", is used. If the title is still empty, the
        // current time in milliseconds becomes the title.
        String title = "";
        if (TextUtils.isEmpty(localMedia.getPath())) {
            showToastShortTime("数据有误，无法上传");
        } else {
            String[] pathSplit = localMedia.getPath().split("/");
            if (pathSplit != null && pathSplit.length > 0) {
                title = pathSplit[pathSplit.length - 1];
                if (!StrUtil.isEmpty(title) && title.contains(".")) {
                    String[] titleArr = title.split("\\.");
                    if (titleArr != null && titleArr.length > 0) {
                        title = titleArr[0];
                        if (StrUtil.isEmpty(title) && titleArr.length > 1) {
                            title = titleArr[1];
                        }
                    }
                }
            }
            if (StrUtil.isEmpty(title)) {
                title = System.currentTimeMillis() + "";
            }
            VideoHelperUtils videoHelperUtils = new VideoHelperUtils(getMyContext(), getMyActivity());
            videoHelperUtils.setType(type);
            videoHelperUtils.setPath(localMedia.getPath());
            videoHelperUtils.setTime(localMedia.getDuration());
            // Broadcasting is turned off on the helper. The upload continues only through the
            // callback below.
            videoHelperUtils.setNeedSendBoradcast(false);
            videoHelperUtils.setVideoUploadDAOHelper(videoUploadDAO);
            videoHelperUtils.setTitle(title);
            videoHelperUtils.setShareFlag("0");
            videoHelperUtils.setOccurrenceTime(DateUtils.getNewDateOfYearMD());
            // The callback receives the intent prepared by save(). It is forwarded to
            // UploadManagerActivity, with is_background_music_insert set, only when its
            // AliyunTokenEntity has a non-empty temporary UUID. Otherwise a failure toast is
            // shown.
            videoHelperUtils.setCallBackI(new OnCallBackLisenter() {
                @Override
                public void callBack(Object o) {
                    if (o instanceof Intent) {
                        Intent intent = (Intent) o;
                        if (intent == null) {
                            showToastShortTime("数据有误，上传失败");

                        } else {
                            AliyunTokenEntity aliToken = intent.getParcelableExtra("AliyunTokenEntity");
                            if (!StrUtil.isEmpty(aliToken.getTemporary_UUID())) {
                                intent.setClass(getMyContext(), UploadManagerActivity.class);
                                intent.putExtra("is_background_music_insert", true);
                                myStartActivity(intent);
                            } else {
                                showToastShortTime("数据有误，上传失败");
                            }
                        }
                    }
                }
            });
            videoHelperUtils.save();
        }
    }


    @Override
    protected void registerBroadCast() {
        // Other screens can trigger the same actions as the fragments through these broadcasts:
        // refresh after collecting, use a track and close, or add a picked audio.
        addAutoIntentFilterAction("collect_or_cancel_music");
        addAutoIntentFilterAction("use_music");
        addAutoIntentFilterAction("audio_broadcast_intentfilter");
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                //收藏或者取消音乐
                if (intent.getAction().equals("collect_or_cancel_music")) {
                    ThemeContentMusicEntity themeContentMusicEntity = intent.getParcelableExtra("data");
                    if (themeContentMusicEntity != null) {
                        //更新整个列表
                        refreshItemPageData(themeContentMusicEntity);
                    }
                }
                //使用音乐
                if (intent.getAction().equals("use_music")) {
                    ThemeContentMusicEntity themeContentMusicEntity = intent.getParcelableExtra("data");
                    if (themeContentMusicEntity != null) {
                        //发送至上一页面
                        sendSelectThemeMusic(themeContentMusicEntity);
                        myFinish();
                    }
                }
                //音频广播接收
                if (intent.getAction().equals("audio_broadcast_intentfilter")) {
                    VideoEntity videoEntity = intent.getParcelableExtra("data");
                    final int type = intent.getIntExtra("video_or_audio", -1);
                    // An audio broadcast is acted on only if the item has a play URL, a
                    // "video_or_audio" type is present, and is_background_music_insert is true.
                    // Audio broadcasts from other flows are therefore ignored here.
                    if (videoEntity != null && !StrUtil.isEmpty(videoEntity.getPlay_url()) && type != -1 && intent.getBooleanExtra("is_background_music_insert", false)) {
                        //添加音频
                        goAddMusic(videoEntity);
                    }
                }
            }
        });
    }
}
