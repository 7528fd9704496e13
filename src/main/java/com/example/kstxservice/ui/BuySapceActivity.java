/*
 * Lets a user buy storage space from a list of priced packages and closes itself once payment is
 * reported as done. executeMoreMethod loads the prices into list and preselects the first row
 * through the adapter's select position. The buy button passes the chosen package's money and
 * space to PayAwayHelper, which calls back goToPay. Balance payment is left to the helper; WeChat
 * payment fetches signed order fields from the server and sends them through the SDK. A broadcast
 * action shared with the helper and with WXPayEntryActivity ends the screen when it arrives.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.SpaceChargeRecyListAdater;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.PayModel;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.SpacePriceEntity;
import com.example.kstxservice.helper.PayAwayHelper;
import com.example.kstxservice.helper.PayAwayInterface;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.ui.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买空间：选空间套餐，微信或余额支付，支付成功后关闭
 */
public class BuySapceActivity extends BaseAppCompatActivity implements PayAwayInterface {

    /**
     * One action string joins the pieces: it is given to the pay helper and to WXPayEntryActivity,
     * and the receiver registered here listens for it.
     */
    private static final String BUY_SPACE_ACTION = "buy_space_broadcast_intentfilter";
    /**
     * Packages shown by the adapter. The adapter's select position is an index into this list, or
     * -1 for none.
     */
    private List<SpacePriceEntity> list = new ArrayList<>();
    private SpaceChargeRecyListAdater adapter;
    private PayAwayHelper payAwayHelper;
    private Button buy_bt;
    private IWXAPI api;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_buy_sapce);
    }

    @Override
    protected void initView() {
        RecyclerView space_rv = (RecyclerView) findViewById(R.id.space_rv);
        space_rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SpaceChargeRecyListAdater(this, list);
        space_rv.setAdapter(adapter);
        buy_bt = (Button) findViewById(R.id.buy_bt);
    }

    @Override
    protected void initData() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitleText("购买空间");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }

            @Override
            public void rightBtnClick() {
            }
        });
        payAwayHelper = new PayAwayHelper(this, this, findViewById(R.id.pay_away_include));
        payAwayHelper.setPayAwayInterface(this);
        // pay_project_space marks this as a space purchase. Setting the notification action lets
        // the helper's payment path reach the receiver below.
        payAwayHelper.setPayType(PayAwayHelper.pay_project_space);
        payAwayHelper.setNotifycationAction(BUY_SPACE_ACTION);
    }

    @Override
    protected void addLisener() {
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                // The adapter keeps the selection itself, and the full refresh redraws the old and
                // the new highlighted rows.
                adapter.setSelectPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
        buy_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative position means nothing is selected, which happens after an empty
                // load. In that case no payment starts.
                if (adapter.getSelectPosition() < 0) {
                    showToastShortTime("请选择空间大小");
                    return;
                }
                SpacePriceEntity price = list.get(adapter.getSelectPosition());
                payAwayHelper.setMoney(price.getMoney());
                // For space the helper's event id is the package's space value, not a record id.
                payAwayHelper.setEvent_id(price.getSpace());
                payAwayHelper.buy();
            }
        });
    }

    @Override
    protected void registerBroadCast() {
        registerMyBroadCastByAction(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Any broadcast with this action finishes the screen, whichever payment route sent
                // it.
                myFinish();
            }
        }, BUY_SPACE_ACTION);
    }

    @Override
    protected void executeMoreMethod() {
        new MyRequest(ServerInterface.SELECTBUYSPACE_URL, HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("获取数据中..").setOtherErrorShowMsg("获取失败..")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String content) {
                        ServerResultEntity sRE = JSON.parseObject(content, ServerResultEntity.class);
                        // On a false result the previous list and selection are left untouched.
                        if (!sRE.isResult()) return;
                        list.clear();
                        list.addAll(JSON.parseArray(sRE.getData(), SpacePriceEntity.class));
                        // Preselects the first package, or -1 when the list is empty, so that the
                        // buy button's check catches an empty list.
                        adapter.setSelectPosition(list.isEmpty() ? -1 : 0);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    // 1：微信支付，2：余额支付
    @Override
    public void goToPay(int payMode) {
        if (payMode == PayAwayInterface.pay_by_balance) {
            payAwayHelper.goToBalancePay();
            return;
        }
        // Stops when the installed WeChat reports a support level below this threshold, including
        // when it is not installed.
        if (api.getWXAppSupportAPI() < 570425345) {
            showToastShortTime("不具备支付能力，请确认手机是否安装微信");
            return;
        }
        // This path follows a buy click that already required a non-negative selection, so the
        // index is within list.
        SpacePriceEntity price = list.get(adapter.getSelectPosition());
        // The order request carries the user, the space amount and the money. The server returns
        // the signed fields the SDK needs, or a message when it refuses.
        new MyRequest(ServerInterface.SPACE_ORDER_URL, HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("支付中..").setOtherErrorShowMsg("支付失败..")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("space", price.getSpace())
                .addStringParameter("money", price.getMoney())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String content) {
                        JSONObject json = JSON.parseObject(content);
                        PayModel payModel = json.getBoolean("result") ? JSON.parseObject(json.getString("data"), PayModel.class) : null;
                        if (payModel == null) {
                            showToastShortTime(json.getString("message"));
                            return;
                        }
                        // Registers the action with WXPayEntryActivity before the request is sent,
                        // so the action is already set when WeChat hands control back.
                        WXPayEntryActivity.setBroadcastReceiver(BUY_SPACE_ACTION);
                        // The order id goes into the static MyApplication field for later reading.
                        // The PayReq fields are then copied one-to-one from the PayModel.
                        MyApplication.orderID = payModel.getOrderID();
                        PayReq req = new PayReq();
                        req.appId = payModel.getAppid();
                        req.partnerId = payModel.getPartnerid();
                        req.prepayId = payModel.getPrepayid();
                        req.nonceStr = payModel.getNoncestr();
                        req.timeStamp = payModel.getTimestamp();
                        req.packageValue = payModel.getPackAge();
                        req.sign = payModel.getSign();
                        api.sendReq(req);
                    }
                });
    }
}
