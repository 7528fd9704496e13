/*
 * Shows money transaction records in a RecyclerView, with an optional header view before the
 * records and an optional footer view after them. getItemCount adds one row for each extra view
 * that is set, and getItemViewType labels the rows. onCreateViewHolder hands back the stored
 * header or footer view or inflates the record layout. onBindViewHolder maps a row back to a list
 * index and fills it according to the record's event type. Set the whole-row listener before rows
 * are created, because each holder keeps the listener it was built with.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.MoneyTransactionRecordEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * 交易信息
 */
public class MoneyTransactionRecordListAdapter extends RecyclerView.Adapter<MoneyTransactionRecordListAdapter.ViewHolder> {
    private Context context;
    /**
     * Kept by reference, so changes the caller makes to this list show up here after a notify
     * call.
     */
    private List<MoneyTransactionRecordEntity> list; //需要显示的数据源

    /**
     * item的类型
     */
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    public static final int TYPE_NORMAL = 2;  //说明是不带有header和footer的


    /**
     * Optional extra rows; each non-null one adds one row to getItemCount.
     */
    private View mHeaderView;
    private View mFooterView;

    /**
     * Whole-row click listener, stored into each ViewHolder when it is created, so setting it
     * after rows exist leaves those rows with the old value.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Avatar click listener, read from this field at tap time, so a later set still reaches rows
     * already bound.
     */
    private MyRecyclerViewItemClickL userViewItemClickL;

    public MoneyTransactionRecordListAdapter(Context context, List<MoneyTransactionRecordEntity>list) {
        this.context = context;
        this.list = list;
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
        // Announces the new row at position 0; records already shown shift down by one, matching
        // the position - 1 mapping in onBindViewHolder.
        mHeaderView = headerView;
        notifyItemInserted(0);
    }


    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // getItemCount already includes the new footer here, so getItemCount() - 1 is the footer's
        // own position; for 5 records and a header that is row 6 of 7.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // With no extra views every row is a record, so positions equal list indices.
        if (mHeaderView == null && mFooterView == null) {     //不带有header和footer的
            return TYPE_NORMAL;
        }

        // Reached whenever at least one extra view is set, so position 0 is typed TYPE_HEADER even
        // when only a footer is set; onCreateViewHolder and onBindViewHolder then treat that row
        // as a record.
        if (position == 0) {     //第一个item应该加载Header
            return TYPE_HEADER;
        }

        // The last position reports TYPE_FOOTER only when a footer view is set.
        if (mFooterView != null && position == getItemCount() - 1) {     //最后一个,应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //先判断viewType

        ViewHolder holder;
        // The null checks matter because position 0 can be typed TYPE_HEADER with no header view;
        // that row falls through to the record layout.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // Header and footer holders are given the listener too, but the ViewHolder constructor
            // returns before storing it, so these rows report no clicks.
            holder = new ViewHolder(mHeaderView, myRecyclerViewItemClickL);
        } else if (mFooterView != null && viewType == TYPE_FOOTER) {
            holder = new ViewHolder(mFooterView, myRecyclerViewItemClickL);
        } else {
            //这里简单起见,直接用一个布局,如果需要可以扩展多个布局
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.money_transaction_record_recylist_item, parent, false);
            holder = new ViewHolder(v, myRecyclerViewItemClickL);
        }
        return holder;
    }


    public MoneyTransactionRecordEntity getItem(int position) {
        return list.get(position);
    }

    /**
     * Subtracts one from the position when a header is set. With a header set, position 0
     * returns early, so row n shows list entry n - 1.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Also covers the footer-only case with an empty list: the single row is typed TYPE_HEADER
        // and gets the record layout, and without this check it would reach list.get(0).
        if (list.size() == 0) {
            return;
        }
        // Lets through TYPE_NORMAL rows and the TYPE_HEADER row that has no header view, which is
        // really a record row; actual header and footer rows have no child views to fill.
        if (getItemViewType(position) != TYPE_NORMAL
                && !(mHeaderView == null && getItemViewType(position) == TYPE_HEADER)) {
            return;
        }


        // Without a header the row number is used as is, which also serves the footer-only case
        // where row 0 is typed TYPE_HEADER.
        final MoneyTransactionRecordEntity entity = list.get(mHeaderView == null ? position : position - 1);


        // Every case from 0 to 13 overwrites this text; it only stays for event types the switch
        // does not list, since there is no default branch.
        holder.time.setText(StrUtil.getEmptyStr(entity.getCreated_at()));

        // Set again on every bind so the captured position matches this bind; it is the adapter
        // row, so with a header the listener receives list index + 1.
        holder.user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userViewItemClickL != null) {
                    userViewItemClickL.onItemClick(holder.user_img, position);
                }
            }
        });


        // Built for every record but only used by the cases that load the user's avatar (2 and 7
        // to 12); the other cases show the logo drawable.
        String userImg = MyApplication.getInstance().getQiNiuDamainStr()+entity.getUser_img();

        // Cases 2, 3 and 6 to 12 prefix the amount with "+" and colour it 0xFFF75C1F, while cases
        // 1, 4, 5 and 13 show the amount as given in 0xFF333333.
        switch (StrUtil.getZeroInt(entity.getEvent_type())) {
            // Shows "数据有误" (data error) in every text view, the time included.
            case 0:
                GlideUtil.setCircleResourceWithGlide(holder.user_img, context, R.drawable.logo_circle_150);
                holder.user_name.setText("数据有误");
                holder.work_name.setText("数据有误");
                holder.time.setText("数据有误");
                holder.money_tv.setText("数据有误");
                holder.money_tv.setTextColor(0xFF333333);
                break;
            // Platform deduction row: both name lines show the same label and the time is cleared.
            case 1:
                GlideUtil.setCircleResourceWithGlide(holder.user_img, context, R.drawable.logo_circle_150);
                holder.user_name.setText("代建馆 平台扣费");
                holder.work_name.setText("代建馆 平台扣费");
                holder.time.setText("");
                holder.money_tv.setText(entity.getMoney());
                holder.money_tv.setTextColor(0xFF333333);
                break;
            case 2:
                // Loads the paying user's avatar, with R.drawable.user_img passed to
                // GlideUtil.setImgCircle, and appends the event title to the work line.
                GlideUtil.setImgCircle(holder.user_img, context, userImg, R.drawable.user_img);

                holder.user_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
                holder.work_name.setText("代建史馆:" + StrUtil.getEmptyStr(entity.getEvent_title()));
                holder.time.setText(entity.getCreated_at());
                holder.money_tv.setText("+" + entity.getMoney());
                holder.money_tv.setTextColor(0xFFF75C1F);
                break;
            case 3:
                GlideUtil.setCircleResourceWithGlide(holder.user_img, context, R.drawable.logo_circle_150);
                holder.user_name.setText("代建馆 用户付款后取消");
                holder.work_name.setText("代建史馆:" + StrUtil.getEmptyStr(entity.getEvent_title()));
                holder.time.setText(entity.getCreated_at());
                holder.money_tv.setText("+" + entity.getMoney());
                holder.money_tv.setTextColor(0xFFF75C1F);
                break;
            // Cases 4 to 6 are system withdrawal rows: pending, done, and refused with the amount
            // returned, and of these only case 6 adds "+".
            case 4:
                GlideUtil.setCircleResourceWithGlide(holder.user_img, context, R.drawable.logo_circle_150);
                holder.user_name.setText("系统");
                holder.work_name.setText("提现申请中");
                holder.time.setText(entity.getCreated_at());
                holder.money_tv.setText(entity.getMoney());
                holder.money_tv.setTextColor(0xFF333333);
                break;
            case 5:
                GlideUtil.setCircleResourceWithGlide(holder.user_img, context, R.drawable.logo_circle_150);
                holder.user_name.setText("系统");
                holder.work_name.setText("提现");
                holder.time.setText(entity.getCreated_at());
                holder.money_tv.setText(entity.getMoney());
                holder.money_tv.setTextColor(0xFF333333);
                break;
            case 6:
                GlideUtil.setCircleResourceWithGlide(holder.user_img, context, R.drawable.logo_circle_150);
                holder.user_name.setText("系统");
                holder.work_name.setText("提现被拒,返回提现");
                holder.time.setText(entity.getCreated_at());
                holder.money_tv.setText("+" + entity.getMoney());
                holder.money_tv.setTextColor(0xFFF75C1F);
                break;
            // Cases 7 to 9 bind the same fields in the same way, as appreciation (赞赏) rows from a
            // user.
            case 7:
                GlideUtil.setImgCircle(holder.user_img, context, userImg, R.drawable.user_img);
                holder.user_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
                holder.work_name.setText("赞赏：" + StrUtil.getEmptyStr(entity.getEvent_title()));
                holder.time.setText(entity.getCreated_at());
                holder.money_tv.setText("+" + entity.getMoney());
                holder.money_tv.setTextColor(0xFFF75C1F);
                break;
            case 8:
                GlideUtil.setImgCircle(holder.user_img, context, userImg, R.drawable.user_img);
                holder.user_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
                holder.work_name.setText("赞赏：" + StrUtil.getEmptyStr(entity.getEvent_title()));
                holder.time.setText(entity.getCreated_at());
                holder.money_tv.setText("+" + entity.getMoney());
                holder.money_tv.setTextColor(0xFFF75C1F);
                break;
            case 9:
                GlideUtil.setImgCircle(holder.user_img, context, userImg, R.drawable.user_img);
                holder.user_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
                holder.work_name.setText("赞赏：" + StrUtil.getEmptyStr(entity.getEvent_title()));
                holder.time.setText(entity.getCreated_at());
                holder.money_tv.setText("+" + entity.getMoney());
                holder.money_tv.setTextColor(0xFFF75C1F);
                break;
            // Cases 10 to 12 likewise bind identically, as paid-video (视频收费) rows.
            case 10:
                GlideUtil.setImgCircle(holder.user_img, context, userImg, R.drawable.user_img);
                holder.user_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
                holder.work_name.setText("视频收费：" + StrUtil.getEmptyStr(entity.getEvent_title()));
                holder.time.setText(entity.getCreated_at());
                holder.money_tv.setText("+" + entity.getMoney());
                holder.money_tv.setTextColor(0xFFF75C1F);
                break;
            case 11:
                GlideUtil.setImgCircle(holder.user_img, context, userImg, R.drawable.user_img);
                holder.user_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
                holder.work_name.setText("视频收费：" + StrUtil.getEmptyStr(entity.getEvent_title()));
                holder.time.setText(entity.getCreated_at());
                holder.money_tv.setText("+" + entity.getMoney());
                holder.money_tv.setTextColor(0xFFF75C1F);
                break;
            case 12:
                GlideUtil.setImgCircle(holder.user_img, context, userImg, R.drawable.user_img);
                holder.user_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
                holder.work_name.setText("视频收费：" + StrUtil.getEmptyStr(entity.getEvent_title()));
                holder.time.setText(entity.getCreated_at());
                holder.money_tv.setText("+" + entity.getMoney());
                holder.money_tv.setTextColor(0xFFF75C1F);
                break;
            // System row for spending paid by the user; the amount is shown with no sign added.
            case 13:
                GlideUtil.setCircleResourceWithGlide(holder.user_img, context, R.drawable.logo_circle_150);
                holder.user_name.setText("系统");
                holder.work_name.setText("用户支付花费");
                holder.time.setText(entity.getCreated_at());
                holder.money_tv.setText(entity.getMoney());
                holder.money_tv.setTextColor(0xFF333333);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 records with a header and a footer give 7 rows: row 0 is the header, rows 1
        // to 5 are the records and row 6 is the footer.
        int count = list.size();
        if (mHeaderView != null) {
            count++;
        }
        if (mFooterView != null) {
            count++;
        }
        return count;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView
                user_name,
                money_tv,
                time,
                work_name;

        private ImageView user_img;

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;//点击事件的接口

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            // For header and footer views the child lookup and click wiring are skipped, leaving
            // every field null; onBindViewHolder returns before touching those rows.
            if (itemView == mHeaderView) {//是头部
                return;
            }
            if (itemView == mFooterView) {//是尾部
                return;
            }

            user_name = (TextView) itemView.findViewById(R.id.user_name);
            money_tv = (TextView) itemView.findViewById(R.id.money_tv);
            time = (TextView) itemView.findViewById(R.id.time);
            work_name = (TextView) itemView.findViewById(R.id.work_name);
            user_img = (ImageView) itemView.findViewById(R.id.user_img);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // getPosition() is the adapter row, so with a header this is one more than the
                // list index.
                myRecyclerViewItemClickL.onItemClick(v, this.getPosition());
            }
        }
    }
}
