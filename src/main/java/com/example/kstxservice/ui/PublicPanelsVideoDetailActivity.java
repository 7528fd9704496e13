/*
 * Shows one exhibition-board video in the Aliyun VOD player view and enforces a paid preview limit
 * on it. Startup runs in this order: storage permission, layout and views, player setup, then a
 * background thread computes an auth value that the main-thread handler passes to an STS token
 * request. A successful token response is stored in aliToken and routed back through the handler
 * to prepare and auto-play the video. While the token marks the work as charged and unpaid,
 * playback pauses past six minutes and opens a payment screen. That screen reports success by
 * broadcast, and the receiver then unlocks the player.
 */
package com.example.kstxservice.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.aliyun.widget.AliyunVodPlayerView;
import com.example.kstxservice.entity.AliyunTokenEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.helper.PayAwayHelper;
import com.example.kstxservice.interfaces.AliyunPlayI;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

/**
 * Startup state is shared across callbacks: entity comes from the intent, aliToken from the
 * network, and pay mode from both, so most methods assume the earlier steps already ran.
 */
public class PublicPanelsVideoDetailActivity extends BaseAppCompatActivity {

    private TextView buy_msg;
    /**
     * Handler message codes: GO_GETTOKEN starts the token request, and its Integer obj names the
     * follow-up code to send once the token arrives.
     */
    static final int ALITOKEN_PLAY = 106;
    static final int ALITOKEN_CONTINUE = 107;
    private AliyunVodPlayerView aliyunVodPlayer;
    static final int GO_GETTOKEN = 108;
    private VideoEntity entity;

    private MyTopBar topBar;

    /**
     * Request code matched in onRequestPermissionsResult to recognise the storage permission
     * reply.
     */
    public static final int REQUEST_PERMISSION = 0;

    @Override
    protected void setView() {
        // Layout and data setup are deferred until storage permission is settled, so no view
        // exists right after this call.
        initRequestPermissions();
    }

    /*动态申请存储权限*/
    private void initRequestPermissions() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Devices at API 21 and below skip the runtime check and load at once.
        if (Build.VERSION.SDK_INT > 21) {
            if (ContextCompat.checkSelfPermission(getMyContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Asynchronous: loading resumes in onRequestPermissionsResult, not here.
                ActivityCompat.requestPermissions(getMyActivity(), permissions, REQUEST_PERMISSION);
            } else {
                initDataAfterInitRequestPermissions();
            }
        } else {
            initDataAfterInitRequestPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // An empty grantResults array is treated as a denial, so a request that returns no
                // results also closes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initDataAfterInitRequestPermissions();
                } else {
                    showToastShortTime("你拒绝了文件读取权限，所以不能进行视频缓冲操作");
                    myFinish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: views must exist before initMyData and addMyLisener touch buy_msg and
     * topBar, and the player must exist before the token flow can prepare it.
     */
    public void initDataAfterInitRequestPermissions() {
        setContentView(R.layout.activity_public_panels_video_detail);

        initMyView();

        initMyData();

        addMyLisener();

        executeMyMoreMethod();

        //初始化阿里云播放器
        initAliyunPlayerView();

        // Starts the token chain; ALITOKEN_PLAY travels as the follow-up code so a successful
        // token ends in goPlayer.
        getInternetTime(ALITOKEN_PLAY);

    }

    //阿里云视频播放器
    private void initAliyunPlayerView() {
        aliyunVodPlayer = (AliyunVodPlayerView) findViewById(R.id.video_view);

        aliyunVodPlayer.setKeepScreenOn(true);
        // Cache folder under the external storage root, which is why write permission is requested
        // before any of this runs.
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache";

        // 60 * 60 evaluates to 3600 and is passed alongside 300 as the player cache settings.
        aliyunVodPlayer.setPlayingCache(false, sdDir, 60 * 60, 300);
        // 设置主题
        aliyunVodPlayer.setTheme(AliyunVodPlayerView.Theme.Blue);
        // 循环播放
        aliyunVodPlayer.setCirclePlay(true);
        aliyunVodPlayer.setAutoPlay(true);

        // Listeners are attached before any source is prepared, so progress and network events
        // from the first play are caught.
        setVideoListener();

        aliyunVodPlayer.enableNativeLog();
    }

    @Override
    public void onBackPressed() {
        // While a player exists, Back is routed to the player's full-screen button instead of
        // closing the activity; the default handling only applies when the player is null.
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.clickFullBtn();
        } else {
            super.onBackPressed();
        }
    }

    private void setVideoListener() {
        aliyunVodPlayer.setAliyunPlayI(new AliyunPlayI() {
            @Override
            public void callBack(AliyunPlayEventType type, Object msg) {
                // PROGRESSING reports position in milliseconds as msg; ONWIFITO4G asks before
                // continuing on mobile data.
                switch (type) {
                    case PROGRESSING:
                        if (aliyunVodPlayer.isPayMode()) {
                            // Converts milliseconds to whole seconds; a non-numeric value is
                            // passed through StrUtil.getZeroInt, presumably giving 0.
                            int msecond = StrUtil.getZeroInt(msg.toString()) / 1000;

                            // Trial limit is 6 × 60 = 360 seconds; for example a progress of
                            // 360500 ms gives 360, which pauses playback.
                            if (msecond >= 60 * 6) {
                                aliyunVodPlayer.pause();
                                // The automatic jump to payment happens only once per activity
                                // instance because goToPayVideoCharge sets the flag and nothing
                                // here clears it; later ticks past the limit only pause.
                                if (!hadJumpPayVideoCharge) { // 跳转到支付界面
                                    goToPayVideoCharge();
                                }
                            }
                        }

                        break;
                    case ONWIFITO4G:
                        ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", getString(R.string.alivc_net_state_mobile), "继续播放", new DialogCallBackAbstract() {
                            @Override
                            public void onClick(AlertDialog dialog) {
                                // Closes the dialog before resuming playback on mobile data.
                                super.setCancelCallBack(dialog);
                                aliyunVodPlayer.continuePlay();
                            }
                        }, "退出播放", new DialogCallBackAbstract() {
                            @Override
                            public void onClick(AlertDialog dialog) {
                                super.setCancelCallBack(dialog);
                                // Declining mobile-data playback stops the player and leaves the
                                // screen.
                                aliyunVodPlayer.stop();
                                myFinish();
                            }
                        });
                        break;
                }
            }
        });

        aliyunVodPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {

            @Override
            public void onPrepared() {
            }
        });
        aliyunVodPlayer.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {

            }
        });
        aliyunVodPlayer.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int i, int i1, String s) {

            }
        });
        aliyunVodPlayer.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {

            }
        });
        aliyunVodPlayer.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {

            }
        });
        aliyunVodPlayer.setOnStoppedListener(new IAliyunVodPlayer.OnStoppedListener() {
            @Override
            public void onStopped() {

            }
        });
        aliyunVodPlayer.setOnChangeQualityListener(new IAliyunVodPlayer.OnChangeQualityListener() {
            @Override
            public void onChangeQualitySuccess(String finalQuality) {

            }

            @Override
            public void onChangeQualityFail(int code, String msg) {

            }
        });
        aliyunVodPlayer.setOnCircleStartListener(new IAliyunVodPlayer.OnCircleStartListener() {
            @Override
            public void onCircleStart() {
                // Looping is enabled, so each restart of the video is paused here instead of
                // replaying automatically.
                if (null != aliyunVodPlayer) {
                    aliyunVodPlayer.pause();
                }
            }
        });

        /**
         * 控制区域的播放/暂停按钮监听
         */
        aliyunVodPlayer.setOnPlayStateBtnClickListener(new AliyunVodPlayerView.OnPlayStateBtnClickListener() {
            @Override
            public void onPlayBtnClick(IAliyunVodPlayer.PlayerState playerState) {
                switch (playerState) {
                    case Stopped:
                        if ("2".equals(entity.getUpload_type())) {
                        }
                        break;
                }
            }
        });
    }

    protected void initMyView() {
        buy_msg = (TextView) findViewById(R.id.buy_msg);
    }

    private void setScreenDirectionViewSHowOrHide(boolean isPortrait) {
        // Hides the top bar in landscape so the player can fill the screen.
        topBar.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
    }

    protected void initMyData() {
        // The intent must carry a VideoEntity under "data"; the token request and payment jump
        // both read it without a null check.
        entity = getMyIntent().getParcelableExtra("data");
        isPublic = getMyIntent().getBooleanExtra("ispublic", false);

        //topBar
        initTopBar();

        // Stays hidden until setIsPayMode finds an unpaid charged work.
        buy_msg.setVisibility(View.GONE); // 默认为隐藏

        //购买提示
        String bugContent = "本作品为天下史馆收费作品，试看6分钟，请购买观看";
        SpannableString contentSpan = new SpannableString(bugContent);
        // Colours only the last four characters, 购买观看, since the span runs from length - 4 to
        // length.
        contentSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ffca28")), bugContent.length() - 4, bugContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        buy_msg.setText(contentSpan);
    }

    private void initTopBar() {
        // topBar must be assigned here, before any orientation update, because
        // setScreenDirectionViewSHowOrHide uses it directly.
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("展板详情");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {

            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {

            }
        });
    }

    protected void addMyLisener() {
        // Tapping the notice always opens payment, unlike the one-time automatic jump from
        // playback progress.
        buy_msg.setOnClickListener(new View.OnClickListener() { // 跳转到支付购买界面
            @Override
            public void onClick(View v) {
                goToPayVideoCharge();
            }
        });
    }

    private void goToPayVideoCharge() {
        // Marks the automatic jump as done so the progress callback does not reopen payment on
        // every tick.
        hadJumpPayVideoCharge = true;
        Intent intent = new Intent(getMyActivity(), HistoryMuseumTicketStandardActivity.class);
        intent.putExtra("event_id", entity.getVideo_id());
        intent.putExtra("title", "支付");
        intent.putExtra("type", PayAwayHelper.pay_project_video_charge);
        intent.putExtra("userID", entity.getAccount_id());
        // Passes the action name the payment screen is expected to broadcast on success, matching
        // the filter added in registerBroadCast.
        intent.putExtra("BroadcastReceiver", videoChargePayOkBroadCast);
        myStartActivity(intent);
    }

    protected void executeMyMoreMethod() {

    }


    @Override
    protected void registerBroadCast() {
        // Registers both the class-name action and the payment action, though the receiver only
        // acts on the payment one.
        addAutoIntentFilterAction(getMyClassName());
        addAutoIntentFilterAction(videoChargePayOkBroadCast);

        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (intent.getAction().equals(videoChargePayOkBroadCast)) {
                    // A non-empty "id" extra counts as a successful payment; any other broadcast
                    // on this action is ignored.
                    if (!StrUtil.isEmpty(intent.getStringExtra("id"))) { // 支付成功
                        // Marks the cached token as paid so setIsPayMode hides the notice and
                        // turns pay mode off before playback resumes.
                        aliToken.setIsPay("1");
                        setIsPayMode();
                        aliyunVodPlayer.onResume();
                    }
                }
            }
        });
    }

    /**
     * Holds the value computed on the background thread and later sent as the "number" parameter
     * of the token request.
     */
    String timeAuth = "";

    /**
     * StrUtil.getAuto runs off the main thread, and its result is handed to the handler so the
     * request starts on the main thread.
     */
    private void getInternetTime(final int ALITOKEN_PLAY) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                timeAuth = StrUtil.getAuto();
                // The int parameter is boxed into msg.obj and unboxed again in handleMessage.
                handler.sendMessage(handler.obtainMessage(GO_GETTOKEN, ALITOKEN_PLAY));
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers pauses before permission is granted and after onDestroy clears the
        // player.
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.pause();
        }
    }

    /**
     * Set only by a successful token response; setIsPayMode and goPlayer dereference it, so they
     * must run after it arrives.
     */
    private AliyunTokenEntity aliToken;

    private void goPlayer() {
        // Pay mode is set before preparing, so a charged, unpaid work is already limited when
        // auto-play begins.
        setIsPayMode();

        // vidsts
        AliyunVidSts vidSts = new AliyunVidSts();
        vidSts.setVid(entity.getAliyun_videoId());
        vidSts.setAcId(aliToken.getAccesskeyid());
        vidSts.setAkSceret(aliToken.getAccesskeysecret());
        vidSts.setSecurityToken(aliToken.getSecuritytoken());
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.prepareVidsts(vidSts);
        }
    }

    private void setIsPayMode() {
        // Pay mode is on only for a charged work ("2") whose payment flag is not "1"; every other
        // combination clears it and hides the notice.
        boolean isCharge = false;
        if ("2".equals(aliToken.getCharge_type())) { // 付费作品
            if ("1".equals(aliToken.getIsPay())) { // 已付款
                buy_msg.setVisibility(View.GONE);
            } else { // 未付款
                isCharge = true;
                buy_msg.setVisibility(View.VISIBLE);
            }
        } else { // 免费作品
            buy_msg.setVisibility(View.GONE);
        }
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.setPayMode(isCharge);
        }
    }

    boolean isPublic = false;
    /**
     * Created on the main thread, so it delivers to the main looper and lets UI and player calls
     * follow from background work.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GO_GETTOKEN:
                    // The follow-up code saved in obj is passed through getToken and sent back
                    // here after the response.
                    getToken(((Integer) msg.obj).intValue());

                    break;

                case ALITOKEN_PLAY: // 阿里云播放
                    // Guards against a missing token before goPlayer dereferences it.
                    if (aliToken != null) {
                        goPlayer();
                    }

                    break;

                case ALITOKEN_CONTINUE:

                    if (aliToken != null) {
                    }

                    break;

                case 2: // 显示提示信息
                    // Code 2 shows msg.obj as a short toast.
                    showToastShortTime(msg.obj.toString());
                    break;
            }
        }
    };

    private void getToken(final int action) {
        // The request runs with no progress dialog and posts the auth number, video id and play
        // type from entity, plus the current user id.
        new MyRequest("https://video-service.example/appuservideo/STSToken", HttpMethod.POST, this)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("number", timeAuth)
                .addStringParameter("type", "3")
                .addStringParameter("video_id", entity.getVideo_id())
                .addStringParameter("play_type", entity.getType())
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        // When "result" is false nothing is sent, so the player is never prepared
                        // and the screen stays idle.
                        if (jsonObject.getBooleanValue("result")) {
                            aliToken = JSON.parseObject(jsonObject.getString("data"), AliyunTokenEntity.class);
                            // Sends the follow-up code only after aliToken is assigned, which is
                            // what makes the handler's null check pass.
                            handler.sendEmptyMessage(action);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (null != aliyunVodPlayer) {
            // Releases the player before super.onDestroy and nulls the field so later callbacks
            // skip it.
            aliyunVodPlayer.onDestroy();
            aliyunVodPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != aliyunVodPlayer) {
            aliyunVodPlayer.onResume();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the portrait or landscape layout after rotation.
        updatePlayerViewMode();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Also re-applied on focus changes, so returning from the payment screen or a dialog
        // restores the correct bars and sizes.
        updatePlayerViewMode();
    }

    /**
     * 当播放器横竖屏切换时需要修改播放器界面
     */
    private void updatePlayerViewMode() {
        if (aliyunVodPlayer != null) {
            // Only portrait and landscape are handled; any other orientation value leaves the
            // layout unchanged.
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setScreenDirectionViewSHowOrHide(true);
                ScreenUtil.setStatusBar(this, false, 0xFFF54343, false);
                ScreenUtil.setStatusBarShowOrHide(true, this);
                aliyunVodPlayer.setSystemUiVisibility(View.VISIBLE);

                ConstraintLayout.LayoutParams aliVcVideoViewLayoutParams = (ConstraintLayout.LayoutParams) aliyunVodPlayer.getLayoutParams();
                // Portrait height is 14/16 of the stored screen width; for example a width of 1080
                // gives 1080 * 14 / 16 = 945 pixels.
                aliVcVideoViewLayoutParams.height = MyApplication.screenWidth * 14 / 16;
                aliVcVideoViewLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                // In portrait the activity's own top bar provides navigation, so the player's
                // title bar back button and text are hidden.
                aliyunVodPlayer.getmControlView().getmTitlebarBackBtn().setVisibility(View.GONE);
                aliyunVodPlayer.getmControlView().getmTitlebarText().setVisibility(View.GONE);

            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setScreenDirectionViewSHowOrHide(false);
                ScreenUtil.hintKbTwo(getMyActivity());
                ScreenUtil.setStatusBar(this, true, 0xFFF54343, false);
                ScreenUtil.setStatusBarShowOrHide(false, this);

                ConstraintLayout.LayoutParams aliVcVideoViewLayoutParams = (ConstraintLayout.LayoutParams) aliyunVodPlayer.getLayoutParams();
                // Landscape height uses MyApplication.screenWidth.
                aliVcVideoViewLayoutParams.height = MyApplication.screenWidth;
                aliVcVideoViewLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                aliyunVodPlayer.setLayoutParams(aliVcVideoViewLayoutParams);
                // In landscape the top bar is hidden, so the player's own back button and title
                // are shown in its place.
                aliyunVodPlayer.getmControlView().getmTitlebarBackBtn().setVisibility(View.VISIBLE);
                aliyunVodPlayer.getmControlView().getmTitlebarText().setVisibility(View.VISIBLE);

            }
        }
    }

    protected boolean isStrangePhone() {
        boolean isStrange = false;
        // Matching is case-insensitive on Build.DEVICE, and two entries also require a matching
        // Build.MANUFACTURER.
        if ("mx5".equalsIgnoreCase(Build.DEVICE)
                || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(Build.DEVICE)
                || "hwH60-L02".equalsIgnoreCase(Build.DEVICE)
                || "hermes".equalsIgnoreCase(Build.DEVICE)
                || ("V4".equalsIgnoreCase(Build.DEVICE) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER))
                || ("m1metal".equalsIgnoreCase(Build.DEVICE) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER))) {
            isStrange = true;
        }
        VcPlayerLog.e("lfj1115 ", " Build.Device = " + Build.DEVICE + " , isStrange = " + isStrange);
        return isStrange;
    }

    /**
     * Action name shared with the payment screen through the intent extra and used as the receiver
     * filter.
     */
    public static String videoChargePayOkBroadCast = "videoChargePayOkBroadCast";

    boolean hadJumpPayVideoCharge = false;
}
