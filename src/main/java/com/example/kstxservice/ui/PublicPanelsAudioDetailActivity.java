/*
 * Plays one audio item through the Aliyun VOD player view, driven by this screen's own play
 * button, time labels and seek bar. Startup runs in a fixed order: the storage permission is
 * checked, then the layout, views, intent data and listeners are set up, and then the player is
 * configured. After that a time value is computed on a background thread, an STS token is
 * requested with it, and the player is prepared with that token. Every step after the background
 * thread runs through one Handler on the main thread, so the token request and the buffering
 * dialog always run on the UI thread.
 */
package com.example.kstxservice.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.aliyun.utils.TimeFormater;
import com.example.kstxservice.aliyun.widget.AliyunVodPlayerView;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.AliyunTokenEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.AliyunPlayI;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import org.xutils.http.HttpMethod;

public class PublicPanelsAudioDetailActivity extends BaseAppCompatActivity {

    /**
     * Handler message codes: ALITOKEN_PLAY and ALITOKEN_CONTINUE are the follow-up actions sent
     * once a token arrives, and GO_GETTOKEN starts the token request with that action as its
     * payload.
     */
    static final int ALITOKEN_PLAY = 106;
    static final int ALITOKEN_CONTINUE = 107;
    static final int GO_GETTOKEN = 108;
    private VideoEntity entity;
    boolean isPublic = false;
    /**
     * Filled in on the background thread by getInternetTime and sent as the "number" parameter of
     * the token request, so getToken must only run after it is set.
     */
    String timeAuth = "";
    /**
     * Show and hide codes for the buffering dialog, kept distinct from 2 and 106 to 108 so the
     * switch in the handler cannot confuse them.
     */
    private static final int SHOW_DIALOG = 0x0B;
    private static final int CLOSE_DIALOG = 0x0C;
    /**
     * 请求权限的参数
     */
    public static final int REQUEST_PERMISSION = 10;
    /**
     * Replaced on each SHOW_DIALOG message, so CLOSE_DIALOG only closes the most recently created
     * dialog.
     */
    SpotsDialog sDialog;
    /**
     *  阿里云播放器接口
     */
    private AliyunVodPlayerView aliyunVodPlayer;
    @Override
    protected void setView() {
        // The layout is not set here: it is set later in initDataAfterInitRequestPermissions, once
        // storage access is known.
        initRequestPermissions();
    }
    /**
     * 权限检测
     * 6.0权限处理
     * 高于api21才考虑权限
     */
    private void initRequestPermissions() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        //检测权限
        if (Build.VERSION.SDK_INT > 21 ) {
            if (ContextCompat.checkSelfPermission(getMyContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The result arrives in onRequestPermissionsResult, which either continues loading
                // or closes the screen.
                ActivityCompat.requestPermissions(getMyActivity(), permissions, REQUEST_PERMISSION);
            } else {
                //有权限
                initDataAfterInitRequestPermissions();
            }
        } else {
            //如果api不高于21，直接去加载数据
            initDataAfterInitRequestPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // An empty grantResults array, as when the request is cancelled, counts as a
                // denial and finishes the activity.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initDataAfterInitRequestPermissions();
                }else{
//                    拒绝权限申请后的处理，退出
                    showToastShortTime("你拒绝了文件读写权限，所以不能进行音频缓冲操作");
                    myFinish();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Order matters: the views must be found before initMyData and addMyLisener use them, and the
     * player must exist before the token flow reaches goPlayer, which prepares it.
     */
    public void initDataAfterInitRequestPermissions(){
        setContentView(R.layout.activity_public_panels_audio_detail);
        initMyView();
        initMyData();
        addMyLisener();
        executeMyMoreMethod();

        //        播放器
        initAliyunPlayerView();
//        获取token
        getInternetTime(ALITOKEN_PLAY);
    }
    private void initAliyunPlayerView() {
        aliyunVodPlayer = (AliyunVodPlayerView) findViewById(R.id.video_view);
        // Mirrors the player's events onto this screen's own controls. The play/pause icon follows
        // play state, the two labels show the duration and current time, and the seek bar gets its
        // max, progress and buffered (secondary) progress as integers from StrUtil.getZeroInt.
        aliyunVodPlayer.setAliyunPlayI(new AliyunPlayI() {
            @Override
            public void callBack(AliyunPlayEventType categoery, Object data) {
                switch (categoery){
                    case PLAYVIDEO:
                        play_music.setImageResource(R.drawable.pause_90);
                        break;
                    case PAUSEVIDEO:
                        play_music.setImageResource(R.drawable.play_90);
                        break;
                    case DURATION:
                        duration_time.setText(String.valueOf(data));
                        break;
                    case PLAYTIME:
                        play_time.setText(String.valueOf(data));
                        break;
                    case PROGRESSMAX:
                        progress_seekbar.setMax(StrUtil.getZeroInt(data.toString()));
                        break;
                    case PROGRESSING:
                        progress_seekbar.setProgress(StrUtil.getZeroInt(data.toString()));
                        break;
                    case SECONDARYPROGRESS:
                        progress_seekbar.setSecondaryProgress(StrUtil.getZeroInt(data.toString()));
                        break;
                    case ONWIFITO4G:
                        // On a switch from Wi-Fi to mobile data, the user chooses between resuming
                        // with continuePlay or stopping the player and closing the screen.
                        ConnectSetDialog.showCustom(getMyActivity(),"温馨提示",
                                getString(R.string.alivc_net_state_mobile),
                                "继续播放",
                                new DialogCallBackAbstract() {
                                    @Override
                                    public void onClick(AlertDialog dialog) {
                                        super.setCancelCallBack(dialog);
                                        aliyunVodPlayer.continuePlay();
                                    }
                                }, "退出播放", new DialogCallBackAbstract() {
                                    @Override
                                    public void onClick(AlertDialog dialog) {
                                        super.setCancelCallBack(dialog);
                                        aliyunVodPlayer.stop();
                                        myFinish();
                                    }
                                });
                        break;
                }
            }
        });

        // 保持屏幕敞亮
        aliyunVodPlayer.setKeepScreenOn(true);
        //播放缓存设置（未开启）
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String mPlayerCacheFolderPath = sdDir + "/test_save_cache";//播放器缓存路径
        int mPlayerCacheMaxDuration = 60*60;//缓存最大时长
        long mPlayerCacheMaxSize = 300;//缓存最大容量
        // The first argument false keeps the playing cache off; the folder, the 3600 (60*60)
        // duration and the 300 size are passed but only matter if caching is enabled.
        aliyunVodPlayer.setPlayingCache(false, mPlayerCacheFolderPath,
                mPlayerCacheMaxDuration, mPlayerCacheMaxSize);
        // 设置皮肤
        aliyunVodPlayer.setTheme(AliyunVodPlayerView.Theme.Blue);
        //循环播放
        aliyunVodPlayer.setCirclePlay(true);
        //设置自动播放
        aliyunVodPlayer.setAutoPlay(true);
        //设置各种监听
        setVideoListener();
        aliyunVodPlayer.enableNativeLog();

        //设置窗口模式
        aliyunVodPlayer.setLayoutMode(1);
        //禁用全屏
        aliyunVodPlayer.setCanChangeLandScape(false);
    }

    @Override
    public void onBackPressed() {
        // While the player exists, Back is routed to the player's full-screen button instead of
        // the default back handling; default handling only runs once the player has been released
        // in onDestroy.
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.clickFullBtn();
        }else{
            super.onBackPressed();
        }
    }
    /**
     * 设置视频播放监听
     */
    private void setVideoListener() {
        aliyunVodPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Preparation finished, so the buffering dialog shown by goPlayer is closed.
                handler.sendEmptyMessage(CLOSE_DIALOG);
            }
        });
        //首帧显示监听
        aliyunVodPlayer.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
            }
        });
        //错误监听
        aliyunVodPlayer.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int errorCode, int errorExtra, String msg) {
                // The dialog is closed first so it does not stay over the error prompt; "retry"
                // calls reTry on the player, and "cancel" only dismisses the prompt.
                handler.sendEmptyMessage(CLOSE_DIALOG);
                ConnectSetDialog.showCustom(getMyActivity(),"温馨提示",msg,"重试",new DialogCallBackAbstract() {
                     @Override
                     public void onClick(AlertDialog dialog) {
                         super.setCancelCallBack(dialog);
                         aliyunVodPlayer.reTry();
                     }
                }, "取消", new DialogCallBackAbstract() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        super.setCancelCallBack(dialog);
                    }
                });
            }
        });
        //结束监听
        aliyunVodPlayer.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
               // When the media ends, the player's own onStop is called, the same call the
               // activity makes in its onStop.
               aliyunVodPlayer.onStop();
            }
        });
        //seek完成监听
        aliyunVodPlayer.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
            }
        });
        //停止监听
        aliyunVodPlayer.setOnStoppedListener(new IAliyunVodPlayer.OnStoppedListener() {
            @Override
            public void onStopped() {
            }
        });
        //视频切换清晰度结束监听
        aliyunVodPlayer.setOnChangeQualityListener(new IAliyunVodPlayer.OnChangeQualityListener() {
            @Override
            public void onChangeQualitySuccess(String finalQuality) {
            }

            @Override
            public void onChangeQualityFail(int code, String msg) {
            }
        });
        //循环播放开始监听
        aliyunVodPlayer.setOnCircleStartListener(new IAliyunVodPlayer.OnCircleStartListener() {
            @Override
            public void onCircleStart() {
                aliyunVodPlayer.pause();
            }
        });

        aliyunVodPlayer.setOnPlayStateBtnClickListener(new AliyunVodPlayerView.OnPlayStateBtnClickListener() {
            @Override
            public void onPlayBtnClick(IAliyunVodPlayer.PlayerState playerState) {
                switch (playerState){
                    // Only the Stopped state is handled here: the icon returns to the large play
                    // image and the seek bar goes back to 0. Other states are left to the
                    // AliyunPlayI callback.
                    case Stopped:
//                        view更新
                        play_music.setImageResource(R.drawable.play_96);
                        progress_seekbar.setProgress(0);
                        break;
                }
            }
        });

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both configuration and focus changes call updatePlayerViewMode, which has an empty body.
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
        if (aliyunVodPlayer != null) {
            // The player is released only in onDestroy; here it only gets its onStop call.
            aliyunVodPlayer.onStop();
        }
    }

    
    /*以下为自己的业务代码*/
    private MyTopBar topBar;
    private ImageView play_music;
    private ImageView music_bg_iv;
    private TextView play_time;
    private TextView duration_time;
    private SeekBar progress_seekbar;
    /**
     * Must run before initMyData and addMyLisener, which both use these views. Note that topBar is
     * found in initTopBar, not here.
     */
    protected void initMyView() {
        music_bg_iv = (ImageView) findViewById(R.id.music_bg_iv);
        play_music = (ImageView) findViewById(R.id.play_music);
        play_time = (TextView) findViewById(R.id.play_time);
        duration_time = (TextView) findViewById(R.id.duration_time);
        progress_seekbar = (SeekBar) findViewById(R.id.progress_seekbar);

        /*setView*/
        play_music.setImageResource(R.drawable.play_96);
    }

    /**
     * Shows the top bar in portrait and hides it otherwise; topBar must already be set by
     * initTopBar.
     */
    private void setScreenDirectionViewSHowOrHide(boolean isPortrait){
        topBar.setVisibility(isPortrait?View.VISIBLE:View.GONE);
    }

    protected void initMyData() {
        // The "data" extra must be present: entity is dereferenced on the cover-image line below
        // and again in goPlayer and getToken.
        entity = getMyIntent().getParcelableExtra("data");
        isPublic = getMyIntent().getBooleanExtra("ispublic",false);
        initTopBar();
        GlideUtil.setImg(music_bg_iv,getMyContext(),entity.getVideo_cover_path(),R.drawable.my_audio_default_660);
        // The red progress drawable and thumb replace the seek bar's default look.
        Drawable drawable = ContextCompat.getDrawable(getMyContext(), R.drawable.alivc_audio_seekbar_bg_red);
        Drawable thumb = ContextCompat.getDrawable(getMyContext(), R.drawable.circle_red_8);
        progress_seekbar.setProgressDrawable(drawable);
        progress_seekbar.setThumb(thumb);
    }
    private void initTopBar(){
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
        play_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play button only toggles the player; the icon is updated later when the
                // player reports PLAYVIDEO or PAUSEVIDEO.
                aliyunVodPlayer.switchPlayerState();
            }
        });
        progress_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for both user drags and player-driven progress updates, so the current-time
                // label also changes while the user is dragging.
                play_time.setText(TimeFormater.formatMs(progress));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Flags the player's built-in control view as being touched, and forwards the
                // start of the drag to its seek listener if it has one.
                aliyunVodPlayer.getmControlView().setSeekbarTouching(true);
                if (aliyunVodPlayer.getmControlView().getmOnSeekListener() != null) {
                    aliyunVodPlayer.getmControlView().getmOnSeekListener().onSeekStart();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (aliyunVodPlayer.getmControlView().getmOnSeekListener() != null) {
                    // The seek itself is done through the control view's listener, using the
                    // position where the drag was released.
                    aliyunVodPlayer.getmControlView().getmOnSeekListener().onSeekEnd(seekBar.getProgress());
                }
                aliyunVodPlayer.getmControlView().setSeekbarTouching(false);
            }
        });
    }

    protected void executeMyMoreMethod() {

    }

    @Override
    protected void registerBroadCast() {

    }

    private void getInternetTime(final int auth){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // StrUtil.getAuto runs off the main thread. The action code travels as the message
                // obj so GO_GETTOKEN knows which follow-up to send.
                timeAuth = StrUtil.getAuto();
                handler.sendMessage(handler.obtainMessage(GO_GETTOKEN,auth));
            }
        }).start();
    }
    private AliyunTokenEntity aliToken;
    private void goPlayer(){
        // The dialog is shown through the handler; it is closed again by onPrepared or onError.
        handler.sendEmptyMessage(SHOW_DIALOG);
        AliyunVidSts vidSts = new AliyunVidSts();
        // The video id comes from the intent entity, and the three token fields come from the STS
        // response held in aliToken.
        vidSts.setVid(entity.getAliyun_videoId());
        //赋予播放凭证
        vidSts.setAcId(aliToken.getAccesskeyid());
        vidSts.setAkSceret(aliToken.getAccesskeysecret());
        vidSts.setSecurityToken(aliToken.getSecuritytoken());
        // If the player was released before the token arrived, nothing is prepared.
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.prepareVidsts(vidSts);
        }
    }
    /**
     * 获取Token
     */
    private void getToken(final int action){
        // Sends timeAuth, the fixed type "3", the entity's video id and its type. A progress
        // dialog is turned off and the other-error message is left empty.
        new MyRequest("https://www.service-host.example/appuservideo/STSToken",
                HttpMethod.POST,this)
                .setNeedProgressDialog(false).setOtherErrorShowMsg("")
                .addStringParameter("number",timeAuth).addStringParameter("type","3")
                .addStringParameter("video_id",entity.getVideo_id())
                .addStringParameter("play_type",entity.getType()).execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                // When result is false, nothing is sent, so the player is never prepared and no
                // message is shown.
                boolean result = jsonObject.getBooleanValue("result");
                if(result){
                    aliToken = JSON.parseObject(jsonObject.getString("data"), AliyunTokenEntity.class);
                    // The action passed in, for example ALITOKEN_PLAY, comes back to the handler,
                    // which then calls goPlayer.
                    handler.sendEmptyMessage(action);
                }
            }
        });
    }

    /**
     * Created on the thread that builds the activity, so the background thread in getInternetTime
     * can hand its work back to the main thread through it.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
           switch (msg.what){
              case ALITOKEN_PLAY:
                  if(aliToken!=null){
                      goPlayer();
                  }
                  break;
               case ALITOKEN_CONTINUE:
                   if(aliToken!=null){
                   }
                   break;
               case GO_GETTOKEN:
                   // The obj is the Integer action set in getInternetTime.
                   getToken((Integer) msg.obj);
                   break;
               // A message with what 2 shows its obj text as a short toast.
               case 2:
                   showToastShortTime(msg.obj.toString());
                   break;
              case SHOW_DIALOG:
                   sDialog = new SpotsDialog(getMyContext(),"缓冲中..");
                   sDialog.show();
                  break;
              case CLOSE_DIALOG:
                  // Guards against CLOSE_DIALOG arriving when no dialog was ever shown, for
                  // example when an error comes before goPlayer.
                  if(sDialog!=null){
                   sDialog.onStop();
                   sDialog.cancel();
                   sDialog.dismiss();
              }
                  break;
           }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
    @Override
    protected void onDestroy() {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.onDestroy();
            // Setting the player to null makes the null checks in the lifecycle methods, in
            // goPlayer and in onBackPressed skip it from now on.
            aliyunVodPlayer = null;
        }
        // Pending token or dialog messages are dropped so they cannot run against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (aliyunVodPlayer != null) {
            // Playback is paused when the screen leaves the foreground. onResume calls the
            // player's onResume.
            aliyunVodPlayer.pause();
        }
    }
}
