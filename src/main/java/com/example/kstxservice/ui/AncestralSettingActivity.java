/*
 * Shows the members of one ancestral hall row of a family tree, lets the user delete the ones they
 * added, and opens a screen for adding members. On create it reads the hall type, tree id and
 * title from the launching intent, loads the stored user, builds the list adapter and requests the
 * member list. Selection state lives in three places that must stay in step: each entity's select
 * flag, selectNum and isSelectAll. Only members whose add_member_id equals the current user's
 * account id can be selected. After a successful delete, or a typed result from the add screen,
 * the list is reloaded and the hall type is later returned as this screen's result code.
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

/**
 * 宗祠设置Activity(删除成员)
 *
 */
public class AncestralSettingActivity extends AppCompatActivity
{
    private TopBar topBar;
    private Button delelte;
    private Button is_select_all;
    private Button select_num;
    private PullLoadMoreRecyclerView recyclerView;
    /**
     * Given to the adapter as this same instance; getData clears and refills it instead of
     * replacing it, so the adapter keeps seeing current data.
     */
    private List<AncestralDeleteEntity> list;

    /**
     * True while a select-all is active; the delete prompt reads it to choose between the
     * clear-all and delete-selected wording.
     */
    private boolean isSelectAll;
    /**
     * Number of entities whose select flag is set; the delete button shows a toast instead of a
     * prompt while it is zero.
     */
    private int selectNum=0;

    private PhotosHistorieseEntity photosHistorieseEntity;
    //是否需要刷新数据
    private boolean needRefresh =false;

    private AncestralDeleteListAdater adapter;
    /**
     * Sent with every load request and passed on to the add screen.
     */
    private String family_tree_id;
    // 宗祠类型 1上排 2下排 3三代
    private static int ANCESTRAL_TYPE=0;


    /**
     * Opened in initDate and closed in onDestroy.
     */
    public FamilyLiteOrm mDatabase;
    public UserEntity user;

    /**
     * The three hall type values are used as the request code for the add screen, as the result
     * codes onActivityResult accepts, and as the result code onFinish returns.
     */
    private static int ANCESTRAL_ONE_TYPE=1;
    private static int ANCESTRAL_TWO_TYPE=2;
    private static int ANCESTRAL_TREE_TYPE=3;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ancestral_setting);
        // Order matters: initDate writes to the top bar found by initView, and the adapter must
        // exist before getData's success path calls setIsSelectAll, which notifies it.
        initView();
        initDate();
        addLisener();
        setRecyclerViewAdapter();
        getData();
        ScreenUtil.setStatusBarBackground(0xfff54343,false,this);
    }

    private void initView()
    {
        topBar = (TopBar) findViewById(R.id.topBar);
        delelte = (Button) findViewById(R.id.delelte);
        is_select_all = (Button) findViewById(R.id.is_select_all);
        select_num= (Button) findViewById(R.id.select_num);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
    }

    public void initDate()
    {
        Intent intent=getIntent();
        if(list==null)
        {
            list=new ArrayList<>();
        }
        // Defaults to 0 when the extra is missing; 0 matches none of the three types, so the add
        // screen would then get no title.
        ANCESTRAL_TYPE=intent.getIntExtra(AncestralHallActivity.ANCESTRAL_TYPE,0);
        family_tree_id=intent.getStringExtra("family_tree_id");
        photosHistorieseEntity= intent.getParcelableExtra("PhotosHistorieseEntity");
        topBar.setTitleText(intent.getStringExtra("title"));
        topBar.setLeftVisibility(View.VISIBLE);

            topBar.setRightVisibility(View.VISIBLE);
            topBar.setRightText("添加");
            topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
                @Override
                public void leftBtnClick() {
                    onFinish();
                }

                @Override
                public void rightBtnClick() {
                    Intent intent = new Intent(AncestralSettingActivity.this, AncestralAddActivity.class);
                    intent.putExtra("family_tree_id", family_tree_id);
                    intent.putExtra(AncestralHallActivity.ANCESTRAL_TYPE,ANCESTRAL_TYPE);
                    if (ANCESTRAL_TYPE==ANCESTRAL_ONE_TYPE)
                    {
                        intent.putExtra("title","上排祠堂成员添加");
                    }
                    if (ANCESTRAL_TYPE==ANCESTRAL_TWO_TYPE)
                    {
                        intent.putExtra("title","下排祠堂成员添加");
                    }
                    if (ANCESTRAL_TYPE==ANCESTRAL_TREE_TYPE)
                    {
                        intent.putExtra("title","三代祠堂成员添加");
                    }
                    // The hall type is the request code, but onActivityResult ignores requestCode
                    // and checks only the result code.
                    startActivityForResult(intent,ANCESTRAL_TYPE);
                }
            });

        // user can be null here; the ownership checks compare against an empty string in that case
        // instead of dereferencing it.
        mDatabase = new FamilyLiteOrm(this, "User.db");
        user = mDatabase.getUser(UserEntity.class);
    }

    @Override
    public void onBackPressed()
    {
        onFinish();
        super.onBackPressed();
    }

    private void onFinish()
    {
        // A result code is set only after something changed, so the caller can skip reloading
        // otherwise; it is set before the activity finishes so the caller receives it.
        if(needRefresh)
        {
            setResult(ANCESTRAL_TYPE);
        }
        ScreenUtil.finishActivity(this,true);
    }


    private void addLisener()
    {
        delelte.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(selectNum>0)
                {
                    // The confirm callback first passes the dialog to setCancelCallBack, then
                    // sends the delete request.
                    ConnectSetDialog.showCustom(AncestralSettingActivity.this, "温馨提示",isSelectAll?"确定要清空吗？":"确定要删除已选择的成员吗", "删除已选", new DialogCallBackAbstract() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            super.setCancelCallBack(dialog);
                            deleteMember();
                        }
                    }, "取消", null);
                }
                else
                {
                    MyToast.makeText(AncestralSettingActivity.this, "请先选中成员", Toast.LENGTH_SHORT);
                }
            }
        });

        is_select_all.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Flips the flag; setIsSelectAll then applies the new value to every entity and
                // recounts.
                if(isSelectAll)
                {
                    isSelectAll=false;
                }
                else
                {
                    isSelectAll=true;
                }
                setIsSelectAll();
            }
        });

    }

    /**
     * 设置全选
     */
    private void setIsSelectAll()
    {
        // When selecting, only entities added by the current user are marked and counted, and any
        // other entity triggers the no-permission toast. When clearing, every entity is unmarked
        // and the count ends at 0. Example: 5 rows with 3 added by the user gives 3 marked, the
        // toast, the "取消选中" label and "已选择 3".
        boolean isNeedToastNoLimits=false;
        int hadCheckNum=0;
        for(AncestralDeleteEntity entity:list)
        {
            if(isSelectAll)
            {
                if(entity.getAdd_member_id().equals(user==null?"":user.getSys_account_id()))
                {
                    entity.setSelect(isSelectAll);
                    hadCheckNum++;
                }
                else
                {
                    isNeedToastNoLimits =true;
                }
            }
            else
            {
                entity.setSelect(isSelectAll);
                isNeedToastNoLimits =false;
            }
        }
        if(isSelectAll&&isNeedToastNoLimits)
        {
            MyToast.makeText(this, "您没有权限全部删除", Toast.LENGTH_SHORT);
        }
        selectNum=hadCheckNum;
        // All rows marked gives "取消全选", some gives "取消选中", none gives "全选". With an empty list, 0
        // equals the size 0, so the first label is shown.
        if(selectNum==list.size())
        {
            is_select_all.setText("取消全选");
        }
        else
        {
            if(hadCheckNum>0)
            {
                is_select_all.setText("取消选中");
            }
            else
            {
                is_select_all.setText("全选");
                selectNum=0;
            }
        }
        select_num.setText("已选择 "+selectNum);

        adapter.notifyDataSetChanged();
    }

    private void setRecyclerViewAdapter()
    {

        // Single column; pull-down reloads through getData, and load-more completes at once
        // because getData sends no paging parameters.
        recyclerView.setGridLayout(1);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener()
        {
            @Override
            public void onRefresh()
            {
                getData();
            }

            @Override
            public void onLoadMore()
            {
                recyclerView.setPullLoadMoreCompleted();
            }
        });
        // Only pull-down refresh stays enabled.
        recyclerView.setPushRefreshEnable(false);
        adapter = new AncestralDeleteListAdater(AncestralSettingActivity.this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion)
            {
                // Toggles one row. Selecting checks ownership first; deselecting always ends any
                // select-all state.
                AncestralDeleteEntity albumEntity = list.get(postion);
                boolean isSelect=albumEntity.isSelect();
                if(!isSelect)
                {
                    if(albumEntity.getAdd_member_id().equals(user==null?"":user.getSys_account_id()))
                    {
                        selectNum++;
                        albumEntity.setSelect(true);
                    }
                    else
                    {
                        MyToast.makeText(AncestralSettingActivity.this, "您没有权限删除该成员", Toast.LENGTH_SHORT);
                    }
                    // Example: 3 rows all added by the user with 2 already marked; tapping the
                    // third makes selectNum 3 equal the size 3, so setIsSelectAll recounts and
                    // shows "取消全选".
                    if(selectNum==list.size())
                    {
                        isSelectAll=true;
                        select_num.setText("已选择 "+String.valueOf( selectNum));
                        setIsSelectAll();
                        return;
                    }
                }
                else
                {
                    albumEntity.setSelect(false);
                    selectNum--;
                    isSelectAll=false;
                    is_select_all.setText("全选");
                }
                select_num.setText("已选择 "+String.valueOf( selectNum));
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void getData()
    {
        // Posts the tree id and hall type. On a true "result" the response's data array replaces
        // the list contents, and setIsSelectAll with isSelectAll false unmarks everything and
        // zeroes the count. A false result leaves the list unchanged.
        final MyRequest request = new MyRequest("http://www.app-server.example/appFamilyTemple/selectTempleMember", HttpMethod.POST, this);

        request.setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("family_tree_id", family_tree_id)
                .addStringParameter("type", String.valueOf(ANCESTRAL_TYPE))
                .execute(new InternetCallBack<String>()
                {
                    @Override
                    public void onSuccess(String arg0)
                    {
                        JSONObject obj = JSON.parseObject(arg0);
                        if (obj.getBoolean("result"))
                        {
                            List<AncestralDeleteEntity> listResult=JSON.parseArray(obj.getString("data"), AncestralDeleteEntity.class);
                            list.clear();
                            list.addAll(listResult);
                            isSelectAll=false;
                            setIsSelectAll();
                        }
                    }

                    @Override
                    public void onFinished()
                    {
                        super.onFinished();
                        // Ends the pull-to-refresh indicator once the request finishes.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    public void deleteMember()
    {
        // The server's message is shown whatever the result. On success needRefresh is set and the
        // list reloads, which also clears the selection.
        final MyRequest request = new MyRequest("http://www.app-server.example/appFamilyTemple/deleteTempleMember", HttpMethod.POST, this);

        request.setNeedProgressDialog(true).setProgressMsg("删除中..").setOtherErrorShowMsg("删除失败")
                .addStringParameter("member_id", getSelectList())
                .execute(new InternetCallBack<String>()
                {
                    @Override
                    public void onSuccess(String arg0)
                    {
                        JSONObject obj = JSON.parseObject(arg0);
                        MyToast.makeText(AncestralSettingActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                        if (obj.getBoolean("result"))
                        {
                            needRefresh =true;
                            getData();
                        }
                    }
                });
    }

    private String getSelectList()
    {
        // Joins the member ids of marked entities with commas and drops the trailing comma.
        // Example: marked ids a and b give "a,b". With nothing marked the result is empty, but the
        // delete button only reaches this when selectNum is above 0.
        List<AncestralDeleteEntity> listSelect=adapter.getList();
        StringBuffer sb=new StringBuffer();
        for(AncestralDeleteEntity entity:listSelect)
        {
            if(entity.isSelect())
            {
                sb.append(entity.getMember_id()).append(",");
            }
        }
        if(sb.length()>0)
        {
            sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any of the three hall type result codes reloads the list and marks needRefresh, so the
        // change is also passed back to this screen's caller.
        if (resultCode == ANCESTRAL_ONE_TYPE||resultCode == ANCESTRAL_TWO_TYPE||resultCode == ANCESTRAL_TREE_TYPE)
        {
            getData();
            needRefresh=true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in initDate.
        if (mDatabase != null)
            mDatabase.closeDB();
    }
}
