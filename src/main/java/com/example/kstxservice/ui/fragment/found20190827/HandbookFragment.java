/*
 * Shows a pageable list of stories from a remote endpoint, keeping one paging offset for plain
 * browsing and another for title search. onCreateView reads the mode from the arguments, builds
 * the list and adapter, may load the first page, and registers a broadcast receiver that can start
 * a search from outside. Pull-down, load-more, visibility, onSearch and the receiver all call
 * getData. When a reply is not empty, getData clears or appends to storyList and advances the
 * offset the caller asked for. storyList is shared by reference with the adapter, so it is changed
 * in place and then notifyDataSetChanged is called.
 */
package com.example.kstxservice.ui.fragment.found20190827;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.main20190515Adapters.PublicStoryRecyListAdapter;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.StoryDetailActivity;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.FoundFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.HistoryMuseumFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

public class HandbookFragment extends MyBaseFragment {
    private PullLoadMoreRecyclerView recycler;
    private PublicStoryRecyListAdapter adapter;
    private List<StoryEntity> storyList;
    private EditText searchET;
    private boolean isNeedLoadData=true;
    private boolean isSearchMode = false;
    private String searchTitle;
    /**
     * Offset of the next browse page. It grows by 20 after each non-empty reply whose call asked
     * for it, for example 0 to 20 after the first page and 20 to 40 after a load-more.
     */
    int sourcelimitStart = 0;
    /**
     * Offset of the next search page. It goes back to 0 whenever a new title is searched and then
     * advances by 20 like sourcelimitStart.
     */
    private int searchLimitStart = 0;
    /**
     * Set after the first non-empty reply, so onVisibleLoad fetches the browse list only until
     * something has arrived.
     */
    private boolean hadLoadData = false;
    LabelBroadcastReceiver myBroadcastReceiver;

    /**
     * The three bundle keys written here must match the ones onCreateView reads back.
     */
    public static HandbookFragment newInstance(int index,boolean isNeedLoadData,boolean isSearchMode){
        HandbookFragment newFragment = new HandbookFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index",index);
        bundle.putBoolean("isNeedLoadData",isNeedLoadData);
        bundle.putBoolean("isSearchMode",isSearchMode);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    int index = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main20190510_handbook,null);
        recycler = view.findViewById(R.id.recycler);
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode = bundle.getBoolean("isSearchMode");
        // The search box is looked up in the host activity's layout, not this fragment's view, so
        // it can be null; onVisibleLoad checks for that.
        searchET = getMyActivity().findViewById(R.id.search_title);
        storyList = new ArrayList<>();
        setRecyclerViewAdapter();
        if(isNeedLoadData){
            getData(true,sourcelimitStart,20,true,false);
        }
        // Records this tab's index in the shared map under the same class-name string that the
        // receiver below uses as its action.
        FoundFragment.aliveFragment.put(HistoryMuseumFragment.class.getSimpleName(),index);
        registerMyBroadCast();
        return view;
    }

    @Override
    protected void onVisibleLoad() {
        // In search mode a request is sent only for non-empty text that differs from the last
        // searched title, so showing the tab again with the same query sends nothing. Browse mode
        // fetches page one only while nothing has loaded.
        String currentTitle;
        if(searchET == null) {
            currentTitle = "";
        }else {
            currentTitle = searchET.getText().toString().trim();
        }
        if (getActivity() != null) {
            if(isSearchMode){
                if(!StrUtil.isEmpty(currentTitle)&&!currentTitle.equals(searchTitle)){
                    searchTitle = currentTitle;
                    searchLimitStart = 0;
                    getData(true,0,20,false,true);
                }
            }else{
                if(!hadLoadData){
                    getData(true,sourcelimitStart,20,true,false);
                }
            }

        }
    }

    private void setRecyclerViewAdapter() {
        recycler.setLinearLayout();
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                onLoad(false);
            }

            @Override
            public void onLoadMore() {
                onLoad(true);
            }
        });
        // Pull-down refresh and push-up load-more both start enabled; getData turns pull-down off
        // once the list grows past 150 items.
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        adapter = new PublicStoryRecyListAdapter(getContext(), storyList);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // The adapter was built over storyList, so the position maps to the same entry.
                StoryEntity entity = adapter.getItem(postion);
                Intent intent = new Intent(getContext(), StoryDetailActivity.class);
                intent.putExtra("story_id", entity.getTimeline_event_id());
                intent.putExtra("title", entity.getTimeline_event_title());
                startActivity(intent);
            }
        });
        recycler.setAdapter(adapter);
    }

    public void getData(final boolean isNeedClearData, final int limitStart, final int refreshLimit, boolean needAddSourceLimit,boolean needAddSearchLimit) {
        // Search mode with no title sends no request, so the pull indicator must be stopped here
        // because onFinished will not run.
        if(isSearchMode&&StrUtil.isEmpty(searchTitle)){
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
            return;
        }
        // The server pages with limitStart and limit. searchTitle and the account id go with every
        // call, with searchTitle passed as it stands even in browse mode.
        new MyRequest("http://www.story-service.example/appStory/selectFindTimeevent", HttpMethod.GET,getActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
                .setProgressMsg("获取数据中..")
                .addStringParameter("limit",String.valueOf(refreshLimit))
                .addStringParameter("limitStart",String.valueOf(limitStart))
                .addStringParameter("timeline_event_title",searchTitle)
                .addStringParameter("sys_account_id",getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // A successful reply carries a true boolean under result and the story
                        // array under data.
                        JSONObject obj = JSONObject.parseObject(result);
                        if(obj.getBooleanValue("result")){
                            List<StoryEntity> listResult = JSON.parseArray(obj.getString("data"),StoryEntity.class);
                            if(listResult!=null&&listResult.size()>0){
                                // The list is cleared only after a non-empty page arrives, so a
                                // failed or empty reply leaves the shown list as it was.
                                if(isNeedClearData){
                                    storyList.clear();
                                }
                                // Offsets move only here, on a non-empty reply, so an empty page
                                // keeps the offset and the same request can be tried again.
                                if(needAddSourceLimit){
                                    addSourceLoadMore();
                                }
                                if(needAddSearchLimit){
                                    addSearchLoadMore();
                                }
                                storyList.addAll(listResult);
                                adapter.notifyDataSetChanged();
                                if(storyList.size() > 150){
                                    recycler.setPullRefreshEnable(false);
                                }
                                hadLoadData = true;
                            }else{
                                showToastShortTime("暂无数据");
                            }
                        }else{
                            showToastShortTime("获取失败，可下拉刷新再次获取");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        super.onError(throwable, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after both success and error, so the refresh and load-more
                        // indicators stop either way.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    public void onSearch(String title) {
        // An empty title reloads browse results from offset 0, using the current browse offset as
        // the limit, and does not move that offset. A non-empty title restarts the search at
        // offset 0.
        searchTitle = title;
        if (StrUtil.isEmpty(searchTitle)) {
            getData(true, 0, sourcelimitStart, false,false);
        } else {
            searchLimitStart = 0;
            getData(true, 0, 20, false,true);
        }
    }

    /*添加数据，刷新*/
    @Override
    public void addItemObject(Object o) {
        // Only a StoryEntity passes this check. Shared items are added only when the flag
        // is "1".
        if (o instanceof StoryEntity) {
            StoryEntity result = (StoryEntity) o;
            if (result != null) {
                if ("1".equals(result.getShared_flg())) {
                    storyList.add(result);
                }
            }
        }
        // Sorting runs even when nothing was added, using StoryEntity's natural order.
        Collections.sort(storyList);
        adapter.notifyDataSetChanged();
    }

    private void addSourceLoadMore() {
        sourcelimitStart = sourcelimitStart+20;
    }

    private void addSearchLoadMore() {
        searchLimitStart = searchLimitStart+20;
    }

    private void onLoad(boolean isLoadMore) {
        // The offset used depends only on whether searchTitle is empty. A browse refresh with
        // sourcelimitStart 40 calls getData(true, 0, 40, false, false), which reloads the 40 rows
        // already paged in and keeps the offset. With 0 it fetches 20 rows and advances to 20.
        // Load-more asks for the 20 rows at the current offset and advances it.
        if (StrUtil.isEmpty(searchTitle)) {
            if (isLoadMore) {
                getData(false, sourcelimitStart, 20, true,false);
            } else {
                getData(true, 0, sourcelimitStart == 0 ? 20 : sourcelimitStart, sourcelimitStart == 0,false);
            }
        } else {
            if (isLoadMore) {
                getData(false, searchLimitStart, 20, false,true);
            } else {
                // A search refresh leaves searchLimitStart where it is, unless nothing was found
                // yet.
                getData(true, 0, searchLimitStart == 0 ? 20 : searchLimitStart, false,searchLimitStart == 0);
            }
        }
    }

    /**
     * The receiver runs a search with the broadcast title from offset 0 and keeps searchTitle,
     * so later pulls continue the search.
     */
    public void registerMyBroadCast(){
        // Any receiver already registered is unregistered first, so repeated calls leave one
        // registration.
        if(myBroadcastReceiver!=null){
            getActivity().unregisterReceiver(myBroadcastReceiver);
        }
        myBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Both extras default to false, so a broadcast must set both to start a search.
                boolean isRefresh = intent.getBooleanExtra("need_refresh",false);
                boolean isNeedSearch = intent.getBooleanExtra("is_need_search",false);
                if(isRefresh&&isNeedSearch){
                    searchTitle = intent.getStringExtra("title");
                    searchLimitStart = 0;
                    getData(true, 0, 20, false,true);
                }
            }
        }, getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HistoryMuseumFragment.class.getSimpleName());
        // The action is the HistoryMuseumFragment simple name, the same string used as this tab's
        // key in FoundFragment.aliveFragment.
        getActivity().registerReceiver(myBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call made on the activity in registerMyBroadCast.
        if(myBroadcastReceiver!=null){
            getActivity().unregisterReceiver(myBroadcastReceiver);
        }
    }
}
