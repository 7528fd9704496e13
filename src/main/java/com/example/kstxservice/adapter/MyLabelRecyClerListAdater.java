/*
 * Binds a list of label entries into a RecyclerView, one inflated item per entry. An entry flagged
 * as the add target shows the add icon with empty text, and any other entry shows its content text
 * with the icon hidden. A click anywhere on a row is forwarded with the row's position to the
 * listener that each ViewHolder receives when it is created.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

/**
 * 标签
 */
public class MyLabelRecyClerListAdater extends RecyclerView.Adapter<MyLabelRecyClerListAdater.ViewHolder> {
    private Context context;
    private List<LabelEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public MyLabelRecyClerListAdater(Context context, List<LabelEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only holders created after this call get the listener, because onCreateViewHolder copies the
     * current value into each new holder, so set it before the list is first laid out.
     */
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_recycler_list, parent, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LabelEntity entity = list.get(position);
        // Both branches set both the icon and the text, since a recycled holder may still carry
        // the icon or text of the entry it showed before.
        if (entity.isAddTarget()) {
            holder.add.setVisibility(View.VISIBLE);
            holder.content.setText("");
        } else {
            holder.content.setText(StrUtil.getEmptyStrByNoEnter(entity.getContent()));
            holder.add.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView add;
        private TextView content;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            add = (ImageView) itemView.findViewById(R.id.add);
            content = (TextView) itemView.findViewById(R.id.content);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // The position is read when the click happens, not when the holder was bound.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }
}
