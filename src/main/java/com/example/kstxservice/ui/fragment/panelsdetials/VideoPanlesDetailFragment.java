/*
 * Shows the detail page for a video panel: it builds a vertical root layout, then fills it once
 * the fragment is visible (or immediately if asked) and storage permission is available. It
 * fetches the video record from the server, then takes one of two routes. External videos of type
 * "2" are embedded through a web fragment. For other videos whose status allows it, a timestamp is
 * fetched on a worker thread, the main-thread handler calls getToken with it, and the returned STS
 * credentials are fed to the player in goPlayer. Paid videos run in pay mode: playback pauses
 * after 360 seconds and opens a payment screen, and a broadcast from that screen unlocks playback.
 * The screen-mode button resizes the player and the scroll view between inline and full-screen
 * layouts.
 */
package com.example.kstxservice.ui.fragment.panelsdetials;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.aliyun.control.ControlView;
import com.example.kstxservice.aliyun.widget.AliyunScreenMode;
import com.example.kstxservice.aliyun.widget.AliyunVodPlayerView;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.AliyunTokenEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.AliyunPlayI;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.HistoryMuseumTicketStandardActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.JudgeNestedScrollView;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.xinwebbrower.AgentWebFragment;
import com.example.kstxservice.ui.xinwebbrower.SmartRefreshWebFragment;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

public class VideoPanlesDetailFragment extends MyBaseFragment {

    LinearLayout linearLayout;
    LayoutInflater inflater;
    /**
     * Inflated content, kept across onCreateView calls so a recreated fragment view reuses it
     * instead of inflating again.
     */
    View view;
    //上一页传递的数据体
    HistoryMuseumPanelsContentEntity panelsContentEntity;
    /**
     * Filled from the detail request in getVideoData; while it is null or has no video_id,
     * getVideoData requests it again.
     */
    VideoEntity videoEntity;
    /**
     * isNeedLoadData comes from the arguments and makes onCreateView load at once instead of
     * waiting for onVisibleLoad; hadLoadData turns true only after getToken succeeds, so setView
     * re-runs the data request until then.
     */
    private boolean isNeedLoadData, hadLoadData;
    /**
     * Request code passed to requestPermissions and matched in onMyRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION = 0;
    private AliyunVodPlayerView aliyunVodPlayer;  // 视频播放器
    /**
     * Guards initRequestPermissions so it runs at most once per instance, whether it is triggered
     * from onCreateView or onVisibleLoad.
     */
    boolean hadLoadUI;

    JudgeNestedScrollView main_scroll;
    /**
     * Scroll view height saved when entering full-screen layout and restored when leaving it;
     * starts as MATCH_PARENT.
     */
    int mainScrollHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    private AgentWebFragment mAgentWebFragment;
    // 通知刷新的标签
    public static String videoChargePayOkBroadCast = "videoChargePayOkBroadCast";
    LabelBroadcastReceiver myBroadcastReceiver;

    TextView buy_msg;
    /**
     * STS credentials plus charge and pay flags from getToken; null until that request succeeds,
     * and setIsPayMode, goPlayer and the payment receiver read it without checking.
     */
    private AliyunTokenEntity aliToken;
    /**
     * Handler message codes; for GO_GETTOKEN, msg.obj carries the code to send after the token
     * arrives.
     */
    final static int ALITOKEN_PLAY = 106, ALITOKEN_CONTINUE = 107, GO_GETTOKEN = 108;
    /**
     * Set when the payment screen is opened, so later progress ticks past the trial limit do not
     * open it again; clicking the buy banner ignores it.
     */
    boolean hadJumpPayVideoCharge = false;
    /**
     * Container for the web fragment that plays external videos; shown only on that route.
     */
    private FrameLayout mFrameLayout;


    /**
     * Packs the panel entity and the load flag into arguments under the keys that onCreateView
     * reads back.
     */
    public static VideoPanlesDetailFragment newInstance(HistoryMuseumPanelsContentEntity panelsContentEntity, boolean isNeedLoadData) {
        VideoPanlesDetailFragment newFragment = new VideoPanlesDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("panelsContentEntity", panelsContentEntity);
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Kept for setView, which may inflate later, after a permission grant or on visibility.
        this.inflater = inflater;
        linearLayout = new LinearLayout(getMyContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // A View can have only one parent, so a previously inflated view is detached from its old
        // root before being added to the new one.
        if (view != null) {
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            linearLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        Bundle bundle = getArguments();
        // Arguments are expected to have been set by newInstance; getArguments would otherwise
        // return null here.
        panelsContentEntity = bundle.getParcelable("panelsContentEntity");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        // Eager path: if the caller asked for immediate loading, start now instead of waiting for
        // onVisibleLoad.
        if (isNeedLoadData && !hadLoadUI) {
            hadLoadUI = true;
            initRequestPermissions();
        }
        return linearLayout;
    }

    @Override
    public void onVisibleLoad() {
        // Lazy path, taken only once an activity is attached and nothing has been loaded yet.
        if (getActivity() != null) {
            if (!hadLoadUI) {
                hadLoadUI = true;
                initRequestPermissions();
            }
        }
    }

    private void initRequestPermissions() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The runtime check runs only on API 22 and above; below that, setView runs directly.
        if (Build.VERSION.SDK_INT > 21) {
            if (ContextCompat.checkSelfPermission(getMyContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // When permission is missing, loading stops here and resumes from
                // onMyRequestPermissionsResult if the user grants it.
                ActivityCompat.requestPermissions(getMyActivity(), permissions, REQUEST_PERMISSION);
                return;
            }
            // Any exception while building the view or starting the request becomes a long toast
            // about file permission.
            try {
                setView();
                addListener();
            } catch (Exception e) {
                showToastLongTime("无法加载视频，请确认给予《天下史官》app文件读取权限");
            }
        } else {
            try {
                setView();
                addListener();
            } catch (Exception e) {
                showToastLongTime("无法加载视频，请确认给予《天下史官》app文件读取权限");
            }
        }
    }

    /**
     * Inflates the layout once, sets up the player once, and then starts the data request unless a
     * token was already obtained.
     */
    void setView() {
        if (view == null) {
            // Inflated without a parent and added with explicit MATCH_PARENT parameters so it
            // fills the vertical root.
            view = inflater.inflate(R.layout.fragment_video_panels_detail, null);
            linearLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        if (view != null) {
            if (aliyunVodPlayer == null) {
                // 初始化播放器
                initAliyunPlayerView();
                // These lookups run only in the same branch that sets up the player, so both stay
                // null if the player was already created.
                mFrameLayout = linearLayout.findViewById(R.id.container_framelayout);
                main_scroll = linearLayout.findViewById(R.id.main_scroll);
            }
        }
        if (!hadLoadData)
            getVideoData();
    }


    private void initAliyunPlayerView() {
        aliyunVodPlayer = linearLayout.findViewById(R.id.video_view);

        // Buy banner starts hidden; setIsPayMode shows it only for unpaid charged videos.
        buy_msg = linearLayout.findViewById(R.id.buy_msg);
        buy_msg.setVisibility(View.GONE);
        String bugContent = "本作品为天下史馆收费作品，试看6分钟，请购买观看";
        SpannableString contentSpan = new SpannableString(bugContent);
        // Colors the last four characters of the message, so the span starts at length minus 4.
        // The six-minute trial named in the text matches the 360-second check in setVideoListener.
        contentSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ffca28")), bugContent.length() - 4, bugContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        buy_msg.setText(contentSpan);

        //屏幕常亮
        aliyunVodPlayer.setKeepScreenOn(true);
        // Cache directory on external storage, the reason WRITE_EXTERNAL_STORAGE is requested; the
        // duration argument 60 * 60 is 3600.
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache";
        //设置缓存路径、时长、大小
        aliyunVodPlayer.setPlayingCache(false, sdDir, 60 * 60, 300);
        // 设置主题
        aliyunVodPlayer.setTheme(AliyunVodPlayerView.Theme.Blue);
        //设置是否循环播放
        aliyunVodPlayer.setCirclePlay(true);
        //自动播放
        aliyunVodPlayer.setAutoPlay(true);
        // 视频listener 拦截 处理
        setVideoListener();

        //开启播放器原生日志
        aliyunVodPlayer.enableNativeLog();

    }

    /**
     * 得到视频播放的收费模式
     */
    private void setIsPayMode() {
        // Pay mode is on only when charge_type is "2" and isPay is not "1". For example, "2" with
        // "0" shows the banner and turns pay mode on, "2" with "1" hides it, and "1" with anything
        // hides it.
        boolean isCharge = false;
        if ("2".equals(aliToken.getCharge_type())) {
            //付费模式
            if ("1".equals(aliToken.getIsPay())) {
                buy_msg.setVisibility(View.GONE);
            } else {
                isCharge = true;
                buy_msg.setVisibility(View.VISIBLE);
            }
        } else {
            buy_msg.setVisibility(View.GONE);
        }
        if (aliyunVodPlayer != null)
            aliyunVodPlayer.setPayMode(isCharge);
    }

    /**
     * 网络请求时间校验码
     */
    String timeAuth = "";

    /**
     * Runs StrUtil.getAuto off the calling thread, then hands the action code to the handler as
     * GO_GETTOKEN so getToken runs on the handler's thread.
     */
    private void getInternetTime(int action) {
        //开始网络请求时间，获得token
        new Thread(new Runnable() {
            @Override
            public void run() {
                timeAuth = StrUtil.getAuto();
                handler.sendMessage(handler.obtainMessage(GO_GETTOKEN, action));
            }
        }).start();
    }

    /**
     * A Handler built without a Looper binds to the Looper of the thread that constructs the
     * fragment, which is where these cases run.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ALITOKEN_CONTINUE:
                    if (aliToken != null) {

                    }
                    break;
                // Starts playback only if getToken has stored credentials.
                case ALITOKEN_PLAY:
                    if (aliToken != null) {
                        //已经存在，直接播放
                        goPlayer();
                    }
                    break;
                case GO_GETTOKEN:
                    // msg.obj is the boxed action code put there in getInternetTime, unboxed back
                    // to int for getToken.
                    getToken((Integer) msg.obj);
                    break;
                // Code 2 shows msg.obj's text as a short toast.
                case 2:
                    showToastShortTime(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Pay mode is set before prepareVidsts, so the PROGRESSING check already sees the right mode.
     * The receiver is registered once, guarded inside registerBroadCast. Requires both videoEntity
     * and aliToken to be non-null.
     */
    private void goPlayer() {
        //设置视频播放收费模式
        setIsPayMode();
        //注册 付完费 广播
        registerBroadCast();
        //设置视频换UUID和播放Auth
        AliyunVidSts vidSts = new AliyunVidSts();
        vidSts.setVid(videoEntity.getAliyun_videoId());
        vidSts.setAcId(aliToken.getAccesskeyid());
        vidSts.setAkSceret(aliToken.getAccesskeysecret());
        vidSts.setSecurityToken(aliToken.getSecuritytoken());
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.prepareVidsts(vidSts);
            // Inline mode hides the title bar back button and title; updatePlayerViewMode shows
            // them in full layout and hides them again when leaving it.
            aliyunVodPlayer.getmControlView().getmTitlebarBackBtn().setVisibility(View.GONE);
            aliyunVodPlayer.getmControlView().getmTitlebarText().setVisibility(View.GONE);
        }
    }


    /**
     * Posts the timestamp, the panel id and the video's play type. When the response's result is
     * true, it stores the parsed token, marks data as loaded, and sends the action code back to
     * the handler (ALITOKEN_PLAY leads to goPlayer). A false result leaves everything unchanged.
     */
    private void getToken(int action) {
        new MyRequest("https://www.video-host.example/appuservideo/STSToken", HttpMethod.POST, getMyActivity()).setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("number", timeAuth)
                .addStringParameter("type", "3")
                .addStringParameter("video_id", panelsContentEntity.getId())
                .addStringParameter("play_type", videoEntity.getType())
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSONObject.parseObject(response);
                        if (obj.getBooleanValue("result")) {
                            aliToken = JSON.parseObject(obj.getString("data"), AliyunTokenEntity.class);
                            hadLoadData = true;
                            handler.sendEmptyMessage(action);
                        }
                    }
                });
    }


    /**
     * Returns false and toggles the full-screen button whenever a player exists; returns true only
     * when the player is null, for example after onDestroy.
     */
    @Override
    public boolean onMyBackPressed() {
        //全屏播放时退出全屏
        boolean backPressfinishi = true;
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.clickFullBtn();
            backPressfinishi = false;
        }
        return backPressfinishi;
    }

    /**
     * Wires the player callbacks; requires aliyunVodPlayer and buy_msg to be set, which
     * initAliyunPlayerView does first.
     */
    private void setVideoListener() {
        aliyunVodPlayer.setAliyunPlayI(new AliyunPlayI() {
            @Override
            public void callBack(AliyunPlayEventType type, Object object) {
                switch (type) {
                    // On a switch from Wi-Fi to mobile data, a dialog lets the user continue
                    // playback or stop the player.
                    case ONWIFITO4G:
                        //wifi转4g的dialog
                        ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", (getString(R.string.alivc_net_state_mobile)), "继续播放", new DialogCallBackAbstract() {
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
                    case PROGRESSING:
                        // The progress object is read as milliseconds and divided down to seconds.
                        // For example, 359999 gives 359 and keeps playing, while 360000 gives 360
                        // and pauses. Every tick past the limit pauses again, but the payment
                        // screen opens only once.
                        if (aliyunVodPlayer.isPayMode() && StrUtil.getZeroInt(object.toString()) / 1000 >= 360) {
                            aliyunVodPlayer.pause();
                            if (!hadJumpPayVideoCharge)
                                goToPayVideoCharge();
                        }
                        break;
                }
            }
        });

        //点击 购买提示语，跳转购买界面
        buy_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPayVideoCharge();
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
            public void onError(int i, int i1, String errorMsg) {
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
        // With circular play on, each new loop is paused at its start.
        aliyunVodPlayer.setOnCircleStartListener(new IAliyunVodPlayer.OnCircleStartListener() {
            @Override
            public void onCircleStart() {
                //循环播放开始回调
                aliyunVodPlayer.pause();
            }
        });
        aliyunVodPlayer.setOnPlayStateBtnClickListener(new AliyunVodPlayerView.OnPlayStateBtnClickListener() {
            @Override
            public void onPlayBtnClick(IAliyunVodPlayer.PlayerState playerState) {
                switch (playerState) {
                    case Stopped:
                        if ("2".equals(videoEntity.getUpload_type())) {
                        }
                }
            }
        });
        // The screen-mode button relays to updatePlayerViewMode, which picks a layout from the
        // player's current mode.
        aliyunVodPlayer.setOnScreenModeClickListener(new ControlView.OnScreenModeClickListener() {
            @Override
            public void onClick() {
                updatePlayerViewMode();
            }
        });
    }

    /**
     * Sets the flag before starting the activity. The payment screen gets the video id, type "3"
     * (the same type used in the requests), the uploader id, and the broadcast action to send when
     * payment succeeds.
     */
    private void goToPayVideoCharge() {
        hadJumpPayVideoCharge = true;
        Intent intent = new Intent(getMyActivity(), HistoryMuseumTicketStandardActivity.class);
        intent.putExtra("event_id", videoEntity.getVideo_id());
        intent.putExtra("title", "支付");
        intent.putExtra("type", "3");
        intent.putExtra("userID", videoEntity.getAccount_id());
        intent.putExtra("BroadcastReceiver", videoChargePayOkBroadCast);
        myStartActivity(intent);
    }

    @Override
    public void onMyRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // An empty result array, which can happen when the request is interrupted, counts
                // as a denial.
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

    void initData() {

    }

    void addListener() {

    }

    /**
     * Requests details only when no usable record is held; otherwise it goes straight to goToPlay.
     * A false result shows a toast; transport errors use the request's own error message.
     */
    public void getVideoData() {
        if (videoEntity == null || StrUtil.isEmpty(videoEntity.getVideo_id())) {
            new MyRequest("http://www.video-host.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setProgressMsg("获取数据中．．")
                    .setOtherErrorShowMsg("视频获取失败")
                    .addStringParameter("video_id", panelsContentEntity.getId())
                    .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()) == null ? "" : DataCache.getUser(getMyContext()).getSys_account_id())
                    .addStringParameter("type", "3")
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            JSONObject obj = JSONObject.parseObject(response);
                            if (obj.getBooleanValue("result")) {
                                videoEntity = JSON.parseObject(obj.getString("data"), VideoEntity.class);
                                goToPlay();
                            } else {
                                showToastShortTime("数据有误");
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean isOnCallback) {
                            super.onError(throwable, isOnCallback);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        } else {
            goToPlay();
        }
    }

    /**
     * Routes by videoEntity type: "2" embeds the external URL in a web fragment and hides the
     * player and banner. Any other type shows the player, provided video_status permits playback.
     */
    private void goToPlay() {
        if (videoEntity != null && !StrUtil.isEmpty(videoEntity.getVideo_id())) {
            if ("2".equals(videoEntity.getType())) {
                //播放第三方视频
                if (!StrUtil.isEmpty(videoEntity.getVideo_refer_url())) {
                    // Uses the host activity's fragment manager, so the host must be an
                    // AppCompatActivity. The new fragment is added into container_framelayout
                    // inside this fragment's layout.
                    FragmentManager mFragmentManager = ((AppCompatActivity) getMyActivity()).getSupportFragmentManager();
                    FragmentTransaction ft = mFragmentManager.beginTransaction();
                    Bundle mBundle = new Bundle();
                    ft.add(R.id.container_framelayout, mAgentWebFragment = SmartRefreshWebFragment.getInstance(mBundle), SmartRefreshWebFragment.class.getName());
                    // url_key goes into the same Bundle instance passed to getInstance, after that
                    // call and before commit.
                    mBundle.putString("url_key", videoEntity.getVideo_refer_url());
                    ft.commit();
                    mFrameLayout.setVisibility(View.VISIBLE);
                    aliyunVodPlayer.setVisibility(View.GONE);
                    buy_msg.setVisibility(View.GONE);
                } else {
                    showToastShortTime("视频地址错误，无法播放视频");
                }
            } else {
                //播放自传视频
                mFrameLayout.setVisibility(View.GONE);
                aliyunVodPlayer.setVisibility(View.VISIBLE);
                buy_msg.setVisibility(View.GONE);
                // The default branch covers status 1 and any value not listed; for example, 8
                // would also start playback.
                int video_status = StrUtil.getZeroInt(videoEntity.getVideo_status());
                switch (video_status) {
                    case 0:
                        //0代表删除,1正常,2上传未完成,3转码中,4转码失败,5审核中,6屏蔽,7上传完成转码未完成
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
                    default://1正常
                        //获取服务器时间，开始播放
                        getInternetTime(ALITOKEN_PLAY);
                        break;
                }
            }
        } else {
            showToastShortTime("数据有误，无法播放");
        }
    }

    @Override
    public void onMyWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onSearch(String s) {

    }

    @Override
    public void addItemObject(Object obj) {

    }


    /**
     * Chooses a layout from the player's current screen mode. callBackObjectI, when set, is told
     * true for the inline layout and false for the full layout.
     */
    private void updatePlayerViewMode() {
        if (aliyunVodPlayer != null) {
            AliyunScreenMode orientation = aliyunVodPlayer.getmCurrentScreenMode();
            if (orientation != AliyunScreenMode.Full) {
                if (callBackObjectI != null)
                    callBackObjectI.onCallBack(true);
                aliyunVodPlayer.setSystemUiVisibility(0);
                ScreenUtil.setStatusBar(getMyActivity(), false, -703677, false);
                ScreenUtil.setStatusBarShowOrHide(true, getMyActivity());

                android.support.constraint.ConstraintLayout.LayoutParams aliVcVideoViewLayoutParams = (android.support.constraint.ConstraintLayout.LayoutParams) aliyunVodPlayer.getLayoutParams();
                // Inline player height is 14/16 of the screen width; for example, a width of 1080
                // gives 945.
                aliVcVideoViewLayoutParams.height = MyApplication.screenWidth * 14 / 16;
                aliVcVideoViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                aliyunVodPlayer.setLayoutParams(aliVcVideoViewLayoutParams);
                LinearLayout.LayoutParams smallSLp = (LinearLayout.LayoutParams) main_scroll.getLayoutParams();
                // Restores the height saved when the full layout was applied, or MATCH_PARENT if
                // it never was.
                smallSLp.height = mainScrollHeight;
                main_scroll.setLayoutParams(smallSLp);
                aliyunVodPlayer.getmControlView().getmTitlebarBackBtn().setVisibility(View.GONE);
                aliyunVodPlayer.getmControlView().getmTitlebarText().setVisibility(View.GONE);

                // Scrolling is turned back on inline; the full layout turns it off.
                main_scroll.setNeedScroll(true);

            } else {
                if (callBackObjectI != null)
                    callBackObjectI.onCallBack(false);

                ScreenUtil.setStatusBar(getMyActivity(), true, -703677, false);
                ScreenUtil.setStatusBarShowOrHide(false, getMyActivity());
                ScreenUtil.hintKbTwo(getMyActivity());

                LinearLayout.LayoutParams mainSLp = (LinearLayout.LayoutParams) ((LinearLayout.LayoutParams) main_scroll.getLayoutParams());
                // Saves the current height before overwriting it, so the inline branch can restore
                // it; the full height becomes the screen width, for example 1080.
                mainScrollHeight = mainSLp.height;
                mainSLp.height = MyApplication.screenWidth;
                mainSLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                main_scroll.setLayoutParams(mainSLp);
                main_scroll.setNeedScroll(false);

                // In the full layout the player fills its parent, and its title bar back button
                // and title become visible.
                android.support.constraint.ConstraintLayout.LayoutParams aliVcVideoViewLayoutParams = (android.support.constraint.ConstraintLayout.LayoutParams) (android.support.constraint.ConstraintLayout.LayoutParams) aliyunVodPlayer.getLayoutParams();
                aliVcVideoViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                aliVcVideoViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                aliyunVodPlayer.setLayoutParams(aliVcVideoViewLayoutParams);
                aliyunVodPlayer.getmControlView().getmTitlebarBackBtn().setVisibility(View.VISIBLE);
                aliyunVodPlayer.getmControlView().getmTitlebarText().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True only for a fixed list of device codes, compared case-insensitively; two entries also
     * require a matching manufacturer. The result is logged before it is returned.
     */
    protected boolean isStrangePhone() {
        boolean isStrangePhone = "mx5".equalsIgnoreCase(Build.DEVICE)
                || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(Build.DEVICE)
                || "hwH60-L02".equalsIgnoreCase(Build.DEVICE)
                || "hermes".equalsIgnoreCase(Build.DEVICE)
                || ("V4".equalsIgnoreCase(Build.DEVICE) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER))
                || ("m1metal".equalsIgnoreCase(Build.DEVICE) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER));
        VcPlayerLog.e("lfj1115 ", " Build.Device = " + Build.DEVICE + " , isStrange = " + isStrangePhone);
        return isStrangePhone;
    }

    /**
     * 注册 视频付完款 通知的广播接收者
     */
    protected void registerBroadCast() {
        // The receiver is created once, guarded by the null check, so repeated goPlayer calls do
        // not stack registrations.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(videoChargePayOkBroadCast);
        if (myBroadcastReceiver == null) {
            myBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
                @Override
                public void labelOnReceive(Context context, Intent intent) {
                    // Acts only on the matching action with a non-empty "id" extra. It marks the
                    // token as paid, so setIsPayMode hides the banner and turns pay mode off
                    // before playback resumes.
                    if (intent.getAction().equals(videoChargePayOkBroadCast) && !StrUtil.isEmpty(intent.getStringExtra("id"))) {
                        if (aliyunVodPlayer != null) {
                            aliToken.setIsPay("1");
                            setIsPayMode();
                            aliyunVodPlayer.getmGestureView().show();
                            aliyunVodPlayer.onResume();
                        }
                    }
                }
            }, getMyContext());
            // If no context is available, the receiver is created but not registered; the non-null
            // field then skips later registration attempts.
            if (getMyContext() != null) {
                getMyContext().registerReceiver(myBroadcastReceiver, intentFilter);
            }
        }
    }


    /**
     * Pauses playback whenever the fragment becomes invisible.
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (aliyunVodPlayer != null)
            aliyunVodPlayer.pause();
    }

    /**
     * The player is released and nulled, so later null checks skip it. Unregistering is wrapped
     * because Android throws IllegalArgumentException for a receiver that was never registered.
     */
    @Override
    public void onDestroy() {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.onDestroy();
            aliyunVodPlayer = null;
        }
        if (myBroadcastReceiver != null) {
            try {
                getMyContext().unregisterReceiver(myBroadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

}
