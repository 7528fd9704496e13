/*
 * Lists the signed-in user's finished orders in a pull-to-refresh list, twenty per request, and
 * keeps that list current. initView reads the arguments and creates the backing list, then
 * processLogic builds the adapter over that same list object and creates the order helper, and
 * onLazyLoadOnce fetches the first page. Refresh and load-more both go through getData, which
 * replaces or extends the shared list and notifies the adapter. Row, button, contract and
 * re-entrust taps look up the order by position in that list, and onItemRefresh inserts, replaces
 * or drops a single order according to its status.
 */
package com.example.kstxservice.ui.fragment.historymuseumorders;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.historymuseumordersadapter.HistoryMuseumAllOrdersFgmentAdapter;
import com.example.kstxservice.entity.HistoryMuseumOrderEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.HistoryMuseumOrderDetailActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.fragment.found.BaseFragment;
import com.example.kstxservice.utils.ListUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

public class HistoryMuseumOrdersEndFragment extends BaseFragment {
    int index;
    private PullLoadMoreRecyclerView recycler;
    /**
     * Backing store shared with the adapter; it is only assigned in initView and otherwise mutated
     * in place, so the adapter always reads the current rows.
     */
    private List<HistoryMuseumOrderEntity> list;
    /**
     * Sent to the server as "type" and passed unchanged to the adapter, the detail screen and
     * every helper call.
     */
    private int userType;
    HistoryMuseumOrderHelper historyMuseumOrderHelper;

    /**
     * Stores index and userType in the arguments bundle that initView reads back, so the fragment
     * should be created through this factory.
     */
    public static HistoryMuseumOrdersEndFragment newInstance(int index, int userType) {
        HistoryMuseumOrdersEndFragment newFragment = new HistoryMuseumOrdersEndFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putInt("userType", userType);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setRecyclerViewAdapter();
        // Created here and released in onDestroy.
        historyMuseumOrderHelper = new HistoryMuseumOrderHelper(getMyContext(), getMyActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is only created in processLogic, so it can still be null if the fragment is
        // destroyed before that ran.
        if (historyMuseumOrderHelper != null) {
            historyMuseumOrderHelper.onDestory();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_history_museum_orders);

        recycler = (PullLoadMoreRecyclerView) getViewById(R.id.recycler);

        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        userType = bundle.getInt("userType");

        // Must exist before setRecyclerViewAdapter hands it to the adapter, so initView has to run
        // before processLogic.
        list = new ArrayList<>();
    }

    private HistoryMuseumAllOrdersFgmentAdapter adapter;

    private void setRecyclerViewAdapter() {

        recycler.setLinearLayout();

        // Pull-down reloads from offset zero, while push-up asks for the page after the rows
        // already held.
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

        recycler.setPushRefreshEnable(true);//开启上拉刷新
        recycler.setPullRefreshEnable(true);//开启下拉刷新

        adapter = new HistoryMuseumAllOrdersFgmentAdapter(getContext(), list, userType);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), HistoryMuseumOrderDetailActivity.class);
                // The entity is cast to Parcelable for the extra, so the detail screen receives
                // the very order shown at that position.
                intent.putExtra("data", (Parcelable) list.get(position));
                intent.putExtra("type", userType);
                getActivity().startActivity(intent);
            }
        });
        adapter.setBtnClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // Each of the three button listeners passes the tapped order together with
                // userType to the shared helper.
                historyMuseumOrderHelper.goAction(userType, list.get(position));
            }
        });

        adapter.setContractClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                historyMuseumOrderHelper.goContract(userType, list.get(position));
            }
        });

        adapter.setAgainEntrustClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                historyMuseumOrderHelper.goAgainEntrust(userType, list.get(position));
            }
        });

        recycler.setAdapter(adapter);
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
    }

    @Override
    protected void onLazyLoadOnce() {
        getData(false);
    }

    public void getData(final boolean isLoadMore) {
        // When this check returns true the method stops without sending a request and the list
        // keeps its current contents.
        if (DataCache.userIsNullJump(getContext(), true)) {
            return ;
        }
        // Offset paging: a refresh sends limitStart "0", and a load-more sends the current row
        // count, so with 40 rows held it asks for at most 20 rows starting at 40.
        new MyRequest("https://www.app-host.example/appHistoriographerOrders/selectFinishOrders", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("订单信息获取失败")
                .addStringParameter("sys_account_id", DataCache.getUserID(getContext()))
                .addStringParameter("type", String.valueOf(userType))
                .addStringParameter("limit", String.valueOf(20))
                .addStringParameter("limitStart", !isLoadMore ? "0" : String.valueOf(list.size()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSONObject.parseObject(response);
                        // Only a true "result" flag is used; otherwise the list is left as it is
                        // and a toast reports bad data.
                        if (obj.getBooleanValue("result")) {
                            List<HistoryMuseumOrderEntity> result = JSON.parseArray(obj.getString("data"), HistoryMuseumOrderEntity.class);
                            if (result != null && result.size() > 0) {
                                if (isLoadMore) {
                                    // A later page can repeat orders already held, so duplicates
                                    // are removed by the order id field and the list is re-sorted
                                    // with the entity's own ordering before the full redraw.
                                    list.addAll(result);
                                    ListUtil.removeDuplicateAndSetValue(list, HistoryMuseumOrderEntity.getOrdersIdName());
                                    Collections.sort(list);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // A refresh replaces all rows instead of merging them.
                                    list.clear();
                                    list.addAll(result);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty refresh clears stale rows, while an empty load-more
                                // keeps what is shown; both show the no-data toast.
                                if (!isLoadMore) {
                                    list.clear();
                                    if (result != null) {
                                        list.addAll(result);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                                showToast("暂无数据");
                            }
                        } else {
                            showToast("数据有误");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        super.onError(throwable, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the refresh or load-more indicator once the request is over, so the
                        // user can pull again.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    public void onItemRefresh(Object o) {
        // Applies one changed order delivered from elsewhere without refetching the page; objects
        // of any other type are ignored.
        if (o instanceof HistoryMuseumOrderEntity) {
            HistoryMuseumOrderEntity hmo = ((HistoryMuseumOrderEntity) o);
            if (hmo == null || StrUtil.isEmpty(hmo.getOrders_id())) return;

            // Linear search by order id; -1 means the order is not shown yet.
            int samePosition = -1;
            for (int i=0; i<list.size(); i++) {
                if (hmo.getOrders_id().equals(list.get(i).getOrders_id())) {
                    samePosition = i;
                    break;
                }
            }
            // Statuses are compared as integers. An order whose status is above
            // HISTORIOGRAPHER_FINISH_WAITING_USER_SURE belongs here: a known one is replaced in
            // place, and a new one is put on top with the list scrolled to it.
            if (StrUtil.getZeroInt(hmo.getStatus()) > StrUtil.getZeroInt(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.HISTORIOGRAPHER_FINISH_WAITING_USER_SURE))) {
                if (samePosition != -1) {
                    list.set(samePosition, hmo);
                    adapter.notifyItemChanged(samePosition);
                } else {
                    list.add(0, hmo);
                    adapter.notifyItemInserted(0);
                    recycler.scrollToTop();
                }
            } else {
                // A status at or below that threshold means the order is not finished, so it is
                // removed if shown; an unknown order with such a status changes nothing.
                if (samePosition != -1) {
                    list.remove(samePosition);
                    adapter.notifyItemRemoved(samePosition);
                }
            }
        }
    }
}
