/*
 * Shows one museum panel item as an audio player built on the Aliyun VOD player view, or, for
 * items of web type, as an embedded web page. Loading starts once, either at view creation when
 * the caller asked for it or when the fragment first becomes visible. It then passes a
 * storage-permission check, inflates the layout, wires the player to the fragment's own play
 * button, time labels and seekbar, and fetches the item details from the server. For playable
 * audio, a timestamp is made on a worker thread and handed through the handler to the STS token
 * request. The token's success message starts goPlayer, and onDestroy releases the player and
 * clears the handler queue.
 */
package com.example.kstxservice.ui.fragment.panelsdetials;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.aliyun.utils.TimeFormater;
import com.example.kstxservice.aliyun.widget.AliyunScreenMode;
import com.example.kstxservice.aliyun.widget.AliyunVodPlayerView;
import com.example.kstxservice.entity.AliyunTokenEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.AliyunPlayI;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.xinwebbrower.AgentWebFragment;
import com.example.kstxservice.ui.xinwebbrower.SmartRefreshWebFragment;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import org.xutils.http.HttpMethod;

public class AudioPanlesDetailFragment extends MyBaseFragment {
    /**
     * 获取token后播放
     */
    static final int ALITOKEN_PLAY = 106;
    static final int ALITOKEN_CONTINUE = 107;//继续播放
    /**
     * Sent from the timestamp thread with the follow-up action code boxed in msg.obj; the handler
     * passes that code to getToken, which posts it back as its own message once a token arrives.
     */
    static final int GO_GETTOKEN = 108;
    /**
     * 存储权限请求码
     */
    public static final int REQUEST_PERMISSION = 0;
    private ConstraintLayout audio_cl;
    /**
     * STS credentials from getToken; stays null until a successful token response, and the
     * ALITOKEN_PLAY branch does nothing while it is null.
     */
    private AliyunTokenEntity aliToken;
    private TextView play_time;
    private TextView duration_time;
    private SeekBar progress_seekbar;
    private ImageView play_music;
    private ImageView music_bg_iv;
    private AgentWebFragment mAgentWebFragment;
    private FrameLayout mFrameLayout;
    /**
     * Set only when a token arrives, not when the item details arrive, so every setView call
     * before that point fetches the details again.
     */
    private boolean hadLoadData;
    /**
     * Read from the arguments in onCreateView; when true, loading begins immediately instead of
     * waiting for onVisibleLoad.
     */
    private boolean isNeedLoadData;
    /**
     * Guards initRequestPermissions, so the permission check and setView chain starts at most
     * once, from whichever of onCreateView or onVisibleLoad runs first.
     */
    boolean hadLoadUI;
    private static final int SHOW_DIALOG = 11;
    private static final int CLOSE_DIALOG = 12;
    /**
     * Written on the worker thread in getInternetTime and read on the handler's thread in
     * getToken, where it is sent as the "number" parameter; the message hop orders the write
     * before the read.
     */
    String timeAuth = "";
    /**
     * Item details from the server; once it holds a non-empty video id, getVideoData skips the
     * request and goes straight to goToPlay.
     */
    VideoEntity videoEntity;
    LayoutInflater inflater;
    /**
     * Root view that survives view recreation; it starts empty and setView adds the inflated
     * layout into it, so every findViewById goes through it.
     */
    LinearLayout linearLayout;
    HistoryMuseumPanelsContentEntity panelsContentEntity;
    View view;//总布局
    private AliyunVodPlayerView aliyunVodPlayer;
    /**
     * Stores the panel entity and the eager-load flag under the same keys that onCreateView reads
     * back.
     */
    public static AudioPanlesDetailFragment newInstance(HistoryMuseumPanelsContentEntity echoMoreEntity, boolean isNeedLoadData) {
        AudioPanlesDetailFragment newFragment = new AudioPanlesDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("panelsContentEntity", echoMoreEntity);
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // On recreation the kept root is detached from its old parent and returned as is, so the
        // player and loaded content are reused and the arguments are not read again.
        if (linearLayout != null) {
            ViewGroup oldParent = (ViewGroup) linearLayout.getParent();
            if (oldParent != null) {
                oldParent.removeView(linearLayout);
            }
            return linearLayout;
        }
        linearLayout = new LinearLayout(getMyContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // -1 is MATCH_PARENT for both width and height.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        Bundle bundle = getArguments();
        panelsContentEntity = bundle.getParcelable("panelsContentEntity");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        if (isNeedLoadData && !hadLoadUI) {
            hadLoadUI = true;
            initRequestPermissions();//初始化存储权限请求
        }
        return linearLayout;
    }

    @Override
    public void onVisibleLoad() {
        // An attached activity is required because the permission helpers and setView use the
        // activity and its context.
        if (getActivity() != null&&!hadLoadUI) {
            hadLoadUI = true;
            initRequestPermissions();//初始化存储权限请求
        }
    }
    /**
     * 申请动态权限
     */
    private void initRequestPermissions() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Above API 21 the permission is checked at runtime; at 21 and below setView runs
        // directly.
        if (Build.VERSION.SDK_INT > 21) {
            int havePermission = ContextCompat.checkSelfPermission(getMyContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (havePermission != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous; the answer arrives in onMyRequestPermissionsResult
                // under REQUEST_PERMISSION, which then calls setView.
                ActivityCompat.requestPermissions(getMyActivity(), permissions, REQUEST_PERMISSION);
            } else {
                // Any exception thrown while setting up the view or player is caught, and only a
                // long toast asking for file permission is shown.
                try {
                    setView();
                } catch (Exception e) {
                    showToastLongTime("无法加载视频，请确认给予《天下史官》app文件读取权限");
                }
            }
        } else {
            try {
                setView();
            } catch (Exception e) {
                showToastLongTime("无法加载视频，请确认给予《天下史官》app文件读取权限");
            }
        }
    }

    /**
     * 权限申请结果
     */
    @Override
    public void onMyRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // Only one permission is requested, so only the first result is checked; an empty
                // results array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setView();
                } else {
                    showToastShortTime("你拒绝了文件读取权限，所以不能进行视频缓冲操作");
                }
                break;
            default:
                break;
        }
    }
    /**
     * Safe to call more than once: it inflates only while view is null, wires the controls and
     * player only while aliyunVodPlayer is null, and fetches data only until a token has arrived.
     */
    void setView() {//初始化操作
        if (view == null) {
            // Inflated without a parent and then added with match-parent params, so the layout's
            // own root size attributes are replaced.
            view = inflater.inflate(R.layout.fragment_audio_panels_detail, null);
            linearLayout.addView(view, new LinearLayout.LayoutParams(-1, -1));
        }
        // A null aliyunVodPlayer marks the controls as not yet wired; initAliyunPlayerView assigns
        // it first, so a second pass skips this block.
        if (view != null && aliyunVodPlayer == null) {
            initAliyunPlayerView();
            mFrameLayout = linearLayout.findViewById(R.id.container_framelayout);
            audio_cl = linearLayout.findViewById(R.id.audio_cl);
            music_bg_iv = linearLayout.findViewById(R.id.music_bg_iv);
            play_music = linearLayout.findViewById(R.id.play_music);
            play_time = linearLayout.findViewById(R.id.play_time);
            duration_time = linearLayout.findViewById(R.id.duration_time);
            progress_seekbar = linearLayout.findViewById(R.id.progress_seekbar);
            play_music.setImageResource(R.drawable.play_96);
            GlideUtil.setResourceWithGlide(music_bg_iv, getMyContext(), R.drawable.my_audio_default_660);
            // Custom track and thumb drawables give the external seekbar its look.
            final Drawable drawable = ContextCompat.getDrawable(getMyContext(), R.drawable.alivc_audio_seekbar_bg_red_eaeaea);
            final Drawable thumb = ContextCompat.getDrawable(getMyContext(), R.drawable.circle_red_8);
            progress_seekbar.setProgressDrawable(drawable);
            progress_seekbar.setThumb(thumb);
            addListener();
        }
        if (!hadLoadData) {
            getVideoData();
        }
    }

    /**
     * Looks up the player view inside the inflated layout and sends its play-state, time and
     * progress events to this fragment's controls. It sets caching, theme, looping and autoplay,
     * attaches the lifecycle listeners and turns on native logging.
     */
    private void initAliyunPlayerView() {
        //获取AliyunVodPlayerView，UI呈现在AliyunVodPlayerView中
        aliyunVodPlayer = linearLayout.findViewById(R.id.video_view);
        //播放回调
        aliyunVodPlayer.setAliyunPlayI(new AliyunPlayI() {
            @Override
            public void callBack(AliyunPlayEventType aliyunPlayEventType, Object object) {
                // DURATION and PLAYTIME values are shown as text unchanged, while progress values
                // are turned into int by StrUtil.getZeroInt, so a PROGRESSMAX of "125000" sets the
                // seekbar maximum to 125000.
                switch (aliyunPlayEventType) {
                    case PLAYVIDEO:
                        // The play button icon follows these player events rather than the click
                        // itself, so it also changes when playback is started or paused elsewhere.
                        play_music.setImageResource(R.drawable.pause_96);
                        break;
                    case PAUSEVIDEO:
                        play_music.setImageResource(R.drawable.play_96);
                        break;
                    case DURATION:
                        duration_time.setText(String.valueOf(object));
                        break;
                    case PLAYTIME:
                        play_time.setText(String.valueOf(object));
                        break;
                    case PROGRESSMAX:
                        progress_seekbar.setMax(StrUtil.getZeroInt(object.toString()));
                        break;
                    case PROGRESSING:
                        progress_seekbar.setProgress(StrUtil.getZeroInt(object.toString()));
                        break;
                    case SECONDARYPROGRESS:
                        progress_seekbar.setSecondaryProgress(StrUtil.getZeroInt(object.toString()));
                        break;
                    case ONWIFITO4G:
                        // When the network moves from Wi-Fi to mobile data the user chooses: the
                        // first button resumes with continuePlay, the second stops playback.
                        ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", getMyContext().getString(R.string.alivc_net_state_mobile), "继续播放", new DialogCallBackAbstract() {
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
                            }
                        });
                        break;
                }
            }
        });
        // Keeps the screen on while this view is shown, so playback is not interrupted by the
        // screen timing out.
        aliyunVodPlayer.setKeepScreenOn(true);
        //边下边播关闭，存储路径为SD卡中的test_save_cache文件夹
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache";
        // The first argument false turns caching off; the path and the limits 60 * 60 = 3600 and
        // 300 are passed in alongside it.
        aliyunVodPlayer.setPlayingCache(false, sdDir, 60 * 60, 300);
        //使用内置皮肤
        aliyunVodPlayer.setTheme(AliyunVodPlayerView.Theme.Blue);
        // With looping on, the circle-start listener in setVideoListener pauses the player each
        // time playback wraps back to the start.
        aliyunVodPlayer.setCirclePlay(true);//循环播放
        aliyunVodPlayer.setAutoPlay(true);
        // Must follow the assignment of aliyunVodPlayer, because every listener it installs
        // dereferences that field.
        setVideoListener();
        //开启播放器日志
        aliyunVodPlayer.enableNativeLog();
    }

    /**
     * 控件点击事件
     */
    void addListener() {
        // Toggles play and pause on the player; the icon is updated later through the PLAYVIDEO
        // and PAUSEVIDEO events.
        play_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliyunVodPlayer.switchPlayerState();
            }
        });
        progress_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for player-driven PROGRESSING updates alike, treating
                // the progress value as milliseconds for the elapsed-time label.
                play_time.setText(TimeFormater.formatMs(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The external seekbar borrows the player control view's seek state and listener,
                // so a drag here is handled like a drag on the built-in bar.
                aliyunVodPlayer.getmControlView().setSeekbarTouching(true);
                if (aliyunVodPlayer.getmControlView().getmOnSeekListener() != null) {
                    aliyunVodPlayer.getmControlView().getmOnSeekListener().onSeekStart();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // onSeekEnd receives the final position before the touching flag is cleared,
                // keeping the same order as the start of the drag in reverse.
                if (aliyunVodPlayer.getmControlView().getmOnSeekListener() != null) {
                    aliyunVodPlayer.getmControlView().getmOnSeekListener().onSeekEnd(seekBar.getProgress());
                }
                aliyunVodPlayer.getmControlView().setSeekbarTouching(false);
            }
        });
    }
    /**
     * 获取阿里播放需要时间戳
     */
    private void getInternetTime(final int action) {
        // The timestamp is made on a new thread; the handler message then brings the action code
        // back to the handler's thread, where the network request is started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                timeAuth = StrUtil.getAuto();
                handler.sendMessage(handler.obtainMessage(GO_GETTOKEN, action));
            }
        }).start();
    }

    /**
     * 播放视频
     */
    private void goPlayer() {
        // Requires videoEntity and aliToken to be set; the ALITOKEN_PLAY branch checks the token,
        // and goToPlay only starts the token chain after videoEntity passed its checks.
        AliyunVidSts vidSts = new AliyunVidSts();
        vidSts.setVid(videoEntity.getAliyun_videoId());
        vidSts.setAcId(aliToken.getAccesskeyid());
        vidSts.setAkSceret(aliToken.getAccesskeysecret());
        vidSts.setSecurityToken(aliToken.getSecuritytoken());
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.prepareVidsts(vidSts);
            // A loading indicator is shown after prepare; onPrepared or onError later posts
            // CLOSE_DIALOG to end it.
            handler.sendEmptyMessage(SHOW_DIALOG);
        }
    }

    /**
     * 获取阿里云token
     */
    private void getToken(final int action) {
        // Sends the timestamp, a fixed type "3" and the panel's id and type. On a true result it
        // stores the token and posts the given action code; a false result is ignored, so playback
        // does not start.
        new MyRequest("https://www.service.example/appuservideo/STSToken", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("number", timeAuth)
                .addStringParameter("type", "3")
                .addStringParameter("video_id", panelsContentEntity.getId())
                .addStringParameter("play_type", panelsContentEntity.getType())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSONObject.parseObject(arg0);
                        boolean result = obj.getBooleanValue("result");
                        if (result) {
                            aliToken = JSON.parseObject(obj.getString("data"), AliyunTokenEntity.class);
                            // Marking data as loaded here means a later setView call will not
                            // fetch the item details again.
                            hadLoadData = true;
                            handler.sendEmptyMessage(action);
                        }
                    }
                });
    }

    /**
     * Built in a field initializer, so it is bound to the looper of the thread that constructs the
     * fragment. Returning false lets Handler's default handleMessage run after the callback, and
     * that method does nothing.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DIALOG:
                    // The loading indicator is handled by the parent object; onDestroy sends the
                    // same close code directly.
                    getGetParentObjectByType().getParentObject(2);
                    break;
                case CLOSE_DIALOG:
                    getGetParentObjectByType().getParentObject(4);
                    break;
                case ALITOKEN_PLAY:
                    if (aliToken != null) {
                        goPlayer();
                    }
                    break;
                case ALITOKEN_CONTINUE:
                    if (aliToken != null) {

                    }
                    break;
                case GO_GETTOKEN:
                    // The cast relies on getInternetTime boxing an int action code into msg.obj.
                    getToken((Integer) msg.obj);
                    break;
                // The literal code 2 is distinct from the named codes 11, 12 and 106 to 108, so it
                // cannot collide with them; it shows msg.obj as a toast.
                case 2:
                    showToastShortTime(msg.obj.toString());
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    void initData() {

    }

    @Override
    public boolean onMyBackPressed() {
        // While a player exists, back is passed to clickFullBtn and false is returned; true is
        // returned only before the player is wired or after onDestroy has cleared it.
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.clickFullBtn();
            return false;
        } else {
            return true;
        }
    }
    /**
     * Chooses the layout from the player's current screen mode. Outside full screen, it tells
     * callBackObjectI true, clears the full-screen window flag, sets the height to screenWidth *
     * 14 / 16 (1080 gives 945) and hides the title bar back button and text. In full screen, it
     * tells callBackObjectI false, hides the keyboard, sets the flag, fills both dimensions and
     * shows the title bar.
     */
    private void updatePlayerViewMode() {
        if (aliyunVodPlayer != null) {
            AliyunScreenMode mode = aliyunVodPlayer.getmCurrentScreenMode();
            if (mode != AliyunScreenMode.Full) {
                if (callBackObjectI != null) {
                    callBackObjectI.onCallBack(true);
                }
                getMyActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                aliyunVodPlayer.setSystemUiVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams aliVcVideoViewLayoutParams = (ConstraintLayout.LayoutParams) aliyunVodPlayer.getLayoutParams();
                aliVcVideoViewLayoutParams.height = MyApplication.screenWidth * 14 / 16;
                aliVcVideoViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                aliyunVodPlayer.getmControlView().getmTitlebarBackBtn().setVisibility(View.GONE);
                aliyunVodPlayer.getmControlView().getmTitlebarText().setVisibility(View.GONE);
            } else {
                if (callBackObjectI != null) {
                    callBackObjectI.onCallBack(false);
                }
                ScreenUtil.hintKbTwo(getMyActivity());
                getMyActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (!isStrangePhone()) {
                    getMyActivity().getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }

                ConstraintLayout.LayoutParams aliVcVideoViewLayoutParams = (ConstraintLayout.LayoutParams) aliyunVodPlayer.getLayoutParams();
                aliVcVideoViewLayoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                aliVcVideoViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                aliyunVodPlayer.setLayoutParams(aliVcVideoViewLayoutParams);
                aliyunVodPlayer.getmControlView().getmTitlebarBackBtn().setVisibility(View.VISIBLE);
                aliyunVodPlayer.getmControlView().getmTitlebarText().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Compares Build.DEVICE, ignoring case, with a fixed list of device codes; the last two match
     * only when Build.MANUFACTURER also matches. The result is logged before it is returned.
     */
    protected boolean isStrangePhone() {
        boolean strangePhone = "mx5".equalsIgnoreCase(Build.DEVICE)
                || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(Build.DEVICE)
                || "hwH60-L02".equalsIgnoreCase(Build.DEVICE)
                || "hermes".equalsIgnoreCase(Build.DEVICE)
                || ("V4".equalsIgnoreCase(Build.DEVICE) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER))
                || ("m1metal".equalsIgnoreCase(Build.DEVICE) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER));
        VcPlayerLog.e("lfj1115 ", " Build.Device = " + Build.DEVICE + " , isStrange = " + strangePhone);
        return strangePhone;
    }

    private void setVideoListener() {
        aliyunVodPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Preparation done ends the loading indicator that goPlayer started.
                handler.sendEmptyMessage(CLOSE_DIALOG);
            }
        });
        aliyunVodPlayer.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
            }
        });
        aliyunVodPlayer.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int code, int extra, String msg) {
                // Errors also end the loading indicator, then show the player's message with a
                // retry choice that calls reTry and a cancel choice that only closes the dialog.
                handler.sendEmptyMessage(CLOSE_DIALOG);
                ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", msg, "重试", new DialogCallBackAbstract() {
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
        aliyunVodPlayer.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // At the end of playback the player view's onStop is called.
                aliyunVodPlayer.onStop();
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
               // Pausing here stops a looped item once it wraps back to the start instead of
               // letting it play again.
               aliyunVodPlayer.pause();
            }
        });
        aliyunVodPlayer.setOnPlayStateBtnClickListener(new AliyunVodPlayerView.OnPlayStateBtnClickListener() {
            @Override
            public void onPlayBtnClick(IAliyunVodPlayer.PlayerState state) {
                // Only the Stopped state is handled: the icon resets to play and the seekbar to 0,
                // because no progress events reset them after a stop. Other states are left to the
                // player events.
                switch (state) {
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

    /**
     * 获取后台数据
     */
    public void getVideoData() {
        // Cached details with a video id skip the network, so a repeated setView after a failed
        // token request reuses them.
        if (videoEntity != null && !StrUtil.isEmpty(videoEntity.getVideo_id())) {
            goToPlay();
        } else {
            // Shows a progress dialog while fetching; sys_account_id is sent as an empty string
            // when DataCache has no user.
            new MyRequest("https://www.service.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true).setProgressMsg("获取数据中．．")
                    .setOtherErrorShowMsg("音频获取失败")
                    .addStringParameter("video_id", panelsContentEntity.getId())
                    .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()) == null ? "" : DataCache.getUser(getMyContext()).getSys_account_id())
                    .addStringParameter("type", "3")
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            JSONObject obj = JSONObject.parseObject(arg0);
                            boolean result = obj.getBooleanValue("result");
                            if (result) {
                                // The cover replaces the default background image, with a fallback
                                // drawable, before goToPlay decides between web and audio.
                                videoEntity = JSON.parseObject(obj.getString("data"), VideoEntity.class);
                                GlideUtil.setImg(music_bg_iv, getMyContext(), videoEntity.getVideo_cover_path(), R.drawable.music_default_720_720);
                                goToPlay();
                            } else {
                                showToastShortTime("数据有误");
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }
    }

    @Override
    public void onSearch(String content) {

    }

    @Override
    protected void onInvisible() {
        // Playback is paused when the fragment is hidden; nothing here resumes it when it becomes
        // visible again.
        super.onInvisible();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.pause();
        }
    }
    /**
     * type 为 2 时打开网页，否则播放音频
     */
    private void goToPlay() {
        // A missing entity or empty video id only shows a toast. A type of "2" opens the web page.
        // Any other type is audio, and its video_status decides whether to play: "3" shows the
        // transcoding toast and requests nothing, while a status such as "1" matches no case and
        // starts the token chain with ALITOKEN_PLAY.
        if (videoEntity == null || StrUtil.isEmpty(videoEntity.getVideo_id()))
            showToastShortTime("数据有误，无法播放");
        else {
            if ("2".equals(videoEntity.getType())) {//网站
                if (!StrUtil.isEmpty(videoEntity.getVideo_refer_url())) {
                    // The web fragment goes into container_framelayout in this fragment's layout,
                    // using the activity's fragment manager and tagged with its class name. The
                    // URL is put into mBundle, the same Bundle object passed to getInstance.
                    FragmentManager mFragmentManager = ((AppCompatActivity) getMyActivity()).getSupportFragmentManager();
                    FragmentTransaction ft = mFragmentManager.beginTransaction();
                    Bundle mBundle = new Bundle();
                    ft.add(R.id.container_framelayout, mAgentWebFragment = SmartRefreshWebFragment.getInstance(mBundle), SmartRefreshWebFragment.class.getName());
                    mBundle.putString("url_key", videoEntity.getVideo_refer_url());
                    ft.commit();
                    // The web container and the audio controls are swapped, so only one of them is
                    // shown at a time.
                    mFrameLayout.setVisibility(View.VISIBLE);
                    audio_cl.setVisibility(View.GONE);
                } else {
                    showToastShortTime("视频地址错误，无法播放视频");
                }
            } else {//音频
                mFrameLayout.setVisibility(View.GONE);
                audio_cl.setVisibility(View.VISIBLE);
                // Statuses 0 and 2 to 7 each explain why audio cannot play; every other value
                // falls through to playback.
                int video_status = StrUtil.getZeroInt(videoEntity.getVideo_status());
                switch (video_status) {
                    case 0:
                        showToastShortTime("视频有误，无法播放");
                        break;
                    case 2:
                        showToastShortTime("上传未完成,请先上传完");
                        break;
                    case 3:
                        showToastShortTime("转码中..请稍后刷新列表播放");
                        break;
                    case 4:
                        showToastShortTime("转码失败..请稍后刷新列表播放");
                        break;
                    case 5:
                        showToastShortTime("审核中..请稍后刷新列表播放");
                        break;
                    case 6:
                        showToastShortTime("该视频已被屏蔽，无法播放");
                        break;
                    case 7:
                        showToastShortTime("上传已完成，正在转码中，无法播放.请稍后几分钟刷新列表播放");
                        break;
                    default:
                        getInternetTime(ALITOKEN_PLAY);
                        break;
                }
            }
        }
    }

    @Override
    public void addItemObject(Object object) {

    }

    @Override
    public void onMyWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onDestroy() {
        // Releasing the player and nulling the field makes onMyBackPressed, onInvisible and
        // updatePlayerViewMode skip the player from now on.
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.onDestroy();
            aliyunVodPlayer = null;
        }
        getGetParentObjectByType().getParentObject(4);
        // Removing every queued message stops pending token or play steps from running against the
        // destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
