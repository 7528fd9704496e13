/*
 * Shows a paged list of public stories fetched from the server, with pull-to-refresh, load-more
 * and an optional title search. onCreateView reads the arguments stored by newInstance, wires the
 * adapter and may load the first page. onVisibleLoad, onSearch and the pull listener (through
 * onLoad) start later fetches. Every fetch goes through getStory, which posts offset, count, title
 * and account id, then replaces or appends rows in storyList and advances an offset counter only
 * when rows arrive. Two offsets are kept, sourcelimitStart for the plain list and searchLimitStart
 * for search results, each moved in steps of 20.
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
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 公开故事列表界面
 */
public class StoryFragment extends MyBaseFragment {
    /**
     * Registered in FoundFragment.aliveFragment under this class's simple name when the view is
     * created.
     */
    int index;//碎片下标
    private boolean isNeedLoadData = true;//是否需要加载数据
    private boolean isSearchMode = false;//是否是搜索模式

    /**
     * Offset of the next unfetched row of the plain list; after two successful pages it is 40.
     */
    int sourcelimitStart = 0;//集合源数据limitStart，没有使用搜索功能时用这个属性
    private int searchLimitStart = 0;//搜索模式中的数据limitStart
    /**
     * The adapter is built on this same list, so rows are changed in place and then announced with
     * notify calls.
     */
    private List<StoryEntity> storyList;//故事列表集合
    private PublicStoryRecyListAdapter adapter;//RecyclerView绑定列表适配器
    private String searchTitle;//用于搜索的key，搜索内容
    private EditText searchET;//搜索标题的编辑控件
    /**
     * Set after the first non-empty reply; until then onVisibleLoad in plain mode keeps retrying
     * the first page.
     */
    private boolean hadLoadData = false;//是否已经加载过数据
    private PullLoadMoreRecyclerView recycler;//刷新RecyclerView
    /**
     * Still false during the fetch started in onCreateView, so that request shows no progress
     * dialog; later requests show one.
     */
    private boolean isFirstGetData = false;//为true时获取数据显示进度框，首次创建视图后置为true

    /**
     * 获得实例对象
     *
     * @param index          fragment下标
     * @param isNeedLoadData 是否需要加载数据
     * @param isSearchMode   是否是搜索模式
     */
    public static StoryFragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode) {
        // Arguments go into a Bundle so the fragment can be re-created with them; onCreateView
        // reads the same keys back.
        StoryFragment newFragment = new StoryFragment();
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

        storyList = new ArrayList<>();
        // The search box is looked up in the host activity, not in this fragment's layout, and is
        // null if the activity has none.
        searchET = (EditText) getMyActivity().findViewById(R.id.search_title);

        setRecyclerViewAdapter();
        FoundFragment.aliveFragment.put(StoryFragment.class.getSimpleName(), index);
        // On a non-empty reply this fetch moves sourcelimitStart from 0 to 20.
        if (isNeedLoadData) {
            this.getStory(true, sourcelimitStart, 20, true, false);
        }
        // Set only after the first getStory call so that call ran with the progress dialog off.
        isFirstGetData = true;
        return view;
    }

    /**
     * 可视化加载
     */
    @Override
    protected void onVisibleLoad() {
        // A blank search box counts as empty text, so in search mode nothing is fetched.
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
                    // Restarts the search at offset 0; on a non-empty reply searchLimitStart
                    // becomes 20.
                    getStory(true, 0, 20, false, true);
                }
            } else {
                if (!hadLoadData) {
                    this.getStory(true, sourcelimitStart, 20, true, false);
                }
            }
        }
    }

    /**
     * 设置RecycView适配器和上拉刷新监听器
     */
    private void setRecyclerViewAdapter() {
        // One column, so the grid acts as a plain vertical list.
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
    public void getStory(final boolean isNeedClearData, int limitStart, int refreshLimit, final boolean needAddSourceLimit, final boolean needAddSearchLimit) {
        // 如果是搜索模式，且搜索内容为空，停止加载，直接返回
        if (isSearchMode && StrUtil.isEmpty(this.searchTitle)) {
            // No request is sent, so onFinished never runs; the pull spinner must be stopped here
            // instead.
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
            return;
        }
        // isNeedClearData replaces rows instead of appending. limitStart and refreshLimit become
        // the server's offset and count. The two flags choose which counter moves by 20 after a
        // non-empty reply. Example: load-more with sourcelimitStart 20 sends limitStart 20, limit
        // 20, and on success the counter becomes 40.
        UserEntity user = DataCache.getUser(getActivity());
        MyRequest request = new MyRequest("http://www.app-host.example/appStory/selectPublicStory", HttpMethod.POST, getActivity());
        request.setNeedProgressDialog(isFirstGetData);
        request.setOtherErrorShowMsg("获取失败，可下拉刷新再次获取");
        request.setProgressMsg("获取数据中..");
        request.addStringParameter("limit", String.valueOf(refreshLimit));
        request.addStringParameter("limitStart", String.valueOf(limitStart));
        // The title is sent even in plain mode; it is null until a search has been made.
        request.addStringParameter("timeline_event_title", searchTitle);
        // No logged-in user sends a null account id.
        request.addStringParameter("sys_account_id", user == null ? null : user.getSys_account_id());
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject obj = JSONObject.parseObject(response);
                // When result is false the list and offsets stay as they were.
                if (obj.getBooleanValue("result")) {
                    List<StoryEntity> listResult = JSON.parseArray(obj.getString("data"), StoryEntity.class);
                    // An empty reply leaves the offsets unchanged, so the next load-more asks for
                    // the same offset again.
                    if (listResult != null && listResult.size() > 0) {
                        if (isNeedClearData) {
                            storyList.clear();
                        }

                        // 添加分页
                        if (needAddSourceLimit) {
                            // The counter moves by a fixed 20 whatever the row count; a reply of 7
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
        // An empty keyword returns to the plain list by reloading offset 0 with count
        // sourcelimitStart, leaving both counters alone; in search mode getStory refuses the empty
        // title instead.
        this.searchTitle = keyword;
        if (StrUtil.isEmpty(searchTitle)) {
            getStory(true, 0, sourcelimitStart, false, false);
        } else {
            searchLimitStart = 0;
            getStory(true, 0, 20, false, true);
        }
    }

    /**
     * 添加项对象
     *
     * @param object 新增的故事，共享标记为"1"时插入列表头部
     */
    @Override
    public void addItemObject(Object object) {
        if (object instanceof StoryEntity) {
            StoryEntity result = (StoryEntity) object;
            // Only stories with shared flag "1" are shown, placed at the top; the offsets are not
            // moved, so the server's later pages are unaffected.
            if (result != null && "1".equals(result.getShared_flg())) {
                if (storyList != null) {
                    storyList.add(0, result);
                    adapter.notifyItemInserted(0);
                }
            }
        }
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

    /**
     * The mode is chosen by whether searchTitle is empty, not by isSearchMode.
     */
    private void onLoad(boolean isLoadMore) {
        if (StrUtil.isEmpty(searchTitle)) {
            if (isLoadMore) {
                // Load-more appends the next 20 rows at the current offset and advances it.
                getStory(false, this.sourcelimitStart, 20, true, false);
            } else {
                // A refresh reloads everything paged so far in one request (offset 0, count
                // sourcelimitStart) and leaves the offset where it was, so the next load-more
                // continues after those rows. If nothing was paged yet, it loads the first page
                // of 20 and advances the offset.
                getStory(true, 0, this.sourcelimitStart == 0 ? 20 : this.sourcelimitStart, this.sourcelimitStart == 0, false);
            }
        } else {
            if (isLoadMore) {
                // Appends the next 20 search rows and moves searchLimitStart.
                getStory(false, this.searchLimitStart, 20, false, true);
            } else {
                // This reloads all search rows fetched so far. It passes no increment flag, so
                // searchLimitStart keeps pointing past them; with none fetched yet it loads the
                // first 20 and advances the offset.
                getStory(true, 0, this.searchLimitStart == 0 ? 20 : this.searchLimitStart, false, this.searchLimitStart == 0);
            }
        }
    }

}
