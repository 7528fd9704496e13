/*
 * Shows a list of title and message entries, one row each. Row taps report the position to an
 * optional listener, which each holder receives when it is created.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.PersonalListTitle;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;

import java.util.List;

public class Integral20191017RecyListAdapter extends RecyclerView.Adapter<Integral20191017RecyListAdapter.ViewHolder> {
    private List<PersonalListTitle> list;
    private Context context;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public Integral20191017RecyListAdapter(Context context, List<PersonalListTitle> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral_title_list_recylist_item, parent, false);
        // The listener is copied into the holder here, so setMyRecyclerViewItemClickL must be
        // called before rows are created for taps to be reported.
        ViewHolder vh = new ViewHolder(v, myRecyclerViewItemClickL);
        return vh;
    }

    /**
     * Click handlers get only a position, so they can use this to fetch the entry behind it.
     */
    public PersonalListTitle getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PersonalListTitle entity = list.get(position);
        holder.title.setText(entity.getTitle());
        holder.id_message.setText(entity.getMsg());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private TextView id_message;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            this.title = itemView.findViewById(R.id.title);
            this.id_message = itemView.findViewById(R.id.id_message);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // getPosition is read at tap time, so it is the row's current index, not the index
                // from when it was bound.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }

        }
    }
}
