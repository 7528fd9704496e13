/*
 * Lets a signed-in user record, shoot or import one video or audio file, describe it, choose a
 * visibility flag, and register it for upload; in edit mode it only sends a new description for an
 * existing entry. Saving a new item runs as a chain: the Save button checks the input and the
 * duration, goToSave may copy the file into a DCIM subfolder on a worker thread, and then handler
 * messages GETINTERNETTIME, GETTOKEN and ALITOKEN run in turn. getToken posts the form to the
 * server, and the ALITOKEN step stores a local upload-cache row, broadcasts it and opens
 * UploadManagerActivity. The fields path, coverPath, fileDuration, chooseMode and shared_flg carry
 * the chosen media and options between these steps. The handler is the way worker threads bring
 * results back to the main thread.
 */
package com.example.kstxservice.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.snap.AliyunSnapVideoParam;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.AliyunTokenEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.MyImgBtnTopBottom;
import com.example.kstxservice.ui.customview.TextViewHelper;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.FileUtil;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.VideoUploadDAOHelper;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.xutils.http.HttpMethod;

public class VideoAddEditActivity extends BaseAppCompatActivity {

    /**
     * Media type used for the gallery, the recorder and the upload. Each button resets it. It also
     * picks upload_type ("1" for video, "2" otherwise) and the file type saved in the cache row.
     */
    private int chooseMode = PictureMimeType.ofVideo();
    /**
     * Limit in seconds: 1 * 60 * 60 = 3600 s. It is multiplied by 1000 for the short-video
     * recorder (3,600,000 ms) and passed as seconds to the picker.
     */
    private int video_max_time = 1 * 60 * 60;//最长录制文时间
    /**
     * Tighter limit used when the screen inserts into a story: 5 * 60 = 300 s, or 300,000 ms for
     * the recorder.
     */
    private int story_insert_video_max_time = 5 * 60;//最长录制文时间
    /**
     * Minimum length of 5 s, which becomes 5000 ms for the recorder.
     */
    private int video_min_time = 5;//最短录制文时间
    private int audio_max_choose_time = 1 * 60 * 60;//最长录制文时间
    private int audio_min_choose_time = 10;//最短录制文时间
    /**
     * 根据是vbideo还是audio来显示隐藏
     */
    private MyImgBtnTopBottom video_shoot;
    private MyImgBtnTopBottom record;
    private MyImgBtnTopBottom to_lead;
    private RelativeLayout shareToHistoryMuseumRl;
    private ImageView shareToHistoryMuseumIV;

    private EditText description_et;
    /**
     * Static, so every instance of the activity shares it; initData resets it on each start. "0",
     * "1" or "2" is sent to the server and stored in the cache row, and exactly one of the three
     * check images shows it.
     */
    private static String shared_flg = "0";//0-公开  1-不公开 2--分享到我的博物馆图谱
    private RelativeLayout secret_rl;
    private ConstraintLayout is_share_rl;
    private ImageView share;
    private ImageView secret;

    private ImageView image;
    private ImageButton delete;
    private RelativeLayout result_show_cl;
    private TopBar topBar;
    /**
     * Read from the "isEdit" extra. True sends Save to goToEdit instead of the upload chain.
     */
    private boolean isEdit = false;
    /**
     * Entry being edited, read from the "data" extra. It may be null, and goToEdit refuses to send
     * in that case.
     */
    private VideoEntity videoEntityEdit;
    /**
     * Current media file. setIsChooseShow(true) clears it, the picker or recorder result sets it,
     * and a successful copy replaces it with the copy's path. The cache lookups and the upload all
     * use this value.
     */
    private String path;
    /**
     * Cover image: a saved video thumbnail file, or the path of the audio drawable for audio
     * picks.
     */
    private String coverPath;
    private ConstraintLayout main;
    private ConstraintLayout choose_menu;
    private RelativeLayout share_rl;
    /**
     * Compared against PictureMimeType.ofVideo() and ofAudio(); it stays -1 when the
     * "video_or_audio" extra is missing.
     */
    private int video_or_audiod = -1;//-1-错误
    private boolean is_story_insert = false;//是否是 故事里的 插入视频或音频
    private boolean is_history_museum_select = false;//是否是 博物馆的 选择视频或音频
    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;
    private String occurrenceTime = "";
    /**
     * Duration in milliseconds, taken from the recorder file or the picked media. Save compares it
     * with 300,000 ms, and ALITOKEN divides it by 1000 to get seconds.
     */
    private Long fileDuration = 0l;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_video_add_edit);
        ScreenUtil.hintKB(this,description_et);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        result_show_cl = findViewById(R.id.result_show_cl);
        main = (ConstraintLayout) findViewById(R.id.main);
        choose_menu = (ConstraintLayout) findViewById(R.id.choose_menu);
        description_et = (EditText) findViewById(R.id.description_et);
        image = (ImageView) findViewById(R.id.image);
        delete = findViewById(R.id.delete);
        delete.setImageResource(R.drawable.ic_clear_black_24dp);

        video_shoot = (MyImgBtnTopBottom) findViewById(R.id.video_shoot);
        record = (MyImgBtnTopBottom) findViewById(R.id.record);
        to_lead = (MyImgBtnTopBottom) findViewById(R.id.to_lead);
        video_shoot.setImageResource(R.drawable.video_shoot);
        record.setImageResource(R.drawable.record);
        to_lead.setImageResource(R.drawable.to_lead);
        video_shoot.setText("视频录制");
        record.setText("录音");
        // Starts on the chooser; this also clears path and coverPath.
        setIsChooseShow(true);

        share_rl = findViewById(R.id.share_rl);
        secret_rl = findViewById(R.id.secret_rl);
        shareToHistoryMuseumRl = findViewById(R.id.shareToHistoryMuseumRl);
        is_share_rl = findViewById(R.id.is_share_rl);
        share = findViewById(R.id.share);
        secret = findViewById(R.id.secret);
        shareToHistoryMuseumIV = findViewById(R.id.shareToHistoryMuseumIV);
    }

    @Override
    protected void initData() {
        videoUploadDAOHelper = new VideoUploadDAOHelper(this);
        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra("isEdit", false);
        is_history_museum_select = getIntent().getBooleanExtra("is_history_museum_select" , false);
        is_story_insert = getIntent().getBooleanExtra("is_story_insert", false);
        video_or_audiod = intent.getIntExtra("video_or_audio", -1);
        // When the extra matches neither type, both record buttons keep their layout visibility
        // and the import button keeps its layout text.
        if (PictureMimeType.ofVideo() == video_or_audiod) {
            video_shoot.setVisibility(View.VISIBLE);
            record.setVisibility(View.GONE);
            to_lead.setText("本地视频");
        }
        if (PictureMimeType.ofAudio() == video_or_audiod) {
            video_shoot.setVisibility(View.GONE);
            record.setVisibility(View.VISIBLE);
            to_lead.setText("本地音频");
        }
        StrUtil.setProhibitEmoji(description_et, getMyContext());//限制表情

        // Edit mode fills in the saved description, flag and date. It hides the share options
        // because goToEdit sends only the description.
        if (isEdit) {
            videoEntityEdit = intent.getParcelableExtra("data");
            if (videoEntityEdit != null) {
                description_et.setText(StrUtil.getEmptyStr(videoEntityEdit.getVideo_desc()));
                // Hides both the chooser and the result area, since the file cannot be replaced
                // when editing.
                setIsEditLayoutStatus(isEdit);
                shared_flg = videoEntityEdit.getShared_flg();
                occurrenceTime = videoEntityEdit.getOccurrence_time();
            }
            description_et.setVisibility(View.VISIBLE);
            is_share_rl.setVisibility(View.GONE);
        } else {
            // New item: the date defaults to today, the flag to "0", and the chooser and share
            // options are shown.
            occurrenceTime = DateUtils.getNewDateOfYearMD();
            shared_flg = "0";
            result_show_cl.setVisibility(View.VISIBLE);
            choose_menu.setVisibility(View.VISIBLE);
            description_et.setVisibility(View.GONE);
            is_share_rl.setVisibility(View.VISIBLE);
        }
        // Museum selection pre-fills the description with the event name. For a new item it also
        // takes the event time as the occurrence time.
        if (is_history_museum_select) {
            historyMuseumPanelsEntity = getIntent().getParcelableExtra("HistoryMuseumPanelsEntity");
            description_et.setText(historyMuseumPanelsEntity.getEvent_name());
            if (!isEdit) {
                shared_flg = "0";
                occurrenceTime = historyMuseumPanelsEntity.getEvent_time();
            }
        }
        // Fallback so occurrence_time is never sent empty.
        if (StrUtil.isEmpty(occurrenceTime)) {
            occurrenceTime = DateUtils.getNewDateOfYearMD();
        }
        // Marks the current flag. These three checks are independent ifs; an unknown value marks
        // none of them.
        if ("0".equals(shared_flg)) {
            share.setImageResource(R.drawable.check_red_60_60);
        }
        if ("1".equals(shared_flg)) {
            secret.setImageResource(R.drawable.check_red_60_60);
        }
        if ("2".equals(shared_flg)) {
            shareToHistoryMuseumIV.setImageResource(R.drawable.check_red_60_60);
        }
        initTopBarTitle(intent.getStringExtra("title"));
        topBar.setLeftVisibility(View.VISIBLE);//左侧按键显示
        topBar.setRightVisibility(View.VISIBLE);//右侧按键显示
        topBar.setRightText("保存");//右侧按键显示
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                // Hides the keyboard before finishing.
                ScreenUtil.hintKbTwo(VideoAddEditActivity.this);
                ScreenUtil.finishActivity(VideoAddEditActivity.this, true);
            }

            @Override
            public void rightBtnClick() {
                super.rightBtnClick();
                // New item: Save needs a file and a description before anything else runs.
                if (!isEdit) {
                    if (StrUtil.isEmpty(path)) {
                        showToastShortTime(video_or_audiod == PictureMimeType.ofVideo() ? "请选择视频" : "请选择音频");
                    } else if (StrUtil.isEmpty(description_et.getText().toString())) {
                        showToastShortTime("请输入描述");
                    } else {
                        VideoUploadDAOHelper helper = new VideoUploadDAOHelper(getMyContext());
                        // Looks up the cache by file path. A row with a non-empty path means this
                        // file was registered before.
                        final VideoUploadCacheInfo info = helper.queryByFilePath(new VideoUploadCacheInfo(path));
                        // 1000 * 60 * 5 = 300,000 ms. A 6-minute file (360,000 ms) shows the
                        // warning dialog first; a 4-minute file goes straight to saving.
                        if (fileDuration > 1000 * 60 * 5){
                            ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "文件时长超过5分钟，上传时间会过长，建议在电脑端上传\n\n若继续上传，请耐心等待", "确定", new DialogCallBackAbstract() {
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    super.setCancelCallBack(dialog);
                                    // Files already in the cache are always copied again
                                    // (goToSave(true)).
                                    if (info != null && !StrUtil.isEmpty(info.getFilePath())) {
                                        goToSave(true);
                                    } else {
                                        // Otherwise audio is copied and video is not. A new video
                                        // gets false and skips straight to the token chain.
                                        goToSave(video_or_audiod==PictureMimeType.ofAudio());
                                    }
                                }
                            }, "粘贴网址/取消", new DialogCallBackAbstract() {
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    super.setCancelCallBack(dialog);
                                    // The second button only copies a web address to the
                                    // clipboard; nothing is saved.
                                    StrUtil.copyToClipboard(getMyContext(), null, "www.app-host.example");
                                }
                            });
                        }else{
                            if (info != null && !StrUtil.isEmpty(info.getFilePath())) {
                                goToSave(true);
                            } else {
                                // Same choice as in the dialog, made without asking when the file
                                // is 5 minutes or shorter.
                                goToSave(video_or_audiod==PictureMimeType.ofAudio());
                            }
                        }
                    }
                } else {
                    goToEdit();
                }
            }
        });
        //这里选中视频或者音频之后自动处理其他事件
        if (is_history_museum_select) {
            chooseMode = video_or_audiod;
            goToImportFile();
        }
    }

    /**
     * Sets the title text with a help icon drawn on its right; tapping it opens the help story.
     */
    private void initTopBarTitle(String title) {
        topBar.getTitleView().setText(TextViewHelper.setRightImage(getMyContext(), title, R.drawable.help_54, topBar.getTitleView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHelpWord();
            }
        }));
    }

    /**
     * With false it starts the upload chain on the current path. With true it first needs the file
     * to exist and enough free external storage, then asks for write permission. The copy only
     * starts after that permission is granted.
     */
    private void goToSave(boolean isNeedCopyFile) {
        if (!isNeedCopyFile) {
            handler.sendEmptyMessage(GETINTERNETTIME);
        } else {
            File file = new File(path);
            if (file.exists()) {
                long fileLength = file.length();
                long sdCardFile = FileUtil.getAvailSpace(Environment.getExternalStorageDirectory().getAbsolutePath());
                // Refuses when the file length is at least the free space that FileUtil reports
                // for external storage.
                if (fileLength >= sdCardFile) {
                    showToastLongTime("保存失败,视频解码需要存储空间，请清理磁盘存储空间");
                } else {
                    setWriteQX();
                }
            } else {
                showToastShortTime("文件有误，保存失败");
            }
        }
    }

    /**
     * 使用文件保存方式存储数据
     */
    private void goToSaveNewPathMedia() {
        // The copy runs off the main thread. Every UI change goes through the handler, which runs
        // on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String newPath = createFile();
                // SHOW_DIALOG is sent before the copy and CLOSE_DIALOG after it on both outcomes,
                // so the progress dialog is always closed.
                handler.sendEmptyMessage(SHOW_DIALOG);//弹出对话框
                if (copySdcardFile(path, newPath) == 0) {//新创建的文件路径
                    // Later steps (cache lookup, token request, cache row) then use the copy, not
                    // the original.
                    path = newPath;
                    handler.sendEmptyMessage(GETINTERNETTIME);
                } else {
                    // Runs on the main thread. It resets to the chooser, which also clears path,
                    // so the user must pick again.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setIsChooseShow(true);
                            showToastShortTime("解码失败,缓存空间不足，请清理磁盘空间");
                        }
                    });
                }
                handler.sendEmptyMessage(CLOSE_DIALOG);//取消对话框
            }
        }).start();
    }
    /**
     * Created in initData and closed in onDestroy; the cache lookup before each upload uses it.
     */
    VideoUploadDAOHelper videoUploadDAOHelper;

    /**
     * Cleared in onDestroy so that a copy still running on the worker thread stops.
     */
    boolean isAllowToCopy = true;

    /**
     * 文件复制
     */
    public int copySdcardFile(String fromFile, String toFile) {
        try {
            InputStream fosfrom = new FileInputStream(fromFile);
            OutputStream fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                // Checked before each write, so destroying the activity stops the copy at the next
                // chunk.
                if (!isAllowToCopy) {
                    break;
                }
                fosto.write(bt, 0, c);
            }
            fosfrom.close();
            fosto.close();
            if (!isAllowToCopy) {
                //删除未完成的视频文件
                File file = new File(toFile);
                if (file.exists()) {
                    file.delete();
                }
                return -1;
            }
            return 0;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Asks for storage write permission through RxPermissions. Granted starts
     * goToSaveNewPathMedia; denied shows a toast. Errors and completion are ignored.
     */
    public void setWriteQX() {
        //储存权限
        final RxPermissions permissions = new RxPermissions(this);
        permissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            goToSaveNewPathMedia();
                        } else {
                            showToastShortTime(getString(R.string.picture_jurisdiction));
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

    @Override
    public void onBackPressed() {
        ScreenUtil.hintKbTwo(this);
        super.onBackPressed();
    }


    /**
     * Progress dialog created on SHOW_DIALOG and stopped and dismissed on CLOSE_DIALOG.
     */
    SpotsDialog sDialog;//第三方
    /**
     * 视频保存的文件是否存在
     *
     * @return 如果为新地址文件，path为新地址，返回true，否则为 旧文件路径 返回false
     */
    public boolean isNewPathVideoOnNoCompelte() {
        VideoUploadCacheInfo videoUploadCacheInfo = new VideoUploadCacheInfo();
        videoUploadCacheInfo.setFilePath(path);
        VideoUploadCacheInfo queryOldInfo = videoUploadDAOHelper.queryByFilePath(videoUploadCacheInfo);//根据路径查询是否重复 之前保存过
        return queryOldInfo == null;//没查询到就是新文件
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoUploadDAOHelper != null) {
            videoUploadDAOHelper.closeDB();
        }
        // Set after the database is closed; a running copy sees it at its next chunk and stops.
        isAllowToCopy = false;
    }

    /**
     * Message codes handled by the handler; GETTOKEN and ALITOKEN are defined further down.
     */
    private final static int SHOW_DIALOG = 11;
    private final static int CLOSE_DIALOG = 12;
    private final static int GETINTERNETTIME = 13;
    /**
     * Fills timeAuth from StrUtil.getAuto() on a worker thread, then goes back to the handler with
     * GETTOKEN.
     */
    private void getInternetTime(final boolean isNewFile) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                timeAuth = StrUtil.getAuto();
                handler.sendMessage(handler.obtainMessage(GETTOKEN, isNewFile));
            }
        }).start();
    }

    static final int GETTOKEN = 106;

    /**
     * Written by the worker in getInternetTime and sent as the "number" parameter by getToken.
     */
    String timeAuth = "";

    /**
     * Runs only for a logged-in user with a non-empty description and a path that is an existing
     * regular file. On result true it parses data into aliToken and sends ALITOKEN. On result
     * false with data.errcode "1" it shows a low-space toast and opens BuySapceActivity; other
     * failures do nothing here.
     */
    private void getToken() {
        if (!userIsNull(true)) {//登录了
            if (StrUtil.isEmpty(description_et.getText().toString())) {
                showToastShortTime("请输入标题");
            } else {
                File file = new File(path);
                if (!file.exists() || !file.isFile()) {
                    showToastShortTime("文件有误");
                    return;
                }
                // Sends the user ids, description, flag, size from FileUtil.getFileMbSize,
                // occurrence time and upload type. The request shows its own progress text.
                new MyRequest("https://www.app-host.example/appuservideo/STSToken", HttpMethod.POST, VideoAddEditActivity.this)
                        .setNeedProgressDialog(true).setProgressMsg("添加中..").setOtherErrorShowMsg("添加失败")
                        .addStringParameter("number", timeAuth)
                        .addStringParameter("type", "1")
                        .addStringParameter("upload_equipment", "1")
                        .addStringParameter("sys_account_id", getUserID())
                        .addStringParameter("phone", getUser_2().getPhone())
                        .addStringParameter("wx_open_id", getUser_2().getWx_open_id())
                        .addStringParameter("shared_flg", shared_flg)
                        .addStringParameter("video_desc", description_et.getText().toString())
                        .addStringParameter("family_tree_id", getUser_2().getFamily_tree_id())
                        .addStringParameter("video_size", FileUtil.getFileMbSize(file))//视频大小
                        .addStringParameter("occurrence_time" , occurrenceTime)
                        .addStringParameter("upload_type", chooseMode == PictureMimeType.ofVideo() ? "1" : "2")
                        .execute(new InternetCallBack<String>() {
                            @Override
                            public void onSuccess(String arg0) {
                                JSONObject obj = JSONObject.parseObject(arg0);
                                if (obj.getBooleanValue("result")) {
                                    aliToken = JSON.parseObject(obj.getString("data"), AliyunTokenEntity.class);
                                    handler.sendEmptyMessage(ALITOKEN);
                                }else{
                                    if ("1".equals(JSONObject.parseObject(obj.getString("data")).getString("errcode"))) {
                                        MyToast.makeText(VideoAddEditActivity.this,"空间不足，请先购买空间",0);
                                        ScreenUtil.startActivity(VideoAddEditActivity.this,BuySapceActivity.class,false,false);
                                    }

                                }
                            }
                        });
            }
        }
    }

    /**
     * 编辑
     */
    private void goToEdit() {
        if (!userIsNull(true)) {
            if (StrUtil.isEmpty(description_et.getText().toString())) {
                MyToast.makeText(this, "请输入视频描述", 0);
            } else {
                if (videoEntityEdit == null) {
                    MyToast.makeText(this, "视频信息有误，无法修改", 0);
                    return;
                }
                new MyRequest("https://www.app-host.example/appuservideo/editVideoMessage", HttpMethod.POST, VideoAddEditActivity.this)
                        .setNeedProgressDialog(true).setProgressMsg("修改中..").setOtherErrorShowMsg("")
                        .addStringParameter("videoId", videoEntityEdit.getAliyun_videoId())
                        .addStringParameter("video_id", videoEntityEdit.getVideo_id())
                        .addStringParameter("sys_account_id", getUserID())
                        .addStringParameter("type", videoEntityEdit.getType())
                        .addStringParameter("video_desc", description_et.getText().toString()).execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSONObject.parseObject(arg0);
                        showToastShortTime(obj.getString("message"));
                        if (obj.getBooleanValue("result")) {
                            VideoEntity videoEntity = JSON.parseObject(obj.getString("data"), VideoEntity.class);
                            Intent intent = new Intent();
                            intent.putExtra("data", videoEntity);
                            intent.putExtra("isEdit", true);
                            intent.setAction( video_or_audiod == PictureMimeType.ofVideo() ? "video_broadcast_intentfilter" : "audio_broadcast_intentfilter");
                            sendMyBroadCast(intent);

                            myFinish();
                        }
                    }
                });
            }
        }
    }

    /**
     * Opens StoryDetailActivity with a fixed story id and title; both the title icon and help_iv
     * use it.
     */
    private void goToHelpWord() {
        //跳转到 编辑视频帮助文档
        Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
        intent.putExtra("story_id", "9233");
        intent.putExtra("title", "视频音频新建帮助文档");
        myStartActivity(intent);
    }

    @Override
    protected void addLisener() {
        findViewById(R.id.help_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHelpWord();
            }
        });
        video_shoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMode = PictureMimeType.ofVideo();
                // Shooting video needs camera, storage and microphone.
                initRequestPermissions(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO);
                ScreenUtil.hintKbTwo(VideoAddEditActivity.this);
            }
        });
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMode = PictureMimeType.ofAudio();
                // Recording audio needs storage and microphone, but not the camera.
                initRequestPermissions( Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO);
                ScreenUtil.hintKbTwo(VideoAddEditActivity.this);
            }
        });
        to_lead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtil.hintKbTwo(VideoAddEditActivity.this);
                // Import uses the type the screen was opened with, not the last capture button
                // pressed.
                chooseMode = video_or_audiod;
                goToImportFile();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the chooser; this clears path and coverPath, so Save will report that
                // no file is chosen.
                setIsChooseShow(true);
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtil.hintKbTwo(VideoAddEditActivity.this);
                // Plays the chosen file in the picker's external player, as video or audio
                // according to chooseMode.
                if (!StrUtil.isEmpty(path)) {
                    if (chooseMode == PictureMimeType.ofVideo()) {
                        PictureSelector.create(VideoAddEditActivity.this).externalPictureVideo(path);
                    } else {
                        PictureSelector.create(VideoAddEditActivity.this).externalPictureAudio(path);
                    }
                } else {
                    MyToast.makeText(VideoAddEditActivity.this, "当前视频有误，无法播放", 0);
                }
            }
        });
        share_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three visibility options are exclusive. Each one sets the flag, shows its
                // own check and clears the other two with resource 0.
                shared_flg = "0";
                share.setImageResource(R.drawable.check_red_60_60);
                secret.setImageResource(0);
                shareToHistoryMuseumIV.setImageResource(0);
            }
        });
        secret_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shared_flg = "1";
                secret.setImageResource(R.drawable.check_red_60_60);
                share.setImageResource(0);
                shareToHistoryMuseumIV.setImageResource(0);
            }
        });
        shareToHistoryMuseumRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shared_flg = "2";
                shareToHistoryMuseumIV.setImageResource(R.drawable.check_red_60_60);
                share.setImageResource(0);
                secret.setImageResource(0);
            }
        });
    }

    /**
     * @param isChooseShow true 说明要选择 显示选择框 false 说明要显示结果
     */
    private void setIsChooseShow(boolean isChooseShow) {
        if (isChooseShow) {
            result_show_cl.setVisibility(View.GONE);
            choose_menu.setVisibility(View.VISIBLE);
            path = null;
            coverPath = null;
        } else {
            result_show_cl.setVisibility(View.VISIBLE);
            choose_menu.setVisibility(View.GONE);
        }
    }

    /**
     * @param isEdit true 编辑模式
     */
    private void setIsEditLayoutStatus(boolean isEdit) {
        if (isEdit) {
            result_show_cl.setVisibility(View.GONE);
            choose_menu.setVisibility(View.GONE);
        } else {
            result_show_cl.setVisibility(View.GONE);
            choose_menu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the gallery for single selection (at least 1, at most 1). The result comes back in
     * onActivityResult with request code 188.
     */
    public void goToImportFile() {

        PictureSelectionModel pictureSelectionModel = PictureSelector.create(this)
                .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)//主题风格
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(2)// 多选 or 单选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(16, 9)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .minimumCompressSize(100);// 小于100kb的图片不压缩
        // Duration limits apply only to video; audio is not limited here. A story insert uses 300
        // s, everything else 3600 s, and the minimum is 5 s in both cases.
        if(chooseMode == PictureMimeType.ofVideo()) {
            if (is_story_insert) {
                pictureSelectionModel.videoMaxSecond(story_insert_video_max_time).recordVideoSecond(story_insert_video_max_time)
                        .videoMinSecond(video_min_time);//显示多少秒以内的视频or音频也可适用

            } else {
                pictureSelectionModel.videoMaxSecond(video_max_time).recordVideoSecond(video_max_time)
                        .videoMinSecond(video_min_time);//显示多少秒以内的视频or音频也可适用
            }
        }
        pictureSelectionModel.forResult(188);
    }

    /**
     * 0x96 is 150; onRequestPermissionsResult matches it.
     */
    public final static int REQUEST_PERMISSION = 0x96;
    /**
     * On SDK above 21, the first permission that is not granted makes it request the whole list
     * and return; the flow then continues in onRequestPermissionsResult. For example, camera
     * granted but microphone not: all three are requested again. If all are granted, the SDK is 21
     * or lower, or the list is empty, it opens the capture right away.
     */
    private void initRequestPermissions(String... permissionArr){
        if (permissionArr != null && permissionArr.length > 0){
            if (Build.VERSION.SDK_INT > 21){
                for(String p : permissionArr){
                    if (ContextCompat.checkSelfPermission(getMyContext(), p) != PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(this, permissionArr, REQUEST_PERMISSION);
                        return;
                    }
                }
            }
        }
        goToRecordOrShoot();
    }

    /**
     * Audio goes to the picker's recorder; any other mode goes to the short-video recorder.
     */
    private void goToRecordOrShoot(){
        if (chooseMode == PictureMimeType.ofAudio()){
            goToRecordAudio();
        }else{
            goToUseAliyunShortVideo();
        }
    }

    /**
     * A denied storage permission always stops. A denied camera stops only in video mode and a
     * denied microphone only in audio mode; otherwise it just shows a toast. Example: in video
     * mode with the microphone denied, the toast is shown and the recorder still opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                for(int i = 0; i < grantResults.length; i++){
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (Manifest.permission.CAMERA.equals(permissions[i])){
                            showToastShortTime("你拒绝了相机使用操作");
                            if (chooseMode == PictureMimeType.ofVideo()){
                                return;
                            }
                        }
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])){
                            showToastShortTime("你拒绝了存储功能使用");
                            return;
                        }
                        if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])){
                            showToastShortTime("你拒绝了录音机使用操作");
                            if (chooseMode == PictureMimeType.ofAudio()){
                                return;
                            }
                        }
                    }
                }
                goToRecordOrShoot();
                break;
            default:
                break;
        }
    }

    /**
     * Passed as the recorder's request code and also compared with the result code in
     * onActivityResult.
     */
    int RECORD_RESULT_CODE = 30;
    /**
     * Durations are in milliseconds: a story insert caps at 300 * 1000 = 300,000 ms, otherwise
     * 3600 * 1000 = 3,600,000 ms, with a 5000 ms minimum. The camera starts on the back side with
     * the flash off.
     */
    private void goToUseAliyunShortVideo() {
        AliyunSnapVideoParam recordParam = new AliyunSnapVideoParam.Builder()
                .setResolutionMode(1)
                .setRatioMode(2)
                .setBeautyLevel(50)
                .setCameraType(CameraType.BACK)
                .setFlashType(FlashType.OFF)
                .setMaxDuration(is_story_insert?(story_insert_video_max_time * 1000) : (video_max_time * 1000))
                .setMinDuration(video_min_time * 1000)
                .setVideoQuality(VideoQuality.SD)//视频质量
                .build();
        AliyunVideoRecorder.startRecordForResult(this, RECORD_RESULT_CODE, recordParam);
    }


    /**
     * Opens the picker in capture mode for chooseMode (audio in this flow). The result comes back
     * under request code 188, the same as the gallery.
     */
    public void goToRecordAudio() {

        PictureSelectionModel pictureSelectionModel = PictureSelector.create(this)
                .openCamera(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)//主题风格
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(1)// 多选 or 单选
                .previewImage(false)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(16, 9)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .previewEggs(false);
        if(chooseMode == PictureMimeType.ofVideo()) {
            if (is_story_insert) {
                pictureSelectionModel.recordVideoSecond(story_insert_video_max_time).videoMinSecond(video_min_time);

            } else {
                pictureSelectionModel.recordVideoSecond(video_max_time).videoMinSecond(video_min_time);
            }
        }
        pictureSelectionModel.forResult(188);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        description_et.setVisibility(View.VISIBLE);
        // Recorder branch: the result area is shown before the data is checked.
        if (resultCode == RECORD_RESULT_CODE) {
            setIsChooseShow(false);
            // 处理返回数据
            if (data != null) {
                // Only when result_type is 4002 are the path, duration and thumbnail read from the
                // data.
                if (data.getIntExtra("result_type", 0) == 4002) {//录制
                    path = data.getStringExtra("output_path");//源文件 来自储存卡
                    fileDuration = FileUtil.getMediaDuration(path);//毫秒
                    // The micro thumbnail is shown and saved as the cover file. Glide then loads
                    // the video itself into the same view with center crop and replaces it on
                    // screen.
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
                    image.setImageBitmap(bitmap);
                    coverPath = FileUtil.saveBitmapFile(bitmap).getPath();

                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.logo)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(image.getContext())
                            .load(path)
                            .apply(options)
                            .into(image);
                    // Tells the media scanner about the recorded file so the gallery lists it.
                    scanFile(path);
                }
            }else if (resultCode == 0){
                showToastShortTime("用户取消录制");
                setIsChooseShow(true);
            }
        }
        // Gallery and capture results both use request code 188 and need RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                        // Uses the original path, not the cut or compressed path.
                        path = media.getPath();//源文件 来自相册 需要移动到本地做缓存
                        if (!StrUtil.isEmpty(path)) {
                            setIsChooseShow(false);
                            fileDuration = media.getDuration();//毫秒
                      // Audio gets the fixed audio drawable as its cover. Anything else is treated
                      // as video and gets a saved micro thumbnail.
                      if(media.getMimeType()==PictureMimeType.ofAudio()){
                            image.setImageResource(R.drawable.audio);
                            coverPath = FileUtil.rToPath(this, R.drawable.audio);
                            }else{
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
                        image.setImageBitmap(bitmap);
                        coverPath = FileUtil.saveBitmapFile(bitmap).getPath();
                            }

                        } else {
                            // An empty path returns to the chooser.
                            setIsChooseShow(true);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Broadcasts a media-scan request only for a file that exists.
     */
    private void scanFile(String filePath) {
        if (fileIsExists(filePath)) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(filePath)));
            sendBroadcast(intent);
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param strFile
     * @return
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }


    /**
     * Set by getToken on success and read in the ALITOKEN step.
     */
    private AliyunTokenEntity aliToken;

    /**
     * Builds an empty target in DCIM/sjd named by the current milliseconds plus the source
     * extension. For example, "/x/clip.mov" splits into "/x/clip" and "mov", giving
     * "<millis>.mov". Audio always gets ".mp3". Returns null after an IOException.
     */
    public String createFile() {

        try {
            File dcim = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

            String[] formatArr = path.split("\\.");//分割路径
            String formatStr = "";
            if (formatArr != null && formatArr.length > 0) {
                formatStr = "." + formatArr[formatArr.length - 1];
            }
            if (PictureMimeType.ofAudio() == video_or_audiod) {
                formatStr = ".mp3";
            }

            // If DCIM is missing, the path with "/sdcard/" replaced by "/sdcard-ext/" is tried
            // instead.
            if (dcim.exists()) {
                File dcim2 = new File(dcim, "/sjd/");
                if (!dcim2.exists()) {
                    dcim2.mkdir();
                }
                File file = new File(dcim2.getPath() + "/" + System.currentTimeMillis() + formatStr);
                if (!file.exists()) {
                    file.createNewFile();
                }
                return file.getPath();
            } else {
                File dcim2 = new File(dcim.getPath().replace("/sdcard/", "/sdcard-ext/") + "/sjd/");
                if (!dcim2.exists()) {
                    dcim2.mkdir();
                }
                File file = new File(dcim2.getPath() + "/" + System.currentTimeMillis() + formatStr);
                if (!file.exists()) {
                    file.createNewFile();
                    return file.getPath();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    static final int ALITOKEN = 105;
    /**
     * Created on the main thread, so every message runs there. The order is GETINTERNETTIME, then
     * GETTOKEN, then ALITOKEN, with SHOW_DIALOG and CLOSE_DIALOG around the copy.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_DIALOG:
                    sDialog = new SpotsDialog(VideoAddEditActivity.this, "解码中..");
                    sDialog.show();
                    break;
                case CLOSE_DIALOG:
                    if (sDialog != null) {
                        sDialog.onStop();
                        sDialog.cancel();
                        sDialog.dismiss();
                    }
                    break;
                // Shows msg.obj as a toast; the object must be non-null.
                case 2:
                    showToastShortTime(msg.obj.toString());
                    break;
                case GETINTERNETTIME:
                    // Decides whether the path is new to the cache before starting the token
                    // worker.
                    getInternetTime(isNewPathVideoOnNoCompelte());
                    break;
                case GETTOKEN:
                    getToken();
                    break;

                // Saves a cache row with progress "0.00", the server's event id and the duration
                // in seconds. For example, 125,000 ms becomes 125 s, which is then passed to
                // secondToTimeHMS. Nothing happens if aliToken is null.
                case ALITOKEN:
                    if (aliToken != null) {
                        VideoUploadDAOHelper videoUploadDAOHelper = new VideoUploadDAOHelper(VideoAddEditActivity.this);
                        VideoUploadCacheInfo videoUploadCacheInfo = new VideoUploadCacheInfo();
                        videoUploadCacheInfo.setFilePath(path);
                        videoUploadCacheInfo.setProgress("0.00");
                        videoUploadCacheInfo.setTemporary_UUID(aliToken.getTemporary_UUID());
                        videoUploadCacheInfo.setVideoDesc(description_et.getText().toString());
                        videoUploadCacheInfo.setFileType(chooseMode);
                        videoUploadCacheInfo.setCoverImagePath(coverPath);
                        videoUploadCacheInfo.setId(StrUtil.getZeroInt(aliToken.getEvent_id()));
                        videoUploadCacheInfo.setShared_flg(shared_flg);
                        videoUploadCacheInfo.setDuration(DateUtils.secondToTimeHMS(fileDuration/1000));
                        videoUploadDAOHelper.saveObjectByFirst(videoUploadCacheInfo,true);

                        // Tells the list screens about the new row. The action depends on video or
                        // audio, and "type" and "ago_id" are passed through from the starting
                        // intent.
                        Intent intent = new Intent();
                        intent.setAction(video_or_audiod == PictureMimeType.ofVideo() ? "video_db_broadcast_intentfilter" : "audio_db_broadcast_intentfilter");
                        intent.putExtra("data", videoUploadCacheInfo);
                        intent.putExtra("isAdd", true);
                        intent.putExtra("type" , getMyIntent().getIntExtra("type", 0));
                        intent.putExtra("ago_id" , getMyIntent().getStringExtra("ago_id"));
                        sendBroadcast(intent);

                        //进行精通事件的回调 仅仅针对 是精通事件话题
                        if (getMyIntent().getBooleanExtra("is_txsg_events_add_works" , false)){
                            if(video_or_audiod==PictureMimeType.ofVideo()) {
                                Intent intentTXSGEventsAdd = new Intent();
                                intentTXSGEventsAdd.putExtra("data", videoUploadCacheInfo);
                                intentTXSGEventsAdd.setAction("txsg_events_add_works_broadcast_intentfilter");
                                sendMyBroadCast(intentTXSGEventsAdd);
                            }
                        }

                        // A non-empty Temporary_UUID opens the upload manager with
                        // isNeedStart=true and the pass-through extras, then finishes. Otherwise
                        // only a failure toast is shown, but the cache row stays saved.
                        if (!StrUtil.isEmpty(aliToken.getTemporary_UUID())) { //直接跳转到上传页面
                            Intent intent1 = new Intent(VideoAddEditActivity.this, UploadManagerActivity.class);
                            intent1.putExtra("AliyunTokenEntity", aliToken);
                            intent1.putExtra("isNeedStart", true);
                            intent1.putExtra("video_or_audio", video_or_audiod);
                            intent1.putExtra("data", videoUploadCacheInfo);
                            intent1.putExtra("ago_id" , getMyIntent().getStringExtra("ago_id"));
                            intent1.putExtra("is_story_insert" , is_story_insert);
                            intent1.putExtra("is_history_museum_select" , is_history_museum_select);
                            intent1.putExtra("HistoryMuseumPanelsEntity" , historyMuseumPanelsEntity);
                            intent1.putExtra("is_txsg_events_add_works" , getMyIntent().getBooleanExtra("is_txsg_events_add_works" , false));
                            myStartActivity(intent1);
                            myFinish();
                        } else {
                            showToastShortTime("连接服务器失败");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows a bottom popup with one import button, chosen by video_or_audiod. The window is dimmed
     * to 0.5 alpha while it is open and set back to 1 when it is dismissed.
     */
    private void showChooseModeImportPoPue() {
        View popView = View.inflate(this, R.layout.space_mannager_popuewindow, null);

        Button videoImport = (Button) popView.findViewById(R.id.weixin_pay);
        Button audioImport = (Button) popView.findViewById(R.id.integral);
        Button bt_cancle = (Button) popView.findViewById(R.id.btn_pop_cancel);

        View line1 = (View) popView.findViewById(R.id.line1);
        line1.setVisibility(View.GONE);
        videoImport.setVisibility(View.VISIBLE);
        audioImport.setVisibility(View.VISIBLE);

        videoImport.setText("本地视频");
        audioImport.setText("本地音频");
        if (video_or_audiod == PictureMimeType.ofVideo()) {
            videoImport.setVisibility(View.VISIBLE);
            audioImport.setVisibility(View.GONE);
        }
        if (video_or_audiod == PictureMimeType.ofAudio()) {
            videoImport.setVisibility(View.GONE);
            audioImport.setVisibility(View.VISIBLE);
        }

        // Full screen width and two thirds of the height; on a 1920-pixel-tall screen, 1920 * 2 /
        // 3 = 1280.
        int weight = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels * 2 / 3;
        final PopupWindow popupWindow = new PopupWindow(popView, weight, height);
        //动画
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        videoImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMode = PictureMimeType.ofVideo();
                goToImportFile();
                popupWindow.dismiss();
            }
        });
        audioImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMode = PictureMimeType.ofAudio();
                goToImportFile();
                popupWindow.dismiss();
            }
        });

        //取消按钮
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //设置pop关闭监听，用于改变背景透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Dims the window just before showing; the dismiss listener restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 10);
    }
}
