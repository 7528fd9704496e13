/*
 * Shows a panel story by loading a bundled HTML page into a MyWebView and exposing a StoryJSTools
 * bridge to that page's script. The activity implements StoryPageFieldI, and the bridge reads and
 * writes page state through its getters and setters: ids, model, edit rights, music path, audio
 * image, rotation helper and the pending image URL. initView must run before initData, because
 * initData uses audio_img and storyJSTools, which initView creates. Lifecycle events are passed on
 * to both the WebView and the bridge. Sharing, comments, photo picking, database and layout
 * members return null, zero or false, or do nothing.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.viewutils.ImageRotateUtils;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.util.List;

public class PublicPanelsStoryDetailActivity extends BaseAppCompatActivity implements StoryPageFieldI {
	/**
	 * Intent extra keys that initData reads into the id fields below, which the bridge then reads
	 * back through the getters.
	 */
	public  static final String TIMELINE_ID="timeline_id";
	public  static final String FAMILY_TREE_ID="family_tree_id";
	public  static final String INFO_TIMELINE_ID="info_timeline_id";
	public  static final String INFO_ACCOUNT_ID="info_account_id";
	/**
	 * Values stored in model: "2" when the intent's isEdit extra is true, otherwise "1".
	 */
	private static String editModel="2";
	private static String addModel="1";
	private String model;
	/**是否可编辑该文章*/
	private boolean canEdit = false;
	/**
	 * Filled from the isMember extra in initData and returned by isMember().
	 */
	public boolean isMember=false;
    String info_timeline_id;
    String family_tree_id;
	String info_account_id;
	String timeline_id;
	StoryJSTools storyJSTools;
	//音乐列表播放
	private ImageView audio_img;
    /**
     * Set and read by the bridge through setHadLoadMusic and isHadLoadMusic; music_path is also
     * passed to storyJSTools.stop in onDestroy.
     */
    boolean hadLoadMusic = false;
    String music_path;
    // 图片转动
    ImageRotateUtils imageRotateUtils;

	private MyTopBar topBar;
	StoryEntity storyEntity;
	private MyWebView story_html;
	private String url;
	/**
	 * Filled from the "story_id" intent extra, not from a constant key.
	 */
	private String timeline_event_id;
	/**
	 * 获取权限后需要下载的图片
	 */
	private String imgUrlDouload="";

	@Override
	protected void setView(){
		setContentView(R.layout.activity_public_panels_story_detail);
	}
	@Override
	protected void initView() {
		topBar = (MyTopBar) findViewById(R.id.topBar);
		topBar.setTitle("展板详情");
		topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void rightLayoutClick() {

            }

            @Override
            public void leftLayoutClick() {
				myFinish();
            }
        });
		// Created here so that initData, initUrlPage and the lifecycle methods can use it; any of
		// them throws a NullPointerException if this line has not run.
		storyJSTools=new StoryJSTools(this);
		audio_img= (ImageView) findViewById(R.id.audio_img);
		// The audio image starts hidden; this activity never makes it visible, so only the bridge
		// can show it through getAudio_img.
		audio_img.setVisibility(View.GONE);
	}


	@Override
	protected void initData(){
		// A missing isEdit extra counts as false, so the default model is the add value "1".
		model=getIntent().getBooleanExtra("isEdit",false)?editModel:addModel;
		canEdit=getIntent().getBooleanExtra("canEdit",false);
		isMember=getIntent().getBooleanExtra("isMember",false);
        info_timeline_id=getIntent().getStringExtra(INFO_TIMELINE_ID);
        family_tree_id=getIntent().getStringExtra(FAMILY_TREE_ID);
		info_account_id=getIntent().getStringExtra(INFO_ACCOUNT_ID);
		timeline_id=getIntent().getStringExtra(TIMELINE_ID);
		// The story id for this page is sent under the literal key "story_id".
		timeline_event_id=getIntent().getStringExtra("story_id");
        initAudioImg();
		initUrlPage();
	}

	@Override
	protected void addLisener() {

	}

	@Override
	protected void executeMoreMethod() {

	}




	// 初始化播放界面图片
	private void initAudioImg() {

		// The null check builds the rotator only once, so repeated calls cannot attach a second
		// click listener.
		if (imageRotateUtils == null) {
			imageRotateUtils = new ImageRotateUtils(audio_img, 5000, -1);


			audio_img.setOnClickListener( new View.OnClickListener() {
									@Override public void onClick(View v) {
										// The play helper may not exist before any audio has
										// loaded, so a tap is ignored until it does.
										if(storyJSTools.getAudioPlayUtil()!=null){
											// A tap toggles playback: it pauses if audio is
											// playing and resumes otherwise.
											if(storyJSTools.getAudioPlayUtil().isPlay()){
												storyJSTools.onPause();
											}
											else{
												storyJSTools.onResume();
											}
										}
									}
								});
		}
	}




	private void initUrlPage() {
		try {
			// A local page inside the app's assets; the story content comes through the bridge,
			// not from this URL.
			url="file:///android_asset/browsecont.html";
			story_html = (MyWebView) findViewById(R.id.story_html);
			story_html.setWebChromeClient(new WebChromeClient());
			// The page script reaches storyJSTools under the name StoryJSTools.storyJSName, so the
			// page must use that same name.
			story_html .addJavascriptInterface(storyJSTools, StoryJSTools.storyJSName);
			story_html.setFocusable(true);
			story_html.setFocusableInTouchMode(true);
			story_html.requestFocus();
			story_html.loadUrl(url);
		} catch (Exception e) {
			// On failure the error is only printed, and story_html may stay null; onResume checks
			// for null, and onPause relies on its catch block.
			e.printStackTrace();
		}

	}



	@Override
	public void finishPageJS() {
		myFinish();
	}

	@Override
	public void startAutoSave() {

	}

	@Override
	public StoryDBHelper getDBHelper() {
		// No database helper is provided on this page, so callers must handle null.
		return null;
	}

	@Override
	public void onGetDataFinish() {

	}

	@Override
	public void setOtherPageButtonStatus() {

	}

	@Override
	public void sendHadServerIDBocast() {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		switch (requestCode){
			case 0:
				// Request code 0 is the storage permission request; 0 in grantResults equals
				// PackageManager.PERMISSION_GRANTED. On grant, the URL that the bridge saved
				// earlier through setImgUrlDouload is downloaded; an empty array counts as a
				// denial.
				if (grantResults.length>0&&grantResults[0]==0){
					storyJSTools.downImg(imgUrlDouload);
				}else{
					showToastShortTime("你拒绝了本地文件读写权限，所以不能进行图片操作");
				}
				break;
		}
	}

	@Override
	protected void registerBroadCast() {

	}

	@Override
	public void registerJSBroadCast(BroadcastCallBackInterface myBroadcast, IntentFilter myfilter) {
	}

	@Override
	public void showJSDialog(String text) {
		dialogShow(text);
	}

	@Override
	public void closeJSDialog() {
		cancelDialog();
	}

	@Override
	protected void onPause(){
		super.onPause();
		try {
			// WebView.onPause is called by reflection on the runtime class. If this call throws,
			// storyJSTools.onPause is skipped, because both calls share one try block, and the
			// exception is dropped without notice.
			story_html.getClass().getMethod("onPause").invoke(story_html,(Object[])null);
			storyJSTools.onPause();
		}
		catch (Exception e){

		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		try {
			if(story_html!=null){
				// Unlike in onPause, the bridge is resumed outside the try block, so it resumes
				// even when the WebView call fails.
				story_html.getClass().getMethod("onResume").invoke(story_html,(Object[])null);
			}

		} catch(Exception e){

		}
		// Throws if initView has not run, since storyJSTools would still be null.
		storyJSTools.onResume();
	}

	@Override
	public void onBackPressed() {

		// super.onBackPressed is not called, so Back alone does not close the activity; closing
		// happens only through finishPageJS or myFinish.
		storyJSTools.finishPage();
	}

	@Override
	public String getImgUrlDouload() {
		return imgUrlDouload;
	}

	@Override
	public void setImgUrlDouload(String imgUrlDouload) {
		// Must be set before the permission request, because onRequestPermissionsResult downloads
		// whatever value is stored here.
		this.imgUrlDouload = imgUrlDouload;
	}

	@Override
	public boolean isMember() {
		return isMember;
	}

	@Override
	public void goToJSSelectPhoto(int totalPhotoCanPick) {

	}

	@Override
	public void goToJSSelectMedia(int type) {

	}

	@Override
	public void updateJSListImgToQiNiu() {

	}

	@Override
	public MediaPlayer getMediaPlayer() {
		return null;
	}

	@Override
	public void setMediaPlayer(MediaPlayer mediaPlayer) {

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

	@Override
	public IWXAPI getApi() {
		// The share members (getApi, getmTencent, getShareListener, getShareHandler) all return
		// null here, so callers must check for null before sharing.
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
		return null;
	}

	@Override
	public void setMain(RelativeLayout main) {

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
		return null;
	}

	@Override
	public void setCommentsList(List<CommentsEntity> commentsList) {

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
		this.model=model;
	}

	@Override
	public String getModel() {
		return model;
	}

	@Override
	public int getPhotoPickNum() {
		// Photo picking is not offered on this page: both counts read zero, and their setters
		// ignore the values they are given.
		return 0;
	}

	@Override
	public void setPhotoPickNum(int photoPickNum) {

	}

	@Override
	public int getTotalPhotoCanPick() {
		return 0;
	}

	@Override
	public void setTotalPhotoCanPick(int totalPhotoCanPick) {

	}

	@Override
	public List<LocalMediaQiNiu> getSelectlist() {
		return null;
	}

	@Override
	public void setSelectlist(List<LocalMediaQiNiu> selectlist) {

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
		// Fixed at false; the matching setter ignores its argument.
		return false;
	}

	@Override
	public void setNeedRefreshList(boolean needRefreshList) {

	}

	@Override
	public boolean isNeedNextLabelPage() {
		return false;
	}

	@Override
	public void setNeedNextLabelPage(boolean needNextLabelPage) {

	}

	@Override
	public String getInfo_timeline_id() {
		return info_timeline_id;
	}

	@Override
	public void setInfo_timeline_id(String info_timeline_id) {
        this.info_timeline_id=info_timeline_id;
	}

	@Override
	public String getFamily_tree_id() {
		return family_tree_id;
	}

	@Override
	public void setFamily_tree_id(String family_tree_id) {
        this.family_tree_id=family_tree_id;
	}

	@Override
	public String getInfo_account_id() {
		return info_account_id;
	}

	@Override
	public void setInfo_account_id(String info_account_id) {
        this.info_account_id=info_account_id;
	}

	@Override
	public String getTimeline_id() {
		return timeline_id;
	}

	@Override
	public void setTimeline_id(String timeline_id) {
        this.timeline_id=timeline_id;
	}

	@Override
	public boolean isIs_history_museum_select() {
		return false;
	}

	@Override
	public void setIs_history_museum_select(boolean is_history_museum_select) {

	}

	@Override
	public HistoryMuseumPanelsEntity getHistoryMuseumPanelsEntity() {
		return null;
	}

	@Override
	public void setHistoryMuseumPanelsEntity(HistoryMuseumPanelsEntity historyMuseumPanelsEntity) {

	}

	@Override
	protected void onDestroy() {
		// Audio is stopped before the base class tears the activity down, using the path the
		// bridge last stored.
		storyJSTools.stop(music_path);
		super.onDestroy();
	}
}
