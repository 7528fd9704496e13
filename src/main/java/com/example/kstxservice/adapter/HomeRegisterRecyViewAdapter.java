/*
 * Shows a list of strings, each in a small text box sized from the screen height. A tap reports
 * the tapped row's position and string to an optional listener.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;

import java.util.List;

public class HomeRegisterRecyViewAdapter extends RecyclerView.Adapter<HomeRegisterRecyViewAdapter.ViewHolder> {
    private List<String> list;
    private Context context;
    private RecyclerViewItemClickL myRecyclerViewItemClickL;

    public HomeRegisterRecyViewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_register_num_recycler_list, parent, false);
        ViewHolder vh = new ViewHolder(v, myRecyclerViewItemClickL);
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String entity = list.get(position);
        // The box is 3.3% of the screen height tall and 14/21 of that wide. For a 1920px screen,
        // ld is 63.36, so the box is 63 tall and (int)(63.36·14/21) = 42 wide.
        double ld = MyApplication.screenHeight * 0.033;
        RelativeLayout.LayoutParams paraBlank = (RelativeLayout.LayoutParams) holder.msg.getLayoutParams();
        paraBlank.width=(int)(ld*14/21);
        paraBlank.height=(int)ld;
        holder.msg.setLayoutParams(paraBlank);
        holder.msg.setText(entity);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView msg;
        private RecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, RecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            this.msg = itemView.findViewById(R.id.msg);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // The position comes from getPosition at tap time. If the list field is null, null
                // is passed as the item instead of reading from the list.
                myRecyclerViewItemClickL.onItemClick(v, getPosition(), list == null ? null : list.get(getPosition()));
            }

        }
    }
}
