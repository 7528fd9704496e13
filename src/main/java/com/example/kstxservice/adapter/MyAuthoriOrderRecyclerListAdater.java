/*
 * Shows authorisation-order rows: order number, status, area, order type and term in years. Status
 * codes "1" and "2" and type code "2" are turned into Chinese labels with fixed colours. The
 * holder keeps the row-click listener given at creation and reports the tapped position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.AuthoriOrderListEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class MyAuthoriOrderRecyclerListAdater extends RecyclerView.Adapter<MyAuthoriOrderRecyclerListAdater.ViewHolder> {

    private List<AuthoriOrderListEntity> list;
    private Context context;
    /**
     * Passed to each holder when it is created, so set it before the list first lays out its rows.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public MyAuthoriOrderRecyclerListAdater(Context context, List<AuthoriOrderListEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_authori_order_list, parent, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AuthoriOrderListEntity entity = list.get(position);

        // The order number is shown after the "订单编号：" prefix and has gone through
        // StrUtil.getEmptyStrByNoEnter.
        holder.order_num.setText("订单编号：" + StrUtil.getEmptyStrByNoEnter(entity.getNumber()));

        // Only status "1" and "2" set text and colour; any other status clears the status text.
        if ("1".equals(entity.getStatus())) {
            holder.order_status.setText("预订中");
            // The colours are ARGB int literals with full alpha (0xFF in the top byte).
            holder.order_status.setTextColor(0xFF48A3F1);
        } else if ("2".equals(entity.getStatus())) {
            holder.order_status.setText("已完成");
            holder.order_status.setTextColor(0xFFF54343);
        } else {
            holder.order_status.setText("");
        }

        // The address value goes to StrUtil with "、" as the separator for the area text.
        holder.order_area.setText(StrUtil.getStrFromStrListWithFlag(entity.getAddress(), "、"));

        // Only type "2" shows 买断. Any other value, including null, shows 加盟.
        holder.order_type.setText("订单类型：" + ("2".equals(entity.getType()) ? "买断" : "加盟"));

        // Example: useful_time "3" displays as 买断年限：3年. The value goes through getZeroStr before
        // the prefix and "年" suffix are added.
        holder.order_year_limit.setText("买断年限：" + StrUtil.getZeroStr(entity.getUseful_time()) + "年");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView order_num;
        private TextView order_status;
        private TextView order_area;
        private TextView order_type;
        private TextView order_year_limit;

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            order_num = itemView.findViewById(R.id.order_num);
            order_status = itemView.findViewById(R.id.order_status);
            order_area = itemView.findViewById(R.id.order_area);
            order_type = itemView.findViewById(R.id.order_type);
            order_year_limit = itemView.findViewById(R.id.order_year_limit);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // The position is read when the click happens, not stored at bind time.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }

    }

}
