/*
 * Shows the user's storage: total, used and remaining size, a usage bar, and a list of space
 * records, with a button that opens BuySapceActivity. Both requests run in onResume, so the
 * figures refresh every time the screen comes back, including after a purchase. The two requests
 * are independent and each updates only its own views.
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.SpaceEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的空间：总空间、已用、剩余及占用比例，空间明细，去购买空间
 */
public class MySpace20190929Activity extends BaseAppCompatActivity {

    private TextView total_space_tv, used_space_tv, residue_space_tv;
    private ProgressBar used_pb;
    private Button buy_space_bt;
    private ArrayAdapter<String> detailAdapter;
    /**
     * Backing list of the ArrayAdapter, passed by reference, so it is cleared, refilled and then
     * announced with notifyDataSetChanged.
     */
    private List<String> details = new ArrayList<>();

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_space20190929);
    }

    @Override
    protected void initView() {
        total_space_tv = (TextView) findViewById(R.id.total_space_tv);
        used_space_tv = (TextView) findViewById(R.id.used_space_tv);
        residue_space_tv = (TextView) findViewById(R.id.residue_space_tv);
        used_pb = (ProgressBar) findViewById(R.id.used_pb);
        buy_space_bt = (Button) findViewById(R.id.buy_space_bt);
        detailAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, details);
        ((ListView) findViewById(R.id.space_detail_lv)).setAdapter(detailAdapter);
    }

    @Override
    protected void initData() {
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitleText("我的空间");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }

            // Left empty, since the right button is made invisible.
            @Override
            public void rightBtnClick() {
            }
        });
    }

    @Override
    protected void addLisener() {
        buy_space_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myStartActivity(BuySapceActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a user, neither request is sent.
        if (userIsNull(true)) return;
        new MyRequest(ServerInterface.SELECTUSERSPACE_URL, HttpMethod.POST, this)
                .setOtherErrorShowMsg("获取空间信息失败")
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String content) {
                        ServerResultEntity sRE = JSONObject.parseObject(content, ServerResultEntity.class);
                        // A false result or missing data leaves the labels and bar as they were.
                        SpaceEntity space = sRE.isResult() ? JSON.parseObject(sRE.getData(), SpaceEntity.class) : null;
                        if (space == null) return;
                        total_space_tv.setText("总空间：" + StrUtil.getFianlSizeFromMB2(space.getTotal_space()));
                        used_space_tv.setText("已使用：" + StrUtil.getFianlSizeFromMB2(space.getUsable_space()));
                        residue_space_tv.setText("剩余：" + StrUtil.getFianlSizeFromMB2(space.getResidue_space()));
                        // The percent value goes through StrUtil.getZeroInt to become the int the
                        // progress bar takes.
                        used_pb.setProgress(StrUtil.getZeroInt(space.getUsed_percent()));
                    }
                });
        new MyRequest(ServerInterface.SPACEUSERDETAILS_URL, HttpMethod.POST, this)
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String content) {
                        ServerResultEntity sRE = JSONObject.parseObject(content, ServerResultEntity.class);
                        // On a false result, the previous rows stay on screen.
                        if (!sRE.isResult()) return;
                        details.clear();
                        // Each record becomes a two-line row: the title followed by two spaces, a
                        // plus sign and the formatted space amount, then created_at on the next
                        // line.
                        for (JSONObject o : JSON.parseArray(sRE.getData(), JSONObject.class)) {
                            details.add(o.getString("title") + "  +" + StrUtil.getFianlSizeFromMB2(o.getString("space")) + "\n" + o.getString("created_at"));
                        }
                        detailAdapter.notifyDataSetChanged();
                    }
                });
    }
}
