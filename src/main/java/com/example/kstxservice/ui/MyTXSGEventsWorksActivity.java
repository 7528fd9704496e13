/*
 * Lists the works the current user uploaded to one event, which arrives as the "data" extra. The
 * event's project type picks both the row layout and the entity class that the server's JSON array
 * is parsed into. That class then decides, through instanceof checks, which detail screen a tapped
 * row opens. Rows load in pages of 20 from the event works endpoint. A refresh replaces the
 * adapter's data, and load-more appends to it, using the current row count as the offset.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.TXSGEventsWorksAdater;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.entity.TXSGEventsProjectEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;

/**
 * 我在某个活动中上传的作品（"data" 为活动）
 */
public class MyTXSGEventsWorksActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private TXSGEventsWorksAdater adapter;
    private TXSGEventsDetailsEntity txsgEventsDetailsEntity;
    /**
     * Set in initData and read later by getData's parseArray, so every row object is an instance
     * of this class. openWorks relies on that when it dispatches on the row's runtime type.
     */
    private Class<?> worksClass;

    @Override
    protected void setView() {
        setContentView(R.layout.a17_activity_my_txsg_events_works);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        txsgEventsDetailsEntity = getMyIntent().getParcelableExtra("data");
        topBar.setTitleText("我的作品");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
        });
        int layout = R.layout.public_story_2019_05_15_recylist_item;
        worksClass = StoryEntity.class;
        // Story is the default. For example, a project type that maps to photo switches to the
        // photo row layout and to PhotosHistorieseEntity, and the other mapped cases work the same
        // way.
        switch (TXSGEventsProjectEntity.TXSGEventsProjectEnum.getEnumByStr(txsgEventsDetailsEntity.getProject_type())) {
            case photo:
                layout = R.layout.public_photo_2019_05_15_recylist_item;
                worksClass = PhotosHistorieseEntity.class;
                break;
            case video:
                layout = R.layout.public_video_2019_05_15_recylist_item;
                worksClass = VideoEntity.class;
                break;
            case historyMuseum:
                layout = R.layout.public_historymuseum_2019_05_15_recylist_item;
                worksClass = HistoryMuseumEntity.class;
                break;
        }
        recycler.setLinearLayout();
        adapter = new TXSGEventsWorksAdater(recycler.getRecyclerView(), getMyContext(), layout);
        recycler.setAdapter(adapter);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }

            @Override
            public void onLoadMore() {
                getData(true);
            }
        });
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // The position indexes straight into the adapter's own list, so the tapped row and
                // the object handed to openWorks are always the same.
                openWorks(adapter.getData().get(position));
            }
        });
    }

    /**
     * Dispatches on the row's class. Anything that is not a story, photo album or video is cast to
     * HistoryMuseumEntity, which matches the last class initData can choose.
     */
    private void openWorks(Object o) {
        Intent intent;
        if (o instanceof StoryEntity) {
            intent = new Intent(getMyContext(), StoryDetailActivity.class);
            intent.putExtra("story_id", ((StoryEntity) o).getTimeline_event_id());
            intent.putExtra("title", ((StoryEntity) o).getTimeline_event_title());
        } else if (o instanceof PhotosHistorieseEntity) {
            intent = new Intent(getMyContext(), PhotoAlbumDetailActivity.class);
            intent.putExtra("title", ((PhotosHistorieseEntity) o).getGalary_title());
            intent.putExtra("PhotosHistorieseEntity", (PhotosHistorieseEntity) o);
        } else if (o instanceof VideoEntity) {
            intent = new Intent(getMyContext(), MyVideoAliyunPlayerActivity.class);
            intent.putExtra("title", ((VideoEntity) o).getVideo_desc());
            intent.putExtra("data", (VideoEntity) o);
        } else {
            intent = new Intent(getMyContext(), PublicPanelsCatalogueActivity.class);
            intent.putExtra("title", ((HistoryMuseumEntity) o).getOfficial_history_name());
            intent.putExtra("id", ((HistoryMuseumEntity) o).getOfficial_history_id());
            intent.putExtra("data", (HistoryMuseumEntity) o);
        }
        // Every detail screen opened from here receives ispublic=true.
        intent.putExtra("ispublic", true);
        myStartActivity(intent);
    }

    @Override
    protected void executeMoreMethod() {
        // This first load needs both the event entity and the adapter from initData, so it must
        // run after initData.
        getData(false);
    }

    public void getData(final boolean isLoadMore) {
        // The offset is the number of rows already shown. For example, with 20 rows loaded,
        // load-more asks for limitStart=20 and limit=20, while a refresh always asks from 0.
        new MyRequest(ServerInterface.SELECTUSERJOINTXSGEVENTSWORKSMESSAGE_URL, HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("获取数据失败")
                .addStringParameter("txsg_events_id", txsgEventsDetailsEntity.getTxsg_events_id())
                .addStringParameter("project_type", txsgEventsDetailsEntity.getProject_type())
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("limit", String.valueOf(20))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(adapter.getData().size()) : "0")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        // When "result" is false, the server's message is shown and the current
                        // rows are kept as they are.
                        if (!obj.getBooleanValue("result")) {
                            showToastShortTime(obj.getString("message"));
                            return;
                        }
                        // Copies the parsed list into a List<Object> so that one adapter can hold
                        // whichever entity class worksClass names.
                        List<Object> result = new ArrayList<Object>(JSON.parseArray(obj.getString("data"), worksClass));
                        if (isLoadMore) {
                            adapter.addMoreData(result);
                        } else {
                            adapter.setData(result);
                        }
                        // The toast also fires on a load-more that returns nothing, which signals
                        // the end of the list.
                        if (result.size() == 0) {
                            showToastShortTime("暂无数据");
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the pull-to-refresh and load-more indicators once the request
                        // finishes, so the list can be pulled again.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }
}
