/*
 * Shows the user's available account balance and links to the transaction record, payment record
 * and withdrawal screens. executeMoreMethod calls getData, which posts the account id. When the
 * reply's result is true and its data carries a balance record id, the reply is stored in
 * balanceEntity and drawn by setData. Tapping the withdrawal text first asks the server for the
 * withdrawal state with the account id RSA-encrypted, refreshes the amount from that reply, and
 * opens WithdrawCashActivity only when the type is "1" and the balance is at least 10. A received
 * broadcast with need_refresh set to true runs getData again.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.BalanceEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;

import org.xutils.http.HttpMethod;

public class AccountMoneyActivity extends BaseAppCompatActivity{

    private TopBar topBar;

    private TextView money_tv;

    private TextView transaction_record_tv;

    private TextView take_money_tv;

    private TextView pay_record_tv;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_account_money);
    }

    @Override
    protected void initView() {
        money_tv = (TextView)findViewById(R.id.money_tv);
        transaction_record_tv = (TextView)findViewById(R.id.transaction_record_tv);
        take_money_tv = (TextView)findViewById(R.id.take_money_tv);
        pay_record_tv = (TextView)findViewById(R.id.pay_record_tv);
    }

    @Override
    protected void initData() {
        topBar = (TopBar)findViewById(R.id.topBar);
        topBar.setTitleText("账户余额");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }

            @Override
            public void rightBtnClick() { }
        });

    }
    /**
     * Last balance taken from either request; both requests overwrite it only with a reply that
     * carries a balance record id, and setData reads it.
     */
    private BalanceEntity balanceEntity;
    @Override
    protected void addLisener() {
        transaction_record_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myStartActivity(MoneyRecordActivity.class);
            }
        });
        take_money_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Withdrawal never opens directly; the server's withdrawal state decides whether
                // the next screen may open.
                getHadOrderDealIng();
            }
        });
        pay_record_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myStartActivity(PayRecordActivity.class);
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        getData();
    }

    private void getData(){
        // Without a logged-in user, no request is sent and the shown amount stays as it is.
        if (userIsNull(true))
            return ;
        new MyRequest("http://www.service.example/appHistoriographerOrders/selectBalanceMoney", HttpMethod.POST, this.getMyActivity())
                .setNeedProgressDialog(true).setProgressMsg("获取信息中．．").setOtherErrorShowMsg("信息获取失败")
                .addStringParameter("sys_account_id",getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String content) {
                        ServerResultEntity sRE = JSONObject.parseObject(content,ServerResultEntity.class);
                        // A false result only shows a toast and leaves balanceEntity and the shown
                        // amount unchanged.
                        if (!sRE.isResult()){
                            showToastShortTime("数据有误");
                            return ;
                        }
                        BalanceEntity result = JSON.parseObject(sRE.getData(),BalanceEntity.class);
                        // A missing entity or an empty balance record id is dropped silently, so
                        // the previous amount stays on screen.
                        if(null == result || StrUtil.isEmpty(result.getBalance_record_id()))
                            return ;
                        balanceEntity = result;
                        setData();
                    }
                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        super.onError(throwable, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    private void setData(){
        // With no balance loaded yet, the text reads "￥0"; otherwise the available balance passes
        // through StrUtil.getZeroStr behind the currency sign.
        money_tv.setText("￥"+(null == balanceEntity?"0":StrUtil.getZeroStr( balanceEntity.getAvailable_balance())));
    }

    @Override
    protected void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("withdraw_cash_apply_broadcast_intentfilter");
        registerMyBroadCastByIntentFilter(
                new BroadcastCallBackInterface() {
                    @Override
                    public void labelOnReceive(Context content, Intent intent) {
                        // The action is checked again inside the callback, and only an explicit
                        // need_refresh of true reloads; a broadcast without that extra does
                        // nothing.
                        if (!intent.getAction().equals("withdraw_cash_apply_broadcast_intentfilter"))
                            return ;
                        if (intent.getBooleanExtra("need_refresh",false))
                            getData();
                    }
                },intentFilter
        );
    }

    /**
     * 获取提现申请状态
     */
    private void getHadOrderDealIng(){

        if (userIsNull(true))
            return ;

        new MyRequest("http://www.service.example/appHistoriographerOrders/setAccountMessageNumberFour", HttpMethod.POST, this.getMyActivity())
                .setNeedProgressDialog(true).setProgressMsg("获取信息中．．").setOtherErrorShowMsg("信息获取失败")
                .addStringParameter("numberOne", RSAUtils.createRSAContent(getUserID())).
                execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String content) {
                        ServerResultEntity sRE = JSONObject.parseObject(content, ServerResultEntity.class);
                        BalanceEntity result = JSON.parseObject(sRE.getData(), BalanceEntity.class);
                        // Without a balance record id the withdrawal is refused and the stored
                        // balance is not touched.
                        if (null == result || StrUtil.isEmpty(result.getBalance_record_id())) {
                            showToastShortTime("数据有误，无法提现");
                            return ;
                        }

                        // The shown amount is refreshed from this reply even when the withdrawal
                        // is then refused below.
                        balanceEntity = result;
                        setData();

                        if ("1".equals(result.getType())) {
                            // The balance is compared as a double from StrUtil.getZeroDouble, so
                            // "9.5" gives 9.5 and is refused, while "10" passes.
                            if (StrUtil.getZeroDouble(result.getAvailable_balance()) < 10){
                                showToastShortTime("账户余额不足10元，无法提现");
                                return ;
                            }

                            Intent intent = new Intent(getMyContext(),WithdrawCashActivity.class);
                            // The available balance goes to WithdrawCashActivity under the extra
                            // key "data".
                            intent.putExtra("data",result.getAvailable_balance());
                            myStartActivity(intent);

                        }else if("2".equals(result.getType()))
                            showToastShortTime("当前有提现正在处理中，请稍后再提现");
                        else
                            showToastShortTime("数据有误，无法提现");

                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        super.onError(throwable, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });

    }

}
