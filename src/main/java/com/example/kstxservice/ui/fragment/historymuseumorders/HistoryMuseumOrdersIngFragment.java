/*
 * Lists the signed-in user's orders that are under way in a pull-to-refresh list, twenty per
 * request, and keeps them current as order states change. initView reads the arguments and creates
 * the backing list, processLogic builds the adapter over that same list and the order helper, and
 * onLazyLoadOnce triggers the first fetch. getData serves both pull-down refresh and push-up
 * load-more, rewriting the shared list before notifying the adapter. Taps resolve the order by its
 * position in that list, and onItemRefresh moves one order in or out depending on whether its
 * status lies in this fragment's range.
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

public class HistoryMuseumOrdersIngFragment extends BaseFragment {
    int index;
    private PullLoadMoreRecyclerView recycler;
    /**
     * The adapter reads this very list, so it is changed in place and followed by a notify call
     * rather than replaced.
     */
    private List<HistoryMuseumOrderEntity> list;
    /**
     * Sent to the server as "type" and also handed to the adapter, the detail screen and each
     * helper call.
     */
    private int userType;
    HistoryMuseumOrderHelper historyMuseumOrderHelper;

    /**
     * initView reads index and userType from the bundle built here, so instances should come from
     * this factory.
     */
    public static HistoryMuseumOrdersIngFragment newInstance(int index, int userType) {
        HistoryMuseumOrdersIngFragment newFragment = new HistoryMuseumOrdersIngFragment();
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
        // The helper is built after the adapter and released again in onDestroy.
        historyMuseumOrderHelper = new HistoryMuseumOrderHelper(getMyContext(), getMyActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against a destroy that happens before processLogic created the helper.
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

        // The list has to exist before processLogic builds the adapter around it.
        list = new ArrayList<>();
    }

    private HistoryMuseumAllOrdersFgmentAdapter adapter;

    private void setRecyclerViewAdapter() {

        recycler.setLinearLayout();

        // Refresh asks for rows from offset zero; load-more continues after the rows already held.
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
                // The order at the tapped position is sent to the detail screen as a Parcelable
                // extra together with userType.
                intent.putExtra("data", (Parcelable) list.get(position));
                intent.putExtra("type", userType);
                getActivity().startActivity(intent);
            }
        });
        adapter.setBtnClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // Button, contract and re-entrust taps all forward the tapped order and userType
                // to the helper.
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
        // If this returns true no request is made, and the list and the indicator are left as they
        // are.
        if (DataCache.userIsNullJump(getContext(), true)) {
            return ;
        }
        // With 20 rows held, a load-more sends limitStart "20" and limit "20"; a refresh always
        // sends "0".
        new MyRequest("https://www.app-host.example/appHistoriographerOrders/selectUnderWayOrders", HttpMethod.POST, getActivity())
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
                        // A false or missing "result" flag leaves the rows untouched and shows an
                        // error toast.
                        if (obj.getBooleanValue("result")) {
                            List<HistoryMuseumOrderEntity> result = JSON.parseArray(obj.getString("data"), HistoryMuseumOrderEntity.class);
                            if (result != null && result.size() > 0) {
                                if (isLoadMore) {
                                    // Pages fetched at different times may overlap, so the merged
                                    // list is de-duplicated by order id and re-sorted with the
                                    // entity's ordering before the whole list is redrawn.
                                    list.addAll(result);
                                    ListUtil.removeDuplicateAndSetValue(list, HistoryMuseumOrderEntity.getOrdersIdName());
                                    Collections.sort(list);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // A non-empty refresh discards the old rows entirely.
                                    list.clear();
                                    list.addAll(result);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty page clears the list only on refresh; on load-more the
                                // rows stay, and the no-data toast appears in both cases.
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
                        // Stops the pull or load-more indicator once the request is over.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    public void onItemRefresh(Object o) {
        // Updates the list from a single changed order without a network round trip; any other
        // object type is ignored.
        if (o instanceof HistoryMuseumOrderEntity) {
            HistoryMuseumOrderEntity hmo = ((HistoryMuseumOrderEntity) o);
            if (hmo == null || StrUtil.isEmpty(hmo.getOrders_id())) return;

            // Finds the order's current row by order id, or -1 when it is not listed.
            int samePosition = -1;
            for (int i=0; i<list.size(); i++) {
                if (hmo.getOrders_id().equals(list.get(i).getOrders_id())) {
                    samePosition = i;
                    break;
                }
            }
            // The status must be strictly above WAITING_PAY_HAD_ACCEPT and at most
            // HISTORIOGRAPHER_FINISH_WAITING_USER_SURE. HistoryMuseumOrdersEndFragment accepts
            // only statuses above that upper bound, so once an order passes it, it drops out of
            // this list and can be picked up there.
            if (StrUtil.getZeroInt(hmo.getStatus()) > StrUtil.getZeroInt(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.WAITING_PAY_HAD_ACCEPT))
                    && StrUtil.getZeroInt(hmo.getStatus()) <= StrUtil.getZeroInt(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.HISTORIOGRAPHER_FINISH_WAITING_USER_SURE))) {
                // A listed order is replaced in place; a new one is inserted at the top and the
                // list scrolls up to show it.
                if (samePosition != -1) {
                    list.set(samePosition, hmo);
                    adapter.notifyItemChanged(samePosition);
                } else {
                    list.add(0, hmo);
                    adapter.notifyItemInserted(0);
                    recycler.scrollToTop();
                }
            } else {
                // Outside the range a listed order is removed; an unlisted one needs no change.
                if (samePosition != -1) {
                    list.remove(samePosition);
                    adapter.notifyItemRemoved(samePosition);
                }
            }
        }
    }
}
