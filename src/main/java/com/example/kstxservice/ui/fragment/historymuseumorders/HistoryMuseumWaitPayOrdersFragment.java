/*
 * Shows the signed-in user's unpaid history-museum orders in a pull-to-refresh list, loaded 20 at
 * a time. initView reads index and userType from the arguments that newInstance builds and creates
 * list. processLogic then wires the recycler and adapter to that list and creates the
 * HistoryMuseumOrderHelper used by the row buttons. onLazyLoadOnce and pull-down call
 * getData(false) to replace the list, and pull-up calls getData(true) to append to it.
 * onItemRefresh patches single orders pushed from elsewhere, keeping only those whose status is at
 * or below WAITING_PAY_HAD_ACCEPT.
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

/**
 * 历史馆待付款订单
 *
 */
public class HistoryMuseumWaitPayOrdersFragment extends BaseFragment{
    /**
     * Renders list; every change to list in this class is followed by a notify call on this
     * adapter.
     */
    private HistoryMuseumAllOrdersFgmentAdapter adapter;
    private List<HistoryMuseumOrderEntity> list;
    /**
     * Sent to the server as the type parameter, and also passed to the adapter, the detail screen
     * and each helper action.
     */
    private int userType;
    /**
     * Created in processLogic and released in onDestroy; it handles the action, contract and
     * re-entrust buttons of each row.
     */
    HistoryMuseumOrderHelper historyMuseumOrderHelper;
    int index;

    private PullLoadMoreRecyclerView recycler;

    /**
     * initView reads these arguments back with getArguments, so this fragment needs to be created
     * here rather than with the bare constructor.
     */
    public static HistoryMuseumWaitPayOrdersFragment newInstance(int index,int userType) {
        HistoryMuseumWaitPayOrdersFragment newFragment = new HistoryMuseumWaitPayOrdersFragment();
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
        // Needs recycler and list to be set by initView already, since the listeners and the
        // adapter use both.
        setRecyclerViewAdapter();
        historyMuseumOrderHelper = new HistoryMuseumOrderHelper(getMyContext(),getMyActivity());
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_history_museum_orders);
        recycler= (PullLoadMoreRecyclerView) getViewById(R.id.recycler);

        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        userType = bundle.getInt("userType");
        list = new ArrayList<>();
    }

    private void setRecyclerViewAdapter(){
        recycler.setLinearLayout();
        // Pull-down reloads from offset 0; pull-up asks for the next page, starting at the current
        // list size.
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



        adapter = new HistoryMuseumAllOrdersFgmentAdapter(getContext(),list,userType);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail screen with the clicked order cast to Parcelable and with
                // userType, so the entity needs to implement Parcelable for this cast to succeed.
                Intent intent=new Intent(getContext(),HistoryMuseumOrderDetailActivity.class);
                intent.putExtra("data",(Parcelable) list.get(position));
                intent.putExtra("type",userType);
                getActivity().startActivity(intent);
            }
        });
        adapter.setBtnClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                historyMuseumOrderHelper.goAction(userType,list.get(position));
            }
        });
        adapter.setContractClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                historyMuseumOrderHelper.goContract(userType,list.get(position));
            }
        });
        adapter.setAgainEntrustClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                historyMuseumOrderHelper.goAgainEntrust(userType,list.get(position));
            }
        });
        recycler.setAdapter(adapter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is null if processLogic never ran.
        if(historyMuseumOrderHelper!=null){
            historyMuseumOrderHelper.onDestory();
        }
    }
    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
    }

    @Override
    protected void onLazyLoadOnce() {
        // The first load replaces the list, just as a pull-down does.
        getData(false);
    }

    public void getData(final boolean isLoadMore){
        // No request is sent when DataCache.userIsNullJump reports true.
        if(DataCache.userIsNullJump(getContext(),true)){
            return;
        }
        // Pages by limit 20 and limitStart: a refresh sends 0 and a load-more sends list.size(),
        // so with 40 orders shown the next request starts at 40.
        new MyRequest("http://api.service.example/appHistoriographerOrders/selectNoPayOrders",HttpMethod.POST,getActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("订单信息获取失败")
                .addStringParameter("sys_account_id",DataCache.getUserID(getContext()))
                .addStringParameter("type",String.valueOf(userType))
                .addStringParameter("limit",String.valueOf(20))
                .addStringParameter("limitStart",isLoadMore ? String.valueOf(list.size()) : "0")
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String response){
                        JSONObject obj = JSONObject.parseObject(response);
                        // A false result flag only shows a toast and leaves the list as it is.
                        if(obj.getBooleanValue("result")){
                            List<HistoryMuseumOrderEntity> result=JSON.parseArray(obj.getString("data"),HistoryMuseumOrderEntity.class);
                            if(result != null && result.size()>0) {
                                // On load-more the new page is appended, passed to
                                // ListUtil.removeDuplicateAndSetValue with the order-id field
                                // name, and sorted by the entity's own ordering before one full
                                // redraw.
                                if(isLoadMore){
                                    list.addAll(result);
                                    ListUtil.removeDuplicateAndSetValue(list,HistoryMuseumOrderEntity.getOrdersIdName());
                                    Collections.sort(list);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    list.clear();
                                    list.addAll(result);
                                    adapter.notifyDataSetChanged();
                                }
                            }else{
                                // An empty page clears the list only on refresh; on load-more the
                                // orders already shown stay and only the toast appears.
                                if(!isLoadMore){
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                showToast("暂无数据");
                            }
                        }else{
                            showToast("数据有误");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the refresh or load-more state of recycler once the request
                        // finishes.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    public void onItemRefresh(Object o) {
        // Receives an order that changed elsewhere; an order without an id is ignored.
        if (o instanceof HistoryMuseumOrderEntity) {
            HistoryMuseumOrderEntity hmo = (HistoryMuseumOrderEntity) o;
            if (hmo != null && !StrUtil.isEmpty(hmo.getOrders_id())){
                // Index of the order with the same id in list, or -1 if it is absent; only the
                // first match is used.
                int samePosition = -1;
                for (int i = 0; i < list.size();i++){
                    if (hmo.getOrders_id().equals(list.get(i).getOrders_id())){
                        samePosition = i;
                        break;
                    }
                }

                // Both statuses go through StrUtil.getZeroInt and are compared as numbers. At or
                // below WAITING_PAY_HAD_ACCEPT, the order is replaced in place or inserted at the
                // top. Above it, the order is removed if it is present.
                if(StrUtil.getZeroInt(hmo.getStatus())<=StrUtil.getZeroInt(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.WAITING_PAY_HAD_ACCEPT))) {
                    if (samePosition != -1) {
                        list.set(samePosition, hmo);
                        adapter.notifyItemChanged(samePosition);
                    } else {
                        // A new order goes to position 0, and the list scrolls to the top so the
                        // insert is visible.
                        list.add(0, hmo);
                        adapter.notifyItemInserted(0);
                        recycler.scrollToTop();
                    }
                }else{
                    if(samePosition != -1) {
                        list.remove(samePosition);
                        adapter.notifyItemRemoved(samePosition);
                    }
                }
            }
        }
    }
}
