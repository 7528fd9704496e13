/*
 * Host fragment for the find screen. It builds eleven child list fragments in a fixed order that
 * matches the index constants and the titles array, and it attaches them to a ViewPager and tab
 * layout the first time onVisibleLoad runs. The top bar opens a search screen preset to the
 * current tab, or it opens the login or notification screen depending on login state. A badge on
 * the left button shows the unread message count, which is fetched on every onResume. A broadcast
 * whose action is this class's simple name can switch tabs, and onItemRefresh routes newly created
 * entities to the matching child list.
 */
package com.example.kstxservice.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.mainhometableadapter.MainFoundMyBaseFragementTableAdapter;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.LoginActivity;
import com.example.kstxservice.ui.NotificationActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.SearchFoundActivity;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.found20190827.HandbookFragment;
import com.example.kstxservice.ui.fragment.found20190827.HistoriographerFragment;
import com.example.kstxservice.ui.fragment.found20190827.PublicTXSGEventsListFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.AudioFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.BookFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.PhotoFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.StoryFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.StyleCharacterFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.VideoFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.VideoRecordFragment;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.ui.viewpagerhelp.MyCustomViewPager;
import com.example.kstxservice.utils.StrUtil;
import com.qyh.qtablayoutlib.QTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;

import q.rorbin.badgeview.QBadgeView;

public class FoundFragment extends MyBaseFragment{

    /**
     * Each constant is an index into both fragments and itemTitles, so the add order in
     * onCreateView and the order of the titles must match these values; DEFAULT_FRAGMENT shares
     * the value 2 with STORY_FRAGMENT.
     */
    public static final int TXSG_EVENTS_FRAGMENT = 0,HISTORIOGRAPHER_FRAGMENT=1,STORY_FRAGMENT=2,PHOTO_FRAGMENT= 3,VIDEO_FRAGMENT= 4,AUDIO_FRAGMENT= 5,BOOK_FRAGMENT= 6
            ,FAMILYTREE_FRAGMENT= 7,VIDEORECORD_FRAGMENT= 8,STYLECHARACTER_FRAGMENT= 9,HANDBOOK_FRAGMENT= 10,DEFAULT_FRAGMENT = 2;

    /**
     * Static, so it is shared by all instances. It chooses the first tab shown in setTableLayout
     * and is the fallback position for the tab-switch broadcast, and nothing in this class updates
     * it when the user swipes.
     */
    public static int currentPage = DEFAULT_FRAGMENT;

    /**
     * Static map whose keys are child class simple names; onItemRefresh forwards an item only when
     * the key for its list is present, and this class never fills the map.
     */
    public static Map aliveFragment = new HashMap();
    private String[] itemTitles = {"活动","史官","美文", "图册", "视频","音频", "书籍","家谱","记录片","风采人物","帮助文档"};
    private List<MyBaseFragment> fragments = new ArrayList<>();
    private TopBar topBar;
    private QTabLayout tabLayout;
    private MyCustomViewPager viewPager;
    private MainFoundMyBaseFragementTableAdapter adapter;
    private boolean hadInitView = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.found_fragment,container,false);
        topBar = (TopBar) view.findViewById(R.id.topBar);
        tabLayout = (QTabLayout) view.findViewById(R.id.tablayout);
        viewPager = (MyCustomViewPager) view.findViewById(R.id.viewPager);
        // Each child receives its own index constant, and the boolean flags are passed to the
        // child factories unchanged.
        fragments.add(PublicTXSGEventsListFragment.newInstance(TXSG_EVENTS_FRAGMENT,false,false,false));
        fragments.add(HistoriographerFragment.newInstance(HISTORIOGRAPHER_FRAGMENT,false,false));
        fragments.add(StoryFragment.newInstance(STORY_FRAGMENT,false,false));
        fragments.add(PhotoFragment.newInstance(PHOTO_FRAGMENT,false,false));
        fragments.add(VideoFragment.newInstance(VIDEO_FRAGMENT,false,false));
        fragments.add(AudioFragment.newInstance(AUDIO_FRAGMENT,false,false));
        fragments.add(BookFragment.newInstance(BOOK_FRAGMENT,false,false));
        fragments.add(com.example.kstxservice.ui.fragment.main20190510fragments.FamilyTreeFragment.newInstance(FAMILYTREE_FRAGMENT,false,false));
        fragments.add(VideoRecordFragment.newInstance(VIDEORECORD_FRAGMENT,false,false));
        fragments.add(StyleCharacterFragment.newInstance(STYLECHARACTER_FRAGMENT,false,false));
        fragments.add(HandbookFragment.newInstance(HANDBOOK_FRAGMENT,false,false));
        // The receiver is registered on the activity here during onCreateView and unregistered in
        // onDestroy, which pairs the two ends of the lifecycle.
        registerMyBroadCast();
        initTopBar();
        return view;

    }


    /**
     * Runs once, from onVisibleLoad, so the child fragments are not attached until the host first
     * becomes visible.
     */
    public void setTableLayout(){
        adapter = new MainFoundMyBaseFragementTableAdapter(getChildFragmentManager(), getContext(),fragments,itemTitles);
        viewPager.setAdapter(adapter);
        // A limit equal to the tab count of 11 keeps every child page alive once it has been
        // created, so switching tabs does not rebuild a list.
        viewPager.setOffscreenPageLimit(itemTitles.length);
        tabLayout.setTabMode(0);
        tabLayout.setupWithViewPager(viewPager,true);
        // Selecting currentPage after the adapter is set opens the last static choice, which by
        // default is the story tab at index 2.
        viewPager.setCurrentItem(currentPage);
    }


    @Override
    protected void onVisibleLoad() {
        // The hadInitView flag prevents a second adapter from being attached on later visibility
        // changes.
        if (!hadInitView) {
           setTableLayout();
            hadInitView = true;
        }
    }

    public void initTopBar(){
        topBar.setTitleText("发现");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setLeftBackgroundResource(R.drawable.find_comments_78);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightBackgroundResource(R.drawable.find_search_72);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract(){
            @Override
            public void rightBtnClick() {
                Intent intent=new Intent(getActivity(),SearchFoundActivity.class);
                int position = SearchFoundActivity.DEFAULT_FRAGMENT;
                // Maps this pager's index to SearchFoundActivity's own constant for the same list,
                // because the two screens may number their tabs differently; an index with no
                // match keeps DEFAULT_FRAGMENT.
                switch (viewPager.getCurrentItem()){
                    case TXSG_EVENTS_FRAGMENT:position = SearchFoundActivity.TXSG_EVENTS_FRAGMENT;
                        break;
                    case HISTORIOGRAPHER_FRAGMENT:position = SearchFoundActivity.HISTORIOGRAPHER_FRAGMENT;
                        break;
                    case STORY_FRAGMENT:position = SearchFoundActivity.STORY_FRAGMENT;
                        break;
                    case AUDIO_FRAGMENT:position = SearchFoundActivity.AUDIO_FRAGMENT;
                        break;
                    case BOOK_FRAGMENT:position = SearchFoundActivity.BOOK_FRAGMENT;
                        break;
                    case PHOTO_FRAGMENT:position = SearchFoundActivity.PHOTO_FRAGMENT;
                        break;
                    case VIDEO_FRAGMENT:position = SearchFoundActivity.VIDEO_FRAGMENT;
                        break;
                    case FAMILYTREE_FRAGMENT:position = SearchFoundActivity.FAMILYTREE_FRAGMENT;
                        break;
                    case VIDEORECORD_FRAGMENT:position = SearchFoundActivity.VIDEORECORD_FRAGMENT;
                        break;
                    case STYLECHARACTER_FRAGMENT:position = SearchFoundActivity.STYLECHARACTER_FRAGMENT;
                        break;
                    case HANDBOOK_FRAGMENT:position = SearchFoundActivity.HANDBOOK_FRAGMENT;
                        break;
                }
                intent.putExtra("position",position);
                myStartActivity(intent);
            }
            @Override
            public void leftBtnClick() {
                Intent intent=null;
                // userIsNullJump is called with true, and when it reports no user this method also
                // starts LoginActivity itself.
                if(DataCache.userIsNullJump(getMyContext(),true) ){
                    intent = new Intent(getMyContext(), LoginActivity.class);
                    getMyActivity().startActivity(intent);
                }else {
                    intent = new Intent(getActivity(), NotificationActivity.class);
                    getMyActivity().startActivity(intent);
                }
            }
        });
    }
    @Override
    public void onMyResume() {

    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge on every resume, including a return from the notification screen.
        getMessageNum();
    }

    /**
     * With no user, any existing badge is hidden and no request is sent. Otherwise the server
     * total is parsed with StrUtil.getZeroInt: a count of zero or less hides the badge, and a
     * positive count such as 3 shows 3 at the top end corner of the left button.
     */
    public void getMessageNum(){
        if(DataCache.userIsNull(getMyContext())){
            // The QBadgeView is stored as the left button's tag, so one badge object is reused
            // across refreshes instead of new badges stacking up.
            QBadgeView qv = (QBadgeView) topBar.getLeftBtn().getTag();
            if(qv!=null){
                qv.hide(false);
            }
        }else{
            MyRequest myRequest = new MyRequest("http://www.app-server.example/appMessageTypeClassify/selectMessageTotalNumber", HttpMethod.GET, getMyActivity());
            myRequest.setNeedProgressDialog(false).setProgressMsg("获取数据中．．").setOtherErrorShowMsg("").addStringParameter("sys_account_id",DataCache.getUserID(getMyContext())).execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject obj = JSONObject.parseObject(result);
                    if (obj.getBooleanValue("result")) {
                        if(StrUtil.getZeroInt(obj.getString("data"))<=0){
                            QBadgeView qv = (QBadgeView) topBar.getLeftBtn().getTag();
                            if(qv!=null){
                                qv.hide(false);
                            }
                        }else{
                            QBadgeView qv = (QBadgeView) topBar.getLeftBtn().getTag();
                            // The first positive count creates the badge and saves it in the tag
                            // for later calls.
                            if(qv==null){
                                qv=new QBadgeView(getMyContext());
                                topBar.getLeftBtn().setTag(qv);
                            }
                            qv.bindTarget(topBar.getLeftBtn())
                                    .setBadgeNumber(StrUtil.getZeroInt(obj.getString("data")))
                                    .setBadgeBackgroundColor(0xff999999)
                                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                                    .setBadgePadding(2, true);
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }
                @Override
                public void onFinished() {
                    super.onFinished();
                }

            });
        }
    }

    @Override
    public void onItemRefresh(final Object obj) {
        // Story, photo and family tree items go to their list only when aliveFragment contains
        // that list's simple name, while video items are always forwarded to index 4.
        if(obj instanceof StoryEntity
                &&aliveFragment.containsKey(StoryFragment.class.getSimpleName())){
            fragments.get(STORY_FRAGMENT).addItemObject(obj);
        }
        if(obj instanceof PhotosHistorieseEntity
                &&aliveFragment.containsKey(PhotoFragment.class.getSimpleName())){
            fragments.get(PHOTO_FRAGMENT).addItemObject(obj);
        }
        if(obj instanceof VideoEntity){
            fragments.get(VIDEO_FRAGMENT).addItemObject(obj);
        }
        if(obj instanceof FamilyTreeEntity
                &&aliveFragment.containsKey(com.example.kstxservice.ui.fragment.main20190510fragments.FamilyTreeFragment.class.getSimpleName())){
            fragments.get(FAMILYTREE_FRAGMENT).addItemObject(obj);
        }

    }
    /**
     * Kept in a field so that onDestroy can unregister the same instance that was registered.
     */
    LabelBroadcastReceiver myBroadcastReceiver;
    public void registerMyBroadCast(){
        myBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Only intents with isNeedSelect set to true switch tabs, and the position falls
                // back to currentPage when it is missing.
                if(intent.getBooleanExtra("isNeedSelect",false)){
                    int pos = intent.getIntExtra("position", currentPage);
                    viewPager.setCurrentItem(pos);
                }
            }
        }, getContext());
        IntentFilter intentFilter = new IntentFilter();
        // The action string is the simple class name, so senders must use
        // FoundFragment.class.getSimpleName() as their action.
        intentFilter.addAction(FoundFragment.class.getSimpleName());
        getActivity().registerReceiver(myBroadcastReceiver, intentFilter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreateView registered the
        // receiver.
        if(myBroadcastReceiver!=null){
            getActivity().unregisterReceiver(myBroadcastReceiver);
        }

    }
}
