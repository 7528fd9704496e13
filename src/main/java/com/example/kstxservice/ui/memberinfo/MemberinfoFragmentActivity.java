/*
 * Shows the relatives of the member currently selected in MemberRelationActivity as grouped list
 * rows (parents, spouses, children), read from a local family database. onCreateView opens the
 * databases and copies the user and family-membership flag from the activity's static instance.
 * When the fragment is both prepared and visible, onActivityCreated loads the member on a worker
 * thread and builds the groups in initData, then posts message 0 so the handler attaches the
 * adapter and listeners. Tapping a relative makes it the current member and rebuilds the groups; a
 * confirmed delete sends a request and, on success, message 1 reloads the family tree. The scroll
 * position is saved in index and top and reapplied each time a new adapter is set.
 */
package com.example.kstxservice.ui.memberinfo;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.memberrelationinfo.ComGroupAdapter;
import com.example.kstxservice.adapter.memberrelationinfo.CroupAdapter;
import com.example.kstxservice.adapter.memberrelationinfo.Group;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.interfaces.MyFamilyMemberListI;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.CustomFragment;
import com.example.kstxservice.ui.MemberInfoActivity;
import com.example.kstxservice.ui.MemberRelationActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MemberinfoFragmentActivity extends CustomFragment {
    private ListView listView;

    private FamilyLiteOrm mDataBaseMember, mDataBaseUser;
    private ComGroupAdapter adapter;
    private FamilyMember familyMember;
    private UserEntity user;
    private View view;
    private List<Group> list;
    private MyFamilyMemberListI myFamilyMemberListI;
    /**
     * Static handle to the most recently created fragment; assigned in onCreateView.
     */
    public static MemberinfoFragmentActivity instacne;
    private boolean isInFamliy;
    /**
     * Set once the view is inflated; onActivityCreated loads data only when this and the inherited
     * isVisible are both true.
     */
    private boolean isPrepared;
    /**
     * index is the first visible row and top is that row's pixel offset from the list top. For
     * example, row 3 scrolled 20px above the edge gives index 3 and top -20, which
     * setScrolledPosition reapplies after the adapter is replaced.
     */
    public int index;
    public int top;
    public MemberinfoFragmentActivity memberinfoFragmentInstace;

    @Override
    protected void onVisibleLoad() {

        // Only logs when not ready; no loading is started from here.
        if (!isPrepared || !isVisible) {
            AppUtil.log(getClass().getSimpleName(), "false");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instacne = this;
        mDataBaseMember = new FamilyLiteOrm(getActivity());
        mDataBaseUser = new FamilyLiteOrm(getActivity(), "User.db");
        // Requires MemberRelationActivity.instacne and its user to be set before this view is
        // created.
        user = MemberRelationActivity.instacne.user;
        isInFamliy = MemberRelationActivity.instacne.isInFamily;
        view = inflater.inflate(R.layout.member_info_list_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.list);

        isPrepared = true;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isPrepared && isVisible) {
            memberinfoFragmentInstace = this;
            initActivities();
            // The database read and initData run on this thread; views are touched only after
            // message 0 reaches the handler.
            new Thread() {
                @Override
                public void run() {
                    familyMember = mDataBaseMember.getFamilyTreeById(MemberRelationActivity.instacne.member.getMemberId());
                    initData();
                    handler.sendEmptyMessage(0);
                }
            }.start();
        }

    }

    private void addListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose item is a FamilyMember react to a tap.
                Object obj = ((CroupAdapter) parent.getAdapter()).getItem(position);
                if (obj instanceof FamilyMember) {
                    FamilyMember familyMemberClick = (FamilyMember) obj;
                    if (familyMemberClick != null && !StrUtil.isEmpty(familyMemberClick.getMemberId())) {
                        // Unlike the first load, this database read and rebuild run on the click
                        // thread. The activity is updated before initData, so both show the same
                        // member.
                        familyMember = mDataBaseMember.getFamilyTreeById(familyMemberClick.getMemberId());
                        MemberRelationActivity.instacne.setMember(familyMember);
                        MemberRelationActivity.instacne.initDate();
                        initData();
                        // Message 0 calls addListener again, which replaces these listeners with
                        // new ones.
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The position is captured only when the scroll state changes, not on every
                // onScroll.
                index = listView.getFirstVisiblePosition();
                View v = listView.getChildAt(0);
                // An empty list has no child at 0, so the offset falls back to 0.
                top = (v == null) ? 0 : v.getTop();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setScrolledPosition() {
        listView.setSelectionFromTop(index, top);
    }

    private void initActivities() {

    }

    // 0: show the loaded groups, 1: reload the family tree after a delete
    Handler handler = new Handler() {
        // Message 0 shows whatever initData last put in list.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    addViewAdapter();
                    addListener();
                    break;
                case 1:
                    MemberRelationActivity.instacne.refresh(MemberRelationActivity.instacne.familTreeID);
                    break;
            }

        }
    };

    /**
     * Reloads only the current member; the caller must still run initData and post message 0 to
     * redraw.
     */
    public void setFamilyMember() {
        familyMember = mDataBaseMember.getFamilyTreeById(MemberRelationActivity.instacne.member.getMemberId());
    }

    /**
     * Needs a non-null familyMember. The callbacks and groups are rebuilt on every call, and empty
     * groups are left out. For example, a member with only a mother and two children gives two
     * groups: 父母 with one entry and 子女 with two.
     */
    public void initData() {
        myFamilyMemberListI = new MyFamilyMemberListI() {
            @Override
            public void deleteMember(final FamilyMember familyMember, int position) {
                // The delete runs only from the dialog's confirm button; cancel passes no
                // callback.
                ConnectSetDialog.showCustom(getActivity(), "温馨提示", "是否确认删除？", "删除", new DialogCallBackAbstract() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        deleteSelectMember(familyMember);
                        super.setCancelCallBack(dialog);
                    }
                }, "取消", null);
            }

            @Override
            public void editMember(FamilyMember familyTreeBtn, int position) {
                Intent mIntent = new Intent(getActivity(), MemberInfoActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("member", familyTreeBtn);
                mBundle.putBoolean("member_edit", true);
                mIntent.putExtras(mBundle);
                // Opens the member editor with the chosen member and the edit flag set, under
                // request code 10.
                startActivityForResult(mIntent, 10);

            }
        };
        list = new ArrayList<>();
        List<FamilyMember> parentList = new ArrayList<>();
        addListItem(parentList, familyMember.getFather());
        addListItem(parentList, familyMember.getMother());
        addGroup(parentList, "父母");
        addGroup(familyMember.getSpouses(), "配偶");
        List<FamilyMember> childList = new ArrayList<>();
        addListListItme(childList, familyMember.getChildrenNoMOF());
        addListListItme(childList, familyMember.getChildrenHasMF());
        addGroup(childList, "子女");

    }

    public void deleteSelectMember(FamilyMember familyMember) {
        // Sends a POST with a progress dialog. The ids come from the user, the chosen member and
        // MemberRelationActivity's current family fields.
        new MyRequest("http://www.family-service.example/appfamilyuser/deleteMember", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(true).setProgressMsg("删除成员中..").setOtherErrorShowMsg("删除失败")
                .addStringParameter("sys_account_id", user.getSys_account_id()).addStringParameter("memberId", familyMember.getMemberId())
                .addStringParameter("info_timeline_id", familyMember.getInfo_timeline_id())
                .addStringParameter("account_id", MemberRelationActivity.instacne.familyCreaterId)
                .addStringParameter("star", MemberRelationActivity.instacne.star)
                .addStringParameter("family_tree_id", MemberRelationActivity.instacne.familTreeID).execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String arg0) {
                JSONObject obj = JSON.parseObject(arg0);
                // Only a true result sets the global refresh flag and triggers the tree reload.
                // The server's message is toasted whether or not the delete succeeded.
                if (obj.getBoolean("result")) {
                    MyApplication.FamilyTreeRefresh = true;
                    handler.sendEmptyMessage(1);
                }
                MyToast.makeText(getActivity(), obj.getString("message"), Toast.LENGTH_SHORT);
            }

        });

    }

    /**
     * Only the first element's id is checked, so the whole list is either appended or skipped. If
     * the first entry's id is empty by StrUtil.isEmpty, later entries that have ids are dropped
     * too.
     */
    public void addListListItme(List<FamilyMember> listOld, List<FamilyMember> listNew) {
        if (listNew != null && listNew.size() > 0) {
            if (!StrUtil.isEmpty(listNew.get(0).getMemberId())) {
                listOld.addAll(listNew);
            }
        }

    }

    /**
     * Skips a null relative or one whose id is empty.
     */
    public void addListItem(List<FamilyMember> listFamily, FamilyMember fm) {
        if (fm != null && !StrUtil.isEmpty(fm.getMemberId())) {
            listFamily.add(fm);
        }
    }

    /**
     * Null or empty lists add no group, so no header appears for relatives that are missing.
     */
    public void addGroup(List<FamilyMember> listFamily, String groupName) {
        if (listFamily != null && listFamily.size() > 0) {
            list.add(new Group(groupName, listFamily));
        }
    }

    public void addViewAdapter() {
        // A new adapter is built on every refresh, so the saved scroll position is restored right
        // after it is set.
        adapter = new ComGroupAdapter(getActivity(), list, user, isInFamliy);
        adapter.setMyFamilyMemberListI(myFamilyMemberListI);
        listView.setAdapter(adapter);
        setScrolledPosition();
    }

    public void onStop() {
        super.onStop();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Both databases opened in onCreateView are closed before the fragment is destroyed.
     */
    public void onDestroy() {
        if (mDataBaseMember != null) {
            mDataBaseMember.closeDB();
        }
        if (mDataBaseUser != null) {
            mDataBaseUser.closeDB();
        }
        super.onDestroy();
    }
}
