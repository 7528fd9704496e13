/*
 * Plays one video or audio item from the video on demand player library, with sharing and
 * commenting around it. Startup waits on a permission check, then builds the layout, the share
 * clients, the views and the player. It reads the item from the launching Intent, then fetches
 * playback credentials in two hops. A worker thread computes timeAuth and posts GO_GETTOKEN to the
 * main-thread handler, and getToken then posts the stored token's action code back so that
 * goPlayer can prepare playback. The user record is reloaded on each resume, and the layout is
 * recomputed on each orientation or window-focus change.
 */
package com.example.kstxservice.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.aliyun.utils.ScreenUtils;
import com.example.kstxservice.aliyun.widget.AliyunVodPlayerView;
import com.example.kstxservice.entity.AliyunTokenEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.utils.share.ShareUtils;
import com.example.kstxservice.viewutils.ImageRotateUtils;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 *  阿里云视频播放
 */
public class VideoAliyunPlayerActivity extends AppCompatActivity implements WbShareCallback {
    /**
     * Opened anew in every onResume and closed in onDestroy.
     */
    public FamilyLiteOrm mDateBase;
    /**
     * Never null after onResume, because an empty UserEntity replaces a missing record; login
     * checks test its sys_account_id instead.
     */
    public UserEntity user;
    private AliyunVodPlayerView aliyunVodPlayer;
    /**
     * IWXAPI 是第三方app和微信通信的openapi接口
     */
    private IWXAPI api;
    private Tencent mTencent;

    ShareListener shareListener;

    RadioButton share_rb;
    RadioButton comments_rb;

    /**
     * Written on the worker thread in getInternetTime and read in getToken only after the
     * GO_GETTOKEN message arrives, so the value is set before it is sent.
     */
    String timeAuth = "";
    /**
     * Holds the STS credentials from the last successful getToken; stays null until then, and
     * handler cases test it before playing.
     */
    private AliyunTokenEntity aliToken;
    private TopBar topBar;
    private TextView desc;
    private ImageView audio_img;
    private ImageRotateUtils imageRotateUtils;

    private View portrait_margin_v;
    RelativeLayout comments_rl;
    Button comments_btn;
    EditText comments_et;
    Button send_comments_btn;
    Button cancel_btn;
    RelativeLayout comments_input_ll;
    /**
     * Set once a comment is accepted by the server; onFinish turns it into a result code for the
     * caller.
     */
    private boolean needRefresh = false;

    public static final int REQUEST_PERMISSION = 0;

    /**
     * The content view is not set here, so until permission handling completes, every view field
     * and the player are still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the main setup at once when permitted; otherwise setup waits for
        // onRequestPermissionsResult.
        initRequestPermissions();
        ScreenUtil.setStatusBarBackgroundNoRest(Color.BLACK, false, this);

        /*
        ** 沉浸式状态栏，内容跟随状态栏
        */
        ScreenUtil.invasionStatusBar(this);
    }

    /**
     * Setup runs immediately only when both storage and camera are already granted; in every other
     * case the dialog asks for storage alone.
     */
    private void initRequestPermissions(){
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
            initDataAfterInitRequestPermissions();
        }else{
            ActivityCompat.requestPermissions(this,permissions,REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case REQUEST_PERMISSION:
                if(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    initDataAfterInitRequestPermissions();
                }else {
                    MyToast.makeText(this,"你拒绝了文件读取权限，所以不能进行视频缓冲操作",Toast.LENGTH_LONG);
                }
                break;
        }
    }


    /**
     * Order matters: initView and initAliyunPlayerView must precede initData, which uses desc,
     * audio_img and the player. The token fetch comes last because getToken reads entity, which
     * initData sets.
     */
    public void initDataAfterInitRequestPermissions() {
        setContentView(R.layout.activity_video_aliyun_player);

        initShare();

        initView();

        initAliyunPlayerView();

        // 界面数据初始化
        initData();

        addLisenter();

        getInternetTime(ALITOKEN_PLAY);
    }

    /**
     * Builds the WeChat, QQ and Weibo share clients used later by share(), onActivityResult and
     * onNewIntent; shareHandler must exist before onNewIntent can deliver a Weibo result.
     */
    public void initShare() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // 将应用的appId注册到微信
        api.registerApp("YOUR_WX_APP_ID");

        //创建QQ分享的实例
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        shareListener = new ShareListener(this);

        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
    }

    /**
     * 获取网络时间
     */
    private void getInternetTime(final int action){
        // StrUtil.getAuto runs off the main thread; the action code is boxed into msg.obj so the
        // GO_GETTOKEN case can unbox it and forward it to getToken.
        new Thread(new Runnable() {
            @Override
            public void run() {
                timeAuth = StrUtil.getAuto();
                handler.sendMessage(handler.obtainMessage(GO_GETTOKEN,action));
            }
        }).start();
    }


    private void initView() {

        topBar = (TopBar) findViewById(R.id.topBar);

        //屏幕竖屏时显示的动态高度布局
        portrait_margin_v=(View)findViewById(R.id.portrait_margin_v);

        desc=(TextView)findViewById(R.id.desc);

        audio_img=(ImageView)findViewById(R.id.audio_img);

        comments_rl = (RelativeLayout)findViewById(R.id.comments_rl);
        comments_btn = (Button)findViewById(R.id.comments_btn);
        comments_rb = (RadioButton)findViewById(R.id.comments_rb);
        share_rb = (RadioButton)findViewById(R.id.share_rb);

        comments_input_ll = (RelativeLayout)findViewById(R.id.comments_input_ll);
        comments_et = (EditText)findViewById(R.id.comments_et);
        send_comments_btn = (Button)findViewById(R.id.send_comments_btn);
        cancel_btn = (Button)findViewById(R.id.cancel_btn);
    }

    /**
     * Requires the launching Intent to carry a VideoEntity under "data"; every later method
     * dereferences entity.
     */
    private void initData() {
        aliyunVodPlayer.setKeepScreenOn(true);

        Intent intent = getIntent();
        entity = intent.getParcelableExtra("data");

        //如果视频类型是1，则不显示音频类型的动画，否则显示音频播放中的动画
        if("1".equals(entity.getUpload_type())){
            audio_img.setVisibility(View.GONE);
        }else{
            audio_img.setVisibility(View.VISIBLE);
            imageRotateUtils=new ImageRotateUtils(audio_img,5000,-1);
        }

        desc.setText(StrUtil.getEmptyStrByNoEnter(entity.getVideo_desc()));

        topBar.setTitleText(intent.getStringExtra("title"));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("保存");

        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                onFinish();
            }

            // The "保存" button does nothing beyond the base class handler.
            @Override
            public void rightBtnClick() {
                super.rightBtnClick();
            }
        });
    }

    /**
     * Looping and autoplay are switched on, so playback starts by itself once goPlayer prepares a
     * source. Playing cache is disabled even though a path on external storage is passed.
     */
    private void initAliyunPlayerView() {
        aliyunVodPlayer = (AliyunVodPlayerView) findViewById(R.id.video_view);
        aliyunVodPlayer.setKeepScreenOn(true);

        String save_cache_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache";
        boolean enable = false;
        aliyunVodPlayer.setPlayingCache(enable, save_cache_path, 60 * 60, 300L);
        aliyunVodPlayer.setTheme(AliyunVodPlayerView.Theme.Blue);
        aliyunVodPlayer.setCirclePlay(true);
        aliyunVodPlayer.setAutoPlay(true);

        setVideoListener();
        aliyunVodPlayer.enableNativeLog();
    }

    /**
     * Combines the item's video id with the three STS fields of aliToken; callers must ensure
     * aliToken is non-null, as the ALITOKEN_PLAY case does.
     */
    private void goPlayer(){
        // 设置视频资源
        AliyunVidSts vidSts = new AliyunVidSts();
        vidSts.setVid(entity.getAliyun_videoId());
        vidSts.setAcId(aliToken.getAccesskeyid());
        vidSts.setAkSceret(aliToken.getAccesskeysecret());
        vidSts.setSecurityToken(aliToken.getSecuritytoken());
        if(aliyunVodPlayer != null){
            aliyunVodPlayer.prepareVidsts(vidSts);
        }
    }

    /**
     * Keeps the rotating audio image in step with playback for type "2" items. First frame, seek
     * completion and quality-change success resume it; errors and quality-change failure pause it;
     * completion and stop cancel it.
     */
    private void setVideoListener(){
        aliyunVodPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
            }
        });

        aliyunVodPlayer.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                if("2".equals(entity.getUpload_type())){
                    imageRotateUtils.resume();
                }
            }
        });

        aliyunVodPlayer.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int i, int i1, String s) {
                if("2".equals(entity.getUpload_type())){
                    imageRotateUtils.pause();
                }
            }
        });

        aliyunVodPlayer.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if("2".equals(entity.getUpload_type())){
                    imageRotateUtils.cancel();
                }
            }
        });

        aliyunVodPlayer.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                if("2".equals(entity.getUpload_type())){
                    imageRotateUtils.resume();
                }
            }
        });

        aliyunVodPlayer.setOnStoppedListener(new IAliyunVodPlayer.OnStoppedListener() {
            @Override
            public void onStopped() {
                if("2".equals(entity.getUpload_type())){
                    imageRotateUtils.cancel();
                }
            }
        });

        aliyunVodPlayer.setOnChangeQualityListener(new IAliyunVodPlayer.OnChangeQualityListener() {
            @Override
            public void onChangeQualitySuccess(String finalQuality) {
                if("2".equals(entity.getUpload_type())){
                    imageRotateUtils.resume();
                }
            }

            @Override
            public void onChangeQualityFail(int code, String msg) {
                if("2".equals(entity.getUpload_type())){
                    imageRotateUtils.pause();
                }
            }
        });

        aliyunVodPlayer.setOnCircleStartListener(new IAliyunVodPlayer.OnCircleStartListener() {
            @Override
            public void onCircleStart() {
                // Because looping is enabled, the start of each new loop pauses the player, so the
                // item does not replay until the user presses play.
                aliyunVodPlayer.pause();
                if("2".equals(entity.getUpload_type())){
                    imageRotateUtils.pause();
                }
            }
        });

        aliyunVodPlayer.setOnPlayStateBtnClickListener(new AliyunVodPlayerView.OnPlayStateBtnClickListener() {
            @Override
            public void onPlayBtnClick(IAliyunVodPlayer.PlayerState playerState) {
                // The animation is mapped from the reported player state: Started, Error and any
                // unlisted state pause it; Paused and Completed resume it; Stopped cancels it.
                switch (playerState){
                    case Started:
                        if("2".equals(entity.getUpload_type())){
                            imageRotateUtils.pause();
                        }
                        break;
                    case Paused:
                        if("2".equals(entity.getUpload_type())){
                            imageRotateUtils.resume();
                        }
                        break;
                    case Stopped:
                        if("2".equals(entity.getUpload_type())){
                            imageRotateUtils.cancel();
                        }
                        break;
                    case Error:
                        if("2".equals(entity.getUpload_type())){
                            imageRotateUtils.pause();
                        }
                        break;
                    case Completed:
                        if("2".equals(entity.getUpload_type())){
                            imageRotateUtils.resume();
                        }
                        break;
                    default:
                        if("2".equals(entity.getUpload_type())){
                            imageRotateUtils.pause();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (aliyunVodPlayer == null) {
            super.onBackPressed();
            return;
        }
        aliyunVodPlayer.clickFullBtn();
    }

    /**
     *  点击返回按钮的处理事件
     */
    private void onFinish(){
        // Result code 38 is set only after a comment was accepted, so the caller can tell whether
        // to refresh; otherwise no result is set.
        if(needRefresh) {
            setResult(38);
        }
        ScreenUtil.finishActivity(this,true);
    }

    private WbShareHandler shareHandler;

    /**
     * Releases the player first and nulls it so later callbacks skip it. It then closes the
     * database opened by the latest onResume and cancels the rotation animation.
     */
    @Override
    protected void onDestroy() {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.onDestroy();
            aliyunVodPlayer = null;
        }
        if(mDateBase != null){
            mDateBase.closeDB();
        }
        if(imageRotateUtils != null){
            imageRotateUtils.cancel();
        }
        super.onDestroy();
    }

    private VideoEntity entity;
    /**
     * Action codes that travel through getToken and come back as the handler's message.what once a
     * token arrives; 107 is accepted but starts nothing.
     */
    static final int ALITOKEN_PLAY = 106;
    static final int ALITOKEN_CONTINUE = 107;
    /**
     * Message code for the step from the worker thread back to the main thread that launches
     * getToken.
     */
    static final int GO_GETTOKEN = 108;

    /**
     * The title is the first 50 characters of the description via StrUtil, and the cover path
     * serves as both the single-item image list and the main image. It relies on user, loaded in
     * onResume, being non-null.
     */
    public void share(){
        ShareUtils.ShareBean shareBean = (new ShareUtils()).new ShareBean();
        shareBean.setTitle(StrUtil.subStrFromStartByCountForNoEnter(entity.getVideo_desc(),50));//标题
        shareBean.setDesc(entity.getVideo_desc());//描述
        shareBean.setShareUrl("http://www.app.example/appuservideo/shareVideo/");//html地址
        List<String> imgUrlsList = new ArrayList<>();
        String imgUrlStr= entity.getVideo_cover_path();

        imgUrlsList.add(imgUrlStr);
        shareBean.setImageUrls(imgUrlsList);//图片列表
        shareBean.setImgUrl(imgUrlStr);//图片地址
        shareBean.setDefaultLocalRes(R.drawable.logo);//默认显示图片
        shareListener.setEvent_id(entity.getVideo_id());//事件ID
        shareListener.setSys_account_id(user.getSys_account_id());//用户ID
        shareListener.setType("4");//type
        ShareUtils.showSharePopWindow(shareBean,this,api,mTencent,shareListener,shareHandler,user,"4", entity.getVideo_id());
    }

    @Override
    public void onWbShareSuccess() {
        // Points are awarded only to a logged-in user; the success toast appears either way.
        String currentUserId = user.getSys_account_id();
        if(!StrUtil.isEmpty(currentUserId)){
            new ShareConnectUtils().goAddIntegral(this,currentUserId,entity.getVideo_id(),"4",false);
        }
        MyToast.makeText(this,"分享成功",Toast.LENGTH_LONG);
    }

    @Override
    public void onWbShareFail() {
        MyToast.makeText(this,"分享失败",Toast.LENGTH_LONG);
    }

    @Override
    public void onWbShareCancel() {
        MyToast.makeText(this,"分享取消",Toast.LENGTH_LONG);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands the Weibo share result to this Activity's WbShareCallback methods.
        shareHandler.doResultIntent(intent,this);
    }

    private void addLisenter() {

        // The input panel starts hidden; only comments_btn reveals it, and only for a logged-in
        // user.
        comments_input_ll.setVisibility(View.GONE);

        comments_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(user!=null&&!StrUtil.isEmpty(user.getSys_account_id())) {
                    comments_input_ll.setVisibility(View.VISIBLE);
                    // Clearing focus before making the field focusable and requesting focus again
                    // forces a fresh focus, so showSoftInput has a focused target.
                    comments_et.clearFocus();
                    comments_et.setFocusable(true);
                    comments_et.setFocusableInTouchMode(true);
                    comments_et.requestFocus();

                    InputMethodManager inputManager =
                            (InputMethodManager)comments_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(comments_et, 0);
                }else{
                    MyToast.makeText(VideoAliyunPlayerActivity.this,"请先登录",Toast.LENGTH_SHORT);
                    ScreenUtil.startActivity(VideoAliyunPlayerActivity.this,LoginActivity.class,false,false);
                }

            }
        });

        send_comments_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comments_input_ll.setVisibility(View.GONE);
                ScreenUtil.hintKbTwo(VideoAliyunPlayerActivity.this);
                // The panel and keyboard are hidden before validation, so a rejected empty comment
                // still closes the input.
                commitComments(comments_et);
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comments_input_ll.setVisibility(View.GONE);
                ScreenUtil.hintKbTwo(VideoAliyunPlayerActivity.this);
            }
        });

        share_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        comments_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full comment list for this video; a null final argument is passed
                // through as is.
                CommonCommentsActivity.jumpPage(VideoAliyunPlayerActivity.this, entity.getVideo_id(), CommonCommentsActivity.TYPE_VIDEO, null);
            }
        });
    }

    /**
     *  提交评论内容
     */
    public void commitComments(final EditText content) {

        //评论要输入内容才行
        if(StrUtil.isEmpty(content.getText())) {
            // Checks run in order: empty text first, then login, and only then the request.
            MyToast.makeText(VideoAliyunPlayerActivity.this, "请输入评论内容", Toast.LENGTH_SHORT);
            return;
        }

        if(user==null|| StrUtil.isEmpty(user.getSys_account_id())){
            MyToast.makeText(VideoAliyunPlayerActivity.this,"请先登录",Toast.LENGTH_SHORT);
            startActivity(new Intent(VideoAliyunPlayerActivity.this,LoginActivity.class));
            return;
        }

        // The posted content is read from comments_et rather than the parameter; the two are the
        // same view when called from the send button.
        new MyRequest("http://www.app.example/appComment/insertVideoComment", HttpMethod.POST,this).setNeedProgressDialog(true)
                .setProgressMsg("提交中..").
                setOtherErrorShowMsg("提交失败")
                .addStringParameter("event_id", entity.getVideo_id())
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("content", comments_et.getText().toString())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        //设置返回的数据
                        JSONObject obj= JSON.parseObject(response);
                        // The server's message is shown whether or not it accepted the comment;
                        // only result == true marks the page for refresh.
                        MyToast.makeText(VideoAliyunPlayerActivity.this,obj.getString("message"),Toast.LENGTH_SHORT);

                        if(obj.getBoolean("result")) {
                            needRefresh = true;
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the QQ SDK so QQ shares reach shareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }

    /**
     * Runs on the main thread, so getToken and goPlayer always execute there even when triggered
     * from the worker thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 2:
                    showMsg(msg.obj.toString());
                    break;
                case ALITOKEN_PLAY:
                    if(aliToken != null){
                        goPlayer();
                    }
                    break;
                case ALITOKEN_CONTINUE:
                    if(aliToken != null){
                    }
                    break;

                case GO_GETTOKEN:
                    getToken((Integer) msg.obj);
                    break;
            }
        }
    };
    private void showMsg(String s) {
        MyToast.makeText(this,s,Toast.LENGTH_SHORT);
    }


    /**
     * Sends timeAuth with the video id, the item's play type and a fixed type "3". On success it
     * stores the token and posts `type` back to handler; when result is false, aliToken is
     * unchanged and no message is sent, so playback does not start.
     */
    private void getToken(int type){
        MyRequest dataRequest=new MyRequest("https://www.app.example/appuservideo/STSToken",HttpMethod.POST,this);
        dataRequest.setNeedProgressDialog(false).setOtherErrorShowMsg("")
                .addStringParameter("number",timeAuth)
                .addStringParameter("type","3")
                .addStringParameter("video_id",entity.getVideo_id())
                .addStringParameter("play_type", entity.getType());
        dataRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject obj = JSONObject.parseObject(response);
                if(obj.getBooleanValue("result")){
                    aliToken = JSON.parseObject(obj.getString("data"),AliyunTokenEntity.class);
                    handler.sendEmptyMessage(type);
                }
            }
        });

    }

    /**
     *  判断机型是否为需要特殊处理的
     */
    protected boolean isStrangePhone() {
        boolean result = false;
        if ("mx5".equalsIgnoreCase(Build.DEVICE)
                || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(Build.DEVICE)
                || "hwH60-L02".equalsIgnoreCase(Build.DEVICE)
                || "hermes".equalsIgnoreCase(Build.DEVICE)
                || ("V4".equalsIgnoreCase(Build.DEVICE) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER))
                || ("m1metal".equalsIgnoreCase(Build.DEVICE) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER))){
            result = true;
        }

        VcPlayerLog.e("lfj1115 "," Build.Device = "+Build.DEVICE +" , isStrange = "+result);

        return result;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation and regaining focus both re-apply the portrait or landscape layout.
        updatePlayerViewMode();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updatePlayerViewMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null when permission was denied or the Activity is already destroyed.
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.onResume();
        }

        // Reloaded on every resume, so logging in on another screen is picked up on return.
        mDateBase = new FamilyLiteOrm(this, "User.db");
        user=mDateBase.getUser(UserEntity.class);
        if(user==null)
            user=new UserEntity();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.onStop();
        }
    }

    /**
     *  设置互动模块的可见性
     * @param isPortrait  true 为竖屏，false为横屏
     */
    private void setCommentsStatus(boolean isPortrait){

        // The input panel is hidden in both orientations; the comment bar and spacer are shown
        // only in portrait.
        comments_input_ll.setVisibility(View.GONE);
        comments_rl.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        portrait_margin_v.setVisibility(isPortrait ? View.VISIBLE : View.GONE);

    }

    /*
     * 更新播放view模式，横竖屏由手机屏幕方向决定
     */
    private void updatePlayerViewMode() {
        // The player is null until setup runs, and this is called from focus changes that can come
        // before it.
        if (aliyunVodPlayer != null) {
            //getResources().getConfiguration().orientation获取屏幕方向
            int orientation = this.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {

                setCommentsStatus(true); // 互动模块显示

                desc.setVisibility(View.VISIBLE);

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                //显示
                aliyunVodPlayer.setSystemUiVisibility(View.VISIBLE);

                ConstraintLayout.LayoutParams aliVcVideoViewLayoutParams = (ConstraintLayout.LayoutParams) aliyunVodPlayer.getLayoutParams();
                // Before the first layout, getLineCount returns 0, so the description takes no
                // space until a later call.
                int descHeight = desc.getLineCount()*desc.getLineHeight();
                // Screen height minus a 40 dp bar, the description height and 40 more pixels. For
                // example, 1920 px at density 3 with three 50 px lines gives 1920 − 120 − 150 − 40
                // = 1610 px.
                aliVcVideoViewLayoutParams.height = ScreenUtils.getHeight(this) - ScreenUtil.dp2px(40.0F,this) - descHeight - 40;
                aliVcVideoViewLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;

            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setCommentsStatus(false); // 互动模块隐藏

                desc.setVisibility(View.GONE);
                // Hides any open keyboard, because the comment input is also hidden in landscape.
                ScreenUtil.hintKbTwo(this);

                if(!isStrangePhone()){
                    //landscape
                    //隐藏
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    aliyunVodPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }

                ConstraintLayout.LayoutParams aliVcVideoViewLayoutParams = (ConstraintLayout.LayoutParams) aliyunVodPlayer.getLayoutParams();
                // In landscape the player fills the parent on every device, with or without the
                // fullscreen flags.
                aliVcVideoViewLayoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                aliVcVideoViewLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;

            }
        }
    }//end method



}
