/*
 * Shows a pageable list of historiographer accounts from a remote endpoint, with separate paging
 * offsets for browsing and for searching by user name. onCreateView reads index and mode flags
 * from the arguments, wires the list, the item clicks and the assign button, may load page one,
 * and registers a broadcast receiver that can trigger a search. Refresh, load-more, visibility
 * changes, onSearch and the receiver all go through getData. When the reply is not empty, getData
 * replaces or extends the shared list and bumps the requested offset. Two click paths open the
 * museum creation screen, and both first require a stored user whose phone passes
 * StrUtil.isPhoneNumber.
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
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.found20190827Adapter.Found20190827HistoriographerFgmentAdapter;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.HistoriographerEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.CreateAndEditConstuctionHistoryMuseumActivity;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.FoundFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.HistoryMuseumFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

public class HistoriographerFragment extends MyBaseFragment {
    private PullLoadMoreRecyclerView recycler;
    private Found20190827HistoriographerFgmentAdapter adapter;
    private List<HistoriographerEntity> list;
    private LinearLayout assign_historiographer;
    private EditText searchET;
    private boolean isNeedLoadData = true;
    private boolean isSearchMode = false;
    private String searchTitle;
    /**
     * Next browse offset. It rises by 20 only after a non-empty page from a call that asked for
     * it, for example 0, 20, 40 after the first load and two load-mores.
     */
    int sourcelimitStart = 0;
    /**
     * Next search offset. It is reset to 0 on each new search title and otherwise moves like
     * sourcelimitStart.
     */
    private int searchLimitStart = 0;
    /**
     * Becomes true on the first non-empty reply, so onVisibleLoad stops requesting the browse list
     * after that.
     */
    private boolean hadLoadData = false;
    LabelBroadcastReceiver myBroadcastReceiver;

    /**
     * The bundle keys here must match the ones read in onCreateView.
     */
    public static HistoriographerFragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode) {
        HistoriographerFragment newFragment = new HistoriographerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        bundle.putBoolean("isSearchMode", isSearchMode);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * Must run after assign_historiographer has been looked up in onCreateView.
     */
    private void addListener(){
        /*指定史官建馆*/
        assign_historiographer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                // Continues only when userIsNullJump returns false, then also requires the stored
                // user's phone to pass StrUtil.isPhoneNumber; otherwise a toast is shown and
                // nothing opens.
                if(!DataCache.userIsNullJump(context,true)){
                    if(StrUtil.isPhoneNumber(DataCache.getUser(context).getPhone())){
                        // Opens the creation screen in non-edit mode without an id extra, unlike
                        // the entrust button, which also passes the agent id.
                        Intent intent = new Intent(getContext(), CreateAndEditConstuctionHistoryMuseumActivity.class);
                        intent.putExtra("isEdit",false);
                        getContext().startActivity(intent);
                    }else{
                        showToastShortTime("请先绑定正确的11位手机电话号码");
                    }
                }
            }
        });
    }

    int index = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main20190510_historiographer, null);
        recycler = view.findViewById(R.id.recycler);
        assign_historiographer = view.findViewById(R.id.assign_historiographer);
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode = bundle.getBoolean("isSearchMode");
        // The search box belongs to the host activity's layout, so it can be null; onVisibleLoad
        // treats null as empty text.
        searchET = getMyActivity().findViewById(R.id.search_title);
        list = new ArrayList<>();
        setRecyclerViewAdapter();
        if (isNeedLoadData) {
            getData(true, sourcelimitStart, 20, true, false);
        }
        // The assign button is hidden in search mode, so only the browse tab offers it.
        if(isSearchMode){
            assign_historiographer.setVisibility(View.GONE);
        }
        // Stores this tab's index under the same class-name string the receiver registers as its
        // action.
        FoundFragment.aliveFragment.put(HistoryMuseumFragment.class.getSimpleName(), index);
        registerMyBroadCast();
        addListener();
        return view;
    }

    @Override
    protected void onVisibleLoad() {
        // In search mode a request is sent only when the box holds non-empty text different from
        // searchTitle, so revisiting with the same query sends nothing. In browse mode page one is
        // fetched only while hadLoadData is false.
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
        // Both gestures start enabled; getData disables pull-down once the list holds more than
        // 150 entries.
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        adapter = new Found20190827HistoriographerFgmentAdapter(getContext(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the row straight from list, which is the same list the adapter displays.
                HistoriographerEntity entity = list.get(position);
                Intent intent = new Intent(getContext(), PersonalHomePageActivity.class);
                intent.putExtra("userID",entity.getSys_account_id());
                getContext().startActivity(intent);
            }
        });
        adapter.setEntrustBtnClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                Context context = getContext();
                // Same login and phone checks as the assign button, plus a check that the chosen
                // account is not the current user's.
                if(!DataCache.userIsNullJump(context,true)){
                    if(StrUtil.isPhoneNumber(DataCache.getUser(context).getPhone())){
                        HistoriographerEntity historiographerEntity = list.get(position);
                        // Compares the row's account id with the stored user id; a match shows a
                        // toast and returns before any screen opens.
                        if(historiographerEntity.getSys_account_id().equals(DataCache.getUserID(getContext()))){
                            showToastShortTime("不能委托自己建馆");
                            return;
                        }
                        Intent intent = new Intent(getContext(), CreateAndEditConstuctionHistoryMuseumActivity.class);
                        // The row's construction_agent_id is passed as id, so the creation screen
                        // knows which historiographer was chosen.
                        intent.putExtra("id",historiographerEntity.getConstruction_agent_id());
                        intent.putExtra("isEdit",false);
                        getContext().startActivity(intent);
                    }else{
                        showToastShortTime("请先绑定正确的11位手机电话号码");
                    }
                }
            }
        });
        recycler.setAdapter(adapter);
    }

    public void getData(final boolean isNeedClearData, final int limitStart, final int refreshLimit, boolean needAddSourceLimit, boolean needAddSearchLimit) {
        // With search mode on and no title, no request is made, and the pull indicator is stopped
        // here because no onFinished callback will follow.
        if (isSearchMode && StrUtil.isEmpty(searchTitle)) {
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
            return;
        }
        // The server pages with limitStart and limit and filters on username, which is sent as
        // searchTitle stands.
        new MyRequest("http://www.story-service.example/appHistoriographer/selectRecommendList", HttpMethod.GET, getActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("史官信息获取失败")
                .addStringParameter("limit", String.valueOf(refreshLimit))
                .addStringParameter("limitStart", String.valueOf(limitStart))
                .addStringParameter("username", this.searchTitle)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // A successful reply has a true result boolean and the historiographer
                        // array under data.
                        JSONObject obj = JSONObject.parseObject(result);
                        if (obj.getBooleanValue("result")) {
                            List<HistoriographerEntity> listResult = JSON.parseArray(obj.getString("data"), HistoriographerEntity.class);
                            if (listResult != null && listResult.size() > 0) {
                                // Clearing waits until a non-empty page is in hand, so a failed or
                                // empty reply leaves the current rows on screen.
                                if (isNeedClearData) {
                                    list.clear();
                                }
                                // Only a non-empty reply moves an offset, so an empty page can be
                                // requested again at the same offset.
                                if (needAddSourceLimit) {
                                    addSourceLoadMore();
                                }
                                if (needAddSearchLimit) {
                                    addSearchLoadMore();
                                }
                                list.addAll(listResult);
                                adapter.notifyDataSetChanged();
                                if (list.size() > 150) {
                                    recycler.setPullRefreshEnable(false);
                                }
                                hadLoadData = true;
                            } else {
                                showToastShortTime("暂无数据");
                            }
                        } else {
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
                        // Called after success and after error alike, so the refresh or load-more
                        // indicator always stops.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    public void onSearch(String title) {
        // An empty title reloads browse data from offset 0 with the current browse offset as the
        // limit and leaves that offset alone. A non-empty title restarts the search at offset 0.
        searchTitle = title;
        if (StrUtil.isEmpty(searchTitle)) {
            getData(true, 0, sourcelimitStart, false, false);
        } else {
            searchLimitStart = 0;
            getData(true, 0, 20, false, true);
        }
    }

    /*添加数据，刷新*/
    @Override
    public void addItemObject(Object o) {
        // Only a HistoriographerEntity gets past the check, and it is then cast to
        // HistoriographerEntity. The list is sorted on every call,
        // so HistoriographerEntity must be Comparable.
        if (o instanceof HistoriographerEntity) {
            HistoriographerEntity result = (HistoriographerEntity) o;
            if (result != null) {
                list.add(result);
            }
        }
        Collections.sort(list);
        adapter.notifyDataSetChanged();
    }

    private void addSourceLoadMore() {
        sourcelimitStart = sourcelimitStart + 20;
    }

    private void addSearchLoadMore() {
        searchLimitStart = searchLimitStart + 20;
    }

    private void onLoad(boolean isLoadMore) {
        // searchTitle picks between the two offsets. A browse refresh with sourcelimitStart 60
        // calls getData(true, 0, 60, false, false), which re-fetches the 60 rows already paged in
        // and keeps the offset. With 0 it fetches 20 rows and advances to 20. The search branch
        // follows the same pattern with searchLimitStart.
        if (StrUtil.isEmpty(searchTitle)) {
            if (isLoadMore) {
                getData(false, sourcelimitStart, 20, true, false);
            } else {
                getData(true, 0, sourcelimitStart == 0 ? 20 : sourcelimitStart, sourcelimitStart == 0, false);
            }
        } else {
            if (isLoadMore) {
                getData(false, searchLimitStart, 20, false, true);
            } else {
                getData(true, 0, searchLimitStart == 0 ? 20 : searchLimitStart, false, searchLimitStart == 0);
            }
        }
    }

    /**
     * A broadcast asking for both refresh and search runs a search with its title from offset 0
     * and keeps searchTitle, so later pulls continue the search.
     */
    public void registerMyBroadCast() {
        myBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Both extras default to false, so only a broadcast that sets both starts a
                // search.
                boolean isRefresh = intent.getBooleanExtra("need_refresh", false);
                boolean isNeedSearch = intent.getBooleanExtra("is_need_search", false);
                if (isRefresh && isNeedSearch) {
                    searchTitle = intent.getStringExtra("title");
                    searchLimitStart = 0;
                    getData(true, 0, 20, false, true);
                }
            }
        }, getContext());
        IntentFilter intentFilter = new IntentFilter();
        // The action string is the HistoryMuseumFragment simple name, matching the key written
        // into FoundFragment.aliveFragment.
        intentFilter.addAction(HistoryMuseumFragment.class.getSimpleName());
        getActivity().registerReceiver(myBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is unregistered when the view goes away and the field is set to null, so
        // the check in onDestroy finds null and does not unregister it a second time.
        if (myBroadcastReceiver != null) {
            getActivity().unregisterReceiver(myBroadcastReceiver);
            myBroadcastReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when onDestroyView has not already cleared the field.
        if (myBroadcastReceiver != null) {
            getActivity().unregisterReceiver(myBroadcastReceiver);
        }
    }
}
