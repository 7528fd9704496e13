/*
 * Lists reward records in a RecyclerView, each row showing the giver's round avatar, nickname,
 * work title, time and amount. An optional header view and an optional footer view, supplied by
 * the caller, can wrap the data. getItemViewType, getItemCount and onBindViewHolder together shift
 * data positions by one when a header is present. Three separate callbacks handle whole-row
 * clicks, avatar taps and the thank button. The thank button is shown only to the signed-in user
 * whose ID matches the record's account_id.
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
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class RewardDetailsRecyListAdapter extends RecyclerView.Adapter<RewardDetailsRecyListAdapter.ViewHolder> {
    private Context context;

    /**
     * View types. Header and footer rows wrap the caller's views, and normal rows inflate the
     * reward item layout.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;

    private View mHeaderView;
    private View mFooterView;

    private List<LikesDetailEntity> list;

    public RewardDetailsRecyListAdapter(Context context, List<LikesDetailEntity> list, String messageID) {
        this.context = context;
        this.list = list;
        this.messageID = messageID;
    }

    private String messageID;

    /**
     * Whole-row click listener. Each holder captures it when created, and header and footer
     * holders never register it.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    private MyRecyclerViewItemClickL userViewItemClickL;

    public void setUserViewItemClickL(MyRecyclerViewItemClickL userViewItemClickL) {
        this.userViewItemClickL = userViewItemClickL;
    }

    private MyRecyclerViewItemClickL thankViewItemClickL;

    public void setThankViewItemClickL(MyRecyclerViewItemClickL thankViewItemClickL) {
        this.thankViewItemClickL = thankViewItemClickL;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // The header takes position 0, so the insert is reported there.
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // The field is set first, so getItemCount already counts the footer and getItemCount()-1
        // is its position. For example, 3 records plus a header give a count of 5 with the footer
        // at 4.
        notifyItemInserted(getItemCount()-1);
    }

    /**
     * With neither extra view set, every row is normal. Once either is set, position 0 is reported
     * as header, and the last position is reported as footer only when a footer is set.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount()-1) {
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    //创建这里的要根据类型来区分具体的View
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header and footer types reuse the single caller-supplied view. With a null header,
        // the header type falls through to a normal inflated row.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            ViewHolder viewHolder = new ViewHolder(mHeaderView, myRecyclerViewItemClickL);
            return viewHolder;
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            ViewHolder viewHolder = new ViewHolder(mFooterView, myRecyclerViewItemClickL);
            return viewHolder;
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward_detail_recylist_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v, myRecyclerViewItemClickL);
        return viewHolder;
    }

    /**
     * 返回数据对象
     * @param position
     * @return
     */
    public LikesDetailEntity getItem(int position){
        // Takes a data index, not an adapter position. With a header set, subtract one from the
        // adapter position first.
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // With no records, every bound row, header and footer included, is hidden and left
        // unbound.
        if (list.size() == 0) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        // 没有头部时，位置0的条目也按普通数据绑定
        if (getItemViewType(position) == TYPE_NORMAL || mHeaderView == null && getItemViewType(position) == TYPE_HEADER) {
            // The data index is the adapter position, less one when a header is set.
            final LikesDetailEntity likesDetailEntity = list.get(mHeaderView == null ? position : position - 1);

            // The avatar URL is getQiNiuDamainStr() followed by the record's user_img.
            String user_img = MyApplication.getInstance().getQiNiuDamainStr() + likesDetailEntity.getUser_img();

            GlideUtil.setImgCircle(holder.user_img, context, user_img, R.drawable.user_img);
            holder.user_name.setText(StrUtil.getEmptyStr(likesDetailEntity.getNickname()));

            // Listeners are set again on each bind and report holder.getAdapterPosition(), which
            // counts the header. Callers map it to data with position - 1 when a header is set.
            holder.user_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userViewItemClickL != null) {
                        userViewItemClickL.onItemClick(holder.user_img, holder.getAdapterPosition());
                    }
                }
            });

            holder.work_name.setText("赞赏：" + StrUtil.getEmptyStr(likesDetailEntity.getTitle_works()));

            holder.time.setText(StrUtil.getEmptyStr(likesDetailEntity.getCreated_at()));
            // The amount is appended as getMoney returns it, e.g. 5 shows as "+5元".
            holder.money_tv.setText("+" + likesDetailEntity.getMoney() + "元");

            holder.thank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (thankViewItemClickL != null) {
                        thankViewItemClickL.onItemClick(holder.thank, holder.getAdapterPosition());
                    }
                }
            });

            // Thank shows only when a user is signed in and that user's ID equals the record's
            // account_id. Otherwise it is hidden, which also clears visibility left over on a
            // recycled row.
            if (DataCache.userIsNull(context)) {
                holder.thank.setVisibility(View.GONE);
            } else {
                if (DataCache.getUserID(context).equals(likesDetailEntity.getAccount_id())) {
                    holder.thank.setVisibility(View.VISIBLE);
                } else {
                    holder.thank.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        // The record count plus one for each extra view set, e.g. 3 records with header and footer
        // give 5.
        int count = list.size() ;
        if (mHeaderView != null){
            count++;
        }
        if (mFooterView != null){
            count++;
        }
        return count;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView user_img; // 头像
        private TextView user_name; // 名称

        private TextView work_name; // 作品名称

        private TextView money_tv; // 资金

        private TextView time; // 时间

        private TextView thank;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);


            // Header and footer views skip the lookups, so their fields stay null and no row click
            // is registered. onBindViewHolder binds nothing for those two types, so the null
            // fields are never touched.
            if (view == mHeaderView) return;
            if (view == mFooterView) return;

            user_name = (TextView) view.findViewById(R.id.user_name);
            money_tv = (TextView) view.findViewById(R.id.money_tv);
            time = (TextView) view.findViewById(R.id.time);
            user_img = (ImageView) view.findViewById(R.id.user_img);

            work_name = (TextView) view.findViewById(R.id.work_name);
            thank = (TextView) view.findViewById(R.id.thank);

            // The listener is captured here, so a later setMyRecyclerViewItemClickL affects only
            // holders created afterward.
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            view.setOnClickListener(this);
        }

        /**
         * 条目点击回调
         * @param view
         */
        @Override
        public void onClick(View view) {
            // Reports the adapter position, header included, to the captured row listener.
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(view, getAdapterPosition());
            }
        }

    }
}
