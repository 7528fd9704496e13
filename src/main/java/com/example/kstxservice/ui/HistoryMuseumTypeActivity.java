/*
 * Lets the user pick museum types from a list fetched from the server and sends the choice back to
 * the calling page by broadcast. initData reads the single or multiple mode and sets up the
 * confirm button and the row tap handler. executeMoreMethod fetches the types and restores earlier
 * selections from the "data" extra. The selection lives in each entity's select flag inside list,
 * which both the tap handler and the confirm button read. On confirm, the selected entities go out
 * in a broadcast whose action comes from getPrePageBroadcastre, and then the page closes.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.SelectHistoryMuseumTypeListAdapter;
import com.example.kstxservice.entity.HistoryHuseumTypeEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 选择馆类型（单选或多选 is_multiple_choice），"data" 为已选的类型；
 * 确定后以 history_huseum_type_select 广播把选中的类型列表发回 "BroadcastReceiver"
 */
public class HistoryMuseumTypeActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private RecyclerView recycler;

    private List<HistoryHuseumTypeEntity> list = new ArrayList<>();
    private SelectHistoryMuseumTypeListAdapter adapter;
    /**
     * False unless the caller passes true. In single mode a tap first clears every other row's
     * flag.
     */
    private boolean isMultipleChoice;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_type);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        isMultipleChoice = getMyIntent().getBooleanExtra("is_multiple_choice", false);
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
                ArrayList<HistoryHuseumTypeEntity> selected = new ArrayList<>();
                for (HistoryHuseumTypeEntity entity : list) {
                    if (entity.isSelect()) {
                        selected.add(entity);
                    }
                }
                // Only single mode requires a choice. Multiple mode may send an empty list, which
                // lets the caller clear all types.
                if (!isMultipleChoice && selected.size() == 0) {
                    showToastShortTime("请选择馆类型");
                    return;
                }
                // The action comes from the base class. The history_huseum_type_select extra marks
                // this result so the receiver can tell it apart from other broadcasts on the same
                // action.
                Intent intent = new Intent(getPrePageBroadcastre());
                intent.putExtra("history_huseum_type_select", true);
                intent.putParcelableArrayListExtra("data", selected);
                sendMyBroadCast(intent);
                myFinish();
            }
        });
        adapter = new SelectHistoryMuseumTypeListAdapter(getMyContext(), list);
        adapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                // The new value is computed before the other flags are cleared. In single mode,
                // tapping the already selected row therefore leaves nothing selected, and tapping
                // another row moves the selection to it.
                boolean select = !list.get(position).isSelect();
                if (!isMultipleChoice) {
                    for (HistoryHuseumTypeEntity entity : list) {
                        entity.setSelect(false);
                    }
                }
                list.get(position).setSelect(select);
                adapter.notifyDataSetChanged();
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(getMyContext()));
        recycler.setAdapter(adapter);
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
                        // If result is false or the data is empty, list stays empty and the
                        // failure toast is shown.
                        List<HistoryHuseumTypeEntity> result = obj.getBoolean("result") ?
                                JSON.parseArray(obj.getString("data"), HistoryHuseumTypeEntity.class) : null;
                        if (result == null || result.size() == 0) {
                            showToastShortTime("获取馆类型失败");
                            return;
                        }
                        // 回显上一页已选的类型
                        List<HistoryHuseumTypeEntity> selected = getMyIntent().getParcelableArrayListExtra("data");
                        // Only passed-in entries whose select flag is set count, and they are
                        // matched by history_type_id. The flags are copied onto the freshly parsed
                        // server objects, which are the ones the list holds.
                        for (HistoryHuseumTypeEntity entity : result) {
                            if (selected != null) {
                                for (HistoryHuseumTypeEntity s : selected) {
                                    if (s.isSelect() && entity.getHistory_type_id().equals(s.getHistory_type_id())) {
                                        entity.setSelect(true);
                                    }
                                }
                            }
                        }
                        // Appends without clearing; executeMoreMethod loads once, so list is still
                        // empty at this point.
                        list.addAll(result);
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
