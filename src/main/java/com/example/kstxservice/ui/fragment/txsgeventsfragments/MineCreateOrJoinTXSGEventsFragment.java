/*
 * Shows a paged, pull-to-refresh list of the signed-in user's events of one kind, chosen by the
 * type argument, and keeps it in step with broadcasts sent when an event is added, edited or
 * deleted. newInstance packs the settings into arguments, and onCreateView reads them back before
 * it builds the adapter, starts the first load and registers the receiver. getData is the single
 * fetch path, used by the first load, onVisibleLoad, refresh, load-more and onSearch. The list
 * field is shared by the adapter, the fetch callback and the broadcast receiver, which all edit it
 * in place and then notify the adapter.
 */
package com.example.kstxservice.ui.fragment.txsgeventsfragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.CreateAndEditTXSGEventsActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.TXSGEventsDetailsActivity;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.FoundFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 描   述：我的活动列表，创建的或参加的
 */


public class MineCreateOrJoinTXSGEventsFragment extends MyBaseFragment {

    /**
     * Backing list of the adapter; after onCreateView it is only changed in place, never replaced,
     * so the adapter keeps seeing every edit.
     */
    private List<TXSGEventsDetailsEntity> list;
    private PullLoadMoreRecyclerView recycler;
    private TXSGEventsAdapterRecyListAdapter adapter;
    private EditText searchET;
    private ImageButton add;
    /**
     * Stored in FoundFragment.aliveFragment under this class's simple name when the view is
     * created.
     */
    int index;
    /**
     * Sent as the event name filter; in search mode getData refuses to request while it is empty.
     */
    private String searchTitle;
    private boolean isNeedLoadData = true;
    private boolean isSearchMode = false;
    private boolean isActivity = false;
    /**
     * Set true only when a fetch returns at least one row; outside search mode, onVisibleLoad
     * keeps loading until then.
     */
    private boolean hadLoadData = false;
    private String type = "1";
    /**
     * The getData call made inside onCreateView sees false here, and every later call sees true;
     * the value is passed to setNeedProgressDialog.
     */
    private boolean isFirstGetData = false;

    /**
     * The bundle keys written here must match the ones read back in onCreateView.
     */
    public static MineCreateOrJoinTXSGEventsFragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode, boolean isActivity, String type) {
        MineCreateOrJoinTXSGEventsFragment newFragment = new MineCreateOrJoinTXSGEventsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        bundle.putBoolean("isSearchMode", isSearchMode);
        bundle.putBoolean("isActivity", isActivity);
        bundle.putString("type", type);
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
        type = bundle.getString("type");
        list = new ArrayList<>();
        hadLoadData = false;
        // Looked up in the host activity's views, not this fragment's, so it may be null;
        // onVisibleLoad treats null as an empty search.
        searchET = (EditText) getMyActivity().findViewById(R.id.search_title);
        add = (ImageButton) view.findViewById(R.id.add);
        // Join lists hide the create button; every other type shows it.
        if(type.equals(TXSGEventsDetailsEntity.type_join)){
            add.setVisibility(View.GONE);
        }else{
            add.setVisibility(View.VISIBLE);
        }
        setRecyclerViewAdapter();
        FoundFragment.aliveFragment.put(MineCreateOrJoinTXSGEventsFragment.class.getSimpleName(), index);
        // hadLoadData was just reset, so in practice this loads whenever the caller asked for
        // data.
        if (isNeedLoadData && !hadLoadData) {
            getData(false);
        }
        // Set after the first request is issued, so only that first call passes false for the
        // progress dialog.
        isFirstGetData = true;
        addListener();
        registerBroadCast();
        return view;
    }

    private void addListener() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the create screen in non-edit mode for this list's type; the new event
                // comes back through the isAdd broadcast handled below.
                Intent intent = new Intent(getMyContext(), CreateAndEditTXSGEventsActivity.class);
                intent.putExtra("title", "新建活动");
                intent.putExtra("isEdit", false);
                intent.putExtra("type", type);
                myStartActivity(intent);
            }
        });
    }

    /**
     * In search mode, a request is sent only when the box text is non-empty and differs from the
     * last searched term, e.g. searching the same word twice sends nothing the second time.
     * Outside search mode, it loads only until some data has arrived.
     */
    @Override
    protected void onVisibleLoad() {
        String currentTitle;
        if (searchET == null) {
            currentTitle = "";
        } else {
            currentTitle = searchET.getText().toString().trim();
        }
        if (getActivity() != null) {
            if (isSearchMode) {
                if (!StrUtil.isEmpty(currentTitle) && !currentTitle.equals(searchTitle)) {
                    searchTitle = currentTitle;
                    getData(false);
                }
            } else {
                if (!hadLoadData) {
                    getData(false);
                }
            }

        }
    }

    private void setRecyclerViewAdapter() {
        // One column, so the list reads as a plain vertical list.
        recycler.setGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh refetches from offset zero and replaces the rows.
                getData(false);
            }

            @Override
            public void onLoadMore() {
                // Load-more appends the next page after the rows already shown.
                getData(true);
            }
        });
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        adapter = new TXSGEventsAdapterRecyListAdapter(getActivity(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // The position indexes list directly, so list and adapter must never drift apart.
                TXSGEventsDetailsEntity entity = list.get(postion);
                Intent intent = new Intent(getMyContext(), TXSGEventsDetailsActivity.class);
                intent.putExtra("ispublic", false);
                intent.putExtra("type", type);
                intent.putExtra("data", entity);
                myStartActivity(intent);
            }
        });
        recycler.setAdapter(adapter);
    }

    public void getData(final boolean isLoadMore) {
        // In search mode with no term, the pull indicator is stopped here, because onFinished will
        // not run when no request is made.
        if (isSearchMode && StrUtil.isEmpty(searchTitle)) {
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
        } else {
            // The request is sent only when DataCache.userIsNullJump returns false.
            if (!DataCache.userIsNullJump(getMyContext(), true)) {
                // Page size is 20. A refresh starts at offset 0, while load-more uses the current
                // row count: with 40 rows shown, limitStart is 40 and the server is asked for rows
                // 40 to 59.
                MyRequest request = new MyRequest("http://www.app-service.example/appTxsgEvents/selectUserEventsList", HttpMethod.POST, getActivity())
                        .setNeedProgressDialog(isFirstGetData).setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
                        .setProgressMsg("获取数据中..")
                        .addStringParameter("limit", String.valueOf(20))
                        .addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
                        .addStringParameter("sys_account_id", DataCache.getUserID(getMyContext()))
                        .addStringParameter("type", type)
                        .addStringParameter("txsg_events_name", searchTitle);

                request.execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSONObject.parseObject(arg0);
                        // A false result flag is reported as a failure, the same way as a network
                        // error.
                        if (obj.getBooleanValue("result")) {
                            List<TXSGEventsDetailsEntity> listResult = JSON.parseArray(obj.getString("data"), TXSGEventsDetailsEntity.class);
                            // An empty page leaves the list untouched, so a refresh that returns
                            // nothing keeps the old rows on screen.
                            if (listResult != null && listResult.size() > 0) {
                                if (!isLoadMore) {
                                    list.clear();
                                    list.addAll(listResult);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // The start is captured before addAll so the range insert
                                    // covers exactly the new rows: 40 old plus 20 new notifies
                                    // positions 40 to 59.
                                    int startPosition = list.size();
                                    list.addAll(listResult);
                                    adapter.notifyItemRangeInserted(startPosition, listResult.size());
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
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                        showToastShortTime("获取失败，可下拉刷新再次获取");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after both success and error, so the refresh and load-more
                        // indicators always stop.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
            }
        }
    }

    @Override
    public void onSearch(String str) {
        // Stores the term before fetching, because getData reads searchTitle both for its empty
        // check and for the request.
        searchTitle = str;
        getData(false);
    }

    @Override
    public void addItemObject(Object o) {
        // Puts the object at the top of the list; objects of any other class are ignored.
        if (o instanceof TXSGEventsDetailsEntity) {
            TXSGEventsDetailsEntity result = (TXSGEventsDetailsEntity) o;
            if (result != null && list != null) {
                list.add(0, result);
                adapter.notifyItemInserted(0);
            }
        }
    }

    /**
     * 删除了或新添加了或编辑了数据，通过广播通知所有列表刷新,updateitem
     */
    private BroadcastReceiver broadcastReceiver;

    private void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("txsg_events_broadcast_intentfilter");
        // Any earlier receiver is dropped before a new one is made, so at most one is registered
        // from here.
        if (null != broadcastReceiver)
            getMyContext().unregisterReceiver(broadcastReceiver);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("txsg_events_broadcast_intentfilter")) {
                    TXSGEventsDetailsEntity result = intent.getParcelableExtra("data");
                    if (result != null && !StrUtil.isEmpty(result.getTxsg_events_id())) {
                        // An edit replaces the first row with the same event id and stops there.
                        // If no row matches, the broadcast falls through to the add and delete
                        // checks.
                        if (intent.getBooleanExtra("isEdit", false)) {
                            for (int i = 0; i < list.size(); i++) {
                                TXSGEventsDetailsEntity entity = list.get(i);
                                if (entity.getTxsg_events_id().equals(result.getTxsg_events_id())) {
                                    list.set(i, result);
                                    adapter.notifyItemChanged(i);
                                    return;
                                }
                            }
                        }
                        // Adds are applied only when the broadcast's type equals this list's type,
                        // so a created event does not appear in the joined list.
                        if (type.equals(intent.getStringExtra("type")) && intent.getBooleanExtra("isAdd", false)) {
                            if (type.equals(TXSGEventsDetailsEntity.type_create)) {
                                list.add(0, result);
                                adapter.notifyItemInserted(0);
                                recycler.getRecyclerView().smoothScrollToPosition(0);
                            }
                            // The joined list skips an event whose id is already present, so
                            // joining twice does not duplicate the row.
                            if (type.equals(TXSGEventsDetailsEntity.type_join)) {
                                for (int i = 0; i < list.size(); i++) {
                                    TXSGEventsDetailsEntity entity = list.get(i);
                                    if (entity.getTxsg_events_id().equals(result.getTxsg_events_id())) {
                                        return;
                                    }
                                }
                                list.add(0, result);
                                adapter.notifyItemInserted(0);
                                recycler.getRecyclerView().smoothScrollToPosition(0);
                            }
                        } else {
                            // A delete removes the first row with the matching id, whatever type
                            // the broadcast carries.
                            if (intent.getBooleanExtra("isDelete", false)) {
                                for (int i = 0; i < list.size(); i++) {
                                    TXSGEventsDetailsEntity entity = list.get(i);
                                    if (entity.getTxsg_events_id().equals(result.getTxsg_events_id())) {
                                        list.remove(i);
                                        adapter.notifyItemRemoved(i);
                                        return;
                                    }
                                }
                            }
                        }

                    }
                }
            }
        };
        getMyContext().registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreateView, so the receiver stops getting
        // broadcasts once this fragment is destroyed.
        if (null != broadcastReceiver)
            getMyContext().unregisterReceiver(broadcastReceiver);
    }
}
