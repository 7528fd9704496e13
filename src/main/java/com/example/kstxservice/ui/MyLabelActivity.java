/*
 * Shows the user's custom labels in a three-column grid that ends with an add tile while there are
 * fewer than nine labels. Every change to the list goes through setList, which drops any add tile
 * from its input, copies the real labels into the shared list, and appends a fresh add tile when
 * there is room; the adapter is then told to redraw. Labels load from the server on start and on
 * pull-down. A new label from the dialog is appended once the server accepts it, and a broadcast
 * from the delete page can replace the whole list.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.adapter.MyLabelRecyClerListAdater;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的标签：自定义标签列表（最多9个，末尾为添加按钮），可添加，右上角进入删除页面
 */
public class MyLabelActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private MyLabelRecyClerListAdater adapter;
    /**
     * Shared with the adapter and handed to the delete page; it is created in initData before any
     * callback can read it.
     */
    private List<LabelEntity> list;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_label);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("我的标签");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("删除");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }

            @Override
            public void rightBtnClick() {
                // After setList the list is never empty, since it holds either labels or the add
                // tile; a list holding only the add tile means there is nothing to delete.
                if (list.size() <= 1 && list.get(0).isAddTarget()) {
                    showToastShortTime("暂无标签可以删除");
                    return;
                }
                Intent intent = new Intent(getMyContext(), DeleteLabelActivity.class);
                // Passes a copy of the current list, add tile included, to the delete page.
                intent.putParcelableArrayListExtra("data", new ArrayList<>(list));
                intent.putExtra("title", "删除标签");
                myStartActivity(intent);
            }
        });
        list = new ArrayList<>();
        // Starts with only the add tile, so the grid and the delete check have an element before
        // any data loads.
        setList(null);
        recycler.setGridLayout(3);
        // Loading more by pushing up is off; onLoadMore only ends the loading state.
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                recycler.setPullLoadMoreCompleted();
            }
        });
        adapter = new MyLabelRecyClerListAdater(this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                // Only the add tile reacts to taps; tapping a label does nothing.
                if (list.get(position).isAddTarget()) {
                    showAddLabelDialog();
                }
            }
        });
        recycler.setAdapter(adapter);
    }

    /** 标签列表，不足9个时末尾加添加按钮 */
    private void setList(List<LabelEntity> labels) {
        list.clear();
        if (labels != null) {
            for (LabelEntity label : labels) {
                // Add tiles in the input are skipped, so passing the current list back in, as
                // addLabel does, never produces two add tiles.
                if (!label.isAddTarget()) {
                    list.add(label);
                }
            }
        }
        // The add tile appears only below nine labels: 8 labels give 9 items with the tile, while
        // 9 labels give 9 items and no tile.
        if (list.size() < 9) {
            LabelEntity add = new LabelEntity();
            add.setAddTarget(true);
            list.add(add);
        }
    }

    @Override
    protected void registerBroadCast() {
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Only broadcasts marked need_refresh change the list; a missing data extra leaves
                // only the add tile.
                if (intent.getBooleanExtra("need_refresh", false)) {
                    List<LabelEntity> result = intent.getParcelableArrayListExtra("data");
                    setList(result);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        getData();
    }

    private void getData() {
        if (userIsNull(true)) {
            // Ends the pull-to-refresh state even when no request is sent.
            recycler.setPullLoadMoreCompleted();
            return;
        }
        new MyRequest("http://www.appservice.example/appLabel/selectCustomLabel", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        // On a false result the list keeps its current contents and no message is
                        // shown.
                        if (obj.getBoolean("result")) {
                            setList(JSON.parseArray(obj.getString("data"), LabelEntity.class));
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the pull-to-refresh state once the request has finished.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    private void addLabel(String content) {
        if (userIsNull(true)) {
            return;
        }
        new MyRequest("http://www.appservice.example/appLabel/insertCustomLabel", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("添加中..").setOtherErrorShowMsg("添加失败")
                .addStringParameter("content", content)
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        showToastShortTime(obj.getString("message"));
                        if (obj.getBoolean("result")) {
                            // The label returned by the server is appended to a copy of the
                            // current list; setList then strips the old add tile and adds one back
                            // only if the total is still under nine, so adding the ninth label
                            // removes the tile.
                            List<LabelEntity> labels = new ArrayList<>(list);
                            labels.add(JSON.parseObject(obj.getString("data"), LabelEntity.class));
                            setList(labels);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void showAddLabelDialog() {
        // The dialog is shown first, and its window content is replaced with the custom layout at
        // the end of this method.
        final AlertDialog dialog = new AlertDialog.Builder(getMyContext(), R.style.mydialog).create();
        dialog.show();
        View contentView = View.inflate(getMyContext(), R.layout.add_input_dialog, null);
        final EditText label_content = contentView.findViewById(R.id.label_content);
        Button submit = contentView.findViewById(R.id.submit);
        Button cancael = contentView.findViewById(R.id.cancael);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = label_content.getText().toString().trim();
                // Empty or whitespace-only input is refused with a hint.
                if (TextUtils.isEmpty(content)) {
                    showToastShortTime("请输入不超过4个字的标签");
                    return;
                }
                // The trimmed text goes through StrUtil.getEmptyStrByNoEnter before it is sent;
                // the dialog closes at once, without waiting for the server's answer.
                addLabel(StrUtil.getEmptyStrByNoEnter(content));
                dialog.dismiss();
            }
        });
        cancael.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the EditText inside the
        // AlertDialog.
        dialog.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(contentView);
    }
}
