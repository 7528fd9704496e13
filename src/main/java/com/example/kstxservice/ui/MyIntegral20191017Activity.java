/*
 * Shows the user's point total, a three-row menu, and a record list below it. A single request
 * fetches the total together with the income and expense records, and the menu rows are built from
 * those record counts. Tapping row 0 or 1 swaps the list adapter to income or expense, while row 2
 * opens the invite page. Both record lists are kept after loading, so switching rows needs no
 * further request.
 */
package com.example.kstxservice.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.Integral20191017RecyListAdapter;
import com.example.kstxservice.adapter.IntegralDetailRecordListAdapter;
import com.example.kstxservice.entity.IntegralDetailRecordEntity;
import com.example.kstxservice.entity.PersonalListTitle;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 我的积分：总积分，获得 / 消耗记录，邀请好友
 */
public class MyIntegral20191017Activity extends BaseAppCompatActivity {
    private TopBar topBar;
    private TextView integral;
    private RecyclerView recycler;
    private ListView record_list;
    /**
     * Menu rows, empty until the request succeeds, so the menu shows nothing before then.
     */
    private List<PersonalListTitle> titles = new ArrayList<>();
    private Integral20191017RecyListAdapter titleAdapter;
    /**
     * Income and expense records, filled by executeMoreMethod and reused on every switch between
     * rows.
     */
    private List<IntegralDetailRecordEntity> income = new ArrayList<>();
    private List<IntegralDetailRecordEntity> expend = new ArrayList<>();

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_integral);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        integral = (TextView) findViewById(R.id.integral);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        record_list = (ListView) findViewById(R.id.record_list);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("我的积分");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));
        titleAdapter = new Integral20191017RecyListAdapter(this, titles);
        titleAdapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                // Row positions follow the order the titles are added in onSuccess: 0 is income, 1
                // is expense, 2 is invite.
                if (position == 2) {
                    myStartActivity(InviteFriendsActivity.class);
                } else {
                    showRecords(position == 0);
                }
            }
        });
        recycler.setAdapter(titleAdapter);
        // Gives the list an adapter over the still-empty income list before any data arrives.
        showRecords(true);
    }

    private void showRecords(boolean isIncome) {
        // Builds a fresh adapter over the chosen list on every call, passing along the sign that
        // matches that list.
        record_list.setAdapter(new IntegralDetailRecordListAdapter(isIncome ? income : expend, this, isIncome ? "+" : "-"));
    }

    @Override
    protected void executeMoreMethod() {
        // When userIsNull reports no user, no request is sent, and the total and menu stay empty.
        if (userIsNull(true)) {
            return;
        }
        new MyRequest("http://www.service-host.example/appIntegarlSize/userIntegral", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("获取积分失败")
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        if (!obj.getBoolean("result")) {
                            showToastShortTime(obj.getString("message"));
                            return;
                        }
                        JSONObject data = obj.getJSONObject("data");
                        integral.setText(data.getString("integral"));
                        income.addAll(JSON.parseArray(data.getString("income"), IntegralDetailRecordEntity.class));
                        expend.addAll(JSON.parseArray(data.getString("expend"), IntegralDetailRecordEntity.class));
                        // The counts in the menu come from the list sizes; for example, 5 income
                        // records show as "5条".
                        titles.add(new PersonalListTitle("获得记录", income.size() + "条"));
                        titles.add(new PersonalListTitle("消耗记录", expend.size() + "条"));
                        titles.add(new PersonalListTitle("邀请好友", "赚积分"));
                        titleAdapter.notifyDataSetChanged();
                        // Setting the adapter again makes the income list show the records that
                        // were just parsed.
                        showRecords(true);
                    }
                });
    }
}
