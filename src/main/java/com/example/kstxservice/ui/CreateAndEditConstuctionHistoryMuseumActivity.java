/*
 * Lets the signed-in user either start a new commissioned museum-building order or edit an
 * existing one. The "isEdit" intent extra, read in initData, picks the mode. initData fills the
 * form with the user's name, or, when editing, with every field of the passed
 * HistoryMuseumOrdersDetail. The museum type is picked on HistoryMuseumTypeActivity and comes back
 * through the receiver set up in registerBroadCast, which stores it in historyMuseumTypeID. The
 * top bar's right button runs canCommit, then goAdd or goEdit; on a successful reply the order is
 * broadcast so other pages refresh, and the screen finishes.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.HistoryHuseumTypeEntity;
import com.example.kstxservice.entity.HistoryMuseumOrderEntity;
import com.example.kstxservice.entity.HistoryMuseumOrdersDetail;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.CountEditText;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 历史馆发起/编辑订单
 */
public class CreateAndEditConstuctionHistoryMuseumActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private TextView user_name_et;
    private TextView phone_tv;
    private TextView hitory_huseum_type_tv;
    private EditText history_museum_name_et;
    private EditText order_cost_et;
    private EditText panels_num_et;
    private EditText time_days_et;
    private CountEditText other_require;
    private ConstraintLayout hitory_huseum_type_cl;
    /**
     * Set once in initData; a missing extra gives false, so the screen defaults to creating a new
     * order.
     */
    private boolean isEdit;//是否为编辑订单，true编辑，false发起
    /**
     * Read only on the edit path: initData uses it to prefill the form and goEdit takes orders_id
     * from it.
     */
    private HistoryMuseumOrdersDetail historyMuseumOrdersDetail;
    /**
     * canCommit checks this id rather than the label in hitory_huseum_type_tv, so the type counts
     * as chosen only once this is set, either from the order being edited or from the picker's
     * broadcast.
     */
    private String historyMuseumTypeID;//历史馆类型id
    /**
     * Comes from the "id" extra and is sent only by goAdd, as construction_agent_id; goEdit does
     * not send it.
     */
    private String historiographerID;//史官ID
    @Override
    protected void setView() {
        setContentView(R.layout.activity_create_and_edit_constuction_history_museum);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        user_name_et = (TextView) findViewById(R.id.user_name_et);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        hitory_huseum_type_tv = (TextView) findViewById(R.id.hitory_huseum_type_tv);
        history_museum_name_et = (EditText) findViewById(R.id.history_museum_name_et);
        order_cost_et = (EditText) findViewById(R.id.order_cost_et);
        panels_num_et = (EditText) findViewById(R.id.panels_num_et);
        time_days_et = (EditText) findViewById(R.id.time_days_et);
        other_require = (CountEditText) findViewById(R.id.other_require);
        hitory_huseum_type_cl = (ConstraintLayout) findViewById(R.id.hitory_huseum_type_cl);
    }

    @Override
    protected void initData() {
        userIsNull(true);
        ScreenUtil.invasionStatusBar(getMyActivity());
        ScreenUtil.setStatusBarBackgroundNoRest(0xfff54343, false, this);
        topBar.setTitleText("委托代建");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("保存");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(),true);
            }

            @Override
            public void rightBtnClick() {
                // Validation runs first and may rewrite the fields; only if every check passes is
                // a request sent, with the mode fixed earlier by isEdit.
                if (canCommit()) {
                    if(isEdit){
                        //进行编辑操作
                        goEdit();
                    }else{
                        //进行发起操作
                        goAdd();
                    }
                }
            }
        });

        historyMuseumOrdersDetail = getMyIntent().getParcelableExtra("data");
        isEdit = getMyIntent().getBooleanExtra("isEdit",false);
        // In both modes the phone shown comes from the current user, not from the order being
        // edited.
        historiographerID = getMyIntent().getStringExtra("id");
        /**
         * 设置主联系人
         */
        phone_tv.setText(getUser_2().getPhone());
        //发起
        if(!isEdit){
            user_name_et.setText(getUser_2().getUsername());
        }else{
            //编辑时回显订单信息
            user_name_et.setText(historyMuseumOrdersDetail.getOrder_username());
            // Copying the id here lets an edit be saved without reopening the picker, because
            // canCommit checks this field rather than the displayed type name.
            historyMuseumTypeID = historyMuseumOrdersDetail.getHistory_type_id();//历史馆类型id保存起来
            hitory_huseum_type_tv.setText(historyMuseumOrdersDetail.getHistory_type_name());
            history_museum_name_et.setText(historyMuseumOrdersDetail.getHistory_name());
            // Money, panel count and days are shown as the stored strings; canCommit reparses and
            // rewrites them before any submit.
            order_cost_et.setText(historyMuseumOrdersDetail.getMoney());
            panels_num_et.setText(historyMuseumOrdersDetail.getPanels_number());
            time_days_et.setText(historyMuseumOrdersDetail.getTime_limit());
            other_require.setText(historyMuseumOrdersDetail.getOther_requirements());
        }
    }

    @Override
    protected void addLisener() {
        hitory_huseum_type_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always receives a one-element list: an empty, unselected entity when
                // no type is chosen yet, otherwise one carrying the current id and marked
                // selected.
                ArrayList<HistoryHuseumTypeEntity> arrayList = new ArrayList<>();
                HistoryHuseumTypeEntity historyHuseumTypeEntity = new HistoryHuseumTypeEntity();
                if (!StrUtil.isEmpty(historyMuseumTypeID)) {
                    historyHuseumTypeEntity.setHistory_type_id(historyMuseumTypeID);//传递历史馆id到选择界面进行回显
                    historyHuseumTypeEntity.setSelect(true);
                }
                arrayList.add(historyHuseumTypeEntity);
                Intent intent = new Intent(getMyActivity(), HistoryMuseumTypeActivity.class);
                intent.putExtra("BroadcastReceiver",getMyClassName());//传递广播，通过这个得到要回调那个页面
                intent.putParcelableArrayListExtra("data", arrayList);
                intent.putExtra("is_multiple_choice", false);//是否要求多选,此处为单选
                intent.putExtra("title", "选择馆类型");
                myStartActivity(intent);
            }
        });
        findViewById(R.id.help_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //帮助文档
                goToHelpWord();
            }
        });
    }

    /**
     * Opens StoryDetailActivity with a fixed story id and a title, so the help text is served as
     * an ordinary story page.
     */
    private void goToHelpWord(){
        Intent intent = new Intent(getMyActivity(),StoryDetailActivity.class);
        intent.putExtra("story_id","12434");
        intent.putExtra("title","委托建馆帮助文档");
        myStartActivity(intent);
    }

    @Override
    protected void registerBroadCast() {
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Broadcasts reaching this receiver without this flag default to false and are
                // ignored, so only type-selection replies change the form.
                boolean history_huseum_type_select = intent.getBooleanExtra("history_huseum_type_select",false);
                if(history_huseum_type_select){
                    //选择了历史馆类型
                    List<HistoryHuseumTypeEntity> data = intent.getParcelableArrayListExtra("data");
                    // Only the first entry is used, matching the single-choice request; a null or
                    // empty list leaves the previous id and label unchanged.
                    if(data!=null&&data.size()>0){
                        historyMuseumTypeID = data.get(0).getHistory_type_id();//保存历史馆的id
                        hitory_huseum_type_tv.setText(data.get(0).getTitle());
                    }
                }
            }
        });
    }

    /**
     * 判断是否可以提交
     */
    private boolean canCommit() {
        // Checks run in a fixed order: name, type, museum name, cost, panels, days. The first
        // failure shows one toast and stops. Each check that passes rewrites its field through
        // StrUtil, so goAdd and goEdit send the normalised text. other_require is never checked
        // and may be sent empty.
        boolean can = false;
        if (StrUtil.isEmpty(user_name_et.getText().toString())) {
            showToastShortTime("请输入联系姓名");
        } else {
            // The cleaned name is written back into the view, so the request reads the cleaned
            // value rather than the raw input.
            user_name_et.setText(StrUtil.getEmptyStrByNoEnter(user_name_et.getText().toString()));
            if (StrUtil.isEmpty(historyMuseumTypeID)) {
                showToastShortTime("请选择馆类型");
            } else {
                if (StrUtil.isEmpty(history_museum_name_et.getText().toString())) {
                    showToastShortTime("请输入馆名称");
                } else {
                    history_museum_name_et.setText(StrUtil.getEmptyStrByNoEnter(history_museum_name_et.getText().toString()));
                    // A value must pass StrUtil.isNumber and give at least 1 from getZeroInt; for
                    // example "0" fails with the cost toast, while a passing value is replaced by
                    // the integer getZeroInt returns, written back as text.
                    if (!StrUtil.isNumber(order_cost_et.getText().toString().trim()) || StrUtil.getZeroInt(order_cost_et.getText().toString().trim()) < 1) {
                        showToastShortTime("请输入订单费用(至少1元)");
                    }else{
                        order_cost_et.setText(StrUtil.getZeroInt(order_cost_et.getText().toString().trim())+"");
                        if (!StrUtil.isNumber(panels_num_et.getText().toString().trim()) || StrUtil.getZeroInt(panels_num_et.getText().toString().trim()) < 1) {
                            showToastShortTime("请输入展板数量（至少1个）");
                        }else{
                            // Same rule and write-back as the cost: the panel count must be
                            // numeric and at least 1.
                            panels_num_et.setText(StrUtil.getZeroInt(panels_num_et.getText().toString().trim())+"");
                            if (!StrUtil.isNumber(time_days_et.getText().toString().trim()) || StrUtil.getZeroInt(time_days_et.getText().toString().trim()) < 1) {
                                showToastShortTime("请输入时间期限（至少1天）");
                            }else{
                                // The day limit follows the same pattern; can becomes true only
                                // here, after all six checks have passed.
                                time_days_et.setText(StrUtil.getZeroInt(time_days_et.getText().toString().trim())+"");
                                can = true;
                            }
                        }
                    }
                }
            }
        }
        return can;
    }

    /**
     * 进行创建订单
     */
    public void goAdd(){
        // The request is built and sent only when userHadPhone(true) returns true; otherwise
        // nothing is posted from here.
        if (userHadPhone(true)) {
            // Every parameter is read from the views after canCommit has normalised them, so
            // money, panels_number and time_limit carry the rewritten integer text.
            new MyRequest("https://api.service.example/appHistoriographerOrders/createHistoryOrder", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setProgressMsg("提交中．．")
                    .setOtherErrorShowMsg("提交失败")
                    .addStringParameter("sys_account_id", getUserID())//主联系人（下单人）账户ID(即当前用户id)
                    .addStringParameter("username", user_name_et.getText().toString())//主联系人姓名
                    .addStringParameter("history_type_id", historyMuseumTypeID) //馆类型id
                    .addStringParameter("history_name", history_museum_name_et.getText().toString())//馆名称
                    .addStringParameter("money", order_cost_et.getText().toString())//订单费用，元为单位，无小数点
                    .addStringParameter("panels_number", panels_num_et.getText().toString())//展板数量
                    .addStringParameter("time_limit", time_days_et.getText().toString()) //时间期限，天为单位，无小数点
                    .addStringParameter("other_requirements", other_require.getText().toString())//其他要求
                    .addStringParameter("construction_agent_id", historiographerID)//委托代建中介ID
                    .execute(new InternetCallBack<String>()
                    {

                        @Override
                        public void onSuccess(String arg0) {
                            // The server message is shown whether or not the call succeeded; when
                            // "result" is false the screen stays open with the form intact, so the
                            // user can correct it and save again.
                            JSONObject obj = JSONObject.parseObject(arg0);
                            showToastShortTime(obj.getString("message"));
                            if (obj.getBooleanValue("result")) {
                               HistoryMuseumOrderEntity historyMuseumOrderEntity = JSON.parseObject(obj.getString("data"),HistoryMuseumOrderEntity.class);
                                // The refresh broadcast and the jump to the detail page happen
                                // only if "data" parses into an entity with a non-empty orders_id;
                                // myFinish still runs whenever result is true.
                                if(historyMuseumOrderEntity!=null&&!StrUtil.isEmpty(historyMuseumOrderEntity.getOrders_id())){
                                    //更新其他页面数据
                                    Intent intentBoradCast = new Intent();
                                    intentBoradCast.putExtra("data", historyMuseumOrderEntity);
                                    intentBoradCast.putExtra("need_refresh", true);
                                    // Receivers elsewhere must register this exact action string
                                    // to get the new order and the need_refresh flag.
                                    intentBoradCast.setAction("historymuseumorderentity_broadcast_intentfilter");
                                    sendMyBroadCast(intentBoradCast);
                                    //跳转详情
                                    Intent intent3 = new Intent(getMyContext(),HistoryMuseumOrderDetailActivity.class);
                                    intent3.putExtra("data",historyMuseumOrderEntity);
                                    intent3.putExtra("type",1);
                                    myStartActivity(intent3);
                                }
                                myFinish();
                            }
                        }

                        // Error handling is left to InternetCallBack's default behaviour; no extra
                        // handling is added here.
                        @Override
                        public void onError(Throwable arg0, boolean arg1) {
                            super.onError(arg0, arg1);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }
    }

    /**
     * 修改订单
     */
    public void goEdit(){
        // Sends the same form fields as goAdd, but to the update endpoint, and adds orders_id from
        // the order being edited in place of construction_agent_id.
        if (userHadPhone(true)) {
            new MyRequest("https://api.service.example/appHistoriographerOrders/updateHistoryOrder", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setProgressMsg("提交中．．")
                    .setOtherErrorShowMsg("提交失败")
                    .addStringParameter("sys_account_id", getUserID())//主联系人（下单人）账户ID(即当前用户id)
                    .addStringParameter("username", user_name_et.getText().toString())//主联系人姓名
                    .addStringParameter("history_type_id", historyMuseumTypeID) //馆类型id
                    .addStringParameter("history_name", history_museum_name_et.getText().toString())//馆名称
                    .addStringParameter("money", order_cost_et.getText().toString())//订单费用，元为单位，无小数点
                    .addStringParameter("panels_number", panels_num_et.getText().toString())//展板数量
                    .addStringParameter("time_limit", time_days_et.getText().toString()) //时间期限，天为单位，无小数点
                    .addStringParameter("other_requirements", other_require.getText().toString())//其他要求
                    .addStringParameter("orders_id", historyMuseumOrdersDetail.getOrders_id())//订单ID
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            // As in goAdd, the message toast is shown for any reply, and a false
                            // "result" leaves the form open.
                            JSONObject obj = JSONObject.parseObject(arg0);
                            showToastShortTime(obj.getString("message"));
                            if (obj.getBooleanValue("result")) {
                                // Unlike goAdd, there is no orders_id check and no detail page
                                // here: the parsed entity is broadcast as is, and the screen
                                // finishes.
                                HistoryMuseumOrderEntity historyMuseumOrderEntity = JSON.parseObject(obj.getString("data"), HistoryMuseumOrderEntity.class);
                                //更新其他页面数据
                                Intent intent = new Intent();
                                intent.putExtra("data", historyMuseumOrderEntity);
                                intent.putExtra("need_refresh", true);
                                intent.setAction("historymuseumorderentity_broadcast_intentfilter");
                                // Uses the same action and need_refresh extra as goAdd, so one
                                // receiver handles both new and edited orders.
                                sendMyBroadCast(intent);
                                myFinish();
                            }
                        }

                        // Failures fall through to the base callback's default handling.
                        @Override
                        public void onError(Throwable arg0, boolean arg1) {
                            super.onError(arg0, arg1);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }

    }


}
