/*
 * Shows the signed-in user's bookshelf as two grouped sections: own works (group 0) and collected
 * books (group 1). Both sections come from a single server call that refills the shared lists in
 * place. onCreate must call initView before initDate, because initDate configures topBar, and
 * initDate before getData, because getData needs user and the lists. Tapping a book opens its
 * details. The Manage popup opens a manager screen for either group. Both child screens are
 * started with request code 36. When one of them returns 36, the shelf reloads and this screen
 * also returns 36 to its own caller when it closes.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MyBookcasesGroupedListAdapter;
import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.entity.GroupBean;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;
import com.zhouyou.recyclerview.group.GroupedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MyBookcasesActivity extends AppCompatActivity {
    /**
     * Extra key whose values mean different things per target: for BookDescActivity "1" marks own
     * work and "0" a collected book, while for MyBookcasesManagerActivity "0" means cancel
     * collection and "1" means delete works.
     */
    public static final String BOOKCASES_TYPE = "bookcases_type";
    private TopBar topBar;
    private PullLoadMoreRecyclerView recycler_mybookcases;
    public FamilyLiteOrm mDatabase;
    /**
     * user对象
     */
    public UserEntity user;

    /**
     * listMyBook and listCollect are the same objects held as GroupBean children. They are
     * refilled in place, so the adapter always sees the current contents.
     */
    private List<EbookcasesEntity> listMyBook;
    private List<EbookcasesEntity> listCollect;
    /**
     * This exact list is handed to the adapter, which is why getData clears and refills it instead
     * of assigning a new list.
     */
    private List<GroupBean> groupBean;
    private MyBookcasesGroupedListAdapter myBookcasesGroupedListAdapter;
    /**
     * Set when a child screen returns 36, so that onFinish passes result 36 back to this
     * activity's caller.
     */
    private boolean needRefresh = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bookcases);
        initView();
        initDate();
        addListener();
        getData();
        ScreenUtil.setStatusBarBackground(0xfff54343, false, this);
    }

    private void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        recycler_mybookcases = (PullLoadMoreRecyclerView) findViewById(R.id.recycler_mybookcases);
    }

    private void initDate() {
        // Opened here and closed in onDestroy.
        mDatabase = new FamilyLiteOrm(this, "User.db");
        // May be null when no user is stored; getData then shows a login prompt and finishes the
        // screen.
        user = mDatabase.getUser(UserEntity.class);
        topBar.setTitleText("我的书架");
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("管理");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                onFinish();
            }

            @Override
            public void rightBtnClick() {
                showPopueWindow();
            }
        });

        listMyBook = new ArrayList<>();
        listCollect = new ArrayList<>();
        groupBean = new ArrayList<>();
        // Header titles carry the list size at construction time, so these show 0 until getData
        // rebuilds the groups with the real counts.
        groupBean.add(new GroupBean("我的作品(" + listMyBook.size() + ")", "", listMyBook));
        groupBean.add(new GroupBean("我的收藏(" + listCollect.size()+")", "", listCollect));

        initBookcasesAdapter();

    }

    @Override
    public void onBackPressed() {
        // onFinish sets the result before finishing; the result must be set before finish to reach
        // the caller.
        onFinish();
        super.onBackPressed();
    }


    private void onFinish() {
        if(needRefresh){
            setResult(36);
        }
        ScreenUtil.finishActivity(this, true);
    }

    private void initBookcasesAdapter() {
        // Three columns per row.
        recycler_mybookcases.setGridLayout(3);
        PinnedHeaderItemDecoration p = new PinnedHeaderItemDecoration.Builder(1)
                .setDividerId(R.drawable.mybookcases_divider)
                .enableDivider(true)
                .disableHeaderClick(false)
                .create();
        recycler_mybookcases.addItemDecoration(p);
        recycler_mybookcases.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                // Everything arrives in one request, so load-more just ends the spinner; pushing
                // to load is disabled below anyway.
                recycler_mybookcases.setPullLoadMoreCompleted();
            }
        });
        recycler_mybookcases.setPushRefreshEnable(false);
        myBookcasesGroupedListAdapter = new MyBookcasesGroupedListAdapter(this, groupBean);
        myBookcasesGroupedListAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, HelperRecyclerViewHolder holder, int groupPosition, int childPosition, Object item) {
                // The book is looked up by position in groupBean, whose order set in initDate and
                // getData makes group 0 own works and group 1 collections.
                Object o = groupBean.get(groupPosition).getChildren().get(childPosition);
                EbookcasesEntity ebookcasesEntity = null;
                if (o instanceof EbookcasesEntity) {
                    ebookcasesEntity = (EbookcasesEntity) o;
                }
                if (ebookcasesEntity == null) {
                    MyToast.makeText(MyBookcasesActivity.this, "未获取到书籍信息..",Toast.LENGTH_SHORT);
                } else {
                    //收藏的书判断是否已被删除或已变为私密
                    if(groupPosition==1){
                        // Only collected books are checked here: a deleted book ("1" status) is
                        // tested before a private one ("1" shared flag), and either one offers to
                        // cancel the collection instead of opening the book.
                        if("1".equals(ebookcasesEntity.getEbook_status())){
                            showCancelCollect("该书已删除,是否取消收藏",ebookcasesEntity);
                            return;
                        }
                        if("1".equals(ebookcasesEntity.getShared_flg())){
                            showCancelCollect("该书已变为私密,是否取消收藏",ebookcasesEntity);
                            return;
                        }
                    }

                    Intent intent = new Intent(MyBookcasesActivity.this, BookDescActivity.class);
                    if (groupPosition == 0) {//0代表我的 自己
                        intent.putExtra(BOOKCASES_TYPE, "1");
                    } else {//1代表我的收藏
                        intent.putExtra(BOOKCASES_TYPE, "0");
                    }
                    intent.putExtra("data",ebookcasesEntity);
                    // Request code 36; onActivityResult reacts only to result code 36, whichever
                    // screen sent it.
                    startActivityForResult(intent,36);
                }
            }
        });
        recycler_mybookcases.setAdapter(myBookcasesGroupedListAdapter);
    }

    private void showCancelCollect(String msg, final EbookcasesEntity ebookcasesEntity) {
        // Only the confirm button has a callback; the cancel button is given null and just closes
        // the dialog.
        ConnectSetDialog.showCustom(this,"温馨提示",msg,"是",new DialogCallBackAbstract(){
            @Override
            public void onClick(AlertDialog dialog) {
                super.setCancelCallBack(dialog);
                //取消收藏
                cancelCollectEbook(ebookcasesEntity);
            }
        },"否",null);
    }

    /**
     * 取消收藏
     *
     * @param ebookcasesEntity
     */
    public void cancelCollectEbook(EbookcasesEntity ebookcasesEntity) {
        // A stored user with a non-empty account id is required before the request is sent.
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(MyBookcasesActivity.this, "请先登录", Toast.LENGTH_SHORT);
            return;
        }
        MyRequest myRequest = new MyRequest("http://www.service.example/appusercollect/cancelCollect", HttpMethod.POST, this);
        // The server message is shown whatever the outcome; only a true result reloads the shelf
        // so the cancelled book disappears.
        myRequest.setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败").addStringParameter("event_id", ebookcasesEntity.getEbook_id()).addStringParameter("sys_account_id", user.getSys_account_id()).addStringParameter("status", "2").execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject obj = JSON.parseObject(result);
                MyToast.makeText(MyBookcasesActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                if (obj.getBoolean("result")) {
                    getData();
                }
            }
        });

    }


    private void addListener() {

    }

    public void getData() {
        // Also reached from pull-to-refresh, so losing the user while the screen is open also
        // closes it.
        if (user == null) {
            MyToast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT);
            finish();
        } else {
            MyRequest myRequest = new MyRequest("http://www.service.example/appuserbook/userbook", HttpMethod.POST, this);
            // setNeedProgressDialog is called twice and the later true wins, so a progress dialog
            // is shown.
            myRequest.setNeedProgressDialog(false)
                    .setOtherErrorShowMsg("书架信息获取失败")
                    .setNeedProgressDialog(true)
                    .addStringParameter("account_id",user.getSys_account_id())
                    .execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    JSONObject json = JSON.parseObject(result);
                    if (json.getBoolean("result")) {
                        JSONObject object = JSON.parseObject(json.getString("data"));
                        List<EbookcasesEntity> listMybooktRsult = JSON.parseArray(object.getString("userCreateBook"),EbookcasesEntity.class);
                        List<EbookcasesEntity> listCollectRsult = JSON.parseArray(object.getString("userCollectBook"),EbookcasesEntity.class);
                        // Clearing and refilling in place keeps the GroupBean children and adapter
                        // pointing at current data.
                        listMyBook.clear();
                        listCollect.clear();
                        listMyBook.addAll(listMybooktRsult);
                        listCollect.addAll(listCollectRsult);
                        // Groups are rebuilt so the headers show the new counts; with 3 created
                        // and 5 collected books they read 我的作品(3) and 我的收藏(5).
                        groupBean.clear();
                        groupBean.add(new GroupBean("我的作品(" + listMyBook.size() + ")", "", listMyBook));
                        groupBean.add(new GroupBean("我的收藏(" + listCollect.size()+")", "", listCollect));
                        myBookcasesGroupedListAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    super.onError(throwable, isOnCallback);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // Runs after success or error, so the pull-to-refresh spinner always stops.
                    recycler_mybookcases.setPullLoadMoreCompleted();
                    recycler_mybookcases.setPullLoadMoreCompleted();
                }
            });
        }
    }


    /**
     * 打开弹出窗
     */
    private void showPopueWindow() {
        View popView = View.inflate(this, R.layout.space_mannager_popuewindow, null);
        // Buttons with ids weixin_pay and integral are relabelled here as cancel-collection and
        // delete-works.
        Button cancelCollect = (Button) popView.findViewById(R.id.weixin_pay);
        Button deleteProduction = (Button) popView.findViewById(R.id.integral);
        Button notifacation = (Button) popView.findViewById(R.id.notifacation);
        View blank = (View) popView.findViewById(R.id.line1);
        View line2 = (View) popView.findViewById(R.id.line2);
        cancelCollect.setText("取消收藏");
        deleteProduction.setText("删除作品");
        cancelCollect.setTextColor(0xfff74545);
        deleteProduction.setTextColor(0xfff74545);

        deleteProduction.setVisibility(View.VISIBLE);
        blank.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);
        notifacation.setVisibility(View.VISIBLE);
        Button bt_cancle = (Button) popView.findViewById(R.id.btn_pop_cancel);
        // Full screen width and two thirds of the height; a 1080x1920 display gives a 1080x1280
        // popup.
        int weight = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels * 2 / 3;
        final PopupWindow popupWindow = new PopupWindow(popView, weight, height);
        //动画效果
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        //获取焦点
        popupWindow.setFocusable(true);
        // Focusable together with outside-touchable lets a tap outside the popup dismiss it.
        popupWindow.setOutsideTouchable(true);
        //设置点击事件
        cancelCollect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The manager screen opens only when the matching list has entries; otherwise a
                // toast explains that it is empty.
                if (listCollect != null && listCollect.size() > 0) {
                    startManagerActivity(listCollect, "0", "取消收藏");
                } else {
                    MyToast.makeText(MyBookcasesActivity.this, "当前没有收藏的书籍", Toast.LENGTH_SHORT);
                }
                popupWindow.dismiss();
            }
        });
        deleteProduction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listMyBook != null && listMyBook.size() > 0) {
                    startManagerActivity(listMyBook, "1", "删除作品");
                } else {
                    MyToast.makeText(MyBookcasesActivity.this, "您当前没有作品", Toast.LENGTH_SHORT);
                }
                popupWindow.dismiss();
            }
        });
        bt_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        //关闭时恢复背景透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The dismiss listener undoes the dimming for every way of closing, including taps
                // outside the popup.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        //设置复制
        notifacation.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                //复制到剪贴板
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies a fixed site address so the user can add books from a computer.
                cm.setText("www.service.example");
                MyToast.makeText(MyBookcasesActivity.this,"PC端链接已复制，您可以去PC端添加书籍。", Toast.LENGTH_SHORT);
                popupWindow.dismiss();
            }
        });
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is dimmed to half opacity while the popup is showing.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // Anchored to the bottom of the window, raised 10 px.
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 10);
    }

    /**
     * 进入管理页面：取消收藏或删除作品
     *
     * @param listEntity
     */
    private void startManagerActivity(List<EbookcasesEntity> listEntity, String type, String title) {
        Intent intent = new Intent(this, MyBookcasesManagerActivity.class);
        intent.putExtra(BOOKCASES_TYPE, type);//0代表只有收藏没有删除，1代表只有作品删除没有收藏
        intent.putExtra("title", title);
        // The cast works because both lists passed in are the ArrayLists created in initDate.
        intent.putParcelableArrayListExtra("data",(ArrayList) listEntity);
        startActivityForResult(intent,36);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in initDate.
        if (mDatabase != null) {
            mDatabase.closeDB();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, and both child screens use 36, so any change they
        // report reloads the shelf and marks needRefresh.
        if(resultCode==36){
            needRefresh = true;
            getData();
        }
    }
}
