/*
 * Shows one audio item on a detail page: the item plays in an Aliyun VOD player view placed in a
 * list header, and the page's own play button, time labels and seek bar mirror the player's state.
 * Comments, rewards, following, sharing and owner actions (edit, settings, delete) sit around it.
 * Setup waits for the storage permission; once it is granted, the layout is inflated and view
 * binding, intent data, listeners, comment loading, player setup and network loads run in a fixed
 * order. Playback starts through a chain on the main-thread handler: a background thread computes
 * an auth value, the handler requests a token, and the stored token either prepares the player or,
 * after a payment broadcast, re-applies pay mode and resumes. The VideoEntity read from the intent
 * is the state that requests, counters and broadcast handlers read and update, and incoming
 * broadcasts keep it and the widgets in sync.
 */
package com.example.kstxservice.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.aliyun.utils.TimeFormater;
import com.example.kstxservice.aliyun.widget.AliyunVodPlayerView;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.AliyunTokenEntity;
import com.example.kstxservice.entity.AttentionEntity;
import com.example.kstxservice.entity.CollectEntity;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.CorrelationServiceTypeEnum;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.helper.PayAwayHelper;
import com.example.kstxservice.interfaces.AliyunPlayI;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.internets.OnCallBackTypeLisenter;
import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.ui.commentsbgaimplant.CommetsBGAImplantHelper;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.utils.share.ShareUtils;
import com.example.kstxservice.viewutils.popuewindow.HintPopupWindow;
import com.luck.picture.lib.config.PictureMimeType;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 音频播放页面
 */
public class MyAudioAliyunPlayerActivity extends BaseAppCompatActivity implements  WbShareCallback {

    /**
     * 顶部状态栏
     */
    private MyTopBar topBar;
    /**
     * 阿里云video
     */
    private AliyunVodPlayerView aliyunVodPlayer;

    /**
     * 获取权限的code
     */
    public static final int REQUEST_PERMISSION = 10;
    /**
     * 显示缓冲对话框
     */
    private static final int SHOW_DIALOG = 11;
    /**
     * 关闭缓冲对话框
     */
    private static final int CLOSE_DIALOG = 12;
    /**
     * 缓冲对话框
     */
    SpotsDialog sDialog;

    /**
     * Starts the permission check instead of inflating a layout here. The content view is only set
     * in initDataAfterInitRequestPermissions, so until the storage permission is granted every
     * view field and the player are still null.
     */
    @Override
    protected void setView() {
        initRequestPermissions();
    }

    @Override
    protected void onPreSuperOnCreate() {
        //没这句是占满父布局、有这句是占满手机屏幕，有它为了横屏不加载四个标识位
        inputJackingPageInFullScreent();
    }

    /**
     * 初始化请求Android权限
     */
    private void initRequestPermissions() {
        // Only the external-storage write permission is requested; the player cache directory
        // built later lies under external storage.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The runtime check runs only on API levels above 21 (LOLLIPOP). On 21 and below the page
        // is built straight away without asking.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(getMyContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                initDataAfterInitRequestPermissions();
            } else {
                // The answer comes back asynchronously in onRequestPermissionsResult with
                // REQUEST_PERMISSION. That callback either builds the page or finishes the
                // activity.
                ActivityCompat.requestPermissions(getMyActivity(), permissions, REQUEST_PERMISSION);
            }
        } else {
            initDataAfterInitRequestPermissions();
        }
    }

    /**
     * Handles only REQUEST_PERMISSION and ignores any other request code. A grant continues into
     * the same setup path as the already-granted case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // An empty grantResults array, which is what an interrupted request delivers, is
                // treated the same as a denial. The page shows a toast and closes rather than
                // running without the permission.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initDataAfterInitRequestPermissions();
                } else {
                    showToastShortTime("你拒绝了文件读取权限，所以不能进行音频缓冲操作");
                    myFinish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取请求权限以后的数据
     */
    public void initDataAfterInitRequestPermissions() {
        // Must come first, because initMyView looks up views in this layout and every later step
        // uses those fields.
        setContentView(R.layout.activity_my_audio_aliyun_player);

        // Order matters here. initMyView binds the fields that initMyData fills, and initMyData
        // builds commetsBGAImplantHelper, which executeMyMoreMethod uses to load comments.
        // initAliyunPlayerView registers the player callbacks before getInternetTime starts the
        // token chain that ends in prepareVidsts.
        initMyView();
        initMyData();
        addMyLisener();
        executeMyMoreMethod();
        initAliyunPlayerView();
        getInternetTime(ALITOKEN_PLAY);
        // Loads the reward summary independently of the token chain; its result only touches the
        // reward widgets.
        getRewardNum();
    }

    /**
     * 初始化阿里云视频播放
     */
    private void initAliyunPlayerView() {
        // Looks the player up again in headerView (initMyView already did), then wires its
        // callback so that player events drive this page's own controls.
        aliyunVodPlayer = (AliyunVodPlayerView) headerView.findViewById(R.id.video_view);
        // Each case posts its update to handler, which was created on the main thread, so the view
        // changes run there whatever thread reports the event.
        aliyunVodPlayer.setAliyunPlayI(new AliyunPlayI() {
            @Override
            public void callBack(AliyunPlayEventType type, Object object) {
                switch (type){
                    // PLAYVIDEO and PAUSEVIDEO only swap the play button icon between pause_90 and
                    // play_90. The switch itself happens inside the player.
                    case PLAYVIDEO:
                        handler.post(new Runnable() {//ui线程中执行
                            @Override
                            public void run() {
                                play_music.setImageResource(R.drawable.pause_90);
                            }
                        });
                        break;
                    case PAUSEVIDEO:
                        handler.post(new Runnable() {//ui线程中执行
                            @Override
                            public void run() {
                                play_music.setImageResource(R.drawable.play_90);
                            }
                        });

                        break;
                    // Duration and current time arrive as objects and are shown through
                    // String.valueOf, so they appear exactly as the player formats them.
                    case DURATION:
                        handler.post(new Runnable() {//ui线程中执行
                            @Override
                            public void run() {
                                duration_time.setText(String.valueOf(object));
                            }
                        });
                        break;
                    case PLAYTIME:
                        handler.post(new Runnable() {//ui线程中执行
                            @Override
                            public void run() {
                                play_time.setText(String.valueOf(object));
                            }
                        });
                        break;
                    // Progress values are converted with StrUtil.getZeroInt on their string form.
                    // The maximum set here defines the scale that PROGRESSING and
                    // SECONDARYPROGRESS values are drawn against.
                    case PROGRESSMAX:
                        handler.post(new Runnable() {//ui线程中执行
                            @Override
                            public void run() {
                                progress_seekbar.setMax(StrUtil.getZeroInt(object.toString()));
                            }
                        });
                        break;
                    case PROGRESSING:
                        handler.post(new Runnable() {//ui线程中执行
                            @Override
                            public void run() {
                                progress_seekbar.setProgress(StrUtil.getZeroInt(object.toString()));
                            }
                        });
                        break;
                    case SECONDARYPROGRESS:
                        handler.post(new Runnable() {//ui线程中执行
                            @Override
                            public void run() {
                                progress_seekbar.setSecondaryProgress(StrUtil.getZeroInt(object.toString()));
                            }
                        });
                        break;
                    // Fires when the connection changes from Wi-Fi to mobile data. Continue calls
                    // continuePlay; quit stops the player and finishes the page.
                    case ONWIFITO4G:
                        handler.post(new Runnable() {//ui线程中执行
                            @Override
                            public void run() {
                                ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", getString(R.string.alivc_net_state_mobile), "继续播放", new DialogCallBackAbstract(){
                                    @Override
                                    public void onClick(AlertDialog dialog) {
                                        super.setCancelCallBack(dialog);
                                        aliyunVodPlayer.continuePlay();
                                    }
                                }, "退出播放", new DialogCallBackAbstract(){
                                    @Override
                                    public void onClick(AlertDialog dialog) {
                                        super.setCancelCallBack(dialog);
                                        aliyunVodPlayer.stop();
                                        myFinish();
                                    }
                                });
                            }
                        });
                        break;
                }
            }
        });
        aliyunVodPlayer.setKeepScreenOn(true);
        // The first argument passes false for caching, while the directory under external storage
        // and the two numeric limits are still handed to the player.
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache";
        aliyunVodPlayer.setPlayingCache(false, sdDir, 60 * 60, 300L);
        aliyunVodPlayer.setTheme(AliyunVodPlayerView.Theme.Blue);//皮肤颜色，蓝、粉
        // Looping and auto-play are both on, but the OnCircleStartListener set in setVideoListener
        // pauses at each loop restart.
        aliyunVodPlayer.setCirclePlay(true);//循环播放
        aliyunVodPlayer.setAutoPlay(true);
        //设置视频视频状态点击事件的监听
        setVideoListener();
        aliyunVodPlayer.enableNativeLog();
        aliyunVodPlayer.setLayoutMode(1);//视频填充铺满
        aliyunVodPlayer.setCanChangeLandScape(false);//不改变横竖屏
    }
    /**
     * Codes for the token chain. GO_GETTOKEN carries the follow-up code in msg.obj, and
     * ALITOKEN_PLAY or ALITOKEN_CONTINUE is sent once a token is stored. All three must stay
     * distinct from SHOW_DIALOG (11), CLOSE_DIALOG (12) and the literal 2 handled in
     * handleMessage.
     */
    static final int GO_GETTOKEN = 0x6c;
    //视频播放接口返回加密字符串
    static final int ALITOKEN_PLAY = 0x6a;
    /**
     * Used after a successful payment to refresh the token and pay mode without preparing the
     * player again.
     */
    static final int ALITOKEN_CONTINUE = 0x6b;
    /**
     * 内部消息处理
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A new SpotsDialog is created each time and replaces the reference. CLOSE_DIALOG
                // only closes the dialog currently held in sDialog.
                case SHOW_DIALOG:
                    sDialog = new SpotsDialog(getMyContext(), "缓冲中..");
                    sDialog.show();
                    break;
                case CLOSE_DIALOG:
                    // CLOSE_DIALOG can arrive before any SHOW_DIALOG, for example from the error
                    // listener, so the dialog reference is checked first.
                    if (sDialog != null) {
                        sDialog.onStop();
                        sDialog.cancel();
                        sDialog.dismiss();
                    }
                    break;
                // msg.obj is the boxed follow-up code passed to getInternetTime. For example,
                // ALITOKEN_PLAY (0x6a) travels into getToken and is sent back as the message code
                // once the token arrives.
                case GO_GETTOKEN:
                    getToken(((Integer) msg.obj).intValue());
                    break;
                case ALITOKEN_PLAY:
                    // Playback is prepared only when getToken has stored a token; otherwise this
                    // message is ignored.
                    if(aliToken!=null){
                        goPlayer();
                    }
                    break;
                case ALITOKEN_CONTINUE:
                    // Re-evaluates the charge state from the fresh token so the purchase prompt
                    // hides once paid. It then resumes the player and scrolls the list and refresh
                    // layout back to the top, where the header holding the player sits.
                    if(aliToken!=null){
                        setIsPayMode();
                        if(aliyunVodPlayer!=null){
                            aliyunVodPlayer.onResume();
                        }
                        recyclerView.scrollTo(0,0);
                        mRefreshLayout.scrollTo(0,0);
                    }
                    break;
                // Code 2 shows the text in msg.obj as a short toast; obj must be non-null.
                case 2:
                    showToastShortTime(msg.obj.toString());
                    break;
            }

        }
    };
    /**
     * 设置阿里云视频播放监听
     */
    private  void setVideoListener(){
        //当前视频加载完成
        aliyunVodPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Preparation finished, so the buffering dialog that goPlayer opened through
                // SHOW_DIALOG is closed.
                handler.sendEmptyMessage(CLOSE_DIALOG);
            }
        });
        //视频的第一帧开始播放
        aliyunVodPlayer.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
            }
        });

        aliyunVodPlayer.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int arg0, int arg1, String msg) {
                // Closes the buffering dialog before showing the error prompt so the two do not
                // stack. Retry calls reTry on the player; Cancel only dismisses the prompt.
                handler.sendEmptyMessage(CLOSE_DIALOG);
                ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", msg, "重试", new DialogCallBackAbstract(){
                    @Override
                    public void onClick(AlertDialog dialog) {
                        super.setCancelCallBack(dialog);
                        aliyunVodPlayer.reTry();//重试
                    }
                }, "取消", new DialogCallBackAbstract(){
                    @Override
                    public void onClick(AlertDialog dialog) {
                        super.setCancelCallBack(dialog);
                    }
                });
            }
        });
        //设置视频播放完成监听
        aliyunVodPlayer.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Once playback ends the player view is put into its stopped state.
                aliyunVodPlayer.onStop();
            }
        });
        //Seek完成时触发。
        aliyunVodPlayer.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {

            }
        });
        //使用stop接口时触发。
        aliyunVodPlayer.setOnStoppedListener(new IAliyunVodPlayer.OnStoppedListener() {
            @Override
            public void onStopped() {
            }
        });
        //切换清晰度成功时触发。
        aliyunVodPlayer.setOnChangeQualityListener(new IAliyunVodPlayer.OnChangeQualityListener() {
            @Override
            public void onChangeQualitySuccess(String finalQuality) {

            }

            @Override
            public void onChangeQualityFail(int code, String msg) {

            }
        });
        //循环播放重新开始时暂停
        aliyunVodPlayer.setOnCircleStartListener(new IAliyunVodPlayer.OnCircleStartListener() {
            @Override
            public void onCircleStart() {
                // With looping enabled, every restart is paused at once. The audio therefore plays
                // through once and then waits at the start until the user presses play.
                aliyunVodPlayer.pause();
            }
        });
        //重播暂停开始监听
        aliyunVodPlayer.setOnPlayStateBtnClickListener(new AliyunVodPlayerView.OnPlayStateBtnClickListener(){
            @Override
            public void onPlayBtnClick(IAliyunVodPlayer.PlayerState playerState) {
                // Only the Stopped state is handled here: the large play icon returns and the seek
                // bar goes back to zero. Other states leave the icon to the PLAYVIDEO and
                // PAUSEVIDEO callbacks.
                switch (playerState){
                    case Stopped:
                        play_music.setImageResource(R.drawable.play_96);
                        progress_seekbar.setProgress(0);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
       // While the player view exists, back presses go to its full-screen button handler. The
       // superclass back behavior runs only when the player is null, for example before the
       // permission was granted or after onDestroy.
       if(aliyunVodPlayer!=null){
           aliyunVodPlayer.clickFullBtn();
       }else{
           super.onBackPressed();
       }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePlayerViewMode();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updatePlayerViewMode();
    }
    private void updatePlayerViewMode() {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 顶部空白
     */
    View blank1;
    /**
     * 视频描述与用户部分之间的空白
     */
    View blank2;
    /**
     * 用户部分与视频介绍部分之间的空白
     */
    View blank3;
    /**
     * 视频介绍部分与评论集合之间的空白
     */
    View blank4;
    /**
     * 评论集合与底部之间的空白
     */
    View blank5;
    /**
     * 设置
     */
    private ImageButton set;
    /**
     * 编辑按钮
     */
    private ImageButton edit;
    /**
     * 视频描述
     */
    private TextView desc;
    /**
     * 所有评论
     */
    private TextView all_comments_msg;
    /**
     * 顶部刷新
     */
    private BGARefreshLayout mRefreshLayout;
    /**
     * 评论集合展示
     */
    private RecyclerView recyclerView;
    /**
     * 底部点击评论区域
     */
    private ConstraintLayout comments_rl;
    /**
     * 打赏区域
     */
    ConstraintLayout reward_rl;
    /**
     * 所有评论区域
     */
    private ConstraintLayout all_comments_cl_msg;
    /**
     * 头部布局
     */
    View headerView;
    /**
     * 底部布局
     */
    View footerView;
    /**
     * 评论部分
     */
    CommetsBGAImplantHelper commetsBGAImplantHelper;
    /**
     * 背景
     */
    private ImageView music_bg_iv;
    /**
     * 播放图片
     */
    private ImageView play_music;
    /**
     * 头像
     */
    private ImageView user_img;
    /**
     * 芳名
     */
    private TextView user_name;
    /**
     * 个人签名
     */
    private TextView user_desc;
    /**
     * 是否关注
     */
    private TextView isAttention;
    /**
     * 分享布局
     */
    private View share_include;
    /**
     * 当前播放时间
     */
    private TextView play_time;
    /**
     * 总共时间
     */
    private TextView duration_time;
    /**
     * 进度
     */
    private SeekBar progress_seekbar;
    /**
     * 总共评论部分
     */
    List<CommentsEntity> listComents;
    /**
     * 评论布局
     */
    View comments_il;
    /**
     * 分享评论收藏点赞布局
     */
    View comments_like_share_il;

    //params//////////////////////////////////////
    /**进入当前页面传递的元素**/
    private VideoEntity entity;
    /**
     * 是否公开
     */
    boolean isPublic = false;
//////////////获取个人资料////////////////////////////
    /**
     * 点赞布局
     */
    private TextView like_tv;
    /**
     * 点赞人数
     */
    private TextView likes_total_num;
    /**
     * 如果奖励的里面有人点赞，就显示有人点赞信息栏
     */
    LinearLayout personl_ll;
    /**
     * 点赞人数集合
     */
    List<UserEntity> rewardPernol;
    /**
     * 立即付款标志
     */
    private TextView buy_msg;
    /**
     * 打赏成功、付款成功的广播
     */
    public static String audioRewardPayOkBroadCast = "audioRewardPayOkBroadCast";
    public static String audioChargePayOkBroadCast = "audioChargePayOkBroadCast";
    /**
     * 是否跳去支付
     * **/
    boolean hadJumpPayVideoCharge = false;



    /**
     * 初始化控件
     */
    protected void initMyView() {
        // comments_il and comments_like_share_il come from the activity layout and are later
        // handed to the comments helper.
        comments_il = findViewById(R.id.comments_il);
        comments_like_share_il = findViewById(R.id.comments_like_share_il);

        // Inflated without a parent. setRecyclerViewAdapter later passes it to the comments helper
        // as the list header, so the player and the fields bound from it scroll with the comments.
        headerView = View.inflate(getMyContext(), R.layout.activity_myaliyun_audio_header, null);
        desc = (TextView) headerView.findViewById(R.id.desc);
        reward_rl = (ConstraintLayout)headerView.findViewById(R.id.reward_rl);
        like_tv = (TextView) headerView.findViewById(R.id.like_tv);
        likes_total_num = (TextView) headerView.findViewById(R.id.likes_total_num);
        personl_ll = (LinearLayout) headerView.findViewById(R.id.personl_ll);
        user_img = (ImageView) headerView.findViewById(R.id.user_img);
        user_name = (TextView) headerView.findViewById(R.id.user_name);
        user_desc = (TextView) headerView.findViewById(R.id.user_desc);
        isAttention = (TextView) headerView.findViewById(R.id.isAttention);
        share_include = headerView.findViewById(R.id.share_include);
        all_comments_cl_msg = (ConstraintLayout) headerView.findViewById(R.id.all_comments_cl_msg);
        all_comments_msg = (TextView) headerView.findViewById(R.id.all_comments_msg);
        comments_rl = (ConstraintLayout) headerView.findViewById(R.id.comments_rl);
        buy_msg = (TextView) headerView.findViewById(R.id.buy_msg);
        aliyunVodPlayer = (AliyunVodPlayerView) headerView.findViewById(R.id.video_view);
        blank1 = headerView.findViewById(R.id.blank1);
        blank2 = headerView.findViewById(R.id.blank2);
        blank3 = headerView.findViewById(R.id.blank3);
        blank4 = headerView.findViewById(R.id.blank4);
        blank5 = headerView.findViewById(R.id.blank4);
        // The list, refresh layout and the edit and set buttons belong to the activity layout, not
        // to headerView.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        edit = (ImageButton) findViewById(R.id.edit);
        set = (ImageButton) findViewById(R.id.set);
        music_bg_iv = (ImageView) headerView.findViewById(R.id.music_bg_iv);
        play_music = (ImageView) headerView.findViewById(R.id.play_music);
        play_time = (TextView) headerView.findViewById(R.id.play_time);
        duration_time = (TextView) headerView.findViewById(R.id.duration_time);
        progress_seekbar = (SeekBar) headerView.findViewById(R.id.progress_seekbar);
        play_music.setImageResource(R.drawable.play_96);

    }

    /**
     * 初始化数据
     */
    protected void initMyData() {
        // The parcelable under "data" must be present, because the rest of this method
        // dereferences entity without a check.
        entity = getMyIntent().getParcelableExtra("data");

        // A missing "ispublic" extra means false, which is treated as the owner's view.
        isPublic = getMyIntent().getBooleanExtra("ispublic", false);

        initTopBar();
        // The set button is hidden in both branches; the edit button shows only in the non-public
        // (owner) view.
        if (isPublic) {
            set.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
        } else {
            set.setVisibility(View.GONE);
            edit.setVisibility(View.VISIBLE);
        }

        // Created before any reward request can fill it; getRewardNum replaces its contents and
        // drawRewardPerson reads it.
        rewardPernol = new ArrayList<>();
        // Must run before setCommentsNum. setCommentsNum calls setLikeCommentsShare, which needs
        // commetsBGAImplantHelper to exist.
        setRecyclerViewAdapter();
        desc.setText(entity.getVideo_desc());
        user_desc.setText(entity.getSys_desc());
        user_name.setText(entity.getNickname());
        GlideUtil.setImgCircle(user_img, getMyContext(), entity.getUser_img(), R.drawable.user_img);
        setCommentsNum();
        setReward();
        // Stays hidden until setIsPayMode decides from the token whether the item still has to be
        // bought.
        buy_msg.setVisibility(View.GONE);
        String bugContent = "本作品为天下史馆收费作品，试看6分钟，请购买观看";
        SpannableString contentSpan = new SpannableString(bugContent);
        // Colors the last four characters of the prompt in #ffca28. The span runs from length
        // minus 4 up to length, so it always covers the tail of the string.
        contentSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ffca28")), bugContent.length()-4, bugContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        buy_msg.setText(contentSpan);

        //显示封面图片
        GlideUtil.setImg(music_bg_iv, getMyContext(), entity.getVideo_cover_path(), R.drawable.my_audio_default_660);
        // Replaces the seek bar track and thumb with the red drawables.
        Drawable drawable_1= ContextCompat.getDrawable(getMyContext(), R.drawable.alivc_audio_seekbar_bg_red);
        Drawable drawable_2 = ContextCompat.getDrawable(getMyContext(), R.drawable.circle_red_8);
        progress_seekbar.setProgressDrawable(drawable_1);//设置进度条背景
        progress_seekbar.setThumb(drawable_2);
        play_music.setImageResource(R.drawable.play_96);

        // Needs entity, because the share content is built from its description, cover and id.
        initShare();
    }
    ///////////////分享//////////////////////////////////
    /**微信**/
    private IWXAPI api;
    /***qq***/
    private Tencent mTencent;
    /*****分享回调*****/
    ShareListener shareListener;
    /**新浪微博**/
    private WbShareHandler shareHandler;
    /**分享页面显示**/
    ShareUtils.ShareBean shareBean;

    /**
     * 集合分享
     */
    public void initShare() {
        // Creates the WeChat, QQ and Weibo handles once per page. Every share call reuses them,
        // and shareHandler and shareListener also receive results in onNewIntent and
        // onActivityResult.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        shareListener = new ShareListener(this);
        shareHandler = new WbShareHandler(getMyActivity());
        shareHandler.registerApp();

        shareBean = new ShareUtils().new ShareBean();
        // The title is the description cut by StrUtil to 50 characters; the description itself
        // goes in whole.
        shareBean.setTitle(StrUtil.subStrFromStartByCountForNoEnter(entity.getVideo_desc(), 50));
        shareBean.setDesc(entity.getVideo_desc());
        shareBean.setShareUrl("http://www.app-server.example/appuservideo/shareVideo/");
        // The cover path is used both as the single entry of the image list and as the main image,
        // with the app logo as the local fallback.
        List<String> imgUrlsList = new ArrayList<>();
        String imgUrlStr = entity.getVideo_cover_path();
        imgUrlsList.add(imgUrlStr);
        shareBean.setImageUrls(imgUrlsList);
        shareBean.setImgUrl(imgUrlStr);
        shareBean.setDefaultLocalRes(R.drawable.logo);
        /**************************************/
        shareListener.setEvent_id(entity.getVideo_id());
        shareListener.setSys_account_id(getUserID());
        shareListener.setType("4");
    }


    /**
     * The right side of the top bar differs by mode: an icon for public viewing, the text "操作" for
     * the owner. The click handler below branches on the same flag.
     */
    private void initTopBar() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        if (isPublic) {
            topBar.setRightImgBgResourceIDSecondSize(R.drawable.set_tree_ellipsis);
        } else {
            topBar.setRightTitleStr("操作");
        }
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                //返回
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                //右组
                if (isPublic) {
                    share();
                } else {
                    showMorePopueWindow(topBar.getRight_ll());
                }
            }
        });
    }
    /**
     * 设置RecyleView适配器
     */
    private void setRecyclerViewAdapter() {
        // Styles the pull-to-refresh header; the refresh behavior itself comes from the delegate
        // set below.
        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getMyContext(), false);
        moocStyleRefreshViewHolder.setOriginalImage(R.drawable.refresh_57);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.red);
        mRefreshLayout.setRefreshViewHolder(moocStyleRefreshViewHolder);

        // The helper owns the comment list for this video, using TYPE_VIDEO and the video id. It
        // starts from the comment count already stored in entity.
        commetsBGAImplantHelper = new CommetsBGAImplantHelper(getMyContext(), getMyActivity(),
                recyclerView, CommonCommentsActivity.TYPE_VIDEO, entity.getVideo_id());
        commetsBGAImplantHelper.setCurrentServerDBHadNums(StrUtil.getZeroInt(entity.getNum()));
        commetsBGAImplantHelper.setmRefreshLayout(mRefreshLayout);
        commetsBGAImplantHelper.setComments_il(comments_il);
        commetsBGAImplantHelper.setComments_like_share_il(comments_like_share_il);
        // Making the helper the refresh delegate means pull-to-refresh and loading more are
        // handled inside it rather than in this activity.
        mRefreshLayout.setDelegate(commetsBGAImplantHelper);
        // The helper reports count changes by code: 100 adds obj, 101 subtracts obj, 102 replaces
        // the count with obj. For example, with a stored "5", code 100 with 2 gives "7", code 101
        // with 1 gives "4", and code 102 with 9 gives "9". setCommentsNum then redraws.
        commetsBGAImplantHelper.setOnCallBackTypeLisenter(new OnCallBackTypeLisenter() {
            @Override
            public void callBack(Object obj, int type) {
                switch (type){
                    case 100://增加
                        entity.setNum(StrUtil.getZeroInt(entity.getNum())+ ((Integer) obj).intValue()+"");
                        break;
                    case 101://删除
                        entity.setNum(StrUtil.getZeroInt(entity.getNum())- ((Integer) obj).intValue()+"");
                        break;
                    case 102://刷新
                        entity.setNum(((Integer) obj).intValue()+"");
                        break;
                }
                setCommentsNum();
            }
        });

        // Attaches headerView to the list, which is why the player and widgets bound in initMyView
        // appear above the comments.
        commetsBGAImplantHelper.setAdater(headerView);
    }

    /**
     * 添加监听器
     */
    protected void addMyLisener() {
        // Opens the full comment page for this video; count changes come back through the comments
        // broadcast.
        comments_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonCommentsActivity.jumpPage(getMyContext(), entity.getVideo_id(), CommonCommentsActivity.TYPE_VIDEO, null);
            }
        });
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goSetPage();
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goEdit();
            }
        });
        headerView.findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWeiXin();
            }
        });
        headerView.findViewById(R.id.weixin_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWeiXinCircle();
            }
        });
        headerView.findViewById(R.id.more_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToPersonalHomePage();
            }
        });
        user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToPersonalHomePage();
            }
        });
        user_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToPersonalHomePage();
            }
        });
        //点赞
        like_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs on a new thread. It needs a non-empty author account id and a logged-in
                // user (userIsNull(true) returning false), then opens RewardActivity with this
                // video and the reward broadcast name. A finished reward comes back on
                // audioRewardPayOkBroadCast and refreshes the reward list; playback pauses on
                // leaving.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(entity!=null&&!StrUtil.isEmpty(entity.getAccount_id())){
                            if(!userIsNull(true)){
                                Intent intent = new Intent(getMyContext(), RewardActivity.class);
                                intent.putExtra("userID", entity.getAccount_id());
                                intent.putExtra("type", PayAwayHelper.reward_type_audio);
                                intent.putExtra("id", entity.getVideo_id());
                                intent.putExtra("BroadcastReceiver",audioRewardPayOkBroadCast);
                                myStartActivity(intent);
                                pauseMusic();
                            }
                        }else{
                            showToastShortTime("数据有误，暂时无法赞赏");
                        }
                    }
                }).start();
            }
        });
        //立即付款去支付视频收费
        buy_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the payment page; a successful payment comes back through
                // audioChargePayOkBroadCast.
                goToPayVideoCharge();
            }
        });
        //奖励人信息部分
        personl_ll.setOnClickListener(new View.OnClickListener() {//点击看所有人赞赏
            @Override
            public void onClick(View v) {
                // Opens the full reward list for this video with event type "5", the same type
                // getRewardNum queries.
                Intent intent = new Intent(getMyContext(), RewardDetailActivity.class);
                intent.putExtra("event_id", entity.getVideo_id());
                intent.putExtra("event_type", "5");
                intent.putExtra("userID", entity.getAccount_id());
                myStartActivity(intent);
                pauseMusic();
            }
        });
        //关注
        isAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires login. An existing follow is cancelled; otherwise a new follow is
                // added, unless the current user id equals the author's account id, which shows a
                // toast instead.
                if(!userIsNull(true)){
                    if(entity!=null&& StrUtil.isEmpty(entity.getVideo_id())){
                        showToastShortTime("数据有误，请稍后再试");
                    }else{
                        if (entity.isAttention()) {
                            cancelAttention();
                        } else {
                            if (getUserID().equals(entity.getAccount_id())) {
                                showToastShortTime("不能关注自己");
                            } else {
                                addAttention();
                            }
                        }
                    }
                }
            }
        });
        //播放暂停
        play_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks the player to toggle; the icon changes when the PLAYVIDEO or
                // PAUSEVIDEO callback arrives.
                aliyunVodPlayer.switchPlayerState();
            }
        });
        //拖动播放
        progress_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // SeekBar reports both drags and programmatic setProgress calls here, so the label
                // follows the finger as well as the progress pushed by PROGRESSING.
                play_time.setText(TimeFormater.formatMs(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Marks the player's control view as being touched, then notifies its seek
                // listener, if one is set, that a seek is starting.
                aliyunVodPlayer.getmControlView().setSeekbarTouching(true);
                if (aliyunVodPlayer.getmControlView().getmOnSeekListener() != null) {
                    aliyunVodPlayer.getmControlView().getmOnSeekListener().onSeekStart();
                }//拖动前的准备
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The final position is handed to onSeekEnd before the touching flag is cleared,
                // so the flag is still set while the seek is issued.
                if (aliyunVodPlayer.getmControlView().getmOnSeekListener() != null) {
                    aliyunVodPlayer.getmControlView().getmOnSeekListener().onSeekEnd(seekBar.getProgress());
                }
                aliyunVodPlayer.getmControlView().setSeekbarTouching(false);

            }
        });
    }
    /**
     * 去个人主页
     */
    private void goToPersonalHomePage(){
        // Shared by the avatar, name and signature clicks. It opens the author's home page and
        // pauses playback.
        Intent intent1 = new Intent(getMyContext(), PersonalHomePageActivity.class);
        intent1.putExtra("userID", entity.getAccount_id());
        myStartActivity(intent1);
        pauseMusic();
    }
    /**
     * 编辑
     */
    private void goEdit(){
        // Passes the whole entity with isEdit true and the audio mime type. The broadcast handler
        // replaces entity when an audio broadcast arrives carrying isEdit.
        Intent intent = new Intent(getMyContext(), VideoAddEditActivity.class);
        intent.putExtra("title", "编辑音频");
        intent.putExtra("video_or_audio", PictureMimeType.ofAudio());
        intent.putExtra("data", entity);
        intent.putExtra("isEdit", true);
        myStartActivity(intent);
        pauseMusic();
    }
    /**
     * 去管理页面
     */
    private void goSetPage(){
        // Passes the audio service type and the broadcast name to the settings page. A returning
        // broadcast with the "set" flag replaces entity here.
        Intent intent = new Intent(getMyContext(), StroyPhotoVideoAudioSetActivity.class);
        intent.putExtra("event_type", CorrelationServiceTypeEnum.SERVICE_TYPE_AUDIO.getType());
        intent.putExtra("event_id", entity.getVideo_id());
        intent.putExtra("Action", "set");
        intent.putExtra("BroadcastReceiver", "audio_broadcast_intentfilter");
        myStartActivity(intent);
        pauseMusic();
    }
    /**
     * 去付款
     */
    private void goToPayVideoCharge(){
        // The flag is set before launching. The payment page receives audioChargePayOkBroadCast,
        // which triggers the ALITOKEN_CONTINUE chain.
        hadJumpPayVideoCharge = true;
        Intent intent = new Intent(getMyActivity(), HistoryMuseumTicketStandardActivity.class);
        intent.putExtra("event_id", entity.getVideo_id());
        intent.putExtra("title", "支付");
        intent.putExtra("type", PayAwayHelper.pay_project_video_charge);
        intent.putExtra("userID", entity.getAccount_id());
        intent.putExtra("BroadcastReceiver", audioChargePayOkBroadCast);
        myStartActivity(intent);
        pauseMusic();
    }
    /**
     * 必须执行的方法
     */
    protected void executeMyMoreMethod() {
        // Loads comments and pushes the counts the intent carried, then requests fresh counts.
        // When getOtherInfo succeeds its values overwrite the ones shown first.
        commetsBGAImplantHelper.getComments();
        setLikeCommentsShare();
        getOtherInfo();//点赞、关注、评论、分享数据
    }
    private HintPopupWindow hintPopupWindow;
    /**
     * 更多弹出窗
     *
     * @param view
     */
    private void showMorePopueWindow(View view) {
        // The two lists are parallel: label i belongs to listener i, in the order edit, settings,
        // share, delete.
        ArrayList<String> strList = new ArrayList<>();
        ArrayList<View.OnClickListener> clickList = new ArrayList<>();

        strList.add("编辑");
        View.OnClickListener edit = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goEdit();
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(edit);

        strList.add("设置");
        View.OnClickListener set = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goSetPage();
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(set);

        strList.add("分享");
        View.OnClickListener share = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(share);

        strList.add("删除");
        View.OnClickListener delete = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete asks for confirmation first. Cancel has no callback and only closes the
                // dialog; the popup is dismissed in both cases.
                ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "是否删除当前多媒体？", "删除", new DialogCallBackAbstract(){
                    @Override
                    public void onClick(AlertDialog dialog) {
                        super.setCancelCallBack(dialog);
                        delete();
                    }

                }, "取消", null);
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(delete);
        // A new popup is built on every open. The listeners read the field when clicked, so they
        // dismiss the popup currently shown.
        hintPopupWindow = new HintPopupWindow(getMyActivity(), strList, clickList);
        hintPopupWindow.showPopupWindow(view);
    }

    /**
     * 删除
     */
    public void delete() {
        // Requires login. It posts the user id and video id and shows a progress dialog while
        // deleting.
        if (!userIsNull(true)) {
            MyRequest myRequest = new MyRequest("http://www.app-server.example/appuservideo/deleteVideoMessage", HttpMethod.POST, this);
            myRequest.setNeedProgressDialog(true).setProgressMsg("删除中..").setOtherErrorShowMsg("删除失败")
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("video_id", entity.getVideo_id())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            JSONObject obj = JSON.parseObject(arg0);
                            showToastShortTime(obj.getString("message"));
                            // The server message is toasted whatever the result; only a true
                            // result sends the broadcast and closes the page.
                            if (obj.getBoolean("result")) {
                                Intent intent = new Intent();
                                // Receivers of audio_broadcast_intentfilter get the deleted entity
                                // with isDelete. This page's own receiver ignores the broadcast,
                                // since it acts only on isEdit or set.
                                intent.setAction("audio_broadcast_intentfilter");
                                intent.putExtra("isDelete", true);
                                intent.putExtra("data", entity);
                                sendMyBroadCast(intent);
                                myFinish();
                            }
                        }
                    });
        }
    }

    /**
     * 分享
     */
    public void share() {
        // StrUtil.canShare decides from the entity's share flag for audio. When it returns false
        // nothing is shown here.
        boolean canshare = StrUtil.canShare(entity.getShared_flg(), StrUtil.AUDIO, true, getMyContext());
        if (canshare) {
            if (isPublic) {
                // Public viewers get the share sheet with collect support, event type "6" and the
                // current collect id. The callback keeps entity's collect_id in step: the new id
                // when collected, an empty string when uncollected.
                ShareUtils.showShareMorePopWindow(shareBean, getMyActivity(), api, mTencent,
                        shareListener, shareHandler, getUser_2(), "6", entity.getVideo_id(),
                        true, entity.getCollect_id(), entity.getAccount_id(),
                        new OnCallBackLisenter() {
                            @Override
                            public void callBack(Object object) {
                                if (object instanceof CollectEntity) {
                                    if (((CollectEntity) object).isCollect()) {
                                        entity.setCollect_id(((CollectEntity) object).getCollect_id());
                                    } else {
                                        entity.setCollect_id("");
                                    }
                                }
                            }
                        }, new OnCallBackLisenter() {
                            @Override
                            public void callBack(Object object) {
                            }
                        });
            } else {
                // The owner's sheet has no collect option, so the collect id, author id and
                // callbacks are passed as null.
                ShareUtils.showShareMorePopWindow(shareBean, getMyActivity(), api, mTencent,
                        shareListener, shareHandler, getUser_2(), "6", entity.getVideo_id(),
                        false, null, null, null, null);
            }
        }
    }

    /**
     * 分享到微信聊天界面
     */
    public void shareToWeiXin() {
        boolean canshare = StrUtil.canShare(entity.getShared_flg(), StrUtil.AUDIO, true, getMyContext());
        if (canshare) {
            // Sharing runs off the main thread; scene 0 is used for a WeChat chat.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ShareUtils.weiChatShare(0, getMyContext(),
                            api, shareBean, getUser_2(), "6", entity.getVideo_id());
                }
            }).start();
        }
    }

    /**
     * 分享到微信朋友圈
     */
    public void shareToWeiXinCircle() {
        boolean canshare = StrUtil.canShare(entity.getShared_flg(), StrUtil.AUDIO, true, getMyContext());
        if (canshare) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Same as shareToWeiXin except scene 1, which is used for WeChat Moments.
                    ShareUtils.weiChatShare(1, getMyContext(),
                            api, shareBean, getUser_2(), "6", entity.getVideo_id());
                }
            }).start();
        }
    }

    /**
     * 微博分享回调
     */
    @Override
    public void onWbShareSuccess() {
        // Calls ShareConnectUtils.goAddIntegral for this video with type "6" only when a user id
        // is present. The success toast shows in both cases.
        if (!StrUtil.isEmpty(getUserID())) {
            new ShareConnectUtils().goAddIntegral(getMyActivity(), getUserID(), entity.getVideo_id(), "6", false);
        }
        MyToast.makeText(this, "分享成功", 1);
    }

    @Override
    public void onWbShareFail() {
        MyToast.makeText(this, "分享失败", 1);
    }

    @Override
    public void onWbShareCancel() {
        MyToast.makeText(this, "分享取消", 1);
    }

    /**
     * 微博分享
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo returns share results through a new intent, which doResultIntent turns into the
        // onWbShare callbacks above.
        shareHandler.doResultIntent(intent, this);
    }
    /**
     * Qq分享
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ returns share results through onActivityResult; forwarding them to shareListener is
        // what completes the QQ share flow.
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener); // 固定格式
    }

    /////////////////////////////////广播//////////////////////////////////////////////
    /**
     * 注册广播
     */
    @Override
    protected void registerBroadCast() {
        // Every action the page reacts to is registered here, including the two payment broadcast
        // names handed to the reward and payment pages.
        addAutoIntentFilterAction("audio_broadcast_intentfilter");
        addAutoIntentFilterAction(getMyClassName());
        addAutoIntentFilterAction("comments_broadcast_intentfilter");
        addAutoIntentFilterAction("comments_like_broadcast_intentfilter");
        addAutoIntentFilterAction("attention_broadcast_intentfilter");
        addAutoIntentFilterAction(getMyClassName());
        addAutoIntentFilterAction(audioRewardPayOkBroadCast);
        addAutoIntentFilterAction(audioChargePayOkBroadCast);
        addAutoIntentFilterAction("share_broadcast_intentfilter");

        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Edit and settings results arrive on the audio action or on this class's name.
                // Only a VideoEntity with a non-empty id is accepted.
                if (intent.getAction().equals("audio_broadcast_intentfilter")
                        || intent.getAction().equals(getMyClassName())) {
                    VideoEntity videoEntity = intent.getParcelableExtra("data");
                    if (videoEntity != null && !StrUtil.isEmpty(videoEntity.getVideo_id())) {
                        // The isEdit and set flags trigger the same refresh: replace entity, then
                        // redraw the description, cover and reward area. The comment count and
                        // player are left alone.
                        if (intent.getBooleanExtra("isEdit", false)) {
                            entity = videoEntity;
                            desc.setText(entity.getVideo_desc());
                            GlideUtil.setImg(music_bg_iv, getMyContext(), entity.getVideo_cover_path(), R.drawable.my_audio_default_660);
                            setReward();
                        }
                        if (intent.getBooleanExtra("set", false)) {
                            entity = videoEntity;
                            desc.setText(entity.getVideo_desc());
                            GlideUtil.setImg(music_bg_iv, getMyContext(), entity.getVideo_cover_path(), R.drawable.my_audio_default_660);
                            setReward();
                        }
                    }
                }
                //评论
                if (intent.getAction().equals("comments_broadcast_intentfilter")) {
                    // Any comment change with need_refresh reloads the list. Only type "1" (main
                    // comments) adjusts the stored count by one: for example "4" becomes "5" with
                    // isAdd, or "3" with isDelete.
                    if (intent.getBooleanExtra("need_refresh", false)) {
                        commetsBGAImplantHelper.getComments();

                        if ("1".equals(intent.getStringExtra("type"))) {//更新主评论
                            if (intent.getBooleanExtra("isAdd", false)) {
                                entity.setNum((StrUtil.getZeroInt(entity.getNum()) + 1) + "");
                            }
                            if (intent.getBooleanExtra("isDelete", false)) {
                                entity.setNum((StrUtil.getZeroInt(entity.getNum()) - 1) + "");
                            }
                            setCommentsNum();
                            setLikeCommentsShare();
                        }
                    }
                } else if (intent.getAction().equals("comments_like_broadcast_intentfilter")) {
                    // A like on a comment only needs a reload of the list, and only when the
                    // comment has an id.
                    CommentsEntity commentsEntity = intent.getParcelableExtra("data");
                    if (commentsEntity != null && !StrUtil.isEmpty(commentsEntity.getComment_id())) {
                        commetsBGAImplantHelper.getComments();
                    }
                }

                //视频打赏
                if (intent.getAction().equals(audioRewardPayOkBroadCast) && !StrUtil.isEmpty(intent.getStringExtra("id"))) {
                    getRewardNum();
                }//视频付款
                else if (intent.getAction().equals(audioChargePayOkBroadCast) && !StrUtil.isEmpty(intent.getStringExtra("id"))) {
                    getInternetTime(ALITOKEN_CONTINUE);
                } else if (intent.getAction().equals("share_broadcast_intentfilter")) {
                    // Share results refresh the counts only for type "4" events about this video,
                    // matching the tags set in initShare.
                    if ("4".equals(intent.getStringExtra("type"))) {
                        if (entity.getVideo_id().equals(intent.getStringExtra("event_id"))) {
                            getOtherInfo();
                        }
                    }
                } else if (intent.getAction().equals("attention_broadcast_intentfilter")) {
                    // This local AttentionEntity shadows the field entity only inside this branch.
                    // Any non-null follow broadcast reloads the follow state and counts.
                    AttentionEntity entity = intent.getParcelableExtra("data");
                    if (entity != null) {
                        getOtherInfo();
                    }
                }
            }
        });
    }
    ////////////////////////////////////////////私有//////////////////////////////////////////////

    /**
     * 设置赞赏区域显示
     */
    private void setReward(){//当前是赞赏状态，就显示
        // The reward area shows only when the entity's reward flag is exactly "1"; any other
        // value, including null, hides it.
        if("1".equals(entity.getReward())){
            reward_rl.setVisibility(View.VISIBLE);
        }else{
            reward_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the current aliToken: charge type "2" with isPay not "1" needs payment. For example,
     * type "2" with isPay "0" shows the prompt and sets pay mode true. Type "2" with isPay "1", or
     * any other type, hides the prompt and sets false.
     */
    private void setIsPayMode(){
        boolean needPayStatus = false;
        if ("2".equals(aliToken.getCharge_type())) {
            if("1".equals(aliToken.getIsPay())){
                buy_msg.setVisibility(View.GONE);
            }else {
                needPayStatus = true;
                buy_msg.setVisibility(View.VISIBLE);
            }
        } else {
            buy_msg.setVisibility(View.GONE);
        }

        if(aliyunVodPlayer!=null){
            aliyunVodPlayer.setPayMode(needPayStatus);
        }
    }
    /**
     * 设置评论数量
     */
    private void setCommentsNum() {
        // Builds the label from the stored count, for example "全部评论（3）" for num "3". It then
        // pushes all counts to the comments helper.
        all_comments_msg.setText("全部评论（" + StrUtil.getZeroInt(entity.getNum()) + "）");
        setLikeCommentsShare();
    }

    /**
     * 获取时间参数，用于获取阿里云播放参数
     */
    private void getInternetTime(final int go){
        // Computes the auth value on a new thread. The result reaches getToken through handler, so
        // the request itself starts on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // timeAuth is assigned before the message is sent, so getToken reads the fresh
                // value.
                timeAuth =  StrUtil.getAuto();
                handler.sendMessage(handler.obtainMessage(GO_GETTOKEN,go));
            }
        }).start();
    }
    /**
     * 播放加密 token
     */
    private AliyunTokenEntity aliToken;
    /**
     * Pay mode is applied before preparing so the player starts with the right state. The
     * buffering dialog opened here is closed by onPrepared or onError.
     */
    private void goPlayer() {
        setIsPayMode();
        handler.sendEmptyMessage(SHOW_DIALOG);
        // Combines the item's Aliyun video id with the three credentials from the token;
        // prepareVidsts then loads with them.
        AliyunVidSts vidSts = new AliyunVidSts();
        vidSts.setVid(entity.getAliyun_videoId());
        vidSts.setAcId(aliToken.getAccesskeyid());
        vidSts.setAkSceret(aliToken.getAccesskeysecret());
        vidSts.setSecurityToken(aliToken.getSecuritytoken());
        if(aliyunVodPlayer!=null){
            aliyunVodPlayer.prepareVidsts(vidSts);
        }
    }
    String timeAuth = "";
    /**
     * 获取音频播放加密
     */
    private void getToken(final int action){
        // Sends the auth value, type "3", the video id and the entity's play type. No progress
        // dialog is shown for this request.
        MyRequest myRequest = new MyRequest("https://www.app-server.example/appuservideo/STSToken", HttpMethod.POST, this);
        myRequest.setNeedProgressDialog(false).setOtherErrorShowMsg("").addStringParameter("number", timeAuth)
                .addStringParameter("type", "3")
                .addStringParameter("video_id", entity.getVideo_id())
                .addStringParameter("play_type", entity.getType())
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSONObject.parseObject(arg0);
                        // Only a true result stores the token and sends the follow-up code back.
                        // Otherwise nothing happens: goPlayer never runs, so no buffering dialog
                        // appears.
                        if(obj.getBooleanValue("result")){
                            aliToken = JSON.parseObject(obj.getString("data"), AliyunTokenEntity.class);
                            handler.sendEmptyMessage(action);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Releases the player and clears the field. The null checks in onResume, pauseMusic,
        // setIsPayMode and the handler then skip it if callbacks arrive later.
        if(aliyunVodPlayer!=null){
            aliyunVodPlayer.onDestroy();
            aliyunVodPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is null before the permission is granted and after onDestroy, so resuming is
        // guarded.
        if(aliyunVodPlayer!=null){
            aliyunVodPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Called before opening any other page so the audio does not keep playing behind it.
     */
    private void pauseMusic() {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.pause();
        }
    }
    /**
     * 是否为特殊机型
     *
     * @return 是否为特殊机型
     */
    protected boolean isStrangePhone() {
        boolean isStrange = false;
        // Returns true for a fixed list of device names. Two entries also require a matching
        // manufacturer, and all comparisons ignore case.
        if ("mx5".equalsIgnoreCase(Build.DEVICE)
                || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(Build.DEVICE)
                || "hwH60-L02".equalsIgnoreCase(Build.DEVICE)
                || "hermes".equalsIgnoreCase(Build.DEVICE)
                || ("V4".equalsIgnoreCase(Build.DEVICE) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER))
                || ("m1metal".equalsIgnoreCase(Build.DEVICE) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER))) {
            isStrange = true;
        }
        // Logs the device name and the result through the player's logger on every call.
        VcPlayerLog.e("lfj1115 ", " Build.Device = " + Build.DEVICE + " , isStrange = " + isStrange);
        return isStrange;
    }





///////////////////////////获取赞赏部分///////////////////////////////////////////
    public void getRewardNum() {
        // Asks for the author's reward records on this video with type "5" and at most five
        // entries ("limit" "5").
        MyRequest myRequest = new MyRequest("http://www.app-server.example/appGiveReward/selectGiveRewardMessage", HttpMethod.POST, this);
        myRequest.setNeedProgressDialog(false).setOtherErrorShowMsg("")
                .addStringParameter("sys_account_id", entity.getAccount_id())
                .addStringParameter("event_id", entity.getVideo_id())
                .addStringParameter("type", "5")
                .addStringParameter("limit", "5")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                        if (sre.isResult()) {
                            try {
                                JSONObject object = JSONObject.parseObject(sre.getData());
                                List<UserEntity> userList = JSON.parseArray(object.getString("giveMessage"), UserEntity.class);
                                // The avatar list is replaced only when the response has at least
                                // one record. An empty or missing list leaves the avatars already
                                // drawn.
                                if (userList != null && userList.size() > 0) {
                                    rewardPernol.clear();
                                    rewardPernol.addAll(userList);
                                    drawRewardPerson();
                                }
                                // The total comes from giveNumber with "人赞赏" appended before
                                // StrUtil.getZeroStr is applied. Any parse failure in this block
                                // is caught and only printed.
                                likes_total_num.setText(StrUtil.getZeroStr(object.getString("giveNumber") + "人赞赏"));
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                    }
                });
    }

    /**
     * 个人打赏
     */
    private void drawRewardPerson() {
        // For each rewarder, adds a 30dp circular avatar and an 8dp spacer, then one trailing 30dp
        // "more" icon. Three rewarders give seven child views.
        if (personl_ll == null || rewardPernol == null || rewardPernol.size() == 0) {
            personl_ll.setVisibility(View.GONE);
        } else {
            personl_ll.setVisibility(View.VISIBLE);
            personl_ll.removeAllViews();
            for (int i=0;i<rewardPernol.size();i++) {
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                ImageView img = new ImageView(getMyContext());
                rl.width = ScreenUtil.dp2px(30, getMyContext());
                rl.height = ScreenUtil.dp2px(30, getMyContext());
                img.setLayoutParams(rl);
                personl_ll.addView(img);
                // Avatar paths are relative and get the application's image domain prefix before
                // loading.
                GlideUtil.setImgCircle(img,
                        getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + rewardPernol.get(i).getUser_img(), R.drawable.user_img);

                RelativeLayout.LayoutParams rlBlank = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                View blank = new View(getMyContext());
                rlBlank.width = ScreenUtil.dp2px(8, getMyContext());
                rlBlank.height = ScreenUtil.dp2px(0, getMyContext());
                blank.setLayoutParams(rlBlank);
                personl_ll.addView(blank);
            }
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ImageView img = new ImageView(getMyContext());
            img.setImageResource(R.drawable.share_more_90);
            rl.width = ScreenUtil.dp2px(30, getMyContext());
            rl.height = ScreenUtil.dp2px(30, getMyContext());
            img.setLayoutParams(rl);
            personl_ll.addView(img);
        }
    }


    public void getOtherInfo() {
        if(entity==null||!StrUtil.isEmpty(entity.getVideo_id())){
            MyRequest myRequest = new MyRequest("http://www.app-server.example/appUserLike/selectUserLikeOrCommentOrTransmitOthersMessage", HttpMethod.POST, this);
            // Sends the current user and this video with type "5"; the response describes the
            // user's like and follow state plus the page's counters.
            myRequest.setNeedProgressDialog(false).setOtherErrorShowMsg("")
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("event_id", entity.getVideo_id())
                    .addStringParameter("type", "5")
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                            if (sre.isResult()) {
                                JSONObject dataJson = JSON.parseObject(sre.getData());
                                if (dataJson != null) {
                                    // Copies the like flag, follow flag, like count, comment count
                                    // and share count into entity through StrUtil.getZeroStr. It
                                    // then redraws the comment label, the follow button and the
                                    // helper's counters.
                                    entity.setIsLike(StrUtil.getZeroStr(dataJson.getString("isLike")));
                                    entity.setIsAttention(StrUtil.getZeroStr(dataJson.getString("isAttention")));
                                    entity.setLikeNumber(StrUtil.getZeroStr(dataJson.getString("likeNumber")));
                                    entity.setNum(StrUtil.getZeroStr(dataJson.getString("comment_num")));
                                    entity.setTransmitNumber(StrUtil.getZeroStr(dataJson.getString("transmitNumber")));
                                    setCommentsNum();
                                    setIsAttention();
                                    setLikeCommentsShare();
                                }
                            }
                        }
                    });
        }
    }


    /**
     * 设置评论，赞，分享状态
     */
    private void setLikeCommentsShare(){
        // Pushes the like state and the three counts into the comments helper, then asks it to
        // redraw them. It runs after every change to those entity fields.
        commetsBGAImplantHelper.setLike(entity.isLike());
        commetsBGAImplantHelper.setLikeNum(entity.getLikeNumber());
        commetsBGAImplantHelper.setCommentsNum(entity.getNum());
        commetsBGAImplantHelper.setShareNum(entity.getTransmitNumber());
        commetsBGAImplantHelper.setLikeCommentsShare();
    }

    /**
     * 添加关注
     */
    public void addAttention() {
        // Follows the author as the current user. Success needs both a true result and a returned
        // record with a non-empty follower id.
        MyRequest myRequest = new MyRequest("http://www.app-server.example/appAttention/insertUserAttention", HttpMethod.POST, this);
        myRequest.setNeedProgressDialog(true).setProgressMsg("添加关注中..").setOtherErrorShowMsg("添加关注失败")
                .addStringParameter("follower_id", getUserID())
                .addStringParameter("followed_id", entity.getAccount_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                        if (sre.isResult()) {
                            AttentionEntity result = JSON.parseObject(sre.getData(), AttentionEntity.class);
                            if (result != null && !StrUtil.isEmpty(result.getFollower_id())) {
                                entity.setIsAttention(true);
                                setIsAttention();
                            }
                        }
                    }
                });
    }

    /**
     * 取消关注
     */
    public void cancelAttention() {
        // Unfollows the author. A true result alone flips the local follow state back to false.
        MyRequest myRequest = new MyRequest("http://www.app-server.example/appAttention/cancelUserAttention", HttpMethod.POST, this);
        myRequest.setNeedProgressDialog(true).setProgressMsg("取消关注中..").setOtherErrorShowMsg("取消关注失败")
                .addStringParameter("follower_id", getUserID())
                .addStringParameter("followed_id", entity.getAccount_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                        if (sre.isResult()) {
                            entity.setIsAttention(false);
                            setIsAttention();
                        }
                    }
                });
    }

    /**
     * 设置关注栏
     */
    private void setIsAttention() {
        // A null entity is shown as not followed. The text and background selector change
        // together.
        if (entity != null && entity.isAttention()) {
            isAttention.setText("已关注");
            isAttention.setBackgroundResource(R.drawable.shape15_666666_999999_selector);
        } else {
            isAttention.setText("关注");
            isAttention.setBackgroundResource(R.drawable.shape15_f54343_f76969_selector);
        }
    }


}
