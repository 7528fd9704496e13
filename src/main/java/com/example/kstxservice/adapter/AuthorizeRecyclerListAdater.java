/*
 * Shows DiscoverEntity items as an image from a local resource id and a message, with a separate
 * query_phone action on each row. The row listener is copied into each ViewHolder when the holder
 * is created. queryPhoneClickL is read from the adapter when query_phone is tapped, so it takes
 * effect even if it is set after rows exist.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.DiscoverEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class AuthorizeRecyclerListAdater extends RecyclerView.Adapter<AuthorizeRecyclerListAdater.ViewHolder> {
    private Context context;
    private List<DiscoverEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Invoked with the query_phone view and the holder's adapter position.
     */
    private MyRecyclerViewItemClickL queryPhoneClickL;

    public AuthorizeRecyclerListAdater(Context context, List<DiscoverEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public MyRecyclerViewItemClickL getQueryPhoneClickL() {
        return queryPhoneClickL;
    }

    public void setQueryPhoneClickL(MyRecyclerViewItemClickL queryPhoneClickL) {
        this.queryPhoneClickL = queryPhoneClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_authorize_list_recycler_content, parent, false);
        ViewHolder vh = new ViewHolder(v, myRecyclerViewItemClickL);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DiscoverEntity entity = list.get(position);
        // getDefaultImg supplies the value that Glide loads into the image, handled as a resource
        // id.
        GlideUtil.setResourceWithGlide(holder.img,context,entity.getDefaultImg());
        holder.msg.setText(StrUtil.getEmptyStr(entity.getMsg()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // 必须有的ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        private ImageView img;
        private TextView msg;
        private TextView query_phone;
        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            msg = (TextView) itemView.findViewById(R.id.msg);
            query_phone = (TextView) itemView.findViewById(R.id.query_phone);
            // A tap on query_phone is handled by this listener and not by the row listener,
            // because the child view takes the click.
            query_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (queryPhoneClickL != null) {
                        queryPhoneClickL.onItemClick(query_phone, getAdapterPosition());
                    }
                }
            });
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // Reports the clicked row view and the holder's getPosition value.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }
}
