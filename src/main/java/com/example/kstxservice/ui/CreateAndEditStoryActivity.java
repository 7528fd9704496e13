/*
 * Hosts the story ("记事") editor: a WebView loads the local note.html page, and a StoryJSTools
 * object is added to it as a JavaScript interface and does the saving, previewing, media picking
 * and uploading. The activity implements StoryPageFieldI, so the bridge reads and writes this
 * screen's state (story entity, model, ids, selected files, media player) through the getters and
 * setters at the bottom, and calls back into hooks such as startAutoSave, finishPageJS and
 * updateJSListImgToQiNiu. Saves are triggered by the top bar's save button, the back-confirmation
 * dialog and a five-minute auto-save loop. Native results (picker, permission, upload completion)
 * are forwarded to the bridge. initView must run before initData, because initData sets the title
 * on topBar.
 */
package com.example.kstxservice.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.dbhelper.StoryDBHelper;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.LocalMediaQiNiu;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.storyjs.StoryJSTools;
import com.example.kstxservice.interfaces.storyjs.StoryPageFieldI;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.ui.customview.TextViewHelper;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.VideoUploadDAOHelper;
import com.example.kstxservice.viewutils.ImageRotateUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateAndEditStoryActivity extends BaseAppCompatActivity implements StoryPageFieldI {

    /**
     * Intent extra keys that callers use to pass the timeline, family tree and account ids;
     * initData copies each into a field of the same meaning.
     */
    public static final String FAMILY_TREE_ID = "family_tree_id";
    public static final String INFO_ACCOUNT_ID = "info_account_id";
    public static final String INFO_TIMELINE_ID = "info_timeline_id";
    public static final String TIMELINE_ID = "timeline_id";
    private StoryDBHelper storyDBHelper;
    /**
     * Mode codes kept in model: "2" for editing an existing story, "1" for creating one. Compare
     * with equals, never by reference.
     */
    private static String editModel = "2";
    private static String addModel = "1";
    public int photoPickNum = 0;
    /**
     * Upper bound on photos the picker may return, 18 * 6 = 108. It is exposed to the bridge and
     * can be changed through setTotalPhotoCanPick.
     */
    public int totalPhotoCanPick = 18 * 6;
    /**
     * Queue of local files waiting for upload. updateJSListImgToQiNiu uploads all of it from index
     * 0.
     */
    public List<LocalMediaQiNiu> selectlist;
    private boolean canEdit = false; // 编辑权限
    private boolean isNeedRefreshList = false;
    private boolean isNeedNextLabelPage = false;
    public boolean isMember = false;
    private String model;
    List<CommentsEntity> commentsList;
    VideoUploadDAOHelper videoUploadDAOHelper;
    private TopBar topBar;
    private ImageView preview_view;
    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;
    /**
     * 需要在该界面finish掉的Activity
     */
    public static Map<String, Activity> activityMap = new HashMap<>();
    private boolean is_history_museum_select;

    String info_timeline_id, family_tree_id, info_account_id, timeline_id;

    @Override
    protected void onPreSuperOnCreate() {
        // Turns off the base class's status-bar background flag and sets this screen's color
        // directly, with the second argument false.
        isNeedSetStatusBarBackground = false;
        ScreenUtil.setStatusBarBackgroundNoRest(0xfff54343, false, this);
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_create_and_edit_story);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        // The right-hand "保存" button saves through the bridge with false, the same argument the
        // back dialog uses. Only the auto-save passes true.
        topBar.setRightText("保存");

        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                goBack();
            }

            @Override
            public void rightBtnClick() {
                storyJSTools.saveStory(false);
            }
        });
        preview_view = findViewById(R.id.preview_view);

        main = findViewById(R.id.main);
        audio_img = findViewById(R.id.audio_img);
        // The audio indicator starts hidden; getAudio_img and setAudio_img expose it through
        // StoryPageFieldI.
        audio_img.setVisibility(View.GONE);
    }

    StoryJSTools storyJSTools;

    @Override
    @SuppressLint("JavascriptInterface")
    protected void initData() {
        storyJSTools = new StoryJSTools(this);
        storyDBHelper = new StoryDBHelper(getMyContext());
        selectlist = new ArrayList<>();
        commentsList = new ArrayList<>();
        // Picks the mode from the "isEdit" extra. A missing extra defaults to false, which gives
        // add mode "1".
        model = getIntent().getBooleanExtra("isEdit", false) ? editModel : addModel;
        canEdit = getIntent().getBooleanExtra("canEdit", false);
        isMember = getIntent().getBooleanExtra("isMember", false);
        is_history_museum_select = getIntent().getBooleanExtra("is_history_museum_select", false);
        // The panel entity is read only when the history-museum flag is set; otherwise
        // historyMuseumPanelsEntity stays null.
        if (is_history_museum_select) {
            historyMuseumPanelsEntity = getIntent().getParcelableExtra("HistoryMuseumPanelsEntity");
        }
        info_timeline_id = getIntent().getStringExtra(INFO_TIMELINE_ID);
        family_tree_id = getIntent().getStringExtra(FAMILY_TREE_ID);
        info_account_id = getIntent().getStringExtra(INFO_ACCOUNT_ID);
        timeline_id = getIntent().getStringExtra(CreateAndEditStoryActivity.TIMELINE_ID);

        initTopBarTitle(getMyIntent().getStringExtra("title"));
        // In edit mode the story id and the parcelled StoryEntity come from the intent. In add
        // mode storyEntity stays null until setStoryEntity is called, which decides whether
        // onFinishWithBroadCast broadcasts.
        if (editModel.equals(model)) {
            timeline_event_id = getIntent().getStringExtra("story_id");
            storyEntity = getIntent().getParcelableExtra("data");
        }
        // 加载需要显示的网页
        try {
            url = "file:///android_asset/note.html";
            story_html = findViewById(R.id.story_html);
            story_html.setWebChromeClient(new WebChromeClient());
            // Registers the bridge under StoryJSTools.storyJSName, the name note.html's script
            // uses to reach the native methods. It is added before loadUrl so it is in place when
            // the page loads.
            story_html.addJavascriptInterface(storyJSTools, StoryJSTools.storyJSName);
            story_html.setFocusable(true);
            story_html.setFocusableInTouchMode(true);
            story_html.requestFocus();
            //加载需要显示的网页
            story_html.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTopBarTitle(String title) {
        // The title text depends only on model ("编辑记事" or "新建记事"). A help icon on its right opens
        // the same help page as help_iv.
        topBar.setTitleText(TextViewHelper.setRightImage(getMyContext(), editModel.equals(model) ? "编辑记事" : "新建记事", R.drawable.help_54, topBar.getTitleView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHelpWord();
            }
        }));
    }

    @Override
    protected void addLisener() {
        findViewById(R.id.help_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHelpWord();
            }
        });
        preview_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storyJSTools.goToPreview();
            }
        });
    }

    /**
     * Opens StoryDetailActivity with a fixed story id and title to show the help document.
     */
    private void goToHelpWord() {
        Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
        intent.putExtra("story_id", "9231");
        intent.putExtra("title", "记事帮助文档");
        myStartActivity(intent);
    }


    private Handler handlerSave = new Handler(Looper.getMainLooper());
    /**
     * Self-rescheduling auto-save: each run saves with true and posts itself again 1000 * 60 * 5 =
     * 300000 ms (five minutes) later on the main looper. The loop stops only when onDestroy
     * removes the runnable.
     */
    private Runnable autoRun = new Runnable() {
        @Override
        public void run() {
            storyJSTools.saveStory(true);
            handlerSave.postDelayed(this, 1000 * 60 * 5);
        }
    };

    @Override
    public void startAutoSave() {
        // 自动保存
        handlerSave.postDelayed(autoRun, 1000 * 60 * 5);
    }

    @Override
    public void finishPageJS() {
        onFinishWithBroadCast();
    }

    /**
     * Broadcasts only when storyEntity has a non-empty timeline_event_id, that is, a story the
     * server knows. A story never saved to the server finishes silently. Both branches end with
     * myFinish.
     */
    public void onFinishWithBroadCast() {
        if (storyEntity != null && !StrUtil.isEmpty(storyEntity.getTimeline_event_id())) {
            sendHadServerIDBocast();

            if (is_history_museum_select) {
                // 需要主动关闭activityMap中的所有Activity
                for (Map.Entry<String, Activity> e : activityMap.entrySet()) {
                    try {
                        e.getValue().finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            myFinish();
        } else {
            myFinish();
        }
    }

    @Override
    public void sendHadServerIDBocast() {
        Intent intentList = new Intent();
        // The extra key reflects the mode at send time: add mode sends "isAdd"=true, edit mode
        // sends "isEdit"=true, and both carry the story under "data". Changing model through
        // setModel therefore changes which key receivers see.
        boolean isAdd = addModel.equals(model);
        intentList.putExtra(isAdd ? "isAdd" : "isEdit", true);
        intentList.putExtra("data", storyEntity);
        intentList.setAction("story_broadcast_intentfilter");
        sendMyBroadCast(intentList);
        // A second broadcast with the same story goes out only when the starting intent set
        // "is_txsg_events_add_works".
        if (getMyIntent().getBooleanExtra("is_txsg_events_add_works", false)) {
            Intent intentAddWorks = new Intent();
            intentAddWorks.putExtra("data", storyEntity);
            intentAddWorks.setAction("txsg_events_add_works_broadcast_intentfilter");
            sendMyBroadCast(intentAddWorks);
        }
    }

    // 加载html数据的url
    private String url;
    //显示的Web控件
    private MyWebView story_html;
    private RelativeLayout main;
    // 上一个界面，直接穿过来的，story对象
    StoryEntity storyEntity;
    private String timeline_event_id;


    /**
     * URL of the image waiting for storage permission. The bridge sets it through
     * setImgUrlDouload, and onRequestPermissionsResult downloads it once request code 0 is
     * granted.
     */
    private String imgUrlDouload = "";

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // 如果请求被取消了，那么结果数组为空。
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    storyJSTools.downImg(imgUrlDouload);
                } else {
                    // 权限被用户拒绝了
                    showToastShortTime("你拒绝了本地文件读取权限，所以不能进行相片操作");
                    return;
                }
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK picker results are handled; a cancelled picker is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> listResultPhoto = PictureSelector.obtainMultipleResult(data);
                    // The first item's MIME type decides the path. For video or audio, only that
                    // first item is sent to updateMeida, with the upload helper created lazily.
                    // Otherwise the whole list goes to onPhotoPickFinish as photos.
                    int mimeType = listResultPhoto.get(0).getMimeType();
                    if (mimeType == PictureMimeType.ofVideo() || mimeType == PictureMimeType.ofAudio()) {
                        if (videoUploadDAOHelper == null) {
                            videoUploadDAOHelper = new VideoUploadDAOHelper(getMyContext());
                        }
                        storyJSTools.updateMeida(mimeType, listResultPhoto.get(0), videoUploadDAOHelper);
                        return;
                    }
                    storyJSTools.onPhotoPickFinish((listResultPhoto));
                    break;
                default:
            }
        }
    }

    @Override
    public void onFileListUpdateSuccess(List<LocalMediaQiNiu> localMediaQiNiuList) {
        storyJSTools.onFileListUpdateSuccess(localMediaQiNiuList);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 调用webView.onPause()
        try {
            // Pauses the WebView through reflection, then pauses music and its rotating icon. All
            // steps share one try, so an exception at any step, including one from a null
            // story_html, skips the rest, and exceptions are discarded.
            Method m = story_html.getClass().getMethod("onPause");
            m.invoke(story_html, (Object[]) null);
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                if (imageRotateUtils != null) {
                    imageRotateUtils.pause();
                }
            }
        } catch (Exception e1) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 调用webView.onResume()
        try {
            if (story_html != null) {
                Method m = story_html.getClass().getMethod("onResume");
                m.invoke(story_html, (Object[]) null);
            }
        } catch (Exception e1) {
        }

        // Starts any existing player that is not playing, so returning to the screen resumes
        // playback whatever paused it. The rotating icon resumes with it.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (imageRotateUtils != null) {
                imageRotateUtils.resume();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Clears the next-label-page flag before asking whether to save, so a back press never
        // continues to the next label page.
        isNeedNextLabelPage = false;
        goBack();
    }

    private void goBack() {
        // "保存" triggers the page save and leaves the activity open; "取消" finishes at once without
        // saving. The dialog does not wait for the save to complete.
        ConnectSetDialog.showCustom(getMyContext(), "温馨提示", "是否保存？", "保存", new DialogCallBackAbstract() {
            @Override
            public void onClick(AlertDialog dialog) {
                //"保存" 按钮逻辑执行
                setCancelCallBack(dialog);
                // H5的保存
                storyJSTools.saveStory(false);
            }
        }, "取消", new DialogCallBackAbstract() {
            @Override
            public void onClick(AlertDialog dialog) {
                myFinish();
                setCancelCallBack(dialog);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the current music through the bridge, closes both database helpers and cancels the
        // auto-save loop before super.onDestroy. Cancelling first ensures no save runs after the
        // screen is gone.
        storyJSTools.stop(music_path);

        if (storyDBHelper != null) {
            storyDBHelper.closeDB();
        }
        handlerSave.removeCallbacks(autoRun);
        if (videoUploadDAOHelper != null) {
            videoUploadDAOHelper.closeDB();
        }
        super.onDestroy();
    }

    @Override
    public StoryDBHelper getDBHelper() {
        return storyDBHelper;
    }

    @Override
    public void onGetDataFinish() {
    }

    @Override
    public void setOtherPageButtonStatus() {
    }

    @Override
    protected void registerBroadCast() {
        // Broadcast registration is left to the bridge, so storyJSTools must already exist from
        // initData when the base class calls this.
        storyJSTools.registerBroadCast();
    }

    @Override
    public void registerJSBroadCast(BroadcastCallBackInterface callBackInterface, IntentFilter intentFilter) {
        registerMyBroadCastByIntentFilter(callBackInterface, intentFilter);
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
    public void goToJSSelectPhoto(int totalPhotoCanPick) {
        // Bridge entry points that open the native photo picker or media picker. The media picker
        // is called with fixed values 300 and 0 next to the type from the page.
        goToSelectPhoto(totalPhotoCanPick);
    }

    @Override
    public void goToJSSelectMedia(int type) {
        goToSelectMedia(type, 300, 0);
    }

    @Override
    public void updateJSListImgToQiNiu() {
        // 将图片列表全部上传
        setNeedWarterMark(getUser_2().isWaterMark());
        setWaterMarkString(getWaterMarkStrprefix("@" + getUserNickName(false)));
        // 循环上传待上传列表文件
        updateListImgToQiNiuByThread(null, true, selectlist, 0, false, false);
    }



    // 记事/ JS需要的变量
    private MediaPlayer mediaPlayer;
    String music_path;
    boolean hadLoadMusic = false;
    private ImageView audio_img;
    ImageRotateUtils imageRotateUtils;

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
     * None of the share hooks returns a client on this screen: the WeChat, Tencent, share listener
     * and Weibo getters all return null.
     */
    @Override
    public IWXAPI getApi() {
        return null;
    }

    @Override
    public Tencent getmTencent() {
        return null;
    }

    @Override
    public ShareListener getShareListener() {
        return null;
    }

    @Override
    public WbShareHandler getShareHandler() {
        return null;
    }

    /**
     * The WebView, root layout and page URL are exposed to the bridge, and the setters can replace
     * what initView and initData set.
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

    /**
     * setModel switches between "1" and "2" at runtime, and sendHadServerIDBocast reads model when
     * it sends. For example, switching to "2" after a first save makes the final broadcast carry
     * "isEdit".
     */
    @Override
    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String getModel() {
        return model;
    }

    /**
     * Count of photos already picked, compared against totalPhotoCanPick (108 by default). Both
     * are exposed so the bridge can check remaining picker capacity.
     */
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


    /**
     * Flags the bridge can set and read: whether a list needs refreshing, and whether to continue
     * to the next label page. onBackPressed clears the second one.
     */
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

    /**
     * Ids copied from the starting intent in initData. Each stays null when its extra is absent
     * and can be overwritten through its setter.
     */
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

    /**
     * History-museum selection flag and panel entity. While the flag is true,
     * onFinishWithBroadCast also finishes every activity in activityMap.
     */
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
