/*
 * Payment screen for one order, which arrives as a parcelable under "data"; it shows the order's
 * name and amount. The pay button registers the helper's broadcast and then hands the order to
 * HistoryMuseumOrderHelper.goToPay. The activity also listens for the shared order broadcast
 * action and closes itself when a message carries an order with a non-empty orders_id. onDestroy
 * passes cleanup on to the helper.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.HistoryMuseumOrderEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.ui.fragment.historymuseumorders.HistoryMuseumOrderHelper;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;

public class HistoryMuseumOrderPayActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private TextView history_museum_name;
    private TextView money_tv;
    private Button weixin_pay;

    /**
     * Created in initData with this screen's context and activity; onDestroy passes its cleanup on
     * to it.
     */
    private HistoryMuseumOrderHelper historyMuseumOrderHelper;

    private HistoryMuseumOrderEntity historyMuseumOrderEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_order_pay);
    }

    @Override
    protected void initView() {
        history_museum_name = (TextView) findViewById(R.id.history_museum_name);
        money_tv = (TextView) findViewById(R.id.money_tv);
        weixin_pay = (Button) findViewById(R.id.weixin_pay);
    }

    @Override
    protected void initData() {
        // May be null; the labels then keep their layout text, and pay taps are ignored.
        historyMuseumOrderEntity = getMyIntent().getParcelableExtra("data");
        historyMuseumOrderHelper = new HistoryMuseumOrderHelper(getMyContext(),getMyActivity());
        if(historyMuseumOrderEntity != null){
            history_museum_name.setText("馆名称："+historyMuseumOrderEntity.getHistory_name());
            money_tv.setText(historyMuseumOrderEntity.getMoney()+"元");
        }
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitleText("付款");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {

            @Override
            public void rightBtnClick() {
            }

            @Override
            public void leftBtnClick() {
                myFinish();
            }

        });
    }

    @Override
    protected void addLisener() {
        weixin_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no order or an empty orders_id, a tap does nothing.
                if(historyMuseumOrderEntity != null && !StrUtil.isEmpty(historyMuseumOrderEntity.getOrders_id())){
                    // Registration comes before goToPay and is repeated on every valid tap.
                    historyMuseumOrderHelper.registerMyBroadcast();
                    historyMuseumOrderHelper.goToPay(historyMuseumOrderEntity);
                }
            }
        });
    }


    @Override
    protected void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("historymuseumorderentity_broadcast_intentfilter");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {

            @Override
            public void labelOnReceive(Context context, Intent intent) {
                HistoryMuseumOrderEntity orderEntity = (HistoryMuseumOrderEntity) intent.getParcelableExtra("data");
                // Any order with an id closes this screen; the id is not compared with the order
                // shown here.
                if(orderEntity != null && !StrUtil.isEmpty(orderEntity.getOrders_id())){
                    myFinish();
                }
            }
        },intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(historyMuseumOrderHelper != null){
            historyMuseumOrderHelper.onDestory();
        }
    }
}
