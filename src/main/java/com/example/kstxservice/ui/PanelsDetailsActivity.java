/*
 * Shows one exhibition panel as a row of tabs, one fragment per content item (story, audio, video
 * or photo), under a collapsible header with the cover, time and page index, and lets the user
 * step to the previous or next panel. initData reads the museum, the panel and its content from
 * the launching intent. setTableLayout then wires the pager and tabs, and setFragmentData fills
 * the header and rebuilds the fragments. Paging fetches one panel at a time, shifting startPostion
 * before the request and undoing the shift when nothing usable comes back. A panel whose id is not
 * numeric in an unpaid museum can only be shown after payment supplies priKey for decoding. Back,
 * resume, focus and permission events go to the fragment currently on screen.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.PanelsDetailTableAdapter;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.helper.PanelsHelper;
import com.example.kstxservice.helper.PayAwayHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.CallBackObjectI;
import com.example.kstxservice.interfaces.GetParentObject;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.custviews.CustomNoScrollViewPager;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.panelsdetials.AudioPanlesDetailFragment;
import com.example.kstxservice.ui.fragment.panelsdetials.PhotoPanlesDetailFragment;
import com.example.kstxservice.ui.fragment.panelsdetials.StoryPanlesDetailFragment;
import com.example.kstxservice.ui.fragment.panelsdetials.VideoPanlesDetailFragment;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.xtablayout.XTabLayout;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.utils.share.ShareUtils;
import com.tencent.tauth.Tencent;
import com.zhouyou.recyclerview.listener.AppBarStateChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * Fills in the hooks of the share-capable base activity; shareBeanParent, shareHandler and
 * shareListener used below are inherited from it.
 */
public class PanelsDetailsActivity extends BaseWithShareAppCompatActivity{

    private MyTopBar topBar;
    private XTabLayout tabLayout;
    private CustomNoScrollViewPager viewPager;
    private PanelsDetailTableAdapter adapter;
    private RelativeLayout comments_rl;
    private ConstraintLayout history_museum_header;
    private ImageView panels_cover;
    private TextView time,index_page,create_together_user_name;
    private ConstraintLayout up_or_down_page_cl;
    private ImageView up_page,down_page;
    private CoordinatorLayout coordinator;
    AppBarLayout appbar;

    /**
     * itemTitles and fragments are parallel lists, so index i of each describes the same tab. The
     * adapter holds these same list instances, so clearing and refilling them and then calling
     * notifyDataSetChanged is how the pager is updated.
     */
    private List<String> itemTitles = new ArrayList<>();
    private List<MyBaseFragment> fragments = new ArrayList<>();

    /**
     * Content items of the panel on screen; replaced as a whole after a successful page change.
     */
    private ArrayList<HistoryMuseumPanelsContentEntity> panelsContent = new ArrayList<>();
    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;
    private HistoryMuseumEntity historyMuseumEntity;

    /**
     * When true, the up/down paging bar is hidden and the page index always reads 1/1.
     */
    private boolean IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE = false;

    /**
     * Zero-based offset of the current panel within the museum, sent as limitStart and shown as
     * startPostion + 1, so 0 displays as 1/N.
     */
    private int startPostion = 0;
    /**
     * Selected tab index: seeded from the intent, updated by the page listener and clamped in
     * addTitleAndPageFragment.
     */
    int currentPosition = 0;
    /**
     * Makes the jump to the intent's tab happen only on the first fill; later fills leave the
     * selection to getNextPanels.
     */
    boolean isFirstSetCurrent = true;

    /**
     * Sent as sortord with every paging request; stays asc unless the intent supplies a non-empty
     * sort_mode.
     */
    private String sortMode = "asc";

    /**
     * True unless the app bar is fully collapsed; the intermediate scrolling state also counts as
     * expanded.
     */
    boolean appbarIsExtends = false;

    /**
     * Codes that fragments pass to the getParentObject callback to ask for app bar state or to
     * show or close the buffering dialog.
     */
    public static final int GET_APPBAR_STATUS = 1,SHOW_CACHE_DIALOG = 2, SET_CACHE_DIALOG_MESSAGE = 3, CLOSE_CACHE_DIALOG = 4;

    /**
     * Created on the first SHOW_CACHE_DIALOG request and reused afterwards.
     */
    SpotsDialog sDialog;

    @Override
    protected void onPreSuperOnCreate() {
        // Clears the flag so the base class does not paint the status bar; setView styles it
        // through ScreenUtil instead.
        isNeedSetStatusBarBackground = false;
    }

    @Override
    protected void setView() {
        ScreenUtil.setStatusBar(this, false, Color.WHITE, true);
        setContentView(R.layout.activity_panels_details);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("展板详情");
        // The top bar's left button closes the screen through myFinish.
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
        topBar = (MyTopBar)findViewById(R.id.topBar);
        tabLayout = (XTabLayout)findViewById(R.id.tablayout);
        viewPager = (CustomNoScrollViewPager)findViewById(R.id.viewPager);
        comments_rl = (RelativeLayout)findViewById(R.id.comments_rl);
        history_museum_header = (ConstraintLayout)findViewById(R.id.history_museum_header);
        panels_cover = (ImageView)findViewById(R.id.panels_cover);
        time = (TextView)findViewById(R.id.time);
        index_page = (TextView)findViewById(R.id.index_page);
        create_together_user_name = (TextView)findViewById(R.id.create_together_user_name);
        up_or_down_page_cl = (ConstraintLayout)findViewById(R.id.up_or_down_page_cl);
        up_page = (ImageView)findViewById(R.id.up_page);
        down_page = (ImageView)findViewById(R.id.down_page);
        coordinator = (CoordinatorLayout)findViewById(R.id.coordinator);
        appbar = (AppBarLayout)findViewById(R.id.appbar);
    }

    @Override
    protected void initData() {
        // historyMuseumEntity and historyMuseumPanelsEntity must be present in the intent, because
        // this method and setFragmentData dereference them at once.
        panelsContent = getMyIntent().getParcelableArrayListExtra("history_museum_panels_content_entity");
        historyMuseumEntity = getMyIntent().getParcelableExtra("data");
        IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE = getMyIntent().getBooleanExtra("is_history_museum_panels_create_together_mode",false);
        historyMuseumPanelsEntity = getMyIntent().getParcelableExtra("HistoryMuseumPanelsEntity");

        // The co-builder name label appears only for museums created together.
        if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER){
            create_together_user_name.setVisibility(View.VISIBLE);
        } else {
            create_together_user_name.setVisibility(View.GONE);
        }

        if (IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE){
            up_or_down_page_cl.setVisibility(View.GONE);
        } else {
            up_or_down_page_cl.setVisibility(View.VISIBLE);
        }

        // start_position seeds the panel offset used for paging and the index label; position
        // seeds the tab that opens first.
        startPostion = getMyIntent().getIntExtra("start_position",0);
        currentPosition = getIntent().getIntExtra("position",0);

        String prePageSortMode = getMyIntent().getStringExtra("sort_mode");
        if (!StrUtil.isEmpty(prePageSortMode)){
            sortMode = prePageSortMode;
        }

        // setTableLayout must run first, because setFragmentData calls notifyDataSetChanged on the
        // adapter that setTableLayout creates.
        setTableLayout();
        setFragmentData();
    }

    /**
     * Builds the adapter over the shared, still empty lists and attaches it to the pager. It
     * records every selected tab in currentPosition and binds the tabs to the pager, so tab titles
     * come from the adapter.
     */
    public void setTableLayout(){
        //设置adapter
        adapter = new PanelsDetailTableAdapter(getSupportFragmentManager(),fragments,itemTitles);

        //viewpager加载adapter
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //TabLayout加载viewpager
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Runs at startup and after each successful page change: fills the header from
     * historyMuseumPanelsEntity, rebuilds the fragments, resets the app bar and refreshes the
     * pager.
     */
    private void setFragmentData(){
        // The image address is getQiNiuDomain() followed by the panel's cover path, with a local
        // drawable as placeholder.
        GlideUtil.setImg(panels_cover,getMyContext(),getQiNiuDomain() + historyMuseumPanelsEntity.getPanels_cover_photo(),R.drawable.history_museum_996_747);
        create_together_user_name.setText("共建人:" + historyMuseumPanelsEntity.getPanels_username());
        if (IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE){
            index_page.setText("1/1");
        } else {
            // For example, startPostion 2 in a museum of 10 panels shows 3/10.
            index_page.setText((startPostion + 1) + "/" + historyMuseumEntity.getPanels_number());
        }
        topBar.setTitle(historyMuseumPanelsEntity.getEvent_name());
        time.setText(historyMuseumPanelsEntity.getEvent_time());
        addTitleAndPageFragment();

        if (itemTitles.size() == 0){
            showToastShortTime("当前展板暂无内容");
        }

        //刷新表格数据和位置
        portraitY = 0;
        scrollToTop(true);
        adapter.notifyDataSetChanged();
        // A limit equal to the tab count keeps every tab's fragment alive, so no tab is destroyed
        // while the user switches between them.
        viewPager.setOffscreenPageLimit(itemTitles.size());//设置页面缓存的个数
        // A stored position beyond the last fragment falls back to tab 0; for example, position 4
        // with 3 fragments selects 0.
        if (fragments.size() != 0 && isFirstSetCurrent){
            viewPager.setCurrentItem(currentPosition > fragments.size() - 1 ? 0 : currentPosition);
            isFirstSetCurrent = false;
        }
    }

    /**
     * Clears and refills the shared lists with one title and one fragment per content item, in
     * list order.
     */
    public void addTitleAndPageFragment(){
        fragments.clear();
        itemTitles.clear();
        // Clamps the tab to the last item, so currentPosition 5 with 3 items gives 2. An empty
        // list first gives -1 and is then forced to 0. The flag position == i passed to
        // newInstance marks the fragment that starts selected.
        int position = currentPosition > panelsContent.size() - 1 ? panelsContent.size() - 1 : currentPosition;
        position = panelsContent.size() == 0 ? 0 : position;

        // Numbers the video tabs 1, 2 and so on; the other types share a fixed title.
        int videoTitlePosition = 1;

        for (int i = 0; i < panelsContent.size() ; i++){
                HistoryMuseumPanelsContentEntity entity = panelsContent.get(i);
                switch (entity.getTypeEnum()){
                    case STORY:
                        itemTitles.add("记事");
                        StoryPanlesDetailFragment story = StoryPanlesDetailFragment.newInstance(entity,position == i);
                        fragments.add(story);

                        break;
                    case AUDIO:
                        itemTitles.add("音频");
                        fragments.add(AudioPanlesDetailFragment.newInstance(entity,position == i));
                        // fragments.get(i) finds the fragment just added only because each item
                        // adds exactly one fragment. Audio and photo fragments get the parent
                        // callback for app bar state and the buffering dialog.
                        fragments.get(i).setGetParentObjectByType(getParentObject());
                        break;
                    case VIDEO:
                        itemTitles.add("视频" + (videoTitlePosition++));
                        fragments.add(VideoPanlesDetailFragment.newInstance(entity,position == i));
                        // The video fragment reports orientation as a Boolean, true meaning
                        // portrait, and the activity hides or shows its chrome to match.
                        fragments.get(i).setCallBackObjectI(new CallBackObjectI() {
                            @Override
                            public void onCallBack(Object o) {
                                if (o instanceof Boolean){
                                    setScreenDirectionViewSHowOrHide((boolean)o);
                                }
                            }
                        });
                        break;
                    case PHOTO:
                        itemTitles.add("相册");
                        fragments.add(PhotoPanlesDetailFragment.newInstance(entity,position == i));
                        fragments.get(i).setGetParentObjectByType(getParentObject());
                        // Remembers the photo tab for setPhotoFragmentScrollStatus; if several
                        // photo items exist, the last one wins.
                        photoFragmentIndex = i;
                        break;
                }
        }

    }

    @Override
    protected void addLisener() {
        // Both comment controls open the same comments page.
        findViewById(R.id.comments_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCommentsPage();
            }
        });

        findViewById(R.id.comments_rb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCommentsPage();
            }
        });

        findViewById(R.id.share_rb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        up_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offset 0 is the first panel, so no request is sent. Going down has no local
                // limit; an empty server reply marks the end.
                if (startPostion == 0){
                    showToastShortTime("当前已经是第一个展板了");
                } else {
                    getNextPanels(false);
                }
            }
        });

        down_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNextPanels(true);
            }
        });

        // Turns app bar states into appbarIsExtends, then pushes the new value to the photo tab on
        // every change.
        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                if (state == AppBarStateChangeListener.State.EXPANDED){
                    appbarIsExtends = true;
                } else if (state == AppBarStateChangeListener.State.COLLAPSED){
                    appbarIsExtends = false;
                } else {
                    appbarIsExtends = true;
                }

                setPhotoFragmentScrollStatus();
            }
        });
    }

    /**
     * -1 means no photo tab has been seen. The field is not reset when fragments are rebuilt,
     * which is why the range and type are checked before use.
     */
    int photoFragmentIndex = -1;
    public void setPhotoFragmentScrollStatus(){
        if (photoFragmentIndex >=0 && photoFragmentIndex < fragments.size()){
            MyBaseFragment myBaseFragment = fragments.get(photoFragmentIndex);
            if (myBaseFragment instanceof PhotoPanlesDetailFragment){
                ((PhotoPanlesDetailFragment) myBaseFragment).setScrollStatus(appbarIsExtends);
            }
        }
    }

    @Override
    protected void executeMoreMethod() {

    }

    private GetParentObject getParentObject;

    /**
     * Lazily builds one callback shared by all fragments. The argument must be an Integer code,
     * because the cast fails on anything else. It returns the Boolean app bar state for
     * GET_APPBAR_STATUS and null for every other code.
     */
    public GetParentObject getParentObject(){
        if (getParentObject == null){
            getParentObject = new GetParentObject() {
                @Override
                public Object getParentObject(Object o) {
                    int type = (int)o;
                    switch (type){
                        case GET_APPBAR_STATUS:
                            return appbarIsExtends;
                        case SHOW_CACHE_DIALOG:
                            // The dialog is built on first use and only shown after that.
                            if (sDialog == null){
                                sDialog = new SpotsDialog(getMyContext(), "缓冲中..");
                            }
                            sDialog.show();
                            break;
                        case CLOSE_CACHE_DIALOG:
                            if (sDialog != null){
                                // Does nothing when the dialog was never created; otherwise stops,
                                // cancels and dismisses it.
                                sDialog.onStop();
                                sDialog.cancel();
                                sDialog.dismiss();
                            }
                            break;
                    }

                    return null;
                }
            };
        }

        return getParentObject;
    }

    private void goToCommentsPage(){
        // Comments are keyed by the museum's official_history_id, not by the panel.
        CommonCommentsActivity.jumpPage(getMyContext(), historyMuseumEntity.getOfficial_history_id(), CommonCommentsActivity.TYPE_HISTORY_MUSEUM,null);
    }

    private void share(){
        ShareUtils.shareHistoryMuseumMore(shareBeanParent, historyMuseumEntity);
    }

    @Override
    public void onWbShareSuccess() {
        // Only a logged-in user is credited through goAddIntegral for the share; the toast appears
        // either way.
        if (!DataCache.userIsNull(getMyContext())) {
            new ShareConnectUtils().goAddIntegral(getMyActivity(),DataCache.getUser(getMyContext()).getSys_account_id(),historyMuseumEntity.getOfficial_history_id(),"5",false);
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
        // Lets shareHandler process an intent carrying a share result back to this activity.
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to the visible fragment, so at least one fragment must exist.
        fragments.get(viewPager.getCurrentItem()).onMyRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The guard covers a panel with no content, where the pager has no current fragment.
        if (fragments.size() == 0){
            return;
        }
        fragments.get(viewPager.getCurrentItem()).onMyWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // The visible fragment decides: true lets the activity go back, false means the fragment
        // handled the press itself. With no fragments the screen closes through myFinish.
        if (fragments.size() != 0){
            if (fragments.get(viewPager.getCurrentItem()).onMyBackPressed()){
                super.onBackPressed();
            }
        } else {
            myFinish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        // The back key is consumed on both down and up, and onBackPressed runs once, on key up, so
        // the default back handling never runs as well.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if (event.getAction() == KeyEvent.ACTION_UP){
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (fragments.size() == 0){
            return;
        }

        // Resume is forwarded to the visible fragment only.
        fragments.get(viewPager.getCurrentItem()).onMyResume();
    }
    //判断横竖屏对应的 页面的展现形式
    public void setScreenDirectionViewSHowOrHide(boolean isPortrait){
        // Landscape hides the paging bar, tabs, header, top bar and comment bar; portrait shows
        // them all again.
        up_or_down_page_cl.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        tabLayout.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        history_museum_header.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        topBar.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        comments_rl.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        scrollToTop(isPortrait);
    }

    float portraitY = 0;

    /**
     * On leaving portrait it saves the app bar's y in portraitY and sets the behavior offset to
     * the negated value. On returning it sets the offset to the saved value. For example, a saved
     * y of -120 gives offset 120 in landscape and -120 again in portrait. Nothing happens without
     * an AppBarLayout.Behavior.
     */
    public void scrollToTop(boolean isPortrait){
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior){
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            if (!isPortrait){
                portraitY = appbar.getY();
                appBarLayoutBehavior.setTopAndBottomOffset((int) -portraitY);
            } else {
                appBarLayoutBehavior.setTopAndBottomOffset((int)portraitY);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the Tencent SDK so its share listener receives the outcome.
        Tencent.onActivityResultData(requestCode, resultCode, data,shareListener);
    }

    private void getNextPanels(boolean isDown){
        // Closes any buffering dialog a fragment left open before the progress dialog of this
        // request appears.
        getParentObject().getParentObject(CLOSE_CACHE_DIALOG);
        // Disabling both buttons stops a second request while startPostion is already shifted;
        // onFinished enables them again.
        up_page.setEnabled(false);
        down_page.setEnabled(false);

        // A guest is sent with an empty user id.
        String userId;
        if (DataCache.userIsNull(getMyContext())){
            userId = "";
        } else {
            userId = DataCache.getUser(getMyContext()).getSys_account_id();
        }

        new MyRequest("http://www.panels-service.example/appUserPanels/selectPanelsMessage",HttpMethod.POST,getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载展板失败")
                .addStringParameter("official_history_id",historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("shared_flg",historyMuseumEntity.getSys_account_id().equals(userId) ? "" : "0")
                .addStringParameter("type","2")
                .addStringParameter("limit","1")
                .addStringParameter("limitStart",String.valueOf(isDown ? ++startPostion : --startPostion))
                .addStringParameter("sys_account_id",userId)
                .addStringParameter("sortord",sortMode)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        // The reply carries a boolean result and a data array; with limit 1, only
                        // its first entry is used.
                        JSONObject obj = JSON.parseObject(arg0);

                        if (obj.getBoolean("result")){
                            List<HistoryMuseumPanelsEntity> listResult = JSON.parseArray(obj.getString("data"),HistoryMuseumPanelsEntity.class);
                            if (listResult == null || listResult.size() <= 0){
                                startPositionRollBack(isDown);
                                showToastShortTime("没有更多展板了");
                                return;
                            } else {
                                HistoryMuseumPanelsEntity resultEntity = listResult.get(0);
                                // A non-numeric panels_id in a museum not marked paid has to be
                                // decoded with priKey before the panel can be shown.
                                if (!StrUtil.isNumber(resultEntity.getPanels_id()) && !historyMuseumEntity.isHadPay()){
                                    // With no logged-in user the move is undone and nothing else
                                    // happens.
                                    if (userIsNull(true)){
                                        startPositionRollBack(isDown);
                                        return;
                                    }

                                    // Without priKey, the ticket purchase page opens with the
                                    // broadcast action it should send once paid, and the move is
                                    // undone. That broadcast later makes getPriKey fetch the
                                    // value, so a second tap can decode the panel.
                                    if (StrUtil.isEmpty(priKey)){
                                        Intent intent = new Intent(getMyActivity(), HistoryMuseumTicketStandardActivity.class);
                                        intent.putExtra("event_id",historyMuseumEntity.getOfficial_history_id());
                                        intent.putExtra("title","购买展板");
                                        intent.putExtra("type",PayAwayHelper.pay_project_hitorymuseum_ticket);
                                        intent.putExtra("BroadcastReceiver",HistoryMuseumEntity.historyMuseumPanelsPayOkBroadCast);

                                        myStartActivity(intent);
                                        startPositionRollBack(isDown);
                                        return;
                                    } else {
                                        // Only a numeric decoded id is accepted. The museum is
                                        // then marked paid, so later panels skip this whole
                                        // branch.
                                        String panelsId = RSAUtils.getContentByPriKey(resultEntity.getPanels_id(),priKey);
                                        if (!StrUtil.isNumber(panelsId)){
                                            showToastShortTime("数据有误，请退出馆后再进入查看");
                                            startPositionRollBack(isDown);
                                            return;
                                        }else {
                                            resultEntity.setPanels_id(panelsId);
                                            historyMuseumEntity.setHadPay(true);
                                        }
                                    }
                                }

                                historyMuseumPanelsEntity = resultEntity;
                                // The new content list is taken from entry 0 of the fetched list
                                // by PanelsHelper.
                                panelsContent = PanelsHelper.getPanelsChildList(listResult,0);
                                // Resets to the first tab before the rebuild, so
                                // addTitleAndPageFragment marks tab 0 as selected.
                                if (fragments.size() > 0){
                                    currentPosition = 0;
                                    viewPager.setCurrentItem(currentPosition);
                                }

                                setFragmentData();
                            }

                        } else {
                            startPositionRollBack(isDown);
                            showToastShortTime("没有更多展板了");
                            return;
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after success and failure alike, so the buttons always come back.
                        up_page.setEnabled(true);
                        down_page.setEnabled(true);
                    }
                });
    }

    /**
     * Undoes the shift made when the request was built: down had incremented, so it decrements; up
     * had decremented, so it increments.
     */
    private void startPositionRollBack(boolean rollBackIsDownAction){
        if (rollBackIsDownAction){
            startPostion --;
        } else {
            startPostion ++;
        }
    }

    @Override
    protected void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        // Listens for payment success, login success, and its own class name, which other screens
        // can use to close it.
        intentFilter.addAction(HistoryMuseumEntity.historyMuseumPanelsPayOkBroadCast);
        intentFilter.addAction("login_success_broadcast");
        intentFilter.addAction(getMyClassName());

        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (intent.getAction().equals(HistoryMuseumEntity.historyMuseumPanelsPayOkBroadCast)){
                    // Marks the museum paid and asks for priKey using the order id from the extra
                    // id.
                    historyMuseumEntity.setHadPay(true);
                    String orderId = intent.getStringExtra("id");
                    getPriKey(orderId);
                }

                if (intent.getAction().equals("login_success_broadcast")){
                    // The owner always has access; any other user is checked with the server.
                    if (historyMuseumEntity.getSys_account_id().equals(getUserID())){
                        historyMuseumEntity.setHadPay(true);
                    } else {
                        getIsAllowSee();
                    }
                }

                // The screen closes only when need_finish is true.
                if (intent.getAction().equals(getMyClassName())){
                    boolean needFinish = intent.getBooleanExtra("need_finish",false);
                    if (needFinish){
                        myFinish();
                    }
                }
            }
        },intentFilter);
    }

    /**
     * Set only by getPriKey and used by getNextPanels to decode panel ids; it stays null until
     * payment completes on this screen.
     */
    private String priKey;

    /**
     * A silent check with no progress dialog and an empty error message. Only data equal to "1"
     * marks the museum paid; any other reply changes nothing.
     */
    private void getIsAllowSee(){
        new MyRequest("http://www.panels-service.example/appUserPanels/selectUserIsPay",HttpMethod.POST,getMyActivity())
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("official_history_id",historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("sys_account_id",getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        ServerResultEntity sre = JSON.parseObject(arg0,ServerResultEntity.class);
                        if (sre.isResult()){
                            if ("1".equals(sre.getData())){
                                historyMuseumEntity.setHadPay(true);
                            }
                        }
                    }
                });
    }

    /**
     * The user id and order id are both passed through RSAUtils.createRSAContent before sending.
     * Empty data leaves priKey unchanged and shows a long toast asking the user to leave and enter
     * the museum again.
     */
    public void getPriKey(String orderId){
        new MyRequest("http://www.panels-service.example/appUserPanels/selectKey",HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("获取失败")
                .addStringParameter("sys_account_id", RSAUtils.createRSAContent(getUserID()))
                .addStringParameter("number",RSAUtils.createRSAContent(orderId))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                        if (StrUtil.isEmpty(sre.getData())){
                            showToastLongTime("支付成功，但获取数据失败，请退出馆后，重新进入");
                        } else {
                            priKey = sre.getData();
                        }
                    }
                });
    }
}
