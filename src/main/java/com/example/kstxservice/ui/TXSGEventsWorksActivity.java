/*
 * Shows the works submitted to one event in a paged list and lets the user add works, manage the
 * event and share it. The event arrives as the "data" extra and is held in
 * txsgEventsDetailsEntity. Its project type drives nearly every path: the row layout, how server
 * JSON is parsed, where a tapped row leads and which create or pick screen opens. Adding a work
 * takes several steps: the add button opens a popup, checkCanAddWorks asks the server for
 * permission, and goToAddWorks opens a create or pick screen. A broadcast caught in
 * registerBroadCast then calls addWorks, which inserts the work on the server and prepends it to
 * the list. Sharing goes through the Weibo, WeChat and QQ handles built in initShare.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.baseadapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.TXSGEventsWorksAdater;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.entity.TXSGEventsProjectEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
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
 * Also acts as the list's click and long-click listener, the refresh layout's delegate and the
 * Weibo share callback, so the adapter, refresh layout and share handler all call back into this
 * activity.
 */
public class TXSGEventsWorksActivity extends BaseAppCompatActivity implements WbShareCallback,
        BGAOnRVItemClickListener, BGAOnRVItemLongClickListener, BGAOnItemChildClickListener, BGAOnItemChildLongClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * The event being shown. Its project type and id are read by almost every request, and
     * broadcasts replace it after an edit. The header view and the works count are redrawn from
     * it.
     */
    private TXSGEventsDetailsEntity txsgEventsDetailsEntity;

    private TopBar topBar;
    private RecyclerView recyclerView;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Created in setRecyclerViewAdapter during initData. addLisener and the broadcast handler use
     * it, so it must exist before they run.
     */
    TXSGEventsWorksAdater adapter;
    /**
     * Inflated without a parent in initView and added to the adapter as a header, so it scrolls
     * with the works list.
     */
    View headerView;
    ImageView cover_img;
    TextView event_name;
    TextView events_theme;
    TextView events_detail_msg;
    /**
     * Shows the number of works as "活动作品（n）". setBaseData sets it, and addWorks and the delete
     * branch of the broadcast handler change it.
     */
    TextView events_works_num;
    Button add_works;
    TextView help_word;
    TextView my_works;

    /**
     * Event id kept from the last share() call, so that onWbShareSuccess can report the share
     * against the same event later.
     */
    private String event_id;
    /**
     * Receives QQ share results through onActivityResult. share() fills it with the event id, user
     * id and type before each share.
     */
    ShareListener shareListener;

    private IWXAPI api;
    //分享接口实例
    private Tencent mTencent;
    private WbShareHandler shareHandler;

    /**
     * Kept as a field so that each menu click listener can dismiss the popup that contains it.
     */
    private HintPopupWindow hintPopupWindow;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_txsgevents_works);
    }

    @Override
    protected void initView() {
        // Most views come from the activity layout, but the cover, name, theme, detail link, count
        // and help text live in the separately inflated header.
        topBar = findViewById(R.id.topBar);
        my_works=findViewById(R.id.my_works);
        recyclerView = findViewById(R.id.recyclerView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        add_works = findViewById(R.id.add_works);
        headerView = View.inflate(getMyContext(), R.layout.activity_txsg_events_works_header, null);
        cover_img = headerView.findViewById(R.id.cover_img);
        event_name = headerView.findViewById(R.id.event_name);
        events_theme = headerView.findViewById(R.id.events_theme);
        events_detail_msg = headerView.findViewById(R.id.events_detail_msg);
        events_works_num = headerView.findViewById(R.id.events_works_num);
        help_word = headerView.findViewById(R.id.help_word);
    }

    @Override
    protected void initData() {
        // When "ispublic" is false and "type" is not type_join, the right button reads "操作" and
        // opens the manage menu. Otherwise it shows an ellipsis icon and shares directly.
        topBar.setTitleText("活动作品");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);

        if(!getMyIntent().getBooleanExtra("ispublic",false)&&!getMyIntent().getStringExtra("type").equals(TXSGEventsDetailsEntity.type_join)) {
            topBar.setRightText("操作");
        }else {
            topBar.setRightBackgroundResource(R.drawable.set_tree_ellipsis);
        }

        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }

            @Override
            public void rightBtnClick() {
                // Repeats the test from initData so that the click matches the label or icon
                // chosen there.
                if(!getMyIntent().getBooleanExtra("ispublic",false)&&!getMyIntent().getStringExtra("type").equals(TXSGEventsDetailsEntity.type_join)) {
                    showMorePopueWindow(topBar.getRightBtn());
                }else {
                    share();
                }


            }
        });

        // Must be read before setBaseData and setRecyclerViewAdapter, because both take the
        // event's id and project type from this object.
        txsgEventsDetailsEntity = getMyIntent().getParcelableExtra("data");
        setBaseData();
        setRecyclerViewAdapter();

        // Called last in initData. The share handles are only needed once a share or share result
        // can happen.
        initShare();
    }

    /**
     * 初始化分享
     */
    private void initShare() {
        //微博
        shareHandler = new WbShareHandler(getMyActivity());
        // The Weibo handler must be registered here, because onNewIntent passes share results to
        // it.
        shareHandler.registerApp();

        //微信
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // The WeChat API is created and registered with the same app id string. Both the API and
        // the QQ instance are passed into ShareUtils when a share starts.
        api.registerApp("YOUR_WX_APP_ID");

        //QQ
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        // QQ、微信的分享回调
        shareListener = new ShareListener(this);

    }

    /**
     * Fills the header from the event and decides whether the add-works button is shown. If the
     * event is missing or has an empty id, the button is hidden and the header is left untouched.
     */
    void setBaseData() {
        if (txsgEventsDetailsEntity != null&&!StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_id())) {
            // The stored photo value is appended to the application's QiNiu domain string to build
            // the image address, with a default banner drawable as the placeholder.
            GlideUtil.setImg(cover_img,
                    getMyContext(),
                    MyApplication.getInstance().getQiNiuDamainStr() + txsgEventsDetailsEntity.getEvents_photo(),
                    R.drawable.banner_default_996_398);
            event_name.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTxsg_events_name()));
            events_theme.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTxsg_events_theme()));
            // The count goes through StrUtil.getZeroInt before it is shown. For example, a
            // join_works_number of "3" shows "活动作品（3）".
            events_works_num.setText("活动作品（" + StrUtil.getZeroInt(txsgEventsDetailsEntity.getJoin_works_number()) + "）");

            // Works can be added only while the status string maps to events_ING. Any other status
            // hides the button.
            if (TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_ING == TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())) {
                add_works.setVisibility(View.VISIBLE);
            } else {
                add_works.setVisibility(View.GONE);
            }
        } else {
            add_works.setVisibility(View.GONE);
        }

    }

    @Override
    protected void addLisener() {
        // Registered here rather than in initView, because the adapter only exists after initData
        // has run setRecyclerViewAdapter.
        mRefreshLayout.setDelegate(this);
        adapter.setOnRVItemClickListener(this);
        adapter.setOnRVItemLongClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemChildLongClickListener(this);

        events_detail_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail link closes this screen instead of opening a new one, which returns
                // the user to whatever screen started it.
                myFinish();
            }
        });

        add_works.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectWorksType();
            }
        });

        help_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The help text opens a story screen with a fixed story id and a fixed title.
                Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
                intent.putExtra("story_id", 15725 + "");
                intent.putExtra("title", "活动帮助文档");
                myStartActivity(intent);
            }
        });
        my_works.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userIsNull(true) stops the flow when no user is logged in. The true argument is
                // passed through for the base class to act on.
                if(userIsNull(true)){
                    return;
                }
                if(txsgEventsDetailsEntity!=null&&!StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_id())){
                    Intent intent = new Intent(getMyContext(),MyTXSGEventsWorksActivity.class);
                    intent.putExtra("data",txsgEventsDetailsEntity);
                    myStartActivity(intent);
                }else{
                    showToastShortTime("数据有误");
                }

            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        // The first load is a refresh with limitStart "0", so it replaces any rows the adapter may
        // hold.
        getData(false);
    }


    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {

    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View childView, int position) {

        // Returning false leaves child long presses unconsumed.
        return false;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // The row object is looked up by position in adapter.getData(). Where it leads depends on
        // the event's project type, not on the object's class, and each case checks instanceof
        // before casting.
        Object object = adapter.getData().get(position);
        switch (TXSGEventsProjectEntity.TXSGEventsProjectEnum.getEnumByStr(txsgEventsDetailsEntity.getProject_type())) {
            case defaultEnum:
                // An unknown project type shows an error toast instead of opening anything.
                showToastShortTime("数据有误");
                break;
            case story:
                if (object instanceof StoryEntity) {
                    StoryEntity entity = (StoryEntity) object;
                    Intent intent = new Intent(getMyContext(), StoryDetailActivity.class);
                    intent.putExtra("story_id", entity.getTimeline_event_id());
                    intent.putExtra("title", entity.getTimeline_event_title());
                    myStartActivity(intent);
                }
                break;
            case photo:
                if (object instanceof PhotosHistorieseEntity) {
                    PhotosHistorieseEntity entity=(PhotosHistorieseEntity)object;
                    // Albums are not opened from the list row directly. Their full details are
                    // fetched first, and getPhotosHistorieseData opens the album screen when that
                    // request succeeds.
                    getPhotosHistorieseData(entity.getGalary_id());
                    return;
                }

                break;
            case video:
                if (object instanceof VideoEntity) {
                    VideoEntity entity = (VideoEntity)object;
                    // Videos with type "2" are played straight from video_refer_url in
                    // PlayVideoActivity. An empty url only shows a toast.
                    if ("2".equals(entity.getType())) {
                        if (StrUtil.isEmpty(entity.getVideo_refer_url())) {
                            showToastShortTime("视频地址错误，无法播放视频");
                        } else {
                            Intent intent = new Intent(getMyContext(), PlayVideoActivity.class);
                            intent.putExtra("title", entity.getVideo_desc());
                            intent.putExtra("url", entity.getVideo_refer_url());
                            intent.putExtra("id", entity.getVideo_id());
                            myStartActivity(intent);
                        }
                    } else {
                        // 按视频状态提示，其余状态获取详情播放
                        if (StrUtil.isEmpty(entity.getVideo_id())) {
                            showToastShortTime("视频错误，无法播放视频");
                        } else {
                            // Other videos are gated by video_status. Statuses 0 and 2 to 7 each
                            // show their own toast and never play. Any other value, for example 1,
                            // calls getVideoData, which fetches the details and then opens the
                            // player.
                            int status = StrUtil.getZeroInt(entity.getVideo_status());
                            switch (status) {
                                case 0:
                                    showToastShortTime("视频有误，无法播放");
                                    break;
                                case 2:
                                    showToastShortTime("上传未完成,无法播放");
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
                                    getVideoData(entity.getVideo_id());
                                    break;
                            }
                        }
                    }
                }
                break;
            case historyMuseum:
                if (object instanceof HistoryMuseumEntity) {
                    HistoryMuseumEntity historyMuseumEntity=(HistoryMuseumEntity)object;
                    if (historyMuseumEntity != null) {
                        // The museum opens as a public catalogue, with its name, its id and the
                        // whole entity passed along.
                        Intent intent = new Intent(getMyActivity(), PublicPanelsCatalogueActivity.class);
                        intent.putExtra("title", historyMuseumEntity.getOfficial_history_name());
                        intent.putExtra("id", historyMuseumEntity.getOfficial_history_id());
                        intent.putExtra("data", historyMuseumEntity);
                        intent.putExtra("ispublic", true);
                        myStartActivity(intent);
                    }
                }
                break;
        }
    }
    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
        // Returning true consumes long presses on rows so that nothing else reacts to them.
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh reloads from offset 0 and replaces the list.
        getData(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true keeps the load-more indicator running until getData's onFinished calls
        // endLoadingMore.
        getData(true);
        return true;
    }


    /**
     * 设置RecyclerView
     */
    private void setRecyclerViewAdapter() {
        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getMyContext(), true);
        //设置图片
        moocStyleRefreshViewHolder.setOriginalImage(R.drawable.refresh_57);
        // 设置背景色值
        moocStyleRefreshViewHolder.setUltimateColor(R.color.red);
        // 设置下拉刷新和上拉加载更多的风格
        mRefreshLayout.setRefreshViewHolder(moocStyleRefreshViewHolder);

        // A grid with a span count of 1 lays the works out as a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(getMyContext(), 1, GridLayoutManager.VERTICAL, false));
        // 设置数据

        int layout = 0;
        // Picks the row layout from the event's project type. For defaultEnum no case matches and
        // layout stays 0.
        switch (TXSGEventsProjectEntity.TXSGEventsProjectEnum.getEnumByStr(txsgEventsDetailsEntity.getProject_type())) {
            case story:
                layout = R.layout.public_story_2019_05_15_recylist_item;
                break;
            case photo:
                layout = R.layout.public_photo_2019_05_15_recylist_item;
                break;
            case video:
                layout = R.layout.public_video_2019_05_15_recylist_item;
                break;
            case historyMuseum:
                layout = R.layout.public_historymuseum_2019_05_15_recylist_item;
                break;
        }
        adapter = new TXSGEventsWorksAdater(recyclerView, getMyContext(),layout);
        // The header is added before the adapter is attached. The RecyclerView is given the
        // header-and-footer wrapper rather than the adapter itself, so the header appears above
        // the first work.
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());

    }

    /**
     * 获取相册详情
     *
     * @param id 相册标识
     */
    public void getPhotosHistorieseData(String id) {
        // Sends the album id, plus the account id or an empty string when no user is cached. The
        // request shows a progress dialog while it runs.
        new MyRequest("http://www.service.example/appgalary/selectGalaryBeanDetail", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("相册获取失败")
                .addStringParameter("galary_id", id)
                .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()) == null ? "" : DataCache.getUser(getMyContext()).getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSONObject.parseObject(arg0);
                        // The outer JSON must carry result=true, and its "data" string is parsed
                        // again as an album entity.
                        boolean b = obj.getBooleanValue("result");
                        if (b) {
                            PhotosHistorieseEntity result = JSON.parseObject(obj.getString("data"), PhotosHistorieseEntity.class);
                            // An album with an empty galary_id is treated as bad data and shows a
                            // toast instead of opening.
                            if (result != null && !StrUtil.isEmpty(result.getGalary_id())) {

                                Intent intent = new Intent(getMyContext(), PhotoAlbumDetailActivity.class);
                                intent.putExtra("title", result.getGalary_title());
                                intent.putExtra("PhotosHistorieseEntity", result);
                                intent.putExtra("ispublic", true);
                                myStartActivity(intent);
                            } else {
                                showToastShortTime("数据有误");
                            }
                        } else {
                            showToastShortTime("数据有误");
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * 获取视频详情
     */
    public void getVideoData(String id) {
        // Follows the same steps as getPhotosHistorieseData, but for a video id, and also sends
        // the fixed parameter type "3".
        new MyRequest("http://www.service.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("video_id", id)
                .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()) == null ? "" : DataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("type", "3")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSONObject.parseObject(arg0);
                        boolean b = obj.getBooleanValue("result");
                        if (b) {
                            VideoEntity result = JSON.parseObject(obj.getString("data"), VideoEntity.class);
                            // Only a parsed video with a non-empty video_id opens the player. The
                            // whole entity is passed as "data".
                            if (result != null && !StrUtil.isEmpty(result.getVideo_id())) {
                                Intent intent = new Intent(getMyContext(), MyVideoAliyunPlayerActivity.class);
                                intent.putExtra("data", result);
                                intent.putExtra("title", result.getVideo_desc());
                                intent.putExtra("ispublic", true);
                                myStartActivity(intent);
                            } else {
                                showToastShortTime("数据有误");
                            }
                        } else {
                            showToastShortTime("数据有误");
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * Shows a bottom popup that offers to create a new work or pick an existing one. Either choice
     * goes through checkCanAddWorks with createWorks or selectsWorks.
     */
    private void showSelectWorksType() {
        //设置contentView
        View popView = View.inflate(this, R.layout.space_mannager_popuewindow, null);
        // The popup layout is reused: the buttons with ids weixin_pay and integral are relabelled
        // as the create and select actions.
        Button create = (Button) popView.findViewById(R.id.weixin_pay);
        Button select = (Button) popView.findViewById(R.id.integral);
        Button bt_cancle = (Button) popView.findViewById(R.id.btn_pop_cancel);

        // The popup is full screen width and two thirds of the screen height. On a 1080×1920
        // screen it is 1080×1280.
        int weight = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels * 2 / 3;
        final PopupWindow popupWindow = new PopupWindow(popView, weight, height);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        //设置popueWindow外部可触发，同时back事件可取消popueWindow
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        create.setText("新建作品");
        select.setText("选择作品");
        select.setVisibility(View.VISIBLE);
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCanAddWorks(createWorks);
                popupWindow.dismiss();
            }
        });

        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCanAddWorks(selectsWorks);
                popupWindow.dismiss();
            }
        });

        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //popwindow消失监听方法
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // The window was dimmed to alpha 0.5 before the popup was shown. Restoring 1 here
            // covers every way the popup can close: create, select, cancel, back key or an outside
            // touch.
            @Override
            public void onDismiss() {
                //在dismiss中恢复透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

            }
        });

        //设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window while the popup is open. The dismiss listener must already be
        // set by now so that the dim is always undone.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        //设置PopupWindow显示在底部
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);

    }


    /**
     * The two choices from the popup. They pass through checkCanAddWorks unchanged, and
     * goToAddWorks compares against createWorks, so any other value means "select existing".
     */
    public static int createWorks = 1;
    public static int selectsWorks = 2;

    /**
     * Asks the server whether the logged-in user may add a work of the event's project type. Only
     * when it allows this does the create or pick screen open.
     */
    public void checkCanAddWorks(int type) {
        if (userIsNull(true)) {
            return;
        }

        new MyRequest("http://www.service.example/appTxsgEvents/selectUserIsInsertEventsWorks", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("正在加载..")
                .setOtherErrorShowMsg("加载失败,当前无法上传作品")
                .addStringParameter("txsg_events_id", txsgEventsDetailsEntity.getTxsg_events_id())
                .addStringParameter("project_type", txsgEventsDetailsEntity.getProject_type())
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                        // On approval, an isAdd broadcast carrying the event is sent before
                        // navigating. This activity's own receiver ignores it, because it only
                        // acts on isEdit. A refusal shows the server's message.
                        if (sre.isResult()) {
                            Intent intent = new Intent();
                            intent.setAction("txsg_events_broadcast_intentfilter");
                            intent.putExtra("type", TXSGEventsDetailsEntity.type_join);
                            intent.putExtra("data", txsgEventsDetailsEntity);
                            intent.putExtra("isAdd", true);
                            sendMyBroadCast(intent);
                            goToAddWorks(type);
                        } else {
                            showToastShortTime(sre.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });

    }

    /**
     * Opens the create screen or the pick-from-my-list screen for the event's project type. Every
     * destination gets is_txsg_events_add_works=true. In this class the chosen work reaches
     * addWorks only through the broadcasts handled in registerBroadCast.
     */
    public void goToAddWorks(int type) {
        switch (TXSGEventsProjectEntity.TXSGEventsProjectEnum.getEnumByStr(txsgEventsDetailsEntity.getProject_type())) {
            case defaultEnum:
                showToastShortTime("数据有误");
                break;
            case story:

                if (type == createWorks) {
                    Intent intent = new Intent(getMyContext(), CreateAndEditStoryActivity.class);
                    intent.putExtra("title", "新建记事添加至活动");
                    intent.putExtra("isEdit", false);
                    intent.putExtra("canEdit", true);
                    intent.putExtra("Action", "isAdd");
                    intent.putExtra("is_txsg_events_add_works",true);
                    myStartActivity(intent);
                } else {
                    Intent intent = new Intent(getMyContext(), MyStoryListActivity.class);
                    intent.putExtra("is_txsg_events_add_works",true);
                    intent.putExtra("title", "点击记事上传到活动");
                    myStartActivity(intent);
                }

                break;
            case photo:
                if (type == createWorks) {
                    Intent intent = new Intent(getMyContext(), CreateAndEditMyPhotoActivity.class);
                    intent.putExtra("title", "新建相册添加至活动");
                    intent.putExtra("isEdit", false);
                    intent.putExtra("is_txsg_events_add_works",true);
                    myStartActivity(intent);
                } else {
                    Intent intent = new Intent(getMyContext(), MyPhotoRecyListActivity.class);
                    intent.putExtra("is_txsg_events_add_works",true);
                    intent.putExtra("title", "点击相册上传到活动");
                    myStartActivity(intent);
                }
                break;
            case video:
                if (type == createWorks) {
                    Intent intent = new Intent(getMyContext(), VideoAddEditActivity.class);
                    intent.putExtra("title", "新建视频添加至活动");
                    intent.putExtra("video_or_audio", PictureMimeType.ofVideo());
                    intent.putExtra("isEdit", false);
                    intent.putExtra("is_txsg_events_add_works",true);
                    myStartActivity(intent);
                } else {
                    Intent intent = new Intent(getMyContext(), MyVideoRecyListActivity.class);
                    intent.putExtra("is_txsg_events_add_works",true);
                    intent.putExtra("title", "点击视频上传到活动");
                    myStartActivity(intent);
                }
                break;
            case historyMuseum:
                if (type == createWorks) {
                    Intent intent = new Intent(getMyContext(), CreateAndEditHistoryMuseumActivity.class);
                    intent.putExtra("title", "新建馆添加至活动");
                    // The museum creator is given the action string
                    // "txsg_events_add_works_broadcast_intentfilter", which registerBroadCast also
                    // listens for.
                    intent.putExtra("BroadcastReceiver", "txsg_events_add_works_broadcast_intentfilter");
                    intent.putExtra("is_txsg_events_add_works",true);
                    intent.putExtra("isEdit", false);
                    intent.putExtra("type", HistoryMuseumEntity.CREATE_BY_MYSELF);
                    myStartActivity(intent);
                } else {
                    Intent intent = new Intent(getMyContext(), MyHistoryMuseumListActivity.class);
                    intent.putExtra("is_txsg_events_add_works",true);
                    intent.putExtra("title", "点击馆上传到活动");
                    intent.putExtra("", 4);
                    intent.putExtra("type", HistoryMuseumEntity.CREATE_BY_MYSELF);
                    myStartActivity(intent);
                }
                break;
        }
    }

    /**
     * The event_id parameter is the id of the work being added (a story, album, video or museum
     * id), not the event's id, which comes from txsgEventsDetailsEntity.
     */
    public void addWorks(String event_id){
        if(userIsNull(true)){
            return;
        }
        new MyRequest("http://www.service.example/appTxsgEvents/UserInsertJoinEventsWorks", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("添加中..")
                .setOtherErrorShowMsg("当前无法上传作品")
                .addStringParameter("txsg_events_id", txsgEventsDetailsEntity.getTxsg_events_id())
                .addStringParameter("project_type", txsgEventsDetailsEntity.getProject_type())
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("event_id",event_id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);

                        // The server's message is shown whether or not the insert succeeded.
                        showToastShortTime(sre.getMessage());
                        if (sre.isResult()) {
                            Object o=null;
                            if (sre.isResult()) {
                                // Parses the returned work as the event's project type. o stays
                                // null if parsing fails or the id is empty, and then the list is
                                // left unchanged.
                                switch (TXSGEventsProjectEntity.TXSGEventsProjectEnum.getEnumByStr(txsgEventsDetailsEntity.getProject_type())) {
                                    case story:
                                        StoryEntity resultStory = JSON.parseObject(sre.getData(), StoryEntity.class);
                                        if (resultStory != null && !StrUtil.isEmpty(resultStory.getTimeline_event_id())) {
                                            o=resultStory;
                                        }
                                        break;
                                    case photo:
                                        PhotosHistorieseEntity resultPhone = JSON.parseObject(sre.getData(), PhotosHistorieseEntity.class);
                                        if (resultPhone != null && !StrUtil.isEmpty(resultPhone.getGalary_id())) {
                                            o=resultPhone;
                                        }
                                        break;
                                    case video:
                                        VideoEntity resultVideo = JSON.parseObject(sre.getData(), VideoEntity.class);
                                        if (resultVideo != null && !StrUtil.isEmpty(resultVideo.getVideo_id())) {
                                            o=resultVideo;
                                        }
                                        break;
                                    case historyMuseum:
                                        HistoryMuseumEntity resultHistoryMuseum = JSON.parseObject(sre.getData(), HistoryMuseumEntity.class);
                                        if (resultHistoryMuseum != null && !StrUtil.isEmpty(resultHistoryMuseum.getOfficial_history_id())) {
                                            o=resultHistoryMuseum;
                                        }
                                        break;
                                }

                                if(o!=null){
                                    // Scans the current rows for a work with the same id and stops
                                    // at the first match. The casts assume every row has the
                                    // event's project type.
                                    int hadItemPostion = -1;
                                    List<Object> listNow = adapter.getData();
                                    for (int i = 0; i < listNow.size(); ++i) {
                                        switch (TXSGEventsProjectEntity.TXSGEventsProjectEnum.getEnumByStr(txsgEventsDetailsEntity.getProject_type())) {
                                            case story:
                                                StoryEntity resultStory = (StoryEntity) o;
                                                StoryEntity itemStory = (StoryEntity) listNow.get(i);
                                                if (resultStory.getTimeline_event_id().equals(itemStory.getTimeline_event_id())) {
                                                    hadItemPostion = i;
                                                }
                                                break;
                                            case photo:
                                                PhotosHistorieseEntity resultPhone = (PhotosHistorieseEntity) o;
                                                PhotosHistorieseEntity itemPhone = (PhotosHistorieseEntity) listNow.get(i);
                                                if (resultPhone.getGalary_id().equals(itemPhone.getGalary_id())) {
                                                    hadItemPostion = i;
                                                }
                                                break;
                                            case video:
                                                VideoEntity resultVideo = (VideoEntity) o;
                                                VideoEntity itemVideo = (VideoEntity) listNow.get(i);
                                                if (resultVideo.getVideo_id().equals(itemVideo.getVideo_id())) {
                                                    hadItemPostion = i;
                                                }
                                                break;
                                            case historyMuseum:
                                                HistoryMuseumEntity resultHistoryMuseum = (HistoryMuseumEntity) o;
                                                HistoryMuseumEntity itemHistoryMuseum = (HistoryMuseumEntity) listNow.get(i);
                                                if (resultHistoryMuseum.getOfficial_history_id().equals(itemHistoryMuseum.getOfficial_history_id())) {
                                                    hadItemPostion = i;
                                                }
                                                break;
                                        }

                                        if (hadItemPostion != -1) {
                                            break;
                                        }
                                    }

                                    // 列表中已有该作品时不再添加
                                    if (hadItemPostion == -1) {
                                        // A new work goes to the top and the list scrolls there.
                                        // The count is then raised by one, so "5" becomes "6" and
                                        // the header shows "活动作品（6）".
                                        adapter.addFirstItem(o);
                                        recyclerView.smoothScrollToPosition(0);
                                        txsgEventsDetailsEntity.setJoin_works_number("" + (StrUtil.getZeroInt(txsgEventsDetailsEntity.getJoin_works_number()) + 1));
                                        events_works_num.setText("活动作品（" + StrUtil.getZeroInt(txsgEventsDetailsEntity.getJoin_works_number()) + "）");
                                    }
                                }
                            }


                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * 获取信息
     */
    public void getData(final boolean isloadMore) {
        // Loads a page of 20 works. A refresh sends limitStart "0" and replaces the rows.
        // Load-more sends the number of rows already held, so with 40 rows loaded it asks for rows
        // from offset 40.
        new MyRequest("http://www.service.example/appTxsgEvents/selectJoinTxsgEventsWorksMessage", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取数据失败")
                .setProgressMsg(isloadMore ? "正在加载更多" : "获取数据中")
                .addStringParameter("txsg_events_id", txsgEventsDetailsEntity.getTxsg_events_id())
                .addStringParameter("project_type", txsgEventsDetailsEntity.getProject_type())
                .addStringParameter("limit", String.valueOf(20))
                .addStringParameter("limitStart", isloadMore ? String.valueOf(adapter.getData().size()) : "0")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                        List<Object> listResult = new ArrayList<>();
                        if (sre.isResult()) {
                            if (!isloadMore) {

                            }
                            // The "data" string is parsed as an array of the event's project type.
                            // A null or empty array adds nothing, and an unknown type leaves the
                            // page empty.
                            switch (TXSGEventsProjectEntity.TXSGEventsProjectEnum.getEnumByStr(txsgEventsDetailsEntity.getProject_type())) {
                                case story:
                                    List<StoryEntity> resultStory = JSON.parseArray(sre.getData(), StoryEntity.class);
                                    if(resultStory!=null&&resultStory.size()>0){
                                        listResult.addAll(resultStory);
                                    }
                                    break;
                                case photo:
                                    List<PhotosHistorieseEntity> resultPhoto = JSON.parseArray(sre.getData(), PhotosHistorieseEntity.class);
                                    if(resultPhoto!=null&&resultPhoto.size()>0){
                                        listResult.addAll(resultPhoto);
                                    }
                                    break;
                                case video:
                                    List<VideoEntity> resultVideo = JSON.parseArray(sre.getData(), VideoEntity.class);
                                    if(resultVideo!=null&&resultVideo.size()>0){
                                        listResult.addAll(resultVideo);
                                    }
                                    break;
                                case historyMuseum:
                                    List<HistoryMuseumEntity> resultHistoryMuseum = JSON.parseArray(sre.getData(), HistoryMuseumEntity.class);
                                    if(resultHistoryMuseum!=null&&resultHistoryMuseum.size()>0){
                                        listResult.addAll(resultHistoryMuseum);
                                    }
                                    break;
                            }

                            // Load-more appends only when the page has rows. A refresh always
                            // calls setData, so an empty first page clears the list.
                            if (isloadMore) {
                                if (listResult.size() > 0) {
                                    adapter.addMoreData(listResult);
                                }
                            } else {
                                adapter.setData(listResult);
                            }

                            // An empty page shows "暂无数据" in both modes.
                            if (listResult.size() == 0) {
                                showToastShortTime("暂无数据");
                            }
                        } else {
                            showToastShortTime("获取失败，可下拉刷新再次获取数据");
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                    }

                    // Both the refresh and load-more indicators are stopped here, after success or
                    // failure alike, so neither stays spinning.
                    @Override
                    public void onFinished() {
                        super.onFinished();
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                });
    }


    /**
     * 分享
     */
    private void share() {
        // Sets up the QQ/WeChat share listener with the event id, the user id and type "7", and
        // keeps the event id for the Weibo success callback.
        event_id = txsgEventsDetailsEntity.getTxsg_events_id();
        shareListener.setEvent_id(event_id);
        shareListener.setSys_account_id(getUserID());
        shareListener.setType("7");

        ShareUtils mShareUtils = new ShareUtils();
        ShareUtils.ShareBean shareBean = mShareUtils.new ShareBean();
        shareBean.setTitle(txsgEventsDetailsEntity.getTxsg_events_name());
        shareBean.setDesc(txsgEventsDetailsEntity.getTxsg_events_introduce());
        // Every event shares the same fixed url. The event is identified by the event_id passed to
        // showSharePopWindow.
        String shareUrl = "http://www.service.example/appTxsgEvents/shareTxsgEvents";
        shareBean.setShareUrl(shareUrl);
        List<String> imgUrlsList = new ArrayList<>();

        String icon = "";
        // Events_photo is split with StrUtil.strToList and only the first entry becomes the share
        // image. With no photo, icon stays "" and the logo drawable is set as the local fallback.
        List<String> imgUrl=StrUtil.strToList(txsgEventsDetailsEntity.getEvents_photo());
        if(imgUrl!=null&&imgUrl.size()>0){
            icon=MyApplication.getInstance().getQiNiuDamainStr() + imgUrl.get(0);
        }
        imgUrlsList.add(icon);
        shareBean.setImageUrls(imgUrlsList);
        shareBean.setImgUrl(icon);
        shareBean.setDefaultLocalRes(R.drawable.logo);

        // The popup receives all three platform handles created in initShare, so those must
        // already exist when a share starts.
        ShareUtils.showSharePopWindow(shareBean, getMyActivity(), api, mTencent,
                shareListener, shareHandler,getUser_2(),"7",event_id);
    }


    /**
     * 微博分享需要添加
     */
    @Override
    public void onWbShareSuccess() {
        // A successful Weibo share calls goAddIntegral with the user, the saved event_id and type
        // "7", and then shows a toast.
        ShareConnectUtils mShareConnectUtils = new ShareConnectUtils();
        mShareConnectUtils.goAddIntegral(getMyActivity(), DataCache.getUserID(getMyContext()), event_id, "7", false);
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
        // Weibo sends share results back through a new intent, and the handler registered in
        // initShare turns them into the onWbShare callbacks.
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ share results come back as activity results and are passed to shareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }

    /**
     * Builds the manage menu from two lists in step with each other: the label at index i runs
     * clickList.get(i). Both lists must be added to in the same order. The entries are edit,
     * participants, delete and share.
     */
    private void showMorePopueWindow(View view) {
        ArrayList<String> strList=new ArrayList<>();
        ArrayList<View.OnClickListener> clickList=new ArrayList<>();

        strList.add("编辑");
        View.OnClickListener edit=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintPopupWindow.dismissPopupWindow();
                // Editing needs a valid event whose status maps to events_commit or events_save,
                // and the logged-in user must be the event's creator.
                if (txsgEventsDetailsEntity == null || StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_id())) {
                    showToastShortTime("数据有误");
                }else if (TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_commit != TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())
                        && TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_save != TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())) {
                    showToastShortTime("当前状态不可编辑");
                } else {

                    if(!getUserID().equals(txsgEventsDetailsEntity.getSys_account_id())){
                        showToastShortTime("只能编辑自己新建的活动");
                    }else {
                        Intent intent = new Intent(getMyContext(), CreateAndEditTXSGEventsActivity.class);
                        intent.putExtra("title", "编辑活动");
                        intent.putExtra("isEdit", true);
                        // The incoming "type" extra and the event are passed on. The edit screen's
                        // result is not awaited; an isEdit broadcast on the events action is what
                        // refreshes this header.
                        intent.putExtra("type", getMyIntent().getStringExtra("type"));
                        intent.putExtra("data", txsgEventsDetailsEntity);
                        myStartActivity(intent);
                    }

                }
            }
        };
        clickList.add(edit);

        strList.add("参赛用户");
        View.OnClickListener joinUser=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintPopupWindow.dismissPopupWindow();
                if (txsgEventsDetailsEntity == null || StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_id())) {
                    showToastShortTime("数据有误");
                }else {
                    goToJoinPerson();
                }
            }
        };
        clickList.add(joinUser);

        strList.add("删除");
        View.OnClickListener cataloguePanels=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintPopupWindow.dismissPopupWindow();
                // Deleting follows the same status rule as editing, and it asks for confirmation
                // first. The creator check happens later, in goDeleteEvents.
                if (txsgEventsDetailsEntity == null || StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_id())) {
                    showToastShortTime("数据有误");
                }else if (TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_commit != TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())
                        && TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_save != TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())) {
                    showToastShortTime("当前状态不可删除");
                } else {

                    ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "是否确认删除活动？", "删除", new DialogCallBackAbstract() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            goDeleteEvents();
                        }
                    }, "取消", null);
                }
            }
        };
        clickList.add(cataloguePanels);

        strList.add("分享");
        View.OnClickListener commentsPanels=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintPopupWindow.dismissPopupWindow();
                if (txsgEventsDetailsEntity == null || StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_id())) {
                    showToastShortTime("数据有误");
                }else{
                    share();
                }
            }
        };
        clickList.add(commentsPanels);


        hintPopupWindow = new HintPopupWindow(getMyActivity(), strList, clickList );
        hintPopupWindow.showPopupWindow(view);
    }

    private void goToJoinPerson() {
        Intent intent=new Intent(getMyContext(),TXSGEventsJoinPersonaActivity.class);
        // Only the event id is passed to the participants screen.
        intent.putExtra("id",txsgEventsDetailsEntity.getTxsg_events_id());
        myStartActivity(intent);
    }

    /**
     * Deletes the event, but only for its creator. On success it broadcasts isDelete with the
     * event on the events action, then calls MyApplication.finishActivity() and closes this
     * screen.
     */
    public void goDeleteEvents(){
        if(userIsNull(true)){
            return;
        }

        if(!getUserID().equals(txsgEventsDetailsEntity.getSys_account_id())){
            showToastShortTime("只能删除自己新建的活动");
        }else {
            new MyRequest("http://www.service.example/appTxsgEvents/deleteTxsgEvents", HttpMethod.POST, this)
                    .setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("删除失败")
                    .setProgressMsg("删除中..")
                    .addStringParameter("txsg_events_id", txsgEventsDetailsEntity.getTxsg_events_id())
                    .addStringParameter("project_type", txsgEventsDetailsEntity.getProject_type())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                            // The server's message is shown whether or not the delete succeeded.
                            showToastShortTime(sre.getMessage());
                            if (sre.isResult()) {
                                Intent intent = new Intent();
                                intent.putExtra("data", txsgEventsDetailsEntity);
                                intent.putExtra("isDelete", true);
                                intent.setAction("txsg_events_broadcast_intentfilter");
                                sendMyBroadCast(intent);

                                MyApplication.finishActivity();

                                myFinish();
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }

    }

    @Override
    protected void registerBroadCast() {
        // One receiver handles three actions: event edits, works added through the add flow, and
        // museum entities.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("txsg_events_broadcast_intentfilter");
        intentFilter.addAction("txsg_events_add_works_broadcast_intentfilter");
        intentFilter.addAction("history_museum_entity");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {

                if ("txsg_events_broadcast_intentfilter".equals(intent.getAction())) {
                    // Only isEdit broadcasts with a valid event replace the stored event and
                    // redraw the header. The isAdd broadcast from checkCanAddWorks and the
                    // isDelete broadcast from goDeleteEvents are ignored here.
                    if (intent.getBooleanExtra("isEdit", false)) {
                        TXSGEventsDetailsEntity result = intent.getParcelableExtra("data");
                        if (result != null && !StrUtil.isEmpty(result.getTxsg_events_id())) {
                            txsgEventsDetailsEntity = result;
                            setBaseData();
                        }
                    }
                } else if(intent.getAction().equals("history_museum_entity")){
                    // A museum with a non-empty official_history_id is added to the event through
                    // addWorks.
                    HistoryMuseumEntity historyMuseumEntity=intent.getParcelableExtra("history_museum_entity");
                    if (historyMuseumEntity != null && !StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {

                        if (historyMuseumEntity != null && !StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
                            addWorks(historyMuseumEntity.getOfficial_history_id());
                        }

                    }
                }

                else if ("txsg_events_add_works_broadcast_intentfilter".equals(intent.getAction())) {
                    // Each type check below is a separate if, so the one whose instanceof matches
                    // sets eventID. A non-empty eventID at the end is passed to addWorks.
                    Parcelable object=intent.getParcelableExtra("data");
                    String eventID=null;
                    if(object instanceof StoryEntity){
                        StoryEntity storyEntity = ( StoryEntity)object;
                        if (storyEntity != null && !StrUtil.isEmpty(storyEntity.getTimeline_event_id())) {
                            eventID=storyEntity.getTimeline_event_id();
                        }
                    } if(object instanceof PhotosHistorieseEntity){
                        PhotosHistorieseEntity photosHistorieseEntity = (PhotosHistorieseEntity)object;
                        // When an album is edited, a row with the same galary_id is replaced in
                        // place and nothing is added. If no row matches, the flow falls through
                        // and the album is added as a new work.
                        if (intent.getBooleanExtra("isEdit", false)) {
                            for(int i=0;i<adapter.getData().size();++i){
                                Object o=adapter.getData().get(i);
                                if(o instanceof PhotosHistorieseEntity){
                                    PhotosHistorieseEntity oP=( PhotosHistorieseEntity)o;
                                    if(photosHistorieseEntity.getGalary_id().equals(oP.getGalary_id())){
                                        adapter.setItem(i,photosHistorieseEntity);
                                        return;
                                    }

                                }
                            }
                        }
                        if (photosHistorieseEntity != null && !StrUtil.isEmpty(photosHistorieseEntity.getGalary_id())) {
                            eventID=photosHistorieseEntity.getGalary_id();
                        }
                    }  if(object instanceof VideoEntity){
                        VideoEntity videoEntity = (VideoEntity)object;
                        // When a video is edited, a matching row is replaced. The method returns
                        // whether or not a row matched, so an edit never adds a video.
                        if (intent.getBooleanExtra("isEdit", false)) {
                            for(int i=0;i<adapter.getData().size();++i){
                                Object o=adapter.getData().get(i);
                                if(o instanceof VideoEntity){
                                    VideoEntity oV=( VideoEntity)o;
                                    if(videoEntity.getVideo_id().equals(oV.getVideo_id())){
                                        adapter.setItem(i, videoEntity);
                                        return;
                                    }

                                }
                            }
                            return;
                        }
                        if (videoEntity != null && !StrUtil.isEmpty(videoEntity.getVideo_id())) {
                            eventID=videoEntity.getVideo_id();
                        }
                    }
                    if(object instanceof VideoUploadCacheInfo){
                        VideoUploadCacheInfo videoCacheEntity = (VideoUploadCacheInfo)object;
                        // Deleting a video upload removes the row whose video_id equals the cache
                        // id and lowers the count by one, so "6" becomes "5". If no row matches,
                        // nothing else happens.
                        if (intent.getBooleanExtra("isDelete", false)) {
                            for(int i=0;i<adapter.getData().size();++i){
                                Object o=adapter.getData().get(i);
                                if(o instanceof VideoEntity){
                                    VideoEntity oV= (VideoEntity) o;
                                    if(String.valueOf(videoCacheEntity.getId()).equals(oV.getVideo_id())){
                                        txsgEventsDetailsEntity.setJoin_works_number("" + (StrUtil.getZeroInt(txsgEventsDetailsEntity.getJoin_works_number()) - 1));
                                        events_works_num.setText("活动作品（" + StrUtil.getZeroInt(txsgEventsDetailsEntity.getJoin_works_number()) + "）");
                                        adapter.removeItem(i);
                                        return;
                                    }
                                }
                            }
                            return;
                        }

                        if (videoCacheEntity != null && !StrUtil.isEmpty(videoCacheEntity.getId())) {
                            // When the broadcast is not a delete, the upload cache id is used as
                            // the work id for addWorks.
                            eventID=String.valueOf(videoCacheEntity.getId());
                        }
                    }
                    // Nothing is sent when no type matched or every id found was empty.
                    if(!StrUtil.isEmpty(eventID)){
                        addWorks(eventID);
                    }
                }

            }
        }, intentFilter);
    }

}
