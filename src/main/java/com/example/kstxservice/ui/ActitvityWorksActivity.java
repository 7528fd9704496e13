/*
 * Shows one event passed in as the Parcelable "data" extra: a banner with a status label, its
 * name, and a ViewPager with one tab for each comma-separated scope code of the event. initData
 * loads the stored user from "User.db", fills the header, builds the tabs in setData, then sets up
 * the top bar. The right "添加活动" button shows only when the caller sets
 * isNeedRightnTitleNvigationButton and at least one tab exists. Pull-to-refresh and load-more on
 * the shared BGARefreshLayout are passed to the fragment of the current page. Joining posts the
 * user, event and event-owner ids, then broadcasts the returned entity to the action the caller
 * named.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgaindicator.BGAFixedIndicator;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.cornermark.LabelImageView;
import com.example.kstxservice.ui.fragment.found.AudioStickyNavRecyclerViewFragment;
import com.example.kstxservice.ui.fragment.found.PhotoStickyNavRecyclerViewFragment;
import com.example.kstxservice.ui.fragment.found.StroyStickyNavRecyclerViewFragment;
import com.example.kstxservice.ui.fragment.found.VideoStickyNavRecyclerViewFragment;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.Date;

import org.xutils.http.HttpMethod;

public class ActitvityWorksActivity extends BaseAppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private TopBar topBar;


    private BGARefreshLayout mRefreshLayout;
    /**
     * mFragments and pojectTitles are parallel arrays, indexed by ViewPager position and sized
     * from scopeProject.
     */
    private Fragment[] mFragments;
    private ViewPager mContentVp;
    private BGAFixedIndicator mIndicator;

    private String[] pojectTitles;
    /**
     * Raw scope codes split from the event's activity_scope; null when the event or its scope is
     * empty, which means no tabs.
     */
    private String[] scopeProject;

    private LabelImageView img;
    private TextView content_title;
    private TextView query_detail_desc;

    /**
     * Read from the launching intent in initData; when the extra is absent it stays false and the
     * right button stays hidden.
     */
    private boolean isNeedRightnTitleNvigationButton = false;// 是否需要顶部的添加活动按钮

    @Override
    protected void setView() {
        setContentView(R.layout.activity_actitvity_works);
        ScreenUtil.setStatusBarBackground(0xFFF54343,false,this);
    }

    @Override
    protected void initView() {
        topBar = (TopBar)findViewById(R.id.topBar);
    }

    ActivityEntity activityEntity ;
    FamilyLiteOrm mDatabase;
    public UserEntity user;
    @Override
    protected void initData() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        mIndicator = (BGAFixedIndicator) findViewById(R.id.indicator);
        mContentVp = (ViewPager) findViewById(R.id.vp_viewpager_content);
        img = (LabelImageView)findViewById(R.id.img);
        content_title = (TextView)findViewById(R.id.content_title);
        query_detail_desc = (TextView)findViewById(R.id.query_detail_desc);

        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));

        mDatabase =  new FamilyLiteOrm(this,"User.db");
        // The user has to be loaded before setData, because every tab fragment is created with it.
        user = mDatabase.getUser(UserEntity.class);

        Intent intent = getIntent();
        // The event may be absent; the description link is then hidden, the header is left
        // unfilled, no tabs are built and the title falls back to "活动详情".
        activityEntity = intent.getParcelableExtra("data");



        if (null == activityEntity)
            query_detail_desc.setVisibility(View.GONE);
        else
            query_detail_desc.setVisibility(View.VISIBLE);


        if (null != activityEntity) {
            GlideUtil.setImg(img,this, MyApplication.getInstance().getQiNiuDamainStr()+activityEntity.getActivity_picture(),R.drawable.activity_banner_1080);
            setWorksStatus();
            content_title.setText(StrUtil.getEmptyStrByNoEnter(activityEntity.getActivity_name()));

            // For example, "1,3" gives {"1","3"}, which later becomes the 记事 and 视频 tabs.
            scopeProject =  StrUtil.isEmpty(activityEntity.getActivity_scope())? null :activityEntity.getActivity_scope().split(",");
        }
        // Runs even when the event is null; setData then returns at once because scopeProject is
        // null.
        setData();

        isNeedRightnTitleNvigationButton = intent.getBooleanExtra("isNeedRightnTitleNvigationButton",false);
        topBar.setTitleText(null == activityEntity? "活动详情":StrUtil.getEmptyStr(activityEntity.getActivities_for_short()));
        topBar.setRightText(isNeedRightnTitleNvigationButton ? "添加活动" : "");
        topBar.setLeftVisibility(View.VISIBLE);
        // This check depends on setData having run above, since pojectTitles is filled only there;
        // with no tabs the button is hidden whatever the flag says.
        if (null == pojectTitles || pojectTitles.length <= 0 )
            topBar.setRightVisibility(View.INVISIBLE);
        else
            topBar.setRightVisibility(isNeedRightnTitleNvigationButton ? View.VISIBLE:View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(ActitvityWorksActivity.this,true);
            }

            @Override
            public void rightBtnClick() {
                addActivity();
            }
        });
    }

    private StroyStickyNavRecyclerViewFragment storyFragment;
    private PhotoStickyNavRecyclerViewFragment photoFragment;
    private VideoStickyNavRecyclerViewFragment videoFragment;
    private AudioStickyNavRecyclerViewFragment audioFragment;
    /**
     * 根据活动范围创建ViewPager的页面及标题
     */
    void setData(){

        if(null == scopeProject || scopeProject.length <= 0)
            return ;

        pojectTitles = new String[scopeProject.length];
        mFragments = new Fragment[scopeProject.length];
        for (int i = 0;i < scopeProject.length;i++){
            // Each code becomes an int through StrUtil.getZeroInt. A code outside 1 to 4 leaves
            // both the fragment and the title at that index null.
            switch (StrUtil.getZeroInt(scopeProject[i])){
                case 1:
                    pojectTitles[i] = "记事";
                    // Each fragment is also kept in its typed field, next to its slot in
                    // mFragments.
                    mFragments[i] = storyFragment = StroyStickyNavRecyclerViewFragment.newInstance(user,activityEntity);
                    break;
                case 2:
                    mFragments[i] = photoFragment = PhotoStickyNavRecyclerViewFragment.newInstance(user,activityEntity);
                    pojectTitles[i] = "相册";
                    break;
                case 3:
                    mFragments[i] = videoFragment = VideoStickyNavRecyclerViewFragment.newInstance(user,activityEntity);
                    pojectTitles[i] = "视频";
                    break;
                case 4:
                    mFragments[i] =  audioFragment = AudioStickyNavRecyclerViewFragment.newInstance(user,activityEntity);
                    pojectTitles[i] = "音频";
                    break;
                default:break;

            }
        }
        if(pojectTitles.length > 0) {
            mContentVp.setAdapter(new ContentViewPagerAdapter(getSupportFragmentManager()));
            // The indicator is tied to the pager only after the adapter is set, starting at page
            // 0.
            mIndicator.initData(0, mContentVp);
        }

    }


    /**
     * 设置活动的状态，和右上角的文字
     */
    void setWorksStatus(){
        // For example, if screenWidth is 1080 and dp2px(22) returns 66, imgWidth is (1080-66)*0.48
        // = 486.72, and labelTopDistance is 75*486.72/490, about 74.5.
        float imgWidth = (float)((MyApplication.screenWidth - ScreenUtil.dp2px(22,this))*0.48);
        float labelTopDistance = 75f*imgWidth/490f;
        img.setLabelTopDistance(labelTopDistance);
        // An end time that does not parse gives null and falls into the "活动已结束" branch below.
        Date dateEnd = DateUtils.getDate(activityEntity.getEnd_time());
        Date nowDate = new Date();
        if ("1".equals(activityEntity.getActivity_status())) {//活动状态正常，0，无效，1，正常
            if (null != dateEnd && dateEnd.getTime() > nowDate.getTime()) { //活动审核状态, 0,待审核，1,待支付,2,待生效, 3,进行中
                // For example, a status of "1", an end time tomorrow and an audit status of "2"
                // give the label "已付款,确认生效中..".
                switch (StrUtil.getZeroInt(activityEntity.getAudit_status())) {
                    case 0:
                        img.setLabelBackGroundColor(0xFF999999);
                        img.setTextContent("待审核");
                        break;
                    case 1:
                        img.setLabelBackGroundColor(0xFFF54343);
                        img.setTextContent("待支付");
                        break;
                    case 2:
                        img.setLabelBackGroundColor(0xFF999999);
                        img.setTextContent("已付款,确认生效中..");
                        break;
                    case 3:
                        img.setLabelBackGroundColor(0xFFF54343);
                        img.setTextContent("进行中");
                        break;
                    default:
                        img.setLabelBackGroundColor(0xFF999999);
                        img.setTextContent("活动有误");
                        break;
                }
            } else {
                img.setLabelBackGroundColor(0xFF999999);
                img.setTextContent("活动已结束");
            }
        } else {
            img.setLabelBackGroundColor(0xFF999999);
            img.setTextContent("活动已无效");
        }
    }



    @Override
    protected void addLisener() {
        query_detail_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActitvityWorksActivity.this,ActivityInfoActivity.class);
                // The info screen gets the same event, with the add button flag forced to false.
                intent.putExtra("data",activityEntity);
                intent.putExtra("isNeedRightnTitleNvigationButton",false);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void executeMoreMethod() {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // With no tabs there is no page to reload, so the refresh ends at once.
        if (null == mFragments) {
            mRefreshLayout.endRefreshing();
            return;
        }
        // Only the current page's fragment gets the event, and only if it implements the delegate;
        // otherwise nothing ends the refresh here.
        Fragment fragment = mFragments[mContentVp.getCurrentItem()];
        if (fragment instanceof BGARefreshLayout.BGARefreshLayoutDelegate) {
            ((BGARefreshLayout.BGARefreshLayoutDelegate) fragment).onBGARefreshLayoutBeginRefreshing(refreshLayout);
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells BGARefreshLayout that no load-more has started.
        if (null == mFragments)
            return false;
        Fragment fragment = mFragments[mContentVp.getCurrentItem()];
        if (fragment instanceof BGARefreshLayout.BGARefreshLayoutDelegate) {
            return ((BGARefreshLayout.BGARefreshLayoutDelegate) fragment).onBGARefreshLayoutBeginLoadingMore(refreshLayout);
        }
        return false;
    }

    /**
     * Public so the page that handles the delegated refresh can end the shared layout's refresh
     * state.
     */
    public void endRefreshing() {
        mRefreshLayout.endRefreshing();
    }

    /**
     * Ends the shared layout's load-more state in the same way as endRefreshing does for refresh.
     */
    public void endLoadingMore() {
        mRefreshLayout.endLoadingMore();
    }

    /**
     * ViewPager适配器
     */
    class ContentViewPagerAdapter extends FragmentPagerAdapter {
        public ContentViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows pojectTitles, which has the same length as mFragments.
            return pojectTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment already built in setData; none is created here.
            return mFragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pojectTitles[position];
        }
    }

    private void addActivity(){

        // Joining needs a logged-in user with an account id, or the request is never sent.
        if (null == user || StrUtil.isEmpty(user.getSys_account_id())){
            MyToast.makeText(this,"请先登录",Toast.LENGTH_SHORT);
            return ;
        }
        // An event with no activity_id also blocks the request, with the same toast.
        if (activityEntity == null || StrUtil.isEmpty(activityEntity.getActivity_id())){
            MyToast.makeText(this,"请先登录",Toast.LENGTH_SHORT);
            return ;
        }
        new MyRequest("http://www.service.example/appActivity/insertUserEngagement", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("添加中..").setOtherErrorShowMsg("添加失败..")
                .addStringParameter("sys_account_id",user.getSys_account_id()).
                        addStringParameter("activity_id",activityEntity.getActivity_id()).
                        addStringParameter("activity_account_id",activityEntity.getActivity_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String content) {
                        JSONObject obj = JSON.parseObject(content);
                        // The server's message is shown whether the result is true or false.
                        MyToast.makeText(ActitvityWorksActivity.this, obj.getString("message"),Toast.LENGTH_SHORT);
                        if (obj.getBoolean("result") ){
                            ActivityEntity entity = JSON.parseObject(obj.getString("data"),ActivityEntity.class);

                            if (null != entity){
                                // The caller is notified only when the reply carries an entity;
                                // the follow-up toast then lists the tab kinds that can be posted.
                                sendBroadcast(entity);

                                String titles = getTietles();
                                MyToast.makeText(ActitvityWorksActivity.this, "您现在可以去发表 "+titles+" 参加活动了" ,Toast.LENGTH_SHORT);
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
     * 获取该活动的维度
     */
    public String getTietles(){
        // Joins the non-empty tab titles with commas, e.g. {"记事","视频"} gives "记事,视频"; with no tabs
        // it returns "".
        StringBuffer sb = new StringBuffer();
        if (null != pojectTitles && pojectTitles.length > 0){
            for (String s:pojectTitles) {
                if(!StrUtil.isEmpty(s))
                    sb.append(s).append(",");
            }
        }

        if (sb.length() > 0){
            // Removes the comma added after the last title.
            sb.deleteCharAt(sb.length() -1 );
        }

        return sb.toString();
    }


    private void sendBroadcast(ActivityEntity activityEntity){
        // The broadcast action comes from the caller's "BroadcastReceiver" extra; without it
        // nothing is sent.
        String action = getIntent().getStringExtra("BroadcastReceiver");
        if (!StrUtil.isEmpty(action)) {
            Intent intent = new Intent();
            intent.setAction(action);
            // Receivers get need_refresh set to true along with the joined entity under "data".
            intent.putExtra("need_refresh", true);
            intent.putExtra("data", activityEntity);
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in initData; the null check covers an Activity that is
        // destroyed before initData has run.
        if (null != mDatabase)
            mDatabase.closeDB();
    }
}
