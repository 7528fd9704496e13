/*
 * Shows a server-loaded list of help or notice titles, picked by the integer "page" extra, and an
 * optional feedback entry row. onCreate runs a fixed order: initView binds views, initData sets up
 * the top bar, list and feedback row, addListener wires clicks, and getListData fetches titles.
 * The network callbacks fill the same list object that the adapter was built on, then notify it.
 * Tapping a title opens MesssageActivity with that item, and the feedback row opens
 * FeedBackActivity. Both back paths go through onMyfinish, which may return to a main screen
 * instead of just closing.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.HelpTitleListAdapter;
import com.example.kstxservice.entity.MemberRelationInfo.HelpListTitle;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class HelpAndFeedBackActivity extends Activity{

    private TopBar topBar;
    private ListView titleList;
    /**
     * Backing list shared with the adapter; it is changed in place and never replaced, so the
     * adapter keeps seeing the current data.
     */
    private List<HelpListTitle> list;
    private HelpTitleListAdapter adapter;
    private RelativeLayout feedback_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_feed_back);
        initView();
        initData();
        addListener();
        // Called after initData because the response callbacks write into list and adapter, which
        // must already exist.
        getListData();
        ScreenUtil.setStatusBarBackground(0xfff54343,false,this);
    }


    /**
     * Must run before initData and addListener, since both use these views without null checks.
     */
    public void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        feedback_rl = (RelativeLayout) findViewById(R.id.feedback_rl);
        titleList = (ListView) findViewById(R.id.titleList);
    }

    public void initData() {
        topBar.setTitleText(getIntent().getStringExtra("title"));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                onMyfinish();
            }
        });

        list = new ArrayList<HelpListTitle>();
        // The adapter holds this same list instance, so later clear/addAll calls plus
        // notifyDataSetChanged update the view.
        adapter = new HelpTitleListAdapter(list, this, 1);
        titleList.setAdapter(adapter);
        // Page 20 shows the feedback row; any other value, including the default 0 when the extra
        // is absent, hides it.
        if (20==getIntent().getIntExtra("page",0)) {
            feedback_rl.setVisibility(View.VISIBLE);
        }else {
            feedback_rl.setVisibility(View.GONE);
        }
    }

    private void addListener() {
        titleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HelpAndFeedBackActivity.this, MesssageActivity.class);
                // The item is cast to Parcelable, so HelpListTitle must implement it or the tap
                // throws ClassCastException.
                intent.putExtra("help", (Parcelable) list.get(position));
                ScreenUtil.startActivity(HelpAndFeedBackActivity.this, intent, true, false);
            }
        });

        feedback_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtil.startActivity(HelpAndFeedBackActivity.this,
                        FeedBackActivity.class,true,false);
            }
        });
    }

    /**
     * Page 20 requests the help-center list and page 21 the notice list; any other page sends no
     * request and the list stays empty.
     */
    public void getListData() {
        if (20==getIntent().getIntExtra("page",0)) {
            new MyRequest("http://www.app-host.example/appnotice/helpCenter", HttpMethod.GET, this)
                    .setOtherErrorShowMsg("获取失败..").setNeedProgressDialog(true)
                    .setProgressMsg("获取中..")
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            // The response must be a JSON object whose "result" flag selects
                            // between reading "data" and showing "message".
                            JSONObject obj = JSON.parseObject(response);
                            boolean result = obj.getBoolean("result");

                            if (result) {
                                List<HelpListTitle> listResult = JSON.parseArray(obj.getString("data"), HelpListTitle.class);
                                // A null or empty "data" array leaves the current list and view
                                // unchanged rather than clearing them.
                                if (listResult != null && listResult.size() > 0) {
                                    list.clear();
                                    list.addAll(listResult);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                MyToast.makeText(HelpAndFeedBackActivity.this, obj.getString("message"), 0);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            // Shows its own toast, then defers to the base callback for any
                            // further error handling.
                            MyToast.makeText(HelpAndFeedBackActivity.this, "获取失败..", 0);
                            super.onError(throwable, b);
                        }
                    });
        }

        // Same flow as the page 20 branch, but with a different endpoint; the two checks exclude
        // each other, so at most one request is sent.
        if (21==getIntent().getIntExtra("page",0)) {
            new MyRequest("http://www.app-host.example/appnotice/notice", HttpMethod.GET, this)
                    .setOtherErrorShowMsg("获取失败..").setNeedProgressDialog(true)
                    .setProgressMsg("获取中..")
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            JSONObject obj = JSON.parseObject(response);
                            boolean result = obj.getBoolean("result");

                            if (result) {
                                List<HelpListTitle> listResult = JSON.parseArray(obj.getString("data"), HelpListTitle.class);
                                if (listResult != null && listResult.size() > 0) {
                                    list.clear();
                                    list.addAll(listResult);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                MyToast.makeText(HelpAndFeedBackActivity.this, obj.getString("message"), 0);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            MyToast.makeText(HelpAndFeedBackActivity.this, "获取失败..", 0);
                            super.onError(throwable, b);
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onMyfinish();
    }

    /**
     * When "is_need_skip" is true, opens Main20190510Activity with search turned off, an empty
     * search title and position 4, then finishes. Otherwise the screen is closed through
     * ScreenUtil.
     */
    private void onMyfinish(){
        if (getIntent().getBooleanExtra("is_need_skip",false)){
            Intent intent = new Intent(HelpAndFeedBackActivity.this, Main20190510Activity.class);
            intent.putExtra("is_need_search",false);
            intent.putExtra("search_title","");
            intent.putExtra("ohther_position",4);
            startActivity(intent);
            finish();
        }else {
            ScreenUtil.finishActivity(HelpAndFeedBackActivity.this,true);
        }
    }
}
