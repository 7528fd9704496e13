/*
 * Lists event entries as text rows titled by event name, reusing the type-list row layout, and
 * shows a red check on each entry whose selection flag is set. The entities carry the selection
 * state, and the adapter only reflects it while binding. Each ViewHolder takes a copy of the click
 * listener when it is created, so the listener must be set before rows are built. A click reports
 * the view, the current adapter position and the entity at that position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.R;

import java.util.List;

public class SelectTXSGEventsListAdapter extends RecyclerView.Adapter<SelectTXSGEventsListAdapter.ViewHolder> {
    private Context context;
    private List<TXSGEventsDetailsEntity> list;
    public SelectTXSGEventsListAdapter(Context context, List<TXSGEventsDetailsEntity> list){
        this.context = context;
        this.list = list;
    }
    /**
     * Holders created before this is set keep a null listener and never report clicks.
     */
    private RecyclerViewItemClickL myRecyclerViewItemClickL;

    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is the same one used for history museum types, so it must keep the check,
        // check_rl and title ids that the ViewHolder looks up.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history_huseum_type_list, parent, false);
        return new ViewHolder(v,myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TXSGEventsDetailsEntity txsgEventsDetailsEntity = list.get(position);
        holder.title.setText(txsgEventsDetailsEntity.getTxsg_events_name());
        // The else branch hides the check, so a recycled row cannot show a stale mark. The
        // drawable is reassigned each time a selected row is bound.
        if(txsgEventsDetailsEntity.isSelect()){
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setImageResource(R.drawable.check_red_60_60);
        }else {
            holder.check.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView check;
        private RelativeLayout check_rl;
        private TextView title;
        private  RecyclerViewItemClickL myRecyclerViewItemClickL;
        public ViewHolder(View itemView, RecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            check = itemView.findViewById(R.id.check);
            check_rl = itemView.findViewById(R.id.check_rl);
            title = itemView.findViewById(R.id.title);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Clicks on an item whose adapter position is NO_POSITION, such as during removal, are
            // ignored instead of reading index -1.
            if(myRecyclerViewItemClickL != null && position != RecyclerView.NO_POSITION){
                myRecyclerViewItemClickL.onItemClick(v,position,list == null  ? null :list.get(position));
            }
        }
    }
}
