/*
 * Shows the public cover page of one history museum entry, which arrives as a Parcelable "data"
 * extra: a header with title, cover, author, description, a follow button, reward avatars and
 * co-creator avatars, with the entry's comment list below it. The header view is inflated on its
 * own and handed to CommetsBGAImplantHelper, which owns the RecyclerView adapter, paging and the
 * comment input panel. The entity in historyMuseumEntity is the shared state: network callbacks
 * and broadcasts write new counts or flags into it, then redraw the matching header views.
 * initView must run before initData, and initData before executeMoreMethod or any broadcast,
 * because initData reads the extra and creates the helper and avatar lists that the later steps
 * use. Sharing to chat apps, Weibo and QQ goes through shareBeanParent, which initShareData fills.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.AttentionEntity;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.helper.PayAwayHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.internets.OnCallBackTypeLisenter;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.commentsbgaimplant.CommetsBGAImplantHelper;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.utils.share.ShareUtils;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * Implements WbShareCallback so that onNewIntent can pass this activity to
 * shareHandler.doResultIntent, which picks one of the three Weibo result methods below.
 */
public class PublicHistoryCoverActivity extends BaseWithShareAppCompatActivity implements WbShareCallback {

    /**
     * Looked up in initTopBar, not in initView.
     */
    private TopBar topBar;
    private RecyclerView recyclerView;
    /**
     * Its delegate is commetsBGAImplantHelper, so pull-to-refresh and load-more events go to the
     * helper rather than to this class.
     */
    private BGARefreshLayout mRefreshLayout;

    RelativeLayout main;
    /**
     * Tapping it opens the panels catalogue for this entry.
     */
    RelativeLayout next_page_rl;

    /**
     * Inflated apart from the activity layout, and every header field below is found inside it. It
     * is given to the helper as the list header in setRecyclerViewAdapter, so it scrolls together
     * with the comments.
     */
    View headerView;
    TextView title_tv;
    ImageView panels_img;
    TextView panels_num;
    TextView together_create_info;
    TextView history_museum_code;
    TextView desc;
    /**
     * Comment input panel that initData hides and the helper controls. dispatchTouchEvent hides it
     * again when the user touches the screen above it.
     */
    View comments_il;
    TextView all_comments_msg;
    /**
     * Created in setRecyclerViewAdapter. Broadcasts and executeMoreMethod call getComments on it,
     * so it must exist before either can run.
     */
    CommetsBGAImplantHelper commetsBGAImplantHelper;
    ImageView user_img;
    TextView user_name;
    TextView user_desc;
    ConstraintLayout comments_rl;

    LinearLayout reward_personl_ll;
    LinearLayout together_create_person_ll;
    TextView likes_total_num;
    /**
     * Read from the intent in initData. Every click handler and request here reads its ids from
     * this object, and callbacks update its attention flag and comment count.
     */
    private HistoryMuseumEntity historyMuseumEntity;
    ConstraintLayout uesr_persnol_cl;
    ConstraintLayout reward_rl;
    ConstraintLayout create_together_info_rl;

    TextView like_tv;
    GestureDetector gestureDetector;
    /**
     * Shows the bottom share popup for both the top bar right button and the header more_share
     * button.
     */
    ShareUtils shareUtils = new ShareUtils();
    float curPosX, curPosY, posX, posY;
    /**
     * Both lists are created in initData. The reward and co-creator requests replace their
     * contents only when the server returns at least one user.
     */
    List<UserEntity> rewardPernol;
    List<UserEntity> createTogetherPernol;

    @Override
    protected void onPreSuperOnCreate() {
        inputJackingPageInFullScreent();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_public_history_cover);
    }

    @Override
    protected void initView() {
        // Views from the activity layout. The header views below come from headerView instead,
        // because that view is not part of the activity hierarchy.
        main = (RelativeLayout) findViewById(R.id.main);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        next_page_rl = (RelativeLayout) findViewById(R.id.next_page_rl);
        comments_il = findViewById(R.id.comments_il);

        // Inflated with no parent. Its layout params are settled once the helper adds it to the
        // list.
        headerView = View.inflate(getMyContext(),R.layout.activity_public_history_cover_header,null);
        title_tv = (TextView) headerView.findViewById(R.id.title_tv);
        panels_num = (TextView) headerView.findViewById(R.id.panels_num);
        together_create_info = (TextView) headerView.findViewById(R.id.together_create_info);
        history_museum_code = (TextView) headerView.findViewById(R.id.history_museum_code);

        desc = (TextView) headerView.findViewById(R.id.desc);
        all_comments_msg = (TextView) headerView.findViewById(R.id.all_comments_msg);
        panels_img = (ImageView) headerView.findViewById(R.id.panels_img);
        user_img = (ImageView) headerView.findViewById(R.id.user_img);
        user_name = (TextView) headerView.findViewById(R.id.user_name);
        user_desc = (TextView) headerView.findViewById(R.id.user_desc);
        comments_rl = (ConstraintLayout) headerView.findViewById(R.id.comments_rl);
        uesr_persnol_cl = (ConstraintLayout) headerView.findViewById(R.id.uesr_persnol_cl);
        create_together_info_rl = (ConstraintLayout) headerView.findViewById(R.id.create_together_info_rl);

        like_tv = (TextView) headerView.findViewById(R.id.like_tv);
        reward_personl_ll = (LinearLayout) headerView.findViewById(R.id.reward_personl_ll);
        together_create_person_ll = (LinearLayout) headerView.findViewById(R.id.together_create_person_ll);
        likes_total_num = (TextView) headerView.findViewById(R.id.likes_total_num);
        reward_rl = (ConstraintLayout) headerView.findViewById(R.id.reward_rl);
        // isAttention sits in the header even though its field is declared further down, next to
        // setIsAttention.
        isAttention = (TextView) headerView.findViewById(R.id.isAttention);
    }

    @Override
    protected void initData() {
        // The page needs this extra. Every following step dereferences the entity without a null
        // check.
        historyMuseumEntity = getIntent().getParcelableExtra("data");
        // Shows the comment count already stored in the entity. getOtherInfo later overwrites it
        // with the count from the server.
        setCommentsNum();

        // The reward section appears only when getReward() is exactly "1". Calling equals on the
        // literal also treats a null value as hidden.
        if("1".equals(historyMuseumEntity.getReward())){
            reward_rl.setVisibility(View.VISIBLE);
        }else {
            reward_rl.setVisibility(View.GONE);
        }

        // The co-creation info block appears only for entries created together.
        // drawCreateTogetherPerson checks the same condition before showing the avatar row.
        if(historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER){
            create_together_info_rl.setVisibility(View.VISIBLE);
        }else {
            create_together_info_rl.setVisibility(View.GONE);
        }

        // Kept hidden at start; the helper shows it when the user begins a comment.
        comments_il.setVisibility(View.GONE);
        initTopBar();
        setStatusAndMsg();
        initShareData();
        // The lists are created before setRecyclerViewAdapter and before any reward or co-creator
        // response can arrive, since those callbacks clear and fill them.
        rewardPernol = new ArrayList<>();
        createTogetherPernol = new ArrayList<>();
        setRecyclerViewAdapter();
    }

    /**
     * Fills the inherited shareBeanParent with this entry's id, title, description, author, URL
     * and image, all under share type "5". The share listener gets the same event id and type plus
     * the current account id, so it knows which event and user a finished share belongs to.
     */
    public void initShareData(){
        shareBeanParent.getShareListener().setEvent_id(historyMuseumEntity.getOfficial_history_id());
        shareBeanParent.getShareListener().setSys_account_id(DataCache.getUserID(getMyContext()));
        shareBeanParent.getShareListener().setType("5");

        shareBeanParent.setEvent_id(historyMuseumEntity.getOfficial_history_id());
        shareBeanParent.setShareType("5");
        shareBeanParent.setTitle(historyMuseumEntity.getOfficial_history_name());
        shareBeanParent.setDesc(historyMuseumEntity.getOfficial_history_desc());
        shareBeanParent.setAuthorId(historyMuseumEntity.getSys_account_id());
        String shareUrl;
        shareUrl = "http://www.api-server.example/appUserOfficialHistory/shareOfficialHistory";
        shareBeanParent.setShareUrl(shareUrl);

        // Only the first cover entry returned by StrUtil.strToList is shared, prefixed with the
        // image domain. When there is no cover, the list still gets one entry: the initial value
        // of s.
        List<String> imgUrlsList = new ArrayList<>();
        String s = "";
        List<String> imgUrl = StrUtil.strToList(historyMuseumEntity.getCover_photo());
        if(imgUrl != null && imgUrl.size()>0){
            s = MyApplication.getInstance().getQiNiuDamainStr() + imgUrl.get(0);
        }
        imgUrlsList.add(s);
        shareBeanParent.setImageUrls(imgUrlsList);
        shareBeanParent.setImgUrl(s);
        shareBeanParent.setDefaultLocalRes(R.drawable.logo);
        shareBeanParent.setShowHompage(true);
        shareBeanParent.setShowQRCode(true);
        // The QR code option opens HistoryMuseumQRCodeActivity and passes the entire entity under
        // "history_museum_entity".
        shareBeanParent.setOnQRCodeCallBack(new OnCallBackLisenter() {
            @Override
            public void callBack(Object o) {
                Intent it = new Intent(getMyContext(), HistoryMuseumQRCodeActivity.class);
                it.putExtra("history_museum_entity",historyMuseumEntity);
                it.putExtra("",1);
                myStartActivity(it);
            }
        });
    }

    /**
     * The title is empty and both buttons use shaded backgrounds so they stay visible over the
     * cover image. The left button closes the page and the right one opens the share popup.
     */
    private void initTopBar() {
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitleText("");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setLeftBackgroundResource(R.drawable.back_shade);
        topBar.setRightBackgroundResource(R.drawable.operation_shade);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract(){
            @Override
            public void leftBtnClick() {
                myFinish();
            }

            @Override
            public void rightBtnClick() {
                share();
            }
        });
    }

    private void share(){
        shareUtils.showShareBottomPopWindow(shareBeanParent);
    }

    /**
     * Integral points are requested only for a logged-in user, with that user's account id, this
     * entry's id and type "5". The success toast is shown either way.
     */
    @Override
    public void onWbShareSuccess() {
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

    /**
     * Weibo returns share results through a new intent. Without this forwarding, none of the three
     * WbShareCallback methods would be called.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shareHandler.doResultIntent(intent, this);
    }

    //qq分享
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes the result to shareListener, which has the event id and type that initShareData
        // set.
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }

    @Override
    protected void addLisener() {
        // Opens the full comments page for this entry, using the same TYPE_HISTORY_MUSEUM type as
        // the embedded list.
        comments_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonCommentsActivity.jumpPage(getMyContext(),historyMuseumEntity.getOfficial_history_id(),CommonCommentsActivity.TYPE_HISTORY_MUSEUM,null);
            }
        });
        headerView.findViewById(R.id.more_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        // The two chat share buttons pass the same arguments except the first one: 1 here and 0
        // for the weixin button below. Each call runs on a new background thread.
        headerView.findViewById(R.id.weixin_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ShareUtils.weiChatShare(1,getMyContext(),api,shareBeanParent,getUser_2(),"5",historyMuseumEntity.getOfficial_history_id());
                    }
                }).start();
            }
        });
        headerView.findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ShareUtils.weiChatShare(0,getMyContext(),api,shareBeanParent,getUser_2(),"5",historyMuseumEntity.getOfficial_history_id());
                    }
                }).start();
            }
        });

        // Opens the author's personal page using the author's account id.
        headerView.findViewById(R.id.uesr_persnol_cl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PersonalHomePageActivity.jumpToTheActivity(getMyContext(),historyMuseumEntity.getSys_account_id());
                    }
                }).start();
            }
        });

        // Opens the reward payment screen only when the entry has a non-empty author id and
        // userIsNull(true) returns false. The BroadcastReceiver extra is
        // historyMuseumRewardPayOkBroadCast, the action registerBroadCast listens for, so a
        // finished payment comes back here and reloads the reward row through getRewardNum.
        headerView.findViewById(R.id.like_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(historyMuseumEntity != null && !StrUtil.isEmpty(historyMuseumEntity.getSys_account_id())){
                            if(!userIsNull(true)){
                                Intent it = new Intent(getMyContext(), RewardActivity.class);
                                it.putExtra("userID",historyMuseumEntity.getSys_account_id());
                                it.putExtra("type", PayAwayHelper.reward_type_history_museum);
                                it.putExtra("id",historyMuseumEntity.getOfficial_history_id());
                                it.putExtra("BroadcastReceiver",HistoryMuseumEntity.historyMuseumRewardPayOkBroadCast);
                                myStartActivity(it);
                            }
                        }else {
                            showToastShortTime("数据有误，暂时无法赞赏");
                        }
                    }
                }).start();

            }
        });
        next_page_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNowHistoryMuseumTimeline();
            }
        });

        // The reward detail screen gets event_type "4", the same type the reward and attention
        // requests send.
        reward_personl_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getMyContext(), RewardDetailActivity.class);
                it.putExtra("event_id",historyMuseumEntity.getOfficial_history_id());
                it.putExtra("event_type","4");
                it.putExtra("userID",historyMuseumEntity.getSys_account_id());
                myStartActivity(it);
            }
        });

        // Passes the whole entity, with ispublic set to true, to the co-creation info screen.
        create_together_info_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getMyContext(),HistoryMuseumCreateByTogetherInfoActivity.class);
                it.putExtra("data",historyMuseumEntity);
                it.putExtra("ispublic",true);
                myStartActivity(it);
            }
        });

        // Needs a logged-in user. A followed author is unfollowed; otherwise the author is
        // followed, except that comparing the author id with getUserID() stops users from
        // following themselves.
        isAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!userIsNull(true)) {
                    if(!(historyMuseumEntity != null) || !StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())){
                        if(historyMuseumEntity.isAttention()){
                            cancelAttention();
                        }else {
                            if(historyMuseumEntity.getSys_account_id().equals(getUserID())){
                                showToastShortTime("不能关注自己");
                            }else {
                                addAttention();
                            }
                        }
                    }else {
                        showToastShortTime("数据有误，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * While the input panel is visible, a touch whose raw screen Y is above the panel's top edge
     * hides the panel and the keyboard. For example, with the panel top at 1500px, a touch at 900
     * closes it and a touch at 1600 does not. The event is always passed on to super, so the same
     * tap still reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(comments_il.getVisibility() == View.VISIBLE){
            int [] location = new int[2];
            comments_il.getLocationOnScreen(location);
            if(event.getRawY() < location[1]){
                comments_il.setVisibility(View.GONE);
                ScreenUtil.hintKbTwo(getMyActivity());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    protected float downY = -1;
    /**
     * Returns true while the cover image's top is at or below the refresh layout's top. For
     * example, with the layout at y=200 and the image at 260 it returns true; after scrolling the
     * image to 120 it returns false. One location array is reused for both reads.
     */
    protected boolean isViewToTop(){
        int [] location = new int[2];
        mRefreshLayout.getLocationOnScreen(location);
        int mRefreshLayoutOnScreenY = location[1];

        panels_img.getLocationOnScreen(location);
        int viewOnScreenY = location[1];

        return viewOnScreenY >= mRefreshLayoutOnScreenY;
    }

    TextView isAttention;
    /**
     * A null entity is shown the same as not followed. Each state sets both the text and its
     * selector background, so the button never keeps the background of the other state.
     */
    private void setIsAttention(){
        if (historyMuseumEntity != null && historyMuseumEntity.isAttention()) {
            isAttention.setText("已关注");
            isAttention.setBackgroundResource(R.drawable.shape15_666666_999999_selector);
        } else {
            isAttention.setText("关注");
            isAttention.setBackgroundResource(R.drawable.shape15_f54343_f76969_selector);
        }
    }

    /**
     * Asks the server for the current user's follow state and the comment count of this entry,
     * with type "4", and shows no progress dialog and no error text. Runs from executeMoreMethod
     * and again after any attention broadcast.
     */
    public void getOtherInfo(){
        if(historyMuseumEntity == null || !StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())){
            new MyRequest("http://www.api-server.example/appUserLike/selectUserLikeOrCommentOrTransmitOthersMessage",HttpMethod.POST,this)
                    .setNeedProgressDialog(false)
                    .setOtherErrorShowMsg("")
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("event_id", historyMuseumEntity.getOfficial_history_id())
                    .addStringParameter("type","4")
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            // Nothing changes unless the result flag is true and the data parses
                            // to an object. Both values are passed through StrUtil.getZeroStr
                            // before being stored, and the two labels are redrawn from the entity.
                            ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                            if(sre.isResult()){
                                JSONObject dataJson = JSON.parseObject(sre.getData());
                                if(dataJson != null){
                                    historyMuseumEntity.setIsAttention(StrUtil.getZeroStr(dataJson.getString("isAttention")));
                                    historyMuseumEntity.setNum(StrUtil.getZeroStr(dataJson.getString("comment_num")));

                                    setCommentsNum();
                                    setIsAttention();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * The current user follows the entry's author. The server message is shown as a toast for any
     * result. The button changes to followed only when the result data parses to an
     * AttentionEntity with a non-empty follower id.
     */
    public void addAttention(){
        new MyRequest("http://www.api-server.example/appAttention/insertUserAttention",HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setProgressMsg("添加关注中..")
                .setOtherErrorShowMsg("添加关注失败")
                .addStringParameter("follower_id",getUserID())
                .addStringParameter("followed_id",historyMuseumEntity.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        ServerResultEntity sre = JSON.parseObject(arg0,ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                        if(sre.isResult()){
                            AttentionEntity result = JSON.parseObject(sre.getData(),AttentionEntity.class);
                            if(result!=null && !StrUtil.isEmpty(result.getFollower_id())){
                                historyMuseumEntity.setIsAttention(true);
                                setIsAttention();
                            }
                        }
                    }
                });
    }

    /**
     * Unlike addAttention, any result with a true flag marks the author as unfollowed; the
     * returned data is not read.
     */
    public void cancelAttention(){
        new MyRequest("http://www.api-server.example/appAttention/cancelUserAttention",HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setProgressMsg("取消关注中..")
                .setOtherErrorShowMsg("取消关注失败")
                .addStringParameter("follower_id",getUserID())
                .addStringParameter("followed_id",historyMuseumEntity.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        ServerResultEntity sre = JSON.parseObject(arg0,ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                        if(sre.isResult()){
                            historyMuseumEntity.setIsAttention(false);
                            setIsAttention();
                        }
                    }
                });
    }

    /**
     * Listens for five actions: comment changes, comment likes, attention changes, finished reward
     * payments and co-creation changes. Each action starts a reload of the matching part of the
     * page.
     */
    @Override
    protected void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("comments_broadcast_intentfilter");
        intentFilter.addAction("comments_like_broadcast_intentfilter");
        intentFilter.addAction("attention_broadcast_intentfilter");
        intentFilter.addAction(HistoryMuseumEntity.historyMuseumRewardPayOkBroadCast);
        intentFilter.addAction(HistoryMuseumEntity.historyMuseumCteatetTotherBroadCast);
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Nothing happens unless need_refresh is set. The comment list then always
                // reloads, but the stored count changes only when type is "1": isAdd adds one and
                // isDelete subtracts one. For example, a count of "7" with isAdd becomes "8"; with
                // both flags set it stays "7".
                if(intent.getAction().equals("comments_broadcast_intentfilter") ){
                    if(intent.getBooleanExtra("need_refresh",false)){
                        commetsBGAImplantHelper.getComments();
                        if ("1".equals(intent.getStringExtra("type"))) {
                            if(intent.getBooleanExtra("isAdd",false)){
                                historyMuseumEntity.setNum((StrUtil.getZeroInt(historyMuseumEntity.getNum()) + 1) + "");
                            }
                            if(intent.getBooleanExtra("isDelete",false)){
                                historyMuseumEntity.setNum((StrUtil.getZeroInt(historyMuseumEntity.getNum()) - 1) + "");
                            }
                            setCommentsNum();
                        }
                    }
                }else{
                    // Reloads the comment list only when the broadcast carries a comment with a
                    // non-empty id.
                    if(intent.getAction().equals("comments_like_broadcast_intentfilter") ){
                        CommentsEntity commentsEntity = intent.getParcelableExtra("data");
                        if(commentsEntity != null && !StrUtil.isEmpty(commentsEntity.getComment_id())){
                            commetsBGAImplantHelper.getComments();
                        }
                    }else {
                        // Any non-empty "id" extra triggers the reload; the id is not compared
                        // with this entry's id.
                        if(intent.getAction().equals(HistoryMuseumEntity.historyMuseumRewardPayOkBroadCast) ){
                            if(!StrUtil.isEmpty(intent.getStringExtra("id"))){
                                getRewardNum();
                            }
                        }else if(intent.getAction().equals(HistoryMuseumEntity.historyMuseumCteatetTotherBroadCast)){
                            getCreateTogetherNum();
                        }else {
                            // The follow state is fetched again from the server rather than read
                            // from the broadcast's AttentionEntity.
                            if(intent.getAction().equals("attention_broadcast_intentfilter")){
                                AttentionEntity entity = intent.getParcelableExtra("data");
                                if(entity!=null){
                                    getOtherInfo();
                                }
                            }
                        }
                    }
                }
            }
        },intentFilter);
    }

    /**
     * Builds the label from the count string stored in the entity, passed through
     * StrUtil.getZeroInt. For example, a count of "12" shows 12 inside the full-width parentheses.
     */
    private void setCommentsNum(){
        all_comments_msg.setText("全部评论（"+StrUtil.getZeroInt(historyMuseumEntity.getNum()) + "）");
    }

    /**
     * Opens the panel catalogue with the title, the id, the whole entity and ispublic set to true.
     * Does nothing when no entity is loaded.
     */
    private void startNowHistoryMuseumTimeline(){
        if(historyMuseumEntity != null){
            Intent it = new Intent(getMyActivity(),PublicPanelsCatalogueActivity.class);
            it.putExtra("title",historyMuseumEntity.getOfficial_history_name());
            it.putExtra("id",historyMuseumEntity.getOfficial_history_id());
            it.putExtra("data",historyMuseumEntity);
            it.putExtra("ispublic",true);
            myStartActivity(it);
        }
    }

    /**
     * Starts four separate loads: the comment list, the reward avatars and total, the co-creators,
     * and the follow state with comment count. Their responses can arrive in any order; each
     * updates only its own views and lists.
     */
    @Override
    protected void executeMoreMethod() {
        commetsBGAImplantHelper.getComments();
        getRewardNum();
        getCreateTogetherNum();
        getOtherInfo();
    }

    /**
     * Fills the static header text and images once, from the entity alone. The cover image here
     * uses the full getCover_photo value after the domain prefix, while initShareData uses only
     * the first entry of StrUtil.strToList.
     */
    public void setStatusAndMsg(){
        if(historyMuseumEntity != null) {
            history_museum_code.setText("ID："+ StrUtil.getEmptyStrHadNo(historyMuseumEntity.getHistoryCode()));
            panels_num.setText("展板数 " + StrUtil.getZeroInt(historyMuseumEntity.getPanels_number()));
            title_tv.setText(StrUtil.getEmptyStrByNoEnter(historyMuseumEntity.getOfficial_history_name()));

            user_desc.setText(StrUtil.getEmptyStrByNoEnter(historyMuseumEntity.getSys_desc()));
            // The agent name is appended after a slash only when it is non-empty. For example,
            // nickname "A" with agent "B" shows "A/B", and with no agent shows just "A".
            user_name.setText(StrUtil.getEmptyStr(historyMuseumEntity.getNickname()) + (StrUtil.isEmpty(historyMuseumEntity.getConstruction_agent_name()) ? "" : "/"+ historyMuseumEntity.getConstruction_agent_name()));
            GlideUtil.setImgCircle(user_img,getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + historyMuseumEntity.getUser_img(), R.drawable.user_img);

            desc.setText(StrUtil.getEmptyStr(historyMuseumEntity.getOfficial_history_desc()));

            GlideUtil.setImg(panels_img,getMyContext(),MyApplication.getInstance().getQiNiuDamainStr() + historyMuseumEntity.getCover_photo(),R.drawable.history_museum_996_747);
        }

    }

    /**
     * Sets the refresh header style, then builds the comment helper for this entry and seeds it
     * with the stored comment count. It also hands the helper the refresh layout and the input
     * panel, and makes the helper the refresh delegate.
     */
    private void setRecyclerViewAdapter(){
        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getMyContext(),false);
        moocStyleRefreshViewHolder.setOriginalImage(R.drawable.refresh_57);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.red);
        mRefreshLayout.setRefreshViewHolder(moocStyleRefreshViewHolder);

        commetsBGAImplantHelper = new CommetsBGAImplantHelper(getMyContext(),getMyActivity(),recyclerView, CommonCommentsActivity.TYPE_HISTORY_MUSEUM,
                historyMuseumEntity.getOfficial_history_id());
        commetsBGAImplantHelper.setCurrentServerDBHadNums(StrUtil.getZeroInt(historyMuseumEntity.getNum()));
        commetsBGAImplantHelper.setmRefreshLayout(mRefreshLayout);
        commetsBGAImplantHelper.setComments_il(comments_il);
        mRefreshLayout.setDelegate(commetsBGAImplantHelper);
        // The helper reports count changes with a type code: 100 adds o, 101 subtracts o, and 102
        // replaces the count with o. For example, a stored "10" with type 101 and o=2 becomes "8".
        // The label is redrawn after every callback.
        commetsBGAImplantHelper.setOnCallBackTypeLisenter(new OnCallBackTypeLisenter() {
            @Override
            public void callBack(Object o, int type) {
                switch (type){
                    case 100:
                        historyMuseumEntity.setNum( (StrUtil.getZeroInt(historyMuseumEntity.getNum()) + ((int)o )) + "");
                        break;
                    case 101:
                        historyMuseumEntity.setNum( (StrUtil.getZeroInt(historyMuseumEntity.getNum()) - ((int)o )) + "");
                        break;
                    case 102:
                        historyMuseumEntity.setNum(((int)o ) + "");
                    default:
                        break;
                }
                setCommentsNum();
            }

        });
        // Runs last so that the header, already inflated and filled, becomes the list header.
        commetsBGAImplantHelper.setAdater(headerView);
    }

    /**
     * Requests up to five reward records ("limit" "5") for this author and entry, with type "4".
     * An empty user list leaves the earlier avatars in place, but the total label is still
     * rewritten from giveNumber. Parse errors are caught and printed, so a bad response leaves the
     * views as they were.
     */
    public void getRewardNum(){
        new MyRequest("http://www.api-server.example/appGiveReward/selectGiveRewardMessage",HttpMethod.POST,this)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("sys_account_id",historyMuseumEntity.getSys_account_id())
                .addStringParameter("event_id",historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("type","4")
                .addStringParameter("limit","5")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        ServerResultEntity sre = JSON.parseObject(arg0,ServerResultEntity.class);
                        if(sre.isResult()){
                            try {
                                JSONObject object = JSONObject.parseObject(sre.getData());
                                List<UserEntity> userList = JSON.parseArray(object.getString("giveMessage"),UserEntity.class);
                                if(userList != null && userList.size()>0){
                                    rewardPernol.clear();
                                    rewardPernol.addAll(userList);
                                    drawRewardPerson();
                                }

                                likes_total_num.setText(StrUtil.getZeroStr(object.getString("giveNumber") + "人赞赏"));
                            }catch (Exception e){
                                e.printStackTrace();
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
     * Rebuilds the row from scratch: for each user, a 30dp circular avatar followed by an 8dp
     * spacer, then one trailing 30dp share_more_90 icon. For example, three users give seven
     * children: three avatars, three spacers and the icon. An empty list hides the row.
     */
    private void drawRewardPerson(){
        if(reward_personl_ll == null || rewardPernol == null || rewardPernol.size() == 0){
            reward_personl_ll.setVisibility(View.GONE);
        }else {
            reward_personl_ll.setVisibility(View.VISIBLE);
            reward_personl_ll.removeAllViews();
            for(int i = 0;i<rewardPernol.size();i++){
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ImageView img = new ImageView(getMyContext());
                rl.width = ScreenUtil.dp2px(30,getMyContext());
                rl.height = ScreenUtil.dp2px(30,getMyContext());
                img.setLayoutParams(rl);
                reward_personl_ll.addView(img);
                GlideUtil.setImgCircle(img,getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + rewardPernol.get(i).getUser_img(), R.drawable.user_img);

                RelativeLayout.LayoutParams rlBlank = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                View blank = new View(getMyContext());
                rlBlank.width = ScreenUtil.dp2px(8,getMyContext());
                rlBlank.height = ScreenUtil.dp2px(0,getMyContext());
                blank.setLayoutParams(rlBlank);
                reward_personl_ll.addView(blank);
            }

            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView img = new ImageView(getMyContext());
            img.setImageResource(R.drawable.share_more_90);
            rl.width = ScreenUtil.dp2px(30,getMyContext());
            rl.height = ScreenUtil.dp2px(30,getMyContext());
            img.setLayoutParams(rl);
            reward_personl_ll.addView(img);
        }
    }

    /**
     * Requests up to three co-creators ("limit" "3") of this entry. As with rewards, only a
     * non-empty list replaces the stored users and redraws the row, and parse errors are caught
     * and printed.
     */
    public void getCreateTogetherNum(){
        new MyRequest("http://www.api-server.example/appCommonHistory/selectCommonHistoryMemberMessage",HttpMethod.POST,this)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("event_id",historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("limit","3")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        ServerResultEntity sre = JSON.parseObject(arg0,ServerResultEntity.class);
                        if(sre.isResult()){
                            try {
                                JSONObject object = JSONObject.parseObject(sre.getData());
                                List<UserEntity> userList = JSON.parseArray(object.getString("commonHistoryMessage"),UserEntity.class);
                                if(userList != null && userList.size()>0){
                                    createTogetherPernol.clear();
                                    createTogetherPernol.addAll(userList);
                                    drawCreateTogetherPerson();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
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
     * Avatars here are 24dp with 8dp spacers only between them, so three users give five children.
     * The row is made visible only for entries created together; for other entries its children
     * are rebuilt but its visibility is left unchanged.
     */
    private void drawCreateTogetherPerson(){
        if(together_create_person_ll == null || createTogetherPernol == null || createTogetherPernol.size() == 0){
            together_create_person_ll.setVisibility(View.GONE);
        }else {
            if(createTogetherPernol != null && createTogetherPernol.size()!=0 && historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER){
                together_create_person_ll.setVisibility(View.VISIBLE);
            }
            together_create_person_ll.removeAllViews();
            for(int i = 0;i<createTogetherPernol.size();i++){
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ImageView img = new ImageView(getMyContext());
                rl.width = ScreenUtil.dp2px(24,getMyContext());
                rl.height = ScreenUtil.dp2px(24,getMyContext());
                img.setLayoutParams(rl);
                together_create_person_ll.addView(img);
                GlideUtil.setImgCircle(img,getMyContext(), getQiNiuDomain() + createTogetherPernol.get(i).getUser_img(), R.drawable.user_img);

                // spacer between avatars, none after the last one
                if(i != createTogetherPernol.size()-1){
                    RelativeLayout.LayoutParams rlBlank = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    View blank = new View(getMyContext());
                    rlBlank.width = ScreenUtil.dp2px(8,getMyContext());
                    rlBlank.height = ScreenUtil.dp2px(0,getMyContext());
                    blank.setLayoutParams(rlBlank);
                    together_create_person_ll.addView(blank);
                }
            }
        }
    }
}
