/*
 * Lets the user select videos or audio, chosen by the "video_or_audio" extra, from a list handed
 * in by the caller and delete them on the server. The list is shown in a two-column staggered grid
 * by MyVideoDeleteListAdater. Selection is kept on each VideoEntity's flag and in the selectNum
 * and isSelectAll fields, which the item-click handler and setIsSelectAll keep in step. After a
 * successful delete the list is reloaded from the server with the same type filter rather than
 * trimmed locally. Closing the screen then sets result code 38 for the caller.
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
import com.example.kstxservice.adapter.MyVideoDeleteListAdater;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class DeleteMyVideoActivity extends AppCompatActivity {

    private TopBar topBar;
    private PullLoadMoreRecyclerView recyclerView;
    private MyVideoDeleteListAdater adapter;
    /**
     * The adapter is given this same List instance, so getData's in-place clear and addAll are
     * what notifyDataSetChanged redraws.
     */
    private List<VideoEntity> list;

    private Button is_select_all;
    private Button select_num;
    private Button delelte;


    /**
     * Must equal the number of entities whose select flag is true; it gates the delete button and
     * is compared with list.size() to detect full selection.
     */
    private int selectNum = 0;
    private boolean isSelectAll;

    /**
     * Set after a successful delete so that onFinish reports the change through setResult.
     */
    private boolean needRefresh = false;
    public UserEntity user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_my_video);

        // initView must run first because later steps use its views; initDate must fill list
        // before setRecyclerViewAdapter hands it to the adapter.
        initView();
        initDate();
        addLisener();

        setRecyclerViewAdapter();

        ScreenUtil.setStatusBarBackground(0xfff54343, false, this);
    }

    private void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);

        delelte = (Button) findViewById(R.id.delelte);

        is_select_all = (Button) findViewById(R.id.is_select_all);
        select_num = (Button) findViewById(R.id.select_num);


        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
    }

    /**
     * Filled from the "video_or_audio" extra and sent as the type parameter on reload, so the
     * refetch after a delete returns the same kind of media. It becomes null if the extra is
     * absent.
     */
    private String video_or_audiod = "";

    public void initDate() {
        Intent intent = getIntent();
        video_or_audiod = intent.getStringExtra("video_or_audio");

        // A missing extra gives null, replaced by an empty list so loops and size checks need no
        // null test.
        list = intent.getParcelableArrayListExtra("data");
        if (list == null) {
            list = new ArrayList<>();
        }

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

        // The stored user supplies the account id that gates both requests; the database is closed
        // in onDestroy.
        mDatabase = new FamilyLiteOrm(this, "User.db");
        user = mDatabase.getUser(UserEntity.class);
    }

    public FamilyLiteOrm mDatabase;

    @Override
    public void onBackPressed() {
        onFinish();
        super.onBackPressed();
    }

    /**
     * Without a delete, no result is set, so the caller gets the default cancelled result.
     */
    private void onFinish() {
        if (needRefresh) {
            // tell the caller that the video list has changed
            setResult(38);
        }
        ScreenUtil.finishActivity(this, true);
    }

    private void addLisener() {

        delelte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation is offered only with at least one video selected; confirming runs
                // deletePhoto.
                if (selectNum > 0) {
                    ConnectSetDialog.showCustom(DeleteMyVideoActivity.this, "温馨提示", isSelectAll ? "确定要清空视频吗？" : "确定要删除已选择的视频吗", "删除视频", new DialogCallBackAbstract() {
                        @Override
                        public void onClick(AlertDialog dealog) {
                            super.setCancelCallBack(dealog);
                            deletePhoto();
                        }
                    }, "取消", null);
                } else {
                    MyToast.makeText(DeleteMyVideoActivity.this, "请先选中视频", Toast.LENGTH_SHORT);
                }
            }
        });
        is_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Copies isSelectAll onto every entity and sets selectNum to list.size() or 0 to match, then
     * relabels the buttons and redraws the grid.
     */
    private void setIsSelectAll() {
        for (VideoEntity entity : list) {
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

        recyclerView.setStaggeredGridLayout(2);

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


        // Only the push gesture is switched off here; pull-to-refresh is left at its default and,
        // when fired, reloads through getData.
        recyclerView.setPushRefreshEnable(false);


        adapter = new MyVideoDeleteListAdater(this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // Worked example: with 4 videos and 3 selected, clicking the fourth makes
                // selectNum 4, equal to size, so the select-all path runs and returns early.
                // Deselecting always clears isSelectAll and resets the button text.
                VideoEntity videoEntity = list.get(postion);
                boolean isSelect = videoEntity.isSelect();
                if (!isSelect) {
                    ++selectNum;
                    videoEntity.setSelect(true);
                    if (selectNum == list.size()) {
                        isSelectAll = true;
                        select_num.setText("已选择 " + String.valueOf(selectNum));
                        setIsSelectAll();
                        return;
                    }
                } else {
                    videoEntity.setSelect(false);
                    --selectNum;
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
     * This endpoint takes the id as account_id plus the type filter, while the delete endpoint
     * uses sys_account_id. On result true the list is replaced in place and selection cleared;
     * onFinished stops the pull indicator.
     */
    public void getData() {
        if (user != null && !StrUtil.isEmpty(user.getSys_account_id())) {
            MyRequest request = new MyRequest("http://www.appservice.example/appuservideo/uservideo", HttpMethod.POST, this);
            request.setNeedProgressDialog(true)
                    .setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                    .addStringParameter("account_id", user.getSys_account_id())
                    .addStringParameter("type", video_or_audiod)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            JSONObject obj = JSON.parseObject(response);
                            if (obj.getBoolean("result")) {
                                List<VideoEntity> listRsult = JSON.parseArray(obj.getString("data"), VideoEntity.class);
                                list.clear();
                                list.addAll(listRsult);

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
        } else {
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
        }

    }

    /**
     * Sends the comma-joined ids of the selected videos and toasts the server message either way.
     * On success it reloads through getData, whose setIsSelectAll call resets the counters, so
     * nothing is removed locally.
     */
    public void deletePhoto() {
        if (user != null && !StrUtil.isEmpty(user.getSys_account_id())) {
            MyRequest request = new MyRequest("http://www.appservice.example/appuservideo/deleteVideoMessage", HttpMethod.POST, this);
            request.setNeedProgressDialog(true)
                    .setProgressMsg("删除中..").setOtherErrorShowMsg("删除失败")
                    .addStringParameter("sys_account_id", user.getSys_account_id())
                    .addStringParameter("video_id", getSelectList())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            JSONObject obj = JSON.parseObject(response);
                            MyToast.makeText(DeleteMyVideoActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                            if (obj.getBoolean("result")) {
                                needRefresh = true;
                                getData();
                            }
                        }
                    });
        } else {
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
        }
    }

    /**
     * For example, selected ids 7 and 12 give "7,12" once the trailing comma is dropped; with no
     * selection the result is "".
     */
    private String getSelectList() {
        StringBuffer sb;
        List<VideoEntity> listSelect = adapter.getList();
        sb = new StringBuffer();
        for (VideoEntity entity : listSelect) {
            if (entity.isSelect()) {
                sb.append(entity.getVideo_id()).append(",");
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
        // Closes the database opened in initDate.
        if (mDatabase != null) {
            mDatabase.closeDB();
        }
    }

}
