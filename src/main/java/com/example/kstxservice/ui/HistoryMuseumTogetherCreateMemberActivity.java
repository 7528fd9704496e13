/*
 * Manages the members of a jointly built museum. getData posts the museum id and the current user,
 * replaces list with the reply, and uses getMe to set the join button. The button is hidden for
 * the creator, reads "加入共建" for a non-member, and "退出共建" for any other member. Every change (join,
 * quit, role change, removal) goes through post. On success, post broadcasts the museum with
 * need_refresh to the previous page, then either reloads the list or, after a quit, closes the
 * screen.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.HistoryMuseumTogetherCreateMemberListAdapter;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumMemberEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.panel.TopBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 共建馆成员：成员列表，设为/取消管理员，移出成员；非成员可加入共建，成员可退出共建。
 * 成员变化以 "BroadcastReceiver" 广播通知（isAdd 本人加入，isDelete 本人退出）
 */
public class HistoryMuseumTogetherCreateMemberActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private RecyclerView recycler;
    private Button join_bt;

    /**
     * Comes from the "data" extra. Its official history id is sent as event_id with every request.
     */
    private HistoryMuseumEntity historyMuseumEntity;
    /**
     * Shared with the adapter, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private List<HistoryMuseumMemberEntity> list = new ArrayList<>();
    private HistoryMuseumTogetherCreateMemberListAdapter adapter;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_together_create_member);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        recycler = findViewById(R.id.recycler);
        join_bt = findViewById(R.id.join_bt);
    }

    @Override
    protected void initData() {
        historyMuseumEntity = getMyIntent().getParcelableExtra("data");
        topBar.setTitleText("成员管理");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
        });
        adapter = new HistoryMuseumTogetherCreateMemberListAdapter(getMyContext(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                // Tapping a row opens that member's personal page.
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(), list.get(position).getSys_account_id());
            }
        });
        // The row's button opens the role menu for that member, and the menu items depend on flags
        // the server set on the member.
        adapter.setAttentionBtnClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                showSetMenu(list.get(position));
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(getMyContext()));
        recycler.setAdapter(adapter);
    }

    @Override
    protected void addLisener() {
        join_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userIsNull(true) ends the click when no user is logged in.
                if (userIsNull(true)) {
                    return;
                }
                // Membership is taken from the last loaded list, so this choice always matches the
                // button's label.
                if (getMe() == null) {
                    post("joinCommonHistoryMember", null, null, "isAdd");
                } else {
                    // Quitting asks for confirmation first; joining does not.
                    ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "确定退出共建吗？", "退出", new DialogCallBackAbstract() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            post("quitCommonHistoryMember", null, null, "isDelete");
                            // After the quit request starts, the confirm click also closes the
                            // dialog through setCancelCallBack.
                            super.setCancelCallBack(dialog);
                        }
                    }, "取消", null);
                }
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        getData();
    }

    private void getData() {
        new MyRequest("http://www.api-server.example/appCommonHistory/selectCommonHistoryMemberList", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("成员获取失败")
                .addStringParameter("event_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        // On a false result the previous list and button state stay as they were.
                        if (!sre.isResult()) {
                            showToastShortTime(sre.getMessage());
                            return;
                        }
                        list.clear();
                        // Cleared and refilled in place rather than reassigned, so the adapter
                        // keeps pointing at the same list.
                        list.addAll(JSON.parseArray(sre.getData(), HistoryMuseumMemberEntity.class));
                        adapter.notifyDataSetChanged();
                        HistoryMuseumMemberEntity me = getMe();
                        // 创建者不能退出；非成员可以加入
                        join_bt.setVisibility(me != null && me.isCreatorBoolean() ? View.GONE : View.VISIBLE);
                        join_bt.setText(me == null ? "加入共建" : "退出共建");
                    }
                });
    }

    /**
     * A linear search comparing each member's account id with getUserID. It returns null when the
     * user is not in the list, which is also true before the first load finishes.
     */
    private HistoryMuseumMemberEntity getMe() {
        for (HistoryMuseumMemberEntity entity : list) {
            if (entity.getSys_account_id().equals(getUserID())) {
                return entity;
            }
        }
        return null;
    }

    private void showSetMenu(final HistoryMuseumMemberEntity member) {
        BottomMenuListPopupWindow bMPW = new BottomMenuListPopupWindow();
        final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
        // Each of the three items appears only when the matching flag on the member allows it.
        // With no flag set, the menu is shown empty.
        if (member.isSetAdminBoolean()) {
            itemList.add(bMPW.new BottomMenuEntity("设为管理员"));
        }
        if (member.isCancelAdminBoolean()) {
            itemList.add(bMPW.new BottomMenuEntity("取消管理员"));
        }
        if (member.isDeleteBoolean()) {
            itemList.add(bMPW.new BottomMenuEntity("移出共建", 0xfff54343));
        }
        bMPW.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int pos) {
                String title = itemList.get(pos).getTitle();
                // The chosen item is identified by its title text, so these strings must stay
                // identical to the titles added above.
                if (title.equals("移出共建")) {
                    post("deleteCommonHistoryMember", member.getSys_account_id(), null, null);
                } else {
                    // Role type "2" sets a member as admin and "1" removes admin. The target
                    // member's id goes in account_id, while sys_account_id stays the acting user.
                    post("setCommonHistoryMember", member.getSys_account_id(), title.equals("设为管理员") ? "2" : "1", null);
                }
            }
        }, null);
    }

    /**
     * 成员操作：成功后刷新列表，并广播成员变化；notice 为本人加入(isAdd)或退出(isDelete)
     */
    private void post(String action, String accountId, String roleType, final String notice) {
        // The action name is appended to a fixed base path, so each caller's string selects the
        // server operation. For join and quit, accountId and roleType are passed as null.
        new MyRequest("http://www.api-server.example/appCommonHistory/" + action, HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("提交中..")
                .setOtherErrorShowMsg("操作失败")
                .addStringParameter("event_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("account_id", accountId)
                .addStringParameter("role_type", roleType)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                        if (!sre.isResult()) {
                            return;
                        }
                        // Sent after every successful action, not only after joins and quits.
                        // notice adds one extra flag, isAdd or isDelete, set to true.
                        Intent intent = new Intent(getPrePageBroadcastre());
                        intent.putExtra("data", historyMuseumEntity);
                        intent.putExtra("need_refresh", true);
                        if (notice != null) {
                            intent.putExtra(notice, true);
                        }
                        sendMyBroadCast(intent);
                        // After a quit the user is no longer a member, so the screen closes
                        // instead of reloading the list.
                        if ("isDelete".equals(notice)) {
                            myFinish();
                        } else {
                            getData();
                        }
                    }
                });
    }
}
