/*
 * Shows a family's ancestral hall with three horizontal rows of deceased members, nine offering
 * spots (two vases, two candles, censer, two plates, brazier, night light) and a bottom strip of
 * offerings for sale. Loading starts in onCreate, and getData supplies temple_id; several helper
 * threads poll until temple_id is set, then fetch the active offerings and the scrolling record
 * text. Each active offering has a countdown thread. The thread takes one second per tick off a
 * shared time field and posts to tributeHadHandler, which swaps the spot's picture and updates any
 * open countdown dialog. A purchase passes through a confirmation dialog, a payment-method popup,
 * and then either a WeChat payment or a points exchange, after which handler reloads the active
 * offerings. A top-bar menu opens hall settings or shares a snapshot of the page to WeChat, QQ or
 * Weibo.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.Verison.utils.LogUtil;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.AncestralHallRecyViewAdapter;
import com.example.kstxservice.adapter.AncestralTributeRecyViewAdapter;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.AncestralGiftEntity;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.entity.PayModel;
import com.example.kstxservice.entity.TributeHadEntity;
import com.example.kstxservice.entity.TributeSysEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.ui.wxapi.WXPayEntryActivity;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.Util;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.share.ShareImgUtils;
import com.example.kstxservice.viewutils.AncestralTributeUtil;
import com.example.kstxservice.viewutils.BitmapUtil;
import com.example.kstxservice.viewutils.popuewindow.HintPopupWindow;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;
import com.tencent.tauth.Tencent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * Implements WbShareCallback so that Weibo share results, which onNewIntent hands to
 * shareHandler.doResultIntent, arrive in the three onWbShare methods at the bottom of this class.
 */
public class AncestralHallActivity extends AppCompatActivity implements WbShareCallback {

    /**
     * Extra keys for AncestralManageActivity, opened from the top-bar menu. The three member
     * counts sent under ONE/TWO/TREE_MEMBER_NUM are the current sizes of the three generation
     * rows.
     */
    public static String CREATE_ID = "create_id";
    public static String ONE_MEMBER_NUM = "one_member_num";
    public static String TWO_MEMBER_NUM = "two_member_num";
    public static String TREE_MEMBER_NUM = "tree_member_num";
    public static String ANCESTRAL_NAME = "ancestral_name";
    public static String ANCESTRAL_TYPE = "ancestral_type";
    public static String TEMPLE_ID = "temple_id";
    /**
     * Generation row ids. Each one is used both as the ANCESTRAL_TYPE extra and as the request
     * code when a member settings screen is opened for that row.
     */
    private static int ANCESTRAL_ONE_TYPE = 1;
    private static int ANCESTRAL_TWO_TYPE = 2;
    private static int ANCESTRAL_TREE_TYPE = 3;
    /**
     * Result code a child screen returns to ask for a reload of the member rows. onActivityResult
     * compares it with resultCode, not requestCode, so any child screen can trigger the reload.
     */
    public static int ANCESTRAL_REFRESH = 4;
    /**
     * Serves as both the shared-preference file name and the key for the death-day reminder
     * switch, which holds the string "true" or "false".
     */
    public static String spNameNoTificationDeathDay = "spNameNoTificationDeathDay";

    private TopBar topBar;
    public UserEntity user;
    public FamilyLiteOrm mDateBase;
    private LinearLayout share_page;
    public ScrollTextView scroll_text;

    /**
     * 分享事件
     */
    private String shared_flg = "1";

    /**
     * 三代宗堂布局
     */
    private PullLoadMoreRecyclerView recyclerVrenTree;
    private AncestralHallRecyViewAdapter vrenTreeAdapter;
    /**
     * Backing list owned by vrenTreeAdapter. getData clears and refills it in place so the adapter
     * keeps a valid reference; replacing the list object would leave the adapter showing the old
     * one.
     */
    private List<AncestralHallEntity> listVrenTree;
    /**
     * 二代宗堂布局
     */
    private PullLoadMoreRecyclerView recyclerVrenTwo;
    private AncestralHallRecyViewAdapter vrenTwoAdapter;
    private List<AncestralHallEntity> listVrenTwo;

    /**
     * 一代宗堂布局
     */
    private PullLoadMoreRecyclerView recyclerVrenOne;
    private AncestralHallRecyViewAdapter vrenOneAdapter;
    private List<AncestralHallEntity> listVrenOne;

    private ImageView left_vase;
    private ImageView left_candle;
    private ImageView canser;
    private ImageView night_light;

    private ImageView right_vase;
    private ImageView right_candle;
    private ImageView left_plate;
    private ImageView brazier;
    private ImageView right_plate;

    /**
     * 贡品布局
     */
    private PullLoadMoreRecyclerView tribute_recy;
    private AncestralTributeRecyViewAdapter tributeRecyViewAdapter;
    /**
     * List shown in the bottom offering strip. It is never replaced, only cleared and refilled
     * from one of the six category lists below, which getTributeData fills from the server.
     */
    private List<TributeSysEntity> listTribute;
    private List<TributeSysEntity> listFoodTribute;
    private List<TributeSysEntity> listFlowerTribute;
    private List<TributeSysEntity> listMoneyTribute;
    private List<TributeSysEntity> listJossSticksTribute;
    private List<TributeSysEntity> listCandleTribute;
    private List<TributeSysEntity> listNightLightTribute;

    private RelativeLayout vren_one;
    private RelativeLayout vren_two;
    private RelativeLayout vren_tree;
    private ImageView one_pull;
    private ImageView two_pull;
    private ImageView tree_pull;

    private TributeSysEntity currentBuyEntity;

    private String family_tree_id;
    private String create_id;
    /**
     * Static so that the static getTextObj can build the Weibo share text. It is set from the
     * getData response.
     */
    private static String title;
    private Tencent mTencent;
    /**
     * Empty until getData succeeds. The poller threads wait while it is empty, and the strip click
     * refuses to open a purchase while it is empty, because every purchase request sends it.
     */
    private String temple_id = "";
    /**
     * Decides whether getHadTribute plays the brazier animation. Handler message 1 sets it to true
     * only when the bought offering has scope "3", and getHadTribute clears it after one play.
     */
    private Boolean isNeedBurnMoney = true;

    private IWXAPI api;

    SpotsDialog sDialog;
    private WbShareHandler shareHandler;

    ShareListener shareListener;


    private int SHARE_QQ = 1;
    private int SHARE_FRIENDS = 2;
    private int CREATE_ERWEIMA = 3;

    private HintPopupWindow hintPopupWindow;

    /******************************
     * 供奉逻辑
     */
    int placeCountDownType = 0;
    /**
     * Text view of the open countdown dialog, or null. Every tick writes into it while it is
     * non-null, so each close path of that dialog, and onBackPressed, reset it.
     */
    TextView countdownView;
    /**
     * Shared by all seven countdown threads: false makes their inner tick loops stop.
     * getHadTribute sets it back to true only after a successful response.
     */
    boolean isRunCountDown = true;
    /**
     * Runs on the main thread. Each countdown thread sends it one message per second, with what
     * set to the place code and obj set to the remaining milliseconds after that tick.
     */
    Handler tributeHadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A negative value comes from the last tick of a countdown or from a thread that has
            // already run out. It is clamped to 0 so the checks below treat it as expired.
            long currentCountDownTime = (Long) msg.obj;
            if (currentCountDownTime < 0) {
                currentCountDownTime = 0;
            }
            if (countdownView != null) {
                // The dialog text reads the shared remaining-time field of the tapped spot, not
                // msg.obj, so a tick from any thread refreshes the dialog with that spot's current
                // value. There is no case 5 because showCountDown hides the countdown line for
                // brazier offerings.
                switch (placeCountDownType) {
                    case 1:
                        countdownView.setText(DateUtils.formatTime(vaseTime));
                        break;
                    case 2:
                        countdownView.setText(DateUtils.formatTime(candleTime));
                        break;
                    case 3:
                        countdownView.setText(DateUtils.formatTime(canserTime));
                        break;
                    case 4:
                        countdownView.setText(DateUtils.formatTime(leftPlateTime));
                        break;
                    case 6:
                        countdownView.setText(DateUtils.formatTime(rightPlateTime));
                        break;
                    case 7:
                        countdownView.setText(DateUtils.formatTime(nightLightTime));
                        break;
                }
            }
            // Chooses the picture for the spot that sent the tick: the empty animation once time
            // is up, otherwise the picture for the active offering's type. For example, with
            // vaseTime at 1500 both vases keep showing the offering; a tick of -500 clamps to 0
            // and restores both empty vases.
            switch (msg.what) {
                case 1:
                    if (currentCountDownTime <= 0) {
                        initNoHadTributeBackg(left_vase, "1");
                        initNoHadTributeBackg(right_vase, "1");
                    } else {
                        // The entity is set whenever this branch is reached, because a spot's time
                        // only becomes positive in getHadTribute, which stores the entity in the
                        // same step.
                        initHadTributeBackg(left_vase, vaseTributeEntity.getType(), false);
                        initHadTributeBackg(right_vase, vaseTributeEntity.getType(), false);
                    }
                    break;
                case 2:
                    if (currentCountDownTime <= 0) {
                        initNoHadTributeBackg(left_candle, "2");
                        initNoHadTributeBackg(right_candle, "2");
                    } else {
                        initHadTributeBackg(left_candle, candleTributeEntity.getType(), false);
                        initHadTributeBackg(right_candle, candleTributeEntity.getType(), false);
                    }
                    break;
                case 3:
                    if (currentCountDownTime <= 0) {
                        initNoHadTributeBackg(canser, "3");
                    } else {
                        initHadTributeBackg(canser, canserTributeEntityr.getType(), false);
                    }
                    break;
                case 4:
                    if (currentCountDownTime <= 0) {
                        initNoHadTributeBackg(left_plate, "4");
                    } else {
                        initHadTributeBackg(left_plate, leftPlateTributeEntity.getType(), false);
                    }
                    break;
                case 5:
                    if (currentCountDownTime <= 0) {
                        initNoHadTributeBackg(brazier, "5");
                    } else {
                        initHadTributeBackg(brazier, brazierTributeEntity.getType(), false);
                    }
                    break;
                case 6:
                    if (currentCountDownTime <= 0) {
                        // The right plate reuses plate image code "4", and the night light below
                        // uses image code "6". These image codes for empty spots differ from the
                        // place codes used as message numbers.
                        initNoHadTributeBackg(right_plate, "4");
                    } else {
                        initHadTributeBackg(right_plate, rightPlateTributeEntity == null ? "0" : rightPlateTributeEntity.getType(), false);
                    }
                    break;
                case 7:
                    if (currentCountDownTime <= 0) {
                        initNoHadTributeBackg(night_light, "6");
                    } else {
                        if (nightLightEntity != null) {
                            initHadTributeBackg(night_light, nightLightEntity.getType(), false);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Each spot has a thread, its remaining time in milliseconds and its active offering record.
     * The left and right vases share one set, as do the two candles. getHadTribute writes the time
     * field on the main thread, and the spot's thread decrements it.
     */
    MyThread vaseThread;
    long vaseTime;
    TributeHadEntity vaseTributeEntity;
    MyThread candleThread;
    long candleTime;
    TributeHadEntity candleTributeEntity;
    MyThread canserThread;
    long canserTime;
    TributeHadEntity canserTributeEntityr;
    MyThread leftThread;
    long leftPlateTime;
    TributeHadEntity leftPlateTributeEntity;
    MyThread brazierThread;
    long brazierTime;
    TributeHadEntity brazierTributeEntity;
    MyThread rightThread;
    long rightPlateTime;
    TributeHadEntity rightPlateTributeEntity;
    MyThread nightLightThread;
    long nightLightTime;
    TributeHadEntity nightLightEntity;

    /**
     * Stays true until the first successful getHadTribute, so a money offering that is already
     * present when the page opens does not start the brazier animation.
     */
    private boolean isFirstLoadHadTributeDate = true;

    /**
     * Main-thread message hub. Message 1 follows a successful purchase or exchange, 2 means
     * temple_id is known and the scrolling records can load, 3 opens the offerings list page, and
     * 4 means temple_id is known and the active offerings can load.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    TributeSysEntity tributeSysEntity = (TributeSysEntity) msg.obj;
                    // Only a freshly bought money offering (scope "3") should burn in the brazier.
                    // getHadTribute checks this flag together with the first-load flag.
                    if (tributeSysEntity != null && "3".equals(tributeSysEntity.getScope())) {
                        isNeedBurnMoney = true;
                    } else {
                        isNeedBurnMoney = false;
                    }
                    //供奉成功后刷新相关内容
                    getScrollGiftData();
                    getHadTribute();
                    // Clears the offering and handler that goToPay stored on WXPayEntryActivity,
                    // so a later payment does not reuse them.
                    WXPayEntryActivity.setObject(null);
                    WXPayEntryActivity.setHandler(null);
                    break;
                case 2:
                    //公告刷新
                    getScrollGiftData();
                    break;
                case 3:
                    //跳转贡品列表
                    Intent intent = new Intent(AncestralHallActivity.this, AncestralGigtRecyActivity.class);
                    // temple_id is set here, because only the scroll-text poller sends message 3,
                    // and it does so only after seeing a non-empty value.
                    intent.putExtra(TEMPLE_ID, temple_id);
                    startActivity(intent);
                    break;
                case 4:
                    getHadTribute();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ancestral_hall);
        ScreenUtil.setStatusBarBackground(0xfff54343,false,this);

        // The same WeChat API object serves payments in goToPay and image sharing in weiChat.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");

        /************************
         分享
         */
        // 创建腾讯的对象，其中APP_ID是分配给第三方应用的appid，类型为String。
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        // shareListener receives QQ share results, both directly from shareToQQ and through
        // onActivityResult.
        shareListener = new ShareListener(this);

        shareHandler = new WbShareHandler(this);
        // The Weibo handler is registered here, before shareToWeiBo can call shareMessage on it.
        shareHandler.registerApp();


        initView();
        initData();
        initIsSetDeathDayNotification();
        addLisenter();
        getData();


        initVaseThread();
        initCandleThread();
        initCanserThread();
        initLeftPlateThread();
        initBrazierThread();
        initRightPlateThread();
        initNightLightPlateThread();
        // getTributeData needs no temple_id, so it runs at once. getGiftRoll and getHadTributeDate
        // start poller threads that wait for getData to set temple_id. getDeathday uses the
        // family_tree_id from the launching intent, because getData has not answered yet.
        getTributeData();
        getGiftRoll();
        getHadTributeDate();
        getDeathday();

    }

    private void initView() {
        topBar = findViewById(R.id.topBar);
        recyclerVrenTree = findViewById(R.id.recyclerVren_tree);
        recyclerVrenTwo = findViewById(R.id.recyclerVren_two);
        recyclerVrenOne = findViewById(R.id.recyclerVren_one);
        tribute_recy = findViewById(R.id.tribute_recy);
        vren_one = findViewById(R.id.vren_one);
        vren_two = findViewById(R.id.vren_two);
        vren_tree = findViewById(R.id.vren_tree);
        one_pull = findViewById(R.id.one_pull);
        two_pull = findViewById(R.id.two_pull);
        tree_pull = findViewById(R.id.tree_pull);
        scroll_text = findViewById(R.id.scroll_text);
        // Placeholder until getScrollGiftData finds records. The same text with the same padding
        // is restored when that request returns nothing.
        scroll_text.setText("                当前无贡品供奉，您可选取贡品供奉");

        left_vase = findViewById(R.id.left_vase);
        left_candle = findViewById(R.id.left_candle);
        canser = findViewById(R.id.censer);

        right_candle = findViewById(R.id.right_candle);
        right_vase = findViewById(R.id.right_vase);
        left_plate = findViewById(R.id.left_plate);
        brazier = findViewById(R.id.brazier);
        right_plate = findViewById(R.id.right_plate);
        night_light = findViewById(R.id.night_light);

        share_page = findViewById(R.id.share_page);

    }


    @Override
    public void onBackPressed() {
        // Cleared first so that countdown ticks arriving while the activity closes no longer write
        // into a dialog view.
        countdownView = null;
        super.onBackPressed();
        // Runs after super.onBackPressed, which already finishes the activity. onMyFinish can
        // still start the main screen when the intent asks for it.
        onMyFinish();
    }

    private void onMyFinish() {
        // When the launching intent carries is_need_skip = true, leaving this screen starts
        // Main20190510Activity with ohther_position 4 and no search. Otherwise
        // ScreenUtil.finishActivity closes this screen.
        if (getIntent().getBooleanExtra("is_need_skip", false)) {
            Intent intent = new Intent(AncestralHallActivity.this, Main20190510Activity.class);
            intent.putExtra("is_need_search", false);
            intent.putExtra("search_title", "");
            intent.putExtra("ohther_position", 4);
            startActivity(intent);
            finish();
        } else {
            ScreenUtil.finishActivity(this, true);
        }
    }

    /**
     * Loads the stored user, whose sys_account_id is sent with every purchase, and reads
     * family_tree_id from the intent. It then configures the top bar, creates the list instances
     * the adapters will hold, and puts the empty picture on every spot. The right menu button
     * stays invisible until getData finds a create_id or family_tree_id.
     */
    private void initData() {
        //添加数据库管理类
        mDateBase = new FamilyLiteOrm(this, "User.db");
        //添加用户信息
        user = mDateBase.getUser(UserEntity.class);

        //获取家谱id
        family_tree_id = getIntent().getStringExtra("family_tree_id");

        topBar.setTitleText("未设置");
        topBar.setRightText("更多");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);

        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                onMyFinish();
            }

            @Override
            public void rightBtnClick() {
                showMorePopueWindow(topBar.getRightButton());
            }
        });
        /**
         三代祠堂
         */
        listVrenTree = new ArrayList<>();
        /**
         二代祠堂
         */
        listVrenTwo = new ArrayList<>();

        /**
         一代祠堂
         */
        listVrenOne = new ArrayList<>();
        /**
         贡品
         */
        listTribute = new ArrayList<>();
        listFoodTribute = new ArrayList<>();
        listFlowerTribute = new ArrayList<>();
        listMoneyTribute = new ArrayList<>();
        listJossSticksTribute = new ArrayList<>();
        listCandleTribute = new ArrayList<>();
        listNightLightTribute = new ArrayList<>();

        initVrenOneAdapter();
        initVrenTwoAdapter();
        initVrenTreeAdapter();
        initTributeAdapter();
        // With isAllDefault set to true, the view and type arguments are ignored and all nine
        // spots get their empty animation.
        initHadTributeBackg(null, "0", true);

    }

    /**
     * Wires the three generation buttons to their member settings screens and the scroll text to
     * the offerings list page. Every offering spot shows its countdown dialog while its offering
     * is active, and always switches the bottom strip to that spot's category so the user can buy
     * for it.
     */
    private void addLisenter() {

        one_pull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // family_tree_id starts from the intent and is replaced by the value in getData's
                // response. Without it the settings screen is not opened and a toast is shown
                // instead.
                if (!StrUtil.isEmpty(family_tree_id)) {
                    Intent intent = new Intent(AncestralHallActivity.this, AncestralSettingActivity.class);
                    intent.putExtra("family_tree_id", family_tree_id);
                    intent.putExtra(ANCESTRAL_TYPE, ANCESTRAL_ONE_TYPE);
                    intent.putExtra("title", "一代祠堂成员管理");
                    startActivityForResult(intent, ANCESTRAL_ONE_TYPE);
                } else {
                    MyToast.makeText(AncestralHallActivity.this, "获取家谱失败", 0);
                }

            }
        });
        two_pull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StrUtil.isEmpty(family_tree_id)) {
                    Intent intent = new Intent(AncestralHallActivity.this, AncestralSettingActivity.class);
                    intent.putExtra("family_tree_id", family_tree_id);
                    intent.putExtra(ANCESTRAL_TYPE, ANCESTRAL_TWO_TYPE);
                    intent.putExtra("title", "二代祠堂成员管理");
                    startActivityForResult(intent, ANCESTRAL_TWO_TYPE);
                } else {
                    MyToast.makeText(AncestralHallActivity.this, "获取家谱失败", 0);
                }
            }
        });
        tree_pull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StrUtil.isEmpty(family_tree_id)) {
                    Intent intent = new Intent(AncestralHallActivity.this, AncestralSettingActivity.class);
                    intent.putExtra("family_tree_id", family_tree_id);
                    intent.putExtra(ANCESTRAL_TYPE, ANCESTRAL_TREE_TYPE);
                    intent.putExtra("title", "三代祠堂成员管理");
                    startActivityForResult(intent, ANCESTRAL_TREE_TYPE);
                } else {
                    MyToast.makeText(AncestralHallActivity.this, "获取家谱失败", 0);
                }
            }
        });

        scroll_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Polls temple_id every 500 ms off the main thread and gives up once i passes
                // 5000, which is eleven checks or about 5.5 seconds. On success, message 3 opens
                // the list page on the main thread.
                new Thread() {
                    @Override
                    public void run() {
                        int i = 0;
                        while (i <= 5000) {
                            if (StrUtil.isEmpty(temple_id)) {
                                try {
                                    Thread.sleep(500);
                                    i += 500;
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                handler.sendMessage(handler.obtainMessage(3));
                                return;
                            }
                        }
                        MyToast.makeText(AncestralHallActivity.this, "获取祠堂信息失败", 0);
                    }
                }.start();
            }
        });
        left_vase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both vases share one entity and one time, and vaseTime > 0 means the offering
                // has not expired. placeCountDownType is set before showCountDown so that the next
                // tick writes this spot's remaining time into the dialog.
                if (vaseTributeEntity != null && vaseTime > 0) {
                    placeCountDownType = 1;
                    showCountDown(vaseTributeEntity);
                } else {
                    MyToast.makeText(AncestralHallActivity.this, "当前没有贡品，可选择花供奉", 1);
                }
                // Refills the shared strip list in place so the adapter's reference stays valid.
                // This happens whether or not an offering is active, so the same tap also opens
                // the way to buying for this spot.
                listTribute.clear();
                listTribute.addAll(listFlowerTribute);
                tributeRecyViewAdapter.notifyDataSetChanged();
            }
        });
        left_candle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (candleTributeEntity != null && candleTime > 0) {
                    placeCountDownType = 2;
                    showCountDown(candleTributeEntity);
                } else {
                    MyToast.makeText(AncestralHallActivity.this, "当前没有贡品，可选择蜡烛供奉", 1);
                }
                listTribute.clear();
                listTribute.addAll(listCandleTribute);
                tributeRecyViewAdapter.notifyDataSetChanged();

            }
        });
        canser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (canserTributeEntityr != null && canserTime > 0) {
                    placeCountDownType = 3;
                    showCountDown(canserTributeEntityr);
                } else {
                    MyToast.makeText(AncestralHallActivity.this, "当前没有贡品，可选择香供奉", 1);
                }
                listTribute.clear();
                listTribute.addAll(listJossSticksTribute);
                tributeRecyViewAdapter.notifyDataSetChanged();

            }
        });
        right_candle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (candleTributeEntity != null && candleTime > 0) {
                    placeCountDownType = 2;
                    showCountDown(candleTributeEntity);
                } else {
                    MyToast.makeText(AncestralHallActivity.this, "当前没有贡品，可选择蜡烛供奉", 1);
                }
                listTribute.clear();
                listTribute.addAll(listCandleTribute);
                tributeRecyViewAdapter.notifyDataSetChanged();
            }
        });

        right_vase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (vaseTributeEntity != null && vaseTime > 0) {
                    placeCountDownType = 1;
                    showCountDown(vaseTributeEntity);
                } else {
                    MyToast.makeText(AncestralHallActivity.this, "当前没有贡品，可选择花供奉", 1);
                }
                listTribute.clear();
                listTribute.addAll(listFlowerTribute);
                tributeRecyViewAdapter.notifyDataSetChanged();
            }
        });
        left_plate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left and right plates have separate records and times, but both offer the
                // food category.
                if (leftPlateTributeEntity != null && leftPlateTime > 0) {
                    placeCountDownType = 4;
                    showCountDown(leftPlateTributeEntity);
                } else {
                    MyToast.makeText(AncestralHallActivity.this, "当前没有贡品，可选择水果供奉", 1);
                }
                listTribute.clear();
                listTribute.addAll(listFoodTribute);
                tributeRecyViewAdapter.notifyDataSetChanged();
            }
        });
        brazier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The brazier has no time check. Money offerings are shown by showCountDown as
                // permanent, with the countdown hidden for place type "5", so an existing record
                // is enough to open the dialog.
                if (brazierTributeEntity != null) {
                    placeCountDownType = 5;
                    showCountDown(brazierTributeEntity);
                } else {
                    MyToast.makeText(AncestralHallActivity.this, "当前没有贡品，可选择金钱类供奉", 1);
                }
                listTribute.clear();
                listTribute.addAll(listMoneyTribute);
                tributeRecyViewAdapter.notifyDataSetChanged();
            }
        });
        right_plate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightPlateTributeEntity != null && rightPlateTime > 0) {
                    placeCountDownType = 6;
                    showCountDown(rightPlateTributeEntity);
                } else {
                    MyToast.makeText(AncestralHallActivity.this, "当前没有贡品，可选择水果供奉", 1);
                }
                listTribute.clear();
                listTribute.addAll(listFoodTribute);
                tributeRecyViewAdapter.notifyDataSetChanged();
            }
        });
        night_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The night light has its own category, nightlight, loaded by getTributeData.
                if (nightLightEntity != null && nightLightTime > 0) {
                    placeCountDownType = 7;
                    showCountDown(nightLightEntity);

                } else {
                    MyToast.makeText(AncestralHallActivity.this, "当前没有贡品，可选择长明灯供奉", 1);
                }
                listTribute.clear();
                listTribute.addAll(listNightLightTribute);
                tributeRecyViewAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Sets up the first-generation row as a horizontal list with both pull gestures off; its
     * refresh callback would reload the members through getData. Tapping a tablet shows a toast
     * with the member's name followed by "之位".
     */
    private void initVrenOneAdapter() {
        /**
         1.设置适配器
         */
        recyclerVrenOne.setLinearLayoutHorizontal();
        recyclerVrenOne.setPushRefreshEnable(false);
        recyclerVrenOne.setPullRefreshEnable(false);
        recyclerVrenOne.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                recyclerVrenOne.setPullLoadMoreCompleted();
            }
        });
        vrenOneAdapter = new AncestralHallRecyViewAdapter(this, listVrenOne);
        vrenOneAdapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion, Object o) {
                if (o instanceof AncestralHallEntity) {
                    AncestralHallEntity aha = (AncestralHallEntity) o;
                    MyToast.makeText(AncestralHallActivity.this, StrUtil.getEmptyStr(aha.getDie_name()) + "之位", 0);
                }
            }
        });
        recyclerVrenOne.setAdapter(vrenOneAdapter);
    }


    /**
     * Same setup as the first row, backed by listVrenTwo.
     */
    private void initVrenTwoAdapter() {
        /**
         1.设置适配器
         */
        recyclerVrenTwo.setLinearLayoutHorizontal();
        recyclerVrenTwo.setPushRefreshEnable(false);
        recyclerVrenTwo.setPullRefreshEnable(false);
        recyclerVrenTwo.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                recyclerVrenTwo.setPullLoadMoreCompleted();
            }
        });
        vrenTwoAdapter = new AncestralHallRecyViewAdapter(this, listVrenTwo);
        vrenTwoAdapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion, Object o) {
                if (o instanceof AncestralHallEntity) {
                    AncestralHallEntity aha = (AncestralHallEntity) o;
                    MyToast.makeText(AncestralHallActivity.this, StrUtil.getEmptyStr(aha.getDie_name()) + "之位", 0);
                }
            }
        });
        recyclerVrenTwo.setAdapter(vrenTwoAdapter);
    }

    /**
     * Same setup as the first row, backed by listVrenTree.
     */
    private void initVrenTreeAdapter() {
        /**
         1.设置适配器
         */
        recyclerVrenTree.setLinearLayoutHorizontal();
        recyclerVrenTree.setPushRefreshEnable(false);
        recyclerVrenTree.setPullRefreshEnable(false);
        recyclerVrenTree.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                recyclerVrenTree.setPullLoadMoreCompleted();
            }
        });
        vrenTreeAdapter = new AncestralHallRecyViewAdapter(this, listVrenTree);
        vrenTreeAdapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion, Object o) {
                if (o instanceof AncestralHallEntity) {
                    AncestralHallEntity aha = (AncestralHallEntity) o;
                    MyToast.makeText(AncestralHallActivity.this, StrUtil.getEmptyStr(aha.getDie_name()) + "之位", 0);
                }
            }
        });
        recyclerVrenTree.setAdapter(vrenTreeAdapter);
    }

    /**
     * Sets up the bottom strip of offerings for sale. Tapping an item opens the confirmation
     * dialog only when temple_id is known, because every purchase request sends it; otherwise the
     * user is told to refresh.
     */
    private void initTributeAdapter() {
        /**
         1.设置适配器
         */
        tribute_recy.setLinearLayoutHorizontal();
        tribute_recy.setPushRefreshEnable(false);
        tribute_recy.setPullRefreshEnable(false);
        tribute_recy.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getTributeData();
            }

            @Override
            public void onLoadMore() {
                tribute_recy.setPullLoadMoreCompleted();
            }
        });
        tributeRecyViewAdapter = new AncestralTributeRecyViewAdapter(this, listTribute);
        tributeRecyViewAdapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion, Object o) {
                if (o instanceof TributeSysEntity) {
                    TributeSysEntity tse = (TributeSysEntity) o;
                    if (!StrUtil.isEmpty(temple_id)) {
                        showTributeMoralDialog(tse);
                    } else {
                        MyToast.makeText(AncestralHallActivity.this, "祠堂信息获取失败，无法购买，请刷新祠堂", 0);
                    }
                }
            }
        });
        tribute_recy.setAdapter(tributeRecyViewAdapter);

    }

    /**
     * Puts the static picture of an active offering of the given type on one spot. With
     * isAllDefault it instead resets every spot to its empty animation. AncestralTributeUtil maps
     * the type to a resource.
     */
    private void initHadTributeBackg(ImageView view, String type, boolean isAllDefault) {
        if (isAllDefault) {
            /**
             使用默认值
             */
            setAllHadTributeViewBackg();
        } else {
            /**
             使用正常值
             */
            GlideUtil.setResourceWithGlide(view, this, AncestralTributeUtil.getResTriButeHadByType(type));
        }
    }

    /**
     * Loads the empty-spot animation through GlideUtil's GIF path. placeType here is an image
     * code, so both plates pass "4".
     */
    private void initNoHadTributeBackg(ImageView view, String placeType) {
        GlideUtil.setResourceGifWithGlide(view, this, AncestralTributeUtil.getResTriButeNoHadByType(placeType));
    }

    /**
     * Resets all nine spots; the mirrored vases, candles and plates use the same codes. Called at
     * start through initHadTributeBackg, and when getHadTribute finds no active offerings.
     */
    private void setAllHadTributeViewBackg() {
        GlideUtil.setResourceGifWithGlide(left_vase, this, AncestralTributeUtil.getResTriButeNoHadByType("1"));
        GlideUtil.setResourceGifWithGlide(left_candle, this, AncestralTributeUtil.getResTriButeNoHadByType("2"));
        GlideUtil.setResourceGifWithGlide(canser, this, AncestralTributeUtil.getResTriButeNoHadByType("3"));
        GlideUtil.setResourceGifWithGlide(right_candle, this, AncestralTributeUtil.getResTriButeNoHadByType("2"));
        GlideUtil.setResourceGifWithGlide(right_vase, this, AncestralTributeUtil.getResTriButeNoHadByType("1"));
        GlideUtil.setResourceGifWithGlide(left_plate, this, AncestralTributeUtil.getResTriButeNoHadByType("4"));
        GlideUtil.setResourceGifWithGlide(brazier, this, AncestralTributeUtil.getResTriButeNoHadByType("5"));
        GlideUtil.setResourceGifWithGlide(right_plate, this, AncestralTributeUtil.getResTriButeNoHadByType("4"));
        GlideUtil.setResourceGifWithGlide(night_light, this, AncestralTributeUtil.getResTriButeNoHadByType("6"));
    }

    /**
     * Fetches the hall for family_tree_id and copies its ids, title and temple_id into fields that
     * the pollers, purchases and menu depend on, then refills each generation row from its
     * DieMember array. A missing generation object or an empty array clears that row and centres
     * it for zero items. Nothing changes when result is false, and onFinished always ends the
     * rows' loading state.
     */
    private void getData() {
        //获取祠堂信息
        new MyRequest("http://www.family-app.example/appFamilyTemple/getTempleMember", HttpMethod.POST, AncestralHallActivity.this).setNeedProgressDialog(false).setOtherErrorShowMsg("")
                .addStringParameter("family_tree_id", family_tree_id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSONObject.parseObject(arg0);
                        if (obj.getBooleanValue("result")) {
                            JSONObject data = JSONObject.parseObject(obj.getString("data"));
                            // The server's ids replace the value from the intent, so later
                            // settings screens and reloads use them.
                            family_tree_id = data.getString("family_tree_id");
                            create_id = data.getString("create_id");
                            // The menu opens settings that need these ids, so the right button
                            // appears only when at least one of them is present.
                            if (!StrUtil.isEmpty(create_id) || !StrUtil.isEmpty(family_tree_id)) {
                                topBar.setRightVisibility(View.VISIBLE);
                            } else {
                                topBar.setRightVisibility(View.INVISIBLE);
                            }
                            title = data.getString("title");
                            shared_flg = data.getString("shared_flg");
                            // Setting temple_id here is what releases the waiting poller threads.
                            temple_id = data.getString("temple_id");
                            topBar.setTitleText(StrUtil.getEmptyStr(title));
                            topBar.setTitleText(StrUtil.getEmptyStr(title));

                            JSONObject oneMember = JSONObject.parseObject(data.getString("oneMember"));
                            JSONObject twoMember = JSONObject.parseObject(data.getString("twoMember"));
                            JSONObject threeMember = JSONObject.parseObject(data.getString("threeMember"));
                            if (oneMember != null) {
                                List<AncestralHallEntity> listOne = JSON.parseArray(oneMember.getString("DieMember"), AncestralHallEntity.class);
                                if (listOne != null && listOne.size() > 0) {
                                    listVrenOne.clear();
                                    listVrenOne.addAll(listOne);
                                    vrenOneAdapter.notifyDataSetChanged();
                                    // Item width scales from 100 px on a 1080 px wide screen. For
                                    // example, on a 720 px screen 720 * 100 / 1080 gives 66 px
                                    // after integer division.
                                    setAncestralRecyclerCenterHor(listOne.size(), MyApplication.screenWidth * 100 / 1080, recyclerVrenOne);
                                } else {
                                    listVrenOne.clear();
                                    vrenOneAdapter.notifyDataSetChanged();
                                    setAncestralRecyclerCenterHor(0, MyApplication.screenWidth * 100 / 1080, recyclerVrenOne);
                                }
                            } else {
                                listVrenOne.clear();
                                vrenOneAdapter.notifyDataSetChanged();
                                setAncestralRecyclerCenterHor(0, MyApplication.screenWidth * 100 / 1080, recyclerVrenOne);
                            }
                            if (twoMember != null) {
                                List<AncestralHallEntity> listTwo = JSON.parseArray(twoMember.getString("DieMember"), AncestralHallEntity.class);
                                if (listTwo != null && listTwo.size() > 0) {
                                    listVrenTwo.clear();
                                    listVrenTwo.addAll(listTwo);
                                    vrenTwoAdapter.notifyDataSetChanged();
                                    setAncestralRecyclerCenterHor(listTwo.size(), MyApplication.screenWidth * 100 / 1080, recyclerVrenTwo);
                                } else {
                                    listVrenTwo.clear();
                                    vrenTwoAdapter.notifyDataSetChanged();
                                    setAncestralRecyclerCenterHor(0, MyApplication.screenWidth * 100 / 1080, recyclerVrenTwo);
                                }
                            } else {
                                listVrenTwo.clear();
                                vrenTwoAdapter.notifyDataSetChanged();
                                setAncestralRecyclerCenterHor(0, MyApplication.screenWidth * 100 / 1080, recyclerVrenTwo);
                            }
                            if (threeMember != null) {
                                List<AncestralHallEntity> listTree = JSON.parseArray(threeMember.getString("DieMember"), AncestralHallEntity.class);
                                if (listTree != null && listTree.size() > 0) {
                                    listVrenTree.clear();
                                    listVrenTree.addAll(listTree);
                                    vrenTreeAdapter.notifyDataSetChanged();
                                    recyclerVrenTwo.setGravity(Gravity.CENTER_HORIZONTAL);
                                    setAncestralRecyclerCenterHor(listTree.size(), MyApplication.screenWidth * 100 / 1080, recyclerVrenTree);
                                } else {
                                    listVrenTree.clear();
                                    vrenTreeAdapter.notifyDataSetChanged();
                                    setAncestralRecyclerCenterHor(0, MyApplication.screenWidth * 100 / 1080, recyclerVrenTree);
                                }
                            } else {
                                listVrenTree.clear();
                                vrenTreeAdapter.notifyDataSetChanged();
                                setAncestralRecyclerCenterHor(0, MyApplication.screenWidth * 100 / 1080, recyclerVrenTree);
                            }

                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recyclerVrenOne.setPullLoadMoreCompleted();
                        recyclerVrenTwo.setPullLoadMoreCompleted();
                        recyclerVrenTree.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * A background thread checks temple_id every 500 ms, with no limit, until getData sets it. It
     * then posts message 2 so getScrollGiftData runs on the main thread. If temple_id never
     * arrives, the thread keeps polling.
     */
    private void getGiftRoll() {
        new Thread() {
            @Override
            public void run() {
                boolean isInterrupt = false;
                while (!isInterrupt) {
                    if (StrUtil.isEmpty(temple_id)) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        handler.sendMessage(handler.obtainMessage(2));
                        break;
                    }
                }
            }
        }.start();
    }

    /**
     * Loads the catalogue of offerings, grouped by category, without needing temple_id. On success
     * it refills the six category lists and the visible strip; onFinished always ends the strip's
     * loading state.
     */
    private void getTributeData() {
        //获取贡品列表
        new MyRequest("http://www.family-app.example/appTempleTribute/getTempleTribute", HttpMethod.POST, AncestralHallActivity.this).setNeedProgressDialog(false).setOtherErrorShowMsg("")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSONObject.parseObject(arg0);
                        if (obj.getBooleanValue("result")) {
                            JSONObject data = JSONObject.parseObject(obj.getString("data"));
                            listFoodTribute.clear();
                            listFlowerTribute.clear();
                            listMoneyTribute.clear();
                            listJossSticksTribute.clear();
                            listCandleTribute.clear();
                            listNightLightTribute.clear();
                            // Each key fills one category: food feeds both plates, flower the
                            // vases, money the brazier, incense the censer, candle the candles and
                            // nightlight the night light. The lists were cleared just above so
                            // that a refresh does not duplicate items.
                            listFoodTribute.addAll(JSON.parseArray(data.getString("food"), TributeSysEntity.class));
                            listFlowerTribute.addAll(JSON.parseArray(data.getString("flower"), TributeSysEntity.class));
                            listMoneyTribute.addAll(JSON.parseArray(data.getString("money"), TributeSysEntity.class));
                            listJossSticksTribute.addAll(JSON.parseArray(data.getString("incense"), TributeSysEntity.class));
                            listCandleTribute.addAll(JSON.parseArray(data.getString("candle"), TributeSysEntity.class));
                            listNightLightTribute.addAll(JSON.parseArray(data.getString("nightlight"), TributeSysEntity.class));
                            listTribute.clear();
                            // Refills the strip with the category of the spot last tapped, so a
                            // refresh keeps the user's choice. Codes 0, 4, 6 and any unknown value
                            // show food.
                            switch (placeCountDownType) {
                                case 0:
                                    listTribute.addAll(listFoodTribute);
                                    break;
                                case 1:
                                    listTribute.addAll(listFlowerTribute);
                                    break;
                                case 2:
                                    listTribute.addAll(listCandleTribute);
                                    break;
                                case 3:
                                    listTribute.addAll(listJossSticksTribute);
                                    break;
                                case 4:
                                    listTribute.addAll(listFoodTribute);
                                    break;
                                case 5:
                                    listTribute.addAll(listMoneyTribute);
                                    break;
                                case 6:
                                    listTribute.addAll(listFoodTribute);
                                    break;
                                case 7:
                                    listTribute.addAll(listNightLightTribute);
                                    break;
                                default:
                                    listTribute.addAll(listFoodTribute);
                                    break;
                            }

                            tributeRecyViewAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        tribute_recy.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * Same polling pattern as getGiftRoll, but it posts message 4, so getHadTribute runs on the
     * main thread once temple_id is known.
     */
    private void getHadTributeDate() {
        new Thread() {
            @Override
            public void run() {
                boolean isInterrupt = false;
                while (!isInterrupt) {
                    if (StrUtil.isEmpty(temple_id)) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        handler.sendMessage(handler.obtainMessage(4));
                        break;
                    }
                }
            }
        }.start();
    }

    /**
     * Stops all countdowns, asks for the temple's active offerings, and restarts a countdown only
     * for each place that appears in the response. A place missing from the response keeps a
     * stopped thread and whatever picture it last had. An empty list resets every spot to empty.
     */
    private void getHadTribute() {
        // Must run before the request is sent. It sets isRunCountDown to false and stops every
        // thread, so no old thread keeps decrementing a time field that is about to be
        // overwritten.
        closeTributeHadGiftThread();
        new MyRequest("http://www.family-app.example/appTempleTribute/selectTempleTribute", HttpMethod.POST, AncestralHallActivity.this).setNeedProgressDialog(false).setOtherErrorShowMsg("")
                .addStringParameter("temple_id", temple_id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSONObject.parseObject(arg0);
                        if (obj.getBooleanValue("result")) {
                            // Re-enables ticking before the new threads below are created. If the
                            // response fails, the flag stays false and all countdowns remain
                            // stopped.
                            isRunCountDown = true;
                            List<TributeHadEntity> list = JSON.parseArray(obj.getString("data"), TributeHadEntity.class);
                            if (list != null && list.size() > 0) {
                                for (TributeHadEntity entity : list) {
                                    // place_type selects the spot; values outside 1 to 7 match no
                                    // case and are skipped.
                                    int placeType = Integer.valueOf(entity.getPlace_type());
                                    // cycle is in minutes; for example "60" gives 60 * 60 * 1000 =
                                    // 3,600,000 ms.
                                    long circle = Long.valueOf(StrUtil.getZeroStr(entity.getCycle())) * 60 * 1000;
                                    switch (placeType) {
                                        case 1:
                                            vaseTributeEntity = entity;
                                            // Remaining time is cycle minus (now - created_at),
                                            // with created_at in epoch milliseconds. Example: a
                                            // 60-minute offering bought 10 minutes ago has elapsed
                                            // 600,000 ms and remaining 3,600,000 - 600,000 =
                                            // 3,000,000 ms. An expired offering gives a negative
                                            // value, so the new thread's first tick replaces the
                                            // offering picture with the empty one.
                                            vaseTime = System.currentTimeMillis() - Long.valueOf(entity.getCreated_at());
                                            initHadTributeBackg(left_vase, entity.getType(), false);
                                            initHadTributeBackg(right_vase, entity.getType(), false);
                                            vaseTime = circle - vaseTime;
                                            initVaseThread();
                                            break;
                                        case 2:
                                            candleTributeEntity = entity;
                                            candleTime = System.currentTimeMillis() - Long.valueOf(entity.getCreated_at());
                                            initHadTributeBackg(left_candle, entity.getType(), false);
                                            initHadTributeBackg(right_candle, entity.getType(), false);
                                            candleTime = circle - candleTime;
                                            initCandleThread();
                                            break;
                                        case 3:
                                            canserTributeEntityr = entity;
                                            canserTime = System.currentTimeMillis() - Long.valueOf(entity.getCreated_at());
                                            initHadTributeBackg(canser, entity.getType(), false);
                                            canserTime = circle - canserTime;
                                            initCanserThread();
                                            break;
                                        case 4:
                                            leftPlateTributeEntity = entity;
                                            leftPlateTime = System.currentTimeMillis() - Long.valueOf(entity.getCreated_at());
                                            initHadTributeBackg(left_plate, entity.getType(), false);
                                            leftPlateTime = circle - leftPlateTime;
                                            initLeftPlateThread();
                                            break;
                                        case 5:
                                            brazierTributeEntity = entity;
                                            // The brazier ignores cycle and burns for a fixed
                                            // 60,000 ms. It plays only after a new money purchase
                                            // (isNeedBurnMoney) on a load after the first.
                                            // Otherwise its thread stays stopped, although the
                                            // record is still stored so tapping shows the dialog.
                                            brazierTime = 60 * 1000;
                                            if (isNeedBurnMoney && !isFirstLoadHadTributeDate) {
                                                initHadTributeBackg(brazier, entity.getType(), false);
                                                initBrazierThread();
                                                isNeedBurnMoney = false;
                                            }
                                            break;
                                        case 6:
                                            rightPlateTributeEntity = entity;
                                            rightPlateTime = System.currentTimeMillis() - Long.valueOf(entity.getCreated_at());
                                            initHadTributeBackg(right_plate, entity.getType(), false);
                                            rightPlateTime = circle - rightPlateTime;
                                            initRightPlateThread();
                                            break;
                                        case 7:
                                            nightLightEntity = entity;
                                            nightLightTime = System.currentTimeMillis() - Long.valueOf(entity.getCreated_at());
                                            initHadTributeBackg(night_light, entity.getType(), false);
                                            nightLightTime = circle - nightLightTime;
                                            initNightLightPlateThread();
                                            break;
                                    }
                                }
                            } else {
                                setAllHadTributeViewBackg();
                            }
                            // Cleared only after a successful response, so the brazier can animate
                            // from the second successful load onward.
                            isFirstLoadHadTributeDate = false;
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        tribute_recy.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * Fetches records of type "1" for the temple and joins them into one scrolling line. Each
     * entry holds the user, time, price in yuan and offering name, padded with runs of spaces on
     * both sides. No records, or result false, restore the placeholder; a request error leaves the
     * current text.
     */
    private void getScrollGiftData() {
        //获取供奉记录
        new MyRequest("http://www.family-app.example/appTempleTribute/getTempleProp", HttpMethod.POST, AncestralHallActivity.this).setNeedProgressDialog(false).setOtherErrorShowMsg("")
                .addStringParameter("temple_id", temple_id)
                .addStringParameter("type", "1")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSONObject.parseObject(arg0);
                        if (obj.getBooleanValue("result")) {
                            List<AncestralGiftEntity> list = JSON.parseArray(obj.getString("data"), AncestralGiftEntity.class);
                            if (list != null && list.size() > 0) {
                                StringBuffer sb = new StringBuffer();
                                for (AncestralGiftEntity entity : list) {
                                    sb.append("            ")
                                            .append(StrUtil.getEmptyStr(entity.getUsername()))
                                            .append("在")
                                            .append(entity.getCreated_at())
                                            .append("供奉了")
                                            .append(StrUtil.getZeroStr(entity.getPrice()))
                                            .append("元的")
                                            .append(entity.getTribute_name())
                                            .append("            ");

                                }

                                scroll_text.setText("                     " + sb.toString());
                            } else {
                                scroll_text.setText("                当前无贡品供奉，您可选取贡品供奉");
                            }
                        } else {
                            scroll_text.setText("                当前无贡品供奉，您可选取贡品供奉");
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        tribute_recy.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * Starts a WeChat payment. It checks that the installed WeChat supports payment and stores the
     * offering and this activity's handler on WXPayEntryActivity. It then asks the server to
     * create an order for this offering, temple and side, and passes the returned fields to WeChat
     * as a PayReq. leftOrRight is "0", "1" or "2" as chosen in showTributeMoralDialog. No refresh
     * happens here; reloading follows handler message 1.
     */
    public void goToPay(TributeSysEntity tributeSysEntity, String leftOrRight) {
        // Compares the API level reported by the installed WeChat app with the minimum this code
        // requires for payment. Below it, no order is requested.
        boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
        if (!isPaySupported) {
            MyToast.makeText(this, "不具备支付能力，请确认手机是否安装微信", 0);
        } else {
            currentBuyEntity = tributeSysEntity;
            WXPayEntryActivity.setObject(tributeSysEntity);
            WXPayEntryActivity.setHandler(handler);
            new MyRequest("http://www.family-app.example/appWeiXin/tributeNumber", HttpMethod.POST, AncestralHallActivity.this).setOtherErrorShowMsg("支付失败..")
                    .setNeedProgressDialog(true)
                    .setProgressMsg("支付中..")
                    .addStringParameter("sys_account_id", user.getSys_account_id())
                    .addStringParameter("tribute_id", tributeSysEntity.getTribute_id())
                    .addStringParameter("price", tributeSysEntity.getPrice())
                    .addStringParameter("temple_id", temple_id)
                    .addStringParameter("tribute_name", tributeSysEntity.getName())
                    .addStringParameter("flag", leftOrRight)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            JSONObject json = JSON.parseObject(arg0);
                            if (json.getBoolean("result")) {

                                // All signing fields come from the server response; the client
                                // only copies them into PayReq. The order id is also stored in
                                // MyApplication.orderID.
                                PayModel payModel = JSON.parseObject(json.getString("data"), PayModel.class);
                                MyApplication.orderID = payModel.getOrderID();
                                try {
                                    if (payModel == null) {
                                    } else if (json != null) {
                                        if (json != null) {
                                            PayReq req = new PayReq();
                                            req.appId = payModel.getAppid();
                                            req.partnerId = payModel.getPartnerid();
                                            req.prepayId = payModel.getPrepayid();
                                            req.nonceStr = payModel.getNoncestr();
                                            req.timeStamp = payModel.getTimestamp();
                                            req.packageValue = payModel.getPackAge();
                                            req.sign = payModel.getSign();
                                            // sendReq only opens WeChat. The payment outcome does
                                            // not come back through this method.
                                            api.sendReq(req);//发起支付
                                        } else {
                                            Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                                        }
                                    } else {
                                        Log.d("PAY_GET", "服务器请求错误");
                                    }
                                } catch (Exception e) {
                                    Log.e("PAY_GET", "异常：" + e.getMessage());
                                }
                            } else {
                                MyToast.makeText(AncestralHallActivity.this, "支付失败", 0);
                            }
                        }

                        @Override
                        public void onError(Throwable arg0, boolean arg1) {
                            MyToast.makeText(AncestralHallActivity.this, "支付失败..", 0);
                            super.onError(arg0, arg1);
                        }
                    });
        }
    }

    /**
     * Buys the offering with points instead of money. The server's message is toasted whatever the
     * result. On success, handler message 1 runs directly inside this callback through
     * handleMessage rather than sendMessage, refreshing the records and active offerings.
     */
    public void goToExchange(TributeSysEntity tributeSysEntity, String leftOrRight) {
        currentBuyEntity = tributeSysEntity;
        new MyRequest("http://www.family-app.example/appIntegarlSize/integralExchangeProp", HttpMethod.POST, AncestralHallActivity.this).setOtherErrorShowMsg("兑换失败..")
                .setNeedProgressDialog(true)
                .setProgressMsg("兑换中..")
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("tribute_id", tributeSysEntity.getTribute_id())
                .addStringParameter("temple_id", temple_id)
                .addStringParameter("integral", tributeSysEntity.getIntegral())
                .addStringParameter("tribute_name", tributeSysEntity.getName())
                .addStringParameter("flag", leftOrRight)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject json = JSON.parseObject(arg0);
                        MyToast.makeText(AncestralHallActivity.this, json.getString("message"), 0);
                        if (json.getBoolean("result")) {
                            // Passing the offering lets message 1 check its scope, so a money
                            // offering bought with points also burns in the brazier.
                            handler.handleMessage(handler.obtainMessage(1, tributeSysEntity));
                        }

                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        MyToast.makeText(AncestralHallActivity.this, "兑换失败..", 0);
                        super.onError(arg0, arg1);
                    }
                });
    }

    /**
     * Builds the confirmation dialog for an offering: moral text, price (plus points when flag is
     * "0"), and either its duration or, for money offerings (scope "3"), its worth. Offerings with
     * place "1" get two buttons that buy for the left side (flag "1") or the right side (flag
     * "2"). Place "2" sends "0"; any other place shows one button that sends "1".
     */
    public void showTributeMoralDialog(TributeSysEntity tributeSysEntity) {
        final AlertDialog dialog = MyDialog.getMyDialog(this);
        // show is skipped if the dialog is already on screen; the content is set afterwards
        // through the window.
        if (!dialog.isShowing()) dialog.show();
        Window window = dialog.getWindow();
        View contentView = View.inflate(this, R.layout.dialog_tribute_moral_view, null);
        ImageView cancel = (ImageView) contentView.findViewById(R.id.cancel);
        TextView title_desc = (TextView) contentView.findViewById(R.id.title_desc);
        TextView price = (TextView) contentView.findViewById(R.id.price);
        TextView time = (TextView) contentView.findViewById(R.id.time);
        TextView circleTxt = (TextView) contentView.findViewById(R.id.circle);
        Button commit_left = (Button) contentView.findViewById(R.id.commit_left);
        Button commit_right = (Button) contentView.findViewById(R.id.commit_right);

        title_desc.setText(tributeSysEntity.getMoral());
        String priceText = StrUtil.getZeroStr(tributeSysEntity.getPrice()) + "元";
        String circle;
        if (StrUtil.isEmpty(tributeSysEntity.getCycle())) {
            //后台返回空则默认为0
            circle = "0小时";
        } else {
            // Converts cycle minutes to milliseconds for display; for example "1500" becomes
            // 90,000,000 ms, which formatTimeForDayAndHour renders in days and hours.
            circle = DateUtils.formatTimeForDayAndHour(Long.valueOf(tributeSysEntity.getCycle()) * 60 * 1000);
        }
        // Flag "0" marks offerings that can also be bought with points. The same flag makes
        // showPopueWindow show the exchange button.
        if ("0".equals(tributeSysEntity.getFlag())) {
            priceText = priceText + "/" + StrUtil.getZeroStr(tributeSysEntity.getIntegral()) + "积分";
        }
        // Place "1" means the offering goes on one of two sides, so both side buttons are shown.
        if ("1".equals(tributeSysEntity.getPlace())) {
            commit_left.setText("为左盘购买");
            commit_right.setVisibility(View.VISIBLE);
        } else {
            commit_left.setText("确认购买");
            commit_right.setVisibility(View.GONE);
        }
        if ("3".equals(tributeSysEntity.getScope())) {
            //代表此贡品是金钱类
            time.setText("价值钱数：");
            circleTxt.setText(tributeSysEntity.getWorth());
        } else {
            time.setText("使用期限：");
            circleTxt.setText(circle);
        }
        price.setText(priceText);
        commit_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Place "2" sends flag "0" from either button; other places send "1" for the left
                // button.
                if ("2".equals(tributeSysEntity.getPlace())) {
                    showPopueWindow(tributeSysEntity, "0");
                } else {
                    showPopueWindow(tributeSysEntity, "1");

                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    MyDialog.cancelDilog();
                }
            }
        });
        commit_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(tributeSysEntity.getPlace())) {
                    showPopueWindow(tributeSysEntity, "0");
                } else {
                    // Only reachable with place "1", since the right button is hidden otherwise,
                    // so it sends the right-side flag "2".
                    showPopueWindow(tributeSysEntity, "2");
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    MyDialog.cancelDilog();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    MyDialog.cancelDilog();
                }
            }
        });

        window.setContentView(contentView);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.97f;
        lp.dimAmount = 0.7f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    /**
     * Shows an active offering's details. For non-money places the countdown line is filled each
     * second by tributeHadHandler through countdownView, using the spot given by
     * placeCountDownType. Money offerings (place type "5") hide the countdown and show the
     * offering's name where the purchase time would be.
     */
    public void showCountDown(TributeHadEntity tributeSysEntity) {
        final AlertDialog dialog = MyDialog.getMyDialog(this);
        if (!dialog.isShowing()) dialog.show();
        Window window = dialog.getWindow();
        View contentView = View.inflate(this, R.layout.dialog_tribute_countdown_view, null);
        ImageView cancel = (ImageView) contentView.findViewById(R.id.cancel);
        TextView title_desc = (TextView) contentView.findViewById(R.id.title_desc);
        TextView create_time = (TextView) contentView.findViewById(R.id.create_time);
        TextView time_countdown = (TextView) contentView.findViewById(R.id.time_countdown);
        TextView time = (TextView) contentView.findViewById(R.id.time);
        TextView buy_time = (TextView) contentView.findViewById(R.id.buy_time);
        Button cancel_bt = (Button) contentView.findViewById(R.id.cancel_bt);
        title_desc.setText(tributeSysEntity.getMoral());

        // Publishing the view lets background ticks, routed through tributeHadHandler, update it
        // on the main thread.
        countdownView = time_countdown;

        if ("5".equals(tributeSysEntity.getPlace_type())) {
            //代表金钱类
            buy_time.setText("总共钱数：");
            time_countdown.setText("永久");
            time.setVisibility(View.GONE);
            time_countdown.setVisibility(View.GONE);
            create_time.setText(StrUtil.getZeroStr(tributeSysEntity.getTribute_name()));
        } else {
            // Starts blank; the next tick fills it, so the text appears within about a second.
            time_countdown.setText("");
            time.setVisibility(View.VISIBLE);
            time_countdown.setVisibility(View.VISIBLE);
            create_time.setText(DateUtils.timeStamp2Date(tributeSysEntity.getCreated_at(), null));
        }
        cancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownView = null;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    MyDialog.cancelDilog();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownView = null;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    MyDialog.cancelDilog();
                }
            }
        });

        // Every way of closing the dialog clears countdownView so that later ticks stop writing to
        // it. The isShowing checks keep dismiss and cancel from calling each other again once the
        // dialog is already hidden.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dilog) {
                countdownView = null;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    MyDialog.cancelDilog();
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dia) {
                countdownView = null;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    MyDialog.cancelDilog();
                }
            }
        });

        window.setContentView(contentView);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.97f;
        lp.dimAmount = 0.7f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    /**
     * Shows the anniversary reminder. The no_notification button stores "false" in the reminder
     * switch, after which getDeathday skips the request on later visits.
     */
    public void showDeathDayDialog(String msg) {
        final AlertDialog dialog = MyDialog.getMyDialog(this);
        if (!dialog.isShowing()) dialog.show();
        Window window = dialog.getWindow();
        View contentView = View.inflate(this, R.layout.dialog_tribute_deathday_view, null);
        ImageView cancel = (ImageView) contentView.findViewById(R.id.cancel);
        TextView title_desc = (TextView) contentView.findViewById(R.id.title_desc);
        Button cancel_bt = (Button) contentView.findViewById(R.id.cancel_bt);
        Button no_notification = (Button) contentView.findViewById(R.id.no_notification);
        title_desc.setText(msg);
        cancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    MyDialog.cancelDilog();
                }
            }
        });
        no_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same file and key as initIsSetDeathDayNotification and getDeathday.
                AppUtil.saveSPMsgString(AncestralHallActivity.this, spNameNoTificationDeathDay, spNameNoTificationDeathDay, "false");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    MyDialog.cancelDilog();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    MyDialog.cancelDilog();
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dilog) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    MyDialog.cancelDilog();
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dia) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    MyDialog.cancelDilog();
                }
            }
        });
        window.setContentView(contentView);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.97f;
        lp.dimAmount = 0.7f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    /**
     * Bottom popup to choose WeChat payment or, for offerings with flag "0", points exchange;
     * leftOrRight is passed on to the chosen method. The activity window is dimmed to alpha 0.5
     * while the popup shows and restored to 1.0 on any dismissal.
     */
    private void showPopueWindow(TributeSysEntity tributeSysEntity, String leftOrRight) {
        View popView = View.inflate(this, R.layout.space_mannager_popuewindow, null);
        Button weixin_pay = (Button) popView.findViewById(R.id.weixin_pay);
        Button integral = (Button) popView.findViewById(R.id.integral);
        View blank = popView.findViewById(R.id.line1);
        //如果是积分兑换则显示此选项
        if ("0".equals(tributeSysEntity.getFlag())) {
            integral.setVisibility(View.VISIBLE);
            blank.setVisibility(View.VISIBLE);
        } else {
            integral.setVisibility(View.GONE);
            blank.setVisibility(View.GONE);
        }
        Button bt_cancle = (Button) popView.findViewById(R.id.btn_pop_cancel);
        // 宽度为屏幕宽度，高度为屏幕高度的三分之二
        int weight = getResources().getDisplayMetrics().widthPixels;
        // Two thirds of the screen height; for example 1920 px gives 1280 px.
        int height = getResources().getDisplayMetrics().heightPixels * 2 / 3;
        // 创建PopupWindow对象，参数依次为内容View、宽度、高度
        final PopupWindow popupWindow = new PopupWindow(popView, weight, height);
        // 设置PopupWindow的动画
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // 设置PopupWindow可获得焦点
        popupWindow.setFocusable(true);
        // 设置PopupWindow外部可触摸
        popupWindow.setOutsideTouchable(true);
        // 微信支付
        weixin_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes right after the request starts; the payment continues in
                // goToPay's callback.
                goToPay(tributeSysEntity, leftOrRight);
                popupWindow.dismiss();
            }
        });
        //积分兑换
        integral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                goToExchange(tributeSysEntity, leftOrRight);
                popupWindow.dismiss();
            }
        });
        // 取消
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 设置PopupWindow消失监听方法
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 透明度变化
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Restores full opacity, which was lowered to 0.5 just before showAtLocation.
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // 背景变暗并在底部显示PopupWindow
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 10);
    }

    /**
     * Centres a row by padding. Free space is the screen width minus num * (item width + 4 dp).
     * Example on a 1080 px screen at 3x density: item 100, gap 12, three items leave 1080 - 336 =
     * 744, giving left padding (744 - 12) / 2 = 366 and right padding 372. With zero items the
     * whole width is split between the sides. When the items fill the screen the padding is
     * removed and the row scrolls.
     */
    private void setAncestralRecyclerCenterHor(int num, int itemWight, View view) {
        int interval = ScreenUtil.dp2px(4, this);
        int totalHasWight = MyApplication.screenWidth - (itemWight + interval) * num;
        if (totalHasWight > 0) {
            view.setPadding((totalHasWight - interval) / 2, 0, totalHasWight / 2, 0);
        } else {
            view.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Countdown thread base class. status moves between RUNNING, SUSPEND and STOP through
     * myResume, mySuspend and myStop, and subclasses check getStatus in their loops. The subclass
     * loops set isStop when they leave their tick loop.
     */
    class MyThread extends Thread {
        public final int STOP = -1;
        public final int SUSPEND = 0;
        public final int RUNNING = 1;

        private int status = RUNNING;
        private long count = 0;

        private boolean isStop;

        @Override
        public synchronized void run() {

            super.run();
        }

        /**
         * Holds the thread's monitor so it can call notify, which wakes a loop waiting in the
         * SUSPEND state.
         */
        public synchronized void myResume() {
            status = RUNNING;
            notify();
        }

        public void mySuspend() {
            status = SUSPEND;
        }

        /**
         * Only changes status. A running loop notices it at its next check, at most about one
         * one-second sleep later.
         */
        public void myStop() {
            status = STOP;
        }

        public boolean isStop() {
            return isStop;
        }

        public int getSTOP() {
            return STOP;
        }

        public int getSUSPEND() {
            return SUSPEND;
        }

        public int getRUNNING() {
            return RUNNING;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public void setStop(boolean stop) {
            isStop = stop;
        }
    }

    /**
     * Replaces vaseThread with a new, already started thread. The previous thread should already
     * be stopped, which getHadTribute ensures through closeTributeHadGiftThread before it calls
     * this.
     */
    private void initVaseThread() {
        vaseThread = new MyThread() {
            @Override
            public synchronized void run() {
                while (getStatus() != getSTOP()) {
                    // 若线程要暂停，则进入等待
                    if (getStatus() == getSUSPEND()) {
                        try {
                            wait();

                        } catch (InterruptedException e) {
                            System.out.println("线程异常终止...");
                        }
                        continue;
                    }
                    // Each pass of the outer loop resets this local to 0 so the tick loop runs at
                    // least once. Each tick takes 1000 ms off vaseTime, posts the new value as
                    // message 1 and sleeps one second, stopping once the value goes negative.
                    // Example: vaseTime 2500 posts 1500, 500, then -500 and ends. While status
                    // stays RUNNING the outer loop repeats, posting one more negative tick per
                    // second and keeping the vases empty until myStop.
                    long localVaseTime = 0;
                    while (localVaseTime >= 0 && isRunCountDown && getStatus() != getSTOP()) {
                        localVaseTime = vaseTime -= 1000;
                        tributeHadHandler.sendMessage(tributeHadHandler.obtainMessage(1, localVaseTime));
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            LogUtil.i("线程异常终止...");
                        }
                    }
                    setStop(true);
                }
                setStop(true);
            }
        };
        vaseThread.start(); //线程开始
    }

    /**
     * Same pattern as initVaseThread, for both candle views, posting message 2 with candleTime.
     */
    private void initCandleThread() {
        candleThread = new MyThread() {
            @Override
            public synchronized void run() {
                while (getStatus() != getSTOP()) {
                    // 若线程要暂停，则进入等待
                    if (getStatus() == getSUSPEND()) {
                        try {
                            wait();

                        } catch (InterruptedException e) {
                            System.out.println("线程异常终止...");
                        }
                        continue;
                    }
                    long localCandleTime = 0;
                    while (localCandleTime >= 0 && isRunCountDown && getStatus() != getSTOP()) {
                        localCandleTime = candleTime -= 1000;
                        tributeHadHandler.sendMessage(tributeHadHandler.obtainMessage(2, localCandleTime));
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    setStop(true);
                }
                setStop(true);
            }
        };
        candleThread.start(); //线程开始
    }

    /**
     * Same pattern as initVaseThread, for the censer, posting message 3 with canserTime.
     */
    private void initCanserThread() {
        canserThread = new MyThread() {
            @Override
            public synchronized void run() {
                while (getStatus() != getSTOP()) {
                    // 若线程要暂停，则进入等待
                    if (getStatus() == getSUSPEND()) {
                        try {
                            wait();

                        } catch (InterruptedException e) {
                            System.out.println("线程异常终止...");
                        }
                        continue;
                    }
                    long localCanserTime = 0;
                    while (localCanserTime >= 0 && isRunCountDown && getStatus() != getSTOP()) {
                        localCanserTime = canserTime -= 1000;
                        tributeHadHandler.sendMessage(tributeHadHandler.obtainMessage(3, localCanserTime));
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    setStop(true);
                }
                setStop(true);
            }
        };
        canserThread.start(); //线程开始
    }

    /**
     * Same pattern as initVaseThread, for the left plate, posting message 4 with leftPlateTime.
     */
    private void initLeftPlateThread() {
        leftThread = new MyThread() {
            @Override
            public void run() {
                while (getStatus() != getSTOP()) {
                    // 若线程要暂停，则进入等待
                    if (getStatus() == getSUSPEND()) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            System.out.println("线程异常终止...");
                        }
                        continue;
                    }
                    long localLeftTime = 0;
                    while (localLeftTime >= 0 && isRunCountDown && getStatus() != getSTOP()) {
                        localLeftTime = leftPlateTime -= 1000;
                        tributeHadHandler.sendMessage(tributeHadHandler.obtainMessage(4, localLeftTime));
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    setStop(true);
                }
                setStop(true);
            }
        };
        leftThread.start(); //线程开始
    }

    /**
     * Same pattern, posting message 5. getHadTribute sets brazierTime to 60,000 ms, so a burn
     * shows the offering picture for about 60 ticks before the empty picture returns.
     */
    private void initBrazierThread() {
        brazierThread = new MyThread() {
            @Override
            public void run() {
                while (getStatus() != getSTOP()) {
                    // 若线程要暂停，则进入等待
                    if (getStatus() == getSUSPEND()) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            System.out.println("线程异常终止...");
                        }
                        continue;
                    }
                    long localBrazierTime = 0;
                    while (localBrazierTime >= 0 && isRunCountDown && getStatus() != getSTOP()) {
                        localBrazierTime = brazierTime -= 1000;
                        tributeHadHandler.sendMessage(tributeHadHandler.obtainMessage(5, localBrazierTime));
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    setStop(true);
                }
                setStop(true);
            }
        };
        brazierThread.start(); //线程开始
    }

    /**
     * Same pattern as initVaseThread, for the right plate, posting message 6 with rightPlateTime.
     */
    private void initRightPlateThread() {
        rightThread = new MyThread() {
            @Override
            public void run() {
                while (getStatus() != getSTOP()) {
                    // 若线程要暂停，则进入等待
                    if (getStatus() == getSUSPEND()) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            System.out.println("线程异常终止...");
                        }
                        continue;
                    }
                    long localRightPlateTime = 0;
                    while (localRightPlateTime >= 0 && isRunCountDown && getStatus() != getSTOP()) {
                        localRightPlateTime = rightPlateTime -= 1000;
                        tributeHadHandler.sendMessage(tributeHadHandler.obtainMessage(6, localRightPlateTime));
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    setStop(true);
                }
                setStop(true);
            }
        };
        rightThread.start(); //线程开始
    }

    /**
     * Same pattern as initVaseThread, for the night light, posting message 7 with nightLightTime.
     */
    private void initNightLightPlateThread() {
        nightLightThread = new MyThread() {
            @Override
            public void run() {
                while (getStatus() != getSTOP()) {
                    // 若线程要暂停，则进入等待
                    if (getStatus() == getSUSPEND()) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            System.out.println("线程异常终止...");
                        }
                        continue;
                    }
                    long localNightLightPlateTime = 0;
                    while (localNightLightPlateTime >= 0 && isRunCountDown && getStatus() != getSTOP()) {
                        localNightLightPlateTime = nightLightTime -= 1000;
                        tributeHadHandler.sendMessage(tributeHadHandler.obtainMessage(7, localNightLightPlateTime));
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    setStop(true);
                }
                setStop(true);
            }
        };
        nightLightThread.start(); //线程开始
    }

    /**
     * Sets the reminder switch to "true" only when nothing is stored yet, so a "false" saved by
     * the no-remind button is kept.
     */
    private void initIsSetDeathDayNotification() {
        String msg = AppUtil.getSPStringByKey(this, spNameNoTificationDeathDay, spNameNoTificationDeathDay, "");
        if (StrUtil.isEmpty(msg)) {
            AppUtil.saveSPMsgString(this, spNameNoTificationDeathDay, spNameNoTificationDeathDay, "true");
        }
    }

    /**
     * Asks the server about members with an upcoming anniversary only while the switch reads
     * "true"; a missing value counts as "false". The reminder dialog is shown when the server
     * returns non-empty text.
     */
    private void getDeathday() {
        String msg = AppUtil.getSPStringByKey(this, spNameNoTificationDeathDay, spNameNoTificationDeathDay, "false");
        if ("true".equals(msg)) {
            new MyRequest("http://www.family-app.example/appFamilyTemple/selectTempleMemberPrompt", HttpMethod.POST, AncestralHallActivity.this).setNeedProgressDialog(false).setOtherErrorShowMsg("")
                    .addStringParameter("family_tree_id", family_tree_id)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            JSONObject obj = JSONObject.parseObject(arg0);
                            if (obj.getBooleanValue("result")) {
                                String msg = obj.getString("data");

                                if (!StrUtil.isEmpty(msg)) {
                                    showDeathDayDialog("祠堂成员：" + msg + " 快到了，您可选择贡品供奉");
                                }

                            }
                        }
                    });
        }

    }

    /**
     * Builds a two-entry menu whose labels and click handlers are matched by list index. Hall
     * settings opens AncestralManageActivity with the ids, title, row sizes and temple_id, and a
     * reply of ANCESTRAL_REFRESH reloads the rows. Sharing captures share_page as a bitmap and
     * opens the share panel.
     */
    private void showMorePopueWindow(View view) {
        ArrayList<String> strList = new ArrayList<>();
        ArrayList<View.OnClickListener> clickList = new ArrayList<>();
        strList.add("祠堂设置");
        View.OnClickListener ancestralSet = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AncestralHallActivity.this, AncestralManageActivity.class);
                intent.putExtra("family_tree_id", family_tree_id);
                intent.putExtra(CREATE_ID, create_id);
                intent.putExtra(ANCESTRAL_NAME, title);
                intent.putExtra(ONE_MEMBER_NUM, listVrenOne.size());
                intent.putExtra(TWO_MEMBER_NUM, listVrenTwo.size());
                intent.putExtra(TREE_MEMBER_NUM, listVrenTree.size());
                intent.putExtra(ANCESTRAL_TYPE, ANCESTRAL_ONE_TYPE);
                intent.putExtra(TEMPLE_ID, temple_id);

                startActivityForResult(intent, ANCESTRAL_ONE_TYPE);
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(ancestralSet);
        strList.add("祠堂分享");
        View.OnClickListener ancestralShare = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bmp = BitmapUtil.getBitmapByView(share_page);
                showPopWindow(bmp);
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(ancestralShare);

        // Stored in the field because the click handlers above dismiss it; they can only run after
        // this assignment.
        hintPopupWindow = new HintPopupWindow(this, strList, clickList);
        hintPopupWindow.showPopupWindow(view);
    }

    /**
     * Share target panel. Each target runs its sharing on a new background thread with the same
     * bitmap and closes the panel at once. The targets are WeChat chat (scene 0), WeChat Moments
     * (scene 1), Weibo, QQ (SHARE_QQ) and QQ with the cflag extra (SHARE_FRIENDS).
     */
    public void showPopWindow(final Bitmap bitmap) {
        final PopupWindow pop = new PopupWindow(this);
        //设置弹窗布局
        View view = getLayoutInflater().inflate(R.layout.item_path_pop_windows, null);
        final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        LinearLayout weiXinLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_wei_xinLl);
        final Button cancle = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        LinearLayout weixinPengyouquanLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_wei_xin_pengyouquanLl);
        LinearLayout weiBoLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_weiboLl);
        LinearLayout qqLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_qq_fridLl);
        LinearLayout qqPengyouquanLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_qq_frid_cricleLl);

        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that touches outside can dismiss the popup, which
        // PopupWindow requires on older platform versions.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        //取消
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        //微信分享
        weiXinLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        weiChat(bitmap, 0);
                    }
                }).start();


                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        //微信朋友圈分享
        weixinPengyouquanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        weiChat(bitmap, 1);
                    }
                }).start();
                pop.dismiss();
                ll_popup.clearAnimation();

            }
        });


        //微博分享
        weiBoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        shareToWeiBo(bitmap);

                    }
                }).start();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        //QQ分享
        qqLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        shareToQQ(bitmap, SHARE_QQ);
                    }
                }).start();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        //QQ空间分享
        qqPengyouquanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        shareToQQ(bitmap, SHARE_FRIENDS);
                    }
                }).start();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);

        //设置动画
        parent.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Compresses the snapshot with BitmapUtil.bitmap2Bytes, decodes it back, and sends it as a
     * WeChat image message with a 150 x 150 thumbnail; type is the WeChat scene. handlerShare
     * shows the progress dialog (message 1) before the work and closes it (message 2) after
     * sendReq.
     */
    public void weiChat(Bitmap bitmap, int type) {
        if (!api.isWXAppInstalled()) {
            MyToast.makeText(this, "您还未安装微信", 0);
        } else {
            handlerShare.sendEmptyMessage(1);
            byte[] bmp1 = BitmapUtil.bitmap2Bytes(bitmap, 32, this, true);
            Bitmap bmp2 = BitmapFactory.decodeByteArray(bmp1, 0, bmp1.length);
            WXImageObject imgObj = new WXImageObject(bmp2);//创建一个图片对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp2, 150, 150, true);
            // Recycled only after both the image object and the scaled thumbnail have been built
            // from it.
            bmp2.recycle();
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  // 设置缩略图

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Gives each request its own transaction string, taken from the current time.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = type;
            api.sendReq(req);
            handlerShare.sendEmptyMessage(2);
        }
    }

    /**
     * QQ分享
     */
    public void shareToQQ(Bitmap bitmap, int type) {
        // Saves the snapshot to a JPEG file and passes its local path to the QQ SDK. SHARE_QQ
        // sends it as is; any other type adds cflag 1 to the same call. If the file cannot be
        // written, the path passed is null.
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", initFileAndUriSuccess(bitmap));
        params.putString("appName", "分享祠堂");
        params.putInt("req_type", 5);

        if (type == SHARE_QQ) {

            mTencent.shareToQQ(this, params, shareListener);

        } else {
            params.putInt("cflag", 1);

            mTencent.shareToQQ(this, params, shareListener);
        }

    }

    /**
     * 微博分享
     */
    public void shareToWeiBo(Bitmap bitmap) {
        // Uses the same compress-and-decode step as weiChat, then sends the image together with
        // text built from title. The result comes back through onNewIntent to the onWbShare
        // callbacks.
        handlerShare.sendEmptyMessage(1);

        byte[] bmp1 = BitmapUtil.bitmap2Bytes(bitmap, 32, this, true);
        Bitmap bmp2 = BitmapFactory.decodeByteArray(bmp1, 0, bmp1.length);

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.imageObject = getImageObj(bmp2);
        weiboMessage.textObject = getTextObj();

        shareHandler.shareMessage(weiboMessage, false);
        bmp2.recycle();
        handlerShare.sendEmptyMessage(2);
    }

    private ImageObject getImageObj(Bitmap bmp2) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bmp2);
        return imageObject;
    }

    private static TextObject getTextObj() {
        TextObject textObject = new TextObject();
        // title is static and set by getData; the text is the hall title followed by "祠堂分享".
        textObject.text = title + "祠堂分享";
        textObject.title = "";
        return textObject;
    }

    /**
     * 创建图片并保存在本地，返回文件路径
     */
    private String initFileAndUriSuccess(Bitmap bitmap) {
        Long time = System.currentTimeMillis();
        File mImageFile;
        if (isHaveSDCard()) {
            mImageFile = new File(Environment.getExternalStorageDirectory(),
                    "ancestral_" + time + ".jpeg");
        } else {
            mImageFile = new File(Environment.getDataDirectory(),
                    "ancestral_" + time + ".jpeg");
        }
        try {
            mImageFile.createNewFile();

            if (mImageFile.exists()) {
                handlerShare.sendEmptyMessage(1);
                byte[] bmp1 = BitmapUtil.bitmap2Bytes(bitmap, 32, this, true);
                Bitmap bmp2 = BitmapFactory.decodeByteArray(bmp1, 0, bmp1.length);
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(mImageFile));
                bmp2.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
                bmp2.recycle();
                handlerShare.sendEmptyMessage(2);
                return mImageFile.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only when the external storage state equals MEDIA_MOUNTED.
     */
    public boolean isHaveSDCard() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Controls the sharing progress dialog and can be called from worker threads, because its
     * messages are handled on the main thread. Message 1 creates and shows a new SpotsDialog, and
     * message 2 closes the most recent one.
     */
    Handler handlerShare = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Bitmap bmp = BitmapUtil.getBitmapByView(share_page);
                ShareImgUtils.ShareBean shareBean = new ShareImgUtils().new ShareBean();
                shareBean.setShareBitMap(bmp);
                shareBean.setHandler(handlerShare);
            }
            if (msg.what == 1) {
                sDialog = new SpotsDialog(AncestralHallActivity.this, "分享中..");
                sDialog.show();
            }
            if (msg.what == 2) {
                if (sDialog != null) {
                    sDialog.onStop();
                    sDialog.cancel();
                    sDialog.dismiss();
                }

            }
        }
    };

    /**
     * Every Weibo outcome, success, failure or cancel, reloads the members and offerings before
     * showing its toast.
     */
    @Override
    public void onWbShareSuccess() {
        getData();
        getTributeData();
        MyToast.makeText(this, "分享成功", 1);
    }

    @Override
    public void onWbShareFail() {
        getData();
        getTributeData();
        MyToast.makeText(this, "分享失败", 1);
    }

    @Override
    public void onWbShareCancel() {
        getData();
        getTributeData();
        MyToast.makeText(this, "分享取消", 1);
    }

    /**
     * Weibo returns its share result in a new intent, and doResultIntent dispatches it to the
     * onWbShare methods of this activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        /**
         微博分享结果回调
         */
        shareHandler.doResultIntent(intent, this);
    }

    /**
     * QQ results are forwarded to shareListener first. Then any child screen returning
     * ANCESTRAL_REFRESH, whatever the request code, triggers getData. Only the member rows reload;
     * offerings are not fetched again here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        if (resultCode == ANCESTRAL_REFRESH) {
            getData();
        }
    }

    /**
     * Clears the flag first, then sets each status. The flag ends the inner tick loops and STOP
     * ends the outer loops, so each thread finishes within about one second's sleep. All seven
     * threads must already exist, which onCreate ensures.
     */
    private void closeTributeHadGiftThread() {
        isRunCountDown = false;
        vaseThread.myStop();
        candleThread.myStop();
        canserThread.myStop();
        leftThread.myStop();
        brazierThread.myStop();
        rightThread.myStop();
        nightLightThread.myStop();
    }

    /**
     * Closes the database opened in initData and stops the countdown threads so they no longer
     * post to tributeHadHandler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDateBase != null) {
            mDateBase.closeDB();
        }
        closeTributeHadGiftThread();
    }
}
