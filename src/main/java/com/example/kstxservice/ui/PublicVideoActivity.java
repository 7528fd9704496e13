/*
 * Shows a two-column grid of public videos fetched in pages of 20, and switches to a title search
 * when the top bar's search dialog submits a keyword. Every load goes through getVideoList, which
 * sends the current searchTitle with an offset and a limit. Its callback appends to or replaces
 * the list that backs the adapter, and on a non-empty page it moves the plain or the search offset
 * forward. onLoad picks the offsets for pull-to-refresh and load-more according to whether
 * searchTitle is set. sourcelimitStart is kept during a search, so clearing the keyword brings the
 * plain list back at its earlier depth. Tapping a tile opens one of two players, depending on the
 * video's type.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MyVideoListAdapter;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class PublicVideoActivity extends AppCompatActivity implements IOnSearchClickListener
{
    private PullLoadMoreRecyclerView recyclerView;
    private TopBar topBar;
    private Handler handler = new Handler();
    private Button create_new;
    private TextView msg;
    /**
     * Offset of the next plain-list page. After each non-empty page fetched with
     * needAddSourceLimit it grows by exactly 20, so it runs 0, 20, 40, and so on, counting the
     * plain items loaded in whole pages.
     */
    int sourcelimitStart = 0;
    /**
     * Plays the same role as sourcelimitStart for search results, and is reset to 0 for each new
     * keyword.
     */
    private int  searchLimitStart = 0;
    private MyVideoListAdapter adapter;
    /**
     * Current keyword. It is null until the first search and empty after a cleared one, and
     * searchList and onLoad treat both as plain mode. Every request sends it as video_title.
     */
    private String searchTitle;
    /**
     * Holds the VideoEntity items shown in the grid. The adapter is built on this same list, so
     * clears and adds appear after notifyDataSetChanged.
     */
    private List<Object> list;
    private List<Object> listSearch;
    private SearchFragment searchFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);
        // initView must run before initData, because initData configures topBar. initData must run
        // before setRecyclerViewAdapter and addListener, which use list and searchFragment.
        initView();
        initData();
        ScreenUtil.setStatusBarBackground(0xFFF54343,false,this);
        msg.setText("正在获取视频..");
        msg.setVisibility(View.VISIBLE);
        create_new.setVisibility(View.GONE);
        setRecyclerViewAdapter();
        addListener();
        // Loads the first page: offset 0 and 20 items, replacing the list, with sourcelimitStart
        // moving to 20 on a non-empty result.
        getVideoList(true, sourcelimitStart, 20,true,false);
    }

    private void setRecyclerViewAdapter()
    {
        // Two columns with an 11 dp gap between tiles.
        recyclerView.setStaggeredGridLayout(2);

        recyclerView.addItemDecoration(new StaggeredGridSpacingItemDecoration(
                2, ScreenUtil.dp2px(11f, this), true));

        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener()
        {
            @Override
            public void onRefresh()
            {
                onLoad(false);
            }

            @Override
            public void onLoadMore()
            {
                onLoad(true);
            }
        });
        // Load-more is on from the start, and hasMore is never set false here, so load-more stays
        // available even after an empty page.
        recyclerView.setIsLoadMore(true);
        recyclerView.setHasMore(true);
        adapter = new MyVideoListAdapter(this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL()
        {
            @Override
            public void onItemClick(View view, int postion)
            {
                // Items are stored as Object, so this cast relies on list holding only
                // VideoEntity. Type "2" items play from their refer URL; all other types need a
                // video id and go to the Aliyun player.
                VideoEntity videoEntity = (VideoEntity) list.get(postion);
                if ("2".equals(videoEntity.getType())){
                    if (!StrUtil.isEmpty(videoEntity.getVideo_refer_url()))
                    {
                        Intent intent = new Intent(PublicVideoActivity.this,PlayVideoActivity.class);
                        intent.putExtra("title", videoEntity.getVideo_desc());
                        intent.putExtra("url", videoEntity.getVideo_refer_url());
                        intent.putExtra("id", videoEntity.getVideo_id());
                        PublicVideoActivity.this.startActivity(intent);
                    }else
                    MyToast.makeText(PublicVideoActivity.this, "视频地址错误，无法播放视频", 0);
                }else {
                    if (!StrUtil.isEmpty(videoEntity.getVideo_id()))
                    {
                        Intent intent = new Intent(PublicVideoActivity.this, VideoAliyunPlayerActivity.class);
                        intent.putExtra("data", (VideoEntity) PublicVideoActivity.this.list.get(postion));
                        // Passes the whole entity under "data", with request code 30.
                        PublicVideoActivity.this.startActivityForResult(intent, 30);
                    }else
                    MyToast.makeText(PublicVideoActivity.this, "视频错误，无法播放视频", 0);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void addListener()
    {
        // Submitted keywords come back to this activity through OnSearchClick.
        this.searchFragment.setOnSearchClickListener(this);
    }

    private void initView()
    {
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
        this.msg = ((TextView) findViewById(R.id.mes_text));
        this.create_new = ((Button) findViewById(R.id.create_new));
        this.topBar = ((TopBar) findViewById(R.id.topBar));
        // Hides the add view that the shared layout contains.
        this.findViewById(R.id.add).setVisibility(View.GONE);
    }

    private void initData()
    {
        this.list = new ArrayList();
        this.listSearch = new ArrayList();
        this.searchFragment = SearchFragment.newInstance();
        this.topBar.setTitleText("公开视频");
        this.topBar.setLeftVisibility(View.VISIBLE);
        this.topBar.setRightVisibility(View.VISIBLE);
        this.topBar.setRightText("搜索");
        this.topBar.setTopBarClickListener(new TopBarClickListenerAbstract()
        {
            @Override
            public void leftBtnClick()
            {
                ScreenUtil.finishActivity(PublicVideoActivity.this, true);
            }

            @Override
            public void rightBtnClick()
            {
                PublicVideoActivity.this.searchFragment.show(getSupportFragmentManager(), "SearchFragment");
            }
        });
    }

    @Override
    public void OnSearchClick(String keyword)
    {
        searchList(keyword);
    }

    public void searchList(String keyword)
    {
        searchTitle = keyword;
        // An empty keyword leaves search mode. The plain list is reloaded from offset 0 with limit
        // sourcelimitStart, the number already loaded, and no offset moves: after two pages, for
        // example, it asks for 40 items from 0.
        if (StrUtil.isEmpty(searchTitle))
        {
            topBar.setTitleText("公开视频");
            getVideoList(true, 0,sourcelimitStart, false,false);
        }else {
            topBar.setTitleText(searchTitle);
            // A new keyword restarts search paging: the first 20 results replace the list and
            // searchLimitStart becomes 20. sourcelimitStart is left alone, so clearing the search
            // later restores the plain depth.
            searchLimitStart = 0;
            getVideoList(true, 0,20, false,true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_video, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Only the settings item is consumed here; every other item goes to the default handling.
        if (id == R.id.action_settings)
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches refreshLimit items from offset limitStart for the current searchTitle.
     * isNeedClearData replaces the list instead of appending, and the two flags choose which
     * offset, if any, advances by 20 on a non-empty page. Callers must pass the flag that matches
     * the current mode, because the request always carries searchTitle.
     */
    public void getVideoList(final boolean isNeedClearData, int limitStart, int refreshLimit,final boolean needAddSourceLimit, final boolean needAddSearchLimit)
    {
        new MyRequest("http://api.example/appvideo/publicvideo", HttpMethod.GET, this)
                .setNeedProgressDialog(false).setOtherErrorShowMsg("口述视频获取失败")
                .addStringParameter("limit", String.valueOf(refreshLimit))
                .addStringParameter("limitStart", String.valueOf(limitStart))
                .addStringParameter("video_title", searchTitle)
                .execute(new InternetCallBack<String>()
                {
                    @Override
                    public void onSuccess(String arg0)
                    {
                        super.onSuccess(arg0);
                        JSONObject json = JSON.parseObject(arg0);
                        // An empty or missing data array leaves both offsets unchanged; a
                        // refresh or search that finds nothing clears the old items.
                        if (json.getBoolean("result"))
                        {
                            // A missing or null data field gives a null list, which takes the same
                            // branch as an empty one.
                            List<VideoEntity> listRsult = JSON.parseArray(json.getString("data"), VideoEntity.class);
                            if (listRsult != null && listRsult.size() > 0)
                            {
                                // The list is cleared only after a successful result arrives, so
                                // a failed reload never blanks the grid.
                                if (isNeedClearData)
                                {
                                    list.clear();
                                }

                                if (needAddSourceLimit){
                                    addSourceLoadMore();
                                }
                                if (needAddSearchLimit){
                                    addSearchLoadMore();
                                }
                                // Appending after the optional clear means a refresh ends with
                                // exactly the returned items.
                                list.addAll(listRsult);
                                adapter.notifyDataSetChanged();
                                msg.setVisibility(View.GONE);
                            } else
                            {
                                if (isNeedClearData)
                                {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                MyToast.makeText(PublicVideoActivity.this, "暂无数据", 0);
                                msg.setVisibility(View.GONE);
                                create_new.setVisibility(View.GONE);
                            }
                        } else
                        {
                            // The server reported failure, so the list stays as it was and the
                            // hint invites a pull to retry.
                            create_new.setVisibility(View.GONE);
                            msg.setText("获取视频失败,下拉再次刷新");
                            msg.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1)
                    {
                        super.onError(arg0, arg1);
                        // Network or parsing errors leave the list untouched and show the same
                        // retry hint.
                        msg.setText("获取视频失败,下拉再次刷新");
                        msg.setVisibility(View.VISIBLE);
                        create_new.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinished()
                    {
                        super.onFinished();
                        // Stops the refresh or load-more indicator once the request ends.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    private void addSourceLoadMore(){
        // The fixed step of 20 matches the page size requested by onCreate and by load-more.
        sourcelimitStart += 20;
    }

    private void addSearchLoadMore(){
        searchLimitStart += 20;
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
        }
    }

    /**
     * Pull-to-refresh reloads everything loaded so far in one request (for example limit 60 from
     * offset 0) instead of only the first page, so the scroll depth is kept; with no plain-list
     * items loaded yet, it loads the first page of 20. Load-more fetches the next 20 from the
     * current offset.
     */
    private void onLoad(boolean isLoadMore){
        if (StrUtil.isEmpty(searchTitle)){
            if (isLoadMore){
                // 上拉加载:从sourcelimitStart开始再取20条,成功后sourcelimitStart自增20
                getVideoList(false, sourcelimitStart, 20,true,false);
            }else {
                // 下拉刷新:从0开始重新加载已加载的sourcelimitStart条
                getVideoList(true, 0, sourcelimitStart == 0 ? 20 : sourcelimitStart,sourcelimitStart == 0,false);
            }
        } else {
            // Search mode mirrors the plain branch, using searchLimitStart. For example, at offset
            // 60 load-more asks for 20 items from 60, and refresh asks for 60 from 0 without
            // moving the offset.
            if (isLoadMore){
                getVideoList(false,searchLimitStart,20,false,true);
            }else {
                getVideoList(true,0,searchLimitStart == 0 ? 20 : searchLimitStart,false,searchLimitStart == 0);
            }
        }
    }
}
