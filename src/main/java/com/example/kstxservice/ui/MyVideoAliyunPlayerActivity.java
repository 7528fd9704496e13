/*
 * Plays a single video from a VOD player that sits inside the header of a pull-to-refresh comment
 * list, with reward, follow, share, edit, set and delete actions around it. Nothing is built until
 * write-storage permission is held; initDataAfterInitRequestPermissions then inflates the views,
 * reads the VideoEntity from the intent, wires listeners, loads comments and counters, configures
 * the player and starts the token chain. That chain computes a value on a worker thread, posts
 * GO_GETTOKEN to the main-thread handler, requests an STS token, stores it in aliToken and posts
 * ALITOKEN_PLAY so goPlayer can prepare playback. Paid videos not yet bought play for 360 seconds,
 * then pause and open a payment page. The payment result, reward changes, comment changes, edits
 * and shares come back as broadcasts that update entity and aliToken and redraw the labels.
 * Orientation changes hide or show everything except the player.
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
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.aliyun.widget.AliyunVodPlayerView;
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

public class MyVideoAliyunPlayerActivity extends BaseAppCompatActivity implements WbShareCallback {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * any other code is ignored there.
     */
    public static final int REQUEST_PERMISSION = 0;

    private View share_include;
    private TextView desc;
    ConstraintLayout reward_rl;
    private TextView like_tv;
    private TextView likes_total_num;
    LinearLayout personl_ll;
    private ImageView user_img;
    private TextView user_name;
    private TextView user_desc;
    private TextView isAttention;
    private TextView all_comments_msg;
    private ConstraintLayout comments_rl;
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    View headerView;
    private ImageButton edit;
    private ImageButton set;
    private ConstraintLayout all_comments_cl_msg;
    View comments_il;
    View comments_like_share_il;
    List<UserEntity> rewardPernol;
    private MyTopBar topBar;
    private HintPopupWindow hintPopupWindow;
    /**
     * Read from the "ispublic" extra. True means a viewer's page: the top bar shows an icon that
     * opens sharing and edit/set stay hidden. False means an owner's page: the top bar shows a
     * menu and the edit button is visible.
     */
    boolean isPublic = false;

    /**
     * Action name handed to RewardActivity as its "BroadcastReceiver" extra and registered in
     * registerBroadCast; when that broadcast arrives with a non-empty "id", the reward list and
     * count are reloaded.
     */
    public static String videoRewardPayOkBroadCast = "videoRewardPayOkBroadCast";
    ShareListener shareListener;
    /**
     * Owns the comment list, the refresh delegate and the like/comment/share counter strip; it is
     * created in setRecyclerViewAdapter and must exist before executeMyMoreMethod, setCommentsNum
     * or setScreenDirectionViewSHowOrHide run.
     */
    CommetsBGAImplantHelper commetsBGAImplantHelper;
    private WbShareHandler shareHandler;
    /**
     * Built once in initShare from the entity's description and cover; every share path reuses it,
     * so a later edit of the description does not change what is shared.
     */
    ShareUtils.ShareBean shareBean;
    private IWXAPI api;
    private Tencent mTencent;
    protected float downY = -1;
    /**
     * Written by the worker thread in getInternetTime before it posts GO_GETTOKEN, then sent as
     * the "number" parameter of the token request; posting after the write lets the handler see
     * the new value.
     */
    String timeAuth = "";

    /**
     * Found inside headerView, so the player scrolls with the comment list. It is set to null in
     * onDestroy, and every null check on it guards calls that can arrive after that.
     */
    private AliyunVodPlayerView aliyunVodPlayer;

    /**
     * Purchase banner; initMyData hides it and only setIsPayMode shows it, once a token has been
     * received.
     */
    private TextView buy_msg;
    View blank1;
    View blank2;
    View blank3;
    View blank4;
    View blank5;

    /**
     * Comes from the "data" parcelable extra with no null check, so every later method assumes it
     * is present. Network callbacks and broadcasts replace or change it, and the labels read their
     * counters from it.
     */
    private VideoEntity entity;

    @Override
    protected void setView() {
        // Only starts the permission check; the content view is set later in
        // initDataAfterInitRequestPermissions, so the screen stays empty until permission is
        // settled.
        initRequestPermissions();
    }

    @Override
    protected void onPreSuperOnCreate() {
        // The same screen-capture block is applied again from updatePlayerViewMode each time the
        // portrait layout is restored.
        inputJackingPageInFullScreent();//不可截屏
    }

    /**
     * On SDK levels above 21 the write-storage permission is checked first: if it is missing, an
     * asynchronous request is made and initialisation waits for onRequestPermissionsResult. If it
     * is held, or on older levels, initialisation runs at once. Either way
     * initDataAfterInitRequestPermissions runs exactly once on success.
     */
    private void initRequestPermissions() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        if (Build.VERSION.SDK_INT > 21) {
            if (ContextCompat.checkSelfPermission(getMyContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getMyActivity(), permissions, REQUEST_PERMISSION);
            } else {
                //执行初始化操作
                initDataAfterInitRequestPermissions();
            }
        } else {
            //执行初始化操作
            initDataAfterInitRequestPermissions();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // Only the first result is read, matching the single permission requested. An
                // empty result array, as when the prompt is cancelled, counts as a denial: the
                // user gets a toast and the activity finishes without building its views.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //执行初始化操作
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
     * The order is required. setContentView must come before initMyView's lookups. initMyView
     * binds the views that initMyData writes to. initMyData creates the comment helper that
     * addMyLisener and executeMyMoreMethod use. The player is configured before the token chain,
     * which ends in goPlayer, is started.
     */
    public void initDataAfterInitRequestPermissions() {
        setContentView(R.layout.activity_my_video_aliyun_player);
        initMyView();
        initMyData();
        addMyLisener();
        executeMyMoreMethod();
        initAliyunPlayerView();
        getInternetTime(ALITOKEN_PLAY);
        getRewardNum();
    }

    /**
     * The cache directory is on external storage, which is why storage permission is demanded
     * before this runs. The numeric arguments are 60 * 60 = 3600 and 300, and the first argument
     * is false. Circular play and auto-play set here affect onCircleStart and the start of
     * playback after prepareVidsts.
     */
    private void initAliyunPlayerView() {
        aliyunVodPlayer.setKeepScreenOn(true);
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache";
        aliyunVodPlayer.setPlayingCache(false, sdDir, 60 * 60, 300);
        aliyunVodPlayer.setTheme(AliyunVodPlayerView.Theme.Blue);
        // 设置为循环播放
        aliyunVodPlayer.setCirclePlay(true);
        // 设置自动播放
        aliyunVodPlayer.setAutoPlay(true);
        setVideoListener();
        aliyunVodPlayer.enableNativeLog();
    }

    /**
     * While the player exists, the key press goes to the player view's full-screen button and
     * super.onBackPressed is not called. The default behaviour only returns once onDestroy has
     * cleared the player reference.
     */
    @Override
    public void onBackPressed() {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.clickFullBtn();
        } else {
            super.onBackPressed();
        }
    }

    private void setVideoListener() {

        // Custom player events are routed through this one callback; object holds the event
        // payload, whose type depends on the event.
        aliyunVodPlayer.setAliyunPlayI(new AliyunPlayI() {
            @Override
            public void callBack(AliyunPlayEventType aliyunPlayEventType, Object object) {
                switch (aliyunPlayEventType) {
                    case PROGRESSING:
                        // The payload is the position in milliseconds, divided by 1000 to get
                        // seconds; 360 seconds matches the six-minute preview in the purchase
                        // text. For example, "361500" gives 361, which pauses playback. Pausing
                        // repeats on every progress event past the limit, but the payment page
                        // opens only the first time.
                        if (aliyunVodPlayer.isPayMode() && StrUtil.getZeroInt(object.toString()) / 1000 >= 360) {
                            aliyunVodPlayer.pause();
                            // The flag is set inside goToPayVideoCharge and never cleared in this
                            // class, so after that first jump the page reopens only when the user
                            // taps buy_msg.
                            if (!hadJumpPayVideoCharge) {
                                goToPayVideoCharge();
                            }
                        }
                        break;
                    case ONWIFITO4G:
                        // Shown when the connection switches from Wi-Fi to mobile data. Continuing
                        // resumes playback; exiting stops the player and finishes the activity.
                        ConnectSetDialog.showCustom(getMyActivity(), "温馨提示",
                                getString(R.string.alivc_net_state_mobile), "继续播放", new DialogCallBackAbstract() {
                                    @Override
                                    public void onClick(AlertDialog dialog) {
                                        super.setCancelCallBack(dialog);
                                        //继续播放
                                        aliyunVodPlayer.continuePlay();
                                    }
                                }, "退出播放", new DialogCallBackAbstract() {
                                    @Override
                                    public void onClick(AlertDialog dialog) {
                                        super.setCancelCallBack(dialog);
                                        //退出播放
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

        //设置第一帧显示监听
        aliyunVodPlayer.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
            }
        });
        //设置错误监听
        aliyunVodPlayer.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int code, int extra, String msg) {

            }
        });
        //设置播放完成监听
        aliyunVodPlayer.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {

            }
        });
        //设置seek完成监听
        aliyunVodPlayer.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {

            }
        });
        //设置停止完成监听
        aliyunVodPlayer.setOnStoppedListener(new IAliyunVodPlayer.OnStoppedListener() {
            @Override
            public void onStopped() {
            }
        });
        //设置切换清晰度监听
        aliyunVodPlayer.setOnChangeQualityListener(new IAliyunVodPlayer.OnChangeQualityListener() {
            @Override
            public void onChangeQualitySuccess(String s) {

            }

            @Override
            public void onChangeQualityFail(int i, String s) {

            }
        });

        // Circular play is switched on in initAliyunPlayerView, so each time playback loops back
        // to the start it is paused and waits for the user instead of replaying. The null check
        // covers events that arrive after onDestroy.
        aliyunVodPlayer.setOnCircleStartListener(new IAliyunVodPlayer.OnCircleStartListener() {
            @Override
            public void onCircleStart() {
                if (aliyunVodPlayer != null) {
                    aliyunVodPlayer.pause();
                }
            }
        });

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

    /**
     * Compares the on-screen top of the player with the top of the refresh layout, reusing one
     * array for both reads; each value is copied out before the array is overwritten. For example,
     * both at 200 gives true, while a player scrolled up to -150 gives false.
     */
    protected boolean isAliyunVodPlayerViewToTop() {
        int[] localtionScreen = new int[2];
        mRefreshLayout.getLocationOnScreen(localtionScreen);
        int mmRefreshLayoutOnScreenY = localtionScreen[1];

        aliyunVodPlayer.getLocationOnScreen(localtionScreen);
        int aliyunVodPlayerOnScreenY = localtionScreen[1];

        return aliyunVodPlayerOnScreenY >= mmRefreshLayoutOnScreenY;
    }


    /**
     * Most views are looked up in headerView, which is inflated with no parent and later handed to
     * the comment helper as the list header; findViewById on the activity would not find them.
     * Only the list, the refresh layout, edit and set belong to the activity layout itself.
     */
    protected void initMyView() {
        comments_il = findViewById(R.id.comments_il);
        comments_like_share_il = findViewById(R.id.comments_like_share_il);

        headerView = android.view.View.inflate(getMyContext(), R.layout.activity_myaliyun_video_header, null);
        desc = headerView.findViewById(R.id.desc);
        reward_rl = headerView.findViewById(R.id.reward_rl);
        like_tv = headerView.findViewById(R.id.like_tv);
        likes_total_num = headerView.findViewById(R.id.likes_total_num);
        personl_ll = headerView.findViewById(R.id.personl_ll);
        user_img = headerView.findViewById(R.id.user_img);
        user_name = headerView.findViewById(R.id.user_name);
        user_desc = headerView.findViewById(R.id.user_desc);
        isAttention = headerView.findViewById(R.id.isAttention);
        share_include = headerView.findViewById(R.id.share_include);
        all_comments_cl_msg = headerView.findViewById(R.id.all_comments_cl_msg);
        all_comments_msg = headerView.findViewById(R.id.all_comments_msg);
        comments_rl = headerView.findViewById(R.id.comments_rl);

        buy_msg = headerView.findViewById(R.id.buy_msg);
        aliyunVodPlayer = headerView.findViewById(R.id.video_view);
        blank1 = headerView.findViewById(R.id.blank1);
        blank2 = headerView.findViewById(R.id.blank2);
        blank3 = headerView.findViewById(R.id.blank3);
        blank4 = headerView.findViewById(R.id.blank4);
        blank5 = headerView.findViewById(R.id.blank4);

        recyclerView = findViewById(R.id.recyclerView);
        mRefreshLayout = findViewById(R.id.refreshLayout);

        edit = findViewById(R.id.edit);
        set = findViewById(R.id.set);
    }

    /**
     * With flg true (portrait) all detail views are shown; with false (landscape) everything but
     * the player is hidden. The reward row also needs entity reward "1" to appear. set is hidden
     * in every case, and edit can appear only on an owner's page.
     */
    private void setScreenDirectionViewSHowOrHide(boolean flg) {
        topBar.setVisibility(flg ? View.VISIBLE : View.GONE);
        desc.setVisibility(flg ? View.VISIBLE : View.GONE);
        if ("1".equals(entity.getReward())) {
            reward_rl.setVisibility(flg ? View.VISIBLE : View.GONE);
        } else {
            reward_rl.setVisibility(View.GONE);
        }
        user_name.setVisibility(flg ? View.VISIBLE : View.GONE);
        user_desc.setVisibility(flg ? View.VISIBLE : View.GONE);
        user_img.setVisibility(flg ? View.VISIBLE : View.GONE);
        isAttention.setVisibility(flg ? View.VISIBLE : View.GONE);
        blank1.setVisibility(flg ? View.VISIBLE : View.GONE);
        blank2.setVisibility(flg ? View.VISIBLE : View.GONE);
        blank3.setVisibility(flg ? View.VISIBLE : View.GONE);
        blank4.setVisibility(flg ? View.VISIBLE : View.GONE);
        blank5.setVisibility(flg ? View.VISIBLE : View.GONE);
        // The footer comes from commetsBGAImplantHelper, so this method must not run before
        // setRecyclerViewAdapter; updatePlayerViewMode ensures this by doing nothing while the
        // player view is still null.
        commetsBGAImplantHelper.getFootView().setVisibility(flg ? View.VISIBLE : View.GONE);
        all_comments_cl_msg.setVisibility(flg ? View.VISIBLE : View.GONE);
        comments_il.setVisibility(flg ? View.VISIBLE : View.GONE);
        share_include.setVisibility(flg ? View.VISIBLE : View.GONE);
        comments_like_share_il.setVisibility(flg ? View.VISIBLE : View.GONE);
        if (isPublic) {
            set.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
        } else {
            set.setVisibility(View.GONE);
            edit.setVisibility(flg ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Everything below reads entity, so the "data" extra has to be present. The top bar is set up
     * before the set/edit visibility because its right-button style also depends on isPublic.
     */
    protected void initMyData() {
        entity = getMyIntent().getParcelableExtra("data");
        isPublic = getMyIntent().getBooleanExtra("ispublic", false);
        initTopBar();
        if (isPublic) {
            set.setVisibility(View.GONE);
            edit.setVisibility(android.view.View.GONE);
        } else {
            set.setVisibility(View.GONE);
            edit.setVisibility(android.view.View.VISIBLE);
        }
        // Starts empty and is filled by getRewardNum, which replaces the whole list only when the
        // server returns at least one user.
        rewardPernol = new ArrayList<>();
        setRecyclerViewAdapter();
        desc.setText(entity.getVideo_desc());
        user_desc.setText(entity.getSys_desc());
        user_name.setText(entity.getNickname());

        GlideUtil.setImgCircle(user_img, getMyContext(), entity.getUser_img(), R.drawable.user_img);
        setCommentsNum();
        if ("1".equals(entity.getReward())) {
            reward_rl.setVisibility(View.VISIBLE);
        } else {
            reward_rl.setVisibility(View.GONE);
        }
        // The banner starts hidden whatever the charge state, because pay mode is not known until
        // the token response is handled by setIsPayMode.
        buy_msg.setVisibility(View.GONE);
        String bugContent = "本作品为天下史馆收费作品，试看6分钟，请购买观看";
        SpannableString contentSpan = new SpannableString(bugContent);
        // The colour span runs from length - 4 to length, so only the last four characters, the
        // call to buy, are highlighted and the rest keep the default colour.
        contentSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ffca28")), bugContent.length() - 4, bugContent.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        buy_msg.setText(contentSpan);
        initShare();
    }

    /**
     * Creates the WeChat API handle, the QQ Tencent instance and the Weibo share handler, then
     * fills shareBean from entity. The ShareBean is built as an inner-class instance of a new
     * ShareUtils object.
     */
    public void initShare() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Tencent类是SDK的主要实现类，开发者可通过Tencent类访问腾讯开放的OpenAPI。
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        shareListener = new ShareListener(this);
        shareHandler = new WbShareHandler(getMyActivity());
        shareHandler.registerApp();
        shareBean = new ShareUtils().new ShareBean();
        // The title is cut to at most 50 characters by subStrFromStartByCountForNoEnter; the
        // description keeps the full text.
        shareBean.setTitle(StrUtil.subStrFromStartByCountForNoEnter(entity.getVideo_desc(), 50));
        shareBean.setDesc(entity.getVideo_desc());
        shareBean.setShareUrl("http://www.video-service.example/appuservideo/shareVideo/");
        List<String> imgUrlsList = new ArrayList<>();
        // The cover path is used both as the single entry of the image list and as the main image,
        // and the app logo is set as the local fallback.
        String imgUrlStr = entity.getVideo_cover_path();
        imgUrlsList.add(imgUrlStr);
        shareBean.setImageUrls(imgUrlsList);
        shareBean.setImgUrl(imgUrlStr);
        shareBean.setDefaultLocalRes(R.drawable.logo);

        // Type "4" is the same code passed to every ShareUtils call and checked on incoming share
        // broadcasts, so points and counters link to this video.
        shareListener.setEvent_id(entity.getVideo_id());
        shareListener.setSys_account_id(getUserID());
        shareListener.setType("4");
    }

    private void initTopBar() {
        topBar = findViewById(R.id.topBar);

        // The right button is an icon on viewers' pages and a text menu on owners' pages;
        // rightLayoutClick follows the same isPublic split.
        if (isPublic) {
            topBar.setRightImgBgResourceIDSecondSize(R.drawable.set_tree_ellipsis);
        } else {
            topBar.setRightTitleStr("操作");
        }
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                // Viewers go straight to the share sheet; owners get the popup menu, anchored on
                // the top bar's right area.
                if (isPublic) {
                    share();
                } else {
                    showMorePopueWindow(topBar.getRight_ll());
                }
            }

        });
    }

    /**
     * Styles the refresh header, then builds the comment helper for this video's comments. The
     * helper is seeded with the stored comment count and becomes the refresh delegate, so pulling
     * down and loading more are handled by the helper, not by this activity.
     */
    private void setRecyclerViewAdapter() {
        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getMyContext(), false);
        moocStyleRefreshViewHolder.setOriginalImage(R.drawable.refresh_57);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.red);
        mRefreshLayout.setRefreshViewHolder(moocStyleRefreshViewHolder);
        commetsBGAImplantHelper = new CommetsBGAImplantHelper(getMyContext(), getMyActivity(), recyclerView, CommonCommentsActivity.TYPE_VIDEO, entity.getVideo_id());
        commetsBGAImplantHelper.setCurrentServerDBHadNums(StrUtil.getZeroInt(entity.getNum()));
        commetsBGAImplantHelper.setmRefreshLayout(mRefreshLayout);
        commetsBGAImplantHelper.setComments_il(comments_il);
        commetsBGAImplantHelper.setComments_like_share_il(comments_like_share_il);
        mRefreshLayout.setDelegate(commetsBGAImplantHelper);
        // Type 100 adds the payload to the stored count, 101 subtracts it and 102 replaces it.
        // Starting from "5": 100 with 2 gives "7", 101 with 1 gives "4", 102 with 9 gives "9".
        // Other types change nothing but still redraw the labels. The payload must be an Integer,
        // or the cast throws.
        commetsBGAImplantHelper.setOnCallBackTypeLisenter(new OnCallBackTypeLisenter() {
            @Override
            public void callBack(Object object, int type) {
                switch (type) {
                    case 100:
                        entity.setNum((StrUtil.getZeroInt(entity.getNum()) + ((int) object)) + "");
                        break;
                    case 101:
                        entity.setNum((StrUtil.getZeroInt(entity.getNum()) - ((int) object)) + "");
                        break;
                    case 102:
                        entity.setNum(((int) object) + "");
                        break;
                }
                setCommentsNum();
            }
        });
        // headerView, which holds the player and all the detail views, is handed over last, after
        // the callbacks are in place; the shown code adds it to the screen nowhere else.
        commetsBGAImplantHelper.setAdater(headerView);
    }

    protected void addMyLisener() {
        comments_rl.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                CommonCommentsActivity.jumpPage(getMyContext(), entity.getVideo_id(), CommonCommentsActivity.TYPE_VIDEO, null);
            }
        });

        set.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                goSetPage();
            }
        });

        edit.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                goEdit();
            }
        });

        headerView.findViewById(R.id.weixin).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                shareToWeiXin();
            }
        });

        headerView.findViewById(R.id.weixin_friends).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                shareToWeiXinCircle();
            }
        });

        headerView.findViewById(R.id.more_share).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                share();
            }
        });

        user_img.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                goToPersonalHomePage();
            }
        });

        user_name.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                goToPersonalHomePage();
            }
        });

        user_desc.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                goToPersonalHomePage();
            }
        });

        like_tv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The check and the launch run on a new thread. Rewards need the author's account
                // id and a logged-in user, with userIsNull(true) deciding the login part. The
                // "BroadcastReceiver" extra names the action that RewardActivity's result comes
                // back on.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (entity != null && !StrUtil.isEmpty(entity.getAccount_id())) {
                            if (!userIsNull(true)) {
                                Intent intent = new Intent(getMyContext(), RewardActivity.class);
                                intent.putExtra("userID", entity.getAccount_id());
                                intent.putExtra("type", PayAwayHelper.reward_type_video);
                                intent.putExtra("id", entity.getVideo_id());
                                intent.putExtra("BroadcastReceiver", videoRewardPayOkBroadCast);
                                myStartActivity(intent);
                            }
                        } else {
                            showToastShortTime("数据有误，暂时无法赞赏");
                        }
                    }
                }).start();
            }
        });

        buy_msg.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                goToPayVideoCharge();
            }
        });

        personl_ll.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Opens the full reward list for this video; event_type "3" here matches the type
                // "3" that getRewardNum sends for the same data.
                Intent intent = new Intent(getMyContext(), RewardDetailActivity.class);
                intent.putExtra("event_id", entity.getVideo_id());
                intent.putExtra("event_type", "3");
                intent.putExtra("userID", entity.getAccount_id());
                myStartActivity(intent);
            }
        });

        isAttention.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (!userIsNull(true)) {
                    // An empty video id stops the action with a toast. Otherwise the stored follow
                    // state decides: a followed author is unfollowed, and a new follow is refused
                    // when the author's account id equals the current user's id.
                    if (entity != null && StrUtil.isEmpty(entity.getVideo_id())) {
                        showToastShortTime("数据有误，请稍后再试");
                    } else {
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
    }

    /**
     * Limits the automatic jump to payment from the progress callback to one per activity
     * instance.
     */
    boolean hadJumpPayVideoCharge = false;

    /**
     * The flag is set before launching, so progress events that arrive while the page opens cannot
     * launch it again. The payment page reports back through videoChargePayOkBroadCast, which
     * registerBroadCast handles by marking the token as paid.
     */
    private void goToPayVideoCharge() {
        hadJumpPayVideoCharge = true;
        android.content.Intent intent = new android.content.Intent(getMyActivity(), HistoryMuseumTicketStandardActivity.class);
        intent.putExtra("event_id", entity.getVideo_id());
        intent.putExtra("title", "支付");
        intent.putExtra("type", PayAwayHelper.pay_project_video_charge);
        intent.putExtra("userID", entity.getAccount_id());
        intent.putExtra("BroadcastReceiver", videoChargePayOkBroadCast);
        myStartActivity(intent);
    }

    /**
     * Registered in registerBroadCast; with a non-empty "id" it ends pay mode and resumes
     * playback.
     */
    public static String videoChargePayOkBroadCast = "videoChargePayOkBroadCast";


    private void goToPersonalHomePage() {
        Intent intent = new Intent(getMyContext(), PersonalHomePageActivity.class);
        intent.putExtra("userID", entity.getAccount_id());
        myStartActivity(intent);
    }

    /**
     * The edited entity comes back on "video_broadcast_intentfilter" with "isEdit" set, and the
     * receiver then takes it as the new entity.
     */
    private void goEdit() {
        Intent intent = new Intent(getMyContext(), VideoAddEditActivity.class);
        intent.putExtra("title", "编辑视频");
        intent.putExtra("video_or_audio", PictureMimeType.ofVideo());
        intent.putExtra("data", entity);
        intent.putExtra("isEdit", true);
        myStartActivity(intent);
    }

    /**
     * Launched with getMyActivity().startActivity instead of myStartActivity; its result comes
     * back on the same video action with "set" true.
     */
    private void goSetPage() {
        Intent intent = new Intent(getMyContext(), StroyPhotoVideoAudioSetActivity.class);
        intent.putExtra("event_type", CorrelationServiceTypeEnum.SERVICE_TYPE_VIDEO.getType());
        intent.putExtra("event_id", entity.getVideo_id());
        intent.putExtra("Action", "set");
        intent.putExtra("BroadcastReceiver", "video_broadcast_intentfilter");
        getMyActivity().startActivity(intent);
    }

    /**
     * Requires setRecyclerViewAdapter to have run. Loads the comments, pushes the counters already
     * stored in entity to the helper, then asks the server for fresh counters, which getOtherInfo
     * applies when they arrive.
     */
    protected void executeMyMoreMethod() {
        commetsBGAImplantHelper.getComments();
        setLikeCommentsShare();
        getOtherInfo();
    }

    /**
     * strList and clickList are parallel: the entry at each index is labelled by the string at the
     * same index, so adding or removing an item must change both lists. Inside this method the
     * locals edit and set hide the ImageButton fields of the same names, and each action dismisses
     * the popup after it runs.
     */
    private void showMorePopueWindow(View view) {
        ArrayList<String> strList = new ArrayList<>();
        ArrayList<android.view.View.OnClickListener> clickList = new ArrayList<>();
        strList.add("编辑");
        android.view.View.OnClickListener edit = new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                goEdit();
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(edit);
        strList.add("设置");
        android.view.View.OnClickListener set = new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                goSetPage();
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(set);
        strList.add("分享");
        android.view.View.OnClickListener share = new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                share();
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(share);
        strList.add("删除");
        android.view.View.OnClickListener delete = new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // When the video is used in a note the warning is stronger, telling the user the
                // note's video will stop playing.
                String msg = "是否删除当前多媒体";
                if (entity.isIntroduced()) {
                    msg = "当前多媒体在您的记事里，如果删除，记事里的视频将播放不了，是否删除?";
                }
                ConnectSetDialog.showCustom(getMyContext(), "温馨提示", msg, "删除", new DialogCallBackAbstract() {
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
        hintPopupWindow = new HintPopupWindow(getMyActivity(), strList, clickList);
        hintPopupWindow.showPopupWindow(view);
    }

    /**
     * 删除
     */
    public void delete() {
        // Needs a logged-in user. The server message is shown whatever the result. On success a
        // broadcast with "isDelete" and the entity lets other screens drop the video, and then the
        // activity finishes; this activity's own receiver ignores that broadcast because neither
        // "isEdit" nor "set" is set.
        if (!userIsNull(true)) {
            new MyRequest("http://www.video-service.example/appuservideo/deleteVideoMessage", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("删除中..")
                    .setOtherErrorShowMsg("删除失败")
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("video_id", entity.getVideo_id())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String json) {
                            JSONObject obj = JSON.parseObject(json);
                            showToastShortTime(obj.getString("message"));
                            if (obj.getBoolean("result")) {
                                Intent intent = new Intent();
                                intent.setAction("video_broadcast_intentfilter");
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
     * Sharing is allowed only when StrUtil.canShare accepts the video's shared flag. Viewers also
     * get collect options, seeded with the current collect id and author, and a callback that
     * keeps the collect id up to date. Owners get a plain share sheet with no collect data or
     * callbacks.
     */
    public void share() {
        if (StrUtil.canShare(entity.getShared_flg(), StrUtil.VIDEO, true, getMyContext())) {
            if (isPublic) {
                ShareUtils.showShareMorePopWindow(shareBean, getMyActivity(), api, mTencent,
                        shareListener, shareHandler, getUser_2(), "4", entity.getVideo_id(),
                        true, entity.getCollect_id(), entity.getAccount_id(), new OnCallBackLisenter() {
                            @Override
                            public void callBack(Object object) {
                                // A collect stores the returned id and an uncollect stores "", so
                                // the next time the sheet opens it shows the current state.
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
                ShareUtils.showShareMorePopWindow(shareBean, getMyActivity(), api, mTencent,
                        shareListener, shareHandler, getUser_2(), "4", entity.getVideo_id(),
                        false, null, null,
                        null, null);
            }
        }
    }

    /**
     * Runs on a new thread after the same canShare gate; shareToWeiXinCircle below differs only in
     * passing 1 as the first argument.
     */
    public void shareToWeiXin() {//0 好友 1朋友圈
        if (StrUtil.canShare(entity.getShared_flg(), StrUtil.VIDEO, true, getMyContext())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ShareUtils.weiChatShare(0, getMyContext(), api, shareBean, getUser_2(), "4", entity.getVideo_id());
                }
            }).start();
        }
    }

    public void shareToWeiXinCircle() {//0 好友 1朋友圈
        if (StrUtil.canShare(entity.getShared_flg(), StrUtil.VIDEO, true, getMyContext())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ShareUtils.weiChatShare(1, getMyContext(), api, shareBean, getUser_2(), "4", entity.getVideo_id());
                }
            }).start();
        }
    }

    /**
     * Weibo reports the result to this WbShareCallback. Points are requested only for a logged-in
     * user, and the success toast is shown either way.
     */
    @Override
    public void onWbShareSuccess() {
        if (!StrUtil.isEmpty(getUserID())) {
            new ShareConnectUtils().goAddIntegral(getMyActivity(), getUserID(), entity.getVideo_id(), "4", false);
        }

        MyToast.makeText(this, "分享成功", Toast.LENGTH_LONG);
    }

    @Override
    public void onWbShareFail() {
        MyToast.makeText(this, "分享失败", Toast.LENGTH_LONG);
    }

    @Override
    public void onWbShareCancel() {
        MyToast.makeText(this, "分享取消", Toast.LENGTH_LONG);
    }

    /**
     * Passes the returned intent to the Weibo handler, which then calls onWbShareSuccess,
     * onWbShareFail or onWbShareCancel.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shareHandler.doResultIntent(intent, this);
    }

    /**
     * Sends QQ share results to shareListener; the super call keeps the base class's own result
     * handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }


    /**
     * One receiver handles every action listed here, including this class's own name. Edit/set
     * updates and comment updates are checked first, then reward, payment, share and follow in a
     * separate chain; each intent carries one action, so at most one branch in each chain can
     * match.
     */
    @Override
    protected void registerBroadCast() {
        addAutoIntentFilterAction("video_broadcast_intentfilter");
        addAutoIntentFilterAction("comments_broadcast_intentfilter");
        addAutoIntentFilterAction("comments_like_broadcast_intentfilter");
        addAutoIntentFilterAction(getMyClassName());
        addAutoIntentFilterAction(videoRewardPayOkBroadCast);
        addAutoIntentFilterAction(videoChargePayOkBroadCast);//付费视频
        addAutoIntentFilterAction("attention_broadcast_intentfilter");
        addAutoIntentFilterAction("share_broadcast_intentfilter");
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Only edit or set results replace entity, and only the description text is
                // redrawn; counters, the author block and shareBean keep their earlier values. A
                // delete broadcast has neither flag and changes nothing here.
                if (intent.getAction().equals("video_broadcast_intentfilter")) {
                    VideoEntity videoEntity = intent.getParcelableExtra("data");
                    if (videoEntity != null && !StrUtil.isEmpty(videoEntity.getVideo_id())) {
                        boolean isEdit = intent.getBooleanExtra("isEdit", false);
                        boolean isSet = intent.getBooleanExtra("set", false);
                        if (isEdit || isSet) {
                            entity = videoEntity;
                            desc.setText(entity.getVideo_desc());
                        }
                    }
                }
                // need_refresh reloads the list every time, but the stored count changes only for
                // type "1": "isAdd" adds one and "isDelete" takes one away, so a count of 3
                // becomes 4 or 2.
                if (intent.getAction().equals("comments_broadcast_intentfilter")) {
                    if (intent.getBooleanExtra("need_refresh", false)) {
                        commetsBGAImplantHelper.getComments();
                        String type = intent.getStringExtra("type");
                        if ("1".equals(type)) {
                            if (intent.getBooleanExtra("isAdd", false)) {
                                entity.setNum(StrUtil.getZeroInt(entity.getNum()) + 1 + "");
                            }
                            if (intent.getBooleanExtra("isDelete", false)) {
                                entity.setNum(StrUtil.getZeroInt(entity.getNum()) - 1 + "");
                            }
                            setCommentsNum();
                            setLikeCommentsShare();
                        }
                    }
                } else if (intent.getAction().equals("comments_like_broadcast_intentfilter")) {
                    CommentsEntity commentsEntity = intent.getParcelableExtra("data");
                    if (commentsEntity != null && !StrUtil.isEmpty(commentsEntity.getComment_id())) {
                        commetsBGAImplantHelper.getComments();
                    }
                }
                if (intent.getAction().equals(videoRewardPayOkBroadCast) && !StrUtil.isEmpty(intent.getStringExtra("id"))) {
                    getRewardNum();
                } else if (intent.getAction().equals(videoChargePayOkBroadCast) && !StrUtil.isEmpty(intent.getStringExtra("id"))) {
                    // Marks the token as paid so setIsPayMode clears pay mode and hides the
                    // banner, then resumes the player and scrolls the list back to the top so the
                    // video is in view. aliToken is non-null here whenever the payment page was
                    // opened from this screen, because pay mode is only set after a token has
                    // arrived.
                    aliToken.setIsPay("1");
                    setIsPayMode();
                    aliyunVodPlayer.onResume();
                    recyclerView.scrollTo(0, 0);
                    mRefreshLayout.scrollTo(0, 0);
                } else if (intent.getAction().equals("share_broadcast_intentfilter")) {
                    String type = intent.getStringExtra("type");
                    // Reloads counters only for a video share (type "4") of this same video, so
                    // the share count stays right after sharing through any path.
                    if ("4".equals(type) && entity.getVideo_id().equals(intent.getStringExtra("event_id"))) {
                        getOtherInfo();
                    }
                } else if (intent.getAction().equals("attention_broadcast_intentfilter")) {
                    // This local entity hides the VideoEntity field; any follow change with data
                    // triggers a counter refresh, which updates the follow button as well.
                    AttentionEntity entity = intent.getParcelableExtra("data");
                    if (entity != null) {
                        getOtherInfo();
                    }
                }
            }
        });
    }

    /**
     * Called after every change to the stored comment count. It updates the header label and also
     * pushes all counters to the helper, so the two displays stay in step.
     */
    private void setCommentsNum() {
        all_comments_msg.setText("全部评论（" + StrUtil.getZeroInt(entity.getNum()) + "）");
        setLikeCommentsShare();
    }

    /**
     * ALITOKEN_PLAY and ALITOKEN_CONTINUE are passed as the action through the token request and
     * posted back once a token arrives; GO_GETTOKEN carries that action in msg.obj.
     */
    static final int ALITOKEN_PLAY = 106;
    static final int ALITOKEN_CONTINUE = 107;
    static final int GO_GETTOKEN = 108;

    /**
     * Only StrUtil.getAuto runs on the worker thread; the token request itself is started from the
     * handler, which runs on the main thread.
     */
    private void getInternetTime(final int action) {
        //开启子线程请求网络
        new Thread(new Runnable() {
            @Override
            public void run() {
                timeAuth = StrUtil.getAuto();
                handler.sendMessage(handler.obtainMessage(GO_GETTOKEN, action));
            }
        }).start();
    }

    /**
     * Built with no looper argument while the activity is being constructed, so it is bound to the
     * main thread's looper and every case below runs on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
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
                    // The action was boxed into msg.obj by getInternetTime and is unboxed here to
                    // choose which message to post after the token arrives.
                    getToken((int) msg.obj);
                    break;
                case 2:
                    showToastShortTime(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Playback pauses whenever the activity leaves the foreground and resumes through onResume;
     * the null check covers the time before the views exist.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.pause();
        }
    }

    /**
     * Null until the first successful token response. It holds the temporary credentials plus the
     * charge type and purchase flag that setIsPayMode reads.
     */
    private AliyunTokenEntity aliToken;

    /**
     * Pay mode is set before prepareVidsts so the preview limit is in force from the first
     * progress event. The video id comes from entity and the temporary credentials from aliToken;
     * with auto-play on, playback begins once preparation ends.
     */
    private void goPlayer() {
        setIsPayMode();
        AliyunVidSts vidSts = new AliyunVidSts();
        vidSts.setVid(entity.getAliyun_videoId());
        vidSts.setAcId(aliToken.getAccesskeyid());
        vidSts.setAkSceret(aliToken.getAccesskeysecret());
        vidSts.setSecurityToken(aliToken.getSecuritytoken());
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.prepareVidsts(vidSts);
        }
    }

    /**
     * Charge type "2" with isPay "1" means a bought video: no pay mode and no banner. Charge type
     * "2" with any other isPay gives pay mode and shows the banner. Every other charge type means
     * a free video. aliToken must be non-null before this is called.
     */
    private void setIsPayMode() {
        boolean isPayMode = false;
        if ("2".equals(aliToken.getCharge_type())) {//收费
            if ("1".equals(aliToken.getIsPay())) {
                buy_msg.setVisibility(View.GONE);
            } else {
                isPayMode = true;
                buy_msg.setVisibility(View.VISIBLE);
            }
        } else {
            buy_msg.setVisibility(View.GONE);
        }
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.setPayMode(isPayMode);
        }
    }


    //获取token
    private void getToken(final int action) {
        // Sends the time value, the video id, the play type from entity and the current user id.
        // Errors are silent because the message is empty. Only a true "result" stores the token
        // and posts the chosen action; on failure nothing is posted and the player is never
        // prepared.
        new MyRequest("https://www.video-service.example/appuservideo/STSToken", HttpMethod.POST, this)
                .setNeedProgressDialog(false).setOtherErrorShowMsg("")
                .addStringParameter("number", timeAuth)
                .addStringParameter("type", "3")
                .addStringParameter("video_id", entity.getVideo_id())
                .addStringParameter("play_type", entity.getType())
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String json) {
                        JSONObject obj = JSONObject.parseObject(json);
                        if (obj.getBooleanValue("result")) {
                            aliToken = JSON.parseObject(obj.getString("data"), AliyunTokenEntity.class);
                            handler.sendEmptyMessage(action);
                        }
                    }
                });
    }


    /**
     * The player is released and its reference cleared before super.onDestroy, and this is what
     * the null checks in back handling, loop-start pausing, onResume and updatePlayerViewMode
     * depend on.
     */
    @Override
    protected void onDestroy() {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.onDestroy();
            aliyunVodPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.onResume();
        }
    }

    /**
     * Both this and window focus changes rerun the layout, so the visible views and the player
     * size follow the current orientation.
     */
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
        // The null check also makes this do nothing while the permission prompt is still open,
        // because views are only bound after permission is granted.
        if (aliyunVodPlayer != null) {
            // Portrait shows the detail views, blocks capture again and gives the player a height
            // of screenWidth * 14 / 16 at full width (-1 is MATCH_PARENT); with a width of 1080
            // that is 945 pixels. The player's own title-bar back button and title are hidden.
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setScreenDirectionViewSHowOrHide(true);
                //禁止截屏、录屏
                inputJackingPageInFullScreent();

                aliyunVodPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                ConstraintLayout.LayoutParams aliVcVideoViewLayoutParams = (ConstraintLayout.LayoutParams) aliyunVodPlayer.getLayoutParams();
                int desc_height = (desc.getLineCount() * desc.getLineHeight());
                aliVcVideoViewLayoutParams.height = MyApplication.screenWidth * 14 / 16;
                aliVcVideoViewLayoutParams.width = -1;
                aliyunVodPlayer.getmControlView().getmTitlebarBackBtn().setVisibility(View.GONE);
                aliyunVodPlayer.getmControlView().getmTitlebarText().setVisibility(View.GONE);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape hides every other view, closes the keyboard, scrolls the refresh
                // layout to the top and sets the player's height to screenWidth at full width,
                // then shows the player's own back button and title.
                setScreenDirectionViewSHowOrHide(false);
                ScreenUtil.hintKbTwo(getMyActivity());
                mRefreshLayout.scrollTo(0, 0);
                ConstraintLayout.LayoutParams aliVcVideoViewLayoutParams = (ConstraintLayout.LayoutParams) aliyunVodPlayer.getLayoutParams();
                aliVcVideoViewLayoutParams.height = MyApplication.screenWidth;
                aliVcVideoViewLayoutParams.width = -1;
                aliyunVodPlayer.setLayoutParams(aliVcVideoViewLayoutParams);
                aliyunVodPlayer.getmControlView().getmTitlebarBackBtn().setVisibility(View.VISIBLE);
                aliyunVodPlayer.getmControlView().getmTitlebarText().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns true when Build.DEVICE matches one of a fixed set of device codes, ignoring case;
     * two of those codes also need a matching manufacturer. The result is written to the player
     * log every time it is checked.
     */
    protected boolean isStrangePhone() {
        boolean strangePhone = "mx5".equalsIgnoreCase(Build.DEVICE) || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(Build.DEVICE) || "hwH60-L02".equalsIgnoreCase(Build.DEVICE)
                || "hermes".equalsIgnoreCase(Build.DEVICE)
                || ("V4".equalsIgnoreCase(Build.DEVICE) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER))
                || ("m1metal".equalsIgnoreCase(Build.DEVICE) && ("Meizu".equalsIgnoreCase(Build.MANUFACTURER)));
        VcPlayerLog.e("StrangePhone ", " Build.Device = " + Build.DEVICE + " , isStrange = " + strangePhone);
        return strangePhone;
    }

    /**
     * Asks for up to five reward givers for this video, using type "3". The data holds
     * "giveMessage", a user array, and "giveNumber", the total. The avatar row is redrawn only
     * when the array is non-empty, the count label is updated on every successful parse, and a
     * parse failure is printed and leaves both unchanged.
     */
    public void getRewardNum() {
        new MyRequest("http://www.video-service.example/appGiveReward/selectGiveRewardMessage", HttpMethod.POST, MyVideoAliyunPlayerActivity.this)
                .setNeedProgressDialog(false).setOtherErrorShowMsg("")
                .addStringParameter("sys_account_id", entity.getAccount_id())
                .addStringParameter("event_id", entity.getVideo_id())
                .addStringParameter("type", "3")
                .addStringParameter("limit", "5")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String json) {
                        super.onSuccess(json);
                        ServerResultEntity sre = JSON.parseObject(json, ServerResultEntity.class);
                        if (sre.isResult()) {
                            try {
                                JSONObject object = JSONObject.parseObject(sre.getData());
                                String data = object.getString("giveMessage");
                                List<UserEntity> userList = JSON.parseArray(data, UserEntity.class);
                                if (userList != null && userList.size() > 0) {
                                    rewardPernol.clear();
                                    rewardPernol.addAll(userList);
                                    drawRewardPerson();
                                }
                                likes_total_num.setText(StrUtil.getZeroStr(object.getString("giveNumber")) + "人赞赏");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        super.onError(throwable, b);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * For each giver it adds a 30dp round avatar, whose URL is the app's image domain string plus
     * the user's path, followed by an 8dp spacer, then one trailing 30dp "more" icon; three givers
     * give seven children. removeAllViews clears earlier children first, so reloading never leaves
     * duplicates.
     */
    private void drawRewardPerson() {
        if (personl_ll == null || rewardPernol == null || rewardPernol.size() == 0) {
            personl_ll.setVisibility(View.GONE);
            return;
        } else {
            personl_ll.setVisibility(View.VISIBLE);
        }
        personl_ll.removeAllViews();
        for (int i = 0; i < rewardPernol.size(); i++) {
            android.widget.RelativeLayout.LayoutParams rl = new android.widget.RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            android.widget.ImageView img = new ImageView(getMyContext());
            rl.width = ScreenUtil.dp2px(30f, getMyContext());
            rl.height = ScreenUtil.dp2px(30f, getMyContext());
            img.setLayoutParams(rl);
            personl_ll.addView(img);
            GlideUtil.setImgCircle(img, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + rewardPernol.get(i).getUser_img(), R.drawable.user_img);

            android.widget.RelativeLayout.LayoutParams rlBlank = new android.widget.RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            View blank = new View(getMyContext());
            rlBlank.width = ScreenUtil.dp2px(8f, getMyContext());
            rlBlank.height = ScreenUtil.dp2px(0f, getMyContext());
            blank.setLayoutParams(rlBlank);
            personl_ll.addView(blank);
        }
        android.widget.RelativeLayout.LayoutParams rl = new android.widget.RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        android.widget.ImageView img = new ImageView(getMyContext());
        img.setImageResource(R.drawable.share_more_90);
        rl.width = ScreenUtil.dp2px(30f, getMyContext());
        rl.height = ScreenUtil.dp2px(30f, getMyContext());
        img.setLayoutParams(rl);
        personl_ll.addView(img);
    }

    /**
     * Sends the current user and video with type "3". The reply refreshes five values: like state,
     * follow state, like count, comment count and share count, with StrUtil.getZeroStr applied to
     * each field first. The comment label, follow button and counter strip are then redrawn; a
     * null data object leaves everything unchanged.
     */
    public void getOtherInfo() {
        if (entity != null && !StrUtil.isEmpty(entity.getVideo_id())) {
            new MyRequest("http://www.video-service.example/appUserLike/selectUserLikeOrCommentOrTransmitOthersMessage", HttpMethod.POST, this)
                    .setNeedProgressDialog(false).setOtherErrorShowMsg("")
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("event_id", entity.getVideo_id())
                    .addStringParameter("type", "3")
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String json) {
                            ServerResultEntity sre = JSON.parseObject(json, ServerResultEntity.class);
                            if (sre.isResult()) {
                                JSONObject dataJson = JSON.parseObject(sre.getData());
                                if (dataJson != null) {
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
     * Copies like state and all three counts from entity into the helper, then has it redraw its
     * strip; the helper keeps its own copy, so this must be called after entity changes.
     */
    private void setLikeCommentsShare() {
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
        // The server message is always shown. The follow state changes only when the reply holds a
        // follow record with a follower id, so a success reply without data leaves the button as
        // it was.
        new MyRequest("http://www.video-service.example/appAttention/insertUserAttention", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("添加关注中..").setOtherErrorShowMsg("添加关注失败")
                .addStringParameter("follower_id", getUserID())
                .addStringParameter("followed_id", entity.getAccount_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String json) {
                        super.onSuccess(json);
                        ServerResultEntity sre = JSON.parseObject(json, ServerResultEntity.class);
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
        // Unlike addAttention, a true result alone is enough to mark the author as no longer
        // followed.
        new MyRequest("http://www.video-service.example/appAttention/cancelUserAttention", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("取消关注中..").setOtherErrorShowMsg("取消关注失败")
                .addStringParameter("follower_id", getUserID())
                .addStringParameter("followed_id", entity.getAccount_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String json) {
                        super.onSuccess(json);
                        ServerResultEntity sre = JSON.parseObject(json, ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                        if (sre.isResult()) {
                            entity.setIsAttention(false);
                            setIsAttention();
                        }
                    }
                });
    }


    /**
     * A null entity counts as not following, so the button falls back to the "关注" text and
     * background.
     */
    private void setIsAttention() {
        if (entity != null && entity.isAttention()) {
            isAttention.setText("已关注");
            isAttention.setBackgroundResource(R.drawable.shape15_666666_999999_selector);
        } else {
            isAttention.setText("关注");
            isAttention.setBackgroundResource(R.drawable.shape15_f54343_f76969_selector);
        }
    }

}
