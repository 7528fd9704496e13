/*
 * Lets the user pick books from a grid received through the launching Intent and then either
 * remove them or cancel their collection on the server. Views are bound first, then the Intent
 * extras and the stored user are loaded, and then the grid adapter is attached. Every selection
 * change goes through the shared list's select flags and the selectNum counter, which the buttons
 * and the confirm dialog read. A successful server call sets needRefresh, so that on close the
 * caller receives a result code. The database opened during setup is closed when the activity is
 * destroyed.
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
import com.example.kstxservice.adapter.MyBookcasesManagerListAdater;
import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MyBookcasesManagerActivity extends AppCompatActivity {

    private Button  delelte,is_select_all,select_num;
    private TopBar topBar;
    private PullLoadMoreRecyclerView recyclerView;
    private MyBookcasesManagerListAdater adapter;
    private boolean isSelectAll;
    private List<EbookcasesEntity> list;
    public FamilyLiteOrm mDatabase;
    public UserEntity user;
    /**
     * Count of entries whose select flag is true; the delete button only opens its dialog while
     * this is above zero, so it must stay in step with the flags.
     */
    private int selectNum = 0;
    /**
     * Intent extra that picks the action: "0" cancels collection, any other value (including null)
     * deletes.
     */
    private String type;
    /**
     * Becomes true only after the server reports a true result, and decides whether onFinish sets
     * a result code.
     */
    private boolean needRefresh = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bookcases_manager);
        // Order matters: the views must exist before initData writes titles into them, and the
        // adapter must exist before setIsSelectAll calls notifyDataSetChanged on it.
        initView();
        initData();
        setRecyclerViewAdapter();
        setIsSelectAll();
        addListener();
        ScreenUtil.setStatusBarBackground(0xfff54343, false, this);
    }

    private void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        delelte = (Button) findViewById(R.id.delelte);
        is_select_all = (Button) findViewById(R.id.is_select_all);
        select_num = (Button) findViewById(R.id.select_num);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
    }

    private void initData() {
        Intent intent = getIntent();
        list = intent.getParcelableArrayListExtra("data");
        // A missing extra becomes an empty list, so the select loops and the adapter never see
        // null; with an empty list, select-all gives a count of 0.
        if(list == null){
            list = new ArrayList<>();
        }
        type = intent.getStringExtra("bookcases_type");
        delelte.setText(intent.getStringExtra("title"));
        topBar.setTitleText(intent.getStringExtra("title"));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setRightText("全选");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                onFinish();
            }
        });

        // The database handle stays open for the activity's lifetime and is closed in onDestroy.
        mDatabase = new FamilyLiteOrm(this,"User.db");
        user = mDatabase.getUser(UserEntity.class);
        isSelectAll = false;
    }

    private void addListener() {
        delelte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectAllStr ;
                if("0".equals(type)){
                    selectAllStr = "确定要取消收藏所有书籍吗？";
                }else{
                    selectAllStr = "确定要删除所有书籍吗？";
                }
                String selectSomeStr ;
                if("0".equals(type)){
                    selectSomeStr = "确定要取消收藏已选书籍吗？";
                }else{
                    selectSomeStr = "确定要删除已选书籍吗？";
                }
                // With nothing selected, a toast is shown instead of the dialog, so no request is
                // ever sent with an empty id string.
                if(selectNum>0){
                    ConnectSetDialog.showCustom(MyBookcasesManagerActivity.this, "温馨提示",
                            (isSelectAll?selectAllStr:selectSomeStr), "确认",
                            new DialogCallBackAbstract(){
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    // This dismisses the dialog through the base class before the
                                    // request starts.
                                    super.setCancelCallBack(dialog);
                                    if("0".equals(type)){
                                        cancelCollectEbook();
                                    }else{
                                        deleteBook();
                                    }

                                }
                            }, "取消", null);
                }else{
                    MyToast.makeText(MyBookcasesManagerActivity.this,"请先选中书籍",Toast.LENGTH_SHORT);
                }
            }
        });

        is_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag; setIsSelectAll then applies the new state to every entry and
                // resets the count.
                if(isSelectAll){
                    isSelectAll = false;
                }else{
                    isSelectAll = true;
                }
                setIsSelectAll();
            }
        });
    }

    @Override
    public void onBackPressed() {
        onFinish();
        super.onBackPressed();
    }

    private void onFinish(){
        // Without a successful server call, no result is set and the caller gets the default
        // result.
        if(needRefresh){
            setResult(36);
        }
        ScreenUtil.finishActivity(MyBookcasesManagerActivity.this,true);
    }

    /**
     * Pushes isSelectAll onto every entry and sets the count to all or none, so any partial
     * selection made before is overwritten.
     */
    private void setIsSelectAll() {
        for(EbookcasesEntity mbe:list){
            mbe.setSelect(isSelectAll);
        }
        if(isSelectAll){
            is_select_all.setText("取消全选");
            selectNum = list.size();
        }else{
            is_select_all.setText("全选");
            selectNum = 0;
        }
        select_num.setText("已选择 "+selectNum);
        adapter.notifyDataSetChanged();
    }

    private void setRecyclerViewAdapter() {
        recyclerView.setGridLayout(3);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtil.dp2px(21f, this), true));
        // Pull to refresh does nothing, and load-more only ends its own spinner, because all data
        // comes from the Intent and no paging happens.
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener(){

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

                recyclerView.setPullLoadMoreCompleted();
            }
        });
        recyclerView.setPushRefreshEnable(false);

        adapter = new MyBookcasesManagerListAdater(this,list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                EbookcasesEntity mbe = list.get(postion);
                boolean isSelect = mbe.isSelect();
                if(!isSelect){
                    selectNum++;
                    mbe.setSelect(true);
                    // Picking the last unselected entry turns into a full select-all: with 3 books
                    // and 2 already selected, a click on the third makes the count 3, which equals
                    // the size, so setIsSelectAll marks all entries and switches the button text.
                    if(selectNum == list.size()){
                        isSelectAll = true;
                        select_num.setText("已选择 "+String.valueOf(selectNum));
                        setIsSelectAll();
                        // The early return skips the refresh below because setIsSelectAll has
                        // already updated the labels and the adapter.
                        return;
                    }
                }else{
                    mbe.setSelect(false);
                    selectNum--;
                    // Clearing any single entry means not everything is selected anymore, so the
                    // select-all label goes back to its default text.
                    isSelectAll = false;
                    is_select_all.setText("全选");
                }
                select_num.setText("已选择 "+String.valueOf(selectNum));
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    //删除书籍
    public void deleteBook(){
        // The request is sent only when a stored user with a non-empty account id exists;
        // otherwise a login prompt toast is shown.
        if(user != null && !StrUtil.isEmpty(user.getSys_account_id())){
            new MyRequest("http://www.storyapp.example/appuserbook/deleteUserBook",HttpMethod.POST,MyBookcasesManagerActivity.this).setNeedProgressDialog(true)
                    .setProgressMsg("加载中..")
                    .setOtherErrorShowMsg("加载失败")
                    .addStringParameter("ebook_id",getSelectList())
                    .addStringParameter("account_id",user.getSys_account_id())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            JSONObject obj = JSON.parseObject(response);
                            MyToast.makeText(MyBookcasesManagerActivity.this,obj.getString("message"),Toast.LENGTH_SHORT);
                            // The server message is always shown as a toast, but the screen closes
                            // only when result is true; on a false result the selection is kept so
                            // the user can try again.
                            if(obj.getBoolean("result")){
                                needRefresh = true;
                                onFinish();
                            }
                        }
                    });
        }else{
           MyToast.makeText(this,"请先登录",Toast.LENGTH_SHORT);
        }
    }

    //取消收藏
    public void cancelCollectEbook(){
        // This is the same flow as deleteBook, but the selected ids go in event_id with a fixed
        // status of "2".
        if(user != null && !StrUtil.isEmpty(user.getSys_account_id())){
            new MyRequest("http://www.storyapp.example/appusercollect/cancelCollect",HttpMethod.POST,MyBookcasesManagerActivity.this).setNeedProgressDialog(true)
                    .setProgressMsg("加载中..")
                    .setOtherErrorShowMsg("加载失败")
                    .addStringParameter("event_id",getSelectList())
                    .addStringParameter("sys_account_id",user.getSys_account_id())
                    .addStringParameter("status","2")
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            JSONObject obj = JSON.parseObject(response);
                            MyToast.makeText(MyBookcasesManagerActivity.this,obj.getString("message"),Toast.LENGTH_SHORT);
                            if(obj.getBoolean("result")){
                                needRefresh = true;
                                onFinish();
                            }
                        }
                    });

        }else{
            MyToast.makeText(this,"请先登录",Toast.LENGTH_SHORT);
        }
    }

    /**
     * Builds a comma-separated list of the selected entries' ebook ids from the adapter's list.
     * For example, selected ids 5 and 9 give "5,9", and no selection gives an empty string.
     */
    private String getSelectList(){
        List<EbookcasesEntity> listSelect = adapter.getList();
        StringBuffer sb = new StringBuffer();
        for (EbookcasesEntity mbe:listSelect){
            if(mbe.isSelect()){
                sb.append(mbe.getEbook_id()).append(",");
            }
        }
        // This removes the comma added after the last id, and only when at least one id was
        // appended.
        if(sb.length() > 0){
            sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handle is null if the activity is destroyed before initData has run.
        if(mDatabase != null){
            mDatabase.closeDB();
        }
    }
}
