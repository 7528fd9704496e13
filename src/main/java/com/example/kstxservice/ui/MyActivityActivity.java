/*
 * Lists the logged-in user's own activities in a pull-to-refresh list loaded from the server. Rows
 * lead to an activity's details or works, and buttons open the add-activity and prize-works
 * screens. The overridden BaseAppCompatActivity hooks set the layout, find views, read the user
 * from the local User.db and attach listeners. The last hook builds the adapter, loads data and
 * registers a receiver whose action is this class's simple name. That same name is passed to
 * started screens as the BroadcastReceiver extra, and any ActivityEntity broadcast on it is added
 * to the end of the list.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MyActivityRecyclerListAdater;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.ActivityEntity;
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

import org.xutils.http.HttpMethod;

/**
 * 我的活动列表
 */
public class MyActivityActivity extends BaseAppCompatActivity {


    private TopBar topBar;
    private ImageButton add;
    private PullLoadMoreRecyclerView recycler;
    private List<ActivityEntity> list;
    private MyActivityRecyclerListAdater adapter;
    LabelBroadcastReceiver labelBroadcastReceiver;
    /**
     * Read from the local database in initData; when it is null or lacks sys_account_id, getData
     * only shows a login prompt.
     */
    public UserEntity user;
    /**
     * Opened on User.db in initData and closed in onDestroy.
     */
    FamilyLiteOrm mDatabase;
    private TextView my_works;


    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_activity);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        add = (ImageButton) findViewById(R.id.add);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        my_works = (TextView) findViewById(R.id.my_works);
    }

    @Override
    protected void initData() {
        mDatabase = new FamilyLiteOrm(this, "User.db");
        user = mDatabase.getUser(UserEntity.class);
        topBar.setTitleText("我的活动");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                // The left top-bar button finishes this screen through ScreenUtil; the right
                // button is hidden and does nothing.
                ScreenUtil.finishActivity(MyActivityActivity.this, true);
            }

            @Override
            public void rightBtnClick() {

            }
        });
    }

    @Override
    protected void addLisener() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyActivityActivity.this, AllActivityAndAddActivity.class);
                // Passes this class's simple name as the BroadcastReceiver extra;
                // registerMusicBroadCast listens on that same name as its action.
                intent.putExtra("BroadcastReceiver", MyActivityActivity.this.getClass().getSimpleName());
                startActivity(intent);
            }
        });
        my_works.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyActivityActivity.this, MyPrizeWorksActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        // The list and adapter are built first, because getData's callback and the receiver both
        // write to them.
        setRecyclerViewAdapter();
        getData();
        registerMusicBroadCast();
    }


    private void setRecyclerViewAdapter() {
        recycler.setGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {

            @Override
            public void onRefresh() {
                // Pull-down refresh fetches the full list again; load-more is closed at once since
                // push loading is disabled.
                getData();
            }

            @Override
            public void onLoadMore() {
                recycler.setPullLoadMoreCompleted();

            }
        });

        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);
        // Created once; later loads clear and refill this same list before notifying the adapter.
        list = new ArrayList<ActivityEntity>();
        adapter = new MyActivityRecyclerListAdater(this, list);


        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            // Tapping a row body does nothing; only the description and works views lead to other
            // screens.
            @Override
            public void onItemClick(View view, int postion) {
            }
        });
        adapter.setDescViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(MyActivityActivity.this, ActivityInfoActivity.class);
                // The row's entity is passed as a Parcelable under data, with
                // isNeedRightnTitleNvigationButton set to false for the opened screen.
                intent.putExtra("data", (Parcelable) list.get(postion));
                intent.putExtra("isNeedRightnTitleNvigationButton", false);
                startActivity(intent);
            }
        });

        adapter.setWorksViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(MyActivityActivity.this, ActitvityWorksActivity.class);
                intent.putExtra("data", (Parcelable) list.get(postion));
                intent.putExtra("isNeedRightnTitleNvigationButton", false);
                // The works screen also gets this class's simple name, the action this screen's
                // receiver listens on.
                intent.putExtra("BroadcastReceiver", MyActivityActivity.this.getClass().getSimpleName());
                startActivity(intent);
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * 注册新增活动后刷新列表的广播
     */
    public void registerMusicBroadCast() {
        labelBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // A need_refresh broadcast adds the carried entity, if there is one, then redraws
                // and scrolls to the last position so the new entry is in view.
                if (intent.getBooleanExtra("need_refresh", false)) {
                    ActivityEntity activityEntity = intent.getParcelableExtra("data");
                    if (activityEntity != null) {
                        list.add(activityEntity);
                    }
                    adapter.notifyDataSetChanged();
                    smoothMoveToPosition(recycler.getRecyclerView(), list.size() - 1);
                }
            }
        }, this);
        IntentFilter intentFilter = new IntentFilter();
        // The action is the simple class name, "MyActivityActivity", matching the
        // BroadcastReceiver extra given to started screens. On Android 13 and later the receiver
        // is registered as not exported.
        intentFilter.addAction(this.getClass().getSimpleName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(labelBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(labelBroadcastReceiver, intentFilter);
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
            return;
        }
        // Sends type "3" with an empty activity_account_id, with the user's sys_account_id
        // deciding whose activities come back.
        new MyRequest("http://www.api-host.example/appActivity/selectActivityAccountAllActivity", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("activity_account_id", "")
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("type", "3")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        JSONObject obj = JSON.parseObject(t);
                        // On a true result the whole list is replaced; otherwise the current items
                        // remain.
                        if (obj.getBoolean("result")) {
                            List<ActivityEntity> listResult = JSON.parseArray(obj.getString("data"), ActivityEntity.class);
                            list.clear();
                            list.addAll(listResult);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs on success or failure alike, stopping the pull-refresh indicator.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in initData and removes the receiver, so no broadcast reaches
        // a destroyed screen.
        if (mDatabase != null) {
            mDatabase.closeDB();
        }
        if (labelBroadcastReceiver != null) {
            unregisterReceiver(labelBroadcastReceiver);
        }
    }
}
