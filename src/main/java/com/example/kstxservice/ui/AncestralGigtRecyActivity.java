/*
 * Shows a paged list of the offerings recorded for one ancestral hall, fetched 20 at a time.
 * onCreate reads the hall id from the intent, builds the adapter over a list field and loads the
 * first page. The limitStart field counts how many rows have been requested so far: load-more asks
 * for the next 20 from that offset, and refresh reloads everything up to that offset in a single
 * request.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.AncestralGiftDetailListAdater;
import com.example.kstxservice.entity.AncestralGiftEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 供奉记录
 */

public class AncestralGigtRecyActivity extends AppCompatActivity {

    private TopBar topBar;
    private PullLoadMoreRecyclerView recyclerView;
    private AncestralGiftDetailListAdater adater;
    private List<AncestralGiftEntity> list;
    private String temple_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ancestral_gigt_recy);
        initView();
        initeData();
        setRecyclerViewAdapter();
        addListener();
        getData(false, true, 0, 20);
        ScreenUtil.setStatusBarBackground(0xfff54343, false, this);
    }

    private void initView(){
        topBar = (TopBar) findViewById(R.id.topBar);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
    }

    private void initeData(){
        list = new ArrayList<>();
        Intent intent = getIntent();
        topBar.setTitleText("祠堂供奉详情");
        temple_id = intent.getStringExtra(AncestralHallActivity.TEMPLE_ID);
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(AncestralGigtRecyActivity.this, true);
            }

            @Override
            public void rightBtnClick() {

            }
        });
    }

    private void addListener() {

    }

    private void setRecyclerViewAdapter(){
        recyclerView.setGridLayout(1);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh asks for every row loaded so far. Example: after two pages limitStart is
                // 40, so this requests 40 rows from offset 0, replaces the list and leaves the
                // offset unchanged. With nothing loaded yet it requests 20 and, if rows arrive,
                // advances the offset to 20.
                getData(true, limitStart == 0, 0, limitStart == 0 ? 20 : limitStart);
            }

            @Override
            public void onLoadMore() {
                // Requests the next page from the current offset, appends it and advances the
                // offset by 20 when rows arrive.
                getData(false, true, limitStart, 20);
            }
        });
        recyclerView.setIsLoadMore(true);
        recyclerView.setHasMore(true);
        adater = new AncestralGiftDetailListAdater(this, list);
        adater.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {

            }
        });
        recyclerView.setAdapter(adater);
    }

    /**
     * Offset of the next page to fetch; it only changes through addLimitStart.
     */
    int limitStart = 0;
    /**
     * The limitStart parameter hides the field inside this method: the request sends the
     * parameter, while addLimitStart moves the field. needClearData replaces the list instead of
     * appending to it, and needAddData advances the offset after a non-empty reply.
     */
    public void getData(final boolean needClearData, final boolean needAddData, final int limitStart, final int refreshLimt) {
        new MyRequest("http://www.service-host.example/appTempleTribute/getTempleProp", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("祠堂贡品清单获取失败")
                .setProgressMsg("祠堂贡品清单获取中...")
                .addStringParameter("temple_id", temple_id)
                .addStringParameter("type", "2")
                .addStringParameter("limit", String.valueOf(refreshLimt))
                .addStringParameter("limitStart", String.valueOf(limitStart))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject json = JSON.parseObject(result);
                        if (json.getBoolean("result")) {
                            List<AncestralGiftEntity> listRsult = JSON.parseArray(json.getString("data"), AncestralGiftEntity.class);
                            // An empty or missing data array leaves both the list and the offset
                            // unchanged, so repeated load-more calls keep asking from the same
                            // offset.
                            if (listRsult != null && listRsult.size() > 0) {
                                if (needAddData) {
                                    addLimitStart();
                                }
                                if (needClearData) {
                                    list.clear();
                                }
                                list.addAll(listRsult);
                                adater.notifyDataSetChanged();
                            } else {
                                MyToast.makeText(AncestralGigtRecyActivity.this, "暂无数据", 0);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t, boolean b) {
                        super.onError(t, b);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    public void addLimitStart() {
        // Always moves by 20, the page size, even when the server returned fewer rows than that.
        limitStart += 20;
    }
}
