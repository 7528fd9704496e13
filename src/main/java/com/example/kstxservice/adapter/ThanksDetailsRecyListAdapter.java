/*
 * Lists thank-you records in a RecyclerView, with an optional header view and footer view around
 * the data rows. getItemCount adds one for each extra view, and getItemViewType maps position 0
 * and the last position to them. onBindViewHolder shifts the list index back by one when a header
 * exists. Header and footer holders skip view lookup and listener setup. Only data rows bind an
 * avatar, name, time, action text and message. Data rows report row taps and avatar taps to two
 * separate callbacks.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.LikesDetailEntity;
import com.example.kstxservice.entity.ThankEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * describe：感谢详情适配器
 */

public class ThanksDetailsRecyListAdapter extends RecyclerView.Adapter<ThanksDetailsRecyListAdapter.ViewHolder>{

    private Context context;
    private List<ThankEntity> list;
    /**
     * Row-tap callback. It is handed to each holder when the holder is created, so set it before
     * the list first lays out rows.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Avatar-tap callback. It is read when the click happens, so it can be set at any time.
     */
    private MyRecyclerViewItemClickL userViewItemClickL;

    private String messageID;

    private View mHeaderView;
    private View mFooterView;

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;

    public ThanksDetailsRecyListAdapter(Context context, List<ThankEntity> list, String messageID) {
        this.context = context;
        this.list = list;
        this.messageID = messageID;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }
    public void setUserViewItemClickL(MyRecyclerViewItemClickL userViewItemClickL) {
        this.userViewItemClickL = userViewItemClickL;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // The header always takes adapter position 0, so setting it is announced as an insert
        // there.
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // The footer field is set first, so getItemCount()-1 is already the new last position. For
        // example, 3 records plus a header give position 4.
        notifyItemInserted(getItemCount()-1);
    }

    //HeaderView和FooterView的get和set函数

    @Override
    public int getItemViewType(int position) {
        // With neither extra view set, every position is a data row.
        if (mHeaderView == null && mFooterView == null){
            return TYPE_NORMAL;
        }
        // Position 0 reports TYPE_HEADER even when only a footer is set; onBindViewHolder then
        // binds it as data because mHeaderView is null.
        if (position == 0){
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount()-1){
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeaderView, myRecyclerViewItemClickL);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER){
            return new ViewHolder(mFooterView, myRecyclerViewItemClickL);
        }
        // Data rows inflate their own layout, while header and footer holders reuse the single
        // views passed to the setters.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thank_detail_recylist_item, parent, false) ;
        ViewHolder vh = new ViewHolder(layout, myRecyclerViewItemClickL);
        return vh;
    }

    /**
     * The index is into the data list, not an adapter position, so a caller holding an adapter
     * position must subtract one when a header is set.
     */
    public LikesDetailEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // An empty list binds nothing, and that also covers the header and footer positions.
        if (list.size() == 0) {
            return;
        }
        if (getItemViewType(position) == TYPE_NORMAL){
            //这里加载数据
        }else if (getItemViewType(position) == TYPE_HEADER) {
            // 没有头布局时第一个位置仍是普通数据
            if (mHeaderView != null) {
                return;
            }
        }else {
            return;
        }
        // The entity is read at the adapter position, less one when a header is set.
        ThankEntity entity = list.get(mHeaderView != null ? position - 1 : position);
        //通过Glide加载图片
        String userImg = MyApplication.getInstance().getQiNiuDamainStr() + entity.getUser_img();
        // The avatar path is prefixed with the domain string from MyApplication and drawn as a
        // circle, with user_img as the placeholder.
        GlideUtil.setImgCircle(holder.user_img, context, userImg, R.drawable.user_img);
        // A new listener is set on every bind. It reads getAdapterPosition at click time, so the
        // reported position stays current after inserts or removals; that position includes the
        // header offset.
        holder.user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userViewItemClickL != null) {
                    userViewItemClickL.onItemClick(holder.user_img, holder.getAdapterPosition());
                }
            }
        });
        holder.user_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        holder.time.setText(StrUtil.getEmptyStr(entity.getCreated_at()));
        // Action type 1 shows thanks for a reward; every other value shows the generic thanks
        // text.
        switch (StrUtil.getZeroInt(entity.getAction_type())) {
            case 1:
                holder.action.setText("感谢了你的赞赏");
                break;
            default:
                holder.action.setText("感谢了你");
                break;
        }
        holder.thank_content.setText(StrUtil.getEmptyStr(entity.getThank_content()));
    }

    @Override
    public int getItemCount() {
        // For example, 10 records with both a header and a footer give 12 items.
        int begin = list.size();
        if (mHeaderView != null) {
            begin ++;
        }
        if (mFooterView != null) {
            begin ++;
        }
        return  begin;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView user_img;
        private TextView user_name;
        private TextView time;
        private TextView action;
        private TextView thank_content;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            // Header and footer views have none of the row widgets and get no row click listener,
            // so their fields stay null.
            if (itemView == mHeaderView){
                return;
            }
            if (itemView == mFooterView){
                return;
            }
            user_img  = itemView.findViewById(R.id.user_img);
            user_name = itemView.findViewById(R.id.user_name);
            time = itemView.findViewById(R.id.time);
            action = itemView.findViewById(R.id.action);
            thank_content = itemView.findViewById(R.id.thank_content);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
