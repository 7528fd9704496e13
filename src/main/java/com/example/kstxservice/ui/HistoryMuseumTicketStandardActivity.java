/*
 * Lists the price options for a paid item and starts payment for the chosen one. initData reads
 * the intent and sets up the WeChat API, the single-choice list and a PayAwayHelper that knows the
 * item, the account and the broadcast action. executeMoreMethod loads the options for the pay type
 * into the parallel lists list and titles. The buy button passes the selected option's charge id
 * and amount to the helper, which then calls goToPay with a mode. Balance payment stays inside the
 * helper, while WeChat payment requests a prepaid order here and hands it to the WeChat app.
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.ChargeStandardEntity;
import com.example.kstxservice.entity.PayModel;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.helper.PayAwayHelper;
import com.example.kstxservice.helper.PayAwayInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 付费内容的收费标准与支付：馆门票、付费视频/音频。
 * 入参：event_id 付费对象 id，title 标题，type 支付项目（PayAwayHelper.pay_project_*），
 * userID 内容所属用户（可空），BroadcastReceiver 支付成功后发出的广播。
 */
public class HistoryMuseumTicketStandardActivity extends BaseAppCompatActivity implements PayAwayInterface {

    private TopBar topBar;
    private ListView standard_lv;
    private Button buy_bt;

    /**
     * list and titles always grow together with one title per entity, so a checked row index is
     * also the index into list.
     */
    private List<ChargeStandardEntity> list = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private PayAwayHelper payAwayHelper;
    private IWXAPI api;
    private String eventID;
    private String payType;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_ticket_standard);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        standard_lv = findViewById(R.id.standard_lv);
        buy_bt = findViewById(R.id.buy_bt);
    }

    @Override
    protected void initData() {
        eventID = getMyIntent().getStringExtra("event_id");
        payType = getMyIntent().getStringExtra("type");
        String owner = getMyIntent().getStringExtra("userID");
        topBar.setTitleText(getMyIntent().getStringExtra("title"));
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
        // The adapter wraps titles directly, so adding to titles and calling notifyDataSetChanged
        // is enough to refresh the rows.
        adapter = new ArrayAdapter<>(getMyContext(), android.R.layout.simple_list_item_single_choice, titles);
        standard_lv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        standard_lv.setAdapter(adapter);
        payAwayHelper = new PayAwayHelper(getMyContext(), getMyActivity(), findViewById(R.id.pay_away_include));
        payAwayHelper.setPayAwayInterface(this);
        payAwayHelper.setPayType(payType);
        payAwayHelper.setEvent_id(eventID);
        // When the userID extra is given, that owner's account is used; otherwise the current
        // user's id is used.
        payAwayHelper.setAccount_id(StrUtil.isEmpty(owner) ? getUserID() : owner);
        // The helper receives the previous page's broadcast action, which the class description
        // names as the signal sent after a successful payment.
        payAwayHelper.setNotifycationAction(getPrePageBroadcastre());
    }

    @Override
    protected void addLisener() {
        buy_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeStandardEntity selected = getSelected();
                if (selected == null) {
                    showToastShortTime("请先选择收费标准");
                    return;
                }
                // The charge id and amount are set just before buy, so the helper always works
                // with the row checked at the time of the tap.
                payAwayHelper.setCharge_id(selected.getCharge_id());
                payAwayHelper.setMoney(selected.getMoney());
                payAwayHelper.buy();
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        new MyRequest("http://www.app-server.example/appUserOfficialHistory/selectChargeStandard", HttpMethod.GET, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("获取失败")
                .addStringParameter("type", payType)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        // A false result, a null array and an empty array are all handled the same
                        // way: a toast and nothing added.
                        List<ChargeStandardEntity> result = sre.isResult() ? JSON.parseArray(sre.getData(), ChargeStandardEntity.class) : null;
                        if (result == null || result.size() == 0) {
                            showToastShortTime("暂无收费标准");
                            return;
                        }
                        // Appended rather than replaced, so each run of executeMoreMethod adds
                        // more rows.
                        list.addAll(result);
                        for (ChargeStandardEntity entity : result) {
                            // Each row shows "￥" and the amount, then four spaces, then the useful
                            // time passed through StrUtil.getEmptyStr.
                            titles.add("￥" + entity.getMoney() + "    " + StrUtil.getEmptyStr(entity.getUseful_time()));
                        }
                        adapter.notifyDataSetChanged();
                        // Checks the first row in advance, so buying works without a tap.
                        standard_lv.setItemChecked(0, true);
                    }
                });
    }

    private ChargeStandardEntity getSelected() {
        // getCheckedItemPosition is negative when nothing is checked. The bounds check turns that
        // value, or an index past the end of list, into null.
        int position = standard_lv.getCheckedItemPosition();
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public void goToPay(int payMode) {
        // Any mode other than pay_by_balance is sent to WeChat.
        if (payMode == PayAwayInterface.pay_by_balance) {
            payAwayHelper.goToBalancePay();
        } else {
            goToPayByWeiXin();
        }
    }

    private void goToPayByWeiXin() {
        // The installed WeChat's supported API level must reach this value. If it does not, only a
        // toast is shown and no order is requested.
        if (api.getWXAppSupportAPI() < 570425345) {
            showToastShortTime("不具备支付能力，请确认手机是否安装微信");
            return;
        }
        // The server builds the prepaid order from the user, the item, the pay type and the
        // selected charge id.
        new MyRequest("http://www.app-server.example/appWeiXin/chargePrepaidOrder", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("支付中..")
                .setOtherErrorShowMsg("支付失败..")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("event_id", eventID)
                .addStringParameter("payType", payType)
                .addStringParameter("charge_id", getSelected().getCharge_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        PayModel payModel = sre.isResult() ? JSON.parseObject(sre.getData(), PayModel.class) : null;
                        if (payModel == null) {
                            showToastShortTime(sre.getMessage());
                            return;
                        }
                        // The order id is kept in a static field of MyApplication, so it outlives
                        // this request and this screen.
                        MyApplication.orderID = payModel.getOrderID();
                        // The server's order fields are copied one to one into a PayReq. sendReq
                        // passes it to WeChat, and the payment outcome comes back outside this
                        // class.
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
