/*
 * Shows storage-space price options as rows of price and size, and highlights the row whose
 * position equals selectPosition. The caller owns the selection: setSelectPosition only stores the
 * index, and the caller must refresh the adapter for the borders to change. Each ViewHolder writes
 * its measured height into the shared itemHeight field before drawing, and getItemHeight exposes
 * that value. Clicks go to a listener that is copied into each holder at creation and receives
 * only the view and the position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.example.kstxservice.entity.SpacePriceEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class SpaceChargeRecyListAdater extends RecyclerView.Adapter<SpaceChargeRecyListAdater.ViewHolder> {
    /**
     * -1 matches no position, so no row is highlighted until the caller picks one.
     */
    private int selectPosition = -1;
    private Context context;
    private List<SpacePriceEntity> list;

    public SpaceChargeRecyListAdater(Context context, List<SpacePriceEntity> list) {
        this.context = context;
        this.list = list;
    }

    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Every holder's pre-draw listener overwrites this value, so it holds the height of whichever
     * row drew last. It is 0 until any row has drawn.
     */
    private int itemHeight;

    public int getItemHeight() {
        return itemHeight;
    }
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    /**
     * No notify call is made here, so rows that are already bound keep their old border until the
     * caller refreshes them.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_space_charge_list, parent, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SpacePriceEntity spacePriceEntity = list.get(position);
        // The price text is the money value passed through the zero-string helper, with a yuan
        // suffix and a trailing space.
        holder.moeny.setText(StrUtil.getZeroStr(spacePriceEntity.getMoney()) + "元 ");
        holder.size.setText(StrUtil.getFianlSizeFromMB0(spacePriceEntity.getSpace()));
        // Setting a background in both branches keeps a recycled row from carrying over the
        // highlight of an earlier position.
        if (selectPosition == position) {
            holder.background.setBackgroundResource(R.drawable.shape4_border_f54343_solid_fdf0f0_bt_n);
        } else {
            holder.background.setBackgroundResource(R.drawable.shape4_border_999999_bt_n);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView moeny;
        private TextView size;
        private ConstraintLayout background;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(final View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            moeny = itemView.findViewById(R.id.moeny);
            size = itemView.findViewById(R.id.size);
            background = itemView.findViewById(R.id.background);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
            // The listener is never removed, so it runs on every draw pass of this row, not only
            // the first one.
            itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // 记录 item 的测量高度
                    itemHeight = itemView.getMeasuredHeight();
                    // Returning true lets the frame draw; returning false would cancel the drawing
                    // pass.
                    return true;
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // The listener receives the holder's getPosition value and no entity, so it looks
                // up the data itself.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }
}
