/*
 * Shows the public catalogue of one history museum: a collapsible header with cover, author,
 * description, like, reward, comment and share actions, and below it a paged list of panels from
 * the server. initData reads the museum from the launching intent and builds the adapter last.
 * executeMoreMethod then starts independent requests for co-creators, purchase status, like state
 * and the first page, and their replies may arrive in any order. In charged museums panel ids stay
 * encrypted until a purchase broadcast leads to a private key, after which a tap decrypts one
 * row's id. App bar callbacks and the finger direction recorded in dispatchTouchEvent decide when
 * pull-to-refresh works and when the pinned ceiling view fades.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.HistoryMuseumPanelsCatalogueRecyclerListAdater;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.helper.PanelsHelper;
import com.example.kstxservice.helper.PayAwayHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.customview.CustomLeftRightBtn;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.textviewexpandable.ExpandableTextView;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.utils.share.ShareUtils;
import com.example.kstxservice.viewutils.ViewUtil;
import com.luck.picture.lib.config.PictureMimeType;
import com.zhouyou.recyclerview.listener.AppBarStateChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * Acts as its own SwipeRefreshLayout refresh listener and AppBarLayout offset listener, so
 * onRefresh and onOffsetChanged below are driven by those two views.
 */
public class PublicPanelsCatalogueActivity extends BaseWithShareAppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, AppBarLayout.OnOffsetChangedListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Rows shown by the adapter. initAdapter hands this same instance to the adapter, so
     * afterwards it is only cleared and appended in place, and each change is followed by a notify
     * call.
     */
    private List<HistoryMuseumPanelsEntity> list;
    private RadioGroup sort_rg;
    private RadioButton sort_up_rb;
    private RadioButton sort_down_rb;
    HistoryMuseumPanelsCatalogueRecyclerListAdater catalogueAdapter;
    private CustomLeftRightBtn search;
    private CustomLeftRightBtn tile;
    private ExpandableTextView history_museum_desc;
    private TextView history_museum_name;
    private LinearLayout together_create_person_ll;
    private TextView panels_num;
    private TextView author;
    private ImageView user_img;
    private ImageView history_museum_img;
    private PullLoadMoreRecyclerView recycler;
    private HistoryMuseumEntity historyMuseumEntity;
    /**
     * Museum id from the "id" extra, sent as official_history_id by the list and purchase-status
     * requests. Like, comment and co-creator requests use the entity's own official_history_id
     * instead.
     */
    private String historyMusemId = "";
    private ImageView golike_or_cancellike;
    private ImageView reward;
    private ImageView comments;
    private ImageView share;
    private ImageView main;
    /*
 * 记录资源获取的开始条目索引
 * */
    int sourcelimitStart = 0;
    /**
     * Read by onLoadMore: when false, one load-more gesture is swallowed and the flag goes back to
     * true.
     */
    private boolean isAllowLoadMore = true;//当前是否允许查看更多
    /**
     * Private key returned by getPriKey after a purchase. While it is empty, tapping an encrypted
     * row opens the ticket page instead of decrypting the row.
     */
    private String priKey;
    /**
     * Set from the server's purchase check in getIsAllowSortAndSearch. It is one of three ways
     * isAllowSortAndSearch() lets a charged museum be sorted or searched.
     */
    private boolean isAllowSortAndSearch = false;
    /**
     * Sent as the sortord parameter and passed on to the panel detail page; only "asc" and "desc"
     * are ever assigned.
     */
    private String sortMode = "asc";//排序规则
    /*
* 点击降序但不允许排序时，跳回升序按钮，此标记用于避免再次请求数据
* */
    private boolean sortDownRbJumpBackSortUpRb = false;
    /**
     * Pinned view faded in once the app bar collapses. initData gives it top padding so it sits
     * below the status bar and top bar.
     */
    ConstraintLayout ceiling_view;
    private AppBarLayout appBarLayout;
    /**
     * Sum of status bar and top bar heights, computed once in initData and used only as the
     * ceiling view's top padding.
     */
    private int titleLayoutAndBarHeight = 0;
    private ConstraintLayout create_together_info_rl;

    private MyTopBar topBar;

    /**
     * Members from the last non-empty reply of getCreateTogetherNum. An empty reply leaves this
     * list, and the avatars drawn from it, as they were.
     */
    List<UserEntity> createTogetherPernol = new ArrayList<>();
    /*
    * 用于判断AppBarLayout是什么状态 是在展开着还是收起的
    * */
    AppBarStateChangeListener.State appbarExtendStatus = AppBarStateChangeListener.State.EXPANDED;

    @Override
    protected void onPreSuperOnCreate() {
        inputJackingPageInFullScreent();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_panels_catalogue);
    }

    /**
     * Only looks up views and wires the top bar, whose left button finishes the page and right
     * button shares. Setup that needs the museum data waits for initData.
     */
    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        topBar.setLeftImgBgResourceID(R.drawable.back_shade);
        topBar.setRightImgBgResourceIDSecondSize(R.drawable.operation_shade);
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                share();
            }
        });

        appBarLayout = findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(this);
        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        history_museum_img = findViewById(R.id.history_museum_img);
        user_img = findViewById(R.id.user_img);
        author = findViewById(R.id.author);
        panels_num = findViewById(R.id.panels_num);
        history_museum_name = findViewById(R.id.history_museum_name);
        together_create_person_ll = findViewById(R.id.together_create_person_ll);
        history_museum_desc = findViewById(R.id.history_museum_desc);
        ceiling_view = findViewById(R.id.ceiling_view);
        recycler = findViewById(R.id.recycler);
        create_together_info_rl = findViewById(R.id.create_together_info_rl);
        sort_up_rb = findViewById(R.id.sort_up_rb);
        sort_down_rb = findViewById(R.id.sort_down_rb);
        search = findViewById(R.id.search);
        tile = findViewById(R.id.tile);
        sort_rg = findViewById(R.id.sort_rg);
        golike_or_cancellike = findViewById(R.id.golike_or_cancellike);
        reward = findViewById(R.id.reward);
        comments = findViewById(R.id.comments);
        share = findViewById(R.id.share);
        main = findViewById(R.id.main);

        ViewUtil.setRadioButtonImgSize(sort_up_rb, 14, 14, 3, getMyContext());
        ViewUtil.setRadioButtonImgSize(sort_down_rb, 14, 14, 3, getMyContext());
    }

    /**
     * Fills the header from the museum entity and builds the adapter last. The page requires the
     * "data" extra, since this method and every later handler read historyMuseumEntity.
     */
    @Override
    protected void initData() {
        // If rows already exist, the first is unfolded and the start index moves past them.
        // Otherwise a new list is made, which has to exist before initAdapter gives it to the
        // adapter.
        if (list != null && list.size() > 0) {
            list.get(0).setUnFold(true);
            sourcelimitStart = list.size();
        } else {
            list = new ArrayList<>();
        }
        // The id comes from the "id" extra and the entity from the "data" extra. Both are needed:
        // requests use the id, while the header and the click handlers use the entity.
        historyMusemId = getIntent().getStringExtra("id");
        historyMuseumEntity = getIntent().getParcelableExtra("data");

        GlideUtil.setImg(main, getMyContext(), getQiNiuDomain() + historyMuseumEntity.getCover_path(), R.drawable.history_museum_theme_default);

        // The co-creator strip is shown only for museums whose create type is CREATE_BY_TOGETHER.
        if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER) {
            create_together_info_rl.setVisibility(View.VISIBLE);
        } else {
            create_together_info_rl.setVisibility(View.GONE);
        }

        // The spinner is offset from 0 to 100 px. Whether a pull is accepted at all is switched
        // later in onOffsetChanged.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, 100);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_dark);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The cover photo and the owner's avatar are built from a domain prefix plus the stored
        // paths, and each has a placeholder drawable.
        GlideUtil.setImg(history_museum_img, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + historyMuseumEntity.getCover_photo(), R.drawable.history_museum_996_747);
        GlideUtil.setImgCircle(user_img, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + historyMuseumEntity.getUser_img(), R.drawable.user_img);

        author.setText(StrUtil.getEmptyStr(historyMuseumEntity.getNickname()));
        // The panel count is followed by the measure word 张.
        panels_num.setText(StrUtil.getZeroStr(historyMuseumEntity.getPanels_number()) + "张");

        history_museum_name.setText(StrUtil.getEmptyStr(historyMuseumEntity.getOfficial_history_name()));
        history_museum_desc.setText(StrUtil.getEmptyStr(historyMuseumEntity.getOfficial_history_desc()));

        // If the status bar height can't be read, 24 dp is used. Likewise 44 dp is used for a top
        // bar that has not been measured yet.
        int barHeight = ScreenUtil.getStatusBarHeight(getMyContext());
        if (barHeight <= 0) {
            //未获取到状态栏高度，手动写出
            barHeight = ScreenUtil.dp2px(24, getMyContext());
        }
        int titleLayoutHeight = ViewUtil.getViewHeight(topBar);
        if (titleLayoutHeight <= 0) {
            //未获取到标题栏高度，手动写出
            titleLayoutHeight = ScreenUtil.dp2px(44, getMyContext());
        }
        // Example: a 72 px status bar and a 132 px top bar give the ceiling view 204 px of top
        // padding.
        titleLayoutAndBarHeight = barHeight + titleLayoutHeight;
        ceiling_view.setPadding(0, titleLayoutAndBarHeight, 0, 0);

        // The reward button appears only when the reward field is exactly "1"; null or any other
        // value hides it.
        if ("1".equals(historyMuseumEntity.getReward())) {
            reward.setVisibility(View.VISIBLE);
        } else {
            reward.setVisibility(View.GONE);
        }

        // Must stay last, because the adapter is built from the list and entity prepared above.
        initAdapter();
    }

    /**
     * Wires every click and the app bar state listener. Each handler reads historyMuseumEntity, so
     * it relies on initData having run.
     */
    @Override
    protected void addLisener() {
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens only when isAllowSortAndSearch() passes. Otherwise the tap does
                // nothing beyond what that check itself shows.
                if (isAllowSortAndSearch()) {
                    Intent intent = new Intent(getMyContext(), HistoryMuseumPanelsTimelineSearchActivity.class);
                    intent.putExtra("data", historyMuseumEntity);
                    myStartActivity(intent);
                }
            }
        });
        // Switching to ascending reloads from the first row, unless the switch was the automatic
        // jump back from a refused descending choice. Descending reloads only when it is allowed.
        sort_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.sort_up_rb:
                        sortMode = "asc";
                        if (sortDownRbJumpBackSortUpRb) {
                            sortDownRbJumpBackSortUpRb = false;
                        } else {
                            getData(true);
                        }
                        break;
                    case R.id.sort_down_rb:
                        if (isAllowSortAndSearch()) {
                            sortMode = "desc";
                            getData(true);
                        } else {
                            // The flag is set before sort_up_rb is checked, because that check
                            // fires this listener again for the ascending case, which then clears
                            // the flag instead of reloading. Example: in an unbought charged
                            // museum, tapping descending ends with ascending checked, sortMode
                            // still "asc" and no request sent.
                            sortDownRbJumpBackSortUpRb = true;
                            sort_up_rb.setChecked(true);
                        }
                        break;
                }
            }
        });

        golike_or_cancellike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOrCancelLike();
            }
        });

        comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonCommentsActivity.jumpPage(getMyContext(), historyMuseumEntity.getOfficial_history_id(), CommonCommentsActivity.TYPE_HISTORY_MUSEUM, null);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        create_together_info_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCreateTogetherInfo();
            }
        });

        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPanelsPage();
            }
        });
        reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reward details are keyed by the museum id, the fixed event type "4" (the same
                // value the like requests send) and the owner's account id.
                Intent intent = new Intent(getMyContext(), RewardDetailActivity.class);
                intent.putExtra("event_id", historyMuseumEntity.getOfficial_history_id());
                intent.putExtra("event_type", "4");
                intent.putExtra("userID", historyMuseumEntity.getSys_account_id());
                myStartActivity(intent);
            }
        });

        user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar and the author name both open the owner's personal home page.
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(), historyMuseumEntity.getSys_account_id());
            }
        });

        author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(), historyMuseumEntity.getSys_account_id());
            }
        });
        /*
        * 根据AppBarLayout展开状态，决定ceiling_view是否显示
        * */

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                appbarExtendStatus = state;
                // COLLAPSED fades the ceiling view in over 400 ms. Any other state except EXPANDED
                // fades it out over 200 ms, unless the finger was last moving up. Reaching
                // EXPANDED changes nothing here.
                if (appbarExtendStatus != State.EXPANDED) {
                    if (appbarExtendStatus == State.COLLAPSED) {
                        ScreenUtil.fadeIn(ceiling_view, 400);
                    } else {
                        if (moveDirection != moveDirectionUp) {
                            ScreenUtil.fadeOut(ceiling_view, 200);
                        }
                    }
                }
            }
        });

    }

    /**
     * 记录手指移动的方向，用于决定ceiling_view是否淡出
     */
    protected int moveDirection = 0;
    /**
     * Direction codes for moveDirection. moveNoDirection has the same value, 0, as moveDirection's
     * starting value.
     */
    protected int moveDirectionUp = 1;
    protected int moveDirectionDown = 2;
    protected int moveNoDirection = 0;
    /**
     * Raw Y of the last ACTION_DOWN, or -1 if none has been seen. In that case the first move
     * takes its own position, which gives no direction.
     */
    protected float downY = -1;

    /**
     * Only records the finger direction and then passes every event on unchanged, so scrolling and
     * clicks are not affected.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:
                if (downY == -1) {
                    downY = ev.getRawY();
                }
                // Raw Y grows downwards on screen. Example: a down at 800 followed by a move at
                // 650 gives moveDirectionUp, and a move at 900 gives moveDirectionDown. Every move
                // is compared with the down point, not with the previous move.
                if ((ev.getRawY() > downY)) {
                    //向下移动
                    moveDirection = moveDirectionDown;
                } else if ((ev.getRawY() < downY)) {
                    //向上移动
                    moveDirection = moveDirectionUp;
                } else {
                    //无移动
                    moveDirection = moveNoDirection;
                }

                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Opens the tile view of the same museum only when an entity is present, passing the museum
     * name as the title.
     */
    private void goToPanelsPage() {
        if (historyMuseumEntity != null) {
            Intent intent = new Intent(getMyActivity(), PublicHistoryMuseumPanelsActivity.class);
            intent.putExtra("title", historyMuseumEntity.getOfficial_history_name());
            intent.putExtra("data", historyMuseumEntity);
            myStartActivity(intent);
        }
    }

    /**
     * Opens the co-creator info page and marks it public through the "ispublic" extra.
     */
    private void goToCreateTogetherInfo() {
        Intent intent = new Intent(getMyContext(), HistoryMuseumCreateByTogetherInfoActivity.class);
        intent.putExtra("data", historyMuseumEntity);
        intent.putExtra("ispublic", true);
        myStartActivity(intent);
    }


    /**
     * Starts four requests at once. They run independently, so the purchase check may finish
     * before or after the first page, and each callback refreshes only its own part of the page.
     */
    @Override
    protected void executeMoreMethod() {
        getCreateTogetherNum();
        getIsAllowSortAndSearch();
        getLikeNumberAndIsLike();
        getData(true);
    }


    /*
    * 判断是否可以执行排序与搜索操作
    * */
    private boolean isAllowSortAndSearch() {
        // Free museums always pass. A charged museum needs a logged-in user plus one of: a
        // server-confirmed purchase, a locally recorded payment, or ownership of the museum.
        // Otherwise a toast explains the charge, and the method returns false, as it also does
        // when userIsNull(true) reports no user.
        if (historyMuseumEntity.isCharge_type()) {
            if (!userIsNull(true)) {
                if (isAllowSortAndSearch || historyMuseumEntity.isHadPay() || historyMuseumEntity.getSys_account_id().equals(getUserID())) {
                    return true;
                } else {
                    showToastShortTime("当前为收费模式，未购买门票情况下，不能进行此操作");
                }
            }
        } else {
            return true;
        }
        return false;
    }


    private void initAdapter() {
        // The adapter receives the list instance itself, so list must not be reassigned after this
        // point.
        catalogueAdapter = new HistoryMuseumPanelsCatalogueRecyclerListAdater(getMyActivity(), list, historyMuseumEntity);
        recycler.setLinearLayout();
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(true);
            }

            @Override
            public void onLoadMore() {
                // When allowed, loads the next ten rows starting at the current list size.
                // Otherwise it only resets the flag and ends the loading indicator.
                if (isAllowLoadMore) {
                    getData(false);
                } else {
                    isAllowLoadMore = true;
                    recycler.setPullLoadMoreCompleted();
                }
            }
        });

        // Pull-down refresh inside the list is off, which leaves refreshing to the outer
        // SwipeRefreshLayout; only push-up loading stays on.
        recycler.setPullRefreshEnable(false);
        recycler.setPushRefreshEnable(true);
        catalogueAdapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postionItem) {
                // 展板id未解密且未付费时，需要先购买或用私钥解密
                if (!StrUtil.isNumber(list.get(postionItem).getPanels_id()) && (!historyMuseumEntity.isHadPay() || !StrUtil.isEmpty(priKey))) {
                    // With no user, the tap stops here.
                    if (userIsNull(true)) {
                        return;
                    }
                    if (StrUtil.isEmpty(priKey)) {
                        // The ticket page gets the pay-OK broadcast action. When that broadcast
                        // returns, registerBroadCast fetches the key that later taps use for
                        // decryption.
                        Intent intent = new Intent(getMyActivity(), HistoryMuseumTicketStandardActivity.class);
                        intent.putExtra("event_id", historyMuseumEntity.getOfficial_history_id());
                        intent.putExtra("title", "购买展板");
                        intent.putExtra("type", PayAwayHelper.pay_project_hitorymuseum_ticket);
                        intent.putExtra("BroadcastReceiver", HistoryMuseumEntity.historyMuseumPanelsPayOkBroadCast);
                        myStartActivity(intent);
                        return;
                    } else {
                        // Example: an id arriving as an encrypted string is decrypted with priKey.
                        // If the result is numeric, such as "1024", it replaces the stored id, so
                        // later taps on this row skip decryption. A non-numeric result leaves the
                        // row unchanged and shows an error.
                        String panelsId = RSAUtils.getContentByPriKey(list.get(postionItem).getPanels_id(), priKey);
                        if (!StrUtil.isNumber(panelsId)) {
                            showToastShortTime("数据有误，请退出馆后再进入查看");
                            return;
                        }
                        list.get(postionItem).setPanels_id(panelsId);
                        // After one good decryption the museum counts as paid; later taps on
                        // other encrypted rows are decrypted with the same key.
                        historyMuseumEntity.setHadPay(true);
                    }
                }
                // Every accepted tap toggles this row's unfold state and redraws only that row.
                // changeSizeRecycler is then called on the inner RecyclerView because the row's
                // height has changed.
                list.get(postionItem).setUnFold(!list.get(postionItem).isUnFold());
                catalogueAdapter.notifyItemChanged(postionItem);
                changeSizeRecycler(recycler.getRecyclerView());
            }
        });
        catalogueAdapter.setChildClickListener(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion, Object object) {
                // Opens panel details with the tapped row's children from PanelsHelper, the child
                // index carried in object, the row index and the current sort mode. object must be
                // an Integer, or the cast fails.
                Intent intent = new Intent(getMyActivity(), PanelsDetailsActivity.class);
                intent.putParcelableArrayListExtra("history_museum_panels_content_entity", PanelsHelper.getPanelsChildList(list, postion));
                intent.putExtra("position", (int) object);
                intent.putExtra("data", historyMuseumEntity);
                intent.putExtra("start_position", postion);
                intent.putExtra("HistoryMuseumPanelsEntity", (Parcelable) list.get(postion));
                intent.putExtra("sort_mode", sortMode);
                intent.putExtra("is_history_museum_panels_create_together_mode", false);
                myStartActivity(intent);
            }
        });

        recycler.setAdapter(catalogueAdapter);
    }

    /**
     * 获取内容数据
     *
     * @param isNeedFresh 是否需要刷新
     */
    private void getData(final boolean isNeedFresh) {
        // Requests ten rows. A refresh starts at 0 and replaces the list; load-more starts at the
        // current size and appends. Example: with 20 rows shown, load-more sends limitStart 20 and
        // inserts the reply at positions 20 onward.
        new MyRequest("https://api.panels.example/appUserPanels/selectPanelsMessage", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("official_history_id", historyMusemId)
                .addStringParameter("shared_flg", getIntent().getBooleanExtra("ispublic", false) ? "0" : "")
                .addStringParameter("type", sourcelimitStart == 0 ? "1" : "2")//第一頁的時候就按照默認順序來取得值
                .addStringParameter("limit", String.valueOf(10))
                .addStringParameter("limitStart", isNeedFresh ? "0" : String.valueOf(list.size()))
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("sortord", sortMode)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        // A false result changes nothing here; the indicators are still stopped in
                        // onFinished.
                        if (obj.getBoolean("result")) {
                            List<HistoryMuseumPanelsEntity> listResult = JSON.parseArray(obj.getString("data"), HistoryMuseumPanelsEntity.class);
                            // A null or empty page only shows the no-more toast. On a refresh this
                            // leaves the old rows in place.
                            if (listResult != null && listResult.size() > 0) {
                                if (isNeedFresh) {
                                    list.clear();
                                    list.addAll(listResult);
                                    // After a refresh the first row is unfolded again, as initData
                                    // does on entry.
                                    list.get(0).setUnFold(true);
                                    catalogueAdapter.notifyDataSetChanged();
                                } else {
                                    int positionStart = list.size();
                                    list.addAll(listResult);
                                    // Only the appended range, starting at the old size, is
                                    // announced to the adapter.
                                    catalogueAdapter.notifyItemRangeInserted(positionStart, listResult.size());
                                    changeSizeRecycler(recycler.getRecyclerView());
                                }

                            } else {
                                showToastShortTime("没有更多展板了");
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recycler.setPullLoadMoreCompleted();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /*
     * 获取喜欢的数量，以及当前用户是否对此喜欢了
     * */
    private void getLikeNumberAndIsLike() {
        // Fetches the like count and whether the current user likes the museum, stores both
        // strings on the entity and redraws the icon, without a progress dialog.
        new MyRequest("https://api.panels.example/appUserLike/selectLikeNumberAndIsLike", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("type", "4")
                .addStringParameter("event_id", historyMuseumEntity.getOfficial_history_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        if (sre.isResult()) {
                            JSONObject data = JSONObject.parseObject(sre.getData());
                            historyMuseumEntity.setIsLike(data.getString("isLike"));
                            historyMuseumEntity.setLikeNumber(data.getString("likeNumber"));
                            setLikeMsg();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * 点赞或取消点赞
     */
    private void goOrCancelLike() {
        // Needs a logged-in user. Sends "1" when the entity's isLike is "0" and "2" otherwise; for
        // example, isLike "0" sends "1", and the server's new isLike and likeNumber then redraw
        // the icon. The server's message is shown whether or not the action succeeded.
        if (userIsNull(true)) {
            return;
        }

        new MyRequest("https://api.panels.example/appUserLike/insertOrCancelUserLike", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("操作失败")
                .setProgressMsg("操作中..")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("type", "4")
                .addStringParameter("event_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("likeOrCancel", "0".equals(historyMuseumEntity.getIsLike()) ? "1" : "2")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                        if (sre.isResult()) {
                            JSONObject data = JSONObject.parseObject(sre.getData());
                            historyMuseumEntity.setIsLike(data.getString("isLike"));
                            historyMuseumEntity.setLikeNumber(data.getString("likeNumber"));
                            setLikeMsg();
                        }
                    }
                });
    }

    private void setLikeMsg() {
        // Only "0" shows the plain icon; "1", null or any other value shows the selected icon.
        golike_or_cancellike.setImageResource(("0".equals(historyMuseumEntity.getIsLike())) ? R.drawable.timeline_like_165 : R.drawable.timeline_like_selected_165);
    }

    private void share() {
        // Uses the inherited shareBeanParent. The outcome comes back through the onWbShare
        // callbacks below.
        ShareUtils.shareHistoryMuseumMore(shareBeanParent, historyMuseumEntity);
    }

    @Override
    public void onWbShareSuccess() {
        // Points are added for a share using the cached user's account id; a guest's share adds
        // none.
        if (!DataCache.userIsNull(getMyContext())) {
            new ShareConnectUtils().goAddIntegral(getMyActivity(), DataCache.getUser(getMyContext()).getSys_account_id(), historyMuseumEntity.getOfficial_history_id(), "5", false);
        }
        showToastShortTime("分享成功");
    }

    @Override
    public void onWbShareFail() {
        showToastShortTime("分享失败");
    }

    @Override
    public void onWbShareCancel() {
        showToastShortTime("分享取消");
    }

    /*
    * 获取是否可以进行排序与搜索
    * */
    private void getIsAllowSortAndSearch() {
        // Asks whether this user has paid for the museum. A data value of "1" grants sort and
        // search, records the payment and redraws every row with the paid entity. Any other value
        // removes the permission, and a false result leaves both unchanged.
        new MyRequest("https://api.panels.example/appUserPanels/selectUserIsPay", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("official_history_id", historyMusemId)
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        if (sre.isResult()) {
                            if ("1".equals(sre.getData())) {
                                isAllowSortAndSearch = true;
                                historyMuseumEntity.setHadPay(true);
                                catalogueAdapter.setHistoryMuseumEntity(historyMuseumEntity);
                                catalogueAdapter.notifyDataSetChanged();
                                changeSizeRecycler(recycler.getRecyclerView());
                            } else {
                                isAllowSortAndSearch = false;
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }


    /*
     * 增加资源开始的位置
     * */
    private void addSourceLoadMore(int num) {
        // Moves the start index forward; getData reads that index to choose its type parameter.
        sourcelimitStart += num;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /*
* 根据galary_id ，获取图集详情
* */
    private void getGalaryEntityAndJumpToDetail(String galary_id) {
        // Fetches one gallery by id and shows the server message. On success it opens the public
        // photo detail page titled with the gallery title; a null entity opens nothing.
        new MyRequest("https://api.panels.example/appgalary/galaryItem", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("查看失败..")
                .setProgressMsg("获取数据中..")
                .addStringParameter("galary_id", galary_id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSONObject.parseObject(response);
                        showToastShortTime(obj.getString("message"));
                        if (obj.getBooleanValue("result")) {
                            PhotosHistorieseEntity result = JSON.parseObject(obj.getString("data"), PhotosHistorieseEntity.class);
                            if (result != null) {
                                Intent intent = new Intent(getMyContext(), PublicPanelsPhotoDetailActivity.class);
                                intent.putExtra("title", result.getGalary_title());
                                intent.putExtra("PhotosHistorieseEntity", result);
                                intent.putExtra("ispublic", true);
                                myStartActivity(intent);
                            }
                        }
                    }
                });
    }

    /*
 * 根据video_id ，获取多媒体详情
 * */
    private void getVideoEntityAndJumpToDetail(String id, final int type) {
        // Fetches one media entry by id and shows the server message. It then plays it, opens its
        // detail page or explains why it can't be played.
        new MyRequest("https://api.panels.example/appvideo/findByObjectByVideoId", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("查看失败..")
                .setProgressMsg("获取数据中..")
                .addStringParameter("video_id", id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSONObject.parseObject(response);
                        showToastShortTime(obj.getString("message"));
                        if (obj.getBooleanValue("result")) {
                            VideoEntity videoEntity = JSON.parseObject(obj.getString("data"), VideoEntity.class);
                            if (videoEntity != null) {
                                // Type "2" entries play from video_refer_url in PlayVideoActivity
                                // and need a non-empty URL.
                                if ("2".equals(videoEntity.getType())) {
                                    if (!StrUtil.isEmpty(videoEntity.getVideo_refer_url())) {
                                        Intent intent = new Intent(getMyActivity(), PlayVideoActivity.class);
                                        intent.putExtra("title", videoEntity.getVideo_desc());
                                        intent.putExtra("url", videoEntity.getVideo_refer_url());
                                        intent.putExtra("id", videoEntity.getVideo_id());
                                        myStartActivity(intent);
                                    } else {
                                        MyToast.makeText(getMyActivity(), "视频地址错误，无法播放视频", Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    if (!StrUtil.isEmpty(videoEntity.getVideo_id())) {
                                        int video_status = StrUtil.getZeroInt(videoEntity.getVideo_status());
                                        // Statuses 0 and 2 to 7 only show a message. Any other
                                        // value, such as 1, opens a detail page.
                                        switch (video_status) {
                                            case 0:
                                                showToastShortTime("多媒体有误，无法播放");
                                                break;
                                            case 2:
                                                showToastShortTime("上传未完成,请先上传完");
                                                break;
                                            case 3:
                                                showToastShortTime("转码中..请稍后播放");
                                                break;
                                            case 4:
                                                showToastShortTime("转码失败..请稍后播放");
                                                break;
                                            case 5:
                                                showToastShortTime("审核中..请稍后播放");
                                                break;
                                            case 6:
                                                showToastShortTime("该多媒体已被屏蔽，无法播放");
                                                break;
                                            case 7:
                                                showToastShortTime("上传已完成，正在转码中，无法播放.请稍后播放");
                                                break;
                                            default:
                                                Intent intent;
                                                // The caller's type parameter, not the entity,
                                                // chooses the page: only a match with
                                                // PictureMimeType.ofVideo() opens video details, and
                                                // everything else opens audio details.
                                                if (type == PictureMimeType.ofVideo()) {
                                                    intent = new Intent(getMyContext(), PublicPanelsVideoDetailActivity.class);
                                                } else {
                                                    intent = new Intent(getMyContext(), PublicPanelsAudioDetailActivity.class);
                                                }
                                                intent.putExtra("data", videoEntity);
                                                intent.putExtra("title", videoEntity.getVideo_desc());
                                                intent.putExtra("ispublic", true);
                                                myStartActivity(intent);
                                                break;
                                        }
                                    } else {
                                        showToastShortTime("多媒体错误，无法播放该多媒体");
                                    }
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void registerBroadCast() {
        // Listens for four actions: payment done, co-creator count changed, login success, and
        // this page's own class name.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HistoryMuseumEntity.historyMuseumPanelsPayOkBroadCast);//展板支付成功
        intentFilter.addAction(HistoryMuseumEntity.historyMuseumCteatetTotherBroadCast);//修改了共同建馆人数
        intentFilter.addAction("login_success_broadcast");
        intentFilter.addAction(getMyClassName());
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (intent.getAction().equals(HistoryMuseumEntity.historyMuseumPanelsPayOkBroadCast)) {
                    // After payment the entity is marked paid, and the order id from the "id"
                    // extra is used to fetch the decryption key.
                    historyMuseumEntity.setHadPay(true);
                    String orderId = intent.getStringExtra("id");
                    getPriKey(orderId);
                } else if (intent.getAction().equals("login_success_broadcast")) {
                    // On login, the owner is marked paid locally and the rows are redrawn, while
                    // any other user is checked with the server. Like state is fetched again in
                    // both cases, because it depends on the user.
                    if (historyMuseumEntity.getSys_account_id().equals(getUserID())) {
                        historyMuseumEntity.setHadPay(true);
                        catalogueAdapter.setHistoryMuseumEntity(historyMuseumEntity);
                        catalogueAdapter.notifyDataSetChanged();
                        changeSizeRecycler(recycler.getRecyclerView());
                    } else {
                        getIsAllowSortAndSearch();
                    }
                    getLikeNumberAndIsLike();
                } else if (intent.getAction().equals(getMyClassName())) {
                    // Another page can close this one by sending its class name with need_finish
                    // set to true.
                    if (intent.getBooleanExtra("need_finish", false)) {
                        myFinish();
                    }
                } else if (intent.getAction().equals(HistoryMuseumEntity.historyMuseumCteatetTotherBroadCast)) {
                    getCreateTogetherNum();
                }
            }
        }, intentFilter);
    }

    /**
     * Sends the user id and order number, each encrypted with RSAUtils.createRSAContent, and keeps
     * the returned data as priKey. The rows are then redrawn so the adapter sees the paid entity.
     * An empty reply leaves priKey unchanged and asks the user to reopen the museum.
     */
    public void getPriKey(String orderId) {

        new MyRequest("https://api.panels.example/appUserPanels/selectKey", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("获取失败")
                .addStringParameter("sys_account_id", RSAUtils.createRSAContent(getUserID()))
                .addStringParameter("number", RSAUtils.createRSAContent(orderId))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        if (StrUtil.isEmpty(sre.getData())) {
                            showToastLongTime("支付成功，但获取数据失败，请退出馆后，重新进入");
                        } else {
                            priKey = sre.getData();
                            catalogueAdapter.setHistoryMuseumEntity(historyMuseumEntity);
                            catalogueAdapter.notifyDataSetChanged();
                            changeSizeRecycler(recycler.getRecyclerView());
                        }
                    }
                });
    }


    public void getCreateTogetherNum() {
        // Fetches co-creators with limit "3", reading the list from the commonHistoryMessage field
        // inside data. Parse errors are caught and printed, and an empty list keeps whatever is
        // already drawn.
        new MyRequest("https://api.panels.example/appCommonHistory/selectCommonHistoryMemberMessage", HttpMethod.POST, this)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("event_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("limit", "3")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);

                        if (sre.isResult()) {
                            try {
                                List<UserEntity> userList = JSON.parseArray(JSONObject.parseObject(sre.getData()).getString("commonHistoryMessage"), UserEntity.class);
                                if (userList != null && userList.size() > 0) {
                                    createTogetherPernol.clear();
                                    createTogetherPernol.addAll(userList);
                                    drawCreateTogetherPerson();
                                }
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

    /*
    * 把共同建馆人头像，画在页面上
    * */
    private void drawCreateTogetherPerson() {
        // With no members, the strip is hidden.
        if (together_create_person_ll == null || createTogetherPernol == null || createTogetherPernol.size() == 0) {
            together_create_person_ll.setVisibility(View.GONE);
        } else {
            // The strip is made visible only for museums created together. For other museums the
            // avatars are still added, but the strip's visibility is left as it was.
            if (createTogetherPernol != null && createTogetherPernol.size() != 0 && historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER) {
                together_create_person_ll.setVisibility(View.VISIBLE);
            }

            // Old avatars are removed first, so a refetch replaces them instead of adding to them.
            together_create_person_ll.removeAllViews();
            // Each member gets a 24 dp circular avatar, and an 8 dp wide empty view goes between
            // neighbours but not after the last. Example: three members give five children:
            // avatar, gap, avatar, gap, avatar.
            for (int i = 0; i < createTogetherPernol.size(); i++) {
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                ImageView img = new ImageView(getMyContext());
                rl.width = ScreenUtil.dp2px(24, getMyContext());
                rl.height = ScreenUtil.dp2px(24, getMyContext());
                img.setLayoutParams(rl);
                together_create_person_ll.addView(img);
                GlideUtil.setImgCircle(img, getMyContext(), getQiNiuDomain() + createTogetherPernol.get(i).getUser_img(), R.drawable.user_img);

                if (i != createTogetherPernol.size() - 1) {
                    RelativeLayout.LayoutParams rlBlank = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    View blank = new View(getMyContext());
                    rlBlank.width = ScreenUtil.dp2px(8, getMyContext());
                    rlBlank.height = ScreenUtil.dp2px(0, getMyContext());
                    blank.setLayoutParams(rlBlank);
                    together_create_person_ll.addView(blank);
                }
            }
        }
    }

    /*
    * AppBarLayout完全展开时才允许下拉刷新
    * */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the bar is fully expanded and negative as it collapses. For
        // example, -150 disables the swipe layout until the offset returns to 0.
        mSwipeRefreshLayout.setEnabled(verticalOffset == 0);
        float offsetRatio = (float) Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
    }


    @Override
    public void onRefresh() {
        // Swipe refresh reloads from the first row using the current sort mode.
        getData(true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Offset listening is added on resume and removed on pause, so the swipe layout is not
        // toggled while the page is in the background.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    /**
     * Makes the app bar always draggable by installing a drag callback that returns true. The
     * layout must already have an AppBarLayout.Behavior attached, or the cast or the call fails.
     */
    public void setAppBarLayoutBehavior() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });
    }
}
