/*
 * Lists the logged-in user's authorization orders in a pull-to-refresh RecyclerView. initData
 * loads the user from the local database. executeMoreMethod builds the adapter over a shared list
 * and then fetches. Each refresh posts the user's sys_account_id and replaces the list contents
 * with the parsed result. Tapping a row parcels that entry under "data" and opens
 * AuthoriOrderActivity.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MyAuthoriOrderRecyclerListAdater;
import com.example.kstxservice.entity.AuthoriOrderListEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 我的订单
 */
public class AuthoriOrderListActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private PullLoadMoreRecyclerView recycler;

    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<AuthoriOrderListEntity> list ;
    private MyAuthoriOrderRecyclerListAdater adapter ;
    //数据库相关
    FamilyLiteOrm mDatabase;
    public UserEntity user;
    @Override
    protected void setView() {
        setContentView(R.layout.activity_authori_order_list);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        mDatabase = new FamilyLiteOrm(this, "User.db");
        user = mDatabase.getUser(UserEntity.class);

        topBar.setTitleText("我的订单");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(),true);
            }

            @Override
            public void rightBtnClick() {

            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        // The adapter has to exist before getData, because the response callback writes into list
        // and notifies adapter.
        setRecyclerViewAdapter();
        getData();
    }
    //设置recycler的列表展示和监听
    private void setRecyclerViewAdapter() {
        //单列列表
        recycler.setGridLayout(1);
        //下拉刷新的监听
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                // Load-more is turned off below and there is no paging, so this only ends the
                // loading state.
                recycler.setPullLoadMoreCompleted();
            }
        });
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);

        list = new ArrayList<>();
        adapter = new MyAuthoriOrderRecyclerListAdater(getMyActivity(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(getMyActivity(),AuthoriOrderActivity.class);
                // The position comes from the adapter and indexes the same list it displays.
                intent.putExtra("data",(Parcelable) list.get(postion));
                startActivity(intent);
            }
        });
        recycler.setAdapter(adapter);
    }

    private void getData(){
        // Without a stored user or a non-empty account id, no request is sent and a login toast is
        // shown instead.
        if(user != null && !StrUtil.isEmpty(user.getSys_account_id())) {
           new MyRequest("http://api.service.example/appSubscriber/selectNumberMessage", HttpMethod.POST,getMyActivity())
                   .setNeedProgressDialog(true)
                   .setProgressMsg("加载中..")
                   .setOtherErrorShowMsg("加载失败")
                   .addStringParameter("sys_account_id",user.getSys_account_id())
                   .execute(new InternetCallBack<String>() {
               @Override
               public void onSuccess(String arg0) {
                   JSONObject obj = JSON.parseObject(arg0);
                   if (obj.getBoolean("result")) {
                       List<AuthoriOrderListEntity> listResult = JSON.parseArray(obj.getString("data"), AuthoriOrderListEntity.class);
                       // Replaces rather than appends, so each refresh shows only the latest list
                       // from the server.
                       list.clear();
                       list.addAll(listResult);
                       adapter.notifyDataSetChanged();
                   }
               }

               @Override
               public void onFinished() {
                   super.onFinished();
                   // Placed in onFinished rather than onSuccess so that the pull-to-refresh
                   // indicator is reset whatever the response was.
                   recycler.setPullLoadMoreCompleted();
               }
           });
        }else {
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in initData.
        if(mDatabase != null){
            mDatabase.closeDB();
        }
    }
}
