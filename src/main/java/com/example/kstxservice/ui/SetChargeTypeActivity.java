/*
 * Lets the user mark a work as free ("1") or charged ("2") and reports the choice to the previous
 * page by broadcast. A check icon shows the current value from the "data" extra: only "2" shows
 * charged, and any other value, null included, shows free. Tapping either row sends the choice at
 * once; there is no confirm step.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;

/**
 * 作品设置-收费情况：1 免费，2 收费；选中后以广播 set_charge_type_select 发回上一页面
 */
public class SetChargeTypeActivity extends BaseAppCompatActivity {
    /**
     * These values are sent back as "data" and compared with the incoming extra.
     */
    private static String freeType = "1", noFreeType = "2";
    private TopBar topBar;
    private RelativeLayout free_rl, charge_rl;
    private ImageView free, charge;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_set_charge_type);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        free_rl = findViewById(R.id.free_rl);
        charge_rl = findViewById(R.id.charge_rl);
        free = findViewById(R.id.free);
        charge = findViewById(R.id.charge);
    }

    @Override
    protected void initData() {
        topBar.setTitleText(StrUtil.getEmptyStr(getMyIntent().getStringExtra("title")));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
        });
        boolean isCharge = noFreeType.equals(getMyIntent().getStringExtra("data"));
        free.setVisibility(isCharge ? View.GONE : View.VISIBLE);
        charge.setVisibility(isCharge ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void addLisener() {
        free_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChargeType(freeType);
            }
        });
        charge_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChargeType(noFreeType);
            }
        });
    }

    private void sendChargeType(String chargeType) {
        Intent intent = new Intent();
        // The action comes from getPrePageBroadcastre. The boolean flag lets the receiver
        // recognise this reply, and the screen closes right after sending.
        intent.setAction(getPrePageBroadcastre());
        intent.putExtra("set_charge_type_select", true);
        intent.putExtra("data", chargeType);
        sendMyBroadCast(intent);
        myFinish();
    }
}
