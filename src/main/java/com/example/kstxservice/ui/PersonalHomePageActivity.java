/*
 * Shows another user's profile page: a header with avatar, star rank, name, description, counters
 * and a follow button, above a five-tab pager of content lists. The profile id arrives in the
 * intent, and getData is started from executeMoreMethod. When the profile request succeeds,
 * personalUser is stored, the header is filled and the tab fragments and adapter are built. Follow
 * and unfollow requests update personalUser's isAttention and bean_number locally, redraw the
 * button and fan count, and send a broadcast with action "attention_broadcast_intentfilter".
 * Pull-to-refresh and load-more events from the shared refresh layout are passed to the fragment
 * on the visible page.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.AttentionEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.customview.CustomTopBottomBtn;
import com.example.kstxservice.ui.fragment.personalhomepage.AudioNavRecyclerViewFragment;
import com.example.kstxservice.ui.fragment.personalhomepage.HistoryMuseumNavRecyclerViewFragment;
import com.example.kstxservice.ui.fragment.personalhomepage.PhotoNavRecyclerViewFragment;
import com.example.kstxservice.ui.fragment.personalhomepage.StoryNavRecyclerViewFragment;
import com.example.kstxservice.ui.fragment.personalhomepage.VideoNavRecyclerViewFragment;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.ViewUtil;
import com.qyh.qtablayoutlib.QTabLayout;

import org.xutils.http.HttpMethod;

/**
 * 个人主页
 */

public class PersonalHomePageActivity extends BaseAppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private TopBar topBar;
    private BGARefreshLayout mRefreshLayout;
    private QTabLayout tablayout;
    private ViewPager mContentVp;
    private AudioNavRecyclerViewFragment audioFragment;
    private HistoryMuseumNavRecyclerViewFragment historyMuseumFragment;
    private PhotoNavRecyclerViewFragment photoFragment;
    private StoryNavRecyclerViewFragment storyFragment;
    private VideoNavRecyclerViewFragment videoFragment;

    /**
     * Sized to the title count in initData, but every slot stays null until initVPData runs after
     * the profile loads; before then the refresh callbacks find null, which fails instanceof, so
     * they do nothing.
     */
    private Fragment[] mFragments;
    /**
     * Tab labels; their order must match the fragment slots filled in initVPData, and their length
     * sets the adapter's page count.
     */
    private String[] pojectTitles;


    /**
     * Id of the profile owner, taken from the "userID" extra; it is compared with getUserID(), the
     * viewer, to block self-follow and self-entrust.
     */
    private String personalUserID;

//    用户头像，姓名，描述，数据
    private ImageView user_img,vip_tag;
    private Button attention,entrust_create_hitorymuseum;
    private TextView user_name,desc,detail_desc;
    private LinearLayout star_ll;
    private CustomTopBottomBtn attention_num,fans,visitor,comments;
    /**
     * Null until getData gets a record with a non-empty sys_account_id; the header, follow and
     * entrust handlers all read it.
     */
    private UserEntity personalUser;

    /**
     * Puts the id under "userID", the same key initData reads back, so both sides must change
     * together.
     */
    public static void jumpToTheActivity(Context context,String userId) {
        Intent intent = new Intent(context, PersonalHomePageActivity.class);
        intent.putExtra("userID", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onPreSuperOnCreate() {
        isNeedDark = true;
        isNeedFullScreentrue = true;
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_personal_home_page);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        tablayout = (QTabLayout) findViewById(R.id.tablayout);
        mContentVp = (ViewPager) findViewById(R.id.vp_viewpager_content);
        user_img = (ImageView) findViewById(R.id.user_img);
        vip_tag = (ImageView) findViewById(R.id.vip_tag);
        attention = (Button) findViewById(R.id.attention);
        entrust_create_hitorymuseum = (Button) findViewById(R.id.entrust_create_hitorymuseum);
        user_name = (TextView) findViewById(R.id.user_name);
        star_ll = (LinearLayout) findViewById(R.id.star_ll);
        desc = (TextView) findViewById(R.id.desc);
        detail_desc = (TextView) findViewById(R.id.detail_desc);
        attention_num = (CustomTopBottomBtn) findViewById(R.id.attention_num);
        fans = (CustomTopBottomBtn) findViewById(R.id.fans);
        visitor = (CustomTopBottomBtn) findViewById(R.id.visitor);
        comments = (CustomTopBottomBtn) findViewById(R.id.comments);

    }

    @Override
    protected void initData() {
        topBar.setLeftVisibility(View.VISIBLE);
        // The right slot is hidden, so its label and the empty rightBtnClick have no visible
        // effect; entrusting goes through entrust_create_hitorymuseum instead.
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setLeftBackgroundResource(R.drawable.back_78_78_black);
        topBar.setRightText("委托建馆");
        topBar.setRightTextColor(Color.WHITE);
        topBar.setBackgroundColor(Color.WHITE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }

            @Override
            public void rightBtnClick() {
            }
        });
        // An empty or missing extra makes getData show an error toast and skip the request.
        personalUserID = getIntent().getStringExtra("userID");
        // The activity is the delegate only so it can forward events to the current tab's
        // fragment.
        mRefreshLayout.setDelegate(this);
        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getMyContext(), true);
        moocStyleRefreshViewHolder.setOriginalImage(R.drawable.refresh_57);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.red);
        mRefreshLayout.setRefreshViewHolder(moocStyleRefreshViewHolder);

        pojectTitles = new String[]{"馆","记事","相册","视频","音频"};

        // Same length as pojectTitles, so any page index from the pager is a valid slot.
        mFragments = new Fragment[pojectTitles.length];


    }

    /**
     * Treats isAttention as followed when it is neither "0" nor empty, so "1" shows "已关注" while
     * "0" or null shows "关注"; if the viewer owns the profile, the label stays "关注". It also
     * redraws the fan count from bean_number, so the follow callbacks only need to call this after
     * changing the model.
     */
    void setAttentionBg(){
        if(!"0".equals(personalUser.getIsAttention()) && !StrUtil.isEmpty(personalUser.getIsAttention())){
            if(personalUser.getSys_account_id().equals(getUserID())){
                attention.setText("关注");
            }else{
                attention.setText("已关注");
            }
        }else{
            attention.setText("关注");
        }
        fans.setTopText(StrUtil.getZeroStr(personalUser.getBean_number()));

    }
    /**
     * Fills the header from personalUser; with no user it only hides the VIP tag and leaves the
     * other views as they are.
     */
    private void initBaseData(){
        if(personalUser!=null){
            GlideUtil.setImgCircle(user_img,getMyContext(),personalUser.getUser_img(),R.drawable.user_img);
            // Rank is the number of stars drawn; it also controls whether the entrust button and
            // the comments counter are shown.
            int rank = StrUtil.getZeroInt(personalUser.getRank());
            if(rank > 0){
                star_ll.setVisibility(View.VISIBLE);
                ViewUtil.drawStar(star_ll,rank,16,16,4,getMyContext(),true);

                // Star row width is 16 dp per star plus 4 dp between stars; for rank 3 that is
                // 16*3 + 2*4 = 56 dp, converted to pixels.
                int width = ScreenUtil.dp2px((16 * rank) + (rank - 1) * 4,getMyContext());
                ConstraintLayout.LayoutParams llp = (ConstraintLayout.LayoutParams) star_ll.getLayoutParams();
                llp.width = width;
                star_ll.setLayoutParams(llp);

                // Caps the name so it leaves room for the stars and a fixed 85 dp beside them.
                user_name.setMaxWidth(MyApplication.screenWidth - width - ScreenUtil.dp2px(85.0F,getMyContext()));
                entrust_create_hitorymuseum.setVisibility(View.VISIBLE);
                comments.setVisibility(View.VISIBLE);

            }else{
                // With rank 0 or below, the stars, entrust button and comments counter are all
                // removed from the layout.
                star_ll.setVisibility(View.GONE);
                entrust_create_hitorymuseum.setVisibility(View.GONE);
                comments.setVisibility(View.GONE);
            }
            user_name.setText(StrUtil.getEmptyStr(personalUser.getNickname()));
            desc.setText(StrUtil.getEmptyStr(personalUser.getSys_desc()));
            // A description longer than one line is collapsed to one line, and the expand toggle
            // is shown; a one-line description hides the toggle.
            if(desc.getLineCount()>1){
                desc.setSingleLine(true);
                desc.setGravity(Gravity.LEFT);
                detail_desc.setVisibility(View.VISIBLE);
            }else{
                desc.setGravity(Gravity.LEFT);
                detail_desc.setVisibility(View.GONE);
            }
            // The fan counter shows bean_number; the follow callbacks change that same field.
            attention_num.setTopText(StrUtil.getZeroStr(personalUser.getAttention_number()));
            fans.setTopText(StrUtil.getZeroStr(personalUser.getBean_number()));
            visitor.setTopText(StrUtil.getZeroStr(personalUser.getVisitor_number()));
            comments.setTopText(StrUtil.getZeroStr(personalUser.getHistorier_evaluate_number()));
            setAttentionBg();
            // VIP tag visibility comes from the entity's isVIP flag, independent of rank.
            vip_tag.setVisibility(personalUser.isVIP() ? View.VISIBLE : View.GONE);
        }else{
            vip_tag.setVisibility(View.GONE);
        }
    }
    @Override
    protected void executeMoreMethod() {
        getData();
    }

    /**
     * Sends the viewer id as sys_account_id and the profile id as noticer_id, so the response can
     * include whether the viewer follows this user.
     */
    private void getData() {
        if(StrUtil.isEmpty(personalUserID)){
            showToastShortTime("用户数据有误");
            return;
        }
        new MyRequest("http://www.api-host.example/appAttention/selectAccountAttentionMessage", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", getUserID())//用户id
                .addStringParameter("noticer_id", personalUserID)//关注用户Id
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSON.parseObject(arg0);
                        // When "result" is false, nothing further happens in this callback; header
                        // and tabs stay empty.
                        if(obj.getBoolean("result")){
                            UserEntity userEntity = JSON.parseObject(obj.getString("data"),UserEntity.class);
                            if(userEntity == null || StrUtil.isEmpty(userEntity.getSys_account_id())){
                                showToastShortTime("暂无数据");
                            }else{
                                // Stored before initBaseData and initVPData because both read the
                                // field.
                                personalUser = userEntity;
                                initBaseData();
                                initVPData();
                            }
                        }
                    }
                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * Slots follow pojectTitles: 0 museum, 1 story, 2 photo, 3 video, 4 audio; each fragment gets
     * the loaded user.
     */
    void initVPData(){
        mFragments[0] = historyMuseumFragment = HistoryMuseumNavRecyclerViewFragment.newInstance(personalUser);
        mFragments[1] = storyFragment = StoryNavRecyclerViewFragment.newInstance(personalUser);
        mFragments[2] = photoFragment = PhotoNavRecyclerViewFragment.newInstance(personalUser);
        mFragments[3] = videoFragment = VideoNavRecyclerViewFragment.newInstance(personalUser);
        mFragments[4] = audioFragment = AudioNavRecyclerViewFragment.newInstance(personalUser);

        // The adapter is attached only here, so the pager never asks for a fragment before the
        // slots are filled.
        mContentVp.setAdapter(new ContentViewPagerAdapter(getSupportFragmentManager()));
        tablayout.setTabMode(0);
        // Tab captions come from the adapter's getPageTitle.
        tablayout.setupWithViewPager(mContentVp, true);
    }

    @Override
    protected void addLisener() {
        // The tag records the state: an empty tag means collapsed, so a click expands the text,
        // labels the toggle "收起" and stores a non-empty tag; the next click clears the tag and
        // collapses again.
        detail_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(StrUtil.isEmpty(detail_desc.getTag())){
                    detail_desc.setTag("展开");
                    detail_desc.setText("收起");
                    desc.setSingleLine(false);
                }else{
                    detail_desc.setTag("");
                    detail_desc.setText("展开");
                    desc.setSingleLine(true);
                }
            }
        });
        // Ignored until the profile has loaded; a followed user is unfollowed, otherwise
        // self-follow is refused before the base class's userIsNull(true) check runs.
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(personalUser == null){
                    return;
                }
                if(!"0".equals(personalUser.getIsAttention()) && !StrUtil.isEmpty(personalUser.getIsAttention())){
                    cancelAttention();
                }else{

                    if(personalUserID.equals(getUserID())){
                        showToastShortTime("不能关注自己");
                        return;
                    }
                    if(userIsNull(true)){
                        return;
                    }
                    addAttention();
                }
            }
        });
        // Checks run in order: negative rank, historiographer_disable not equal to "1", the
        // base-class user check, self-entrust, then a valid phone on the cached user. Only when
        // all pass does it open the create screen with construction_agent_id and isEdit false.
        entrust_create_hitorymuseum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rank 0 passes this test, but initBaseData hides the button for rank 0.
                if(StrUtil.getZeroInt(personalUser.getRank()) < 0){
                    showToastLongTime("当前史官没有等级，无法委托");
                }else if(!"1".equals(personalUser.getHistoriographer_disable())){
                    showToastLongTime("当前史官已冻结，无法委托");
                }else if(!userIsNull(true)){

                    if(personalUser.getSys_account_id().equals(getUserID())){
                        showToastLongTime("不能委托自己建馆");
                    }else if(!StrUtil.isPhoneNumber(DataCache.getUser(getMyContext()).getPhone())){
                        showToastLongTime("请先绑定正确的11位手机电话号码");
                    }else{
                        Intent intent = new Intent(getMyActivity(), CreateAndEditConstuctionHistoryMuseumActivity.class);
                        intent.putExtra("id",personalUser.getConstruction_agent_id());
                        intent.putExtra("isEdit",false);
                        myStartActivity(intent);
                    }

                }
            }
        });
        // Opens the profile owner's following list; "ispublic" is set to true.
        attention_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyContext(), AttentionRecyListActivity.class);
                intent.putExtra("userID",personalUserID);
                intent.putExtra("ispublic",true);//公共的
                myStartActivity(intent);
            }
        });
        fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fan list is keyed by the profile owner's id, not the viewer's.
                Intent intent = new Intent(getMyContext(), FansRecyListActivity.class);
                intent.putExtra("userID",personalUserID);//用户Id
                myStartActivity(intent);
            }
        });
        comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Evaluations are looked up by construction_agent_id, not by user id.
                Intent intent = new Intent(getMyContext(), HistoryMuseumEvaluateListActivity.class);
                intent.putExtra("id",personalUser.getConstruction_agent_id());
                myStartActivity(intent);
            }
        });
    }

    /**增加关注*/
    public void addAttention(){
        // Returns early on the base-class user check, so the request is never sent in that case.
        if(userIsNull(true)){
            return;
        }
        new MyRequest("http://www.api-host.example/appAttention/insertUserAttention", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("添加关注中..")
                .setOtherErrorShowMsg("添加关注失败")
                .addStringParameter("follower_id",getUserID())//关注者id
                .addStringParameter("followed_id",personalUserID)//被关注
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        JSONObject json = JSON.parseObject(arg0);
                        // The server message is shown whether or not "result" is true.
                        showToastShortTime(json.getString("message"));
                        if(json.getBoolean("result")){
                            AttentionEntity result = JSON.parseObject(json.getString("data"),AttentionEntity.class);
                            // Only a returned record with a follower_id counts as success; then
                            // isAttention becomes "1" and the fan count rises by one, e.g. "12"
                            // becomes "13".
                            if(result != null && !StrUtil.isEmpty(result.getFollower_id())){
                                personalUser.setIsAttention("1");
                                int beanNumInt = StrUtil.getZeroInt(personalUser.getBean_number());
                                personalUser.setBean_number(String.valueOf(beanNumInt + 1));
                                setAttentionBg();

                                // The broadcast carries the server's AttentionEntity under "data";
                                // receivers must register the same action string.
                                Intent intent = new Intent();
                                intent.putExtra("data",result);
                                //是用我们自定义的Action，注意该Action要和和广播接收器配置的一致，这样该广播接收器才能根据这个Action接收一条广播
                                //这个action最好用一个静态变量定义，不然匹配不好容易写错
                                intent.setAction("attention_broadcast_intentfilter");
                                sendMyBroadCast(intent);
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

    /**取消关注*/
    public void cancelAttention(){
        // Same user check as addAttention; nothing is sent when it returns early.
        if(userIsNull(true)){
            return;
        }
        new MyRequest("http://www.api-host.example/appAttention/cancelUserAttention", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("取消关注中..")
                .setOtherErrorShowMsg("取消关注失败")
                .addStringParameter("follower_id",getUserID())//关注者id
                .addStringParameter("followed_id",personalUserID)//被关注
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        JSONObject json = JSON.parseObject(arg0);
                        showToastShortTime(json.getString("message"));
                        if(json.getBoolean("result")){
                            // Null counts as not followed in setAttentionBg and in the click
                            // handler.
                            personalUser.setIsAttention(null);
                            int beanNumInt = StrUtil.getZeroInt(personalUser.getBean_number());
                            // Decrements the fan count but never below zero: "5" becomes "4", "0"
                            // stays "0".
                            personalUser.setBean_number(String.valueOf(beanNumInt > 0 ?(beanNumInt-1) : 0));
                            setAttentionBg();
                            Intent intent = new Intent();
                            // No record comes back on cancel, so a local entity is built with the
                            // followed id and a null isAttention for receivers to match.
                            AttentionEntity attentionEntity = new AttentionEntity();
                            attentionEntity.setIsAttention(null);
                            attentionEntity.setFollowed_id(personalUserID);
                            intent.putExtra("data", attentionEntity);
                            //是用我们自定义的Action，注意该Action要和和广播接收器配置的一致，这样该广播接收器才能根据这个Action接收一条广播
//                            这个action最好用一个静态变量定义，不然匹配不好容易写错
                            intent.setAction("attention_broadcast_intentfilter");
                            sendMyBroadCast(intent);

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


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The page index from the pager selects the slot; a fragment that does not implement the
        // delegate gets nothing, and the refresh indicator is not ended here.
        Fragment fragmentItem = mFragments[mContentVp.getCurrentItem()];
        if (fragmentItem instanceof BGARefreshLayout.BGARefreshLayoutDelegate) {
            ((BGARefreshLayout.BGARefreshLayoutDelegate) fragmentItem).onBGARefreshLayoutBeginRefreshing(refreshLayout);
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout not to start loading more when the current page
        // cannot handle it.
        Fragment fragmentItem = mFragments[mContentVp.getCurrentItem()];
        if (fragmentItem instanceof BGARefreshLayout.BGARefreshLayoutDelegate) {
            return ((BGARefreshLayout.BGARefreshLayoutDelegate) fragmentItem).onBGARefreshLayoutBeginLoadingMore(refreshLayout);
        }
        return false;
    }

    /**
     * Stops the refresh animation that onBGARefreshLayoutBeginRefreshing leaves running.
     */
    public void endRefreshing() {
        mRefreshLayout.endRefreshing();
    }

    /**
     * Stops the load-more state that onBGARefreshLayoutBeginLoadingMore starts.
     */
    public void endLoadingMore() {
        mRefreshLayout.endLoadingMore();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     *内容Viewpager适配
     */
    class ContentViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * FragmentPagerAdapter asks getItem only for positions the fragment manager does not
         * already hold, so it returns the prebuilt instances from mFragments.
         */
        public ContentViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Page count follows the titles; a title without a matching filled slot would return a
            // null fragment.
            return pojectTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pojectTitles[position];
        }
    }
}
