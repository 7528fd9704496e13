/*
 * Lets the user pick labels from a list handed in by the caller and delete them on the server. The
 * list arrives as the "data" Parcelable extra and is shown in a three-column grid by
 * MyLabelDeleteListAdater. Selection is kept in two places: the select flag on each LabelEntity,
 * and the selectNum and isSelectAll fields. The item-click handler and setIsSelectAll keep these
 * two in step. Deleting sends the selected label ids as one comma-joined string and then removes
 * the same entries locally. When the screen closes after a delete, the trimmed list is broadcast
 * to MyLabelActivity.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MyLabelDeleteListAdater;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 标签
 */

public class DeleteLabelActivity extends AppCompatActivity {

    private TopBar topBar;
    private PullLoadMoreRecyclerView recyclerView;
    private MyLabelDeleteListAdater adapter;
    /**
     * The adapter is given this same List instance, so the in-place clear, addAll and iterator
     * removals below are exactly what notifyDataSetChanged redraws.
     */
    private List<LabelEntity> list;

    private Button is_select_all;
    private Button select_num;
    private Button delelte;


    /**
     * Must equal the number of entities whose select flag is true. The delete button acts only
     * when it is above zero, and full selection is detected by comparing it with list.size().
     */
    private int selectNum = 0;
    private boolean isSelectAll;

    /**
     * needRefresh becomes true after a successful delete, and only then does onFinish broadcast
     * the changed list.
     */
    private boolean needRefresh = false, isNeedRefreshByForce = false;
    public UserEntity user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_label);

        // initView must run first because initDate and addLisener use the views it finds; initDate
        // must fill list before setRecyclerViewAdapter hands it to the adapter.
        initView();
        initDate();
        addLisener();

        setRecyclerViewAdapter();

        ScreenUtil.setStatusBarBackground(0xfff54343, false, this);
    }

    private void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);

        delelte = (Button) findViewById(R.id.delelte);

        is_select_all = (Button) findViewById(R.id.is_select_all);
        select_num = (Button) findViewById(R.id.select_num);


        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
    }

    public void initDate() {
        Intent intent = getIntent();
        // A missing extra gives null, which is replaced by an empty list so later loops and size
        // checks need no null test.
        list = intent.getParcelableArrayListExtra("data");
        if (list == null) {
            list = new ArrayList<>();
        }

        // drop the trailing "add" placeholder entry
        if (list != null && list.size() > 0) {

            // Only the last entry is checked: with five entries whose last has isAddTarget true,
            // four remain, while a flagged entry elsewhere would stay.
            if (list.get(list.size() - 1).isAddTarget()) {
                list.remove(list.size() - 1);
            }
        }

        topBar.setTitleText(intent.getStringExtra("title"));
        topBar.setLeftVisibility(View.VISIBLE);
        // The top bar's right button is hidden; select-all is driven by the is_select_all button
        // in the layout instead.
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setRightText("全选");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                onFinish();
            }
        });

        // The stored user supplies sys_account_id, which gates both network requests; this
        // database is closed in onDestroy.
        mDatabase = new FamilyLiteOrm(this, "User.db");
        user = mDatabase.getUser(UserEntity.class);
    }

    public FamilyLiteOrm mDatabase;

    @Override
    public void onBackPressed() {
        onFinish();
        super.onBackPressed();
    }

    /**
     * Reached from the back button, the top-bar left button and the all-deleted path in
     * deleteLabel. The broadcast list already has the deleted entries removed, so only surviving
     * labels are sent.
     */
    private void onFinish() {
        if (needRefresh) {
            Intent intent = new Intent();
            intent.putExtra("need_refresh", true);
            intent.putParcelableArrayListExtra("data", (ArrayList) list);
            LabelBroadcastReceiver.sendBroadcast(intent, this, MyLabelActivity.class.getSimpleName());
        }
        ScreenUtil.finishActivity(this, true);
    }

    private void addLisener() {

        delelte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog opens only when at least one label is selected, and its
                // message changes when everything is selected.
                if (selectNum > 0) {
                    ConnectSetDialog.showCustom(DeleteLabelActivity.this, "温馨提示", isSelectAll ? "确定要清空标签吗？" : "确定要删除已选择的标签吗", "删除标签", new DialogCallBackAbstract() {
                        @Override
                        public void onClick(AlertDialog dealog) {
                            super.setCancelCallBack(dealog);
                            deleteLabel();
                        }
                    }, "取消", null);
                } else {
                    MyToast.makeText(DeleteLabelActivity.this, "请先选中标签", Toast.LENGTH_SHORT);
                }
            }
        });
        is_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag; setIsSelectAll then applies it to every entity and the counters.
                if (isSelectAll) {
                    isSelectAll = false;
                } else {
                    isSelectAll = true;
                }
                setIsSelectAll();
            }
        });
    }

    /**
     * Copies isSelectAll onto every entity and resets selectNum to match, list.size() or 0, so
     * flags and counter agree after any bulk change; it also relabels both buttons and redraws the
     * grid.
     */
    private void setIsSelectAll() {
        for (LabelEntity entity : list) {
            entity.setSelect(isSelectAll);
        }
        if (isSelectAll) {
            is_select_all.setText("取消全选");
            selectNum = list.size();
        } else {
            is_select_all.setText("全选");
            selectNum = 0;
        }
        select_num.setText("已选择 " + selectNum);

        adapter.notifyDataSetChanged();
    }

    private void setRecyclerViewAdapter() {

        recyclerView.setGridLayout(3);

        // Adds dividers drawn from label_divider between grid items.
        PinnedHeaderItemDecoration p = new PinnedHeaderItemDecoration.Builder(1)
                .setDividerId(R.drawable.label_divider).enableDivider(true).disableHeaderClick(false)
                .create();

        recyclerView.addItemDecoration(p);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {

                recyclerView.setPullLoadMoreCompleted();
            }
        });


        // Both pull gestures are switched off; onLoadMore only ends the loading state because
        // there is no paging.
        recyclerView.setPushRefreshEnable(false);

        recyclerView.setPullRefreshEnable(false);


        adapter = new MyLabelDeleteListAdater(this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // Worked example: with 3 labels and 2 selected, clicking the third makes selectNum
                // 3, equal to size, so setIsSelectAll runs with isSelectAll true and the method
                // returns early. Deselecting any item always clears isSelectAll and resets the
                // button text.
                LabelEntity entity = list.get(postion);
                boolean isSelect = entity.isSelect();
                if (!isSelect) {
                    ++selectNum;
                    entity.setSelect(true);
                    if (selectNum == list.size()) {
                        isSelectAll = true;
                        select_num.setText("已选择 " + String.valueOf(selectNum));
                        setIsSelectAll();
                        return;
                    }
                } else {
                    entity.setSelect(false);
                    --selectNum;
                    isSelectAll = false;
                    is_select_all.setText("全选");
                }
                select_num.setText("已选择 " + String.valueOf(selectNum));
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reloads the account's labels from the server. When result is true, the shared list is
     * replaced in place and all selection is cleared. onFinished stops the pull indicator.
     */
    public void getData() {
        if (user != null && !StrUtil.isEmpty(user.getSys_account_id())) {
            MyRequest request = new MyRequest("http://www.appservice.example/appLabel/selectCustomLabel", HttpMethod.POST, this);
            request.setNeedProgressDialog(true)
                    .setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                    .addStringParameter("sys_account_id", user.getSys_account_id())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            JSONObject obj = JSON.parseObject(response);
                            if (obj.getBoolean("result")) {
                                List<LabelEntity> listRsult = JSON.parseArray(obj.getString("data"), LabelEntity.class);
                                list.clear();
                                list.addAll(listRsult);

                                isSelectAll = false;
                                setIsSelectAll();
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            recyclerView.setPullLoadMoreCompleted();
                        }
                    });
        } else {
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
        }

    }

    /**
     * Sends the comma-joined ids of the selected labels. When result is true, it removes exactly
     * those entities locally instead of refetching, and sets needRefresh so closing will
     * broadcast. The server message is toasted either way.
     */
    public void deleteLabel() {
        if (user != null && !StrUtil.isEmpty(user.getSys_account_id())) {
            MyRequest request = new MyRequest("http://www.appservice.example/appLabel/deleteCustomLabel", HttpMethod.POST, this);
            request.setNeedProgressDialog(true)
                    .setProgressMsg("删除中..").setOtherErrorShowMsg("删除失败")
                    .addStringParameter("sys_account_id", user.getSys_account_id())
                    .addStringParameter("label_id", getSelectList())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            JSONObject obj = JSON.parseObject(response);
                            MyToast.makeText(DeleteLabelActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                            if (obj.getBoolean("result")) {
                                needRefresh = true;

                                // Iterator.remove lets entries be dropped during traversal without
                                // a ConcurrentModificationException.
                                Iterator<LabelEntity> iterator = list.iterator();
                                while (iterator.hasNext()) {
                                    LabelEntity entity = iterator.next();
                                    if (entity.isSelect()) {
                                        iterator.remove();
                                    }
                                }
                                // If nothing is left, the user is told and the screen closes
                                // through onFinish, which broadcasts the now-empty list; otherwise
                                // the selection resets to none.
                                if (list == null || list.size() == 0) {
                                    MyToast.makeText(DeleteLabelActivity.this, "当前已全部删除", Toast.LENGTH_SHORT);
                                    onFinish();
                                } else {
                                    isSelectAll = false;
                                    setIsSelectAll();
                                }
                            }
                        }
                    });
        } else {
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Reads the adapter's list, the same instance as list. For example, selected ids 4 and 9 give
     * "4,9" once the trailing comma is dropped; with nothing selected the result is "".
     */
    private String getSelectList() {
        StringBuffer sb;
        List<LabelEntity> listSelect = adapter.getList();
        sb = new StringBuffer();
        for (LabelEntity entity : listSelect) {
            if (entity.isSelect()) {
                sb.append(entity.getLabel_id()).append(",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in initDate.
        if (mDatabase != null) {
            mDatabase.closeDB();
        }
    }

}
