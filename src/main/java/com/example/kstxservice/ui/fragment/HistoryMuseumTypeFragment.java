/*
 * Shows a paged list of public history museums for one channel, whose type and subtype ids are
 * passed in through newInstance, and opens a catalogue screen when a row is tapped. Data is
 * fetched from the server by getData, either as soon as the view is created or the first time the
 * fragment becomes visible, and again on pull refresh or push load-more. The list is shared by the
 * adapter, so getData and addItemObject change it in place and then notify the adapter. A
 * broadcast receiver registered under the class simple name can ask for more rows, and
 * addItemObject puts a matching new museum at the top of the list.
 */
package com.example.kstxservice.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.main20190515Adapters.PublicHistoryMuseumRecyListAdapter;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.MyChannelEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.PublicPanelsCatalogueActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.FragmentHome;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class HistoryMuseumTypeFragment extends MyBaseFragment {
    private PullLoadMoreRecyclerView recycler;
    private List<HistoryMuseumEntity> historyMuseumList;
    private PublicHistoryMuseumRecyListAdapter adapter;
    private MyChannelEntity myChannelEntity;
    /**
     * Set true only after a successful, non-empty response, so onVisibleLoad keeps retrying on
     * each visibility until the first page actually arrives.
     */
    private boolean hadLoadData = false;
    /**
     * When true, onCreateView fetches at once and onVisibleLoad never fetches; when false, loading
     * waits for visibility.
     */
    private boolean isActivity = false;
    int index;
    LabelBroadcastReceiver myBroadcastReceiver;

    public boolean isHadLoadData() {
        return hadLoadData;
    }


    /**
     * The argument keys must match the ones read in onCreateView, which calls getArguments without
     * a null check, so the fragment has to be created through this method.
     */
    public static HistoryMuseumTypeFragment newInstance(int index, MyChannelEntity myChannelEntity, boolean isActivity) {
        HistoryMuseumTypeFragment newFragment = new HistoryMuseumTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putParcelable("myChannelEntity", myChannelEntity);
        bundle.putBoolean("isActivity", isActivity);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    public MyChannelEntity getMyChannelEntity() {
        return myChannelEntity;
    }

    public void setMyChannelEntity(MyChannelEntity myChannelEntity) {
        this.myChannelEntity = myChannelEntity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main20190510_home_history_museum, null);
        recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);
        Bundle bundle = getArguments();
        this.index = bundle.getInt("index");
        this.myChannelEntity = bundle.getParcelable("myChannelEntity");
        this.isActivity = bundle.getBoolean("isActivity", false);
        // Created before setRecyclerViewAdapter because the adapter is built around this same list
        // instance; replacing the list later would detach it from the adapter.
        historyMuseumList = new ArrayList<>();
        setRecyclerViewAdapter();
        // Records this fragment's index in a map keyed by the class simple name, so a later
        // instance of this class overwrites the entry.
        FragmentHome.aliveFragment.put(HistoryMuseumTypeFragment.class.getSimpleName(), index);
        registerMyBroadCast();
        if (isActivity) {
            getData(false);
        }
        return view;
    }


    @Override
    protected void onVisibleLoad() {
        if (getActivity() != null && !hadLoadData && !isActivity) {
            getData(false);
        }
    }

    private void setRecyclerViewAdapter() {
        // Set up as a one-column grid.
        recycler.setGridLayout(1);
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
        adapter = new PublicHistoryMuseumRecyListAdapter(getActivity(), historyMuseumList);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // The row is looked up through the adapter, and the null check skips positions
                // that have no entity.
                HistoryMuseumEntity historyMuseumEntity = adapter.getItem(postion);
                if (historyMuseumEntity != null) {
                    Intent intent = new Intent(getActivity(), PublicPanelsCatalogueActivity.class);
                    intent.putExtra("title", historyMuseumEntity.getOfficial_history_name());
                    intent.putExtra("id", historyMuseumEntity.getOfficial_history_id());
                    intent.putExtra("data", historyMuseumEntity);
                    intent.putExtra("ispublic", true);
                    getActivity().startActivity(intent);
                }
            }
        });
        recycler.setAdapter(adapter);
    }


    /**
     * Paging uses the current list size as the offset with a fixed page of 20. For example, with
     * 40 rows loaded, a load-more sends limitStart 40, while a refresh always sends 0.
     */
    public void getData(boolean isLoadMore) {
        new MyRequest("http://www.app-service.example/appUserOfficialHistory/selectPublicHistoryMessage", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("馆获取失败")
                .addStringParameter("limit", 20 + "")
                .addStringParameter("limitStart", isLoadMore ? historyMuseumList.size() + "" : "0")
                .addStringParameter("official_type_subclass_id", myChannelEntity.getHistory_type_child_id())
                .addStringParameter("official_history_type", myChannelEntity.getHistory_type_id())
                .addStringParameter("sys_account_id", DataCache.getUserID(getContext()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSONObject.parseObject(response);
                        if (obj.getBooleanValue("result")) {
                            List<HistoryMuseumEntity> listResult = JSON.parseArray(obj.getString("data"), HistoryMuseumEntity.class);
                            if (listResult != null && listResult.size() > 0) {
                                hadLoadData = true;
                                // A refresh replaces all rows. A load-more appends and notifies
                                // only the new range: 40 existing rows plus 20 new ones gives
                                // notifyItemRangeInserted(40, 20).
                                if (!isLoadMore) {
                                    historyMuseumList.clear();
                                    historyMuseumList.addAll(listResult);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    int startPosition = historyMuseumList.size();
                                    historyMuseumList.addAll(listResult);
                                    adapter.notifyItemRangeInserted(startPosition, listResult.size());
                                }
                                // Once more than 150 rows are held, pull refresh is turned off and
                                // only push loading stays enabled. This is checked only after a
                                // non-empty page.
                                if (historyMuseumList.size() > 150) {
                                    recycler.setPullRefreshEnable(false);
                                }
                            } else {
                                // An empty page leaves both the list and hadLoadData unchanged.
                                MyToast.makeText(getActivity(), "暂无数据", 0);
                            }
                        } else {
                            MyToast.makeText(getActivity(), "获取失败，可下拉刷新再次获取", 0);
                        }
                    }

                    @Override
                    public void onError(Throwable error, boolean isCallbackError) {
                        super.onError(error, isCallbackError);
                        MyToast.makeText(getActivity(), "获取失败，可下拉刷新再次获取", 0);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after both success and error, so the pull and push indicators
                        // always stop.
                        recycler.setPullLoadMoreCompleted();
                    }
                });

    }


    @Override
    public void onSearch(String keyword) {
    }

    @Override
    public void addItemObject(Object item) {
        // Inserts at the top only when the shared flag is "0" and the item's history type equals
        // the channel's. If the channel has a child id, the item's subclass id must also equal it.
        // An item with a null history type would throw on the equals call.
        if (item instanceof HistoryMuseumEntity) {
            HistoryMuseumEntity result = (HistoryMuseumEntity) item;
            if (result != null) {
                if ("0".equals(result.getShared_flg())) {
                    if (result.getOfficial_history_type().equals(myChannelEntity.getHistory_type_id())) {
                        if (StrUtil.isEmpty(myChannelEntity.getHistory_type_child_id())) {
                            historyMuseumList.add(0, result);
                            adapter.notifyItemInserted(0);
                        } else {
                            if (!StrUtil.isEmpty(myChannelEntity.getHistory_type_child_id()) && !StrUtil.isEmpty(result.getOfficial_type_subclass_id())) {
                                if (myChannelEntity.getHistory_type_child_id().equals(result.getOfficial_type_subclass_id())) {
                                    historyMuseumList.add(0, result);
                                    adapter.notifyItemInserted(0);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Any earlier receiver is unregistered first, so calling this again does not leave two
     * receivers. Senders must use the class simple name as the action.
     */
    public void registerMyBroadCast() {
        if (myBroadcastReceiver != null) {
            getActivity().unregisterReceiver(myBroadcastReceiver);
        }
        myBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Both extras must be true, and the request then appends from the current list
                // size instead of reloading.
                if (intent.getBooleanExtra("need_refresh", false) && intent.getBooleanExtra("is_need_search", false)) {
                    getData(true);
                }
            }
        }, getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HistoryMuseumTypeFragment.class.getSimpleName());
        getActivity().registerReceiver(myBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on getActivity still being available here to undo the registration made in
        // registerMyBroadCast.
        if (myBroadcastReceiver != null) {
            getActivity().unregisterReceiver(myBroadcastReceiver);
        }
    }
}
