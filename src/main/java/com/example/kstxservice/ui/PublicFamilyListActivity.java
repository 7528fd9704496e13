package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.PublicFamilyListAdapter;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 公开的家谱：每次取 20 条，滑到底部再取下一页；点击一个家谱在主页的家谱标签打开
 */
public class PublicFamilyListActivity extends AppCompatActivity {
    private final List<FamilyTreeEntity> list = new ArrayList<>();
    private PublicFamilyListAdapter adapter;
    private boolean loading, hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_family_list);
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitleText("公开家谱");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(PublicFamilyListActivity.this, true);
            }
        });
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new PublicFamilyListAdapter(this, list, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FamilyTreeEntity entity = list.get(position);
                MyApplication.FamilyTreeNeedRefresh = true;
                MyApplication.familyTreeId = entity.getId();
                MyApplication.star = entity.getStar();
                Intent intentMain = new Intent();
                intentMain.putExtra("need_refresh", true);
                intentMain.putExtra("is_familytreesetdata_and_checked", true);
                intentMain.setAction("Main20190510Activity");//主页以自己的类名接收广播
                sendBroadcast(intentMain);
                ScreenUtil.finishActivity(PublicFamilyListActivity.this, true);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) getData();
            }
        });
        getData();
        ScreenUtil.setStatusBarBackground(0xfff54343, false, this);
    }

    private void getData() {
        if (loading || !hasMore) return;
        loading = true;
        new MyRequest(ServerInterface.PUBLIC_FAMILYTREE_URL, HttpMethod.POST, this)
                .setNeedProgressDialog(list.isEmpty()).setProgressMsg("获取数据中..").setOtherErrorShowMsg("家谱信息获取失败")
                .addStringParameter("account_id", DataCache.getUserID(this))
                .addStringParameter("limit", "20")
                .addStringParameter("limitStart", String.valueOf(list.size()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject obj = JSON.parseObject(s);
                        if (obj.getBooleanValue("result")) {
                            List<FamilyTreeEntity> result = JSON.parseArray(obj.getString("data"), FamilyTreeEntity.class);
                            hasMore = result != null && result.size() == 20;
                            if (result != null) list.addAll(result);
                            adapter.notifyDataSetChanged();
                            if (list.isEmpty()) MyToast.makeText(PublicFamilyListActivity.this, "暂无数据", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        loading = false;
                    }
                });
    }
}
