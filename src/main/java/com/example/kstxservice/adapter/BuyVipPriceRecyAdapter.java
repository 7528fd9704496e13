/*
 * Shows VIP purchase options as fixed-width cards in a RecyclerView, each with a duration label, a
 * current price, a struck-through original price and a border picked by the entity's selected
 * flag. The adapter never changes selection itself; the border shows whatever isSelect reports at
 * bind time. Holders copy the click listener in onCreateViewHolder, so setMyRecyclerViewItemClickL
 * should come before the first layout. A click passes the view, the adapter position and the
 * matching VIPPriceEntity to that listener.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.VIPPriceEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class BuyVipPriceRecyAdapter extends RecyclerView.Adapter<BuyVipPriceRecyAdapter.ViewHolder>{
    private RecyclerViewItemClickL myRecyclerViewItemClickL;
    private Context context;
    private List<VIPPriceEntity> list;

    public BuyVipPriceRecyAdapter(Context context, List<VIPPriceEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy_vip_price_recycler_list, parent, false);
        return new BuyVipPriceRecyAdapter.ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(BuyVipPriceRecyAdapter.ViewHolder holder, final int position) {
        VIPPriceEntity entity = list.get(position);
        // Trial entries show use_time directly as days. Other entries divide it by 31 with integer
        // division, so 93 gives "3个月" and 45 gives "1个月".
        if (entity.isTryOut()){
            holder.time.setText("试用"+StrUtil.getZeroInt(entity.getUse_time())+"天");
        }else {
            holder.time.setText(StrUtil.getZeroInt(entity.getUse_time())/31+"个月");
        }
        holder.price.setText(StrUtil.getZeroStr(entity.getMoney())+"元");
        holder.original_price.setText("￥"+entity.getOriginal_price());
        holder.original_price.getPaint().setAntiAlias(true);//抗锯齿
        // setFlags replaces every paint flag, so anti-aliasing is listed again next to the
        // strike-through; setting only STRIKE_THRU_TEXT_FLAG would drop the anti-aliasing turned
        // on in the line above.
        holder.original_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线并加清晰
        // The background is set on every bind because holders are recycled, so the border always
        // matches this entity.
        holder.content.setBackgroundResource(entity.isSelect()?R.drawable.shape4_borderf54343_solidfdf0f0_n:R.drawable.shape4_border999999_solidffffff_n);
        // Three cards share the screen width minus four 14dp gaps. With screenWidth 1080 and
        // dp2px(14) returning 42, the width is (1080 - 168) / 3 = 304 px, and integer division
        // drops any remainder.
        int itemWight = (MyApplication.screenWidth- ScreenUtil.dp2px(14,context)*4)/3;
        ViewGroup.LayoutParams para=holder.content.getLayoutParams();
        para.width=itemWight;
        holder.content.setLayoutParams(para);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView time;
        private TextView original_price;
        private TextView price;
        private RelativeLayout content;
        private View main;

        private RecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, RecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time);
            price = (TextView) itemView.findViewById(R.id.price);
            original_price = (TextView) itemView.findViewById(R.id.original_price);
            content = (RelativeLayout) itemView.findViewById(R.id.content);
            main = (View) itemView.findViewById(R.id.main);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition takes pending data changes into account, so the entity fetched
            // below matches the current data set rather than the last layout.
            int position = getAdapterPosition();
            if (myRecyclerViewItemClickL != null && position != RecyclerView.NO_POSITION) {
                // The list==null guard is decorative, because getItemCount would already have
                // failed on a null list. A click during a removal, with no position, is ignored.
                myRecyclerViewItemClickL.onItemClick(v, position, list==null?null:list.get(position));
            }
        }
    }
}
