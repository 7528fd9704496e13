/*
 * Validates a local video or audio file, asks the server for an upload token and records the
 * pending upload locally so it can be started. The entry point is save(), which checks the user,
 * file, title and context and may first show a dialog for long media. Audio, or a file that
 * already has a cache record, is copied into a new file first, with a permission request and a
 * free-space check. A worker thread then fetches a value for the token request, and the handler
 * thread sends that request. On success the cache record is saved, optionally broadcast, and
 * handed to the callback.
 */
package com.example.kstxservice.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.AliyunTokenEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.BuySapceActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.dao.VideoUploadDAOHelper;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.xutils.http.HttpMethod;

public class VideoHelperUtils {
    /**
     * Source file to upload; after a successful copy it is replaced by the copy's path, so
     * getToken and the cache record use the copy.
     */
    private String path;
    /**
     * Context and activity are set only by the two-argument constructor; save() stops with a toast
     * while either is null.
     */
    private Context context;
    private Activity activity;
    /**
     * Compared with PictureMimeType.ofVideo()/ofAudio() to choose upload_type "1" or "2", the
     * broadcast action, whether a file without a cache record is copied, and the ".mp3" extension
     * of the copy.
     */
    private int type = PictureMimeType.ofVideo();
    /**
     * time is in milliseconds, as sendBoradCastAndCallBack divides it by 1000 for the duration; a
     * time above maxUpdateTipsTime (312000) makes save() show a confirmation dialog first.
     */
    private long time,maxUpdateTipsTime = 312 * 1000;
    /**
     * Filled on a background thread by getInternetTime and sent as the "number" parameter of the
     * token request.
     */
    private String timeAuth;
    private String title,coverPath;
    private boolean isNeedSendBoradcast = false;//加入上传缓存后，是否需要发送广播
    private String boradCastAction = "";
    /**
     * Sent as shared_flg and copied into the cache record; defaults to "1".
     */
    private String shareFlag = "1";
    /**
     * When still empty at getToken, it is set to the current date from DateUtils.
     */
    private String occurrenceTime = "";//事发时间；
    /**
     * Created from context in save() when no helper was passed in.
     */
    VideoUploadDAOHelper videoUploadDAOHelper;
    /**
     * Receives an Intent with the token, the cache record and the type; if it is null, a
     * connection-failure toast is shown instead.
     */
    private OnCallBackLisenter callBackI;
    SpotsDialog sDialog;
    private static final int SHOW_DIALOG = 11;
    private static final int CLOSE_DIALOG = 12;
    /**
     * Built without an explicit Looper, so it runs on the thread that constructed this object;
     * worker threads use it to show and close the progress dialog and to return to that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DIALOG:
                    // A new dialog is created on each SHOW_DIALOG, and CLOSE_DIALOG closes only
                    // the most recent one.
                    sDialog = new SpotsDialog(context, "解码中..");
                    sDialog.show();
                    break;
                case CLOSE_DIALOG:
                    if (sDialog != null) {
                        sDialog.onStop();
                        sDialog.cancel();
                        sDialog.dismiss();
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * Leaves context and activity null, and no setter assigns them, so save() on such an instance
     * ends at its context check.
     */
    public VideoHelperUtils(){};//无参构造函数

    /**
     * 上传类型使用
     * @param type
     * @param path
     * @param time
     * @param isNeedSendBoradcast
     * @param boradCastAction
     * @param videoUploadDAOHelper
     * @param title
     */
    public VideoHelperUtils(int type,String path,long time,boolean isNeedSendBoradcast,String boradCastAction,VideoUploadDAOHelper videoUploadDAOHelper,String title){
        // Stores upload parameters only; context and activity stay null here too.
        this.type = type;
        this.path = path;
        this.time = time;
        this.isNeedSendBoradcast = isNeedSendBoradcast;
        this.boradCastAction = boradCastAction;
        this.videoUploadDAOHelper = videoUploadDAOHelper;
        this.title = title;
    }

    /**
     * The only constructor that supplies the context and activity needed by save(), the permission
     * request and the toasts.
     */
    public VideoHelperUtils(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareFlag(String shareFlag) {
        this.shareFlag = shareFlag;
    }

    public boolean isNeedSendBoradcast() {
        return isNeedSendBoradcast;
    }

    public void setNeedSendBoradcast(boolean needSendBoradcast) {
        isNeedSendBoradcast = needSendBoradcast;
    }

    public String getBoradCastAction() {
        return boradCastAction;
    }

    public void setBoradCastAction(String boradCastAction) {
        this.boradCastAction = boradCastAction;
    }

    public void setVideoUploadDAOHelper(VideoUploadDAOHelper videoUploadDAOHelper) {
        this.videoUploadDAOHelper = videoUploadDAOHelper;
    }

    public void setCallBackI(OnCallBackLisenter callBackI) {
        this.callBackI = callBackI;
    }

    /**
     * Milliseconds, compared with time in save().
     */
    public void setMaxUpdateTipsTime(long maxUpdateTipsTime) {
        this.maxUpdateTipsTime = maxUpdateTipsTime;
    }

    public void setOccurrenceTime(String occurrenceTime) {
        this.occurrenceTime = occurrenceTime;
    }

    /**
     * 上传入口
     */
    public void save() {
        // userIsNull(true) may open the login screen and toasts; nothing else runs for a missing
        // user.
        if (!userIsNull(true)) { //用户不为空
            if (StrUtil.isEmpty(path)) {
                showToastShortTime("保存失败，文件有误");
            } else {
                File file = new File(path);
                if (file.exists() && file.isFile()) {
                    if (StrUtil.isEmpty(title)) {
                        showToastShortTime("保存失败，没有标题");
                    } else {
                        if (context == null || activity == null) {
                            showToastShortTime("保存失败，操作有误");
                        } else {
                            if (videoUploadDAOHelper == null) {
                                videoUploadDAOHelper = new VideoUploadDAOHelper(context);
                            }
                            // The cached record, looked up by file path, decides in goToSaveCheck
                            // whether the file is copied before upload.
                            VideoUploadCacheInfo info = videoUploadDAOHelper.queryByFilePath(new VideoUploadCacheInfo(path));//先判断是否有缓存
                            // Example: time 400000 exceeds the default 312000, so the dialog is
                            // shown; 300000 goes straight to goToSaveCheck.
                            if(time > maxUpdateTipsTime) {
                                // Posted to the handler so the dialog is built on the handler's
                                // thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ConnectSetDialog.showCustom(context, "温馨提示", "文件时长超过5分钟，上传时间会过长，建议在电脑端上传\n\n若继续上传，请耐心等待", "确定", new DialogCallBackAbstract() {
                                            @Override
                                            public void onClick(AlertDialog dialog) {
                                                // The confirm button dismisses the dialog and then
                                                // continues the normal save path.
                                                super.setCancelCallBack(dialog);
                                                goToSaveCheck(info);
                                            }
                                        }, "粘贴网址/取消", new DialogCallBackAbstract() {
                                            @Override
                                            public void onClick(AlertDialog dialog) {
                                                super.setCancelCallBack(dialog);
                                                // The second button only copies text to the
                                                // clipboard; the upload does not continue from this
                                                // branch.
                                                StrUtil.copyToClipboard(context, null, "www.media-share.example");
                                            }
                                        });
                                    }
                                });
                            }else{
                               goToSaveCheck(info);
                            }
                        }
                    }
                } else {
                    showToastShortTime("文件有误");
                }
            }
        }
    }

    /**
     * 执行保存前的提交判断
     * @param info
     */
    private void goToSaveCheck(VideoUploadCacheInfo info) {
        // No cache record: copy only for audio. Existing record: needCopy stays true, so the file
        // is always copied.
        boolean needCopy = true;
        if(info == null || StrUtil.isEmpty(info.getFilePath())){
            needCopy = type == PictureMimeType.ofAudio();
            //音频类型
           goToSaveCheck(needCopy);
        }else{
            //已有缓存记录
           goToSaveCheck(needCopy);
        }
    }

    private void goToSaveCheck(boolean isNeedCopyFile) {
        // No copy needed: go straight to fetching the request value and token.
        if (!isNeedCopyFile) {
            getInternetTime();
        } else {
            //拷贝报错源文件存在
            File file = new File(path);
            if (file.exists()) {
                long fileLength = file.length();
                // Free space of external storage; a file whose size is equal to or larger than it
                // is refused, since the copy needs that room.
                long sdCardFile = FileUtil.getAvailSpace(Environment.getExternalStorageDirectory().getAbsolutePath());
                if (fileLength >= sdCardFile) {
                        showToastLongTime("保存失败,视频解码需要存储空间，请清理磁盘存储空间");
                } else {
                    // Copying needs write permission, which is requested before any file is
                    // created.
                    setWriteQX();
                }
            } else {
                showToastShortTime("文件有误，保存失败");
            }
        }
    }

    public void setWriteQX() {
        // RxPermissions needs the activity; only a true result in onNext starts the copy, and
        // errors are ignored.
        RxPermissions permissions = new RxPermissions(activity);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            goToSaveNewPathMedia();
                        } else {
                            showToastShortTime(context.getString(R.string.picture_jurisdiction));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Checked before each chunk in copySdcardFile; when false, the copy stops, the partial target
     * is deleted and -1 is returned.
     */
    boolean isAllowToCopy = true;

    /**
     * 保存到新的路径
     */
    private void goToSaveNewPathMedia() {
        // Copying runs off the handler thread, and the progress dialog is shown and closed through
        // handler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String newPath = createFile();
                handler.sendEmptyMessage(SHOW_DIALOG);
                int code = copySdcardFile(path, newPath);
                if (code == 0) {
                    // Written on the worker thread before getInternetTime is posted, so the token
                    // request sees the new path.
                    path = newPath;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getInternetTime();
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showToastShortTime("解码失败,缓存空间不足，请清理磁盘空间");
                        }
                    });
                }
                // Sent after both success and failure, so the dialog never stays open after a copy
                // attempt.
                handler.sendEmptyMessage(CLOSE_DIALOG);
            }
        }).start();
    }

    /**
     * Creates an empty target file named by the current millisecond time. Example: path
     * "/a/clip.mp4" splits on dots into ["/a/clip","mp4"], giving ".mp4"; audio always becomes
     * ".mp3". Returns null on an IOException.
     */
    public String createFile() {
        try {
            File externDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            String[] pathStr = path.split("\\.");
            String format = "";
            if (pathStr != null && pathStr.length > 0) {
                format = "." + pathStr[pathStr.length - 1];
            }

            if (PictureMimeType.ofAudio() == type) {
                format = ".mp3";
            }
            // When the public DCIM directory is missing, the same "sjd" layout is tried under a
            // path with "/sdcard/" replaced by "/sdcard-ext/".
            if (externDir.exists()) {
                File sjdDir = new File(externDir, "/sjd/");
                if (!sjdDir.exists()) {
                    sjdDir.mkdir();
                }
                File file = new File(sjdDir.getPath() + "/" + System.currentTimeMillis() + format);
                if (!file.exists()) {
                    file.createNewFile();
                }
                return file.getPath();
            } else {
                return externDir(externDir, format);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String externDir(File externDir, String format) throws IOException {
        File sjdDir;
        // Only the first matching "/sdcard/" segment changes the location; a path without it is
        // used unchanged.
        File path = new File(externDir.getPath().replace("/sdcard/", "/sdcard-ext/") + "/sjd/");
        sjdDir = path;
        if (!sjdDir.exists()) {
            sjdDir.mkdir();
        }
        File file = new File(sjdDir.getPath() + "/" + System.currentTimeMillis() + format);
        if (!file.exists()) {
            file.createNewFile();
            return file.getPath();
        }
        return null;
    }

    /**
     * Copies in 1024-byte chunks and returns 0 on success; a stopped copy or any exception,
     * including a null target path, gives -1.
     */
    public int copySdcardFile(String fromFile, String toFile) {
        try {
            InputStream fosfrom = new FileInputStream(fromFile);
            OutputStream fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                if (isAllowToCopy) {
                    fosto.write(bt, 0, c);
                } else {
                    break;
                }
            }
            fosfrom.close();
            fosto.close();
            if (!isAllowToCopy) {
                File file = new File(toFile);
                if (file.exists()) {
                    file.delete();
                }
                return -1;
            } else {
                return 0;
            }
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Runs StrUtil.getAuto on a new thread, then posts getToken to the handler, so the request is
     * built on the handler thread.
     */
    private void getInternetTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                timeAuth = StrUtil.getAuto();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getToken();
                    }
                });
            }
        }).start();
    }

    private void getToken() {
        // The file is checked again because path may now point to the copy made in
        // goToSaveNewPathMedia.
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            if (StrUtil.isEmpty(occurrenceTime)) {
                occurrenceTime = DateUtils.getNewDateOfYearMD();
            }
            // User fields come from DataCache at call time; video_size comes from the current file
            // and upload_type from type.
            new MyRequest("https://www.media-share.example/appuservideo/STSToken", HttpMethod.POST, activity)
                    .setNeedProgressDialog(true)
                    .setProgressMsg("添加中..")
                    .setOtherErrorShowMsg("添加失败")
                    .addStringParameter("number", timeAuth)
                    .addStringParameter("type", "1")
                    .addStringParameter("upload_equipment", "1")//设置上传设备
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("phone", getUser().getPhone())
                    .addStringParameter("wx_open_id", getUser().getWx_open_id())//传递openID
                    .addStringParameter("shared_flg", shareFlag)
                    .addStringParameter("video_desc", title)
                    .addStringParameter("family_tree_id", getUser().getFamily_tree_id())
                    .addStringParameter("video_size", FileUtil.getFileMbSize(file))
                    .addStringParameter("occurrence_time", occurrenceTime)
                    .addStringParameter("upload_type", type == PictureMimeType.ofVideo() ? "1" : "2")//上传类型
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String rs) {
                            JSONObject obj = JSONObject.parseObject(rs);
                            // A true "result" means "data" holds the token entity; anything else
                            // is read as an error object.
                            if (obj.getBooleanValue("result")) {//返回成功
                                AliyunTokenEntity aliToken = JSON.parseObject(obj.getString("data"), AliyunTokenEntity.class);    //json转java对象
                                sendBoradCastAndCallBack(aliToken);
                            } else {//返回失败后得判断，空间不足。需要购买额度
                                String data = obj.getString("data");
                                JSONObject dataJson = JSONObject.parseObject(data);
                                String errcode = dataJson.getString("errcode");
                                // Only errcode "1" (no space left) gets handling here: a toast and
                                // a jump to the purchase screen.
                                if ("1".equals(errcode)) {
                                    showToastShortTime("空间不足，请先购买空间");
                                    ScreenUtil.startActivity(activity, BuySapceActivity.class, false, false);
                                }
                            }
                        }
                    });
        } else {
            showToastShortTime("文件有误");
        }
    }

    /**
     * 发送广播和加入数据库
     * @param aliToken
     */
    private void sendBoradCastAndCallBack(AliyunTokenEntity aliToken) {
        if (aliToken != null) {//服务器数据已成功返回
            VideoUploadCacheInfo videoUploadCacheInfo = new VideoUploadCacheInfo();
            videoUploadCacheInfo.setFilePath(path);
            videoUploadCacheInfo.setProgress("0.00");
            videoUploadCacheInfo.setTemporary_UUID(aliToken.getTemporary_UUID());
            videoUploadCacheInfo.setVideoDesc(title);
            videoUploadCacheInfo.setFileType(type);
            videoUploadCacheInfo.setCoverImagePath(coverPath);
            // The record id is the token's event_id converted by getZeroInt.
            videoUploadCacheInfo.setId(StrUtil.getZeroInt(aliToken.getEvent_id()));
            videoUploadCacheInfo.setShared_flg(shareFlag);
            // Example: time 125000 gives 125 seconds, formatted by secondToTimeHMS.
            videoUploadCacheInfo.setDuration(DateUtils.secondToTimeHMS(time/1000));

            // The record is saved with progress "0.00" before any broadcast or callback, so
            // receivers get a record that already exists in the database.
            videoUploadDAOHelper.saveObjectByFirst(videoUploadCacheInfo,true);
            if (isNeedSendBoradcast()) {
                Intent intent = new Intent();
                // The action comes from type: video gets the video action, every other type gets
                // the audio action.
                intent.setAction(type == PictureMimeType.ofVideo() ? "video_db_broadcast_intentfilter" : "audio_db_broadcast_intentfilter");
                intent.putExtra("data", videoUploadCacheInfo);
                intent.putExtra("isAdd", true);
                intent.putExtra("type", type);
                context.sendBroadcast(intent);
            }
            // The callback runs only with a non-empty temporary UUID; otherwise a failure toast
            // shows even though the record was already saved.
            if (!StrUtil.isEmpty(aliToken.getTemporary_UUID()) && callBackI != null) {
                Intent i = new Intent();
                i.putExtra("AliyunTokenEntity", aliToken);
                i.putExtra("isNeedStart", true);
                i.putExtra("video_or_audio", type);

                i.putExtra("data",videoUploadCacheInfo);
                callBackI.callBack(i);
            } else {
                showToastShortTime("连接服务器失败");
            }
        }
    }


    /**
     * 用户为空返回真，并可跳转登录
     *
     * @return
     */
    protected boolean userIsNull(boolean needJump) {
        // Returns DataCache's answer; the login toast appears only when needJump is true.
        if (DataCache.userIsNullJump(context, needJump)) {
            if (needJump) {
                showToastShortTime("请先登录");
            }
            return true;
        }
        return false;
    }

    protected UserEntity getUser() {
        return DataCache.getUser(context);
    }

    protected String getUserID() {
        return DataCache.getUserID(context);
    }

    public void showToastShortTime(String msg) {
        // Toasts are dropped when the message is empty or there is no activity, so instances built
        // without one show no messages.
        if (!StrUtil.isEmpty(msg) && activity != null) {
            MyToast.makeText(activity, msg, Toast.LENGTH_SHORT);
        }
    }

    public void showToastLongTime(String msg) {
        if (!StrUtil.isEmpty(msg) && activity != null) {
            MyToast.makeText(activity, msg, Toast.LENGTH_LONG);
        }
    }
}
