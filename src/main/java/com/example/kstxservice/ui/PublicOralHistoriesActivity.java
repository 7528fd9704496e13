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
import com.example.kstxservice.adapter.MyOralHistoriesListAdapter;
import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 公开的口述史(书籍)列表，滑到底部加载更多
 */
public class PublicOralHistoriesActivity extends AppCompatActivity {
    private TopBar topBar;
    private ListView listView;
    private List<EbookcasesEntity> list = new ArrayList<>();
    private MyOralHistoriesListAdapter adapter;
    private int limitStart = 0;
    private boolean isLoading = false;
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_oral_histories);
        topBar = (TopBar) findViewById(R.id.topBar);
        listView = (ListView) findViewById(R.id.list_view);
        topBar.setTitleText("口述史");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(PublicOralHistoriesActivity.this, true);
            }
        });
        adapter = new MyOralHistoriesListAdapter(this, list, DisplayImageOptions.createSimple());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PublicOralHistoriesActivity.this, BookDescActivity.class);
                intent.putExtra("bookcases_type", "2");
                intent.putExtra("data", list.get(position));
                startActivityForResult(intent, 36);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMore && !isLoading) {
                    getData(false);
                }
            }
        });
        getData(true);
        ScreenUtil.setStatusBarBackground(0xfff54343, false, this);
    }

    private void getData(final boolean isRefresh) {
        isLoading = true;
        UserEntity user = DataCache.getUser(this);
        new MyRequest("http://www.app.example/appbook/publicbook", HttpMethod.GET, this)
                .setNeedProgressDialog(isRefresh)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("书籍获取失败")
                .addStringParameter("limit", "20")
                .addStringParameter("limitStart", String.valueOf(isRefresh ? 0 : limitStart))
                .addStringParameter("ebook_title", "")
                .addStringParameter("sys_account_id", user == null ? "" : user.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSON.parseObject(arg0);
                        if (obj.getBooleanValue("result")) {
                            List<EbookcasesEntity> listResult = JSON.parseArray(obj.getString("data"), EbookcasesEntity.class);
                            if (isRefresh) {
                                list.clear();
                                limitStart = 0;
                            }
                            list.addAll(listResult);
                            limitStart += listResult.size();
                            hasMore = listResult.size() >= 20;
                            adapter.notifyDataSetChanged();
                            if (list.isEmpty()) {
                                MyToast.makeText(PublicOralHistoriesActivity.this, "暂无数据", Toast.LENGTH_SHORT);
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        isLoading = false;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 36) {
            getData(true);
        }
    }
}
