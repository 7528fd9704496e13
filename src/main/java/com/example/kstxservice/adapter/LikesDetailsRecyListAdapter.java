/*
 * Lists the users who liked a piece of work. Each row shows the user's round avatar, nickname and
 * time, and the work's title. Two optional callbacks are set from outside. One fires when the
 * whole row is tapped and reaches each holder when it is created. The other fires when the title
 * is tapped and is read at tap time. The avatar URL is built by joining the app-wide image domain
 * with the user's image path.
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

import com.example.kstxservice.entity.LikesDetailEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * 点赞详情列表adapter
 */
public class LikesDetailsRecyListAdapter extends RecyclerView.Adapter<LikesDetailsRecyListAdapter.ViewHolder> {
    private Context context;
    private List<LikesDetailEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Read when the title is tapped rather than stored in the holder, so setting it at any time
     * affects every row.
     */
    private  OnItemClick onItemProductClick;
    public void setOnItemProductClick(OnItemClick onItemProductClick) {
        this.onItemProductClick = onItemProductClick;
    }

    public LikesDetailsRecyListAdapter(Context context, List<LikesDetailEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_likes_detail_recylist_item, parent, false);
        // The row-click listener is handed over only here, so it must be set before rows are
        // created to reach them.
        ViewHolder vh = new ViewHolder(v, myRecyclerViewItemClickL);
        return vh;
    }
    /**
     * Lets a caller map a position from a click callback back to its entity.
     */
    public LikesDetailEntity getItem(int position){
        return list.get(position);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final LikesDetailEntity ite = list.get(position);
        holder.name.setText(StrUtil.getEmptyStr(ite.getNickname()));
        holder.time.setText(StrUtil.getEmptyStr(ite.getCreated_at()));
        // Only the opening title mark is added in front of the work's name.
        holder.product_name.setText("《"+StrUtil.getEmptyStr(ite.getTitle_works()));
        // A new listener is set on every bind, replacing the one from the row's previous item, so
        // a recycled row reports its current item.
        holder.product_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemProductClick!=null){
                    // The same bind-time position is passed for both index arguments, together
                    // with the bound entity.
                    onItemProductClick.callBack(ite,position,position);
                }
            }
        });
        String path = MyApplication.getInstance().getQiNiuDamainStr() + ite.getUser_img();
        GlideUtil.setImgCircle(holder.img,context,path , R.drawable.user_img);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private TextView name;
        private TextView time;
        private TextView contents;
        private TextView product_name;
        private RelativeLayout content_rl;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            contents = (TextView) itemView.findViewById(R.id.contents);
            product_name = (TextView) itemView.findViewById(R.id.product_name);
            content_rl = (RelativeLayout) itemView.findViewById(R.id.content_rl);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Row taps go to the listener captured at creation; taps are dropped when it was null.
            if (myRecyclerViewItemClickL != null)
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
        }
    }
}
