/*
 * Shows one story in the bundled local page browse.html inside a MyWebView, with a native header
 * holding the author's avatar, nickname, follow button and share menu. Almost all behaviour is
 * handed to a StoryJSTools built in initView, which is also registered as the page's JavaScript
 * bridge. The activity serves as that object's StoryPageFieldI, so the getters and setters below
 * are how it reads and writes the shared state: story entity, comments, selected photos, media
 * player, rotating audio image and ids. initData reads the launch extras and relies on initView
 * having run first, because it uses audio_img and storyJSTools. Lifecycle, permission,
 * activity-result and share callbacks are all forwarded to the same tools object.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.R;
import com.example.kstxservice.dbhelper.StoryDBHelper;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.LocalMediaQiNiu;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.storyjs.StoryJSTools;
import com.example.kstxservice.interfaces.storyjs.StoryPageFieldI;
import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.viewutils.ImageRotateUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：动态详情
 */
public class StoryDetailActivity extends BaseWithShareAppCompatActivity implements StoryPageFieldI {
    /**
     * Intent extra keys; initData reads each id under these names, and the "story_id" extra it
     * also reads has no constant here.
     */
    public static final String TIMELINE_ID = "timeline_id";//通过intent传值的key
    public static final String INFO_TIMELINE_ID = "info_timeline_id";//通过intent传值的key
    public static final String INFO_ACCOUNT_ID = "info_account_id";//通过intent传值的key
    public static final String FAMILY_TREE_ID = "family_tree_id";//通过intent传值的key
    /**
     * initData starts this as an empty list, and StoryJSTools may swap in another list through
     * setCommentsList.
     */
    List<CommentsEntity> commentsList;//现在显示的点赞和评论
    /* 用于初始化和显示网页 */
    StoryJSTools storyJSTools;
    /**
     * Ids taken from the launch intent and read by StoryJSTools through the getters below; each is
     * null when its extra was not supplied.
     */
    String info_timeline_id;
    String family_tree_id;
    String info_account_id;
    String timeline_id;
    /*图片选择器结果*/
    public List<LocalMediaQiNiu> selectlist;
    /**
     * Both counts are only read and written through the getters and setters below; nothing in this
     * class checks photoPickNum against the 108 limit.
     */
    public int photoPickNum = 0;//图片选择的张数
    public int totalPhotoCanPick = 108;//用户可以选择的图片张数上限
    /*传入的数据*/
    private static String editModel = "2";
    private static String addModel = "1";
    StoryEntity storyEntity;
    private boolean canEdit = false;//是否可编辑内容
    private String model;//1表示添加，2表示编辑
    /**
     * Flags only reached through their getters and setters, except that onBackPressed clears
     * isNeedNextLabelPage before asking the page to finish.
     */
    private boolean isNeedRefreshList = false;
    private boolean isNeedNextLabelPage = false;
    public boolean isMember = false;
    /*播放的音频*/
    private MediaPlayer mediaPlayer = null;//播放器
    private ImageView audio_img;//音乐播放时候的转动光盘
    ImageRotateUtils imageRotateUtils;
    /**
     * Set through setMusic_path and passed to storyJSTools.stop in onDestroy; it can still be null
     * at that point.
     */
    String music_path;
    /**
     * Only when this is true does initData read the HistoryMuseumPanelsEntity extra, so
     * historyMuseumPanelsEntity stays null otherwise.
     */
    private boolean is_history_museum_select;
    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;
    boolean hadLoadMusic = false;
    /*页面上显示的内容*/
    ImageView left_back;
    TextView user_nickname;//用户昵称
    TextView menu;
    ImageView user_img;//用户头像
    TextView attention;
    private MyWebView story_html;//显示的页面
    private String url;//加载的页面地址
    private RelativeLayout main;
    private String timeline_event_id;//动态id
    /**
     * Image URL waiting on the storage permission; set through setImgUrlDouload and downloaded
     * when request code 0 is granted. Empty by default.
     */
    private String imgUrlDouload = "";
    @Override
    protected void onPreSuperOnCreate() {
        isNeedSetStatusBarBackground = false;
        ScreenUtil.setStatusBarBackgroundNoRest(Color.WHITE, true, this);
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_story_detail);

    }

    @Override
    public void initView() {
        // Built before anything else because initData, every click listener and each lifecycle
        // callback below call into it; it gets this activity as its StoryPageFieldI.
        storyJSTools = new StoryJSTools(this);
        main = findViewById(R.id.main);
        audio_img = findViewById(R.id.audio_img);
        // Starts hidden; StoryJSTools reaches the disc through getAudio_img.
        audio_img.setVisibility(View.GONE);
        left_back = findViewById(R.id.left_back);
        user_img = findViewById(R.id.user_img);
        user_nickname = findViewById(R.id.user_nickname);
        menu = findViewById(R.id.menu);
        attention = findViewById(R.id.attention);
    }

    @Override
    public void initData() {
        selectlist = new ArrayList<>();
        commentsList = new ArrayList<>();
        // Worked case: isEdit true gives model "2", while false or a missing extra gives "1".
        model = getIntent().getBooleanExtra("isEdit", false) ? editModel : addModel;
        canEdit = getIntent().getBooleanExtra("canEdit", false);
        isMember = getIntent().getBooleanExtra("isMember", false);
        is_history_museum_select = getIntent().getBooleanExtra("is_history_museum_select", false);
        // The panel entity is only read for a history museum selection, so a missing extra cannot
        // leave a stale value behind.
        if (is_history_museum_select) {
            historyMuseumPanelsEntity = getIntent().getParcelableExtra("HistoryMuseumPanelsEntity");
        }
        info_timeline_id = getIntent().getStringExtra(INFO_TIMELINE_ID);
        family_tree_id = getIntent().getStringExtra(FAMILY_TREE_ID);
        info_account_id = getIntent().getStringExtra(INFO_ACCOUNT_ID);
        timeline_id = getIntent().getStringExtra(TIMELINE_ID);
        timeline_event_id = getIntent().getStringExtra("story_id");
        //初始化声音按钮
        initAudioImg();
        // The audio image and its rotator are set up before the page loads, so they exist by the
        // time the page's script calls back.
        initUrlPage();
    }

    /**
     * Creates the rotator only once, and the null check also keeps repeated calls from adding
     * another click listener. A tap pauses when the audio player reports it is playing and resumes
     * otherwise; while StoryJSTools has no audio player yet, the tap does nothing.
     */
    private void initAudioImg() {
        if (imageRotateUtils == null) {
            imageRotateUtils = new ImageRotateUtils(audio_img, 5 * 1000, -1);
            audio_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (storyJSTools.getAudioPlayUtil() != null) {
                        if (storyJSTools.getAudioPlayUtil().isPlay()) {
                            storyJSTools.onPause();
                        } else {
                            storyJSTools.onResume();
                        }
                    }
                }
            });
        }
    }

    /**
     * Exposes storyJSTools to the page's script under StoryJSTools.storyJSName before loadUrl, so
     * the bridge already exists when browse.html runs. Any exception is printed and swallowed, so
     * no error reaches the caller.
     */
    private void initUrlPage() {
        try {
            url = "file:///android_asset/browse.html";
            story_html = findViewById(R.id.story_html);
            story_html.setWebChromeClient(new WebChromeClient());
            story_html.addJavascriptInterface(storyJSTools, StoryJSTools.storyJSName);
            // Focus goes to the WebView so the page receives touch focus and key input straight
            // away.
            story_html.setFocusable(true);
            story_html.setFocusableInTouchMode(true);
            story_html.requestFocus();
            story_html.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void addLisener() {
        // Header actions: back closes the page, the follow button and the menu go to storyJSTools,
        // and both avatar and nickname open the author's home page.
        left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myFinish();
            }
        });
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storyJSTools.clickIsAttention(v);
            }
        });
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storyJSTools.shareStory();
            }
        });
        user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpPersonalHomePage();
            }
        });
        user_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpPersonalHomePage();
            }
        });
    }

    /**
     * Needs a loaded storyEntity with a non-empty account id. Before setStoryEntity has run, or
     * when the id is empty, it shows a toast instead of opening the page.
     */
    private void jumpPersonalHomePage() {
        if (storyEntity != null && !StrUtil.isEmpty(storyEntity.getAccount_id())) {
            PersonalHomePageActivity.jumpToTheActivity(getMyContext(), storyEntity.getAccount_id());
        } else {
            showToastShortTime("数据有误，无法查看个人中心");
        }
    }

    @Override
    protected void executeMoreMethod() {
        storyJSTools.getOtherInfo();
    }

    /**
     * Lets StoryJSTools close the page through the same myFinish path as the back arrow.
     */
    @Override
    public void finishPageJS() {
        myFinish();
    }

    /**
     * Only request code 0 is handled. When the first result is granted, the URL held in
     * imgUrlDouload is downloaded; on denial, or an empty results array, a toast is shown instead.
     * Other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    storyJSTools.downImg(imgUrlDouload);
                } else {
                    showToastShortTime("你拒绝了本地文件读取权限，所以不能进行相片操作");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // QQ / QQ空间分享回调
            case 10104:
            case 10103:
                // Forwarded only on RESULT_OK, so a cancelled QQ share never reaches shareListener
                // from here.
                if (resultCode == RESULT_OK) {
                    Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
                }
                break;
            // 图片选择器回调
            case 188:
                // Every picked item goes to storyJSTools in one list, and a cancelled pick is
                // dropped.
                if (resultCode == RESULT_OK) {
                    List<LocalMedia> listResultPhoto = PictureSelector.obtainMultipleResult(data);
                    storyJSTools.onPhotoPickFinish(listResultPhoto);
                }
        }
    }

    @Override
    public void onFileListUpdateSuccess(List<LocalMediaQiNiu> localMedia) {
        storyJSTools.onFileListUpdateSuccess(localMedia);
    }

    @Override
    public void onWbShareSuccess() {
        String currentUserId = getUserID();
        if (!StrUtil.isEmpty(currentUserId)) {
            ShareConnectUtils shareConnectUtils = new ShareConnectUtils();
            shareConnectUtils.goAddIntegral(this.getMyActivity(), currentUserId, timeline_event_id, "2", false);
        }
        showToastShortTime("分享成功");
    }

    @Override
    public void onWbShareFail() {
        showToastShortTime("分享失败");
    }

    @Override
    public void onWbShareCancel() {
        showToastShortTime("分享取消");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            story_html.getClass().getMethod("onPause").invoke(story_html, (Object[]) null);
            storyJSTools.onPause();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onResume() {
        // Unlike in onPause, storyJSTools.onResume sits outside the try, so it runs even when
        // story_html is null or the reflective resume throws.
        super.onResume();
        try {
            if (story_html != null) {
                story_html.getClass().getMethod("onResume").invoke(story_html, (Object[]) null);
            }
        } catch (Exception ignored) {
        }
        storyJSTools.onResume();
    }

    @Override
    public void onBackPressed() {
        isNeedNextLabelPage = false;
        storyJSTools.finishPage();

    }

    @Override
    protected void onDestroy() {
        storyJSTools.stop(music_path);
        super.onDestroy();
    }

    /**
     * Returns null because this page has no StoryDBHelper; autosave and the server-id broadcast
     * below are empty on this page as well.
     */
    @Override
    public StoryDBHelper getDBHelper() {
        return null;
    }

    @Override
    public void startAutoSave() {

    }

    @Override
    public void sendHadServerIDBocast() {

    }

    @Override
    public void onGetDataFinish() {
        GlideUtil.setImgCircle(user_img, getMyContext(), storyEntity.getUser_img(), R.drawable.user_img);
        user_nickname.setText(StrUtil.getEmptyStr(storyEntity.getNickname()));
        setOtherPageButtonStatus();
        storyJSTools.getRewardNum();
    }

    @Override
    public void setOtherPageButtonStatus() {
        if (storyEntity != null) {
            if (storyEntity.isAttention()) {
                attention.setBackgroundResource(R.drawable.shape15_666666_999999_selector);
                attention.setText("已关注");
            } else {
                attention.setBackgroundResource(R.drawable.shape15_f54343_f76969_selector);
                attention.setText("关注");
            }
            storyJSTools.setJSOtherInfo();
        }
    }

    @Override
    protected void registerBroadCast() {
        storyJSTools.registerBroadCast();
    }

    @Override
    public void registerJSBroadCast(BroadcastCallBackInterface broadcastCallBackInterface, IntentFilter intentFilter) {
        this.registerMyBroadCastByIntentFilter(broadcastCallBackInterface, intentFilter);
    }

    @Override
    public void showJSDialog(String msg) {
        dialogShow(msg);
    }

    @Override
    public void closeJSDialog() {
        cancelDialog();
    }

    @Override
    public String getImgUrlDouload() {
        return imgUrlDouload;
    }

    @Override
    public void setImgUrlDouload(String imgUrlDouload) {
        this.imgUrlDouload = imgUrlDouload;
    }

    @Override
    public boolean isMember() {
        return isMember;
    }

    @Override
    public void goToJSSelectPhoto(int photoPickNum) {
        goToSelectPhoto(photoPickNum);
    }

    @Override
    public void goToJSSelectMedia(int type) {
    }

    @Override
    public void updateJSListImgToQiNiu() {
        updateListImgToQiNiu(null, true, selectlist, 0, false, false);
    }

    @Override
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }


    @Override
    public String getMusic_path() {
        return music_path;
    }

    @Override
    public void setMusic_path(String music_path) {
        this.music_path = music_path;
    }

    @Override
    public boolean isHadLoadMusic() {
        return hadLoadMusic;
    }

    @Override
    public void setHadLoadMusic(boolean hadLoadMusic) {
        this.hadLoadMusic = hadLoadMusic;
    }

    @Override
    public ImageView getAudio_img() {
        return audio_img;
    }

    @Override
    public void setAudio_img(ImageView audio_img) {
        this.audio_img = audio_img;
    }

    @Override
    public ImageRotateUtils getImageRotateUtils() {
        return imageRotateUtils;
    }

    @Override
    public void setImageRotateUtils(ImageRotateUtils imageRotateUtils) {
        this.imageRotateUtils = imageRotateUtils;
    }

    @Override
    public Context getJSContext() {
        return getMyContext();
    }

    @Override
    public Activity getJSActivity() {
        return getMyActivity();
    }

    @Override
    public String getJSClassName() {
        return getMyClassName();
    }

    /**
     * Share clients held by the base class, exposed so StoryJSTools can share the story to the
     * different platforms.
     */
    @Override
    public IWXAPI getApi() {
        return api;
    }

    @Override
    public Tencent getmTencent() {
        return mTencent;
    }

    @Override
    public ShareListener getShareListener() {
        return shareListener;
    }

    @Override
    public WbShareHandler getShareHandler() {
        return shareHandler;
    }

    /**
     * A view set here is also the one used by onPause, onResume and the bridge calls.
     */
    @Override
    public MyWebView getStory_html() {
        return story_html;
    }

    @Override
    public void setStory_html(MyWebView story_html) {
        this.story_html = story_html;
    }

    @Override
    public RelativeLayout getMainLayout() {
        return main;
    }

    @Override
    public void setMain(RelativeLayout main) {
        this.main = main;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * storyEntity is only assigned through this setter; the header clicks, onGetDataFinish and
     * setOtherPageButtonStatus all read it.
     */
    @Override
    public StoryEntity getStoryEntity() {
        return storyEntity;
    }

    @Override
    public void setStoryEntity(StoryEntity storyEntity) {
        this.storyEntity = storyEntity;
    }

    @Override
    public List<CommentsEntity> getCommentsList() {
        return commentsList;
    }

    @Override
    public void setCommentsList(List<CommentsEntity> commentsList) {
        this.commentsList = commentsList;
    }

    @Override
    public String getTimeline_event_id() {
        return timeline_event_id;
    }

    @Override
    public void setTimeline_event_id(String timeline_event_id) {
        this.timeline_event_id = timeline_event_id;
    }

    @Override
    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String getModel() {
        return model;
    }

    @Override
    public int getPhotoPickNum() {
        return photoPickNum;
    }

    @Override
    public void setPhotoPickNum(int photoPickNum) {
        this.photoPickNum = photoPickNum;
    }

    @Override
    public int getTotalPhotoCanPick() {
        return totalPhotoCanPick;
    }

    @Override
    public void setTotalPhotoCanPick(int totalPhotoCanPick) {
        this.totalPhotoCanPick = totalPhotoCanPick;
    }

    @Override
    public List<LocalMediaQiNiu> getSelectlist() {
        return selectlist;
    }

    @Override
    public void setSelectlist(List<LocalMediaQiNiu> selectlist) {
        this.selectlist = selectlist;
    }

    @Override
    public boolean isCanEdit() {
        return canEdit;
    }

    @Override
    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    @Override
    public boolean isNeedRefreshList() {
        return isNeedRefreshList;
    }

    @Override
    public void setNeedRefreshList(boolean needRefreshList) {
        isNeedRefreshList = needRefreshList;
    }

    @Override
    public boolean isNeedNextLabelPage() {
        return isNeedNextLabelPage;
    }

    @Override
    public void setNeedNextLabelPage(boolean needNextLabelPage) {
        isNeedNextLabelPage = needNextLabelPage;
    }

    @Override
    public String getInfo_timeline_id() {
        return info_timeline_id;
    }

    @Override
    public void setInfo_timeline_id(String info_timeline_id) {
        this.info_timeline_id = info_timeline_id;
    }

    @Override
    public String getFamily_tree_id() {
        return family_tree_id;
    }

    @Override
    public void setFamily_tree_id(String family_tree_id) {
        this.family_tree_id = family_tree_id;
    }

    @Override
    public String getInfo_account_id() {
        return info_account_id;
    }

    @Override
    public void setInfo_account_id(String info_account_id) {
        this.info_account_id = info_account_id;
    }

    @Override
    public String getTimeline_id() {
        return timeline_id;
    }

    @Override
    public void setTimeline_id(String timeline_id) {
        this.timeline_id = timeline_id;
    }

    @Override
    public boolean isIs_history_museum_select() {
        return is_history_museum_select;
    }

    @Override
    public void setIs_history_museum_select(boolean is_history_museum_select) {
        this.is_history_museum_select = is_history_museum_select;
    }

    @Override
    public HistoryMuseumPanelsEntity getHistoryMuseumPanelsEntity() {
        return historyMuseumPanelsEntity;
    }

    @Override
    public void setHistoryMuseumPanelsEntity(HistoryMuseumPanelsEntity historyMuseumPanelsEntity) {
        this.historyMuseumPanelsEntity = historyMuseumPanelsEntity;
    }
}
