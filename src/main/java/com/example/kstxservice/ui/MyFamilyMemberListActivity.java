/*
 * Shows every member of one family tree and lets family members edit or delete them. getData
 * fetches the members for familyTreeId, shows them and mirrors them into a local member database
 * that stays open until onDestroy. Deleting posts to the server, sets
 * MyApplication.FamilyTreeRefresh and fetches again. Tapping a member opens the relation page with
 * the tree context copied from this page's extras. Leaving always reports result code 23 to the
 * caller through onBackPressed.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MyFamilyMemberListAdapter;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.interfaces.MyFamilyMemberListI;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 家谱成员列表：点击成员进入 MemberRelationActivity，家族成员可编辑、删除成员；返回时结果码 23 让家谱页刷新
 */
public class MyFamilyMemberListActivity extends AppCompatActivity {
    private final List<FamilyMember> list = new ArrayList<>();
    private MyFamilyMemberListAdapter adapter;
    /**
     * Opened in onCreate and closed in onDestroy, so it lives exactly as long as the activity;
     * getData writes to it after each successful fetch that returns members.
     */
    private FamilyLiteOrm mDataBaseMember;
    private UserEntity user;
    private String familyTreeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_family_member_list);
        final Intent intent = getIntent();
        familyTreeId = intent.getStringExtra("family_tree_id");
        mDataBaseMember = new FamilyLiteOrm(this);
        // Unlike mDataBaseMember, the user database is needed only for this one read and is closed
        // at once.
        FamilyLiteOrm mDataBaseUser = new FamilyLiteOrm(this, "User.db");
        user = mDataBaseUser.getUser(UserEntity.class);
        mDataBaseUser.closeDB();
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitleText("成员列表");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                // Sending the back button through onBackPressed makes it set result 23 as well,
                // the same as the system back key.
                onBackPressed();
            }
        });
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new MyFamilyMemberListAdapter(this, list, user, intent.getBooleanExtra("isinfamily", false));
        adapter.setMyFamilyTreeItemI(new MyFamilyMemberListI() {
            @Override
            public void deleteMember(final FamilyMember member, int position) {
                ConnectSetDialog.showCustom(MyFamilyMemberListActivity.this, "温馨提示", "是否确认删除？", "删除", new DialogCallBackAbstract() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        delete(member);
                        setCancelCallBack(dialog);
                    }
                }, "取消", null);
            }

            @Override
            public void editMember(FamilyMember member, int position) {
                Intent edit = new Intent(MyFamilyMemberListActivity.this, MemberInfoActivity.class);
                edit.putExtra("member", member);
                edit.putExtra("member_edit", true);
                // Request code 10 is sent, and the list reloads when the member page returns
                // result code 10.
                startActivityForResult(edit, 10);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent relation = new Intent(MyFamilyMemberListActivity.this, MemberRelationActivity.class);
                // The relation page gets the member id plus the same tree context this page was
                // opened with, so it acts on the same tree.
                relation.putExtra("memberId", list.get(position).getMemberId());
                relation.putExtra("isinfamily", intent.getBooleanExtra("isinfamily", false));
                relation.putExtra("star", intent.getStringExtra("star"));
                relation.putExtra("familyCreaterId", intent.getStringExtra("familyCreaterId"));
                relation.putExtra("family_tree_id", familyTreeId);
                startActivityForResult(relation, 24);
            }
        });
        getData();
        ScreenUtil.setStatusBarBackground(0xfff54343, false, this);
    }

    private void getData() {
        new MyRequest("http://www.familyapp.example/appFamilyTree/getFamilyTree", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("正在获取家谱成员信息").setOtherErrorShowMsg("获取家谱成员信息失败")
                .addStringParameter("family_tree_id", familyTreeId)
                .addStringParameter("account_id", user == null ? null : user.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject json = JSON.parseObject(s);
                        if (json.getBooleanValue("result")) {
                            List<FamilyMember> result = JSON.parseArray(json.getString("data"), FamilyMember.class);
                            list.clear();
                            // The local table is replaced only when the server returns at least
                            // one member, so an empty or null list clears the screen but leaves
                            // the previous local copy as it was. Deleting the table before saving
                            // keeps members that were removed on the server from staying in the
                            // local copy.
                            if (result != null && result.size() > 0) {
                                list.addAll(result);
                                mDataBaseMember.deleteTable();
                                mDataBaseMember.save(result);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // On a false result the server's message is shown as a toast and the
                            // list keeps its old rows.
                            MyToast.makeText(MyFamilyMemberListActivity.this, json.getString("message"), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    private void delete(FamilyMember member) {
        new MyRequest("http://www.familyapp.example/appfamilyuser/deleteMember", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("删除成员中..").setOtherErrorShowMsg("删除失败")
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("memberId", member.getMemberId())
                .addStringParameter("info_timeline_id", member.getInfo_timeline_id())
                .addStringParameter("account_id", getIntent().getStringExtra("familyCreaterId"))
                .addStringParameter("star", getIntent().getStringExtra("star"))
                .addStringParameter("family_tree_id", familyTreeId)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject obj = JSON.parseObject(s);
                        MyToast.makeText(MyFamilyMemberListActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                        if (obj.getBooleanValue("result")) {
                            // The static flag records that the tree changed; onActivityResult
                            // checks it to decide whether to refetch after the relation page
                            // returns with 24.
                            MyApplication.FamilyTreeRefresh = true;
                            getData();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: a return from the member editor with 10 reloads at once; a return from the
        // relation page with 24 reloads only if FamilyTreeRefresh is true, otherwise the shown
        // list stays.
        if (resultCode == 10 || (resultCode == 24 && MyApplication.FamilyTreeRefresh)) {
            getData();
        }
    }

    @Override
    public void onBackPressed() {
        // setResult must come before super.onBackPressed, because the result is delivered when the
        // activity finishes.
        setResult(23);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDataBaseMember.closeDB();
    }
}
