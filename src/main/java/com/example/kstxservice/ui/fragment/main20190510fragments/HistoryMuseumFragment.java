/*
 * Shows a pageable, searchable list of public history museum entries fetched from the server, in
 * browsing or search mode as set by the fragment arguments. Pull-to-refresh and load-more gestures
 * go through onLoad into getData. getData posts a paged request and, on a non-empty reply, may
 * clear the list, advance one of two offsets by 20 and append the rows. A search term can arrive
 * three ways: through onSearch, from the host's search box when the fragment becomes visible, or
 * from a broadcast whose action is this class's simple name. Each of these restarts search paging
 * at 0. Tapping a row opens a catalogue screen for that entry.
 */
package com.example.kstxservice.ui.fragment.main20190510fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.main20190515Adapters.PublicHistoryMuseumRecyListAdapter;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.PublicPanelsCatalogueActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 主页  历史博物馆
 */
public class HistoryMuseumFragment extends MyBaseFragment {
    private PullLoadMoreRecyclerView recycler;
    /**
     * Created fresh in onCreateView before the adapter is built with it; getData and addItemObject
     * change it in place and then notify the adapter.
     */
    private List<HistoryMuseumEntity> historyMuseumList;
    private PublicHistoryMuseumRecyListAdapter adapter;
    private EditText searchET;
    /**
     * When empty, onLoad pages the browsing list; in search mode getData refuses to send a request
     * without it.
     */
    private String searchTitle;
    private boolean isNeedLoadData = true;
    private boolean isSearchMode = false;
    /**
     * Read from the arguments and recorded in FragmentHome.aliveFragment under this class's simple
     * name.
     */
    int index;

    /**
     * Browsing offset, the limitStart of the next load-more page. It advances by 20 only after a
     * non-empty page whose request asked for it, so after two such pages it is 40.
     */
    int sourcelimitStart = 0;
    /**
     * Search offset with the same rules; every new term resets it to 0.
     */
    private int searchLimitStart= 0;

    /**
     * Registered on the host activity in registerMyBroadCast and removed in onDestroy.
     */
    LabelBroadcastReceiver myBroadcastReceiver;

    /**
     * onCreateView reads these three keys back, so a fragment built without them gets index 0 and
     * both flags false.
     */
    public static HistoryMuseumFragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode) {
        HistoryMuseumFragment newFragment = new HistoryMuseumFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        bundle.putBoolean("isSearchMode", isSearchMode);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_main20190510_home_history_museum, null);
        recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode = bundle.getBoolean("isSearchMode");
        // The search box belongs to the host activity, not to this layout; onVisibleLoad allows
        // for it being null.
        searchET = getMyActivity().findViewById(R.id.search_title);
        historyMuseumList = new ArrayList<>();
        setRecyclerViewAdapter();

        if(isNeedLoadData){
            // Loads 20 rows at the browsing offset (0 on a fresh fragment), replacing the list; a
            // non-empty reply moves the offset to 20.
            getData(true, sourcelimitStart, 20, true,false);
        }
        FragmentHome.aliveFragment.put(HistoryMuseumFragment.class.getSimpleName(), index);

        // Runs on every view creation; registerMyBroadCast drops any receiver left from an earlier
        // view.
        registerMyBroadCast();
        return view;
    }

    /**
     * Only search mode reacts here. A new, non-empty trimmed term from the search box replaces the
     * list with its first 20 results, while the same term or an empty box does nothing, so coming
     * back to the tab does not refetch.
     */
    @Override
    protected void onVisibleLoad() {
        String currentTitle;
        if (searchET == null) {
            currentTitle = "";
        }else{
            currentTitle = searchET.getText().toString().trim();
        }
        if (isSearchMode) {
            if(!StrUtil.isEmpty(currentTitle) && !currentTitle.equals(searchTitle)){
                searchTitle = currentTitle;
                searchLimitStart = 0;
                getData(true, 0, 20,false,true);
            }
        }
    }

    private void setRecyclerViewAdapter() {
        recycler.setGridLayout(1);
        // Both gestures route through onLoad, which chooses browsing or search paging from
        // searchTitle rather than from isSearchMode.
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
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        adapter = new PublicHistoryMuseumRecyListAdapter(getActivity(), historyMuseumList);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                HistoryMuseumEntity historyMuseumEntity = adapter.getItem(postion);
                // A null item is ignored, so the tap does nothing.
                if (historyMuseumEntity != null) {
                    Intent intent = new Intent(getActivity(), PublicPanelsCatalogueActivity.class);
                    intent.putExtra("title", historyMuseumEntity.getOfficial_history_name());
                    intent.putExtra("id", historyMuseumEntity.getOfficial_history_id());
                    // The whole entity goes along under "data", beside its title and id.
                    intent.putExtra("data",  historyMuseumEntity);
                    intent.putExtra("ispublic",true);
                    getActivity().startActivity(intent);
                }
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * 获取服务器数据
     * @param isNeedClearData 是否需要清空旧数据
     * @param limitStart  limitStart
     * @param refreshLimit refreshLimit
     * @param needAddSourceLimit 是否需要增加SourceLimit
     * @param needAddSearchLimit 是否需要增加searchLimit
     */
    public void  getData(final boolean isNeedClearData, int limitStart, int refreshLimit, final boolean needAddSourceLimit, final boolean needAddSearchLimit) {
        // A search-mode fragment with no term sends nothing. The pull indicator is stopped here
        // because no request exists whose onFinished could stop it.
        if (isSearchMode && StrUtil.isEmpty(searchTitle)) {
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
            return;
        }
        // Sends limit and limitStart as the page window, the current term as the name filter (also
        // in browsing mode), and an empty shared_flg.
        new MyRequest("https://www.app-server.example/appUserOfficialHistory/selectPublicOfficialHistoryList", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("馆获取失败")
                .addStringParameter("limit", String.valueOf(refreshLimit))
                .addStringParameter("limitStart", String.valueOf(limitStart))
                .addStringParameter("official_history_name", searchTitle)
                .addStringParameter("shared_flg", "")
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String json) {
                        // A reply whose result flag is not true, or whose data is missing or
                        // empty, leaves both offsets unchanged, so the next load-more asks for the
                        // same page again.
                        JSONObject obj = JSONObject.parseObject(json);
                        if (obj.getBooleanValue("result")) {
                            List<HistoryMuseumEntity> listResult = JSON.parseArray(obj.getString("data"), HistoryMuseumEntity.class);
                            if (listResult != null && listResult.size() > 0) {
                                // Old rows are dropped only once new ones have arrived, so a
                                // failed refresh keeps what was shown.
                                if (isNeedClearData) {
                                    historyMuseumList.clear();
                                }
                                // Offsets move by a fixed 20 whatever the row count, so a 7-row
                                // reply at offset 20 still moves the offset to 40.
                                if (needAddSourceLimit) {
                                    addSourceLoadMore();
                                }
                                if (needAddSearchLimit) {
                                    addSearchLoadMore();
                                }
                                historyMuseumList.addAll(listResult);
                                adapter.notifyDataSetChanged();
                                // Past 150 items, pull-to-refresh is turned off, and a refresh
                                // never asks for more rows than the current browsing offset,
                                // or one page when that offset is 0.
                                if (historyMuseumList.size() > 150) {
                                    // Only a new view, through setRecyclerViewAdapter, turns it
                                    // back on.
                                    recycler.setPullRefreshEnable(false);
                                }
                            } else {
                                // An empty successful reply to a clearing request empties the
                                // list, for example a search with no matches.
                                if (isNeedClearData) {
                                    historyMuseumList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                MyToast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT);
                            }
                        } else {
                            MyToast.makeText(getActivity(), "获取失败，可下拉刷新再次获取", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isFromCallback) {
                        super.onError(ex, isFromCallback);
                        // Errors leave rows and offsets untouched; pulling to refresh retries.
                        MyToast.makeText(getActivity(), "获取失败，可下拉刷新再次获取", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after both success and error, so the refresh or load-more indicator
                        // always stops.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * An empty keyword refetches rows 0 up to the browsing offset without moving it, so offset 60
     * gives limit 60. A non-empty keyword restarts search paging and loads its first 20 rows,
     * which moves the search offset to 20.
     */
    @Override
    public void onSearch(String keyword) {
        this.searchTitle = keyword;
        if (StrUtil.isEmpty(searchTitle)) {
            getData(true, 0, sourcelimitStart,false,false);
        } else {
            searchLimitStart=0;
            getData(true, 0, 20,false,true);
        }
    }

    @Override
    public void addItemObject(Object item) {
        // Only entities whose shared_flg is "0" are added. The list is then re-sorted by the
        // entity's natural order and redrawn, even when nothing was added.
        if (item instanceof HistoryMuseumEntity) {
            HistoryMuseumEntity result = (HistoryMuseumEntity)item ;
            if (result != null && "0".equals(result.getShared_flg())) {
                historyMuseumList.add(result);
            }
        }
        Collections.sort(historyMuseumList);
        adapter.notifyDataSetChanged();
    }

    private void addSourceLoadMore(){
        // One page is always 20 rows, matching the limit that load-more requests use.
        sourcelimitStart += 20;
    }

    private void addSearchLoadMore(){
        searchLimitStart += 20;
    }

    /**
     * The mode comes from whether a search term is set. Load-more appends 20 rows at the current
     * offset. Refresh clears the list and refetches rows 0 up to the current offset (or the first
     * browsing page, moving the offset, when nothing has loaded yet), so with
     * offset 40 it asks for limitStart 0 and limit 40 and neither offset moves.
     */
    private void onLoad(boolean isLoadMore){
        if(StrUtil.isEmpty(searchTitle)){
            if (isLoadMore) {
                getData(false, sourcelimitStart, 20, true,false);
            } else {
                getData(true, 0, sourcelimitStart > 0 ? sourcelimitStart : 20, sourcelimitStart == 0, false);
            }
        }else{
            if (isLoadMore) {
                getData(false, searchLimitStart, 20,false,true);
            } else {
                // With search offset 0 this fetches 20 rows and moves the offset to 20; otherwise
                // it refetches rows 0 up to the offset and leaves it where it is.
                getData(true, 0, searchLimitStart > 0 ? searchLimitStart : 20, false, searchLimitStart == 0);
            }
        }
    }

    /**
     * 注册广播接收器
     */
    public void registerMyBroadCast() {
        // Reacts only when both need_refresh and is_need_search are true. The extra "title" is
        // kept as the search term, and search paging restarts from 0. A receiver left from an
        // earlier view of this fragment is unregistered before the new one is registered.
        LabelBroadcastReceiver previousReceiver = myBroadcastReceiver;
        myBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                boolean isNeedRefresh = intent.getBooleanExtra("need_refresh", false);
                boolean isNeedSearch = intent.getBooleanExtra("is_need_search", false);
                if (isNeedRefresh && isNeedSearch) {
                    // Any search paging position is dropped, and the list is replaced with the
                    // first 20 results for the broadcast term.
                    searchTitle = intent.getStringExtra("title");
                    searchLimitStart = 0;
                    getData(true, 0, 20, false, true);
                }
            }
        }, getContext());
        // 注册广播接收器接收
        IntentFilter intentFilter = new IntentFilter();
        // 重要 - 一般广播是按照广播名称接收的，所以需要设定广播名称
        intentFilter.addAction(HistoryMuseumFragment.class.getSimpleName());
        if (previousReceiver != null) {
            getActivity().unregisterReceiver(previousReceiver);
        }
        getActivity().registerReceiver(myBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered on the activity, so it is removed there; it is null only if
        // onCreateView never ran.
        if (myBroadcastReceiver != null) {
            getActivity().unregisterReceiver(myBroadcastReceiver);
        }
    }
}
