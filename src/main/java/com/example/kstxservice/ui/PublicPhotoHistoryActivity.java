/*
 * Shows a pull-to-refresh list of public photo albums, fetched page by page from a web service,
 * with an optional title search through a search dialog. onCreate wires the views, adapter and
 * listeners, then requests the first 20 albums. Pull-down and pull-up both run onLoad after a 500
 * ms delay, and a keyword from the dialog goes through searchList. Every path ends in
 * getPhotoList, whose asynchronous callback fills the shared list that the adapter displays and
 * advances one of two offsets. Whether searchTitle is empty decides which offset a load uses, so
 * plain and search paging each keep their own position.
 */
package com.example.kstxservice.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.AbsListViewBaseAppCompatActivity;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MyPhotoHiestoryListAdapter;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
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

public class PublicPhotoHistoryActivity extends AbsListViewBaseAppCompatActivity implements
        PullToRefreshSwipeMenuListView.IXListViewListener, IOnSearchClickListener {
    private SearchFragment searchFragment;
    /**
     * Last keyword from the search dialog. onLoad treats empty or null as plain mode, and
     * getPhotoList sends it as galary_title with every request.
     */
    private String searchTitle;
    /**
     * Backing rows for the adapter. getPhotoList only clears and appends to this same instance, so
     * the adapter built in onCreate keeps seeing the data.
     */
    private List<PhotosHistorieseEntity> list;
    private List<PhotosHistorieseEntity> listSearch;
    private Button create_new;
    private MyPhotoHiestoryListAdapter adapter;
    private TopBar topBar;
    private TextView msg;
    private Handler handler = new Handler();
    /**
     * Offset of the next plain-list page. It starts at 0 and grows by 20 only when a request
     * flagged needAddSourceLimit returns a non-empty page, so it also counts the plain rows
     * loaded: 40 after the first page and one load-more.
     */
    int sourcelimitStart = 0;
    /**
     * Same role as sourcelimitStart for search results; searchList resets it to 0 for each new
     * keyword.
     */
    private int searchLimitStart = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo_history);
        // initView and initData must run before the adapter is built, since they find the views
        // used below and create the list the adapter wraps.
        initView();
        initData();
        ScreenUtil.setStatusBarBackground(-703677, false, this);
        msg.setText("正在获取家史相册..");
        msg.setVisibility(View.VISIBLE);
        create_new.setVisibility(View.GONE);
        // The footer is added before setAdapter, which older ListView versions require for footer
        // views.
        mListView.addFooterView(new View(this));
        setListViewPullRefreshProperty();
        adapter = new MyPhotoHiestoryListAdapter(this, list, true);
        mListView.setAdapter(adapter);
        addListener();
        // First page: offset 0, limit 20, clearing the list, with needAddSourceLimit set so a
        // non-empty reply moves sourcelimitStart from 0 to 20.
        getPhotoList(true,sourcelimitStart,20,true,false);
    }

    private void initView() {
        mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.my_photo_history);
        msg=(TextView) findViewById(R.id.mes_text);
        create_new=(Button) findViewById(R.id.create_new);
        topBar=(TopBar) findViewById(R.id.topBar);
        searchFragment = SearchFragment.newInstance();
    }

    /**
     * 添加监听
     */
    public void addListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The clicked position is reduced by one before the adapter lookup, so list
                // position 1 opens the first album; the entity and its title both go to the detail
                // screen, with ispublic set to true.
                Intent intent = new Intent(PublicPhotoHistoryActivity.this,
                        PhotoAlbumDetailActivity.class);
                intent.putExtra("title",
                        ((PhotosHistorieseEntity) adapter.getItem(position-1)).getGalary_title());
                intent.putExtra("PhotosHistorieseEntity",
                        (PhotosHistorieseEntity) adapter.getItem(position-1));
                intent.putExtra("ispublic", true);
                startActivity(intent);
            }
        });
        // The dialog reports keywords back through OnSearchClick, which hands them to searchList.
        searchFragment.setOnSearchClickListener(this);
    }

    private void initData() {
        list = new ArrayList<>();
        listSearch = new ArrayList<>();
        topBar.setTitleText("公开相册");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("搜索");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract(){
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(PublicPhotoHistoryActivity.this,true);
            }

            @Override
            public void rightBtnClick() {
                searchFragment.show(getSupportFragmentManager(), "SearchFragment");
            }
        });
    }

    @Override
    public void OnSearchClick(String keyword) {
        searchList(keyword);
    }

    public void searchList(String keyword) {
        searchTitle = keyword;
        // Clearing the keyword returns to plain mode by reloading offset 0 with a limit of
        // sourcelimitStart, every plain row loaded so far (40 rows after two pages), without
        // moving either offset.
        if(StrUtil.isEmpty(searchTitle)){
            topBar.setTitleText("公开相册");
            getPhotoList(true,0,sourcelimitStart,false,false);
        }else{
            topBar.setTitleText(searchTitle);
            // A new keyword restarts search paging: offset 0, limit 20, and needAddSearchLimit set
            // so a non-empty reply moves searchLimitStart to 20.
            searchLimitStart=0;
            getPhotoList(true,0,20,false,true);
        }
    }

    public void setMFooterView() {
        mListView.setMFooterViewShow();
    }

    /**
     * 设置下拉刷新的属性
     */
    private void setListViewPullRefreshProperty() {
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        // Pull gestures call back into onRefresh and onLoadMore of this activity.
        mListView.setXListViewListener(this);
        setMFooterView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_photo_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // action_settings is consumed with no action; other items go to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * isNeedClearData replaces the rows instead of appending; limitStart and refreshLimit become
     * the limitStart and limit query values; the two flags pick which offset, if any, advances by
     * 20 after a non-empty page. The request is asynchronous, so callers return before any
     * callback runs.
     */
    public void getPhotoList(final boolean isNeedClearData,int limitStart, int refreshLimit,final boolean needAddSourceLimit,final boolean needAddSearchLimit) {
        new MyRequest("http://www.service.example/appgalary/publicgalary",
                HttpMethod.GET, this).
                setNeedProgressDialog(false).
                setOtherErrorShowMsg("家史相册获取失败").
                addStringParameter("limit", String.valueOf(refreshLimit)).
                addStringParameter("limitStart", String.valueOf(limitStart)).
                addStringParameter("galary_title",searchTitle).
                execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        JSONObject json = JSON
                                .parseObject(response);
                        // A false result keeps the current rows and shows a retry hint in msg.
                        if (json.getBoolean("result")) {
                            List<PhotosHistorieseEntity> listRsult =
                                    JSON.parseArray(json.
                                            getString("data"),PhotosHistorieseEntity.class);
                            if(listRsult!=null&&listRsult.size()>0){
                                // Clearing happens only once a successful result has arrived.
                                // An error leaves the old rows on screen.
                                if (isNeedClearData)list.clear();
                                // Offsets advance only here, after rows actually arrived. An empty
                                // page leaves them, so the next load-more asks for the same offset
                                // again.
                                if(needAddSourceLimit)addSourceLoadMore();
                                if(needAddSearchLimit)addSearchLoadMore();
                                list.addAll(listRsult);
                                adapter.notifyDataSetChanged();
                                msg.setVisibility(View.GONE);
                                setScrolledPosition();
                            }else {
                                // An empty page clears the list only for a clearing request, so an
                                // empty load-more keeps what is shown and only adds the toast.
                                if (isNeedClearData) {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                MyToast.makeText(PublicPhotoHistoryActivity.this, "暂无数据", Toast.LENGTH_SHORT);
                                msg.setVisibility(View.GONE);
                                create_new.setVisibility(View.GONE);
                            }
                        } else {
                            create_new.setVisibility(View.GONE);
                            msg.setText("获取家史相册失败,下拉再次刷新");
                            msg.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        super.onError(throwable, isOnCallback);
                        // A failed request keeps the current rows and shows the hint in msg.
                        msg.setText("获取家史相册,下拉再次刷新");
                        msg.setVisibility(View.VISIBLE);
                        create_new.setVisibility(View.GONE);
                    }
                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after either outcome and stops both indicators, whichever gesture
                        // started the request.
                        mListView.stopLoadMore();
                        mListView.stopRefresh();
                    }
                });
    }
    private void addSourceLoadMore(){
            sourcelimitStart+=20;
    }
    private void addSearchLoadMore(){
        searchLimitStart+=20;
    }

    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setScrolledPosition() {
        if (mListView != null) {
            // setSelectionFromTop places row index at top pixels below the list's top edge.
            mListView.setSelectionFromTop(index, top);
        }
    }

    @Override
    public void onRefresh() {
        // The load starts 500 ms after the gesture. The label first shows the time stored under
        // key "4", and onLoad then sets it from the class-name key.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshTime(RefreshTime.getRefreshTime
                        (getApplicationContext(), "4"));
                onLoad(false);
            }
        }, 500);

    }

    /**
     * Pull-down reloads the whole range loaded so far (offset 0, limit equal to the current
     * offset) without moving any offset; with no plain-list items loaded yet, it loads the first
     * page of 20 instead. Load-more fetches the next 20 from the current offset.
     * Search mode uses searchLimitStart the same way.
     */
    private void onLoad(final boolean isLoadMore) {
        mListView.setRefreshTime(RefreshTime.getRefreshTime
                (getApplicationContext(),getClass().getSimpleName()));
        if(StrUtil.isEmpty(searchTitle)){
            if(isLoadMore){
                getPhotoList(false,sourcelimitStart,20,true,false);
            }else {
                // Passing sourcelimitStart==0 as needAddSourceLimit lets only the first-page case
                // advance the offset, from 0 to 20 on a non-empty reply. Otherwise, at 40 for
                // example, it reloads rows 0 to 39 and keeps the offset at 40.
                getPhotoList(true,0,sourcelimitStart==0?20:sourcelimitStart,sourcelimitStart==0,false);
            }
        }else{
            if(isLoadMore){
                getPhotoList(false,searchLimitStart,20,false,true);
            }else {
                // A search refresh leaves searchLimitStart where it is, unless nothing was found
                // yet.
                getPhotoList(true,0,searchLimitStart==0?20:searchLimitStart,false,searchLimitStart==0);
            }
        }
        // The time is stored when the request is sent, not when it answers, so the label updates
        // even if the load later fails.
        SimpleDateFormat df = new SimpleDateFormat(
                "MM-dd HH:mm", Locale.getDefault());
        RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()),
                getClass().getSimpleName());
        mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(), getClass().getSimpleName()));
    }

    @Override
    public void onLoadMore() {
        // Same 500 ms delay as onRefresh; onLoad(true) then fetches the next 20 rows from the
        // current offset.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshTime(RefreshTime.getRefreshTime
                        (getApplicationContext(),getClass().getSimpleName()));
                onLoad(true);
            }
        }, 500);
    }
}
