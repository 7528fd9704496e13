/*
 * Lets the user pick up to five labels from two groups and sends the picks back to the previous
 * page by broadcast: labels from the server, and the user's own custom labels. Selections already
 * made come in as parcelable lists in the intent. getData loads both label lists from the server,
 * marks the entries that match those selections and refreshes the grouped grid. A tap toggles a
 * label, or opens an input dialog that posts a new custom label when the add item is tapped, and a
 * long press on a custom label offers deletion. The two label lists are shared by reference with
 * the adapter's groups, so every change mutates them in place and then calls notifyDataSetChanged.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.LabelListAdapter;
import com.example.kstxservice.entity.GroupBean;
import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;
import com.zhouyou.recyclerview.group.GroupedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class SelectLabelActivity extends BaseAppCompatActivity {

    // top bar
    private TopBar topBar;
    // 已选择的标签
    private TextView had_choose_target;
    // recycler
    private PullLoadMoreRecyclerView recycler;
    /**
     * Built once in initLabelAdapter over groupBean and never replaced; every later change goes
     * through notifyDataSetChanged on this instance.
     */
    private LabelListAdapter labelListAdapter;

    /**
     * 本页面需要 List<GroupBean>
     */
    private List<GroupBean> groupBean;// labelListAdapter

    /**
     * 单独列表
     */
    private List<LabelEntity> listSysLabel;
    /**
     * Custom labels followed, while there are fewer than nine, by one entity flagged as add target
     * that renders the add button; that flagged entity is kept as the last element.
     */
    private List<LabelEntity> listCustomLabel;
    /**
     * Read from the "sys_label" and "custom_label" extras and may be null when an extra is absent;
     * these lists are only used to set select flags after each fetch.
     */
    private List<LabelEntity> selectedListSysLabel;// 入参选中标签
    private List<LabelEntity> selectedListCustomLabel;// 入参选中标签

    @Override
    protected void setView() {
        setContentView(R.layout.activity_select_label);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);

        had_choose_target = (TextView) findViewById(R.id.had_choose_target);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();

        topBar.setTitleText("添加标签");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("保存");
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
        // The extra is read here, but it is only applied in setSelectLabel once the server lists
        // arrive.
        selectedListSysLabel = intent.getParcelableArrayListExtra("sys_label");

        listCustomLabel = new ArrayList<>();
        selectedListCustomLabel = intent.getParcelableArrayListExtra("custom_label");

        groupBean = new ArrayList<>();
        // Group order matters: index 0 is the system group and index 1 the custom group, and the
        // click listeners resolve groupPosition against this list. The group holds listSysLabel
        // itself, so the later clear and addAll show up without rebuilding groups.
        groupBean.add(new GroupBean("推荐标签(点击选中标签，再次点击取消选中)", "", listSysLabel));

        // Until the first fetch finishes, the custom group shows only this add item.
        LabelEntity labelEntity = new LabelEntity();
        labelEntity.setAddTarget(true);
        listCustomLabel.add(labelEntity);
        groupBean.add(new GroupBean("自定义标签(长按删除按钮)", "", listCustomLabel));

        initLabelAdapter();
    }

    private void initLabelAdapter() {
        //设置布局管理器
        recycler.setGridLayout(3);

        final PinnedHeaderItemDecoration p = new PinnedHeaderItemDecoration.Builder(1)
                .setDividerId(R.drawable.label_divider)
                .enableDivider(true)
                .disableHeaderClick(false)
                .create();

        recycler.addItemDecoration(p);
        // Pull-down refresh reloads everything through getData, whose onFinished stops the
        // spinner; load-more completes at once because the label lists come back whole.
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
                // The child is looked up again from groupBean instead of trusting the item
                // argument; anything that is not a LabelEntity ends in a toast.
                Object o = groupBean.get(groupPosition).getChildren().get(childPosition);
                LabelEntity labelEntity = null;
                if (o instanceof LabelEntity) {
                    labelEntity = (LabelEntity) o;
                }

                if (labelEntity == null) {
                    showToastShortTime("未获取到标签信息..");
                } else {
                    chooseOrCancelLabel(labelEntity);
                }
            }
        });
        labelListAdapter.setmOnLongClickListener(new GroupedRecyclerViewAdapter.OnLongClickListener(){//设置长按监听事件
            @Override
            public void OnLongClick(GroupedRecyclerViewAdapter adapter, HelperRecyclerViewHolder holder, int groupPosition, int childPosition, Object item) {
                Object o = groupBean.get(groupPosition).getChildren().get(childPosition);
                if (!(o instanceof LabelEntity)) {
                    showToastShortTime("未获取到标签信息..");
                    return;
                }
                final LabelEntity labelEntity = (LabelEntity) o;

                if (labelEntity == null) {
                    showToastShortTime("未获取到标签信息..");
                } else {
                    // A long press on the add item or on a system label acts like a tap, so only
                    // custom labels reach the delete confirmation.
                    if (labelEntity.isAddTarget() || labelEntity.isSysLabel()) {
                        chooseOrCancelLabel(labelEntity);
                    } else {
                        ConnectSetDialog.showCustom(getMyActivity(),"温馨提示", "是否确认删除？", "删除", new DialogCallBackAbstract() {
                            @Override
                            public void onClick(AlertDialog dialog) {
                                deleteLabel(labelEntity);
                                // The dialog closes as soon as the request is started; the list
                                // only changes later, in onSuccess.
                                super.setCancelCallBack(dialog);//关闭dialog
                            }
                        },"取消",null);
                    }
                }
            }
        });
        recycler.setAdapter(labelListAdapter);
    }

    public void deleteLabel(final LabelEntity labelEntity) {
        if (userIsNull(true)) {
            return;
        }
        // Deletion is refused locally for system labels and for labels without an id, so no
        // request is sent for them.
        if (labelEntity == null || StrUtil.isEmpty(labelEntity.getLabel_id()) || labelEntity.isSysLabel()) {
            showToastShortTime("当前标签有误，不能删除");
            return;
        }
        new MyRequest("http://www.appserver.example/appLabel/deleteCustomLabel", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("加载中..").
                setOtherErrorShowMsg("加载失败").
                addStringParameter("label_id", labelEntity.getLabel_id()).
                addStringParameter("sys_account_id", DataCache.getUser(getMyContext())
                        .getSys_account_id()).
                execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSON.parseObject(arg0);
                        // When the server reports failure, the local list stays untouched and only
                        // the request's error handling applies.
                        if (obj.getBoolean("result")) {
                            listCustomLabel.remove(labelEntity);
                            // Restores the add item once the count drops below nine. Example: nine
                            // custom labels and no add item; deleting one leaves eight, the last
                            // entry is a real label, so an add item is appended, giving nine
                            // entries.
                            if (listCustomLabel != null && listCustomLabel.size() < 9 && !listCustomLabel.get(listCustomLabel.size() - 1).isAddTarget()) {
                                // 已删除，所以不存在就添加 添加按钮
                                LabelEntity labelEntity = new LabelEntity();
                                labelEntity.setAddTarget(true);
                                listCustomLabel.add(labelEntity);
                            }
                            labelListAdapter.notifyDataSetChanged();
                            // The summary is rebuilt because the deleted label may have been one
                            // of the selected ones.
                            had_choose_target.setText(getSelectContentAll());
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs on success and on failure alike, so a pull-to-refresh spinner never
                        // stays stuck.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    protected void executeMoreMethod() {
        // Hook called by the base activity; it performs the first label load.
        getData();
    }

    /**
     * 添加标签
     */
    public void addLabel(String content) {
        if (userIsNull(true)) {
            return;
        }
        // The dialog has already trimmed the content; the new label belongs to the current user's
        // account id.
        new MyRequest("http://www.appserver.example/appLabel/insertCustomLabel", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("添加中..").
                setOtherErrorShowMsg("添加失败").addStringParameter("content", content).
                addStringParameter("sys_account_id", DataCache.getUser(getMyContext())
                        .getSys_account_id()).
                execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSON.parseObject(arg0);
                        if (obj.getBoolean("result")) {
                            // The created label comes back in the response's data field and is
                            // inserted as a new entity.
                            LabelEntity labelEntity = JSON.parseObject(obj.getString("data"), LabelEntity.class);
                            // With an empty list nothing is inserted locally, so the new label
                            // only appears after the next refresh.
                            if (listCustomLabel != null && listCustomLabel.size() > 0) {
                                // The trailing add item is taken out first so the new label lands
                                // before it and the add item stays last.
                                LabelEntity addLabel = listCustomLabel.get(listCustomLabel.size() - 1);
                                if (addLabel.isAddTarget()) {
                                    listCustomLabel.remove(addLabel);
                                }
                                listCustomLabel.add(labelEntity);
                                // Caps the custom group at nine real labels. Example: seven labels
                                // plus the add item; the add item is removed, leaving seven, the
                                // new label makes eight, 8 < 9, so the add item is re-appended.
                                // Starting from eight labels, the count reaches nine and the add
                                // item is dropped.
                                if (listCustomLabel.size() < 9) {
                                    if (addLabel.isAddTarget()) {
                                        listCustomLabel.add(addLabel);
                                    } else {
                                        LabelEntity addLabelNewEntity = new LabelEntity();
                                        labelEntity.setAddTarget(true);
                                        listCustomLabel.add(addLabelNewEntity);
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

    public void getData() {
        if (userIsNull(true)) {
            return;
        }
        // Loads the system and custom labels for the current account in one request; the
        // response's data object holds sysLabelArr and customLabelArr.
        new MyRequest("http://www.appserver.example/appLabel/selectAllLabel", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("加载中..").
                setOtherErrorShowMsg("加载失败").
                addStringParameter("sys_account_id", DataCache.getUser(getMyContext())
                        .getSys_account_id()).
                execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSON.parseObject(arg0);
                        if (obj.getBoolean("result")) {
                            JSONObject objectItem = JSON.parseObject(obj.getString("data"));
                            List<LabelEntity> listSysLabelResult = JSON.parseArray(objectItem.getString("sysLabelArr"), LabelEntity.class);
                            List<LabelEntity> listCustomLabelResult = JSON.parseArray(objectItem.getString("customLabelArr"), LabelEntity.class);
                            // clear followed by addAll keeps the same list objects that groupBean
                            // and the adapter point at; assigning new lists would leave the grid
                            // showing stale data.
                            listSysLabel.clear();
                            listCustomLabel.clear();
                            listSysLabel.addAll(listSysLabelResult);
                            // A null custom array counts as empty and still gets the add item.
                            // Fewer than nine custom labels means there is still room, so the add
                            // item is appended.
                            if (listCustomLabelResult == null || listCustomLabelResult.size() < 9) {
                                if (listCustomLabelResult == null) {
                                    listCustomLabelResult = new ArrayList<>();
                                }
                                LabelEntity labelEntity = new LabelEntity();
                                labelEntity.setAddTarget(true);
                                listCustomLabelResult.add(labelEntity);
                            }
                            listCustomLabel.addAll(listCustomLabelResult);

                            // The lists now hold freshly parsed objects, so select flags set on
                            // the old objects are not carried over. Only the flags from parsing
                            // and from the incoming extras survive a refresh.
                            setSelectLabel();
                            labelListAdapter.notifyDataSetChanged();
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

    /**
     * Matches by label_id, and only incoming entries whose own select flag is true mark a label;
     * the inner loop stops at the first match, and incoming ids missing from the server lists are
     * ignored.
     */
    private void setSelectLabel() {
        if (selectedListSysLabel != null && selectedListSysLabel.size() > 0) {
            for (LabelEntity selctSysLabel : selectedListSysLabel) {
                for (LabelEntity sysLabel : listSysLabel) {
                    if (selctSysLabel.getLabel_id().equals(sysLabel.getLabel_id()) && selctSysLabel.isSelect()) {
                        sysLabel.setSelect(true);
                        break;
                    }
                }
            }
        }
        if (selectedListCustomLabel != null && selectedListCustomLabel.size() > 0) {
            for (LabelEntity selctCustomLabel : selectedListCustomLabel) {
                for (LabelEntity customLabel : listCustomLabel) {
                    if (selctCustomLabel.getLabel_id().equals(customLabel.getLabel_id()) && selctCustomLabel.isSelect()) {
                        customLabel.setSelect(true);
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Joins the selected names of the system group first and the custom group second. Example:
     * system "A,B" and custom "C" give "A,B,C"; system empty and custom "C" give "C" with no
     * leading comma.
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
     * Builds a comma-separated string of the selected ids and removes the trailing comma. Example:
     * selected ids 3 and 7 give "3,7"; with nothing selected, or a null or empty list, the result
     * is "".
     */
    public String getSelectId(List<LabelEntity> list) {
        String s = "";
        if (list != null && list.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (LabelEntity labelEntity : list) {
                if (labelEntity.isSelect()) {
                    sb.append(labelEntity.getLabel_id()).append(",");
                }
            }
            if (sb.length() > 0) {
                s = sb.deleteCharAt(sb.length() - 1).toString();
            }
        }
        return s;
    }

    /**
     * Same joining as getSelectId, but over label content. getSelectContentAll uses it for each
     * group.
     */
    public String getSelectContent(List<LabelEntity> list) {
        String s = "";
        if (list != null && list.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (LabelEntity labelEntity : list) {
                if (labelEntity.isSelect()) {
                    sb.append(labelEntity.getContent()).append(",");
                }
            }
            if (sb.length() > 0) {
                s = sb.deleteCharAt(sb.length() - 1).toString();
            }
        }
        return s;
    }

    /**
     * 选择标签
     *
     * @param labelEntity
     */
    public void chooseOrCancelLabel(LabelEntity labelEntity) {
        // The add item bypasses the selection limit and just opens the input dialog.
        if (labelEntity.isAddTarget()) {
            showAddLabelDialog();
        } else {
            //  选中标签数量有上限
            if (!canChoose() && !labelEntity.isSelect()) {
                showToastShortTime("当前最多可以添加 " + 5 + " 个标签");
                return;
            }
            // The flag is flipped on the shared entity, so the adapter and the summary pick it up
            // directly.
            labelEntity.setSelect(!labelEntity.isSelect());
            labelListAdapter.notifyDataSetChanged();
            had_choose_target.setText(getSelectContentAll());
        }
    }

    public void showAddLabelDialog() {
        // The dialog is shown before its content is set; the layout is then put straight into its
        // window rather than going through the builder.
        AlertDialog.Builder builder = new AlertDialog.Builder(getMyContext(), R.style.mydialog);
        final AlertDialog dialog = builder.create();
        if (!dialog.isShowing())
            dialog.show();
        Window window = dialog.getWindow();

        View contentView = View.inflate(getMyContext(), R.layout.add_input_dialog, null);
        final EditText label_content = (EditText) contentView.findViewById(R.id.label_content);
        final Button submit = (Button) contentView.findViewById(R.id.submit);
        final Button cancael = (Button) contentView.findViewById(R.id.cancael);

        // AlertDialog windows carry FLAG_ALT_FOCUSABLE_IM by default; clearing it lets the soft
        // keyboard open for the EditText.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = label_content.getText().toString().trim();
                // Only emptiness is checked here, after trimming.
                if (TextUtils.isEmpty(content)) {
                    showToastShortTime("请输入不超过4个字的标签");
                    return;
                }
                // The dialog closes right after the request is sent; the label appears when
                // addLabel's onSuccess runs.
                addLabel(StrUtil.getEmptyStrByNoEnter(content));

                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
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
        WindowManager.LayoutParams lp = window.getAttributes();
        // Slight window transparency plus a 0.7 dim of the activity behind, made effective by
        // FLAG_DIM_BEHIND.
        lp.alpha = 0.97f;
        lp.dimAmount = 0.7f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    /**
     * Counts the selected entries in both lists. Example: three system plus two custom gives 5,
     * which is not below 5, so it returns false; four selected returns true.
     */
    public boolean canChoose() {
        int chooseSysLabelNum = 0;
        int chooseCustomLabelNum = 0;
        for (LabelEntity labelEntity : listSysLabel) {
            if (labelEntity.isSelect()) chooseSysLabelNum++;
        }
        for (LabelEntity labelEntity : listCustomLabel) {
            if (labelEntity.isSelect()) chooseCustomLabelNum++;
        }
        if (chooseCustomLabelNum + chooseSysLabelNum < 5) {
            return true;
        }
        return false;
    }

    /**
     * Collects the selected entities from one group in a new ArrayList, so the result can go
     * straight into putParcelableArrayListExtra.
     */
    private ArrayList<LabelEntity> getSelectLabelList(boolean isSysLabel) {
        ArrayList<LabelEntity> selectLabelList = new ArrayList<>();
        List<LabelEntity> labelList;
        if (isSysLabel) {
            labelList = listSysLabel;
        } else {
            labelList = listCustomLabel;
        }
        for (LabelEntity labelEntity : labelList) {
            if (labelEntity.isSelect()) {
                selectLabelList.add(labelEntity);
            }
        }
        return selectLabelList;
    }

    /**
     * 获取选中的标签 并且返回上一页面
     */
    private void goSaveLabel() {
        // The broadcast action comes from getPrePageBroadcastre. The selected labels travel under
        // the same "sys_label" and "custom_label" keys this page reads on entry. A boolean true is
        // also added under whatever key the caller passed as the "Action" extra.
        Intent intent = new Intent();
        intent.setAction(getPrePageBroadcastre());
        intent.putParcelableArrayListExtra("sys_label", getSelectLabelList(true));
        intent.putParcelableArrayListExtra("custom_label", getSelectLabelList(false));
        intent.putExtra(getMyIntent().getStringExtra("Action"), true);
        sendMyBroadCast(intent);

        // The page closes right after the broadcast is sent; labels that are not selected are not
        // sent back.
        myFinish();
    }
}
