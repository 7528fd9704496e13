/*
 * Shows a pull-to-refresh, load-more list of public family trees fetched page by page from the
 * server. The list is either a plain listing or filtered by a title typed into the host activity's
 * search box. getData is the single loader: each response may clear the list, then appends the
 * rows and may advance one of two offsets by 20, sourcelimitStart for the plain listing and
 * searchLimitStart for search. onLoad, onSearch and onVisibleLoad choose getData's arguments from
 * those offsets. Tapping a tree publishes its id and star to MyApplication and broadcasts a
 * refresh to the main activity.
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
import com.example.kstxservice.adapter.main20190515Adapters.PublicFamilyTreeRecyListAdapter;
import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.FoundFragment;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

public class FamilyTreeFragment extends MyBaseFragment  {
    private PullLoadMoreRecyclerView recycler;
    private PublicFamilyTreeRecyListAdapter adapter;
    private List<FamilyTreeEntity> familyTreeList;
    /**
     * Position from the arguments, recorded in FoundFragment.aliveFragment under this class's
     * simple name.
     */
    int index;
    private boolean isNeedLoadData=true;
    private boolean isSearchMode=false;
    /**
     * Offset of the next plain-list page, also taken as the number of rows the plain list holds.
     * It grows by a fixed 20 after each non-empty response that asks for it, never by the actual
     * row count.
     */
    int sourcelimitStart = 0;
    private int searchLimitStart = 0;
    /**
     * Title last used as the search filter. Requests are refused in search mode while it is empty,
     * and it is sent as the title parameter in every mode.
     */
    private String searchTitle;
    private EditText searchET;
    /**
     * Set once any response reports result true, even one with no rows; until then onVisibleLoad
     * retries the plain-list load.
     */
    private boolean hadLoadData = false;
    /**
     * False while the request from onCreateView is being built, so that first request runs without
     * a progress dialog; every later request shows one.
     */
    private boolean isFirstGetData = false;

    /**
     * Packs the arguments that onCreateView reads back; the three keys must match the ones read
     * there.
     */
    public static FamilyTreeFragment newInstance(int position, boolean isNeedLoadData, boolean isSearchMode) {
        FamilyTreeFragment newFragment = new FamilyTreeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        bundle.putBoolean("isNeedLoadData",isNeedLoadData);
        bundle.putBoolean("isSearchMode",isSearchMode);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main20190510_home_ebook, null);
        recycler = (PullLoadMoreRecyclerView)view.findViewById(R.id.recycler);
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode = bundle.getBoolean("isSearchMode");
        // Looked up in the host activity, not in this fragment's view, so it is null when the
        // activity has no search_title view; onVisibleLoad treats null as an empty title.
        searchET = getMyActivity().findViewById(R.id.search_title);
        familyTreeList = new ArrayList<>();
        setRecyclerViewAdapter();
        FoundFragment.aliveFragment.put(FamilyTreeFragment.class.getSimpleName(), index);
        if (isNeedLoadData)
            getData(true, sourcelimitStart, 20, true, false);
        // Flipped only after the first getData call has built its request, so that call alone
        // skips the progress dialog.
        isFirstGetData = true;
        return view;
    }


    @Override
    protected void onVisibleLoad() {
        String currentTitle = searchET == null ? "" : searchET.getText().toString().trim();
        if (getActivity() != null) {
            if (isSearchMode) {
                // Search mode reloads only when the box holds a new, non-empty title; retyping the
                // same title or clearing the box keeps the current results. The offset restarts at
                // 0 and the response advances it to 20 for the next load-more.
                if (!StrUtil.isEmpty(currentTitle) && !currentTitle.equals(searchTitle)) {
                    searchTitle = currentTitle;
                    searchLimitStart = 0;
                    getData(true, 0,20,false,true);
                }
            }else {
                //加载出最新的列表
                if (!hadLoadData)
                    getData(true,sourcelimitStart, 20,true,false);
            }
        }
    }

    //设置recyclerview
    private void setRecyclerViewAdapter() {
        // A one-column grid, i.e. a plain list; pull-down refresh and push-up load-more both go
        // through onLoad.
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
        adapter = new PublicFamilyTreeRecyListAdapter(getActivity(), familyTreeList);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // The chosen tree is handed over through static fields on MyApplication, and the
                // broadcast action is the main activity's simple class name, so only a receiver
                // registered for that action picks it up. In search mode the host activity is then
                // finished and the soft keyboard hidden.
                FamilyTreeEntity familyTreeEntity = adapter.getItem(postion);
                MyApplication.FamilyTreeNeedRefresh = true;
                MyApplication.familyTreeId = familyTreeEntity.getId();
                MyApplication.star = familyTreeEntity.getStar();
                Intent intentMain = new Intent();
                intentMain.putExtra("need_refresh", true);
                intentMain.putExtra("is_familytreesetdata_and_checked", true);
                intentMain.setAction(Main20190510Activity.class.getSimpleName());
                getActivity().sendBroadcast(intentMain);
                if (isSearchMode) {
                    getMyActivity().finish();
                    ScreenUtil.hintKbTwo(getMyActivity());
                }
            }
        });
        recycler.setAdapter(adapter);
    }



    //获取公开的家谱
    public void getData(final boolean isNeedClearData,final int limitStart,final int refreshLimit,final boolean needAddSourceLimit,final boolean needAddSearchLimit){
        // Requests are refused only in search mode with an empty title; the refusal still ends the
        // pull animation so the list does not stay in its loading state.
        if(!isSearchMode||!StrUtil.isEmpty(searchTitle)) {
            UserEntity user = DataCache.getUser(getActivity());
            MyRequest mRequest = new MyRequest("http://www.app-host.example/appfamily/publicfamily", HttpMethod.POST, getActivity());
            // account_id is sent as null when no user is cached or the cached user has no account
            // id.
            mRequest.setNeedProgressDialog(isFirstGetData).setOtherErrorShowMsg("家谱信息获取失败")
                    .setProgressMsg("获取数据中．．")
                    .addStringParameter("account_id", user == null || StrUtil.isEmpty(user.getSys_account_id()) ? null : user.getSys_account_id())
                    .addStringParameter("limit", String.valueOf(refreshLimit))
                    .addStringParameter("limitStart", String.valueOf(limitStart))
                    .addStringParameter("title", searchTitle)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            JSONObject obj = JSONObject.parseObject(response);
                            if (obj.getBooleanValue("result")) {
                                List<FamilyTreeEntity> listResult = JSON.parseArray(obj.getString("data"), FamilyTreeEntity.class);
                                if (listResult != null && listResult.size() > 0) {
                                    // Clearing comes before appending, so a refresh replaces the
                                    // list while a load-more appends after the rows already shown.
                                    // The offset step is fixed: a page of 7 rows still moves
                                    // sourcelimitStart from 20 to 40.
                                    if (isNeedClearData)
                                        familyTreeList.clear();
                                    if (needAddSourceLimit)
                                        addSourceLoadMore();
                                    if (needAddSearchLimit)
                                        addSearchLoadMore();
                                    familyTreeList.addAll(listResult);
                                    adapter.notifyDataSetChanged();
                                    //超过150条之后不再允许下拉刷新
                                    if(familyTreeList.size()>150){
                                        recycler.setPullRefreshEnable(false);
                                    }
                                }else{
                                    // An empty page clears the list only for a refresh; an empty
                                    // load-more leaves both the rows and the offset as they were.
                                    if (isNeedClearData) {
                                        familyTreeList.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    MyToast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT);
                                }
                                hadLoadData=true;
                            }else{
                                MyToast.makeText(getActivity(), "获取失败，可下拉刷新再次获取", Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean fromCallback) {
                            super.onError(throwable, fromCallback);
                            MyToast.makeText(getActivity(), "获取失败，可下拉刷新再次获取", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // Runs after both success and error, ending the pull or load-more
                            // animation.
                            recycler.setPullLoadMoreCompleted();
                        }
                    });
        }else {
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
        }
    }

    @Override
    public void onSearch(String keyWord) {
        // An empty keyword goes back to the plain list: it reloads from 0 with limit
        // sourcelimitStart and does not advance the offset, e.g. sourcelimitStart 40 brings back
        // the first 40 rows. In search mode getData refuses the empty keyword instead. A non-empty
        // keyword starts a fresh search page of 20.
        searchTitle = keyWord;
        if (StrUtil.isEmpty(searchTitle)){
            getData(true, 0,sourcelimitStart,false,false);
        }else {
            searchLimitStart = 0;
            getData(true, 0,20,false,true);

        }
    }

    @Override
    public void addItemObject(Object item) {
        if (item instanceof FamilyTreeEntity) {
            FamilyTreeEntity result = (FamilyTreeEntity) item;
            // Only trees whose shared flag is "0" are added. The whole list is still re-sorted by
            // FamilyTreeEntity's natural ordering and redrawn even when the item is rejected.
            if (result != null && "0".equals(result.getShared_flg())){
                familyTreeList.add(result);
            }
        }
        //对家谱进行排序
        Collections.sort(familyTreeList);
        adapter.notifyDataSetChanged();
    }


    /**
     * Called only from a non-empty getData response whose caller asked for the plain-list offset
     * to advance.
     */
    private void addSourceLoadMore() {
        sourcelimitStart += 20;
    }


    private void addSearchLoadMore() {
        searchLimitStart += 20;
    }


    /**
     * Picks the mode from searchTitle, not from isSearchMode. For the plain list, a load-more
     * fetches 20 rows at the current offset and advances it. A refresh reloads from 0 everything
     * paged in so far: sourcelimitStart 60 requests limit 60 and stays at 60, while at 0 it
     * requests 20 and advances to 20.
     */
    private void onLoad(boolean isLoadMore) {
        if (StrUtil.isEmpty(searchTitle)){
            if (isLoadMore)
                getData(false,sourcelimitStart, 20,true,false);
            else
                getData(true, 0,sourcelimitStart == 0 ? 20 : sourcelimitStart,sourcelimitStart == 0,false);
        }else {
            // A search refresh passes neither advance flag, so searchLimitStart stays at the count
            // already loaded; with nothing loaded yet it loads the first 20 and advances it.
            if (isLoadMore)
                getData(false,searchLimitStart, 20,false,true);
            else
                getData(true, 0, searchLimitStart == 0 ? 20 : searchLimitStart,false,searchLimitStart == 0);
        }
    }
}
