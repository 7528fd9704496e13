/*
 * Fetches the museum types from the server and shows them as expanded groups in a three-column
 * grid. The type passed in "data" is re-selected along with its chosen subclasses. Header and
 * child taps both go through select, so once something is picked exactly one type stays selected.
 * Confirm builds a new type entity that carries only the chosen subclasses and broadcasts it to
 * the previous page.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.GroupedRecyclerViewAdapter.BaseViewHolder;
import com.example.kstxservice.adapter.GroupedRecyclerViewAdapter.GroupedGridLayoutManager;
import com.example.kstxservice.adapter.GroupedRecyclerViewAdapter.GroupedRecyclerViewAdapter;
import com.example.kstxservice.adapter.historyMuseumTypeAdapter.HistoryMuseumTypeExpandableAdapter;
import com.example.kstxservice.entity.HistoryHuseumContentTypeEntity;
import com.example.kstxservice.entity.HistoryHuseumTypeEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 设置馆类型：选一个类型，可再选它的一个分类；"data" 为当前的类型（含已选分类）。
 * 确定后以 history_huseum_type_select 广播把类型（subclassList 只含所选分类）发回 "BroadcastReceiver"
 */
public class SetHistoryMuseumTypeActivity extends BaseAppCompatActivity {
    /**
     * The adapter and the layout manager both receive this value, so child cells line up in the
     * same three columns.
     */
    private static final int SPAN_COUNT = 3;

    private TopBar topBar;
    private RecyclerView recycler;

    /**
     * Starts empty and is filled by the single request in executeMoreMethod; select and the
     * confirm button both read it.
     */
    private ArrayList<HistoryHuseumTypeEntity> list = new ArrayList<>();
    private HistoryMuseumTypeExpandableAdapter adapter;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_set_history_museum_type);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        topBar.setTitleText(StrUtil.getEmptyStr(getMyIntent().getStringExtra("title")));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("确定");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }

            @Override
            public void rightBtnClick() {
                // Takes the first selected type. Since select leaves at most one, that is the only
                // one; with none selected, a toast is shown.
                for (HistoryHuseumTypeEntity type : list) {
                    if (type.isSelect()) {
                        // The copy starts with a fresh subclass list, so adding to it never
                        // changes the subclass list of the entity in the shared list. The chosen
                        // subclass objects themselves are shared.
                        HistoryHuseumTypeEntity result = new HistoryHuseumTypeEntity(type.getHistory_type_id(), type.getType(),
                                type.getTitle(), true, false, type.getUpdated_at(), type.getCreated_at(), type.getCustom_status(),
                                new ArrayList<HistoryHuseumContentTypeEntity>());
                        // Adds zero or one subclass. Each type's subclass list must be non-null,
                        // both here and in select.
                        for (HistoryHuseumContentTypeEntity sub : type.getSubclassList()) {
                            if (sub.isSelect()) {
                                result.getSubclassList().add(sub);
                            }
                        }
                        Intent intent = new Intent(getPrePageBroadcastre());
                        intent.putExtra("history_huseum_type_select", true);
                        intent.putExtra("data", result);
                        sendMyBroadCast(intent);
                        myFinish();
                        return;
                    }
                }
                showToastShortTime("请选择馆类型");
            }
        });
        adapter = new HistoryMuseumTypeExpandableAdapter(getMyContext(), list, SPAN_COUNT);
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter groupedAdapter, BaseViewHolder holder, int groupPosition) {
                // -1 matches no child index, so tapping a header selects the type with no
                // subclass.
                select(groupPosition, -1);
            }
        });
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter groupedAdapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                select(groupPosition, childPosition);
            }
        });
        recycler.setLayoutManager(new GroupedGridLayoutManager(getMyContext(), SPAN_COUNT, adapter));
        recycler.setAdapter(adapter);
    }

    /** 选中一个类型（childPosition 为 -1 时不选分类），其余全部取消 */
    private void select(int groupPosition, int childPosition) {
        // For example, select(1, 2) selects type 1 and its subclass 2 and clears everything else,
        // including type 1's other subclasses. Tapping a selected header again keeps it selected
        // instead of toggling it off.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelect(i == groupPosition);
            List<HistoryHuseumContentTypeEntity> subs = list.get(i).getSubclassList();
            for (int j = 0; j < subs.size(); j++) {
                subs.get(j).setSelect(i == groupPosition && j == childPosition);
            }
        }
        adapter.notifyDataChanged();
    }

    @Override
    protected void executeMoreMethod() {
        new MyRequest("https://www.history-app.example/appUserOfficialHistory/selectOfficialHistoryType", HttpMethod.GET, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取馆类型中..")
                .setOtherErrorShowMsg("获取馆类型失败")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        List<HistoryHuseumTypeEntity> result = obj.getBoolean("result") ?
                                JSON.parseArray(obj.getString("data"), HistoryHuseumTypeEntity.class) : null;
                        // With a false result, missing data or an empty array, the list stays
                        // empty and confirm can only show its toast.
                        if (result == null || result.size() == 0) {
                            showToastShortTime("获取馆类型失败");
                            return;
                        }
                        // 回显当前的类型和分类
                        HistoryHuseumTypeEntity current = getMyIntent().getParcelableExtra("data");
                        // Every group is expanded. The passed type is applied only when its own
                        // select flag is true. It is matched by history_type_id, and each subclass
                        // whose official_type_subclass_id appears in its list is selected.
                        for (HistoryHuseumTypeEntity type : result) {
                            type.setExpand(true);
                            if (current != null && current.isSelect() && type.getHistory_type_id().equals(current.getHistory_type_id())) {
                                type.setSelect(true);
                                for (HistoryHuseumContentTypeEntity sub : type.getSubclassList()) {
                                    for (HistoryHuseumContentTypeEntity s : current.getSubclassList()) {
                                        if (sub.getOfficial_type_subclass_id().equals(s.getOfficial_type_subclass_id())) {
                                            sub.setSelect(true);
                                        }
                                    }
                                }
                            }
                        }
                        // Results are appended to the shared list, and the grouped adapter is
                        // refreshed through its notifyDataChanged.
                        list.addAll(result);
                        adapter.notifyDataChanged();
                    }
                });
    }
}
