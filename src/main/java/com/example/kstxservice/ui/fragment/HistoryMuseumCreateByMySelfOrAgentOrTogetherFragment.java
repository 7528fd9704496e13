/*
 * Shows a two-column, pull-to-refresh grid of history museums for the current user, filtered by
 * one creation type (own, agent or joint) given through the fragment arguments. newInstance packs
 * the settings, onCreateView reads them back and builds the grid, and getData pages results from
 * the server into the shared list that the adapter draws. Data loads on creation if allowed, or
 * later through onVisibleLoad, and paging relies on the limitStart offset that getData keeps. Add,
 * edit and delete events from elsewhere patch the list in place, but only when the item belongs to
 * this tab's creation type.
 */
package com.example.kstxservice.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.MyHistoryMuseumListAdapter;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.GridSpacingItemDecoration;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.ListUtil;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

public class HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment extends MyBaseFragment {
    private PullLoadMoreRecyclerView recycler;

    private MyHistoryMuseumListAdapter adapter;

    /**
     * Backing data for the adapter; the instance made in setRecyclerViewAdapter is the one the
     * adapter holds, so every change here needs a notify call to show.
     */
    private List<HistoryMuseumEntity> list;



    //页面序号，以及数据库加载数据的起始位置
    int index, limitStart;


    private ImageButton add;

    //从父页面传进来的一些属性
    //是否需要加载数据
    private boolean isNeedLoadData = true;
    //是否是搜索页
    private boolean isSearchMode = false;
    //是否是搜索页的二级页面
    private boolean isActivity = false;
    //是否已经加载过数据
    private boolean hadLoadData = false;
    //创建的种类，自己创建、代理创建或者联合创建
    private int type = HistoryMuseumEntity.CREATE_BY_MYSELF;

    private EditText searchET;

    private String searchTitle;

    private OnItemClickCallBackI onItemClickCallBackI;

    /**
     * Starts false, so the request made during onCreateView runs without a progress dialog, and is
     * set true straight after, so later requests show one.
     */
    private boolean isFirstGetData = false;

    /**
     * The Bundle keys used here must match the ones onCreateView reads; type falls back to
     * CREATE_BY_MYSELF there if it is absent.
     */
    public static HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment newInstance(
            int index, boolean isNeedLoadData, boolean isSearchMode, boolean isActivity,
                                                                                                                   int type) {
        HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment newFragment = new HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        bundle.putBoolean("isSearchMode", isSearchMode);
        bundle.putBoolean("isActivity", isActivity);
        bundle.putInt("type", type);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_museum_create_myself_agent_together, null);

        recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);

        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode = bundle.getBoolean("isSearchMode");
        isActivity = bundle.getBoolean("isActivity");
        type = bundle.getInt("type", HistoryMuseumEntity.CREATE_BY_MYSELF);

        list = new ArrayList<>();

        // The search box is looked up in the host activity's view tree, not in this fragment's
        // view, so it is null when the activity layout has no such view.
        searchET = (EditText) getMyActivity().findViewById(R.id.search_title);

        setRecyclerViewAdapter();

        // Loads at once only when the parent allows it; otherwise the first load waits for
        // onVisibleLoad.
        if (isNeedLoadData && !hadLoadData) {
            getData(false);
        }
        isFirstGetData = true;
        addListener();
        return view;
    }

    private void addListener() {

    }


    /**
     * In search mode a reload happens only for a non-empty title that differs from the last one
     * searched, so showing the page again with the same text sends no new request. Outside search
     * mode the page loads once, until hadLoadData is set.
     */
    @Override
    protected void onVisibleLoad() {
        String currentTitle;
        if (searchET == null) {
            currentTitle = "";
        }
        else {
            currentTitle = searchET.getText().toString().trim();
        }
        if (getActivity() != null) {
            if (isSearchMode) {
                if (!StrUtil.isEmpty(currentTitle) && !currentTitle.equals(searchTitle)) {
                    searchTitle = currentTitle;
                    getData(false);
                }
            }
            else {
                if (!hadLoadData) {
                    getData(false);
                }
            }
        }

    }

    private void setRecyclerViewAdapter() {
        // Two columns with 14dp spacing; the third argument to the spacing decoration is passed as
        // true.
        recycler.setGridLayout(2);
        recycler.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtil.dp2px(14.0F, getMyContext()), true));
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }

            @Override
            public void onLoadMore() {
                getData(true);
            }
        });
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        // Replaces the list made in onCreateView, so the adapter and the fragment share this one
        // instance.
        list = new ArrayList<>();

        adapter = new MyHistoryMuseumListAdapter(getMyActivity(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                if (onItemClickCallBackI != null) {
                    // The click position indexes straight into the shared list, which is why it
                    // must stay in step with the adapter.
                    onItemClickCallBackI.callFirstBack(HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment.this.list.get(postion));
                }
            }
        });

        recycler.setAdapter(adapter);
    }


    public void setOnItemClickCallBackI(OnItemClickCallBackI onItemClickCallBackI) {
        this.onItemClickCallBackI = onItemClickCallBackI;
    }

    /**
     * Refresh (isLoadMore false) asks for offset 0, and load-more asks from limitStart, 20 items
     * per page. Search mode with no title ends the loading indicator and shows a toast instead of
     * sending a request.
     */
    public void getData(final boolean isLoadMore) {
        if (isSearchMode && StrUtil.isEmpty(searchTitle)) {
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
            return;
        }

        // When DataCache.userIsNullJump returns true no request is sent, and the pull indicator is
        // not reset by this path.
        if (DataCache.userIsNullJump(getMyContext(), true)) {
            return;
        }

        new MyRequest("http://www.app-host.example/appUserOfficialHistory/selectUserOfficialHistoryList", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(isFirstGetData)
                .setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
                .setProgressMsg("获取数据中..")
                .addStringParameter("limit", String.valueOf(20))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(limitStart) : "0")
                .addStringParameter("sys_account_id", DataCache.getUserID(getMyContext()))
                .addStringParameter("create_type", HistoryMuseumEntity.getCreateTypeStr(type))
                .addStringParameter("official_history_name", searchTitle)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        if (sre.isResult()) {
                            // An empty or null page shows a toast and leaves the list, limitStart
                            // and hadLoadData unchanged, so a refresh that returns nothing keeps
                            // the old rows.
                            List<HistoryMuseumEntity> listResult = JSON.parseArray(sre.getData(), HistoryMuseumEntity.class);
                            if (listResult != null && listResult.size() > 0) {
                                if (!isLoadMore) {
                                    HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment.this.list.clear();
                                    HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment.this.list.addAll(listResult);
                                    adapter.notifyDataSetChanged();
                                    // For example, a first page of 20 sets limitStart to 20, and a
                                    // later load-more page of 13 makes it 33.
                                    limitStart = listResult.size();
                                }
                                else {
                                    HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment.this.list.addAll(listResult);
                                    // Rows are de-duplicated by the official history id field and
                                    // then sorted by the entity's natural order. limitStart still
                                    // grows by the raw page size, counted before duplicates are
                                    // removed.
                                    ListUtil.removeDuplicateAndSetValue(list,
                                            HistoryMuseumEntity.getOfficial_history_idStrName());
                                    Collections.sort(list);
                                    adapter.notifyDataSetChanged();
                                    limitStart += listResult.size();
                                }
                                hadLoadData = true;
                            }
                            else {
                                showToastShortTime("暂无数据");
                            }
                        }
                        else {
                            showToastShortTime("获取失败，可下拉刷新再次获取");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isCallback) {
                        super.onError(throwable, isCallback);
                        showToastShortTime("获取失败，可下拉刷新再次获取");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after success or error, so the pull or load-more spinner always
                        // stops once a request has been sent.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    public void onSearch(String text) {
        this.searchTitle = text;
        // Any text reloads from 0; an empty search in search mode just shows the prompt toast.
        getData(false);
    }

    /**
     * 被添加数据
     */
    @Override
    public void addItemObject(Object o) {
        // Inserts the new museum at the top only if it fits this tab: on the own tab, a non-joint
        // museum owned by the current user; on the agent tab, one whose agent phone matches the
        // user's phone; on the joint tab, any joint museum. Anything else is ignored.
        if (o instanceof HistoryMuseumEntity) {
            HistoryMuseumEntity result = (HistoryMuseumEntity) o;
            if (result == null || StrUtil.isEmpty(result.getOfficial_history_id()) || this.list == null) {
                return;
            }
            //不是联合建立的展馆，由自己建立，并且当前页面是自己建立的展馆
            if (result.getCreateTypeInt() != HistoryMuseumEntity.CREATE_BY_TOGETHER &&
                    getUserID().equals(result.getSys_account_id()) && type == HistoryMuseumEntity.CREATE_BY_MYSELF) {
                addAndSmoothMoveFirstItem(result);
            }
            else if (!StrUtil.isEmpty(result.getConstruction_agent_phone()) &&
                    getUserPhone().equals(result.getConstruction_agent_phone()) && type == HistoryMuseumEntity.CREATE_BY_AGENT) {
                addAndSmoothMoveFirstItem(result);
            }
            else if (type == HistoryMuseumEntity.CREATE_BY_TOGETHER && result.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER) {
                addAndSmoothMoveFirstItem(result);
            }
        }
    }

    /**
     * Puts the item at index 0 without sorting, then scrolls the grid to it.
     */
    private void addAndSmoothMoveFirstItem(HistoryMuseumEntity result) {
        list.add(0, result);
        adapter.notifyDataSetChanged();
        smoothMoveToPosition(recycler.getRecyclerView(), 0);
    }


    /**
     * 编辑了数据
     */
    @Override
    public void onEdit(Object o) {
        // With no user the edit is dropped after a toast, because the ownership checks below need
        // the user's id and phone.
        if (userIsNull(false)) {
            showToastShortTime("数据有误，请重新登录后再进入此页面");
            return;
        }
        if (o instanceof HistoryMuseumEntity) {
            HistoryMuseumEntity result = (HistoryMuseumEntity) o;
            if (result == null || StrUtil.isEmpty(result.getOfficial_history_id()) || this.list == null) {
                return;
            }
            // Finds any row with the same official history id; only the first match is removed.
            int needRemovePosition = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getOfficial_history_id().equals(result.getOfficial_history_id())) {
                    needRemovePosition = i;
                    break;
                }
            }
            if (needRemovePosition != -1) {
                list.remove(needRemovePosition);
                adapter.notifyItemRemoved(needRemovePosition);
            }
            // The edited item is added back only if it still fits this tab, by the same rules as
            // addItemObject, so an edit that changes ownership or creation type just removes it
            // from this list. When it is added back, the list is re-sorted and the grid scrolls to
            // its new index.
            if (result.getCreateTypeInt() != HistoryMuseumEntity.CREATE_BY_TOGETHER &&
                    getUserID().equals(result.getSys_account_id()) && type == HistoryMuseumEntity.CREATE_BY_MYSELF) {
                list.add(result);
                Collections.sort(list);
                adapter.notifyDataSetChanged();
                smoothMoveToPosition(recycler.getRecyclerView(), list.indexOf(result));
            }
            else if (!StrUtil.isEmpty(result.getConstruction_agent_phone()) &&
                    getUserPhone().equals(result.getConstruction_agent_phone()) && type == HistoryMuseumEntity.CREATE_BY_AGENT) {
                list.add(result);
                Collections.sort(list);
                adapter.notifyDataSetChanged();
                smoothMoveToPosition(recycler.getRecyclerView(), list.indexOf(result));
            }
            else if (type == HistoryMuseumEntity.CREATE_BY_TOGETHER && result.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER) {
                list.add(result);
                Collections.sort(list);
                adapter.notifyDataSetChanged();
                smoothMoveToPosition(recycler.getRecyclerView(), list.indexOf(result));
            }
        }
    }

    /**
     * 删除数据
     */
    @Override
    public void onDelete(Object o) {
        if (o instanceof HistoryMuseumEntity) {
            HistoryMuseumEntity result = (HistoryMuseumEntity) o;
            // The agent tab ignores deletions, so items stay there until the next refresh.
            if (result == null || this.list == null || type == HistoryMuseumEntity.CREATE_BY_AGENT) {
                return;
            }

            int needRemovePosition = -1;
            // Matches by official history id, as onEdit does, and removes only the first row that
            // matches.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getOfficial_history_id().equals(result.getOfficial_history_id())) {
                    needRemovePosition = i;
                    break;
                }
            }
            if (needRemovePosition != -1) {
                list.remove(needRemovePosition);
                adapter.notifyItemRemoved(needRemovePosition);
            }
        }
    }
}
