/*
 * Lists AuthoriContacts as name-and-phone rows, with the first row's phone in black and the rest
 * in blue. Both texts pass through StrUtil.getEmptyStrByNoEnter. Row clicks report the view and
 * its position to the listener that was copied into the holder at creation.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.AuthoriContacts;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class AuthoriContactsAdater extends RecyclerView.Adapter<AuthoriContactsAdater.ViewHolder> {
    private Context context;
    private List<AuthoriContacts> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public AuthoriContactsAdater(Context context, List<AuthoriContacts> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_authori_contacts_content, parent, false);
        ViewHolder vh = new ViewHolder(v, myRecyclerViewItemClickL);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AuthoriContacts entity = list.get(position);
//        姓名
        holder.name.setText(StrUtil.getEmptyStrByNoEnter(entity.getLink_name()));
//        电话号码
        holder.phone.setText(StrUtil.getEmptyStrByNoEnter(entity.getLink_phone()));
        // Both branches set a colour because holders are recycled. Without the else, a holder that
        // once showed row 0 would keep black text at a later position. Position 0 gives
        // 0xFF000000, and any other position gives 0xFF48A3F1.
        if(position==0){
            holder.phone.setTextColor(0xFF000000);
        }else{
            holder.phone.setTextColor(0xFF48A3F1);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // 必须有的ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        private TextView name;
        private TextView phone;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            phone = (TextView) itemView.findViewById(R.id.phone);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // No contact object is passed, only the row view and its position.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }
}
