/*
 * Lets the user pick deceased family members from a list and submit them to be added to an
 * ancestral hall. onCreate wires views, reads the tree id, type and title from the intent, loads
 * the stored user, builds the adapter and then fetches the candidates. Selection state is kept in
 * three pieces that must stay in step: each entity's select flag, selectNum and isSelectAll. After
 * a successful add, needRefresh makes onFinish return ANCESTRAL_TYPE as the result code so the
 * caller knows to reload. The local database opened in initDate is closed in onDestroy.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.AncestralDeleteListAdater;
import com.example.kstxservice.entity.AncestralDeleteEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class AncestralAddActivity extends AppCompatActivity {

    private TopBar topBar;
    private Button add;
    private Button is_select_all;
    private Button select_num;
    private PullLoadMoreRecyclerView recyclerView;
    private AncestralDeleteListAdater adapter;
    private List<AncestralDeleteEntity> list;
    private String family_tree_id;
    private PhotosHistorieseEntity photosHistorieseEntity;
    private boolean isSelectAll;
    /**
     * Number of entities currently flagged as selected; the add button refuses to proceed while it
     * is 0.
     */
    private int selectNum = 0;
    public FamilyLiteOrm mDatabase;
    public UserEntity user;
    /**
     * Static, so it is shared by all instances. It is overwritten from the intent on each
     * initDate, defaulting to 0, and is used both as the request's "type" and as the result code.
     */
    private static int ANCESTRAL_TYPE = 0;
    /**
     * Set only after the server confirms an add; it decides whether onFinish reports a result.
     */
    private boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ancestral_add);
        initView();
        initDate();
        addLisener();
        setRecyclerViewAdapter();
        getData();
        ScreenUtil.setStatusBarBackground(0xfff54343, false, this);
    }

    private void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        add = (Button) findViewById(R.id.add);
        is_select_all = (Button) findViewById(R.id.is_select_all);
        select_num = (Button) findViewById(R.id.select_num);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
    }

    /**
     * Creates the list only if it is missing, so the adapter built later in setRecyclerViewAdapter
     * always receives a non-null list.
     */
    public void initDate() {
        Intent intent = getIntent();
        if (list == null){
            list = new ArrayList<>();
        }
        ANCESTRAL_TYPE = intent.getIntExtra(AncestralHallActivity.ANCESTRAL_TYPE, 0);
        family_tree_id = intent.getStringExtra("family_tree_id");
        photosHistorieseEntity = intent.getParcelableExtra("PhotosHistorieseEntity");
        topBar.setTitleText(intent.getStringExtra("title"));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setRightText("添加");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                onFinish();
            }
        });
        mDatabase = new FamilyLiteOrm(this, "User.db");
        // May yield no user. Both requests then send null for sys_account_id instead of failing.
        user = mDatabase.getUser(UserEntity.class);
    }

    @Override
    public void onBackPressed() {
        onFinish();
       super.onBackPressed();
    }

    /**
     * Without a successful add, no result code is set here before the screen closes.
     */
    private void onFinish() {
        if (needRefresh) {
            setResult(ANCESTRAL_TYPE);
        }
        ScreenUtil.finishActivity(AncestralAddActivity.this, true);
    }

    private void addLisener() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation text differs for all versus some selected, and only the
                // positive button's callback sends the add request.
                if (selectNum > 0) {
                    ConnectSetDialog.showCustom(
                            AncestralAddActivity.this,
                            "温馨提示",
                            isSelectAll ? "确定要添加吗？" : "确定要添加已选择的成员吗",
                            "添加已选",
                            new DialogCallBackAbstract() {
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    super.setCancelCallBack(dialog);
                                    addMember();
                                }
                            },
                            "取消",
                            null);
                }else {
                    MyToast.makeText(AncestralAddActivity.this, "请先选中成员", 0);
                }
            }
        });
        is_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag, and setIsSelectAll then pushes that state into every entity, the
                // counter and the button labels.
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
     * selectNum is derived here from list.size() or set to 0, so after this call the counter
     * always matches the entity flags.
     */
    private void setIsSelectAll() {
        for (AncestralDeleteEntity entity : list) {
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
        recyclerView.setGridLayout(1);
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
        recyclerView.setPushRefreshEnable(false);
        adapter = new AncestralDeleteListAdater(this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // Toggles one item and keeps selectNum in step. Example: with 3 items and 2
                // already selected, tapping the third raises selectNum to 3, which equals the list
                // size, so the full select-all path runs and the button switches to its cancel
                // label.
                AncestralDeleteEntity albumEntity = list.get(postion);
                boolean isSelect = albumEntity.isSelect();
                if (!isSelect) {
                    selectNum++;
                    albumEntity.setSelect(true);
                    // setIsSelectAll is reused here so the select-all button text is updated as
                    // well, then it returns early because that call already notifies the adapter.
                    if (selectNum == list.size()) {
                        isSelectAll = true;
                        select_num.setText("已选择 " + String.valueOf(selectNum));
                        setIsSelectAll();
                        return;
                    }
                } else {
                    // Deselecting any single item always clears isSelectAll and resets the button
                    // label, even if everything had been selected.
                    albumEntity.setSelect(false);
                    selectNum--;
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
     * Fetches the members that can be added for this family tree. On a true result it replaces the
     * list and clears every selection through setIsSelectAll, so stale counts from the previous
     * load are dropped.
     */
    public void getData() {
        new MyRequest("http://www.service-host.example/appFamilyTemple/getDieMember", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("family_tree_id", family_tree_id)
                .addStringParameter("sys_account_id", user == null ? null : user.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jobj = JSON.parseObject(result);
                        if (jobj.getBoolean("result")) {
                            List<AncestralDeleteEntity> listResult = JSON.parseArray(jobj.getString("data"), AncestralDeleteEntity.class);
                            list.clear();
                            list.addAll(listResult);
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
    }

    /**
     * Sends the tree id, the type, the account id and the comma-joined ids of the selected
     * members. The server's message is shown as a toast whatever the outcome, and only a true
     * result sets needRefresh and closes the screen.
     */
    public void addMember() {
        new MyRequest("http://www.service-host.example/appFamilyTemple/insertTempleMember", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("添加中..")
                .setOtherErrorShowMsg("添加失败")
                .addStringParameter("family_tree_id", family_tree_id)
                .addStringParameter("type", String.valueOf(ANCESTRAL_TYPE))
                .addStringParameter("sys_account_id", user == null ? null : user.getSys_account_id())
                .addStringParameter("member_id", getSelectList())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jobj = JSON.parseObject(result);
                        MyToast.makeText(AncestralAddActivity.this, jobj.getString("message"), 0);
                        if (jobj.getBoolean("result")) {
                            needRefresh = true;
                            onFinish();
                        }
                    }
                });
    }

    /**
     * Collects the member ids of the entities flagged as selected in the adapter's list, in list
     * order. Example: if the selected ids are 7 and 9, "7,9," is built and the trailing comma is
     * removed, giving "7,9". With nothing selected the result is an empty string.
     */
    private String getSelectList() {
        List<AncestralDeleteEntity> listSelect = adapter.getList();
        StringBuffer sb = new StringBuffer();
        for (AncestralDeleteEntity entity : listSelect) {
            if (entity.isSelect()){
                sb.append(entity.getMember_id()).append(",");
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
        if (mDatabase != null) {
            mDatabase.closeDB();
        }
    }
}
