/*
 * Lists address query results as single-line text rows and reports taps to an optional listener.
 * The listener is copied into each ViewHolder when it is created, and the holder passes the
 * clicked view and its position to onItemClick.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.QueryAddressEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class QueryAddressRecyclerListAdater extends RecyclerView.Adapter<QueryAddressRecyclerListAdater.ViewHolder> {
    private Context context;
    private List<QueryAddressEntity> list;

    /**
     * Read only in onCreateViewHolder, so it must be set before holders are created; existing
     * holders keep the value they received.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    /**
     * list is kept by reference and read on every bind and count, so changes to it show once the
     * adapter is notified.
     */
    public QueryAddressRecyclerListAdater(Context context, List<QueryAddressEntity> list) {
        this.context = context;
        this.list = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener taps are ignored; only the view and position are reported, not
            // the entity, so the listener looks the entry up itself.
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_query_address_list_recycler_content, parent, false);
        ViewHolder vh = new ViewHolder(v, myRecyclerViewItemClickL);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QueryAddressEntity entity = list.get(position);
        holder.title.setText(StrUtil.getEmptyStrByNoEnter(entity.getAddress()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
