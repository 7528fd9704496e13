/*
 * Shows one history-museum order in detail and offers the actions the current side may take on it.
 * The order passed in the intent extra "data" supplies the order id. getData posts that id and the
 * "type" extra to the server and stores the parsed HistoryMuseumOrdersDetail. setData then fills
 * the text views, rebuilds the status timeline and, through setBtnStatus, picks the visible
 * buttons and the contract entry. Button listeners either open another screen with the order or
 * the detail, or hand the order id to HistoryMuseumOrderHelper; the listeners that read the detail
 * depend on a load having finished. A refresh broadcast reruns getData, while the cancel reason
 * and the museum record are fetched only when tapped and then kept for reuse.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.ContractEntity;
import com.example.kstxservice.entity.HistoryHuseumOrderCancelCasuseEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumOrderEntity;
import com.example.kstxservice.entity.HistoryMuseumOrdersDetail;
import com.example.kstxservice.entity.HistoryMuseumOrdersStatus;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.fragment.historymuseumorders.HistoryMuseumOrderHelper;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class HistoryMuseumOrderDetailActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private TextView current_status;
    private TextView user_name;
    private TextView user_phone;
    private TextView history_museum_name_tv;
    private TextView history_museum_type_tv;
    private TextView panels_num_tv;
    private TextView order_money_tv;
    private TextView time_tv;
    private TextView other_require_tv;
    private TextView contract;
    private LinearLayout order_plan_ll;
    private ConstraintLayout bottom_cl;
    private Button edit_order;
    private Button pay;
    private Button cancel_order;
    private Button user_notarize_finish;
    private Button historiographe_notarize_finish;
    private Button comments;
    private Button add_comments;
    private Button accept_order;
    private Button refuse_order;
    /**
     * Every action button the bottom bar can hold. setBtnVisiable shows only the buttons named in
     * its arguments and sets every other button in this list to GONE, so a button left out of this
     * list would never be toggled by it.
     */
    private List<Button> btnList;
    /**
     * Role from the intent extra "type", or 0 when it is absent; getData also sends it to the
     * server. Click handlers act only for 1 (edit, cancel, pay, confirm finish, comments) or 2
     * (accept, refuse, finish), so with any other value no button does anything. setData labels
     * the counterpart as the historiographer for 1 and as the user for every other value.
     */
    private int userType;
    /**
     * Order received as the parcelable "data" extra. Its orders_id keys every request, and it is
     * what the pay, evaluate and contract screens receive. The broadcast receiver swaps it for a
     * newer copy carrying the same id.
     */
    private HistoryMuseumOrderEntity historyMuseumOrderEntity;
    /**
     * Server view of the order, null until the first getData succeeds. setData, setBtnStatus, the
     * edit and cancel screens, the pay check and the museum-name click all read it.
     */
    private HistoryMuseumOrdersDetail historyMuseumOrdersDetail;
    /**
     * Cancel reason cached by getCancelCause once it holds a non-empty orders_id. Nothing in this
     * class clears it, so later taps reuse it, even after a refresh.
     */
    HistoryHuseumOrderCancelCasuseEntity historyHuseumOrderCancelCasuseEntity;
    /**
     * Museum record cached by getHistoryMuseumData once it holds a non-empty official_history_id,
     * and reused on later taps of the museum name.
     */
    HistoryMuseumEntity historyMuseumEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_order_detail);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        // Only the left button shows, and it closes the screen through myFinish. The right
        // callback stays empty because that button is made invisible.
        topBar.setTitleText("订单详情");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        current_status = (TextView) findViewById(R.id.current_status);
        user_name = (TextView) findViewById(R.id.user_name);
        user_phone = (TextView) findViewById(R.id.user_phone);
        history_museum_name_tv = (TextView) findViewById(R.id.history_museum_name_tv);
        history_museum_type_tv = (TextView) findViewById(R.id.history_museum_type_tv);
        panels_num_tv = (TextView) findViewById(R.id.panels_num_tv);
        order_money_tv = (TextView) findViewById(R.id.order_money_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        other_require_tv = (TextView) findViewById(R.id.other_require_tv);
        contract = (TextView) findViewById(R.id.contract);
        order_plan_ll = (LinearLayout) findViewById(R.id.order_plan_ll);
        bottom_cl = (ConstraintLayout) findViewById(R.id.bottom_cl);
        edit_order = (Button) findViewById(R.id.edit_order);
        pay = (Button) findViewById(R.id.pay);
        cancel_order = (Button) findViewById(R.id.cancel_order);
        user_notarize_finish = (Button) findViewById(R.id.user_notarize_finish);
        historiographe_notarize_finish = (Button) findViewById(R.id.historiographe_notarize_finish);
        comments = (Button) findViewById(R.id.comments);
        add_comments = (Button) findViewById(R.id.add_comments);
        accept_order = (Button) findViewById(R.id.accept_order);
        refuse_order = (Button) findViewById(R.id.refuse_order);
        // Insertion order here carries no meaning, because setBtnVisiable only tests whether each
        // button is in its argument list.
        btnList = new ArrayList<>();
        btnList.add(edit_order);
        btnList.add(pay);
        btnList.add(cancel_order);
        btnList.add(user_notarize_finish);
        btnList.add(historiographe_notarize_finish);
        btnList.add(comments);
        btnList.add(add_comments);
        btnList.add(accept_order);
        btnList.add(refuse_order);
    }

    @Override
    protected void initData() {
        resolveKeyBoard(0xfff54343);
        // A missing "type" extra gives 0 and a missing "data" extra gives a null order. With a
        // null order, getData stops at its guard and shows a toast instead of sending a request.
        userType = getMyIntent().getIntExtra("type", 0);
        historyMuseumOrderEntity = getMyIntent().getParcelableExtra("data");
        // Built here, so the listeners that call the helper need initData to have run before them;
        // onDestroy checks for null before using it.
        historyMuseumOrderHelper = new HistoryMuseumOrderHelper(getMyContext(), getMyActivity());
    }

    /**
     * Shared by the contract, accept, refuse, finish and confirm-finish actions, which pass it
     * either the role and order or only the order id, and released in onDestroy.
     */
    HistoryMuseumOrderHelper historyMuseumOrderHelper;

    @Override
    protected void addLisener() {
        contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contract screen gets the role together with the intent order, not the loaded
                // detail.
                historyMuseumOrderHelper.goContract(userType, historyMuseumOrderEntity);
            }
        });
        edit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor in edit mode with the loaded detail rather than the intent
                // entity, so the editor starts from the server's latest values.
                if (userType == 1) {
                    //编辑订单
                    Intent intent = new Intent(getMyContext(), CreateAndEditConstuctionHistoryMuseumActivity.class);
                    intent.putExtra("data", historyMuseumOrdersDetail);
                    intent.putExtra("isEdit", true);
                    myStartActivity(intent);
                }
            }
        });
        cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel screen also receives the loaded detail, as the editor does.
                if (userType == 1) {
                    //取消订单
                    Intent intent = new Intent(getMyContext(), CancelOrderActivity.class);
                    intent.putExtra("data", historyMuseumOrdersDetail);
                    myStartActivity(intent);
                }
            }
        });
        accept_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept, refuse and the historiographer's finish all pass only the order id to
                // the helper. Any refreshed state reaches this screen through the broadcast
                // handled in registerBroadCast.
                if (userType == 2) {
                    //接受订单
                    historyMuseumOrderHelper.goAccpetOrder(historyMuseumOrderEntity.getOrders_id());
                }
            }
        });
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment is gated on the contract status of the loaded detail. The four listed
                // states each show only a toast naming what is still missing, and every other
                // state opens the payment screen.
                if (userType == 1) {
                    //支付，需要先签订合同
                    switch (ContractEntity.ContractStausEnum.getStatusEnum(historyMuseumOrdersDetail.getContract_status())) {

                        case DEFAULT:
                            //先签订合同
                            showToastShortTime("请先签订合同");
                            break;
                        case FIRST_PARTY:
                            //乙方未签订，等待乙方签字
                            showToastShortTime("当前合同乙方未签字，请等待乙方签字");
                            break;
                        case SECOND_PARTY:
                            //先签订合同
                            showToastShortTime("当前合同您还未签字，请先签字");
                            break;
                        case FIRST_SECOND_PARTY:
                            //等待审核
                            showToastShortTime("当前合同双方已签字，请等待合同审核生效");
                            break;

                        // Example: if the contract status maps to none of DEFAULT, FIRST_PARTY,
                        // SECOND_PARTY or FIRST_SECOND_PARTY, control falls through to here and
                        // starts HistoryMuseumOrderPayActivity with the intent order.
                        default:
                            //可以支付
                            Intent intent = new Intent(getMyContext(), HistoryMuseumOrderPayActivity.class);
                            intent.putExtra("data", historyMuseumOrderEntity);
                            myStartActivity(intent);
                    }
                }
            }
        });
        historiographe_notarize_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userType == 2) {
                    //完成订单
                    historyMuseumOrderHelper.historiographerFinishOrder(historyMuseumOrderEntity.getOrders_id());
                }
            }
        });
        user_notarize_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer's confirmation goes through a verification dialog in the helper
                // instead of a direct request.
                if (userType == 1) {
                    //验证用户身份，确认完成订单
                    historyMuseumOrderHelper.showUserFinishOrderVerifyDialog(historyMuseumOrderEntity.getOrders_id());
                }
            }
        });
        refuse_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userType == 2) {
                    //拒绝订单
                    historyMuseumOrderHelper.historiographerRefuseOrder(historyMuseumOrderEntity.getOrders_id());
                }
            }
        });
        comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comments and add_comments buttons open the same evaluate screen with the
                // same extra. They differ only in which order status makes setBtnStatus show them.
                if (userType == 1) {
                    //打分，可以跳转提交打分界面
                    Intent intent = new Intent(getMyContext(), HistoryMuseumOrdersEvaluateActivity.class);
                    intent.putExtra("data", historyMuseumOrderEntity);
                    myStartActivity(intent);
                }
            }
        });
        add_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userType == 1) {
                    //追加评论，可以跳转提交打分界面
                    Intent intent = new Intent(getMyContext(), HistoryMuseumOrdersEvaluateActivity.class);
                    intent.putExtra("data", historyMuseumOrderEntity);
                    myStartActivity(intent);
                }
            }
        });
        history_museum_name_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //已支付且未取消、未被拒绝时可查看馆
                if (StrUtil.getZeroInt(historyMuseumOrdersDetail.getStatus()) >= StrUtil.getZeroInt(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.HAD_PAY_ORDER_ING))
                        && StrUtil.getZeroInt(historyMuseumOrdersDetail.getStatus()) != StrUtil.getZeroInt(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_BEFORE_PAY))
                        && StrUtil.getZeroInt(historyMuseumOrdersDetail.getStatus()) != StrUtil.getZeroInt(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.REFUSE_ACCEPT_HISTORIOGRAPHER))
                        ) {
                    getHistoryMuseumData();
                }
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        // Each time this hook runs, the order is reloaded from the server, and the whole page is
        // redrawn from the reply.
        getData();
    }

    /**
     * 根据返回的data，设置页面的各个控件所显示的值
     */
    private void setData() {
        // When the detail is null or has an empty id, nothing is updated and the previous values
        // stay on screen.
        if (historyMuseumOrdersDetail != null && !StrUtil.isEmpty(historyMuseumOrdersDetail.getOrders_id())) {
            //status
            current_status.setText(HistoryMuseumOrdersDetail.getStatusName(userType, historyMuseumOrdersDetail.getStatus()));

            //user name
            if (HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.WAITING_ACCEPT_NO_HISTORIOGRAPHER == HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getEnumByString(historyMuseumOrdersDetail.getStatus())) {
                user_name.setText("史官名称：等待指定史官");
                user_phone.setText("联系方式：等待指定史官");
            } else {
                // Role 1 sees the historiographer as the counterpart. Every other role sees the
                // same username field labelled as the user's name.
                if (userType == 1) {
                    user_name.setText("史官名称：" + StrUtil.getEmptyStr(historyMuseumOrdersDetail.getUsername()));
                } else {
                    user_name.setText("用户名称：" + StrUtil.getEmptyStr(historyMuseumOrdersDetail.getUsername()));
                }
                user_phone.setText("联系方式：" + StrUtil.getEmptyStr(historyMuseumOrdersDetail.getPhone()));
            }

            history_museum_name_tv.setText(StrUtil.getEmptyStrByNoEnter(historyMuseumOrdersDetail.getHistory_name()));
            // The name is styled as a blue enabled link only when it passes the same test as its
            // click listener. Otherwise it is grey and disabled, and a disabled view does not
            // deliver clicks, so getHistoryMuseumData is not reached.
            if (StrUtil.getZeroInt(historyMuseumOrdersDetail.getStatus()) >= StrUtil.getZeroInt(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.HAD_PAY_ORDER_ING))
                    && StrUtil.getZeroInt(historyMuseumOrdersDetail.getStatus()) != StrUtil.getZeroInt(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_BEFORE_PAY))
                    && StrUtil.getZeroInt(historyMuseumOrdersDetail.getStatus()) != StrUtil.getZeroInt(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.REFUSE_ACCEPT_HISTORIOGRAPHER))
            ) {
                history_museum_name_tv.setTextColor(0xff48a3f1);
                history_museum_name_tv.setEnabled(true);
            } else {
                history_museum_name_tv.setTextColor(0xff333333);
                history_museum_name_tv.setEnabled(false);
            }
            history_museum_type_tv.setText("馆类型：" + StrUtil.getEmptyStrByNoEnter(historyMuseumOrdersDetail.getHistory_type_name()));
            // The panel count and the day count go through getZeroInt, while the money value is
            // shown as the server's string plus the unit.
            panels_num_tv.setText("展板数量：" + StrUtil.getZeroInt(historyMuseumOrdersDetail.getPanels_number()) + "个");
            order_money_tv.setText("订单费用：" + StrUtil.getEmptyStrByNoEnter(historyMuseumOrdersDetail.getMoney()) + "元");
            time_tv.setText("时间期限：" + StrUtil.getZeroInt(historyMuseumOrdersDetail.getTime_limit()) + "天");
            other_require_tv.setText(StrUtil.getEmptyStr(historyMuseumOrdersDetail.getOther_requirements()));

            // The timeline and the buttons are rebuilt from the same detail on every successful
            // load.
            setOrderPlan();
            setBtnStatus();
        }
    }

    /**
     * 设置按钮是否显示以及显示的内容
     */
    private void setBtnStatus() {
        // Same guard as setData, so the buttons and the contract entry keep their last state when
        // there is no valid detail.
        if (historyMuseumOrdersDetail != null && !StrUtil.isEmpty(historyMuseumOrdersDetail.getOrders_id())) {
            // Each order status picks the buttons for each side and whether the contract entry
            // shows. When the entry shows, its text is derived from the contract status, the role
            // and the order status of that case.
            switch (HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getEnumByString(historyMuseumOrdersDetail.getStatus())) {
                case DEFAULT:
                    //隐藏全部按钮及底部视图
                    setBtnVisiable();
                    contract.setVisibility(View.GONE);
                    break;
                case WAITING_ACCEPT_HAD_HISTORIOGRAPHER:
                    //指定的等待史官接单
                    if (userType == 1) {
                        setBtnVisiable(edit_order, cancel_order);
                    } else {
                        setBtnVisiable(accept_order, refuse_order);
                    }
                    contract.setVisibility(View.GONE);
                    break;
                case WAITING_ACCEPT_NO_HISTORIOGRAPHER:
                    //待接单（抢单）
                    if (userType == 1) {
                        setBtnVisiable(edit_order, cancel_order);
                    } else {
                        setBtnVisiable();
                    }
                    contract.setVisibility(View.GONE);
                    break;
                case WAITING_PAY_HAD_ACCEPT:
                    //等待支付，已接单
                    if (userType == 1) {
                        setBtnVisiable(cancel_order, pay);
                    } else {
                        setBtnVisiable();
                    }
                    contract.setVisibility(View.VISIBLE);
                    contract.setText(ContractEntity.ContractStausEnum.getShowStausBtnText(ContractEntity.ContractStausEnum.getStatusEnum(historyMuseumOrdersDetail.getContract_status()), userType, HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.WAITING_PAY_HAD_ACCEPT));
                    break;
                case HAD_PAY_ORDER_ING:
                    //已支付，进行中
                    if (userType == 1) {
                        setBtnVisiable(cancel_order);
                    } else {
                        setBtnVisiable(historiographe_notarize_finish);
                    }
                    contract.setVisibility(View.VISIBLE);
                    contract.setText(ContractEntity.ContractStausEnum.getShowStausBtnText(ContractEntity.ContractStausEnum.getStatusEnum(historyMuseumOrdersDetail.getContract_status()), userType, HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.HAD_PAY_ORDER_ING));
                    break;
                case HISTORIOGRAPHER_FINISH_WAITING_USER_SURE:
                    //史官完成，等待用户确认
                    if (userType == 1) {
                        setBtnVisiable(user_notarize_finish, cancel_order);
                    } else {
                        setBtnVisiable();
                    }
                    contract.setVisibility(View.VISIBLE);
                    contract.setText(ContractEntity.ContractStausEnum.getShowStausBtnText(ContractEntity.ContractStausEnum.getStatusEnum(historyMuseumOrdersDetail.getContract_status()), userType, HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.HISTORIOGRAPHER_FINISH_WAITING_USER_SURE));
                    break;
                case USER_FINISH_WAITING_COMMENTS:
                    // Before an evaluation exists, role 1 sees comments; once one exists (the next
                    // case), it sees add_comments instead.
                    if (userType == 1) {
                        setBtnVisiable(comments);
                    } else {
                        setBtnVisiable();
                    }
                    contract.setVisibility(View.VISIBLE);
                    contract.setText(ContractEntity.ContractStausEnum.getShowStausBtnText(ContractEntity.ContractStausEnum.getStatusEnum(historyMuseumOrdersDetail.getContract_status()), userType, HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.USER_FINISH_WAITING_COMMENTS));
                    break;
                case USER_FINISH_HAD_COMMENTS:
                    if (userType == 1) {
                        setBtnVisiable(add_comments);
                    } else {
                        setBtnVisiable();
                    }
                    contract.setVisibility(View.VISIBLE);
                    contract.setText(ContractEntity.ContractStausEnum.getShowStausBtnText(ContractEntity.ContractStausEnum.getStatusEnum(historyMuseumOrdersDetail.getContract_status()), userType, HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.USER_FINISH_HAD_COMMENTS));
                    break;
                // Both branches make the same call, so both sides lose the bottom bar in this
                // state. The contract entry stays visible so the signed contract can still be
                // opened.
                case CANCEL_ORDER_BEFORE_PAY:
                    if (userType == 1) {
                        setBtnVisiable();
                    } else {
                        setBtnVisiable();
                    }
                    contract.setVisibility(View.VISIBLE);
                    contract.setText(ContractEntity.ContractStausEnum.getShowStausBtnText(ContractEntity.ContractStausEnum.getStatusEnum(historyMuseumOrdersDetail.getContract_status()), userType, HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_BEFORE_PAY));
                    break;
                case CANCEL_ORDER_AFTER_PAY_APPLY_REFUND:
                    if (userType == 1) {
                        setBtnVisiable();
                    } else {
                        setBtnVisiable();
                    }
                    contract.setVisibility(View.VISIBLE);
                    contract.setText(ContractEntity.ContractStausEnum.getShowStausBtnText(ContractEntity.ContractStausEnum.getStatusEnum(historyMuseumOrdersDetail.getContract_status()), userType, HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_AFTER_PAY_APPLY_REFUND));
                    break;
                // A refusal hides both the buttons and the contract entry.
                case REFUSE_ACCEPT_HISTORIOGRAPHER:
                    if (userType == 1) {
                        setBtnVisiable();
                    } else {
                        setBtnVisiable();
                    }
                    contract.setVisibility(View.GONE);
                    break;
                case CANCEL_ORDER_HAD_REFUND:
                    if (userType == 1) {
                        setBtnVisiable();
                    } else {
                        setBtnVisiable();
                    }
                    contract.setVisibility(View.VISIBLE);
                    contract.setText(ContractEntity.ContractStausEnum.getShowStausBtnText(ContractEntity.ContractStausEnum.getStatusEnum(historyMuseumOrdersDetail.getContract_status()), userType, HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_HAD_REFUND));
                    break;
                // Statuses outside the listed cases leave the buttons and the contract entry as
                // they were.
                default:
                    break;
            }
        }
    }

    /**
     * 需要显示的按钮，不传递代表全部隐藏
     *
     * @param btn 需要显示的按钮
     */
    private void setBtnVisiable(Button... btn) {
        // With no arguments only the container bottom_cl is hidden. The buttons inside keep their
        // previous visibility, which has no visible effect while the container is GONE.
        if (btn == null || btn.length <= 0) {
            //隐藏全部按钮且隐藏底部视图
            bottom_cl.setVisibility(View.GONE);
        } else {
            //显示底部按钮
            bottom_cl.setVisibility(View.VISIBLE);
            // Example: setBtnVisiable(cancel_order, pay) shows the bar, makes those two buttons
            // visible and sets the other seven in btnList to GONE.
            List<Button> btnArr = new ArrayList<>();
            for (Button b : btn) {
                btnArr.add(b);
            }
            for (Button button : btnList) {
                if (btnArr.contains(button)) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 设置订单的状态轨迹
     */
    private void setOrderPlan() {
        // Cleared first so that a reload replaces the timeline instead of appending a second copy
        // under the first.
        order_plan_ll.removeAllViews();
        List<HistoryMuseumOrdersStatus> statusList = historyMuseumOrdersDetail.getOrderPlan();
        if (statusList != null && statusList.size() > 0) {
            for (int i = 0; i < statusList.size(); i++) {
                HistoryMuseumOrdersStatus status = statusList.get(i);
                // One row is inflated per entry, and rows are added to order_plan_ll in list
                // order, so the entry at index 0 ends up on top.
                View view = View.inflate(getMyContext(), R.layout.history_museum_detail_status_item, null);
                TextView status_name = (TextView) view.findViewById(R.id.status_name);
                TextView time_yy_mm_dd = (TextView) view.findViewById(R.id.time_yy_mm_dd);
                TextView time_hh_ss = (TextView) view.findViewById(R.id.time_hh_ss);
                TextView cancel_cause_detail = (TextView) view.findViewById(R.id.cancel_cause_detail);
                View circle = view.findViewById(R.id.circle);
                View line = view.findViewById(R.id.line);

                status_name.setText(HistoryMuseumOrdersDetail.getStatusName(userType, status.getStatus()));
                int statusInt = StrUtil.getZeroInt(status.getStatus());
                // The cancel-reason link shows only on rows whose status is one of the three
                // cancel states; every other row hides it.
                if (statusInt == HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getIntStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_AFTER_PAY_APPLY_REFUND)
                        || statusInt == HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getIntStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_BEFORE_PAY)
                        || statusInt == HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getIntStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_HAD_REFUND)) {
                    cancel_cause_detail.setVisibility(View.VISIBLE);
                } else {
                    cancel_cause_detail.setVisibility(View.GONE);
                }
                // Every row gets this listener, but getCancelCause loads one reason per order, so
                // all visible links show the same text.
                cancel_cause_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCancelCause();
                    }
                });

                // An empty time shows a placeholder and hides the time-of-day view.
                if (StrUtil.isEmpty(status.getStatus_time())) {
                    time_yy_mm_dd.setText("未设置");
                    time_hh_ss.setVisibility(View.GONE);
                } else {
                    // Precondition: a non-empty time must be at least eleven characters long, or
                    // substring throws. Example: a value shaped like yyyy-MM-dd HH:mm:ss yields
                    // the first ten characters for the date view and everything from index 11
                    // onward for the time view, so the separator at index 10 is dropped.
                    time_yy_mm_dd.setText(status.getStatus_time().substring(0, 10));
                    time_hh_ss.setText(status.getStatus_time().substring(11, status.getStatus_time().length()));
                    time_hh_ss.setVisibility(View.VISIBLE);
                }

                // Example with three entries: row 0 has a red circle, larger black text and a
                // connector line; row 1 is grey with a line; row 2 is grey and has no line,
                // because it is the last row. A single entry is red and has no line.
                if (i == 0) {
                    //第一个
                    circle.setBackgroundResource(R.drawable.circle_red_8);
                    if (statusList.size() == 1) {
                        line.setVisibility(View.GONE);
                    } else {
                        line.setVisibility(View.VISIBLE);
                    }
                    status_name.setTextColor(0xff000000);
                    status_name.setTextSize(15);
                } else {
                    //其余
                    circle.setBackgroundResource(R.drawable.circle_cccccc_8);
                    if (i == (statusList.size() - 1)) {
                        line.setVisibility(View.GONE);
                    } else {
                        line.setVisibility(View.VISIBLE);
                    }
                    status_name.setTextColor(0xff999999);
                    status_name.setTextSize(14);
                }

                order_plan_ll.addView(view);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is released along with the screen. The null check covers a destroy that
        // happens before initData has created it.
        if (historyMuseumOrderHelper != null) {
            historyMuseumOrderHelper.onDestory();
        }
    }

    @Override
    protected void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        // The same action string is checked again in the receiver, so the two must match exactly.
        intentFilter.addAction("historymuseumorderentity_broadcast_intentfilter");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // The refresh broadcast reloads the whole order, so status changes made in other
                // screens (edit, cancel, pay, evaluate) show up here; the order it carries replaces
                // the one handed on to the contract.
                if (intent.getAction().equals("historymuseumorderentity_broadcast_intentfilter")) {
                    HistoryMuseumOrderEntity orderEntity = intent.getParcelableExtra("data");
                    // The broadcast order replaces the current one only when both carry the same
                    // non-empty id. A broadcast for another order still triggers the reload below.
                    if (orderEntity != null && historyMuseumOrderEntity != null && !StrUtil.isEmpty(historyMuseumOrderEntity.getOrders_id())
                            && historyMuseumOrderEntity.getOrders_id().equals(orderEntity.getOrders_id()))
                        historyMuseumOrderEntity = orderEntity;
                    getData();
                }
            }
        }, intentFilter);
    }

    /**
     * 获取页面数据
     */
    private void getData() {
        // Without an order id, no request is sent; a toast is shown and the page keeps whatever it
        // had.
        if (historyMuseumOrderEntity == null || StrUtil.isEmpty(historyMuseumOrderEntity.getOrders_id())) {
            showToastShortTime("订单有误");
            return;
        }
        //进行网络请求获取数据
        MyRequest myRequest = new MyRequest("https://www.service.example/appHistoriographerOrders/selectHistoriographerOrdersMessage", HttpMethod.POST, getMyActivity());
        // A progress dialog stays up while the request runs. The server receives the order id and
        // the role, and its reply may depend on that role.
        myRequest.setNeedProgressDialog(true)
                .setProgressMsg("获取订单信息中．．")
                .setOtherErrorShowMsg("订单信息获取失败")
                .addStringParameter("orders_id", historyMuseumOrderEntity.getOrders_id())
                .addStringParameter("type", String.valueOf(userType))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSONObject.parseObject(arg0);
                        // A false "result" shows a toast and keeps the old detail. A true "result"
                        // replaces the detail, and if the parsed data lacks an id, setData leaves
                        // the screen unchanged.
                        if (obj.getBooleanValue("result")) {
                            historyMuseumOrdersDetail = JSON.parseObject(obj.getString("data"), HistoryMuseumOrdersDetail.class);
                            setData();
                        } else {
                            showToastShortTime("数据有误");
                        }
                    }

                    // onError and onFinished only pass through to InternetCallBack and add nothing
                    // on this screen.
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

    private void getCancelCause() {
        if (historyMuseumOrderEntity == null || StrUtil.isEmpty(historyMuseumOrderEntity.getOrders_id())) {
            showToastShortTime("订单有误");
            return;
        }
        // A cached reason for this screen is shown immediately without a new request.
        if (historyHuseumOrderCancelCasuseEntity != null && !StrUtil.isEmpty(historyHuseumOrderCancelCasuseEntity.getOrders_id())) {
            showCancelCauseDialog();
        } else {
            MyRequest myRequest = new MyRequest("https://www.service.example/appHistoriographerOrders/selectOrdersCancel", HttpMethod.POST, getMyActivity());
            myRequest.setNeedProgressDialog(true)
                    .setProgressMsg("获取数据中．．")
                    .setOtherErrorShowMsg("获取失败..")
                    .addStringParameter("orders_id", historyMuseumOrderEntity.getOrders_id())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            JSONObject obj = JSONObject.parseObject(arg0);
                            // Only a true result whose data parses into an entity with a non-empty
                            // orders_id caches it and opens the dialog. Any other reply falls
                            // through to the toast, and the cache stays empty, so the next tap
                            // asks again.
                            if (obj.getBooleanValue("result")) {
                                historyHuseumOrderCancelCasuseEntity = JSON.parseObject(obj.getString("data"), HistoryHuseumOrderCancelCasuseEntity.class);
                                if (historyHuseumOrderCancelCasuseEntity != null && !StrUtil.isEmpty(historyHuseumOrderCancelCasuseEntity.getOrders_id())) {
                                    showCancelCauseDialog();
                                    return;
                                }
                            }
                            showToastShortTime("数据有误");
                        }
                    });
        }
    }

    /**
     * Reads the cached reason directly. Both callers set and check that cache before calling it.
     */
    public void showCancelCauseDialog() {
        ConnectSetDialog.showMsgDialog(getMyActivity(), "取消原因", historyHuseumOrderCancelCasuseEntity.getContent(), "知道了", null, null, null);
    }

    /**
     * 获取馆信息
     */
    private void getHistoryMuseumData() {
        // The museum id comes from the intent order, not the loaded detail. If the intent order
        // has none, a toast is shown instead.
        if (historyMuseumOrderEntity != null && !StrUtil.isEmpty(historyMuseumOrderEntity.getOfficial_history_id())) {
            if (historyMuseumEntity == null || StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
                //重新获取
                MyRequest myRequest = new MyRequest("https://www.service.example/appUserOfficialHistory/selectHistoryByIDMessage", HttpMethod.POST, getMyActivity());
                myRequest.setNeedProgressDialog(true)
                        .setProgressMsg("获取馆信息中．．")
                        .setOtherErrorShowMsg("馆信息获取失败")
                        .addStringParameter("official_history_id", historyMuseumOrderEntity.getOfficial_history_id())
                        .execute(new InternetCallBack<String>() {
                            @Override
                            public void onSuccess(String arg0) {
                                JSONObject obj = JSONObject.parseObject(arg0);
                                // A true result whose data lacks an id is cached, and nothing else
                                // happens. Because the cache check needs a non-empty id, the next
                                // tap requests again.
                                if (obj.getBooleanValue("result")) {
                                    historyMuseumEntity = JSON.parseObject(obj.getString("data"), HistoryMuseumEntity.class);
                                    if (historyMuseumEntity != null && !StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
                                        goToHistoryMuseum();
                                    }
                                } else {
                                    showToastShortTime("数据有误");
                                }
                            }

                            @Override
                            public void onError(Throwable arg0, boolean arg1) {
                                super.onError(arg0, arg1);
                            }

                            @Override
                            public void onFinished() {
                                super.onFinished();
                            }
                        });
            } else {
                //使用原来
                goToHistoryMuseum();
            }
        } else {
            showToastShortTime("订单有误");
        }
    }

    /**
     * The catalogue screen receives the museum name as its title, the museum id, the whole record
     * and a public flag set to true.
     */
    public void goToHistoryMuseum() {
        if (historyMuseumEntity != null) {
            Intent intent = new Intent(getMyActivity(), PublicPanelsCatalogueActivity.class);
            intent.putExtra("title", historyMuseumEntity.getOfficial_history_name());
            intent.putExtra("id", historyMuseumEntity.getOfficial_history_id());
            intent.putExtra("data", historyMuseumEntity);
            intent.putExtra("ispublic", true);
            myStartActivity(intent);
        }
    }

}
