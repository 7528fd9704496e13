/*
 * Shows a paged list of reward records for one work or message and lets the viewer open the
 * rewarder's home page or the rewarded work, send a thank-you note to a rewarder, or start a new
 * reward. The intent extras read in initData feed every request. getData fills the single list
 * that the adapter renders: a refresh replaces its contents and a load-more appends with
 * limitStart equal to the current size. When a reward succeeds, the broadcast registered in
 * registerBroadCast triggers getData(false). Tapping a work row picks a detail request by the
 * row's type code, and that request opens the matching page when it succeeds.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.RewardDetailsRecyListAdapter;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.LikesDetailEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 赞赏详情列表页面
 * */

public class RewardDetailActivity extends BaseAppCompatActivity{

    /**
     * Pull-to-refresh and load-more list. Both of its callbacks call getData, and getData's
     * onFinished ends either spinner through setPullLoadMoreCompleted.
     */
    private PullLoadMoreRecyclerView recycler;
    /**
     * Opens RewardActivity. initData hides it when no userID extra was passed.
     */
    private Button reward;
    private TopBar topBar;

    private RewardDetailsRecyListAdapter adapter;
    /**
     * The same instance is handed to the adapter, and getData changes it in place before notifying
     * the adapter, so it must not be reassigned after setRecyclerViewAdapter runs.
     */
    private List<LikesDetailEntity> list;

    /**
     * All three come from intent extras and may be null. event_id and event_type go into every
     * list request and to RewardActivity; id goes to the adapter, into each list request as
     * message_id, and back out in the update broadcast.
     */
    private String event_id,event_type,id;//当前页面的传过来的关联ID,以及关联表类型 以及被大赞ID
    /**
     * Read through getMyIntent rather than getIntent. An empty value hides the reward button, and
     * the reward click refuses to proceed without it.
     */
    private String userID;
    /**
     * Created in setFooterView, hidden at first, and shown only when a request returns no rows.
     */
    TextView footerView;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_reward_detail);
    }

    @Override
    protected void initView() {
        recycler= (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        topBar= (TopBar) findViewById(R.id.topBar);
        reward= (Button) findViewById(R.id.reward);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("赞赏");
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setLeftVisibility(View.VISIBLE);
        // Only the left button acts, closing the page. The right button is invisible and its
        // handler is empty.
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
            @Override
            public void rightBtnClick() {
            }
        });
        // Must exist before setRecyclerViewAdapter, which passes this exact instance to the
        // adapter.
        list = new ArrayList<>();
        event_id=getIntent().getStringExtra("event_id");
        event_type=getIntent().getStringExtra("event_type");
        id=getIntent().getStringExtra("id");
        userID=getMyIntent().getStringExtra("userID");

        if (StrUtil.isEmpty(userID)){
            reward.setVisibility(View.GONE);
        }else{
            reward.setVisibility(View.VISIBLE);
        }
        // Runs after the extras are read, because the adapter captures id when it is constructed.
        setRecyclerViewAdapter();
    }

    @Override
    protected void addLisener() {
        reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's visibility depends only on userID, so a visible button can still
                // lack event_id. In that case this toast ends the click.
                if(StrUtil.isEmpty(event_id)||StrUtil.isEmpty(userID)){
                    showToastShortTime("数据有误，暂时无法赞赏");
                    return ;
                }
                // Stops here when the base-class userIsNull check returns true.
                if(userIsNull(true)){
                    return;
                }
                Intent intent=new Intent(getMyContext(),RewardActivity.class);
                intent.putExtra("userID",userID);
                // The keys are remapped: event_type is sent as type and event_id as id, not this
                // page's own id.
                intent.putExtra("type",event_type);
                intent.putExtra("id",event_id);
                // This is the same action that registerBroadCast listens for, so RewardActivity's
                // success broadcast reloads this list.
                intent.putExtra("BroadcastReceiver", HistoryMuseumEntity.historyMuseumRewardPayOkBroadCast);//Activity向自己发送广播用

                myStartActivity(intent);
            }
        });
    }

    private void setRecyclerViewAdapter(){
        // With one column the staggered layout lays out as a single vertical list.
        recycler.setStaggeredGridLayout(1);//创建为瀑布流的形式
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh asks for offset 0 and replaces the rows, while a load-more asks from
                // the current row count and appends.
                getData(false);
            }
            @Override
            public void onLoadMore() {
                getData(true);
            }
        });
        recycler.setPushRefreshEnable(true);//设置可以上拉加载更多
        recycler.setPullRefreshEnable(true);

        // The adapter receives the same list that getData fills, plus this page's id.
        adapter = new RewardDetailsRecyListAdapter(getMyContext(),list,id);
        adapter.setUserViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // The user part of a row opens the home page of that row's sys_account_id, which
                // the thank request below sends as the rewarder's id.
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(),list.get(postion).getSys_account_id());
            }
        });
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // When the page was opened with an event_id, tapping a row only closes this page.
                // Otherwise the row's own type decides which detail page to open.
                if(!StrUtil.isEmpty(event_id)){
                   myFinish();
                }else{
                    LikesDetailEntity ce=list.get(postion);
                    // Codes other than 1 to 5 match no case, so the tap does nothing. For example,
                    // type "2" requests the album detail, and the album page opens only if the
                    // server returns one.
                    switch (StrUtil.getZeroInt(ce.getType())) {
                        case 1:
                            //打开故事书页面
                            Intent intent = new Intent(getMyContext(),StoryDetailActivity.class);
                            // Stories open straight from the row's data. The other types need a
                            // detail request before a page can open.
                            intent.putExtra("story_id", ce.getEvent_id());
                            intent.putExtra("title", ce.getTitle_works());
                            myStartActivity(intent);
                            break;
                        case 2:
                            //照片页面
                            getPhotosHistorieseData(ce.getEvent_id());
                            break;
                        case 3:
                            //视频页面
                            getVideoData(ce.getEvent_id());
                            break;
                        case 4:
                            //文化馆
                            getHistoryMuseumData(ce.getEvent_id());
                            break;
                        case 5:
                            //音频页面
                            getAudioData(ce.getEvent_id());
                            break;
                    }
                }
            }
        });
        adapter.setThankViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // The thank link opens the input dialog for the row at that position.
                showThankEditDialog(position);
            }
        });
        // setFooterView calls into the adapter, so it must run after the adapter is constructed.
        setFooterView();
        recycler.setAdapter(adapter);
    }

    private void setFooterView(){
        footerView=new TextView(getMyContext());
        footerView.setText("暂无更多");
        footerView.setTextSize(14);
        footerView.setTextColor(0xff999999);
        footerView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding is 15dp above and 40dp below, converted to pixels for the current screen.
        footerView.setPadding(0,ScreenUtil.dp2px(15,getMyContext()),0,ScreenUtil.dp2px(40,getMyContext()));
        footerView.setVisibility(View.GONE);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.setFooterView(footerView);
    }

    @Override
    protected void executeMoreMethod() {
        // First load, taken from offset 0.
        getData(false);
    }

    /**
     * Fetches one page of up to 20 records. On load-more, limitStart is list.size(): with 40 rows
     * shown the request starts at offset 40. A refresh sends 0 and replaces the rows. A page with
     * no rows shows the footer and a toast but keeps the rows already shown.
     */
    public void getData(final boolean isLoadMore) {
        new MyRequest("http://www.appserver.example/appGiveReward/selectGiveRewardMessageList",HttpMethod.POST,getMyActivity()).
                setNeedProgressDialog(true).setProgressMsg("获取数据中．．").
                setOtherErrorShowMsg("获取数据失败").
                addStringParameter("limit",String.valueOf(20)).
                addStringParameter("limitStart", isLoadMore?String.valueOf(list.size()):"0").
                addStringParameter("sys_account_id",getUserID()).
                addStringParameter("type",event_type).
                addStringParameter("event_id",event_id).
                addStringParameter("message_id",id).
                execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        //通知调用页面更新
                        Intent intent=new Intent();
                        // Runs on every successful response, even one with a false result or no
                        // rows. It sends the caller's BroadcastReceiver action along with this
                        // page's id before the body is parsed.
                        intent.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));
                        intent.putExtra("id",id);
                        sendMyBroadCast(intent);

                        JSONObject obj = JSONObject.parseObject(response);
                        // getBooleanValue gives false when the result field is missing, which
                        // leads to the failure toast.
                        if (obj.getBooleanValue("result")) {
                            List<LikesDetailEntity> listResult = JSON.parseArray(obj.getString("data"), LikesDetailEntity.class);
                            if (listResult != null && listResult.size() > 0) {
                                if (isLoadMore) {
                                    // The insert range starts at the old size. For example, 20
                                    // existing rows plus 20 new ones notify positions 20 to 39.
                                    int startPosition = list.size();
                                    list.addAll(listResult);
                                    adapter.notifyItemRangeInserted(startPosition, listResult.size());
                                } else {
                                    list.clear();
                                    list.addAll(listResult);
                                    adapter.notifyDataSetChanged();
                                    // After a refresh, scrolls back to the top so the replaced
                                    // rows are seen from the first one.
                                    smoothMoveToPosition(recycler.getRecyclerView(), 0);
                                }
                                footerView.setVisibility(View.GONE);
                            } else {
                                // An empty page, including an empty first page, shows the footer
                                // and leaves the list untouched. A refresh that returns nothing
                                // therefore keeps the old rows on screen.
                                footerView.setVisibility(View.VISIBLE);
                                showToastShortTime("暂无数据");
                            }
                        } else {
                            showToastShortTime("获取数据失败..");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        super.onError(throwable, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs whether the request succeeds or fails, ending both the refresh
                        // indicator and the load-more indicator.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * The parameter id shadows the field id. PhotoAlbumDetailActivity opens only when the server
     * returns an entity with a non-empty galary_id; every other outcome shows a toast.
     */
    public void getPhotosHistorieseData(String id) {
        new MyRequest("http://www.appserver.example/appgalary/selectGalaryBeanDetail", HttpMethod.POST, getMyActivity()).
                setNeedProgressDialog(true).setProgressMsg("获取数据中．．").
                setOtherErrorShowMsg("相册获取失败").
                addStringParameter("galary_id", id).
                addStringParameter("sys_account_id", getUserID()).
                execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSONObject.parseObject(response);
                        if (obj.getBooleanValue("result")) {
                            PhotosHistorieseEntity result = JSON.parseObject(obj.getString("data"), PhotosHistorieseEntity.class);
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
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        super.onError(throwable, isOnCallback);
                        // Unlike the other detail requests, an error here adds a toast after the
                        // base handler has run.
                        showToastShortTime("数据有误");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * Video detail request with type "3". sys_account_id is sent empty when DataCache has no user.
     * On success the player page gets the parsed entity and its description as the title.
     */
    public void getVideoData(String id) {
        new MyRequest("http://www.appserver.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, getMyActivity()).
                setNeedProgressDialog(true).setProgressMsg("获取数据中．．").
                setOtherErrorShowMsg("视频获取失败").
                addStringParameter("video_id", id).
                addStringParameter("sys_account_id", DataCache.getUser(getMyContext()) == null ? "" : DataCache.getUser(getMyContext()).getSys_account_id()).
                addStringParameter("type", "3").
                execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSONObject.parseObject(response);
                        if (obj.getBooleanValue("result")) {
                            VideoEntity result = JSON.parseObject(obj.getString("data"), VideoEntity.class);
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
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        super.onError(throwable, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * Audio uses the same endpoint and the same VideoEntity class as video. It differs only in
     * sending type "4" and in the player page it opens.
     */
    public void getAudioData(String id) {
        new MyRequest("http://www.appserver.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, getMyActivity()).
                setNeedProgressDialog(true).setProgressMsg("获取数据中．．").
                setOtherErrorShowMsg("音频获取失败").
                addStringParameter("video_id", id).
                addStringParameter("sys_account_id", DataCache.getUser(getMyContext()) == null ? "" : DataCache.getUser(getMyContext()).getSys_account_id()).
                addStringParameter("type", "4").
                execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSONObject.parseObject(response);
                        if (obj.getBooleanValue("result")) {
                            VideoEntity result = JSON.parseObject(obj.getString("data"), VideoEntity.class);
                            if (result != null && !StrUtil.isEmpty(result.getVideo_id())) {
                                Intent intent = new Intent(getMyContext(), MyAudioAliyunPlayerActivity.class);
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
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        super.onError(throwable, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * Looks up museum info by official_history_id alone, with no user id. On success it opens the
     * catalogue page with the entity, its name and its id.
     */
    private void  getHistoryMuseumData(String eventID){
        new MyRequest("http://www.appserver.example/appUserOfficialHistory/selectHistoryByIDMessage",HttpMethod.POST,getMyActivity()).
                setNeedProgressDialog(true).setProgressMsg("获取馆信息中．．").
                setOtherErrorShowMsg("馆信息获取失败").
                addStringParameter("official_history_id", eventID).
                execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSONObject.parseObject(response);
                        if (obj.getBooleanValue("result")) {
                            HistoryMuseumEntity historyMuseumEntity = JSON.parseObject(obj.getString("data"),HistoryMuseumEntity.class);
                            if(historyMuseumEntity!=null&&!StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())){
                                Intent intent=new Intent(getMyActivity(),PublicPanelsCatalogueActivity.class);
                                intent.putExtra("title",historyMuseumEntity.getOfficial_history_name());
                                intent.putExtra("id",historyMuseumEntity.getOfficial_history_id());
                                intent.putExtra("data",historyMuseumEntity);
                                intent.putExtra("ispublic",true);
                                myStartActivity(intent);
                                // Returning here skips the shared toast below, which covers both a
                                // false result and an entity without an id.
                                return;
                            }
                        }
                        showToastShortTime("数据有误");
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
    }

    /**
     * Builds the thank-you dialog for one row. show() runs first, and the custom view is then
     * placed with window.setContentView, which replaces the dialog's own layout.
     */
    public void showThankEditDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity(), R.style.mydialog);
        final AlertDialog dialog = builder.create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
        final Window window = dialog.getWindow();
        View contentView = View.inflate(getMyActivity(), R.layout.thank_input_content_dialog, null);
        final EditText thank_content = (EditText) contentView.findViewById(R.id.thank_content);
        // Caps the input's height at the screen height minus 300dp so the dialog still fits on
        // screen.
        thank_content.setMaxHeight(MyApplication.screenHeight - ScreenUtil.dp2px(300,getMyContext()));
        TextView commit = (TextView) contentView.findViewById(R.id.commit);
        ImageView cancel = (ImageView) contentView.findViewById(R.id.cancel);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside a dialog bring up the soft
        // keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text passes through StrUtil before the empty check. Empty input keeps the
                // dialog open and shows a toast.
                String contentStr = StrUtil.getEmptyStrByNoEnterWithNoMsg(thank_content.getText().toString());
                if (StrUtil.isEmpty(contentStr)) {
                    showToastShortTime("请输入感谢内容");
                } else {
                    // The request is sent and the dialog closed at once. The outcome appears only
                    // as a toast.
                    commitThankContent(position,contentStr);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });
        window.setContentView(contentView);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Slight transparency, with the screen behind the dialog dimmed to 70%.
        lp.alpha = 0.97f;
        lp.dimAmount = 0.7f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    /**
     * Posts a thank-you note for the reward at position, with action_type fixed at 1. The
     * logged-in user is the sender and the row's account is the receiver. The position is looked
     * up in list at submit time, not when the dialog opened.
     */
    private void commitThankContent(int position,String thankContent){
        if(userIsNull(true)){
            return;
        }
        final LikesDetailEntity likesDetailEntity=list.get(position);
        new MyRequest("http://www.appserver.example/appThank/insertThank",HttpMethod.POST,getMyActivity())
                .setNeedProgressDialog(true).setProgressMsg("提交中．．").setOtherErrorShowMsg("提交失败")
                .addStringParameter("sys_account_id",getUserID())//感谢人id
                .addStringParameter("account_id",likesDetailEntity.getSys_account_id())//赞赏人id
                .addStringParameter("event_id", likesDetailEntity.getEvent_id())
                .addStringParameter("type", likesDetailEntity.getType())//作品表类型： 1.故事 2.相册 3.视频 4.馆信息 5.音频
                .addStringParameter("action_id",likesDetailEntity.getGive_id())//被感谢的赞ID
                .addStringParameter("action_type","1")
                .addStringParameter("thank_content",thankContent)//感谢内容
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response){
                        // Shows whatever message the server returned. Errors get no handling
                        // beyond the base callback and the setOtherErrorShowMsg text.
                        ServerResultEntity sre=JSON.parseObject(response,ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                    }
                });
    }


    @Override
    protected void registerBroadCast() {
        //赞赏成功时
        IntentFilter intentFilter=new IntentFilter();
        // The same action the reward click passes to RewardActivity.
        intentFilter.addAction(HistoryMuseumEntity.historyMuseumRewardPayOkBroadCast);
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if(intent.getAction().equals(HistoryMuseumEntity.historyMuseumRewardPayOkBroadCast)){
                    // Reloads from offset 0 only when the broadcast carries a non-empty id.
                    if(!StrUtil.isEmpty(intent.getStringExtra("id"))) {
                        getData(false);
                    }
                }
            }
        },intentFilter);
    }
}
