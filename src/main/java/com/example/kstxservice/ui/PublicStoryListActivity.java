/*
 * Shows a pull-to-refresh list of public stories, loaded page by page from a URL passed in the
 * launching Intent, with a title search through a search dialog; clicks open StoryDetailActivity.
 * onCreate reads the stored user, wires the list, adapter and listeners, then requests the first
 * 20 stories. Refresh, load-more and search all funnel into getStory, whose callback clears or
 * appends to the shared storyList and advances either the plain or the search offset. The database
 * helper opened in initData stays open for the activity's life and is closed in onDestroy.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.AbsListViewBaseAppCompatActivity;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.StoryListAdapter;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.pulltorefresh.PullToRefreshSwipeMenuListView;
import com.example.kstxservice.pulltorefresh.RefreshTime;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.http.HttpMethod;

public class PublicStoryListActivity extends AbsListViewBaseAppCompatActivity implements
        PullToRefreshSwipeMenuListView.IXListViewListener, IOnSearchClickListener {
    /**
     * Offset of the next plain page, and so the count of plain stories loaded. It grows by 20 only
     * after a non-empty page fetched with needAddSourceLimit.
     */
    int sourcelimitStart = 0;
    private SearchFragment searchFragment;
    private StoryListAdapter adapter;
    /**
     * Last keyword. Empty or null means plain mode, and every request sends it as
     * timeline_event_title.
     */
    private String searchTitle;
    private List<StoryEntity> storyList;
    private List<StoryEntity> listSearch;
    private TopBar topBar;
    /**
     * Search-mode counterpart of sourcelimitStart; each new keyword resets it to 0.
     */
    private int searchLimitStart = 0;
    /**
     * Endpoint taken from the "url" Intent extra. When it is empty, getStory shows a toast and
     * sends nothing.
     */
    private String url = "";
    public UserEntity user;
    public FamilyLiteOrm mDateBase;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_story_list);
        // initView and initData run first: they find mListView and topBar and create storyList and
        // user, which the adapter below needs.
        initView();
        initData();
        ScreenUtil.setStatusBarBackground(-703677, false, this);
        setListViewPullRefreshProperty();
        addListener();
        adapter = new StoryListAdapter(this, storyList, user);
        mListView.setAdapter(adapter);
        // First page from offset 0, with needAddSourceLimit set so a non-empty reply moves
        // sourcelimitStart from 0 to 20.
        getStory(true, sourcelimitStart, 20, true, false);
    }

    private void initView() {
        mListView = (PullToRefreshSwipeMenuListView) findViewById(R
                .id.story_list);
        topBar=(TopBar) findViewById(R.id.topBar);
    }

    private void initData() {
        mDateBase = new FamilyLiteOrm(this, "User.db");
        user = mDateBase.getUser(UserEntity.class);
        // The fallback keeps user non-null, so the adapter and the sys_account_id lookup in
        // getStory get an object even when nothing is stored.
        if (user == null)
            user = new UserEntity();
        storyList = new ArrayList<>();
        listSearch = new ArrayList<>();
        searchFragment = SearchFragment.newInstance();;
        url=getIntent().getStringExtra("url");
        // The title comes from the Intent too. searchList later replaces it with the keyword or
        // with a fixed text, not with this extra.
        topBar.setTitleText(getIntent().getStringExtra("title"));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("搜索");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract(){
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(PublicStoryListActivity.this,true);
            }

            @Override
            public void rightBtnClick() {
                searchFragment.show(getSupportFragmentManager(), "SearchFragment");
            }
        });
    }

    public void addListener() {
        searchFragment.setOnSearchClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position-1 maps the clicked row to the adapter index, so row 1 opens the first
                // story; only its id and title are passed on.
                StoryEntity entity = (StoryEntity) adapter.getItem(position-1);
                Intent intent=new Intent(PublicStoryListActivity.this,StoryDetailActivity.class);
                intent.putExtra("story_id",entity.getTimeline_event_id());
                intent.putExtra("title", entity.getTimeline_event_title());
                startActivity(intent);
            }
        });
    }

    /**
     * isNeedClearData replaces the stories instead of appending; limitStart and refreshLimit
     * become the limitStart and limit values; the two flags choose which offset, if any, grows by
     * 20 after a non-empty page.
     */
    public void getStory(final boolean isNeedClearData, int limitStart, int refreshLimit,
                         final boolean needAddSourceLimit, final boolean needAddSearchLimit) {
        // No request is made in this branch, so none of the callbacks below run for this load.
        if(StrUtil.isEmpty(url)){
            MyToast.makeText(this, "获取失败", Toast.LENGTH_SHORT);
        }else{
            // Every request, including refresh and load-more, shows a progress dialog with the
            // message set here. sys_account_id is sent only when the user has a non-empty one, and
            // null otherwise.
            new MyRequest(url, HttpMethod.POST, this).
                    setNeedProgressDialog(true).
                    setOtherErrorShowMsg("获取失败，可下拉刷新再次获取").
                    setProgressMsg("获取数据中..").
                            addStringParameter("limit", String.valueOf(refreshLimit)).
                            addStringParameter("limitStart", String.valueOf(limitStart)).
                            addStringParameter("timeline_event_title", searchTitle).
                            addStringParameter("sys_account_id",
                                    user != null && !StrUtil.isEmpty(user.getSys_account_id()) ?
                                            user.getSys_account_id() : null).
                            execute(new InternetCallBack<String>() {
                                @Override
                                public void onSuccess(String response) {
                                    JSONObject obj = JSONObject.parseObject(response);
                                    // getBooleanValue reads a missing result as false, which leads
                                    // to the failure toast and keeps the list.
                                    if (obj.getBooleanValue("result")) {
                                        List<StoryEntity> listResult =
                                                JSON.parseArray(obj.getString("data"),
                                                        StoryEntity.class);
                                        if (listResult != null && listResult.size() > 0) {
                                            // Existing stories are cleared only once new data is
                                            // in hand. An empty page clears them only when a
                                            // clear was asked for, and shows a toast.
                                            if (isNeedClearData) storyList.clear();
                                            // Offsets advance only here. An empty page leaves
                                            // them, so a later load-more asks for the same offset
                                            // again.
                                            if (needAddSourceLimit) addSourceLoadMore();
                                            if (needAddSearchLimit) addSearchLoadMore();
                                            storyList.addAll(listResult);
                                            adapter.notifyDataSetChanged();
                                            setScrolledPosition();
                                        } else {
                                            if (isNeedClearData) {
                                                storyList.clear();
                                                adapter.notifyDataSetChanged();
                                            }
                                            MyToast.makeText(PublicStoryListActivity.this,
                                                    "暂无数据", Toast.LENGTH_SHORT);
                                        }
                                    } else {
                                        // A false result keeps the current stories and only shows
                                        // the retry toast.
                                        MyToast.makeText(PublicStoryListActivity.this,
                                                "获取失败，可下拉刷新再次获取", Toast.LENGTH_SHORT);
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable, boolean isOnCallback) {
                                    super.onError(throwable, isOnCallback);
                                    // A failed request likewise leaves storyList unchanged.
                                    MyToast.makeText(PublicStoryListActivity.this,
                                            "获取失败，可下拉刷新再次获取", Toast.LENGTH_SHORT);
                                }

                                @Override
                                public void onFinished() {
                                    super.onFinished();
                                    // Runs after success or error and stops both indicators,
                                    // whichever gesture started the load.
                                    mListView.stopLoadMore();
                                    mListView.stopRefresh();
                                }
                            });
        }
    }
    private void addSourceLoadMore(){
        sourcelimitStart+=20;
    }
    private void addSearchLoadMore(){
        searchLimitStart+=20;
    }
    @Override
    public void OnSearchClick(String keyword) {
        searchList(keyword);
    }

    public void searchList(String keyword) {
        searchTitle = keyword;
        // Clearing the keyword reloads offset 0 with limit sourcelimitStart, the plain stories
        // loaded so far (40 after one load-more), and sets a fixed title; neither offset moves.
        if(StrUtil.isEmpty(searchTitle)){
            topBar.setTitleText("公开记事");
            getStory(true,0,sourcelimitStart,false,false);
        }else{
            topBar.setTitleText(searchTitle);
            // A new keyword restarts search paging at 0; a non-empty reply sets searchLimitStart
            // to 20.
            searchLimitStart=0;
            getStory(true,0,20,false,true);
        }
    }

    /**
     * 添加去底部
     */
    public void setMFooterView() {
        mListView.setMFooterViewShow();
    }

    private void setListViewPullRefreshProperty() {
        // Added before onCreate sets the adapter, which older ListView versions require for footer
        // views.
        mListView.addFooterView(new View(this));
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        // Pull gestures come back to onRefresh and onLoadMore of this activity.
        mListView.setXListViewListener(this);
        setMFooterView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_family_people, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            // action_settings is consumed with no action; other items go to the superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // The reload starts 500 ms after the gesture.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(),
                        getClass().getSimpleName()));
                onLoad(false);
            }
        }, 500);
    }

    /**
     * Refresh reloads from 0 with the current offset as the limit and keeps the offset as it is;
     * with no plain-list items loaded yet, it loads the first page of 20 instead.
     * Load-more asks for the next 20 from the current offset. The chosen offset depends on whether
     * searchTitle is empty.
     */
    private void onLoad(final boolean isLoadMore) {
        mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(),
                getClass().getSimpleName()));
        if(StrUtil.isEmpty(searchTitle)){
            if(isLoadMore){
                getStory(false, sourcelimitStart, 20, true, false);
            }else {
                // needAddSourceLimit is true only when nothing is loaded yet, so only that case
                // moves the offset, from 0 to 20. Otherwise, at 40 for example, rows 0 to 39 are
                // fetched again and the offset stays at 40.
                getStory(true, 0, sourcelimitStart == 0 ? 20 : sourcelimitStart,
                        sourcelimitStart == 0, false);
            }
        }else{
            if(isLoadMore){
                getStory(false, searchLimitStart, 20, false, true);
            }else {
                // Same rule for search: only an empty search state advances searchLimitStart.
                getStory(true, 0, searchLimitStart == 0 ? 20 : searchLimitStart, false, searchLimitStart == 0);
            }
        }
        // The time is saved when the request is sent, before any reply, so a failed load still
        // updates the label.
        SimpleDateFormat df = new SimpleDateFormat(
                "MM-dd HH:mm", Locale.getDefault());
        RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()),
                getClass().getSimpleName());
        mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(), getClass().getSimpleName()));
    }

    @Override
    public void onLoadMore() {
        // Waits 500 ms, then onLoad(true) asks for the next 20 from the current offset.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(),
                        getClass().getSimpleName()));
                onLoad(true);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper opened in initData is released here when the activity is destroyed.
        if(mDateBase!=null)mDateBase.closeDB();
    }

}
