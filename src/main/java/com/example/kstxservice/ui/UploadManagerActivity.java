/*
 * Drives one resumable media upload from a single page: it shows the cached upload record passed
 * in the intent, runs the upload client, and reports the result to the server and to other pages
 * through broadcasts. The upload starts straight away when the intent carries credentials.
 * Otherwise a tap on the start/pause button runs a chain: worker thread (getInternetTime),
 * GETTOKEN message, getToken request, ALITOKEN message, permission check, then startUpload. Upload
 * callbacks update the shared videoInfo, save it through videoUploadDAOHelper and post UI changes
 * to the main-thread handler. A finished upload goes to goSuccessUpload, which may poll the server
 * until a playable URL exists before closing the page.
 */
package com.example.kstxservice.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.vod.upload.ResumableVODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.alibaba.sdk.android.vod.upload.common.VodUploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.aliyun.utils.NetWatchdog;
import com.example.kstxservice.entity.AliyunTokenEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.VideoUploadDAOHelper;
import com.example.kstxservice.viewutils.progress.RateTextCircularProgressBar;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;

//上传管理器页面
public class UploadManagerActivity extends BaseAppCompatActivity{
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only acts on results
     * carrying this code.
     */
    public static final int REQUEST_PERMISSION = 10;
    private AliyunTokenEntity aliyunTokenEntity;
    private TopBar topBar;
    private TextView media_title;
    private RateTextCircularProgressBar progress;
    private Button start_pause_upload,delete_upload;
    /**
     * Gates both uploader.init and uploader.start in startUpload; true when the intent supplies
     * credentials, or after the user taps start and a fresh token is fetched.
     */
    private boolean isNeedStart = false;
    /**
     * Compared against PictureMimeType.ofVideo() to pick video or audio broadcast actions; any
     * other value is treated as audio.
     */
    private int video_or_audiod = -1;
    private boolean is_story_insert = false,is_background_music_insert = false;
    boolean is_history_museum_select = false;
    /**
     * Registry of pages that finishMapActivity closes when this page was opened from the history
     * museum selection; entries are added and removed outside this class.
     */
    public static Map<String, Activity> activityMap = new HashMap<>();
    @Override
    protected void setView(){
        setContentView(R.layout.activity_upload_manager);
    }

    @Override
    protected void initView(){
        topBar = (TopBar)findViewById(R.id.topBar);
        media_title = (TextView) findViewById(R.id.media_title);
        start_pause_upload = (Button) findViewById(R.id.start_pause_upload);
        delete_upload = (Button) findViewById(R.id.delete_upload);
        progress = (RateTextCircularProgressBar) findViewById(R.id.progress);
    }

    private VideoUploadCacheInfo videoInfo;
    @Override
    protected void initData(){
        // All entry flags default to false when the extra is absent, so a plain launch takes the
        // generic broadcast path in goSuccessUpload.
        is_history_museum_select = getIntent().getBooleanExtra("is_history_museum_select",false);
        is_story_insert = getIntent().getBooleanExtra("is_story_insert",false);
        is_background_music_insert = getIntent().getBooleanExtra("is_background_music_insert",false);
        video_or_audiod = getIntent().getIntExtra("video_or_audio", 0);
        topBar.setTitleText("上传进度");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                finishMapActivity();
                ScreenUtil.finishActivity(UploadManagerActivity.this,true);
            }

            @Override
            public void rightBtnClick() {
                super.rightBtnClick();
            }
        });

        Intent intent = getIntent();
        // The cached upload record is required; every later step reads its description, file path,
        // progress and UUID.
        videoInfo =  intent.getParcelableExtra("data");
        media_title.setText(StrUtil.getEmptyStr(videoInfo.getVideoDesc()));
        progress.setMax(100);
        // The stored progress is a fraction from 0 to 1, scaled to percent for a bar whose max is
        // 100, e.g. "0.37" gives 37.
        int currentProgress = (int) (StrUtil.getZeroDouble(videoInfo.getProgress()) * 100);
        // Clamps the percent into 0..100, so a stored value such as 1.2 still shows 100.
        progress.setProgress(currentProgress < 0?0:(currentProgress>100?100:currentProgress));
        isNeedStart = intent.getBooleanExtra("isNeedStart",false);
        // Credentials only come through the intent when the caller wants the upload to begin
        // immediately; otherwise they are fetched later by getToken.
        if(isNeedStart){
            aliyunTokenEntity = intent.getParcelableExtra("AliyunTokenEntity");
        }
        videoUploadDAOHelper = new VideoUploadDAOHelper(this);
        // Both branches run the permission check, so startUpload always builds a client and starts
        // network watching; only the isNeedStart branch leads to init and start.
        if(isNeedStart){
            currentStatus = UploadStateType.UPLOADING;
            start_pause_upload.setText("暂停上传");
            showToastShortTime("上传中..");
            initRequestPermissions();
        }else{
            // INIT makes the first button tap start the token chain rather than pause.
            currentStatus = UploadStateType.INIT;
            start_pause_upload.setText("继续上传");
            initRequestPermissions();
            // A record already at 100% is not deletable here; the button instead re-runs the
            // server confirmation.
            if(StrUtil.getZeroDouble(videoInfo.getProgress()) >= 1){
                delete_upload.setVisibility(View.GONE);
                // With a stored media ID the state becomes SUCCESS, so a tap calls goSuccessUpload
                // directly; without one the state stays INIT and a tap restarts the upload chain.
                if(!StrUtil.isEmpty(videoInfo.getAliyunID())){
                    currentStatus = UploadStateType.SUCCESS;
                    start_pause_upload.setText("上传完成校验");
                }else{
                    start_pause_upload.setText("上传完成校验");
                }
            }
        }
    }
    /**
     * Runs StrUtil.getAuto off the main thread, then continues on the main thread by posting
     * GETTOKEN, which calls getToken with the value stored in timeAuto.
     */
    private void getInternetTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                timeAuto = StrUtil.getAuto();
                handler.sendMessage(handler.obtainMessage(GETTOKEN));
            }
        }).start();
    }
    /**
     * Storage permission is checked at runtime only above Lollipop; on older versions startUpload
     * runs at once. If a request is shown, the upload continues in onRequestPermissionsResult.
     */
    private void initRequestPermissions(){
        String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(getMyContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
                ActivityCompat.requestPermissions(getMyActivity(), mPermissionList, REQUEST_PERMISSION);
            } else { //权限已被通过，直接开始上传
                startUpload();
            }
        } else {
            startUpload();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // An empty grant array (a cancelled request) counts as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //        已经同意授予权限
                    startUpload();
                } else {
                    showToastShortTime("你拒绝了文件读写权限，所以不能进行上传操作");
                    // A refusal resets the state and closes the page, so no upload client is
                    // created.
                    currentStatus = UploadStateType.INIT;
                    start_pause_upload.setText("继续上传");
                    myFinish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaced with a new client on every startUpload call; the callbacks below refer to this
     * field, so they always act on the newest client.
     */
    VODUploadClient uploader;
    private void startUpload(){
        // A fresh client is built each time; the file queue and credentials are set on it below
        // before it is started.
        uploader = new VODUploadClientImpl(getApplicationContext());
        // The file is queued before init and start, so start has something to upload.
        addUploaderFile();
        //设置上传回调监听
        ResumableVODUploadCallback callback = new ResumableVODUploadCallback() {

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                OSSLog.logError("onfailed ------------------ " + info.getFilePath() + " " + code + " " + message);
                // The failure path pauses the client and sets PAUSING, so the next button tap
                // fetches a new token and builds a new client through the INIT/PAUSING branch.
                videoInfo.setStatus(UploadStateType.PAUSED);
                uploader.pause();
                currentStatus = UploadStateType.PAUSING;
                handler.sendMessage(handler.obtainMessage(SET_START_PASUSE_MSG,"恢复上传"));
                // A missing source file is told apart by the text of the error message; every
                // other failure gets the generic paused notice.
                if(!StrUtil.isEmpty(message) && message.contains("No such file or directory"))
                    handler.sendMessage(handler.obtainMessage(ShowMSG,"上传失败，视频原文件不存在"));
                else
                    handler.sendMessage(handler.obtainMessage(ShowMSG,"上传出错，上传已暂停"));
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                // Percent of bytes sent, e.g. 256000 of 1024000 bytes gives 0.25 and so 25.
                int progressInt = (int) (((double) uploadedSize / totalSize) * 100);
                // Progress for any other queued path is ignored; only the record this page owns is
                // updated.
                if(videoInfo.getFilePath().equals(info.getFilePath())){
                    videoInfo.setProgress((double) uploadedSize / totalSize + "");
                    videoInfo.setStatus(info.getStatus());
                    handler.sendMessage(handler.obtainMessage(SET_PROGRESS,progressInt));
                    // Every progress step is written to the local cache, so reopening the page
                    // restores the bar from the saved fraction.
                    videoUploadDAOHelper.saveObjectByUUID(videoInfo,false);
                }
            }

            @Override
            public void onUploadTokenExpired() {
                OSSLog.logError("onExpired ------------- " );
                uploader.pause();
                handler.sendMessage(handler.obtainMessage(SET_START_PASUSE_MSG,"恢复上传"));
                handler.sendMessage(handler.obtainMessage(ShowMSG,"上传已暂停"));
                currentStatus = UploadStateType.PAUSING;
            }

            @Override
            public void onUploadRetry(String code, String message) {
                OSSLog.logError("onUploadRetry ------------- ");
            }

            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                // Button caption and toast go through the handler so the UI changes run on the
                // main thread whatever thread calls this callback.
                super.onUploadStarted(uploadFileInfo);
                videoInfo.setStatus(UploadStateType.UPLOADING);
                handler.sendMessage(handler.obtainMessage(SET_START_PASUSE_MSG,"暂停上传"));
                handler.sendMessage(handler.obtainMessage(ShowMSG,"上传中"));
                currentStatus = UploadStateType.UPLOADING;
            }

            @Override
            public void onUploadFinished(UploadFileInfo info, VodUploadResult result) {
                super.onUploadFinished(info,result);
                // The media ID is saved in the local record before the server is told, so if that
                // server call fails, reopening the page finds progress 1 with an ID and enters the
                // SUCCESS state.
                if(videoInfo.getFilePath().equals(info.getFilePath())){
                    videoInfo.setStatus(info.getStatus());
                    videoInfo.setAliyunID(result.getVideoid());
                    currentStatus = UploadStateType.SUCCESS;
                    videoUploadDAOHelper.saveObjectByUUID(videoInfo,false);

                    // FINISH_UPLOAD carries the new media ID; the handler passes it with the
                    // record's UUID to goSuccessUpload.
                    handler.sendMessage(handler.obtainMessage(FINISH_UPLOAD,result.getVideoid()));
                    handler.sendMessage(handler.obtainMessage(SET_START_PASUSE_MSG,"上传完成"));
                    handler.sendMessage(handler.obtainMessage(ShowMSG,"上传完成"));
                }
            }

        };

        // Without credentials the client is left uninitialised and is never started; it only
        // serves the network watcher until a later call replaces it.
        if(isNeedStart){
            // 使用STS临时账号初始化上传
            uploader.init(aliyunTokenEntity.getAccesskeyid(), aliyunTokenEntity.getAccesskeysecret(), aliyunTokenEntity.getSecuritytoken(),aliyunTokenEntity.getSecuritytoken(), callback);
        }
        // Parts of 512000 bytes, so a 1,024,000-byte file goes up in two parts.
        uploader.setPartSize(512000);   //设置分片大小


        //开始上传
        if(isNeedStart){
            // A failure in start is only printed; the state and caption set earlier stay at
            // uploading.
            try{
                uploader.start();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        // Each startUpload call replaces the watcher, so the old one is stopped first to keep a
        // single listener.
        if(netWatchdog != null)
            netWatchdog.stopWatch();
        // The watcher pauses and resumes the client by its own status on network loss and return;
        // it does not change currentStatus or the button caption.
        netWatchdog = new NetWatchdog(this);
        netWatchdog.setNetConnectedListener(new NetWatchdog.NetConnectedListener() {

            // Only a client in PAUSED state is resumed; this also resumes an upload the user
            // paused by hand.
            public void onReNetConnected(boolean isReconnect) {
                if(uploader != null){
                    VodUploadStateType type = uploader.getStatus();
                    if (type == VodUploadStateType.PAUSED) {
                        uploader.resume();
                    }
                }
            }
            // Only a running (STARTED) client is paused on network loss.
            public void onNetUnConnected() {
                if(uploader != null){
                    VodUploadStateType type = uploader.getStatus();
                    if (type == VodUploadStateType.STARTED) {
                        uploader.pause();
                    }
                }
            }

        });
        netWatchdog.startWatch();
    }

    private NetWatchdog netWatchdog;
    /**
     * Builds the metadata sent with the file: the title is the description cut by
     * StrUtil.subStrFromStartByCount with a count of 8, and the full description is used with line
     * breaks handled by StrUtil.getEmptyStrByNoEnter.
     */
    private VodInfo getVodInfo(VideoUploadCacheInfo videoUploadCacheInfo){
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle(StrUtil.subStrFromStartByCount(videoUploadCacheInfo.getVideoDesc(),8));
        vodInfo.setDesc(StrUtil.getEmptyStrByNoEnter(videoUploadCacheInfo.getVideoDesc()));
        vodInfo.setCateId(1);
        vodInfo.setIsProcess(true);
        List<String> tags = new ArrayList<>();
        // The record's temporary UUID is the only tag; the same UUID is sent to the server in
        // goSuccessUpload and deleteMedia.
        tags.add(videoUploadCacheInfo.getTemporary_UUID());
        vodInfo.setTags(tags);
        vodInfo.setIsShowWaterMark(false);
        vodInfo.setPriority(7);
        return vodInfo;
    }
    /**
     * Does nothing until both the client and the record exist.
     */
    private void addUploaderFile(){
        if(uploader != null && videoInfo != null){
            // Clearing first leaves at most this one file in the queue.
            uploader.clearFiles();
            // A record already marked SUCCESS is not queued again.
            if(videoInfo.getStatusForEnum() != UploadStateType.SUCCESS)
                uploader.addFile(videoInfo.getFilePath(),getVodInfo(videoInfo));
        }
    }
    /**
     * Tells the server that the upload with this media ID and temporary UUID is done. On a true
     * result the local record is deleted and other pages are told. The page then either waits for
     * a playable URL (story or background-music insert) or broadcasts the new media and closes.
     */
    private void goSuccessUpload(final String videoId,final String temporary_UUID){
        if(!userIsNull(true)){
            // No progress dialog and an empty error message; failures are reported only through
            // the onError toasts below.
            new MyRequest("https://www.media-api.example/appuservideo/editVideo", HttpMethod.POST,this)
                    .setNeedProgressDialog(false).setOtherErrorShowMsg("")
                    .addStringParameter("videoId",videoId)
                    .addStringParameter("temporary_UUID",temporary_UUID)
                    .addStringParameter("sys_account_id",getUserID())
                    .execute(new InternetCallBack<String>(){
                        @Override
                        public void onSuccess(String s) {
                            JSONObject obj = JSONObject.parseObject(s);
                            showToastShortTime(obj.getString("message"));
                            // Only a true "result" deletes the local record; on false the record
                            // stays, so the page can be reopened and the confirmation tried again.
                            if(obj.getBooleanValue("result")){
                                // The local record is removed before any further step, so a later
                                // polling failure does not bring it back.
                                videoUploadDAOHelper.deleteByUUID(videoInfo);
                                Intent intent = new Intent();
                                intent.setAction(video_or_audiod == PictureMimeType.ofVideo()?"video_db_broadcast_intentfilter":"audio_db_broadcast_intentfilter");
                                intent.putExtra("data", videoInfo);
                                intent.putExtra("isDelete",true);
                                sendMyBroadCast(intent);


                                // The server's returned media; it may be null, which the insert
                                // branches below treat as unusable.
                                VideoEntity videoEntity = JSON.parseObject(obj.getString("data"),VideoEntity.class);
                                // For a story insert, the media is handed back at once only when
                                // both a play URL and a cover exist; otherwise polling starts
                                // without delay.
                                if(is_story_insert){
                                    if(videoEntity == null){
                                        showToastLongTime("上传完成，无法添加至记事，需要完成校验，请点击上传完成校验");
                                    }else if(StrUtil.isEmpty(videoEntity.getPlay_url())
                                            || StrUtil.isEmpty(videoEntity.getVideo_cover_path())){
                                        // Passing false posts the first poll immediately; later
                                        // polls wait 8 seconds.
                                        cycleGetPlayRun(videoEntity,false);
                                    }else{
                                        sendMediaAndFinish(videoEntity);
                                    }
                                } else if(is_background_music_insert){
                                    // Background music always goes through polling, even when the
                                    // response already holds a URL, so the handed-back media comes
                                    // from the play-URL lookup.
                                    if(videoEntity == null){
                                        showToastLongTime("上传完成，无法添加至背景音乐，需要完成校验，请点击上传完成校验");
                                    }else{
                                        // Same immediate first poll as the story branch.
                                        cycleGetPlayRun(videoEntity,false);
                                    }
                                }else {
                                    // Generic path: the media is broadcast as an addition along
                                    // with the entry flags and the caller's ago_id, then the page
                                    // closes.
                                    Intent intent1 = new Intent();
                                    intent1.setAction(video_or_audiod == PictureMimeType.ofVideo()?"video_broadcast_intentfilter":"audio_broadcast_intentfilter");
                                    intent1.putExtra("data",videoEntity);
                                    intent1.putExtra("isAdd",true);
                                    intent1.putExtra("video_or_audio", video_or_audiod);
                                    intent1.putExtra("is_story_insert", is_story_insert);
                                    intent1.putExtra("is_background_music_insert", is_background_music_insert);
                                    // The type code depends only on whether the media is a video.
                                    intent1.putExtra("type", video_or_audiod == PictureMimeType.ofVideo()?61:72);
                                    intent1.putExtra("ago_id", getMyIntent().getStringExtra("ago_id"));
                                    sendMyBroadCast(intent1);

                                    // Closes the registered pages first, but only when opened from
                                    // the history museum selection.
                                    finishMapActivity();

                                    // The events works page gets an edit broadcast only for video
                                    // uploads opened with that flag.
                                    if(getMyIntent().getBooleanExtra("is_txsg_events_add_works",false)
                                            && video_or_audiod == PictureMimeType.ofVideo()){
                                        Intent intentTXSGEventsAdd = new Intent();
                                        intentTXSGEventsAdd.putExtra("data",videoEntity);
                                        intentTXSGEventsAdd.putExtra("isEdit",true);
                                        intentTXSGEventsAdd.setAction("txsg_events_add_works_broadcast_intentfilter");
                                        sendMyBroadCast(intentTXSGEventsAdd);
                                    }
                                    myFinish();
                                }
                            }else{
                                // A false result leaves only a hint for the insert flows; the
                                // generic flow shows nothing beyond the server message toasted
                                // above.
                                if(is_story_insert){
                                    showToastLongTime("上传完成，无法添加至记事，需要完成校验，请点击上传完成校验");
                                }
                                if(is_background_music_insert){
                                    showToastLongTime("上传完成，无法添加至背景音乐，需要完成校验，请点击上传完成校验");
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            super.onError(throwable, b);
                            // A network error gives the same hints as a false result; the local
                            // record is left untouched.
                            if(is_story_insert){
                                showToastLongTime("上传完成，无法添加至记事，需要完成校验，请点击上传完成校验");
                            }
                            if(is_background_music_insert){
                                showToastLongTime("上传完成，无法添加至背景音乐，需要完成校验，请点击上传完成校验");
                            }
                        }

                        @Override
                        public void onCancelled(org.xutils.common.Callback.CancelledException e) {
                            super.onCancelled(e);
                        }
                    });
        }
    }
    /**
     * One poll for the media's play URL. A usable result is handed on through sendMediaAndFinish.
     * Any other outcome, including a false result or an error, schedules the next poll 8 seconds
     * later through cycleGetPlayRun, with no limit on the number of tries.
     */
    private void getCurrentMediaPlayUrl(final VideoEntity videoEntity, final int type){
        // The dialog stays up across polls and is closed in sendMediaAndFinish or onDestroy.
        dialogShow("正在转码中..请勿退出");
        new MyRequest("https://www.media-api.example/appuservideo/selectVideoOrAudioPlayUrl", HttpMethod.POST,this)
                .setNeedProgressDialog(false).setProgressMsg("")
                .setOtherErrorShowMsg("转码失败")
                .addStringParameter("aliyun_videoId",videoEntity.getAliyun_videoId())
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        JSONObject json = JSON.parseObject(s);
                        // A false result also schedules a retry.
                        if(json.getBoolean("result")){
                            VideoEntity entity = JSON.parseObject(json.getString("data"), VideoEntity.class);
                            // A missing entity or an empty play URL counts as still being
                            // processed.
                            if(entity == null || StrUtil.isEmpty(entity.getPlay_url())){
                                cycleGetPlayRun(videoEntity,true);
                            }else{
                                // A cover is required only for video; audio is done once it has a
                                // play URL.
                                if(type == PictureMimeType.ofVideo() && StrUtil.isEmpty(entity.getVideo_cover_path())){
                                    cycleGetPlayRun(videoEntity,true);
                                }else{
                                    sendMediaAndFinish(entity);
                                }
                            }
                        }else{
                            // Retries are delayed, unlike the first poll, to space out requests.
                            cycleGetPlayRun(videoEntity,true);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        super.onError(throwable, b);
                        // Network errors are retried on the same 8-second schedule.
                        cycleGetPlayRun(videoEntity,true);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }
    /**
     * Hands the uploaded media with its play URL to the page that asked for it, then closes.
     */
    private void sendMediaAndFinish(VideoEntity entity){
        Intent intent = new Intent();
        intent.setAction(video_or_audiod == PictureMimeType.ofVideo()?"video_broadcast_intentfilter":"audio_broadcast_intentfilter");
        intent.putExtra("data",entity);
        intent.putExtra("video_or_audio",video_or_audiod);

        intent.putExtra("is_story_insert",is_story_insert);
        intent.putExtra("is_background_music_insert",is_background_music_insert);
        sendMyBroadCast(intent);
        // Closes the waiting dialog opened by getCurrentMediaPlayUrl before the page finishes.
        cancelDialog();
        myFinish();
    }
    /**
     * The single polling task; it is built once and reused, so every poll asks about the media
     * entity passed on the first call.
     */
    Runnable cycleGetPlayUrl;
    /**
     * Set in onDestroy, so responses that arrive after the page is gone stop scheduling new polls.
     */
    private boolean pageDestroyed = false;
    /**
     * Posts the polling task on the main handler, at once or after 8000 ms, and returns it. After
     * destruction it schedules nothing and returns the existing task.
     */
    private Runnable cycleGetPlayRun(final VideoEntity videoEntity,boolean isNeedDelayed){
        if(pageDestroyed)
            return cycleGetPlayUrl;
        // Reusing one instance lets onDestroy cancel any pending poll with a single
        // removeCallbacks.
        if(cycleGetPlayUrl == null){
            cycleGetPlayUrl = new Runnable() {
                @Override
                public void run() {
                    getCurrentMediaPlayUrl(videoEntity,video_or_audiod);
                }
            };
        }
        // Polls are posted on the main-thread handler, so each new request starts from the main
        // thread.
        if(isNeedDelayed)
            handler.postDelayed(cycleGetPlayUrl,8000);
        else
            handler.post(cycleGetPlayUrl);
        return cycleGetPlayUrl;
    }
    /**
     * Asks the server to drop the unfinished upload, then updates the local cache and tells other
     * pages before closing.
     */
    private void deleteMedia(){
        if(!userIsNull(true)){
            // This request shows a progress dialog, unlike the other requests here.
            new MyRequest("https://www.media-api.example/appuservideo/deleteNotUploadVideo", HttpMethod.POST,this)
                    .setNeedProgressDialog(true).setOtherErrorShowMsg("")
                    .addStringParameter("video_id",String.valueOf(videoInfo.getId()))
                    .addStringParameter("sys_account_id",getUserID())
                    .addStringParameter("temporary_UUID",videoInfo.getTemporary_UUID())
                    .execute(new InternetCallBack<String>(){
                        @Override
                        public void onSuccess(String s) {
                            JSONObject obj = JSONObject.parseObject(s);
                            showToastShortTime(obj.getString("message"));
                            if(obj.getBooleanValue("result")){
                                // A fully uploaded record is removed from the cache; a partial one
                                // is kept but marked cancelled with 1.
                                if(StrUtil.getZeroDouble(videoInfo.getProgress()) >= 1){
                                    videoUploadDAOHelper.deleteByUUID(videoInfo);
                                }else{
                                    // The cancelled flag is saved by UUID, so the record keeps its
                                    // file path and progress.
                                    videoInfo.setHadCancelUpdate(1);
                                    videoUploadDAOHelper.saveObjectByUUID(videoInfo,false);
                                }
                                // The events works flow gets its own delete broadcast and closes
                                // only this page; other flows also close the registered pages.
                                if(getMyIntent().getBooleanExtra("is_txsg_events_add_works",false)
                                        && video_or_audiod == PictureMimeType.ofVideo()){
                                    Intent intentTXSGEventsAdd = new Intent();
                                    intentTXSGEventsAdd.putExtra("data",videoInfo);
                                    intentTXSGEventsAdd.putExtra("isDelete",true);
                                    intentTXSGEventsAdd.setAction("txsg_events_add_works_broadcast_intentfilter");
                                    sendMyBroadCast(intentTXSGEventsAdd);
                                    getMyActivity().finish();
                                }else{
                                    Intent intent = new Intent();
                                    intent.setAction(video_or_audiod == PictureMimeType.ofVideo()?"video_db_broadcast_intentfilter":"audio_db_broadcast_intentfilter");
                                    intent.putExtra("data", videoInfo);
                                    intent.putExtra("isDelete",true);
                                    intent.putExtra("isPanelsContentDelete",is_history_museum_select);
                                    sendMyBroadCast(intent);
                                    finishMapActivity();
                                    getMyActivity().finish();
                                }
                            }
                        }
                    });
        }
    }
    /**
     * Requests temporary upload credentials using the value fetched in getInternetTime. On a true
     * result it stores them and posts ALITOKEN; otherwise nothing follows and no upload starts.
     */
    private void getToken(){
        if(!userIsNull(true)){
            // The UUID, description, size and share flag are sent empty; the rest come from the
            // logged-in user.
            new MyRequest("https://www.media-api.example/appuservideo/STSToken",HttpMethod.POST,this)
                    .setNeedProgressDialog(false).setOtherErrorShowMsg("")
                    .addStringParameter("number",timeAuto)
                    .addStringParameter("type","2")
                    .addStringParameter("temporary_UUID","")
                    .addStringParameter("upload_equipment","1")
                    .addStringParameter("sys_account_id",getUserID())
                    .addStringParameter("phone",getUser_2().getPhone())
                    .addStringParameter("wx_open_id",getUser_2().getWx_open_id())
                    .addStringParameter("shared_flg","")
                    .addStringParameter("video_desc","")
                    .addStringParameter("family_tree_id",getUser_2().getFamily_tree_id())
                    .addStringParameter("video_size","").execute(new InternetCallBack<String>(){
                @Override
                public void onSuccess(String s) {
                    JSONObject obj = JSONObject.parseObject(s);
                    if(obj.getBooleanValue("result")){
                        aliyunTokenEntity = JSON.parseObject(obj.getString("data"),AliyunTokenEntity.class);
                        // The handler's ALITOKEN case runs the permission check, which leads on to
                        // startUpload with isNeedStart already true.
                        handler.sendEmptyMessage(ALITOKEN);
                    }
                }
            });
        }
    }

    /**
     * Message codes for handleMessage; each must stay unique.
     */
    static final int ALITOKEN = 105,GETTOKEN = 106,SET_START_PASUSE_MSG = 109,SET_PROGRESS = 112,ShowMSG = 110,FINISH_UPLOAD = 108;
    /**
     * Static, so one value for the class rather than one per page; the button handler and all
     * callbacks read and write it.
     */
    private static UploadStateType currentStatus;
    String timeAuto = "";
    VideoUploadDAOHelper videoUploadDAOHelper;
    /**
     * Runs on the main looper, so messages from the worker thread and the upload callbacks are
     * handled on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case GETTOKEN:
                    getToken();
                    break;
                case ALITOKEN:
                    // Credentials that failed to parse stop the chain here.
                    if(aliyunTokenEntity != null){
                        initRequestPermissions();
                    }
                    break;
                case FINISH_UPLOAD:
                    // Confirmation uses the UUID of the record this page shows.
                    goSuccessUpload(msg.obj.toString(),videoInfo.getTemporary_UUID());
                    // Once the upload is done, deletion is no longer offered.
                    delete_upload.setVisibility(View.GONE);
                    break;
                case SET_START_PASUSE_MSG:
                    start_pause_upload.setText(msg.obj.toString()+ "");
                    break;
                case SET_PROGRESS:
                    progress.setProgress((Integer) msg.obj);
                    break;
                case ShowMSG:
                    showToastShortTime(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void addLisener(){
        // Button state machine on currentStatus: INIT or PAUSING fetches a token and starts a new
        // upload; SUCCESS re-runs the server confirmation; UPLOADING pauses the current client.
        start_pause_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caption and state are set before the token arrives, so the button reads as
                // uploading while the request is still running.
                if(currentStatus == UploadStateType.PAUSING || currentStatus == UploadStateType.INIT){
                    isNeedStart = true;
                    getInternetTime();
                    start_pause_upload.setText("暂停上传");
                    currentStatus = UploadStateType.UPLOADING;
                    showToastShortTime("上传中..");
                }
                else if(currentStatus == UploadStateType.SUCCESS){
                    // Uses the media ID saved in the record, set either by onUploadFinished or by
                    // an earlier session.
                    showToastShortTime("上传已完成");
                    goSuccessUpload(videoInfo.getAliyunID(),videoInfo.getTemporary_UUID());
                }else if(currentStatus == UploadStateType.UPLOADING){
                    // A later tap resumes through the INIT/PAUSING branch, which fetches a new
                    // token and builds a new client.
                    showToastShortTime("已暂停");
                    start_pause_upload.setText("继续上传");
                    currentStatus = UploadStateType.PAUSING;
                    uploader.pause();
                }
            }
        });
        delete_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting is refused during an upload; the user must pause first.
                if(currentStatus == UploadStateType.UPLOADING)
                    showToastLongTime("请先暂停上传");
                else{
                    // deleteMedia runs only after the delete button in the confirmation dialog is
                    // pressed.
                    ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "是否删除当前上传任务？", "删除", new DialogCallBackAbstract() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            super.setCancelCallBack(dialog);
                            deleteMedia();
                        }
                    }, "取消",null);
                }
            }
        });

    }

    /**
     * Tears down in this order: database, client, dialog, polling, network watcher.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database helper; any write after this point would find it closed.
        if(videoUploadDAOHelper != null)
            videoUploadDAOHelper.closeDB();
        // The client is paused and then stopped, so no more callbacks update the page.
        if(uploader != null){
            // 暂停上传
            uploader.pause();
            // 停止上传
            uploader.stop();
        }
        cancelDialog();
        // Set before removing callbacks so that a response arriving later cannot queue a new poll.
        pageDestroyed = true;
        // Drops any poll still waiting in the handler; a null task removes nothing.
        handler.removeCallbacks(cycleGetPlayUrl);
        if(netWatchdog != null)
            netWatchdog.stopWatch();
    }
    /**
     * When the page came from the history museum selection, finishes every activity in activityMap
     * without removing them from the map.
     */
    private void finishMapActivity(){
        //如果此页面是删除的是历史博物馆的素材页面
        if(is_history_museum_select){
            // Iterates over every registered page regardless of its key.
            for (Map.Entry<String, Activity> e : activityMap.entrySet()) {
                //如果此map存在，则说明是打开的activity，此时把他们全部关闭
                try {
                    e.getValue().finish();
                }catch (Exception ee){
                    // A failure to finish one page is only printed, so the loop still closes the
                    // others.
                    ee.printStackTrace();
                }
            }
        }
    }
}
