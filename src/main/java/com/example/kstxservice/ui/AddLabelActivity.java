/*
 * Lets the user choose up to five labels for an event, optionally pick display panels, and save
 * the choice to a label service. onCreate loads the stored user and reads the launch extras into
 * static and instance fields. It then builds a two-group grid, system labels first and then custom
 * labels ending in an add cell, and fetches labels and panels through getData. Tapping toggles a
 * label, the add cell opens an input dialog that calls addLabel, and a long press on a custom
 * label offers deleteLabel. Each change rebuilds the summary text. The top bar's right button runs
 * goSaveLabel, which either finishes with a broadcast or a stored Intent, or moves on to
 * AddThemeMusicActivity.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.LabelListAdapter;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.constans.IntermediateBond;
import com.example.kstxservice.entity.GroupBean;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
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

public class AddLabelActivity extends AppCompatActivity {

    private TopBar topBar;
    private TextView had_choose_target;
    private TextView had_choose_panles;
    /**
     * Two groups shown by the adapter: index 0 wraps listSysLabel and index 1 wraps
     * listCustomLabel. Click handlers index into it with the adapter's group and child positions.
     */
    private List<GroupBean> groupBean;
    private LabelListAdapter labelListAdapter;
    private List<LabelEntity> listSysLabel;
    /**
     * Custom labels end with a LabelEntity marked as add target whenever the group holds fewer
     * than 9 entries. initData, getData, addLabel and deleteLabel all keep this rule.
     */
    private List<LabelEntity> listCustomLabel;
    /**
     * Panels already picked for the event. getData fills it, the broadcast replaces it wholesale,
     * and getSelectPanelsContentAll joins its names for had_choose_panles.
     */
    private List<HistoryMuseumPanelsEntity> panelArrList;

    public UserEntity user;
    /**
     * Intent extra keys read in initData and passed on to AddThemeMusicActivity when saving
     * continues to the next screen.
     */
    public static String OPERATION_STATUS = "operation_status";
    public static String OPERATION_TARGET = "operation_target";
    public static String OPERATION_SECOND_TARGET = "operation_second_target";
    /**
     * These ints are static, so each launch's initData overwrites them for every instance of the
     * screen, not just the new one.
     */
    public static int NOW_OPERATION_STATUS = 1;

    /**
     * TARGET_TYPE picks the save flow: 1 saves and leaves, anything else continues to the music
     * screen. It also feeds every event_type parameter. SENDBROADCASE_TARGET_TYPE defaults to
     * TARGET_TYPE and is the value the refresh broadcast carries.
     */
    public static int TARGET_TYPE = 1;
    public static int SENDBROADCASE_TARGET_TYPE = 1;
    private PullLoadMoreRecyclerView recycler;
    private ImageView next_step;

    private TextView choose_panels_title;
    public FamilyLiteOrm mDateBase;
    /**
     * Set from the need_refresh extra. When true, leaving with back sends the refresh broadcast.
     */
    public boolean prePageNeedRefresh = false;
    /**
     * Id of the event being labelled. goSaveLabel refuses to send anything while it is empty.
     */
    public String event_id = "";
    /**
     * Panel handed in by the caller. When present, the panel-picking title, row and next arrow are
     * hidden.
     */
    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_label_and_music);
        mDateBase = new FamilyLiteOrm(this, "User.db");
        user = mDateBase.getUser(UserEntity.class);
        // Order matters: initData uses the views found by initView, the listeners and getData use
        // the lists and adapter made in initData, and getData checks the user loaded just above.
        initView();
        initData();
        addListener();
        getData();
        // Registered after the views exist because the receiver writes into had_choose_panles.
        registerBroadCast();
        ScreenUtil.setStatusBarBackground(0xFFF54343, false, this);
    }


    private void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        next_step = (ImageView) findViewById(R.id.next_step);
        choose_panels_title = (TextView) findViewById(R.id.choose_panels_title);

        had_choose_target = (TextView) findViewById(R.id.had_choose_target);
        had_choose_panles = (TextView) findViewById(R.id.had_choose_panles);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }

    private void initData() {
        Intent intent = getIntent();
        // Missing extras fall back to 1. The second target falls back to whatever TARGET_TYPE has
        // just become, so a launch with target 3 and no second target broadcasts to 3.
        NOW_OPERATION_STATUS = intent.getIntExtra(OPERATION_STATUS, 1);
        TARGET_TYPE = intent.getIntExtra(OPERATION_TARGET, 1);
        SENDBROADCASE_TARGET_TYPE = intent.getIntExtra(OPERATION_SECOND_TARGET, TARGET_TYPE);
        event_id = intent.getStringExtra("id");
        prePageNeedRefresh = intent.getBooleanExtra("need_refresh", false);
        historyMuseumPanelsEntity = intent.getParcelableExtra("HistoryMuseumPanelsEntity");
        if (historyMuseumPanelsEntity != null) {
            had_choose_panles.setText(historyMuseumPanelsEntity.getEvent_name());
            next_step.setVisibility(View.GONE);
            choose_panels_title.setVisibility(View.GONE);
            had_choose_panles.setVisibility(View.GONE);
        }
        topBar.setTitleText("添加标签");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);


        // Type 1 saves and finishes in goSaveLabel, so the button reads save. Other types continue
        // to another screen, so it reads next step.
        if (TARGET_TYPE == 1) {
            topBar.setRightText("保存");
        } else {
            topBar.setRightText("下一步");
        }
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                onBackPressed();
            }

            @Override
            public void rightBtnClick() {
                goSaveLabel();
            }
        });
        listSysLabel = new ArrayList<>();
        listCustomLabel = new ArrayList<>();
        panelArrList = new ArrayList<>();
        groupBean = new ArrayList<>();
        groupBean.add(new GroupBean("推荐标签(点击选中标签，再次点击取消选中)", "", listSysLabel));
        // The add cell is placed before any data arrives so the custom group can take a new label
        // even if getData fails.
        LabelEntity labelEntity = new LabelEntity();
        labelEntity.setAddTarget(true);
        listCustomLabel.add(labelEntity);//集合增加元素，此元素为新增标签
        groupBean.add(new GroupBean("自定义标签(长按删除按钮)", "", listCustomLabel));
        initLabelAdapter();
    }

    private void initLabelAdapter() {
        // Three labels per row.
        recycler.setGridLayout(3);
        PinnedHeaderItemDecoration decoration = new PinnedHeaderItemDecoration.Builder(1).setDividerId(R.drawable.label_divider)
                .enableDivider(true)
                .disableHeaderClick(false)
                .create();
        recycler.addItemDecoration(decoration);
        // Pulling down refetches labels and panels through getData. Load-more is turned off below
        // and only stops its indicator if it fires.
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                recycler.setPullLoadMoreCompleted();
            }
        });
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);
        labelListAdapter = new LabelListAdapter(this, groupBean);
        labelListAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, HelperRecyclerViewHolder holder, int groupPosition, int childPosition, Object item) {
                // The item is looked up in groupBean by position, so group 0 resolves to a system
                // label and group 1 to a custom label or the add cell.
                Object o = groupBean.get(groupPosition).getChildren().get(childPosition);
                LabelEntity labelEntity = null;
                if (o instanceof LabelEntity) {
                    labelEntity = (LabelEntity) o;
                }
                if (labelEntity == null) {
                    MyToast.makeText(AddLabelActivity.this, "未获取到标签信息..", Toast.LENGTH_SHORT);
                } else {
                    chooseOrCancelLabel(labelEntity);
                }
            }
        });
        labelListAdapter.setmOnLongClickListener(new GroupedRecyclerViewAdapter.OnLongClickListener() {
            @Override
            public void OnLongClick(GroupedRecyclerViewAdapter adapter, HelperRecyclerViewHolder holder, int groupPosition, int childPosition, Object item) {
                Object o = groupBean.get(groupPosition).getChildren().get(childPosition);
                if (o instanceof LabelEntity) {
                    LabelEntity labelEntity = (LabelEntity) o;
                    if (labelEntity == null) {
                        MyToast.makeText(AddLabelActivity.this, "未获取到标签信息..", Toast.LENGTH_SHORT);
                    } else {
                        // The add cell and system labels cannot be deleted, so a long press on
                        // them acts like a normal tap.
                        if (labelEntity.isAddTarget() || labelEntity.isSysLabel()) {
                            chooseOrCancelLabel(labelEntity);
                        } else {
                            // Only confirming the dialog calls deleteLabel; cancelling does
                            // nothing.
                            ConnectSetDialog.showCustom(AddLabelActivity.this, "温馨提示", "是否确认删除？", "删除", new DialogCallBackAbstract() {
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    deleteLabel(labelEntity);
                                    super.setCancelCallBack(dialog);
                                }
                            }, "取消", null);
                        }
                    }
                } else {
                    MyToast.makeText(AddLabelActivity.this, "未获取到标签信息..", Toast.LENGTH_SHORT);
                }
            }
        });
        recycler.setAdapter(labelListAdapter);

    }


    //增加广播
    LabelBroadcastReceiver labelBroadcastReceiver;

    public void registerBroadCast() {
        labelBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // A broadcast without need_refresh set is ignored.
                if (intent.getBooleanExtra("need_refresh", false)) {
                    // The whole panel list is replaced by the broadcast's data, not merged with
                    // what getData loaded.
                    panelArrList = intent.getParcelableArrayListExtra("data");
                    setPanelsName();
                }
            }
        }, this);
        // The action is this class's simple name, the same string handed to
        // ContentAddInPanelsActivity in its BroadcastReceiver extra.
        labelBroadcastReceiver.registerBroadcastByAction(getClass().getSimpleName());
    }

    /**
     * Routes a tapped entry: the add cell opens the input dialog, and any other label flips its
     * selection within the five-label limit, then redraws the grid and summary.
     */
    public void chooseOrCancelLabel(LabelEntity labelEntity) {
        if (labelEntity.isAddTarget()) {
            showAddLabelDialog();
        } else {
            // Deselecting is always allowed, while selecting needs room under the limit. With five
            // selected, tapping a selected label clears it, but tapping an unselected one shows
            // the limit toast.
            if (canChoose() || labelEntity.isSelect()) {
                labelEntity.setSelect(!labelEntity.isSelect());
                labelListAdapter.notifyDataSetChanged();
                had_choose_target.setText(getSelectContentAll());
            } else {
                MyToast.makeText(this, "当前最多可以添加 5 个标签", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Counts selected entries across both groups and returns true only while the total is below 5.
     * For example, 3 system and 2 custom selections give 5, so it returns false.
     */
    public boolean canChoose() {
        int chooseSysLabelNum = 0;
        int chooseCustomLabelNum = 0;
        for (LabelEntity labelEntity : listSysLabel) {
            if (labelEntity.isSelect()) {
                chooseSysLabelNum++;
            }
        }
        for (LabelEntity labelEntity : listCustomLabel) {
            if (labelEntity.isSelect()) {
                chooseCustomLabelNum++;
            }
        }
        return (chooseCustomLabelNum + chooseSysLabelNum) < 5;
    }

    /**
     * Joins panel event names with commas, turning an empty name into text through
     * StrUtil.getEmptyStr. Panels named A and B give "A,B", and a null or empty list gives "".
     */
    public String getSelectPanelsContentAll() {
        StringBuffer sb = new StringBuffer();
        String result = "";
        if (panelArrList != null && panelArrList.size() > 0) {
            for (HistoryMuseumPanelsEntity entity : panelArrList) {
                sb.append(StrUtil.getEmptyStr(entity.getEvent_name())).append(",");
            }
            // Drops the trailing comma the loop leaves after the last name.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * System selections come first, and a comma is added only when both parts are non-empty.
     * System "A,B" with custom "C" gives "A,B,C", and custom "C" alone gives "C".
     */
    public String getSelectContentAll() {
        StringBuffer sb = new StringBuffer();
        String sysLabelStr = getSelectContent(listSysLabel);
        String customLabelStr = getSelectContent(listCustomLabel);
        if (!StrUtil.isEmpty(sysLabelStr)) {
            sb.append(sysLabelStr);
        }
        if (!StrUtil.isEmpty(customLabelStr)) {
            if (!StrUtil.isEmpty(sysLabelStr)) {
                sb.append(",");
            }
            sb.append(customLabelStr);
        }
        return sb.toString();
    }

    /**
     * Comma-joined label_id values of the selected entries, in list order. Selected ids 3 and 7
     * give "3,7", and nothing selected gives "".
     */
    public String getSelectId(List<LabelEntity> list) {
        String result = "";
        if (list != null && list.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (LabelEntity labelEntity : list) {
                if (labelEntity.isSelect()) {
                    sb.append(labelEntity.getLabel_id()).append(",");
                }
            }
            // Removes the trailing comma left after the last id.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * Same join as getSelectId, but over each selected label's content text, for the summary line.
     */
    public String getSelectContent(List<LabelEntity> list) {
        String result = "";
        if (list != null && list.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (LabelEntity labelEntity : list) {
                if (labelEntity.isSelect()) {
                    sb.append(labelEntity.getContent()).append(",");
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            result = sb.toString();
        }
        return result;
    }

    private void addListener() {

        had_choose_panles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String video_audio_type = getIntent().getStringExtra("type");
                int eventType = 0;

                // Maps the screen target to the panel picker's event_type. Target 1 becomes 3 when
                // the type extra is "1" and 4 otherwise, 2 becomes 1, 3 becomes 2, and any other
                // target leaves 0.
                switch (TARGET_TYPE) {
                    case 1:

                        if ("1".equals(video_audio_type)) {
                            eventType = 3;
                        } else {
                            eventType = 4;
                        }
                        break;
                    case 2:
                        eventType = 1;
                        break;
                    case 3:
                        eventType = 2;
                        break;

                }
                Intent intent = new Intent(AddLabelActivity.this, ContentAddInPanelsActivity.class);
                // Tells the picker which broadcast action to answer on, matching the action
                // registered in registerBroadCast.
                intent.putExtra("BroadcastReceiver", AddLabelActivity.this.getClass().getSimpleName());
                intent.putExtra("event_type", String.valueOf(eventType));
                intent.putExtra("event_id", event_id);
                startActivity(intent);
            }
        });

    }

    /**
     * 获取标签及展板数据
     */
    public void getData() {
        // Without a logged-in account id, nothing is requested and the lists keep their current
        // contents.
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
        } else {
            String video_audio_type = getIntent().getStringExtra("type");
            int eventType = 0;
            // This lookup uses a different event_type mapping than the panel picker. Target 1
            // sends 1 when the type extra is "1" and 7 otherwise, and other targets are sent
            // unchanged.
            if (TARGET_TYPE == 1) {
                if ("1".equals(video_audio_type)) {
                    eventType = 1;
                } else {
                    eventType = 7;
                }
            } else {
                eventType = TARGET_TYPE;
            }
            MyRequest myRequest = new MyRequest("http://www.labelservice.example/appLabel/selectLabel", HttpMethod.POST, this);
            myRequest.setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                    .addStringParameter("event_id", event_id)
                    .addStringParameter("sys_account_id", user.getSys_account_id())
                    .addStringParameter("event_type", String.valueOf(eventType))
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            JSONObject obj = JSON.parseObject(response);
                            // A response whose result is false changes nothing; the failure
                            // message set above belongs to the request helper.
                            if (obj.getBoolean("result")) {
                                JSONObject objectItem = JSON.parseObject(obj.getString("data"));
                                List<LabelEntity> listSysLabelResult = JSON.parseArray(objectItem.getString("sysLabelArr"), LabelEntity.class);
                                List<LabelEntity> listCustomLabelResult = JSON.parseArray(objectItem.getString("customLabelArr"), LabelEntity.class);
                                List<HistoryMuseumPanelsEntity> panelArrListResult = JSON.parseArray(objectItem.getString("panelArr"), HistoryMuseumPanelsEntity.class);

                                // The lists are cleared and refilled in place, keeping the same
                                // objects groupBean was built around instead of assigning new
                                // ones.
                                listSysLabel.clear();
                                listCustomLabel.clear();
                                panelArrList.clear();

                                listSysLabel.addAll(listSysLabelResult);

                                // The add cell is re-added only while there are fewer than 9
                                // custom labels. With 8 from the server the group shows 8 labels
                                // plus the add cell; with 9 it shows just the 9.
                                if (listCustomLabelResult == null || listCustomLabelResult.size() < 9) {
                                    if (listCustomLabelResult == null) {
                                        listCustomLabelResult = new ArrayList<>();
                                    }
                                    LabelEntity labelEntity = new LabelEntity();
                                    labelEntity.setAddTarget(true);
                                    listCustomLabelResult.add(labelEntity);
                                }
                                listCustomLabel.addAll(listCustomLabelResult);//自定义标签
                                labelListAdapter.notifyDataSetChanged();
                                // Selection flags arrive with the server's labels, so the summary
                                // is rebuilt from them after each load.
                                had_choose_target.setText(getSelectContentAll());
                                // Panel text is rewritten only when panels come back. An empty
                                // result clears panelArrList but leaves the previous text on
                                // screen.
                                if (panelArrListResult != null && panelArrListResult.size() > 0) {
                                    panelArrList.addAll(panelArrListResult);
                                    setPanelsName();
                                }
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // Runs after success or failure, ending any pull-to-refresh spinner
                            // that started this load.
                            recycler.setPullLoadMoreCompleted();
                        }
                    });
        }

    }

    private void setPanelsName() {
        had_choose_panles.setText(getSelectPanelsContentAll());
    }

    /**
     * Creates a custom label on the server and, on success, inserts the returned entity just
     * before the add cell. The summary is not touched because nothing new is selected.
     */
    public void addLabel(String content) {
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
        } else {
            MyRequest myRequest = new MyRequest("http://www.labelservice.example/appLabel/insertCustomLabel", HttpMethod.POST, this);
            myRequest.setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                    .addStringParameter("content", content)
                    .addStringParameter("sys_account_id", user.getSys_account_id())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            JSONObject obj = JSON.parseObject(response);
                            if (obj.getBoolean("result")) {
                                LabelEntity labelEntity = JSON.parseObject(obj.getString("data"), LabelEntity.class);
                                // Moves the add cell behind the new label and keeps it only while
                                // the group holds fewer than 9 entries. 3 labels plus the cell
                                // become 4 plus the cell; 8 labels plus the cell become 9 labels
                                // and no cell. The check holds because initData and getData never
                                // leave this list empty.
                                if (listCustomLabel != null && listCustomLabel.size() > 0) {
                                    LabelEntity addLabel = listCustomLabel.get(listCustomLabel.size() - 1);
                                    if (addLabel.isAddTarget()) {
                                        listCustomLabel.remove(addLabel);
                                    }
                                    listCustomLabel.add(labelEntity);
                                    if (listCustomLabel.size() < 9) {
                                        if (addLabel.isAddTarget()) {
                                            listCustomLabel.add(addLabel);
                                        } else {
                                            // If the last entry was a real label, a fresh add cell
                                            // is made instead of reusing it.
                                            addLabel = new LabelEntity();
                                            addLabel.setAddTarget(true);
                                            listCustomLabel.add(addLabel);
                                        }
                                    }
                                    labelListAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            recycler.setPullLoadMoreCompleted();
                        }
                    });
        }

    }

    /**
     * 保存
     */
    public void goSaveLabel() {
        // Needs both a logged-in account and a non-empty event_id; either missing shows a toast
        // and sends nothing.
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
        } else {
            if (StrUtil.isEmpty(event_id)) {
                MyToast.makeText(this, "操作失败", Toast.LENGTH_SHORT);
            } else {
                // Selected ids go as two comma-joined strings: system ids in label and custom ids
                // in custom_label. Either may be "".
                String sysChooseLabel = getSelectId(listSysLabel);
                String customChooseLabel = getSelectId(listCustomLabel);
                MyRequest myRequest = new MyRequest("http://www.labelservice.example/appLabel/saveCustomLabel", HttpMethod.POST, this);
                myRequest.setNeedProgressDialog(true).setProgressMsg("保存中..").setOtherErrorShowMsg("保存失败")
                        .addStringParameter("event_id", event_id)
                        .addStringParameter("event_type", String.valueOf(TARGET_TYPE))
                        .addStringParameter("sys_account_id", user.getSys_account_id())
                        .addStringParameter("custom_label", customChooseLabel)
                        .addStringParameter("label", sysChooseLabel)
                        .execute(new InternetCallBack<String>() {
                            @Override
                            public void onSuccess(String response) {
                                JSONObject obj = JSON.parseObject(response);
                                if (obj.getBoolean("result")) {
                                    // Target 1 ends here. A pending Intent stored under "video" in
                                    // IntermediateBond takes priority; it is removed before being
                                    // started so a later save won't start it again. Otherwise the
                                    // refresh broadcast goes to SENDBROADCASE_TARGET_TYPE.
                                    if (TARGET_TYPE == 1) {
                                        IntermediateBond.getInstance().setContext(AddLabelActivity.this);
                                        Object o = IntermediateBond.getInstance().getData("video");
                                        if (o != null && o instanceof Intent) {
                                            Intent intent = (Intent) o;
                                            if (intent != null) {
                                                IntermediateBond.getInstance().remove("video");
                                                startActivity(intent);
                                                finish();
                                                return;
                                            }
                                        }
                                        LabelBroadcastReceiver.sendBroadcast(SENDBROADCASE_TARGET_TYPE, AddLabelActivity.this, true);
                                        finish();
                                    } else {
                                        // For other targets this screen stays open and is
                                        // registered in MyApplication.mapNeedDestory under its
                                        // simple name. AddThemeMusicActivity gets the target,
                                        // event id, second target and need_refresh set to true.
                                        MyApplication.mapNeedDestory.put(AddLabelActivity.class.getSimpleName(), AddLabelActivity.this);
                                        Intent intent = new Intent(AddLabelActivity.this, AddThemeMusicActivity.class);
                                        intent.putExtra(OPERATION_TARGET, TARGET_TYPE);
                                        intent.putExtra("need_refresh", true);
                                        intent.putExtra("id", event_id);
                                        intent.putExtra(OPERATION_SECOND_TARGET, SENDBROADCASE_TARGET_TYPE);
                                        startActivity(intent);
                                    }
                                }
                            }

                            @Override
                            public void onFinished() {
                                super.onFinished();
                                recycler.setPullLoadMoreCompleted();
                            }
                        });
            }
        }
    }

    /**
     * Deletes one custom label on the server, then removes it locally and restores the add cell if
     * needed.
     */
    public void deleteLabel(LabelEntity labelEntity) {
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
        } else {
            // System labels, null entries and labels without an id are refused before any request,
            // even though the long-press path already filters system labels.
            if (labelEntity == null || StrUtil.isEmpty(labelEntity.getLabel_id()) || labelEntity.isSysLabel()) {
                MyToast.makeText(this, "当前标签有误，不能删除", Toast.LENGTH_SHORT);
            } else {
                MyRequest myRequest = new MyRequest("http://www.labelservice.example/appLabel/deleteCustomLabel", HttpMethod.POST, this);
                myRequest.setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                        .addStringParameter("label_id", labelEntity.getLabel_id())
                        .addStringParameter("sys_account_id", user.getSys_account_id())
                        .execute(new InternetCallBack<String>() {
                            @Override
                            public void onSuccess(String response) {
                                JSONObject obj = JSON.parseObject(response);
                                if (obj.getBoolean("result")) {
                                    // The same entity object is removed, so the lookup depends on
                                    // LabelEntity equality as the list defines it.
                                    listCustomLabel.remove(labelEntity);
                                    // The add cell comes back when the group drops below 9 and
                                    // doesn't already end with it. 9 labels minus one gives 8
                                    // labels plus the cell.
                                    if (listCustomLabel != null && listCustomLabel.size() < 9
                                            && !listCustomLabel.get(listCustomLabel.size() - 1).isAddTarget()) {
                                        LabelEntity labelEntity1 = new LabelEntity();
                                        labelEntity1.setAddTarget(true);
                                        listCustomLabel.add(labelEntity1);
                                    }
                                    labelListAdapter.notifyDataSetChanged();
                                    // The deleted label may have been selected, so the summary is
                                    // rebuilt.
                                    had_choose_target.setText(getSelectContentAll());
                                }
                            }

                            @Override
                            public void onFinished() {
                                super.onFinished();
                                recycler.setPullLoadMoreCompleted();
                            }
                        });
            }
        }

    }

    /**
     * 显示添加标签dialog
     */
    public void showAddLabelDialog() {
        // Builds a styled dialog with a text field whose submit button passes the entered text to
        // addLabel.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.mydialog);
        final AlertDialog dialog = builder.create();
        // Shown before its content is set, so the custom view placed on the window below replaces
        // the default AlertDialog layout instead of being overwritten when show installs it.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        final Window window = dialog.getWindow();
        View contentView = View.inflate(this, R.layout.add_input_dialog, null);
        final EditText label_content = (EditText) contentView.findViewById(R.id.label_content);
        Button submit = (Button) contentView.findViewById(R.id.submit);
        Button cancael = (Button) contentView.findViewById(R.id.cancael);
        // AlertDialog keeps the soft keyboard away when its own layout has no text field. Clearing
        // this flag lets the EditText bring the keyboard up.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = label_content.getText().toString().trim();
                // Only blank input is rejected here. Otherwise the trimmed text goes through
                // StrUtil.getEmptyStrByNoEnter to addLabel, and the dialog closes without waiting
                // for the request.
                if (TextUtils.isEmpty(content)) {
                    MyToast.makeText(AddLabelActivity.this, "请输入不超过4个字的标签", Toast.LENGTH_SHORT);
                }else{
                    addLabel(StrUtil.getEmptyStrByNoEnter(content));
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }
            }
        });
        cancael.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });
        window.setContentView(contentView);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 设置背景昏暗度
        layoutParams.alpha = 0.97f;
        layoutParams.dimAmount = 0.7f;
        // The dimAmount set above takes effect only while FLAG_DIM_BEHIND is on, and the alpha
        // leaves the dialog slightly see-through.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation); //设置dialog的动画
    }


    @Override
    public void onBackPressed() {
        // The refresh broadcast goes out only when the caller asked for it through need_refresh.
        if (prePageNeedRefresh) {
            LabelBroadcastReceiver.sendBroadcast(SENDBROADCASE_TARGET_TYPE, this, true);
        }
        // IntermediateBond's map data is cleared on every back exit, whether or not a broadcast
        // was sent.
        IntermediateBond.getInstance().removeMapData();
        finish();
    }
}
