/*
 * Lets the user choose between two panel-loading modes, SERVICE_TYPE_LOAD_IN_HISTORY_HUSEUM and
 * SERVICE_TYPE_LOAD_OUT_HISTORY_HUSEUM, and pick panels, reporting the result back to the previous
 * page by broadcast. initData shows the mode and panel names passed in by Intent. The two option
 * rows switch isLoadMesuem and the check marks. Picking panels opens MyHistoryMuseumListActivity,
 * whose selection comes back through the registered broadcast receiver. The receiver shows the
 * panel names and forwards the list to the previous page at once. Save sends the chosen mode and
 * closes.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.CorrelationServiceTypeEnum;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class IsLoadInHistoryMesuemActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private RelativeLayout yes_content_rl, no_rl, choose_load_rl;
    private ImageView yes_img, no_img;
    private TextView load_in_mesuem_tv, had_load_in_mesuem_tv;
    /**
     * isLoadMesuem holds the current mode string: initialised from the "type" extra, changed by
     * the two option rows and sent on Save. loadMesuemName is only displayed, and eventType and
     * eventId are stored but not read here.
     */
    private String isLoadMesuem, loadMesuemName, eventType, eventId;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_is_load_in_history_mesuem);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitleText("载入馆");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("保存");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();

            }

            @Override
            public void rightBtnClick() {
                //发送广播
                Intent intent = new Intent();
                // need_refresh true marks the final Save, unlike the panel-selection broadcast
                // below, which sends false. The extra keyed by this page's own "Action" extra is
                // set to true so the previous page can recognise the sender.
                intent.putExtra("need_refresh", true);
                intent.putExtra("type", isLoadMesuem);
                intent.setAction(getPrePageBroadcastre());
                intent.putExtra(getMyIntent().getStringExtra("Action"), true);
                sendMyBroadCast(intent);
                IsLoadInHistoryMesuemActivity.this.myFinish();

            }
        });
        yes_content_rl = (RelativeLayout) findViewById(R.id.yes_content_rl);
        no_rl = (RelativeLayout) findViewById(R.id.no_rl);
        choose_load_rl = (RelativeLayout) findViewById(R.id.choose_load_rl);

        yes_img = (ImageView) findViewById(R.id.yes_img);
        no_img = (ImageView) findViewById(R.id.no_img);
        load_in_mesuem_tv = (TextView) findViewById(R.id.load_in_mesuem_tv);
        had_load_in_mesuem_tv = (TextView) findViewById(R.id.had_load_in_mesuem_tv);
    }

    @Override
    protected void initData() {
        Intent intent = getMyIntent();
        isLoadMesuem = intent.getStringExtra("type");
        loadMesuemName = intent.getStringExtra("data");
        eventType = intent.getStringExtra("event_type");
        eventId = intent.getStringExtra("event_id");


        // Shows "无" when no panel names were passed in.
        had_load_in_mesuem_tv.setText("已载入的展板：" + (StrUtil.isEmpty(loadMesuemName) ? "无" : loadMesuemName));
        // Only the load-in mode shows the panel chooser. If the type matches neither enum value,
        // the views keep their layout defaults.
        if (CorrelationServiceTypeEnum.SERVICE_TYPE_LOAD_IN_HISTORY_HUSEUM.getType().equals(isLoadMesuem)) {
            yes_img.setImageResource(R.drawable.check_red_60_60);
            choose_load_rl.setVisibility(View.VISIBLE);
            yes_img.setVisibility(View.VISIBLE);
            no_img.setVisibility(View.GONE);
        }
        if (CorrelationServiceTypeEnum.SERVICE_TYPE_LOAD_OUT_HISTORY_HUSEUM.getType().equals(isLoadMesuem)) {
            no_img.setImageResource(R.drawable.check_red_60_60);
            choose_load_rl.setVisibility(View.GONE);
            yes_img.setVisibility(View.GONE);
            no_img.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void addLisener() {
        yes_content_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing an option changes only local state and views; nothing is sent until
                // Save or a panel selection.
                isLoadMesuem = CorrelationServiceTypeEnum.SERVICE_TYPE_LOAD_IN_HISTORY_HUSEUM.getType();
                yes_img.setImageResource(R.drawable.check_red_60_60);
                choose_load_rl.setVisibility(View.VISIBLE);
                no_img.setVisibility(View.GONE);
                yes_img.setVisibility(View.VISIBLE);
            }
        });
        no_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLoadMesuem = CorrelationServiceTypeEnum.SERVICE_TYPE_LOAD_OUT_HISTORY_HUSEUM.getType();
                no_img.setImageResource(R.drawable.check_red_60_60);
                choose_load_rl.setVisibility(View.GONE);
                yes_img.setVisibility(View.GONE);
                no_img.setVisibility(View.VISIBLE);
            }
        });
        load_in_mesuem_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the event and Action extras through and asks the list screen for
                // selectable panels of type CREATE_BY_MYSELF.
                Intent intent = new Intent(getMyContext(), MyHistoryMuseumListActivity.class);
                intent.putExtra("Action", getMyIntent().getStringExtra("Action"));
                intent.putExtra("set_panels_select", true);
                // Gives this page's class name as the broadcast target, which is how the selected
                // panels reach the receiver registered in registerBroadCast.
                intent.putExtra("BroadcastReceiver", getMyClassName());
                intent.putExtra("event_id", getMyIntent().getStringExtra("event_id"));
                intent.putExtra("event_type", getMyIntent().getStringExtra("event_type"));
                intent.putExtra("", 4);
                intent.putExtra("type", HistoryMuseumEntity.CREATE_BY_MYSELF);
                myStartActivity(intent);
            }
        });
    }

    @Override
    protected void executeMoreMethod() {

    }

    @Override
    protected void registerBroadCast() {
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Handles the panel list sent back by the list screen. It shows the joined event
                // names and then forwards the same list to the previous page without waiting for
                // Save.
                if (intent.getBooleanExtra("set_panels_select", true)) {
                    List<HistoryMuseumPanelsEntity> listResult = intent.getParcelableArrayListExtra("data");
                    String panSelect = getSelectPrePanelsContentAll(listResult);
                    had_load_in_mesuem_tv.setText("已载入的展板：" + (StrUtil.isEmpty(panSelect) ? "无" : panSelect));

                    Intent intentSPVASA = new Intent();
                    // need_refresh false tells the previous page that only the panel data changed;
                    // the mode choice is sent later by Save.
                    intentSPVASA.putExtra("need_refresh", false);
                    intentSPVASA.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) listResult);
                    intentSPVASA.setAction(getPrePageBroadcastre());
                    intentSPVASA.putExtra(IsLoadInHistoryMesuemActivity.this.getMyIntent().getStringExtra("Action"), true);
                    sendMyBroadCast(intentSPVASA);
                }


            }
        });
    }

    /**
     * Joins the panels' event names with commas. For example, ["A", "B"] builds "A,B," and the
     * trailing comma is then removed, giving "A,B". A null or empty list returns "", which callers
     * display as "无".
     */
    public String getSelectPrePanelsContentAll(List<HistoryMuseumPanelsEntity> list) {
        StringBuffer sb = new StringBuffer();
        String s = "";
        if (list != null && list.size() > 0) {
            for (HistoryMuseumPanelsEntity entity : list) {
                sb.append(StrUtil.getEmptyStr(entity.getEvent_name())).append(",");
            }
            s = sb.length() > 0 ? sb.deleteCharAt(sb.length() - 1).toString() : sb.toString();
        }

        return s;
    }

}
