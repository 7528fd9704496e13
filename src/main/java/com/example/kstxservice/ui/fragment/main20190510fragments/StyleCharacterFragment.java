/*
 * Shows the same paged story list, with pull-to-refresh, load-more and title search, fetching from
 * the findStory endpoint. onCreateView reads the arguments stored by newInstance and always starts
 * the first fetch, because isFirstGetData begins true. onVisibleLoad, onSearch and the pull
 * listener (through onLoad) start later fetches through getData. getData posts offset, count,
 * title and account id, then replaces or appends rows in storyList and moves sourcelimitStart or
 * searchLimitStart by 20 when rows arrive. Items given to addItemObject are appended and the whole
 * list is re-sorted.
 */
package com.example.kstxservice.ui.fragment.main20190510fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.main20190515Adapters.PublicStoryRecyListAdapter;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.StoryDetailActivity;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.FoundFragment;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 故事列表Fragment，新增项按排序插入
 */
public class StyleCharacterFragment extends MyBaseFragment {
    int index;//碎片下标
    private boolean isNeedLoadData = true;//是否需要加载数据
    private boolean isSearchMode = false;//是否是搜索模式
    /**
     * True only during the fetch from onCreateView; getData turns the progress dialog off while it
     * is true.
     */
    private boolean isFirstGetData = true;//是否是第一次获取数据

    int sourcelimitStart = 0;//集合源数据limitStart，没有使用搜索功能时用这个属性
    private int searchLimitStart = 0;//搜索模式中的数据limitStart
    private List<StoryEntity> storyList;//故事列表集合
    private PublicStoryRecyListAdapter adapter;//RecyclerView绑定列表适配器
    /**
     * Starts as an empty string, so onLoad begins in plain-list mode and requests send an empty
     * title.
     */
    private String searchTitle = "";//用于搜索的key，搜索内容
    private EditText searchET;//搜索标题的编辑控件
    private boolean hadLoadData = false;//是否已经加载过数据
    private PullLoadMoreRecyclerView recycler;//刷新RecyclerView

    /**
     * 获取类实例，可以获取类对象，传递参数
     *
     * @param index          界面下标
     * @param isNeedLoadData 是否需要加载数据
     * @param isSearchMode   是否需要搜索模式
     */
    public static StyleCharacterFragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode) {
        StyleCharacterFragment newFragment = new StyleCharacterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        bundle.putBoolean("isSearchMode", isSearchMode);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main20190510_home_story, null);
        recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode = bundle.getBoolean("isSearchMode");

        // May be null when the host activity has no search box; onVisibleLoad then treats the text
        // as empty.
        searchET = (EditText) getMyActivity().findViewById(R.id.search_title);
        storyList = new ArrayList<>();


        setRecyclerViewAdapter();
        FoundFragment.aliveFragment.put(StyleCharacterFragment.class.getSimpleName(), index);
        // Depends on isFirstGetData rather than the isNeedLoadData argument, so the first view
        // creation always fetches page one.
        if (isFirstGetData) {
            getData(true, sourcelimitStart, 20, true, false);
        }
        // Later requests, including reloads from onVisibleLoad and the pull listener, show the
        // progress dialog.
        isFirstGetData = false;
        return view;
    }

    /**
     * 可视化加载
     */
    @Override
    protected void onVisibleLoad() {
        String currentTitle;
        if (searchET == null) {
            currentTitle = "";
        } else {
            currentTitle = searchET.getText().toString().trim();
        }
        //需要在这儿判断getActivity()否则会报错
        if (getActivity() != null) {
            if (isSearchMode) {
                //是搜索模式，且搜索内容非空并不等于上次搜索内容
                if (!StrUtil.isEmpty(currentTitle) && !currentTitle.equals(searchTitle)) {
                    searchTitle = currentTitle;
                    searchLimitStart = 0;
                    getData(true, 0, 20, false, true);
                }
            } else {
                if (!hadLoadData) {
                    // Reloads offset 0 only when no non-empty reply has arrived yet.
                    this.getData(true, sourcelimitStart, 20, true, false);
                }
            }
        }
    }

    /**
     * 设置RecycView适配器和上拉刷新监听器
     */
    private void setRecyclerViewAdapter() {
        recycler.setGridLayout(1);
        //监听刷新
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
        //能上拉下拉刷新
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);

        adapter = new PublicStoryRecyListAdapter(getActivity(), storyList);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // The clicked row's event id and title are handed to the detail screen as extras.
                StoryEntity entity = adapter.getItem(postion);
                Intent intent = new Intent(getActivity(), StoryDetailActivity.class);
                intent.putExtra("story_id", entity.getTimeline_event_id());
                intent.putExtra("title", entity.getTimeline_event_title());
                getActivity().startActivity(intent);
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * 获取故事列表
     */
    public void getData(final boolean isNeedClearData, int limitStart, int refreshLimit, final boolean needAddSourceLimit, final boolean needAddSearchLimit) {
        // There is no empty-title check here, so a search with an empty title fetches the
        // unfiltered list.
        UserEntity user = DataCache.getUser(getActivity());
        MyRequest request = new MyRequest("http://www.app-host.example/appStory/findStory", HttpMethod.POST, getActivity());
        // With isFirstGetData false, every call after view creation shows the dialog.
        request.setNeedProgressDialog(!isFirstGetData);
        request.setOtherErrorShowMsg("获取失败，可下拉刷新再次获取");
        request.setProgressMsg("获取数据中..");
        request.addStringParameter("limit", String.valueOf(refreshLimit));
        request.addStringParameter("limitStart", String.valueOf(limitStart));
        request.addStringParameter("timeline_event_title", searchTitle);

        request.addStringParameter("sys_account_id", user == null ? null : user.getSys_account_id());
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject obj = JSONObject.parseObject(response);
                // When result is false the list and offsets stay as they were.
                if (obj.getBooleanValue("result")) {
                    List<StoryEntity> listResult = JSON.parseArray(obj.getString("data"), StoryEntity.class);
                    if (listResult != null && listResult.size() > 0) {
                        // Rows are cleared when new rows arrived; an empty reply to a reload or
                        // new search clears them too.
                        if (isNeedClearData) {
                            storyList.clear();
                        }

                        // 添加分页
                        if (needAddSourceLimit) {
                            // The counter moves by a fixed 20 whatever the row count; a reply of 5
                            // rows still advances it by 20.
                            addSourceLoadMore();
                        }
                        if (needAddSearchLimit) {
                            addSearchLoadMore();
                        }
                        storyList.addAll(listResult);
                        adapter.notifyDataSetChanged();
                        // 超过150条后禁止下拉刷新
                        if (storyList.size() > 150) {
                            recycler.setPullRefreshEnable(false);
                        }
                        hadLoadData = true;
                    } else {
                        // An empty reply to a clearing request, such as a search with no matches,
                        // empties the list.
                        if (isNeedClearData) {
                            storyList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        MyToast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT);
                    }

                } else {
                    MyToast.makeText(getActivity(), "获取失败，可下拉刷新再次获取", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
                MyToast.makeText(getActivity(), "获取失败，可下拉刷新再次获取", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, so the refresh and load-more spinners always
                // stop.
                recycler.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 搜索
     *
     * @param keyword 搜索标题
     */
    @Override
    public void onSearch(String keyword) {
        this.searchTitle = keyword;
        if (StrUtil.isEmpty(searchTitle)) {
            // An empty keyword reloads the plain list from offset 0 with count sourcelimitStart
            // and leaves both counters unchanged.
            getData(true, 0, sourcelimitStart, false, false);
        } else {
            // A new search restarts at offset 0; on a non-empty reply searchLimitStart becomes 20.
            searchLimitStart = 0;
            getData(true, 0, 20, false, true);
        }
    }

    /**
     * 添加项对象
     *
     * @param object 新增的故事，共享标记为"1"时加入列表
     */
    @Override
    public void addItemObject(Object object) {
        if (object instanceof StoryEntity) {
            StoryEntity result = (StoryEntity) object;
            // Only stories with shared flag "1" are added; other objects are ignored, but the sort
            // below still runs.
            if (result != null && "1".equals(result.getShared_flg())) {
                storyList.add(result);
            }
        }
        // 这里需要排序
        Collections.sort(storyList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 集合源加载更多，加20条
     */
    private void addSourceLoadMore() {
        this.sourcelimitStart += 20;
    }

    /**
     * 搜索后加载更多，加20条
     */
    private void addSearchLoadMore() {
        searchLimitStart += 20;
    }

    private void onLoad(boolean isLoadMore) {
        // The mode is chosen by whether searchTitle is empty, not by isSearchMode.
        if (StrUtil.isEmpty(searchTitle)) {
            if (isLoadMore) {
                getData(false, this.sourcelimitStart, 20, true, false);
            } else {
                // With nothing paged yet, the refresh loads page one and advances the offset to
                // 20. Otherwise it reloads all sourcelimitStart rows fetched so far without moving
                // the offset, so load-more continues after them.
                if (this.sourcelimitStart == 0) {
                    getData(true, 0, 20, true, false);
                } else {
                    getData(true, 0, this.sourcelimitStart, false, false);
                }
            }
        } else {
            if (isLoadMore) {
                getData(false, this.searchLimitStart, 20, false, true);
            } else {
                // Same rule for search: reload all searchLimitStart rows already fetched, or the
                // first 20 rows with an offset advance when none were fetched.
                getData(true, 0, this.searchLimitStart == 0 ? 20 : this.searchLimitStart, false, this.searchLimitStart == 0);
            }
        }
    }

}
