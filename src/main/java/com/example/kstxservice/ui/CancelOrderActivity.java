/*
 * Lets the user pick one or more cancellation causes for an order and then cancels it on the
 * server. initData reads the order and a single- or multiple-choice flag from the intent, and
 * setAdapter builds the list with a hidden text-input footer. executeMoreMethod calls getData,
 * which fetches the cause list and applies any preselection. The save button packs the chosen
 * cause into selectEntity. The order status then decides the path: unpaid orders are cancelled
 * directly, while paid ones need an SMS code from a dialog first. Either success broadcasts the
 * updated order and closes the screen.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.baseadapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.SelectHistoryMuseumOrderCancelCauseListAdapter;
import com.example.kstxservice.entity.HistoryHuseumOrderCancelCasuseModeEntity;
import com.example.kstxservice.entity.HistoryMuseumOrderEntity;
import com.example.kstxservice.entity.HistoryMuseumOrdersDetail;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.custviews.PwdEditText;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.viewutils.CountEditText;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class CancelOrderActivity extends BaseAppCompatActivity implements BGAOnRVItemClickListener,
        BGAOnRVItemLongClickListener, BGAOnItemChildClickListener, BGAOnItemChildLongClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {
    private TopBar topBar;
    private RecyclerView recyclerView;
    private BGARefreshLayout mRefreshLayout;
    private SelectHistoryMuseumOrderCancelCauseListAdapter adapter;
    /**
     * Backing list shared with the adapter; getData replaces its contents in place, so the adapter
     * and the click handlers always index the same objects.
     */
    private ArrayList<HistoryHuseumOrderCancelCasuseModeEntity> list;
    /**
     * Built fresh on each save press and read later by both cancel requests, so it must be set
     * before cacelOrderBeforePay or cacelOrderAfterPay runs.
     */
    private HistoryHuseumOrderCancelCasuseModeEntity selectEntity;
    private HistoryMuseumOrdersDetail historyMuseumOrdersDetail;
    /**
     * False unless the caller sets the "is_multiple_choice" extra; it changes both how row clicks
     * toggle selection and how the save loop stops.
     */
    private boolean isMultipleChoice;
    /**
     * Footer row holding the free-text input, created in setAdapter; it is shown only after the
     * last cause row is clicked.
     */
    View footer;
    CountEditText content;
    /**
     * Trimmed code from the dialog's input, written just before cacelOrderAfterPay is called and
     * sent as its "numberTwo" parameter.
     */
    private String verifyCode;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_cancel_order);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        recyclerView = findViewById(R.id.recyclerView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected void initData() {
        ScreenUtil.invasionStatusBar(this);
        ScreenUtil.setStatusBarBackgroundNoRest(0xfff54343, false, this);
        list = new ArrayList<>();
        Intent intent = getIntent();
        isMultipleChoice = intent.getBooleanExtra("is_multiple_choice", false);
        historyMuseumOrdersDetail = intent.getParcelableExtra("data");
        topBar.setTitleText("取消订单原因");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("保存");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }

            @Override
            public void rightBtnClick() {
                // Walks the causes in list order and copies each selected one into a new
                // selectEntity. In multiple-choice mode the loop continues, so selectEntity ends
                // up holding the last selected cause, while selectList counts all of them.
                ArrayList<HistoryHuseumOrderCancelCasuseModeEntity> selectList = new ArrayList<>();
                for (HistoryHuseumOrderCancelCasuseModeEntity entity : list) {
                    if (entity.isSelect()) {
                        selectList.add(entity);
                        selectEntity = new HistoryHuseumOrderCancelCasuseModeEntity();
                        selectEntity.setHint_content(entity.getHint_content());
                        selectEntity.setHint_id(entity.getHint_id());
                        // the last cause takes its text from the footer input
                        if (entity == list.get(list.size() - 1)) {
                            selectEntity.setHint_content(content.getText());
                        }
                        if (isMultipleChoice) {
                            continue;
                        } else {
                            break;
                        }
                    }
                }
                // The checks run in order: no selection, then empty cause text, which can happen
                // when the last cause is picked with an empty footer, then a missing order or
                // order id.
                if (selectList.size() == 0) {
                    showToastShortTime("请至少选择一个类型");
                } else if (selectEntity != null && StrUtil.isEmpty(selectEntity.getHint_content())) {
                    showToastShortTime("请填写取消原因");
                } else if (historyMuseumOrdersDetail != null && !StrUtil.isEmpty(historyMuseumOrdersDetail.getOrders_id())) {
                    if (!userIsNull(true)) {
                        // The numeric status, via StrUtil.getZeroInt, is compared with two enum
                        // thresholds. A status below the paid-in-progress value is cancelled
                        // directly. A status below the finished-awaiting-comments value needs SMS
                        // verification. Anything at or above that gets an "order ended" toast.
                        if (StrUtil.getZeroInt(historyMuseumOrdersDetail.getStatus()) < HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum
                                .getIntStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.HAD_PAY_ORDER_ING)) {
                            cacelOrderBeforePay();
                        } else if (StrUtil.getZeroInt(historyMuseumOrdersDetail.getStatus()) < HistoryMuseumOrderEntity
                                .HistoryMuseumOrderStatusEnum
                                .getIntStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.USER_FINISH_WAITING_COMMENTS)) {
                            showVerifyDialog();
                        } else {
                            showToastShortTime("订单已结束，无法取消");
                        }
                    }
                } else {
                    showToastShortTime("订单有误");
                }
            }
        });
        setAdapter();
    }

    /**
     * Called only from getData after the list is filled, so list is non-empty here. With no
     * preselection, the first cause is selected if it has a hint id.
     */
    private void initSelectList() {
        ArrayList<HistoryHuseumOrderCancelCasuseModeEntity> selectList = getMyIntent().getParcelableArrayListExtra("data");
        if (selectList != null && selectList.size() > 0) {
            for (HistoryHuseumOrderCancelCasuseModeEntity selectEntity : selectList) {
                if (selectEntity.isSelect()) {
                    for (HistoryHuseumOrderCancelCasuseModeEntity oldEntity : list) {
                        // Matching is by hint_id, so a preselected cause whose id is not in the
                        // fresh server list is silently dropped. getHint_id() on the list item
                        // must be non-null, or equals throws.
                        if (oldEntity.getHint_id().equals(selectEntity.getHint_id())) {
                            oldEntity.setSelect(true);
                        }
                    }
                }
            }
        } else {
            HistoryHuseumOrderCancelCasuseModeEntity entity = list.get(0);
            if (entity != null && !StrUtil.isEmpty(entity.getHint_id())) {
                entity.setSelect(true);
            }
        }
    }

    @Override
    protected void addLisener() {
        // Uses the adapter that setAdapter creates inside initData, so this must run after
        // initData or it throws a NullPointerException.
        mRefreshLayout.setDelegate(this);
        adapter.setOnRVItemClickListener(this);
        adapter.setOnRVItemLongClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemChildLongClickListener(this);
    }

    public void setAdapter() {
        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder
                = new BGAMoocStyleRefreshViewHolder(getMyContext(), false);
        moocStyleRefreshViewHolder.setOriginalImage(R.drawable.refresh_57);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.red);
        mRefreshLayout.setRefreshViewHolder(moocStyleRefreshViewHolder);
        // The refresh layout is kept only for its delegate hooks; pull-down refresh is turned off,
        // and the callbacks at the end of the class end any refresh at once.
        mRefreshLayout.setPullDownRefreshEnable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMyContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new SelectHistoryMuseumOrderCancelCauseListAdapter(recyclerView, getMyContext());
        // The footer is inflated with no parent and starts hidden. content is looked up here, so
        // the save handler can read the typed text later.
        footer = View.inflate(getMyContext(), R.layout.cancel_history_museum_order_footer, null);
        content = footer.findViewById(R.id.content);
        footer.setVisibility(View.GONE);
        adapter.addFooterView(footer);
        // The wrapper from getHeaderAndFooterAdapter is what draws the footer; setting the plain
        // adapter would leave it out.
        recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    public void getData() {
        new MyRequest("http://www.app-service.example/appHistoriographerOrders/selectOrdersCancelCauseList", HttpMethod.GET, this)
                .setNeedProgressDialog(true).setOtherErrorShowMsg("获取取消原因模板失败")
                .setProgressMsg("获取数据中..")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        // A response without a boolean "result" would make getBoolean return null,
                        // and unboxing it would throw. An empty or missing "data" array gets the
                        // same failure toast as a false result.
                        if (obj.getBoolean("result")) {
                            List<HistoryHuseumOrderCancelCasuseModeEntity> result = JSON.parseArray(obj.getString("data"),
                                    HistoryHuseumOrderCancelCasuseModeEntity.class);
                            if (result == null || result.size() <= 0) {
                                showToastShortTime("获取取消原因模板失败");
                            } else {
                                // The list is cleared and refilled rather than replaced, so the
                                // adapter and the click handlers keep the same list reference.
                                list.clear();
                                list.addAll(result);
                                // Preselection runs before setData, so the first render already
                                // shows the checked rows.
                                initSelectList();
                                adapter.setData(list);
                            }
                        } else {
                            showToastShortTime("获取取消原因模板失败");
                        }
                    }
                });
    }

    public void cacelOrderBeforePay() {
        new MyRequest("http://www.app-service.example/appHistoriographerOrders/userPayBeforeCancelOrders", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setOtherErrorShowMsg("提交失败")
                .setProgressMsg("提交中..")
                .addStringParameter("orders_id", historyMuseumOrdersDetail.getOrders_id())
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("content", selectEntity.getHint_content())
                .addStringParameter("hint_id", selectEntity.getHint_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The server message is shown whether the result is true or false. Only a
                        // true result broadcasts and finishes.
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                        if (sre.isResult()) {
                            HistoryMuseumOrderEntity result = JSON.parseObject(sre.getData(), HistoryMuseumOrderEntity.class);
                            Intent intent = new Intent();
                            intent.putExtra("data", result);
                            intent.putExtra("need_refresh", true);
                            // Listeners filtering on this action get the updated order under
                            // "data", plus need_refresh=true, before the screen finishes.
                            intent.setAction("historymuseumorderentity_broadcast_intentfilter");
                            sendMyBroadCast(intent);
                            myFinish();
                        }
                    }
                });
    }

    public void showVerifyDialog() {
        final AlertDialog dialog = MyDialog.getMyDialog(getMyContext());
        // show() comes before window.setContentView below, because an AlertDialog builds its
        // window content when shown, and content set earlier would be replaced.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        final Window window = dialog.getWindow();
        View contentView = View.inflate(getMyContext(), R.layout.cancel_order_verify_dilog, null);
        ImageView cancel = contentView.findViewById(R.id.cancel);
        TextView msg_txt = contentView.findViewById(R.id.msg_txt);
        final EditText verification_code = contentView.findViewById(R.id.verification_code);
        TimeButton verification_code_bt = contentView.findViewById(R.id.verification_code_bt);
        PwdEditText text = contentView.findViewById(R.id.pwd);
        Button confirm = contentView.findViewById(R.id.confirm);
        // The phone number is shown masked with "*" via StrUtil.getPhoneSecretNumber.
        msg_txt.setText("为保障用户账户安全,将发送至您的手机" + StrUtil.getPhoneSecretNumber(getUserPhone(), "*"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    // dismiss() followed by cancel() still triggers the OnCancelListener set
                    // below, so the close icon also reaches MyDialog.cancelDilog().
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                MyDialog.cancelDilog();
            }
        });
        verification_code_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerificationCode();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode = verification_code.getText().toString().trim();
                // The code must be exactly 4 characters after trimming. For example, "  1234 "
                // passes as "1234", while "123" or "12345" gets the toast and no request is sent.
                if (StrUtil.isEmpty(verifyCode) || verifyCode.length() != 4) {
                    showToastShortTime("请输入4位数的验证码");
                } else {
                    cacelOrderAfterPay();
                }
            }
        });
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText views in this AlertDialog bring up the
        // soft keyboard, which that flag would otherwise block.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(contentView);
        // The attributes object is changed in place, and no setAttributes call follows.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.97F;//0-1
        lp.dimAmount = 0.7F;//0-1
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //设置动画
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    public void getVerificationCode() {
        // Sends the user's stored phone with a fixed codeType of "12". The server message is
        // toasted whatever the result, and the code itself is never returned to the app.
        new MyRequest("http://www.app-service.example/appregister/getVerification",
                org.xutils.http.HttpMethod.POST, this).setNeedProgressDialog(true)
                .setProgressMsg("正在获取验证码..")
                .setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone", getUserPhone())
                .addStringParameter("codeType", "12")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        showToastShortTime(obj.getString("message"));
                    }
                });
    }

    public void cacelOrderAfterPay() {
        // Unlike the pre-payment call, no account id is sent here. The phone goes through
        // RSAUtils.createRSAContent as "numberOne", and the code typed in the dialog goes as
        // "numberTwo".
        new MyRequest("http://www.app-service.example/appHistoriographerOrders/userPayAfterCancelOrders", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setOtherErrorShowMsg("提交失败")
                .setProgressMsg("提交中..")
                .addStringParameter("orders_id", historyMuseumOrdersDetail.getOrders_id())
                .addStringParameter("content", selectEntity.getHint_content())
                .addStringParameter("hint_id", selectEntity.getHint_id())
                .addStringParameter("numberOne", RSAUtils.createRSAContent(getUserPhone()))
                .addStringParameter("numberTwo", verifyCode)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        // Runs before the result check, so it happens on both success and failure
                        // responses.
                        ScreenUtil.hintKbTwo(getMyActivity());
                        showToastShortTime(sre.getMessage());
                        if (sre.isResult()) {
                            HistoryMuseumOrderEntity result = JSON.parseObject(sre.getData(), HistoryMuseumOrderEntity.class);
                            Intent intent = new Intent();
                            intent.putExtra("data", result);
                            intent.putExtra("need_refresh", true);
                            intent.setAction("historymuseumorderentity_broadcast_intentfilter");
                            sendMyBroadCast(intent);
                            myFinish();
                        }
                    }
                });
    }

    @Override
    protected void executeMoreMethod() {
        // The cause list is fetched here, so it loads whenever the base class calls this hook.
        getData();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {

    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View childView, int position) {
        return false;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Multiple choice toggles only the clicked row. Single choice toggles the clicked row and
        // clears all others. For example, with four causes and index 3 clicked, rows 0–2 become
        // unselected and row 3 flips.
        if (isMultipleChoice) {
            list.get(position).setSelect(!list.get(position).isSelect());
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (i == position) {
                    list.get(position).setSelect(!list.get(position).isSelect());
                } else {
                    list.get(i).setSelect(false);
                }
            }
        }
        // The footer follows the last click, not the selection state. Clicking the last row shows
        // it even when that click deselects the row, and clicking any other row hides it while the
        // last row may stay selected.
        if (position == list.size() - 1) {
            footer.setVisibility(View.VISIBLE);
        } else {
            footer.setVisibility(View.GONE);
        }
        // notifyDataSetChangedWrapper is used because the RecyclerView holds the header/footer
        // wrapper, not the adapter itself.
        adapter.notifyDataSetChangedWrapper();
    }

    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
        // Returning true consumes the long press, so nothing else reacts to it.
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down is disabled in setAdapter, so this refresh is ended immediately if it is ever
        // triggered.
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // There is no paging, so load-more ends immediately and the layout never stays in a
        // loading state.
        mRefreshLayout.endLoadingMore();
        return true;
    }

    @Override
    protected void onDestroy() {
        // This is the same call the verification dialog's cancel listener makes, so leaving the
        // screen while the dialog is open goes through the same cleanup before super.onDestroy().
        MyDialog.cancelDilog();
        super.onDestroy();
    }
}
