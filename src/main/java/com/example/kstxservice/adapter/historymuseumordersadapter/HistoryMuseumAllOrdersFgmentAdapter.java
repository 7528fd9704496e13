/*
 * Binds a list of history-museum orders to RecyclerView rows and shows different status text and
 * action buttons depending on the order status and on whether the viewer is an ordinary user or
 * the other party. The constructor takes the list, and the setters register callbacks.
 * onCreateViewHolder inflates a row and gives the new holder the whole-row listener.
 * onBindViewHolder fills the text fields, picks a top label from the numeric range of the status,
 * and then uses a switch on the status enum to set the centre label, the main button, the contract
 * link and the re-entrust button. Clicks are passed back with the row's adapter position, so the
 * caller can fetch the order through getItem.
 */
package com.example.kstxservice.adapter.historymuseumordersadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.kstxservice.entity.ContractEntity;
import com.example.kstxservice.entity.HistoryMuseumOrderEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

/**
 * The row's whole-item listener is taken at creation time, but the three button listeners are read
 * from the adapter fields when a click happens.
 */
public class HistoryMuseumAllOrdersFgmentAdapter extends RecyclerView.Adapter<HistoryMuseumAllOrdersFgmentAdapter.ViewHolder> {

    /**
     * Only the reference passed to the constructor is stored, so a caller that changes its own
     * list changes what this adapter shows. Each bind and count reads this list directly.
     */
    private List<HistoryMuseumOrderEntity> list;
    // user: 1-- 普通用户， 其他--史官
    private int userType;

    private Context context;

    /**
     * Handed to each holder only when that holder is created, so it must be set before rows are
     * first laid out. Holders that already exist keep the listener they were given.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    /**
     * Receives clicks on click_btn, whose label depends on the status, for example pay, accept or
     * confirm.
     */
    private MyRecyclerViewItemClickL btnClickL;
    /**
     * Receives clicks on the contract text, which is visible for most states.
     */
    private MyRecyclerViewItemClickL contractClickL;
    /**
     * Receives clicks on entrust_btn, which is made visible only for an ordinary user after the
     * order is finished.
     */
    private MyRecyclerViewItemClickL againEntrustClickL;

    /**
     * userType is fixed for the adapter's lifetime and is tested against 1 in every role-dependent
     * branch of onBindViewHolder.
     */
    public HistoryMuseumAllOrdersFgmentAdapter(Context context, List<HistoryMuseumOrderEntity> list, int userType) {
        this.context = context;
        this.list = list;
        this.userType = userType;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setBtnClickL(MyRecyclerViewItemClickL btnClickL) {
        this.btnClickL = btnClickL;
    }

    public void setContractClickL(MyRecyclerViewItemClickL contractClickL) {
        this.contractClickL = contractClickL;
    }

    public void setAgainEntrustClickL(MyRecyclerViewItemClickL againEntrustClickL) {
        this.againEntrustClickL = againEntrustClickL;
    }



    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_museum_orders_list_item, parent, false);
        final ViewHolder holder = new ViewHolder(v, myRecyclerViewItemClickL);
        return holder;
    }

    /**
     * Looks up the order for a position reported by one of the click callbacks. A position outside
     * the list throws the usual List index exception.
     */
    public HistoryMuseumOrderEntity getItem(int p){
        return list.get(p);
    }
    /**
     * Holders are recycled, so each switch case below sets the visibility of all four status
     * views: centre label, main button, contract and re-entrust button. This keeps settings from
     * an earlier row from showing through.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        HistoryMuseumOrderEntity orderentity = list.get(position);
        holder.history_museum_name_tv.setText(StrUtil.getEmptyStrByNoEnter(orderentity.getHistory_name()));
        holder.history_museum_type_tv.setText("馆类型：" + StrUtil.getEmptyStrByNoEnter(orderentity.getHistory_type_name()));
        holder.panels_num_tv.setText("展板数量：" + StrUtil.getEmptyStrByNoEnter(orderentity.getPanels_number()));
        holder.money_tv.setText("￥ " + StrUtil.getEmptyStrByNoEnter(orderentity.getMoney()));

        // 顶部状态按状态值所在区间显示
        int status = StrUtil.getZeroInt(orderentity.getStatus());
        // The DEFAULT code is checked for equality before any range test. The later tests use <=,
        // so their order matters. A status equal to the WAITING_PAY_HAD_ACCEPT code falls into the
        // pending-payment branch. A status just above that code and no higher than the
        // HISTORIOGRAPHER_FINISH_WAITING_USER_SURE code falls into the in-progress branch.
        if (status == StrUtil.getZeroInt(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.DEFAULT))) {
            holder.top_status.setText("数据有误");
        } else if (status <= StrUtil.getZeroInt(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.WAITING_PAY_HAD_ACCEPT))) {
            holder.top_status.setText("待付款");
            holder.top_status.setTextColor(0xfff54343);
        } else if (status <= StrUtil.getZeroInt(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.HISTORIOGRAPHER_FINISH_WAITING_USER_SURE))) {
            holder.top_status.setText("进行中");
            holder.top_status.setTextColor(0xff000000);
        } else if (status <= StrUtil.getZeroInt(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.REFUSE_ACCEPT_HISTORIOGRAPHER))) {
            holder.top_status.setText("已结束");
            holder.top_status.setTextColor(0xff999999);
        }
        // The top label comes from numeric ranges, while this switch works on the exact enum value
        // parsed from the same status string.
        switch (HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getEnumByString(orderentity.getStatus())) {
            case DEFAULT:
                holder.center_status.setVisibility(View.VISIBLE);
                holder.click_btn.setVisibility(View.GONE);
                holder.center_status.setText("数据有误");
                holder.contract.setVisibility(View.GONE);
                holder.entrust_btn.setVisibility(View.GONE);
                break;
            // A historiographer is already attached. The ordinary user only sees a waiting label,
            // and the other side gets an accept button.
            case WAITING_ACCEPT_HAD_HISTORIOGRAPHER:
                if (userType == 1) {
                    holder.center_status.setVisibility(View.VISIBLE);
                    holder.click_btn.setVisibility(View.GONE);
                    holder.center_status.setText("等待接单");
                } else {
                    holder.center_status.setVisibility(View.GONE);
                    holder.click_btn.setVisibility(View.VISIBLE);
                    holder.click_btn.setText("接单");
                }
                holder.contract.setVisibility(View.GONE);
                holder.entrust_btn.setVisibility(View.GONE);
                break;
            // No historiographer is assigned yet. On the non-user side both the label and the
            // button are hidden, which leaves the middle of the row empty.
            case WAITING_ACCEPT_NO_HISTORIOGRAPHER:
                if (userType == 1) {
                    holder.center_status.setVisibility(View.VISIBLE);
                    holder.click_btn.setVisibility(View.GONE);
                    holder.center_status.setText("等待接单");
                } else {
                    holder.center_status.setVisibility(View.GONE);
                    holder.click_btn.setVisibility(View.GONE);
                }
                holder.contract.setVisibility(View.GONE);
                holder.entrust_btn.setVisibility(View.GONE);
                break;
            // From this state on, the contract view is shown. Its text is worked out by
            // ContractStausEnum from three inputs: the contract status, the viewer role and the
            // current order state.
            case WAITING_PAY_HAD_ACCEPT:
                if (userType == 1) {
                    holder.center_status.setVisibility(View.GONE);
                    holder.click_btn.setVisibility(View.VISIBLE);
                    holder.click_btn.setText("付款");
                } else {
                    holder.center_status.setVisibility(View.VISIBLE);
                    holder.click_btn.setVisibility(View.GONE);
                    holder.center_status.setText("等待付款");
                }
                holder.entrust_btn.setVisibility(View.GONE);
                holder.contract.setVisibility(View.VISIBLE);
                holder.contract.setText(ContractEntity.ContractStausEnum.getShowStausBtnText(ContractEntity.ContractStausEnum.getStatusEnum(orderentity.getContract_status()), userType, HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.WAITING_PAY_HAD_ACCEPT));
                break;
            // After payment, the roles swap compared with the previous state. The historiographer
            // gets the complete-order button, and the user waits.
            case HAD_PAY_ORDER_ING:
                if (userType == 1) {
                    holder.center_status.setVisibility(View.VISIBLE);
                    holder.click_btn.setVisibility(View.GONE);
                    holder.center_status.setText("等待史官完成");
                } else {
                    holder.center_status.setVisibility(View.GONE);
                    holder.click_btn.setVisibility(View.VISIBLE);
                    holder.click_btn.setText("完成订单");
                }
                holder.entrust_btn.setVisibility(View.GONE);
                holder.contract.setVisibility(View.VISIBLE);
                holder.contract.setText(ContractEntity.ContractStausEnum.getShowStausBtnText(ContractEntity.ContractStausEnum.getStatusEnum(orderentity.getContract_status()), userType, HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.HAD_PAY_ORDER_ING));
                break;
            // The historiographer has finished, so only the ordinary user gets the confirm button.
            case HISTORIOGRAPHER_FINISH_WAITING_USER_SURE:
                if (userType == 1) {
                    holder.center_status.setVisibility(View.GONE);
                    holder.click_btn.setVisibility(View.VISIBLE);
                    holder.click_btn.setText("确认完成");
                } else {
                    holder.center_status.setVisibility(View.VISIBLE);
                    holder.click_btn.setVisibility(View.GONE);
                    holder.center_status.setText("等待用户确认完成");
                }
                holder.entrust_btn.setVisibility(View.GONE);
                holder.contract.setVisibility(View.VISIBLE);
                holder.contract.setText(ContractEntity.ContractStausEnum.getShowStausBtnText(ContractEntity.ContractStausEnum.getStatusEnum(orderentity.getContract_status()), userType, HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.HISTORIOGRAPHER_FINISH_WAITING_USER_SURE));
                break;
            // Only the ordinary user gets a button here (to leave a review) and also the
            // re-entrust button. The other side sees a waiting-for-review label.
            case USER_FINISH_WAITING_COMMENTS:
                if (userType == 1) {
                    holder.center_status.setVisibility(View.GONE);
                    holder.click_btn.setVisibility(View.VISIBLE);
                    holder.click_btn.setText("评价");
                    holder.entrust_btn.setVisibility(View.VISIBLE);
                } else {
                    holder.center_status.setVisibility(View.VISIBLE);
                    holder.click_btn.setVisibility(View.GONE);
                    holder.center_status.setText("等待评价");
                    holder.entrust_btn.setVisibility(View.GONE);
                }
                holder.contract.setVisibility(View.VISIBLE);
                holder.contract.setText(ContractEntity.ContractStausEnum.getShowStausBtnText(ContractEntity.ContractStausEnum.getStatusEnum(orderentity.getContract_status()), userType, HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.USER_FINISH_WAITING_COMMENTS));
                break;
            // Same layout as the previous state, except that the user's button offers a follow-up
            // review and the other side sees an ended label.
            case USER_FINISH_HAD_COMMENTS:
                if (userType == 1) {
                    holder.center_status.setVisibility(View.GONE);
                    holder.click_btn.setVisibility(View.VISIBLE);
                    holder.click_btn.setText("追评");
                    holder.entrust_btn.setVisibility(View.VISIBLE);
                } else {
                    holder.center_status.setVisibility(View.VISIBLE);
                    holder.click_btn.setVisibility(View.GONE);
                    holder.center_status.setText("已结束");
                    holder.entrust_btn.setVisibility(View.GONE);
                }
                holder.contract.setVisibility(View.VISIBLE);
                holder.contract.setText(ContractEntity.ContractStausEnum.getShowStausBtnText(ContractEntity.ContractStausEnum.getStatusEnum(orderentity.getContract_status()), userType, HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.USER_FINISH_HAD_COMMENTS));
                break;
            // For every cancel and refuse state, the action button is hidden. Only the wording of
            // the centre label differs between roles.
            case CANCEL_ORDER_BEFORE_PAY:
                holder.center_status.setVisibility(View.VISIBLE);
                holder.click_btn.setVisibility(View.GONE);
                if (userType == 1) {
                    holder.center_status.setText("已取消");
                } else {
                    holder.center_status.setText("用户已取消");
                }
                holder.entrust_btn.setVisibility(View.GONE);
                holder.contract.setVisibility(View.VISIBLE);
                holder.contract.setText(ContractEntity.ContractStausEnum.getShowStausBtnText(ContractEntity.ContractStausEnum.getStatusEnum(orderentity.getContract_status()), userType, HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_BEFORE_PAY));
                break;
            // A cancellation after payment, where the refund is still under review.
            case CANCEL_ORDER_AFTER_PAY_APPLY_REFUND:
                holder.center_status.setVisibility(View.VISIBLE);
                holder.click_btn.setVisibility(View.GONE);
                if (userType == 1) {
                    holder.center_status.setText("已取消,审核中");
                } else {
                    holder.center_status.setText("用户已取消，审核中");
                }
                holder.entrust_btn.setVisibility(View.GONE);
                holder.contract.setVisibility(View.VISIBLE);
                holder.contract.setText(ContractEntity.ContractStausEnum.getShowStausBtnText(ContractEntity.ContractStausEnum.getStatusEnum(orderentity.getContract_status()), userType, HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_AFTER_PAY_APPLY_REFUND));
                break;
            // The only terminal state that hides the contract view.
            case REFUSE_ACCEPT_HISTORIOGRAPHER:
                holder.center_status.setVisibility(View.VISIBLE);
                holder.click_btn.setVisibility(View.GONE);
                if(userType == 1) {
                    holder.center_status.setText("史官已拒绝");
                }else{
                    holder.center_status.setText("已拒绝");
                }
                holder.entrust_btn.setVisibility(View.GONE);
                holder.contract.setVisibility(View.GONE);
            break;
            // Both role branches set the same text, so for this state the role makes no difference
            // to what is shown.
            case CANCEL_ORDER_HAD_REFUND:
                holder.center_status.setVisibility(View.VISIBLE);
                holder.click_btn.setVisibility(View.GONE);
                if(userType == 1) {
                    holder.center_status.setText("已取消，审核完成");
                }else{
                    holder.center_status.setText("已取消，审核完成");
                }
                holder.entrust_btn.setVisibility(View.GONE);
                holder.contract.setVisibility(View.VISIBLE);
                holder.contract.setText(ContractEntity.ContractStausEnum.getShowStausBtnText(ContractEntity.ContractStausEnum.getStatusEnum(orderentity.getContract_status()), userType, HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_HAD_REFUND));
                break;
            // A status with no matching case leaves all four views as the recycled holder last had
            // them.
            default:
                break;
        }

        // A new listener is attached on every bind. The position is read with getAdapterPosition
        // at click time rather than taken from the bind argument, so it reflects inserts or
        // removals made since binding. While a layout update is pending, it can be
        // RecyclerView.NO_POSITION.
        holder.click_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btnClickL is read when the click happens, so setting it after rows are bound
                // still takes effect. If it is null, the click is ignored.
                if (HistoryMuseumAllOrdersFgmentAdapter.this.btnClickL != null) {
                    HistoryMuseumAllOrdersFgmentAdapter.this.btnClickL.onItemClick(holder.click_btn, holder.getAdapterPosition());
                }
            }
        });
        // The contract view is a TextView but is clickable through this listener. The callback
        // receives the contract view itself and the current position.
        holder.contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contractClickL != null) {
                    contractClickL.onItemClick(holder.contract, holder.getAdapterPosition());
                }
            }
        });

        // The listener is attached even while entrust_btn is hidden. A gone view cannot be
        // clicked, so in practice only rows for finished orders in the user role can trigger it.
        holder.entrust_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (againEntrustClickL != null) {
                    againEntrustClickL.onItemClick(holder.entrust_btn, holder.getAdapterPosition());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's child views so that binding does not search the view tree again. It also
     * forwards taps on the whole row to the listener it was given at creation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView history_museum_name_tv, top_status, history_museum_type_tv, panels_num_tv, money_tv, center_status, contract;
        private Button click_btn, entrust_btn;
        /**
         * A per-holder copy of the adapter's item listener. Later calls to
         * setMyRecyclerViewItemClickL do not update it.
         */
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            // Each lookup depends on these ids existing in history_museum_orders_list_item. If an
            // id is missing, the field is null and binding fails with a NullPointerException on
            // the first setText or setVisibility call.
            history_museum_name_tv = itemView.findViewById(R.id.history_museum_name_tv);
            top_status = itemView.findViewById(R.id.top_status);
            history_museum_type_tv = itemView.findViewById(R.id.history_museum_type_tv);
            panels_num_tv = itemView.findViewById(R.id.panels_num_tv);
            money_tv = itemView.findViewById(R.id.money_tv);
            center_status = itemView.findViewById(R.id.center_status);
            contract = itemView.findViewById(R.id.contract);
            click_btn = itemView.findViewById(R.id.click_btn);
            entrust_btn = itemView.findViewById(R.id.entrust_btn);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            // Clicks on the buttons and on the contract view are handled by their own listeners
            // set during bind. This listener covers taps on the rest of the row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the tapped view and the holder's current adapter position. A holder created
            // before the listener was set passes nothing.
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, this.getAdapterPosition());
            }
        }
    }

}
