/*
 * Shows a pageable, searchable feed of public photo albums using the same browsing and search
 * paging scheme. Gestures go through onLoad into getData, which fetches a page over GET and, on a
 * non-empty reply, may clear the list, advance one of two offsets by 20 and append the rows.
 * Choosing an album first fetches its full detail by id, and the album screen opens only when that
 * reply carries a usable record. The first load from onCreateView shows no progress dialog. When
 * the fragment becomes visible in browsing mode, it loads a first page if none has arrived yet.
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
import com.example.kstxservice.adapter.main20190515Adapters.PublicPhotoRecyListAdapter;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.PhotoAlbumDetailActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.FoundFragment;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

public class PhotoFragment extends MyBaseFragment {
    private PullLoadMoreRecyclerView recycler;
    private List<PhotosHistorieseEntity> photoList;
    private PublicPhotoRecyListAdapter adapter;
    private EditText searchET;
    /**
     * When empty, onLoad pages the browsing list; in search mode getData refuses to send a request
     * without it.
     */
    private String searchTitle;
    private boolean isNeedLoadData = true;
    private boolean isSearchMode = false;
    /**
     * Set only after a successful non-empty page; onVisibleLoad uses it to load at most until that
     * first page arrives in browsing mode.
     */
    private boolean hadLoadData = false;
    /**
     * Read from the arguments and recorded in FoundFragment.aliveFragment under this class's
     * simple name.
     */
    int index;

    /**
     * Browsing offset, the limitStart of the next load-more page. It advances by 20 only after a
     * non-empty page whose request asked for it.
     */
    int sourcelimitStart = 0;
    /**
     * Search offset with the same rules; every new term resets it to 0.
     */
    private int searchLimitStart= 0;
    /**
     * False while onCreateView starts its load, so that request shows no progress dialog; set true
     * right after, so every later list request shows one.
     */
    private boolean isFirstGetData = false;

    /**
     * onCreateView reads these three keys back; a fragment built without them gets index 0 and
     * both flags false.
     */
    public static PhotoFragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode) {
        PhotoFragment newFragment = new PhotoFragment();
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
        View view = inflater.inflate(R.layout.fragment_main20190510_home_photo, null);
        recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode = bundle.getBoolean("isSearchMode");
        // The search box is looked up on the host activity, not in this layout, and may be null.
        searchET = getMyActivity().findViewById(R.id.search_title);
        photoList = new ArrayList<>();
        setRecyclerViewAdapter();

        FoundFragment.aliveFragment.put(PhotoFragment.class.getSimpleName(), index);
        if(isNeedLoadData){
            // Loads 20 rows at the browsing offset, replacing the list; a non-empty reply moves
            // the offset by 20 and sets hadLoadData.
            getData(true, sourcelimitStart, 20, true,false);
        }
        isFirstGetData = true;
        return view;
    }

    /**
     * Does nothing while detached from an activity. In search mode, a new non-empty term from the
     * search box restarts search paging. In browsing mode, a load of 20 rows at the browsing
     * offset runs until a non-empty page has arrived, so a fragment created with isNeedLoadData
     * false fetches rows 0–19 on its first visit.
     */
    @Override
    protected void onVisibleLoad() {
        String currentTitle;
        if (searchET == null) {
            currentTitle = "";
        }else{
            currentTitle = searchET.getText().toString().trim();
        }
        if (getActivity() != null) {
            if (isSearchMode) {
                if(!StrUtil.isEmpty(currentTitle) && !currentTitle.equals(searchTitle)){
                    searchTitle = currentTitle;
                    searchLimitStart=0;
                    getData(true, 0, 20,false,true);
                }
            }else{
                if(!hadLoadData){
                    getData(true, sourcelimitStart, 20, true,false);
                }
            }
        }
    }

    private void setRecyclerViewAdapter() {
        recycler.setStaggeredGridLayout(1);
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
        adapter = new PublicPhotoRecyListAdapter(getActivity(), photoList);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // The tapped row is not opened directly: its galary_id drives a detail request,
                // and the screen opens from that reply.
                PhotosHistorieseEntity entity = adapter.getItem(postion);
                getPhotosHistorieseData(entity.getGalary_id());
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * 获取相册信息数据
     */
    public void getPhotosHistorieseData(String id) {
        // The account id is sent as empty when DataCache has no user.
        new MyRequest("https://www.app-server.example/appgalary/selectGalaryBeanDetail", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("相册获取失败")
                .addStringParameter("galary_id", id)
                .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()) == null ? "" : DataCache.getUser(getMyContext()).getSys_account_id())
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String json) {
                        JSONObject obj = JSONObject.parseObject(json);
                        if (obj.getBooleanValue("result")) {
                            PhotosHistorieseEntity result = JSON.parseObject(obj.getString("data"), PhotosHistorieseEntity.class);
                            // The album screen opens only for a record with a non-empty galary_id.
                            // The full parsed record is passed as a Parcelable under
                            // "PhotosHistorieseEntity", with the title and the public flag as
                            // plain extras.
                            if (result != null  && !StrUtil.isEmpty(result.getGalary_id())) {
                                Intent intent = new Intent(getActivity(), PhotoAlbumDetailActivity.class);
                                intent.putExtra("title", result.getGalary_title());
                                Bundle mBundle  = new Bundle();
                                mBundle.putParcelable("PhotosHistorieseEntity", result);
                                intent.putExtras(mBundle);
                                intent.putExtra("ispublic",true);
                                getActivity().startActivity( intent );
                            } else {
                                MyToast.makeText(getActivity(), "数据有误", Toast.LENGTH_SHORT);
                            }
                        } else {
                            MyToast.makeText(getActivity(), "数据有误", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isFromCallback) {
                        // Failures only reach the base callback; no toast is added here.
                        super.onError(ex, isFromCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * 获取数据
     * @param isNeedClearData 是否清空原有数据
     * @param limitStart limitStart
     * @param refreshLimit refreshLimit
     * @param needAddSourceLimit  是否需要更新SourceLimitStart
     * @param needAddSearchLimit  是否需要更新SearchLimitStart
     */
    public void getData(final boolean isNeedClearData, int limitStart, int refreshLimit, final boolean needAddSourceLimit, final boolean needAddSearchLimit) {
        // A search-mode fragment with no term sends nothing and stops the pull indicator itself,
        // since no onFinished will follow.
        if (isSearchMode && StrUtil.isEmpty(searchTitle)) {
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
            return;
        }
        // Pages are fetched over GET, with the term as the title filter and the cached user id.
        new MyRequest("https://www.app-server.example/appgalary/publicgalary", HttpMethod.GET, getActivity())
                .setNeedProgressDialog(isFirstGetData)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("相册获取失败")
                .addStringParameter("limit", String.valueOf(refreshLimit))
                .addStringParameter("limitStart", String.valueOf(limitStart))
                .addStringParameter("galary_title", searchTitle)
                .addStringParameter("sys_account_id", DataCache.getUserID(getMyContext()))
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String json) {
                        JSONObject obj = JSONObject.parseObject(json);
                        if (obj.getBooleanValue("result")) {
                            List<PhotosHistorieseEntity> listResult = JSON.parseArray(obj.getString("data"), PhotosHistorieseEntity.class);
                            if (listResult != null && listResult.size() > 0) {
                                // Old rows are dropped only once new rows have arrived, so a
                                // failed refresh keeps what was shown.
                                if (isNeedClearData) {
                                    photoList.clear();
                                }
                                // Offsets move by a fixed 20 whatever the row count returned.
                                if (needAddSourceLimit) {
                                    addSourceLoadMore();
                                }
                                if (needAddSearchLimit) {
                                    addSearchLoadMore();
                                }
                                photoList.addAll(listResult);
                                adapter.notifyDataSetChanged();
                                if (photoList.size() > 150) {
                                    // Only a new view, through setRecyclerViewAdapter, turns it
                                    // back on.
                                    recycler.setPullRefreshEnable(false);
                                }
                                hadLoadData = true;
                            } else {
                                // An empty successful reply to a clearing request empties the
                                // list, for example a search with no matches.
                                if (isNeedClearData) {
                                    photoList.clear();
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
                        // Runs after both success and error, so the gesture indicator always
                        // stops.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * An empty keyword refetches rows 0 up to the browsing offset without moving it, so offset 40
     * gives limit 40. A non-empty keyword restarts search paging with its first 20 rows.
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
        // Only albums whose shared_flg is "0" are added. The list is re-sorted by the entity's
        // natural order and redrawn even when nothing was added.
        if (item instanceof PhotosHistorieseEntity) {
            PhotosHistorieseEntity result = (PhotosHistorieseEntity)item ;
            if (result != null && "0".equals(result.getShared_flg())) {
                photoList.add(result);
            }
        }
        Collections.sort(photoList);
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
     * Load-more appends 20 rows at the current mode's offset. Refresh replaces the list with rows
     * 0 up to that offset without moving either offset, or loads the first 20 rows and advances
     * the offset while it is still 0.
     */
    private void onLoad(boolean isLoadMore){
        if(StrUtil.isEmpty(searchTitle)){
            if (isLoadMore) {
                getData(false, sourcelimitStart, 20, true,false);
            } else if (sourcelimitStart == 0) {
                getData(true, 0, 20, true,false);
            } else {
                getData(true, 0, sourcelimitStart, false,false);
            }
        }else{
            if (isLoadMore) {
                getData(false, searchLimitStart, 20,false,true);
            } else if (searchLimitStart == 0) {
                getData(true, 0, 20,false,true);
            } else {
                // This refresh leaves the search offset where it is: with offset 40 it reloads
                // rows 0–39, and the next load-more still starts at 40.
                getData(true, 0, searchLimitStart, false,false);
            }
        }
    }
}
