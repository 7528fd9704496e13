/*
 * Shows type entries as text rows and displays a red check mark on each entry whose own selection
 * flag is set. Selection state lives in the entities; the adapter only reads it while binding, so
 * callers change the flags and then refresh the adapter. The click listener is copied into each
 * ViewHolder at creation, so it must be set before rows exist. A click reports the view, its
 * current adapter position and the matching entity.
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

import com.example.kstxservice.entity.HistoryHuseumTypeEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.R;

import java.util.List;

public class SelectHistoryMuseumTypeListAdapter extends RecyclerView.Adapter<SelectHistoryMuseumTypeListAdapter.ViewHolder> {

    private Context context;
    private List<HistoryHuseumTypeEntity> list;
    public SelectHistoryMuseumTypeListAdapter(Context context, List<HistoryHuseumTypeEntity> list){
        this.context = context;
        this.list = list;
    }
    /**
     * Holders created before this is set keep a null listener and ignore clicks.
     */
    private RecyclerViewItemClickL myRecyclerViewItemClickL;

    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history_huseum_type_list, parent, false);
        return new ViewHolder(v,myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryHuseumTypeEntity historyHuseumTypeEntity = list.get(position);
        holder.title.setText(historyHuseumTypeEntity.getTitle());
        // The check is hidden in the else branch, so a recycled row that showed a check for an
        // earlier entry does not keep it. The image is reset on every bind of a selected row.
        if(historyHuseumTypeEntity.isSelect()){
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
            // Clicks that land while the item has no adapter position, such as during removal, are
            // dropped rather than indexing the list with NO_POSITION.
            if(myRecyclerViewItemClickL != null && position != RecyclerView.NO_POSITION){
                myRecyclerViewItemClickL.onItemClick(v,position,list == null  ? null :list.get(position));
            }
        }
    }
}
