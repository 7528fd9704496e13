/*
 * Shows a shared history museum as a horizontal strip of panels, with a second strip below it
 * listing the story, gallery, media and audio items of the panel in focus. Panels arrive ten at a
 * time from getData or as whole lists from catalogue broadcasts. Each stop of the panel strip goes
 * through goNextPageChildContent, which loads more panels at the end, makes the user pay before
 * showing a panel whose id is encrypted, and then rebuilds the child strip with
 * refreshChildContent. The museum entity read from the intent is the shared state: its paid flag,
 * like values and id feed the like, comment, share, pay and key requests. In together mode, one
 * panel passed in the intent is shown, and paging, the list button and the next-page controls are
 * turned off.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.PublicHistoryMuseumPanelsAdapter;
import com.example.kstxservice.adapter.PublicHistoryMuseumPanelsChildsRecyViewAdapter;
import com.example.kstxservice.dbhelper.HistoryMuseumPanelsDBHelper;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.helper.PayAwayHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.CallBackObjectI;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.customview.PublicPanelsImageButton;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.utils.share.ShareUtils;
import com.example.kstxservice.viewutils.GuideView;
import com.example.kstxservice.viewutils.GuideViewUtils;
import com.example.kstxservice.viewutils.popuewindow.HintPopupWindow;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerViewNoScrolleEfect;
import com.luck.picture.lib.config.PictureMimeType;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 多人史馆展览界面
 * 传递对象
 * HistoryMuseumEntity
 * HistoryMuseumPanelsEntity
 * boolean
 * 主题图
 */
public class PublicHistoryMuseumPanelsActivity extends BaseWithShareAppCompatActivity {

    /**
     * The Cancel button of the comment input bar, which hides the bar and the keyboard without
     * sending anything.
     */
    Button cancel_btn;
    Button send_comments_btn;//发送评论按钮
    RelativeLayout comments_input_ll;//评论输入布局
    EditText comments_et;//评论输入
    Button comments_bt;//评论按钮
    /**
     * Shown or hidden by the works button; it is toggled between VISIBLE and INVISIBLE, so its
     * layout space is kept while it is hidden.
     */
    LinearLayout up_ll;
    private TopBar topBar;
    private PullLoadMoreRecyclerViewNoScrolleEfect recycler;//主界面展览
    /**
     * Panels in display order. The same instance is handed to the panel adapter, so every add,
     * clear or sort here must be followed by a notify call on adapter.
     */
    private List<HistoryMuseumPanelsEntity> list;
    private PublicHistoryMuseumPanelsAdapter adapter;
    //底部按钮的东西
    private PublicPanelsImageButton time_ib;
    private PublicPanelsImageButton share_ib;
    private PublicPanelsImageButton comments_ib;
    private PublicPanelsImageButton works;
    private PublicPanelsImageButton like;

    /**
     * Created in initData before anything is read. Its table is cleared when the activity is not
     * in together mode, and it is closed in onDestroy.
     */
    HistoryMuseumPanelsDBHelper panelsDBHelper;// 史馆所有展板的内容数据库
    private PullLoadMoreRecyclerView child_rv;
    /**
     * Child items of the panel in focus. refreshChildContent rebuilds it from scratch each time,
     * and the child click handler passes it whole to the details page. It is created as an
     * ArrayList, which the cast in that handler relies on.
     */
    private List<HistoryMuseumPanelsContentEntity> listChild;
    private PublicHistoryMuseumPanelsChildsRecyViewAdapter childAdapter;
    private ImageView main;

    private HistoryMuseumEntity historyMuseumEntity;
    private HintPopupWindow hintPopupWindow;

    /**
     * Counts the panels received through the catalogue broadcasts: REFRESH sets it to the list
     * size and LOADMORE adds to it. getData reads it only to choose its type parameter, "1" while
     * it is 0 and "2" after that.
     */
    int sourcelimitStart = 0;//记录来源数据 的 limitstart
    /**
     * Broadcast type codes that registerBroadCast matches. goToTimeLineMode sends
     * SELECTPANELSCATALOGUE to the catalogue page, and the replies come back under the action
     * named after this class.
     */
    public static final int SELECTPANELSCATALOGUE = 3;
    public static final int REFRESHPANELSCATALOGUE = 4;
    public static final int LOADMOREPANELSCATALOGUE = 5;
    public static final int NEXTPANDLES = 6;
    /**
     * Set by refreshChildContent before it clamps the position, and passed to the details page as
     * start_position and as the index of the panel sent with it.
     */
    private int nowEditPostionPanels = 0;//当前选中的用于展示分支的展板在列表中的位置

    /**
     * Read once from the intent extra in initData. When true, the list holds at most the one panel
     * passed in, and paging and payment-triggered loading are skipped.
     */
    private boolean IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE = false;

    /**
     * Stays null until getPriKey succeeds after a payment broadcast. goNextPageChildContent uses
     * it to decrypt panel ids that are not numeric. It is kept only in memory.
     */
    private String priKey;

    @Override
    protected void onPreSuperOnCreate() {
        // Runs before the base onCreate, so the window's keyboard behaviour is already in place
        // when the content view is inflated.
        inputJackingPageInFullScreent();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_public_history_museum_panels);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        topBar.setLeftVisibility(View.VISIBLE);//设置返回按钮显示与隐藏
        topBar.setRightVisibility(View.VISIBLE);//设置右上角按钮显示与隐藏
        // The right top-bar button uses an ellipsis icon but calls share, the same as the share
        // button in the bottom bar.
        topBar.setRightBackgroundResource(R.drawable.set_tree_ellipsis);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                getMyActivity().finish();
            }

            @Override
            public void rightBtnClick() {
                share();
            }
        });
        recycler = findViewById(R.id.recycler);
        child_rv = findViewById(R.id.child_rv);
        comments_input_ll = findViewById(R.id.comments_input_ll);
        comments_bt = findViewById(R.id.comments_bt);
        comments_et = findViewById(R.id.comments_et);
        send_comments_btn = findViewById(R.id.send_comments_btn);
        cancel_btn = findViewById(R.id.cancel_btn);
        main = findViewById(R.id.main);
        up_ll = findViewById(R.id.up_ll);

        time_ib = findViewById(R.id.time_ib);
        share_ib = findViewById(R.id.share_ib);
        comments_ib = findViewById(R.id.comments_ib);
        works = findViewById(R.id.works);
        like = findViewById(R.id.like);

        // Fills in the five bottom-bar buttons in code. The like label starts at 0 and initData
        // and setLikeMsg replace it.
        works.setImageResource(R.drawable.work_90);
        time_ib.setImageResource(R.drawable.list_90);
        share_ib.setImageResource(R.drawable.share_90);
        comments_ib.setImageResource(R.drawable.comment_90);
        like.setImageResource(R.drawable.like_90);

        works.setText("作品");
        time_ib.setText("列表");
        share_ib.setText("分享");
        comments_ib.setText("评论");
        like.setText("0");
    }


    @Override
    protected void initData() {
        list = new ArrayList<>();
        listChild = new ArrayList<>();
        // The helper must exist before the mode check below, because deleteTable is called on it.
        panelsDBHelper = new HistoryMuseumPanelsDBHelper(this);

        // The parcelable "data" extra holds the museum entity. Every request and every label on
        // this page reads from this object.
        historyMuseumEntity = getIntent().getParcelableExtra("data");

        GlideUtil.setImg(main, getMyContext(), getQiNiuDomain() + historyMuseumEntity.getCover_path(), R.drawable.history_museum_theme_default);//主题图
        like.setText(StrUtil.getZeroStr(historyMuseumEntity.getLikeNumber()));

        if (historyMuseumEntity != null) {
            main.setBackgroundResource(historyMuseumEntity.getThemeLocalResourceID());
        }


        // The mode flag must be read before initAdapter, because the adapter is built with it and
        // the scroll listener checks it.
        IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE = getMyIntent().getBooleanExtra("is_history_museum_panels_create_together_mode", false);
        if(!IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE){
            // Outside together mode, the local panel table is cleared on every entry, so each
            // visit starts with no local panel data.
            panelsDBHelper.deleteTable(getMyContext());
        }else{
            // In together mode, a single panel comes from the intent. It is added only when its
            // panels_id is non-empty; otherwise the list stays empty.
            HistoryMuseumPanelsEntity entity = getMyIntent().getParcelableExtra("HistoryMuseumPanelsEntity");
            if(entity != null && !StrUtil.isEmpty(entity.getPanels_id())){
                list.add(entity);
            }
        }

        initAdapter();

        initChildAdapter();

        // Together mode shows the seeded panel at once through refreshChildContent(0), which reads
        // list.get(0), so this path expects the panel to have been added above. It also hides the
        // list button and the next-page controls, because no more panels will be loaded.
        if (IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE) {
            refreshChildContent(0);
            time_ib.setVisibility(View.GONE);
            findViewById(R.id.next_page).setVisibility(View.GONE);
            findViewById(R.id.next_page_arrows).setVisibility(View.GONE);
        }
    }

    @Override
    protected void addLisener() {
        // The like button toggles the like on the server. The icon and count change only after the
        // response, in setLikeMsg.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOrCancelLike();
            }
        });

        works.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles up_ll between VISIBLE and INVISIBLE on each tap.
                up_ll.setVisibility(up_ll.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            }
        });
        time_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button labelled list closes this page through myFinish, rather than opening
                // the catalogue.
                myFinish();
            }
        });
        share_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        comments_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCommentsPage();
            }
        });
        // next_page steps the panel strip forward by one panel, or reloads content for the last
        // one. It is hidden in together mode.
        findViewById(R.id.next_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextPanels();
            }
        });

        // The comment bar starts hidden. Only the "我说几句" entry of the more popup makes it visible
        // again.
        comments_input_ll.setVisibility(View.GONE);
        comments_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests get a toast and the login page. Logged-in users get the text field in
                // place of the button.
                if (DataCache.userIsNull(getMyContext())) {
                    showToastShortTime("请先登录");
                    ScreenUtil.startActivity(getMyActivity(), LoginActivity.class, false, false);
                } else {
                    comments_bt.setVisibility(View.GONE);
                    comments_et.setVisibility(View.VISIBLE);
                    //获取焦点弹出输入法
                    comments_et.clearFocus();
                    // clearFocus followed by requestFocus makes sure the field ends up focused
                    // even if it was focused before. showSoftInput opens the keyboard only for a
                    // view that has focus.
                    comments_et.setFocusable(true);
                    comments_et.setFocusableInTouchMode(true);
                    comments_et.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager)
                            comments_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(comments_et, 0);
                }
            }
        });
        /**注意判断内容是为空*/
        send_comments_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field gives a toast and keeps the bar open. Otherwise the bar and
                // keyboard are hidden before the request starts, so they do not sit over the
                // progress dialog.
                if (StrUtil.isEmpty(comments_et.getText().toString())) {
                    showToastShortTime("请输入评论内容");
                } else {
                    comments_input_ll.setVisibility(View.GONE);
                    ScreenUtil.hintKbTwo(getMyActivity());
                    commitComments(comments_et);
                }
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comments_input_ll.setVisibility(View.GONE);
                ScreenUtil.hintKbTwo(getMyActivity());
            }
        });
    }


    /**
     * Picks the panel to show from the completely visible items. Example with 5 panels: if the
     * last completely visible item is 4, position is 4, and goNextPageChildContent(4) also
     * requests the next page. If only item 2 is completely visible, the strip scrolls to 3 and
     * position is 3. In any other case, for example when nothing is completely visible (-1),
     * position stays 0 and the first panel's content is shown.
     */
    private void goToNextPanels() {
        LinearLayoutManager manager = (LinearLayoutManager) recycler.getLayoutManager();
        int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
        int firstVisibleItem = manager.findFirstCompletelyVisibleItemPosition();
        int totalItemCount = manager.getItemCount();
        int position = 0;
        if (lastVisibleItem == totalItemCount - 1) {
            position = lastVisibleItem;
        } else if (lastVisibleItem == firstVisibleItem && lastVisibleItem < totalItemCount - 1 && firstVisibleItem != -1) {
            //只显示当前位置的，那么移动到下一个
            moveToPosition((LinearLayoutManager) recycler.getLayoutManager(), lastVisibleItem + 1);
            position = lastVisibleItem + 1;
        }

        goNextPageChildContent(position);
    }


    /**
     * 提交评论
     */
    public void commitComments(EditText content) {
        // Repeats the empty-text and login checks made by the send button, so the method can also
        // be called from elsewhere. The request itself reads its content from comments_et.
        if (StrUtil.isEmpty(content.getText())) {
            showToastShortTime("请输入评论内容");
            return;
        }
        if (DataCache.userIsNull(getMyContext())) {
            showToastShortTime("请先登录");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        // Posts the comment under the museum id and the logged-in account id, with a progress
        // dialog. Whatever the result, the server's message field is shown as a toast; the field
        // is not cleared here.
        new MyRequest("http://www.museum-api.example/appComment/insertOfficialHistoryComment", HttpMethod.POST, this).setNeedProgressDialog(true)
                .setProgressMsg("提交中..").setOtherErrorShowMsg("提交失败")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())// 历史馆id
                .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id())//	系统用户id
                .addStringParameter("content", comments_et.getText().toString())//	评论内容
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        com.alibaba.fastjson.JSONObject obj = JSON.parseObject(arg0);
                        showToastShortTime(obj.getString("message"));
                    }
                });
    }

    private void initAdapter() {
        // The panel strip scrolls horizontally. Pull-to-refresh and load-more are both turned off,
        // so the listener below only ends any pending indicator, and paging is driven by scroll
        // stops.
        recycler.setLinearLayoutHorizontal();
        recycler.getRecyclerView().setNestedScrollingEnabled(true);
        recycler.setPushRefreshEnable(false);//是否开启上拉加载功能
        recycler.setPullRefreshEnable(false);//是否开启下拉刷新功能
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewNoScrolleEfect.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                recycler.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                recycler.setPullLoadMoreCompleted();
            }
        });

        // The adapter gets the same list instance and the mode flag, so later list changes need
        // only a notify call.
        adapter = new PublicHistoryMuseumPanelsAdapter(this, list, historyMuseumEntity, IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE);
        adapter.setNowItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion, Object o) {
            }
        });
        adapter.setActivity(getMyActivity());
        // Paging and payment checks run only when the strip comes to rest. In normal mode, the
        // last completely visible panel decides what is loaded. A position of -1, when no panel is
        // fully visible, is ignored by goNextPageChildContent's range check.
        recycler.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当不滚动时
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE) {
                        int postion = manager.findLastCompletelyVisibleItemPosition();
                        goNextPageChildContent(postion);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 大于0表示正在向右滚动
                if (dx > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
        // Set up on the inner RecyclerView before the adapter is attached.
        setRecyclerViewFillInPageCenterLikeViewPager(recycler.getRecyclerView());
        recycler.setAdapter(adapter);
    }

    /**
     * The child strip is horizontal and its pull actions are also turned off. Its contents are
     * replaced as a whole by refreshChildContent.
     */
    private void initChildAdapter() {
        child_rv.setLinearLayoutHorizontal();
        child_rv.setPushRefreshEnable(false);//是否开启上拉加载功能
        child_rv.setPullRefreshEnable(false);//是否开启下拉刷新功能
        child_rv.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                child_rv.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                child_rv.setPullLoadMoreCompleted();
            }
        });

        childAdapter = new PublicHistoryMuseumPanelsChildsRecyViewAdapter(this, listChild);
        childAdapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion, Object o) {
                // The details page receives every child item plus the tapped index, so it can page
                // through all items of the panel. It also gets the panel position and panel from
                // nowEditPostionPanels, so it can refer back to this strip.
                HistoryMuseumPanelsContentEntity entity = listChild.get(postion);
                Intent intent = new Intent(getMyActivity(), PanelsDetailsActivity.class);
                intent.putParcelableArrayListExtra("history_museum_panels_content_entity", (ArrayList<? extends Parcelable>) listChild);
                intent.putExtra("position", postion);
                intent.putExtra("data", historyMuseumEntity);
                intent.putExtra("start_position", nowEditPostionPanels);
                intent.putExtra("HistoryMuseumPanelsEntity", list.get(nowEditPostionPanels));
                intent.putExtra("is_history_museum_panels_create_together_mode", IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE);
                myStartActivity(intent);
            }
        });
        child_rv.setAdapter(childAdapter);
    }

    /**
     * Handles the panel at position. Reaching the last index in normal mode starts loading the
     * next page, and the current panel is still shown. Example: with 4 panels, position 3 calls
     * getData and then shows panel 3.
     */
    private void goNextPageChildContent(int position) {
        if (position == list.size() - 1 && !IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE) {//如果到达最后一个就保持最后一个，后面自动加载
            getData();
        }
        // A position outside the list, or -1, changes nothing.
        if (position < list.size() && position != -1) {
            HistoryMuseumPanelsEntity panelsEntity = list.get(position);
            // A panels_id that is not numeric is taken as encrypted. It can be shown only once the
            // museum is marked paid or the id has been decrypted.
            if (!historyMuseumEntity.isHadPay() && !StrUtil.isNumber(panelsEntity.getPanels_id())) {
                if (StrUtil.isEmpty(priKey)) {//未设置私钥
                    // Without a key, the strip scrolls back one panel (to at least index 0), so
                    // the locked panel is not left in view. Example: position 2 scrolls back to 1,
                    // position 0 stays at 0.
                    int positionMove = position - 1 >= 0 ? position - 1 : 0;
                    moveToPosition((LinearLayoutManager) recycler.getLayoutManager(), positionMove);
                    if (userIsNull(true)) {
                        return;
                    } else {
                        // Opens ticket purchase for this museum. The broadcast action passed here
                        // is the one registerBroadCast listens for, so a successful payment comes
                        // back as a call to getPriKey with the order id.
                        Intent intent = new Intent(getMyActivity(), HistoryMuseumTicketStandardActivity.class);
                        intent.putExtra("event_id", historyMuseumEntity.getOfficial_history_id());
                        intent.putExtra("title", "购买展板");
                        intent.putExtra("type", PayAwayHelper.pay_project_hitorymuseum_ticket);
                        intent.putExtra("BroadcastReceiver", HistoryMuseumEntity.historyMuseumPanelsPayOkBroadCast);
                        myStartActivity(intent);
                        return;
                    }
                }
                // Decrypts the panel id with the key from getPriKey. Any result that is not a
                // number is treated as bad data: the strip steps back one panel and the user is
                // told to re-enter the museum.
                String panelsId = RSAUtils.getContentByPriKey(panelsEntity.getPanels_id(), priKey);
                if (!StrUtil.isNumber(panelsId)) {
                    int positionMove = position - 1 >= 0 ? position - 1 : 0;
                    moveToPosition((LinearLayoutManager) recycler.getLayoutManager(), positionMove);
                    showToastShortTime("数据有误，请退出馆后再进入展板查看");
                    return;
                }
                // Writes the decrypted id back into the panel, so the check above does not fire
                // for it again. The museum is also marked paid, which skips this whole branch for
                // every later position.
                list.get(position).setPanels_id(panelsId);
                historyMuseumEntity.setHadPay(true);
            }
            refreshChildContent(position);
        }


    }

    /**
     * 通过图片id获取实体进行跳转
     *
     * @param galary_id
     */
    private void getGalaryEntityAndJumpToDetail(String galary_id) {
        // Fetches the gallery record by id. The server message is toasted every time; the album
        // page opens only when result is true and the data parses to an entity.
        new MyRequest("http://www.museum-api.example/appgalary/galaryItem", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("查看失败..")
                .setProgressMsg("获取数据中..")
                .addStringParameter("galary_id", galary_id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        com.alibaba.fastjson.JSONObject obj = JSONObject.parseObject(arg0);
                        showToastShortTime(obj.getString("message"));
                        if (obj.getBooleanValue("result")) {
                            PhotosHistorieseEntity result = JSON.parseObject(obj.getString("data"), PhotosHistorieseEntity.class);
                            if (result != null) {
                                Intent intent = new Intent(getMyContext(), PhotoAlbumDetailActivity.class);
                                intent.putExtra("title", result.getGalary_title());
                                intent.putExtra("PhotosHistorieseEntity", result);
                                intent.putExtra("ispublic", true);
                                myStartActivity(intent);
                            }
                        }
                    }
                });
    }

    /**
     * 获取 当前用户 喜欢数量 和 是否已经喜欢
     * 注意 字段 type
     */
    private void getLikeNumberAndIsLike() {
        // Sends type 4 with the museum id and the user id, which is empty for guests. Failures are
        // silent, because there is no progress dialog and the error message is empty. On success,
        // the entity's isLike and likeNumber are updated before setLikeMsg repaints the button.
        new MyRequest("http://www.museum-api.example/appUserLike/selectLikeNumberAndIsLike", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("sys_account_id", getUserID())//系统用户id ,备注：若为游客传一个空字符串
                .addStringParameter("type", "4")//1.历史馆 2.视频 3.音频 4.史馆所有展板
                .addStringParameter("event_id", historyMuseumEntity.getOfficial_history_id())//项目id
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                        if (sre.isResult()) {
                            JSONObject data = JSONObject.parseObject(sre.getData());
                            historyMuseumEntity.setIsLike(data.getString("isLike"));
                            historyMuseumEntity.setLikeNumber(data.getString("likeNumber"));
                            setLikeMsg();
                        }
                    }
                });
    }

    /**
     * 用户点赞项目喜欢或取消
     */
    private void goOrCancelLike() {
        // likeOrCancel is chosen from the stored isLike: "0" sends "1" to like, any other value
        // sends "2" to cancel. The new state is taken from the response, not flipped on the
        // client, so the button always matches the server. Example: isLike "0" sends "1", and if
        // the server replies isLike "1", the selected icon is shown.
        new MyRequest("http://www.museum-api.example/appUserLike/insertOrCancelUserLike", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("操作失败")
                .setProgressMsg("操作中..")
                .addStringParameter("sys_account_id", getUserID())//系统用户id
                .addStringParameter("type", "4")
                .addStringParameter("event_id", historyMuseumEntity.getOfficial_history_id())//馆id
                .addStringParameter("likeOrCancel", "0".equals(historyMuseumEntity.getIsLike()) ? "1" : "2")//1.喜欢 2.取消喜欢
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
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

    /**
     * 设置喜欢信息
     */
    private void setLikeMsg() {
        // Only an isLike of exactly "0" shows the plain icon. Any other value, including null,
        // shows the selected icon.
        like.setText(StrUtil.getZeroStr(historyMuseumEntity.getLikeNumber()));
        like.setImageResource("0".equals(historyMuseumEntity.getIsLike()) ? R.drawable.like_90 : R.drawable.like_selected_90);
    }

    /**
     * 点击列表项，通过视频id获取到视频对象进行
     * 跳转到play
     */
    private void getVideoEntityAndJumpToDetail(String id, int type) {
        // Fetches the media record by id and picks the player. Type "2" entries play from their
        // refer URL. All others are checked by status code first, and the type argument then
        // decides between the video and audio players.
        new MyRequest("http://www.museum-api.example/appvideo/findByObjectByVideoId", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("查看失败..")
                .setProgressMsg("获取数据中..")
                .addStringParameter("video_id", id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        com.alibaba.fastjson.JSONObject obj = JSONObject.parseObject(arg0);
                        showToastShortTime(obj.getString("message"));
                        if (obj.getBooleanValue("result")) {
                            VideoEntity videoEntity = JSON.parseObject(obj.getString("data"), VideoEntity.class);
                            if (videoEntity != null) {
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
                                        //判断视频状态
                                        int video_status = StrUtil.getZeroInt(videoEntity.getVideo_status());
                                        // Status codes 0 and 2 to 7 each show a message and stop.
                                        // Any other value goes to default and opens a player;
                                        // since getZeroInt is used, a status that cannot be read
                                        // also ends up there.
                                        switch (video_status) {
                                            case 0:
                                                //多媒体上传有错误，请重新上传
                                                showToastShortTime("多媒体有误，无法播放");
                                                break;
                                            case 2:
                                                //上传未完成,请先上传完
                                                showToastShortTime("上传未完成,请先上传完");
                                                break;
                                            case 3:
                                                //转码中..
                                                showToastShortTime("转码中..请稍后播放");
                                                break;
                                            case 4:
                                                //转码失败..
                                                showToastShortTime("转码失败..请稍后播放");
                                                break;
                                            case 5:
                                                //审核中..
                                                showToastShortTime("审核中..请稍后播放");
                                                break;
                                            case 6:
                                                //视频审核不成功，不通过，重新上传
                                                showToastShortTime("该多媒体已被屏蔽，无法播放");
                                                break;
                                            case 7:
                                                //上传已完成，正在转码中，无法播放.请稍后播放
                                                showToastShortTime("上传已完成，正在转码中，无法播放.请稍后播放");
                                                break;
                                            default:
                                                Intent intent;
                                                // The type argument is compared with the picture
                                                // library's video mime constant. Every other value
                                                // opens the audio player.
                                                if (type == PictureMimeType.ofVideo()) {//视频
                                                    intent = new Intent(getMyContext(), MyVideoAliyunPlayerActivity.class);
                                                } else {//音频
                                                    intent = new Intent(getMyContext(), MyAudioAliyunPlayerActivity.class);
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
        // 广播设置
        IntentFilter intentFilter = new IntentFilter();
        // Listens for three actions: the pay-success action that the ticket page is given, this
        // class's own name for catalogue replies, and login success.
        intentFilter.addAction(HistoryMuseumEntity.historyMuseumPanelsPayOkBroadCast);
        intentFilter.addAction(getMyClassName());
        intentFilter.addAction("login_success_broadcast");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Catalogue replies count only when need_refresh is true. The type extra then
                // picks the case, and any other type is ignored.
                if (intent.getAction().equals(getMyClassName()) && intent.getBooleanExtra("need_refresh", false)) {
                    int type = intent.getIntExtra("type", 0);
                    switch (type) {
                        case SELECTPANELSCATALOGUE:
                            int potion = intent.getIntExtra("position", 0);
                            moveToPosition((LinearLayoutManager) recycler.getLayoutManager(), potion);
                            refreshChildContent(potion);
                            break;
                        // Replaces the whole list with the catalogue's result and sets
                        // sourcelimitStart to its size. The list is sorted before notifying, so
                        // the position sent by the catalogue is looked up in sorted order.
                        case REFRESHPANELSCATALOGUE:
                            List<HistoryMuseumPanelsEntity> resultRefresh = intent.getParcelableArrayListExtra("data");
                            sourcelimitStart = resultRefresh.size();

                            list.clear();
                            list.addAll(resultRefresh);
                            Collections.sort(list);
                            // 刷新界面
                            adapter.notifyDataSetChanged();
                            //跳转到选中的界面
                            moveToPosition((LinearLayoutManager) recycler.getLayoutManager(), intent.getIntExtra("position", 0));
                            //刷新子类
                            refreshChildContent(intent.getIntExtra("position", 0));
                            break;
                        // Appends the catalogue's extra panels, adds their count to
                        // sourcelimitStart, sorts again, then moves to and shows the position the
                        // catalogue sent.
                        case LOADMOREPANELSCATALOGUE:
                            List<HistoryMuseumPanelsEntity> resultLoadMore = intent.getParcelableArrayListExtra("data");
                            addSourceLoadMore(resultLoadMore.size());
                            //添加数据到数据集合
                            list.addAll(resultLoadMore);
                            //排序
                            Collections.sort(list);
                            // 刷新界面
                            adapter.notifyDataSetChanged();
                            moveToPosition((LinearLayoutManager) recycler.getLayoutManager(), intent.getIntExtra("position", 0));
                            refreshChildContent(intent.getIntExtra("position", 0));
                            break;
                        case NEXTPANDLES:
                            goToNextPanels();
                            break;
                    }

                }
                // Payment success marks the museum as paid right away, then asks for the
                // decryption key using the order id from the broadcast.
                if (intent.getAction().equals(HistoryMuseumEntity.historyMuseumPanelsPayOkBroadCast)) {
                    historyMuseumEntity.setHadPay(true);
                    String orderId = intent.getStringExtra("id");
                    getPriKey(orderId);
                }
                // After login, the museum's owner is marked paid at once. Any other user is
                // checked against the server by getIsAllowSee.
                if (intent.getAction().equals("login_success_broadcast")) {
                    if (historyMuseumEntity.getSys_account_id().equals(getUserID())) {
                        historyMuseumEntity.setHadPay(true);
                    } else {
                        getIsAllowSee();
                    }
                }
            }
        }, intentFilter);
    }

    /**
     * Silent check of whether the current user has paid for this museum. Only result true with
     * data exactly "1" sets the paid flag; every other reply leaves it as it was.
     */
    private void getIsAllowSee() {
        new MyRequest("http://www.museum-api.example/appUserPanels/selectUserIsPay", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())//历史馆id
                .addStringParameter("sys_account_id", getUserID())//当前用户的系统用户id
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                        if (sre.isResult() && "1".equals(sre.getData())) {
                            historyMuseumEntity.setHadPay(true);//如果已经购买过门票，不需要再判断
                        }
                    }
                });
    }

    /**
     * Both the account id and the order number are RSA-encrypted by RSAUtils before sending. Empty
     * data leaves priKey unchanged and shows a long toast. Otherwise the returned key is stored
     * for goNextPageChildContent.
     */
    public void getPriKey(String orderId) {
        new MyRequest("http://www.museum-api.example/appUserPanels/selectKey", HttpMethod.POST, this).setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..").setOtherErrorShowMsg("获取失败")
                .addStringParameter("sys_account_id", RSAUtils.createRSAContent(getUserID()))// 系统用户id
                .addStringParameter("number", RSAUtils.createRSAContent(orderId))// 订单号
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                        if (StrUtil.isEmpty(sre.getData())) {
                            showToastLongTime("支付成功，但获取数据失败，请退出馆后，重新进入");
                        } else {
                            priKey = sre.getData();
                        }
                    }
                });
    }

    /**
     * Normal mode loads the first page of panels here. Together mode already has its seeded panel.
     * The like state is fetched in both modes.
     */
    @Override
    protected void executeMoreMethod() {
        if (!IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE) {
            getData();
        }
        getLikeNumberAndIsLike();
    }

    /**
     * 分享
     */
    private void share() {
        // Hands the base class's share bean and the museum to the share helper. The results come
        // back through the onWbShare callbacks and onActivityResult.
        ShareUtils.shareHistoryMuseumMore(shareBeanParent, historyMuseumEntity);
    }

    /**
     * 请求并初始化数据
     */
    private void getData() {
        String userId;
        // Guests send an empty account id. That id also sets shared_flg, which is empty for the
        // museum's owner and "0" for everyone else.
        if(DataCache.userIsNull(getMyContext())){
            userId = "";
        }else{
            userId = DataCache.getUser(getMyContext()).getSys_account_id();
        }
//        limit	每页显示条数
//        limitstart	每页开始
        new MyRequest("http://www.museum-api.example/appUserPanels/selectPanelsMessage", HttpMethod.POST, getMyActivity()).setNeedProgressDialog(true)
                .setProgressMsg("加载中..")// 进度条显示文字
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())// 历史馆id
                .addStringParameter("shared_flg", historyMuseumEntity.getSys_account_id().equals(userId) ? "" : "0")
                .addStringParameter("type", sourcelimitStart == 0 ? "1" : "2")//类型 1 下拉 2加载
                .addStringParameter("limit", String.valueOf(10))//限制条数
                .addStringParameter("limitStart", String.valueOf(list.size()))//已向服务器请求并获取到的数量
                .addStringParameter("sys_account_id", userId)//系统用户id
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        // A reply with result false adds nothing, but the empty-list toast below
                        // still runs.
                        com.alibaba.fastjson.JSONObject obj = JSON.parseObject(arg0);
                        if (obj.getBoolean("result")) {
                            List<HistoryMuseumPanelsEntity> listResult = JSON.parseArray(obj.getString("data"), HistoryMuseumPanelsEntity.class);
                            if (listResult != null && listResult.size() > 0) {
                                // listIsNull records whether this is the first batch. Only then is
                                // the child strip filled, with panel 0; later pages leave the
                                // panel in focus alone.
                                boolean listIsNull = true;
                                if (list.size() > 0) {
                                    listIsNull = false;
                                }
                                //添加
                                int positionStart = list.size();
                                // Appends after the current items and notifies only the new range.
                                // Example: with 10 panels and 5 returned, the insert starts at 10
                                // and covers 5 items.
                                list.addAll(listResult);
                                if (listIsNull) {
                                    refreshChildContent(0);
                                }
                                adapter.notifyItemRangeInserted(positionStart, listResult.size());
                            } else {
                                MyToast.makeText(getMyActivity(), "没有更多展板了", Toast.LENGTH_SHORT);
                            }
                        }
                        // Runs after every successful reply, so an empty museum is reported even
                        // when the page request itself succeeded.
                        if (list == null || list.size() == 0) {
                            showToastShortTime("当前没有展板");
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // The guide hint is shown after every request finishes, whether it
                        // succeeded or failed.
                        showHint();
                    }
                });
    }

    /**
     * Called only for catalogue load-more results; getData never calls it.
     */
    private void addSourceLoadMore(int num) {
        sourcelimitStart += num;
    }

    void refreshChildContent(int position) {
        // The requested index is stored before the clamp. A position past the end then shows the
        // last panel while nowEditPostionPanels keeps the requested value. Example: with 3 panels,
        // position 5 shows panel 2 and stores 5.
        nowEditPostionPanels = position;
        listChild.clear();
        position = position >= list.size() ? list.size() - 1 : position;
        // Builds one child entry each for a story and a gallery when their ids are non-empty, one
        // entry for every media item, and one for audio. Audio entries get no cover.
        HistoryMuseumPanelsEntity entity = list.get(position);
        //故事
        if (!StrUtil.isEmpty(entity.getStory_id())) {
            HistoryMuseumPanelsContentEntity childEntityStroy = new HistoryMuseumPanelsContentEntity();
            childEntityStroy.setId(entity.getStory_id());
            childEntityStroy.setTitle(entity.getStory_title());
            childEntityStroy.setCover_photo(entity.getStory_cover());
            childEntityStroy.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.STORY);
            listChild.add(childEntityStroy);
        }
        //图库
        if (!StrUtil.isEmpty(entity.getGalary_id())) {
            HistoryMuseumPanelsContentEntity childEntityPhoto = new HistoryMuseumPanelsContentEntity();
            childEntityPhoto.setId(entity.getGalary_id());
            childEntityPhoto.setTitle(entity.getGalary_title());
            childEntityPhoto.setCover_photo(entity.getGalary_cover());
            childEntityPhoto.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.PHOTO);
            listChild.add(childEntityPhoto);
        }
        //多媒体
        if (entity.getVideo() != null && entity.getVideo().size() > 0) {
            for (VideoEntity videoEntity : entity.getVideo()) {
                HistoryMuseumPanelsContentEntity childEntityVideo = new HistoryMuseumPanelsContentEntity();
                childEntityVideo.setId(videoEntity.getVideo_id());
                childEntityVideo.setTitle(videoEntity.getVideo_desc());
                childEntityVideo.setCover_photo(videoEntity.getVideo_cover_path());
                childEntityVideo.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.VIDEO);
                listChild.add(childEntityVideo);
            }
        }
        //音频
        if (!StrUtil.isEmpty(entity.getAudio_id())) {
            HistoryMuseumPanelsContentEntity childEntityAudio = new HistoryMuseumPanelsContentEntity();
            childEntityAudio.setId(entity.getAudio_id());
            childEntityAudio.setTitle(entity.getAudio_title());
            childEntityAudio.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.AUDIO);
            listChild.add(childEntityAudio);
        }

        // Children are sorted by the entity's own ordering, not by the order they were added. The
        // strip is then scrolled to its start so the new panel's first item is shown.
        Collections.sort(listChild);
        childAdapter.notifyDataSetChanged();
        child_rv.scrollToTop();
    }

    /**
     * Chains two guide hints. The first points at the list button. When its callback fires, the
     * second waits for the next layout of the child strip, because findViewByPosition(0) returns a
     * view only after layout. Each hint uses this class's name plus a suffix as its key.
     */
    private void showHint() {
        GuideViewUtils.showText("查看时间轴模式", time_ib, GuideView.Direction.LEFT_TOP, GuideView.MyShape.RECTANGULAR,
                getMyClassName() + "panels_see_timeline_mode", getMyContext(), new CallBackObjectI() {
                    @Override
                    public void onCallBack(Object o) {
                        child_rv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The content hint is shown only when the panel has at least one
                                // child item. The listener removes itself on the first layout, so
                                // this runs once per callback.
                                if (listChild != null && listChild.size() > 0) {
                                    GuideViewUtils.showText("查看内容", ((LinearLayoutManager) child_rv.getLayoutManager()).findViewByPosition(0), GuideView.Direction.TOP, GuideView.MyShape.RECTANGLE,
                                            getMyClassName() + "panles_see_content", getMyContext(), null);
                                }
                                child_rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                });

    }

    @Override
    public void onWbShareSuccess() {
        // Logged-in users get a goAddIntegral call with the museum id and code "5". Guests only
        // see the toast.
        if (!DataCache.userIsNull(getMyContext())) {
            new ShareConnectUtils().goAddIntegral(getMyActivity(), DataCache.getUser(getMyContext()).getSys_account_id(),
                    historyMuseumEntity.getOfficial_history_id(), "5", false);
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


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to the share handler, so a share result that arrives this way
        // reaches the onWbShare callbacks.
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onDestroy runs before initData has created the
        // helper.
        if (panelsDBHelper != null) {
            panelsDBHelper.closeDB();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Tencent SDK with the base class's shareListener, so QQ share
        // outcomes are delivered.
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }


    private void showMorePopueWindow(View view) {
        // The labels and click listeners are parallel lists: label i runs listener i, so they must
        // be added in the same order. Each action runs before the popup is dismissed.
        ArrayList<String> strList = new ArrayList<>();
        ArrayList<View.OnClickListener> clickList = new ArrayList<>();
        strList.add("时间轴模式");
        View.OnClickListener timeLine = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToTimeLineMode();
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(timeLine);
        strList.add("查看评论");
        View.OnClickListener queryComments = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCommentsPage();
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(queryComments);
        strList.add("我说几句");
        View.OnClickListener comments = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comments_input_ll.setVisibility(View.VISIBLE);
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(comments);
        strList.add("分享馆");
        View.OnClickListener share = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(share);
        hintPopupWindow = new HintPopupWindow(getMyActivity(), strList, clickList);
        hintPopupWindow.showPopupWindow(view);
    }

    /**
     * Opens the shared comments page for this museum's id with the history-museum type; no extra
     * data is passed.
     */
    private void goToCommentsPage() {
        CommonCommentsActivity.jumpPage(getMyContext(), historyMuseumEntity.getOfficial_history_id(), CommonCommentsActivity.TYPE_HISTORY_MUSEUM, null);
    }

    private void goToTimeLineMode() {
        if (list != null && list.size() > 0) {
            // Clamps the last completely visible position to the last panel index. Example: a
            // reported 6 with 4 panels becomes 3.
            int positionPage = ((LinearLayoutManager) ((LinearLayoutManager) recycler.getRecyclerView().getLayoutManager())).findLastCompletelyVisibleItemPosition();
            if (positionPage > list.size() - 1) {
                positionPage = list.size() - 1;
            }
            Intent intent = new Intent(getMyActivity(), PublicPanelsCatalogueActivity.class);
            intent.putExtra("position", positionPage);
            // Giving the catalogue this class's name as its broadcast action, together with the
            // SELECTPANELSCATALOGUE type, is what lets its reply reach registerBroadCast.
            intent.putExtra("BroadcastReceiver", getMyClassName());
            intent.putExtra("type", SELECTPANELSCATALOGUE);
            intent.putExtra("title", historyMuseumEntity.getOfficial_history_name());
            intent.putExtra("id", historyMuseumEntity.getOfficial_history_id());
            intent.putExtra("data", historyMuseumEntity);
            intent.putExtra("ispublic", true);
            myStartActivity(intent);
        } else {
            showToastShortTime("当前没有展板");
        }
    }

}
