/*
 * Shows a two-column grid of theme music choices for one event, lets the user select at most one,
 * and saves that choice to the server. onCreate loads the logged-in user from the local database
 * and reads the operation type and event id from the launching Intent. It then builds the grid and
 * fetches the choices; the fetched items plus a trailing "more" tile fill the list shown by the
 * adapter. The chosen theme id and music id live in two fields. Item clicks, the server's
 * preselected item and a broadcast from MoreMusicActivity all update them. Saving sends both ids
 * and, on success, either starts a stored Intent or broadcasts a refresh and finishes the queued
 * activities.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.ThemeMusicListAdater;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.constans.IntermediateBond;
import com.example.kstxservice.entity.ThemeContentMusicEntity;
import com.example.kstxservice.entity.ThemeMusicEntitty;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;

public class AddThemeMusicActivity extends AppCompatActivity{


    private TopBar topBar;
    private TextView had_choose_target;


    /**
     * Empty string means nothing is selected, and the empty values are sent as-is when saving.
     */
    private String selectThemeID = "";
    private String selectThemeMusicID = "";

    //Intent参数键
    public static String OPERATION_STATUS = "operation_status";
    public static String OPERATION_TARGET = "operation_target";
    public static String OPERATION_SECOND_TARGET = "operation_second_target";
    /**
     * These are static, so every instance shares them. initData overwrites them on each launch,
     * and the save callback reads TARGET_TYPE through the class.
     */
    public static int NOW_OPERATION_STATUS = 1;
    public static int TARGET_TYPE = 1;
    //发送广播时使用的类型
    public static int SENDBROADCASE_TARGET_TYPE = 1;



    public UserEntity user;
    /**
     * Opened in onCreate and closed in onDestroy; user stays null when no account is stored.
     */
    public FamilyLiteOrm mDateBase;


    private PullLoadMoreRecyclerView recycler;
    /**
     * Never reassigned after initData. getData and the click handlers change it in place and then
     * call notifyDataSetChanged.
     */
    private List<ThemeMusicEntitty> list;
    private ThemeMusicListAdater adapter;


    public boolean prePageNeedRefresh = false;

    /**
     * Comes from the "id" extra and may be null. goSaveMusic refuses to send when it is empty.
     */
    public String event_id = "";


    /**
     * Null until a broadcast delivers a selection. It is forwarded to MoreMusicActivity as
     * "select_data".
     */
    public ThemeContentMusicEntity themeContentMusicEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_theme_music);


        mDateBase = new FamilyLiteOrm(this, "User.db");
        user = mDateBase.getUser(UserEntity.class);
        // initView must run first because initData configures topBar and recycler. getData comes
        // after the adapter exists because its callback notifies it.
        this.initView();
        this.initData();
        this.addListener();
        this.getData();

        // Registered after the views and list exist, since the callback writes to
        // had_choose_target, list and adapter.
        registerMusicBroadCast();

        //设置状态栏颜色
        ScreenUtil.setStatusBarBackground(Color.parseColor("#f54343"), false, this);
    }
    //广播相关开始
    LabelBroadcastReceiver labelBroadcastReceiver;

    public void registerMusicBroadCast(){
        labelBroadcastReceiver = new LabelBroadcastReceiver(
                new BroadcastCallBackInterface() {
                    @Override
                    public void labelOnReceive(Context context, Intent intent) {
                        // Only acts when the sender sets need_refresh to true and attaches a
                        // non-null "data" entity.
                        boolean isNeedRefresh = intent.getBooleanExtra("need_refresh", false);
                        if(isNeedRefresh){
                            //刷新选中状态
                            themeContentMusicEntity = (ThemeContentMusicEntity) intent.getParcelableExtra("data");
                            if(themeContentMusicEntity!=null){
                                selectThemeID = themeContentMusicEntity.getTheme_id();
                                selectThemeMusicID = themeContentMusicEntity.getBackground_music_id();

                                had_choose_target.setText(themeContentMusicEntity.getMusicName());

                                // Items with the broadcast's theme id take its select flag, and
                                // the others are cleared only when that flag is true. Example:
                                // with B selected, a broadcast selecting A gives A true, B false,
                                // C false. A broadcast deselecting A leaves B true.
                                for(ThemeMusicEntitty themeMusicItem:list) {
                                    if (selectThemeID.equals(themeMusicItem.getTheme_id())) {
                                        themeMusicItem.setSelect(themeContentMusicEntity.isSelect());
                                    }else if(!selectThemeID.equals(themeMusicItem.getTheme_id())&&themeContentMusicEntity.isSelect()){
                                        themeMusicItem.setSelect(false);
                                    }
                                }

                                adapter.notifyDataSetChanged();
                            }
                        }
                    }


                }, this);
        IntentFilter intentFilter = new IntentFilter();
        // The action is this class's simple name, so senders must use exactly that string to reach
        // this receiver.
        intentFilter.addAction(AddThemeMusicActivity.class.getSimpleName());
        this.registerReceiver(labelBroadcastReceiver, intentFilter);
    }

    //广播相关结束




    private void initView() {
        topBar = (TopBar)findViewById(R.id.topBar);
        had_choose_target = (TextView) findViewById(R.id.had_choose_target);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }

    private void initData() {
        Intent intent = this.getIntent();

        // All three default to 1. The broadcast type defaults to TARGET_TYPE, so without that
        // extra both types match.
        NOW_OPERATION_STATUS = intent.getIntExtra(OPERATION_STATUS, 1);
        TARGET_TYPE = intent.getIntExtra(OPERATION_TARGET, 1);
        SENDBROADCASE_TARGET_TYPE = intent.getIntExtra(OPERATION_SECOND_TARGET, TARGET_TYPE);


        event_id = intent.getStringExtra("id");
        prePageNeedRefresh = intent.getBooleanExtra("need_refresh", false);

        topBar.setTitleText("添加音乐");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("保存");


        // Left button goes back and right button triggers the save request.
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                AddThemeMusicActivity.this.onBackPressed();
            }

            @Override
            public void rightBtnClick() {
                goSaveMusic();
            }
        });

        // Created before setRecyclerViewAdapter so the adapter is built over a non-null list.
        list = new ArrayList<>();

        this.setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter(){
        recycler.setGridLayout(2);
        recycler.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtil.dp2px(11.0f, AddThemeMusicActivity.this), true));
        // Both pull directions are disabled below; onLoadMore only ends the loading state.
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                recycler.setPullLoadMoreCompleted();
            }
        });
        //设置是否允许上拉下拉
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(false);

        adapter = new ThemeMusicListAdater(this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                ThemeMusicEntitty mItem = list.get(postion);

                // The "more" tile is the last entry appended by getData. It opens
                // MoreMusicActivity with the whole list and current selection, and the choice made
                // there comes back through the broadcast.
                if(mItem.isMoreOption()){
                    Intent intent = new Intent(AddThemeMusicActivity.this, MoreMusicActivity.class);
                    // list was created as an ArrayList in initData, so this cast holds.
                    intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) list);
                    intent.putExtra("select_data", themeContentMusicEntity);
                    intent.putExtra(AddLabelActivity.OPERATION_TARGET, TARGET_TYPE);
                    intent.putExtra("id", event_id);
                    startActivity(intent);

                }else {
                    // Single-select rule: clear every other item, then toggle the clicked one.
                    // Clicking the selected item again deselects it and clears both ids and the
                    // label.
                    for (int i = 0; i < list.size(); i++) {
                        if(i!=postion){
                            list.get(i).setSelect(false);
                        }
                    }

                    mItem.setSelect(!mItem.isSelect());

                    if(mItem.isSelect()){
                        selectThemeID = mItem.getTheme_id();
                        // A click takes the theme's default music, while the server's preselection
                        // in getData uses the item's select music id and name.
                        selectThemeMusicID = mItem.getDefultMusicID();
                        had_choose_target.setText(StrUtil.getEmptyStr(mItem.getDefultMusicName()));
                    }else{
                        selectThemeID = "";
                        selectThemeMusicID = "";

                        had_choose_target.setText("");
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        });
        recycler.setAdapter(adapter);
    }

    private void addListener() {

    }


    private void getData() {
        // Needs a stored account id; otherwise only a toast is shown and no request is made.
        if(user!=null&&!StrUtil.isEmpty(user.getSys_account_id())){
            String url = "http://www.appservice.example/appThemeMusic/selectThemeAndDefaultMusic";
            new MyRequest(url, HttpMethod.POST, this)
                    .setNeedProgressDialog(true)
                    .setProgressMsg("加载中..")
                    .setOtherErrorShowMsg("加载失败")
                    .addStringParameter("event_id", event_id)
                    .addStringParameter("sys_account_id", user.getSys_account_id())
                    .addStringParameter("event_type", String.valueOf(TARGET_TYPE))

                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            JSONObject obj =  JSON.parseObject(arg0);
                            boolean result = obj.getBoolean("result");
                            if(result){
                                List<ThemeMusicEntitty> listResult = JSON.parseArray(obj.getString("data"), ThemeMusicEntitty.class);
                                if(listResult!=null&&listResult.size()>0){
                                    for(ThemeMusicEntitty themeMusicEntitty:listResult){
                                        // If several items come back flagged as selected, the last
                                        // one wins for the ids and label.
                                        if(themeMusicEntitty.isSelect()){
                                            selectThemeID = themeMusicEntitty.getTheme_id();
                                            selectThemeMusicID = themeMusicEntitty.getSelectMusicID();
                                            had_choose_target.setText(StrUtil.getEmptyStr(themeMusicEntitty.getSelectMusicName()));
                                        }
                                    }
                                }

                                // The list is replaced only when result is true. On a false result
                                // the grid keeps its previous contents.
                                list.clear();
                                if(listResult!=null){
                                    list.addAll(listResult);
                                }
                                // The "more" tile is appended even when the server returns no
                                // items, so a successful load always shows at least one tile.
                                ThemeMusicEntitty themeMusicEntitty = new ThemeMusicEntitty();
                                themeMusicEntitty.setMoreOption(true);
                                themeMusicEntitty.setSubject_content("更多音乐");
                                list.add(themeMusicEntitty);

                                adapter.notifyDataSetChanged();
                            }

                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // Runs after success or failure, ending any loading state on the grid.
                            recycler.setPullLoadMoreCompleted();
                        }
                    });
        }else{
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
        }

    }

    public void goSaveMusic() {
        if(user!=null&&!StrUtil.isEmpty(user.getSys_account_id())){
            // Without an event id there is nothing to attach the music to, so a failure toast is
            // shown and no request is sent.
            if(StrUtil.isEmpty(event_id)){
               MyToast.makeText(this, "操作失败", Toast.LENGTH_SHORT);
            }else {

                String url = "http://www.appservice.example/appThemeMusic/saveThemeMusic";
                new MyRequest(url, HttpMethod.POST, this)
                        .setNeedProgressDialog(true)
                        .setProgressMsg("保存中..")
                        .setOtherErrorShowMsg("保存失败")
                        .addStringParameter("event_id", event_id)
                        .addStringParameter("event_type", String.valueOf(TARGET_TYPE))
                        .addStringParameter("sys_account_id", user.getSys_account_id())
                        .addStringParameter("background_music_id", selectThemeMusicID)
                        .addStringParameter("theme_id", selectThemeID)
                        .execute(new InternetCallBack<String>() {
                            @Override
                            public void onSuccess(String arg0) {
                                JSONObject obj = JSON.parseObject(arg0);
                                // The server's message is shown whether or not the save succeeded.
                                MyToast.makeText(AddThemeMusicActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                                boolean result = obj.getBoolean("result");
                                if (result) {

                                    // Stored-Intent path: it applies only when TARGET_TYPE is 3,
                                    // the broadcast type equals it, and IntermediateBond holds an
                                    // Intent under "photo". It calls MyApplication.finishActivity,
                                    // clears the destroy map, removes the stored Intent, starts it
                                    // and finishes. The return skips the broadcast below.
                                    if (AddThemeMusicActivity.TARGET_TYPE == 3) {
                                        IntermediateBond.getInstance().setContext(AddThemeMusicActivity.this);
                                        Object mObject = IntermediateBond.getInstance().getData("photo");
                                        if (mObject != null && mObject instanceof Intent) {
                                            if (TARGET_TYPE == SENDBROADCASE_TARGET_TYPE) {
                                                Intent mIntent = (Intent) mObject;
                                                if (mIntent != null) {
                                                    MyApplication.finishActivity();
                                                    MyApplication.mapNeedDestory.clear();
                                                    IntermediateBond.getInstance().remove("photo");
                                                    startActivity(mIntent);
                                                    finish();
                                                    return;
                                                }
                                            }
                                        }
                                    }

                                    // Default success path: broadcast a refresh with the broadcast
                                    // type, finish every activity queued in mapNeedDestory, then
                                    // clear that map and IntermediateBond's data before finishing
                                    // this screen.
                                    LabelBroadcastReceiver.sendBroadcast(SENDBROADCASE_TARGET_TYPE, AddThemeMusicActivity.this, true);

                                    // Finishing each queued activity before clear() lets the whole
                                    // chain of screens close in one step.
                                    for(Map.Entry<String, Activity> e:MyApplication.mapNeedDestory.entrySet()){
                                        e.getValue().finish();
                                    }
                                    MyApplication.mapNeedDestory.clear();
                                    IntermediateBond.getInstance().removeMapData();
                                    finish();

                                }

                            }

                            @Override
                            public void onFinished() {
                                super.onFinished();
                                // Same completion step as in getData, run whether the save
                                // succeeded or failed.
                                recycler.setPullLoadMoreCompleted();
                            }
                        });
            }
        }else{
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
        }

    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate.
        if (mDateBase != null) {
            mDateBase.closeDB();
        }

        // Pairs with registerReceiver in registerMusicBroadCast. The null check covers a destroy
        // that happens before registration ran.
        if (labelBroadcastReceiver != null) {
            this.unregisterReceiver(labelBroadcastReceiver);
        }
    }

}
