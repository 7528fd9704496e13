/*
 * Lets a user buy a display-panel package for the museum whose id arrives in the "id" extra.
 * executeMoreMethod loads the packages into two parallel lists, one of entities and one of display
 * titles, shown in a single-choice list with the first row preselected. The buy button passes the
 * chosen package's id and price to PayAwayHelper. The helper then calls back goToPay with the
 * chosen payment mode. Balance payment goes back to the helper; WeChat payment asks the server for
 * signed order parameters and hands them to the WeChat SDK.
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.BuyPanelsStandardEntity;
import com.example.kstxservice.entity.PayModel;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.helper.PayAwayHelper;
import com.example.kstxservice.helper.PayAwayInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 购买展板：选择展板套餐，用微信或余额支付（"id" 为馆 id）
 */
public class BuyPanelsActivity extends BaseAppCompatActivity implements PayAwayInterface {
    /** 余额支付的项目类型：展板 */
    private static final String PAY_PROJECT_PANELS = "5";

    private TopBar topBar;
    private ListView standard_lv;
    private Button buy_bt;

    /**
     * list holds the entities and titles holds their labels, always appended together. A ListView
     * position therefore indexes both lists.
     */
    private List<BuyPanelsStandardEntity> list = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private PayAwayHelper payAwayHelper;
    private IWXAPI api;
    /**
     * Museum id from the intent. It is used as the helper's event id and as official_history_id in
     * the WeChat order request.
     */
    private String historyMuseumID;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_buy_panels);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        standard_lv = findViewById(R.id.standard_lv);
        buy_bt = findViewById(R.id.buy_bt);
    }

    @Override
    protected void initData() {
        historyMuseumID = getMyIntent().getStringExtra("id");
        topBar.setTitleText("购买展板");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
        });
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The adapter shows titles, so titles must be updated before notifyDataSetChanged for a
        // row to appear.
        adapter = new ArrayAdapter<>(getMyContext(), android.R.layout.simple_list_item_single_choice, titles);
        standard_lv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        standard_lv.setAdapter(adapter);
        payAwayHelper = new PayAwayHelper(getMyContext(), getMyActivity(), findViewById(R.id.pay_away_include));
        payAwayHelper.setPayAwayInterface(this);
        // Tells the helper this purchase is for panels; the museum id serves as the event and the
        // user as the account.
        payAwayHelper.setPayType(PAY_PROJECT_PANELS);
        payAwayHelper.setEvent_id(historyMuseumID);
        payAwayHelper.setAccount_id(getUserID());
    }

    @Override
    protected void addLisener() {
        buy_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is charged without a checked row. The helper gets the package's id and
                // price before buy(), which then leads to goToPay.
                BuyPanelsStandardEntity selected = getSelected();
                if (selected == null) {
                    showToastShortTime("请先选择展板套餐");
                    return;
                }
                payAwayHelper.setCharge_id(selected.getBuy_panels_id());
                payAwayHelper.setMoney(selected.getMoney());
                payAwayHelper.buy();
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        new MyRequest("http://www.app-server.example/appUserPanels/selectPanelStandard", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("获取失败")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        // A false result and an empty list are treated alike, so the user sees the
                        // same "no packages" toast in both cases.
                        List<BuyPanelsStandardEntity> result = sre.isResult() ? JSON.parseArray(sre.getData(), BuyPanelsStandardEntity.class) : null;
                        if (result == null || result.size() == 0) {
                            showToastShortTime("暂无展板套餐");
                            return;
                        }
                        // Appends without clearing, so the entity and title lists stay the same
                        // length and in the same order.
                        list.addAll(result);
                        for (BuyPanelsStandardEntity entity : result) {
                            titles.add(entity.getNumber() + "个展板    ￥" + entity.getMoney());
                        }
                        adapter.notifyDataSetChanged();
                        // Preselects the first package so that the buy button works without an
                        // extra tap.
                        standard_lv.setItemChecked(0, true);
                    }
                });
    }

    private BuyPanelsStandardEntity getSelected() {
        // getCheckedItemPosition returns -1 when no row is checked. The range test also guards
        // against a position with no entity behind it, and both cases return null.
        int position = standard_lv.getCheckedItemPosition();
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public void goToPay(int payMode) {
        // Called back by PayAwayHelper. The balance mode stays with the helper; every other mode
        // is treated as WeChat.
        if (payMode == PayAwayInterface.pay_by_balance) {
            payAwayHelper.goToBalancePay();
        } else {
            goToPayByWeiXin();
        }
    }

    private void goToPayByWeiXin() {
        // Stops when the installed WeChat reports a support level below this threshold, including
        // when it is not installed.
        if (api.getWXAppSupportAPI() < 570425345) {
            showToastShortTime("不具备支付能力，请确认手机是否安装微信");
            return;
        }
        // The server builds the order from the user, the museum and the selected package and
        // returns the signed fields that the SDK needs.
        new MyRequest("http://www.app-server.example/appWeiXin/selectNumber", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("支付中..")
                .setOtherErrorShowMsg("支付失败..")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("official_history_id", historyMuseumID)
                .addStringParameter("buy_panels_id", getSelected().getBuy_panels_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        PayModel payModel = sre.isResult() ? JSON.parseObject(sre.getData(), PayModel.class) : null;
                        if (payModel == null) {
                            showToastShortTime(sre.getMessage());
                            return;
                        }
                        // The order id is kept in a static field on MyApplication, so later code
                        // can read it after the WeChat app returns control.
                        MyApplication.orderID = payModel.getOrderID();
                        // Each PayReq field is copied one-to-one from the server's PayModel.
                        // api.sendReq then hands control to the WeChat app.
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
