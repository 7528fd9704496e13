/*
 * Lists event projects by name and marks the selected ones with a check image. A row tap passes
 * the view, the adapter position and the entity at that position to a RecyclerViewItemClickL.
 * Selection state lives on each entity's isSelect() flag. Changing it is left to the caller, who
 * must then notify the adapter for the check to update.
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

import com.example.kstxservice.entity.TXSGEventsProjectEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.R;

import java.util.List;

public class TXSGEventsProjectListAdapter extends RecyclerView.Adapter<TXSGEventsProjectListAdapter.ViewHolder> {

    private Context context;
    private List<TXSGEventsProjectEntity> list;
    /**
     * Uses the three-argument callback type so the tapped entity can be handed over along with its
     * position. It is stored in each holder at creation time.
     */
    private RecyclerViewItemClickL myRecyclerViewItemClickL;

    public TXSGEventsProjectListAdapter(Context context, List<TXSGEventsProjectEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public TXSGEventsProjectListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_huseum_type_list, parent, false);
        // The callback is captured here, so replacing it later does not reach holders that already
        // exist.
        TXSGEventsProjectListAdapter.ViewHolder vh = new TXSGEventsProjectListAdapter.ViewHolder(v, myRecyclerViewItemClickL);
        return vh;
    }

    @Override
    public void onBindViewHolder(TXSGEventsProjectListAdapter.ViewHolder holder, int position) {

        TXSGEventsProjectEntity entity = list.get(position);
        // The project name is set directly, with no StrUtil wrapping.
        holder.title.setText(entity.getProject_name());
        // Both branches set visibility, so a recycled holder from a selected row loses its check.
        // GONE removes the check's space when the row is not selected.
        if (entity.isSelect()) {
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setImageResource(R.drawable.check_red_60_60);
        } else {
            holder.check.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Non-static inner class, so onClick can read the adapter's list to look up the tapped entity.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //图片
        private ImageView check;
        private RelativeLayout check_rl;
        //标题
        private TextView title;

        private RecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, RecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            check = (ImageView) itemView.findViewById(R.id.check);
            check_rl = (RelativeLayout) itemView.findViewById(R.id.check_rl);
            title = (TextView) itemView.findViewById(R.id.title);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            // The whole item view is the click target. The check image has no listener of its own.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // Passes getAdapterPosition() to list.get. If the holder is no longer bound, that
                // position is -1 and the click is ignored. The entity passed is null only when the list
                // itself is null.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                myRecyclerViewItemClickL.onItemClick(v, position, list == null ? null : list.get(position));
            }
        }
    }
}
