/*
 * Shows a pull-to-refresh list of public events fetched page by page from a POST endpoint,
 * optionally filtered by a search title typed into the host activity's search box. newInstance
 * packs the mode flags into arguments, onCreateView unpacks them, wires the adapter and may fire
 * the first load, and later loads come from visibility changes, onSearch, or pull gestures routed
 * through onLoad into getData. All of these share the one list backing the adapter, and the
 * hadLoadData and searchTitle fields, to decide whether a fetch is needed.
 */
package com.example.kstxservice.ui.fragment.found20190827;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.txsgeventsadapter.TXSGEventsAdapterRecyListAdapter;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.TXSGEventsDetailsActivity;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.FoundFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class PublicTXSGEventsListFragment extends MyBaseFragment {
    private PullLoadMoreRecyclerView recycler;
    private TXSGEventsAdapterRecyListAdapter adapter;
    private List<TXSGEventsDetailsEntity> list;
    int index;
    /**
     * When false, onCreateView does no load of its own, and the first fetch waits for
     * onVisibleLoad or a search.
     */
    private boolean isNeedLoadData = true;
    private boolean isSearchMode = false;
    private boolean isActivity = false;
    int sourcelimitStart = 0;
    private String searchTitle;
    private ImageButton add;
    private EditText searchET;

    private int searchLimitStart = 0;

    /**
     * Becomes true only after a request returns a non-empty page, so an empty or failed first
     * fetch lets onVisibleLoad try again.
     */
    private boolean hadLoadData = false;
    /**
     * Stays false during the fetch started in onCreateView, so that request shows no progress
     * dialog; every later request shows one.
     */
    private boolean isFirstGetData = false;

    /**
     * Flags travel through the arguments Bundle so they are restored when the system recreates the
     * fragment; onCreateView reads them back under the same keys.
     */
    public static PublicTXSGEventsListFragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode, boolean isActivity) {
        PublicTXSGEventsListFragment newFragment = new PublicTXSGEventsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        bundle.putBoolean("isSearchMode", isSearchMode);
        bundle.putBoolean("isActivity", isActivity);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_txsg_events_mine_create, null);
        recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);

        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode = bundle.getBoolean("isSearchMode");
        isActivity = bundle.getBoolean("isActivity");
        list = new ArrayList<>();

        // The search box belongs to the host activity layout, not this fragment's view, so it is
        // null when the host has no such view; onVisibleLoad handles that.
        searchET = (EditText) getMyActivity().findViewById(R.id.search_title);
        add = (ImageButton) view.findViewById(R.id.add);
        add.setVisibility(View.GONE);

        setRecyclerViewAdapter();

        //把当前fragment的类名和index缓存起来
        FoundFragment.aliveFragment.put(PublicTXSGEventsListFragment.class.getSimpleName(), index);

        // Runs before isFirstGetData is set, which is why this first request is silent.
        if (isNeedLoadData && !hadLoadData) {
            getData(true, sourcelimitStart, 20, true, false);
        }
        isFirstGetData = true;

        addListener();
        return view;
    }

    private void addListener() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void onVisibleLoad() {
        // A missing search box counts as an empty title, which in search mode never triggers a
        // search.
        String currentTitle;
        if (searchET == null) {
            currentTitle = "";
        } else {
            currentTitle = searchET.getText().toString().trim();
        }
        //搜索模式下标题变化才重新搜索，否则未加载过才加载
        if (getActivity() != null) {
            // In search mode a new request is sent only when the box holds a non-empty title that
            // differs from the last one searched, e.g. "a" then "a" again sends nothing. Outside
            // search mode the list loads once until a page arrives.
            if (isSearchMode) {
                if (!StrUtil.isEmpty(currentTitle) && !currentTitle.equals(searchTitle)) {
                    searchTitle = currentTitle;
                    searchLimitStart = 0;
                    getData(true, 0, 20, false, true);
                }
            } else {
                if (!hadLoadData) {
                    getData(true, sourcelimitStart, 20, true, false);
                }
            }
        }
    }

    private void setRecyclerViewAdapter() {
        recycler.setGridLayout(1);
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
        adapter = new TXSGEventsAdapterRecyListAdapter(getActivity(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // The clicked entity is passed whole to the details screen, with the flag marking
                // it as a public event.
                TXSGEventsDetailsEntity entity = list.get(postion);
                Intent intent = new Intent(getMyContext(), TXSGEventsDetailsActivity.class);
                intent.putExtra("ispublic", true);
                intent.putExtra("type", "");
                intent.putExtra("data", entity);
                myStartActivity(intent);
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * The offset actually sent is "0" for a clearing load and list.size() otherwise, e.g. with 20
     * items shown a load-more asks for rows from 20, limit 20.
     */
    public void getData(final boolean isNeedClearData, final int limitStart, final int refreshLimit, boolean needAddSourceLimit, boolean needAddSearchLimit) {
        // In search mode an empty title sends no request; the pull indicator is still stopped so
        // the list does not stay stuck refreshing.
        if (isSearchMode && StrUtil.isEmpty(searchTitle)) {
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
        } else {
            new MyRequest("http://www.app.example/appTxsgEvents/selectFindEventsList", HttpMethod.POST, getActivity())
                    .setNeedProgressDialog(isFirstGetData)
                    .setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
                    .setProgressMsg("获取数据中..")

                    .addStringParameter("limit", String.valueOf(refreshLimit))
                    .addStringParameter("limitStart", isNeedClearData ? "0" : String.valueOf(list.size()))
                    .addStringParameter("txsg_events_name", searchTitle)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            JSONObject obj = JSONObject.parseObject(arg0);
                            if (obj.getBooleanValue("result")) {
                                List<TXSGEventsDetailsEntity> listResult = JSON.parseArray(obj.getString("data"), TXSGEventsDetailsEntity.class);
                                if (listResult != null && listResult.size() > 0) {
                                    // Clearing only here, after a non-empty page arrives, means a
                                    // refresh that returns nothing leaves the old items on screen.
                                    if (isNeedClearData) {
                                        list.clear();
                                    }
                                    list.addAll(listResult);
                                    adapter.notifyDataSetChanged();

                                    hadLoadData = true;
                                } else if (listResult == null || listResult.size() == 0) {
                                    showToastShortTime("暂无数据");
                                }
                            } else {
                                showToastShortTime("获取失败，可下拉刷新再次获取");
                            }
                        }

                        @Override
                        public void onError(Throwable arg0, boolean arg1) {
                            super.onError(arg0, arg1);
                            showToastShortTime("获取失败，可下拉刷新再次获取");
                        }

                        @Override
                        public void onFinished() {
                            // onFinished runs after both success and error, so the refresh or
                            // load-more spinner is always stopped here.
                            super.onFinished();
                            recycler.setPullLoadMoreCompleted();
                        }
                    });
        }
    }

    @Override
    public void onSearch(String str) {
        // An empty string clears the filter and reloads from offset 0; outside search mode that
        // lists unfiltered events, while in search mode getData stops at the empty-title prompt.
        searchTitle = str;
        if (StrUtil.isEmpty(searchTitle)) {
            getData(true, 0, 20, false, false);
        } else {
            searchLimitStart = 0;
            getData(true, 0, 20, false, true);
        }
    }

    @Override
    public void addItemObject(Object o) {
        // Non-entity objects are ignored; a new entity goes to the top so it appears first without
        // refetching.
        if (o instanceof TXSGEventsDetailsEntity) {
            TXSGEventsDetailsEntity result = (TXSGEventsDetailsEntity) o;
            if (result != null && list != null) {
                list.add(0, result);
                adapter.notifyItemInserted(0);
            }
        }
    }

    /**
     * 加载更多或下拉刷新获取数据
     */
    private void onLoad(boolean isLoadMore) {
        // Pull-down always reloads from offset 0 and replaces the list; load-more appends, its
        // offset taken from the current list size inside getData, with or without a search title.
        if (StrUtil.isEmpty(searchTitle)) {
            if (isLoadMore) {
                getData(false, sourcelimitStart, 20, true, false);
            } else {
                getData(true, 0, 20, false, false);
            }
        } else {
            if (isLoadMore) {
                getData(false, searchLimitStart, 20, false, true);
            } else {
                getData(true, 0, 20, false, false);
            }
        }
    }

}
