/*
 * Lets a signed-in user pick a VIP plan and pay for it. Plans are fetched from the server into a
 * horizontal list where only one plan is selected at a time, and a grid shows fixed privilege
 * images. The buy button posts the selected plan ID. The server then either returns an updated
 * user directly (type "1") or returns payment parameters that are handed to the WeChat pay SDK
 * (type "2"). After payment, a broadcast on buyVipBrodcast triggers a reload of the user profile,
 * and then the screen closes.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.BuyVipPriceRecyAdapter;
import com.example.kstxservice.adapter.VIPPrivilegeAdapter;
import com.example.kstxservice.entity.PayModel;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VIPPriceEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.wxapi.WXPayEntryActivity;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class BuyVipActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private TextView vip_set_meal_detail;
    private PullLoadMoreRecyclerView vip_set_meal_price_recy;
    private Button buy;
    private MyGridView privilege_gv;

    /**
     * Backing list shared with priceRecyAdapter. The selection lives in each entity's select flag:
     * a load selects the first entry, and each click leaves exactly the clicked entry selected.
     */
    private List<VIPPriceEntity> listPriceRecy;
    private BuyVipPriceRecyAdapter priceRecyAdapter;

    /**
     * Drawable resource IDs shown by the privilege grid, in the order they are added.
     */
    private List<Integer> listVipPrivilege;
    private VIPPrivilegeAdapter vipPrivilegeAdapter;

    //微信支付相关
    private IWXAPI api;
    /**
     * Action name given to WXPayEntryActivity before each pay request and also registered in
     * registerBroadCast, so both uses must stay the same string.
     */
    private String buyVipBrodcast = "buyVipBrodcast";

    @Override
    protected void setView() {
        setContentView(R.layout.activity_buy_vip);
    }

    @Override
    protected void initView() {
        initTopBar();
        vip_set_meal_detail = (TextView) findViewById(R.id.vip_set_meal_detail);
        vip_set_meal_price_recy = (PullLoadMoreRecyclerView) findViewById(R.id.vip_set_meal_price_recy);
        buy = (Button) findViewById(R.id.buy);
        privilege_gv = (MyGridView) findViewById(R.id.privilege_gv);
    }

    private void initTopBar() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("VIP会员");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
    }

    @Override
    protected void initData() {
        initPriceRecyAdapter();
        initTXSGEvents();
        // goToPay sends its PayReq through this instance, so a buy click depends on initData
        // having run first.
        api = WXAPIFactory.createWXAPI(this,"WX_APP_ID_PLACEHOLDER");
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    private void initPriceRecyAdapter() {
        listPriceRecy = new ArrayList<>();
        // Plans scroll horizontally with both refresh gestures disabled; the listener below only
        // ends the loading state because nothing pages.
        vip_set_meal_price_recy.setLinearLayoutHorizontal();
        vip_set_meal_price_recy.setPushRefreshEnable(false);
        vip_set_meal_price_recy.setPullRefreshEnable(false);
        vip_set_meal_price_recy.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                vip_set_meal_price_recy.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                vip_set_meal_price_recy.setPullLoadMoreCompleted();
            }
        });
        priceRecyAdapter = new BuyVipPriceRecyAdapter(this, listPriceRecy);
        priceRecyAdapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion, Object item) {
                // Exclusive selection by reference comparison. For example, clicking the second of
                // three plans leaves the flags false, true, false, and the whole list is redrawn.
                if (item instanceof VIPPriceEntity) {
                    VIPPriceEntity selectEntity = (VIPPriceEntity) item;
                    for (VIPPriceEntity entity : listPriceRecy) {
                        entity.setSelect(entity == selectEntity);
                    }
                    priceRecyAdapter.notifyDataSetChanged();
                }
            }
        });
        vip_set_meal_price_recy.setAdapter(priceRecyAdapter);
    }

    public void initTXSGEvents() {
        listVipPrivilege = new ArrayList<Integer>();
        listVipPrivilege.add(R.drawable.super_storage_space);
        listVipPrivilege.add(R.drawable.master_map_privilege);
        listVipPrivilege.add(R.drawable.panels_mode_privilege);
        listVipPrivilege.add(R.drawable.remove_banner_privilege);
        listVipPrivilege.add(R.drawable.vip_tags_privilege);
        vipPrivilegeAdapter = new VIPPrivilegeAdapter(getMyContext(), listVipPrivilege);
        privilege_gv.setAdapter(vipPrivilegeAdapter);
        privilege_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    protected void addLisener() {
        vip_set_meal_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHelpWord();
            }
        });
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPay();
            }
        });
    }

    private void goToHelpWord() {
        Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
        // Reuses the story detail screen with a fixed story ID to show the plan description.
        intent.putExtra("story_id", "27694");
        intent.putExtra("title", "套餐详情");
        myStartActivity(intent);
    }

    @Override
    protected void executeMoreMethod() {
        // Loads the plan list once the base class reaches this hook.
        getData();
    }

    private void getData() {
        // Plain GET with no parameters, showing a progress dialog while it runs.
        new MyRequest("http://www.service.example/appVipMember/selectVipMemberAuthStandard", HttpMethod.GET, this).setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..").setOtherErrorShowMsg("获取数据失败..")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        if (sre.isResult()) {
                            List<VIPPriceEntity> result = JSON.parseArray(sre.getData(), VIPPriceEntity.class);
                            // A null or empty result keeps the current list. Otherwise the list is
                            // replaced, which also drops old selection flags, and the first plan
                            // is preselected so buying works without a tap.
                            if (result != null && result.size() > 0) {
                                listPriceRecy.clear();
                                listPriceRecy.addAll(result);
                                listPriceRecy.get(0).setSelect(true);
                                priceRecyAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after success or error, so the list's loading state always ends.
                        vip_set_meal_price_recy.setPullLoadMoreCompleted();
                    }
                });
    }

    //支付
    public void goToPay() {
        // Stops with no request when userIsNull(true) reports that there is no user.
        if(userIsNull(true))return;
        // Null when the list is empty or nothing is selected, for example before getData has
        // succeeded.
        String selectID = getSelectPriceID();
        if (StrUtil.isEmpty(selectID)) {
            showToastShortTime("请先选择套餐");
            return;
        }
        new MyRequest("http://www.service.example/appWeiXin/vipNumber", HttpMethod.POST, this)
                .setOtherErrorShowMsg("支付失败..").setNeedProgressDialog(true)
                .setProgressMsg("支付中..").addStringParameter("sys_account_id", getUserID())
                .addStringParameter("vip_auth_standard_id", getSelectPriceID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        if (sre.isResult()) {
                            // The data string is a JSON object whose "type" decides the branch and
                            // whose "result" holds the payload.
                            JSONObject data = JSONObject.parseObject(sre.getData());
                            String type = data.getString("type");
                            // Type "1" returns an updated user. It is cached, broadcast as a login
                            // and the screen closes. If that user fails to parse, the method
                            // returns without any toast.
                            if ("1".equals(type)) {
                                UserEntity userResult = JSON.parseObject(data.getString("result"), UserEntity.class);
                                if (userResult != null) {
                                    showToastShortTime(sre.getMessage());
                                    DataCache.setAndSaveUser(userResult, getMyContext());
                                    sendLogin(userResult);
                                    myFinish();
                                }
                                return;
                            } else if ("2".equals(type)) {
                                PayModel payModel = JSON.parseObject(data.getString("result"), PayModel.class);
                                if (payModel != null) {
                                    // The order ID is kept in MyApplication for use after payment,
                                    // and the result screen is told which action to broadcast back
                                    // to this activity.
                                    MyApplication.orderID = payModel.getOrderID();
                                    WXPayEntryActivity.setBroadcastReceiver(buyVipBrodcast);
                                    PayReq req = new PayReq();
                                    req.appId = payModel.getAppid();
                                    req.partnerId = payModel.getPartnerid();
                                    req.prepayId = payModel.getPrepayid();
                                    req.nonceStr = payModel.getNoncestr();
                                    req.timeStamp = payModel.getTimestamp();
                                    req.packageValue = payModel.getPackAge();
                                    req.sign = payModel.getSign();
                                    // Hands the request to the WeChat app. The outcome arrives
                                    // later through the buyVipBrodcast receiver, not here.
                                    api.sendReq(req);
                                    return;
                                }
                            }
                        }
                        // Reached when the result flag is false, the type is unknown, or a type
                        // "2" payload did not parse. The server's message is shown.
                        showToastShortTime(sre.getMessage());
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        showToastShortTime("支付失败..");
                        super.onError(throwable, isOnCallback);
                    }
                });
    }

    /**
     * Broadcasts the user under "login_success_broadcast" so listeners of that action receive the
     * new user data.
     */
    public void sendLogin(UserEntity userData) {
        Intent intent = new Intent();
        intent.setAction("login_success_broadcast");
        intent.putExtra("data", userData);
        sendMyBroadCast(intent);
    }

    /**
     * Returns the ID of the first selected plan, or null when none is selected.
     */
    private String getSelectPriceID() {
        for (VIPPriceEntity vipPriceEntity : listPriceRecy) {
            if (vipPriceEntity.isSelect()) {
                return vipPriceEntity.getVip_auth_standard_id();
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void registerBroadCast() {
        // Registers the action that is broadcast back after payment.
        addAutoIntentFilterAction(buyVipBrodcast);
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Forwards a broadcast whose action is this class's name, then refreshes the user
                // from the server.
                Intent intentSend = new Intent();
                intentSend.setAction(getMyClassName());
                sendMyBroadCast(intentSend);
                getUserData();
            }
        });
    }

    private void getUserData() {
        // No request is made when no user is cached.
        if (DataCache.userIsNull(getMyContext())) return;
        new MyRequest("http://www.service.example/appHistoriographer/selectUserMessage", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true).setOtherErrorShowMsg("正在查询数据")
                .addStringParameter("sys_account_id", RSAUtils.createRSAContent(DataCache.getUser(getMyContext()).getSys_account_id()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        // On success the refreshed user is cached only if it carries a non-empty
                        // account ID.
                        if (obj.getBoolean("result")) {
                            showToastShortTime("购买会员成功");
                            UserEntity userEntity = JSON.parseObject(obj.getString("data"), UserEntity.class);
                            if (!StrUtil.isEmpty(userEntity.getSys_account_id())) {
                                DataCache.setAndSaveUser(userEntity, getMyContext());
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        // Closes the screen after the request whatever its outcome.
                        myFinish();
                    }
                });
    }

}
