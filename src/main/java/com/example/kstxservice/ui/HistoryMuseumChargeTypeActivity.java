/*
 * Lets the user choose whether a history-museum space is free or charged, and for charged spaces,
 * the start number. chargeType holds "1" (free) or "2" (charged). The two selector rows switch it
 * and toggle the check icons and the start-number panel. initData loads the record from the "data"
 * extra and normalises the type. On save the type and start number are written back, and the
 * record is broadcast to the receiver named in the "BroadcastReceiver" extra before the screen
 * finishes.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

/**
 * 历史馆-空间必要使用费
 */
public class HistoryMuseumChargeTypeActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private RelativeLayout free_rl, charge_rl;
    private RelativeLayout charge_panels_rl;
    private ImageView free, charge;
    private EditText charge_panels_num_start;
    //1:免费，2:收费
    private String chargeType = "1";
    private static String freeType = "1", NoFreeType = "2";
    /**
     * Default start number shown when the loaded record has none; only applied when a record was
     * passed in.
     */
    private String charge_panels_num_startStr = "30";
    private HistoryMuseumEntity historyMuseumEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_charge_type);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        free_rl = (RelativeLayout) findViewById(R.id.free_rl);
        charge_rl = (RelativeLayout) findViewById(R.id.charge_rl);
        charge_panels_rl = (RelativeLayout) findViewById(R.id.charge_panels_rl);
        free = (ImageView) findViewById(R.id.free);
        charge = (ImageView) findViewById(R.id.charge);
        charge_panels_num_start = (EditText) findViewById(R.id.charge_panels_num_start);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        topBar.setTitleText(StrUtil.getEmptyStr(intent.getStringExtra("title")));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("保存");
        topBar.setRightTextColor(Color.WHITE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }

            @Override
            public void rightBtnClick() {
                // Without a record, nothing is broadcast, a failure toast is shown and the screen
                // stays open.
                if (historyMuseumEntity != null){
                    historyMuseumEntity.setCharge_type(chargeType);
                    // Choosing free clears the start number to an empty string, so an earlier
                    // charged value is not kept.
                    if (chargeType.equals(freeType)){
                        historyMuseumEntity.setStart_number("");
                    }else {
                        historyMuseumEntity.setStart_number(charge_panels_num_start.getText().toString().trim());
                    }
                    sendMyBroadCastWithDateByRefresh(historyMuseumEntity, getMyIntent().getStringExtra("BroadcastReceiver"));
                    myFinish();
                }else {
                    showToastShortTime("数据有误，保存失败");
                }
            }
        });

        historyMuseumEntity = intent.getParcelableExtra("data");
        if (historyMuseumEntity != null){
            chargeType = historyMuseumEntity.getCharge_type();
            // If StrUtil.getZeroStr turns the stored start number into "0", the field shows 30.
            // Otherwise it shows the stored value; for example, "50" stays 50.
            charge_panels_num_startStr = "0".equals(StrUtil.getZeroStr(historyMuseumEntity.getStart_number()))?"30":historyMuseumEntity.getStart_number();
            charge_panels_num_start.setText(charge_panels_num_startStr);
        }

        // "2".equals stays correct when the record's charge type is null; a null type takes the
        // free branch.
        if ("2".equals(chargeType)){
            chargeType = NoFreeType;
            free.setVisibility(View.GONE);
            charge.setVisibility(View.VISIBLE);
            charge_panels_rl.setVisibility(View.VISIBLE);
        }else {
            chargeType = freeType;
            free.setVisibility(View.VISIBLE);
            charge.setVisibility(View.GONE);
            charge_panels_rl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addLisener() {
        // The two rows work like radio buttons: each click sets chargeType and shows only its own
        // check icon. The start-number panel is visible only for the charged option.
        free_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chargeType = freeType;
                free.setVisibility(View.VISIBLE);
                charge.setVisibility(View.GONE);
                charge_panels_rl.setVisibility(View.GONE);
            }
        });

        charge_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chargeType = NoFreeType;
                free.setVisibility(View.GONE);
                charge.setVisibility(View.VISIBLE);
                charge_panels_rl.setVisibility(View.VISIBLE);
            }
        });
    }
}
