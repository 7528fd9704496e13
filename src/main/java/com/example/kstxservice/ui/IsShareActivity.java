/*
 * Lets the user pick one of three visibility codes and reports the choice back to whichever screen
 * opened it. initView binds the rows and their check images, and initData reads the launching
 * Intent to mark the current code and decide whether the history-museum row is shown. addLisener
 * gives each row a click handler that sends the chosen code as an in-app broadcast and then closes
 * the screen. The broadcast action is never fixed here: the caller must pass it in the
 * "BroadcastReceiver" extra, and its receiver reads the "data" extra.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;

public class IsShareActivity extends BaseAppCompatActivity {


    private TopBar topBar;
    private RelativeLayout share_rl;
    private RelativeLayout secret_rl;
    private RelativeLayout shareToHistoryMuseumRl;
    private ImageView share;
    private ImageView secret;
    private ImageView shareToHistoryMuseumIV;

    /**
     * Codes carried in the "data" extra both ways: read from the launching Intent to mark the
     * current choice, and sent back in the result broadcast. These are static and shared by every
     * instance.
     */
    private static String shareStr = "0";
    private static String secretStr = "1";
    private static String shareToHistoryMuseumStr = "2";
    private boolean isHistoryMuseum;
    @Override
    protected void setView() {
        setContentView(R.layout.activity_is_share);

    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        share_rl = (RelativeLayout) findViewById(R.id.share_rl);
        secret_rl = (RelativeLayout) findViewById(R.id.secret_rl);
        shareToHistoryMuseumRl = (RelativeLayout) findViewById(R.id.shareToHistoryMuseumRl);
        share = (ImageView) findViewById(R.id.share);
        secret = (ImageView) findViewById(R.id.secret);
        shareToHistoryMuseumIV = (ImageView) findViewById(R.id.shareToHistoryMuseumIV);
    }

    @Override
    protected void initData() {
        // The same launching Intent supplies the current code ("data") and the
        // "is_history_museum_select" flag read below.
        Intent intent = getIntent();
        topBar.setTitleText("谁可以看");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setRightText("保存");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(),true);
            }

            // The right "保存" button is hidden, and its click does nothing, because choosing a row
            // already saves and closes.
            @Override
            public void rightBtnClick() { }
        });

        // Calling equals on the constant means a missing "data" extra just yields false. If the
        // value matches none of the three codes, no row is given the check image.
        if(shareStr.equals(intent.getStringExtra("data"))){
            share.setImageResource(R.drawable.check_red_60_60);
        }

        if(secretStr.equals(intent.getStringExtra("data"))){
            secret.setImageResource(R.drawable.check_red_60_60);
        }

        if (shareToHistoryMuseumStr.equals(intent.getStringExtra("data"))) {
            shareToHistoryMuseumIV.setImageResource(R.drawable.check_red_60_60);
        }

        // When the caller passes is_history_museum_select=true, the third option is removed,
        // leaving only the first two codes to choose from.
        if (intent.getBooleanExtra("is_history_museum_select", false)) {
            shareToHistoryMuseumRl.setVisibility(View.GONE);
        } else {
            shareToHistoryMuseumRl.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void addLisener() {
        share_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // The action comes from the opener's "BroadcastReceiver" extra, so the result
                // reaches only the receiver registered for that action. The receiver tells this
                // screen apart by shareSelect=true and takes the chosen code from "data".
                intent.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));//action与接收器相同
                intent.putExtra("need_refresh", false);
                intent.putExtra("shareSelect", true);
                intent.putExtra("data", shareStr);
                // Limiting the broadcast to this app's package keeps the choice from being
                // delivered to other apps.
                intent.setPackage(getMyActivity().getPackageName());
                getMyActivity().sendBroadcast(intent);
                // The broadcast is sent before the screen finishes, so the choice is delivered
                // even though nothing is returned through an activity result.
                myFinish();
            }
        });
        secret_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));//action与接收器相同
                intent.putExtra("need_refresh", false);
                intent.putExtra("shareSelect", true);
                intent.putExtra("data", secretStr);
                intent.setPackage(getMyActivity().getPackageName());
                getMyActivity().sendBroadcast(intent);
                myFinish();
            }
        });
        shareToHistoryMuseumRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));//action与接收器相同
                intent.putExtra("need_refresh", false);
                intent.putExtra("shareSelect", true);
                intent.putExtra("data", shareToHistoryMuseumStr);
                intent.setPackage(getMyActivity().getPackageName());
                getMyActivity().sendBroadcast(intent);
                myFinish();
            }
        });


    }
}
