/*
 * Lists the family trees the user has created or joined, and lets the user open one, make it the
 * default, edit it or delete it. getData fetches the list for the current account and fills the
 * list the adapter shows. post sends the default and delete requests and, on success, runs an
 * optional callback before refreshing through getData. Opening a tree or setting a default writes
 * the tree id and star into static fields of MyApplication and raises FamilyTreeNeedRefresh. A
 * return from the add or edit page with result code 18 or 19 also refreshes.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MyFamilyListAdapter;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyFamilyTreeItemInterface;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的家谱：列出创建和加入的家谱，设为默认、编辑、删除；点击一个家谱在家谱页打开；右上角添加（创建或加入，结果码 18）
 */
public class MyFamilyListActivity extends AppCompatActivity {
    private final List<FamilyTreeEntity> list = new ArrayList<>();
    private MyFamilyListAdapter adapter;
    private UserEntity user;
    private TextView empty_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_family_list);
        // user is read once here and used by every request; its account id is the key for
        // fetching, setting the default and deleting.
        user = DataCache.getUser(this);
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitleText("我的家谱");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightText("添加");
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(MyFamilyListActivity.this, true);
            }

            @Override
            public void rightBtnClick() {
                startActivityForResult(new Intent(MyFamilyListActivity.this, AddFamilyTreeActivity.class), 18);
            }
        });
        empty_tv = (TextView) findViewById(R.id.empty_tv);
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new MyFamilyListAdapter(this, list, null, user);
        adapter.setMyFamilyTreeItemI(new MyFamilyTreeItemInterface() {
            @Override
            public void setOnDefaultFamilyTreeBtn(FamilyTreeEntity familyTreeEntity, int positiont) {
                // Setting the default goes through setDefault, so the local user and the static
                // fields change only after the server accepts it.
                setDefault(familyTreeEntity);
            }

            @Override
            public void setOnCancelDefaultFamilyTreeBtn(int positiont) {
            }

            @Override
            public void setOnDeleteFamilyTreeBtn(final FamilyTreeEntity familyTreeEntity, int positiont) {
                ConnectSetDialog.showCustom(MyFamilyListActivity.this, "温馨提示", "删除后家谱的成员都会删除，是否确认删除？", "删除", new DialogCallBackAbstract() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        // Delete passes no success callback; on success post only shows a toast
                        // and reloads, so the removed tree disappears once the fetch returns.
                        post(ServerInterface.DELETEFAMILYTREE_URL, familyTreeEntity, null);
                        setCancelCallBack(dialog);
                    }
                }, "取消", null);
            }

            @Override
            public void setOnEditFamilyTreeBtn(FamilyTreeEntity familyTreeEntity, int positiont) {
                Intent intent = new Intent(MyFamilyListActivity.this, EditFamilyTreeActivity.class);
                intent.putExtra("family_tree_entity", familyTreeEntity);
                // Request code 19 is sent, but onActivityResult checks the result code, so the
                // list reloads only if the edit page returns 18 or 19.
                startActivityForResult(intent, 19);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openTree(list.get(position));
            }
        });
        getData();
        // When the caller asks for it, the add page opens straight away while the first fetch is
        // still running; a return from it with 18 or 19 still triggers getData.
        if (getIntent().getBooleanExtra("need_to_createpage", false)) {
            startActivityForResult(new Intent(this, AddFamilyTreeActivity.class), 18);
        }
        ScreenUtil.setStatusBarBackground(0xfff54343, false, this);
    }

    /** 在主页的家谱标签打开该家谱 */
    private void openTree(FamilyTreeEntity entity) {
        // The static fields are set before the broadcast, so anything that reacts to it finds the
        // new tree id and star already in place.
        MyApplication.FamilyTreeNeedRefresh = true;
        MyApplication.familyTreeId = entity.getId();
        MyApplication.star = entity.getStar();
        Intent intentMain = new Intent();
        intentMain.putExtra("need_refresh", true);
        intentMain.putExtra("is_familytreesetdata_and_checked", true);
        intentMain.setAction("Main20190510Activity");//主页以自己的类名接收广播
        sendBroadcast(intentMain);
        ScreenUtil.finishActivity(this, true);
    }

    private void setDefault(final FamilyTreeEntity entity) {
        post(ServerInterface.DEFULTFAMILYTREE_URL, entity, new Runnable() {
            @Override
            public void run() {
                // Runs only after the server reports success: the cached user gets the new tree id
                // and star and is saved through DataCache, and the static fields mirror it for the
                // running app.
                user.setFamily_tree_id(entity.getId());
                user.setStar(entity.getStar());
                DataCache.setAndSaveUser(user, MyFamilyListActivity.this);
                MyApplication.FamilyTreeNeedRefresh = true;
                MyApplication.familyTreeId = entity.getId();
                MyApplication.star = entity.getStar();
            }
        });
    }

    /**
     * Sends one tree-level action for the current account and tree id. The server's message is
     * shown as a toast whether the action succeeded or not. Only a true result runs onSuccess,
     * which may be null, and then reloads the list so the adapter reflects the change.
     */
    private void post(String url, FamilyTreeEntity entity, final Runnable onSuccess) {
        new MyRequest(url, HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("提交中..").setOtherErrorShowMsg("操作失败")
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("family_tree_id", entity.getId())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject obj = JSON.parseObject(s);
                        MyToast.makeText(MyFamilyListActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                        if (obj.getBooleanValue("result")) {
                            if (onSuccess != null) onSuccess.run();
                            getData();
                        }
                    }
                });
    }

    private void getData() {
        new MyRequest(ServerInterface.APPFAMILYUSER_URL, HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("获取家谱中..").setOtherErrorShowMsg("获取家谱失败")
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject obj = JSON.parseObject(s);
                        // Unlike post, this ignores a false result without any toast; the previous
                        // list and empty view stay as they were.
                        if (obj.getBooleanValue("result")) {
                            List<FamilyTreeEntity> result = JSON.parseArray(obj.getString("data"), FamilyTreeEntity.class);
                            // Clearing and then adding replaces the contents in place; the adapter
                            // holds this same list object, so the field must never be given a new
                            // list.
                            list.clear();
                            if (result != null) list.addAll(result);
                            adapter.notifyDataSetChanged();
                            empty_tv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 18 and 19 both mean a tree may have changed, so either one causes a reload;
        // any other return does nothing.
        if (resultCode == 18 || resultCode == 19) {
            getData();
        }
    }
}
