/*
 * Lists a user's history-museum orders in a pull-to-refresh list and keeps a running offset so
 * that load-more pages continue where the last page ended. The BaseFragment hooks set it up:
 * initView reads the index and user type and creates the list, and processLogic builds the adapter
 * on that list and then creates the helper. The row, button, contract and re-entrust taps then go
 * to the helper or to the detail activity. getData replaces or appends rows and updates
 * sourcelimitStart. onItemRefresh merges a single changed order back in by its order id.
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
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class HistoryMuseumAllOrdersFragment extends BaseFragment {
    private PullLoadMoreRecyclerView recycler;
    private HistoryMuseumAllOrdersFgmentAdapter adapter;
    private List<HistoryMuseumOrderEntity> list;
    int index;
    /**
     * Count of rows the server has returned so far; it is reset on refresh, raised by each
     * non-empty load-more page, and sent as limitStart for the next page.
     */
    int sourcelimitStart = 0;
    HistoryMuseumOrderHelper historyMuseumOrderHelper;
    private int userType;

    public static HistoryMuseumAllOrdersFragment newInstance(int index, int userType) {
        HistoryMuseumAllOrdersFragment newFragment = new HistoryMuseumAllOrdersFragment();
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
        // The adapter needs the list and userType that initView sets, so initView has to run
        // before this method.
        setRecyclerViewAdapter();

        // Created after the adapter, but the click callbacks only read it when a row is tapped.
        historyMuseumOrderHelper = new HistoryMuseumOrderHelper(getMyContext(), getMyActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (historyMuseumOrderHelper != null) {
            // Guarded because onDestroy can run when processLogic never created the helper.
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
        list = new ArrayList<>();
    }

    private void setRecyclerViewAdapter() {
        recycler.setLinearLayout();
        // The boolean means "load more", so a pull-down refresh passes false and starts again at
        // offset 0.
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
        adapter = new HistoryMuseumAllOrdersFgmentAdapter(getContext(), list, userType);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), HistoryMuseumOrderDetailActivity.class);
                // The order entity is cast to Parcelable so the Parcelable overload of putExtra is
                // chosen; userType goes with it as "type".
                intent.putExtra("data", (Parcelable) list.get(position));
                intent.putExtra("type", userType);
                getActivity().startActivity(intent);
            }
        });
        adapter.setBtnClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                historyMuseumOrderHelper.
                        goAction(userType, list.get(position));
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
        // A request is sent only when userIsNullJump returns false; otherwise nothing is fetched
        // and the list stays as it is.
        if (!DataCache.userIsNullJump(getContext(), true)) {
            new MyRequest("http://www.app.example/appHistoriographerOrders/selectAllOrders", HttpMethod.POST, getActivity())
                    .setNeedProgressDialog(true)
                    .setProgressMsg("获取数据中．．")
                    .setOtherErrorShowMsg("订单信息获取失败")
                    .addStringParameter("sys_account_id", DataCache.getUserID(getContext()))
                    .addStringParameter("type", String.valueOf(userType))
                    .addStringParameter("limit", String.valueOf(20))
                    .addStringParameter("limitStart", !isLoadMore ? "0" : String.valueOf(sourcelimitStart))
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            JSONObject obj = JSONObject.parseObject(arg0);
                            if (obj.getBooleanValue("result")) {
                                List<HistoryMuseumOrderEntity> result = JSON.parseArray(obj.getString("data"), HistoryMuseumOrderEntity.class);
                                if (result != null && result.size() > 0) {
                                    // Appending tells the adapter about just the new range: with
                                    // 20 rows shown and 7 returned, positions 20 to 26 are
                                    // inserted and the offset goes from 20 to 27.
                                    if (isLoadMore) {
                                        int positionStart = list.size();
                                        list.addAll(result);
                                        adapter.notifyItemRangeInserted(positionStart, result.size());
                                        sourcelimitStart += result.size();
                                    } else {
                                        list.clear();
                                        list.addAll(result);
                                        adapter.notifyDataSetChanged();
                                        // A refresh replaces everything, so the offset becomes the
                                        // size of this page alone.
                                        sourcelimitStart = result.size();
                                    }
                                } else {
                                    // An empty refresh clears the list and resets the offset,
                                    // while an empty load-more keeps both; either way the no-data
                                    // toast is shown.
                                    if (!isLoadMore) {
                                        list.clear();
                                        if (result != null) {
                                            list.addAll(result);
                                        }
                                        adapter.notifyDataSetChanged();
                                        sourcelimitStart = 0;
                                    }
                                    showToast("暂无数据");
                                }
                            } else {
                                showToast("数据有误");
                            }
                        }

                        @Override
                        public void onError(Throwable arg0, boolean arg1) {
                            super.onError(arg0, arg1);

                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // Runs after success or failure, so the pull and load-more indicators
                            // are always stopped.
                            recycler.setPullLoadMoreCompleted();
                        }
                    });
        }
    }

    @Override
    public void onItemRefresh(Object o) {//先判断当前list有没有，没有就加入list,有就更新
        if (o instanceof HistoryMuseumOrderEntity) {
            HistoryMuseumOrderEntity hmo = (HistoryMuseumOrderEntity) o;
            // Orders without an id cannot be matched, so they are ignored instead of being
            // inserted.
            if (hmo != null && !StrUtil.isEmpty(hmo.getOrders_id())) {
                boolean hadHmoEntity = false;

                for (int i = 0; i < list.size(); i++) {
                    // Only the first row with a matching orders_id is replaced, and only that row
                    // is redrawn.
                    if (hmo.getOrders_id().equals(list.get(i).getOrders_id())) {
                        hadHmoEntity = true;
                        list.set(i, hmo);
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }

                // An unknown order is put at the top and the list scrolls there so it can be seen;
                // sourcelimitStart is not changed by this insert.
                if (!hadHmoEntity) {
                    list.add(0, hmo);
                    adapter.notifyItemInserted(0);
                    recycler.scrollToTop();
                }
            }
        }
    }
}
