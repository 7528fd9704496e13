/*
 * Shows one panel passed in through the intent. A header view holding the cover, name, time and a
 * public/private label sits above a list of the panel's child items. initViewData reads
 * panelsEntity, so it relies on initData having already read the intent extras. The edit button
 * forwards both entities to the panel editor, and tapping an item opens the detail page. A
 * broadcast on the panel action either closes this page, when this same panel was deleted, or
 * redraws it from a matching updated panel.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MyHistoryMuseumPanelsAdapter;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.helper.PanelsHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的一个展板：封面、标题、时间和展板上的记事/相册/视频/音频；右上角编辑展板
 */
public class MyHistoryMuseumPanelsActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private RecyclerView recycler;
    private ImageView header_img;
    private TextView header_title, header_time, header_share;

    private HistoryMuseumEntity historyMuseumEntity;
    private HistoryMuseumPanelsEntity panelsEntity;
    /**
     * Holds only the current panel; PanelsHelper.getPanelsChildList takes this list and is always
     * called with index 0.
     */
    private List<HistoryMuseumPanelsEntity> panelsList = new ArrayList<>();
    /**
     * Backing list shared with the adapter by reference, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<HistoryMuseumPanelsContentEntity> list = new ArrayList<>();
    private MyHistoryMuseumPanelsAdapter adapter;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_history_museum_panels);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getMyContext()));
        // Inflated with recycler as parent but not attached (false), so it gets RecyclerView
        // layout params while the adapter decides where to place it.
        View header = getLayoutInflater().inflate(R.layout.item_my_history_museum_panels_header, recycler, false);
        header_img = header.findViewById(R.id.header_img);
        header_title = header.findViewById(R.id.header_title);
        header_time = header.findViewById(R.id.header_time);
        header_share = header.findViewById(R.id.header_share);
        adapter = new MyHistoryMuseumPanelsAdapter(getMyContext(), list);
        adapter.setHeaderView(header);
        recycler.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        historyMuseumEntity = getMyIntent().getParcelableExtra("history_museum_entity");
        // Both extras are read under the same keys that MyPanelsCatalogueActivity puts them with
        // when it opens this page.
        panelsEntity = getMyIntent().getParcelableExtra("HistoryMuseumPanelsEntity");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("编辑");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }

            @Override
            public void rightBtnClick() {
                Intent intent = new Intent(getMyContext(), CreateNewPanelsActivity.class);
                intent.putExtra("title", "编辑展板");
                intent.putExtra("type", "isEdit");
                intent.putExtra("HistoryMuseumPanelsEntity", panelsEntity);
                intent.putExtra("history_museum_entity", historyMuseumEntity);
                intent.putExtra("sort_mode", getMyIntent().getStringExtra("sort_mode"));
                myStartActivity(intent);
            }
        });
        adapter.setNowItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                Intent intent = new Intent(getMyContext(), PanelsDetailsActivity.class);
                // Rebuilds the child list from panelsList instead of passing list, so the detail
                // page gets the items from the same source as the adapter.
                intent.putParcelableArrayListExtra("history_museum_panels_content_entity", PanelsHelper.getPanelsChildList(panelsList, 0));
                intent.putExtra("position", position);
                intent.putExtra("data", historyMuseumEntity);
                intent.putExtra("start_position", 0);
                intent.putExtra("HistoryMuseumPanelsEntity", panelsEntity);
                intent.putExtra("sort_mode", getMyIntent().getStringExtra("sort_mode"));
                // Tells the detail page whether the museum is co-built, by comparing its create
                // type with CREATE_BY_TOGETHER.
                intent.putExtra("is_history_museum_panels_create_together_mode",
                        historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER);
                myStartActivity(intent);
            }
        });
    }

    @Override
    protected void initViewData() {
        topBar.setTitleText(StrUtil.getEmptyStr(panelsEntity.getEvent_name()));
        header_title.setText(StrUtil.getEmptyStr(panelsEntity.getEvent_name()));
        header_time.setText(StrUtil.getEmptyStr(panelsEntity.getEvent_time()));
        // A shared flag of "1" shows 私密 (private); any other value, null included, shows 公开
        // (public).
        header_share.setText("1".equals(panelsEntity.getShared_flg()) ? "私密" : "公开");
        // The cover path is appended to the domain returned by getQiNiuDomain(); the drawable is
        // the default image passed to GlideUtil.
        GlideUtil.setImg(header_img, getMyContext(), getQiNiuDomain() + panelsEntity.getPanels_cover_photo(), R.drawable.hitory_museum_bg_1080_1080);
        // The one-element panel list is rebuilt first because the child list below is derived from
        // it; this method runs again whenever a broadcast brings an updated panel.
        panelsList.clear();
        panelsList.add(panelsEntity);
        list.clear();
        list.addAll(PanelsHelper.getPanelsChildList(panelsList, 0));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter("HistoryMuseumPanelsEntity");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // A delete broadcast carries a single panel, while any other type carries a list
                // of panels.
                if ("isDelete".equals(intent.getStringExtra("type"))) {
                    HistoryMuseumPanelsEntity deleted = intent.getParcelableExtra("HistoryMuseumPanelsEntity");
                    // Only a delete of this same panel id closes the page; deletes of other panels
                    // are ignored.
                    if (deleted != null && panelsEntity.getPanels_id().equals(deleted.getPanels_id())) {
                        myFinish();
                    }
                    return;
                }
                List<HistoryMuseumPanelsEntity> result = intent.getParcelableArrayListExtra("HistoryMuseumPanelsEntity");
                if (result == null) {
                    return;
                }
                for (HistoryMuseumPanelsEntity entity : result) {
                    // The first entry with this panel's id replaces the held panel and redraws
                    // both header and list; if no entry matches, nothing changes.
                    if (panelsEntity.getPanels_id().equals(entity.getPanels_id())) {
                        panelsEntity = entity;
                        initViewData();
                        return;
                    }
                }
            }
        }, intentFilter);
    }
}
